/*
 * Turns drawing primitives into closed contours and dashed-line output. newmli converts a segment,
 * circle or three-point arc into an mlistru node and passes it to Kontur.intersection. In the
 * first pass (vlkew false) it also saves dashed line types into the sle list, and newsor queues
 * seed points in sor. createconturs walks sor and asks Kontur.kontur for a contour at each point.
 * It writes every contour edge through outpkd with tg 3, frees the lists, and on success replays
 * the saved dashed lines with vlkew true. shtrichline orients and chains the mlistru nodes from
 * Ekran.zgt and emits each dash as a separate element through outpkd with tg 4.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Konturs {

    /**
     * Head of a stack of saved dashed primitives; newmli pushes at the front, so createconturs
     * replays them in reverse order of arrival and then clears the list.
     */
    static slestru sle;
    static int vers;
    /**
     * Queue of seed points appended at the tail by newsor and consumed in order by createconturs,
     * which empties it.
     */
    static sorstru sor;
    static char bout;
    static FILE fou;
    static int mbout;
    /**
     * Bound for every search through ind; it must equal the length of ind and of the shm, shx, plm
     * and plx tables in shtrichline.
     */
    static final int Nst = 6;
    /* типы линий, выводимых штрихами */
    static int[] ind = {
            3, 4, 5, 6, 8, 9
    };

    static void fwrt(char[] data, int length) {
    }

    /**
     * Passes a null descriptor, so this overload produces output only for tg 4; with tg 3 the full
     * version returns at once.
     */
    static void outpkd(prostru tkom, int tg, plistru tpl, KOORD[] xy){
        outpkd(tkom, tg, tpl, xy, null, 0);
    }

    /**
     * Builds one graphics element of type tpl.typg from xy and stores it with Setelem.setelem; tg
     * 3 adds it as edge number edge of contour konste, updating its bounding box and length, while
     * tg 4 adds a standalone element at the tkom level.
     */
    static void outpkd(
            prostru tkom, int tg, plistru tpl, KOORD[] xy,
            konstru konste, int edge) {
        dugstru dug = null;    /* текущий дуговой сегмент */
        linstru lin = null;    /* текущий линейный сегмент */
        cirstru cir = null;    /* текущая окружность */
        int flevel;            /* уровень создаваемого сегмента */
        int ffrag;             /* фрагмент создаваемого сегмента */
        int i;

        // Any tg other than 3 or 4 produces nothing and consumes no element number.
        if(tg != 3 && tg != 4)return;
        /* для контура нужен описатель контура */
        if(tg == 3 && konste == null)return;

        /* новый номер элемента */
        headspc hd = qio.ltr.head;
        // Pre-increment, so head.ngrs always holds the last number handed out; a tpl.typg outside
        // 1..3 still uses up a number without creating an element.
        long n = ++hd.ngrs;

        if(tg == 3){
            /* запоминаем номер элемента в контуре */
            konste.ed(edge, n);
            /* уровень контура */
            flevel = konste.level();
            /* номер фрагмента контура */
            ffrag = konste.frag();
        }else{
            // Forces the low bit on, so a command level of 4 becomes 5 while 5 stays 5.
            flevel = tkom.level() | 1;
            ffrag = 0;
        }

        // Type 1 is a segment with two points, 2 a circle with two points, 3 an arc with three
        // points; xy must hold at least that many entries.
        switch (tpl.typg) {
            /* отрезок */
            case 1:
                /* выделяем память */
                lin = new linstru(
                        Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
                // The recorded length must match the 54-byte buffer allocated just above, which
                // holds two points.
                lin.len(54);

                /* номер элемента */
                lin.ed(n);

                /* уровень */
                lin.level(flevel);

                /* фрагмент */
                lin.frag(ffrag);

                /* тип графического примитива */
                lin.typg(tpl.typg);

                /* тип элемента */
                lin.typl(tpl.typl);

                /* признак элемента контура */
                lin.kont(true);

                /* флаг результата обработки элемента */
                lin.outbox(true);

                for (i = 0; i < 2; i++) {
                    lin.xy(i).x(xy[i].x);
                    lin.xy(i).y(xy[i].y);
                }
                /* пересчитываем габарит контура */
                if(tg == 3)
                    konste.gtk(Analitic.calcgtl(konste.gtk(), lin));
                /* заносим элемент в базу данных */
                Setelem.setelem(qio.ltr, tkom, lin, qio.bgrf);
                break;

            /* окружность */
            case 2:
                /* выделяем память */
                cir = new cirstru(
                        Getparam.littleEndian(ByteBuffer.allocate(54)), 0);
                // Circles use the same 54-byte two-point layout as segments.
                cir.len(54);
                /* номер элемента */
                cir.ed(n);
                /* уровень */
                cir.level(flevel);
                /* фрагмент */
                cir.frag(ffrag);
                /* тип графического примитива */
                cir.typg(tpl.typg);
                /* тип элемента */
                cir.typl(tpl.typl);
                /* признак элемента контура */
                cir.kont(true);
                /* флаг результата обработки элемента */
                cir.outbox(true);

                for (i = 0; i < 2; i++) {
                    cir.xy(i).x(xy[i].x);
                    cir.xy(i).y(xy[i].y);
                }
                /* пересчитываем габарит контура */
                if(tg == 3)
                    konste.gtk(Analitic.calcgto(konste.gtk(), cir));
                /* заносим элемент в базу данных */
                Setelem.setelem(qio.ltr, tkom, cir, qio.bgrf);
                break;

            /* дуга */
            case 3:
                /* выделяем память */
                dug = new dugstru(
                        Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
                // Arcs need 74 bytes because they store a third point.
                dug.len(74);

                /* номер элемента */
                dug.ed(n);

                /* уровень */
                dug.level(flevel);

                /* фрагмент */
                dug.frag(ffrag);

                /* тип графического примитива */
                dug.typg(tpl.typg);

                /* тип элемента */
                dug.typl(tpl.typl);

                /* признак элемента контура */
                dug.kont(true);

                /* флаг результата обработки элемента */
                dug.outbox(true);

                for (i = 0; i < 3; i++) {
                    dug.xy(i).x(xy[i].x);
                    dug.xy(i).y(xy[i].y);
                }
                /* пересчитываем габарит контура */
                if(tg == 3)
                    konste.gtk(Analitic.calcgtd(konste.gtk(), dug));
                /* заносим элемент в базу данных */
                Setelem.setelem(qio.ltr, tkom, dug, qio.bgrf);
                break;
        }

        /* пересчитываем длину контура */
        if (tg == 3)
            konste.along(konste.along() + Analitic.elemlen(tpl.typg, tpl.xy));
    }

    /**
     * Reverses an element in place: swaps the end points, the kon1 and kon2 neighbour pairs and
     * the two edge flags, and for arcs flips the low bit of sign so the sweep keeps its shape; the
     * third point is left alone and a second call restores the original.
     */
    static void mliswp(mlistru str){
        Getparam.memswp(str.xy[0], str.xy[1]);
        mlistru m = str.kon1[0];
        str.kon1[0] = str.kon1[1];
        str.kon1[1] = m;

        m = str.kon2[0];
        str.kon2[0] = str.kon2[1];
        str.kon2[1] = m;

        byte b = str.edge1;
        str.edge1 = str.edge2;
        str.edge2 = b;

        if (str.typg==3){
            /* arc */
            /* inverting sign */
            str.sign ^= 1;
        }
    }

    /**
     * Runs three passes over Ekran.zgt: orient neighbours and mark chains, protect the ends of
     * typl 3 and 9 lines, then lay out dashes along each element or chain and output them with
     * outpkd tg 4; geometry in the list is changed in place.
     */
    static void shtrichline(prostru tkom){
        mlistru m1, m2, m3;
        KOORD[] xy = new KOORD[3];
        Analitic.KOORD_(xy);
        KOORD[] out = new KOORD[3];
        Analitic.KOORD_(out);
        boolean[] edge = new boolean[2];
        plistru tpl = new plistru();

        int j;              /* индекс типа линии */
        int whole = 1;      /* признак вывода элемента целиком */
        int nsht = 0;       /* счётчик штрихов */
        int joined;         /* признак объединения элементов */
        double strzad = 0.; /* суммарная длина объединённых элементов */
        double along = 0.;  /* длина обрабатываемого элемента */
        double zlen = 0.;   /* длина начального элемента */
        double rest = 0.;   /* остаток штриха, переносимый на следующий элемент */
        double shift = 0.;  /* начальное смещение на следующем элементе */
        double dash = 0.;   /* длина текущего штриха */
        double ra = 0.;     /* угол начала элемента */
        double dxx = 0.;    /* косинус направления отрезка */
        double dxy = 0.;    /* синус направления отрезка */
        double rad = 0.;    /* радиус дуги */
        double sht = 0.;    /* расчётная длина штриха */
        double dz = 0.;     /* расчётная длина промежутка */

        // The four tables are indexed by j, the position of typl in ind, so typl 3 (j 0) and 9 (j
        // 5) share the StL limits and typl 4 (j 1) and 8 (j 4) share the SPL limits.
        double shm[] = {
            kedr.GOST_StLshtmin,
            kedr.GOST_SPLshtmin,
            kedr.GOST_SSLshtmin,
            kedr.GOST_SDLshtmin,
            kedr.GOST_SPLshtmin,
            kedr.GOST_StLshtmin
        };

        double shx[] = {
            kedr.GOST_StLshtmax,
            kedr.GOST_SPLshtmax,
            kedr.GOST_SSLshtmax,
            kedr.GOST_SDLshtmax,
            kedr.GOST_SPLshtmax,
            kedr.GOST_StLshtmax
        };

        double plm[] = {
            kedr.GOST_StLintmin,
            kedr.GOST_SPLintmin,
            kedr.GOST_SSLintmin,
            kedr.GOST_SDLintmin,
            kedr.GOST_SPLintmin,
            kedr.GOST_StLintmin
        };

        double plx[] = {
            kedr.GOST_StLintmax,
            kedr.GOST_SPLintmax,
            kedr.GOST_SSLintmax,
            kedr.GOST_SDLintmax,
            kedr.GOST_SPLintmax,
            kedr.GOST_StLintmax
        };

        /* ориентируем соседние элементы и помечаем цепочки для объединения:
           1 - начало цепочки, 2 - продолжение, 3 - и то и другое */
        for(m1=Ekran.zgt; m1!=null; m1=m1.next){
            m2 = m1.next;
            if(m2 == null || m1.typg == 2)
                continue;
            // Matching end points: reversing m2 makes it start where m1 ends.
            if(Analitic.dcmp(m1.xy[1].x, m2.xy[1].x)==0 &&
                    Analitic.dcmp(m1.xy[1].y, m2.xy[1].y)==0){
                mliswp(m2);
            }else if(Analitic.dcmp(m1.xy[0].x, m2.xy[0].x)==0 &&
                    Analitic.dcmp(m1.xy[0].y, m2.xy[0].y)==0){
                // Matching start points would need m1 reversed, but a marked m1 is already tied to
                // its predecessor in its current direction, so its mark is cleared and the pair is
                // skipped.
                if(m1.check!=0){
                    m1.check = 0;
                    continue;
                }
                mliswp(m1);
            }else if(Analitic.dcmp(m1.xy[0].x, m2.xy[1].x)==0 &&
                    Analitic.dcmp(m1.xy[0].y, m2.xy[1].y)==0) {
                if(m1.check!=0){
                    m1.check = 0;
                    continue;
                }
                // m1 starts where m2 ends; reversing both turns this into m1 end meeting m2 start.
                mliswp(m1);
                mliswp(m2);
            }else if(Analitic.dcmp(m1.xy[1].x, m2.xy[0].x)!=0 ||
                    Analitic.dcmp(m1.xy[1].y, m2.xy[0].y)!=0){
                /* элементы не соприкасаются */
                continue;
            }

            /* ищем третий элемент, примыкающий к точке стыка */
            for(m3=Ekran.zgt; m3!=null; m3=m3.next){
                if(m3 != m1 && m3 != m2 &&
                        (Analitic.dcmp(m1.xy[1].x, m3.xy[0].x)==0 &&
                                Analitic.dcmp(m1.xy[1].y, m3.xy[0].y)==0 ||
                         Analitic.dcmp(m1.xy[1].x, m3.xy[1].x)==0 &&
                                Analitic.dcmp(m1.xy[1].y, m3.xy[1].y)==0))
                    break;
            }

            // At a branch, a pure chain start loses its mark, while a value of 3 on m1 is kept.
            if(m3 != null){
                /* узел разветвления - не объединяем */
                if(m1.check == 1)
                    m1.check = 0;
                m2.check = 0;
            }else if(m1.check == 0){
                m1.check = 1;
                m2.check = 2;
            }else{
                m1.check = 3;
                m2.check = 2;
            }
        }

        /* волнистые и разомкнутые линии не укорачиваем на концах */
        for(m1=Ekran.zgt;m1!=null; m1=m1.next)
        {
            // A nonzero edge flag blocks the end lengthening done later in the dash pass.
            if(m1.typl==3 || m1.typl==9){
                m1.edge1 = 1;
                m1.edge2 = 1;
            }
        }

        for(m1=Ekran.zgt; m1 != null; m1=m1.next){
            // j becomes the index of typl in ind and selects the dash and gap tables.
            for(j = 0; j < Nst;j++) {
                if (m1.typl == ind[j])
                    break;
            }

            /* неизвестный тип линии */
            if(j>=Nst) {
                // An unknown line type reports a diagnostic and abandons the rest of the list.
                ComDgn.comdgn("$\u0430\u043b\u0433\u043e\u0440\u0438\u0442\u043c\u0430 4");
                return;
            }

            // Only an element that does not continue a chain resets the chain length, so
            // continuation elements keep the remaining length left by their predecessor.
            if((m1.check & 2) == 0)
                strzad = 0.;

            edge[0] = false;
            edge[1] = false;

            // Dash count and carried gap survive across chained elements so the pattern runs on
            // without restarting.
            if((m1.check & 2) == 0) {
                /* не продолжение предыдущего элемента */
                nsht = 0;
                shift = 0.;
            }

            // m2 walks forward from m1; for a chain start it visits every chained element to total
            // their lengths before any output.
            m2 = m1;
            joined = 0;
            elem:
            while(true){
                switch(m2.typg){
                    /* отрезок */
                    case 1:
                        Getparam.memcpy(xy, m2.xy, 2);
                        rad = Analitic.radius(xy[0], xy[1]);
                        if(Analitic.dcmp(rad, 0.)==0)
                            break elem;
                        // rad is reused as a scale factor: a 10-unit segment with a
                        // regau(GOST_horn) value of 2 gives 1.2, moving the free end 2 units
                        // further out.
                        rad = (Gost.regau(Gost.GOST_horn) + rad)/ rad;
                        for(int i=0; i<2; i++) {
                            /* удлиняем свободный конец элемента */
                            if((m2.kon1[i] == null || m2.kon2[i] == null) &&
                                    (i==0 && m2.edge1==0 || i==1 && m2.edge2==0)) {
                                xy[i].x = (xy[i].x-xy[i^1].x)*rad + xy[i^1].x;
                                xy[i].y = (xy[i].y-xy[i^1].y)*rad + xy[i^1].y;
                            }
                        }
                        along = Analitic.radius(xy[0], xy[1]);
                        // The lengthened points are written back into the element so later output
                        // uses them.
                        Getparam.memcpy(m2.xy, xy, 2);
                        break;

                    /* дуга */
                    case 3:
                        Getparam.memcpy(xy, m2.xy, 3);
                        rad = Analitic.radius(xy[0], xy[2]);
                        if(Analitic.dcmp(rad, 0.)==0)
                            break elem;
                        for(int i=0; i<2; i++) {
                            /* удлиняем свободный конец дуги */
                            if((m2.kon1[i] == null || m2.kon2[i] == null) &&
                                    (i==0 && m2.edge1==0 || i==1 && m2.edge2==0)) {
                                // s is the swept angle, replaced by its complement when sign is
                                // set; the moved end ends up arc plus horn length from the fixed
                                // end, e.g. radius 5 and a quarter turn give 1.97 radians instead
                                // of 1.57 with a horn of 2.
                                double s = Analitic.corndug(xy);
                                if(m2.sign != 0)
                                    s = 2. * Math.PI - s;
                                if(i != 0)
                                    s = -s;
                                if(m2.sign != 0)
                                    s = -s;
                                double arc = Analitic.fabs(s) * rad;
                                double fi = Math.atan2(xy[i^1].y-xy[2].y, xy[i^1].x - xy[2].x)
                                        + (Gost.regau(Gost.GOST_horn) + arc) * s / arc;
                                xy[i].x = Math.cos(fi) * rad + xy[2].x;
                                xy[i].y = Math.sin(fi) * rad + xy[2].y;
                                if(joined==0)
                                    edge[i] = false;
                            }
                        }

                        // The arc length is computed after lengthening, so it includes any added
                        // horn.
                        double s = Analitic.corndug(xy);
                        if(m2.sign != 0)
                            s = 2. * Math.PI - s;

                        along = Analitic.fabs(s)*rad;
                        Getparam.memcpy(m2.xy, xy, 3);
                        break;

                    /* окружность */
                    case 2:
                        Getparam.memcpy(xy, m2.xy, 2);
                        rad = Analitic.radius(xy[0], xy[1]);
                        if(Analitic.dcmp(rad, 0.)==0)
                            break elem;

                        // Circles are never lengthened; their length is the full circumference.
                        along = 2. * Math.PI * rad;
                        break;
                }

                // Only a chain start sums lengths, giving strzad the length of the whole chain.
                if(m1.check == 1)
                    strzad += along;

                // zlen keeps the length of m1 alone, taken on the first pass through the loop.
                if(joined == 0)
                    zlen = along;

                m3 = m2.next;
                if(m2.check == 1)
                    joined = 1;

                /* набираем длину всей цепочки */
                if((m2.check & 1) != 0 && joined != 0) {
                    m2 = m3;
                    continue;
                }

                // An unchained element uses its own length as the total.
                if(m1.check==0)
                    strzad = zlen;

                /* расчёт длин штрихов и промежутков */
                if(m1.check < 2){
                    // Anything shorter than two minimum dashes plus one minimum gap is drawn
                    // solid.
                    if(Analitic.dcmp(strzad, Gost.regau(shm[j]*2. + plm[j]))>=0) {
                        // Uses mean dash and gap and starts with a half dash; with total 100, hz
                        // 10 and pz 2, s is 98, n is 8, per 12.25, dz about 2.04 and sht about
                        // 10.21.
                        double hz = Gost.regau(shx[j] + shm[j]) * 0.5;
                        dash = hz * 0.5;
                        double pz = Gost.regau(plx[j] + plm[j]) * 0.5;
                        double s = strzad - pz;
                        for(int i=0; i<2; i++)
                            if(edge[i])
                                s -= dash;

                        double step = hz + pz;
                        int n = (int)(s / step + .5);
                        double per;
                        if(n!=0){
                            per = s / n;
                        }else{
                            // If the rounded period count is zero, it retries without subtracting
                            // the mean gap, and finally falls back to minimum dash and gap.
                            int n2 = (int)((strzad - Gost.regau(plm[j])) / step + .5);
                            if(n2!=0){
                                per = (strzad - Gost.regau(plm[j])) / n2;
                            }else{
                                hz = Gost.regau(shm[j]);
                                dash = hz * 0.5;
                                pz = Gost.regau(plm[j]);
                                per = hz + pz;
                            }
                        }
                        // The gap takes its proportional share of the period and is clamped to the
                        // standard range; the dash gets the rest.
                        dz = per * pz / (hz + pz);

                        /* ограничиваем длину промежутка */
                        if(dz>Gost.regau(plx[j]))
                            dz = Gost.regau(plx[j]);
                        if(dz<Gost.regau(plm[j]))
                            dz = Gost.regau(plm[j]);

                        sht = per - dz;
                        whole = 0;
                    }else{
                        /* слишком коротко - выводим целиком */
                        whole = 1;
                    }
                }

                // Prepares drawing from the start of m1: direction cosines for a segment, radius
                // and start angle about the centre xy[2] for arcs.
                switch(m1.typg){
                    /* отрезок */
                    case 1:
                        Getparam.memcpy(xy, m1.xy, 2);
                        ra = Math.atan2(xy[1].y-xy[0].y, xy[1].x-xy[0].x);
                        dxy = Math.sin(ra);
                        dxx = Math.cos(ra);
                        break;

                    /* окружность обрабатывается как дуга */
                    case 2:
                        // The circle becomes a full arc starting and ending at xy[0] with xy[1]
                        // moved to the centre slot; xy[2] must be filled before xy[1] is
                        // overwritten, and the fall-through into case 3 is intended.
                        Getparam.memcpy(xy, m1.xy, 2);
                        Getparam.memcpy(xy[2], xy[1]);
                        Getparam.memcpy(xy[1], xy[0]);
                    case 3:
                        if(m1.typg == 3)
                            Getparam.memcpy(xy, m1.xy, 3);
                        rad = Analitic.radius(xy[0], xy[2]);
                        ra = Math.atan2(xy[0].y - xy[2].y, xy[0].x - xy[2].x);
                        break;
                }

                // A continuation element starts with the dash remainder carried from the previous
                // element; otherwise any carried gap is dropped.
                if((m1.check & 2)!=0)
                    dash = rest;
                else
                    shift = 0.;

                // strzad now holds the chain length still left after this element.
                strzad -= zlen;

                tpl.typg = (short) m1.typg;
                tpl.typl = (short) m1.typl;

                if (whole!=0){
                    // Swaps the ends of m1 itself, so the stored arc keeps the reversed order.
                    if(tpl.typg == 3 && m1.sign != 0)
                        Getparam.memswp(m1.xy[0], m1.xy[1]);
                    outpkd(tkom, 4, tpl, m1.xy);
                }else if(Analitic.dcmp(zlen, shift) > 0){
                    double pos = shift;   /* текущее положение на элементе */
                    int dot = 0;          /* признак точки штрихпунктира */
                    // Each pass outputs one dash from pos, clipped at the element end, then
                    // advances by a gap chosen by line type.
                    do {
                        if(m1.typg == 1){
                            out[0].x = xy[0].x + pos * dxx;
                            out[0].y = xy[0].y + pos * dxy;

                            pos += dash;
                            if(Analitic.dcmp(zlen, pos)<=0){
                                out[1].x = xy[1].x;
                                out[1].y = xy[1].y;
                            }else{
                                out[1].x = out[0].x + dash * dxx;
                                out[1].y = out[0].y + dash * dxy;
                            }

                            outpkd(tkom, 4, tpl, out);
                        }else if(m1.typg == 2 || m1.typg == 3){
                            tpl.typg = 3;
                            Getparam.memcpy(out[2], xy[2]);
                            double fi;
                            // Arc positions are converted from length to angle: radius 5 and pos
                            // 10 move the angle by 2 radians, clockwise when sign is 0.
                            if(m1.sign == 0)
                                fi = ra - pos / rad;
                            else
                                fi = ra + pos / rad;

                            out[0].x = Math.cos(fi) * rad + xy[2].x;
                            out[0].y = Math.sin(fi) * rad + xy[2].y;

                            pos += dash;
                            if(Analitic.dcmp(zlen, pos)<=0){
                                out[1].x = xy[1].x;
                                out[1].y = xy[1].y;
                            }else{
                                double fi2;
                                if(m1.sign == 0)
                                    fi2 = fi - dash / rad;
                                else
                                    fi2 = fi + dash / rad;

                                out[1].x = Math.cos(fi2) * rad + xy[2].x;
                                out[1].y = Math.sin(fi2) * rad + xy[2].y;
                            }
                            // Arc pieces with sign set are reversed, as the whole-element output
                            // does above.
                            if(m1.sign != 0)
                                Getparam.memswp(out[0], out[1]);

                            // Zero-length pieces are skipped rather than output.
                            if(Analitic.dcmp(out[0].x, out[1].x)!=0 ||
                                    Analitic.dcmp(out[0].y, out[1].y)!=0)
                                outpkd(tkom, 4, tpl, out);
                        }

                        // The dash ran past the element end; the overshoot is carried as the first
                        // dash of the next chained element.
                        if(Analitic.dcmp(zlen, pos)<=0){
                            /* штрих переходит на следующий элемент */
                            rest = pos - zlen;
                            along = strzad;
                            shift = 0.;
                            break elem;
                        }

                        // When the chain would end within the next gap plus 30% of a dash, the
                        // final dash is stretched to the chain end instead; this is not applied
                        // right after a dot.
                        if(dot == 0 && Analitic.dcmp(strzad + zlen, pos + dz + 0.3 * sht)<=0){
                            /* последний штрих дотягиваем до конца */
                            dash = strzad - pos + zlen;
                            if(Analitic.dcmp(dash, 0.)<=0){
                                along = strzad;
                                break elem;
                            }
                        }else{
                            // Types 3 and 9 alternate dash and gap; types 4, 5 and 8 split the gap
                            // in half and put a dot in it after every odd count; type 6 splits it
                            // in thirds, so counts 1 and 2 are dots and 3 is a dash.
                            nsht++;
                            switch(m1.typl){
                                case 3:
                                case 9:
                                    pos += dz;
                                    dash = sht;
                                    dot = 0;
                                    break;
                                case 4:
                                case 5:
                                case 8:
                                    pos += dz * 0.5;
                                    if((nsht & 1) != 0){
                                        dash = Gost.regau(kedr.GOST_Lpunkt);
                                        // Backing up half the dot length centres the dot in its
                                        // gap.
                                        pos -= dash * 0.5;
                                        dot = 1;
                                        break;
                                    }
                                    dash = sht;
                                    dot = 0;
                                    break;
                                case 6:
                                    pos += dz / 3.;
                                    if(nsht == nsht / 3 * 3){
                                        dash = sht;
                                        dot = 0;
                                        break;
                                    }
                                    dash = Gost.regau(kedr.GOST_Lpunkt);
                                    pos -= dash * 0.5;
                                    dot = 1;
                                    break;
                                default:
                                    break;
                            }
                            // The gap crossed the element end; its overshoot becomes the start
                            // shift on the next element and the pending dash length is carried
                            // too.
                            if(Analitic.dcmp(zlen, pos)<=0){
                                /* промежуток переходит на следующий элемент */
                                shift = pos - zlen;
                                rest = dash;
                                break;
                            }
                        }
                    } while(zlen > pos);
                }
                along = strzad;
                break;
            }
        }
    }

    /**
     * Copies ek and the point coordinates from sl into a new node and appends it at the tail,
     * walking the whole list, so seeds are processed in call order.
     */
    static void newsor(shtstru sl){
        sorstru a;
        sorstru s;
        a = new sorstru();
        a.next = null;
        a.ek = sl.ek();
        a.xys.x = sl.xys().x();
        a.xys.y = sl.xys().y();

        s = sor;
        if(s == null) {
            sor = a;
        }else{
            while(s.next != null)
                s = s.next;

            s.next = a;
        }
    }

    /**
     * Adapter taking int codes; any nonzero flagw means the replay pass.
     */
    static void newmli(int typg, int typl, KOORD[] xy, int flagw, boolean[] edge){
        newmli((byte)typg, (byte)typl, xy, flagw!=0, edge);
    }

    /**
     * Builds one mlistru from a primitive and hands it to Kontur.intersection; in the first pass
     * typl 8 is not built, and dashed types are saved in sle for replay.
     */
    static void newmli(
            byte typg, byte typl, KOORD[] ax,
            boolean vlkew, boolean[] edge){
        mlistru p = null;
        slestru w;
        boolean omj = false;

        switch(typg){
            case 1:
            case 2:
                // Zero-length segments or circles produce no node.
                if(Analitic.dcmp(Analitic.radius(ax[0], ax[1]), 0.)!=0 &&
                        !((!vlkew) && typl == 8)) {
                    p = new mlistru();
                    p.typg = typg;
                    p.typl = typl;
                    p.xy[0].x = ax[0].x;
                    p.xy[0].y = ax[0].y;
                    p.xy[1].x = ax[1].x;
                    p.xy[1].y = ax[1].y;

                    p.edge1 = (byte) (edge[0] ? 1 : 0);
                    p.edge2 = (byte) (edge[1] ? 1 : 0);
                }
                break;

            case 3:
            case 4:
            case 5:
                if(vlkew || typl != 8) {
                    omj = true;
                    p = new mlistru();
                    p.typg = 3;
                    p.typl = typl;
                    // Arc input order is start, middle slot, end; the node stores start and end
                    // first and ax[1] in slot 2.
                    p.xy[0].x = ax[0].x;
                    p.xy[0].y = ax[0].y;
                    p.xy[1].x = ax[2].x;
                    p.xy[1].y = ax[2].y;
                    p.xy[2].x = ax[1].x;
                    p.xy[2].y = ax[1].y;
                    p.edge1 = (byte) (edge[0] ? 1 : 0);
                    p.edge2 = (byte) (edge[1] ? 1 : 0);

                    if(typg == 4 || typg == 5){
                        // An arc is dropped only when both stored end points coincide with ax[1].
                        if(Analitic.dcmp(Analitic.radius(p.xy[0], p.xy[1]), 0.)==0 &&
                                Analitic.dcmp(Analitic.radius(p.xy[1], p.xy[2]), 0.)==0) {
                            /* вырожденная дуга */
                            mlistru.free(p);
                            p = null;
                        }else{
                            // A positive Analitic.cd result swaps the ends and their edge flags;
                            // zero means collinear points and the arc becomes a segment.
                            short sign = Analitic.cd(p.xy, p.xy[2]);

                            if(sign > 0){
                                Getparam.memswp(p.xy[0], p.xy[1]);
                                byte b = p.edge1;
                                p.edge1 = p.edge2;
                                p.edge2 = b;
                            }

                            if(sign == 0) {
                                /* точки на одной прямой - отрезок */
                                p.typg = 1;
                            }
                        }
                    }
                }
                break;
        }

        /* штриховые линии запоминаем для повторного вывода */
        if(!vlkew) {
            for(int j = 0; j < Nst; j++) {
                if (typl == ind[j]) {
                    w = new slestru();
                    w.next = sle;
                    w.typg = typg;
                    w.typl = typl;
                    // The copy is taken before ax[0] is overwritten below, so the saved primitive
                    // keeps its original points.
                    Getparam.memcpy(w.xy, ax, ax.length);
                    w.edge[0] = edge[0];
                    w.edge[1] = edge[1];
                    sle = w;
                    break;
                }
            }
        }
        if(omj){
            // For arcs, the caller's ax[0] is replaced by the end point ax[2].
            Getparam.memcpy(ax[0], ax[2]);
        }
        if(p != null) {
            Kontur.intersection(p);
        }
    }

    static void createconturs(prostru tkom){
        int i;
        konstru kon;
        konstru old;
        sorstru t;
        shtstru el = null;
        slestru s;
        mlistru p;
        plistru tpl = new plistru();
        // qio.ie is the failure flag; any failure sets it to 1, ends the seed loop and later
        // blocks the dashed-line replay.
        qio.ie = 0;
        Kontur.setkagraf(tkom, false);
        tpl.typl = 0;

        t = sor;
        while(t != null){
            // A seed with no contour found is skipped, though neighbour marks are still cleared
            // below.
            kon = Kontur.kontur(tkom, t.xys, false);

            if(kon != null) {
                kon.ek(t.ek);

                // el is not reset between seeds, so each search resumes after the previous match
                // and looks for a type 2 element with the same ek.
                do{
                    el = Setelem.getnextelem(qio.ltr, tkom.aapp(), el, qio.bapp);
                }while(el != null && (el.typ() != 2 ||
                        el.ek() != kon.ek()));

                // No matching element: the code is queued in errmsg, the message shown, the
                // contour freed and processing stopped.
                if(el == null){
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20103";
                    ComDgn.comdgn(R.string.MSTR1203);
                    konstru.free(kon);
                    qio.ie = 1;
                    break;
                }

                /* удаляем прежний контур */
                old = Ekran.getelemkon(qio.ltr, tkom.akon(), el.ek());
                if(old != null) {
                    if (!old.part()) {
                        Setelem.delelem(qio.ltr, tkom, qio.bkon.a + old.m, qio.bkon);
                    } else {
                        Setelem.delelemnum(qio.ltr, tkom, old.ek(), qio.bkon);
                    }
                }
                el.mail(true);

                /* начальные параметры контура */
                kon.level(65534);
                kon.frag(0);
                kon.gtk(0).x(Double.MAX_VALUE);
                kon.gtk(0).y(Double.MAX_VALUE);
                kon.gtk(1).x(-Double.MAX_VALUE);
                kon.gtk(1).y(-Double.MAX_VALUE);
                kon.typk(2);

                // Each edge is looked up by its stored number before outpkd overwrites that slot
                // with the new element number, so the lookup must stay ahead of the output.
                for(i=0; i<kon.ne(); i++) {
                    p = Ekran.zgt;
                    while(p != null){
                        if(p.ed==kon.ed(i))
                            break;
                        p = p.next;
                    }

                    if(p==null)
                        break;
                    tpl.typg = (short) p.typg;
                    tpl.typl = (short) p.typl;
                    outpkd(tkom, 3, tpl, p.xy, kon, i);
                }

                // Loop ended early: an edge had no node in Ekran.zgt.
                if(i < kon.ne()){
                    /* элемент контура не найден */
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20103";
                    ComDgn.comdgn(R.string.MSTR1203);
                    konstru.free(kon);
                    qio.ie = 1;
                    break;
                }

                if(!Kontur.kontyes(tkom, el, kon)) {
                    // Message argument is a quote, six characters of the element name, a closing
                    // quote and a NUL terminator.
                    char[] errout = new char[9];
                    errout[0] = '"';
                    Getparam.memcpy(errout, 1, el.nam(), 6);
                    errout[7] = '"';
                    errout[8] = '\0';
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(errout);
                    ComDgn.comdgn(R.string.MSTR1656);
                    konstru.free(kon);
                    qio.ie = 1;
                    break;
                }

                qio.ltr.head.outbox = true;
                konstru.free(kon);
            }

            t = t.next;
            // All kont1 and kont2 marks are cleared after every seed so the next contour search
            // starts fresh.
            p = Ekran.zgt;
            while(p != null){
                p.kont1 = 0;
                p.kont2 = 0;
                p = p.next;
            }
        }
        qio.ltr.head.outbox = true;

        /* освобождаем список элементов */
        while(Ekran.zgt != null) {
            p = Ekran.zgt.next;
            mlistru.free(Ekran.zgt);
            Ekran.zgt = p;
        }

        while(sor != null) {
            t = sor.next;
            sor.next = null;
            sor.xys = null;
            sor = t;
        }

        // On failure or with nothing saved, saved lines are dropped and setkagraf(tkom, true) is
        // never reached.
        if(qio.ie!=0 || sle == null) {
            sle = null;
            return;
        }

        /* повторно выводим штриховые линии */
        s = sle;
        // Replay with vlkew true: typl 8 is accepted this time and nothing is saved to sle again.
        while(s != null){
            newmli(s.typg, s.typl, s.xy, true, s.edge);
            s = s.next;
        }

        Kontur.setkagraf(tkom , true);

        while(sle != null){
            s = sle.next;
            sle.next = null;
            Analitic.KOORDfree(sle.xy);
            sle.xy = null;
            sle = s;
        }

        // Releases the nodes built during the replay.
        while(Ekran.zgt != null) {
            p = Ekran.zgt.next;
            mlistru.free(Ekran.zgt);
            Ekran.zgt = p;
        }
    }

}
