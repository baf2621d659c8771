package com.braromex.drawingwork;

public class ToolGraf {
    static long akoninfo;
    static int typinfo;
    static final char[] coma = {',', ' '};
    static int typl = 1;

    static char[] namkont = new char[8];
    static long agrf = 0;
    static final int[] lstypL = {0, 1, 2, 3, 4, 5, 6, 15, 7, 9};

    static int KontInfo(HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        int tempL;
        HWND tempW;
        long aline;
        linstru line;
        konstru kon;
        prostru pro;
        frmstru frm;
        int frag;
        wndproec wnd;
        char[] buffer = new char[260 * 3];
        switch (message) {
            case 1: // инициализация диалога
                typinfo = 0; // по умолчанию,
                wnd = Setelem.getwprepro(Outproec.curpro);
                if (wnd == null) return 1; // нет активного проекта
                kon = getmarkon(wnd);
                if (kon != null) { // есть контур
                    // IDOK looks the contour up again by this absolute address and changes it only
                    // when the value is nonzero.
                    akoninfo = qio.bkon.a + kon.m;
                    Getparam.strcpy(buffer, R.string.MSTR378);
                    Getparam.strcat(buffer, new char[]{' ', 0});
                    sendkont(buffer, kon.typk(), kon.level(),
                            kon.ek(), kon.along());
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KontInfo), buffer);
                    if (kon.disr()) {
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KontDisrupt),
                                R.string.MSTR379);
                    }
                    if (kon.typk() == 4) Getparam.strcpy(buffer, R.string.MSTR380);
                    else Getparam.strcpy(buffer, R.string.MSTR381);
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NameTxt), buffer);
                    // Contour names hold 6 characters; slot 6 terminates them, and namkont keeps 8
                    // slots so the read of 8 characters in IDC_NamKont fits.
                    Getparam.memcpy(namkont, kon.nam(), 6);
                    namkont[6] = 0;
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NamKont), namkont);
                    tempW = ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine);
                    // The line type list stays enabled only for contours with typk 0; typinfo is 0
                    // here, so list position 0 is selected.
                    if (kon.typk() != 0) ContextMenu.EnableWindow(tempW, false);
                    else {
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_HeadText), R.string.MSTR386);
                        graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine), 26,
                                graf.MAKEWPARAM(typinfo, 0), null);
                    }
                } else { // нет выделенного контура
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KontInfo), R.string.MSTR387);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine), false);
                }
                pro = Setelem.getpro(wnd.ap);
                if (pro == null) return 1;
                // выделенный фрагмент
                for (line = null; (line = Setelem.getnextelem(qio.ltr, pro.agrf(), line,
                        qio.bgrf)) != null; ) {
                    // Only the first marked line that belongs to a fragment is reported. The
                    // return after it also skips the bar info below.
                    if (line.mark() && line.frag() != 0) {
                        for (frm = null; (frm = Setelem.getnextelem(qio.ltr, pro.apar(), frm,
                                qio.bpar)) != null; ) {
                            // Fragment descriptors are parameter elements of typ 4 or 43 with the
                            // same frag number as the line.
                            if ((frm.typ() != 4 && frm.typ() != 43) || frm.frag() != line.frag()) continue;
                            Getparam.sprintf(buffer, R.string.MSTR388, line.frag());
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NumFrag), buffer);
                            // окно проекта фрагмента
                            wndproec wpro;
                            // Finds the project window whose ep matches the fragment's epi. With
                            // none, initialisation stops here and the rest of the dialog stays
                            // unfilled.
                            for (wpro = Braromex.wpro; wpro != null && wpro.ep != frm.epi(); wpro = wpro.next) {
                            }
                            if (wpro == null) return 1;
                            prostru pro2 = Setelem.getpro(wpro.ap);
                            if (pro2 == null) return 1;
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_StrFrag1), R.string.MSTR389);
                            Getparam.namepro(pro2, buffer);
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NamFrag), buffer);
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_StrFrag2), R.string.MSTR390);
                            // признаки фрагмента
                            buffer[0] = 0;
                            if (frm.noshw()) {
                                Getparam.strcpy(buffer, R.string.MSTR391);
                            }
                            if (frm.cornom()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR392);
                            }
                            if (frm.nornet()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR393);
                            }
                            if (frm.nofix()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR394);
                                // A fragment with nofix or dinamins cannot be dissolved from this
                                // dialog.
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_UnFrag), false);
                            }
                            if (frm.dinamins()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR395);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_UnFrag), false);
                            }
                            if (frm.parins()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR396);
                                Getparam.strcat(buffer, R.string.MSTR397);
                                Getparam.catfloat(buffer, frm.zoom());
                                Getparam.strcat(buffer, R.string.MSTR398);
                                Getparam.catfloat(buffer, frm.corn());
                                if (frm.invers()) {
                                    Getparam.strcat(buffer, R.string.MSTR399);
                                }
                            }
                            // входные и выходные параметры
                            Getparam.strcat(buffer, R.string.MSTR1592);
                            // Each number is written at the current end of the text, e.g. inputs
                            // 1, 2, 5 give "1, 2, 5".
                            for (int i = 0; i < frm.ni(); i++) {
                                if (i != 0) Getparam.strcat(buffer, coma);
                                Getparam.sprintf(buffer, Getparam.strlen(buffer), "%d", frm.pi(i));
                            }
                            Getparam.strcat(buffer, R.string.MSTR1593);
                            for (int i = 0; i < frm.no(); i++) {
                                if (i != 0) Getparam.strcat(buffer, coma);
                                Getparam.sprintf(buffer, Getparam.strlen(buffer), "%d", frm.po(i));
                            }
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Param), buffer);
                            Outproec.NoUpdateWndProc = false;
                            return 1;
                        }
                    }
                }
                // брус выделенной линии
                for (linstru line2 = null; (line2 = Setelem.getnextelem(qio.ltr, pro.agrf(), line2,
                        qio.bgrf)) != null; ) {
                    if (!line2.mark()) continue;
                    brustru brus;
                    for (brus = null; (brus = Setelem.getnextelem(qio.ltr, pro.apar(), brus,
                            qio.bpar)) != null; ) {
                        // Takes the first parameter element whose frag equals the line's frag.
                        if (line2.frag() == brus.frag()) break;
                    }
                    if (brus != null) {
                        tempW = ContextMenu.GetDlgItem(hwnd, R.id.IDC_KontInfo);
                        // The bar text is appended to the contour info already shown. The extra 2
                        // covers the ", " separator, so sprintf writes after it.
                        graf.GetWindowText(tempW, buffer, Getparam.sizeof(buffer));
                        tempL = Getparam.strlen(buffer);
                        if (tempL > 0) {
                            Getparam.strcat(buffer, coma);
                            tempL += 2;
                        }
                        Getparam.sprintf(buffer, tempL, R.string.MSTR1609, brus.nbrus(), brus.ed());
                        Getparam.sprintf(buffer, Getparam.strlen(buffer), R.string.MSTR388, line2.frag());
                        graf.SetWindowText(tempW, buffer);
                        return 1;
                    }
                }
                return 1;
            case 3: // команда
                switch (wParam.LOWORD) {
                    case R.id.IDOK: // обработать
                        // Set for the whole processing step and cleared again on both the OK and
                        // Cancel paths.
                        Outproec.NoUpdateWndProc = true;
                        if (akoninfo != 0) { // и это контур
                            kon = konstru.konstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                            if (kon != null) {
                                kon.typl(typinfo);
                                kon.nam(namkont);
                            }
                        }
                        wnd = Setelem.getwprepro(Outproec.curpro);
                        pro = (wnd != null) ? Setelem.getpro(wnd.ap) : null;
                        if (pro != null) { // разбить фрагменты
                            if (graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_UnFrag),
                                    22, null, null))
                                for ( ; ; ) {
                                    for (line = null; (line = Setelem.getnextelem(qio.ltr, pro.agrf(), line,
                                            qio.bgrf)) != null; ) {
                                        if (line.mark() && (frag = line.frag()) != 0) {
                                            // удалить фрагмент
                                            for (linstru line2 = null; (line2 = Setelem.getnextelem(qio.ltr,
                                                    pro.agrf(), line2, qio.bgrf)) != null; ) {
                                                if (line2.frag() == frag) {
                                                    line2.frag(0);
                                                    line2.mark(graf.mark);
                                                }
                                            }
                                            for (frm = null; (frm = Setelem.getnextelem(qio.ltr, pro.apar(), frm,
                                                    qio.bpar)) != null; ) {
                                                if ((frm.typ() == 4 || frm.typ() == 43) && frm.frag() == frag) {
                                                    break;
                                                }
                                            }
                                            if (frm != null) {
                                                // Element addresses are the block base plus the
                                                // element offset m, in the same form as akoninfo.
                                                aline = qio.bpar.a + frm.m;
                                                Setelem.delelem(qio.ltr, pro, aline, qio.bpar);
                                            }
                                            break;
                                        }
                                    }
                                    // A null line means the scan finished without finding a
                                    // fragment, so the window is redrawn once here rather than
                                    // once per fragment.
                                    if (line == null) {
                                        if (wnd != null) {
                                            graf.InvalidateRect(wnd.hwnd, null, true);
                                        }
                                        break;
                                    }
                                }
                        }
                        Sendstat.hitslip(0);
                        Braromex.EndDialog(hwnd, 1);
                        Outproec.NoUpdateWndProc = false;
                        break;
                    case R.id.IDCANCEL: // завершить без обработки
                        Sendstat.hitslip(0);
                        Braromex.EndDialog(hwnd, 1);
                        Outproec.NoUpdateWndProc = false;
                        break;
                    case R.id.IDC_TypeLine:
                        tempL = lParam.LOWORD;
                        // Converts the list position into a line type code, e.g. position 7 gives
                        // 15 and position 8 gives 7. Positions outside 0..9 throw
                        // ArrayIndexOutOfBoundsException.
                        typinfo = lstypL[tempL];
                        break;
                    case R.id.IDC_NamKont: // нажали на имя контура
                        // The name is filled with '0', then read with at most 8 characters and cut
                        // to 6.
                        Getparam.memset(namkont, '0', namkont.length);
                        graf.GetWindowText(lParam.hwnd, namkont, 8);
                        namkont[6] = 0;
                        Getparam.delbel(6, namkont);
                        // With a non-empty name, a true result from getkontname and a known
                        // contour, the field is set back to the contour's stored name.
                        if (namkont[0] != 0 && MasterAp.getkontname(namkont, null, null)
                                && akoninfo != 0) { // вернуть имя выбранного контура
                            kon = konstru.konstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                            if (kon != null) {
                                Getparam.memcpy(namkont, kon.nam(), 6);
                                namkont[6] = 0;
                            }
                        }
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NamKont), namkont);
                        break;
                    // Unhandled commands return 0, and every handled one returns 1.
                    default:
                        return 0;
                }
                break;
            default:
                return 0;
        }
        return 1;
    }

    // первый свободный номер бруса
    static int getnumbrus(prostru pro) {
        int ibrus;
        brustru brus;
        // Returns the smallest positive number not used by any typ 8 element, e.g. 1, 2 and 4 in
        // use give 3.
        for (ibrus = 1; ; ibrus++) {
            for (brus = null; (brus = Setelem.getnextelem(qio.ltr, pro.apar(),
                    brus, qio.bpar)) != null; ) {
                if (brus.typ() == 8 && brus.nbrus() == ibrus) break;
            }
            if (brus == null) break; // номер не занят
        }
        // Reaching Integer.MAX_VALUE gives 0 instead.
        return (ibrus != Integer.MAX_VALUE) ? ibrus : 0;
    }

    /**
     * Fills pi with the carrier element references of the line's geometry and returns their count.
     * It returns 0 for types not listed or when pi is too short: at least 2 slots, 3 for types 3,
     * 4, 6 and 10, 4 for type 12, and 5 for type 9.
     */
    static int getpunkteli(linstru line, long[] pi) {
        int i, np = 0;
        if (pi == null || pi.length < 2) return 0;
        switch (line.typg()) {
            case 1:
                pi[0] = line.pi(np++);
                pi[1] = line.pi(np++);
                break;
            case 2:
                cirstru cir = cirstru.cirstru_(line);
                pi[0] = cir.pi(np++);
                pi[1] = cir.pi(np++);
                break;
            case 3:
            case 4:
            case 6:
            case 10:
                if (pi.length < 3) return 0;
                dugstru dug = dugstru.dugstru_(line);
                for (i = 0; i < 3; i++) pi[i] = dug.pi(i);
                np = 3;
                break;
            case 5:
                // For type 5 only the first and last vertex carriers are taken, read through
                // Newproec.pro.
                polstru pol = Analitic.getpart(Newproec.pro, line.ed(), line, false);
                pi[0] = pol.t(0).et();
                pi[1] = pol.t(pol.np() - 1).et();
                np = 2;
                break;
            case 8:
                disstru dis = disstru.disstru_(line);
                pi[0] = dis.pi(0);
                pi[1] = dis.pi(1);
                np = 2;
                break;
            case 9:
                if (pi.length < 5) return 0;
                darstru dar = darstru.darstru_(line);
                for (i = 0; i < 5; i++) pi[i] = dar.pi(i);
                np = 5;
                break;
            case 12:
                if (pi.length < 4) return 0;
                splstru spl = splstru.splstru_(line);
                for (i = 0; i < 4; i++) pi[i] = spl.pi(i);
                np = 4;
                break;
        }
        return np;
    }

    // есть ли у носителей линии элемент с признаком nobld
    static boolean veribrusmbp(prostru pro, linstru line) {
        long aelem;
        // Five slots, the most that getpunkteli writes.
        long[] pi = new long[5];
        // Type 5 checks the carrier of every vertex, not just the two ends that getpunkteli
        // returns.
        if (line.typg() != 5) {
            int np = getpunkteli(line, pi);
            if (np != 0) for (int i = 0; i < np; i++) { // носители
                if (pi[i] == 0) continue; // нет эл-та
                aelem = Setelem.getelem(qio.ltr, pro.ambp(), pi[i], 0, qio.bmbp);
                if (aelem != 0 && new mbpstru(qio.bmbp.b, aelem - qio.bmbp.a).nobld()) {
                    return true;
                }
            }
        } else {
            polstru pol = polstru.polstru_(line);
            for (int i = 0; i < pol.np(); i++) {
                if (pol.t(i).et() == 0) continue; // нет эл-та
                aelem = Setelem.getelem(qio.ltr, pro.ambp(), pol.t(i).et(), 0, qio.bmbp);
                if (aelem != 0 && new mbpstru(qio.bmbp.b, aelem - qio.bmbp.a).nobld()) {
                    return true;
                }
            }
        }
        return false;
    }

    // получить значение параметра элемента
    // mod=0-чтение из редактора,!=0-из таблицы
    // формируем новое с учетом ключа
    static void getparamvar(int mod, HWND hwnd, double_ nom) {
        int i;
        char[] buffer = new char[260];

        if (mod == 0) {
            // читаем из редактора
            graf.GetWindowText(hwnd, buffer, Getparam.sizeof(buffer));
            // Text after '{' is cut off. Without '{' the variable number is reset to 0.
            if ((i = Getparam.strchr(buffer, '{')) >= 0) // обрезаем
                buffer[i] = 0;
            else ToolRNet.nvar.i = 0; // переменная
            i = Getparam.strlen(buffer);
            // Text that is empty after delbel leaves nom and the window unchanged.
            if ((i = Getparam.delbel(i, buffer)) != 0) {
                nom.a = Analitic.fabs(Getparam.getnominal(buffer, null));
                Getparam.creatnominal(buffer, nom.a, 0, 0);
                Draftrnt.namevarcat(ToolRNet.nvar.i, buffer);
                graf.SetWindowText(hwnd, buffer);
            }
        } else {
            // читаем из таблицы
            if (MasterAp.lvar == null || MasterAp.lvar.beg == null)
                return;
            Getparam.strcpy(buffer, MasterAp.lvar.getstri(hwnd.index));
            long idata = MasterAp.lvar.getdata(hwnd.index);
            // When getvarnominal returns false, the nominal is parsed from the row text as an
            // absolute value.
            if (!ToolRNet.getvarnominal(buffer, new long_(idata), nom, null)) {
                nom.a = Analitic.fabs(Getparam.getnominal(buffer, null));
            }

            Getparam.creatnominal(buffer, nom.a, 0, 0);
            Draftrnt.namevarcat(ToolRNet.nvar.i, buffer);
            graf.SetWindowText(hwnd, buffer);
        }
    }

}
