package com.braromex.drawingwork;

public class ToolGraf {
    static boolean levrepl = false;
    static int npoint = 0;
    static boolean onlyline = false;
    static boolean onlylinerepl = false;
    static long numlev = 0L;
    static long markleveled = 0L;
    static long akonmarklevel = 0L;

    // Deletes contour k (or, when k is null, the contour of the first marked
    // contour element) and relevels the remaining contours and elements.
    // When nokontflag is set the caller already holds the critical section
    // and no status message is sent.
    static void delkontur(wndproec wn, konstru k, boolean nokontflag) {
        if (wn == null) return;
        // Every return below leaves the critical section only if this call entered it.
        if (!nokontflag) qio.EnterCriticalSection(qio.CritEvent);
        markleveled = 0;
        akonmarklevel = 0;
        prostru p = Setelem.getpro(wn.ap);
        if (p == null) {
            if (!nokontflag) qio.LeaveCriticalSection(qio.CritEvent);
            return;
        }
        konstru kon = k;
        if (kon == null) {
            linstru li = null;
            while ((li = Setelem.getnextelem(qio.ltr, p.agrf(), li, qio.bgrf)) != null) {
                if (li.mark() && li.kont()) {
                    kon = getekont(p, li.ed());
                    if (kon != null) {
                        break;
                    }
                }
            }
            if (kon == null) {
                if (!nokontflag) qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
        }
        // Level, type and number are copied here because they are still used after the contour
        // record is deleted at the delelemnum call.
        int levl = kon.level();
        short typk = kon.typk();
        long mainkont = kon.ek();
        if (kon.disr()) {
            disstru dis = new disstru(qio.bgrf.b, 0);
            long poinc = 0;
            while ((poinc = Setelem.getnextelem(qio.ltr, p.agrf(), poinc, qio.bgrf)) != 0) {
                dis.m = (int) (poinc - qio.bgrf.a);
                if (dis.typg() != 8)continue;
                if (dis.diskon() == kon.ek()) {
                    break;
                }
            }
            if (poinc != 0) {
                Newmbp.delnumgrf(dis.ed());
                Setelem.delelem(qio.ltr, p, poinc, qio.bgrf);
                if (qio.ie != 0) {
                    if (!nokontflag) qio.LeaveCriticalSection(qio.CritEvent);
                    return;
                }
                // The type 8 element was just deleted, so the scan starts again from the first
                // element. disr stays set only while another type 8 element is left.
                poinc = 0;
                while ((poinc = Setelem.getnextelem(qio.ltr, p.agrf(), poinc, qio.bgrf)) != 0) {
                    dis.m = (int) (poinc - qio.bgrf.a);
                    if (dis.typg() == 8)break;
                }
                if (poinc == 0)p.disr(false);
            }
        }
        Setelem.delelemnum(qio.ltr, p, mainkont, qio.bkon);
        // Nothing is releveled when the delete reports an error in qio.ie.
        if (qio.ie == 0) {
            konstru koo = null;
            if (p.akon() != 0) {
                while ((koo = Setelem.getnextelem(qio.ltr, p.akon(), koo, qio.bkon)) != null) {
                    // Only contours of types 0, 1, 4 and 6 at or above the deleted level move down
                    // by 2, never below 2. For example, levels 6 and 4 become 4 and 2 when level 4
                    // is deleted.
                    if ((koo.typk() == 0 || koo.typk() == 1 || koo.typk() == 4 || koo.typk() == 6)) {
                        if (koo.level() >= levl) {
                            koo.level(Math.max(2, koo.level() - 2));
                        }
                    }
                }
            }
            linstru li = null;
            while ((li = Setelem.getnextelem(qio.ltr, p.agrf(), li, qio.bgrf)) != null) {
                // Elements above the deleted level move down by 2, never below 1. The continue
                // means their contour link is not rechecked.
                if (li.level() > levl) {
                    li.level(Math.max(1, li.level() - 2));
                    continue;
                }
                // An element at or below the deleted level keeps its contour link only if its
                // contour still exists. It then takes that contour's level; otherwise its kont
                // flag is cleared.
                if (li.kont()) {
                    konstru kloc = getekont(p, li.ed());
                    if (kloc != null) {
                        li.level(kloc.level());
                        li.kont(true);
                    } else {
                        li.kont(false);
                    }
                    if (li.abris() && li.typg() == 5) {
                        setellipskont(p, li);
                    }
                    if (li.abrus()) {
                        setbruskont(p, li);
                    }
                }
            }
            koo = null;
            // Only the last contour in the list decides levl here, never less than 2. With no
            // contours left, levl keeps the deleted contour's level, and that value goes into the
            // status message.
            while ((koo = Setelem.getnextelem(qio.ltr, p.akon(), koo, qio.bkon)) != null) {
                levl = Math.max(2, koo.level());
            }
            p.level(2);
            // Marks are cleared only when the contour was chosen through the marked elements.
            if (k == null) {
                nomarkgraf(wn, false, false);
            }
            // The status message and the redraw are sent only for contour types 0, 1, 4 and 6, and
            // only when this call owns the critical section.
            if (!nokontflag && (typk == 0 || typk == 1 || typk == 4 || typk == 6)) {
                char[] mstr = new char[128];
                Getparam.strcpy(mstr, Braromex.mContext.getString(R.string.MSTR361).toCharArray());
                sendkont(mstr, typk, levl, mainkont, 0);
                Sendstat.sendexecut(mstr);
                if (p.level() != 0 && p.akon() != 0) {
                    Ekran.ekran(p);
                } else {
                    Ekran.clrsubelem(p);
                }

            }
            clearbuttoninfo(20);
        }
        if (!nokontflag) qio.LeaveCriticalSection(qio.CritEvent);
    }

    // Deletes all contours of the active projection except those of type 2,
    // the type 8 elements and the sub-object elements, and clears the
    // contour marks of the remaining elements
    static void delallkonturs(HWND hwnd) {
        wndproec wn = Setelem.getwprepro(Outproec.curpro);
        if (wn == null) return;
        qio.EnterCriticalSection(qio.CritEvent);
        markleveled = 0;
        akonmarklevel = 0;
        prostru p = Setelem.getpro(wn.ap);
        if (p != null) {
            p.disr(false);
            linstru li;
            konstru koo;
            lop:
            {
                // each deletion restarts the scan from the first element
                while (true) {
                    li = null;
                    while ((li = Setelem.getnextelem(qio.ltr, p.agrf(), li, qio.bgrf)) != null) {
                        if (li.typg() == 8) {
                            break;
                        }
                    }
                    if (li == null) {
                        break;
                    }
                    long poinc = qio.bgrf.a + li.m;
                    Newmbp.delnumgrf(li.ed());
                    Setelem.delelem(qio.ltr, p, poinc, qio.bgrf);
                }
                // Without a contour list the rest is skipped, including the element reset, the
                // projection level reset and the button update.
                if (p.akon() == 0) {
                    break lop;
                }
                while (true) {
                    koo = null;
                    while ((koo = Setelem.getnextelem(qio.ltr, p.akon(), koo, qio.bkon)) != null) {
                        // An error stops the whole deletion at once and skips the resets that
                        // follow, but the section is still left.
                        if (qio.ie != 0) {
                            break lop;
                        }
                        // Contours of type 2 are never deleted. The scan repeats until only they
                        // remain.
                        if (koo.typk() != 2) {
                            break;
                        }
                    }
                    if (koo == null) {
                        break;
                    }
                    long poinc = qio.bkon.a + koo.m;
                    Setelem.delelem(qio.ltr, p, poinc, qio.bkon);
                }
                if (qio.ie != 0) {
                    break lop;
                }
                while (true) {
                    li = null;
                    while ((li = Setelem.getnextelem(qio.ltr, p.agrf(), li, qio.bgrf)) != null) {
                        // Elements marked outbox are not touched. Of the others, those with a
                        // sub-object are deleted, and the rest lose their contour, level, screen
                        // and mark flags.
                        if (!li.outbox()) {
                            if (li.subo() != 0) {
                                break;
                            }
                            li.kont(false);
                            li.level(0);
                            li.ekrn(false);
                            li.mark(false);
                        }
                    }
                    if (li == null) {
                        break;
                    }
                    long poinc = qio.bgrf.a + li.m;
                    Setelem.delelem(qio.ltr, p, poinc, qio.bgrf);
                }
                long poinc = 0;
                brustru bru = new brustru(qio.bpar.b, 0L);
                // Only type 8 brus records are changed; the kont flag of all six members is
                // cleared.
                while ((poinc = Setelem.getnextelem(qio.ltr, p.apar(), poinc, qio.bpar)) != 0) {
                    bru.m = (int) (poinc - qio.bpar.a);
                    if (bru.typ() != 8)continue;
                    for (int i = 0; i < 6; i++) {
                        bru.mbr(i).kont(false);
                    }
                }
                p.level(0);
                enabledelallkont(hwnd);
                clearbuttoninfo(20);
            }
        }
        // The window is redrawn after the section is left, also when an error ended the deletion
        // early.
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.InvalidateRect(wn.hwnd, null, true);
        
        graf.UpdateWnd(wn.hwnd);
    }

    // Moves the marked elements to the level of element li (or inside its
    // contour) and recomputes the top level of the projection
    static void elemlevel(wndproec wn, linstru li, long poinclic) {
        if (wn == null) return;
        linstru lin;
        prostru p;
        // The undo point is saved before anything is checked, so a cancelled call still leaves
        // one.
        Newpage.saveundo(true, R.string.PSTR1377);
        p = Setelem.getpro(wn.ap);
        if (p == null) return;
        konstru kon;
        Braromex.setcursorHOUR(Braromex.hWndKedr);
        int level = li.level();
        long ed = li.ed();
        cancel:
        {
            int likont;
            // The target is the clicked element's contour level when it belongs to a contour and
            // onlyline is off; likont records that case.
            if (li.kont() && !onlyline) {
                kon = getekont(p, li.ed());
                if (kon == null) {
                    break cancel;
                }
                level = kon.level();
                likont = 1;
            } else {
                likont = 0;
            }
            if (level == 0)level = 1;
            int hage = 0;
            lin = null;
            lop:
            while (true) {
                skip:
                {
                    // With onlylinerepl set, only the first marked element is processed.
                    if (!onlylinerepl || hage == 0) {
                        int klife = 0;
                        long case2 = 0;
                        while (true) {
                            if (klife < 2) {
                                lin = null;
                                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                    if (klife == 0) {
                                        if (lin.subo() != 0 || !lin.mark())
                                            continue;
                                    } else {
                                        if (lin.ed() != case2 || !lin.ekrn())
                                            continue;
                                    }

                                    break;
                                }
                                if (qio.ie != 0) {
                                    break lop;
                                }
                                if (lin == null)break;
                                if (lin.mark() && lin.subo() != 0) {
                                    case2 = lin.ed();
                                    klife++;
                                    continue;
                                }
                            }
                            // Clearing the mark is what ends the loop: each pass takes the next
                            // marked element until none is left.
                            lin.mark(false);
                            int kod = lin.level();
                            int okField;
                            if (lin.kont() && !onlylinerepl) {
                                kon = getekont(p, lin.ed());
                                if (kon == null) {
                                    break lop;
                                }
                                kod = kon.level();
                                okField = 1;
                            } else {
                                okField = 0;
                            }
                            if (kod == 0)kod = 1;
                            // A plain element goes to the target level, or one above it when the
                            // target is a contour. All parts with the same ed number get that
                            // level.
                            if (okField == 0) {
                                // Simple elem: all its parts get the new level
                                if (likont == 0) {
                                    lin.level(level);
                                } else {
                                    lin.level(level + 1);
                                }
                                long edl = lin.ed();
                                int lev = lin.level();
                                lin = null;
                                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                    if (lin.ed() == edl)
                                        lin.level(lev);
                                }
                            } else if (likont == 0) {
                                // the clicked element goes inside the marked contour
                                lin = null;
                                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                    if (lin.ed() == ed)
                                        lin.level(kod - 1);
                                }
                            } else {
                                // a contour may only be moved up to the target level
                                if (kod > level) break skip;
                                lin = null;
                                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                    if (lin.subo() != 0)
                                        continue;
                                    // Levels in (kod, level] move down by 2 and the moved contour
                                    // takes the target level. For example, with kod 2 and level 6,
                                    // levels 3 to 6 become 1 to 4 and the contour goes to 6. The
                                    // shift by 2 keeps the odd or even parity of each level.
                                    if (lin.level() > kod && lin.level() <= level)
                                        lin.level(lin.level() - 2);
                                }
                                konstru koo = null;
                                while ((koo = Setelem.getnextelem(qio.ltr, p.akon(), koo, qio.bkon)) != null) {
                                    if (koo.level() > kod && koo.level() <= level) {
                                        koo.level(koo.level() - 2);
                                        continue;
                                    }
                                    if (koo.level() == kod) {
                                        koo.level(level);
                                        lin = null;
                                        while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                            if (lin.subo() == 0)
                                                for (int jj = 0; jj < koo.ne(); jj++) {
                                                    if (lin.ed() == koo.ed(jj)) {
                                                        // Elements of the moved contour are only raised to
                                                        // the target level, never lowered.
                                                        if (lin.level() < level) {
                                                            lin.level(level);
                                                        }
                                                    }
                                                }
                                        }
                                    }
                                }
                            }
                            p.chang(true);
                            hage = 1;
                            continue lop;
                        }
                    }
                    // Ellipse contours are recomputed once, after all marked elements have been
                    // moved.
                    linstru lik = null;
                    while ((lik = Setelem.getnextelem(qio.ltr, p.agrf(), lik, qio.bgrf)) != null) {
                        if (lik.abris() && lik.typg() == 5) {
                            setellipskont(p, lik);
                        }
                    }
                }
                p.level(0);
                lin = null;
                // the projection level is the highest element level, rounded up to even
                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                    p.level(Math.max(p.level(), lin.level()));
                }
                // For example, a highest element level of 5 gives a projection level of 6.
                if ((p.level() & 1) != 0) {
                    p.level(p.level() + 1);
                }
                nomarkgraf(wn, false, false);
                Ekran.ekran(p);
                qio.codired = 551;
                qio.ired(qio.ltr, poinclic, qio.bgrf);
                clearbuttoninfo(20);
                graf.InvalidateRect(wn.hwnd, null, true);
                break;
            }
        }
        // Reached on every path except the early returns above, including cancel and errors.
        npoint = 0;
        Sendstat.sendgrafcoun(-1);
        numlev = 0;
        levrepl = false;
    }

    // Deletes the type 6 additional records attached to element po
    static void deletdop(prostru p, long po) {
        dopstru dop = new dopstru(qio.bapp.b, 0);
        for (long poinc = 0; ; ) {
            poinc = Setelem.getnextelem(qio.ltr, p.aapp(), poinc, qio.bapp);
            if (poinc == 0) {
                break;
            }
            dop.m = (int) (poinc - qio.bapp.a);
            if (dop.typ() != 6)continue;
            if (dop.egr() == po) {
                Setelem.delelem(qio.ltr, p, poinc, qio.bapp);
                // After a deletion the scan restarts from the first record. Every type 6 record
                // attached to po is removed.
                poinc = 0;
            }
        }
    }

    // Deletes the brus structure together with its elements and linked mbp records
    static void delbrus(prostru p, brustru brus) {
        long nomn = qio.bgrf.a;
        // The record address is taken from brus.m before any element is deleted.
        long poinc = qio.bpar.a + brus.m;
        long schup = brus.ed();
        linstru lin;
        lap:
        while (true) {
            lin = null;
            // An element is deleted only if it is one of the six members and has its brus flag
            // set. Each deletion restarts the scan, so the loop ends after a full pass that
            // deletes nothing.
            while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                for (int i = 0; i < 6; i++) {
                    if (brus.mbr(i).ed() == lin.ed() && lin.abrus()) {
                        Newmbp.delnumgrf(brus.mbr(i).ed());
                        deletdop(p, brus.mbr(i).ed());
                        long pogr = qio.bgrf.a + lin.m;
                        Setelem.delelem(qio.ltr, p, pogr, qio.bgrf);
                        continue lap;
                    }
                }
            }
            break;
        }
        // Linked mbp records are removed only when the brus has a start or end mbp. For each of
        // the four pi numbers, all matching records are removed together with their graphic
        // elements.
        if (brus.mbpbeg() || brus.mbpend()) {
            mbpstru mbp = new mbpstru(qio.bmbp.b, 0L);
            for (int i = 0; i < 4; i++) {
                long poinclass;
                while ((poinclass = Setelem.getelem(qio.ltr, p.ambp(), brus.pi(i), 0L, qio.bmbp)) != 0) {
                    mbp.m = (int) (poinclass - qio.bmbp.a);
                    linstru li;
                    while ((li = Newmbp.getgrallet(p, mbp.et(), null, null)) != null) {
                        Setelem.delelem(qio.ltr, p, qio.bgrf.a + li.m, qio.bgrf);
                    }
                    Newmbp.delnummbp(mbp.et());
                    Setelem.delelem(qio.ltr, p, poinclass, qio.bmbp);
                }
            }
        }
        // The brus record itself is deleted only after its members and linked records are gone.
        Setelem.delelem(qio.ltr, p, poinc, qio.bpar);
        lin = null;
        // Elements numbered like the brus keep existing but lose the brus flag.
        while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
            if (lin.ed() == schup)
                lin.brus(false);
        }
        Newmbp.allprezentgrf();
        Newmbp.allprezentmbp();
        qio.codired = 552;
        qio.ired(qio.ltr, nomn, qio.bgrf);
    }


}
