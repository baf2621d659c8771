/*
 * Shows the projections of the open drawing laid out on sheets, and lets the user drag them, pan,
 * scroll, zoom and switch sheets. setwinassembly creates the window and sends WM_CREATE itself.
 * WM_CREATE puts one copy of each projection window in a chain behind the sheet window wprAss,
 * then places the copies and sizes the sheet. On a press, getwprgrad marks one copy and the grab
 * point goes into pick. Each move with flag 8 then calls fixproass, and the release calls it with
 * drop, which stores the offset in the projection record. Painting draws the sheet first, then
 * every copy that belongs to the current sheet.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Окно сборки (этап 6): проекции размещаются на листах с форматом, основной надписью и
 * штриховкой. wprAss - лист (hwnd = Braromex.hWndAss), за ним через next идут копии окон
 * проекций; xyA копии - смещение проекции на листе, в единицах чертежа.
 */
public class Assembly {
    /**
     * Null before WM_CREATE and after WM_DESTROY, so every handler and helper returns early on
     * null.
     */
    static wndproec wprAss;
    static boolean NoMouseMove; // длительная операция: мышь и прокрутка не обрабатываются
    static boolean NoUpdateAss; // идет штриховка листов
    static int selectfild;      // ef поля основной надписи под касанием, 0 - нет
    static boolean selectpro;   // проекция взята и следует за пальцем
    /**
     * Точка касания на листе, пока ToAssem.draftformat ищет поле под ней; иначе null.
     */
    static KOORD tapfild;
    /**
     * Set on a press and kept while selectpro is true; fixproass with centre overwrites it with
     * the middle of the projection's bounds.
     */
    private static final KOORD pick = new KOORD(); // точка взятия в координатах проекции

    /*--------------Оконная функция листа----------------------*/
    static int WndProcAssem(HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        // Scratch points that hold screen positions converted to drawing coordinates by
        // Analitic.kordWM.
        KOORD p1 = new KOORD(), p2 = new KOORD();
        try {
            switch (message) {
                case kedr.WM_CREATE: // создание окна
                {
                    headspc head = qio.ltr.head;
                    wprAss = new wndproec();
                    wprAss.hwnd = hwnd;
                    wprAss.nosketch = true;
                    wprAss.resx = Braromex.dpmx / 10.0;
                    wprAss.resy = Braromex.dpmy / 10.0;
                    wprAss.zoom = Braromex.zoom;
                    // The pixel resolution is multiplied by both the global zoom and the header's
                    // scale mashtab; every copy takes these factors at paint time.
                    wprAss.zmx = wprAss.resx * Braromex.zoom * head.mashtab;
                    wprAss.zmy = wprAss.resy * Braromex.zoom * head.mashtab;
                    wprAss.cxy[0] = hwnd.xv1 - hwnd.xv;
                    wprAss.cxy[1] = hwnd.yv1 - hwnd.yv;
                    // The header, sheet and projection records in qio's buffers are changed only
                    // inside CritEvent; paint and sheet selection use the same lock.
                    qio.EnterCriticalSection(qio.CritEvent);
                    // Первый лист: текущий (mark), номер 1
                    if (head.apag == 0) {
                        listpage list = new listpage(Getparam.littleEndian(ByteBuffer.allocate(22)), 0);
                        list.len(22);
                        list.format(head.format);
                        list.orient(head.orient);
                        list.mark(true);
                        list.cxyG(0, head.cxyG[0]);
                        list.cxyG(1, head.cxyG[1]);
                        list.binstyp(head.binstyp);
                        list.npag(1);
                        Setelem.setelem(qio.ltr, head, list, qio.btab);
                        head.npag = 1;
                        qio.codired = 0x219;
                        qio.ired(qio.ltr, 0, qio.btab);
                    }
                    // Копии окон проекций; проекция без листа попадает на текущий
                    long lb = qio.bpro.a;
                    wndproec last = wprAss;
                    // A window whose record getpro cannot find gets no copy. Each copy draws on
                    // the sheet's hwnd, never sketches and starts unmarked.
                    for (wndproec w = Braromex.wpro; w != null; w = w.next) {
                        prostru p = Setelem.getpro(w.ap);
                        if (p == null) continue;
                        last.next = new wndproec();
                        last = last.next;
                        last.getcopy(w);
                        last.hwnd = hwnd;
                        last.nosketch = true;
                        last.mark = false;
                        // A projection with sheet 0 is assigned to the current sheet, in both the
                        // copy and the record, so later filters by npag include it.
                        if (last.npag == 0) {
                            last.npag = head.npag;
                            p.npag(head.npag);
                        }
                        last.nomove = p.tablpage(); // размещена вручную
                        // A hand-placed projection keeps its stored offset. The others start at 0
                        // and are positioned by setsizeproec below.
                        for (int i = 0; i < 2; i++)
                            last.xyA[i] = last.nomove ? p.xyA(i) : 0;
                    }
                    qio.codired = 0x21A;
                    qio.ired(qio.ltr, lb, qio.bpro);
                    qio.LeaveCriticalSection(qio.CritEvent);
                    ToAssem.getindins();
                    // setsizeproec runs before setsizeformat. For format 0, it first grows the
                    // sheet around the projections, and setsizeformat then reads that size back
                    // through Gost.gauge and stores it in the sheet record.
                    setsizeproec();
                    setsizeformat();
                    return 0;
                }
                case kedr.WM_SIZE: // изменение размера окна
                    if (wprAss == null || lParam == null) return 0;
                    wprAss.cxy[0] = lParam.LOWORD;
                    wprAss.cxy[1] = lParam.HIWORD;
                    // Per axis, w0 is the visible extent in drawing units. For example, with cxyG
                    // 2970, w0 1000, xy0 0, view start 500 and 800 pixels, the thumb goes to
                    // (int)(500*800/1970+0.5), which is 203.
                    for (int iv = 0; iv < 2; iv++) {
                        float w0 = Analitic.xyWM(iv, wprAss, wprAss.cxy[iv]);
                        // лист помещается - к началу, иначе не дальше конца листа
                        if (wprAss.cxyG[iv] < w0) wprAss.xyW[iv] = wprAss.xy0[iv];
                        else if (wprAss.xyW[iv] > wprAss.cxyG[iv] - w0) wprAss.xyW[iv] = wprAss.cxyG[iv] - w0;
                        else
                            graf.SetScrollPos(hwnd, Outproec.iSB[iv], (int) ((wprAss.xyW[iv] - wprAss.xy0[iv])
                                    * wprAss.cxy[iv] / (wprAss.cxyG[iv] - w0) + 0.5), true);
                    }
                    graf.InvalidateRect(hwnd, null, true);
                    return 0;
                case kedr.WM_PAINT: // рисование
                {
                    // Nothing is drawn while sheets are being hatched or before a canvas exists.
                    // NoMouseMove blocks input until drawing ends.
                    if (wprAss == null || NoUpdateAss || hwnd == null || hwnd.canvas == null) return 0;
                    headspc head = qio.ltr.head;
                    NoMouseMove = true;
                    qio.EnterCriticalSection(qio.CritEvent);
                    wprAss.hwnd = hwnd;
                    Braromex.stepbug = 0;
                    ToAssem.draftformat(wprAss, false, false);
                    for (wndproec wp = wprAss.next; wp != null; wp = wp.next) {
                        // When the drawing has a sheet list, only copies on the current sheet are
                        // drawn; when apag is 0, every visible copy is drawn.
                        if (wp.noshow || head.apag != 0 && wp.npag != head.npag) continue;
                        wp.hwnd = hwnd;
                        // Every copy borrows the sheet's view start, size and zoom, so all of them
                        // share one frame and differ only by their xyA offsets.
                        for (int i = 0; i < 2; i++) {
                            wp.xyW[i] = wprAss.xyW[i];
                            wp.cxy[i] = wprAss.cxy[i];
                        }
                        wp.zoom = wprAss.zoom;
                        wp.zmx = wprAss.zmx;
                        wp.zmy = wprAss.zmy;
                        // как при печати (Printer.ThreadPrint)
                        boolean ps = Draftrnt.draftcon(wp, true, false);
                        graf.draftgraf(wp);
                        Shtrichi.draftshtelem(wp);
                        if (ps) Draftrnt.draftcon(wp, false, true);
                        Draftrnt.draftrnet(wp, true);
                        // The red frame appears only on the copy that getwprgrad marked, and only
                        // while it is being dragged.
                        if (selectpro && wp.mark) draftpick(wp);
                    }
                    if (Printer.lptb != null) Printer.draftpage();
                    qio.LeaveCriticalSection(qio.CritEvent);
                    NoMouseMove = false;
                    return 0;
                }
                case kedr.WM_LBUTTONDOWN: // нажатие: взять проекцию или поле основной надписи
                    if (NoMouseMove || wprAss == null || lParam == null) return 0;
                    // Zoom-click mode moves the view so the tapped point lands at the window
                    // centre. For example, if the tap maps to (120,80) and the centre to (100,50),
                    // the view start grows by (20,30).
                    if (Braromex.ZoomClick) { // точку касания - в центр окна
                        Braromex.ZoomClick = false;
                        Analitic.kordWM(wprAss, lParam.LOWORD, lParam.HIWORD, p1);
                        Analitic.kordWM(wprAss, hwnd.xv + hwnd.xv1 >> 1, hwnd.yv + hwnd.yv1 >> 1, p2);
                        wprAss.xyW[0] += (float) (p1.x - p2.x);
                        wprAss.xyW[1] += (float) (p1.y - p2.y);
                        if (DlgToolZoom.fixzoom) {
                            Braromex.zoom = DlgToolZoom.save;
                            ToolZoom.ToolZoom(null, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Zoom, 0),
                                    graf.MAKELPARAM(ContextMenu.GetDlgItem(null, R.id.IDC_Zoom)));
                        }
                        graf.InvalidateRect(hwnd, null, true);
                        return 0;
                    }
                    selectfild = 0;
                    // getwprgrad also clears every other mark. pick is the tap point in the
                    // projection's own coordinates, so the same point stays under the finger while
                    // dragging.
                    wndproec wp = getwprgrad(lParam.LOWORD, lParam.HIWORD);
                    Analitic.kordWM(wprAss, lParam.LOWORD, lParam.HIWORD, p1);
                    if (wp != null) {
                        selectpro = true;
                        pick.x = p1.x - wp.xyA[0];
                        pick.y = p1.y - wp.xyA[1];
                        if (hwnd.canvas != null) draftpick(wp);
                    } else if (hwnd.canvas != null) { // поле ищет draftformat
                        tapfild = p1;
                        ToAssem.draftformat(wprAss, false, false);
                        tapfild = null;
                    }
                    return 0;
                // Records the press position that the flag-0x20 branch of WM_MOUSEMOVE uses as the
                // start of a pan.
                case 17: // запомнить положение курсора
                    if (NoMouseMove || lParam == null) return 0;
                    Outproec.xmbut = lParam.LOWORD;
                    Outproec.ymbut = lParam.HIWORD;
                    return 0;
                case kedr.WM_MOUSEMOVE: // перемещение
                    if (NoMouseMove || wprAss == null || lParam == null || wParam == null) return 0;
                    // Panning shifts the view by the finger's movement in drawing units. The
                    // stored position is then updated, so each move counts only from the previous
                    // one.
                    if ((wParam.param & 0x20) != 0) { // сдвиг листа за пальцем
                        Analitic.kordWM(wprAss, Outproec.xmbut, Outproec.ymbut, p1);
                        Analitic.kordWM(wprAss, lParam.LOWORD, lParam.HIWORD, p2);
                        wprAss.xyW[0] += (float) (p1.x - p2.x);
                        wprAss.xyW[1] += (float) (p1.y - p2.y);
                        Outproec.xmbut = lParam.LOWORD;
                        Outproec.ymbut = lParam.HIWORD;
                        graf.InvalidateRect(hwnd, null, true);
                    } else if ((wParam.param & 8) != 0 && selectpro)
                        fixproass(lParam.LOWORD, lParam.HIWORD, false, false);
                    return 0;
                case kedr.WM_LBUTTONUP: // отпускание: положить проекцию
                    if (NoMouseMove || lParam == null || wParam == null) return 0;
                    if ((wParam.param & 8) != 0 && selectpro)
                        fixproass(lParam.LOWORD, lParam.HIWORD, true, false);
                    return 0;
                case kedr.WM_HSCROLL: // горизонтальная прокрутка
                case kedr.WM_VSCROLL: // вертикальная прокрутка
                {
                    if (NoMouseMove || wprAss == null || wParam == null) return 0;
                    // iv is 0 for horizontal and 1 for vertical only when WM_VSCROLL is WM_HSCROLL
                    // plus one; it indexes xyW, xy0, cxyG, cxy and the bar ids.
                    int iv = message - kedr.WM_HSCROLL;
                    wprAss.xyW[iv] = wproscroll(hwnd, wprAss.xyW[iv], wprAss.xy0[iv], wprAss.cxyG[iv],
                            Analitic.xyWM(iv, wprAss, wprAss.cxy[iv]), wprAss.cxy[iv], Outproec.iSB[iv], wParam);
                    return 0;
                }
                case 10: // масштабирование жестом
                    if (NoMouseMove || wprAss == null || wParam == null || lParam == null) return 0;
                    // The pinch factor multiplies the global zoom with a ceiling of 100000;
                    // zoomexec gets the gesture point relative to the window's corner.
                    Braromex.zoom *= wParam.scaleFactor;
                    if (Braromex.zoom > 100000.0) Braromex.zoom = 100000.0;
                    ToolZoom.zoomexec(wprAss, lParam.LOWORD - wprAss.hwnd.xv, lParam.HIWORD - wprAss.hwnd.yv, true);
                    return 0;
                case kedr.WM_DESTROY: // удаление окна
                    if (wprAss == null) return 0;
                    // The copies are only unlinked, not freed, because they share the sheet's
                    // hwnd, sli and cross. Only wprAss itself goes through wndproec.free.
                    for (wndproec wp1 = wprAss.next, nx; wp1 != null; wp1 = nx) { // копии делят hwnd, sli, cross
                        nx = wp1.next;
                        wp1.next = null;
                    }
                    wprAss.next = null;
                    wndproec.free(wprAss);
                    wprAss = null;
                    selectpro = false;
                    selectfild = 0;
                    // The zoom saved by ToolZoom is restored, so the projection windows do not
                    // inherit the sheet's zoom.
                    Braromex.zoom = ToolZoom.savezoom;
                    return 0;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // NoMouseMove is cleared so that a paint that fails partway does not leave input
            // blocked; the exception goes to crashdump with code 21 and the message.
            NoMouseMove = false;
            Braromex.crashdump(21, message, e);
        }
        return 0;
    }

    /**
     * Рамка взятой проекции по ее габариту grf.
     */
    private static void draftpick(wndproec wp) {
        // A one-pixel light red pen replaces the current one. The last line selects the old pen
        // back and deletes the new one.
        HPEN hp = graf.SelectObject(wp, graf.CreatePen(0, 1., kedr.LIGHTRED));
        float xa = Analitic.kordx(wp, wp.grf[0].x), ya = Analitic.kordy(wp, wp.grf[0].y);
        float xb = Analitic.kordx(wp, wp.grf[1].x), yb = Analitic.kordy(wp, wp.grf[1].y);
        graf.MoveToEx(wp, xa, ya, null);
        graf.LineTo(wp, xa, yb);
        graf.LineTo(wp, xb, yb);
        graf.LineTo(wp, xb, ya);
        graf.LineTo(wp, xa, ya);
        graf.DeleteObject(graf.SelectObject(wp, hp));
    }

    /**
     * Выбор листа из перечня MListPage: lParam.LOWORD - номер строки перечня с 1.
     */
    static int WndProcListPage(HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        if (wprAss == null || lParam == null) return 0;
        headspc head = qio.ltr.head;
        qio.EnterCriticalSection(qio.CritEvent);
        listpage list = null;
        // Sheet rows count from 1 in list order. Only the row equal to LOWORD stays marked and has
        // its format, orientation, size, binding type and number copied into the header. With no
        // matching row, every row is unmarked and the header keeps its values.
        for (int i = 1; (list = Setelem.getnextelem(qio.ltr, head.apag, list, qio.btab)) != null; i++) {
            list.mark(i == lParam.LOWORD);
            if (i != lParam.LOWORD) continue;
            head.format = list.format();
            head.orient = list.orient();
            head.cxyG[0] = list.cxyG(0);
            head.cxyG[1] = list.cxyG(1);
            head.binstyp = list.binstyp();
            head.npag = (short) list.npag();
        }
        qio.codired = 0x21B;
        qio.ired(qio.ltr, 0, qio.btab);
        qio.LeaveCriticalSection(qio.CritEvent);
        // The selection is dropped because the marked copy may not be on the new sheet. The layout
        // then runs in the same order as WM_CREATE.
        selectpro = false;
        ToAssem.getindins();
        setsizeproec();
        setsizeformat();
        graf.InvalidateRect(Braromex.hWndAss, null, true);
        return 1;
    }

    /**
     * Переносит взятую (mark) проекцию так, что точка взятия - под (x,y) экрана, или ее центр при
     * centre. drop - положить: место запоминается в проекции (xyA, tablpage), взятие кончается.
     */
    static void fixproass(int x, int y, boolean drop, boolean centre) {
        if (wprAss == null) return;
        // The first marked copy in the chain is moved; without one the call does nothing.
        wndproec wp = wprAss.next;
        while (wp != null && !wp.mark) wp = wp.next;
        if (wp == null) return;
        KOORD k = new KOORD();
        Analitic.kordWM(wprAss, x, y, k);
        // centre puts the middle of the bounds under the point. For bounds (0,0)-(100,60), pick
        // becomes (50,30), and a point that maps to (200,150) gives an offset of (150,120).
        if (centre) {
            pick.x = (wp.grf[0].x + wp.grf[1].x) / 2;
            pick.y = (wp.grf[0].y + wp.grf[1].y) / 2;
        }
        wp.xyA[0] = (float) (k.x - pick.x);
        wp.xyA[1] = (float) (k.y - pick.y);
        // After a drop the copy counts as hand-placed, so setsizeproec leaves it alone. The offset
        // and the tablpage flag go into the record, and the block is written back.
        if (drop) {
            wp.mark = false;
            wp.nomove = true;
            selectpro = false;
            long lb = qio.bpro.a;
            prostru p = Setelem.getpro(wp.ap);
            if (p != null) {
                p.xyA(0, wp.xyA[0]);
                p.xyA(1, wp.xyA[1]);
                p.tablpage(true);
                qio.codired = 0x21C;
                qio.ired(qio.ltr, lb, qio.bpro);
            }
        }
        graf.InvalidateRect(Braromex.hWndAss, null, true);
    }

    /**
     * Проекция текущего листа под точкой экрана; она одна отмечается (mark).
     */
    static wndproec getwprgrad(int x, int y) {
        if (wprAss == null || wprAss.hwnd == null) return null;
        headspc head = qio.ltr.head;
        KOORD k = new KOORD();
        Analitic.kordWM(wprAss, x, y, k);
        wndproec found = null;
        // Bounds are tested after shifting by the copy's offset. Every copy is unmarked, and the
        // first hit in chain order wins, so of two overlapping projections the earlier one is
        // taken.
        for (wndproec wp = wprAss.next; wp != null; wp = wp.next) {
            wp.mark = false;
            if (found == null && !wp.noshow && (head.apag == 0 || wp.npag == head.npag)
                    && k.x >= wp.grf[0].x + wp.xyA[0] && k.x <= wp.grf[1].x + wp.xyA[0]
                    && k.y >= wp.grf[0].y + wp.xyA[1] && k.y <= wp.grf[1].y + wp.xyA[1])
                found = wp;
        }
        if (found != null) found.mark = true;
        return found;
    }

    static void getsizeformat(byte format, boolean orient, float[] size) {
        // The header's ISO flag chooses which size table is used.
        getsizeformat(qio.ltr.head.ISO, format, orient, size);
    }

    /**
     * Размер листа в мм по коду формата из MFormCust.listISO/listGOST; landscape - длинная сторона
     * по x. Произвольный формат (последний код) - head.fcx/fcy, пока они не заданы и для кода 0 -
     * текущий размер листа.
     */
    static void getsizeformat(boolean iso, int formcod, boolean landscape, float[] size) {
        headspc head = qio.ltr.head;
        String[] list = iso ? MFormCust.listISO : MFormCust.listGOST;
        // Code 0, negative codes and the last code take this path. Header sizes are used only for
        // a positive code with both fcx and fcy non-zero; otherwise the result is the present
        // sheet size in mm.
        if (formcod <= 0 || formcod >= list.length - 1) {
            boolean custom = formcod > 0 && head.fcx != 0 && head.fcy != 0; // sizes not yet given: the sheet stays
            size[0] = custom ? head.fcx : (float) Gost.gauge(head.cxyG[0]);
            size[1] = custom ? head.fcy : (float) Gost.gauge(head.cxyG[1]);
            return;
        }
        // The size text starts after the first double space. For a text ending in "  210x297", a
        // is 210 and b is 297, and landscape gives (297,210).
        String[] s = list[formcod].substring(list[formcod].indexOf("  ")).split("x");
        float a = Float.parseFloat(s[0].trim()), b = Float.parseFloat(s[1].trim());
        size[0] = landscape ? Math.max(a, b) : Math.min(a, b);
        size[1] = landscape ? Math.min(a, b) : Math.max(a, b);
    }

    /**
     * Размер листа - по формату заголовка; он же записывается в текущий лист перечня.
     */
    static void setsizeformat() {
        if (wprAss == null) return;
        headspc head = qio.ltr.head;
        float[] size = new float[2];
        getsizeformat(head.format, head.orient, size);
        for (int i = 0; i < 2; i++)
            head.cxyG[i] = wprAss.cxyG[i] = (int) Gost.regau(size[i]);
        listpage list = null;
        // Starting from the first record, the walk stops at the record whose number equals
        // head.npag; if there is none, only the header and the window change.
        do list = Setelem.getnextelem(qio.ltr, head.apag, list, qio.btab);
        while (list != null && list.npag() != head.npag);
        if (list != null) {
            list.format(head.format);
            list.orient(head.orient);
            list.cxyG(0, head.cxyG[0]);
            list.cxyG(1, head.cxyG[1]);
            qio.codired = 0x21D;
            qio.ired(qio.ltr, 0, qio.btab);
        }
        graf.InvalidateRect(Braromex.hWndAss, null, true);
    }

    /**
     * Авторазмещение проекций текущего листа, не положенных вручную: рядами внутри рамки с отступом
     * 10 мм. Для формата 0 лист охватывает все проекции (не меньше A4).
     */
    static void setsizeproec() {
        if (wprAss == null) return;
        headspc head = qio.ltr.head;
        float[] size = new float[2];
        getsizeformat(head.format, head.orient, size);
        // Rows start 20 mm plus the 10 mm gap from the left and one field plus the gap from the
        // top. xmax and ymax start from A4 less the field and gap, so a format-0 sheet is never
        // smaller than that.
        double gap = Gost.regau(10), x0 = Gost.regau(20) + gap, x = x0, y = Gost.regau(kedr.GOST_fild) + gap, h = 0;
        double xmax = Gost.regau(210 - kedr.GOST_fild) - gap, ymax = Gost.regau(297 - kedr.GOST_fild) - gap;
        for (wndproec wp = wprAss.next; wp != null; wp = wp.next) {
            // Inverted x bounds mark an empty projection, which is neither placed nor counted.
            if (wp.noshow || wp.npag != head.npag || wp.grf[0].x > wp.grf[1].x) continue; // пустая - не размещается
            double w = wp.grf[1].x - wp.grf[0].x;
            if (!wp.nomove) {
                // A row breaks only on a fixed format, and never before its first projection. For
                // example, after projections of 100 mm at 30 mm, the next one starts at 140 mm,
                // and one 150 mm wide moves down if 290 mm passes the sheet width less the field.
                if (head.format != 0 && x > x0 && x + w > Gost.regau(size[0] - kedr.GOST_fild)) { // новый ряд
                    x = x0;
                    y += h + gap;
                    h = 0;
                }
                wp.xyA[0] = (float) (x - wp.grf[0].x);
                wp.xyA[1] = (float) (y - wp.grf[0].y);
                x += w + gap;
                h = Math.max(h, wp.grf[1].y - wp.grf[0].y);
            }
            // Hand-placed projections do not move, but they still widen the extents used for a
            // format-0 sheet.
            xmax = Math.max(xmax, wp.grf[1].x + wp.xyA[0]);
            ymax = Math.max(ymax, wp.grf[1].y + wp.xyA[1]);
        }
        if (head.format == 0) {
            wprAss.cxyG[0] = head.cxyG[0] = (int) (xmax + gap + Gost.regau(kedr.GOST_fild));
            wprAss.cxyG[1] = head.cxyG[1] = (int) (ymax + gap + Gost.regau(kedr.GOST_fild));
        }
        graf.InvalidateRect(Braromex.hWndAss, null, true);
    }

    /**
     * Открыть окно сборки (этап 6). Без готовых контуров они строятся (Creatkon.simserver), и
     * штриховка листов запускается через Braromex.need_hatching.
     */
    static void setwinassembly() {
        // An open drawing with a header is required. The window is created on the MDI canvas, and
        // its zoom is set up before WM_CREATE reads Braromex.zoom.
        if (qio.ltr == null || qio.ltr.head == null) return;
        Braromex.hWndAss = new HWND();
        graf.sethWndAss(Braromex.mContext, DrawViewFrag.MDIcanvas);
        ToolZoom.initzoomassem();
        // Without ready contours they are built first; otherwise the sheets are only flagged for
        // hatching.
        if (!qio.ltr.head.outbox) Creatkon.simserver();
        else Braromex.need_hatching = true;
        WndProcAssem(Braromex.hWndAss, kedr.WM_CREATE, null, null);
        // After the copies exist, the IDC_ZoomWnd command is run through ToolZoom.
        ToolZoom.ToolZoom(null, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
                graf.MAKELPARAM(ContextMenu.GetDlgItem(null, R.id.IDC_ZoomWnd)));
        graf.InvalidateRect(Braromex.hWndAss, null, true);
    }

    /**
     * Прокрутка по коду wParam.LOWORD: 1/2 - на строку (1/8 видимого) назад/вперед, 3/4 - на
     * страницу, 6 - к позиции wParam.HIWORD полосы. pos - начало вида, origin..total - чертеж, wm -
     * видимая часть (в единицах чертежа), visible - в пикселах. Возвращает новое начало вида.
     */
    static float wproscroll(HWND hwnd, float pos, float origin, float total, float wm, float visible, int bar,
                            WPARAM wParam) {
        // Any other code only clamps the current position and redraws.
        switch (wParam.LOWORD) {
            case 1: pos -= wm / 8; break;
            case 2: pos += wm / 8; break;
            case 3: pos -= wm; break;
            case 4: pos += wm; break;
            // For example, with origin 0, total 2970, wm 1000 and 800 pixels, a thumb at 400 gives
            // 400*1970/800, which is 985.
            case 6: pos = origin + wParam.HIWORD * (total - wm) / visible; break;
        }
        // The upper limit is applied first and the origin second, so a drawing smaller than the
        // view always starts at origin.
        if (pos > total - wm) pos = total - wm;
        if (pos < origin) pos = origin;
        // The thumb moves only when the drawing is longer than the view, which keeps the divisor
        // positive. For a start of 985, it moves to (int)(985*800/1970+0.5), which is 400.
        if (total > wm) graf.SetScrollPos(hwnd, bar, (int) ((pos - origin) * visible / (total - wm) + 0.5), true);
        graf.InvalidateRect(hwnd, null, true);
        return pos;
    }
}
