/*
 * Wraps an array of i mmbpstru slots, all initially null.
 */
package com.braromex.drawingwork;

class dipstru { /* Определение области */

 mmbpstru t[];

 dipstru( int i) {
  t = new mmbpstru[i];
 }

}
