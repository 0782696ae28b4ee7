/*
 * Builds each server endpoint by appending a relative path to one root, so pointing the app at
 * another server means changing only that root. The social and store links at the end are fixed
 * and do not use it.
 */
package i_it.game.utils;

public class URLs {

    /**
     * The root is read from the bead32.server system property when the class initialises and falls
     * back to the built-in root. The paths below have no leading slash, so the root must end with
     * one.
     */
    private static String ROOT = System.getProperty("bead32.server", "https://game-server.example/android_apps/bead32_app/");

    /**
     * These concatenations run at class initialisation, so setting the system property after the
     * class has loaded leaves every endpoint on the old root.
     */
    public static String ONLINE_PLAYER  = ROOT + "load_online_player.php";
    public static String ONLINE_PLAYER_LOGIN = ROOT + "login_logout/login_into_online_player.php";
    public static String ONLINE_PLAYER_LOGOUT = ROOT + "login_logout/logout_from_online_player.php";
    public static String SINGLE_PLAYER_SEND_RESULT = ROOT + "records/single/record_play_result_single_game.php";
    public static String SINGLE_PLAYER_SEND_OFFLINE_RESULT= ROOT + "records/single/record_play_result_single_game_offline_data.php";
    public static String SINGLE_PLAYER_GET_RESULT = ROOT + "records/single/get_play_result_single_game.php";
    public static String ONLINE_PLAYER_SEND_RESULT= ROOT + "records/online/record_play_result.php";
    public static String ONLINE_PLAYER_STATISTICS = ROOT + "records/online/player_statistics.php";
    public static String ONLINE_PLAYER_ALL_STATISTICS = ROOT + "records/online/player_all_statistics.php";
    public static String ONLINE_PLAYER_ALL_STATISTICS_TODAY = ROOT + "records/online/player_all_statistics_today.php";
    public static String ONLINE_PLAYER_ALL_STATISTICS_REGION = ROOT + "records/online/player_all_statistics_region.php";
    public static String RECORD_FEEDBACK = ROOT + "records/feedback/record_feedback.php";
    public static String ONLINE_PLAYER_APP_SETTINGS = ROOT + "settings/online_app_settings.php";
    public static String REGISTER_WITH_FACEBOOK = ROOT + "register/register_with_facebook.php";
    public static String REGISTER_FOR_FIREBASE= ROOT + "register/register_for_cloud_message.php";
    public static String MY_PROFILE = ROOT + "profile/my_profile.php";
    public static String PROFILE_UPDATE = ROOT + "profile/profile_update.php";
    /**
     * This path sits directly under the root, like ONLINE_PLAYER, while the others are nested in
     * folders such as records/ and profile/.
     */
    public static String ONLINE_PLAYER_RECEIVE_MESSAGES = ROOT + "receive_messages.php";

    public static String FACEBOOK_ENGLISH = "https://m.facebook.com/examplegame.en/";
    public static String FACEBOOK_PAGE_ID_ENGLISH= "0000000000000000";
    public static String TWITTER = "https://mobile.twitter.com/examplegame";
    public static String GOOGLE_PLUS = "https://plus.google.com/000000000000000000000";
    public static String YOUTUBE = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
    public static String SHARE_LINK = "https://play.google.com/store/apps/details?id=i_it.game.bead32";
}
