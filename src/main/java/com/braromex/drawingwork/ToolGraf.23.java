package com.braromex.drawingwork;

public class ToolGraf {

    static int showlev;
    static int gelem;
    static boolean TakeGraf;
    static HWND MarkEquivalent;
    static wndproec wprBase;
    static long agrf;
    static byte tab[][]={
			{17, 1,16,16, 1,21},
			{ 1,17,32,96,81, 5},
			{16, 2,17,21, 6,16},
			{16, 6,21,17, 2,16},
			{ 1,81,96,32,17, 5},
			{21, 5,16,16, 5,17}};

    static long eb_base,ed_base;
    static int n_base,typg_base,x_base,y_base;
    static long pt_base[]=new long[5];


    /**
     * This copies nominal value and entry mode from base-point dimensions to the matching
     * dimensions on the current points. The parameter x_base shadows the static field.
     */
    static void setrntequival(int eqval,int equibvar,int x_base,int x_eq,prostru pr,long pt_base[],int n_base,
                              long gp,long pt[],int pl,int typg_base,int typg) {
        int perr;
        mbpstru mbpEq;
        rntstru rnt_eq;

        char msg[]=new char[262];
        int errorEq=0;
        qio.ie=0;
        long ptevart=qio.bpro.a;
        long graf=qio.bgrf.a;
        pr.chang(true);
        if(typg_base==typg) perr=1; else perr=0;// типы геометрической базы и геометрии равны
        // j walks the base points from x_base and k walks the current points from x_eq. The loop
        // stops at the shorter of the two point lists.
        int i=0,j=x_base,k=x_eq;
        for (;;i++) {
            if(i>=pl||i>=n_base) break;
            prostru prout=Setelem.getpro(wprBase.ap);
            // A missing base project or base mbp stops all pairing, and the failure is reported
            // through qio.ie.
            if(prout==null) { errorEq=1; break; }
            rnt_eq=getrntequival(equibvar,prout,pt_base[j],gp);
            if(rnt_eq!=null)
            {	double num=rnt_eq.nom();
                int vvod=rnt_eq.ev();
                qio.codired = 570;
                qio.ired(qio.ltr, ptevart, qio.bpro);
                mbpEq=null;
                for (;;) {
                    mbpEq = Setelem.getnextelem(qio.ltr, pr.ambp(), mbpEq, qio.bmbp);

                    if (mbpEq == null) break;
                    if (mbpEq.base()) break;
                }
                if(mbpEq==null) { errorEq=1; break; }
                rnt_eq=getrntequival(eqval,pr,pt[k],mbpEq.et());
                if(rnt_eq!=null)
                {	rnt_eq.nom(num);
                    rnt_eq.ev(vvod);
                    short tp=rnt_eq.typ();
                    Getparam.creatnominal(msg,num,tp,0);
                    ToolRNet.settextrnt(pr,rnt_eq,null,msg,null,null);
                }
            }
            // with different geometry types only the first two points are paired
            if(perr==0&&i!=0) break;
            j=indequival(i,typg_base,x_base);
            k=indequival(i,typg,x_eq);
        }
        // These reads run even after an abort, using positions saved before the loop.
        qio.codired = 571;
        qio.ired(qio.ltr, ptevart, qio.bpro);
        qio.codired = 572;
        qio.ired(qio.ltr, graf, qio.bgrf);
        qio.ie |=(errorEq);
    }

    static void markequival(wndproec wpr,prostru pr,linstru Gr)
    {
        linstru Gru = Gr;
        long Point[]= new long[5];
        // The display-update flag is saved, and every exit restores it, so redraws are suppressed
        // only during this call.
        boolean liUpdWrProBase = Outproec.NoUpdateWndProc;
        Outproec.NoUpdateWndProc = true; // проскок обновления экрана
        long graf=qio.bgrf.a;
        long gpb=graf+Gr.m;
        mbpstru mbp=null;

        for (;;) {
            mbp = Setelem.getnextelem(qio.ltr, pr.ambp(), mbp, qio.bmbp);

            if (mbp == null) break;
            if (mbp.base()) break;
        }
        if(mbp==null){
            Sendstat.sendexecut(R.string.MSTR1281);
            qio.codired = 575;
            qio.ired(qio.ltr, gpb, qio.bgrf);
            Sendstat.SkipSendExec=true;
            Outproec.NoUpdateWndProc = liUpdWrProBase;
            return;
        }
        // In the base window only one geometry stays marked, so all marks are cleared before Gr is
        // marked.
        if(wpr==wprBase)
        {	linstru other=null;
            for (;;) {
                other = Setelem.getnextelem(qio.ltr, pr.agrf(), other, qio.bgrf);

                if (other == null) {
                    break;
                }
                other.mark(false);
            }
            qio.codired = 573;
            qio.ired(qio.ltr, gpb, qio.bgrf);
            Gr.mark(true);
        }
        // For an outline, the first member with the same ed that is neither an outline nor
        // subordinate (subo 0) is used instead.
        if(Gr.abris())	{	// это абрис - ищем первый элемент абриса
            long ed_a=Gr.ed();
            Gru=null;
            for (;;) {
                Gru = Setelem.getnextelem(qio.ltr, pr.agrf(), Gru, qio.bgrf);

                if (Gru == null) break;
                if (Gru.ed() == ed_a) {
                    if (!Gru.abris() && Gru.subo() == 0) break;
                }
            }
            if(Gru==null){
                Sendstat.sendexecut(R.string.MSTR1287);
                qio.codired = 575;
                qio.ired(qio.ltr, gpb, qio.bgrf);
                Sendstat.SkipSendExec=true;
                Outproec.NoUpdateWndProc = liUpdWrProBase;
                return;
            }
        }
        // Geometry of these types cannot take an equivalence, so the action ends.
        if(Gru.typg()==5|| Gru.typg()==11|| Gru.typg()==2|| Gru.typg()==10)	{
            Sendstat.sendexecut(R.string.MSTR1287);
            qio.codired = 575;
            qio.ired(qio.ltr, gpb, qio.bgrf);
            Sendstat.SkipSendExec=true;
            Outproec.NoUpdateWndProc = liUpdWrProBase;
            return;
        }
        if(wpr==wprBase)
        {
            eb_base=mbp.et();
            // Point and pt_base both hold at most 5 points.
            n_base=getpunkteli(Gru,Point);
            for(int i=0;i<n_base;i++) pt_base[i]=Point[i];

            TakeGraf=true;
            wprBase.typ=pr.typ();
            typg_base=Gru.typg();
            // An earlier base pick left ed_base set. Its group loses the work flag and is redrawn
            // here, which must happen before ed_base is replaced below.
            if(ed_base!=0)
            {
                graf=qio.bgrf.a;
                long gpCPEV =graf+Gru.m;
                linstru frgraf=null;
                for (;;) {
                    frgraf = Setelem.getnextelem(qio.ltr, pr.agrf(), frgraf, qio.bgrf);

                    if (frgraf == null) break;
                    if(frgraf.ed()==ed_base)	{
                        frgraf.work(false);
                        outgraf(wprBase,frgraf);
                    }
                }
                // The scan walks qio.bgrf, so Gru is re-created from the position saved in gpCPEV
                // before its coordinates are read.
                qio.codired = 151;
                int gptemp=qio.ired(qio.ltr, gpCPEV, qio.bgrf);
                Gru=new linstru(qio.bgrf.b, gptemp);
            }
            ed_base=Gru.ed();
            x_base=y_base=0;
            label:
            {
                // x_base and y_base hold the index of the endpoint with the smaller coordinate,
                // and a tie keeps the first. Type 9 compares points 3 and 4, and other types stay
                // 0.
                switch (typg_base) {
                    case 1:
                    case 8:
                        if (Gru.xy(0).x() > Gru.xy(1).x()) x_base = 1;
                        if (Gru.xy(0).y() > Gru.xy(1).y()) y_base = 1;
                        break label;
                    case 3:
                    case 4:
                    case 6:
                        dugstru DuG = dugstru.dugstru_(Gru);
                        if (DuG.xy(0).x() > DuG.xy(1).x()) x_base = 1;
                        if (DuG.xy(0).y() > DuG.xy(1).y()) y_base = 1;
                        break label;
                    case 12:
                        splstru Sp = splstru.splstru_(Gru);
                        if (Sp.xy(0).x() > Sp.xy(1).x()) x_base = 1;
                        if (Sp.xy(0).y() > Sp.xy(1).y()) y_base = 1;
                        break label;
                    case 9:
                        darstru dar = darstru.darstru_(Gru);
                        x_base = 3;
                        y_base = 3;
                        if (dar.xy(3).x() > dar.xy(4).x()) x_base = 4;
                        if (dar.xy(3).y() > dar.xy(4).y()) y_base = 4;
                        break label;
                }
            }
        }
        else
        {
            // A base must already be picked (TakeGraf).
            if(!TakeGraf||pr.typ()<=0||pr.typ()>6)
            {
                Sendstat.sendexecut(R.string.MSTR1283);
                qio.codired = 575;
                qio.ired(qio.ltr, gpb, qio.bgrf);
                Sendstat.SkipSendExec=true;
                Outproec.NoUpdateWndProc = liUpdWrProBase;
                return;
            }
            // Both project types must lie in 1..6 because tab is 6x6. The low nibble l and the
            // high nibble r of the entry decide which blocks below run and which message ends the
            // action.
            byte rb=tab[wprBase.typ-1][pr.typ()-1];
            int l=rb&15;
            int r=(rb&240)>>4;
            int pl=getpunkteli(Gru,Point);
            // This block pairs by x order (eqval 0). It runs when bit 1 of the entry or bit 2 of r
            // is set, and bit 4 of the matching half asks for reversed direction.
            if((rb&1)!=0||(r&2)!=0)
            {
                int ke=(r&2)!=0?(r&4):0;
                int re=rb&4|ke;
                int vvod,x_eq,xb;
                label:
                {
                    // vvod is the index of the endpoint with the smaller x. Type 9 compares points
                    // 3 and 4, and any type without a case gives 0.
                    switch (Gru.typg()) {
                        case 1:
                        case 8:
                            vvod = Gru.xy(0).x() > Gru.xy(1).x() ? 1 : 0;
                            break label;
                        case 3:
                        case 4:
                        case 6:
                            dugstru du = dugstru.dugstru_(Gru);
                            vvod = du.xy(0).x() > du.xy(1).x() ? 1 : 0;
                            break label;
                        case 12:
                            splstru sp = splstru.splstru_(Gru);
                            vvod = sp.xy(0).x() > sp.xy(1).x() ? 1 : 0;
                            break label;
                        case 9:
                            darstru dar = darstru.darstru_(Gru);
                            if (dar.xy(3).x() > dar.xy(4).x()) vvod = 4;
                            else vvod = 3;
                            break label;
                    }
                    vvod = 0;
                }
                if(re!=0)
                {
                    // Reversal swaps the endpoint index within its pair. 0 and 1 swap by xor, and
                    // for type 9, 3 becomes ((3-3)^1)+3 = 4 and 4 becomes 3.
                    if(vvod>1) vvod=((vvod-3)^1)+3;
                    else vvod=vvod^1;
                }
                // With bit 2 of r set, the base side is read by its y order and y_base, so an x
                // dimension here is matched to a y dimension of the base.
                if((r&2)!=0) { x_eq=1; xb=y_base; } else { x_eq=0; xb=x_base; }
                setrntequival(0,x_eq,xb,vvod,pr,pt_base,n_base,eb_base,Point,pl,typg_base,Gru.typg());
                // With ed_base cleared, the next base pick skips resetting the previous base
                // group.
                ed_base=0;
                // setrntequival clears qio.ie on entry and sets it when a lookup fails.
                if(qio.ie !=0)
                {
                    Sendstat.sendexecut(R.string.MSTR1288);
                    qio.codired = 575;
                    qio.ired(qio.ltr, gpb, qio.bgrf);
                    Sendstat.SkipSendExec=true;
                    Outproec.NoUpdateWndProc = liUpdWrProBase;
                    return;
                }
            }
            // This works like the x block but uses y order and eqval 1. Bit 2 of the entry or bit
            // 1 of r enables it, and both blocks can run for one pick.
            if((rb&2)!=0||(r&1)!=0)
            {
                int pe=(rb&2)!=0?(rb&4):0;
                int re=r&4|pe;
                int vvod,x_eq,xb;
                label:
                {
                    switch (Gru.typg()) {
                        case 1:
                        case 8:
                            vvod = Gru.xy(0).y() > Gru.xy(1).y() ? 1 : 0;
                            break label;
                        case 3:
                        case 4:
                        case 6:
                            dugstru du = dugstru.dugstru_(Gru);
                            vvod = du.xy(0).y() > du.xy(1).y() ? 1 : 0;
                            break label;
                        case 12:
                            splstru sp = splstru.splstru_(Gru);
                            vvod = sp.xy(0).y() > sp.xy(1).y() ? 1 : 0;
                            break label;
                        case 9:
                            darstru dar = darstru.darstru_(Gru);
                            if (dar.xy(3).y() > dar.xy(4).y()) vvod = 4;
                            else vvod = 3;
                            break label;
                    }
                    vvod = 0;
                }
                if(re!=0)
                {
                    if(vvod>1) vvod=((vvod-3)^1)+3;
                    else vvod=vvod^1;
                }
                if((rb&2)!=0) { x_eq=0; xb=x_base; } else { x_eq=1; xb=y_base; }
                setrntequival(1,x_eq,xb,vvod,pr,pt_base,n_base,eb_base,Point,pl,typg_base,Gru.typg());
                ed_base=0;
                if(qio.ie !=0)
                {
                    Sendstat.sendexecut(R.string.MSTR1288);
                    qio.codired = 575;
                    qio.ired(qio.ltr, gpb, qio.bgrf);
                    Sendstat.SkipSendExec=true;
                    Outproec.NoUpdateWndProc = liUpdWrProBase;
                    return;
                }
            }
            pr.chang(true);
            Menuexec.setmenugray(R.id.IDM_Chart);
            if(r==0) { Sendstat.sendexecut(R.string.MSTR1284); }
            else
            if(l==0)
            {
                Sendstat.sendexecut(R.string.MSTR1285);
            }
            else
            {
                Sendstat.sendexecut(R.string.MSTR1286);
            }

        }
        qio.codired = 574;
        qio.ired(qio.ltr, gpb, qio.bgrf);
        Gr.work(true);
        Sendstat.SkipSendExec=true;
        Outproec.NoUpdateWndProc = liUpdWrProBase;
    }

    /**
     * This looks for a type-0 dimension with cursor cur that links pt to a point clicked on
     * element gp. It returns null when none is found.
     */
    static rntstru getrntequival(int cur,prostru pr, long pt, long gp) {
        long p=0;
        short r=0;

        long gtyp=0;
        clkstru mbp=null,mbpb=null;
        for (;;) {
            mbp = Newmbp.getnextclick(pr, mbp, pt, 2);

            if (mbp == null) break;
            p = mbp.er();
            r = mbp.arr();
            gtyp = qio.bclk.a;
            mbpb = null;
            for (;;) {
                mbpb = Newmbp.getnextclick(pr, mbpb, p, 1);

                if (mbpb == null) break;
                if (mbpb.et() == gp) break;
            }
            // Clicks with no partner on gp are skipped.
            if (mbpb == null) continue;
            // A matching arr ends the whole search with null, not just this click.
            if (r == mbpb.arr()) {
                break;
            }
            rntstru rb = rntstru.rntstru_(Setelem.getelemlin(qio.ltr, pr.arnt(), p, 0L, qio.brnt));
            if (rb == null) {
                break;
            }
            if (rb.typ() != 0) {
                qio.codired = 569;
                qio.ired(qio.ltr, gtyp, qio.bclk);
            }
            if (rb.curs() == cur && rb.typ() == 0) {
                return rb;
            }
        }
        return null;
    }

    /**
     * Handled messages return 1 and unhandled ones return 0.
     */
    static int MEquivalent(HWND hwnd,int message,WPARAM wparam,LPARAM lparam)
    {
        switch(message)	{

            case 3: // dialog commands
                switch(wparam.LOWORD)	{
                    case R.id.IDCANCEL:
                        break;
                    // Continue hands control to the pointer tool and leaves the dialog open.
                    case R.id.IDC_Continue:
                        ToolGraf(Braromex.hwndTool,3,graf.MAKEWPARAM(R.id.IDM_Pointer,0),null);
                        return(1);
                    case R.id.IDOK:
                        // Equivalence is applied only outside the base window, and only to the
                        // first marked geometry.
                        wndproec wpr=graf.getactivewpro();
                        if(wpr!=null&&wpr!=wprBase)
                        {	prostru pr=Setelem.getpro(wpr.ap);
                            if(pr!=null) {
                                linstru gr=null;
                                for (;;) {
                                    gr = Setelem.getnextelem(qio.ltr, pr.agrf(), gr, qio.bgrf);

                                    if (gr == null) break;
                                    if(gr.mark())
                                    {
                                        markequival(wpr,pr,gr);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    // Other commands are consumed without closing the dialog.
                    default:
                        return(1);
                }
                // Cancel and OK both close the dialog and reset the pick state. Then every
                // geometry of projects of type 1..6 loses the work flag and is redrawn.
                Braromex.EndDialog(hwnd, 0L);
                Sendstat.hitslip(0);
                MarkEquivalent=null;
                freelem();
                ToolBsPu.pointer=0;
                gelem=0;
                TakeGraf=false;
                Outproec.NoUpdateWndProc=true;
                qio.EnterCriticalSection(qio.CritEvent);
                prostru pr=null;
                for (;;) {
                    pr = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pr, qio.bpro);

                    if (pr == null) break;
                    if (pr.typ() <= 0 || pr.typ() > 6) continue;
                    linstru gr=null;
                    for (;;) {
                        gr = Setelem.getnextelem(qio.ltr, pr.agrf(), gr, qio.bgrf);
                        if (gr == null) break;
                        gr.work(false);
                        outgraf(Setelem.getwprepro(pr.ep()),gr);
                    }
                }
                Outproec.NoUpdateWndProc=false;
                qio.LeaveCriticalSection(qio.CritEvent);
                return(1);

            case 1: // dialog setup
                MasterAp.setsizemaster(hwnd,0);
                // Setup initialises only on the first open. Later setup messages only save undo
                // and show the prompt.
                if(MarkEquivalent==null)
                {	char s[]=new char[1024];
                    freelem();
                    showlev=0;
                    gelem=21;
                    TakeGraf=false;
                    MarkEquivalent=hwnd;
                    Outproec.NoUpdateWndProc=true;
                    qio.EnterCriticalSection(qio.CritEvent);
                    wndproec WR=wprBase;
                    prostru PR=null;
                    if(WR!=null) PR=Setelem.getpro(WR.ap);
                    // Each early return leaves the critical section, re-enables updates, and skips
                    // the undo save and prompt below.
                    if(WR==null||PR==null)
                    {
                        Outproec.NoUpdateWndProc=false;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return(1);
                    }
                    mbpstru MB=null;
                    for (;;) {
                        MB = Setelem.getnextelem(qio.ltr, PR.ambp(), MB, qio.bmbp);

                        if (MB == null) break;
                        if (MB.base()) break;
                    }
                    if(MB==null)
                    {	ComDgn.comdgn(R.string.MSTR1281);
                        Outproec.NoUpdateWndProc=false;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return(1);
                    }
                    // The base needs at least one kind-2 click on its mbp's element.
                    clkstru DcL = Newmbp.getnextclick(PR, null, MB.et(), 2);
                    if(DcL==null)
                    {	ComDgn.comdgn(R.string.MSTR1282);
                        Outproec.NoUpdateWndProc=false;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return(1);
                    }
                    Getparam.strcpy(s, R.string.MSTR1290);
                    Getparam.namepro(PR,s,Getparam.strlen(s));
                    MEquivalent.BasePro=Getparam.StringOf(s);
                    rntstru RNT=null;
                    for (;;) {
                        RNT = Setelem.getnextelem(qio.ltr, PR.arnt(), RNT, qio.brnt);

                        if (RNT == null) break;
                        // gendimvar runs at most once, and only when some dimension has ev 0.
                        if(RNT.ev()==0)
                        {	Model.gendimvar(WR.ap,true);
                            break;
                        }
                    }
                    Outproec.NoUpdateWndProc=false;
                    qio.LeaveCriticalSection(qio.CritEvent);
                }
                Newpage.saveundo(true,R.string.PSTR1385);
                Sendstat.hitslip(1);
                Sendstat.sendexecut(R.string.MSTR1289);
                break;
            default:
                return 0;
        }
        return(1);
    }

}
