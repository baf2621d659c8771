/*
 * Views a 26-byte record holding a type byte, two float points at m+2 and m+10, a width at m+18
 * and a color at m+22. It can sit in a shared buffer or own a fresh one.
 */
package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class lineconden {

    static final int size = 26;
    ByteBuffer b;
    int m;

    /**
     * With true, allocates its own little-endian buffer and sets the type to 1 while m is still 0.
     * With false, b stays null.
     */
    lineconden(boolean isVirtual) {
        if (isVirtual) {
            b = Getparam.littleEndian(ByteBuffer.allocate(size));
            setType(1);
            m = 0;
        }
    }

    lineconden(ByteBuffer buf, int off) {
        b = buf;
        m = off;
    }

    int getType(){
        return (int)b.get(m + 0);
    }
    void setType(int type){
        qio.reform.putInt(0, type);
        ((Buffer) b).position(m + 0);
        b.put(qio.reform.get(0));
    }

    /**
     * Accepts index 0 or 1 and treats any other index as 0; each point takes 8 bytes.
     */
    mKOORF xy(int i){
        if (i < 0 || i > 1) {
            i = 0;
        }
        int pointOffset = m + 2 + i * 8;
        return new mKOORF(b, pointOffset);
    }

    float width(){
        return b.getFloat(m + 18);
    }
    void width(float val){
        b.putFloat(m + 18, val);
    }

    int color(){
        return b.getInt(m + 18 + 4);
    }
    void color(int val){
        b.putInt(m + 18 + 4, val);
    }

}
