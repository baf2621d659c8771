package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class ToApplet {

    static boolean AlwaysPlace;
    static boolean BackToDraft;
    static int indicate;

    /**
     * Set while the mouse is held near the arc centre; picks the sign of the snap radius.
     */
    static boolean oscil;
    static final int[] itypA = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10
    };

    /**
     * Index 0 is the default view set when the tool starts.
     */
    static final int[] iviewA_ISO = {
            0, 28, 1, 29, 2, 30, 3, 31, 4, 25, 26, 27, 12, 5, 9
    };

    /**
     * Rigid-move state shared across mouse moves; Ug holds angles and Rd distances of the two ends
     * from the mouse.
     */
    static boolean mctrl;
    static double[] Ug = new double[2];
    static double[] Rd = new double[2];


    /**
     * Shifts ends xyr(0) and xyr(1) off the segment point[0]-point[1] by r along a perpendicular
     * and moves the mouse by the same offset. The side depends on where the mouse lies relative to
     * point[2]. Without cenup the sign is reversed, and r comes from the distance to point[2]
     * instead of the fixed interval.
     */
    static void captcent(wndproec pwpro, rntstru pbanna, KOORD[] point, KOORD mouse) {
        double angleCaptan = Math.atan2(point[1].y - point[0].y, point[1].x - point[0].x);
        double dangle = Math.atan2(point[2].y - mouse.y, point[2].x - mouse.x) - angleCaptan;

        if (dangle < -Math.PI) {
            dangle = dangle + 2 * Math.PI;
        }

        double r;
        if (!pbanna.cenup()) {
            dangle = -dangle;
            r = Analitic.distance(point, point[2]);
        } else {
            r = Gost.regau(Gost.GOST_interval);
        }

        // Example: a segment along +x (angle 0) with dangle>0 gives angle -PI/2, so both ends and
        // the mouse move by -r in y.
        if (dangle > 0.0) {
            angleCaptan = angleCaptan - Math.PI / 2;
        } else {
            angleCaptan = angleCaptan + Math.PI / 2;
        }


        double acs = Math.cos(angleCaptan);
        double acn = Math.sin(angleCaptan);

        for (int i = 0; i < 2; i++) {
            pbanna.xyr(i).x((float) (point[i].x + r * acs));
            pbanna.xyr(i).y((float) ((point[i].y) + r * acn));
        }

        mouse.x = mouse.x + acs * r;
        mouse.y = mouse.y + acn * r;
        setposmouse(pwpro, mouse);
    }

    /**
     * Drags the captured dimension to window point (x,y). Only typg 1 (linear) and 3 (arc) change
     * geometry; any other type is only marked and repainted.
     */
    static void movernt(wndproec pwproApl, int x, int y) {
        KOORD pmouse = new KOORD();
        KOORD[] borrow = {pmouse};
        KOORD[] board = new KOORD[3];
        Analitic.KOORD_(board);
        KOORD[] boardRntOld = new KOORD[2];
        Analitic.KOORD_(boardRntOld);
        KOORD[] boardRnt = new KOORD[2];
        Analitic.KOORD_(boardRnt);
        double r;
        RECT rc = new RECT();


        // The axis cursor follows any captured projection or dimension before the type-specific
        // move. A captured projection takes precedence over a dimension.
        if ((graf.amarkapp != 0) || (graf.amarkrnt != 0)) {  // захватывали проекцию или размер - двигаем координатную ось
            moveaxisapp(pwproApl, x, y, true);
        }


        if (graf.amarkapp != 0) {
            mctrl = false;
            moveapp(pwproApl, x, y);
            return;
        }
        if (graf.amarkrnt == 0) {
            return;
        }


        qio.codired = 119;
        int limited = qio.ired(qio.ltr, graf.amarkrnt, qio.brnt);
        // A failed record read leaves the dimension unchanged and nothing is repainted.
        if (qio.ie != 0) {
            return;
        }
        rntstru pbanna = new rntstru(qio.brnt.b, limited);
        Analitic.kordWM(pwproApl, x, y, pmouse);

        // board[2] holds the third point, the centre used by both the linear and the arc cases.
        for (int i = 0; i < 3; i++) {
            board[i].x = pbanna.xyr(i).x();
            board[i].y = pbanna.xyr(i).y();
        }


        switch (pbanna.typg()) {

            case 1:
                Analitic.gtl(boardRntOld, board);

                if (pbanna.cenup()){    // захватывали центр мышой для брейка края размера
                    if (graf.rdrag){


                        // Rotates the capture points about board[2] towards the mouse, keeping the
                        // radius of board[0]. The second end is placed diametrically opposite,
                        // except for typ 1 and 5.
                        double alphad = Math.atan2(pmouse.y - board[2].y, pmouse.x-board[2].x);
                        r = Analitic.radius(board[0], board[2]);
                        double fx = Math.cos(alphad);
                        double fy = Math.sin(alphad);

                        pbanna.xy1(1).x((float) (board[2].x + r * fx)); // центр
                        pbanna.xy1(0).x(pbanna.xy1(1).x()); // здесь какая точка не важно, т.к. это переменная захвата
                        pbanna.xyr(0).x(pbanna.xy1(0).x());
                        pbanna.xy1(1).y((float) (board[2].y + r * fy)); // центр
                        pbanna.xy1(0).y(pbanna.xy1(1).y()); // здесь какая точка не важно, т.к. это переменная захвата
                        pbanna.xyr(0).y(pbanna.xy1(0).y());

                        if ((pbanna.typ() != 1) && (pbanna.typ() != 5)) {

                            pbanna.xy2(1).x((float) (board[2].x - r * fx)); // центр
                            pbanna.xy2(0).x(pbanna.xy2(1).x()); // здесь какая точка не важно, т.к. это переменная захвата
                            pbanna.xyr(1).x(pbanna.xy2(0).x());
                            pbanna.xy2(1).y((float) (board[2].y - r * fy)); // центр
                            pbanna.xy2(0).y(pbanna.xy2(1).y()); // здесь какая точка не важно, т.к. это переменная захвата
                            pbanna.xyr(1).y(pbanna.xy2(0).y());

                        }

                    }else{

                    // A zero distance leaves the centre and the drag flags untouched.
                    if (Analitic.dcmp(Analitic.distance(board, pmouse), 0) != 0) {
                        // изменим центр
                        captcent(pwproApl, pbanna, board, pmouse);
                        pbanna.cenup(false);
                        graf.rdrag = false;
                    }
                }

                    for (int i = 0; i < 2; i++) { // контрольные точки пересчитать
                        board[i].x = pbanna.xyr(i).x();
                        board[i].y = pbanna.xyr(i).y();
                    }


                    Analitic.gtl(boardRnt, board);

                }else{


                // A negative key state means the left button is held.
                if (Braromex.GetAsyncKeyState(1) >= 0) {  // левая кнопка не нажата

                    mctrl = false;

                } else
                {                       // нажата левая кнопка
                    // The rigid move applies only while both capture pairs coincide
                    // (xy1(0)==xy1(1) and xy2(0)==xy2(1)).
                    if ((Analitic.dcmp(pbanna.xy1(0).x(), pbanna.xy1(1).x()) == 0) && (Analitic.dcmp(pbanna.xy1(0).y(), pbanna.xy1(1).y()) == 0) && (Analitic.dcmp(pbanna.xy2(0).x(), pbanna.xy2(1).x()) == 0) && (Analitic.dcmp(pbanna.xy2(0).y(), pbanna.xy2(1).y()) == 0)) {
                        Sendstat.setmsgctrl(2);
                            // The first pressed call stores each end's angle and distance from the
                            // mouse in Ug/Rd. Later calls rebuild the ends from them, so the whole
                            // dimension follows the mouse rigidly until mctrl is cleared.
                            if (!mctrl) {
                                for (int i = 0; i < 2; i++) {
                                    Ug[i] = Math.atan2(board[i].y - pmouse.y, board[i].x - pmouse.x);
                                    Rd[i] = Analitic.radius(board[i], pmouse);
                                }
                                mctrl = true;
                            } else {
                                for (int i = 0; i < 2; i++) {
                                    pbanna.xyr(i).x((float) (pmouse.x + Rd[i] * Math.cos(Ug[i])));
                                    pbanna.xyr(i).y((float) (pmouse.y + Rd[i] * Math.sin(Ug[i])));
                                }
                            }
                            // Leaves the switch, so the rigid move skips the projection onto the
                            // mouse line below.
                            break;

                    } else {
                        Sendstat.setmsgctrl(3);
                        mctrl = false;
                    }

                }


                // The slope form needs a non-vertical segment. A vertical one only takes the mouse
                // x, and a horizontal one only the mouse y, so the dimension line always passes
                // through the mouse.
                if (Analitic.dcmp(board[1].x, board[0].x) != 0) {
                    double Tangle = (board[1].y - board[0].y) / (board[1].x - board[0].x);
                    double shift = pmouse.y - pmouse.x * Tangle;

                    if (Analitic.dcmp(board[1].y, board[0].y) != 0) { // отрезок не горизонтальный

                        double Pguide = -1 / Tangle;
                        // Intersection of the perpendicular through xy1(0) with the line through
                        // the mouse parallel to the segment. Example: Tangle=1 and mouse (0,2)
                        // give shift=2; xy1(0)=(4,0) gives Pguide=-1, x0=(0+4-2)/(1+1)=1, y=3.
                        double x0 = (pbanna.xy1(0).y() - pbanna.xy1(0).x() * Pguide - shift) / (Tangle - Pguide);
                        pbanna.xyr(0).x((float) x0);
                        pbanna.xyr(0).y((float) (x0 * Tangle + shift));
                        double x1 = (pbanna.xy2(0).y() - Pguide * pbanna.xy2(0).x() - shift) / (Tangle - Pguide);
                        pbanna.xyr(1).x((float) x1);
                        pbanna.xyr(1).y((float) (Tangle * x1 + shift));
                    } else {

                        pbanna.xyr(1).y((float) (Tangle * pmouse.x + shift));
                        pbanna.xyr(0).y(pbanna.xyr(1).y());
                    }
                } else {

                    pbanna.xyr(1).x((float) pmouse.x);
                    pbanna.xyr(0).x(pbanna.xyr(1).x());
                }

                for (int i = 0; i < 2; i++) {
                    board[i].x = pbanna.xyr(i).x();
                    board[i].y = pbanna.xyr(i).y();
                }

                Analitic.gtl(boardRnt, board);


                if (pbanna.centr()) {                                             //если центр попал в границы мыши, то делаем захват с обратной стороны

                    r = Analitic.distance(board, board[2]);
                    // Only a centre closer than the horn size switches to capture from the
                    // opposite side, and only for typ 1, 2 and 5.
                    if (Analitic.dcmp(r, Gost.regau(Gost.GOST_horn)) < 0) {
                        if ((pbanna.typ() == 1) || (pbanna.typ() == 2) || (pbanna.typ() == 5)) {
                            if (Draftrnt.rotdrag(pwproApl, pbanna, borrow, true)) {
                                captcent(pwproApl, pbanna, board, pmouse);
                                pbanna.cenup(true);
                                graf.rdrag = true;
                            }
                        }


                        for (int i = 0; i < 2; i++) {
                            board[i].x = pbanna.xyr(i).x();
                            board[i].y = pbanna.xyr(i).y();
                        }

                        Analitic.gtl(boardRnt, board);

                    }
                }
            }
                break;

            case 3:                                            // дуга


                Analitic.gtd(boardRntOld, board, 3);

                double r0 = Analitic.radius(board[0], board[2]);
                r = Analitic.radius(pmouse, board[2]);
                if (r < Gost.regau(12.0)) {

                    // прижимаем мышку к радиусу
                    r = -Gost.regau(Gost.GOST_horn + 12);
                    if (oscil == true) {
                        r = -r;
                    }
                    oscil = true;


                    pmouse.x = (pmouse.x - board[2].x) * r / r0 + board[2].x;
                    pmouse.y = (pmouse.y - board[2].y) * r / r0 + board[2].y;
                    setposmouse(pwproApl, pmouse);

                } else {

                    oscil = false;
                }

                for (int i = 0; i < 2; i++) {
                    // Scaling by r/r0 along the ray from board[2] puts the end at distance |r|, on
                    // the opposite side when r is negative. Example: centre (0,0), end (10,0),
                    // r0=10, r=15 gives (15,0).
                    pbanna.xyr(i).x((float) ((board[i].x - board[2].x) * r / r0 + board[2].x));
                    pbanna.xyr(i).y((float) ((board[i].y - board[2].y) * r / r0 + board[2].y));
                    // From the second pass on, r0 is the radius of board[1], so each end is scaled
                    // by its own radius and both ends land at |r| from the centre.
                    r0 = Analitic.radius(board[1], board[2]);
                }
                for (int i = 0; i < 3; i++) {
                    board[i].x = pbanna.xyr(i).x();
                    board[i].y = pbanna.xyr(i).y();
                }

                Analitic.gtd(boardRnt, board, 3);

                break;

        }


        pbanna.inst(true);
        pbanna.movtxr(false);
        // Merges the old and new bounds into boardRntOld, so the repaint covers both the erased
        // and the new position.
        Analitic.calcgab(boardRntOld, boardRnt);                                    // первый прогон - для прорисовки

        // The rigid move also repaints the box spanned by the two capture points.
        if (mctrl) {
            boardRnt[0].x = Math.min(pbanna.xy1(0).x(), pbanna.xy2(0).x());
            boardRnt[0].y = Math.min(pbanna.xy1(0).y(), pbanna.xy2(0).y());
            boardRnt[1].x = Math.max(pbanna.xy1(0).x(), pbanna.xy2(0).x());
            boardRnt[1].y = Math.max(pbanna.xy1(0).y(), pbanna.xy2(0).y());
            Analitic.calcgab(boardRntOld, boardRnt);
        }


        // вывод
        r = Gost.regau(Gost.GOST_protub);


        rc.left = Analitic.kordx(pwproApl, boardRntOld[0].x - r);  // left
        // The +1 keeps the last column and row of the bounds inside the invalidated rectangle.
        rc.right = Analitic.kordx(pwproApl, boardRntOld[1].x + r) + 1.0f;  // правая сторона прямоугольника
        rc.top = Analitic.kordy(pwproApl, boardRntOld[0].y - r); // верхняя граница
        rc.bottom = Analitic.kordy(pwproApl, boardRntOld[1].y + r)+1.0f; // нижняя граница
        graf.InvalidateRect(pwproApl.hwnd, rc, true);


    }

    /**
     * Copies each element's current position into xp/yp, redraws it, and marks the projection
     * ready. A projection that cannot be read stops the walk over the remaining windows; cut-out
     * projections are skipped.
     */
    static void readyproec() {              // помечает доступные для размещения проекции


qio.EnterCriticalSection(qio.CritEvent);


        for (wndproec pwpro = Braromex.wpro; pwpro != null; pwpro = pwpro.next) {
            prostru prostru = Setelem.getpro(pwpro.ap);
            if (prostru == null) break;
            if (prostru.disr()) {
                continue;           // вырезанная
            }
            mbpstru pmbp = null;
            while (true) {
                pmbp = Setelem.getnextelem(qio.ltr, prostru.ambp(), pmbp, qio.bmbp);
                if (pmbp == null) break;    // конец всех тушек
                pmbp.xp(pmbp.x());
                pmbp.yp(pmbp.y());
                Newmbp.auxmovmbp(prostru, pmbp, false);                // прорисовать
            }
            prostru.ready(true);                                    // признак что готовая проекция
        }
qio.LeaveCriticalSection(qio.CritEvent);


    }

    /**
     * Only markarr 1 or 2 select an arrow end (xyr(0) or xyr(1)). The repaint square spans one
     * unit more than the arrow length on each side.
     */
    static void invalidatearr(wndproec pwpro, rntstru pbanna) {


        RECT rc = new RECT();


        if (graf.markarr == 0) return;

        if (graf.markarr > 2) {
            return;
        }

        double x = pbanna.xyr(graf.markarr - 1).x();
        double y = pbanna.xyr(graf.markarr - 1).y();
        double r = Gost.regau(Gost.GOST_Larrow + 1.0);


        rc.left = (long) Analitic.kordx(pwpro, (x - r));
        rc.top = (long) Analitic.kordy(pwpro, (y - r));
        rc.right = (long) Analitic.kordx(pwpro, (x + r));
        rc.bottom = (long) Analitic.kordy(pwpro, (y + r));

        graf.InvalidateRect(pwpro.hwnd, rc, true);
    }
        /**
         * The markers are cleared even when pwproc is null, but a failed record read returns
         * before they are cleared.
         */
        static void nomarkapp(wndproec pwproc) {               // подсвечена была точка у размера (тип размера)

        if (pwproc != null)
            if ((graf.markarr != 0) && (graf.amarkrnt != 0)) {

                qio.codired = 120;
                int limited = qio.ired(qio.ltr, graf.amarkrnt, qio.brnt);
                if (qio.ie != 0) return;
                rntstru pbanna = new rntstru(qio.brnt.b, limited);
                invalidatearr(pwproc, pbanna);
            }
            graf.amarkrnt = 0;
            graf.markarr = 0;
            graf.mark = false;
    }

    static boolean ToolApplet(HWND hwnd, int msg, WPARAM wParam, LPARAM lParam) {

        KOORD[] pKoord = new KOORD[2];
        Analitic.KOORD_(pKoord);
        prostru prostru;

        qio.ie = 0;

        switch (msg) {
            case 3:

                wndproec actwpro = Setelem.getwprepro(Outproec.curpro);                      // текущая проекция

                if (actwpro == null) {                     //нет текущей проекции
                    return false;
                }

                // Selections that reach the shared tail below via break reset the markers and the
                // probe keys. Returning directly skips that tail.
                switch (wParam.LOWORD) {


                    // The chosen indication is applied to an arrow only later, when IDM_OK is
                    // handled.
                    case R.id.IDC_Indicat0:
                        indicate = 0;
                        TipList.clrindicate(R.id.IDC_Indicat0);
                        return false;

                    case R.id.IDC_Indicat1:
                        indicate = 1;
                        TipList.clrindicate(R.id.IDC_Indicat1);
                        return false;

                    case R.id.IDC_Indicat2:
                        indicate = 2;
                        TipList.clrindicate(R.id.IDC_Indicat2);
                        return false;

                    case R.id.IDC_Indicat3:
                        indicate = 3;
                        TipList.clrindicate(R.id.IDC_Indicat3);
                        return false;


                    case R.id.IDM_Rework:


                        AlwaysPlace = true;
                        appletrework();
                        return true;

                    case R.id.IDM_ShowVar:
                        qio.ltr.head.ShowVar = graf.SendMessage(ContextMenu.GetDlgItem(null, msg), 22, null, null);
                        Newproec.redisplayall(false);
                        return true;
                    case R.id.IDM_Ready:
                        readyproec();
                        return true;
                    case R.id.IDM_SherAll:
                        moveaxisapp(actwpro, 0, 0, false);  // скрыть курсор

                        Draftrnt.enablechantypA(hwnd, false);
                        graf.amarkapp = 0;
                        graf.amarkgraf = 0;
                        MasterAp.CopyApp = 0; /* для копирования - запомнить */
                        Sendstat.setprobkey(2, false); /* вывод клав шерохов  */


qio.EnterCriticalSection(qio.CritEvent);


                        headspc ph = qio.ltr.head;


                        qio.codired = 502;
                        qio.ired(qio.ltr, 0, qio.bbin);
                        // A zero result means no surface-mark element exists yet, so a 36-byte
                        // record of type 5 is created. The text height index is one higher outside
                        // ISO.
                        long shest = Setelem.getelem(qio.ltr, ph.ains, 0xFFFF, 0, qio.bbin);
                        if (qio.ie == 0)
                            if (shest == 0) {
                                qio.codired = 503;
                                qio.ired(qio.ltr, 0, qio.bapp);

                                // The record length set below must match this buffer size.
                                shestru pshest = new shestru(Getparam.zero(ByteBuffer.allocate(36)), 0);


                                pshest.len(36);
                                pshest.er(65535L);
                                pshest.typ(5);   // код Шерохи
                                pshest.typf(false);

                               pshest.ital(true);  // выделен курсивом
                               pshest.hitxt(TextFont.DefHInd + (qio.isISO() ? 0 : 1));


                                Setelem.setelem(qio.ltr, ph, pshest, qio.bbin);
                                if (qio.ie == 0) {
                                    qio.codired = 504;
                                    qio.ired(qio.ltr, 0, qio.bbin);
                                    qio.codired = 505;
                                    qio.ired(qio.ltr, 0, qio.bapp);
                                }

                            } else {
                                qio.codired = 505;
                                qio.ired(qio.ltr, 0, qio.bapp);

                            }

qio.LeaveCriticalSection(qio.CritEvent);


                        return true;

                    case R.id.IDM_MoveRnt:                    // рисуем размеры
                    case R.id.IDM_Remark:                    // обрабатываем примечание
                    case R.id.IDM_Shtrich:                    // обрабатываем штрих-пунктирную линию
                    case R.id.IDM_Sheroh:                    // обрабатываем шерохи
                    case R.id.IDM_Dopusk:                    // обрабатываем допуски
                    case R.id.IDM_Section:                    // обрабатываем знаки для полей
                    case R.id.IDM_Inscript:                // обрабатываем надписи


                        MasterAp.CopyApp = 0;      /* для копирования - запомнить */
                        MasterAp.setcurmapp();
                        graf.amarkapp = 0;
                        graf.amarkgraf = 0;
                        Sendstat.setprobkey(2, false); /* вывод клав шерохов  */
                        break;



                    case R.id.IDM_ChantypA:         // смена начертачия стрелки

                        // Always true here; the arrow-style controls are enabled and the shared
                        // tail runs.
                        if (wParam.LOWORD == R.id.IDM_ChantypA) {

                            moveaxisapp(actwpro, 0, 0, false);    // курсор погашен
                            Draftrnt.enablechantypA(hwnd, true);
                        }
                        break;


                    case R.id.IDM_OK:

                            // With no arrow marked there is nothing to replace.
                            if (graf.markarr == 0) return true;
                            rntstru pbanna;
                qio.EnterCriticalSection(qio.CritEvent);

                            if (graf.amarkrnt != 0) {
                                qio.codired = 121;
                                int limited = qio.ired(qio.ltr, graf.amarkrnt, qio.brnt);

                                if (qio.ie == 0) {

                                pbanna = new rntstru(qio.brnt.b, limited);
                                actwpro = Setelem.getwprepro(Outproec.curpro);                      // текущая проекция
                                if (actwpro != null) {
                                    prostru = Setelem.getpro(actwpro.ap);


                                    // markarr 1 replaces the first arrow and 2 the second. The
                                    // view is written only in ISO mode.
                                    if (graf.markarr == 1) {                       // заменить 1-ую стрелку

                                        pbanna.typa1(graf.typA);
                                        pbanna.indication1(indicate);
                                        if (qio.ltr.head.ISO) {
                                            pbanna.view1(graf.viewA);
                                        }


                                    }
                                    if (graf.markarr == 2) {                       // заменить 2-ую стрелку

                                        pbanna.typa2(graf.typA);
                                        pbanna.indication2(indicate);
                                        if (qio.ltr.head.ISO) {
                                            pbanna.view2(graf.viewA);
                                        }


                                    }
                                    if (graf.markarr != 0) {
                                        pbanna.inst(true);
                                    }


                                    if (pbanna.typ() == 6) {
                                        pbanna.movtxr(false);

                                    }

                                    appletwpro(actwpro, prostru, false);
                                }
                                }
                            } else if (graf.amarkapp != 0) {                      // изменяем размер примечаний
                                qio.codired = 122;
                                int limited = qio.ired(qio.ltr, graf.amarkapp, qio.bapp);
                                if (qio.ie == 0) {
                                remstru premst = new remstru(qio.bapp.b, limited);
                                // Only notes of typ 1 take the arrow style; the repaint square has
                                // half-size protub+1 around their first point.
                                if (premst.typ() == 1) {
                                    actwpro = Setelem.getwprepro(Outproec.curpro);                      // текущая проекция
                                    if (actwpro != null) {
                                        premst.typa(graf.typA);
                                        double x = Gost.regau(Gost.GOST_protub) + 1.0;                   /* квадрат прорисовки */


                                        pKoord[0].x = premst.xyr(0).x() - x;
                                        pKoord[0].y = premst.xyr(0).y() - x;
                                        pKoord[1].x = premst.xyr(0).x() + x;
                                        pKoord[1].y = premst.xyr(0).y() + x;
                                        invalidgab(actwpro, pKoord);
                                    }

                                }
                                }
                            }
qio.LeaveCriticalSection(qio.CritEvent);


                            return true;

                    default:
                        return false;

                }


                // Common tail for the drawing selections: remembers the choice, hides the cursor
                // and clears any marked arrow.
                graf.checkrnt = wParam.LOWORD;

                checkToApplet(graf.checkrnt);
                moveaxisapp(actwpro, 0, 0, false);    // скрыть курсор
                Draftrnt.enablechantypA(hwnd, true);
                nomarkapp(actwpro);
                if (graf.checkrnt == R.id.IDM_MoveRnt) {
                    Sendstat.setprobkey(1, true);
                } else {
                    Sendstat.setprobkey(1, false);
                }

                return false;

            case 1:
                mctrl = false;
                actwpro = ToolZoom.getwproactive();                      // текущая проекция
                if (actwpro == null) return true;

                        graf.CheckDlgButton(hwnd, R.id.IDM_MoveRnt, true);
                        if (qio.ltr.head.ShowVar) {
                            graf.CheckDlgButton(hwnd,  R.id.IDM_ShowVar, true);
                        }

                        Draftrnt.enablechantypA(hwnd, false);
                        // Each start of the tool resets the arrow type and view to the first table
                        // entries.
                        graf.typA = itypA[0];
                        graf.viewA = iviewA_ISO[0];
                        graf.checkrnt = R.id.IDM_MoveRnt;                                    // если спрыгнем потом перейдем на перемещение размера
                        Braromex.tool_option = R.id.IDM_MoveRnt;
                        Sendstat.setprobkey(1, true); /* вывод клав стрелок */
                        appletbuild();


                        if (qio.ltr.head.readyp) {
                            readyproec();
                        }
                        ContextMenu.setstatusmenuTool();
                        // The switch back to the draft tool is posted only once, then the flag is
                        // cleared.
                        if (BackToDraft) {
                            BackToDraft = false;
                            graf.PostMessage(null, 3, graf.MAKEWPARAM(R.id.IDM_Draft, 0), null);
                          Menuexec.setstatbut(R.id.IDM_Draft); // поправить кнопку на черновик
                        }

                        return true;

            case 22:
                actwpro = ToolZoom.getwproactive();                      // текущая проекция
                if (actwpro != null) {
                    moveaxisapp(actwpro, 0, 0, false);    // курсор погашен  на время пока окно не переключится

                }
                return true;


        }
        return false;
    }

    /**
     * Types 3 and 4 map to the arc group (3); every other type maps to the linear group (1),
     * matching the cases handled in movernt.
     */
    static short typgrafrnt(short TypG) {
        switch (TypG) {
            case 3:
            case 4:
                return 3;
            default:
                break;

        }
        return 1;
    }

}
