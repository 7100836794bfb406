package com.melrofen.xmq;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class anim {
		public static final int error_frame_in = 0x7f010000;
		public static final int error_x_in = 0x7f010001;
		public static final int modal_in = 0x7f010002;
		public static final int modal_out = 0x7f010003;
		public static final int success_bow_roate = 0x7f010004;
		public static final int success_mask_layout = 0x7f010005;
	}
	public static final class attr {
		public static final int fromDeg = 0x7f020000;
		public static final int matProg_barColor = 0x7f020001;
		public static final int matProg_barSpinCycleTime = 0x7f020002;
		public static final int matProg_barWidth = 0x7f020003;
		public static final int matProg_circleRadius = 0x7f020004;
		public static final int matProg_fillRadius = 0x7f020005;
		public static final int matProg_linearProgress = 0x7f020006;
		public static final int matProg_progressIndeterminate = 0x7f020007;
		public static final int matProg_rimColor = 0x7f020008;
		public static final int matProg_rimWidth = 0x7f020009;
		public static final int matProg_spinSpeed = 0x7f02000a;
		public static final int pivotX = 0x7f02000b;
		public static final int pivotY = 0x7f02000c;
		public static final int rollType = 0x7f02000d;
		public static final int sweet_alert_bg_drawable = 0x7f02000e;
		public static final int sweet_alert_content_text_color = 0x7f02000f;
		public static final int sweet_alert_title_text_color = 0x7f020010;
		public static final int toDeg = 0x7f020011;
	}
	public static final class color {
		public static final int blue_btn_bg_color = 0x7f030000;
		public static final int blue_btn_bg_pressed_color = 0x7f030001;
		public static final int button_text_color = 0x7f030002;
		public static final int custom_float_bg = 0x7f030003;
		public static final int error_stroke_color = 0x7f030004;
		public static final int float_transparent = 0x7f030005;
		public static final int gray_btn_bg_color = 0x7f030006;
		public static final int gray_btn_bg_pressed_color = 0x7f030007;
		public static final int main_blue_color = 0x7f030008;
		public static final int main_blue_stroke_color = 0x7f030009;
		public static final int main_cyan_color = 0x7f03000a;
		public static final int main_cyan_stroke_color = 0x7f03000b;
		public static final int main_disabled_color = 0x7f03000c;
		public static final int main_disabled_stroke_color = 0x7f03000d;
		public static final int main_green_color = 0x7f03000e;
		public static final int main_green_stroke_color = 0x7f03000f;
		public static final int main_orange_color = 0x7f030010;
		public static final int main_orange_light_color = 0x7f030011;
		public static final int main_orange_light_stroke_color = 0x7f030012;
		public static final int main_orange_stroke_color = 0x7f030013;
		public static final int material_blue_grey_80 = 0x7f030014;
		public static final int material_blue_grey_90 = 0x7f030015;
		public static final int material_blue_grey_95 = 0x7f030016;
		public static final int material_deep_teal_20 = 0x7f030017;
		public static final int material_deep_teal_50 = 0x7f030018;
		public static final int message_color = 0x7f030019;
		public static final int message_color_dark = 0x7f03001a;
		public static final int red_btn_bg_color = 0x7f03001b;
		public static final int red_btn_bg_pressed_color = 0x7f03001c;
		public static final int success_stroke_color = 0x7f03001d;
		public static final int sweet_dialog_bg_color = 0x7f03001e;
		public static final int sweet_dialog_bg_color_dark = 0x7f03001f;
		public static final int text_color = 0x7f030020;
		public static final int title_color = 0x7f030021;
		public static final int title_color_dark = 0x7f030022;
		public static final int trans_success_stroke_color = 0x7f030023;
		public static final int warning_stroke_color = 0x7f030024;
	}
	public static final class dimen {
		public static final int alert_width = 0x7f040000;
		public static final int buttons_stroke_width = 0x7f040001;
		public static final int common_circle_width = 0x7f040002;
		public static final int custom_image_size = 0x7f040003;
		public static final int progress_circle_radius = 0x7f040004;
	}
	public static final class drawable {
		public static final int blue_button_background = 0x7f050000;
		public static final int dialog_background = 0x7f050001;
		public static final int dialog_background_dark = 0x7f050002;
		public static final int error_center_x = 0x7f050003;
		public static final int error_circle = 0x7f050004;
		public static final int example_picture = 0x7f050005;
		public static final int gray_button_background = 0x7f050006;
		public static final int green_button_background = 0x7f050007;
		public static final int ic_action_stat_reply = 0x7f050008;
		public static final int ic_action_stat_share = 0x7f050009;
		public static final int ic_stat_download = 0x7f05000a;
		public static final int icon = 0x7f05000b;
		public static final int quicksdk_load01 = 0x7f05000c;
		public static final int quicksdk_load02 = 0x7f05000d;
		public static final int quicksdk_load03 = 0x7f05000e;
		public static final int quicksdk_load04 = 0x7f05000f;
		public static final int quicksdk_load05 = 0x7f050010;
		public static final int quicksdk_load06 = 0x7f050011;
		public static final int quicksdk_load07 = 0x7f050012;
		public static final int quicksdk_load08 = 0x7f050013;
		public static final int quicksdk_loadbg = 0x7f050014;
		public static final int quicksdk_loading = 0x7f050015;
		public static final int red_button_background = 0x7f050016;
		public static final int success_bow = 0x7f050017;
		public static final int success_circle = 0x7f050018;
		public static final int warning_circle = 0x7f050019;
		public static final int warning_sigh = 0x7f05001a;
		public static final int weixin_share_img = 0x7f05001b;
	}
	public static final class id {
		public static final int buttons_container = 0x7f060000;
		public static final int cancel_button = 0x7f060001;
		public static final int confirm_button = 0x7f060002;
		public static final int container = 0x7f060003;
		public static final int content_text = 0x7f060004;
		public static final int custom_image = 0x7f060005;
		public static final int custom_view_container = 0x7f060006;
		public static final int error_frame = 0x7f060007;
		public static final int error_x = 0x7f060008;
		public static final int loading = 0x7f060009;
		public static final int mask_left = 0x7f06000a;
		public static final int mask_right = 0x7f06000b;
		public static final int neutral_button = 0x7f06000c;
		public static final int notificationImage = 0x7f06000d;
		public static final int notificationPercent = 0x7f06000e;
		public static final int notificationProgress = 0x7f06000f;
		public static final int notificationTitle = 0x7f060010;
		public static final int paywebview = 0x7f060011;
		public static final int progressWheel = 0x7f060012;
		public static final int progress_dialog = 0x7f060013;
		public static final int quicksdk_img_loading = 0x7f060014;
		public static final int success_frame = 0x7f060015;
		public static final int success_tick = 0x7f060016;
		public static final int title_text = 0x7f060017;
		public static final int warning_frame = 0x7f060018;
		public static final int x = 0x7f060019;
		public static final int y = 0x7f06001a;
		public static final int z = 0x7f06001b;
	}
	public static final class layout {
		public static final int activity_weblogin = 0x7f070000;
		public static final int alert_dialog = 0x7f070001;
		public static final int download_notification = 0x7f070002;
		public static final int quicksdk_view_loading = 0x7f070003;
	}
	public static final class string {
		public static final int LOADING = 0x7f080000;
		public static final int action_reply = 0x7f080001;
		public static final int action_share = 0x7f080002;
		public static final int app_name = 0x7f080003;
		public static final int default_progressbar = 0x7f080004;
		/**
		 * "取消"按钮的文字
		 */
		public static final int dialog_cancel = 0x7f080005;
		/**
		 * 提醒对话框默认的标题
		 */
		public static final int dialog_default_title = 0x7f080006;
		/**
		 * "确认"按钮的文字
		 */
		public static final int dialog_ok = 0x7f080007;
		public static final int download_notification_placeholder_text_template = 0x7f080008;
		public static final int download_notification_title_template = 0x7f080009;
	}
	public static final class style {
		public static final int alert_dialog_dark = 0x7f090000;
		public static final int alert_dialog_light = 0x7f090001;
		public static final int dialog_blue_button = 0x7f090002;
		public static final int quick_style_loading = 0x7f090003;
	}
	public static final class styleable {
		public static final int[] ProgressWheel = {
			0x7f020001, 0x7f020002, 0x7f020003, 0x7f020004, 
			0x7f020005, 0x7f020006, 0x7f020007, 0x7f020008, 
			0x7f020009, 0x7f02000a
		};
		public static final int ProgressWheel_matProg_barColor = 0;
		public static final int ProgressWheel_matProg_barSpinCycleTime = 1;
		public static final int ProgressWheel_matProg_barWidth = 2;
		public static final int ProgressWheel_matProg_circleRadius = 3;
		public static final int ProgressWheel_matProg_fillRadius = 4;
		public static final int ProgressWheel_matProg_linearProgress = 5;
		public static final int ProgressWheel_matProg_progressIndeterminate = 6;
		public static final int ProgressWheel_matProg_rimColor = 7;
		public static final int ProgressWheel_matProg_rimWidth = 8;
		public static final int ProgressWheel_matProg_spinSpeed = 9;
		public static final int[] Rotate3dAnimation = {
			0x7f020000, 0x7f02000b, 0x7f02000c, 0x7f02000d, 
			0x7f020011
		};
		public static final int Rotate3dAnimation_fromDeg = 0;
		public static final int Rotate3dAnimation_pivotX = 1;
		public static final int Rotate3dAnimation_pivotY = 2;
		public static final int Rotate3dAnimation_rollType = 3;
		public static final int Rotate3dAnimation_toDeg = 4;
	}
	public static final class xml {
		public static final int network_security_config = 0x7f0b0000;
	}
}
