/*
 * Holds a tKOOR3P array of the given length, with ncr recording that length; its slots start null.
 */
package com.braromex.drawingwork;

class srmstru
{
  tKOOR3P [] tcr;
  int ncr;

  srmstru( int len )
  {
    tcr = new tKOOR3P[len];
    ncr = len;
  }
}
