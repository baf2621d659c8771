package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Placeholder glyph table for every stroke font (the glyph art is missing): hdrfont header
 * (codes 0..255, Bas = baseline), 256 chrstru records, then one box of four lines that every code
 * above the space draws. Glyph y runs up from 0; the box is 60 wide and h tall on the baseline:
 * h = 140 units for type A (TextFont scales by height/140), 100 for type B (height/100).
 */
class fontbox {
    static final ByteBuffer A = box(40, 140), B = box(30, 100);

    static ByteBuffer box(int bas, int h) {
        int lin = hdrfont.size + 256 * chrstru.size;
        ByteBuffer b = ByteBuffer.allocate(lin + 17).order(ByteOrder.LITTLE_ENDIAN);
        b.put(1, (byte) 255).putShort(2, (short) bas);
        for (int c = 0; c < 256; c++) {
            int m = hdrfont.size + c * chrstru.size;
            b.put(m, (byte) (bas + h)).put(m + 1, (byte) bas).put(m + 4, (byte) 60).put(m + 5, (byte) 60);
            b.put(m + 6, (byte) (c > ' ' ? 4 : 0)).putShort(m + 8, (short) lin);
        }
        int[] xy = {0, bas, 60, bas, 60, bas + h, 0, bas + h, 0, bas};
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                b.put(lin + i * 4 + j, (byte) xy[i * 2 + j]);
        return b;
    }
}
