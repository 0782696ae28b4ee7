/*
 * Measures the activity's display once at construction and derives scale units against a 720 by
 * 1080 reference, so layout code can size an element by multiplying a design value by a unit. It
 * also converts between dp and pixels and can switch the window to full screen.
 */
package i_it.game.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class Screen {
    Activity activity = null;
    private float unitWidth = 0.0f;
    private float unitHeight = 0.0f;
    private float unitWidth8 = 0.0f;
    private float unitHeight8 = 0.0f;
    private float density = 0.0f;
    int screenWidth = 0;
    int screenHeight = 0;
    int unitHeight16 = 0;

    public Screen(Activity activity) {
        this.activity = activity;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // For example, a 1440 by 2160 display gives unitWidth 2.0 and unitHeight 2.0, so
        // unitWidth8 is 16.0 and unitHeight16 is 32.
        unitWidth = (float)screenWidth / 720;
        unitHeight = (float)screenHeight / 1080;

        density = activity.getResources().getDisplayMetrics().density;
        unitWidth8 = unitWidth * 8;
        unitHeight8 = unitHeight * 8;

        // The cast truncates: a unitHeight of 1.1 gives 17.6, which is stored as 17.
        unitHeight16 = (int)(unitHeight * 16);
    }

    public static int[] getScreenResolution(Activity activity){
        int[] sr = new int[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        sr[0] = displayMetrics.widthPixels;
        sr[1] = displayMetrics.heightPixels;

        return sr;
    }

    /**
     * This uses the system density rather than the stored field, and it truncates, so 3 dp at
     * density 2.75 gives 8 pixels, not 8.25.
     */
    public int DPToPX(int dp){
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int PXtoDP(float px){
        return (int) (px / density);
    }

    public float getDensity() {
        return density;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public float getUnitHeight() {
        return unitHeight;
    }

    public int getUnitHeight16() {
        return unitHeight16;
    }

    public float getUnitHeight8() {
        return unitHeight8;
    }

    public float getUnitWidth() {
        return unitWidth;
    }

    public float getUnitWidth8() {
        return unitWidth8;
    }

    public void setFullScreen(){
        activity.getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires requestWindowFeature before any content is added to the window, so this
        // must be called before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
