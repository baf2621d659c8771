/*
 * Reads and writes a 74-byte record in place inside a ByteBuffer at offset m, so every setter
 * changes the shared buffer directly. Narrow integers are read with a wider getter and then
 * masked. They are written by staging the value in the shared scratch buffer qio.reform and
 * copying its leading bytes. Bytes +10 to +13 pack nibbles, bit flags and small fields, and the
 * pointer and coordinate slots follow them.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * breakeble structure
 */
class brkstru
{
    brkstru(ByteBuffer b,int m){this.b=b;this.m=m;}
    /**
     * Views the same bytes as the given linstru, so writes through either object show in both; a
     * null argument gives null.
     */
    public static brkstru brkstru_(linstru l)
    {
        if(l==null)return null;
        return new brkstru(l.b,l.m);
    }
    /**
     * Coordinate slot 2 ends at 26+2*16+16=74.
     */
    final static short size=74;
    final static int sizeBreak=3;
    ByteBuffer b;
    int m;
    short len(){return b.getShort(m);}	//short
    void len(int a){b.putShort(m,(short)a);}

    // 4-byte unsigned value stored at +2
    long ed(){return b.getLong(m+2)&0xFFFFFFFFL;}
    /**
     * Writes four bytes at +2, taken from the front of qio.reform's array, and leaves the buffer
     * position at m+2; the getter masks an 8-byte read to its low 32 bits.
     */
    void ed(long a)
    {
        qio.reform.putLong(0,a);
        ((Buffer)b).position(m+2);
        b.put(qio.reform.array(),0,4);
    }

    /**
     * Two-byte field: the masked int read gives 0..65535, and the setter copies only two staged
     * bytes; frag does the same at +8.
     */
    int level(){return b.getInt(m+6)&0xFFFF;}
    int level(int a){qio.reform.putInt(0,a);((Buffer)b).position(m+6);b.put(qio.reform.array(),0,2);return a;}


    int  frag(){return b.getInt(m+8)&0xFFFF;}
    void frag(int a){qio.reform.putInt(0,a);((Buffer)b).position(m+8);b.put(qio.reform.array(),0,2);}


    /**
     * Byte +10 holds typg in the low nibble and typl in the high one; each setter keeps the other
     * nibble, e.g. typl(3) on 0x05 gives 0x35.
     */
    short  typg(){return ((short)(0x0F&b.get(m+10)));}
    void typg(int a){b.put(m+10,(byte)(0x0F&a|0xF0&b.get(m+10)));}
    short typl(){return ((short)((0xF0&b.get(m+10))>>4));}
    void typl(int a){b.put(m+10,(byte)(0xF0&a<<4|0x0F&b.get(m+10)));}


    /**
     * Byte +11: bits 0-3 are single flags, subo is bits 4-5 (0..3), then inbox and outbox; each
     * setter clears its own bits and keeps the rest.
     */
    boolean mark(){return((0x01&b.get(m+11))!=0);}
    void mark(boolean a) {b.put(m+11,(byte)((0x01&(a?1:0))|0xFE&b.get(m+11)));}

    boolean nornt(){return((0x02&b.get(m+11))!=0);}
    void nornt(boolean a) {b.put(m+11,(byte)((0x02&(a?2:0))|0xFD&b.get(m+11)));}

    boolean kont(){return((0x04&b.get(m+11))!=0);}
    void kont(boolean a) {b.put(m+11,(byte)((0x04&(a?4:0))|0xFB&b.get(m+11)));}

    boolean ekrn(){return((0x08&b.get(m+11))!=0);}
    void ekrn(boolean a) {b.put(m+11,(byte)((0x08&(a?8:0))|0xF7&b.get(m+11)));}

    short subo(){return ((short)((0x30&b.get(m+11))>>4));}
    void subo(int a) {b.put(m+11,(byte)((0x30&a<<4)|0xCF&b.get(m+11)));}

    boolean inbox(){return((0x40&b.get(m+11))!=0);}
    void inbox(boolean a){b.put(m+11,(byte)((0x40&(a?64:0))|0xBF&b.get(m+11)));}

    boolean outbox(){return((0x80&b.get(m+11))!=0);}
    void outbox(boolean a){b.put(m+11,(byte)((0x80&(a?128:0))|0x7F&b.get(m+11)));}

    boolean abris(){return((0x01&b.get(m+12))!=0);}
    void abris(boolean a) {b.put(m+12,(byte)((0x01&(a?1:0))|0xFE&b.get(m+12)));}

    boolean pred(){return((0x02&b.get(m+12))!=0);}
    void pred(boolean a) {b.put(m+12,(byte)((0x02&(a?2:0))|0xFD&b.get(m+12)));}

    boolean rigger(){return((0x04&b.get(m+12))!=0);}
    void rigger(boolean a) {b.put(m+12,(byte)((0x04&(a?4:0))|0xFB&b.get(m+12)));}

    boolean change(){return((0x08&b.get(m+12))!=0);}
    void change(boolean a) {b.put(m+12,(byte)((0x08&(a?8:0))|0xF7&b.get(m+12)));}

    boolean abrus(){return((0x10&b.get(m+12))!=0);}
    void abrus(boolean a) {b.put(m+12,(byte)((0x10&(a?16:0))|0xEF&b.get(m+12)));}

    boolean brus(){return((0x20&b.get(m+12))!=0);}
    void brus(boolean a) {b.put(m+12,(byte)((0x20&(a?32:0))|0xDF&b.get(m+12)));}

    boolean for3D(){return((0x40&b.get(m+12))!=0);}
    void for3D(boolean a) {b.put(m+12,(byte)((0x40&(a?64:0))|0xBF&b.get(m+12)));}

    /**
     * Reports bit 7 of byte +12 as the number 0 or 1 rather than a boolean.
     */
    short part(){return (short)((b.get(m+12)&0x80)!=0?1:0);}
    void part(boolean a){b.put(m+12,(byte)((0x80&(a?128:0))|0x7F&b.get(m+12)));}

    /**
     * Byte +13: frac is bit 0, evol bits 1-2, work bit 3, color bit 4 and layer bits 5-7, so
     * layer(5) stores 101 in the top bits.
     */
    boolean frac(){return((0x01&b.get(m+13))!=0);}
    void frac(boolean a) {b.put(m+13,(byte)((0x01&(a?1:0))|0xFE&b.get(m+13)));}

    short evol(){return ((short)((0x06&b.get(m+13))>>1));}
    void evol(int a) {b.put(m+13,(byte)((0x06&a<<1)|0xF9&b.get(m+13)));}

    boolean work(){return((0x08&b.get(m+13))!=0);}
    void work(boolean a) {b.put(m+13,(byte)((0x08&(a?8:0))|0xF7&b.get(m+13)));}

    boolean color(){return((0x10&b.get(m+13))!=0);}
    void color(boolean a) {b.put(m+13,(byte)((0x10&(a?16:0))|0xEF&b.get(m+13)));}

    short layer(){return ((short)((0xE0&b.get(m+13))>>5));}
    void layer(int a) {b.put(m+13,(byte)((0xE0&a<<5)|0x1F&b.get(m+13)));}

    // three 4-byte pointers starting at +14
    long pi(int num)
    {
        // Slots sit at +14, +18 and +22; an index outside 0..2 reads as 0, and in the setter
        // writes nothing.
        if(num<0||num>2)return 0;
        int  n=14+m+num*4;
        return (b.getLong(n)&0xFFFFFFFFL);
    }
    void pi(int num,long point)
    {
        if(num<0||num>=3)return;
        qio.reform.putLong(0,point);
        ((Buffer)b).position(14+m+num*4);
        b.put(qio.reform.array(),0,4);
    }
    // three coordinates (two doubles each) starting at +26
    mCOORD xy(int num)
    {
        // A bad index falls back to slot 0; the returned mCOORD is built over this record's own
        // bytes.
        if(num<0||num>2)num=0;
        int  n=26+m+num*16;
        return( new  mCOORD(b,n));
    }
    /**
     * Copies the three x/y pairs out, so later buffer writes leave the returned array unchanged.
     */
    KOORD[] xy()
    {
        KOORD[] co= new KOORD[3];
        for(int i=0;i<3;i++)
        {
            co[i]=new KOORD();
            co[i].x=b.getDouble((26+m+i*16));
            co[i].y=b.getDouble((26+m+i*16+8));
        }
        return(co);
    }
}
