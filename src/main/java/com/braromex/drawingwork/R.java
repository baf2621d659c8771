package com.braromex.drawingwork;

public final class R {
    private R() {}

    public static final class color {
        public static final int RED = 0x7f050000;
        public static final int YELLOW = 0x7f050001;
        public static final int black = 0x7f050023;
        public static final int colorAccent = 0x7f050032;
        public static final int colorBackGround = 0x7f050033;
        public static final int colorBlack = 0x7f050034;
        public static final int colorBlue = 0x7f050035;
        public static final int colorCanvas = 0x7f050036;
        public static final int colorDarkGray = 0x7f050037;
        public static final int colorDisabled = 0x7f050038;
        public static final int colorGray = 0x7f050039;
        public static final int colorHead = 0x7f05003A;
        public static final int colorHelp = 0x7f05003B;
        public static final int colorLightGray = 0x7f05003C;
        public static final int colorPrimary = 0x7f05003D;
        public static final int colorPrimaryDark = 0x7f05003E;
        public static final int colorSeparat = 0x7f05003F;
        public static final int colorSolid = 0x7f050040;
        public static final int colorСanvas = 0x7f050041;
        public static final int purple_200 = 0x7f050344;
        public static final int purple_500 = 0x7f050345;
        public static final int purple_700 = 0x7f050346;
        public static final int teal_200 = 0x7f050353;
        public static final int teal_700 = 0x7f050354;
        public static final int white = 0x7f050357;

        private color() {}
    }
    public static final class dimen {
        public static final int activity_button_small = 0x7f060051;
        public static final int activity_horizontal_margin = 0x7f060052;
        public static final int activity_text_high = 0x7f060053;
        public static final int activity_text_midle = 0x7f060054;
        public static final int activity_text_small = 0x7f060055;
        public static final int activity_vertical_margin = 0x7f060056;
        public static final int fab_margin = 0x7f0600E9;
        public static final int nav_header_height = 0x7f0603E4;
        public static final int nav_header_vertical_spacing = 0x7f0603E5;
        public static final int text_margin = 0x7f0603FA;

        private dimen() {}
    }
}
