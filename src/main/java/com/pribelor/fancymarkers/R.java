package com.pribelor.fancymarkers;

public final class R {
    private R() {
    }

    ;

    public static final class attr {
        private attr() {
        }

        ;

        public static final int cameraBearing = 2130968714;
        public static final int cameraTargetLat = 2130968717;
        public static final int cameraTargetLng = 2130968718;
        public static final int cameraTilt = 2130968719;
        public static final int cameraZoom = 2130968720;
        public static final int circleCrop = 2130968797;
        public static final int imageAspectRatio = 2130969019;
        public static final int imageAspectRatioAdjust = 2130969020;
        public static final int liteMode = 2130969142;
        public static final int mapType = 2130969145;
        public static final int uiCompass = 2130969538;
        public static final int uiMapToolbar = 2130969539;
        public static final int uiRotateGestures = 2130969540;
        public static final int uiScrollGestures = 2130969541;
        public static final int uiTiltGestures = 2130969542;
        public static final int uiZoomControls = 2130969543;
        public static final int uiZoomGestures = 2130969544;
        public static final int useViewLifecycle = 2130969549;
        public static final int zOrderOnTop = 2130969574;
    }

    public static final class drawable {
        private drawable() {
        }

        ;

        public static final int common_full_open_on_phone = 2131230935;
        public static final int ic_plusone_medium_off_client = 2131231274;
        public static final int ic_plusone_small_off_client = 2131231275;
        public static final int ic_plusone_standard_off_client = 2131231276;
        public static final int ic_plusone_tall_off_client = 2131231277;
        public static final int powered_by_google_dark = 2131231514;
        public static final int powered_by_google_light = 2131231515;
    }

    public static final class id {
        private id() {
        }

        ;

        public static final int adjust_height = 2131361866;
        public static final int adjust_width = 2131361867;
        public static final int hybrid = 2131362176;
        public static final int none = 2131362703;
        public static final int normal = 2131362704;
        public static final int satellite = 2131362780;
        public static final int terrain = 2131363173;
    }

    public static final class integer {
        private integer() {
        }

        ;

        public static final int google_play_services_version = 2131427340;
    }

    public static final class string {
        private string() {
        }

        ;

        public static final int common_google_play_services_enable_button = 2131820641;
        public static final int common_google_play_services_enable_text = 2131820642;
        public static final int common_google_play_services_enable_title = 2131820643;
        public static final int common_google_play_services_install_button = 2131820644;
        public static final int common_google_play_services_install_title = 2131820646;
        public static final int common_google_play_services_notification_ticker = 2131820647;
        public static final int common_google_play_services_unknown_issue = 2131820648;
        public static final int common_google_play_services_unsupported_text = 2131820649;
        public static final int common_google_play_services_update_button = 2131820650;
        public static final int common_google_play_services_update_text = 2131820651;
        public static final int common_google_play_services_update_title = 2131820652;
        public static final int common_open_on_phone = 2131820655;
        public static final int common_signin_button_text = 2131820656;
        public static final int common_signin_button_text_long = 2131820657;
    }

    public static final class styleable {
        private styleable() {
        }

        ;

        public static final int[] LoadingImageView = {2130968797, 2130969019, 2130969020};

        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] MapAttrs = {2130968625, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130969047, 2130969048, 2130969049, 2130969050, 2130969142, 2130969145, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969549, 2130969574};

        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 2;
        public static final int MapAttrs_cameraMinZoomPreference = 3;
        public static final int MapAttrs_cameraTargetLat = 4;
        public static final int MapAttrs_cameraTargetLng = 5;
        public static final int MapAttrs_cameraTilt = 6;
        public static final int MapAttrs_cameraZoom = 7;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
        public static final int MapAttrs_liteMode = 12;
        public static final int MapAttrs_mapType = 13;
        public static final int MapAttrs_uiCompass = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 16;
        public static final int MapAttrs_uiScrollGestures = 17;
        public static final int MapAttrs_uiTiltGestures = 18;
        public static final int MapAttrs_uiZoomControls = 19;
        public static final int MapAttrs_uiZoomGestures = 20;
        public static final int MapAttrs_useViewLifecycle = 21;
        public static final int MapAttrs_zOrderOnTop = 22;
    }
}
