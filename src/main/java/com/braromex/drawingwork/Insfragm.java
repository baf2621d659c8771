package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Insfragm {

    /**
     * Live flag taken from Dlg_DinamIns on IDOK or from a fragment record by setinsdinamic, and
     * stored into new fragment records by insertfragm. While it is set, getfragment recomputes
     * contours only if the IDM_Frag tool control returns true from SendMessage.
     */
    static boolean DinamIns;
    /**
     * The Dlg_ fields hold the values being edited in the insertion dialog. MRegIns copies them
     * into the matching live fields on IDOK and resets them from the live fields whenever the
     * dialog ends, so a cancelled dialog leaves the live settings as they were.
     */
    static boolean Dlg_DinamIns;
    static double Dlg_InsCorn;
    static boolean Dlg_InsInvers;
    /**
     * Starts at 1.0. MRegIns replaces it only with a typed value that Analitic.dcmp reports as
     * greater than zero, so the parametric scale never becomes zero or negative through the
     * dialog.
     */
    static double Dlg_InsZoom = 1.0;
    static boolean Dlg_MarkOnly;
    static boolean Dlg_ParInsert;
    static boolean Dlg_ReInsert;
    static boolean Dlg_cornom = true;
    static boolean Dlg_multins;
    static boolean Dlg_nofix;
    static boolean Dlg_nornet;
    static boolean Dlg_noshw = true;
    /**
     * Parametric rotation. insertfragm uses its negation as the receiver angle when a single
     * reference point is used together with ParInsert.
     */
    static double InsCorn;
    /**
     * Set only by outflatcopy around its getfragment calls. While it is true, getfragment copies
     * only markers whose cbug is nonzero and only marked lines, skips dimensions and dimension
     * links, and drops constructions whose iden is 55001 or more.
     */
    static boolean InsEvol;
    static boolean InsInvers;
    static double InsZoom = 1.0;
    static boolean MarkOnly;
    static boolean ParInsert;
    static boolean ReInsert;
    /**
     * Set by insertfragm when two or more reference points are used and either both projects are
     * ready or nornet is set. getfragment then multiplies dimension nominals by zoomrnt and, when
     * cornom is on, regenerates their texts.
     */
    static boolean changrnt;
    static boolean cornom = true;
    /**
     * Number of the fragment being inserted, reinserted or inspected. findmarkgraf, getfragment,
     * getfragmark and setinsdinamic write it; insfragmbp, genuminskon and the reinsert logic in
     * MRegIns and insertfragm read it. Zero means no fragment was recognised.
     */
    static int fragment;
    /**
     * Total of markers and graphic records of a docked source, counted by insertfragm for spoken
     * progress. It is reset for each insertion and forced back to zero below 200, which turns the
     * progress speech in getfragment off.
     */
    static int maxelem;
    static boolean multins;
    static boolean nofix;
    static boolean nornet;
    static boolean noshw = true;
    /**
     * Reference-point set filled by findmarkgraf or setinsdinamic and passed to insertfragm by the
     * reinsert loop in MRegIns.
     */
    static frgstru pfrg;
    /**
     * sInsCorn through snoshw hold the snapshot taken by saveparaminsert and put back by
     * recoverparaminsert.
     */
    static double sInsCorn;
    static boolean sInsInvers;
    static double sInsZoom;
    static boolean sParInsert;
    static boolean scornom;
    static boolean snofix;
    static boolean snornet;
    static boolean snoshw;
    /**
     * Point index of receiver markers that insfragmbp searches and extends. getfragmark builds it
     * and frees it at the end; getfragment only clears it.
     */
    static sxystru sxy;
    /**
     * Scale factor grand from insertfragm, used by getfragment on dimension nominals when changrnt
     * is set. Example: reference segments 10 long in the source and 20 long in the receiver give
     * 2.0, so a nominal of 50 becomes 100.
     */
    static double zoomrnt;
    /**
     * The five controls that setparinsert enables or disables as a group; its loop reads exactly
     * indices 0 to 4.
     */
    static final int[] idc = {R.id.IDC_StZoom, R.id.IDC_Zoom, R.id.IDC_StCorn, R.id.IDC_Corn, R.id.IDC_Invers};
    /**
     * Message shown when a fragment number would go above 65535, both for a new fragment and for
     * each copied beam in getfragment.
     */
    static int msg_counfrag = R.string.MSTR935;

    /**
     * Уплотняет номера фрагментов проекта и записывает в pro.frag последний занятый номер.
     */
    static void renumfrag(prostru pro) {
        // A null project is ignored and pro.frag is left unchanged.
        if (pro == null) {
            return;
        }

        // Each pass of the outer loop tests one candidate number old_num, counting 1, 2, 3 and so
        // on. The scan sets f when any element carries a number above old_num, keeps the largest
        // such number in max_frag, and sets any_frag when old_num itself is in use. When old_num
        // is free but larger numbers exist, every element of fragment max_frag is renumbered to
        // old_num, so the highest fragment fills the gap. Example: fragments 1, 3 and 5 give pass
        // 1 in use, pass 2 free so 5 becomes 2, pass 3 in use with nothing above it, and pro.frag
        // ends at 3.
        int f = 1;
        int free_num = 0;
        int old_num = 0;

        // f starts at 1 only so that the first pass runs; the loop stops after a pass that finds
        // no number above old_num.
        while (f != 0) {
            old_num++;
            int max_frag = 0;
            // Reset on every pass. Whether old_num is in use is decided only from markers, graphic
            // lines, contours and parameter records of types 4, 15, 17 and 31. The renumbering
            // pass also rewrites dimensions, dimension links, texts and parameter types 8 and 13.
            f = 0;
            boolean any_frag = false;

            {
                mbpstru mbpr = null;
                while (true) {
                    mbpr = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpr, qio.bmbp);
                    if (mbpr == null) {
                        break;
                    }
                    if (mbpr.frag() > old_num) {
                        max_frag = Math.max(max_frag, mbpr.frag());
                        f = 1;
                    }
                    if (mbpr.frag() == old_num) {
                        any_frag = true;
                    }
                }
            }
            {
                linstru linr = null;
                while (true) {
                    linr = Setelem.getnextelem(qio.ltr, pro.agrf(), linr, qio.bgrf);
                    if (linr == null) {
                        break;
                    }
                    if (linr.frag() > old_num) {
                        max_frag = Math.max(max_frag, linr.frag());
                        f = 1;
                    }
                    if (linr.frag() == old_num) {
                        any_frag = true;
                    }
                }
            }
            {
                konstru konr = null;
                while (true) {
                    konr = Setelem.getnextelem(qio.ltr, pro.akon(), konr, qio.bkon);
                    if (konr == null) {
                        break;
                    }
                    if (konr.frag() > old_num) {
                        max_frag = Math.max(max_frag, konr.frag());
                        f = 1;
                    }
                    if (konr.frag() == old_num) {
                        any_frag = true;
                    }
                }
            }
            {
                frmstru parr = null;
                while (true) {
                    parr = Setelem.getnextelem(qio.ltr, pro.apar(), parr, qio.bpar);
                    if (parr == null) {
                        break;
                    }
                    switch (parr.typ()) {
                        case 4:
                            if (parr.frag() > old_num) {
                                max_frag = Math.max(max_frag, parr.frag());
                                f = 1;
                            }
                            if (parr.frag() == old_num) {
                                any_frag = true;
                            }
                            break;
                        case 15: {
                            tukstru tukr = new tukstru(parr.b, parr.m);
                            if (tukr.frag() > old_num) {
                                max_frag = Math.max(max_frag, tukr.frag());
                                f = 1;
                            }
                            if (tukr.frag() == old_num) {
                                any_frag = true;
                            }
                        }
                        // запись 15 проверяется и как sepstru
                        case 17: {
                            sepstru sepr = new sepstru(parr.b, parr.m);
                            if (sepr.frag() > old_num) {
                                max_frag = Math.max(max_frag, sepr.frag());
                                f = 1;
                            }
                            if (sepr.frag() == old_num) {
                                any_frag = true;
                            }
                            break;
                        }
                        case 31: {
                            irnstru irnr = new irnstru(parr.b, parr.m);
                            // A type 31 record is read as an irnstru only when its stored length
                            // equals irnstru.size; records of any other length take no part in the
                            // count.
                            if (irnr.len() == irnstru.size) {
                                if (irnr.frag() > old_num) {
                                    max_frag = Math.max(max_frag, irnr.frag());
                                    f = 1;
                                }
                                if (irnr.frag() == old_num) {
                                    any_frag = true;
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            // free_num keeps the last number found in use or just filled. A pass that finds
            // neither also ends the loop, so free_num ends on the highest compacted number.
            if (f != 0 || any_frag) {
                free_num = old_num;
            }

            // Renumbering happens only when old_num is free and higher numbers exist. Each element
            // list is walked once, and every record carrying max_frag is rewritten in place to
            // old_num.
            if (!any_frag && f != 0) {
                {
                    mbpstru mbpr = null;
                    while (true) {
                        mbpr = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpr, qio.bmbp);
                        if (mbpr == null) {
                            break;
                        }
                        if (mbpr.frag() == max_frag) {
                            mbpr.frag(old_num);
                        }
                    }
                }
                {
                    linstru linr = null;
                    while (true) {
                        linr = Setelem.getnextelem(qio.ltr, pro.agrf(), linr, qio.bgrf);
                        if (linr == null) {
                            break;
                        }
                        if (linr.frag() == max_frag) {
                            linr.frag(old_num);
                        }
                    }
                }
                {
                    rntstru rntr = null;
                    while (true) {
                        rntr = Setelem.getnextelem(qio.ltr, pro.arnt(), rntr, qio.brnt);
                        if (rntr == null) {
                            break;
                        }
                        if (rntr.frag() == max_frag) {
                            rntr.frag(old_num);
                        }
                    }
                }
                {
                    clkstru clkr = null;
                    while (true) {
                        clkr = Setelem.getnextelem(qio.ltr, pro.aclk(), clkr, qio.bclk);
                        if (clkr == null) {
                            break;
                        }
                        if (clkr.frag() == max_frag) {
                            clkr.frag(old_num);
                        }
                    }
                }
                {
                    konstru konr = null;
                    while (true) {
                        konr = Setelem.getnextelem(qio.ltr, pro.akon(), konr, qio.bkon);
                        if (konr == null) {
                            break;
                        }
                        if (konr.frag() == max_frag) {
                            konr.frag(old_num);
                        }
                    }
                }
                {
                    txistru txir = null;
                    while (true) {
                        txir = Setelem.getnextelem(qio.ltr, pro.aapp(), txir, qio.bapp);
                        if (txir == null) {
                            break;
                        }
                        // Text records keep the fragment in different layouts: type 1 is read
                        // through a remstru view and type 3 directly. Other text types keep their
                        // numbers.
                        switch (txir.typ()) {
                            case 1: {
                                remstru remr = new remstru(txir.b, txir.m);
                                if (remr.frag() == max_frag) {
                                    remr.frag(old_num);
                                }
                                break;
                            }
                            case 3:
                                if (txir.frag() == max_frag) {
                                    txir.frag(old_num);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                {
                    frmstru parr = null;
                    while (true) {
                        parr = Setelem.getnextelem(qio.ltr, pro.apar(), parr, qio.bpar);
                        if (parr == null) {
                            break;
                        }
                        switch (parr.typ()) {
                            case 4:
                                if (parr.frag() == max_frag) {
                                    parr.frag(old_num);
                                }
                                break;
                            case 8: {
                                brustru brusr = new brustru(parr.b, parr.m);
                                if (brusr.frag() == max_frag) {
                                    brusr.frag(old_num);
                                }
                                break;
                            }
                            case 13: {
                                ikostru ikor = new ikostru(parr.b, parr.m);
                                if (ikor.frag() == max_frag) {
                                    ikor.frag(old_num);
                                }
                                break;
                            }
                            case 15: {
                                tukstru tukr = new tukstru(parr.b, parr.m);
                                if (tukr.frag() == max_frag) {
                                    tukr.frag(old_num);
                                }
                                break;
                            }
                            case 17: {
                                sepstru sepr = new sepstru(parr.b, parr.m);
                                if (sepr.frag() == max_frag) {
                                    sepr.frag(old_num);
                                }
                                break;
                            }
                            case 31: {
                                irnstru irnr = new irnstru(parr.b, parr.m);
                                // As in the scan, a type 31 record is renumbered only when its
                                // length equals irnstru.size.
                                if (irnr.len() == irnstru.size && irnr.frag() == max_frag) {
                                    irnr.frag(old_num);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        }

        // A project with no fragment numbers at all ends its first pass with f zero and any_frag
        // false, so pro.frag becomes 0.
        pro.frag(free_num);
    }

    /**
     * Ищет маркированные элементы активного проекта. Если они принадлежат вставленному
     * фрагменту, заполняет pfrg его опорными точками и параметрами вставки.
     * Возвращает true, если маркированные элементы найдены.
     */
    static boolean findmarkgraf() {
        // fragment and pfrg are reset before any check, so a false return or a failed lookup never
        // leaves data from an earlier call.
        boolean result = false;
        fragment = 0;
        pfrg = new frgstru();

        // Without an active project window the method returns before taking the lock.
        if (graf.lastwpr == null) {
            return false;
        }

        // The lock is held for the whole search and released once at the end; no path between here
        // and the release returns early.
        qio.EnterCriticalSection(qio.CritEvent);

        prostru pro = Setelem.getpro(graf.lastwpr.ap);
        if (pro != null) {
            // result becomes true at the first marked line, but the scan goes on until a marked
            // line with a nonzero fragment, so linr ends on that line or is null. Example: marked
            // lines with fragments 0, 0 and 7 give result true and fragment 7. If every marked
            // line has fragment 0, linr ends null and fragment stays 0.
            linstru linr = null;
            while (true) {
                linr = Setelem.getnextelem(qio.ltr, pro.agrf(), linr, qio.bgrf);
                if (linr == null) {
                    break;
                }
                if (!linr.mark()) {
                    continue;
                }
                result = true;
                if (linr.frag() != 0) {
                    break;
                }
            }

            if (linr != null) {
                fragment = linr.frag();
            }

            // The fragment counts only when its insertion record of type 4 or 43 exists in the
            // active project; otherwise fragment returns to 0 and pfrg stays empty.
            if (fragment != 0) {
                frmstru parr = null;
                do {
                    parr = Setelem.getnextelem(qio.ltr, pro.apar(), parr, qio.bpar);
                } while (parr != null
                        && ((parr.typ() != 4 && parr.typ() != 43) || parr.frag() != fragment));

                if (parr == null) {
                    fragment = 0;
                } else {
                    // Leaving the broken block goes on to delete the fragment record. Leaving
                    // loaded skips that deletion and keeps the parameters just read.
                    loaded:
                    {
                        broken:
                        {
                            // pfrg.apo is the receiver's absolute address, formed like every
                            // address here as a buffer base plus the record offset m.
                            pfrg.apo = qio.bpro.a + pro.m;
                            pfrg.no = (short) parr.no();
                            // Receiver reference points are copied with the xp and yp coordinates
                            // of their markers. A single missing marker abandons the whole load.
                            for (int i = 0; i < parr.no(); i++) {
                                mbpstru mbpr = Setelem.getelemmbp(qio.ltr, pro.ambp(), parr.po(i), 0L, qio.bmbp);
                                if (mbpr == null) {
                                    break broken;
                                }
                                pfrg.po[i] = parr.po(i);
                                pfrg.xyo[i].x = mbpr.xp();
                                pfrg.xyo[i].y = mbpr.yp();
                            }

                            // The source project is found by its number epi, and its markers at
                            // the pi points give the source coordinates in the same way.
                            prostru pro2 = Setelem.getepro(parr.epi());
                            if (pro2 == null) {
                                break broken;
                            }
                            pfrg.api = qio.bpro.a + pro2.m;
                            pfrg.ni = (short) parr.ni();
                            for (int i = 0; i < parr.ni(); i++) {
                                mbpstru mbpr = Setelem.getelemmbp(qio.ltr, pro2.ambp(), parr.pi(i), 0L, qio.bmbp);
                                if (mbpr == null) {
                                    break broken;
                                }
                                pfrg.pi[i] = parr.pi(i);
                                pfrg.xyi[i].x = mbpr.xp();
                                pfrg.xyi[i].y = mbpr.yp();
                            }

                            // Each chained assignment sets the live flag and its dialog copy
                            // together, so the dialog opened by MRegIns shows the parameters
                            // stored with the found fragment.
                            cornom = Dlg_cornom = parr.cornom();
                            noshw = Dlg_noshw = parr.noshw();
                            nornet = Dlg_nornet = parr.nornet();
                            nofix = Dlg_nofix = parr.nofix();
                            ParInsert = Dlg_ParInsert = parr.parins();
                            InsInvers = Dlg_InsInvers = parr.invers();
                            InsZoom = Dlg_InsZoom = parr.zoom();
                            InsCorn = Dlg_InsCorn = parr.corn();
                            break loaded;
                        }
                        // опорные точки фрагмента потеряны - запись фрагмента удаляется
                        fragment = 0;
                        // The owning project is looked up again from the window's project address
                        // to delete the record at qio.bpar.a plus parr.m.
                        prostru owner = Setelem.getpro(graf.lastwpr.ap);
                        long adr = qio.bpar.a + parr.m;
                        Setelem.delelem(qio.ltr, owner, adr, qio.bpar);
                    }
                }
            }
        }

        // result tells only whether marked lines exist; fragment and pfrg tell the caller whether
        // a fragment was recognised and loaded.
        qio.LeaveCriticalSection(qio.CritEvent);

        return result;
    }

    /**
     * Shows or hides parametric insertion. The five idc controls follow enable. When enabling, the
     * zoom and angle fields are refilled from Dlg_InsZoom and Dlg_InsCorn and the Invers box from
     * Dlg_InsInvers. The ParInsert box always follows Dlg_ParInsert, whether enabling or not.
     */
    static void setparinsert(HWND hdwnd, boolean enable) {

        char[] str = new char[64];

        for (int i = 0; i <= 4; i++) {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdwnd, idc[i]), enable);
        }

        if (enable) {
            // The lockchangedialog flag is set again before each of the two SetWindowText calls,
            // not once for both.
            Braromex.lockchangedialog = true;

            // The zoom is written with eight decimals, left-aligned in fourteen characters, and
            // the text passes through Getparam.delnul before it is shown.
            Getparam.sprintf(str, 0, "%-14.8f", Dlg_InsZoom);
            Getparam.delnul(str);
            graf.SetWindowText(ContextMenu.GetDlgItem(hdwnd, R.id.IDC_Zoom), str);

            // Three is the same digits argument MRegIns uses when it rewrites the IDC_Corn field.
            Getparam.creatnominal(str, Dlg_InsCorn, 3, 0);
            Braromex.lockchangedialog = true;
            graf.SetWindowText(ContextMenu.GetDlgItem(hdwnd, R.id.IDC_Corn), str);

            if (Dlg_InsInvers) {
                graf.CheckDlgButton(hdwnd, R.id.IDC_Invers, true);
            } else {
                graf.CheckDlgButton(hdwnd, R.id.IDC_Invers, false);
            }
        }

        if (Dlg_ParInsert) {
            graf.CheckDlgButton(hdwnd, R.id.IDC_ParInsert, true);
        } else {
            graf.CheckDlgButton(hdwnd, R.id.IDC_ParInsert, false);
        }
    }

    /**
     * Snapshot of the eight parameters that findmarkgraf overwrites. DinamIns, multins, MarkOnly
     * and ReInsert are not included and keep their current values.
     */
    static void saveparaminsert() {
        snoshw = noshw;
        scornom = cornom;
        snofix = nofix;
        snornet = nornet;
        sParInsert = ParInsert;
        sInsZoom = InsZoom;
        sInsCorn = InsCorn;
        sInsInvers = InsInvers;
    }

    /**
     * Restores exactly the values saved by saveparaminsert. The reinsert loop in MRegIns calls it
     * after every findmarkgraf, so each fragment is reinserted with the settings confirmed in the
     * dialog rather than those stored with the next fragment.
     */
    static void recoverparaminsert() {
        noshw = snoshw;
        cornom = scornom;
        nofix = snofix;
        nornet = snornet;
        ParInsert = sParInsert;
        InsZoom = sInsZoom;
        InsCorn = sInsCorn;
        InsInvers = sInsInvers;
    }

    /**
     * Обработчик диалога параметров вставки фрагмента.
     */
    static int MRegIns(HWND hWndDlg, int message, WPARAM wParam, LPARAM lParam) {

        // Text buffer for reading and rewriting the zoom and angle fields.
        char[] str = new char[260];

        // Initialisation clears both reinsert flags and sets check marks only for flags that are
        // on; boxes for flags that are off are left as the dialog created them.
        if (message == 1) { // WM_INITDIALOG
            Dlg_ReInsert = false;
            ReInsert = false;

            if (Dlg_noshw) {
                graf.CheckDlgButton(hWndDlg, R.id.IDC_NoShow, true);
            }
            if (Dlg_cornom) {
                graf.CheckDlgButton(hWndDlg, R.id.IDC_CorNom, true);
            }
            if (Dlg_nornet) {
                graf.CheckDlgButton(hWndDlg, R.id.IDC_NoRnet, true);
                // Calling the handler recursively with a command for IDC_NoRnet runs the same
                // dependent-control logic as a user click. That logic disables and clears NoShow
                // and CorNom and enables ParInsert and NoFix.
                MRegIns(hWndDlg, 3, graf.MAKEWPARAM(R.id.IDC_NoRnet, 23),
                        graf.MAKELPARAM(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_NoRnet)));
            }
            if (Dlg_multins) {
                graf.CheckDlgButton(hWndDlg, R.id.IDC_MultIns, true);
            }

            // MarkOnly is enabled only when marked lines exist. ReInsert is enabled only when one
            // of those lines belongs to a fragment whose insertion record was found. findmarkgraf
            // also loads that fragment's parameters into the Dlg_ fields.
            boolean button_enabled = findmarkgraf();
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_MarkOnly), button_enabled);
            if (button_enabled && fragment != 0) {
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_ReInsert), true);
            }
            // Paired with Sendstat.hitslip(0), which runs when the dialog ends through the restore
            // path.
            Sendstat.hitslip(1);

            return 1;
        }

        // Messages other than initialisation and commands are left unhandled with 0.
        if (message != 3) { // не WM_COMMAND
            return 0;
        }

        // How the labels exit. break leave releases the lock and returns 1. A plain break out of
        // the switch first clears fragment and turns the ReInsert box off and disables it, then
        // releases the lock. break noRnetChanged recomputes the controls that depend on NoRnet.
        // break close ends the dialog with 0. Both close and break restore then copy the live
        // fields back into the Dlg_ fields.
        restore:
        {
            close:
            {
                noRnetChanged:
                {
                    leave:
                    {
                        switch (graf.LOWORD(wParam)) {
                            case R.id.IDCANCEL:
                                break close;
                            case R.id.IDC_CorNom:
                                // Each check-box command reads the control's state as the boolean
                                // returned by SendMessage with message 22 and stores it only in
                                // the dialog copy.
                                Dlg_cornom = graf.SendMessage(lParam.hwnd, 22, null, null);
                                return 1;
                            case R.id.IDC_Corn:
                            case R.id.IDC_Zoom: {
                                // The typed text is parsed with Getparam.getnominal. The zoom is
                                // accepted only above zero, while any angle is accepted. The field
                                // is then rewritten in normalised form, with 0 digits for the zoom
                                // and 3 for the angle.
                                graf.GetWindowText(lParam.hwnd, str, 1028);
                                double zoom = Getparam.getnominal(str, null);
                                int digits;
                                if (graf.LOWORD(wParam) == R.id.IDC_Zoom) {
                                    if (Analitic.dcmp(zoom, 0.0) > 0) {
                                        Dlg_InsZoom = zoom;
                                    }
                                    digits = 0;
                                } else {
                                    Dlg_InsCorn = zoom;
                                    digits = 3;
                                }
                                Getparam.creatnominal(str, zoom, digits, 0);
                                graf.SetWindowText(lParam.hwnd, Getparam.skipp(str, null));
                                return 1;
                            }
                            case R.id.IDC_DinamIns:
                                Dlg_DinamIns = graf.SendMessage(lParam.hwnd, 22, null, null);
                                return 1;
                            case R.id.IDC_Invers:
                                Dlg_InsInvers = graf.SendMessage(lParam.hwnd, 22, null, null);
                                return 1;
                            // Checking MarkOnly forces NoRnet on and locks it, then recomputes the
                            // controls that depend on NoRnet. Unchecking it unlocks and unchecks
                            // NoRnet.
                            case R.id.IDC_MarkOnly: {
                                boolean markOnly = graf.SendMessage(lParam.hwnd, 22, null, null);
                                Dlg_MarkOnly = markOnly;
                                if (markOnly) {
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_NoRnet, true);
                                } else {
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_NoRnet, false);
                                }
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_NoRnet), !markOnly);
                                break noRnetChanged;
                            }
                            case R.id.IDC_MultIns:
                                Dlg_multins = graf.SendMessage(lParam.hwnd, 22, null, null);
                                return 1;
                            case R.id.IDC_NoFix:
                                Dlg_nofix = graf.SendMessage(lParam.hwnd, 22, null, null);
                                // Dynamic insertion is offered only while NoFix is on; turning
                                // NoFix off also clears and disables DinamIns.
                                if (Dlg_nofix) {
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_DinamIns), true);
                                } else {
                                    Dlg_DinamIns = false;
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_DinamIns, false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_DinamIns), false);
                                }
                                return 1;
                            case R.id.IDC_NoRnet:
                                break noRnetChanged;
                            case R.id.IDC_NoShow:
                                Dlg_noshw = graf.SendMessage(lParam.hwnd, 22, null, null);
                                return 1;
                            case R.id.IDC_ParInsert:
                                Dlg_ParInsert = graf.SendMessage(lParam.hwnd, 22, null, null);
                                // setparinsert enables or disables the zoom, angle and Invers
                                // controls to match the new state.
                                setparinsert(hWndDlg, Dlg_ParInsert);
                                return 1;
                            case R.id.IDC_ReInsert: {
                                Dlg_ReInsert = graf.SendMessage(lParam.hwnd, 22, null, null);
                                // Turning reinsertion off gives back MultIns and MarkOnly and
                                // replays the NoRnet logic. Turning it on continues below and
                                // loads the stored fragment's flags.
                                if (!Dlg_ReInsert) {
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_MultIns), true);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_MarkOnly), true);
                                    MRegIns(hWndDlg, 3, graf.MAKEWPARAM(R.id.IDC_NoRnet, 23),
                                            graf.MAKELPARAM(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_NoRnet)));
                                    return 1;
                                }
                                // Without an active window, the plain break clears fragment and
                                // turns the ReInsert box off again.
                                if (graf.lastwpr == null) {
                                    break;
                                }

                                // MarkOnly is unchecked and its handler replayed, which also
                                // unchecks and unlocks NoRnet, before MarkOnly itself is disabled.
                                graf.CheckDlgButton(hWndDlg, R.id.IDC_MarkOnly, false);
                                MRegIns(hWndDlg, 3, graf.MAKEWPARAM(R.id.IDC_MarkOnly, 23),
                                        graf.MAKELPARAM(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_MarkOnly)));
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_MarkOnly), false);

                                // The lock taken here is released on every later exit of this
                                // case, either through the plain break or through break leave.
                                qio.EnterCriticalSection(qio.CritEvent);

                                prostru pro = Setelem.getpro(graf.lastwpr.ap);
                                if (pro == null) {
                                    break;
                                }
                                // Only a type 4 record with the current fragment number is
                                // accepted here, while findmarkgraf also accepts type 43. If no
                                // such record exists, the plain break turns the box off again.
                                frmstru frmre = null;
                                do {
                                    frmre = Setelem.getnextelem(qio.ltr, pro.apar(), frmre, qio.bpar);
                                } while (frmre != null && (frmre.typ() != 4 || frmre.frag() != fragment));
                                if (frmre == null) {
                                    break;
                                }

                                // параметры повторной вставки берутся из записи фрагмента
                                Dlg_noshw = frmre.noshw();
                                if (frmre.noshw()) {
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_NoShow, true);
                                } else {
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_NoShow, false);
                                }

                                Dlg_cornom = frmre.cornom();
                                if (frmre.cornom()) {
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_CorNom, true);
                                } else {
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_CorNom, false);
                                }

                                // Reinsertion always treats one fragment as a whole, so multiple
                                // insertion and marked-only insertion are switched off and locked.
                                Dlg_multins = false;
                                graf.CheckDlgButton(hWndDlg, R.id.IDC_MultIns, false);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_MultIns), false);

                                Dlg_MarkOnly = false;
                                graf.CheckDlgButton(hWndDlg, R.id.IDC_MarkOnly, false);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_MarkOnly), false);

                                // nornet, nofix and ParInsert come from the record. The NoRnet
                                // replay that follows sets the NoFix box from Dlg_nofix when
                                // NoRnet is on, and clears both ParInsert and NoFix when it is
                                // off.
                                Dlg_nornet = frmre.nornet();
                                Dlg_nofix = frmre.nofix();
                                Dlg_ParInsert = frmre.parins();
                                if (frmre.nornet()) {
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_NoRnet, true);
                                } else {
                                    graf.CheckDlgButton(hWndDlg, R.id.IDC_NoRnet, false);
                                }

                                MRegIns(hWndDlg, 3, graf.MAKEWPARAM(R.id.IDC_NoRnet, 23),
                                        graf.MAKELPARAM(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_NoRnet)));
                                break leave;
                            }
                            // Rebuilds dynamically inserted fragments at once through
                            // Chartbld.dinamicfrag without closing the dialog.
                            case R.id.IDC_Update:
                                Chartbld.dinamicfrag(true, false);
                                return 1;
                            case R.id.IDOK: {
                                // The OK button is disabled first, then every dialog copy becomes
                                // the live value that insertfragm reads.
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDOK), false);
                                boolean reinsert = ReInsert = Dlg_ReInsert;
                                noshw = Dlg_noshw;
                                multins = Dlg_multins;
                                cornom = Dlg_cornom;
                                MarkOnly = Dlg_MarkOnly;
                                nornet = Dlg_nornet;
                                nofix = Dlg_nofix;
                                DinamIns = Dlg_DinamIns;
                                ParInsert = Dlg_ParInsert;
                                InsZoom = Dlg_InsZoom;
                                InsCorn = Dlg_InsCorn;
                                InsInvers = Dlg_InsInvers;

                                // A plain insertion just ends the dialog with 1 and goes to the
                                // restore block, where the Dlg_ fields already equal the live
                                // ones.
                                if (!reinsert) {
                                    Braromex.EndDialog(hWndDlg, 1L);
                                    break restore;
                                }

                                // Reinsertion runs here and holds the lock for the whole loop.
                                qio.EnterCriticalSection(qio.CritEvent);
                                prostru pro = Setelem.getpro(graf.lastwpr.ap);
                                if (pro == null) {
                                    break;
                                }
                                // findmarkgraf меняет параметры вставки
                                saveparaminsert();
                                // Each pass reinserts the fragment held in pfrg. insertfragm
                                // deletes the old elements and copies new ones, which getfragment
                                // leaves unmarked, so the next findmarkgraf call finds the next
                                // fragment that is still marked. The loop ends when no marked
                                // fragment remains, when its type 4 record is missing, or when
                                // qio.ie reports an error.
                                do {
                                    frmstru frmre = null;
                                    do {
                                        frmre = Setelem.getnextelem(qio.ltr, pro.apar(), frmre, qio.bpar);
                                    } while (frmre != null && (frmre.typ() != 4 || frmre.frag() != fragment));
                                    if (frmre == null) {
                                        fragment = 0;
                                    } else {
                                        // A nonzero pfrg.frag makes getfragment reload the
                                        // renumbering tables stored for this fragment, so
                                        // reinserted elements get their former numbers wherever
                                        // those are free.
                                        pfrg.frag = fragment;
                                        insertfragm(pfrg, true);
                                        if (qio.ie != 0) {
                                            break;
                                        }
                                        findmarkgraf(); // следующий фрагмент, fragment = 0 если таких нет
                                        recoverparaminsert();
                                    }
                                } while (fragment != 0);
                                // The whole drawing is redisplayed once after all fragments are
                                // done, then the dialog closes through break close.
                                qio.LeaveCriticalSection(qio.CritEvent);
                                Newproec.redisplayall(false);
                                break close;
                            }
                            default:
                                return 0;
                        }
                        // Reached by a plain break from the switch. The reinsert request is
                        // cancelled and its box cleared and disabled.
                        fragment = 0;
                        Dlg_ReInsert = false;
                        graf.CheckDlgButton(hWndDlg, R.id.IDC_ReInsert, false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_ReInsert), false);
                    }
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return 1;
                }

                // When NoRnet is on, NoShow and CorNom are cleared and locked, and ParInsert and
                // NoFix are unlocked, with NoFix checked from Dlg_nofix. When it is off, ParInsert
                // is cleared through its own handler and locked, and NoFix is cleared and locked.
                // DinamIns then follows Dlg_nofix in both cases.
                boolean noRnet = graf.SendMessage(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_NoRnet), 22, null, null);
                Dlg_nornet = noRnet;
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_NoShow), !noRnet);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_CorNom), !noRnet);
                if (noRnet) {
                    graf.CheckDlgButton(hWndDlg, R.id.IDC_NoShow, false);
                    graf.CheckDlgButton(hWndDlg, R.id.IDC_CorNom, false);
                    Dlg_noshw = false;
                    Dlg_cornom = false;

                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_ParInsert), true);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_ParInsert), true);

                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_NoFix), true);
                    if (Dlg_nofix) {
                        graf.CheckDlgButton(hWndDlg, R.id.IDC_NoFix, true);
                    } else {
                        graf.CheckDlgButton(hWndDlg, R.id.IDC_NoFix, false);
                    }
                } else {
                    // The replayed ParInsert command reads the now unchecked box, so Dlg_ParInsert
                    // becomes false and setparinsert disables the zoom, angle and Invers controls.
                    graf.CheckDlgButton(hWndDlg, R.id.IDC_ParInsert, false);
                    MRegIns(hWndDlg, 3, graf.MAKEWPARAM(R.id.IDC_ParInsert, 23),
                            graf.MAKELPARAM(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_ParInsert)));
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_ParInsert), false);

                    Dlg_nofix = false;
                    graf.CheckDlgButton(hWndDlg, R.id.IDC_NoFix, false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_NoFix), false);
                }

                // DinamIns keeps its state only while NoFix is on; otherwise it is forced off and
                // unchecked.
                if (Dlg_nofix) {
                    if (Dlg_DinamIns) {
                        graf.CheckDlgButton(hWndDlg, R.id.IDC_DinamIns, true);
                    } else {
                        graf.CheckDlgButton(hWndDlg, R.id.IDC_DinamIns, false);
                    }
                } else {
                    Dlg_DinamIns = false;
                    graf.CheckDlgButton(hWndDlg, R.id.IDC_DinamIns, false);
                }
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hWndDlg, R.id.IDC_DinamIns), Dlg_nofix);
                return 1;
            }
            // Reached through break close, either after Cancel or after the reinsert loop.
            Braromex.EndDialog(hWndDlg, 0L);
        }

        // Copying the live values back discards unconfirmed dialog edits after Cancel; after OK
        // both sets are already equal.
        Dlg_ReInsert = ReInsert;
        Dlg_noshw = noshw;
        Dlg_multins = multins;
        Dlg_cornom = cornom;
        Dlg_MarkOnly = MarkOnly;
        Dlg_nornet = nornet;
        Dlg_nofix = nofix;
        Dlg_DinamIns = DinamIns;
        Dlg_ParInsert = ParInsert;
        Dlg_InsZoom = InsZoom;
        Dlg_InsCorn = InsCorn;
        Dlg_InsInvers = InsInvers;
        Sendstat.hitslip(0);
        return 1;
    }

    /**
     * Готовит pfrg для динамической перевставки фрагment, описанного записью parr.
     * Возвращает null, если перевставка не нужна или невозможна (тогда apro.i = 1).
     */
    static frgstru setinsdinamic(prostru pro, frmstru parr, int_ apro, boolean perro) {
        // apro.i stays 0 on every null return except a missing reference marker or a missing
        // source project, which set it to 1.
        apro.i = 0;

        // The receiver's window is found by project number. Without it the method returns before
        // pfrg is replaced.
        wndproec wprr = Setelem.getwprepro(pro.ep());
        if (wprr == null) {
            return null;
        }

        (pfrg = new frgstru()).apo = qio.bpro.a + pro.m;
        // A new pfrg is built on each call. The receiver reference points come from the record's
        // po list, using the markers' x and y when perro is true and xp and yp otherwise.
        pfrg.no = (short) parr.no();

        // Leaving unchanged means no reinsertion is needed. Leaving failed means a reference was
        // lost, so fragment is cleared and apro.i set. Both exits then reach the ired call with
        // codired 227 and return null.
        unchanged:
        {
            failed:
            {
                for (int i = 0; i < parr.no(); i++) {
                    mbpstru mbpr = Setelem.getelemmbp(qio.ltr, pro.ambp(), parr.po(i), 0L, qio.bmbp);
                    if (mbpr == null) {
                        break failed;
                    }
                    pfrg.po[i] = parr.po(i);
                    if (perro) {
                        pfrg.xyo[i].x = mbpr.x();
                        pfrg.xyo[i].y = mbpr.y();
                    } else {
                        pfrg.xyo[i].x = mbpr.xp();
                        pfrg.xyo[i].y = mbpr.yp();
                    }
                }

                // A missing source project counts as a lost reference. A source with no window
                // returns null directly instead, leaving apro.i at 0 and skipping the ired call.
                prostru pro2 = Setelem.getepro(parr.epi());
                if (pro2 == null) {
                    break failed;
                }
                wndproec wprr2 = Setelem.getwprepro(pro2.ep());
                if (wprr2 == null) {
                    return null;
                }

                // ни источник, ни приемник не изменились
                if (!wprr2.chang && !wprr.chang && Braromex.lastetap < 4 && Braromex.netap < 4
                        || Braromex.lastetap >= 4 && Braromex.netap >= 4) {
                    // Because && binds tighter than ||, this branch is taken when both windows are
                    // unchanged and lastetap and netap are both below 4. It is also taken whenever
                    // lastetap and netap are both 4 or more, whatever the change flags say.
                    break unchanged;
                }

                // Source reference points are loaded only when reinsertion is needed, with the
                // same choice of coordinates as for the receiver.
                pfrg.api = qio.bpro.a + pro2.m;
                pfrg.ni = (short) parr.ni();
                for (int i = 0; i < parr.ni(); i++) {
                    mbpstru mbpr = Setelem.getelemmbp(qio.ltr, pro2.ambp(), parr.pi(i), 0L, qio.bmbp);
                    if (mbpr == null) {
                        break failed;
                    }
                    pfrg.pi[i] = parr.pi(i);
                    if (perro) {
                        pfrg.xyi[i].x = mbpr.x();
                        pfrg.xyi[i].y = mbpr.y();
                    } else {
                        pfrg.xyi[i].x = mbpr.xp();
                        pfrg.xyi[i].y = mbpr.yp();
                    }
                }

                // The live flags are set up for a reinsertion of this fragment from its stored
                // record, so a following insertfragm call with this pfrg deletes and rebuilds the
                // fragment. Zoom, angle and inversion are taken only when the record uses
                // parametric insertion; otherwise the current values stay.
                MarkOnly = false;
                ReInsert = true;
                multins = false;
                noshw = parr.noshw();
                cornom = parr.cornom();
                nornet = parr.nornet();
                nofix = parr.nofix();
                DinamIns = parr.dinamins();
                // fragment and pfrg.frag get the same number, which makes getfragment reuse this
                // fragment's renumbering tables.
                pfrg.frag = fragment = parr.frag();
                ParInsert = parr.parins();
                if (ParInsert) {
                    InsZoom = parr.zoom();
                    InsCorn = parr.corn();
                    InsInvers = parr.invers();
                }

                // The receiver window is flagged as changed before the project record is passed to
                // ired.
                wprr.chang = true;
                qio.ired(qio.ltr, pfrg.apo, qio.bpro);

                return pfrg;
            }
            fragment = 0;
            apro.i = 1;
        }

        qio.codired = 227;
        qio.ired(qio.ltr, pfrg.apo, qio.bpro);
        return null;
    }

    /**
     * True when the marker's xp and yp match, by Analitic.dcmp, one of the first frg.no receiver
     * reference points of frg; a null frg gives false. Only xp and yp are compared, never x and y.
     */
    static boolean basembpfrg(frgstru frg, mbpstru mbpr) {

        if (frg == null) {
            return false;
        }

        for (int i = 0; i < frg.no; i++) {
            if (Analitic.dcmp(mbpr.xp(), frg.xyo[i].x) == 0
                    && Analitic.dcmp(mbpr.yp(), frg.xyo[i].y) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ищет эллипс, разрыв или сплайн с номером ed.
     */
    static arcstru findabris(prostru pro, long ed) {
        linstru linr = null;

        // The loop skips every line that is not of typg 9, 10, 6 or 12, or whose ed differs;
        // reaching the end of the list returns null.
        do {
            linr = Setelem.getnextelem(qio.ltr, pro.agrf(), linr, qio.bgrf);
            if (linr == null) {
                return null;
            }
        } while (linr.typg() != 9 && linr.typg() != 10 && linr.typg() != 6 && linr.typg() != 12
                || linr.ed() != ed);

        return arcstru.arcstru_(linr);
    }

    /**
     * Возвращает номер маркера в точке bmb, создавая маркер, если его там нет.
     */
    static long insfragmbp(prostru pro, mCOORD bmb, frgstru frg, boolean abezie) {
        // A temporary marker record in a little-endian buffer of mbpstru.size is filled to search
        // for an existing marker and, when none matches, to be stored as the new one.
        mbpstru mbpr = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(mbpstru.size)), 0L);
        mbpr.len(mbpstru.size);

        // The value given to x is passed on through its setter's result to xp, and likewise for y
        // and yp, so both coordinate pairs come from bmb.
        mbpr.xp(mbpr.x(bmb.x()));
        mbpr.yp(mbpr.y(bmb.y()));

        // Newmbp.mbprezent looks the point up in the index sxy, so a point shared by several
        // copied lines resolves to one marker.
        mbpstru mbpur = Newmbp.mbprezent(pro, mbpr, sxy);

        long et;
        // A new marker gets a fresh number, the current fragment, the space's birka and the bezie
        // flag, and is added to sxy. Example: two copied lines meeting at one point create the
        // marker on the first call and reuse it on the second.
        if (mbpur == null) {
            et = Newmbp.getnummbp();
            mbpr.et(et);
            mbpr.frag(fragment);
            mbpr.birka(qio.ltr.head.birka);
            mbpr.bezie(abezie);

            long adr = Setelem.setelem(qio.ltr, pro, mbpr, qio.bmbp);

            sxy = Newmbp.addsxy(sxy, adr, mbpr, false);
        } else {
            // маркер на границе фрагмента отвязывается от чужого фрагмента
            if (basembpfrg(frg, mbpur) && mbpur.frag() != fragment) {
                mbpur.frag(0);
            }
            // The marker number is returned, and getfragmark stores it in the copied line's point
            // slot.
            et = mbpur.et();
        }

        return et;
    }

    /**
     * Вставка маркированных элементов проекта a в проект ta как нового фрагмента.
     */
    static void getfragmark(long ta, long a, matstru mat, frgstru frg) {
        // sxy is cleared first; the early error return frees it only if it was already built.
        Insfragm.sxy = null;

        // a is the source project and ta the receiver; a missing source ends the method without
        // any change.
        prostru src = Setelem.getpro(a);
        if (src == null) {
            return;
        }

        linstru linr = null;
        // First pass over the source. For each marked abris line, the matching ellipse, break or
        // spline found by ed through findabris is marked with graf.mark and written back, so the
        // whole shape counts as marked.
        while (true) {
            linr = Setelem.getnextelem(qio.ltr, src.agrf(), linr, qio.bgrf);
            if (linr == null) {
                break;
            }
            if (!linr.mark() || !linr.abris()) {
                continue;
            }
            long adr = qio.bgrf.a + linr.m;
            arcstru arcr = findabris(src, linr.ed());
            // A missing shape records error E20133, reports it through ComDgn.comdgnstruc and ends
            // the method before anything is copied.
            if (arcr == null) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20133";
                ComDgn.comdgnstruc(qio.ltr);
                if (Insfragm.sxy != null) {
                    Newmbp.free(Insfragm.sxy);
                }
                return;
            }
            arcr.mark(graf.mark);
            qio.codired = 21;
            qio.ired(qio.ltr, adr, qio.bgrf);
        }

        lnkspace ltr = qio.ltr;
        qio.codired = 228;
        qio.ired(qio.ltr, 0L, qio.bpro);

        // buf is a separate read buffer with nowrite set. The source project is read into it, and
        // v is the record's offset there.
        bufspc buf = new bufspc();
        buf.a = 0L;
        buf.lnk = null;
        buf.nowrite = true;
        qio.codired = 22;
        int v = qio.ired(ltr, a, buf);
        buf.nowrite = true;

        prostru pro;
        if (qio.ie != 0) {
            pro = null;
        } else {
            // The project header is copied into a new buffer of header.len() bytes, so propr no
            // longer depends on buf while buf is reused by getnextelem.
            prostru header = new prostru(buf.b, v);
            prostru propr = new prostru(Getparam.littleEndian(ByteBuffer.allocate(header.len())), 0L);
            Getparam.memcpy(propr.b, buf.b, v, header.len());

            pro = Setelem.getpro(ta);
            if (pro != null) {
                // The receiver's fragment counter grows by one, and the new value becomes the
                // fragment of every copied element.
                pro.frag(pro.frag() + 1);
                fragment = pro.frag();
                pro.level();
                // The index starts with all existing receiver markers, so a copied endpoint that
                // lies on a receiver point reuses that marker.
                Insfragm.sxy = Newmbp.creatsxy();
                Insfragm.sxy = Newmbp.addallsxy(pro.ambp(), Insfragm.sxy, false);
                buf.nowrite = true;

                linstru lin = null;
                while (true) {
                    lin = Setelem.getnextelem(ltr, propr.agrf(), lin, buf);
                    if (lin == null) {
                        buf.nowrite = true;
                        Braromex.setcursorHOUR(Braromex.hWndKedr);
                        break;
                    }
                    buf.nowrite = true;

                    // Sub-elements, nornt lines, abris lines and unmarked lines are skipped. The
                    // shapes of abris lines were marked in the first pass.
                    if (lin.subo() != 0 || lin.nornt() || lin.abris() || !lin.mark()) {
                        continue;
                    }

                    // Each copy loses its mark and the ekrn, kont and brus flags, gets a new edge
                    // number, takes level and layer 0, and gets the new fragment number.
                    lin.mark(false);
                    lin.ekrn(false);
                    lin.kont(false);
                    lin.brus(false);
                    lin.ed(Newmbp.getnumgrf());
                    lin.level(0);
                    lin.layer(0);
                    lin.frag(fragment);

                    // Each type has a fixed number of point slots that mat transforms: 2 for typg
                    // 1, 8 and 2, 3 for typg 3, 4, 6 and 10, 5 for typg 9, 4 for typg 12, and np
                    // for typg 5 and 11. A slot whose point number is 0 keeps 0; any other slot
                    // gets a receiver marker through insfragmbp.
                    switch (lin.typg()) {
                        case 1:
                        case 8:
                            for (int i = 0; i < 2; i++) {
                                if (mat != null) {
                                    Analitic.fmat(lin.xy(i), mat, lin.xy(i));
                                }
                                if (lin.pi(i) != 0L) {
                                    lin.pi(i, insfragmbp(pro, lin.xy(i), frg, false));
                                }
                            }
                            break;
                        case 2: {
                            cirstru cirr = cirstru.cirstru_(lin);
                            for (int i = 0; i < 2; i++) {
                                if (mat != null) {
                                    Analitic.fmat(cirr.xy(i), mat, cirr.xy(i));
                                }
                                if (cirr.pi(i) != 0L) {
                                    cirr.pi(i, insfragmbp(pro, cirr.xy(i), frg, false));
                                }
                            }
                            break;
                        }
                        case 3: {
                            // при зеркальном отображении дуга меняет направление
                            dugstru dugr = dugstru.dugstru_(lin);
                            // The swap happens before the fall-through into case 4, which then
                            // transforms the swapped points.
                            if (mat != null && mat.inv) {
                                Getparam.memswp(dugr.xy(0), dugr.xy(1));
                            }
                        }
                        case 4:
                        case 6:
                        case 10: {
                            dugstru dugr = dugstru.dugstru_(lin);
                            for (int i = 0; i < 3; i++) {
                                if (mat != null) {
                                    Analitic.fmat(dugr.xy(i), mat, dugr.xy(i));
                                }
                                if (dugr.pi(i) != 0L) {
                                    dugr.pi(i, insfragmbp(pro, dugr.xy(i), frg, false));
                                }
                            }
                            break;
                        }
                        case 5: {
                            polstru polr = polstru.polstru_(lin);
                            for (int i = 0; i < polr.np(); i++) {
                                if (mat != null) {
                                    Analitic.fmat(polr.t(i).xy(), mat, polr.t(i).xy());
                                }
                                if (polr.t(i).et() != 0L) {
                                    polr.t(i).et(insfragmbp(pro, polr.t(i).xy(), frg, false));
                                }
                            }
                            // The polyline is rebuilt by Analitic.buildpol after its points have
                            // moved.
                            if (polr.pred()) {
                                Analitic.fmat(polr.t(0).xyt(), mat, polr.t(0).xyt());
                            }
                            Analitic.buildpol(polr.t(), polr.np(), polr.pred(), polr.frac());
                            break;
                        }
                        case 9: {
                            darstru darr = darstru.darstru_(lin);
                            for (int i = 0; i < 5; i++) {
                                if (mat != null) {
                                    Analitic.fmat(darr.xy(i), mat, darr.xy(i));
                                }
                                if (darr.pi(i) != 0L) {
                                    darr.pi(i, insfragmbp(pro, darr.xy(i), frg, false));
                                }
                            }
                            break;
                        }
                        case 11: {
                            constru conr = constru.constru_(lin);
                            for (int i = 0; i < conr.np(); i++) {
                                if (mat != null) {
                                    Analitic.fmat(conr.t(i).xy(), mat, conr.t(i).xy());
                                }
                                if (conr.t(i).et() != 0L) {
                                    conr.t(i).et(insfragmbp(pro, conr.t(i).xy(), frg, false));
                                }
                            }
                            // Constructions are added through Setelem.addelem here and are not
                            // written again by the setelem call after the switch.
                            Setelem.addelem(qio.ltr, pro, conr, qio.bgrf);
                            break;
                        }
                        case 12: {
                            splstru splr = splstru.splstru_(lin);
                            for (int i = 0; i < 4; i++) {
                                if (mat != null) {
                                    Analitic.fmat(splr.xy(i), mat, splr.xy(i));
                                }
                                if (splr.pi(i) != 0L) {
                                    // Of the four spline points, only the last two, with i equal
                                    // to 2 and 3, create markers with the bezie flag.
                                    splr.pi(i, insfragmbp(pro, splr.xy(i), frg, i >= 2));
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // A write error stops the copy. Otherwise ellipses, breaks and splines get
                    // their dependent data rebuilt from the new record address.
                    if (lin.typg() != 11) {
                        long adr = Setelem.setelem(qio.ltr, pro, lin, qio.bgrf);
                        if (qio.ie != 0) {
                            break;
                        }
                        if (lin.typg() == 10 || lin.typg() == 9) {
                            Analitic.setellips(pro, adr, false);
                        }
                        if (lin.typg() == 6) {
                            Analitic.setbreak(pro, adr, false);
                        }
                        if (lin.typg() == 12) {
                            Analitic.setspline(pro, adr, false);
                        }
                    }
                }
            }
        }

        buf.nowrite = true;
        qio.codired = 228;
        qio.ired(ltr, 0L, buf);
        buf.b = null;
        buf.lnk = null;

        // Extents are recomputed. Contours and ekran are redone only when the receiver has
        // contours, and an open window is refreshed.
        if (pro != null) {
            Analitic.gabpro(pro, false);
            if (pro.akon() != 0L) {
                Analitic.gabkont(pro);
                Ekran.ekran(pro);
            }
            wndproec wpr = Setelem.getwprepro(pro.ep());
            if (wpr != null) {
                Outproec.wprorestored(wpr);
            }
        }

        // The index built at the start of the copy is freed here.
        if (Insfragm.sxy != null) {
            Newmbp.free(Insfragm.sxy);
        }
    }

    /**
     * Returns the number for a copied contour. A new insertion just increases the space counter
     * nkon. A reinsertion looks for a type 13 ikostru record of the current fragment that maps the
     * contour's old number eki to a new number eko, so the contour gets its former number back;
     * when none exists a new record is made. Either way that record is marked with graf.mark,
     * which insertfragm then uses to delete unmarked records of the fragment.
     */
    static long genuminskon(prostru pro, konstru kontr) {
        if (!ReInsert) {
            return qio.ltr.head.nkon += 1L;
        }

        ikostru iko = null;
        do {
            iko = Setelem.getnextelem(qio.ltr, pro.apar(), iko, qio.bpar);
        } while (iko != null
                && (iko.typ() != 13 || iko.frag() != fragment || iko.eki() != kontr.ek()));

        long ret;
        if (iko == null) {
            ikostru newIko = new ikostru(Getparam.littleEndian(ByteBuffer.allocate(ikostru.size)), 0L);
            newIko.len(ikostru.size);
            newIko.typ(13);
            newIko.frag(fragment);
            newIko.eki(kontr.ek());
            newIko.mark(graf.mark);
            ret = qio.ltr.head.nkon += 1L;
            newIko.eko(ret);
            Setelem.setelem(qio.ltr, pro, newIko, qio.bpar);
        } else {
            ret = iko.eko();
            iko.mark(graf.mark);
        }

        return ret;
    }

    /**
     * Ищет в списке перенумерации запись со старым номером a1 и переносит ее в голову списка;
     * если записи нет, добавляет новую (a1 -> a2). Возвращает новую голову списка.
     */
    static renstru recr(renstru dop, long a1, long a2) {
        renstru old_dr = null;

        // The list is kept in move-to-front order, so a recently used number is found first.
        // Example: for the list A, B, C, looking up B's old number returns the list B, A, C.
        for (renstru dr = dop; dr != null; dr = dr.next) {
            if (dr.etold == a1) {
                // A match already at the head returns the list unchanged. A found entry keeps its
                // own etnew; a2 is used only for new entries.
                if (old_dr == null) {
                    return dop;
                }
                old_dr.next = dr.next;
                dr.next = dop;
                return dr;
            }
            old_dr = dr;
        }

        // A new entry goes in front. prim and work are not set here; getfragment sets them to mark
        // entries that were reloaded and entries that were used.
        renstru dr = new renstru();
        dr.next = dop;
        dr.etold = a1;
        dr.etnew = a2;

        return dr;
    }

    /**
     * Истина, если номер ребра er свободен или занят ребром не из фрагмента fr.
     */
    static boolean isnumgrf(prostru pro, long er, int fr) {
        // A number that is not registered as used is free.
        if (!Newmbp.findnumgrf(er)) {
            return true;
        }

        // A registered number with no matching edge, or with an edge of another fragment, also
        // counts as available; only an edge of fragment fr blocks it.
        linstru linr = null;
        do {
            linr = Setelem.getnextelem(qio.ltr, pro.agrf(), linr, qio.bgrf);
        } while (linr != null && linr.ed() != er);

        return linr == null || linr.frag() != fr;
    }

    /**
     * Копирует содержимое проекта a из lator в проект ta с преобразованием mat.
     * ready - вставка как фрагмента (с присвоением номера фрагмента).
     */
    static void getfragment(long ta, long a, lnkspace lator, matstru mat, boolean ready, frgstru p_frg) {
        // vartxt and matrix_prm hold text while the variables of the source space are substituted
        // into copied dimension texts, notes and labels.
        char[] vartxt = new char[780];
        char[][] matrix_prm = new char[4][];
        KOORD koord = new KOORD();

        // sxy is only cleared here; this method does not build the point index.
        sxy = null;
        for (int i = 0; i < 13; i++) {
            qio.codired = i + 229;
            qio.ired(qio.ltr, 0L, qio.blkall[i]);
        }

        bufspc buf = new bufspc();
        buf.a = 0L;
        buf.lnk = null;
        buf.nowrite = true;
        qio.codired = 23;
        // The source project a is read from lator into buf; v is its offset there. A read error
        // skips ahead to the table-saving code.
        int v = qio.ired(lator, a, buf);
        buf.nowrite = true;

        prostru pro = null;
        // списки перенумерации по видам записей irnstru (typn 0..3) и номера брусьев
        renstru dop = null;
        // Each list maps old numbers to new ones: phd for markers, phd_frg for graphic edges,
        // phd_shr for numbers taken from nshe and dop for dimensions. brusNums maps beam numbers
        // and is discarded at the end.
        renstru phd = null;
        renstru phd_frg = null;
        renstru phd_shr = null;
        renstru brusNums = null;

        // break body skips the remaining sections but still runs the table saving and clean-up
        // below. The direct returns, on a fragment-counter overflow or an E20130 error, skip that
        // too.
        body:
        {
            if (qio.ie != 0) {
                break body;
            }

            prostru header = new prostru(buf.b, v);
            prostru propr = new prostru(Getparam.littleEndian(ByteBuffer.allocate(header.len())), 0L);
            Getparam.memcpy(propr.b, buf.b, v, header.len());

            pro = Setelem.getpro(ta);
            if (pro == null) {
                break body;
            }

            // f chooses which stored tables are reloaded. A plain copy, with ready false, reloads
            // fragment 0; a reinsertion with p_frg.frag set reloads that fragment; a new fragment
            // starts with empty tables. Example: MRegIns reinserting fragment 7 sets pfrg.frag to
            // 7, so the type 31 records of fragment 7 are read.
            int f;
            int oldFrag;
            if (!ready) {
                f = 1;
                oldFrag = 0;
            } else if (p_frg != null && p_frg.frag != 0) {
                oldFrag = p_frg.frag;
                f = 1;
            } else {
                f = 0;
                oldFrag = 0;
            }

            if (f != 0) {
                // перенумерация прежней вставки восстанавливается из записей irnstru
                irnstru irn = null;
                // After each deleted record irn is set to null, so the scan restarts from the
                // first parameter record.
                while (true) {
                    irn = Setelem.getnextelem(qio.ltr, pro.apar(), irn, qio.bpar);
                    if (irn == null) {
                        break;
                    }
                    if (irn.typ() != 31) {
                        continue;
                    }
                    // A record of another fragment, a typn 1 or 2 record whose number is taken, or
                    // a record of unknown typn is kept. All others are deleted after use,
                    // including type 31 records whose length differs from irnstru.size.
                    if (irn.len() == irnstru.size) {
                        if (irn.frag() != oldFrag) {
                            continue;
                        }
                        boolean drop;
                        switch (irn.typn()) {
                            // typn 0 dimension numbers are reused only below the counter nrnt.
                            // typn 1 marker numbers are reused only if no marker has them, and
                            // typn 2 edge numbers only if isnumgrf allows them. typn 3 numbers are
                            // reused only below nshe, and typn 4 entries are just dropped. prim
                            // marks entries reloaded from a table, so unused ones can be released
                            // at the end.
                            case 0:
                                if (irn.etnew() < qio.ltr.head.nrnt) {
                                    dop = recr(dop, irn.etold(), irn.etnew());
                                }
                                drop = true;
                                break;
                            case 1:
                                if (!Newmbp.findnummbp(irn.etnew())) {
                                    phd = recr(phd, irn.etold(), irn.etnew());
                                    phd.prim = 1;
                                    drop = true;
                                } else {
                                    drop = false;
                                }
                                break;
                            case 2:
                                if (isnumgrf(pro, irn.etnew(), irn.frag())) {
                                    phd_frg = recr(phd_frg, irn.etold(), irn.etnew());
                                    phd_frg.prim = 1;
                                    drop = true;
                                } else {
                                    drop = false;
                                }
                                break;
                            case 3:
                                if (irn.etnew() < qio.ltr.head.nshe) {
                                    phd_shr = recr(phd_shr, irn.etold(), irn.etnew());
                                }
                                drop = true;
                                break;
                            case 4:
                                drop = true;
                                break;
                            default:
                                drop = false;
                                break;
                        }
                        if (!drop) {
                            continue;
                        }
                    }
                    Setelem.delelem(qio.ltr, pro, qio.bpar.a + irn.m, qio.bpar);
                    irn = null;
                }
            }

            long systime;
            // A new fragment takes the receiver counter plus one. Above 65535 the message is
            // shown, qio.ie is set and the method returns before any element or table is written.
            if (!ReInsert && ready) {
                int next = pro.frag() + 1;
                fragment = next;
                if (next > 65535) {
                    ComDgn.comdgn(msg_counfrag);
                    qio.ie = 1;
                    return;
                }
                pro.frag(next);
                // When insertfragm counted enough elements, a spoken notice plays, and systime is
                // then passed through phrases.speakstd for each counted element.
                if (maxelem != 0) {
                    phrases.speak(R.raw.have_to_wait);
                    systime = Getparam.time(null);
                } else {
                    systime = 0L;
                }
            } else {
                systime = 0L;
            }

            int count = 0;
            renstru dt = null;

            // маркеры
            if (propr.ambp() != 0L) {
                buf.nowrite = true;
                mbpstru mbpr = null;
                mbpLoop:
                while (true) {
                    mbpr = Setelem.getnextelem(lator, propr.ambp(), mbpr, buf);
                    if (mbpr == null) {
                        break;
                    }
                    buf.nowrite = true;
                    count++;
                    if (maxelem != 0) {
                        systime = phrases.speakstd(count, maxelem, systime);
                    }

                    // Under InsEvol only markers flagged by cbug are copied; the flag is cleared
                    // on the copy.
                    if (InsEvol && mbpr.cbug() == 0) {
                        continue;
                    }
                    mbpr.cbug(0);

                    // The marker's old number is looked up in phd, and a new entry is created when
                    // it is missing.
                    dt = phd;
                    while (true) {
                        if (dt == null) {
                            dt = recr(phd, mbpr.et(), 0L);
                            // базовая точка фрагмента совпадает с точкой приемника
                            if (ready && !nornet && dt.etold == p_frg.pi[0]) {
                                // The new entry still goes to the front of phd, but the marker
                                // itself is not copied. Every copied element that pointed to the
                                // source base point then points to the receiver's first reference
                                // marker.
                                dt.etnew = p_frg.po[0];
                                phd = dt;
                                continue mbpLoop;
                            }
                            phd = dt;
                            break;
                        }
                        if (dt.etold == mbpr.et()) {
                            break;
                        }
                        dt = dt.next;
                    }

                    // A reused number that is already taken is dropped, and a fresh one is chosen
                    // by getnummbpexc, which is given phd.
                    if (dt.etnew != 0L && Newmbp.findnummbp(dt.etnew)) {
                        dt.etnew = 0L;
                    }
                    if (dt.etnew == 0L) {
                        dt.etnew = Newmbp.getnummbpexc(phd);
                    }
                    // work marks the entry as used, so the table keeps it at the end.
                    dt.work = 1;
                    mbpr.et(dt.etnew);

                    // Both coordinate pairs, xp and yp as well as x and y, are transformed by the
                    // same matrix.
                    if (mat != null) {
                        koord.x = mbpr.xp();
                        koord.y = mbpr.yp();
                        Analitic.fmat(koord, mat, koord);
                        mbpr.xp(koord.x);
                        mbpr.yp(koord.y);
                        koord.x = mbpr.x();
                        koord.y = mbpr.y();
                        Analitic.fmat(koord, mat, koord);
                        mbpr.x(koord.x);
                        mbpr.y(koord.y);
                    }

                    // If the receiver already has a marker with this number, it only receives the
                    // new coordinates and no second marker is written.
                    mbpstru mbptr = null;
                    do {
                        mbptr = Setelem.getnextelem(qio.ltr, pro.ambp(), mbptr, qio.bmbp);
                    } while (mbptr != null && mbptr.et() != mbpr.et());

                    if (mbptr != null) {
                        dt.etnew = mbptr.et();
                        mbptr.xp(mbpr.xp());
                        mbptr.yp(mbpr.yp());
                        mbptr.x(mbpr.x());
                        mbptr.y(mbpr.y());
                    } else {
                        // In a fragment the copy takes the fragment number, loses fix when nornet
                        // is set, gains nofix when nofix is set, and is never docked.
                        if (ready) {
                            mbpr.frag(fragment);
                            if (nornet) {
                                mbpr.fix(0);
                            }
                            if (nofix) {
                                mbpr.nofix(true);
                            }
                            mbpr.dock(false);
                        }

                        Newmbp.setnummbp(mbpr.et());

                        // A fixSTP marker refers to another marker through ed. The reference is
                        // remapped through phd, which holds reloaded entries and markers met
                        // earlier in this loop, and is dropped together with its flag when not
                        // found.
                        if (mbpr.fixSTP()) {
                            for (dt = phd; dt != null && dt.etold != mbpr.ed(); dt = dt.next) {
                            }
                            if (dt != null) {
                                mbpr.ed(dt.etnew);
                            } else {
                                mbpr.ed(0L);
                                mbpr.fixSTP(false);
                            }
                        }
                        Setelem.setelem(qio.ltr, pro, mbpr, qio.bmbp);
                        if (qio.ie != 0) {
                            break body;
                        }
                    }
                }
                buf.nowrite = true;
            }
            if (qio.ie != 0) {
                break body;
            }

            // графические элементы
            int hasBrus = 0;
            // hasBrus records whether any copied edge carries a beam, which turns on the beam pass
            // further down.
            if (propr.agrf() != 0L) {
                buf.nowrite = true;
                linstru linr = null;
                while (true) {
                    linr = Setelem.getnextelem(lator, propr.agrf(), linr, buf);
                    if (linr == null) {
                        break;
                    }
                    buf.nowrite = true;

                    // Sub-elements and nornt lines are neither counted nor copied.
                    if (linr.subo() != 0 || linr.nornt()) {
                        continue;
                    }
                    count++;
                    if (maxelem != 0) {
                        systime = phrases.speakstd(count, maxelem, systime);
                    }
                    if (InsEvol && !linr.mark()) {
                        continue;
                    }
                    linr.mark(false);
                    if (linr.brus()) {
                        hasBrus = 1;
                    }
                    linr.ekrn(false);

                    // Each edge gets a new number from phd_frg, reusing a reloaded one when
                    // present or taking a fresh one from Newmbp.getnumgrf.
                    dt = phd_frg;
                    while (true) {
                        if (dt == null) {
                            phd_frg = recr(phd_frg, linr.ed(), 0L);
                            if (phd_frg.etnew == 0L) {
                                phd_frg.etnew = Newmbp.getnumgrf();
                            }
                            phd_frg.work = 1;
                            linr.ed(phd_frg.etnew);
                            break;
                        }
                        if (dt.etold == linr.ed()) {
                            linr.ed(dt.etnew);
                            break;
                        }
                        dt = dt.next;
                    }

                    if (linr.level() != 0) {
                        linr.level(linr.level());
                    }
                    if (ready) {
                        linr.frag(fragment);
                    }
                    linr.layer(0);
                    linr.mark(false);

                    // Each point reference is remapped through phd. A point with no entry is set
                    // to 0, so the copy is detached there instead of pointing at a source marker.
                    switch (linr.typg()) {
                        // Case 8 marks the receiver with disr and then falls through to the
                        // two-point handling of case 1.
                        case 8:
                            pro.disr(true);
                        case 1:
                            for (int i = 0; i < 2; i++) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (linr.pi(i) == dt.etold) {
                                        linr.pi(i, dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    linr.pi(i, 0L);
                                }
                                if (mat != null) {
                                    Analitic.fmat(linr.xy(i), mat, linr.xy(i));
                                }
                            }
                            break;
                        case 2: {
                            cirstru cirr = cirstru.cirstru_(linr);
                            for (int i = 0; i < 2; i++) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (cirr.pi(i) == dt.etold) {
                                        cirr.pi(i, dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    cirr.pi(i, 0L);
                                }
                                if (mat != null) {
                                    Analitic.fmat(cirr.xy(i), mat, cirr.xy(i));
                                }
                            }
                            break;
                        }
                        case 3: {
                            // при зеркальном отображении дуга меняет направление
                            dugstru ldugr = dugstru.dugstru_(linr);
                            // When mirroring, the endpoints and their point numbers are swapped
                            // together before the fall-through transforms all three points.
                            if (mat != null && mat.inv) {
                                Getparam.memswp(ldugr.xy(0), ldugr.xy(1));
                                long pi = ldugr.pi(0);
                                ldugr.pi(0, ldugr.pi(1));
                                ldugr.pi(1, pi);
                            }
                        }
                        case 4:
                        case 6:
                        case 10: {
                            dugstru ldugr = dugstru.dugstru_(linr);
                            for (int i = 0; i < 3; i++) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (ldugr.pi(i) == dt.etold) {
                                        ldugr.pi(i, dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    ldugr.pi(i, 0L);
                                }
                                if (mat != null) {
                                    Analitic.fmat(ldugr.xy(i), mat, ldugr.xy(i));
                                }
                            }
                            break;
                        }
                        case 5: {
                            polstru lpolr = polstru.polstru_(linr);
                            for (int i = 0; i < lpolr.np(); i++) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (lpolr.t(i).et() == dt.etold) {
                                        lpolr.t(i).et(dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    lpolr.t(i).et(0L);
                                }
                                if (mat != null) {
                                    Analitic.fmat(lpolr.t(i).xy(), mat, lpolr.t(i).xy());
                                }
                            }
                            if (lpolr.pred()) {
                                Analitic.fmat(lpolr.t(0).xyt(), mat, lpolr.t(0).xyt());
                            }
                            Analitic.buildpol(lpolr.t(), lpolr.np(), lpolr.pred(), lpolr.frac());
                            break;
                        }
                        case 9: {
                            darstru ldarr = darstru.darstru_(linr);
                            for (int i = 0; i < 5; i++) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (ldarr.pi(i) == dt.etold) {
                                        ldarr.pi(i, dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    ldarr.pi(i, 0L);
                                }
                                if (mat != null) {
                                    Analitic.fmat(ldarr.xy(i), mat, ldarr.xy(i));
                                }
                            }
                            break;
                        }
                        case 11: {
                            constru constr = constru.constru_(linr);
                            // Constructions are skipped when iden is 1001 or more in a plain copy,
                            // or 55001 or more under InsEvol.
                            if (!ready && constr.iden() >= 1001 || InsEvol && constr.iden() >= 55001) {
                                continue;
                            }
                            for (int i = 0; i < constr.np(); i++) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (constr.t(i).et() == dt.etold) {
                                        constr.t(i).et(dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    constr.t(i).et(0L);
                                }
                                if (mat != null) {
                                    Analitic.fmat(constr.t(i).xy(), mat, constr.t(i).xy());
                                }
                            }
                            // A construction's number is registered and the record added through
                            // Setelem.addelem; every other type is written after the switch.
                            Newmbp.setnumgrf(constr.ed());
                            Setelem.addelem(qio.ltr, pro, constr, qio.bgrf);
                            break;
                        }
                        case 12: {
                            splstru splr = splstru.splstru_(linr);
                            for (int i = 0; i < 4; i++) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (splr.pi(i) == dt.etold) {
                                        splr.pi(i, dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    splr.pi(i, 0L);
                                }
                                if (mat != null) {
                                    Analitic.fmat(splr.xy(i), mat, splr.xy(i));
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // The edge number is registered as used before the record is written.
                    if (linr.typg() != 11) {
                        Newmbp.setnumgrf(linr.ed());
                        long ept1 = Setelem.setelem(qio.ltr, pro, linr, qio.bgrf);
                        if (qio.ie != 0) {
                            break body;
                        }
                        if (linr.typg() == 10 || linr.typg() == 9) {
                            Analitic.setellips(pro, ept1, false);
                        }
                        if (linr.typg() == 6) {
                            Analitic.setbreak(pro, ept1, false);
                        }
                        if (linr.typg() == 12) {
                            Analitic.setspline(pro, ept1, false);
                        }
                    }
                }
                buf.nowrite = true;
            }
            if (qio.ie != 0) {
                break body;
            }

            // размеры
            if (!InsEvol && propr.arnt() != 0L) {
                // Dimensions are skipped under InsEvol. With nornet, only type 5 dimensions are
                // copied into a fragment, and they are hidden.
                buf.nowrite = true;
                rntstru lrntr = null;
                while (true) {
                    lrntr = Setelem.getnextelem(lator, propr.arnt(), lrntr, buf);
                    if (lrntr == null) {
                        break;
                    }
                    buf.nowrite = true;

                    if (ready && nornet) {
                        if (lrntr.typ() != 5) {
                            continue;
                        }
                        lrntr.nosh(true);
                    }

                    // A dimension whose old number is not in dop gets the next value of the space
                    // counter nrnt.
                    dt = dop;
                    while (true) {
                        if (dt == null) {
                            dt = recr(dop, lrntr.er(), 0L);
                            dt.etnew = qio.ltr.head.nrnt += 1L;
                            dop = dt;
                            break;
                        }
                        if (lrntr.er() == dt.etold) {
                            break;
                        }
                        dt = dt.next;
                    }
                    lrntr.er(dt.etnew);

                    // A plain copy clears ev. A fragment clears the inst, movtxr and sher flags
                    // and takes the fragment number.
                    if (!ready) {
                        lrntr.ev(0);
                    } else {
                        lrntr.inst(false);
                        lrntr.movtxr(false);
                        lrntr.sher1(false);
                        lrntr.sher2(false);
                        lrntr.frag(fragment);

                        // Dimension types 0, 1, 2, 4, 5 and 6 scale their nominal by zoomrnt. ev
                        // is cleared when Analitic.bcmp(zoomrnt, 1.0) is true or when cornom is
                        // off. Example: zoomrnt 2 turns a nominal of 25 into 50.
                        if (changrnt && (lrntr.typ() == 0 || lrntr.typ() == 1 || lrntr.typ() == 2
                                || lrntr.typ() == 4 || lrntr.typ() == 5 || lrntr.typ() == 6)) {
                            lrntr.nom(lrntr.nom() * zoomrnt);
                            if (Analitic.bcmp(zoomrnt, 1.0)) {
                                lrntr.ev(0);
                            }
                            if (!cornom) {
                                lrntr.ev(0);
                            }
                        }

                        if (noshw) {
                            lrntr.nosh(true);
                        }
                    }

                    // The two end references are remapped through phd. Unlike graphic points, an
                    // end with no entry keeps its old number. etos2 is read only after the first
                    // end has been handled.
                    long sh = lrntr.etos1();
                    for (int i = 0; i < 2; i++) {
                        if (sh != 0L) {
                            for (dt = phd; dt != null; dt = dt.next) {
                                if (sh == dt.etold) {
                                    if (i == 0) {
                                        lrntr.etos1(dt.etnew);
                                    } else {
                                        lrntr.etos2(dt.etnew);
                                    }
                                    break;
                                }
                            }
                        }
                        sh = lrntr.etos2();
                    }

                    Setelem.setelem(qio.ltr, pro, lrntr, qio.brnt);
                    if (qio.ie != 0) {
                        break body;
                    }
                }
                buf.nowrite = true;
            }
            if (qio.ie != 0) {
                break body;
            }

            // тексты, выноски, штриховки, сечения, обозначения
            if (propr.aapp() != 0L) {
                // When the list is exhausted, notes linked to dimensions are fixed up before the
                // loop ends.
                buf.nowrite = true;
                txrstru ltxir = null;
                while (true) {
                    ltxir = Setelem.getnextelem(lator, propr.aapp(), ltxir, buf);
                    if (ltxir == null) {
                        if (qio.ie != 0) {
                            break body;
                        }
                        // In a plain copy, every receiver note of type 1 that has sher and a
                        // nonzero er is remapped through phd_shr. A note with no entry aborts with
                        // error E20130.
                        if (!ready && phd_shr != null) {
                            remstru remr = null;
                            remLoop:
                            while (true) {
                                remr = Setelem.getnextelem(qio.ltr, pro.aapp(), remr, qio.bapp);
                                if (remr == null) {
                                    break;
                                }
                                if (remr.typ() != 1 || !remr.sher() || remr.er() == 0L) {
                                    continue;
                                }
                                for (renstru st = phd_shr; st != null; st = st.next) {
                                    if (st.etold == remr.er()) {
                                        remr.er(st.etnew);
                                        continue remLoop;
                                    }
                                }
                                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20130";
                                ComDgn.comdgnstruc(qio.ltr);
                                return;
                            }
                        }
                        break;
                    }
                    buf.nowrite = true;

                    switch (ltxir.typ()) {
                        case 0: {
                            // A dimension text follows its dimension through dop; a text whose
                            // dimension was not copied is dropped.
                            for (dt = dop; dt != null; dt = dt.next) {
                                if (ltxir.er() == dt.etold) {
                                    ltxir.er(dt.etnew);
                                    break;
                                }
                            }
                            if (dt == null) {
                                continue;
                            }
                            // In a fragment the text is always norem, and it is hidden when nornet
                            // or noshw is set.
                            if (ready && nornet) {
                                ltxir.nosh(true);
                            }
                            if (ready) {
                                ltxir.norem(true);
                            }
                            if (ready && noshw) {
                                ltxir.nosh(true);
                            }
                            Setelem.setelem(qio.ltr, pro, ltxir, qio.bapp);
                            if (qio.ie != 0) {
                                break body;
                            }

                            // After scaling, the text of the receiver dimension is regenerated
                            // from its new nominal; a missing dimension is error E20130.
                            if (ready && changrnt && cornom) {
                                rntstru rntr = Setelem.getelemrnt(qio.ltr, pro.arnt(), ltxir.er(), 0L, qio.brnt);
                                if (qio.ie != 0) {
                                    break body;
                                }
                                if (rntr == null) {
                                    Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20130";
                                    ComDgn.comdgnstruc(qio.ltr);
                                    return;
                                }
                                Getparam.creatnominal(vartxt, rntr.nom(), rntr.typ(), rntr.ineq());
                                ToolRNet.settextrnt(pro, rntr, null, vartxt, null, null);
                            }

                            // For a plain copy from a space with variables, the four sub-texts are
                            // read from the copied text, the variables of lator substituted, and
                            // the dimension's text rewritten.
                            if (!ready && lator.head.avar != 0L) {
                                Draftrnt.getsubtxr(Setelem.getelapp(pro, ltxir.er(), 0, null), matrix_prm, vartxt);
                                for (int j = 0; j < 4; j++) {
                                    if (matrix_prm[j] != null) {
                                        matrix_prm[j] = TextFont.txtinsertvar(lator, matrix_prm[j], true);
                                    }
                                }
                                rntstru rntr = Setelem.getelemrnt(qio.ltr, pro.arnt(), ltxir.er(), 0L, qio.brnt);
                                if (qio.ie != 0) {
                                    break body;
                                }
                                if (rntr == null) {
                                    Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20130";
                                    ComDgn.comdgnstruc(qio.ltr);
                                    return;
                                }
                                ToolRNet.settextrnt(pro, rntr, matrix_prm[0], matrix_prm[1], matrix_prm[2],
                                        matrix_prm[3]);
                                for (int j = 0; j < 4; j++) {
                                    matrix_prm[j] = null;
                                }
                            }
                            break;
                        }
                        case 1: {
                            remstru remr = remstru.remstru_(ltxir);
                            remr.frag(fragment);
                            // A note placed in a fragment loses its link to a dimension.
                            if (ready) {
                                remr.sher(false);
                                remr.er(0L);
                            }
                            if (remr.pi() != 0L) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (remr.pi() == dt.etold) {
                                        remr.pi(dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    remr.pi(0L);
                                }
                            }
                            // The three leader points, the anchor xy and xyb are transformed with
                            // fmatf.
                            if (mat != null) {
                                for (int j = 0; j < 3; j++) {
                                    Analitic.fmatf(remr.xyr(j), mat, remr.xyr(j));
                                }
                                Analitic.fmatf(remr.xy(), mat, remr.xy());
                                Analitic.fmatf(remr.xyb(), mat, remr.xyb());
                            }
                            long ept1 = Setelem.setelem(qio.ltr, pro, remr, qio.bapp);

                            // The stored note is read back so that setkordremedit works on the
                            // written record.
                            qio.codired = 24;
                            v = qio.ired(qio.ltr, ept1, qio.bapp);
                            if (qio.ie != 0) {
                                break body;
                            }
                            MasterAp.setkordremedit(pro, new remstru(qio.bapp.b, v), ept1);

                            if (!ready && lator.head.avar != 0L) {
                                qio.codired = 25;
                                v = qio.ired(qio.ltr, ept1, qio.bapp);
                                if (qio.ie != 0) {
                                    break body;
                                }
                                ToApplet.getsubrem(new remstru(qio.bapp.b, v), matrix_prm);
                                for (int j = 0; j < 2; j++) {
                                    if (matrix_prm[j] != null) {
                                        matrix_prm[j] = TextFont.txtinsertvar(lator, matrix_prm[j], true);
                                    }
                                }
                                MasterAp.settextrem(pro, ept1, matrix_prm[0], matrix_prm[1]);
                                for (int j = 0; j < 2; j++) {
                                    matrix_prm[j] = null;
                                }
                            }
                            break;
                        }
                        case 2: {
                            // Hatchings, sections, labels and dopstru records are copied only in a
                            // plain copy, never into a fragment.
                            if (ready) {
                                continue;
                            }
                            shtstru ltltshr = shtstru.shtstru_(ltxir);
                            // Hatching numbers count down from nkos while contour numbers count up
                            // from nkon. A multiple hatching, or one that would reach nkon plus
                            // one, is skipped.
                            if (ltltshr.mult() || qio.ltr.head.nkos <= qio.ltr.head.nkon + 1L) {
                                continue;
                            }
                            ltltshr.ek(qio.ltr.head.nkos--);
                            ltltshr.ep(0L);
                            ltltshr.mail(false);
                            if (ltltshr.pi() != 0L) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (ltltshr.pi() == dt.etold) {
                                        ltltshr.pi(dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    ltltshr.pi(0L);
                                }
                            }
                            if (mat != null) {
                                int k;
                                // The hatching style is looked up by iden among the 18 entries of
                                // kedr.Shtrich, and an unknown style skips the hatching. The two
                                // pattern parameters are scaled by mat.a[0] unless their type is
                                // 3.
                                for (k = 0; k < 18 && kedr.Shtrich[k].iden != ltltshr.iden(); k++) {
                                }
                                if (k >= 18) {
                                    continue;
                                }
                                if (kedr.Shtrich[k].tp1 != 3) {
                                    ltltshr.pr1((float) (ltltshr.pr1() * mat.a[0]));
                                }
                                if (kedr.Shtrich[k].tp2 != 3) {
                                    ltltshr.pr2((float) (ltltshr.pr2() * mat.a[0]));
                                }
                                Analitic.fmatf(ltltshr.xys(), mat, ltltshr.xys());
                            }
                            ltltshr.nam("0".toCharArray());
                            Setelem.setelem(qio.ltr, pro, ltltshr, qio.bapp);
                            break;
                        }
                        case 3: {
                            txistru txir = txistru.txistru_(ltxir);
                            txir.frag(fragment);
                            if (txir.pi() != 0L) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (txir.pi() == dt.etold) {
                                        txir.pi(dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    txir.pi(0L);
                                }
                            }
                            if (mat != null) {
                                // yyt is a single coordinate. When corn is 0 it is transformed as
                                // y together with xyG(1).x; otherwise it is transformed as x
                                // together with xyG(1).y. Only that coordinate is kept.
                                if (txir.corn() == 0.0) {
                                    koord.x = txir.xyG(1).x();
                                    koord.y = txir.yyt();
                                    Analitic.fmat(koord, mat, koord);
                                    txir.yyt((float) koord.y);
                                } else {
                                    koord.x = txir.yyt();
                                    koord.y = txir.xyG(1).y();
                                    Analitic.fmat(koord, mat, koord);
                                    txir.yyt((float) koord.x);
                                }
                                for (int j = 0; j < 2; j++) {
                                    Analitic.fmatf(txir.xyG(j), mat, txir.xyG(j));
                                    Analitic.fmatf(txir.xyR(j), mat, txir.xyR(j));
                                }
                            }
                            long ept1 = Setelem.setelem(qio.ltr, pro, txir, qio.bapp);
                            if (!ready && lator.head.avar != 0L) {
                                qio.codired = 26;
                                v = qio.ired(qio.ltr, ept1, qio.bapp);
                                if (qio.ie != 0) {
                                    break body;
                                }
                                txistru teetr = new txistru(qio.bapp.b, v);
                                // The text length is the record length minus 66; the text is
                                // copied into vartxt before the variables are substituted.
                                int size = teetr.len() - 66;
                                vartxt[Pak.dco(vartxt, txir.ltxt() + 2, txir.utxt(), size)] = '\0';
                                char[] text = TextFont.txtinsertvar(lator, vartxt, true);
                                MasterAp.settxi(pro, teetr, text, text.length * 2);
                            }
                            break;
                        }
                        case 4: {
                            if (ready) {
                                continue;
                            }
                            secstru svsecr = secstru.secstru_(ltxir);
                            if (svsecr.pi() != 0L) {
                                for (dt = phd; dt != null; dt = dt.next) {
                                    if (svsecr.pi() == dt.etold) {
                                        svsecr.pi(dt.etnew);
                                        break;
                                    }
                                }
                                if (dt == null) {
                                    svsecr.pi(0L);
                                }
                            }
                            if (mat != null) {
                                for (int j = 0; j < 2; j++) {
                                    Analitic.fmatf(svsecr.xy1(j), mat, svsecr.xy1(j));
                                    Analitic.fmatf(svsecr.xy2(j), mat, svsecr.xy2(j));
                                }
                                for (int k = 0; k < svsecr.node(); k++) {
                                    Analitic.fmatf(svsecr.xyn(k), mat, svsecr.xyn(k));
                                }
                            }
                            Setelem.setelem(qio.ltr, pro, svsecr, qio.bapp);
                            break;
                        }
                        case 5: {
                            if (ready) {
                                continue;
                            }
                            shestru sheetr = shestru.shestru_(ltxir);
                            // The label's er refers to a dimension when shot is 0, to an edge when
                            // shot is 2 and to an nshe number when shot is 1. The first two must
                            // already be mapped; the last gets a fresh nshe number when missing.
                            if (sheetr.er() != 0L) {
                                if (sheetr.shot() != 1) {
                                    if (sheetr.shot() == 0) {
                                        dt = dop;
                                    }
                                    if (sheetr.shot() == 2) {
                                        dt = phd_frg;
                                    }
                                    for (; dt != null; dt = dt.next) {
                                        if (dt.etold == sheetr.er()) {
                                            break;
                                        }
                                    }
                                    if (dt == null) {
                                        Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20130";
                                        ComDgn.comdgnstruc(qio.ltr);
                                        return;
                                    }
                                    sheetr.er(dt.etnew);
                                } else {
                                    for (dt = phd_shr; dt != null && sheetr.er() != dt.etold; dt = dt.next) {
                                    }
                                    if (dt == null) {
                                        phd_shr = recr(phd_shr, sheetr.er(), 0L);
                                        phd_shr.etnew = qio.ltr.head.nshe += 1L;
                                        dt = phd_shr;
                                    }
                                    sheetr.er(dt.etnew);
                                }
                            }
                            if (mat != null) {
                                Analitic.fmatf(sheetr.xy(), mat, sheetr.xy());
                            }
                            long ept1 = Setelem.setelem(qio.ltr, pro, sheetr, qio.bapp);
                            // Each of the three label texts gets the variables of lator
                            // substituted, and pro.aapp is updated from app after every call.
                            if (lator.head.avar != 0L) {
                                qio.codired = 27;
                                v = qio.ired(qio.ltr, ept1, qio.bapp);
                                if (qio.ie != 0) {
                                    break body;
                                }
                                shestru soctr = new shestru(qio.bapp.b, v);
                                for (int k = 0; k < 3; k++) {
                                    Draftrnt.gettextshe(soctr, k, vartxt);
                                    char[] text = TextFont.txtinsertvar(lator, vartxt, true);
                                    long_ app = new long_(pro.aapp());
                                    soctr = MasterAp.settextshe(app, soctr, text, MasterAp.idshe[k], qio.bapp);
                                    pro.aapp(app.ax);
                                }
                            }
                            break;
                        }
                        case 6: {
                            if (ready) {
                                continue;
                            }
                            dopstru daopr = dopstru.dopstru_(ltxir);
                            // A dopstru record follows its edge through phd_frg; a missing edge is
                            // error E20130.
                            for (dt = phd_frg; dt != null; dt = dt.next) {
                                if (dt.etold == daopr.egr()) {
                                    break;
                                }
                            }
                            if (dt == null) {
                                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20130";
                                ComDgn.comdgnstruc(qio.ltr);
                                return;
                            }
                            daopr.egr(dt.etnew);
                            if (mat != null) {
                                for (int j = 0; j < 4; j++) {
                                    if (j < 2) {
                                        Analitic.fmatf(daopr.rec(j), mat, daopr.rec(j));
                                    }
                                    Analitic.fmatf(daopr.xyr(j), mat, daopr.xyr(j));
                                }
                            }
                            long ept1 = Setelem.setelem(qio.ltr, pro, daopr, qio.bapp);
                            if (lator.head.avar != 0L) {
                                qio.codired = 27;
                                v = qio.ired(qio.ltr, ept1, qio.bapp);
                                if (qio.ie != 0) {
                                    break body;
                                }
                                dopstru dac = new dopstru(qio.bapp.b, v);
                                // The text, of length dac.len() minus 98, is copied and terminated
                                // at ltxt before it is split.
                                Pak.dco(vartxt, 780, dac.utxt(), dac.len() - 98);
                                vartxt[dac.ltxt()] = '\0';
                                // текст делится на части разделителями \u0018 и \u001a
                                int i = Getparam.strchr(vartxt, '\u0018');
                                int j;
                                if (i != 0) {
                                    vartxt[i] = '\0';
                                    i++;
                                    j = Getparam.strchr(vartxt, i, '\u001a');
                                    if (j != 0) {
                                        vartxt[j] = '\0';
                                        j++;
                                    }
                                } else {
                                    j = 0;
                                }
                                MasterAp.settextdop(pro, ept1, null,
                                        i >= 0 ? TextFont.txtinsertvar(lator, vartxt, i, true) : null,
                                        j >= 0 ? TextFont.txtinsertvar(lator, vartxt, j, true) : null);
                            }
                            break;
                        }
                        // Other text record types are not copied.
                        default:
                            continue;
                    }
                    buf.nowrite = true;
                }
            }

            // привязки размеров
            if (!InsEvol && propr.aclk() != 0L && dop != null) {
                // Dimension links are copied only when some dimension was copied, and each link
                // gets the next nclk number.
                buf.nowrite = true;
                clkstru clkr = null;
                while (true) {
                    clkr = Setelem.getnextelem(lator, propr.aclk(), clkr, buf);
                    if (clkr == null) {
                        break;
                    }
                    buf.nowrite = true;
                    clkr.ec(qio.ltr.head.nclk += 1L);
                    if (ready) {
                        clkr.frag(fragment);
                    }
                    // A marker reference with no entry in phd keeps its old number. A link whose
                    // dimension has no entry in dop is dropped.
                    for (renstru pt = phd; pt != null; pt = pt.next) {
                        if (clkr.et() == pt.etold) {
                            clkr.et(pt.etnew);
                            break;
                        }
                    }
                    renstru rt;
                    for (rt = dop; rt != null; rt = rt.next) {
                        if (clkr.er() == rt.etold) {
                            clkr.er(rt.etnew);
                            break;
                        }
                    }
                    if (rt == null) {
                        continue;
                    }
                    Setelem.setelem(qio.ltr, pro, clkr, qio.bclk);
                    if (qio.ie != 0) {
                        break body;
                    }
                }
                buf.nowrite = true;
            }
            if (qio.ie != 0) {
                break body;
            }

            // контуры
            if (propr.akon() != 0L) {
                // Continuation records are skipped, and a contour stored in parts is assembled by
                // Ekran.getkonpart.
                buf.nowrite = true;
                konstru konr = null;
                while (true) {
                    konr = Setelem.getnextelem(lator, propr.akon(), konr, buf);
                    if (konr == null) {
                        buf.nowrite = true;
                        break;
                    }
                    if (konr.next()) {
                        continue;
                    }
                    buf.nowrite = true;
                    if (qio.ie != 0) {
                        break body;
                    }

                    konstru tr;
                    if (konr.part()) {
                        tr = Ekran.getkonpart(lator, propr.akon(), konr, buf);
                    } else {
                        tr = konr;
                    }
                    buf.nowrite = true;

                    // Contours with typk 2 are not copied.
                    if (tr.typk() == 2) {
                        continue;
                    }

                    // genuminskon supplies the number, which also produces the contour's name.
                    tr.ek(genuminskon(pro, tr));
                    if (ready) {
                        tr.frag(fragment);
                    }
                    tr.level(tr.level());
                    // The receiver's level rises to the highest contour level copied.
                    pro.level(Math.max(pro.level(), tr.level()));
                    tr.nam(Getparam.genkontnam(tr.ek()));

                    // Every edge reference is remapped through phd_frg. The contour is stored with
                    // setkont only when all of them are found; otherwise it is not stored.
                    for (int k = 0; ; k++) {
                        if (k >= tr.ne()) {
                            Setelem.setkont(qio.ltr, pro, tr);
                            break;
                        }
                        renstru gt;
                        for (gt = phd_frg; gt != null; gt = gt.next) {
                            if (tr.ed(k) == gt.etold) {
                                tr.ed(k, gt.etnew);
                                break;
                            }
                        }
                        if (gt == null) {
                            break;
                        }
                    }

                    if (Ekran.chkkon(tr, buf)) {
                        tr.b = null;
                    }
                    if (qio.ie != 0) {
                        break body;
                    }
                }
            }

            // брусья
            if (hasBrus != 0) {
                // Each receiver line of this fragment that carries a beam is matched to the source
                // beam record of type 8 whose ed is the line's old edge number.
                linstru linr = null;
                brusLoop:
                while (true) {
                    linr = Setelem.getnextelem(qio.ltr, pro.agrf(), linr, qio.bgrf);
                    if (linr == null) {
                        buf.nowrite = true;
                        Creatkon.buildbrus(pro);
                        break;
                    }
                    if (!linr.brus() || linr.frag() != fragment) {
                        continue;
                    }
                    for (renstru gt = phd_frg; gt != null; gt = gt.next) {
                        if (linr.ed() != gt.etnew) {
                            continue;
                        }
                        buf.nowrite = true;
                        brustru brur = null;
                        do {
                            brur = Setelem.getnextelem(lator, propr.apar(), brur, buf);
                            if (brur == null) {
                                break;
                            }
                            buf.nowrite = true;
                            if (qio.ie != 0) {
                                break brusLoop;
                            }
                        } while (brur.typ() != 8 || gt.etold != brur.ed());

                        // When the source has no beam for this edge, the line's beam flag is
                        // cleared.
                        if (brur == null) {
                            linr.brus(false);
                            break;
                        }

                        renstru bt;
                        // Beam numbers are remapped through brusNums, and a new beam number comes
                        // from ToolGraf.getnumbrus.
                        for (bt = brusNums; bt != null && (int) bt.etold != brur.nbrus(); bt = bt.next) {
                        }
                        if (bt == null) {
                            bt = recr(brusNums, brur.nbrus(), 0L);
                            bt.etnew = ToolGraf.getnumbrus(pro);
                            brusNums = bt;
                        }
                        brur.nbrus((int) bt.etnew);
                        bt.work = 1;
                        brur.ed(linr.ed());

                        // Each beam gets its own fragment number, the receiver counter plus one,
                        // with the same 65535 limit as a new fragment.
                        if (pro.frag() + 1L > 65535L) {
                            ComDgn.comdgn(msg_counfrag);
                            qio.ie = 1;
                            return;
                        }
                        pro.frag(pro.frag() + 1);
                        brur.frag(pro.frag());

                        // The four corner points map through phd. A corner with no entry gets a
                        // fresh marker number, recorded in phd so it is saved with the table.
                        for (int k = 0; k < 4; k++) {
                            renstru pt;
                            for (pt = phd; pt != null && brur.pi(k) != pt.etold; pt = pt.next) {
                            }
                            if (pt == null) {
                                phd = recr(phd, brur.pi(k), Newmbp.getnummbp());
                                pt = phd;
                            }
                            pt.work = 1;
                            brur.pi(k, pt.etnew);
                        }

                        // All six sides receive new edge numbers.
                        for (int k = 0; k < 6; k++) {
                            brur.mbr(k).ed(Newmbp.getnumgrf());
                        }

                        if (mat.inv) {
                            // при зеркальном отображении меняются местами симметричные стороны бруса
                            int[][] pairs;
                            // Sides 0 and 5, 1 and 4, and 2 and 3 swap for a straight base; sides
                            // 0 and 2, and 3 and 5 swap when the base is an arc of typg 3. Each
                            // swap moves 8 bytes through qio.reform, and corner points 0 and 1 and
                            // 2 and 3 swap as well.
                            if (linr.typg() != 3) {
                                pairs = new int[][]{{0, 5}, {1, 4}, {2, 3}};
                            } else {
                                pairs = new int[][]{{0, 2}, {3, 5}};
                            }
                            for (int k = 0; k < pairs.length; k++) {
                                mbrstru first = brur.mbr(pairs[k][0]);
                                mbrstru second = brur.mbr(pairs[k][1]);
                                Getparam.memcpy(qio.reform, first.b, first.m, 8);
                                Getparam.memcpy(first.b, first.m, second.b, second.m, 8);
                                Getparam.memcpy(second.b, second.m, qio.reform, 0, 8);
                            }
                            for (int k = 0; k < 4; k += 2) {
                                long pi = brur.pi(k);
                                brur.pi(k, brur.pi(k + 1));
                                brur.pi(k + 1, pi);
                            }
                        }

                        Setelem.setelem(qio.ltr, pro, brur, qio.bpar);
                        if (qio.ie != 0) {
                            break brusLoop;
                        }
                        // Only one beam is handled per line. After all lines, Creatkon.buildbrus
                        // rebuilds the receiver's beams.
                        break;
                    }
                }
            }
        }

        // сохранение таблиц перенумерации в проекте-приемнике
        irnstru irn = new irnstru(Getparam.littleEndian(ByteBuffer.allocate(irnstru.size)), 0L);
        // A single type 31 record, tagged with the fragment number, is rewritten for every entry
        // and stored with setelem. The reload branch above reads these records on the next
        // insertion of the same fragment.
        irn.len(irnstru.size);
        irn.typ(31);
        irn.frag(fragment);

        // Dimension entries are saved as typn 0. Example: dimension 12 renumbered to 40 in
        // fragment 3 is stored as 12 to 40, and reinserting fragment 3 gives it 40 again while 40
        // is below nrnt.
        while (dop != null) {
            irn.typn(0);
            irn.etold(dop.etold);
            irn.etnew(dop.etnew);
            if (pro != null) {
                Setelem.setelem(qio.ltr, pro, irn, qio.bpar);
            }
            renstru next = dop.next;
            dop.next = null;
            dop = next;
        }
        while (phd != null) {
            // A marker entry reloaded from a table but never used has its number released instead
            // of saved.
            if (phd.prim != 0 && phd.work == 0) {
                Newmbp.delnummbp(phd.etnew);
            } else {
                irn.typn(1);
                irn.etold(phd.etold);
                irn.etnew(phd.etnew);
                if (pro != null) {
                    Setelem.setelem(qio.ltr, pro, irn, qio.bpar);
                }
            }
            renstru next = phd.next;
            phd.next = null;
            phd = next;
        }
        while (phd_frg != null) {
            // Edge entries are always saved as typn 2, even a reloaded unused one whose number is
            // released here.
            if (phd_frg.prim != 0 && phd_frg.work == 0) {
                Newmbp.delnumgrf(phd_frg.etnew);
            }
            irn.typn(2);
            irn.etold(phd_frg.etold);
            irn.etnew(phd_frg.etnew);
            if (pro != null) {
                Setelem.setelem(qio.ltr, pro, irn, qio.bpar);
            }
            renstru next = phd_frg.next;
            phd_frg.next = null;
            phd_frg = next;
        }
        // nshe entries are saved as typn 3; beam-number entries are only unlinked.
        while (phd_shr != null) {
            irn.typn(3);
            irn.etold(phd_shr.etold);
            irn.etnew(phd_shr.etnew);
            if (pro != null) {
                Setelem.setelem(qio.ltr, pro, irn, qio.bpar);
            }
            renstru next = phd_shr.next;
            phd_shr.next = null;
            phd_shr = next;
        }
        while (brusNums != null) {
            renstru next = brusNums.next;
            brusNums.next = null;
            brusNums = next;
        }
        irn.b = null;

        buf.nowrite = true;
        qio.codired = 242;
        qio.ired(lator, 0L, buf);
        buf.b = null;
        buf.lnk = null;

        if (pro != null) {
            // A plain copy flags the receiver with drag.
            if (!ready) {
                pro.drag(true);
            }
            Analitic.gabpro(pro, false);
            // Contours are recomputed when the receiver has any, unless DinamIns is set and the
            // IDM_Frag tool control returns false.
            if ((!DinamIns || graf.SendMessage(ContextMenu.GetDlgItem(Braromex.hwndTool, R.id.IDM_Frag), 22, null, null))
                    && pro.akon() != 0L) {
                Analitic.gabkont(pro);
                Ekran.ekran(pro);
            }
            wndproec wpr = Setelem.getwprepro(pro.ep());
            if (wpr != null) {
                Outproec.wprorestored(wpr);
            }
        }
    }

    /**
     * Вставка детали: проекты из lator, на которые ссылаются связи проекта a, копируются
     * в текущее пространство, затем связи переписываются в проект ta с новыми номерами.
     */
    static boolean getdetail(long ta, long a, lnkspace lator) {
        new matstru();
        // The source space is opened for reading only for the whole operation.
        lator.nowrite = true;
        boolean getdetail_ = false;

        for (int i = 0; i < 13; i++) {
            qio.codired = i + 243;
            qio.ired(qio.ltr, 0L, qio.blkall[i]);
        }

        bufspc buf = new bufspc();
        buf.nowrite = true;
        qio.codired = 28;
        // The detail project a is read into buf, and a read error ends the method with false.
        int v = qio.ired(lator, a, buf);
        buf.nowrite = true;

        irnstru irn = null;
        renstru phd = null;     // номера маркеров
        renstru phd_frg = null; // номера проектов

        body:
        {
            if (qio.ie != 0) {
                break body;
            }

            prostru afpge = new prostru(buf.b, v);
            long apar = afpge.apar();
            prostru propr = Setelem.getpro(ta);
            if (propr == null) {
                break body;
            }

            // The receiver takes the source's section and is passed to Newproec.setppr and
            // Outproec.outproec before any linked project is copied.
            propr.section(afpge.section());
            propr.ep();
            Newproec.setppr(propr);
            Outproec.outproec(propr, true, 0);

            // First pass: the marker and project numbers referenced by parameter records are
            // collected into phd and phd_frg. Types 2, 3 and 17 contribute; for type 3 the second
            // marker and project count only when it is not a section.
            iprstru ipr = null;
            while (true) {
                ipr = Setelem.getnextelem(lator, apar, ipr, buf);
                if (ipr == null) {
                    break;
                }
                buf.nowrite = true;
                switch (ipr.typ()) {
                    case 2:
                        phd = recr(phd, ipr.et1(), 0L);
                        if (ipr.et2() != 0L) {
                            phd = recr(phd, ipr.et2(), 0L);
                        }
                        phd_frg = recr(phd_frg, ipr.ep1(), 0L);
                        if (ipr.ep2() != 0L) {
                            phd_frg = recr(phd_frg, ipr.ep2(), 0L);
                        }
                        break;
                    case 3: {
                        stpstru stpr = new stpstru(ipr.b, ipr.m);
                        if (stpr.en() != 0L) {
                            phd = recr(phd, stpr.en(), 0L);
                        }
                        if (stpr.et1() != 0L) {
                            phd = recr(phd, stpr.et1(), 0L);
                        }
                        if (!stpr.section() && stpr.et2() != 0L) {
                            phd = recr(phd, stpr.et2(), 0L);
                        }
                        if (stpr.ep1() != 0L) {
                            phd_frg = recr(phd_frg, stpr.ep1(), 0L);
                        }
                        if (!stpr.section() && stpr.ep2() != 0L) {
                            phd_frg = recr(phd_frg, stpr.ep2(), 0L);
                        }
                        break;
                    }
                    case 17: {
                        sepstru psep = new sepstru(ipr.b, ipr.m);
                        for (int i = 0; i < 3; i++) {
                            phd = recr(recr(phd, psep.es(i), 0L), psep.t3D(i), 0L);
                        }
                        phd_frg = recr(phd_frg, psep.eps(), 0L);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Without any referenced marker or project the method ends with false.
            if (phd == null || phd_frg == null) {
                break body;
            }

            irn = new irnstru(Getparam.littleEndian(ByteBuffer.allocate(irnstru.size)), 0L);
            irn.len(irnstru.size);
            irn.typ(31);
            irn.typn(1);
            // Only the diagonal of this matrix is set later, for each copied project.
            matstru matrics = new matstru();

            // новые номера маркеров выбираются заранее и сразу освобождаются
            renstru dt = phd;
            do {
                dt.etnew = Newmbp.getnummbp();
                dt = dt.next;
            } while (dt != null);
            // The numbers are released at once, so findnummbp reports them free when getfragment
            // later reloads them from the typn 1 records.
            dt = phd;
            do {
                Newmbp.delnummbp(dt.etnew);
                dt = dt.next;
            } while (dt != null);

            // Every project of the source space whose number appears in phd_frg is copied. It gets
            // a new project number, which becomes its etnew, empty element lists, no pages and the
            // changed flag.
            prostru subpro = null;
            while (true) {
                subpro = Setelem.getnextelem(lator, lator.head.pro, subpro, buf);
                if (subpro == null) {
                    break;
                }
                buf.nowrite = true;
                // pos keeps the current record's address, so buf can be read back there after
                // getfragment before the scan moves on.
                long pos = buf.a;

                dt = phd_frg;
                while (subpro.ep() != dt.etold) {
                    dt = dt.next;
                    if (dt == null) {
                        break;
                    }
                }
                if (dt == null) {
                    continue;
                }

                long srcAdr = subpro.m + buf.a;
                subpro.ep(Newproec.getnumpro(qio.ltr));
                dt.etnew = subpro.ep();
                subpro.ambp(0L);
                subpro.agrf(0L);
                subpro.arnt(0L);
                subpro.aclk(0L);
                subpro.aapp(0L);
                subpro.akon(0L);
                subpro.apar(0L);
                subpro.npag(0);
                subpro.chang(true);

                long adr = Setelem.setelem(qio.ltr, qio.ltr.head, subpro, qio.bpro);
                prostru newptr = Setelem.getpro(adr);
                if (newptr == null) {
                    break body;
                }

                // The chosen marker numbers are written into the new project as typn 1 records,
                // which the plain-copy getfragment call below reloads as its marker table. Every
                // copied project therefore gives the same new number to the same shared marker.
                renstru pt = phd;
                do {
                    irn.etold(pt.etold);
                    irn.etnew(pt.etnew);
                    Setelem.setelem(qio.ltr, newptr, irn, qio.bpar);
                    pt = pt.next;
                } while (pt != null);

                // The scale is the ratio of the two spaces' mashtab values, applied to both axes
                // with no rotation or shift. For example, 100 over 50 gives 2.
                double scale = lator.head.mashtab / qio.ltr.head.mashtab;
                matrics.a[0] = scale;
                matrics.b[1] = scale;
                getfragment(adr, srcAdr, lator, matrics, false, null);
                if (qio.ie != 0) {
                    break body;
                }

                prostru inserted = Setelem.getpro(adr);
                if (inserted == null) {
                    break body;
                }
                // All type 31 records are then removed from the copied project, restarting the
                // search after each deletion.
                while (true) {
                    irnstru irn2 = null;
                    do {
                        irn2 = Setelem.getnextelem(qio.ltr, inserted.apar(), irn2, qio.bpar);
                    } while (irn2 != null && irn2.typ() != 31);
                    if (irn2 == null) {
                        break;
                    }
                    Setelem.delelem(qio.ltr, inserted, qio.bpar.a + irn2.m, qio.bpar);
                }
                Outproec.outproec(inserted, true, 0);
                if (qio.ie != 0) {
                    break body;
                }
                qio.codired = 256;
                qio.ired(lator, pos, buf);
            }

            // Second pass: type 3 and type 2 records are rewritten with the new marker and project
            // numbers and stored in the receiver; type 17 records are not copied.
            prostru target = Setelem.getpro(ta);
            buf.nowrite = true;
            iprstru ipr2 = null;
            while (true) {
                ipr2 = Setelem.getnextelem(lator, apar, ipr2, buf);
                if (ipr2 == null) {
                    break;
                }
                buf.nowrite = true;
                switch (ipr2.typ()) {
                    case 3: {
                        stpstru stpr = new stpstru(ipr2.b, ipr2.m);
                        // A field that is already zero counts as done, and each field is remapped
                        // at most once. A value with no entry keeps its old number, and the search
                        // ends early once every field is done.
                        boolean et1Done = stpr.et1() == 0L;
                        boolean et2Done = stpr.et2() == 0L;
                        boolean enDone = stpr.en() == 0L;
                        dt = phd;
                        do {
                            if (!enDone && stpr.en() == dt.etold) {
                                stpr.en(dt.etnew);
                                enDone = true;
                            }
                            if (!et1Done && stpr.et1() == dt.etold) {
                                stpr.et1(dt.etnew);
                                et1Done = true;
                            }
                            if (!et2Done && stpr.et2() == dt.etold) {
                                stpr.et2(dt.etnew);
                                et2Done = true;
                            }
                            if (et1Done && et2Done && enDone) {
                                break;
                            }
                            dt = dt.next;
                        } while (dt != null);

                        boolean ep1Done = stpr.ep1() == 0L;
                        // ep2 of a section is left as it is.
                        boolean ep2Done = stpr.ep2() == 0L || stpr.section();
                        dt = phd_frg;
                        do {
                            if (!ep1Done && stpr.ep1() == dt.etold) {
                                stpr.ep1(dt.etnew);
                                ep1Done = true;
                            }
                            if (!ep2Done && stpr.ep2() == dt.etold) {
                                stpr.ep2(dt.etnew);
                                ep2Done = true;
                            }
                            if (ep1Done && ep2Done) {
                                break;
                            }
                            dt = dt.next;
                        } while (dt != null);
                        Setelem.setelem(qio.ltr, target, stpr, qio.bpar);
                        break;
                    }
                    case 2: {
                        boolean et1Done = ipr2.et1() == 0L;
                        boolean et2Done = ipr2.et2() == 0L;
                        dt = phd;
                        do {
                            if (!et1Done && ipr2.et1() == dt.etold) {
                                ipr2.et1(dt.etnew);
                                et1Done = true;
                            }
                            if (!et2Done && ipr2.et2() == dt.etold) {
                                ipr2.et2(dt.etnew);
                                et2Done = true;
                            }
                            if (et1Done && et2Done) {
                                break;
                            }
                            dt = dt.next;
                        } while (dt != null);

                        boolean ep1Done = ipr2.ep1() == 0L;
                        boolean ep2Done = ipr2.ep2() == 0L;
                        dt = phd_frg;
                        do {
                            if (!ep1Done && ipr2.ep1() == dt.etold) {
                                ipr2.ep1(dt.etnew);
                                ep1Done = true;
                            }
                            if (!ep2Done && ipr2.ep2() == dt.etold) {
                                ipr2.ep2(dt.etnew);
                                ep2Done = true;
                            }
                            if (ep1Done && ep2Done) {
                                break;
                            }
                            dt = dt.next;
                        } while (dt != null);
                        Setelem.setelem(qio.ltr, target, ipr2, qio.bpar);
                        break;
                    }
                    default:
                        break;
                }
            }
            getdetail_ = true;
        }

        // The lists are unlinked on every path, whether the method succeeds or not.
        while (phd != null) {
            renstru next = phd.next;
            phd.next = null;
            phd = next;
        }
        while (phd_frg != null) {
            renstru next = phd_frg.next;
            phd_frg.next = null;
            phd_frg = next;
        }
        if (irn != null) {
            irn.b = null;
        }

        buf.nowrite = true;
        qio.codired = 257;
        qio.ired(lator, 0L, buf);
        buf.b = null;
        buf.lnk = null;

        return getdetail_;
    }

    /**
     * Удаляет размер вместе с его выносками, текстом и привязками.
     */
    static void droprnt(prostru afpge, rntstru utpdp) {
        long_ adr = new long_();

        // i values 1 and 2 stand for the sher1 and sher2 flags. For each set flag, the flag is
        // cleared and the matching element found by Setelem.getsher is deleted.
        for (int i = 1; i < 3; i++) {
            if ((i == 1 && !utpdp.sher1()) || (i == 2 && !utpdp.sher2())) {
                continue;
            }
            if (i == 1) {
                utpdp.sher1(false);
            }
            if (i == 2) {
                utpdp.sher2(false);
            }
            if (Setelem.getsher(afpge, utpdp.er(), 0, i, adr) != null) {
                Setelem.delelem(qio.ltr, afpge, adr.ax, qio.bapp);
                if (qio.ie != 0) {
                    return;
                }
            }
        }

        // er is saved because the dimension record is deleted before its links are searched.
        long er = utpdp.er();
        // The dimension's text is found by getelapp, which returns its address in adr.
        txrstru txrr = Setelem.getelapp(afpge, utpdp.er(), 0, adr);
        if (qio.ie != 0) {
            return;
        }
        if (txrr != null) {
            Setelem.delelem(qio.ltr, afpge, adr.ax, qio.bapp);
        }
        if (qio.ie != 0) {
            return;
        }

        Setelem.delelem(qio.ltr, afpge, qio.brnt.a + utpdp.m, qio.brnt);
        if (qio.ie != 0) {
            return;
        }

        // Every link of this dimension is deleted, one per call to getnextclick, until none is
        // found or an error occurs.
        do {
            clkstru azzcs = Newmbp.getnextclick(afpge, null, er, 1);
            if (azzcs == null) {
                return;
            }
            if (qio.ie != 0) {
                return;
            }
            Setelem.delelem(qio.ltr, afpge, qio.bclk.a + azzcs.m, qio.bclk);
        } while (qio.ie == 0);
    }

    /**
     * Removes a beam record. The numbers of its six side edges are released and ToolGraf.deletdop
     * is called for each of them. Corner markers that no graphic uses any more are deleted when
     * the beam is tied at its start or end. The beam flag is cleared on the base line and on its
     * related shape.
     */
    static void dropbru(prostru afpge, int ad, brustru abm) {
        for (int k = 0; k < 6; k++) {
            Newmbp.delnumgrf(abm.mbr(k).ed());
            ToolGraf.deletdop(afpge, abm.mbr(k).ed());
        }

        // Corner markers are checked only when mbpbeg or mbpend is set. Each one loses nobld and
        // is deleted when Newmbp.getgrallet finds no graphic using it.
        if (abm.mbpbeg() || abm.mbpend()) {
            for (int k = 0; k < 4; k++) {
                mbpstru mbpupe = Setelem.getelemmbp(qio.ltr, afpge.ambp(), abm.pi(k), 0L, qio.bmbp);
                if (mbpupe == null) {
                    continue;
                }
                mbpupe.nobld(false);
                if (Newmbp.getgrallet(afpge, mbpupe.et(), null, null) == null) {
                    Newmbp.delnummbp(mbpupe.et());
                    Setelem.delelem(qio.ltr, afpge, qio.bmbp.a + mbpupe.m, qio.bmbp);
                }
            }
        }

        linstru linr = Setelem.getelemlin(qio.ltr, afpge.agrf(), abm.ed(), 0L, qio.bgrf);
        if (linr != null) {
            linr.brus(false);
            linstru other = null;
            // For an ellipse, break or spline base, every abris line with the same ed loses the
            // flag. For an abris base, the flag is cleared on the shape of typg 9, 10, 6 or 12
            // with that ed.
            if (linr.typg() == 10 || linr.typg() == 9 || linr.typg() == 6 || linr.typg() == 12) {
                long ed = linr.ed();
                while (true) {
                    other = Setelem.getnextelem(qio.ltr, afpge.agrf(), other, qio.bgrf);
                    if (other == null) {
                        break;
                    }
                    if (other.abris() && other.ed() == ed) {
                        other.brus(false);
                    }
                }
            } else if (linr.abris()) {
                do {
                    other = Setelem.getnextelem(qio.ltr, afpge.agrf(), other, qio.bgrf);
                } while (other != null && (other.typg() != 9 && other.typg() != 10 && other.typg() != 6
                        && other.typg() != 12 || other.ed() != abm.ed()));
                if (other != null) {
                    other.brus(false);
                }
            }
        }

        Setelem.delelem(qio.ltr, afpge, qio.bpar.a + abm.m, qio.bpar);
    }

    /**
     * Удаляет из проекта все элементы фрагмента gade.
     * Если movt = false, удаляются и записи нумерации контуров фрагмента.
     */
    static void deletfrag(prostru pro, int gade, boolean movt) {
        // Fragment number 0 marks unassigned elements and is never deleted.
        if (gade == 0) {
            return;
        }

        qio.EnterCriticalSection(qio.CritEvent);

        // The first beam record whose own fragment number equals gade is removed first.
        brustru bru = null;
        do {
            bru = Setelem.getnextelem(qio.ltr, pro.apar(), bru, qio.bpar);
        } while (bru != null && (bru.typ() != 8 || bru.frag() != gade));
        if (bru != null) {
            dropbru(pro, gade, bru);
        }

        // брусья на линиях фрагмента
        boolean dropped;
        // Next, each line of the fragment that carries a beam loses the type 8 beam whose ed
        // equals the line's. The scan restarts after every removal, because dropbru changes the
        // lists being walked.
        do {
            dropped = false;
            linstru linr = null;
            while (true) {
                linr = Setelem.getnextelem(qio.ltr, pro.agrf(), linr, qio.bgrf);
                if (linr == null) {
                    break;
                }
                if (!linr.brus() || linr.frag() != gade) {
                    continue;
                }
                brustru bru2 = null;
                do {
                    bru2 = Setelem.getnextelem(qio.ltr, pro.apar(), bru2, qio.bpar);
                } while (bru2 != null && (bru2.typ() != 8 || bru2.ed() != linr.ed()));
                if (bru2 != null) {
                    dropbru(pro, gade, bru2);
                    dropped = true;
                    break;
                }
            }
        } while (dropped);

        // графика
        while (true) {
            // Every graphic of the fragment except abrus lines is deleted and its number released;
            // the search restarts from the list head after each deletion.
            linstru linr = null;
            do {
                linr = Setelem.getnextelem(qio.ltr, pro.agrf(), linr, qio.bgrf);
            } while (linr != null && (linr.frag() != gade || linr.abrus()));
            if (linr == null) {
                break;
            }
            long adr = qio.bgrf.a + linr.m;
            Newmbp.delnumgrf(linr.ed());
            Setelem.delelem(qio.ltr, pro, adr, qio.bgrf);
            if (qio.ie != 0) {
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
        }
        if (qio.ie != 0) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return;
        }

        // маркеры, не занятые другими элементами
        while (true) {
            // Markers of the fragment are deleted only when no graphic uses them any more, and
            // their numbers are released.
            mbpstru mbpr = null;
            do {
                mbpr = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpr, qio.bmbp);
            } while (mbpr != null
                    && (mbpr.frag() != gade || Newmbp.getgrallet(pro, mbpr.et(), null, null) != null));
            if (mbpr == null) {
                break;
            }
            long adr = qio.bmbp.a + mbpr.m;
            Newmbp.delnummbp(mbpr.et());
            Setelem.delelem(qio.ltr, pro, adr, qio.bmbp);
            if (qio.ie != 0) {
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
        }
        if (qio.ie != 0) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return;
        }

        // размеры
        while (true) {
            // Each dimension of the fragment goes through droprnt, which also removes its texts
            // and links.
            rntstru rnt = null;
            do {
                rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
            } while (rnt != null && rnt.frag() != gade);
            if (rnt == null) {
                break;
            }
            droprnt(pro, rnt);
        }

        // привязки к удаленным маркерам
        while (true) {
            // A link whose marker no longer exists removes its dimension through droprnt, or is
            // deleted alone when that dimension is already gone.
            clkstru clk = null;
            do {
                clk = Setelem.getnextelem(qio.ltr, pro.aclk(), clk, qio.bclk);
            } while (clk != null
                    && Setelem.getelemmbp(qio.ltr, pro.ambp(), clk.et(), 0L, qio.bmbp) != null);
            if (clk == null) {
                break;
            }
            rntstru rnt = Setelem.getelemrnt(qio.ltr, pro.arnt(), clk.er(), 0L, qio.brnt);
            if (rnt != null) {
                droprnt(pro, rnt);
            } else {
                Setelem.delelem(qio.ltr, pro, qio.bclk.a + clk.m, qio.bclk);
            }
            if (qio.ie != 0) {
                break;
            }
        }

        // контуры
        while (true) {
            konstru konr = null;
            do {
                konr = Setelem.getnextelem(qio.ltr, pro.akon(), konr, qio.bkon);
            } while (konr != null && konr.frag() != gade);
            if (konr == null) {
                break;
            }
            // Contours are removed through ToolGraf.delkontur on the project's window.
            ToolGraf.delkontur(Setelem.getwprepro(pro.ep()), konr, true);
        }

        // выноски и тексты
        while (true) {
            remstru remr = null;
            while (true) {
                remr = Setelem.getnextelem(qio.ltr, pro.aapp(), remr, qio.bapp);
                if (remr == null) {
                    break;
                }
                int typ = remr.typ();
                // Notes of type 1 and texts of type 3 that belong to the fragment are deleted;
                // other text types stay.
                boolean match = typ == 1
                        ? remr.frag() == gade
                        : typ == 3 && new txistru(remr.b, remr.m).frag() == gade;
                if (match) {
                    break;
                }
            }
            if (remr == null) {
                break;
            }
            Setelem.delelem(qio.ltr, pro, qio.bapp.a + remr.m, qio.bapp);
        }

        // The fragment's insertion record of type 4 or 43 is removed last.
        frmstru frm = null;
        do {
            frm = Setelem.getnextelem(qio.ltr, pro.apar(), frm, qio.bpar);
        } while (frm != null && ((frm.typ() != 4 && frm.typ() != 43) || frm.frag() != gade));
        if (frm != null) {
            Setelem.delelem(qio.ltr, pro, qio.bpar.a + frm.m, qio.bpar);
            qio.codired = 258;
            qio.ired(qio.ltr, 0L, qio.bpar);
        }

        // insertfragm passes movt true, so the type 13 records survive a reinsertion and
        // genuminskon can give the contours their former numbers.
        if (!movt) {
            while (true) {
                ikostru iko = null;
                do {
                    iko = Setelem.getnextelem(qio.ltr, pro.apar(), iko, qio.bpar);
                } while (iko != null && (iko.typ() != 13 || iko.frag() != gade));
                if (iko == null) {
                    qio.codired = 259;
                    qio.ired(qio.ltr, 0L, qio.bpar);
                    break;
                }
                Setelem.delelem(qio.ltr, pro, qio.bpar.a + iko.m, qio.bpar);
            }
        }

        qio.LeaveCriticalSection(qio.CritEvent);
    }

    /**
     * Returns the address of the first graphic of fragment gade, or 0 when gade is 0 or the
     * fragment has no graphic.
     */
    static long elemfrag(prostru pro, int gade) {
        if (gade == 0) {
            return 0L;
        }

        linstru lnk = null;
        do {
            lnk = Setelem.getnextelem(qio.ltr, pro.agrf(), lnk, qio.bgrf);
            if (lnk == null) {
                return 0L;
            }
        } while (lnk.frag() != gade);

        return qio.bgrf.a + lnk.m;
    }

    /**
     * Проверяет, можно ли вставлять проект elem с поворотом или отражением.
     * Возвращает true, если вставка запрещена.
     */
    static boolean veryfrag(long elem) {
        prostru pro = Setelem.getpro(elem);
        if (pro == null) {
            return true;
        }

        // The scan stops at the first dimension of type 0 or 6, or of type 2 without arr3, whose
        // curs is not 2, 3 or 4. If there is no such dimension, insertion is allowed.
        rntstru rnt = null;
        do {
            rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
            if (rnt == null) {
                return false;
            }
        } while (rnt.typ() != 0 && rnt.typ() != 6 && (rnt.typ() != 2 || rnt.arr3())
                || rnt.curs() == 2 || rnt.curs() == 3 || rnt.curs() == 4);

        // With ASK_VERY_FRAG off, such a dimension forbids the insertion and a message is shown;
        // with it on, the insertion goes ahead.
        if (!qio.ltr.head.ASK_VERY_FRAG) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR936);
            ComDgn.comdgn(R.string.MSTR1154);
            return true;
        }
        return false;
    }

    /**
     * Вставка фрагмента по опорным точкам p_frg.
     */
    static void insertfragm(frgstru p_frg, boolean adr_und) {
        // zaikrrr becomes the source-to-receiver matrix. The c terms built below assume x' equals
        // a[0]x + b[0]y + c[0] and y' equals a[1]x + b[1]y + c[1], which maps xyi[0] onto xyo[0].
        matstru zaikrrr = new matstru();

        if (p_frg == null) {
            return;
        }

        // Every return after this point releases the lock first.
        qio.EnterCriticalSection(qio.CritEvent);

        Newmbp.allprezentgrf();
        Newmbp.allprezentmbp();

        maxelem = 0;

        // Only the record is rewritten: its source project number becomes that of ReplDinPro, and
        // its source points are replaced by p_frg.po. With ReplDinAll, every type 4 or 43 record
        // in every project that used the same source is changed the same way.
        if (Newproec.YesReplace) {
            // замена источника у динамически вставленного фрагмента
            Newproec.YesReplace = false;
            if (Newproec.ReplDinFrm == 0L) {
                qio.ie = 1;
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }

            qio.codired = 29;
            int inputr = qio.ired(qio.ltr, Newproec.ReplDinFrm, qio.bpar);
            if (qio.ie != 0) {
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }

            frmstru parr = new frmstru(qio.bpar.b, inputr);
            if (parr.typ() != 4 && parr.typ() != 43) {
                qio.ie = 1;
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }

            long epi = parr.epi();

            prostru afpge = Setelem.getpro(Newproec.ReplDinPro);
            if (afpge == null) {
                qio.ie = 1;
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
            long inputch = afpge.ep();

            if (Newproec.ReplDinAll) {
                prostru winch = null;
                while (true) {
                    winch = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, winch, qio.bpro);
                    if (winch == null) {
                        break;
                    }
                    frmstru frm = null;
                    while (true) {
                        frm = Setelem.getnextelem(qio.ltr, winch.apar(), frm, qio.bpar);
                        if (frm == null) {
                            break;
                        }
                        if (frm.typ() != 4 && frm.typ() != 43 || frm.epi() != epi) {
                            continue;
                        }
                        frm.epi(inputch);
                        for (int i = 0; i < frm.ni(); i++) {
                            frm.pi(i, p_frg.po[i]);
                        }
                    }
                }
            } else {
                parr.epi(inputch);
                for (int i = 0; i < parr.ni(); i++) {
                    parr.pi(i, p_frg.po[i]);
                }
            }

            Sendstat.sendexecut(R.string.MSTR937);

            ToolGraf.freelem();
        } else {
            if (adr_und) {
                Newpage.saveundo(true, R.string.PSTR1380);
            }

            // The record for the new fragment is prepared here and filled after the copy.
            frmstru parr = new frmstru(Getparam.littleEndian(ByteBuffer.allocate(frmstru.size)), 0);
            zaikrrr.inv = false;

            short inputr = p_frg.ni;

            // источник
            prostru winch = Setelem.getpro(p_frg.api);
            if (winch == null) {
                qio.ie = 1;
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }

            // The ready flags of both projects and the source's nobld decide whether dimensions
            // may be scaled. nornet is taken from the source here, replacing the value committed
            // by the dialog.
            boolean insp = winch.ready();
            nornet = winch.nobld();
            // Scales above 2500 are capped at 2500, and when Analitic.bcmp(mashtab, 0.0) is false
            // the value becomes 1.0; the receiver below follows the same rule.
            double resize_source = winch.mashtab();
            if (Analitic.dcmp(winch.mashtab(), 2500.0) > 0) {
                resize_source = 2500.0;
            }
            if (!Analitic.bcmp(winch.mashtab(), 0.0)) {
                resize_source = 1.0;
            }

            // приемник
            winch = Setelem.getpro(p_frg.apo);
            if (winch == null) {
                qio.ie = 1;
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
            boolean points = winch.ready();
            double resize_realise = 2500.0;
            if (Analitic.dcmp(winch.mashtab(), 2500.0) <= 0) {
                resize_realise = winch.mashtab();
            }
            if (!Analitic.bcmp(winch.mashtab(), 0.0)) {
                resize_realise = 1.0;
            }

            // углы поворота и масштаб по первым двум опорным точкам
            double rubber1;
            double rubber2;
            double grand;
            if (inputr > 1) {
                // With two or more points, dimensions may be scaled when both projects are ready
                // or nornet is set. Otherwise the insertion stops when ASK_CHANG_RNet is off, or
                // goes on using only the first point.
                if (insp && points || nornet) {
                    changrnt = true;
                } else {
                    if (!qio.ltr.head.ASK_CHANG_RNet) {
                        ComDgn.comdgn(R.string.MSTR1141);
                        qio.ie = 1;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return;
                    }
                    changrnt = false;
                    inputr = 1;
                }

                if (inputr > 1) {
                    // rubber1 turns the source segment onto the x axis, and rubber2 turns from
                    // there onto the receiver segment; grand is the ratio of their lengths.
                    // Example: source points (0,0) and (10,0) and receiver points (5,5) and (5,25)
                    // give rubber1 0, rubber2 pi/2 and grand 2.
                    rubber1 = -Math.atan2(p_frg.xyi[1].y - p_frg.xyi[0].y, p_frg.xyi[1].x - p_frg.xyi[0].x);
                    rubber2 = Math.atan2(p_frg.xyo[1].y - p_frg.xyo[0].y, p_frg.xyo[1].x - p_frg.xyo[0].x);

                    double tail1 = Analitic.radius(p_frg.xyi[0], p_frg.xyi[1]);
                    double tail2 = Analitic.radius(p_frg.xyo[0], p_frg.xyo[1]);

                    // When Analitic.bcmp(tail1, 0.0) is false, the scale stays at 1.0.
                    if (Analitic.bcmp(tail1, 0.0)) {
                        grand = tail2 / tail1;
                    } else {
                        grand = 1.0;
                    }
                } else {
                    rubber2 = 0.0;
                    rubber1 = 0.0;
                    grand = 1.0;
                }
            } else if (ParInsert) {
                // One point with parametric insertion uses scale InsZoom and a rotation by the
                // negated InsCorn.
                grand = InsZoom;
                rubber2 = -InsCorn;
                rubber1 = 0.0;
            } else {
                rubber2 = 0.0;
                rubber1 = 0.0;
                grand = 1.0;
            }

            // по третьей точке определяется зеркальное отображение
            double roundoffconst;
            if (inputr >= 3) {
                // The third point's angle from the base point is taken in both projects after the
                // rotation is removed, and each angle is brought into the range minus pi to pi.
                // Opposite signs mean the third point lies on different sides in the two projects,
                // so the matrix mirrors.
                double tail1 = Math.atan2(p_frg.xyi[2].y - p_frg.xyi[0].y, p_frg.xyi[2].x - p_frg.xyi[0].x)
                        + rubber1;
                if (tail1 > 3.141592653589793) {
                    tail1 -= 6.283185307179586;
                }
                if (tail1 < -3.141592653589793) {
                    tail1 += 6.283185307179586;
                }

                double tail2 = Math.atan2(p_frg.xyo[2].y - p_frg.xyo[0].y, p_frg.xyo[2].x - p_frg.xyo[0].x)
                        - rubber2;
                if (tail2 > 3.141592653589793) {
                    tail2 -= 6.283185307179586;
                }
                if (tail2 < -3.141592653589793) {
                    tail2 += 6.283185307179586;
                }

                if (tail1 < 0.0 && tail2 > 0.0 || tail1 > 0.0 && tail2 < 0.0) {
                    zaikrrr.inv = true;
                    roundoffconst = -1.0;
                } else {
                    roundoffconst = 1.0;
                }
            } else if (!ParInsert || !InsInvers) {
                // Without a third point, mirroring is used only with parametric insertion and
                // InsInvers.
                roundoffconst = 1.0;
            } else {
                zaikrrr.inv = true;
                roundoffconst = -1.0;
            }

            // With a single point the scale also carries the ratio of the two projects' mashtab
            // values. Example: receiver 100 and source 50 multiply grand by 2.
            if (inputr == 1) {
                grand *= resize_realise / resize_source;
            }

            double tailsina = Math.sin(rubber1);
            double tailcosa = Math.cos(rubber1);
            double tailsinb = Math.sin(rubber2);
            double tailcosb = Math.cos(rubber2);
            double negsinb = -tailsinb;

            // veryfrag is consulted only when nornet is off and the result rotates, that is
            // sin(rubber1) differs from -sin(rubber2), or mirrors. A refusal sets qio.ie and stops
            // the insertion.
            if ((Analitic.dcmp(tailsina, negsinb) != 0 || zaikrrr.inv) && !nornet && veryfrag(p_frg.api)) {
                qio.ie = 1;
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }

            double sinInv = tailsinb * roundoffconst;
            // Continuing the example with roundoffconst 1 gives a[0] 0, a[1] 2, b[0] -2, b[1] 0
            // and c terms 5 and 5. Source (10,0) then maps to (5,25) and (0,0) to (5,5).
            zaikrrr.a[0] = (tailcosb * tailcosa - sinInv * tailsina) * grand;
            double cosInv = roundoffconst * tailcosb;
            zaikrrr.a[1] = (tailsinb * tailcosa + cosInv * tailsina) * grand;
            zaikrrr.b[0] = (-tailcosb * tailsina - sinInv * tailcosa) * grand;
            zaikrrr.b[1] = (negsinb * tailsina + cosInv * tailcosa) * grand;
            zaikrrr.c[0] = -zaikrrr.a[0] * p_frg.xyi[0].x - zaikrrr.b[0] * p_frg.xyi[0].y + p_frg.xyo[0].x;
            zaikrrr.c[1] = -zaikrrr.a[1] * p_frg.xyi[0].x - zaikrrr.b[1] * p_frg.xyi[0].y + p_frg.xyo[0].y;

            // A reinsertion first removes the old elements with movt true, which keeps the type 13
            // contour records.
            if (ReInsert && fragment != 0) {
                deletfrag(Setelem.getpro(p_frg.apo), fragment, true);
            }

            for (int i = 0; i < 13; i++) {
                qio.codired = i + 259;
                qio.ired(qio.ltr, 0L, qio.blkall[i]);
            }

            // zoomrnt passes grand on to getfragment's dimension scaling.
            zoomrnt = grand;
            Braromex.setcursorHOUR(Braromex.hWndKedr);
            if (!ReInsert) {
                Sendstat.sendexecut(R.string.MSTR938);
            }

            // Elements are counted only for a docked source; below 200 there is no spoken
            // progress.
            if (!MarkOnly) {
                prostru source = Setelem.getpro(p_frg.api);
                if (source != null && source.dock()) {
                    // число элементов для озвучивания хода вставки
                    if (source.ambp() != 0L) {
                        long mbpsd = 0L;
                        while (true) {
                            mbpsd = Setelem.getnextelem(qio.ltr, source.ambp(), mbpsd, qio.bmbp);
                            if (mbpsd == 0L) {
                                break;
                            }
                            maxelem++;
                        }
                    }
                    if (source.agrf() != 0L) {
                        long linsd = 0L;
                        while (true) {
                            linsd = Setelem.getnextelem(qio.ltr, source.agrf(), linsd, qio.bgrf);
                            if (linsd == 0L) {
                                break;
                            }
                            maxelem++;
                        }
                    }
                    if (maxelem < 200) {
                        maxelem = 0;
                    }
                }

                // The full copy uses the reference points in p_frg. Marked-only insertion copies
                // just the marked lines and creates no fragment record.
                getfragment(p_frg.apo, p_frg.api, qio.ltr, zaikrrr, true, p_frg);
            } else {
                getfragmark(p_frg.apo, p_frg.api, zaikrrr, p_frg);
            }

            if (!MarkOnly) {
                parr.len(frmstru.size);
                parr.frag(fragment);
                // The record type is 4 when ToolGraf.gelem is 7 and 43 otherwise. The record keeps
                // the points and flags from which findmarkgraf, setinsdinamic and MRegIns rebuild
                // the fragment.
                parr.typ(ToolGraf.gelem == 7 ? 4 : 43);
                parr.ni(p_frg.ni);
                parr.no(p_frg.no);
                for (int i = 0; i < parr.ni(); i++) {
                    parr.pi(i, p_frg.pi[i]);
                }
                for (int i = 0; i < parr.no(); i++) {
                    parr.po(i, p_frg.po[i]);
                }
                parr.noshw(noshw);
                parr.cornom(cornom);
                parr.nornet(nornet);
                parr.nofix(nofix);
                parr.parins(ParInsert);
                parr.invers(InsInvers);
                parr.dinamins(DinamIns);
                parr.readyins(true);
                parr.zoom(InsZoom);
                parr.corn(InsCorn);

                winch = Setelem.getpro(p_frg.api);
                if (winch == null) {
                    qio.ie = 1;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return;
                }
                parr.epi(winch.ep());

                winch = Setelem.getpro(p_frg.apo);
                if (winch == null) {
                    qio.ie = 1;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return;
                }
                Setelem.setelem(qio.ltr, winch, parr, qio.bpar);
            }

            if (ReInsert) {
                // удаляются записи нумерации контуров, не использованные при перевставке
                winch = Setelem.getpro(p_frg.apo);
                if (winch == null) {
                    qio.ie = 1;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return;
                }

                boolean deleted;
                // genuminskon marked each type 13 record it used. Unmarked records of this
                // fragment are deleted, with a restart after each deletion, and the marks of the
                // kept ones are cleared.
                do {
                    deleted = false;
                    ikostru iko = null;
                    while (true) {
                        iko = Setelem.getnextelem(qio.ltr, winch.apar(), iko, qio.bpar);
                        if (iko == null) {
                            break;
                        }
                        if (iko.typ() == 13 && iko.frag() == fragment) {
                            if (!iko.mark()) {
                                Setelem.delelem(qio.ltr, winch, qio.bpar.a + iko.m, qio.bpar);
                                deleted = true;
                                break;
                            }
                            iko.mark(false);
                        }
                    }
                } while (deleted);
            }

            qio.codired = 272;
            qio.ired(qio.ltr, 0L, qio.bapp);

            // The bell and the completion message are given only for a new insertion.
            if (!ReInsert) {
                phrases.speak(R.raw.bell);
                Sendstat.sendexecut(R.string.MSTR939);
            }
        }

        qio.LeaveCriticalSection(qio.CritEvent);
    }

    /**
     * Строит в окне копии зеркальное отображение проекта окна modes.
     */
    static void outflatcopy(wndproec modes, cpystru copy, memtuck tucks) {
        // p gets one reference point on each side: a temporary marker added to the source and
        // another added to the copy.
        frgstru p = new frgstru();

        // The copy window is found by the cpystru's project number; both it and the source project
        // must exist.
        wndproec wprp = Setelem.getwprepro(copy.ep());
        if (wprp == null) {
            return;
        }

        prostru winch = Setelem.getpro(modes.ap);
        if (winch == null) {
            return;
        }

        p.api = modes.ap;
        p.ni = 1;
        p.no = 1;

        mbpstru mbpr = new mbpstru();
        mbpr.len(mbpstru.size);
        long srcPoint = Newmbp.getnummbp();
        p.pi[0] = srcPoint;
        mbpr.et(srcPoint);
        // The temporary source marker is a fresh record with only its length and number set.
        Setelem.setelem(qio.ltr, winch, mbpr, qio.bmbp);

        mbpstru mbpidpast = null;
        // All cbug flags and line marks in the source are cleared and then set again on what must
        // be copied, which is what getfragment filters on while InsEvol is on.
        while (true) {
            mbpidpast = Setelem.getnextelem(qio.ltr, winch.ambp(), mbpidpast, qio.bmbp);
            if (mbpidpast == null) {
                break;
            }
            mbpidpast.cbug(0);
        }

        linstru linr = null;
        while (true) {
            linr = Setelem.getnextelem(qio.ltr, winch.agrf(), linr, qio.bgrf);
            if (linr == null) {
                break;
            }
            linr.mark(false);
        }

        evlstru evlptr = null;
        while (true) {
            evlptr = Setelem.getnextelem(qio.ltr, winch.apar(), evlptr, qio.bpar);
            if (evlptr == null) {
                break;
            }
            // Parameter records of type 11 select their two markers and their line.
            if (evlptr.typ() == 11) {
                for (int i = 0; i < 2; i++) {
                    mbpidpast = Setelem.getelemmbp(qio.ltr, winch.ambp(), evlptr.pi(i), 0L, qio.bmbp);
                    if (mbpidpast != null) {
                        mbpidpast.cbug(1);
                    }
                }
                linr = Setelem.getelemlin(qio.ltr, winch.agrf(), evlptr.ed(), 0L, qio.bgrf);
                if (linr != null) {
                    linr.mark(true);
                }
            }
        }

        // With tucks, every marker and line whose fragment appears in the tucks list is selected
        // as well.
        if (tucks != null) {
            mbpidpast = null;
            while (true) {
                mbpidpast = Setelem.getnextelem(qio.ltr, winch.ambp(), mbpidpast, qio.bmbp);
                if (mbpidpast == null) {
                    break;
                }
                if (mbpidpast.frag() != 0) {
                    memtuck tuckt = tucks;
                    do {
                        if (mbpidpast.frag() == tuckt.frag) {
                            mbpidpast.cbug(1);
                            break;
                        }
                        tuckt = tuckt.next;
                    } while (tuckt != null);
                }
            }

            linr = null;
            while (true) {
                linr = Setelem.getnextelem(qio.ltr, winch.agrf(), linr, qio.bgrf);
                if (linr == null) {
                    break;
                }
                if (linr.frag() != 0) {
                    memtuck tuckt = tucks;
                    do {
                        if (linr.frag() == tuckt.frag) {
                            linr.mark(true);
                            break;
                        }
                        tuckt = tuckt.next;
                    } while (tuckt != null);
                }
            }
        }

        // точки брусьев
        sxystru pol = Newmbp.creatsxy();
        // pol collects the four corner points of every beam. An arc of typg 3 outside any fragment
        // that touches one of those points is selected.
        mbpstru mark = new mbpstru();
        boolean hasBrus = false;
        brustru brustr = null;
        while (true) {
            brustr = Setelem.getnextelem(qio.ltr, winch.apar(), brustr, qio.bpar);
            if (brustr == null) {
                break;
            }
            if (brustr.typ() == 8) {
                for (int i = 0; i < 4; i++) {
                    mark.et(brustr.pi(i));
                    pol = Newmbp.addsxy(pol, 0L, mark, false);
                    hasBrus = true;
                }
            }
        }

        if (hasBrus) {
            dugstru dugItem = null;
            while (true) {
                dugItem = Setelem.getnextelem(qio.ltr, winch.agrf(), dugItem, qio.bgrf);
                if (dugItem == null) {
                    break;
                }
                if (dugItem.typg() == 3 && dugItem.frag() == 0) {
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < pol.nel; j++) {
                            if (dugItem.pi(i) == pol.mxy[j].et) {
                                dugItem.mark(true);
                            }
                        }
                    }
                }
            }
        }

        prostru prostru1 = Setelem.getpro(wprp.ap);
        p.apo = wprp.ap;
        // A matching temporary marker is added to the copy as its reference point po[0].
        long dstPoint = Newmbp.getnummbp();
        long[] pdp = {srcPoint, dstPoint};
        p.po[0] = dstPoint;
        mark.et(dstPoint);
        Setelem.setelem(qio.ltr, prostru1, mark, qio.bmbp);

        // All beams of the copy are deleted first, then the earlier copy is removed as fragment 1.
        brustru bru;
        do {
            bru = null;
            do {
                bru = Setelem.getnextelem(qio.ltr, prostru1.apar(), bru, qio.bpar);
            } while (bru != null && bru.typ() != 8);
            if (bru != null) {
                ToolGraf.delbrus(prostru1, bru);
            }
        } while (bru != null);

        deletfrag(prostru1, 1, true);

        // отражение относительно вертикальной оси
        matstru zaikrrr = new matstru();
        // a[0] of -1 and b[1] of 1 negate x and keep y; the c terms are not set here.
        zaikrrr.inv = true;
        zaikrrr.a[0] = -1.0;
        zaikrrr.b[1] = 1.0;

        // The copy is always fragment 1 and ReInsert is forced on. getfragment therefore takes no
        // new fragment number and reloads fragment 1's renumbering tables, so numbers stay stable
        // from one copy to the next.
        fragment = 1;
        p.frag = 1;
        boolean savedReInsert = ReInsert;
        boolean savedDinamIns = DinamIns;
        ReInsert = true;
        DinamIns = false;
        InsEvol = true;
        nofix = false;
        getfragment(p.apo, p.api, qio.ltr, zaikrrr, true, p);

        // When beams are present, the fragment is removed and copied a second time.
        if (hasBrus) {
            deletfrag(prostru1, 1, true);
            getfragment(p.apo, p.api, qio.ltr, zaikrrr, true, p);
        }

        // ReInsert and DinamIns get their saved values back and InsEvol is cleared; nofix stays
        // false.
        ReInsert = savedReInsert;
        DinamIns = savedDinamIns;
        InsEvol = false;

        // The selection flags in the source are cleared again.
        winch = Setelem.getpro(modes.ap);
        mbpidpast = null;
        while (true) {
            mbpidpast = Setelem.getnextelem(qio.ltr, winch.ambp(), mbpidpast, qio.bmbp);
            if (mbpidpast == null) {
                break;
            }
            mbpidpast.cbug(0);
        }
        linr = null;
        while (true) {
            linr = Setelem.getnextelem(qio.ltr, winch.agrf(), linr, qio.bgrf);
            if (linr == null) {
                break;
            }
            linr.mark(false);
        }

        // временные опорные точки: первая в источнике, вторая в копии
        for (int i = 0; i < 2; i++) {
            // The first pass removes the temporary marker from the source. winch then switches to
            // the copy, and the second pass removes the marker there.
            mbpidpast = Setelem.getelemmbp(qio.ltr, winch.ambp(), pdp[i], 0L, qio.bmbp);
            if (mbpidpast != null) {
                Newmbp.delnummbp(pdp[i]);
                Setelem.delelem(qio.ltr, winch, qio.bmbp.a + mbpidpast.m, qio.bmbp);
            }
            winch = Setelem.getpro(wprp.ap);
        }

        // Finally the copy's coordinates and extents are recomputed, the point index freed and the
        // window flagged as changed.
        ToolGraf.setcoordgraf(winch, false);
        Analitic.gabpro(winch, 0);
        Newmbp.free(pol);
        wprp.chang = true;
    }
}
