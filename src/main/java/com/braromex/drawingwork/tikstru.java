/*
 * Plain pair of long fields, tik and met, with no behaviour.
 */
package com.braromex.drawingwork;

class tikstru {
    long tik;
    long met;
}
