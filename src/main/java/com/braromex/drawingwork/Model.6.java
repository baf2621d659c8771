package com.braromex.drawingwork;

import android.widget.ListView;
import java.nio.ByteBuffer;
import java.util.ArrayList;

// The Model class handles the model dialogs, the loading and saving of the model text,
// and the carrying of variable values over to the projects.
// Members used here and declared in other parts:
//   static char[][] gettextedit(HWND hwnd)
//   static char[][] gettextedit(HWND hwnd, int i)
//   static char[][] gettxtmodel(int i)
//   static char[][] gettxtmodel(int i, int i1)
//   static void savetextedit(char[][] cs)
//   static void execmodel(char[][] cs)
//   static int getvarnam(varstru varstru1, char[] cs, int i)
//   static LISTBOX setlistvar(int i)
//   static void setlistvar(LISTBOX listbox)
//   static void setlistvar(ArrayList<String> list, ArrayList<Long> list1)
//   static LISTBOX listpromod(HWND hwnd)
//   static void gendimvar(long l, boolean z)
//   static void sendinfomod(HWND hwnd)
public class Model {
    static modstru modpar;
    static char[] msgbu;

    static boolean changetxt;		//для запоминания изменен ли редактируемый текст
    static boolean processmod;
    static int firstline;

    static HWND hwndModelDlg;
    static RECT rectModel = new RECT();
    static mxtstru mxn;
    static mxtstru mxt;

    //*************************************************
    //диалог свойств модели
    static int ModelPropDlg(HWND hDlg, int msg, WPARAM wparam, LPARAM lparam) {
        char[] buf = new char[2048];
        int ih = 0;
        char[][] txtln = null;

        Braromex.stepbug = 0;
        try {
            if (msg == 1) {
                Braromex.stepbug = 1;
                // Precision is shown only when variables exist and a model record is loaded.
                if (qio.ltr.head.avar != 0L && modpar != null) {
                    Getparam.strfloat(buf, modpar.preces());
                    graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_PrecesVar), buf);
                }
                sendinfomod(hDlg);
                DlgModelProp.lpro = listpromod(hDlg);
                return 1;
            }
            if (msg != 3) {
                return 0;
            }
            int errtext;
            openerr: {
                FILE file;
                switch (graf.LOWORD(wparam)) {
                    case R.id.IDC_AllPrec: {
                        int pos = DlgModelProp.poslistvar;
                        if (pos < 0) {
                            return 1;
                        }
                        int nvar = (int) DlgModelProp.lvar.getdata(pos);
                        varstru vrn = Setelem.getelemvar(qio.ltr, qio.ltr.head.avar, nvar, 0L, qio.bmod);
                        if (vrn == null) {
                            return 1;
                        }
                        //точность всех переменных переключается по выбранной
                        boolean prec = !vrn.prec();
                        varstru elem = null;
                        while ((elem = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, elem, qio.bmod)) != null) {
                            if (elem.type() != 1 && elem.type() != 2) {
                                continue;
                            }
                            elem.prec(prec);
                            if (elem.prec()) {
                                elem.vprec(modpar.preces());
                            } else {
                                elem.vprec(elem.value());
                            }
                        }
                        DlgModelProp.lvar.clear();
                        setlistvar(DlgModelProp.lvar);
                        return 1;
                    }
                    case R.id.IDC_FileExport:
                        // A zero HIWORD only opens the file chooser (byse keeps a second one from
                        // opening); the file named in OpenFile.namefile is written on a later
                        // command.
                        if (graf.HIWORD(wparam) == 0) {
                            if (!OpenFile.byse) {
                                Braromex.toolDial = OpenFile.GetOpenFileName(R.string.MSTR205, "/files/exchange",
                                        qio.typemod, 11);
                            }
                            return 1;
                        }
                        file = qio.fopen(Setup.getexchangelib() + "/" + OpenFile.namefile, "wt");
                        if (file != null) {
                            txtln = gettextedit(hwndModelDlg);
                            if (txtln != null) {
                                for (; ih < txtln.length; ih++) {
                                    qio.fputs(txtln[ih], file);
                                    // Every line is written with CRLF, including the last.
                                    qio.fputs("\r\n".toCharArray(), file);
                                }
                                Getparam.free(txtln);
                            }
                            qio.fclose(file);
                            return 1;
                        }
                        break;
                    case R.id.IDC_FileImport:
                        if (graf.HIWORD(wparam) == 0) {
                            if (!OpenFile.byse) {
                                Braromex.toolDial = OpenFile.GetOpenFileName(R.string.MSTR204, "/files/exchange",
                                        qio.typemod, 10);
                            }
                            return 1;
                        }
                        file = qio.fopen(Setup.getexchangelib() + "/" + OpenFile.namefile, "rt");
                        if (file != null) {
                            ArrayList<String> lines = new ArrayList<>();
                            int nline = 0;
                            while (qio.fgets(buf, 2048, file) != null) {
                                lines.add(Getparam.StringOf(buf));
                                nline++;
                            }
                            if (nline != 0) {
                                //строки файла добавляются после текста модели
                                txtln = gettextedit(hwndModelDlg, nline);
                                int size = DlgModel.txtmod.size();
                                if (txtln != null) {
                                    for (; ih < nline; ih++) {
                                        txtln[ih + size] = lines.get(ih).toCharArray();
                                    }
                                    savetextedit(txtln);
                                    Getparam.free(txtln);
                                    sendinfomod(hDlg);
                                }
                                qio.fclose(file);
                                lines.clear();
                                // A successful import closes the properties dialog and gives focus
                                // back to the model editor.
                                Braromex.EndDialog(hDlg, 0L);
                                graf.SetFocus(ContextMenu.GetDlgItem(hwndModelDlg, R.id.IDC_TextEdit));
                                return 1;
                            }
                            qio.fclose(file);
                            // An empty file is closed and reported as an error, and the text is
                            // left unchanged.
                            errtext = R.string.MSTR206;
                            break openerr;
                        }
                        break;
                    case R.id.IDC_GenDimVar:
                        gendimvar(DlgModelProp.lpro.getdata(DlgModelProp.poslistpro), false);
                        sendinfomod(hDlg);
                        // The button stays disabled until another process is picked in the process
                        // list.
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_GenDimVar), false);
                        return 1;
                    case R.id.IDC_ListProc:
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_GenDimVar), true);
                        return 1;
                    case R.id.IDC_PrecesVar:
                        graf.GetWindowText(lparam.hwnd, buf, 780);
                        modpar.preces(Analitic.fabs(Getparam.getfloat(buf)));
                        // A value that bcmp does not accept against 0.0 is replaced by 0.5, the
                        // same precision a new model gets.
                        if (!Analitic.bcmp(modpar.preces(), 0.0)) {
                            modpar.preces(0.5);
                        }
                        Getparam.strfloat(buf, modpar.preces());
                        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_PrecesVar), buf);
                        DlgModelProp.lvar.clear();
                        setlistvar(DlgModelProp.lvar);
                        return 1;
                    case R.id.IDC_Select: {
                        int pos = DlgModelProp.poslistvar;
                        if (pos < 0) {
                            return 1;
                        }
                        int nvar = (int) DlgModelProp.lvar.getdata(pos);
                        varstru vrn = Setelem.getelemvar(qio.ltr, qio.ltr.head.avar, nvar, 0L, qio.bmod);
                        if (vrn == null) {
                            return 1;
                        }
                        if (vrn.type() != 1 && vrn.type() != 2) {
                            return 1;
                        }
                        vrn.prec(!vrn.prec());
                        if (vrn.prec()) {
                            vrn.vprec(modpar.preces());
                        } else {
                            vrn.vprec(vrn.value());
                        }
                        getvarnam(vrn, buf, 2048);
                        // The entry is removed and added again with the new name text and the same
                        // ev key, then the list is sorted.
                        DlgModelProp.lvar.del(pos);
                        DlgModelProp.lvar.add(buf, vrn.ev());
                        DlgModelProp.lvar.sort();
                        return 1;
                    }
                    case R.id.IDOK:
                        Braromex.EndDialog(hDlg, 0L);
                        graf.SetFocus(ContextMenu.GetDlgItem(hwndModelDlg, R.id.IDC_TextEdit));
                        return 1;
                    default:
                        return 0;
                }
                if (file != null) {
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = file.file;
                }
                errtext = R.string.MSG_OPEN_ERROR;
            }
            ComDgn.comdgn(errtext);
            txtln = null;
        } catch (Exception e) {
            Braromex.crashdump(53, wparam != null ? wparam.LOWORD : msg, e);
        }
        Getparam.free(txtln);
        return 1;
    }

    //*************************************************
    //чтение текста модели в память
    static void loadmodel(HWND hDlg, int komp) {
        char[][] txtline;
        boolean ok;

        Braromex.stepbug = 0;
        try {
            long anam; //адрес модели
            switch (komp) {
                case 0:
                    anam = qio.ltr.head.amod;
                    break;
                case 1:
                    anam = qio.ltr.head.acnv;
                    break;
                default:
                    anam = 0;
            }
            // ok stays true when there is no stored text or komp is neither 0 nor 1; then an empty
            // model is created.
            ok = true;
            if (anam != 0) {
                txtline = gettxtmodel(komp);	//читаю модель
                Braromex.stepbug = 1;
                if (txtline != null && txtline.length != 0) {
                    savetextedit(txtline);	//txtmod=модель
                    Braromex.stepbug = 2;
                    ok = false;
                }
            }

            //модели нет - создаю пустую
            if (ok) {
                // A new model is an 18-byte zeroed record with precision 0.5, step 1 and iprog set
                // to komp.
                modpar = new modstru(Getparam.zero(ByteBuffer.allocate(18)),0);
                modpar.len(18);
                modpar.preces(0.5);
                modpar.step(1);
                modpar.iprog(komp);
                Braromex.stepbug = 3;

                if (komp == 0)
					qio.ltr.head.amod = 0;
				else if (komp == 1)
					qio.ltr.head.acnv = 0;
                Braromex.stepbug = 4;

                // One empty line is added so the editor never starts with an empty text.
                DlgModel.txtmod = new ArrayList<>();
                DlgModel.txtmod.add("");
            }
        }
        catch (Exception e) {
            // Any failure while loading ends the application; stepbug tells how far loading got.
            Braromex.crashdump(15, Braromex.stepbug, e);
            Braromex.Main.finish();
        }
        Printer.bContinue = false;
        changetxt = false;
        processmod = false;
    }


    //*************************************************
    //выбор работы модели
    static void startmodel(int komp)
    {												//komp - M-0,MNC-1
        char[][] txtln;
        // qio.ie collects errors from the storage calls, so it is cleared before the model is read
        // and run.
        qio.ie = 0;
        txtln = gettxtmodel(komp);
        if (txtln != null) {
            execmodel(txtln);
        }
    }

    //*************************************************
    //сохранение текста модели в виде смысловых строк
    static void savetxtmodel(char[][] txtln) {			//загрузка строк из txtln или hwndModelDlg

        int[] buf2 = new int[2038];
        long amod, adl;
        long al, tel;
        strstru modtxt;

        // Codes 303 and 304 bracket the rewrite of the model chain.
        qio.codired = 303;
        qio.ired(qio.ltr,0L,qio.bmod);
        if (txtln == null && hwndModelDlg==null) return;
        headspc head = qio.ltr.head;
        if (modpar.iprog() == 0) {  							// модель
            // The old address is taken and the head field zeroed before the chain is deleted, so
            // the head never points at a deleted chain.
            adl = head.amod;
            head.amod = 0;
        } else if (modpar.iprog() == 1) {					// МНС
            adl = head.acnv;
            head.acnv = 0;
        } else {
            adl = 0;
        }

        if (adl!=0) qio.delchek(qio.ltr,adl,qio.bmod);				//удаляю старую модель / МНС

        if (txtln == null)
            txtln = gettextedit(hwndModelDlg);						// читаю модель из GUI
        int txtlen = 0;
        if (txtln != null) {
            for (int ih=0; ih<txtln.length; ih++) {
                // Null lines become empty arrays so that the length sum and the write loop below
                // never meet a null.
                if (txtln[ih]==null)
                    txtln[ih]=new char[0];
                txtlen += txtln[ih].length;
            }
        }
        // An all-empty text writes no record at all, and the head address stays 0.
        if (txtlen!=0) {
            //если текст не пуст
            modpar.lentxt(txtlen);	//присваиваю длину текста модели
            // setelem leaves the new record's address in head.amod. It is taken out, and the field
            // is kept 0 until all lines are written; the address goes to amod or acnv afterwards.
            Setelem.setelem(qio.ltr,head,modpar,qio.bmod);
            amod=head.amod;
            head.amod=0;

            //записываю строки
            modtxt=new strstru(Getparam.zero(ByteBuffer.allocate(2044)),0);
            for (int ih=0; ih<txtln.length; ih++) {
                //строка обрезается на первом \r или \n
                int ihx = 0;
                while (ihx < txtln[ih].length && txtln[ih][ihx] != '\r' && txtln[ih][ihx] != '\n') {
                    ihx++;
                }
                if (ihx < txtln[ih].length) {
                    // The 0 ends the line for the packing call, so anything after the first CR or
                    // LF is dropped.
                    txtln[ih][ihx] = 0;
                }
                modtxt.len(modtxt.txt(Pak.trim(buf2, Pak.eco(txtln[ih], buf2, 2038) / 2)));
                // es starts at 0 in the zeroed record and grows by one per line, so three lines
                // are stored with es 1, 2 and 3.
                tel = modtxt.es();
                modtxt.es(tel+1);
                Setelem.addelem(qio.ltr,amod,modtxt,qio.bmod);
                if (qio.ie != 0) {
                    break;
                }
            }
            if (qio.ie == 0) {
                modtxt.b = null;
            }
        }
        else amod = 0;
        // ie is kept before the closing ired, so reconstruction needs both the line writes and
        // that ired to succeed, and runs only for the model (iprog 0).
        al=qio.ie;
        if (modpar.iprog() == 0) {  						// модель
            head.amod = amod;
        } else if (modpar.iprog() == 1) {					// МНС
            head.acnv = amod;
        }

        qio.codired = 304;
        qio.ired(qio.ltr,0L,qio.bmod);

        if (modpar.iprog() == 0  && al==0 && qio.ie==0) {
            reconstruction();
        }
    }


    //******************
    //перенос значений переменных в номиналы и расходы проектов
    static void reconstruction()            {
        prostru pro;
        rntstru trn;
        char badge;
        varstru elem, vrn;
        mxtstru mxn, mxt;
        int flnom,flbrus;
        char[] txt, txtnominal;
        headspc head;

        txt=new char[260];
        txtnominal=new char[260];

        qio.EnterCriticalSection(qio.CritEvent);
        qio.ie = 0;
        head = qio.ltr.head;

        //копирование в память значений всех переменных
        elem = null;
        mxn = null;
        // Each copy is pushed onto the head, so the list runs in reverse chain order. Matching
        // below stops at the first equal ev, so if two variables share an ev, the one later in the
        // chain wins.
        while ((elem =
            Setelem.getnextelem(qio.ltr, head.avar, elem, qio.bmod)) != null) {
            mxt = new mxtstru(elem.len());
            mxt.next = mxn;
            mxn = mxt;
            Getparam.memcpy(mxn.mem, 0, elem.b, elem.m, elem.len());
        }

        // проход по всем проектам
        pro=null;
        flnom=0;
        done: {
            while ((pro =
                Setelem.getnextelem(qio.ltr, head.pro, pro, qio.bpro)) != null) {
                trn = null;
                while ((trn = Setelem.getnextelem(qio.ltr, pro.arnt(), trn, qio.brnt)) != null) {

                    if (trn.ev()==0) continue;          //если нет оценки - пропуск

                    // просмотр всех переменных
                    // mxn - начало списка
                    mxt = mxn;
                    while (mxt!=null) {
                        vrn = new varstru(Getparam.wrap(ByteBuffer.wrap(mxt.mem)),0);
                        if (vrn.ev() == trn.ev() &&
                            (vrn.type() == 1 || vrn.type() == 2) ) {
                            // если номинал изменился - изменяется состояние проекта
                            badge = ToolRNet.getbadge(pro, trn);
                            if (trn.nom() != Getparam.valprec(vrn)) {
                                // flnom makes only the first changed nominal of the whole pass
                                // save an undo step, so one run undoes as one step.
                                if (flnom == 0) {
                                    Newpage.saveundo(true, R.string.PSTR1365);
                                }
                                pro.chang(true);
                                pro.ready(false);

                                flnom = 1;
                                // снимается inst
                                trn.inst(false);
                                trn.movtxr(false);
                            }
                            // The nominal text is rebuilt even when the value is unchanged; only a
                            // real change clears inst and movtxr and marks the project.
                            trn.nom(Getparam.valprec(vrn));

                            Getparam.creatnominal(txtnominal, trn.nom(), trn.typ(), trn.ineq());
                            Getparam.symbolnominal(txt, badge, txtnominal, trn);
                            ToolRNet.settextrnt(pro, trn, null, txt, null, null);
                            break;
                        }
                        mxt = mxt.next;
                    }
                    if (qio.ie != 0) break;
                    // No variable carries this ev any more, so the link is dropped for good by
                    // zeroing it. After a qio.ie break mxt may still be set, and the ev is left as
                    // is.
                    if (mxt==null) {
                        trn.ev(0);
                    }
                }
                if (qio.ie != 0) break;

                if (Braromex.netap==2 && pro.ep() == Outproec.curpro) {
                    ToolRNet.listallrnet(Outproec.curpro, ToolRNet.AllRNet);
                }

                flbrus=0;

                //просмотр всех участков
                brustru brus = null;
                while ((brus=Setelem.getnextelem(qio.ltr,
                    pro.apar(), brus, qio.bpar)) != null) {
                    if (brus.typ() == 8 && brus.ev() != 0) {
                        // цикл по списку переменных
                        // mxn - начало списка
                        mxt = mxn;
                        while (mxt!=null) {
                            vrn = new varstru(Getparam.wrap(ByteBuffer.wrap(mxt.mem)),0);
                            if (vrn.ev() == brus.ev() &&
                                (vrn.type() == 1 || vrn.type() == 2) ) {
                                // если значение изменилось - изменяется состояние проекта
                                if (brus.wbrus() != Getparam.valprec(vrn)) {
                                    pro.chang(true);
                                    pro.ready(false);
                                    flbrus = 1;
                                }
                                brus.wbrus(Getparam.valprec(vrn));
                                break;
                            }
                            mxt = mxt.next;
                        }
                        if (qio.ie != 0) break;
                        if (mxt ==null) {
                            brus.ev(0);
                        }
                    }
                }
                if (qio.ie != 0) break;

                if (Braromex.netap==2 && pro.ep() == Outproec.curpro) {
                    ToolRNet.listallrnet(Outproec.curpro, ToolRNet.AllRNet);
                }

                if(flbrus!=0) {
                    Creatkon.buildbrus(pro);
                    if(pro.akon()!=0)
                        Ekran.ekran(pro);
                    wndproec wp = Setelem.getwprepro(pro.ep());
                    // A project whose preview window is not found ends the whole pass: later
                    // projects and the flnom step below are skipped.
                    if(wp==null) break done;
                    graf.InvalidateRect(wp.hwnd, null, true);
                }
            }
            if(flnom!=0) {
                if(Braromex.netap==5) {
                    Sendstat.setetap(4);
                    Sendstat.sendexecut(R.string.MSTR207);
                }
                // The labeled block ends here, so every way out of it, including break done, still
                // frees the copies, saves output and leaves the critical section.
                Menuexec.setmenugray(R.id.IDM_Chart);
            }
        }

        //освободить память копий
        while (mxn!=null) {
            mxt = mxn.next;
            mxtstru.free(mxn);
            mxn = mxt;
        }
        Savepage.saveout();
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    //*************************************************
    //диалог редактирования модели
    static int ModelDlg(HWND hwndModelDlg, int msg, WPARAM wparam, LPARAM lparam) {
        if (msg == 1) {
            try {
                Braromex.stepbug = 1;
                msgbu = new char[780];
                Model.hwndModelDlg = hwndModelDlg;
                firstline = 0;
                loadmodel(ContextMenu.GetDlgItem(hwndModelDlg, R.id.IDC_TextEdit), 0);
                //если есть измененная переменная - сразу выполнение модели
                varstru vrn = null;
                while ((vrn = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, vrn, qio.bmod)) != null) {
                    if (vrn.alter()) {
                        // Posted rather than handled now, so the model runs only after
                        // initialisation has finished.
                        graf.PostMessage(hwndModelDlg, 3, graf.MAKEWPARAM(R.id.IDC_Exec, 0), null);
                        break;
                    }
                }
                return 1;
            } catch (Exception e) {
                Braromex.crashdump(24, msg, e);
                return 0;
            }
        }
        if (msg != 3) {
            return 0;
        }
        try {
            switch (graf.LOWORD(wparam)) {
                case R.id.IDCANCEL:
                // Both OK and Cancel save the edited text; changetxt only decides whether the
                // question is shown first.
                case R.id.IDOK:
                    if (changetxt) {
                        ComDgn.comdgn(R.string.ASK_CHANG_Model);
                    }
                    Braromex.stepbug = 5;
                    Menuexec.ChartExecModel = false;
                    Braromex.setcursorHOUR(Braromex.hWndKedr);
                    // savetxtmodel(null) reads the text through Model.hwndModelDlg, so it must
                    // point at the editor dialog before the save.
                    Model.hwndModelDlg = DlgModel.hDlg;
                    savetxtmodel(null);
                    graf.GetWindowRect(hwndModelDlg, rectModel);
                    ContextMenu.drophittool(hwndModelDlg);
                    Braromex.EndDialog(hwndModelDlg, 1L);
                    msgbu = null;
                    // The copy list kept in mxn is freed when the dialog closes.
                    while (mxn != null) {
                        mxt = mxn.next;
                        mxtstru.free(mxn);
                        mxn = mxt;
                    }
                    Sendstat.hitslip(0);
                    Model.hwndModelDlg = null;
                    return 1;
                case R.id.IDC_Find:
                    // Editing the search text restarts the search at the first line, then falls
                    // through to the search below.
                    DlgModel.firstFind = 0;
                    break;
                case R.id.IDC_Proper:
                    Braromex.stepbug = 4;
                    Model.hwndModelDlg = hwndModelDlg;
                    // The properties dialog opens only for a model (iprog 0), not for MNC.
                    if (modpar.iprog() == 0) {
                        Braromex.dlghand = new DlgModelProp();
                    }
                    return 1;
                case R.id.IDC_Search:
                    break;
                case R.id.IDC_TextEdit:
                    Braromex.stepbug = 2;
                    changetxt = true;
                    // Returning 0 leaves the edit to default handling; only the changed flag is
                    // recorded.
                    return 0;
                default:
                    return 0;
            }

            //поиск текста в модели, начиная со строки firstFind
            char[] findtxt = new char[260];
            Braromex.stepbug = 3;
            graf.GetWindowText(ContextMenu.GetDlgItem(hwndModelDlg, R.id.IDC_Find), findtxt, 260);
            Getparam.cpynobel(msgbu, findtxt, Getparam.strlen(findtxt));
            char[][] txtln = gettextedit(hwndModelDlg);
            if (txtln != null) {
                int found = Transmod.searchmodel(txtln, msgbu, DlgModel.firstFind);
                if (found >= 0) {
                    if (DlgModel.hDlg != null && DlgModel.hDlg.view != null) {
                        ListView view = (ListView) DlgModel.hDlg.view.findViewById(R.id.IDC_TextEdit);
                        if (view != null) {
                            view.setSelection(found);
                        }
                    }
                    int nextline = found + 1;
                    Getparam.sprintf(msgbu, R.string.MSTR1471, nextline);
                    DlgModel.setlist(Getparam.StringOf(msgbu));
                    DlgModel.firstFind = nextline;
                } else {
                    DlgModel.setlist(Braromex.mContext.getString(R.string.MSTR1470));
                }
                Getparam.free(txtln);
            }
            return 1;
        } catch (Exception e) {
            Braromex.crashdump(24, msg, e);
            return 0;
        }
    }

    static void assgenvar(long avar, long aelem, int kind) {}

    static void setsizelast(HWND hwnd, RECT rect) {}
}
