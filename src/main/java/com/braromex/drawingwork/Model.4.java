package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Model {
    static HWND hwndModelDlg;
    static boolean processmod;  // глобальный флаг - выполняется моделирование
    static boolean changetxt;    // модель была изменена
    static boolean StartChart;         // true - запущена модель в CHART-диаграмме

    static modstru    modpar;
    static seqstru    seqb;
    static datstru    data, datares;
    static retstru    stkret;
    static int        nstrop;      // номер исполняемого оператора
    static int        maxvar;

    static int getvarnam (varstru vt, char buf[], int szbuf)
    // получить имя переменной и ее значение
    // возвращается позиция начала значения в строке
    {
        int lb;
        int ls;
        int n;

        // Twenty chars of buf are left for " = " and the value.
        Draftrnt.namvarpakrun(vt.lenam(), vt.name(), buf, szbuf - 20);
        if(vt.prec() == false) Getparam.strcat(buf, " = ".toCharArray());
        else                  Getparam.strcat(buf, " =_".toCharArray());
        lb = Getparam.strlen (buf);
        switch(vt.type()) {
            case 2 :
                Getparam.strfloat(buf, lb, Getparam.valprec(vt));
                break;
            case 1 :
                Getparam.sprintf(buf, lb, "%d", (int)Getparam.valprec(vt));
                break;
            case 3 :
                Getparam.strcat(buf, "\"".toCharArray());
                ls = Getparam.strlen (buf);
                // The descriptor holds 24 bytes besides the name; the rest is the packed text, so
                // an empty string gives n <= 0 and only the two quotes.
                n = vt.len() - 6 * 4 - vt.lenam();  // размер заархивированного бинарного текста
                if(n > 0) {
                    Pak.pakrun(n, vt.name(vt.lenam()), buf, ls, szbuf - ls, 5);
                    // Cut at the stored length lstr, never past szbuf - 2, which keeps room for
                    // the closing quote and the terminator.
                    buf[Math.min(ls + vt.lstr(), szbuf - 2)] = 0;
                }
                Getparam.strcat(buf, "\"".toCharArray());
                break;
        }

        // The returned position is where the value starts, just after the "=" marker.
        return lb;
    }

    static void clrefervar (long event)
    // очистить все ссылки на переменную с заданным event
    {
        prostru          opar;
        rntstru        pdim;
        brustru         pex;

        // The whole sweep and clrnvar run under CritEvent, so no other holder of the lock sees a
        // partly cleared event.
        qio.EnterCriticalSection(qio.CritEvent);

        opar = null;
        while(true) {
            opar = Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,opar,qio.bpro);
            if(opar == null) break;

            pdim = null;
            while (true) {
                pdim = Setelem.getnextelem(qio.ltr,opar.arnt(), pdim,qio.brnt);
                if(pdim == null) break;
                if (pdim.ev() == event)
                    pdim.ev(0);
            }

            pex = null;
            while (true) {
                pex = Setelem.getnextelem(qio.ltr,opar.apar(), pex ,qio.bpar);
                if(pex == null) break;
                // Only parameters of typ 8 carry an event.
                if (pex.typ() != 8) continue;
                if(pex.ev() == event)
                    pex.ev(0);
            }

        }
        ToolRNet.clrnvar(event);

        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static char[][] gettextedit(HWND hwndModelDlg)
    {
        return gettextedit(hwndModelDlg, 0);
    }

    static char[][] gettextedit(HWND hwndModelDlg, int extend)
    /*
     *      gettextedit(hwndModelDlg)
     * выдает управляющий текст, как массив строк (char *).
     * extend - число дополнительных строк в конце массива.
     */
    {
        int sz, len, i,j;
        char [][] txt;

        // Without a text list null is returned and callers skip execution or saving.
        if(DlgModel.txtmod == null) return null;

        sz = DlgModel.txtmod.size();
        i = sz + extend;

        // With no lines and no extend a single empty line is returned, so the array is never
        // empty.
        if(i == 0)  {
            txt = new char[1][1];
        }
        else {
            // Slots from sz on stay null for the caller: 3 lines with extend 2 give 5 entries, the
            // last two null.
            txt = new char[i][];

            for(j=0; j<sz; j++) {
                len = DlgModel.txtmod.get(j).length();
                if(len > 0) {
                    // The extra char holds the 0 terminator.
                    txt[j] = new char[len + 1];
                    Getparam.strcpy(txt[j], 0, DlgModel.txtmod.get(j).toCharArray());
                }
                else
                {
                    txt[j] = new char[1];
                    txt[j][0] = 0;
                }
            }
        }
        return txt;
    }

    static char[][] recovervar(char [][] modelTxt, datstru data, varstru vt)
    // recover changed text operator varstru
    // modelTxt - model text, data - variable dat, vt - new variable
    {
        int_ idxNum = new int_(); // start of number in value text
        char [] number = new char[262];
        char [] oprTxt = new char[2048]; // model operator txt
        int  i; // posit operator txt
        int  j;
        int  idxMod; // number line model
        int  indexLine; // posit oprTxt line
        int  sumsz; // size modelTxt
        int  linesz; // size of operator line
        char c;
        boolean quasicum; // " is quasi comment
        char [] thisLine;

        // Only variables tied to an operator line, counted from 1, and of numeric type 1 or 2 get
        // their text rewritten.
        if(data.nstrop() == 0)  return modelTxt;

        switch(data.type()) {
            case 1:
            case 2:
                break;
            default:
                return modelTxt;
        }

        if(vt.prec() == false) {
            data.vprec(vt.value());
            vt.vprec(vt.value());
        }

        i = 0;
        // alter is cleared even when the value turns out unchanged.
        vt.alter(false);
        if(Analitic.dcmp(vt.value(), adv(data)) == 0)   return modelTxt;
        // this variable is not a changed

        adv(data, vt.value());

        if(modelTxt == null) modelTxt = gettextedit(hwndModelDlg);
        if(modelTxt == null) return null;

        // check if there is enough space in the model?
        for(sumsz=0, j=0; j<modelTxt.length; j++) sumsz += modelTxt[j].length;

        // sumsz counts allocated array lengths, terminators included; a line already replaced here
        // counts its full 2048.
        idxMod = data.nstrop() - 1;
        thisLine = modelTxt[idxMod];

        // recover name
        Draftrnt.namvarpakrun(vt.lenam(), vt.name(), oprTxt, 2048);
        Getparam.strcat(oprTxt, " = ".toCharArray());

        // recover value
        Getparam.creatnominal(number, vt.value(), 0, 0);
        Getparam.skipp(number, 0, idxNum);
        Getparam.strcpy(oprTxt, Getparam.strlen(oprTxt), number, idxNum.i);
        // From this size on the old comment is dropped and only "name = value" is written.
        if(sumsz < 64535) Getparam.strcat(oprTxt, " '".toCharArray());

        indexLine = Getparam.strlen(oprTxt);
        linesz = Getparam.strlen(thisLine);
        if(sumsz < 64535) {
            // переход к '
            for (j = 0, quasicum = false; j < linesz; j++) {
                // A double quote toggles quasicum, so an apostrophe inside "..." does not start
                // the comment.
                c = thisLine[j];
                if (c == '\n' || c == '\r') break;
                if (c == '"') quasicum ^= true;
                if (quasicum) continue;
                if (c == '\'') break;
            }
            // If no apostrophe is found i stays 0, and the whole old line up to the line break is
            // kept after the new apostrophe.
            if (thisLine[j] == '\'') {
                i = j + 1;
            }
            // oprTxt operator model, thisLine - old text line for operator
            // add comment
            for(; i<linesz; i++) {
                c = thisLine[i];
                if (c == '\n' || c == '\r') break;
                // Stops at 2046 so the copy never reaches the end of the 2048-char buffer.
                if(indexLine < 2046)
                    oprTxt[indexLine++] = c;
            }
        }
        else
        {
            // operator iterator
            for (; i < linesz; i++) {
                // Only advances i to the end of the old line, so the size check below subtracts
                // its length before the line is replaced.
                c = thisLine[i];
                if (c == '\n' || c == '\r') break;
            }
        }

        // new operator
        if(sumsz-i+indexLine < 65535)   modelTxt[idxMod] = oprTxt;

        return modelTxt;
    }

    static char[][] gettxtmodel(int iprog) {
        return gettxtmodel(iprog, 0);
    }

    static char[][]  gettxtmodel(int iprog, int extend) {
        long strmod, astr, event;
        int        j,k;
        char [][] txt;
        char []str = new char[2048];

        modstru hdr;
        strstru dat;

        dat = new strstru(qio.bmod.b, 0);
        qio.codired = 301;
        qio.ired(qio.ltr,0L,qio.bmod);
        // Only 0 and 1 select a stored text; any other value reads nothing and returns an empty
        // array.
        switch(iprog) {
            case 0: astr = qio.ltr.head.amod; break;
            case 1: astr = qio.ltr.head.acnv; break;
            default: astr = 0;
        }
        strmod = Setelem.getelem(qio.ltr,astr,0L,0L,qio.bmod);
        qio.bmod.nowrite = true;

        if(strmod != 0) {
            hdr = new modstru(qio.bmod.b, strmod - qio.bmod.a);
            // The header is copied into its own buffer, so modpar does not refer into bmod.
            modpar = new modstru(Getparam.zero(ByteBuffer.allocate(hdr.len())),0L);
            Getparam.memcpy(modpar.b, hdr.b, hdr.m, hdr.len());
            event=0;
            // The first pass only finds the largest line number es, which sizes the array.
            for(k=0; (event=Setelem.getnextelem(qio.ltr, astr, event, qio.bmod)) != 0;) {
                qio.bmod.nowrite = true;
                dat.m = (int)(event - qio.bmod.a);
                if(dat.es() != 0) {
                    k = (int)Math.max(k, dat.es());
                }
            }
            // Lines without a stored record stay null.
            txt = new char[k+extend][];
            event=0;

            while((event=Setelem.getnextelem(qio.ltr,astr, event, qio.bmod))  != 0) {

                qio.bmod.nowrite = true;
                dat.m = (int)(event - qio.bmod.a);
                if(dat.es() != 0) {
                    // The record's 6 header bytes are skipped; the rest is packed text decoded
                    // into at most 2048 chars.
                    k = dat.len() - 2*3;
                    j = Pak.dco(str, 2048, dat.txt(), k);

                    k = (int)dat.es() - 1;
                    // Numbers stored in steps map to indices: with step 10, es 31 goes to index 3.
                    if(modpar.step() > 1) k /= modpar.step();

                    txt[k] = new char[j+1];
                    Getparam.memcpy(txt[k], str, j);
                    txt[k][j] = 0;
                }
            }
        }
        else {
            txt = new char[0][];
            // Defaults are set only when no earlier model left a modpar.
            if(modpar == null) {
                modpar = new modstru(Getparam.zero(ByteBuffer.allocate(2*9)),0L);
                modpar.len(2*9);
                modpar.preces( 0.5);
                modpar.step(1);
                modpar.iprog(iprog);
            }
        }

        qio.codired = 302;
        qio.ired(qio.ltr,0L,qio.bmod);

        return txt;
    }

    static void savevar (char [][]txt) {
        long i;
        int j,k,n;
        int[] str = new int[1024]; // tek text strings

        headspc hd;
        datstru values, other;
        varstru vt;
        char[][] modelTxt;

        if (data == null) return;
        if (txt == null) return;
        hd = qio.ltr.head;
        modelTxt = txt;
        // delete all variable ref
        if (hd.avar != 0) {
            vt = null;
            while (true) {
                vt = Setelem.getnextelem(qio.ltr,hd.avar , vt,qio.bmod);
                if(vt == null) break;

                // A stored descriptor is matched to a global variable by name; j tells whether one
                // was found.
                values = data;
                while (true) {
                    if (values == null) {
                        j = 0;
                        break;
                    }
                    if(values.glob() == false){
                        values = values.next;
                        continue;
                    }
                    if (vt.lenam() == values.lenam() && Getparam.memcmp(vt.name(), values.array(), vt.lenam()) == false) {
                        values.ev((int)vt.ev());
                        values.prec(vt.prec());
                        values.vprec(vt.vprec());
                        if(vt.alter() == true) modelTxt = recovervar(modelTxt, values, vt);
                        j = 1;
                        break;
                    }
                    values = values.next;
                }
                // A stored variable that is no longer global loses its event everywhere.
                if (j == 0) clrefervar(vt.ev());
            }
            qio.delchek(qio.ltr,hd.avar,qio.bmod);
            // The old descriptor list is deleted; it is rebuilt from data below.
            hd.avar = 0;
        }
        // set new event for global variables without one: the smallest unused
        for (values = data; values != null; values = values.next) {
            // Takes the smallest positive event no other global uses: with 1, 2 and 4 taken it
            // gets 3.
            if (values.glob() && values.ev() == 0) {
                i = 0;
                search: while (true) {
                    i++;
                    for (other = data; other != null; other = other.next) {
                        if (other.glob() && other.ev() == i) continue search;
                    }
                    values.ev((int) i);
                    break;
                }
            }
        }
        // save global variables and free the list of descriptors
        for (values = data; values != null; values = data) {
            // Each pass takes the head of data, so the list is emptied while saved; for nvar of
            // 20000 and above a nonzero value is a file number passed to getFILE and closed.
            if (values.nvar() >= 20000 && adv(values) != 0.0)
                qio.fclose(qio.getFILE((int) adv(values)));
            if (values.glob()) {
                // descriptor for global variable is set
                k = values.lenam() + 2 * 13;
                // Size is the name plus a 26-byte header; a string adds its packed length plus 2.
                if (values.type() == 3) {
                    j = Getparam.strlen(values.text(0));
                    Getparam.memset(str, 48, str.length);
                    n = Pak.pakr(j, values.text(0), str, 1024, 5);
                    k += n + 2;
                    // The total is capped at 2044 and the packed text cut to 2018 - lenam bytes:
                    // with a 10-char name, 2008.
                    if (k > 2044) { // str is clamped
                        n = 2018 - values.lenam();
                        k = 2044;
                    }
                    str = Pak.trim(str, n);
                }
                else j = 0;

                vt = new varstru(Getparam.zero(
                        ByteBuffer.allocate(k)), 0L);
                vt.len(k);
                vt.ev(values.ev());
                vt.type((char) values.type());
                vt.lenam(values.lenam());
                vt.lstr(j);
                vt.name(values.array());

                switch (values.type()) {
                    default: break;
                    case 1:
                    case 2:
                        vt.value(adv(values));
                        // Without its own precision vprec is stored equal to the value.
                        vt.prec(values.prec());
                        if (vt.prec())   vt.vprec(values.vprec());
                        else vt.vprec(vt.value());
                        break;
                    case 3:
                        vt.name(str, vt.lenam());
                        break;
                }
                Setelem.setelem(qio.ltr,hd,vt,qio.bmod);
                vt.b=null;
            }
            data = values.next;
            values.b = null;
            values.next = null;
        }
        // The text goes back to the dialog or to the chart model, matching where execmodel read
        // it.
        if(modelTxt != null) {
            if (Menuexec.ChartExecModel == false)
                savetextedit(modelTxt);
            else savetxtmodel(modelTxt);

            for(i=0; i<modelTxt.length; i++)   modelTxt[(int) i] = null;

        }
        if (Braromex.netap == 2) ToolRNet.resetlistvar();
    }

    static void savetextedit(char[][] txt)
    /*
     *      savetextedit(txt)
     * загрузить управляющий текст из массива строк (char *).
     */
    {
        int i;

        // clear also empties the list for anything still holding the old reference.
        if(DlgModel.txtmod != null) DlgModel.txtmod.clear();
        DlgModel.txtmod = new ArrayList<>();
        for(i=0; i<txt.length; i++)
        {
            // A null line, as gettxtmodel leaves for missing numbers, becomes an empty string so
            // later lines keep their positions.
            if(txt[i] == null) {
                DlgModel.txtmod.add("");
                continue;
            }
            DlgModel.txtmod.add(Getparam.StringOfCR(txt[i]));
        }
    }

    static void execmodel (char[][] txt)
    {
        datstru    vt; // variable for calculate
        datstru    res; // result of expression
        double     lend, lstep; // end value and step of FOR loop
        int        j;   // condition result
        int        inc; // 1 - increment FOR variable
        FORstru    fs;
        seqstru p;
        seqstru pfor; // FOR operator of current loop
        retstru pa;

        // clear
        seqb = null;
        // Results of an earlier run are dropped before Transmod builds the new sequence.
        data = null;
        datares = null;

        Printer.bContinue = true;

        Model.StartChart = false;
        processmod = true;
        maxvar = 0;
        msgrun(1, 7);

        Transmod.transmod (txt);

        Braromex.stepbug = 3;
        // With iprog 2 the text array is kept.
        if(modpar.iprog() != 2) Getparam.free(txt);

        if(qio.ie == 0)
        {
            stkret = null;
            p = seqb;

            fs = null;
            vt = null;
            pfor = null;
            j = 0;
            inc = 0;
            // main processor
            exec:
            while(p != null && Printer.bContinue && qio.ie == 0) {
                nstrop = p.ns();
                Braromex.stepbug = 70 + p.oper();
                switch(p.oper()) {
                    case 1 : // DIM
                    case 18 :
                        opdim(p);
                        if(qio.ie != 0) break exec;
                        break;

                    case 2 : // GOSUB
                        // The return point is the operator after GOSUB; execution then falls
                        // through into GOTO.
                        pa = new retstru ();
                        pa.seq = p.next;
                        pa.next = stkret;
                        stkret = pa;
                        // no break
                    case 3 : // GOTO
                        p = findoper(GOTOstru.GOTOstru_(p).go());
                        // With an unknown target p stays null, which ends the main loop after
                        // message 6.
                        if(p == null)   msgrun(nstrop, 6);
                        continue;

                    case 4 : // RETURN
                        // RETURN with an empty stack ends the run.
                        if(stkret == null) break exec;
                        pa = stkret.next;
                        p = stkret.seq;
                        stkret = pa;
                        continue;

                    case 5 : // LET
                        LETstru ls = LETstru.LETstru_(p);
                        res = oper(ls.lex(),ls.exec(),ls.index(),null);
                        if(res == null)  break exec;
                        // LET takes two nodes: the first computes the right side, the next one
                        // stores res into the target.
                        p = p.next;
                        ls = LETstru.LETstru_(p);
                        oper(ls.lex(),ls.exec(),ls.index(),res);
                        if(qio.ie != 0) break exec;
                        vt = null;
                        break;

                    case 7 : // IF
                        IFstru fls = IFstru.IFstru_(p);
                        res = oper(fls.lex(),fls.req(),fls.index(),null);
                        if(res == null)  break exec;
                        switch(res.type()) {
                            case 1:
                            case 2:
                                // Numeric conditions are truncated to int before the test, so 0.7
                                // counts as false and -1.2 as true.
                                j = (int)adv(res) != 0? 1 : 0;
                                break;
                            case 3:
                                j = Getparam.strlen(res.text(0)) != 0? 1 : 0;
                                break;
                            default:
                                break;
                        }
                        if(j == 0) {
                            if(fls.go == null) {p = fls.next; vt = null; break;}
                            p = fls.go;
                        }
                        else p = fls.next;
                        vt = null;
                        continue;

                    case 8 : // FOR
                        fs = FORstru.FORstru_(p);
                        vt = getarg(fs.nvar());
                        if(vt == null) break exec;
                        res = oper(fs.lbeg(),fs.exec(),fs.index1(),null);
                        if(qio.ie != 0) break exec;
                        adv(vt,adv(res));
                        pfor = p;
                        // inc = 0 keeps the first pass from stepping the variable; operator 9 sets
                        // it to 1.
                        inc = 0;

                        // through
                    case 9 : // end of FOR loop, loop to FOR
                        if(p.oper() == 9)
                        {
                            fs = FORstru.FORstru_(p.cont);
                            pfor = p.cont;
                            vt = getarg(fs.nvar());
                            if(vt == null) break exec;
                            inc = 1;
                        }
                        if(fs != null) {
                            // lend - always expression
                            res = oper(fs.lend(),fs.exec(),fs.lbeg(),fs.index2(),null);
                            if(qio.ie != 0)   break exec;
                            lend = adv(res);
                            if(res != null)
                                res.b = null;
                            // Without a step the direction comes from the current value: FOR I = 5
                            // TO 1 steps by -1.
                            if(fs.lstep() != 0) {
                                res = oper(fs.lstep(),fs.exec(),fs.lbeg()+fs.lend(),fs.index3(),null);
                                if(qio.ie != 0)   break exec;
                                lstep = adv(res);
                            }
                            else if(lend >= adv(vt)) lstep = 1.0;
                            else lstep = -1.0;
                            // For I = 1 TO 3 the body runs with 1, 2 and 3; after the step to 4
                            // the loop is left.
                            if(inc != 0) adv(vt, adv(vt) + lstep);
                            // leave the loop when the variable passes the end value
                            if(lstep < 0.0)
                            {
                                if(Analitic.dcmp(adv(vt),lend) < 0)
                                {
                                    // Leaving takes fs.opnxt and then its next node, so execution
                                    // resumes after the loop end.
                                    p = fs.opnxt;
                                    break;
                                }
                            }
                            else if(Analitic.dcmp(adv(vt),lend) > 0)
                            {
                                p = fs.opnxt; // call for next loop
                                break;
                            }
                        }
                        // Going back to the FOR node and then taking p.next restarts the body
                        // without evaluating the start value again.
                        p = pfor;
                        break;

                    case 10 : // DO loop operators
                    case 11 :
                        DOstru dls;

                        dls = DOstru.DOstru_(p);
                        if(dls.lex() != 0) {
                            vt = oper(dls.lex(),dls.req(),dls.index(),null);
                            if(vt == null)  break exec;
                            switch(vt.type())
                            {
                                case 1:
                                case 2:
                                    // As in IF, the value is truncated to int first: 0.9 gives j =
                                    // 0.
                                    j = (int)adv(vt) != 0? 1 : 0;
                                    break;
                                case 3:
                                    j = Getparam.strlen(vt.text(0)) != 0? 1 : 0;
                                    break;
                                default: j = 0;
                                    break;
                            }
                            vt.b=null;
                            // j is inverted once when whil is false and once more for operator 10,
                            // so j == 0 always means going back to oploop.
                            if(dls.whil() == false) j ^= 1;
                            if(p.oper() == 10) j ^= 1;
                            if(j == 0)  p = dls.oploop;
                            break;
                        }
                        // without condition operator 10 always loops
                        if(p.oper() == 10)
                        {
                            p = dls.oploop;
                            continue;
                        }
                        break;

                    case 12 :  // I/O operators
                    case 13 :
                    case 14 :
                    case 15 :
                    case 16 :
                        IOstru ios = IOstru.IOstru_(p);
                        oper(ios.lex(),ios.req(),ios.index(),null);
                        if(qio.ie != 0)   break exec;
                        break;

                    case 17 :  // stop execution
                        break exec;

                    default:
                        break;
                }
                if(p == null)    break;
                p = p.next;
            }
        }
        else p = null;

        // The message names the operator where execution stopped, or the last executed one when
        // the sequence ran out.
        if(p != null)   msgrun(p.ns(), 1);
        else            msgrun(nstrop, 1);


        if(qio.ie == 0)
        {
            // Variable values are written back only after an error-free run with iprog 0, using
            // text reloaded from the dialog or from the chart.
            if(modpar.iprog()  == 0)
            {
                if(Menuexec.ChartExecModel == false)
                    txt = gettextedit(hwndModelDlg);
                else txt = gettxtmodel(0);

                savevar(txt);
            }
        }
        else Model.StartChart = false;
        // free all strs
        for(p = seqb; p != null; p = seqb) {
            // Each node is unlinked before its buffer is dropped, leaving seqb null.
            seqb = p.next;
            p.b = null;
        }
        Model.changetxt = false;

        Model.processmod = false;
    }

    static int ThreadModel(long arg)
            // thread model
    {
        char[][] txt;
        Newpage.saveundo(true, R.string.PSTR1628);
        try {
            qio.ie = 0;
            Braromex.stepbug = 0;

            txt = gettextedit(hwndModelDlg);

            Braromex.stepbug = 2;
            if (txt != null) {
                // A single line of length 1 holds only the terminator, so empty text is not
                // executed.
                if (txt.length > 1 || txt.length == 1 && txt[0].length > 1) {
                    Chartbld.BanToast = true; // бан на сообщение в конце тостов

                    execmodel(txt);
                }
            }
            if (Braromex.backTask == null) {
                Printer.bContinue = false;
            }
        } catch (Exception e) {
            // stepbug tells the stage: 0 and 2 before execution, 3 after translation, 70 plus the
            // operator code inside the loop.
            Braromex.crashdump(25, Braromex.stepbug, e);
        }
        return 0;
    }

}
