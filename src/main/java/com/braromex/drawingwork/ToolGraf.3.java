package com.braromex.drawingwork;

import android.graphics.Paint;
import java.nio.ByteBuffer;

/**
 * All state is static, so there is one mark for every window; wprmark names the window that holds
 * it, and the mark calls of other windows leave it alone.
 */
public class ToolGraf {

    static boolean MarkDraft = false;
    static long MarkRectPro = 0L;

    static int typl = 1;
    static boolean markxy = false;
    static boolean markactive = false;
    static boolean markconden = false;

    static int xmk = 0;
    static int ymk = 0;
    static int xml = 0;
    static int yml = 0;
    static int numfrg = 0;
    static wndproec wprmark = null;
    static boolean mrgb = false;
    static long numlev = 0;
    static long SelectMark = 0L;

    static void stopmarkgraf(wndproec wpr) {
        if (wprmark != null && wprmark.hwnd.num == wpr.hwnd.num
                && markxy)
            markactive = false;
    }

    static void startmarkgraf() {
        if (markxy)
            markactive = true;
    }

    static boolean draftmark(wndproec wdr) {

        if (wprmark == null)
            return true;
        if (wdr == null)
            return true;
        if (wdr.hwnd == null)
            return true;
        if (wdr.hwnd.canvas == null)
            return true;

        RECT rect = new RECT();

        if (wprmark.hwnd.num != wdr.hwnd.num)
            return true;
        if (!markxy)
            return true;
        if (wdr != wprmark)
            return true;

        rect.left = xmk - 1;
        rect.top = ymk - 1;
        rect.right = xmk + 1;
        rect.bottom = ymk + 1;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(kedr.LIGHTCYAN);

        // Draws a 2 by 2 pixel square centred on the mark.
        wdr.hwnd.canvas.drawRect(rect.left, rect.top,
                rect.right, rect.bottom, paint);

        mrgb = false;

        // A redraw after markcontrol reports true once and clears the flag; an ordinary redraw of
        // the mark reports false.
        if (markconden) {
            markconden = false;
            return true;
        }

        return false;

    }

    static boolean markcontrol(wndproec wpr) {

        if (!markxy)
            return false;
        if (wpr != wprmark)
            return false;

        // markconden must be set before setmarkgraf, so the clrmarkgraf call inside it returns
        // early and keeps the mark; draftmark then clears the flag.
        markconden = true;
        setmarkgraf(wpr, xmk, ymk);

        return true;
    }

    static void clrmarkgraf(HWND hwnd) {
        // A null hwnd clears the mark whatever window holds it.
        if (hwnd != null && wprmark != null) {
            if (wprmark.hwnd.num != hwnd.num)
                return;
        }
        if (!markxy)
            return;
        if (markconden)
            return;
        wprmark = null;
        markxy = false;
        markactive = false;
        Braromex.need_update = true;
    }

    static void setmarkgraf(wndproec wpr, int x, int y) {
        RECT rect = new RECT();
        if (markxy)
            clrmarkgraf(wpr.hwnd);
        // A zero x or y only clears the old mark.
        if (x == 0)
            return;
        if (y == 0)
            return;

        // xmk and ymk are stored even when the bounds checks below refuse the mark.
        xmk = x;
        ymk = y;
        graf.GetClientRect(wpr.hwnd, rect);
        // The point must lie inside the client area, 3 or more pixels from the left and top and 4
        // or more from the right and bottom; with right 100, x may be 3 to 96.
        if (xmk <= 2)
            return;
        if (ymk <= 2)
            return;
        if (xmk >= rect.right - 3)
            return;
        if (ymk >= rect.bottom - 3)
            return;
        markxy = true;
        markactive = true;
        wprmark = wpr;
        // Repaints a 40 by 40 square around the point, which covers the drawn mark.
        rect.left = xmk - 20;
        rect.top = ymk - 20;
        rect.right = xmk + 20;
        rect.bottom = ymk + 20;
        graf.InvalidateRect(wpr.hwnd, rect, true);
    }

    static void clrmarkrnt(wndproec wpr) {
        if (wpr != null) {
            if (wprmark == null)
                return;
            if (wprmark.hwnd.num != wpr.hwnd.num)
                return;
        }
        // wprmark is left as it is.
        MarkDraft = false;
        MarkRectPro = 0L;
        markxy = false;
        markactive = false;
    }

    static void setmarkrnt(wndproec wpr, int x, int y) {
        RECT rect = new RECT();
        if (markxy)
            clrmarkrnt(null);
        if (x == 0)
            return;
        if (y == 0)
            return;

        xmk = x;
        ymk = y;
        graf.GetClientRect(wpr.hwnd, rect);
        if (xmk <= 2)
            return;
        if (ymk <= 2)
            return;
        if (xmk >= rect.right - 3)
            return;
        if (ymk >= rect.bottom - 3)
            return;

        MarkDraft = true;
        MarkRectPro = 0L;
        markxy = true;
        markactive = true;

        wprmark = wpr;
        // The accepted position is kept in xml and yml as well.
        xml = xmk;
        yml = ymk;
    }

    static boolean getmarkgraf(int_ x, int_ y) {
        // Without a mark, x and y are left untouched.
        if (!markxy) return false;
        x.i = xmk;
        y.i = ymk;
        return true;
    }

    static void getmarkrnt(int_ x, int_ y) {
        // Writes the last stored position even when no mark exists.
        x.i = xmk;
        y.i = ymk;
    }

    static void setbruskont(prostru pro, linstru lin)
    {
        brustru bru;

        int i;

        long adr = qio.bgrf.a + lin.m;
        long idg = lin.ed();
        short typl = lin.typl();
        boolean kont = lin.kont();
        int level = lin.level();

        bru = new brustru(qio.bpar.b, 0L);

        long adin = 0;
        // Each typ 8 element of the pro's parameter list has six mbr slots; every slot whose ed
        // matches takes the line's type, kont flag and level.
        while ((adin = Setelem.getnextelem(qio.ltr, pro.apar(), adin, qio.bpar)) != 0) {
            bru.m = (int) (adin - qio.bpar.a);

            if (bru.typ() != 8) {
                continue;
            }

            for (i = 0; i < 6; i++)
            {
                if (bru.mbr(i).ed() != idg) {
                    continue;
                }

                bru.mbr(i).typl(typl);

                bru.mbr(i).kont(kont);

                bru.mbr(i).level(level);
            }
        }

        qio.codired = 545;
        // Reloads the line's own block into qio.bgrf.
        qio.ired(qio.ltr, adr, qio.bgrf);

        return;
    }

    static long markgraf()
    {
        if (graf.lastwpr == null)
            return 0L;
        linstru lin;
        long adr;
        // Every return path below leaves the critical section; marks are only read, not changed.
        qio.EnterCriticalSection(qio.CritEvent);

        prostru pro = Setelem.getpro(graf.lastwpr.ap);

        if (pro == null) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return 0L;
        }

        lin = null;
        while (true) {

            lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
            if (lin == null) {
                qio.LeaveCriticalSection(qio.CritEvent);
                return 0L;
            }

            if (!lin.mark())
                continue;

            adr = qio.bgrf.a + lin.m;

            qio.LeaveCriticalSection(qio.CritEvent);
            return adr;
        }
    }

    static long nomarkgraf(wndproec wpr, boolean type, boolean firstel)
    {
        if (wpr == null)
            return 0L;

        prostru pro;

        // BlockSaveUndo is set after the first type change and put back to this value at the end,
        // so it holds only for this pass.
        boolean BSU = Newpage.BlockSaveUndo;

        qio.codired = 546;
        qio.ired(qio.ltr, 0L, qio.bgrf);

        pro = Setelem.getpro(wpr.ap);

        if (pro != null) {

            linstru lin = null;

            while (true) {

                lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
                if (lin == null)
                    break;

                if (!lin.mark())
                    continue;

                // the selected element stays marked unless the first marked one is asked for
                if ((!firstel) && (lin.ed() != 0L) && (lin.ed() == SelectMark))
                    continue;

                lin.mark(false);

                if (firstel) {
                    return qio.bgrf.a + lin.m;
                }

                // With type false, marks are only cleared; with type true, the static typl is
                // applied to every element unmarked.
                if (!type)
                    continue;

                // The change test compares the unclamped typl, before the typg rules below adjust
                // it.
                if (lin.typl() != typl)
                {
                    Newpage.saveundo(true, R.string.PSTR1376);
                    Newpage.BlockSaveUndo = true;
                    pro.chang(true);
                    Menuexec.setmenugray(R.id.IDM_Chart);
                }
                lin.typl(typl);

                // typg 8 cannot take line types 7 or 9, and typg 6 cannot take types above 2; both
                // fall back to 2.
                if ((lin.typg() == 8)
                        && ((lin.typl() == 7) || (lin.typl() == 9))) {
                    lin.typl(2);
                }

                if ((lin.typg() == 6)
                        && (lin.typl() > 2)) {
                    lin.typl(2);
                }

                if (lin.abris())
                {
                    setellipskont(pro, lin);
                }

                if (lin.abrus())
                    setbruskont(pro, lin);
            }

            qio.codired = 547;
            qio.ired(qio.ltr, 0L, qio.bgrf);

            numlev = 0;
            numfrg = 0;
        }

        Newpage.BlockSaveUndo = BSU;
        graf.InvalidateRect(wpr.hwnd, null, true);

        // Always 0 here; only the firstel path returns an address.
        return 0;
    }

    static void repltype() {
        if (graf.lastwpr != null) nomarkgraf(graf.lastwpr, true, false);
    }

    static void setellipskont(prostru pro, linstru lin)
    {
        arcstru arc;

        boolean kon;
        boolean inbox;
        int level;
        long idg;
        short typl;

        if (pro == null) return;
        if (lin == null) return;

        long adr = qio.bgrf.a + lin.m;

        idg = lin.ed();
        typl = lin.typl();
        kon = lin.kont();
        inbox = lin.inbox();
        level = lin.level();

        arc = new arcstru(qio.bgrf.b, 0);

        long adin = 0;

        while ((adin = Setelem.getnextelem(qio.ltr, pro.agrf(), adin, qio.bgrf)) != 0) {

            arc.m = (int) (adin - qio.bgrf.a);

            // Only the first element of typg 6, 9, 10 or 12 with the same ed is updated.
            if ((arc.typg() != 10)
                    && (arc.typg() != 9)
                    && (arc.typg() != 6)
                    && (arc.typg() != 12)) {
                continue;
            }

            if (arc.ed() != idg) {
                continue;
            }

            arc.typl(typl);

            arc.kont(kon);

            arc.level(level);

            arc.inbox(inbox);

            break;

        }

        qio.codired = 548;

        qio.ired(qio.ltr, adr, qio.bgrf);

        return;
    }

    static long creatkontmark(int kind)
    {

        linstru lin;
        prostru pro;
        polstru pol;

        int ir;

        konstru kon = null;

        long adrel;
        long resid = 0L;
        KOORD[] koo = new KOORD[2];
        Analitic.KOORD_(koo);

        int i;

        boolean newf;
        int lev;

        long idg;

        // bounding box of the collected elements, widened by the calcgt* calls
        koo[0].x = Double.MAX_VALUE;
        koo[0].y = Double.MAX_VALUE;
        koo[1].x = -Double.MAX_VALUE;
        koo[1].y = -Double.MAX_VALUE;

        if (graf.lastwpr == null) return 0;
        pro = Setelem.getpro(graf.lastwpr.ap);

        if (pro != null)
        {

            // The buffer holds 2042 bytes: an 82-byte header plus 490 four-byte ed entries, since
            // 82 + 490 * 4 = 2042.
            kon = new konstru(Getparam.zero(ByteBuffer.allocate(2042)), 0L);
            kon.len(82);

            lev = pro.level() + 2;

            kon.ne(0);

            while (true) {
                // Passing firstel returns the address of the first marked element after clearing
                // its mark, so each pass consumes one mark; 0 means none are left and the kont is
                // written.
                adrel = nomarkgraf(graf.lastwpr, false, true);
                if (adrel != 0L) {

                    qio.codired = 131;
                    ir = qio.ired(qio.ltr, adrel, qio.bgrf);
                    if (qio.ie != 0) {
                        break;
                    }

                    lin = new linstru(qio.bgrf.b, ir);

                    if (lin.subo() != 0)
                    {
                        // a sub-element: continue with its main element of the same ed
                        idg = lin.ed();
                        qio.codired = 132;
                        ir = qio.ired(qio.ltr, pro.agrf(), qio.bgrf);
                        if (qio.ie != 0) break;

                        lin = new linstru(qio.bgrf.b, ir);
                        while (lin != null)
                        {
                            if (lin.ed() == idg && lin.subo() == 0) break;

                            lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
                        }

                        if (lin == null) break;

                        // The main element is unmarked here, so a later pass does not return it
                        // again.
                        lin.mark(false);
                    }

                    lin.kont(true);
                    lin.level(lev);

                    if (lin.abris()) {
                        if (lin.typg() == 5)
                            setellipskont(pro, lin);
                    }
                    if (lin.abrus()) {
                        setbruskont(pro, lin);
                    }

                    // Once 490 entries are stored the buffer is full, so it grows by 4 bytes
                    // before each further entry.
                    if (kon.ne() >= 490)
                        kon.b = Ekran.addalloc(kon.b, kon.b.array().length + 4);

                    // An ed already in the list is neither stored nor counted in length a second
                    // time, but it still widens the box below.
                    newf = true;

                    for (i = 0; i < kon.ne(); i++) {
                        if (lin.ed() == kon.ed(i)) {
                            newf = false;
                            break;
                        }
                    }

                    if (newf) {
                        i = kon.ne();
                        kon.ed(i, lin.ed());
                        kon.ne(i + 1);
                        kon.len(kon.len() + 4);

                        // Length is summed only for kind 4. For pro.typ() 9, only typg 1 and 5
                        // count; for other pro types, only those where nobld() holds.
                        if (kind == 4) {
                            if (pro.typ() == 9) {
                                switch (lin.typg()) {
                                case 1: {
                                    kon.along(kon.along() + Newproec.along3D(pro, lin));
                                    break;
                                }
                                case 5: {
                                    kon.along(kon.along() + Newproec.along3D(pro, lin));
                                    break;
                                }
                                }
                            }
                            else {
                                if (pro.nobld()) {
                                    switch (lin.typg()) {
                                    case 1: {
                                        kon.along(kon.along() + Analitic.elemlen(lin.typg(),
                                                lin.xy()));
                                        break;
                                    }
                                    case 2: {
                                        cirstru cir = cirstru.cirstru_(lin);
                                        kon.along(kon.along() + Analitic.elemlen(lin.typg(),
                                                cir.xy()));
                                        break;
                                    }
                                    case 3:
                                    case 4: {
                                        dugstru dg = dugstru.dugstru_(lin);
                                        kon.along(kon.along() + Analitic.elemlen(lin.typg(),
                                                dg.xy()));
                                        break;
                                    }
                                    case 5: {
                                        long lkd = qio.bgrf.a;
                                        pol = polstru.polstru_(lin);
                                        if (pol.part())
                                            pol = Analitic.getpart(pro, lin.ed(), lin, lin.abris());
                                        kon.along(kon.along() + Analitic.poliglen(pol));
                                        if (Setelem.chkgrf(pol)) polstru.free(pol);
                                        pol = null;

                                        // qio.bgrf is read back from lkd, the address it held
                                        // before the part was taken.
                                        qio.codired = 549;
                                        qio.ired(qio.ltr, lkd, qio.bgrf);

                                        break;
                                    }
                                    }
                                }
                            }
                        }
                    }

                    switch (lin.typg()) {
                    case 1: {
                        Analitic.calcgtl(koo, lin);
                        break;
                    }
                    case 2: {
                        cirstru cir = cirstru.cirstru_(lin);
                        Analitic.calcgto(koo, cir);
                        break;
                    }
                    case 3:
                    case 4: {
                        dugstru dg = dugstru.dugstru_(lin);
                        Analitic.calcgtd(koo, dg);
                        break;
                    }
                    case 5: {
                        pol = polstru.polstru_(lin);
                        Analitic.calcgtp(koo, pol);
                        break;
                    }
                    }
                } else {
                    headspc head = qio.ltr.head;

                    // The new kont number is ++nkon; it must stay below nkos - 1. At the limit a
                    // message is shown and nothing is written.
                    if (head.nkon < (head.nkos - 1)) {
                        kon.ek(++head.nkon);

                        // The kont sits two levels above the old pro level, and pro is raised to
                        // that level too.
                        pro.level(lev);
                        kon.level(lev);
                        kon.frag(0);
                        kon.typk(kind);

                        for (i = 0; i < 2; i++) {
                            kon.gtk(i).x(koo[i].x);
                            kon.gtk(i).y(koo[i].y);
                        }
                        kon.nam(Getparam.genkontnam(kon.ek()));

                        // With no marked element at all, this still writes a kont with ne 0 and
                        // the box left at ±MAX_VALUE.
                        resid = Setelem.setkont(qio.ltr, pro, kon);

                        if (qio.ie != 0)
                            break;

                        Ekran.ekran(pro);

                        break;
                    }
                    else {
                        ComDgn.comdgn(R.string.msg_lotkont);
                        break;
                    }
                }
            }
        }

        konstru.free(kon);
        graf.InvalidateRect(graf.lastwpr.hwnd, null, true);
        return resid;

    }

    static konstru getkont(prostru pro, int lev)
    {

        konstru kon = null;

        if (pro == null)
            return null;

        if (pro.akon() == 0L) {
            return null;
        }

        while (true) {
            kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon);

            if (kon == null)
                return null;

            // Returns the first kont at the given level whose next() is false.
            if (kon.next() || (kon.level() != lev))
                continue;

            break;
        }

        return kon;
    }

    static konstru getekont(prostru pro, long idg)
    {
        konstru kons = null;
        konstru kon = null;

        int i, lv = 0;

        long adr = 0;

        if (pro == null) return null;
        if (pro.akon() == 0L) return null;

        // the kont of the highest level holding the element is taken
        while (true) {
            kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon);

            if (kon == null) break;

            // Konts of typk 2 are skipped. Since lv starts at 0, a kont at level 0 is never
            // chosen, and on equal levels the first one found is kept.
            if (kon.typk() != 2) {
                for (i = 0; i < kon.ne(); i++) {
                    if (kon.ed(i) != idg) continue;

                    if (kon.level() > lv) {
                        adr = kon.ek();
                        lv = kon.level();
                    }
                    break;
                }
            }
        }

        // adr holds the kont number ek, not an address.
        if (adr != 0) {
            kons = Ekran.getelemkon(qio.ltr, pro.akon(), adr);
        }
        return kons;
    }
}
