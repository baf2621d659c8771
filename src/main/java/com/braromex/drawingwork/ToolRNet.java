package com.braromex.drawingwork;

public class ToolRNet {
	// Константы для настройки ввода размеров
	final static int AxiXY         = 0;
	final static int AxiRot        = 1;
	final static int AxiNoRot      = 2;
	final static int AxiNoSym      = 3;
	/**
	 * Must equal the length of PAxial.
	 */
	final static int NAxial        = 4; // Количество состояний переключателя
	static int[] PAxial = {
			R.string.MSTR487,
			R.string.MSTR488,
			R.string.MSTR489,
			R.string.MSTR490
		}; // Надписи

	// Константы для настройки стилей базирования
	final static int TbgSymT       = 0;
	final static int TbgSymO       = 1;
	final static int TbgBas        = 2;
	/**
	 * Must equal the length of TBegin.
	 */
	final static int NTbegin       = 3; // Количество стилей базирования
	static int[] TBegin = {
			R.string.MSTR491,
			R.string.MSTR492,
			R.string.MSTR493
		}; // Надписи

	/**
	 * Must not exceed the length of ido.
	 */
	final static int Allcurs       = 5; // Количество курсоров
	static boolean AssGenVar;           // Генерировать отсутствующие размеры

	static boolean AssComment;

	static int AssAxial    = AxiNoSym;  // Тип размеров
	static int dimcurs;
	static int curdim;
	static int dublmtos;

	static String nominalvar;
	static double_  nom;
	static int_    nvar;
	static char[]  nominal      = new char[262];
	static int_   ineq;
	static boolean noshow;
	static boolean design = false;
	static boolean noshowall;
	static boolean clkassign;
	static boolean selrnt;
	static boolean wal       = true;
	static LISTBOX AllRNet       = new LISTBOX();
	static sxystru sxy = null;
	static long      rntsel = 0,
	                 rntselmbp = 0;
	static int       typR = 0;                         // тип выбранной ассоциативной сети
	static boolean notypR = false;
	static int ciklernt = -1;
	static int cyclsel = -1;
	static mxtstru Crnt;
	static gpistru grpi;
	static int Ncrnt;
	static long currnt;
	static long numrnt;
	static int numselrnt;

	static final int[] ido = { R.id.IDC_X, R.id.IDC_Y, R.id.IDC_ParOs, R.id.IDC_OrtOs, R.id.IDC_SymOs };
	static int[] idc3 = {
		R.id.IDC_Arrow1, R.id.IDC_Center, R.id.IDC_Arrow2, R.id.IDC_RntOK, 
		R.id.IDC_DeletRnt, R.id.IDC_X, R.id.IDC_Y, R.id.IDC_ParOs, R.id.IDC_OrtOs,
		R.id.IDC_SymOs, R.id.IDC_NoShowAll, R.id.IDC_NoShow, R.id.IDC_RntDesign, 
		R.id.IDC_Wal, R.id.IDC_Otver, R.id.IDC_KeepNominal
	};
	/**
	 * Each pair is a dialog control and its menu item; column 1 gives the menu ids used to enable
	 * or disable arrows.
	 */
	static final int[][] parity = {
		{ R.id.IDC_Arrow1, R.id.IDM_Arrow1 }, { R.id.IDC_Arrow2, R.id.IDM_Arrow2 },
		{ R.id.IDC_Center, R.id.IDM_Center }
	};
	static final int[]   lstypR = { 0, 1, 2, 3, 4, 5, 6 };
	static final int typr[] = { 
		R.string.MSTR555, R.string.MSTR556, R.string.MSTR557, R.string.MSTR558, 
		R.string.MSTR559, R.string.MSTR560, R.string.MSTR561
	};
	static LISTBOX varnom  = null;
	static LISTBOX htx3    = null;
	final  int     Nbe     = 4;
	final  int     Nas     = 7;

	static char arrow1 = 1;
	static char arrow2 = 1, center = 1;

	static boolean levar = false;
	static char badge = 0;
	static boolean statselrnt;
	static char keepnom[]=new char[262];
	static boolean KeepNominal = false;
	static int keepvar = 0;

	static char[] dopusk = new char[262];
	static char[] comment = new char[262];
	static boolean excom = false, ChangeCom=false;
	static long curprolist = 0;
	static boolean markrnt;
	static char[] ibadg = { '\0', '#', 'R', 'M', '\u007f', '\u00ab' };
	static long curarnt;       // идентификатор ассоциативной сети в списке ассоциативных сетей
	static long mtopro, mtos1, mtos2;

	static boolean AssOptim;
	static double AssOrtoPer = 15.0;
	static int	AssTBegin;    // Вид базирования
	static boolean AssRntDesign;
	static int FastSelect;
	static boolean TwoPoint;
	static long AssTwoPoint;

	static boolean AssNoShow=true;

	/*
	 * устанавливает состояние элементов управления, используемых при создании/редактировании сети
	 */
	static void  enablerntcurs(HWND hwnd, boolean bEnable, int decl) {
		int i;
		for(i = 0; i < decl; i++) {
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, ido[i]), bEnable);
		}
		if(bEnable) {
			// If no cursor control returns true for message 22, X is checked as the fallback. decl
			// must not exceed 5, the length of ido.
			for(i = 0; i < decl; i++) {
				if( graf.SendMessage(ContextMenu.GetDlgItem(hwnd, ido[i]), 22, null, null))break;
			}
			if(i >= decl)graf.CheckDlgButton(hwnd, R.id.IDC_X, true);
		}
	}
	/**
	 * OK and Delete follow the opposite state to the net list and the type selector.
	 */
	static void enablernttool(HWND hwnd, boolean disable) {
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_RntOK), !disable); // главное меню
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_RntOK), !disable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_DeletRnt), !disable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_AllRNet), disable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeR), disable);
		ContextMenu.setstatusmenuTool(); 
	}
	static void setdimcurs(HWND hwnd) {
		// Clears all five cursors first. A dimcurs outside 0..4 then leaves none checked, which
		// setcursdef relies on.
		for(int i = 0; i < Allcurs; i++) {
			graf.CheckDlgButton(hwnd, ido[i], false);
		}
		switch(dimcurs) {
		case 0:           
			graf.CheckDlgButton(hwnd, R.id.IDC_X, true);      
			break;
		case 1:
			graf.CheckDlgButton(hwnd, R.id.IDC_Y, true);      
			break;
		case 2:        
			graf.CheckDlgButton(hwnd, R.id.IDC_ParOs, true);  
			break;
		case 3:        
			graf.CheckDlgButton(hwnd, R.id.IDC_OrtOs, true);  
			break;
		case 4:        
			graf.CheckDlgButton(hwnd, R.id.IDC_SymOs, true);  
			break;
		}
	}
	static void  setcursdef(HWND hwnd) {
		// значение вне диапазона снимает отметки со всех курсоров
		dimcurs = 6;
		setdimcurs(hwnd);
		dimcurs = 0;
		dublmtos = 0;
		mtos1 = mtos2 = 0;
	}

	static void initnominal(HWND hwnd, boolean decl) {
		char n[]=new char[262];
		nominal[0] = 0;
		nvar.i = 0;
		n[0] = 0;
		Braromex.lockchangedialog = true;
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Nominal), n);
		// Entry 0 of varnom is always the nominal. With decl set, the old entry is removed before
		// the empty one is inserted.
		if(decl)varnom.del(0);
		varnom.add(0, n, 0);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KeepNominal), false);
		dopusk[0] = 0;
	}

	static void setrnetassign(boolean assign) {
		// From here on every call targets a null window handle.
		Braromex.hwndTool = null;
		if(!assign) {
			if(currnt != 0)ToolRNet.enternt(Braromex.hwndTool, 0, true);
			ToolRNet.setbuttnoshowall();
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool, R.id.IDM_NoShowAll), false);
			ToolRNet.selrnt = false;
			graf.CheckDlgButton(null, R.id.IDM_SelectRnt, false);
			// AssTwoPoint is reset only in two-point mode.
			if(ToolRNet.TwoPoint)ToolRNet.AssTwoPoint = 0;
			ToolRNet.noshow = ToolRNet.AssNoShow;
			ToolRNet.design = ToolRNet.AssRntDesign;
			ToolRNet.clkassign = true;
		} else {
			ToolRNet.enablerntcurs(Braromex.hwndTool, true, ToolRNet.Allcurs);
			graf.CheckDlgButton(Braromex.hwndTool, R.id.IDM_Assign, false);
			ToolRNet.enablebuttrnt(Braromex.hwndTool);
			ToolRNet.noshow = ToolRNet.design = ToolRNet.clkassign = false;
		}
		ContextMenu.setstatusmenuTool();
	}

	static void clrnvar(long var) { 
		if(nvar.i == var)nvar.i = 0; 
	}
	static boolean getvarnom(int var, double_ nom) {
		varstru vartr = new varstru(qio.bmod.b,0L);
		long rad;
		// False for var 0, a missing element, a set error flag, or a type other than 1 or 2. A
		// null nom only tests validity.
		if (var==0) return(false);
		if ((rad=Setelem.getelem(qio.ltr,qio.ltr.head.avar,var,0L,qio.bmod)) ==0) return(false);
		if (qio.ie!=0)return(false);
		vartr.m = (int)(rad - qio.bmod.a);
		if ((vartr.type()!=1)&&(vartr.type()!=2)) return (false);
		if (nom != null) {
			nom.a=Getparam.valprec(vartr);
		}
		return true;
	}
	static void setnominal(HWND hwnd, char[] varn) { // hwnd - Диалог
		try{
			if(Braromex.netap==2 && Getparam.istext(varn,0)>=0){
				int ind;
				if (excom){
					// заменить прежний комментарий после "**" текущим
					ind=Getparam.strstr(varn,0,"**".toCharArray());
					if (ind>=0){
						// Cutting at the space before "**" keeps the " **" appended next from
						// leaving a double space.
						if (varn[ind-1]==' ') {varn[ind-1]=0;}
						else varn[ind]=0;
					}
					Getparam.strcat(varn," **".toCharArray());
					ind=Getparam.strlen(varn);
					int lencom=Getparam.strlen(comment);
					// Room left for the comment: ind plus the copied length stays at most 258, so
					// the terminator fits in the 262-char buffer. With ind = 250 and a 20-char
					// comment, only 8 chars are copied and the terminator goes at 258.
					int sum=258-ind;
					lencom=Math.min(sum,lencom);

					Getparam.memcpy(varn,ind,comment,lencom);
					varn[ind+lencom]=0;
				}
				// A variable that no longer resolves is dropped before renaming entry 0, so the
				// list never keeps a stale variable.
				if(!getvarnom(nvar.i,null)) {
					nvar.i=0;}
				varnom.renam(0, varn, nvar.i);

				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KeepNominal), true);
			}
			Braromex.lockchangedialog = true;
			graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Nominal), varn);
			nominalvar=Getparam.StringOf(varn); 
		}
		catch(Exception e) {
			Braromex.crashdump( 30, nvar == null ? 0 : nvar.i, e);
		}
	}
	static void addstrnet(LISTBOX list, rntstru Net, long addr) {
		char[] cc = new char[780];
		if(Net == null) return;
		Getparam.creatrazmer(cc, Net);
		Net.ev( Draftrnt.namevarcat( Net.ev(), cc));
		if ((Net.excom())&&( Net.lencom()!=0)){
			Getparam.strcat(cc," **".toCharArray());
			int l=Getparam.strlen(cc);
			// The unpacked comment is capped at 778 minus l chars, so cc[l] stays inside the
			// 780-char buffer.
			l+=Pak.dco(cc, l, 778-l, Net.ucom(), Net.lencom());
			cc[l]=0;
		}
		list.add(cc, addr);
	}
	static int listallrnet(long Proec, LISTBOX list) {
		int isel = 0;
		qio.EnterCriticalSection(qio.CritEvent);
		// curprolist stays 0 unless the project's net list was actually filled.
		curprolist = 0;
		list.clear();
		wndproec wndproec = Setelem.getwprepro(Proec);
		prostru pro;
		if(wndproec != null && (pro = Setelem.getpro(wndproec.ap)) != null && pro.arnt()!=0){
			rntstru Net = null;
			while((Net = Setelem.getnextelem(qio.ltr, pro.arnt(), Net, qio.brnt)) != null) {
				// Applet nets are left out of the list.
				if(Net.applet())continue;
				addstrnet(list, Net, qio.brnt.a + Net.m);
			} 
			isel = list.index(curarnt);
			curprolist = Proec;
		}
		qio.LeaveCriticalSection(qio.CritEvent);
		return isel;
	}

	static char getbadge(prostru pro, rntstru Net) {
		if(pro==null||Net==null) return 0;
		txrstru txr=Setelem.getelapp(pro, Net.er(), 0, null);
		if (qio.ie!=0) return 0;
		return Draftrnt.getbadgetxr(txr);
	}
	static int getindexrnet(LISTBOX list, long curarnt) {
		int isel = 0;
		listboxitem e = list.beg;
		while(e != null) {
			// Returns the position of the first item whose data matches, or -1 if none matches or
			// the list is empty.
			if(e.data == curarnt)return isel;
			isel++;
			e = e.next;
		}
		return -1;
	}
	static void setbadge(HWND hwnd, char b) {
		int i;
		ToolRNet.badge = b;
		if (b==0) ToolRNet.badge = 0;
		i = 0;
		HWND hndl = ContextMenu.GetDlgItem(hwnd,R.id.IDC_Badges);
		// The badge list has six entries in ibadg order. A character that is not found selects
		// entry 0, which is the no-badge entry.
		while (i<6) {
			if (ibadg[i]==b )                break;
			i++;
		}
		graf.SendMessage(hndl,26,graf.MAKEWPARAM((i < 6? i: 0), 0),null);
	}

	static void getallrnet(HWND hwnd, int ind, mbpstru mbp) {
		int i;
		char[] namevar = new char[262];
		int[] walButtons = { R.id.IDC_Wal, R.id.IDC_Otver };

		int count = 0;
		qio.ie = 0;

		if(ind<0) return;
		long RntAddr = AllRNet.getdata(ind); 
		// The entry is removed from AllRNet before the net is read, even if the read then fails.
		AllRNet.del(ind);
		qio.EnterCriticalSection(qio.CritEvent);
		qio.codired=154;
		int rnetOffset = qio.ired(qio.ltr, RntAddr, qio.brnt);
		wndproec wndproec = null;
		if (qio.ie==0){
			rntstru Crnt = new rntstru(qio.brnt.b,rnetOffset);
			currnt = Crnt.er();
			curarnt = RntAddr;
			markrnt = Crnt.mark();
			if (Crnt.excom()){
				excom = true;
				Pak.dco(comment, 260,Crnt.ucom(),Crnt.lencom());
			}
			else {excom = false;
			comment[0] = 0;
			}
			ChangeCom = false;
			typR = Crnt.typ();
			Getparam.creatnominal(namevar, Crnt.nom(), Crnt.typ(), Crnt.ineq());
			int dlnom= Getparam.delbel(Getparam.strlen(namevar),namevar);
			Getparam.strcpy(nominal,namevar);
			if(dlnom==0){
				initnominal(hwnd, true);
			}
			else {
				Crnt.ev(Draftrnt.namevarcat(Crnt.ev(), namevar));
				nvar.i = Crnt.ev();
				setnominal(hwnd, namevar);
			}
		 	 prostru pro;
			wndproec = Setelem.getwprepro( Outproec.curpro);
			if(wndproec != null) {
			    pro = Setelem.getpro(wndproec.ap);
				if( pro != null) {
					// Crnt.curs() indexes ido, so a stored cursor must be in 0..4.
					ToolRNet( hwnd, 3, graf.MAKEWPARAM(ido[Crnt.curs()], 23), graf.MAKELPARAM(ContextMenu.GetDlgItem(hwnd, ido[Crnt.curs()])));

					wndproec.prnt = Setprnt.setprnt( wndproec, pro, Crnt, curarnt, mbp);

					if(dublmtos != 0) {
						if(wndproec.prnt != null) {
							// элементы первой и второй осей
							pmbpstru pntmbp = wndproec.prnt.next;
							// Reads at most two axis elements after the head and stops at the
							// first element with os equal to 0.
							while (count   <  2 && pntmbp != null && pntmbp.os != 0) {
								count++;
								if(pntmbp.os == 1)mtos1 = pntmbp.et;
								if(pntmbp.os == 2)mtos2 = pntmbp.et;
								pntmbp = pntmbp.next;
							}
						}
					}
					clkstru sclk= null;
					for (;;){
						sclk=Newmbp.getnextclick(pro,sclk,Crnt.er(),1);
						if(sclk == null)break;
						Setprnt.extprnt(wndproec, pro, sclk);
					}
					if(qio.ie==0){
						HWND hwndt= ContextMenu.GetDlgItem(hwnd,R.id.IDC_TypeR);
						i=0;
						// The position in lstypR is also the position in the type list. If the
						// type is not found, i ends at 7.
						while (i<7) {
							if (lstypR[i]==Crnt.typ())                break;
							i++;
						}

						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_CikleRnt),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,R.id.IDM_Arrow1),true);
						graf.SendMessage(hwndt,26,graf.MAKEWPARAM(i,0),null);
						ToolRNet(hwnd, 3,   graf.MAKEWPARAM(R.id.IDC_TypeR, 0),graf.MAKELPARAM( i));
						// A type 2 net with arr3 keeps only the first arrow, so arrow2, center and
						// their menu items are switched off.
						if((Crnt.typ()==2)&&(Crnt.arr3())){
							arrow2=center=0;
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,parity[1][1]),false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,parity[2][1]),false);
						}
						setbadge(hwnd, getbadge(pro, Crnt));
						if (noshow = Crnt.nosh()){
							graf.CheckDlgButton(hwnd, R.id.IDC_NoShow, true);
						}
						else{graf.CheckDlgButton(hwnd, R.id.IDC_NoShow, false);
						}
						hwndt = ContextMenu.GetDlgItem(hwnd,R.id.IDC_NoShow);
						// NoShow is disabled whenever the net has a nonzero ineq.
						if (Crnt.ineq()!=0)
							ContextMenu.EnableWindow(hwndt,false);
						else
							ContextMenu.EnableWindow(hwndt,true);
						levar=Crnt.levar();
						// For type 6, levar decides which arrow is disabled: levar set disables
						// arrow 2 and uses curdim 1, otherwise arrow 1 and curdim 2.
						if(Crnt.typ()==6){
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,parity[2][1]),true);
							if (!levar) {
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,parity[0][1]),false);
								curdim = 2;
							}
							else {
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,parity[1][1]),false);
								curdim = 1;
							}
						}
						// A set wal flag presses IDC_Wal, a cleared one presses IDC_Otver.
						ToolRNet(hwnd, 3,   graf.MAKEWPARAM(walButtons[!Crnt.wal()? 1: 0], 23), graf.MAKELPARAM(ContextMenu.GetDlgItem(hwnd, walButtons[!Crnt.wal()? 1: 0])));
						if (design = Crnt.design()){
							graf.CheckDlgButton(hwnd, R.id.IDM_RntDesign, true);
						}
						else{graf.CheckDlgButton(hwnd, R.id.IDM_RntDesign, false);
						}
						enablernttool(hwnd, false);
						notypR = true;
						Braromex.hwndESC = hwnd;
						ToolRNet.enablerntcurs(hwnd, false, ToolRNet.Allcurs);

						graf.InvalidateRect(wndproec.hwnd, null, true);
						graf.UpdateWnd(wndproec.hwnd);
					}
				}
				else {
					Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20126"; 
					ComDgn.comdgnstruc( qio.ltr);
				}
			}
		}
		// Every path after the lock is taken reaches this release, because there is no return
		// inside the locked block.
		qio.LeaveCriticalSection(qio.CritEvent);
		ContextMenu.setstatusmenuTool();
		if(wndproec != null && Braromex.netap < 4) {
			Sendstat.setprobkey(3, wndproec.prnt != null && wndproec.prnt.next != null);
		    Braromex.mActivity.invalidateOptionsMenu();
		}
	}

}
