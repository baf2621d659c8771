/*
 * Pairs a ratio with a KOORD point; free clears each element's point and then its array slot.
 */
package com.braromex.drawingwork;

class descriptsrf { /* Описание поверхности */

 double ratio;
 KOORD xy = new KOORD();

/**
 * Уничтожение поверхностей
 */
static void free(descriptsrf[] surfs) {

 if (surfs != null && surfs.length != 0) {
  for (int i = 0; i < surfs.length; i++) {
   surfs[i].xy = null;
   surfs[i] = null;
  }
 }
}


}
