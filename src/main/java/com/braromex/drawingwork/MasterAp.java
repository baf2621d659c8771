package com.braromex.drawingwork;
import java.nio.ByteBuffer;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class MasterAp {
    static final int[] idshe = {R.id.IDC_Param, R.id.IDC_Extent, R.id.IDC_Allowance};
    static boolean inscfull = true;
    static boolean lock = false;
    static rntstru rnt;
    static txrstru txr;
    static txrstru stxr;
    static LISTBOX lvar;
    static recttxr rtx = new recttxr();
    static int hitxt;
    static boolean ital;
    static boolean typf;
    static final int[] idF = {R.id.IDC_FontAi, R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn};
    static final int[] ihead = {0, 1, 6, 7, 8, 9, 2, 3, 4, 5};
    static final int[] icsym = {0, 1, 2, 3, 4, 5, 6};
    static final int[] iDSig = {R.id.IDC_Sign1, R.id.IDC_Sign2, R.id.IDC_Sign3};
    static long atxr;
    static HWND hwndMInscript = null;
    static HWND hwndMSection = null;
    static int TypMasterAp;
    static int msglistvar = R.string.MSTR618;
    static boolean NoLstFrgm = false;
    static long CopyApp = 0L;

    static void enablecheck(HWND hwnd, int[] controlIds, int count, int selectedId) {
        for (int i = 0; i < count; i++) {
            int controlId = controlIds[i];
            if (controlId == selectedId) {
                graf.CheckDlgButton(hwnd, controlId, true);
            } else {
                graf.CheckDlgButton(hwnd, controlId, false);
            }
        }
    }

    static void setparamtxt(HWND dialogHandle, int paramIndex, boolean isBold, boolean isItalic) {
        if (!Braromex.tabletSize && dialogHandle.typ != ContextMenu.GetTypDlg(ContextMenu.iddSetFonts)) {
            return;
        }
        HWND hwndSub = ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_HRnt);
        graf.SendMessage(hwndSub, kedr.CB_SETCURSEL, graf.MAKEWPARAM(paramIndex, 0), null);
        int fieldIndex = isBold ? 2 : 0;
        if (!isItalic) {
            fieldIndex++;
        }
        int controlId = idF[fieldIndex];
        graf.SendMessage(ContextMenu.GetDlgItem(dialogHandle, controlId), kedr.BM_SETCHECK, graf.MAKEWPARAM(true), null);
    }

    static void sendvarinclip(int index) {
        char[] buf = new char[780];
        long varData = lvar.getdata(index);
        int varCode = (int)varData;
        buf[0] = 0;
        int i = varCode;
        if (varCode != 0) {
            i = Draftrnt.namevarcat(varCode, buf);
        }
        if (i != 0) {
            Sendstat.sendtextinclip(Getparam.StringOf(buf, 1));
        }
    }

    static txrstru getstartapp(wndproec wndproec, prostru[] prostruOut) {
        prostruOut[0] = Setelem.getpro(wndproec.ap);
        if (prostruOut[0] == null) {
            return null;
        }
        qio.codired = 31;
        int link = qio.ired(qio.ltr, atxr, qio.bapp);
        if (qio.ie != 0) {
            return null;
        }
        return new txrstru(qio.bapp.b, link);
    }

    static void setsignbut(HWND hwnd, int selectedIndex, int count) {
        for (int i = 0; i < 3; i++) {
            graf.CheckDlgButton(hwnd, iDSig[i], false);
            HWND btn = ContextMenu.GetDlgItem(hwnd, iDSig[i]);
            ContextMenu.EnableWindow(btn, i < count + 1);
        }
        graf.CheckDlgButton(hwnd, iDSig[selectedIndex - 1], true);
        MDopusk.signline = selectedIndex - 1;
    }

    static int getsignbut(HWND hwnd) {
        for (int i = 0; i < 3; i++) {
            HWND hita = ContextMenu.GetDlgItem(hwnd, iDSig[i]);
            if (graf.SendMessage(hita, kedr.BM_GETCHECK, null, null)) {
                return i;
            }
        }
        return 0;
    }

    // Column widths of a stacked (tower) tolerance frame: signs, signs + tolerance, whole frame
    static void setsizedop(dopstru dop, char[] text, double tol1, double tol2, double_ size1, double_ size2, double_ sumSize) {
        char[] lineBuf = new char[780];
        KOORD ptcord = new KOORD();
        double w1 = 0.0;
        boolean typeface = dop.typf();
        TextFont.setparamfnt(dop.hitxt(), false, typeface);
        int count = dop.mds();
        for (int i = 0; i < count; i++) {
            Draftrnt.signdop(dop.dsign(i), lineBuf);
            int len = Getparam.strlen(lineBuf);
            if (len > 0) {
                TextFont.dimentext(lineBuf, ptcord);
            } else {
                ptcord.x = 0.0;
            }
            w1 = Math.max(w1, ptcord.x);
        }
        w1 += Gost.regau(1.2400000095367432) * 2.0;
        if (w1 < tol1) {
            w1 = tol1;
        }
        TextFont.setparamfnt(dop.hitxt(), dop.ital(), dop.typf());
        int pos = Getparam.strchr(text, '\u0018');
        double w2;
        if (pos >= 0) {
            int i = pos + 1;
            pos = Getparam.strstr(text, i, "\\t".toCharArray());
            if (pos < 0) {
                pos = i;
            } else {
                pos += 2;
            }
            Getparam.strcpy(lineBuf, text, pos);
            pos = Getparam.strchr(lineBuf, '\u001a');
            if (pos >= 0) {
                lineBuf[pos] = '\u0000';
            }
            int len = Getparam.strlen(lineBuf);
            if (len > 0) {
                TextFont.dimenabsaz(lineBuf, ptcord, 1.0, null);
            } else {
                ptcord.x = 0.0;
            }
            w2 = ptcord.x + Gost.regau(1.2400000095367432) * 2.0;
            if (w2 < tol2) {
                w2 = tol2;
            }
        } else {
            w2 = tol2;
        }
        double width = w2 + w1;
        pos = Getparam.strchr(text, '\u001a');
        double sepWidth;
        if (pos >= 0) {
            pos++;
            Getparam.strcpy(lineBuf, text, pos);
            int len = Getparam.strlen(lineBuf);
            if (len > 0) {
                TextFont.dimenabsaz(lineBuf, ptcord, 1.0, null);
            } else {
                ptcord.x = 0.0;
            }
            double cand = 0.0;
            double localw3 = 0.0;
            for (int i = 0; i < len; i++) {
                if (lineBuf[i] == ',') {
                    localw3 += Gost.regau(1.2400000095367432) * 2.0;
                }
                // "/n" starts a new line of the base text
                if (lineBuf[i] == '/' && lineBuf[i + 1] == 'n') {
                    cand = Math.max(cand, localw3);
                    i++;
                    localw3 = 0.0;
                }
            }
            ptcord.x += Math.max(cand, localw3);
            double total = ptcord.x + Gost.regau(1.2400000095367432) * 2.0 + width;
            sepWidth = width;
            width = total;
        } else {
            sepWidth = 0.0;
        }
        size1.a = w1;
        size2.a = sepWidth;
        sumSize.a = width;
    }

    static void addgabdop(dopstru dop) {
        char[] textBuf = new char[780];
        KOORD ptc = new KOORD();
        double[] span = new double[2];
        dop.auxs1(0.0f);
        dop.auxs2(0.0f);
        short count = dop.mds();
        if (count == 0) {
            count = 1;
        }
        double size = (dop.rec(1).y() - dop.rec(0).y()) * 0.5;
        // only the first and the last component carry an auxiliary sign
        for (int i = 0; i < count; i += Math.max(1, count - 1)) {
            if (dop.auxi(i) != 0) {
                span[0] = 0.0;
                byte auxType = dop.auxi(i);
                switch (auxType) {
                    case 1:
                    case 2:
                        span[0] = span[1] = span[0] + 0.83909963117728 * size;
                        break;
                    case 3:
                        span[0] = span[1] = span[0] + Gost.regau(Gost.GOST_Larrow) * 1.7;
                        break;
                    case 4:
                        span[1] = span[0] + Gost.regau(TextFont.hfontser[dop.hitxt()]) * 0.5;
                        span[0] += Gost.regau(TextFont.hfontser[dop.hitxt()]);
                        break;
                }
                Draftrnt.signdop(dop.auxsign(i), textBuf);
                TextFont.setparamfnt(dop.hitxt(), false, dop.typf());
                TextFont.dimentext(textBuf, ptc);
                double signWidth = ptc.x + Gost.regau(1.2400000095367432) * 2.0;
                span[1] = span[0] + signWidth;
                textBuf[0] = Pak.uchar((char) dop.auxbase(i), Pak.cordon('\u0000'));
                textBuf[1] = 0;
                span[0] = span[1];
                TextFont.setparamfnt(dop.hitxt(), dop.ital(), dop.typf());
                TextFont.dimentext(textBuf, ptc);
                double baseWidth = ptc.x + Gost.regau(1.2400000095367432) * 2.0;
                span[1] = span[0] + baseWidth;
                if (dop.auxi(i) == 2) {
                    span[0] = span[1];
                    span[1] = span[0] + size;
                }
            } else {
                span[1] = 0.0;
            }
            if (i == 0) {
                dop.auxs1((float) span[1]);
                if (count == 1) {
                    dop.auxs2((float) span[1]);
                }
            } else {
                dop.auxs2((float) span[1]);
            }
        }
    }

    // Rebuilds the frame text "signs \u0018 tolerance \u001a base" and stores it in place of the old element
    static long settextdop(prostru pro, long dopLink, char[] param, char[] dopusk, char[] base) {
        char[] oldText = new char[780];
        char[] newText = new char[780];
        int[] utxt = new int[390];
        char[] base1 = new char[255];
        char[] base2 = new char[255];
        char[] separator = {'\u0018', 0};
        char[] plas2 = {'\u001a', 0};
        KOORD ptc = new KOORD();
        utxt[0] = 0;
        qio.codired = 32;
        int link = qio.ired(qio.ltr, dopLink, qio.bapp);
        if (qio.ie != 0) {
            return 0;
        }
        dopstru dops = new dopstru(qio.bapp.b, link);
        if (dops.typ() != 6) {
            return 0;
        }
        double size1 = Gost.regau(TextFont.hfontser[dops.hitxt()] + 2.4800000190734863);
        double size2 = size1 * 2.0;
        dopstru dopt = new dopstru(Getparam.littleEndian(ByteBuffer.allocate(dops.len())), 0);
        dopstru.memcpy(dopt, dops, dops.len());
        Pak.dco(oldText, 780, dops.utxt(), dops.len() - 98);
        oldText[dops.ltxt()] = 0;
        int pos = Getparam.strchr(oldText, '\u0018');
        int pos1 = 0;
        int pos2 = -1;
        if (pos >= 0) {
            oldText[pos] = 0;
            pos1 = pos + 1;
            pos = Getparam.strchr(oldText, pos1, '\u001a');
            if (pos >= 0) {
                oldText[pos] = 0;
                pos2 = pos + 1;
            }
        }

        if (param != null) {
            Getparam.strcpy(newText, param);
        } else {
            Getparam.strcpy(newText, oldText);
        }
        TextFont.setparamfnt(dopt.hitxt(), false, dopt.typf());
        int len = Getparam.strlen(newText);
        if (len > 0) {
            TextFont.dimentext(newText, ptc);
        } else {
            ptc.x = 0.0;
        }
        double width1 = ptc.x + Gost.regau(1.2400000095367432) * 2.0;
        if (width1 < size1) {
            width1 = size1;
        }
        Getparam.strcat(newText, separator);
        TextFont.setparamfnt(dopt.hitxt(), dopt.ital(), dopt.typf());
        if (dopusk != null) {
            Getparam.strcpy(base1, dopusk);
        } else {
            Getparam.strcpy(base1, oldText, pos1);
        }
        Getparam.strcpy(base2, base1);
        pos = Getparam.strstr(base2, 0, "\\t".toCharArray());
        int pos3;
        double tabHeight = 0.0;
        if (pos >= 0) {
            base2[pos] = 0;
            pos3 = pos + 2;
            base2[pos + 1] = 0;
            if (Getparam.strlen(base2) > 0) {
                TextFont.dimentext(base2, ptc);
                tabHeight = ptc.y + Gost.regau(kedr.GOST_Tline + 1.24f);
            }
        } else {
            pos3 = 0;
        }
        len = Getparam.strlen(base2, pos3);
        if (len > 0) {
            TextFont.dimentext(base2, pos3, ptc);
        } else {
            ptc.x = 0.0;
        }
        double dopuskWidth = ptc.x + Gost.regau(1.2400000095367432) * 2.0;
        double width2 = (dopuskWidth < size2 ? size2 : dopuskWidth) + width1;
        Getparam.strcat(newText, base1);
        base1[0] = 0;
        if (base != null) {
            Getparam.strcpy(base1, base);
        } else if (pos2 >= 0) {
            Getparam.strcpy(base1, oldText, pos2);
        }
        len = Getparam.strlen(base1);
        double width3;
        if (len > 0) {
            TextFont.dimentext(base1, ptc);
            for (int k = 0; k < len; k++) {
                if (base1[k] == ',') {
                    ptc.x += Gost.regau(1.2400000095367432) * 2.0;
                }
            }
            width3 = ptc.x + Gost.regau(1.2400000095367432) * 2.0 + width2;
            Getparam.strcat(newText, plas2);
            Getparam.strcat(newText, base1);
        } else {
            width3 = width2;
            width2 = 0.0;
        }
        if (dopt.tower()) {
            double_ sep1Holder = new double_(width1);
            double_ sep2Holder = new double_(width2);
            double_ widthHolder = new double_(width3);
            setsizedop(dopt, newText, size1, size2, sep1Holder, sep2Holder, widthHolder);
            width1 = sep1Holder.a;
            width2 = sep2Holder.a;
            width3 = widthHolder.a;
        }
        len = Getparam.strlen(newText);
        if (len <= 255) {
            int ll = Pak.eco(newText, utxt, 780) + 98;
            if (ll <= 2044) {
                dopstru dopst = new dopstru(Getparam.littleEndian(ByteBuffer.allocate(ll)), 0);
                dopstru.memcpy(dopst, dopt, 98);
                dopst.len(ll);
                dopst.ltxt((char) len);
                dopst.utxt(utxt);
                dopst.sep1((float) width1);
                dopst.sep2((float) width2);
                dopst.hacs((float) tabHeight);
                dopst.rec(1).x((float) (dopst.rec(0).x() + width3));
                Setelem.delelem(qio.ltr, pro, dopLink, qio.bapp);
                long idxLink = Setelem.setelem(qio.ltr, pro, dopst, qio.bapp);
                dopst.b = null;
                dopt.b = null;
                return idxLink;
            }
        }
        ComDgn.comdgn("%\u0430\u044f \u0434\u043b\u0438\u043d\u0430 \u0442\u0435\u043a\u0441\u0442\u0430!");
        dopt.b = null;
        return 0;
    }

    static long setsigndop(HWND hwnd, prostru pro, long dopLink) {
        char[] textBuffer = new char[255];
        byte[] newSigns = new byte[4];
        qio.codired = 33;
        int link = qio.ired(qio.ltr, dopLink, qio.bapp);
        if (qio.ie != 0) {
            return 0;
        }
        dopstru dopStructure = new dopstru(qio.bapp.b, link);
        if (dopStructure.typ() != 6) {
            return 0;
        }
        int newParam = getsignbut(hwnd);
        int signsCount = 0;
        for (int i = 0; i < 3; i++) {
            byte currentSign = dopStructure.dsign(i);
            if (currentSign != 0) {
                newSigns[signsCount++] = currentSign;
            }
        }
        dopStructure.mds(signsCount);
        if (qio.isISO()) {
            dopStructure.tower(signsCount > 1);
        }
        for (int j = 0; j < 3; j++){
            dopStructure.dsign(j, newSigns[j]);
        }
        setsignbut(hwnd, newParam + 1, dopStructure.mds());
        int k0 = 0;
        if (dopStructure.mds() != 0) {
            textBuffer[k0++] = '@';
            textBuffer[k0++] = '1';
        }
        int cord = Pak.cordon('1');
        for (int j = 0; j < dopStructure.mds(); j++) {
            if (newSigns[j] == 14) {
                textBuffer[k0++] = Pak.uchar((char) 139, cord);
                textBuffer[k0++] = Pak.uchar((char) 141, cord);
                textBuffer[k0++] = Pak.uchar((char) 139, cord);
            } else {
                textBuffer[k0++] = Pak.uchar(graf.codsdop[newSigns[j]], cord);
            }
        }
        if (dopStructure.mds() != 0) {
            textBuffer[k0++] = '@';
        }
        textBuffer[k0] = 0;
        return settextdop(pro, dopLink, textBuffer, null, null);
    }

    static void setdopfild(HWND hwnd, dopstru dopPtr, int component) {
        char[] charArray = new char[780];
        HWND hita;
        hita = ContextMenu.GetDlgItem(hwnd, R.id.IDC_DSign);
        int currentSignIndex;
        if (dopPtr.mds() != 0) {
            currentSignIndex = dopPtr.dsign(component);
            currentSignIndex = Getparam.getindx(qio.isISO() ? graf.idsignISO : graf.idsign, currentSignIndex);
        } else {
            currentSignIndex = 0;
        }
        graf.SendMessage(hita, kedr.CB_SETCURSEL, graf.MAKEWPARAM(currentSignIndex, 0), null);
        Pak.dco(charArray, 780, dopPtr.utxt(), dopPtr.len() - 98);
        int paramEnd = dopPtr.ltxt();
        charArray[paramEnd] = 0;
        int dopstart = Getparam.strchr(charArray, '\u0018');
        int basestart = -1;
        if (dopstart >= 0) {
            charArray[dopstart] = 0;
            dopstart++;
            basestart = Getparam.strchr(charArray, dopstart, '\u001a');
            if (basestart >= 0) {
                charArray[basestart] = 0;
                basestart++;
            }
        }
        if (dopstart >= 0) {
            HWND hwndDopusk = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Dopusk);
            graf.SetWindowText(hwndDopusk, charArray, dopstart);
        }
        if (basestart >= 0) {
            HWND hwndBase = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Base);
            graf.SetWindowText(hwndBase, charArray, basestart);
        }
        int currentHitxt = dopPtr.hitxt();
        boolean currentTypf = dopPtr.typf();
        boolean currentItal = dopPtr.ital();
        setparamtxt(hwnd, currentHitxt, currentTypf, currentItal);
    }

    static void setdopaux(HWND hwnd, dopstru dopPtr, int component) {
        char[] buff = new char[780];
        int index;
        if (dopPtr.mds() != 0) {
            index = dopPtr.auxi(component);
        } else {
            index = 0;
        }
        HWND hwndAux = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Auxillary);
        graf.SendMessage(hwndAux, kedr.CB_SETCURSEL, graf.MAKEWPARAM(index, 0), null);
        if (index != 0) {
            index = Getparam.getindx(graf.idsignISO, dopPtr.auxsign(component));
        }
        HWND hwndAuxSign = ContextMenu.GetDlgItem(hwnd, R.id.IDC_AuxSign);
        graf.SendMessage(hwndAuxSign, kedr.CB_SETCURSEL, graf.MAKEWPARAM(index, 0), null);
        if (index != 0) {
            buff[0] = Pak.uchar((char) dopPtr.auxbase(component), Pak.cordon('\u0000'));
        } else {
            buff[0] = 0;
        }
        buff[1] = 0;
        HWND hwndAuxBase = ContextMenu.GetDlgItem(hwnd, R.id.IDC_AuxBase);
        graf.SetWindowText(hwndAuxBase, buff);
    }




     //адрес редактируемого приложения с текстом
     //копия исходного приложения для восстановления при отмене

     //запомненная высота шрифта
     //запомненный тип шрифта
     //запомненный наклон шрифта


    private static int leavedop() {
        Outproec.NoUpdateWndProc = false;
        qio.LeaveCriticalSection(qio.CritEvent);
        return 0;
    }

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
                // The critical section entered here is left before initialisation returns 1; each
                // command enters it again and leaves it before returning.
                qio.EnterCriticalSection(qio.CritEvent);
                wnd = Setelem.getwprepro(Outproec.curpro);
                if (wnd != null) {
                    dop = dopstru.dopstru_(getstartapp(wnd, pptr));
                    if (dop != null && dop.typ() == 6) {

                        // Snapshot of the whole original appendix (dop.len() bytes), so that
                        // Cancel can delete the edited one and put this copy back.
                        stxr = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(dop.len())), 0); //запоминание исходного приложения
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
                        qio.LeaveCriticalSection(qio.CritEvent);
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
                                return leavedop();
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
                                return leavedop();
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
                                return leavedop();
                            }
                            case R.id.IDC_AuxSign:
                                i = lparam.LOWORD;
                                dop.auxsign(getsignbut(hwnd), graf.idsignISO[i]);
                                return leavedop();
                            case R.id.IDC_Auxillary:
                                dop.auxi(getsignbut(hwnd), (byte) lparam.LOWORD);
                                return leavedop();
                            case R.id.IDC_DSign:
                                i = lparam.LOWORD;
                                dop.dsign(getsignbut(hwnd), qio.isISO() ? graf.idsignISO[i] : graf.idsign[i]);
                                atxr = setsigndop(hwnd, pptr[0], atxr);
                                if (atxr == 0) {
                                    break;
                                }
                                return leavedop();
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
                                return leavedop();
                            case R.id.IDC_Tower:
                                dop.tower(graf.SendMessage(lparam.hwnd, kedr.BM_GETCHECK, null, null));
                                return leavedop();
                            case R.id.IDC_HRnt:
                                dop.hitxt(lparam.LOWORD);
                                return leavedop();
                            // The font is remembered in the class fields hitxt, typf and ital.
                            case R.id.IDC_Fonts: //запомнить текущий шрифт
                                hitxt = dop.hitxt();
                                typf = dop.typf();
                                ital = dop.ital();
                                return leavedop();
                            case R.id.IDC_FontAi:
                                dop.typf(false);
                                dop.ital(true);
                                return leavedop();
                            case R.id.IDC_FontAn:
                                dop.typf(false);
                                dop.ital(false);
                                return leavedop();
                            case R.id.IDC_FontBi:
                                dop.typf(true);
                                dop.ital(true);
                                return leavedop();
                            case R.id.IDC_FontBn:
                                dop.typf(true);
                                dop.ital(false);
                                return leavedop();
                            default:
                                return leavedop();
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
        shenew = new shestru(Getparam.littleEndian(ByteBuffer.allocate(La + 38)), 0L);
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
        return new shestru(bapp.b, ired);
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
            shestru sheshi = new shestru(Getparam.littleEndian(ByteBuffer.allocate(shesh.len())), 0L);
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



    /**
     * Address of the edited symbol; Cancel, Delete and the extent recalculation use it and may
     * replace it.
     */

    

    /**
     * Snapshot of the symbol taken at init, restored on Cancel and dropped when the dialog closes.
     */

    
    /**
     * Order matters: the init loop fills these fields by index and converts "/n" only in the
     * first.
     */

    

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
                                            if (qio.ie != 0) {
                                                Outproec.NoUpdateWndProc = false;
                                                qio.LeaveCriticalSection(qio.CritEvent);
                                                return 1;
                                            }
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
                                                    char c = tag[k];
                                                    if (c == '\r') text[n++] = '/';
                                                    else if (c == '\n') {
                                                        if (k == 0 || tag[k - 1] != '\r') text[n++] = '/';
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
                                            return leavedop();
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
                    stxr = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(psh.len())), 0);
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
                        graf.SendMessage(brt, kedr.CB_SETCURSEL, graf.MAKEWPARAM(i, 0), null);
                    HWND brtIrreg = ContextMenu.GetDlgItem(hwnd, R.id.IDC_Irreg);
                    for (int i = 0; i < 8; i++) if (psh.irreg() == irregi[i])
                        graf.SendMessage(brtIrreg, kedr.CB_SETCURSEL, graf.MAKEWPARAM(i, 0), null);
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



    

    


    /**
     * Dialog procedure for a section element (typ 4) of the current drawing. Every path that
     * enters CritEvent saves NoUpdateWndProc first and restores it before leaving. Returns 1 for
     * the two handled messages and 0 for all others.
     */
    static int MSection(HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        boolean MESSdone;
        int bytes = 0;
        char[] lab = new char[780];
        prostru[] pro = new prostru[1];
        int[] IDs = {R.id.IDC_PosL, R.id.IDC_PosR};
        secstru sec;
        KOORD[] gab = new KOORD[2];
        Analitic.KOORD_(gab);
        KOORD[] gabsec1 = new KOORD[2];
        Analitic.KOORD_(gabsec1);
        wndproec wndpro;
        switch (message) {
            case 1: // dialog initialisation
                setsizemaster(hwnd, 0);
                // Saved here and restored on every exit, so the caller's setting survives the
                // dialog.
                MESSdone = Outproec.NoUpdateWndProc;
                Outproec.NoUpdateWndProc = true;
                qio.EnterCriticalSection(qio.CritEvent);
                wndpro = Setelem.getwprepro(Outproec.curpro);
                if (wndpro != null &&
                        (sec = secstru.secstru_(getstartapp(wndpro, pro))) != null &&
                        sec.typ() == 4) {
                    getgabsec(gab, sec);
                    bytes = sec.len();
                    // keep a copy of the section so that Cancel can restore it
                    stxr = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(bytes)), 0);
                    Getparam.memcpy(stxr.b, sec.b, sec.m, bytes);
                    graf.CheckDlgButton(hwnd, IDs[sec.pos() ? 1 : 0], true);
                    setparamtxt(hwnd, sec.hitxt(), sec.typf(), sec.ital());
                    if (sec.cons())
                        graf.CheckDlgButton(hwnd, R.id.IDC_Construction, true);
                    if (sec.noshw())
                        graf.CheckDlgButton(hwnd, R.id.IDC_NoShow, true);
                    if (sec.snap())
                        graf.CheckDlgButton(hwnd, R.id.IDC_Snap, true);
                    Sendstat.hitslip(1);

                    Pak.dco(lab, lab.length, sec.label(), 4);
                    Braromex.lockchangedialog = true;
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Label), lab);

                    // Set only when initialisation succeeds. Each closing path clears it again.
                    hwndMSection = hwnd;
                    Outproec.NoUpdateWndProc = MESSdone;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    graf.InvalidateRect(wndpro.hwnd, null, true);
                    ToApplet.invalidgab(wndpro, gab);
                    return 1;
                }
                // There is no section under the current element, so release the lock and close
                // with result 0.
                Outproec.NoUpdateWndProc = MESSdone;
                qio.LeaveCriticalSection(qio.CritEvent);
                Braromex.EndDialog(hwnd, 0L);
                return 1;

            case 3: // dialog control command
                MESSdone = Outproec.NoUpdateWndProc;
                Outproec.NoUpdateWndProc = true;
                qio.EnterCriticalSection(qio.CritEvent);
                wndpro = Setelem.getwprepro(Outproec.curpro);
                if (wndpro != null &&
                        (sec = secstru.secstru_(getstartapp(wndpro, pro))) != null &&
                        sec.typ() == 4) {
                    // gab holds the bounds from before the change. The tail combines it with the
                    // new bounds in gabsec1 before invalidating.
                    getgabsec(gab, sec);
                    switch (graf.LOWORD(wParam)) {
                        case R.id.IDC_Delet:
                            Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
                            // There is no break. Deleting falls through to the IDOK path, which
                            // drops the saved copy, resets hitslip and closes the dialog.
                            graf.amarkapp = 0L;
                        case R.id.IDOK:
                            stxr.b = null;
                            stxr = null;
                            Sendstat.hitslip(0);
                            Outproec.NoUpdateWndProc = MESSdone;
                            qio.LeaveCriticalSection(qio.CritEvent);
                            hwndMSection = null;
                            ToApplet.invalidgab(wndpro, gab);
                            Braromex.EndDialog(hwnd, 0L);
                            return 1;

                        case R.id.IDCANCEL:
                            // Cancel swaps the edited element for the copy saved at
                            // initialisation. setelem returns the new address, so atxr and
                            // amarkapp are reassigned before the reread.
                            Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
                            graf.amarkapp = atxr = Setelem.setelem(qio.ltr, pro[0], stxr, qio.bapp);
                            stxr.b = null;
                            stxr = null;
                            qio.codired = 44;
                            bytes = qio.ired(qio.ltr, atxr, qio.bapp);
                            // On a read error this returns without closing the dialog or
                            // redrawing.
                            if (qio.ie != 0) {
                                Outproec.NoUpdateWndProc = MESSdone;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            sec = new secstru(qio.bapp.b, bytes);

                            hwndMSection = null;
                            getgabsec(gabsec1, sec);
                            Analitic.calcgab(gab, gabsec1);
                            Sendstat.hitslip(0);
                            Braromex.EndDialog(hwnd, 1L);
                            // Falls to the common tail, which recomputes coordinates from the
                            // restored section and repaints.
                            break;

                        case R.id.IDC_PosR:
                        case R.id.IDC_PosL:
                            if (wParam.LOWORD == R.id.IDC_PosR)
                                sec.pos(true);
                            else
                                sec.pos(false);
                            enablecheck(hwnd, IDs, 2, graf.LOWORD(wParam));
                            break;

                        case R.id.IDC_DelLast:
                            // A section keeps at least one node. With a single node the request is
                            // ignored and nothing is redrawn.
                            if (sec.node() == 1) {
                                Outproec.NoUpdateWndProc = MESSdone;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            } else {
                                bytes = sec.len();
                                // The shortened section is built in a fresh buffer and stored as a
                                // new element. sec is then re-read from the new address.
                                secstru sec0 = new secstru(Getparam.littleEndian(ByteBuffer.allocate(bytes)), 0);
                                Getparam.memcpy(sec0.b, sec.b, sec.m, bytes);
                                // drop the last node (8 bytes)
                                sec0.node(sec0.node() - 1);
                                sec0.len(sec0.len() - 8);
                                Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
                                graf.amarkapp = atxr = Setelem.setelem(qio.ltr, pro[0], sec0, qio.bapp);
                                sec0.b = null;
                                qio.codired = 43;
                                bytes = qio.ired(qio.ltr, atxr, qio.bapp);
                                // Unlike Cancel, a read failure here also closes the dialog.
                                if (qio.ie != 0) {
                                    Outproec.NoUpdateWndProc = MESSdone;
                                    qio.LeaveCriticalSection(qio.CritEvent);
                                    Braromex.EndDialog(hwnd, 0L);
                                    return 1;
                                }
                                sec = new secstru(qio.bapp.b, bytes);
                            }
                            break;

                        case R.id.IDC_HRnt:
                            sec.hitxt(lParam.LOWORD);
                            break;

                        case R.id.IDC_FontAi:
                            sec.ital(true);
                            sec.typf(false);
                            break;

                        case R.id.IDC_FontAn:
                            sec.ital(false);
                            sec.typf(false);
                            break;

                        case R.id.IDC_FontBi:
                            sec.ital(true);
                            sec.typf(true);
                            break;

                        case R.id.IDC_FontBn:
                            sec.ital(false);
                            sec.typf(true);
                            break;

                        case R.id.IDC_Fonts:
                            // Only copies the current text settings into the static fields. The
                            // section itself is unchanged.
                            hitxt = sec.hitxt();
                            typf = sec.typf();
                            ital = sec.ital();
                            break;

                        case R.id.IDC_Construction:
                            sec.cons(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
                            break;

                        case R.id.IDC_NoShow:
                            sec.noshw(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
                            break;

                        case R.id.IDC_Snap:
                            sec.snap(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
                            break;

                        case R.id.IDC_Label:
                            lab[0] = '\0';
                            graf.GetWindowText(lParam.hwnd, lab, lab.length);
                            Getparam.delbel(Getparam.strlen(lab), lab);
                            // The label is encoded into four ints, the same width that Pak.dco
                            // decodes at initialisation.
                            int[] labi = new int[4];
                            Pak.eco(lab, labi, 2);
                            sec.label(labi);
                            break;
                    }
                    // Common tail for every control that did not return: recompute the section
                    // coordinates, then repaint the area given by gab after calcgab.
                    Draftrnt.setkordsec(sec);
                    getgabsec(gabsec1, sec);
                    Analitic.calcgab(gab, gabsec1);
                    Outproec.NoUpdateWndProc = MESSdone;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    ToApplet.invalidgab(wndpro, gab);
                    return 1;
                }
                Outproec.NoUpdateWndProc = MESSdone;
                qio.LeaveCriticalSection(qio.CritEvent);
                Braromex.EndDialog(hwnd, 0L);
                return 1;

        }
        return 0;
    }

    /**
     * Replaces text element txi with a copy holding txt. Returns the re-read element, or null if
     * txt is null, the encoded text is too large, or a store call sets qio.ie.
     */
    public static txistru settxi(prostru pro, txistru txi, char[] txt, int ltxt) {
        txistru txir;
        int offt, bytes;
        if (txt == null) {
            return null;
        }
        // Absolute address of txi in the application buffer, kept in atxr for delelem.
        atxr = qio.bapp.a + txi.m;
        int[] utxt = new int[ltxt];
        // encoded text follows a 66-byte header
        bytes = Pak.eco(txt, utxt, ltxt) + 66;
        // The limit applies to the whole element. For example, 1980 encoded bytes give 2046 and
        // are refused with a message, while 1978 give 2044 and pass.
        if (bytes > 2044) {
            ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR653));
            return null;
        }
        txir = new txistru(Getparam.littleEndian(ByteBuffer.allocate(bytes)), 0);
        Getparam.memcpy(txir, txi, 66);
        txir.len(bytes);
        txir.utxt(utxt);
        // ltxt is the character count of txt, not the encoded size held in len.
        txir.ltxt(Getparam.strlen(txt));
        Setelem.delelem(qio.ltr, pro, atxr, qio.bapp);
        if (qio.ie != 0) {
            return null;
        }
        // setelem stores the element at a new address, so atxr is reassigned before the reread.
        atxr = Setelem.setelem(qio.ltr, pro, txir, qio.bapp);
        if (qio.ie != 0) {
            return null;
        }
        qio.codired = 45;
        // The result views qio.bapp.b at the returned offset.
        offt = qio.ired(qio.ltr, atxr, qio.bapp);
        return new txistru(qio.bapp.b, offt);

    }

    /**
     * Narrows the horizontal gap around txi.x using the first LPRO points. Points left of txi.x
     * raise the left bound gabtxi[0].x, and points at or right of it lower the right bound
     * gabtxi[1].x. Example: txi.x = 5 with points 1, 3, 8, 10 gives bounds 3 and 8.
     */
    static void meshtxix(KOORD txi, KOORD[] gabtxi, int LPRO, KOORP[] pro) {
        for (int l = 0; l < LPRO; l++) {
            if (txi.x > pro[l].x) {
                gabtxi[0].x = Math.max(gabtxi[0].x, pro[l].x);
            } else {
                gabtxi[1].x = Math.min(gabtxi[1].x, pro[l].x);
            }
        }
    }

    /**
     * Same as meshtxix for y, with gabtxi[0].y below txi.y and gabtxi[1].y at or above it.
     */
    static void meshtxiy(KOORD txi, KOORD[] gabtxi, int LPRO, KOORD[] pro) {
        for (int l = 0; l < LPRO; l++) {
            if (txi.y > pro[l].y) {
                gabtxi[0].y = Math.max(gabtxi[0].y, pro[l].y);
            } else {
                gabtxi[1].y = Math.min(gabtxi[1].y, pro[l].y);
            }
        }
    }

    /**
     * When txi has thrust set, stretches the text box to the gap between the nearest lines around
     * the anchor along one axis and centres it along the other. Returns true only when txi was
     * changed.
     */
    static boolean thrustxi(prostru pro, txistru txi,
                            KOORD pt) {
        KOORD txir = new KOORD();
        linstru lin = null;
        // vertical segment through the anchor point across the whole drawing
        KOORD[] vert = new KOORD[2];
        Analitic.KOORD_(vert);
        KOORD[] hpro = new KOORD[4];
        Analitic.KOORD_(hpro);
        KOORP[] phpro = new KOORP[4];
        Ekran.KOORP_(phpro);
        KOORD[] gabtxi = new KOORD[2];
        Analitic.KOORD_(gabtxi);
        // These extreme start values mark a side where no line has been found yet.
        gabtxi[0].x = -Double.MAX_VALUE;
        gabtxi[0].y = -Double.MAX_VALUE;
        gabtxi[1].x = Double.MAX_VALUE;
        gabtxi[1].y = Double.MAX_VALUE;
        KOORD[] hv;
        KOORP[] hp;
        if (txi.thrust() != false) {
            // fit the text box between the nearest lines around the anchor point
            if (pt != null) {
                txir.x = pt.x;
                txir.y = pt.y;
            } else {
                // Without pt, the anchor takes x from corner 0 and y from corner 1 of the G box.
                txir.x = txi.xyG(0).x();
                txir.y = txi.xyG(1).y();
            }
            vert[0].x = vert[1].x = txir.x;
            // The segment runs 1 past the drawing bounds in y, so it reaches lines lying on the
            // border.
            vert[0].y = pro.gab(0).y() - 1.0;
            vert[1].y = pro.gab(1).y() + 1.0;
            while ((lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null) {
                // Skips ekrn elements, subo 2, outbox elements and typl 0.
                if (!lin.ekrn()) {
                    if (lin.subo() != 2 && lin.outbox() == false) {
                        if (lin.typl() != 0) {
                            switch (lin.typg()) {
                                case 1:
                                    meshtxiy(txir, gabtxi, Analitic.linlin(vert, lin.xy(), hpro), hpro);
                                    meshtxix(txir, gabtxi, Analitic.horlin(txir, lin.xy(), phpro), phpro);
                                    break;

                                case 2:
                                    cirstru cir = cirstru.cirstru_(lin);
                                    meshtxiy(txir, gabtxi, Analitic.lincir(vert, cir.xy(), hpro), hpro);
                                    meshtxix(txir, gabtxi, Analitic.horcir(txir, cir.xy(), phpro), phpro);
                                    break;

                                case 3:
                                case 4:
                                    dugstru dug = dugstru.dugstru_(lin);
                                    meshtxiy(txir, gabtxi, Analitic.lindug(vert, dug.xy(), dug.typg(), hpro), hpro);
                                    meshtxix(txir, gabtxi, Analitic.hordug(txir, dug.xy(), dug.typg(), phpro), phpro);
                                    break;

                                case 5:
                                    polstru poll = polstru.polstru_(lin);
                                    hv = Analitic.linpol(vert, poll.t(), poll.np());
                                    if (hv != null) {
                                        meshtxiy(txir, gabtxi, hv.length, hv);
                                        Analitic.KOORDfree(hv);
                                    }
                                    hp = Analitic.horpol(txir, poll.t(), poll.np());
                                    if (hp != null) {
                                        meshtxix(txir, gabtxi, hp.length, hp);
                                        Analitic.KOORPfree(hp);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            // The box fits only if a line bounds the anchor on all four sides.
            if (gabtxi[0].x != -Double.MAX_VALUE && gabtxi[0].y != -Double.MAX_VALUE &&
                    gabtxi[1].x != Double.MAX_VALUE && gabtxi[1].y != Double.MAX_VALUE) {
                // With corn 0 the box is stretched in x, otherwise in y.
                if (txi.corn() == 0.) {
                    double lcx = gabtxi[1].x - gabtxi[0].x;
                    double Dox = txi.xyR(1).x() - txi.xyG(1).x();
                    // The gap must exceed twice the left inset plus the right inset. Example:
                    // bounds 10 and 50 (lcx 40) with insets 2 and 2 need more than 6, giving R
                    // from 10 to 50 and G from 12 to 48.
                    if (Analitic.dcmp(lcx, Analitic.fabs(txi.xyR(0).x() - txi.xyG(0).x()) * 2.0 + Dox) > 0) {
                        txi.autox(true);
                        txi.autoy(false);
                        txi.xyR(0).x((float) gabtxi[0].x);
                        txi.xyG(0).x((float) (gabtxi[0].x + Dox));
                        txi.xyR(1).x(txi.xyR(0).x() + (float)lcx);
                        txi.xyG(1).x(txi.xyR(1).x() - (float)Dox);
                        txistru txr = TextFont.stirupbox(pro, txi);
                        // Dox and lcx are reused for the y inset and the half height of the box
                        // returned by stirupbox. That box is centred between the y bounds.
                        Dox = Analitic.fabs(txr.xyR(1).y() - txr.xyG(1).y());
                        lcx = Analitic.fabs(txr.xyR(1).y() - txr.xyR(0).y()) / 2.0;
                        txir.y = (gabtxi[0].y + gabtxi[1].y) / 2.0;
                        txr.xyR(0).y((float) (txir.y - lcx));
                        txr.xyG(0).y(txr.xyR(0).y() + (float)Dox);
                        txr.xyR(1).y((float) (txir.y + lcx));
                        txr.xyG(1).y(txr.xyR(1).y() - (float)Dox);
                        return true;
                    }
                } else {
                    // Same as the x case with the axes swapped.
                    double lcy = gabtxi[1].y - gabtxi[0].y;
                    double Doy = txi.xyR(1).y() - txi.xyG(1).y();
                    if (Analitic.dcmp(lcy, Analitic.fabs(txi.xyR(0).y() - txi.xyG(0).y()) * 2.0 + Doy) > 0) {
                        txi.autox(false);
                        txi.autoy(true);
                        txi.xyR(0).y((float) gabtxi[0].y);
                        txi.xyG(0).y((float) (gabtxi[0].y + Doy));
                        txi.xyR(1).y(txi.xyR(0).y() + (float)lcy);
                        txi.xyG(1).y(txi.xyR(1).y() - (float)Doy);
                        txistru txr = TextFont.stirupbox(pro, txi);
                        Doy = Analitic.fabs(txr.xyR(1).x() - txr.xyG(1).x());
                        lcy = Analitic.fabs(txr.xyR(1).x() - txr.xyR(0).x()) / 2.0;
                        txir.x = (gabtxi[0].x + gabtxi[1].x) / 2.0;
                        txr.xyR(0).x((float) (txir.x - lcy));
                        txr.xyG(0).x(txr.xyR(0).x() + (float)Doy);
                        txr.xyR(1).x((float) (txir.x + lcy));
                        txr.xyG(1).x(txr.xyR(1).x() - (float)Doy);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the width and height of the R box where auto is set, otherwise the MSTR654 string.
     */
    static void setinfotxi(HWND hwnd, txistru txi) {
        float lcx, lcy;
        char[] pb = new char[2 * 32];
        if (txi.autox() == false) {
            Getparam.strcpy(pb, R.string.MSTR654);
        } else {
            lcx = txi.xyR(1).x() - txi.xyR(0).x();
            Getparam.strfloat(pb, lcx);
        }
        Braromex.lockchangedialog = true;
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Cx), pb);
        if (txi.autoy() == false) {
            Getparam.strcpy(pb, R.string.MSTR654);
        } else {
            lcy = txi.xyR(1).y() - txi.xyR(0).y();
            Getparam.strfloat(pb, lcy);
        }
        Braromex.lockchangedialog = true;
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Cy), pb);
    }



	  



	  



	  /*******************Оконная процедура для задания надписи**/
static int MInscript(HWND hwnd,int iMsg,WPARAM wParam, LPARAM bf )
	{char []bufk=new char[780];
	 KOORD []gab =new KOORD[2];Analitic.KOORD_(gab);
	 KOORD []gab2 =new KOORD[2];Analitic.KOORD_(gab2);
	prostru []pro=new prostru[1];
int []align=new int[]{ R.id.IDC_AligL,R.id.IDC_AligC,R.id.IDC_AligR,R.id.IDC_AligVL,R.id.IDC_AligVC,R.id.IDC_AligVR
,R.id.IDC_LedgeS,R.id.IDC_LedgeT,R.id.IDC_BedgeS,R.id.IDC_BedgeT,R.id.IDC_TedgeS,R.id.IDC_TedgeT
,R.id.IDC_RedgeS,R.id.IDC_RedgeT};
int thrusted=0;

	 if(iMsg!=1)
		{
	//изменение значений диалоговой панели
	if(iMsg!=3) return 0;
	int wmId=graf.LOWORD(wParam);
	if(wmId==R.id.IDC_SymTab)
			return 1;

	 Outproec.NoUpdateWndProc=true; qio.EnterCriticalSection(qio.CritEvent);
				wndproec wnd=Setelem.getwprepro(Outproec.curpro);
	 if(wnd!=null) {
			   txistru txi=txistru.txistru_(getstartapp(wnd,pro));
	 			if(txi==null) {Outproec.NoUpdateWndProc=false;qio.LeaveCriticalSection(qio.CritEvent);return 1;}
	 if(txi.typ()==3) {
  Analitic.getgabtxi(gab,txi);
	int cancelapp=0;
			switch(wmId)
				{
			  case R.id.IDCANCEL:
		  {
// Cancel swaps the edited element for the copy saved at init, which gives it a new address atxr.
Setelem.delelem(qio.ltr,pro[0],atxr,qio.bapp);
atxr=Setelem.setelem(qio.ltr,pro[0],stxr,qio.bapp);
stxr.b=null;
stxr=null;
					 qio.codired=46;
			 int d=qio.ired(qio.ltr,atxr,qio.bapp);
		  // If the re-read fails, the lock is released and the dialog closes.
		  if(qio.ie!=0) {
			   Outproec.NoUpdateWndProc=false;qio.LeaveCriticalSection(qio.CritEvent);
		Braromex.EndDialog(hwnd,0L);
		return 1;}
					txi=new txistru(qio.bapp.b,d);
							Sendstat.hitslip(0);
			cancelapp=1;break	;
			}
			  case R.id.IDC_AligL:
			  case R.id.IDC_AligC:
			  case R.id.IDC_AligR:
			  case R.id.IDC_AligVL:
			  case R.id.IDC_AligVC:
			  case R.id.IDC_AligVR:
		  { int alig=0;
	 switch(wmId)
		{ case R.id.IDC_AligL: txi.alig(0);txi.corn(0.0);alig=0;break;
		  case R.id.IDC_AligC: txi.alig(1);txi.corn(0.0);alig=1;break;
		  case R.id.IDC_AligR: txi.alig(2);txi.corn(0.0);alig=2;break;
		  // Vertical alignments rotate by -pi/2. Their alig values 3..5 match align[3..5].
		  case R.id.IDC_AligVL: txi.alig(0);txi.corn(-kedr.pi_2);alig=3;break;
		  case R.id.IDC_AligVC: txi.alig(1);txi.corn(-kedr.pi_2);alig=4;break;
		  case R.id.IDC_AligVR: txi.alig(2);txi.corn(-kedr.pi_2);alig=5;break;
		  default: break;
		}
	 // only the chosen alignment button stays checked
	 for(int i=0;i<6;i++)
		  graf.CheckDlgButton(hwnd,align[i],alig==i);
	 break;
		  }
			  case R.id.IDC_BedgeS:
			  case R.id.IDC_BedgeT:
			  case R.id.IDC_LedgeS:
			  case R.id.IDC_LedgeT:
			  case R.id.IDC_RedgeS:
			  case R.id.IDC_RedgeT:
			  case R.id.IDC_TedgeS:
			  case R.id.IDC_TedgeT:
		  { boolean checked=graf.SendMessage(bf.hwnd,kedr.BM_GETCHECK,null,null);
			boolean newcheck=!checked;
	 switch(wmId)
		{ case R.id.IDC_BedgeS:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_BedgeT,false);txi.Bedge(1);}
			else txi.Bedge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_BedgeS,newcheck);
			break;
		  case R.id.IDC_BedgeT:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_BedgeS,false);txi.Bedge(2);}
			else txi.Bedge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_BedgeT,newcheck);
			break;
		  case R.id.IDC_LedgeS:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_LedgeT,false);txi.Ledge(1);}
			else txi.Ledge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_LedgeS,newcheck);
			break;
		  case R.id.IDC_LedgeT:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_LedgeS,false);txi.Ledge(2);}
			else txi.Ledge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_LedgeT,newcheck);
			break;
		  case R.id.IDC_RedgeS:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_RedgeT,false);txi.Redge(1);}
			else txi.Redge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_RedgeS,newcheck);
			break;
		  case R.id.IDC_RedgeT:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_RedgeS,false);txi.Redge(2);}
			else txi.Redge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_RedgeT,newcheck);
			break;
		  case R.id.IDC_TedgeS:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_TedgeT,false);txi.Tedge(1);}
			else txi.Tedge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_TedgeS,newcheck);
			break;
		  case R.id.IDC_TedgeT:
			if(!checked) {graf.CheckDlgButton(hwnd,R.id.IDC_TedgeS,false);txi.Tedge(2);}
			else txi.Tedge(0);
			graf.CheckDlgButton(hwnd,R.id.IDC_TedgeT,newcheck);
			break;
		  default:
			break;
		}
	 break;
		  }
				 case R.id.IDC_Cx:
{
graf.GetWindowText(bf.hwnd,bufk,780);
double h=Getparam.getfloat(bufk);
	if(h>0.0) {
 double d=txi.xyR(1).x()-txi.xyG(1).x();
// The width is accepted only above twice the left gap plus the right gap d. With a left gap of 2
// and d=3, h=7 is refused and 7.5 gives xyR(1)=xyR(0)+7.5 and xyG(1)=xyR(1)-3.
if(Analitic.dcmp(h,Analitic.fabs(txi.xyR(0).x()-txi.xyG(0).x())*2.0+d)<=0) {
 graf.SetWindowText(bf.hwnd,R.string.MSTR654);
 txi.autox(false);}
else { txi.autox(true);
 txi.xyR(1).x(txi.xyR(0).x()+(float)h);
 txi.xyG(1).x(txi.xyR(1).x()-(float)d);
 }
}   else graf.SetWindowText(bf.hwnd,R.string.MSTR654);
 break;
}

case R.id.IDC_Cy:

{graf.GetWindowText(bf.hwnd,bufk,780);
	double h=Getparam.getfloat(bufk);
 if(h>0.0) {
 double d=Analitic.fabs(txi.xyR(1).y()-txi.xyG(1).y());
// The height must be at least the top gap plus d plus the font height for hitxt(). The comparison
// is strict, so an equal value is accepted.
if(Analitic.dcmp(h,Analitic.fabs(txi.xyR(0).y()-txi.xyG(0).y())+d
	+TextFont.hfontser[txi.hitxt()])<0) {
 graf.SetWindowText(bf.hwnd,R.string.MSTR654);
 txi.autoy(false);}
else { txi.autoy(true);
	 txi.xyR(1).y(txi.xyR(0).y()+(float)h);
	 txi.xyG(1).y(txi.xyR(1).y()-(float)d);
}
}       else graf.SetWindowText(bf.hwnd,R.string.MSTR654);
 break;
}
				 case R.id.IDC_FontAi:
	txi.typf(false);txi.ital(true);break;
				 case R.id.IDC_FontAn:
	txi.typf(false);txi.ital(false);break;
				 case R.id.IDC_FontBi:
	txi.typf(true);txi.ital(true);break;
				 case R.id.IDC_FontBn:
	txi.typf(true);txi.ital(false);break;
				 case R.id.IDC_Fonts:
	hitxt=txi.hitxt();typf=txi.typf();ital=txi.ital();break;
				 case R.id.IDC_HRnt:
	txi.hitxt(bf.LOWORD);break;
				 case R.id.IDC_ListVar:
	sendvarinclip(bf.LOWORD);
	// This path returns without a redraw.
	Outproec.NoUpdateWndProc=false;qio.LeaveCriticalSection(qio.CritEvent);
	return 0;
				 case R.id.IDC_Thrust:
	txi.thrust(graf.SendMessage(bf.hwnd,kedr.BM_GETCHECK,null,null));
	if(thrustxi(pro[0],txi,null)) {
		setinfotxi(hwnd,txi);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cx),false);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cy),false);
		thrusted=1;
		break;
	}
	// Thrust could not be applied, so the box and flag are reverted and the size fields
	// re-enabled.
	graf.SendMessage(bf.hwnd,kedr.BM_SETCHECK,null,null);
	txi.thrust(false);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cx),true);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cy),true);
	break;
				 case R.id.IDC_Enter:
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDOK),true);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cx),true);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cy),true);
	// The enter button falls through into the text case, pointing bf.hwnd at the text box first.
	bf.hwnd=ContextMenu.GetDlgItem(hwnd,R.id.IDC_Text);
				 case R.id.IDC_Text:
{int fd=graf.GetWindowTextLength(bf.hwnd)+2;
char []bufk1=new char[fd];
   fd=graf.GetWindowText(bf.hwnd,bufk1,fd);
		int cr=0;
	for(int i=0;i<fd;i++) if(bufk1[i]=='\n') cr++;
	// line breaks are stored in the text as "/n"
	char []bufk2=new char[cr+fd+2];
			  int y=0;
	 for(int i=0;i<fd;i++) {char c=bufk1[i];
	 if(c=='\r') bufk2[y++]='/';
	else  if(c=='\n'){ if(i==0||bufk1[i-1]!='\r') bufk2[y++]='/';
	  bufk2[y++]='n';
	 }
	else bufk2[y++]=c;
	 }
			   // The length is passed in bytes, two per char.
			   txi=settxi(pro[0],txi,bufk2,y*2);
			   if(txi==null) {Outproec.NoUpdateWndProc=false;qio.LeaveCriticalSection(qio.CritEvent);return 1;}
	 break;
}
				 case R.id.IDC_Copy:
	// Copy falls through to OK and records an absolute address into bapp.
	CopyApp=qio.bapp.a+txi.m;
	Sendstat.setprobkey(2,true);
				 case R.id.IDOK:
				 if(wmId==R.id.IDOK
	&&!graf.SendMessage(ContextMenu.GetDlgItem(null,R.id.IDM_MoveRnt),kedr.BM_GETCHECK,null,null))
    {graf.checkrnt=R.id.IDM_MoveRnt; ToApplet.checkToApplet(graf.checkrnt);
	 Braromex.tool_option=R.id.IDM_MoveRnt;Braromex.tool_param=0;
	  ToApplet.ToolApplet(null,3,graf.MAKEWPARAM(R.id.IDM_MoveRnt,0),null);
	   }
 // An inscription with no text and no edges is removed on OK.
 if(txi.ltxt()==0&&txi.Ledge()==0&&txi.Redge()==0&&txi.Bedge()==0&&txi.Tedge()==0)
Setelem.delelem(qio.ltr,pro[0],atxr,qio.bapp);
// OK also falls through here. The wmId test keeps the element from being deleted a second time.
case R.id.IDC_Delet:
	if(wmId==R.id.IDC_Delet)
	  Setelem.delelem(qio.ltr,pro[0],atxr,qio.bapp);
 {txrstru txirn=stxr;
if(txirn!=null) {txirn.b=null;stxr=null;}}
  hwndMInscript=null; Outproec.NoUpdateWndProc=false;
 qio.LeaveCriticalSection(qio.CritEvent);
 graf.InvalidateRect(wnd.hwnd,null,true);
	  Sendstat.hitslip(0);
   Braromex.EndDialog(hwnd,0L);
	  return 1;
				 default:
	break;
				}
	hwndMInscript=null;
	// The IDC_Thrust case has already recomputed the thrust, so it is not done twice.
	if(thrusted==0) {
		thrustxi(pro[0],txi,null);
		setinfotxi(hwnd,txi);
	}
	txistru txi2=TextFont.stirupbox(pro[0],txi);
	if(txi2!=null) {
		Analitic.getgabtxi(gab2,txi2);
		// The old and new boxes are combined so the redraw covers both.
		Analitic.calcgab(gab,gab2);
		qio.LeaveCriticalSection(qio.CritEvent);
		Outproec.NoUpdateWndProc=false;
		ToApplet.invalidgab(wnd,gab);
		if(cancelapp!=0) Braromex.EndDialog(hwnd,0L);
		return 1;
	}
	 }
	 }
		}
	 else
		{
   // dialog initialisation
   setsizemaster(hwnd,0);
   hwndMInscript=hwnd;
   CopyApp=0;Sendstat.setprobkey(2,false);
   Outproec.NoUpdateWndProc=true; qio.EnterCriticalSection(qio.CritEvent);
 wndproec wnd=Setelem.getwprepro(Outproec.curpro);
 if(wnd!=null) {
  txistru txi=txistru.txistru_(getstartapp(wnd,pro));
  if(txi!=null&&txi.typ()==3) {
   Analitic.getgabtxi(gab,txi);
   // keep a copy of the inscription for cancel
   stxr=new txrstru(Getparam.littleEndian(ByteBuffer.allocate(txi.len())),0);
   Getparam.memcpy(stxr.b,txi.b,txi.m,txi.len());
   int lentext=txi.len()-66;
   // Only len() minus 66 bytes hold packed text, and zero means none.
   if(lentext!=0) {
	char []text=new char[txi.ltxt()+6];
	int n=Pak.dco(text,txi.ltxt()+2,txi.utxt(),lentext);
	// The terminator lets text[i+1] be read when i is n-1.
	text[n]='\0';
	int i=0;
	do {
	 char c=text[i];
	 // Escape characters are dropped by shifting the tail left.
	 if(c=='\u001b') {
	  Getparam.memcpy(text,i,text,i+1,n-i);
	  n--;
	 } else {
	  // "/n" in the stored text becomes a line break in the edit box
	  if(inscfull&&c=='/') {
	   int next=i+1;
	   if(text[next]=='n') {
		text[i]='\r';
		text[next]='\n';
		i+=2;
		continue;
	   }
	  }
	  i++;
	 }
	} while(i<n);
	Braromex.lockchangedialog=true;
	graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Text),text);
   }
   setparamtxt(hwnd,txi.hitxt(),txi.typf(),txi.ital());
   setinfotxi(hwnd,txi);
   if(txi.thrust()) {
	graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Thrust),kedr.BM_SETCHECK,graf.MAKEWPARAM(true),null);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cx),false);
	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Cy),false);
   }
   int alig=txi.alig();
   // An alig above 2 passes 0, so no button is checked.
   graf.CheckDlgButton(hwnd,
	alig==0?(txi.corn()==0.0?R.id.IDC_AligL:R.id.IDC_AligVL)
	:alig==1?(txi.corn()==0.0?R.id.IDC_AligC:R.id.IDC_AligVC)
	:alig==2?(txi.corn()==0.0?R.id.IDC_AligR:R.id.IDC_AligVR):0,true);
   if(txi.Ledge()!=0)
	graf.CheckDlgButton(hwnd,txi.Ledge()==1?R.id.IDC_LedgeS:R.id.IDC_LedgeT,true);
   if(txi.Bedge()!=0)
	graf.CheckDlgButton(hwnd,txi.Bedge()==1?R.id.IDC_BedgeS:R.id.IDC_BedgeT,true);
   if(txi.Tedge()!=0)
	graf.CheckDlgButton(hwnd,txi.Tedge()==1?R.id.IDC_TedgeS:R.id.IDC_TedgeT,true);
   if(txi.Redge()!=0)
	graf.CheckDlgButton(hwnd,txi.Redge()==1?R.id.IDC_RedgeS:R.id.IDC_RedgeT,true);
   Sendstat.sendexecut(R.string.MSTR664);
   Outproec.NoUpdateWndProc=false;
   qio.LeaveCriticalSection(qio.CritEvent);
   graf.InvalidateRect(wnd.hwnd,null,true);
   ToApplet.invalidgab(wnd,gab);
			return 1 ;
  }
 }
		}
	// This runs when there is no window or the element is not an inscription, and it closes the
	// dialog.
	Outproec.NoUpdateWndProc=false;
	qio.LeaveCriticalSection(qio.CritEvent);
	Braromex.EndDialog(hwnd,0L);
	return 1 ;
	}


  // Copy of the edited element, used to restore it on cancel

  /**
   * Address of the edited element in qio.bapp; cancel replaces it with the address of the restored
   * copy.
   */

  /**
   * Absolute address (qio.bapp.a plus offset) of the element last confirmed with Copy; 0 until
   * then.
   */


    static void draftimagesht(wndproec t, shtstru app) {
      // Draw the shtrich icon at the element's anchor point
      new POINT();
      for(int i=0;i<18;i++) {
        if (kedr.Shtrich[i].iden == app.iden()) {
          int indshtrich=i;
          Bitmap bBackground = BitmapFactory.decodeResource(t.hwnd.context.getResources(), MShtrich.imagesht[indshtrich]);
          float cxk = Analitic.kordx(t, app.xys().x());
          // The icon's bottom edge sits on the anchor point, so a 32-pixel icon starts 32 pixels
          // above it.
          float cyk = Analitic.kordy(t, app.xys().y()) - 32;
          // Skips the bitmap's one-pixel border.
          Rect from = new Rect(1, 1, bBackground.getWidth()-1, bBackground.getHeight()-1);
          Rect to = new Rect((int)cxk, (int)cyk, (int)cxk + 31, (int)cyk + 31);
          // The icon is drawn only when it lies wholly inside the window's xc..xc1, yc..yc1 area.
          if (to.left>=t.hwnd.xc&&to.right<=t.hwnd.xc1&&to.top>=t.hwnd.yc&&to.bottom<=t.hwnd.yc1){
            bBackground = BitmapFactory.decodeResource(t.hwnd.context.getResources(), MShtrich.imagesht[indshtrich]);
            t.hwnd.canvas.drawBitmap(bBackground, from, to, t.hwnd.paint);
            if (ToolGraf.wprmark != null && ToolGraf.wprmark.hwnd.num == t.hwnd.num) {
              // Mark the element when the marker point lies inside its icon
              if (ToolGraf.markxy&&!ToolGraf.mrgb) {
                if (Analitic.ingab(cxk, cyk, cxk + 32, cyk + 32, ToolGraf.xmk, ToolGraf.ymk)) {
                  ToolGraf.mrgb = true;
                }
              }
            }
          }
          break;
        }
      }
    }
    static void getgabsht(wndproec t, KOORD[] pgab, shtstru app) {
      // Bounds of the shtrich icon in world coordinates; pgab holds two corner points
      POINT BitSize=new POINT();
      // Without a matching entry pgab is left unchanged.
      for(int i=0;i<18;i++) {
        if (kedr.Shtrich[i].iden == app.iden()) {
          // 32 dp in pixels, rounded: density 1.5 gives 48.5, so 48. The box is square.
          BitSize.x=BitSize.y = (int) (32 * Braromex.mContext.getResources().getDisplayMetrics().density + 0.5);
          pgab[0].x = app.xys().x();
          pgab[1].y = app.xys().y();
          pgab[0].y = pgab[1].y - Analitic.xWM(t, BitSize.x);
          pgab[1].x = pgab[0].x + Analitic.yWM(t, BitSize.y);
          break;
        }
      }
    }

    /**
     * Returns the value to store. uPar 0 means no such parameter: both fields are cleared, the
     * edit is disabled and 0 is returned.
     */
    static float shtparexec(HWND hDlg, int uPar, int tpp, float datap, int idp, int itxp, float sp) {
      char[] chbuf=new char[780];

      Braromex.lockchangedialog=true;
      if (uPar != 0) {
        // The shtrich has this drawing parameter
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idp), true);
        if (tpp == 3) {
          // Angle, shown in whole degrees
          Getparam.creatnominal(chbuf, Math.floor(sp *180.0 / Math.PI) * Math.PI / 180.0, 3, 0);
        } else {
          if (Analitic.bcmp(sp, 0.0)) datap = sp;
          Getparam.strfloat(chbuf, datap);
          sp = datap;
        }
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, idp), chbuf);
        Braromex.lockchangedialog=true;
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, itxp), uPar);
      } else {
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, itxp), "");
        Braromex.lockchangedialog=true;
        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, idp),"");
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idp), false);
        sp = 0;
      }
      return sp;
    }
    static void shtprnpar(HWND hDlg, int id, shtstru ps) {
      // Valid ids are 0..17; a search that found no entry ends at 18 and shows nothing.
      if (id >= 18) return;
      // A parameter the shtrich does not have is stored as 0.
      ps.pr1(shtparexec(hDlg, kedr.Shtrich[id].par1, kedr.Shtrich[id].tp1, kedr.Shtrich[id].ip1, R.id.IDC_Pr1, R.id.IDC_NamPr1, ps.pr1()));
      ps.pr2(shtparexec(hDlg, kedr.Shtrich[id].par2, kedr.Shtrich[id].tp2, kedr.Shtrich[id].ip2, R.id.IDC_Pr2, R.id.IDC_NamPr2, ps.pr2()));
    }
    /**
     * Only the first 6 characters are compared, up to a NUL. With pro null the else branch runs
     * even on success, so qio.bpro is re-read at backpro either way.
     */
    static boolean getkontname(char[] chbuf, prostru pro, konstru kon) {
      // Search the whole base for a contour named chbuf; when found, copy the
      // procedure and the contour into pro and kon
      char[] achbuf =new char[6];
      long backpro = qio.bpro.a;
      boolean find=false;
      Getparam.memset(achbuf, '\0', 6);
      for (int i = 0; i < 6; i++) {
        char c = chbuf[i];
        if (c == '\0') break;
        achbuf[i] = c;
      }
      prostru pfound = null;
      prostru ppr = null;
      SEARCH:
      while (true) {
        ppr = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, ppr, qio.bpro);
        konstru pkon;
        if (ppr != null) {
          // Procedures of typ 8 are skipped.
          if (ppr.typ() == 8) continue;
          // Look through the shtrich elements of the procedure
          shtstru ppsh = new shtstru(qio.bapp.b, 0);
          long ap = 0;
          do {
            ap = Setelem.getnextelem(qio.ltr, ppr.aapp(), ap, qio.bapp);
            // Stops at the first typ 2 element with this name; a procedure without one moves the
            // search to the next procedure.
            if (ap == 0) continue SEARCH;
            ppsh.m = (int) (ap - qio.bapp.a);
          } while (ppsh.typ() != 2 || Getparam.strcmp(ppsh.nam(), achbuf));
          pkon = Ekran.getelemkon(qio.ltr, ppr.akon(), ppsh.ek());
        } else {
          // No shtrich with this name: look through the contours themselves
          ppr = null;
          LOOP:
          while (true) {
            ppr = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, ppr, qio.bpro);
            if (ppr == null) break SEARCH;
            pkon = null;
            do {
              pkon = Setelem.getnextelem(qio.ltr, ppr.akon(), pkon, qio.bkon);
              if (pkon == null) continue LOOP;
            } while (pkon.next() || Getparam.strcmp(pkon.nam(), achbuf));
            break;
          }
        }
        if (kon != null && pkon != null) {
          kon.b = pkon.b;
          kon.m = pkon.m;
        }
        find=true;
        pfound = ppr;
        break;
      }

      if (pro != null && pfound != null) {
        pro.b = pfound.b;
        pro.m = pfound.m;
      } else {
        qio.codired=300;
        qio.ired(qio.ltr, backpro, qio.bpro);
      }
      return find;
    }
  static int MShtrich(HWND hDlg, int message, WPARAM wParam, LPARAM pltPARAM) {

      wndproec t;
      float ka;
      shtstru ps;
      shtstru sapp;
      long ma;
      konstru pkon;
      int i;
      boolean f;
      char[] chbuf = new char[780];
      final int MODELESSSHT=0;
      KOORD[] koord1=new KOORD[2];
      Analitic.KOORD_(koord1);
      KOORD[] koord2=new KOORD[2];
      Analitic.KOORD_(koord2);
      prostru[] pro = new prostru[1];

	switch (message) {
        case 1:
            // Dialog initialisation
            setsizemaster(hDlg, MODELESSSHT);
            Outproec.NoUpdateWndProc=true;
        // Every path below leaves this section, either directly or at the end of the method.
        qio.EnterCriticalSection(qio.CritEvent);
        t = Setelem.getwprepro(Outproec.curpro);
	if (t != null) {
          txrstru bufsravnenie = getstartapp(t, pro);
          ps = shtstru.shtstru_(bufsravnenie);
          if (ps != null && ps.typ() == 2) {
            // Keep a copy of the element so that cancel can restore it
            Getparam.memcpy((stxr = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(ps.len())), 0)).b, ps.b, ps.m, ps.len());
            // Contour name
            Getparam.memcpy(chbuf, ps.nam(), 6);
            chbuf[6] = '\0';
            Braromex.lockchangedialog=true;
            graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_NamKont), chbuf);
            // Contour area
            konstru estel = Ekran.getelemkon(qio.ltr, pro[0].akon(), ps.ek());
            if (estel != null) {
              Getparam.strfloat(chbuf, estel.area());
              Getparam.strcat(chbuf, R.string.MSTR667);
              graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Area), chbuf);
            }
            shtprnpar(hDlg, ps.iden(), ps);
            graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Shtrich), kedr.CB_SETCURSEL, graf.MAKEWPARAM(ps.iden(), 0), null);
            // Select the fragment the element belongs to
            int amskont = MShtrich.listdata.size();
            if (amskont > 0) {
              for (i = 0,ma=0; ma < amskont; ma++,i++)
                if (MShtrich.listdata.get(i).longValue() == ps.ep())
                  break;
              if (ma < amskont)
              {
                graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Fragments), kedr.CB_SETCURSEL, graf.MAKEWPARAM(i, 0), null);
              }
            }
            Outproec.NoUpdateWndProc=false;
            qio.LeaveCriticalSection(qio.CritEvent);
            graf.InvalidateRect(t.hwnd,null,true);
            return 1;
          }
        }
        break;
      case 3:
        // Command from a dialog control
        Outproec.NoUpdateWndProc=true;
        qio.EnterCriticalSection(qio.CritEvent);
        t = Setelem.getwprepro(Outproec.curpro);
        if (t != null) {
          sapp = shtstru.shtstru_(getstartapp(t, pro));
          if (sapp != null && sapp.typ() == 2) {
            f = false;
            boolean accept = false;
            // Bounds before the change; joined with those after it to redraw both.
            getgabsht(t, koord1, sapp);
            switch (graf.LOWORD(wParam)) {
            case R.id.IDC_Copy:
              // Copy then takes the IDCANCEL path, where the wParam test fails, so it just accepts
              // the current state.
              CopyApp=qio.bapp.a+sapp.m;
              // fall through
            case R.id.IDCANCEL:
              if (wParam.LOWORD == R.id.IDCANCEL) {
                // Restore the original element
                Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
                atxr = Setelem.setelem(qio.ltr, pro[0], stxr, qio.bapp);
                qio.codired=48;
                int dd = qio.ired(qio.ltr, atxr, qio.bapp);
                // If the re-read fails, accept stays false and the dialog stays open.
                if (qio.ie != 0) break;
                sapp = new shtstru(qio.bapp.b, dd);
              }
              accept = true;
              break;
            case R.id.IDC_Delet:
              stxr.b = null;
              pkon = Ekran.getelemkon(qio.ltr, pro[0].akon(), sapp.ek());
              if (qio.ie != 0) {
                Outproec.NoUpdateWndProc=false;
                qio.LeaveCriticalSection(qio.CritEvent);
                Braromex.EndDialog(hDlg, 1L);
                return 1;
              }
              if (pkon != null) ToolGraf.delkontur(t, pkon, false);
              Setelem.delelem(qio.ltr, pro[0], atxr, qio.bapp);
              if (qio.ltr.head.outbox) {
                Kontur.clearoutbox();
              }
              qio.ltr.head.inbox = false;
              qio.ltr.head.iden = Getparam.time(null);
              ToApplet.moveaxisapp(t, 0, 0, false);
              f = true;
              break;
            case R.id.IDC_Fragments:
              // Move the element to the selected fragment
              i = pltPARAM.LOWORD;
              // A negative index selects nothing; an entry of 0 leaves ep unchanged.
              if (i >= 0) {
                ma = MShtrich.listdata.get(i).longValue();
                pro[0] = null;
                if (ma != 0) {
                  pro[0] = Setelem.getpro(ma);
                }
                if (pro[0] != null) sapp.ep(pro[0].ep());
              }
              break;
            case R.id.IDC_NamKont:
            case R.id.IDC_Pr1:
            case R.id.IDC_Pr2:
              // Guard against re-entry caused by updating the edit fields
              if (lock) return leavedop();
              lock = true;
              Getparam.memset(chbuf, '\0', 780);
              // chbuf was cleared, so the text read stays NUL-terminated.
              graf.GetWindowText(pltPARAM.hwnd, chbuf, 8);
              if (graf.LOWORD(wParam) == R.id.IDC_NamKont)
              {
                chbuf[6] = '\0';
                Getparam.delbel(6, chbuf);
                boolean found = getkontname(chbuf, null, null);
                // The name search walks qio.bapp, so the edited element is re-read before sapp is
                // used again.
                qio.codired=47;
                int dd = qio.ired(qio.ltr, atxr, qio.bapp);
                if (qio.ie != 0) {
                  Outproec.NoUpdateWndProc=false;
                  qio.LeaveCriticalSection(qio.CritEvent);
                  Braromex.EndDialog(hDlg, 1L);
                  return 1;
                }
                sapp = new shtstru(qio.bapp.b, dd);
                // A name already in use is not written; the field then shows the stored name
                // again.
                if (!found)
                  sapp.nam(chbuf);
                Getparam.memcpy(chbuf, sapp.nam(), 6);
                chbuf[6] = '\0';
                graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_NamKont), chbuf);
              } else {
                ka = (float) Getparam.getnominal(chbuf, null);
                // Only iden 15 keeps a negative value.
                if (sapp.iden() != 15) ka = Analitic.fabs(ka);
                switch (graf.LOWORD(wParam)) {
                case R.id.IDC_Pr1:
                  if (sapp.isGradient()) {
                    if (ka < 0 || ka > 255) {
                      Braromex.errmsg.str[Braromex.errmsg.ns++] = "0...255";
                      ComDgn.comdgn(R.string.MSTR933);
                      ka = 0;
                    }
                  }
                  sapp.pr1(ka);
                  break;
                case R.id.IDC_Pr2:
                  // For iden 14 pr2 is left unchanged.
                  if (sapp.iden() == 14) break;
                  if (sapp.iden() == 15)
                  {
                    if ((double) ka < -1.553343 ||
                        (double) ka > 1.553343) {
                      ComDgn.comdgn(R.string.MSTR933);
                      // Out-of-range values fall back to the default of entry 15.
                      ka = kedr.Shtrich[15].ip2;
                    }
                  } else {
                    if (sapp.isGradient()) {
                      // Gradient bounds must lie in 0...255 and differ from each other
                      if (ka < 0 ||
                          ka > 255 ||
                          sapp.pr1() == ka) {
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = "0...255";
                        ComDgn.comdgn(R.string.MSTR933);
                        // E.g. pr1 100 gives 102, pr1 254 gives 252, so the bounds differ and stay
                        // in range.
                        if (sapp.pr1() < 254.) ka = sapp.pr1() + 2;
                        else ka = sapp.pr1() - 2;
                      }
                    }
                  }
                  sapp.pr2(ka);
                  break;
                default:
                  break;
                }
                int ktr;
                // ktr ends at 18 when no entry matches.
                for (ktr = 0; ktr < 18; ktr++) {
                  if (kedr.Shtrich[ktr].iden == sapp.iden()) break;
                }
                shtprnpar(hDlg, ktr, sapp);
              }
              lock=false;
              break;
            case R.id.IDC_Shtrich:
              // Another shtrich chosen from the list
              i = pltPARAM.LOWORD;
              // Parameters are reset to the defaults only when the type actually changes.
              if (sapp.iden() != kedr.Shtrich[i].iden) {
                sapp.iden(kedr.Shtrich[i].iden);
                sapp.pr1(kedr.Shtrich[i].ip1);
                sapp.pr2(kedr.Shtrich[i].ip2);
              }
              shtprnpar(hDlg, i, sapp);
              break;
            case R.id.IDOK:
              accept = true;
              break;
            default:
              break;
            }
            if (accept) {
              // Drop the saved copy and switch back to the move tool
              stxr.b = null;
              // Selects the move tool directly when the message returns false.
              if (!graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_MoveRnt), kedr.BM_GETCHECK, null, null)) {
                graf.checkrnt = R.id.IDM_MoveRnt;
                ToApplet.checkToApplet(graf.checkrnt);
                Braromex.tool_option = R.id.IDM_MoveRnt;
                Braromex.tool_param = 0;
                ToApplet.ToolApplet(null, 3, graf.MAKEWPARAM(R.id.IDM_MoveRnt, 0), null);
              }
              f = true;
            }
            // Redraw the area covered by the element before and after the change
            getgabsht(t, koord2, sapp);
            // koord1 becomes the box covering both bounds.
            Analitic.calcgab(koord1, koord2);
            Outproec.NoUpdateWndProc=false;
            // Left before redrawing and closing the dialog.
            qio.LeaveCriticalSection(qio.CritEvent);
            ToApplet.invalidgab(t, koord1);
            if (f) Braromex.EndDialog(hDlg, 1L);
            return 1;
          }
        }
        break;
      default:
        // Any other message clears the no-update flag inside the section and updates the window.
        qio.EnterCriticalSection(qio.CritEvent);
        Outproec.NoUpdateWndProc=false;
        qio.LeaveCriticalSection(qio.CritEvent);
        t = Setelem.getwprepro(Outproec.curpro);
        if (t != null) {
          graf.UpdateWnd(t.hwnd);
        }
        return 1;
      }
      // No shtrich element to edit: close the dialog
      Outproec.NoUpdateWndProc=false;
      qio.LeaveCriticalSection(qio.CritEvent);
      Braromex.EndDialog(hDlg, 1L);
      return 1;
    }



	

	

	

	




	/**
	 * Rebuilds the remark at offremedt with new top (s0) and bottom (s1) texts. A null argument
	 * keeps that part of the old remark. Returns the new element's offset, or 0 on any failure.
	 */
	static long settextrem(prostru prost, long offremedt, char[] s0, char[] s1) {
		char[] stxt = new char[780];
		int[] ctxt = new int[390];
		char[][] text = new char[2][];

		qio.codired = 51;
		int off = qio.ired(qio.ltr, offremedt, qio.bapp);
		if (qio.ie != 0)
			return 0;
		remstru remtmp = new remstru(qio.bapp.b, off);
		// remtmp reads straight from the shared qio.bapp buffer. The private copy keeps the 66
		// header bytes usable while the new text is built.
		remstru rem = new remstru(Getparam.littleEndian(ByteBuffer.allocate(remtmp.len())), 0);
		Getparam.memcpy(rem.b, remtmp.b, remtmp.m, remtmp.len());

		ToApplet.getsubrem(remtmp, text);

		char[][] text1 = new char[][] { s0, s1 };
		boolean nohead = false;
		for (int i = 0; i < 2; i++) {
			if (text1[i] != null)
				text[i] = text1[i];
			if (qio.isISO()) {
				KOORD size = new KOORD();
				TextFont.dimentext(text[i], size);
				// nohead is set if either part raises TextFont.FlagNote.
				nohead |= TextFont.FlagNote;
			}
		}

		stxt[0] = 0;

		int len = 0;
		int i = 0;
		int lup = 0;
		boolean bot = false;

		while (i < 2) {
			if (text[i] != null) {
				int s = Getparam.strlen(text[i]);
				if (s > 0) {
					// stxt holds at most 780 chars for both parts together.
					if (Getparam.strlen(stxt) + s > 780) {
						ComDgn.comdgn(R.string.MSTR674);
						remstru.free(rem);
						return 0;
					}
					Getparam.strcat(stxt, text[i]);
					if (i == 1)
						bot = true;
					// A part taken from the old remark is dropped once appended. Caller strings
					// are left as they are.
					if (text[i] != text1[i] && (text[i] != null)) {
						text[i] = null;
					}
				}
			}
			// lup is the length of the top part alone; it is 0 when the top part is empty.
			if (i == 0)
				lup = Getparam.strlen(stxt);
			i++;
		}

		if (lup > 255) {
			ComDgn.comdgn(R.string.MSTR674);
			remstru.free(rem);
			return 0;
		}

		int n = Pak.eco(stxt, ctxt, 780);
		// The packed text follows a 66-byte header. For example, n = 100 gives len = 166, and the
		// total must stay within 2044.
		len = 66 + n;
		if (len > 2044) {
			ComDgn.comdgn(R.string.MSTR674);
			remstru.free(rem);
			return 0;
		}

		remstru remt = new remstru(Getparam.littleEndian(ByteBuffer.allocate(len)), 0);

		// the first 66 bytes are taken over from the original remark
		Getparam.memcpy(remt.b, rem.b, rem.m, 66);
		remt.len(len);
		remt.lup(lup);
		remt.bot(bot);
		remt.utxt(ctxt);
		remt.nohead(nohead);

		Setelem.delelem(qio.ltr, prost, offremedt, qio.bapp);
		long off0 = Setelem.setelem(qio.ltr, prost, remt, qio.bapp);
		remstru.free(remt);
		remstru.free(rem);
		return off0;
	}

	static void enablechancsym(HWND hDlg, remstru r, boolean set) {
		HWND hWndCSYM = ContextMenu.GetDlgItem(hDlg, R.id.IDC_CSym);
		ContextMenu.EnableWindow(hWndCSYM, set);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_CSymPromt), set);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SeamPromt), set);

		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Seam), set);
		if (!set)
			graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Seam), kedr.CB_SETCURSEL, graf.MAKEWPARAM(0, 0), null);
		// Disabling resets both lists to entry 0 and clears csym and sutlin. Enabling selects the
		// entry equal to r.csym(); if none matches, i ends at 7.
		if (!set) {

			graf.SendMessage(hWndCSYM, kedr.CB_SETCURSEL, graf.MAKEWPARAM(0, 0), null);
			r.csym(0);
			r.sutlin(0);
		} else {
			int i = 0;
			while (i < icsym.length) {
				if (icsym[i] == r.csym()) {
					break;
				}
				i++;
			}
			graf.SendMessage(hWndCSYM, kedr.CB_SETCURSEL, graf.MAKEWPARAM(i, 0), null);
		}
	}

	/**
	 * Every break below falls through to the end, which releases CritEvent and closes the dialog
	 * with 0. Paths that return early must release the lock themselves.
	 */
	static int MTextRnt(HWND hDlg, int message, WPARAM wParam, LPARAM lParam) {
		wndproec wndpr;
		KOORD gabOld[];
		int i;
		gabOld = new KOORD[2];
		Analitic.KOORD_(gabOld);
		KOORD gabNew[] = new KOORD[2];
		Analitic.KOORD_(gabNew);
		boolean isNumberChange = false;
		boolean isRecalcRnt = false;

		int[] idcEdt = { R.id.IDC_StrBnom, 0, R.id.IDC_StrEnom, R.id.IDC_StrBot, R.id.IDC_NoShowNom };
		char[] str = new char[780];
		char[][] text = new char[4][];
		int[] mIdcAll = { R.id.IDC_StrBnom, R.id.IDC_StrEnom, R.id.IDC_StrBot, R.id.IDC_NoShowNom, R.id.IDC_MarkRnt, R.id.IDC_NoShow, R.id.IDC_Near, R.id.IDC_ListVar, R.id.IDC_Fonts, R.id.IDC_FontAi,
				R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_SymTab, R.id.IDC_RntDesign, R.id.IDOK, R.id.IDCANCEL };
		prostru prost[] = new prostru[1];

		switch (message) {
		case 1: // dialog initialisation

			Outproec.NoUpdateWndProc = true;
			qio.EnterCriticalSection(qio.CritEvent);

			wndpr = Setelem.getwprepro(Outproec.curpro);

			if (wndpr == null)
				break;

			txr = getstartapp(wndpr, prost);
			if ((txr == null) || (txr.typ() != 0))
				break;

			rtx = ToApplet.getrecttxr(txr);

			// keep a copy of the text for a later cancel
			Getparam.memcpy((stxr = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(txr.len())), 0)).b, txr.b, txr.m, txr.len());
			Sendstat.hitslip(1);

			setparamtxt(hDlg, txr.hitxt(), txr.typf(), txr.ital());
			if (txr.noshn()) {
				graf.CheckDlgButton(hDlg, R.id.IDC_NoShowNom, true);
			}

			rnt = Setelem.getelemrnt(qio.ltr, prost[0].arnt(), txr.er(), 0L, qio.brnt);
			if (rnt == null) {
				Setelem.delelem(qio.ltr, prost[0], qio.bapp.a + txr.m, qio.bapp);
				break;
			}

			if (rnt.design()) {

				Getparam.creatnominal(str, Analitic.fabs(ToolRNet.firstnominal(prost[0], rnt, true, false)), rnt.typ(), rnt.ineq());
				graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RntReal), str);
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RntDesign), true);
				if (rnt.cordes())
					graf.CheckDlgButton(hDlg, R.id.IDC_RntDesign, true);
			}

			if (rnt.mark())
				graf.CheckDlgButton(hDlg, R.id.IDC_MarkRnt, true);

			graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_ListVar), msglistvar);

			if (txr.norem())
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_StrBot), false);

			if ((rnt.typ() == 5) || (rnt.typ() == 1)
					|| ((rnt.typ() == 2) && rnt.arr3())) {
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Near), false);
			} else {
				if (rnt.pnear())
					graf.CheckDlgButton(hDlg, R.id.IDC_Near, true);
			}

			Draftrnt.getsubtxr(txr, text, str);
			for (i = 0; i < 4; i++) {
				if (text[i] == null)
					continue;
				if (i == 1) {
					Getparam.strcpy(str, R.string.MSTR673);
					Getparam.strcat(str, " ".toCharArray());
					// The first char of the number passes through unibadge before it is shown in
					// the title.
					text[1][0] = ToolRNet.unibadge(text[1][0]);
					Getparam.strcat(str, text[1]);
					Braromex.lockchangedialog = true;
					graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDD_MasterTextRnt), str);
				} else {
					Braromex.lockchangedialog = true;
					graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, idcEdt[i]), text[i]);
				}
				text[i] = null;
			}
			MTextRnt.hitxt = txr.hitxt();
			Outproec.NoUpdateWndProc = false;
			qio.LeaveCriticalSection(qio.CritEvent);
			graf.InvalidateRect(wndpr.hwnd, null, true);
			return 1;
		case 3: // command from a dialog control

			switch (graf.LOWORD(wParam)) {
			// Returns before the lock is taken.
			case R.id.IDC_SymTab:
				return 1;
			}

			for (i = 0; i < mIdcAll.length; i++)
				if (mIdcAll[i] == graf.LOWORD(wParam)) {
					break;
				}
			// Commands from unlisted controls are ignored without locking.
			if (i >= mIdcAll.length)
				return 0;

			Outproec.NoUpdateWndProc = true;
			qio.EnterCriticalSection(qio.CritEvent);

			wndpr = Setelem.getwprepro(Outproec.curpro);

			if (wndpr == null)
				break;

			txr = getstartapp(wndpr, prost);
			if (txr == null)
				break;
			if (txr.typ() != 0)
				break;

			rtx = ToApplet.getrecttxr(txr);
			Analitic.getgabtxr(gabOld, txr, rtx);

			rnt = Setelem.getelemrnt(qio.ltr, prost[0].arnt(), txr.er(), 0L, qio.brnt);
			if (rnt == null) {
				Setelem.delelem(qio.ltr, prost[0], qio.bapp.a + txr.m, qio.bapp);
				break;
			}

			isRecalcRnt = false;
			isNumberChange = false;
			switch (graf.LOWORD(wParam)) {
			case R.id.IDC_ListVar:
				sendvarinclip(lParam.LOWORD);
				Outproec.NoUpdateWndProc = false;
				qio.LeaveCriticalSection(qio.CritEvent);
				return 0;

			case R.id.IDC_StrBnom:
			case R.id.IDC_StrEnom:
			case R.id.IDC_StrBot:
				str[0] = 0;
				graf.GetWindowText(lParam.hwnd, str, 780);
				switch (graf.LOWORD(wParam)) {
				case R.id.IDC_StrBnom:
					txr = ToolRNet.settextrnt(prost[0], rnt, str, null, null, null);
					break;
				case R.id.IDC_StrBot:
					txr = ToolRNet.settextrnt(prost[0], rnt, null, null, null, str);
					break;
				case R.id.IDC_StrEnom:
					txr = ToolRNet.settextrnt(prost[0], rnt, null, null, str, null);
					break;
				}

				if (txr == null) {
					ComDgn.comdgn(R.string.msg_errsystem);
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					Braromex.EndDialog(hDlg, 0L);
					return 1;
				}

				// atxr keeps the absolute offset of the rewritten text, which IDCANCEL deletes.
				atxr = qio.bapp.a + txr.m;
				break;

			case R.id.IDOK:
				stxr = null;
				Sendstat.hitslip(0);
				Outproec.NoUpdateWndProc = false;
				// The lock is released before the window update.
				qio.LeaveCriticalSection(qio.CritEvent);
				wndpr = Setelem.getwprepro(Outproec.curpro);
				if (wndpr != null)
					graf.UpdateWnd(wndpr.hwnd);
				Braromex.EndDialog(hDlg, 0L);
				return 1;

			case R.id.IDCANCEL:
				// put the saved copy of the text back
				Setelem.delelem(qio.ltr, prost[0], atxr, qio.bapp);
				atxr = Setelem.setelem(qio.ltr, prost[0], stxr, qio.bapp);
				stxr = null;
				qio.codired = 50;
				int off = qio.ired(qio.ltr, atxr, qio.bapp);
				if (qio.ie != 0) {
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					Braromex.EndDialog(hDlg, 0L);
					return 1;
				}
				txr = new txrstru(qio.bapp.b, off);
				Sendstat.hitslip(0);
				// Closes the dialog with 1 after the repaint below.
				isNumberChange = true;
				break;

			case R.id.IDC_HRnt:
				txr.hitxt(lParam.LOWORD);
				break;

			case R.id.IDC_Fonts:
				// Keeps the current height and font flags in the statics.
				hitxt = txr.hitxt();
				typf = txr.typf();
				ital = txr.ital();
				break;
			case R.id.IDC_FontBn:
				txr.typf(true);
				txr.ital(false);
				break;
			case R.id.IDC_FontBi:
				txr.typf(true);
				txr.ital(true);
				break;
			case R.id.IDC_FontAn:
				txr.typf(false);
				txr.ital(false);
				break;
			case R.id.IDC_FontAi:
				txr.typf(false);
				txr.ital(true);
				break;

			case R.id.IDC_NoShowNom:
				txr.noshn(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
				if (!txr.noshn())
					Sendstat.sendexecut(R.string.MSTR672);
				break;
			case R.id.IDC_NoShow:
				rnt.nosh(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
				txr.nosh(rnt.nosh());
				HWND hwndRnt = ContextMenu.GetDlgItem(hDlg, R.id.IDC_MarkRnt);
				// A hidden item cannot stay marked, so the mark is cleared and its box disabled.
				if (rnt.nosh()) {
					rnt.mark(false);
					graf.SendMessage(hwndRnt, kedr.BM_SETCHECK, null, null);
					ContextMenu.EnableWindow(hwndRnt, false);
				} else {
					ContextMenu.EnableWindow(hwndRnt, true);
				}
				// the area to repaint becomes the whole client area
				RECT rect = new RECT();
				graf.GetClientRect(wndpr.hwnd, rect);
				Analitic.kordWM(wndpr, rect.left, rect.top, gabOld[0]);
				Analitic.kordWM(wndpr, rect.right, rect.bottom, gabOld[1]);
				break;
			case R.id.IDC_MarkRnt:
				rnt.mark(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
				break;

			case R.id.IDC_RntDesign:
				rnt.cordes(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
				break;
			case R.id.IDC_Near:
				rnt.pnear(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
				isRecalcRnt = true;
				break;

			}

			rtx = ToApplet.getrecttxr(txr);
			// setmovetxr lays the text out again and returns the new txr. gabOld, combined with
			// gabNew by calcgab, is the area repainted.
			txr = ToApplet.setmovetxr(wndpr, prost[0], rnt);

			Analitic.getgabtxr(gabNew, txr, rtx);

			Analitic.calcgab(gabOld, gabNew);
			Outproec.NoUpdateWndProc = false;
			qio.LeaveCriticalSection(qio.CritEvent);

			// Changing the near flag can move the item, so the whole window is repainted.
			if (isRecalcRnt)
				graf.InvalidateRect(wndpr.hwnd, null, true);
			else
				ToApplet.invalidgab(wndpr, gabOld);

			if (isNumberChange)
				Braromex.EndDialog(hDlg, 1L);

			return 1;

		default:
			return 0;
		}

		Outproec.NoUpdateWndProc = false;
		qio.LeaveCriticalSection(qio.CritEvent);
		Braromex.EndDialog(hDlg, 0L);

		return 1;
	}

	/**
	 * Moves an edited remark to a new base point and returns the remark to keep using. On a qio.ie
	 * error, fsave is returned as it stands.
	 */
	static remstru setkordremedit(prostru prost, remstru fsave, long offremedt) {
		boolean isPutSher;
		KOORD newbase = new KOORD();
		shestru sher;

		wndproec wndpr = Setelem.getwprepro(prost.ep());
		if (wndpr == null)
			return fsave;

		rtx = ToApplet.getrectrem(fsave);

		switch (fsave.typH()) {
		case 0:
		case 2:
		case 4:
		case 5:
			// The base is the midpoint of points 1 and 2; for example, x 10 and 30 give 20. y sits
			// below point 1 by regau(1.24), shifted by rtx.yb[0]. typH values not listed keep the
			// default KOORD.
			newbase.x = (fsave.xyr(1).x() + fsave.xyr(2).x()) * 0.5;
			newbase.y = fsave.xyr(1).y() - Gost.regau(1.2400000095367432) + rtx.yb[0];
			break;
		case 1:
		case 3:
		case 6:
		case 8:
		case 9:
			newbase.x = fsave.xyr(2).x();
			newbase.y = fsave.xyr(2).y();
			break;
		}

		isPutSher = true;
		if (!fsave.sher()) {
			ToApplet.setkordrem(wndpr, fsave, newbase, false);
		} else {
			// When the remark has a sher, the sher is moved instead of the remark itself.
			sher = Setelem.getsher(prost, fsave.er(), 1, 0, null);
			if (qio.ie != 0)
				return fsave;
			if (sher != null) {
				ToApplet.setkordshe(wndpr, prost, sher, newbase, false);
				if (qio.ie != 0)
					return fsave;
			} else
				isPutSher = false;

			qio.codired = 52;
			// The move rewrites the buffer, so the remark is read again from offremedt.
			int off = qio.ired(qio.ltr, offremedt, qio.bapp);
			if (qio.ie != 0)
				return fsave;
			fsave = new remstru(qio.bapp.b, off);
			// No sher was found, so the flag is cleared on the re-read remark.
			if (!isPutSher)
				fsave.sher(false);
		}

		return fsave;
	}



  

  

  /**
   * Maps a head-shape combo position to a head type, e.g. position 2 gives type 6. Initialisation
   * uses getindx to go the other way, so type 2 shows at position 6.
   */

  


  /**
   * Dialog procedure for editing a remark. Message 1 fills the controls and message 3 applies a
   * control's command. Any other message returns 0. Every path that takes qio.CritEvent leaves it
   * again and clears NoUpdateWndProc before returning.
   */
  static int MRemark(HWND hwnd, int message, WPARAM wParam, LPARAM lParam)
  {
    char[] h=new char[780];
    char[][] hh=new char[2][];
    KOORD[] gab=new KOORD[2];
    Analitic.KOORD_(gab);
    KOORD[] gabr=new KOORD[2];
    Analitic.KOORD_(gabr);
    prostru[] prCur=new prostru[1];
    int[] indactive = { R.id.IDC_StrBnom, R.id.IDC_StrBot };

    switch(message) {
    default:
       return 0;
    // dialog initialisation
    case 1:
      // The lock is taken here. If no type-1 remark is found, the break leads to the common exit,
      // which releases it and ends the dialog with 1.
      setsizemaster(hwnd,0);
      Outproec.NoUpdateWndProc=true;
      qio.EnterCriticalSection(qio.CritEvent);
      wndproec wnpro=Setelem.getwprepro(Outproec.curpro);
      if(wnpro!=null){
        remstru rem=remstru.remstru_(getstartapp(wnpro,prCur));
        if(rem!=null && rem.typ()==1){
          rtx=ToApplet.getrectrem(rem);
          // keep a copy of the remark so that cancel can restore it
          stxr=new txrstru(Getparam.littleEndian(ByteBuffer.allocate(rem.len())),0);
          Getparam.memcpy(stxr.b,rem.b,rem.m,rem.len());
          Sendstat.hitslip(1);
          if (rem.sutlin()!=0)
            graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Seam),kedr.CB_SETCURSEL,graf.MAKEWPARAM(rem.sutlin(),0),null);
          graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_HeadShape),kedr.CB_SETCURSEL,graf.MAKEWPARAM(Getparam.getindx(ihead,rem.typH()),0),null);
          // These head types have no bottom text, so that field is disabled to match the command
          // handler.
          if (rem.typH()==1|| rem.typH()==2|| rem.typH()==3|| rem.typH()==9 || rem.typH()==8|| rem.typH()==5){
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
            MRemark.strbot=false;
          }
          if (rem.typH()==2 || rem.typH()==3 || rem.typH()==4)enablechancsym(hwnd,rem,false);
          setparamtxt(hwnd,rem.hitxt(),rem.typf(),rem.ital());
          graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDD_MasterRemark),R.string.MSTR685);
          ToApplet.getsubrem(rem,hh);
          for(int i=0;i<2;i++){
            HWND hc=ContextMenu.GetDlgItem(hwnd,indactive[i]);
            if(hh[i]!=null)	{
              Braromex.lockchangedialog=true;
              graf.SetWindowText(hc,hh[i]);
              hh[i]=null;
            }
          }
          Outproec.NoUpdateWndProc=false;
          qio.LeaveCriticalSection(qio.CritEvent);
          graf.InvalidateRect(wnpro.hwnd,null,true);
          return 1;
        }
      }
      break;
    // command from a dialog control
    case 3:
      // Returns before the lock is taken, so this control needs no release.
      if (graf.LOWORD(wParam)==R.id.IDC_SymTab)return 1;
      Outproec.NoUpdateWndProc=true;
      qio.EnterCriticalSection(qio.CritEvent);
      wnpro=Setelem.getwprepro(Outproec.curpro);
      if(wnpro!=null){
        remstru rem=remstru.remstru_(getstartapp(wnpro,prCur));
        if(rem!=null && rem.typ()==1){
          rtx=ToApplet.getrectrem(rem);
          Analitic.getgabrem(gab,rem,rtx);
          boolean ok=false;
          boolean exit=false;
          switch(graf.LOWORD(wParam)){
          case R.id.IDC_HeadShape:
              // The combo position must be 0..9, or the ihead lookup throws.
              switch(ihead[lParam.LOWORD]){
              case 0:
                rem.typH(0);
                // bot is set only when len() minus 66 differs from lup(). Otherwise the current
                // flag is kept.
                if(rem.len() - 66 != rem.lup())
                  rem.bot(true);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),true);
                MRemark.strbot=true;
                enablechancsym(hwnd,rem,true);
                break;
              case 1:
                rem.typH(1);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,true);
                rem.sutlin(0);
                break;
              case 2:
                rem.typH(2);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,false);
                break;
              case 3:
                rem.typH(3);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,false);
                break;
              case 4:
                rem.typH(4);
                if(rem.len() - 66 != rem.lup())
                  rem.bot(true);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),true);
                MRemark.strbot=true;
                enablechancsym(hwnd,rem,false);
                break;
              case 5:
                rem.typH(5);
                if (!qio.ltr.head.ISO)rem.typa(0);
                else { rem.typa(0); }
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,true);
                break;
              case 6:
                rem.typH(6);
                rem.bot(true);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),true);
                MRemark.strbot=true;
                enablechancsym(hwnd,rem,false);
                rem.sutlin(0);
                break;
              case 7:
                rem.typH(7);
                rem.bot(true);
                rem.typa(0);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),true);
                MRemark.strbot=true;
                enablechancsym(hwnd,rem,false);
                rem.sutlin(0);
                break;
              case 8:
                rem.typH(8);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,false);
                break;
              case 9:
                rem.typH(9);
                rem.bot(false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_StrBot),false);
                MRemark.strbot=false;
                enablechancsym(hwnd,rem,false);
                break;
              }
              break;
          case R.id.IDOK:
            ok=true;
            break;
          case R.id.IDC_HRnt:
            rem.hitxt(lParam.LOWORD);
            break;
          case R.id.IDC_StrBnom:
          case R.id.IDC_StrBot:
            // The buffer is cleared so an empty control reads as an empty string; at most 780
            // chars are read.
            h[0]=0;
            graf.GetWindowText(lParam.hwnd,h,780);
            long oldatxr=atxr;
            switch(graf.LOWORD(wParam)){
            case R.id.IDC_StrBnom:
              atxr=settextrem(prCur[0],atxr,h,null);
              break;
            case R.id.IDC_StrBot:
              atxr=settextrem(prCur[0],atxr,null,h);
              break;
            }
            // A zero address leaves the dialog open and the element untouched.
            if (atxr==0){
              atxr=oldatxr;
              Outproec.NoUpdateWndProc=false;
              qio.LeaveCriticalSection(qio.CritEvent);
              return 0;
            }
            // After the text is rewritten, the element is read again and rem is rebuilt from
            // qio.bapp at the new offset. A read error ends the dialog with 1.
            qio.codired=53;
            int xr=qio.ired(qio.ltr,atxr,qio.bapp);
            if(qio.ie!=0){
              Outproec.NoUpdateWndProc=false;
              qio.LeaveCriticalSection(qio.CritEvent);
              Braromex.EndDialog(hwnd,1L);
              return 1;
            }
            rem=new remstru(qio.bapp.b,xr);
            break;
          case R.id.IDC_Fonts:
                // The current font is only stored in the statics; the edit path below still runs.
                hitxt=rem.hitxt();
                typf=rem.typf();
                ital=rem.ital();
            break;
          case R.id.IDC_FontAi:
            rem.typf(false);
            rem.ital(true);
            break;
          case R.id.IDC_FontBi:
            rem.typf(true);
            rem.ital(true);
            break;
          case R.id.IDC_FontAn:
            rem.typf(false);
            rem.ital(false);
            break;
          case R.id.IDC_FontBn:
            rem.typf(true);
            rem.ital(false);
            break;
          case R.id.IDC_Delet:
            long prof=0L;
            // er() is read before the delete because rem points into the buffer that delelem
            // changes. The linked element found through it is deleted afterwards.
            if(rem.sher())prof=rem.er();
            Setelem.delelem(qio.ltr,prCur[0],atxr,qio.bapp);
            if (prof!=0){
              long_ wndx = new long_(atxr);
              shestru shp=Setelem.getsher(prCur[0],prof,1,0,wndx);
              atxr = wndx.ax;
              if(shp!=null)Setelem.delelem(qio.ltr,prCur[0],atxr,qio.bapp);
            }
            Outproec.NoUpdateWndProc=false;
            graf.InvalidateRect(wnpro.hwnd,null,true);
            ToApplet.moveaxisapp(wnpro,0,0,false);
            ok=true;
            break;
          case R.id.IDC_Seam:
            switch(lParam.LOWORD){
            case 0:
              rem.sutlin(0);
              break;
            case 1:
              rem.sutlin(1);
              break;
            case 2:
              rem.sutlin(2);
              break;
            case 3:
              rem.sutlin(3);
              break;
            }
            break;
          case R.id.IDC_CSym:
            rem.csym(icsym[lParam.LOWORD]);
            break;
          case R.id.IDC_Copy:
            // Absolute position of the remark: buffer base plus its offset.
            CopyApp=qio.bapp.a+rem.m;
            Sendstat.setprobkey(2,true);
            ok=true;
            break;
          case R.id.IDC_ListVar:
            // Returns 0 without closing the dialog or redrawing.
            sendvarinclip(lParam.LOWORD);
            Outproec.NoUpdateWndProc=false;
            qio.LeaveCriticalSection(qio.CritEvent);
            return 0;
          case R.id.IDCANCEL:
            // restore the remark saved at initialisation
            Setelem.delelem(qio.ltr,prCur[0],atxr,qio.bapp);
            atxr=Setelem.setelem(qio.ltr,prCur[0],stxr,qio.bapp);
            stxr=null;
            qio.codired=54;
            xr=qio.ired(qio.ltr,atxr,qio.bapp);
            if(qio.ie!=0){
              Outproec.NoUpdateWndProc=false;
              qio.LeaveCriticalSection(qio.CritEvent);
              Braromex.EndDialog(hwnd,1L);
              return 1;
            }
            rem=new remstru(qio.bapp.b,xr);
            Sendstat.hitslip(0);
            exit=true;
            break;
          default:
            break;
          }
          // IDOK, IDC_Copy and IDC_Delet close the dialog keeping the edits
          if(ok){
            stxr=null;
            Sendstat.hitslip(0);
            Outproec.NoUpdateWndProc=false;
            qio.LeaveCriticalSection(qio.CritEvent);
            wndproec wnpro2=Setelem.getwprepro(Outproec.curpro);
            if(wnpro2!=null)graf.UpdateWnd(wnpro2.hwnd);
            Braromex.EndDialog(hwnd,0L);
            return 1;
          }
          // With any head type other than 0, csym 1 becomes 0.
          if (rem.typH()!=0)
            if (rem.csym()==1)rem.csym(0);
          // The redraw area is worked out from the extent before the edit (gab) and the one after
          // it (gabr). For cancel, the dialog ends only after this redraw.
          remstru remnew=setkordremedit(prCur[0],rem,atxr);
          if(qio.ie==0){
            Analitic.getgabrem(gabr,remnew,rtx);
            Analitic.calcgab(gab,gabr);
            Outproec.NoUpdateWndProc=false;
            qio.LeaveCriticalSection(qio.CritEvent);
            ToApplet.invalidgab(wnpro,gab);
            if(exit)Braromex.EndDialog(hwnd,1L);
            return 1;
          }
        }
      }
      break;
    }
    // Reached when no type-1 remark is found or setkordremedit sets qio.ie. The dialog ends with
    // 1.
    Outproec.NoUpdateWndProc=false;
    qio.LeaveCriticalSection(qio.CritEvent);
    Braromex.EndDialog(hwnd,1L);
    return 1;
  }

  static void setcurmapp(){}

  static void setsizemaster(HWND hw, int k)
  {
  }
}
