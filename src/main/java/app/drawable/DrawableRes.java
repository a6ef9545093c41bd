/*
 * Holds integer identifiers for drawable names as static final int fields in one class with no
 * methods, so callers read them by name and nothing here changes at runtime. Every value shares
 * the upper half 0x7f08 and the values rise strictly down the declaration order, from 0x7f08000d
 * to 0x7f0801f7, so no two fields are equal. Nearly all fields are given a literal where they are
 * declared, which makes them compile-time constants. The two blank finals, ic_back and
 * placeholder, get their values only in the static block at the end. Reading either one therefore
 * initializes the class first.
 */
package app.drawable;

/**
 * The class is final and holds only fields. Code that reads any field initialized with a literal
 * gets that number copied into its own compiled form. After changing such a literal, every class
 * that reads it must be recompiled, or it keeps the old number.
 */
public final class DrawableRes {
    /**
     * Values here run from 0x7f08000d on this line up to 0x7f0801f7 on the last field, and each is
     * larger than the one before it. An added field must take a value not already used; a
     * duplicate compiles without error but makes two names equal.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000d;
    public static final int abc_action_bar_item_background_material = 0x7f08000e;
    public static final int abc_btn_borderless_material = 0x7f08000f;
    public static final int abc_btn_check_material = 0x7f080010;
    public static final int abc_btn_check_material_anim = 0x7f080011;
    /**
     * The numeric suffixes _000 and _015 are part of the names only and are not derived from the
     * values. The two values are consecutive, 0x7f080012 and 0x7f080013, and no code here adds or
     * subtracts offsets between them.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080013;
    public static final int abc_btn_colored_material = 0x7f080014;
    public static final int abc_btn_default_mtrl_shape = 0x7f080015;
    public static final int abc_btn_radio_material = 0x7f080016;
    public static final int abc_btn_radio_material_anim = 0x7f080017;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080018;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080019;
    /**
     * The suffixes 00001 and 00012 differ by eleven, yet the values 0x7f08001a and 0x7f08001b
     * differ by one. No value can be worked out from the digits in a name.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001a;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001b;
    public static final int abc_cab_background_internal_bg = 0x7f08001c;
    public static final int abc_cab_background_top_material = 0x7f08001d;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001e;
    public static final int abc_control_background_material = 0x7f08001f;
    public static final int abc_dialog_material_background = 0x7f080020;
    public static final int abc_edit_text_material = 0x7f080021;
    public static final int abc_ic_ab_back_material = 0x7f080022;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080023;
    public static final int abc_ic_clear_material = 0x7f080024;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_go_search_api_material = 0x7f080026;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080027;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080028;
    public static final int abc_ic_menu_overflow_material = 0x7f080029;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002c;
    public static final int abc_ic_search_api_material = 0x7f08002d;
    public static final int abc_ic_star_black_16dp = 0x7f08002e;
    public static final int abc_ic_star_black_36dp = 0x7f08002f;
    public static final int abc_ic_star_black_48dp = 0x7f080030;
    public static final int abc_ic_star_half_black_16dp = 0x7f080031;
    public static final int abc_ic_star_half_black_36dp = 0x7f080032;
    public static final int abc_ic_star_half_black_48dp = 0x7f080033;
    public static final int abc_ic_voice_search_api_material = 0x7f080034;
    public static final int abc_item_background_holo_dark = 0x7f080035;
    public static final int abc_item_background_holo_light = 0x7f080036;
    public static final int abc_list_divider_material = 0x7f080037;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080038;
    public static final int abc_list_focused_holo = 0x7f080039;
    public static final int abc_list_longpressed_holo = 0x7f08003a;
    public static final int abc_list_pressed_holo_dark = 0x7f08003b;
    public static final int abc_list_pressed_holo_light = 0x7f08003c;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003d;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003e;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003f;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080040;
    public static final int abc_list_selector_holo_dark = 0x7f080041;
    public static final int abc_list_selector_holo_light = 0x7f080042;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080043;
    public static final int abc_popup_background_mtrl_mult = 0x7f080044;
    public static final int abc_ratingbar_indicator_material = 0x7f080045;
    public static final int abc_ratingbar_material = 0x7f080046;
    public static final int abc_ratingbar_small_material = 0x7f080047;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080048;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080049;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004a;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004b;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004c;
    public static final int abc_seekbar_thumb_material = 0x7f08004d;
    public static final int abc_seekbar_tick_mark_material = 0x7f08004e;
    public static final int abc_seekbar_track_material = 0x7f08004f;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080050;
    public static final int abc_spinner_textfield_background_material = 0x7f080051;
    public static final int abc_switch_thumb_material = 0x7f080052;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080053;
    public static final int abc_tab_indicator_material = 0x7f080054;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080055;
    public static final int abc_text_cursor_material = 0x7f080056;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080057;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080058;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080059;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005a;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005b;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005c;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005d;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005e;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005f;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080060;
    public static final int abc_textfield_search_material = 0x7f080061;
    public static final int abc_vector_test = 0x7f080062;
    /**
     * The values skip from 0x7f080062 on the line above to 0x7f080066 here, leaving 0x63 to 0x65
     * with no field. Code that walks these identifiers by adding one will reach numbers with no
     * name in this class.
     */
    public static final int avd_hide_password = 0x7f080066;
    public static final int avd_show_password = 0x7f080067;
    /**
     * These five fields have consecutive values 0x7f080076 through 0x7f08007a. Because they are
     * compile-time constants, they can serve as case labels in a switch, unlike ic_back and
     * placeholder.
     */
    public static final int bottom_navigation_bar_account = 0x7f080076;
    public static final int bottom_navigation_bar_explore = 0x7f080077;
    public static final int bottom_navigation_bar_library = 0x7f080078;
    public static final int bottom_navigation_bar_search = 0x7f080079;
    public static final int bottom_navigation_bar_store = 0x7f08007a;
    public static final int btn_checkbox_checked_mtrl = 0x7f08007e;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007f;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080080;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080081;
    public static final int btn_radio_off_mtrl = 0x7f080082;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080083;
    public static final int btn_radio_on_mtrl = 0x7f080084;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080085;
    /**
     * The values jump from 0x7f080085 to 0x7f0800ba here. The block of eighteen names that begins
     * on this line then runs without gaps up to 0x7f0800cc.
     */
    public static final int common_full_open_on_phone = 0x7f0800ba;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800bb;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800bc;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800bd;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800be;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800bf;
    public static final int common_google_signin_btn_icon_light = 0x7f0800c0;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800c1;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800c2;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800c3;
    public static final int common_google_signin_btn_text_dark = 0x7f0800c4;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800c5;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800c6;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800c7;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800c8;
    public static final int common_google_signin_btn_text_light = 0x7f0800c9;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800ca;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800cb;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800cc;
    public static final int design_bottom_navigation_item_background = 0x7f0800d0;
    public static final int design_fab_background = 0x7f0800d1;
    public static final int design_ic_visibility = 0x7f0800d2;
    public static final int design_ic_visibility_off = 0x7f0800d3;
    public static final int design_password_eye = 0x7f0800d4;
    public static final int design_snackbar_background = 0x7f0800d5;
    public static final int googleg_disabled_color_18 = 0x7f080116;
    public static final int googleg_standard_color_18 = 0x7f080117;
    /**
     * The active and inactive pair is not adjacent: 0x7f08011c here and 0x7f08011e on the next
     * line. The store pair further down follows the same pattern with 0x7f080190 and 0x7f080192.
     * The inactive value cannot be found by adding one to the active value.
     */
    public static final int ic_account_active = 0x7f08011c;
    public static final int ic_account_inactive = 0x7f08011e;
    public static final int ic_action_delete = 0x7f080121;
    public static final int ic_action_edit_enabled = 0x7f080125;
    public static final int ic_action_share = 0x7f080128;
    /**
     * This blank final gets no value here; the static block assigns it 0x7f080132, which keeps the
     * order between 0x7f080128 above and 0x7f08013a below. Because its value is not a constant
     * expression, it cannot be a switch case label or an annotation argument. Readers fetch it
     * from this class at runtime instead of carrying a copied number.
     */
    public static final int ic_back;
    public static final int ic_category = 0x7f08013a;
    public static final int ic_close = 0x7f08013f;
    public static final int ic_explore_active = 0x7f08014d;
    public static final int ic_explore_inactive = 0x7f08014e;
    public static final int ic_filter_list = 0x7f080152;
    public static final int ic_follow_publication_empty = 0x7f080153;
    public static final int ic_follow_publication_filled = 0x7f080154;
    public static final int ic_how_to_nav_bookmarks = 0x7f080159;
    public static final int ic_how_to_nav_content_overview = 0x7f08015a;
    public static final int ic_how_to_nav_pdf_mode = 0x7f08015b;
    public static final int ic_how_to_nav_swipe_right_to_left = 0x7f08015c;
    public static final int ic_how_to_nav_tap_on_screen = 0x7f08015d;
    public static final int ic_how_to_nav_text_mode = 0x7f08015e;
    public static final int ic_how_to_nav_text_tools = 0x7f08015f;
    public static final int ic_language = 0x7f080169;
    public static final int ic_library_active = 0x7f08016a;
    public static final int ic_library_inactive = 0x7f08016b;
    public static final int ic_mtrl_checked_circle = 0x7f080171;
    public static final int ic_mtrl_chip_checked_black = 0x7f080172;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080173;
    public static final int ic_mtrl_chip_close_circle = 0x7f080174;
    public static final int ic_push_notif = 0x7f08017c;
    public static final int ic_search_active = 0x7f080182;
    public static final int ic_search_inactive = 0x7f080183;
    public static final int ic_store_active = 0x7f080190;
    public static final int ic_store_inactive = 0x7f080192;
    public static final int ic_toolbar_logo = 0x7f080198;
    /**
     * The material_ic_ values are not contiguous: they run 0x7f0801a5 to 0x7f0801a8, then resume
     * at 0x7f0801ab on the keyboard-right entry, leaving 0x7f0801a9 and 0x7f0801aa with no field.
     */
    public static final int material_ic_calendar_black_24dp = 0x7f0801a5;
    public static final int material_ic_clear_black_24dp = 0x7f0801a6;
    public static final int material_ic_edit_black_24dp = 0x7f0801a7;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801a8;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801ab;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801ac;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801ad;
    public static final int mtrl_dialog_background = 0x7f0801b8;
    public static final int mtrl_dropdown_arrow = 0x7f0801b9;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0801ba;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0801bb;
    public static final int mtrl_ic_cancel = 0x7f0801bc;
    public static final int mtrl_ic_error = 0x7f0801bd;
    public static final int mtrl_popupmenu_background = 0x7f0801be;
    public static final int mtrl_popupmenu_background_dark = 0x7f0801bf;
    public static final int mtrl_tabs_default_indicator = 0x7f0801c0;
    public static final int navigation_empty_icon = 0x7f0801c3;
    /**
     * The twelve notification and notify fields from here through 0x7f0801d1 take consecutive
     * values starting at 0x7f0801c6.
     */
    public static final int notification_action_background = 0x7f0801c6;
    public static final int notification_bg = 0x7f0801c7;
    public static final int notification_bg_low = 0x7f0801c8;
    public static final int notification_bg_low_normal = 0x7f0801c9;
    public static final int notification_bg_low_pressed = 0x7f0801ca;
    public static final int notification_bg_normal = 0x7f0801cb;
    public static final int notification_bg_normal_pressed = 0x7f0801cc;
    public static final int notification_icon_background = 0x7f0801cd;
    public static final int notification_template_icon_bg = 0x7f0801ce;
    public static final int notification_template_icon_low_bg = 0x7f0801cf;
    public static final int notification_tile_bg = 0x7f0801d0;
    public static final int notify_panel_notification_icon_bg = 0x7f0801d1;
    /**
     * This field, like ic_back, is a blank final assigned in the static block, where it receives
     * 0x7f0801e0. That value sits between 0x7f0801d1 above and 0x7f0801f2 below, so the rising
     * order holds. The same limits apply: it is not a switch label and is read at runtime.
     */
    public static final int placeholder;
    /**
     * The two tab indicator values, 0x7f0801f2 and 0x7f0801f3, are adjacent. The next field skips
     * 0x7f0801f4.
     */
    public static final int tab_indicator_default = 0x7f0801f2;
    public static final int tab_indicator_selected = 0x7f0801f3;
    public static final int test_custom_background = 0x7f0801f5;
    public static final int tooltip_frame_dark = 0x7f0801f6;
    public static final int tooltip_frame_light = 0x7f0801f7;

    static {
        // This block runs once, when the class is initialized, and it is the only place the two
        // blank finals receive values. Java's definite-assignment rules make it a compile error to
        // drop either assignment or to assign either field twice. Because reading either field
        // first triggers initialization, no reader can see the default zero.
        ic_back = 0x7f080132;
        placeholder = 0x7f0801e0;
    }
}
