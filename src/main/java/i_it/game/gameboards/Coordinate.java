/*
 * Fills two shared 9×9 tables with the pixel X and Y of each board point, derived from the canvas
 * size passed to prepare. The inner block, rows and columns 2 to 6, is a regular grid. The eight
 * outer areas are then placed by averaging and offsetting points that are already computed, so the
 * blocks must run in the order written. X and Y are static, so every instance and every direct
 * reader sees the result of the latest prepare call, and all cells hold 0 until it runs.
 */
package i_it.game.gameboards;

import android.content.Context;
import android.graphics.Canvas;

public class Coordinate {

    private static int rectWidth = 0, rectHeight = 0, jumpX, jumpY, marginX, marginY;
    private static Context context;
    private static Canvas canvas;
    /**
     * Indexed [row][column]. Cells [0][1], [1][0], [0][7], [1][8], [7][0], [8][1], [7][8] and
     * [8][7] are never written by prepare and stay 0; drawPlayGround does not use them.
     */
    public static int[][] X = new int[9][9];
    public static int[][] Y = new int[9][9];

    public Coordinate(Context c) {
        context = c;
    }

    /**
     * Returns the shared static array itself, so a later prepare call changes what every holder of
     * it sees.
     */
    public int[][] getPositionX() {
        return X;
    }

    public int[][] getPositionY() {
        return Y;
    }

    /**
     * Example with a 320×450 canvas: rectWidth is 280/3 = 93 and rectHeight is 470/4.5 = 104, so
     * jumpX is 46 and jumpY is 52. The negative marginY adds 20 to the usable height and shifts
     * every row up by 10.
     */
    public void prepare(int canvasW, int canvasH) {
        marginX = 20;
        marginY = -10;
        rectWidth = (canvasW - marginX * 2) / 3;
        rectHeight = (int) ((canvasH - marginY * 2) / 4.5f);

        //set point coordinates
        jumpX = rectWidth / 2;
        jumpY = rectHeight / 2;
        int crossY = jumpY;
        // inner grid, rows and columns 2..6
        for (int i = 2; i < 7; i++)
            for (int j = 2; j < 7; j++) {
                // With the sample sizes, column 2 lands at x 66 and column 6 at x 250, while row 2
                // lands at y 146 and row 6 at y 354, because crossY adds one extra jumpY.
                X[i][j] = marginX + (j - 1) * jumpX;
                Y[i][j] = marginY + i * jumpY + crossY;
            }

        // top-left corner
        int mainX = X[2][2];
        int mainY = Y[2][2];
        int qXT = marginX + jumpX;
        // Corners step vertically by jumpX, not jumpY, so each corner block is sized from the
        // horizontal step; here Y[0][2] is 146 − 46 = 100.
        int qYT = mainY - jumpX;
        int qXL = (mainX + marginX) / 2;
        int qYL = (mainY + mainY) / 2;
        int qXTR = (mainX + qXT) / 2;
        int qYTR = (mainY + qYT) / 2;
        int qXTL = (marginX + qXT) / 2;
        int qXBL = (mainX + qXTL) / 2;
        int qYBL = (mainY + qYTR) / 2;

        X[2][0] = marginX;
        Y[2][0] = mainY;
        X[0][2] = qXT;
        Y[0][2] = qYT;
        X[2][1] = qXL;
        Y[2][1] = qYL;
        X[1][2] = qXTR;
        Y[1][2] = qYTR;
        X[0][0] = qXTL;
        Y[0][0] = qYTR;
        X[1][1] = qXBL;
        Y[1][1] = qYBL;

        // top side
        int x1 = X[2][4];
        // Sides step by jumpY: in the example row 0 sits at y 94 and row 1 at y 120, halfway to
        // row 2.
        int y1 = Y[2][4];
        int x2 = X[2][3];
        int y2 = y1 - jumpY;
        int x3 = X[2][5];
        int x4 = (x1 + x2) / 2;
        int y4 = (y1 + y2) / 2;
        int x5 = (x1 + x3) / 2;
        // y1 is overwritten only after y4 has used its row-2 value; doing it earlier would move
        // row 1.
        y1 = y2;
        X[0][3] = x2;
        Y[0][3] = y1;
        X[0][5] = x3;
        Y[0][5] = y1;
        X[1][3] = x4;
        Y[1][3] = y4;
        X[1][5] = x5;
        Y[1][5] = y4;
        X[0][4] = x1;
        Y[0][4] = y1;
        X[1][4] = x1;
        Y[1][4] = y4;

        // top-right corner
        x2 = X[2][6];
        y2 = Y[2][6];
        // x4 holds a Y value here. The top-right corner takes its top height from Y[0][2], so the
        // top-left block must run first; X[0][2] = 66 is mirrored to X[0][6] = 250 at the same y
        // of 100.
        x4 = Y[0][2];
        x3 = x2 + jumpX;
        int y3 = (y2 + x4) / 2;
        x5 = (x2 + x3) / 2;
        x1 = (x2 + x5) / 2;
        y1 = (y2 + y3) / 2;
        X[0][6] = x2;
        Y[0][6] = x4;
        X[2][8] = x3;
        Y[2][8] = y2;
        X[1][6] = x2;
        Y[1][6] = y3;
        X[2][7] = x5;
        Y[2][7] = y2;
        X[0][8] = x5;
        Y[0][8] = y3;
        X[1][7] = x1;
        Y[1][7] = y1;

        // left side
        x2 = X[4][2];
        y2 = Y[4][2];
        y3 = Y[5][2];
        y4 = Y[3][2];
        x3 = (x2 + marginX) / 2;
        int y5 = (y2 + y4) / 2;
        y1 = (y2 + y3) / 2;
        X[3][0] = marginX;
        Y[3][0] = y4;
        X[5][0] = marginX;
        Y[5][0] = y3;
        X[3][1] = x3;
        Y[3][1] = y5;
        X[5][1] = x3;
        Y[5][1] = y1;
        X[4][0] = marginX;
        Y[4][0] = y2;
        X[4][1] = x3;
        Y[4][1] = y2;

        // right side
        int x6 = X[4][6];
        int y6 = Y[4][6];
        int x7 = x6 + jumpX;
        int y7 = Y[3][6];
        int y8 = Y[5][6];
        int x10 = x7;
        int x9 = (x6 + x7) / 2;
        // Borrows the heights Y[3][1] and Y[5][1] from the left side, so that block must run
        // first.
        int y9 = Y[3][1];
        int y10 = Y[5][1];
        X[3][8] = x7;
        Y[3][8] = y7;
        X[5][8] = x10;
        Y[5][8] = y8;
        X[3][7] = x9;
        Y[3][7] = y9;
        X[5][7] = x9;
        Y[5][7] = y10;
        X[4][8] = x7;
        Y[4][8] = y6;
        X[4][7] = x9;
        Y[4][7] = y6;

        // bottom-left corner
        x3 = X[6][2];
        y3 = Y[6][2];
        x4 = X[2][0];
        y4 = y3 + jumpX;
        x2 = (x3 + x4) / 2;
        y2 = (y3 + y4) / 2;
        // X[1][1] comes from the top-left block, which puts the inner bottom-left point at the
        // same x, 54 in the example.
        x5 = X[1][1];
        y5 = (y3 + y2) / 2;
        X[6][0] = x4;
        Y[6][0] = y3;
        X[8][2] = x3;
        Y[8][2] = y4;
        X[6][1] = x2;
        Y[6][1] = y3;
        X[7][2] = x3;
        Y[7][2] = y2;
        X[8][0] = x2;
        Y[8][0] = y2;
        X[7][1] = x5;
        Y[7][1] = y5;

        // bottom-right corner
        x3 = X[6][6];
        y3 = Y[6][6];
        // Mostly reuses values: X comes from the top-right block and Y from the bottom-left block,
        // so both must already be filled. Only Y[8][6] is computed fresh.
        x4 = X[2][8];
        x6 = X[2][7];
        x7 = X[0][8];
        int x8 = X[1][7];
        y2 = Y[8][0];
        y5 = Y[7][2];
        y6 = Y[7][1];
        X[6][8] = x4;
        Y[6][8] = y3;
        X[8][6] = x3;
        Y[8][6] = y3 + jumpX;
        X[6][7] = x6;
        Y[6][7] = y3;
        X[7][6] = x3;
        Y[7][6] = y5;
        X[8][8] = x7;
        Y[8][8] = y2;
        X[7][7] = x8;
        Y[7][7] = y6;

        // bottom side
        x3 = X[6][4];
        y3 = Y[6][4];
        x4 = X[6][3];
        x5 = X[6][5];
        y2 = y3 + jumpY;
        x2 = (x3 + x4) / 2;
        y4 = (y3 + y2) / 2;
        x6 = (x3 + x5) / 2;
        X[8][3] = x4;
        Y[8][3] = y2;
        X[8][5] = x5;
        Y[8][5] = y2;
        X[7][3] = x2;
        Y[7][3] = y4;
        X[7][5] = x6;
        Y[7][5] = y4;
        X[8][4] = x3;
        Y[8][4] = y2;
        X[7][4] = x3;
        Y[7][4] = y4;

    }
}
