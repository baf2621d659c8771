/*
 * Holds a pass number, three doubles, one allocated coordinate and two null coordinate slots.
 */
package com.braromex.drawingwork;

class prm007 {
    int pass;///номер прохода
    double shl;
    double shi;
    double shs;
    KOORD xy = new KOORD();
    KOORD[] xyb = new KOORD[2];
}
