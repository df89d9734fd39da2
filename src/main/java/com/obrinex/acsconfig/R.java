package com.obrinex.acsconfig;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820598;

        private string() {
        }
    }
}
