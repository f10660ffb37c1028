/*
 * Shares one BlankFragment as INSTANCE; it adds no members to y_2.
 */
package app.pay;

import androidx.fragment.app.y_2;

public final class BlankFragment extends y_2 {
    public static final BlankFragment INSTANCE = new BlankFragment();
}
