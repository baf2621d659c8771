package com.braromex.drawingwork;

//структура для возврата pothread, potriang
class maprstru {
    boolean [] cc1 = new boolean[2];  //коорд в границ соответ координатам xy1-xy2
    boolean [] cc2 = new boolean[2];
    maprstru next;
    long er;    //дуга или узел по 1-ой точке
    long ar;    //до первого углового ребра дуги
    double nom; //номер (расстояние) ребра root от er
    byte typ;   //типы, соответ координатам xy1-xy2 - тип для er (выше/ниже root)
    byte curs;  //тип для root
    byte typa1; //типы дополнений (выше/ниже er)  для точки прив 1-го пересеч
    byte typa2; //типы дополнений (выше/ниже root)  для точки прив 2-го пересеч
    byte typg;  //тип ширины ar для угловых точек (соответствует отрезку)
    boolean levar; //признак 2-ого пересеч с ar
    boolean arr1;  //признак 1-ого присоединения ar e
    boolean arr2;  //признак присоединения седельной дуги ar (в zone) при lt
                // или 1-ого присоединения для озоны
    boolean arr3;  //признак 2-ого присоединения ar e (при позиционировании границы)
    boolean centr; //признак lb из курсора (в сторону, где ширина границы) нет
    boolean cenup; //тип краевой дуги (приклеена с epar)
    boolean ready; //1-кусок границы с _traek
    boolean mark; //зарезервированные границы при псевдоугловой

    //wthread
    long ac;  //ar "обрезков" для apth
    double corn1; //угол с осью Ox у начала wthread
    double corn2; //у конца wthread
    KOORD [] xy1 = new KOORD [2];
    KOORD [] xy2 = new KOORD [2];
    KOORD [] xyr = new KOORD [3];

    /**
     * Allocates every KOORD slot up front, because memcpy writes into existing objects instead of
     * replacing them.
     */
    maprstru () {
        for (int i = 0; i < 2; i++) {
            xy1[i] = new KOORD ();
            xy2[i] = new KOORD ();
        }
        for (int i = 0; i < 3; i++) {
            xyr[i] = new KOORD ();
        }
    }

    /**
     * Copies mrs2 into mrs1 field by field. next is shared, not cloned, so both point into the
     * same chain. Coordinates are copied as x and y into mrs1's own KOORD objects, so neither
     * argument may have been freed.
     */
    public static void memcpy (maprstru mrs1, maprstru mrs2) {
        mrs1.next = mrs2.next;
        mrs1.er = mrs2.er;
        mrs1.ar = mrs2.ar;
        mrs1.nom = mrs2.nom;
        mrs1.typ = mrs2.typ;
        mrs1.curs = mrs2.curs;
        mrs1.typa1 = mrs2.typa1;
        mrs1.typa2 = mrs2.typa2;
        mrs1.typg = mrs2.typg;
        mrs1.levar = mrs2.levar;
        mrs1.arr1 = mrs2.arr1;
        mrs1.arr2 = mrs2.arr2;
        mrs1.arr3 = mrs2.arr3;
        mrs1.centr = mrs2.centr;
        mrs1.cenup = mrs2.cenup;
        mrs1.ready = mrs2.ready;
        mrs1.mark = mrs2.mark;
        mrs1.ac = mrs2.ac;
        mrs1.corn1 = mrs2.corn1;
        mrs1.corn2 = mrs2.corn2;

        for (int i = 0; i < 2; i++) {
            mrs1.cc1[i] = mrs2.cc1[i];
            mrs1.cc2[i] = mrs2.cc2[i];
            mrs1.xy1[i].x = mrs2.xy1[i].x;
            mrs1.xy1[i].y = mrs2.xy1[i].y;
            mrs1.xy2[i].x = mrs2.xy2[i].x;
            mrs1.xy2[i].y = mrs2.xy2[i].y;
        }
        for (int i = 0; i < 3; i++) {
            mrs1.xyr[i].x = mrs2.xyr[i].x;
            mrs1.xyr[i].y = mrs2.xyr[i].y;
        }
    }

    /**
     * Drops the arrays and leaves next and the scalars as they are. Null input is ignored.
     */
    static void free (maprstru mrs) {
        if (mrs == null) return;
        for (int i = 0; i < 2; i++) {
            mrs.xy1[i] = null;
            mrs.xy2[i] = null;
            // xyr has three slots; the third is released with the array itself below.
            mrs.xyr[i] = null;
        }
        mrs.cc1 = null;
        mrs.cc2 = null;
        mrs.xy1 = null;
        mrs.xy2 = null;
        mrs.xyr = null;
    }
}
