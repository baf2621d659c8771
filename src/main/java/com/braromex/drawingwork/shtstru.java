/*
 * Gives read and write access, in place, to a 44-byte record that sits in a shared ByteBuffer at
 * offset m. Each field lives at a fixed offset: a short length at 0, four-byte values at 2, 10 and
 * 34, single bytes at 6 and 7, flag bits in byte 8, an mKOORF view at 14, two-byte values at 22
 * and 24, floats at 26 and 30, and six name bytes at 38. Multi-byte setters stage their value in
 * the shared qio.reform buffer and then copy its leading bytes, which moves b's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class shtstru
{
  /**
   * 38 is also where the six name bytes start, and 38 + 6 gives size.
   */
  static final int LShtstru = 38;


  static final short size = 44;   /* размер структуры с параметрами - 44 байта   */

  ByteBuffer b;
  int m;

  shtstru(ByteBuffer buff ,
           int offset )
  {
    this.b = buff;
    this.m = offset;
  }

  /**
   * Wraps the txrstru's own buffer and offset, so both views edit the same bytes; a null argument
   * returns null.
   */
  public static shtstru shtstru_(txrstru b)
  {
    if( b == null )
      return null;

    return new shtstru( b.b, b.m );
  }

/*Функция копирует байты из одной структуры shtstru в другую*/
  public static boolean memcpy( shtstru dst, shtstru src, int len )
  {
    // Returns true without copying anything when dst is null, when dst's backing array is shorter
    // than len, or when src's stored len() is below len; it returns false after a copy.
    if(dst == null )
      return true;

    if(dst.b.array().length < len )
      return true;

    if(src.len() < len )
      return true;

    // Copies whole shorts, so a len of 10 moves the pairs at offsets 0, 2, 4, 6 and 8.
    for( int i = 0; i < len; i+= 2 )
      dst.b.putShort(dst.m + i, src.b.getShort(src.m + i) );
      
    return false;
  }

  short len()
  {
  	return b.getShort(m);
  }

  void len(int arg)
  {
    b.putShort( m, (short)arg );
  }


  long ek()
  {
  	// Reads eight bytes and keeps only the low 32 bits as an unsigned value, so the buffer must
  	// reach m + 10.
  	return b.getLong(m + 2) & 0x00000000FFFFFFFFL;
  }

  void ek(long arg)
  {
    qio.reform.putLong(0, arg);
    ((Buffer) b).position(m + 2);
    b.put(qio.reform.array(), 0, 4);
  }
  
  int typ()
  {
  	// The byte is sign-extended, so stored values above 127 come back negative; iden behaves the
  	// same way.
  	return b.get(m + 6);
  }

  void typ(int arg)
  {
    qio.reform.putInt(0, arg);
    ((Buffer) b).position(m + 6);
    b.put(qio.reform.array(), 0, 1);
  }

  int iden()
  {
  	return b.get(m + 7);
  }

  void iden(int arg)
  {
    qio.reform.putInt(0, arg);
    ((Buffer) b).position(m + 7);
    b.put(qio.reform.array(), 0, 1);
  }

  boolean mail()
  {
  	// The flag setters rewrite byte m + 8 and keep its other bits: mail, pnkt, mult and work are
  	// bits 0 to 3.
  	return (b.get(m + 8) & 0x01) != 0;
  }

  void mail(boolean arg)
  {
    b.put( m + 8, (byte) ( (b.get(m + 8) & 0xFE) | (arg ? 0x01 : 0) ) );
  }

  boolean pnkt()
  {
  	return (b.get(m + 8) & 0x02) != 0;
  }

  void pnkt(boolean arg)
  {
    b.put( m + 8, (byte) ( (b.get(m + 8) & 0xFD) | (arg ? 0x02 : 0) ) );
  }

  boolean mult()
  {
  	return (b.get(m + 8) & 0x04) != 0;
  }

  void mult(boolean arg)
  {
    b.put( m + 8, (byte) ( (b.get(m + 8) & 0xFB) | (arg ? 0x04 : 0) ) );
  }

  boolean work()
  {
  	return (b.get(m + 8) & 0x08) != 0;
  }

  void work(boolean arg)
  {
    b.put( m + 8, (byte) ( (b.get(m + 8) & 0xF7) | (arg ? 0x08 : 0) ) );
  }

  long pi()
  {
  	return b.getLong(m + 10) & 0x00000000FFFFFFFFL;
  }

  void pi(long arg)
  {
    qio.reform.putLong(0, arg);
    ((Buffer) b).position(m + 10);
    b.put(qio.reform.array(), 0, 4);
  }

  mKOORF xys()
  {
    return new mKOORF(b, m + 14);
  }

  int ev1()
  {
  	// Masking to 16 bits gives an unsigned result from 0 to 65535.
  	return b.getInt(m + 22) & 0x0000FFFF;
  }

  void ev1(int arg)
  {
    qio.reform.putInt(0, arg);
    ((Buffer) b).position(m + 22);
    b.put(qio.reform.array(), 0, 2);
  }

  int ev2()
  {
    return b.getInt(m + 24) & 0x0000FFFF;
  }

  void ev2(int arg)
  {
    qio.reform.putInt(0, arg);
    ((Buffer) b).position(m + 24);
    b.put(qio.reform.array(), 0, 2);
  }

  float pr1()
  {
    return b.getFloat(m + 26);
  }

  void pr1(float arg)
  {
    b.putFloat( m + 26, arg );
  }

  float pr2()
  {
    return b.getFloat(m + 30);
  }

  void pr2(float arg)
  {
    b.putFloat( m + 30, arg );
  }

  long ep()
  {
  	return b.getLong(m + 34) & 0x00000000FFFFFFFFL;
  }

  void ep(long arg)
  {
    qio.reform.putLong(0, arg);
    ((Buffer) b).position(m + 34);
    b.put(qio.reform.array(), 0, 4);
  }

  char[] nam()
  {
  	byte[] tmp = new byte[6];

    ((Buffer) b).position(m + 38);
    b.get(tmp);

    char[] test = new char[6];

    for( int i = 0; i < 6; i++ ) test[i] = (char)(tmp[i] & 0xFF);

    return test;
  }

  void nam(char[] arg)
  {
  	byte[] tmp = new byte[6];

    // Keeps at most six chars and pads shorter input with zero bytes, so "AB" stores A, B and four
    // zeros; the byte cast drops each char's high bits.
    for (int i = 0; i < Math.min(6, arg.length); i++) {
      tmp[i] = (byte) arg[i];
    }

    ((Buffer) b).position(m + 38);
    b.put(tmp);
  }

  boolean isGradient()
  {
    int iden = this.iden();

    // Only identifier codes 14 to 17 count as gradient.
    return iden == 14 	||
           iden == 15	||
           iden == 16	||
           iden == 17;
  }

}
