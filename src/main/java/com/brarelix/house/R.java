package com.brarelix.house;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_splash = 2131427356;
        public static int dialog_badas = 2131427379;
        public static int dialog_rate = 2131427380;
        public static int dialog_update = 2131427381;
        public static int house_banner = 2131427382;
        public static int house_dialog_layout = 2131427383;
        public static int house_dialog_moregame_layout = 2131427384;
        public static int house_interstitial_potrait = 2131427385;
        public static int house_interstitial_potrait_plus = 2131427386;
        public static int house_landscape_interstitial = 2131427387;
        public static int house_native = 2131427388;
        public static int house_native_kotak = 2131427389;
        public static int house_video_landscape = 2131427390;
        public static int house_video_potrait = 2131427391;

        private layout() {
        }
    }

    public static final class drawable {
        public static int ad_logo = 2131165313;
        public static int bg_inter_video = 2131165369;
        public static int button_bg_house_ads = 2131165378;
        public static int button_bg_house_ads_banner = 2131165379;
        public static int ic_ads_house = 2131165406;
        public static int ic_close_ads_house = 2131165416;
        public static int imgstar = 2131165429;
        public static int native_splash_ad = 2131165489;
        public static int native_splash_i = 2131165490;
        public static int native_splash_skip = 2131165491;
        public static int rate_us_icon = 2131165508;
        public static int rbadai = 2131165509;
        public static int rdialog = 2131165510;
        public static int rdialogbg = 2131165511;
        public static int rdialogbgtext = 2131165512;
        public static int timbackgr = 2131165514;

        private drawable() {
        }
    }

    public static final class color {
        public static int ColorStars = 2131034112;
        public static int btnINSTALL = 2131034177;
        public static int btnupdate = 2131034178;
        public static int colorAccent = 2131034187;
        public static int colorBGStars = 2131034188;
        public static int grey_font = 2131034246;
        public static int light_font = 2131034249;
        public static int text_shadow = 2131035099;
        public static int text_shadow_white = 2131035100;

        private color() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132017159;

        private xml() {
        }
    }

    public static final class string {
        public static int application_name = 2131820580;
        public static int close_button = 2131820608;
        public static int dialog_comment = 2131820628;
        public static int dialog_email = 2131820629;
        public static int dialog_negative = 2131820630;
        public static int dialog_positive = 2131820631;
        public static int dialog_text = 2131820632;
        public static int dialog_title = 2131820633;
        public static int download_ads_unsupported = 2131820634;
        public static int download_drm_unsupported = 2131820635;
        public static int download_live_unsupported = 2131820636;
        public static int download_playlist_unsupported = 2131820637;
        public static int download_scheme_unsupported = 2131820638;
        public static int download_start_error = 2131820639;
        public static int error_cleartext_not_permitted = 2131820641;
        public static int error_drm_unknown = 2131820642;
        public static int error_drm_unsupported_before_api_18 = 2131820643;
        public static int error_drm_unsupported_scheme = 2131820644;
        public static int error_generic = 2131820645;
        public static int error_instantiating_decoder = 2131820647;
        public static int error_interstitial_image_url_null = 2131820648;
        public static int error_no_decoder = 2131820649;
        public static int error_no_secure_decoder = 2131820650;
        public static int error_null_response = 2131820651;
        public static int error_querying_decoders = 2131820652;
        public static int error_raw_resource_interstitial_image_null = 2131820653;
        public static int error_unrecognized_abr_algorithm = 2131820654;
        public static int error_unrecognized_stereo_mode = 2131820655;
        public static int error_unsupported_audio = 2131820656;
        public static int error_unsupported_video = 2131820657;
        public static int error_url_blank = 2131820658;
        public static int header_image = 2131820667;
        public static int ima_not_loaded = 2131820670;
        public static int interstitial_image = 2131820671;
        public static int prefer_extension_decoders = 2131820799;
        public static int price_format = 2131820800;
        public static int random_abr = 2131820801;
        public static int sample_list_load_error = 2131820809;
        public static int storage_permission_denied = 2131820817;
        public static int track_selection_title = 2131820818;
        public static int tunneling = 2131820945;
        public static int unexpected_intent_action = 2131820946;
        public static int unsupported_ads_in_concatenation = 2131820947;

        private string() {
        }
    }

    public static final class style {
        public static int CustomActivityThemeNoActionBar = 2131886374;
        public static int InvitationDialog = 2131886375;

        private style() {
        }
    }

    public static final class bool {
        public static int load_config_on_debug = 2130968583;

        private bool() {
        }
    }

    public static final class id {
        public static int anythink_myoffer_banner_view_id = 2131230810;
        public static int banner_root = 2131230844;
        public static int btnCancel = 2131230862;
        public static int btnUpdate = 2131230863;
        public static int button_close = 2131230865;
        public static int card_view = 2131230870;
        public static int closerate = 2131230888;
        public static int holder = 2131230987;
        public static int holder2 = 2131230988;
        public static int holder3 = 2131230989;
        public static int holder4 = 2131230990;
        public static int holder5 = 2131230991;
        public static int holder_item = 2131230992;
        public static int holder_item2 = 2131230993;
        public static int holder_item3 = 2131230994;
        public static int holder_item4 = 2131230995;
        public static int holder_item5 = 2131230996;
        public static int houseAds_ad_asset_holder = 2131231002;
        public static int houseAds_app_icon = 2131231003;
        public static int houseAds_app_icon2 = 2131231004;
        public static int houseAds_app_icon3 = 2131231005;
        public static int houseAds_app_icon4 = 2131231006;
        public static int houseAds_app_icon5 = 2131231007;
        public static int houseAds_card_view = 2131231008;
        public static int houseAds_cta = 2131231009;
        public static int houseAds_cta2 = 2131231010;
        public static int houseAds_cta3 = 2131231011;
        public static int houseAds_cta4 = 2131231012;
        public static int houseAds_cta5 = 2131231013;
        public static int houseAds_description = 2131231014;
        public static int houseAds_description2 = 2131231015;
        public static int houseAds_description3 = 2131231016;
        public static int houseAds_description4 = 2131231017;
        public static int houseAds_description5 = 2131231018;
        public static int houseAds_header_image = 2131231019;
        public static int houseAds_price = 2131231020;
        public static int houseAds_rating = 2131231021;
        public static int houseAds_title = 2131231022;
        public static int houseAds_title2 = 2131231023;
        public static int houseAds_title3 = 2131231024;
        public static int houseAds_title4 = 2131231025;
        public static int houseAds_title5 = 2131231026;
        public static int huawei_splash_ad = 2131231027;
        public static int image = 2131231034;
        public static int imgAds = 2131231037;
        public static int logo = 2131231085;
        public static int rating = 2131231223;
        public static int ratingBar = 2131231224;
        public static int splash_icon = 2131231281;
        public static int splash_media_name = 2131231282;
        public static int surfaceView = 2131231307;
        public static int textCount = 2131231326;
        public static int tvContent = 2131231362;
        public static int tvContent1 = 2131231363;
        public static int tvContent2 = 2131231364;
        public static int tvTitle = 2131231365;
        public static int txt_review = 2131231366;
        public static int videoView_thumbnail = 2131231375;
        public static int view = 2131231376;

        private id() {
        }
    }

    public static final class dimen {
        public static int banner_hight_Applovinlimapuluh = 2131099738;
        public static int banner_hight_Applovinsembilanluh = 2131099739;

        private dimen() {
        }
    }
}
