package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This is a 12-byte record: length, 4-byte pointer at +2, type at +6, bit byte at +7, then the
 * mlayer and mlayer3D shorts at +8 and +10.
 */
class laystru {

    static final short size = 12;
    ByteBuffer buffer;
    int offset;

    laystru(ByteBuffer buf, int off) {
        buffer = buf;
        offset = off;
    }
    static laystru laystru_(linstru line){
        if (line == null) return null;
        return new laystru(line.buffer, line.offset);
    }

    int len(){
        return buffer.getShort(offset);
    }

    void len(int l){
        buffer.putShort(offset, (short)l);
    }


    long getEndPointer(){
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


    short getBits(){
        // Clearing four scratch bytes first leaves nothing stale beside byte 0 when the short is
        // read back.
        DrawingIo.reform.putInt(0, 0);
        DrawingIo.reform.put(0,(byte)(0b00000111&buffer.get(offset + 7)));
        return DrawingIo.reform.getShort(0);
    }

    void setBits(short b){
        DrawingIo.reform.putInt(0, 0);
        // Only bits 0-2 of b are stored. Bits 3-7 of byte 7 are kept.
        DrawingIo.reform.put(0,(byte)((0b00000111&b)|(0b11111000&buffer.get(offset + 7))));
        buffer.put(offset + 7, DrawingIo.reform.get(0));
    }


    short mlayer(){
        return buffer.getShort(offset + 8);
    }

    void mlayer(int val){
        buffer.putShort(offset + 8, (short)val);
    }

    short mlayer3D(){
        return buffer.getShort(offset + 10);
    }

    void mlayer3D(int val){
        buffer.putShort(offset + 10, (short)val);
    }


}
