package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Fixed layout at m: len, ep (4 bytes at m+2), typ, view, tumb, xy at m+10, xys at m+18, two gab
 * at m+30 and m+42, lps at m+54, and eps from m+56.
 */
class pprstru
{
    // Столбец слоев
    ByteBuffer b;
    int m;
    static final short size = 60;   // длина в байтах
    static final short Lenpprstru = 58 - 4;

    pprstru(ByteBuffer buf, int index) {
        b = buf;
        m = index;
    }

    short len() {
        // длина в байтах
        return b.getShort(m);
    }
    void len(int i) {
        // длина в байтах
        b.putShort(m, ((short) i));
    }
    long ep() {
        // ссылка на родительский объект
        return b.getLong(m+2) & 0xFFFFFFFFL;
    }
    void ep(long i) {
        // ссылка на родительский объект
        qio.reform.putLong(0, i);
        b.position(m+2);
        b.put(qio.reform.array(), 0, 4);
    }
    int typ() {
        // тип слоя
        return b.get(m+6);
    }
    void typ(int i) {
        // тип слоя
        qio.reform.putInt(0, i);
        b.position(m+6);
        b.put(qio.reform.array(), 0, 1);
    }

    /**
     * View is the low three bits of m+7; the setter keeps the upper five.
     */
    short view() {
        // Видимость 0 - временный не отображать 1 - невидимый 2 - блокированный видимый 3 - активный 7 - тумоной слой
        return ((short) (b.get(m+7) & 0x07));
    }
    void view(int i) {
        // Видимость 0 - временный не отображать 1 - невидимый 2 - блокированный видимый 3 - активный 7 - тумоной слой
        b.put(m+7, (byte)(b.get(m+7) & 0xF8 | i & 0x07));
    }
    int tumb() {
        // номер точки рисования активного слоя
        return b.getShort(m+8);
    }
    void tumb(int i) {
        // номер точки рисования активного слоя
        b.putShort(m+8, ((short) i));
    }

    mKOORF xy() {
        // текущее смещение
        return new mKOORF(b, m+10);
    }

    mKOOR3F xys() {
        // расчетное смещение слоя
        return new mKOOR3F(b, m+18);
    }


    /**
     * An index outside 0..1 gives gab(0); each gab is 12 bytes.
     */
    mKOOR3F gab(int i) {
        // габариты слоя
        i = (i < 0 || i > 1) ? 0 : i;
        int index = m + 18 + 12 *(i+1);
        return new mKOOR3F(b, index);
    }

    int lps() {
        // количество арендаторов
        return b.getShort(m+54);
    }
    void lps(int i) {
        // количество арендаторов
        b.putShort(m+54, ((short) i));
    }

    /**
     * Entries are 4 bytes apart. An index outside 0..lps()-1 reads entry 0, while the setter does
     * not check the index.
     */
    long eps(int i) {
        // ссылки на прочие
        int maxi = lps();
        if (i < 0 || i >= maxi) {
            i = 0;
        }
        return b.getInt(m+56+4*i) & 0xFFFFFFFFL;
    }
    void eps(int i, long l) {
        // ссылки на прочие
        qio.reform.putLong(0, l);
        b.position(m+56+4*i);
        b.put(qio.reform.array(), 0, 4);
    }

    /**
     * Clears the buffer reference and resets the offset to 0.
     */
    static void free(pprstru pprstru) {
        if (pprstru!=null) {
            pprstru.b = null;
            pprstru.m = 0;
        }
    }
}
