package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This is an 8-byte record: length at +0, int color at +2, type byte at +6 and flag byte at +7.
 */
class lacstru {

    static final short size = 8;
    ByteBuffer buffer;
    int offset;

    lacstru(ByteBuffer buf, int off) {
        buffer = buf;
        offset = off;
    }
    static lacstru lacstru_(linstru line){
        if (line == null) return null;
        return new lacstru(line.buffer, line.offset);
    }

    int len(){
        return buffer.getShort(offset);
    }

    void len(int l){
        buffer.putShort(offset, (short) l);
    }


    void color(int c){
        buffer.putInt(offset + 2, c);
    }

    int color(){
        return buffer.getInt(offset + 2);
    }

    int getType(){
        // The type is read sign-extended, so stored values 128..255 come back negative.
        return (int) buffer.get(offset + 6);
    }
    void setType(int type){
        DrawingIo.reform.putInt(0, type);
        ((Buffer) buffer).position(offset + 6);
        buffer.put(DrawingIo.reform.array(), 0, 1);
    }

    /**
     * In byte 7, bit 0 is the null flag and bits 1-3 hold layer (0..7). Each setter keeps the
     * other bits.
     */
    boolean isNull(){
        return (buffer.get(offset + 7)&0b1)!=0;
    }
    void setNull(boolean isNull){
        buffer.put(offset + 7, (byte) (
                (buffer.get(offset + 7)&0b11111110)
                |(isNull?0b1:0)
                ));
    }

    short layer(){
        return (short)((buffer.get(offset + 7)&0b1110)>>1);
    }
    void layer(int layer){
        buffer.put(offset + 7, (byte) (
                (buffer.get(offset + 7) & 0b1)
                        | (0b1110 & (layer << 1))
        ));
    }
}
