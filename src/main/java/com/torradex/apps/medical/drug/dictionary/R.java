package com.torradex.apps.medical.drug.dictionary;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int actionbar_background_end = 0x7F05001B;

        public static int actionbar_background_start = 0x7F05001C;
    }

    public static final class drawable {
        private drawable() {}

        public static int dashboard_bar_shadow = 0x7F07007C;

        public static int edit = 0x7F070083;

        public static int fbappbg = 0x7F070084;

        public static int fbtopgrad = 0x7F070085;

        public static int greyrect = 0x7F07008A;

        public static int ic_islam = 0x7F07008C;

        public static int ic_launcher_background = 0x7F07008E;

        public static int ic_launcher_foreground = 0x7F07008F;

        public static int islambg = 0x7F070094;

        public static int marginroundrect = 0x7F070095;

        public static int plus = 0x7F0700A6;

        public static int squarerect = 0x7F0700AA;
    }

    public static final class id {
        private id() {}

        public static int LinearLayout01 = 0x7F080003;

        public static int adpanel = 0x7F080050;

        public static int adpanel_wrapper = 0x7F080051;

        public static int categoryitemlayout = 0x7F080070;

        public static int catparent = 0x7F080071;

        public static int drugnameslist = 0x7F08009F;

        public static int fab = 0x7F0800AA;

        public static int icon = 0x7F0800BD;

        public static int list_holder = 0x7F0800D4;

        public static int ll = 0x7F0800D6;

        public static int scrollholder = 0x7F080114;

        public static int scrollpanel = 0x7F080115;

        public static int search = 0x7F080116;

        public static int sectioncontent = 0x7F080122;

        public static int sectiontitle = 0x7F080123;

        public static int shadowimage = 0x7F080126;

        public static int skip = 0x7F08012C;

        public static int storytitle = 0x7F080142;

        public static int title = 0x7F08015E;

        public static int white_box = 0x7F080174;
    }

    public static final class layout {
        private layout() {}

        public static int checkbox = 0x7F0B001F;

        public static int itemholder = 0x7F0B0035;

        public static int tempdrugdisplayerpage = 0x7F0B0046;

        public static int tempdrugnameitem = 0x7F0B0047;

        public static int tempdrugnameslistpage = 0x7F0B0048;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7F0C0000;

        public static int ic_launcher_background = 0x7F0C0001;

        public static int ic_launcher_foreground = 0x7F0C0002;

        public static int ic_launcher_round = 0x7F0C0003;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7F0D001D;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7F0E0007;
    }
}
