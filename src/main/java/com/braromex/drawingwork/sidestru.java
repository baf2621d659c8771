/*
 * A plain holder for two short pairs, a width and a flag.
 */
package com.braromex.drawingwork;

class sidestru
{
   short  k1;
   short  k2;
   short  l1;
   short  l2;
   float  wide;
   boolean yes;
}
