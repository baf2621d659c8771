/*
 * Groups one KOORD, created with the object, with a double and a boolean.
 */
package com.braromex.drawingwork;

class centrmass
{
    KOORD xy =new KOORD();
    double ma;
    boolean first;
}
