package com.zenvivan.calendar;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {}

        public static final int black = 2131099683;
        public static final int blue = 2131099684;
        public static final int gray = 2131099764;
    }

    public static final class drawable {
        private drawable() {}

        public static final int background_img = 2131230844;
        public static final int baseline_star_24 = 2131230855;
        public static final int rounded_adventure_layout = 2131231022;
        public static final int rounded_layout = 2131231025;
    }

    public static final class id {
        private id() {}

        public static final int adventureGridLayout = 2131361910;
        public static final int adventureInfo = 2131361911;
        public static final int cellDayTv = 2131362001;
        public static final int cover = 2131362061;
        public static final int iconAdventure = 2131362235;
        public static final int infoBoard = 2131362256;
        public static final int layout = 2131362273;
        public static final int nameAdventure = 2131362389;
        public static final int specialEvent = 2131362598;
        public static final int timeAdventure = 2131362714;
    }

    public static final class layout {
        private layout() {}

        public static final int adventure_item = 2131558441;
        public static final int calendar_cell = 2131558446;
    }

    public static final class string {
        private string() {}

        public static final int hello_blank_fragment = 2131951695;
        public static final int next = 2131951806;
        public static final int preview = 2131951813;
    }
}
