/*
 * Wraps an array of i mrntstru slots, all initially null.
 */
package com.braromex.drawingwork;

class dirstru { /* Определение окна */
 mrntstru[] r;

 dirstru( int i) {

  r = new mrntstru[i];

 }

}
