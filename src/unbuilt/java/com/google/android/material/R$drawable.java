/*
 * Holds integer identifiers for drawable resources as public static final int fields, so other
 * code can refer to a drawable by a field name instead of a raw number. Most fields get a literal
 * value and are therefore compile-time constants. A few are declared blank and assigned in the
 * static initializer at the end, which makes them ordinary fields that are read at runtime. Taken
 * in declaration order, the values rise strictly, and each late-assigned field takes the value
 * that fits its place in that order.
 */
package com.google.android.material;

/**
 * The final class cannot be subclassed, and it declares no instance state. Every member is a
 * static int that is used through the class name; nothing here performs a lookup or checks a
 * value.
 */
public final class R$drawable {
  /**
   * A final field with a constant initializer is a constant variable under the Java language
   * rules, so classes compiled against it copy the number into their own bytecode. If a value here
   * changes, any class not recompiled keeps the old number and points at a different drawable.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070028;

  public static final int abc_action_bar_item_background_material = 0x7f070029;

  public static final int abc_btn_borderless_material = 0x7f07002a;

  public static final int abc_btn_check_material = 0x7f07002b;

  public static final int abc_btn_check_material_anim = 0x7f07002c;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002d;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002e;

  public static final int abc_btn_colored_material = 0x7f07002f;

  public static final int abc_btn_default_mtrl_shape = 0x7f070030;

  public static final int abc_btn_radio_material = 0x7f070031;

  public static final int abc_btn_radio_material_anim = 0x7f070032;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070033;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070034;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070035;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070036;

  public static final int abc_cab_background_internal_bg = 0x7f070037;

  public static final int abc_cab_background_top_material = 0x7f070038;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070039;

  public static final int abc_control_background_material = 0x7f07003a;

  public static final int abc_dialog_material_background = 0x7f07003b;

  public static final int abc_edit_text_material = 0x7f07003c;

  public static final int abc_ic_ab_back_material = 0x7f07003d;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07003e;

  public static final int abc_ic_clear_material = 0x7f07003f;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070040;

  public static final int abc_ic_go_search_api_material = 0x7f070041;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070042;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070043;

  public static final int abc_ic_menu_overflow_material = 0x7f070044;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070045;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070046;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070047;

  public static final int abc_ic_search_api_material = 0x7f070048;

  public static final int abc_ic_voice_search_api_material = 0x7f070049;

  public static final int abc_item_background_holo_dark = 0x7f07004a;

  public static final int abc_item_background_holo_light = 0x7f07004b;

  public static final int abc_list_divider_material = 0x7f07004c;

  public static final int abc_list_divider_mtrl_alpha = 0x7f07004d;

  public static final int abc_list_focused_holo = 0x7f07004e;

  public static final int abc_list_longpressed_holo = 0x7f07004f;

  public static final int abc_list_pressed_holo_dark = 0x7f070050;

  public static final int abc_list_pressed_holo_light = 0x7f070051;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070052;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070053;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070054;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070055;

  public static final int abc_list_selector_holo_dark = 0x7f070056;

  public static final int abc_list_selector_holo_light = 0x7f070057;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070058;

  public static final int abc_popup_background_mtrl_mult = 0x7f070059;

  public static final int abc_ratingbar_indicator_material = 0x7f07005a;

  public static final int abc_ratingbar_material = 0x7f07005b;

  public static final int abc_ratingbar_small_material = 0x7f07005c;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005d;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005e;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07005f;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070060;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070061;

  public static final int abc_seekbar_thumb_material = 0x7f070062;

  public static final int abc_seekbar_tick_mark_material = 0x7f070063;

  public static final int abc_seekbar_track_material = 0x7f070064;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070065;

  public static final int abc_spinner_textfield_background_material = 0x7f070066;

  public static final int abc_star_black_48dp = 0x7f070067;

  public static final int abc_star_half_black_48dp = 0x7f070068;

  public static final int abc_switch_thumb_material = 0x7f070069;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07006a;

  public static final int abc_tab_indicator_material = 0x7f07006b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006c;

  public static final int abc_text_cursor_material = 0x7f07006d;

  public static final int abc_text_select_handle_left_mtrl = 0x7f07006e;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f07006f;

  public static final int abc_text_select_handle_right_mtrl = 0x7f070070;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070071;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070072;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070073;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070074;

  public static final int abc_textfield_search_material = 0x7f070075;

  /**
   * Values are ascending but not consecutive. 0x7f070076 here is followed by 0x7f0700bc on the
   * next field, so an id cannot be found by adding one to its neighbour.
   */
  public static final int abc_vector_test = 0x7f070076;

  public static final int avd_hide_password = 0x7f0700bc;

  public static final int avd_show_password = 0x7f0700bd;

  public static final int btn_checkbox_checked_mtrl = 0x7f0700ce;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700cf;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700d0;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700d1;

  public static final int btn_radio_off_mtrl = 0x7f0700d2;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700d3;

  public static final int btn_radio_on_mtrl = 0x7f0700d4;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700d5;

  public static final int design_fab_background = 0x7f0700d7;

  public static final int design_ic_visibility = 0x7f0700d8;

  public static final int design_ic_visibility_off = 0x7f0700d9;

  /**
   * This field has no initializer and gets 0x7f0700da in the static block. That number sits
   * between 0x7f0700d9 above and 0x7f0700db below, so the ascending order holds. Because the field
   * is not a constant variable, readers fetch it at runtime and cannot use it as a switch case
   * label or an annotation value.
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 0x7f0700db;

  public static final int ic_arrow_back_black_24 = 0x7f0700dd;

  public static final int ic_clear_black_24 = 0x7f0700de;

  public static final int ic_clock_black_24dp = 0x7f0700df;

  public static final int ic_keyboard_black_24dp = 0x7f0700e0;

  public static final int ic_m3_chip_check = 0x7f0700e1;

  public static final int ic_m3_chip_checked_circle = 0x7f0700e2;

  public static final int ic_m3_chip_close = 0x7f0700e3;

  public static final int ic_mtrl_checked_circle = 0x7f0700e4;

  public static final int ic_mtrl_chip_checked_black = 0x7f0700e5;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0700e6;

  public static final int ic_mtrl_chip_close_circle = 0x7f0700e7;

  public static final int ic_search_black_24 = 0x7f0700e8;

  public static final int m3_appbar_background = 0x7f0700fd;

  public static final int m3_avd_hide_password = 0x7f0700fe;

  public static final int m3_avd_show_password = 0x7f0700ff;

  public static final int m3_password_eye = 0x7f070100;

  public static final int m3_popupmenu_background_overlay = 0x7f070101;

  public static final int m3_radiobutton_ripple = 0x7f070102;

  public static final int m3_selection_control_ripple = 0x7f070103;

  public static final int m3_tabs_background = 0x7f070104;

  public static final int m3_tabs_line_indicator = 0x7f070105;

  public static final int m3_tabs_rounded_line_indicator = 0x7f070106;

  public static final int m3_tabs_transparent_background = 0x7f070107;

  public static final int material_cursor_drawable = 0x7f070108;

  /**
   * Blank final like design_password_eye. The static block assigns 0x7f070109, which falls between
   * 0x7f070108 and 0x7f07010a.
   */
  public static final int material_ic_calendar_black_24dp;

  public static final int material_ic_clear_black_24dp = 0x7f07010a;

  /**
   * Assigned 0x7f07010b in the static block, filling the slot between the clear icon at 0x7f07010a
   * and the left-arrow icon at 0x7f07010c.
   */
  public static final int material_ic_edit_black_24dp;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07010c;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f07010d;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07010e;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f07010f;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070110;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070111;

  public static final int mtrl_bottomsheet_drag_handle = 0x7f070112;

  /**
   * The three blank finals starting here receive 0x7f070113, 0x7f070114 and 0x7f070115 in the
   * static block. The next field, with a literal value, continues at 0x7f070116, so the run stays
   * contiguous.
   */
  public static final int mtrl_checkbox_button;

  public static final int mtrl_checkbox_button_checked_unchecked;

  public static final int mtrl_checkbox_button_icon;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f070116;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f070117;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f070118;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f070119;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f07011a;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f07011b;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f07011c;

  public static final int mtrl_dialog_background = 0x7f07011d;

  /**
   * Assigned 0x7f07011e in the static block, between 0x7f07011d and 0x7f07011f.
   */
  public static final int mtrl_dropdown_arrow;

  public static final int mtrl_ic_arrow_drop_down = 0x7f07011f;

  public static final int mtrl_ic_arrow_drop_up = 0x7f070120;

  /**
   * Assigned 0x7f070121 in the static block, between 0x7f070120 and 0x7f070122.
   */
  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_check_mark = 0x7f070122;

  public static final int mtrl_ic_checkbox_checked = 0x7f070123;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f070124;

  public static final int mtrl_ic_error = 0x7f070125;

  public static final int mtrl_ic_indeterminate = 0x7f070126;

  public static final int mtrl_navigation_bar_item_background = 0x7f070127;

  public static final int mtrl_popupmenu_background = 0x7f070128;

  public static final int mtrl_popupmenu_background_overlay = 0x7f070129;

  public static final int mtrl_switch_thumb = 0x7f07012a;

  public static final int mtrl_switch_thumb_checked = 0x7f07012b;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f07012c;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f07012d;

  public static final int mtrl_switch_thumb_pressed = 0x7f07012e;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f07012f;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f070130;

  public static final int mtrl_switch_thumb_unchecked = 0x7f070131;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f070132;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f070133;

  public static final int mtrl_switch_track = 0x7f070134;

  public static final int mtrl_switch_track_decoration = 0x7f070135;

  public static final int mtrl_tabs_default_indicator = 0x7f070136;

  /**
   * Assigned 0x7f070137 in the static block, between 0x7f070136 and 0x7f070138. Reading this or
   * any other blank-final field from outside triggers initialization of the class first. Reading a
   * constant field does not trigger it.
   */
  public static final int navigation_empty_icon;

  public static final int notification_action_background = 0x7f070138;

  public static final int notification_bg = 0x7f070139;

  public static final int notification_bg_low = 0x7f07013a;

  public static final int notification_bg_low_normal = 0x7f07013b;

  public static final int notification_bg_low_pressed = 0x7f07013c;

  public static final int notification_bg_normal = 0x7f07013d;

  public static final int notification_bg_normal_pressed = 0x7f07013e;

  public static final int notification_icon_background = 0x7f07013f;

  public static final int notification_template_icon_bg = 0x7f070140;

  public static final int notification_template_icon_low_bg = 0x7f070141;

  public static final int notification_tile_bg = 0x7f070142;

  public static final int notify_panel_notification_icon_bg = 0x7f070143;

  /**
   * The step from 0x7f070143 above to 0x7f07014d here is another gap in the numbering, so the last
   * three values do not follow on directly from the notification entries.
   */
  public static final int test_level_drawable = 0x7f07014d;

  public static final int tooltip_frame_dark = 0x7f07014e;

  public static final int tooltip_frame_light = 0x7f07014f;

  static {
    // Runs once, when the class is initialized, and gives each of the nine blank finals its only
    // value. Java requires every blank static final to be definitely assigned exactly once by the
    // end of static initialization. Dropping any one of these assignments, or assigning one twice,
    // is a compile error. Inside this block the fields are written before anything reads them, so
    // code outside never observes a zero.
    design_password_eye = 0x7f0700da;
    material_ic_calendar_black_24dp = 0x7f070109;
    material_ic_edit_black_24dp = 0x7f07010b;
    mtrl_checkbox_button = 0x7f070113;
    mtrl_checkbox_button_checked_unchecked = 0x7f070114;
    mtrl_checkbox_button_icon = 0x7f070115;
    mtrl_dropdown_arrow = 0x7f07011e;
    mtrl_ic_cancel = 0x7f070121;
    // This is the last of the nine assignments. Together they fill the nine places in the
    // ascending sequence that the declarations left without literals, so each value is distinct
    // from every literal above.
    navigation_empty_icon = 0x7f070137;
  }
}
