package com.selreria.statisticslib;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131951999;

        private string() {
        }
    }
}
