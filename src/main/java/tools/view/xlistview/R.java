package tools.view.xlistview;

public final class R {

    public static final class drawable {
        public static final int xlistview_arrow = 2130837644;
    }

    public static final class id {
        public static final int xlistview_footer_content = 2131558619;
        public static final int xlistview_footer_hint_textview = 2131558621;
        public static final int xlistview_footer_progressbar = 2131558620;
        public static final int xlistview_header_arrow = 2131558626;
        public static final int xlistview_header_content = 2131558622;
        public static final int xlistview_header_hint_textview = 2131558624;
        public static final int xlistview_header_progressbar = 2131558627;
        public static final int xlistview_header_time = 2131558625;
        public static final int xlistview_header_text = 2131558623;
    }

    public static final class layout {
        public static final int xlistview_footer = 2130968640;
        public static final int xlistview_header = 2130968641;
    }

    public static final class string {
        public static final int app_name = 2131165203;
        public static final int hello = 2131165213;
        public static final int xlistview_footer_hint_normal = 2131165232;
        public static final int xlistview_footer_hint_ready = 2131165233;
        public static final int xlistview_header_hint_loading = 2131165234;
        public static final int xlistview_header_hint_normal = 2131165235;
        public static final int xlistview_header_hint_ready = 2131165236;
        public static final int xlistview_header_last_time = 2131165237;
    }
}
