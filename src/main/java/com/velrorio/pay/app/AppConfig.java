package com.velrorio.pay.app;

public class AppConfig {
    /** The same settings as app.config.ApiConfig, under the name the card screens use. */
    public static class ApiConfig extends com.velrorio.pay.app.config.ApiConfig {
        /**
         * Static, so one flag is shared by every screen of the process, and it starts false on
         * each launch.
         */
        public static boolean bindOrdersQueried = false;
    }
}
