package io.presage;

public final class R {
    public static final class style {
        public static final int Presage_AdScreen = 2131624145;
        public static final int Presage_AdScreen_Translucent = 2131624146;

        public style() {
        }
    }

    public static final class string {
        public static final int presage_app_install_notification_title;
        public static final int presage_app_install_wait;

        static {
            presage_app_install_notification_title = 2131100012;
            presage_app_install_wait = 2131100013;
        }

        public string() {
        }
    }

    public static final class raw {
        public static final int mraid;

        static {
            mraid = 2131492868;
        }

        public raw() {
        }
    }

    public static final class layout {
        public static final int presage_notification;

        static {
            presage_notification = 2130968634;
        }

        public layout() {
        }
    }

    public static final class drawable {
        public static final int btn_presage_mraid_close;
        public static final int ic_presage_notification_icon;

        static {
            btn_presage_mraid_close = 2130837744;
            ic_presage_notification_icon = 2130837747;
        }

        public drawable() {
        }
    }

    public R() {
    }
}
