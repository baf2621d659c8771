package com.braromex.drawingwork;

public class ToolGraf {
    static int gelem=0, ObjectInfo;
    static long iconden = 0;
    static boolean orderConDen = false;

    static int MConDen(HWND hwnd, int uMsg, WPARAM wParam, LPARAM lParam) {
        switch (uMsg) {
            // dialog opened
            case 1:
                orderConDen = false;
                iconden = 0;
                graf.CheckDlgButton(hwnd,R.id.IDC_Order,true);
                return 1;
            // command from a dialog control
            case 3:
                switch (wParam.LOWORD) {
                    case R.id.IDC_List:
                        // Indexes at or above NConDen are taken from the cdmp list, so an id
                        // missing from that list resets iconden to 0. Lower indexes show a
                        // formatted name and cannot be deleted or shown.
                        if(lParam.LOWORD>= kedr.NConDen) {
                            cdmstru cdmStruct;
                            for (cdmStruct = graf.cdmp; cdmStruct != null; cdmStruct = cdmStruct.next)
                                if (cdmStruct.id == iconden)
                                    break;
                            if (cdmStruct == null)iconden = 0;
                            else {
                                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Name), cdmStruct.nam);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Delet), true);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Show), true);
                            }
                        }else{
                            char[] buf = new char[32];
                            Getparam.sprintf(buf, 0, R.string.MSTR377, iconden);
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Name), buf);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Delet), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Show), false);
                        }
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), true);
                        break;
                    case R.id.IDC_Delet:
                        deletconden(hwnd);
                        ContextMenu.EnableWindow(lParam.hwnd, false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Show), false);
                        break;
                    case R.id.IDC_Order:
                        orderConDen = !graf.SendMessage(lParam.hwnd, 22, null, null);
                        break;
                    case R.id.IDOK:
                        int i;
                        for(i=0;i<Draftrnt.Conden.length;i++) {
                            // Only entries below kedr.NConDen count as a match, even when the
                            // array is longer.
                            if((i<kedr.NConDen)&&(Draftrnt.Conden[i].iden==iconden))break;
                        }
                        if(i==Draftrnt.Conden.length) {
                            cdmstru cdmStruct;
                            for (cdmStruct = graf.cdmp; cdmStruct != null; cdmStruct = cdmStruct.next)
                                if (cdmStruct.id == iconden)
                                    break;
                            // If the id is found in neither the built-in table nor the cdmp list,
                            // it falls back to the first built-in entry. That requires Conden to
                            // be non-empty.
                            if (cdmStruct == null) iconden = Draftrnt.Conden[0].iden;
                        }
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool,R.id.IDM_ImgConDen),true);
                        // IDOK has no break and falls into the IDCANCEL case, so both paths close
                        // the dialog. The check below keeps the clear-and-reset step for Cancel
                        // only. EndDialog gets 0 for OK and 1 for Cancel.
                        ObjectInfo=11;
                    case R.id.IDCANCEL:
                        if(wParam.LOWORD==R.id.IDCANCEL){
                            clearbuttoninfo(11);
                            gelem=0;
                        }
                        Braromex.EndDialog(hwnd, wParam.LOWORD==R.id.IDOK?0L:1L);
                        break;
                    default:
                        break;
                }
                return 1;
            default:return 0;
        }
    }
    static void scaleXY(prostru cur,long ed, mCOORD exy, matstru tnew)
    {
        KOORD xy=exy.xy();
        cur.chang(true);
        Analitic.fmat(xy,tnew,xy);
        exy.x(xy.x);
        exy.y(xy.y);
        // ed of 0 means the point has no linked element to update.
        if(ed!=0){
            mbpstru m;
            // If the linked element is not found, the point has already moved but the link is left
            // unchanged.
            if((m=Setelem.getelemmbp(qio.ltr,cur.ambp(),ed,0L, qio.bmbp))==null)return;
            m.x(m.xp(xy.x));
            m.y(m.yp(xy.y));
            ToolRNet.setnewnominal(cur,m.et(),true,false);
        }
    }

    /**
     * This applies tnew to every point of the element. Types without a case here, such as 6, are
     * left unchanged.
     */
    static void affelem(prostru prost, linstru agrf, matstru tnew)
    {
        int i;
        long ed;
        dugstru arc=null;
        polstru pl=null;
        darstru dim=null;
        constru cstr;
        splstru spl;
        cirstru cir;
        // transform the element's points according to its graphic type
        switch(agrf.typg()){
            case 1:
            case 8:
                for(i=0;i<2;i++){
                    Analitic.fmat(agrf.xy(i), tnew, agrf.xy(i));
                }
                break;
            case 3:
            case 4:
            case 10:
                arc=dugstru.dugstru_(agrf);
                for(i=0;i<3;i++){
                    Analitic.fmat(arc.xy(i), tnew, arc.xy(i));
                }
                // Only type 3 swaps its endpoints when tnew.inv is set. Types 4 and 10 keep their
                // point order.
                if(agrf.typg()==3&&tnew.inv){
                    Getparam.memswp(arc.xy(0),arc.xy(1));
                }
                break;
            case 2:
                cir=cirstru.cirstru_(agrf);
                for(i=0;i<2;i++){
                    Analitic.fmat(cir.xy(i), tnew, cir.xy(i));
                }
                break;
            case 5:
                pl=polstru.polstru_(agrf);
                ed=pl.ed();
                do{
                    for(i=0;i<pl.np();i++){
                        Analitic.fmat(pl.t(i).xy(), tnew, pl.t(i).xy());
                        // The last vertex has no following segment, so its xyt is not transformed.
                        if(i<pl.np()-1){
                            Analitic.fmat(pl.t(i).xyt(), tnew, pl.t(i).xyt());
                        }
                    }
                    if(!pl.part())break;
                    // find the next part of the same polyline
                    do{
                        pl=Setelem.getnextelem(qio.ltr,prost.agrf(),pl, qio.bgrf);
                    }while(pl!=null&&(pl.typg()!=5||pl.ed()!=ed));
                }while(pl!=null);
                break;
            case 9:
                dim=darstru.darstru_(agrf);
                for(i=0;i<5;i++){
                    Analitic.fmat(dim.xy(i), tnew, dim.xy(i));
                }
                if(tnew.inv)Getparam.memswp(dim.xy(3),dim.xy(4));
                break;
            case 11:
                cstr=constru.constru_(agrf);
                for(i=0;i<cstr.np();i++){
                    Analitic.fmat(cstr.t(i).xy(), tnew, cstr.t(i).xy());
                }
                if(prost.nobld()){
                    wndproec wnd=Setelem.getwprepro(prost.ep());
                    // The Bezier is restarted only for a four-point construction on an element
                    // that is not built.
                    if(cstr.np()==4)
                        Newmbp.startCDBezier(wnd, qio.bgrf.a+cstr.m);
                }
                break;
            case 12:
                spl=splstru.splstru_(agrf);
                for(i=0;i<4;i++){
                    Analitic.fmat(spl.xy(i), tnew, spl.xy(i));
                }
                break;
        }
    }
    /**
     * This scales an element about the endpoint chosen by kodXY and returns the opposite
     * endpoint's position before scaling. Unhandled types return null.
     */
    static KOORD scalelem(prostru prost, linstru agrf, matstru tnew,double s, int kodXY)
    {
        int i;
        int np;
        KOORD xy;
        dugstru arc;
        polstru pl;
        darstru dim;
        splstru spl;
        cirstru cir;
        switch(agrf.typg()){
            case 1:
                // This is the translation part that keeps the anchor endpoint fixed while the
                // linear part scales by s. With s=2 and anchor x=10, c[0] is -10, so 2*10-10 gives
                // 10 again.
                tnew.c[0]=(1-s)*agrf.xy(kodXY).x();
                tnew.c[1]=(1-s)*agrf.xy(kodXY).y();
                // kodXY must be 0 or 1, and kodXY^1 selects the opposite endpoint. Its position is
                // read before scaleXY moves it, and that is what the method returns.
                xy=agrf.xy(kodXY^1).xy();
                scaleXY(prost,agrf.pi(kodXY^1),agrf.xy(kodXY^1),tnew);
                return xy;
            case 3:
            case 10:
                arc=dugstru.dugstru_(agrf);
                tnew.c[0]=(1-s)*arc.xy(kodXY).x();
                tnew.c[1]=(1-s)*arc.xy(kodXY).y();
                xy=arc.xy(kodXY^1).xy();
                for(i=0;i<3;i++){
                    // Both endpoints are scaled, including the anchor, which maps onto itself.
                    // Point 2 is left where it is.
                    if(i!=2)scaleXY(prost,arc.pi(i),arc.xy(i),tnew);
                }
                return xy;
            case 4:
            case 6:
                arc=dugstru.dugstru_(agrf);
                tnew.c[0]=(1-s)*arc.xy(kodXY).x();
                tnew.c[1]=(1-s)*arc.xy(kodXY).y();
                xy=arc.xy(kodXY^1).xy();
                for(i=0;i<3;i++){
                    if(i!=kodXY)scaleXY(prost,arc.pi(i),arc.xy(i),tnew);
                }
                return xy;
            // A circle is always anchored at xy(1), whatever kodXY is, and only xy(0) moves.
            case 2:
                cir=cirstru.cirstru_(agrf);
                tnew.c[0]=(1-s)*cir.xy(1).x();
                tnew.c[1]=(1-s)*cir.xy(1).y();
                xy=agrf.xy(0).xy();
                scaleXY(prost,cir.pi(0),cir.xy(0),tnew);
                return xy;
            case 5:
                pl=polstru.polstru_(agrf);
                // A polyline that is one part of a longer polyline is not scaled here, and the
                // caller receives null.
                if(pl.part())return null;
                tnew.c[0]=(1-s)*pl.t(kodXY!=0? pl.np()-1:0).xy().x();
                tnew.c[1]=(1-s)*pl.t(kodXY!=0? pl.np()-1:0).xy().y();
                if(kodXY==0){
                    np=pl.np();
                    xy=pl.t(pl.np()-1).xy().xy();
                }else{
                    np=pl.np()-1;
                    xy=pl.t(0).xy().xy();
                }
                // This skips the anchor point. With np=4 and kodXY=0 it moves points 1..3; with
                // kodXY=1 it moves points 0..2.
                for(i=kodXY^1;i<np;i++){
                    scaleXY(prost,pl.t(i).et(),pl.t(i).xy(),tnew);
                }
                // The polyline is rebuilt only after every moved vertex is in place.
                Analitic.buildpol(pl.t(),pl.np(),pl.pred(),pl.frac());
                return xy;
            case 9:
                dim=darstru.darstru_(agrf);
                tnew.c[0]=(1-s)*dim.xy(kodXY).x();
                tnew.c[1]=(1-s)*dim.xy(kodXY).y();
                xy=dim.xy(0).xy();
                for(i=0;i<5;i++){
                    if(i!=2)scaleXY(prost,dim.pi(i),dim.xy(i),tnew);
                }
                return xy;
            case 12:
                spl=splstru.splstru_(agrf);
                tnew.c[0]=(1-s)*spl.xy(kodXY).x();
                tnew.c[1]=(1-s)*spl.xy(kodXY).y();
                xy=spl.xy(kodXY^1).xy();
                for(i=0;i<4;i++){
                    if(i!=kodXY)scaleXY(prost,spl.pi(i),spl.xy(i),tnew);
                }
                return xy;
        }
        return null;
    }


    /**
     * This fills xy[0] with the chosen endpoint and xy[1] with the opposite one, sets p.ax, and
     * returns the opposite endpoint's id. xy needs two non-null entries.
     */
    static long savelem(linstru agrf, KOORD[] xy,int varxy,long_ p)
    {
        long pi;
        dugstru arc;
        polstru pol;
        darstru dim;
        disstru dis;
        splstru spl;
        short g=agrf.typg();
        switch(g){
            case 1:
                xy[1].copy(agrf.xy(varxy^1).xy());
                pi=agrf.pi(varxy^1);
                p.ax=agrf.pi(varxy);
                xy[0].copy(agrf.xy(varxy).xy());
                xy[1].copy(agrf.xy(varxy^1).xy());
                return pi;
            case 2:
            // Types 2 and 10 return 0 and leave xy and p untouched.
            case 10:
                return 0;
            case 3:
            case 4:
            case 6:
                arc=dugstru.dugstru_(agrf);
                pi=arc.pi(varxy^1);
                p.ax=arc.pi(varxy);
                xy[0].copy(arc.xy(varxy).xy());
                xy[1].copy(arc.xy(varxy^1).xy());
                return pi;
            case 5:
                pol=Analitic.getpart(Newproec.pro,agrf.ed(),agrf,false);
                pi=pol.t(varxy==0? pol.np()-1: 0).et();
                p.ax=agrf.pi(varxy==0? 0: pol.np()-1);
                xy[1].copy(pol.t(varxy==0? pol.np()-1: 0).xy_());
                xy[0].copy(pol.t(varxy!=0? pol.np()-1: 0).xy_());
                return pi;
            case 8:
                dis=disstru.disstru_(agrf);
                pi=dis.pi(varxy^1);
                p.ax=dis.pi(varxy);
                xy[0].copy(dis.xy(varxy).xy());
                xy[1].copy(dis.xy(varxy^1).xy());
                return pi;
            case 9:
                dim=darstru.darstru_(agrf);
                pi=dim.pi(varxy^1);
                p.ax=dim.pi(varxy);
                xy[0].copy(dim.xy(varxy).xy());
                xy[1].copy(dim.xy(varxy^1).xy());
                return pi;
            case 12:
                spl=splstru.splstru_(agrf);
                pi=spl.pi(varxy^1);
                p.ax=spl.pi(varxy);
                xy[0].copy(spl.xy(varxy).xy());
                xy[1].copy(spl.xy(varxy^1).xy());
                return pi;
        }
        return 0;
    }


}
