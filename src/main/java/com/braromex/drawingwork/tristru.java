package com.braromex.drawingwork;

//  Структура STL - файла плуст тело

class tristru {
    /**
     * 50 bytes per STL facet: twelve 4-byte floats for the normal and three vertices, plus the
     * 2-byte attr.
     */
    static final int SizeTri = 50;
    KOOR3F norm = new KOOR3F();   // Нормаль к треугольнику
    KOOR3F[] vtx;     // Координаты вершин треугольника

    short attr;       // Служебное слово

    tristru() {
        vtx = Analitic.KOOR3F_(3);
    }
}
