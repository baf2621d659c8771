/*
 * Holds one coordinate, allocated with the object, and a double R.
 */
package com.braromex.drawingwork;

class prm003 {
    KOORD xyc=new KOORD();
    double R;
}
