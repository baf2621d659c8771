/*
 * Holds a two-dimensional long array mel and a count nel; free clears every row reference.
 */
package com.braromex.drawingwork;

class spdstru
{
  static final int LenMspd = 8;
  long[][]mel;
  int nel;
  
  public static void free(spdstru l)
  {
    if(l != null)
    {
      for(int i =0; i < l.mel.length; i++)l.mel[i] = null;
      l.mel = null;
    }
  }

}
