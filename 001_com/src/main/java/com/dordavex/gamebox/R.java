package com.dordavex.gamebox;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bg_bantuoming=0x7f05001f;
        public static final int bg_black=0x7f050014;
        public static final int bg_blue=0x7f050006;
        public static final int bg_blue_press=0x7f050007;
        public static final int bg_green=0x7f05000a;
        public static final int bg_green_press=0x7f05000b;
        public static final int bg_light_blue=0x7f050016;
        public static final int bg_light_gray=0x7f050011;
        public static final int bg_light_green=0x7f050008;
        public static final int bg_light_green_press=0x7f050009;
        public static final int bg_mail_white_press=0x7f050010;
        public static final int bg_mid_blue=0x7f050015;
        public static final int bg_mid_gray=0x7f050013;
        public static final int bg_mid_red=0x7f050018;
        public static final int bg_orange=0x7f05000c;
        public static final int bg_orange_press=0x7f05000d;
        public static final int bg_red=0x7f050019;
        public static final int bg_tuoming=0x7f050020;
        public static final int bg_white=0x7f05000e;
        public static final int bg_white_press=0x7f05000f;
        public static final int bg_yellow=0x7f050017;
        public static final int font_black=0x7f050002;
        public static final int font_blue=0x7f050001;
        public static final int font_dark_gray=0x7f050004;
        public static final int font_gray=0x7f050003;
        public static final int font_mid_gray=0x7f050012;
        public static final int font_orange=0x7f050005;
        public static final int font_white=0x7f050000;
        public static final int mid_blue=0x7f05001c;
        public static final int mid_green=0x7f05001e;
        public static final int mid_yellow=0x7f05001d;
        public static final int other=0x7f05001a;
        public static final int pink=0x7f05001b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int corner=0x7f06000c;
        public static final int font_L=0x7f060005;
        public static final int font_M=0x7f060006;
        public static final int font_MS=0x7f06000b;
        public static final int font_S=0x7f060007;
        public static final int font_XL=0x7f060004;
        public static final int font_XS=0x7f060008;
        public static final int font_XXL=0x7f060003;
        public static final int font_XXS=0x7f060009;
        public static final int font_XXXL=0x7f060002;
        public static final int font_XXXS=0x7f06000a;
    }
    public static final class drawable {
        public static final int all=0x7f020000;
        public static final int ic_action_next_item=0x7f020001;
        public static final int ic_action_previous_item=0x7f020002;
        public static final int ic_action_remove=0x7f020003;
        public static final int left=0x7f020004;
        public static final int right=0x7f020005;
    }
    public static final class mipmap {
        public static final int icon=0x7f030000;
    }
    public static final class string {
        public static final int activity_name=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int launcher_name=0x7f070001;
    }
    public static final class style {
        public static final int Theme_AppStartLoadTranslucent=0x7f080000;
    }
    public static final class xml {
        public static final int config=0x7f040000;
        public static final int provider_paths=0x7f040001;
    }
}
