/*
 * Reads and writes an 88-byte record in place in a ByteBuffer at offset m, using masked wide reads
 * and qio.reform staging for narrow fields. It packs header fields and flags into bytes +0 to +23,
 * then holds six 8-byte mbrstru slots at +24 and four 4-byte pointers at +72.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class brustru
{
    brustru(ByteBuffer b,long o){this.b=b;m=(int)o;}
    final static short size=88;
    /**
     * Also the offset where the pointer slots start.
     */
    final static short sizeBru=72;
    ByteBuffer b;
    int m;

    short len(){return b.getShort(m);}	//short
    void len(int a){b.putShort(m,(short)a);}

    // 4-byte unsigned value stored at +2
    long ed(){return b.getLong(m+2)&0xFFFFFFFFL;}
    void ed(long a)
    {
        qio.reform.putLong(0,a);
        ((Buffer)b).position(m+2);
        b.put(qio.reform.array(),0,4);
    }

    /**
     * One byte at +6, read as signed (-128..127); the setter copies only the first staged byte.
     */
    int typ(){return b.get(m+6);}
    void typ(int a){qio.reform.putInt(0,a);((Buffer)b).position(m+6);b.put(qio.reform.array(),0,1);}

    short nbrus(){return b.getShort(m+8);} //short num
    void nbrus(int a){b.putShort(m+8,(short)a);}
    short  frag(){return b.getShort(m+10);}
    void frag(int a){b.putShort(m+10,(short)a);}

    /**
     * Byte +12 holds typl in the low nibble and ready, mbpbeg, mbpend and extbeg in bits 4-7; bits
     * 0-1 of byte +13 hold extend and line.
     */
    short typl(){return ((short)(0x0F&b.get(m+12)));}
    void typl(int a){b.put(m+12,(byte)(0x0F&a|0xF0&b.get(m+12)));}
    boolean ready(){return((0x10&b.get(m+12))!=0);}
    void ready(boolean a) {b.put(m+12,(byte)((0x10&(a?16:0))|0xEF&b.get(m+12)));}
    boolean mbpbeg(){return((0x20&b.get(m+12))!=0);}
    void mbpbeg(boolean a) {b.put(m+12,(byte)((0x20&(a?32:0))|0xDF&b.get(m+12)));}
    boolean mbpend(){return((0x40&b.get(m+12))!=0);}
    void mbpend(boolean a){b.put(m+12,(byte)((0x40&(a?64:0))|0xBF&b.get(m+12)));}
    boolean extbeg(){return((0x80&b.get(m+12))!=0);}
    void extbeg(boolean a){b.put(m+12,(byte)((0x80&(a?128:0))|0x7F&b.get(m+12)));}
    boolean extend(){return((0x01&b.get(m+13))!=0);}
    void extend(boolean a) {b.put(m+13,(byte)((0x01&(a?1:0))|0xFE&b.get(m+13)));}
    boolean line(){return((0x02&b.get(m+13))!=0);}
    void line(boolean a) {b.put(m+13,(byte)((0x02&(a?2:0))|0xFD&b.get(m+13)));}

    short ev(){return b.getShort(m+14);}
    void ev(int a){b.putShort(m+14,(short)a);}
    double wbrus(){return(b.getDouble(m+16));}
    void wbrus(double a){b.putDouble(m+16,a);}

    // six 8-byte mbrstru entries starting at +24
    mbrstru mbr(int num)
    {
        // Invalid indices map to slot 0; slot 5, for example, starts at m+64.
        if(num<0||num>=6)num=0;
        int  n=24+m+num*8;
        return( new  mbrstru(b,n));
    }
    void mbr(int num,mbrstru mb)
    {
        // Copies the four shorts of mb into slot num of this record, so a bad num overwrites slot
        // 0.
        mbrstru mm=this.mbr(num);
        for(int i=0;i<8;i+=2)
            mm.b.putShort(mm.m+i,mb.b.getShort(mb.m+i));

    }

    // four 4-byte pointers starting at +72
    long pi(int num)
    {
        // Slots sit at +72, +76, +80 and +84; out-of-range indices read 0 or write nothing.
        if(num<0||num>3)return 0;
        int  n=72+m+num*4;
        return (b.getLong(n)&0xFFFFFFFFL);
    }
    void pi(int num,long point)
    {
        if(num<0||num>=4)return;
        qio.reform.putLong(0,point);
        ((Buffer)b).position(72+m+num*4);
        b.put(qio.reform.array(),0,4);
    }
}
