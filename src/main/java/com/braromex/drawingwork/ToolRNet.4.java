package com.braromex.drawingwork;

import java.nio.ByteBuffer;

//взаимодействие с сеткой размеров для разных инструментов

public class ToolRNet {
    /**
     * Static state, so all calls share one nominal buffer, one comment buffer and one sxy.
     */
    static int curdim;
    static int_ nvar;
    static char[] nominal = new char[262];
    static sxystru sxy = null;
    static char[] comment = new char[262];
    static boolean excom = false;


    //рассчитать значение размера по точкам размерной цепи
    //flnm - учитывать только отмеченные точки, номинал не записывать
    //fwork - передается при получении координат, номинал не записывать
    //возвращает результат с учетом масштаба
    static double firstnominal(prostru pro, rntstru rnt, boolean fwork, boolean flnm) {
        KOORD k = new KOORD();
        double sc, sqn;
        long el;
        double xa = 0.0, ya = 0.0, xb = 0.0, yb = 0.0, xc = 0.0, yc = 0.0, x, y;
        clkstru clk = null;
        double xt_, ya_;
        double atan, afi, ang;
        short curs;
        boolean fna, fnb, fnc, arr2;
        boolean ferr = false;
        fna = fnb = fnc = false;
        sqn = 0.;
        // Runs only with both pro and rnt given. It also needs marked-points mode, no nominal text
        // yet, or a current nominal that compares as zero; otherwise 0 is returned.
        if ((flnm || (Getparam.strlen(nominal) == 0) || (!Analitic.bcmp(Getparam.getnominal(nominal, null), 0.)))
                && (pro != null) && (rnt != null)) {
            // A sheet scale index below 7 picks a factor from Getparam.Scale, any other index
            // counts as 1. It is multiplied by the projection's mashtab, and every drawing length
            // is divided by the product.
            sc = (qio.ltr.head.scale < 7) ? Getparam.Scale[qio.ltr.head.scale] : 1;
            sc *= pro.mashtab();
            // Any exit before the calculation returns this stored nominal unchanged.
            sqn = rnt.nom();
            search:
            for (; ; ) {
                clk = Newmbp.getnextclick(pro, clk, rnt.er(), 1);
                if (clk == null) {  //все точки пройдены - рассчет
                    // If a point the dimension declares via arr1, arr2 or arr3 was never found,
                    // nothing is computed.
                    if (((rnt.arr1()) && (!fna)) ||     //если остались неопределенные точки
                            ((rnt.arr2()) && (!fnb)) ||
                            ((rnt.arr3()) && (!fnc))) break;
                    // curs is a local copy because an inclined line that turns out horizontal or
                    // vertical is handled as subtype 0 or 1 below.
                    switch (curs = rnt.curs()) {
                        case 2:
                        case 3:
                        case 4:
                            // Inclined subtypes need both reference elements; a zero id leaves the
                            // slope undefined.
                            if ((rnt.etos1() == 0) || (rnt.etos2() == 0)) break search;
                            el = rnt.etos1();
                            //получить координаты первого элемента
                            if (!Newmbp.getcoordmbp(pro.ambp(), el, null, sxy, k, fwork)) {
                                ferr = true;
                                break search;
                            }
                            xt_ = k.x;
                            ya_ = k.y;
                            //получить координаты второго элемента
                            el = rnt.etos2();
                            if (!Newmbp.getcoordmbp(pro.ambp(), el, null, sxy, k, fwork)) {
                                ferr = true;
                                break search;
                            }
                            //определить наклон
                            atan = Math.atan2(k.y - ya_, k.x - xt_);
                            // Subtypes 3 and 4 measure across the line through the reference
                            // elements, so the direction is turned by a quarter turn.
                            if ((rnt.curs() == 3) || (rnt.curs() == 4)) atan += 3.141592653589793 / 2;
                            // Folds the direction into [0, π), so both directions of one line give
                            // the same slope. For example -π/4 becomes 3π/4, and ±π collapses to
                            // 0.
                            if (Analitic.crncmp(Analitic.fabs(atan), 3.141592653589793) == 0) atan = 0.;
                            if (atan >= 3.141592653589793) atan -= 3.141592653589793;
                            if (atan < 0.) atan += 3.141592653589793;
                            atan = Analitic.normac(atan);

                            // An exactly horizontal or vertical slope would make tan zero or
                            // infinite, so the axis formulas are used instead.
                            if ((Analitic.crncmp(atan, 0.) == 0) || (Analitic.crncmp(atan, 3.141592653589793 / 2) == 0)) {
                                if (Analitic.crncmp(atan, 0.) == 0) curs = 0;
                                if (Analitic.crncmp(atan, 3.141592653589793 / 2) == 0) curs = 1;
                                afi = 0.;
                                ang = 0.;
                            } else {
                                // ang is the slope of the line through the reference elements, afi
                                // the slope of its normal.
                                ang = Math.tan(atan);
                                afi = Math.tan(atan + 3.141592653589793 / 2);
                            }
                            break;
                        default:
                            afi = 0.;
                            ang = 0.;
                    } //interpret subtype

                    arr2 = rnt.arr2();
                    switch (rnt.typ()) {
                        case 1:
                        case 2:
                            if (rnt.arr3()) {
                                //расстояние между первой и третьей точками
                                x = xa - xc;
                                y = ya - yc;
                                sqn = Math.sqrt(x * x + y * y);
                                if (rnt.typ() == 2) sqn = sqn * 2.;
                                sqn = sqn / sc;
                                break;
                            }
                            if (rnt.typ() == 1) break search;
                            // No break here, so type 2 without a third point goes on into the
                            // linear case.
                            if (fnb) arr2 = false;
                        case 0:
                        case 6:
                            if (!arr2) break search;
                            switch (curs) {
                                case 0:
                                    // The sign is kept (y is reversed, ya - yb) until fabs.
                                    // setnewnominal reads a negative result as points 1 and 2
                                    // being in reverse order.
                                    sqn = xb - xa;
                                    break;
                                case 1:
                                    sqn = ya - yb;
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    //получить расстояние от точки до прямой
                                    x = (ya - afi * xa - yb + ang * xb) / (ang - afi) - xb;
                                    y = ang * x + yb - yb;
                                    sqn = Math.sqrt(x * x + y * y);
                                    break;
                            }
                            sqn = sqn / sc;
                            // Rounding applies only to the linear cases.
                            if (qio.ltr.head.round) {
                                sqn = Analitic.round(sqn, qio.ltr.head.roundnom);
                            }
                            break;
                        case 3:
                        case 4:
                            //угол между направлениями из третьей точки на первую и вторую
                            if ((!rnt.arr2()) || (!rnt.arr3())) break search;
                            // Both directions are put into [0, 2π) and their difference kept
                            // non-negative. For example π/6 and 11π/6 give π/3. Type 3 returns the
                            // bare angle, not divided by sc.
                            afi = Math.atan2(ya - yc, xa - xc);
                            if (afi < 0) afi += 2 * 3.141592653589793;
                            ang = Math.atan2(yb - yc, xb - xc);
                            if (ang < 0) ang += 2 * 3.141592653589793;
                            sqn = afi - ang;
                            if (sqn < 0) sqn += 2 * 3.141592653589793;
                            // Type 4 multiplies the angle by the distance from the third point to
                            // the first, which gives an arc length divided by sc.
                            if (rnt.typ() == 4) {
                                sqn = sqn * Math.sqrt((xa - xc) * (xa - xc) + (ya - yc) * (ya - yc)) / sc;
                            }
                            break;
                    } //interpret type
                    // Value-only callers get the result without touching nominal, rnt or the
                    // dialog.
                    if (fwork) break;
                    if (flnm) break;

                    // The stored and shown nominal are always the absolute value. The variable
                    // link (ev) and the comment are cleared.
                    Getparam.creatnominal(nominal, Analitic.fabs(sqn), rnt.typ(), rnt.ineq());

                    rnt.nom(Analitic.fabs(sqn));
                    nvar.i = 0;

                    rnt.ev(0);
                    excom = false;
                    comment[0] = 0;
                    setnominal(Braromex.hwndTool, nominal);
                    break;  //цикл по физическим точкам
                }
                // A nonzero qio.ie stops collection without computing.
                if (qio.ie != 0) break;  //цикл по физическим точкам
                if (flnm && !clk.mark()) continue;  //только отмеченные точки
                // Only the first click of each role is read; later clicks with the same role are
                // skipped without a lookup.
                if (clk.arr() == 1) {
                    if ((!fna) && (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, fwork))) {
                        ferr = true;
                        break;
                    }
                    if (!fna) {
                        xa = k.x;
                        ya = k.y;
                        fna = true;
                    } //первая точка
                } //первая точка
                if (clk.arr() == 2) {
                    if ((!fnb) && (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, fwork))) {
                        ferr = true;
                        break;
                    }
                    if (!fnb) {
                        xb = k.x;
                        yb = k.y;
                        fnb = true;
                    } //вторая точка
                } //вторая точка
                if (clk.arr() == 3) {
                    if ((!fnc) && (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, fwork))) {
                        ferr = true;
                        break;
                    }
                    if (!fnc) {
                        xc = k.x;
                        yc = k.y;
                        fnc = true;
                    } //третья точка
                } //третья точка
            } //цикл по физическим точкам
            // A failed coordinate lookup reports E20117 once, after the loop.
            if (ferr) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20117";
                ComDgn.comdgnstruc(qio.ltr);
            }
        }
        // Cleared on every path, including when nothing was computed.
        qio.bmbp.nowrite = false;
        return sqn;
    }


    //пересчитать номиналы размеров, проходящих через элемент el
    static void setnewnominal(prostru pro, long el, boolean flfw, boolean flerr) {
        varstru var;
        mbpstru mbp;
        char[] nm = new char[262];
        clkstru clk, clkr;
        double sqn;
        rntstru rnt;
        byte lamark;
        int fl;
        long el1;
        long izm;
        boolean fna, fnb, fnc;

        // In attached mode, an element whose record is missing or marked nomove is left alone.
        if (flfw) //присоединено
        {
            el1 = Setelem.getelem(qio.ltr, pro.ambp(), el, 0, qio.bmbp);
            if (el1 == 0)
                return;
            mbp = new mbpstru(qio.bmbp.b, (int) (el1 - qio.bmbp.a));
            if (mbp.nomove())
                return;

        } //присоединено
        //цикл по точкам элемента и их размерам
        fl = 0;


        for (clk = null; ; ) {
            clk = Newmbp.getnextclick(pro, clk, el, 2);
            if (clk == null) break;  //цикл по физическим точкам
            // Block position saved before the changes, for the qio.ired call with code 592.
            izm = qio.bclk.a;
            el1 = Setelem.getelem(qio.ltr, pro.arnt(), clk.er(), 0, qio.brnt);
            if (el1 == 0)
                return;
            rnt = new rntstru(qio.brnt.b, (int) (el1 - qio.brnt.a));
            // Marks the click of el, plus the first click of every other role in the chain.
            // firstnominal in marked mode then reads only these points.
            clk.mark(true);
            fna = fnb = fnc = false;
            switch (clk.arr()) {
                case 1:
                    fna = true;
                    break;
                case 2:
                    fnb = true;
                    break;
                case 3:
                    fnc = true;
                    break;
            }
            for (clkr = null; ; ) { //перебр.пр.кл.корн.
                clkr = Newmbp.getnextclick(pro, clkr, rnt.er(), 1);
                if (clkr == null) break;  //цикл по физическим точкам
                switch (clkr.arr()) {
                    case 1:
                        if (!fna) {
                            clkr.mark(true);
                            fna = true;
                        }
                        break;
                    case 2:
                        if (!fnb) {
                            clkr.mark(true);
                            fnb = true;
                        }
                        break;
                    case 3:
                        if (!fnc) {
                            clkr.mark(true);
                            fnc = true;
                        }
                        break;
                }
                if (flfw)
                    if (clkr.et() != el)
                        if (clkr.mark()) {
                            el1 = Setelem.getelem(qio.ltr, pro.ambp(), el, 0, qio.bmbp);
                            if (el1 == 0)
                                mbp = null;
                            else
                                mbp = new mbpstru(qio.bmbp.b, (int) (el1 - qio.bmbp.a));
                            if ((mbp == null) || (mbp.nomove())) {
                                clkr.mark(false);
                            }
                        }

            }//перебр.пр.кл.корн.

            //определить результат
            sqn = firstnominal(pro, rnt, false, true);
            // A negative result means points 1 and 2 lie in reverse order. The sign is dropped. A
            // dimension with no variable gets its points swapped right away; one tied to a
            // variable defers the swap through var.mark and fl.
            if (sqn < 0) {
                lamark = 1;
                sqn = Analitic.fabs(sqn);
                if (rnt.ev() != 0) fl = 1;
            } else lamark = 0;
            //переоформить пройденые точки
            for (clkr = null; ; ) { //перебр.пр.кл.корн.
                clkr = Newmbp.getnextclick(pro, clkr, rnt.er(), 1);
                if (clkr == null) break;  //цикл по физическим точкам
                // Every mark in the chain is cleared, whether or not the points were swapped.
                clkr.mark(false);
                if ((lamark == 1) && (rnt.ev() == 0))
                    switch (clkr.arr()) {
                        case 1:
                            clkr.arr(2);
                            break;
                        case 2:
                            clkr.arr(1);
                            break;

                        default:
                            break;
                    }
            } //перебр.пр.кл.корн.

            //записать в размер
            if (pro != null) {
                pro.chang(true);
            }
            rnt.nom(sqn);
            Getparam.creatnominal(nm, sqn, rnt.typ(), rnt.ineq());
            settextrnt(pro, rnt, null, nm, null, null);
            // Only the first variable with the same ev is updated, and only when dcmp finds the
            // value different.
            if (rnt.ev() != 0) {
                for (var = null; ; ) {
                    var = Setelem.getnextelem(qio.ltr,
                            qio.ltr.head.avar, var, qio.bmod);
                    if (var == null) break;
                    if (var.ev() != rnt.ev()) continue;
                    //поправить эту переменную
                    if (Analitic.dcmp(rnt.nom(), var.value()) != 0) {
                        var.value(rnt.nom());
                        var.alter(true);
                        var.mark(lamark != 0);
                    }
                    break;
                }
            } else //создание размера
            if (!flerr)
                if ((!pro.nobld()) && (qio.ltr.head.chkvar)) {
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1572);
                    ComDgn.comdgn(R.string.MSTR1465);
                }


            qio.codired = 592;
            qio.ired(qio.ltr, izm, qio.bclk);
        } //перебр.пр.кл.корн.
        // Deferred swap: in every projection, each dimension whose variable is marked has points 1
        // and 2 swapped.
        if (fl != 0) {
            //проверка переменных в размерах
            el1 = qio.bpro.a;
            for (pro = null; ; ) {
                pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro,
                        pro, qio.bpro);
                if (pro == null) break;
                //цикл по размерам
                for (rnt = null; ; ) { //перебр.пр.кл.корн.
                    rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
                    if (rnt == null) break;
                    if (rnt.ev() == 0) continue;  //перебр.пр.кл.корн.
                    for (var = null; ; ) {
                        var = Setelem.getnextelem(qio.ltr,
                                qio.ltr.head.avar,
                                var, qio.bmod);
                        if (var == null) break;

                        if (var.ev() != rnt.ev()) continue;
                        {
                            if (var.mark()) {      //поправить эту переменную
                                for (clk = null; ; ) { //перебр.пр.кл.корн.
                                    clk = Newmbp.getnextclick(pro, clk, rnt.er(), 1);
                                    if (clk == null) break;  //цикл по физическим точкам
                                    switch (clk.arr()) {
                                        case 1:
                                            clk.arr(2);
                                            break;
                                        case 2:
                                            clk.arr(1);
                                            break;
                                    }
                                } //перебр.пр.кл.корн.
                            } //поправить эту переменную
                        }

                    }
                }
                //end цикл по размерам
            }
            qio.codired = 593;
            qio.ired(qio.ltr, el1, qio.bpro);
            //снять флаги с переменных

            for (var = null; ; ) {
                var = Setelem.getnextelem
                        (qio.ltr, qio.ltr.head.avar, var, qio.bmod);
                if (var == null) break;
                var.mark(false);
            }

        }

    }


    //исправляет углы наклона у точек размера
    static void fixcorn(prostru pro, rntstru rnt, sxystru sxy, spdstru spd, boolean flag) {
        KOORD k = new KOORD();
        clkstru clks = null, clk = null;
        double xrnt, yrnt;
        double x, y;
        short type;

        if (pro == null) return;
        if (rnt == null) return;

        // The third point is the centre. Without a click of role 3, the method returns and changes
        // no angles.
        for (; ; ) {
            clks = Newmbp.getnextclicks(pro, clks, rnt.er(), 1, spd);
            if (clks == null) return;
            if (clks.arr() == 3) break;   //третья точка
        }

        if (!Newmbp.getcoordmbp(pro.ambp(), clks.et(), null, sxy, k, flag)) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20127";
            ComDgn.comdgnstruc(qio.ltr);
            return;
        }
        xrnt = k.x;
        yrnt = k.y;
        //цикл по точкам и определение углов наклона
        switch (type = rnt.typ()) {
            // Type 2 needs a declared third point; type 1 falls through to the same loop.
            case 2:
                if (!rnt.arr3()) return;
            case 1:
                for (clk = null; ; ) { //цикл по физическим точкам
                    clk = Newmbp.getnextclicks(pro, clk, rnt.er(), 1, spd);
                    if (clk == null) break;  //цикл по физическим точкам
                    if (qio.ie != 0) break;  //цикл по физическим точкам
                    switch (clk.arr()) {
                        case 1:
                            // On a failed lookup, E20127 is reported and angles already set stay
                            // as they are.
                            if (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, flag)) {
                                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20127";
                                ComDgn.comdgnstruc(qio.ltr);
                                return;
                            }
                            x = k.x;
                            y = k.y;
                            // Point 1 points toward the centre.
                            clk.corn(Math.atan2(yrnt - y, xrnt - x));
                            break;
                    }
                } //цикл по физическим точкам
                break;
            case 3:
            case 4:
                for (clk = null; ; ) { //цикл по физическим точкам
                    clk = Newmbp.getnextclicks(pro, clk, rnt.er(), 1, spd);
                    if (clk == null) break;  //цикл по физическим точкам
                    if (qio.ie != 0) break;  //цикл по физическим точкам
                    switch (clk.arr()) {
                        case 1:
                        case 2:
                            if (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, flag)) {
                                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20127";
                                ComDgn.comdgnstruc(qio.ltr);
                                return;
                            }
                            x = k.x;
                            y = k.y;
                            clk.corn(Math.atan2(yrnt - y, xrnt - x));
                            // For angle types, points 1 and 2 get the direction to the centre
                            // turned by a quarter turn.
                            clk.corn(clk.corn() + 3.141592653589793 / 2);
                            break;
                    }
                } //цикл по физическим точкам
                break;
        } //цикл по точкам и определение углов наклона
    }


    //угол наклона прямой через элементы etos1 и etos2
    static double cornetos(prostru pro, rntstru rnt, sxystru sxy, boolean flag) {
        KOORD k = new KOORD();
        double xrnts[] = new double[2];
        double yrnts[] = new double[2];
        double atan;
        long el;
        int i;

        if (pro == null) return 0;
        if (rnt == null) return 0;

        //получить координаты элементов
        el = rnt.etos1();
        // The first pass reads etos1, the second etos2.
        for (i = 0; i < 2; i++) {//получить координаты
            if (!Newmbp.getcoordmbp(pro.ambp(), el, null, sxy, k, flag)) {
                // On a failed lookup the dimension is marked and 0 is returned.
                rnt.mark(true);
                Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR527);
                ComDgn.comdgn(R.string.MSTR528);
                return 0;
            }
            xrnts[i] = k.x;
            yrnts[i] = k.y;
            el = rnt.etos2();
        }//получить координаты
        //определить наклон
        atan = Math.atan2(yrnts[1] - yrnts[0], xrnts[1] - xrnts[0]);
        // Subtypes 3 and 4 turn by -π/2, so the result can drop to -3π/2.
        if ((rnt.curs() == 3) || (rnt.curs() == 4)) atan -= 3.141592653589793 / 2;
        if (atan > 3.141592653589793) atan = 2 * 3.141592653589793 - atan;
        // Below -π, 2π is added: for example -5π/4 becomes 3π/4.
        if (atan < -3.141592653589793) atan = 2 * 3.141592653589793 + atan;
        return atan;
    }


    //исправляет углы наклона у точек размера по наклону присоединенных элементов
    static void fixcornlin(prostru pro, rntstru rnt, sxystru sxy, spdstru spd, boolean flag) {
        clkstru clk;

        if (pro == null) return;
        if (rnt == null) return;

        // Only inclined subtypes take their angle from the reference elements.
        if ((rnt.curs() != 2) && (rnt.curs() != 3) && (rnt.curs() != 4)) return;

        for (clk = null; ; ) { //цикл по физическим точкам
            clk = Newmbp.getnextclicks(pro, clk, rnt.er(), 1, spd);
            if (clk == null) break;  //цикл по физическим точкам
            if (qio.ie != 0) break;  //цикл по физическим точкам
            // Every click gets the same angle, computed again on each pass.
            clk.corn(cornetos(pro, rnt, sxy, flag));
        } //цикл по физическим точкам

    }

    //добавляет точку в размерную цепь
    static long defclick(prostru pro, rntstru rnt, long el) {
        clkstru clk;
        // The record is a zeroed 26-byte buffer, so any subtype not listed below keeps corn 0.
        clk = new clkstru(Getparam.zero(ByteBuffer.allocate(26)), 0);
        clk.len(26);
        clk.et(el);
        // head.nclk is advanced before the record is stored.
        clk.ec(++qio.ltr.head.nclk);
        clk.er(rnt.er());
        // The role comes from the static curdim set by the caller.
        clk.arr(curdim);
        clk.nornt(rnt.nornt());
        clk.design(rnt.design());
        switch (rnt.curs()) {
            case 0:
                clk.corn(0);
                break;
            case 1:
                // Vertical dimensions point down, at -π/2.
                clk.corn(-3.141592653589793 / 2);
                break;
            case 2:
            case 3:
            case 4:
                // No sxy and flag false are passed for the inclined angle.
                clk.corn(cornetos(pro, rnt, null, false));
                break;
        }
        // Returns what setelem returns.
        return (Setelem.setelem(qio.ltr, pro, clk, qio.bclk));
    }
}
