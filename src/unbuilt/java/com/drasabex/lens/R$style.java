/*
 * Maps style and theme resource names to integer IDs. These are passed to setTheme, Dialog
 * constructors or window animation setters, and setTheme takes effect only when called before an
 * activity inflates its views.
 */
package com.drasabex.lens;

public final class R$style {
    public static final int AppTheme = 2131951625;
    public static final int CommonDialogAnim = 2131951901;
    public static final int CustomDialog = 2131951902;
    public static final int PermissionXDefaultDialog = 2131951926;
    public static final int Theme_AppCompat_Translucent = 2131952153;
    public static final int Theme_AppCompat_Translucent_Splash = 2131952154;
    public static final int Theme_CustomDialog = 2131952155;
    public static final int main_tx_desc = 2131952729;
}
