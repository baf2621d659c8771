/*
 * Reads and writes one fixed-size record that lives at offset m inside a shared ByteBuffer,
 * without copying it. The record holds a length, two 16-bit fields, bit-packed flags in bytes 10
 * to 13, five 4-byte point values from byte 14, and five 16-byte coordinate records from byte 34.
 * darstru_ wraps the same buffer and offset that a linstru already uses. Several setters stage
 * bytes in the shared qio.reform buffer and move b's position, so callers must not rely on that
 * position afterwards.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

 class darstru {

  /**
   * The 34 header bytes plus five 16-byte coordinate records give 34 + 5*16 = 114.
   */
  static final short size = 114;
            /**
             * Only the pi setter checks against this bound, so valid slots are 0..4.
             */
            final static int sizeDugEll = 5;

   ByteBuffer b;
   int  m;

 darstru(ByteBuffer b, int m){
   this.b = b;
   this.m = m;
 }

  public static darstru darstru_(linstru bufData){
   if (bufData == null) return null;
   return new darstru (bufData.b,bufData.m);
  }

  short len() {return  b.getShort(m);}
  void  len(int value) { b.putShort(m, (short)value);}


  long  ed() {
   // The value is read as 8 bytes but only 32 bits are kept as unsigned, so the result fits in
   // 0..0xFFFFFFFF.
   return b.getLong(m+2) & 0xFFFFFFFFL;
  }
  void  ed(long value){
         // Copies only the first four bytes of reform's image, so bytes m+2..m+5 change and level
         // at m+6 stays intact.
         qio.reform.putLong(0,value);
   b.position(m+2);
   b.put(qio.reform.array(),0,4);
  }

  /**
   * An int is read from m+6 and masked to 16 bits, giving 0..65535 even though the following bytes
   * belong to frag.
   */
  int level() {return b.getInt(m+6) & 0xFFFF;
  }
  int level(int value){
         qio.reform.putInt(0,value);
   b.position(m + 6);
   b.put(qio.reform.array(),0,2);

   // Returns the argument unchanged, not the truncated 16-bit value that was stored.
   return value;
  }

  int frag() {return b.getInt(m+8) & 0xFFFF;
  }
  void frag(int value){
         qio.reform.putInt(0,value);
   b.position(m + 8);
   b.put(qio.reform.array(),0,2);
  }

  /**
   * typg and typl share byte 10, with typg in the low nibble and typl in the high nibble.
   */
  short typg() {return (short)((b.get(m+10) & 0xF));
  }
  void typg(int value) {
   b.put(m+10,(byte)((value & 0xF)|(b.get(m+10) & 0xF0)));
  }


  short typl() {return (short)((b.get(m+10) & 0xF0)>>4);
  }
  void typl(int value) {
   // Shifts the value into the high nibble and keeps typg, so typl(0x13) stores 0x30 and reads
   // back 3.
   b.put(m+10,(byte)((value<<4 & 0xF0)|(b.get(m+10) & 0xF)));
  }



  /**
   * Byte 11 packs mark, nornt, kont, ekrn, a 2-bit subo, inbox and outbox from bit 0 upward.
   */
  boolean mark() {return (b.get(m+11) & 0x1)!=0;
  }
  void mark(boolean value){
   b.put(m +11,(byte)((value ? 1 : 0) | (b.get(m+11) & 0xFE)));
  }

 boolean nornt() {return (b.get(m+11) & 0x2)!=0;
 }
 void nornt(boolean value){
  b.put(m +11,(byte)((value ? 2 : 0) | (b.get(m+11) & 0xFD)));
 }

 boolean kont() {return (b.get(m+11) & 0x4)!=0;
 }
 void kont(boolean value){
  b.put(m +11,(byte)((value ? 4 : 0) | (b.get(m+11) & 0xFB)));
 }

 boolean ekrn() {return (b.get(m+11) & 0x8)!=0;
 }
 void ekrn(boolean value){
  b.put(m +11,(byte)((value ? 8 : 0) | (b.get(m+11) & 0xF7)));
 }

 short subo() {return (short)((b.get(m+11) & 0x30)>>4);
 }
 void subo(int value){
  // Occupies bits 4 and 5, so subo(5) stores 0x10 and reads back 1.
  b.put(m+11,(byte)((value<<4 & 0x30)|(b.get(m+11) & 0xCF)));
 }

 boolean inbox() {return (b.get(m+11) & 0x40)!=0;
 }
 void inbox(boolean value){
  b.put(m +11,(byte)((value ? 64 : 0) | (b.get(m+11) & 0xBF)));
 }


 boolean outbox() {return (b.get(m+11) & 0x80)!=0;
 }
 void outbox(boolean value){
  b.put(m +11,(byte)((value ? 128 : 0) | (b.get(m+11) & 0x7F)));
 }

 // 12

  boolean abris() {return (b.get(m+12) & 0x1)!=0;
  }
  void abris(boolean value){
   b.put(m +12,(byte)((value ? 1 : 0) | (b.get(m+12) & 0xFE)));
  }


 boolean pred() {return (b.get(m+12) & 0x2)!=0;
 }
 void pred(boolean value){
  b.put(m +12,(byte)((value ? 2 : 0) | (b.get(m+12) & 0xFD)));
 }

 boolean rigger() {return (b.get(m+12) & 0x4)!=0;
 }
 void rigger(boolean value){
  b.put(m +12,(byte)((value ? 4 : 0) | (b.get(m+12) & 0xFB)));
 }

 boolean change() {return (b.get(m+12) & 0x8)!=0;
 }
 void change(boolean value){
  b.put(m +12,(byte)((value ? 8 : 0) | (b.get(m+12) & 0xF7)));
 }

 boolean abrus() {return (b.get(m+12) & 0x10)!=0;
 }
 void abrus(boolean value){
  b.put(m +12,(byte)((value ? 16 : 0) | (b.get(m+12) & 0xEF)));
 }

 boolean brus() {return (b.get(m+12) & 0x20)!=0;
 }
 void brus(boolean value){
  b.put(m +12,(byte)((value ? 32 : 0) | (b.get(m+12) & 0xDF)));
 }

 boolean for3D() {return (b.get(m+12) & 0x40)!=0;
 }
 void for3D(boolean value){
  b.put(m +12,(byte)((value ? 64 : 0) | (b.get(m+12) & 0xBF)));
 }


 /**
  * Unlike the other flags, this one is returned as a short 1 or 0.
  */
 short part() {return (b.get(m+12) & 0x80)!=0  ?  (short)1 : (short)0;
 }
 void part(boolean value){
  b.put(m +12,(byte)((value ? 128 : 0) | (b.get(m+12) & 0x7F)));
 }

 //13

 boolean frac() {return (b.get(m+13) & 0x1)!=0;
 }
 void frac(boolean value){
  b.put(m +13,(byte)((value ? 1 : 0) | (b.get(m+13) & 0xFE)));
 }


 short evol() {return (short)((b.get(m+13) & 0x6)>>1);
 }
 void evol(int value){
  // Occupies bits 1 and 2, so evol(3) stores 6 and reads back 3.
  b.put(m+13,(byte)((value<< 1 & 6)|(b.get(m+13) & 0xF9)));
 }

 boolean work() {return (b.get(m+13) & 0x8)!=0;
 }
 void work(boolean value){
  b.put(m +13,(byte)((value ? 8 : 0) | (b.get(m+13) & 0xF7)));
 }

 boolean color() {return (b.get(m+13) & 0x10)!=0;
 }
 void color(boolean value){
  b.put(m +13,(byte)((value ? 16 : 0) | (b.get(m+13) & 0xEF)));
 }

 short layer() {return (short)((b.get(m+13) & 0xE0)>>5);
 }
 void layer(int value){
  // The top three bits give layer a range of 0..7.
  b.put(m+13,(byte)((value<<5 & 0xE0)|(b.get(m+13) & 0x1F)));
 }

 //14 34
  long  pi (int num) {
   int n;
   // Any index outside 0..4 yields 0 instead of reading past the five slots.
   if (num<0 || num>4)  return 0L; else n = num;            long point;
   point = b.getLong(m+14+n*4) & 0xFFFFFFFFL;
   return point;
  }
  void  pi(int num,long value)

  {
   int n;

   // Out-of-range indexes are ignored silently, so nothing is written.
   if (num < 0 || num >= sizeDugEll)  return;

   n = num;

          qio.reform.putLong(0,value);
   b.position(m+14 + n * 4);
   b.put(qio.reform.array(),0,4);

  }


  // 34: five 16-byte coordinate records
 mCOORD xy(int n) {
  int i;

  // Out-of-range indexes fall back to record 0, so xy(7) returns the view at m+34.
  if (n < 0 || n > 4)  i = 0;  else i = n;

  // The returned object views the same buffer, so writes through it change this record.
  return new mCOORD (b,m + 34 + i * 16);
 }

}
