/*
 * Keeps the banner and interstitial ad unit ids for two ad networks, plus two test device ids, as
 * public static strings read by name.
 */
package i_it.game.utils;

public class Constants {

    /* banner add unit id*/
    public static String FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_ID";
    public static String FACEBOOK_INTERSTITIAL = "YOUR_FACEBOOK_INTERSTITIAL_ID";

    public static String GOOGLE_BANNER = "YOUR_GOOGLE_BANNER_ID";
    public static String GOOGLE_INTERSTITIAL = "YOUR_GOOGLE_INTERSTITIAL_ID";

    /* Mobile test device id*/
    public static String DEVICE_WALTON = "YOUR_TEST_DEVICE_ID_1";
    public static String DEVICE_SYMPHONY = "YOUR_TEST_DEVICE_ID_2";

}
