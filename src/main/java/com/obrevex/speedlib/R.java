package com.obrevex.speedlib;

public final class R {
    private R() {}

    public static final class id {
        public static final int dialog_debug_clock_open = 2131034187;
        public static final int dialog_debug_engine_open = 2131034188;
        public static final int dialog_debug_time_open = 2131034189;

        private id() {}
    }

    public static final class layout {
        public static final int dialog_debug = 2131099654;

        private layout() {}
    }
}
