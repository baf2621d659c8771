package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.util.Locale;

public class ToolBsPu {

    static final int
            txtX = R.string.MSTR582,
            txtY = R.string.MSTR583,
            txtXY = R.string.MSTR584,
            txtDX = R.string.MSTR585,
            txtDY = R.string.MSTR586,
            txtDXY = R.string.MSTR587,
            txtUg = R.string.MSTR588,
            msg_mbpnobld = R.string.MSTR589;

    static double Mx,My,Mz;
    static int mbpinfx, mbpinfy;
    static boolean FixDimMbp;
    static long markmbp=0L;
    static long proDimMbp;
    static long nextdim;

    static int OptionDimMbp;
    static KOORD xymr[]={new KOORD(),new KOORD(),new KOORD(),new KOORD()};
    static KOORD xyrr[]={new KOORD(),new KOORD()};
    static int pointer=0;
    static KOORD xypointer=new KOORD();
    static KOORD mb0=new KOORD();
    static KOORD mb0p=new KOORD();
    static nextsetmbp NextSetMbp;
    static KOORD xydim[]={new KOORD(),new KOORD()};
    static double nomDimMbp=0;//номер искомой МБП
    static boolean InfoMbpKind;
    static int modeBsPu;
    static sxystru sxyi = null;
    static long FindMbp1 =0L;
    static long FindMbp2 =0L;
    static char CrtAxis;
    static long auxpar;
    static boolean FixAxis;
    static long idenbase,ideninfombp;
    static final int[] idc1 = {R.id.IDM_Place, R.id.IDM_Move, R.id.IDM_AddMbp, R.id.IDM_AuxLine, R.id.IDM_ControlPunkt,
            R.id.IDM_ControlRotat, R.id.IDM_Search};

    static void checkToolBsPu(int itm){/* отметить кнопку itm, остальные сбросить */
        for(int i=0;i<idc1.length;i++)
            graf.CheckDlgButton(null, idc1[i], false);
        graf.CheckDlgButton(null, itm, true);
    }

    static int infombpkont(int n, konstru kon){/* добавить к msgInfo имя и длину контура */
        char []cperm=new char[780];
        int len;
        cperm[0]='\0';
        if(!InfoMbpKind) return 0;
        if(kon.typk()!=4) return n;
        if(n>2) return n;
        if(n==0) Braromex.msgInfo="";
        else Getparam.strcpy(cperm, Braromex.msgInfo.toCharArray());
        len=Getparam.strlen(cperm);
        if(len!=0){
            cperm[len]='\n';
            len++;
        }
        Getparam.memcpy(cperm, len, kon.nam(), 6);
        char []out=(String.copyValueOf(cperm,0,len+6)
                + String.format(Locale.getDefault()," = %d",(long)kon.along())).toCharArray();
        if(qio.ltr.head.CORDON) Getparam.strcat(out, " mm".toCharArray());
        else Getparam.strcat(out, " \u043c\u043c".toCharArray());
        Braromex.msgInfo=String.copyValueOf(out,0,Getparam.strlen(out));
        return n+1;
    }

    static void infombpkontout(prostru pro, mbpstru mbp){
        long_ pos=new long_();
        linstru line;
        int n=0;
        pos.ax=0L;
        do{
            line= Newmbp.getgrallet(pro, mbp.et(), pos, null);
            if(line==null) return;
            if(line.kont() && !line.abris() && line.subo()==0){
                konstru kon= ToolGraf.getekont(pro, line.ed());
                if(kon!=null) n=infombpkont(n, kon);
            }
        } while(line!=null);
    }

    static void printinfombp(prostru pro,mbpstru mbp){//имя-параметр и координаты МБП
        long ArrMbp;
        long et;
        long en;
        char []cperm=new char[780];
        prostru proRec;
        if(pro==null) return;
        FindMbp1 =0L;
        FindMbp2 =0L;
        ArrMbp=qio.bpro.a;
        et=mbp.et();
        if(pro.typ()==11){
            et=mbp.ed();
            // поиск записи IPR типа 2
            proRec=pro;
            en=0L;
            while(true){
                en= Setelem.getnextelem(qio.ltr, proRec.apar(), en, qio.bpar);
                if(en==0L) break;
                iprstru ipr=new iprstru(qio.bpro.b,(int)(en-qio.bpar.a));
                if(ipr.typ()==2) break;
                proRec=Setelem.getepro(ipr.ep());
            }
        }
        else proRec=pro;
        if (proRec.typ()==9||proRec.typ()==11) {
            // Find the STP par in bpar
            stpstru stp=new stpstru(qio.bpar.b,0);
            en=0L;
            while(true){
                en= Setelem.getnextelem(qio.ltr, proRec.apar(), en, qio.bpar);
                if(en==0L) break;
                stp.m=(int)(en-qio.bpar.a);
                if(stp.typ()==3 &&stp.en()==et){
                    Getparam.strcpy(cperm, String.format(
                            Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR506),
                            mbp.et(),stp.et1(),stp.et2()).toCharArray());
                    FindMbp1 =stp.et1(); FindMbp2 =stp.et2();
                    break;
                }
            }
            if(en==0L) Getparam.strcpy(cperm, String.format(
                    Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR590),
                    mbp.et()).toCharArray());
            qio.codired=537;
            qio.ired(qio.ltr, ArrMbp,qio.bpro);
        } else{
            if(mbp.fixSTP()) {
                en=mbp.ed();
                Getparam.strcpy(cperm, String.format(
                        Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1331),
                        mbp.et(),en).toCharArray());
                FindMbp1 =en;
            }
        }
        if(proRec.typ()!=9 && proRec.typ()!=11 && !mbp.fixSTP()) Getparam.strcpy(cperm, String.format(
                Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR590),
                mbp.et()).toCharArray());
        Getparam.strfloat(cperm,Getparam.strlen(cperm), mbp.xp() - mb0p.x);
        Getparam.strcat(cperm, ",".toCharArray());
        Getparam.strfloat(cperm,Getparam.strlen(cperm), mb0p.y - mbp.yp());
        Getparam.strcat(cperm, Braromex.mContext.getString(R.string.MSTR591).toCharArray());
        Getparam.strfloat(cperm,Getparam.strlen(cperm), mbp.x() - mb0.x);
        Getparam.strcat(cperm, ",".toCharArray());
        Getparam.strfloat(cperm,Getparam.strlen(cperm), mb0.y - mbp.y());
        Getparam.strcat(cperm, ")".toCharArray());

        Braromex.msgInfo=Getparam.StringOf(cperm);
        if (mbp.fixSTP())
            Braromex.msgInfoEx =Braromex.mContext.getString(R.string.MSTR1330);
        else
            Braromex.msgInfoEx="";
        if(mbp.frag()!=0){
            int ix= Braromex.msgInfoEx.indexOf(Braromex.mContext.getString(R.string.MSTR078));
            if (ix>=0) Braromex.msgInfoEx = Braromex.msgInfoEx.substring(0,ix);
            ix= Braromex.msgInfoEx.lastIndexOf('.');
            if (ix>=0) Braromex.msgInfoEx = Braromex.msgInfoEx.substring(0,ix);
            if ( Braromex.msgInfoEx.length()>0) Braromex.msgInfoEx+=". ";
            Braromex.msgInfoEx+=Braromex.mContext.getString(R.string.MSTR078) + String.format(Locale.getDefault()," %d",mbp.frag());
        }
    }

    static void setctrldist(HWND hwnd, wndproec wnd, prostru pro, String cperm){/* Параметры точки привязки и контрольной точки */
        int i,j;
        long elctrl;
        KOORD xyctrl[] = {new KOORD(),new KOORD()};
        mbpstru mbpctrl1;
        long etprim = 0L;
        double a;
        boolean fLoad;
        if(pro.ctrlpnkt()==2){
            j=0;
            mbpctrl1=null;
            while (true) {
                mbpctrl1= Setelem.getnextelem(qio.ltr, pro.ambp(), mbpctrl1, qio.bmbp);
                if(mbpctrl1==null) break;
                if(qio.ie!=0) return;
                if(!mbpctrl1.ctrlp()) continue;
                if(j==0) etprim=mbpctrl1.et();
                xyctrl[j].x=mbpctrl1.xp();
                xyctrl[j].y=mbpctrl1.yp();
                if(2==++j) break;
            }
            if(mbpctrl1==null) return;
            elctrl=qio.bmbp.a+mbpctrl1.m;
            for (i=0;i<2;i++){
                if(elctrl!=0L){
                    Newmbp.delnummbp(mbpctrl1.et());
                    Setelem.delelem(qio.ltr, pro,elctrl, qio.bmbp);
                    if(qio.ie!=0) return;
                }
                elctrl= Setelem.getelem(qio.ltr, pro.ambp(), etprim,0L,qio.bmbp);
                if(qio.ie!=0) return;
                mbpctrl1=new mbpstru(qio.bmbp.b, (int)(elctrl-qio.bmbp.a));
            }
        }
        pro.ctrlpnkt(0);
        Newpage.saveundo(true,R.string.PSTR1578);
        Outproec.delnamelum(wnd);
        char septro[] = new char[2056];
        int page=Getparam.getfilepro(pro,septro,2056);
        wnd.filebitmap=Getparam.StringOf(septro);
        if(Getparam.typfile(septro,"PDF")) {wnd.pagepdf=page;fLoad=true;}
        else fLoad=false;
        if(modeBsPu==R.id.IDM_ControlPunkt){
            double x,y;
            pro.distan(Getparam.getnominal(cperm,null));
            x =xyctrl[0].x-xyctrl[1].x;
            x=Analitic.fabs(x);
            y =xyctrl[0].y- xyctrl[1].y;
            y=Analitic.fabs(y);
            a = Math.sqrt(x*x+y*y);
            if(0== Analitic.dcmp(a,0)) {/*bad ctrl punkt*/
                ComDgn.comdgn(R.string.MSTR213); return;
            }
            if(0!= Analitic.dcmp(pro.distan(),0)){
                pro.dismap(a / wnd.zimage);
                wnd.zimage = pro.distan() / pro.dismap();
            }
            else
            {	pro.dismap(0);
                wnd.zimage=1.0;
            }

            for(i=0;i<2;i++)/*Переводим окно курсора к масштабу проекта*/
                wnd.cxyM[i]=(float)(wnd.cxyMI[i]*wnd.zimage);
            Analitic.gabpro(pro,false);
            graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd,0),
                    graf.MAKELPARAM( ContextMenu.GetDlgItem (Braromex.hwndToolZoom ,R.id.IDC_ZoomWnd)));
            graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd,0),
                    graf.MAKELPARAM( ContextMenu.GetDlgItem (Braromex.hwndToolZoom ,R.id.IDC_ZoomWnd)));
        }
        else{/* поворот */
            matstru prmbp=new matstru();
            a = -Getparam.getnominal(cperm,null)
                    - Math.atan2(xyctrl[1].y-xyctrl[0].y, xyctrl[1].x-xyctrl[0].x);
            pro.rotat(pro.rotat()+a);
        }
        wnd.nosketch = Outproec.transform(wnd,fLoad);

        graf.InvalidateRect (wnd.hwnd, null, true);
        graf.UpdateWnd(wnd.hwnd);

    }

    static boolean ToolBsPu(HWND hwnd, int itm, String szBuffer){
        int g;
        wndproec wnd;
        prostru pro;
        pointer=0;

        switch(itm){
            case R.id.IDC_School:
                break;
            case R.id.IDM_PropProec:
                if(Outproec.curpro==0L) return true;
                wnd= Setelem.getwprepro(Outproec.curpro);
                if(wnd==null) return true;
                pro= Setelem.getpro(wnd.ap);
                if (pro!=null)
                    if(pro.typ()!=8)  Menuexec.menuexec(R.id.IDM_Proec);
                    else Menuexec.menuexec(R.id.IDM_Fragment);
                return true;
            case R.id.IDM_Pointer:
            case R.id.IDM_Move:
            case R.id.IDM_Place:
            case R.id.IDM_AddMbp:
            case R.id.IDM_AuxLine://вспомогательные линии
                Newpage.BlockSaveUndo=false;
                if ((markmbp!=0L)) {
                    enablectrldist(hwnd,false, itm);
                }
                if(auxpar!=0L){/*было предыдущее задание - удалить */
                    qio.codired=128;
                    g= qio.ired(qio.ltr, auxpar, qio.bpar);
                    if(qio.ie!=0) return true;
                    wnd = Setelem.getwprepro(new auxstru(qio.bpar.b,g).ep());
                    if(wnd!=null) {
                        pro = Setelem.getpro(wnd.ap);
                        if(pro!=null)Setelem.delelem(qio.ltr, pro,auxpar, qio.bpar);
                        graf.InvalidateRect (wnd.hwnd, null, true);
                    }
                    auxpar=0L;
                }
                modeBsPu=itm;
                switch(itm){
                    case R.id.IDM_Pointer:
                        Sendstat.sendexecut(R.string.MSTR607);
                        Sendstat.setprobkey(3,false);
                        Sendstat.setprobkey(1,true);
                        Sendstat.setprobkey(2,false);
                        break;

                    case R.id.IDM_Move:
                        Sendstat.sendexecut(R.string.MSTR607);
                        Sendstat.setprobkey(3,true);
                        Sendstat.setprobkey(1,true);
                        Sendstat.setprobkey(2,true);
                        break;

                    case R.id.IDM_Place:
                        Sendstat.sendexecut(R.string.MSTR606);
                        Sendstat.setprobkey(3,true);
                        break;

                    case R.id.IDM_AddMbp:
                        Sendstat.sendexecut(R.string.MSTR608);
                        Sendstat.setprobkey(3,false);
                        Sendstat.setprobkey(1,false);
                        Sendstat.setprobkey(2,false);
                        break;

                }
                return true;

            case R.id.IDM_ControlPunkt:/* две точки привязки и/или угол поворота */
                modeBsPu=R.id.IDM_ControlPunkt;
                outctrldist(hwnd);
                Sendstat.sendexecut(R.string.MSTR605);
                Newpage.BlockSaveUndo=false;
                return true;

            case R.id.IDM_ControlRotat:
                modeBsPu=R.id.IDM_ControlRotat;
                outctrldist(hwnd);
                Sendstat.sendexecut(R.string.MSTR1260);
                Newpage.BlockSaveUndo=false;
                return true;

            case R.id.IDM_Search: /*Поиск МБП по номеру*/
                modeBsPu=R.id.IDM_Search;
                outctrldist(hwnd);
                Sendstat.sendexecut(R.string.MSTR1461);
                Newpage.BlockSaveUndo=false;
                return true;

            case R.id.IDM_Up:{
                wnd = ToolZoom.getwproactive();
                if(wnd==null) return true;
                ToolZoom.upwpro(wnd);
                return true;}

            case R.id.IDM_ZoomWnd:/* зум по окну */
                graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd,0),
                        graf.MAKELPARAM(ContextMenu.GetDlgItem (Braromex.hwndToolZoom ,R.id.IDC_ZoomWnd)));
                graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd,0),
                        graf.MAKELPARAM(ContextMenu.GetDlgItem (Braromex.hwndToolZoom ,R.id.IDC_ZoomWnd)));
                return true;

            case R.id.IDM_YesDist:{
                if(modeBsPu==R.id.IDM_Search){
                    searchmbp((szBuffer));
                    return true;
                }
                nextdim=0L;
                if(Outproec.curpro==0L) return true;
                wnd = Setelem.getwprepro(Outproec.curpro);
                if(wnd==null) return true;
                pro = Setelem.getpro(wnd.ap);
                if (pro!=null){
                    switch(modeBsPu){
                        case R.id.IDM_ControlPunkt:
                        case R.id.IDM_ControlRotat:
                            setctrldist(hwnd,wnd,pro,(szBuffer));
                            break;
                    }
                    ContextMenu.EnableWindow (ContextMenu.GetDlgItem (hwnd,R.id.IDM_YesDist),false);
                }
                Newpage.BlockSaveUndo=false;
                return true;}

            default:
                return false;}

        return true;
    }

    static void enablectrlpunkt(HWND hwnd, boolean h){
        int i;
        final int mbp[]={R.id.IDM_ControlPunkt, R.id.IDM_ControlRotat};
        if(h){
            for(i=0;i<2;i++)
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,mbp[i]),true);
        }
        else {
            enablectrldist(hwnd,h,0);
            for(i=0;i<2;i++){
                if(graf.SendMessage(ContextMenu.GetDlgItem(hwnd,mbp[i]),kedr.BM_GETCHECK ,null,null)) {
                    graf.CheckDlgButton(hwnd, mbp[i], false);
                    modeBsPu = 0;
                    graf.CheckDlgButton(hwnd, R.id.IDM_Place, false);
                }
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,mbp[i]),false);
            }
        }
    }

    static void outctrldist(HWND hwnd){ /* Параметры точки привязки и контрольной точки */
        char sptromap[]= new char[128];
        wndproec wnd ;
        wnd = Setelem.getwprepro(Outproec.curpro);
        prostru pro;
        boolean f=false;
        int i;
        if (wnd!=null) {
            pro = Setelem.getpro(wnd.ap);
            if ((pro != null) && (pro.nosketch())) f=true;
            ContextMenu.EnableWindow (ContextMenu.GetDlgItem(hwnd, R.id.IDM_ControlPunkt),!f);
            ContextMenu.EnableWindow (ContextMenu.GetDlgItem(hwnd, R.id.IDM_ControlRotat),!f);
            if(!((modeBsPu==R.id.IDM_Search) | !f)) return;
        }
        if(modeBsPu==R.id.IDM_Search){
            nomDimMbp=0;
            return;
        }
        double d;
        if(Outproec.curpro==0L) enablectrlpunkt(hwnd,false);
        else{
            enablectrlpunkt(hwnd,true);
            if(wnd==null) {
                enablectrlpunkt(hwnd,false);
                return;
            }
            pro = Setelem.getpro(wnd.ap);
            if(pro==null) return;
            if(pro.ambp()!=0L) Sendstat.setprobkey(3,modeBsPu!=R.id.IDM_Pointer);
            else Sendstat.setprobkey(3,false);
            if(wnd.nosketch) {
                enablectrlpunkt(hwnd,false);
                return;
            }
            enablectrldist(hwnd,true,0);
            i=0;
            if(modeBsPu==R.id.IDM_ControlRotat ){
                d = - pro.rotat();
                Getparam.strcpy(sptromap, (Braromex.mContext.getString(R.string.MSTR1262) +": ").toCharArray());
                i=3;//угол поворота плана
            }
            else {
                d = pro.distan();
                Getparam.strcpy(sptromap,Braromex.mContext.getString(R.string.IDM_Distance).toCharArray());
            }
            if(Analitic.bcmp(d,0.)){
                Getparam.creatnominal(sptromap,Getparam.strlen(sptromap),d,i,  0 );
                Sendstat.sendexecut(sptromap);
            }
        }
        return;
    }

    static String ctrlpnktready(prostru pro, boolean fr ){
        if(fr&&(pro.ctrlpnkt()==2)){
            char base[]=new char[1028];
            KOORD[]	 xy= new KOORD[2];
            int j;
            Analitic.KOORD_(xy);
            j=0;
            mbpstru mbpctrl1=null;
            qio.EnterCriticalSection(qio.CritEvent);
            while(true){
                mbpctrl1 = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpctrl1,qio.bmbp);
                if(mbpctrl1==null){
                    break;
                }
                if (qio.ie!=0) {
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return "";
                }
                if(!mbpctrl1.ctrlp()) continue;
                xy[j].x=mbpctrl1.xp();
                xy[j++].y=mbpctrl1.yp();
                if(2==j) break;
            }
            qio.LeaveCriticalSection(qio.CritEvent);
            if(modeBsPu==R.id.IDM_ControlRotat)
                Getparam.creatnominal(base, -Math.atan2(xy[1].y-xy[0].y, xy[1].x-xy[0].x), 3, 0 );
            else
                Getparam.strfloat(base,Analitic.radius(xy[0],xy[1]));
            return Getparam.StringOf(base);
        }
        return "";
    }

    static long addauxline(wndproec wnd, long ka, long arellong){
        auxstru auxlnw;
        mbpstru mbpant;
        char axis;
        prostru pro;
        long retval=0L, en;
        int g;
        auxlnw=new auxstru(Getparam.littleEndian(ByteBuffer.allocate(52)),0L);
        axis = CrtAxis;
        if((axis=='\u0003')||(axis=='\u0004')) return arellong;
        if(ka==0L) return arellong;
        qio.EnterCriticalSection(qio.CritEvent);
        pro= Setelem.getpro(wnd.ap);
        if(pro!=null){
            qio.codired=124;
            g= qio.ired(qio.ltr, ka, qio.bmbp);
            if(qio.ie==0){
                mbpant=new mbpstru(qio.bmbp.b,g);
                if((mbpant.nobld()) && FixAxis){
                    ComDgn.comdgn(msg_mbpnobld);
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return 0L;
                }
                if(arellong==0L){/*add new */
                    auxlnw.len(52);
                    auxlnw.ep(pro.ep());
                    if(auxlnw.ep()==0L) {
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return retval;
                    }
                    auxlnw.typ(9);
                    auxlnw.auxtyp(CrtAxis);
                    auxlnw.fixaux(FixAxis);
                    auxlnw.xy(0).x(mbpant.xp());
                    auxlnw.xy(0).y(mbpant.yp());
                    switch(CrtAxis){
                        case '\0':/* ось X */
                            Sendstat.sendexecut(txtX);
                            auxlnw.xy(1).x(mbpant.xp()+1);
                            auxlnw.xy(1).y(mbpant.yp());
                            break;
                        case '\u0001':/* ось Y */
                            Sendstat.sendexecut(txtY);
                            auxlnw.xy(1).x(mbpant.xp());
                            auxlnw.xy(1).y(mbpant.yp()+1);
                            break;
                        case '\u0002':/* через две МБП */
                            Sendstat.sendexecut(R.string.MSTR592);
                            auxlnw.xy(1).x(mbpant.xp());
                            auxlnw.xy(1).y(mbpant.yp());
                            break;
                    }
                    if(FixAxis){
                        auxlnw.pi(0,mbpant.et());
                        auxlnw.pi(1,auxlnw.pi(0));
                    }
                    else{
                        auxlnw.pi(0,0L);auxlnw.pi(1,0L);
                    }
                    en= Setelem.setelem(qio.ltr, pro, auxlnw, qio.bpar);
                    retval= CrtAxis=='\u0002' ? en:0L;
                }
                else {
                    qio.codired=125;
                    g= qio.ired(qio.ltr, arellong, qio.bpar);
                    if(qio.ie!=0) {
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return retval;
                    }
                    auxlnw=new auxstru(qio.bpar.b,g);
                    if(auxlnw.ep()==pro.ep()) {
                        if(auxlnw.pi(0)==mbpant.et() ) {
                            Setelem.delelem(qio.ltr, pro, arellong, qio.bpar);
                            wnd= Setelem.getwprepro(pro.ep());
                        }
                        else{
                            auxlnw.xy(1).x(mbpant.xp());auxlnw.xy(1).y(mbpant.yp());
                            if(auxlnw.fixaux())auxlnw.pi(1,mbpant.et());
                            else auxlnw.pi(1,0L);
                        }
                    }
                    else {/*1proec To Other 2proec*/
                        pro= Setelem.getepro(auxlnw.ep());
                        if(pro==null) {
                            qio.LeaveCriticalSection(qio.CritEvent);
                            return retval;
                        }
                        Setelem.delelem(qio.ltr,pro, arellong, qio.bpar);
                        wnd= Setelem.getwprepro(pro.ep());
                    }
                    Sendstat.sendexecut(txtXY);
                }
                if(wnd!=null) {
                    graf. InvalidateRect (wnd.hwnd, null, true);
                    graf.UpdateWnd(wnd.hwnd);
                }
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        return retval;
    }

    static int  MCrtAxis(HWND hwnd, int msg,WPARAM wParam, LPARAM lParam){
        switch(msg){
            case kedr.WM_COMMAND:
                switch(graf.LOWORD(wParam)){
                    case R.id.IDC_AxisX :
                    case R.id.IDC_AxisY :
                    case R.id.IDC_AxisXY :
                        if(graf.LOWORD(wParam) == R.id.IDC_AxisX ){
                            CrtAxis ='\0';
                            Sendstat.sendexecut(txtX);
                            graf.CheckDlgButton (hwnd, R.id.IDC_AxisY,false);
                            graf.CheckDlgButton (hwnd, R.id.IDC_AxisXY,false);
                        }
                        if(graf.LOWORD(wParam)== R.id.IDC_AxisY ){
                            CrtAxis = '\u0001';
                            Sendstat.sendexecut(txtY);
                            graf.CheckDlgButton (hwnd,R.id.IDC_AxisX,false);
                            graf.CheckDlgButton (hwnd, R.id.IDC_AxisXY,false);
                        }
                        if(graf.LOWORD(wParam)==R.id.IDC_AxisXY){
                            CrtAxis = '\u0002';
                            Sendstat.sendexecut(txtXY);
                            graf.CheckDlgButton (hwnd,R.id.IDC_AxisX,false);
                            graf.CheckDlgButton (hwnd,R.id.IDC_AxisY,false);
                        }
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_FixRNet),true);
                        return 1;
                    case R.id.IDC_FixRNet:
                        FixAxis = graf. SendMessage(lParam.hwnd, kedr.BM_GETCHECK ,null,null);
                        return 1;
                    case R.id.IDOK:
                    case R.id.IDCANCEL:
                        Braromex.EndDialog(hwnd,0L);
                        Sendstat.hitslip(0);
                        return 1;
                    default:
                        return 0;
                }
            case kedr.WM_INITDIALOG:
                CrtAxis = '\0';
                graf.CheckDlgButton (hwnd, R.id.IDC_AxisX ,true);
                if(FixAxis) graf.CheckDlgButton(hwnd,R.id.IDC_FixRNet,true);
                Sendstat.hitslip(1);
                return 1;
        }
        return 0;
    }

    static String getdistan(){
        wndproec wnd;
        prostru pro;
        if(Outproec.curpro==0L) return "";
        wnd=Setelem.getwprepro(Outproec.curpro);
        if(wnd==null) return "";
        pro= Setelem.getpro(wnd.ap);
        if (pro==null) return "";
        if(pro.ctrlpnkt()==2) return ctrlpnktready(pro,true);
        return Getparam.strfloat(pro.distan());
    }
    static String getrotat(   ){
        wndproec wnd;
        prostru pro;
        if(Outproec.curpro==0L) return "";
        wnd=Setelem.getwprepro(Outproec.curpro);
        if(wnd==null) return "";
        pro= Setelem.getpro(wnd.ap);
        if (pro==null) return "";
        if(pro.ctrlpnkt()==2) return ctrlpnktready(pro,true);
        return Getparam.creatnominal(-pro.rotat(), 3, 0);
    }

    static void enablectrldist(HWND hwnd, boolean fEnable, int itm){
        wndproec wnd;
        prostru pro;
        RECT rect;
        mbpstru mbpctrl;
        Sendstat.setprobkey(3,false);
        Sendstat.setprobkey(1,false);
        Sendstat.setprobkey(2,false);
        if(!fEnable){
            if((modeBsPu==R.id.IDM_ControlRotat)||
                    ((modeBsPu==R.id.IDM_ControlPunkt)&&(itm!=R.id.IDM_Move)))
                wnd=Setelem.getwprepro(Outproec.curpro);
            else wnd=null;
            if(wnd==null) wnd=Setelem.getwprepro(Outproec.lastpro);
            if(wnd!=null) pro= Setelem.getpro(wnd.ap);
            else pro=null;
            if((pro!=null) && (pro.ctrlpnkt()!=0)){/*made delete ctrlpoint */
                rect= new RECT();
                mbpctrl=null;
                while(true){
                    mbpctrl= Setelem.getnextelem(qio.ltr, pro.ambp(), mbpctrl,qio.bmbp);
                    if(mbpctrl==null) break;
                    if(mbpctrl.ctrlp()) {
                        Newmbp.setrectmbp(wnd,mbpctrl,rect);
                        Newmbp.delnummbp(mbpctrl.et());
                        Setelem.delelem(qio.ltr,pro, qio.bmbp.a+mbpctrl.m, qio.bmbp);
                        mbpctrl.m=0;
                        graf.InvalidateRect (wnd.hwnd, rect, true);
                    }
                }
                pro.ctrlpnkt(0);
                graf.UpdateWnd(wnd.hwnd);
            }
            if((modeBsPu==R.id.IDM_Place)&&(pro!=null)&&(pro.ambp()!=0L))
                Sendstat.setprobkey(3,modeBsPu!=R.id.IDM_Pointer);
        }
        else Sendstat.setprobkey(3,modeBsPu!=R.id.IDM_Pointer);
        if( (modeBsPu==R.id.IDM_Search) ||!fEnable){
            clearmarkmbp();
            ToolGraf.clrmarkrnt(null);
        }
    }

    static void setmapfixSTP(long em){
        prostru dproe,proexist;
        stpstru kproe;
        mbpstru ekpro;
        wndproec ekexist;
        long endbpro,etbpro,eP;
        endbpro=qio.bpro.a;
        etbpro =qio.bmbp.a;
        dproe=null;
        while (true) {//поиск em
            dproe = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, dproe, qio.bpro);
            if(dproe==null) break;
            if(dproe.typ()!=9) continue;
            eP=qio.bpro.a;
            kproe=null;
            while (true) {
                kproe = Setelem.getnextelem(qio.ltr,dproe.apar(), kproe, qio.bpar);
                if(kproe==null) break;
                if(kproe.typ()!= 3) continue;
                if(!kproe.only()) continue;
                if(kproe.et1()!=em)continue;
                proexist=null;
                while (true) {
                    proexist = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proexist, qio.bpro);
                    if(proexist==null) break; if(proexist.typ() == 9) continue;
                    ekexist = Setelem.getwprepro(proexist.ep());
                    ekpro=null;
                    while (true) {
                        ekpro= Setelem.getnextelem(qio.ltr,proexist.ambp(),ekpro,qio.bmbp);
                        if(ekpro==null) break;
                        if(!ekpro.fixSTP()) continue;
                        if(kproe.en()!=ekpro.ed()) continue;
                        ekpro.nomap(false);
                        Setprnt.invalidatembp(ekexist,ekpro);
                        break;//while (true)  ekpro
                    }
                }// while (true)  proexist
            }
            qio.codired=538;
            qio.ired(qio.ltr, eP,qio.bpro);
        }// while (true) dproe
        qio.codired=539;
        qio.ired(qio.ltr, endbpro,qio.bpro);
        qio.codired=540;
        qio.ired(qio.ltr, etbpro,qio.bmbp);
    }

    /**
     *  Масштабирование, поворот и отражение проекта относительно вершины m
     */
    static void transformpro(prostru pro, mbpstru m,double dx, double vx, double vy, double vz )
    {
        linstru line ;
        long         retux,et;
        int          g;
        double       b,c;
        matstru      za=new matstru();
        cirstru     cir = null;
        constru   cpr = null;
        darstru     dar = null;
        dugstru     dug = null;
        polstru     pl= null;
        mbpstru     mbpr ;
        splstru sp = null;
        KOORD       p0=new KOORD();
        if(dx==1.0 && vx==1. && vy==0. && vz>0.) return;
        wndproec wnd= Setelem.getwprepro(pro.ep());
        if(wnd==null) return;
        Newpage.saveundon(true,R.string.PSTR1578,pro.ep());
        vy=-vy;
        b= Math.sin(vy);
        c= Math.cos(vy);
        za.inv=vz<0;
        za.a[0]=c*dx;
        za.a[1]=b*dx;
        za.b[0]=-b*vz*vx;
        za.b[1]=c*vz*vx;
        za.c[0]=-za.a[0]*m.xp()+b*vx*m.yp()+m.xp();
        za.c[1]=-za.a[1]*m.xp()-c*vx*m.yp()+m.yp();

        if(pro.agrf()!=0L) {
            line=null;
            while (true) {
                line = Setelem.getnextelem(qio.ltr, pro.agrf(), line,qio.bgrf);
                if(line==null) break;
                switch(line.typg()){
                    case 1:case 8:
                        for(g=0;g<2;g++) Analitic.fmat(line.xy(g),za,line.xy(g));
                        break;
                    case 2:
                        if(cir==null) cir= cirstru.cirstru_(line);
                        else cir.m=line.m;
                        for(g=0;g<2;g++) Analitic.fmat(cir.xy(g),za,cir.xy(g));
                        break;
                    case 3:case 4:
                    case 10:
                        if(dug==null) dug= dugstru.dugstru_(line);
                        else dug.m=line.m;
                        for(g=0;g<3;g++) Analitic.fmat(dug.xy(g),za,dug.xy(g));
                        if(line.typg()==3) if(za.inv) Getparam.memswp(dug.xy(0),dug.xy(1));
                        break;
                    case 5:
                        if(pl==null) pl= polstru.polstru_(line);
                        else pl.m=line.m;
                        for(g=0;g<pl.np();g++){
                            Analitic.fmat(pl.t(g).xy(),za,pl.t(g).xy());
                            if(g<pl.np()-1) Analitic.fmat(pl.t(g).xyt(),za,pl.t(g).xyt());
                        }
                        break;
                    case 11:
                        if(cpr==null) cpr= constru.constru_(line);
                        else cpr.m=line.m;
                        for(g=0;g<cpr.np();g++){
                            Analitic.fmat(cpr.t(g).xy(),za,cpr.t(g).xy());
                        }

                        if((pro.nobld())&&(cpr.np()==4)){
                            Newmbp.startCDBezier(wnd,qio.bgrf.a + cpr.m);
                        }
                        break;
                    case 9:
                        if(dar==null) dar= darstru.darstru_(line);
                        else dar.m=line.m;
                        for(g=0;g<5;g++) Analitic.fmat(dar.xy(g),za,dar.xy(g));
                        if(za.inv) Getparam.memswp(dar.xy(3),dar.xy(4));
                        break;
                    case 12:
                        if(sp==null) sp= splstru.splstru_(line);
                        else sp.m=line.m;
                        for(g=0;g<4;g++) Analitic.fmat(sp.xy(g),za,sp.xy(g));
                        break;
                    default:
                        break;
                } /* switch(line.typg()) */
            }
        }
        mbpr=null;
        while (true) {mbpr = Setelem.getnextelem(qio.ltr,pro.ambp(), mbpr, qio.bmbp);

            if(mbpr==null) break;
            if(mbpr.fixSTP()) continue;
            p0.x=mbpr.xp();
            p0.y=mbpr.yp();
            Analitic.fmat(p0,za,p0);
            mbpr.x(p0.x); mbpr.y(p0.y); mbpr.xp(p0.x); mbpr.yp(p0.y);
        }//while (true) MBP
        mbpr=null;
        while (true) {mbpr = Setelem.getnextelem(qio.ltr, pro.ambp(),mbpr,qio.bmbp);
            if(mbpr==null) break;
            if(mbpr.fixSTP()) continue;
            if(pro.arnt()!=0L) {
                et = mbpr.et();
                retux = qio.bmbp.a;
                ToolRNet.setnewnominal(pro, et, false,false);
                qio.codired = 541;
                qio.ired(qio.ltr, retux, qio.bmbp);
            }
        }
        pro.chang(true);
        Menuexec.setmenugray(R.id.IDM_Chart);
        wnd.chang=true;
        ToolGraf.setcoordgraf(pro,false);
        if(pro.akon()!=0L) {
            Ekran.ekran(pro);
        }
        Analitic.gabpro(pro,false);
        ToolZoom.setzoomwnd(pro.ep());
    }

    /** Очистить информацию о вершине МБП */
    static void clearinfombp(){
        ideninfombp=0L;
        Braromex.msgInfo="";
        Braromex.msgInfoEx="";
    }

    static void infombp(wndproec wnd, int mbpx, int mbpy){/* имя-параметр и координаты МБП */
        mbpstru mbpn;
        prostru pro;
        long    ien;
        int     g;
        ien= Newmbp.getadrmbpxy(wnd, mbpx, mbpy);
        if(ien==0L) return;
        pro= Setelem.getpro(wnd.ap);
        if(pro==null) return;
        getbase(pro);
        qio.codired=123;
        g = qio.ired(qio.ltr, ien, qio.bmbp);
        if(qio.ie!=0) return;
        mbpn=new mbpstru(qio.bmbp.b,g);
        ideninfombp=mbpn.et();
        Outproec.curpro=wnd.ep;
        printinfombp(pro,mbpn);

    }

    static void searchmbp(String szBuffer){
        qio.EnterCriticalSection(qio.CritEvent);
        long e = Getparam.atol(szBuffer);
        wndproec wnd;
        prostru proe = null;
        mbpstru mbpe = null;
        nomDimMbp=e;
        if(e!=0L){
            while(true){/*choice MBP */
                proe= Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proe,qio.bpro);
                if(proe==null) break;
                mbpe = null;
                while (true) {
                    mbpe= Setelem.getnextelem(qio.ltr,proe.ambp(),mbpe, qio.bmbp);
                    if(mbpe==null) break;
                    if(mbpe.et()!=e) continue;
                    break;
                }//while (true)  MBP
                if(mbpe!=null) break;
            }
            if(mbpe!=null){
                mbpe.birka(true);
                for(mbpe.m=0;; ) {
                    mbpe= Setelem.getnextelem(qio.ltr,proe.ambp(),mbpe, qio.bmbp);
                    if(mbpe==null) break;
                    if(mbpe.et()!=e) mbpe.birka(false);
                }
                wnd= Setelem.getwprepro(proe.ep());
                if(wnd!=null){
                    if(wnd.wndup==false) ToolZoom.upwpro(wnd);
                    else  {
                        graf. InvalidateRect (wnd.hwnd, null, true);
                        graf.UpdateWnd(wnd.hwnd);
                    }
                }
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static void draftmbprect(wndproec wnd){
        HBRUSH      hbm = new HBRUSH();
        HPEN hpst = new HPEN();
        POINT[] pp = {new POINT(),new POINT(),new POINT()};
        int	xc,yc,x1,y1;
        double a;
        if(markmbp==0L) return;
        Draftrnt.cpenbrush(wnd,1, kedr.LIGHTRED,hpst,hbm);
        a = Math.atan2(xyrr[0].y - xyrr[1].y, xyrr[0].x - xyrr[1].x);
        a = a + Math.PI / 2;
        xc = (int)Analitic.kordx(wnd,xyrr[1].x); yc = (int)Analitic.kordy(wnd,xyrr[1].y);
        pp[0].x = xc + 2; pp[0].y = yc - 6;
        pp[1].x = xc + 8; pp[1].y = yc;
        pp[2].x = xc + 2; pp[2].y = yc + 6;

        Analitic.rotate(wnd, xc, yc, a, pp, 3);
        graf.Polygon(wnd, pp, 3);
        Analitic.rotate(wnd, xc, yc, Math.PI, pp, 3);
        graf.Polygon(wnd, pp, 3);
        pp[0].x = xc - 3; pp[0].y = yc; pp[1].x = xc + 3; pp[1].y = yc;
        Analitic.rotate(wnd, xc, yc, a, pp, 2);
        graf.MoveToEx(wnd, pp[0].x, pp[0].y, 	null);
        graf.LineTo(wnd, pp[1].x, pp[1].y);
        pp[0].x = xc; pp[0].y = yc;
        pp[1].x = (int)Analitic.kordx(wnd, xyrr[0].x); pp[1].y = (int)Analitic.kordy(wnd, xyrr[0].y);
        graf.MoveToEx(wnd, pp[0].x, pp[0].y, 	null);
        graf.LineTo(wnd, pp[1].x, pp[1].y);
        x1 = pp[1].x; y1 = pp[1].y;
        pp[0].x = x1 - 3;  pp[0].y = y1 - 3;
        pp[1].x = x1 + 4;  pp[1].y = y1 + 4;
        Analitic.rotate(wnd, x1, y1, a, pp, 2);
        graf.MoveToEx(wnd, pp[0].x, pp[0].y, 	null);
        graf.LineTo(wnd, pp[1].x, pp[1].y);
        pp[0].x = x1 - 3;  pp[0].y = y1 + 3;
        pp[1].x = x1 + 4;  pp[1].y = y1 - 4;
        Analitic.rotate(wnd, x1, y1, a, pp, 2);
        graf.MoveToEx(wnd, pp[0].x, pp[0].y, 	null);
        graf.LineTo(wnd, pp[1].x, pp[1].y);
    }

    static void clearmarkmbp(){/*Clear*/
        wndproec wnd;
        prostru pro;
        mbpstru bg;
        qio.EnterCriticalSection(qio.CritEvent);
        markmbp =0L;
        wnd = Setelem.getwprepro(Outproec.curpro);
        if(wnd==null)
            wnd = Setelem.getwprepro(Outproec.lastpro);
        if(wnd!=null)
            pro=Setelem.getpro(wnd.ap);
        else pro=null;
        if(pro!=null)
            for(bg=null;;){
                bg= Setelem.getnextelem(qio.ltr,pro.ambp(), bg,qio.bmbp);
                if(bg==null) break;
                if(bg.cbug()!=0) bg.cbug(0);
                bg.mark(false);
            }
        if(wnd!=null) graf. InvalidateRect (wnd.hwnd, null, true);
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static void invalidrotatmbp(wndproec wnd){
        RECT nil = new RECT();
        KOORF[] g = {new KOORF(),new KOORF()};
        g[0].x = Analitic.kordx(wnd, xyrr[0].x); g[0].y = Analitic.kordy(wnd, xyrr[0].y);
        nil.left = g[0].x - 6.0F;
        nil.top = g[0].y - 6.0F;
        nil.right = g[0].x + 6.0F;
        nil.bottom = g[0].y + 6.0F;
        graf.InvalidateRect(wnd.hwnd, nil, true);

        g[1].x = Analitic.kordx(wnd, xyrr[1].x);
        g[1].y = Analitic.kordy(wnd, xyrr[1].y);
        nil.left = g[1].x - 10.0F;
        nil.top = g[1].y - 10.0F;
        nil.right = g[1].x + 10.0F;
        nil.bottom = g[1].y + 10.0F;

        graf.InvalidateRect(wnd.hwnd, nil, true);
        nil.left = Math.min(g[0].x - 1.0F, g[1].x - 1.0F);
        nil.top = Math.min(g[0].y - 1.0F, g[1].y - 1.0F);
        nil.right = StrictMath.max(g[0].x + 1.0F, g[1].x + 1.0F);
        nil.bottom = StrictMath.max(g[0].y + 1.0F, g[1].y + 1.0F);

        graf.invalidaterect(wnd.hwnd, nil, true);
    }

    static void setmarkmbp(prostru pro)
    {
        long em;
        wndproec wnd ;
        int	k, g ;
        mbpstru mbpe = new mbpstru(qio.bmbp.b,0L);
        qio.EnterCriticalSection(qio.CritEvent);
        em= qio.bmbp.a;
        markmbp=0L;
        xymr[0].x = Double.MAX_VALUE;
        xymr[0].y = Double.MAX_VALUE;
        xymr[2].x = -Double.MAX_VALUE;
        xymr[2].y = -Double.MAX_VALUE;
        for(mbpe.m=0;;){
            mbpe= Setelem.getnextelem(qio.ltr,pro.ambp(),mbpe, qio.bmbp);
            if(mbpe==null) break;
            if((mbpe.cbug()==1)&&(mbpe.nomove())){for(mbpe.m=0;;){
                mbpe= Setelem.getnextelem(qio.ltr,pro.ambp(),mbpe, qio.bmbp);
                if(mbpe==null) break;
                if(mbpe.nomove()) mbpe.cbug(1);
            }
                break;
            }
        }
        k =0;
        for(mbpe=null;;){
            mbpe= Setelem.getnextelem(qio.ltr,pro.ambp(),mbpe, qio.bmbp);
            if(mbpe==null) break;
            if(mbpe.cbug()==1)	{
                k ++;
                xymr[0].x = StrictMath.min(xymr[0].x,mbpe.xp());
                xymr[0].y = StrictMath.min(xymr[0].y,mbpe.yp());
                xymr[2].x = StrictMath.max(xymr[2].x,mbpe.xp());
                xymr[2].y = StrictMath.max(xymr[2].y,mbpe.yp());
            }
        }
        if(0!=Analitic.dcmp(xymr[0].x,xymr[2].x) ||
                0!=Analitic.dcmp(xymr[0].y,xymr[2].y))
        {	markmbp=pro.ep();
            xymr[1].x = xymr[2].x;
            xymr[1].y = xymr[0].y;
            xymr[3].x = xymr[0].x;
            xymr[3].y = xymr[2].y;
            xyrr[0].x = (xymr[2].x+xymr[0].x)*0.5;
            xyrr[0].y = (xymr[2].y+xymr[0].y)*0.5;
            xyrr[1].x = (xymr[2].x-xymr[0].x)*0.5;
            xyrr[1].y = (xymr[2].y-xymr[0].y)*0.5;
            if(0> Analitic.dcmp(xyrr[1].y, xyrr[1].x)){
                xyrr[1].y=xyrr[0].y+xyrr[1].x;}
            else
                xyrr[1].y=xyrr[0].y+xyrr[1].y;
            xyrr[1].x=xyrr[0].x;
            Newmbp.xybeg.x = xyrr[1].x;
            Newmbp.xybeg.y = xyrr[1].y;
            Newmbp.amovembp = 1L;
            wnd = Setelem.getwprepro(pro.ep());
            if(wnd!=null)
                for(g=0;g<2;g++){
                    Analitic.kordWM(wnd,
                            Analitic.kordx(wnd,xyrr[g].x),
                            Analitic.kordy(wnd,xyrr[g].y), xyrr[g]);
                }
        }
        qio.codired=542;
        qio.ired(qio.ltr, em,qio.bmbp);
        wnd = Setelem.getwprepro(pro.ep());
        if(wnd!=null) graf.invalidaterect(wnd.hwnd, null, true);
        qio.LeaveCriticalSection(qio.CritEvent);
        Sendstat.sendexecut(String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1476),
                k ));
    }

    static void getbase(prostru pro)
    {
        mbpstru mt=null;
        if(pro==null) return;
        while (true) {
            mt= Setelem.getnextelem(qio.ltr,pro.ambp(),mt, qio.bmbp);
            if(mt==null) break;
            if(mt.base()) break;
        }
        if(mt!=null){
            mb0.x=mt.x(); mb0.y=mt.y();
            mb0p.x=mt.xp();mb0p.y=mt.yp();
        } else {
            mb0.x=0.;mb0.y=0.;mb0p.x=0;mb0p.y=0;
        }
    }
}
