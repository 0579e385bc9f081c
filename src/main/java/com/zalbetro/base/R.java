package com.zalbetro.base;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int jf_sdk_privacy_layout = 2131427412;
        public static final int jf_sdk_webview_activity = 2131427413;
        public static final int sdk_dialog_exit_game = 2131427500;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int jfsdk_anti_addiction_layout_bg = 2131165333;
        public static final int jfsdk_tvbutton_bg = 2131165337;
        public static final int jfsdk_tvbutton_bg_zong = 2131165338;

        private drawable() {
        }
    }

    public static final class id {
        public static final int privacy_webView = 2131230974;
        public static final int sdk_tv_button_privacy_confirm = 2131231300;
        public static final int sdk_tvbutton_exit_game = 2131231301;
        public static final int sdk_tvbutton_play_sometime = 2131231303;
        public static final int sdk_webview_activity = 2131231306;

        private id() {
        }
    }
}
