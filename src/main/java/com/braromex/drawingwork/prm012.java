package com.braromex.drawingwork;

class prm012 {
    int pass;///номер прохода 
    int punkt;
    double shl;
    double shs;
    int step;   ///номер шага от начала
    KOORD xy = new KOORD();
    /**
     * xy is allocated here, but both xyb entries start null.
     */
    KOORD[] xyb = new KOORD[2];
}
