/*
 * Views a 12-byte record at offset m: a 2-byte length and a 32-bit end pointer at m+2. After them
 * come a type byte, three flag bits in byte m+7, and two 16-bit values at m+8 and m+10. laystru_
 * can build one from a linstru's buffer and offset.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class laystru {

    static final short size = 12;
    ByteBuffer b;
    int m;

    laystru(ByteBuffer buf, int off) {
        b = buf;
        m = off;
    }
    static laystru laystru_(linstru line){
        if (line == null) return null;
        return new laystru(line.b, line.m);
    }

    int len(){
        return b.getShort(m);
    }

    void len(int l){
        b.putShort(m, (short)l);
    }


    /**
     * Keeps the low 32 bits of the 8 bytes read at m+2.
     */
    long getEndPointer(){
        return b.getLong(m + 2) & 0xFFFFFFFFL;
    }

    void setEndPointer(long endPointer){
        qio.reform.putLong(0, endPointer);
        ((Buffer) b).position(m + 2);
        b.put(qio.reform.array(), 0, 4);
    }


    int typ(){
        return (int) b.get(m + 6);
    }

    void typ(int type){
        qio.reform.putInt(0, type);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }


    /**
     * Zeroes qio.reform's first four bytes and stores bits 0-2 of byte m+7 in its first byte. It
     * then reads the first two bytes back as a short, so the number returned follows qio.reform's
     * byte order.
     */
    short getBits(){
        qio.reform.putInt(0, 0);
        qio.reform.put(0,(byte)(0b00000111&b.get(m + 7)));
        return qio.reform.getShort(0);
    }

    void setBits(short bits){
        qio.reform.putInt(0, 0);
        // Only bits 0-2 of bits are stored. Bits 3-7 of byte 7 are kept.
        qio.reform.put(0,(byte)((0b00000111&bits)|(0b11111000&b.get(m + 7))));
        b.put(m + 7, qio.reform.get(0));
    }


    short mlayer(){
        return b.getShort(m + 8);
    }

    /**
     * Truncates val to 16 bits; mlayer3D(int) does the same at m+10.
     */
    void mlayer(int val){
        b.putShort(m + 8, (short)val);
    }

    short mlayer3D(){
        return b.getShort(m + 10);
    }

    void mlayer3D(int val){
        b.putShort(m + 10, (short)val);
    }


}
