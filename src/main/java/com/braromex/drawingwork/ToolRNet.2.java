package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class ToolRNet {
    /**
     * Absolute address of the record in qio.brnt (qio.brnt.a + offset). It is paired with currnt,
     * and both must be non-zero for deletrnt and rntok to act.
     */
    static long curarnt;
    static int_ ineq;
    static boolean markrnt;
    static long mtos2;
    static double_ nom;
    /**
     * Set by getvarnominal, then read and cleared by rntok.
     */
    static int_ nvar;
    static boolean wal = true;
    static char[] nominal = new char[262];          // -- содержимое поля ввода в диалоге
    static LISTBOX AllRNet = new LISTBOX();         // -- содержит список всех для данного процесса
    static char badge = 0;                          // -- признак по умолчанию для установления текста
    static long currnt = 0;                         // -- текущий примитив, связанный с диалогом
    static long mtos1 = 0;
    static boolean selrnt = false;
    static boolean design = false;

    static boolean excom = false;                  // -- признак наличия комментария
    static char[] comment = new char[262];         // -- строка с коментарием
    static boolean ChangeCom = false;              // -- признак изменения коментария
    static boolean noshow = false;


    static void deletrnt(HWND hwnd)
    {
        long_ lz1 = new long_();
        mbpstru mbp = new mbpstru(qio.bmbp.b, 0L);
        prostru pro;
        rntstru rnt;
        txrstru txr;
        wndproec wnd;
        clkstru clk;

        Chartbld.clrCrnt();
        Sendstat.setprobkey(1, false);
        if (currnt == 0) return;
        if (curarnt == 0) return;

        qio.EnterCriticalSection(qio.CritEvent);
        // The undo snapshot is taken before anything is deleted.
        Newpage.saveundo(true, R.string.PSTR1395);
        qio.codired = 155;
        int rn = qio.ired(qio.ltr,curarnt,qio.brnt);
        if (qio.ie == 0)
        {
            rnt = new rntstru(qio.brnt.b,rn);
            // The stored record must still belong to currnt. Otherwise the link is reported and
            // nothing is deleted.
            if (rnt.er() != currnt)
            {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20125";
                ComDgn.comdgnstruc(qio.ltr);
            }
            else
            {
                pro = Setelem.getepro(Outproec.curpro);
                if (pro == null)
                {
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20121";
                    ComDgn.comdgnstruc(qio.ltr);
                }
                else
                {
                    for (int i=1;i<3;i++)
                    {
                        if ((i!=1 || !rnt.sher1()) && (i!=2 || !rnt.sher2()))
                        {
                            if (i==1) rnt.sher1(false);
                            if (i==2) rnt.sher2(false);
                            if (Setelem.getsher(pro,rnt.er(),0,i,lz1) != null)
                            {
                                Setelem.delelem(qio.ltr,pro,lz1.ax,qio.bapp);
                                // This is the only return inside the loop, and it must release the
                                // critical section itself.
                                if (qio.ie != 0)
                                {
                                    qio.LeaveCriticalSection(qio.CritEvent);
                                    return;
                                }
                            }
                        }
                    }
                    txr = Setelem.getelapp(pro,rnt.er(),0,lz1);
                    if (qio.ie == 0)
                    {
                        if (txr != null) Setelem.delelem(qio.ltr,pro,lz1.ax,qio.bapp);
                        pro.chang(true);
                        pro.ready(false);
                        nominal[0] = 0;
                        if (qio.ie == 0)
                        {
                            wnd = Setelem.getwprepro(pro.ep());
                            if (wnd != null)
                            {
                                // The record is deleted first, and then its clicks are deleted.
                                Setelem.delelem(qio.ltr,pro,curarnt,qio.brnt);
                                if (qio.ie == 0)
                                {
                                    // -- удаляем все клики примитива
                                    while (true)
                                    {
                                        // The previous click is passed as null on every pass
                                        // because the one just found is deleted, so each search
                                        // starts over. The loop ends only when no click is left or
                                        // qio.ie is set.
                                        clk = Newmbp.getnextclick(pro,null,currnt,1);
                                        if (clk == null)
                                        {
                                            if (qio.ie != 0) break;
                                            Setprnt.clrprnt(wnd);
                                            listallrnet(wnd.ep,AllRNet);
                                            curarnt = 0;
                                            currnt = 0;
                                            mtos1 = 0;
                                            mtos2 = 0;
                                            noshow = false;
                                            selrnt = false;
                                            graf.CheckDlgButton(null,R.id.IDM_SelectRnt,false);
                                            break;
                                        }
                                        if (qio.ie != 0) break;
                                        // The click's mbp element is looked up before the click is
                                        // deleted and is refreshed by setfixmbp only after the
                                        // deletion succeeds.
                                        long touch = Setelem.getelem(qio.ltr,pro.ambp(),clk.et(),0L,qio.bmbp);
                                        if (touch != 0) mbp.m = (int)(touch-qio.bmbp.a);
                                        // delelem takes an absolute address, so the click offset
                                        // is rebased on qio.bclk.a.
                                        lz1.ax = qio.bclk.a + clk.m;
                                        Setelem.delelem(qio.ltr,pro,lz1.ax,qio.bclk);
                                        if (qio.ie != 0) break;
                                        if (touch != 0) setfixmbp(wnd,mbp);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static void deletrntifbug(prostru pro,long curel)
    {
        boolean[] spline = {false,false,false,false};
        // deletrnt reads into qio.bmbp, so the buffer position is saved here and re-read at the
        // end.
        long save_mbp = qio.bmbp.a;
        long rn;
        clkstru clk=null;
        rntstru rnt;

        rn = Setelem.getelem(qio.ltr,pro.arnt(),curel,0L,qio.brnt);
        if (rn == 0) return;
        rnt = new rntstru(qio.brnt.b,(int)(rn-qio.brnt.a));

        while ((clk = Newmbp.getnextclick(pro, clk, curel, 1)) != null)
            spline[clk.arr()] = true;

        // The record is kept when its arrow flags arr1, arr2 and arr3 match the arr values of its
        // clicks. For typ 2, a click with arr 3 also satisfies arr2. Any mismatch deletes the
        // record.
        if (!(rnt.arr1() ^ spline[1]) && (!(rnt.arr2() ^ spline[2]) || spline[3] && rnt.typ()==2)) {
            if (!(spline[3] ^ rnt.arr3())) {
                rnt.mark(true);                     // -- наличие стрелок соответствует кликам
                return;
            }
        }

        // Sets up the dialog state that deletrnt expects and deletes the record with no window.
        currnt = rnt.er();
        curarnt = qio.brnt.a + rnt.m;
        Outproec.curpro = pro.ep();
        deletrnt(null);

        qio.codired = 587;
        qio.ired(qio.ltr,save_mbp,qio.bmbp);
    }

    static txrstru settextrnt(prostru pro,rntstru rnt,char[] nom,char[] o,char[] g,char[] os)
    {
        char[] u = new char[780];
        char[] uo = new char[780];
        int[] uti = new int[390];
        char[][] sub = new char[4][];
        // Part 0 is followed by char 24, and part 2 is preceded by char 26.
        char []zn = {24,0};                         // -- разделитель после первой части
        char []zg = {26,0};                         // -- разделитель перед третьей частью
        long_ longRef = new long_();
        int k2 = 0;
        boolean bot = false;
        boolean fits = true;
        int pod = 0;
        long setel;
        txrstru txr;

        if (pro == null) return null;
        if (rnt == null) return null;
        txrstru oldtxr = Setelem.getelapp(pro,rnt.er(),0,longRef);
        long txrz = longRef.ax;
        if (qio.ie != 0) return null;

        if (oldtxr == null)
        {
        int szl;

            Getparam.creatnominal(uo,rnt.nom(),rnt.typ(),rnt.ineq());
            Getparam.symbolnominal(u,getbadge(pro,rnt),uo,rnt);
            szl = Pak.eco(u,uti,780);
            // 58 is the fixed header size of a text element. A text of exactly 58 bytes is empty,
            // and rntok checks for that.
            szl += 58;
            txr = new txrstru(Getparam.zero(ByteBuffer.allocate(szl)),0);
            txr.len(szl);
            txr.utxt(uti);
            txr.er(rnt.er());
            txr.typ(0);
            txr.hitxt(TextFont.DefHInd);
            if(!(qio.ltr.head.ISO)) txr.typa(9);
            else txr.typa(12);
            txr.norem(true);
            txr.ital(true);
            // A missing label is rebuilt from the nominal and reported as a structure error.
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20128";
            ComDgn.comdgnstruc(qio.ltr);
        }
        else
        {
            // The stored text is copied before delelem removes it. If the new text is rejected,
            // this copy is stored again unchanged.
            txr = new txrstru(Getparam.zero(ByteBuffer.allocate(oldtxr.len())),0);
                                    // -- чтобы данные в хранилище не дай бог не изменились
            Getparam.memcpy(txr.b,oldtxr.b,oldtxr.m,oldtxr.len());
            Setelem.delelem(qio.ltr,pro,txrz,qio.bapp);
        }

        Draftrnt.getsubtxr(txr,sub,u);
        char[][] arg = {nom,o,g,os};
        for (int i=0;i<4;i++){
            if (arg[i] != null) sub[i] = arg[i];
        }

        u[0] = 0;
        for (int i=0;i<4;i++){
            if (sub[i] != null && Getparam.strlen(sub[i])!=0)
            {
                // u holds 780 chars, so the joined parts are capped at 778 to leave room for the
                // separators' terminators.
                if (Getparam.strlen(u)+Getparam.strlen(sub[i])>778) { fits = false; break; }
                else
                {
                    if (i==2) Getparam.strcat(u,zg);
                    Getparam.strcat(u,sub[i]);
                    if (i==0) Getparam.strcat(u,zn);
                    if (i==3) bot = true;
                    if (sub[i]!=arg[i]) sub[i] = null;
                }
            }
            // pod counts the chars of parts 0 to 2 with their separators and is stored in lup as a
            // char. For example, "A", "B" and "C" give A,24,B,26,C, so pod is 5, and it must not
            // exceed 255.
            if (i==2) pod = Getparam.strlen(u);
        }

        boolean ok = fits && pod<=255;
        if (ok)
        {
            // The stored size is the packed text plus the 58-byte header and must not exceed 2044.
            k2 = Pak.eco(u,uti,780);
            k2 += 58;
            ok = k2<=2044;
        }

        if (!ok)
        {
            ComDgn.comdgn(R.string.MSTR517);
            // When the text does not fit, the old text (or the default one just built) is stored
            // again, so the record never loses its label.
            setel = Setelem.setelem(qio.ltr,pro,txr,qio.bapp);
        }
        else
        {
            txrstru txr2 = new txrstru(Getparam.zero(ByteBuffer.allocate(k2)),0);
            Getparam.memcpy(txr2.b,txr.b,0,58);

            txr2.len(k2);
            txr2.er(rnt.er());
            txr2.typ(0);
            txr2.lup((char)pod);
            txr2.bot(bot);
            txr2.utxt(uti);
            setel = Setelem.setelem(qio.ltr,pro,txr2,qio.bapp);
            txr2.b = null;
        }
        txr.b = null;

        if (setel==0) return null;
        // The result views the element in place in qio.bapp at its new offset. It is null when
        // setelem stored nothing.
        return new txrstru(qio.bapp.b,(int)(setel-qio.bapp.a));
    }

    static boolean getvarnominal(char[] nomchar,long_ variant,double_ nomer,int_ saneq)
    {
        varstru var;
        try {
            if (variant.ax!=0)
            {
                var = Setelem.getelemvar(qio.ltr,qio.ltr.head.avar,variant.ax,0L,qio.bmod);
                if (qio.ie != 0) return false;
                if (var == null) return false;

                // nvar is set from the variable even if its type is then rejected.
                nvar.i = (int)var.ev();

                // Only variables of type 1 or 2 can supply a nominal.
                if(!(var.type()==1||var.type()==2))
                {
                    Sendstat.sendexecut(R.string.MSTR549);
                    return false;
                }

                nomer.a = Getparam.valprec(var);
                // A nominal taken from a variable always has ineq 0.
                if (saneq!=null) saneq.i = 0;
            }
            else
            {
                nomer.a = Getparam.getnominal(nomchar,saneq);
                nvar.i = 0;
            }
        }catch (Exception e){
            Braromex.crashdump(48, (int) variant.ax,e);
            return false;
        }
        return true;
    }

    static boolean rntok(HWND win) {
        int[] znct = new int[131];
        wndproec wnd;
        prostru pro;
        rntstru rnt;
        clkstru clk = null;
        boolean prom = false;
        char[] znt = new char[131 * 2];
        double nom;
        int_ sane = new int_();
        double_ nv = new double_();

        // Every return below leaves the critical section first. Errors meant for the user also set
        // qio.ie to 1.
        qio.EnterCriticalSection(qio.CritEvent);

        if (Braromex.netap == 2)
            Sendstat.setprobkey(1, false);

        if (Outproec.curpro == 0) {                 // -- нет текущего процесса
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }

        if (currnt == 0 || curarnt == 0) {          // -- нет связанного примитива
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR518);
            ComDgn.comdgn(R.string.MSTR519);
            qio.ie = 1;
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }
        if (Getparam.strlen(nominal) == 0) {
            ComDgn.comdgn(R.string.MSTR520);
            qio.ie = 1;
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }
        pro = Setelem.getepro(Outproec.curpro);
        if (pro == null) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;         // -- не нашли процесс
        }
        wnd = Setelem.getwprepro(pro.ep());
        if (wnd == null) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;         // -- нет открытого окна процесса
        }

        qio.codired = 156;
        int rn = qio.ired(qio.ltr,curarnt,qio.brnt);
        if (qio.ie != 0) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }
        rnt = new rntstru(qio.brnt.b,rn);
        if (rnt.er() != currnt) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20123";    // -- неверная связь примитива
            ComDgn.comdgnstruc(qio.ltr);
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }

        // For typ 3 and 4, arr3 must be set before the nominal is accepted.
        if (rnt.typ() == 3 || rnt.typ() == 4) {
            if (rnt.arr3() == false) {
                ComDgn.comdgn(R.string.MSTR521);
                qio.ie = 1;
                qio.LeaveCriticalSection(qio.CritEvent);
                return false;
            }
        }

        nom = Getparam.getnominal(nominal,sane);

        if (nvar.i!=0)
        {
            if (!getvarnom(nvar.i, nv)) nvar.i = 0;
            nom = nv.a;
            Getparam.creatnominal(nominal,nom,rnt.typ(),sane.i);
        }

        // prom means the label text must be regenerated and the process marked changed. A change
        // in nominal, ineq or badge sets it.
        if (rnt.nom()!= nom)      prom = true;
        else                      prom = false;
        rnt.nom(nom);
        rnt.ev(nvar.i);
        nvar.i = 0;

        boolean walprev = rnt.wal();
        rnt.wal(wal);
        // A change of wal requires the attached elements to be reworked.
        if (walprev != wal)
            MasterAp.sherework(pro, rnt);

        if (rnt.ineq() != sane.i) prom = true;
        rnt.ineq(sane.i);

        // markrnt is used once and then cleared.
        rnt.mark(markrnt);
        markrnt = false;

        char b = getbadge(pro,rnt);
        if (b != badge)   prom = true;

        txrstru txr;
        long read;
        // A missing text, or one with only its 58-byte header, forces the label to be rebuilt.
        if((txr=Setelem.getelapp(pro,read=rnt.er(),0,null))==null||txr.len()==58) prom= true;

        if(prom)
        {
            Getparam.symbolnominal(znt,badge,nominal,rnt);
            txr = settextrnt(pro,rnt,null,znt,null,null);
        }
        if (txr == null)
        {
            rnt.mark(true);
            ComDgn.comdgn(R.string.msg_errstruc);
            qio.ie = 1;
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }

        // A record with a non-zero ineq is never left in design mode and is hidden.
        if (rnt.ineq()!=0)
        {
            if (design == true) design = false;
            noshow = true;
        }

        // Design and visibility are applied only when the record belongs to the current process.
        if (pro.ep() == Outproec.curpro)
        {
            if (rnt.design() != design)
            {
                rnt.design(design);
                rnt.cordes(rnt.design());

                // A change of design mode is copied to every click of the record, and each click's
                // mbp element is refreshed.
                while ((clk = Newmbp.getnextclick(pro, clk, rnt.er(), 1)) != null)
                {
                    clk.design(rnt.design());
                    long touch = Setelem.getelem(qio.ltr,pro.ambp(),clk.et(),0L,qio.bmbp);
                    if (touch != 0) setfixmbp(wnd,new mbpstru(qio.bmbp.b,(int)(touch-qio.bmbp.a)));
                }
                prom = true;
            }
        }

        if (prom) {
            if(rnt.design() == false) Menuexec.setmenugray(R.id.IDM_Chart);
            else                      Menuexec.setmenugray(R.id.IDM_Applet);
            pro.chang(true);
            pro.ready(true);
            rnt.inst(true);
            rnt.movtxr(true);
        }

        // -- скрытие
        if (pro.ep() == Outproec.curpro) {
            // Design mode always keeps the record visible.
            if(design == true) noshow = false;
            if (rnt.nosh() != noshow) {
                if(noshow == false) pro.chang(true);
            }
            rnt.nosh(noshow);
            txr.nosh(noshow);
        }

        Setprnt.clrprnt(wnd);

        // -- обновить коментарий
        if (ChangeCom) {
            int zl = 0;
            if (excom)
                zl = Pak.eco(comment, znct, 260);

            rnt.excom(excom);                                        // -- выставим индикатор комментария
            // The buffer is at least the old record length so the full copy fits even when the
            // comment shrinks. The length is then reset to the 92-byte header plus the packed
            // comment.
            rntstru rnn = new rntstru(Getparam.zero(ByteBuffer.allocate(Math.max(zl+92, rnt.len()))),0L);
            Getparam.memcpy(rnn.b,rnt.b, rnt.m, rnt.len());  // -- копируем все содержимое
            rnn.lencom(zl);                                             // -- длина комментария
            if (zl == 0) rnn.excom(false);
            else         rnn.ucom(znct);                               // -- вставляем коментарий

            rnn.len(zl + 92);

            // After this delete, rnt points at stale storage, so only rnn is stored and the list
            // is rebuilt.
            Setelem.delelem(qio.ltr, pro, qio.brnt.a + rnt.m, qio.brnt);
            Setelem.setelem(qio.ltr, pro, rnn, qio.brnt);
            excom = false;
            comment[0] = 0;

            listallrnet(wnd.ep, AllRNet);                   // -- заново составить список всех
        }

        excom = false;
        comment[0] = 0;

        // The dialog link is cleared after each successful apply.
        currnt = 0;
        curarnt = 0;
        mtos1 = 0;
        mtos2 = 0;

        qio.LeaveCriticalSection(qio.CritEvent);
        return true;
    }
}
