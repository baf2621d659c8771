package com.braromex.drawingwork;
import java.util.Locale;

public class ToolGraf
{
    /**
     * LineLength holds the ed of the line the dialog works on. It is compared with linstru.ed()
     * and reset to 0 when the dialog closes.
     */
    static int ObjectInfo;

    static long LineLength = 0L;

    /**
     * alen is the current length in drawing units. It is divided by the sheet scale only for
     * display.
     */
    static double alen = 0.0;

    // Change the length of a line chain, starting at the given line, by the given ratio.
    // The connected elements are turned to follow the new length and the nodal points
    // on the moved elements take the new coordinates.
    // Parameters:
    //   window - active window
    //   line   - selected line
    //   ratio  - ratio of the new length to the old one
    //   side   - selected end of the line
    static boolean changelen(wndproec window, linstru line, double ratio, int side) {

        long_ param2 = new long_();
        KOORD knp[][][] = new KOORD[2][][];		// массив координат
        long lineEds[][] = new long[2][];
        int kknp[][] = new int[2][];
        KOORD pp[] = Analitic.KOORD_(4);
        KOORD kp = new KOORD(), Ctr = new KOORD();
        long length_changes[] = {0, 0, 0, 0, 0}, ed, l;
        linstru link, world_poly;
        matstru mat_;
        prostru world = Setelem.getpro(window.ap);
        if (world == null) return false;           // проверка что текущий слой не NULL
        mat_ = new matstru();
        mat_.a[0] = ratio;   //матрица масштабирования
        mat_.b[1] = ratio;

        //сохранение идентификатора линии
        ed = line.ed();

        //сброс пометки
        ToolGraf.nomarkgraf(window, false, false);

        //получение первого элемента
        link = Setelem.getelemlin(qio.ltr, world.agrf(), ed, 0, qio.bgrf);
        if (link == null) return false;               // проверка что линия получена
        link.mark(true);                             // пометка линии
        // selSide is the end of the current element to store. For each chain's first element it is
        // always the side passed in.
        int selSide = side;
        long endMark = 0, nextEd = 0, startNode = 0;
        int icount = 1, i = 0;
        outer:
        for (; i < icount; ++i)
        {
            chain:
            for (; ; )
            {
                // k indexes the entry for this line in each of the three parallel arrays for chain
                // i.
                int k = (knp[i] = Analitic.reKOORD(knp[i])).length - 1;  //  обновление размера массива координат
                lineEds[i] = Getparam.reLong(lineEds[i], 1);//обновление размера массива идентификаторов линий
                l = link.ed();
                lineEds[i][k] = l;
                if (k == 0)
                    selSide = side;
                long tmp = savelem(link, knp[i][k], selSide, param2);

                if (k == 0) {
                    endMark = param2.ax;
                    // kp keeps the selected point of the first line. The inner joints are measured
                    // from it.
                    kp.copy(knp[i][0][1]); // сохраняем параметры выбранной точки
                    startNode = tmp;
                }
                (kknp[i] = Getparam.reInt(kknp[i]))[k] = selSide;	//обновление размера массива положений

                // A closed chain is detected when this element's node equals endMark, the node
                // saved from the first element. Then the inner joints are redistributed instead of
                // searching further.
                if (tmp == endMark) {           //если совпадают конечные точки, то всё подогнали
                    if (knp[i].length >= 3) { // Если количество элементов больше 2-х


                        KOORD dlr = new KOORD();

                        double a = Analitic.radius(kp, knp[i][0][0]);
                        a *= (1. - ratio);
                        // The first line's span times (1 - ratio) is spread over the knp[i].length
                        // - 2 inner joints. Example: span 100, ratio 0.8, four elements gives a =
                        // 20 and dl = 10.
                        double dl = a / (knp[i].length - 2);//определение интервала
                        double step = 0.;
                        // Joints are walked from the last one down to index 2, so joint j is
                        // shifted by dl * (length - j). With four elements, joint 3 moves 10 and
                        // joint 2 moves 20, the full a.
                        for (int j = knp[i].length - 1; j > 1; j--) {

                            step += 1.;

                            double agl = Math.atan2(knp[i][0][0].y - kp.y, knp[i][0][0].x - kp.x);
                            dlr.x = kp.x + Math.cos(agl) * (dl * step);
                            dlr.y = kp.y + (dl * step) * Math.sin(agl);
                            // Each joint keeps its distance to the first line's point 0 (r1) and
                            // to the second element's point (r2). Its new place is where the
                            // circle of radius r1 about point 0 meets the circle of radius r2
                            // about dlr.
                            double r1 = Analitic.radius(knp[i][0][0], knp[i][j][0]);
                            double r2 = Analitic.radius(knp[i][1][0], knp[i][j][0]);
                            int c1 = Analitic.ciRciR(knp[i][0][0], r1, dlr, r2, pp);
                            // With no intersection the joint is left where it is and the next one
                            // is tried. The same happens for more than two points.
                            if (c1 == 0) {
                                continue;
                            }
                            int kps = 0;            //номер действительной точки
                            // Of two intersections, the one nearer the joint's current position is
                            // taken, so it moves least.
                            if (c1 <= 2) {
                                if (c1 == 2)
                                    if (Analitic.radius(pp[0], knp[i][j][0]) > Analitic.radius(pp[1], knp[i][j][0]))
                                        kps = 1;
                            }
                            else continue;

                            double agl1 = Math.atan2(knp[i][j][0].y - knp[i][1][0].y, knp[i][j][0].x - knp[i][1][0].x);
                            double agl2 = Math.atan2(pp[kps].y - knp[i][0][0].y, pp[kps].x - knp[i][0][0].x) -
                                    Math.atan2(knp[i][j][0].y - knp[i][0][0].y, knp[i][j][0].x - knp[i][0][0].x);
                            // Высчитываем значения синуса и косинуса
                            double agc = Math.sin(agl2);
                            double ags = Math.cos(agl2);

                            matstru matr = new matstru();

                            // Записываем параметры матрицы поворота

                            double pnx = knp[i][0][0].x,
                                    pny = knp[i][0][0].y;
                            // agc holds the sine and ags the cosine. The c terms keep (pnx, pny)
                            // fixed when the matrix maps x' = a0*x + b0*y + c0, y' = a1*x + b1*y +
                            // c1. The rotation therefore turns elements j..end about the first
                            // line's point 0.
                            matr.a[1] = agc;
                            matr.b[0] = -agc;
                            matr.a[0] = matr.b[1] = ags;
                            matr.c[0] = -pnx * ags + pny * agc + pnx;
                            matr.c[1] = -pnx * agc - ags * pny + pny;
                            // The stored coordinates and the drawing element are both transformed,
                            // so later joints work from the updated positions.
                            for (int ii = j; ii < knp[i].length; ++ii) {

                                Analitic.fmat(knp[i][ii][0], matr, knp[i][ii][0]);
                                Analitic.fmat(knp[i][ii][1], matr, knp[i][ii][1]);
                                world_poly = Setelem.getelemlin(qio.ltr, world.agrf(), lineEds[i][ii], 0, qio.bgrf);
                                if (world_poly == null) return false;
                                ToolGraf.affelem(world, world_poly, matr);
                            }

                            // Высчитываем угол смещения
                            double agl3 = Math.atan2(pp[kps].y - dlr.y, pp[kps].x - dlr.x) - agl1;

                            // Высчитываем значения синуса и косинуса
                            agc = Math.sin(agl3);
                            ags = Math.cos(agl3);

                            // Записываем параметры матрицы поворота
                            matstru matr1 = new matstru();
                            pnx = knp[i][1][0].x;
                            pny = knp[i][1][0].y;
                            matr1.a[1] = agc;
                            matr1.b[0] = -agc;
                            matr1.a[0] = matr1.b[1] = ags;
                            // This matrix turns about the second element's point and then shifts
                            // that point onto dlr. Elements 1..j-1 follow the moved joint.
                            matr1.c[0] = -pnx * ags + pny * agc + dlr.x;
                            matr1.c[1] = -pnx * agc - pny * ags + dlr.y;

                            for (int z = 1; z < j; ++z) {

                                Analitic.fmat(knp[i][z][0], matr1, knp[i][z][0]);
                                Analitic.fmat(knp[i][z][1], matr1, knp[i][z][1]);
                                world_poly = Setelem.getelemlin(qio.ltr, world.agrf(), lineEds[i][z], 0, qio.bgrf);
                                if (world_poly == null) return false;
                                ToolGraf.affelem(world, world_poly, matr1);
                            }
                        }
                        // The selected line is fetched again, so the next chain, if any, starts
                        // from it.
                        link = Setelem.getelemlin(qio.ltr, world.agrf(), ed, 0, qio.bgrf);
                        if (i != icount - 1)
                            continue outer;
                    }
                    break;
                }

                // h stays -1 until a line meeting the start node is seen. Lines at the start node
                // do not stop the scan. The first sets h, and a second one adds a second chain.
                int h = -1; //признак нахождения такой точки
                search:
                for (link = null; ; ) {
                    link = Setelem.getnextelem(qio.ltr, world.agrf(), link, qio.bgrf);
                    if (link != null) {
                        // Lines already taken into a chain, typl 15, the line just stored and
                        // abris lines are never followed.
                        if (!link.mark())
                            if (link.typl() != 15)
                                if (link.ed() != l)
                                    if (!link.abris()) {
                                        ToolGraf.getpunkteli(link, length_changes);
                                        for (selSide = 0; selSide < 2; selSide++) {
                                            // если хоть с одним концом совпадает
                                            if (length_changes[selSide] == tmp) {  //записываем его эид

                                                nextEd = link.ed();
                                                if (i == 0 && tmp == startNode)
                                                    if (h >= 0) ++icount;
                                                if (i <= 0 && tmp == startNode) {
                                                    h = selSide;
                                                    break;
                                                }
                                                break search;
                                            }
                                        }
                                    }
                        continue;
                    }
                    // When the scan ends with no continuation at the start node, the chain is
                    // finished as it stands.
                    if (h < 0) break chain;
                    link = Setelem.getelemlin(qio.ltr, world.agrf(), nextEd, 0, qio.bgrf);
                    selSide = h;
                    break;
                }
                // Marking keeps a line from being picked up twice.
                if (link != null) link.mark(true);
            }
            break;
        }

        mat_ = new matstru();
        mat_.a[0] = ratio;   //матрица масштабирования
        mat_.b[1] = ratio;


        link = Setelem.getelemlin(qio.ltr, world.agrf(), lineEds[0][0], 0, qio.bgrf);
        if (link == null) return false;
        // The main line is scaled about its selected end, kknp[0][0].
        ToolGraf.scalelem(world, link, mat_, ratio, kknp[0][0]);      //сжатие главной линии
        for (i = 0; i < icount; i++)
        {
            for (int k = 1; k < knp[i].length; k++)
            {
                Setelem.getelemmbp(qio.ltr, world.ambp(), 12, 0, qio.bmbp);
                side = kknp[i][k];       //в каком конце находится текущая точка
                long iedstruk = lineEds[i][k];

                //определение типа объекта
                world_poly = Setelem.getelemlin(qio.ltr, world.agrf(), iedstruk, 0, qio.bgrf);
                if (world_poly == null) {
                    return false;
                }
                // Types 1 and 8 fall through to the end-point update below. Types 3, 4, 6, 12 and
                // 9 update their 3, 4 or 5 nodal points. Type 5 updates all vertices. Other types
                // move no points.
                switch (world_poly.typg()) {
                    case 1:
                    case 8:

                        break;

                    case 3:
                    case 4:
                    case 6:
                        dugstru dg = dugstru.dugstru_(world_poly);
                        for (int p = 0; p < 3; ++p) {
                            // The last element's far end is left in place, and the selected end of
                            // every element is never touched. Only the other nodal points take the
                            // element's new coordinates.
                            if ((k == knp[i].length - 1) && (p == (side ^ 1)))  //если не удаленный конец
                                continue;
                            if (p != side)  //если не выбраный конец
                            {
                                mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), dg.pi(p), 0, qio.bmbp);
                                if (poin != null) {
                                    poin.x(poin.xp(dg.xy(p).x()));
                                    poin.y(poin.yp(dg.xy(p).y()));
                                    ToolRNet.setnewnominal(world, poin.et(), true, false);
                                }
                            }
                        }
                        continue;

                    case 5:
                        polstru pol = polstru.polstru_(world_poly);
                        long proc = pol.ed();
                        for (; ; ) {
                            for (int p = 0; p < pol.np(); ++p) {
                                if ((k == knp[i].length - 1) && (p == ((side ^ 1) == 0 ? 0 : pol.np() - 1)))  //если не удаленный конец
                                    continue;
                                if (p == (side == 0 ? 0 : pol.np() - 1)) //если выбраный конец
                                {
                                    continue;
                                }
                                if (pol.t(p).et() != 0) {
                                    mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), pol.t(p).et(), 0, qio.bmbp);
                                    if (poin != null) {
                                        poin.x(poin.xp(pol.t(p).xy().x()));
                                        poin.y(poin.yp(pol.t(p).xy().y()));
                                        ToolRNet.setnewnominal(world, poin.et(), true, false);
                                    }
                                }
                            }

                            // For a polyline in parts, the walk goes on to the following element
                            // with the same ed.
                            if (pol.part()) {
                                for (; ; ) {
                                    pol = Setelem.getnextelem(qio.ltr, world.agrf(), pol, qio.bgrf);
                                    if (pol == null || pol.typg() == 5 &&
                                            pol.ed() == proc)
                                        break;
                                }
                                if (pol == null) break;
                                continue;
                            }
                            break;
                        }
                        continue;

                    case 12:
                        splstru spl = splstru.splstru_(world_poly);
                        for (int p = 0; p < 4; ++p) {
                            if ((k == knp[i].length - 1) && (p == (side ^ 1)))  //если не удаленный конец
                                continue;
                            if (p != side)  //если не выбраный конец
                            {
                                mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), spl.pi(p), 0, qio.bmbp);
                                if (poin != null) {
                                    poin.x(poin.xp(spl.xy(p).x()));
                                    poin.y(poin.yp(spl.xy(p).y()));
                                    ToolRNet.setnewnominal(world, poin.et(), true, false);
                                }
                            }
                        }
                        continue;

                    case 9:
                        darstru drt = darstru.darstru_(world_poly);
                        for (int p = 0; p < 5; ++p) {
                            if ((k == knp[i].length - 1) && (p == (side ^ 1)))  //если не удаленный конец
                                continue;
                            if (p != side)  //если не выбраный конец
                            {
                                mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), drt.pi(p), 0, qio.bmbp);
                                if (poin != null) {
                                    poin.x(poin.xp(drt.xy(p).x()));
                                    poin.y(poin.yp(drt.xy(p).y()));
                                    ToolRNet.setnewnominal(world, poin.et(), true, false);
                                }
                            }
                        }
                        continue;
                    default:
                        continue;
                }
                // For a two-point element only the end opposite the selected one moves, and not
                // for the last element.
                if (k != knp[i].length - 1) {
                    mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), world_poly.pi(side ^ 1), 0, qio.bmbp);
                    if (poin != null) {
                        poin.x(poin.xp(world_poly.xy(side ^ 1).x()));
                        poin.y(poin.yp(world_poly.xy(side ^ 1).y()));
                        ToolRNet.setnewnominal(world, poin.et(), true, false);
                    }
                }
            }
        }
        return true;
    }

    // Message handler for the dialog box which is used to change the line length

    static int MLineLen(
            HWND hdlg,
            int message,
            WPARAM wParam,
            LPARAM lParam
    ) {
        switch (message) {
            case 1:
            {
                char buf[] = new char[260], buf1[];
                long idpoint[] = new long[5];

                //проверка, что текущий слой
                wndproec window = ToolZoom.getwproactive();
                prostru world;
                if (window != null)
                    world = Setelem.getpro(window.ap);
                else world = null;

                if (world == null) {
                    Braromex.EndDialog(hdlg, 0);
                    return 1;
                }

                //запись заголовока
                Getparam.sprintf(buf, 0, R.string.MSTR1617, LineLength);
                graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_Title), buf);

                //запись длины
                buf1 = String.format(Locale.getDefault(), "%f %s" ,
                        alen / Getparam.Scale[qio.ltr.head.scale],
                        Braromex.mContext.getString(Getparam.tscalshot[qio.ltr.head.scale])).toCharArray();
                graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_LineLen), buf1);

                //пометка кнопки начала
                graf.CheckDlgButton(hdlg, R.id.IDC_ExtBeg, true);

                boolean error = false;

                //поиск линии
                linstru link = null;
                for (; ; ) {
                    link = Setelem.getnextelem(qio.ltr, world.agrf(), link, qio.bgrf);
                    if (link != null) {
                        // Only a line with no subo and not abris, whose ed equals LineLength, is
                        // edited.
                        if (link.abris() || link.subo() != 0 ||
                                link.ed() != LineLength) continue;
                        break;
                    }
                    else break;
                }
                if (link != null) {
                    if (link.typg() == 5) {
                        polstru pol = polstru.polstru_(link);
                        // A polyline in parts is refused. For a single part the ends are its first
                        // and last vertex.
                        if (!pol.part()) {
                            idpoint[0] = pol.t(0).et();
                            idpoint[1] = pol.t(pol.np() - 1).et();
                        }
                        else error = true;
                    }
                    else {
                        ToolGraf.getpunkteli(link, idpoint);
                    }
                    if (!error) {
                        int fixused = 0;
                        {
                            mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), idpoint[0], 0, qio.bmbp);
                            if (poin == null) error = true;
                            else {
                                // A fixed end must be the selected one. If both ends are fixed the
                                // line is refused. If only the end point is fixed, the selection
                                // is forced to the end button and the start button is disabled.
                                if (poin.fixSTP() || poin.bangle()) fixused = 1;
                                poin = Setelem.getelemmbp(qio.ltr, world.ambp(), idpoint[1], 0, qio.bmbp);
                                if (poin != null && (poin.fixSTP() || poin.bangle())) {
                                    if (fixused != 0) error = true;
                                    else {
                                        graf.CheckDlgButton(hdlg, R.id.IDC_ExtBeg, false);
                                        graf.CheckDlgButton(hdlg, R.id.IDC_ExtEnd, true);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ExtBeg), false);
                                    }
                                }
                                if (!error && fixused != 0)
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ExtEnd), false);
                                Newmbp.BegExtrem.ax = idpoint[0];
                                Newmbp.EndExtrem.ax = idpoint[1];
                            }
                        }
                    }

                    //вывод переменной
                    String tmp = Braromex.mContext.getString(R.string.IDC_ReflectVar) + " L!" + LineLength;
                    buf1 = tmp.toCharArray();
                    graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ReflectVar), buf1);
                }

                //перерисовка
                graf.InvalidateRect(window.hwnd, null, true);

                //error processing
                if (error) {
                    Braromex.EndDialog(hdlg, 0);
                    Newmbp.BegExtrem.ax = 0;
                    Newmbp.EndExtrem.ax = 0;
                    ComDgn.comdgn(R.string.MSTR1618);
                    return 1;
                }

                Sendstat.hitslip(1);
                return 1;
            }
            case 3:
            {
                int result;
                switch (wParam.LOWORD) {
                    case R.id.IDCANCEL:
                    case R.id.IDOK:
                        result = 1;
                        apply:
                        if (wParam.LOWORD == R.id.IDOK) {
                            char buf[] = new char[260];
                            double l;
                            double val;
                            int side;

                            //считывание заданной длины
                            graf.GetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_NewLen), buf, Getparam.sizeof(buf));
                            l = Analitic.fabs(Getparam.getfloat(buf));
                            // ratio = new length / current length. Example: 40 / 50 gives 0.8.
                            val = l / alen;

                            // The ratio is checked against 0 and 1 before any undo step is
                            // written. Leaving here skips the change but still runs the closing
                            // code below.
                            if (!Analitic.bcmp(val, 0.) || !Analitic.bcmp(val, 1.)) break apply;

                            // The undo step is saved before the line is changed, so the whole edit
                            // can be reverted.
                            Newpage.saveundon(true, R.string.PSTR1619, LineLength);

                            //получение текущей папки
                            wndproec window = ToolZoom.getwproactive();
                            prostru world;
                            if (window != null) world = Setelem.getpro(window.ap);
                            else world = null;
                            if (world == null) break apply;

                            //выбранная сторона
                            side = !graf.SendMessage(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ExtBeg), 22, null, null) ? 1 : 0;

                            //поиск линии
                            linstru link = null;
                            for (; ; ) {
                                link = Setelem.getnextelem(qio.ltr, world.agrf(), link, qio.bgrf);
                                if (link == null || !link.abris() && link.subo() == 0 &&
                                        link.ed() == LineLength) break;
                            }

                            if (link != null) {
                                // The record position is taken before changelen. The output
                                // variable is generated from that position.
                                long pos = qio.bgrf.a + link.m;
                                //change length
                                if (ToolGraf.changelen(window, link, val, side)) {

                                    //запись выходной переменной
                                    if (graf.SendMessage(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ReflectVar),
                                            22, null, null)) {
                                        //генерация идентификатора выходной переменной
                                        int ired = qio.ired(qio.ltr, pos, qio.bgrf);
                                        // The variable is only created when ired leaves qio.ie at
                                        // 0.
                                        if (qio.ie == 0) {
                                            linstru l2b =
                                                    new linstru(qio.bgrf.b, ired);
                                            String tmp = "L!" + l2b.ed();

                                            Model.genrefvar(true, tmp, l,
                                                    l2b.pi(side));
                                        }
                                    }

                                    //chart version
                                    if (world.arnt() == 0 || world.nobld()) Savepage.saveout();
                                    else {
                                        Menuexec.setmenugray(R.id.IDM_Chart);
                                        result = 2;
                                    }
                                }
                            }
                        }
                        break;
                    case R.id.IDC_ExtBeg:
                    case R.id.IDC_ExtEnd:
                    {
                        //переключение кнопки
                        int[] buttbegend = { R.id.IDC_ExtBeg, R.id.IDC_ExtEnd };
                        Getparam.setRadio(hdlg, buttbegend, wParam.LOWORD);
                        // Returning 0 keeps the dialog open while the end is switched.
                        return 0;
                    }
                    default:
                        return 0;
                }
                // OK and Cancel both end here, so the extremes, ObjectInfo and LineLength are
                // always cleared on close.
                Sendstat.hitslip(0);
                //завершение
                Braromex.EndDialog(hdlg, 1);
                Newmbp.BegExtrem.ax = 0;
                Newmbp.EndExtrem.ax = 0;
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool, R.id.IDM_ImgConDen), false);
                ToolGraf.ObjectInfo = 0;
                ToolGraf.LineLength = 0;             //очищение идентификатора линии
                //перерисовка
                wndproec window = ToolZoom.getwproactive();
                if (window != null)
                    graf.InvalidateRect(window.hwnd, null, true);
                return result;
            }
        }
        return 0;
    }

    // Command handler that starts the length change for the marked node of the active window.

    static boolean startkonlen() {
        wndproec window = ToolZoom.getwproactive();
        if (window == null) return false;       //проверка на текущую папку
        konstru kon = getmarkon(window);         //проверка на помеченную ноду
        // With no marked node, the start extreme is cleared before leaving.
        if (kon == null) {
            qio.shortmes(R.string.MSG_NoMarkKon);
            Newmbp.BegExtrem.ax = 0;
            freelem();
            return false;
        }
        return startkonlen(window, kon, MRouteLen.along);
    }

}
