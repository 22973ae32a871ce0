package com.example.picpopupwindow;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class anim {
		public static final int push_bottom_in = 0x7f040001;
		public static final int push_bottom_in2 = 0x7f040002;
		public static final int push_bottom_out = 0x7f040003;
	}
	public static final class dimen {
		public static final int padding_large = 0x7f0b000f;
		public static final int padding_medium = 0x7f0b000e;
		public static final int padding_small = 0x7f0b000d;
	}
	public static final class drawable {
		public static final int btn_style_alert_dialog_background = 0x7f02008a;
		public static final int btn_style_alert_dialog_button = 0x7f02008b;
		public static final int btn_style_alert_dialog_button_normal = 0x7f02008c;
		public static final int btn_style_alert_dialog_button_pressed = 0x7f02008d;
		public static final int btn_style_alert_dialog_cancel = 0x7f02008e;
		public static final int btn_style_alert_dialog_cancel_normal = 0x7f02008f;
		public static final int btn_style_alert_dialog_special = 0x7f020090;
		public static final int btn_style_alert_dialog_special_normal = 0x7f020091;
		public static final int btn_style_alert_dialog_special_pressed = 0x7f020092;
		public static final int ic_action_search = 0x7f0200a8;
		public static final int ic_launcher = 0x7f0200a9;
	}
	public static final class id {
		public static final int btn_cancel = 0x7f0c00d6;
		public static final int btn_pick_photo = 0x7f0c00d5;
		public static final int btn_take_photo = 0x7f0c00d4;
		public static final int menu_settings = 0x7f0c013f;
		public static final int pop_layout = 0x7f0c00d3;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030024;
		public static final int alert_dialog = 0x7f03003d;
	}
	public static final class menu {
		public static final int activity_main = 0x7f0d0000;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int hello_world = 0x7f060001;
		public static final int menu_settings = 0x7f060002;
		public static final int title_activity_main = 0x7f060003;
	}
	public static final class style {
		public static final int AnimBottom = 0x7f070007;
		public static final int AppTheme = 0x7f070001;
		public static final int PopupAnimation = 0x7f070008;
	}
}
