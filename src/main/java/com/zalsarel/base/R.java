package com.zalsarel.base;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int splash_bg = 2130903122;
        public static final int splash_progress_bar = 2130903123;
        public static final int splash_progress_bar_bg = 2130903124;

        private drawable() {}
    }

    public static final class id {
        public static final int action_bar_container = 2130968576;
        public static final int dialog_privacy_content = 2130968584;
        public static final int splash = 2130968765;
        public static final int splash_bg = 2130968766;
        public static final int splash_progress = 2130968767;
        public static final int splash_progress_bar = 2130968768;
        public static final int splash_progress_bar_bg = 2130968769;
        public static final int webView = 2130968772;

        private id() {}
    }

    public static final class layout {
        public static final int layout_mixapp = 2131034129;
        public static final int layout_policy = 2131034130;
        public static final int layout_splash = 2131034131;

        private layout() {}
    }

    public static final class string {
        public static final int tips_choose_browser = 2131165207;

        private string() {}
    }
}
