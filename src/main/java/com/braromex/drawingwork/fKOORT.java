/*
 * Holds one array of fKOORD records in the field tie.
 */
package com.braromex.drawingwork;

class fKOORT {
    fKOORD[] tie;
}
