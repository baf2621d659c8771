package com.braromex.drawingwork;

public class ToolRNet {
    static int[] TBegin= {R.string.MSTR491,R.string.MSTR492,R.string.MSTR493};
    static long AssTwoPoint;
    static int AssTBegin;
    static boolean TwoPoint;

    static int AssAxial=3;
    static int cyclsel=-1;

    /**
     * Номер последнего созданного R-cета
     */
    static long numrnt;
    /**
     * Текущий R-cet
     */
    static long currnt;
    /**
     * Текущая перечисляемая запись R-cet
     */
    static long curarnt;
    static int numselrnt;

    /**
     * Текущая размерность R-сета
     *
     */
    static int curdim=0;
    static int dublmtos;
    static long mtos1, mtos2, mtopro;
    static boolean selrnt;
    static boolean statselrnt, markrnt, noshow, design;
    static boolean AssNoShow=true;
    static boolean AssOptim=false, AssRntDesign, AssComment;
    static double AssOrtoPer=15.0;
    static boolean clkassign;
    static int typR=0;
    static char[] keepnom= new char[262], nominal= new char[262];
    static boolean KeepNominal=false;
    static int keepvar=0;
    static int dimcurs=0;
    static int_ nvar;
    static char[] comment= new char[262];
    static boolean ChangeCom=false, excom=false;
    static LISTBOX varnom=null;

    /**
     * Everything runs under qio.CritEvent. The do { } while(false) block lets every exit path
     * break out and still reach LeaveCriticalSection. qio.ie is cleared here, and each rejected
     * click sets it to 1.
     */
    static void setclik(wndproec wnd,int x,int y,int state) {
        long_ et=new long_();
        qio.EnterCriticalSection(qio.CritEvent);
        qio.ie=0;
        Chartbld.clrCrnt();
        do {if(wnd==null) break;prostru pro_=Setelem.getpro(wnd.ap); if(pro_==null) break;
            // With no dimension active, the first click in select-status mode switches on R-set
            // selection. state is zeroed, so the next step does not create a point.
            if(curdim==0&&statselrnt&&!selrnt&&!clkassign&&dublmtos==0&&Braromex.netap==2) {selrnt=true;numselrnt=0;setstatselect(Braromex.hwndTool,selrnt);state=0;}
            if(((state&1)!=0)&&Braromex.netap==2&&!clkassign&&!selrnt&&dublmtos==0) {Newmbp.setmbp(wnd,x,y,0);}
            // A click that lands on no point is ignored.
            long adrmbp=Newmbp.getadrmbpxy(wnd,x,y);if(adrmbp==0L) break;
            qio.codired=166;int ldif=qio.ired(qio.ltr,adrmbp,qio.bmbp);
            if(qio.ie!=0) break;mbpstru mb=new mbpstru(qio.bmbp.b,ldif);
            if(mb.nobld()&&!design){ComDgn.comdgn(R.string.MSTR538);}sxystru fpl=Newmbp.getcoin(wnd,pro_,mb.et());
            // If more than one element coincides with the point, the count is reported and the
            // click is rejected.
            if(fpl!=null) {int kel=fpl.nel;Newmbp.free(fpl);if(kel>1) {Braromex.errmsg.str[Braromex.errmsg.ns++]=String.format(Braromex.mContext.getString(R.string.MSTR016),kel);ComDgn.comdgn(R.string.MSTR029);qio.ie=1;break;}}
            if(clkassign) {
                // In two-point mode, the first click only stores the point. The second click
                // performs the assignment. Resetting AssTwoPoint to 0 makes the following click
                // start a new pair.
                if(TwoPoint&&AssTwoPoint==0L) {AssTwoPoint=mb.et();Sendstat.sendexecut(R.string.MSTR592);}
                else {if(!mb.nobld()) setassign(pro_,mb);if(TwoPoint) AssTwoPoint=0L;}break;
            }
            if(selrnt) {selectrnt(pro_,mb);break;}
            if(Braromex.netap==4) break;
            if(dublmtos!=0) {
                // The first click stores mtos1 and its document. The second click must be a
                // different point in the same document (same wnd.ap).
                if(mtos1==0L) {mtos1=mb.et();mtopro=wnd.ap;Sendstat.sendexecut(R.string.MSTR539);break;}
                else if(mtos2==0L) {if(mtos1==mb.et()){ComDgn.comdgn(R.string.MSTR544);qio.ie=1;break;}
                if(mtopro!=wnd.ap){ComDgn.comdgn(R.string.MSTR545);qio.ie=1;break;}mtos2=mb.et();Sendstat.sendexecut(R.string.MSTR540);break;}
            }
            // Looks up the first record of the current R-set. If there is none, a new R-set number
            // is taken by incrementing head.nrnt.
            rntstru pmrnt;if(curdim!=0) {curarnt=0L;
                long adrrnt=Setelem.getelem(qio.ltr,pro_.arnt(),currnt,curarnt,qio.brnt);
                curarnt=adrrnt;
                if(adrrnt!=0L) pmrnt=new rntstru(qio.brnt.b,(int)(adrrnt-qio.brnt.a));
                else {numrnt=++qio.ltr.head.nrnt;pmrnt=setrnet(pro_,et);curarnt=et.ax;currnt=numrnt;}
                // The chart menu item is greyed only on the first change of the document.
                if(!pro_.chang()) Menuexec.setmenugray(R.id.IDM_Chart);pro_.chang(true);pro_.ready(true);
                enablerntcurs(Braromex.hwndTool,false,5);enablernttool(Braromex.hwndTool,false);
                clkstru pcl=null;
                while(true) {pcl=Newmbp.getnextclick(pro_,pcl,pmrnt.er(),1);
                    if(pcl==null) {defclick(pro_,pmrnt,mb.et());
                        qio.codired=598;qio.ired(qio.ltr,0L,qio.bclk);
                        setfixmbp(wnd,mb);if(qio.ie!=0) break;
                        if(curdim==1) pmrnt.arr1(true);if(curdim==2) pmrnt.arr2(true);
                        if(curdim==3) pmrnt.arr3(true);
                        if(pmrnt.arr1()) {firstnominal(pro_,pmrnt,false,false);fixcorn(pro_,pmrnt,null,null,false);}
                        setoutrnt(wnd,pmrnt,curarnt);
                        break;
                    }
                    if(qio.ie!=0) break;
                    if(pcl.et()==mb.et())
                        break;
                    if(curdim!=3||pcl.arr()!=3)
                        continue;
                    ComDgn.comdgn(R.string.MSTR543);
                    qio.ie=1;
                    break;
                }
                break;
            }
            // This is reached only when no mode consumed the click, e.g. no dimension is active.
            Braromex.errmsg.str[Braromex.errmsg.ns++]=Braromex.mContext.getString(R.string.MSTR541);ComDgn.comdgn(R.string.MSTR542);qio.ie=1;break;
        } while(false);qio.LeaveCriticalSection(qio.CritEvent);
    }

    static void clikrect(wndproec wnd,int x,int y,int state) {int x1,y1,x2,y2;
        int_ x_=new int_(); int_ y_=new int_(); KOORD []kr=new KOORD [2];
        // Runs only once per rectangle mark. MarkDraft is cleared as soon as it is consumed.
        Analitic.KOORD_(kr); if(!ToolGraf.MarkDraft) return; ToolGraf.MarkDraft=false;
        if(ToolGraf.MarkRectPro==0L) return;
        ToolGraf.getmarkrnt(x_,y_); mbpstru mb=null; ToolGraf.clrmarkrnt(null);
        qio.EnterCriticalSection(qio.CritEvent); prostru pro_=Setelem.getpro(wnd.ap);
        // min/max normalise the corners, so the drag may go in any direction.
        do {if(pro_==null) break;x1=Math.min(x_.i,x);y1=Math.min(y_.i,y);x2=Math.max(x_.i,x);y2=Math.max(y_.i,y);
            Analitic.kordWM(wnd,x1,y1,kr[0]);Analitic.kordWM(wnd,x2,y2,kr[1]);for(mb=Setelem.getnextelem(qio.ltr,pro_.ambp(),mb,qio.bmbp);
                mb!=null;mb=Setelem.getnextelem(qio.ltr,pro_.ambp(),mb,qio.bmbp)) {
                // Bounds are inclusive. Each point inside is replayed as a single click at its
                // screen position.
                if(Analitic.dcmp(mb.xp(),kr[0].x)>=0&&Analitic.dcmp(mb.xp(),kr[1].x)<=0&&
                Analitic.dcmp(mb.yp(),kr[0].y)>=0&&Analitic.dcmp(mb.yp(),kr[1].y)<=0) {
                        x=(int) Analitic.kordx(wnd,mb.xp());y=(int) Analitic.kordy(wnd,mb.yp());
                        // While key 3 is held, points inside the rectangle are deleted instead of
                        // set.
                        if(Braromex.GetAsyncKeyState(3)<0) {delclik(wnd,x,y);}
                        else setclik(wnd,x,y,state);
                } }
        } while(false); qio.LeaveCriticalSection(qio.CritEvent); ToApplet.invalidgab(wnd,kr);
    }

    /**
     * Актуализация списка переменных, связанных с текущим R-cетом
     */
    static void resetlistvar() {
        if(varnom!=null) varnom.clear();varnom=new LISTBOX();
        Draftrnt.namevarcat(nvar.i,nominal); Getparam.memmove(nominal,1,nominal,0,Getparam.strlen(nominal));
        nominal[0]=' ';varnom.add(nominal,0L);setnominal(Braromex.hwndTool,nominal);
        // If getvarnom fails, the kept nominal is listed with key 0.
        if(KeepNominal) {if(!getvarnom(keepvar,null)) keepvar=0;varnom.add(keepnom,keepvar);}
        Model.setlistvar(varnom);
    }

    /**
     * Установка статуса кнопки SelectR-CET
     *
     * @param hwnd дескриптор окна диалога
     * @param status статус
     */
    static void setstatselect(HWND hwnd,boolean status) {
        // These six buttons are disabled while selection mode is on. The loop count must match the
        // array length.
        int []But={R.id.IDM_Arrow1,R.id.IDM_Arrow2,R.id.IDM_Center,R.id.IDM_NewRnt,R.id.IDM_AllRNet,R.id.IDM_Assign};
        for(int i=0;i<6;i++){
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,But[i]),!status);
        }
        if(status) Sendstat.sendexecut(R.string.MSTR546);
        else {graf.CheckDlgButton(null,R.id.IDM_SelectRnt,false);Sendstat.sendexecut(R.string.MSTR548);}
        ContextMenu.setstatusmenuTool();
    }

    /**
     * Завершение ввода R-cета
     *
     * @param hwnd дескриптор окна диалога
     * @param comp код состояния:
     *          <ul><li>comp =0 регистрация инф.</li>
     *          <li>comp=1 сброс введенной инф.</li></ul>
     */
    static boolean enternt(HWND hwnd,int comp,boolean status) {
        // Any comp other than 0 or 1 only refreshes the buttons and returns true.
        switch(comp) {
            case 0:
                // регистрация
                if(!rntok(hwnd)) return false;
                // status true also leaves selection mode.
                if(status) {selrnt=false;setstatselect(hwnd,selrnt);} break;
            case 1:
                deletrnt(hwnd);
                // Deletion failures are reported through qio.ie.
                if(qio.ie!=0) return false;
                break;
        }
        enablebuttrnt(hwnd);
        return true;
    }

    /**
     * Обнуление параметров текущего R-cета
     */
    static void resetrnt() {
        wndproec wnd=Setelem.getwprepro(Outproec.curpro);Setprnt.clrprnt(wnd);
        selrnt=false;clkassign=false;numrnt=0L;currnt=0L;
        curarnt=0L;typR=0;curdim=0;dublmtos=0;mtos1=0L;mtos2=0L;
        noshow=false;design=false;
        markrnt=false;nvar.i=0;
        comment[0]='\0';
        excom=false;ChangeCom=false;
    }

    /**
     * Обнуление параметров R-cета для  указанного документа
     */
    static void setparamrnt(wndproec wnd) {clkassign=false;
        numrnt=0L;currnt=0L;curarnt=0L;selrnt=false;
        typR=0;curdim=0;dublmtos=0;mtos1=0L;mtos2=0L;
        noshow=false;design=false;markrnt=false;nvar.i=0;
        cyclsel=-1;comment[0]='\0';excom=false;ChangeCom=false;
        if(wnd.prnt!=null) Setprnt.clrprnt(wnd);
    }

    static void setpardimcurs(final int _dimcurs,final int _nvar) {
        dimcurs=_dimcurs;nvar.i=_nvar;
    }

    /**
     * Диалог для конкретизации задания осей симметрии зеркальных R-сетов
     */
    static int MAssign(HWND dlg, int msg, WPARAM wParam, LPARAM lParam) {
        char []buf=new char[32];int i=0;
        final int []IDTab={R.id.IDC_STATIC1,R.id.IDC_STATIC2,R.id.IDC_Axial,R.id.IDC_Optim,
        R.id.IDC_OrtoPercent,R.id.IDC_AssignRNET};
        switch(msg) {
            case 1:
                Sendstat.hitslip(1);
                if(TwoPoint) {
                    graf.CheckDlgButton(dlg,R.id.IDC_TwoPoint,true);
                    // Two-point mode disables the six controls in IDTab and forces assignrnet and
                    // AssOptim off.
                    for(i=0;i<6;i++) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,IDTab[i]),false);
                    Setup.assignrnet=false;AssOptim=false;
                }
                // No-show excludes design output, so RntDesign is cleared and disabled.
                if(AssNoShow) {AssRntDesign=false;ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,R.id.IDC_RntDesign),false);
                graf.CheckDlgButton(dlg,R.id.IDC_NoShow,true);}
                if(AssRntDesign) graf.CheckDlgButton(dlg,R.id.IDC_RntDesign,true);
                if(AssOptim) graf.CheckDlgButton(dlg,R.id.IDC_Optim,true);
                if(AssComment) graf.CheckDlgButton(dlg,R.id.IDC_AddComment,true);
                Getparam.strfloat(buf,AssOrtoPer);
                graf.SetWindowText(ContextMenu.GetDlgItem(dlg,R.id.IDC_OrtoPercent),buf);
                if(Setup.assignrnet) graf.CheckDlgButton(dlg,R.id.IDC_AssignRNET,true);
                // Returning 1 means the message was handled; 0 means it was not.
                return 1;
            default:
                break;
            case 3:
                switch(graf.LOWORD(wParam)) {
                    case R.id.IDC_AddComment:
                        AssComment=graf.SendMessage(lParam.hwnd,22,null,null);return 1;
                    case R.id.IDC_RntDesign:
                        AssRntDesign=graf.SendMessage(lParam.hwnd,22,null,null);return 1;
                    case R.id.IDC_Optim:
                        AssOptim=graf.SendMessage(lParam.hwnd,22,null,null);return 1;
                    case R.id.IDC_TwoPoint:
                        TwoPoint=graf.SendMessage(lParam.hwnd,22,null,null);
                        for(i=0;i<6;i++) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,IDTab[i]),!TwoPoint);
                        if(TwoPoint) {Setup.assignrnet=false;AssOptim=false;}
                        return 1;
                    case R.id.IDC_AssignRNET:
                        Setup.assignrnet=graf.SendMessage(lParam.hwnd,22,null,null);return 1;
                    case R.id.IDC_NoShow:
                        if((AssNoShow=graf.SendMessage(lParam.hwnd,22,null,null))) {
                            AssRntDesign=false;graf.CheckDlgButton(dlg,R.id.IDC_RntDesign,false);ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,R.id.IDC_RntDesign),false);
                        } else ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,R.id.IDC_RntDesign),true);
                        return 1;
                    case R.id.IDC_OrtoPercent:
                        // Takes the absolute value and caps it at 49. For example, "-60" becomes
                        // 49. The value is written back so the field shows what is kept.
                        graf.GetWindowText(lParam.hwnd,buf,32);AssOrtoPer=Analitic.fabs(Getparam.getfloat(buf));
                        if(AssOrtoPer>49.0) AssOrtoPer=49.0;Getparam.strfloat(buf,AssOrtoPer);
                        graf.SetWindowText(lParam.hwnd,buf);
                        return 1;
                    case R.id.IDC_Axial:
                        // Maps AssAxial to a TBegin index: 0→0, 1 and 2→1, 3→2. Any other value
                        // keeps the previous AssTBegin.
                        switch(AssAxial) {
                            case 0:
                                AssTBegin=0;break;
                            case 1:
                            case 2:
                                AssTBegin=1;break;
                            case 3:
                                AssTBegin=2;break;
                        }graf.SetWindowText(ContextMenu.GetDlgItem(dlg,R.id.IDC_TBegin),TBegin[AssTBegin]);return 1;
                    case R.id.IDCANCEL:
                        // Cancel ends the dialog with 1 and calls setrnetassign(true). OK ends it
                        // with 0 and calls setrnetassign(false).
                        Sendstat.hitslip(0);Braromex.EndDialog(dlg,1L);setrnetassign(true);return 1;
                    case R.id.IDOK:
                        Sendstat.hitslip(0);Braromex.EndDialog(dlg,0L);setrnetassign(false);return 1;
                }
                break;
        }
        return 0;
    }


}
