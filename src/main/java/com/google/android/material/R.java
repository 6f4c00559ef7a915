package com.google.android.material;

public final class R {
    /**
     * Holds named int constants whose values rise in declaration order and are all distinct. For
     * example, abc_ab_share_pack_mtrl_alpha is 2131230726 and abc_action_bar_item_background_material
     * is 2131230727. Nothing in this class depends on the values being contiguous, so gaps such as the
     * one after design_snackbar_background are allowed.
     */
    public static final class drawable {
        /**
         * A field initialized in its declaration is a compile-time constant, so other classes may hold
         * their own copy of the value. A change here reaches those classes only after they are
         * recompiled.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_material = 2131230766;
        public static final int abc_list_divider_mtrl_alpha = 2131230767;
        public static final int abc_list_focused_holo = 2131230768;
        public static final int abc_list_longpressed_holo = 2131230769;
        public static final int abc_list_pressed_holo_dark = 2131230770;
        public static final int abc_list_pressed_holo_light = 2131230771;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
        public static final int abc_list_selector_background_transition_holo_light = 2131230773;
        public static final int abc_list_selector_disabled_holo_dark = 2131230774;
        public static final int abc_list_selector_disabled_holo_light = 2131230775;
        public static final int abc_list_selector_holo_dark = 2131230776;
        public static final int abc_list_selector_holo_light = 2131230777;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
        public static final int abc_popup_background_mtrl_mult = 2131230779;
        public static final int abc_ratingbar_indicator_material = 2131230780;
        public static final int abc_ratingbar_material = 2131230781;
        public static final int abc_ratingbar_small_material = 2131230782;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
        public static final int abc_seekbar_thumb_material = 2131230788;
        public static final int abc_seekbar_tick_mark_material = 2131230789;
        public static final int abc_seekbar_track_material = 2131230790;
        public static final int abc_spinner_mtrl_am_alpha = 2131230791;
        public static final int abc_spinner_textfield_background_material = 2131230792;
        public static final int abc_switch_thumb_material = 2131230793;
        public static final int abc_switch_track_mtrl_alpha = 2131230794;
        public static final int abc_tab_indicator_material = 2131230795;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
        public static final int abc_text_cursor_material = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
        public static final int abc_textfield_default_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
        public static final int abc_textfield_search_material = 2131230808;
        public static final int abc_vector_test = 2131230809;
        public static final int avd_hide_password = 2131230810;
        public static final int avd_show_password = 2131230811;
        public static final int design_bottom_navigation_item_background = 2131230812;
        public static final int design_fab_background = 2131230813;
        public static final int design_ic_visibility = 2131230814;
        public static final int design_ic_visibility_off = 2131230815;
        public static final int design_password_eye = 2131230816;
        public static final int design_snackbar_background = 2131230817;
        public static final int ic_mtrl_chip_checked_black = 2131230868;
        public static final int ic_mtrl_chip_checked_circle = 2131230869;
        public static final int ic_mtrl_chip_close_circle = 2131230870;
        public static final int mtrl_snackbar_background = 2131230902;
        public static final int mtrl_tabs_default_indicator = 2131230903;
        /**
         * Declared blank and assigned in the static block, so this field is not a compile-time
         * constant. Other classes read it from this class at run time instead of holding a copy. It
         * also cannot serve as a case label in a switch.
         */
        public static final int navigation_empty_icon;
        public static final int notification_action_background = 2131230905;
        public static final int notification_bg = 2131230906;
        public static final int notification_bg_low = 2131230907;
        public static final int notification_bg_low_normal = 2131230908;
        public static final int notification_bg_low_pressed = 2131230909;
        public static final int notification_bg_normal = 2131230910;
        public static final int notification_bg_normal_pressed = 2131230911;
        public static final int notification_icon_background = 2131230912;
        public static final int notification_template_icon_bg = 2131230913;
        public static final int notification_template_icon_low_bg = 2131230914;
        public static final int notification_tile_bg = 2131230915;
        public static final int notify_panel_notification_icon_bg = 2131230916;
        public static final int tooltip_frame_dark = 2131230930;
        public static final int tooltip_frame_light = 2131230931;

        static {
            // A blank static final must be assigned exactly once during class initialization, or
            // compilation fails. 2131230904 sits between mtrl_tabs_default_indicator (2131230903) and
            // notification_action_background (2131230905), which keeps the ascending order.
            navigation_empty_icon = 2131230904;
        }
    }

    /**
     * Values are distinct and rise in declaration order. For example, action_bar is 2131296265 and
     * action_bar_activity_content is 2131296266. Gaps such as the one after action_context_bar carry
     * no rule here.
     */
    public static final class id {
        /**
         * Fields initialized in their declaration are compile-time constants that other classes may
         * copy at compile time. A change here reaches those classes only after they are recompiled.
         */
        public static final int action_bar = 2131296265;
        public static final int action_bar_activity_content = 2131296266;
        public static final int action_bar_container = 2131296267;
        public static final int action_bar_root = 2131296268;
        public static final int action_bar_spinner = 2131296269;
        public static final int action_bar_subtitle = 2131296270;
        public static final int action_bar_title = 2131296271;
        public static final int action_container = 2131296272;
        public static final int action_context_bar = 2131296273;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296276;
        public static final int action_menu_divider = 2131296279;
        public static final int action_menu_presenter = 2131296280;
        public static final int action_mode_bar = 2131296281;
        public static final int action_mode_bar_stub = 2131296282;
        public static final int action_mode_close_button = 2131296283;
        public static final int action_text = 2131296302;
        public static final int actions = 2131296303;
        public static final int activity_chooser_view_content = 2131296304;
        public static final int add = 2131296305;
        public static final int alertTitle = 2131296316;
        public static final int async = 2131296319;
        public static final int auto = 2131296320;
        public static final int blocking = 2131296323;
        public static final int bottom = 2131296324;
        public static final int buttonPanel = 2131296342;
        public static final int center = 2131296344;
        public static final int checkbox = 2131296348;
        public static final int chronometer = 2131296349;
        public static final int container = 2131296376;
        public static final int content = 2131296377;
        public static final int contentPanel = 2131296378;
        public static final int coordinator = 2131296379;
        public static final int custom = 2131296388;
        public static final int customPanel = 2131296389;
        public static final int decor_content_parent = 2131296390;
        public static final int default_activity_button = 2131296391;
        public static final int design_bottom_sheet = 2131296392;
        public static final int design_menu_item_action_area = 2131296393;
        /**
         * This field and the next are left blank and set in the static block. They are therefore read
         * at run time rather than copied, and they cannot be used as switch case labels.
         */
        public static final int design_menu_item_action_area_stub;
        public static final int design_menu_item_text;
        public static final int design_navigation_view = 2131296396;
        public static final int edit_query = 2131296402;
        public static final int end = 2131296404;
        public static final int expand_activities_button = 2131296412;
        public static final int expanded_menu = 2131296413;
        public static final int fill = 2131296414;
        public static final int filled = 2131296417;
        public static final int fixed = 2131296418;
        public static final int forever = 2131296419;
        public static final int ghost_view = 2131296420;
        public static final int group_divider = 2131296422;
        public static final int home = 2131296425;
        public static final int icon = 2131296427;
        public static final int icon_group = 2131296428;
        public static final int image = 2131296430;
        public static final int info = 2131296435;
        public static final int italic = 2131296437;
        public static final int item_touch_helper_previous_elevation = 2131296438;
        public static final int labeled = 2131296439;
        public static final int largeLabel = 2131296442;
        public static final int left = 2131296449;
        public static final int line1 = 2131296450;
        public static final int line3 = 2131296451;
        public static final int listMode = 2131296453;
        public static final int list_item = 2131296454;
        public static final int masked = 2131296468;
        public static final int message = 2131296476;
        public static final int mini = 2131296478;
        /**
         * Blank like the fields above; it is assigned in the static block.
         */
        public static final int mtrl_child_content_container;
        public static final int mtrl_internal_children_alpha_tag;
        public static final int multiply = 2131296493;
        public static final int navigation_header_container = 2131296509;
        public static final int none = 2131296511;
        public static final int normal = 2131296512;
        public static final int notification_background = 2131296513;
        public static final int notification_main_column = 2131296514;
        public static final int notification_main_column_container = 2131296515;
        public static final int outline = 2131296516;
        public static final int parallax = 2131296519;
        public static final int parentPanel = 2131296521;
        public static final int parent_matrix = 2131296522;
        public static final int pin = 2131296585;
        public static final int progress_circular = 2131296593;
        public static final int progress_horizontal = 2131296594;
        public static final int radio = 2131296595;
        public static final int right = 2131296642;
        public static final int right_icon = 2131296644;
        public static final int right_side = 2131296645;
        public static final int save_image_matrix = 2131296692;
        public static final int save_non_transition_alpha = 2131296693;
        public static final int save_scale_type = 2131296694;
        public static final int screen = 2131296695;
        public static final int scrollIndicatorDown = 2131296697;
        public static final int scrollIndicatorUp = 2131296698;
        public static final int scrollView = 2131296699;
        public static final int scrollable = 2131296700;
        public static final int search_badge = 2131296704;
        public static final int search_bar = 2131296705;
        public static final int search_button = 2131296706;
        public static final int search_close_btn = 2131296707;
        public static final int search_edit_frame = 2131296708;
        public static final int search_go_btn = 2131296709;
        public static final int search_mag_icon = 2131296710;
        public static final int search_plate = 2131296711;
        public static final int search_src_text = 2131296712;
        public static final int search_voice_btn = 2131296713;
        public static final int select_dialog_listview = 2131296714;
        public static final int selected = 2131296715;
        public static final int shortcut = 2131296716;
        public static final int smallLabel = 2131296720;
        /**
         * Blank like the fields above; it is assigned in the static block.
         */
        public static final int snackbar_action;
        public static final int snackbar_text;
        public static final int spacer = 2131296725;
        public static final int split_action_bar = 2131296734;
        public static final int src_atop = 2131296737;
        public static final int src_in = 2131296738;
        public static final int src_over = 2131296739;
        public static final int start = 2131296741;
        public static final int stretch = 2131296743;
        public static final int submenuarrow = 2131296744;
        public static final int submit_area = 2131296745;
        public static final int tabMode = 2131296750;
        public static final int tag_transition_group = 2131296758;
        public static final int tag_unhandled_key_event_manager = 2131296759;
        public static final int tag_unhandled_key_listeners = 2131296760;
        public static final int text = 2131296761;
        public static final int text2 = 2131296762;
        public static final int textSpacerNoButtons = 2131296765;
        public static final int textSpacerNoTitle = 2131296766;
        public static final int text_input_password_toggle = 2131296777;
        /**
         * These three blank fields are assigned in the static block.
         */
        public static final int textinput_counter;
        public static final int textinput_error;
        public static final int textinput_helper_text;
        public static final int time = 2131296781;
        public static final int title = 2131296782;
        public static final int titleDividerNoCustom = 2131296783;
        public static final int title_template = 2131296784;
        public static final int top = 2131296844;
        public static final int topPanel = 2131296845;
        public static final int touch_outside = 2131296846;
        public static final int transition_current_scene = 2131296847;
        public static final int transition_layout_save = 2131296848;
        public static final int transition_position = 2131296849;
        public static final int transition_scene_layoutid_cache = 2131296850;
        public static final int transition_transform = 2131296851;
        public static final int uniform = 2131296888;
        public static final int unlabeled = 2131296889;
        public static final int up = 2131296890;
        public static final int view_offset_helper = 2131296893;
        public static final int visible = 2131296894;
        public static final int wrap_content = 2131296897;

        static {
            // Each of the nine blank fields must be assigned exactly once here, or compilation fails.
            // The values keep the ascending order. For example, 2131296394 and 2131296395 fall between
            // design_menu_item_action_area (2131296393) and design_navigation_view (2131296396).
            design_menu_item_action_area_stub = 2131296394;
            design_menu_item_text = 2131296395;
            mtrl_child_content_container = 2131296491;
            mtrl_internal_children_alpha_tag = 2131296492;
            snackbar_action = 2131296721;
            snackbar_text = 2131296722;
            textinput_counter = 2131296778;
            textinput_error = 2131296779;
            textinput_helper_text = 2131296780;
        }
    }
}
