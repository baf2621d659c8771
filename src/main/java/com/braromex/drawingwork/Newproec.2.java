package com.braromex.drawingwork;

import java.io.File;
import java.util.ArrayList;

public class Newproec
{
//переменные класса
public static long afrg;//смещение открываемого фрагмента
public static DlgCreateProect dlgCreateProect;
public static lnkspace ltf;//страница, из которой берется фрагмент
public static prostru pro;//создаваемый процесс
public static boolean typeP;//признак создания фрагмента
static boolean NoOpenFile=false;//признак запрета открытия файла эскиза
/**
 * Indexed by procedure type. A nonzero entry allows that type for an STL sketch file.
 */
static byte[] typSTL = {0,  1,1,1,1,1,1,0,0,0,0,0};//типы процедур, допустимые для эскиза STL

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
		boolean checked=graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_NoSketch),22,null,null);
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
		pro.lum(graf.SendMessage(lparam.hwnd,22,null,null));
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
}
