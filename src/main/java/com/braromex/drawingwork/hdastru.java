/*
 * Plain holder of a short len and a long hdadr, with no behaviour.
 */
package com.braromex.drawingwork;

class hdastru 
{
    short  len;
    long  hdadr;
}
