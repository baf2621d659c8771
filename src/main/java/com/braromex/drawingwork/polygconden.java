/*
 * Strip polygon laid out at offset m of one little-endian buffer: a type byte, a point-count byte,
 * eight-byte points, then a width float, a fill int and a color int, so size() is 14 plus 8 per
 * point.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class polygconden {
    // Полигон-полоса
    ByteBuffer b;
    int m;

    int size() {
        return 14 + np()*8;
    }

    polygconden(int pnt) {
        // A count outside 1..127 leaves b unallocated. The count is kept in one signed byte, so
        // 128 would read back as -128.
        if (pnt <= 0 || pnt >= 128) {
            return;
        }

        b = Getparam.littleEndian(ByteBuffer.allocate(pnt * 8 + 14));
        typ(6);
        np(pnt);
        m = 0;
    }
    polygconden(ByteBuffer buf, int index) {
        b = buf;
        m = index;
    }

    int typ() {
        // 6 - фиктивный полигон
        return b.get(m);
    }
    void typ(int i) {
        // 6 - фиктивный полигон
        qio.reform.putInt(0, i);
        b.position(m);
        b.put(qio.reform.get(0));
    }

    int np() {
        return b.get(m+1);  // количество точек полигона
    }
    void np(int i) {
        // количество точек полигона
        qio.reform.putInt(0, i);
        b.position(m+1);
        b.put(qio.reform.get(0));
    }

    mKOORF xy(int ii) {
        // обращение к точке
        if (ii < 0 || ii > np() - 1) {
            ii = 0;
        }
        int offset0 = m + 2 + ii*8;
        return new mKOORF(b, offset0);
    }

    /**
     * The trailing fields sit after the points, so changing np moves them. For np 2, width is at
     * m+18, fill at m+22 and color at m+26.
     */
    float width() {
        // ширина полосы
        return b.getFloat(m + 2 + np()*8);
    }
    void width(float width) {
        // ширина полосы
        b.putFloat(m + 2 + np()*8, width);
    }

    int fill() {
        // индекс иммитативного фона
        return b.getInt(m + 2 + np()*8 + 4);
    }
    void fill(int i) {
        // индекс иммитативного фона
        b.putInt(m + 2 + np()*8 + 4, i);
    }

    int color() {
        // цвет видимого рисования
        return b.getInt(m + 2 + np()*8 + 8);
    }
    void color(int i) {
        // цвет видимого рисования
        b.putInt(m + 2 + np()*8 + 8, i);
    }
}
