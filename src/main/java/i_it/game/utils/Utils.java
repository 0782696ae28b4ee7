package i_it.game.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers for text, clock strings and intents.
 */
public class Utils {

    /**
     * Upper-cases the first letter and keeps the rest, so "male" gives "Male".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty())
            return text;
        // Locale.US gives the same result on every device. Under a Turkish locale, "i" would
        // become a dotted capital.
        return text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1);
    }

    /**
     * Opens the page in the Facebook app when it is installed, else in a browser.
     */
    public static Intent getOpenFacebookIntent(Context context, String pageUrl, String pageId) {
        try {
            // Throws when that package is not installed. Any exception falls back to the web page.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        }
    }

    /**
     * Seconds in a clock text such as "HH:mm:ss" or "mm:ss".
     */
    public static int TimeFormatToSeconds(String clock) {
        int seconds = 0;
        for (String part : clock.trim().split(":")) {
            // Each part shifts the total by 60: "01:02:03" gives (1*60+2)*60+3 = 3723. A
            // non-numeric part throws NumberFormatException, and clock must not be null.
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    /**
     * Milliseconds in a clock text such as "HH:mm:ss", for moving a stopwatch's start time back.
     */
    public static long timeToSeconds(String clock) {
        // "00:01:40" gives 100 * 1000 = 100000. The 1000L makes the product a long.
        return TimeFormatToSeconds(clock) * 1000L;
    }

    /**
     * "HH:mm:ss" for a number of seconds; hours go past 24 instead of wrapping.
     */
    public static String secondToTimeFormat(int seconds) {
        // 3723 gives "01:02:03", and 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimeStamp() {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Uses the device's
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isEmailValid(String email) {
        // Null gives false rather than an exception.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
