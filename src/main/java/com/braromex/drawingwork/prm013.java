/*
 * Holds two longs, four ints, two allocated coordinates and a matstru reference that starts null.
 */
package com.braromex.drawingwork;

class prm013 {
    long ap;
    long ae;
    int nx;
    int ny;
    int ix;
    int iy;
    KOORD xy = new KOORD();// общее смещение на поле
    KOORD xyp = new KOORD();
    matstru fm;
}
