/*
 * Maps resource names to integer identifiers, with one nested holder for string entries and one
 * for drawable entries, so callers can use a field name in place of a raw number. There are no
 * methods; the only behaviour is class initialization, in which each holder's static block fills
 * the few blank final fields declared without a value. The compiler copies every other field's
 * value into each class that reads it, while the blank finals are read from their holder at run
 * time. Within each holder the values rise strictly in declaration order, counting the
 * static-block values at their declared positions, so no two fields in one holder share a value.
 */
package unnamed;

/**
 * The outer class declares no fields of its own and only groups the two nested holders. Because it
 * is final, it cannot be subclassed to add or shadow identifiers.
 */
public final class ResourceIds {

    /**
     * Every string identifier here has the high half 0x7f0f, while every drawable identifier has
     * 0x7f08, so a value from this holder can never equal one from the drawable holder. As a
     * static nested class, it is initialized independently of the outer class and of the drawable
     * holder, and that includes running its own static block.
     */
    public static final class StringResourceIds {
        /**
         * A constant field like this is copied into each caller when the caller compiles, so
         * changing a value here reaches callers only after they are recompiled. Such a field can
         * also be a switch case label or an annotation value, which the blank finals further down
         * cannot.
         */
        public static final int abc_action_bar_home_description = 0x7f0f001f;
        public static final int abc_action_bar_up_description = 0x7f0f0020;
        public static final int abc_action_menu_overflow_description = 0x7f0f0021;
        public static final int abc_action_mode_done = 0x7f0f0022;
        public static final int abc_activity_chooser_view_see_all = 0x7f0f0023;
        public static final int abc_activitychooserview_choose_application = 0x7f0f0024;
        public static final int abc_capital_off = 0x7f0f0025;
        public static final int abc_capital_on = 0x7f0f0026;
        /**
         * The twelve font-family entries from here through abc_font_family_title_material take
         * consecutive values 0x0027 to 0x0032.
         */
        public static final int abc_font_family_body_1_material = 0x7f0f0027;
        public static final int abc_font_family_body_2_material = 0x7f0f0028;
        public static final int abc_font_family_button_material = 0x7f0f0029;
        public static final int abc_font_family_caption_material = 0x7f0f002a;
        public static final int abc_font_family_display_1_material = 0x7f0f002b;
        public static final int abc_font_family_display_2_material = 0x7f0f002c;
        public static final int abc_font_family_display_3_material = 0x7f0f002d;
        public static final int abc_font_family_display_4_material = 0x7f0f002e;
        public static final int abc_font_family_headline_material = 0x7f0f002f;
        public static final int abc_font_family_menu_material = 0x7f0f0030;
        public static final int abc_font_family_subhead_material = 0x7f0f0031;
        public static final int abc_font_family_title_material = 0x7f0f0032;
        /**
         * The low half jumps from 0x0032 on the line above to 0x003d here. Numbering in this
         * holder is not contiguous, so code must not compute one identifier by adding an offset to
         * another across such a jump.
         */
        public static final int abc_search_hint = 0x7f0f003d;
        public static final int abc_searchview_description_clear = 0x7f0f003e;
        public static final int abc_searchview_description_query = 0x7f0f003f;
        public static final int abc_searchview_description_search = 0x7f0f0040;
        public static final int abc_searchview_description_submit = 0x7f0f0041;
        public static final int abc_searchview_description_voice = 0x7f0f0042;
        public static final int abc_shareactionprovider_share_with = 0x7f0f0043;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0f0044;
        public static final int abc_toolbar_collapse_description = 0x7f0f0045;
        /**
         * The numbering jumps again, from 0x0045 to 0x00cd. From here to
         * mr_controller_volume_slider the values form an unbroken run 0x00cd to 0x00df only once
         * the static-block values for the two blank finals inside that range are counted.
         */
        public static final int mr_button_content_description = 0x7f0f00cd;
        public static final int mr_cast_button_connected = 0x7f0f00ce;
        public static final int mr_cast_button_connecting = 0x7f0f00cf;
        public static final int mr_cast_button_disconnected = 0x7f0f00d0;
        public static final int mr_chooser_searching = 0x7f0f00d1;
        public static final int mr_chooser_title = 0x7f0f00d2;
        public static final int mr_controller_album_art = 0x7f0f00d3;
        public static final int mr_controller_casting_screen = 0x7f0f00d4;
        public static final int mr_controller_close_description = 0x7f0f00d5;
        /**
         * This is a blank final: it has no initializer and gets 0x7f0f00d6 from the static block,
         * which fills the hole between 0x00d5 above and 0x00d7 below. Every read goes through the
         * field at run time, and the first read forces StringResourceIds to initialize.
         */
        public static final int mr_controller_collapse_group;
        public static final int mr_controller_disconnect = 0x7f0f00d7;
        /**
         * Also a blank final; the static block gives it 0x7f0f00d8, between
         * mr_controller_disconnect at 0x00d7 and mr_controller_no_info_available at 0x00d9.
         */
        public static final int mr_controller_expand_group;
        public static final int mr_controller_no_info_available = 0x7f0f00d9;
        public static final int mr_controller_no_media_selected = 0x7f0f00da;
        public static final int mr_controller_pause = 0x7f0f00db;
        public static final int mr_controller_play = 0x7f0f00dc;
        public static final int mr_controller_stop = 0x7f0f00dd;
        public static final int mr_controller_stop_casting = 0x7f0f00de;
        public static final int mr_controller_volume_slider = 0x7f0f00df;
        /**
         * A blank final whose static-block value 0x7f0f00e0 comes directly after
         * mr_controller_volume_slider at 0x00df.
         */
        public static final int mr_system_route_name;
        /**
         * A blank final given 0x7f0f00e1 by the static block, one above mr_system_route_name. That
         * is the last value of the unbroken run.
         */
        public static final int mr_user_route_category_name;
        /**
         * After 0x00e1 the numbering jumps to 0x00fa here and then to 0x0106 on the next line,
         * which is the highest string value in the holder.
         */
        public static final int search_menu_title = 0x7f0f00fa;
        public static final int status_bar_notification_info_overflow = 0x7f0f0106;

        // Assigned at class initialization, so these are not compile-time constants.
        static {
            // Java requires each blank static final to be assigned exactly once in this block.
            // Removing one of these assignments, or assigning a field twice, is a compile error.
            // Each value sits between its neighbouring constants, so the ascending order and the
            // lack of duplicates still hold.
            mr_controller_collapse_group = 0x7f0f00d6;
            mr_controller_expand_group = 0x7f0f00d8;
            mr_system_route_name = 0x7f0f00e0;
            // Class initialization runs to completion before any thread can use the class. Any
            // reader of these four fields therefore sees the assigned values and never the default
            // zero.
            mr_user_route_category_name = 0x7f0f00e1;
        }
    }

    /**
     * The drawable holder follows the same rules as the string holder. Its constants are copied
     * into callers, its two blank finals are set in its own static block, and its values rise
     * strictly from 0x7f080007 to 0x7f080308 in declaration order.
     */
    public static final class DrawableResourceIds {
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
        public static final int abc_action_bar_item_background_material = 0x7f080008;
        public static final int abc_btn_borderless_material = 0x7f080009;
        public static final int abc_btn_check_material = 0x7f08000a;
        /**
         * The two frames listed here, 000 and 015, sit at consecutive values 0x000b and 0x000c
         * even though their numeric suffixes differ by fifteen, so a frame's number cannot be
         * added to a base value to find its identifier.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
        public static final int abc_btn_colored_material = 0x7f08000d;
        public static final int abc_btn_default_mtrl_shape = 0x7f08000e;
        public static final int abc_btn_radio_material = 0x7f08000f;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080010;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080011;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080012;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080013;
        public static final int abc_cab_background_internal_bg = 0x7f080014;
        public static final int abc_cab_background_top_material = 0x7f080015;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f080016;
        public static final int abc_control_background_material = 0x7f080017;
        public static final int abc_dialog_material_background = 0x7f080018;
        public static final int abc_edit_text_material = 0x7f080019;
        public static final int abc_ic_ab_back_material = 0x7f08001a;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001b;
        public static final int abc_ic_clear_material = 0x7f08001c;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001d;
        public static final int abc_ic_go_search_api_material = 0x7f08001e;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001f;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080020;
        public static final int abc_ic_menu_overflow_material = 0x7f080021;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080022;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080023;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080024;
        public static final int abc_ic_search_api_material = 0x7f080025;
        public static final int abc_ic_star_black_16dp = 0x7f080026;
        public static final int abc_ic_star_black_36dp = 0x7f080027;
        public static final int abc_ic_star_black_48dp = 0x7f080028;
        public static final int abc_ic_star_half_black_16dp = 0x7f080029;
        public static final int abc_ic_star_half_black_36dp = 0x7f08002a;
        public static final int abc_ic_star_half_black_48dp = 0x7f08002b;
        public static final int abc_ic_voice_search_api_material = 0x7f08002c;
        public static final int abc_item_background_holo_dark = 0x7f08002d;
        public static final int abc_item_background_holo_light = 0x7f08002e;
        /**
         * Value 0x7f08002f is skipped: abc_item_background_holo_light above ends at 0x002e, and
         * this entry starts at 0x0030.
         */
        public static final int abc_list_divider_mtrl_alpha = 0x7f080030;
        public static final int abc_list_focused_holo = 0x7f080031;
        public static final int abc_list_longpressed_holo = 0x7f080032;
        public static final int abc_list_pressed_holo_dark = 0x7f080033;
        public static final int abc_list_pressed_holo_light = 0x7f080034;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;
        public static final int abc_list_selector_disabled_holo_light = 0x7f080038;
        public static final int abc_list_selector_holo_dark = 0x7f080039;
        public static final int abc_list_selector_holo_light = 0x7f08003a;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;
        public static final int abc_popup_background_mtrl_mult = 0x7f08003c;
        public static final int abc_ratingbar_indicator_material = 0x7f08003d;
        public static final int abc_ratingbar_material = 0x7f08003e;
        public static final int abc_ratingbar_small_material = 0x7f08003f;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080040;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080041;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080042;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080043;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f080044;
        public static final int abc_seekbar_thumb_material = 0x7f080045;
        public static final int abc_seekbar_tick_mark_material = 0x7f080046;
        public static final int abc_seekbar_track_material = 0x7f080047;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;
        public static final int abc_spinner_textfield_background_material = 0x7f080049;
        public static final int abc_switch_thumb_material = 0x7f08004a;
        public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;
        public static final int abc_tab_indicator_material = 0x7f08004c;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;
        public static final int abc_text_cursor_material = 0x7f08004e;
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004f;
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f080050;
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080051;
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080052;
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080053;
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f080054;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f080055;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f080056;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080057;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080058;
        public static final int abc_textfield_search_material = 0x7f080059;
        public static final int abc_vector_test = 0x7f08005a;
        /**
         * The numbering jumps from 0x005a to 0x010c. The ic_ entries that follow reach 0x01c7,
         * with further gaps after the group frames and after ic_mr_button_grey.
         */
        public static final int ic_audiotrack_dark = 0x7f08010c;
        public static final int ic_audiotrack_light = 0x7f08010d;
        public static final int ic_dialog_close_dark = 0x7f08010e;
        public static final int ic_dialog_close_light = 0x7f08010f;
        /**
         * Sixteen frames numbered 00 to 15 take consecutive values, so frame n is 0x7f080110 plus
         * n. For example, n = 15 gives 0x7f08011f, which is the value of ic_group_collapse_15.
         */
        public static final int ic_group_collapse_00 = 0x7f080110;
        public static final int ic_group_collapse_01 = 0x7f080111;
        public static final int ic_group_collapse_02 = 0x7f080112;
        public static final int ic_group_collapse_03 = 0x7f080113;
        public static final int ic_group_collapse_04 = 0x7f080114;
        public static final int ic_group_collapse_05 = 0x7f080115;
        public static final int ic_group_collapse_06 = 0x7f080116;
        public static final int ic_group_collapse_07 = 0x7f080117;
        public static final int ic_group_collapse_08 = 0x7f080118;
        public static final int ic_group_collapse_09 = 0x7f080119;
        public static final int ic_group_collapse_10 = 0x7f08011a;
        public static final int ic_group_collapse_11 = 0x7f08011b;
        public static final int ic_group_collapse_12 = 0x7f08011c;
        public static final int ic_group_collapse_13 = 0x7f08011d;
        public static final int ic_group_collapse_14 = 0x7f08011e;
        public static final int ic_group_collapse_15 = 0x7f08011f;
        /**
         * The expand frames start one past the last collapse frame, so frame n is 0x7f080120 plus
         * n. For example, n = 12 gives 0x7f08012c, matching ic_group_expand_12.
         */
        public static final int ic_group_expand_00 = 0x7f080120;
        public static final int ic_group_expand_01 = 0x7f080121;
        public static final int ic_group_expand_02 = 0x7f080122;
        public static final int ic_group_expand_03 = 0x7f080123;
        public static final int ic_group_expand_04 = 0x7f080124;
        public static final int ic_group_expand_05 = 0x7f080125;
        public static final int ic_group_expand_06 = 0x7f080126;
        public static final int ic_group_expand_07 = 0x7f080127;
        public static final int ic_group_expand_08 = 0x7f080128;
        public static final int ic_group_expand_09 = 0x7f080129;
        public static final int ic_group_expand_10 = 0x7f08012a;
        public static final int ic_group_expand_11 = 0x7f08012b;
        public static final int ic_group_expand_12 = 0x7f08012c;
        public static final int ic_group_expand_13 = 0x7f08012d;
        public static final int ic_group_expand_14 = 0x7f08012e;
        public static final int ic_group_expand_15 = 0x7f08012f;
        /**
         * A gap from 0x012f to 0x0133 follows the last expand frame. The six media icons after it
         * take consecutive values up to 0x0138.
         */
        public static final int ic_media_pause_dark = 0x7f080133;
        public static final int ic_media_pause_light = 0x7f080134;
        public static final int ic_media_play_dark = 0x7f080135;
        public static final int ic_media_play_light = 0x7f080136;
        public static final int ic_media_stop_dark = 0x7f080137;
        public static final int ic_media_stop_light = 0x7f080138;
        /**
         * Connected frames 00 to 30 alternate dark then light, so dark frame n is 0x7f080139 plus
         * 2n and its light partner is one higher. For n = 5, 0x139 + 10 = 0x143, the value of
         * ic_mr_button_connected_05_dark, and the light one is 0x144. The 31 pairs fill 62 values,
         * 0x0139 to 0x0176.
         */
        public static final int ic_mr_button_connected_00_dark = 0x7f080139;
        public static final int ic_mr_button_connected_00_light = 0x7f08013a;
        public static final int ic_mr_button_connected_01_dark = 0x7f08013b;
        public static final int ic_mr_button_connected_01_light = 0x7f08013c;
        public static final int ic_mr_button_connected_02_dark = 0x7f08013d;
        public static final int ic_mr_button_connected_02_light = 0x7f08013e;
        public static final int ic_mr_button_connected_03_dark = 0x7f08013f;
        public static final int ic_mr_button_connected_03_light = 0x7f080140;
        public static final int ic_mr_button_connected_04_dark = 0x7f080141;
        public static final int ic_mr_button_connected_04_light = 0x7f080142;
        public static final int ic_mr_button_connected_05_dark = 0x7f080143;
        public static final int ic_mr_button_connected_05_light = 0x7f080144;
        public static final int ic_mr_button_connected_06_dark = 0x7f080145;
        public static final int ic_mr_button_connected_06_light = 0x7f080146;
        public static final int ic_mr_button_connected_07_dark = 0x7f080147;
        public static final int ic_mr_button_connected_07_light = 0x7f080148;
        public static final int ic_mr_button_connected_08_dark = 0x7f080149;
        public static final int ic_mr_button_connected_08_light = 0x7f08014a;
        public static final int ic_mr_button_connected_09_dark = 0x7f08014b;
        public static final int ic_mr_button_connected_09_light = 0x7f08014c;
        public static final int ic_mr_button_connected_10_dark = 0x7f08014d;
        public static final int ic_mr_button_connected_10_light = 0x7f08014e;
        public static final int ic_mr_button_connected_11_dark = 0x7f08014f;
        public static final int ic_mr_button_connected_11_light = 0x7f080150;
        public static final int ic_mr_button_connected_12_dark = 0x7f080151;
        public static final int ic_mr_button_connected_12_light = 0x7f080152;
        public static final int ic_mr_button_connected_13_dark = 0x7f080153;
        public static final int ic_mr_button_connected_13_light = 0x7f080154;
        public static final int ic_mr_button_connected_14_dark = 0x7f080155;
        public static final int ic_mr_button_connected_14_light = 0x7f080156;
        public static final int ic_mr_button_connected_15_dark = 0x7f080157;
        public static final int ic_mr_button_connected_15_light = 0x7f080158;
        public static final int ic_mr_button_connected_16_dark = 0x7f080159;
        public static final int ic_mr_button_connected_16_light = 0x7f08015a;
        public static final int ic_mr_button_connected_17_dark = 0x7f08015b;
        public static final int ic_mr_button_connected_17_light = 0x7f08015c;
        public static final int ic_mr_button_connected_18_dark = 0x7f08015d;
        public static final int ic_mr_button_connected_18_light = 0x7f08015e;
        public static final int ic_mr_button_connected_19_dark = 0x7f08015f;
        public static final int ic_mr_button_connected_19_light = 0x7f080160;
        public static final int ic_mr_button_connected_20_dark = 0x7f080161;
        public static final int ic_mr_button_connected_20_light = 0x7f080162;
        public static final int ic_mr_button_connected_21_dark = 0x7f080163;
        public static final int ic_mr_button_connected_21_light = 0x7f080164;
        public static final int ic_mr_button_connected_22_dark = 0x7f080165;
        public static final int ic_mr_button_connected_22_light = 0x7f080166;
        public static final int ic_mr_button_connected_23_dark = 0x7f080167;
        public static final int ic_mr_button_connected_23_light = 0x7f080168;
        public static final int ic_mr_button_connected_24_dark = 0x7f080169;
        public static final int ic_mr_button_connected_24_light = 0x7f08016a;
        public static final int ic_mr_button_connected_25_dark = 0x7f08016b;
        public static final int ic_mr_button_connected_25_light = 0x7f08016c;
        public static final int ic_mr_button_connected_26_dark = 0x7f08016d;
        public static final int ic_mr_button_connected_26_light = 0x7f08016e;
        public static final int ic_mr_button_connected_27_dark = 0x7f08016f;
        public static final int ic_mr_button_connected_27_light = 0x7f080170;
        public static final int ic_mr_button_connected_28_dark = 0x7f080171;
        public static final int ic_mr_button_connected_28_light = 0x7f080172;
        public static final int ic_mr_button_connected_29_dark = 0x7f080173;
        public static final int ic_mr_button_connected_29_light = 0x7f080174;
        public static final int ic_mr_button_connected_30_dark = 0x7f080175;
        public static final int ic_mr_button_connected_30_light = 0x7f080176;
        /**
         * Connecting frames begin at 0x0177, one past the last connected frame, and use the same
         * dark-then-light pairing. Dark frame n is 0x7f080177 plus 2n, so n = 10 gives 0x018b,
         * matching ic_mr_button_connecting_10_dark. The light frame for 30 ends the run at 0x01b4.
         */
        public static final int ic_mr_button_connecting_00_dark = 0x7f080177;
        public static final int ic_mr_button_connecting_00_light = 0x7f080178;
        public static final int ic_mr_button_connecting_01_dark = 0x7f080179;
        public static final int ic_mr_button_connecting_01_light = 0x7f08017a;
        public static final int ic_mr_button_connecting_02_dark = 0x7f08017b;
        public static final int ic_mr_button_connecting_02_light = 0x7f08017c;
        public static final int ic_mr_button_connecting_03_dark = 0x7f08017d;
        public static final int ic_mr_button_connecting_03_light = 0x7f08017e;
        public static final int ic_mr_button_connecting_04_dark = 0x7f08017f;
        public static final int ic_mr_button_connecting_04_light = 0x7f080180;
        public static final int ic_mr_button_connecting_05_dark = 0x7f080181;
        public static final int ic_mr_button_connecting_05_light = 0x7f080182;
        public static final int ic_mr_button_connecting_06_dark = 0x7f080183;
        public static final int ic_mr_button_connecting_06_light = 0x7f080184;
        public static final int ic_mr_button_connecting_07_dark = 0x7f080185;
        public static final int ic_mr_button_connecting_07_light = 0x7f080186;
        public static final int ic_mr_button_connecting_08_dark = 0x7f080187;
        public static final int ic_mr_button_connecting_08_light = 0x7f080188;
        public static final int ic_mr_button_connecting_09_dark = 0x7f080189;
        public static final int ic_mr_button_connecting_09_light = 0x7f08018a;
        public static final int ic_mr_button_connecting_10_dark = 0x7f08018b;
        public static final int ic_mr_button_connecting_10_light = 0x7f08018c;
        public static final int ic_mr_button_connecting_11_dark = 0x7f08018d;
        public static final int ic_mr_button_connecting_11_light = 0x7f08018e;
        public static final int ic_mr_button_connecting_12_dark = 0x7f08018f;
        public static final int ic_mr_button_connecting_12_light = 0x7f080190;
        public static final int ic_mr_button_connecting_13_dark = 0x7f080191;
        public static final int ic_mr_button_connecting_13_light = 0x7f080192;
        public static final int ic_mr_button_connecting_14_dark = 0x7f080193;
        public static final int ic_mr_button_connecting_14_light = 0x7f080194;
        public static final int ic_mr_button_connecting_15_dark = 0x7f080195;
        public static final int ic_mr_button_connecting_15_light = 0x7f080196;
        public static final int ic_mr_button_connecting_16_dark = 0x7f080197;
        public static final int ic_mr_button_connecting_16_light = 0x7f080198;
        public static final int ic_mr_button_connecting_17_dark = 0x7f080199;
        public static final int ic_mr_button_connecting_17_light = 0x7f08019a;
        public static final int ic_mr_button_connecting_18_dark = 0x7f08019b;
        public static final int ic_mr_button_connecting_18_light = 0x7f08019c;
        public static final int ic_mr_button_connecting_19_dark = 0x7f08019d;
        public static final int ic_mr_button_connecting_19_light = 0x7f08019e;
        public static final int ic_mr_button_connecting_20_dark = 0x7f08019f;
        public static final int ic_mr_button_connecting_20_light = 0x7f0801a0;
        public static final int ic_mr_button_connecting_21_dark = 0x7f0801a1;
        public static final int ic_mr_button_connecting_21_light = 0x7f0801a2;
        public static final int ic_mr_button_connecting_22_dark = 0x7f0801a3;
        public static final int ic_mr_button_connecting_22_light = 0x7f0801a4;
        public static final int ic_mr_button_connecting_23_dark = 0x7f0801a5;
        public static final int ic_mr_button_connecting_23_light = 0x7f0801a6;
        public static final int ic_mr_button_connecting_24_dark = 0x7f0801a7;
        public static final int ic_mr_button_connecting_24_light = 0x7f0801a8;
        public static final int ic_mr_button_connecting_25_dark = 0x7f0801a9;
        public static final int ic_mr_button_connecting_25_light = 0x7f0801aa;
        public static final int ic_mr_button_connecting_26_dark = 0x7f0801ab;
        public static final int ic_mr_button_connecting_26_light = 0x7f0801ac;
        public static final int ic_mr_button_connecting_27_dark = 0x7f0801ad;
        public static final int ic_mr_button_connecting_27_light = 0x7f0801ae;
        public static final int ic_mr_button_connecting_28_dark = 0x7f0801af;
        public static final int ic_mr_button_connecting_28_light = 0x7f0801b0;
        public static final int ic_mr_button_connecting_29_dark = 0x7f0801b1;
        public static final int ic_mr_button_connecting_29_light = 0x7f0801b2;
        public static final int ic_mr_button_connecting_30_dark = 0x7f0801b3;
        public static final int ic_mr_button_connecting_30_light = 0x7f0801b4;
        /**
         * The single icons from here through ic_mr_button_grey continue straight on from the frame
         * block, taking 0x01b5 to 0x01b9.
         */
        public static final int ic_mr_button_disabled_dark = 0x7f0801b5;
        public static final int ic_mr_button_disabled_light = 0x7f0801b6;
        public static final int ic_mr_button_disconnected_dark = 0x7f0801b7;
        public static final int ic_mr_button_disconnected_light = 0x7f0801b8;
        public static final int ic_mr_button_grey = 0x7f0801b9;
        /**
         * A gap from 0x01b9 to 0x01c2 comes before these six volume-type icons, which are
         * consecutive up to 0x01c7.
         */
        public static final int ic_vol_type_speaker_dark = 0x7f0801c2;
        public static final int ic_vol_type_speaker_group_dark = 0x7f0801c3;
        public static final int ic_vol_type_speaker_group_light = 0x7f0801c4;
        public static final int ic_vol_type_speaker_light = 0x7f0801c5;
        public static final int ic_vol_type_tv_dark = 0x7f0801c6;
        public static final int ic_vol_type_tv_light = 0x7f0801c7;
        /**
         * The numbering jumps from 0x01c7 to 0x0200. The mr_ entries from here run without a break
         * through 0x0213 once the two static-block values are counted.
         */
        public static final int mr_button_connected_dark = 0x7f080200;
        public static final int mr_button_connected_light = 0x7f080201;
        public static final int mr_button_connecting_dark = 0x7f080202;
        public static final int mr_button_connecting_light = 0x7f080203;
        public static final int mr_button_dark = 0x7f080204;
        public static final int mr_button_light = 0x7f080205;
        public static final int mr_dialog_close_dark = 0x7f080206;
        public static final int mr_dialog_close_light = 0x7f080207;
        public static final int mr_dialog_material_background_dark = 0x7f080208;
        public static final int mr_dialog_material_background_light = 0x7f080209;
        /**
         * A blank final to which the static block assigns 0x7f08020a, the slot just after
         * mr_dialog_material_background_light at 0x0209. Reading it initializes
         * DrawableResourceIds, and it cannot be used as a switch case label.
         */
        public static final int mr_group_collapse;
        /**
         * A blank final given 0x7f08020b, one below mr_media_pause_dark at 0x020c.
         */
        public static final int mr_group_expand;
        public static final int mr_media_pause_dark = 0x7f08020c;
        public static final int mr_media_pause_light = 0x7f08020d;
        public static final int mr_media_play_dark = 0x7f08020e;
        public static final int mr_media_play_light = 0x7f08020f;
        public static final int mr_media_stop_dark = 0x7f080210;
        public static final int mr_media_stop_light = 0x7f080211;
        public static final int mr_vol_type_audiotrack_dark = 0x7f080212;
        public static final int mr_vol_type_audiotrack_light = 0x7f080213;
        /**
         * A gap from 0x0213 to 0x0222. The twelve notification entries from here are consecutive
         * up to 0x022d.
         */
        public static final int notification_action_background = 0x7f080222;
        public static final int notification_bg = 0x7f080223;
        public static final int notification_bg_low = 0x7f080224;
        public static final int notification_bg_low_normal = 0x7f080225;
        public static final int notification_bg_low_pressed = 0x7f080226;
        public static final int notification_bg_normal = 0x7f080227;
        public static final int notification_bg_normal_pressed = 0x7f080228;
        public static final int notification_icon_background = 0x7f080229;
        public static final int notification_template_icon_bg = 0x7f08022a;
        public static final int notification_template_icon_low_bg = 0x7f08022b;
        public static final int notification_tile_bg = 0x7f08022c;
        public static final int notify_panel_notification_icon_bg = 0x7f08022d;
        /**
         * The last jump, from 0x022d to 0x0307. These two entries hold the highest drawable values
         * in the holder.
         */
        public static final int tooltip_frame_dark = 0x7f080307;
        public static final int tooltip_frame_light = 0x7f080308;

        // Assigned at class initialization, so these are not compile-time constants.
        static {
            // Each of the two blank finals must be assigned exactly once here. The block runs only
            // on the first active use of DrawableResourceIds, and reading one of the holder's
            // constant fields does not trigger it, because that value was already copied into the
            // caller.
            mr_group_collapse = 0x7f08020a;
            // This value keeps the holder ascending: 0x020b sits between mr_group_collapse at
            // 0x020a and mr_media_pause_dark at 0x020c.
            mr_group_expand = 0x7f08020b;
        }
    }
}
