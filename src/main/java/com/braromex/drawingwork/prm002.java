/*
 * Holds a pass number and two coordinate slots that start null.
 */
package com.braromex.drawingwork;

class prm002 {
    int pass;///номер прохода
    KOORD[] xyb = new KOORD[2];
}
