/*
 * Static helpers behind three settings dialogs and a symbol table dialog that work on the drawing
 * document held in qio.ltr. NuanceDlg, SymTabDlg and ScaleDlg act as message handlers: message 1
 * fills the controls from the document header, message 3 applies one control's command, and a few
 * other codes are specific to one dialog (9 scrolls the table, 2 redraws it). Several commands
 * walk every project (prostru) in the document and then its text, rnt or mbp elements, change
 * flags or geometry, count what changed, and report the counts through Sendstat.sendexecut. The
 * static fields carry state from one call to the next: arrow choices made on the page are used
 * later by the replace command, and nsTab, set when the table is drawn, is used when a cell is
 * clicked.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.widget.ImageView;

import java.util.Locale;

/**
 * All members are static, so every dialog handler in this class reads and writes the same field
 * values between messages.
 */
public class Setup {

    /**
     * Selects which dialog page NuanceDlg fills on initialisation: 0, 1 or 2. Any other value
     * fills none of the page-specific controls.
     */
    static int nuance;
    /**
     * Holds the IDC_AssignRNET checkbox state only in this class, never in qio.ltr.head, unlike
     * the other options on that page.
     */
    static boolean assignrnet;

    /**
     * Source (frst) and target (sec) arrow types for the replace command, each with its opposite
     * type (ex). The plain set is used when head.ISO is false and the _ISO set when it is true.
     */
    static int arrfrst, arrsec, arrfrstex, arrsecex, arrfrst_ISO, arrsec_ISO, arrfrstex_ISO, arrsecex_ISO;
    /**
     * Code of the first symbol shown in the table. lstsymtab sets it and getsymtab adds a cell
     * index to it, so the table must be drawn before a cell click gives the right code.
     */
    static int nsTab;
    // поля с кодами символов таблицы
    static final int[] syG = new int[] {R.id.IDC_S01, R.id.IDC_S02, R.id.IDC_S03, R.id.IDC_S04, R.id.IDC_S05, R.id.IDC_S06,
            R.id.IDC_S07, R.id.IDC_S08, R.id.IDC_S09, R.id.IDC_S10, R.id.IDC_S11, R.id.IDC_S12, R.id.IDC_S13,
            R.id.IDC_S14, R.id.IDC_S15, R.id.IDC_S16};
    // поля с изображениями символов таблицы
    static final int[] syP = new int[] {R.id.IDC_Sp01, R.id.IDC_Sp02, R.id.IDC_Sp03, R.id.IDC_Sp04, R.id.IDC_Sp05, R.id.IDC_Sp06,
            R.id.IDC_Sp07, R.id.IDC_Sp08, R.id.IDC_Sp09, R.id.IDC_Sp10, R.id.IDC_Sp11, R.id.IDC_Sp12, R.id.IDC_Sp13,
            R.id.IDC_Sp14, R.id.IDC_Sp15, R.id.IDC_Sp16};
    /**
     * Edit fields for the two numbers of the scale ratio, filled in order from z[0] and z[1] in
     * ScaleDlg.
     */
    static final int[] idc_scale = new int[] {R.id.IDC_M1,R.id.IDC_M2};

    /**
     * Writes the picture folder path plus a trailing '/' into the caller's buffer, copying no more
     * than len characters and no more than the path's own length.
     */
    static void getphotolib (char chaptphotolib[], int len) {
        String lib = getphotolib() + "/";
        // Clamping to the string length keeps memcpy from reading past the source. With len 200
        // and a 30-character path, exactly 30 characters are copied.
        len = Math.min(len, lib.length());
        Getparam.memcpy(chaptphotolib, 0, lib.toCharArray(), len);
    }

    /**
     * The folder sits under the storage root that qio.getSD returns for
     * qio.dsecur(qio.dirDrawingWork).
     */
    static String getphotolib () {
        return qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/pictures";
    }

    /**
     * Same copy rule as the picture path above, but for the exchange folder.
     */
    static void getexchangelib (char chaptphotolib[], int len) {
        String lib = getexchangelib() + "/";
        len = Math.min(len, lib.length());
        Getparam.memcpy(chaptphotolib, 0, lib.toCharArray(), len);
    }

    /**
     * Uses the same storage root as getphotolib, with only the last folder name changed.
     */
    static String getexchangelib () {
        return qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/exchange";
    }

    /**
     * Resets the height index of every text element in every project to TextFont.DefHInd and
     * recomputes its placement with a routine chosen by element type. It then reports how many
     * texts and projects changed. Elements whose height already equals DefHInd are skipped and not
     * counted, so running it twice in a row changes nothing the second time.
     */
    static void convertalltext (HWND hwnd) {
        char mess[] = new char[78*10];

        int wspro, wsrnt;
        remstru rem;
        secstru sec;
        shestru she;
        txistru txi;
        wndproec wnd;
        // Its ax field carries the absolute address of the current text element and is passed by
        // reference so MasterAp.getgabsherem can use it.
        long_ dpointr = new long_();
        KOORD gab[] = new KOORD[2];
        Analitic.KOORD_(gab);
        KOORD koord = new KOORD();

        // wsrnt counts converted text elements and wspro counts projects that had at least one.
        wsrnt = wspro = 0;

        qio.shortmes(R.string.MSTR989);
        prostru pro = null;
        // This label lets the type 0 and type 6 branches end the whole walk, not just the inner
        // loop over texts.
        prolist:
        while ((pro=Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro)) != null) {
            wnd = Setelem.getwprepro (pro.ep());
            // A project with a nonzero agrf that is not marked nobld is flagged changed before its
            // texts are looked at, even if none of them ends up converted.
            if ((pro.agrf() != 0) && (!pro.nobld())) pro.chang(true);
            txrstru txr = null;
            boolean activpro = false;
            // Each prostru's aapp() is the head of its text list. The walk goes through qio.bapp,
            // the same buffer used for the address below.
            while ((txr = Setelem.getnextelem(qio.ltr, pro.aapp(), txr, qio.bapp)) != null) {
                // The absolute address is the buffer base qio.bapp.a plus the element offset m.
                // Element deletion and reading below need this address.
                dpointr.ax = qio.bapp.a + txr.m;
                switch (txr.typ()) {
                    case 0:
                        // Type 0 texts need their rnt, looked up by er() in the project's rnt
                        // list.
                        if (txr.hitxt() == TextFont.DefHInd) continue;
                        rntstru rnt = Setelem.getelemrnt(qio.ltr, pro.arnt(), txr.er(), 0, qio.brnt);
                        // When the rnt can't be found, the text element is deleted and the
                        // document structure is rebuilt. The whole walk then ends, so projects
                        // after this one are not converted in this call.
                        if (rnt == null) {Setelem.delelem(qio.ltr, pro, dpointr.ax, qio.bapp);ComDgn.comdgnstruc(qio.ltr); break prolist; }
                        // The new height is set before the rectangle is recomputed, so getrecttxr
                        // measures the text at the new height.
                        txr.hitxt(TextFont.DefHInd);
                        ToApplet.getrecttxr (txr);
                        ToApplet.setmovetxr(wnd, pro, rnt);
                        break;
                    case 1:
                        // Types 1, 4, 3 and 5 all view the same element through a type-specific
                        // wrapper, then set the height and recompute placement in the same way.
                        rem = remstru.remstru_(txr);
                        if (rem.hitxt() == TextFont.DefHInd) continue;
                        rem.hitxt(TextFont.DefHInd);
                        MasterAp.setkordremedit (pro, rem, dpointr.ax);
                        break;
                    case 4:
                        sec = secstru.secstru_(txr);
                        if (sec.hitxt() == TextFont.DefHInd) continue;
                        sec.hitxt(TextFont.DefHInd);
                        Draftrnt.setkordsec (sec);
                        break;
                    case 3:
                        txi = txistru.txistru_(txr);
                        if (txi.hitxt() == TextFont.DefHInd) continue;
                        txi.hitxt(TextFont.DefHInd);
                        // Type 3 is positioned first and then its box is fitted with
                        // TextFont.stirupbox, in that order.
                        MasterAp.thrustxi (pro, txi,null);
                        TextFont.stirupbox (pro, txi);
                        break;
                    case 5:
                        she = shestru.shestru_(txr);
                        if (she.hitxt() == TextFont.DefHInd) continue;
                        she.hitxt(TextFont.DefHInd);
                        // The bounds from ToAssem.getgabshe are loaded into gab before
                        // MasterAp.getgabsherem uses them for the placement.
                        ToAssem.getgabshe(gab, she);
                        MasterAp.getgabsherem (wnd, pro, she, dpointr, gab);
                        break;
                    case 6:
                        dopstru dop = dopstru.dopstru_(txr);
                        if (dop.hitxt() == TextFont.DefHInd) continue;
                        dop.hitxt(TextFont.DefHInd);
                        // settextdop returns the element's address after it is rewritten, and that
                        // address replaces dpointr.ax before the element is read back.
                        dpointr.ax = MasterAp.settextdop (pro, dpointr.ax, null,null, null);
                        qio.codired = 84;
                        // codired must be set before qio.ired. A nonzero qio.ie after the read
                        // means it failed, and the whole walk stops.
                        int kend = qio.ired(qio.ltr, dpointr.ax, qio.bapp);
                        if (qio.ie != 0) break prolist;
                        // The dop wrapper is rebuilt over the freshly read buffer, so the x of
                        // rec(0) and the y of rec(1) come from the updated element.
                        dop = new dopstru(qio.bapp.b, kend);
                        koord.x = dop.rec(0).x();
                        koord.y = dop.rec(1).y();
                        ToApplet.setkorddop (pro, dop, koord, false);
                        // Texts already set to DefHInd fail the height checks on the next pass and
                        // are skipped there, so the restarted walk does not count them again.
                        txr = null; // тексты проекции просматриваются заново
                        break;
                    // Other type codes are left alone and not counted, because continue skips the
                    // counters below.
                    default:
                        continue;
                }
                // Reached only through break, so each converted element adds one and marks its
                // project as active.
                wsrnt++;
                activpro = true;
            }
            // A project's overall bounds are recomputed only when at least one of its texts
            // changed.
            if (activpro) {
                wspro++;
                Analitic.getgabproapp (pro);
            }
        }
        // The summary message gets the counts in the order texts, then projects. Everything is
        // redisplayed only when something changed.
        if (wspro != 0) {
            Getparam.sprintf(mess, 0, R.string.MSTR990, wsrnt, wspro);
            Newproec.redisplayall(false);
        } else Getparam.strcpy(mess, R.string.MSTR991);
        Sendstat.sendexecut(mess);
    }

    /**
     * Sets the pnear flag to the given value on every rnt whose ineq() is 0 in every project, and
     * reports how many were set and in how many projects.
     */
    static void setpnear (HWND hwnd, boolean pnear) {
        char mess[] = new char[78*10];

        int wspro, wspick;

        wspick = wspro = 0;

        qio.shortmes(R.string.MSTR989);
        prostru pro = null;
        while ((pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro)) != null) {
            Setelem.getwprepro (pro.ep());
            rntstru rnt = null;
            boolean activpro = false;
            while ((rnt=Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt)) != null) {
                // rnt elements with a nonzero ineq() are neither changed nor counted.
                if (rnt.ineq() != 0) continue;
                rnt.pnear(pnear);
                wspick++;
                // A project is counted once, on its first matching rnt.
                if (!activpro) {activpro = true; wspro++;}
            }
        }
        // For example, 12 rnt in 3 projects gives MSTR993 with 12 and 3. No match gives MSTR994
        // and no redisplay.
        if (wspro != 0) {
            Getparam.sprintf(mess, 0, R.string.MSTR993, wspick, wspro);
            Newproec.redisplayall(false);
        } else Getparam.strcpy(mess, R.string.MSTR994);
        Sendstat.sendexecut(mess);
    }

    /**
     * Returns 1 for the initialisation and for each handled command. It returns 0 for IDOK,
     * IDC_Append, IDCANCEL, unknown commands and other messages. Commands read most values from
     * head, which is the header of qio.ltr.
     */
    static int NuanceDlg (HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        char stroka[] = new char[78*10];
        int i, n;

        headspc head;

        n=0;
        switch(message)
        {
            case 1: // инициализация диалога
                // The arrow choices are reset to the current defaults before the null checks. Even
                // when there is no document, they start with source equal to target, which makes
                // IDC_ExecArr a no-op until they are changed.
                arrfrst = arrsec = ToApplet.ARRdef;
                arrfrstex = Setup.arrantipod(ToApplet.ARRdef);      // противоположный тип стрелки
                arrsecex = Setup.arrantipod(ToApplet.ARRdef);   // противоположный тип стрелки
                arrfrstex_ISO = Setup.arrantipod_ISO(ToApplet.ARRdef_ISO);      // противоположный тип стрелки
                arrsecex_ISO = Setup.arrantipod_ISO(ToApplet.ARRdef_ISO);   // противоположный тип стрелки

                // Without a document or header, the dialog opens with its controls left as they
                // are.
                if (qio.ltr == null) return 1;
                head = qio.ltr.head;
                if (head == null) return 1;

                // Page 0: text height, tag, rounding and the three-way radio choice. The rounding
                // field is enabled and filled only when head.round is set, and shows "1"
                // otherwise.
                if (nuance == 0) {
                    graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_HRnt), kedr.CB_SETCURSEL, graf.MAKEWPARAM(TextFont.DefHInd, 0), null);
                    if (head.birka) graf.CheckDlgButton(hwnd, R.id.IDC_Birka, true);
                    if (head.round) { graf.CheckDlgButton (hwnd, R.id.IDC_Round, true);
                        ContextMenu.EnableWindow (ContextMenu.GetDlgItem(hwnd,R.id.IDC_RoundNom),true);
                        Getparam.sprintf(stroka,0,"%d",qio.ltr.head.roundnom);
                    }else Getparam.strcpy(stroka,"1".toCharArray());
                    graf.SetWindowText (ContextMenu.GetDlgItem(hwnd,R.id.IDC_RoundNom),stroka);
                    // delrnt takes precedence over newnom, and NoRnet is chosen when neither is
                    // set.
                    if (Braromex.dlgNuance != null) {
                        if (head.delrnt) Braromex.dlgNuance.setRadio(R.id.IDC_DelRnt);
                        else if (head.newnom) Braromex.dlgNuance.setRadio(R.id.IDC_Nominal);
                        else Braromex.dlgNuance.setRadio(R.id.IDC_NoRnet);
                    }
                }
                // Page 1: each checkbox is ticked only when its flag is true, so false flags leave
                // the box as the layout created it.
                if (nuance == 1) {
                    if (head.MbpCor) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_MbpCor, true);
                    if (head.assrntg) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_AssignRntGrf, true);
                    if (Braromex.NoToast) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_NoToast, true);
                    if (head.ASK_MBP_EQUIVAL) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_MbpEquival, true);
                    if (head.ASK_MBP_BUSYRNET) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_MbpRnt, true);
                    if (head.ASK_MBP_BUSYGRAF) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_MbpGraf, true);
                    if (head.ASK_VERY_FRAG) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_VERY_FRAG, true);
                    if (head.ASK_CHANG_RNet) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_CHANG_RNet, true);
                    if (head.ASK_Sht_FRAG) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_Sht_FRAG, true);
                    if (head.chcon) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_ChartCon, true);
                    if (head.readyp) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_ReadyProec, true);
                    if (head.NoExpApplet) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_NoExpApplet, true);
                    if (head.chkvar) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_ChkVar, true);
                    if (head.setvar) DlgNuanceAdd.CheckNuanceAdd(R.id.IDC_SetVar, true);
                }
                // Page 2: centring, overlap, deviation and the representation method.
                if (nuance == 2) {
                    if (head.purcnt) graf.CheckDlgButton(hwnd, R.id.IDC_PurCent, true);
                    if (assignrnet) graf.CheckDlgButton(hwnd, R.id.IDC_AssignRNET, true);
                    if (head.NoCent) graf.CheckDlgButton(hwnd, R.id.IDC_NoCent, true);
                    // With Braromex.netap of 4 or more, the NoCent box is shown but disabled.
                    if (Braromex.netap >= 4) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoCent), false);
                    // The Devia box is inverted: it is ticked when head.Devia is false. The
                    // IDC_Devia command below inverts it back.
                    if (!head.Devia) graf.CheckDlgButton(hwnd, R.id.IDC_Devia, true);
                    if (head.overl) graf.CheckDlgButton(hwnd, R.id.IDC_Overl, true);
                    // Index 1 of DlgNuanceOld.method is chosen when MethodsRepres is true,
                    // matching the IDC_MethThrid test in the command branch.
                    Getparam.setRadio(hwnd, DlgNuanceOld.method, DlgNuanceOld.method[head.MethodsRepres?1:0]);
                    // Outside ISO mode the third method can't be chosen.
                    if (!head.ISO)
                        ContextMenu.EnableWindow (ContextMenu.GetDlgItem(hwnd, R.id.IDC_MethThrid), false);
                }
                // Only the page that has a TimUndo field shows it. The stored value is shown plus
                // one, so a stored 9 is shown as 10.
                if(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TimUndo) != null) {
                    Getparam.sprintf(stroka, 0, "%d", qio.ltr.head.timundo + 1);
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TimUndo), stroka);
                }
                return 1;
            // The low word of wParam is the control id. lParam carries the new value in LOWORD or
            // param, or the control handle in hwnd, depending on the control.
            case 3: // команда от элемента диалога
                switch (wParam.LOWORD)
                {
                    // The default arrow type is kept separately for GOST and ISO, and head.ISO
                    // picks which one this command sets.
                    case R.id.IDC_ARRdef:
                        if (!qio.ltr.head.ISO) {
                            ToApplet.ARRdef = (byte) lParam.LOWORD;
                        } else {
                            ToApplet.ARRdef_ISO = (byte) lParam.LOWORD;
                        }
                        return 1;

                    // Each arrow choice also stores its opposite, so the replace command can match
                    // arrows of either orientation.
                    case R.id.IDC_ArrFirst:
                        if (!qio.ltr.head.ISO) {
                            arrfrst = lParam.LOWORD;
                             arrfrstex = Setup.arrantipod (arrfrst); // противоположный тип стрелки
                        } else {
                            arrfrst_ISO = lParam.LOWORD;
                            arrfrstex_ISO = Setup.arrantipod_ISO (arrfrst_ISO); // противоположный тип стрелки
                        }
                        return 1;
                    case R.id.IDC_ArrSec:
                        if (!qio.ltr.head.ISO) {
                            arrsec = lParam.LOWORD;
                            arrsecex = Setup.arrantipod (arrsec); // противоположный тип стрелки
                        } else {
                            arrsec_ISO = lParam.LOWORD;
                            arrsecex_ISO = Setup.arrantipod_ISO (arrsec_ISO); // противоположный тип стрелки
                        }
                        return 1;
                    // The index is narrowed to short. Values above 10 fall back to 3, so the table
                    // lookup below stays within the indexes this code allows.
                    case R.id.IDC_HRnt:
                        TextFont.DefHInd = (short) lParam.LOWORD;
                        if (TextFont.DefHInd > 10) TextFont.DefHInd = 3;
                        TextFont.DefHig=TextFont.hfontser[TextFont.DefHInd];
                        // The line interval is the new font height plus 2.48 plus GOST_horn. For
                        // example, a height of 3.5 with GOST_horn 0 gives 5.98.
                        Gost.GOST_interval=TextFont.DefHig+(float)2.48+Gost.GOST_horn;
                        return 1;

                    case R.id.IDC_HRntAll:
                        convertalltext(hwnd);
                        return 1;

                    case R.id.IDC_AssignRNET:
                        // Checkboxes on this page report their state through BM_GETCHECK on the
                        // sending control. Page 1 items instead send it as lParam.param equal to
                        // 1.
                        assignrnet = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        return 1;

                    case R.id.IDC_AssignRntGrf:
                        qio.ltr.head.assrntg = lParam.param == 1;
                        return 1;
                    case R.id.IDC_PurCent:
                        // Centring takes effect on screen at once through a full redisplay.
                        qio.ltr.head.purcnt = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        Newproec.redisplayall(false);
                        return 1;
                    case R.id.IDC_Overl:
                        qio.ltr.head.overl = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        return 1;
                    case R.id.IDC_NoCent:
                        qio.ltr.head.NoCent = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        return 1;
                    case R.id.IDC_Devia:
                        // The box is inverted, as at initialisation: a ticked box stores Devia as
                        // false.
                        qio.ltr.head.Devia = !graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        // Projects are flagged changed inside the CritEvent section, so other code
                        // that enters the same section does not run while the flags are set.
                        qio.EnterCriticalSection(qio.CritEvent);
                        prostru pro = null;
                        while ((pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro))!= null) {
                            // Projects marked nobld and projects of type 9 or 7 are not flagged.
                            if (pro.nobld()) continue;
                            if (pro.typ () == 9) continue;
                            if (pro.typ () == 7) continue;
                            pro.chang(true);
                        }
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return 1;

                    // Both method buttons share one handler. MethodsRepres is true only for
                    // IDC_MethThrid.
                    case R.id.IDC_MethFirst:
                    case R.id.IDC_MethThrid:
                        Getparam.setRadio (hwnd, DlgNuanceOld.method, wParam.LOWORD);
                        qio.ltr.head.MethodsRepres = wParam.LOWORD == R.id.IDC_MethThrid;
                        return 1;
                    // When rounding is switched on and the count field exists, control falls
                    // through into IDC_RoundNom with lParam.hwnd replaced by that field, so the
                    // current count is read and checked at once.
                    case R.id.IDC_Round:
                        qio.ltr.head.round = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        if (qio.ltr.head.round) {
                            ContextMenu.EnableWindow (ContextMenu.GetDlgItem(hwnd, R.id.IDC_RoundNom), true);
                            if((lParam.hwnd=ContextMenu.GetDlgItem(hwnd, R.id.IDC_RoundNom))==null) return 1;
                        } else{
                            ContextMenu.EnableWindow (ContextMenu.GetDlgItem(hwnd, R.id.IDC_RoundNom), false);
                            return 1;
                        }
                    case R.id.IDC_RoundNom:
                        graf.GetWindowText(lParam.hwnd, stroka, 78*10);
                        // Entries of zero or below, or text that parses as zero, leave roundnom
                        // unchanged.
                        n = (short)Getparam.atol(stroka);
                        if (n>0) qio.ltr.head.roundnom = (short) n;
                        // The field is rewritten with the stored value, so a rejected entry such
                        // as "0" reverts to the previous count.
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_RoundNom), ""+qio.ltr.head.roundnom);
                        return 1;

                    case R.id.IDC_AllBirka:
                    // Both commands read the state from the IDC_Birka box itself, not from lParam,
                    // so IDC_AllBirka applies whatever that box currently shows.
                    case R.id.IDC_Birka:
                        {qio.ltr.head.birka = graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Birka), kedr.BM_GETCHECK, null, null);
                        // IDC_Birka only stores the flag. IDC_AllBirka goes on to copy it onto
                        // existing mbp elements.
                        if (wParam.LOWORD == R.id.IDC_Birka) return 1;
                            prostru prob = null;
                            i = 0;
                            // i counts every project visited, changed or not. n, set to 0 at the
                            // top of the method, counts the mbp elements updated.
                            while ((prob = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, prob, qio.bpro)) != null) {
                                i++;
                                mbpstru mbp = null;
                                while ((mbp=Setelem.getnextelem(qio.ltr, prob.ambp(), mbp, qio.bmbp)) != null) {
                                    // mbp elements whose et() is 0 keep their own tag flag.
                                    if (mbp.et() == 0) continue;
                                    mbp.birka(qio.ltr.head.birka);
                                    n++;
                                }
                            }
                            Getparam.sprintf(stroka,0,R.string.MSTR997,n,i);
                            Sendstat.sendexecut(stroka);
                        }
                        return 1;

                    // This option lives in Braromex, not in the document header. It is saved in
                    // the activity's private preferences under "NoToast", so it outlasts the
                    // document.
                    case R.id.IDC_NoToast:
                        Braromex.NoToast = lParam.param==1;
                        SharedPreferences ps=Braromex.mActivity.getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = ps.edit();
                        ed.putBoolean("NoToast", Braromex.NoToast);
                        // apply() writes the preferences in the background without blocking the
                        // dialog.
                        ed.apply();
                        return 1;
                    case R.id.IDC_NoExpApplet:
                        qio.ltr.head.NoExpApplet = lParam.param == 1;
                        return 1;
                    case R.id.IDC_MbpEquival:
                        qio.ltr.head.ASK_MBP_EQUIVAL = lParam.param == 1;
                        return 1;
                    case R.id.IDC_MbpCor:
                        qio.ltr.head.MbpCor = lParam.param == 1;
                        return 1;
                    case R.id.IDC_ReadyProec:
                        qio.ltr.head.readyp = lParam.param == 1;
                        return 1;
                    case R.id.IDC_ChartCon:
                        qio.ltr.head.chcon  = lParam.param == 1;
                        return 1;
                    case R.id.IDC_ChkVar:
                        qio.ltr.head.chkvar = lParam.param == 1;
                        return 1;
                    case R.id.IDC_SetVar:
                        qio.ltr.head.setvar = lParam.param == 1;
                        return 1;
                    case R.id.IDC_MbpRnt:
                        qio.ltr.head.ASK_MBP_BUSYRNET = lParam.param == 1;
                        return 1;
                    case R.id.IDC_MbpGraf:
                        qio.ltr.head.ASK_MBP_BUSYGRAF = lParam.param == 1;
                        return 1;
                    case R.id.IDC_VERY_FRAG:
                        qio.ltr.head.ASK_VERY_FRAG = lParam.param == 1;
                        return 1;
                    case R.id.IDC_CHANG_RNet:
                        qio.ltr.head.ASK_CHANG_RNet = lParam.param == 1;
                        return 1;
                    case R.id.IDC_Sht_FRAG:
                        qio.ltr.head.ASK_Sht_FRAG = lParam.param == 1;
                        return 1;
                    // The three radio buttons map onto two flags, and each case sets both so that
                    // at most one of them is true.
                    case R.id.IDC_NoRnet:
                        qio.ltr.head.delrnt=false;
                        qio.ltr.head.newnom=false;
                        return 1;
                    case R.id.IDC_DelRnt:
                        qio.ltr.head.delrnt=true;
                        qio.ltr.head.newnom=false;
                        return 1;
                    case R.id.IDC_Nominal:
                        qio.ltr.head.delrnt=false;
                        qio.ltr.head.newnom=true;
                        return 1;
                    case R.id.IDC_OpenFile:
                        pathphotolib(hwnd);
                        return 1;
                    // Replaces arrow types on every rnt in every project: the source type becomes
                    // the target type, and the source's opposite becomes the target's opposite.
                    // When source equals target there is nothing to change and no message is sent.
                    case R.id.IDC_ExecArr:
                        if (!qio.ltr.head.ISO) { if (arrfrst == arrsec) return 1;}
                        else { if (arrfrst_ISO == arrsec_ISO) return 1;}
                        prostru prot = null;
                        i = 0;
                        int j2,j=0;
                        // i counts rnt elements with at least one end replaced, and j counts
                        // projects that contain one.
                        while ((prot = Setelem.getnextelem (qio.ltr, qio.ltr.head.pro, prot, qio.bpro)) != null) {
                            j2 = 0;
                            rntstru rnt = null;
                            while ((rnt = Setelem.getnextelem (qio.ltr, prot.arnt(), rnt, qio.brnt)) != null) {
                                int ww = 0;
                                // Each end is checked only when its arrow flag (arr1 or arr2) is
                                // set.
                                if (rnt.arr1()) {
                                    // In GOST mode the type itself is compared. A type equal to
                                    // neither the source nor its opposite is left as it is.
                                    if (!qio.ltr.head.ISO) {
                                        if (rnt.typa1() == arrfrst) {
                                            rnt.typa1(arrsec);
                                            ww = 1;
                                        } else if (rnt.typa1() == arrfrstex) {
                                            rnt.typa1(arrsecex);
                                            ww = 1;
                                        }
                                    }else{
                                        // In ISO mode the view code is compared and replaced. The
                                        // type is then derived by finding the new view's position
                                        // in iviewA_ISO and reading the same position in
                                        // itypA_ISO.
                                        if (rnt.view1() == arrfrst_ISO) {
                                            rnt.view1(arrsec_ISO);
                                            rnt.typa1(ToApplet.itypA_ISO[Getparam.getindx(ToApplet.iviewA_ISO, rnt.view1())]);
                                            ww = 1;
                                        } else if (rnt.view1() == arrfrstex_ISO) {
                                            rnt.view1(arrsecex_ISO);
                                            rnt.typa1(ToApplet.itypA_ISO[Getparam.getindx(ToApplet.iviewA_ISO, rnt.view1())]);
                                            ww = 1;
                                        }

                                    }
                                }
                                 // The second end follows the same rules as the first, on its own
                                 // fields.
                                 if (rnt.arr2()) {
                                     if (!qio.ltr.head.ISO) {
                                         if (rnt.typa2() == arrfrst) {
                                             rnt.typa2(arrsec);
                                             ww = 1;
                                         }else if (rnt.typa2() == arrfrstex) {
                                             rnt.typa2(arrsecex);
                                             ww = 1;
                                         }
                                     }else{
                                         if (rnt.view2() == arrfrst_ISO) {
                                             rnt.view2(arrsec_ISO);
                                             rnt.typa2(ToApplet.itypA_ISO[Getparam.getindx(ToApplet.iviewA_ISO, rnt.view2())]);
                                             ww = 1;
                                         } else if (rnt.view2() == arrfrstex_ISO) {
                                             rnt.view2(arrsecex_ISO);
                                             rnt.typa2(ToApplet.itypA_ISO[Getparam.getindx(ToApplet.iviewA_ISO, rnt.view2())]);
                                             ww = 1;
                                         }
                                     }
                                 }
                                // With arrows at both ends, a source of 2 or 3 and a target that
                                // is neither, an rnt whose nom() is at most Gost.regau(20.0) has
                                // the type and view of both ends flipped to their opposites. This
                                // runs after the replacements above.
                                if(rnt.arr1() && rnt.arr2()){
                                    if (arrfrst==3||  arrfrst==2){ //при малом номинале стрелки заменяются на противоположные
                                        if(!(arrsec==3 ||  arrsec==2)){
                                            if(rnt.nom()<=Gost.regau(20.0)) {
                                                rnt.typa1(Setup.arrantipod(rnt.typa1()));
                                                rnt.typa2(Setup.arrantipod(rnt.typa2()));
                                                rnt.view1(Setup.arrantipod_ISO(rnt.view1()));
                                                rnt.view2(Setup.arrantipod_ISO(rnt.view2()));
                                            }
                                        }
                                    }
                                }

                                // ww is set only by the replacements above, so the flip step alone
                                // adds nothing to the counts.
                                if (ww != 0) {
                                    i++;
                                    j2 = 1;
                                }
                            }
                            // The project counter goes up once per project, not once per rnt.
                            if (j2 != 0) ++j;
                        }
                        if (j != 0) {
                            Getparam.sprintf(stroka, 0, R.string.MSTR993, i, j);
                            Newproec.redisplayall(false);
                        } else Getparam.strcpy(stroka, R.string.MSTR996);
                        Sendstat.sendexecut(stroka);
                        return 1;

                    case R.id.IDC_PnearOFF:
                        setpnear (hwnd,false);
                        return 1;

                    case R.id.IDC_PnearON:
                        setpnear (hwnd,true);
                        return 1;

                    // The entry is shown and edited as one more than the stored value.
                    case R.id.IDC_TimUndo:   // убрать NoSaveUndo
                        graf.GetWindowText(lParam.hwnd, stroka, 32);
                        // A negative entry is made positive, so "-10" is treated as 10.
                        i = (int) Math.abs(Getparam.atol(stroka));
                        // Values up to 256 are decremented and narrowed through byte before
                        // storing. For example, 10 is stored as 9, and 0 is stored as -1. Larger
                        // values leave the stored value as it was.
                        if(i<=256) qio.ltr.head.timundo = (short) (byte) (--i);
                        // Any edit of this field clears Newpage.NoSaveUndo, even when the value
                        // was rejected.
                        Newpage.NoSaveUndo=false;
                        // The field is rewritten from the stored value, so it always shows what
                        // was actually kept.
                        graf.SetWindowText(lParam.hwnd, String.valueOf(qio.ltr.head.timundo+1));
                        return 1;

                    // All three closing buttons save the current default arrow and text height
                    // into the header and reapply the ISO or GOST setup. The returned 0 passes the
                    // message on.
                    case R.id.IDOK:
                    case R.id.IDC_Append:
                    case R.id.IDCANCEL:
                        qio.ltr.head.arrdef = ToApplet.ARRdef;
                        qio.ltr.head.DefHI = (byte) TextFont.DefHInd;
                        if (qio.ltr.head.ISO) Gost.setISO(); else Gost.setGOST();
                        return 0;

                }
                return 0;

            default:
                return 0;
        }
    }
   static final int REXE_LSTRINFO      = 43 ;

   /**
    * Maps DlgSymbolTable.registr 1, 2 or 3 to the digit characters '1' to '3'. Any other value
    * gives '0'.
    */
   static char getnumreg (HWND hwnd) {
      switch (DlgSymbolTable.registr) {
         case 1: return ((char) 0x31); //'1'
         case 2: return ((char) 0x32); //'2'
         case 3: return ((char) 0x33); //'3'
         default:return ((char) 0x30); //'0'
      }
   }

        // Заполнить символами из таблицы поля диалога
       //	(Получить посимвольную развертку символов)
    static void lstsymtab (HWND hwnd, HWND hwndSb, int kobycol) {
        // lstsymtab draws the 16 symbols of the table page chosen by kobycol into the cells'
        // bitmaps and labels each cell with its three-digit code. The page is clamped to 0..13,
        // and nsTab = (page+2)*16, so page 0 shows codes 32 to 47 and page 13 shows 240 to 255.
        char stroka[] = new char[16];
        int i;
        char ch=' ', chreg = '\0';

        KOORD koord = new KOORD();
        KOORD dimkoord = new KOORD();
        RECT rect = new RECT();
        wndproec wnd = new wndproec();
        double mashtab;

        try {
           // The document scale is replaced by 0.1 while the symbols are measured and drawn, and
           // written back at the end of the try block.
           mashtab = qio.ltr.head.mashtab;
           qio.ltr.head.mashtab = 0.1;
           chreg = getnumreg (hwnd);
           // A fixed zoom of 1 and factors of 1.1 give every cell the same world-to-pixel
           // conversion, whatever view is open.
           wnd.zoom = 1;
           wnd.resx = 1.1;
           wnd.zmx = 1.1;
           wnd.resy = 1.1;
           wnd.zmy = 1.1;
            int col = kobycol;
            if (col < 0) col = 0;
            if (col > 13) col = 13;
            nsTab = ((col+2)*syP.length);
            // The previous-page label is minus the distance back to code 32. Page 0 shows 0, and
            // page 3 (nsTab 80) shows -48.
            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_PrevTab), String.valueOf(-(nsTab-syP.length*2)));

            // Tablets start the size search at 1 and other devices at 5.
            int symstart = Braromex.tabletSize ? 1 : 5;
            double d=0,h=0,hsym=0,deltaY = 0;
            for (i = 0; i < syP.length; i++) {
               HWND pn = ContextMenu.GetDlgItem(hwnd, syP[i]);
               if (pn == null) continue;

               wnd.hwnd = pn;
               // Each cell draws onto its own bitmap in DlgSymbolTable.sb, and the cell's
               // rectangle is taken from that bitmap's size.
               int w = DlgSymbolTable.sb[i].getWidth();
               int hi = DlgSymbolTable.sb[i].getHeight();
               rect.right = w ;
               rect.bottom = hi;
               pn.xv1 = w;
               pn.yv1 = hi;
               pn.canvas = new Canvas (DlgSymbolTable.sb[i]);
               // The bitmap is cleared to light gray before each symbol is drawn, so the previous
               // page's symbol does not remain.
               pn.canvas.drawColor(Braromex.mContext.getResources().getColor(R.color.colorLightGray));

               ch = (char) (nsTab+i);
               // Найти точку вставки символа в прямоугольник и изменить параметры
               // символа, если он не помещается в прямоугольник
               d = Analitic.xWM(wnd,rect.right-rect.left);
               h = Analitic.yWM(wnd,rect.bottom-rect.top);
               // Sizes are tried from the largest down, and the loop stops at the first one whose
               // width and height plus the margin deltaY are both below the cell's. If none fits,
               // size 0 and its measurements are used.
               for (int symsize = symstart; symsize >= 0; symsize--) {
                  TextFont.setparamfnt ((short)symsize, false, true);
                  hsym=TextFont.dimensymtab (chreg, ch, dimkoord);
                  deltaY = Gost.regau(Gost.gauge (Gost.regau(TextFont.hfontser[symsize])/100.0)*10)*wnd.zmx;
                  if ((Analitic.dcmp (dimkoord.x + deltaY, d) < 0)
                          && (Analitic.dcmp (dimkoord.y + deltaY, h) < 0))
                      break;
               }
               // The glyph is shifted right by half the margin and placed so its measured height
               // is centred vertically in the cell, allowing for hsym.
               koord.x = deltaY/2; //Величина смещения по х вправо
               koord.y = (h+dimkoord.y)*0.5 - hsym;//Величина смещения по у вверх

               TextFont.drafsymtab (wnd, koord.x, koord.y, chreg, ch);
               if(DlgSymbolTable.sb[i]!=null) {
                   ImageView imageView = (ImageView) pn.view;
                   imageView.setImageBitmap(DlgSymbolTable.sb[i]);
               }
               pn.view.draw(pn.canvas);
               HWND hwndGrf = ContextMenu.GetDlgItem (hwnd, syG[i]);
               // The character code is stored in slot 0 while it is passed to sprintf, which
               // writes a newline and the code as three digits from slot 1 on. Code 65 therefore
               // gives a label ending "\n065".
               Getparam.sprintf(stroka,1,"\n%03d", stroka[0]= (char) (nsTab+i));
               // Slot 0 is then replaced by what Pak.uchar returns for that code and the current
               // register, so the label shows the symbol above its number.
               stroka[0] = Pak.uchar(stroka[0], Pak.cordon (chreg));
               graf.SetWindowText (hwndGrf, stroka);
            }
            // The next-page label counts the codes after the current page up to 256. Page 0 shows
            // +208 and page 13 shows +0.
            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NextTab),
                    String.format(Locale.getDefault(), "+%d", 256 - nsTab - syP.length));
            graf.SetScrollPos (hwndSb, 3, kobycol, true);
            qio.ltr.head.mashtab = mashtab;
        } catch ( Exception e) {
            // On any failure the register and the character being drawn are recorded and passed to
            // the crash dump.
            qio.codired = Getparam.integer(chreg);
            Braromex.crashdump(20, Getparam.integer(ch), e);
        }
    }

       // Получить код символа таблицы по номеру поля и скопировать в строку диалога
	static void getsymtab (HWND hwnd, int id) {
            // Appends the clicked cell's symbol to the IDC_SelSym text and copies the result into
            // DlgSymbolTable.clip. An '@' and the register digit are inserted first when the
            // text's last register prefix differs from the current register.
            char stroka[] = new char[12];
            int i;
            char chreg, ch;
            HWND hwndSym;

           if((hwndSym=ContextMenu.GetDlgItem(hwnd, R.id.IDC_SelSym))==null) return;

           // The id may be the code label (syG) or the picture cell (syP). Both arrays share the
           // same index, so either gives the same code. An id found in neither returns without
           // changes.
           for (i = 0; i < syG.length; i++) if (syG[i] == id)  break;
           if (i >= syG.length) {
               for (i = 0; i < syP.length; i++) if (syP[i] == id)  break;
               if (i >= syP.length) return;
           }
            ch = (char)(nsTab + i);
            chreg = getnumreg (hwnd);
            // Four extra slots leave room for the two-character prefix, the symbol and a
            // terminator appended below.
            int n = graf.GetWindowTextLength(hwndSym)+4;
            char[] txtwin = new char[n];
            txtwin[0]=0;
            n=graf.GetWindowText (hwndSym, txtwin, n);
            stroka[0] = (char) 255;

            // The last '@' wins, and the character after it is taken as the register in force at
            // the end of the text.
            for (i = 0; i < n; i++)
               if(txtwin[i]=='@') stroka[0] = txtwin[i+1];

            // 255 marks a text with no '@'. A prefix other than '1' to '3' counts as '0'.
            if(stroka[0] != 255 && stroka[0] != '1' && stroka[0] != '2' && stroka[0] != '3') stroka[0] = '0'; //чтение префикса @

            // For example, "ab@2" with register '2' gets only the symbol appended, while "ab" with
            // register '0' gets "@0" first, because 255 never equals a digit.
            if ((stroka[0]) !=  chreg) {
               stroka[0] = '@';
               stroka[1] = chreg;   //@n
               stroka[2] = '\0';
               Getparam.strcat (txtwin, stroka);
            }

            stroka[0] =  Pak.uchar (ch, Pak.cordon (chreg));    //символ
            stroka[1] = '\0';
            Getparam.strcat (txtwin,stroka);
            graf.SetWindowText (hwndSym, txtwin);
            DlgSymbolTable.clip = Getparam.StringOf(txtwin);
        }

       /**
        * Handles the symbol table dialog. Message 9 moves the scroll position, message 1 sets up
        * the scroll range and draws page 0, message 2 redraws the page at the current position,
        * and message 3 handles cell, register and closing commands.
        */
       static int SymTabDlg (HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        SCROLLINFO scrollinfo = new SCROLLINFO ();
        switch(message)
        {
           case 9: // прокрутка таблицы
                 scrollinfo.cbSize = 0;
                 scrollinfo.fMask = 0;

                 // GetScrollInfo fills nPos, nPage, nMin and nMax, which the step cases below are
                 // computed from.
                 graf.GetScrollInfo (hwnd, 3,scrollinfo);
                 int npos;
                 // Codes 1 and 2 step one page of symbols, 3 and 4 step by nPage, and 7 and 8 jump
                 // to the ends. Any other code returns 0 without moving.
                 switch (graf.LOWORD(wParam))
                 {
                    case 1:
                        npos = scrollinfo.nPos-1; break;
                    case 2:
                        npos = scrollinfo.nPos+1; break;

                    case 3:
                        npos = scrollinfo.nPos-scrollinfo.nPage; break;
                    case 4:
                        npos = scrollinfo.nPos+scrollinfo.nPage; break;

                    case 7:
                        npos = scrollinfo.nMin; break;
                    case 8:
                        npos = scrollinfo.nMax; break;

                    default:
                        return 0;
                 }
                 graf.SetScrollPos (hwnd, 3, npos, true);

                 return 1;
           case 1: // инициализация диалога
                 scrollinfo.cbSize =  0;
                 scrollinfo.fMask  =  0;
                 scrollinfo.nMin   =  0;
                 // The range 0..13 matches the clamp in lstsymtab, one step per row of 16 codes.
                 scrollinfo.nMax   =  13;
                 scrollinfo.nPos   =  0;
                 scrollinfo.nPage  =  1;
                 graf.SetScrollInfo (hwnd, 3,scrollinfo, true);
                 lstsymtab (hwnd, hwnd, scrollinfo.nPos);
                 Sendstat.hitslip(1);
                 return 1;

           case 2: // перерисовка таблицы по текущей позиции
                 scrollinfo.cbSize = 0;
                 scrollinfo.fMask = 0;
                 graf.GetScrollInfo (hwnd, 3, scrollinfo);
                 lstsymtab (hwnd, hwnd, scrollinfo.nPos);
                 return 0;

           case 3: // команда от элемента диалога
                 switch (wParam.LOWORD) {

                    case R.id.IDC_Sp08: case R.id.IDC_Sp09: case R.id.IDC_Sp10: case R.id.IDC_Sp11:
                    case R.id.IDC_Sp12: case R.id.IDC_Sp13: case R.id.IDC_Sp14: case R.id.IDC_Sp15:
                    case R.id.IDC_Sp01: case R.id.IDC_Sp02: case R.id.IDC_Sp03: case R.id.IDC_Sp04:
                    case R.id.IDC_Sp05: case R.id.IDC_Sp06: case R.id.IDC_Sp07: case R.id.IDC_Sp16:
                    case R.id.IDC_S01: case R.id.IDC_S02: case R.id.IDC_S03: case R.id.IDC_S04:
                    case R.id.IDC_S05: case R.id.IDC_S06: case R.id.IDC_S07: case R.id.IDC_S08:
                    case R.id.IDC_S09: case R.id.IDC_S10: case R.id.IDC_S11: case R.id.IDC_S12:
                    case R.id.IDC_S13: case R.id.IDC_S14: case R.id.IDC_S15: case R.id.IDC_S16: getsymtab (hwnd, wParam.LOWORD); break;                   //Код символа
                    // Changing the register only resets the scroll position to 0.
                    case R.id.IDC_Reg1: case R.id.IDC_Reg2: case R.id.IDC_Reg3: case R.id.IDC_Reg0:
                        graf.SetScrollPos(hwnd, 3, 0, true);
                        break;                  //Номер регистра
                    case R.id.IDOK:
                    case R.id.IDCANCEL:
                         // OK and Cancel both pass the dialog's text to Sendstat.sendtextinclip
                         // before the dialog is ended.
                         String buffh = Braromex.dlgSymbolTable.gettext();
                         Sendstat.sendtextinclip(buffh);
                         Braromex.EndDialog(hwnd, 0);
                         Sendstat.hitslip(0);
                         break;
                 }
                 return 0;

           default:
              return 0;
        }
    }

       /**
        * Handles the scale dialog. Initialisation shows the header's scale unit and the ratio
        * stored in the element with key 0xfffb, or 1:1 when there is none. OK applies a changed
        * unit and, when required, writes the ratio back. It always returns 0.
        */
       static int ScaleDlg(HWND hwnd, int message, WPARAM wParam, LPARAM lParam)
       {
          int n=0;
          int[] z = new int[2];
          char rnt1bd[] = new char[32];

          long k;
          prostru pro = null;

          switch (message)
          {
             case 1: // инициализация диалога
                 Sendstat.hitslip (1);
                 if (qio.ltr == null) return 0;
                 if (qio.ltr.head == null) return 0;
                 DlgScale.basicunit=qio.ltr.head.scale;
                 graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Scale), kedr.CB_SETCURSEL, graf.MAKEWPARAM(qio.ltr.head.scale,0), null);

                 z[0]=z[1]=1;

                 // A zero result means no such element exists, and the ratio stays 1:1.
                 k = Setelem.getelem(qio.ltr,qio.ltr.head.ains, 0xfffb, 0, qio.bbin);
                 if(k!=0){
                     baseinscr binscr = new baseinscr(qio.bbin.b, k - qio.bbin.a);
                     ToAssem.getstrbins(binscr,rnt1bd);
                     // Only a string holding ':' is parsed, splitting "1:50" into z = {1, 50}.
                     if(Getparam.strchr(rnt1bd,':')>0){
                         KOORD koord = new KOORD();
                         Getparam.getcoord(Getparam.StringOf(rnt1bd),0,koord);
                         z[0]= (int) koord.x; z[1]= (int) koord.y;
                     }
                 }
                 DlgScale.M1=z[0]; DlgScale.M2=z[1];
                 for (n = 0; n < 2; n++) {
                     Getparam.sprintf(rnt1bd,0,"%d",(long) z[n]);
                     graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, idc_scale[n]),rnt1bd);  // установка значений масштаба в поля
                 }
                  return 1;

             case 3: // команда от элемента диалога
                 switch (graf.LOWORD(wParam)) {
                     case R.id.IDOK:
                         // When the unit changed, every project open in a window is flagged
                         // changed. DlgScale.yes is set when any of them has an rnt list.
                         if(qio.ltr.head.scale!=DlgScale.basicunit) {
                             qio.ltr.head.scale =(short) DlgScale.basicunit;
                             wndproec wnd = Braromex.wpro;
                             while (wnd != null){
                                 pro = Setelem.getpro (wnd.ap);
                                 if(pro != null){
                                     pro.chang(true);
                                     if(pro.arnt()!=0)DlgScale.yes=true;
                                 }
                                 wnd = wnd.next;
                             }
                         }
                         Menuexec.setmenugray (R.id.IDM_Chart);
                         // When yes is set, the output flags switch to general output and the
                         // scale becomes M1/M2, so 1:50 gives 0.02. The ratio text "M1:M2" is
                         // stored under key 0xfffb for the current page.
                         if (DlgScale.yes){
                             ToAssem.OutFldTies =false;
                             ToAssem.OutFldAll =false;
                             ToAssem.OutFldGen =true;
                             ToolZoom.setmashtab ((double)DlgScale.M1/(double)DlgScale.M2);
                             Getparam.sprintf(rnt1bd,0,"%d:%d",DlgScale.M1,DlgScale.M2);
                             ToAssem.setbinscr (0xfffb, rnt1bd,  qio.ltr.head.npag);
                         }
                     // OK falls through into this case, so both buttons end the dialog and clear
                     // the slip.
                     case R.id.IDCANCEL:
                     Braromex.EndDialog(hwnd, 0);
                     Sendstat.hitslip (0);
                         break;
                 }
                 break;
          }
          return 0;
       }

    /**
     * Swaps arrow types 0 and 1, and 7 and 8. Any other type is returned unchanged, narrowed to
     * byte.
     */
    static byte arrantipod (int arrfrst)
    {
        switch (arrfrst) {
            case 0: arrfrst = 1; break;
            case 1: arrfrst = 0; break;
            case 7: arrfrst = 8; break;
            case 8: arrfrst = 7; break;
        }
        return (byte) arrfrst;
    }

    /**
     * Swaps the ISO view codes in pairs: 0 with 28, 1 with 29, 2 with 30 and 3 with 31. Other
     * codes are returned unchanged.
     */
    static byte arrantipod_ISO (int arrfrst)
    {
        switch (arrfrst) {
            case 0: arrfrst = 28; break;
            case 1: arrfrst = 29; break;
            case 28: arrfrst = 0; break;
            case 29: arrfrst = 1;break;

            case 2: arrfrst = 30; break;
            case 3: arrfrst = 31; break;
            case 30: arrfrst = 2; break;
            case 31: arrfrst = 3; break;
        }
        return (byte)arrfrst;
    }

    static void pathphotolib(HWND hwnd){
        return;
    }
}
