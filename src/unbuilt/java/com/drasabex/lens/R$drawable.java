/*
 * Maps drawable resource names to integer IDs. These IDs are passed to calls such as
 * ImageView.setImageResource, View.setBackgroundResource or ContextCompat.getDrawable, which load
 * the actual image. Some names here also appear in R$id or R$string with different values, so the
 * class a constant comes from decides which resource it names.
 */
package com.drasabex.lens;

public final class R$drawable {
    /**
     * Every constant is a compile-time constant, so it can serve as a case label in a switch on a
     * resource ID. Its value is also inlined into callers when they are compiled.
     */
    public static final int ai_animal = 2131165303;
    public static final int ai_back = 2131165304;
    public static final int ai_bg_animal = 2131165305;
    public static final int ai_bg_count = 2131165306;
    public static final int ai_bg_dishes = 2131165307;
    public static final int ai_bg_fruit = 2131165308;
    public static final int ai_bg_height = 2131165309;
    public static final int ai_bg_photo = 2131165310;
    public static final int ai_bg_plant = 2131165311;
    public static final int ai_bg_plant_help = 2131165312;
    public static final int ai_bg_radio_switch = 2131165313;
    public static final int ai_bg_range = 2131165314;
    public static final int ai_bg_range_select = 2131165315;
    public static final int ai_bg_ranging = 2131165316;
    public static final int ai_bg_result = 2131165317;
    public static final int ai_bg_tips = 2131165318;
    public static final int ai_bg_white_round = 2131165319;
    public static final int ai_black_back = 2131165320;
    public static final int ai_black_bg_btn = 2131165321;
    public static final int ai_classify = 2131165322;
    public static final int ai_count_result_frame = 2131165323;
    public static final int ai_focus_blue = 2131165324;
    public static final int ai_focus_green = 2131165325;
    public static final int ai_focus_red = 2131165326;
    /**
     * R$id.ai_fruits has the same name but a different value, 2131230812 against 2131165327 here.
     * Passing the id constant to setImageResource would not load this drawable.
     */
    public static final int ai_fruits = 2131165327;
    public static final int ai_gray_color_bg_btn = 2131165328;
    public static final int ai_height_tips = 2131165329;
    public static final int ai_icon_about_us = 2131165330;
    /**
     * The flash-off and flash-on icons are separate IDs. Showing one state or the other means
     * choosing which constant to pass; nothing links the two.
     */
    public static final int ai_icon_flash_off = 2131165331;
    public static final int ai_icon_flash_on = 2131165332;
    public static final int ai_icon_gallery = 2131165333;
    public static final int ai_icon_knowledge = 2131165334;
    public static final int ai_icon_left_arraw = 2131165335;
    public static final int ai_icon_logo = 2131165336;
    public static final int ai_icon_more = 2131165337;
    public static final int ai_icon_msg = 2131165338;
    public static final int ai_icon_photo_count = 2131165339;
    public static final int ai_icon_photo_count_fore_1 = 2131165340;
    public static final int ai_icon_photo_count_fore_2 = 2131165341;
    public static final int ai_icon_ranging_result = 2131165342;
    public static final int ai_icon_right_arraw = 2131165343;
    public static final int ai_icon_splash_logo = 2131165344;
    public static final int ai_icon_storage_permission = 2131165345;
    public static final int ai_icon_sub_me = 2131165346;
    public static final int ai_icon_sub_vip = 2131165347;
    public static final int ai_icon_switch_camera = 2131165348;
    public static final int ai_icon_take_photo = 2131165349;
    public static final int ai_identify_bg_btn = 2131165350;
    public static final int ai_loading_bg = 2131165351;
    public static final int ai_loading_pre = 2131165352;
    /**
     * The name ai_multi_classify occurs in three classes with three values: this drawable, R$id's
     * 2131230819 and R$string's 2131886131. Mixing them up names a different kind of resource.
     */
    public static final int ai_multi_classify = 2131165353;
    public static final int ai_new_function = 2131165354;
    public static final int ai_no_message_data = 2131165355;
    public static final int ai_permissionx_default_dialog_bg = 2131165356;
    public static final int ai_primary_color_bg_btn = 2131165357;
    public static final int ai_radio_switch_off = 2131165358;
    public static final int ai_radio_switch_on = 2131165359;
    public static final int ai_range = 2131165360;
    public static final int ai_red_dot = 2131165361;
    public static final int ai_splash_bg = 2131165362;
    public static final int ai_sure = 2131165363;
    public static final int ai_toolbar_pop_menu_bg = 2131165364;
    public static final int ai_transparent = 2131165365;
    public static final int ai_unread_dot = 2131165366;
    public static final int ai_white_bg_btn = 2131165367;
    /**
     * Values jump from 2131165367 to 2131165427 here, so IDs are not contiguous. Iterating or
     * offsetting from one ID to reach another would land on unrelated or undefined resources.
     */
    public static final int icon_empty = 2131165427;
    public static final int link = 2131165436;
}
