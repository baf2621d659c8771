package com.braromex.drawingwork;
import java.nio.ByteBuffer;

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
        graf.SendMessage(hwndSub, 26, graf.MAKEWPARAM(paramIndex, 0), null);
        int fieldIndex = isBold ? 2 : 0;
        if (!isItalic) {
            fieldIndex++;
        }
        int controlId = idF[fieldIndex];
        graf.SendMessage(ContextMenu.GetDlgItem(dialogHandle, controlId), 23, graf.MAKEWPARAM(true), null);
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
            if (graf.SendMessage(hita, 22, null, null)) {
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
        char ch = '\u0018';
        int pos = Getparam.strchr(text, ch);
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
        char ch2 = '\u001a';
        pos = Getparam.strchr(text, ch2);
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
        dopstru dopt = new dopstru(Getparam.zero(ByteBuffer.allocate(dops.len())), 0);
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

        Setelem.delelem(qio.ltr, pro, dopLink, qio.bapp);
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
                dopstru dopst = new dopstru(Getparam.zero(ByteBuffer.allocate(ll)), 0);
                dopstru.memcpy(dopst, dopt, 98);
                dopst.len(ll);
                dopst.ltxt((char) len);
                dopst.utxt(utxt);
                dopst.sep1((float) width1);
                dopst.sep2((float) width2);
                dopst.hacs((float) tabHeight);
                dopst.rec(1).x((float) (dopst.rec(0).x() + width3));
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
        for (int j = 0; j < signsCount; j++){
            dopStructure.dsign(newSigns[j]);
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
        graf.SendMessage(hita, 26, graf.MAKEWPARAM(currentSignIndex, 0), null);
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
        graf.SendMessage(hwndAux, 26, graf.MAKEWPARAM(index, 0), null);
        if (index != 0) {
            index = Getparam.getindx(graf.idsignISO, dopPtr.auxsign(component));
        }
        HWND hwndAuxSign = ContextMenu.GetDlgItem(hwnd, R.id.IDC_AuxSign);
        graf.SendMessage(hwndAuxSign, 26, graf.MAKEWPARAM(index, 0), null);
        if (index != 0) {
            buff[0] = Pak.uchar((char) dopPtr.auxbase(component), Pak.cordon('\u0000'));
        } else {
            buff[0] = 0;
        }
        buff[1] = 0;
        HWND hwndAuxBase = ContextMenu.GetDlgItem(hwnd, R.id.IDC_AuxBase);
        graf.SetWindowText(hwndAuxBase, buff);
    }

}
