package androidx.recyclerview;

public final class R {
    /**
     * All fields are static final, so every value is fixed once this class has been initialized.
     */
    public static final class dimen {
        /**
         * Fields with an inline literal are compile-time constants. Code that uses them keeps its own
         * copy of the value, so changing one means recompiling those users.
         */
        public static final int compat_button_inset_horizontal_material = 2131165276;
        public static final int compat_button_inset_vertical_material = 2131165277;
        public static final int compat_button_padding_horizontal_material = 2131165278;
        public static final int compat_button_padding_vertical_material = 2131165279;
        public static final int compat_control_corner_material = 2131165280;
        public static final int compat_notification_large_icon_max_height = 2131165281;
        public static final int compat_notification_large_icon_max_width = 2131165282;
        /**
         * These three have no initializer here, so they are not compile-time constants. Other classes
         * read them at run time instead of copying the value in.
         */
        public static final int fastscroll_default_thickness;
        public static final int fastscroll_margin;
        public static final int fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165342;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165343;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165344;
        public static final int notification_action_icon_size = 2131165397;
        public static final int notification_action_text_size = 2131165398;
        public static final int notification_big_circle_margin = 2131165399;
        public static final int notification_content_margin_start = 2131165400;
        public static final int notification_large_icon_height = 2131165401;
        public static final int notification_large_icon_width = 2131165402;
        public static final int notification_main_column_padding_top = 2131165403;
        public static final int notification_media_narrow_margin = 2131165404;
        public static final int notification_right_icon_size = 2131165405;
        public static final int notification_right_side_padding_top = 2131165406;
        public static final int notification_small_icon_background_padding = 2131165407;
        public static final int notification_small_icon_size_as_large = 2131165408;
        public static final int notification_subtext_size = 2131165409;
        public static final int notification_top_pad = 2131165410;
        public static final int notification_top_pad_large_text = 2131165411;

        static {
            // Each blank final above must be assigned exactly once in this block, or the class will
            // not compile.
            fastscroll_default_thickness = 2131165330;
            fastscroll_margin = 2131165331;
            fastscroll_minimum_range = 2131165332;
        }
    }
}
