package com.braromex.drawingwork;
import java.nio.ByteBuffer;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
public class ToApplet
{
	static boolean AlwaysPlace;
	static final int[] typls={4,5,6};
    static boolean cursormove, mctrl;

    static void createdopusk(wndproec wnd,int ax, int ay)
    {
        long_ rectHolder = new long_();
        KOORD k,linkoord[];
        k=new KOORD();
        linkoord = new KOORD[2];
        Analitic.KOORD_(linkoord);
        prostru pro;
        linstru lin;
        dopstru dop=null;
        dopstru src;
        int ir;
        pro=Setelem.getpro(wnd.ap);
        if(pro==null)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        qio.codired=111;
        ir=qio.ired(qio.ltr,graf.amarkgraf,qio.bgrf);
        // amarkgraf is used once. It is cleared whether or not the read succeeds.
        graf.amarkgraf=0;
        if(qio.ie!=0)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        lin=new linstru(qio.bgrf.b,ir);
        if(lin.ed()==0)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        Analitic.kordWM(wnd,ax,ay,k);
        if(MasterAp.CopyApp==0)
        {
            // With no template, a new 98-byte zeroed tolerance record (type 6) is built. Otherwise
            // the record at CopyApp is copied at its own length.
            dop = new dopstru (Getparam.zero(ByteBuffer.allocate(98)),0);
            dop.len(98);
            dop.typ(6);
            dop.typf(true);
            dop.ital(true);
            dop.hitxt(TextFont.DefHInd);
        }else {
            qio.codired=112;
            ir=qio.ired(qio.ltr,MasterAp.CopyApp,qio.bapp);
            src = new dopstru(qio.bapp.b,ir);
            dop = new dopstru (Getparam.zero(ByteBuffer.allocate(src.len())),0);
            dopstru.memcpy (dop, src, src.len ());
        }
        // This links the record to the element read from amarkgraf.
        dop.egr(lin.ed());


        dop.xyr(0).x((float) k.x);
        dop.xyr (0).y((float)k.y);
        // This is Float.MAX_VALUE.
        dop.xyr(2).x((float)3.40282347e+38);
        dop.rec(0).x((float)k.x);
        dop.rec(1).y((float)k.y);
        rectHolder.ax=Setelem.setelem(qio.ltr,pro,dop,qio.bapp);
        if(qio.ie!=0)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        // amarkapp now holds the new record, so the release in markapp finishes placing it.
        graf.amarkapp=MasterAp.settextdop(pro,rectHolder.ax,null,null,null);
        qio.codired=113;
        // The stored copy is read again so setkorddop works on what Setelem wrote.
        ir=qio.ired(qio.ltr,rectHolder.ax,qio.bapp);
        if(qio.ie!=0)
        {
            graf.amarkgraf=0;
            graf.amarkapp=0;
            return;
        }
        dop=new dopstru(qio.bapp.b,ir);
        setkorddop(pro,dop,k,false);
        // This starts the drag. The release in markapp clears it.
        cursormove=true;
        ToApplet.moveaxisapp(wnd,ax,ay,true);
        Analitic.getgabdop(linkoord,dop);
        invalidgab(wnd,linkoord);
    }

    // Shifts every point of the remark by dx, dy. xyb moves only when bot() is set. Example: dx=2,
    // dy=-1 moves xy from (10,10) to (12,9).
    static void remmove(remstru rem, float dx, float dy)
    {
        for(int i=0;i<3;i++)
        {
            rem.xyr(i).x(rem.xyr(i).x() + dx);
            rem.xyr(i).y(rem.xyr(i).y() + dy);
        }
        rem.xy().x(rem.xy().x()+ dx);
        rem.xy().y(rem.xy().y()+ dy);
        if(rem.bot())
        {
            rem.xyb().x(rem.xyb().x() + dx);
            rem.xyb().y(rem.xyb().y() + dy);
        }
    }

    // Shifts both xy1/xy2 pairs and all node() nodes. When node() is 0 or less, only the pairs
    // move.
    static void secmove(secstru sec, float dx, float dy)
    {
        int j;
        for(j=0;j<2;j++)
        {
            sec.xy1(j).x((sec.xy1(j).x() + dx));
            sec.xy1(j).y((sec.xy1(j).y() + dy));
            sec.xy2(j).x((sec.xy2(j).x() + dx));
            sec.xy2(j).y((sec.xy2(j).y() + dy));
        }
        for(j=0;j<sec.node();j++)
        {
            sec.xyn(j).x((sec.xyn(j).x() + dx));
            sec.xyn(j).y((sec.xyn(j).y() + dy));
        }
    }

    static void markapp(wndproec wnd,int ax, int ay, boolean p1, boolean mbparc)
    {
        mbpstru m = null;
        long adrm;
        KOORD k=new KOORD ();
        int ir;
        txistru txi;
        shtstru sht;
        secstru sec;
        remstru rem;
        txrstru textBlock;
        prostru pro;
        // Every return in this method must leave this critical section first.
        qio.EnterCriticalSection (qio.CritEvent);
        if (p1==false)// отжатие левой
        {
            if (cursormove)
            {
                cursormove=false;
                moveaxisapp(wnd,ax,ay,false);
                mctrl=false;
                // The release ends a drag. If it lands near a snap point, the marked element is
                // attached to it.
                if (graf.amarkapp!=0)
                {
                    if ((adrm=Newmbp.getadrmbpxy (wnd,ax,ay))!=0)
                    {
                        qio.codired=114;
                        ir=qio.ired (qio.ltr,adrm,qio.bmbp);
                        if (qio.ie!=0)
                        {
                            qio.LeaveCriticalSection (qio.CritEvent);
                            return;
                        }
                        m=new mbpstru(qio.bmbp.b,ir);
                        // The snap point is dropped only when key 3 is not held and the cursor is
                        // more than testzone pixels from the point on either axis. Cases 4 and 1
                        // break when adrm is 0, and cases 2 and 3 read m only when adrm is not 0,
                        // so the null m is never used.
                        if ( (Braromex.GetAsyncKeyState (3)>=0)&&
                                ((Math.abs(ax-Analitic.kordx (wnd,m.x ()))>kedr.testzone)||
                                        (Math.abs(ay-Analitic.kordy (wnd,m.y ()))>kedr.testzone)))
                            adrm=0;
                        else
                        {
                            adrm=m.et();
                            k.x = m.x();
                            k.y = m.y();
                        }
                    }
                    qio.codired=115;
                    ir=qio.ired (qio.ltr,graf.amarkapp,qio.bapp);
                    textBlock=new txrstru (qio.bapp.b,ir);
                    switch(textBlock.typ())
                    {
                        case 4:
                            if ( adrm==0)
                                break;
                            // The section is shifted so that node 0 lands on the snap point.
                            sec=secstru.secstru_(textBlock);
                            sec.pi(adrm);
                            k.x = m.x();
                            k.y = m.y();
                            ToApplet.secmove(sec, (float)(k.x - sec.xyn(0).x()), (float)(k.y - sec.xyn(0).y()));
                            break;
                        case 2:
                            qio.codired=116;
                            // The callout is read again before createshtrich works on it.
                            ir=qio.ired (qio.ltr,graf.amarkapp,qio.bapp);
                            sht=new shtstru(qio.bapp.b,ir);
                            sht.pi((adrm));
                            if ((adrm)!=0)
                            {
                                sht.xys().x((float)m.x());
                                sht.xys().y((float)m.y());
                            }
                            if (ToApplet.createshtrich(wnd,ax,ay,sht))
                            {
                                if (qio.ltr.head.outbox)
                                    Kontur.clearoutbox();
                                qio.ltr.head.inbox = false;
                                qio.ltr.head.iden = Getparam.time(null);
                            }
                            cursormove=false;
                            ToApplet.moveaxisapp(wnd,ax,ay,false);
                            break;

                        case 3:
                            txi=txistru.txistru_(textBlock);
                            txi.pi((adrm));
                            if (adrm==0)
                                Analitic.kordWM(wnd,ax,ay,k);
                            else
                            {
                                k.x=m.x();
                                k.y=m.y();
                                // xyG(0).x and xyG(1).y are aligned to the snap point.
                                ToApplet.tximove(txi,(float)(k.x-txi.xyG (0).x()),(float)(k.y-txi.xyG (1).y()));
                            }
                            if (txi.thrust())
                            {
                                pro=Setelem.getpro(wnd.ap);
                                if (pro==null)
                                {
                                    qio.LeaveCriticalSection (qio.CritEvent);
                                    return;
                                }
                                if (MasterAp.thrustxi(pro,txi,k))
                                    TextFont.stirupbox(pro,txi);
                            }
                            break;
                        case 1:
                            if (adrm==0)
                                break;
                            rem = remstru.remstru_(textBlock);
                            k.x=m.x();
                            k.y=m.y();
                            // With key 3 held, xyr(0) lands on the point and pi is left unchanged.
                            // Otherwise the remark is attached and xyr(2) lands on the point.
                            if (Braromex.GetAsyncKeyState (3)<0)
                                ToApplet.remmove(rem,(float)(k.x-rem.xyr(0).x()),(float)(k.y-rem.xyr(0).y()));
                            else
                            {
                                rem.pi((adrm));
                                ToApplet.remmove(rem,(float)(k.x-rem.xyr(2).x()),(float)(k.y-rem.xyr(2).y()));
                            }
                            break;
                    }
                    Sendstat.setprobkey (3,false);
                    graf.InvalidateRect (wnd.hwnd,null,true);
                    graf.UpdateWnd (wnd.hwnd);

                }
            }
            ToolGraf.stopmarkgraf(wnd);
            if (graf.checkrnt==R.id.IDM_Sheroh)
                if ((graf.amarkapp!=0)||(graf.amarkrnt!=0))
                {
                    ToApplet.createsheroh(wnd,ax,ay);
                }
            // Fragment mode starts only if one of these tools left a marked element.
            if (((graf.checkrnt==R.id.IDM_Remark)||(graf.checkrnt==R.id.IDM_Inscript)||(graf.checkrnt==R.id.IDM_Sheroh)||(graf.checkrnt==R.id.IDM_Dopusk))
                    &&(graf.amarkapp!=0))
                DrawViewFrag.startfrag = true;
            pro = Setelem.getpro(wnd.ap);
            if (pro == null)
            {
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
            if (graf.amarkrnt!=0)
            {
                // AlwaysPlace is set before appletwpro runs.
                AlwaysPlace=true;
                appletwpro(wnd, pro,false);
            }

        }
        else // касание мыши
        {
            if (mbparc)// проба мыши
            {
                graf.active_masterapp=true;
                ToolGraf.setmarkgraf(wnd,ax,ay);
                graf.markarr=0;
                // A probe clears the template, so the next createdopusk builds a new record.
                MasterAp.CopyApp = 0;
                Sendstat.setprobkey (2,false);
                Braromex.need_update=true;
            }
            else
            {
                graf.active_masterapp = false;
                switch (graf.checkrnt)
                {
                    case R.id.IDM_MoveRnt:
                    {
                        ToolGraf.setmarkgraf(wnd, ax, ay);
                        graf.markarr = 0;
                        break;
                    }
                    case R.id.IDM_Inscript:
                    {
                        graf.amarkapp = 0;
                        createinscript(wnd, ax, ay);
                    }
                    break;
                    case R.id.IDM_Sheroh:
                    {
                        graf.amarkrnt = 0;
                        graf.amarkapp = 0;
                        graf.markremtip = 0;
                        ToolGraf.setmarkgraf(wnd, ax, ay);
                    }
                    break;
                    case R.id.IDM_Remark:
                    {
                        graf.amarkapp = 0;
                        createremark(wnd, ax, ay);
                    }
                    break;
                    case R.id.IDM_ChantypA:
                    {
                        ToolGraf.setmarkgraf(wnd, ax, ay);
                        graf.markarr = 0;
                    }
                    break;
                    case R.id.IDM_Shtrich:
                    {
                        graf.amarkapp = 0;
                        if (qio.ltr.head.outbox)
                            Kontur.clearoutbox();
                        qio.ltr.head.inbox = false;
                        qio.ltr.head.iden = Getparam.time(null);
                        createshtrich(wnd, ax, ay, null);
                    }
                    break;
                    case R.id.IDM_Section:
                    {
                        createsection(wnd, ax, ay);
                    }
                    break;
                    case R.id.IDM_Dopusk:
                    {
                        graf.amarkapp = 0;
                        graf.amarkgraf = 0;
                        graf.markgrafdopusk = true;
                        ToolGraf.setmarkgraf(wnd, ax, ay);
                    }
                    break;
                }
            }

        }
        qio.LeaveCriticalSection (qio.CritEvent);
    }

    static void setposmouse(wndproec wnd, KOORD k)
    {
        POINT pt = new POINT();
        pt.x=(int) Analitic.kordx(wnd,k.x);
        pt.y=(int) Analitic.kordy(wnd,k.y);
    }

    // The padding is subtracted from gab[0] and added to gab[1]. That is regau(1.24f) in model
    // units, then 2 pixels on each side. A null window does nothing.
    static void invalidgab(wndproec wnd, KOORD[] gab)
    {
        if(wnd==null)return;
        RECT pr = new RECT();
        double d=Gost.regau(1.24f);
        pr.left=(Analitic.kordx(wnd,gab[0].x-d)-2);
        pr.right=(Analitic.kordx(wnd,gab[1].x+d)+2);
        pr.top=(Analitic.kordy(wnd,gab[0].y-d)-2);
        pr.bottom=(Analitic.kordy(wnd,gab[1].y+d)+2);
        graf.InvalidateRect(wnd.hwnd,pr,true);
        graf.UpdateWnd(wnd.hwnd);
    }

    // When corn() is not 0, yyt follows dx instead of dy. Example: dx=5, dy=2 adds 2 when corn()
    // is 0, otherwise 5.
    static void tximove(txistru txi, float dx, float dy)
    {
        for(int i=0;i<2;i++)
        {
            txi.xyG(i).x(txi.xyG(i).x() + dx);
            txi.xyG(i).y(txi.xyG(i).y() + dy);
            txi.xyR(i).x(txi.xyR(i).x() + dx);
            txi.xyR(i).y(txi.xyR(i).y() + dy);
        }
        if (txi.corn() == 0)
            txi.yyt(txi.yyt() + dy);
        else
            txi.yyt(txi.yyt() + dx);
    }

    static void moveapp(wndproec wnd,int MX, int MY)
    {
        prostru pro;
        rntstru rnt;
        int ir=0;
        float px, py;
        KOORD k,linkoord[],linkoordnew[];
        boolean f;
        txrstru textBlock;
        remstru rem;
        shestru she;

        k=new KOORD ();
        linkoord = new KOORD[2];
        Analitic.KOORD_(linkoord);
        linkoordnew = new KOORD[2];
        Analitic.KOORD_(linkoordnew);
        // This view over brnt starts at offset 0. Case 0 points it at the found element. Example:
        // brnt.a=1000 and adrrnt=1040 give m=40.
        rnt=new rntstru(qio.brnt.b,0L);
        if (graf.amarkapp==0)
            return;
        qio.codired=117;
        ir = qio.ired (qio.ltr,graf.amarkapp,qio.bapp);
        if (qio.ie!=0)
            return;
        textBlock=new txrstru(qio.bapp.b,ir);
        px=MX;py=MY;
        Analitic.kordWM(wnd,(float)px,(float)py,k);
        pro=Setelem.getpro(wnd.ap);
        if (pro==null)
            return;
        // Jump targets: "break moved" skips the remark code and goes to the bounds update. "break
        // remark" runs the remark code at the end of this block. A plain break out of the switch
        // stops the drag.
        moved:
        {
            remark:
            {
                switch (textBlock.typ())
                {
                    case 0// первичный узел
                            :
                        long adr,adrrnt;
                        adrrnt=Setelem.getelem(qio.ltr,pro.arnt(),textBlock.er(),0L,qio.brnt);
                        if (qio.ie!=0)
                            return;
                        // The node is gone, so the orphaned text record is deleted instead of
                        // moved.
                        if (adrrnt==0L)
                        {
                            ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR023));
                            adr=qio.bapp.a+textBlock.m;
                            Setelem.delelem(qio.ltr,pro,adr,qio.bapp);
                            graf.InvalidateRect(wnd.hwnd,null,true);
                            graf.UpdateWnd(wnd.hwnd);
                            return;
                        }
                        rnt.m=(int) (adrrnt-qio.brnt.a);
                        // The bounds are read before and after setkordtxr so the redraw covers
                        // both positions.
                        getrecttxr(textBlock);
                        Analitic.getgabtxr(linkoord,textBlock,MasterAp.rtx);
                        setkordtxr(wnd,pro,rnt,textBlock,k,true);
                        if (qio.ie!=0)
                            return;
                        getrecttxr(textBlock);
                        Analitic.getgabtxr(linkoordnew,textBlock,MasterAp.rtx);
                        rnt.inst(true);
                        rnt.movtxr(true);
                        break moved;
                    case 1// текст примечания
                            :
                        break remark;
                    case 2// выноска
                            :
                        shtstru sht;
                        sht=shtstru.shtstru_(textBlock);
                        // The else pairs with the inner if. With pi() zero the element moves at
                        // once. With pi() set it moves only while key 1 is down, which clears
                        // pi(). Otherwise the plain break exits the switch and ends the drag
                        // below.
                        if (sht.pi ()!=0)
                            if (Braromex.GetAsyncKeyState(1)<0)
                                sht.pi(0);
                            else
                                break;
                        MasterAp.getgabsht(wnd,linkoord,sht);
                        sht.xys().x((float)k.x);sht.xys(). y((float)k.y);
                        MasterAp.getgabsht(wnd,linkoordnew,sht);
                        if (wnd.appmbp)
                            Sendstat.setprobkey (3,true);
                        break moved;
                    case 3// текст
                            :
                        txistru txi;
                        txi=txistru.txistru_(textBlock);
                        if (txi.pi() != 0)
                        {
                            if (Braromex.GetAsyncKeyState(1) < 0)
                                txi.pi(0L);
                            else
                                break;
                        }
                        Analitic.getgabtxi(linkoord,txi);
                        // Subtracting graf.dmxy keeps the grab offset. Example: k.x=50,
                        // xyG(0).x=30, dmxy.x=5 gives dx=15, so xyG(0).x becomes 45.
                        tximove(txi,(float)(k.x-txi.xyG(0).x()-graf.dmxy.x),(float)(k.y-txi.xyG(0).y()-graf.dmxy.y));
                        Analitic.getgabtxi(linkoordnew,txi);
                        if (wnd.appmbp)
                            Sendstat.setprobkey (3,true);
                        break moved;
                    case 4// сечение
                            :
                        secstru sec;
                        sec=secstru.secstru_(textBlock);
                        if(sec.pi() != 0L)
                            if(Braromex.GetAsyncKeyState(1)<0)
                                sec.pi(0L);
                            else
                                break;
                        MasterAp.getgabsec(linkoord,sec);
                        // A node is moved only when marknode is a valid index.
                        if (graf.marknode < sec.node())
                        {
                            if (sec.snap()!=false)
                            {
                                // The last argument is true only for a section with more than two
                                // nodes when the dragged node is neither the first nor the last.
                                Setelem.findnear(pro,typls,k,(((sec.node())>2)&&(graf.marknode>0)&&((sec.node()-1)!=graf.marknode)));
                            }
                            sec.xyn(graf.marknode).x((float)k.x);
                            sec.xyn(graf.marknode).y((float)k.y);
                            Draftrnt.setkordsec(sec);
                        }
                        MasterAp.getgabsec(linkoordnew,sec);
                        if (wnd.appmbp)
                            Sendstat.setprobkey (3,true);
                        break moved;
                    case 5// обозначение
                            :
                        she=shestru.shestru_(textBlock);
                        // Only a free designation moves itself. Key 1 sends the control message
                        // and passes f=true.
                        if (she.shot()==0)
                        {
                            ToAssem.getgabshe(linkoord,she);
                            f=false;
                            if (Braromex.GetAsyncKeyState (1)<0)
                            {
                                Sendstat.setmsgctrl (1);
                                f=true;
                            }
                            setkordshe(wnd,pro,she,k,f);
                            if (qio.ie!=0)
                                return;
                            ToAssem.getgabshe(linkoordnew,she);
                            Analitic.calcgab(linkoord,linkoordnew);
                            break moved;
                        }

                        // the linked element of type 1 is moved instead
                        textBlock=Setelem.getelapp(pro,she.er(),1,null);
                        if (qio.ie!=0)
                            return;
                        if (textBlock==null)
                            return;
                        break remark;
                    case 6// допуск
                            :
                        dopstru dop;
                        dop=dopstru.dopstru_(textBlock);
                        Analitic.getgabdop(linkoord,dop);
                        f=false;
                        if (Braromex.GetAsyncKeyState (1)<0)
                            f=true;
                        else if (Math.abs(py-Analitic.kordy(wnd,dop.xyr(0).y()))<kedr.testzone)
                        {
                            k.y=dop.xyr(0).y();
                            if (qio.isISO())
                                k.y+=(double) Gost.regau(TextFont.hfontser[dop.hitxt()]);
                        }
                        setkorddop(pro,dop,k,f);
                        Analitic.getgabdop(linkoordnew,dop);
                        break moved;
                    default:
                        break moved;
                }
                // attached element without the key held: stop moving it
                Sendstat.sendexecut(Braromex.mContext.getString(R.string.MSTR737));
                cursormove=false;
                graf.amarkapp=0;
                moveaxisapp(wnd,MX,MY,false);
                return;
            }
            rem=remstru.remstru_(textBlock);
            Analitic.getgabrem(linkoord,rem,MasterAp.rtx);
            f=false;
            if (Braromex.GetAsyncKeyState (1)<0)
            {
                Sendstat.setmsgctrl (1);
                rem.pi(0L);
                f=true;
            }
            else if (Math.abs(px-Analitic.kordx(wnd,rem.xyr(0).x()))<kedr.testzone)
                k.x=rem.xyr(0).x();
            else if (Math.abs(py-Analitic.kordy(wnd,rem.xyr (0).y()))<kedr.testzone)
                k.y=rem.xyr(0).y();
            if (rem.sher())
            {
                // The address is kept so the remark can be read again after setkordshe has moved
                // it together with its designation.
                long adr=qio.bapp.a+rem.m;
                she=Setelem.getsher(pro,rem.er(),1,0,null);
                if (qio.ie!=0)
                    return;
                if (she==null)
                    return;
                // When the remark moves through its designation, the designation's old bounds are
                // merged in before it moves.
                ToAssem.getgabshe(linkoordnew,she);
                Analitic.calcgab(linkoord,linkoordnew);
                setkordshe(wnd,pro,she,k,f);
                if (qio.ie!=0)
                    return;
                qio.codired=118;
                ir=qio.ired(qio.ltr,adr,qio.bapp);
                if (qio.ie!=0)
                    return;
                rem=new remstru(qio.bapp.b,ir);
            }
            else
                setkordrem(wnd,rem,k,f);
            if (qio.ie!=0)
                return;
            Analitic.getgabrem(linkoordnew,rem,MasterAp.rtx);
            if (wnd.appmbp)
                Sendstat.setprobkey (3,true);
        }
        // Old and new bounds are merged and redrawn before linkoordnew is reused for the window
        // extent. That extent is merged in too, and the result is stored on pro.
        Analitic.calcgab(linkoord,linkoordnew);
        invalidgab(wnd,linkoord);
        linkoordnew[0].x=wnd.grf[0].x;
        linkoordnew[0].y=wnd.grf[0].y;
        linkoordnew[1].x=wnd.grf[1].x;
        linkoordnew[1].y=wnd.grf[1].y;
        Analitic.calcgab(linkoord,linkoordnew);
        Analitic.setgabpro(pro,linkoord,false);
    }

}
