package com.braromex.drawingwork;
import java.nio.ByteBuffer;

/**
 * Unit: ToolGraf.
 * Выделение, удаление, копирование, перемещение и редактирование примитивов
 * ломаной.
 */
public class ToolGraf {
    /**
     * A non-null value enables the evolvent branch in outgraf and is the target of MEvolvent
     * requests.
     */
    static HWND MarkEvolvent = null;
    /**
     * Selects the outgraf branch. The handled values are 0–2, 4, 5, 6 and 7.
     */
    static int EvProp = 0;
    /**
     * Project address passed to Setelem.getpro. 0 makes case 4 skip the base-line setup.
     */
    static long EvolPro = 0L;

    /**
     * Удаление отмеченных примитивов
     *
     * @return {@code true}, если удаление
     */
    static boolean deletgraf(wndproec wnd, boolean isUndo) {
        boolean res = false;
        if (graf.lastwpr == null) {
            graf.lastwpr = ToolZoom.getwproactive();
            if (graf.lastwpr == null) {
                return res;
            }
        }
        // Once the critical section is entered, no path returns before LeaveCriticalSection. Every
        // exit, including the error exits, goes through break scan.
        qio.EnterCriticalSection(qio.CritEvent);
        // The element found first is marked, and an undo record is saved for its ed before
        // anything is deleted.
        long nLine = nomarkgraf(wnd, false, true);
        if (nLine != 0L) {
            linstru elem = Setelem.elem(qio.ltr, nLine, qio.bgrf);
            if (elem != null) {
                elem.mark(true);
                Newpage.saveundon(true, R.string.PSTR1378, elem.ed());
            }
        }
        prostru prostru = Setelem.getpro(wnd.ap);
        if (prostru != null) {
            boolean delet = false;
            boolean sdvig = false;
            boolean knrastojanie = false;
            int currRef = 0;
            res = false;
            scan:
            while (true) {
                long lineAdr = nomarkgraf(wnd, false, true);
                if (lineAdr == 0L) {
                    if (delet || sdvig) {
                        prostru.chang(true);
                        // After a type-8 element is deleted, disr is true only if another type-8
                        // element remains and the project has a contour (akon nonzero).
                        if (knrastojanie) {
                            linstru elem = null;
                            do {
                                elem = Setelem.getnextelem(qio.ltr, prostru.agrf(), elem, qio.bgrf);
                            } while ((elem != null) && (elem.typg() != 8));
                            if (elem == null) {
                                prostru.disr(false);
                            } else if (prostru.akon() != 0L) {
                                prostru.disr(true);
                            } else {
                                prostru.disr(false);
                            }
                        }
                        // Contours are rebuilt only when not in 3D synthesis mode.
                        if (!Newproec.Sintez3D) {
                            Creatkon.buildbrus(prostru);
                            if (sdvig && prostru.akon() != 0L) {
                                Ekran.ekran(prostru);
                            }
                        }
                    }
                    break;
                }
                while (true) {
                    linstru elem = Setelem.elem(qio.ltr, lineAdr, qio.bgrf);
                    if (elem != null) {
                        // For a 3D polyline, the type-12 parameter record carrying the same ed is
                        // removed along with its 3D data.
                        if (elem.for3D() && elem.typg() == 5) {
                            pslstru pslstru = null;
                            do {
                                pslstru = Setelem.getnextelem(qio.ltr, prostru.apar(), pslstru, qio.bpar);
                            } while ((pslstru != null) && ((pslstru.typ() != 12) || (pslstru.ed() != elem.ed())));
                            if (pslstru != null) {
                                Setelem.delelem(qio.ltr, prostru, qio.bpar.a + pslstru.m, qio.bpar);
                                res = true;
                            }
                            Setelem.deltzm3D(prostru, elem.ed());
                        }
                        if (elem.typg() == 11) {
                            constru con = constru.constru_(elem);
                            if (con.ed() != 0L && con.np() == 4) {
                                delconden(con.ed());
                            }
                        }
                        // abris, ed, frag and brus are read before delelem, because the element's
                        // record is gone afterwards.
                        boolean knr_dop = elem.abris();
                        // Elements with abrus set are deleted only in undo mode.
                        if (!elem.abrus() || isUndo) {
                            if (elem.typg() == 8) {
                                disstru dis = disstru.disstru_(elem);
                                konstru kon = Ekran.getelemkon(qio.ltr, prostru.akon(), dis.diskon());
                                if (kon != null) {
                                    kon.disr(false);
                                }
                                knrastojanie = true;
                            }
                            long grafAdr = elem.ed();
                            currRef = elem.frag();
                            boolean deletebrus = elem.brus();
                            Setelem.delelem(qio.ltr, prostru, lineAdr, qio.bgrf);
                            // A nonzero qio.ie after a deletion stops the whole scan. res keeps
                            // whatever earlier deletions set.
                            if (qio.ie != 0) {
                                break scan;
                            }
                            if (deletebrus) {
                                brustru brustru = new brustru(qio.bpar.b, 0L);
                                long parAdr = 0L;
                                while (true) {
                                    parAdr = Setelem.getnextelem(qio.ltr, prostru.apar(), parAdr, qio.bpar);
                                    if (parAdr != 0L) {
                                        brustru.m = (int) (parAdr - qio.bpar.a);
                                        if (!((brustru.typ() == 8) && (brustru.ed() == grafAdr)))
                                            continue;
                                    }
                                    delbrus(prostru, brustru);
                                    break;
                                }
                            }
                            deletdop(prostru, grafAdr);
                            Newmbp.delnumgrf(grafAdr);
                            konstru kon = getekont(prostru, grafAdr);
                            if (kon != null) {
                                delkontur(wnd, kon, false);
                            }
                            if (qio.ie != 0) {
                                res = true;
                                break scan;
                            }
                            // For an element with abris, only the first dependent element of type
                            // 9, 10, 6 or 12 with the same ed is removed.
                            if (knr_dop) {
                                arcstru arcstru = new arcstru(qio.bgrf.b, 0);
                                nLine = 0L;
                                while (true) {
                                    nLine = Setelem.getnextelem(qio.ltr, prostru.agrf(), nLine, qio.bgrf);
                                    if (nLine == 0L) {
                                        break;
                                    }
                                    arcstru.m = (int) (nLine - qio.bgrf.a);
                                    if (((arcstru.typg() == 9) || (arcstru.typg() == 10) || (arcstru.typg() == 6)
                                            || (arcstru.typg() == 12)) && (arcstru.ed() == grafAdr)) {
                                        long arcAdr = qio.bgrf.a + arcstru.m;
                                        Newmbp.delnumgrf(arcstru.ed());
                                        Setelem.delelem(qio.ltr, prostru, arcAdr, qio.bgrf);
                                        if (qio.ie != 0) {
                                            res = true;
                                            break scan;
                                        }
                                        break;
                                    }
                                }
                            }
                            // следующий элемент того же фрагмента
                            lineAdr = Insfragm.elemfrag(prostru, currRef);
                            delet = true;
                            res = true;
                        }
                        // In undo mode the inner loop keeps deleting the rest of the same
                        // fragment. Otherwise control returns to the outer scan, which asks
                        // nomarkgraf again.
                        if (isUndo && (currRef != 0) && (lineAdr != 0L))
                            continue;
                    }
                    // In undo mode the whole fragment is removed once its elements are gone. sdvig
                    // then triggers ekran after the contours are rebuilt.
                    if (isUndo && currRef != 0) {
                        Insfragm.deletfrag(prostru, currRef, false);
                        clearbuttoninfo(20);
                        sdvig = true;
                    }
                    continue scan;
                }
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.outinvalidaterect();
        return res;
    }

    /**
     * Удаление сепструк для всего фрагмента
     *
     * @param frag {@code int} номер фрагмента
     * @param prostru - {@code prostru} проект
     * @return {@code true}, если удаление
     */
    static boolean delsec3D(prostru prostru, int frag) {
        long Adres = qio.bpar.a;
        sepstru sepstru = null;
        sepstru sepstru2 = null;
        boolean res;
        do {
            sepstru = Setelem.getnextelem(qio.ltr, prostru.apar(), sepstru, qio.bpar);
        } while (!((sepstru == null) || ((sepstru.typ() == 17) && (sepstru.frag() == frag))));
        if (sepstru != null) {
            long sepAdr = qio.bpar.a + sepstru.m;
            Setelem.delelem(qio.ltr, prostru, sepAdr, qio.bpar);
            res = true;
        } else {
            res = false;
        }
        do {
            sepstru2 = Setelem.getnextelem(qio.ltr, prostru.apar(), sepstru2, qio.bpar);
        } while ((sepstru2 != null) && (sepstru2.typ() != 17));
        if (sepstru2 != null)
            prostru.section(true);
        else
            prostru.section(false);
        qio.codired = 553;
        // The parameter buffer is re-read from the address it had on entry.
        qio.ired(qio.ltr, Adres, qio.bpar);
        return res;
    }

    /**
     * Удаление сечения фрагмента
     *
     * @param prostru - {@code prostru} проект
     * @param frag    {@code int} номер фрагмента
     * @param delf    {@code boolean} обновить сечения и 3D после удаления
     */
    static void deletsect3D(prostru prostru, int frag, boolean delf) {
        linstru elem = null;
        sepstru sepstru = null;
        boolean delet;
        // frag 0 means the fragment of the first marked element is used. The method returns if no
        // element is marked.
        if (frag == 0) {
            do {
                elem = Setelem.getnextelem(qio.ltr, prostru.agrf(), elem, qio.bgrf);
            } while ((elem != null) && (!elem.mark()));
            if (elem == null)
                return;
            frag = elem.frag();
        }
        // удаление сепструк отмеченного фрагмента
        delet = delsec3D(prostru, frag);
        if (delet) {
            // отменить выделение примитивов
            elem = null;
            // After a section record is removed, every element of the project, not only those of
            // the fragment, gets its mark set to graf.mark.
            do {
                elem = Setelem.getnextelem(qio.ltr, prostru.agrf(), elem, qio.bgrf);
                if (elem == null)
                    break;
                elem.mark(graf.mark);
            } while (true);
        } else
            // удаления не было
            deletgraf(graf.lastwpr, true);

        if (delf) {
            // проверить остались ли еще сечения
            sepstru = null;
            do {
                sepstru = Setelem.getnextelem(qio.ltr, prostru.apar(), sepstru, qio.bpar);
            } while ((sepstru != null) && (sepstru.typ() != 17));
            // The flag is only ever cleared here. It is never set.
            if (sepstru == null)
                prostru.section(false);
            Newproec.prepnofix(prostru);
            // перестроить конфигурацию 3D
            Newproec.pointsect3D(prostru);
            graf.PostMessage(Braromex.hWndKedr, 3, graf.MAKEWPARAM(R.id.IDM_Chart, 0), null);
        }
    }

    /**
     * Изменение границ окна для ломаной
     *
     * @param wnd   {@code wnp}:{@code ^} дескриптор окна
     * @param tochk массив с координатами отрезка ломаной
     */
    static void outwinlin(wndproec wnd, KOORD[] tochk) {
        int i, delta, deltx, delty;

        POINT[] pointX = new POINT[2];
        pointX[0] = new POINT();
        pointX[1] = new POINT();

        RECT r1;
        r1 = new RECT();

        if (wnd == null) return;
        // Only the first two points of tochk are used, so at least two are required.
        for (i = 0; i < 2; i++) {
            pointX[i].x = (int) (Analitic.kordx(wnd, tochk[i].x));
            pointX[i].y = (int) (Analitic.kordy(wnd, tochk[i].y));
        }
        // The margin is the GOST line width in window units plus 10 pixels. Example: ends (100,50)
        // and (40,80) with margin 12 give left 28, top 38, right 112, bottom 92.
        delta = (int) (Analitic.xMW(wnd, (float) Gost.regau(kedr.GOST_Sline))) + 10;
        deltx = delta;
        delta = (int) (Analitic.yMW(wnd, (float) Gost.regau(kedr.GOST_Sline))) + 10;
        delty = delta;
        r1.left = (Math.min(pointX[0].x, pointX[1].x)) - deltx;
        r1.top = (Math.min(pointX[0].y, pointX[1].y)) - delty;
        r1.right = (Math.max(pointX[0].x, pointX[1].x)) + deltx;
        r1.bottom = (Math.max(pointX[0].y, pointX[1].y)) + delty;
        graf.InvalidateRect(wnd.hwnd, r1, false);
    }

    /**
     * Изменение границ окна для окружности
     *
     * @param wnd   {@code wnp}:{@code ^} дескриптор окна
     * @param tochk массив с координатами точки окружности
     */
    static void outwincir(wndproec wnd, KOORD[] tochk) {
        KOORD[] pointX = new KOORD[2];

        Analitic.KOORD_(pointX);
        Analitic.gto(pointX, tochk);
        outwinlin(wnd, pointX);
    }

    /**
     * Изменение границ окна для дуги
     *
     * @param wnd   {@code wnp}:{@code ^} дескриптор окна
     * @param tochk массив с координатами точки дуги
     * @param typg  тип дуги
     */
    static void outwindug(wndproec wnd, KOORD[] tochk, int typg) {
        double r1, r2, rmax;
        KOORD[] pointX = new KOORD[2];

        Analitic.KOORD_(pointX);
        // tochk[2] is the centre. The square of half-side rmax around it is invalidated. Example:
        // centre (0,0) with ends at distances 3 and 5 gives a square from -5 to 5 on both axes.
        r1 = Analitic.radius(tochk[0], tochk[2]);
        r2 = Analitic.radius(tochk[1], tochk[2]);
        rmax = Math.max(r2, r1);
        pointX[0].x = tochk[2].x - rmax;
        pointX[0].y = tochk[2].y - rmax;
        pointX[1].x = tochk[2].x + rmax;
        pointX[1].y = tochk[2].y + rmax;
        outwinlin(wnd, pointX);
    }

    /**
     * Изменение границ окна для полилинии
     *
     * @param wnd {@code wnp}:{@code ^} дескриптор окна
     * @param pol объект типа polstru
     */
    static void outwinpol(wndproec wnd, polstru pol) {
        int i, j;
        KOORD[] pointX = new KOORD[3];
        Analitic.KOORD_(pointX);
        // Fewer than two vertices have no segment to invalidate. np vertices give np-1 bounding
        // squares.
        if (pol.np() <= 1) {
            return;
        }
        for (i = 0; i < pol.np() - 1; i++) {
            for (j = 0; j < 2; j++) {
                pointX[j].x = pol.t(i + j).xy().x();
                pointX[j].y = pol.t(i + j).xy().y();
            }
            // The segment is bounded as an arc centred at the xyt point of its first vertex.
            pointX[2].x = pol.t(i).xyt().x();
            pointX[2].y = pol.t(i).xyt().y();
            outwindug(wnd, pointX, 4);
        }
    }

    /**
     * Изменение границ окна для связанных примитивов
     *
     * @param wnd {@code wnp}:{@code ^} дескриптор окна
     * @param con объект типа constru
     */
    static void outwincon(wndproec wnd, constru con) {
        KOORD[] pointX = new KOORD[2];
        Analitic.KOORD_(pointX);
        // condenbld fills the two points that are then invalidated as a segment.
        Draftrnt.condenbld(wnd, con, pointX, false);
        outwinlin(wnd, pointX);
    }

    /**
     * Выделение элемента ломаной
     *
     * @param wnd - {@code wnp}: {@code ^ wndproec} окно
     * @param lin - {@code linstru} примитив
     */
    static void outgraf(wndproec wnd, linstru lin) {
        // Both buffer addresses are captured on entry. The evolvent branches walk records of the
        // EvolPro project through the same buffers, and these addresses are re-read afterwards
        // before the geometry of lin is used.
        long proAdr = qio.bpro.a;
        long grafAdr = qio.bgrf.a;
        evolve:
        if ((MarkEvolvent != null) && (wnd.typ == 9)) {
            short typg = lin.typg();
            if (typg != 1 && typg != 5) {
                break evolve;
            }
            switch (EvProp) {
                case 0:
                case 1:
                case 2:
                    // A marked line takes EvProp. An unmarked line loses its evol only when it
                    // holds this same value, so values set by other EvProp modes survive.
                    if (lin.mark()) {
                        lin.evol(EvProp);
                    } else if (lin.evol() == EvProp) {
                        lin.evol(0);
                    }
                    break;
                case 4: {
                    if (!lin.mark()) {
                        break;
                    }
                    if (lin.typg() == 1) {
                        if (EvolPro == 0L)
                            break evolve;
                        prostru prostru = Setelem.getpro(EvolPro);

                        if (prostru != null) {
                            evlstru evlstru = null;
                            do {
                                evlstru = Setelem.getnextelem(qio.ltr, prostru.apar(), evlstru, qio.bpar);
                            } while ((evlstru != null) && ((evlstru.typ() != 11) || !evlstru.base()));

                            if (evlstru == null) {
                                evlstru = new evlstru(Getparam.zero(ByteBuffer.allocate(304)), 0);
                                evlstru.len(304);
                                evlstru.typ(11);
                                evlstru.base(1);
                                evlstru.ep(wnd.ep);
                                // угол линии, приведённый к ближайшему кратному 90 градусов
                                double temp = (Math.atan2(lin.xy(1).y() - lin.xy(0).y(), lin.xy(1).x() - lin.xy(0).x()));
                                if ((temp <= Math.PI / 4.0) && (temp >= -Math.PI / 4.0)) {
                                    temp = 0.0;
                                }
                                if (temp > Math.PI / 4.0 && temp < 3 * Math.PI / 4.0)
                                    temp = Math.PI / 2.0;
                                if (temp >= 3 * Math.PI / 4.0 || temp <= -3 * Math.PI / 4.0) {
                                    temp = -Math.PI;
                                }
                                if (temp < (-Math.PI / 4.0) && temp > -3 * Math.PI / 4.0) {
                                    temp = -Math.PI / 2.0;
                                }
                                evlstru.corn(temp);

                                // The new record is re-read from the buffer at the address setelem
                                // returned. The wrapper over the local 304-byte buffer is then
                                // dropped.
                                long evlAdr = Setelem.setelem(qio.ltr, prostru, evlstru, qio.bpar);
                                evlstru.b = null;
                                qio.codired = 133;
                                int offset = qio.ired(qio.ltr, evlAdr, qio.bpar);
                                evlstru = new evlstru(qio.bpar.b, offset);
                            }

                            if (evlstru != null) {
                                prostru.evol(true);
                                // The previous base line nr is replaced by this line. Every
                                // element of the window's project carrying nr is unmarked, so only
                                // one line stays marked as the base.
                                long nr = evlstru.e3D();
                                evlstru.e3D(lin.ed());
                                if (lin.ed() != nr) {
                                    prostru = Setelem.getpro(wnd.ap);
                                    if (prostru != null) {
                                        linstru other = null;
                                        do {
                                            other = Setelem.getnextelem(qio.ltr, prostru.agrf(), other, qio.bgrf);
                                            if (other == null) {
                                                break;
                                            }
                                            if (other.ed() == nr) {
                                                other.mark(false);
                                            }
                                        } while (true);
                                    }
                                }
                            }
                        }
                        qio.codired = 554;
                        qio.ired(qio.ltr, proAdr, qio.bpro);
                        qio.codired = 555;
                        qio.ired(qio.ltr, grafAdr, qio.bgrf);
                    } else {
                        lin.mark(graf.mark);
                    }
                    if (lin.mark()) {
                        DrawViewFrag.startfrag = true;
                    }
                }
                break;
                case 5: {
                    Newproec.evolplacerib(wnd, lin, EvolPro, 1, false, false);
                    // The surface of the EvolPro project's window is freed and cleared after the
                    // rib is placed.
                    wndproec wp = Setelem.getwprapro(EvolPro);
                    if (wp != null) {
                        srfstru.freesurf(wp.srf);
                        wp.srf = null;
                    }
                    MEvolvent(MarkEvolvent, 3, graf.MAKEWPARAM(R.id.IDC_Rib, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(MarkEvolvent, R.id.IDC_Rib)));
                }
                break;
                case 6:
                case 7: {
                    prostru prostru = Setelem.getpro(wnd.ap);
                    if (prostru != null) {
                        // The parameter address of the window's project is kept before prostru is
                        // switched to the EvolPro project. The type-12 lookup below must search
                        // the window's project.
                        long apar = prostru.apar();
                        prostru = Setelem.getpro(EvolPro);
                        if (prostru != null) {
                            if (!lin.mark()) {
                                tukstru tukstru = null;
                                do {
                                    tukstru = Setelem.getnextelem(qio.ltr, prostru.apar(), tukstru, qio.bpar);
                                } while ((tukstru != null) && ((tukstru.typ() != ((EvProp == 6) ? 25 : 15)) || (lin.ed() != tukstru.ed())));
                                if (tukstru != null) {
                                    MEvolvent(MarkEvolvent, 3, graf.MAKEWPARAM(R.id.IDC_DelTuck, 0), graf.MAKELPARAM(Getparam.ulong(lin.ed())));
                                }
                            } else {
                                long[] pointX = new long[2];
                                hrdstru hrdstru = null;
                                do {
                                    hrdstru = Setelem.getnextelem(qio.ltr, prostru.apar(), hrdstru, qio.bpar);
                                } while ((hrdstru != null) && ((hrdstru.typ() != ((EvProp == 6) ? 25 : 15)) || (lin.ed() != hrdstru.ed())));
                                // An existing record for a marked line means nothing is added
                                // twice.
                                if (hrdstru != null) {
                                    break evolve;
                                }
                                points:
                                {
                                    // Lines other than type 1 take their end points from the
                                    // matching type-12 parameter record. Without one, no record is
                                    // created.
                                    if (lin.typg() != 1) {
                                        pslstru pslstru = null;
                                        do {
                                            pslstru = Setelem.getnextelem(qio.ltr, apar, pslstru, qio.bpar);
                                        } while ((pslstru != null) && ((pslstru.typ() != 12) || (pslstru.ed() != lin.ed())));
                                        if (pslstru == null) {
                                            break points;
                                        }
                                        pointX[0] = pslstru.pi(0);
                                        pointX[1] = pslstru.pi(1);
                                    } else {
                                        pointX[0] = lin.pi(0);
                                        pointX[1] = lin.pi(1);
                                    }
                                    evlstru evlstru = null;
                                    int sp = 0;
                                    do {
                                        evlstru = Setelem.getnextelem(qio.ltr, prostru.apar(), evlstru, qio.bpar);
                                        if (evlstru == null) break;
                                        if (evlstru.typ() == 11) {
                                            for (int Rezz = 0; Rezz < 2; ++Rezz) {
                                                for (int Rezz1 = 0; Rezz1 < 2; ++Rezz1) {
                                                    // sp is a bit mask. Bit 1 is set when the first end
                                                    // of the line matches a point of a type-11 evolvent
                                                    // record, and bit 2 when the second end does. A
                                                    // matched end is replaced by the evolvent's own
                                                    // point, so the new record shares its coordinates
                                                    // exactly.
                                                    if (Newproec.stpequ(apar, evlstru.pn(Rezz), pointX[Rezz1])) {
                                                        pointX[Rezz1] = evlstru.pn(Rezz);
                                                        sp |= (Rezz1 + 1);
                                                    }
                                                }
                                            }
                                        }
                                    } while (true);
                                    if (sp != 0) {
                                        if (EvProp == 6) {
                                            hrdstru = new hrdstru(Getparam.zero(ByteBuffer.allocate(22)), 0L);
                                            hrdstru.len(22);
                                            hrdstru.typ(25);
                                            hrdstru.ed(lin.ed());
                                            hrdstru.ep(wnd.ep);
                                            hrdstru.pn(0, pointX[0]);
                                            hrdstru.pn(1, pointX[1]);
                                            int effect = MEvolvent.effect;
                                            // The record stores the dialog value minus one, with 0
                                            // kept as 0. The read-back at the end of this case
                                            // adds one, so a dialog value of 3 is stored as 2 and
                                            // shown as 3 again.
                                            hrdstru.effect(effect != 0 ? effect - 1 : effect);
                                            Setelem.setelem(qio.ltr, prostru, hrdstru, qio.bpar);
                                        } else {
                                            tukstru tukstru = new tukstru(Getparam.zero(ByteBuffer.allocate(22)), 0L);
                                            tukstru.len(22);
                                            tukstru.typ(15);
                                            tukstru.ed(lin.ed());
                                            tukstru.typl(lin.typl());
                                            tukstru.ep(wnd.ep);
                                            // sp 2 means only the second end matched and sets
                                            // begin. sp 3 means both ends matched and sets two. sp
                                            // 1 sets neither.
                                            if (sp == 2) {
                                                tukstru.begin(1);
                                            } else if (sp == 3) {
                                                tukstru.two(1);
                                            }
                                            tukstru.pn(0, pointX[0]);
                                            tukstru.pn(1, pointX[1]);
                                            // A fragment number one above the project's current
                                            // one is assigned to the new record.
                                            tukstru.frag(prostru.frag(prostru.frag() + 1));
                                            Setelem.setelem(qio.ltr, prostru, tukstru, qio.bpar);
                                            tukstru.b = null;
                                        }
                                    } else {
                                        lin.mark(graf.mark);
                                    }
                                }
                            }
                        }
                    }
                    // The dialog effect value is synced from the first type-25 record, one above
                    // the stored value.
                    if (EvProp == 6 && prostru != null) {
                        hrdstru hrdstru = null;
                        do {
                            hrdstru = Setelem.getnextelem(qio.ltr, prostru.apar(), hrdstru, qio.bpar);
                        } while ((hrdstru != null) && (hrdstru.typ() != 25));
                        if (hrdstru != null) {
                            MEvolvent.effect = hrdstru.effect() + 1;
                        }
                    }
                    qio.codired = 556;
                    qio.ired(qio.ltr, grafAdr, qio.bgrf);
                    qio.codired = 557;
                    qio.ired(qio.ltr, proAdr, qio.bpro);
                }
                break;
            }
        }
        Braromex.stepbug = 10100;
        qio.codired = 1556;
        qio.ired(qio.ltr, grafAdr, qio.bgrf);
        qio.codired = 1557;
        qio.ired(qio.ltr, proAdr, qio.bpro);
        // Types 1 and 8 invalidate as a segment, 2 as a circle, 3 and 4 as an arc, and 5 as a
        // polyline. Type 12 invalidates nothing but still continues. Any other type returns here,
        // skipping markyes and the copy to linked elements.
        switch (lin.typg()) {
            case 1:
            case 8:
                outwinlin(wnd, lin.xy());
                break;
            case 2:
                outwincir(wnd, cirstru.cirstru_(lin).xy());
                break;
            case 3:
            case 4:
                outwindug(wnd, dugstru.dugstru_(lin).xy(), dugstru.dugstru_(lin).typg());
                break;
            case 5:
                outwinpol(wnd, polstru.polstru_(lin));
                break;
            case 12:
                break;
            default:
                return;
        }

        Braromex.stepbug = 10101;
        // markyes is only ever set here, never cleared.
        if (lin.mark())
            graf.markyes = true;
        // mark, evol and work are copied to every element of the window's project that shares ed
        // with lin, lin included.
        if (lin.abris() || (lin.typg() == 12)) {
            prostru prostru = Setelem.getpro(wnd.ap);
            if (prostru == null)
                return;

            long ed = lin.ed();
            boolean mark = lin.mark();
            short evol = lin.evol();
            boolean work = lin.work();
            linstru other = null;
            do {
                other = Setelem.getnextelem(qio.ltr, prostru.agrf(), other, qio.bgrf);
                if (other == null)
                    break;
                if (other.ed() == ed) {
                    other.mark(mark);
                    other.evol(evol);
                    other.work(work);
                }
            } while (true);
            qio.codired = 558;
            qio.ired(qio.ltr, grafAdr, qio.bgrf);
        }
    }

}
