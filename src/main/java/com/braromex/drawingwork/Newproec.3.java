package com.braromex.drawingwork;
import android.widget.SeekBar;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Newproec {

    public static prostru pro;
    public static trd3Dstru trd3D=new trd3Dstru();
    public static boolean typeP;
    public static boolean allclr3D=false;
    // Диалог создания одной проекции построения
    static void newproec(boolean type, int nw)
    {
        qio.ie=0;
        typeP=type;
        ByteBuffer UnpackBuf=Getparam.zero(ByteBuffer.allocate(1208));
        pro=new prostru(UnpackBuf,0L);
        // Длина и тип элемента PRO
        pro.len(180);
        pro.typ(type?8:1);
        // Границы проекции
        pro.gab(0).x(Float.MAX_VALUE);
        pro.gab(0).y(Float.MAX_VALUE);
        pro.gab(1).x(-Float.MAX_VALUE);
        pro.gab(1).y(-Float.MAX_VALUE);
        // Масштаб
        pro.mashtab(1.);
        // Построение  не выполнено
        pro.nosketch(true);
        dlgCreateProect=DlgCreateProect.newInstance(typeP, nw);
    }

    public static DlgCreateProect dlgCreateProect;
    public static DlgProject dlgProject;
    // Создание записи PRO
    static prostru createvie(char[] name,long_ epin)
    {
        final int V1 = 1028;
        char[] Text=new char[V1];
        ByteBuffer UnpackBuf;
        // Создаём блок
        UnpackBuf=Getparam.zero(ByteBuffer.allocate(1208));
        prostru vie=new prostru(UnpackBuf,0L);
        vie.len(180);
        // Тип элемента PRO
        vie.typ(0);
        // Границы вида
        vie.gab(0).x(Float.MAX_VALUE);
        vie.gab(0).y(Float.MAX_VALUE);
        vie.gab(1).x(-Float.MAX_VALUE);
        vie.gab(1).y(-Float.MAX_VALUE);
        vie.chang(true);
        vie.nosketch(true);
        vie.nobld(true);
        // Масштаб
        vie.mashtab(1.0);
        // Комментарий
        vie.ep(getnumpro(qio.ltr));
        // The comment shows epin.ax when given, otherwise the number just assigned to this view.
        long ep=(epin!=null)?epin.ax:vie.ep();
        Getparam.sprintf(Text,0,Getparam.StringOf(name),ep);
        int[] BufF=new int[16];
        // The formatted text is packed into at most 16 ints, and lencom keeps the packed length
        // returned by pakr.
        vie.lencom(Pak.pakr(Getparam.strlen(Text),Text,BufF,16,3));
        vie.comment(BufF);
        // Запись элемента
        long apro=Setelem.setelem(qio.ltr,qio.ltr.head,vie,qio.bpro);
        // vie is freed after storing, so the caller gets the element fetched again from its stored
        // position.
        prostru.free(vie);
        return Setelem.getpro(apro);
    }

    // Обнуление в наголовке счатчиков элементов
    static void discardcoun()
    {
        headspc headlink=qio.ltr.head;
        headlink.npro=0;
        headlink.nmbp=0;
        headlink.ngrf=0;
        headlink.ngrs=0;
        headlink.nrnt=0;
        headlink.nclk=0;
        headlink.nkon=0;
        // Unlike the other counters, this one is set to the largest int.
        headlink.nkos=0x7fffffff;
        headlink.etap=0;
        // Установить новое меню
        Menuexec.setmenugray(R.id.IDM_NewPage);
        // Установить инструмент
        Braromex.settool(1);
        // Установить первый этап
        Sendstat.setetap(1);
    }

    // Очистка блока вида
    static void clrinpro(prostru pview)
    {
        prostru pro1;
        mbpstru mbp;
        linstru grf;
        iprstru par;
        sepstru sep;
        stpstru stp;
        long stmend,ep;
        boolean flatPoint;

        if(pview==null)	return;			// Указатель задан неверно

        // Проецирование видов для 3D
        if(pview.vie3D() || pview.typ()==10)
        {
            // Position taken before the scan, so ired below uses the start of the view as it was
            // on entry.
            stmend=qio.bpro.a+pview.m;			// Ссылка на начало
            // Ссылка на конец координатной точки
            ep=pview.ep();
            flatPoint=(pview.typ()==10);	// Координатая точка
            // Deleting a section changes the chain being walked, so after each deletion the scan
            // starts again from the first element. It ends only after a full pass that deletes
            // nothing.
            scan:
            for(;;)
            {
                pro1=null;
                for(;;)
                {
                    pro1=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,pro1,qio.bpro);
                    if(pro1==null)	break;
                    if(pro1.typ()!=9)	continue;	// Фрагмент
                    // Просмотр интерпретаций моделей
                    par=null;
                    while((par=Setelem.getnextelem(qio.ltr,pro1.apar(),par,qio.bpar))!=null)
                    {
                        if(par.typ()!=2)	continue;
                        // Фрагмент ссылается на вид
                        if(par.ep1()==ep || par.ep2()==ep)
                        {
                            pro1.chang(true);
                        }
                    }
                    // For a coordinate point, every type 9 element is marked changed, whether or
                    // not it refers to this view.
                    if(flatPoint)
                    {
                        // Установить признак изменения вида
                        pro1.chang(true);
                        // Найти сечение этого вида
                        sep=null;
                        do
                            sep=Setelem.getnextelem(qio.ltr,pro1.apar(),sep,qio.bpar);
                        while(sep!=null && (sep.typ()!=17 || sep.eps()!=ep));
                        if(sep!=null)
                        {
                            ToolGraf.deletsect3D(pro1,sep.frag(),true);
                            // Начать сначала
                            continue scan;
                        }
                    }
                }
                break;
            }
            qio.codired=332;
            qio.ired(qio.ltr,stmend,qio.bpro);
        }

        // Удаление Ambp
        if(pview.ambp()!=0)
        {
            mbp=null;
            // Numbers are released while the chain can still be walked, because delchek removes it
            // afterwards.
            while((mbp=Setelem.getnextelem(qio.ltr,pview.ambp(),mbp,qio.bmbp))!=null)
                Newmbp.delnummbp(mbp.et());
            qio.delchek(qio.ltr,pview.ambp(),qio.bmbp);
        }
        // Удаление Agrf
        if(pview.agrf()!=0)
        {
            grf=null;
            while((grf=Setelem.getnextelem(qio.ltr,pview.agrf(),grf,qio.bgrf))!=null)
                Newmbp.delnumgrf(grf.ed());
            qio.delchek(qio.ltr,pview.agrf(),qio.bgrf);
        }
        // Удаление Arnt
        if(pview.arnt()!=0)
            qio.delchek(qio.ltr,pview.arnt(),qio.brnt);
        // Удаление Aclk
        if(pview.aclk()!=0)
            qio.delchek(qio.ltr,pview.aclk(),qio.bclk);
        // Удаление Akon
        if(pview.akon()!=0)
            qio.delchek(qio.ltr,pview.akon(),qio.bkon);
        // Удаление книг приложений
        if(pview.aapp()!=0)
            qio.delchek(qio.ltr,pview.aapp(),qio.bapp);
        // Удаление интерпретирующего блока
        if(pview.apar()!=0)
        {
            if(pview.typ()==9)
            {
                stp=null;
                for(;;)
                {
                    stp=Setelem.getnextelem(qio.ltr,pview.apar(),stp,qio.bpar);
                    if(stp==null)	break;
                    switch(stp.typ())
                    {
                        case 3:
                            Newmbp.delnummbp(stp.en());
                            break;
                    }
                }
            }
            qio.delchek(qio.ltr,pview.apar(),qio.bpar);
        }
        // Обнулить ссылки
        pview.ambp(0);
        pview.agrf(0);
        pview.arnt(0);
        pview.aclk(0);
        pview.akon(0);
        pview.aapp(0);
        pview.apar(0);
        pview.nevol(false);
        pview.frag(0);
        pview.level(0);
    }

    // Удаление записи о виде, с уничтожением блока построения
    static void delproec(wndproec pwprev)
    {
        prostru pview;
        prostru pro1;
        sspstru ssp;

        // Удаление связи с фрагментом
        pro1=null;
        while((pro1=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,pro1,qio.bpro))!=null)
        {
            if(pro1.typ()!=9)	continue;
            // Просмотр параметров фрагментов
            ssp=null;
            while((ssp=Setelem.getnextelem(qio.ltr,pro1.apar(),ssp,qio.bpar))!=null)
                if(ssp.typ()==33)
                    if(ssp.ep()==pwprev.ep)ssp.ep(0);
        }
        // Блок вида
        pview=Setelem.getpro(pwprev.ap);
        if(pview==null)	return;
        // Очистка блока вида
        clrinpro(pview);
        // Исключить запись о виде
        Setelem.delelem(qio.ltr,qio.ltr.head,pwprev.ap,qio.bpro);
        // Обнулить связи
        pwprev.ap=0;
        pwprev.ep=0;
        // Есть окно - отцепить его
        HWND wdxk=graf.getview(pwprev);
        if(wdxk!=null)
        {
            wdxk.attach=false;
            wdxk.text=null;
            wdxk.head=false;
        }
        pwprev.hwnd=null;
        pwprev.numwv=0;
        // Пересчитать счетчик видов
        boolean err=false;
        long ep1=0;
        pro1=null;
        // Deletion shifts stored positions, so each remaining element's window gets its position
        // back. npro becomes the largest ep still present, not the number of elements.
        while((pro1=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,pro1,qio.bpro))!=null)
        {
            if((pwprev=Setelem.getwprepro(pro1.ep()))!=null)
                pwprev.ap=qio.bpro.a+pro1.m;
            else err=true;
            ep1=Math.max(pro1.ep(),ep1);
        }
        qio.ltr.head.npro=ep1;
        // An element with no window means the structure is inconsistent, so the program reports it
        // and exits.
        if(err==false)	return;

        ComDgn.comdgn(R.string.msg_errstruc);
        qio.exitkedr();
    }

    // Удаление рабочего окна из стека активных
    static void delwpro(wndproec pwindow)
    {
        wndproec piv=Braromex.wpro;
        wndproec pwindow1=pwindow;

        if(pwindow1==null)	return;

        if(pwindow1!=Braromex.wpro)
        {
            for(;piv!=null;piv=piv.next)
                if(piv.next==pwindow1)
                {
                    piv.next=pwindow1.next;
                    break;
                }
        }
        else
            Braromex.wpro=Braromex.wpro.next;
        // piv is null only when a window other than the head was not found in the stack. The
        // window is then neither detached nor freed.
        if(piv==null)	return;
        HWND wdxk=graf.getview(pwindow1);
        if(wdxk!=null)
        {
            wdxk.attach=false;
        }
        wndproec.free(pwindow1);
    }

    // поиск всех проекций построения в базе
    static int listproec(ArrayList<String> listBox,ArrayList<Long> listEndPos,
                         int type,long ap, char[] castPro,int sourc)
    {
        // Only type 8 selects the boolean branch; every other value lists as false.
        return listproec(listBox,listEndPos,type==8,ap,castPro,sourc);
    }

    static int listproec(ArrayList<String> listBox,ArrayList<Long> listEndPos,
                         boolean type,long ap, char[] castPro,int sourc)
    {
        String str;
        char[] Name=new char[780];
        qio.codired=333;
        // The reload runs even when the lists are null and the method returns 0.
        qio.ired(qio.ltr,0,qio.bpro);
        if(listBox==null)	return 0;
        if(listEndPos==null)	return 0;
        if(listBox.size()>0) listBox.clear();
        if(listEndPos.size()>0)	listEndPos.clear();
        int code=0;
        int count=0;
        prostru pro1=null;
        while((pro1=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,pro1,qio.bpro))!=null)
        {
            qio.bpro.nowrite=true;	// запрет записи
            // With type false, typ 8 is always skipped. sourc 1 keeps only typ 9, sourc 2 keeps
            // only typ 11, and sourc 0 drops 9 and 11. Any other sourc keeps all but typ 8.
            if(!type)
            {
                if(pro1.typ()==8)continue;
                else if(sourc==1 && pro1.typ()!=9)continue;		// фрагмент
                else if(sourc==2 && pro1.typ()!=11)continue;
                else if(sourc==0 && (pro1.typ()==9 ||
                        pro1.typ()==11))continue;
            }
            else
            {
                if(type && pro1.typ()!=8)continue;
            }
            // Имя проекции
            Getparam.namepro(pro1,Name);
            long stm=qio.bpro.a+pro1.m;
            // Запоминание имени проекции построения
            if(castPro!=null)
            {
                if(pro1.ep()==ap)	// текущая проекция
                {
                    Getparam.strcpy(castPro,Name);
                }
            }
            str=Getparam.StringOf(Name);
            listBox.add(str);
            // The first element sets code to -1, and the check below may then set it back to 0.
            // The result is the index of the element equal to Outproec.curpro, -1 if there is
            // none, and 0 when nothing is listed.
            if(count==0) code=-1;	// текущая проекция пока не найдена
            // Stores the absolute position (base plus offset), kept in step with listBox.
            listEndPos.add(stm);
            if(pro1!=null && pro1.ep()==Outproec.curpro)code=count;
            count++;
        }
        // Writing stays disabled for the whole walk and is enabled again only here.
        qio.bpro.a=0;
        qio.bpro.nowrite=false;	// разрешение записи

        return code;
    }

    // Сброс полей диалога проекта и обновление списка проекций
    static void droproec(HWND hw,prostru pro)
    {
        wndproec wpr=Setelem.getwprepro(pro.ep());
        // Without a window for this element, the dialog is left unchanged.
        if(wpr==null)	return;		// Нет окна проекции
        Outproec.saveproec=false;
        graf.SetWindowText(ContextMenu.GetDlgItem(hw, R.id.IDC_Fragments), "");
        graf.SetWindowText(ContextMenu.GetDlgItem(hw, R.id.IDC_Comment), "");
        listproec(dlgProject.Fragments,
                dlgProject.FragmentsData, typeP, 0, null, 0);
    }

    // Корректировка признаков SHTRICH, пропавших из элементов или вставленных
    static boolean testusfrag(wndproec pWin)
    {
        if(pWin==null)	return false;

        long stmend=pWin.ep;
        boolean ntest=qio.ltr.head.ASK_Sht_FRAG;	// Штриховкты спрашивают

        boolean ok;
        ok=true;
        prostru pro1=null;
        shtstru shtr;
        while((pro1=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,pro1,qio.bpro))!=null)
        {
            shtr=null;
            while((shtr=Setelem.getnextelem(qio.ltr,pro1.aapp(),shtr,qio.bapp))!=null)
            {
                if(shtr.typ()!=2)	continue;
                if(shtr.iden()!=0xd)	continue;	// Не штрихующий объект
                if(shtr.ep()!=stmend)	continue;	// Чужой фрагмент
                // Надо внести изменения
                if(ntest==false)
                {
                    ComDgn.comdgn(R.string.MSTR1140);
                    return false;
                }
                shtr.iden(1);
                shtr.ep(0);
                shtr.pr1(kedr.Shtrich[1].ip1);
                shtr.pr2(kedr.Shtrich[1].ip2);
                shtr.ev1(0);
                shtr.ev2(0);
                ok=false;
            }
        }
        // Returns false only when the ask flag is off and a matching element is found, and then
        // nothing has been changed. With the flag on, it always returns true after resetting every
        // match.
        return (ntest|ok);
    }

    // Установками 3D-видов
    static void setvie3D()
    {
        long Aapar=0;
        wndproec pWin=null,pWv;
        prostru pview=null,pro2;
        iprstru ipr;
        for(;;)
        {
            pview=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,pview,qio.bpro);
            if(pview==null)	break;
            // All flags are cleared first, so only views referenced by type 2 entries of open type
            // 9 windows end up marked. An early return leaves the rest unmarked.
            pview.vie3D(false);
        }

        for(pWin=Braromex.wpro;pWin!=null;pWin=pWin.next)
        {
            pview=Setelem.getpro(pWin.ap);
            if(pview==null)	return;
            if(pview.typ()!=9)		continue;
            // Оглавление
            Aapar=pview.apar();
            ipr=null;
            for(;;)
            {
                ipr=Setelem.getnextelem(qio.ltr,Aapar,ipr,qio.bpar);
                if(ipr==null)	break;
                if(ipr.typ()!=2)		continue;
                // Начало проекции
                pWv=Setelem.getwprepro(ipr.ep());
                if(pWv==null)	return;
                pro2=Setelem.getpro(pWv.ap);
                if(pro2==null)	return;
                pro2.vie3D(true);
            }
        }
    }

    // Удаление всех внедрённых проекций
    static void deletinpro3D(long_ Aapar,iprstru ipr)
    {
        long epview;
        long stm,stm1;
        stpstru stp;
        allclr3D=true;
        // Конец проекции
        epview=ipr.ep();
        // Удаление внедренных проекций
        stm=qio.bpar.a+ipr.m;		// Текущая ссылка
        Setelem.delelem(qio.ltr,Aapar,stm,qio.bpar);
        // Все интерпретации, связанные с проекцией
        stp=null;
        for(;;)
        {
            // Each deletion changes the chain, so the walk restarts from the head (stp=null) and
            // reads Aapar.ax again, which delelem may have updated. The loop ends after a pass
            // that finds no type 3 or 12 entry tied to epview.
            stp=Setelem.getnextelem(qio.ltr,Aapar.ax,stp,qio.bpar);
            if(stp==null)break;	// Интерпретации не осталось
            if(stp.typ()!=3 && stp.typ()!=12)	continue;	// Не интерпретация
            if(stp.typ()==3)
            {
                if(stp.ep1()!=epview)
                    if(stp.ep2()!=epview)
                        continue;	// Не связано с проекцией
            }
            else
            {
                // Type 12 entries are read through a pslstru over the same buffer and offset, so
                // ep1 and ep2 come from that layout.
                pslstru psl=new pslstru(stp.b,stp.m);
                if(psl.ep1()!=epview)
                    if(psl.ep2()!=epview)
                        continue;	// Не связано с проекцией
            }
            // Удаление интерпретации
            stm1=qio.bpar.a+stp.m;
            Setelem.delelem(qio.ltr,Aapar,stm1,qio.bpar);
            // Начать сначала
            stp=null;
        }
    }

    // Тесты элементов проекций для 3D
    static int test3D(prostru pview)
    {
    /*
return 0,1,2
 0 - увидов нет, либо всё нормально
 1 - Элемент должен перестроиться
 2 - Простое что-то не достроено
*/
        sepstru sep;
        iprstru ipr;
        prostru pview1;
        long pview2;
        boolean ok=false;
        long stmend;
        if(pview.typ()!=9)		// Не 3D-фрагмент
        {
            return(0);
        }
        // Текущая база проекций
        stmend=qio.bpro.a;
        //  Оглавление
        pview2=pview.apar();
        ipr=null;
        for(;;)
        {
            ipr=Setelem.getnextelem(qio.ltr,pview2,ipr,qio.bpar);
            if(ipr==null)	break;
            if(ipr.typ()!=2)		continue;
            // Вид, связанный с фрагментом
            pview1=Setelem.getepro(ipr.ep());
            if(pview1==null)
                continue;		// Нет такого вида
            // The first unbuilt view ends the test with 2. Its name is queued in errmsg only when
            // no chart run is in progress.
            if(pview1.nobld()==true)
            {// Вид не построен
                if(!Chartbld.ChartExec)
                {
                    char[] Name=new char[780];
                    Getparam.namepro(pview1,Name);
                    Braromex.errmsg.str[Braromex.errmsg.ns++]=Getparam.StringOf(Name);
                    ComDgn.comdgn(R.string.MSTR1345);
                }
                qio.codired=336;
                qio.ired(qio.ltr,stmend,qio.bpro);	// Ошибка
                return 2;
            }
            if(pview1.chang() == true)	ok=true;	// Просто проекция меняется
        }

        // When no linked view has changed, a rebuild is still needed if a type 17 section refers
        // to a changed view. Otherwise the result is 0.
        if(ok==false)		// Нет сечений для изменившихся видов
        {
            sep=null;
            for(;;)
            {
                sep=Setelem.getnextelem(qio.ltr,pview2,sep,qio.bpar);
                if(sep==null)
                {
                    // Корректировать было нечего
                    qio.codired=334;
                    qio.ired(qio.ltr,stmend,qio.bpro);			// Ничода не исправлено
                    return 0;
                }
                if(sep.typ()!=17)	continue;
                // Есть секция
                pview1=Setelem.getepro(sep.eps());
                if(pview1==null)
                    continue;			// Нет такого вид
                if(pview1.chang()==true)	break;
            }
        }
        if(!Chartbld.ChartExec)
        {
            ComDgn.comdgn(R.string.MSTR1253);
        }
        qio.codired=335;
        qio.ired(qio.ltr,stmend,qio.bpro);		// Элемент должен перестроиться
        pview.chang(true);
        return(1);
    }

    // Отображение состояния ТП
    static void showproc3D(HWND hDlg,prostru pro)
    {
        sepstru sep;
        pprstru prr;
        prostru pro2;

        long prvfrg;
        int[] ProcView={
                R.id.IDC_SeeFront,
                R.id.IDC_SeeBack,
                R.id.IDC_SeeLeft,
                R.id.IDC_SeeRight,
                R.id.IDC_SeeTop,
                R.id.IDC_SeeBottom
        };
        long_ stmend;
        allclr3D=false;
        if(pro.typ()!=9)	return;	// Не 3D-фрагмент
        prr=null;
        for(;;)
        {
            prr=Setelem.getnextelem(qio.ltr,pro.apar(),prr,qio.bpar);
            if(prr==null)break;			// не найдены параметры
            if(prr.typ()!=1)	continue;	// не PPRstru
            // 3D-параметры
            graf.CheckDlgButton(hDlg,ProcView[prr.view()],true);
            //  Корректировка перспективы
            SeekBar slider=(SeekBar)hDlg.view.findViewById(R.id.IDC_Distance);
            if(slider!=null)
                slider.setProgress(prr.tumb());
            break;
        }
        // Удаление не найденных проекций
        long stmm=qio.bpro.a+pro.m;	// Начало проекции
        stmend=new long_();
        stmend.ax=pro.apar();
        // Restarts the inner walk after each deletion. Only type 17 sections whose view cannot be
        // found are removed.
        for(;;)
        {
            sep=null;
            for(;;)
            {
                sep=Setelem.getnextelem(qio.ltr,stmend.ax,sep,qio.bpar);
                if(sep==null)	break;
                if(sep.typ()!=17)	continue;		// Секция
                if(Setelem.getepro(sep.eps())==null)		break;
            }
            if(sep==null)	break;
            //  Исключить сечение
            prvfrg=qio.bpar.a+sep.m;
            Setelem.delelem(qio.ltr,stmend,prvfrg,qio.bpar);
        }
        // Обновить ссылку на параметры проекции
        pro2=Setelem.getpro(stmm);
        if(pro2!=null) pro2.apar(stmend.ax);
    }

    // Добавление проекций к спецификму
    static boolean addproc3D()
    {
        prostru pro;
        iprstru ipr;

        pro=Setelem.getpro(DlgInputProc.ap3D);
        if(pro==null)	return false;

        // Добавление в УГП
        ipr=null;
        while((ipr=Setelem.getnextelem(qio.ltr,pro.apar(),ipr,qio.bpar))!=null)
        {
            if(ipr.typ()!=2)	continue;
            // Одна проекция
            if(ipr.ep1()==ToolGraf.ep_sec && ipr.ep2()==ToolGraf.ep_base)
            {
                // Запись нормальная
                ipr.et1(ToolGraf.et_base);
                ipr.et2(ToolGraf.et_sec);
                break;
            }
            // Другая проекция
            if(ipr.ep2()==ToolGraf.ep_sec && ipr.ep1()==ToolGraf.ep_base)
            {
                ipr.et1(ToolGraf.et_sec);
                ipr.et2(ToolGraf.et_base);
                break;
            }
        }
        // Не найдено - добавить
        if(ipr==null)
        {
            // The new 28-byte entry is stored first holding only the base side. After sinteztp
            // succeeds, it is filled in as a base and section pair and stored again.
            ipr=new iprstru(Getparam.zero(ByteBuffer.allocate(28)),0);
            ipr.len(28);
            ipr.typ(2);
            ipr.ep(ToolGraf.ep_base);
            ipr.ep1(ToolGraf.ep_base);
            ipr.et1(ToolGraf.et_base);
            Setelem.setelem(qio.ltr,pro,ipr,qio.bpar);
            if(sinteztp(DlgInputProc.ap3D,ipr,false))
            {
                ComDgn.comdgn(R.string.IDС_AddProcKill);
                return false;
            }
            ipr.ep(ToolGraf.ep_sec);
            ipr.ep1(ToolGraf.ep_base);
            ipr.et1(ToolGraf.et_base);
            ipr.ep2(ToolGraf.ep_sec);
            ipr.et2(ToolGraf.et_sec);
            Setelem.setelem(qio.ltr,pro,ipr,qio.bpar);
        }

        // Проецирование
        ToolGraf.freelem();
        // A null wprBase and a zero gelem request a full build.
        ToolGraf.wprBase=null;	// Полное построение
        ToolGraf.gelem=0;
        if(sinteztp(DlgInputProc.ap3D,ipr,false))
        {
            ComDgn.comdgn(R.string.IDС_AddProcKill);
            return false;
        }
        // Глобальное изменение
        pro.chang(true);
        // Построение перспективы
        trd3D.hDlg=null;
        trd3D.prep=true;
        trd3D.wpr=Setelem.getwprapro(DlgInputProc.ap3D);
        // The vie3D flags are refreshed before the build thread starts.
        setvie3D();
        Newproec.ThreadBuild3D(trd3D);	// Построить 3D
        return true;
    }

}
