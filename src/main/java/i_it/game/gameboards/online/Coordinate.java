/*
 * Computes a 9x9 table of pixel positions from a view size, kept in static fields shared by every
 * instance; prepare needs the context stored by the constructor.
 */
package i_it.game.gameboards.online;

import android.content.Context;
import android.graphics.Canvas;

import i_it.game.gameboards.Properties;

public class Coordinate {

    private static Context context;

    private static int marginX, marginY, rectHeight, rectWidth, jumpX, jumpY;

    private static Canvas canvas;

    public static int[][]
            X = new int[9][9],
            Y = new int[9][9];

    public Coordinate (Context selectedContext) {
        context = selectedContext;
    }

    public int[][] getPositionX() {
        return X;
    }

    public int[][] getPositionY() {
        return Y;
    }

    public void prepare(int selectedWidth, int selectedHeight) {
        marginX = Properties.dpToPx(context, Properties.MARGIN_ONLINE_X);
        marginY = Properties.dpToPx(context, Properties.MARGIN_ONLINE_Y);

        // Steps are a quarter of the width or a sixth of the height inside the margins, e.g. width
        // 1000, marginX 100 gives rectWidth 400, jumpX 200, so column 2 lands at X 500.
        rectWidth = (selectedWidth - (marginX * 2)) / 2;
        rectHeight = (selectedHeight - (marginY * 2)) / 3;

        jumpX = rectWidth / 2;
        jumpY = rectHeight / 2;

        for (int i=0; i<9; i++) {
            for (int j=0; j<9; j++) {
                X[i][j] = marginX + (j * jumpX);
                // Rows are shifted by one step, so row 0 sits one jumpY below the top margin.
                Y[i][j] = marginY + ((i+1) * jumpY);
            }
        }
    }
}
