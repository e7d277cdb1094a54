/*
 * Holds integer resource identifiers grouped into layout, string and id classes, which RateDialog
 * passes to setContentView, setTitle and findViewById. Each field is a constant initialized with a
 * literal, so Java inlines its value into every class that reads it, and those classes keep the
 * old number until they are recompiled.
 */
package unnamed;

public final class AppResources {
    /**
     * Layout ids for setContentView; RateDialog inflates dialog_rate this way in onCreate.
     */
    public static final class layout {
        public static final int dialog_rate = 2131361845;
        public static final int notification_action = 2131361860;
        public static final int notification_action_tombstone = 2131361861;
        public static final int notification_media_action = 2131361862;
        public static final int notification_media_cancel_action = 2131361863;
        public static final int notification_template_big_media = 2131361864;
        public static final int notification_template_big_media_custom = 2131361865;
        public static final int notification_template_big_media_narrow = 2131361866;
        public static final int notification_template_big_media_narrow_custom = 2131361867;
        public static final int notification_template_custom_big = 2131361868;
        public static final int notification_template_icon_group = 2131361869;
        public static final int notification_template_lines_media = 2131361870;
        public static final int notification_template_media = 2131361871;
        public static final int notification_template_media_custom = 2131361872;
        public static final int notification_template_part_chronometer = 2131361873;
        public static final int notification_template_part_time = 2131361874;
    }

    /**
     * String ids; setTitle(int) resolves dialog_rate_title through the dialog's context resources.
     */
    public static final class string {
        public static final int dialog_rate_hated = 2131558516;
        public static final int dialog_rate_loved = 2131558517;
        public static final int dialog_rate_title = 2131558518;
        public static final int status_bar_notification_info_overflow = 2131558559;
    }

    /**
     * View ids for findViewById; RateDialog also compares a clicked view's getId() with
     * rate_loved, so the two rate ids must differ for that check to tell the two views apart.
     */
    public static final class id {
        public static final int action0 = 2131230726;
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230737;
        public static final int action_image = 2131230740;
        public static final int action_text = 2131230748;
        public static final int actions = 2131230749;
        public static final int async = 2131230756;
        public static final int blocking = 2131230764;
        public static final int cancel_action = 2131230772;
        public static final int chronometer = 2131230779;
        public static final int end_padder = 2131230816;
        public static final int forever = 2131230826;
        public static final int icon = 2131230830;
        public static final int icon_group = 2131230831;
        public static final int info = 2131230836;
        public static final int italic = 2131230838;
        public static final int item_touch_helper_previous_elevation = 2131230839;
        public static final int line1 = 2131230845;
        public static final int line3 = 2131230846;

        public static final int media_actions = 2131230851;

        public static final int normal = 2131230868;
        public static final int notification_background = 2131230869;
        public static final int notification_main_column = 2131230870;
        public static final int notification_main_column_container = 2131230871;
        /**
         * rate_hated and rate_loved must name views inside dialog_rate; if either is absent,
         * findViewById returns null and RateDialog.onCreate throws NullPointerException when it
         * attaches the click listener.
         */
        public static final int rate_hated = 2131230884;
        public static final int rate_loved = 2131230885;
        public static final int right_icon = 2131230889;
        public static final int right_side = 2131230890;
        public static final int status_bar_latest_event_content = 2131230930;
        public static final int text = 2131230935;
        public static final int text2 = 2131230936;
        public static final int time = 2131230943;
        public static final int title = 2131230944;
    }
}
