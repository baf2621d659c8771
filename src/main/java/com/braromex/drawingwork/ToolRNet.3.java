package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class ToolRNet {

    static boolean wal = true;
    static char[] nominal = new char[262];
    static LISTBOX AllRNet = new LISTBOX();

    static long rntsel = 0;
    static long rntselmbp = 0;
    static int typR = 0;
    static boolean levar = false;                             /* левое расположение зависимого */
    static char badge = 0;                             /* розочка */
    static boolean design = false;                              /* допуск */
    static char[] comment = new char[262];
    static boolean ChangeCom = false;
    static boolean excom = false;
    static LISTBOX htx3 = null;
    static int_ ineq;
    static double_ nom;

    /*--------------------------------------------------------------------------*/
    static int setuprntok(prostru pro, rntstru rnt, int ev) {
        char[] cebadge = new char[262];
        int[] buf = new int[131];
        int_ ineq = new int_();

        // An empty nominal is rejected before anything in the record is touched.
        if (Getparam.strlen(nominal) == 0) {                    /* нет ном.значения */
            ComDgn.comdgn(R.string.MSTR520);
            qio.ie = 1;
            return (0);
        }

        // Type 3, and type 4 without arr3, cannot take a nominal here.
        if (rnt.typ() == 3
                || (rnt.typ() == 4 && !rnt.arr3())) {
            ComDgn.comdgn(R.string.MSTR521);
            qio.ie = 1;
            return (0);
        }

        double nominal1 = Getparam.getnominal(nominal, ineq);          /* считать числовое зн. */
        boolean inst = false;
        if (rnt.nom() != nominal1) {                     /* новое значение */
            inst = true;

        }
        rnt.nom(nominal1);
        rnt.ev(ev);
        if (rnt.wal() != wal) {
            rnt.wal(wal);
            MasterAp.sherework(pro, rnt);
        } else {
            rnt.wal(wal);
        }

        if (rnt.ineq() != ineq.i)                          /*--- попало или нет ---*/ {
            inst = true;

        }

        rnt.ineq(ineq.i);
        // markrnt applies to one call only and is cleared once it is used.
        rnt.mark(markrnt);                                   /* пометка */
        markrnt = false;
        char curbadge = getbadge(pro, rnt);

        if (curbadge != (char) badge) {                     /* сменилась розочка */
            inst = true;

        }
        txrstru txr = null;
        // The text element is rebuilt only when the nominal, the inequality or the badge changed.
        // Otherwise the existing text is looked up.
        if (inst) {                                             /* отредактировали знач */
            Getparam.symbolnominal(cebadge, badge, nominal, rnt);
            txr = settextrnt(pro, rnt, null, cebadge, null, null);
        } else
            txr = Setelem.getelapp(pro, rnt.er(), 0, null);

        // Without a text element the record is marked and the call fails with qio.ie set to 1.
        if (txr == null) {
            rnt.mark(true);
            ComDgn.comdgn(R.string.msg_errstruc);
            qio.ie = 1;
            return (0);                       /* ошибка!!! */
        }

        // An inequality nominal cannot carry a design value and always hides the dimension. A
        // design value forces it visible again further down.
        if (rnt.ineq() != 0) {                        /* если неравенство */
            if (design) {
                design = false;
            }
            noshow = true;
        }

        clkstru click = null;
        // The new design value is copied onto every click of this dimension, so all of them stay
        // in step with the record.
        if (rnt.design() != design) {                     /* сменился допуск */
            inst = true;
            rnt.design(design);
            while ((click = Newmbp.getnextclick(pro, click, rnt.er(), 1)) != null) {
                click.design(rnt.design());
            }
        }
        if (inst) {                                             /* отредактировали знач */
            if (rnt.design() == false) {
                Menuexec.setmenugray(R.id.IDM_Chart);
            } else {
                Menuexec.setmenugray(R.id.IDM_Applet);
            }

            pro.chang(true);
            pro.ready(true);
            rnt.inst(true);
            rnt.movtxr(true);
        }
        if (design) {
            noshow = false;
        }
        if (rnt.nosh() != (boolean) noshow) {                /* сменилась видимость */
            if (!noshow) {
                pro.chang(true);
            }
        }
        rnt.nosh(noshow);
        txr.nosh(noshow);
        // A changed comment changes the record size, so the record cannot be edited in place. A
        // new record is built, the old one is deleted and the new one is inserted. For example, a
        // comment that packs to 40 gives 92 + 40 = 132 bytes.
        if (ChangeCom) {
            int lencom = 0;
            if (excom) {
                // The packed comment is limited to 260 units, which fits the 262-slot buffer.
                lencom = Pak.eco(comment, buf, 260);
            }
            rnt.excom(excom);
            int lenrnt = 92 + lencom;
            // The buffer is zero-filled, so any bytes past the copied record start as zero.
            rntstru bufrnt = new rntstru(Getparam.zero(ByteBuffer.allocate(lenrnt)), 0L);
            Getparam.memcpy(bufrnt.b, rnt.b, rnt.m, rnt.len());
            bufrnt.lencom(lencom);
            // An empty packed comment clears the flag again, even when excom was requested.
            if (lencom == 0) {
                bufrnt.excom(false);
            } else {
                bufrnt.ucom(buf);
            }
            bufrnt.len(lenrnt);
            long adelem = qio.brnt.a + rnt.m;
            Setelem.delelem(qio.ltr, pro, adelem, qio.brnt);
            Setelem.setelem(qio.ltr, pro, bufrnt, qio.brnt);
            excom = false;
            comment[0] = 0;
        }
        // Clears the edit state and the current selection whether or not the comment changed.
        excom = false;
        comment[0] = 0;
        currnt = 0;
        curarnt = 0;
        mtos1 = 0;
        mtos2 = 0;
        return (1);
    }

    /*-------------------------------------------------------------------------*/
    static void setshowhit(HWND hwnd) {

        HWND hit = ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoShow);
        if (noshow == false) {
            ContextMenu.sethittext(hit, R.string.MSTR509, htx3);
        } else {
            ContextMenu.sethittext(hit, R.string.MSTR524, htx3);
        }
    }

    /*-------------------------------------------------------------------------*/
    static void setshowallrnt(boolean flagnosh) {
        rntstru rnt;

        // The whole pass runs inside the event critical section, with one undo step saved before
        // it.
        qio.EnterCriticalSection(qio.CritEvent);
        wndproec wp = Setelem.getwprepro(Outproec.curpro);
        if (wp != null) {
            prostru pro = Setelem.getpro(wp.ap);
            if (pro != null) {
                Newpage.saveundo(true, R.string.PSTR1396);
                rnt = null;
                while ((rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt)) != null) {
                    rnt.mark(false);
                    // A design dimension keeps its own visibility. Its text still follows
                    // flagnosh.
                    if (!rnt.design()) {
                        rnt.nosh(flagnosh);
                    }
                    txrstru txr = Setelem.getelapp(pro, rnt.er(), 0, null);
                    if (txr != null) {
                        txr.nosh(flagnosh);
                    }
                }
                pro.chang(true);
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static long curarnt;
    static long currnt;
    static int dimcurs;
    static long mtos1, mtos2;

    /*-------------------------------------------------------------------------*/
    static rntstru setrnet(prostru pro, long_ adddim) {
        int_ ineq = new int_();
        long addim;

        rntstru pelrnt = new rntstru(Getparam.zero(ByteBuffer.allocate(92)), 0L);
        if (pro == null) {
            return (null);
        }

        Newpage.saveundo(true, R.string.PSTR1398);
        pelrnt.len(92);
        pelrnt.er(numrnt);
        pelrnt.typ(typR);
        pelrnt.wal(wal);
        pelrnt.design(design);
        pelrnt.curs(dimcurs);
        pelrnt.etos1(mtos1);
        pelrnt.etos2(mtos2);
        pelrnt.nom(Getparam.getnominal(nominal, ineq));
        pelrnt.ineq(ineq.i);
        pelrnt.typa1(ToApplet.ARRdef);
        pelrnt.view1(ToApplet.ARRdef_ISO);
        // For type 6, levar chooses which side gets arrow type 7 and which gets type 9. The ISO
        // flag only changes the views.
        switch (typR) {
            case 1:
            case 5:
                pelrnt.typa2(9);
                pelrnt.view2(12);
                break;
            case 6:
                if (!levar) {
                    pelrnt.levar(false);
                    pelrnt.typa1(9);
                    pelrnt.typa2(7);
                    if (qio.ltr.head.ISO) {
                        pelrnt.view1(12);
                        pelrnt.view2(3);
                    }
                } else {
                    pelrnt.levar(true);
                    pelrnt.typa1(7);
                    pelrnt.typa2(9);
                    if (qio.ltr.head.ISO) {
                        pelrnt.view1(3);
                        pelrnt.view2(12);
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
            default: {
                pelrnt.typa2(ToApplet.ARRdef);
                pelrnt.view2(ToApplet.ARRdef_ISO);
            }
        }

        // Types 5, 7, 8 and 9 are created with nornt set. All other types are created without it.
        switch (typR) {
            case 5:
            case 7:
            case 8:
            case 9:
                pelrnt.nornt(true);
                break;
            default:
                pelrnt.nornt(false);
                break;
        }
        txrstru petxr = new txrstru(Getparam.zero(ByteBuffer.allocate(58)), 0);
        petxr.len(58);
        petxr.er(pelrnt.er());
        petxr.typ(0);
        petxr.hitxt(TextFont.DefHInd);
        if (!qio.ltr.head.ISO) {
            petxr.typa(9);
        } else {
            petxr.typa(12);
        }
        petxr.norem(true);
        petxr.ital(true);
        // The text element is inserted before the dimension and shares its er number. The
        // dimension finds its text through that number.
        Setelem.setelem(qio.ltr, pro, petxr, qio.bapp);
        addim = Setelem.setelem(qio.ltr, pro, pelrnt, qio.brnt);
        adddim.ax = addim;
        qio.codired = 157;

        // Reads the stored record back, so the returned object points into qio.brnt rather than
        // into the local buffer.
        int adr = qio.ired(qio.ltr, addim, qio.brnt);
        pelrnt = new rntstru(qio.brnt.b, adr);
        return (pelrnt);
    }

    static long numrnt;
    static String nominalvar;

    /*-------------------------------------------------------------------------*/
    static void setfixmbp(wndproec wp, mbpstru pmbp) {
        double cornfix = 0;
        clkstru pclics;
        int fl = 0;
        if (wp == null) {
            return;
        }
        if (pmbp == null) {
            return;
        }
        prostru pro = Setelem.getpro(wp.ap);      /* текущий проект */
        if (pro == null) {
            return;
        }
        // The click loop moves the shared click buffer. Its start address is saved here so it can
        // be read back after the loop.
        long nclick = qio.bclk.a;
        pclics = null;
        // Mode 2 walks the clicks on this mbp. Design clicks are ignored. fix ends as 1 when all
        // other clicks share one corn value, 2 when they differ, and 0 when there are none.
        while ((pclics = Newmbp.getnextclick(pro, pclics, pmbp.et(), 2)) != null) {
            if (pclics.design()) {
                continue;
            }
            if (fl == 0) {
                cornfix = pclics.corn();
                pmbp.fix(1);
                fl = 1;
            } else {
                if (!Analitic.cequ(pclics.corn(), cornfix)) {
                    pmbp.fix(2);
                }
            }
            qio.codired = 588;
        }
        // Restores the click buffer that was current before the loop.
        qio.ired(qio.ltr, nclick, qio.bclk);
        qio.bmbp.nowrite = false;
        if (qio.ie != 0) {
            return;
        }
        if (fl == 0) {
            pmbp.fix(0);
        }
        if (Braromex.netap == 1) {
            RECT rc = new RECT();
            Newmbp.setrectmbp(wp, pmbp, rc);
            graf.InvalidateRect(wp.hwnd, rc, true);
        }
    }

    /*--------------------------------------------------------------------------*/
    static void setoutrnt(wndproec wp, rntstru rnt, long elrnt1) {

        if (wp == null) {
            return;
        }
        if (rnt == null) {
            return;
        }
        long nmbp = qio.bmbp.a;
        if (wp.prnt != null) {
            Setprnt.clrprnt(wp);
        }
        prostru pro = Setelem.getpro(wp.ap);      /* текущий проект */
        if (pro == null) {
            return;
        }
        long nclick = pro.aclk();

        wp.prnt = Setprnt.setprnt(wp, pro, rnt, elrnt1, null);

        while (nclick != 0) {
            clkstru pclik;
            qio.codired = 158;
            int adclk = qio.ired(qio.ltr, nclick, qio.bclk);
            if (qio.ie != 0) {
                return;
            }
            // The first 8 bytes of each click block hold the address of the next block, read as an
            // unsigned 32-bit value. A value of 0 ends the walk.
            nclick = qio.bclk.b.getLong(0) & 0xffffffffL;
            do {
                pclik = new clkstru(qio.bclk.b, adclk);
                if (pclik.len() == 0) {
                    break;
                }
                if (pclik.er() == rnt.er()) {
                    Setprnt.extprnt(wp, pro, pclik);
                }
                adclk += pclik.len();
            } while (adclk < 2047 && pclik.len() != 0);
        }
        qio.codired = 589;
        // Restores the mbp buffer that setprnt and the click walk may have replaced.
        qio.ired(qio.ltr, nmbp, qio.bmbp);
        if (Braromex.netap < 4) {                       /* задание принтеру */
            boolean flag = true;
            // The print key is enabled only when the list holds at least two entries.
            if (wp.prnt == null || wp.prnt.next == null) {
                flag = false;
            }
            Sendstat.setprobkey(3, flag);
            Braromex.mActivity.invalidateOptionsMenu();
        }
    }

    /*--------------------------------------------------------------------------*/
    static void delclik(wndproec wp, int x, int y) {            /* удаление клика   */

        // qio.ie is cleared first, so the early returns below leave no stale error behind.
        qio.ie = 0;

        // A curarnt of 0 means no dimension is selected, so there is nothing to delete.
        if (curarnt == 0) {
            return;
        }
        if (wp == null) {
            return;
        }
        prostru pro = Setelem.getpro(wp.ap);      /* текущий проект */
        if (pro == null) {
            return;
        }
        long adcur = Newmbp.getadrmbpxy(wp, x, y);
        qio.codired = 159;
        int adr = qio.ired(qio.ltr, adcur, qio.bmbp);
        if (qio.ie != 0) {
            return;
        }
        mbpstru pmbp = new mbpstru(qio.bmbp.b, adr);

        clkstru pcl;
        curarnt = 0;
        long ernt = Setelem.getelem(qio.ltr, pro.arnt(), currnt, curarnt, qio.brnt);            /* next dim */
        if (ernt == 0) return;
        curarnt = ernt;
        rntstru rnt = new rntstru(qio.brnt.b, (int) (ernt - qio.brnt.a));
        pcl = null;
        while ((pcl = Newmbp.getnextclick(pro, pcl, rnt.er(), 1)) != null) {
            if (qio.ie != 0) {
                return;
            }
            // Stops at the click of the current dimension that lies on the mbp under the cursor.
            if (pcl.et() == pmbp.et()) break;
        }
        if (pcl == null) {
            return;
        }
        // The absolute address is the buffer base plus the record offset.
        long adclk = qio.bclk.a + pcl.m;
        Setelem.delelem(qio.ltr, pro, adclk, qio.bclk);
        Setprnt.delprnt(wp, pmbp.et());
        setfixmbp(wp, pmbp);
        Setprnt.invalidatembp(wp, pmbp);

    }

    /*----------------------------------------------------------------------*/
    static int FastSelect;

    static void setfastrnt() {
        prostru pro = Setelem.getepro(Outproec.curpro);
        if (pro == null) return;
        //		--- search click ---
        clkstru pcl = null;
        while ((pcl = Newmbp.getnextclick(pro, pcl, rntselmbp, 2)) != null) {
            if (pcl.er() == currnt) break;
        }
        if (pcl != null) {
            pcl.fast(!pcl.fast());
            // FastSelect is 2 for a fast click, 1 for a normal click, and 0 when no click of the
            // current dimension is on this mbp.
            FastSelect = pcl.fast() ? 2 : 1;
            pro.chang(true);
        } else {
            FastSelect = 0;
        }
    }

    /*--------------------------------------------------------------------*/
    static int numselrnt;
    static boolean markrnt;
    static boolean noshow;

    static void selectrnt(prostru pro, mbpstru pmbp) {
        clkstru pclick;
        long mbpcur;
        long emro;

        if (pmbp == null) {
            return;
        }
        if (pro == null) {
            return;
        }

        rntselmbp = pmbp.et();
        FastSelect = 0;
        Braromex.tool_param = 2;
        emro = pro.ep();                  /* адрес сканируемого для... */

        // Any pending edit of the previously selected dimension is committed before the selection
        // moves.
        if (curarnt != 0) {
            ToolRNet.rntok(Braromex.hwndTool);                    /*  для сообщения о старом */
        }
        curarnt = 0;

        /* --- search count objects ---   */
        prostru selpro = Setelem.getepro(emro);                     /* блок проекта    */
        if (selpro == null) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20119"; /* нет объекта... */
            ComDgn.comdgnstruc(qio.ltr);
            return;
        }

        listallrnet(emro, AllRNet);                    /* заполнить список RNT */
        mbpcur = rntselmbp;
        pclick = null;

        //		--- search click ---
        pclick = Newmbp.getnextclick(selpro, pclick, mbpcur, 2);
        if (pclick == null) {
            Sendstat.sendexecut(R.string.MSTR526);
            return;
        }

		//вот здесь мы продъезжаем дальше курсор на одну позицию в списке найденных размеров
        if (pclick.er() != rntsel) {
            numselrnt = 0;
        }
        rntsel = pclick.er();
        currnt = pclick.er();
        FastSelect = pclick.fast() ? 2 : 1;
        int j;
        // Walks every click on this mbp and counts them in j. The click at index numselrnt becomes
        // current. When no index matches, the first click, set just above, stays current.
        for (j = 0; pclick != null; j++) {
            if (qio.ie != 0) {
                return;
            }
            if (j == numselrnt) {
                currnt = pclick.er();
                FastSelect = pclick.fast() ? 2 : 1;
            }
            pclick = Newmbp.getnextclick(selpro, pclick, mbpcur, 2);
        }
        // The shown position is one-based. Once it passes the click count it wraps back to 1, so
        // repeated selection of one mbp cycles through its dimensions.
        numselrnt++;                                              /* дали больше */
        if (numselrnt > j) {
            numselrnt = 1;
        }
        curarnt = 0;
        curarnt = Setelem.getelem(qio.ltr, selpro.arnt(), currnt, curarnt, qio.brnt);            /* next dim */
        if (qio.ie != 0) return;
        if (curarnt == 0) {                                       /* нет такого */
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20118";
            ComDgn.comdgnstruc(qio.ltr);
        } else {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Center), false);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow1), false);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow2), false);
            int curd;
            curd = getindexrnet(AllRNet, curarnt);
            if (curd >= 0) {
                getallrnet(Braromex.hwndTool, curd, pmbp);
                if (qio.ie != 0) return;

                // report the selected position, the count and the nominal
                String tmp = String.format(Braromex.mContext.getString(R.string.MSTR525), numselrnt, j, nominalvar);
                Sendstat.sendexecut(Getparam.del2bel(tmp.toCharArray()));
                return;
            } else {
                ComDgn.comdgn(R.string.msg_errsystem);
                qio.ltr.head.estruc = true;
            }
        }
        // After the counting loop pclick is always null, so the first click on this mbp is fetched
        // again before it is removed.
        if (pclick == null) pclick = Newmbp.getnextclick(selpro, pclick, pmbp.et(), 2);
        if (pclick == null) {
            pmbp.fix(0);
            return;
        }
        long nclick = qio.bclk.a + pclick.m;
        Setelem.delelem(qio.ltr, pro, nclick, qio.bclk);
        wndproec wp = Setelem.getwprepro(pro.ep());
        if (wp == null) return;
        Setprnt.delprnt(wp, pmbp.et());
        setfixmbp(wp, pmbp);
        Setprnt.invalidatembp(wp, pmbp);
    }

    /*--------------------------------------------------------------------------*/
    static boolean testvarmbp(prostru pro, long mbpvar, long Start, long[] adel) {

        iprstru pip;
        rntstru rnt;
        long ernt;
        long proStart = qio.bpro.a;
        int[] er = new int[64];
        int count = 0;

//          --- search count objects ---
        clkstru pcl = null;
        while ((pcl = Newmbp.getnextclick(pro, pcl, mbpvar, 2)) != null) {
            ernt = Setelem.getelem(qio.ltr, pro.arnt(), pcl.er(), 0, qio.brnt);            /* next dim */
            if (ernt == 0) break;
            rnt = new rntstru(qio.brnt.b, (int) (ernt - qio.brnt.a));
            if (rnt.ev() == 0) continue;
            // The array is extended before each write, so count never runs past its length.
            er = Getparam.reInt(er, er.length + 64);
            er[count] = rnt.ev();
            count++;
        }

        // the search runs only when all clicks were read
        if (pcl == null && count != 0) {
            pip = null;
            while ((pip = Setelem.getnextelem(qio.ltr, Start, pip, qio.bpar)) != null) {
                if (pip.typ() == 2) {
                    for (int i = 0; i < 2; i++) {
                        prostru pr;
                        if (i == 0) {
                            // Projects whose address is in adel are skipped. Each type 2 entry is
                            // checked on both of its linked projects.
                            if (pip.ep1() != adel[0]
                                    && pip.ep1() != adel[1]) {
                                pr = Setelem.getepro(pip.ep1());
                            } else {
                                pr = null;
                            }
                        } else {
                            if (pip.ep2() != adel[0]
                                    && pip.ep2() != adel[1]) {
                                pr = Setelem.getepro(pip.ep2());
                            } else {
                                pr = null;
                            }
                        }
                        if (pr != null) {
                            rnt = null;
                            while ((rnt = Setelem.getnextelem(qio.ltr, pr.arnt(), rnt, qio.brnt)) != null) {
                                for (int j = 0; j < count; j++) {
                                    // Any dimension in a linked project that shares an ev value
                                    // with a clicked dimension is a match.
                                    if (rnt.ev() == er[j]) {
                                        qio.codired = 591;
                                        // Both exits read qio.bpro back at its starting address
                                        // before returning.
                                        qio.ired(qio.ltr, proStart, qio.bpro);
                                        return (true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        qio.codired = 590;
        qio.ired(qio.ltr, proStart, qio.bpro);
        return false;
    }
}
