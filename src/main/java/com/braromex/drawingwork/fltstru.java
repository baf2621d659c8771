package com.braromex.drawingwork;

/**
 * Plain data holder; numeric fields start at zero and arrays at null.
 */
class fltstru {
    memtuck mtuck;
    short i0, i1, i2, ij;
    short n;
    short i, j0, j1, j2, j, step;
    indexflat[] t;	// индекс - указатель на очередной узел сетки
    fKOORT[] grd;	// 0 - нижняя сторона паза
// 1 - верхняя сторона паза
    double u;

    float ung1, unt1;	// параметры тука по длинне

    float ung2, unt2;
}
