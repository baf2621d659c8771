package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This is a 26-byte record: type at +0, two 8-byte points at +2 and +10, float width at +18 and
 * int color at +22.
 */
class lineconden {

    static final int size = 26;
    ByteBuffer buffer;
    int offset;

    lineconden(boolean isVirtual) {
        // A virtual instance owns a zeroed buffer and starts with type 1. With false, buffer stays
        // null, so every accessor fails until buffer is assigned.
        if (isVirtual) {
            buffer = Getparam.zero(ByteBuffer.allocate(size));
            setType(1);
            offset = 0;
        }
    }

    lineconden(ByteBuffer buf, int off) {
        buffer = buf;
        offset = off;
    }

    int getType(){
        return (int)buffer.get(offset + 0);
    }
    void setType(int type){
        DrawingIo.reform.putInt(0, type);
        ((Buffer) buffer).position(offset + 0);
        // Writes one byte from the scratch buffer and advances the buffer's position by one.
        buffer.put(DrawingIo.reform.get(0));
    }

    mKOORF getPoint(int i){
        if (i < 0 || i > 1) {
            i = 0;
        }
        int pointOffset = offset + 2 + i * 8;
        return new mKOORF(buffer, pointOffset);
    }

    float width(){
        return buffer.getFloat(offset + 18);
    }
    void width(float val){
        buffer.putFloat(offset + 18, val);
    }

    int color(){
        return buffer.getInt(offset + 18 + 4);
    }
    void color(int val){
        buffer.putInt(offset + 18 + 4, val);
    }

}
