/*
 * Holds a fixed table of named int values; other code only reads the fields, and nothing here
 * computes or changes anything. In declaration order the names run alphabetically and the values
 * rise strictly, so no two names share a value. This holds for the onboarding_step fields too,
 * counted at their declared positions. Fields valued in their declaration are constant variables
 * that javac copies into each class reading them. The eight onboarding_step fields are blank
 * finals set by the static block, so they are read from this class at run time, after it is
 * initialized.
 */
package app.resources.drawable;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; every field is static and is reached through the class name, for example
 * DrawableResources.plus.
 */
public final class DrawableResources {
    /**
     * Smallest value in the table. From here through abc_vector_test the values climb by exactly
     * one per field: 86 fields cover 2131230733 to 2131230818, since 2131230818 minus 2131230733
     * is 85.
     */
    public static final int abc_ab_share_pack_mtrl_alpha =
            2131230733;

    /**
     * This field and every other one valued in its declaration is set by a constant expression, so
     * javac writes the number itself into each class that reads it; a changed value reaches those
     * classes only when they are recompiled, and a class left uncompiled keeps the old number.
     */
    public static final int abc_action_bar_item_background_material =
            2131230734;

    /**
     * Constant variables like this one can serve as case labels in a switch or as annotation
     * element values, which the eight onboarding_step fields below cannot.
     */
    public static final int abc_btn_borderless_material =
            2131230735;

    /**
     * Reading a constant variable such as this one from another class does not run this class's
     * static initializer, because the value is already compiled into the reader; only the
     * onboarding_step fields force initialization when read.
     */
    public static final int abc_btn_check_material =
            2131230736;

    public static final int abc_btn_check_material_anim =
            2131230737;

    public static final int abc_btn_check_to_on_mtrl_000 =
            2131230738;

    public static final int abc_btn_check_to_on_mtrl_015 =
            2131230739;

    public static final int abc_btn_colored_material =
            2131230740;

    public static final int abc_btn_default_mtrl_shape =
            2131230741;

    public static final int abc_btn_radio_material =
            2131230742;

    public static final int abc_btn_radio_material_anim =
            2131230743;

    public static final int abc_btn_radio_to_on_mtrl_000 =
            2131230744;

    public static final int abc_btn_radio_to_on_mtrl_015 =
            2131230745;

    public static final int abc_btn_switch_to_on_mtrl_00001 =
            2131230746;

    public static final int abc_btn_switch_to_on_mtrl_00012 =
            2131230747;

    public static final int abc_cab_background_internal_bg =
            2131230748;

    public static final int abc_cab_background_top_material =
            2131230749;

    public static final int abc_cab_background_top_mtrl_alpha =
            2131230750;

    public static final int abc_control_background_material =
            2131230751;

    public static final int abc_dialog_material_background =
            2131230752;

    public static final int abc_edit_text_material =
            2131230753;

    public static final int abc_ic_ab_back_material =
            2131230754;

    public static final int abc_ic_arrow_drop_right_black_24dp =
            2131230755;

    public static final int abc_ic_clear_material =
            2131230756;

    public static final int abc_ic_commit_search_api_mtrl_alpha =
            2131230757;

    public static final int abc_ic_go_search_api_material =
            2131230758;

    public static final int abc_ic_menu_copy_mtrl_am_alpha =
            2131230759;

    public static final int abc_ic_menu_cut_mtrl_alpha =
            2131230760;

    public static final int abc_ic_menu_overflow_material =
            2131230761;

    public static final int abc_ic_menu_paste_mtrl_am_alpha =
            2131230762;

    public static final int abc_ic_menu_selectall_mtrl_alpha =
            2131230763;

    public static final int abc_ic_menu_share_mtrl_alpha =
            2131230764;

    public static final int abc_ic_search_api_material =
            2131230765;

    public static final int abc_ic_star_black_16dp =
            2131230766;

    public static final int abc_ic_star_black_36dp =
            2131230767;

    public static final int abc_ic_star_black_48dp =
            2131230768;

    public static final int abc_ic_star_half_black_16dp =
            2131230769;

    public static final int abc_ic_star_half_black_36dp =
            2131230770;

    public static final int abc_ic_star_half_black_48dp =
            2131230771;

    public static final int abc_ic_voice_search_api_material =
            2131230772;

    public static final int abc_item_background_holo_dark =
            2131230773;

    public static final int abc_item_background_holo_light =
            2131230774;

    public static final int abc_list_divider_material =
            2131230775;

    public static final int abc_list_divider_mtrl_alpha =
            2131230776;

    public static final int abc_list_focused_holo =
            2131230777;

    public static final int abc_list_longpressed_holo =
            2131230778;

    public static final int abc_list_pressed_holo_dark =
            2131230779;

    public static final int abc_list_pressed_holo_light =
            2131230780;

    public static final int abc_list_selector_background_transition_holo_dark =
            2131230781;

    public static final int abc_list_selector_background_transition_holo_light =
            2131230782;

    public static final int abc_list_selector_disabled_holo_dark =
            2131230783;

    public static final int abc_list_selector_disabled_holo_light =
            2131230784;

    public static final int abc_list_selector_holo_dark =
            2131230785;

    public static final int abc_list_selector_holo_light =
            2131230786;

    public static final int abc_menu_hardkey_panel_mtrl_mult =
            2131230787;

    public static final int abc_popup_background_mtrl_mult =
            2131230788;

    public static final int abc_ratingbar_indicator_material =
            2131230789;

    public static final int abc_ratingbar_material =
            2131230790;

    public static final int abc_ratingbar_small_material =
            2131230791;

    public static final int abc_scrubber_control_off_mtrl_alpha =
            2131230792;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 =
            2131230793;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 =
            2131230794;

    public static final int abc_scrubber_primary_mtrl_alpha =
            2131230795;

    public static final int abc_scrubber_track_mtrl_alpha =
            2131230796;

    public static final int abc_seekbar_thumb_material =
            2131230797;

    public static final int abc_seekbar_tick_mark_material =
            2131230798;

    public static final int abc_seekbar_track_material =
            2131230799;

    public static final int abc_spinner_mtrl_am_alpha =
            2131230800;

    public static final int abc_spinner_textfield_background_material =
            2131230801;

    public static final int abc_switch_thumb_material =
            2131230802;

    public static final int abc_switch_track_mtrl_alpha =
            2131230803;

    public static final int abc_tab_indicator_material =
            2131230804;

    public static final int abc_tab_indicator_mtrl_alpha =
            2131230805;

    public static final int abc_text_cursor_material =
            2131230806;

    public static final int abc_text_select_handle_left_mtrl_dark =
            2131230807;

    public static final int abc_text_select_handle_left_mtrl_light =
            2131230808;

    public static final int abc_text_select_handle_middle_mtrl_dark =
            2131230809;

    public static final int abc_text_select_handle_middle_mtrl_light =
            2131230810;

    public static final int abc_text_select_handle_right_mtrl_dark =
            2131230811;

    public static final int abc_text_select_handle_right_mtrl_light =
            2131230812;

    public static final int abc_textfield_activated_mtrl_alpha =
            2131230813;

    public static final int abc_textfield_default_mtrl_alpha =
            2131230814;

    public static final int abc_textfield_search_activated_mtrl_alpha =
            2131230815;

    public static final int abc_textfield_search_default_mtrl_alpha =
            2131230816;

    public static final int abc_textfield_search_material =
            2131230817;

    /**
     * Last field of the unbroken opening run. The next value, on avd_hide_password, is 2131230822,
     * four higher, so 2131230819 to 2131230821 are not used in this class. To keep the rising
     * order, a value added between two names has to fall between their numbers.
     */
    public static final int abc_vector_test =
            2131230818;

    /**
     * This pair has the consecutive values 2131230822 and 2131230823. The following group starts
     * at 2131230825, so 2131230824 is not used in this class.
     */
    public static final int avd_hide_password =
            2131230822;

    public static final int avd_show_password =
            2131230823;

    /**
     * Eleven belvedere fields with unbroken values, 2131230825 through 2131230835.
     */
    public static final int belvedere_fam_icon_add =
            2131230825;

    public static final int belvedere_ic_camera =
            2131230826;

    public static final int belvedere_ic_camera_black =
            2131230827;

    public static final int belvedere_ic_check_bg =
            2131230828;

    public static final int belvedere_ic_check_circle =
            2131230829;

    public static final int belvedere_ic_close =
            2131230830;

    public static final int belvedere_ic_collections =
            2131230831;

    public static final int belvedere_ic_file =
            2131230832;

    public static final int belvedere_ic_image =
            2131230833;

    public static final int belvedere_round_corner_background =
            2131230834;

    public static final int belvedere_toolbar_shadow =
            2131230835;

    /**
     * Five fields, 2131230838 through 2131230842, three above the previous group's last value
     * 2131230835.
     */
    public static final int bottom_navigation_bar_account =
            2131230838;

    public static final int bottom_navigation_bar_explore =
            2131230839;

    public static final int bottom_navigation_bar_library =
            2131230840;

    public static final int bottom_navigation_bar_search =
            2131230841;

    public static final int bottom_navigation_bar_store =
            2131230842;

    /**
     * Eight btn fields run from 2131230846 to 2131230853. After them the values jump by 21 to
     * card_network at 2131230874.
     */
    public static final int btn_checkbox_checked_mtrl =
            2131230846;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation =
            2131230847;

    public static final int btn_checkbox_unchecked_mtrl =
            2131230848;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation =
            2131230849;

    public static final int btn_radio_off_mtrl =
            2131230850;

    public static final int btn_radio_off_to_on_mtrl_animation =
            2131230851;

    public static final int btn_radio_on_mtrl =
            2131230852;

    public static final int btn_radio_on_to_off_mtrl_animation =
            2131230853;

    public static final int card_network =
            2131230874;

    /**
     * This field starts a run of 19 consecutive values, 2131230906 to 2131230924, which begins 32
     * above card_network. The run ends just before design_bottom_navigation_item_background.
     */
    public static final int common_full_open_on_phone =
            2131230906;

    public static final int common_google_signin_btn_icon_dark =
            2131230907;

    public static final int common_google_signin_btn_icon_dark_focused =
            2131230908;

    public static final int common_google_signin_btn_icon_dark_normal =
            2131230909;

    public static final int common_google_signin_btn_icon_dark_normal_background =
            2131230910;

    public static final int common_google_signin_btn_icon_disabled =
            2131230911;

    public static final int common_google_signin_btn_icon_light =
            2131230912;

    public static final int common_google_signin_btn_icon_light_focused =
            2131230913;

    public static final int common_google_signin_btn_icon_light_normal =
            2131230914;

    public static final int common_google_signin_btn_icon_light_normal_background =
            2131230915;

    public static final int common_google_signin_btn_text_dark =
            2131230916;

    public static final int common_google_signin_btn_text_dark_focused =
            2131230917;

    public static final int common_google_signin_btn_text_dark_normal =
            2131230918;

    public static final int common_google_signin_btn_text_dark_normal_background =
            2131230919;

    public static final int common_google_signin_btn_text_disabled =
            2131230920;

    public static final int common_google_signin_btn_text_light =
            2131230921;

    public static final int common_google_signin_btn_text_light_focused =
            2131230922;

    public static final int common_google_signin_btn_text_light_normal =
            2131230923;

    public static final int common_google_signin_btn_text_light_normal_background =
            2131230924;

    /**
     * Six consecutive values, 2131230928 to 2131230933, come next. Then edit_text_border follows
     * three higher at 2131230936.
     */
    public static final int design_bottom_navigation_item_background =
            2131230928;

    public static final int design_fab_background =
            2131230929;

    public static final int design_ic_visibility =
            2131230930;

    public static final int design_ic_visibility_off =
            2131230931;

    public static final int design_password_eye =
            2131230932;

    public static final int design_snackbar_background =
            2131230933;

    public static final int edit_text_border =
            2131230936;

    /**
     * The two googleg fields, 2131230998 and 2131230999, sit 62 above edit_text_border. That is
     * the largest gap between neighboring values anywhere in the table.
     */
    public static final int googleg_disabled_color_18 =
            2131230998;

    public static final int googleg_standard_color_18 =
            2131230999;

    /**
     * From here to ic_toolbar_logo the values are sparse rather than consecutive, for example
     * 2131231004, then 2131231006, then 2131231009. Many neighbor pairs leave numbers between them
     * unused in this class.
     */
    public static final int ic_account_active =
            2131231004;

    public static final int ic_account_inactive =
            2131231006;

    public static final int ic_action_delete =
            2131231009;

    public static final int ic_action_edit_enabled =
            2131231013;

    public static final int ic_action_share =
            2131231016;

    public static final int ic_back =
            2131231026;

    public static final int ic_category =
            2131231034;

    public static final int ic_close =
            2131231039;

    /**
     * The ic_explore pair is one apart (2131231053 and 2131231054), while the ic_account pair
     * above is two apart (2131231004 and 2131231006). The ic_store pair below is also two apart
     * (2131231120 and 2131231122), so spacing within such name pairs is not uniform.
     */
    public static final int ic_explore_active =
            2131231053;

    public static final int ic_explore_inactive =
            2131231054;

    public static final int ic_filter_list =
            2131231058;

    public static final int ic_follow_publication_empty =
            2131231059;

    public static final int ic_follow_publication_filled =
            2131231060;

    /**
     * Seven consecutive values, 2131231065 through 2131231071, one per ic_how_to_nav name.
     */
    public static final int ic_how_to_nav_bookmarks =
            2131231065;

    public static final int ic_how_to_nav_content_overview =
            2131231066;

    public static final int ic_how_to_nav_pdf_mode =
            2131231067;

    public static final int ic_how_to_nav_swipe_right_to_left =
            2131231068;

    public static final int ic_how_to_nav_tap_on_screen =
            2131231069;

    public static final int ic_how_to_nav_text_mode =
            2131231070;

    public static final int ic_how_to_nav_text_tools =
            2131231071;

    public static final int ic_language =
            2131231081;

    public static final int ic_library_active =
            2131231082;

    public static final int ic_library_inactive =
            2131231083;

    /**
     * The four ic_mtrl names take the consecutive values 2131231089 to 2131231092.
     */
    public static final int ic_mtrl_checked_circle =
            2131231089;

    public static final int ic_mtrl_chip_checked_black =
            2131231090;

    public static final int ic_mtrl_chip_checked_circle =
            2131231091;

    public static final int ic_mtrl_chip_close_circle =
            2131231092;

    public static final int ic_push_notif =
            2131231100;

    public static final int ic_search_active =
            2131231106;

    public static final int ic_search_inactive =
            2131231107;

    public static final int ic_store_active =
            2131231120;

    public static final int ic_store_inactive =
            2131231122;

    /**
     * Last of the ic_ names at 2131231128; the material_ group starts 13 higher.
     */
    public static final int ic_toolbar_logo =
            2131231128;

    /**
     * Values run from 2131231141 to 2131231144, then jump by three to 2131231147 at the
     * keyboard_arrow_right name, then continue to 2131231149.
     */
    public static final int material_ic_calendar_black_24dp =
            2131231141;

    public static final int material_ic_clear_black_24dp =
            2131231142;

    public static final int material_ic_edit_black_24dp =
            2131231143;

    public static final int material_ic_keyboard_arrow_left_black_24dp =
            2131231144;

    public static final int material_ic_keyboard_arrow_right_black_24dp =
            2131231147;

    public static final int material_ic_menu_arrow_down_black_24dp =
            2131231148;

    public static final int material_ic_menu_arrow_up_black_24dp =
            2131231149;

    /**
     * minus sorts before mtrl alphabetically, so it sits here at 2131231159. The nine mtrl fields
     * that follow take 2131231160 through 2131231168.
     */
    public static final int minus =
            2131231159;

    public static final int mtrl_dialog_background =
            2131231160;

    public static final int mtrl_dropdown_arrow =
            2131231161;

    public static final int mtrl_ic_arrow_drop_down =
            2131231162;

    public static final int mtrl_ic_arrow_drop_up =
            2131231163;

    public static final int mtrl_ic_cancel =
            2131231164;

    public static final int mtrl_ic_error =
            2131231165;

    public static final int mtrl_popupmenu_background =
            2131231166;

    public static final int mtrl_popupmenu_background_dark =
            2131231167;

    public static final int mtrl_tabs_default_indicator =
            2131231168;

    public static final int navigation_empty_icon =
            2131231171;

    /**
     * Twelve consecutive values, 2131231174 to 2131231185, span the notification and notify names.
     * notification_action_background comes first because it precedes notification_bg
     * alphabetically.
     */
    public static final int notification_action_background =
            2131231174;

    public static final int notification_bg =
            2131231175;

    public static final int notification_bg_low =
            2131231176;

    public static final int notification_bg_low_normal =
            2131231177;

    public static final int notification_bg_low_pressed =
            2131231178;

    public static final int notification_bg_normal =
            2131231179;

    public static final int notification_bg_normal_pressed =
            2131231180;

    public static final int notification_icon_background =
            2131231181;

    public static final int notification_template_icon_bg =
            2131231182;

    public static final int notification_template_icon_low_bg =
            2131231183;

    public static final int notification_tile_bg =
            2131231184;

    public static final int notify_panel_notification_icon_bg =
            2131231185;

    /**
     * onboarding_solid_button, at 2131231187, is the only onboarding field valued in its
     * declaration. The eight that follow get 2131231188 through 2131231195 from the static block,
     * continuing the rising order.
     */
    public static final int onboarding_solid_button =
            2131231187;

    /**
     * A blank final: it has no initializer, so it is not a constant variable, and the static block
     * must assign it exactly once or compilation fails. Other classes read it from this class at
     * run time, which triggers class initialization first. It cannot be used as a switch case
     * label or an annotation value.
     */
    public static final int onboarding_step1_ilust_mobile;

    /**
     * Each step number has a mobile and a tablet field. In the static block the mobile value is
     * the smaller of each pair by one, for example 2131231188 and 2131231189 for step 1.
     */
    public static final int onboarding_step1_ilust_tablet;

    public static final int onboarding_step2_ilust_mobile;

    public static final int onboarding_step2_ilust_tablet;

    public static final int onboarding_step3_ilust_mobile;

    public static final int onboarding_step3_ilust_tablet;

    public static final int onboarding_step4_ilust_mobile;

    public static final int onboarding_step4_ilust_tablet;

    /**
     * placeholder resumes declared values at 2131231200, five above the last static-block value
     * 2131231195; plus follows at 2131231201.
     */
    public static final int placeholder =
            2131231200;

    public static final int plus =
            2131231201;

    /**
     * The three tab names take the consecutive values 2131231218 to 2131231220, 17 above plus.
     * test_custom_background and the two tooltip_frame fields continue at 2131231221 to
     * 2131231223.
     */
    public static final int tab_indicator_default =
            2131231218;

    public static final int tab_indicator_selected =
            2131231219;

    public static final int tab_selector =
            2131231220;

    public static final int test_custom_background =
            2131231221;

    public static final int tooltip_frame_dark =
            2131231222;

    public static final int tooltip_frame_light =
            2131231223;

    /**
     * warning, at 2131231227, sits four above tooltip_frame_light and four below the first zs_
     * value.
     */
    public static final int warning =
            2131231227;

    /**
     * This starts the longest unbroken run after the opening one: 38 zs_ fields with values
     * 2131231231 through 2131231268.
     */
    public static final int zs_contact_leave_message =
            2131231231;

    public static final int zs_create_ticket_fab =
            2131231232;

    public static final int zs_help_conversations_icon_dark =
            2131231233;

    public static final int zs_help_conversations_icon_light =
            2131231234;

    public static final int zs_help_ic_expand_more =
            2131231235;

    public static final int zs_help_ic_expand_more_black_24dp =
            2131231236;

    public static final int zs_help_ic_list_dark =
            2131231237;

    public static final int zs_help_ic_list_light =
            2131231238;

    public static final int zs_help_separator =
            2131231239;

    public static final int zs_ic_thumb_down =
            2131231240;

    public static final int zs_ic_thumb_up =
            2131231241;

    public static final int zs_request_attachment_actionview_badge =
            2131231242;

    public static final int zs_request_attachment_carousel_button =
            2131231243;

    public static final int zs_request_attachments_indicator_counter_background =
            2131231244;

    public static final int zs_request_bubble_agent =
            2131231245;

    public static final int zs_request_bubble_user =
            2131231246;

    public static final int zs_request_carousel_remove_button =
            2131231247;

    public static final int zs_request_conversations_disabled_menu_ic_add_attachments =
            2131231248;

    public static final int zs_request_conversations_disabled_menu_ic_send =
            2131231249;

    public static final int zs_request_dropshadow =
            2131231250;

    public static final int zs_request_ic_attach_file =
            2131231251;

    public static final int zs_request_ic_delete =
            2131231252;

    public static final int zs_request_ic_retry =
            2131231253;

    public static final int zs_request_ic_send =
            2131231254;

    public static final int zs_request_icon_back =
            2131231255;

    public static final int zs_request_input_shadow =
            2131231256;

    public static final int zs_request_list_account_icon =
            2131231257;

    public static final int zs_request_list_empty_icon =
            2131231258;

    public static final int zs_request_list_gray_circle =
            2131231259;

    public static final int zs_request_toolbar_progress_bar =
            2131231260;

    public static final int zs_request_toolbar_shadow =
            2131231261;

    public static final int zs_toolbar_search_icon =
            2131231262;

    public static final int zs_toolbar_search_icon_disabled =
            2131231263;

    public static final int zs_toolbar_search_selector =
            2131231264;

    public static final int zs_vote_button_disabled_shadow =
            2131231265;

    public static final int zs_vote_button_enabled_shadow =
            2131231266;

    public static final int zs_vote_button_shadow_selector =
            2131231267;

    /**
     * Last zs_ value, 2131231268; the zui_ group starts 58 higher at 2131231326.
     */
    public static final int zs_zendesk_product_logo =
            2131231268;

    /**
     * The 21 zui_ fields take the consecutive values 2131231326 through 2131231346.
     */
    public static final int zui_avd_typing_indicator =
            2131231326;

    public static final int zui_background_agent_cell =
            2131231327;

    public static final int zui_background_attachments_indicator_counter =
            2131231328;

    public static final int zui_background_cell_articles_response_content =
            2131231329;

    public static final int zui_background_cell_articles_response_footer =
            2131231330;

    public static final int zui_background_cell_errored =
            2131231331;

    public static final int zui_background_cell_file =
            2131231332;

    public static final int zui_background_end_user_cell =
            2131231333;

    public static final int zui_background_progressbar =
            2131231334;

    public static final int zui_background_response_option =
            2131231335;

    public static final int zui_background_supplementary_label =
            2131231336;

    public static final int zui_background_typing_indicator_dot =
            2131231337;

    public static final int zui_ic_article =
            2131231338;

    public static final int zui_ic_attach_file =
            2131231339;

    public static final int zui_ic_back =
            2131231340;

    public static final int zui_ic_insert_drive_file =
            2131231341;

    public static final int zui_ic_send =
            2131231342;

    public static final int zui_ic_status_fail =
            2131231343;

    public static final int zui_ic_status_pending =
            2131231344;

    public static final int zui_ic_status_sent =
            2131231345;

    /**
     * Largest value in the table; a field appended after it would need a higher number to keep the
     * rising order.
     */
    public static final int zui_shadow_toolbar =
            2131231346;

    static {
        // Assigns the eight blank finals in their declared order, with values rising by one from
        // 2131231188 to 2131231195. Each field must be assigned exactly once on every path through
        // this block, so dropping an assignment or repeating one is a compile error. The block
        // runs once, during class initialization.
        onboarding_step1_ilust_mobile = 2131231188;
        onboarding_step1_ilust_tablet = 2131231189;
        onboarding_step2_ilust_mobile = 2131231190;
        onboarding_step2_ilust_tablet = 2131231191;
        onboarding_step3_ilust_mobile = 2131231192;
        onboarding_step3_ilust_tablet = 2131231193;
        onboarding_step4_ilust_mobile = 2131231194;
        // Last assignment; with it every blank final declared above has a value. 2131231195 stays
        // below placeholder's 2131231200, which keeps the table's rising order.
        onboarding_step4_ilust_tablet = 2131231195;
    }

    /**
     * Private and empty, so no instance can be made from outside; without it javac would add a
     * public no-argument constructor.
     */
    private DrawableResources() {
    }
}
