package com.quavefen.royalprincess;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int exit_bg_end=0x7f050000;
        public static final int exit_bg_start=0x7f050001;
        public static final int exit_border=0x7f050002;
        public static final int exit_border_btn=0x7f050003;
        public static final int exit_btn=0x7f050004;
        public static final int more_name=0x7f050005;
    }
    public static final class drawable {
        public static final int exit_gradient=0x7f020000;
        public static final int exit_yes_no=0x7f020001;
        public static final int icon1=0x7f020002;
        public static final int icon10=0x7f020003;
        public static final int icon11=0x7f020004;
        public static final int icon12=0x7f020005;
        public static final int icon13=0x7f020006;
        public static final int icon14=0x7f020007;
        public static final int icon15=0x7f020008;
        public static final int icon16=0x7f020009;
        public static final int icon17=0x7f02000a;
        public static final int icon18=0x7f02000b;
        public static final int icon19=0x7f02000c;
        public static final int icon2=0x7f02000d;
        public static final int icon20=0x7f02000e;
        public static final int icon3=0x7f02000f;
        public static final int icon4=0x7f020010;
        public static final int icon5=0x7f020011;
        public static final int icon6=0x7f020012;
        public static final int icon7=0x7f020013;
        public static final int icon8=0x7f020014;
        public static final int icon9=0x7f020015;
        public static final int loading_frames=0x7f020016;
        public static final int loding_anim_1=0x7f020017;
        public static final int loding_anim_10=0x7f020018;
        public static final int loding_anim_11=0x7f020019;
        public static final int loding_anim_12=0x7f02001a;
        public static final int loding_anim_13=0x7f02001b;
        public static final int loding_anim_14=0x7f02001c;
        public static final int loding_anim_15=0x7f02001d;
        public static final int loding_anim_2=0x7f02001e;
        public static final int loding_anim_3=0x7f02001f;
        public static final int loding_anim_4=0x7f020020;
        public static final int loding_anim_5=0x7f020021;
        public static final int loding_anim_6=0x7f020022;
        public static final int loding_anim_7=0x7f020023;
        public static final int loding_anim_8=0x7f020024;
        public static final int loding_anim_9=0x7f020025;
    }
    public static final class id {
        public static final int ad_dialg_Iva=0x7f070000;
        public static final int exit_btn_cancel=0x7f070004;
        public static final int exit_btn_ok=0x7f070003;
        public static final int exit_btn_rate=0x7f070002;
        public static final int exit_empty=0x7f070001;
    }
    public static final class layout {
        public static final int ad_dialog=0x7f040000;
        public static final int dlg_exit=0x7f040001;
        public static final int dlg_internet=0x7f040002;
        public static final int dlg_likeus=0x7f040003;
        public static final int dlg_reward=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
}
