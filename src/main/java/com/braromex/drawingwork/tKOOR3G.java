/*
 * Holds one KOOR3G and a count; tKOOR3G_ builds an array of nel fresh, empty instances.
 */
package com.braromex.drawingwork;

class tKOOR3G {
    int nel;
    KOOR3G xyt;

    static tKOOR3G[] tKOOR3G_(int nel) {
        tKOOR3G[] trn = new tKOOR3G[nel];
        for (int i = 0; i < nel; i++)
            trn[i] = new tKOOR3G();
        return trn;
    }

}
