/*
 * Two type codes and three KOORF points; the array slots start out null.
 */
package com.braromex.drawingwork;

class plistruV1 {
    short typl;
    short typg;     //  type

    KOORF[] xy = new KOORF[3];
}
