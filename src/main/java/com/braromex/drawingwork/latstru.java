package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This is an 86-byte record. After the two 2D points at +42 and +58 come two 4-byte pointers at
 * +74 and +78, then a float at +82 that ends exactly at size.
 */
class latstru {

    static final short size = 86;
    ByteBuffer buffer;
    int offset;

    latstru(ByteBuffer buf, int off) {
        buffer = buf;
        offset = off;
    }
    static latstru latstru_(linstru line){
        if (line == null) return null;
        return new latstru(line.buffer, line.offset);
    }

    int len(){
        return buffer.getShort(offset);
    }

    void len(int l){
        buffer.putShort(offset, (short)l);
    }

    long getEndPointer(){
        // The pointer is 4 bytes at +2, and the getter masks an 8-byte read to its low 32 bits.
        return (long) buffer.getLong(offset + 2) & 0xFFFFFFFFL;
    }

    void setEndPointer(long endPointer){
        DrawingIo.reform.putLong(0, endPointer);
        ((Buffer) buffer).position(offset + 2);
        buffer.put(DrawingIo.reform.array(), 0, 4);
    }

    int getType(){
        return (int) buffer.get(offset + 6);
    }
    void setType(int type){
        DrawingIo.reform.putInt(0, type);
        ((Buffer) buffer).position(offset + 6);
        buffer.put(DrawingIo.reform.array(), 0, 1);
    }

    /**
     * In byte 7, bit 0 is the defined flag and bits 1-2 hold view (0..3).
     */
    boolean isDefined(){
        return (buffer.get(offset + 7)&0b1)!=0;
    }
    void setDefined(int l){
        // Any nonzero value counts as true.
        setDefined(l!=0);
    }
    void setDefined(boolean val){
        buffer.put(offset + 7, (byte) (
                (buffer.get(offset + 7) & 0b1111_1110) | (val ? 1 : 0)
                ));
    }

    int getView(){
        return (int)((buffer.get(offset + 7)&0b0110)>>1);
    }
    void setView(int view){
        buffer.put(offset + 7, (byte) (
                (buffer.get(offset + 7) & 0b1111_1001)
                        | (0b0110 & (view << 1))
        ));
    }


    int getFirstI(){
        return buffer.getInt(offset + 10)&0x0_FFFF;
    }
    void setFirstI(int v){
        DrawingIo.reform.putInt(0, v);
        ((Buffer) buffer).position(offset + 10);
        buffer.put(DrawingIo.reform.array(), 0, 2);
    }
    int getFirstJ(){
        return buffer.getInt(offset + 12)&0x0_FFFF;
    }
    void setFirstJ(int v){
        DrawingIo.reform.putInt(0, v);
        ((Buffer) buffer).position(offset + 12);
        buffer.put(DrawingIo.reform.array(), 0, 2);
    }
    int getSecondI(){
        return buffer.getInt(offset + 14)&0x0_FFFF;
    }
    void setSecondI(int v){
        DrawingIo.reform.putInt(0, v);
        ((Buffer) buffer).position(offset + 14);
        buffer.put(DrawingIo.reform.array(), 0, 2);
    }
    int getSecondJ(){
        return buffer.getInt(offset + 16)&0x0_FFFF;
    }
    void setSecondJ(int v){
        DrawingIo.reform.putInt(0, v);
        ((Buffer) buffer).position(offset + 16);
        buffer.put(DrawingIo.reform.array(), 0, 2);
    }


    mKOOR3F getPoint3D(int i){
        // Indexes other than 0 and 1 fall back to 0. The same holds in the point and pointer
        // accessors below.
        if (i < 0 || i > 1) {
            i = 0;
        }
        int pointOffset = offset + 18 + (i + 1) * 12;
        return new mKOOR3F(buffer, pointOffset);
    }

    mCOORD getPoint2D(int i){
        if (i < 0 || i > 1) {
            i = 0;
        }
        int pointOffset = offset + 18 + 2*12 + i * 16;
        return new mCOORD(buffer, pointOffset);
    }

    long getPointerAt(int i){
        if (i < 0 || i > 1) {
            i = 0;
        }
        // For i = 1 the 8-byte read spans +78..+85, the last byte of the record.
        return (long)(buffer.getLong(offset + 74 + i * 4))&0xFFFFFFFFL;
    }
    void setPointerAt(int i, long val){
        if (i < 0 || i > 1) {
            i = 0;
        }
        DrawingIo.reform.putLong(0, val);
        ((Buffer) buffer).position(offset + 74 + i * 4);
        buffer.put(DrawingIo.reform.array(), 0, 4);
    }

    float corn(){
        return buffer.getFloat(offset + 82);
    }
    void corn(float val){
        buffer.putFloat(offset + 82, val);
    }

}
