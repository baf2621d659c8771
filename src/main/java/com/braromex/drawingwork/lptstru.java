/*
 * Linked node holding a 4 by 2 grid of KOORD points, two coordinate arrays and four short
 * counters; the constructor fills the grid with fresh KOORD objects.
 */
package com.braromex.drawingwork;

class lptstru {

    lptstru next;

    KOORD[][] xyR;

    double[] xy0 = new double[2];
    double[] xyK = new double[2];

    short i;
    short j;
    short num;
    short rep;

    lptstru() {
        xyR = new KOORD[4][2];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                xyR[i][j] = new KOORD();
            }
        }
    }

    /**
     * Nulls each grid entry and then the grid, so later access to xyR throws.
     */
    static void free(lptstru k) {
        if (k != null) {
            for (int i = 0; i<4; i++) {
                for (int j = 0; j<2; j++) {
                    k.xyR[i][j] = null;
                }
            }
            k.xyR = null;
        }
    }
}
