/*
 * Holds one element with two int pairs, an int and a 16-bit word par whose bits are split by turn
 * (bits 0-11), typ (bits 12-14) and pr (bit 15); trnelem_ allocates an array of fresh elements.
 */
package com.braromex.drawingwork;

class trnelem {
    short indx;     // Индекс повторного ребра
    short par;      // Параметры
    int[] ep = new int[2];      // Точки
    // par:
    // 12,1 - Orientation
    // 15,3 - Тип
    // 16,1 - Пересечение поверхностей
    int[] ed = new int[2];      // Единичный вектор
    int aipr;       // Адрес int

    int turn() {
        return par & 4095;
    }

    void turn(int turn) {
        // Keeps bits 12-15 and replaces the low twelve; turn 5000 is cut to 5000 & 0xFFF = 904.
        par = (short) (((par & 0xF000) | (turn & 0xFFF)) & 0xFFFF);
    }

    int typ() {
        return (par & 0x7000) >> 12;
    }

    void typ(int type) {
        // Keeps bits 0-11 and 15 and stores type's low three bits; type 9 is stored as 1.
        par = (short) (((par & 0x8FFF) | ((type & 7) << 12)) & 0xFFFF);
    }

    int pr() {
        // Tests bit 15 by mask, which works even though par, as a short, is then negative.
        return (par & 0x8000)!=0 ? 1 : 0;
    }

    void pr(int pr) {
        pr(pr != 0);
    }

    void pr(boolean pr) {
        par = (short) (((par & 0x7FFF) | (pr ? 0x8000 : 0)) & 0xFFFF);
    }

    static trnelem[] trnelem_(int size) {
        trnelem[] e = new trnelem[size];
        for (int i = 0; i < size; i++)
            e[i] = new trnelem();
        return e;
    }


}
