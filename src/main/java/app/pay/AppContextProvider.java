/*
 * Gives static access to the context held by PayHelper, through its INSTANCE.
 */
package app.pay;

import android.content.Context;

/**
 * The application context the pay SDK was started with.
 */
public final class AppContextProvider {
    public static Context getAppContext() {
        return PayHelper.INSTANCE.getContext();
    }
}
