package com.albetix.phone;

/**
 * Addresses of the server's web pages.
 */
public class HtmlConfig {
    /** A game's play rules; the language code follows directly, then the further parameters. */
    public static final String LOTTERY_ARTICLE = AppConfig.getHost() + "/appapi/lottery/article?lang=";
}
