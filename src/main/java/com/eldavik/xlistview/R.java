package com.eldavik.xlistview;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200a9;
        public static final int xiez=0x7f02010a;
        public static final int xlistview_arrow=0x7f02010b;
    }
    public static final class id {
        public static final int imgv_goods_photo=0x7f0c010a;
        public static final int list_view=0x7f0c00e7;
        public static final int txt_goods_name=0x7f0c010b;
        public static final int xlistview_footer_content=0x7f0c0136;
        public static final int xlistview_footer_hint_textview=0x7f0c0138;
        public static final int xlistview_footer_progressbar=0x7f0c0137;
        public static final int xlistview_header_arrow=0x7f0c013d;
        public static final int xlistview_header_content=0x7f0c0139;
        public static final int xlistview_header_hint_textview=0x7f0c013b;
        public static final int xlistview_header_progressbar=0x7f0c013e;
        public static final int xlistview_header_text=0x7f0c013a;
        public static final int xlistview_header_time=0x7f0c013c;
    }
    public static final class layout {
        public static final int main=0x7f030044;
        public static final int tempelet_goods_list=0x7f030056;
        public static final int xlistview_footer=0x7f03006e;
        public static final int xlistview_header=0x7f03006f;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello=0x7f060014;
        public static final int xlistview_footer_hint_normal=0x7f060019;
        public static final int xlistview_footer_hint_ready=0x7f06001a;
        public static final int xlistview_header_hint_loading=0x7f060017;
        public static final int xlistview_header_hint_normal=0x7f060015;
        public static final int xlistview_header_hint_ready=0x7f060016;
        public static final int xlistview_header_last_time=0x7f060018;
    }
}
