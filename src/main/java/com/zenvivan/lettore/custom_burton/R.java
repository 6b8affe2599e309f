package com.zenvivan.lettore.custom_burton;

public final class R {
    private R () {}
    public static final class drawable {
        private drawable(){}
        public static final int rounded_button = 2131231023;
        public static final int rounded_button_active = 2131231024;
        public static final int rounded_layout_for_test = 2131231030;
        public static final int start_test_btn_bg = 2131231036;
        public static final int style_for_auth_button = 2131231037;
    }
}
