package com.braromex.drawingwork;

class memtuck {  //структура для спец.поезии - провоы линий
    short par;   // 0 - pt1, 1 - pt2, 2 - nst, 3-6 - typl, 7 - sp1, 8 - sp2, 9 - noakt
    short i0, j0, i1, j1; //+KOORD
    KOORD xy1 = new KOORD(); //текст штриха, 1-я точка
    KOORD xy2 = new KOORD(); //текст штриха, 2-я точка
    KOORD xy0 = new KOORD(); //лыжа

    short frag;
    short turn1,  turn2;    //код преломления или дополнен. на с-ср
    eelstru eel; //поиск истока для лыжи

    memtuck next;// продолжение memory,

    /**
     * Each setter clears only its own bit of par, so bits 10–15 and the other flags persist. Int
     * overloads treat any nonzero value as set.
     */
    boolean pt1 () {return (par & 0b00001) != 0;} void pt1 (int pt1_) {pt1(pt1_ != 0);}
    void pt1 (boolean pt1_) {par = (short) (((par & 0xFFFe) | (pt1_ ? 0x01 : 0x00)) & 0xFFFF);}

    boolean pt2 () {return (par & 0b00010) != 0;} void pt2 (int pt2_) {pt2(pt2_ != 0);}
    void pt2 (boolean pt2_) {par = (short) (((par & 0xFFFD) | (pt2_ ? 0x02 : 0x00)) & 0xFFFF);}

    /**
     * nst returns 0 or 1 rather than a boolean.
     */
    int nst() {return ((par & 0b00100) != 0 ? 1 : 0);} void nst (int nst_) {nst(nst_ != 0);}
    void nst (boolean nst_) {par = (short) (((par & 0xFFFb) | (nst_ ? 0x04 : 0x00)) & 0xFFFF);}

    short typl() {return (short) ((par & 0b1111000) >> 3);}
    /**
     * typl occupies bits 3–6 and keeps only the low 4 bits of typl_, e.g. 5 becomes 0x28.
     */
    void typl(int typl_) {par = (short) ((par & 0xFF87) | ((typl_ << 3) & 0x78));}

    boolean sp1 () { return (par & 0x80) != 0;} void sp1 (int sp1_) {sp1(sp1_ != 0);}
    void sp1 (boolean sp1_) {par = (short) (((par & 0xFF7F) | (sp1_ ? 0x80 : 0x00)) & 0xFFFF);}

    boolean sp2 () {return (par & 0x100) != 0;} void sp2 (int sp2_) {sp2(sp2_ != 0);}
    void sp2 (boolean sp2_) {par = (short) (((par & 0xFeFF) | (sp2_ ? 0x100 : 0x00)) & 0xFFFF);}

    boolean noakt () {return (par & 0x200) != 0;} void noakt(int noakt_) {noakt(noakt_ != 0);}
    void noakt (boolean noakt_) {par = (short) (((par & 0xFdFF) | (noakt_ ? 0x200 : 0x00)) & 0xFFFF);}
}
