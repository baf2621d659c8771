package com.braromex.drawingwork;

class thing {
    thing next;         // Next thing in thing list or 0

    String file;        // Памяти - имя файла модели без пути или 0

    String id;          // Идентификатор
    KOOR3D base = new KOOR3D();         // Базовые координаты
    String color;       // Цвет

    KOOR3A[] docks;     // Стыковые координаты thing-а
    int epi;        // Стыковые индекс thing-а

    // Часть 3D Windows-описания thing-а

    String glue;      // Параметра склеек
    fitting[] fit;      // Cклеивание thing-ов
    m3Dstru m3D;        // Повотор thing-а

    /**
     * ting must be non-null, and so must every element of docks and fit. Clearing next only
     * unlinks this thing; later things in the list keep their data.
     */
    static void free(thing ting) {
        ting.next = null;
        ting.file = null;
        ting.id = null;
        ting.color = null;
        ting.base = null;
        // Стыковые координаты
        if (ting.docks != null) {
            for (int i = 0; i < ting.docks.length; i++) {
                ting.docks[i].ip = null;
                ting.docks[i] = null;
            }
        }
        ting.docks = null;

        if (ting.fit != null) for (int i = 0; i < ting.fit.length; i++) if (ting.fit[i] != null) {
            ting.fit[i].it = null;
            ting.fit[i].md = null;
            ting.fit[i].ip = null;
        }
        ting.fit = null;

        m3Dstru.free(ting.m3D);
        ting.m3D = null;
    }


}
