/*
 * Maps layout resource names to integer IDs. These IDs are passed to Activity.setContentView,
 * LayoutInflater.inflate or a fragment's layout constructor to build view hierarchies, whose views
 * then carry IDs from R$id.
 */
package com.drasabex.lens;

public final class R$layout {
    /**
     * The name is used exactly as spelled. Callers must refer to ai_acitivity_splash, and no
     * constant exists under any other spelling.
     */
    public static final int ai_acitivity_splash = 2131427360;
    public static final int ai_activity_about = 2131427361;
    public static final int ai_activity_classify = 2131427362;
    public static final int ai_activity_debug = 2131427363;
    public static final int ai_activity_main = 2131427364;
    public static final int ai_activity_message_detail = 2131427365;
    public static final int ai_activity_noti_permission = 2131427366;
    public static final int ai_activity_plant = 2131427367;
    public static final int ai_activity_range = 2131427368;
    public static final int ai_activity_settings = 2131427369;
    /**
     * Dialog layouts are inflated just like other layouts. The dialog's look also depends on the
     * theme from R$style that the dialog is created with.
     */
    public static final int ai_dialog = 2131427370;
    public static final int ai_dialog_camera_permission = 2131427371;
    public static final int ai_dialog_camera_permission_confirm = 2131427372;
    public static final int ai_dialog_notification_permission = 2131427373;
    public static final int ai_dialog_ua_privacy = 2131427374;
    public static final int ai_fragment_crop = 2131427375;
    public static final int ai_fragment_loading = 2131427376;
    public static final int ai_fragment_main_menu = 2131427377;
    public static final int ai_fragment_msg_detail = 2131427378;
    public static final int ai_fragment_msg_list = 2131427379;
    /**
     * This name, too, is spelled as it stands, ai_fragment_palnt_help, and lookups must match it
     * exactly.
     */
    public static final int ai_fragment_palnt_help = 2131427380;
    public static final int ai_fragment_picture_range = 2131427381;
    public static final int ai_fragment_picture_take = 2131427382;
    public static final int ai_fragment_plant_detail = 2131427383;
    public static final int ai_fragment_ranging_result = 2131427384;
    public static final int ai_fragment_result = 2131427385;
    /**
     * Item layouts such as these are typically inflated once per list row by a RecyclerView
     * adapter. Inflating with the parent and attachToRoot false keeps the parent's layout params
     * without adding the view twice.
     */
    public static final int ai_item_message_top = 2131427386;
    public static final int ai_item_message_tx = 2131427387;
    public static final int ai_item_plant_detail_image = 2131427388;
    public static final int ai_item_plant_detail_subtitle = 2131427389;
    public static final int ai_item_plant_detail_text = 2131427390;
    public static final int ai_item_plant_detail_title = 2131427391;
    public static final int ai_item_plant_help = 2131427392;
    public static final int ai_item_result = 2131427393;
    public static final int ai_layout_empty = 2131427394;
    public static final int ai_layout_height_set_dialog = 2131427395;
    public static final int ai_main_menu = 2131427396;
    public static final int ai_main_toolbar_right_buttons = 2131427397;
    public static final int ai_media_picker_activity = 2131427398;
    public static final int ai_media_picker_item = 2131427399;
    public static final int ai_media_picker_item_directory = 2131427400;
    public static final int ai_permissionx_default_dialog_layout = 2131427401;
    public static final int ai_settings_item_radio = 2131427402;
    public static final int ai_settings_item_txt = 2131427403;
    public static final int ai_toolbar_layout = 2131427404;
    /**
     * Layout IDs are unrelated to the view IDs inside them. Inflating this ID gives a hierarchy
     * where webView from R$id can be looked up only if the layout declares it.
     */
    public static final int ai_webview_activity = 2131427405;
}
