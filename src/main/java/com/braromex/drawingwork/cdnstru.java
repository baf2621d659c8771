/*
 * Reads and writes a 74-byte record in place in a ByteBuffer at offset m, with packed flag bytes,
 * four points, an 8-unit name and two 4-byte values at +58 and +62. Narrow unsigned fields use
 * masked wide reads and qio.reform staging, and cdnstru_ views the same bytes as a linstru.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class cdnstru
{
    cdnstru(ByteBuffer b,int m){this.b=b;this.m=m;}
    static cdnstru cdnstru_(linstru l){if(l==null)return null;return new cdnstru(l.b,l.m);}
    private final static short posary=58;
    final static short size=74;
    ByteBuffer b;
    int m;
    short len(){return b.getShort(m);}
    void len(int a){b.putShort(m, (short)a);}

    /**
     * Four bytes at +2, read as an 8-byte value masked to 32 bits.
     */
    long id(){return(b.getLong(m+2)&0xFFFFFFFFL);}
    void id(long a){qio.reform.putLong(0,a);((Buffer)b).position(m+2);b.put(qio.reform.array(),0,4);}

    byte typ(){return b.get(m+6);}
    void typ(int a){b.put(m+6,(byte)a);}

    /**
     * Byte +7: nf is bits 0-1 (0..3), then keycolor, evol, simpl and color in bits 2-5; simpl's
     * setter sets the bit for any nonzero int.
     */
    short nf(){return ((short)(0x03&b.get(m+7)));}
    void nf(int a){b.put(m+7,(byte)(0x03&a|0xFC&b.get(m+7)));}
    boolean keycolor(){return((0x04&b.get(m+7))!=0);}
    void keycolor(boolean f){b.put(m+7,(byte)((0x04&(f?4:0))|0xFB&b.get(m+7)));}
    boolean evol(){return((0x08&b.get(m+7))!=0);}
    void evol(boolean f){b.put(m+7,(byte)((0x08&(f?8:0))|0xF7&b.get(m+7)));}
    boolean simpl(){return((0x10&b.get(m+7))!=0);}
    void simpl(int a){b.put(m+7,(byte)((0x10&(a!=0?16:0))|0xEF&b.get(m+7)));}

    boolean color(){return((0x20&b.get(m+7))!=0);}
    void color(boolean f){b.put(m+7,(byte)((0x20&(f?32:0))|0xDF&b.get(m+7)));}

    /**
     * The low six bits of byte +8 give 0..63; the setter keeps the top two bits.
     */
    short range(){return ((short)(0x3F&b.get(m+8)));}
    void range(int a){b.put(m+8,(byte)(0x3F&a|0xC0&b.get(m+8)));}

    float heig(){return b.getFloat(m+10);}
    float heig(float f){b.putFloat(m+10,f);return f;}
    int   rgb(){return b.getInt(m+14);}// color
    int   rgb(int a){b.putInt(m+14,a);return a;}

    // four points starting at +18
    mPOINT xy(int i)
    {
        // A bad index gives point 0; the points sit at +18, +26, +34 and +42.
        if(i<0||i>3)i=0;
        return (new mPOINT(b, m+18+i*8));
    }

    /**
     * Positions the buffer at +50 and lets qio unpack or pack 8 units.
     */
    int[]nam(){((Buffer)b).position(m+50);return qio.getupak(b,8);}
    int  nam(int []buf){((Buffer)b).position(m+50); return qio.setupak(b,buf,8);}
    long ary(){return b.getLong(m+58)&0xFFFFFFFFL;}
    void ary(long a){qio.reform.putLong(0,a);((Buffer)b).position(m+58);b.put(qio.reform.array(),0,4);}
    long lary(){return b.getLong(m+62)&0xFFFFFFFFL;}
    void lary(long a){qio.reform.putLong(0,a);((Buffer)b).position(m+62);b.put(qio.reform.array(),0,4);}
    mPOINT xykey(){return (new mPOINT(b, m+66));}

}
