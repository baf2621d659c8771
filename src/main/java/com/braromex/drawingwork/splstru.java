/*
 * Gives read and write access, in place, to a 94-byte spline record inside a ByteBuffer at offset
 * m. Bytes 0 to 9 hold a short length, a four-byte ed, and two-byte level and frag values. Bytes
 * 10 to 13 pack nibbles, single-bit flags and small multi-bit fields, and each setter keeps the
 * neighbouring bits of its byte. Four four-byte pi slots follow at 14, then four points of two
 * doubles each at 30, which ends the record at 94. Multi-byte setters stage their value in
 * qio.reform.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class splstru
{
  static final short size = 94;
  
  /**
   * 14 is the offset where the pi slots begin, and 4 matches the number of pi slots and xy points.
   */
  final static int sizeElParam = 14;
  final static int sizeSpline = 4;
  
  ByteBuffer b;
  int m;

  splstru(ByteBuffer buff ,
           int offset )
  {
    this.b = buff;
    this.m = offset;
  }

  /**
   * Shares the linstru's buffer and offset; a null argument returns null.
   */
  public static splstru splstru_(linstru l)
  {
    if( l == null )
      return null;

    return new splstru( l.b, l.m );
  }

  short len()
  {
    return b.getShort(m);
  }

  void  len(int arg)
  {
    b.putShort(m, (short) arg);
  }
  
  long ed()
  {
    // Reads eight bytes and masks the result to an unsigned 32-bit value, so the buffer must reach
    // m + 10.
    return b.getLong(m + 2 ) & 0x00000000FFFFFFFFL;
  }

  void  ed(long arg)
  {
    qio.reform.putLong(0, arg);
    ((Buffer) b).position(m + 2 );
    b.put( qio.reform.array(), 0, 4 );
  }

  int level()
  {
    return b.getInt(m + 6 ) & 0xFFFF;
  }

  /**
   * Returns arg exactly as passed, even though only two bytes of it are stored.
   */
  int  level( int arg )
  {
    qio.reform.putInt(0, arg);
    ((Buffer) b).position(m + 6 );
    b.put( qio.reform.array(), 0, 2 );

    return arg;
  }

  int frag()
  {
    return b.getInt(m + 8 ) & 0x0000FFFF;
  }

  void  frag(int arg)
  {
    qio.reform.putInt(0, arg);
    ((Buffer) b).position(m + 8 );
    b.put( qio.reform.array(), 0, 2 );
  }

  short typg()
  {
    // Byte 10 holds typg in its low nibble and typl in its high nibble, each ranging from 0 to 15.
    return  (short)(b.get(m + 10 ) & 0x0F);
  }

  void  typg(int arg)
  {
    // Only the low four bits of arg survive, so typg(0x13) stores 3.
    b.put( m + 10, (byte)( (b.get(m + 10 ) & 0xF0) | (arg & 0x0F) ) );
  }

  short typl()
  {
    return  (short)( ( b.get(m + 10 ) & 0xF0 ) >> 4 );
  }

  void typl(int arg)
  {
    // typl(5) leaves the low nibble alone and stores 0x50 in the high nibble.
    b.put( m + 10, (byte)( (b.get(m + 10 ) & 0x0F) | ( ( arg << 4 ) & 0xF0 ) ) );
  }

  boolean mark()
  {
    // Layout of byte 11: bit 0 mark, bit 1 nornt, bit 2 kont, bit 3 ekrn, bits 4 and 5 subo, bit 6
    // inbox, bit 7 outbox.
    return ( b.get( m + 11 ) & 0x01 ) != 0;
  }

  void  mark(boolean arg)
  {
    b.put( m + 11, (byte) ( (b.get( m + 11 ) & 0xFE) | (arg ? 0x01 : 0) ) );
  }

  boolean nornt()
  {
    return ( b.get( m + 11 ) & 0x02 ) != 0;
  }

  void  nornt(boolean arg)
  {
    b.put( m + 11, (byte) ( (b.get( m + 11 ) & 0xFD) | (arg ? 0x02 : 0) ) );
  }

  boolean kont()
  {
    return ( b.get( m + 11 ) & 0x04 ) != 0;
  }

  void  kont(boolean arg)
  {
    b.put( m + 11, (byte) ( (b.get( m + 11 ) & 0xFB) | (arg ? 0x04 : 0) ) );
  }

  boolean ekrn()
  {
    return ( b.get( m + 11 ) & 0x08 ) != 0;
  }

  void ekrn(boolean arg)
  {
    b.put( m + 11, (byte) ( (b.get( m + 11 ) & 0xF7) | (arg ? 0x08 : 0) ) );
  }

  short subo()
  {
    return  (short)( ( b.get(m + 11) & 0x30 ) >> 4 );
  }

  void  subo(int arg)
  {
    // The two-bit field wraps around, so subo(5) stores 1.
    b.put( m + 11, (byte)( (b.get(m + 11 ) & 0xCF) | ( ( arg << 4 ) & 0x30 ) ) );
  }

  boolean inbox()
  {
    return ( b.get( m + 11 ) & 0x40 ) != 0;
  }

  void inbox(boolean arg)
  {
    b.put( m + 11, (byte) ( (b.get( m + 11 ) & 0xBF) | (arg ? 0x40 : 0) ) );
  }

  boolean outbox()
  {
    return ( b.get( m + 11 ) & 0x80 ) != 0;
  }

  void  outbox(boolean arg)
  {
    b.put( m + 11, (byte) ( (b.get( m + 11 ) & 0x7F) | (arg ? 0x80 : 0) )  );
  }

  boolean abris()
  {
    // Layout of byte 12: bits 0 to 6 are abris, pred, rigger, change, abrus, brus and for3D, and
    // bit 7 is part.
    return ( b.get( m + 12 ) & 0x01 ) != 0;
  }

  void  abris(boolean arg)
  {
    b.put( m + 12, (byte) ( (b.get( m + 12 ) & 0xFE) | (arg ? 0x01 : 0) ) );
  }

  boolean pred()
  {
    return ( b.get( m + 12 ) & 0x02 ) != 0;
  }

  void pred(boolean arg)
  {
    b.put( m + 12, (byte) ( (b.get( m + 12 ) & 0xFD) | (arg ? 0x02 : 0) )  );
  }

  boolean rigger()
  {
    return ( b.get( m + 12 ) & 0x04 ) != 0;
  }

  void rigger(boolean arg)
  {
    b.put( m + 12, (byte) ( (b.get( m + 12 ) & 0xFB) | (arg ? 0x04 : 0) ) );
  }

  boolean change()
  {
    return ( b.get( m + 12 ) & 0x08 ) != 0;
  }

  void  change(boolean arg)
  {
    b.put( m + 12, (byte) ( (b.get( m + 12 ) & 0xF7) | (arg ? 0x08 : 0) ) );
  }

  boolean abrus()
  {
    return ( b.get( m + 12 ) & 0x10 ) != 0;
  }

  void  abrus(boolean arg)
  {
    b.put( m + 12, (byte) ( (b.get( m + 12 ) & 0xEF) | (arg ? 0x10 : 0) ) );
  }

  boolean brus()
  {
    return ( b.get( m + 12 ) & 0x20 ) != 0;
  }

  void  brus(boolean arg)
  {
    b.put( m + 12, (byte) ( (b.get( m + 12 ) & 0xDF) | (arg ? 0x20 : 0) ) );
  }

  boolean for3D()
  {
    return ( b.get( m + 12 ) & 0x40 ) != 0;
  }

  void  for3D(boolean arg)
  {
    b.put( m + 12, (byte) ( (b.get( m + 12 ) & 0xBF) | (arg ? 0x40 : 0) ) );
  }

  short part()
  {
    // Returns the top bit as 0 or 1, while the setter takes a boolean.
    return  (short)((b.get( m + 12 ) & 0x80) != 0 ? 1 : 0);
  }

  void  part(boolean arg)
  {
    b.put( m + 12, (byte) ( (b.get( m + 12 ) & 0x7F) | (arg ? 0x80 : 0) ) );
  }

  boolean frac()
  {
    // Layout of byte 13: bit 0 frac, bits 1 and 2 evol (0 to 3), bit 3 work, bit 4 color, bits 5
    // to 7 layer.
    return ( b.get( m + 13 ) & 0x01 ) != 0;
  }

  void  frac(boolean arg)
  {
    b.put( m + 13, (byte) ( (b.get( m + 13 ) & 0xFE) | (arg ? 0x01 : 0) ) );
  }

  short evol()
  {
    return (short)( ( b.get( m + 13 ) & 0x06 ) >> 1 );
  }

  void  evol(int arg)
  {
    b.put( m + 13, (byte)( (b.get( m + 13 ) & 0xF9) | ( (arg << 1) & 0x06 ) ) );
  }

  boolean work()
  {
    return ( b.get( m + 13 ) & 0x08 ) != 0;
  }

  void  work(boolean arg)
  {
    b.put( m + 13, (byte) ( (b.get( m + 13 ) & 0xF7) | (arg ? 0x08 : 0) ) );
  }

  boolean color()
  {
    return ( b.get( m + 13 ) & 0x10 ) != 0;
  }

  void  color(boolean arg)
  {
    b.put( m + 13, (byte) ( (b.get( m + 13 ) & 0xEF) | (arg ? 0x10 : 0)  ) );
  }

  short layer()
  {
    return (short)( ( b.get( m + 13 ) & 0xE0 ) >> 5 );
  }

  void  layer(int arg)
  {
    // Three bits hold 0 to 7, so layer(9) stores 1.
    b.put( m + 13, (byte)( (b.get( m + 13 ) & 0x1F) | ( (arg << 5) & 0xE0 ) ) );
  }

  long pi(int k)
  {
    // Indexes outside 0 to 3 return 0 without reading; pi(3) reads from m + 26.
    if( k < 0 || k > 3 ) return 0;

      return b.getLong( m + 14 + k * 4 ) & 0x00000000FFFFFFFFL;
  }

  void  pi(int k, long arg)
  {
          // An out-of-range index writes nothing.
          if(k < 0 || k >= 4) return;

          qio.reform.putLong(0, arg);
          ((Buffer) b).position( m + 14 + k * 4 );
          b.put(qio.reform.array(), 0, 4);
  }

  mCOORD xy(int arg)
  {
    // Unlike pi, a bad index here is clamped to point 0; xy(1) starts at m + 46.
    if( arg < 0 || arg > 3 ) arg = 0;

    return new mCOORD(b, m + 30 + 16 * arg );
  }

  KOORD[] xy()
  {
    // Returns new KOORD objects, so changing them does not alter the buffer.
    KOORD[] res = new KOORD[4];

    for (int i = 0; i < 4; i++) {
      res[i] = new KOORD();
      res[i].x = b.getDouble(m + 30 + i * 16);
      res[i].y = b.getDouble(m + 30 + i * 16 + 8);
    }

    return res;
  }

  void  xy(KOORD[] arg)
  {
    // arg must hold at least four non-null points; any entries past the fourth are ignored.
    for (int i = 0; i < 4; i++) {
      b.putDouble(m + 30 + i * 16, arg[i].x);
      b.putDouble(m + 30 + i * 16 + 8, arg[i].y);
    }
  }


}
