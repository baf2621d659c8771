package com.braromex.drawingwork;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ToolGraf {

    // функция распознавания условного графического обозначения и установки его параметров
    static constru paramconden(prostru pbd, constru elem) {
        // Holds a variable name of up to 64 characters.
        char[] buf = new char[64];
        // One reference point per element point; pta[0] is also reused as scratch in the final
        // transformation.
        KOORD[] pta = Analitic.KOORD_(elem.np());
        matstru ma = new matstru(), mb = new matstru();
        ArrayList<String> strlst1 = new ArrayList<>(), datastrlst1 = new ArrayList<>();
        lineconden lcon = new lineconden(false);
        crossconden ccon = new crossconden(false);
        ringconden rcon = new ringconden(false);
        arcconden acon = new arcconden(false);
        pieconden pcon = new pieconden(false);
        polygconden pocon = new polygconden(0);
        splineconden scon = new splineconden(false);
        int indx = indexcon(elem.iden());

        if (indx < Draftrnt.Conden.length) {

            // The symbol's operators are loaded only once and cached in the shared table; after a
            // failed load oper stays null, so loading is tried again on the next call.
            if (Draftrnt.Conden[indx].oper == null) {
                Draftrnt.Conden[indx].oper = xmlcondengraf(Draftrnt.Conden[indx].file);
                if (Draftrnt.Conden[indx].oper == null) {
                    // если не удалось загрузить файл с условным обозначением
                    return null;
                }
            }

            // извлечение параметров
            String s = ""; // параметры обозначения
            int orient = 0; // ориентация исходного обозначения
            int ffind = 0; // признак зеркального размещения
            String prog; // текст для сообщения об ошибке
            // Every break out of this block leads to the error report and a null result.
            failed:
            {
                for (int i = 0; i < Draftrnt.Conden[indx].oper.length; i++) {
                    if (Draftrnt.Conden[indx].oper[i] == null) continue;
                    prog = Draftrnt.Conden[indx].oper[i].oper;
                    String op = String.valueOf(Draftrnt.Conden[indx].oper[i].cod); // параметры конструкции
                    String[] sclex = Getparam.lexem(Draftrnt.Conden[indx].oper[i].oper, ';');
                    // An operator with code 0 is accepted only as the first one, and then it must
                    // have one ';' group per point of the element.
                    if (!(Draftrnt.Conden[indx].oper[i].cod != 0 || (elem.np() == sclex.length && i == 0))) {
                        break failed;
                    }
                    for (int j = 0; j < sclex.length; j++) {
                        String[] lex = Getparam.lexem(sclex[j], ',', '(', ')');
                        for (int k = 0; k < lex.length; k++) {
                            int k1 = lex[k].indexOf('=');
                            if (k1 >= 0) {
                                if (k1 == 0) {
                                    break failed;
                                }
                                // Names beginning with '$' are reserved for the generated names of
                                // unnamed parameters.
                                if (lex[k].charAt(0) == '$') {
                                    break failed;
                                }
                                String s1 = Getparam.trim(lex[k].substring(0, k1)).toUpperCase();
                                if (i == 0) {
                                    // The first operator may only name point coordinates X<n> or
                                    // Y<n>, with n counted from 1 and within the element's point
                                    // count.
                                    if (s1.charAt(0) != 'X' && s1.charAt(0) != 'Y') {
                                        break failed;
                                    }
                                    int n = (int) Getparam.getLong(s1, 1) - 1;
                                    if (n < 0 || n >= pta.length) {
                                        break failed;
                                    }
                                    if (s1.charAt(0) == 'X') pta[n].x = Getparam.getDouble(lex[k], k1 + 1);
                                    else pta[n].y = Getparam.getDouble(lex[k], k1 + 1);
                                } else {
                                    s += "," + s1;
                                    op += "," + s1;
                                    strlst1.add(lex[k]);
                                }
                            } else {
                                if (i == 0) {
                                    break failed;
                                }
                                // параметр без имени получает служебное имя
                                String s1 = "$" + i + "!" + j + "!" + k;
                                s += "," + s1;
                                op += "," + s1;
                                // getindx returns the table length when there is no match, so an
                                // unknown value is passed as written and a colour name is replaced
                                // by its index.
                                int ic = Getparam.getindx(kedr.mcolor, Getparam.trim(lex[k]));
                                if (ic == kedr.mcolor.length) strlst1.add(s1 + "=" + lex[k]);
                                else strlst1.add(s1 + "=" + ic);
                            }
                        }
                    }
                    if (i == 0) {
                        double d = 0.0;
                        int i0;
                        if (pta.length > 1) {
                            // определение угла вращения исходного обозначения
                            for (i0 = 0; i0 < 2 && (Analitic.bcmp(pta[i0].x, 0.0) || Analitic.bcmp(pta[i0].y, 0.0)); i0++)
                                ;
                            // Both candidates were skipped, so there is no anchor and the rotation
                            // cannot be found.
                            if (i0 > 1) {
                                break failed;
                            }
                            int k = (i0 ^ 1);
                            double atan2 = Math.atan2(pta[k].y - pta[i0].y, pta[k].x - pta[i0].x);
                            if (pta.length > 2) orient = Draftrnt.conorient(pta, pta[2], atan2);
                            // определение угла вращения текущего обозначения
                            d = Math.atan2(elem.t(k).xy().y() - elem.t(i0).xy().y(),
                                    elem.t(k).xy().x() - elem.t(i0).xy().x()) - atan2;
                        } else i0 = 0;
                        // ma rotates by -d about the element's anchor point and moves that point
                        // to the origin, bringing element points into the symbol's own frame. mb
                        // below is its inverse: it rotates by d and shifts back to the anchor.
                        double d1 = -d;
                        ma.a[0] = ma.b[1] = Math.cos(d1);
                        ma.a[1] = Math.sin(d1);
                        ma.b[0] = -ma.a[1];
                        ma.c[0] = ma.a[1] * elem.t(i0).xy().y() - ma.a[0] * elem.t(i0).xy().x();
                        ma.c[1] = -ma.a[1] * elem.t(i0).xy().x() - ma.a[0] * elem.t(i0).xy().y();
                        mb.a[0] = mb.b[1] = Math.cos(d);
                        mb.a[1] = Math.sin(d);
                        mb.b[0] = -mb.a[1];
                        mb.c[0] = elem.t(i0).xy().x();
                        mb.c[1] = elem.t(i0).xy().y();
                        for (int n = 0; n < pta.length; n++) {
                            // Each element point is mapped through ma into pta[n]; the model is
                            // then given X<n>, Y<n> in the unrotated frame with the anchor at the
                            // origin.
                            Analitic.fmat(pta[n], ma, elem.t(n).xy_());
                            String s1 = "X" + (n + 1);
                            // The first operator runs before any other, so X1 opens s without a
                            // leading comma and later names are appended after a comma.
                            s += (n == 0 ? "" : ",") + s1;
                            op += "," + s1;
                            strlst1.add(s1 + "=" + Getparam.strfloat(pta[n].x));
                            s1 = "Y" + (n + 1);
                            s += "," + s1;
                            op += "," + s1;
                            strlst1.add(s1 + "=" + Getparam.strfloat(pta[n].y));
                        }
                        // A third point lying on a different side after placement than in the
                        // source means the symbol is mirrored.
                        if (pta.length > 2 && Draftrnt.conorient(pta, pta[2], d) != orient) ffind = 1;
                    }
                    // Each list entry is the operator code followed by the parameter names in
                    // order; the position of a name later decides which field it fills.
                    datastrlst1.add(op);
                }

                // пересылка текста условного обозначения в буфер
                int size = strlst1.size();
                // Five header lines come first: the save declaration, then the default font
                // height, solid line, thin line and dashed line (negative thin width).
                int nlines = size + 5;
                char[][] text = new char[nlines][];
                text[0] = ("save " + s + ",%DEFHFONT,%SLINE,%TLINE,%DASHED\0").toCharArray();
                text[1] = ("%DEFHFONT=" + Getparam.strfloat(Gost.regau(TextFont.hfontser[qio.ltr.head.DefHI]))).toCharArray();
                text[2] = ("%SLINE=" + Getparam.strfloat(Gost.regau(kedr.GOST_Sline))).toCharArray();
                text[3] = ("%TLINE=" + Getparam.strfloat(Gost.regau(kedr.GOST_Tline))).toCharArray();
                text[4] = ("%DASHED=" + Getparam.strfloat(Gost.regau(-kedr.GOST_Tline))).toCharArray();
                for (int i = 0; i < size; i++) {
                    text[i + 5] = (strlst1.get(i) + "\0").toCharArray();
                }
                strlst1.clear();
                // The drawing-calculation flag is forced on only for this model run and restored
                // afterwards; modpar exists only for the run.
                boolean temp = Menuexec.ChartExecModel; // запомнить условие расчета чертежей
                Menuexec.ChartExecModel = true; // установка режима расчета чертежей
                Model.modpar = new modstru(Getparam.zero(ByteBuffer.allocate(18)), 0L);
                Model.modpar.iprog(2);
                Model.modpar.preces(0.5);
                Model.execmodel(text); // обработка условного обозначения
                // The error code must be read right after the run, before the model state is
                // dropped.
                int ie = qio.ie; // код ошибки прочитанного обозначения
                Model.modpar.b = null;
                Model.modpar = null;
                Menuexec.ChartExecModel = temp;

                int size1 = datastrlst1.size();
                // создание буферов данных описания графического элемента
                ByteBuffer[] bufs = new ByteBuffer[size1];
                for (int i = 0; i < size1; i++) {
                    String[] sclex = Getparam.lexem(datastrlst1.get(i), ',');
                    if (sclex.length > 0) {
                        switch ((int) Getparam.getLong(sclex[0], 0)) {
                            case 1:
                                lcon = new lineconden(true);
                                bufs[i] = lcon.b;
                                break;
                            case 2:
                                ccon = new crossconden(true);
                                bufs[i] = ccon.b;
                                break;
                            case 3:
                                rcon = new ringconden(true);
                                bufs[i] = rcon.b;
                                break;
                            case 4:
                                acon = new arcconden(true);
                                bufs[i] = acon.b;
                                break;
                            case 5:
                                pcon = new pieconden(true);
                                bufs[i] = pcon.b;
                                break;
                            case 6:
                                // The list holds the code, two names per point, then width, fill
                                // and colour, so 1+2n+3 entries give n = (length-4)/2; for
                                // example, 12 entries give 4 points.
                                pocon = new polygconden((sclex.length - 4) / 2);
                                bufs[i] = pocon.b;
                                break;
                            case 7:
                                scon = new splineconden(true);
                                bufs[i] = scon.b;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // пересылка переменных описания обозначения
                datstru next;
                for (datstru bufr = Model.data; bufr != null; bufr = next) {
                    if (bufr.glob()) {
                        Draftrnt.namvarpakrun(bufr.lenam(), bufr.array(), buf, 64);
                        String s1 = Getparam.StringOf(buf);
                        for (int j = 0; j < size1; j++) {
                            if (bufs[j] != null) {
                                String[] sclex = Getparam.lexem(datastrlst1.get(j), ',');
                                if (sclex.length > 0) {
                                    int i = (int) Getparam.getLong(sclex[0], 0);
                                    for (int k = 1; k < sclex.length; k++) {
                                        if (sclex[k].equals(s1)) {
                                            // пересылка переменной в структуру графического объекта
                                            int k1;
                                            switch (i) {
                                                case 1:
                                                    // The accessor is re-pointed at this operator's
                                                    // buffer because several operators of one type share
                                                    // a single accessor object, and the last one created
                                                    // in the switch above may belong to another
                                                    // operator.
                                                    lcon.b = bufs[j];
                                                    // Position k in the operator's name list selects the
                                                    // field: odd k is x and even k is y of point
                                                    // (k+1)/2-1, so k=1 is X of point 0, k=2 is Y of
                                                    // point 0 and k=3 is X of point 1. Later positions
                                                    // are width, fill, gab or palette colour, depending
                                                    // on the type.
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 2) {
                                                        if ((k & 1) != 0) lcon.xy(k1).x((float) Model.adv(bufr));
                                                        else lcon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 5) lcon.width((float) Model.adv(bufr));
                                                    else if (k == 6)
                                                        lcon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 2:
                                                    ccon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 2) {
                                                        if ((k & 1) != 0) ccon.xy(k1).x((float) Model.adv(bufr));
                                                        else ccon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 5) ccon.gab((float) Model.adv(bufr));
                                                    else if (k == 6) ccon.width((float) Model.adv(bufr));
                                                    else if (k == 7)
                                                        ccon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 3:
                                                    rcon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 2) {
                                                        if ((k & 1) != 0) rcon.xy(k1).x((float) Model.adv(bufr));
                                                        else rcon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 5) rcon.width((float) Model.adv(bufr));
                                                    else if (k == 6)
                                                        rcon.fill(kedr.Palet[(int) Model.adv(bufr)]);
                                                    else if (k == 7)
                                                        rcon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 4:
                                                    acon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 3) {
                                                        if ((k & 1) != 0) acon.xy(k1).x((float) Model.adv(bufr));
                                                        else acon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 7) acon.width((float) Model.adv(bufr));
                                                    else if (k == 8)
                                                        acon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 5:
                                                    pcon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 3) {
                                                        if ((k & 1) != 0) pcon.xy(k1).x((float) Model.adv(bufr));
                                                        else pcon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 7) pcon.width((float) Model.adv(bufr));
                                                    else if (k == 8)
                                                        pcon.fill(kedr.Palet[(int) Model.adv(bufr)]);
                                                    else if (k == 9)
                                                        pcon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 6:
                                                    pocon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    // For a polygon the point count comes from the
                                                    // buffer, so width, fill and colour are the last
                                                    // three names of the list.
                                                    if (k1 < pocon.np()) {
                                                        if ((k & 1) != 0) pocon.xy(k1).x((float) Model.adv(bufr));
                                                        else pocon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == sclex.length - 3)
                                                        pocon.width((float) Model.adv(bufr));
                                                    else if (k == sclex.length - 2)
                                                        pocon.fill(kedr.Palet[(int) Model.adv(bufr)]);
                                                    else if (k == sclex.length - 1)
                                                        pocon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 7:
                                                    scon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 4) {
                                                        if ((k & 1) != 0) scon.xy(k1).x((float) Model.adv(bufr));
                                                        else scon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 9) scon.width((float) Model.adv(bufr));
                                                    else if (k == 10)
                                                        scon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    // For a mirrored placement the first two points of an arc or a
                                    // pie are exchanged.
                                    if (ffind != 0) {
                                        if (i == 4) {
                                            Getparam.memswp(acon.xy(0), acon.xy(1));
                                        } else if (i == 5) {
                                            Getparam.memswp(pcon.xy(0), pcon.xy(1));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // next is read first because the node's link is cleared below; every node of
                    // Model.data is detached as the walk goes.
                    next = bufr.next;
                    bufr.b = null;
                    bufr.next = null;
                }
                // трансформация с учетом параметров установки
                for (int i = 0; i < size1; i++) {
                    if (bufs[i] != null) {
                        // Byte 0 of each buffer holds the same code 1–7. Codes 1–3 share the
                        // two-point layout read through lcon, and 4–5 the three-point layout read
                        // through acon.
                        switch (bufs[i].get(0)) {
                            case 1:
                            case 2:
                            case 3:
                                lcon.b = bufs[i];
                                for (int j = 0; j < 2; j++) {
                                    pta[0].x = lcon.xy(j).x();
                                    pta[0].y = lcon.xy(j).y();
                                    // mb puts the computed symbol back into the element's
                                    // placement; pta[0] serves only as scratch here.
                                    Analitic.fmat(pta[0], mb, pta[0]);
                                    lcon.xy(j).x((float) pta[0].x);
                                    lcon.xy(j).y((float) pta[0].y);
                                }
                                break;
                            case 4:
                            case 5:
                                acon.b = bufs[i];
                                for (int j = 0; j < 3; j++) {
                                    pta[0].x = acon.xy(j).x();
                                    pta[0].y = acon.xy(j).y();
                                    Analitic.fmat(pta[0], mb, pta[0]);
                                    acon.xy(j).x((float) pta[0].x);
                                    acon.xy(j).y((float) pta[0].y);
                                }
                                break;
                            case 6:
                                pocon.b = bufs[i];
                                int np = pocon.np();
                                for (int j = 0; j < np; j++) {
                                    pta[0].x = pocon.xy(j).x();
                                    pta[0].y = pocon.xy(j).y();
                                    Analitic.fmat(pta[0], mb, pta[0]);
                                    pocon.xy(j).x((float) pta[0].x);
                                    pocon.xy(j).y((float) pta[0].y);
                                }
                                break;
                            case 7:
                                scon.b = bufs[i];
                                for (int j = 0; j < 4; j++) {
                                    pta[0].x = scon.xy(j).x();
                                    pta[0].y = scon.xy(j).y();
                                    Analitic.fmat(pta[0], mb, pta[0]);
                                    scon.xy(j).x((float) pta[0].x);
                                    scon.xy(j).y((float) pta[0].y);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (ie == 0) // нормальное завершение ввода
                {
                    // освобождение памяти от текста условного обозначения
                    Getparam.free(text);
                    datastrlst1.clear();
                    elem.frac(true);
                    constru celm = new constru(Getparam.zero(ByteBuffer.allocate(2044)), 0);
                    Getparam.memcpy(celm.b, elem.b, elem.m, elem.len());
                    // передвинуть все данные сразу после конструкции
                    int i = celm.np() * 20 + 18;
                    for (int i1 = 0; i1 < size1; i1++) {
                        ByteBuffer bf = bufs[i1];
                        if (bf != null) {
                            int len = bf.array().length;
                            // Everything must fit in the 2044-byte record; reaching the limit
                            // exactly is also rejected.
                            if (i + len >= 2044) {
                                // вывод сообщения об ошибке
                                prog = Braromex.mContext.getString(R.string.MSG_BigData);
                                break failed;
                            }
                            Getparam.memcpy(celm.b, i, bufs[i1], 0, len);
                            bufs[i1] = null;
                            i += len;
                        }
                    }
                    // When the length changes, the old record is deleted and a new one is written,
                    // and the result views the record buffer. With an equal length, only the data
                    // after the header is copied in place.
                    if (i != elem.len()) {
                        celm.len(i);
                        Setelem.delelem(qio.ltr, pbd, qio.bgrf.a + elem.m, qio.bgrf);
                        long setelem = Setelem.setelem(qio.ltr, pbd, celm, qio.bgrf);
                        int ired = qio.ired(qio.ltr, setelem, qio.bgrf);
                        return new constru(qio.bgrf.b, ired);
                    }
                    // здесь можно не удалять из файла старое и вписывать новое
                    int hdr = elem.np() * 20 + 18;
                    int rest = elem.len() - hdr;
                    Getparam.memcpy(elem.b, elem.m + hdr, celm.b, hdr, rest);
                    elem.frac(true);
                    return elem;
                }
                // ошибка задания обозначения
                Setelem.delelem(qio.ltr, pbd, qio.bgrf.a + elem.m, qio.bgrf);
                // nstrop counts from 1; the text line where the model stopped becomes the message,
                // or an empty string if it is out of range.
                prog = Model.nstrop - 1 < nlines ? Getparam.StringOf(text[Model.nstrop - 1]) : "";
            }
            // здесь сообщение об ошибках в обозначении
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1490) + " "
                    + Draftrnt.Conden[indx].file;
            // prog holds the operator text being parsed, the size message, or the failing model
            // line.
            Braromex.errmsg.str[Braromex.errmsg.ns++] = prog;
            ComDgn.comdgn(R.string.MSTR1164);
            return null;
        }
        // An identifier outside the table leaves the element unchanged.
        return elem;
    }

}
