/*
 * Gives in-place access to a 42-byte spline record: a type byte at 0, four 8-byte points at 2, 10,
 * 18 and 26, a float width at 34 and an int color at 38.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class splineconden
{

  static final int size = 42;


  
  ByteBuffer b;
  int m;

  splineconden(ByteBuffer buff ,
           int offset )
  {
    this.b = buff;
    this.m = offset;
  }

  splineconden( boolean create )
  {
    // With true it allocates its own record and tags it as type 7; with false no buffer is set.
    if( create )
    {
      b = Getparam.littleEndian( ByteBuffer.allocate( size ) );
      typ( 7 );
      m = 0;
    }
  }

  int typ()
  {
    return b.get(m );
  }

  void typ(int arg )
  {
    qio.reform.putInt(0, arg);
    ((Buffer) b).position(m );
    b.put(qio.reform.get(0));
  }

  mKOORF xy(int arg)
  {
    // Indexes outside 0 to 3 fall back to point 0; xy(2) starts at m + 18.
    if( arg < 0 || arg > 3 ) arg = 0;

    return new mKOORF(b, m + 2 + arg * 8);
  }

  float width()
  {
    return b.getFloat(m + size - 8 );
  }

  void  width(float arg)
  {
    b.putFloat(m + size - 8, arg);
  }

  int  color()
  {
    return b.getInt( m + size - 4 );
  }

  void  color(int arg)
  {
    b.putInt( m + size - 4, arg );
  }
  
}
