/*
 * Names the font files for titles, menus, scores, descriptions, notifications and profile text,
 * with one public static string per role.
 */
package i_it.game.utils;

public class FontName {

    public static String TITLE_FONT = "xcelsion.ttf";

    public static String MENU_FONT = "seventhservicechrome.ttf";

    public static String SCORE_FONT = "fireye.ttf";

    public static String DESCRIPTION_TEXT = "arapey.ttf";

    /**
     * The profile entries carry a "fonts/" folder prefix, unlike the bare names above.
     * PROFILE_ITEM_VALUE and PROFILE_PLAYER_NAME3 name the same file.
     */
    public static String PROFILE_ITEM_TITLE = "fonts/berkshireswash.ttf";

    public static String PROFILE_ITEM_VALUE = "fonts/philosopher.ttf";

    public static String NOTIFICATION_FONT = "abrilfatface.ttf";

    public static String DEVICE_NAME_FONT = "abrilfatface.ttf";

    public static String FONT_BANGLA="solaimanlipi.ttf";

    public static String PROFILE_PLAYER_NAME2 = "fonts/tangerine.ttf";

    public static String PROFILE_PLAYER_NAME = "fonts/akronim.ttf";

    public static String PROFILE_PLAYER_NAME3 = "fonts/philosopher.ttf";

}
