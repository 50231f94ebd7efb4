/*
 * Static switches read at run time: debug logging, demo ad setup and hiding each kind of ad.
 */
package com.telrilix.utils;

/**
 * Build switches.
 */
public class AppConfig {

    /**
     * Turns the logger on and skips the splash title zoom.
     */
    public static boolean DEBUG = false;
    /**
     * Uses the demo remove-ads product and the demo ad units.
     */
    public static boolean isDemo = false;
    /**
     * Read by loadAds: true stops banners on every screen that calls it.
     */
    public static boolean hideBannerAd = false;
    public static boolean hideInterstitialAd = false;
    public static boolean hideNativeAd = false;
}
