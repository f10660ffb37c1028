/*
 * Holds the integer IDs used in one shared namespace for views in layouts, navigation destinations
 * and navigation actions. View lookups such as findViewById return the first matching view in the
 * searched hierarchy, or null when no view there carries the ID. Navigation calls take destination
 * or action IDs from this same class. Many names also exist in R$string, R$drawable or
 * R$navigation with different numbers, so each call site has to use the class its API expects.
 */
package com.drasabex.lens;

public final class R$id {
    /**
     * Constants named action_ are navigation action IDs. NavController.navigate(int) accepts
     * either an action ID or a destination ID, and throws when the current destination can't
     * resolve the ID it is given.
     */
    public static final int action_cropFragment_to_commonClassifyFragment = 2131230781;
    public static final int action_cropFragment_to_multiClassifyFragment = 2131230782;
    public static final int action_cropFragment_to_objectClassifyFragment = 2131230783;
    public static final int action_mainMenuFragment_to_nav_classify = 2131230786;
    public static final int action_mainMenuFragment_to_nav_plant = 2131230787;
    public static final int action_mainMenuFragment_to_nav_range = 2131230788;
    public static final int action_pictureTakeFragment_to_cropFragment = 2131230794;
    public static final int action_rangeFragment_to_rangeResultFragment = 2131230795;
    /**
     * R$string.ai_animal_classify is a different number, 2131886109. Passing this view ID to
     * getString would look up the wrong resource or fail to find one.
     */
    public static final int ai_animal_classify = 2131230800;
    public static final int ai_camera_permission = 2131230801;
    /**
     * The pairs ai_cancel and ai_confirm, dialog_cancel_btn and dialog_ok_btn, and negativeBtn and
     * positiveBtn are all distinct IDs. A lookup finds a button only when its layout tags it with
     * exactly the constant used.
     */
    public static final int ai_cancel = 2131230802;
    public static final int ai_confirm = 2131230803;
    public static final int ai_container = 2131230804;
    public static final int ai_crop_completed = 2131230805;
    public static final int ai_debug_page = 2131230806;
    public static final int ai_desc = 2131230807;
    public static final int ai_dishes_classify = 2131230808;
    public static final int ai_dishes_text = 2131230809;
    public static final int ai_empty_img = 2131230810;
    public static final int ai_empty_txt = 2131230811;
    public static final int ai_fruits = 2131230812;
    public static final int ai_image = 2131230813;
    public static final int ai_menu_about_us = 2131230814;
    public static final int ai_menu_feedback = 2131230815;
    public static final int ai_msg_content = 2131230816;
    public static final int ai_msg_time = 2131230817;
    public static final int ai_msg_title = 2131230818;
    public static final int ai_multi_classify = 2131230819;
    public static final int ai_object_classify = 2131230820;
    public static final int ai_object_ranging = 2131230821;
    public static final int ai_oc_text = 2131230822;
    public static final int ai_plant_classify = 2131230823;
    public static final int ai_plant_desc = 2131230824;
    public static final int ai_plant_help = 2131230825;
    public static final int ai_plant_help_desc = 2131230826;
    public static final int ai_plant_help_text = 2131230827;
    public static final int ai_plant_text = 2131230828;
    public static final int ai_preview = 2131230829;
    public static final int ai_result = 2131230830;
    public static final int ai_result_statement = 2131230831;
    public static final int ai_rv = 2131230832;
    public static final int ai_select_photo = 2131230833;
    public static final int ai_switch_camera = 2131230834;
    public static final int ai_switch_flash = 2131230835;
    public static final int ai_take_photo = 2131230836;
    public static final int ai_title = 2131230837;
    public static final int ai_toolbar = 2131230838;
    public static final int animal_classify_ic = 2131230845;
    public static final int app_copyright = 2131230851;
    public static final int app_link = 2131230853;
    /**
     * R$string.app_name is 2131886171 while this view ID is 2131230854. Setting a TextView's text
     * from the id constant would show a number or throw instead of showing the app's name.
     */
    public static final int app_name = 2131230854;
    public static final int app_version = 2131230855;
    /**
     * Destination IDs such as this one are what a NavController reports for its current
     * destination. Code comparing against them must use this class, not R$navigation.
     */
    public static final int articleDetailFragment = 2131230857;
    public static final int authorize = 2131230860;
    public static final int bg = 2131230874;
    public static final int cac_privacy_cancel = 2131230884;
    public static final int cac_privacy_confirm = 2131230885;
    public static final int cac_privacy_message = 2131230886;
    public static final int cac_privacy_title = 2131230887;
    public static final int center = 2131230894;
    public static final int classifyActivity = 2131230905;
    public static final int commonClassifyFragment = 2131230914;
    public static final int count_result_frame = 2131230932;
    public static final int cover = 2131230934;
    public static final int cropFragment = 2131230936;
    public static final int crop_view = 2131230937;
    public static final int dialog_cancel_btn = 2131230972;
    public static final int dialog_desc = 2131230973;
    public static final int dialog_height_picker = 2131230974;
    public static final int dialog_ok_btn = 2131230975;
    public static final int dialog_title = 2131230976;
    public static final int dirNameTv = 2131230978;
    public static final int dishes_classify_iv = 2131230984;
    public static final int email_address = 2131231002;
    public static final int fail_layout_stub = 2131231012;
    public static final int focus = 2131231028;
    public static final int folderNameView = 2131231029;
    public static final int folderNameViewCard = 2131231030;
    public static final int folderPopLocation = 2131231031;
    public static final int fruits_ic = 2131231035;
    /**
     * height and person_height are separate IDs, so a view tagged with one is not found by looking
     * up the other.
     */
    public static final int height = 2131231050;
    public static final int help_to_article_detail = 2131231051;
    public static final int image_view = 2131231064;
    public static final int item_divide = 2131231078;
    public static final int item_switch = 2131231079;
    public static final int item_title = 2131231080;
    public static final int land_thing = 2131231089;
    public static final int left = 2131231094;
    public static final int loading_bg = 2131231102;
    public static final int loading_pre = 2131231103;
    public static final int logo = 2131231105;
    public static final int mainMenuFragment = 2131231109;
    public static final int main_menu = 2131231110;
    public static final int media_thumb = 2131231136;
    public static final int message = 2131231139;
    public static final int messageContent = 2131231140;
    public static final int messageDetailFragment2 = 2131231141;
    public static final int messageTitle = 2131231142;
    public static final int multiClassifyFragment = 2131231175;
    public static final int multi_classify_ic = 2131231176;
    public static final int name = 2131231178;
    /**
     * R$navigation.nav_classify is 2131689472, a navigation resource. This value, 2131231179, is
     * the ID of the graph element. Inflating a graph wants the R$navigation constant, while
     * navigate wants this one.
     */
    public static final int nav_classify = 2131231179;
    /**
     * The same split applies to nav_graph: this ID differs from R$navigation.nav_graph's
     * 2131689473.
     */
    public static final int nav_graph = 2131231181;
    /**
     * View IDs are only unique within one hierarchy. The same constant can tag views in several
     * layouts, and each lookup is scoped to the view or activity it is called on.
     */
    public static final int nav_host_fragment = 2131231182;
    public static final int nav_msg_detail = 2131231184;
    public static final int nav_range = 2131231185;
    public static final int negativeBtn = 2131231193;
    public static final int no_data_bg = 2131231211;
    public static final int no_data_group = 2131231212;
    public static final int no_data_img = 2131231213;
    public static final int no_data_tips = 2131231214;
    public static final int no_permission_bg = 2131231215;
    public static final int no_permission_group = 2131231216;
    public static final int no_permission_img = 2131231217;
    public static final int no_permission_tips = 2131231218;
    public static final int non_landing = 2131231219;
    public static final int objectClassifyFragment = 2131231226;
    public static final int object_classify_ic = 2131231227;
    public static final int person_height = 2131231260;
    public static final int pictureTakeFragment = 2131231261;
    public static final int plantActivity = 2131231263;
    public static final int plantHelpFragment = 2131231264;
    public static final int positiveBtn = 2131231266;
    public static final int rangeActivity = 2131231278;
    public static final int rangeFragment = 2131231279;
    public static final int rangeResultFragment = 2131231280;
    public static final int ranging_classify_ic = 2131231281;
    public static final int recyclerView = 2131231284;
    public static final int res_view = 2131231286;
    public static final int result_height_icon = 2131231288;
    public static final int result_height_label = 2131231289;
    public static final int result_object_height = 2131231290;
    public static final int result_object_height_unit = 2131231291;
    public static final int result_object_ranging = 2131231292;
    public static final int result_object_ranging_unit = 2131231293;
    public static final int result_ranging_icon = 2131231294;
    public static final int result_ranging_label = 2131231295;
    public static final int result_ranging_result_tips = 2131231296;
    public static final int result_ranging_result_tips_icon = 2131231297;
    public static final int result_title = 2131231298;
    public static final int right = 2131231301;
    /**
     * These IDs are plain ints like every other here. Nothing in this class ties them to a font or
     * any other resource type.
     */
    public static final int rubik_medium = 2131231310;
    public static final int rubik_regular = 2131231311;
    public static final int scan = 2131231317;
    public static final int score = 2131231318;
    public static final int select = 2131231349;
    public static final int selectedIvFlag = 2131231352;
    public static final int settings_rv = 2131231354;
    public static final int space_statusbar = 2131231373;
    public static final int subtitle_view = 2131231402;
    public static final int text_view = 2131231430;
    public static final int time = 2131231440;
    public static final int tips = 2131231441;
    public static final int title = 2131231442;
    public static final int title_bar = 2131231444;
    public static final int title_bar_back = 2131231445;
    public static final int title_bar_btn = 2131231446;
    public static final int title_bar_btn_more = 2131231447;
    public static final int title_bar_btn_msg = 2131231448;
    public static final int title_bar_title = 2131231449;
    public static final int title_flag = 2131231450;
    public static final int title_right_btn_container = 2131231451;
    public static final int title_view = 2131231453;
    public static final int toolbar = 2131231456;
    public static final int unread_flag = 2131231481;
    /**
     * Compile-time constants like this can be case labels in a switch over View.getId() inside
     * this module. A change in value reaches those switches only after they are recompiled.
     */
    public static final int vip_debug_switch = 2131231507;
    /**
     * webView is the highest value listed, and values are not contiguous throughout, as the jump
     * from 2131230783 to 2131230786 shows.
     */
    public static final int webView = 2131231512;
}
