/*
 * Builds the Paint objects and scaled Bitmaps used to draw the board and its labels, and draws the
 * board lines from the coordinate tables. The constructor must run before the static bitmap
 * helpers that use the static context and before drawPlayGround, which relies on the line paint
 * the constructor sets. While context is still null, those helpers throw NullPointerException. All
 * state lives in static fields, so the latest constructor call and the latest drawPlayGround call
 * apply to every user. Text paints set their size in pixels and load their font from assets again
 * on every call.
 */
package i_it.game.gameboards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import i_it.game.bead32.R;
import i_it.game.utils.FontName;

public class DesignMethods {
    private static float DENSITY;
    /**
     * Set by each constructor call and used by line(); getLinePaint itself still returns a new
     * Paint on every call.
     */
    static Paint linePaint;
    private static Canvas canvas;
    /**
     * drawPlayGround stores the point tables here, together with the canvas, so that line() needs
     * only two row/column pairs.
     */
    private static int X[][], Y[][];
    private static Context context;

    public DesignMethods(Context c) {
        context = c;
        linePaint = getLinePaint();
        DENSITY = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Scales the background to screenWidth wide and zoomY high. Dividing by width/screenWidth is the
     * same as scaling straight to screenWidth, apart from rounding.
     */
    public static Bitmap getBackgroundImage(float screenWidth, float zoomY) {
        Bitmap backgroundImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
        float coeffH_background = (float) backgroundImage.getHeight() / zoomY;
        float coeffW_background = (float) backgroundImage.getWidth() / screenWidth;
        return Bitmap.createScaledBitmap(backgroundImage, Math.round((float) backgroundImage.getWidth() / coeffW_background),
                Math.round((float) backgroundImage.getHeight() / coeffH_background), true);
    }

    /**
     * Scales like the two-argument overload, then cuts header pixels off the top and footer pixels
     * off the bottom. With a scaled height of 800, header 60 and footer 40, the result keeps rows
     * 60 to 759, 700 pixels high. Bitmap.createBitmap throws IllegalArgumentException if header is
     * negative or if header plus footer leaves no rows.
     */
    public static Bitmap getBackgroundImage(float screenWidth, float screenHeight, float zoomY, int header, int footer) {
        Bitmap backgroundImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
        float coeffH_background = (float) backgroundImage.getHeight() / zoomY;
        float coeffW_background = (float) backgroundImage.getWidth() / screenWidth;

        Bitmap preBG = Bitmap.createScaledBitmap(backgroundImage,  Math.round((float) backgroundImage.getWidth() / coeffW_background),
                Math.round((float) backgroundImage.getHeight() / coeffH_background), true);

        return Bitmap.createBitmap(preBG, 0, header, preBG.getWidth(), preBG.getHeight() - header - footer);
    }

    /**
     * Keeps the width and sets the height equal to it, so a 48×64 image comes back 48×48. It
     * decodes with the context passed in rather than the static one, so it works before the
     * constructor has run.
     */
    public static Bitmap getBeadIcon(Context c, Integer res){
        Bitmap icon = BitmapFactory.decodeResource(c.getResources(), res);
        int pxSize = icon.getWidth();
        Log.e("size", pxSize + "");
        return Bitmap.createScaledBitmap(icon, pxSize, pxSize, true);
    }

    /**
     * HEADER_HEIGHT is used as plain pixels, with no density scaling.
     */
    public static Bitmap getHeader(int width) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.header), width, Properties.HEADER_HEIGHT, true);
    }

    /**
     * Does the same square scaling as getBeadIcon, but needs the static context that the
     * constructor sets.
     */
    public static Bitmap getIcon(Integer res){
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), res);
        return Bitmap.createScaledBitmap(bm, bm.getWidth(), bm.getWidth(), true);
    }

    public static Paint getLinePaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(Properties.LINE_WIDTH);
        paint.setAntiAlias(true);
        return paint;
    }

    public static Paint getMeScorePaint(Context context) {
        Typeface myFont =
                Typeface.createFromAsset(context.getAssets(), FontName.TITLE_FONT);

        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.BLUE);
        // setTextSize takes pixels, so the 18 here and the sizes in the other text paints do not
        // grow with screen density.
        circlePaint.setTextSize(18);
        circlePaint.setTypeface(myFont);
        circlePaint.setAntiAlias(true);
        return circlePaint;
    }

    public static Paint getMyBeadRemainingPaint(Context context) {
        Typeface myFont =
                Typeface.createFromAsset(context.getAssets(), FontName.TITLE_FONT);

        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.BLACK);
        circlePaint.setTextSize(18);
        circlePaint.setTypeface(myFont);
        circlePaint.setAntiAlias(true);
        return circlePaint;
    }

    public static Paint getMyCirclePaint(){
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.BLUE);
        circlePaint.setAntiAlias(true);
        return circlePaint;
    }

    public static Paint getOpponentCirclePaint(){
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.GREEN);
        circlePaint.setAntiAlias(true);
        return circlePaint;
    }

    public static Paint getOpponentScorePaint(Context context) {
        Typeface myFont =
                Typeface.createFromAsset(context.getAssets(), FontName.TITLE_FONT);

        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.GREEN);
        circlePaint.setTextSize(18);
        circlePaint.setTypeface(myFont);
        circlePaint.setAntiAlias(true);
        return circlePaint;
    }

    /**
     * STROKE draws only the outline, so circles drawn with this paint come out as rings
     * SELECTED_CIRCLE_WIDTH pixels wide. The other circle paints keep Paint's default FILL style.
     */
    public static Paint getPaintSelectedPlayer(){
        Paint paintSelectedPlayer = new Paint();
        paintSelectedPlayer.setColor(Color.RED);
        paintSelectedPlayer.setStrokeWidth(Properties.SELECTED_CIRCLE_WIDTH);
        paintSelectedPlayer.setStyle(Paint.Style.STROKE);
        paintSelectedPlayer.setAntiAlias(true);
        return paintSelectedPlayer;
    }

    public static Paint getPathPaint(){
        Paint paintPath = new Paint();
        paintPath.setColor(Color.RED);
        paintPath.setStrokeWidth(Properties.LINE_WIDTH);
        paintPath.setAntiAlias(true);
        return paintPath;
    }

    public static Paint getRectanglePaint() {
        Paint paint = new Paint();
        paint.setColor(Properties.RECTANGLE_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Properties.RECTANGLE_LINE_WIDTH);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Uses SCORE_FONT; every other text paint here uses TITLE_FONT.
     */
    public static Paint getScorePaint(Context context){
        Typeface myFont =
                Typeface.createFromAsset(context.getAssets(), FontName.SCORE_FONT);

        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.BLACK);
        circlePaint.setTextSize(20);
        circlePaint.setTypeface(myFont);
        circlePaint.setAntiAlias(true);
        return circlePaint;
    }

    public static Paint getTimerPaint(Context context) {
        Typeface myFont =
                Typeface.createFromAsset(context.getAssets(), FontName.TITLE_FONT);

        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.BLACK);
        circlePaint.setTextSize(24);
        circlePaint.setTypeface(myFont);
        circlePaint.setAntiAlias(true);
        return circlePaint;
    }

    /**
     * Connects only the two endpoints. Points in between lie on the segment only where prepare
     * gave them matching coordinates. In the 320×450 example, line(2,0,2,8) runs from (20,146) to
     * (296,146) and passes every row-2 point, since all of them have y 146.
     */
    private static void line(int row1, int col1, int row2, int col2) {
        canvas.drawLine(
                X[row1][col1],
                Y[row1][col1],
                X[row2][col2],
                Y[row2][col2],
                linePaint);
    }

    /**
     * x and y should be the tables after prepare. They are stored by reference, so later changes
     * to those arrays affect later draws.
     */
    public void drawPlayGround(Canvas canvas, int[][] x, int[][] y) {
        DesignMethods.canvas = canvas;
        X = x;
        Y = y;

        // Full-length lines: rows and columns 2 and 6, the two long diagonals, and row and column
        // 4 each run from index 0 to index 8.
        line(2, 0, 2, 8);
        line(6, 0, 6, 8);

        line(0, 2, 8, 2);
        line(0, 6, 8, 6);

        line(0, 0, 8, 8);
        line(0, 8, 8, 0);

        line(0, 4, 8, 4);
        line(4, 0, 4, 8);

        // Rows and columns 3 and 5 are drawn only inside the 2..6 block.
        line(3, 2, 3, 6);
        line(5, 2, 5, 6);
        line(2, 3, 6, 3);
        line(2, 5, 6, 5);

        // Four slanted lines join points on neighbouring sides, such as row 0 column 5 to row 5
        // column 0.
        line(0, 5, 5, 0);
        line(0, 3, 5, 8);
        line(3, 0, 8, 5);
        line(3, 8, 8, 3);

        // Each of the eight outer areas gets an outer edge plus a shorter inner line beside it,
        // such as (2,0)-(0,2) and (1,2)-(2,1) at the top-left corner.
        line(2, 0, 0, 2);
        line(1, 2, 2, 1);

        line(0, 3, 0, 5);
        line(1, 3, 1, 5);

        line(0, 6, 2, 8);
        line(1, 6, 2, 7);

        line(3, 0, 5, 0);
        line(3, 1, 5, 1);

        line(3, 8, 5, 8);
        line(3, 7, 5, 7);

        line(6, 0, 8, 2);
        line(6, 1, 7, 2);

        line(8, 3, 8, 5);
        line(7, 3, 7, 5);

        line(6, 8, 8, 6);
        line(6, 7, 7, 6);
    }
}
