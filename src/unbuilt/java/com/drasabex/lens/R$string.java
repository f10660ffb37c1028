/*
 * Maps string resource names to integer IDs. Callers pass them to Context.getString,
 * Resources.getString or TextView.setText(int), which pick the text for the current locale. The
 * constant is never the text itself, so any code that needs the characters must resolve the ID
 * first.
 */
package com.drasabex.lens;

public final class R$string {
    /**
     * setText(int) treats its argument as a resource ID, so passing one of these constants shows
     * the localized text. Passing an unrelated int would throw Resources.NotFoundException.
     */
    public static final int ai_about_us = 2131886107;
    public static final int ai_agree = 2131886108;
    public static final int ai_animal_classify = 2131886109;
    public static final int ai_animal_classify_desc = 2131886110;
    public static final int ai_article_text = 2131886111;
    public static final int ai_cancel = 2131886112;
    public static final int ai_checkout = 2131886113;
    public static final int ai_classify_failure = 2131886114;
    public static final int ai_confirm = 2131886115;
    public static final int ai_contact_customer_service = 2131886116;
    public static final int ai_current_language = 2131886117;
    public static final int ai_disagree = 2131886118;
    public static final int ai_dishes_classify = 2131886119;
    public static final int ai_dishes_classify_desc = 2131886120;
    public static final int ai_falling_object = 2131886121;
    public static final int ai_feedback = 2131886122;
    public static final int ai_fruits_classify = 2131886123;
    public static final int ai_fruits_classify_desc = 2131886124;
    public static final int ai_height = 2131886125;
    public static final int ai_height_dialog_desc = 2131886126;
    public static final int ai_height_dialog_title = 2131886127;
    public static final int ai_img_identify = 2131886128;
    public static final int ai_message_center = 2131886129;
    public static final int ai_msg_title = 2131886130;
    public static final int ai_multi_classify = 2131886131;
    public static final int ai_multi_classify_desc = 2131886132;
    public static final int ai_network_exception = 2131886133;
    public static final int ai_no_data = 2131886134;
    public static final int ai_non_landing_objects = 2131886135;
    public static final int ai_notification_permission_desc = 2131886136;
    public static final int ai_notification_switch = 2131886137;
    public static final int ai_object_classify = 2131886138;
    public static final int ai_object_classify_desc = 2131886139;
    public static final int ai_object_ranging = 2131886140;
    public static final int ai_object_ranging_desc = 2131886141;
    public static final int ai_open = 2131886142;
    public static final int ai_pay = 2131886143;
    public static final int ai_pay_desc = 2131886144;
    public static final int ai_permission_camera_desc = 2131886145;
    public static final int ai_permission_camera_title = 2131886146;
    /**
     * getString(id, formatArgs) fills format specifiers in the resolved text. Whether this string
     * takes arguments depends on its resource value, not on this constant.
     */
    public static final int ai_piece_unit = 2131886147;
    public static final int ai_plant_classify = 2131886148;
    public static final int ai_plant_classify_desc = 2131886149;
    public static final int ai_plant_help = 2131886150;
    public static final int ai_plant_help_desc = 2131886151;
    public static final int ai_privacy_message = 2131886152;
    public static final int ai_privacy_policy_uac = 2131886153;
    public static final int ai_range_tips_1 = 2131886154;
    public static final int ai_range_tips_2 = 2131886155;
    public static final int ai_range_tips_3 = 2131886156;
    public static final int ai_ranging_object_height = 2131886157;
    public static final int ai_ranging_object_ranging_h = 2131886158;
    public static final int ai_ranging_result_tips = 2131886159;
    public static final int ai_ranging_result_title = 2131886160;
    public static final int ai_request_permission = 2131886161;
    public static final int ai_result_statement = 2131886162;
    public static final int ai_settings = 2131886163;
    public static final int ai_start_identify = 2131886164;
    public static final int ai_user_agreement_privacy_policy = 2131886165;
    public static final int ai_user_agreement_uac = 2131886166;
    public static final int ai_user_feedback = 2131886167;
    public static final int ai_user_feedback_desc = 2131886168;
    public static final int all_picture = 2131886169;
    /**
     * R$id.app_name, 2131230854, names a view. This constant, 2131886171, names the text, so the
     * two are not interchangeable.
     */
    public static final int app_name = 2131886171;
    public static final int authorize = 2131886180;
    /**
     * Constants ending in _url hold the resource ID of a string, not a URL. Handing 2131886181 to
     * a WebView or Uri.parse would fail or load nothing useful, and getString must run first.
     */
    public static final int auto_renewal_protocol_url = 2131886181;
    public static final int cancel = 2131886190;
    public static final int contact_phone = 2131886196;
    public static final int copyright = 2131886197;
    /**
     * Likewise this holds a resource ID. Any identifier meant for an external call is the resolved
     * string, never the int below.
     */
    public static final int customer_service_applet_id = 2131886198;
    public static final int email_address = 2131886199;
    public static final int local_pic = 2131886211;
    public static final int new_function = 2131886309;
    /**
     * Used as spelled, not_have_conent, and lookups must match that spelling.
     */
    public static final int not_have_conent = 2131886312;
    public static final int open_applet_error = 2131886315;
    public static final int picture_permission = 2131886361;
    public static final int privacy_policy_url = 2131886362;
    public static final int sure = 2131886376;
    public static final int user_agreement_url = 2131886385;
}
