package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class MasterAp {
    /**
     * Address of the edited symbol; Cancel, Delete and the extent recalculation use it and may
     * replace it.
     */
    static long atxr;
    static int hitxt;
    static boolean ital;
    /**
     * Snapshot of the symbol taken at init, restored on Cancel and dropped when the dialog closes.
     */
    static txrstru stxr;
    static boolean typf;
    /**
     * Order matters: the init loop fills these fields by index and converts "/n" only in the
     * first.
     */
    static final int[] idshe = new int[] {R.id.IDC_Param, R.id.IDC_Extent, R.id.IDC_Allowance};
    static long CopyApp = 0L;

    // Диалог шероховатости: msg 1 — инициализация, 3 — команда; all — для всех (MSherohAll).
    static int MSherohExec(HWND hwnd, int msg, WPARAM wparam, LPARAM lparam, boolean all) {
        char[] tag = new char[780];
        long_ elemRef = new long_();
        long_ hsher = new long_();
        KOORD[] koord0 = Analitic.KOORD_(2);
        KOORD[] koord1 = Analitic.KOORD_(2);
        prostru[] pprostu = new prostru[1];
        int[] aspeci = new int[]{0, 1, 2};
        int[] irregi = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
        // Every exit through this block, including a symbol whose typ() is not 5, leaves the
        // critical section and ends the dialog with 0.
        fail: {
            if (msg != 1) {
                if (msg != 3) return 0;
                // Handled before the critical section is entered, so nothing has to be released.
                if (graf.LOWORD(wparam) == R.id.IDC_SymTab) return 1;
                Outproec.NoUpdateWndProc = true;
                qio.EnterCriticalSection(qio.CritEvent);
                wndproec wp;
                shestru psh;
                bufspc bapp;
                if (!all) {
                    wp = Setelem.getwprepro(Outproec.curpro);
                    if (wp == null) break fail;
                    psh = shestru.shestru_(getstartapp(wp, pprostu));
                    if (psh == null) break fail;
                    hsher.ax = pprostu[0].aapp();
                    bapp = qio.bapp;
                } else {
                    pprostu[0] = null;
                    headspc head = qio.ltr.head;
                    atxr = 0L;
                    // In all-mode the symbol lives in bbin under the head's ains list, not in the
                    // current applet.
                    psh = Setelem.getelemshe(qio.ltr, head.ains, 65535L, atxr, qio.bbin);
                    if (psh == null) break fail;
                    // Absolute address of the symbol: buffer base plus its offset.
                    atxr = psh.m + qio.bbin.a;
                    hsher.ax = head.ains;
                    bapp = qio.bbin;
                    wp = null;
                }
                if (psh.typ() == 5) {
                    ToAssem.getgabshe(koord0, psh);
                    int cmd = graf.LOWORD(wparam);
                    int endCode;
                    // Labelled exits: edited keeps the dialog open (endCode 0), finish ends it
                    // with 1 after Cancel, and copyOrDelete and close end it with 0 after dropping
                    // the saved copy.
                    finish: {
                        edited: {
                            close: {
                                copyOrDelete: {
                                    switch (cmd) {
                                        case R.id.IDCANCEL: {
                                            // вернуть сохранённую копию элемента
                                            if (stxr != null) {
                                                Setelem.delelem(qio.ltr, hsher, atxr, bapp);
                                                atxr = Setelem.setelem(qio.ltr, hsher, stxr, bapp);
                                                stxr.b = null;
                                                stxr = null;
                                            }
                                            qio.codired = 42;
                                            // Re-read the restored element so that psh refers to
                                            // its new place in bapp.
                                            int offset = qio.ired(qio.ltr, atxr, bapp);
                                            if (qio.ie != 0) return 1;
                                            psh = new shestru(bapp.b, offset);
                                            if (all) graf.CheckDlgButton(Braromex.hwndTool, R.id.IDC_SherAll, false);
                                            Sendstat.hitslip(0);
                                            endCode = 1;
                                            break finish;
                                        }
                                        case R.id.IDC_Allowance:
                                        case R.id.IDC_Extent:
                                            tag[0] = '\0';
                                            graf.GetWindowText(lparam.hwnd, tag, 780);
                                            psh = settextshe(hsher, psh, tag, graf.LOWORD(wparam), bapp);
                                            break;
                                        case R.id.IDC_Aspect:
                                            psh.aspec(lparam.LOWORD);
                                            break;
                                        case R.id.IDC_Copy:
                                            break copyOrDelete;
                                        case R.id.IDC_Delet:
                                            if (!all) {
                                                if (psh.shot() == 0) {
                                                    rntstru rnt = Setelem.getelemrnt(qio.ltr, pprostu[0].arnt(),
                                                            psh.er(), 0L, qio.brnt);
                                                    if (rnt != null) {
                                                        // rtyp 1 clears the first flag, 2 the second, and 3
                                                        // both.
                                                        if (psh.rtyp() == 1 || psh.rtyp() == 3) rnt.sher1(false);
                                                        if (psh.rtyp() == 2 || psh.rtyp() == 3) rnt.sher2(false);
                                                    }
                                                } else if (psh.shot() == 1) {
                                                    long er = psh.er();
                                                    remstru rem = remstru.remstru_(Setelem.getelapp(pprostu[0],
                                                            er, 1, elemRef));
                                                    if (rem != null) {
                                                        // A linked element of length 66 is removed and the
                                                        // symbol is fetched again; any other length only has
                                                        // its flag cleared.
                                                        if (rem.len() == 66) {
                                                            Setelem.delelem(qio.ltr, hsher, elemRef.ax, bapp);
                                                            if (all) qio.ltr.head.ains = hsher.ax;
                                                            else pprostu[0].aapp(hsher.ax);
                                                            elemRef.ax = atxr;
                                                            psh = Setelem.getsher(pprostu[0], rem.er(), 1, 0, elemRef);
                                                            if (psh == null) {
                                                                ComDgn.comdgnstruc(qio.ltr);
                                                                break fail;
                                                            }
                                                        } else {
                                                            rem.sher(false);
                                                        }
                                                    }
                                                }
                                            }
                                            // The symbol itself is deleted in every Delete case,
                                            // after its links are handled.
                                            Setelem.delelem(qio.ltr, hsher, atxr, bapp);
                                            if (!all) {
                                                Outproec.NoUpdateWndProc = false;
                                                ToApplet.moveaxisapp(wp, 0, 0, false);
                                            }
                                            break copyOrDelete;
                                        case R.id.IDC_Enter:
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), true);
                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Extent), true);
                                            if (qio.isISO())
                                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Allowance), true);
                                            // Retarget the message to the parameter field, so that
                                            // settextshe receives IDC_Param as the field id.
                                            lparam.hwnd = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Param);
                                            wparam.LOWORD = R.id.IDC_Param;
                                            // далее как IDC_Param
                                        case R.id.IDC_Param: {
                                            // Two extra chars for the terminator; a text of more
                                            // than 248 chars is ignored and the old text stays.
                                            int size = graf.GetWindowTextLength(lparam.hwnd) + 2;
                                            if (size <= 250) {
                                                int len = graf.GetWindowText(lparam.hwnd, tag, size);
                                                int lines = 0;
                                                for (int k = 0; k < len; k++)
                                                    if (tag[k] == '\n') lines++;
                                                // перевод строки хранится как "/n"
                                                char[] text = new char[lines + len + 2];
                                                int n = 0;
                                                for (int k = 0; k < len; k++) {
                                                    if (tag[k] == '\r') text[n++] = '/';
                                                    char c = tag[k];
                                                    if (c == '\n') {
                                                        if (k > 0 && tag[k - 1] != '\r') text[n++] = '/';
                                                        else if (k > 0) continue;
                                                        text[n++] = 'n';
                                                    } else {
                                                        text[n++] = c;
                                                    }
                                                }
                                                psh = settextshe(hsher, psh, text, graf.LOWORD(wparam), bapp);
                                            }
                                            break;
                                        }
                                        case R.id.IDC_HRnt:
                                            psh.hitxt(lparam.LOWORD);
                                            // In all-mode a text height of 0 is raised to 1.
                                            if (all && psh.hitxt() == 0) psh.hitxt(1);
                                            break;
                                        case R.id.IDC_Irreg:
                                            psh.irreg(lparam.LOWORD);
                                            break;
                                        case R.id.IDC_Kontur:
                                            // Turning the contour on or off also cancels profile
                                            // mode and resets irreg to 0.
                                            graf.CheckDlgButton(hwnd, wparam.LOWORD, psh.kont(!psh.kont()));
                                            if (psh.profile()) {
                                                psh.profile(false);
                                                MSheroh.profile = false;
                                                psh.irreg(0);
                                                graf.CheckDlgButton(hwnd, R.id.IDC_SherProf, false);
                                                MSheroh.run = true;
                                            }
                                            break;
                                        case R.id.IDC_ListVar:
                                            sendvarinclip(lparam.LOWORD);
                                            return 0;
                                        case R.id.IDOK:
                                            break close;
                                        case R.id.IDC_FontAi:
                                            psh.typf(false);
                                            psh.ital(true);
                                            break;
                                        case R.id.IDC_FontAn:
                                            psh.typf(false);
                                            psh.ital(false);
                                            break;
                                        case R.id.IDC_FontBi:
                                            psh.typf(true);
                                            psh.ital(true);
                                            break;
                                        case R.id.IDC_FontBn:
                                            psh.typf(true);
                                            psh.ital(false);
                                            break;
                                        case R.id.IDC_Fonts:
                                            // Keeps the current height and font style in the
                                            // statics.
                                            hitxt = psh.hitxt();
                                            typf = psh.typf();
                                            ital = psh.ital();
                                            break;
                                        case R.id.IDC_SherAll:
                                            graf.CheckDlgButton(hwnd, wparam.LOWORD, psh.noall(!psh.noall()));
                                            break;
                                        case R.id.IDC_SherLink:
                                            graf.CheckDlgButton(hwnd, wparam.LOWORD, psh.slink(!psh.slink()));
                                            if (psh.profile()) {
                                                psh.profile(false);
                                                MSheroh.profile = false;
                                                psh.irreg(0);
                                                graf.CheckDlgButton(hwnd, R.id.IDC_SherProf, false);
                                                MSheroh.run = true;
                                            }
                                            break;
                                        case R.id.IDC_SherProf:
                                            // Profile mode excludes link and contour, so both are
                                            // switched off when it is turned on; irreg goes back
                                            // to 0 either way.
                                            graf.CheckDlgButton(hwnd, wparam.LOWORD, psh.profile(!psh.profile()));
                                            if (psh.profile()) {
                                                psh.slink(false);
                                                psh.kont(false);
                                                graf.CheckDlgButton(hwnd, R.id.IDC_SherLink, false);
                                                graf.CheckDlgButton(hwnd, R.id.IDC_Kontur, false);
                                            }
                                            MSheroh.profile = psh.profile();
                                            psh.irreg(0);
                                            MSheroh.run = true;
                                            break;
                                        default:
                                            break;
                                    }
                                    // Ordinary edits reach the common tail, which writes back the
                                    // header reference and recomputes the extent without closing
                                    // the dialog.
                                    break edited;
                                }
                                // CopyApp gets the absolute address of the symbol, buffer base
                                // plus offset; Delete passes through here without setting it.
                                if (graf.LOWORD(wparam) == R.id.IDC_Copy) CopyApp = bapp.a + psh.m;
                            }
                            // закрытие диалога: сохранённая копия больше не нужна
                            if (stxr != null) stxr.b = null;
                            stxr = null;
                            Sendstat.hitslip(0);
                            if (all) graf.CheckDlgButton(null, R.id.IDM_SherAll, false);
                            qio.LeaveCriticalSection(qio.CritEvent);
                            Outproec.NoUpdateWndProc = false;
                            wndproec wpr = Setelem.getwprepro(Outproec.curpro);
                            if (wpr != null) graf.UpdateWnd(wpr.hwnd);
                            Braromex.EndDialog(hwnd, 0L);
                            return 1;
                        }
                        endCode = 0;
                    }
                    // The list head may change after insert or delete, so it is written back to
                    // the head in all-mode or to the applet otherwise.
                    if (all) qio.ltr.head.ains = hsher.ax;
                    else pprostu[0].aapp(hsher.ax);
                    if (psh != null && !all) {
                        // koord0 holds the extent taken before the command and koord1 the extent
                        // after it; calcgab receives both.
                        ToAssem.getgabshe(koord1, psh);
                        if (psh.shot() == 1) {
                            elemRef.ax = atxr;
                            getgabsherem(wp, pprostu[0], psh, elemRef, koord1);
                            atxr = elemRef.ax;
                        }
                        // On an I/O error shot is reset to 0 and the extent is not recomputed.
                        if (qio.ie != 0) psh.shot(0);
                        else Analitic.calcgab(koord0, koord1);
                    }
                    Outproec.NoUpdateWndProc = false;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    if (endCode != 0) Braromex.EndDialog(hwnd, 1L);
                    return 1;
                }
            } else {
                Outproec.NoUpdateWndProc = true;
                qio.EnterCriticalSection(qio.CritEvent);
                shestru psh;
                if (!all) {
                    wndproec wp = Setelem.getwprepro(Outproec.curpro);
                    if (wp == null) break fail;
                    psh = shestru.shestru_(getstartapp(wp, pprostu));
                    if (psh == null) break fail;
                    hsher.ax = pprostu[0].aapp();
                    bufspc bapp = qio.bapp;
                } else {
                    pprostu[0] = null;
                    headspc head = qio.ltr.head;
                    atxr = 0L;
                    psh = Setelem.getelemshe(qio.ltr, head.ains, 65535L, atxr, qio.bbin);
                    if (psh == null) break fail;
                    hsher.ax = head.ains;
                    bufspc bbin = qio.bbin;
                }
                if (psh.typ() == 5) {
                    setsizemaster(hwnd, 0);
                    // копия элемента для отмены
                    stxr = new txrstru(Getparam.zero(ByteBuffer.allocate(psh.len())), 0);
                    Getparam.memcpy(stxr.b, psh.b, psh.m, psh.len());
                    if (all) graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDD_MasterSher),
                            R.string.IDD_MasterSherAll);
                    // idshe order matches the index given to gettextshe: 0 parameter, 1 extent, 2
                    // allowance.
                    for (int j = 0; j < 3; j++) {
                        HWND h = ContextMenu.GetDlgItem(hwnd, idshe[j]);
                        Draftrnt.gettextshe(psh, j, tag);
                        if (j == 0) {
                            // "/n" в тексте — перевод строки
                            int len = Getparam.strlen(tag) - 1;
                            for (int k = 0; k < len; k++)
                                if (tag[k] == '/' && tag[k + 1] == 'n') {
                                    // Shift the tail left over the '/' and overwrite the 'n', so
                                    // "a/nb" becomes "a\nb".
                                    Getparam.strcpy(tag, k, tag, k + 1);
                                    tag[k] = '\n';
                                }
                        }
                        Braromex.lockchangedialog = true;
                        graf.SetWindowText(h, tag);
                    }
                    if (psh.kont()) graf.CheckDlgButton(hwnd, R.id.IDC_Kontur, true);
                    if (psh.slink()) graf.CheckDlgButton(hwnd, R.id.IDC_SherLink, true);
                    if (psh.profile()) graf.CheckDlgButton(hwnd, R.id.IDC_SherProf, true);
                    if (all && psh.noall()) graf.CheckDlgButton(hwnd, R.id.IDC_SherAll, true);
                    setparamtxt(hwnd, psh.hitxt(), psh.typf(), psh.ital());
                    HWND brt = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Aspect);
                    // aspeci and irregi hold their own indices, so the selected button index
                    // equals the stored value; a value outside the range selects none.
                    for (int i = 0; i < 3; i++) if (psh.aspec() == aspeci[i])
                        graf.SendMessage(brt, 26, graf.MAKEWPARAM(i, 0), null);
                    HWND brtIrreg = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Irreg);
                    for (int i = 0; i < 8; i++) if (psh.irreg() == irregi[i])
                        graf.SendMessage(brtIrreg, 26, graf.MAKEWPARAM(i, 0), null);
                    // The all-symbols toggle applies only in all-mode, and Copy only to a single
                    // symbol.
                    if (!all) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SherAll), false, R.drawable.ic_sherall_gray);
                    else ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Copy), false);
                    Outproec.NoUpdateWndProc = false;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return 1;
                }
            }
        }
        Outproec.NoUpdateWndProc = false;
        qio.LeaveCriticalSection(qio.CritEvent);
        Braromex.EndDialog(hwnd, 0L);
        return 1;
    }

    static int MSheroh(HWND hwnd, int msg, WPARAM wparam, LPARAM lparam) {
        return MSherohExec(hwnd, msg, wparam, lparam, false);
    }

    static int MSherohAll(HWND hwnd, int msg, WPARAM wparam, LPARAM lparam) {
        return MSherohExec(hwnd, msg, wparam, lparam, true);
    }

    /**
     * Bounding box of the section symbol, its end marks, labels and intermediate nodes, written
     * into koord[0] (min) and koord[1] (max).
     */
    static void getgabsec(KOORD[] koord, secstru psc) {
        char[] rntxt = new char[260];
        KOORD rnrz = new KOORD();
        // Start from an inverted box so that the first min and max take the actual coordinates.
        koord[0].x = Double.MAX_VALUE;
        koord[1].x = -Double.MAX_VALUE;
        koord[0].y = Double.MAX_VALUE;
        koord[1].y = -Double.MAX_VALUE;

        // The label is measured with the section's own font, so that rnrz gives the text size and
        // sdvtxt the offset above it.
        Pak.dco(rntxt, 260, psc.label(), 4);
        TextFont.setparamfnt(psc.hitxt(), psc.ital(), psc.typf());
        double sdvtxt = TextFont.dimentext(rntxt, rnrz);

        double wdts2 = Gost.regau(6.4f) * 0.5;

        koord[0].x = Math.min(koord[0].x, Math.min(psc.xy1(1).x(), Math.min(psc.xy1(0).x(),
                psc.xyn(0).x() - wdts2)));
        koord[0].y = Math.min(koord[0].y, Math.min(psc.xy1(1).y() - rnrz.y, Math.min(psc.xy1(0).y(),
                psc.xyn(0).y() - wdts2)));
        koord[1].x = Math.max(koord[1].x, Math.max(psc.xy1(1).x() + rnrz.x, Math.max(psc.xy1(0).x(),
                psc.xyn(0).x() + wdts2)));
        // The top edge adds the label height and its offset to the first end mark.
        koord[1].y = Math.max(koord[1].y, Math.max(psc.xy1(0).y() + rnrz.y + sdvtxt, psc.xyn(0).y()
                + wdts2));

        // The last node index; with node() == 1 only the first end is counted.
        int rtyp = psc.node() - 1;
        if (rtyp == 0) return;

        koord[0].x = Math.min(koord[0].x, Math.min(psc.xy2(1).x(), Math.min(psc.xy2(0).x(),
                psc.xyn(rtyp).x() - wdts2)));
        koord[0].y = Math.min(koord[0].y, Math.min(psc.xy2(1).y() - rnrz.y, Math.min(psc.xy2(0).y(),
                psc.xyn(rtyp).y() - wdts2)));
        koord[1].x = Math.max(koord[1].x, Math.max(psc.xy2(1).x() + rnrz.x, Math.max(psc.xy2(0).x(),
                psc.xyn(rtyp).x() + wdts2)));
        koord[1].y = Math.max(koord[1].y, Math.max(psc.xy2(1).y() + rnrz.y + sdvtxt, psc.xyn(rtyp).y()
                + wdts2));

        double h0 = Gost.regau(kedr.GOST_Wbroken) * 0.5;
        // Middle nodes 1 .. node() - 2 are padded by half the broken-line width; for node() == 3
        // that is just xyn(1).
        for (int i = 1; i < psc.node()-1; i++) {
            koord[0].x = Math.min(koord[0].x, psc.xyn(i).x() - h0);
            koord[0].y = Math.min(koord[0].y, psc.xyn(i).y() - h0);
            koord[1].x = Math.max(koord[1].x, psc.xyn(i).x() + h0);
            koord[1].y = Math.max(koord[1].y, psc.xyn(i).y() + h0);
        }
    }
}
