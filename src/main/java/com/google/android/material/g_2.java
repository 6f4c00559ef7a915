package com.google.android.material;

/**
 * Values are distinct and rise in declaration order. For example, action_bar is 2131296265 and
 * action_bar_activity_content is 2131296266. Gaps such as the one after action_context_bar carry
 * no rule here.
 */
public final class g_2 {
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
