package com.alsavo.commons.config;

/**
 * The app's look; menu.homeBg is the home screen's background.
 */
public class DDConfig {
    /**
     * The one shared Menu; DDHomeBg's defaults are set in Menu's constructor.
     */
    public static Menu menu = new Menu();

    public static class Menu {
        public DDHomeBg homeBg = new DDHomeBg();

        /**
         * Package-private, so only code in this package can build a Menu.
         */
        Menu() {
            // The built-in background until the app's look names another drawable.
            homeBg.drawable_2 = "metro_default_bg";
        }
    }
}
