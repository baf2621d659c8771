package com.braromex.drawingwork;

/**
 * yes starts false; xyr is built by Analitic.KOORD_(3) at construction.
 */
class postdraw {
    /**
     * Определяет азимут и ориентацию точечной или текстовой информации
     */

    boolean yes=false;///сигнал готовности
    int typg;///тип 0-не указан 1 - точка
    int typa;///способ адресаци типа физ адрес 2 - по номеру элемента 3 - по значению в поле данных
    int n; ///номер функции или установленный номер объекта или свыше 0 идентификатор объекта
    KOORD[] xyr= Analitic.KOORD_(3);
}
