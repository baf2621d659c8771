/*
 * Gives in-place access to a 24-byte record at offset m: a short length at 0, a four-byte ep at 2,
 * a type byte at 6, work and copy flags in byte 7, four-byte ed and e3D values at 8 and 12, and
 * two four-byte pi slots at 16 and 20. Four-byte setters stage their value in qio.reform and copy
 * its first four bytes, which moves b's position.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class sslstru
{
  static final short size = 24;

  ByteBuffer b;
  int m;

  sslstru(ByteBuffer buffer,
    int offset)
  {
    this.b = buffer;
    this.m = offset;
  }

  int len()
  {
    // The short is sign-extended into the int, so lengths above 32767 come back negative.
    return b.getShort(m);
  }

  void len(int arg)
  {
    b.putShort(m, (short) arg);
  }

  long ep()
  {
    // Reads eight bytes and masks to an unsigned 32-bit value, so the buffer must reach m + 10.
    return b.getLong(m + 2) & 0x00000000FFFFFFFFL;
  }

  void ep(long arg)
  {
    qio.reform.putLong(0, arg);
    ((Buffer) b).position(m + 2);
    b.put(qio.reform.array(), 0, 4);
  }

  int typ()
  {
    return b.get(m + 6);
  }

  void typ(int arg)
  {
    qio.reform.putInt(0, arg);
    ((Buffer) b).position(m + 6);
    b.put(qio.reform.array(), 0, 1);
  }

  boolean work()
  {
    return (b.get(m + 7) & 0x01) != 0;
  }

  void work(int arg)
  {
    // Any nonzero argument sets the flag, and the copy overload works the same way.
    work(arg != 0);
  }

  void work(boolean arg)
  {
    b.put(m + 7, (byte) ((b.get(m + 7) & 0xFE) | (arg ? 0x01 : 0)));
  }

  boolean copy()
  {
    return (b.get(m + 7) & 0x02) != 0;
  }

  void copy(int arg)
  {
    copy(arg != 0);
  }

  void copy(boolean arg)
  {
    b.put(m + 7, (byte) ((b.get(m + 7) & 0xFD) | (arg ? 0x02 : 0)));
  }

  long ed()
  {
    return b.getLong(m + 8) & 0x00000000FFFFFFFFL;
  }

  void ed(long arg)
  {
    qio.reform.putLong(0, arg);
    ((Buffer) b).position(m + 8);
    b.put(qio.reform.array(), 0, 4);
  }

  long e3D()
  {
    return b.getLong(m + 12) & 0x00000000FFFFFFFFL;
  }

  void e3D(long arg)
  {
    qio.reform.putLong(0, arg);
    ((Buffer) b).position(m + 12);
    b.put(qio.reform.array(), 0, 4);
  }

  long pi(int arg)
  {
    // Indexes other than 0 and 1 fall back to slot 0 rather than failing; the setter does the
    // same.
    if (arg < 0 || arg > 1) {
      arg = 0;
    }

    // getInt reads four bytes, so for index 1 the buffer must reach m + 24.
    return b.getInt(m + 16 + arg * 4) & 0x00000000FFFFFFFFL;
  }

  void pi(int arg, long val)
  {
    if (arg < 0 || arg > 1) {
      arg = 0;
    }

    qio.reform.putLong(0, val);
    ((Buffer) b).position(m + 16 + arg * 4);
    b.put(qio.reform.array(), 0, 4);
  }

}
