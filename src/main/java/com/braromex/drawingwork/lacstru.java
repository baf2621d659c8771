/*
 * Views an 8-byte record at offset m: a 2-byte length, a 4-byte color at m+2, a type byte at m+6
 * and a flag byte at m+7. lacstru_ can build one from a linstru's buffer and offset.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class lacstru {

    static final short size = 8;
    ByteBuffer b;
    int m;

    lacstru(ByteBuffer buf, int off) {
        b = buf;
        m = off;
    }
    static lacstru lacstru_(linstru line){
        if (line == null) return null;
        return new lacstru(line.b, line.m);
    }

    int len(){
        return b.getShort(m);
    }

    void len(int l){
        b.putShort(m, (short) l);
    }


    void color(int c){
        b.putInt(m + 2, c);
    }

    int color(){
        return b.getInt(m + 2);
    }

    /**
     * Sign-extends the byte, so stored values above 127 read back negative.
     */
    int typ(){
        return (int) b.get(m + 6);
    }
    void typ(int type){
        // Stores the first byte of qio.reform after putInt, so which byte of type lands here
        // follows qio.reform's byte order.
        qio.reform.putInt(0, type);
        ((Buffer) b).position(m + 6);
        b.put(qio.reform.array(), 0, 1);
    }

    boolean isNull(){
        return (b.get(m + 7)&0b1)!=0;
    }
    void setNull(boolean isNull){
        b.put(m + 7, (byte) (
                (b.get(m + 7)&0b11111110)
                |(isNull?0b1:0)
                ));
    }

    /**
     * Bits 1-3 of byte m+7, range 0 to 7; bit 0 is the null flag. For example, layer(5) stores
     * 0b1010, and layer(9) reads back as 1.
     */
    short layer(){
        return (short)((b.get(m + 7)&0b1110)>>1);
    }
    void layer(int layer){
        b.put(m + 7, (byte) (
                (b.get(m + 7) & 0b11110001)
                        | (0b1110 & (layer << 1))
        ));
    }
}
