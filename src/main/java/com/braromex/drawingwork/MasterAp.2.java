package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Диалоги создания и редактирования элементов чертежа.
 */
public class MasterAp {
    static final int[] idshe = { //номера контролов шероховатости
            R.id.IDC_Param, R.id.IDC_Extent, R.id.IDC_Allowance
    };
    static long atxr = 0; //адрес редактируемого приложения с текстом
    static txrstru stxr = null; //копия исходного приложения для восстановления при отмене
    static recttxr rtx = new recttxr();
    static int hitxt; //запомненная высота шрифта
    static boolean typf; //запомненный тип шрифта
    static boolean ital; //запомненный наклон шрифта
    static long CopyApp = 0L;

    //обработка сообщений диалога допуска:
    static int MDopusk(final HWND hwnd, int msg, WPARAM wparam, final LPARAM lparam) {

        int addr;
        prostru[] pptr = new prostru[1];
        wndproec wnd;
        dopstru dop;
        char[] text = new char[780];
        KOORD[] koord1 = Analitic.KOORD_(2);
        KOORD[] korde2 = Analitic.KOORD_(2);
        KOORD korda = new KOORD();


        switch (msg) {
            case 1: //инициализация диалога
                setsizemaster(hwnd, 0);
                Outproec.NoUpdateWndProc = true;
                // The critical section entered here stays held when initialisation returns 1; it
                // is left on OK, Copy, Delete, Cancel, ListVar or the common exit at the end.
                qio.EnterCriticalSection(qio.CritEvent);
                wnd = Setelem.getwprepro(Outproec.curpro);
                if (wnd != null) {
                    dop = dopstru.dopstru_(getstartapp(wnd, pptr));
                    if (dop != null && dop.typ() == 6) {

                        // Snapshot of the whole original appendix (dop.len() bytes), so that
                        // Cancel can delete the edited one and put this copy back.
                        stxr = new txrstru(Getparam.zero(ByteBuffer.allocate(dop.len())), 0); //запоминание исходного приложения
                        Getparam.memcpy(stxr.b, dop.b, dop.m, dop.len());

                        Sendstat.hitslip(1);
                        setsignbut(hwnd, 1, dop.mds());
                        setdopfild(hwnd, dop, 0); //данные для диалога
                        if (qio.isISO()) {
                            setdopaux(hwnd, dop, 0);
                        }
                        if (!qio.isISO()) {
                            if (dop.tower()) {
                                graf.CheckDlgButton(hwnd, R.id.IDC_Tower, true);
                            } else
                                graf.CheckDlgButton(hwnd, R.id.IDC_Tower, false);
                        }
                        Outproec.NoUpdateWndProc = false;
                        graf.InvalidateRect(wnd.hwnd, null, true);
                        return 1;
                    }
                }
                break;
            case 3: //команда диалога
                // The symbol table command returns before the critical section is entered, so
                // nothing here has to be released.
                if (graf.LOWORD(wparam) == R.id.IDC_SymTab)
                    return 1;
                Outproec.NoUpdateWndProc = true;
                qio.EnterCriticalSection(qio.CritEvent);
                wnd = Setelem.getwprepro(Outproec.curpro);
                if (wnd != null) {
                    dop = dopstru.dopstru_(getstartapp(wnd, pptr));
                    if (dop != null && dop.typ() == 6) {
                        int i;
                        // The extents before any change are kept in koord1; on Cancel they are
                        // combined with the restored extents before the area is invalidated.
                        Analitic.getgabdop(koord1, dop); //габариты исходные
                        switch (graf.LOWORD(wparam)) {
                            case R.id.IDC_Dopusk:
                            case R.id.IDC_Base:
                                text[0] = '\0';
                                graf.GetWindowText(lparam.hwnd, text, 780);
                                switch (graf.LOWORD(wparam)) {
                                    case R.id.IDC_Base:
                                        atxr = settextdop(pptr[0], atxr, null, null, text);
                                        break;
                                    case R.id.IDC_Dopusk:
                                        atxr = settextdop(pptr[0], atxr, null, text, null);
                                        break;
                                }
                                // A zero address means the text could not be placed; break leads
                                // to the system error message, and the dialog closes with 1.
                                if (atxr == 0) {
                                    break;
                                }
                                return 0;
                            case R.id.IDC_Sign1:
                            case R.id.IDC_Sign2:
                            case R.id.IDC_Sign3:
                                // Sign1..Sign3 map to index 0..2; setsignbut takes the 1-based
                                // number.
                                if (graf.LOWORD(wparam) == R.id.IDC_Sign1) {
                                    i = 0;
                                } else if (graf.LOWORD(wparam) == R.id.IDC_Sign2) {
                                    i = 1;
                                } else {
                                    i = 2;
                                }
                                setsignbut(hwnd, i + 1, dop.mds());
                                if (dop.mds() != 0) {
                                    setdopfild(hwnd, dop, i); //данные для диалога
                                    if (qio.isISO()) {
                                        setdopaux(hwnd, dop, i);
                                    }
                                }
                                return 0;
                            case R.id.IDC_AuxBase: {
                                text[0] = '\0';
                                graf.GetWindowText(lparam.hwnd, text, 780);
                                int skip = Getparam.skipp(text, 0);
                                i = getsignbut(hwnd);
                                // Only the first decoded character after the skipped prefix is
                                // stored, as one byte. The control is then rewritten with that
                                // stored value, so it shows exactly what was kept.
                                dop.auxbase(i, (byte) Pak.undecode(text)[skip]);
                                text[0] = Pak.uchar((char) dop.auxbase(i), Pak.cordon('\0'));
                                text[1] = '\0';
                                graf.SetWindowText(lparam.hwnd, text);
                                return 0;
                            }
                            case R.id.IDC_AuxSign:
                                i = lparam.LOWORD;
                                dop.auxsign(getsignbut(hwnd), graf.idsignISO[i]);
                                return 0;
                            case R.id.IDC_Auxillary:
                                dop.auxi(getsignbut(hwnd), (byte) lparam.LOWORD);
                                return 0;
                            case R.id.IDC_DSign:
                                i = lparam.LOWORD;
                                dop.dsign(getsignbut(hwnd), qio.isISO() ? graf.idsignISO[i] : graf.idsign[i]);
                                atxr = setsigndop(hwnd, pptr[0], atxr);
                                if (atxr == 0) {
                                    break;
                                }
                                return 0;
                            // CopyApp gets the absolute address of the appendix: the buffer base
                            // plus its offset.
                            case R.id.IDC_Copy:
                                CopyApp = qio.bapp.a + dop.m;
                                //далее как при удалении, но без удаления
                            case R.id.IDC_Delet:
                                // Copy falls through to here without deleting; both Copy and
                                // Delete then fall into the OK tail, skipping its OK-only steps,
                                // and close the dialog with 0.
                                if (graf.LOWORD(wparam) == R.id.IDC_Delet)
                                    Setelem.delelem(qio.ltr, pptr[0], atxr, qio.bapp); //удаление существующей
                                Outproec.NoUpdateWndProc = false;
                                graf.InvalidateRect(wnd.hwnd, null, true);
                                ToApplet.moveaxisapp(wnd, 0, 0, false);
                            case R.id.IDOK:
                                if (graf.LOWORD(wparam) == R.id.IDOK) {
                                    if (qio.isISO()) {
                                        addgabdop(dop); //добавление габаритов
                                    }
                                    // When signline is nonzero, the move tool is selected and
                                    // started after OK.
                                    if (MDopusk.signline != 0) {
                                        graf.checkrnt = R.id.IDM_MoveRnt;
                                        ToApplet.checkToApplet(graf.checkrnt);
                                        Braromex.tool_option = R.id.IDM_MoveRnt;
                                        Braromex.tool_param = 0;
                                        ToApplet.ToolApplet(null, 3, graf.MAKEWPARAM(R.id.IDM_MoveRnt, 0), null);
                                    }
                                }
                                // This relies on the snapshot taken at initialisation; the dialog
                                // is only left open when that snapshot was made.
                                stxr.b = null; //очистка копии исходного приложения
                                stxr = null;

                                Sendstat.hitslip(0);
                                Outproec.NoUpdateWndProc = false;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                wnd = Setelem.getwprepro(Outproec.curpro);
                                if (wnd != null)
                                    graf.UpdateWnd(wnd.hwnd);
                                Braromex.EndDialog(hwnd, 0);
                                return 1;
                            case R.id.IDCANCEL: //при отмене восстановить исходное приложение
                                // Cancel deletes the edited appendix and re-inserts the snapshot;
                                // atxr takes the new address of the restored copy.
                                Setelem.delelem(qio.ltr, pptr[0], atxr, qio.bapp); //удаление существующей

                                atxr = Setelem.setelem(qio.ltr, pptr[0], stxr, qio.bapp); //восстановление исходного
                                stxr.b = null;
                                stxr = null;

                                // Each ired call site sets its own codired value before reading.
                                qio.codired = 36;
                                addr = qio.ired(qio.ltr, atxr, qio.bapp); //чтение приложения
                                if (qio.ie == 0) {
                                    new dopstru(qio.bapp.b, addr);

                                    Sendstat.hitslip(0);
                                    // The text is rebuilt from the restored appendix with nothing
                                    // replaced, and then reread, because the address may change.
                                    atxr = settextdop(pptr[0], atxr, null, null, null);
                                    qio.codired = 37;
                                    addr = qio.ired(qio.ltr, atxr, qio.bapp); //чтение приложения
                                    if (qio.ie == 0) {
                                        dop = new dopstru(qio.bapp.b, addr);
                                        // The anchor is kept: x from the first corner, y from the
                                        // second.
                                        korda.x = dop.rec(0).x(); //исходная привязка оставляется прежней
                                        korda.y = dop.rec(1).y();
                                        ToApplet.setkorddop(pptr[0], dop, korda, false); //корректировка расположения текста
                                        Analitic.getgabdop(korde2, dop);
                                        Analitic.calcgab(koord1, korde2); //окончательные габариты
                                        Outproec.NoUpdateWndProc = false;
                                        qio.LeaveCriticalSection(qio.CritEvent);
                                        ToApplet.invalidgab(wnd, koord1);
                                        Braromex.EndDialog(hwnd, 1);
                                        return 1;
                                    }
                                }
                                // If either read fails, the lock is released but the dialog stays
                                // open.
                                Outproec.NoUpdateWndProc = false;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            case R.id.IDC_ListVar:
                                // The lock is released, yet the dialog stays open.
                                sendvarinclip(lparam.LOWORD);
                                Outproec.NoUpdateWndProc = false;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 0;
                            case R.id.IDC_Tower:
                                dop.tower(graf.SendMessage(lparam.hwnd, 22, null, null));
                                return 0;
                            case R.id.IDC_HRnt:
                                dop.hitxt(lparam.LOWORD);
                                return 0;
                            // The font is remembered in the class fields hitxt, typf and ital.
                            case R.id.IDC_Fonts: //запомнить текущий шрифт
                                hitxt = dop.hitxt();
                                typf = dop.typf();
                                ital = dop.ital();
                                return 0;
                            case R.id.IDC_FontAi:
                                dop.typf(false);
                                dop.ital(true);
                                return 0;
                            case R.id.IDC_FontAn:
                                dop.typf(false);
                                dop.ital(false);
                                return 0;
                            case R.id.IDC_FontBi:
                                dop.typf(true);
                                dop.ital(true);
                                return 0;
                            case R.id.IDC_FontBn:
                                dop.typf(true);
                                dop.ital(false);
                                return 0;
                            default:
                                return 0;
                        }
                        // This is reached only by a break after a failed text or sign update.
                        ComDgn.comdgn(R.string.msg_errsystem);
                    }
                }
                break;
            default:
                return 0;
        }
        // Common exit, also taken when initialisation finds no appendix of type 6: updates are
        // re-enabled, the lock is released, and the dialog closes with 1.
        Outproec.NoUpdateWndProc = false;
        qio.LeaveCriticalSection(qio.CritEvent);
        Braromex.EndDialog(hwnd, 1);
        return 1;
    }

    /**
     * Sets the remark size from koord1, re-anchors the roughness text, and overwrites koord1 with
     * the final extents. Any failure leaves qio.ie = 1; success returns with ie 0. The static rtx
     * is replaced as a side effect.
     */
    static void getgabsherem(wndproec wnd, prostru pptr, shestru she, long_ addr, KOORD[] koord1) {
        KOORD korde2 = new KOORD();

        remstru rem = remstru.remstru_(Setelem.getelapp(pptr, she.er(), 1, null));
        if (rem != null) {
            // The size is the width and height of koord1; for example, corners (10,5) and (40,17)
            // give 30 by 12.
            rem.gbshe().x((float) (koord1[1].x - koord1[0].x));
            rem.gbshe().y((float) (koord1[1].y - koord1[0].y));
            rtx = ToApplet.getrectrem(rem);
            // x is the midpoint of corners 1 and 2.
            korde2.x = (rem.xyr(1).x() + rem.xyr(2).x()) * 0.5; //текущая привязка
            korde2.y = rem.xyr(1).y() - Gost.regau(1.24f) + rtx.yb[0];
            qio.codired = 38;
            int ired = qio.ired(qio.ltr, addr.ax, qio.bapp);
            if (qio.ie == 0) {
                shestru shem = new shestru(qio.bapp.b, ired);
                ToApplet.setkordshe(wnd, pptr, shem, korde2, false); //корректировка расположения текста
                remstru remm = remstru.remstru_(Setelem.getelapp(pptr, shem.er(), 1, null));
                if (remm != null) {
                    Analitic.getgabrem(koord1, remm, ToApplet.getrectrem(remm)); //окончательные габариты
                    qio.codired = 39;
                    int ired1 = qio.ired(qio.ltr, addr.ax, qio.bapp);
                    if (qio.ie == 0) {
                        new shestru(qio.bapp.b, ired1);
                        return;
                    }
                }
            }
        }
        qio.ie = 1;
    }

    /**
     * Replaces the field of a roughness text that belongs to control idc and re-places the
     * element. The static atxr must hold the address of the element being replaced; on success it
     * holds the new address. Any other type is returned unchanged. On failure null is returned
     * with qio.ie set.
     */
    static shestru settextshe(long_ addrtxt, shestru shetxt, char[] txt, int idc, bufspc bapp) {
        char[][] txtman = new char[3][260];
        int i, k, lent, j;
        char[] text = new char[780];
        int[] txti = new int[780];
        int[] len = new int[3];

        shestru shenew;
        if (shetxt.typ() != 5) //если не шероховатость
            return shetxt;
        // The text follows a 36-byte header, so its packed length is len() - 36.
        Pak.dco(text, 780, shetxt.utxt(), shetxt.len() - 36); //исходный текст
        len[0] = shetxt.ltx1();
        len[1] = shetxt.ltx2();
        len[2] = shetxt.ltx3();

        // The three fields are stored one after another, with their lengths in ltx1..ltx3. For
        // fields "Ra", "XYZ", "b" (lengths 2, 3, 1), replacing the second with "12" gives "Ra12b"
        // with lengths 2, 2, 1. An idc that is not in idshe repacks the text unchanged.
        for (k = j = 0; j < 3; j++) {
            Getparam.memcpy(txtman[j], 0, text, k, len[j]);
            k += len[j]; //разбить существующую на поля
            if (idc == idshe[j]) { //заменить поле, соответствующее контролу
                Getparam.strcpy(txtman[j], txt);
                len[j] = (char) Getparam.strlen(txt);
            }
        }
        //собрать поля обратно
        for (lent = i = 0; i < 3; i++) {
            Getparam.memcpy(text, lent, txtman[i], len[i]);
            lent += len[i];
        }
        // The terminator is needed by Pak.eco and is not counted in lent.
        text[lent] = 0; //добиваем нулем для кодирования

        int La = Pak.eco(text, txti, 780); //пакуем
        // The buffer is two bytes larger than the recorded length La + 36; the 36-byte header is
        // copied from the old element.
        shenew = new shestru(Getparam.zero(ByteBuffer.allocate(La + 38)), 0L);
        shestru.memcpy(shenew, shetxt, 36);
        shenew.len(La + 36);
        shenew.utxt(txti);
        shenew.ltx1(len[0]);
        shenew.ltx2(len[1]);
        shenew.ltx3(len[2]);

        Setelem.delelem(qio.ltr, addrtxt, atxr, bapp); //удаление существующей
        if (qio.ie != 0) {
            return null;
        }
        atxr = Setelem.setelem(qio.ltr, addrtxt, shenew, bapp); //размещение новой
        if (qio.ie != 0) {
            return null;
        }
        shenew.b = null;

        qio.codired = 40;
        int ired = qio.ired(qio.ltr, atxr, bapp); //чтение новой
        if (qio.ie != 0) {
            return null;
        }
        shestru she = new shestru(bapp.b, ired);
        return she;
    }

    /**
     * Recreates roughness 1 and 2 of a drawing element when their flags are set, keeping the old
     * position, font and field texts.
     */
    static void sherework(prostru pro, rntstru rnt) {
        int sher;
        long_ apshem = new long_();
        shestru shenew;
        char[] text = new char[780];

        KOORD[] koord = Analitic.KOORD_(2);
        int xrnt, yrnt;

        wndproec wndpro = Setelem.getwprepro(pro.ep());
        if (wndpro == null)
            return;

        for (sher = 1; (sher < 3); sher++) {
            if (sher == 1 && rnt.sher1() == false)
                continue;
            if (sher == 2 && rnt.sher2() == false)
                continue;
            // The flag is cleared before any work, so each roughness is handled at most once, even
            // if a later step fails.
            if (sher == 1)
                rnt.sher1(false);
            if (sher == 2)
                rnt.sher2(false); //признак, что уже сработали
            apshem.ax = atxr;
            shestru shesh = Setelem.getsher(pro, rnt.er(), 0, sher, apshem); //исходная шероховатость
            atxr = apshem.ax;
            if (shesh == null) {
                continue;
            }
            // A private copy is kept, because the original is deleted before its properties and
            // texts are carried over.
            shestru sheshi = new shestru(Getparam.zero(ByteBuffer.allocate(shesh.len())), 0L);
            shestru.memcpy(sheshi, shesh, shesh.len());

            xrnt = (int) Analitic.kordx(wndpro, shesh.xy().x());
            yrnt = (int) Analitic.kordy(wndpro, shesh.xy().y());
            // The element and the roughness type are recorded in graf before createsheroh; a
            // nonzero amarkapp afterwards means a new element was made.
            graf.amarkrnt = qio.brnt.a + rnt.m;
            graf.markremtip = shesh.rtyp(); //запомнить тип шероховатости
            Setelem.delelem(qio.ltr, pro, atxr, qio.bapp); //удаление существующей
            if (qio.ie == 0) {
                ToApplet.createsheroh(wndpro, xrnt, yrnt);
                if (graf.amarkapp != 0) {
                    atxr = graf.amarkapp;
                    qio.codired = 41;
                    int ired = qio.ired(qio.ltr, atxr, qio.bapp); //чтение новой
                    if (qio.ie == 0) {
                        shenew = new shestru(qio.bapp.b, ired);

                        shenew.typf(sheshi.typf());
                        shenew.ital(sheshi.ital());
                        shenew.hitxt(sheshi.hitxt());
                        shenew.aspec(sheshi.aspec());
                        shenew.irreg(sheshi.irreg());
                        shenew.kont(sheshi.kont());

                        int i;
                        for (i = 0; i < 3; i++) { //перенести параметры
                            Draftrnt.gettextshe(sheshi, i, text); //текст поля
                            if (qio.ie != 0) {
                                break;
                            }
                            apshem.ax = pro.aapp(); //приложение текста шероховатости под данный элемент чертежа
                            // atxr and pro.aapp() are threaded through apshem in and out, because
                            // settextshe replaces the element and changes its address.
                            shenew = settextshe(apshem, shenew, text, idshe[i], qio.bapp);
                            pro.aapp(apshem.ax);
                            if (qio.ie != 0) {
                                break;
                            }
                            if (shenew == null) {
                                break;
                            }
                        }
                        // i reaches 3 only if all three fields were transferred without error.
                        if (i == 3 && shenew.shot() == 1) { //расчет габаритов вновь образованной шероховатости
                            ToAssem.getgabshe(koord, shenew);
                            apshem.ax = atxr;
                            getgabsherem(wndpro, pro, shenew, apshem, koord);
                            atxr = apshem.ax;
                        }
                    }
                }
            }
            sheshi.b = null;
        }
    }

}
