package com.eldavik.appupdater;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f0200a9;
		public static final int title_background = 0x7f020101;
	}
	public static final class id {
		public static final int btn_update = 0x7f0c0080;
		public static final int progressbar = 0x7f0c0130;
		public static final int txt_progress = 0x7f0c012f;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030024;
		public static final int template_upgrade = 0x7f030065;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int hello_world = 0x7f060001;
		public static final int menu_settings = 0x7f060002;
		public static final int update = 0x7f06001b;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int MyDialog = 0x7f070061;
	}
}
