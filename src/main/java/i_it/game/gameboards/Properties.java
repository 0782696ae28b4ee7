/*
 * Holds board sizes, colours, timeouts and hit-count ranges as public static fields, plus helpers
 * that turn dp values into pixels using the screen density. None of the fields is final, so a
 * write anywhere changes the value for every reader.
 */
package i_it.game.gameboards;

import android.content.Context;
import android.graphics.Color;

import java.util.Random;

public class Properties {
    public static String GAME_POINTS = "32";
    public static int HEADER_HEIGHT = 60;
    public static int MARGIN_X = 40;
    public static int MAX_PLAYER = 32;
    /**
     * Computed once when the class loads, 60 × 1.5 = 90; a later change to HEADER_HEIGHT does not
     * update it.
     */
    public static int MARGIN_Y = (int) (HEADER_HEIGHT * 1.5f);
    public static int MARGIN_ONLINE_X = 30;
    public static int MARGIN_ONLINE_Y = 20;
    public static int LINE_COLOR = Color.BLACK;
    public static int RECTANGLE_COLOR = Color.BLACK;
    public static int LINE_WIDTH = 2;
    public static int SELECTED_CIRCLE_WIDTH = 2;
    public static int RECTANGLE_LINE_WIDTH = 2;
    public static int CIRCLE_RADIUS = 10;
    public static int SELECTED_CIRCLE_RADIUS = 14;
    public static int NEXT_BEAT_TIMEOUT = 5000;
    public static int RUSH_TIMEOUT = 16000;
    public static int MIN_HIT = 35;
    public static int MAX_HIT = 45;

    /**
     * Gives the same result as dpToPx(c, CIRCLE_RADIUS): 10 at density 1.5 gives 15.
     */
    public static int getCircleRadius(Context c) {
        float density = c.getResources().getDisplayMetrics().density;
        return (int)(CIRCLE_RADIUS * density);
    }

    public static float getDensity(Context c) {
        return c.getResources().getDisplayMetrics().density;
    }

    /**
     * 200 dp in pixels, for example 400 at density 2.0, with fractions truncated.
     */
    public static int getEmoButtonSize(Context c) {
        return (int) (c.getResources().getDisplayMetrics().density * 200f);
    }

    public static String getMaxPlayer() {
        return String.valueOf(MAX_PLAYER);
    }

    public static int getNumberOfHitDouble() {
        return 5;
    }

    public static int getNumberOfHitSingle() {
        // nextInt(11) returns 0 to 10, so each call gives a new value from 35 to 45 inclusive.
        return new Random().nextInt((MAX_HIT - MIN_HIT) + 1) + MIN_HIT;
    }

    public static int getSelectedCircleRadius(Context c) {
        float density = c.getResources().getDisplayMetrics().density;
        return (int)(SELECTED_CIRCLE_RADIUS * density);
    }

    /**
     * Multiplies by density, so it turns dp into px; 10 at density 2.0 gives 20.
     * The int cast drops fractions.
     */
    public static int dpToPx(Context c, int dp) {
        float density = c.getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }
}
