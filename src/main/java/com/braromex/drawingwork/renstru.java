/*
 * Singly linked node carrying two short values and two long values.
 */
package com.braromex.drawingwork;

class renstru
{ short prim;  
  short work;
  long etnew,etold;
  renstru next;
}
