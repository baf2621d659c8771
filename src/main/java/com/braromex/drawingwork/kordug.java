package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * This is a 12-byte record. The first and last coordinate pairs are unsigned bytes (0..255) and
 * the middle two are signed shorts.
 */
class kordug {

        static final int size = 12;

        ByteBuffer buffer;
        int offset;

        kordug(ByteBuffer buf, int off) {
            buffer = buf;
            offset = off;
        }

        short getX0(){
            // Masking with 0xFF makes the byte unsigned, so 0xFF reads as 255, not -1.
            return (short) (buffer.get(offset) & 0xFF);
        }
        short getY0(){
            return (short) (buffer.get(offset + 1) & 0xFF);
        }
        short getX1(){
            return buffer.getShort(offset + 2);
        }
        short getY1(){
            return buffer.getShort(offset + 4);
        }
        short getX2(){
            return buffer.getShort(offset + 6);
        }
        short getY2(){
            return buffer.getShort(offset + 8);
        }
        short getX3(){
            return (short) (buffer.get(offset + 10) & 0xFF);
        }
        short getY3(){
            return (short) (buffer.get(offset + 11) & 0xFF);
        }
}
