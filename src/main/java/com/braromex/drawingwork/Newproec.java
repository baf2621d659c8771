package com.braromex.drawingwork;
import java.nio.ByteBuffer;
import java.io.File;
import java.util.ArrayList;
import android.widget.SeekBar;
import android.widget.TextView;
import android.graphics.Paint;
import java.util.Locale;
import android.widget.Spinner;

public class Newproec {

    static final int Nepol = 560;
    static final int KUB = 13;
    public static tKOOR3P Point3D = new tKOOR3P();
    public static boolean NoTestEvol3D = false;
    public static wndproec wpv = null;
    public static lnkspace ltf;
    public static boolean typeP;
    public static boolean change = false, undopro = false;
    public static wndproec wp3D = null;
    public static int lp3D = 0;
    public static prostru pro;
    public static boolean ErrAlgolSinch = false, Sintez3D = false;
    public static long lastedevl = 0;
    public static long afrg;
    public static DlgCreateProect dlgCreateProect;
    public static DlgInputProc dlgInputProc;
    public static DlgProject dlgProject;
    public static long apfr;
    public static HWND hDlgPro3D;
    public static boolean ReplDinAll;
    public static long ReplDinEpi, ReplDinFrm, ReplDinPro;
    public static boolean YesReplace;
    public static double savezoom;
    public static boolean allclr3D;
    static boolean NoOpenFile = false;
    static updstru upd;
    static boolean yesout;
    /**
     * The 8 corners of a cube with half-edge KUB. The first four lie at z = +KUB and the last four
     * at z = −KUB.
     */
    static final KOOR3D[] xyzKUB = {new KOOR3D(-KUB, -KUB, KUB), new KOOR3D(KUB, -KUB, KUB),
            new KOOR3D(KUB, KUB, KUB), new KOOR3D(-KUB, KUB, KUB), new KOOR3D(-KUB, -KUB, -KUB),
            new KOOR3D(KUB, -KUB, -KUB), new KOOR3D(KUB, KUB, -KUB), new KOOR3D(-KUB, KUB, -KUB)};

    //======Данные для трехмерного цикла от баз==========================================
    static int epi_typl = 0, epi_level = 0, epi_evol = 0, epi_frag = 0, epi_layer = 0;
    static boolean epi_kont = false, epi_brus = false;
    public static trd3Dstru trd3D = new trd3Dstru();
    static byte[] typSTL = {0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
    static final int[] hbit = {R.string.MSTR1453, R.string.MSTR1451, R.string.MSTR1454, R.string.MSTR1452,
            R.string.MSTR1456, R.string.MSTR1455};

    /**
     * Angles are in radians. Any p other than 2 to 6 gives π/2 for both.
     */
    static void setprocorn(int p, double_ xyp, double_ xym) {
        switch (p) {
            case 2:
                xyp.a = Math.PI / 2;
                xym.a = 0;
                break;
            case 3:
                xyp.a = Math.PI;
                xym.a = Math.PI / 2;
                break;
            case 4:
                xyp.a = 0;
                xym.a = Math.PI / 2;
                break;
            case 5:
                xyp.a = Math.PI / 2;
                xym.a = Math.PI;
                break;
            case 6:
                xyp.a = -Math.PI / 2;
                xym.a = Math.PI / 2;
                break;
            default:
                xyp.a = Math.PI / 2;
                xym.a = Math.PI / 2;
                break;
        }
    }

    static float setpprxys(pprstru ppr) {
        double x, y;
        double tu = 50, xtu, d;

        // 50 / tan(60°) ≈ 28.87. This is both the projection distance d and the offset added to
        // the depth below.
        xtu = tu / (Math.sin(Math.PI / 3) / Math.cos(Math.PI / 3)); // однородный просчет

        // A tumb of exactly 100 replaces the linear depth with MAXfloats / 2.
        if (ppr.tumb() == 100)
            ppr.xys().z(kedr.MAXfloats / 2.0F);
        else
            ppr.xys().z((float) (2 * ppr.tumb() + xtu));
        d = xtu;
        {
            // Worked case from setppr: tumb 50 gives z ≈ 2·50 + 28.87 = 128.87, and xy 66 gives x
            // = y ≈ (66 − 50)·128.87 / 28.87 ≈ 71.4.
            x = (ppr.xy().x() - 50) * ppr.xys().z() / d;
            y = (ppr.xy().y() - 50) * ppr.xys().z() / d;
        }

        // Clamp to ±Float.MAX_VALUE so the float casts below never give infinity. This matters
        // when z is set to MAXfloats / 2.
        if (Analitic.fabs(x) > kedr.MAXfloat) {
            if (Analitic.sign(x))
                x = kedr.MAXfloat;
            else
                x = -kedr.MAXfloat;
        }

        if (Analitic.fabs(y) > kedr.MAXfloat) {
            if (Analitic.sign(y))
                y = kedr.MAXfloat;
            else
                y = -kedr.MAXfloat;
        }

        ppr.xys().x((float) x);
        ppr.xys().y((float) y);

        return (float) d;
    }

    static void setbaseSTL(prostru img, boolean FindBaza) {
        mbpstru combp = null;
        double x = 0., y = 0.;

        // Nothing is placed when 3D bases are turned off or the image has no window.
        if (qio.ltr.head.nobas3D) return;

        wndproec wpr = Setelem.getwprepro(img.ep());
        if (wpr == null) return;

        headspc hc = qio.ltr.head;

        // Each axis puts the base one GOST interval before 0 or one interval past the window
        // extent cxyM. The header's left/top/back flags pick the side, and types 4, 5 and 6 invert
        // one flag. Any other type uses the origin.
        switch (img.typ()) {
            case 1:
                if (hc.left3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.top3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 2:
                if (hc.left3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.back3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 3:
                if (hc.back3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.top3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 4:
                if (!hc.back3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.top3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 5:
                if (hc.left3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (!hc.back3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 6:
                if (!hc.left3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.top3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            default:
                x = 0.;
                y = 0.;
                break;
        }

        if (FindBaza) {
            // Stops at the first element whose base flag is set, or when the list runs out.
            do { // поищем первую базу
                combp = Setelem.getnextelem(qio.ltr, img.ambp(), combp, qio.bmbp);
            } while ((combp != null) && (!combp.base()));

            if (combp != null) {
                combp.x(combp.xp(x));
                combp.y(combp.yp(y));
            } else {
                FindBaza = false;
            }
        }

        // If no base exists, a new 44-byte base record is created and attached to the image.
        if (!FindBaza) {
            combp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
            combp.len(44);
            combp.et(Newmbp.getnummbp());
            combp.base(true);
            combp.birka(hc.birka);
            combp.x(combp.xp(x));
            combp.y(combp.yp(y));
            Setelem.setelem(qio.ltr, img, combp, qio.bmbp);
        }
    }

    static long getnumpro(lnkspace lnksp) {
        long num = 0;
        long endPos;
        boolean ok = true;

        // The window list is not sorted by ep, so passes repeat until one adds nothing. num ends
        // as the top of the unbroken run 1, 2, 3… of open numbers. For example, eps 1, 3, 2 take
        // two growing passes and give num = 3.
        while (ok) {
            ok = false;
            wndproec prev = Braromex.wpro;

            while (prev != null) {
                if (num + 1 == prev.ep) {
                    endPos = prev.ep;
                    ok = true;
                    num = endPos;
                }
                prev = prev.next;
            }
        }

        endPos = num + 1;

        // A free number below the project counter is reused. Otherwise the counter in the header
        // is incremented and that new value is returned, so this call can change lnksp.
        if (endPos < lnksp.head.npro) {
            return endPos; //следующий номер
        } else {
            return ++lnksp.head.npro;
        }
    }

    static long setppr(prostru pro) {
        // A 60-byte record for uniform projection. tumb 50 and xy 66 are fed through setpprxys
        // before storing.
        pprstru ppr = new pprstru(Getparam.littleEndian(ByteBuffer.allocate(60)), 0); //расчет коэффициентов однородного просчета
        ppr.len(60);
        ppr.ep(pro.ep());
        ppr.typ(1);
        ppr.tumb(50);
        ppr.xy().x(66.0F);
        ppr.xy().y(66.0F);
        setpprxys(ppr); //получить коэффициенты масштаба

        long pprgnp = Setelem.setelem(qio.ltr, pro, ppr, qio.bpar);
        ppr.b = null;
        return pprgnp;
    }


//переменные класса
//смещение открываемого фрагмента

//страница, из которой берется фрагмент
//создаваемый процесс
//признак создания фрагмента
//признак запрета открытия файла эскиза
/**
 * Indexed by procedure type. A nonzero entry allows that type for an STL sketch file.
 */
//типы процедур, допустимые для эскиза STL

/**
 * Message 1 fills the dialog and message 3 handles a control; returns 1 when handled and 0
 * otherwise.
 */
static int CreateProec(HWND hwnd, int message, WPARAM wparam, LPARAM lparam)//экранная процедура создания нового процесса
{
	char[] str = new char[780];
	double_ xz = new double_();
	double_ yz = new double_();
	// qio.ie is cleared on every call and set to 1 on each reported failure.
	qio.ie=0;
	// Any break out of this block, labeled or from the switch, reaches the cleanup below; every
	// normal path returns before it.
	failed: {
	if(message==1) {//начало диалога
		Braromex.stepbug=40;
		NoOpenFile=false;
		if(!typeP) {//начало создания обычной процедуры
			Sendstat.sendexecut(R.string.MSTR690);
			pro.nosketch(pro.lenfil()==0);
			graf.CheckDlgButton(hwnd,R.id.IDC_NoSketch,pro.nosketch());
		}
		else {//начало создания фрагмента
			ltf=null;
			afrg=0L;
			Sendstat.sendexecut(R.string.MSTR691);
		}
		Braromex.stepbug=41;
		// Breaking out of this block skips the error report that follows, so it is done only once
		// the fragment list is filled.
		fragmentsListed: {
		if(pro.lenfil()!=0) {
			Braromex.stepbug=42;
			Getparam.getfilepro(pro,str,Getparam.sizeof(str));
			graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_OpenFile),str);
			NoOpenFile=false;

			if(typeP) {//создаем фрагмент
				lnkspace link=qio.getltr(str);
				ltf=link;
				if(link==null)break failed;
				link.to=2;
				ltf.nowrite=true;
				qio.opespc(ltf,false);
				if(qio.ie!=0)break failed;
				String errText;
				if(ltf.head.pro==0L)errText=Braromex.mContext.getString(R.string.MSTR702);
				else {
					// Pages below version 313 are rejected with MSTR705, and pages without
					// procedures get MSTR702.
					if(ltf.head.ver>=313) {
						ContextMenu.GetDlgItem(hwnd,R.id.IDC_Fragments);
						if(dlgCreateProect.Fragments!=null)dlgCreateProect.Fragments.clear();
						dlgCreateProect.Fragments = new ArrayList<>();
						if(dlgCreateProect.FragmentsData!=null)dlgCreateProect.FragmentsData.clear();
						dlgCreateProect.FragmentsData=new ArrayList<>();
						qio.codired=329;
						qio.ired(qio.ltr,0L,qio.bpro);
						//список процедур страницы, кроме зон
						prostru element=null;
						while((element=Setelem.getnextelem(ltf,ltf.head.pro,element,qio.bpro))!=null) {
							if(element.typ()!=11) {
								Getparam.namepro(element,str);
								qio.bpro.nowrite=true;
								// FragmentsData is kept parallel to Fragments, so the index chosen
								// in IDC_Fragments picks the offset of the same procedure.
								long offset=qio.bpro.a+element.m;
								dlgCreateProect.Fragments.add(Getparam.StringOf(str));
								dlgCreateProect.FragmentsData.add(Long.valueOf(offset));
							}
						}
						// Resets the offset and write lock set inside the loop before qio.bpro is
						// used again.
						qio.bpro.a=0L;
						qio.bpro.nowrite=false;
						if(qio.ie!=0)break failed;
						break fragmentsListed;
					}
					errText=Braromex.mContext.getString(R.string.MSTR705);
				}
				Braromex.errmsg.str[Braromex.errmsg.ns++]=Getparam.StringOf(str);
				ComDgn.comdgn(errText);
				qio.ie=1;
				qio.clsspc(ltf);
				return 1;
			}
		}
		}
		Braromex.stepbug=43;
		if(!typeP) {
			ContextMenu.GetDlgItem(hwnd,R.id.IDC_TypProec);
			if(dlgCreateProect.TypProec!=null)dlgCreateProect.TypProec.clear();
			dlgCreateProect.TypProec = new ArrayList<>();
			if(dlgCreateProect.TypProecData!=null)dlgCreateProect.TypProecData.clear();
			dlgCreateProect.TypProecData=new ArrayList<>();

			boolean fisprev=pro.lenfil()!=0 ? Getparam.typfile(str,"STL") : false;//определим расширение файла
			int count=0;
			int ls=0;
			for(int j=0;j<10;j++) {
				// Type 8 is never offered, and with an STL file only types with a nonzero typSTL
				// entry are.
				if(j!=8&&j!=11&&(!fisprev||typSTL[j]!=0)) {
					dlgCreateProect.TypProec.add(Braromex.mContext.getString(Getparam.NameProec[j]));
					dlgCreateProect.TypProecData.add(Integer.valueOf(j));
					if(pro.typ()==j)ls=count;
					count++;
				}
			}
			// ls stays 0 when the current type is not listed or is the first entry, so the first
			// listed type is taken and its origin recalculated. With an STL file only types 1 to 6
			// are listed, and type 3 gives ls=2.
			if(ls==0) {
				int type=dlgCreateProect.TypProecData.get(0).intValue();
				pro.typ(type);
				setprocorn(pro.typ(),xz,yz);
				pro.XZ(xz.a);
				pro.YZ(yz.a);
			}
			dlgCreateProect.itypproec=ls;
			dlgCreateProect.TypProec.get(ls).toCharArray();
		}
		Braromex.stepbug=44;
		NoOpenFile=false;
		return 1;
	}
	if(message!=3)return 0;
	//ControlClick
	switch(wparam.LOWORD){
	case R.id.IDC_Comment: {
		graf.GetWindowText(lparam.hwnd,str,1028);
		int[] packed=new int[16];
		pro.lencom(Pak.pakr(Getparam.strlen(str),str,packed,16,3));
		pro.comment(packed);
		return 1;
	}
	case R.id.IDC_NoSketch: {
		Braromex.stepbug=45;
		boolean checked=graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_NoSketch),kedr.BM_GETCHECK,null,null);
		boolean enable=!checked;
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_OpenFile),enable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_SelectOpenFile),enable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_GetPhoto),enable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Lumin),enable);
		if(typeP) {//диалог создания фрагмента
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Fragments),enable);
			// In fragment mode without a sketch the comment must be typed, since OK demands it.
			// With a sketch the field stays disabled until a fragment fills it.
			if(checked)
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Comment),true);
			else if(pro.lencom()==0)
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Comment),false);
		}
		if(!checked) {//работа с эскизом
			Braromex.stepbug=46;
			pro.nosketch(false);
			if(!typeP) {
				graf.CheckDlgButton(hwnd,R.id.IDC_Lumin,true);
				pro.lum(true);
				NoOpenFile=false;
			}
			else {
				graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Comment),"");
				dlgCreateProect.Fragments.clear();
				dlgCreateProect.FragmentsData.clear();
			}
		}
		else {//работа без эскиза
			Braromex.stepbug=47;
			pro.nosketch(true);
			pro.lenfil(0);
			pro.len(180);
			NoOpenFile=true;
			graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_OpenFile),"");
		}
		Braromex.stepbug=48;
		return 1;
	}
	case R.id.IDC_GetPhoto:
		if(pro.lenfil()==0) {
			ComDgn.comdgn(R.string.MSTR701);
			qio.ie=1;
			return 1;
		}
		Getparam.getfilepro(pro,str,Getparam.sizeof(str));
		return 1;
	case R.id.IDC_TypProec: {
		if(pro==null)return 1;
		if(dlgCreateProect==null)return 1;
		if(dlgCreateProect.TypProecData==null)return 1;
		if(dlgCreateProect.TypProecData.size()==0)return 1;

		pro.typ(dlgCreateProect.TypProecData.get(lparam.LOWORD).intValue());
		short typ=pro.typ();
		if(typ!=9&&!pro.vie3D()) {//не изменяем значения если создаем 3-D вид
			setprocorn(pro.typ(),xz,yz);
			pro.XZ(xz.a);
			pro.YZ(yz.a);
		}
		boolean disable=typ==7||typ==9;
		for(int j=0;j<DlgCreateProect.idc.length;j++)
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,DlgCreateProect.idc[j]),!disable);
		// Reruns the IDC_NoSketch branch so the sketch controls follow the checkbox again after
		// the enabling above; that branch never reads lparam, so null is passed.
		CreateProec(hwnd,3,graf.MAKEWPARAM(R.id.IDC_NoSketch,0),null);
		return 1;
	}
	case R.id.IDC_OpenFile: {
		if(NoOpenFile)return 1;
		graf.GetWindowText(lparam.hwnd,str,1028);
		int ls=Getparam.strlen(str);
		if(ls==0)return 1;
		if(!typeP) {//имя файла эскиза должно иметь расширение
			// Walks back from the end. A '.' found before any '/' accepts the name, while reaching
			// a '/' or index 0 reports it. "pic/a.png" passes, "pic/a" does not.
			while(true) {
				if(ls>0) {
					char ch=str[ls];
					if(ch!='/') {
						if(ch=='.')break;
						ls--;
						continue;
					}
				}
				Braromex.errmsg.str[Braromex.errmsg.ns++]=Getparam.StringOf(str);
				ComDgn.comdgn(R.string.MSTR1325);
				return 1;
			}
		}
		Getparam.setfilepro(pro,str,0);
		return 1;
	}
	case R.id.IDC_SelectOpenFile: {
		// Notifications 0 and 1 open the file picker unless OpenFile.byse is set, 2 takes the
		// chosen file, and others are ignored.
		int notify=wparam.HIWORD;
		if(notify!=0&&notify!=1) {
			if(notify==2) {//файл выбран
				DlgCreateProect.namefile=OpenFile.namefile;
				Getparam.strcpy(str,OpenFile.namefile.toCharArray());
				if(Getparam.delbel(Getparam.strlen(str),str)!=0) {
					graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_PageNum),"");
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_PageNum),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_OpenFile),true);
				}
				Getparam.setfilepro(pro,str,0);
				if(pro.lenfil()==0&&typeP) {
					if(!pro.nosketch()) {
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Fragments),false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Comment),false);
					}
					return 1;
				}
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Fragments),true);
			}
			return 1;
		}
		if(!OpenFile.byse){
			if(!typeP) Braromex.toolDial=OpenFile.GetOpenFileName(R.string.MSTR694,"/files/pictures",qio.typesketch,2);
			else Braromex.toolDial=OpenFile.GetOpenFileName(R.string.MSTR695,"/drawings",qio.typekdr,2);
		}
		return 1;
	}
	// An unknown page number falls back to the first page. With no pages the field is cleared and
	// disabled, and npag is left unchanged.
	case R.id.IDC_PageNum: {
		char[] pageText=new char[12];
		graf.GetWindowText(lparam.hwnd,pageText,12);
		int ls=Getparam.atoi(pageText);
		listpage page=null;
		do {
			page=Setelem.getnextelem(qio.ltr,qio.ltr.head.apag,page,qio.btab);
		} while(page!=null&&page.npag()!=ls);
		int j;
		if(page==null) {//страница не найдена - ставим первую
			listpage firstPage=Setelem.getnextelem(qio.ltr,qio.ltr.head.apag,page,qio.btab);
			if(firstPage==null) {
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_PageNum),false);
				j=0;
			}
			else {
				ls=firstPage.npag();
				j=1;
			}
		}
		else j=1;
		if(j!=0) {
			Getparam.sprintf(str,0,"%d",ls);
			pro.npag(ls);
		}
		else str[0]='\0';
		graf.SetWindowText(lparam.hwnd,str);
		return 1;
	}
	case R.id.IDC_Fragments: {
		if(dlgCreateProect==null)return 1;
		if(dlgCreateProect.Fragments==null)return 1;
		if(dlgCreateProect.Fragments.size()==0)return 1;
		if(dlgCreateProect.FragmentsData==null)return 1;
		if(dlgCreateProect.FragmentsData.size()==0)return 1;
		int ls=lparam.LOWORD;
		afrg=dlgCreateProect.FragmentsData.get(ls).longValue();
		graf.GetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Comment),str,1028);
		Getparam.delbel(Getparam.strlen(str),str);
		String prefix=Braromex.mContext.getString(R.string.MSTR696);
		// The comment is rebuilt as prefix, resolved directory, '/' and fragment name; a typed
		// comment may be kept, depending on how it compares with the prefix.
		if(str[0]!='\0'&&Getparam.memcmp(str,0,prefix,prefix.length()))return 1;
		// Room for the prefix is held back, then the file name is shifted right by the prefix
		// length and the prefix is copied in front.
		Getparam.getfilepro(pro,str,Getparam.sizeof(str)-prefix.length());
		Getparam.memmove(str,prefix.length(),str,0,Getparam.strlen(str));
		Getparam.memcpy(str,prefix.toCharArray(),0,prefix.length());
		char[] fullPath=new char[1028];
		qio.GetFullPathName(Getparam.subchar(str,prefix.length()),1028-prefix.length(),null,fullPath);
		if(Getparam.strlen(fullPath)!=0) {
			Getparam.strcpy(str,prefix.length(),fullPath);
			Getparam.strcat(str,"/".toCharArray());
		}
		else str[0]='\0';
		Getparam.strlen(str);
		Getparam.strcat(str,dlgCreateProect.Fragments.get(ls).toCharArray());
		int[] packed=new int[16];
		pro.lencom(Pak.pakr(Getparam.strlen(str),str,packed,16,3));
		pro.comment(packed);
		// Unpacking back into str makes the field show only what fitted into the 16 packed ints.
		if(pro.lencom()!=0)
			Pak.pakrun(pro.lencom(),pro.comment(),str,780,3);
		if(Getparam.strlen(str)!=0)ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Comment),true);
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Comment),str);
		return 1;
	}
	case R.id.IDC_Lumin:
		pro.lum(graf.SendMessage(lparam.hwnd,kedr.BM_GETCHECK,null,null));
		return 1;
	case R.id.IDCANCEL:
		if(pro!=null)prostru.free(pro);
		// In fragment mode the page opened to read the fragment is also closed and deleted.
		if(typeP&&ltf!=null){//удаление рабочей страницы
			qio.codired=330;
			qio.ired(ltf,0L,qio.bpro);
			qio.clsspc(ltf);
			qio.deletltr(ltf);
		}
		Braromex.EndDialog(hwnd,1L);
		return 1;
	case R.id.IDOK: {
		// Each check returns without closing the dialog, so the input can be corrected.
		if(qio.ltr==null||qio.ltr.head==null||!qio.ltr.po){//нет открытой страницы
			ComDgn.comdgn(R.string.MSG_FILE_DRAW);
			return 1;
		}
		if(pro.lenfil()==0&&!pro.nosketch()){
			if(!typeP)ComDgn.comdgn(R.string.MSTR699);
			else ComDgn.comdgn(R.string.MSTR700);
			qio.ie=1;
			return 1;
		}
		if(typeP) {//создание фрагмента
			if(pro.nosketch()) {
				if(pro.lencom()==0) {
					ComDgn.comdgn(R.string.MSTR704);
					qio.ie=1;
					return 1;
				}
			}
			else if(afrg==0L) {
				ComDgn.comdgn(R.string.MSTR703);
				qio.ie=1;
				return 1;
			}
		}
		//проверка ошибок окончена
		pro.ep(getnumpro(qio.ltr));
		int opz;
		if(typeP) {//создание фрагмента
			pro.nosketch(true);
			opz=0;
		}
		else if(!pro.nosketch()) {
			Pak.pakrun(pro.lenfil(),pro.file(),str,1028,3);
			if(pro.lencom()==0) {//комментарий - имя файла эскиза
				int ls;
				// The default comment is the sketch file name after the last '/':
				// "/files/pictures/a.png" gives "a.png".
				for(ls=Getparam.strlen(str);ls>0&&str[ls]!='/';ls--) {}
				if(str[ls]=='/')ls++;
				int[] packed=new int[16];
				pro.lencom(Pak.pakr(Getparam.strlen(str,ls),Getparam.subchar(str,ls),packed,16,3));
				pro.comment(packed);
			}
			// For STL sketches an existing file at the Savepage.setbmpfile path is deleted, and
			// opz 3 is passed to Outproec.outproec.
			if(Getparam.typfile(str,"STL")) {//эскиз в формате STL
				pro.sketstl(true);
				File f=new File(Savepage.setbmpfile(pro,Getparam.StringOf(str)));
				if(f.exists())f.delete();
				opz=3;
			}
			else opz=0;
		}
		else opz=0;
		if(!typeP&&(pro.typ()==1||pro.typ()==6||pro.typ()==3
			||pro.typ()==4||pro.typ()==2||pro.typ()==5
			||pro.typ()==9||pro.typ()==10)){
			if(qio.ltr.head.Design3D&&qio.ltr.head.Branch==0)pro.noshow(true);
			pro.ready(true);
		}
		Newpage.saveundo(true,R.string.PSTR1370);
		pro.nosketch();
		// pro is freed after insertion, and later steps use the stored copy fetched by elem.
		long elem=Setelem.setelem(qio.ltr,qio.ltr.head,pro,qio.bpro);
		if(pro!=null)prostru.free(pro);
		// An unlabeled break here leaves only the switch and then falls into the cleanup after the
		// failed block, which frees ltf, ends the dialog and sets qio.ie to 1.
		if(qio.ie!=0)break;
		boolean detail;
		if(typeP&&ltf!=null) {
			prostru inserted=Setelem.getpro(elem);
			pro=inserted;
			if(inserted==null)break;
			double scale;
			if(inserted.typ()==9) {//построение детали
				detail=Insfragm.getdetail(elem,afrg,ltf);
				scale=0.0;
			}
			else {
				// Fragment coordinates are scaled by the ratio of page scales, so a source of 2 on
				// a target of 1 gives 2. Type 9 goes through Insfragm.getdetail with scale 0.
				scale=ltf.head.mashtab/qio.ltr.head.mashtab;
				detail=false;
			}
			matstru mat=new matstru();
			mat.a[0]=scale;
			mat.a[1]=0.0;
			mat.b[0]=0.0;
			mat.b[1]=scale;
			mat.c[0]=0.0;
			mat.c[1]=0.0;
			mat.inv=false;
			Insfragm.getfragment(elem,afrg,ltf,mat,false,null);
		}
		else detail=false;
		if(qio.ie!=0)break;
		prostru kor=Setelem.getpro(elem);
		if(kor==null)break;
		if(!typeP) {
			if(kor.typ()==9)setppr(kor);
			else if(kor.typ()!=7)Savepage.setprofile(kor,DlgCreateProect.profile);
		}
		else Savepage.setprofile(kor,DlgCreateProect.profile);
		Braromex.EndDialog(hwnd,0L);
		prostru shown=Outproec.outproec(kor,true,opz);
		if(shown.typ()!=9&&shown.sketstl()) {
			setbaseSTL(shown,false);
		}
		if(qio.ie==0) {//нет ошибки позиционирования экранной процедуры
			if(typeP) {
				if(ltf!=null) {//освобождение фрагмента
					qio.clsspc(ltf);
					qio.deletltr(ltf);
					if(shown.typ()==9&&detail){
						graf.PostMessage(Braromex.hWndKedr,3,graf.MAKEWPARAM(R.id.IDM_Chart,0),null);
					}
					else {
						shown=Setelem.getpro(elem);
						if(shown==null)break;
						ToolGraf.setcoordgraf(shown,Braromex.netap>=4);
						if(shown.akon()!=0L)Ekran.ekran(shown);
						Analitic.gabpro(shown,Braromex.netap>=4);
						graf.PostMessage(Braromex.hwndToolZoom,3,graf.MAKEWPARAM(R.id.IDC_ZoomWnd,0),graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
						graf.PostMessage(Braromex.hwndToolZoom,3,graf.MAKEWPARAM(R.id.IDC_ZoomWnd,0),graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
					}
					if(!shown.sketstl()&&!shown.nosketch())ComDgn.comdgn(R.string.MSTR698);
				}
			}
			else {//обычная процедура
				if(DlgCreateProect.profile>0||!shown.nosketch()){
					Analitic.gabpro(shown,false);//обновление габаритов проекта
					ToolZoom.setzoomwnd(shown.ep());
				}
			}
		}
		else {//отменяем приготовленную процедуру
			// A nonzero qio.ie after output removes the new procedure: its window is unlinked from
			// Braromex.wpro, its element is deleted, and npro is lowered if it held the last
			// number.
			wndproec win=Braromex.wpro;
			wndproec prev=null;
			wndproec next;
			for(;win!=null&&win.ep!=shown.ep();win=next) {
				next=win.next;
				prev=win;
			}
			if(win!=null) {
				long offset=qio.bpro.a+shown.m;
				Setelem.delelem(qio.ltr,qio.ltr.head,offset,qio.bpro);
				if(qio.ltr.head.npro==win.ep)qio.ltr.head.npro-=1L;
				if(prev==null)Braromex.wpro=win.next;
				else prev.next=win.next;
				wndproec.free(win);
			}
		}
		return 1;
	}
	default:
		return 0;
	}
	}
	//ошибка: освобождение рабочей страницы
	if(ltf!=null) {
		qio.codired=331;
		qio.ired(ltf,0L,qio.bpro);
		qio.clsspc(ltf);
		qio.deletltr(ltf);
		Braromex.EndDialog(hwnd,0L);
	}
	qio.ie=1;
	return 1;
}




    

    
    // Диалог создания одной проекции построения
    static void newproec(boolean type, int nw)
    {
        qio.ie=0;
        typeP=type;
        ByteBuffer UnpackBuf=Getparam.littleEndian(ByteBuffer.allocate(1208));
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


    
    // Создание записи PRO
    static prostru createvie(char[] name,long_ epin)
    {
        final int V1 = 1028;
        char[] Text=new char[V1];
        ByteBuffer UnpackBuf;
        // Создаём блок
        UnpackBuf=Getparam.littleEndian(ByteBuffer.allocate(1208));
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
        headlink.nkos=kedr.MAXint;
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
            SeekBar slider=hDlg.view.findViewById(R.id.IDC_Distance);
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
            ipr=new iprstru(Getparam.littleEndian(ByteBuffer.allocate(28)),0);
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





/* ----------------------------------------------------------- */
/* вывод масштаба проекции в поле IDC_Mashtab диалога          */
/* frend - номер проекции                                      */
static void outparampro(HWND hwnd, long frend)
{ char[] bff=new char[780];

  wndproec wpro;
  prostru pro;
  prostru proex;
  HWND hwn;
  double mash;
  double znam;

  wpro=Setelem.getwprepro(frend);
  if(wpro==null)return;
  proex=Setelem.getpro(wpro.ap);
  if(proex==null)return;

  hwn=ContextMenu.GetDlgItem(hwnd, R.id.IDC_Mashtab);

  if(hwn==null)return;
  if(hwnd.view.findViewById(R.id.IDC_Mashtab)==null)return;

  pro=proex;
  mash=pro.mashtab();
  // Scales above 2500 are shown as 2500. The zero check below runs after this cap.
  if(mash>2500)mash=2500;
  /* нулевой масштаб выводится как 1 */
  if(!Analitic.bcmp(mash,0))znam=1; else znam=mash;
  Getparam.creatnominal(bff,znam,0,0);
  Getparam.delnulp(bff);
  graf.SetWindowText(hwn,bff);
}
/* ----------------------------------------------------------- */
/* удаление или снятие фиксированных точек mbp, связанных с stp, в 3D-видах */
/* pro_restrict - только в проекции с этим номером (0 - во всех) */
/* failder - снимать фиксацию с точек, которые нельзя удалить   */
static void delfixSTP(stpstru stp, long pro_restrict, boolean failder)
{
  prostru pro,proex;
  mbpstru mbp;
  long adrmbpfrom,adrbprfrom,adrmbpdel,nstpf;

  adrmbpfrom=qio.bpro.a;
  adrbprfrom=qio.bmbp.a;
  nstpf=stp.en();

  proex=null;
  while(true){
    pro=Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,proex,qio.bpro);
    if(pro==null)break;
    proex=pro;
    if(!pro.vie3D())continue;
    if(pro_restrict!=0&&pro_restrict!=pro.ep())continue;
    /* перебор фиксированных точек проекции */
    mbp=null;
    while(true){
      mbp=Setelem.getnextelem(qio.ltr,pro.ambp(),mbp,qio.bmbp);
      if(mbp==null)break;
      if(!mbp.fixSTP())continue;
      if(nstpf!=mbp.ed())continue;
      /* найдена фиксированная точка */
      if(Newmbp.getgrallet(pro,mbp.et(),null,null)==null&&
    	 Newmbp.getnextclick(pro, null, mbp.et(), 2)==null){
        /* удаление mbp */
        adrmbpdel=qio.bmbp.a+mbp.m;
        /* удаление уникального номера */
        Newmbp.delnummbp(mbp.et());
        Setelem.delelem(qio.ltr,pro,adrmbpdel,qio.bmbp);
        // Deleting changes the mbp list, so the scan restarts from the head. The deleted point no
        // longer matches, so the loop still ends.
        mbp=null;/* обход заново */
        continue;
      }
      /* снятие фиксации */
      if(failder){
        mbp.fixSTP(false);
        mbp.nomove(false);
        mbp.ed(0);
      }
    }
    // With pro_restrict set, only one projection can match, so the scan stops after it.
    if(pro_restrict!=0)break;
  }
  // The STP loses its fix flag only when every projection was processed, not after a single
  // restricted one.
  if(pro_restrict==0)stp.fixSTP(false);
  // Both base addresses were captured before any deletion. Each qio.ired call is preceded by its
  // own codired value.
  qio.codired=337;
  qio.ired(qio.ltr,adrbprfrom,qio.bmbp);
  qio.codired=338;
  qio.ired(qio.ltr,adrmbpfrom,qio.bpro);
}
/* ----------------------------------------------------------- */
/* удаление связей 3D-вида prowr с проекцией frend
   возвращает true - связи были удалены
*/
static boolean killproec3D(HWND hwnd, prostru prowr, long frend)
{
  prostru pro,proex;
  stpstru stp,stpex;
  iprstru ipr;
  wndproec wpro;
  long_ pfrend=new long_();

  stpex=null;ipr=null;
  pro=prowr;
  boolean present=false;
  while(true){
    ipr=Setelem.getnextelem(qio.ltr,pro.apar(),ipr,qio.bpar);
    if(ipr==null)break;
    if(ipr.typ()!=2)continue;
	if(ipr.ep()==frend){
	  pfrend.ax=pro.apar();
	  Newproec.deletinpro3D(pfrend,ipr);
	  /* обновление начала списка */
	  pro.apar(pfrend.ax);
	  present=true;
	  ipr=null;/* обход заново */
	}
  }
  if(present){
    stpex=null;
    while(true){
      stp=Setelem.getnextelem(qio.ltr,pro.apar(),stpex,qio.bpar);
      if(stp==null)break;
      stpex=stp;
      if(stp.typ()!=3)continue;
      if(!stp.only())continue;
      /* отмена всех текущих точек-фиксаций */
      Newproec.delfixSTP(stp, frend, false);
    }
  }
  Newproec.showproc3D(hwnd, pro);
  wpro=Setelem.getwprepro(frend);
  if(wpro==null)return(present);
  proex=Setelem.getpro(wpro.ap);
  if(proex==null)return(present);
  // The 3D flag of frend is cleared even when no links were found.
  proex.vie3D(false);
  return(present);
}
/* -------------------------------------------- */
/* применение нового масштаба к окну 3D-вида winpro */
/* moving - масштаб относительно курсора (xcurs, ycurs),
   иначе относительно центра окна */
static void zoomexec3D(HWND hwnd, wndproec winpro,
		int xcurs, int ycurs, boolean moving)
{
  float[] xy=new float[2];
  RECT pReced=new RECT();
  int k;
  char[] bffr=new char[32];

 /* значение нового масштаба */
  if(!Analitic.bcmp(Braromex.zoom,0))Braromex.zoom=1;
  // Formatting and reparsing the zoom makes the stored value equal to the text shown in IDC_Zoom.
  Getparam.strfloat(bffr,Braromex.zoom);
  Braromex.zoom=Getparam.getfloat(bffr);
  graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Zoom), bffr);
 /* мировые координаты центра окна или курсора */
  if(moving==false){
    // This world point must be taken with the old zmx/zmy, before they change below.
    for(k=0;k<2;k++)
      xy[k]=winpro.xyW[k]+
	    Analitic.xyWM(k, winpro, winpro.cxy[k])/2.0F;
  } else {
    xy[0]=winpro.xyW[0]+Analitic.xWM(winpro,xcurs);
    xy[1]=winpro.xyW[1]+Analitic.yWM(winpro,ycurs);
  }
 /* общий масштаб проекции - масштаб чертежа * зум */
  double mash = qio.ltr.head.mashtab;
  winpro.zoom=Braromex.zoom;
  // Example: resx=4, zoom=2 and drawing scale 1 give zmx=8.
  winpro.zmx=winpro.resx*Braromex.zoom*mash;
  winpro.zmy=winpro.resy*Braromex.zoom*mash;

  graf.GetClientRect(winpro.hwnd,pReced);    // Get client rect

  if(moving==false){
    /* прежний центр окна при новом масштабе - новый угол окна */
    winpro.xyW[0]=xy[0]-(float)(Analitic.xWM(winpro,pReced.right)*0.5);
    winpro.xyW[1]=xy[1]-(float)(Analitic.yWM(winpro,pReced.bottom)*0.5);
  } else {
    /* мировые координаты курсора остаются на прежнем месте */
    winpro.xyW[0]=xy[0]-Analitic.xWM(winpro,xcurs);
    winpro.xyW[1]=xy[1]-Analitic.yWM(winpro,ycurs);
  }

  /* изменить клиентскую область */
  graf.SendMessage(hwnd,4,null,graf.MAKELPARAM(pReced.right, pReced.bottom));
  graf.InvalidateRect(winpro.hwnd, null, true);
}
/* --------------------------------------------- */
/* вызов перерисовки диалога  */
static void resizedialog(HWND hwnd) {
	 if(hwnd==null)return;
	 if(hwnd.view==null)return;
	 TextView act=hwnd.view.findViewById(R.id.updateview);
	 if(act==null)return;
	 // The redraw is triggered by clicking the updateview element. Nothing happens if the handle,
	 // its view or that element is absent.
	 act.performClick();
}
/* ---------------------------------------- */
/* поворот точки на углы проекции в 3D */
static void rotat3Dpro(KOOR3D koor,double alps,double alpg)
{
  KOORD xy1,xy2;
  matstru mat;
  double alp,cosalp,sinalp;

  xy1=new KOORD();
  xy2=new KOORD();
  mat=new matstru();

  /* 1. поворот в плоскости XZ */

  alp=alps-Math.PI/2;
  cosalp=Math.cos(alp);
  sinalp=Math.sin(alp);
  mat.a[0]=cosalp;
  mat.a[1]=sinalp;
  mat.b[0]=-sinalp;
  mat.b[1]=cosalp;
  mat.c[0]=0;
  mat.c[1]=0;
  // The zero offset and the inv flag are set once and reused by the second rotation.
  mat.inv=false;
  xy1.x=koor.x;
  xy1.y=koor.z;
  Analitic.fmat(xy1, mat, xy1);                  /* матричное преобразование */
  /* 2. поворот в плоскости YZ */
  alp=alpg;
  cosalp=Math.cos(alp);
  sinalp=Math.sin(alp);
  mat.a[0]=cosalp;
  mat.a[1]=sinalp;
  mat.b[0]=-sinalp;
  mat.b[1]=cosalp;

  xy2.y=koor.y;
  // The second step rotates the z already turned by step 1 together with the original y.
  // reversrotat3Dpro undoes the steps in reverse order, so the two methods must change together.
  xy2.x=xy1.y;

  Analitic.fmat(xy2, mat, xy2);                  /* матричное преобразование */
  koor.x=xy1.x;
  koor.y=xy2.x;
  koor.z=xy2.y;
}
/* --------------------------------------------------------- */
/* обратный поворот точки на углы проекции в 3D              */

static void reversrotat3Dpro(KOOR3D koor,double alps,double alpg)
{
  KOORD xy1,xy2;
  matstru mat;
  double alp,cosalp,sinalp;

  xy1=new KOORD();
  xy2=new KOORD();
  mat=new matstru();

  /* 1 - обратный поворот в плоскости YZ */
  alp=-alpg;
  cosalp=Math.cos(alp);
  sinalp=Math.sin(alp);
  mat.a[0]=cosalp;
  mat.a[1]=sinalp;
  mat.b[0]=-sinalp;
  mat.b[1]=cosalp;
  mat.c[0]=0;
  mat.c[1]=0;
  mat.inv=false;
  xy2.x=koor.y;
  xy2.y=koor.z;
  Analitic.fmat(xy2, mat, xy2);                  /* матричное преобразование */

  /* 2 - матрица обратного поворота в плоскости XZ */
  alp=Math.PI/2-alps;
  cosalp=Math.cos(alp);
  sinalp=Math.sin(alp);
  mat.a[0]=cosalp;
  mat.a[1]=sinalp;
  mat.b[0]=-sinalp;
  mat.b[1]=cosalp;

  /* 3 - обратный поворот */
  xy1.x=koor.x;
  xy1.y=xy2.x;
  Analitic.fmat(xy1, mat, xy1);
  koor.x=xy1.x;
  koor.y=xy2.y;
  koor.z=xy1.y;
}
/* ----------------------------------------------- */
/* проекция вектора xy->xycen на направление sincos, повёрнутое на -90°
   hz     - поперечная составляющая (если не null)
   relmap - основание проекции на линии из xy (если не null)
*/
static double getdibase( KOORD xy,KOORD sincos,
			 KOORD xycen,KOORD relmap,double_ hz)
{
  double d,sini,xz,yz;
  KOORD rel=new KOORD();

  rel.x=xycen.x-xy.x;
  rel.y=xycen.y-xy.y;

  sini=Math.atan2(sincos.y,sincos.x);
  sini-=Math.PI/2;

  yz=Math.atan2(rel.y,rel.x);
  yz-=sini;
  xz=Math.sqrt(rel.x*rel.x+rel.y*rel.y);
  // d is signed. Example: xy=(0,0), xycen=(0,1), sincos=(1,0) give d=-1, hz≈0 and relmap=(0,1).
  d=xz*Math.cos(yz);
  if(hz!=null){
    hz.a=-xz*Math.sin(yz);
  }
  if(relmap!=null){
    relmap.x=xy.x+d*Math.cos(sini);
    relmap.y=xy.y+d*Math.sin(sini);
  }
  return(d);
}
/* ----------------------------------------------------- */
/* точка koprec на расстоянии hcentr от koor по нормали к направлению sincos_rec;
   возвращает угол направления sincos_rec */

static double getlinkproectwo(KOORD koor,KOORD sincos_rec,
			   double hcentr,KOORD koprec)
{
  double alp,alpbase;

  alpbase=Math.atan2(sincos_rec.y,sincos_rec.x);
  alp=alpbase+Math.PI/2;
  // Example: koor=(0,0), sincos_rec=(1,0), hcentr=2 give koprec=(0,2) and a return value of 0.
  koprec.x=koor.x+hcentr*Math.cos(alp);
  koprec.y=koor.y+hcentr*Math.sin(alp);
  return(alpbase);
}
/* ---------------------------------------------------------------- */
/* вычисление точки 3D для заданной XY с учётом поверхности STL
   xygorel  - точка, относительно которой берутся координаты
   fromnull - смещение результата (если не null)
   hmas     - высота для поиска поверхности
   roulevel - признак border для поиска поверхности
   alp, alpg - углы поворота проекции
*/
static KOOR3D setxyzSTL(wndproec wprec,
			   KOOR3D xygorel,
			   KOOR3D fromnull,
			   KOORD xy,double hmas,
			   boolean roulevel, double alp, double alpg)
{
  KOOR3D utoch=new KOOR3D();
  KOOR3F koor[]=Analitic.KOOR3F_(2);
  mbpstru mbptk=new mbpstru();
  stdstru std=new stdstru(Getparam.littleEndian(ByteBuffer.allocate(140)),0);


  mbptk.hang((float)hmas);
  mbptk.border(roulevel);
  mbptk.bangle(true);

/* установка 2 точек луча */
  koor[0].x=koor[1].x=(float)xy.x;
  koor[0].y=koor[1].y=(float)xy.y;
  koor[0].z=0;
  koor[1].z=-1;

  /* если поверхность найдена, берётся найденная точка */
  if(Render.findPSTL(wprec, std, mbptk ,koor)){
    utoch.x      =koor[1].x-xygorel.x;
    utoch.y      =koor[1].y-xygorel.y;
  } else {
    utoch.x      =xy.x-xygorel.x;
    utoch.y      =xy.y-xygorel.y;
  }
  // z comes from koor[1] in both branches.
  utoch.z      =koor[1].z-xygorel.z;
  Newproec.rotat3Dpro(utoch,alp, alpg);
  /* смещение на fromnull */
  if(fromnull!=null){
    // fromnull is added after the rotation, so it is not rotated.
    utoch.x      +=fromnull.x;
    utoch.y      +=fromnull.y;
    utoch.z      +=fromnull.z;
  }
  return(utoch);
}
/* ----------------------------- */
/*
   установка фиксированных точек STP в 3D-видах
   pfrompro    - начало списка параметров (STP, IPR)
   pfromendstp - номер проекции, из которой идёт STP
   srcend      - базовая точка для линий из pfromendstp или null
*/


static void setfixSTP(long pfrompro,long pfromendstp,
			 KOOR3D srcend)
{
  KOOR3D endnew,frombase;
  wndproec wproex;
  stpstru stp,stpex;
  iprstru ipr;
  mbpstru mbptk,mbpex,mbpstp[];
  prostru pro,proex;
  long[] endwin,endtyp;
  long adrmbpfrom,adrbprfrom,posstp;
  boolean millilon;

  endnew=new KOOR3D();
  frombase=new KOOR3D();
  mbpstp=new mbpstru[2];
  endtyp=new long[2];
  endwin=new long[2];
  stp=null;
  ipr=null;
  while(true){
    stp=Setelem.getnextelem(
        qio.ltr,pfrompro,stp,qio.bpar);
    if(stp==null)break;
    if(stp.typ()!=3)continue;
    if(!stp.only()&&!stp.section())continue;
    if(stp.ep1()!=pfromendstp)continue;

    millilon=stp.only();

    /* если номер точки не назначен - назначить уникальный номер mbp */
    if(stp.en()==0){
      // A zero number means none is assigned yet. The mbp points refer to the STP by this number
      // through ed.
      stp.en(Newmbp.getnummbp());
    }
    boolean fixown=stp.fixown();
    // The address is kept because creating and deleting elements can move records. The STP and IPR
    // are reread from saved addresses after each change.
    posstp=qio.bpar.a+stp.m;

    /* точка STP в mbp исходной проекции */
    pro=Setelem.getepro(pfromendstp);
    // A missing source projection or point aborts the whole call, not just this STP.
    if(pro==null) return;
    mbptk=Setelem.getelemmbp(qio.ltr,
			   pro.ambp(),stp.et1(),0,
			   qio.bmbp);
    if(mbptk==null) return;
    boolean roulevel;
    if(mbptk.bangle()&&mbptk.nomap())roulevel=true; else roulevel=false;

    /* признак работы: исходная проекция пропускается, если STP не fixown */
    wproex=Braromex.wpro;
    // Work flags are reset for each STP. The source window is premarked, so it is skipped unless
    // the STP is fixown. The do-while needs Braromex.wpro to be non-null.
    do{
	  wproex.work=false;
	  if(!stp.fixown()&&wproex.ep==pfromendstp)wproex.work=true;
	  wproex = wproex.next;
    } while(wproex!=null);

    ipr=null;
    while(true){
      ipr=Setelem.getnextelem(
          qio.ltr,pfrompro,ipr,qio.bpar);
      if(ipr==null)break;
      if(ipr.typ()!=2)continue;
      /* связь с одной проекцией - только из исходной для only STP */
      if(ipr.ep1()==0||ipr.ep2()==0){
        if(ipr.ep1()!=pfromendstp||!millilon)continue;
      }
      adrbprfrom=qio.bpar.a+ipr.m;
      endwin[0]=ipr.ep1();endwin[1]=ipr.ep2();
      endtyp[0]=ipr.et1();endtyp[1]=ipr.et2();
      boolean present=false;
      if(ipr.ep1()!=pfromendstp||!millilon){
        /* базовая точка - STP, связывающий обе точки */
        stpex=null;
        while(true){
          stpex=Setelem.getnextelem(
              qio.ltr,pfrompro,stpex,qio.bpar);
          if(stpex==null)break;
          if(stpex.typ()!=3)continue;
          if(stpex.et1()!=endtyp[0]&&stpex.et2()!=endtyp[0])continue;
          if(stpex.et1()!=endtyp[1]&&stpex.et2()!=endtyp[1])continue;
          frombase.copy(stpex.xyz());
          present=true;
          break;
        }
      } else {
        if(srcend!=null){
          // frombase now refers to the srcend object itself, not a copy.
          frombase=srcend;
          present=true;
        }
      }
      for(int k=0;k<2;k++){
        if(endwin[k]==0)continue;
        wproex=Setelem.getwprepro(endwin[k]);
        if(wproex==null) continue;
        // The work flag keeps one window from being processed twice for the same STP.
        if(wproex.work)continue;
        wproex.work=true;
        proex=Setelem.getpro(wproex.ap);
        if(proex==null) return;
        mbpex=Setelem.getelemmbp(qio.ltr,
				proex.ambp(),
				endtyp[k],0,
				qio.bmbp);
        if(mbpex==null) continue;
        stpex=stpstru.stpstru_(Setelem.elem(qio.ltr,posstp,qio.bpar)); /* повторное чтение STP */
        endnew.copy(stpex.xyz());
        if(present){
          endnew.x-=frombase.x;
          endnew.y-=frombase.y;
          endnew.z-=frombase.z;
        }
        // Rounding is applied to the offset from the base. The absolute coordinates are then
        // written back into the STP.
        if(qio.ltr.head.round)endnew.x=Analitic.round(endnew.x,
					qio.ltr.head.roundnom);
        if(qio.ltr.head.round)endnew.y=Analitic.round(endnew.y,
					qio.ltr.head.roundnom);
        if(qio.ltr.head.round)endnew.z=Analitic.round(endnew.z,
					qio.ltr.head.roundnom);

        if(present){
          stpex.xyz().x(endnew.x+frombase.x);
          stpex.xyz().y(endnew.y+frombase.y);
          stpex.xyz().z(endnew.z+frombase.z);
        } else stpex.xyz().xyz(endnew);
        /* обратный поворот на углы проекции */
        Newproec.reversrotat3Dpro(endnew,proex.XZ(),proex.YZ());

        /* перенос */
        endnew.x+=mbpex.x();
        endnew.y+=mbpex.y();
        // Here bcmp is true when the scale differs from 1, so a scale of 1 skips the
        // multiplication.
        if(Analitic.bcmp(proex.mashtab(),1.0))endnew.x*=proex.mashtab();
        if(Analitic.bcmp(proex.mashtab(),1.0))endnew.y*=proex.mashtab();

        mbpstp[k]=null;
        while(true){
          mbpstp[k]=Setelem.getnextelem(
              qio.ltr,proex.ambp(),mbpstp[k],qio.bmbp);
          if(mbpstp[k]==null)break;
          if(!mbpstp[k].fixSTP())continue;
          if(stpex.en()!=mbpstp[k].ed())continue;
          // On a surface-bound point (roulevel), only the source projection with fixown keeps the
          // fixation. Elsewhere the point is unfixed if graphics use it, otherwise deleted.
          if(roulevel&&(proex.ep()!=pfromendstp||!fixown)){
	        /* точка не фиксируется: снять фиксацию или удалить */
	        if(Newmbp.getgrallet(proex,mbpstp[k].et(),null,null)!=null){
	          mbpstp[k].nomove(0);
	          mbpstp[k].fixSTP(false);
	        } else {
		      /* удаление mbp */
		      adrmbpfrom=qio.bmbp.a+mbpstp[k].m;
		      /* удаление уникального номера */
		      Newmbp.delnummbp(mbpstp[k].et());
		      Setelem.delelem(qio.ltr,proex,adrmbpfrom,qio.bmbp);
		      mbpstp[k]=null;
	        }
	      } else {
	        mbpstp[k].nomove(1);
	        Setprnt.invalidatembp(wproex,mbpstp[k]);
	        mbpstp[k].x(mbpstp[k].xp(endnew.x));
	        mbpstp[k].y(mbpstp[k].yp(endnew.y));
	        Setprnt.invalidatembp(wproex,mbpstp[k]);
	        wproex.chang=true;
	        proex.chang(true);
	      }
          // Only the first fixed point with this STP number is handled.
          break;
        }
        /* поиск точки с теми же координатами */
        if(mbpstp[k]==null){
          do{
            mbpstp[k]=Setelem.getnextelem(
                qio.ltr,proex.ambp(),mbpstp[k],qio.bmbp);
            if(mbpstp[k]==null)break;
            // Before creating a point, an existing one at the same rounded position is reused.
            if (Analitic.lcmp(mbpstp[k].xp(),endnew.x)==0&&
	            Analitic.lcmp(mbpstp[k].yp(),endnew.y)==0)break;
          } while(mbpstp[k]!=null);
        }
	    /* создание новой фиксированной точки */
	    if(mbpstp[k]==null&&(!roulevel||
	       proex.ep()==pfromendstp&&fixown)){
	      mbpstru mbprsc=new mbpstru();
		  mbprsc.len(48);
		  mbprsc.et(Newmbp.getnummbp());
		  mbprsc.nomove(1);
		  mbprsc.fixSTP(true);
		  mbprsc.birka(qio.ltr.head.birka);
		  mbprsc.ed(stpex.en());
		  mbprsc.x(mbprsc.xp(endnew.x));
		  mbprsc.y(mbprsc.yp(endnew.y));
		  adrmbpfrom=Setelem.setelem(qio.ltr,proex,mbprsc,qio.bmbp);
		  stpex.fixSTP(true);
		  proex.chang(true);
		  mbpstru mbptmp=mbpstru.mbpstru_(Setelem.elem(qio.ltr,adrmbpfrom,qio.bmbp));
		  if(mbptmp!=null)Setprnt.invalidatembp(wproex,mbptmp);
	    }
      }
      /* повторное чтение IPR после изменений */
      ipr=iprstru.iprstru_(Setelem.elem(qio.ltr,adrbprfrom,qio.bpar));
     }
    /* повторное чтение STP после изменений */
    stp=stpstru.stpstru_(Setelem.elem(qio.ltr,posstp,qio.bpar));
  }
}
/* ------------------------------------------------------------- */
/* перенос ссылок с номера точки линии snctro на номер связанного STP */
static void transferline(prostru proto,stpstru snctro)
{
  stpstru stpman=new stpstru(Getparam.littleEndian(ByteBuffer.allocate(50)),0);
  stpstru stpex;

  if(snctro.en()==0)return;

  /* копия STP */
  Getparam.memcpy(stpman.b, snctro.b, snctro.m, 50);

  stpex=null;
  /* сначала среди only STP, затем среди остальных */
  for(int nfix=1;nfix>=0;--nfix){
    stpex=null;
    do{
      stpex=Setelem.getnextelem(
          qio.ltr,proto.apar(),stpex,qio.bpar);
      if(stpex==null)break;
      if(stpex.typ()!=3)continue;
      if(stpex.only()!=(nfix!=0))continue;
      if(stpex.et1()==stpman.et1()||stpex.et1()==stpman.et2())break;
      // A zero second end is skipped so it cannot match a zero end of stpman.
      if(stpex.et2()==0) continue;
      if(stpex.et2()==stpman.et1()||stpex.et2()==stpman.et2())break;
    } while(stpex!=null);
    if(stpex!=null)break;
  }
  if(stpex==null)return;
  long posstpref=stpex.en();

  // Graphics are moved first, then both ends of type-12 PSL elements.
  Newmbp.replacetallgraf(proto,stpman.en(),posstpref,false);
  pslstru pslex=null;
  while(true){
    pslex=Setelem.getnextelem(
        qio.ltr,proto.apar(),pslex,qio.bpar);
    if(pslex==null)break;
    if(pslex.typ()!=12)continue;
    for(int p=0;p<2;p++)
      if(pslex.pi(p)==stpman.en())
	    pslex.pi(p,posstpref);
  }
}



    /**
     * Builds the link points of projection {@code ippro} between the contours of the
     * projections named in {@code ipr}. When {@code flg} is true only ready links are
     * taken as base points and the existing links are remembered before rebuilding.
     * Returns true when the links could not be built.
     */
    static boolean sinteztp(long ippro, iprstru ipr, boolean flg) {
        // appar holds the link-list address of the projection. It is handed to setelem for each
        // insertion and written back to the projection after the passes.
        long_ appar = new long_();
        KOORD dir = new KOORD();
        KOORD normal = new KOORD();
        KOORD axis = new KOORD();
        KOORD[] atpline = new KOORD[2];
        Analitic.KOORD_(atpline);
        KOORD[] cpoint = new KOORD[4];
        Analitic.KOORD_(cpoint);
        KOOR3D xyz = new KOOR3D();
        KOOR3D koor = new KOOR3D();
        KOOR3D u3d = new KOOR3D();
        KOOR3D[] lcontur = Analitic.KOOR3D_(2);
        double_ alpha = new double_();
        KOOR3D n = new KOOR3D();
        sxystru sxyline1 = null, sxyline2 = null;
        // These buffer addresses are saved on entry, and both buffers are re-read from them before
        // returning.
        long abpro = qio.bpro.a;
        long abpstl = qio.bpar.a;
        boolean set = false;
        // These are start values for the bounds, so the first qualifying link sets all four.
        double ldx = Double.MAX_VALUE, ldy = Double.MAX_VALUE;
        double sdx = -Double.MAX_VALUE, sdy = -Double.MAX_VALUE;
        mtpstru[] tmstp = null;
        prostru pro = Setelem.getpro(ippro);

        // The labels decide the result. Break failed, or dropping out of the failed block, sets
        // set to true, meaning the links could not be built. Break built keeps false and runs the
        // bounds and window refresh below. Break done keeps false and skips that block. The buffer
        // re-reads and the snapshot release after it run on every path.
        done: {
            built: {
                failed: {
                    if (pro != null) {
                        appar.ax = pro.apar();
                        prostru pro1 = Setelem.getepro(ipr.ep1());
                        if (pro1 != null) {
                            short typelem1 = pro1.typ();
                            long ambpl = pro1.ambp();
                            boolean sketchbrlock = pro1.sketstl();
                            double zx = pro1.XZ();
                            double zy = pro1.YZ();
                            wndproec wpr1 = Setelem.getwprepro(pro1.ep());
                            long ep1 = ipr.ep1();
                            long ep2 = ipr.ep2();
                            long et1 = ipr.et1();
                            long et2 = ipr.et2();

                            // collect the extreme points of the links that touch the base element
                            int lincont;
                            // Without a second projection no base point exists, so lincont stays 0
                            // and placements are not shifted by koor.
                            if (ep2 != 0L) {
                                stpstru stp = null;
                                lincont = 0;
                                while (true) {
                                    stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                    if (stp == null) {
                                        break;
                                    }
                                    if (stp.typ() == 3 && !stp.section() && (flg && stp.ready() || !flg)
                                            && stp.et1() != 0L && stp.et2() != 0L) {
                                        // Only links from et1 to a projection other than ep2
                                        // supply candidate base points. A link joining et1 and et2
                                        // themselves is flagged as base instead.
                                        if (stp.et1() == et1 && stp.ep2() != ep2
                                                || stp.et2() == et1 && stp.ep1() != ep2) {
                                            if (lincont < 2) {
                                                lcontur[lincont].x = stp.xyz().x();
                                                lcontur[lincont].y = stp.xyz().y();
                                                lcontur[lincont].z = stp.xyz().z();
                                                lincont++;
                                            } else if (Analitic.bcmp(lcontur[0].x, lcontur[1].x)) {
                                                if (Analitic.dcmp(lcontur[0].x, lcontur[1].x) > 0) {
                                                    Getparam.memswp(lcontur[0], lcontur[1]);
                                                }
                                                if (Analitic.dcmp(stp.xyz().x(), lcontur[0].x) < 0) {
                                                    lcontur[0].x = stp.xyz().x();
                                                    lcontur[0].y = stp.xyz().y();
                                                    lcontur[0].z = stp.xyz().z();
                                                } else if (Analitic.dcmp(stp.xyz().x(), lcontur[1].x) > 0) {
                                                    lcontur[1].x = stp.xyz().x();
                                                    lcontur[1].y = stp.xyz().y();
                                                    lcontur[1].z = stp.xyz().z();
                                                }
                                            } else if (Analitic.bcmp(lcontur[0].y, lcontur[1].y)) {
                                                if (Analitic.dcmp(lcontur[0].y, lcontur[1].y) > 0) {
                                                    Getparam.memswp(lcontur[0], lcontur[1]);
                                                }
                                                if (Analitic.dcmp(stp.xyz().y(), lcontur[0].y) < 0) {
                                                    lcontur[0].x = stp.xyz().x();
                                                    lcontur[0].y = stp.xyz().y();
                                                    lcontur[0].z = stp.xyz().z();
                                                } else if (Analitic.dcmp(stp.xyz().y(), lcontur[1].y) > 0) {
                                                    lcontur[1].x = stp.xyz().x();
                                                    lcontur[1].y = stp.xyz().y();
                                                    lcontur[1].z = stp.xyz().z();
                                                }
                                            } else if (Analitic.bcmp(lcontur[0].z, lcontur[1].z)) {
                                                if (Analitic.dcmp(lcontur[0].z, lcontur[1].z) > 0) {
                                                    Getparam.memswp(lcontur[0], lcontur[1]);
                                                }
                                                if (Analitic.dcmp(stp.xyz().z(), lcontur[0].z) < 0) {
                                                    lcontur[0].x = stp.xyz().x();
                                                    lcontur[0].y = stp.xyz().y();
                                                    lcontur[0].z = stp.xyz().z();
                                                } else if (Analitic.dcmp(stp.xyz().z(), lcontur[1].z) > 0) {
                                                    lcontur[1].x = stp.xyz().x();
                                                    lcontur[1].y = stp.xyz().y();
                                                    lcontur[1].z = stp.xyz().z();
                                                }
                                            }
                                        }
                                        if (stp.et1() == et1 && stp.et2() == et2
                                                || stp.et1() == et2 && stp.et2() == et1) {
                                            stp.base(true);
                                        }
                                    }
                                }
                            } else {
                                lincont = 0;
                            }

                            boolean based;
                            if (lincont != 0) {
                                int in;
                                // The transform shifts lcontur[0] to the origin and turns by pi/2
                                // minus XZ and pi/2 minus YZ of the first projection. Index 1 is
                                // used only when the transformed lcontur[1] has positive z.
                                // Example: with XZ and YZ both pi/2, both rotation matrices built
                                // here are the identity, leaving only the shift by lcontur[0].
                                if (lincont > 1) {
                                    // pick the end that lies in front of the first plane
                                    KOOR3D maxd3 = new KOOR3D();
                                    m3Dstru e3m = new m3Dstru();
                                    m3Dstru m3D = new m3Dstru();
                                    e3m.a[0] = 1.0;
                                    e3m.b[1] = 1.0;
                                    e3m.c[2] = 1.0;
                                    e3m.d[0] = -lcontur[0].x;
                                    e3m.d[1] = -lcontur[0].y;
                                    e3m.d[2] = -lcontur[0].z;
                                    double fiy = Math.PI / 2 - pro1.XZ();
                                    m3D.a[0] = m3D.c[2] = Math.cos(fiy);
                                    m3D.b[1] = 1.0;
                                    m3D.c[0] = Math.sin(fiy);
                                    m3D.a[2] = -m3D.c[0];
                                    Analitic.full3D(e3m, m3D, e3m);
                                    m3Dstru m3Dx = new m3Dstru();
                                    double fix = Math.PI / 2 - pro1.YZ();
                                    m3Dx.a[0] = 1.0;
                                    m3Dx.b[1] = m3Dx.c[2] = Math.cos(fix);
                                    m3Dx.b[2] = Math.sin(fix);
                                    m3Dx.c[1] = -m3Dx.b[2];
                                    Analitic.full3D(e3m, m3Dx, e3m);
                                    Analitic.fmat3D(maxd3, e3m, lcontur[1]);
                                    if (maxd3.z > 0.0) {
                                        in = 1;
                                    } else {
                                        in = 0;
                                    }
                                } else {
                                    in = 0;
                                }
                                // koor is the base point. based tells every later placement
                                // whether koor is added, and it stays false when ep2 is 0 or no
                                // link qualified.
                                koor.x = lcontur[in].x;
                                koor.y = lcontur[in].y;
                                koor.z = lcontur[in].z;
                                based = true;
                            } else {
                                based = false;
                            }

                            // remember the links that exist before rebuilding
                            int lpoin1 = 0;
                            if (flg) {
                                stpstru stp = null;
                                while (true) {
                                    stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                    if (stp == null) {
                                        break;
                                    }
                                    if (stp.typ() == 3 && !stp.section()) {
                                        lpoin1++;
                                    }
                                }
                                // The links are counted first and copied in a second scan, so
                                // tmstp has exactly lpoin1 entries. Every later use of tmstp is
                                // bounded by lpoin1, which stays 0 when flg is false, so a null
                                // tmstp is never indexed.
                                if (lpoin1 != 0) {
                                    tmstp = new mtpstru[lpoin1];
                                    int k = 0;
                                    stpstru stpm = null;
                                    while (true) {
                                        stpm = Setelem.getnextelem(qio.ltr, appar.ax, stpm, qio.bpar);
                                        if (stpm == null) {
                                            break;
                                        }
                                        if (stpm.typ() == 3 && !stpm.section()) {
                                            tmstp[k] = new mtpstru();
                                            // astp keeps the absolute address, which is the buffer
                                            // base plus the offset of the link.
                                            tmstp[k].astp = Getparam.ulong(qio.bpar.a + stpm.m);
                                            tmstp[k].en = Getparam.ulong(stpm.en());
                                            tmstp[k].et[0] = Getparam.ulong(stpm.et1());
                                            tmstp[k].et[1] = Getparam.ulong(stpm.et2());
                                            tmstp[k].ep[0] = Getparam.ulong(stpm.ep1());
                                            tmstp[k].ep[1] = Getparam.ulong(stpm.ep2());
                                            tmstp[k].only(stpm.only());
                                            tmstp[k].fixSTP(stpm.fixSTP());
                                            tmstp[k].frag = 0;
                                            k++;
                                        }
                                    }
                                } else {
                                    tmstp = null;
                                }
                            }

                            linking: {
                                if (ep2 != 0L) {
                                    prostru pro2 = Setelem.getepro(ep2);
                                    if (pro2 == null) {
                                        break failed;
                                    }
                                    short typelem2 = pro2.typ();
                                    long ambpro = pro2.ambp();
                                    boolean sketchbr = pro2.sketstl();
                                    // After this step sketchbr and sketchbrlock are equal. Both
                                    // stay true only when both projections are sketch style,
                                    // otherwise both become false, so the two sketch branches
                                    // below run together or not at all.
                                    if (!sketchbrlock) {
                                        sketchbr = false;
                                    } else if (!sketchbr) {
                                        sketchbrlock = false;
                                    }
                                    // xyz is rotated in place, so it is reset to the unit z vector
                                    // before each chain of rotations.
                                    xyz.x = 0.0;
                                    xyz.y = 0.0;
                                    xyz.z = 1.0;
                                    rotat3Dpro(xyz, pro2.XZ(), pro2.YZ());
                                    double mxx = pro2.XZ();
                                    double mxy = pro2.YZ();
                                    wndproec wpr2 = Setelem.getwprepro(pro2.ep());
                                    double mashtab2 = pro2.mashtab();
                                    prostru pr = Setelem.getepro(ep1);
                                    if (pr != null) {
                                        rotat3Dpro(xyz, -pr.XZ(), -pr.YZ());
                                        // normal keeps only x and y of the unit z vector turned by
                                        // the second projection's angles and back by the first's.
                                        // The branches below only test whether its x differs from
                                        // zero.
                                        normal.x = xyz.x;
                                        normal.y = xyz.y;
                                        xyz.x = 0.0;
                                        xyz.y = 0.0;
                                        xyz.z = 1.0;
                                        double mashtab1 = pr.mashtab();
                                        // A zero scale is taken as 1, so the contour is left
                                        // unscaled rather than divided by zero.
                                        if (!Analitic.bcmp(mashtab1, 0.0)) {
                                            mashtab1 = 1.0;
                                        }
                                        rotat3Dpro(xyz, pr.XZ(), pr.YZ());
                                        prostru pr2 = Setelem.getepro(ep2);
                                        if (pr2 != null) {
                                            rotat3Dpro(xyz, -pr2.XZ(), -pr2.YZ());
                                            axis.x = xyz.x;
                                            axis.y = xyz.y;
                                            if (!Analitic.bcmp(mashtab2, 0.0)) {
                                                mashtab2 = 1.0;
                                            }
                                            sxyline1 = Newmbp.addallsxy(ambpl, Newmbp.creatsxy(), true);
                                            if (sxyline1 != null) {
                                                // Contour coordinates are divided by the scale only
                                                // when it is not 1. For example, a scale of 2 turns
                                                // a point at (40, 10) into (20, 5).
                                                if (Analitic.bcmp(mashtab1, 1.0)) {
                                                    for (int i = 0; i < sxyline1.nel; i++) {
                                                        sxyline1.mxy[i].xy.x /= mashtab1;
                                                        sxyline1.mxy[i].xy.y /= mashtab1;
                                                    }
                                                }
                                                sxyline2 = Newmbp.addallsxy(ambpro, Newmbp.creatsxy(), true);
                                                linked: {
                                                    if (sxyline2 != null) {
                                                        if (Analitic.bcmp(mashtab2, 1.0)) {
                                                            for (int i = 0; i < sxyline2.nel; i++) {
                                                                sxyline2.mxy[i].xy.x /= mashtab2;
                                                                sxyline2.mxy[i].xy.y /= mashtab2;
                                                            }
                                                        }
                                                        int nmr1f;
                                                        // nmr1f and nmrf are the indices of elements et1 and
                                                        // et2 on their contours. If either is missing, the
                                                        // error message below is queued and the call fails.
                                                        for (nmr1f = 0; nmr1f < sxyline1.nel && et1 != sxyline1.mxy[nmr1f].et; nmr1f++) {}
                                                        if (nmr1f != sxyline1.nel) {
                                                            int nmrf;
                                                            for (nmrf = 0; nmrf < sxyline2.nel && et2 != sxyline2.mxy[nmrf].et; nmrf++) {}
                                                            if (nmrf != sxyline2.nel) {
                                                                // Every window's change flag is cleared here, and
                                                                // the loop after the block refreshes only windows
                                                                // whose flag is set by then. The do-while expects
                                                                // Braromex.wpro to be non-null.
                                                                wndproec wpr = Braromex.wpro;
                                                                do {
                                                                    wpr.chang = false;
                                                                    wpr = wpr.next;
                                                                } while (wpr != null);

                                                                boolean xxy;
                                                                if (sketchbrlock) {
                                                                    n.x = sxyline1.mxy[nmr1f].xy.x;
                                                                    n.y = sxyline1.mxy[nmr1f].xy.y;
                                                                    // The z of n comes from the second contour's base
                                                                    // point: x when normal.x differs from 0, y
                                                                    // otherwise. When bipro holds, the value is mirrored
                                                                    // against cxyM; for example, cxyM[0] of 100 and x of
                                                                    // 30 give 70.
                                                                    if (Analitic.bcmp(normal.x, 0.0)) {
                                                                        n.z = bipro(typelem2, typelem1)
                                                                                ? wpr2.cxyM[0] - sxyline2.mxy[nmrf].xy.x
                                                                                : sxyline2.mxy[nmrf].xy.x;
                                                                    } else {
                                                                        n.z = bipro(typelem2, typelem1)
                                                                                ? wpr2.cxyM[1] - sxyline2.mxy[nmrf].xy.y
                                                                                : sxyline2.mxy[nmrf].xy.y;
                                                                    }
                                                                    xxy = false;
                                                                    stpstru stp = null;
                                                                    while (true) {
                                                                        stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                                                        if (stp == null) {
                                                                            break;
                                                                        }
                                                                        // Every only link on the first projection is marked
                                                                        // for deletion first. It is kept only if it is
                                                                        // placed again below, which clears del.
                                                                        if (stp.typ() == 3 && !stp.section() && stp.ep1() == ep1) {
                                                                            if (stp.only()) {
                                                                                stp.del(true);
                                                                            }
                                                                            int nmrport;
                                                                            // The search takes the first point of the link's
                                                                            // element not yet claimed through bit 1. A second
                                                                            // only link on the same element therefore finds
                                                                            // nothing and stays marked for deletion.
                                                                            for (nmrport = 0; nmrport < sxyline1.nel
                                                                                    && (sxyline1.mxy[nmrport].bits.get(1) != 0
                                                                                    || sxyline1.mxy[nmrport].et != stp.et1()); nmrport++) {}
                                                                            if (nmrport != sxyline1.nel) {
                                                                                if (stp.only()) {
                                                                                    sxyline1.mxy[nmrport].bits.set(1, 1);
                                                                                }
                                                                                // A point with bit 4 clear cannot carry an only
                                                                                // link, so the link loses that state and its fixed
                                                                                // point is removed. With bit 4 set, a link without a
                                                                                // second end becomes an only link.
                                                                                if (sxyline1.mxy[nmrport].bits.get(4) == 0) {
                                                                                    if (stp.only()) {
                                                                                        delfixSTP(stp, 0L, false);
                                                                                    }
                                                                                    stp.only(false);
                                                                                } else if (stp.et2() == 0L) {
                                                                                    stp.only(true);
                                                                                }
                                                                                if (stp.only()) {
                                                                                    mbpstru mbp = mbpstru.mbpstru_(Setelem.elem(qio.ltr,
                                                                                            sxyline1.mxy[nmrport].at, qio.bmbp));
                                                                                    // A read error left in qio.ie aborts linking, which
                                                                                    // ends with the MSTR711 message and a true result.
                                                                                    if (qio.ie != 0) {
                                                                                        break linking;
                                                                                    }
                                                                                    stp.only(true);
                                                                                    stp.ready(true);
                                                                                    stp.del(false);
                                                                                    mKOOR3D point = stp.xyz();
                                                                                    KOOR3D base = based ? koor : null;
                                                                                    point.xyz(setxyzSTL(wpr1, n, base,
                                                                                            sxyline1.mxy[nmrport].xy, mbp.hang(),
                                                                                            mbp.border(), zx, zy));
                                                                                    xxy = true;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    setfixSTP(appar.ax, ep1, based ? koor : null);
                                                                    // Bit 1 is cleared on every point so the later
                                                                    // stages start with no point claimed.
                                                                    for (int nmrport = 0; nmrport < sxyline1.nel; nmrport++) {
                                                                        sxyline1.mxy[nmrport].bits.set(1, 0);
                                                                    }
                                                                } else {
                                                                    xxy = false;
                                                                }

                                                                if (sketchbr) {
                                                                    n.x = sxyline2.mxy[nmrf].xy.x;
                                                                    n.y = sxyline2.mxy[nmrf].xy.y;
                                                                    if (Analitic.bcmp(axis.x, 0.0)) {
                                                                        n.z = bipro(typelem1, typelem2)
                                                                                ? wpr1.cxyM[0] - sxyline1.mxy[nmr1f].xy.x
                                                                                : sxyline1.mxy[nmr1f].xy.x;
                                                                    } else {
                                                                        n.z = bipro(typelem1, typelem2)
                                                                                ? wpr1.cxyM[1] - sxyline1.mxy[nmr1f].xy.y
                                                                                : sxyline1.mxy[nmr1f].xy.y;
                                                                    }
                                                                    stpstru stp = null;
                                                                    while (true) {
                                                                        stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                                                        if (stp == null) {
                                                                            break;
                                                                        }
                                                                        if (stp.typ() == 3 && !stp.section() && stp.ep1() == ep2) {
                                                                            if (stp.only()) {
                                                                                stp.del(true);
                                                                            }
                                                                            int nmrport;
                                                                            // On the second contour, points with bit 5 set are
                                                                            // never claimed.
                                                                            for (nmrport = 0; nmrport < sxyline2.nel
                                                                                    && (sxyline2.mxy[nmrport].bits.get(1) != 0
                                                                                    || sxyline2.mxy[nmrport].bits.get(5) != 0
                                                                                    || sxyline2.mxy[nmrport].et != stp.et1()); nmrport++) {}
                                                                            if (nmrport != sxyline2.nel) {
                                                                                if (stp.only()) {
                                                                                    sxyline2.mxy[nmrport].bits.set(1, 1);
                                                                                }
                                                                                if (sxyline2.mxy[nmrport].bits.get(4) == 0) {
                                                                                    if (stp.only()) {
                                                                                        delfixSTP(stp, 0L, false);
                                                                                    }
                                                                                    stp.only(false);
                                                                                } else if (stp.et2() == 0L) {
                                                                                    stp.only(true);
                                                                                }
                                                                                if (stp.only()) {
                                                                                    mbpstru mbp = mbpstru.mbpstru_(Setelem.elem(qio.ltr,
                                                                                            sxyline2.mxy[nmrport].at, qio.bmbp));
                                                                                    if (mbp == null) {
                                                                                        break linking;
                                                                                    }
                                                                                    stp.only(true);
                                                                                    stp.ready(true);
                                                                                    stp.del(false);
                                                                                    stp.xyz().xyz(setxyzSTL(wpr2, n,
                                                                                            based ? koor : null,
                                                                                            sxyline2.mxy[nmrport].xy, mbp.hang(),
                                                                                            mbp.border(), mxx, mxy));
                                                                                    xxy = true;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    // contour points of the second plane without a link get one
                                                                    for (int nmrport = 0; nmrport < sxyline2.nel; nmrport++) {
                                                                        // Each point of the second contour with bits 5, 4
                                                                        // and 1 all clear gets a new only link, placed the
                                                                        // same way as above.
                                                                        if (sxyline2.mxy[nmrport].bits.get(5) == 0
                                                                                && (sxyline2.mxy[nmrport].bits.get(4) == 0
                                                                                && sxyline2.mxy[nmrport].bits.get(1) == 0)) {
                                                                            mbpstru mbp = mbpstru.mbpstru_(Setelem.elem(qio.ltr,
                                                                                    sxyline2.mxy[nmrport].at, qio.bmbp));
                                                                            if (qio.ie != 0) {
                                                                                break linking;
                                                                            }
                                                                            // The zero-filled buffer is 50 bytes and len must
                                                                            // match it; every new link in this method uses that
                                                                            // size.
                                                                            stpstru st1 = new stpstru(Getparam.littleEndian(ByteBuffer.allocate(50)), 0);
                                                                            st1.len(50);
                                                                            st1.en(Newmbp.getnummbp());
                                                                            st1.typ(3);
                                                                            st1.ep1(ep2);
                                                                            st1.et1(mbp.et());
                                                                            st1.nofix1(mbp.nofix());
                                                                            st1.only(true);
                                                                            st1.ready(true);
                                                                            st1.xyz().xyz(setxyzSTL(wpr2, n,
                                                                                    based ? koor : null,
                                                                                    sxyline2.mxy[nmrport].xy, mbp.hang(),
                                                                                    mbp.border(), mxx, mxy));
                                                                            Setelem.setelem(qio.ltr, appar, st1, qio.bpar);
                                                                            xxy = true;
                                                                        }
                                                                    }
                                                                    setfixSTP(appar.ax, ep2, based ? koor : null);
                                                                    for (int nmrport = 0; nmrport < sxyline2.nel; nmrport++) {
                                                                        sxyline2.mxy[nmrport].bits.set(1, 0);
                                                                    }
                                                                }

                                                                // The projection is flagged as sketch style only if
                                                                // at least one link was placed in the sketch
                                                                // branches.
                                                                if (xxy) {
                                                                    prostru prx = Setelem.getpro(ippro);
                                                                    if (prx != null) {
                                                                        prx.sketstl(true);
                                                                    }
                                                                }

                                                                // pass 0 links starting on the first plane, pass 1 links ending on it
                                                                int pass = 0;
                                                                while (true) {
                                                                    stpstru stp = null;
                                                                    while (true) {
                                                                        stp = Setelem.getnextelem(qio.ltr, appar.ax, stp, qio.bpar);
                                                                        if (stp == null) {
                                                                            break;
                                                                        }
                                                                        // Links flagged nul were made by this pass loop and
                                                                        // are not matched again.
                                                                        if (stp.typ() == 3 && !stp.section() && !stp.nul()) {
                                                                            if ((pass != 0 || stp.ep1() != ep1)
                                                                                    && (pass == 0 || stp.ep2() != ep1)) {
                                                                                continue;
                                                                            }
                                                                            int nmr1000 = 0;
                                                                            match: while (true) {
                                                                                if (nmr1000 < sxyline1.nel) {
                                                                                    if ((pass != 0 || sxyline1.mxy[nmr1000].et != stp.et1())
                                                                                            && (pass == 0 || sxyline1.mxy[nmr1000].et != stp.et2())) {
                                                                                        nmr1000++;
                                                                                        continue;
                                                                                    }
                                                                                    if (sxyline1.mxy[nmr1000].bits.get(5) == 0) {
                                                                                        int nmrmani;
                                                                                        // For a point not excluded by bit 5, the search
                                                                                        // moves on to the next point when a remembered only
                                                                                        // link has the point's element number and its first
                                                                                        // end equals either end of this link.
                                                                                        for (nmrmani = 0; nmrmani < lpoin1 && (!tmstp[nmrmani].only()
                                                                                                || tmstp[nmrmani].en != sxyline1.mxy[nmr1000].en); nmrmani++) {}
                                                                                        if (nmrmani < lpoin1 && (tmstp[nmrmani].et[0] == stp.et1()
                                                                                                || tmstp[nmrmani].et[0] == stp.et2())) {
                                                                                            nmr1000++;
                                                                                            continue;
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // When no usable point is found, the link is marked
                                                                                // for deletion and its handling ends.
                                                                                if (nmr1000 == sxyline1.nel) {
                                                                                    stp.del(true);
                                                                                    break;
                                                                                }
                                                                                double dibase = getdibase(sxyline1.mxy[nmr1f].xy,
                                                                                        normal, sxyline1.mxy[nmr1000].xy, null, alpha);
                                                                                double linkdist = getlinkproectwo(sxyline2.mxy[nmrf].xy,
                                                                                        axis, dibase, dir);
                                                                                boolean forced;
                                                                                int w3;
                                                                                // In pass 0, when the first-contour point is already
                                                                                // claimed, the link is handled only against the
                                                                                // point of its own second element.
                                                                                if (pass == 0 && sxyline1.mxy[nmr1000].bits.get(1) != 0) {
                                                                                    w3 = 0;
                                                                                    while (true) {
                                                                                        if (w3 < sxyline2.nel) {
                                                                                            if (stp.et2() != sxyline2.mxy[w3].et) {
                                                                                                w3++;
                                                                                                continue;
                                                                                            }
                                                                                            atpline[0].x = atpline[1].x = sxyline2.mxy[w3].xy.x;
                                                                                            atpline[0].y = atpline[1].y = sxyline2.mxy[w3].xy.y;
                                                                                            // A positive linklin result makes the pair forced.
                                                                                            // The pairs loop then starts at this point, and
                                                                                            // since forced stays set, no later point is tested
                                                                                            // with linklin either.
                                                                                            if (Analitic.linklin(atpline, dir, linkdist, cpoint) > 0) {
                                                                                                forced = true;
                                                                                                break;
                                                                                            }
                                                                                            // Otherwise the link is claimed but flagged nul and
                                                                                            // del, so the deletion loop removes it. Its bezie
                                                                                            // state is the AND of bit 3 of both points.
                                                                                            sxyline2.mxy[w3].bits.set(1, 1);
                                                                                            stp.ready(true);
                                                                                            stp.nul(true);
                                                                                            stp.del(true);
                                                                                            boolean bezie1 = sxyline1.mxy[nmr1000].bits.get(3) != 0;
                                                                                            stp.bezie(sxyline2.mxy[w3].bits.get(3) != 0 & bezie1);
                                                                                        }
                                                                                        // Leaving match here skips claiming the
                                                                                        // first-contour point. The same happens when no
                                                                                        // point of the second contour carries the link's
                                                                                        // second element.
                                                                                        break match;
                                                                                    }
                                                                                } else {
                                                                                    forced = false;
                                                                                    w3 = 0;
                                                                                }
                                                                                pairs: for (; w3 < sxyline2.nel; w3++) {
                                                                                    if (sxyline2.mxy[w3].bits.get(5) == 0 || forced) {
                                                                                        if (!forced) {
                                                                                            atpline[0].x = atpline[1].x = sxyline2.mxy[w3].xy.x;
                                                                                            atpline[0].y = atpline[1].y = sxyline2.mxy[w3].xy.y;
                                                                                            if (Analitic.linklin(atpline, dir, linkdist, cpoint) <= 0) {
                                                                                                continue;
                                                                                            }
                                                                                        }
                                                                                        sxyline2.mxy[w3].bits.set(1, 1);
                                                                                        // The placed point is the offset of atpline[0] from
                                                                                        // the second contour's base point, turned by the
                                                                                        // second projection's angles, plus alpha along its
                                                                                        // z, plus koor when based. Example: atpline (12, 7)
                                                                                        // and base point (10, 4) give an offset of (2, 3, 0)
                                                                                        // before turning.
                                                                                        u3d.x = 0.0;
                                                                                        u3d.y = 0.0;
                                                                                        u3d.z = alpha.a;
                                                                                        rotat3Dpro(u3d, mxx, mxy);
                                                                                        xyz.x = atpline[0].x - sxyline2.mxy[nmrf].xy.x;
                                                                                        xyz.y = atpline[0].y - sxyline2.mxy[nmrf].xy.y;
                                                                                        xyz.z = 0.0;
                                                                                        rotat3Dpro(xyz, mxx, mxy);
                                                                                        xyz.x += u3d.x;
                                                                                        xyz.y += u3d.y;
                                                                                        xyz.z += u3d.z;
                                                                                        if (based) {
                                                                                            xyz.x += koor.x;
                                                                                            xyz.y += koor.y;
                                                                                            xyz.z += koor.z;
                                                                                        }
                                                                                        newLink: {
                                                                                            if (pass != 0 || sxyline1.mxy[nmr1000].bits.get(1) == 0) {
                                                                                                // In pass 0, an open link that is not an only link
                                                                                                // is completed with this point. The loop then moves
                                                                                                // to the next point, so further points can still
                                                                                                // yield new links.
                                                                                                if (pass == 0 && stp.et2() == 0L && !stp.only()) {
                                                                                                    stp.ep2(ep2);
                                                                                                    stp.et2(sxyline2.mxy[w3].et);
                                                                                                    stp.nofix2(sxyline2.mxy[w3].bits.get(0) != 0);
                                                                                                    stp.xyz().x(xyz.x);
                                                                                                    stp.xyz().y(xyz.y);
                                                                                                    stp.xyz().z(xyz.z);
                                                                                                    stp.ready(true);
                                                                                                    stp.bezie(sxyline1.mxy[nmr1000].bits.get(3) != 0
                                                                                                            & sxyline2.mxy[w3].bits.get(3) != 0);
                                                                                                    continue;
                                                                                                }
                                                                                                // In pass 0, a remembered link from this link's
                                                                                                // first element to the point leads only to the
                                                                                                // update of the existing link below.
                                                                                                if (pass == 0) {
                                                                                                    for (int w333 = 0; w333 < lpoin1; w333++) {
                                                                                                        if (tmstp[w333].et[0] == stp.et1()
                                                                                                                && tmstp[w333].et[1] == sxyline2.mxy[w3].et) {
                                                                                                            break newLink;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                                // A remembered link between these two points, in
                                                                                                // either direction, ends the pairs loop without a
                                                                                                // new link.
                                                                                                for (int w33 = 0; w33 < lpoin1; w33++) {
                                                                                                    if (tmstp[w33].et[0] == sxyline1.mxy[nmr1000].et
                                                                                                            && tmstp[w33].et[1] == sxyline2.mxy[w3].et
                                                                                                            || tmstp[w33].et[1] == sxyline1.mxy[nmr1000].et
                                                                                                            && tmstp[w33].et[0] == sxyline2.mxy[w3].et) {
                                                                                                        break pairs;
                                                                                                    }
                                                                                                }
                                                                                                stpstru st1 = new stpstru(Getparam.littleEndian(ByteBuffer.allocate(50)), 0);
                                                                                                st1.len(50);
                                                                                                st1.en(0L);
                                                                                                st1.typ(3);
                                                                                                // The new link is flagged nul so the scans of this
                                                                                                // call skip it. The cleanup after the passes clears
                                                                                                // nul on every link of the projection again.
                                                                                                st1.nul(true);
                                                                                                st1.ep1(ep1);
                                                                                                st1.et1(sxyline1.mxy[nmr1000].et);
                                                                                                st1.nofix1(stp.nofix1());
                                                                                                st1.ready(true);
                                                                                                st1.ep2(ep2);
                                                                                                st1.et2(sxyline2.mxy[w3].et);
                                                                                                st1.nofix2(sxyline2.mxy[w3].bits.get(0) != 0);
                                                                                                st1.bezie(sxyline1.mxy[nmr1000].bits.get(3) != 0
                                                                                                        & sxyline2.mxy[w3].bits.get(3) != 0);
                                                                                                st1.xyz().x(xyz.x);
                                                                                                st1.xyz().y(xyz.y);
                                                                                                st1.xyz().z(xyz.z);
                                                                                                // The buffer base and the offset of stp are taken
                                                                                                // before setelem because stp is read back from
                                                                                                // exactly that address afterwards. This scan keeps
                                                                                                // using its fields for the remaining contour points.
                                                                                                long abpar = qio.bpar.a;
                                                                                                int offset = stp.m;
                                                                                                Setelem.setelem(qio.ltr, appar, st1, qio.bpar);
                                                                                                // the buffer may have moved: read the current link back
                                                                                                qio.codired = 339;
                                                                                                qio.ired(qio.ltr, abpar + offset, qio.bpar);
                                                                                                continue;
                                                                                            }
                                                                                        }
                                                                                        // The existing link is updated only when it already
                                                                                        // joins exactly these two points.
                                                                                        if (stp.et1() == sxyline1.mxy[nmr1000].et
                                                                                                && stp.et2() == sxyline2.mxy[w3].et) {
                                                                                            stp.xyz().x(xyz.x);
                                                                                            stp.xyz().y(xyz.y);
                                                                                            stp.xyz().z(xyz.z);
                                                                                            stp.ready(true);
                                                                                            stp.bezie(sxyline1.mxy[nmr1000].bits.get(3) != 0
                                                                                                    & sxyline2.mxy[w3].bits.get(3) != 0);
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Claiming the first-contour point sends later pass
                                                                                // 0 links that reach it through the claimed-point
                                                                                // branch above.
                                                                                sxyline1.mxy[nmr1000].bits.set(1, 1);
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                    // The projection is fetched again after the
                                                                    // insertions, and its link list address is set from
                                                                    // appar.ax, the holder handed to setelem. A missing
                                                                    // projection ends with the MSTR711 message.
                                                                    prostru prp = Setelem.getpro(ippro);
                                                                    if (prp == null) {
                                                                        break linked;
                                                                    }
                                                                    prp.apar(appar.ax);
                                                                    // Pass 1 runs only if some second-contour point is
                                                                    // still unclaimed after pass 0. After pass 1 the
                                                                    // loop always goes on to the deletions.
                                                                    if (pass == 0) {
                                                                        int k;
                                                                        for (k = 0; k < sxyline2.nel
                                                                                && sxyline2.mxy[k].bits.get(1) != 0; k++) {}
                                                                        if (k < sxyline2.nel) {
                                                                            pass = 1;
                                                                            continue;
                                                                        }
                                                                    }
                                                                    // remove the links marked for deletion, one per scan
                                                                    while (true) {
                                                                        stpstru std = null;
                                                                        while (true) {
                                                                            std = Setelem.getnextelem(qio.ltr, prp.apar(), std, qio.bpar);
                                                                            if (std != null) {
                                                                                if (std.typ() == 3 && !std.section() && std.del()) {
                                                                                    // The address is taken before transferline, and std
                                                                                    // is re-read from it so the fixSTP test and the
                                                                                    // deletion see the link's current state.
                                                                                    long at2 = qio.bpar.a + std.m;
                                                                                    transferline(prp, std);
                                                                                    qio.codired = 340;
                                                                                    qio.ired(qio.ltr, at2, qio.bpar);
                                                                                    if (std.fixSTP()) {
                                                                                        delfixSTP(std, 0L, true);
                                                                                    }
                                                                                    // A deletion changes the list, so the scan starts
                                                                                    // again from the head. The loop ends only when a
                                                                                    // full scan finds no link marked del.
                                                                                    Setelem.delelem(qio.ltr, prp, at2, qio.bpar);
                                                                                    break;
                                                                                }
                                                                                continue;
                                                                            }
                                                                            // The remaining steps run only when some
                                                                            // second-contour point is still unclaimed; otherwise
                                                                            // the call succeeds at once.
                                                                            boolean open = false;
                                                                            for (int k = 0; k < sxyline2.nel; k++) {
                                                                                if (sxyline2.mxy[k].bits.get(1) == 0) {
                                                                                    open = true;
                                                                                    break;
                                                                                }
                                                                            }
                                                                            if (open) {
                                                                                stpstru stpm = null;
                                                                                while (true) {
                                                                                    stpm = Setelem.getnextelem(qio.ltr, prp.apar(), stpm, qio.bpar);
                                                                                    if (stpm == null) {
                                                                                        break;
                                                                                    }
                                                                                    if (stpm.typ() == 3 && !stpm.section()) {
                                                                                        // Every point that any link touches through either
                                                                                        // end is claimed.
                                                                                        for (int w3 = 0; w3 < sxyline2.nel; w3++) {
                                                                                            if (sxyline2.mxy[w3].bits.get(1) == 0
                                                                                                    && (sxyline2.mxy[w3].et == stpm.et1()
                                                                                                    || sxyline2.mxy[w3].et == stpm.et2())) {
                                                                                                sxyline2.mxy[w3].bits.set(1, 1);
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // The base point of the second contour is released
                                                                                // again, so it gets an open link unless an open link
                                                                                // already starts there.
                                                                                sxyline2.mxy[nmrf].bits.set(1, 0);
                                                                                stpstru stpe = null;
                                                                                while (true) {
                                                                                    stpe = Setelem.getnextelem(qio.ltr, prp.apar(), stpe, qio.bpar);
                                                                                    if (stpe == null) {
                                                                                        break;
                                                                                    }
                                                                                    // Points where an open link without a second end
                                                                                    // already starts are claimed, so no duplicate is
                                                                                    // created.
                                                                                    if (stpe.typ() == 3) {
                                                                                        for (int w3 = 0; w3 < sxyline2.nel; w3++) {
                                                                                            if (sxyline2.mxy[w3].et == stpe.et1() && stpe.et2() == 0L) {
                                                                                                sxyline2.mxy[w3].bits.set(1, 1);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Each point still unclaimed gets an open link with
                                                                                // only its first end set.
                                                                                for (int w3 = 0; w3 < sxyline2.nel; w3++) {
                                                                                    if (sxyline2.mxy[w3].bits.get(1) == 0) {
                                                                                        stpstru st1 = new stpstru(Getparam.littleEndian(ByteBuffer.allocate(50)), 0);
                                                                                        st1.len(50);
                                                                                        st1.en(0L);
                                                                                        st1.typ(3);
                                                                                        st1.ep1(ep2);
                                                                                        st1.et1(sxyline2.mxy[w3].et);
                                                                                        Setelem.setelem(qio.ltr, prp, st1, qio.bpar);
                                                                                    }
                                                                                }
                                                                            }
                                                                            // On success the result stays false and the bounds
                                                                            // are recomputed below.
                                                                            set = false;
                                                                            break built;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // This is reached when et1 is not on the first
                                                        // contour or et2 is not on the second. The message
                                                        // goes in at errmsg.ns, which is then advanced, and
                                                        // the call continues into the MSTR711 failure.
                                                        Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR710);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // no second plane: open links for every contour point of the first one
                                    prostru pr = Setelem.getpro(ippro);
                                    if (pr != null) {
                                        mbpstru mbp = null;
                                        while (true) {
                                            mbp = Setelem.getnextelem(qio.ltr, ambpl, mbp, qio.bmbp);
                                            if (mbp == null) {
                                                break;
                                            }
                                            if (!mbp.ctrlp()) {
                                                // A contour point that already started a remembered
                                                // link, or that carries a fixed point, gets no new
                                                // open link; control points are skipped as well.
                                                if (lpoin1 != 0) {
                                                    int k;
                                                    for (k = 0; k < lpoin1 && mbp.et() != tmstp[k].et[0]; k++) {}
                                                    if (k < lpoin1) {
                                                        continue;
                                                    }
                                                }
                                                if (mbp.fixSTP()) {
                                                    continue;
                                                }
                                                stpstru st1 = new stpstru(Getparam.littleEndian(ByteBuffer.allocate(50)), 0);
                                                st1.len(50);
                                                st1.en(0L);
                                                st1.typ(3);
                                                st1.ep1(ep1);
                                                st1.et1(mbp.et());
                                                st1.nofix1(mbp.nofix());
                                                Setelem.setelem(qio.ltr, pr, st1, qio.bpar);
                                            }
                                        }
                                        // Success here skips the bounds and window refresh below.
                                        set = false;
                                        break done;
                                    }
                                }
                                // Every failure inside linking, and a missing projection in the
                                // open-link branch, ends here with the MSTR711 message and a true
                                // result.
                                ComDgn.comdgn(R.string.MSTR711);
                            }
                            break failed;
                        }
                    }
                }
                // The failure result is set here and the cleanup below still runs, but the bounds
                // stay untouched because set is true.
                set = true;
            }
            pro = Setelem.getpro(ippro);
            if (pro != null) {
                double minz = Double.MAX_VALUE, maxz = -Double.MAX_VALUE;
                stpstru stp = null;
                while (true) {
                    stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar);
                    if (stp == null) {
                        break;
                    }
                    if (stp.typ() == 3 && !stp.section()) {
                        stp.nul(false);
                        // Only links with both ends set, or only links, count towards the bounds.
                        // If none qualifies, the limits stay at plus or minus Double.MAX_VALUE,
                        // which the float casts below turn into infinities.
                        if (!set && (stp.et1() != 0L && stp.et2() != 0L || stp.only())) {
                            ldx = Math.min(ldx, stp.xyz().x());
                            sdx = Math.max(sdx, stp.xyz().x());
                            ldy = Math.min(ldy, stp.xyz().y());
                            sdy = Math.max(sdy, stp.xyz().y());
                            minz = Math.min(minz, stp.xyz().z());
                            maxz = Math.max(maxz, stp.xyz().z());
                        }
                    }
                }

                if (!set) {
                    // The bounds go into the first element of type 1 in the projection's list.
                    // Without such an element they are dropped.
                    pprstru ppr = null;
                    do {
                        ppr = Setelem.getnextelem(qio.ltr, pro.apar(), ppr, qio.bpar);
                    } while (ppr != null && ppr.typ() != 1);
                    if (ppr != null) {
                        ppr.gab(0).x((float) ldx);
                        ppr.gab(1).x((float) sdx);
                        ppr.gab(0).y((float) ldy);
                        ppr.gab(1).y((float) sdy);
                        ppr.gab(0).z((float) minz);
                        ppr.gab(1).z((float) maxz);
                    }
                }

                // The contours exist only when the second-projection branch got far enough to
                // build them.
                if (sxyline1 != null) {
                    sxystru.free(sxyline1);
                }
                if (sxyline2 != null) {
                    sxystru.free(sxyline2);
                }
                wndproec wpr = Braromex.wpro;
                do {
                    if (wpr.chang) {
                        ToolGraf.setcoordgraf(Setelem.getpro(wpr.ap), false);
                        wpr.chang = false;
                    }
                    wpr = wpr.next;
                } while (wpr != null);
            }
        }
        // The parameter and projection buffers are re-read from the addresses saved on entry, on
        // every exit path.
        qio.codired = 341;
        qio.ired(qio.ltr, abpstl, qio.bpar);
        qio.codired = 342;
        qio.ired(qio.ltr, abpro, qio.bpro);

        if (tmstp != null) {
            mtpstru.free(tmstp);
        }

        return set;
    }






	/**
	 * Slot 0 sits 4 px from the left edge, 2 sits 4 px from the right, and 1 and 3 are centred;
	 * any other value gives 0.
	 */
	static float xalig(final wndproec wnd,final int i,final float sizx) {

		switch (i) {
		case 1:
		case 3:
			return((wnd.cxy[0] - sizx)/2f);
		case 0:
			return(4f);
		case 2:
			return((wnd.cxy[0] - sizx) - 4f);
		}
		return(0f);
	}

	/**
	 * Returns a text baseline. Slots 0 and 2 are roughly centred (height 400, text 20 gives 210),
	 * 1 sits just below the top and 3 sits 4 px above the bottom.
	 */
	static float yalig(final wndproec wnd,final int i,final float sizy) {

		switch (i) {
		case 0:
		case 2:
			return((wnd.cxy[1] + sizy)/2f);
		case 1:
			return(sizy + 2f);
		case 3:
			return(wnd.cxy[1] - 4f);
		}
		return(0f);
	}

	/**
	 * labelIndex selects an entry of hbit (0 to 5); corner is the slot code understood by xalig
	 * and yalig (0 to 3).
	 */
	static void outtxtview(final wndproec wnd, final int labelIndex, final int corner) {
		final Paint paint = wnd.hwnd.paint;
		float sizx,sizy;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		CharSequence str = Braromex.mContext.getString(Newproec.hbit[labelIndex]);
		sizx = paint.measureText(str,0,str.length());
		sizy = (metrics.descent - metrics.ascent);
		wnd.hwnd.canvas.drawText(str,0,str.length(),
				xalig(wnd,corner,sizx),yalig(wnd,corner,sizy),paint);
	}

	static void draftkub3D(final HWND hwnd,final wndproec wnd,
			final pprstru pprs) {

		HPEN hpeOld;
		HPEN hpe;
		HBRUSH hbru0 = null;
		POINT point = new POINT();
		POINT[] rgpts = new POINT[24];
		// The first four pairs must stay the highlighted face: they fill rgpts 0 to 7, which are
		// drawn in red, while pairs 4 to 11 fill rgpts 8 to 23, which are drawn in black.
		final int rgftkart[][] =
		{
			{0,1},{1,2},{2,3},{3,0},
			{0,4},{4,5},{5,6},{6,7},{7,4},
			{1,5},{2,6},{3,7}
		};
		int j;
		KOORD[] cub_pnt = new KOORD[8];
		Analitic.KOORD_(cub_pnt);
		KOORD p1 = new KOORD();
		KOORD p2 = new KOORD();
		// Starting from the extreme doubles lets the first vertex set both the minimum and the
		// maximum corner.
		KOORD[] xyg = new KOORD [] { new KOORD(Double.MAX_VALUE, Double.MAX_VALUE), 
				new KOORD(-Double.MAX_VALUE, -Double.MAX_VALUE)} ;
		double ro;
		matstru matx = new matstru();
		matstru maty = new matstru();
		char[] st = new char [64];
		double alf,bet,tum;
		double ma,mi;
		double sq;
		LOGBRUSH brs = new LOGBRUSH();

		// Each view places four of the six labels around the window; a view outside 0 to 5 draws
		// none.
		short g = pprs.view();
		switch(g) {
		case 0:
			for( j = 0; j < 4; ++j )
				outtxtview(wnd,j,j);
			break;
		case 1:
			outtxtview(wnd,2,0);
			outtxtview(wnd,1,1);
			outtxtview(wnd,0,2);
			outtxtview(wnd,3,3);
		break;
		case 2:
			outtxtview(wnd,5,0);
			outtxtview(wnd,1,1);
			outtxtview(wnd,4,2);
			outtxtview(wnd,3,3);
			break;
		case 3:
			outtxtview(wnd,4,0);
			outtxtview(wnd,1,1);
			outtxtview(wnd,5,2);
			outtxtview(wnd,3,3);
			break;
		case 4:
			outtxtview(wnd,0,0);
			outtxtview(wnd,5,1);
			outtxtview(wnd,2,2);
			outtxtview(wnd,4,3);
			break;
		case 5:
			outtxtview(wnd,0,0);
			outtxtview(wnd,4,1);
			outtxtview(wnd,2,2);
			outtxtview(wnd,5,3);
			break;
		}

/*-------  вычисление матрицы -------------*/
		alf = Math.atan2(pprs.xys().z(),pprs.xys().x());
		alf -= Math.PI/2.0;
		matx.a[0]=Math.cos(alf);
		matx.a[1]=Math.sin(alf);
		matx.b[0]=-Math.sin(alf);
		matx.b[1]=Math.cos(alf);
		matx.c[0]=0.;
		matx.c[1]=0.;
		matx.inv = false;
		Getparam.creatnominal(st,-alf,3,0);
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_CornX),st);

		bet = Math.atan2(pprs.xys().z(),pprs.xys().y());
		maty.a[0]=Math.cos(bet);
		maty.a[1]=Math.sin(bet);
		maty.b[0]=-Math.sin(bet);
		maty.b[1]=Math.cos(bet);
		maty.c[0]=0.;
		maty.c[1]=0.;
		maty.inv = false;
		Getparam.creatnominal(st,bet-Math.PI/2.0,3,0);
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_CornY),st);

		tum = pprs.tumb();
		Getparam.creatnominal(st,tum,0,0);
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Dist),st);

		for( j = 0; j < 8; ++j )
		{
			p1.x = xyzKUB[j].x;
			p1.y = xyzKUB[j].z;
			Analitic.fmat(p1,matx,p1);
			p2.y = xyzKUB[j].y;
			p2.x = p1.y;
			Analitic.fmat(p2,maty,p2);
			ro = Math.sqrt(pprs.xys().x()*pprs.xys().x() + 
					pprs.xys().y()*pprs.xys().y() +
					pprs.xys().z()*pprs.xys().z());
			// Perspective factor ro/(ro - depth): with ro 10 and depth 2, x grows by 1.25, so
			// nearer vertices spread out.
			cub_pnt[j].x = p1.x*ro/(ro-p2.y);
			cub_pnt[j].y = p2.x*ro/(ro-p2.y);
			if(xyg[0].x > cub_pnt[j].x) xyg[0].x = cub_pnt[j].x;
			if(xyg[0].y > cub_pnt[j].y) xyg[0].y = cub_pnt[j].y;
			if(xyg[1].x < cub_pnt[j].x) xyg[1].x = cub_pnt[j].x;
			if(xyg[1].y < cub_pnt[j].y) xyg[1].y = cub_pnt[j].y;
		}

		/* пересчет диапазона вывода */
		ma = xyg[1].x;
		mi = xyg[0].x;

		sq = wnd.cxy[0];
		alf = xyg[1].y - xyg[0].y;	
		// Scales the projected height to a third of the window height; with height 2 and a 600 px
		// window, bet is 0.01 and the cube becomes 200 px tall, centred.
		bet = (alf/(wnd.cxy[1]/3f)); 
		for( j = 0; j < 8; ++j ){
			cub_pnt[j].x = cub_pnt[j].x/bet + wnd.cxy[0]/2f;
			cub_pnt[j].y = cub_pnt[j].y/bet + wnd.cxy[1]/2f;
		}
		for( j = 0; j < 24; ++j )
			rgpts[j] = new POINT();
		for( j = 0; j < 12; ++j ) {
			rgpts[2*j].x = (int)cub_pnt[rgftkart[j][0]].x;
			rgpts[2*j].y = (int)cub_pnt[rgftkart[j][0]].y;
			rgpts[2*j+1].x = (int)cub_pnt[rgftkart[j][1]].x;
			rgpts[2*j+1].y = (int)cub_pnt[rgftkart[j][1]].y;
		}

		hpe = graf.CreatePen (0,1.,kedr.BLACK);
		hpeOld = graf.SelectObject(wnd,hpe);
		for( j = 8; j < 24; j += 2) {
			graf.MoveToEx(wnd,rgpts[j].x,rgpts[j].y,null);
			graf.LineTo(wnd,rgpts[j+1].x,rgpts[j+1].y);
		}
		// The old pen is selected back before the new one is deleted, so the window never holds a
		// deleted pen.
		graf.SelectObject(wnd,hpeOld);
		graf.DeleteObject(hpe);

		hpe = graf.CreatePen (0,2.,kedr.LIGHTRED);
		hpeOld = graf.SelectObject(wnd,hpe);
		for( j = 0; j < 8; j += 2) {
			graf.MoveToEx(wnd,rgpts[j].x,rgpts[j].y,null);
			graf.LineTo(wnd,rgpts[j+1].x,rgpts[j+1].y);
		}
		graf.SelectObject(wnd,hpeOld);
		graf.DeleteObject(hpe);
		hpe = graf.CreatePen (0, 1., kedr.BLACK);
		hpeOld = graf.SelectObject(wnd,hpe);
		// xy() is read as percentages of the window size, so 50 means the middle.
		point.x = (int)(pprs.xy().x()*wnd.cxy[0]/100.0f);
		point.y = (int)(pprs.xy().y()*wnd.cxy[1]/100.0f);
		int c = point.x;
		int d = point.y;
		// A diamond of radius 3 around the marker, followed by a small filled square.
		graf.MoveToEx(wnd,c-3,d,null);
		graf.LineTo(wnd,c,d-3);
		graf.LineTo(wnd,c+3,d);
		graf.LineTo(wnd,c,d+3);
		graf.LineTo(wnd,c-3,d);
		brs.lbStyle = 0;
		brs.lbColor = kedr.LIGHTBLUE;
		brs.lbHatch = 0;
		graf.SelectObject(wnd,hpeOld);
		graf.DeleteObject(hpe);
		hpeOld = graf.SelectObject(wnd,graf.CreatePen(0, 1.,kedr.LIGHTBLUE));
		hbru0 = graf.SelectObject(wnd,graf.CreateBrushIndirect(brs));
		c = point.x;
		d = point.y;
		graf.Rectangle(wnd,c-1,d-1,c+2,d+2);
		// SelectObject hands back the pen and brush created above, and those are the ones deleted.
		graf.DeleteObject(graf.SelectObject(wnd,hpeOld));
		graf.DeleteObject(graf.SelectObject(wnd,hbru0));
	}

	/**
	 * The result holds a count at [0] and matching astp values at [1..count]. It is null when
	 * node1 is 0 or nothing matches. A part matches if either end equals node1; a nonzero mode
	 * admits only section parts with frag equal to mode.
	 */
	static long[] findpoint3D(mtpstru[] partBlocks, final int numParts, final long node1,
						 long[] stopList, final int endIndex, final int mode) {

		long[] stpRtk = null;
		int m = 0;

		if(node1 == 0)
			return(stpRtk);
		for(int k = 0; k < numParts; ++k) {
			if(mode != 0 && !partBlocks[k].section()) continue;
			if(partBlocks[k].et[endIndex^1] != node1 &&
					partBlocks[k].et[endIndex] != node1) 
			continue;
			if(mode != 0 &&  partBlocks[k].frag != mode) continue;
			// Ordinary parts must also carry exactly stopList[0] and stopList[1] as their ep pair.
			if(stopList != null && !partBlocks[k].fixSTP() && !partBlocks[k].only() && !partBlocks[k].section())
				if(partBlocks[k].ep[0] != stopList[0] || partBlocks[k].ep[1] != stopList[1]) continue;
			if(stpRtk == null) {
				stpRtk = new long[1];
			}
			// Writing index m needs at least m+1 slots after growing.
			stpRtk = Getparam.reLong(stpRtk,1);
			if(stpRtk != null) {
				m++;
				stpRtk[m] = partBlocks[k].astp;
				stpRtk[0] = m;
			}
		}
		return(stpRtk);
	}

	/**
	 * Each row uses the count-at-[0] layout; rows with fewer than two entries are skipped.
	 */
	static void sortpoint3D(long[][] findStpPair, final int count, final int endKey) {

		int j,k,n;
		KOORT[] kor = null;
		prostru objPro = null;
		long asp;
		long astp;
		long[] obj = null;

		stpstru pst=null;
		mbpstru cmbp=null;
		wndproec obj_cntr = null;
		double b1,m1=0.,dx=0.;
		boolean m=false,one=false;

		for( k=0; k<count; ++k ){
			if(kor != null)
				KOORT.free(kor);
			obj = findStpPair[k];
			if(obj == null || (int)obj[0] <= 1) continue;
			kor = new KOORT[] { new KOORT() };
			n = 0;
			for( j=1;j < (int)obj[0]+1; ++j){
				qio.codired = 64;
				astp = qio.ired(qio.ltr,obj[j],qio.bpar);
				if(qio.ie != 0) return;
				pst=new stpstru(qio.bpar.b , (int)astp);
				if(endKey == 0){
					astp = pst.et2();
					asp = pst.ep2();
				}else {
					astp = pst.et1();
					asp = pst.ep1();
				}
				// The project is resolved once, from the first stop read, and reused for every
				// row.
				if(!m){
					obj_cntr = Setelem.getwprepro(asp);
					if(obj_cntr == null) return;
					objPro = Setelem.getpro(obj_cntr.ap);
					m = true;
				}
				if(objPro == null) return;
				cmbp = Setelem.getelemmbp(qio.ltr,objPro.ambp(),astp,0,qio.bmbp);
				if(qio.ie != 0) return;
				if(cmbp == null) return;
				kor[n].et = j;
				kor[n].xy.x = cmbp.x();
				kor[n].xy.y = cmbp.y(); 
				n++;
				kor=KOORT.realloc(kor,1);
			}
			/*---- направляющая -----*/
			if(!one){
				b1 = Math.atan2(kor[1].xy.y-kor[0].xy.y,kor[1].xy.x-kor[0].xy.x);
				m1 = Math.sin(b1);
				dx = Math.cos(b1);
				one = true;
			}

			/*----- сортировка -----*/
			for( --n; n > 0; --n ){
				for( j=0 ; j < n; ++j ){
					// Only the sign matters: a negative b1 means point j+1 lies before point j
					// along the direction.
					if(Analitic.bcmp(dx,0.))
						b1 = (kor[j+1].xy.x - kor[j].xy.x)/dx;
					else
						b1 = (kor[j+1].xy.y - kor[j].xy.y)/m1;
					if(b1 < 0.) {
						Getparam.memswp(kor[j+1],kor[j]);
						// obj is offset by one because obj[0] holds the count; the swap keeps it
						// parallel to kor.
						obj[j+1]^=obj[j+2];
						obj[j+2]^=obj[j+1];
						obj[j+1]^=obj[j+2];
					}
				}
			}
		}
	}

	/**
	 * Returns true only when a segment was added or an existing one reused. The pro and graf
	 * buffers saved on entry are read back on every path that reaches the end.
	 */
	static boolean genelem3D(final long prd, final int firstNode, final short layer,
                             final long[] endNodes) {
		int_ one = new int_();
		long_ lgr = new long_();
		mbpstru Element = null;
		stpstru stp;
		prostru tmp_obj=null;
		long tmpd;
		linstru grel = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0);
		linstru del;
		boolean nazad = false;

		Braromex.stepbug = 2100;
		long pprd = qio.bpro.a;
		long prd_gra = qio.bgrf.a;
		tmp_obj = Setelem.getpro(prd);
//	-----  установка параметров -----
		if( tmp_obj != null && firstNode == 1 ) {
			grel.len((short)54);
			grel.for3D(true); 
			grel.typg((short)1);
			grel.typl(layer);
			for( int j = 0; j < 2; ++j ) {
				qio.codired = 65;
				tmpd = qio.ired(qio.ltr,endNodes[j],qio.bpar);
				if(qio.ie != 0)
					return(nazad);
				stp = new stpstru(qio.bpar.b,(int)tmpd);
				if(stp.typ() != 3) return(false);
				Element=Setelem.getelemmbp(qio.ltr,tmp_obj.ambp(),stp.en(),0,qio.bmbp);
	            if(Element == null)
	                return(false);
				grel.pi(j,Element.et());
	            (grel.xy(j)).x(Element.x());
	            (grel.xy(j)).y(Element.y());
			}
			lgr.ax = 0;
			do {
	            del = Newmbp.getgrallet(tmp_obj, grel.pi(0),  lgr, one);
			} while((del != null) && ((del.typg() != 1) || (del.pi(one.i^1) != grel.pi(1))));

			if( del == null ) { 
				grel.ed(Newmbp.getnumgrf());
				Setelem.setelem(qio.ltr,tmp_obj,grel,qio.bgrf);
			}
			else {
	            // A reused element gets new coordinates only if it was marked; the mark is then
	            // cleared.
	            if(del.mark()){
	                del.xy(grel.xy());
	            }
	            del.mark(false);
			}
			nazad = true;
		}
		qio.codired = 343;
		qio.ired(qio.ltr,pprd,qio.bpro);
		qio.codired = 344;
		qio.ired(qio.ltr,prd_gra,qio.bgrf);
		return(nazad);
	}

	/**
	 * An ordinary part found by astp wins. Otherwise an only or fixSTP part whose ep[0] matches is
	 * used. 0 means not found.
	 */
	static long getetstp(mtpstru[] partBlocks, final int numParts, final long node,
						 long[] stopList, final int factor) {

		int k = 0;

		for( k = 0; k < numParts; ++k ) {
			if( partBlocks[k].astp == node )
					break;
		}
		if( k <  numParts && !partBlocks[k].only() && !partBlocks[k].section() )
			return( partBlocks[k].et[factor^1] );

		for( k = 0; k < numParts; ++k ) {
			if( (partBlocks[k].only() || partBlocks[k].fixSTP()) && partBlocks[k].astp == node &&
					partBlocks[k].ep[0] == stopList[factor^1] )
				break;
		}
		if( k <  numParts)
			return( partBlocks[k].et[0] );
		return( 0 );
    }

	static long getpo3D(mtpstru[] partBlocks, final int numParts, final long node,
						long[] stopList, final int factor) {

		int j,k;

		// Ordinary parts are preferred over only and fixSTP parts, and stopList order decides
		// among equals.
		for( j = 1; j < (int)stopList[0]+1; ++j ){
			for( k = 0; k < numParts; ++k ){
				if( partBlocks[k].astp != stopList[j] ) continue;
				if( partBlocks[k].et[factor^1] != node ) continue;
				if( !partBlocks[k].only() && !partBlocks[k].section() )
					return(stopList[j]);
			}
		}
		for( j = 1; j < (int)stopList[0]+1; ++j ){
			for( k = 0; k < numParts; ++k ){
				if( partBlocks[k].astp != stopList[j] ) continue;
				if( (partBlocks[k].only() || partBlocks[k].fixSTP())
						&& partBlocks[k].et[0] == node )
					return( stopList[j] );
			}
		}
		return(0);
	}

    /*
     * подпрограмма выбирает из двух точек направленную влево лежащую на линии
     * за параметры:
     * angle - угол линии из которой выбираем
     * p1 - начальная точка линии
     * p2 - конечная точка линии
     * p0 -центр окружности для дуги или x1 для вектора
     * typl - тип линии
     * linchaw - указатель при выборе выходит в противоположную сторону(левую)
     * ptrd - выходные данные
     */
	static boolean todug3D( double angle, KOORD p1, KOORD p2, KOORD p0, final int typl, KOORD[] lin, KOORD[] vec, boolean linchaw, KOORD[] ptrd) {	
		KOORD[] pd = new KOORD[4];
		Analitic.KOORD_(pd);
		KOORD[] pd1 = new KOORD[4];
		Analitic.KOORD_(pd1);
		int i,j;
		double ud,r,dl;

		// Returns true when nothing is found. Otherwise it returns false and ptrd[0] holds the
		// chosen point.
		i = Analitic.linkdug(p2,angle,vec,pd);
		if( i <= 0 ) return(true);
		if( i == 1 ) {
			ptrd[0].x = pd[0].x;
			ptrd[0].y = pd[0].y;
			return(false);
		}
		/*----- зпределяем точку пересечения -----*/
		ud = Math.atan2(p1.y-p0.y,p1.x-p0.x);
		if( typl == 3 ) {
			r = Analitic.radius(lin[0],lin[2]);
			j = Analitic.linkcirr(p0,ud,lin[2],r,pd1);
		}else j = Analitic.linklin(lin,p0,ud,pd1);
		if( j == 0 ) return(true);
		ud = Analitic.radius(p2,pd[0]) - Analitic.radius(p2,pd[1]);
		if(j == 1) {
			if( ud < 0. ) j = 0;
			else j = 1;
		}else {
			if( Analitic.bcmp(p0.x,pd1[0].x) || Analitic.bcmp(p0.y,pd1[0].y) ) 
				dl = Analitic.radius(p1,pd1[1]) - Analitic.radius(p1,pd1[0]);
			else dl = Analitic.radius(p1,pd1[0]) - Analitic.radius(p1,pd1[1]);
			if( dl > 0. ) {
				if( ud > 0. ) j = 0;
				else j = 1;
			}else {
				if( ud < 0. ) j = 0;
				else j = 1;
			}
		}
		// linchaw picks the opposite candidate.
		if( linchaw ) j ^= 1;
		ptrd[0].x = pd[j].x;
		ptrd[0].y = pd[j].y;
		return(false);
	}




	//построение 3D точек контура cnt по двум проекциям;
	//mash - глубины в начале и в конце контура, иначе глубина берется по контрлинии tmplin
	static KOOR3D[] sintezte(long pid_emb,iprstru iprtmp,KOOR3D[] bezmerx,sxystru cnt,int kk,KOORD[] nap,
		linstru tmplin,int pos,boolean fv_chshv,float[] mash) {
		KOORD ugol1=new KOORD();
		KOORD ugol2=new KOORD();
		KOORD basedir=new KOORD();
		KOORD linkpt=new KOORD();
		KOORD cas1=new KOORD();
		KOORD cas2=new KOORD();
		KOORD[] pp=new KOORD[2];
		KOORD[] ch=new KOORD[4];
		Analitic.KOORD_(pp);
		Analitic.KOORD_(ch);
		KOORD[] tst=Analitic.KOORD_(3);
		KOOR3D pp3b=new KOOR3D();
		KOOR3D vplku=new KOOR3D();
		KOOR3D kgpt=new KOOR3D();
		double_ lt=new double_();
		KOORD[] txt=Analitic.KOORD_(2);
		KOOR3D vmstlu=new KOOR3D();
		long abpar=qio.bpar.a;
		prostru pr=Setelem.getpro(pid_emb);
		if (pr==null) return null;
		long ambp=pr.apar();
		long mbpsta,typsta,mbpmot,typmot;
		// pos 0 takes ep1 as the start projection and ep2 as the other one, and pos 1 swaps them.
		if (pos==0) {
			mbpsta=iprtmp.ep1();
			typsta=iprtmp.et1();
			mbpmot=iprtmp.ep2();
			typmot=iprtmp.et2();			
		} else {
			mbpsta=iprtmp.ep2();
			typsta=iprtmp.et2();
			mbpmot=iprtmp.ep1();
			typmot=iprtmp.et1();
		}
		prostru prmot=Setelem.getepro(mbpmot);
		if (prmot==null) return null;
		short tpp=prmot.typ();
		wndproec wpr=Setelem.getwprepro(mbpmot);
		mbpstru mi=Setelem.getelemmbp(qio.ltr,prmot.ambp(),typmot,0,qio.bmbp);
		if (mi==null) return null;
		cas2.x=mi.x();
		cas2.y=mi.y();
		pp3b.x=0;
		pp3b.y=0;
		pp3b.z=1;
		// pp3b goes from (0,0,1) into the other projection and back out through the start
		// projection. It must be reset before ugol2 is built, because rotat3Dpro changes it in
		// place.
		rotat3Dpro(pp3b,prmot.XZ(),prmot.YZ());
		double kxz,kyz,km;
		kxz=prmot.XZ();
		kyz=prmot.YZ();
		km=prmot.mashtab();
		prostru prsta=Setelem.getepro(mbpsta);
		if (prsta==null) return null;
		short tpp2=prsta.typ();
		mbpstru mi2=Setelem.getelemmbp(qio.ltr,prsta.ambp(),typsta,0,qio.bmbp);
		if (mi2==null) return null;
		cas1.x=mi2.x();
		cas1.y=mi2.y();
		rotat3Dpro(pp3b,-prsta.XZ(),-prsta.YZ());
		ugol1.x=pp3b.x;
		ugol1.y=pp3b.y;
		pp3b.x=0;
		pp3b.y=0;
		pp3b.z=1;
		double kxz2,kyz2;
		kxz2=prsta.XZ();
		kyz2=prsta.YZ();
		double ms=prsta.mashtab();
		// A scale that bcmp cannot tell apart from 0 becomes 1, so the division below never uses
		// zero.
		if (!Analitic.bcmp(ms,0)) {ms=1;};
		//масштабирование из 3D пространства
		if (Analitic.bcmp(ms,1)) {
			// The caller's contour is scaled in place, so cnt stays changed after return.
			for (int ii=0;ii<cnt.nel;ii++) {
				cnt.mxy[ii].xy.x/=ms;
				cnt.mxy[ii].xy.y/=ms;
			}
		}
		rotat3Dpro(pp3b,prsta.XZ(),prsta.YZ());
		prostru prmot2=Setelem.getepro(mbpmot);
		if (prmot2==null) return null;
		rotat3Dpro(pp3b,-prmot2.XZ(),-prmot2.YZ());
		ugol2.x=pp3b.x;
		ugol2.y=pp3b.y;
		if (!Analitic.bcmp(km,0)) {km=1;};
		//поиск точки стыка обеих проекций для смещения
		stpstru op=null;
		int fofs;
		while (true) {
			op=Setelem.getnextelem(qio.ltr,ambp,op,qio.bpar);
			// With no joining element, fofs stays 0 and no offset is added to the points.
			if (op==null) {
				fofs=0;
				break;
			}
			// && binds tighter than ||. An element is skipped unless it is type 3 and has one end
			// on typsta and one on typmot.
			if (op.typ()!=3 || op.et1()!=typsta && op.et2()!=typsta
					|| op.et1()!=typmot && op.et2()!=typmot) {
				continue;
			}
			vplku.x=op.xyz().x();
			vplku.y=op.xyz().y();
			vplku.z=op.xyz().z();
			fofs=1;
			break;
		}
		polstru abris;
		KOOR3D[] res3d;
		fail: {
			short cdir;
			wndproec wpr2;
			boolean iotm;
			if (mash!=null) {
				wpr2=Setelem.getwprepro(mbpsta);
				vmstlu.x=cas1.x;
				vmstlu.y=cas1.y;
				if (Analitic.bcmp(ugol1.x,0)) {
					vmstlu.z=bipro(tpp,tpp2)?wpr.cxyM[0]-cas2.x:cas2.x;
				} else {
					vmstlu.z=bipro(tpp,tpp2)?wpr.cxyM[1]-cas2.y:cas2.y;
				}
				//длина контура
				lt.a=0;
				for (int ii=0;ii<cnt.nel-1;ii++) {
					txt[0].copy(cnt.mxy[ii].xy);
					txt[1].copy(cnt.mxy[ii+1].xy);
					lt.a+=Analitic.elemlen(1,txt);
				}
				abris=null;
				cdir=0;
				iotm=false;
			} else {
				int fdug;
				switch (tmplin.typg()) {
					case 1:
						Getparam.memcpy(tst,tmplin.xy());
						// The order matters because the second pair uses the already moved tst[1].
						// For example (0,0)-(1,0) becomes (-2,0)-(2,0).
						tst[1].x+=tst[1].x-tst[0].x;
						tst[1].y+=tst[1].y-tst[0].y;
						tst[0].x+=tst[0].x-tst[1].x;
						tst[0].y+=tst[0].y-tst[1].y;
						abris=null;
						fdug=0;
						cdir=1;
						break;
					case 2: {
						cirstru cir=cirstru.cirstru_(tmplin);
						// Both arc ends are set to one point, so the arc closes on itself.
						tst[0].x=tst[1].x=cir.xy(0).x();
						tst[0].y=tst[1].y=cir.xy(0).y();
						tst[2].x=cir.xy(1).x();
						tst[2].y=cir.xy(1).y();
						abris=null;
						fdug=1;
						cdir=1;
						break;
					}
					case 3:
						fdug=1;
						Getparam.memcpy(tst,dugstru.dugstru_(tmplin).xy());
						abris=null;
						cdir=1;
						break;
					case 4:
						Getparam.memcpy(tst,dugstru.dugstru_(tmplin).xy());
						cdir=Analitic.cd(tst,tst[2]);
						// This swap gives every arc the same orientation before the side test.
						if (cdir>0) {
							Getparam.memswp(tst[0],tst[1]);
						}
						fdug=1;
						abris=null;
						break;
					case 5:
						abris=null;
						fdug=0;
						cdir=1;
						break;
					case 6:
					case 9:
					case 10:
					case 12:
						// Polyline guides are read from the other projection's element. If that
						// fails, the function leaves through the failure path.
						abris=Analitic.getabris(Setelem.getepro(mbpmot),tmplin.ed());
						if (abris==null) {
							res3d=null;
							break fail;
						}
						fdug=0;
						cdir=1;
						break;
					default:
						abris=null;
						res3d=null;
						break fail;
				}
				if (fdug!=0) {
					//сторона дуги относительно направления
					int nlink=Analitic.linkdug(linkpt,
							getlinkproectwo(cas2,ugol2,getdibase(cas1,ugol1,nap[0],basedir,lt),linkpt),tst,ch);
					if ((nlink!=1
							|| (Analitic.bcmp(tst[0].x,ch[0].x) || Analitic.bcmp(tst[0].y,ch[0].y)))
							&& ((nlink!=2 || Analitic.bcmp(tst[0].x,ch[0].x)
							|| Analitic.bcmp(tst[0].y,ch[0].y))
							&& (Analitic.bcmp(tst[0].x,ch[1].x) || Analitic.bcmp(tst[0].y,ch[1].y)))) {
						pp[0].x=tst[1].x;
						pp[0].y=tst[1].y;
					} else {
						pp[0].x=tst[0].x;
						pp[0].y=tst[0].y;
					}
					pp[1].x=linkpt.x;
					pp[1].y=linkpt.y;
					int lc=Analitic.lincir(pp,tst,1,ch);
					pp[0].x=nap[0].x;
					pp[0].y=nap[0].y;
					pp[1].x=basedir.x;
					pp[1].y=basedir.y;
					iotm=Analitic.lincir(pp,nap,1,ch)!=lc;
					wpr2=null;
				} else {
					wpr2=null;
					iotm=false;
				}
			}
			// The array has nel+1 entries, but only the first nel are filled.
			res3d=Analitic.KOOR3D_(cnt.nel+1);
			int xx=0;
			for (int jj=0;jj<cnt.nel;jj++) {
				//уже построенные точки берутся из bezmerx
				if (bezmerx!=null && cnt.mxy[jj].bits.get(1)!=0) {
					res3d[jj].copy(bezmerx[xx]);
					xx++;
					continue;
				}
				cnt.mxy[jj].bits.set(1,1);
				if (mash!=null) {
					//глубина линейно по длине контура
					double gl;
					if (jj<cnt.nel-1) {
						if (jj==0) {
							gl=mash[0];
						} else {
							double path=0;
							for (int ii=0;ii<jj;ii++) {
								txt[0].copy(cnt.mxy[ii].xy);
								txt[1].copy(cnt.mxy[ii+1].xy);
								path+=Analitic.elemlen(1,txt);
							}
							// Depth is interpolated along the contour length. With mash {10,30}
							// and segments 2 and 6 long, point 1 gets 10+20*2/8 = 15.
							gl=mash[0]+(mash[1]-mash[0])*path/lt.a;
						}
					} else {
						gl=mash[1];
					}
					pp3b.copy(setxyzSTL(wpr2,vmstlu,fofs!=0?vplku:null,cnt.mxy[jj].xy,gl,
							cnt.mxy[jj].bits.get(6)!=0,kxz2,kyz2));
				} else {
					double rastlink=getlinkproectwo(cas2,ugol2,
							getdibase(cas1,ugol1,cnt.mxy[jj].xy,basedir,lt),linkpt);
					placed: {
						arc: {
							switch (tmplin.typg()) {
								case 1:
								case 4:
									// Type 1 always uses the straight intersection. Type 4 uses it
									// only when cd found the arc degenerate; otherwise it breaks
									// to the arc handling below.
									if (cdir!=0 && tmplin.typg()!=1) {
										break;
									}
									if (Analitic.linklin(tst,linkpt,rastlink,ch)!=1) {
										break fail;
									}
									pp[0].x=ch[0].x;
									pp[0].y=ch[0].y;
									break placed;
								case 2:
									break arc;
								case 3:
									break;
								// There is no break here, so the polyline built from tmplin goes
								// through the same segment search.
								case 5:
									abris=polstru.polstru_(tmplin);
								case 6:
								case 9:
								case 10:
								case 12:
									if (abris==null) {
										break fail;
									}
									//поиск сегмента контура, на который попадает точка
									int seg;
									// The first segment that yields a point wins. If the loop runs
									// to np-1, no segment matched and the function fails.
									for (seg=0;seg<abris.np()-1;seg++) {
										for (int ii=0;ii<2;ii++) {
											tst[ii].x=abris.t(seg+ii).xy().x();
											tst[ii].y=abris.t(seg+ii).xy().y();
										}
										tst[2].x=abris.t(seg).xyt().x();
										tst[2].y=abris.t(seg).xyt().y();
										cdir=Analitic.cd(tst,tst[2]);
										if (cdir>0) {
											Getparam.memswp(tst[0],tst[1]);
										}
										if (cdir==0) {
											if (Analitic.linklin(tst,linkpt,rastlink,ch)!=1) {
												continue;
											}
											pp[0].x=ch[0].x;
											pp[0].y=ch[0].y;
										} else {
											if (fv_chshv) {
												tst[1].x=tst[0].x;
												tst[1].y=tst[0].y;
											}
											if (todug3D(rastlink,basedir,linkpt,cnt.mxy[jj].xy,kk,nap,tst,iotm,pp)) {
												continue;
											}
										}
										break;
									}
									if (seg>=abris.np()-1) {
										break fail;
									}
									break placed;
								default:
									break fail;
							}
							if (fv_chshv) {
								tst[1].x=tst[0].x;
								tst[1].y=tst[0].y;
							}
						}
						if (todug3D(rastlink,basedir,linkpt,cnt.mxy[jj].xy,kk,nap,tst,iotm,pp)) {
							break fail;
						}
					}
					if (Analitic.bcmp(km,1)) {
						pp[0].x/=km;
						pp[0].y/=km;
					}
					//смещение по глубине
					kgpt.x=0;
					kgpt.y=0;
					kgpt.z=lt.a;
					rotat3Dpro(kgpt,kxz,kyz);
					pp3b.x=pp[0].x-cas2.x;
					pp3b.y=pp[0].y-cas2.y;
					pp3b.z=0;
					rotat3Dpro(pp3b,kxz,kyz);
					pp3b.x+=kgpt.x;
					pp3b.y+=kgpt.y;
					pp3b.z+=kgpt.z;
					if (fofs!=0) {
						pp3b.x+=vplku.x;
						pp3b.y+=vplku.y;
						pp3b.z+=vplku.z;
					}
				}
				res3d[jj].x=pp3b.x;
				res3d[jj].y=pp3b.y;
				res3d[jj].z=pp3b.z;
			}
			if (Setelem.chkgrf(abris)) {
				polstru.free(abris);
			}
			// bezmerx is freed only on success. After a non-null return the caller must not use it
			// again.
			if (bezmerx!=null) {
				KOOR3D.free(bezmerx);
			}
			// Success reports 345 and failure 346. Both use the abpar read at entry.
			qio.codired=345;
			qio.ired(qio.ltr,abpar,qio.bpar);
			return res3d;
		}
		if (res3d!=null) {
			KOOR3D.free(res3d);
		}
		if (Setelem.chkgrf(abris)) {
			polstru.free(abris);
		}
		qio.codired=346;
		qio.ired(qio.ltr,abpar,qio.bpar);
		return null;
	}

	static double transform3D(KOORD outpr,aff3Dstru pers,KOOR3D in3d){
		KOORD tmp1=new KOORD();
		KOORD tmp=new KOORD();
		KOOR3D ggg=new KOOR3D();
		Analitic.fmat3D(ggg,pers.m3D,in3d);
		if (pers.ppr_view==4 ||
		pers.ppr_view==5) {
			tmp1.x=ggg.y;
			tmp1.y=ggg.z;
			Analitic.fmat(tmp1,pers.fmzz,tmp1);
			ggg.y=tmp1.x;
			ggg.z=tmp1.y;
		}
		tmp1.x=ggg.x;
		tmp1.y=ggg.z;
		Analitic.fmat(tmp1,pers.fmxz,tmp1);
		tmp.y=ggg.y;
		tmp.x=tmp1.y;
		Analitic.fmat(tmp,pers.fmyz,tmp);
		// This is the perspective divide by the returned depth. With z=10, depth 5 and x 3, the
		// result x is 6.
		outpr.x=pers.z*tmp1.x/(pers.z-tmp.y);
		outpr.y=pers.z*tmp.x/(pers.z-tmp.y);
		return tmp.y;
	}
	static void intransform3D(KOOR3D 
		out3d,aff3Dstru pers,KOOR3D in3d) {
		KOORD tmp1=new KOORD();
		KOORD tmp=new KOORD();
		KOOR3D ggg=new KOOR3D();
		tmp.y=in3d.z;
		tmp1.x=in3d.x*(pers.z-tmp.y)/pers.z;
		tmp.x=in3d.y*(pers.z-tmp.y)/pers.z;
		// Negating the off-diagonal terms gives the inverse only for a pure 2D rotation. The
		// shared pers matrices stay negated after return, and a second call flips them back.
		pers.fmyz.a[1]=-pers.fmyz.a[1];
		pers.fmyz.b[0]=-pers.fmyz.b[0];
		Analitic.fmat(tmp,pers.fmyz,tmp);
		tmp1.y=tmp.x;
		ggg.y=tmp.y;
		pers.fmxz.a[1]=-pers.fmxz.a[1];
		pers.fmxz.b[0]=-pers.fmxz.b[0];
		Analitic.fmat(tmp1,pers.fmxz,tmp1);
		ggg.x=tmp1.x;
		ggg.z=tmp1.y;
		if (pers.ppr_view==4 ||
		pers.ppr_view==5) {
			tmp1.x=ggg.y;
			tmp1.y=ggg.z;
			pers.fmzz.a[1]=-pers.fmzz.a[1];
			pers.fmzz.b[0]=-pers.fmzz.b[0];
			Analitic.fmat(tmp1,pers.fmzz,tmp1);
			ggg.y=tmp1.x;
			ggg.z=tmp1.y;
		}
		// The steps of transform3D are undone in reverse order, and the translation is removed
		// last. in3d.z must be the depth that transform3D returned.
		ggg.x-=pers.m3D.d[0];
		ggg.y-=pers.m3D.d[1];
		ggg.z-=pers.m3D.d[2];
		out3d.x=ggg.x;
		out3d.y=ggg.y;
		out3d.z=ggg.z;		
	}
	//Определение точек max слайса
	static int extrempol3D(mPUNCT pol,int np,KOORD c1,KOORD c2,boolean fright) {
		KOORD[] t12=new KOORD[3];
		KOORD[] t23=new KOORD[3];
		KOORD[] r1=new KOORD[4];
		KOORD[] r2=new KOORD[4];
		Analitic.KOORD_(t12);
		Analitic.KOORD_(t23);
		Analitic.KOORD_(r1);
		Analitic.KOORD_(r2);
		int i=0;
		int i1=0;
		int i2=0;
		double dmax=0;
		short ih12;
		short ih23;
		double ang1,ang2;
		double alfa;
		int boolang1;
		int boolang2;
		int cc;
		int jj;
		// Each pass moves i by one segment. The inner loop compares that segment with itself and
		// every later one, and nothing runs when np<3.
		while (i<np-2) {
			t12[0].x=pol.t(i).xy().x();
			t12[0].y=pol.t(i).xy().y();
			t12[2].x=pol.t(i).xyt().x();
			t12[2].y=pol.t(i).xyt().y();	
			t12[1].x=pol.t(++i).xy().x();
			t12[1].y=pol.t(i).xy().y();
			ih12=Analitic.cd(t12,t12[2]);
			if (ih12>0) {
				Getparam.memswp(t12[0],t12[1]);
			}
			ang1=Math.atan2(t12[1].y-t12[2].y,t12[1].x-t12[2].x)-
					Math.atan2(t12[0].y-t12[2].y,t12[0].x-t12[2].x);
			// The sweep is kept in (-2π,0]. Only arcs that sweep no more than π get their extreme
			// points from linkdug; other segments use their two ends.
			if (ang1>0) ang1+=-2.0*Math.PI;
			if (ang1<-Math.PI) boolang1=0; else boolang1=1;
			int k=i;
			while (k<np-1) {
				t23[0].x=pol.t(k).xy().x();
				t23[0].y=pol.t(k).xy().y();
				t23[2].x=pol.t(k).xyt().x();
				t23[2].y=pol.t(k).xyt().y();		
				t23[1].x=pol.t(++k).xy().x();
				t23[1].y=pol.t(k).xy().y();
				ih23=Analitic.cd(t23,t23[2]);
				if (ih23>0) {
					Getparam.memswp(t23[0],t23[1]);
				}
				ang2=Math.atan2(t23[1].y-t23[2].y,t23[1].x-t23[2].x)-
						Math.atan2(t23[0].y-t23[2].y,t23[0].x-t23[2].x);
				if (ang2>0) ang2+=-2.0*Math.PI;
				if (ang2<-Math.PI) boolang2=0; else boolang2=1;
				alfa=Math.atan2(t12[2].y-t23[2].y,t12[2].x-t23[2].x);
				if (boolang1!=0 && ih12!=0) cc=Analitic.linkdug(t23[2],alfa,t12,r1);
				else cc=0;
				if (cc==0) {
					Getparam.memcpy(r1[0],t12[0]);
					Getparam.memcpy(r1[1],t12[1]);
					cc=2;
				}
				if (boolang2!=0 && ih23!=0) jj=Analitic.linkdug(t23[2],alfa,t23,r2);
				else jj=0;
				if (jj==0) {
					Getparam.memcpy(r2[0],t23[0]);
					Getparam.memcpy(r2[1],t23[1]);
					jj=2;
				}
				double res=0;
				double re;
				for (int ii11=0;ii11<cc;ii11++) {
					for (int jj11=0;jj11<jj;jj11++) {
						re=Analitic.radius(r1[ii11],r2[jj11]);
						if (re>res) {
							i1=ii11;
							i2=jj11;
							res=re;
						}
					}
				}
				// c1 and c2 change only for a nonzero distance that beats the best so far.
				// Otherwise they keep the caller's values.
				if (Analitic.bcmp(res,0) && res>dmax) {
					c1.x=r1[i1].x;
					c1.y=r1[i1].y;
					c2.x=r2[i2].x;
					c2.y=r2[i2].y;
					dmax=res;
				}
			}
		}
		return np;
	}



    static double gettangent(final linstru linstru, int i1) {
        double alfa = 0.0;
        final KOORD[] obxy = new KOORD[3];
        Analitic.KOORD_(obxy);
        switch (linstru.typg()) {
            default:
                return 0.0;
            case 1:
                alfa = Math.atan2(linstru.xy(i1 ^ 1).y() - linstru.xy(i1).y(), linstru.xy(i1 ^ 1).x() - linstru.xy(i1).x());
                break;
            case 5:
                final polstru pol = polstru.polstru_(linstru);
                if (i1 == 0) {
                    obxy[0].x = pol.t(0).xy().x();
                    obxy[0].y = pol.t(0).xy().y();
                    obxy[1].x = pol.t(1).xy().x();
                    obxy[1].y = pol.t(1).xy().y();
                    obxy[2].x = pol.t(0).xyt().x();
                    obxy[2].y = pol.t(0).xyt().y();
                } else {
                    final short np = pol.np();
                    obxy[0].x = pol.t(np - 1).xy().x();
                    obxy[0].y = pol.t(np - 1).xy().y();
                    obxy[1].x = pol.t(np - 2).xy().x();
                    obxy[1].y = pol.t(np - 2).xy().y();
                    obxy[2].x = pol.t(np - 2).xyt().x();
                    obxy[2].y = pol.t(np - 2).xyt().y();
                    // The end point is now at index 0 and its neighbour at index 1. As in case 1,
                    // the angle then runs from the chosen end into the element. This needs np >=
                    // 2.
                    i1 = 0;
                }
                // fall through
            case 4:
                if (linstru.typg() == 4) {
                    Getparam.memcpy(obxy, dugstru.dugstru_(linstru).xy());
                }
                //проверка на возможность рисовать тангенс
                final short s = Analitic.cd(obxy, obxy[2]);
                // Result -1 leaves the points as they are for the arc formula below. 0 takes the
                // direction from point i1 to the other point. 1 swaps the first two points and the
                // end index, then uses the arc formula. Any other value returns 0.0.
                if (s != -1) {
                    if (s == 0) {
                        return Math.atan2(obxy[i1 ^ 1].y - obxy[i1].y, obxy[i1 ^ 1].x - obxy[i1].x);
                    }
                    if (s != 1) {
                        return alfa;
                    }
                    Getparam.memswp(obxy[0], obxy[1]);
                    i1 ^= 1;//меняем точки местами
                }
                // fall through
            case 3:
                if (linstru.typg() == 3) {
                    Getparam.memcpy(obxy, dugstru.dugstru_(linstru).xy());
                }
                // the tangent is perpendicular to the radius through the end point
                alfa = Math.atan2(obxy[i1].y - obxy[2].y, obxy[i1].x - obxy[2].x);
                alfa = i1 == 0 ? alfa - Math.PI / 2 : alfa + Math.PI / 2;
                // atan2 gives a value in [-pi, pi], so after the quarter turn it lies in [-3pi/2,
                // 3pi/2] and one wrap is enough. Example: centre (0,0), end (-1,0), i1 = 1 gives
                // pi + pi/2, which becomes -pi/2.
                if (alfa > Math.PI) alfa -= 2 * Math.PI;
                if (alfa < -Math.PI) alfa += 2 * Math.PI;
                break;
        }
        return alfa;
    }

    static long   setmbpcmplx( prostru pro, KOORD xy ) {
        long   et;
        mbpstru mbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);

        // The stored length must match the 44-byte buffer. The method returns the number assigned
        // to the new record.
        mbp.len( 44 );
        et = Newmbp.getnummbp();
        mbp.et( et );
        mbp.nofix( true );
        mbp.x(mbp.xp(xy.x));
        mbp.y(mbp.yp(xy.y));

        Setelem.setelem(qio.ltr, pro, mbp, qio.bmbp);
        return et;
    }

    static int morepoint3D(final KOORD[] kTemp, final sxystru l3D, final int_ iTemp, final double_ alfa1Temp, final double_ aTemp)
    {
        double alfa1, alfa2;
        final int i = iTemp.i;
        alfa1 = Math.atan2(l3D.mxy[i].xy.y - kTemp[2].y, l3D.mxy[i].xy.x - kTemp[2].x);
        alfa2 = Math.atan2(l3D.mxy[i + 1].xy.y - kTemp[2].y, l3D.mxy[i + 1].xy.x - kTemp[2].x);
        // Unwraps alfa2 so the step between the two points does not jump across ±pi. Example:
        // alfa1 = 170° and alfa2 = -170° gives alfa2 = 190° and a step of +20° instead of -340°.
        if(alfa1 > Math.PI / 2 && alfa2 < -Math.PI / 2) alfa2 += Math.PI * 2;
        else if(alfa1 < -Math.PI / 2 && alfa2 > Math.PI / 2) alfa2 -= Math.PI * 2;
        alfa1Temp.a = alfa1;
        aTemp.a = alfa2 - alfa1;
        iTemp.i = i + 1;
        // Returns 0 once the advanced index reaches the last point (nel - 1), otherwise the new
        // index. i + 1 must be below nel on entry.
        return iTemp.i >= l3D.nel - 1 ? 0 : iTemp.i;
    }

    static polstru  findpsl( prostru pro, long et1, long et2 ) {
        long grfRef;
        long etGrf;
        pslstru  psl = null;
        for(;;) {
            psl = Setelem.getnextelem(qio.ltr, pro.apar(), psl, qio.bpar);
            if( psl == null ) break;
            // A type-12 element matches when its two numbers equal et1 and et2 in either order.
            if( psl.typ() == 12 )
                if( psl.ed1() == et1 && psl.ed2() == et2 ||
                        psl.ed1() == et2 && psl.ed2() == et1 )
                    break;
        }
        if( psl == null )
            return null;

        grfRef = psl.ed();
        etGrf = Setelem.getelem(qio.ltr, pro.agrf(), grfRef, 0L, qio.bgrf);

        if( etGrf == 0L ) {
            return null;
        }
        // The offset is etGrf relative to the buffer base qio.bgrf.a. A getelem result of 0 means
        // no element was found.
        return new polstru(qio.bgrf.b,(int)(etGrf - qio.bgrf.a));

    }

    static pslstru   getpsl( prostru pro, long et ) {
        pslstru  psl = null;

        for(;;) {
            psl = Setelem.getnextelem(qio.ltr, pro.apar(), psl, qio.bpar);
            if( psl == null ) break;
            // Returns the first type-12 element whose ed equals et, or null once the scan ends.
            if( psl.typ() == 12 )
                if( psl.ed() == et )
                    break;
        }
        return psl;
    }

    static polstru findgrf3D(final prostru pro, final polstru linearol, final int n)
    {
        double e1;
        // etlink[i][0] holds the number of links stored after it
        final long[] etlink[] = new long[56][];
        // n must not exceed 56, the size of both arrays.
        final byte flaglin[] = new byte[56];
        stpstru stp;
        polstru grf;
        final KOOR3D[] grfcentr;

        final int param = 1;
        qio.codired = 347;
        qio.ired(qio.ltr, 0L, qio.bgrf);
        qio.codired = 348;
        qio.ired(qio.ltr, 0L, qio.bpar);
        // e1 is written back into Analitic.Exactitude at the end, where both nowrite flags are
        // also cleared.
        e1 = Analitic.lowdcmp();
        for(int i = 0; i < n; i++) etlink[i] = null;
        for(int i = 0; i < n; i++) {
            etlink[i] = new long[param];
            etlink[i][0] = 0;
        }
        for(int i = 0; i < n; i++) {
            etlink[i] = Getparam.reLong(etlink[i], 1);
            // After this loop each etlink[i] is {1, number of point i}. Each append grows the
            // array by one and writes at count + 1, so {1, e} becomes {2, e, f}.
            etlink[i][(int)etlink[i][0]++ + 1] = linearol.t(i).et();
        }
        grfcentr = Analitic.KOOR3D_(n);
        for(stp = null;;) {
            stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar);
            if(stp == null) break;
            qio.bpar.nowrite = true;
            if(stp.typ() == 3) {
                for(int i = 0; i < n; i++) {
                    if(stp.en() == linearol.t(i).et()) {
                        grfcentr[i].x = stp.xyz().x();
                        grfcentr[i].y = stp.xyz().y();
                        grfcentr[i].z = stp.xyz().z();

                    }
                }
            }
        }
        for(stp = null;;) {
            stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar);
            if(stp == null) break;
            qio.bpar.nowrite = true;
            if(stp.typ() == 3) {
                for(int i = 0; i < n; i++) {
                    // Appends other type-3 elements whose x, y and z all give bcmp false against
                    // grfcentr[i]. A point with no type-3 element of its own keeps whatever
                    // KOOR3D_ put in grfcentr[i].
                    if(stp.en() != etlink[i][1]
                            && !Analitic.bcmp(stp.xyz().x(), grfcentr[i].x)
                            && !Analitic.bcmp(stp.xyz().y(), grfcentr[i].y)
                            && !Analitic.bcmp(stp.xyz().z(), grfcentr[i].z)) {
                        etlink[i] = Getparam.reLong(etlink[i], 1);
                        etlink[i][(int)etlink[i][0]++ + 1] = stp.en();
                    }
                }
            }
        }
        nextGrf:
        for(grf = null;;) {
            grf = Setelem.getnextelem(qio.ltr, pro.agrf(), grf, qio.bgrf);
            if(grf == null) {
                // no exact match: accept points linked through coincident points
                nextGrfLinked:
                for(grf = null;;) {
                    grf = Setelem.getnextelem(qio.ltr, pro.agrf(), grf, qio.bgrf);
                    if(grf == null) break;
                    qio.bgrf.nowrite = true;
                    if(grf.typg() == 5) {
                        Getparam.memset(flaglin, 0, n);
                        for(int i = 0; i < Math.min(n, grf.np()); i++) {
                            // Starting at slot 2 means a point matches here only through a linked
                            // number, never through its own.
                            for(int k = 2; k < (int)etlink[i][0] + 1; k++) {
                                if(grf.t(i).et() == etlink[i][k]) flaglin[i] = 1;
                            }
                        }
                        for(int i = 0; i < n; i++) {
                            if(flaglin[i] == 0) {
                                // try the reverse direction
                                Getparam.memset(flaglin, 0, n);
                                for(int i1 = 0; i1 < Math.min(n, grf.np()); i1++) {
                                    // Point i1 of the candidate is checked against link list n -
                                    // i1 - 1, so a polyline stored in the opposite order also
                                    // matches.
                                    for(int k = 2; k < (int)etlink[n - i1 - 1][0] + 1; k++)
                                        if(grf.t(i1).et() == etlink[n - i1 - 1][k])
                                            flaglin[i1] = 1;
                                }
                                for(int i3 = 0; i3 < n; i3++) {
                                    if(flaglin[i3] == 0) {
                                        continue nextGrfLinked;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            qio.bgrf.nowrite = true;
            if(grf.typg() == 5) {
                Getparam.memset(flaglin, 0, n);
                // A candidate with fewer than n points leaves the trailing flags at 0 and fails in
                // both directions. Points beyond n are ignored.
                for(int i = 0; i < Math.min(n, grf.np()); i++) if(grf.t(i).et() == etlink[i][1]) flaglin[i] = 1;
                for(int i = 0; i < n; i++) {
                    if(flaglin[i] == 0) {
                        // try the reverse direction
                        Getparam.memset(flaglin, 0, n);
                        for(int i1 = 0; i1 < Math.min(n, grf.np()); i1++)
                            if(grf.t(i1).et() == etlink[n - i1 - 1][1])
                                flaglin[i1] = 1;
                        for(int i3 = 0; i3 < n; i3++) {
                            if(flaglin[i3] == 0) {
                                continue nextGrf;
                            }
                        }
                        break;
                    }
                }
                // Reached when all n points matched in one direction, and grf is the result. If
                // neither pass matches, null is returned.
                break;
            }
        }

        for(int i = 0; i < n; i++) if(etlink[i] != null) etlink[i] = null;

        if(grfcentr != null) KOOR3D.free(grfcentr);
        Analitic.Exactitude = e1;
        qio.bgrf.nowrite = false;
        qio.bpar.nowrite = false;

        return grf;
    }

    static KOOR3D[] xytsec(final sepstru sepstru, final sxystru l3Dbase)
    {
        final KOOR3D o3D = new KOOR3D();
        o3D.z = 0;
        final KOOR3D[] l3D = Analitic.KOOR3D_(l3Dbase.nel);
        for(int i = 0; i < l3Dbase.nel; i++)
        {
            o3D.x = l3Dbase.mxy[i].xy.x;
            o3D.y = l3Dbase.mxy[i].xy.y;
            // Each 2D point is placed at z = 0 before m3D maps it, giving nel 3D points.
            Analitic.fmat3D(l3D[i], sepstru.m3D(), o3D);
        }
        return l3D;
    }

    static double fracture(final KOOR3D[] l3DTemp, final int iSeg, final KOOR3D[] xyzTemp, final int iStart)
    {
        // Values are narrowed to float before cornvtx. The vertex is l3DTemp[iSeg], between its
        // predecessor and xyzTemp[iStart], so iSeg must be at least 1.
        final KOOR3F[] obxyz = { new KOOR3F(), new KOOR3F(), new KOOR3F() };
        obxyz[1].x = (float)l3DTemp[iSeg].x;
        obxyz[1].y = (float)l3DTemp[iSeg].y;
        obxyz[1].z = (float)l3DTemp[iSeg].z;
        obxyz[0].x = (float)l3DTemp[iSeg - 1].x;
        obxyz[0].y = (float)l3DTemp[iSeg - 1].y;
        obxyz[0].z = (float)l3DTemp[iSeg - 1].z;
        obxyz[2].x = (float)xyzTemp[iStart].x;
        obxyz[2].y = (float)xyzTemp[iStart].y;
        obxyz[2].z = (float)xyzTemp[iStart].z;
        return (Analitic.cornvtx(obxyz[0], obxyz[1], obxyz[2]));
    }

    static KOOR3D[] smootcurve(final KOOR3D[] xyzTemp, final int_ countTemp, final boolean flagCnst)
    {
        double a;
        int i, k, i2 = 2;
        boolean flagSmoot = false;
        final KOOR3D[] koor3D = Analitic.KOOR3D_(countTemp.i);
        koor3D[0].copy(xyzTemp[0]);
        koor3D[1].copy(xyzTemp[1]);
        // The first two points are always kept. Each candidate is tested at the last kept point,
        // so i2 - 1 is at least 1.
        for(i = 2; i < countTemp.i - 1; i++)
        {
            boolean flagCorner = false;
            a = fracture(koor3D, i2 - 1, xyzTemp, i);
            // sharp corner (about 135 degrees or less)
            if(a <= 2.356194496154785)
            {
                // With four points and a sharp corner at the first candidate, only the first,
                // second and last points are kept.
                if(countTemp.i == 4 && i2 == 2) break;
                k = i;
                do
                {
                    if(i > 2)
                    {
                        if(k != i && i2 > 2) i2--;
                        i--;
                    }
                    k++;
                    if(k >= countTemp.i - 2) break;
                    a = fracture(koor3D, i2 - 1, xyzTemp, k);
                }
                while(a <= 2.356194496154785);
                i = k;
                flagCorner = true;
            }
            koor3D[i2++].copy(xyzTemp[i]);
            // Flattening runs one step late. It applies after adding a point when the previous
            // step had a corner, or had flagCnst and an angle under 3.0.
            if(flagSmoot) Analitic.flatten3D(koor3D, i2);
            flagSmoot = flagCnst && a < 3.0 || flagCorner;
        }
        // The last point is always kept. countTemp becomes the kept count and xyzTemp is freed, so
        // callers must use only the returned array.
        koor3D[i2++].copy(xyzTemp[countTemp.i - 1]);
        KOOR3D.free(xyzTemp);
        countTemp.i =  i2;
        return koor3D;
    }

    static double contsmoot(final KOOR3D[] l3Dtemp, final int countTemp,
                     final int_ iTemp)
    {
        final double[] x = new double[2];
        final double[] y = new double[2];
        final double[] z = new double[2];
        double lMax = 0, lPrev = 0;
        for(int j = 1; j < countTemp - 1; j++)
        {
            // n == 0: to the previous point, n == 1: to the next point
            int k = -1;
            for(int n = 0; n < 2; n++, k = 1)
            {
                x[n] = l3Dtemp[j].x - l3Dtemp[j + k].x;
                y[n] = l3Dtemp[j].y - l3Dtemp[j + k].y;
                z[n] = l3Dtemp[j].z - l3Dtemp[j + k].z;
                final double l = Math.sqrt(x[n] * x[n] + y[n] * y[n] + z[n] * z[n]);
                if(n == 0) lPrev = l;
                x[n] = x[n] / l;
                y[n] = y[n] / l;
                z[n] = z[n] / l;
            }
            // A zero-length neighbour segment divides by zero and gives NaN, so the comparison is
            // false and that point is never chosen. The 3.11 rad limit (about 178°) skips nearly
            // straight points. If nothing qualifies, the result is 0 and iTemp is left untouched.
            if(Math.acos(x[0] * x[1] + y[0] * y[1] + z[0] * z[1]) < 3.11 && lPrev > lMax)
            {
                iTemp.i = j;
                lMax = lPrev;
            }
        }
        return lMax;
    }

    static boolean testanotelem(final iprstru iprsptr, final linstru pstrud, final int s)
    {
        boolean flga = false;
        polstru pr2D = null;
        final long save = qio.bgrf.a;
        if(iprsptr.ep2() != 0L)
        {
            final KOORD[] kArray = new KOORD[3], kTemp1 = new KOORD[2], kTemp2 = new KOORD[2];
            Analitic.KOORD_(kArray);
            Analitic.KOORD_(kTemp1);
            Analitic.KOORD_(kTemp2);
            final KOOR3D numb = new KOOR3D();
            final matstru mt = new matstru();
            prostru pro2d;
            if(s == 0)
                pro2d = Setelem.getepro(iprsptr.ep1());
            else
                pro2d = Setelem.getepro(iprsptr.ep2());
            // a missing projection counts as a match
            flga = true;
            if(pro2d != null)
            {

                numb.x = 0;
                numb.y = 0;
                numb.z = 1;

                rotat3Dpro(numb, pro2d.XZ(), pro2d.YZ());

                if(s == 0)
                    pro2d = Setelem.getepro(iprsptr.ep2());
                else
                    pro2d = Setelem.getepro(iprsptr.ep1());

                if(pro2d != null)
                {
                    rotat3Dpro(numb, -pro2d.XZ(), -pro2d.YZ());

                    double dbs;
                    // mt is a 2D rotation by dbs, built from the x and y of numb after both
                    // projection rotations. Only x coordinates in the rotated frame are compared
                    // below.
                    dbs = -Math.atan2(numb.x, numb.y);
                    double dbsSin = Math.sin(dbs);
                    double dbsCos = Math.cos(dbs);
                    mt.a[0] = dbsCos;
                    mt.a[1] = dbsSin;
                    mt.b[0] = -dbsSin;
                    mt.b[1] = dbsCos;
                    switch(pstrud.typg())
                    {
                        // Straight lines always give false, and type 2 keeps true.
                        case 1:
                            flga = false;
                            break;
                        case 2:
                            break;
                        case 3:
                        case 4:
                            for(int i = 0; i < 3; i++) Analitic.fmat(kArray[i], mt, (dugstru.dugstru_(pstrud)).xy()[i]);
                            Analitic.gtd(kTemp1, kArray, pstrud.typg());
                            flga = false;
                            // True when an arc end's x equals neither of the two extremes from
                            // gtd.
                            for(int i = 0; i < 2; i++)
                                if(Analitic.lcmp(kArray[i].x, kTemp1[0].x) != 0 && Analitic.lcmp(kArray[i].x, kTemp1[1].x) != 0)
                                {
                                    flga = true;
                                    break;
                                }
                            break;
                        case 5:
                        case 6:
                        case 9:
                        case 10:
                        case 12:
                            if(pstrud.typg() == 5)
                                pr2D = polstru.polstru_(pstrud);
                            else
                                pr2D = Analitic.getabris(pro2d, (pstrud.ed()));
                            if(pr2D != null)
                            {
                                flga = false;
                                segments:
                                for(int i = 0; i < pr2D.np() - 1; i++)
                                {
                                    for(int k = 0; k < 2; k++)
                                    {
                                        Analitic.fmat(kArray[k], mt, pr2D.t(i + k).xy_());
                                    }
                                    Analitic.fmat(kArray[2], mt, pr2D.t(i).xyt_());
                                    Analitic.gtd(kTemp1, kArray, 4);
                                    for(int k = 0; k < 2; k++)
                                        if(Analitic.lcmp(kArray[k].x, kTemp1[0].x) != 0 && Analitic.lcmp(kArray[k].x, kTemp1[1].x) != 0)
                                        {
                                            flga = true;
                                            break segments;
                                        }
                                    // kTemp2 holds the range of earlier segments. A new extreme
                                    // strictly inside that range, or a new range covering it,
                                    // gives true. Otherwise calcgab widens the range.
                                    if(i != 0)
                                    {
                                        for(int k = 0; k < 2; k++)
                                            if(Analitic.lcmp(kTemp1[k].x, kTemp2[0].x) > 0 && Analitic.lcmp(kTemp1[k].x, kTemp2[1].x) < 0)
                                            {
                                                flga = true;
                                                break segments;
                                            }

                                        if(Analitic.lcmp(kTemp1[0].x, kTemp2[0].x) <= 0 && Analitic.lcmp(kTemp1[1].x, kTemp2[1].x) >= 0)
                                        {
                                            flga = true;
                                            break segments;
                                        }

                                        Analitic.calcgab(kTemp2, kTemp1);
                                    }
                                    else
                                        Getparam.memcpy(kTemp2, kTemp1);
                                }
                            }
                            break;
                        default:
                            // This exit returns before the ired call below.
                            return false;
                    }
                }
            }
        }
        // save holds qio.bgrf.a from entry and is passed back to ired here.
        if(Setelem.chkgrf(pr2D)) polstru.free(pr2D);
        qio.codired = 349;
        qio.ired(qio.ltr, save, qio.bgrf);
        return flga;
    }


    /**
     * These statics carry the graph attributes from contour 0 to the later contours of the same
     * call, and they keep their values between calls. When a graph id passed in is reused at
     * contour 0, no new values are assigned and the ones left by an earlier call are written.
     */

    

    

    


    /**
     * Builds the 3D polyline for an arc given as start, end and centre, and stores it as up to
     * five graph contours. Sample points are projected by sintezte, or by xytsec when section is
     * set. kind 1 samples the chord instead of the arc. Bits 1 and 2 of endMask tie the start and
     * end to step points. The result is the contour count, or 0 on failure or when nothing is
     * built. grfId receives the graph id used, 0 on failure.
     */
    static int buildpol3D(aff3Dstru aff3D, iprstru ipr, int kind, KOORD[] arc, long ownerEd, long[] stepAddrs,
            int stepCount, linstru line, int variant, long_ grfId, int tzmMode, int endMask, boolean noMarks,
            int flip, int stepIndex, boolean section, float[] onlyParams) {
        int_ pos = new int_();
        int_ count = new int_();
        double_ angStart = new double_();
        double_ angSweep = new double_();
        double[] limits = new double[6];
        double[] tangents = new double[2];
        long[] pins = new long[2];
        long[] stepIds = new long[2];
        long[] extIds = {0L, 0L};
        KOORD apex = new KOORD();
        KOORD[] tri = Analitic.KOORD_(3);
        KOORD[] ends = Analitic.KOORD_(2);
        KOORD[] polEnds = Analitic.KOORD_(2);
        KOORD[] stepPts = Analitic.KOORD_(2);
        KOOR3D[] stepXyz = Analitic.KOOR3D_(2);
        PUNCT[] puncts = Analitic.PUNCT_(560);
        mbpstru mbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
        sxystru[] contours = new sxystru[6];
        Braromex.stepbug = 2300;
        // Outside sections, any kind except 1 is skipped when testanotelem reports the line.
        if (!section && kind != 1 && testanotelem(ipr, line, variant)) {
            return 0;
        }
        // Sections have no line, so the stored second owner id is 0.
        long lineEd = !section ? line.ed() : 0L;
        mbp.et(0L);
        long parAddr = qio.bpar.a;
        long grfAddr = qio.bgrf.a;
        prostru pro = Setelem.getpro(aff3D.ap3D);
        tKOOR3D[] curves;
        int nContours;
        long grfEd;
        int built;
        if (pro != null) {
            long apar = pro.apar();
            pprstru ppr = null;
            // Finds the first parameter element of type 1. Its box seeds the bounds grown below.
            // Without one the bounds start at zero and so always include the origin.
            do {
                ppr = Setelem.getnextelem(qio.ltr, pro.apar(), ppr, qio.bpar);
            } while (ppr != null && ppr.typ() != 1);
            double minZ = 0.0;
            double maxX = 0.0;
            double minX = 0.0;
            double maxZ = 0.0;
            double maxY = 0.0;
            double minY = 0.0;
            if (ppr != null) {
                minX = ppr.gab(0).x();
                maxX = ppr.gab(1).x();
                minY = ppr.gab(0).y();
                maxY = ppr.gab(1).y();
                minZ = ppr.gab(0).z();
                maxZ = ppr.gab(1).z();
            }
            qio.codired = 350;
            qio.ired(qio.ltr, parAddr, qio.bpar);
            sepstru sep = new sepstru(ipr.b, ipr.m);
            sxystru firstSxy = Newmbp.creatsxy();
            // A nonzero id passed in is reused for the graph instead of allocating a new one.
            int hasGrfId = grfId != null && grfId.ax != 0L ? 1 : 0;
            // arc[0] start, arc[1] end, arc[2] centre
            double radius = Analitic.radius(arc[1], arc[2]);
            double angle0 = Math.atan2(arc[0].y - arc[2].y, arc[0].x - arc[2].x);
            double angle1 = Math.atan2(arc[1].y - arc[2].y, arc[1].x - arc[2].x);
            // The arc is always walked in the negative angle direction, so sweep lies in [-2π, 0).
            // Example: angle0 = 0, angle1 = π/2 gives diff = π/2 and sweep = π/2 - 2π = -4.712.
            // angle0 = π/2, angle1 = 0 gives sweep = -π/2.
            double sweep;
            // Equal start and end angles are taken as a full circle, -2π, not as an empty arc.
            if (Analitic.dcmp(angle0, angle1) == 0) {
                sweep = -kedr.pi2;
            } else {
                double diff = angle1 - angle0;
                sweep = diff > 0.0 ? diff - kedr.pi2 : diff;
            }
            mbp.x(arc[2].x);
            mbp.y(arc[2].y);
            sxystru centerSxy = Newmbp.addsxy(firstSxy, 0L, mbp, true);
            finish: {
                noCurves: {
                    singleFail: {
                        earlyFail: {
                            sxystru work;
                            if (kind != 1) {
                                qio.codired = 351;
                                qio.ired(qio.ltr, parAddr, qio.bpar);
                                KOOR3D[] mid3D;
                                if (!section) {
                                    work = centerSxy;
                                    mid3D = sintezte(aff3D.ap3D, ipr, null, centerSxy, kind, arc, line, variant, true,
                                            onlyParams);
                                } else {
                                    work = centerSxy;
                                    mid3D = xytsec(sep, work);
                                    if (mid3D == null) {
                                        break earlyFail;
                                    }
                                }
                                // If the centre has no 3D point, the chord midpoint is tried
                                // before giving up.
                                if (mid3D == null) {
                                    work.mxy[0].xy.x = (arc[0].x + arc[1].x) * 0.5;
                                    work.mxy[0].xy.y = (arc[0].y + arc[1].y) * 0.5;
                                    mid3D = sintezte(aff3D.ap3D, ipr, null, work, kind, arc, line, variant, true,
                                            onlyParams);
                                    if (mid3D == null) {
                                        break earlyFail;
                                    }
                                }
                                // The projected reference point, the apex, is what the turn search
                                // measures distances from.
                                transform3D(puncts[0].xy, aff3D, mid3D[0]);
                                KOOR3D.free(mid3D);
                                apex.x = puncts[0].xy.x;
                                apex.y = puncts[0].xy.y;
                            } else {
                                work = centerSxy;
                            }
                            // A zero pin means the end is not tied to a step.
                            pins[0] = 0L;
                            pins[1] = 0L;
                            if (endMask != 0) {
                                // read the step points the curve ends are tied to
                                for (int end = 0; end < 2; end++) {
                                    // kind 2 reads the same step for both ends. Other kinds read
                                    // the first and the last step.
                                    int stepNo;
                                    if (kind == 2) {
                                        stepNo = stepIndex;
                                    } else if (end == 0) {
                                        stepNo = 0;
                                    } else {
                                        stepNo = stepCount - 1;
                                    }
                                    linstru stepLine = Setelem.elem(qio.ltr, stepAddrs[stepNo], qio.bpar);
                                    stpstru stp = new stpstru(stepLine.b, stepLine.m);
                                    // stepIndex must be 0 or 1 whenever endMask is set, because
                                    // slot indexes the two-entry stepIds and stepXyz arrays.
                                    // Example: stepIndex 1 stores end 0 in slot 1 and end 1 in
                                    // slot 0.
                                    int slot = stepIndex ^ end;
                                    stepIds[slot] = stp.en();
                                    stepXyz[slot].x = stp.xyz().x();
                                    stepXyz[slot].y = stp.xyz().y();
                                    stepXyz[slot].z = stp.xyz().z();
                                }
                                for (int end = 0; end < 2; end++) {
                                    // Bit 1 of endMask ties the start, bit 2 the end. Only tied
                                    // ends get a pin and a projected step point.
                                    if (end == 0 && (endMask & 1) != 0 || end != 0 && (endMask & 2) != 0) {
                                        pins[end] = stepIds[end];
                                        transform3D(stepPts[end], aff3D, stepXyz[end]);
                                    }
                                }
                            }
                            int hasMid;
                            int swapped;
                            double density;
                            double midAng;
                            KOOR3D[] res;
                            if (kind != 1) {
                                // search along the arc for the angles where the distance to the apex turns
                                work.nel = 1;
                                int trend = 0;
                                res = null;
                                int pass = 0;
                                midAng = 0.0;
                                double prevDist = 0.0;
                                double dist = 0.0;
                                double firstDist = 0.0;
                                // Up to three passes search along the arc for angles where the
                                // distance from the projected point to the apex turns. Pass 0 and
                                // pass 1 use opposite comparisons, so each homes in on a turn of
                                // the other kind. Pass 2 resumes one degree beyond the angle pass
                                // 1 ended on. The angle found by each pass goes into limits[pass].
                                passes: while (pass < 3) {
                                    double step = 0.017453292519943295;
                                    if (pass != 2) {
                                        work.mxy[0].xy.x = arc[0].x;
                                        work.mxy[0].xy.y = arc[0].y;
                                        midAng = 0.0;
                                    } else {
                                        // Pass 2 starts one degree beyond where pass 1 stopped.
                                        midAng -= 0.017453292519943295;
                                        KOORD xy = work.mxy[0].xy;
                                        double cx = arc[2].x;
                                        double phi = midAng + angle0;
                                        xy.x = cx + Math.cos(phi) * radius;
                                        work.mxy[0].xy.y = arc[2].y + Math.sin(phi) * radius;
                                    }
                                    int iter = 0;
                                    while (true) {
                                        qio.codired = 353;
                                        qio.ired(qio.ltr, parAddr, qio.bpar);
                                        if (!section) {
                                            res = sintezte(aff3D.ap3D, ipr, null, work, kind, arc, line, variant,
                                                    false, onlyParams);
                                        } else {
                                            res = xytsec(sep, work);
                                        }
                                        int found;
                                        measure: {
                                            if (res != null) {
                                                transform3D(puncts[0].xy, aff3D, res[0]);
                                                KOOR3D.free(res);
                                                dist = Analitic.radius(puncts[0].xy, apex);
                                                // The pass counts as converged only after at least
                                                // three samples and once two successive distances
                                                // compare equal under fcmp.
                                                if (iter > 2) {
                                                    if (Analitic.fcmp(dist, prevDist) == 0) {
                                                        res = null;
                                                        found = 1;
                                                        break measure;
                                                    }
                                                    // Once the distance moves the wrong way for this
                                                    // pass, the step reverses and shrinks to a quarter,
                                                    // which closes in on the turn. Example: 8° becomes
                                                    // -2°, then 0.5°. A step that shrinks to zero ends
                                                    // the pass as not found.
                                                    if (trend == 0) {
                                                        if (pass != 0 && Analitic.dcmp(dist, prevDist) < 0
                                                                || pass == 0 && Analitic.dcmp(dist, prevDist) > 0) {
                                                            step = -step / 4.0;
                                                        }
                                                        if (Analitic.lcmp(Analitic.fabs(step), 0.0) == 0) {
                                                            res = null;
                                                            found = 0;
                                                            break measure;
                                                        }
                                                    } else if (pass != 0 && Analitic.dcmp(dist, prevDist) > 0
                                                            || pass == 0 && Analitic.dcmp(dist, prevDist) < 0) {
                                                        trend = 0;
                                                    }
                                                } else if (iter == 1) {
                                                    // The second sample fixes the trend for this pass.
                                                    // If the distance changed, sampling switches from 1°
                                                    // (0.01745 rad) steps to 8° (0.1396 rad) steps. If
                                                    // the distance is unchanged, it keeps stepping by
                                                    // 1°.
                                                    if (pass != 0) {
                                                        if (!(dist > prevDist)) {
                                                            if (dist < prevDist) {
                                                                trend = 1;
                                                            }
                                                        } else {
                                                            trend = 0;
                                                        }
                                                    } else if (!(dist < prevDist)) {
                                                        if (dist > prevDist) {
                                                            trend = 1;
                                                        }
                                                    } else {
                                                        trend = 0;
                                                    }
                                                    if (dist != prevDist) {
                                                        iter++;
                                                        step = 0.13962634015954636;
                                                    }
                                                } else {
                                                    iter++;
                                                }
                                                // midAng is an offset from angle0, so each point is
                                                // recomputed on the circle at angle0 + midAng.
                                                midAng -= step;
                                                KOORD xy = work.mxy[0].xy;
                                                double cx = arc[2].x;
                                                double phi = midAng + angle0;
                                                xy.x = cx + Math.cos(phi) * radius;
                                                work.mxy[0].xy.y = arc[2].y + Math.sin(phi) * radius;
                                                // While the new angle is still inside the arc, the
                                                // inner loop projects and measures again. Leaving
                                                // the arc ends the pass as not found.
                                                if (Analitic.dcmp(midAng, sweep) > 0) {
                                                    prevDist = dist;
                                                    dist = prevDist;
                                                    continue;
                                                }
                                                prevDist = dist;
                                                res = null;
                                                found = 0;
                                            } else {
                                                // A point with no 3D correspondence also ends the
                                                // pass as not found.
                                                found = 0;
                                            }
                                        }
                                        // firstDist keeps the converged distance of pass 0, or -1
                                        // when pass 0 found nothing. The -1 switches density to
                                        // its default below.
                                        if (pass == 0) {
                                            if (found != 0) {
                                                firstDist = dist;
                                            } else {
                                                firstDist = -1.0;
                                            }
                                        }
                                        if (found != 0) {
                                            limits[pass] = midAng;
                                        } else {
                                            limits[pass] = 1.0;
                                        }
                                        // If pass 1 finds nothing, pass 2 is skipped and limits[2]
                                        // keeps its initial 0.0.
                                        if (found == 0 && pass == 1) {
                                            break;
                                        }
                                        pass++;
                                        continue passes;
                                    }
                                    break;
                                }
                                // A limits[1] of 0 or below means pass 1 found a turn, and midAng
                                // takes its angle.
                                double midLimit = limits[1];
                                if (midLimit > 0.0) {
                                    hasMid = 0;
                                } else {
                                    midAng = midLimit;
                                    hasMid = 1;
                                }
                                int parts;
                                // The density scales fine stepping near the turn by the ratio of
                                // the last measured distance to the pass-0 distance. Example: dist
                                // 20 and firstDist 4 give 160 / 40 = 4 parts. dist 1 gives 8 / 40
                                // = 0, which becomes 4.
                                if (firstDist > 0.0 && hasMid != 0) {
                                    parts = (int) (dist * 8.0 / (firstDist * 10.0));
                                } else {
                                    parts = 8;
                                }
                                density = parts == 0 ? 4 : parts;
                                // Passes that did not find an angle fall back to the arc end.
                                if (limits[0] > 0.0) {
                                    limits[0] = sweep;
                                }
                                if (midLimit > 0.0) {
                                    limits[1] = sweep;
                                }
                                if (limits[2] > 0.0) {
                                    limits[2] = sweep;
                                }
                                double lim0 = limits[0];
                                double lim1 = limits[1];
                                // limits[0] must be the later of the first two stops (the less
                                // negative one), because the walk runs toward negative angles.
                                // swapped records whether they had to be exchanged.
                                if (lim0 < lim1) {
                                    limits[0] = lim1;
                                    limits[1] = lim0;
                                    swapped = 1;
                                } else {
                                    swapped = 0;
                                }
                                // The third and fourth stops are placed half a turn beyond one of
                                // the first two. Example: limits[0] = -0.4 gives -0.4 - π = -3.54.
                                // With sweep = -3.0 the clamp below raises it to -3.0.
                                if (swapped == 0) {
                                    limits[3] = limits[2];
                                    limits[2] = limits[0] - kedr.pi;
                                } else {
                                    limits[3] = limits[1] - kedr.pi;
                                }
                                // limits[4] and limits[5] always equal the arc end. This lets
                                // contours 4 and 5 index limits without a found angle.
                                limits[4] = sweep;
                                limits[5] = sweep;
                                for (int k = 0; k < 4; k++) {
                                    if (limits[k] < sweep) {
                                        limits[k] = sweep;
                                    }
                                }
                                sxystru.free(work);
                                // A new one-point list is used for projecting the two end marks.
                                sxystru fresh = Newmbp.creatsxy();
                                if (fresh == null) {
                                    break earlyFail;
                                }
                                work = Newmbp.addsxy(fresh, 0L, mbp, true);
                                int side = 0;
                                while (side < 2) {
                                    // Because + binds tighter than ^, the index is
                                    // (side*2+1)^swapped. With swapped 0 it is 1 and 3, with
                                    // swapped 1 it is 0 and 2. The two projected points become
                                    // ends[0] and ends[1], the positions of the end marks.
                                    double ang = limits[side * 2 + 1 ^ swapped];
                                    KOORD xy = work.mxy[0].xy;
                                    double cx = arc[2].x;
                                    double phi = ang + angle0;
                                    xy.x = cx + Math.cos(phi) * radius;
                                    work.mxy[0].xy.y = arc[2].y + Math.sin(phi) * radius;
                                    qio.codired = 354;
                                    qio.ired(qio.ltr, parAddr, qio.bpar);
                                    KOOR3D[] pt;
                                    if (!section) {
                                        pt = sintezte(aff3D.ap3D, ipr, null, work, kind, arc, line, variant, false,
                                                onlyParams);
                                    } else {
                                        pt = xytsec(sep, work);
                                    }
                                    if (pt == null) {
                                        break earlyFail;
                                    }
                                    transform3D(ends[side], aff3D, pt[0]);
                                    KOOR3D.free(pt);
                                    side++;
                                    res = null;
                                }
                            } else {
                                // kind 1 has no turn search. Points are taken along the chord and
                                // no stop angles are used.
                                res = null;
                                hasMid = 1;
                                swapped = 0;
                                density = 0.0;
                                midAng = 0.0;
                            }
                            sxystru.free(work);
                            int ready;
                            KOOR3D[] xyz;
                            if (kind == 1) {
                                contours[0] = null;
                                contours[0] = Newmbp.creatsxy();
                                // Four points at 0, 1/3, 2/3 and 1 of the chord from arc[0] to
                                // arc[1].
                                for (int k = 0; k < 4; k++) {
                                    if (k == 0) {
                                        mbp.x(arc[0].x);
                                        mbp.y(arc[0].y);
                                    } else if (k == 1) {
                                        mbp.x((arc[1].x - arc[0].x) / 3.0 + arc[0].x);
                                        mbp.y((arc[1].y - arc[0].y) / 3.0 + arc[0].y);
                                    } else if (k == 2) {
                                        mbp.x((arc[1].x - arc[0].x) * 2.0 / 3.0 + arc[0].x);
                                        mbp.y((arc[1].y - arc[0].y) * 2.0 / 3.0 + arc[0].y);
                                    } else if (k == 3) {
                                        mbp.x(arc[1].x);
                                        mbp.y(arc[1].y);
                                    }
                                    contours[0] = Newmbp.addsxy(contours[0], 0L, mbp, true);
                                }
                                if (res != null) {
                                    KOOR3D.free(res);
                                }
                                xyz = null;
                                while (true) {
                                    qio.codired = 355;
                                    qio.ired(qio.ltr, parAddr, qio.bpar);
                                    if (!section) {
                                        xyz = sintezte(aff3D.ap3D, ipr, xyz, contours[0], kind, arc, line, variant,
                                                false, onlyParams);
                                    } else {
                                        xyz = xytsec(sep, contours[0]);
                                    }
                                    refineFail: {
                                        if (xyz != null) {
                                            if (endMask != 0) {
                                                int bit;
                                                // b runs over 0 and 1 while bit tests the mask
                                                // values 1 and 2.
                                                for (int b = 0; b < 2; b = bit) {
                                                    bit = b + 1;
                                                    if ((endMask & bit) != 0) {
                                                        // With flip set, the step point for an end goes to
                                                        // the opposite end of the contour.
                                                        xyz[(flip ^ b) == 0 ? 0 : contours[0].nel - 1] = stepXyz[b];
                                                    }
                                                }
                                            }
                                            // add points around a sharp bend and recompute
                                            if (contours[0].nel < 557 && Analitic.elemlen(1, arc) > 10.0
                                                    && contsmoot(xyz, contours[0].nel, pos) > 0.2) {
                                                // Near a sharp bend, a midpoint is inserted on each
                                                // side of the bend point and the contour is
                                                // projected again. This happens only while the
                                                // contour is under 557 points, the arc's elemlen
                                                // exceeds 10, and the gap before the bend is at
                                                // least regau(3.0).
                                                int at = pos.i;
                                                if (!(Analitic.radius(contours[0].mxy[at - 1].xy,
                                                        contours[0].mxy[at].xy) < Gost.regau(3.0))) {
                                                    // After the first insert, at is advanced so that the
                                                    // second midpoint lands between the bend point and
                                                    // its next neighbour.
                                                    for (int side = 0; side < 2; side++) {
                                                        int nb;
                                                        if (side == 0) {
                                                            nb = at - 1;
                                                        } else {
                                                            nb = at + 1;
                                                        }
                                                        mbp.x((contours[0].mxy[nb].xy.x
                                                                + contours[0].mxy[at].xy.x) * 0.5);
                                                        mbp.y((contours[0].mxy[nb].xy.y
                                                                + contours[0].mxy[at].xy.y) * 0.5);
                                                        if ((contours[0] = Newmbp.insxy(contours[0], at + side, 0L,
                                                                mbp, true)) == null) {
                                                            break refineFail;
                                                        }
                                                        at++;
                                                    }
                                                    continue;
                                                }
                                            }
                                            nContours = 1;
                                            ready = 1;
                                            break;
                                        }
                                    }
                                    // A failed projection or insert ends the build with built = 0.
                                    break singleFail;
                                }
                            } else {
                                // split the arc into contours at the turning angles
                                double stepAng = 0.1308996938995747;
                                double switchAng;
                                double fineAng;
                                if (hasMid != 0) {
                                    // With a turn found, the default 7.5° step (0.1309 rad) is
                                    // refitted so that midAng takes at least two steps. Example:
                                    // midAng -0.5 gives n = 3, stepAng 0.1667, fineAng -0.333 and
                                    // switchAng -1.0.
                                    int n = (int) Analitic.fabs(midAng / 0.1308996938995747);
                                    stepAng = Analitic.fabs(midAng / (n < 2 ? 2 : n));
                                    fineAng = midAng + stepAng;
                                    switchAng = midAng * 2.0;
                                } else {
                                    fineAng = sweep;
                                    switchAng = fineAng;
                                }
                                mbp.x(arc[0].x);
                                mbp.y(arc[0].y);
                                nContours = 0;
                                double cur = 0.0;
                                // The arc is cut into at most five contours. Each one starts at
                                // the last point of the previous one, so neighbouring contours
                                // share an end point.
                                while (true) {
                                    buildFail: {
                                        // nContours stays below 5 here because contours and limits
                                        // are indexed by it.
                                        if (nContours < 5) {
                                            if ((contours[nContours] = Newmbp.creatsxy()) == null) {
                                                break buildFail;
                                            }
                                            // A contour stops growing at 558 points or on reaching
                                            // its stop angle, which keeps it within the 560
                                            // entries of puncts.
                                            do {
                                                if ((contours[nContours] = Newmbp.addsxy(contours[nContours], 0L, mbp,
                                                        true)) == null) {
                                                    break buildFail;
                                                }
                                                if (Analitic.dcmp(cur, switchAng) <= 0) {
                                                    // swapped ^ 3 selects limits[3] when not swapped and
                                                    // limits[2] when swapped.
                                                    double lim = limits[swapped ^ 3];
                                                    // On reaching switchAng, the step is refitted so
                                                    // that the remaining span to the next stop takes at
                                                    // least two steps. Example: lim -2.0, cur -1.05,
                                                    // stepAng 0.1667 gives span -0.95 and n = 5, so
                                                    // stepAng becomes 0.19 and fineAng -1.81.
                                                    double span = lim - cur;
                                                    int n = (int) Analitic.fabs(span / stepAng);
                                                    if (n < 2) {
                                                        n = 2;
                                                    }
                                                    stepAng = Analitic.fabs(span / n);
                                                    fineAng = lim + stepAng;
                                                    switchAng = sweep;
                                                }
                                                // Past fineAng the step is divided by density.
                                                // Example: 0.19 / 4 = 0.0475. Fine stepping ends two
                                                // steps later, once fineAng is set to the arc end.
                                                if (Analitic.dcmp(cur, fineAng) <= 0) {
                                                    cur -= stepAng / density;
                                                    if (Analitic.dcmp(cur, fineAng - stepAng * 2.0) <= 0) {
                                                        fineAng = sweep;
                                                    }
                                                } else {
                                                    cur -= stepAng;
                                                }
                                                double cx = arc[2].x;
                                                double phi = cur + angle0;
                                                mbp.x(cx + Math.cos(phi) * radius);
                                                mbp.y(arc[2].y + Math.sin(phi) * radius);
                                            } while (contours[nContours].nel < 558
                                                    && Analitic.dcmp(cur, limits[nContours]) > 0);
                                            // If the walk stopped at a stop angle inside the arc,
                                            // the exact point at that angle closes this contour
                                            // and the next contour starts. Otherwise the arc end
                                            // closes the last contour.
                                            if (Analitic.dcmp(cur, sweep) > 0) {
                                                mbp.x(arc[2].x + Math.cos(limits[nContours] + angle0) * radius);
                                                mbp.y(arc[2].y + Math.sin(limits[nContours] + angle0) * radius);
                                                if ((contours[nContours] = Newmbp.addsxy(contours[nContours], 0L, mbp,
                                                        true)) == null) {
                                                    break buildFail;
                                                }
                                                nContours++;
                                                continue;
                                            }
                                        }
                                        mbp.x(arc[1].x);
                                        mbp.y(arc[1].y);
                                        if ((contours[nContours] = Newmbp.addsxy(contours[nContours], 0L, mbp,
                                                true)) != null) {
                                            nContours++;
                                            xyz = null;
                                            ready = 0;
                                            break;
                                        }
                                    }
                                    grfEd = 0L;
                                    curves = null;
                                    break noCurves;
                                }
                            }
                            grfEd = 0L;
                            polstru merged = null;
                            int c = 0;
                            built = 0;
                            curves = null;
                            polstru pol = null;
                            while (true) {
                                // After the last contour, existing fixed end marks are moved onto
                                // ends[0] and ends[1].
                                if (c >= nContours) {
                                    if (!noMarks) {
                                        extrempol3D(merged.t(), merged.np(), ends[0], ends[1], false);
                                    }
                                    Analitic.mergepolig(pro, null, merged);
                                    if (!noMarks) {
                                        for (int e = 0; e < 2; e++) {
                                            mbpstru ext = Setelem.getelemmbp(qio.ltr, pro.ambp(), extIds[e], 0L,
                                                    qio.bmbp);
                                            if (ext != null && ext.fix() == 3) {
                                                ext.x(ends[e].x);
                                                ext.y(ends[e].y);
                                                ext.xp(ends[e].x);
                                                ext.yp(ends[e].y);
                                            }
                                        }
                                    }
                                    break;
                                }
                                if (ready == 0) {
                                    if (xyz != null) {
                                        KOOR3D.free(xyz);
                                    }
                                    int refineMode = 0;
                                    int ins = 0;
                                    int firstIns = 0;
                                    xyz = null;
                                    refine: while (true) {
                                        // A two-point contour always gets a midpoint first. Later
                                        // rounds insert at the position the bend check found.
                                        if (contours[c].nel == 2 || refineMode != 0) {
                                            pos.i = refineMode == 0 ? 0 : ins;
                                            firstIns = morepoint3D(arc, contours[c], pos, angStart, angSweep);
                                            ins = pos.i;
                                            // From here angle0 and sweep hold the span chosen by
                                            // morepoint3D, not the whole arc. Every later use of
                                            // angle0 or sweep in this loop, including the fallback
                                            // at 668, refers to that span.
                                            angle0 = angStart.a;
                                            sweep = angSweep.a;
                                            double mid = angle0 + sweep * 0.5;
                                            mbp.x(arc[2].x + Math.cos(mid) * radius);
                                            mbp.y(arc[2].y + Math.sin(mid) * radius);
                                            if ((contours[c] = Newmbp.insxy(contours[c], ins, 0L, mbp, true))
                                                    == null) {
                                                break finish;
                                            }
                                        }
                                        // If projection fails, the inserted point is moved to 3/4
                                        // of its span and projection is tried once more. If that
                                        // also fails, or nothing was inserted, the build ends.
                                        for (int attempt = 0; attempt < 2; attempt++) {
                                            qio.codired = 356;
                                            qio.ired(qio.ltr, parAddr, qio.bpar);
                                            if (!section) {
                                                xyz = sintezte(aff3D.ap3D, ipr, xyz, contours[c], kind, arc,
                                                        line, variant, false, onlyParams);
                                            } else {
                                                xyz = xytsec(sep, contours[c]);
                                            }
                                            if (xyz != null) {
                                                // snap the contour ends to the tied step points
                                                int side = flip ^ endMask & 1;
                                                // Snaps the first point of contour 0 or the last
                                                // point of the last contour onto the tied step
                                                // points. side = flip ^ (endMask & 1) decides which
                                                // step point goes to which end.
                                                if (endMask != 0) {
                                                    if (endMask != 3) {
                                                        if (side != 0) {
                                                            if (c == 0) {
                                                                xyz[0].copy(stepXyz[endMask == 1 ? 0 : 1]);
                                                            }
                                                        } else if (c == nContours - 1) {
                                                            xyz[contours[c].nel - 1].copy(stepXyz[endMask == 1 ? 0 : 1]);
                                                        }
                                                    } else {
                                                        if (c == 0) {
                                                            if (side != 0) {
                                                                xyz[0].copy(stepXyz[0]);
                                                            }
                                                            if ((side ^ 1) != 0) {
                                                                xyz[0].copy(stepXyz[1]);
                                                            }
                                                        }
                                                        if (c == nContours - 1) {
                                                            if (side == 0) {
                                                                xyz[contours[c].nel - 1].copy(stepXyz[0]);
                                                            }
                                                            if ((side ^ 1) == 0) {
                                                                xyz[contours[c].nel - 1].copy(stepXyz[1]);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The bend check runs only below 557 points, so the
                                                // two inserts stay inside the point arrays.
                                                if (contours[c].nel < 557) {
                                                    if (Analitic.elemlen(3, arc) > 10.0) {
                                                        pos.i = ins;
                                                        // With Devia set, the bend threshold is 0.3 instead
                                                        // of 0.2, and the minimum gap is regau(5.0) instead
                                                        // of regau(3.0).
                                                        if (contsmoot(xyz, contours[c].nel, pos)
                                                                > (!qio.ltr.head.Devia ? 0.2 : 0.3)) {
                                                            ins = pos.i;
                                                            // An insert before the bend point needs a previous
                                                            // point, so position 0 is not refined.
                                                            if (ins != 0) {
                                                                KOORB[] mxy = contours[c].mxy;
                                                                int prev = ins - 1;
                                                                if (!(Analitic.radius(mxy[prev].xy,
                                                                        contours[c].mxy[ins].xy)
                                                                        < (!qio.ltr.head.Devia ? Gost.regau(3.0)
                                                                        : Gost.regau(5.0)))) {
                                                                    pos.i = prev;
                                                                    morepoint3D(arc, contours[c], pos, angStart,
                                                                            angSweep);
                                                                    angle0 = angStart.a;
                                                                    sweep = angSweep.a;
                                                                    double mid = angle0 + sweep * 0.5;
                                                                    mbp.x(arc[2].x + Math.cos(mid) * radius);
                                                                    mbp.y(arc[2].y + Math.sin(mid) * radius);
                                                                    if ((contours[c] = Newmbp.insxy(contours[c],
                                                                            ins, 0L, mbp, true)) == null) {
                                                                        break;
                                                                    }
                                                                    ins++;
                                                                    refineMode = 1;
                                                                    continue refine;
                                                                }
                                                            }
                                                            break refine;
                                                        }
                                                    }
                                                    if (c == 0) {
                                                        pos.i = ins;
                                                        morepoint3D(arc, contours[c], pos, angStart, angSweep);
                                                        int at = pos.i;
                                                        angle0 = angStart.a;
                                                        sweep = angSweep.a;
                                                        // The first contour needs about one point per 15°
                                                        // (0.2618 rad) of span. Example: a span of 0.8 rad
                                                        // needs 3 points. The fallback stepCount + 2 leaves
                                                        // room for the step ids and the two mark ids written
                                                        // at indices stepCount and stepCount + 1.
                                                        int minPts = (int) (sweep / kedr.g15);
                                                        if (minPts <= 1) {
                                                            if (stepCount != 0) {
                                                                minPts = stepCount + 2;
                                                            } else {
                                                                minPts = 3;
                                                            }
                                                        }
                                                        // Too few points restarts refinement from the first
                                                        // insertion position.
                                                        if (contours[c].nel < minPts) {
                                                            ins = firstIns;
                                                            firstIns = ins;
                                                            refineMode = 1;
                                                            continue refine;
                                                        }
                                                    }
                                                }
                                                break refine;
                                            }
                                            // Only an inserted point can be moved for the retry.
                                            if (ins == 0) {
                                                break;
                                            }
                                            double mid = angle0 + 0.75 * sweep;
                                            contours[c].mxy[ins].xy.x = arc[2].x + Math.cos(mid) * radius;
                                            contours[c].mxy[ins].xy.y = arc[2].y + Math.sin(mid) * radius;
                                        }
                                        break finish;
                                    }
                                }
                                // smootcurve may change the point count through count.
                                count.i = contours[c].nel;
                                KOOR3D[] smooth = smootcurve(xyz, count, onlyParams != null);
                                for (int p = 0; p < count.i; p++) {
                                    transform3D(puncts[p].xy, aff3D, smooth[p]);
                                    puncts[p].et = 0L;
                                    // Bounds grow by a 0.0001 margin on each side of every
                                    // smoothed point.
                                    minX = Math.min(minX, smooth[p].x - 0.0001);
                                    maxX = Math.max(maxX, smooth[p].x + 0.0001);
                                    minY = Math.min(minY, smooth[p].y - 0.0001);
                                    maxY = Math.max(maxY, smooth[p].y + 0.0001);
                                    minZ = Math.min(minZ, smooth[p].z - 0.0001);
                                    maxZ = Math.max(maxZ, smooth[p].z + 0.0001);
                                }
                                tri[0].x = puncts[0].xy.x;
                                tri[0].y = puncts[0].xy.y;
                                tri[1].x = puncts[2].xy.x;
                                tri[1].y = puncts[2].xy.y;
                                tri[2].x = puncts[1].xy.x;
                                tri[2].y = puncts[1].xy.y;
                                // puncts[0].xyt holds a point between the first two points. When
                                // cd reports nonzero for the apex, it lies on a circle around the
                                // apex at the first point's distance. Otherwise it is the chord
                                // midpoint.
                                if (Analitic.cd(tri, apex) != 0) {
                                    double mx = (puncts[0].xy.x + puncts[1].xy.x) * 0.5;
                                    angle0 = Math.atan2((puncts[0].xy.y + puncts[1].xy.y) * 0.5 - apex.y, mx - apex.x);
                                    double r = Analitic.radius(tri[0], apex);
                                    puncts[0].xyt.x = apex.x + Math.cos(angle0) * r;
                                    puncts[0].xyt.y = apex.y + r * Math.sin(angle0);
                                } else {
                                    puncts[0].xyt.x = (puncts[0].xy.x + puncts[1].xy.x) * 0.5;
                                    puncts[0].xyt.y = (puncts[0].xy.y + puncts[1].xy.y) * 0.5;
                                }
                                // curves gets one slot per contour when the first contour is
                                // built.
                                if (c == 0) {
                                    curves = Analitic.tKOOR3D_(nContours);
                                }
                                curves[c].nel = count.i;
                                curves[c].xyt = smooth;
                                pol = polstru.malloc(count.i);
                                pol.len(polstru.lenpol(count.i));
                                pol.typg(5);
                                pol.pred(true);
                                pol.frac(true);
                                pol.for3D(true);
                                pol.np(count.i);
                                pol.copy(puncts, count.i);
                                Analitic.buildpol(pol.t(), count.i, true, true);
                                // The tied end of the first and last polylines, and the tangent
                                // there, depend on whether that end has a pin.
                                if (c == 0 && endMask != 0) {
                                    int tip;
                                    if (pins[0] == 0L) {
                                        polEnds[0].x = pol.t(pol.np() - 1).xy().x();
                                        polEnds[0].y = pol.t(pol.np() - 1).xy().y();
                                        tip = 1;
                                    } else {
                                        polEnds[0].x = pol.t(0).xy().x();
                                        polEnds[0].y = pol.t(0).xy().y();
                                        tip = 0;
                                    }
                                    tangents[0] = gettangent(new linstru(pol.b, pol.m), tip);
                                }
                                if (c == nContours - 1 && endMask != 0) {
                                    int tip;
                                    if (pins[1] == 0L) {
                                        polEnds[1].x = pol.t(0).xy().x();
                                        polEnds[1].y = pol.t(0).xy().y();
                                        tip = 0;
                                    } else {
                                        polEnds[1].x = pol.t(pol.np() - 1).xy().x();
                                        polEnds[1].y = pol.t(pol.np() - 1).xy().y();
                                        tip = 1;
                                    }
                                    tangents[1] = gettangent(new linstru(pol.b, pol.m), tip);
                                }
                                // The project is fetched again each time because adding elements
                                // can move the buffers it is read from.
                                pro = Setelem.getpro(aff3D.ap3D);
                                stepFail: {
                                    if (pro != null) {
                                        linked: {
                                            // reuse the graph already built on the same steps, if any
                                            if (c == 0 && (endMask & 1) != 0 && stepCount != 0) {
                                                int s;
                                                for (s = 0; s < Math.min(stepCount, pol.np()); s++) {
                                                    linstru stepLine = Setelem.elem(qio.ltr, stepAddrs[s], qio.bpar);
                                                    if (stepLine == null) {
                                                        break stepFail;
                                                    }
                                                    stpstru stp = new stpstru(stepLine.b, stepLine.m);
                                                    // A missing step, or one of a type other than 3,
                                                    // ends the contour loop without merging this
                                                    // contour.
                                                    if (stp.typ() != 3) {
                                                        break stepFail;
                                                    }
                                                    pol.t(s).et(stp.en());
                                                }
                                                // Points of the first contour carry the step ids, so
                                                // a graph already built on the same steps can be
                                                // found.
                                                polstru found3D = findgrf3D(pro, pol, stepCount);
                                                if (found3D != null) {
                                                    if (found3D == null || !found3D.mark()) {
                                                        // A matching graph that is not marked abandons the
                                                        // build with built = 0 and drops the curves
                                                        // collected so far.
                                                        if (curves != null) {
                                                            for (int k = 0; k < nContours; k++) {
                                                                curves[k].xyt = null;
                                                            }
                                                            built = 0;
                                                            break;
                                                        }
                                                        break stepFail;
                                                    }
                                                    pslstru psl = getpsl(pro, found3D.ed());
                                                    if (psl != null) {
                                                        extIds[0] = psl.ext(0);
                                                        extIds[1] = psl.ext(1);
                                                        grfEd = found3D.ed();
                                                        pol.ed(grfEd);
                                                        pol.typl(epi_typl = found3D.typl());
                                                        pol.kont(epi_kont = found3D.kont());
                                                        pol.level(epi_level = found3D.level());
                                                        pol.brus(epi_brus = found3D.brus());
                                                        pol.evol(epi_evol = found3D.evol());
                                                        pol.frag(epi_frag = found3D.frag());
                                                        pol.layer(epi_layer = found3D.layer());
                                                        // Existing end marks are reused only when the found
                                                        // graph has more points than the step points already
                                                        // matched.
                                                        if (!noMarks && c == 0 && found3D.np() > s + stepCount) {
                                                            long oldEt = 0L;
                                                            for (int e = 0; e < 2; e++) {
                                                                if (extIds[e] != 0L) {
                                                                    mbpstru ext = Setelem.getelemmbp(qio.ltr,
                                                                            pro.ambp(), extIds[e], 0L, qio.bmbp);
                                                                    if (ext != null
                                                                            && getstp(apar, ext.et()) != null) {
                                                                        oldEt = ext.et();
                                                                        ext = null;
                                                                    }
                                                                    if (ext != null) {
                                                                        ext.x(ext.xp(ends[e].x));
                                                                        ext.y(ext.yp(ends[e].y));
                                                                    } else {
                                                                        mbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)),
                                                                                0L);
                                                                        mbp.len(44);
                                                                        mbp.et(Newmbp.getnummbp());
                                                                        // If the existing mark's id also names a step, the
                                                                        // mark is left in place. A new mark with a fresh id
                                                                        // is created instead, and the graph references to
                                                                        // the old id are switched to it.
                                                                        if (extIds[e] != 0L) {
                                                                            pro = Setelem.getpro(aff3D.ap3D);
                                                                            if (pro == null) {
                                                                                built = 1;
                                                                                break finish;
                                                                            }
                                                                            long grfBase = qio.bgrf.a;
                                                                            Newmbp.replacetallgraf(pro, oldEt,
                                                                                    mbp.et(), true);
                                                                            qio.codired = 358;
                                                                            qio.ired(qio.ltr, grfBase, qio.bgrf);
                                                                        }
                                                                        extIds[e] = mbp.et();
                                                                        mbp.fix(3);
                                                                        mbp.nobld(true);
                                                                        mbp.birka(qio.ltr.head.birka);
                                                                        mbp.x(mbp.xp(ends[e].x));
                                                                        mbp.y(mbp.yp(ends[e].y));
                                                                        Setelem.setelem(qio.ltr, pro, mbp, qio.bmbp);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        break linked;
                                                    }
                                                    break stepFail;
                                                }
                                            }
                                            // Contour 0 picks the graph id and attribute defaults.
                                            // The later contours reuse both.
                                            if (c == 0) {
                                                if (hasGrfId == 0) {
                                                    grfEd = Newmbp.getnumgrf();
                                                    epi_typl = line.typl();
                                                    epi_kont = false;
                                                    epi_level = 0;
                                                    epi_brus = false;
                                                    epi_evol = 0;
                                                    epi_frag = 0;
                                                    epi_layer = 0;
                                                    if (section) {
                                                        qio.codired = 357;
                                                        qio.ired(qio.ltr, parAddr, qio.bpar);
                                                        epi_frag = sep.frag();
                                                    }
                                                } else {
                                                    // The id passed in is reused, and the attribute
                                                    // statics keep their previous values.
                                                    grfEd = grfId.ax;
                                                }
                                            }
                                            // Every contour of one curve gets the same graph id
                                            // and attributes.
                                            pol.ed(grfEd);
                                            pol.typl(epi_typl);
                                            pol.kont(epi_kont);
                                            pol.level(epi_level);
                                            pol.brus(epi_brus);
                                            pol.evol(epi_evol);
                                            pol.frag(epi_frag);
                                            pol.layer(epi_layer);
                                            // Contour 0 adds two fixed marks at the end positions
                                            // found by the turn search.
                                            if (c == 0 && !noMarks) {
                                                // fixed marks at both ends of the curve
                                                mbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
                                                mbp.len(44);
                                                mbp.fix(3);
                                                mbp.nobld(true);
                                                mbp.birka(qio.ltr.head.birka);
                                                for (int e = 0; e < 2; e++) {
                                                    // Fresh mark ids are drawn until one does not name a
                                                    // step.
                                                    do {
                                                        mbp.et(Newmbp.getnummbp());
                                                    } while (getstp(apar, mbp.et()) != null);
                                                    extIds[e] = mbp.et();
                                                    mbp.x(mbp.xp(ends[e].x));
                                                    mbp.y(mbp.yp(ends[e].y));
                                                    Setelem.setelem(qio.ltr, pro, mbp, qio.bmbp);
                                                    // The mark ids take the two points right after the
                                                    // step points.
                                                    pol.t(stepCount + e).et(mbp.et());
                                                }
                                            }
                                        }
                                        // Each finished contour is merged into the growing polygon
                                        // set.
                                        merged = pro != null ? Analitic.mergepolig(pro, pol, merged) : merged;
                                        c++;
                                        xyz = null;
                                        built = 1;
                                        continue;
                                    }
                                }
                                // Reached when the current contour cannot be linked. Contours
                                // already merged are kept.
                                built = 1;
                                break;
                            }
                            if (pol != null) {
                                polstru.free(pol);
                            }
                            // Only tied curves with a graph id get a type-12 parameter record.
                            if (endMask != 0 && grfEd != 0L) {
                                prostru pro2 = Setelem.getpro(aff3D.ap3D);
                                pslDone: while (true) {
                                    polstru grf = null;
                                    // Marked graphs with this id are deleted one at a time, and
                                    // the scan restarts after each delete.
                                    while (true) {
                                        grf = Setelem.getnextelem(qio.ltr, pro2.agrf(), grf, qio.bgrf);
                                        if (grf != null) {
                                            // drop marked graphs with the same id, then search again
                                            if (grf.ed() == grfEd && grf.mark()) {
                                                long addr = qio.bgrf.a + grf.m;
                                                Setelem.delelem(qio.ltr, pro2, addr, qio.bgrf);
                                                break;
                                            }
                                            continue;
                                        }
                                        qio.codired = 359;
                                        qio.ired(qio.ltr, parAddr, qio.bpar);
                                        long ep1;
                                        long ep2;
                                        if (!section) {
                                            ep1 = ipr.ep1();
                                            ep2 = ipr.ep2();
                                        } else {
                                            ep1 = sep.eps();
                                            ep2 = 0L;
                                        }
                                        prostru pro3 = Setelem.getpro(aff3D.ap3D);
                                        if (pro3 == null) {
                                            break finish;
                                        }
                                        // If the polyline end differs from the tied step point,
                                        // the two tangents are exchanged.
                                        int tanIdx;
                                        if (pins[0] != 0L) {
                                            if (!Analitic.bcmp(stepPts[0].x, polEnds[0].x)
                                                    && !Analitic.bcmp(stepPts[0].y, polEnds[0].y)) {
                                                tanIdx = 0;
                                            } else {
                                                tanIdx = 1;
                                            }
                                        } else if (Analitic.bcmp(stepPts[1].x, polEnds[1].x)
                                                || Analitic.bcmp(stepPts[1].y, polEnds[1].y)) {
                                            tanIdx = 0;
                                        } else {
                                            tanIdx = 1;
                                        }
                                        // An existing type-12 record for this graph is updated in
                                        // place. Its section and only flags are left as they are.
                                        pslstru psl = null;
                                        do {
                                            psl = Setelem.getnextelem(qio.ltr, pro3.apar(), psl, qio.bpar);
                                        } while (psl != null && (psl.typ() != 12 || psl.ed() != grfEd));
                                        if (psl != null) {
                                            psl.ep1(ep1);
                                            psl.ep2(ep2);
                                            psl.k(variant != 0);
                                            psl.ed1(ownerEd);
                                            psl.ed2(lineEd);
                                            long pin0 = pins[0];
                                            if (pin0 != 0L) {
                                                psl.pi(0, pin0);
                                                psl.tangent(0, tangents[tanIdx]);
                                            }
                                            long pin1 = pins[1];
                                            if (pin1 != 0L) {
                                                psl.pi(1, pin1);
                                                psl.tangent(1, tangents[tanIdx ^ 1]);
                                            }
                                            psl.ext(0, extIds[0]);
                                            psl.ext(1, extIds[1]);
                                            break pslDone;
                                        }
                                        // Otherwise a new 58-byte record is added with both pins,
                                        // tangents and end mark ids.
                                        pslstru newPsl = new pslstru(Getparam.littleEndian(ByteBuffer.allocate(58)), 0);
                                        newPsl.len(58);
                                        newPsl.typ(12);
                                        newPsl.ed(grfEd);
                                        newPsl.ep1(ep1);
                                        newPsl.ep2(ep2);
                                        newPsl.k(variant != 0);
                                        newPsl.section(section);
                                        newPsl.only(onlyParams != null);
                                        newPsl.ed1(ownerEd);
                                        newPsl.ed2(lineEd);
                                        newPsl.pi(0, pins[0]);
                                        newPsl.pi(1, pins[1]);
                                        newPsl.tangent(0, tangents[tanIdx]);
                                        newPsl.tangent(1, tangents[tanIdx ^ 1]);
                                        newPsl.ext(0, extIds[0]);
                                        newPsl.ext(1, extIds[1]);
                                        Setelem.setelem(qio.ltr, pro3, newPsl, qio.bpar);
                                        break pslDone;
                                    }
                                }
                            }
                            // The graph id is written back, 0 when nothing was built.
                            if (grfId != null) {
                                grfId.ax = grfEd;
                            }
                            // The widened bounds are stored back as floats into the first type-1
                            // parameter element.
                            prostru proGab = Setelem.getpro(aff3D.ap3D);
                            if (proGab != null) {
                                pprstru gabPar = null;
                                do {
                                    gabPar = Setelem.getnextelem(qio.ltr, proGab.apar(), gabPar, qio.bpar);
                                } while (gabPar != null && gabPar.typ() != 1);
                                if (gabPar != null) {
                                    gabPar.gab(0).x((float) minX);
                                    gabPar.gab(1).x((float) maxX);
                                    gabPar.gab(0).y((float) minY);
                                    gabPar.gab(1).y((float) maxY);
                                    gabPar.gab(0).z((float) minZ);
                                    gabPar.gab(1).z((float) maxZ);
                                }
                            }
                            break finish;
                        }
                    }
                    nContours = 1;
                    curves = null;
                    grfEd = 0L;
                }
                built = 0;
            }
        } else {
            nContours = 0;
            curves = null;
            grfEd = 0L;
            built = 0;
        }
        // The contour point lists are freed on every path, including failures.
        for (int c = 0; c < nContours; c++) {
            sxystru s = contours[c];
            if (s != null) {
                sxystru.free(s);
            }
        }
        // Both buffers are reread from the base addresses captured before any element was added.
        qio.codired = 361;
        qio.ired(qio.ltr, parAddr, qio.bpar);
        qio.codired = 362;
        qio.ired(qio.ltr, grfAddr, qio.bgrf);
        // Tangent data is set only when at least one contour was built.
        if (built != 0) {
            Setelem.settzm3D(aff3D.ap3D, curves, nContours, grfEd, tzmMode, flip);
            return nContours;
        }
        return 0;
    }





    static boolean testevol3D(prostru p)
	{
		if (NoTestEvol3D) return false;
		int f=0;
		prostru p1 = null;
		evlstru e;
		tukstru t;
		hrdstru h;
		linstru l=null;
		long pos, pos3289;
		boolean hit;

		pos3289 = qio.bpro.a;
		long ep = p.ep();
		long agrf = p.agrf();

		while(true) {
			l = Setelem.getnextelem(qio.ltr, agrf, l, qio.bgrf);
			if(l == null) break;
			if(!l.mark()) continue;
			p1 = null;
			while(true) {
				p1 = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, p1, qio.bpro);
				if(p1 == null) break;
				if(p1.typ() >= 7) continue;
				if(p1.vie3D()) continue;
				e=null;
				while(true) {
					e = Setelem.getnextelem(qio.ltr, p1.apar(), e, qio.bpar);
					if(e == null) break;
					if(e.typ() == 11 && e.base()) break;
				}
				// Projects without a base element of type 11 are skipped.
				if(e == null) continue;
				e = null;
				while(true) {
					e = Setelem.getnextelem(qio.ltr, p1.apar(), e, qio.bpar);
					if(e == null) break;
					if(e.typ() != 11 && e.typ() != 25 && e.typ() != 15) continue;
					// The scan of this project stops at the first candidate element whose ep
					// differs from the one being tested.
					if(e.ep() != ep) break;
					hit = false;
					if(e.typ() == 11 && e.e3D() == l.ed()) hit = true;
					else if(e.typ() == 25) {
						h = new hrdstru(e.b, e.m);
						if(h.ed() == l.ed()) hit = true;
					}
					else if(e.typ() == 15) {
						t = new tukstru(e.b, e.m);
						if(t.ed() == l.ed()) hit = true;
					}
					if(!hit) continue;
					// In pattern mode a hit only records the element's ed under this ep; nothing
					// is marked and the scan goes on.
					if(Chartbld.ChartExec && qio.ltr.head.pattern) {
						if(Newpage.Patelem == null) {
							Newpage.Patelem = new long[2];
							Newpage.Patelem[0] = ep;
							Newpage.Patelem[1] = 0;
						}
						// The list grows by one slot on every hit, so a new entry and its zero
						// terminator always fit: the first hit turns {ep, 0} into three slots.
						Newpage.Patelem = Getparam.reLong(Newpage.Patelem, 1);
						if(Newpage.Patelem[0] == ep) {
							int i;
							// look for the element in the zero-terminated list
							for(i=1; Newpage.Patelem[i] != 0 && l.ed() != Newpage.Patelem[i]; i++) {}
							if(l.ed() == Newpage.Patelem[i]) continue;
							Newpage.Patelem[i] = l.ed();
							Newpage.Patelem[i+1] = 0;
							f=1;
						}
						continue;
					}
					pos = qio.bgrf.a;
					linstru l2;
					l2 = null;
					while(true) {
						l2 = Setelem.getnextelem(qio.ltr, p1.agrf(), l2, qio.bgrf);
						if(l2 == null) break;
						if(l2.ed() == e.ed()) {
							l2.mark(true);
						}
					}
					qio.codired = 363;
					qio.ired(qio.ltr, pos, qio.bgrf);
					f=1;
					// One hit is enough for this project; all of its graphics with the same ed
					// have been marked.
					break;
				}
			}
		}
		qio.codired = 364;
		// The bpro position saved at entry is passed back to qio.ired on every path, whether or
		// not anything was found.
		qio.ired(qio.ltr, pos3289, qio.bpro);
		if(f == 0) return false;
		char[] worr = new char[780];
		Getparam.namepro(p, worr);
		// A positive result queues the project name for the error message before it is shown.
		Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(worr);
		ComDgn.comdgn(R.string.MSTR1348);
		return true;
	}

	static boolean buildgrf3D(aff3Dstru p,long gr,long pa, long plist[],int pol,int rt, linstru osem,int proi, boolean nTOin,float[] defFs)
	{
		linstru pazs,paza;
		iprstru ip;
		prostru pr;
		Braromex.stepbug = 2200;
		float [] Sfs = null;
		double SumFs, polLen;
		float curFs = 0;
		long pos;
		long pos3289 = qio.bpro.a;
		long pos3270;
		int kind, rot = 0;
		boolean nTO = false;

		int i, ret = 0;

		KOORD[] k = Analitic.KOORD_(3);
		polstru pp = null;

		long_ ed = new long_();

		if(defFs != null) nTO = true;

		// The work buffer takes the size of osem when given, else 2048 bytes.
		i = osem != null ? osem.len() : 2048;

		linstru l = new linstru( Getparam.littleEndian(ByteBuffer.allocate( i)) , 0 );

		pos3270 = qio.bgrf.a;
		if(osem != null) {
			Getparam.memcpy(l.b, osem.b, osem.m, osem.len());
			osem.mark(true);
		}
		else {
			Getparam.memset(l.b, 0, 2048);
		}

		build: {
			pazs = Setelem.elem(qio.ltr, pa, qio.bpar);
			if(pazs == null) break build;
			paza = pazs;
			ip = new iprstru(paza.b, paza.m);

			pazs = Setelem.elem(qio.ltr, gr, qio.bgrf);
			if(pazs == null) break build;

			if(osem == null) l.typl(pazs.typl());
			switch(pazs.typg())
			{
				case 2:
					if(l.typg() != 1) nTO = true;
					cirstru c = cirstru.cirstru_( pazs);
					k[1].x = k[0].x = c.xy(0).x();
					k[1].y = k[0].y = c.xy(0).y();
					k[2].x = c.xy( 1).x();k[2].y = c.xy( 1).y();
					ret = buildpol3D(p, ip, 2, k, pazs.ed(), plist, pol, l, proi, null, 0, 3, nTO, 0, rt, nTOin, defFs);
					break;
				case 3:
					if(l.typg() != 1) nTO = true;
					dugstru d = dugstru.dugstru_( pazs);
					Getparam.memcpy(k, d.xy() , 3);
					Analitic.cdu(k);
					ret = buildpol3D(p, ip, 3, k, pazs.ed(), plist, pol, l, proi, null, 0, 3, nTO, 0, rt, nTOin,defFs);
					break;
				// A line falls through to the arc branch with side 0, so it becomes kind 1 with
				// its midpoint as the third point.
				case 1:
					k[0].copy(pazs.xy()[0]);
					k[1].copy(pazs.xy()[1]);
					nTO = false;
					// a line continues as an arc without a side point
				case 4:
					d = dugstru.dugstru_( pazs);
					int side;
					if(pazs.typg() == 4) {
						if(l.typg() != 1) nTO = true;
						Getparam.memcpy(k, d.xy(), 3);
						side = Analitic.cd(k, k[2]);
						kind = 3;
					}
					else {
						side = 0;
						kind = 0;
					}
					if(side == 0) {
						kind = 1;
						k[2].x = ( k[0].x + k[1].x ) * .5;
						k[2].y = ( k[0].y + k[1].y ) * .5;
						if(l.typg() == 1) nTO = true;
					}
					if(defFs != null) {
						Sfs = new float[]{defFs[0], defFs[1]};
					}
					// Endpoints and both width values are swapped together so each width stays
					// with its end.
					if(side > 0) {
						Getparam.memswp(k[0], k[1]);
						if(Sfs != null) {
							float sw = Sfs[0];
							Sfs[0] = Sfs[1];Sfs[1] = sw;
						}
						rot = 1;
					}
					else
						rot = 0;
					ret = buildpol3D(p, ip, kind, k, pazs.ed(), plist, pol, l, proi, null, 0, 3, nTO, rot, rt, nTOin, Sfs);
					break;
				// These types fall through to case 5 with the outline from getabris; any lookup
				// failure ends the build.
				case 10:case 12:case 6:case 9:
					long eps;
					if(nTOin) { sepstru sep = new sepstru( ip.b , ip.m); eps = sep.eps();}
					else  eps = proi == 0 ? ip.ep1() : ip.ep2();
					wndproec w = Setelem.getwprepro(eps);
					if(w == null) {
						break build;
					}
					pr = Setelem.getpro(w.ap);
					if(pr == null) {
						break build;
					}
					pp = Analitic.getabris(pr,pazs.ed());
					if(pp == null) {
						break build;
					}
				case 5:
					if(pazs.typg() == 5) pp = polstru.polstru_( pazs);
					if(pp != null) {
						pos = qio.bgrf.a;
						SumFs = 0;
						polLen = 0;
						if(defFs != null) {
							polLen = Analitic.poliglen(pp);
							Sfs = new float[2];
							curFs = defFs[0];
						}
						ed.ax = 0;
						ret = 0;
						rot = 0;
						for(int po = 0; po < pp.np() - 1; po ++) {
							if(defFs != null && rot != 0) {
								double ad = Sfs[0];
								Sfs[0] = Sfs[1];Sfs[1] = (float)ad;
							}
							for(int ii = 0; ii < 2; ii ++) {
								k[ii].x = pp.t(po + ii).xy().x();
								k[ii].y = pp.t(po + ii).xy().y();
							}
							k[2].x = pp.t( po).xyt().x();
							k[2].y = pp.t( po).xyt().y();

							int sd = Analitic.cd(k, k[2]);
							if(sd == 0) {
								kind = 1; rot = 0;
								k[2].x = ( k[0].x + k[1].x ) * .5;
								k[2].y = ( k[0].y + k[1].y ) * .5;
							}
							else {
								kind = 3; rot = 0;
							}
							if(sd > 0) {
								rot = 1;
								Getparam.memswp(k[0], k[1]);
							}
							// 3 - single segment, 1 - first, 2 - last, 0 - inner
							int pos3 = 0;
							if(pp.np() == 2) pos3 = 3;
							else {
								if(po == 0)
									pos3 = 1;
								else if(po == pp.np() - 2) pos3 = 2;
							}
							if(defFs != null) {
								Sfs[0] = curFs;
								if((pos3 & 2) == 0) {
									SumFs += Analitic.elemlen(3, k);
									// Clamping keeps the interpolated width within defFs. With
									// defFs {2, 6}, polLen 10 and a first segment 4 long, the end
									// width is 2 + 4 * 4 / 10 = 3.6.
									if(SumFs > polLen) SumFs = polLen;
									Sfs[1] = (float)(defFs[0] + (defFs[1] - defFs[0] ) * SumFs/polLen);
								}
								else
									Sfs[1] = defFs[1];
								curFs = Sfs[1];
								float sw = Sfs[0];
								Sfs[0] = curFs;Sfs[1] = sw;
							}
							ret = buildpol3D(p, ip, kind, k, pp.ed(), plist, pol, l, proi, ed, po, pos3, true, rot, rt, nTOin, Sfs);
							if(ret == 0) {
								// pp is freed and cleared here so the free after the block does
								// not run twice.
								if(Setelem.chkgrf(pp)) polstru.free(pp); pp = null;
								if(ed.ax != 0L) {
									pr = Setelem.getpro(p.ap3D);
									if(pr != null) {
										paza = null;
										while(true) {
											paza = Setelem.getnextelem(qio.ltr, pr.agrf(), paza, qio.bgrf);
											if(paza == null) break;
											if(paza.ed() == ed.ax) {paza.mark(true);paza.work(true);}
										}
									}
								}
								break build;
							}
							// When the outline is not a grf element, the bgrf position is restored
							// after each segment.
							if(!Setelem.chkgrf(pp)) {
								qio.codired = 365;
								qio.ired(qio.ltr, pos, qio.bgrf);
							}
						}
					}
					break;
				default:
					break;
			}
		}
		if(Setelem.chkgrf(pp)) polstru.free(pp);
		l.b = null;
		qio.codired = 366;
		// Both positions saved at entry are restored on every exit, including early breaks.
		qio.ired(qio.ltr, pos3289, qio.bpro);
		qio.codired = 367;
		qio.ired(qio.ltr, pos3270, qio.bgrf);
		return ret != 0;
	}

	static boolean findcrossgrf3D(long listgrf,int typg, int typl, KOORD[] koc)
	{
		KOORD[] koord = new KOORD[4];

		Analitic.KOORD_( koord);
		long pos = qio.bgrf.a;
		linstru l = null;
		boolean bb = false;
		while(true) {
			l = Setelem.getnextelem(qio.ltr, listgrf, l, qio.bgrf);
			if(l == null) break;
			if(l.typl() != typl) continue;
			if(l.typg() != typg) continue;
			if(l.subo() != 0) continue;
			// Only a result of 2 from linlin counts as a crossing; elements with nonzero subo are
			// ignored.
			if(Analitic.linlin( koc, l.xy(), koord) == 2) {
				bb = true;
				break;
			}
		}
		qio.codired = 368;
		qio.ired(qio.ltr, pos, qio.bgrf);
		return bb;
	}








    /**
     * Rebuilds the section points of pro (type 3 stp elements flagged section) from its type 17
     * section elements. Returns true only when inserting a new point leaves qio.ie nonzero; every
     * other path returns false.
     */
    static boolean pointsect3D(prostru pro)
    {
        KOORD[] p2d = new KOORD[3];
        Analitic.KOORD_(p2d);
        KOOR3D[] p3d = Analitic.KOOR3D_(3);
        KOOR3D k3 = new KOOR3D();
        sepstru sj;
        sepstru se;
        stpstru sp;
        stpstru st;
        mbpstru mb;
        m3Dstru ma;
        m3Dstru mb3;
        m3Dstru mc;
        m3Dstru md;
        m3Dstru me;
        m3Dstru mf;
        m3Dstru mg;
        prostru pr;
        double al, b1;
        double sr1, sr2, c2d1, cr1, cr2, c3d1, c3d2;
        double a1, a2;
        int j, k, r2;
        long iPerem, jPerem, kPerem, eps;
        long ipro;
        sj = new sepstru(Getparam.littleEndian(ByteBuffer.allocate(136)),0);
        iPerem = qio.bpro.a;
        se = null;
        r2 = 0;
        // r2 records whether pro has any type 17 element. Without one, all section points are
        // deleted and the section flag is cleared.
        while ((se = Setelem.getnextelem(qio.ltr, pro.apar(), se, qio.bpar)) != null)
            if (se.typ() == 17)
            {
                se.nul(false);
                r2 = 1;
            }
        if (r2 == 0)
        {
            pro.section(false);
            sp = null;
            while ((sp = Setelem.getnextelem(qio.ltr, pro.apar(), sp, qio.bpar)) != null)
                if ((sp.typ() == 3) && sp.section())
                {
                    if (sp.fixSTP()) delfixSTP(sp, 0, true);
                    delstp(pro, sp);
                    // After each deletion the scan restarts from the first element.
                    sp = null;
                }
            return false;
        }
        sp = null;
        // Every old section point is marked for deletion. Points matched again below clear the
        // mark, and the rest are removed after the loop.
        while ((sp = Setelem.getnextelem(qio.ltr, pro.apar(), sp, qio.bpar)) != null)
            if ((sp.typ() == 3) && sp.section())
            {
                sp.fixown(false);
                sp.del(true);
            }
        for (; ; )
        {
            ipro = pro.apar();
            se = null;
            // Each pass rescans from the start. The outer loop ends only when no type 17 element
            // with nul() true is found.
            do
            {
                se = Setelem.getnextelem(qio.ltr, ipro, se, qio.bpar);
            } while (se != null && (se.typ() != 17 || !se.nul()));
            if (se != null)
            {
                se.nul(true);
                // Keeps the element's absolute offset so it can be reloaded after the buffers
                // change.
                jPerem = qio.bpar.a + se.m;
                Getparam.memcpy(sj.b, se.b, se.m, se.len());
                // p3d has three slots, so this relies on sj.no() not exceeding 3. A missing point
                // stops the loop early, and the section is then deleted.
                for (j = 0; j < sj.no(); j++)
                    if ((st = getstp(ipro, sj.t3D(j))) == null) break;
                    else
                        p3d[j].copy(st.xyz());
                if (j >= sj.no())
                {
                    if ((pr = Setelem.getepro(sj.eps())) != null)
                    {
                        mb = null;
                        j = 0;
                        while ((mb = Setelem.getnextelem(qio.ltr, pr.ambp(), mb, qio.bmbp)) != null)
                            for (k = 0; k < 3; k++)
                                if (mb.et() == sj.es(k))
                                {
                                    p2d[k].x = mb.x();
                                    p2d[k].y = mb.y();
                                    j++;
                                    break;
                                }
                        // The plane is built only when exactly three 2D points matched. Otherwise
                        // the section fragment is deleted.
                        if (j == 3)
                        {
                            // transform that places the 2D points of the section onto the plane of its three 3D points
                            ma = new m3Dstru();
                            ma.a[0] = 1;
                            ma.b[1] = 1;
                            ma.c[2] = 1;
                            ma.d[0] = -p3d[0].x;
                            ma.d[1] = -p3d[0].y;
                            ma.d[2] = -p3d[0].z;
                            // The untranslated p3d[0] is kept for the final shift back.
                            k3.copy(p3d[0]);
                            for (j = 0; j < 3; j++) Analitic.fmat3D(p3d[j], ma, p3d[j]);
                            // Rotation about x by -al brings p3d[1] into the z = 0 plane.
                            al = Math.atan2(p3d[1].z - p3d[0].z, p3d[1].y - p3d[0].y);
                            sr1 = Math.cos(-al);
                            cr1 = Math.sin(-al);
                            mb3 = new m3Dstru();
                            mb3.a[0] = 1;
                            mb3.b[1] = sr1;
                            mb3.b[2] = cr1;
                            mb3.c[1] = -cr1;
                            mb3.c[2] = sr1;
                            for (j = 0; j < 3; j++) Analitic.fmat3D(p3d[j], mb3, p3d[j]);
                            // Rotation about z that puts p3d[1] on the +y axis.
                            c3d1 = Math.PI / 2 - Math.atan2(p3d[1].y - p3d[0].y, p3d[1].x - p3d[0].x);
                            sr2 = Math.cos(c3d1);
                            cr2 = Math.sin(c3d1);
                            mc = new m3Dstru();
                            mc.a[0] = sr2;
                            mc.a[1] = cr2;
                            mc.b[0] = -cr2;
                            mc.b[1] = sr2;
                            mc.c[2] = 1;
                            for (j = 0; j < 3; j++) Analitic.fmat3D(p3d[j], mc, p3d[j]);
                            // Angle of p3d[2] in the xz plane. Turning by it about y lays all
                            // three points in the xy plane, while p3d[1] stays on y.
                            c3d2 = Math.atan2(p3d[2].z - p3d[0].z, p3d[2].x - p3d[0].x);
                            sr1 = Math.cos(c3d2);
                            cr1 = Math.sin(c3d2);
                            md = new m3Dstru();
                            md.a[0] = sr1;
                            md.a[2] = -cr1;
                            md.b[1] = 1;
                            md.c[0] = cr1;
                            md.c[2] = sr1;
                            for (j = 0; j < 3; j++) Analitic.fmat3D(p3d[j], md, p3d[j]);
                            // Ratio of the first edge lengths. For example, a 2D length of 10 over
                            // a 3D length of 5 gives 2. Coincident p3d[0] and p3d[1] make the
                            // divisor zero, which yields Infinity or NaN rather than an exception.
                            b1 = Analitic.radius(p2d[0], p2d[1]) / Analitic.radius(new KOORD(p3d[0].x,p3d[0].y), new KOORD(p3d[1].x, p3d[1].y));
                            md = new m3Dstru();
                            md.a[0] = b1;
                            md.b[1] = b1;
                            md.c[2] = b1;
                            for (k = 0; k < 3; k++) Analitic.fmat3D(p3d[k], md, p3d[k]);
                            me = new m3Dstru();
                            me.a[0] = 1;
                            me.b[1] = 1;
                            me.c[2] = 1;
                            me.d[0] = -p2d[0].x;
                            me.d[1] = -p2d[0].y;
                            c2d1 = Math.PI / 2 - Math.atan2(p2d[1].y - p2d[0].y, p2d[1].x - p2d[0].x);
                            sr2 = Math.cos(c2d1);
                            cr2 = Math.sin(c2d1);
                            mf = new m3Dstru();
                            mf.a[0] = sr2;
                            mf.a[1] = cr2;
                            mf.b[0] = -cr2;
                            mf.b[1] = sr2;
                            mf.c[2] = 1;
                            // me is the 2D chain (move p2d[0] to the origin, turn p2d[1] onto +y)
                            // followed by the inverses of md, mc, mb3 and ma in reverse order. It
                            // therefore maps section 2D coordinates into the 3D space of the three
                            // points.
                            Analitic.full3D(me, mf, me);
                            a1 = Analitic.normac(Math.atan2(p2d[2].y - p2d[0].y, p2d[2].x - p2d[0].x) -
                                    Math.atan2(p2d[1].y - p2d[0].y, p2d[1].x - p2d[0].x));
                            a2 = Math.atan2(p3d[2].y - p3d[0].y, p3d[2].x - p3d[0].x) - Math.PI / 2;
                            // a1 and a2 give the side of the first edge on which the third point
                            // lies. If they disagree, diag(-1,1,-1) turns the plane half a turn
                            // about y. Its determinant is +1, so x is flipped without changing
                            // handedness.
                            if (Analitic.sign(a1) != Analitic.sign(a2))
                            {
                                mg = new m3Dstru();
                                mg.a[0] = -1;
                                mg.b[1] = 1;
                                mg.c[2] = -1;
                                Analitic.full3D(me, mg, me);
                            }
                            mg = new m3Dstru();
                            mg.a[0] = 1 / b1;
                            mg.b[1] = 1 / b1;
                            mg.c[2] = 1 / b1;
                            Analitic.full3D(me, mg, me);
                            md = new m3Dstru();
                            md.a[0] = Math.cos(-c3d2);
                            md.a[2] = -Math.sin(-c3d2);
                            md.b[1] = 1;
                            md.c[0] = Math.sin(-c3d2);
                            md.c[2] = Math.cos(-c3d2);
                            Analitic.full3D(me, md, me);
                            md = new m3Dstru();
                            md.a[0] = Math.cos(-c3d1);
                            md.a[1] = Math.sin(-c3d1);
                            md.b[0] = -Math.sin(-c3d1);
                            md.b[1] = Math.cos(-c3d1);
                            md.c[2] = 1;
                            Analitic.full3D(me, md, me);
                            md = new m3Dstru();
                            md.a[0] = 1;
                            md.b[1] = Math.cos(al);
                            md.b[2] = Math.sin(al);
                            md.c[1] = -Math.sin(al);
                            md.c[2] = Math.cos(al);
                            Analitic.full3D(me, md, me);
                            md = new m3Dstru();
                            md.a[0] = md.b[1] = md.c[2] = 1;
                            md.d[0] = k3.x;
                            md.d[1] = k3.y;
                            md.d[2] = k3.z;
                            Analitic.full3D(me, md, me);
                            qio.codired = 0x172;
                            // The section element is reloaded at jPerem before the matrix is
                            // written into it.
                            qio.ired(qio.ltr, jPerem, qio.bpar);
                            se.m3D(me);
                            // The pro is fetched again after the reload instead of reusing pr.
                            if ((pr = Setelem.getepro(sj.eps())) == null) return false;
                            mb = null;
                            while ((mb = Setelem.getnextelem(qio.ltr, pr.ambp(), mb, qio.bmbp)) != null)
                                if (!mb.bezie())
                                {
                                    k3.x = mb.x();
                                    k3.y = mb.y();
                                    k3.z = 0;
                                    Analitic.fmat3D(k3, me, k3);
                                    sp = null;
                                    while ((sp = Setelem.getnextelem(qio.ltr, ipro, sp, qio.bpar)) != null)
                                        if ((sp.typ() == 3) && sp.section() && sp.et1() == mb.et() &&
                                                sp.ep2() == sj.frag())
                                        {
                                            sp.xyz().xyz(k3);
                                            // k is still 3 from the scaling loop, so this
                                            // condition always holds.
                                            if (k > 1) sp.fixown(true);
                                            sp.del(false);
                                            break;
                                        }
                                    if (sp == null)
                                    {
                                        sp = new stpstru(Getparam.littleEndian(ByteBuffer.allocate(50)),0);
                                        sp.len(50);
                                        sp.typ(3);
                                        sp.section(true);
                                        sp.ep1(pr.ep());
                                        sp.et1(mb.et());
                                        sp.ep2(sj.frag());
                                        sp.xyz().xyz(k3);
                                        // As above, k is 3 here, so the flag is always set.
                                        if (k > 1) sp.fixown(true);
                                        // bpro is put back at iPerem for setelem, then returned to
                                        // its position from before the insert. ipro is read again
                                        // afterwards instead of being reused.
                                        kPerem = qio.bpro.a;
                                        qio.codired = 0x173;
                                        qio.ired(qio.ltr, iPerem, qio.bpro);
                                        Setelem.setelem(qio.ltr, pro, sp, qio.bpar);
                                        if (qio.ie != 0) return true;
                                        ipro = pro.apar();
                                        qio.codired = 0x174;
                                        qio.ired(qio.ltr, kPerem, qio.bpro);
                                    }
                                }
                            qio.codired = 0x175;
                            qio.ired(qio.ltr, iPerem, qio.bpro);
                            continue;
                        }
                    }
                }
                // Missing 3D point, pro or 2D points: the whole section fragment is deleted.
                qio.codired = 0x171;
                qio.ired(qio.ltr, iPerem, qio.bpro);
                ToolGraf.deletsect3D(pro, sj.frag(), false);
            } else break;
        }
        qio.codired = 0x176;
        qio.ired(qio.ltr, iPerem, qio.bpro);
        sp = null;
        while ((sp = Setelem.getnextelem(qio.ltr, pro.apar(), sp, qio.bpar)) != null)
            if ((sp.typ() == 3) && sp.section() && sp.del())
            {
                if (sp.fixSTP()) delfixSTP(sp, 0, true);
                delstp(pro, sp);
                sp = null;
            }
        ipro = pro.apar();
        se = null;
        while ((se = Setelem.getnextelem(qio.ltr, pro.apar(), se, qio.bpar)) != null)
            if (se.typ() == 17)
            {
                eps = se.eps();
                jPerem = qio.bpar.a + se.m;
                setfixSTP(ipro, eps, null);
                ToolGraf.lin = Setelem.elem(qio.ltr, jPerem, qio.bpar);
                // After setfixSTP the element is read again at its offset, and iteration continues
                // from that read. If it returns null, the old se is kept.
                if (ToolGraf.lin != null) se = new sepstru(ToolGraf.lin.b, ToolGraf.lin.m);
            }
        return false;
    } //pointsect3D








	/**
	 * Стыковка 3D-модели по условным полюсам.
	 */
	static void docking3D (prostru pro){
		// Side 1 is the poles of prs listed in dok1.et(i,0), and side 2 is those of the docked
		// part listed in dok1.et(i,1). Pole values flow from side 2 to side 1. m3D1 then carries
		// side 1 onto side 2 using the first three poles of each side.
		prostru prs;
		mtsstru[] mts1,mts2;
		int[][] anglomp=new int[2][2];
		KOOR3D tkor1=new KOOR3D();
		KOOR3D tkor2=new KOOR3D();
		KOOR3D[] pts1=Analitic.KOOR3D_(3);
		KOOR3D[] pts2=Analitic.KOOR3D_(3);
		double[][] angnom=new double[2][2];
		char[] anamer=new char[262];
		dokstru dok,dok1;
		dok=null;dok1=null;
		// Taken before any edit. Every exit records change code 378 from this start, including the
		// successful one.
		long bproStart=qio.bpro.a;
		long proepro=pro.ep();
		long ep2=0;
		for (;;)
		{
			dok=Setelem.getnextelem(qio.ltr, pro.apar(), dok, qio.bpar);
			if (dok==null) break;
			switch (dok.typ()){
			case 2:{
				ep2=dok.ep2();
				break;
			}
			case 34: {
				// Copied into its own buffer, so dok1 stays readable while the parameter storage
				// is edited below. If there are several type-34 entries, the last one wins.
				dok1=new dokstru(Getparam.littleEndian(ByteBuffer.allocate(dok.len())),0);
				Getparam.memcpy(dok1.b,0,dok.b,dok.m,dok.len());
				break;
			}
			}
		}
		if (dok1==null) {
			qio.codired=378;
			qio.ired(qio.ltr,bproStart,qio.bpro);
			return;
		}
		if (pro.typ()==11){
			if (ep2==0) {
				qio.codired=378;
				qio.ired(qio.ltr,bproStart,qio.bpro);
				return;    //для корпусной детали
			}
			if ((prs=Setelem.getepro(ep2))==null) {
				qio.codired=378;
				qio.ired(qio.ltr,bproStart,qio.bpro);
				return;    //переходим к активной основе
			}
		}
		else prs=pro;
		mts1=new mtsstru[dok1.ni()];
		mts2=new mtsstru[dok1.no()];
		for (stpstru stp=null;;) {   //читаем уcловные полюса модели
			stp=Setelem.getnextelem(qio.ltr, prs.apar(), stp, qio.bpar);
			if (stp==null) break;
			if (stp.typ()!=3) continue;
			for (int i=0;i<dok1.ni();i++) {
				if (stp.en()==dok1.et(i,0)) {
					(mts1[i]=new mtsstru()).en=stp.en();
					mts1[i].et[0]=stp.et1();
					mts1[i].et[1]=stp.et2();
					mts1[i].ep[0]=stp.ep1();
					mts1[i].ep[1]=stp.ep2();
					mts1[i].xyz.copy(stp.xyz());
					break;
				}
			}
		}
		done: {
			failed: {
				for (int i=0;i<dok1.ni();i++){
					// An en of 0 counts as a missing pole.
					if (mts1[i]==null || mts1[i].en==0) break failed;
				}
				if (!dok1.solid1()){
					for (iprstru ipr=null;;){
						ipr=Setelem.getnextelem(qio.ltr,prs.apar(),ipr,qio.bpar);
						if (ipr==null) break;
						if (ipr.typ()!=2) continue;
						for (int i=0;i<dok1.ni();i++){
							if ((ipr.ep1()==mts1[i].ep[0] || ipr.ep2()==mts1[i].ep[0])
								&& (ipr.ep1()==mts1[i].ep[1] || ipr.ep2()==mts1[i].ep[1])) {
								// If ep1 matches ep[0], ei takes et1 then et2. Otherwise the order
								// is swapped.
								int k=ipr.ep1()==mts1[i].ep[0]?0:1;
								mts1[i].ei[k]=ipr.et1();
								mts1[i].ei[k^1]=ipr.et2();
							}
						}
					}
				}
				prs=Setelem.getepro(dok1.ep2());  //Стыковаемая выбрана
				if (prs==null) break failed;
				if (prs.typ()==11) {    //корпусная
					iprstru ipr=null;
					do{
						ipr=Setelem.getnextelem(qio.ltr,prs.apar(),ipr,qio.bpar);
					}
					while (ipr!=null && ipr.typ()!=2);
					// This leaves without setting qio.ie, unlike the failed exits.
					if (ipr==null) break done;
					prs=Setelem.getepro(ipr.ep());  //Активная основа нового тройника выбрана
					if (prs==null) break done;
				}
				for (stpstru stp=null;;) {  //читаем полюса нового тройника
					stp=Setelem.getnextelem(qio.ltr, prs.apar(), stp, qio.bpar);
					if (stp==null) break;
					if (stp.typ()!=3) continue;
					for (int i=0;i<dok1.no();i++) {
						if (stp.en()==dok1.et(i,1)) {
							(mts2[i]=new mtsstru()).en=stp.en();
							mts2[i].et[0]=stp.et1();
							mts2[i].et[1]=stp.et2();
							mts2[i].ep[0]=stp.ep1();
							mts2[i].ep[1]=stp.ep2();
							mts2[i].xyz.copy(stp.xyz());
							break;
						}
					}
				}
				for (int i=0;i<dok1.no();i++){
					if (mts2[i]==null || mts2[i].en==0) break failed;
				}
				if (!dok1.solid2()){
					for (iprstru ipr=null;;){
						ipr=Setelem.getnextelem(qio.ltr,prs.apar(),ipr,qio.bpar);
						if (ipr==null) break;
						if (ipr.typ()!=2) continue;
						for (int i=0;i<dok1.no();i++){
							if ((ipr.ep1()==mts2[i].ep[0] || ipr.ep2()==mts2[i].ep[0])
								&& (ipr.ep1()==mts2[i].ep[1] || ipr.ep2()==mts2[i].ep[1])) {
								int k=ipr.ep1()==mts2[i].ep[0]?0:1;
								mts2[i].ei[k]=ipr.et1();
								mts2[i].ei[k^1]=ipr.et2();
							}
						}
					}
				}
				// Clears work on every window. The list head must not be null.
				for (wndproec wpro=Braromex.wpro;;) {
					wpro.work=false;
					if ((wpro=wpro.next)==null) break;
				}
				if (!dok1.solid1() && !dok1.solid2()) {
					calc: {
						String MS;
						prostru prs1;
						badPole: {
							for (int i=0;i<dok1.no();i++)
							for (int k=0;k<2;k++) {
								// An ep of 0 means no part on that side of the pole.
								if (mts2[i].ep[k]==0) continue; //Выбираем заново для случая разветвлении, в том числе и на одной радиальной
								if ((prs1=Setelem.getepro(mts2[i].ep[k]))==null) break failed;
								wndproec wpro0;
								if ((wpro0=Setelem.getwprepro(prs1.ep()))!=null){
									wpro0.work=true;
								}
								for (int j=0;j<2;j++) { // переберем значения
									rntstru rnt;
									// Both value slots j=0 and j=1 are copied from side 2 to side
									// 1.
									if ((rnt=ToolGraf.getrntequival(j,prs1,mts2[i].et[k],mts2[i].ei[k]))==null || rnt.typ()!=0){
										MS=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1614), mts2[i].et[k], mts2[i].ei[k]);
										break badPole;
									}
									int ev=rnt.ev();
									double nom=rnt.nom();
									if ((prs1=Setelem.getepro(mts1[i].ep[k]))==null) break failed;
									if ((rnt=ToolGraf.getrntequival(j,prs1,mts1[i].et[k],mts1[i].ei[k]))==null || rnt.typ()!=0){
										MS=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1614), mts1[i].et[k], mts1[i].ei[k]);
										break badPole;
									}
									rnt.ev(ev);
									rnt.nom(nom);
									Getparam.creatnominal(anamer,nom,rnt.typ(),0);
									ToolRNet.settextrnt(prs1,rnt,null,anamer,null,null);
									prs1.chang(true);
									if ((wpro0=Setelem.getwprepro(prs1.ep()))!=null) wpro0.chang=true;
								}
							}
							wndproec wpro1=Braromex.wpro;
							int numNode=0;
							for (;;) {  //Просматриваем на корректность все разветвлении тройников
								if (wpro1.work) {
									wpro1.work=false;
									if ((prs1=Setelem.getepro(wpro1.ep))!=null) {
										linstru lin=null;
										labs: for (;;) {
											lin=Setelem.getnextelem(qio.ltr,prs1.agrf(),lin,qio.bgrf);
											if (lin==null) break;
											if (lin.typg()!=12) continue;
											splstru spl=splstru.splstru_(lin);
											int numLabrint=-1;
											for (int j=0;j<2;j++) {
												for (int k=0;k<dok1.ni();k++) {
													for (int l=0;l<2;l++) {
														if (mts2[k].et[l]==spl.pi(j)) { //Номер заделки в новом тройнике и лабровом переходе совпадают
															// A match on the second end means both ends are
															// poles of the new tee. A match on the first end
															// only records which pole it was.
															if (j!=0) {
																for (int r=0;r<2;r++) //теперь выбираем лобровые точки в нужном порядке
																for (int c=0;c<2;c++) {
																	int pt=r+2;
																	rntstru rnt=ToolGraf.getrntequival(c,prs1,spl.pi(pt),mts2[k].ei[l]);
																	if (rnt==null || rnt.typ()!=0){
																		MS=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1614), spl.pi(pt), mts2[k].ei[l]);
																		break badPole;
																	}
																	anglomp[r][c]=rnt.ev();
																	angnom[r][c]=rnt.nom();
																}
																prs1=Setelem.getepro(mts1[k].ep[l]);
																if (prs1!=null) {
																	long bgrfStart=qio.bgrf.a;
																	lin=null;
																	for (;;) {
																		lin=Setelem.getnextelem(qio.ltr,prs1.agrf(),lin,qio.bgrf);
																		if (lin==null) break;
																		if (lin.typg()!=12) continue;
																		splstru spl2=splstru.splstru_(lin);
																		for (int p=0;p<2;p++) {
																			// The side-1 transition must join the same two poles
																			// in either order. p tells which end matched, and
																			// (p^r)+2 swaps the corner points when the order is
																			// reversed. For example, p=1 reads pi(3) for r=0 and
																			// pi(2) for r=1.
																			if (mts1[k].et[l]==spl2.pi(p) && mts1[numNode].et[numLabrint]==spl2.pi(p^1)) {
																				for (int r=0;r<2;r++)
																				for (int c=0;c<2;c++) {
																					int pt=(p^r)+2;
																					rntstru rnt=ToolGraf.getrntequival(c,prs1,spl2.pi(pt),mts1[k].ei[l]);
																					if (rnt==null || rnt.typ()!=0){
																						MS=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1614), spl2.pi(pt), mts1[k].ei[l]);
																						break badPole;
																					}
																					rnt.ev(anglomp[r][c]);
																					rnt.nom(angnom[r][c]);
																					Getparam.creatnominal(anamer,rnt.nom(),rnt.typ(),0);
																					ToolRNet.settextrnt(prs1,rnt,null,anamer,null,null);
																				}
																				// prs1 is set back to the part being scanned before
																				// the outer scan resumes.
																				prs1=Setelem.getepro(wpro1.ep);
																				qio.codired=375;
																				qio.ired(qio.ltr,bgrfStart,qio.bgrf);
																				continue labs;
																			}
																		}
																	}
																}
																// No side-1 transition joins the same poles, so
																// docking stops with an error.
																ComDgn.comdgn(String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR1615), mts2[numNode].et[numLabrint], mts2[k].et[l]));
																qio.ie=1;
																break done;
															}
															numLabrint=l;
															numNode=k;
														}
													}
												}
												// Only transitions whose first end is a pole of the
												// new tee are checked. Otherwise the second end is
												// not examined.
												if (numLabrint<0) break;
											}
										}
									}
								}
								wpro1=wpro1.next;
								if (wpro1==null) break calc;
							}
						}
						// prs1 still refers to the part whose value lookup failed.
						char[] nam=new char[780];
						Getparam.strnamepro(prs1,nam);
						Braromex.errmsg.str[Braromex.errmsg.ns]=Getparam.StringOf(nam);
						Braromex.errmsg.ns++;
						ComDgn.comdgn(MS);
						qio.ie=1;
						break done;
					}
				}
				m3Dstru m3D=new m3Dstru();
				m3D.a[0]=1.0;
				m3D.b[1]=1.0;
				m3D.c[2]=1.0;
				m3Dstru m3D1;
				if (dok1.start()) {
					m3D.d[0]=-mts1[0].xyz.x;
					m3D.d[1]=-mts1[0].xyz.y;
					m3D.d[2]=-mts1[0].xyz.z;
					for (int i=0;i<3;i++) {
						Analitic.fmat3D(pts1[i],m3D,mts1[i].xyz);
					}
					m3D1=new m3Dstru();
					Analitic.planeXY(pts1[0],pts1[1],pts1[2],m3D1,null);
					Analitic.full3D(m3D1,m3D1,m3D);
				}
				else{
					m3D1=dok1.m3D();
				}
				for (int i=0;i<3;i++) {
					Analitic.fmat3D(pts1[i],m3D1,mts1[i].xyz);
				}
				m3D.d[0]=-mts2[0].xyz.x;
				m3D.d[1]=-mts2[0].xyz.y;
				m3D.d[2]=-mts2[0].xyz.z;
				for (int i=0;i<3;i++) {
					Analitic.fmat3D(pts2[i],m3D,mts2[i].xyz);
				}
				m3Dstru m3D2=new m3Dstru();
				m3Dstru m3Dbase=new m3Dstru();
				Analitic.planeXY(pts2[0],pts2[1],pts2[2],m3D2,m3Dbase);
				Analitic.full3D(m3D2,m3D2,m3D);
				for (int i=0;i<3;i++) {
					Analitic.fmat3D(pts2[i],m3D2,mts2[i].xyz);
				}
				// The minus sign turns the pole 0 to pole 1 direction onto +X. For example, a
				// difference of (0,5) gives atan2=π/2, so the rotation is by -π/2.
				double angle1=-Math.atan2(pts1[1].y-pts1[0].y,pts1[1].x-pts1[0].x);
				double cos=Math.cos(angle1);
				double sin=Math.sin(angle1);
				m3Dstru m3Drot=new m3Dstru();
				m3Drot.a[0]=cos;
				m3Drot.a[1]=sin;
				m3Drot.b[0]=-sin;
				m3Drot.b[1]=cos;
				m3Drot.c[2]=1.0;
				Analitic.fmat3D(tkor1,m3Drot,pts1[2]);
				Analitic.full3D(m3D1,m3Drot,m3D1);
				double angle2=Math.atan2(pts2[1].y-pts2[0].y,pts2[1].x-pts2[0].x);
				double cos1=Math.cos(-angle2);
				double sin1=Math.sin(-angle2);
				m3Drot.a[0]=cos1;
				m3Drot.a[1]=sin1;
				m3Drot.b[0]=-sin1;
				m3Drot.b[1]=cos1;
				m3Drot.c[2]=1.0;
				Analitic.fmat3D(tkor2,m3Drot,pts2[2]);
				// The sign of atan2 gives the side of the X axis on which the third pole lies.
				// Different sides on the two models need the half-turn below.
				if (Analitic.sign(Math.atan2(tkor2.y,tkor2.x))!=Analitic.sign(Math.atan2(tkor1.y,tkor1.x))) {
					// diag(1,-1,-1) is a half-turn about X. It moves the third pole to the other
					// side of the X axis while pole 0 to pole 1 stays on X.
					m3Dstru m3Dmir=new m3Dstru();
					m3Dmir.a[0]=1.0;
					m3Dmir.b[1]=-1.0;
					m3Dmir.b[2]=0.0;
					m3Dmir.c[1]=0.0;
					m3Dmir.c[2]=-1.0;
					Analitic.full3D(m3D1,m3Dmir,m3D1);
					m3Drot=new m3Dstru();
				}
				double cos2=Math.cos(angle2);
				double sin2=Math.sin(angle2);
				m3Drot.a[0]=cos2;
				m3Drot.a[1]=sin2;
				m3Drot.b[0]=-sin2;
				m3Drot.b[1]=cos2;
				m3Drot.c[2]=1.0;
				Analitic.full3D(m3D1,m3Drot,m3D1);
				if (!dok1.solid1()) {
					// The scale is the ratio of the pole 0 to pole 1 distances. For example, 50 on
					// side 2 over 25 on side 1 gives 2. Coincident side-1 poles give a zero
					// divisor.
					double scale=Analitic.long3D(mts2[0].xyz,mts2[1].xyz)
						/Analitic.long3D(mts1[0].xyz,mts1[1].xyz);
					m3Dstru m3Dscl=new m3Dstru();
					m3Dscl.a[0]=scale;
					m3Dscl.b[1]=scale;
					m3Dscl.c[2]=scale;
					Analitic.full3D(m3D1,m3Dscl,m3D1);
				}
				// Negating the shift puts pole 0 of side 2 back at its own position.
				m3D.d[0]=-m3D.d[0];
				m3D.d[1]=-m3D.d[1];
				m3D.d[2]=-m3D.d[2];
				Analitic.full3D(m3Dbase,m3D,m3Dbase);
				Analitic.full3D(m3D1,m3Dbase,m3D1);
				long apar;
				if (!dok1.solid1()) {
					apar=Setelem.getepro(dok1.ep1()).apar();
					for (stpstru stp=null;;) {
						stp=Setelem.getnextelem(qio.ltr,apar,stp,qio.bpar);
						if (stp==null) break;
						if (stp.typ()==3 && !stp.base()) {
							int k;
							for (k=0;k<dok1.ni() && stp.en()!=dok1.et(k,0);k++) {}
							if (k>=dok1.ni()) {
								long bparStart=qio.bpar.a;
								long[] pars={stp.ep1(),stp.ep2()};
								long[] elems={stp.et1(),stp.et2()};
								Analitic.fmat3D(tkor1,m3D1,stp.xyz().xyz());
								stp.xyz().xyz(tkor1);
								Newmbp.setnewnominal3D(apar,pars,elems,tkor1);
								qio.codired=376;
								qio.ired(qio.ltr,bparStart,qio.bpar);
							}
						}
					}
				}
				else {
					qio.codired=377;
					qio.ired(qio.ltr,bproStart,qio.bpro);
					//Удаление вкладных параметров и запись нового
					insert: for (;;) {
						for (tsostru tso=null;;) {
							tso=Setelem.getnextelem(qio.ltr,pro.apar(),tso,qio.bpar);
							if (tso!=null) {
								if (tso.typ()==35) {
									Setelem.delelem(qio.ltr,pro,qio.bpar.a+tso.m,qio.bpar); // Стираем старую
									break;
								}
								continue;
							}
							tsostru tso1=new tsostru(Getparam.littleEndian(ByteBuffer.allocate(110)),0);   //Создаем вкладной параметр
							tso1.len(110);
							tso1.typ(35);
							tso1.ep2(dok1.ep2());
							tso1.m3D(m3D1);
							Setelem.setelem(qio.ltr,pro,tso1,qio.bpar);
							apar=pro.apar();
							break insert;
						}
					}
				}
				//Поиск извещения о стыковке
				dok=null;
				do {
					dok=Setelem.getnextelem(qio.ltr,apar,dok,qio.bpar);
				} while (dok!=null && dok.typ()!=34);
				if (dok!=null) {
					dok.start(0);//Ставим стартфаз
					// With the start flag cleared, a later call takes the saved matrix in the else
					// branch instead of rebuilding it from the poles.
					dok.m3D(m3D2);
					wndproec wpro0=Setelem.getwprepro(dok.ep2());
					if (wpro0.typ==9) {
						prostru prs2=Setelem.getpro(wpro0.ap);
						wpro0.solid(true);
						prs2.solid(true);
						pprstru ppr1=null;
						do {        //работаем с первым листом
							ppr1=Setelem.getnextelem(qio.ltr,prs2.apar(),ppr1,qio.bpar);
						} while (ppr1!=null && ppr1.typ()!=1);
						addRef: {
							if (ppr1!=null) {
								int size;
								int lps;
								// Records longer than 54 bytes already carry a reference list and
								// grow by 4 bytes per entry. Otherwise a 60-byte record with an
								// empty list is built.
								if (ppr1.len()>54) {
									for (int i=0;i<ppr1.lps();i++) {
										// A reference that is already present is not added again.
										if (ppr1.eps(i)==proepro) break addRef; //проверяем наличие реф точек, недопускаем повторения
									}
									size=ppr1.len()+4;
									lps=ppr1.lps();
								}
								else {
									size=60;
									lps=0;
								}
								pprstru ppr2=new pprstru(Getparam.littleEndian(ByteBuffer.allocate(size)),0);
								Getparam.memcpy(ppr2.b,0,ppr1.b,ppr1.m,ppr1.len());
								if (ppr1.len()>54) {
									for (int i=1;i<ppr1.lps();i++) {
										ppr2.eps(i,ppr1.eps(i));
									}
								}
								ppr2.eps(lps,proepro);
								ppr2.lps(lps+1);
								ppr2.len(size);
								// The old sheet record is replaced by the enlarged copy.
								Setelem.delelem(qio.ltr,prs2,qio.bpar.a+ppr1.m,qio.bpar); // Стираем старую
								Setelem.setelem(qio.ltr,prs2,ppr2,qio.bpar);
								pprstru.free(ppr2);
							}
						}
					}
				}
				break done;
			}
			qio.ie=1;
		}
		qio.codired=378;
		qio.ired(qio.ltr,bproStart,qio.bpro);
	}



/**
 * Scans the parameter elements under ref_par for the first type 3 entry whose en matches, and
 * returns null if there is none. nowrite is cleared again before returning on both paths.
 */
static stpstru getstp(long ref_par, long en) //en - end number for getting
{
	qio.codired = 379;
	qio.ired(qio.ltr, 0L, qio.bpar);
	stpstru ppr = null;
	for (;;)
	{
		ppr=Setelem.getnextelem(qio.ltr, ref_par, ppr, qio.bpar);
		if(ppr==null) break;
		qio.bpar.nowrite = true;
		if(ppr.typ() == 3)
			if(ppr.en() == en)
				break;
	}
	qio.bpar.nowrite = false;
	return ppr;
}
static boolean stpequ(long ref_par, long en1, long en2)
{ //en1 - end number for comparing
	boolean result = false;
	// The bpar offset is taken before the two lookups and passed to the closing ired call.
	long off = qio.bpar.a;
	stpstru pst=getstp(ref_par, en1);
	KOOR3D p;
	if(pst!=null) {
		p =pst.xyz().xyz();
		pst=getstp(ref_par, en2);
		if(pst!=null) {
			if(Analitic.lcmp(p.x, pst.xyz().x()) == 0)
				if(Analitic.lcmp(p.y, pst.xyz().y()) == 0)
					if(Analitic.lcmp(p.z, pst.xyz().z()) == 0) result = true;
		}
	}
	// The code is 380 when all three coordinates match, and 381 otherwise, including when either
	// end is not found.
	qio.codired = result ? 380 : 381;
	qio.ired(qio.ltr, off, qio.bpar);
	return result;
}


/**
 * Equal numbers count as equal without a search. An en absent from the first count entries gives
 * false. When an en repeats, its first entry is used.
 */
static boolean  mstequ( KOOR3M[] ms, int count, long en1, long en2)
{
	int i,j; 
	if(en1 == en2) return true;
	for(i = 0; i < count; i++)
		if(ms[i].en == en1) break;
	if(i == count) return false;
	for(j = 0; j < count; j++)
		if(ms[j].en == en2) break;
	if(j == count ) return false;
	return (Analitic.lcmp(ms[i].xyz.x, ms[j].xyz.x) == 0) && (Analitic.lcmp(ms[i].xyz.y, ms[j].xyz.y) == 0) && (Analitic.lcmp(ms[i].xyz.z, ms[j].xyz.z) == 0);
}

/**
 * The step element is deleted last, because its en is still read to find the mbp entry and every
 * linked graphic entry.
 */
static void delstp(prostru ppr, stpstru pstp)
{
	mbpstru mbp=Setelem.getelemmbp(qio.ltr, ppr.ambp(), pstp.en(), 0L, qio.bmbp);
	if(mbp!=null) {	
		long l=qio.bmbp.a+mbp.m;
		Newmbp.delnummbp(mbp.et());
		Setelem.delelem(qio.ltr, ppr, l, qio.bmbp);
	}
	linstru linst=null;
	// The search starts from null each time, so it repeats until no graphic entry for this en
	// remains.
	while((linst=Newmbp.getgrallet(ppr, pstp.en(), null, null))!=null) {
		long l=qio.bgrf.a+linst.m;
		Newmbp.delnumgrf(linst.ed());
		Setelem.delelem(qio.ltr, ppr, l, qio.bgrf);
	}
	long l=qio.bpar.a+pstp.m;
	Setelem.delelem(qio.ltr, ppr, l, qio.bpar);
}

static iprstru getipr(prostru ppr, long en1, long en2)
{
	iprstru pipr=null;
	for (;;)
	{
		pipr=Setelem.getnextelem(qio.ltr, ppr.apar(), pipr, qio.bpar);
		if(pipr==null) break;
		if(pipr.typ() == 2)
			if(pipr.ep1() == en1)
				if(pipr.ep2() == en2) break;
	}
	return pipr;
}


static void prepnofix(prostru ppr)
{
	iprstru pipr=null;
	// After a deletion the scan restarts from the first element instead of continuing past the
	// deleted one.
	ckip: for(;;) {
		stpstru pstp=null;
		for (;;)
		{
			pstp=Setelem.getnextelem(qio.ltr, ppr.apar(), pstp, qio.bpar);
			if(pstp==null) break;
			if(pstp.typ() == 3) {
				pstp.ready(false);
				if(pstp.nofix1() || pstp.nofix2()) {
					delstp(ppr, pstp);
					continue ckip;
				}
			}
		}
		long l=qio.bpro.a+ppr.m;
		ppr.sketstl(false);
		pipr=null;
		for (;;)
		{
			pipr=Setelem.getnextelem(qio.ltr, ppr.apar(), pipr, qio.bpar);
			if(pipr==null) break;
			if(pipr.typ() == 2)
				if(pipr.ep2() == 0) 
			sinteztp(l, pipr, true);
		}
		// pipr is null again here because the previous loop ended on null. This pass therefore
		// covers every element, handling ep2 != 0 only after all ep2 == 0 entries.
		for (;;)
		{
			pipr=Setelem.getnextelem(qio.ltr, ppr.apar(), pipr, qio.bpar);
			if(pipr==null) break;
			if(pipr.typ() == 2) 
				if(pipr.ep2() != 0) 
			sinteztp(l, pipr, true);
		}
		// The outer loop only repeats through continue ckip.
		break;
	}
}

static void createaff(aff3Dstru a, pprstru ppr)
{
	KOOR3D p=new KOOR3D();
	a.m3D.a[0] = 1.;
	a.m3D.b[1] = 1.;
	a.m3D.c[2] = 1.;
	// The translation moves the centre of the gab box to the origin. For example, x from 0 to 100
	// gives d[0] = -50.
	a.m3D.d[0] = -(ppr.gab(0).x() + ppr.gab(1).x()) * 0.5;
	a.m3D.d[1] = -(ppr.gab(0).y() + ppr.gab(1).y()) * 0.5;
	a.m3D.d[2] = -(ppr.gab(0).z() + ppr.gab(1).z()) * 0.5;
	long l = (long)(ppr.gab(1).x() - ppr.gab(0).x());
	l= Math.max(l, (long)(ppr.gab(1).y() - ppr.gab(0).y()));
	l= Math.max(l, (long)(ppr.gab(1).z() - ppr.gab(0).z()));
	// l is the largest box extent. For example, l = 260 scales xys by 10.
	double z=l/26.0F;
	p.x=ppr.xys().x()*z;
	p.y=ppr.xys().y()*z;
	p.z=ppr.xys().z()*z;
	a.z = Math.sqrt(p.x*p.x+p.y*p.y+p.z*p.z);
	a.ppr_view = ppr.view();
	double f=0,g=0;
	// Views outside 0..5 leave both f and g at 0.
	switch (a.ppr_view) {
	case 0:
		f=0;
		break;
	case 1:
		f=Math.PI;
		break;
	case 2:
		f=-Math.PI/2.;
		break;
	case 3:
		f=Math.PI/2.;
		break;
	case 4:
		g=Math.PI/2.;
		break;
	case 5:
		g=-Math.PI/2.;
		break;
	}
	// views 4 and 5 also rotate in the xy plane
	if(a.ppr_view==4||a.ppr_view==5) {
		a.fmzz.a[0]=Math.cos(g);
		a.fmzz.a[1]=Math.sin(g);
		a.fmzz.b[0]=-Math.sin(g);
		a.fmzz.b[1]=Math.cos(g);
		a.fmzz.c[0]=0;
		a.fmzz.c[1]=0;
		a.fmzz.inv=false;
	}
	z=Math.atan2(p.z, p.x)+f-Math.PI/2.;
	a.fmxz.a[0]=Math.cos(z);
	a.fmxz.a[1]=Math.sin(z);
	a.fmxz.b[0]=-Math.sin(z);
	a.fmxz.b[1]=Math.cos(z);
	a.fmxz.c[0]=0;
	a.fmxz.c[1]=0;
	a.fmxz.inv=false;
	z=Math.atan2(p.z, p.y);
	a.fmyz.a[0]=Math.cos(z);
	a.fmyz.a[1]=Math.sin(z);
	a.fmyz.b[0]=-Math.sin(z);
	a.fmyz.b[1]=Math.cos(z);
	a.fmyz.c[0]=0;
	a.fmyz.c[1]=0;
	a.fmyz.inv=false;
}

/**
 * Returns true when no usable line is found. Otherwise the chosen line is flagged with work, so a
 * later call skips it.
 */
static boolean trylocate(long ppn, mtpstru[] astp, int Na,long[] end_top,
			long[] end_ts, int_ rtop, int_ rts)
{
	long xe[]=new long[2];
	qio.codired = 382;
	qio.ired(qio.ltr, 0L, qio.bpar);
	qio.codired = 383;
	qio.ired(qio.ltr, 0L, qio.bgrf);
	boolean isend;
	linstru linstru=null;
	long off = qio.bpro.a;
	prostru ppr = Setelem.getpro( ppn );
	if(ppr!=null) {
		for (;;)
		{
			linstru=Setelem.getnextelem(qio.ltr, ppr.agrf(), linstru, qio.bgrf);
			if(linstru==null) {isend=true;break;}
			qio.bgrf.nowrite = true;
			if(linstru.typl()==0)continue;
			if(!linstru.mark())continue;
			if(linstru.work() )continue;
			rtop.i=rts.i=0;
			if(linstru.typg()!=1) {
				pslstru pslstru1=null;
				for (;;)
				{
					pslstru1=Setelem.getnextelem(qio.ltr, ppr.apar(), pslstru1, qio.bpar);
					if(pslstru1==null) break;
					qio.bpar.nowrite = true;
					if(pslstru1.typ() == 12)
						if(pslstru1.ed() == linstru.ed()) break;
				}
				// A line whose ed has no type 12 parameter element is skipped.
				if (pslstru1==null)continue;
				for (int i = 0; i < 2; i++) xe[i] = pslstru1.pi(i);
			}
			else
				for (int i = 0; i < 2; i++) xe[i] = linstru.pi(i);
			for (int i = 0; i < 2; i++)
				for (int j = 0; j < Na; j++)
					if (astp[j].en == xe[i]) {
						int h;
						// end_top[0] holds the count and the entries start at index 1. For
						// example, {2, a, b} tests h = 1 and 2, and h = 3 means no match.
						for (h = 1; h < (int)end_top[0] + 1 && astp[j].astp != end_top[h]; h++) {}
						if (h < (int)end_top[0] + 1)
							{rtop.i = h;break;}
						for (h = 1; h < (int)end_ts[0] + 1 && astp[j].astp != end_ts[h]; h++) {}
						if (h < (int)end_ts[0] + 1)
							{rts.i = h;break;}
					}	
			if (rtop.i != 0 && rts.i != 0) {isend=false;break;}	
		}}
	else {
		isend=true;
	}
	qio.bgrf.nowrite = false;
	if(!isend&&(linstru!=null)) {
		linstru.work(true);
		if(linstru.typg()!=1) {
			long ln = linstru.ed();
			linstru=null;
			for (;;)
			{
				linstru=Setelem.getnextelem(qio.ltr, ppr.agrf(), linstru, qio.bgrf);
				if(linstru==null) break;
				if(linstru.ed() == ln) linstru.work(true);
			}
	}}
	qio.codired = 384;
	qio.ired(qio.ltr, 0L, qio.bpar);
	qio.codired = 385;
	qio.ired(qio.ltr, off, qio.bpro);
	return isend;
}

static void affinetrans3D( aff3Dstru a,prostru ppr)
{
	int_ Natp3D=new int_();
	int_ Npol=new int_();
	int_ Natp=new int_();
	int_ index=new int_();
	KOORD r=new KOORD();
	long interr,ln,lin[]=new long[56];
	polstru polig=null;
	polstru merged=null;
	short tip=0;
	int le=0;
	boolean ct=false;
	KOORD extr_point[]=Analitic.KOORD_(2);
	short lay=0,lyr=0;int kr=0,fr=0;boolean bs=false;
	pslstru psl=null;
	tKOOR3D M[];
	for(;;) {
		psl=Setelem.getnextelem(qio.ltr, ppr.apar(), psl, qio.bpar);
		if(psl==null) break;
		if(psl.typ() == 12) {
			polstru pol=null;interr=0;
			for (;;)
			{
				pol=Setelem.getnextelem(qio.ltr, ppr.agrf(), pol, qio.bgrf);
				if(pol==null) break;
				// Attributes come from the first matching polygon. Setting pol to null after a
				// delete restarts the scan.
				if(pol.ed() == psl.ed()) {
					if(pol.t(0).et()!=0) {
						for(le=0;le<pol.np()&&pol.t(le).et()!=0;le++)
							lin[le]=pol.t(le).et();
					}			
					if (interr==0) {
						interr = pol.ed();
						tip=pol.typl();
						ct=pol.kont();
						kr=pol.level();
						bs=pol.brus();
						lay=pol.evol();
						fr=pol.frag();
						lyr=pol.layer();
					}
					ln=qio.bgrf.a + pol.m;
					Setelem.delelem(qio.ltr, ppr, ln, qio.bgrf);
					pol=null;
				}
			}
			Natp3D.i = 0;
			for(int nb3D=0;;nb3D++) {
				M=Setelem.gettzm3D(a.ap3D, psl.ed(), nb3D, Natp3D, Npol, Natp, 0, index);
				if (M==null) return;
				for(int i=0;i<Npol.i;i++) {
					// This equals nel * 36 bytes, for example 144 for 4 points.
					int plen = (M[i].nel - 1) * 36 + 36;
					polig = new polstru(Getparam.littleEndian(ByteBuffer.allocate(plen)),0);
					polig.len(plen);
					polig.typg(5);
					polig.pred( true);
					polig.frac( true);
					polig.for3D( true);
					polig.np(M[i].nel);
					for (int j = 0; j < M[i].nel; j++) {												
						Newproec.transform3D( r, a, M[i].xyt[j]);
						polig.t(j).xy().xy(r);
						polig.t(j).et(0L);
					}
					Analitic.buildpol(polig.t(), M[i].nel, false, true);
					polig.ed(interr);
					polig.typl(tip);
					polig.kont(ct);
					polig.level(kr);
					polig.brus(bs);
					polig.evol(lay);
					polig.frag(fr);
					polig.layer(lyr);
					// Stored et values are copied only into the first polygon built that has more
					// points than were saved.
					if (le != 0 && le < polig.np()) {
						for (int j = 0; j < le; j++) polig.t(j).et(lin[j]);
						le = 0;}								
					// Tangent 0 comes from block 0, using the first polygon when index is 0 and
					// the last one otherwise. Tangent 1 comes from the opposite end on the final
					// block.
					if (((index.i == 0) ? (i == 0) : (i == Npol.i - 1)) && (nb3D == 0))
						psl.tangent(0, Newproec.gettangent(new linstru(polig.b,polig.m), index.i));
					if (((index.i != 0) ? (i == 0) : (i == Npol.i - 1)) && (Natp.i != 0))
						psl.tangent(1, Newproec.gettangent(new linstru(polig.b,polig.m), index.i ^ 1));
					merged=Analitic.mergepolig( ppr, polig, merged);
					polstru.free(polig);
				}
				for(int i=0;i<Npol.i;i++)
					M[i].xyt=null;
				if(Natp.i!=0) {			
					int endb =((psl.ext(0) !=0) || (psl.ext(1) != 0))?0:1;
					if ((endb==0)&&(merged != null))
						Newproec.extrempol3D(merged.t(), merged.np(),extr_point[0],extr_point[1], false);
					merged=Analitic.mergepolig(ppr, null, merged);
					if(endb == 0) {
						for (int j = 0; j < 2; j++) {
							mbpstru mbp = Setelem.getelemmbp(qio.ltr, ppr.ambp(),
									psl.ext( j), 0L, qio.bmbp);
							if( mbp!=null)
								if (mbp.fix()==3) {
									mbp.x(extr_point[j].x);
									mbp.y(extr_point[j].y);
									mbp.xp(extr_point[j].x);
									mbp.yp(extr_point[j].y);
						}}}	
					break;}		
			}
		}
	}

}
static boolean prestp(mtpstru[] astp, int NF, stpstru pstp)
{
	for (int j = 0; j < NF; j++) {
		// The et pair matches in either order.
		if (pstp.et1() == astp[j].et[0] && pstp.et2() == astp[j].et[1]) return true;
		if (pstp.et1() == astp[j].et[1] && pstp.et2() == astp[j].et[0]) return true;
	}
	return false;
}




	/**
	 ***************************************************
	 Builds the 3D projection from the steps and the
	 elements of the projections joined by intersections.
	 @param pro projection whose parameters describe the 3D build
	 @param prepare prepare the free (unfixed) points when the projection changed
	 ***************************************************
	 */
	static void buildproc3D(prostru pro, boolean prepare)
	{
		int_ locFirst = new int_();
		int_ locLast = new int_();
		long[] eps = new long[2];
		long[] agrfs = new long[2];
		long[][] lists = new long[56][];
		long[] pts = new long[56];
		long[] punkts = new long[5];
		long[] endPts = new long[2];
		KOORD koord = new KOORD();
		aff3Dstru aff = new aff3Dstru();

		if(pro == null)  return;
		long apar = pro.apar();
		if(apar == 0L)  return;

		Braromex.stepbug = 2000;
		qio.EnterCriticalSection(qio.CritEvent);
		Sintez3D = true;
		aff.ap3D = qio.bpro.a + pro.m;
		Ekran.clrsubelem(pro);
		if(pro.chang() && prepare)  prepnofix(pro);

		Braromex.stepbug = 2001;
		pprstru ppr = null;
		do
		{
			ppr = Setelem.getnextelem(qio.ltr, apar, ppr, qio.bpar);
		} while(ppr != null && ppr.typ() != 1);

		if(ppr != null)
		{
			createaff(aff, ppr);
			Braromex.stepbug = 2002;
			// One 44-byte template serves every new point. Each field set below is rewritten for
			// every step, so no earlier step's values carry over.
			mbpstru newMbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
			newMbp.len(44);

			// place the points of the steps in the 3D projection
			stpstru stp = null;
			while((stp = Setelem.getnextelem(qio.ltr, apar, stp, qio.bpar)) != null)
			{
				if(stp.typ() != 3 || !(stp.only() || stp.section() || stp.et2() != 0L))  continue;

				transform3D(koord, aff, stp.xyz().xyz());
				mbpstru mbp = null;
				// An existing fix-3 point bound to this step is updated in place; a new point is
				// added only when none is found.
				do
				{
					mbp = Setelem.getnextelem(qio.ltr, pro.ambp(), mbp, qio.bmbp);
				} while(mbp != null && !(mbp.fix() == 3 && stp.en() == mbp.et()));

				if(mbp != null)
				{
					mbp.x(mbp.xp(koord.x));
					mbp.y(mbp.yp(koord.y));
					mbp.birka(qio.ltr.head.birka);
					mbp.bezie(stp.bezie());
					mbp.nomove(stp.fixown());
				}
				else
				{
					// A step without a number gets a fresh one and keeps it, so the later matches
					// against en, here and in the cbug grading, find this point.
					if(stp.en() == 0L)  stp.en(Newmbp.getnummbp());
					newMbp.et(stp.en());
					newMbp.fix(3);
					newMbp.nobld(true);
					newMbp.nofix(stp.nofix1() || stp.nofix2());
					newMbp.birka(qio.ltr.head.birka);
					newMbp.bezie(stp.bezie());
					newMbp.nomove(stp.fixown());
					newMbp.x(newMbp.xp(koord.x));
					newMbp.y(newMbp.yp(koord.y));
					Setelem.setelem(qio.ltr, pro, newMbp, qio.bmbp);
				}
			}

			Braromex.stepbug = 2003;
			mbpstru mbpClr = null;
			while((mbpClr = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpClr, qio.bmbp)) != null)  mbpClr.cbug(0);

			// collect the steps taking part in the build
			mtpstru[] mtps = {new mtpstru()};
			int count = 0;
			stpstru st2 = null;
			while((st2 = Setelem.getnextelem(qio.ltr, apar, st2, qio.bpar)) != null)
			{
				if(st2.typ() != 3)  continue;
				st2.free(false);
				// && binds tighter than ||. A step is skipped when it is excluded, when it has
				// neither only, section nor et2, or when prestp reports it.
				if(st2.exclud() || !st2.only() && !st2.section() && st2.et2() == 0L
						|| prestp(mtps, count, st2))  continue;

				mtps = mtpstru.addalloc(mtps, count + 8);
				mtps[count].astp = Getparam.ulong(qio.bpar.a + st2.m);
				mtps[count].en = Getparam.ulong(st2.en());
				mtps[count].et[0] = Getparam.ulong(st2.et1());
				mtps[count].et[1] = Getparam.ulong(st2.et2());
				mtps[count].ep[0] = Getparam.ulong(st2.ep1());
				mtps[count].ep[1] = Getparam.ulong(st2.ep2());
				mtps[count].only(st2.only());
				mtps[count].section(st2.section());
				mtps[count].fixSTP(false);
				// For sections, ep2 holds the fragment number, narrowed to short.
				if(st2.section())  mtps[count].frag = (short) (int) st2.ep2();
				else  mtps[count].frag = 0;
				count++;

				// Only steps marked only or section collect points fixed to them in other 3D
				// views.
				if(!st2.only() && !st2.section())  continue;

				// points fixed to this step in the other 3D views
				qio.codired = 386;
				qio.ired(qio.ltr, 0L, qio.bmbp);
				prostru proV = null;
				while((proV = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proV, qio.bpro)) != null)
				{
					if(!proV.vie3D())  continue;
					mbpstru mbp = null;
					while((mbp = Setelem.getnextelem(qio.ltr, proV.ambp(), mbp, qio.bmbp)) != null)
					{
						qio.bmbp.nowrite = true;
						if(!mbp.fixSTP() || mbp.ed() != st2.en())  continue;

						mtps = mtpstru.addalloc(mtps, count + 8);
						mtps[count].astp = Getparam.ulong(qio.bpar.a + st2.m);
						mtps[count].en = Getparam.ulong(st2.en());
						mtps[count].et[0] = Getparam.ulong(mbp.et());
						// An entry for a point fixed to the step in another 3D view carries that
						// point's et in both slots, the view's ep, and fixSTP set.
						mtps[count].et[1] = Getparam.ulong(mbp.et());
						mtps[count].ep[0] = Getparam.ulong(proV.ep());
						mtps[count].ep[1] = 0;
						mtps[count].only(st2.only());
						mtps[count].section(st2.section());
						mtps[count].fixSTP(true);
						mtps[count].frag = 0;
						count++;
					}
				}
				qio.codired = 387;
				qio.ired(qio.ltr, 0L, qio.bmbp);
			}

			Braromex.stepbug = 2004;
			prostru pro3D = Setelem.getpro(aff.ap3D);
			// Every abort inside this labelled block leaves with break build and lands on the
			// common exit, which clears Sintez3D and leaves the critical section; the two early
			// returns above happen before the section is entered.
			build:
			{
				prostru proRes;
				boolean smooth = false;
				// Elements are rebuilt only when the 3D projection has changed; otherwise its
				// existing contents are only re-transformed.
				if(pro3D.chang())
				{
					linstru lin = null;
					while((lin = Setelem.getnextelem(qio.ltr, pro3D.agrf(), lin, qio.bgrf)) != null)
					{
						// The build starts with work cleared and mark taken from for3D.
						lin.mark(lin.for3D());
						lin.work(false);
					}
					for(int k = 0; k < 56; k++)  lists[k] = null;

					prostru proCur = pro3D;
					gpistru gpi = null;
					boolean built = false;
					iprstru ipr = null;
					while((ipr = Setelem.getnextelem(qio.ltr, apar, ipr, qio.bpar)) != null)
					{
						if(ipr.typ() != 2)  continue;

						Braromex.stepbug = 2004;
						long aIpr = qio.bpar.a + ipr.m;
						prostru proA = Setelem.getepro(ipr.ep1());
						if(proA == null)  continue;
						eps[0] = proA.ep();
						agrfs[0] = proA.agrf();
						long ambpA = proA.ambp();
						prostru proB = Setelem.getepro(ipr.ep2());
						if(proB == null)  continue;
						eps[1] = proB.ep();
						agrfs[1] = proB.agrf();
						long[] ambps = {ambpA, proB.ambp()};

						for(int side = 0; side < 2; side++)
						{
							// The gpi list kept from the previous side is freed before the next
							// one is created.
							if(gpi != null)  ToolRNet.freegpi(gpi);
							// other is the opposite projection of the pair: 0 becomes 1 and 1
							// becomes 0.
							int other = side ^ 1;
							gpistru gpiOther = ToolRNet.creatgpi(Setelem.getepro(eps[other]), true);
							wndproec wpr = Setelem.getwprepro(eps[side]);
							proCur = Setelem.getpro(aff.ap3D);
							linstru lin3D = null;
							while((lin3D = Setelem.getnextelem(qio.ltr, proCur.agrf(), lin3D, qio.bgrf)) != null)  lin3D.work(false);

							linstru el = null;
							while((el = Setelem.getnextelem(qio.ltr, agrfs[side], el, qio.bgrf)) != null)
							{
								// The shift binds before the mask, so an element passes only if
								// its layer bit is set. Example: layer 3 tests bit value 8. Lines
								// already marked are skipped so that they are not built twice.
								if(el.subo() != 0 || el.abris()
										|| (wpr.mlayer3D & 1 << el.layer()) == 0
										|| el.typg() == 6 || el.typg() == 8
										|| el.typg() == 10 || el.typg() == 11
										|| el.typg() == 1 && el.mark())  continue;

								long aEl = qio.bgrf.a + el.m;
								short typg = el.typg();
								short typl = el.typl();
								int npt;
								if(el.typg() != 5)
								{
									int npunkt = ToolGraf.getpunkteli(el, punkts);
									// Arcs, circles and types 9 and 12 contribute only their two
									// end points.
									if(npunkt != 0 && (el.typg() == 3 || el.typg() == 4 || el.typg() == 9 || el.typg() == 12))  npt = 2;
									else  npt = npunkt;

									if(typg == 9)
									{
										endPts[0] = punkts[3];
										endPts[1] = punkts[4];
									}
									else if(typg == 10)
									{
										endPts[0] = punkts[0];
										endPts[1] = punkts[2];
									}
									else
									{
										endPts[0] = punkts[0];
										endPts[1] = punkts[1];
									}
									for(int k = 0; k < npt; k++)  lists[k] = findpoint3D(mtps, count, endPts[k], eps, side, 0);
								}
								else
								{
									polstru pol = polstru.polstru_(el);
									short np = pol.np();
									for(int k = 0; k < np; k++)  lists[k] = findpoint3D(mtps, count, pol.t(k).et(), eps, side, 0);
									npt = np;
								}

								int k;
								// The element is built only when every one of its npt points has a
								// non-null list of candidate 3D points; otherwise it is skipped.
								for(k = 0; k < npt && lists[k] != null; k++) {}
								if(k >= npt)
								{
									sortpoint3D(lists, npt, side);
									short shape = typg;
									KOORD[] arcPts;
									// An arc is handled as a straight line when Analitic.cd on its
									// points returns 0.
									if(typg == 4 && Analitic.cd(arcPts = dugstru.dugstru_(el).xy(), arcPts[2]) == 0)  shape = 1;

									retry: while(true)
									{
										el.mark(true);
										prostru proOther = Setelem.getepro(eps[other]);
										long[] first = lists[0];
										long[] last = lists[npt - 1];
										// The longest of the first and last lists sets how many
										// point tuples are generated. Example: counts 3 and 2 give
										// maxCnt 3.
										int maxCnt = (int) Math.max(first[0], last[0]);
										int[] pairs = null;
										int j2 = 1;
										int j1 = 0;
										long prevEt = 0L;
										int nPairs = 0;
										built = false;
										// Once set, exhausted stays true for the rest of this
										// attempt, so every later pass goes straight to the
										// exhausted branch.
										boolean exhausted = false;

										// walk the pairs of points of the first and the last list
										while(true)
										{
											int next1 = j1;
											boolean appended = false;
											// The pairs are enumerated with the first list varying
											// fastest. With two points in each list this gives
											// (1,1), (2,1), (1,2), (2,2), and the next pass finds
											// no pair and sets exhausted.
											if(j1 <= (int) first[0] || j2 <= (int) last[0])
											{
												if(j1 >= (int) first[0])
												{
													j2++;
													if(j2 <= (int) last[0])
													{
														next1 = 1;
														appended = true;
													}
												}
												else
												{
													next1 = j1 + 1;
													appended = true;
												}
											}
											if(appended)
											{
												pairs = pairs == null ? new int[2] : Getparam.reInt(pairs, 2);
												pairs[nPairs * 2] = next1;
												pairs[nPairs * 2 + 1] = j2;
												nPairs++;
											}
											else  exhausted = true;

											if(exhausted)
											{
												if(trylocate(aff.ap3D, mtps, count, first, last, locFirst, locLast))
												{
													if(built)
													{
														// join the crossings of the built elements with the other projection
														int_ idx = new int_();
														long_ pos = new long_();
														KOORD[] seg = new KOORD[2];
														KOORD[] arc = new KOORD[2];
														KOORD[] cross = new KOORD[4];
														Analitic.KOORD_(seg);
														Analitic.KOORD_(arc);
														Analitic.KOORD_(cross);
														int found = 0;
														// A direction can be taken only when the first list
														// has at least two points.
														if(first[0] > 1L)
														{
															for(int n = 0; n < 2; n++)
															{
																mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																		getetstp(mtps, count, first[n + 1], eps, side), 0L, qio.bmbp);
																if(mbp == null)  break;
																seg[n].x = mbp.x();
																seg[n].y = mbp.y();
																found++;
															}
														}

														if(found != 0)
														{
															double angle = Math.atan2(seg[1].y - seg[0].y, seg[1].x - seg[0].x);
															for(int p = 0; p < (int) first[0]; p++)
															{
																long etA = getetstp(mtps, count, first[p + 1], eps, side);
																pos.ax = 0L;
																linstru match = null;
																int matchEnd = 0;
																linstru cand;
																while((cand = Newmbp.getgrallet(proOther, etA, pos, idx)) != null)
																{
																	matchEnd = idx.i;
																	if(cand.typg() != 1)  continue;
																	int m;
																	for(m = 0; m < (int) first[0]; m++)
																	{
																		if(m != p && cand.pi(matchEnd ^ 1) == getetstp(mtps, count, first[m + 1], eps, side))  break;
																	}
																	if(m < (int) first[0])
																	{
																		match = cand;
																		break;
																	}
																}
																if(match == null)  continue;

																seg[0].x = match.xy(matchEnd ^ 1).x();
																seg[0].y = match.xy(matchEnd ^ 1).y();
																seg[1].x = match.xy(matchEnd).x();
																seg[1].y = match.xy(matchEnd).y();

																linstru line = null;
																while((line = Setelem.getnextelem(qio.ltr, agrfs[other], line, qio.bgrf)) != null)
																{
																	if(line.abris() || line.subo() != 0 || line.ed() == etA)  continue;
																	if(line.typl() != typl)  continue;

																	long grfBase = qio.bgrf.a;
																	short lineTyp = line.typg();
																	if(lineTyp == 1)
																	{
																		// The tolerance set by lowdcmp holds only for the
																		// intersection call and is put back right after it,
																		// so the comparisons that follow use the saved
																		// value.
																		double save = Analitic.lowdcmp();
																		int ncross = Analitic.linlin(seg, line.xy(), cross);
																		Analitic.Exactitude = save;
																		int q;
																		for(q = 0; q < ncross; q++)
																		{
																			if(Analitic.dcmp(seg[0].x, cross[q].x) == 0
																					&& Analitic.dcmp(seg[0].y, cross[q].y) == 0)  break;
																		}
																		if(q >= ncross)  continue;

																		double lineAngle = Math.atan2(line.xy(0).y() - line.xy(1).y(),
																				line.xy(0).x() - line.xy(1).x());
																		// A line whose direction angle equals the reference
																		// angle is skipped.
																		if(Analitic.cequ(lineAngle, angle))  continue;

																		mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																				getetstp(mtps, count, last[1], eps, side), 0L, qio.bmbp);
																		if(mbp != null)
																		{
																			seg[1].x = mbp.x();
																			seg[1].y = mbp.y();
																			short nlink = Analitic.linklin(line.xy(), seg[1], angle, cross);
																			if(nlink == 0)  continue;

																			save = Analitic.lowdcmp();
																			int r;
																			for(r = 0; r < (int) last[0]; r++)
																			{
																				mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																						getetstp(mtps, count, last[r + 1], eps, side), 0L, qio.bmbp);
																				if(mbp == null || Analitic.dcmp(mbp.x(), cross[0].x) == 0
																						&& Analitic.dcmp(mbp.y(), cross[0].y) == 0)  break;
																			}
																			Analitic.Exactitude = save;
																			if(r >= (int) last[0])  continue;

																			if(mbp != null)
																			{
																				pts[0] = first[p + 1];
																				pts[1] = last[r + 1];
																				line.mark(true);
																				// The line is copied into its own buffer, so moving
																				// the copy's end points leaves the stored line
																				// unchanged.
																				linstru copy = new linstru(Getparam.littleEndian(ByteBuffer.allocate(line.len())), 0L);
																				Getparam.memcpy(copy.b, line.b, line.m, line.len());
																				copy.pi(0, etA);
																				copy.xy(0).x(seg[0].x);
																				copy.xy(0).y(seg[0].y);
																				copy.pi(1, mbp.et());
																				copy.xy(1).x(mbp.x());
																				copy.xy(1).y(mbp.y());
																				switch(shape)
																				{
																				case 1:
																					genelem3D(aff.ap3D, 1, copy.typl(), pts);
																					break;
																				case 2:
																				case 3:
																				case 4:
																				case 5:
																				case 6:
																				case 9:
																				case 10:
																				case 12:
																					buildgrf3D(aff, aEl, aIpr, pts, 2, 0, copy, side, false, null);
																					break;
																				default:
																					break;
																				}
																				copy.b = null;
																			}
																		}
																	}
																	else if(lineTyp == 2 || lineTyp == 3 || lineTyp == 4)
																	{
																		int ncross;
																		if(lineTyp == 3)
																		{
																			dugstru dug = dugstru.dugstru_(line);
																			double save = Analitic.lowdcmp();
																			KOORD[] dugXY = dug.xy();
																			ncross = Analitic.lindug(seg, dugXY, 3, cross);
																			Analitic.Exactitude = save;
																			if(ncross == 0)  continue;
																			Getparam.memcpy(arc, 0, dug.xy(), 1, 2);
																		}
																		else if(lineTyp == 4)
																		{
																			dugstru dug = dugstru.dugstru_(line);
																			double save = Analitic.lowdcmp();
																			ncross = Analitic.lindug(seg, dug.xy(), 4, cross);
																			Analitic.Exactitude = save;
																			if(ncross == 0)  continue;
																			arc[0].x = dug.xy(0).x();
																			arc[0].y = dug.xy(0).y();
																			Analitic.cd(dug.xy(), arc[1]);
																		}
																		else
																		{
																			Getparam.memcpy(arc, cirstru.cirstru_(line).xy(), 2);
																			double save = Analitic.lowdcmp();
																			ncross = Analitic.lincir(seg, arc, cross);
																			Analitic.Exactitude = save;
																		}

																		int q;
																		for(q = 0; q < ncross; q++)
																		{
																			if(Analitic.dcmp(seg[0].x, cross[q].x) == 0
																					&& Analitic.dcmp(seg[0].y, cross[q].y) == 0)  break;
																		}
																		if(q >= ncross)  continue;

																		// An arc through the crossings is made only when the
																		// element has three or more lists.
																		if(npt >= 3)
																		{
																			// an arc through the crossings of all lists
																			dugstru dug = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
																			dug.len(74);
																			dug.typg(4);
																			dug.typl(line.typl());
																			dug.pi(0, etA);
																			dug.xy(0).x(seg[0].x);
																			dug.xy(0).y(seg[0].y);
																			boolean abort = false;
																			for(int n = 1; n < npt; n++)
																			{
																				last = lists[n];
																				mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																						getetstp(mtps, count, last[1], eps, side), 0L, qio.bmbp);
																				if(mbp == null)  break;
																				seg[1].x = mbp.x();
																				seg[1].y = mbp.y();
																				double radius = Analitic.radius(arc[0], arc[1]);
																				int nlink = Analitic.linkcirr(seg[1], angle, arc[1], radius, cross);
																				if(nlink == 0)  continue;

																				int pick;
																				if(nlink > 1)
																				{
																					// Of two crossings, the one nearer to seg[1] is
																					// taken; on a tie, the first one is taken.
																					pick = Analitic.radius(seg[1], cross[0]) > Analitic.radius(seg[1], cross[1]) ? 1 : 0;
																				}
																				else  pick = 0;
																				double save = Analitic.lowdcmp();
																				mbpstru hit = mbp;
																				int r;
																				for(r = 0; r < (int) last[0]; r++)
																				{
																					hit = Setelem.getelemmbp(qio.ltr, ambps[other],
																							getetstp(mtps, count, last[r + 1], eps, side), 0L, qio.bmbp);
																					if(hit == null || Analitic.dcmp(hit.x(), cross[pick].x) == 0
																							&& Analitic.dcmp(hit.y(), cross[pick].y) == 0)  break;
																				}
																				Analitic.Exactitude = save;
																				if(r >= (int) last[0] || hit == null)
																				{
																					abort = true;
																					break;
																				}
																				dug.pi(n, hit.et());
																				dug.xy(n).x(hit.x());
																				dug.xy(n).y(hit.y());
																				pts[n] = last[r + 1];
																			}

																			if(!abort)
																			{
																				pts[0] = first[p + 1];
																				line.mark(true);
																				switch(shape)
																				{
																				case 1:
																					genelem3D(aff.ap3D, 1, dug.typl(), pts);
																					break;
																				case 2:
																				case 3:
																				case 4:
																				case 5:
																				case 6:
																				case 9:
																				case 10:
																				case 12:
																					buildgrf3D(aff, aEl, aIpr, pts, npt, 0,
																							new linstru(dug.b, dug.m), side, false, null);
																					break;
																				default:
																					break;
																				}
																			}
																			dug.b = null;
																		}
																	}
																	qio.codired = 388;
																	qio.ired(qio.ltr, grfBase, qio.bgrf);
																}
															}
														}
													}
													else
													{
														// generate the elements point by point
														KOORD[] ptsXY = Analitic.KOORD_(5);
														qio.codired = 389;
														qio.ired(qio.ltr, aEl, qio.bgrf);
														if(qio.ie != 0)  break build;

														for(int n = 0; n < maxCnt; n++)
														{
															for(int q = 0; q < npt; q++)
															{
																long[] list = lists[q];
																// Slot 0 of each list holds its count and the
																// entries start at 1. A shorter list keeps repeating
																// its last entry. Example: list {2, a, b} gives a,
																// b, b for n = 0, 1, 2.
																if(list != null)  pts[q] = list[n < (int) list[0] ? n + 1 : (int) list[0]];
															}
															boolean doGen;
															if(el.typg() == 1)
															{
																for(int q = 0; q < 2; q++)
																{
																	mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambps[other],
																			getetstp(mtps, count, pts[q], eps, side), 0L, qio.bmbp);
																	if(mbp == null)  break;
																	ptsXY[q].x = mbp.x();
																	ptsXY[q].y = mbp.y();
																}
																if(Analitic.dcmp(ptsXY[0].x, ptsXY[1].x) != 0 || Analitic.dcmp(ptsXY[0].y, ptsXY[1].y) != 0)
																{
																	doGen = findcrossgrf3D(agrfs[other], el.typg(), el.typl(), ptsXY);
																}
																else  doGen = true;
															}
															else  doGen = true;

															if(doGen)  built |= genelem3D(aff.ap3D, el.typg(), el.typl(), pts);
														}

														qio.codired = 390;
														qio.ired(qio.ltr, aEl, qio.bgrf);
														if(qio.ie != 0)  break build;

														// Nothing was built for this element, so the longer
														// list loses one point and the attempt restarts. The
														// count in slot 0 is decremented before it is used
														// as the copy length. Each retry lowers a count, and
														// the loop stops once both lists hold one point
														// each. Example: counts 3 and 3 become 2 and 3;
														// counts 2 and 3 become 2 and 2.
														if(!built)
														{
															// nothing was built: drop a point from the longer list and try again
															long[] list0 = lists[0];
															long n0 = list0[0];
															long[] list1 = lists[1];
															long n1 = list1[0];
															if(n0 < n1)
															{
																Getparam.memcpy(list1, 1, list1, 1, (int) (list1[0] = n1 - 1L));
																continue retry;
															}
															if(n0 > n1 || n0 > 1L)
															{
																Getparam.memcpy(list0, 1, list0, 2, (int) (list0[0] = n0 - 1L));
																continue retry;
															}
														}
													}

													for(int n = 0; n < npt; n++)
													{
														if(lists[n] != null)  lists[n] = null;
													}
													break retry;
												}

												int loc1 = locFirst.i;
												j2 = locLast.i;
												int q;
												for(q = 0; q < nPairs; q++)
												{
													if(pairs[q * 2] == loc1 && pairs[q * 2 + 1] == j2)  break;
												}
												if(q < nPairs)
												{
													j1 = loc1;
													continue;
												}
												next1 = loc1;
											}

											long etNext = getetstp(mtps, count, first[next1], eps, side);
											// An element is built through a point only when the
											// point differs from the previous one, or when both
											// indexes are past their list ends. Consecutive pairs
											// that share the same first point therefore build
											// once.
											if(next1 > (int) first[0] && j2 > (int) last[0] || etNext != prevEt)
											{
												// build the elements of the other projection through this point
												for(gpistru g = gpiOther; g != null; g = g.next)
												{
													if(g.typl != typl || g.typg == 6 || g.typg == 10 || g.typg == 8 || g.typg == 11)  continue;
													int q;
													// q is the index of the current point among the
													// element's points. For two-point elements, o = q ^
													// 1 is the opposite end (0 and 1 swap).
													for(q = 0; q < g.np && g.pi[q] != etNext; q++) {}
													if(q >= g.np)  continue;

													long ad = g.ad;
													int o = q ^ 1;
													boolean make = false;
													if(shape == 1)
													{
														if(g.typg == 1 && g.pi[o] == getetstp(mtps, count, last[j2], eps, side))
														{
															linstru gl = Setelem.elem(qio.ltr, ad, qio.bgrf);
															pts[q] = first[next1];
															pts[o] = last[j2];
															gl.mark(true);
															built = genelem3D(aff.ap3D, 1, gl.typl(), pts);
														}
													}
													else if(shape == 2)
													{
														if(g.typg == 1 || g.typg == 2 && side == 0)
														{
															pts[q] = first[next1];
															make = (pts[o] = getpo3D(mtps, count, g.pi[o], last, side)) != 0L;
														}
													}
													else if(shape == 3 || shape == 4 || shape == 5 || shape == 9 || shape == 10 || shape == 12)
													{
														if(g.typg == 1 || g.typg == 2 || (g.typg == 3 || g.typg == 4) && side == 0)
														{
															pts[q] = first[next1];
															make = (pts[o] = getpo3D(mtps, count, g.pi[o], last, side)) != 0L;
														}
														else if(g.typg == 5)
														{
															if(side == 0 && shape == 5)
															{
																int n;
																for(n = 0; n < npt && (pts[n] = getpo3D(mtps, count, g.pi[n], lists[n], side)) != 0L; n++) {}
																make = n == npt;
															}
														}
														else if(g.typg == 9)
														{
															if(side == 0)
															{
																pts[q] = first[next1];
																make = (pts[o] = getpo3D(mtps, count, g.pi[q != 0 ? 3 : 4], last, side)) != 0L;
															}
														}
														else if(g.typg == 10)
														{
															if(q != 1 && (shape == 10 || shape == 2))
															{
																pts[q == 0 ? 0 : 1] = first[next1];
																pts[q == 0 ? 1 : 0] = getpo3D(mtps, count, g.pi[q == 0 ? 2 : 0], last, side);
																make = pts[q == 0 ? 1 : 0] != 0L;
															}
														}
														else if(g.typg == 12 && q <= 1 && side == 0)
														{
															pts[q] = first[next1];
															make = (pts[o] = getpo3D(mtps, count, g.pi[o], last, side)) != 0L;
														}
													}

													if(make)
													{
														linstru gl = Setelem.elem(qio.ltr, ad, qio.bgrf);
														built = buildgrf3D(aff, aEl, aIpr, pts, npt, q, gl, side, false, null);
													}
												}
												prevEt = etNext;
											}
											j1 = next1;
										}
									}
								}

								// After a build, the other projection's marks are cleared so that
								// its lines can be matched again for the next element.
								if(built)
								{
									linstru ln = null;
									while((ln = Setelem.getnextelem(qio.ltr, agrfs[other], ln, qio.bgrf)) != null)  ln.mark(false);
								}
								qio.codired = 391;
								qio.ired(qio.ltr, aEl, qio.bgrf);
								if(qio.ie != 0)  break build;
							}
							gpi = gpiOther;
						}

						qio.codired = 392;
						qio.ired(qio.ltr, aIpr, qio.bpar);
						if(qio.ie != 0)  break build;
					}

					Braromex.stepbug = 2005;
					Braromex.stepbug = 2006;
					prostru proSk = Setelem.getpro(aff.ap3D);
					if(proSk == null)  break build;

					if(proSk.sketstl())
					{
						int_ idx = new int_();
						long_ pos = new long_();
						long[] pair = new long[2];
						float[] fs = new float[56];

						prostru proU = null;
						while((proU = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proU, qio.bpro)) != null)
						{
							if(aff.ap3D != qio.bpro.a + proU.m)
							{
								linstru ln = null;
								while((ln = Setelem.getnextelem(qio.ltr, proU.agrf(), ln, qio.bgrf)) != null)  ln.mark(false);
							}
						}

						// elements on steps with a slope angle
						stpstru st = null;
						while((st = Setelem.getnextelem(qio.ltr, apar, st, qio.bpar)) != null)
						{
							if(st.typ() != 3 || !st.only())  continue;

							long aStp = qio.bpar.a + st.m;
							prostru proS = Setelem.getepro(st.ep1());
							if(proS == null)  break build;
							mbpstru mbpS = Setelem.getelemmbp(qio.ltr, proS.ambp(), st.et1(), 0L, qio.bmbp);
							if(mbpS == null)  break build;
							if(!mbpS.bangle())  continue;

							float hang = mbpS.hang();
							pos.ax = 0L;
							long et = mbpS.et();
							int cnt = 0;
							linstru ln;
							while((ln = Newmbp.getgrallet(proS, et, pos, idx)) != null)
							{
								int end = idx.i;
								long aLn = qio.bgrf.a + ln.m;
								if(ln.abris() || ln.subo() != 0 || ln.mark())  continue;

								ln.mark(true);
								// cnt holds how many entries the previous element filled, so only
								// those stale points are cleared.
								for(int k = 0; k < cnt; k++)  pts[k] = 0L;

								short typg = ln.typg();
								int n;
								if(typg == 5)
								{
									polstru pol = polstru.polstru_(ln);
									for(int k = 0; k < pol.np(); k++)
									{
										mbpstru mbp = Setelem.getelemmbp(qio.ltr, proS.ambp(), pol.t(k).et(), 0L, qio.bmbp);
										if(mbp == null)  break build;
										if(mbp.bangle())  fs[k] = mbp.hang();
									}

									n = -1;
									for(int k = 0; k < pol.np(); k++)
									{
										if((lists[0] = findpoint3D(mtps, count, pol.t(k).et(), null, 0, 0)) == null)
										{
											n = 0;
											break;
										}
										int m;
										stpstru s = null;
										for(m = 0; m < (int) lists[0][0]; m++)
										{
											s = stpstru.stpstru_(Setelem.elem(qio.ltr, lists[0][m + 1], qio.bpar));
											if(s == null || s.only())  break;
										}
										if(m < (int) lists[0][0])
										{
											if(s == null)
											{
												n = 0;
												break;
											}
											pts[k] = lists[0][m + 1];
										}
										lists[0] = null;
									}
									if(n != 0)  n = pol.np();
								}
								else if(typg != 2 && typg != 10)
								{
									if(end > 1)
									{
										cnt = 0;
										continue;
									}
									int npunkt = ToolGraf.getpunkteli(ln, punkts);
									if(npunkt == 0)
									{
										cnt = npunkt;
										continue;
									}
									pair[0] = punkts[0];
									pair[1] = punkts[1];
									int o = end ^ 1;
									mbpstru mbp = Setelem.getelemmbp(qio.ltr, proS.ambp(), pair[o], 0L, qio.bmbp);
									if(mbp == null)  break build;
									if(mbp.fixSTP() && mbp.len() == 48)
									{
										// the far point is fixed to a step: take its point on the step's projection
										stpstru fixStp = getstp(apar, mbp.ed());
										if(fixStp == null)
										{
											cnt = npunkt;
											continue;
										}
										long aPro = qio.bpro.a;
										prostru proF = Setelem.getepro(fixStp.ep1());
										if(proF != null)  mbp = Setelem.getelemmbp(qio.ltr, proF.ambp(), fixStp.et1(), 0L, qio.bmbp);
										else  mbp = null;
										qio.codired = 393;
										qio.ired(qio.ltr, aPro, qio.bpro);
										if(mbp == null)
										{
											cnt = npunkt;
											continue;
										}
										pair[o] = mbp.et();
									}
									if(!mbp.bangle())
									{
										cnt = npunkt;
										continue;
									}
									fs[end] = hang;
									fs[o] = mbp.hang();
									for(int k = 0; k < 2; k++)
									{
										if((lists[0] = findpoint3D(mtps, count, pair[k], null, 0, 0)) != null)
										{
											int m = 0;
											while(m < (int) lists[0][0])
											{
												m++;
												stpstru s = stpstru.stpstru_(Setelem.elem(qio.ltr, lists[0][m], qio.bpar));
												if(s != null && s.only())
												{
													pts[k] = lists[0][m];
													break;
												}
											}
											lists[0] = null;
										}
									}
									n = pts[0] != 0L && pts[1] != 0L ? 2 : npunkt;
								}
								else
								{
									if(end != 0)
									{
										cnt = 0;
										continue;
									}
									fs[0] = hang;
									ToolGraf.getpunkteli(ln, punkts);
									long[] found = findpoint3D(mtps, count, punkts[0], null, 0, 0);
									lists[0] = found;
									if(found != null)
									{
										pts[0] = found[1];
										n = 1;
									}
									else  n = 0;
									lists[0] = null;
								}

								if(n != 0)
								{
									iprstru ip = null;
									int lay = 0;
									while((ip = Setelem.getnextelem(qio.ltr, apar, ip, qio.bpar)) != null)
									{
										if(ip.typ() != 2)  continue;
										if(ip.ep1() == proS.ep() && ip.ep2() != 0L)
										{
											lay = 0;
											break;
										}
										if(ip.ep2() == proS.ep())
										{
											lay = 1;
											break;
										}
									}
									// When no intersection record involves this projection, the
									// walk over its lines stops.
									if(ip == null)  break;

									boolean angled = !(fs[0] == 0.0F && fs[1] == 0.0F);
									buildgrf3D(aff, aLn, qio.bpar.a + ip.m, pts, n, 0, null, lay, false, fs);
									if(angled)  smooth = true;
								}
								cnt = n;
							}
							// The step is re-read from its saved address after the builds above,
							// and the step walk resumes from it.
							st = stpstru.stpstru_(Setelem.elem(qio.ltr, aStp, qio.bpar));
						}

						stpstru stN = null;
						while((stN = Setelem.getnextelem(qio.ltr, apar, stN, qio.bpar)) != null)
						{
							if(stN.typ() == 3)  stN.nul(false);
						}
					}

					Braromex.stepbug = 2007;
					prostru proU = null;
					while((proU = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proU, qio.bpro)) != null)
					{
						if(aff.ap3D != qio.bpro.a + proU.m)
						{
							linstru ln = null;
							while((ln = Setelem.getnextelem(qio.ltr, proU.agrf(), ln, qio.bgrf)) != null)  ln.mark(false);
						}
					}

					prostru proE = Setelem.getpro(aff.ap3D);
					if(testevol3D(proE) && qio.ltr.head.pattern)
					{
						Newpage.StandPattern = true;
						if(!Chartbld.ChartExec)  graf.PostMessage(Braromex.hWndKedr, 3, graf.MAKEWPARAM(R.id.IDM_Undo, 0), null);
					}
					graf.lastwpr = Setelem.getwprepro(proE.ep());
					ToolGraf.deletgraf(graf.lastwpr, false);

					// drop the sections that have no polygon left
					sections: while(true)
					{
						pslstru psl = null;
						while((psl = Setelem.getnextelem(qio.ltr, proE.apar(), psl, qio.bpar)) != null)
						{
							if(psl.typ() != 12)  continue;
							linstru ln = null;
							while((ln = Setelem.getnextelem(qio.ltr, proE.agrf(), ln, qio.bgrf)) != null)
							{
								if(ln.typg() == 5 && psl.ed() == ln.ed())  break;
							}
							if(ln != null)  continue;

							tzmstru tzm = null;
							while((tzm = Setelem.getnextelem(qio.ltr, proCur.aapp(), tzm, qio.bapp)) != null)
							{
								if(tzm.typ() == 7 && tzm.ed() == psl.ed())
								{
									Setelem.delelem(qio.ltr, proCur, qio.bapp.a + tzm.m, qio.bapp);
									// Resetting the cursor to null after a deletion restarts the
									// walk from the first element.
									tzm = null;
								}
							}
							Setelem.delelem(qio.ltr, proE, qio.bpar.a + psl.m, qio.bpar);
							continue sections;
						}
						break;
					}
					proRes = proCur;
				}
				else
				{
					affinetrans3D(aff, pro3D);
					proRes = pro3D;
				}

				Braromex.stepbug = 2007;
				int[] dirs = new int[2];
				long[][] splEnds = new long[2][2];
				// All entries start as not working before the section-end matching below.
				for(int k = 0; k < count; k++)  mtps[k].work(false);
				qio.codired = 394;
				qio.ired(qio.ltr, 0L, qio.bgrf);
				qio.codired = 395;
				qio.ired(qio.ltr, 0L, qio.bpar);

				// mark the steps whose spline ends meet the section ends
				pslstru psl = null;
				while((psl = Setelem.getnextelem(qio.ltr, apar, psl, qio.bpar)) != null)
				{
					qio.bpar.nowrite = true;
					if(psl.typ() != 12)  continue;
					eps[0] = psl.ep1();
					eps[1] = psl.ep2();
					int k;
					for(k = 0; k < 2; k++)
					{
						prostru p = Setelem.getepro(eps[k]);
						if(p == null)  break;
						agrfs[k] = p.agrf();
					}
					if(k < 2)  continue;

					int m;
					for(m = 0; m < count && mtps[m].en != psl.pi(0); m++) {}
					if(m >= count)  continue;

					int found = 0;
					for(int n = 0; n < 2; n++)
					{
						ToolGraf.lin = null;
						while((ToolGraf.lin = Setelem.getnextelem(qio.ltr, agrfs[n], ToolGraf.lin, qio.bgrf)) != null)
						{
							splstru spl = splstru.splstru_(ToolGraf.lin);
							qio.bgrf.nowrite = true;
							if(spl.typg() == 12 && (spl.ed() == psl.ed1() || spl.ed() == psl.ed2()))  break;
						}
						if(ToolGraf.lin == null)  break;

						splstru spl = splstru.splstru_(ToolGraf.lin);
						// dirs records whether the step's point is the spline's first point (0) or
						// not (1). splEnds keeps the spline's points 2 and 3.
						if(mtps[m].et[n] == spl.pi(0))  dirs[n] = 0;
						else  dirs[n] = 1;
						splEnds[n][0] = spl.pi(2);
						splEnds[n][1] = spl.pi(3);
						found++;
					}

					if(found == 2)
					{
						for(int q = 0; q < count; q++)
						{
							int dir;
							// dir is 0 when the entry lists the two projections in the section's
							// order, and 1 when they are swapped.
							if(mtps[q].ep[0] == eps[0] && mtps[q].ep[1] == eps[1])  dir = 0;
							else if(mtps[q].ep[0] == eps[1] && mtps[q].ep[1] == eps[0])  dir = 1;
							else  continue;

							for(int r = 0; r < 2; r++)
							{
								// The ^ r flip tries the spline ends in the recorded orientation
								// first, then swapped. Example: with dirs {0, 1}, r = 0 checks
								// splEnds[0][0] and splEnds[1][1].
								if(mtps[q].et[dir] == splEnds[dir][dirs[dir] ^ r])
								{
									int o = dir ^ 1;
									if(mtps[q].et[o] == splEnds[o][dirs[o] ^ r])
									{
										mtps[q].work(true);
										break;
									}
								}
							}
						}
					}
				}
				qio.codired = 396;
				qio.ired(qio.ltr, 0L, qio.bgrf);
				qio.codired = 397;
				qio.ired(qio.ltr, 0L, qio.bpar);

				Braromex.stepbug = 2008;
				Setelem.getpro(aff.ap3D);

				// cbug: 0 - unused, 1 - single step point, 2 - used by an element
				mbpstru mbp = null;
				while((mbp = Setelem.getnextelem(qio.ltr, proRes.ambp(), mbp, qio.bmbp)) != null)
				{
					if(!mbp.bezie())
					{
						mbp.cbug(0);
						continue;
					}
					int k;
					for(k = 0; k < count && mtps[k].en != mbp.et(); k++) {}
					if(k >= count)  mbp.cbug(0);
					else if(mtps[k].et[1] == 0)  mbp.cbug(0);
					else  mbp.cbug(2);
				}

				linstru ln = null;
				while((ln = Setelem.getnextelem(qio.ltr, proRes.agrf(), ln, qio.bgrf)) != null)
				{
					if(ln.typg() != 5)
					{
						int npunkt = ToolGraf.getpunkteli(ln, punkts);
						for(int k = 0; k < npunkt; k++)
						{
							if(punkts[k] != 0L)
							{
								mbpstru used = Setelem.getelemmbp(qio.ltr, proRes.ambp(), punkts[k], 0L, qio.bmbp);
								if(used != null)  used.cbug(2);
							}
						}
						continue;
					}
					polstru pol = polstru.polstru_(ln);
					for(int k = 0; k < pol.np(); k++)
					{
						if(pol.t(k).et() != 0L)
						{
							mbpstru used = Setelem.getelemmbp(qio.ltr, proRes.ambp(), pol.t(k).et(), 0L, qio.bmbp);
							if(used != null)  used.cbug(2);
						}
					}
				}

				clkstru clk = null;
				while((clk = Setelem.getnextelem(qio.ltr, proRes.aclk(), clk, qio.bclk)) != null)
				{
					mbpstru used = Setelem.getelemmbp(qio.ltr, proRes.ambp(), clk.et(), 0L, qio.bmbp);
					if(used != null)  used.cbug(2);
				}

				// Every entry is set working before the single-step grading.
				for(int k = 0; k < count; k++)  mtps[k].work(true);

				mbp = null;
				while((mbp = Setelem.getnextelem(qio.ltr, proRes.ambp(), mbp, qio.bmbp)) != null)
				{
					for(int k = 0; k < count; k++)
					{
						if(mtps[k].en != mbp.et())  continue;
						mbp.noshow(false);
						// Points already graded by the element scan are not re-graded.
						if(mbp.cbug() != 0)  break;
						for(int q = 0; q < count; q++)
						{
							if(k == q)  continue;
							int r;
							// r reaches 2 when q is not working or matches k in both et. k then
							// loses work and is not graded as a single step point.
							for(r = 0; r < 2 && (!mtps[q].work() || mtps[q].et[r] == mtps[k].et[r]); r++) {}
							if(r >= 2)
							{
								mtps[k].work(false);
								break;
							}
						}
						if(mtps[k].work())  mbp.cbug(1);
					}
				}

				// delete the unused points and their steps
				purge: while(true)
				{
					mbpstru mbpP = null;
					while((mbpP = Setelem.getnextelem(qio.ltr, proRes.ambp(), mbpP, qio.bmbp)) != null)
					{
						// Points used by an element and solid points are always kept.
						if(mbpP.cbug() == 2 || mbpP.solid())  continue;

						stpstru st = getstp(proRes.apar(), mbpP.et());
						// A graded step point frees its step and is hidden unless the step is
						// excluded. The step itself is then left in place.
						if(st != null && mbpP.cbug() != 0)
						{
							st.free(true);
							mbpP.noshow(!st.exclud());
							st = null;
						}
						if(mbpP.cbug() == 1)  continue;

						long aMbp = qio.bmbp.a + mbpP.m;
						if(st != null)
						{
							if(st.fixSTP())  delfixSTP(st, 0L, true);
							if(st.section())
							{
								int k;
								// The section fragment is removed only when no other step with a
								// different en still uses the same fragment number.
								for(k = 0; k < count && (mtps[k].en == st.en()
										|| mtps[k].frag != (int) st.ep2()); k++) {}
								if(k >= count)  ToolGraf.delsec3D(proRes, (short) (int) st.ep2());
							}
							// Excluded steps stay. Their point is deleted only when the step is
							// gone or there was no step.
							if(!st.exclud())
							{
								Setelem.delelem(qio.ltr, proRes, qio.bpar.a + st.m, qio.bpar);
								st = null;
							}
						}
						if(st == null)
						{
							// The point's number is released before the point is deleted.
							Newmbp.delnummbp(mbpP.et());
							Setelem.delelem(qio.ltr, proRes, aMbp, qio.bmbp);
							continue purge;
						}
					}
					break;
				}

				mbp = null;
				while((mbp = Setelem.getnextelem(qio.ltr, proRes.ambp(), mbp, qio.bmbp)) != null)  mbp.cbug(0);
				ln = null;
				while((ln = Setelem.getnextelem(qio.ltr, proRes.agrf(), ln, qio.bgrf)) != null)  ln.work(false);

				// When the 3D projection has no elements and no points left, its section marks,
				// type-17 records and fragment count are cleared.
				if(proRes.agrf() == 0L && proRes.ambp() == 0L)
				{
					// nothing left: clear the marks, the excluded steps and the fragments
					tzmstru tzm = null;
					while((tzm = Setelem.getnextelem(qio.ltr, proRes.aapp(), tzm, qio.bapp)) != null)
					{
						if(tzm.typ() == 7)
						{
							Setelem.delelem(qio.ltr, proRes, qio.bapp.a + tzm.m, qio.bapp);
							tzm = null;
						}
					}
					stpstru st = null;
					while((st = Setelem.getnextelem(qio.ltr, proRes.apar(), st, qio.bpar)) != null)
					{
						if(st.typ() == 3)  st.exclud();
					}
					st = null;
					while((st = Setelem.getnextelem(qio.ltr, proRes.apar(), st, qio.bpar)) != null)
					{
						if(st.typ() == 17)
						{
							Setelem.delelem(qio.ltr, proRes, qio.bpar.a + st.m, qio.bpar);
							st = null;
						}
					}
					proRes.frag(0);
				}

				Braromex.stepbug = 2009;
				prostru proS = Setelem.getpro(aff.ap3D);
				// Smoothing is done only when an element with a non-zero slope angle was built,
				// and it is followed by a fresh affine transform.
				if(smooth)
				{
					Setelem.smootalltzm3D(proS);
					affinetrans3D(aff, proS);
				}
				wndproec wpr = Setelem.getwprapro(aff.ap3D);
				if(wpr != null)  wpr.facesec(0);

				prostru proN = Setelem.getpro(aff.ap3D);
				// The larger coordinate setting is used when netap exceeds 4.
				boolean bigNet = Braromex.netap > 4;
				ToolGraf.setcoordgraf(proN, bigNet);
				if(proN.akon() != 0L)  Ekran.ekran(proN);
				Analitic.gabpro(proN, bigNet);
				proN.chang(false);

				if(!Chartbld.ChartExec && !Newpage.StandPattern)
				{
					wndproec wprZ = Setelem.getwprapro(aff.ap3D);
					if(wprZ != null && !wprZ.solid())
					{
						graf.setactive(wprZ);
						graf.PostMessage(Braromex.hwndToolZoom, 3, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
								graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
						graf.PostMessage(Braromex.hwndToolZoom, 3, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
								graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
					}
				}
			}
		}
		Sintez3D = false;
		qio.LeaveCriticalSection(qio.CritEvent);
	}


   static void evolaff(m3Dstru m3dAlign,
                       KOOR3D koor3dVect,
                       double dRotate,
                       double dminA,
                       double dmaxA,
                       mbpstru mbpFor,
                       boolean bNearMin)
   {
      // вращение вокруг оси mbp перпендикулярной к себе
      // к единичной матрице применить сдвиг
      KOOR3D projv = new KOOR3D();
      m3Dstru mmov = new m3Dstru();
      mmov.a[0] = 1; mmov.b[1] = 1; mmov.c[2] = 1;
      mmov.d[0] = -mbpFor.x() ;
      mmov.d[1] = -mbpFor.y();
      // Shift mbpFor to the origin first, so the later rotations turn about a line through it.
      // Only x and y are shifted; z stays as it is.
      Analitic.full3D
      (
         m3dAlign, // выходная
         mmov,
         m3dAlign
      );

      // теперь повернуть все перпендикулярно mbpFor
      m3Dstru mperp = new m3Dstru();
      // Rotate by -dmaxA about Z so the axis direction lies along X. mrot1 below is the exact
      // inverse; with dmaxA = 0 both are identity.
      mperp.a[0] = Math.cos(-dmaxA);
      mperp.b[1] = Math.cos(-dmaxA);
      mperp.a[1] = Math.sin(-dmaxA);
      mperp.b[0] = -mperp.a[1];
      mperp.c[2] = 1;
      Analitic.full3D
      (
         m3dAlign, // выходная
         mperp,
         m3dAlign
      );

      //
      // теперь осталось повернуть все вокруг оси mbp (по оси Х)
      // чтобы (возможно) ось попрямить и уменьшить градусы
      Analitic.fmat3D (projv,  m3dAlign, koor3dVect);
      //--
      if(Analitic.bcmp(projv.y, 0) || Analitic.bcmp(projv.z,0))
      {
          //в массиве 3д точка не на оси
          //1 повернуть так,чтобы она лежала в плоскости XY
          double ang = Math.atan2(projv.z,projv.y);
          // Rotate about X by -ang so the projected point lands in the XY plane with z = 0.
          m3Dstru m1 = new m3Dstru();
          m1.a[0] = 1;
          m1.b[1] = m1.c[2] = Math.cos(-ang);
          m1.b[2] = Math.sin(-ang);
          m1.c[1] = -m1.b[2] ;
          Analitic.full3D(
              m1, // выходная
              m1,
              m3dAlign);


          Analitic.fmat3D(projv,m1,koor3dVect);
          // This is the in-plane angle left after this turn, relative to dRotate. Normalizing it
          // lets the two candidates be compared by absolute value.
          double dang1 =  Math.atan2(projv.y,projv.x) - dRotate + dmaxA ;
          dang1 = Analitic.normac(dang1);


          // и для другой полярности
          m3Dstru m2 = new m3Dstru();
          m2.a[0] = 1;
          // This is the opposite polarity: ang - π, with kedr.pi2/2 = π. For example, ang
          // = 0.3 gives -2.84, which puts the point on the negative-y side.
          m2.b[1] = m2.c[2] = Math.cos(-(ang-kedr.pi2/2));
          m2.b[2] = Math.sin(-(ang-kedr.pi2/2));
          m2.c[1] = -m2.b[2] ;
          Analitic.full3D(
                  m2, // выходная
                  m2,
                  m3dAlign);

          Analitic.fmat3D(projv,m2,koor3dVect);
          double dang2 =  Math.atan2(projv.y,projv.x) - dRotate + dmaxA ;
          dang2 = Analitic.normac(dang2);
          // By default the candidate with the smaller |angle| is kept. bNearMin inverts that
          // choice.
          boolean bTurn = Analitic.fabs(dang1)>Analitic.fabs(dang2);
          if(bNearMin)
              bTurn = !bTurn;

          if(bTurn)
              m3dAlign.copy(m2);
          else
              m3dAlign.copy(m1);
      }
      // теперь повернем все что получилось обратно
      m3Dstru mrot1 = new m3Dstru();
      // Undo the -dmaxA turn, then the shift below, so the net result is a turn about the axis
      // through mbpFor.
      mrot1.a[0] = Math.cos(dmaxA);
      mrot1.b[1] = Math.cos(dmaxA);
      mrot1.a[1] = Math.sin(dmaxA);
      mrot1.b[0] = -mrot1.a[1];
      mrot1.c[2] = 1;
      Analitic.full3D
      (
         m3dAlign, // выходная
         mrot1,
         m3dAlign
      );

      //теперь для полноты ,остается сдвинуть на позицию
      m3Dstru mmov2 = new m3Dstru();
      mmov2.a[0] = 1; mmov2.b[1] = 1; mmov2.c[2] = 1;
      mmov2.d[0] =  mbpFor.x();
      mmov2.d[1] = mbpFor.y();
      Analitic.full3D
      (
          m3dAlign, // выходная
          mmov2,
          m3dAlign
      );
   }


    static long setmbpevol(prostru proi, KOOR3D koor3dFrom)
    {
        // The 44 passed to len must stay equal to the buffer size.
        mbpstru mbpitogo =
                new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
        mbpitogo.len(44);
        // The new number is stored in the record and also returned, so the caller can refer to the
        // created element.
        long l = Newmbp.getnummbp();
        mbpitogo.et(l);
        mbpitogo.birka(qio.ltr.head.birka);
        mbpitogo.x(mbpitogo.xp(koor3dFrom.x));
        mbpitogo.y(mbpitogo.yp(koor3dFrom.y));
        mbpitogo.nomove(true);
        Setelem.setelem(
                qio.ltr,
                proi,
                mbpitogo, //вход+выход
                qio.bmbp);

        return l;
    }
    //-------------------------------------------------
    static double getcorn3D(long lemanglo,
                            long _pgra,
                            evlstru evlFirst,
                            int iang,
                            linstru linLast,
                            int cornLast,
                            double_ angout)
   {
      // These three values are captured before any search and passed back to qio.ired at the end.
      // Every exit from findangle, including both breaks, reaches those calls.
      long iz = qio.bgrf.a;
      long iz2 = qio.bpar.a;
      long izt = qio.bpro.a;
      //дополнительный контроль,считать угол в точке
      double dafirst;
      findangle:
      {
         // тип 1 - дуга
         if(linLast.typg() != 1)
         {
            //лень.Если на паралельной стороне стоит узел, то ищем узел
            pslstru prasl = null;
            do
            {
               prasl = Setelem.getnextelem(
                  qio.ltr,
                  _pgra,
                  prasl,
                  qio.bpar);
               if(prasl == null)
                  break;
               if( (prasl.typ() == 12) &&
                  (prasl.ed() == linLast.ed()))
               {
                  break;
               }
            }
            while(true);
            // With no type-12 element on the same ed, the return value is 0 and angout is left
            // untouched.
            if(prasl == null)
            {
               dafirst = 0;
               break findangle;
            }
            //
            dafirst = prasl.tangent(cornLast);
            qio.codired = 398;
            qio.ired(
               qio.ltr,
               iz2,
               qio.bpar);
         }
         else
         {
            // дуга
            dafirst = gettangent(linLast,cornLast);
         }

         //
         //теперь угл второго
         linstru lhorda = Setelem.getelemlin(qio.ltr,
                 lemanglo,
                 evlFirst.e3D(),
                 0L,
                 qio.bgrf);
         //фоновая задача - найти угл
         double daend;
         if(lhorda.typg() != 1)
         {
            //лень.Если на паралельной стороне стоит узел, то ищем узел
            pslstru prasl = null;
            do
            {
               prasl = Setelem.getnextelem(qio.ltr,
                  _pgra,
                  prasl,
                  qio.bpar);
               if(prasl == null)
                  break;
               if( (prasl.typ() == 12) &&
                  (prasl.ed() == lhorda.ed()))
               {
                  break;
               }
            }
            while(true);
            // If the second search fails, angout is not written and the first tangent is returned.
            if(prasl == null)
               break findangle;
            //
            daend = prasl.tangent(iang);
            qio.codired = 399;
            qio.ired(
               qio.ltr,
               iz2,
               qio.bpar);
         }
         else
         {
            // дуга
            daend = gettangent(lhorda,iang);
         }
         // теперь по ним угол без учета знака
         double davn = dafirst-daend;
         // Wrap the difference into [-π, π]. For example, 3.0 - (-3.0) = 6.0 becomes 6.0 - 2π ≈
         // -0.283.
         if(davn > kedr.pi)
            davn = davn - kedr.pi2;
         if(davn < -kedr.pi)
            davn += kedr.pi2;
         angout.a = davn;
         // On success the return value is evlFirst's tangent, not the first line's.
         dafirst = evlFirst.tangent(iang);
      }
      //восстанавливем максимально
      qio.codired = 400;
      qio.ired(qio.ltr,iz,qio.bgrf);
      qio.codired = 401;
      qio.ired(qio.ltr,iz2,qio.bpar);
      qio.codired = 402;
      qio.ired(qio.ltr,izt,qio.bpro);
      return dafirst;
   }
    static tKOOR3D[] normorderpol(tKOOR3D[] ptOrigin,
                                  int oldCount)
    {
        // With one polyline the input array itself is returned, not a new one.
        if(oldCount == 1) return ptOrigin;
        tKOOR3D[] ptetalonOrder = Analitic.tKOOR3D_(ptOrigin.length);
        ptetalonOrder[0].nel = ptOrigin[0].nel;
        ptetalonOrder[0].xyt = ptOrigin[0].xyt;
        for (int i = 1; i < oldCount; i++) {
            // Each polyline is compared with the already reordered previous one. If its first
            // point differs from that one's last point, it is reversed; the result is not checked
            // again. This needs nel ≥ 1.
            if (!(Analitic.bcmp(ptOrigin[i].xyt[0].x, ptetalonOrder[i-1].xyt[ptetalonOrder[i-1].nel -1].x)
                    || Analitic.bcmp(ptOrigin[i].xyt[0].y, ptetalonOrder[i-1].xyt[ptetalonOrder[i-1].nel -1].y)
                    || Analitic.bcmp(ptOrigin[i].xyt[0].z, ptetalonOrder[i-1].xyt[ptetalonOrder[i-1].nel -1].z))) {
                //порядок правильный,перенесем указатель
                ptetalonOrder[i].nel = ptOrigin[i].nel;
                // Unreversed entries share their point array with the input; reversed ones get new
                // arrays.
                ptetalonOrder[i].xyt = ptOrigin[i].xyt;
            } else {
                //обратить порядок в новый
                ptetalonOrder[i].xyt = Analitic.KOOR3D_(ptOrigin[i].xyt.length);
                ptetalonOrder[i].nel = ptOrigin[i].nel;
                for (int j = 0; j < ptetalonOrder[i].nel; j++) {
                    ptetalonOrder[i].xyt[ptetalonOrder[i].nel - j - 1].copy(ptOrigin[i].xyt[j]);
                }
            }
        }
        return ptetalonOrder;
    }
    static tKOOR3D[] turnpol
        (
        tKOOR3D[] ptOrigin,
        int oldCount
        )
    {
        tKOOR3D[] ptetalonOrder = Analitic.tKOOR3D_(ptOrigin.length);
        for(int i = 0; i < oldCount; i++)
        {
            // Both the list and each polyline's points are reversed. For oldCount = 3, entry 0
            // goes to slot 2.
            int newInd = oldCount - i -1;
            //обратить порядок в новый
            ptetalonOrder[newInd].xyt = Analitic.KOOR3D_(ptOrigin[i].xyt.length);
            ptetalonOrder[newInd].nel = ptOrigin[i].nel;
            for(int j = 0; j <ptetalonOrder[newInd].nel; j++)
            {
                ptetalonOrder[newInd].xyt[ptetalonOrder[newInd].nel-j-1].copy(ptOrigin[i].xyt[j]);
            }
        }
        return ptetalonOrder;
    }




/* Размещение эволюционного ребра */
static void evolplacerib(wndproec wnd,linstru llin,long ed,int turn,boolean fpl,boolean fpp)
{
 int_ num=new int_();   int_ stat=new int_();
 int_ fin=new int_();   int_ dir=new int_();
 KOOR3F XYS=new KOOR3F();            KOOR3F []G=Analitic.KOOR3F_(2);
 long []PointEd=new long[2];         double_ size=new double_();
 KOOR3D xyz=new KOOR3D();            KOOR3D end=new  KOOR3D();
 KOOR3D endxyz=new  KOOR3D();        KOORD []s=Analitic.KOORD_(3);
 KOORD []sm=Analitic.KOORD_(3);		int []turns={2,0,1};
 sxystru []xsxy=new sxystru[2];
 m3Dstru mo=new m3Dstru();			mPUNCT m=new mPUNCT(560);
 aff3Dstru aff=new aff3Dstru();

/* Если ребро уже обработано и нет принудительной установки - выйти */
  if(!fpl)
  {
    // Unless placement is forced, a second call in a row for the same edge does nothing. fpp
    // records the edge as the last one processed even when placement is forced.
    if(llin.ed()==lastedevl) return;
    lastedevl=llin.ed();
  }
  if(fpp) lastedevl=llin.ed();
  // The buffer addresses are saved so the three buffers can be read again at these addresses at
  // the end, after the work below has read other records into them.
  long eg=qio.bgrf.a;   long ep=qio.bpro.a;    long ea=qio.bpar.a;
  // This result is written back to Analitic.Exactitude after the block, on every path that reaches
  // the end, early breaks included.
  double exact=Analitic.lowdcmp();
/* Читаем структуру активной оболочки */
  prostru pr=Setelem.getpro(wnd.ap);
  polstru mig;
  // The three labelled blocks decide what happens on exit. "break fail" falls through to the reset
  // of mig below, so nothing is merged. "break done" skips that reset, so polylines already merged
  // into mig are still handed to mergepolig after the block, even from an unfinished part loop.
  // "break placed" goes on to store the line length.
  done: {
   if(pr!=null)
   { pprstru sp=null;
/* найдем параметры привязки */
     do { sp=Setelem.getnextelem(qio.ltr,pr.apar(),sp,qio.bpar);
     } while(sp!=null&&sp.typ()!=1);
     fail: {
      if(sp!=null)
      { short view=sp.view();
        XYS.x=sp.xys().x(); XYS.y=sp.xys().y(); XYS.z=sp.xys().z();
        for(int i=0;i<2;i++)
        {G[i].x=sp.gab(i).x(); G[i].y=sp.gab(i).y(); G[i].z=sp.gab(i).z();}
        createaff(aff,sp); aff.ap3D=qio.bpro.a+pr.m;
        long akon=pr.apar();     long ao=pr.agrf();
        prostru pro=Setelem.getpro(ed);
        if(pro!=null)
        { long apr=pro.apar();
          long bsgr=pro.agrf();
          if(turn!=0)
          { int turn1;
            if(!fpl)
            { int maxturn=0; evlstru eval1=null;
              while(true)
              { eval1=Setelem.getnextelem(qio.ltr,apr,eval1,qio.bpar);
                if(eval1==null) break;
                if(eval1.typ()==11)
                { if(llin.ed()==eval1.e3D())
                  { llin.mark(true);
                    // An edge that already has an evolution record is only marked. Unless its evol
                    // is 1, placement stops here.
                    if(llin.evol()!=1) break fail;
                  }
                  if(eval1.turn()>maxturn) maxturn=eval1.turn();
                }
              }
              // The new turn is one above the highest turn already stored for this profile. For
              // example, stored turns 1 and 3 give turn1 = 4. With fpl, the caller's turn is used
              // and existing records are not scanned.
              turn1=maxturn+1;
            } else turn1=turn;
            short typg=llin.typg();
            // Only straight lines (typg 1) and polylines (typg 5) are handled. For a polyline, the
            // end points come from its type-12 record in the shell.
            if(typg!=1)
            { if(typg!=5) break fail;
              qio.codired=404; qio.ired(qio.ltr,0L,qio.bpar);
              pslstru psl=null;
              do { psl=Setelem.getnextelem(qio.ltr,akon,psl,qio.bpar);
                if(psl==null) break;
                qio.bpar.nowrite=true;
              } while(psl.typ()!=12||psl.ed()!=llin.ed());
              if(psl==null) break fail;
              for(int i1=0;i1<2;i1++) PointEd[i1]=psl.pi(i1);
            } else for(int i1=0;i1<2;i1++) PointEd[i1]=llin.pi(i1);
/* Определены граничные точки ребра */
            mbpstru mbp=new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)),0L);
            for(int i1=0;i1<2;i1++)
            { xsxy[i1]=Newmbp.creatsxy();
/* Нашли сгенерированную точку */
              stpstru stp=getstp(akon,PointEd[i1]);
              if(stp==null) break fail;
              xyz.copy(stp.xyz());
              stpstru stp1=null;
              while(true)
              { stp1=Setelem.getnextelem(qio.ltr,akon,stp1,qio.bpar);
                if(stp1==null) break;
                qio.bpar.nowrite=true;
/* Собираем точки, совпадающие с граничной */
                if(stp1.typ()==3&&stp1.en()!=0L&&(Analitic.dcmp(stp1.xyz().x(),xyz.x)==0
                   &&Analitic.dcmp(stp1.xyz().y(),xyz.y)==0
                   &&Analitic.dcmp(stp1.xyz().z(),xyz.z)==0))
                { mbp.et(stp1.en());
                  // Points are matched by coordinates within Analitic.dcmp tolerance, so several
                  // type-3 points with different en ids can be collected for one end.
                  xsxy[i1]=Newmbp.addsxy(xsxy[i1],0L,mbp,false);
                }
              }
            }
            qio.codired=405; qio.ired(qio.ltr,0L,qio.bpar);
            long base=0L; int it=0; int bestturn=0; int nepi=0; int pi=0;
            int npt;
/* Ищем предыдущий виток эволюции по совпавшим точкам */
            while(true)
            { npt=-1;
              if(it>=3) break;
              evlstru eval1=null;
              bestturn=-1;
              while(true)
              { eval1=Setelem.getnextelem(qio.ltr,apr,eval1,qio.bpar);
                if(eval1==null) break;
                // When the edge has evol 1, each pass accepts only records of one evol kind, in
                // the order given by turns: 2, then 0, then 1. Otherwise every pass accepts all
                // records, so the passes after a miss find nothing new. Among matches, the highest
                // turn below turn1 wins. pi is the end of this edge that matched and nepi the
                // matching end of the earlier record.
                if(eval1.typ()==11&&(llin.evol()==1&&eval1.evol()==turns[it]||llin.evol()!=1))
                { for(int i1=0;i1<2;i1++)
                    for(int j=0;j<2;j++)
                      for(int n=0;n<xsxy[i1].nel;n++)
                        if(xsxy[i1].mxy[n].et==eval1.pn(j)&&eval1.turn()>bestturn&&eval1.turn()<turn1)
                        { bestturn=eval1.turn(); base=qio.bpar.a+eval1.m; pi=i1; nepi=j; }
                }
              }
              if(bestturn>=0) break;
              it++;
            }
            for(int i1=0;i1<2;i1++) sxystru.free(xsxy[i1]);
/* Попытка по участку контура */
            if(bestturn<0)
            { for(int i1=0;i1<3;i1++)
              { evlstru eval1=null;
                bestturn=-1;
                while(true)
                { eval1=Setelem.getnextelem(qio.ltr,apr,eval1,qio.bpar);
                  if(eval1==null) break;
                  // This fallback compares the edge end ids directly with the stored pn ids, again
                  // by evol kind in the order 2, 0, 1, whatever the edge's own evol.
                  if(eval1.typ()==11&&eval1.evol()==turns[i1])
                  { for(int j=0;j<2;j++)
                      for(int n=0;n<2;n++)
                        if(PointEd[j]==eval1.pn(n)&&eval1.turn()>bestturn&&eval1.turn()<turn1)
                        { bestturn=eval1.turn(); base=qio.bpar.a+eval1.m; pi=j; nepi=n; }
                  }
                }
                if(bestturn>=0) break;
              }
            }
/* Если участок контура не удалось найти */
            if(bestturn<0)
            { char []s1=new char[1028];
              // No earlier turn shares an end with this edge, so the profile name goes into the
              // error list before MSTR713 is shown.
              Getparam.namepro(Setelem.getpro(ed),s1);
              Braromex.errmsg.str[Braromex.errmsg.ns++]=Getparam.StringOf(s1);
              ComDgn.comdgn(R.string.MSTR713);
            }
            else
            { qio.codired=67;
              num.i=qio.ired(qio.ltr,base,qio.bpar);
              if(qio.ie==0)
              { evlstru eval=new evlstru(qio.bpar.b,num.i);
                // For evol 2 the angle is the earlier record's tangent at the shared end;
                // otherwise it is that record's stored corn.
                double roo=eval.evol()!=2 ? eval.corn() : eval.tangent(nepi);
                double phi=getcorn3D(ao,akon,eval,nepi,llin,pi,size);
                // Placement continues from the earlier record's transform at the shared end. The
                // plane point there (cpi) becomes end pi of the new line, so both lines share it.
                m3Dstru afj=new m3Dstru(); afj.copy(eval.D(nepi));
                mbpstru mbp1=Setelem.getelemmbp(qio.ltr,pro.ambp(),eval.pi(nepi),0L,qio.bmbp);
                if(mbp1!=null)
                { long cpi=mbp1.et();
                  mo.copy(afj);
                  short ltyp=llin.typg();
                  float llprov;
                  long aevl;
                  placed: {
                   if(ltyp==1)
                   { int other=pi^1;
                     stpstru stpl=getstp(akon,llin.pi(other));
                     if(stpl!=null)
                     { boolean flag=fpp; int flagf=1; int checked=0;
                       llprov=0.0F;
                       retry: while(flagf!=0)
                       { evolaff(afj,stpl.xyz().xyz(),size.a,phi,roo,mbp1,flag);
/* Получено преобразование координат конца эволюционной линии */
                         Analitic.fmat3D(end,afj,stpl.xyz().xyz());
                         s[pi].x=mbp1.x(); s[pi].y=mbp1.y();
                         s[other].x=end.x; s[other].y=end.y;
                         llprov=(float)Analitic.elemlen(1,s);
                         if(!fpl&&checked==0)
                         { linstru lin=null;
/* Сопоставление с линиями оболочки: при совпадении меняем аффинитет на противоположный */
                           while(true)
                           { lin=Setelem.getnextelem(qio.ltr,pro.agrf(),lin,qio.bgrf);
                             if(lin==null) break;
                             if(lin.subo()==0&&lin.typg()==1)
                             { for(int j=0;j<2;j++)
                               { if(!Analitic.bcmp(lin.xy(j).x(),s[0].x)
                                    &&!Analitic.bcmp(lin.xy(j).y(),s[0].y))
                                 { int j1=j^1;
                                   if(!Analitic.bcmp(lin.xy(j1).x(),s[1].x)
                                      &&!Analitic.bcmp(lin.xy(j1).y(),s[1].y))
                                   { flag=!fpp; checked=1; flagf=1;
                                     continue retry;
                                   }
                                 }
                               }
                             }
                           }
                         }
                         flagf=0;
                       }
                       prostru pr1=Setelem.getpro(ed);
                       if(pr1!=null)
                       { qio.codired=405; qio.ired(qio.ltr,eg,qio.bgrf);
                         evlstru eval2=null;
                         if(fpl)
                         { do { eval2=Setelem.getnextelem(qio.ltr,pr1.apar(),eval2,qio.bpar);
                           } while(eval2!=null&&(eval2.typ()!=11||eval2.e3D()!=llin.ed()||eval2.turn()!=turn));
                         }
                         short typl; boolean kont; int level; boolean brus; int frag;
                         short layer; boolean color; int newevl; linstru lins; int fl;
                         if(eval2==null)
                         { eval2=new evlstru(Getparam.littleEndian(ByteBuffer.allocate(304)),0);
                           eval2.len(304);
                           eval2.typ(11);
                           eval2.e3D(llin.ed()); eval2.view(view);
                           eval2.ppr(1);
                           eval2.xys().x(XYS.x); eval2.xys().y(XYS.y); eval2.xys().z(XYS.z);
                           for(int i1=0;i1<2;i1++)
                           { eval2.gab(i1).x(G[i1].x); eval2.gab(i1).y(G[i1].y); eval2.gab(i1).z(G[i1].z); }
                           eval2.turn(turn1); eval2.evol(llin.evol());
                           eval2.pn(0,llin.pi(0)); eval2.pn(1,llin.pi(1));
                           aevl=0L; fl=0;
                           typl=0; kont=false; level=0; brus=false; frag=0; layer=0; color=false;
                           newevl=1; lins=null;
                         }
                         else
                         { aevl=qio.bpar.a+eval2.m;
                           lins=Setelem.getelemlin(qio.ltr,pr1.agrf(),eval2.ed(),0L,qio.bgrf);
                           // A straight line already on the shell is reused and not added again.
                           // Any other kind of line keeps its attributes, is deleted, and is
                           // rebuilt below as a straight line with the same ed.
                           if(lins==null||lins.typg()==1)
                           { fl=0;
                             typl=0; kont=false; level=0; brus=false; frag=0; layer=0; color=false;
                             newevl=0;
                           }
                           else
                           { typl=lins.typl(); kont=lins.kont(); level=lins.level();
                             brus=lins.brus(); frag=lins.frag(); layer=lins.layer();
                             color=lins.color();
                             if(lins.brus()&&eval2.begin()!=0) Creatkon.reversbrus(pr1.apar(),lins.ed(),true);
                             Setelem.delelemnum(qio.ltr,pr1,lins.ed(),qio.bgrf);
                             fl=1; newevl=0; lins=null;
                           }
                         }
/* Если 'эволюционной' линии на оболочке нет - создаем */
                         if(lins==null)
                         { qio.codired=406; qio.ired(qio.ltr,eg,qio.bgrf);
                           lins=new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)),0L);
                           lins.len(54); lins.typg(1);
                           if(fl==0) lins.typl(llin.typl());
                           else { lins.typl(typl); lins.kont(kont); lins.level(level);
                             lins.brus(brus); lins.frag(frag); lins.layer(layer); lins.color(color); }
                           if(eval2.ed()!=0L) lins.ed(eval2.ed());
                           else lins.ed(Newmbp.getnumgrf());
                           fl=1;
                         }
                         lins.xy(s);
                         // For an existing record, the far plane point is moved to the new end if
                         // it is found; otherwise a new plane point is made there.
                         if(newevl==0)
                         { mbpstru mbp2=Setelem.getelemmbp(qio.ltr,pr1.ambp(),eval2.pi(other),0L,qio.bmbp);
                           if(mbp2==null) lins.pi(other,setmbpevol(pr1,end));
                           else { lins.pi(other,mbp2.et());
                             mbp2.x(mbp2.xp(end.x)); mbp2.y(mbp2.yp(end.y)); }
                         } else lins.pi(other,setmbpevol(pr1,end));
                         lins.pi(pi,cpi);
                         eval2.ed(lins.ed());
                         eval2.ep(wnd.ep); eval2.work(true); eval2.revers(flag);
                         eval2.tangent(0,gettangent(lins,0));
                         eval2.tangent(1,gettangent(lins,1));
                         eval2.corn(eval2.evol()==2 ? eval2.tangent(0) : roo);
                         eval2.pi(0,lins.pi(0)); eval2.pi(1,lins.pi(1));
                         // A straight line gets the same transform at both ends.
                         eval2.begin(pi); eval2.D(pi,afj); eval2.D(other,afj);
                         if(fl!=0) { Setelem.setelem(qio.ltr,pr1,lins,qio.bgrf); lins.b=null; }
                         // Only a newly built record is added with setelem; a record found by the
                         // search is not added a second time.
                         if(newevl!=0) { aevl=Setelem.setelem(qio.ltr,pr1,eval2,qio.bpar); eval2.b=null; }
                         mig=null;
                         break placed;
                       }
                     }
                     break fail;
                   }
                   if(ltyp==5)
                   { pslstru psl=null;
                     do { psl=Setelem.getnextelem(qio.ltr,akon,psl,qio.bpar);
                     } while(psl!=null&&(psl.typ()!=12||psl.ed()!=llin.ed()));
                     if(psl==null) break fail;
                     psl.ep1();
                     psl.ep2();
                     PointEd[0]=psl.pi(0);
                     PointEd[1]=psl.pi(1);
                     long edk=psl.ed();
                     psl.ed1();
                     llin.frag();
                     evlstru eval2;
                     if(fpl)
                     { eval2=null;
                       do { eval2=Setelem.getnextelem(qio.ltr,apr,eval2,qio.bpar);
                       } while(eval2!=null&&(eval2.typ()!=11||eval2.e3D()!=llin.ed()||eval2.turn()!=turn));
                     } else eval2=null;
                     int isnew; int frag; short layer; boolean color; boolean kont; boolean brus;
                     int found; long edg; short typl; int level;
                     if(eval2!=null)
                     { edg=eval2.ed();
                       found=0; typl=0;
                       polstru pol=null;
                       level=0; frag=0; layer=0;
                       kont=false; brus=false; color=false;
/* Удаляем прежние полилинии эволюционной линии, запомнив их атрибуты */
                       while(true)
                       { pol=Setelem.getnextelem(qio.ltr,bsgr,pol,qio.bgrf);
                         if(pol==null) break;
                         if(pol.ed()==edg)
                         { if(pol.subo()==0&&!pol.abris()&&!pol.abrus()&&found==0)
                           { typl=pol.typl(); kont=pol.kont(); level=pol.level();
                             brus=pol.brus(); frag=pol.frag(); layer=pol.layer();
                             color=pol.color();
                             if(brus&&(pol.typg()==1&&(eval2.begin()!=0||eval2.begin()!=pi)))
                               Creatkon.reversbrus(apr,eval2.ed(),true);
                             found=1;
                           }
                           Setelem.delelem(qio.ltr,pro,qio.bgrf.a+pol.m,qio.bgrf);
                           pol=null;
                         }
                       }
                       aevl=qio.bpar.a+eval2.m;
                       isnew=0;
                     }
                     else
                     { edg=Newmbp.getnumgrf();
                       aevl=0L;
                       found=0; frag=0; layer=0; typl=0; level=0;
                       kont=false; brus=false; color=false;
                       isnew=1;
                     }
                     // mbp has served as a scratch record for the point search. From here it is a
                     // 44-byte copy of the shared plane point and is used to map each chain point.
                     Getparam.memcpy(mbp.b,mbp1.b,mbp1.m,44);
                     stat.i=0;
                     mig=null;
                     int part=0;
                     llprov=0.0F;
                     double tan0=0.0;
                     while(true)
                     { long ap3D=aff.ap3D;
                       // Parts are fetched one at a time until gettzm3D returns null or a part
                       // sets fin. Placement stops if the profile can no longer be found after a
                       // read.
                       int nextpart=part+1;
                       int ip=0;
                       tKOOR3D []chains=Setelem.gettzm3D(ap3D,edk,part,stat,num,fin,pi,dir);
                       if(chains==null) break;
                       qio.codired=407; qio.ired(qio.ltr,eg,qio.bgrf);
                       if(Setelem.getpro(ed)==null) break done;
                       if(num.i!=0)
                       { chains=normorderpol(chains,num.i);
                         // Chains are put in order, then reversed when their direction does not
                         // match the end the line starts from.
                         if((dir.i^pi)!=0) chains=turnpol(chains,num.i);
                         if(chains==null) { ComDgn.comdgn(R.string.MSTR712); break done; }
                       }
                       for(;ip<num.i;ip++)
                       { for(int j=0;j<chains[ip].nel;j++)
                         { evolaff(afj,chains[ip].xyt[j],size.a,phi,roo,mbp,fpp);
                           // npt is -1 when the search loop ends, so mo takes the transform
                           // computed for the second point placed overall. It is stored as the
                           // start transform of the record. With a single point in total, mo keeps
                           // the copy made from afj before the loop.
                           if(npt==0) mo.copy(afj);
                           npt++;
                           Analitic.fmat3D(end,afj,chains[ip].xyt[j]);
                           m.t(j).et(0L);
                           m.t(j).xy().x(mbp.x(end.x));
                           m.t(j).xy().y(mbp.y(end.y));
                         }
                         Analitic.buildpol(m,chains[ip].nel,false,true);
                         // Each piece's length comes from elemlen kind 4, using its two points and
                         // the xyt point set by buildpol.
                         for(int k=0;k<chains[ip].nel-1;k++)
                         { sm[0].x=m.t(k).xy().x(); sm[0].y=m.t(k).xy().y();
                           sm[1].x=m.t(k+1).xy().x(); sm[1].y=m.t(k+1).xy().y();
                           sm[2].x=m.t(k).xyt().x(); sm[2].y=m.t(k).xyt().y();
                           llprov+=(float)Analitic.elemlen(4,sm);
                         }
                         qio.codired=408; qio.ired(qio.ltr,eg,qio.bgrf);
                         prostru pr1=Setelem.getpro(ed);
                         if(pr1==null) break done;
                         polstru pol=polstru.malloc(chains[ip].nel+2);
                         int nel=chains[ip].nel;
                         pol.len(polstru.lenpol(chains[ip].nel+1));
                         pol.ed(edg);
                         pol.typg(5);
                         if(found==0) pol.typl(llin.typl());
                         else { pol.typl(typl); pol.kont(kont); pol.level(level);
                           pol.brus(brus); pol.frag(frag); pol.layer(layer); pol.color(color); }
                         pol.pred(true);
                         pol.frac(true);
                         pol.np(chains[ip].nel);
                         pol.copy(m,chains[ip].nel);
                         // tan0 is the start tangent of the very first polyline (part 0, chain 0).
                         // The record below is written only with the last chain of the final part,
                         // so its far end and far transform belong to the end of the line.
                         if(ip==0&&nextpart<=1) tan0=gettangent(new linstru(pol.b,pol.m),0);
/* На последнем участке записываем эволюционную поверхность */
                         if(ip==num.i-1&&fin.i!=0)
                         { if(isnew!=0)
                           { eval2=new evlstru(Getparam.littleEndian(ByteBuffer.allocate(304)),0);
                             eval2.len(304);
                             eval2.typ(11);
                             eval2.e3D(llin.ed());
                             eval2.evol(llin.evol());
                             eval2.view(view);
                             eval2.ppr(1);
                             eval2.xys().x(XYS.x); eval2.xys().y(XYS.y); eval2.xys().z(XYS.z);
                             for(int k=0;k<2;k++)
                             { eval2.gab(k).x(G[k].x); eval2.gab(k).y(G[k].y); eval2.gab(k).z(G[k].z); }
                             eval2.turn(turn1);
                             eval2.pi(pi,mbp.et());
                             eval2.pi(pi^1,setmbpevol(pr1,end));
                           }
                           else
                           { qio.codired=409; qio.ired(qio.ltr,aevl,qio.bpar);
                             // Both old ends are kept before pi is overwritten. begin still holds
                             // the old start here, because it is only set further down, so
                             // pins[begin^1] is the old far end.
                             long []pins={eval2.pi(0),eval2.pi(1)};
                             eval2.pi(pi,mbp.et());
                             mbpstru mbp2=Setelem.getelemmbp(qio.ltr,pr1.ambp(),pins[eval2.begin()^1],0L,qio.bmbp);
                             if(mbp2==null) eval2.pi(pi^1,setmbpevol(pr1,end));
                             else { eval2.pi(pi^1,mbp2.et());
                               mbp2.x(mbp2.xp(end.x)); mbp2.y(mbp2.yp(end.y)); }
                           }
                           eval2.ed(edg);
                           eval2.ep(wnd.ep);
                           eval2.work(true);
                           eval2.begin(pi);
                           eval2.pn(0,PointEd[0]);
                           eval2.pn(1,PointEd[1]);
                           eval2.tangent(pi,tan0);
                           int other=pi^1;
                           eval2.tangent(other,gettangent(new linstru(pol.b,pol.m),1));
                           // For evol 2, the stored angle becomes the start tangent.
                           if(eval2.evol()==2) roo=tan0;
                           eval2.corn(roo);
                           eval2.D(pi,mo);
                           eval2.D(other,afj);
                           if(isnew!=0)
                           { aevl=Setelem.setelem(qio.ltr,pr1,eval2,qio.bpar);
                             eval2.b=null;
                             eval2=null;
                           }
                         }
                         // Each polyline is merged into mig and freed right away. mig holds the
                         // result until the end.
                         mig=Analitic.mergepolig(pr1,pol,mig);
                         polstru.free(pol);
                       }
                       for(int j=0;j<num.i;j++) KOOR3D.free(chains[j].xyt);
                       tKOOR3D.free(chains);
                       if(fin.i!=0) break;
                       part=nextpart;
                     }
                   }
                   else { aevl=0L; mig=null; llprov=0.0F; }
                  }
/* Записываем длину эволюционной линии */
                  qio.codired=68;
                  num.i=qio.ired(qio.ltr,aevl,qio.bpar);
                  if(qio.ie!=0) break done;
                  new evlstru(qio.bpar.b,num.i).size(llprov);
                  break done;
                }
                ComDgn.comdgn(R.string.msg_errstruc);
              }
            }
          }
          else
          { stpstru stp=getstp(akon,llin.pi(0));
            // Turn 0 sets up the base evolution surface of the profile from the segment between
            // the edge's two end points.
            if(stp!=null)
            { xyz.copy(stp.xyz());
              stpstru stp1=getstp(akon,llin.pi(1));
              if(stp1!=null)
              { end.copy(stp1.xyz());
                endxyz.copy(stp1.xyz());
                evlstru eval1=null;
/* Ищем базовую эволюционную поверхность */
                do { eval1=Setelem.getnextelem(qio.ltr,apr,eval1,qio.bpar);
                } while(eval1!=null&&(eval1.typ()!=11||!eval1.base()));
                if(eval1==null)
                { mig=null;
                  ComDgn.comdgn(R.string.MSTR712);
                  break done;
                }
                // A base record already marked work is left unchanged.
                if(!eval1.work())
                { eval1.ep(wnd.ep);
                  eval1.evol(llin.evol());
                  eval1.view(view);
                  eval1.ppr(1);
                  eval1.xys().x(XYS.x); eval1.xys().y(XYS.y); eval1.xys().z(XYS.z);
                  for(int i1=0;i1<2;i1++)
                  { eval1.gab(i1).x(G[i1].x); eval1.gab(i1).y(G[i1].y); eval1.gab(i1).z(G[i1].z); }
                  eval1.pn(0,llin.pi(0));
                  eval1.pn(1,llin.pi(1));
/* Перенос начала координат в первую точку */
                  m3Dstru mshift=new m3Dstru();
                  mshift.a[0]=1.0;
                  mshift.b[1]=1.0;
                  mshift.c[2]=1.0;
                  mshift.d[0]=-xyz.x;
                  mshift.d[1]=-xyz.y;
                  mshift.d[2]=-xyz.z;
                  eval1.D(0,mshift);
/* Поворот вокруг оси Y */
                  m3Dstru mrot=new m3Dstru();
                  // The angle is that of the end in the XZ plane; an end offset of dx 1, dz 1
                  // gives 45 degrees.
                  double ang=Math.atan2(end.z-xyz.z,end.x-xyz.x);
                  mrot.a[0]=mrot.c[2]=Math.cos(ang);
                  mrot.b[1]=1.0;
                  mrot.c[0]=Math.sin(ang);
                  mrot.a[2]=-mrot.c[0];
                  eval1.D(1,Analitic.full3D(mrot,eval1.D(0)));
                  Analitic.fmat3D(end,eval1.D(1),end);
/* Поворот вокруг оси Z на угол эволюции */
                  m3Dstru mturn=new m3Dstru();
                  // After this turn the segment leaves the origin at angle corn. An end lying on
                  // +X after the first turn gives ang1 equal to corn.
                  double ang1=-Math.atan2(end.y,end.x)+eval1.corn();
                  mturn.a[0]=mturn.b[1]=Math.cos(ang1);
                  mturn.a[1]=Math.sin(ang1);
                  mturn.b[0]=-mturn.a[1];
                  mturn.c[2]=1.0;
                  eval1.D(1,Analitic.full3D(mturn,eval1.D(1)));
                  // Both ends get the combined transform. end is recomputed from endxyz, which the
                  // earlier steps left unchanged.
                  eval1.D(0,eval1.D(1));
                  Analitic.fmat3D(end,eval1.D(1),endxyz);
                  // The start point maps to the origin, so its plane coordinates are zero.
                  xyz.x=0.0;
                  xyz.y=0.0;
                  linstru lins=Setelem.getelemlin(qio.ltr,pro.agrf(),eval1.ed(),0L,qio.bgrf);
                  boolean kont; int level; boolean brus; int frag;
                  short layer; boolean color; short typl; int fl;
                  if(lins!=null&&lins.typg()!=1)
                  { typl=lins.typl(); kont=lins.kont(); level=lins.level();
                    brus=lins.brus(); frag=lins.frag(); layer=lins.layer();
                    color=lins.color();
                    Setelem.delelemnum(qio.ltr,pro,lins.ed(),qio.bgrf);
                    fl=1;
                    lins=null;
                  }
                  else
                  { fl=0;
                    typl=0; kont=false; level=0; brus=false; frag=0; layer=0; color=false;
                  }
                  if(lins==null)
                  { qio.codired=403; qio.ired(qio.ltr,eg,qio.bgrf);
                    lins=new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)),0L);
                    lins.len(54);
                    if(eval1.ed()!=0L) lins.ed(eval1.ed());
                    else lins.ed(Newmbp.getnumgrf());
                    eval1.ed(lins.ed());
                    lins.typg(1);
                    if(fl==0) lins.typl(llin.typl());
                    else { lins.typl(typl); lins.kont(kont); lins.level(level);
                      lins.brus(brus); lins.frag(frag); lins.layer(layer); lins.color(color); }
                    fl=1;
                  }
                  for(int i2=0;i2<2;i2++)
                  { mbpstru mbp=Setelem.getelemmbp(qio.ltr,pro.ambp(),eval1.pi(i2),0L,qio.bmbp);
                    if(mbp==null)
                    { if(i2==0) lins.pi(0,setmbpevol(pro,xyz));
                      else lins.pi(1,setmbpevol(pro,end));
                    }
                    else if(i2==0)
                    { lins.pi(0,mbp.et());
                      mbp.x(mbp.xp(xyz.x)); mbp.y(mbp.yp(xyz.y));
                    }
                    else
                    { lins.pi(1,mbp.et());
                      mbp.x(mbp.xp(end.x)); mbp.y(mbp.yp(end.y));
                    }
                  }
                  lins.xy(0).x(0.0);
                  lins.xy(0).y(0.0);
                  lins.xy(1).x(end.x);
                  lins.xy(1).y(end.y);
                  eval1.pi(0,lins.pi(0));
                  eval1.pi(1,lins.pi(1));
                  eval1.tangent(0,gettangent(lins,0));
                  eval1.tangent(1,gettangent(lins,1));
                  eval1.size((float)Analitic.elemlen(1,lins.xy()));
                  if(fl!=0) { Setelem.setelem(qio.ltr,pro,lins,qio.bgrf); lins.b=null; }
                  eval1.work(true);
                }
              }
            }
          }
        }
      }
     }
   }
   // This is reached through break fail or when no profile is active; no polylines are merged in
   // either case.
   mig=null;
  }
/* Восстановление точности и перечитывание оболочки */
  Analitic.Exactitude=exact;
  prostru pro=Setelem.getpro(ed);
  wndproec wnde=pro!=null ? Setelem.getwprepro(pro.ep()) : null;
  Analitic.mergepolig(pro,null,mig);
  if(pro!=null) Analitic.gabpro(pro,0);
  qio.codired=410; qio.ired(qio.ltr,eg,qio.bgrf);
  qio.codired=411; qio.ired(qio.ltr,ep,qio.bpro);
  qio.codired=412; qio.ired(qio.ltr,ea,qio.bpar);
  // The window messages are sent only when the shell has a window.
  if(wnde!=null)
    {  graf.PostMessage(Braromex.hWndCli,19,graf.MAKEWPARAM(wnde.hwnd),null);
       graf.PostMessage(Braromex.hwndToolZoom,3,
         graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
           graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
       graf.PostMessage(Braromex.hwndToolZoom,3,
         graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
           graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
      graf.InvalidateRect(wnde.hwnd,null,true);
      graf.UpdateWnd(wnde.hwnd);
    }
 }


    /**
     * общий буфер точек кривой
     */


    /**
     * Looks for a type 2 element whose profile is missing or changed. The element of a missing
     * profile is deleted first. Returns true at the first such element. The profile buffer
     * position is restored on both exits.
     */
    static boolean control3D(long_ ap3) {
        long     ap;

        ap = qio.bpro.a;
        Braromex.stepbug = 50;
        for (iprstru prpr = null; ; ) {
            prpr = Setelem.getnextelem(qio.ltr, ap3.ax, prpr, qio.bpar);
            if (prpr == null)
                break;
            if (prpr.typ() != 2)
                continue;
            prostru pro = null;
            pro = Setelem.getepro(prpr.ep());
            if (pro == null)
                deletinpro3D(ap3, prpr);
            else if (!(pro.chang()))
                continue;
            qio.codired = 414;
            qio.ired(qio.ltr, ap, qio.bpro);
            Braromex.stepbug = 52;
            return true;
        }
        qio.codired = 413;
        qio.ired(qio.ltr, ap, qio.bpro);
        Braromex.stepbug = 51;
        return false;
    }

    /**
     * подсчитать длину вдоль по 3D данному профиля
     * pro - профиль по которому ведется подсчет
     * lin - образующая связанная с профилем
     * @param pro профиль
     * @param lin образующая
     * @return длина контура
     */
    static double along3D(prostru pro, linstru lin) {
        m3Dstru id;
        aff3Dstru asf;
        pprstru spar;
        stpstru datum;
        tKOOR3D[] krug;
        pslstru ppsr;
        KOOR3D mat;
        KOORD[] pnt = new KOORD[3];
        Analitic.KOORD_(pnt);
        KOORD[] koord = new KOORD[3];
        Analitic.KOORD_(koord);

        long     ag, ap, apn;
        int       nring, n;
        double r, k;
        int_ _nring = new int_();
        int_ _n = new int_();
        int_ _adlop = new int_();
        int_ _draw = new int_();
        long_ _ap3D = new long_();

        long_ _ag = new long_();
        mat = new KOOR3D();
        mPUNCT punct = new mPUNCT(560);
        asf = new aff3Dstru();

        Braromex.stepbug = 48;

        _ap3D.ax = pro.apar();
        _ag.ax = pro.agrf();

        // A changed or missing profile gives a length of 0.0. control3D restores the profile
        // buffer itself, and the other positions are not saved yet.
        if (control3D(_ap3D)) {
            return 0.0;
        }
        ag = qio.bgrf.a;
        ap = qio.bpro.a;
        apn = qio.bpar.a;
        // The value is written to Analitic.Exactitude after the switch, which every break out of
        // it reaches.
        k = Analitic.lowdcmp();
        id = new m3Dstru();
        id.a[0] = 1.0;
        id.b[1] = 1.0;
        id.c[2] = 1.0;
        mbpstru zero = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
        r = 0.0;
        // Line types other than 1 and 5 give a length of 0.0.
        box0:
        switch (lin.typg()) {
            case 1: // отрезок прямой
                datum = getstp(_ap3D.ax, lin.pi(0));
                if (datum == null)
                    break box0;
                // Translating by minus the first point measures from the line's start.
                id.d[0] = -1.0 * (datum.xyz().x());
                id.d[1] = -1.0 * (datum.xyz().y());
                id.d[2] = -1.0 * (datum.xyz().z());
                datum = getstp(_ap3D.ax, lin.pi(1));
                if (datum == null)
                    break box0;
                evolaff(id, datum.xyz().xyz(), Math.PI / 2.0, Math.PI / 2.0, 0.0, zero, false);
                Analitic.fmat3D(mat, id, datum.xyz().xyz());

                koord[0].x = 0.0;
                koord[0].y = 0.0;

                // Only x and y of the transformed end point enter the length.
                koord[1].x = mat.x;
                koord[1].y = mat.y;

                r = Analitic.elemlen(1, koord);
                break;
            case 5: // шаблон
                spar = null;
                do
                    spar = Setelem.getnextelem(qio.ltr, pro.apar(), spar, qio.bpar);
                while ((spar != null) && (spar.typ() != 1));
                if (spar == null)
                    break box0;
                createaff(asf, spar);
                asf.ap3D = qio.bpro.a + pro.m;
                ppsr = null;
                {
                    do
                        ppsr = Setelem.getnextelem(qio.ltr, _ap3D.ax, ppsr, qio.bpar);
                    while ((ppsr != null) && !((ppsr.typ() == 12)
                            && (ppsr.ed() == lin.ed())));
                }
                if (ppsr == null)
                    break box0;
                datum = getstp(_ap3D.ax, ppsr.pi(0));
                if (datum == null)
                    break box0;
                id.d[0] = -1.0 * (datum.xyz().x());
                id.d[1] = -1.0 * (datum.xyz().y());
                id.d[2] = -1.0 * (datum.xyz().z());

                _n.i = 0;
                krug = Setelem.gettzm3D(asf.ap3D, ppsr.ed(), 0, _n, _nring, _adlop, 0, _draw);
                if (krug != null) {
                    if (_nring.i != 0) {
                        krug = normorderpol(krug, _nring.i);
                        if (_draw.i != 0)
                            krug = turnpol(krug, _nring.i);
                        if (krug == null) break box0;
                    }
                    // punct is refilled from index 0 for every ring, so it holds one ring at a
                    // time, and its 560 slots bound the ring size.
                    for (nring = 0; nring < _nring.i; nring++) {
                        for (n = 0; n < krug[nring].nel; n++) {
                            evolaff(id, krug[nring].xyt[n], Math.PI / 2.0, Math.PI / 2.0, 0.0, zero, false);
                            Analitic.fmat3D(mat, id, krug[nring].xyt[n]);

                            punct.t(n).et(0L);
                            punct.t(n).xy().x(zero.x(mat.x));
                            punct.t(n).xy().y(zero.y(mat.y));
                        }
                        Analitic.buildpol(punct, n, false, true);
                        // A ring of nel points adds nel-1 segments. The step from the last point
                        // back to the first is not counted.
                        for (n = 0; n < krug[nring].nel - 1; n++) {
                            pnt[0].x = punct.t(n).xy().x();
                            pnt[0].y = punct.t(n).xy().y();

                            pnt[1].x = punct.t(n + 1).xy().x();
                            pnt[1].y = punct.t(n + 1).xy().y();

                            pnt[2].x = punct.t(n).xyt().x();
                            pnt[2].y = punct.t(n).xyt().y();

                            r += Analitic.elemlen(4, pnt);
                        }
                    }
                    for (nring = 0; nring < _nring.i; nring++) krug[nring].xyt = null;
                }
        }

        Analitic.Exactitude = k;
        qio.codired = 415;
        qio.ired(qio.ltr, ag, qio.bgrf);
        qio.codired = 416;
        qio.ired(qio.ltr, ap, qio.bpro);
        qio.codired = 417;
        qio.ired(qio.ltr, apn, qio.bpar);
        Braromex.stepbug = 49;
        return r;
    }


    /**
     * добавить точки к границам поверхностей
     * srf - линия сплайна задающая границу поверхности
     * new_count - число добавляемых точек
     * distnpoint - индекс вставляемой точки; если меньше нуля, точка
     * вставляется в самый длинный отрезок
     * @param srf общий буфер точек кривой
     * @param new_count
     * @param distnpoint
     */
    static void addpointsurfacedge(tKOOR3P srf, int new_count, int distnpoint) {
        int i; // индекс вставляемой точки
        Braromex.stepbug = 46;

        // Each inserted index must lie between 1 and the old nel - 1, since both neighbours are
        // read. A zero count adds nothing.
        if (new_count < 0)
            return;

        for (; new_count != 0; new_count--) {
            int j;
            // A negative index picks the longest segment anew on every pass, identified by its end
            // index j. On a tie the earlier segment is kept.
            if (distnpoint < 0) {
                float dist_max = 0.0F;
                i = 0;
                for (j = 1; j < srf.nel; j++) {
                    float dist = (float) Analitic.long3F(srf.xyt[j].p, srf.xyt[j - 1].p);
                    if (dist > dist_max) {
                        i = j;
                        dist_max = dist;
                    }
                }
            } else {
                i = distnpoint;
            }

            // Добавляем точку
            srf.nel++;
            srf.xyt = KOOR3P.realloc(srf.xyt, srf.nel);
            for (j = srf.nel - 1; j > i; j--) {
                srf.xyt[j].copy(srf.xyt[j - 1]);
            }
            // Slot i+1 now holds the old point i. The new point therefore lies on segment
            // i-1..i+1, 1/(new_count+1) of its length back from the end. With ends 0 and 10,
            // new_count 2 and a fixed index, the first pass gives 6.67. The second pass, between 0
            // and 6.67, gives 3.33, so the added points come out evenly spaced.
            srf.xyt[i].p.x =
                    (srf.xyt[i + 1].p.x - (srf.xyt[i + 1].p.x - srf.xyt[i - 1].p.x) / (new_count + 1));
            srf.xyt[i].p.y =
                    (srf.xyt[i + 1].p.y - (srf.xyt[i + 1].p.y - srf.xyt[i - 1].p.y) / (new_count + 1));
            srf.xyt[i].p.z =
                    (srf.xyt[i + 1].p.z - (srf.xyt[i + 1].p.z - srf.xyt[i - 1].p.z) / (new_count + 1));

            // The new point takes its turn from the preceding point unless that point is an edge,
            // in which case it uses the following one. The new point itself is never an edge.
            if (srf.xyt[i - 1].edge() == false)
                srf.xyt[i].turn(srf.xyt[i - 1].turn());
            else
                srf.xyt[i].turn(srf.xyt[i + 1].turn());

            srf.xyt[i].edge(0);
            srf.xyt[i].alt(1);
        }
        Braromex.stepbug = 47;
        return;
    }

    /**
     * Удалить точки
     * @param srf общий буфер точек кривой
     * @param new_count число удаляемых точек
     * @param i номер точки, с которой начинается удаление
     */
    static void delpointsurfacedge(tKOOR3P srf, int new_count, int i) {
        int j;
        Braromex.stepbug = 44;

        if (new_count < 0)
            return;

        // Slots are reassigned by reference, so moved points sit in two slots until the array is
        // shortened. When the removed block reaches the end, nothing shifts and only the tail is
        // cut. new_count must not exceed nel.
        if (srf.nel > i + new_count) {
            for (j = i; j < srf.nel - new_count; j++) {
                srf.xyt[j] = srf.xyt[j + new_count];
            }

        }

        srf.nel -= new_count;
        srf.xyt = KOOR3P.realloc(srf.xyt, srf.nel);
        Braromex.stepbug = 45;
    }

    /**
     * @param p0 KOOR3F
     * @param p1 KOOR3F
     * @param p2 KOOR3F
     * @return double
     * - угол между вектором нормали к плоскости и OZ
     */
    static double slope(KOOR3F p0, KOOR3F p1, KOOR3F p2) {
        double x, y, z, l;
        Braromex.stepbug = 42;

        // Components of the plane normal, equal to the cross product of p1-p0 and p2-p0.
        x = p0.y * (p1.z - p2.z) + p1.y * (p2.z - p0.z) + p2.y * (p0.z - p1.z);
        y = p0.z * (p1.x - p2.x) + p1.z * (p2.x - p0.x) + p2.z * (p0.x - p1.x);
        z = p0.x * (p1.y - p2.y) + p1.x * (p2.y - p0.y) + p2.x * (p0.y - p1.y);

        l = Math.sqrt(x * x + y * y + z * z);
        Braromex.stepbug = 43;
        // Collinear or coincident points span no plane and return 0.0.
        if (Analitic.hcmp(l, 0.0) == 0) return 0.0;
        // The absolute value keeps the result within 0..PI/2 whatever the winding. A horizontal
        // triangle gives 0 and a vertical one gives PI/2.
        return Math.acos(Analitic.fabs(z / l));
    }

    /**
     * Сделать дескрипторы crv
     * m3d - возвращаемая матрица
     * pdk - дескрипторы
     * nk , crv - число и координаты точек дуги
     * pphi , ptet - возвращаемые углы поворота дуги
     * flag - чтобы не вычислять дескрипторы надо поставить в true
     * @param m3d m3Dstru
     * @param pdk descriptsrf[]
     * @param nk int
     * @param crv KOOR3P[]
     * @param pphi double_
     * @param ptet double_
     * @param flag boolean
     */
    static void descriptcurve(m3Dstru m3d, descriptsrf[] pdk, int nk,
                              KOOR3P[] crv, double_ pphi, double_ ptet, boolean flag) {
        KOOR3F xd = new KOOR3F();
        m3Dstru m3d0;
        double ang;
        double dl;
        double a, b, f;

        Braromex.stepbug = 40;
        // nk becomes the index of the last point. pdk needs as many entries as the original nk.
        nk = nk - 1;
        // pphi receives the chord direction in the XY plane before it is negated for the rotation.
        f = Math.atan2(crv[nk].p.y - crv[0].p.y, crv[nk].p.x - crv[0].p.x);
        if (pphi != null)
            pphi.a = f;

        f = -f;
        a = Math.cos(f);
        b = Math.sin(f);
        m3d.a[0] = a;
        m3d.a[1] = b;
        m3d.b[0] = -b;
        m3d.b[1] = a;
        m3d.c[2] = 1.0;
        m3d.d[0] = a * (-(crv[0].p.x)) + b * (crv[0].p.y);
        m3d.d[1] = b * (-(crv[0].p.x)) - a * (crv[0].p.y);
        m3d.d[2] = -(crv[0].p.z);
        Analitic.fmat3f(xd, m3d, crv[nk].p);

        // ptet is the angle of the end point from Z toward X after the first rotation. The second
        // rotation, about Y, is composed onto m3d to remove it.
        ang = Math.atan2(xd.x, xd.z);
        if (ptet != null)
            ptet.a = ang;
        a = -ang;
        m3d0 = new m3Dstru();
        m3d0.a[0] = Math.cos(a);
        m3d0.a[2] = -Math.sin(a);

        m3d0.b[1] = 1.0;

        m3d0.c[0] = -(m3d0.a[2]);
        m3d0.c[2] = m3d0.a[0];
        Analitic.full3D(m3d, m3d0, m3d);

        Analitic.fmat3f(xd, m3d, crv[nk].p);

        // With flag set, only m3d and the angles are produced and pdk is left untouched.
        if (flag) {
            return;
        }
        // The first and last points must differ, because ratio divides by the chord length.
        dl = (float) Analitic.long3F(crv[0].p, crv[nk].p);
        for (int k = 0; k < nk + 1; k++) {
            Analitic.fmat3f(xd, m3d, crv[k].p);
            pdk[k] = new descriptsrf();
            pdk[k].xy.x = xd.x;
            pdk[k].xy.y = xd.y;
            pdk[k].ratio = xd.z / dl;
        }
        Braromex.stepbug = 41;
        return;
    }

    /**
     * запомнить точку 3D
     * rpnt - запоминаемая точка
     * @param rpnt KOOR3P
     * @return всегда false
     */
    static boolean curve3P(KOOR3P rpnt) {
        Braromex.stepbug = 38;
        // An exact repeat of the last point is dropped even when that point is an edge.
        if (Point3D.nel != 0 && Analitic.fcmp(Point3D.xyt[Point3D.nel - 1].p.x, rpnt.p.x) == 0 &&
                Analitic.fcmp(Point3D.xyt[Point3D.nel - 1].p.y, rpnt.p.y) == 0 &&
                Analitic.fcmp(Point3D.xyt[Point3D.nel - 1].p.z, rpnt.p.z) == 0)
        {
            return false;
        } else {
            // Points flagged as edges are never dropped or replaced here. Two earlier points are
            // needed to compare segment lengths.
            if (Point3D.nel > 2 && Point3D.xyt[Point3D.nel - 1].edge() == false) {
                double extraCount = Analitic.long3F(rpnt.p, Point3D.xyt[Point3D.nel - 1].p);
                double r0 = extraCount / Analitic.long3F(Point3D.xyt[Point3D.nel - 2].p, Point3D.xyt[Point3D.nel - 1].p);
                double distPoint = 0.02499999850988388;
                if (qio.ltr.head.Devia)
                    distPoint = 0.07499999552965164;
                double minRatio = Gost.regau(distPoint);
                // If the new segment is at most minRatio of the previous one, the new point is
                // dropped. If the previous segment is at most minRatio of the new one, the new
                // point overwrites the last point.
                if (r0 <= minRatio) {
                    return false;
                } else if (1.0 / r0 <= minRatio) {
                    Point3D.xyt[Point3D.nel - 1].copy(rpnt);
                    return false;
                } else if (extraCount < Gost.regau(5.0)) {

                    float d1 = Point3D.xyt[Point3D.nel - 1].p.x - Point3D.xyt[Point3D.nel - 2].p.x;
                    float d2 = Point3D.xyt[Point3D.nel - 1].p.y - Point3D.xyt[Point3D.nel - 2].p.y;
                    float d3 = Point3D.xyt[Point3D.nel - 1].p.z - Point3D.xyt[Point3D.nel - 2].p.z;
                    // bcmp is true when the values differ. The slope test divides by y when the
                    // last segment has a y component, otherwise by z. A segment along x alone is
                    // never merged.
                    if (Analitic.bcmp(d2, 0.0)) {
                        if (Analitic.fcmp((rpnt.p.x - Point3D.xyt[Point3D.nel - 2].p.x) / (rpnt.p.y - Point3D.xyt[Point3D.nel - 2].p.y), d1 / d2) == 0 && Analitic.fcmp((rpnt.p.z - Point3D.xyt[Point3D.nel - 2].p.z) / (rpnt.p.y - Point3D.xyt[Point3D.nel - 2].p.y), d3 / d2) == 0) {
                            Point3D.xyt[Point3D.nel - 1].copy(rpnt);
                            return false;
                        }
                    } else if (Analitic.bcmp(d3, 0.0)) {
                        if (Analitic.fcmp((rpnt.p.x - Point3D.xyt[Point3D.nel - 2].p.x) / (rpnt.p.z - Point3D.xyt[Point3D.nel - 2].p.z), d1 / d3) == 0 && Analitic.fcmp((rpnt.p.y - Point3D.xyt[Point3D.nel - 2].p.y) / (rpnt.p.z - Point3D.xyt[Point3D.nel - 2].p.z), d2 / d3) == 0) {
                            Point3D.xyt[Point3D.nel - 1].copy(rpnt);
                            return false;
                        }
                    }
                }
            }
            // Обычный режим заноски в общий буфер
            Point3D.xyt = KOOR3P.realloc(Point3D.xyt, Point3D.nel + 1);
            Point3D.xyt[Point3D.nel].copy(rpnt);
            Point3D.nel++;
        }
        Braromex.stepbug = 39;
        return false;
    }

    /**
     * получить разбитую 3D линию в общий буфер точек кривой
     * rpnt - точка 3D
     * @param rpnt KOOR3D
     * @return всегда false
     */
    static boolean curve3D(KOOR3D rpnt) {
        Braromex.stepbug = 36;
        // The point is skipped only when all three coordinates match the last one. turn is not set
        // here.
        if (Point3D.nel != 0 && !Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.x, rpnt.x) &&
                !Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.y, rpnt.y) &&
                !Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.z, rpnt.z))
            return false;
        Point3D.xyt = KOOR3P.realloc(Point3D.xyt, Point3D.nel + 1);
        Point3D.xyt[Point3D.nel].alt(0);
        Point3D.xyt[Point3D.nel].edge(0);
        Point3D.xyt[Point3D.nel].p.x = (float) rpnt.x;
        Point3D.xyt[Point3D.nel].p.y = (float) rpnt.y;
        Point3D.xyt[Point3D.nel].p.z = (float) rpnt.z;
        Point3D.nel++;
        Braromex.stepbug = 37;
        return false;
    }


    /**
     * set correct colors for lines (point)
     * @param lin linstru
     * @param rpnt точка добавления
     */
    static void colortypl(linstru lin, tKOOR3P rpnt) {
        Braromex.stepbug = 34;
        // Line types not listed leave color and rgb unchanged.
        switch (lin.typl()) {
            case 0:
            case 15:
                rpnt.color(0);
                rpnt.rgb(0);
                break;
            case 1:
                rpnt.color(3);
                rpnt.rgb(0);
                break;
            case 2:
            case 7:
            case 8:
                rpnt.color(1);
                rpnt.rgb(0);
                break;
            case 3:
            case 4:
            case 6:
                rpnt.color(1);
                rpnt.rgb(7);
                break;
            case 5:
                rpnt.color(1);
                rpnt.rgb(8);
                break;
            default:
                break;
        }
        Braromex.stepbug = 35;
        return;
    }

    /**
     * прием 3D
     * pros - профиль
     * ed - ссылка на образующую линию
     * turn - основной поворот
     * path - с какого конца линии начинать (0 или 1)
     * wDPro - окно проекции
     * (1) RETURN: прием не удался,true
     *    (0) RETURN: прием удался,false
     */
    static boolean recept3D(prostru pros, long ed, int turn, int path, wndproec wDPro) {
        pprstru sbufpar3D;
        linstru lin;
        double lowdcmp;
        Braromex.stepbug = 32;
        boolean END;
        long ag, ap, apn;

        aff3Dstru asf;

        asf = new aff3Dstru();
        END = true;
        ag = qio.bgrf.a;
        ap = qio.bpro.a;
        apn = qio.bpar.a;
        lowdcmp = Analitic.lowdcmp();
        // Every exit below, success or failure, reaches the restore of Exactitude and of the three
        // buffer positions.
        ch21:
        if (pros != null) {
            sbufpar3D = null;
            do {
                sbufpar3D = Setelem.getnextelem(qio.ltr, pros.apar(), sbufpar3D, qio.bpar);
            } while (!((sbufpar3D == null) || (sbufpar3D.typ() == 1)));
            if (sbufpar3D != null) {
                createaff(asf, sbufpar3D);
                asf.ap3D = qio.bpro.a + pros.m;

                lin = Setelem.getelemlin(qio.ltr, pros.agrf(), ed, 0L, qio.bgrf);
                if (lin == null) {
                    prostru pro;
                    char[] str = new char[1028];
                    str[0] = '\0';

                    pro = Setelem.getpro(wDPro.ap);
                    if (pro != null)
                        Getparam.namepro(pro, str);
                    // The message names the profile of the projection window, not pros.
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(str);

                    if (Newpage.getvalundo(0) > 1)
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1207);
                    ComDgn.comdgn(R.string.MSTR403);
                    // A missing line leaves END true, which reports a failed reception.
                    break ch21;
                }


                if (Point3D.xyt == null) Point3D.xyt = KOOR3P.KOOR3P_(1);
                colortypl(lin, Point3D);
                immeLoad:
                {
                    switch (lin.typg()) {
                        case 1: // отрезок прямой
                            // Room for both ends is reserved before the zero-length check, so the
                            // array may hold more slots than nel.
                            Point3D.xyt = KOOR3P.realloc(Point3D.xyt, Point3D.nel + 2);
                            for (int k = 0; k < 2; k++) {
                                stpstru datum = getstp(pros.apar(), lin.pi(path));
                                if (datum == null) break immeLoad;
                                // The first end is also skipped when it repeats the last point
                                // already in the buffer, so consecutive lines join without a
                                // duplicate.
                                if (Point3D.nel == 0 || (Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.x, datum.xyz().x()) ||
                                        Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.y, datum.xyz().y()) ||
                                        Analitic.bcmp(Point3D.xyt[Point3D.nel - 1].p.z, datum.xyz().z()))) { // маленькая проверка на нулевую длину отрезка
                                    Point3D.xyt[Point3D.nel].alt(0);
                                    Point3D.xyt[Point3D.nel].edge(0);
                                    Point3D.xyt[Point3D.nel].turn(turn);
                                    Point3D.xyt[Point3D.nel].p.x = (float) datum.xyz().x();
                                    Point3D.xyt[Point3D.nel].p.y = (float) datum.xyz().y();
                                    Point3D.xyt[Point3D.nel].p.z = (float) datum.xyz().z();
                                    Point3D.nel++;
                                }
                                // Starting from path, the ends are taken in the order path, then
                                // 1-path.
                                path ^= 1;
                            }
                            break;
                        case 5: // шаблон
                            long apar = pros.apar();
                            pslstru ppsr = null;
                            {
                                do
                                    ppsr = Setelem.getnextelem(qio.ltr, apar, ppsr, qio.bpar);
                                while ((ppsr != null) && !((ppsr.typ() == 12)
                                        && (ppsr.ed() == ed)));
                                if (!Savepage.Dxf3Dcurve(asf, apar, ppsr, path)) {
                                    // The turn is set on every point in the buffer, including
                                    // points left by earlier calls.
                                    for (int i = 0; i < Point3D.nel; i++) {
                                        Point3D.xyt[i].turn(turn);
                                    }
                                } else {
                                    // A true result from Dxf3Dcurve counts as failure and skips
                                    // the edge marks.
                                    break ch21;
                                }
                            }
                        default:
                    }
                    // Index 0 is the start of the whole buffer, not of this line. The buffer must
                    // hold at least one point here.
                    Point3D.xyt[0].edge(1);
                    Point3D.xyt[Point3D.nel - 1].edge(1);
                }
            }
            END = false;
        }

        Analitic.Exactitude = lowdcmp;
        qio.codired = 418;
        qio.ired(qio.ltr, ag, qio.bgrf);
        qio.codired = 419;
        qio.ired(qio.ltr, ap, qio.bpro);
        qio.codired = 420;
        qio.ired(qio.ltr, apn, qio.bpar);
        Braromex.stepbug = 33;
        return END;
    }



    /**
     * Returns the first index after index, wrapping past the end, at which the summed sizes passed
     * reach what is left of total once those and index's own size are removed. Example: four sizes
     * of 1, total 4, index 0: at j 2 traversed is 2 and remaining 1, so 2 is returned.
     */
    static int opposit(srmstru srm, float total, int index) {
        Braromex.stepbug = 30;
        // For index 0 the last element is left out of the forward pass.
        int window = (index == 0) ? (srm.ncr - 1) : srm.ncr;
        int first = index + 1;
        float traversed = 0.0f;
        int step = 0;
        for (int j = first; j < window; j++) {
            traversed += srm.tcr[j].size;
            float remaining = (total - traversed) - srm.tcr[index].size;
            // j > first means a forward hit counts only after at least two elements.
            if (Analitic.dcmp(traversed, remaining) >= 0 && j > first) return j;
            step = j;
        }
        // When index is the last element the wrapped pass starts at 1, skipping element 0.
        int wrapStart = (first == srm.ncr) ? 1 : 0;
        int k = wrapStart;
        // The wrapped pass stops two short of index. If nothing qualifies, the last visited index,
        // or 0, is returned.
        while (k < index - 1) {
            traversed += srm.tcr[k].size;
            float remaining = (total - traversed) - srm.tcr[index].size;
            step = k;
            if (Analitic.dcmp(traversed, remaining) >= 0) {
                break;
            }
            k++;
        }
        Braromex.stepbug = 31;
        return step;
    }

    /**
     * Moves endPoint along the line from endPoint - 1 so that its distance from that point becomes
     * targetLen. endPoint must be at least 1 and the two points must differ, or ratio is infinite
     * or NaN.
     */
    static void chkpointsurfacedge(tKOOR3P pts, int endPoint, double targetLen) {
        Braromex.stepbug = 28;
        if (!pts.xyt[endPoint].alt()) {
            addpointsurfacedge(pts, 1, endPoint);
        }
        // Example: previous point (0,0,0), endPoint (2,0,0), targetLen 3 gives ratio 1.5 and
        // endPoint (3,0,0).
        float ratio = (float) (targetLen / Analitic.long3F(pts.xyt[endPoint].p, pts.xyt[endPoint - 1].p));
        pts.xyt[endPoint].p.x = (pts.xyt[endPoint].p.x - pts.xyt[endPoint - 1].p.x) * ratio + pts.xyt[endPoint - 1].p.x;
        pts.xyt[endPoint].p.y = (pts.xyt[endPoint].p.y - pts.xyt[endPoint - 1].p.y) * ratio + pts.xyt[endPoint - 1].p.y;
        pts.xyt[endPoint].p.z = (pts.xyt[endPoint].p.z - pts.xyt[endPoint - 1].p.z) * ratio + pts.xyt[endPoint - 1].p.z;
        Braromex.stepbug = 29;
    }

    /**
     * Collects one trnelem record for each distinct turn of the points.
     * On failure the collected records are released and the final type check is skipped.
     */
    static void getelemsrf(tKOOR3P points, trnstru trns, oristru[] ori, int numOri) {
        long[] ep1 = new long[2];
        long[] ep2 = new long[2];
        // 25 marks entry, 26 the normal end and 27 the failure exit.
        Braromex.stepbug = 25;
        int currentTurn = 10000;
        long surf = 0;
        turns:
        for (int i = 0; i < points.nel; i++) {
            // 10000 only makes the first point open a record. A new record starts whenever the
            // turn differs from the previous point, so a turn that comes back after another gets a
            // second record.
            if (currentTurn == points.xyt[i].turn()) continue;
            currentTurn = points.xyt[i].turn();
            int k = 0;
            while (k < numOri && ori[k].turn() != currentTurn) k++;
            fail:
            {
                // Every break out of this block lands on the release below, so one turn that
                // cannot be resolved, including one with no matching ipr element, discards the
                // records of all turns.
                if (k == numOri) break fail; // turn not found
                linstru lp = Setelem.elem(qio.ltr, ori[k].ae(), qio.bpar);
                evlstru labstru = new evlstru(lp.b, lp.m);
                // The surface comes from the first resolved turn and is reused for every later
                // turn.
                if (surf == 0) {
                    prostru pro = Setelem.getepro(labstru.ep());
                    if (pro == null) break fail;
                    surf = pro.apar();
                    trns.apar3D = Getparam.ulong(surf);
                    trns.ap3D = Getparam.ulong(qio.bpro.a + pro.m);
                }
                long e = labstru.e3D();
                long[] p = new long[] { labstru.pn(0), labstru.pn(1) };
                pslstru psl = null;
                do {
                    psl = Setelem.getnextelem(qio.ltr, surf, psl, qio.bpar);
                } while (psl != null && !(psl.typ() == 12 && psl.ed() == e));

                if (trns.trn == null) {
                    trns.nel = 1;
                    trns.trn = trnelem.trnelem_(1);
                } else {
                    trns.nel++;
                    trns.trn = trnstru.realloc(trns.trn, trns.nel);
                }
                int ti = trns.nel - 1;
                trns.trn[ti].indx = 0;
                trns.trn[ti].typ(0);
                trns.trn[ti].aipr = 0;
                trns.trn[ti].turn(currentTurn);
                // Without such an element both ends are looked up separately. They must report the
                // same ep pair in the same order, otherwise the record is marked 7 and kept
                // without ed or aipr.
                if (psl == null) {
                    for (int t = 0; t < 2; t++) {
                        stpstru stp = getstp(surf, p[t]);
                        if (stp == null) break fail;
                        if (t == 0) {
                            trns.trn[ti].ep[0] = Getparam.ulong(stp.ep1());
                            trns.trn[ti].ep[1] = Getparam.ulong(stp.ep2());
                            ep1[0] = stp.et1();
                            ep1[1] = stp.et2();
                        } else if (trns.trn[ti].ep[0] == stp.ep1() && trns.trn[ti].ep[1] == stp.ep2()) {
                            ep2[0] = stp.et1();
                            ep2[1] = stp.et2();
                        } else {
                            trns.trn[ti].typ(7);
                            continue turns;
                        }
                    }
                    for (int t = 0; t < 2; t++) {
                        prostru pro = Setelem.getepro(trns.trn[ti].ep[t]);
                        if (pro == null) break fail;
                        linstru gr = null;
                        do {
                            // A typl 1 element joining the two et values in either order gives
                            // this side's ed. If there is none, the record is marked 7.
                            gr = Setelem.getnextelem(qio.ltr, pro.agrf(), gr, qio.bgrf);
                        } while (gr != null && !(gr.typl() == 1 &&
                                ((gr.pi(0) == ep1[t] && gr.pi(1) == ep2[t]) ||
                                 (gr.pi(0) == ep2[t] && gr.pi(1) == ep1[t]))));
                        if (gr == null) {
                            trns.trn[ti].typ(7);
                            continue turns;
                        }
                        trns.trn[ti].ed[t] = Getparam.ulong(gr.ed());
                    }
                } else {
                    // A set k flag swaps the ep pair. The ed pair keeps its order.
                    trns.trn[ti].ep[0] = Getparam.ulong(psl.k() ? psl.ep2() : psl.ep1());
                    trns.trn[ti].ep[1] = Getparam.ulong(psl.k() ? psl.ep1() : psl.ep2());
                    trns.trn[ti].ed[0] = Getparam.ulong(psl.ed1());
                    trns.trn[ti].ed[1] = Getparam.ulong(psl.ed2());
                }
                iprstru ipr = null;
                while ((ipr = Setelem.getnextelem(qio.ltr, surf, ipr, qio.bpar)) != null) {
                    if (ipr.typ() == 2) {
                        int k2 = 0;
                        // Accepts a typ 2 element whose ep pair equals this record's pair in
                        // either order.
                        while (k2 < 2 && !(ipr.ep1() == trns.trn[ti].ep[k2] &&
                                ipr.ep2() == trns.trn[ti].ep[k2 ^ 1])) k2++;
                        if (k2 < 2) break;
                    }
                }
                if (ipr != null) {
                    trns.trn[ti].aipr = Getparam.ulong(qio.bpar.a + ipr.m);
                    continue;
                }
            }
            if (trns.trn != null) trnstru.free(trns.trn);
            Braromex.stepbug = 27;
            return;
        }
        for (int i = 0; i < trns.nel; i++) {
            // Type 0 records lacking either ed value are demoted to 7 so matching skips them.
            if (trns.trn[i].typ() == 0 && (trns.trn[i].ed[0] == 0 || trns.trn[i].ed[1] == 0))
                trns.trn[i].typ(7);
        }
        Braromex.stepbug = 26;
    }

    /**
     * Finds common surface elements of two point lists: a shared edge, collinear segments
     * or arcs with a common centre.
     */
    static boolean lstelemsrf(tKOOR3P points1, tKOOR3P points2, trnstru_ trns1, trnstru_ trns2, oristru[] ori, int numOri) {
        KOORD[] k1 = Analitic.KOORD_(3);
        KOORD[] k2 = Analitic.KOORD_(3);
        Braromex.stepbug = 23;
        {
            trnstru t1 = new trnstru(); t1.nel=0; t1.trn=null;
            getelemsrf(points1, t1, ori, numOri);
            if (t1.trn == null) return false;
            // trns1 is set before the second list is collected, so a false return for the second
            // list leaves trns1 holding the first.
            trns1.trn = t1;
            trnstru t2 = new trnstru(); t2.nel=0; t2.trn=null;
            getelemsrf(points2, t2, ori, numOri);
            if (t2.trn == null) return false;
            trns2.trn = t2;

            linstru lin = null;
            elems:
            for (int k = 0; k < t1.nel; k++) {
                if (t1.trn[k].typ() != 0) continue;
                for (int i = 0; i < t2.nel; i++) {
                    if (t2.trn[i].typ() != 0) continue;
                    int b;
                    for (b = 0; b < 2; b++) {
                        // pr records which side of the t2 record holds the shared edge.
                        if (t1.trn[k].ed[b] == t2.trn[i].ed[b]) {
                            t2.trn[i].pr(b);
                            break;
                        }
                        if (t1.trn[k].ed[b] == t2.trn[i].ed[b ^ 1]) {
                            t2.trn[i].pr(b ^ 1);
                            break;
                        }
                    }
                    // If the shared edge also appears in a later t2 record, this t1 record is
                    // given up without trying the collinear or arc match.
                    if (b < 2) {
                        // the shared edge must not occur again further on
                        for (int m = i + 1; m < t2.nel; m++) {
                            if (t1.trn[k].ed[b] == t2.trn[m].ed[0] || t1.trn[k].ed[b] == t2.trn[m].ed[1]) continue elems;
                        }
                        t1.trn[k].typ(1);
                        t1.trn[k].indx = (short) i;
                        t1.trn[k].pr(b);
                        t2.trn[i].typ(1);
                        t2.trn[i].indx = (short) k;
                        continue elems;
                    }
                }
                ends:
                for (int b = 0; b < 2; b++) {
                    prostru pro = Setelem.getepro(t1.trn[k].ep[b]);
                    if (pro == null) continue;
                    linstru found = null;
                    do {
                        found = Setelem.getnextelem(qio.ltr, pro.agrf(), found, qio.bgrf);
                    } while (found != null && (found.subo() != 0 || found.abris() || found.ed() != t1.trn[k].ed[b]));
                    if (found == null) continue;
                    lin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(found.len())), 0L);
                    Getparam.memcpy(lin.b, found.b, found.m, found.len());
                    linstru line = null;
                    while ((line = Setelem.getnextelem(qio.ltr, pro.agrf(), line, qio.bgrf)) != null) {
                        if (line.subo() != 0 || line.abris()) continue;
                        int iein = 0;
                        while (iein < t2.nel && ((t2.trn[iein].typ() != 0) || (line.ed() != t2.trn[iein].ed[0] && line.ed() != t2.trn[iein].ed[1]))) iein++;
                        if (iein >= t2.nel || line.typg() != lin.typg()) continue;
                        int m;
                        // The edge must appear in no later t2 record, whatever that record's type.
                        for (m = iein + 1; m < t2.nel && line.ed() != t2.trn[m].ed[0] && line.ed() != t2.trn[m].ed[1]; m++) ;
                        if (m < t2.nel) continue;
                        short d = line.typg();
                        if (d == 1) {
                            int typp1 = Analitic.lcmp(line.xy(0).x(), line.xy(1).x());
                            int typp2 = Analitic.lcmp(lin.xy(0).x(), lin.xy(1).x());
                            if ((typp1 == 0) && (typp2 == 0)) {
                                // both vertical: they must share an end ordinate
                                int e;
                                for (e = 0; e < 2; e++) {
                                    if (Analitic.lcmp(line.xy(e).y(), lin.xy(e).y()) == 0
                                            || Analitic.lcmp(line.xy(e).y(), lin.xy(e ^ 1).y()) == 0) break;
                                }
                                if (e >= 2) continue;
                            } else {
                                // A vertical segment never pairs with a non-vertical one.
                                if ((typp1 == 0) || (typp2 == 0)) continue;
                                double k3 = (line.xy(1).y() - line.xy(0).y()) / (line.xy(1).x() - line.xy(0).x());
                                double k4 = (lin.xy(1).y() - lin.xy(0).y()) / (lin.xy(1).x() - lin.xy(0).x());
                                if (Analitic.lcmp(k3, k4) != 0) continue;
                                // rotate and shift so that the copied segment lies on the x axis from the origin
                                double arg = -Math.atan2(lin.xy(1).y() - lin.xy(0).y(), lin.xy(1).x() - lin.xy(0).x());
                                double sin = Math.sin(arg), cos = Math.cos(arg);
                                matstru mat = new matstru();
                                mat.a[0] = cos; mat.a[1] = sin; mat.b[0] = -sin; mat.b[1] = cos;
                                mat.c[0] = sin * lin.xy(0).y() - lin.xy(0).x() * cos;
                                mat.c[1] = (-sin) * lin.xy(0).x() - cos * lin.xy(0).y();
                                int ptr = 0;
                                while (ptr < 2) {
                                    Analitic.fmat(k1[ptr], mat, lin.xy()[ptr]);
                                    Analitic.fmat(k2[ptr], mat, line.xy()[ptr]);
                                    ptr++;
                                }
                                // After the transform lin runs from x 0 to k1[1].x. Line needs one
                                // end at x 0 and one at k1[1].x, and only x is compared.
                                if (Analitic.lcmp(k2[0].x, 0.0) != 0 && Analitic.lcmp(k2[1].x, 0.0) != 0) continue;
                                ptr = 0;
                                while (ptr < 2 && (Analitic.lcmp(k1[1].x, k2[ptr].x) != 0)) ptr++;
                                if (ptr >= 2) continue;
                            }
                            t1.trn[k].typ(2);
                            t1.trn[k].indx = (short) iein;
                            t1.trn[k].pr(b);
                            t2.trn[iein].typ(2);
                            t2.trn[iein].indx = (short) k;
                            if (line.ed() == t2.trn[iein].ed[0]) { t2.trn[iein].pr(0); }
                            else if (line.ed() == t2.trn[iein].ed[1]) { t2.trn[iein].pr(1); }
                            break ends;
                        }
                        // Only typg 3 and 4 reach the arc test.
                        if ((d != 3) && (d != 4)) continue;
                        Getparam.memcpy(k1, dugstru.dugstru_(lin).xy(), 3);
                        Getparam.memcpy(k2, dugstru.dugstru_(line).xy(), 3);
                        if (line.typg() == 4) {
                            d = Analitic.cd(k1, k1[2]);
                            // A zero cd rejects the pair.
                            if (d == 0) continue;
                            if (d > 0) Getparam.memswp(k1[0], k1[1]);
                            d = Analitic.cd(k2, k2[2]);
                            if (d == 0) continue;
                            if (d < 0) Getparam.memswp(k2[0], k2[1]);
                        }
                        // Arcs pair when their third points coincide.
                        if (Analitic.lcmp(k1[2].x, k2[2].x) != 0) continue;
                        if (Analitic.lcmp(k1[2].y, k2[2].y) != 0) continue;
                        t1.trn[k].typ(3);
                        t1.trn[k].indx = (short) iein;
                        t1.trn[k].pr(b);
                        t2.trn[iein].typ(3);
                        t2.trn[iein].indx = (short) k;
                        if (line.ed() == t2.trn[iein].ed[0]) { t2.trn[iein].pr(0); }
                        else if (line.ed() == t2.trn[iein].ed[1]) { t2.trn[iein].pr(1); }
                        break ends;
                    }
                }
            }
            if (lin != null) lin.b = null;

            int i = 0;
            for (int m = 0; m < t1.nel; m++) {
                // Type 7 only excludes records from matching and is reset to 0 before a successful
                // return.
                if (t1.trn[m].typ() == 7) t1.trn[m].typ(0);
                if (t1.trn[m].typ() != 0) i = 1;
            }
            // If no t1 record was paired, both lists are released and the call fails. t2 is not
            // consulted for this.
            if (!(i != 0)) {
                if (t1.trn != null) trnstru.free(t1.trn);
                trns1.trn = null;
                if (t2.trn != null) trnstru.free(t2.trn);
                trns2.trn = null;
                return false;
            }
            for (int m = 0; m < t2.nel; m++) {
                if (t2.trn[m].typ() == 7) t2.trn[m].typ(0);
            }
        }
        Braromex.stepbug = 24;
        return true;
    }





	static boolean sinchsidesrf(tKOOR3P p1, tKOOR3P p2, trnstru_ trns1,
		trnstru_ trns2, int_ iii) {
		long ap3D, apar3D;
		KOORD xy = new KOORD();
		KOORD[] kk = Analitic.KOORD_(4), xx = Analitic.KOORD_(3);
		KOOR3D xyz = new KOOR3D(), xyz1 = new KOOR3D();
		new KOOR3D();
		KOOR3D[] xyzs;
		int jj, kk1, n, k, kst, ist;
		short ll, typg;
		double mash;
		mbpstru xymbp;
		stpstru st;
		prostru pst;
		iprstru ppr;
		linstru lgr, lgr1;
		sxystru sxy1;
		trnstru trns, trns3;
		long curElem;
		tKOOR3P ps, po;
		int cmp1, cmp2, cmpPrev;
		boolean inn, flg;
		double al, Lcr;
		KOOR3F rrr;

		trns = trns1.trn;
		trns3 = trns2.trn;
		// Once set, this flag stays true, so every later call returns false at once and aligpart
		// no longer tries to synchronise.
		if (ErrAlgolSinch) {
			return false;
		}
		Braromex.stepbug = 21;
		// The side whose transition list has more elements is the one worked on; kst records it: 0
		// for p1 and trns, 1 for p2 and trns3.
		if (trns3.nel > trns.nel) {
			// Skip elements of typ() 0 and those whose turn differs from the turn of point iii.i
			// on this side.
			for (k = 0; k < trns3.nel
				&& (trns3.trn[k].typ() == 0 || p2.xyt[iii.i]
					.turn() != trns3.trn[k].turn()); k++) {
				;
			}
			if (k >= trns3.nel) {
				return false;
			} else {
				Analitic.xyz3D(p2.xyt[iii.i].p, xyz);
				kst = 1;
				kk1 = trns3.trn[k].pr();
				curElem = trns3.trn[k].ep[kk1];
				lgr = Setelem.elem(qio.ltr,
					trns3.trn[k].aipr, qio.bpar);
				ppr = new iprstru(lgr.b, lgr.m);
			}
		} else {
			for (k = 0; k < trns.nel
				&& (trns.trn[k].typ() == 0 || p1.xyt[iii.i]
					.turn() != trns.trn[k].turn()); k++) {
				;
			}
			if (k >= trns.nel) {
				return false;
			} else {
				Analitic.xyz3D(p1.xyt[iii.i].p, xyz);
				kst = 0;
				kk1 = trns.trn[k].pr();
				curElem = trns.trn[k].ep[kk1];
				lgr = Setelem.elem(qio.ltr,
					trns.trn[k].aipr, qio.bpar);
				ppr = new iprstru(lgr.b, lgr.m);
			}
		}
		// These are always taken from trns1, whichever side was chosen.
		apar3D = trns.apar3D;
		ap3D = trns.ap3D;
		long []par1=new long[2];
		par1[0]=ppr.et1();
		par1[1]=ppr.et2();

		// flg is true when curElem is not ep1 of ppr, so par1[1] (et2) is used below instead of
		// et1.
		flg = (ppr.ep1() == curElem) ? false : true;
		st = null;
		inn = true;
		// Looks for a typ() 3 element whose et1/et2 equal par1 in either order; when found, its
		// position is kept in xyz1.
		while (inn) {
			st = Setelem.getnextelem(qio.ltr,
				apar3D, st, qio.bpar);
			if (st == null) {
				inn = false;
				break;
			}
			if (st.typ() == 3) {
				for (jj = 0; jj < 2; jj++) {
					if (st.et1() == par1[jj]
						&& st.et2() == par1[jj ^ 1]) {
						xyz1.x = st.xyz().x();
						xyz1.y = st.xyz().y();
						xyz1.z = st.xyz().z();
						inn = false;
						break;
					}
				}
			}
		}
		pst = Setelem.getepro(curElem);
		if (pst == null) {
			return false;
		}
		mash = pst.mashtab();
		if (!Analitic.bcmp(mash, 0.0)) {
			mash = 1.0;
		}
		xymbp = Setelem.getelemmbp(qio.ltr,
			pst.ambp(), par1[flg ? 1 : 0], 0L,
			qio.bmbp);
		if (xymbp != null) {
			// st is left non-null only when the matching element was found
			if (st != null) {
				xyz.x -= xyz1.x;
				xyz.y -= xyz1.y;
				xyz.z -= xyz1.z;
			}
			Newproec.reversrotat3Dpro(xyz, pst.XZ(), pst.YZ());
			xy.x = xyz.x + xymbp.x();
			xy.y = xyz.y + xymbp.y();
			if (Analitic.bcmp(mash, 1.0)) {
				xy.x *= mash;
				xy.y *= mash;
			}
			// indx of the chosen element points into the other side's transition list, so n
			// indexes the opposite list.
			if (kst == 0) {
				n = trns.trn[k].indx;
				kk1 = trns3.trn[n].pr();
				pst = Setelem.getepro(trns3.trn[n].ep[kk1]);
			} else {
				n = trns3.trn[k].indx;
				kk1 = trns.trn[n].pr();
				pst = Setelem
					.getepro(trns.trn[n].ep[kk1]);
			}
			if (pst == null) {
				return false;
			}
			lgr = Setelem.getelemlin(qio.ltr,
				pst.agrf(), (kst == 0) ? trns3.trn[n].ed[kk1]
					: trns.trn[n].ed[kk1], 0L,
				qio.bgrf);
			if (lgr != null) {
				typg = lgr.typg();
				switch (typg) {
					case 1:
						// A straight element: al is its direction turned by PI/2, and the point is
						// later projected through linklin.
						jj = 1;
						al = Math.atan2(lgr.xy(1).y()
							- lgr.xy(0).y(),
							lgr.xy(1).x()
								- lgr.xy(0).x())
							+ Math.PI
							/ 2;
						Getparam.memcpy(xx,
							lgr.xy(), 2);
						break;
					case 3:
					case 4:
						jj = 0;
						Getparam.memcpy(xx,
							dugstru.dugstru_(lgr)
								.xy(),
							3);
						// A typ 4 element with cd of 0 is handled like a line with angle 0; a
						// positive cd swaps its two end points first.
						if (typg == 4) {
							ll = Analitic
								.cd(
									xx,
									xx[2]);
							if (ll == 0) {
								jj = 1;
								al = 0;
								break;
							}
							if (ll > 0) {
								Getparam.memswp(
									xx[0],
									xx[1]);
							}
						}
						// The point is moved along the ray from centre xx[2] onto the circle of
						// radius |xx[0]-xx[2]|; with centre (0,0), radius 5 and point (6,8), Lcr
						// is 10 and the point becomes (3,4).
						al = Analitic
							.radius(xx[0],
								xx[2]);
						Lcr = Analitic
							.radius(xy,
								xx[2]);
						xy.x = (xy.x - xx[2].x)
							* al
							/ Lcr
							+ xx[2].x;
						xy.y = (xy.y - xx[2].y)
							* al
							/ Lcr
							+ xx[2].y;
						break;
					default:
						jj = 0;
						al = 0;
						break;
				}
				if (jj != 0) {
					// When linklin returns 0, the nearer of the two end points is used instead.
					if (Analitic
						.linklin(xx, xy, al, kk) == 0) {
						if (Analitic
							.radius(xy, xx[0]) < Analitic
							.radius(xy, xx[1])) {
							kk[0]
								.copy(xx[0]);
						} else {
							kk[0]
								.copy(xx[1]);
						}
					}
					xy.copy(kk[0]);
				}
				pst = Setelem
					.getepro((kst == 0) ? trns3.trn[n].ep[kk1 ^ 1]
						: trns.trn[n].ep[kk1 ^ 1]);
				if (pst != null) {
					lgr = Setelem
						.getelemlin(
							qio.ltr,
							pst.agrf(),
							(kst == 0) ? trns3.trn[n].ed[kk1 ^ 1]
								: trns.trn[n].ed[kk1 ^ 1],
							0L,
							qio.bgrf);
					if (lgr != null) {
						// lgr1 holds its own copy of the element bytes, because lgr is reused for
						// the aipr element below.
						lgr1 = new linstru(Getparam
							.littleEndian(ByteBuffer.allocate(lgr
								.len())), 0L);
						Getparam.memcpy(
							lgr1.b,
							lgr.b,
							lgr.m, lgr
								.len());
						sxy1 = Newmbp.creatsxy();
						if (sxy1 != null) {
							xymbp = new mbpstru(
								Getparam.littleEndian(ByteBuffer
									.allocate(44)),
								0L);
							xymbp.x(xy.x);
							xymbp.y(xy.y);
							sxy1 = Newmbp
								.addsxy(sxy1, 0L, xymbp, true);
							if (sxy1 != null) {
								lgr = Setelem
									.elem(qio.ltr,
										(kst == 0) ? trns3.trn[n].aipr
											: trns.trn[n].aipr,
										qio.bpar);
								if (lgr != null) {
									ppr = new iprstru(
										lgr.b, lgr.m);
									curElem = ((kst == 0) ? trns3.trn[n].ep[kk1]
										: trns.trn[n].ep[kk1]);
									flg = (ppr
										.ep1() == curElem) ? false
										: true;
									cmp2 = 0;
									xyzs = Newproec
										.sintezte(
											ap3D,
											ppr,
											null,
											sxy1,
											typg,
											xx,
											lgr1,
											flg ? 1 : 0,
											false,
											null);
									// Every failure sets qio.ie to 1; since qio.ie is not cleared
									// here, a value already set also makes the call return false.
									if (xyzs == null) {
										qio.ie = 1;
									} else {
										rrr = new KOOR3F();
										rrr.x = (float) xyzs[0].x;
										rrr.y = (float) xyzs[0].y;
										rrr.z = (float) xyzs[0].z;
										if (kst == 0) {
											po = p1;
											ps = p2;
										} else {
											ps = p1;
											po = p2;
										}
										ist = iii.i;
										cmpPrev = 0;
										jj = 1;
										cmp1 = 0;
										// find the segment of ps that holds the synthesised point
										while (true) {
											if (jj >= ps.nel) {
												cmp2 = cmpPrev;
												break;
											}
											// A point equal to vertex jj counts as found with cmp1
											// = 1.
											if (Analitic.pequ3F(ps.xyt[jj].p, rrr)) {
												cmp1 = 1;
												break;
											}
											al = Analitic
												.long3F(ps.xyt[jj].p, ps.xyt[jj - 1].p);
											cmp1 = Analitic.lcmp(al, Analitic.long3F(rrr, ps.xyt[jj].p));
											// The point lies on segment jj-1..jj when neither end
											// point is farther from it than the segment length.
											if (cmp1 >= 0) {
												cmp2 = Analitic.lcmp(al, Analitic.long3F(rrr, ps.xyt[jj - 1].p));
												if (cmp2 >= 0) {
													break;
												}
												cmpPrev = cmp2;
											}
											jj++;
											cmp2 = 0;
										}
										if (jj >= ps.nel) {
											qio.ie = 1;
										} else {
											// A distance to vertex jj equal to the segment length
											// means the point is taken as vertex jj-1.
											if (cmp1 == 0) {
												jj--;
											} else if (cmp2 != 0) {
												// The point gets a slot at jj unless vertex jj is
												// alt(), in which case that vertex is moved to the
												// point.
												if (!ps
													.xyt[jj].alt()) {
													Newproec
														.addpointsurfacedge(
															ps,
															1,
															jj);
												}
												ps.xyt[jj].p
													.copy(rrr);
											}
											if (ist == jj) {
												iii.i = ist;
											} else {
												// When the found index differs from the start, the
												// other side is padded with |kk1| points so both
												// stay index-paired; al here is the last length
												// measured by the search.
												kk1 = jj - ist;
												if (Analitic
													.dcmp(
														al,
														Gost.regau(qio.ltr.head.Devia ? 0.015f
															: 0.0025f)) > 0) {
													if (kk1 > 0) {
														Newproec
															.addpointsurfacedge(
																po,
																kk1,
																iii.i);
														iii.i += kk1;
													} else {
														Newproec
															.addpointsurfacedge(
																ps,
																Math
																	.abs(kk1),
																jj);
														iii.i += Math
															.abs(kk1);
													}
												}
											}
										}
									}
								} else {
									qio.ie = 1;
									xyzs = null;
								}
							} else {
								qio.ie = 1;
								xyzs = null;
							}
						} else {
							qio.ie = 1;
							xyzs = null;
						}
						if (xyzs != null) {
							KOOR3D.free(xyzs);
						}
						if (sxy1 != null) {
							sxystru.free(sxy1);
						}
						lgr1.b = null;
						Braromex.stepbug = 22;
						return (qio.ie == 0);
					}
				}
			}
		}
		// Reached when any lookup above fails; the error is recorded once and the flag stops
		// further attempts.
		Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20601";
		ComDgn.comdgn(R.string.MSTR1203);
		ErrAlgolSinch = true;
		return false;
	}

	static void thinningpart(tKOOR3P p1, tKOOR3P p2) {
		int k;
		double Ll, dl, al;

		if (p1.xyt.length < 3)
			return;
		if (p2.xyt.length < 3)
			return;
		// At least 4 points are needed so that k = 2 and k + 1 are valid indexes.
		if (p1.xyt.length < 4 || p2.xyt.length < 4)
			return;
		Braromex.stepbug = 19;
		// A ratio at or below al, or at or above 1/al, between neighbouring segments marks point k
		// for removal.
		al = Gost.regau(qio.ltr.head.Devia ? 0.015f : 0.0025f) * 10.0;
		k = 2;
		do {
			Ll = Analitic.long3F(p1.xyt[k].p, p1.xyt[k - 1].p);
			if (Ll <= Gost.regau(5.0) || p1.xyt[k + 1].edge()
				|| p2.xyt[k + 1].edge()) {
				dl = Analitic.long3F(p1.xyt[k].p, p1.xyt[k + 1].p) / Ll;
				if ((dl <= al || 1.0 / dl <= al) && !p1.xyt[k].edge()
					&& !p2.xyt[k].edge()) {
					// Deleting from both sides keeps their indexes paired; the loop bound uses
					// p1.nel only, so both sides must hold the same count.
					Newproec.delpointsurfacedge(p1, 1, k);
					Newproec.delpointsurfacedge(p2, 1, k);
					// the next point has moved to index k, so k is not advanced
					continue;
				}
			}
			k++;
		} while (k < p1.nel - 1);
		Braromex.stepbug = 20;
	}

	static void aligpart(tKOOR3P p1, tKOOR3P p2, oristru orstr[], int nst,
		boolean s_sh) {
		double L1, L2, prL1, prL2, exct, lll, dL1, dL2, sL1, sL2;
		int k, kk1, err, n;
		IntHolderFree: ;
		int_ iii = new int_();
		trnstru_ trns1 = new trnstru_(), trns2 = new trnstru_();
		boolean f, trnsg;

		Braromex.stepbug = 17;
		f = (ErrAlgolSinch) ? false : s_sh;
		if (f) {
			f = Newproec.lstelemsrf(p1, p2, trns1, trns2, orstr, nst);
		}
		L1 = p1.size;
		L2 = p2.size;
		exct = Analitic.Exactitude;
		k = 1;
		trnsg = false;
		prL1 = prL2 = 0.0;
		err = 0;
		while (true) {
			// When one side runs out before the other, points are added at its last index; with
			// nel 5 and k 4, kk1 is 1.
			if ((k >= p1.nel - 1) && (k < p2.nel - 1)) {
				n = p1.nel - 1;
				kk1 = k - p1.nel + 2;
				Newproec.addpointsurfacedge(p1, Math.abs(kk1), n);
			}
			if ((k >= p2.nel - 1) && (k < p1.nel - 1)) {
				n = p2.nel - 1;
				kk1 = k - p2.nel + 2;
				Newproec.addpointsurfacedge(p2, Math.abs(kk1), n);
			}
			step: {
				if (f) {
					iii.i = k;
					if (Newproec.sinchsidesrf(p1, p2, trns1, trns2, iii)) {
						k = iii.i;
						trnsg = true;
						// the sides were synchronised at this point
						break step;
					}
					k = iii.i;
				}

				if (trnsg) {
					// measure the rest of both sides again after a synchronisation
					trnsg = false;
					lll = 0;
					for (kk1 = (k + 1); kk1 < p1.nel; kk1++) {
						lll += Analitic.long3F(p1.xyt[kk1].p,
							p1.xyt[kk1 - 1].p);
					}
					L1 = lll;
					lll = 0;
					for (kk1 = (k + 1); kk1 < p2.nel; kk1++) {
						lll += Analitic.long3F(p2.xyt[kk1].p,
							p2.xyt[kk1 - 1].p);
					}
					L2 = lll;
					prL1 = prL2 = 0;
				}
				dL1 = Analitic.long3F(p1.xyt[k].p, p1.xyt[k - 1].p);
				dL2 = Analitic.long3F(p2.xyt[k].p, p2.xyt[k - 1].p);
				// Exactitude is narrowed while aligning and restored after the loop; with step
				// fractions 0.2 and 0.3 it becomes 0.02.
				Analitic.Exactitude = Math.max(Math.min(dL1 / L1, dL2 / L2) / 10.0, .01);
				if (!(dL1 < .01) && !(dL2 < .01)) {
					sL1 = prL1 + dL1;
					sL2 = prL2 + dL2;
					// n > 0 means side 1 is ahead in proportion; lll is the length on side 1 that
					// matches side 2's step, e.g. L1 100, L2 50, dL2 5 gives 10.
					if ((n = Analitic.dcmp(sL1 / L1, sL2 / L2)) != 0) {
						if (n > 0) {
							lll = dL2 * L1 / L2;
							if (lll > dL1) {
								if (!p1.xyt[k].alt()) {
									prL1 += dL1;
									prL2 += dL2;
								} else {
									dL1 = Analitic.long3F(p1.xyt[k + 1].p,
										p1.xyt[k - 1].p);
									if (dL1 < lll) {
										// err is nonzero only after the sides were padded to equal
										// length at the end, so no more points are deleted then.
										if (err != 0) {
											prL1 += dL1;
											prL2 += dL2;
										} else {
											Newproec.delpointsurfacedge(p1, 1, k);
											// k-- together with k++ below repeats the same index
											// after the deletion.
											k--;
										}
									} else {
										Newproec.chkpointsurfacedge(p1, k, lll);
										prL1 += lll;
										prL2 = sL2;
									}
								}
							} else {
								Newproec.chkpointsurfacedge(p1, k, lll);
								prL1 += lll;
								prL2 = sL2;
							}
						} else {
							lll = dL1 * L2 / L1;
							if (lll > dL2) {
								if (!p2.xyt[k].alt()) {
									prL1 += dL1;
									prL2 += dL2;
								} else {
									dL2 = Analitic.long3F(p2.xyt[k + 1].p,
										p2.xyt[k - 1].p);
									if (dL2 < lll) {
										if (err != 0) {
											prL1 += dL1;
											prL2 += dL2;
										} else {
											Newproec.delpointsurfacedge(p2, 1, k);
											k--;
										}
									} else {
										Newproec.chkpointsurfacedge(p2, k, lll);
										prL2 += lll;
										prL1 = sL1;
									}
								}
							} else {
								Newproec.chkpointsurfacedge(p2, k, lll);
								prL2 += lll;
								prL1 = sL1;
							}
						}
					} else {
						prL1 += dL1;
						prL2 += dL2;
					}
				} else {
					prL1 += dL1;
					prL2 += dL2;
				}
			}

			k++;
			if (k >= Math.min(p1.nel - 1, p2.nel - 1)) {
				// The loop ends only when both sides hold the same number of points.
				err = p1.nel - p2.nel;
				if (err > 0) {
					kk1 = p2.nel - 1;
					Newproec.addpointsurfacedge(p2, err, kk1);
				}
				if (err < 0) {
					kk1 = p1.nel - 1;
					Newproec.addpointsurfacedge(p1, Math.abs(err), kk1);
				}
				if (err == 0) {
					break;
				}
			}
		}
		Analitic.Exactitude = exct;
		if (f) {
			if (trns1.trn != null) {
				trnstru.free(trns1.trn.trn);
			}
			if (trns2.trn != null) {
				trnstru.free(trns2.trn.trn);
			}
		}
		// Called both ways round so that each side's segments are measured.
		Newproec.thinningpart(p1, p2);
		Newproec.thinningpart(p2, p1);
		Braromex.stepbug = 18;
	}






    //returns true when curve3P stops the walk along the rows
    static boolean perimsurf3D(srmstru srm, int n,int m,tKOOR3P_ vrt1,tKOOR3P_ vrt2,int nor, oristru[] orient,boolean end)
    {  int j;
       boolean retc=true;
       Braromex.stepbug=15;
       if(orient!=null) for(j=0;j<nor;j++) orient[j].work(false);
       Point3D=new tKOOR3P();
       Point3D.xyt=KOOR3P.KOOR3P_(1);

       // A true result from curve3P leaves this block at once: retc stays true and vrt1.mt or
       // vrt2.mt may keep its old curve.
       walk:
       {
       for(j=n+1;j<srm.ncr;j++)
       { if(j==m) break;
         Point3D.size+=srm.tcr[j].size;
         if(Point3D.color()==0)
         { Point3D.color(srm.tcr[j].color());
           Point3D.rgb(srm.tcr[j].rgb());
         }

         for(int P=0;P<srm.tcr[j].nel;P++)

         { if(curve3P(srm.tcr[j].xyt[P]))
            break walk;
         }
       }
       // Running off the last row without meeting m wraps to row 0. With ncr=5, n=3, m=1 the
       // forward walk takes rows 4 and 0 and the backward walk takes row 2.
       if(j>=srm.ncr)
       { for(j=0;j<m;j++)
         { Point3D.size+=srm.tcr[j].size;
           if(Point3D.color()==0)
           { Point3D.color(srm.tcr[j].color());
             Point3D.rgb(srm.tcr[j].rgb());
           }
           for(int P=0;P<srm.tcr[j].nel;P++)
           { if(curve3P(srm.tcr[j].xyt[P]))
              break walk;
           }
         }
       }
       if(vrt1.mt!=null)
       { if(vrt1.mt.xyt!=null) KOOR3P.free(vrt1.mt.xyt);
       }

       vrt1.mt= Point3D;
       // An interior edge point with the same turn as its successor takes its predecessor's turn.
       for(j=1;j<vrt1.mt.nel-1;j++)
       { if(vrt1.mt.xyt[j].edge())
         { if(vrt1.mt.xyt[j].turn()==vrt1.mt.xyt[j+1].turn())
            vrt1.mt.xyt[j].turn(vrt1.mt.xyt[j-1].turn());
         }
       }

       Point3D=new tKOOR3P();
       Point3D.xyt= KOOR3P.KOOR3P_(1);
       for(j=n-1;j>=0;j--)
       { if(j==m) break;

         Point3D.size+=srm.tcr[j].size;
         if(Point3D.color()==0)
         { Point3D.color(srm.tcr[j].color());
           Point3D.rgb(srm.tcr[j].rgb());
         }
         for(int P=srm.tcr[j].nel-1;P>=0;P--)
         { if(curve3P(srm.tcr[j].xyt[P]))  break walk;
           // Only the first matching entry not yet flipped in this call has beg toggled; resetting
           // work at start and end limits each entry to one flip per call.
           if(orient!=null)  for(int i=0;i<nor;i++)
           { if(orient[i].turn()==srm.tcr[j].xyt[P].turn())
             { if(orient[i].work()) continue;
               orient[i].beg(orient[i].beg()^1);
               orient[i].work(1);
               break;
             }
           }
         }
       }
       if(j<0)
       { for(j=srm.ncr-1;j>m;j--)
         { Point3D.size+=srm.tcr[j].size;
           if(Point3D.color()==0)
           { Point3D.color(srm.tcr[j].color());
             Point3D.rgb(srm.tcr[j].rgb());
           }

           for(int P=srm.tcr[j].nel-1;P>=0;P--)
           { if(curve3P(srm.tcr[j].xyt[P]))
            break walk;
             if(orient!=null)
             { for(int i=0;i<nor;i++)
               { if(orient[i].turn()==srm.tcr[j].xyt[P].turn())
                 { if(orient[i].work()) continue;
                   orient[i].beg(orient[i].beg()^1);
                   orient[i].work(1);
                   break;
                 }
               }
             }
           }
         }
       }
       if(vrt2.mt!=null)
       { if(vrt2.mt.xyt!=null) KOOR3P.free(vrt2.mt.xyt);
       }

       vrt2.mt= Point3D;
       for(j=1;j<vrt2.mt.nel-1;j++)
       { if(vrt2.mt.xyt[j].edge())
         { if(vrt2.mt.xyt[j].turn()==vrt2.mt.xyt[j+1].turn())
           vrt2.mt.xyt[j].turn(vrt2.mt.xyt[j-1].turn());
         }
       }
       if(vrt2.mt.nel>1 && vrt2.mt.xyt[vrt2.mt.nel-1].turn()!=vrt2.mt.xyt[vrt2.mt.nel-2].turn())
       { int Z=vrt2.mt.nel-1;
         addpointsurfacedge(vrt2.mt,1,Z);
       }
       if(vrt2.mt.nel<2) addpointsurfacedge(vrt2.mt,1,-1);
       if(vrt1.mt.nel>1 && vrt1.mt.xyt[vrt1.mt.nel-1].turn()!=vrt1.mt.xyt[vrt1.mt.nel-2].turn())
       { int Z=vrt1.mt.nel-1;
         addpointsurfacedge(vrt1.mt,1,Z);
       }
       if(vrt1.mt.nel<2) addpointsurfacedge(vrt1.mt,1,-1);

       aligpart(vrt1.mt,vrt2.mt,orient,nor,end);
       retc=false;
       }
       if(orient!=null)  for(j=0;j<nor;j++) orient[j].work(false);

       Braromex.stepbug=16;
       return retc;
    }

    /**
     * Builds wnd.srf, the grid of the surface unfolded in the evolvent window wnd, from the 3D
     * projection of w3D. The boundary lines (type 11 records of the base's group) are chained end
     * to end from the base line and read in 3D by recept3D. The base line becomes row 0, the line
     * opposite it by length the last row, the lines between them columns 0 and nel-1; with three
     * lines the last column shrinks to the corner they share (three()). Inner nodes are blended
     * from the four sides. On failure srf stays null and qio.ie is 1.
     */
    static void buildsurf(wndproec w3D, wndproec wnd) {
        srfstru.freesurf(wnd.srf);
        wnd.srf = null;
        long ag = qio.bgrf.a, ap = qio.bpro.a, apn = qio.bpar.a;
        srfstru srf = null;
        build:
        {
            prostru pro = Setelem.getpro(wnd.ap);
            if (pro == null || w3D == null) break build;
            // per line: record address, turn, 3D line, its two end points, group
            ArrayList<long[]> lines = new ArrayList<>();
            int base = -1;
            evlstru evl = null;
            while ((evl = Setelem.getnextelem(qio.ltr, pro.apar(), evl, qio.bpar)) != null) {
                if (evl.typ() != 11 || evl.e3D() == 0L) continue;
                if (evl.base()) base = lines.size();
                lines.add(new long[]{qio.bpar.a + evl.m, evl.turn(), evl.e3D(), evl.pn(0), evl.pn(1), evl.group()});
            }
            prostru pro3D = Setelem.getpro(w3D.ap);
            if (base < 0 || pro3D == null) break build;
            long apar3D = pro3D.apar();
            int all = lines.size(), L = 0;
            int[] order = new int[all], path = new int[all];
            boolean[] used = new boolean[all];
            order[L++] = base;
            used[base] = true;
            long end = lines.get(base)[4];
            // each next line starts where the last one ends, until the loop closes at the base
            while (!stpequ(apar3D, end, lines.get(base)[3])) {
                int k, p = 0;
                for (k = 0; k < all; k++) {
                    if (used[k] || lines.get(k)[5] != lines.get(base)[5]) continue;
                    for (p = 0; p < 2 && !stpequ(apar3D, lines.get(k)[3 + p], end); p++) ;
                    if (p < 2) break;
                }
                if (k == all) break build;
                used[k] = true;
                path[L] = p;
                order[L++] = k;
                end = lines.get(k)[4 - p];
            }
            if (L < 3) break build;
            srmstru srm = new srmstru(L);
            oristru[] ori = oristru.oristru_(L);
            float total = 0;
            for (int k = 0; k < L; k++) {
                long[] ln = lines.get(order[k]);
                ori[k].turn((int) ln[1]);
                ori[k].beg(path[k]);
                ori[k].ae(ln[0]);
                Point3D = new tKOOR3P();
                if (recept3D(pro3D, ln[2], (int) ln[1], path[k], wnd) || Point3D.nel < 2) break build;
                for (int i = 1; i < Point3D.nel; i++)
                    Point3D.size += (float) Analitic.long3F(Point3D.xyt[i].p, Point3D.xyt[i - 1].p);
                total += Point3D.size;
                srm.tcr[k] = Point3D;
            }
            int m = opposit(srm, total, 0);
            srf = new srfstru();
            srf.ori = ori;
            srf.lor = (short) L;
            tKOOR3P_ v1 = new tKOOR3P_(), v2 = new tKOOR3P_();
            if (L > 3) {
                if (perimsurf3D(srm, 0, m, v1, v2, L, ori, true)) break build;
            } else {
                v2.mt = getpoint3D(srm, 2, true, L, ori);
                srf.three(true);
            }
            tKOOR3P r0 = getpoint3D(srm, 0, false, L, ori);
            tKOOR3P r1 = getpoint3D(srm, m, true, L, ori);
            aligpart(r0, r1, ori, L, true);
            tKOOR3P cl = v2.mt, cr = v1.mt;
            int ncr = cl.nel, nel = r0.nel;
            if (L == 3) {
                cr = new tKOOR3P();
                cr.nel = ncr;
                cr.xyt = KOOR3P.KOOR3P_(ncr);
                for (int j = 0; j < ncr; j++) {
                    cr.xyt[j].copy(r0.xyt[nel - 1]);
                    cr.xyt[j].turn(0xfff);
                }
            }
            if (ncr < 2 || nel < 2 || cr.nel != ncr || r1.nel != nel) break build;
            setsideturn(srf, cl, 3);
            if (L > 3) setsideturn(srf, cr, 4);
            setsideturn(srf, r1, 2);
            setsideturn(srf, r0, 1);
            // f[s][k]: share of side s's length up to its point k (rows 0, last; columns 0, last)
            tKOOR3P[] sd = {r0, r1, cl, cr};
            double[][] f = new double[4][];
            for (int s = 0; s < 4; s++) {
                f[s] = new double[sd[s].nel];
                for (int k = 1; k < sd[s].nel; k++)
                    f[s][k] = f[s][k - 1] + Analitic.long3F(sd[s].xyt[k].p, sd[s].xyt[k - 1].p);
                for (int k = 1; k < sd[s].nel; k++)
                    f[s][k] = f[s][sd[s].nel - 1] > 0 ? f[s][k] / f[s][sd[s].nel - 1] : (double) k / (sd[s].nel - 1);
            }
            KOOR3F c00 = r0.xyt[0].p, c10 = r0.xyt[nel - 1].p, c01 = r1.xyt[0].p, c11 = r1.xyt[nel - 1].p;
            srf.ncr = ncr;
            srf.nel = nel;
            srf.tcr = tKOOR3S.tKOOR3S_(ncr);
            for (int j = 0; j < ncr; j++) {
                srf.tcr[j].xyt = KOOR3P.KOOR3P_(nel);
                for (int i = 0; i < nel; i++) {
                    KOOR3P q = srf.tcr[j].xyt[i];
                    if (j == 0) q.copy(r0.xyt[i]);
                    else if (j == ncr - 1) q.copy(r1.xyt[i]);
                    else if (i == 0) q.copy(cl.xyt[j]);
                    else if (i == nel - 1) q.copy(cr.xyt[j]);
                    else {
                        // Coons patch: both pairs of opposite sides blended, less the corners
                        double vc = (f[2][j] + f[3][j]) / 2;
                        double u = (1 - vc) * f[0][i] + vc * f[1][i];
                        double v = (1 - u) * f[2][j] + u * f[3][j];
                        KOOR3F a = r0.xyt[i].p, b = r1.xyt[i].p, c = cl.xyt[j].p, d = cr.xyt[j].p;
                        q.p.x = (float) ((1 - v) * a.x + v * b.x + (1 - u) * c.x + u * d.x
                                - (1 - u) * (1 - v) * c00.x - u * (1 - v) * c10.x - (1 - u) * v * c01.x - u * v * c11.x);
                        q.p.y = (float) ((1 - v) * a.y + v * b.y + (1 - u) * c.y + u * d.y
                                - (1 - u) * (1 - v) * c00.y - u * (1 - v) * c10.y - (1 - u) * v * c01.y - u * v * c11.y);
                        q.p.z = (float) ((1 - v) * a.z + v * b.z + (1 - u) * c.z + u * d.z
                                - (1 - u) * (1 - v) * c00.z - u * (1 - v) * c10.z - (1 - u) * v * c01.z - u * v * c11.z);
                        q.turn(0xfff);
                    }
                }
            }
            srf.color1(r0.color()); srf.rgb1 = (byte) r0.rgb();
            srf.color2(r1.color()); srf.rgb2 = (byte) r1.rgb();
            srf.color3(cl.color()); srf.rgb3 = (byte) cl.rgb();
            srf.color4(cr.color()); srf.rgb4 = (byte) cr.rgb();
            srf.sizebas = srm.tcr[0].size;
            wnd.srf = srf;
            srf = null;
        }
        if (wnd.srf == null) {
            srfstru.freesurf(srf);
            ComDgn.comdgn(R.string.msg_errstruc);
            qio.ie = 1;
        }
        qio.codired = 2107;
        qio.ired(qio.ltr, ag, qio.bgrf);
        qio.codired = 2108;
        qio.ired(qio.ltr, ap, qio.bpro);
        qio.codired = 2109;
        qio.ired(qio.ltr, apn, qio.bpar);
    }

    static tKOOR3P getpoint3D(srmstru srm, int P, boolean bwd, int nor, oristru[] orient)
    {  int j;
        Braromex.stepbug=13;
       if(orient!=null) for(j=0;j<nor;j++) orient[j].work(false);
       Point3D=new tKOOR3P();
       Point3D.xyt= KOOR3P.KOOR3P_(1);
       if(Point3D.color()==0)
       { Point3D.color(srm.tcr[P].color());
         Point3D.rgb(srm.tcr[P].rgb());
       }
       // Ptr stays null when curve3P stops the walk.
       tKOOR3P Ptr=null;
       walk:
       {
       if(!bwd)
        { for(int s=0;s<srm.tcr[P].nel;s++)
          { if(curve3P(srm.tcr[P].xyt[s]))
              break walk;

          }
        }
        else
        { for(int Vx=srm.tcr[P].nel-1;Vx>=0;Vx--)
          { if(curve3P(srm.tcr[P].xyt[Vx]))
              break walk;
            if(orient==null) continue;
            // There is no break here, so every unflipped entry with this turn is toggled.
            for(j=0;j<nor;j++)
            { if(orient[j].turn()== srm.tcr[P].xyt[Vx].turn())
              { if(orient[j].work()) continue;
                orient[j].beg(orient[j].beg()^1);
                orient[j].work(1);
              }
            }
          }
        }
        Ptr= Point3D;
        for(j=1;j<Ptr.nel-1;j++)
        { if(Ptr.xyt[j].edge())
          { if(Ptr.xyt[j].turn()==Ptr.xyt[j+1].turn())
              Ptr.xyt[j].turn(Ptr.xyt[j-1].turn());
          }
        }
        // size becomes the polyline length of the collected points.
        for(j=1;j<Ptr.nel;j++)
          Ptr.size+=(float)Analitic.long3F(Ptr.xyt[j].p, Ptr.xyt[j-1].p);
       }
        if(orient!=null)  for(j=0;j<nor;j++) orient[j].work(false);
       Braromex.stepbug=14;
       return Ptr;
    }

    static void setsideturn(srfstru srm, tKOOR3P vrx, int sder)
    {  Braromex.stepbug=11;
       for(int s=0;s<vrx.nel;s++)
       { for(int n=0;n<srm.lor;n++)
         { if(srm.ori[n].turn()==vrx.xyt[s].turn())
           { srm.ori[n].side(sder-1);
             break;
           }
         }
       }
      Braromex.stepbug=12;
    }

    //true - the row starts or ends with an edge point
    static boolean delrowsrf(srfstru srm, int j)
    { Braromex.stepbug=9;
      if(srm.tcr[j].xyt[0].edge()) return true;
      // All rows share the length srm.nel.
      if(srm.tcr[j].xyt[srm.nel-1].edge()) return true;
      KOOR3P.free(srm.tcr[j].xyt);

      // Later rows move down one place to close the gap.
      while(j<srm.ncr-1)
      {  srm.tcr[j]=srm.tcr[j+1]; j++; }
      srm.ncr--;
      Braromex.stepbug=10;
      return false;
    }

    //Move goal onto the plane through the three nearest distinct surface points
    static void clarifying(srfstru[] point, int size,KOOR3F goal)
    {
        int P[] =new int[3];
        int Pp[]=new int[3];
        int p[] =new int[3];
        double dl[]=new double[3];
        KOOR3F lzor=new KOOR3F();
        KOOR3F fz_Z=new KOOR3F();
        KOOR3D Sk[]=  Analitic.KOOR3D_(3);
        m3Dstru unxy=new m3Dstru();
        m3Dstru unxy_=new m3Dstru();
        Braromex.stepbug=7;

        int i;
        for(i=0;i<3;i++) dl[i]= Double.MAX_VALUE;
        for(int J=0;J<size;J++)
          for(int Y=0;Y<point[J].ncr;Y++)
            for(int Z=0;Z<point[J].nel;Z++)
            { for(i=0;i<3;i++)
              { if(!(dl[i]< Double.MAX_VALUE)) continue;
                if(Analitic.lcmp(point[p[i]].tcr[Pp[i]].xyt[P[i]].p.x,point[J].tcr[Y].xyt[Z].p.x)!=0) continue;
                if(Analitic.lcmp(point[p[i]].tcr[Pp[i]].xyt[P[i]].p.y,point[J].tcr[Y].xyt[Z].p.y)!=0) continue;
                if(Analitic.lcmp(point[p[i]].tcr[Pp[i]].xyt[P[i]].p.z,point[J].tcr[Y].xyt[Z].p.z)!=0) continue;
                break;
              }
              // A point matching a filled slot's coordinates is skipped, so a repeated vertex
              // cannot take two slots.
              if(i<3) continue;

              double l=Analitic.long3F(goal,point[J].tcr[Y].xyt[Z].p);
              i=2;
              for(int j=0;j<2;j++)
              { if(dl[j]>dl[i]) i=j;
              }
              int j;
              // The farthest slot is normally replaced, but if the other two slots already share
              // this point's column, or below its row, on the same surface, the farther of those
              // two is replaced instead. This keeps the three points from all coming from one row
              // or column.
              for(j=0;j<3;j++)
              { if(j!=i && !(P[j]==Z && p[j]==J)) break;
              }
              if(j<3)
              { for(j=0;j<3;j++)
                { if(j==i) continue;
                  if(Pp[j]!=Y || p[j]!=J) break;
                }
              }
              if(j==3)
              { switch(i)
                { case 0:
                    i=(dl[1]>dl[2]? 1: 2);
                    break;
                  case 1:
                    i=(dl[0]>dl[2]? 0: 2);
                    break;
                  case 2:
                    i=(dl[0]>dl[1]? 0: 1);
                    break;
                }
              }
              // Only a strictly closer point replaces the slot.
              if(!(l<dl[i])) continue;
              dl[i]=l;
              P[i]=Z;
              Pp[i]=Y;
              p[i]=J;
            }
         for(i=0;i<3;i++)
           Analitic.xyz3D(point[p[i]].tcr[Pp[i]].xyt[P[i]].p,Sk[i]);
         // When planeXY returns true, goal is left unchanged and stepbug is not set to 8.
         if(Analitic.planeXY(Sk[0],Sk[1],Sk[2],unxy,unxy_)) return;
           // goal is taken into plane coordinates, given the plane-local z of the first point, and
           // taken back, which moves it along the plane's normal onto the plane.
           Analitic.fmat3f(lzor,unxy,goal);     //to plane
           Analitic.fmat3f(fz_Z ,unxy,point[p[0]].tcr[Pp[0]].xyt[P[0]].p);
           lzor.z=fz_Z.z;
           Analitic.fmat3f(goal,unxy_,lzor);
         Braromex.stepbug=8;
    }

    //bring three points into their plane's coordinates, rotated about point 1 so that 1->2 lies along x
     static void   stndvtx(KOOR3D Pt[],KOORD Td[],double_ ag,m3Dstru cs3D)
    {
        matstru v1= new matstru();
        m3Dstru inverse=new m3Dstru();  //transform
        Braromex.stepbug=5;

        Analitic.planeXY(Pt[0],Pt[1],Pt[2],inverse,cs3D);
      for (int i=0;i<3;i++)
          {
           KOOR3D q=Pt[i];
           // Pt[i] is both source and destination, so the caller's points are replaced by plane
           // coordinates.
           Analitic.fmat3D(q,inverse,Pt[i]);
           Td[i].x=Pt[i].x; Td[i].y=Pt[i].y;
           }

       v1.inv=false;
       // Rotating by -a about Td[1] puts Td[1]->Td[2] on the +x axis; the c terms keep Td[1]
       // fixed.
       double a= Math.atan2(Td[2].y-Td[1].y,Td[2].x-Td[1].x);
       if(ag!=null) ag.a=a;

       v1.a[0]= Math.cos(-a);    v1.a[1]= Math.sin(-a);
       v1.b[0]=-v1.a[1];  v1.b[1]=v1.a[0];
       v1.c[0]=Td[1].x-Td[1].x*v1.a[0]+Td[1].y*v1.a[1];
       v1.c[1]=Td[1].y-Td[1].x*v1.a[1]+Td[1].y*v1.a[0];
       KOORD q;

       for(int i=0;i<3;i++)
       { q=Td[i];
         Analitic.fmat(q,v1,Td[i]);
       }

      Braromex.stepbug=6;
   }

     static void  creatrowcorn(srfstru[] srm, int m, srfstru srmk, int k)
      {  int ix,j,mbug;
         Braromex.stepbug=3;
         double_ ag=new double_();
         double sGlv[]=new double[2];
         KOORD[] Sk= Analitic.KOORD_(3);
         KOOR3D[] Pk= Analitic.KOOR3D_(4);
         m3Dstru skS=new m3Dstru();
         KOOR3F Pk0=srmk.tcr[k].xyt[0].p;
         // Row k is rebuilt from row k-1, so k must be at least 1.
         mbug=k-1;
         KOOR3F PkN=srmk.tcr[k].xyt[srmk.nel-1].p;

         double sx0=Analitic.long3F(Pk0,srmk.tcr[mbug].xyt[0].p);
         double sx1=Analitic.long3F(PkN,srmk.tcr[mbug].xyt[srmk.nel-1].p);

         j=0;
         for(ix=0;ix<2;ix++)
         {  Analitic.xyz3D(srmk.tcr[k].xyt[j].p,Pk[0]);
            Analitic.xyz3D(srmk.tcr[mbug].xyt[j].p,Pk[1]);
            if(ix==0) Analitic.xyz3D(srmk.tcr[mbug].xyt[++j].p,Pk[2]);
             else
             { Pk[2].x= srmk.tcr[mbug].xyt[j-1].p.x+(srmk.tcr[mbug].xyt[j].p.x-srmk.tcr[mbug].xyt[j-1].p.x)*2f;
               Pk[2].y= srmk.tcr[mbug].xyt[j-1].p.y+(srmk.tcr[mbug].xyt[j].p.y-srmk.tcr[mbug].xyt[j-1].p.y)*2f;
               Pk[2].z= srmk.tcr[mbug].xyt[j-1].p.z+(srmk.tcr[mbug].xyt[j].p.z-srmk.tcr[mbug].xyt[j-1].p.z)*2f;
             }
            stndvtx(Pk,Sk,null,null);
            sGlv[ix]=Math.atan2(Sk[0].y-Sk[1].y,Sk[0].x-Sk[1].x);
            j=srmk.nel-1;
         }
        // Wrapping into [-pi, pi] makes the interpolation take the shorter turn, e.g. sGlv 3.0 and
        // -3.0 give about -0.28, not 6.0.
        double PiOt=sGlv[0]-sGlv[1];
        while(PiOt> Math.PI) PiOt-= 2*Math.PI;
        while(PiOt<-Math.PI) PiOt+= 2*Math.PI;
        double sx=0;
        for(ix=1;ix<srmk.nel;ix++)
        { sx+=Analitic.long3F(srmk.tcr[mbug].xyt[ix].p,srmk.tcr[mbug].xyt[ix-1].p);
        }
        double dsx=0;
        for(ix=1;ix<srmk.nel-1;ix++)
        { dsx+=Analitic.long3F(srmk.tcr[mbug].xyt[ix].p,srmk.tcr[mbug].xyt[ix-1].p);
          // The offset changes linearly with length along row k-1: sx0=2 and sx1=4 give 3 halfway
          // along.
          double s2=sx0+(sx1-sx0)*dsx/sx;
          // Each point is built from the one rebuilt just before it, so ix must increase; the
          // first and last points of row k are never changed.
          Analitic.xyz3D(srmk.tcr[k].xyt[ix-1].p,Pk[0]);
          Analitic.xyz3D(srmk.tcr[mbug].xyt[ix-1].p,Pk[1]);
          Analitic.xyz3D(srmk.tcr[mbug].xyt[ix  ].p,Pk[2]);
          stndvtx(Pk,Sk,ag,skS);
          // At dsx=0 this gives sGlv[0] and at dsx=sx it gives sGlv[1]; ag.a adds back the
          // rotation stndvtx applied.
          double PiO=PiOt-PiOt*dsx/sx;
          PiO=PiO+sGlv[1]+ag.a;
          Pk[2].x+=Analitic.Cosinus(PiO)*s2;
          Pk[2].y+=Analitic.Sinus  (PiO)*s2;
          Analitic.fmat3D(Pk[0],skS,Pk[2]);
          srmk.tcr[k].xyt[ix].p.x=(float)Pk[0].x; srmk.tcr[k].xyt[ix].p.y=(float)Pk[0].y; srmk.tcr[k].xyt[ix].p.z=(float)Pk[0].z;
          clarifying(srm,m,srmk.tcr[k].xyt[ix].p);
        }
       Braromex.stepbug=4;
    }


   /**
    * Recomputes interior points 1..nel-2 of row indrol from row indrol-1, leaving both end points
    * unchanged. indrol must be at least 1.
    */
   static void creatrowradius(srfstru[] srfstrus, int sgrs, srfstru srstr, int indrol)
   {
      KOORD[] xys41 = Analitic.KOORD_(4);
      KOORD[] xys42 = Analitic.KOORD_(4);
      KOOR3D[] xyz43 = Analitic.KOOR3D_(4);
      KOOR3D[] xyz44 = Analitic.KOOR3D_(4);
      m3Dstru m441 = new m3Dstru();
      m3Dstru m442 = new m3Dstru();
      KOOR3F kstart;
      KOOR3F kend;
      int kp;
      int ii,i2,i3,i5;
      double rxlS,rxlE,rxlT,rxl,rxlx,xl;
      double alf,alf0,alf1;

      // stepbug stays 1 if anything below throws, and is set to 2 only on normal exit.
      Braromex.stepbug = 1;

      // distances between this row and the previous one at both ends
      kstart = srstr.tcr[indrol].xyt[0].p;
      rxlS = Analitic.long3F(kstart,srstr.tcr[indrol-1].xyt[0].p);
      kend = srstr.tcr[indrol].xyt[srstr.nel-1].p;
      rxlE = Analitic.long3F(kend,srstr.tcr[indrol-1].xyt[srstr.nel-1].p);

      // total length of the previous row
      rxlT = 0.0;
      for(ii=1; ii<srstr.nel; ii++)
      rxlT += Analitic.long3F(srstr.tcr[indrol-1].xyt[ii].p,srstr.tcr[indrol-1].xyt[ii-1].p);

      // With rxlS 2, rxlE 4 and a point a quarter along the previous row, rxlx is 2.5. A zero rxlT
      // makes rxlx NaN or infinite.
      rxl = 0.0;
      for(ii=1; ii<srstr.nel-1; ii++)
      {
        xl = Analitic.long3F(srstr.tcr[indrol-1].xyt[ii].p,srstr.tcr[indrol-1].xyt[ii-1].p);
        rxl += xl;
        // distance to the previous row, interpolated along its length
        rxlx = rxlS + (rxlE - rxlS) * rxl/rxlT;
        if(rxlx > xl)
        xl = Analitic.long3F(srstr.tcr[indrol+0].xyt[ii-1].p,srstr.tcr[indrol-1].xyt[ii-1].p);

            Analitic.xyz3D(srstr.tcr[indrol+0].xyt[ii-1].p,xyz43[0]);
            Analitic.xyz3D(srstr.tcr[indrol-1].xyt[ii-1].p,xyz43[1]); // old crol
            Analitic.xyz3D(srstr.tcr[indrol-1].xyt[ii].p,xyz43[2]);
            // Pass 0 solves against segment ii-1..ii into xyz44[0]. Pass 1 starts from that result
            // and solves against ii..ii+1 into xyz44[1].
            for(int n=0; n<2; n++)
            {
                Analitic.planeXY(xyz43[0],xyz43[1],xyz43[2], m441,m442);
                 for(i5=0; i5<3; i5++)
                 {
                 Analitic.fmat3D(xyz43[i5],m441,xyz43[i5]);
                  xys41[i5].x = xyz43[i5].x;
                  xys41[i5].y = xyz43[i5].y;
                } //for(i5

                // Intersects the circle of radius xl around xys41[1] with the circle of radius
                // rxlx around xys41[2], writing the hits to xys42.
                int inci = Analitic.ciRciRR(xys41[1],xl,xys41[2],rxlx,xys42);
                if(inci==0) {          // no intersection: keep the point of the previous row
                  xys42[0].copy(xys41[1]);
                  kp = 0;
                } else if(inci>1) {                 // 2 ответа все сомнительно
                 // take the intersection lying on the other side of the line from xys41[0]
                 alf = Math.atan2(xys41[1].y-xys41[2].y,xys41[1].x-xys41[2].x);  // вспомогательная
                 alf0= Math.atan2(xys41[0].y-xys41[2].y,xys41[0].x-xys41[2].x);
                 alf0=alf0-alf;
                     while(alf0>Math.PI) alf0-=2.0*Math.PI;
                     while(alf0<-Math.PI) alf0+=2.0*Math.PI;

                 alf1= Math.atan2(xys42[0].y-xys41[2].y,xys42[0].x-xys41[2].x);
                 alf1=alf1-alf;
                    while(alf1>Math.PI) alf1-=2.0*Math.PI;
                    while(alf1<-Math.PI) alf1+=2.0*Math.PI;
                 kp= Analitic.sign(alf1) != Analitic.sign(alf0)?1:0;

                }else if(inci==1)      // 1 ответ
                {
                  kp=0;
                }else {
                  kp=0;
                }
                 xyz43[0].x= xys42[kp].x;
                 xyz43[0].y= xys42[kp].y;

            Analitic.fmat3D(xyz44[n],m442,xyz43[0]);

            if(n==0)
            {
                  i2= ii+1;
                  xl = Analitic.long3F(srstr.tcr[indrol-1].xyt[i2-1].p,srstr.tcr[indrol-1].xyt[i2].p);
                  if(rxlx > xl)
                  xl = rxlS + (rxlE - rxlS) * (rxl + Analitic.long3F(srstr.tcr[indrol-1].xyt[ii].p,srstr.tcr[indrol-1].xyt[ii+1].p))/rxlT;
                  xyz43[0].copy(xyz44[0]);
                  Analitic.xyz3D(srstr.tcr[indrol-1].xyt[i2].p,xyz43[1]);
                  Analitic.xyz3D(srstr.tcr[indrol-1].xyt[ii].p,xyz43[2]);
            }// if(n==0)
            } //   for(int n=0

            //----------------------  завершаем
            Analitic.xyz3D(srstr.tcr[indrol-1].xyt[ii].p,xyz44[2]);
            Analitic.planeXY(xyz44[0],xyz44[1],xyz44[2],m441,m442);

            for(i3=0; i3<3; i3++) {
              Analitic.fmat3D(xyz44[i3],m441,xyz44[i3]);
              xys41[i3].x = xyz44[i3].x;
              xys41[i3].y = xyz44[i3].y;
            } // for(i3=0;
            // The final point lies on the line from previous-row point ii toward the midpoint of
            // the two solutions, at distance rxlx. With rrr 5 and rxlx 2, kfi is 0.4.
            xys41[3].x = (xys41[0].x + xys41[1].x)/2;
            xys41[3].y = (xys41[0].y + xys41[1].y)/2;
           double rrr = Analitic.radius(xys41[2],xys41[3]);
           double kfi = (Analitic.bcmp(rrr,0.0)?(rxlx/rrr):0);
           xyz44[0].x = xys41[2].x + (xys41[3].x - xys41[2].x)*kfi;
           xyz44[0].y = xys41[2].y + (xys41[3].y - xys41[2].y)*kfi;
           Analitic.fmat3D(xyz43[0],m442,xyz44[0]);
           // Writing in place means the next ii reads this updated point as its ii-1 neighbour.
           srstr.tcr[indrol].xyt[ii].p.x = (float)(xyz43[0].x);
           srstr.tcr[indrol].xyt[ii].p.y = (float)(xyz43[0].y);
           srstr.tcr[indrol].xyt[ii].p.z = (float)(xyz43[0].z);

           clarifying(srfstrus,sgrs,srstr.tcr[indrol].xyt[ii].p);

      } //   for(ii=1

   Braromex.stepbug = 2;

  } //-  creatrowradius(





    /**
     * Fills the dialog lists and returns true only if some other project links to pro. Needs netap
     * 3; otherwise the replace checkboxes are disabled and false is returned.
     */
    static boolean getlistdinamic(HWND hdl,prostru pro)
    {
        long esh, idt,startesh;
        frmstru bshes = null;
        prostru nods = null;

        boolean Ret=true;
        char[] procc = new char[20 * 39];
        HWND GHand=ContextMenu.GetDlgItem(hdl,R.id.IDC_Dinamic);
        HWND HHand=ContextMenu.GetDlgItem(hdl,R.id.IDC_AllList);
        if (Braromex.netap != 3)
        {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdl,R.id.IDC_YesReplace), false);
            if (!Braromex.tabletSize)
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdl,R.id.IDC_YesReplaceTel), false);
            return false;
        }
        else
        {
            esh = pro.ep();
            idt = pro.apar();
            // Pro's absolute offset is saved before the scan reuses qio.bpro, so the buffer can be
            // reread at that offset at the end.
            startesh = qio.bpro.a + pro.m;
            qio.codired = 423;
            qio.ired(qio.ltr, 0L, qio.bpro);
            if (dlgProject.Dinamic != null) {
                if (dlgProject.Dinamic.size() > 0)
                    dlgProject.Dinamic.clear();
            }
            else 	dlgProject.Dinamic = new ArrayList<String>();
            if (dlgProject.DinamicData != null) {
                if (dlgProject.DinamicData.size() > 0)
                    dlgProject.DinamicData.clear();
            }
            else 	dlgProject.DinamicData = new ArrayList<Long>();
            if (dlgProject.AllList != null) {
                if (dlgProject.AllList.size() > 0)
                    dlgProject.AllList.clear();
            }
            else 	dlgProject.AllList = new ArrayList<String>();
            if (dlgProject.AllListData != null) {
                if (dlgProject.AllListData.size() > 0)
                    dlgProject.AllListData.clear();
            }
            else 	dlgProject.AllListData = new ArrayList<Long>();
            long resh=0;
            long resn=0;
            int j;
            while ((nods = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, nods,
                    	qio.bpro)) != null)
            {
                qio.bpro.nowrite = true;
                if (nods.ep() == esh) continue;
                j = 0;
                bshes = null;
                while ((bshes = Setelem.getnextelem(qio.ltr, nods.apar(), bshes, qio.bpar)) != null)
                {
                    if (bshes.typ() != 4) continue;
                    if (bshes.epi() == esh)
                    {
                        // j is incremented before formatting, so numbering restarts at 1 for each
                        // project and is zero-padded below 100: "01 ", "99 ", then "100 ".
                        Getparam.strcpy(procc, 0, String.format((++j < 100) ? "%02d " : "%d ", j).toCharArray());
                        Getparam.namepro(nods, procc, Getparam.strlen(procc));
                        resh = qio.bpar.a + bshes.m;
                        dlgProject.Dinamic.add(Getparam.StringOf(procc));
                        dlgProject.DinamicData.add(resh);
                      }
                }
                if (j==0)
                {
                    bshes = null;
                    while ((bshes = Setelem.getnextelem(qio.ltr, idt, bshes, qio.bpar)) != null)
                    {
                        if (bshes.typ() == 4)
                        {
                            if (bshes.epi() == nods.ep())
                                break;
                        }
                    }
                    // listed only when the given project holds no link back to this one
                    if (bshes == null)
                    {
                        resn = qio.bpro.a + nods.m;
                        Getparam.namepro(nods, procc);
                        dlgProject.AllList.add(Getparam.StringOf(procc));
                        dlgProject.AllListData.add(resn);
                    }
                }
            }
            // Only a Dinamic entry sets resh, so zero means no project links to pro. AllList
            // entries alone do not keep the lists, and all four are dropped.
            if (resh== 0) {
                ContextMenu.EnableWindow(GHand, false);
                ContextMenu.EnableWindow(HHand, false);
                graf.CheckDlgButton(hdl, R.id.IDC_AllReplace, false);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdl,R.id.IDC_AllReplace), false);
                graf.CheckDlgButton(hdl, R.id.IDC_YesReplace, false);
                Ret = false;
                dlgProject.Dinamic = null;
                dlgProject.DinamicData = null;
                dlgProject.AllList = null;
                dlgProject.AllListData = null;
            } else {
                ContextMenu.EnableWindow(GHand, true);
                ContextMenu.EnableWindow(HHand, true);
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdl,R.id.IDC_AllReplace), true);
                graf.CheckDlgButton(hdl, R.id.IDC_AllReplace, false);
            }
            // Runs on both branches: it rereads pro's record into bpro and allows writes again.
            qio.bpro.a = 0;
            qio.bpro.nowrite = false;
            qio.codired = 424;
            qio.ired(qio.ltr, startesh, qio.bpro);
            return Ret;
        }
    }
    /**
     * The whole rebuild holds CritEvent. The dialog is closed only after the section is left, even
     * when no project is found for wpr.ap.
     */
    static void ThreadBuild3D(trd3Dstru data)
    {
        prostru pro;
        wndproec wpr = data.wpr;
        if (wpr == null) return;
        qio.EnterCriticalSection(qio.CritEvent);
        pro=Setelem.getpro(wpr.ap);
        if (pro != null)
        {
            // Type-11 projects skip buildproc3D and get buildmbpSolidBody instead, after
            // NoUpdateWndProc is cleared.
            if (pro.typ() != 11)
                buildproc3D(pro,data.prep);
            Outproec.NoUpdateWndProc = false;
            if (pro.typ() == 11)
                Savepage.buildmbpSolidBody(wpr);
            Render.represSTL(wpr, false);
            if (!data.prep) Newproec.setvie3D();
            if (wpr.solid())
                Chartbld.fitting3D(wpr);
        }
        ContextMenu.listwndpro();
        qio.LeaveCriticalSection(qio.CritEvent);
        Braromex.EndDialog(data.hDlg, 0L);
     }
    /**
     * Copies the window's solid and mesh settings to pro. When solid, every type-16 parameter is
     * replaced by a single type-16 copy of the first type-1 parameter. No copy is added if there
     * is no type-1 parameter. When not solid, the STL bitmap is released and mesh is set to 0.
     */
    static void solidworks(wndproec wpr, prostru pro) {
        boolean sld = wpr.solid();
        boolean msh = wpr.mesh();
        pro.solid(sld);
        pro.mesh(msh);
        pprstru nods = null;
        pprstru ppr = null;
        if (sld) {
           while ((ppr = Setelem.getnextelem(qio.ltr,pro.apar(), ppr,qio.bpar)) != null)
           {
            if (ppr.typ() == 16)
            {
                long idt = qio.bpar.a + ppr.m;
                Setelem.delelem(qio.ltr,pro,  idt,qio.bpar);
                // restart the scan after each removal
                ppr = null;
            }
          }
          do
          {
            nods = Setelem.getnextelem(qio.ltr,pro.apar(), nods,qio.bpar);
          } while (nods != null && nods.typ() != 1);
          if (nods != null) {
            // The copy has nods.len() bytes taken from offset nods.m, and only its type changes.
            pprstru buf=new pprstru(Getparam.littleEndian(ByteBuffer.allocate(nods.len())), 0);
            Getparam.memcpy(buf.b,nods.b,nods.m,nods.len());
            buf.typ(16);
            Setelem.setelem(qio.ltr,pro, buf,qio.bpar);
            pprstru.free(buf);
          }
        }
        else {
            if (wpr.hBitSTL != null)
                wpr.hBitSTL.recycle();
            wpr.hBitSTL = null;
            wpr.mesh(0);
            Analitic.gabpro(pro, false);
        }
    }




	/**
	 * yesout lets the dialog close only once. It is cleared only at init, so Cancel, OK and Fast
	 * all ignore every press after the first.
	 */

	

    

    

	

    

    

    

	

	/**
	 * Dialog procedure for the projection dialog. msg 1 initialises it, 2 redraws the 3D preview,
	 * 3 handles a control command whose id is in wParam.LOWORD, 5 to 7 take a point picked in the
	 * preview and 9 takes a new distance. It returns 4 for IDC_AddProc and 2 when a 3D rebuild
	 * thread was started. Any exception goes to crashdump with code 6, along with the control id
	 * for commands or else the message number.
	 */
	static int ProjectDlg(HWND hDlg,
			int msg, WPARAM wParam, LPARAM lParam) {
		pprstru		elem = null;
		char[]		strint = new char[780];
		double		getnom,mashtab;
		wndproec	wpr;
		int			n;
		long_		head = new long_();prostru	proc;
		HWND		hwnd;			POINT	pix = new POINT();RECT    rcir = new RECT();listpage	pppage = null;
		try {
			switch(msg) {
			// dialog init
			case 1:yesout = false;hDlgPro3D = hDlg;
				// All of this static state belongs to one open dialog and must be reset here.
				// Otherwise values from the previous dialog, such as apfr or a replace target,
				// would leak into this one.
				YesReplace = false;ReplDinFrm = 0;ReplDinPro = 0;ReplDinAll = false;
				change = false;undopro = false;upd = new updstru();apfr = 0;lp3D = 0;
				wpv = null;
												// A document without a page list gets no page
												// selection.
												if(qio.ltr.head.apag == 0)
												{ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,
												R.id.IDC_StListPage),false);
												ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,
												R.id.IDC_PageNum),false);}
				if(((dlgProject.idd == R.layout.fragment_project) || (dlgProject.idd == R.layout.fragment_project_tel) || (dlgProject.idd == R.layout.fragment_fragment))
						&& ContextMenu.GetDlgItem(hDlg,R.id.IDC_TypProec) != null) {
					// Type 9 is left out, so entry k of TypProecData holds type k for k from 0 to
					// 8. The IDC_Fragments handler relies on this when it passes the type value
					// straight to setSelection as a spinner position.
					for(n=0; n < 10; n++) if(n != 9 && n != 11) {
                            dlgProject.TypProec.add(Braromex.mContext.getString(Getparam.NameProec[n]));
                            dlgProject.TypProecData.add(n);
                    }
					if(!typeP)Sendstat.sendexecut(R.string.MSTR714);
					else Sendstat.sendexecut(R.string.MSTR715);
				}
				if(!typeP){
					wpr = Setelem.getwprapro(DlgProject.ap);
					if(wpr != null) {
						if(wpr.nosketch) ContextMenu.EnableWindow(
								ContextMenu.GetDlgItem(hDlg,R.id.IDC_SketchOff),false);
						else graf.CheckDlgButton(hDlg,R.id.IDC_SketchOff,wpr.sketoff);
						hwnd = graf.getview(wpr);
						if(hwnd != null) {
							upd.nview = hwnd.num;
							graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_ViewNum),String.valueOf(hwnd.num));
						}
						else graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_ViewNum),"");
						proc = Setelem.getpro(wpr.ap);
						if(proc != null)if(proc.typ() == 9 || proc.typ() == 11 ){
							// 3D projection: prepare the preview window
							if(proc.typ() == 9) lp3D = 1; else lp3D = 2;
							wpv = new wndproec();
							wpv.hwnd = ContextMenu.GetDlgItem(hDlg,R.id.IDC_VisirPoint);
							wpv.cxyG[0] = 100.0f; wpv.cxyG[1] = 100.0f;
							graf.GetClientRect(wpv.hwnd, rcir);
							wpv.cxy[0] = rcir.right-rcir.left; wpv.cxy[1] = rcir.bottom-rcir.top;
							// The preview scale is resolution times zoom times the document scale.
							// For example, dpmx 160 gives resx 16, and with mashtab 2 that gives
							// zmx 32.
							wpv.zoom = 1.0;wpv.resx = Braromex.dpmx / 10.0;wpv.resy = Braromex.dpmy / 10.0;
							mashtab = qio.ltr.head.mashtab;
							wpv.zmx = wpv.resx * wpv.zoom * mashtab;
							wpv.zmy = wpv.resy * wpv.zoom * mashtab;
						}else if(proc.evol()){ Locale locale = Locale.getDefault();
                            String info_review = String.format(locale,
                                    Braromex.mContext.getString(R.string.MSTR402), proc.ep());
							graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Title),
									info_review);
                            if(Braromex.netap == 3)
                                graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDOK),
                                        Braromex.mContext.getString(R.string.IDC_Next));
						}
					}
				}
				// A result of 0 means no projection is listed, so the editing controls are
				// disabled. A negative result leaves ifragments unchanged.
				n = listproec(dlgProject.Fragments, dlgProject.FragmentsData, typeP, 0L, null, lp3D);
				if(n == 0){ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_TypProec),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Comment),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NoChart),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Mashtab),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Delet),false);
				}else if(n >= 0) dlgProject.ifragments = n;
				return 1;
			// redraw the 3D cube of the preview
			case 2:
				if(!DlgProject.isEnabled(R.id.IDOK)) return 1;
                if(lp3D == 0) return 0; if(apfr == 0) return 0;	if(wpv == null) return 0;
                proc = Setelem.getpro(apfr);if(proc == null) return 0;
                // Finds the first parameter element of type 1, which holds the viewpoint. Without
                // one there is nothing to draw.
                elem = null;do { elem = Setelem.getnextelem(qio.ltr, proc.apar(),elem, qio.bpar); }
                while(elem != null && elem.typ() != 1); if(elem == null) return 1;
                draftkub3D(hDlg, wpv, elem);
                return 0;
			// control commands
			case 3:
				if(!DlgProject.isEnabled(R.id.IDOK))return 1;
				switch(wParam.LOWORD) {
				case R.id.IDC_AddProc:
					return 4;
				case R.id.IDC_AllList:
					ReplDinPro = 0;
					n = lParam.LOWORD;
					if(n < 0) return 1;
					{ long adr = dlgProject.AllListData.get(n);
						if(Setelem.getpro(adr) == null) return 1;
						ReplDinPro = adr; }
					return 1;
				case R.id.IDC_AllReplace:
					ReplDinAll = DlgProject.getCheck(R.id.IDC_AllReplace);
					return 1;
				case R.id.IDC_Comment:
					graf.GetWindowText(lParam.hwnd, strint, 1028);
					upd.comyes = true;
					upd.lencom = Pak.pakr(Getparam.strlen(strint), strint, upd.comment, 16, 3);
					return 1;
				case R.id.IDC_CornX:
				case R.id.IDC_CornY:
				case R.id.IDC_Dist:
				case R.id.IDC_Mashtab:
					graf.GetWindowText(lParam.hwnd, strint, 1028);
					getnom = Getparam.getnominal(strint, null);
					if(wParam.LOWORD == R.id.IDC_Mashtab) {
						if(getnom > 2500.0) getnom = 2500.0;
						// a zero scale becomes 1
						if(!Analitic.bcmp(getnom, 0.0)) getnom = 1.0;
						upd.mashtab = getnom;
						Getparam.creatnominal(strint, getnom, 0, 0);
					} else {
						if(apfr == 0) return 0;
						proc = Setelem.getpro(apfr);
						if(proc == null) return 0;
						elem = null;
						do { elem = Setelem.getnextelem(qio.ltr, proc.apar(), elem, qio.bpar); }
						while(elem != null && elem.typ() != 1);
						if(elem == null) return 0;
						if(wParam.LOWORD == R.id.IDC_Dist) {
							// The distance is clamped to 0..100 and stored as an int, so 37.8 is
							// stored as 37.
							if(getnom > 100.0) getnom = 100.0;
							if(getnom < 0.0) getnom = 0.0;
							elem.tumb((int) getnom);
							setpprxys(elem);
							Getparam.creatnominal(strint, getnom, 0, 0);
						} else {
							// The limit is parsed by the same getnominal as the entry, so both are
							// in the same units. Math.sin and Math.cos below take them as radians.
							// Clamping to ±57° keeps the cosine well away from zero.
							double limit = Getparam.getnominal("57\u00b0", null);
							if(getnom > limit) getnom = limit;
							if(getnom < -limit) getnom = -limit;
							// setpprxys must run first, because it refreshes xys and returns the
							// distance used in the projection below.
							double dist = setpprxys(elem);
							if(wParam.LOWORD != R.id.IDC_CornX) {
								// z·sin/cos is z·tan of the angle. Y uses the negated angle and X
								// the plain one. The preview coordinate is then centred on 50 of a
								// 0..100 range. For example, an angle of 0 gives xys 0 and xy 50,
								// the centre.
								elem.xys().y((float) (elem.xys().z() * Math.sin(-getnom) / Math.cos(-getnom)));
								elem.xy().y((float) (elem.xys().y() * dist / elem.xys().z() + 50.0));
							} else {
								elem.xys().x((float) (elem.xys().z() * Math.sin(getnom) / Math.cos(getnom)));
								elem.xy().x((float) (elem.xys().x() * dist / elem.xys().z() + 50.0));
							}
						}
						if(wpv != null) {
							graf.InvalidateRect(wpv.hwnd, null, true);
							resizedialogh(hDlg, wpv.hwnd);
						}
						Getparam.creatnominal(strint, getnom, 3, 0);
					}
					graf.SetWindowText(lParam.hwnd, strint);
					return 1;
				case R.id.IDC_Dinamic:
					ReplDinFrm = 0;
					n = lParam.LOWORD;
					if(n < 0) return 1;
					{ long adr = dlgProject.DinamicData.get(n);
						qio.codired = 69;
						int pos = qio.ired(qio.ltr, adr, qio.bpar);
						if(qio.ie != 0) return 1;
						// Only a frame of type 4 can be a replacement target. A failed read (ie !=
						// 0) leaves ReplDinFrm at 0.
						if(new frmstru(qio.bpar.b, pos).typ() != 4) return 1;
						ReplDinFrm = adr; }
					return 1;
				case R.id.IDC_Fragments:
					// The selection and the sketch options are reset before the index is checked,
					// so a negative index leaves nothing selected.
					strint[0] = '\0';
					apfr = 0;
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NoRotat),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Lumin),false);
					upd.lum = false; upd.norotat = false;
					n = lParam.LOWORD;
					if(n < 0) return 1;
					apfr = dlgProject.FragmentsData.get(n);
					proc = Setelem.getpro(apfr);
					if(proc == null) return 1;
					if(proc.typ() == 9) upd.chn3D = proc.chang();
					// Page number controls apply only when the document has a page list and the
					// type is not 8. Type 8 also unchecks ShowOnPage further down.
					if(qio.ltr.head.apag != 0 && proc.typ() != 8) {
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StListPage),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_PageNum),true);
						Getparam.sprintf(strint, 0, "%d", proc.npag());
						graf.SetWindowText(ContextMenu.GetDlgItem(hDlg,R.id.IDC_PageNum), strint);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_ShowOnPage),true);
					}
					if(proc.lencom() == 0) strint[0] = '\0';
					else Pak.pakrun(proc.lencom(), proc.comment(), strint, 1028, 3);
					graf.SetWindowText(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Comment), strint);
					if(!proc.noshow()) graf.CheckDlgButton(hDlg, R.id.IDC_ShowOnPage, true);
					upd.noshow = proc.noshow();
					// Types 9 and 11 have no chart option.
					if(proc.typ() != 9 && proc.typ() != 11) {
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NoChart),true);
						if(proc.nobld()) graf.CheckDlgButton(hDlg, R.id.IDC_NoChart, true);
						upd.nobld = proc.nobld();
						wpr = Setelem.getwprepro(proc.ep());
						if(wpr != null) upd.sketoff = wpr.sketoff;
						else upd.sketoff = false;
						graf.CheckDlgButton(hDlg, R.id.IDC_SketchOff, upd.sketoff);
					} else ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NoChart),false);
					wpr = Setelem.getwprepro(proc.ep());
					if(wpr != null) {
						upd.invisib = wpr.invisib;
						upd.invismbp = wpr.noshmbp;
						if(wpr.invisib) graf.CheckDlgButton(hDlg, R.id.IDC_Invisible, true);
						if(wpr.noshmbp) graf.CheckDlgButton(hDlg, R.id.IDC_InvisibleMbp, true);
					}
					// Layouts other than the three project layouts show the 3D panel instead of
					// the type and sketch controls.
					if(dlgProject.idd != R.layout.fragment_project
							&& dlgProject.idd != R.layout.fragment_project_tel
							&& dlgProject.idd != R.layout.fragment_fragment) {
						showproc3D(hDlg, proc);
					} else {
						hwnd = ContextMenu.GetDlgItem(hDlg, R.id.IDC_TypProec);
						if(hwnd != null) {
							int k = 0, typ = 0;
							for(; k < dlgProject.TypProecData.size(); k++) {
								typ = dlgProject.TypProecData.get(k);
								if(proc.typ() == typ) break;
							}
							if(k < dlgProject.TypProecData.size()) {
								ContextMenu.EnableWindow(hwnd, true);
								((Spinner) hwnd.view).setSelection(typ);
							}
						}
						if(Braromex.netap == 3) {
							boolean found = getlistdinamic(hDlg, proc);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_YesReplace), found);
							if(!Braromex.tabletSize)
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_YesReplaceTel), found);
							graf.CheckDlgButton(hDlg, R.id.IDC_YesReplace, false);
							graf.SetWindowText(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Info), "");
						}
						YesReplace = false; ReplDinFrm = 0; ReplDinPro = 0; ReplDinAll = false;
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Delet),true);
						strint[0] = '\0';
						upd.lum = proc.lum();
						if(proc.lenfil() != 0) {
							if(proc.drag()) Getparam.strcpy(strint, R.string.MSTR725);
							else if(proc.nosketch()) Getparam.strcpy(strint, R.string.MSTR722);
							else Getparam.strcpy(strint, R.string.MSTR723);
							int len = Getparam.strlen(strint);
							// the sketch file name follows the status text
							Pak.pakrun(proc.lenfil(), proc.file(), strint, len, 778 - len, 3);
							graf.SetWindowText(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Info), strint);
							if(proc.lum()) {
								graf.CheckDlgButton(hDlg, R.id.IDC_Lumin, true);
								upd.lum = true;
							}
							if(proc.rotat() != 0.0)
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NoRotat),true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Lumin),true);
						}
						if(proc.typ() == 8) {
							graf.CheckDlgButton(hDlg, R.id.IDC_ShowOnPage, false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_ShowOnPage),false);
						} else if(wpr != null) {
							hwnd = graf.getview(wpr);
							if(hwnd != null) {
								upd.nview = hwnd.num;
								graf.SetWindowText(ContextMenu.GetDlgItem(hDlg,R.id.IDC_ViewNum),
										String.valueOf(hwnd.num));
							} else graf.SetWindowText(ContextMenu.GetDlgItem(hDlg,R.id.IDC_ViewNum), "");
						}
						upd.XZ.a = proc.XZ();
						upd.YZ.a = proc.YZ();
						outparampro(hDlg, proc.ep());
						upd.second = proc.evol();
					}
					// The dialog's scale always starts from the selected projection, whatever its
					// type.
					upd.mashtab = proc.mashtab();
					return 1;
				case R.id.IDC_Invisible:
					upd.invisib = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
					return 1;
				case R.id.IDC_InvisibleMbp:
					upd.invismbp = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
					return 1;
				case R.id.IDC_KillProc:
					if(apfr == 0) return 1;
					proc = Setelem.getpro(apfr);
					if(proc == null) return 1;
					if(dlgInputProc.InputProcData == null) return 1;
					if(dlgInputProc.InputProcData.size() == 0) return 1;
					{ int indexInProc = dlgInputProc.indexInProc;
						if(killproec3D(hDlg, proc, dlgInputProc.InputProcData.get(indexInProc))) {
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_KillProc),false);
							upd.chn3D = true;
							change = true;
						} }
					return 1;
				case R.id.IDC_ListProc:
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_AddProc),true);
					return 1;
				case R.id.IDC_Lumin:
					upd.lum = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
					return 1;
				case R.id.IDC_NoChart:
					upd.nobld = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
					return 1;
				case R.id.IDC_NoRotat:
					upd.norotat = true;
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NoRotat),false);
					return 1;
				case R.id.IDC_NoSketch:
					upd.nosketch = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_SketchOff),!upd.nosketch);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_SelectOpenFile),!upd.nosketch);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NoRotat),!upd.nosketch);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Lumin),!upd.nosketch);
					return 1;
				case R.id.IDC_PageNum:
					graf.GetWindowText(lParam.hwnd, strint, 1028);
					upd.npgyes = true;
					upd.npag = (int) Getparam.atol(strint);
					do { pppage = Setelem.getnextelem(qio.ltr, qio.ltr.head.apag, pppage, qio.btab); }
					while(pppage != null && pppage.npag() != upd.npag);
					if(pppage == null) {
						// unknown page: take the first one
						listpage first = Setelem.getnextelem(qio.ltr, qio.ltr.head.apag, pppage, qio.btab);
						if(first != null) upd.npag = first.npag();
						else {
							upd.npgyes = false;
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StListPage),false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_PageNum),false);
						}
					}
					if(upd.npgyes) Getparam.sprintf(strint, 0, "%d", upd.npag);
					else strint[0] = '\0';
					graf.SetWindowText(lParam.hwnd, strint);
					return 1;
				case R.id.IDC_SeeFront:
				case R.id.IDC_SeeBack:
				case R.id.IDC_SeeLeft:
				case R.id.IDC_SeeRight:
				case R.id.IDC_SeeTop:
				case R.id.IDC_SeeBottom:
					{ char view;
						switch(wParam.LOWORD) {
						case R.id.IDC_SeeFront: view = 0; break;
						case R.id.IDC_SeeBack: view = 1; break;
						case R.id.IDC_SeeLeft: view = 2; break;
						case R.id.IDC_SeeRight: view = 3; break;
						case R.id.IDC_SeeTop: view = 4; break;
						default: view = 5; break;
						}
						if(apfr == 0) return 1;
						proc = Setelem.getpro(apfr);
						if(proc == null) return 1;
						elem = null;
						do { elem = Setelem.getnextelem(qio.ltr, proc.apar(), elem, qio.bpar); }
						while(elem != null && elem.typ() != 1);
						if(elem != null) elem.view(view);
						Braromex.Main.UpdateView(null); }
					return 1;
				case R.id.IDC_SelectOpenFile:
					n = wParam.HIWORD;
					if(n == 0 || n == 1) {
						if(!OpenFile.byse)
							Braromex.toolDial = OpenFile.GetOpenFileName(R.string.MSTR694,
									"/files/pictures", qio.typesketch, 1);
					} else if(n == 2) {
						Getparam.strcpy(strint, OpenFile.namefile.toCharArray());
						upd.lenfil = Pak.pakr(Getparam.strlen(strint), strint, upd.file, 514, 3);
						if(upd.lenfil != 0) {
							upd.nosketch = false;
							upd.sketoff = false;
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_SketchOff),true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_TypProec),false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Lumin),true);
							upd.lum = true;
							graf.CheckDlgButton(hDlg, R.id.IDC_Lumin, true);
						}
					}
					return 1;
				case R.id.IDC_ShowOnPage:
					upd.noshow = !graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
					return 1;
				case R.id.IDC_SketchOff:
					upd.sketoff = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
					return 1;
				case R.id.IDC_TypProec:
					upd.typyes = true;
					n = lParam.LOWORD;
					upd.typ = dlgProject.TypProecData.get(n);
					setprocorn(upd.typ, upd.XZ, upd.YZ);
					return 1;
				case R.id.IDC_ViewNum:
					graf.GetWindowText(lParam.hwnd, strint, 1028);
					n = (int) Getparam.atol(strint);
					// Only view numbers from 1 to countView-1 are taken. Anything else puts the
					// last accepted number back into the field.
					if(n > 0 && n < Braromex.countView) upd.nview = n;
					else graf.SetWindowText(lParam.hwnd, String.valueOf(upd.nview));
					return 1;
				case R.id.IDC_YesReplace:
					if(apfr == 0) return 1;
					{ boolean yes = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
						if(yes) {
							proc = Setelem.getpro(apfr);
							if(proc == null) return 1;
							yes = getlistdinamic(hDlg, proc);
						}
						if(yes) {
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Inscrip1),true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Inscrip2),true);
						} else {
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Inscrip1),false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Inscrip2),false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Dinamic),false);
							graf.CheckDlgButton(hDlg, R.id.IDC_AllReplace, false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_AllReplace),false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_AllList),false);
							ReplDinFrm = 0; ReplDinPro = 0; ReplDinAll = false;
						}
						YesReplace = yes; }
					return 1;
				case R.id.IDC_Zerro:
					proc = Setelem.getpro(apfr);
					if(proc == null) return 1;
					do { elem = Setelem.getnextelem(qio.ltr, proc.apar(), elem, qio.bpar); }
					while(elem != null && elem.typ() != 1);
					if(elem != null) {
						elem.tumb(100);
						hwnd = ContextMenu.GetDlgItem(hDlg, R.id.IDC_Distance);
						if(hwnd != null) ((SeekBar) hwnd.view).setProgress(elem.tumb());
					}
					// reset both angles through the regular edit handling
					{ int id = R.id.IDC_CornX;
						for(int k = 0; k < 2; k++) {
							graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, id), "0\u00b0");
							ProjectDlg(hDlg, 3, graf.MAKEWPARAM(id, 0),
									graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)));
							id = R.id.IDC_CornY;
						} }
					return 0;
				case R.id.IDC_Delet:
					if(apfr != 0) {
						Getparam.namepro(Setelem.getpro(apfr), strint);
						Braromex.asknoyes.Ask(28, Braromex.mContext.getString(R.string.MSTR1139)
								+ "\n" + Getparam.StringOf(strint));
						return 1;
					}
					// nothing selected: close as with Cancel
				case R.id.IDCANCEL:
					if(yesout) return 1;
					yesout = true;
					if(!DlgProject.isEnabled(R.id.IDOK)) return 1;
					if(upd != null) updstru.free(upd);
					upd = null;
					if(wpv != null) wndproec.free(wpv);
					wpv = null;
					YesReplace = false; ReplDinFrm = 0; ReplDinPro = 0; ReplDinAll = false;
					Braromex.EndDialog(hDlg, 1L);
					// Changes already applied to the document are rolled back by an undo pass when
					// the dialog is cancelled.
					if(change) {
						undopro = true;
						Braromex.setcursorHOUR(Braromex.hWndKedr);
						Newpage.CloseMDI();
						Newpage.undoexec();
					}
					return 1;
				case R.id.IDC_Fast:
				case R.id.IDOK:
					{
						// fast mode skips the 3D rebuild
						boolean fast = wParam.LOWORD == R.id.IDC_Fast;
						boolean yes = true;
						int outType = 0;
						// The buttons are disabled and yesout is set before any work, so a second
						// press cannot start another save or rebuild.
						if(yesout) return 1; yesout = true;
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDCANCEL), false);
                        proc = null; wpr = null;
                        if(apfr != 0) {  proc = Setelem.getpro(apfr);
                            if(proc != null){
                                // bcmp is true when the values differ (a false result against 0.0
                                // is what turns a zero scale into 1). So a new scale marks the
                                // projection as changed.
                                if(Analitic.bcmp(proc.mashtab(), upd.mashtab)) proc.chang(true);
                                proc.mashtab(upd.mashtab);
                                if(upd.typyes) proc.typ(upd.typ);
                                // Type 9 keeps its own angles, chart flag and evol flag.
                                if(proc.typ() != 9) {
                                    proc.XZ(upd.XZ.a);
                                    proc.YZ(upd.YZ.a);
                                    if(proc.nobld() && !upd.nobld) proc.chang(true);
                                    proc.nobld(upd.nobld);
                                    // With the chart turned off, every mbp point goes back to its
                                    // xp/yp position.
                                    if(proc.nobld()) { mbpstru mbp = null;
                                        for(;;){
                                            mbp = Setelem.getnextelem(qio.ltr, proc.ambp(), mbp, qio.bmbp);
                                            if(mbp == null) break; mbp.x(mbp.xp()); mbp.y(mbp.yp());
                                        }
                                    } proc.evol(upd.second);
                                }

                                if(upd.npgyes) proc.npag(upd.npag);
                                proc.noshow(upd.noshow);
                                if(upd.comyes) {proc.lencom(upd.lencom);
                                    proc.comment(upd.comment);}
                                Getparam.namepro(proc, strint);
                                // Turning the sketch off takes precedence over a newly picked file
                                // and clears brightness, rotation, page and the STL flag.
                                if(upd.nosketch) {
                                    proc.nosketch(upd.nosketch);
                                    proc.lum(false); upd.lum = false;
                                    proc.rotat(0.0); upd.norotat = false;
                                    upd.page = 0;
                                    proc.sketstl(false);
                                    outType = 0;
                                } else if(upd.lenfil != 0) {
                                    // a new sketch file: the projection is stored again as a copy
                                    prostru newpro = new prostru(Getparam.littleEndian(ByteBuffer.allocate(1208)), 0L);
                                    Getparam.memcpy(newpro.b, proc.b, proc.m, proc.len());
                                    Pak.pakrun(upd.lenfil, upd.file, strint, 780, 3);
                                    Getparam.delbel(Getparam.strlen(strint), strint);
                                    Getparam.setfilepro(newpro, strint, upd.page);
                                    // An STL sketch removes the bitmap file derived from it so
                                    // that it is produced again, and asks for output type 3.
                                    if(Getparam.typfile(strint, "STL")) {
                                        newpro.sketstl(true);
                                        File file = new File(Savepage.setbmpfile(newpro, Getparam.StringOf(strint)));
                                        if(file.exists()) file.delete();
                                        outType = 3;
                                    } else outType = 0;
                                    long l = qio.bpro.a + proc.m;
                                    head = new long_();
                                    head.ax = qio.ltr.head.pro;
                                    Setelem.delelem(qio.ltr, head, l, qio.bpro);
                                    qio.ltr.head.pro = head.ax;
                                    apfr = Setelem.setelem(qio.ltr, qio.ltr.head, newpro, qio.bpro);
                                    Outproec.enableadrpro();
                                    proc = Setelem.getpro(apfr);
                                    if(proc != null) proc.nosketch(false);
                                    yes = true;
                                } else {
                                    outType = 0;
                                    yes = false;
                                }
                                if(proc != null) {
                                    if(upd.lum != proc.lum()) { proc.lum(upd.lum); yes = true; }
                                    if(upd.norotat && proc.rotat() != 0.0) { proc.rotat(0.0); yes = true; }
                                    wpr = Setelem.getwprepro(proc.ep());
                                    if(wpr == null) return 1;
                                    wpr.typ = proc.typ();
                                    hwnd = graf.getview(wpr);
                                    if(hwnd != null) hwnd.text = Getparam.namepro(proc, null);
                                    wpr.invisib = upd.invisib;
                                    wpr.noshmbp = upd.invismbp;
                                    graf.SetWindowText(wpr.hwnd, strint);
                                    if(wpr.sketoff != upd.sketoff) graf.InvalidateRect(wpr.hwnd, null, true);
                                    wpr.sketoff = upd.sketoff;
                                }
                            } else {
                                outType = 0;
                                yes = false;
                            }
                        } else {
                            outType = 0;
                            yes = false;
                        }
                        boolean prep;
                        if(upd != null) {
                            // prep is true only when no 3D change was recorded.
                            prep = !upd.chn3D;
                            if(proc != null) proc.chang(proc.chang() | upd.chn3D);
                            updstru.free(upd); upd = null;
                        } else prep = false;
                        if(wpv != null) wndproec.free(wpv);
                        wpv = null;
                        prostru cur = Setelem.getpro(apfr);
                        // The dialog is not ended on this path; hDlg is handed to the build
                        // thread, and the caller gets 2.
                        if(cur != null && (cur.typ() == 9 || cur.typ() == 11) && !fast) {
                            // 3D projections are rebuilt in a thread
                            if(qio.ltr.head.outbox) Kontur.clearoutbox();
                            qio.ltr.head.inbox = false;
                            // The current time is stored as the document's iden.
                            qio.ltr.head.iden = Getparam.time(null);
                            Setelem.getpro(apfr);
                            Braromex.setcursorHOUR(Braromex.hWndKedr);
                            trd3D.wpr = wpr;
                            trd3D.prep = prep;
                            trd3D.hDlg = hDlg;
                            ThreadBuild3D(trd3D);
                            return 2;
                        }
                        ContextMenu.listwndpro();
                        if(yes) {
                            prostru outpro = Setelem.getpro(apfr);
                            if(outpro != null) {
                                Outproec.saveproec = true;
                                if(wpr != null && wpr.filebitmap != null) {
                                    String name = Outproec.getnamelum(wpr.filebitmap);
                                    // For a PDF source the cached image is named with the page
                                    // suffix: for page 2, settypfile gets "_2.jpg". That file is
                                    // deleted so the output is produced again.
                                    String fileName = Getparam.typfile(name.toCharArray(), "PDF")
                                            ? Getparam.settypfile(name, "_" + wpr.pagepdf + ".jpg") : name;
                                    File file = new File(fileName);
                                    if(file.exists()) file.delete();
                                }
                                // outproec makes a new window record, so the old one goes first
                                if(wpr != null) Outproec.WndProcOutPro(wpr.hwnd, 21, null, null);
                                Outproec.outproec(outpro, true, outType);
                            }
                        }
                        Braromex.EndDialog(hDlg, 0L);
                        return 1;
					}
				default:
					return 0;
				}
			// point picked in the preview
			case 5: case 6: case 7:
				if(!DlgProject.isEnabled(R.id.IDOK)) return 1;
				if(lp3D == 0) return 0;
				if(apfr == 0) return 0;
				proc = Setelem.getpro(apfr);
				if(proc == null) return 0;
				do { elem = Setelem.getnextelem(qio.ltr, proc.apar(), elem, qio.bpar); }
				while(elem != null && elem.typ() != 1);
				if(elem == null) return 0;
				pix.x = lParam.LOWORD;
				pix.y = lParam.HIWORD;
				// The pixel is mapped to 0..100 of the preview size. For example, x 50 in a
				// 200-pixel-wide preview gives 25.
				elem.xy().x(pix.x * 100.0F / wpv.cxy[0]);
				elem.xy().y(pix.y * 100.0F / wpv.cxy[1]);
				setpprxys(elem);
				change = true;
				return 0;
			// new distance
			case 9:
				if(!DlgProject.isEnabled(R.id.IDOK)) return 1;
                if(lp3D == 0) return 0; if(apfr == 0) return 1;
                proc = Setelem.getpro(apfr);if(proc == null) return 1;
                do { elem = Setelem.getnextelem(qio.ltr, proc.apar(),elem, qio.bpar); }
                while(elem != null && elem.typ() != 1); if(elem == null) return 0;
                // This value is stored without the 0..100 clamp applied to typed distances.
                elem.tumb(lParam.LOWORD);
                setpprxys(elem);
                change = true;
                hwnd = ContextMenu.GetDlgItem(hDlg,R.id.IDC_Dist);
                if(hwnd != null) graf.SetWindowText(hwnd, String.valueOf(lParam.LOWORD));
                return 1;
			default:
				return 0;
			}
		} catch (Exception e) {
			Braromex.crashdump(6, msg == 3 ? wParam.LOWORD : msg, e);
		}
		return 0;
	}



    

    void freestl(wndproec wnd){
    }

    /**
     * Turns the 3D view by x and y steps of π/30 (6°) each, switching ppr's view face when an
     * angle leaves its band, then reprojects and redraws.
     */
    static void setrotat3D(wndproec wnd, int x, int y){
        prostru pro;
        pprstru ppr;
        double a,b,c,g,aa,nom;

        // Threshold that views 4 and 5 must exceed before they switch on the x axis.
        char []text = "57°".toCharArray();

        nom = Getparam.getnominal(text,null);

        qio.EnterCriticalSection(qio.CritEvent);

        pro = Setelem.getpro(wnd.ap);
        if ( pro == null ) { qio.LeaveCriticalSection(qio.CritEvent); return; }
        ppr = null;
        // Finds the first element after pro.apar() whose typ is 1; ppr stays null when there is
        // none.
        do{
            ppr = Setelem.getnextelem(qio.ltr, pro.apar(), ppr, qio.bpar);
            if ( ppr == null ) break;
        }while ( ppr.typ() !=  1 );
        if ( ppr == null )  { qio.LeaveCriticalSection(qio.CritEvent); return; }

        // Current angles from the stored position, e.g. x equal to z gives a = π/2 − π/4 = π/4; y
        // = 0 with positive z gives b = 0.
        a = Math.PI/2.0 - Math.atan2(ppr.xys().z(), ppr.xys().x());
        b = Math.atan2(ppr.xys().z(), ppr.xys().y()) - Math.PI/2.0;
        // One step is 6°, so x = 2 adds about 0.209 rad.
        a+=x * (Math.PI/30.0);
        b+=y * (Math.PI/30.0);
        // Bound for b; views 4 and 5 may replace it with b's earlier value while swapping the
        // axes.
        aa = Math.PI /4;

        // Past π/4 the next face takes over and a moves by π/2 back into range, e.g. 0.9 becomes
        // about −0.671.
        if ( a > Math.PI /4 ) {                   //x
            switch ( ppr.view() ) {
                case 0:
                    ppr.view((short) 2);
                    a -= Math.PI /2;
                    break;
                case 1:
                    ppr.view((short) 3);
                    a -= Math.PI /2;
                    break;
                case 2:
                    ppr.view((short) 1);
                    a -= Math.PI /2;
                    break;

                case 3:
                    ppr.view((short) 0);
                    a -= Math.PI /2;
                    break;
                case 4:
                    // These faces switch only beyond nom, and then a and b trade roles.
                    if ( a > nom ){
                        ppr.view((short) 2);
                        a = Math.PI /2 - a;
                        aa = b;
                        c = a;	a=b;    b=c;
                    }
                    break;
                case 5:
                    if ( a > nom ){
                        ppr.view((short) 3);
                        aa = b;
                        c = a;	a=b;    b=c;
                    }
            }
        }
        else
        if ( a < -Math.PI /4 ) {                   //x
            switch ( ppr.view() ) {
                case 0:
                    ppr.view((short) 3);
                    a += Math.PI /2;
                    aa = Math.PI /4;
                    break;
                case 1:
                    ppr.view((short) 2);
                    a += Math.PI /2;
                    aa = Math.PI /4;
                    break;
                case 2:
                    ppr.view((short) 0);
                    a += Math.PI /2;
                    aa = Math.PI /4;
                    break;
                case 3:
                    ppr.view((short) 1);
                    a += Math.PI /2;
                    aa = Math.PI /4;
                    break;
                case 4:
                    ppr.view((short) 3);
                    a -= Math.PI /2;
                    aa = b;
                    b = a;
                    break;
                case 5:
                    ppr.view((short) 2);
                    aa = b;
                    b = a + Math.PI /2;
                    a = aa;
                    break;
            }
        }           //x
        // Runs after the x switch, so it sees the view that switch may have set.
        if ( b > aa ) {
            switch ( ppr.view() ) {
                case 0:
                    ppr.view((short) 5);
                    b -= Math.PI /2;
                    break;
                case 1:
                    ppr.view((short) 5);
                    a = -a;
                    c = b;
                    b = Math.PI /2- c;
                    break;
                case 2:
                    ppr.view((short) 5);
                    c = b;
                    b=a;
                    a = Math.PI /2- c;
                    break;
                case 3:
                    ppr.view((short) 5);
                    c = b;
                    b=-a;
                    a = c - Math.PI /2;
                    break;
                case 4:
                    ppr.view((short) 0);
                    b -= Math.PI /2;
                    break;
                case 5:
                    ppr.view((short) 1);
                    a = -a;
                    c = b;
                    b = Math.PI /2- c;
                    break;

            }
        }           //y
        else
        if ( b < -aa ) {
            switch ( ppr.view() ) {
                case 0:
                    ppr.view((short) 4);
                    b += Math.PI /2;
                    break;
                case 1:
                    ppr.view((short) 4);
                    a = -a;
                    c = b;
                    b = -(c + Math.PI /2);
                    break;
                case 2:
                    ppr.view((short) 4);
                    c = b;
                    b = -a;
                    a = c + Math.PI /2;
                    break;
                case 3:
                    ppr.view((short) 4);
                    c = b;
                    b = a;
                    a = -(c + Math.PI /2);
                    break;
                case 4:
                    ppr.view((short) 1);
                    a = -a;
                    c = b;
                    b = Math.PI /2- c;
                    break;
                case 5:
                    ppr.view((short) 0);
                    b += Math.PI /2;
                    break;

            }
        }           //y

        // g scales the projected offset, e.g. z = 10, tan a = 0.5 and g = 20 give xys.x = 5 and
        // xy.x = 5·20/10 + 50 = 60.
        g = setpprxys(ppr);
        ppr.xys().x((float)(ppr.xys().z()*Math.sin(a)/Math.cos(a)));
        ppr.xy().x((float)((ppr.xys().x()*g/ppr.xys().z())+50));
        // The y projection uses the opposite sign of b.
        b = -b;
        ppr.xys().y((float)(ppr.xys().z()*Math.sin(b)/Math.cos(b)));
        ppr.xy().y((float)((ppr.xys().y()*g/ppr.xys().z())+50));
        // Wireframe rebuilds the projection; solid re-renders and refits.
        if ( !wnd.solid() )
            buildproc3D(pro,true);
        else {
            Render.represSTL(wnd, false);
            Chartbld.fitting3D(wnd);
        }

        qio.LeaveCriticalSection(qio.CritEvent);

        // Redraw is requested only after the lock is released.
        graf.InvalidateRect(wnd.hwnd,null,true);
        graf.UpdateWnd(wnd.hwnd);

    }


    static void redisplayall(boolean flg){
        wndproec wpro;

        for ( wpro = Braromex.wpro; wpro!=null; wpro = wpro.next )
        {
            if ( wpro.hwnd == null )
                continue;

            graf.InvalidateRect(wpro.hwnd, null, true);
        }
    }

    /**
     * Returns 1 for project type 8, 0 for other types and −1 when there is no window or project;
     * an undo point is saved before returning.
     */
    static int getprotip(wndproec wnd){
        prostru pro;
        int iseq;

        if ( wnd != null )
        {
            pro = Setelem.getpro(wnd.ap);
            if ( pro != null )
            {
                if ( pro.typ() ==  9 || pro.typ() ==  11 )
                    test3D(pro);
                iseq = pro.typ() ==  8 ? 1 : 0;

                Newpage.saveundo(true, R.string.PSTR1371);

                return iseq;

            }
        }
        return -1;
    }

    /**
     * num 1 opens the dialog; num 2 finishes it and may offer replacing a frame. Only case 1 can
     * return a dialog.
     */
    static DlgProject project(boolean type, int num){
        wndproec wnd;
        String tText = null;

        wnd = ToolZoom.getwproactive();

        switch ( num )
        {
            case 1:
                undopro = false;

                if ( wnd!=null ) {
                    if (getprotip(wnd) < 0) return null;

                    typeP = type;

                    return dlgProject = DlgProject.newInstance(type);
                }

                break;
            case 2:
                // Replacement needs an active non-solid window, no undo, the flag set and a
                // nonzero frame reference.
                if ( !undopro && YesReplace  && ReplDinFrm !=0  && wnd!=null && !wnd.solid() ) {
                    char[] name1 = new char[1028];

                    qio.codired = 70;
                    int offset = qio.ired(qio.ltr, ReplDinFrm, qio.bpar);
                    // Processing continues only when ie is 0 after the read.
                    if (qio.ie == 0) {
                        frmstru frm = new frmstru(qio.bpar.b, offset);
                        // Only frames of typ 4 qualify; every other outcome clears YesReplace.
                        if (frm.typ() ==  4) {
                            ReplDinEpi = frm.epi();

                            LPARAM lparam = new LPARAM();
                            lparam.buffer = frm.b;
                            lparam.HIWORD = frm.m;
                            ToolGraf.ToolGraf(null,3,graf.MAKEWPARAM(R.id.IDC_YesReplace, 0),lparam);
                            // The tool call may change YesReplace, so it is checked again.
                            if (YesReplace) {
                                prostru pro = Setelem.getpro(ReplDinPro);
                                if (pro != null) {
                                    Getparam.namepro(pro, name1);
                                    tText = String.format(Braromex.mContext.getString(R.string.MSTR728), frm.ni(), Getparam.StringOf(name1));
                                }
                                else
                                    YesReplace = false;
                            }
                        }
                        else
                            YesReplace = false;
                    }
                    else
                        YesReplace = false;
                }

                if (!undopro) redisplayall(false);
                // Runs only if every check above kept YesReplace true.
                if ( YesReplace ) ComDgn.comdgn(tText);
                break;
        }


        return null;
    }

    /**
     * instAS outside 1..6 returns false. Fall-through example: instAS 1 with partAS 6 reaches case
     * 2 and returns true; instAS 1 with partAS 1 returns false there.
     */
    static boolean bipro(int instAS, int partAS){
        // each case falls through into the checks of the following ones
        switch ( instAS ) {
            case 1:
                if ( partAS == 2 || partAS == 3 )
                    return true;
                if ( partAS == 4 || partAS == 5 )
                    return false;
            case 2:
                if ( partAS == 1 )		return false;
                if ( partAS == 6 || partAS == 3 || partAS == 4 )
                    return true;
            case 3:
                if ( partAS == 1 )		return false;
                if ( partAS == 2 || partAS == 5 || partAS == 6 )
                    return true;
            case 4:
                if ( partAS == 1 )		return true;
                if ( partAS == 2 || partAS == 5 || partAS == 6 )
                    return false;
            case 5:
                if ( partAS == 1 )		return true;
                if ( partAS == 6 || partAS == 3 || partAS == 4 )
                    return false;
            case 6:
                if ( partAS == 2 || partAS == 4 )
                    return true;
                if ( partAS == 3 || partAS == 1 )
                    return false;
                break;
            default:
                return false;
        }
        return false;
    }

    static void resizedialogh(HWND hwnd, HWND dlgHndl){

    }
}
