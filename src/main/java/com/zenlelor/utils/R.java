package com.zenlelor.utils;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int adSize=0x7f010037;
        public static final int adSizes=0x7f010038;
        public static final int adUnitId=0x7f010039;
        public static final int circleCrop=0x7f0100fe;
        public static final int imageAspectRatio=0x7f0100fd;
        public static final int imageAspectRatioAdjust=0x7f0100fc;
    }
    public static final class color {
        public static final int mmadsdk_inline_video_controls_background=0x7f0c0040;
        public static final int mmadsdk_lightbox_curtain_background=0x7f0c0041;
    }
    public static final class dimen {
        public static final int mmadsdk_ad_button_height=0x7f080015;
        public static final int mmadsdk_ad_button_padding_left=0x7f080016;
        public static final int mmadsdk_ad_button_width=0x7f080017;
        public static final int mmadsdk_control_button_height=0x7f080018;
        public static final int mmadsdk_control_button_max_width_height=0x7f08008d;
        public static final int mmadsdk_control_button_min_width_height=0x7f08008e;
        public static final int mmadsdk_control_button_width=0x7f080019;
        public static final int mmadsdk_lightbox_bottom_margin=0x7f08001a;
        public static final int mmadsdk_lightbox_fullscreen_companion_top_margin=0x7f08001b;
        public static final int mmadsdk_lightbox_height=0x7f08001c;
        public static final int mmadsdk_lightbox_minimize_button_height=0x7f08001d;
        public static final int mmadsdk_lightbox_minimize_button_right_margin=0x7f08001e;
        public static final int mmadsdk_lightbox_minimize_button_top_margin=0x7f08001f;
        public static final int mmadsdk_lightbox_minimize_button_width=0x7f080020;
        public static final int mmadsdk_lightbox_replay_button_height=0x7f080021;
        public static final int mmadsdk_lightbox_replay_button_width=0x7f080022;
        public static final int mmadsdk_lightbox_right_margin=0x7f080023;
        public static final int mmadsdk_lightbox_top_margin=0x7f080024;
        public static final int mmadsdk_lightbox_width=0x7f080025;
        public static final int mmadsdk_mraid_resize_close_area_size=0x7f08008f;
    }
    public static final class drawable {
        public static final int mmadsdk_close=0x7f020153;
        public static final int mmadsdk_expand_collapse=0x7f020154;
        public static final int mmadsdk_fullscreen=0x7f020155;
        public static final int mmadsdk_inline_video_progress_bar=0x7f020156;
        public static final int mmadsdk_lightbox_down=0x7f020157;
        public static final int mmadsdk_lightbox_replay=0x7f020158;
        public static final int mmadsdk_mute_unmute=0x7f020159;
        public static final int mmadsdk_no_sound=0x7f02015a;
        public static final int mmadsdk_pause=0x7f02015b;
        public static final int mmadsdk_play=0x7f02015c;
        public static final int mmadsdk_play_pause=0x7f02015d;
        public static final int mmadsdk_sound=0x7f02015e;
        public static final int mmadsdk_unfullscreen=0x7f02015f;
        public static final int mmadsdk_vast_close=0x7f020160;
        public static final int mmadsdk_vast_opacity=0x7f020161;
        public static final int mmadsdk_vast_replay=0x7f020162;
        public static final int mmadsdk_vast_skip=0x7f020163;
    }
    public static final class id {
        public static final int adjust_height=0x7f0d003f;
        public static final int adjust_width=0x7f0d0040;
        public static final int mmadsdk_inline_video_mute_unmute_button=0x7f0d0013;
        public static final int mmadsdk_inline_video_play_pause_button=0x7f0d0014;
        public static final int mmadsdk_light_box_video_view=0x7f0d0015;
        public static final int mmadsdk_vast_video_control_buttons=0x7f0d0016;
        public static final int none=0x7f0d0020;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0e0004;
    }
    public static final class string {
        public static final int accept=0x7f070013;
        public static final int app_name=0x7f070090;
        public static final int common_google_play_services_unknown_issue=0x7f070042;
        public static final int create_calendar_message=0x7f07004c;
        public static final int create_calendar_title=0x7f07004d;
        public static final int decline=0x7f070052;
        public static final int mmadsdk_app_name=0x7f0700a7;
        public static final int store_picture_message=0x7f070066;
        public static final int store_picture_title=0x7f070067;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010037, 0x7f010038, 0x7f010039
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f0100fc, 0x7f0100fd, 0x7f0100fe
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    };
    public static final class style {
        public static final int Theme_IAPTheme=0x7f090110;
        public static final int Theme_MMTransparent=0x7f090111;
    }
}
