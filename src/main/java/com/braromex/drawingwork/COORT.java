/*
 * Holds a KOORD point, created on construction, with an int sign and a float d.
 */
package com.braromex.drawingwork;

class COORT{
    KOORD xy;
    int sign;
    float d;
    COORT(){
        xy  = new KOORD() ;
    }
}
