package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * View of a record at offset m in a shared buffer. Layout: len 0, ek 2 (4 bytes), two 16-byte
 * points at 6 and 22, along 38, area 46, wid1 54, wid2 58, level 62, frag 64, flag bytes 66, 67
 * and 72, ev1 68, ev2 70, six-byte name 74, ne 80, 4-byte ed entries from 82. Setters that use
 * b.position move the buffer's position; absolute getters leave it alone.
 */
class pltstru {
    static final int size = 80;

    static final int sizeKon = 2040;
    static final int Nel_kon = 491;
    ByteBuffer b;
    int m;
    private static final int sizeParam = 66;

    /**
     * Both views share the buffer and offset, so a write through one shows in the other; null
     * gives null.
     */
    static pltstru pltstru_ (linstru source) {
       if (source!=null) {
           return new pltstru(source.b, source.m);
       } else return null;
    }

    pltstru(ByteBuffer b, long offset)
    {
        this.b =b;
        this.m=(int)offset;
    }

    short len() {
        return b.getShort(m+0);
    }// length of structure - 4

    void len(int len) {
        b.putShort(m+0,(short)len);
    }// length of structure - 4

    long ek() {
        return b.getLong(m + 2) & 0xffffffffL;
    }
    /**
     * Copies four bytes from the shared qio.reform buffer to m+2 and leaves b's position at m+6.
     */
    void ek(long eb) {
        qio.reform.putLong(0, eb);
        b.position(m+2);
        b.put(qio.reform.array(),0,4);
    }

    /**
     * An index outside 0..1 falls back to point 0; point i starts at m+6+i*16, so point 1 is at
     * m+22.
     */
    mCOORD gtk(int i) {
        if (i<0||i>1) i=0;
        return new mCOORD(b, m+6+i*16);
    }

    /**
     * Writes only xy[0] and xy[1], which must not be null; the single mCOORD is moved by setting
     * ixy.
     */
    void gtk(KOORD xy[]) {
        mCOORD coord=new mCOORD(b,0);
        int i;
        for (i=0;i<2;i++) {
            coord.ixy=m+6+i*16;
            coord.x(xy[i].x);
            coord.y(xy[i].y);
        }
    }
    /**
     * Returns new copies, so changing them does not touch the buffer; each point is x then y as
     * doubles.
     */
    KOORD[] gtk() {
        KOORD xy[] = new KOORD[2];
        int i;
        for (i=0;i<2;i++) {
            xy[i]=new KOORD();
            xy[i].x = b.getDouble(m+6+i*16);
            xy[i].y = b.getDouble((m+6+i*16)+8);
        }
        return xy;
    }
    double along() {
        return b.getDouble(m+38);
    }
    void along(double along) {
        b.putDouble(m+38,along);
    }

    double area() {
        return b.getDouble(m+46);
    }
    void area(double area) {
        b.putDouble(m+46,area);
    }

    float wid1() {
        return b.getFloat(m+54);
    }
    float wid1(float preces) {
        b.putFloat(m+54,preces);
        return preces;
    }// width of line
    float wid2() {
        return b.getFloat(m+58);
    }
    float wid2(float preces) {
        b.putFloat(m+58,preces);
        return preces;
    }// width of fill
    int level() {
        return b.getInt(m+62) & 0xffff;
    }
    /**
     * Stores two bytes taken from the shared qio.reform buffer and moves b's position to m+64.
     */
    int level(int lev) {
        qio.reform.putInt(0,lev);
        b.position(m+62);
        b.put(qio.reform.array(),0,2);
        return lev;
    }// level of lines
    int frag() {
        return b.getInt(m+64) & 0xffff;
    }
    void frag(int frag) {
        qio.reform.putInt(0,frag);
        b.position(m+64);
        b.put(qio.reform.array(),0,2);
    }// flag of fragmentation

    /**
     * Byte 66 packs typk in bits 0-2 (0-7), typl in bits 3-6 (0-15) and disr in bit 7; each setter
     * keeps the other bits.
     */
    short typk() {//3 bit
        return (short)(b.get(m+66)&7);
    }

    /**
     * Only the low three bits of sl are kept: 9 is stored as 1.
     */
    void typk(int sl) {
        b.put(m+66,(byte)((b.get(m+66)&0xf8)|sl&0x7));
    }// type of geometric object

    short typl() { //4 bit
        return (short)((b.get(m+66)&0x78)>>3);
   }

   /**
    * sl is shifted and then masked, so 17 is stored as 1.
    */
   void typl(int sl) {
       b.put(m+66,(byte)((b.get(m+66)&0x87)|(sl<<3)&0x78));
   }// type of line

    boolean disr() {//1 bit
        return (b.get(m+66)&0x80)!=0?true:false;
    }

    void disr(boolean key) {
        b.put(m+66,(byte)((b.get(m+66)&0x7F)|(key?0x80:0)));
    }// show on screen

    /**
     * Byte 67: begin bit 0, part bit 1, next bit 2.
     */
    boolean begin() { //1 bit
        return (b.get(m+67)&0x01)!=0?true:false;
    }
    void begin(boolean begin) {
        b.put(m+67,(byte)((b.get(m+67)&0xFE)|(begin?0x01:0)));
    }

    boolean part() {  //1 bit
        return (b.get(m+67)&0x02)!=0?true:false;
    }

    void part(boolean key) {
        b.put(m+67,(byte)((b.get(m+67)&0xFD)|(key?0x02:0)));
    }// flag of yielded part

    boolean next() {  //1 bit
        return (b.get(m+67)&0x04)!=0?true:false;
    }

    void next(boolean key) {
        b.put(m+67,(byte)((b.get(m+67)&0xFB)|(key?0x04:0)));
    }// flag of repeat

    int ev1() {
        return b.getInt(m+68) & 0xffff;
    }
    int ev1(int ev1) {
        qio.reform.putInt(0,ev1);
        b.position(m+68);
        b.put(qio.reform.array(),0,2);
        return ev1;
    }

    int ev2() {
        return b.getInt(m+70) & 0xffff;
    }
   int ev2(int ev2) {
       qio.reform.putInt(0,ev2);
       b.position(m+70);
       b.put(qio.reform.array(),0,2);
       return ev2;
   }// event from section

    /**
     * Byte 72: beg bit 0, end bit 1, deep bit 2, side1 bit 3, side2 bit 4, ready bit 5.
     */
    boolean beg() {  //1 bit
        return (b.get(m+72)&0x01)!=0?true:false;
    }
    void beg(boolean beg) {
        b.put(m+72,(byte)((b.get(m+72)&0xFE)|(beg?0x01:0)));
    }

    boolean end() {  //1 bit
        return (b.get(m+72)&0x02)!=0?true:false;
    }

    void end(boolean key) {
        b.put(m+72,(byte)((b.get(m+72)&0xFD)|(key?0x02:0)));
    }

    boolean deep() {  //1 bit
        return (b.get(m+72)&0x04)!=0?true:false;
    }

    void deep(boolean key) {
        b.put(m+72,(byte)((b.get(m+72)&0xFB)|(key?0x04:0)));
    }

    boolean side1() { //1 bit
        return (b.get(m+72)&0x08)!=0?true:false;
    }

    void side1(boolean side1) {
        b.put(m+72,(byte)((b.get(m+72)&0xf7)|(side1?0x08:0)));
    }

    boolean side2() {  //1 bit
        return (b.get(m+72)&0x10)!=0?true:false;
    }

    void side2(boolean side2) {
        b.put(m+72,(byte)((b.get(m+72)&0xef)|(side2?0x10:0)));
    }

    boolean ready() {  //1 bit
        return (b.get(m+72)&0x20)!=0?true:false;
    }

    void ready(boolean ready) {
        b.put(m+72,(byte)((b.get(m+72)&0xDF)|(ready?0x20:0)));
    }// flag of existing hole from cursor point

    /**
     * Each byte becomes a char from 0 to 255; moves b's position.
     */
    char[] nam() {
       byte mas[] = new byte[6];
       b.position(m+74);
       b.get(mas);
       char res[] = new char[6];
        for (int i=0; i<6; i++) {
            res[i]=(char)(mas[i] & 0xFF);
        }
        return res;
    }
    /**
     * Only the low byte of each char is kept; a short name is padded with zero bytes and a long
     * one is cut at six.
     */
    void nam(char[] name) {
        byte[] mas = new byte[6];
        int i;
        for (i=0;i<Math.min(6,name.length);i++) {
            mas[i]=(byte)name[i];
        }
        b.position(m+74);
        b.put(mas);
    }// name of primitive
    
    int ne() {
        return b.getShort(m+80);
    }// number of element

    int ne(int count) {
        b.putShort(m+80,(short)count);
        return count;
    }// number of element
    
    /**
     * An index outside 0..ne-1 falls back to entry 0, which is still read when ne is 0; entry i is
     * at m+82+i*4, so entry 2 is at m+90.
     */
    long ed(int i) {
        int ne = ne();
        if (i < 0 || i>=ne) i=0;
        return ((long)b.getInt(m+82+(i*4))) & 0xffffffffL;
    }
    /**
     * No bounds check here, unlike the getter; i must stay within the buffer.
     */
    void ed(int i,long ei) {
        qio.reform.putLong(0, ei);
        b.position(m+82+i*4);
        b.put(qio.reform.array(),0,4);
    }
    /**
     * The result has its own zeroed buffer of len() bytes, independent of b.
     */
    konstru copy() {
        int len=len();
        konstru ret=new konstru(Getparam.littleEndian(ByteBuffer.allocate(len)),0L);
        int i;
        for (i=0;i<len;i+=2) {
            ret.b.putShort(i,this.b.getShort(m+i));
        }
        return ret;
    }
    /**
     * Null is ignored; detaches the view but leaves the buffer to its other holders.
     */
    public static void free(konstru uk) {
        if (uk==null) return;
        uk.b=null;
        uk.m=0;
    }
}
