/*
 * Read-only view of a 12-byte point record at offset m. The first and last coordinate pairs are
 * single bytes read as unsigned 0 to 255, and the two middle pairs are signed 16-bit values at m+2
 * through m+9.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class kordug {

        static final int size = 12;

        ByteBuffer b;
        int m;

        kordug(ByteBuffer buf, int off) {
            b = buf;
            m = off;
        }

        short x0(){
            return (short) (b.get(m) & 0xFF);
        }
        short y0(){
            return (short) (b.get(m + 1) & 0xFF);
        }
        short x1(){
            return b.getShort(m + 2);
        }
        short y1(){
            return b.getShort(m + 4);
        }
        short x2(){
            return b.getShort(m + 6);
        }
        short y2(){
            return b.getShort(m + 8);
        }
        short x3(){
            return (short) (b.get(m + 10) & 0xFF);
        }
        short y3(){
            return (short) (b.get(m + 11) & 0xFF);
        }
}
