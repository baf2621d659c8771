/*
 * Holds one KOOR3P array; tKOOR3S_ builds size fresh instances, and free nulls every slot of a
 * given KOOR3P array while leaving the array itself.
 */
package com.braromex.drawingwork;

/**
 * Описание массив из 3D точки
 */
class tKOOR3S {
    KOOR3P[] xyt;

    static tKOOR3S[] tKOOR3S_(int size) {
        tKOOR3S[] koor = new tKOOR3S[size];
        for (int i = 0; i < size; i++)
            koor[i] = new tKOOR3S();
        return koor;
    }

    static void free(KOOR3P[] koors) {
        if (koors == null) return;
        for (int i = 0; i < koors.length; i++)
            koors[i] = null;
    }
}
