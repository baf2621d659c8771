/*
 * Reads and writes a record in place in a shared ByteBuffer at offset m: a short length at 0, a
 * type byte at 6, a flag in bit 0 of byte 7, a maff3D from byte 8, an mKOOR3D from byte 262, and
 * from byte 286 (size) a packed int array filling the rest of the length.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class afpstru {
    static final short size=286;

    ByteBuffer b;
    int m;

    maff3D    aff;
    mKOOR3D xyzb;

    short len(){
        return b.getShort(m);
    }
    void len(int len){
        b.putShort(m,(short)len);
    }

    long en(){return 0;}

    int typ(){
        return b.get(m+6);
    }

    void typ(int typ){
        qio.reform.putInt(0,typ);
        ((Buffer)b).position(m+6);b.put(qio.reform.array(),0,1);
    }

    short nul(){
        return (short)((b.get(m+7) & 0x1) == 0?0:1);
    }
    void nul(int nuls){
        // Changes only bit 0 of byte 7, keeping the other seven bits.
        b.put(m+7,(byte)((b.get(m+7) & 0xfe) | (nuls & 0x1)));
    }

    /**
     * Moves the buffer position to the packed part, whose length is len() minus the 286-byte
     * header; for example len 300 leaves 14 bytes.
     */
    int [] ustr(){
        ((Buffer)b).position(m+ size);
        return qio.getupak(b,len()- size);
    }
    int ustr(int []ustr){
        ((Buffer)b).position(m + size);
        return qio.setupak(b,ustr);
    }

    afpstru(ByteBuffer bb,int of){
        this.b = bb;
        this.m = of;
        aff=new maff3D(b,m+8);
        xyzb = new mKOOR3D(b,m+262);
    }

}
