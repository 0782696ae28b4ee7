/*
 * Looks up a point value for a pair of bead counts in a sparse 10 by 10 table whose cells hold
 * "x_y" strings. The table is rebuilt on every call.
 */
package i_it.game.utils;

public class PointsMediator  {

    public static int getPoint( int myBeads, int opponentBeads){

        String[][] arr = new String[10][10];
        arr[9][9] = "0_0";
        arr[9][8] = "0_-6";
        arr[8][8] = "1_1";
        arr[9][7] = "1_-8";
        arr[8][7] = "2_0";
        arr[7][7] = "1_1";
        arr[9][6] = "2_-10";
        arr[8][6] = "3_0";
        arr[7][6] = "3_1";
        arr[6][6] = "2_2";
        arr[9][5] = "3_-12";
        arr[8][5] = "4_-8";
        arr[7][5] = "3_-2";
        arr[6][5] = "4_3";
        arr[9][4] = "5_-12";
        arr[8][4] = "6_-10";
        arr[7][4] = "6_-3";
        arr[6][4] = "6_-8";
        arr[9][3] = "4_-12";
        arr[8][3] = "5_-12";
        arr[7][3] = "5_-12";
        arr[6][3] = "8_-12";
        arr[9][2] = "4_-12";
        arr[8][2] = "4_-12";
        arr[7][2] = "5_-12";
        arr[6][2] = "7_-12";
        arr[9][1] = "3_-12";
        arr[8][1] = "3_-12";
        arr[7][1] = "4_-12";
        arr[6][1] = "6_-12";

        /*******middle********/
        arr[5][5] = "3_3";
        arr[5][4] = "6_2";
        arr[4][4] = "4_4";
        arr[5][3] = "9_-9";
        arr[4][3] = "8_0";
        arr[3][3] = "6_6";
        arr[5][2] = "10_-12";
        arr[4][2] = "11_-12";
        arr[3][2] = "11_-6";
        arr[2][2] = "10_10";

        arr[5][1] = "10_-12";
        arr[4][1] = "12_-12";
        arr[3][1] = "12_-12";
        arr[2][1] = "12_1";
        arr[1][1] = "12_12";

        boolean isReversed = false;

        // Cells are filled only where the first index is at least the second. For the other order,
        // the swapped cell is read and its second number used. For example, my 8 and opponent 9
        // finds arr[9][8] = "0_-6" and returns -6, while my 9 and opponent 8 returns 0.
        String str_inversed = arr[myBeads][opponentBeads];

        if(str_inversed==null)
        {
            isReversed = true;
            str_inversed = arr[opponentBeads][myBeads];
        }
        // Pairs with no cell in either order, such as any count of 0, fall back to "6_6" and score
        // 6. Counts outside 0 to 9 throw ArrayIndexOutOfBoundsException.
        if (str_inversed==null)
            str_inversed = "6_6";

        String[] arr_result = str_inversed.split("_");

        return Integer.parseInt(isReversed ? arr_result[1] : arr_result[0]);

    }
}
