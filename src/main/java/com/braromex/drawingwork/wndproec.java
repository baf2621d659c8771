/*
 * Holds the state of one window: position and size, cursor and snap coordinates, zoom factors,
 * crosshair and section lists, references to 3D data, and a packed int p3d of mode flags.
 * Instances chain through next. Each flag accessor reads or writes one bit of p3d, and facesec a
 * 4-bit field. getcopy takes over another window's settings, and the static free releases the
 * lists and handle an instance holds. Because getcopy shares list heads and the handle by
 * reference, free on one of two such windows also empties those lists for the other.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;

import java.io.File;

class wndproec {
    /**
     * A null p returns at once. Otherwise the coordinate arrays are dropped and both linked lists
     * are consumed from the head. next, name, grf's array and the 3D references such as nxtsec,
     * stl and cut are not touched here.
     */
    static void free(wndproec p) {
        if (p == null) return;
        p.color = null;
        p.cxy = null;
        p.cxyG = null;
        p.cxyM = null;
        p.cxyMI = null;

        // Each crosshair node is taken off the head, its next link is cut and its coordinates are
        // passed to Analitic.KOORDfree. With two nodes a and b the loop runs twice and leaves
        // cross null.
        while (p.cross != null) {
            crsstru cross = p.cross;
            p.cross = cross.next;
            cross.next = null;
            Analitic.KOORDfree(cross.xy);
            cross.xy = null;
        }
        p.cross = null;

        // The entries of grf are handed to Analitic.KOORDfree, but the array reference itself is
        // kept.
        Analitic.KOORDfree(p.grf);

        p.filebitmap = null;
        p.hThread = null;
        // The handle goes through HWND.free before the field is cleared. A window filled by
        // getcopy holds this same hwnd reference.
        HWND.free(p.hwnd);
        p.hwnd = null;

        p.xy0 = null;
        p.xyA = null;
        p.xyB = null;
        p.xyg = null;
        p.xyW = null;

        // Section nodes are unlinked head first in the same way. p.sli already points past each
        // node before that node is passed to slistru.free.
        while (p.sli != null) {
            slistru sli = p.sli;
            p.sli = sli.next;
            slistru.free(sli);
        }
        p.sli = null;
    }


    /**
     * Link to the following window in a chain; getcopy clears it on the target.
     */
    wndproec next;
    String name;
    String file;
    File fst; // первый файл в окне
    int typ; // тип общее назначение окна или окно сечении либо построения тела
    int layer; // 3D слой
    short mlayer3D; // номер модели в 3D
    long ap; // позиция создания активного окна
    long ep; // конечная позиция активной зоны
    float[] xy0 = new float[2]; // индусы начального угла области окна
    float[] cxyG = new float[2]; // x,y-grid
    float[] xyW = new float[2]; //{x,y}линейный размер окна
    float[] cxyM = new float[2];// текущие координаты курсора с учетом дополнительных отображений
    int[] cxyMI = new int[2]; // текущие координаты курсора с учетом дополнительных отображений
    float[] cxy = new float[2];// текущие координаты курсора
    crsstru cross; // перекрестие
    /**
     * Two KOORD slots, filled by Analitic.KOORD_ in the constructor and released in free.
     */
    KOORD[] grf = new KOORD[2];
    HWND hwnd; //хендел окна
    /**
     * Eight entries that all start with one value. getcopy assigns the source array itself, so
     * both windows then share and change the same entries.
     */
    int[] color = new int[]{
            0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000
    };
    float[] xyA = new float[2]; // начальные координаты 2D привязки
    float[] xyB = new float[2]; // конечные координаты 2D привязки
    float[] xyg = new float[2]; // x,y-grid
    int x, y, cx, cy, cxUp, cyUp;// координаты и размеры окна
    double zimage, resx, resy, zoom, zmx, zmy;// увеличение изображения основное
    int xzoom, yzoom;
    String filebitmap;
    Bitmap hBitSTL; //Указатель на растр
    stlstru nxtsec; // начало 3D тел
    sec3Dstru SectSTL; // начало сечения 3D тел
    cutstru cut;
    int numstl;
    short mlayer;
    int numwv;
    KOOR3F[] gab3D;
    srfstru srf;
    slistru sli; // список по сечениям
    stlstru stl;
    prntstru prnt; // параметры вывода в pdf
    Thread hThread; // объект обьединенния потоков
    plates pack; // упаковка листов
    long apEvol;
    /**
     * Bits in use below: 0x1, 0x2, 0x8, 0x10, 0x20, 0x40, 0x1000, 0x2000, 0x4000, 0x8000, 0x20000,
     * 0x80000, 0x100000, 0x200000, 0x800000, 0x1000000 and 0x2000000, plus the 4-bit facesec field
     * at 0xf00.
     */
    int p3d; // битовые флаги 3D-режимов
    boolean appmbp, var, lum, nodinam, sketoff, wndup, invisib,
            chang, noshmbp, chfile, work, nodel, shwmin, nogradient;
    short npag; // номер закладки
    boolean nosketch;/*не переводить чертёж в штихи и убрать в короткую память если файл большой*/
    boolean sketstl;
    boolean manmove;/*закладка переносится одним переносом*/
    boolean nomove; /*нет перемещения при добавлении*/
    boolean mark;/*метка окна*/
    boolean nochart;/*не создавать файл*/
    boolean noshow;/*не изображать*/
    int posmenu, pagepdf;/*позиция окна в меню*/
    int xUp, yUp; /* координаты для обновления */

    /**
     * Field initialisers run before this body, so grf already holds a two-element array when it is
     * passed to KOORD_.
     */
    wndproec() {
        // инициализация пары координат графика
        Analitic.KOORD_(grf);
    }

    /**
     * Bit 0x1 of p3d. Every flag below follows the same getter, int setter and boolean setter
     * pattern, each with its own mask.
     */
    boolean StartRender() {
        return (p3d & 1) != 0;
    }

    /**
     * Any non-zero int counts as true, so 2 or -1 also set the bit.
     */
    void StartRender(int i) {
        StartRender(i != 0);
    }

    /**
     * Sets or clears the bit without branching. For true, the OR turns the bit on and the mask
     * ~1|1 is all ones, so it stays on. For false, the OR adds nothing and the mask ~1 clears the
     * bit. For example, starting from 0b111, false gives 0b110 and true leaves 0b111.
     */
    void StartRender(boolean i) {
        p3d |= (i ? 1 : 0);
        p3d &= ~1 | (i ? 1 : 0);
    }

    boolean RepitRender() {
        return (p3d & 2) != 0;
    }

    void RepitRender(int i) {
        RepitRender(i != 0);
    }

    void RepitRender(boolean i) {
        p3d |= (i ? 2 : 0);
        p3d &= ~2 | (i ? 2 : 0);
    }


    boolean CalcSec3D() {
        return (p3d & 8) != 0;
    }

    void CalcSec3D(int i) {
        CalcSec3D(i != 0);
    }

    void CalcSec3D(boolean i) {
        p3d |= (i ? 8 : 0);
        p3d &= ~8 | (i ? 8 : 0);
    }

    boolean mesh() {
        return (p3d & 0x10) != 0;
    }

    void mesh(int i) {
        mesh(i != 0);
    }

    void mesh(boolean i) {
        p3d |= (i ? 0x10 : 0);
        p3d &= ~0x10 | (i ? 0x10 : 0);
    }

    boolean solid() {
        return (p3d & 0x20) != 0;
    }

    void solid(int i) {
        solid(i != 0);
    }

    void solid(boolean i) {
        p3d |= (i ? 0x20 : 0);
        p3d &= ~0x20 | (i ? 0x20 : 0);
    }

    boolean nevol() {
        return (p3d & 0x40) != 0;
    }

    void nevol(int i) {
        nevol(i != 0);
    }

    void nevol(boolean i) {
        p3d |= (i ? 0x40 : 0);
        p3d &= ~0x40 | (i ? 0x40 : 0);
    }

    /**
     * Returns bits 8 to 11 as a value from 0 to 15. For p3d = 0x2500 the result is 5, because the
     * 0x2000 flag is masked out.
     */
    int facesec() {
        return (p3d & 0xf00) >> 8;
    }

    /**
     * Only the low four bits of s are kept, so s = 0x13 stores 3 and s = -1 stores 15. The OR adds
     * the new bits and the AND clears old ones that are not in them. Going from 3 (0x300) to 5
     * gives 0x700 after the OR, then 0x500, and other flags are left as they were.
     */
    void facesec(int s) {
        p3d |= (s << 8) & 0xf00;
        p3d &= ~0xf00 | ((s << 8) & 0xf00);
    }

    boolean dubl() {
        return (p3d & 0x1000) != 0;
    }

    void dubl(int i) {
        dubl(i != 0);
    }

    void dubl(boolean i) {
        p3d |= (i ? 0x1000 : 0);
        p3d &= ~0x1000 | (i ? 0x1000 : 0);
    }

    boolean later() {
        return (p3d & 0x2000) != 0;
    }

    void later(int i) {
        later(i != 0);
    }

    void later(boolean i) {
        p3d |= (i ? 0x2000 : 0);
        p3d &= ~0x2000 | (i ? 0x2000 : 0);
    }

    boolean fitlat() {
        return (p3d & 0x4000) != 0;
    }

    void fitlat(int i) {
        fitlat(i != 0);
    }

    void fitlat(boolean i) {
        p3d |= (i ? 0x4000 : 0);
        p3d &= ~0x4000 | (i ? 0x4000 : 0);
    }

    boolean group() {
        return (p3d & 0x8000) != 0;
    }

    void group(int i) {
        group(i != 0);
    }

    void group(boolean i) {
        p3d |= (i ? 0x8000 : 0);
        p3d &= ~0x8000 | (i ? 0x8000 : 0);
    }

    boolean pleat() {
        return (p3d & 0x20000) != 0;
    }

    void pleat(int i) {
        pleat(i != 0);
    }

    void pleat(boolean i) {
        p3d |= (i ? 0x20000 : 0);
        p3d &= ~0x20000 | (i ? 0x20000 : 0);
    }

    boolean waitdecor() {
        return (p3d & 0x80000) != 0;
    }

    void waitdecor(int i) {
        waitdecor(i != 0);
    }

    void waitdecor(boolean i) {
        p3d |= (i ? 0x80000 : 0);
        p3d &= ~0x80000 | (i ? 0x80000 : 0);
    }

    boolean overt() {
        return (p3d & 0x100000) != 0;
    }

    void overt(int i) {
        overt(i != 0);
    }

    void overt(boolean i) {
        p3d |= (i ? 0x100000 : 0);
        p3d &= ~0x100000 | (i ? 0x100000 : 0);
    }

    boolean modeSolid() {
        return (p3d & 0x200000) != 0;
    }

    void modeSolid(int i) {
        modeSolid(i != 0);
    }

    void modeSolid(boolean i) {
        p3d |= (i ? 0x200000 : 0);
        p3d &= ~0x200000 | (i ? 0x200000 : 0);
    }

    boolean mkcut() {
        return (p3d & 0x800000) != 0;
    }

    void mkcut(int i) {
        mkcut(i != 0);
    }

    void mkcut(boolean i) {
        p3d |= (i ? 0x800000 : 0);
        p3d &= ~0x800000 | (i ? 0x800000 : 0);
    }

    boolean evlsurf() {
        return (p3d & 0x1000000) != 0;
    }

    void evlsurf(int i) {
        evlsurf(i != 0);
    }

    void evlsurf(boolean i) {
        p3d |= (i ? 0x1000000 : 0);
        p3d &= ~0x1000000 | (i ? 0x1000000 : 0);
    }

    boolean decor() {
        return (p3d & 0x2000000) != 0;
    }

    void decor(int i) {
        decor(i != 0);
    }

    void decor(boolean i) {
        p3d |= (i ? 0x2000000 : 0);
        p3d &= ~0x2000000 | (i ? 0x2000000 : 0);
    }


    /**
     * ap is cleared before the null check. A null source therefore leaves every other field as it
     * was, with ap at 0. Otherwise this window takes the source's settings and, with next cleared,
     * drops out of any chain.
     */
    public void getcopy(wndproec wDl) {
        ap = 0;
        if (wDl == null) return;

        next = null;
        ep = wDl.ep;
        ap = wDl.ap; // позиция создания активного окна
        typ = wDl.typ; // тип общее назначение окна или окно сечении либо построения тела
        nosketch = (wDl.nosketch);
        sketstl = (wDl.sketstl);
        manmove = (wDl.manmove);
        nomove = (wDl.nomove); /*нет перемещения при добавлении*/
        mark = (wDl.mark);/*метка окна*/
        nochart = (wDl.nochart);
        noshow = (wDl.noshow);
        appmbp = (wDl.appmbp);
        var = (wDl.var);
        lum = (wDl.lum);
        nodinam = (wDl.nodinam);
        sketoff = (wDl.sketoff);
        wndup = (wDl.wndup);
        invisib = (wDl.invisib);
        chang = (wDl.chang);
        noshmbp = (wDl.noshmbp);
        chfile = (wDl.chfile);
        work = (wDl.work);
        nodel = (wDl.nodel);
        shwmin = (wDl.shwmin);
        npag = (wDl.npag); // номер закладки
        nogradient = (wDl.nogradient);
        mlayer = (wDl.mlayer); // номер слоя
        hwnd = (wDl.hwnd);
        pagepdf = wDl.pagepdf;
        numwv = wDl.numwv;
        filebitmap = wDl.filebitmap;

        // The nine two-element arrays are copied entry by entry into this window's own arrays, so
        // later cursor or grid changes in either window stay separate. Both windows need at least
        // two entries in each of these arrays.
        for (int ii = 0; ii < 2; ii++) {
            xy0[ii] = wDl.xy0[ii];
            cxyG[ii] = wDl.cxyG[ii];
            xyW[ii] = wDl.xyW[ii];
            cxyM[ii] = wDl.cxyM[ii];
            cxyMI[ii] = wDl.cxyMI[ii];
            cxy[ii] = wDl.cxy[ii];
            xyA[ii] = wDl.xyA[ii];
            xyB[ii] = wDl.xyB[ii];
            xyg[ii] = wDl.xyg[ii];
        }
        Getparam.memcpy(grf, wDl.grf, 2);

        x = wDl.x;
        y = wDl.y;
        cx = wDl.cx;
        cy = wDl.cy;
        xUp = wDl.xUp;
        yUp = wDl.yUp;
        cxUp = wDl.cxUp;
        cyUp = wDl.cyUp;
        zimage = wDl.zimage;
        resx = wDl.resx;
        resy = wDl.resy;
        zoom = wDl.zoom;
        zmx = wDl.zmx;
        zmy = wDl.zmy;
        // cross and sli, like hwnd, hThread, color, nxtsec and cut, are shared by reference.
        // Calling free on either window therefore detaches the same nodes.
        cross = wDl.cross;
        sli = wDl.sli;
        posmenu = wDl.posmenu;
        name = wDl.name;
        file = wDl.file;
        hThread = wDl.hThread;
        color = (wDl.color);
        mlayer3D = wDl.mlayer3D;
        fst = wDl.fst;

        nxtsec = wDl.nxtsec; // начало 3D тел

        cut = wDl.cut;

        apEvol = wDl.apEvol;

        // p3d brings all mode flags across at once. Fields not assigned here, such as layer,
        // xzoom, yzoom, stl, srf, SectSTL, hBitSTL, prnt and pack, keep this window's previous
        // values.
        p3d = wDl.p3d;

    }
}
