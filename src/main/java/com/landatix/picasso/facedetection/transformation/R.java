package com.landatix.picasso.facedetection.transformation;

public final class R {
    private R() {
    }

    ;

    public static final class attr {
        private attr() {
        }

        ;

        public static final int buttonSize = 2130968705;
        public static final int circleCrop = 2130968797;
        public static final int colorScheme = 2130968825;
        public static final int imageAspectRatio = 2130969019;
        public static final int imageAspectRatioAdjust = 2130969020;
        public static final int scopeUris = 2130969341;
    }

    public static final class color {
        private color() {
        }

        ;

        public static final int common_google_signin_btn_text_dark = 2131099723;
        public static final int common_google_signin_btn_text_dark_default = 2131099724;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099725;
        public static final int common_google_signin_btn_text_dark_focused = 2131099726;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099727;
        public static final int common_google_signin_btn_text_light = 2131099728;
        public static final int common_google_signin_btn_text_light_default = 2131099729;
        public static final int common_google_signin_btn_text_light_disabled = 2131099730;
        public static final int common_google_signin_btn_text_light_focused = 2131099731;
        public static final int common_google_signin_btn_text_light_pressed = 2131099732;
    }

    public static final class drawable {
        private drawable() {
        }

        ;

        public static final int common_full_open_on_phone = 2131230935;
        public static final int common_google_signin_btn_icon_dark = 2131230936;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230937;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230938;
        public static final int common_google_signin_btn_icon_light = 2131230941;
        public static final int common_google_signin_btn_icon_light_focused = 2131230942;
        public static final int common_google_signin_btn_icon_light_normal = 2131230943;
        public static final int common_google_signin_btn_text_dark = 2131230945;
        public static final int common_google_signin_btn_text_dark_focused = 2131230946;
        public static final int common_google_signin_btn_text_dark_normal = 2131230947;
        public static final int common_google_signin_btn_text_light = 2131230950;
        public static final int common_google_signin_btn_text_light_focused = 2131230951;
        public static final int common_google_signin_btn_text_light_normal = 2131230952;
    }

    public static final class id {
        private id() {
        }

        ;

        public static final int adjust_width = 2131361867;
        public static final int adjust_height = 2131361866;
        public static final int auto = 2131361881;
        public static final int dark = 2131361995;
        public static final int icon_only = 2131362179;
        public static final int light = 2131362582;
        public static final int none = 2131362703;
        public static final int standard = 2131363144;
        public static final int wide = 2131363228;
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
        public static final int common_google_play_services_updating_text = 2131820653;
        public static final int common_google_play_services_wear_update_text = 2131820654;
        public static final int common_open_on_phone = 2131820655;
        public static final int common_signin_button_text = 2131820656;
        public static final int common_signin_button_text_long = 2131820657;
        public static final int app_name = 2131820582;
    }

    public static final class styleable {
        private styleable() {
        }

        ;

        public static final int[] LoadingImageView = {2130968797, 2130969019, 2130969020};

        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968705, 2130968825, 2130969341};

        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
