/*
 * Holds one point on the section plane of a 3D product as a node of a singly linked list through
 * next. It carries two 2D and two 3D coordinate slots created by the constructor, the numbers of
 * the 3D and 2D objects, a link to an stlstru, and flags packed into par. The accessors read or
 * replace one field of par and leave the other bits as they are.
 */
package com.braromex.drawingwork;

//точки на секущей плоскости 3д изделия

class sec3Dstru  {
    KOORD[] t = Analitic.KOORD_(2);
    KOOR3F[] to = Analitic.KOOR3F_(2);
    short par;            //биты: 0 - copy, 1 - work, 2 - stick, 3-4 и 5-6 - rib
    int e3D;           //номер 3Д объекта
    int ap;            //номер 2Д объекта
    sec3Dstru next;  //следующая
    stlstru stl;       //звено

    sec3Dstru() {
        for (int i = 0; i < t.length; i++)
            t[i] = new KOORD();
        for (int i = 0; i < to.length; i++)
            to[i] = new KOOR3F();
    }

    boolean copy() { return (par & 0b1) != 0; }
    void copy(int z){ copy(z!=0); }
    /**
     * The mask clears only bit 0 before the new value is ORed in. The other flag methods use the
     * same pattern for their own bits.
     */
    void copy(boolean z) {par = (short) ((par & 0xfffe) | (z ? 1:0)); }

    boolean work() { return (par & 0b10) != 0; }
    void work(int z){ work(z!=0); }
    void work(boolean z) { par = (short) ((par & 0xfffd) | (z ? 0b10:0));  }

    boolean stick() { return (par & 0b100) != 0; }
    void stick(int z){ stick(z!=0); }
    void stick(boolean z) { par = (short) ((par & 0xfffb) | (z ? 0b100:0));  }

    /**
     * z equal to 0 selects bits 3–4; any other z selects bits 5–6.
     */
    int rib(int z) { return (z==0) ? (par & 0b11000) >> 3 :  (par & 0b1100000) >> 5;}
    void rib(int z, int g) {
        if(z==0)
            par = (short) ((par & 0xffe7) | ((g&0b11) << 3));
        else
            par = (short) ((par & 0xff9f) | ((g&0b11) << 5));
    }



    /**
     * Drops the node's arrays, next link and stl reference. The stl object itself is only
     * unlinked, and the following nodes are not touched.
     */
    static void free(sec3Dstru s) {
        if(s==null) return;

        for (int t = 0; t< 2; t++) {
            s.t[t]=null;
            s.to[t]=null;
        }
        s.t = null;
        s.to = null;
        s.next = null;
        s.stl=null;//не освобаждается
    }
}
