package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/**
 * Shared static state. EvProp is set to 5 by both methods. refresh set to true skips the line
 * rebuild in evolrefresh. A nonzero AllNewEvol skips the undo save and turns on pleat building.
 */
public class ToolGraf {
    static int EvProp;
    static boolean refresh= false;
    static int AllNewEvol = 0;
    static long agrf = 0;

    /** Формирование ребер по описаниям поверхности */
    static boolean evolrib(final wndproec wnd){
        boolean    S3DOK = false;
        prostru  p,p1;
        linstru  l;

        if((p = Setelem.getpro(wnd.ap))==null) return(false);
        long_ apar = new long_(p.apar());
        // The local agrf shadows the static field ToolGraf.agrf. Both holders are written back to
        // the project at the end.
        long_ agrf = new long_(p.agrf());

        evlstru evl = null;
        do {
            evl = Setelem.getnextelem(qio.ltr, apar.ax, evl, qio.bpar);
        } while (evl != null && evl.typ() != 11);

        if(evl==null) return(false);

        long epro = evl.ep();
        if((p = Setelem.getepro(epro))==null)  return(false);
        long agrf1 = p.agrf();
        long ambp1 = p.ambp();
        long apar1 = p.apar();

        // сброс меток графики формируемой пов
        for(l=null; ;){
            l = Setelem.getnextelem(qio.ltr, agrf1, l, qio.bgrf);
            if(l==null) break;
            l.mark(graf.mark);
        }
        EvProp = 5;
        evlstru evl2 = null;
        while (true) {
            evl2 = Setelem.getnextelem(qio.ltr, apar.ax, evl2, qio.bpar);
            if(evl2==null) break;
            if (evl2.typ()==11 && evl2.e3D()!=0L) {
                boolean exists = false; //Ищем ребро по описанию
                for (l=null;;){
                    l = Setelem.getnextelem(qio.ltr, agrf1, l, qio.bgrf);
                    if (l == null) break;
                    if (l.ed()== evl2.e3D()) {
                        l.mark(true);
                        exists = true;
                    }
                }
                if(!exists){ // Ищем вне описания
                    nomarkgraf(wnd, false, false);
                    short typcant = 15;
                    for(l=null;;){
                        l = Setelem.getnextelem(qio.ltr, agrf.ax, l, qio.bgrf);
                        if(l==null) break;
                        if(l.ed()==evl2.ed()) {
                            l.mark(true);
                            typcant=l.typl();
                        }
                    }
                    // The new line is a zeroed 54-byte record of graphic type 1. typl comes from
                    // the last matching outside line, or is 15 when none matched or that typl was
                    // 0.
                    l = new linstru(Getparam.zero(ByteBuffer.allocate(54)), 0L);
                    l.len(54);
                    l.typg(1);
                    if (typcant==0)
                        l.typl(15);
                    else
                        l.typl(typcant);
                    l.mark(true);
                    int pi;
                    // pi reaches 2 only if both endpoints exist among the ambp1 points. Otherwise
                    // the description is deleted below.
                    for(pi = 0; pi<2; pi++){
                        mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambp1, evl2.pn(pi), 0L, qio.bmbp);
                        if(mbp==null) break;
                        l.pi(pi, mbp.et());
                        l.xy(pi).x(mbp.xp());
                        l.xy(pi).y(mbp.yp());
                    }
                    if(pi>=2){
                        if(!evl2.base()){
                            long  pin[] = new long [2];
                            long coren=qio.bpar.a;
                            pin[0]= evl2.pn(0);
                            pin[1]= evl2.pn(1);
                            int porydok=0;
                            pslstru pole;
                            // Find a type 12 description in apar1 with the same endpoints in
                            // either order whose line in agrf1 has nonzero typl. porydok 1 means
                            // the same order, 2 means reversed.
                            for(pole=null; ;){
                                pole = Setelem.getnextelem(qio.ltr, apar1, pole, qio.bpar);
                                if(pole==null) break;
                                if (pole.typ() == 12){
                                    if (Newproec.stpequ(apar1, pole.pi(0), pin[0]) &&
                                            Newproec.stpequ(apar1, pole.pi(1), pin[1])) porydok = 1;
                                    else porydok = 0;
                                    if (porydok == 0 && Newproec.stpequ(apar1, pole.pi(0), pin[1]) &&
                                            Newproec.stpequ(apar1, pole.pi(1), pin[0])) porydok = 2;
                                    if(porydok!=0){
                                        linstru lin=Setelem.getelemlin(qio.ltr, agrf1, pole.ed(), 0L, qio.bgrf);
                                        if (lin != null && lin.typl() != 0) break;
                                    }
                                }
                            }
                            long  epin;
                            // The endpoint ids come from the found description but keep evl2's
                            // direction. With porydok 2 the pair is swapped back.
                            if (pole!=null){
                                epin = pole.ed();
                                if (porydok == 1) {
                                    pin[0] = pole.pi(0);
                                    pin[1] = pole.pi(1);
                                } else {
                                    pin[0] = pole.pi(1);
                                    pin[1] = pole.pi(0);
                                }
                            }
                            else epin = 0L;
                            qio.codired=583;
                            qio.ired(qio.ltr, coren, qio.bpar);
                            if (pole!=null){
                                evl2.e3D(epin);
                                evl2.pn(0, pin[0]);
                                evl2.pn(1, pin[1]);
                                // описание изменено - обход описаний заново
                                evl2 = null;
                                S3DOK = true;
                                continue;
                            }
                        }

                        // An existing type 1 line in agrf1 with nonzero typl and the same
                        // endpoints in either order is reused instead of inserting the new line.
                        linstru found = null;
                        do {
                            found = Setelem.getnextelem(qio.ltr, agrf1, found, qio.bgrf);
                        } while (found != null && (found.typg() != 1 || found.typl() == 0
                                || (found.pi(0) != evl2.pn(0) || found.pi(1) != evl2.pn(1))
                                && (found.pi(0) != evl2.pn(1) || found.pi(1) != evl2.pn(0))));
                        if(found!=null){
                            evl2.e3D( found.ed());
                            evl2 = null;
                            S3DOK = true;
                            continue;
                        }
                        if(Newmbp.findnumgrf( evl2.e3D())){
                            evl2.e3D( Newmbp.getnumgrf());
                        }
                        else Newmbp.setnumgrf( evl2.e3D());
                        l.ed( evl2.e3D());
                        prostru enew=Setelem.getepro(epro);
                        Setelem.setelem(qio.ltr, enew, l, qio.bgrf);
                    }
                    else{
                        long ap=qio.bpar.a+ evl2.m;
                        Setelem.delelem(qio.ltr, apar, ap, qio.bpar);
                        deletgraf(wnd,false);
                    }
                    // Every branch above either inserts a line whose ed equals e3D or deletes the
                    // description. So after a restart from the first description it is found as
                    // existing and not processed again, and the loop ends.
                    evl2=null;
                    S3DOK = true;
                }
            }
        }
        // The project is fetched again because p now holds the epro project, not the window's.
        p1=Setelem.getpro(wnd.ap);
        if (p1!=null) p1.apar(apar.ax);
        if (p1!=null) p1.agrf(agrf.ax);
        return (S3DOK);
    }

    static boolean evolrefresh(final wndproec wnd, HWND hwnd1){
        int_ k = new int_();
        char nam[] = new char[1028];
        KOOR3F ptev = new KOOR3F();
        KOOR3F gabpev[] = Analitic.KOOR3F_(2);
        KOOR3F xysevl = new KOOR3F();
        KOOR3F gabevl[] = Analitic.KOOR3F_(2);

        prostru apro;
        long apar;

        if((apro=Setelem.getpro(wnd.ap))==null) return(false);
        apar=apro.apar();

        Braromex.stepbug=10000;
        evlstru evl = null;
        do
            evl = Setelem.getnextelem(qio.ltr, apar, evl, qio.bpar);
        while(evl!=null
                &&evl.typ()!=11);

        if(evl==null) return(false);
        wndproec opro = Setelem.getwprepro(evl.ep());
        if(opro == null)  return(false);

        for (pltstru plt=null;;) {
            plt=Setelem.getnextelem(qio.ltr, apro.akon(), plt, qio.bkon);
            if (plt==null) break;
            if (plt.typk()==6) {
                plt.ready(false);
            }
        }
        Braromex.stepbug=10001;
        if( AllNewEvol == 0){
            Newpage.saveundo(true, R.string.PSTR1388);
        }

        boolean ret = false;
        int repeat = 1;
        boolean ret1 = false;
        double turnangl = 0.0;
        double turnangl1 = 0.0;
        while (repeat != 0) {
            if (!refresh) {
                prostru cur = Setelem.getpro(wnd.ap);
                if(cur !=null)  {
                    forall:
                    while (true) {
                        linstru l = null;
                        // Lines with subo 0, no abris, and either evol 0 or typg 11 are kept. The
                        // first other line is deleted and the scan starts again from the first
                        // line, because the list has changed. Every visited line gets ekrn set.
                        do {
                            l=Setelem.getnextelem(qio.ltr, cur.agrf(), l, qio.bgrf);
                            if(l==null) break forall;
                            l.ekrn(true);
                        } while (l.subo()==0 && !l.abris() && (l.evol()==0 || l.typg()==11));
                        Setelem.delelem(qio.ltr, cur, qio.bgrf.a+l.m, qio.bgrf);
                    }
                }
                Braromex.stepbug=10002;
                EvProp=5; Newpage.BlockSaveUndo=true;

                nomarkgraf(opro, false, false);

                prostru oproj=Setelem.getpro(opro.ap);
                if(oproj ==null) return(false);
                if (opro.ep != oproj.ep()) return (false);
                long agrf=oproj.agrf();

                pprstru pp = null;
                do {
                    pp=Setelem.getnextelem(qio.ltr, oproj.apar(), pp, qio.bpar);
                } while (pp!=null && pp.typ()!=1);
                if(pp==null) return(false);
                Braromex.setcursorHOUR(Braromex.hWndKedr);
                long oldrib = qio.bpar.a+pp.m;

                if (Newproec.test3D(oproj)!=0){
                    qio.ie=1;
                    return (false);
                }

                Braromex.stepbug=10003;
                linstru zero = Setelem.elem(qio.ltr, oldrib, qio.bpar);
                pprstru dsd = new pprstru(zero.b, zero.m);
                short wstyl = dsd.view();
                short ist = dsd.view();
                xysevl.x = dsd.xys().x();
                xysevl.y = dsd.xys().y();
                xysevl.z = dsd.xys().z();
                for(int i=0;i<2;i++){
                    gabevl[i].x = dsd.gab(i).x();
                    gabevl[i].y = dsd.gab(i).y();
                    gabevl[i].z = dsd.gab(i).z();
                }
                Braromex.stepbug=10004;
                evlstru evl2 = null;
                // Each type 11 description works through the marked lines of oproj in order.
                // Marked lines with a different ed are unmarked and passed over. The first marked
                // line with the same ed is unmarked and flips the description's revers. When no
                // marked line is left, the whole pass stops.
                marka:
                while (true) {
                    evl2=Setelem.getnextelem(qio.ltr, apar, evl2, qio.bpar);
                    if (evl2==null) break;
                    if (evl2.typ()==11) {
                        boolean kk = false;
                        linstru l1 = null;
                        while (true) {
                            l1= Setelem.getnextelem(qio.ltr, oproj.agrf(), l1, qio.bgrf);
                            if (l1!=null) {
                                if (!l1.mark()) continue;
                                l1.mark(graf.mark);
                                if (evl2.ed()!=l1.ed()){
                                    kk=true;
                                    continue;
                                }
                                evl2.revers( !evl2.revers());
                                kk = true;
                            }
                            if (!kk) break marka;
                            break;
                        }
                    }
                }

                Braromex.stepbug=10005;
                evlstru evl3 = null;
                if(hwnd1!=null && !qio.ltr.head.pattern) {
                    HWND hList = ContextMenu.GetDlgItem(hwnd1, R.id.IDC_Auto);
                    graf.SendMessage(hList, 22, null, null);
                }

                int maxturn = -1;
                for (evlstru ev=null;;){
                    ev=Setelem.getnextelem(qio.ltr, apar, ev, qio.bpar);
                    if (ev==null) break;
                    if (ev.typ()==11 && ev.turn()>maxturn) maxturn=ev.turn();
                }
                // With no type 11 description there are no turns, so return before turns[] is
                // sized.
                if(maxturn<0) return(false);

                Braromex.stepbug=10006;
                double turns[]=new double[maxturn+1];
                int nturn = 0;
                // Turn numbers are compacted in ascending order, and turns[] gets the corn of the
                // first description of each turn. For example, turns 0, 2, 5 become 0, 1, 2. A new
                // number is never above the one being searched, so a renumbered description is not
                // matched again.
                for(int turn=0; turn<=maxturn ;turn++){
                    evlstru ev = null;
                    do {
                        ev=Setelem.getnextelem(qio.ltr, apar, ev, qio.bpar);
                    } while (ev!=null && (ev.typ()!=11 || ev.turn()!=turn));
                    if(ev!=null){
                        turns[nturn]=ev.corn();
                        ev.turn(nturn);
                        nturn++;
                    }
                }
                // nturn becomes the last compacted index, an inclusive bound for the loop below.
                nturn--;
                Braromex.stepbug=10007;
                int turnnew = wstyl;
                int turn = 0;
                long pin0 = 0L;
                // Breaking out of skip for a description that belongs to another projection also
                // skips restoring the saved type 1 description.
                skip: {
                    while (turn<=nturn) {
                        do {
                            evl3=Setelem.getnextelem(qio.ltr, apar, evl3, qio.bpar);
                        } while (evl3!=null && (evl3.typ()!=11 || evl3.turn()!=turn));
                        if (evl3!=null) {
                            if (evl3.base() && evl3.ep()!=0L && evl3.ep()!=opro.ep){
                                msgoherp3D(wnd, opro);
                                break skip;
                            }
                            int wpr = evl3.view();
                            boolean hasppr;
                            if(evl3.ppr()){
                                ptev.x = evl3.xys().x();
                                ptev.y = evl3.xys().y();
                                ptev.z = evl3.xys().z();
                                for(int i=0;i<2;i++) {
                                    gabpev[i].x = evl3.gab(i).x();
                                    gabpev[i].y = evl3.gab(i).y();
                                    gabpev[i].z = evl3.gab(i).z();
                                }
                                hasppr = true;
                            }
                            else hasppr=false;
                            Braromex.stepbug=10008;
                            long coren = qio.bpar.a;
                            // turnnew starts at the saved view. The type 1 description is
                            // rewritten and the projection rebuilt only when a turn needs a
                            // different view.
                            if(wpr != turnnew){
                                linstru zer = Setelem.elem(qio.ltr, oldrib, qio.bpar);
                                pprstru pd = new pprstru(zer.b, zer.m);
                                pd.view(wpr);
                                if (hasppr) {
                                    pd.xys().x(ptev.x);
                                    pd.xys().y(ptev.y);
                                    pd.xys().z(ptev.z);
                                    for(int i=0;i<2; i++){
                                        pd.gab(i).x(gabpev[i].x);
                                        pd.gab(i).y(gabpev[i].y);
                                        pd.gab(i).z(gabpev[i].z);
                                    }
                                }
                                Newproec.buildproc3D(Setelem.getpro(opro.ap), true);
                                turnnew=wpr;
                            }
                            Braromex.stepbug=10009;

                            qio.codired=584;
                            qio.ired(qio.ltr, coren, qio.bpar);
                            evl3.work(0);
                            linstru l1 = Setelem.getelemlin(qio.ltr, agrf, evl3.e3D(), 0L, qio.bgrf);
                            if(l1==null){
                                Braromex.errmsg.str[Braromex.errmsg.ns++]=Braromex.mContext.getString(R.string.MSTR1350);
                                Getparam.namepro(Setelem.getpro(wnd.ap), nam);
                                Braromex.errmsg.str[Braromex.errmsg.ns++]=Getparam.StringOf(nam);
                                ComDgn.comdgn(R.string.MSTR403);
                                ret1 = true;
                                // A missing line stops the turn loop, but the saved view is still
                                // restored. ret1 then makes the method return true without
                                // building the surface.
                                break;
                            }
                            l1.evol( evl3.evol());
                            double anglbuf;
                            if(turn != 0) {
                                // If this description does not start where the previous one ended,
                                // the reference angle comes from turns[] at the index that
                                // getlastevl stores in k.
                                if (pin0 != evl3.pi(evl3.begin())) {
                                    turnangl1 = getlastevl(apar, evl3, k);
                                    turnangl = turns[k.i];
                                }
                                anglbuf = Analitic.normac(evl3.tangent(evl3.begin())-turnangl);
                            }
                            else {
                                anglbuf = 0.0;
                            }
                            turnangl = evl3.corn();
                            // begin() is 0 or 1, so begin()^1 picks the opposite end, where the
                            // next turn is expected to start.
                            pin0 = evl3.pi(evl3.begin()^1);
                            Newproec.evolplacerib(opro, l1, wnd.ap, turn, true, evl3.revers());
                            // turnangl1 still holds the previous reference angle here. If the
                            // direction measured against it differs in sign from anglbuf, the rib
                            // is placed again with the opposite revers. The first turn and
                            // descriptions with strtrev set are never placed twice.
                            if(!evl3.strtrev()&&turn!=0&&Analitic.sign(anglbuf)!=Analitic.sign(Analitic.normac(evl3.tangent(evl3.begin())-turnangl1))){
                                Newproec.evolplacerib(opro, l1, wnd.ap, turn, true, !evl3.revers());
                            }
                            // strtrev is cleared after one use, so the next refresh applies the
                            // sign check.
                            evl3.strtrev( 0);
                            turnangl1 = evl3.corn();
                        }
                        turn++;
                        evl3 = null;
                    }
                    Braromex.stepbug=10010;
                    qio.codired=152;
                    // The type 1 description is read back and always restored to the values saved
                    // before the turns. The 3D projection is rebuilt only if something differed
                    // and no line was missing.
                    int pos = qio.ired(qio.ltr, oldrib, qio.bpar);
                    pprstru nev = new pprstru(qio.bpar.b, pos);
                    boolean prline = (nev.view()!=ist);
                    if(Analitic.bcmp(nev.xys().x(), xysevl.x)
                            || Analitic.bcmp(nev.xys().y(), xysevl.y)
                            || Analitic.bcmp(nev.xys().z(), xysevl.z))
                        prline = true;
                    nev.view(ist);
                    nev.xys().x(xysevl.x);
                    nev.xys().y(xysevl.y);
                    nev.xys().z(xysevl.z);
                    for(int i = 0; i < 2; i++){
                        if(Analitic.bcmp(nev.gab(i).x(), gabevl[i].x)
                                ||   Analitic.bcmp(nev.gab(i).y(), gabevl[i].y)
                                ||   Analitic.bcmp(nev.gab(i).z(), gabevl[i].z))
                            prline = true;
                        nev.gab(i).x(gabevl[i].x);
                        nev.gab(i).y(gabevl[i].y);
                        nev.gab(i).z(gabevl[i].z);
                    }
                    if(prline && !ret1 ) {
                        Newproec.NoTestEvol3D = true;
                        Newproec.buildproc3D(Setelem.getpro(opro.ap), true);
                        Newproec.NoTestEvol3D = false;
                    }
                }
            }
            Braromex.stepbug=10011;

            apro = Setelem.getpro(wnd.ap);
            if(hwnd1 !=null) graf.SetWindowText(ContextMenu.GetDlgItem(hwnd1, R.id.IDC_Refresh), R.string.MSTR1299);
            if(apro !=null) apro.nevol(false);
            wnd.nevol(false);
            if (wnd.hwnd != null) wnd.hwnd.text = graf.sethead(apro);
            if(ret1) return(true);
            Braromex.stepbug=10012;
            evlstru evlbase = null;
            do {
                evlbase = Setelem.getnextelem(qio.ltr, apar, evlbase, qio.bpar);
            } while (evlbase!=null && (evlbase.typ()!=11 || !evlbase.base()));
            if(evlbase==null) return(false);
            if (!evlbase.surf()) {
                deltukgraf(wnd, 0);
                repeat = 0;
            }
            else{
                Braromex.stepbug=10013;
                long coren = qio.bpar.a;
                boolean autok = evlbase.autok();
                Newproec.buildsurf(opro, wnd);
                if(qio.ie!=0) return(false);
                opro.CalcSec3D(1);
                if( AllNewEvol != 0) wnd.pleat(true);
                if (autok){
                    ret = Render.autoflat(wnd);
                }else {
                    deltukgraf(wnd, 0);
                }
                if (!ret){
                    wnd.pleat( 0);
                }
                // After an error from surface building or flattening, autok is cleared in the base
                // description and the whole refresh runs again, this time without auto flattening.
                if(qio.ie!=0){
                    qio.codired=585;
                    qio.ired(qio.ltr, coren, qio.bpar);
                    evlbase.autok(0);
                    repeat = 1;
                }
                else repeat = 0;
            }
        }

        if(!ret && AllNewEvol != 0){
            Render.buildpleat(wnd);
        }
        Braromex.stepbug=10014;
        return(false);
    }
}
