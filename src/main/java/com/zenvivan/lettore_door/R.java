package com.zenvivan.lettore_door;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int accent = 2131230839;
        public static final int bottom_column = 2131230870;
        public static final int brand = 2131230871;
        public static final int brand_board = 2131230872;
        public static final int first_step = 2131230917;
        public static final int italian_under_board_breand = 2131230937;
        public static final int left_column = 2131230938;
        public static final int left_door = 2131230939;
        public static final int right_column = 2131231019;
        public static final int right_door = 2131231020;
        public static final int second_step = 2131231032;
        public static final int top_column = 2131231043;

        private drawable() {}
    }

    public static final class id {
        public static final int bottom_column = 2131361966;
        public static final int brand_layout = 2131361971;
        public static final int brand_name = 2131361972;
        public static final int brand_name_board = 2131361973;
        public static final int constraintLayout = 2131362041;
        public static final int end = 2131362152;
        public static final int first_step = 2131362179;
        public static final int guideline_for_bottom_column = 2131362220;
        public static final int guideline_for_bottom_doors = 2131362221;
        public static final int guideline_for_center_vertical = 2131362222;
        public static final int imageView = 2131362242;
        public static final int italian_flag_under_brand_board = 2131362266;
        public static final int left_column = 2131362279;
        public static final int left_door = 2131362280;
        public static final int right_column = 2131362520;
        public static final int right_door = 2131362521;
        public static final int second_step = 2131362558;
        public static final int start = 2131362619;
        public static final int top_column = 2131362734;

        private id() {}
    }

    public static final class layout {
        public static final int start_application_layout = 2131558582;

        private layout() {}
    }

    public static final class xml {
        public static final int start_application_layout_xml_brand_layout_scene = 2132148230;
        public static final int start_application_layout_xml_constraintlayout_scene = 2132148231;

        private xml() {}
    }
}
