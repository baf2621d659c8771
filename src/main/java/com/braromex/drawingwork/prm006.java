package com.braromex.drawingwork;

class prm006 {
    int pass;///номер прохода
    double shl;
    double shs;
    double skos;  ///Скос оси при позиции
    int step;   ///номер шага от начала
    KOORD xy = new KOORD();
    /**
     * xy is allocated here, but both xyb entries start null.
     */
    KOORD[] xyb = new KOORD[2];
}
