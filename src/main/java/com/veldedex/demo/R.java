package com.veldedex.demo;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int logo = 2131165373;

        private drawable() {
        }
    }

    public static final class string {
        public static final int APPID = 2131689472;
        public static final int BANNER_AD_ID = 2131689473;
        public static final int INTERSITITAL_AD_ID = 2131689479;
        public static final int MREC_AD_ID = 2131689480;
        public static final int NATIVE_AD_ID = 2131689481;
        public static final int REWARDVIDEO_AD_ID = 2131689482;
        public static final int admob_app_id = 2131689511;
        public static final int facebook_app_id = 2131689562;
        public static final int fb_login_protocol_scheme = 2131689566;
        public static final int privacyDesc = 2131689590;
        public static final int version = 2131689750;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131886081;

        private xml() {
        }
    }
}
