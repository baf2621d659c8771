/*
 * Edits the dimension records (rntstru) of the current projection. ToolRNet dispatches dialog and
 * menu commands. setclik turns clicks on points (mbpstru) into click records (clkstru) whose role
 * 1, 2 or 3 comes from curdim. firstnominal derives the value from point coordinates, and rntok
 * writes value, flags, text record (txrstru) and comment back. All methods share static state:
 * currnt is the id and curarnt the storage address of the dimension being edited, and nominal,
 * comment, noshow, design, wal, badge, typR, dimcurs and the axis points mtos1/mtos2 describe it.
 * Storage is reached through qio under qio.CritEvent, and qio.ie reports failures; setassign and
 * its helpers create and commit whole sets of dimensions.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class ToolRNet {
	// Константы для настройки ввода размеров
	final static int AxiXY         = 0;
	/**
	 * Switch states for dimension input; PAxial holds one label per state in the same order and
	 * NAxial is their count. AssAxial takes one of them, and MAssign maps it to a base style: 0 to
	 * 0, 1 and 2 to 1, 3 to 2.
	 */
	final static int AxiRot        = 1;
	final static int AxiNoRot      = 2;
	final static int AxiNoSym      = 3;
	final static int NAxial        = 4; // Количество состояний переключателя
	static int[] PAxial = {
			R.string.MSTR487,
			R.string.MSTR488,
			R.string.MSTR489,
			R.string.MSTR490
		}; // Надписи

	// Константы для настройки стилей базирования
	final static int TbgSymT       = 0;
	/**
	 * Base styles for automatic assignment, kept in AssTBegin and used to index TBegin for the
	 * label: 0 measures from the nearest lines through the base point, 1 from the single line
	 * through it, 2 from points aligned with it (see setassignort).
	 */
	final static int TbgSymO       = 1;
	final static int TbgBas        = 2;
	final static int NTbegin       = 3; // Количество стилей базирования
	static int[] TBegin = {
			R.string.MSTR491,
			R.string.MSTR492,
			R.string.MSTR493
		}; // Надписи

	/**
	 * Equals the length of ido; setdimcurs clears that many direction buttons, and enablerntcurs
	 * is called with it to switch all of them.
	 */
	final static int Allcurs       = 5; // Количество курсоров
	/**
	 * When set, each automatically created dimension is passed to Model.assgenvar with its base
	 * and target point ids and the pass number.
	 */
	static boolean AssGenVar;           // Генерировать отсутствующие размеры

	/**
	 * When set, the assignment routines collect the point ids of each side into strings and turn
	 * them into the dimension comment (sprtcomment, MSTR533) before rntok stores it.
	 */
	static boolean AssComment;

	/**
	 * Read by getnextassmbp, where 1 turns mode 4 dimensions into type 2 with badge '#', and by
	 * MAssign to choose AssTBegin.
	 */
	static int AssAxial    = AxiNoSym;  // Тип размеров
	/**
	 * Direction mode, also the index into ido: 0 X, 1 Y, 2 ParOs, 3 OrtOs, 4 SymOs, the last three
	 * measured against the axis through mtos1 and mtos2. setrnet stores it as rnt.curs, and
	 * defclick and firstnominal pick the angle or distance formula by it.
	 */
	static int dimcurs;
	/**
	 * Role the next click gets: 1 and 2 are the two sides, 3 the third (center) point; defclick
	 * copies it into clk.arr and setclik sets the matching arr flag. 0 means no role is chosen,
	 * and setclik then reports MSTR541. The assignment code swaps 1 and 2 with 2/curdim, which
	 * needs it non-zero.
	 */
	static int curdim;
	/**
	 * Set to 2 while axis points are picked for modes 2..4: setclik then stores the next two
	 * clicked points in mtos1 and mtos2 instead of adding clicks; choosing X or Y resets it to 0.
	 */
	static int dublmtos;

	/**
	 * Last text put into the nominal field, as a String; selectrnt quotes it in its status
	 * message.
	 */
	static String nominalvar;
	static double_  nom;
	/**
	 * nvar.i is the id of the variable bound to the nominal, 0 for none; rntok copies it into
	 * rnt.ev and then clears it.
	 */
	static int_    nvar;
	/**
	 * Zero-terminated text of the nominal being edited; rntok and setuprntok refuse to commit
	 * while it is empty.
	 */
	static char[]  nominal      = new char[262];
	static int_   ineq;
	static boolean noshow;
	static boolean design = false;
	static boolean noshowall;
	/**
	 * Set while automatic assignment is armed: setclik then hands the clicked point to setassign
	 * instead of adding a click.
	 */
	static boolean clkassign;
	/**
	 * Select mode: setclik sends clicks to selectrnt, which steps through the dimensions attached
	 * to the clicked point.
	 */
	static boolean selrnt;
	static boolean wal       = true;
	/**
	 * Dimensions of the projection curprolist, one line per record with the record's storage
	 * address as item data; getallrnet removes the row of the dimension it loads.
	 */
	static LISTBOX AllRNet       = new LISTBOX();
	/**
	 * Coordinate set passed to Newmbp.getcoordmbp; setassign builds it before an assignment run
	 * and sets it back to null afterwards.
	 */
	static sxystru sxy = null;
	/**
	 * rntsel is the dimension of the first click found at the last selected point and rntselmbp
	 * that point's element id; selectrnt restarts its counter when rntsel changes, and setfastrnt
	 * toggles the click at rntselmbp.
	 */
	static long      rntsel = 0,
	                 rntselmbp = 0;
	/**
	 * Values 0..9 are handled by the IDC_TypeR switch; types 1, 2, 3, 4 and 6 also change arrow
	 * types in setrnet and formulas in firstnominal.
	 */
	static int       typR = 0;                         // тип выбранной ассоциативной сети
	/**
	 * One-shot flag set by getallrnet: the next IDC_TypeR command only clears it, so the reset of
	 * arrows, buttons and badge for a type change is skipped once.
	 */
	static boolean notypR = false;
	static int ciklernt = -1;
	/**
	 * Reset to -1 by setparamrnt.
	 */
	static int cyclsel = -1;
	static mxtstru Crnt;
	static gpistru grpi;
	static int Ncrnt;
	/**
	 * Id (er) of the dimension being edited, 0 when none; its clicks and text record carry the
	 * same id.
	 */
	static long currnt;
	/**
	 * Id given to the next dimension setrnet creates; callers first increment qio.ltr.head.nrnt
	 * and copy it here.
	 */
	static long numrnt;
	/**
	 * Counts selections at the same point in selectrnt and wraps back to 1 past the number of
	 * clicks there.
	 */
	static int numselrnt;

	/**
	 * Direction buttons in dimcurs order: ido[dimcurs] is the button of that mode, which
	 * getallrnet relies on when it replays rnt.curs.
	 */
	static final int[] ido = { R.id.IDC_X, R.id.IDC_Y, R.id.IDC_ParOs, R.id.IDC_OrtOs, R.id.IDC_SymOs };
	/**
	 * The first three entries (Arrow1, Center, Arrow2) are the ones IDC_TypeR unchecks and
	 * re-enables.
	 */
	static int[] idc3 = {
		R.id.IDC_Arrow1, R.id.IDC_Center, R.id.IDC_Arrow2, R.id.IDC_RntOK, 
		R.id.IDC_DeletRnt, R.id.IDC_X, R.id.IDC_Y, R.id.IDC_ParOs, R.id.IDC_OrtOs,
		R.id.IDC_SymOs, R.id.IDC_NoShowAll, R.id.IDC_NoShow, R.id.IDC_RntDesign, 
		R.id.IDC_Wal, R.id.IDC_Otver, R.id.IDC_KeepNominal
	};
	/**
	 * Pairs of dialog id and menu id for Arrow1, Arrow2 and Center; getallrnet uses column 1 to
	 * switch menu items.
	 */
	static final int[][] parity = {
		{ R.id.IDC_Arrow1, R.id.IDM_Arrow1 }, { R.id.IDC_Arrow2, R.id.IDM_Arrow2 },
		{ R.id.IDC_Center, R.id.IDM_Center }
	};
	/**
	 * Maps combobox position to type, identity for 0..6; getallrnet searches it to get the
	 * position of a stored type.
	 */
	static final int[]   lstypR = { 0, 1, 2, 3, 4, 5, 6 };
	static final int typr[] = { 
		R.string.MSTR555, R.string.MSTR556, R.string.MSTR557, R.string.MSTR558, 
		R.string.MSTR559, R.string.MSTR560, R.string.MSTR561
	};
	static LISTBOX varnom  = null;
	static LISTBOX htx3    = null;
	final  int     Nbe     = 4;
	final  int     Nas     = 7;

	/**
	 * Non-zero enables the Arrow1, Arrow2 and Center buttons and menu items when IDC_TypeR
	 * finishes; each branch of that switch sets arrow2 and center.
	 */
	static char arrow1 = 1;
	static char arrow2 = 1, center = 1;

	/**
	 * For type 6 selects the side: true after Arrow1 (curdim 1), false after Arrow2. setrnet swaps
	 * the arrow types by it, and getallrnet restores curdim from the stored flag.
	 */
	static boolean levar = false;
	/**
	 * Badge character for the dimension text, one of ibadg; rntok compares it with the stored
	 * badge to decide whether the text is rebuilt.
	 */
	static char badge = 0;
	/**
	 * Check state of IDM_SelectRnt; while it is on, a click with no role chosen switches selrnt on
	 * in setclik.
	 */
	static boolean statselrnt;
	/**
	 * keepnom holds a kept copy of the nominal text starting with '.', which resetlistvar adds as
	 * a second list entry while KeepNominal is set; keepvar is its variable id, cleared when that
	 * variable no longer exists.
	 */
	static char keepnom[]=new char[262];
	static boolean KeepNominal = false;
	static int keepvar = 0;

	/**
	 * comment holds the dimension comment without the ' **' separator, at most 260 characters plus
	 * the terminator.
	 */
	static char[] dopusk = new char[262];
	static char[] comment = new char[262];
	/**
	 * excom says the dimension has a comment, ChangeCom that it differs from the stored one; rntok
	 * re-creates the record only when ChangeCom is set, and clears excom and comment either way.
	 */
	static boolean excom = false, ChangeCom=false;
	/**
	 * Projection whose dimensions AllRNet lists; listallrnet sets it to 0 first and sets it again
	 * only when the list was filled.
	 */
	static long curprolist = 0;
	/**
	 * Value rntok and setuprntok write into rnt.mark; both reset it to false afterwards.
	 */
	static boolean markrnt;
	/**
	 * Badge characters in combobox order: setbadge selects position i for ibadg[i], and a
	 * character not in the table selects 0.
	 */
	static char[] ibadg = { '\0', '#', 'R', 'M', '\u007f', '\u00ab' };
	/**
	 * 0 means no dimension is current; rntok, deletrnt, enablebuttrnt and the Assign command test
	 * it.
	 */
	static long curarnt;       // идентификатор ассоциативной сети в списке ассоциативных сетей
	/**
	 * mtos1 and mtos2 are the element ids of the two axis points for modes 2..4; mtopro is the
	 * window of the first, and setclik refuses a second point that equals the first or comes from
	 * another window.
	 */
	static long mtopro, mtos1, mtos2;

	/**
	 * With AssOptim set, ifassoptim can declare two points aligned, so the assignment hangs more
	 * points on one dimension.
	 */
	static boolean AssOptim;
	/**
	 * Tolerance in percent of a right angle for ifassoptim; MAssign keeps it between 0 and 49. The
	 * default 15 gives 15*pi/2/100 = 0.2356 rad, about 13.5 degrees.
	 */
	static double AssOrtoPer = 15.0;
	static int	AssTBegin;    // Вид базирования
	static boolean AssRntDesign;
	/**
	 * Result of the last selection: 0 no click found, 1 normal click, 2 click with the fast flag.
	 */
	static int FastSelect;
	/**
	 * In two-point mode setassign works only on the base point and the point in AssTwoPoint;
	 * setclik stores the first clicked point there and clears it after the second.
	 */
	static boolean TwoPoint;
	static long AssTwoPoint;

	/**
	 * Default hidden state of assigned dimensions; MAssign turns AssRntDesign off while it is set.
	 */
	static boolean AssNoShow=true;

	/*
	 * устанавливает состояние элементов управления, используемых при создании/редактировании сети
	 */
	static void  enablerntcurs(HWND hwnd, boolean bEnable, int decl) {
		int i;
		// Enables or disables the first decl direction buttons; when enabling and none of them is
		// checked, X is checked so a mode is always shown.
		for(i = 0; i < decl; i++) {
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, ido[i]), bEnable);
		}
		if(bEnable) {
			for(i = 0; i < decl; i++) {
				if( graf.SendMessage(ContextMenu.GetDlgItem(hwnd, ido[i]), kedr.BM_GETCHECK, null, null))break;
			}
			// The loop reaches decl only when no button reported BM_GETCHECK true.
			if(i >= decl)graf.CheckDlgButton(hwnd, R.id.IDC_X, true);
		}
	}
	/**
	 * disable is true when no dimension is current: OK, delete and the menu OK go off while the
	 * dimension list and the type combobox come on, and the reverse while a dimension is edited.
	 */
	static void enablernttool(HWND hwnd, boolean disable) {
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_RntOK), !disable); // главное меню
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_RntOK), !disable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_DeletRnt), !disable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_AllRNet), disable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeR), disable);
		ContextMenu.setstatusmenuTool(); 
	}
	/**
	 * Unchecks all Allcurs direction buttons, then checks the one for dimcurs; a value outside
	 * 0..4 leaves all of them unchecked.
	 */
	static void setdimcurs(HWND hwnd) {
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
	/**
	 * Leaves the state at mode X with axis picking off and no axis points, while every direction
	 * button stays unchecked.
	 */
	static void  setcursdef(HWND hwnd) {
		// значение вне диапазона снимает отметки со всех курсоров
		dimcurs = 6;
		setdimcurs(hwnd);
		dimcurs = 0;
		dublmtos = 0;
		mtos1 = mtos2 = 0;
	}

	/**
	 * Empties the nominal, unbinds the variable and blanks the field; with decl true the first
	 * varnom entry is removed before a blank one goes to position 0. The keep-nominal button is
	 * disabled because there is nothing to keep.
	 */
	static void initnominal(HWND hwnd, boolean decl) {
		char n[]=new char[262];
		nominal[0] = 0;
		nvar.i = 0;
		n[0] = 0;
		// Raised before the field text changes, as setnominal also does.
		Braromex.lockchangedialog = true;
		graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Nominal), n);
		if(decl)varnom.del(0);
		varnom.add(0, n, 0);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KeepNominal), false);
		dopusk[0] = 0;
	}

	/**
	 * assign false arms automatic assignment: a current dimension is committed first, hide-all is
	 * refreshed and disabled, select mode ends, a pending two-point start is dropped and
	 * noshow/design take the assignment defaults. assign true disarms it and re-enables the
	 * direction buttons. Braromex.hwndTool is cleared first, so every call here gets a null window
	 * handle.
	 */
	static void setrnetassign(boolean assign) {
		Braromex.hwndTool = null;
		if(!assign) {
			if(currnt != 0)ToolRNet.enternt(Braromex.hwndTool, 0, true);
			ToolRNet.setbuttnoshowall();
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool, R.id.IDM_NoShowAll), false);
			ToolRNet.selrnt = false;
			graf.CheckDlgButton(null, R.id.IDM_SelectRnt, false);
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

	/**
	 * Unbinds the nominal only when var is the currently bound variable; other ids leave it.
	 */
	static void clrnvar(long var) { 
		if(nvar.i == var)nvar.i = 0; 
	}
	/**
	 * Returns true when var names an existing variable of type 1 or 2 and, if nom is given, stores
	 * its value there; var 0, a lookup miss, qio.ie set or another type give false. vartr is
	 * placed on the found record by its offset in qio.bmod.
	 */
	static boolean getvarnom(int var, double_ nom) {
		varstru vartr = new varstru(qio.bmod.b,0L);
		long rad;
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
	/**
	 * Shows varn in the nominal field and keeps it in nominalvar. In phase netap 2 with non-blank
	 * text, list entry 0 is renamed with the text and the bound variable (unbound first if it no
	 * longer exists), and the keep button is enabled.
	 */
	static void setnominal(HWND hwnd, char[] varn) { // hwnd - Диалог
		try{
			if(Braromex.netap==2 && Getparam.istext(varn,0)>=0){
				int ind;
				if (excom){
					// заменить прежний комментарий после "**" текущим
					ind=Getparam.strstr(varn,0,"**".toCharArray());
					if (ind>=0){
						// The separator is cut together with a blank before it. Example: "25
						// **old" with comment "new" becomes "25", then "25 **" (ind 5), then "25
						// **new".
						if (varn[ind-1]==' ') {varn[ind-1]=0;}
						else varn[ind]=0;
					}
					Getparam.strcat(varn," **".toCharArray());
					ind=Getparam.strlen(varn);
					int lencom=Getparam.strlen(comment);
					// Caps the copied comment so text and comment stay within 258 characters and
					// the terminator fits the 262-character buffers.
					int sum=258-ind;
					lencom=Math.min(sum,lencom);

					Getparam.memcpy(varn,ind,comment,lencom);
					varn[ind+lencom]=0;
				}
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
			// Any exception goes to crashdump with code 30 and the bound variable id; the field
			// may then be only partly updated.
			Braromex.crashdump( 30, nvar == null ? 0 : nvar.i, e);
		}
	}
	/**
	 * Appends one list line for Net with item data addr: the text from creatrazmer, passed with
	 * the variable id through Draftrnt.namevarcat (whose return value is stored back into Net.ev),
	 * then ' **' and the decoded comment when the record has one. The comment is cut so the line
	 * stays within 778 characters and the terminator fits the 780 buffer.
	 */
	static void addstrnet(LISTBOX list, rntstru Net, long addr) {
		char[] cc = new char[780];
		if(Net == null) return;
		Getparam.creatrazmer(cc, Net);
		Net.ev( Draftrnt.namevarcat( Net.ev(), cc));
		if ((Net.excom())&&( Net.lencom()!=0)){
			Getparam.strcat(cc," **".toCharArray());
			int l=Getparam.strlen(cc);
			l+=Pak.dco(cc, l, 778-l, Net.ucom(), Net.lencom());
			cc[l]=0;
		}
		list.add(cc, addr);
	}
	/**
	 * Rebuilds list from the dimension records of projection Proec under the storage lock and
	 * returns the position list.index reports for curarnt. Records with the applet flag are left
	 * out. When window, project or dimension chain is missing the list stays empty, curprolist
	 * stays 0 and 0 is returned.
	 */
	static int listallrnet(long Proec, LISTBOX list) {
		int isel = 0;
		qio.EnterCriticalSection(qio.CritEvent);
		curprolist = 0;
		list.clear();
		wndproec wndproec = Setelem.getwprepro(Proec);
		prostru pro;
		if(wndproec != null && (pro = Setelem.getpro(wndproec.ap)) != null && pro.arnt()!=0){
			rntstru Net = null;
			while((Net = Setelem.getnextelem(qio.ltr, pro.arnt(), Net, qio.brnt)) != null) {
				if(Net.applet())continue;
				addstrnet(list, Net, qio.brnt.a + Net.m);
			} 
			isel = list.index(curarnt);
			curprolist = Proec;
		}
		qio.LeaveCriticalSection(qio.CritEvent);
		return isel;
	}

	/**
	 * Reads the badge from the dimension's text record; 0 when an argument is null or the read
	 * sets qio.ie.
	 */
	static char getbadge(prostru pro, rntstru Net) {
		if(pro==null||Net==null) return 0;
		txrstru txr=Setelem.getelapp(pro, Net.er(), 0, null);
		if (qio.ie!=0) return 0;
		return Draftrnt.getbadgetxr(txr);
	}
	/**
	 * Linear search by item data returning the 0-based row, or -1. Example: rows with data A, B, C
	 * and curarnt B give 1.
	 */
	static int getindexrnet(LISTBOX list, long curarnt) {
		int isel = 0;
		listboxitem e = list.beg;
		while(e != null) {
			if(e.data == curarnt)return isel;
			isel++;
			e = e.next;
		}
		return -1;
	}
	/**
	 * Stores the badge and selects its combobox row, the position of b in ibadg, or 0 for a
	 * character not in the table. Example: 'R' selects row 2.
	 */
	static void setbadge(HWND hwnd, char b) {
		int i;
		ToolRNet.badge = b;
		if (b==0) ToolRNet.badge = 0;
		i = 0;
		HWND hndl = ContextMenu.GetDlgItem(hwnd,R.id.IDC_Badges);
		while (i<6) {
			if (ibadg[i]==b )                break;
			i++;
		}
		graf.SendMessage(hndl,kedr.CB_SETCURSEL,graf.MAKEWPARAM((i < 6? i: 0), 0),null);
	}

	/**
	 * Loads list row ind as the current dimension and sets the dialog from it: nominal, comment,
	 * type, badge, hide, design and wal buttons, direction mode, axis points and the highlight
	 * list of its clicked points. The row leaves AllRNet before the record is read, so a failed
	 * read leaves it out. On success the tool switches to editing, direction buttons are disabled
	 * and the window is redrawn. A negative ind does nothing.
	 */
	static void getallrnet(HWND hwnd, int ind, mbpstru mbp) {
		int i;
		char[] namevar = new char[262];
		int[] walButtons = { R.id.IDC_Wal, R.id.IDC_Otver };

		int count = 0;
		qio.ie = 0;

		if(ind<0) return;
		long RntAddr = AllRNet.getdata(ind); 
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
			// The comment is decoded into comment, at most 260 characters, so the nominal field
			// can show it after ' **'.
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
			// An empty nominal after trimming resets field and list; otherwise the record's ev is
			// updated from namevarcat before the text is shown.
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
					// Replays the stored direction button through the command handler: for curs
					// 2..4 this sets dublmtos to 2 and clears mtos1/mtos2, for 0 and 1 dublmtos
					// becomes 0, so it must run before the axis points are read below.
					ToolRNet( hwnd, 3, graf.MAKEWPARAM(ido[Crnt.curs()], 23), graf.MAKELPARAM(ContextMenu.GetDlgItem(hwnd, ido[Crnt.curs()])));

					// setprnt builds the highlight list of the dimension's points; the axis points
					// follow the head entry with os 1 and 2.
					wndproec.prnt = Setprnt.setprnt( wndproec, pro, Crnt, curarnt, mbp);

					if(dublmtos != 0) {
						if(wndproec.prnt != null) {
							// элементы первой и второй осей
							pmbpstru pntmbp = wndproec.prnt.next;
							// Looks at no more than two entries after the head and stops at the
							// first with os 0.
							while (count   <  2 && pntmbp != null && pntmbp.os != 0) {
								count++;
								if(pntmbp.os == 1)mtos1 = pntmbp.et;
								if(pntmbp.os == 2)mtos2 = pntmbp.et;
								pntmbp = pntmbp.next;
							}
						}
					}
					clkstru sclk= null;
					// Every click of the dimension adds its point to the highlight list.
					for (;;){
						sclk=Newmbp.getnextclick(pro,sclk,Crnt.er(),1);
						if(sclk == null)break;
						Setprnt.extprnt(wndproec, pro, sclk);
					}
					if(qio.ie==0){
						HWND hwndt= ContextMenu.GetDlgItem(hwnd,R.id.IDC_TypeR);
						i=0;
						// i becomes the combobox position of the stored type, or 7 when the type
						// is not in lstypR.
						while (i<7) {
							if (lstypR[i]==Crnt.typ())                break;
							i++;
						}

						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_CikleRnt),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null,R.id.IDM_Arrow1),true);
						graf.SendMessage(hwndt,kedr.CB_SETCURSEL,graf.MAKEWPARAM(i,0),null);
						// Replays the type selection so arrows, direction buttons and badge match
						// the type; notypR is set only later, so this replay is not swallowed.
						ToolRNet(hwnd, 3,   graf.MAKEWPARAM(R.id.IDC_TypeR, 0),graf.MAKELPARAM( i));
						// A type 2 dimension with a third point keeps only arrow 1 usable.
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
						// Inequality dimensions are always hidden, so the hide checkbox is locked
						// for them.
						if (Crnt.ineq()!=0)
							ContextMenu.EnableWindow(hwndt,false);
						else
							ContextMenu.EnableWindow(hwndt,true);
						levar=Crnt.levar();
						// For type 6 the stored side decides which arrow is disabled and the role
						// of the next click: levar false gives curdim 2, true gives curdim 1.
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
						// Replays IDC_Wal when the record has wal set and IDC_Otver otherwise,
						// which also sets the static wal.
						ToolRNet(hwnd, 3,   graf.MAKEWPARAM(walButtons[!Crnt.wal()? 1: 0], 23), graf.MAKELPARAM(ContextMenu.GetDlgItem(hwnd, walButtons[!Crnt.wal()? 1: 0])));
						if (design = Crnt.design()){
							graf.CheckDlgButton(hwnd, R.id.IDM_RntDesign, true);
						}
						else{graf.CheckDlgButton(hwnd, R.id.IDM_RntDesign, false);
						}
						enablernttool(hwnd, false);
						// The next IDC_TypeR command is swallowed.
						notypR = true;
						Braromex.hwndESC = hwnd;
						ToolRNet.enablerntcurs(hwnd, false, ToolRNet.Allcurs);

						graf.InvalidateRect(wndproec.hwnd, null, true);
						graf.UpdateWnd(wndproec.hwnd);
					}
				}
				else {
					// A missing project is reported as structure error E20126.
					Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20126"; 
					ComDgn.comdgnstruc( qio.ltr);
				}
			}
		}
		qio.LeaveCriticalSection(qio.CritEvent);
		ContextMenu.setstatusmenuTool();
		// The print key is enabled only when the highlight list has entries beyond its head.
		if(wndproec != null && Braromex.netap < 4) {
			Sendstat.setprobkey(3, wndproec.prnt != null && wndproec.prnt.next != null);
		    Braromex.mActivity.invalidateOptionsMenu();
		}
	}




    

    


    
              // -- содержимое поля ввода в диалоге
             // -- содержит список всех для данного процесса
                              // -- признак по умолчанию для установления текста
                             // -- текущий примитив, связанный с диалогом

    


                      // -- признак наличия комментария
             // -- строка с коментарием
                  // -- признак изменения коментария



    static void deletrnt(HWND hwnd)
    {
        // Deletes the current dimension with everything attached, after checking that the record
        // at curarnt still has id currnt. Order: the two sher elements, the text record, the
        // dimension record, then each click, recomputing the fix state of its point. Only when no
        // click is left are the highlight list cleared, AllRNet rebuilt and currnt, curarnt, axis
        // points, noshow and select mode reset; a storage error stops partway and leaves them set.
        long_ lz1 = new long_();
        mbpstru mbp = new mbpstru(qio.bmbp.b, 0L);
        prostru pro;
        rntstru rnt;
        txrstru txr;
        wndproec wnd;
        clkstru clk;

        // Chartbld.clrCrnt and the key reset run before the early returns, so they happen even
        // with no current dimension.
        Chartbld.clrCrnt();
        Sendstat.setprobkey(1, false);
        if (currnt == 0) return;
        if (curarnt == 0) return;

        qio.EnterCriticalSection(qio.CritEvent);
        // An undo point is saved before anything is removed.
        Newpage.saveundo(true, R.string.PSTR1395);
        qio.codired = 155;
        int rn = qio.ired(qio.ltr,curarnt,qio.brnt);
        if (qio.ie == 0)
        {
            rnt = new rntstru(qio.brnt.b,rn);
            if (rnt.er() != currnt)
            {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20125";
                ComDgn.comdgnstruc(qio.ltr);
            }
            else
            {
                pro = Setelem.getepro(Outproec.curpro);
                if (pro == null)
                {
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20121";
                    ComDgn.comdgnstruc(qio.ltr);
                }
                else
                {
                    // i 1 and 2 select the two sher elements; one is removed only when its flag on
                    // the record is clear, and a failed delete leaves the lock and returns.
                    for (int i=1;i<3;i++)
                    {
                        if ((i!=1 || !rnt.sher1()) && (i!=2 || !rnt.sher2()))
                        {
                            if (i==1) rnt.sher1(false);
                            if (i==2) rnt.sher2(false);
                            if (Setelem.getsher(pro,rnt.er(),0,i,lz1) != null)
                            {
                                Setelem.delelem(qio.ltr,pro,lz1.ax,qio.bapp);
                                if (qio.ie != 0)
                                {
                                    qio.LeaveCriticalSection(qio.CritEvent);
                                    return;
                                }
                            }
                        }
                    }
                    // lz1 receives the text record's address for delelem.
                    txr = Setelem.getelapp(pro,rnt.er(),0,lz1);
                    if (qio.ie == 0)
                    {
                        if (txr != null) Setelem.delelem(qio.ltr,pro,lz1.ax,qio.bapp);
                        pro.chang(true);
                        pro.ready(false);
                        nominal[0] = 0;
                        if (qio.ie == 0)
                        {
                            wnd = Setelem.getwprepro(pro.ep());
                            if (wnd != null)
                            {
                                Setelem.delelem(qio.ltr,pro,curarnt,qio.brnt);
                                if (qio.ie == 0)
                                {
                                    // -- удаляем все клики примитива
                                    while (true)
                                    {
                                        // Always restarts from null because the click found is
                                        // deleted each time.
                                        clk = Newmbp.getnextclick(pro,null,currnt,1);
                                        if (clk == null)
                                        {
                                            if (qio.ie != 0) break;
                                            Setprnt.clrprnt(wnd);
                                            listallrnet(wnd.ep,AllRNet);
                                            curarnt = 0;
                                            currnt = 0;
                                            mtos1 = 0;
                                            mtos2 = 0;
                                            noshow = false;
                                            selrnt = false;
                                            graf.CheckDlgButton(null,R.id.IDM_SelectRnt,false);
                                            break;
                                        }
                                        if (qio.ie != 0) break;
                                        // The point is looked up before its click goes so its fix
                                        // can be recomputed; when it is missing, setfixmbp is
                                        // skipped.
                                        long touch = Setelem.getelem(qio.ltr,pro.ambp(),clk.et(),0L,qio.bmbp);
                                        if (touch != 0) mbp.m = (int)(touch-qio.bmbp.a);
                                        lz1.ax = qio.bclk.a + clk.m;
                                        Setelem.delelem(qio.ltr,pro,lz1.ax,qio.bclk);
                                        if (qio.ie != 0) break;
                                        // setfixmbp sees only the remaining clicks, so the point
                                        // drops to fix 0 when this was its last one.
                                        if (touch != 0) setfixmbp(wnd,mbp);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    /**
     * Checks dimension curel of pro against its clicks: spline[k] records whether some click has
     * role k. If the arrow 1, arrow 2 (or, for type 2, a role 3 click) and arrow 3 flags match,
     * the record is only marked; otherwise deletrnt removes it, with currnt, curarnt and
     * Outproec.curpro set to it beforehand and not restored. Click roles must be 0..3 to index
     * spline.
     */
    static void deletrntifbug(prostru pro,long curel)
    {
        boolean[] spline = {false,false,false,false};
        long save_mbp = qio.bmbp.a;
        long rn;
        clkstru clk=null;
        rntstru rnt;

        rn = Setelem.getelem(qio.ltr,pro.arnt(),curel,0L,qio.brnt);
        if (rn == 0) return;
        rnt = new rntstru(qio.brnt.b,(int)(rn-qio.brnt.a));

        while ((clk = Newmbp.getnextclick(pro, clk, curel, 1)) != null)
            spline[clk.arr()] = true;

        // Example: type 2 with arr1 and arr3 set and clicks of roles 1 and 3 gives spline
        // {f,t,f,t}; all tests match and the record is marked.
        if (!(rnt.arr1() ^ spline[1]) && (!(rnt.arr2() ^ spline[2]) || spline[3] && rnt.typ()==2)) {
            if (!(spline[3] ^ rnt.arr3())) {
                rnt.mark(true);                     // -- наличие стрелок соответствует кликам
                return;
            }
        }

        currnt = rnt.er();
        curarnt = qio.brnt.a + rnt.m;
        Outproec.curpro = pro.ep();
        deletrnt(null);

        // deletrnt moves qio.bmbp, so the block saved on entry is read back.
        qio.codired = 587;
        qio.ired(qio.ltr,save_mbp,qio.bmbp);
    }

    /**
     * Rebuilds the text record of rnt from four parts and returns a view of the stored copy, or
     * null. Parts come from the existing record, split by getsubtxr, and each non-null argument
     * replaces its part (nom, o, g, os as parts 0..3). The old record is copied and deleted first;
     * when the new text is too long the copy goes back unchanged with message MSTR517.
     */
    static txrstru settextrnt(prostru pro,rntstru rnt,char[] nom,char[] o,char[] g,char[] os)
    {
        char[] u = new char[780];
        char[] uo = new char[780];
        int[] uti = new int[390];
        char[][] sub = new char[4][];
        char []zn = {24,0};                         // -- разделитель после первой части
        char []zg = {26,0};                         // -- разделитель перед третьей частью
        long_ longRef = new long_();
        int k2 = 0;
        boolean bot = false;
        boolean fits = true;
        int pod = 0;
        long setel;
        txrstru txr;

        if (pro == null) return null;
        if (rnt == null) return null;
        txrstru oldtxr = Setelem.getelapp(pro,rnt.er(),0,longRef);
        long txrz = longRef.ax;
        if (qio.ie != 0) return null;

        // Without a text record a default one is built from the record's nominal and badge with
        // the 58-byte header and italic, no-remove flags, and the missing record is reported as
        // E20128.
        if (oldtxr == null)
        {
        int szl;

            Getparam.creatnominal(uo,rnt.nom(),rnt.typ(),rnt.ineq());
            Getparam.symbolnominal(u,getbadge(pro,rnt),uo,rnt);
            // Record size is the Pak.eco result plus the 58-byte header: a packed length of 20
            // gives 78.
            szl = Pak.eco(u,uti,780);
            szl += 58;
            txr = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(szl)),0);
            txr.len(szl);
            txr.utxt(uti);
            txr.er(rnt.er());
            txr.typ(0);
            txr.hitxt(TextFont.DefHInd);
            if(!(qio.ltr.head.ISO)) txr.typa(9);
            else txr.typa(12);
            txr.norem(true);
            txr.ital(true);
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20128";
            ComDgn.comdgnstruc(qio.ltr);
        }
        else
        {
            txr = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(oldtxr.len())),0);
                                    // -- чтобы данные в хранилище не дай бог не изменились
            Getparam.memcpy(txr.b,oldtxr.b,oldtxr.m,oldtxr.len());
            // The stored record is deleted once copied; whichever record is set below replaces it.
            Setelem.delelem(qio.ltr,pro,txrz,qio.bapp);
        }

        Draftrnt.getsubtxr(txr,sub,u);
        char[][] arg = {nom,o,g,os};
        for (int i=0;i<4;i++){
            if (arg[i] != null) sub[i] = arg[i];
        }

        // u is reused to assemble part 0, separator zn, part 1, zg, part 2 and part 3.
        u[0] = 0;
        for (int i=0;i<4;i++){
            if (sub[i] != null && Getparam.strlen(sub[i])!=0)
            {
                // The length check runs before separators are added, and the first part that would
                // pass 778 characters stops the assembly.
                if (Getparam.strlen(u)+Getparam.strlen(sub[i])>778) { fits = false; break; }
                else
                {
                    if (i==2) Getparam.strcat(u,zg);
                    Getparam.strcat(u,sub[i]);
                    if (i==0) Getparam.strcat(u,zn);
                    // bot records that a part 3 is present.
                    if (i==3) bot = true;
                    if (sub[i]!=arg[i]) sub[i] = null;
                }
            }
            // pod is the text length through part 2, separators included, measured whether or not
            // part 2 exists. Example: parts "A", "25", none, none give "A"+zn+"25" and pod 4.
            if (i==2) pod = Getparam.strlen(u);
        }

        // The upper length goes into one char field and is kept to 255, and the packed record must
        // not exceed 2044 bytes.
        boolean ok = fits && pod<=255;
        if (ok)
        {
            k2 = Pak.eco(u,uti,780);
            k2 += 58;
            ok = k2<=2044;
        }

        if (!ok)
        {
            ComDgn.comdgn(R.string.MSTR517);
            // Fallback: txr, the old copy or the default, goes back into storage unchanged.
            setel = Setelem.setelem(qio.ltr,pro,txr,qio.bapp);
        }
        else
        {
            txrstru txr2 = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(k2)),0);
            // The 58-byte header of the old or default record is carried over before the fields
            // are set.
            Getparam.memcpy(txr2.b,txr.b,0,58);

            txr2.len(k2);
            txr2.er(rnt.er());
            txr2.typ(0);
            txr2.lup((char)pod);
            txr2.bot(bot);
            txr2.utxt(uti);
            setel = Setelem.setelem(qio.ltr,pro,txr2,qio.bapp);
            txr2.b = null;
        }
        txr.b = null;

        // setelem returns 0 on failure; otherwise the result views the record in qio.bapp at its
        // new address.
        if (setel==0) return null;
        return new txrstru(qio.bapp.b,(int)(setel-qio.bapp.a));
    }

    /**
     * Gets the numeric nominal from variable variant.ax or, when that is 0, by parsing nomchar,
     * which also fills saneq and unbinds the variable. A found variable binds nvar.i even when its
     * type is then rejected with MSTR549; types 1 and 2 give the value and clear the inequality
     * code. Exceptions go to crashdump with code 48 and return false.
     */
    static boolean getvarnominal(char[] nomchar,long_ variant,double_ nomer,int_ saneq)
    {
        varstru var;
        try {
            if (variant.ax!=0)
            {
                var = Setelem.getelemvar(qio.ltr,qio.ltr.head.avar,variant.ax,0L,qio.bmod);
                if (qio.ie != 0) return false;
                if (var == null) return false;

                nvar.i = (int)var.ev();

                if(!(var.type()==1||var.type()==2))
                {
                    Sendstat.sendexecut(R.string.MSTR549);
                    return false;
                }

                nomer.a = Getparam.valprec(var);
                if (saneq!=null) saneq.i = 0;
            }
            else
            {
                nomer.a = Getparam.getnominal(nomchar,saneq);
                nvar.i = 0;
            }
        }catch (Exception e){
            Braromex.crashdump(48, (int) variant.ax,e);
            return false;
        }
        return true;
    }

    /**
     * Commits the current dimension: validates, writes nominal, variable, wal, inequality, mark,
     * design and hidden flags, rebuilds the text when anything shown changed, stores a changed
     * comment by re-creating the record and ends with no current dimension. Every failure leaves
     * the lock and returns false; the user errors also set qio.ie to 1.
     */
    static boolean rntok(HWND win) {
        int[] znct = new int[131];
        wndproec wnd;
        prostru pro;
        rntstru rnt;
        clkstru clk = null;
        boolean prom = false;
        char[] znt = new char[131 * 2];
        double nom;
        int_ sane = new int_();
        double_ nv = new double_();

        qio.EnterCriticalSection(qio.CritEvent);

        if (Braromex.netap == 2)
            Sendstat.setprobkey(1, false);

        if (Outproec.curpro == 0) {                 // -- нет текущего процесса
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }

        if (currnt == 0 || curarnt == 0) {          // -- нет связанного примитива
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR518);
            ComDgn.comdgn(R.string.MSTR519);
            qio.ie = 1;
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }
        if (Getparam.strlen(nominal) == 0) {
            ComDgn.comdgn(R.string.MSTR520);
            qio.ie = 1;
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }
        pro = Setelem.getepro(Outproec.curpro);
        if (pro == null) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;         // -- не нашли процесс
        }
        wnd = Setelem.getwprepro(pro.ep());
        if (wnd == null) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;         // -- нет открытого окна процесса
        }

        qio.codired = 156;
        int rn = qio.ired(qio.ltr,curarnt,qio.brnt);
        if (qio.ie != 0) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }
        rnt = new rntstru(qio.brnt.b,rn);
        if (rnt.er() != currnt) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20123";    // -- неверная связь примитива
            ComDgn.comdgnstruc(qio.ltr);
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }

        // Angle types 3 and 4 need a third point.
        if (rnt.typ() == 3 || rnt.typ() == 4) {
            if (rnt.arr3() == false) {
                ComDgn.comdgn(R.string.MSTR521);
                qio.ie = 1;
                qio.LeaveCriticalSection(qio.CritEvent);
                return false;
            }
        }

        // sane receives the inequality code parsed from the text.
        nom = Getparam.getnominal(nominal,sane);

        // A bound variable overrides the typed number and the text is regenerated from its value;
        // a variable that no longer exists is unbound.
        if (nvar.i!=0)
        {
            if (!getvarnom(nvar.i, nv)) nvar.i = 0;
            else {
                nom = nv.a;
                Getparam.creatnominal(nominal,nom,rnt.typ(),sane.i);
            }
        }

        // prom collects every change that needs the text rebuilt: value, inequality, badge, or a
        // text record that is missing or header-only (58 bytes).
        if (rnt.nom()!= nom)      prom = true;
        else                      prom = false;
        rnt.nom(nom);
        rnt.ev(nvar.i);
        nvar.i = 0;

        // A change of wal makes MasterAp.sherework rework the record.
        boolean walprev = rnt.wal();
        rnt.wal(wal);
        if (walprev != wal)
            MasterAp.sherework(pro, rnt);

        if (rnt.ineq() != sane.i) prom = true;
        rnt.ineq(sane.i);

        rnt.mark(markrnt);
        markrnt = false;

        char b = getbadge(pro,rnt);
        if (b != badge)   prom = true;

        txrstru txr;
        long read;
        if((txr=Setelem.getelapp(pro,read=rnt.er(),0,null))==null||txr.len()==58) prom= true;

        if(prom)
        {
            // The badge and nominal are combined into znt and replace part 1 of the text only.
            Getparam.symbolnominal(znt,badge,nominal,rnt);
            txr = settextrnt(pro,rnt,null,znt,null,null);
        }
        if (txr == null)
        {
            rnt.mark(true);
            ComDgn.comdgn(R.string.msg_errstruc);
            qio.ie = 1;
            qio.LeaveCriticalSection(qio.CritEvent);
            return false;
        }

        // An inequality dimension cannot be a design one and is always hidden.
        if (rnt.ineq()!=0)
        {
            if (design == true) design = false;
            noshow = true;
        }

        if (pro.ep() == Outproec.curpro)
        {
            // A design change is copied to every click, and each clicked point's fix is recomputed
            // because setfixmbp skips design clicks.
            if (rnt.design() != design)
            {
                rnt.design(design);
                rnt.cordes(rnt.design());

                while ((clk = Newmbp.getnextclick(pro, clk, rnt.er(), 1)) != null)
                {
                    clk.design(rnt.design());
                    long touch = Setelem.getelem(qio.ltr,pro.ambp(),clk.et(),0L,qio.bmbp);
                    if (touch != 0) setfixmbp(wnd,new mbpstru(qio.bmbp.b,(int)(touch-qio.bmbp.a)));
                }
                prom = true;
            }
        }

        // Any change marks the project changed and ready and flags the record with inst and
        // movtxr.
        if (prom) {
            if(rnt.design() == false) Menuexec.setmenugray(R.id.IDM_Chart);
            else                      Menuexec.setmenugray(R.id.IDM_Applet);
            pro.chang(true);
            pro.ready(true);
            rnt.inst(true);
            rnt.movtxr(true);
        }

        // -- скрытие
        if (pro.ep() == Outproec.curpro) {
            // A design dimension is never hidden; the inequality case has already turned design
            // off above.
            if(design == true) noshow = false;
            if (rnt.nosh() != noshow) {
                // Only un-hiding marks the project changed.
                if(noshow == false) pro.chang(true);
            }
            rnt.nosh(noshow);
            txr.nosh(noshow);
        }

        // The highlight list is cleared because the dimension stops being current.
        Setprnt.clrprnt(wnd);

        // -- обновить коментарий
        if (ChangeCom) {
            // The record is re-created with room for the packed comment: 92 fixed bytes plus its
            // length, so a comment packing to 10 gives 102. The buffer is at least the old length
            // so the whole old record can be copied; the old record is deleted, so rnt must not be
            // used afterwards.
            int zl = 0;
            if (excom)
                zl = Pak.eco(comment, znct, 260);

            rnt.excom(excom);                                        // -- выставим индикатор комментария
            rntstru rnn = new rntstru(Getparam.littleEndian(ByteBuffer.allocate(Math.max(zl+92, rnt.len()))),0L);
            Getparam.memcpy(rnn.b,rnt.b, rnt.m, rnt.len());  // -- копируем все содержимое
            rnn.lencom(zl);                                             // -- длина комментария
            if (zl == 0) rnn.excom(false);
            else         rnn.ucom(znct);                               // -- вставляем коментарий

            rnn.len(zl + 92);

            Setelem.delelem(qio.ltr, pro, qio.brnt.a + rnt.m, qio.brnt);
            Setelem.setelem(qio.ltr, pro, rnn, qio.brnt);
            excom = false;
            comment[0] = 0;

            // The list is rebuilt so it shows the new comment.
            listallrnet(wnd.ep, AllRNet);                   // -- заново составить список всех
        }

        excom = false;
        comment[0] = 0;

        currnt = 0;
        curarnt = 0;
        mtos1 = 0;
        mtos2 = 0;

        qio.LeaveCriticalSection(qio.CritEvent);
        return true;
    }




    



    

                                 /* левое расположение зависимого */
                                 /* розочка */
                                  /* допуск */

    

    

    

    /*--------------------------------------------------------------------------*/
    static int setuprntok(prostru pro, rntstru rnt, int ev) {
        // Commits dimension rnt of pro with variable ev like rntok, but without the lock, window
        // or current-dimension checks and without recomputing point fixes; returns 1, or 0 with
        // qio.ie set. Unlike rntok, type 3 is rejected even with a third point. The text is
        // rebuilt only on a change of value, inequality or badge, otherwise the existing text
        // record is used and must exist.
        char[] cebadge = new char[262];
        int[] buf = new int[131];
        int_ ineq = new int_();

        if (Getparam.strlen(nominal) == 0) {                    /* нет ном.значения */
            ComDgn.comdgn(R.string.MSTR520);
            qio.ie = 1;
            return (0);
        }

        if (rnt.typ() == 3
                || (rnt.typ() == 4 && !rnt.arr3())) {
            ComDgn.comdgn(R.string.MSTR521);
            qio.ie = 1;
            return (0);
        }

        // ineq receives the inequality code from the text; a different value or code sets inst.
        double nominal1 = Getparam.getnominal(nominal, ineq);          /* считать числовое зн. */
        boolean inst = false;
        if (rnt.nom() != nominal1) {                     /* новое значение */
            inst = true;

        }
        rnt.nom(nominal1);
        rnt.ev(ev);
        // A change of wal triggers MasterAp.sherework.
        if (rnt.wal() != wal) {
            rnt.wal(wal);
            MasterAp.sherework(pro, rnt);
        } else {
            rnt.wal(wal);
        }

        if (rnt.ineq() != ineq.i)                          /*--- попало или нет ---*/ {
            inst = true;

        }

        rnt.ineq(ineq.i);
        rnt.mark(markrnt);                                   /* пометка */
        markrnt = false;
        char curbadge = getbadge(pro, rnt);

        if (curbadge != badge) {                            /* сменилась розочка */
            inst = true;

        }
        txrstru txr = null;
        if (inst) {                                             /* отредактировали знач */
            Getparam.symbolnominal(cebadge, badge, nominal, rnt);
            txr = settextrnt(pro, rnt, null, cebadge, null, null);
        } else
            txr = Setelem.getelapp(pro, rnt.er(), 0, null);

        if (txr == null) {
            rnt.mark(true);
            ComDgn.comdgn(R.string.msg_errstruc);
            qio.ie = 1;
            return (0);                       /* ошибка!!! */
        }

        if (rnt.ineq() != 0) {                        /* если неравенство */
            if (design) {
                design = false;
            }
            noshow = true;
        }

        clkstru click = null;
        // A design change counts as a change and is copied to every click; no point fix is
        // recomputed here.
        if (rnt.design() != design) {                     /* сменился допуск */
            inst = true;
            rnt.design(design);
            while ((click = Newmbp.getnextclick(pro, click, rnt.er(), 1)) != null) {
                click.design(rnt.design());
            }
        }
        if (inst) {                                             /* отредактировали знач */
            if (rnt.design() == false) {
                Menuexec.setmenugray(R.id.IDM_Chart);
            } else {
                Menuexec.setmenugray(R.id.IDM_Applet);
            }

            pro.chang(true);
            pro.ready(true);
            rnt.inst(true);
            rnt.movtxr(true);
        }
        if (design) {
            noshow = false;
        }
        // Only un-hiding marks the project changed; the hidden flag then goes to both record and
        // text.
        if (rnt.nosh() != (boolean) noshow) {                /* сменилась видимость */
            if (!noshow) {
                pro.chang(true);
            }
        }
        rnt.nosh(noshow);
        txr.nosh(noshow);
        // Same record re-creation as in rntok: 92 fixed bytes plus the packed comment length.
        if (ChangeCom) {
            int lencom = 0;
            if (excom) {
                lencom = Pak.eco(comment, buf, 260);
            }
            rnt.excom(excom);
            int lenrnt = 92 + lencom;
            rntstru bufrnt = new rntstru(Getparam.littleEndian(ByteBuffer.allocate(Math.max(lenrnt, rnt.len()))), 0L);
            Getparam.memcpy(bufrnt.b, rnt.b, rnt.m, rnt.len());
            bufrnt.lencom(lencom);
            if (lencom == 0) {
                bufrnt.excom(false);
            } else {
                bufrnt.ucom(buf);
            }
            bufrnt.len(lenrnt);
            long adelem = qio.brnt.a + rnt.m;
            Setelem.delelem(qio.ltr, pro, adelem, qio.brnt);
            Setelem.setelem(qio.ltr, pro, bufrnt, qio.brnt);
            excom = false;
            comment[0] = 0;
        }
        excom = false;
        comment[0] = 0;
        currnt = 0;
        curarnt = 0;
        mtos1 = 0;
        mtos2 = 0;
        return (1);
    }

    /*-------------------------------------------------------------------------*/
    static void setshowhit(HWND hwnd) {

        // Chooses the hint of the hide checkbox from noshow: MSTR509 when shown, MSTR524 when
        // hidden.
        HWND hit = ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoShow);
        if (noshow == false) {
            ContextMenu.sethittext(hit, R.string.MSTR509, htx3);
        } else {
            ContextMenu.sethittext(hit, R.string.MSTR524, htx3);
        }
    }

    /*-------------------------------------------------------------------------*/
    static void setshowallrnt(boolean flagnosh) {
        // Sets the hidden state of every dimension of the current projection to flagnosh under the
        // lock, after an undo point. Each record's mark is cleared; design dimensions keep their
        // own nosh, but their text records get flagnosh like all others.
        rntstru rnt;

        qio.EnterCriticalSection(qio.CritEvent);
        wndproec wp = Setelem.getwprepro(Outproec.curpro);
        if (wp != null) {
            prostru pro = Setelem.getpro(wp.ap);
            if (pro != null) {
                Newpage.saveundo(true, R.string.PSTR1396);
                rnt = null;
                while ((rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt)) != null) {
                    rnt.mark(false);
                    if (!rnt.design()) {
                        rnt.nosh(flagnosh);
                    }
                    txrstru txr = Setelem.getelapp(pro, rnt.er(), 0, null);
                    if (txr != null) {
                        txr.nosh(flagnosh);
                    }
                }
                pro.chang(true);
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }


    

    

    /*-------------------------------------------------------------------------*/
    static rntstru setrnet(prostru pro, long_ adddim) {
        // Creates a dimension record from the tool state (numrnt, typR, wal, design, dimcurs, axis
        // points, parsed nominal) plus an empty 58-byte text record with the same id, and returns
        // a view of the stored dimension; adddim receives its address. Callers set numrnt from an
        // incremented qio.ltr.head.nrnt first, and each call saves an undo point.
        int_ ineq = new int_();
        long addim;

        rntstru pelrnt = new rntstru(Getparam.littleEndian(ByteBuffer.allocate(92)), 0L);
        if (pro == null) {
            return (null);
        }

        Newpage.saveundo(true, R.string.PSTR1398);
        pelrnt.len(92);
        pelrnt.er(numrnt);
        pelrnt.typ(typR);
        pelrnt.wal(wal);
        pelrnt.design(design);
        pelrnt.curs(dimcurs);
        pelrnt.etos1(mtos1);
        pelrnt.etos2(mtos2);
        pelrnt.nom(Getparam.getnominal(nominal, ineq));
        pelrnt.ineq(ineq.i);
        pelrnt.typa1(ToApplet.ARRdef);
        pelrnt.view1(ToApplet.ARRdef_ISO);
        // Arrow types per type: 1 and 5 put 9/12 on side 2; type 6 puts 9 on the side opposite
        // levar and 7 on the other, with views only in ISO drawings (view2 otherwise stays 0 from
        // the new buffer); other types use the defaults on both sides.
        switch (typR) {
            case 1:
            case 5:
                pelrnt.typa2(9);
                pelrnt.view2(12);
                break;
            case 6:
                if (!levar) {
                    pelrnt.levar(false);
                    pelrnt.typa1(9);
                    pelrnt.typa2(7);
                    if (qio.ltr.head.ISO) {
                        pelrnt.view1(12);
                        pelrnt.view2(3);
                    }
                } else {
                    pelrnt.levar(true);
                    pelrnt.typa1(7);
                    pelrnt.typa2(9);
                    if (qio.ltr.head.ISO) {
                        pelrnt.view1(3);
                        pelrnt.view2(12);
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
            default: {
                pelrnt.typa2(ToApplet.ARRdef);
                pelrnt.view2(ToApplet.ARRdef_ISO);
            }
        }

        // Types 5, 7, 8 and 9 are flagged nornt, which defclick copies into each click.
        switch (typR) {
            case 5:
            case 7:
            case 8:
            case 9:
                pelrnt.nornt(true);
                break;
            default:
                pelrnt.nornt(false);
                break;
        }
        txrstru petxr = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(58)), 0);
        petxr.len(58);
        petxr.er(pelrnt.er());
        petxr.typ(0);
        petxr.hitxt(TextFont.DefHInd);
        if (!qio.ltr.head.ISO) {
            petxr.typa(9);
        } else {
            petxr.typa(12);
        }
        petxr.norem(true);
        petxr.ital(true);
        // The text record is stored before the dimension, so an empty text exists for the id.
        Setelem.setelem(qio.ltr, pro, petxr, qio.bapp);
        addim = Setelem.setelem(qio.ltr, pro, pelrnt, qio.brnt);
        adddim.ax = addim;
        qio.codired = 157;

        // The dimension is read back so the returned view points at the stored copy in qio.brnt.
        int adr = qio.ired(qio.ltr, addim, qio.brnt);
        pelrnt = new rntstru(qio.brnt.b, adr);
        return (pelrnt);
    }


    

    /*-------------------------------------------------------------------------*/
    static void setfixmbp(wndproec wp, mbpstru pmbp) {
        // Sets the fix state of point pmbp from its non-design clicks: 0 with none, 1 when all
        // share one angle, 2 when at least two differ. Example: clicks with corn 0 and 0 give 1,
        // corn 0 and -pi/2 give 2, and a later equal angle does not lower 2. Nulls or a missing
        // project return unchanged.
        double cornfix = 0;
        clkstru pclics;
        int fl = 0;
        if (wp == null) {
            return;
        }
        if (pmbp == null) {
            return;
        }
        prostru pro = Setelem.getpro(wp.ap);      /* текущий проект */
        if (pro == null) {
            return;
        }
        // The click block at entry is read back after the scan because getnextclick moves
        // qio.bclk.
        long nclick = qio.bclk.a;
        pclics = null;
        while ((pclics = Newmbp.getnextclick(pro, pclics, pmbp.et(), 2)) != null) {
            if (pclics.design()) {
                continue;
            }
            if (fl == 0) {
                cornfix = pclics.corn();
                pmbp.fix(1);
                fl = 1;
            } else {
                if (!Analitic.cequ(pclics.corn(), cornfix)) {
                    pmbp.fix(2);
                }
            }
            qio.codired = 588;
        }
        qio.ired(qio.ltr, nclick, qio.bclk);
        qio.bmbp.nowrite = false;
        if (qio.ie != 0) {
            return;
        }
        // Reached only without a read error: no counted click means fix 0.
        if (fl == 0) {
            pmbp.fix(0);
        }
        // Only phase netap 1 redraws the point's rectangle here.
        if (Braromex.netap == 1) {
            RECT rc = new RECT();
            Newmbp.setrectmbp(wp, pmbp, rc);
            graf.InvalidateRect(wp.hwnd, rc, true);
        }
    }

    /*--------------------------------------------------------------------------*/
    static void setoutrnt(wndproec wp, rntstru rnt, long elrnt1) {

        // Rebuilds the highlight list of window wp for rnt: clears the old one, starts a new one
        // with setprnt and adds the point of every click whose er matches, then reads qio.bmbp
        // back and updates the print key.
        if (wp == null) {
            return;
        }
        if (rnt == null) {
            return;
        }
        long nmbp = qio.bmbp.a;
        if (wp.prnt != null) {
            Setprnt.clrprnt(wp);
        }
        prostru pro = Setelem.getpro(wp.ap);      /* текущий проект */
        if (pro == null) {
            return;
        }
        long nclick = pro.aclk();

        wp.prnt = Setprnt.setprnt(wp, pro, rnt, elrnt1, null);

        // Walks the project's click blocks directly rather than through getnextclick.
        while (nclick != 0) {
            clkstru pclik;
            qio.codired = 158;
            int adclk = qio.ired(qio.ltr, nclick, qio.bclk);
            if (qio.ie != 0) {
                return;
            }
            // The low 32 bits of the block's first long give the next block's address; 0 ends the
            // chain.
            nclick = qio.bclk.b.getLong(0) & 0xffffffffL;
            // Clicks are packed from the returned offset; a zero length or an offset of 2047 or
            // more ends the block.
            do {
                pclik = new clkstru(qio.bclk.b, adclk);
                if (pclik.len() == 0) {
                    break;
                }
                if (pclik.er() == rnt.er()) {
                    Setprnt.extprnt(wp, pro, pclik);
                }
                adclk += pclik.len();
            } while (adclk < 2047 && pclik.len() != 0);
        }
        qio.codired = 589;
        qio.ired(qio.ltr, nmbp, qio.bmbp);
        if (Braromex.netap < 4) {                       /* задание принтеру */
            boolean flag = true;
            if (wp.prnt == null || wp.prnt.next == null) {
                flag = false;
            }
            Sendstat.setprobkey(3, flag);
            Braromex.mActivity.invalidateOptionsMenu();
        }
    }

    /*--------------------------------------------------------------------------*/
    static void delclik(wndproec wp, int x, int y) {            /* удаление клика   */

        // Removes the current dimension's click on the point at window position x,y, then drops
        // the point from the highlight list, recomputes its fix and redraws it. curarnt is reset
        // and looked up again by currnt, so it stays 0 when the dimension is not in the project.
        // Without a click on that point nothing is deleted.
        qio.ie = 0;

        if (curarnt == 0) {
            return;
        }
        if (wp == null) {
            return;
        }
        prostru pro = Setelem.getpro(wp.ap);      /* текущий проект */
        if (pro == null) {
            return;
        }
        long adcur = Newmbp.getadrmbpxy(wp, x, y);
        qio.codired = 159;
        int adr = qio.ired(qio.ltr, adcur, qio.bmbp);
        if (qio.ie != 0) {
            return;
        }
        mbpstru pmbp = new mbpstru(qio.bmbp.b, adr);

        clkstru pcl;
        curarnt = 0;
        long ernt = Setelem.getelem(qio.ltr, pro.arnt(), currnt, curarnt, qio.brnt);            /* next dim */
        if (ernt == 0) return;
        curarnt = ernt;
        rntstru rnt = new rntstru(qio.brnt.b, (int) (ernt - qio.brnt.a));
        pcl = null;
        while ((pcl = Newmbp.getnextclick(pro, pcl, rnt.er(), 1)) != null) {
            if (qio.ie != 0) {
                return;
            }
            if (pcl.et() == pmbp.et()) break;
        }
        if (pcl == null) {
            return;
        }
        long adclk = qio.bclk.a + pcl.m;
        Setelem.delelem(qio.ltr, pro, adclk, qio.bclk);
        Setprnt.delprnt(wp, pmbp.et());
        setfixmbp(wp, pmbp);
        Setprnt.invalidatembp(wp, pmbp);

    }

    /*----------------------------------------------------------------------*/


    static void setfastrnt() {
        // Toggles the fast flag of the current dimension's click at the last selected point and
        // reports it in FastSelect (2 fast, 1 not); without such a click FastSelect becomes 0 and
        // nothing changes.
        prostru pro = Setelem.getepro(Outproec.curpro);
        if (pro == null) return;
        //		--- search click ---
        clkstru pcl = null;
        while ((pcl = Newmbp.getnextclick(pro, pcl, rntselmbp, 2)) != null) {
            if (pcl.er() == currnt) break;
        }
        if (pcl != null) {
            pcl.fast(!pcl.fast());
            FastSelect = pcl.fast() ? 2 : 1;
            pro.chang(true);
        } else {
            FastSelect = 0;
        }
    }

    /*--------------------------------------------------------------------*/

    


    static void selectrnt(prostru pro, mbpstru pmbp) {
        // Selects, one per call, the dimensions with clicks at point pmbp. A pending dimension is
        // committed first, the list is rebuilt, and the clicks at the point are counted into j
        // while the one at position numselrnt becomes current, the first when none matches.
        // Example with clicks of d1, d2, d3: calls pick d1, d2, d3, then d1 again with the counter
        // back at 1. The choice is loaded with getallrnet and the status shows position, count and
        // nominal.
        clkstru pclick;
        long mbpcur;
        long emro;

        if (pmbp == null) {
            return;
        }
        if (pro == null) {
            return;
        }

        rntselmbp = pmbp.et();
        FastSelect = 0;
        Braromex.tool_param = 2;
        emro = pro.ep();                  /* адрес сканируемого для... */

        if (curarnt != 0) {
            ToolRNet.rntok(Braromex.hwndTool);                    /*  для сообщения о старом */
        }
        curarnt = 0;

        /* --- search count objects ---   */
        prostru selpro = Setelem.getepro(emro);                     /* блок проекта    */
        if (selpro == null) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20119"; /* нет объекта... */
            ComDgn.comdgnstruc(qio.ltr);
            return;
        }

        listallrnet(emro, AllRNet);                    /* заполнить список RNT */
        mbpcur = rntselmbp;
        pclick = null;

        //		--- search click ---
        pclick = Newmbp.getnextclick(selpro, pclick, mbpcur, 2);
        if (pclick == null) {
            Sendstat.sendexecut(R.string.MSTR526);
            return;
        }

		//вот здесь мы продъезжаем дальше курсор на одну позицию в списке найденных размеров
        if (pclick.er() != rntsel) {
            // A different first dimension at the point restarts the count.
            numselrnt = 0;
        }
        rntsel = pclick.er();
        currnt = pclick.er();
        FastSelect = pclick.fast() ? 2 : 1;
        int j;
        for (j = 0; pclick != null; j++) {
            if (qio.ie != 0) {
                return;
            }
            if (j == numselrnt) {
                currnt = pclick.er();
                FastSelect = pclick.fast() ? 2 : 1;
            }
            pclick = Newmbp.getnextclick(selpro, pclick, mbpcur, 2);
        }
        numselrnt++;                                              /* дали больше */
        // Past j the counter wraps to 1, because the search for index j found nothing and the
        // first click's dimension stayed current.
        if (numselrnt > j) {
            numselrnt = 1;
        }
        curarnt = 0;
        curarnt = Setelem.getelem(qio.ltr, selpro.arnt(), currnt, curarnt, qio.brnt);            /* next dim */
        if (qio.ie != 0) return;
        if (curarnt == 0) {                                       /* нет такого */
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20118";
            ComDgn.comdgnstruc(qio.ltr);
        } else {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Center), false);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow1), false);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow2), false);
            int curd;
            curd = getindexrnet(AllRNet, curarnt);
            if (curd >= 0) {
                getallrnet(Braromex.hwndTool, curd, pmbp);
                if (qio.ie != 0) return;

                // report the selected position, the count and the nominal
                String tmp = String.format(Braromex.mContext.getString(R.string.MSTR525), numselrnt, j, nominalvar);
                Sendstat.sendexecut(Getparam.del2bel(tmp.toCharArray()));
                return;
            } else {
                ComDgn.comdgn(R.string.msg_errsystem);
                qio.ltr.head.estruc = true;
            }
        }
        // Reached only when the dimension is not found or not in the list: the first click at the
        // point is then deleted, and with none the point's fix becomes 0.
        if (pclick == null) pclick = Newmbp.getnextclick(selpro, pclick, pmbp.et(), 2);
        if (pclick == null) {
            pmbp.fix(0);
            return;
        }
        long nclick = qio.bclk.a + pclick.m;
        Setelem.delelem(qio.ltr, pro, nclick, qio.bclk);
        wndproec wp = Setelem.getwprepro(pro.ep());
        if (wp == null) return;
        Setprnt.delprnt(wp, pmbp.et());
        setfixmbp(wp, pmbp);
        Setprnt.invalidatembp(wp, pmbp);
    }

    /*--------------------------------------------------------------------------*/
    static boolean testvarmbp(prostru pro, long mbpvar, long Start, long[] adel) {

        // Returns true when a variable used by a dimension clicked at point mbpvar is also used by
        // a dimension of a project linked through a type 2 record of chain Start; projects with id
        // adel[0] or adel[1] are skipped. The search runs only when every click was read, and
        // qio.bpro is read back before each return.
        iprstru pip;
        rntstru rnt;
        long ernt;
        long proStart = qio.bpro.a;
        int[] er = new int[64];
        int count = 0;

//          --- search count objects ---
        clkstru pcl = null;
        while ((pcl = Newmbp.getnextclick(pro, pcl, mbpvar, 2)) != null) {
            ernt = Setelem.getelem(qio.ltr, pro.arnt(), pcl.er(), 0, qio.brnt);            /* next dim */
            if (ernt == 0) break;
            rnt = new rntstru(qio.brnt.b, (int) (ernt - qio.brnt.a));
            if (rnt.ev() == 0) continue;
            // er grows by 64 slots on each click, so count always fits.
            er = Getparam.reInt(er, er.length + 64);
            er[count] = rnt.ev();
            count++;
        }

        // the search runs only when all clicks were read
        if (pcl == null && count != 0) {
            pip = null;
            while ((pip = Setelem.getnextelem(qio.ltr, Start, pip, qio.bpar)) != null) {
                if (pip.typ() == 2) {
                    for (int i = 0; i < 2; i++) {
                        prostru pr;
                        if (i == 0) {
                            if (pip.ep1() != adel[0]
                                    && pip.ep1() != adel[1]) {
                                pr = Setelem.getepro(pip.ep1());
                            } else {
                                pr = null;
                            }
                        } else {
                            if (pip.ep2() != adel[0]
                                    && pip.ep2() != adel[1]) {
                                pr = Setelem.getepro(pip.ep2());
                            } else {
                                pr = null;
                            }
                        }
                        if (pr != null) {
                            rnt = null;
                            while ((rnt = Setelem.getnextelem(qio.ltr, pr.arnt(), rnt, qio.brnt)) != null) {
                                for (int j = 0; j < count; j++) {
                                    if (rnt.ev() == er[j]) {
                                        qio.codired = 591;
                                        qio.ired(qio.ltr, proStart, qio.bpro);
                                        return (true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        qio.codired = 590;
        qio.ired(qio.ltr, proStart, qio.bpro);
        return false;
    }



    

    

    


    //рассчитать значение размера по точкам размерной цепи
    //flnm - учитывать только отмеченные точки, номинал не записывать
    //fwork - передается при получении координат, номинал не записывать
    //возвращает результат с учетом масштаба
    static double firstnominal(prostru pro, rntstru rnt, boolean fwork, boolean flnm) {
        // Collects the first point of each role 1, 2, 3 among the dimension's clicks and, once
        // every role flagged in arr1..arr3 is found, computes the value by type and direction
        // mode, divided by sc. Without a result the stored nominal is returned. With neither fwork
        // nor flnm the absolute value goes into the nominal text, the record and the field,
        // unbinding the variable and dropping the comment.
        KOORD k = new KOORD();
        double sc, sqn;
        long el;
        double xa = 0.0, ya = 0.0, xb = 0.0, yb = 0.0, xc = 0.0, yc = 0.0, x, y;
        clkstru clk = null;
        double xt_, ya_;
        double atan, afi, ang;
        short curs;
        boolean fna, fnb, fnc, arr2;
        boolean ferr = false;
        fna = fnb = fnc = false;
        sqn = 0.;
        // Runs only with pro and rnt and when flnm is set, the nominal is empty, or the bcmp test
        // of its value against 0 returns false; otherwise 0 is returned.
        if ((flnm || (Getparam.strlen(nominal) == 0) || (!Analitic.bcmp(Getparam.getnominal(nominal, null), 0.)))
                && (pro != null) && (rnt != null)) {
            // sc is the drawing scale factor (1 for an index of 7 or more) times the project
            // scale.
            sc = (qio.ltr.head.scale < 7) ? Getparam.Scale[qio.ltr.head.scale] : 1;
            sc *= pro.mashtab();
            sqn = rnt.nom();
            search:
            for (; ; ) {
                clk = Newmbp.getnextclick(pro, clk, rnt.er(), 1);
                if (clk == null) {  //все точки пройдены - рассчет
                    if (((rnt.arr1()) && (!fna)) ||     //если остались неопределенные точки
                            ((rnt.arr2()) && (!fnb)) ||
                            ((rnt.arr3()) && (!fnc))) break;
                    // Modes 2..4 need both axis points: the axis angle is folded into [0, pi) and
                    // turned by pi/2 for 3 and 4. An axis at 0 or pi/2 is measured as X or Y;
                    // otherwise ang is the slope along the axis and afi across it.
                    switch (curs = rnt.curs()) {
                        case 2:
                        case 3:
                        case 4:
                            if ((rnt.etos1() == 0) || (rnt.etos2() == 0)) break search;
                            el = rnt.etos1();
                            //получить координаты первого элемента
                            if (!Newmbp.getcoordmbp(pro.ambp(), el, null, sxy, k, fwork)) {
                                ferr = true;
                                break search;
                            }
                            xt_ = k.x;
                            ya_ = k.y;
                            //получить координаты второго элемента
                            el = rnt.etos2();
                            if (!Newmbp.getcoordmbp(pro.ambp(), el, null, sxy, k, fwork)) {
                                ferr = true;
                                break search;
                            }
                            //определить наклон
                            atan = Math.atan2(k.y - ya_, k.x - xt_);
                            if ((rnt.curs() == 3) || (rnt.curs() == 4)) atan += kedr.pi / 2;
                            if (Analitic.crncmp(Analitic.fabs(atan), kedr.pi) == 0) atan = 0.;
                            if (atan >= kedr.pi) atan -= kedr.pi;
                            if (atan < 0.) atan += kedr.pi;
                            atan = Analitic.normac(atan);

                            if ((Analitic.crncmp(atan, 0.) == 0) || (Analitic.crncmp(atan, kedr.pi / 2) == 0)) {
                                if (Analitic.crncmp(atan, 0.) == 0) curs = 0;
                                if (Analitic.crncmp(atan, kedr.pi / 2) == 0) curs = 1;
                                afi = 0.;
                                ang = 0.;
                            } else {
                                ang = Math.tan(atan);
                                afi = Math.tan(atan + kedr.pi / 2);
                            }
                            break;
                        default:
                            afi = 0.;
                            ang = 0.;
                    } //interpret subtype

                    arr2 = rnt.arr2();
                    switch (rnt.typ()) {
                        case 1:
                        case 2:
                            // Radius or diameter: distance from the first to the third point,
                            // doubled for type 2. Example: points (10,0) and (0,0) with sc 1 give
                            // 10 for type 1 and 20 for type 2.
                            if (rnt.arr3()) {
                                //расстояние между первой и третьей точками
                                x = xa - xc;
                                y = ya - yc;
                                sqn = Math.sqrt(x * x + y * y);
                                if (rnt.typ() == 2) sqn = sqn * 2.;
                                sqn = sqn / sc;
                                break;
                            }
                            if (rnt.typ() == 1) break search;
                            if (fnb) arr2 = false;
                        case 0:
                        case 6:
                            if (!arr2) break search;
                            // Signed linear value: X gives xb - xa, Y gives ya - yb. Example: a
                            // (0,5), b (30,5) in X gives 30, swapped points -30, which
                            // setnewnominal uses to flip sides.
                            switch (curs) {
                                case 0:
                                    sqn = xb - xa;
                                    break;
                                case 1:
                                    sqn = ya - yb;
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    //получить расстояние от точки до прямой
                                    x = (ya - afi * xa - yb + ang * xb) / (ang - afi) - xb;
                                    y = ang * x + yb - yb;
                                    // Distance along the axis from b to where the line through a
                                    // with slope afi meets the line through b with slope ang.
                                    // Example: 45-degree axis (ang 1, afi -1), a (0,0), b (2,0)
                                    // give x -1, y -1 and 1.414.
                                    sqn = Math.sqrt(x * x + y * y);
                                    break;
                            }
                            sqn = sqn / sc;
                            // Linear values are rounded when the drawing asks for it.
                            if (qio.ltr.head.round) {
                                sqn = Analitic.round(sqn, qio.ltr.head.roundnom);
                            }
                            break;
                        case 3:
                        case 4:
                            //угол между направлениями из третьей точки на первую и вторую
                            if ((!rnt.arr2()) || (!rnt.arr3())) break search;
                            // Angle at the third point from direction c-b to c-a, in [0, 2pi);
                            // type 4 multiplies it by the radius |a-c| to give an arc length.
                            // Example: c (0,0), a (0,1), b (1,0) give pi/2, and 1.571 for type 4
                            // with sc 1.
                            afi = Math.atan2(ya - yc, xa - xc);
                            if (afi < 0) afi += 2 * kedr.pi;
                            ang = Math.atan2(yb - yc, xb - xc);
                            if (ang < 0) ang += 2 * kedr.pi;
                            sqn = afi - ang;
                            if (sqn < 0) sqn += 2 * kedr.pi;
                            if (rnt.typ() == 4) {
                                sqn = sqn * Math.sqrt((xa - xc) * (xa - xc) + (ya - yc) * (ya - yc)) / sc;
                            }
                            break;
                    } //interpret type
                    if (fwork) break;
                    if (flnm) break;

                    Getparam.creatnominal(nominal, Analitic.fabs(sqn), rnt.typ(), rnt.ineq());

                    rnt.nom(Analitic.fabs(sqn));
                    nvar.i = 0;

                    rnt.ev(0);
                    excom = false;
                    comment[0] = 0;
                    setnominal(Braromex.hwndTool, nominal);
                    break;  //цикл по физическим точкам
                }
                if (qio.ie != 0) break;  //цикл по физическим точкам
                // With flnm only clicks that setnewnominal marked are used.
                if (flnm && !clk.mark()) continue;  //только отмеченные точки
                if (clk.arr() == 1) {
                    // Only the first click of each role counts; later ones are passed over without
                    // reading coordinates.
                    if ((!fna) && (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, fwork))) {
                        ferr = true;
                        break;
                    }
                    if (!fna) {
                        xa = k.x;
                        ya = k.y;
                        fna = true;
                    } //первая точка
                } //первая точка
                if (clk.arr() == 2) {
                    if ((!fnb) && (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, fwork))) {
                        ferr = true;
                        break;
                    }
                    if (!fnb) {
                        xb = k.x;
                        yb = k.y;
                        fnb = true;
                    } //вторая точка
                } //вторая точка
                if (clk.arr() == 3) {
                    if ((!fnc) && (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, fwork))) {
                        ferr = true;
                        break;
                    }
                    if (!fnc) {
                        xc = k.x;
                        yc = k.y;
                        fnc = true;
                    } //третья точка
                } //третья точка
            } //цикл по физическим точкам
            // A point whose coordinates cannot be read is reported as E20117.
            if (ferr) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20117";
                ComDgn.comdgnstruc(qio.ltr);
            }
        }
        // nowrite on qio.bmbp is cleared on every exit.
        qio.bmbp.nowrite = false;
        return sqn;
    }


    //пересчитать номиналы размеров, проходящих через элемент el
    static void setnewnominal(prostru pro, long el, boolean flfw, boolean flerr) {
        // Recomputes each dimension with a click at point el. flfw requires the point to exist and
        // be movable, and unmarks roles held by points that cannot move so firstnominal skips
        // them. The new value goes into record, text and a bound variable. A negative value swaps
        // roles 1 and 2 of an unbound dimension; for bound ones the swap is done at the end
        // through the variable marks.
        varstru var;
        mbpstru mbp;
        char[] nm = new char[262];
        clkstru clk, clkr;
        double sqn;
        rntstru rnt;
        byte lamark;
        int fl;
        long el1;
        long izm;
        boolean fna, fnb, fnc;

        if (flfw) //присоединено
        {
            el1 = Setelem.getelem(qio.ltr, pro.ambp(), el, 0, qio.bmbp);
            if (el1 == 0)
                return;
            mbp = new mbpstru(qio.bmbp.b, (int) (el1 - qio.bmbp.a));
            if (mbp.nomove())
                return;

        } //присоединено
        //цикл по точкам элемента и их размерам
        fl = 0;


        for (clk = null; ; ) {
            clk = Newmbp.getnextclick(pro, clk, el, 2);
            if (clk == null) break;  //цикл по физическим точкам
            // izm keeps the click block address so the outer scan can go on after the nested scans
            // and settextrnt move qio.bclk.
            izm = qio.bclk.a;
            el1 = Setelem.getelem(qio.ltr, pro.arnt(), clk.er(), 0, qio.brnt);
            if (el1 == 0)
                return;
            rnt = new rntstru(qio.brnt.b, (int) (el1 - qio.brnt.a));
            // The click at el is marked, then the first click of each other role of the same
            // dimension.
            clk.mark(true);
            fna = fnb = fnc = false;
            switch (clk.arr()) {
                case 1:
                    fna = true;
                    break;
                case 2:
                    fnb = true;
                    break;
                case 3:
                    fnc = true;
                    break;
            }
            for (clkr = null; ; ) { //перебр.пр.кл.корн.
                clkr = Newmbp.getnextclick(pro, clkr, rnt.er(), 1);
                if (clkr == null) break;  //цикл по физическим точкам
                switch (clkr.arr()) {
                    case 1:
                        if (!fna) {
                            clkr.mark(true);
                            fna = true;
                        }
                        break;
                    case 2:
                        if (!fnb) {
                            clkr.mark(true);
                            fnb = true;
                        }
                        break;
                    case 3:
                        if (!fnc) {
                            clkr.mark(true);
                            fnc = true;
                        }
                        break;
                }
                // With flfw, marked roles on other points are unmarked when those points are
                // missing or nomove.
                if (flfw)
                    if (clkr.et() != el)
                        if (clkr.mark()) {
                            el1 = Setelem.getelem(qio.ltr, pro.ambp(), clkr.et(), 0, qio.bmbp);
                            if (el1 == 0)
                                mbp = null;
                            else
                                mbp = new mbpstru(qio.bmbp.b, (int) (el1 - qio.bmbp.a));
                            if ((mbp == null) || (mbp.nomove())) {
                                clkr.mark(false);
                            }
                        }

            }//перебр.пр.кл.корн.

            //определить результат
            sqn = firstnominal(pro, rnt, false, true);
            // If a role is missing, firstnominal returns the stored nominal, so the value stays. A
            // negative value means reversed sides; for a bound dimension fl requests the later
            // pass.
            if (sqn < 0) {
                lamark = 1;
                sqn = Analitic.fabs(sqn);
                if (rnt.ev() != 0) fl = 1;
            } else lamark = 0;
            //переоформить пройденые точки
            for (clkr = null; ; ) { //перебр.пр.кл.корн.
                // Clears the marks; for an unbound dimension with a negative value roles 1 and 2
                // are swapped, so the value comes out positive next time.
                clkr = Newmbp.getnextclick(pro, clkr, rnt.er(), 1);
                if (clkr == null) break;  //цикл по физическим точкам
                clkr.mark(false);
                if ((lamark == 1) && (rnt.ev() == 0))
                    switch (clkr.arr()) {
                        case 1:
                            clkr.arr(2);
                            break;
                        case 2:
                            clkr.arr(1);
                            break;

                        default:
                            break;
                    }
            } //перебр.пр.кл.корн.

            //записать в размер
            if (pro != null) {
                pro.chang(true);
            }
            rnt.nom(sqn);
            Getparam.creatnominal(nm, sqn, rnt.typ(), rnt.ineq());
            settextrnt(pro, rnt, null, nm, null, null);
            // The bound variable gets the new value, alter is set and mark records a negative
            // value for the pass below; an equal value is left alone.
            if (rnt.ev() != 0) {
                for (var = null; ; ) {
                    var = Setelem.getnextelem(qio.ltr,
                            qio.ltr.head.avar, var, qio.bmod);
                    if (var == null) break;
                    if (var.ev() != rnt.ev()) continue;
                    //поправить эту переменную
                    if (Analitic.dcmp(rnt.nom(), var.value()) != 0) {
                        var.value(rnt.nom());
                        var.alter(true);
                        var.mark(lamark != 0);
                    }
                    break;
                }
            } else //создание размера
            if (!flerr)
                if ((!pro.nobld()) && (qio.ltr.head.chkvar)) {
                    // An unbound dimension is reported only when flerr is false, the project has
                    // no nobld and the drawing checks variables.
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1572);
                    ComDgn.comdgn(R.string.MSTR1465);
                }


            qio.codired = 592;
            qio.ired(qio.ltr, izm, qio.bclk);
        } //перебр.пр.кл.корн.
        // Second pass over all projects: dimensions whose variable was marked get roles 1 and 2
        // swapped; then every variable mark is cleared and qio.bpro is read back.
        if (fl != 0) {
            //проверка переменных в размерах
            el1 = qio.bpro.a;
            for (pro = null; ; ) {
                pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro,
                        pro, qio.bpro);
                if (pro == null) break;
                //цикл по размерам
                for (rnt = null; ; ) { //перебр.пр.кл.корн.
                    rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
                    if (rnt == null) break;
                    if (rnt.ev() == 0) continue;  //перебр.пр.кл.корн.
                    for (var = null; ; ) {
                        var = Setelem.getnextelem(qio.ltr,
                                qio.ltr.head.avar,
                                var, qio.bmod);
                        if (var == null) break;

                        if (var.ev() != rnt.ev()) continue;
                        {
                            if (var.mark()) {      //поправить эту переменную
                                for (clk = null; ; ) { //перебр.пр.кл.корн.
                                    clk = Newmbp.getnextclick(pro, clk, rnt.er(), 1);
                                    if (clk == null) break;  //цикл по физическим точкам
                                    switch (clk.arr()) {
                                        case 1:
                                            clk.arr(2);
                                            break;
                                        case 2:
                                            clk.arr(1);
                                            break;
                                    }
                                } //перебр.пр.кл.корн.
                            } //поправить эту переменную
                        }

                    }
                }
                //end цикл по размерам
            }
            qio.codired = 593;
            qio.ired(qio.ltr, el1, qio.bpro);
            //снять флаги с переменных

            for (var = null; ; ) {
                var = Setelem.getnextelem
                        (qio.ltr, qio.ltr.head.avar, var, qio.bmod);
                if (var == null) break;
                var.mark(false);
            }

        }

    }


    //исправляет углы наклона у точек размера
    static void fixcorn(prostru pro, rntstru rnt, sxystru sxy, spdstru spd, boolean flag) {
        // Sets the angle of the dimension's side clicks from their point towards the third point;
        // without a role 3 click nothing changes. Type 1, and type 2 with arr3, set role 1 clicks;
        // types 3 and 4 set roles 1 and 2 and add pi/2; other types are left. Example: third point
        // (0,0), first point (10,0) give atan2(0, -10) = pi. spd is passed to getnextclicks, and
        // setclik and setassradius give null.
        KOORD k = new KOORD();
        clkstru clks = null, clk = null;
        double xrnt, yrnt;
        double x, y;
        short type;

        if (pro == null) return;
        if (rnt == null) return;

        for (; ; ) {
            clks = Newmbp.getnextclicks(pro, clks, rnt.er(), 1, spd);
            if (clks == null) return;
            if (clks.arr() == 3) break;   //третья точка
        }

        if (!Newmbp.getcoordmbp(pro.ambp(), clks.et(), null, sxy, k, flag)) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20127";
            ComDgn.comdgnstruc(qio.ltr);
            return;
        }
        xrnt = k.x;
        yrnt = k.y;
        //цикл по точкам и определение углов наклона
        switch (type = rnt.typ()) {
            // Type 2 falls through to type 1 when it has a third point.
            case 2:
                if (!rnt.arr3()) return;
            case 1:
                for (clk = null; ; ) { //цикл по физическим точкам
                    clk = Newmbp.getnextclicks(pro, clk, rnt.er(), 1, spd);
                    if (clk == null) break;  //цикл по физическим точкам
                    if (qio.ie != 0) break;  //цикл по физическим точкам
                    switch (clk.arr()) {
                        case 1:
                            if (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, flag)) {
                                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20127";
                                ComDgn.comdgnstruc(qio.ltr);
                                return;
                            }
                            x = k.x;
                            y = k.y;
                            clk.corn(Math.atan2(yrnt - y, xrnt - x));
                            break;
                    }
                } //цикл по физическим точкам
                break;
            case 3:
            case 4:
                for (clk = null; ; ) { //цикл по физическим точкам
                    clk = Newmbp.getnextclicks(pro, clk, rnt.er(), 1, spd);
                    if (clk == null) break;  //цикл по физическим точкам
                    if (qio.ie != 0) break;  //цикл по физическим точкам
                    switch (clk.arr()) {
                        case 1:
                        case 2:
                            if (!Newmbp.getcoordmbp(pro.ambp(), clk.et(), null, sxy, k, flag)) {
                                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20127";
                                ComDgn.comdgnstruc(qio.ltr);
                                return;
                            }
                            x = k.x;
                            y = k.y;
                            clk.corn(Math.atan2(yrnt - y, xrnt - x));
                            clk.corn(clk.corn() + kedr.pi / 2);
                            break;
                    }
                } //цикл по физическим точкам
                break;
        } //цикл по точкам и определение углов наклона
    }


    //угол наклона прямой через элементы etos1 и etos2
    static double cornetos(prostru pro, rntstru rnt, sxystru sxy, boolean flag) {
        // Returns the angle of the axis from point etos1 to etos2, minus pi/2 for modes 3 and 4,
        // folded by 2pi past pi or -pi. Example: etos1 (0,0), etos2 (0,10) give pi/2, and 0 for
        // mode 3. If a point cannot be read, the record is marked, MSTR527/MSTR528 are shown and 0
        // is returned.
        KOORD k = new KOORD();
        double xrnts[] = new double[2];
        double yrnts[] = new double[2];
        double atan;
        long el;
        int i;

        if (pro == null) return 0;
        if (rnt == null) return 0;

        //получить координаты элементов
        el = rnt.etos1();
        for (i = 0; i < 2; i++) {//получить координаты
            if (!Newmbp.getcoordmbp(pro.ambp(), el, null, sxy, k, flag)) {
                rnt.mark(true);
                Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR527);
                ComDgn.comdgn(R.string.MSTR528);
                return 0;
            }
            xrnts[i] = k.x;
            yrnts[i] = k.y;
            el = rnt.etos2();
        }//получить координаты
        //определить наклон
        atan = Math.atan2(yrnts[1] - yrnts[0], xrnts[1] - xrnts[0]);
        if ((rnt.curs() == 3) || (rnt.curs() == 4)) atan -= kedr.pi / 2;
        if (atan > kedr.pi) atan = 2 * kedr.pi - atan;
        if (atan < -kedr.pi) atan = 2 * kedr.pi + atan;
        return atan;
    }


    //исправляет углы наклона у точек размера по наклону присоединенных элементов
    static void fixcornlin(prostru pro, rntstru rnt, sxystru sxy, spdstru spd, boolean flag) {
        // For modes 2..4 sets every click of the dimension to the axis angle from cornetos,
        // recomputed per click; other modes return at once.
        clkstru clk;

        if (pro == null) return;
        if (rnt == null) return;

        if ((rnt.curs() != 2) && (rnt.curs() != 3) && (rnt.curs() != 4)) return;

        for (clk = null; ; ) { //цикл по физическим точкам
            clk = Newmbp.getnextclicks(pro, clk, rnt.er(), 1, spd);
            if (clk == null) break;  //цикл по физическим точкам
            if (qio.ie != 0) break;  //цикл по физическим точкам
            clk.corn(cornetos(pro, rnt, sxy, flag));
        } //цикл по физическим точкам

    }

    //добавляет точку в размерную цепь
    static long defclick(prostru pro, rntstru rnt, long el) {
        // Stores a new 26-byte click of rnt on point el and returns its address: a new id from
        // ++qio.ltr.head.nclk, the role from curdim, nornt and design from the record, and the
        // angle by mode: 0 for X, -pi/2 for Y, the axis angle for 2..4; other modes keep 0 from
        // the new buffer. Callers set curdim before each call.
        clkstru clk;
        clk = new clkstru(Getparam.littleEndian(ByteBuffer.allocate(26)), 0);
        clk.len(26);
        clk.et(el);
        clk.ec(++qio.ltr.head.nclk);
        clk.er(rnt.er());
        clk.arr(curdim);
        clk.nornt(rnt.nornt());
        clk.design(rnt.design());
        switch (rnt.curs()) {
            case 0:
                clk.corn(0);
                break;
            case 1:
                clk.corn(-kedr.pi / 2);
                break;
            case 2:
            case 3:
            case 4:
                clk.corn(cornetos(pro, rnt, null, false));
                break;
        }
        return (Setelem.setelem(qio.ltr, pro, clk, qio.bclk));
    }



  //Параметры назначения нитей

         // оптимизация назначения нитей


  //Текущие переменные

  



  



  


                  //список точек графических элементов

  static void setauxrnet(wndproec wnd, mbpstru osn, auxstru aux, boolean test) {
/**
   Завести к вспомогательному элементу aux нить в месте установки точки osn
**/ 
    prostru pro;
    rntstru rnt;
    clkstru clk;
    long_ arnt=new long_();
    mbpstru mbp;
    long add, arn;
    // When aux has no dimension yet (er 0 or not found), one is created with defaults: type 0,
    // hidden, mode by auxtyp (0 gives Y, 1 X, 2 OrtOs) on the axis aux.pi(0)-aux.pi(1), with a
    // role 1 click on aux.pi(0) whose point gets fix 1; its id goes into aux.er. osn then gets a
    // role 2 click and fix 1.
    if (!aux.fixaux()) return;
    if (osn.et()==aux.pi(0) || osn.et()==aux.pi(1)) return;
    // With test, osn's address is kept so its block can be read back before osn is used, and osn
    // is skipped when it already has a click of this dimension.
    if (test) add=qio.bmbp.a+osn.m; else add=0;
    if ((pro=Setelem.getpro(wnd.ap))==null) return;
    qio.EnterCriticalSection(qio.CritEvent);
    pro.chang(true);
    if (aux.er()!=0 && (arn=Setelem.getelem(qio.ltr, pro.arnt(), aux.er(), 0, qio.brnt))!=0) rnt=new rntstru(qio.brnt.b,(int)(arn-qio.brnt.a));
                                                                                                  else rnt=null;
    do {
      if (rnt==null) {
        // setparamrnt resets the dimension state and clears the highlight list of wnd.
        setparamrnt(wnd);
        wal=true;
        typR=0; arrow2=1; center=0;
        curdim=1;
        switch(aux.auxtyp()) {
          case 0:
            dimcurs=1;
            break;
          case 1:
            dimcurs=0;
            break;
          case 2:
            dimcurs=3;
            break;
        } //switch
        noshow=true;
        nominal[0]='\000';
        mtos1=aux.pi(0);
        mtos2=aux.pi(1);
        ++qio.ltr.head.nrnt;
        numrnt=qio.ltr.head.nrnt;
        rnt=setrnet(pro,arnt);
        curarnt=arnt.ax;
        if (qio.ie!=0 || rnt==null) break;
        // curarnt holds the new address only for the error check and is cleared, so the dimension
        // is not left current.
        curarnt=0;
        aux.er(numrnt);
        rnt.arr1(true);
        curdim=1;
        arn=Setelem.getelem(qio.ltr, pro.ambp(), mtos1, 0, qio.bmbp);
        if (arn!=0) {
          mbp=new mbpstru(qio.bmbp.b,(int)(arn-qio.bmbp.a));
          defclick(pro,rnt,mbp.et());
          qio.codired=596;
          qio.ired(qio.ltr, 0, qio.bmbp);
          mbp.fix(1);
          setfixmbp(wnd,mbp);
        }
      }//if
      if (test) {
        qio.codired=597;
        qio.ired(qio.ltr, add, qio.bmbp);
        clk=null;
        do {
          if ((clk=Newmbp.getnextclick(pro,clk,osn.et(),2))==null) break;
          if (clk.er()==rnt.er()) break;
        } while (true);
        if (clk!=null) break; //к точке osn эта нить уже привязана
      }
      rnt.arr2(true);
      curdim=2;
      defclick(pro,rnt,osn.et());
      osn.fix(1);
      // Without test the point only gets fix 1 and setfixmbp is not run.
      if (test) setfixmbp(wnd,osn);
    } while (false);
    qio.LeaveCriticalSection(qio.CritEvent);
  }

  static gpistru freegpi(gpistru inpLin) {
/**
   Освободить список графики inpLin. Вернуть null.
**/
    gpistru nextPntr;
    // Unlinks each node and drops its point array; callers assign the null result back.
    while (inpLin!=null) {
      nextPntr=  inpLin.next;
      inpLin.next=null;
      inpLin.pi=null;
      inpLin=  nextPntr;
    }//while
    return null;
  }//func

  static gpistru creatgpi(prostru pro, boolean minimal) {
/**
   Создать и вернуть список точек графических элементов проекта pro.
   minimal - учитывать только элементы нулевого слоя и слоёв из маски mlayer3D окна.
**/
    linstru lin;
    constru con;
    dugstru dug;
    darstru dar;
    polstru pol;
    splstru spl;
    wndproec wnd;
    gpistru grp,grpList=null;
    long add;

    // Returns null when the project has no window; elements with outbox, nornt, abris or a
    // non-zero subo are skipped.
    if ((wnd=Setelem.getwprepro(pro.ep()))==null) return null;
    lin=null;
    while ((lin=Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf))!=null) {
      if (lin.outbox() || lin.nornt() || lin.subo()!=0 || lin.abris()) continue;
      // In minimal mode an element on layer n is kept only when n is 0 or bit n of mlayer3D is
      // set.
      if (minimal && lin.layer()!=0)
        if((wnd.mlayer3D & (1<<lin.layer()))==0) continue;
      add=qio.bgrf.a+lin.m;
      // Points kept per element type: 2 for typg 1, 2, 8; 3 for 3, 4, 6, 10; all for 5 and 11; 5
      // for 9; 4 for 12; other types are skipped.
      switch (lin.typg()) {
      case 1: case 2: case 8:
        grp=new gpistru();
        grp.np=2;
        for (int i=0; i<2; ++i) grp.pi[i]=lin.pi(i);
        break;
      case 3: case 4: case 6: case 10:
        dug=dugstru.dugstru_(lin);
        grp=new gpistru(3);
        grp.np=3;
        for (int i=0; i<3; ++i) grp.pi[i]=dug.pi(i);
        break;
      case 5:
        pol=polstru.polstru_(lin);
        grp=new gpistru(pol.np());
        grp.np=pol.np();
        for (int i=0; i<pol.np(); ++i) grp.pi[i]=pol.t(i).et();
        break;
      case 9:
        dar=darstru.darstru_(lin);
        grp=new gpistru(5);
        grp.np=5;
        for (int i=0; i<5; ++i) grp.pi[i]=dar.pi(i);
        break;
      case 11:
        con=constru.constru_(lin);
        grp=new gpistru(con.np());
        grp.np=(short)(byte)con.np();
        for (int i=0; i<con.np(); ++i) grp.pi[i]=con.t(i).et();
        break;
      case 12:
        spl=splstru.splstru_(lin);
        grp=new gpistru(4);
        grp.np=4;
        for (int i=0; i<4; ++i) grp.pi[i]=spl.pi(i);
        break;
      default: grp=null;
      }//switch
      if (grp!=null) {
        // Nodes are prepended, so the list is in reverse storage order.
        grp.next=grpList;
        grp.ed=lin.ed();
        grp.ad=add;
        grp.typg=(byte)lin.typg();
        grp.typl=(byte)lin.typl();
        grpList=grp;
      }//if
    }//while
    return grpList;
  }//func creatgpi

  static boolean ifassoptim(int dim, mbpstru osn, mbpstru pnt) {
/**
   Проверка оптимизации назначения нитей (при AssOptim).
   Вернуть False, если точки osn и pnt совпадают по координате dim, либо если они принадлежат элементам
   одного типа и отклонение направления osn-pnt от оси не превышает AssOrtoPer процентов прямого угла.
   Иначе вернуть True.
**/
    if (AssOptim == false) return true;
    // Example with the default 15 percent, f1 = 0.2356 rad: osn (0,0), pnt (1,10), dim 0 give
    // atan2(10,1) = 1.471 and f2 = pi/2 - 1.471 = 0.0997, within f1, so the pair counts as aligned
    // when their elements share a type; pnt (10,1) gives f2 1.471 and true.
    if (dim == 0) {
      if (Analitic.dcmp(osn.xp(),pnt.xp())==0) return false;
    } else {            
      if (Analitic.dcmp(osn.yp(),pnt.yp())==0) return false;
    } //if
    // Both points must belong to elements of the same typg, at point index 2 in both or at another
    // index in both.
    for (gpistru grp=grpi; grp!=null; grp=grp.next)
      for (int i=0; i<grp.np; ++i)
        if (grp.pi[i]==osn.et())
          for (gpistru grp1=grpi; grp1!=null; grp1=grp1.next)
            if (grp.typg==grp1.typg)
              for (int j=0; j<grp1.np; ++j)
                if (grp1.pi[j]==pnt.et())
                  if ((i==2 && j==2) || (i!=2 && j!=2)){
                    double f1 = AssOrtoPer * kedr.pi/2 / 100;
                    double f2=Math.atan2(Analitic.fabs(pnt.yp()-osn.yp()),Analitic.fabs(pnt.xp()-osn.xp()));
                    if (dim==0) f2=kedr.pi/2-f2;
                    if (Analitic.dcmp(f1,f2)>=0) return false;
                  }
    return true;
  }//func

  static mbpstru findmbpmxt(mxtstru pntFirst,long pnt) {
/**   Найти параметры точки связи pnt в списке pntFirst **/
    mxtstru curPntr;
    curPntr=pntFirst;
    while (curPntr!=null) {
      // Each node's mem is wrapped as a point record; the first whose et equals pnt is returned,
      // null if none.
      mbpstru mbp=new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
      if (mbp.et()==pnt) return mbp;
      curPntr=curPntr.next;
    }
    return null;
  }

  static void sprtcomment(char [] layer1,char [] layer2,int num) {
/**
   Сформировать текст комментария в comment[] и установить признаки ChangeCom и excom.
**/
    char [] s=String.format(Braromex.mContext.getString(R.string.MSTR529), String.copyValueOf(layer1), String.copyValueOf(layer2), num+1).toCharArray();
    int len = Math.min(260, Getparam.strlen(s));
    Getparam.memcpy(comment, s, len);
    comment[len]='\0';
    ChangeCom=true;
    excom=true;
  }

  static boolean ownelemort(gpistru[] nGrp, int iAss, mbpstru osn, mxtstru gpiFirst, mbpstru output) {
/**
   Проверить расположение точки osn относительно оси, заданной первыми двумя точками элемента nGrp[dimTemp].
   Найденную точку (при наличии) записать в output и вернуть True.
**/
    double f1, f2;
    double ang1, ang2;
    gpistru grp;
    mbpstru odn, temp;
    mxtstru curPntr;
    int flag, dimTemp;
    curPntr=gpiFirst;
    // Only base styles 0 and 1 take part, style 1 only in modes 1, 3 and 4. dimTemp picks the axis
    // line: the other line (iAss^1) for style 0, line iAss for style 1, forced to 1 in mode 0 and
    // to 0 in mode 1.
    if (AssTBegin!=1 && AssTBegin!=0) return false;
    if (AssTBegin==1 && (dimcurs==2 || dimcurs==0)) return false;
    dimTemp= AssTBegin == 0 ? iAss ^ 1 : iAss;
    if (dimcurs==0) dimTemp=1;
    if (dimcurs==1) dimTemp=0;
    if ((odn= findmbpmxt(gpiFirst,nGrp[dimTemp].pi[0]))==null) return false;
    if ((temp= findmbpmxt(gpiFirst,nGrp[dimTemp].pi[1]))==null) return false;
    f2= Math.atan2(temp.yp()-odn.yp(),temp.xp()-odn.xp());
    flag=0;
//  Углы отсчитываются от направления оси odn-temp (f2)
    ang1= Math.atan2(osn.yp()-odn.yp(),osn.xp()-odn.xp())-f2;
//  Отрезки (typg==1), проходящие через osn: второй конец должен лежать по другую сторону оси
    for (grp=grpi; grp!=null; grp=grp.next) {
      if (grp.typg!=1) continue;
      for (int i=0; i<grp.np; ++i) {
        if (grp.pi[i]!=osn.et()) continue;
        if ((temp= findmbpmxt(gpiFirst,grp.pi[i ^ 1]))==null) return false;
        if (Analitic.dcmp(temp.xp(),odn.xp())==0 &&
            Analitic.dcmp(temp.yp(),odn.yp())==0) {
          flag=1;
          break;
        } //if
        ang2= Math.atan2(temp.yp()-odn.yp(),temp.xp()-odn.xp())-f2;
        // The tolerance is a quarter of the larger angle. Example: ang1 0.4, ang2 -0.8 give f1
        // 0.2; 0.4 > 0.2 and -0.8 < -0.2, so the far end lies across the axis and is returned.
        f1 = Math.max(Analitic.fabs(ang1),Analitic.fabs(ang2)) * 0.25;
        if ((Analitic.dcmp(ang1, -f1)<0 &&
             Analitic.dcmp(ang2, f1)>0 ) ||
            (Analitic.dcmp(ang1, f1)>0 &&
             Analitic.dcmp(ang2, -f1)<0 ) ) {
          if (output!=null) {
            output.b=temp.b;
            output.m=temp.m;
          }
          return true;
        }//if
        flag=1;
      } //i
    }//for grp
    // A segment through osn that does not cross the axis, or one ending at the axis start, ends
    // the search with false.
    if(flag==1) return false;
//  Поиск другой подходящей точки в списке
    while (curPntr!=null) {
      temp=new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
      // Otherwise the first other point that ifassoptim does not align with osn and that is still
      // free for the pass is taken: fix 0 for pass 0, fix not 2 for pass 1.
      if (temp.et()!=osn.et() && temp.et()!=odn.et() && (iAss==0 && temp.fix()==0 || iAss==1 && temp.fix()!=2) && !ifassoptim(dimTemp,osn, temp)) {
        if (output!=null) {
          output.b=temp.b;
          output.m=temp.m;
        } //if
        return true;
      } //if
      curPntr=curPntr.next;
    } //while
    return false;
  } //func ownelemort

  static mbpstru getnextassmbp(mxtstru gpiFirst, mbpstru osn, gpistru [] nGrp, int iAss) {
/**
   Найти очередную точку для назначения нити в списке gpiFirst. В osn записывается опорная точка.
   Если нет подходящих точек, то возвратить null.
**/
    mxtstru curPntr=gpiFirst;
    mbpstru temp=null, temp1=null;//temp: опорная точка; temp1: искомая точка
    // fix tells which passes used a point: 0 none, 1 pass 0, 2 pass 1; cbug marks points used in
    // the current pass.
    switch (AssTBegin) {
      case 0:
        // Unless Setup.assignrnet is set, the axis line iAss is measured first: its second point
        // against its first, in mode X for pass 0 and Y for pass 1, hidden.
        if (!Setup.assignrnet) {
          if ((temp= findmbpmxt(gpiFirst, nGrp[iAss].pi[0]))==null) return null;
          if ((temp1= findmbpmxt(gpiFirst, nGrp[iAss].pi[1]))==null) return null;
          if (iAss==0 && temp1.fix()==0 || iAss==1 && temp1.fix()!=2) {
            osn.m=temp.m;
            osn.b=temp.b;
            dimcurs=iAss==0 ? 0 : 1;
            noshow = true;
            return temp1;
          }//if
        }//if
        // Then each free point is measured from the first point of the other line: mode 4 when
        // ownelemort finds a partner across the axis (written into osn), else mode 3 against that
        // reference point.
        if ((temp= findmbpmxt(gpiFirst, nGrp[iAss ^ 1].pi[0]))==null) return null;
        dimcurs=3;
        while(curPntr!=null) {
          temp1= new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
          if (temp1.cbug()==0 && temp1.et()!=temp.et() && temp1.fix()!=2 ) break;
          curPntr=curPntr.next;
        } //while
        if (curPntr==null) return null;
        if (Analitic.dcmp(temp1.xp(),temp.xp())==0 && Analitic.dcmp(temp1.yp(),temp.yp())==0
            || !ownelemort(nGrp,iAss,temp1,gpiFirst,osn)) {
          dimcurs=3;
          osn.b=temp.b;
          osn.m=temp.m;
          return temp1;
        }//if
        dimcurs=4;
        return temp1;
      case 1:
        if (Setup.assignrnet==false) {
          for (int i=0; i<2; ++i) {
            if ((temp1= findmbpmxt(gpiFirst, nGrp[0].pi[i]))==null) return null;
            if (i==0) temp=temp1;
          } //i
          if (iAss==0 && temp1.fix()==0 || iAss!=0 && temp1.fix()!=2) {
            osn.m=temp.m;
            osn.b=temp.b;
            dimcurs=iAss==0 ? 0 : 1;
            noshow = true;
            return temp1;
          }//if
        }//if
        if ((temp= findmbpmxt(gpiFirst, nGrp[0].pi[0]))==null) return null;
        if (iAss!=0) {
          dimcurs=3;
          while(curPntr!=null) {
            temp1= new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
            if (temp1.cbug()==0 && temp1.et()!=temp.et() && temp1.fix()!=2 ) break;
            curPntr=curPntr.next;
          } //while
          if (curPntr==null) return null;
          if (Analitic.dcmp(temp1.xp(),temp.xp())==0 && Analitic.dcmp(temp1.yp(),temp.yp())==0
              || !ownelemort(nGrp,0,temp1,gpiFirst,osn)) {
            dimcurs=3;
            osn.b=temp.b;
            osn.m=temp.m;
            return temp1;
          }//if
          dimcurs=4;
          if (AssAxial==1) {
            badge='#';
            typR=2;
          }//if
          return temp1;
        }//if
        osn.b=temp.b;
        osn.m=temp.m;
        dimcurs=2;
        while(curPntr!=null) {
          temp1= new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
          if (temp1.cbug()==0 && temp1.et()!=temp.et() && temp1.fix()==0) return temp1;
          curPntr=curPntr.next;
        } //while
        break;
      case 2:
        // Style 2 returns the first point not used in this pass and free for it, keeping osn.
        while(curPntr!=null) {
          temp= new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
          if (temp.cbug()==0 && temp.et()!=osn.et()) {
            if (iAss==0 ? temp.fix()==0 : temp.fix()!=2) return temp;
          }//if
          curPntr=curPntr.next;
        }//while
      } //switch
    return null;
  } //func getnextassmbp



     // авто комментирование точек

    

    // 0 - от ближайших прямых через точку, 1 - от прямой через указанный порт,
    // 2 - от первой точки на пересечении X или Y

    

    

    

    

    

    

    

    


    static void setassignort(prostru pro, mbpstru s0, mxtstru first) {
        // Creates the automatic dimensions for base styles 0..2 in two passes, i 0 and 1. It first
        // picks the axis lines through s0 (styles 0 and 1) or a second point (style 2), then a
        // matrix that turns line s0-s1 onto the X axis around s0. Each pass clears cbug and takes
        // pairs from getnextassmbp; each pair becomes one dimension, other aligned points join the
        // s0 or s1 side, and rntok commits it.
        char[] sATmp = null, sBTmp = null;
        long_ cRnet = new long_();
        KOORD f0 = new KOORD(), f1 = new KOORD(), f2 = new KOORD();
        KOORD[] fi = new KOORD[2];
        Analitic.KOORD_(fi);
        mbpstru s10 = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(48)), 0L);
        mbpstru s20 = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(48)), 0L);
        gpistru[] arg = new gpistru[2];
        matstru mt = new matstru();
        mbpstru s1;
        mxtstru ims;
        gpistru g1;
        double kos;
        int iuzv;
        switch (AssTBegin) {

            case 0:
                // ближайшие прямые через точку: первая для i=0, вторая для i=1
                s1 = null;
                // For i 0 the segment through s0 with the smallest |dy| is taken, for i 1 the one
                // with the smallest |dx| that differs from the first. Example: segments with dy 0
                // and 5 give the first for pass 0.
                for (int i = 0; i < 2; i++) {
                    arg[i] = null;
                    g1 = grpi;
                    double smx, smn = Double.MAX_VALUE;
                    while (g1 != null) {
                        if ((g1.typg == 1 && g1.typl == 4)
                                && ((i == 0) || (i == 1 && arg[0] != g1))) {
                            iuzv = 0;
                            for (int j = 0; j < 2; j++) {
                                s1 = findmbpmxt(first, g1.pi[j]);
                                if (s1 == null) {
                                    ComDgn.comdgn(R.string.MSTR531);
                                    return;
                                }
                                if (s1.et() == s0.et()) {
                                    iuzv = 1;
                                }
                                fi[j].x = s1.xp();
                                fi[j].y = s1.yp();
                            }
                            if (iuzv != 0) {
                                if (i == 0) {
                                    smx = fi[0].y;
                                    smx -= fi[1].y;
                                    smx = Analitic.fabs(smx);
                                } else {
                                    smx = fi[0].x;
                                    smx -= fi[1].x;
                                    smx = Analitic.fabs(smx);
                                }
                                if (smx < smn) {
                                    arg[i] = g1;
                                    smn = smx;
                                }
                            }
                        }
                        g1 = g1.next;
                    }
                    if (arg[i] == null) { // не нашли ни одной прямой
                        ComDgn.comdgn(R.string.MSTR532);
                        return;
                    }
                }
                break;

            case 1:
                // принимается прямая через указанный port
                s1 = null;
                g1 = grpi;
                while (g1 != null) {
                    if (g1.typg == 1 && g1.typl == 4) {
                        for (int i = 0; i < g1.np; i++) {
                            if (g1.pi[i] == s0.et()) {
                                // A second segment through s0 is refused with MSTR530; the chosen
                                // one is turned so pi[0] is s0, which changes the shared grpi
                                // node.
                                if (s1 != null) {
                                    ComDgn.comdgn(R.string.MSTR530);
                                    return;
                                }
                                s1 = findmbpmxt(first, g1.pi[i ^ 1]);
                                arg[0] = g1;
                                break;
                            }
                        }
                    }
                    g1 = g1.next;
                }
                if (s1 == null) {
                    ComDgn.comdgn(R.string.MSTR531);
                    return;
                }
                if (arg[0].pi[0] != s0.et()) {
                    long tmpl = arg[0].pi[0];
                    arg[0].pi[0] = arg[0].pi[1];
                    arg[0].pi[1] = tmpl;
                }
                break;

            case 2:
                // первая точка на одной X или Y с s0, иначе любая другая
                dimcurs = 2;
                s1 = null;
                ims = first;
                while (ims != null) {
                    s1 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(ims.mem)), 0L);
                    if (s1.et() != s0.et() && (Analitic.dcmp(s1.xp(), s0.xp()) == 0
                            || Analitic.dcmp(s1.yp(), s0.yp()) == 0)) {
                        break;
                    }
                    ims = ims.next;
                }
                if (ims == null) {
                    ims = first;
                    while (ims != null) {
                        s1 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(ims.mem)), 0L);
                        if (s1.et() != s0.et()) {
                            break;
                        }
                        ims = ims.next;
                    }
                }
                break;

            default:
                s1 = null;
                break;
        }
        long et0 = 0L, et1 = 0L;
        for (int i = 0; i < 2; i++) {
            // For style 0, pass i measures from the other line: s0 and s1 become its two points.
            if (AssTBegin == 0) {
                s0 = findmbpmxt(first, arg[i ^ 1].pi[0]);
                s1 = findmbpmxt(first, arg[i ^ 1].pi[1]);
            }
            if (s0 != null && s1 != null) {
                // The matrix is built once for styles 1 and 2 and once per pass for style 0.
                // Example: s0 (0,0), s1 (1,1) give kos -pi/4.
                if (i == 0 || (i == 1 && AssTBegin == 0)) {
                    et0 = s0.et();
                    et1 = s1.et();
                    // матрица поворота прямой s0-s1 на ось X вокруг s0
                    kos = -Math.atan2(s1.yp() - s0.yp(), s1.xp() - s0.xp());
                    double cosKos = Math.cos(kos);
                    double sinKos = Math.sin(kos);
                    mt.a[0] = cosKos;
                    mt.a[1] = sinKos;
                    mt.b[0] = -sinKos;
                    mt.b[1] = cosKos;
                    mt.c[0] = s0.xp() * (1.0 - cosKos) + s0.yp() * sinKos;
                    mt.c[1] = -s0.xp() * sinKos + s0.yp() * (1.0 - cosKos);
                    mt.inv = false;
                }
                // cbug is cleared so every point can be used again in this pass.
                ims = first;
                while (ims != null) {
                    new mbpstru(Getparam.wrap(ByteBuffer.wrap(ims.mem)), 0L).cbug(0);
                    ims = ims.next;
                }
                while ((s1 = getnextassmbp(first, s0, arg, i)) != null) {
                    s1.cbug(1);
                    long e0 = s1.et();
                    if (AssComment) {
                        sATmp = Getparam.addstrint(sATmp, s0.et()).toCharArray();
                        sBTmp = Getparam.addstrint(sBTmp, e0).toCharArray();
                    }
                    f0.x = s0.xp();
                    f0.y = s0.yp();
                    f1.x = s1.xp();
                    f1.y = s1.yp();
                    skip: {
                        // Modes 2..4 measure in the rotated frame against the axis points, and the
                        // pair that defines the axis is skipped; modes 0 and 1 have no axis
                        // points.
                        if (dimcurs != 0 && dimcurs != 1) {
                            // пара, задающая матрицу, не связывается
                            if (AssTBegin != 2 && (s0.et() == et0 || s0.et() == et1)
                                    && (s1.et() == et0 || s1.et() == et1)) {
                                break skip;
                            }
                            mtos1 = et0;
                            mtos2 = et1;
                            Analitic.fmat(f0, mt, f0);
                            Analitic.fmat(f1, mt, f1);
                        } else {
                            mtos1 = 0L;
                            mtos2 = 0L;
                        }
                        switch (dimcurs) {
                            case 1:
                            case 3:
                            case 4:
                                // Modes 1, 3 and 4 skip the pair when s1 is taken for the pass or
                                // both lie on one transformed y; a higher s1 gets role 1,
                                // otherwise role 2.
                                if (i == 0 ? s1.fix() != 0 : s1.fix() == 2) {
                                    break skip;
                                }
                                if (dimcurs != 1 && (Analitic.dcmp(f1.y, f0.y) == 0
                                        || !ifassoptim(1, Newmbp.genmbp(s10, s0.et(), f0),
                                        Newmbp.genmbp(s20, s1.et(), f1)))) {
                                    break skip;
                                }
                                if (Analitic.dcmp(f1.y, f0.y) > 0) {
                                    curdim = 1;
                                } else {
                                    curdim = 2;
                                }
                                break;
                            case 0:
                            case 2:
                                // Modes 0 and 2 need s1 at fix 0 and compare transformed x; an s1
                                // left of s0 gets role 1.
                                if (s1.fix() != 0) {
                                    break skip;
                                }
                                if (dimcurs != 0 && (Analitic.dcmp(f1.x, f0.x) == 0
                                        || !ifassoptim(0, Newmbp.genmbp(s10, s0.et(), f0),
                                        Newmbp.genmbp(s20, s1.et(), f1)))) {
                                    break skip;
                                }
                                if (Analitic.dcmp(f1.x, f0.x) < 0) {
                                    curdim = 1;
                                } else {
                                    curdim = 2;
                                }
                                break;
                            default:
                                break;
                        }

                        // numrnt and head.nrnt advance together before setrnet uses numrnt.
                        numrnt = qio.ltr.head.nrnt += 1L;
                        design = AssRntDesign;
                        rntstru rnet1 = setrnet(pro, cRnet);
                        curarnt = cRnet.ax;
                        currnt = numrnt;
                        rnet1.arr1(true);
                        rnet1.arr2(true);

                        // s0 привязывается с противоположным направлением размера
                        int tmpi = curdim;
                        // 2/curdim swaps 1 and 2 so s0 gets the opposite role; curdim must be 1 or
                        // 2 here.
                        curdim = 2 / curdim;
                        defclick(pro, rnet1, s0.et());
                        s0.cbug(1);
                        // fix records the pass that used the point, but a point at 2 keeps it.
                        if (s0.fix() != 2) {
                            if (i == 0) {
                                s0.fix(1);
                            } else {
                                s0.fix(2);
                            }
                        }
                        curdim = tmpi;

                        defclick(pro, rnet1, s1.et());
                        if (s1.fix() != 2) {
                            if (i == 0) {
                                s1.fix(1);
                            } else {
                                s1.fix(2);
                            }
                        }
                        // The value is computed from the first two clicks before more points are
                        // attached.
                        firstnominal(pro, rnet1, false, false);
                        // перебираем остальные точки и присоединяем их к одной из сторон
                        for (ims = first; ims != null; ims = ims.next) {
                            mbpstru s2 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(ims.mem)), 0L);
                            if (s2.et() != s0.et() && s2.et() != e0) {
                                f2.x = s2.xp();
                                f2.y = s2.yp();
                                switch (dimcurs) {
                                    case 3:
                                    case 4:
                                        Analitic.fmat(f2, mt, f2);
                                        // далее как для dimcurs 1
                                    case 1:
                                        if (i == 0 ? s2.fix() != 0 : s2.fix() == 2) {
                                            continue;
                                        }
                                        // A point aligned with s0 joins the s0 side unless
                                        // ownelemort (not in mode 4) finds it a partner; one
                                        // aligned with s1 passes these checks and joins the s1
                                        // side; any other is skipped.
                                        if (Analitic.dcmp(f2.y, f0.y) == 0 || !ifassoptim(1,
                                                Newmbp.genmbp(s10, s0.et(), f0), Newmbp.genmbp(s20, s2.et(), f2))) {
                                            if (dimcurs != 4 && ownelemort(arg, i, s2, first, null)) {
                                                continue;
                                            }
                                            int tmpii = curdim;
                                            curdim = 2 / curdim;
                                            defclick(pro, rnet1, s2.et());
                                            curdim = tmpii;
                                            s2.cbug(1);
                                            if (s2.fix() != 2) {
                                                if (i == 0) {
                                                    s2.fix(1);
                                                } else {
                                                    s2.fix(2);
                                                }
                                            }
                                            if (AssComment) {
                                                sATmp = Getparam.addstrint(sATmp, s2.et()).toCharArray();
                                            }
                                            continue;
                                        }
                                        if (Analitic.dcmp(f2.y, f1.y) != 0 && ifassoptim(1,
                                                Newmbp.genmbp(s10, s2.et(), f2), Newmbp.genmbp(s20, e0, f1))) {
                                            continue;
                                        }
                                        if (dimcurs != 4 && ownelemort(arg, i, s2, first, null)) {
                                            continue;
                                        }
                                        break;
                                    case 2:
                                        Analitic.fmat(f2, mt, f2);
                                        // далее как для dimcurs 0
                                    case 0:
                                        if (s2.fix() != 0) {
                                            continue;
                                        }
                                        if (Analitic.dcmp(f2.x, f0.x) == 0 || !ifassoptim(0,
                                                Newmbp.genmbp(s10, s0.et(), f0), Newmbp.genmbp(s20, s2.et(), f2))) {
                                            if (!ownelemort(arg, i, s2, first, null)) {
                                                int tmpii = curdim;
                                                curdim = 2 / curdim;
                                                defclick(pro, rnet1, s2.et());
                                                curdim = tmpii;
                                                s2.cbug(1);
                                                if (s2.fix() != 2) {
                                                    if (i == 0) {
                                                        s2.fix(1);
                                                    } else {
                                                        s2.fix(2);
                                                    }
                                                }
                                                if (AssComment) {
                                                    sATmp = Getparam.addstrint(sATmp, s2.et()).toCharArray();
                                                }
                                            }
                                            continue;
                                        }
                                        if (Analitic.dcmp(f2.x, f1.x) != 0 && ifassoptim(0,
                                                Newmbp.genmbp(s10, s2.et(), f2), Newmbp.genmbp(s20, e0, f1))) {
                                            continue;
                                        }
                                        if (ownelemort(arg, i, s2, first, null)) {
                                            continue;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // на сторону s1
                                if (AssComment) {
                                    sBTmp = Getparam.addstrint(sBTmp, s2.et()).toCharArray();
                                }
                                defclick(pro, rnet1, s2.et());
                                s2.cbug(1);
                                if (s2.fix() != 2) {
                                    if (i == 0) {
                                        s2.fix(1);
                                    } else {
                                        s2.fix(2);
                                    }
                                }
                            }
                        }

                        // The spd built by creatspd from cRnet is handed to fixcorn for
                        // getnextclicks.
                        spdstru lwtstru = Setelem.creatspd(qio.ltr, pro.aclk(), 26, 1, cRnet, qio.bclk);
                        fixcorn(pro, rnet1, sxy, lwtstru, false); // вывод Rnt
                        if (AssComment) {
                            sprtcomment(sATmp, sBTmp, i);
                            sATmp = sBTmp = null;
                        }
                        if (AssGenVar)
                            Model.assgenvar(s0.et(), e0, i);
                        // rntok commits and clears currnt, curarnt and the comment; the tool state
                        // then goes back to defaults for the next pair.
                        rntok(Braromex.hwndTool);
                        nominal[0] = '\0';
                        comment[0] = '\0';
                        noshow = AssNoShow;
                        badge = '\0';
                        typR = 0;
                    }
                }
                // Style 2 returns to mode 3 after each pass.
                if (AssTBegin == 2) {
                    dimcurs = 3;
                }
            }
        }
    }

    /**
     * Chooses type and badge for a two-point group (typg 2, typl 1) sized by the distance
     * pi[0]-pi[1]. Among groups that are typg 3 with typl 7, or have typl 9, and whose pi[2] is
     * pgpi.pi[1], the one whose pi[1]-pi[2] distance is closest is taken. The type is always 2: no
     * match gives '#', a smaller matched size 'M', an equal or larger one '#' hidden with wal off.
     * A missing point returns with the settings unchanged.
     */
    static void statcirscrew(gpistru pgpi, mxtstru first) {
        KOORD[] f = new KOORD[2];
        Analitic.KOORD_(f);
        mbpstru s1;
        double grad, gradn = Double.MAX_VALUE;
        for (int i = 0; i < 2; i++) {
            s1 = findmbpmxt(first, pgpi.pi[i]);
            if (s1 == null)
                return;
            f[i].x = s1.xp();
            f[i].y = s1.yp();
        }
        double rads12 = Analitic.radius(f[0], f[1]);
        gpistru g1 = grpi;
        gpistru gbest = null;
        double g0 = 0.0;
        // ближайший по радиусу элемент, связанный с pgpi
        while (g1 != null) {
            if ((g1.typg == 3 && g1.typl == 7 || g1.typl == 9) && g1.pi[2] == pgpi.pi[1]) {
                for (int i = 1; i < 3; i++) {
                    s1 = findmbpmxt(first, g1.pi[i]);
                    if (s1 == null)
                        return;
                    f[i - 1].x = s1.xp();
                    f[i - 1].y = s1.yp();
                }
                grad = rads12 - Analitic.radius(f[0], f[1]);
                if (Analitic.fabs(grad) < gradn) {
                    gradn = Analitic.fabs(grad);
                    gbest = g1;
                    g0 = grad;
                }
            }
            g1 = g1.next;
        }
        if (gbest == null) {
            typR = 2;
            badge = '#';
            noshow = AssNoShow;
            wal = true;
        } else if (g0 > 0.0) {
            typR = 2;
            badge = 'M';
            noshow = AssNoShow;
            wal = true;
        } else {
            typR = 2;
            badge = '#';
            noshow = true;
            wal = false;
        }
    }

    /**
     * Counterpart for a three-point group with typl 7 or 9, sized pi[1]-pi[2] and compared with
     * typg 2, typl 1 groups whose pi[1] is pgpi.pi[2], sized pi[0]-pi[1]. No match gives type 1
     * with 'R'; a smaller matched size type 2 'M' with wal off; otherwise type 2 '#', hidden, wal
     * on.
     */
    static void statscrewcir(gpistru pgpi, mxtstru first) {
        KOORD[] f = new KOORD[2];
        Analitic.KOORD_(f);
        mbpstru s1;
        double grad, gradn = Double.MAX_VALUE;
        for (int i = 1; i <= 2; i++) {
            s1 = findmbpmxt(first, pgpi.pi[i]);
            if (s1 == null)
                return;
            f[i - 1].x = s1.xp();
            f[i - 1].y = s1.yp();
        }
        double rads12 = Analitic.radius(f[0], f[1]);
        gpistru g1 = grpi;
        gpistru gbest = null;
        double g0 = 0.0;
        while (g1 != null) {
            if (g1.typg == 2 && g1.typl == 1) {
                if (g1.pi[1] == pgpi.pi[2]) {
                    /* цепляем обе точки к кругу */
                    for (int i = 0; i < 2; i++) {
                        s1 = findmbpmxt(first, g1.pi[i]);
                        if (s1 == null)
                            return;
                        f[i].x = s1.xp();
                        f[i].y = s1.yp();
                    }
                    grad = rads12 - Analitic.radius(f[0], f[1]);
                    if (Analitic.fabs(grad) < gradn) {
                        gradn = Analitic.fabs(grad);
                        g0 = grad;
                        gbest = g1;
                    }
                }
            }
            g1 = g1.next;
        }
        if (gbest == null) {
            typR = 1;
            badge = 'R';
            noshow = AssNoShow;
            wal = true;
        } else if (g0 > 0.0) {
            typR = 2;
            badge = 'M';
            noshow = AssNoShow;
            wal = false;
        } else {
            typR = 2;
            badge = '#';
            noshow = true;
            wal = true;
        }
    }



    

    

    

    

    

    

    

    

    

    

    

    

    

    

    /**
     * Creates dimensions automatically from base point elem1 over the points of prost that are not
     * nofix, nobld or fixSTP (in two-point mode only the base and AssTwoPoint). The points are
     * copied into a work list whose fix fields track progress; circles and arcs get radius or
     * diameter dimensions first, then setassignort or the simple X/Y mode runs, and the fix values
     * go back to the stored points. The run holds the lock, sets Newpage.BlockSaveUndo and ends
     * with Savepage.saveout.
     */
    static void setassign(prostru prost, mbpstru elem1){
        long beforebase;
        long_ poorcur = new long_();
        long_ spdcur = new long_();
        mbpstru elemb = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(48)),0);
        mbpstru elemb1 = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(48)),0);
        mxtstru top,p,p1;

        // Projects with nobld refuse optimisation, variable generation and assignrnet, and
        // assignment mode is left.
        if (prost.nobld() &&  (AssOptim || AssGenVar || Setup.assignrnet)){
            ComDgn.comdgn(R.string.MSTR537);
            setrnetassign(true);
            return;
        }
        Braromex.setcursorHOUR(Braromex.hWndKedr);
        qio.EnterCriticalSection(qio.CritEvent);
        // elemb is a 48-byte copy of the base point, so its fix can be tracked apart from storage.
        Getparam.memcpy(elemb.b, elem1.b, elem1.m, elem1.len() );
        mbpstru elem = null;
        top=p=null;
        // copy the elements that may still be fixed into a work list
        while ((elem=Setelem.getnextelem(qio.ltr,prost.ambp(),elem,qio.bmbp))!=null){
            p1 = new mxtstru(elem.len());
            // p1 is allocated before the filter; skipped points simply drop it.
            if (elem.nofix() || elem.nobld() || elem.fixSTP()) continue;
            if (TwoPoint && elem.et()!=elemb.et() && elem.et()!=AssTwoPoint) continue;
            Getparam.memcpy(p1.mem, 0, elem.b, elem.m, elem.len());
            p1.next = top;
            top = p1;
        }
        if (top != null) {
            Newpage.saveundo(true, R.string.PSTR1397);
            Newpage.BlockSaveUndo=true;
            sxy = Newmbp.creatsxy();
            sxy = Newmbp.addallsxy(prost.ambp(), sxy, false);
            // break cleanup skips the write-back and goes on to free the list and reset state;
            // break noWindow skips that too and goes straight to clearing sxy and grpi.
            noWindow: {
                cleanup: {
                    if (!TwoPoint){
                        grpi = creatgpi(prost,false);
                        if (grpi==null) { ComDgn.comdgn(R.string.MSTR1256); break cleanup;}
                    }else{
                        grpi = null;
                    }
                    nominal[0] = '\0';
                    wal=true;
                    if (!TwoPoint) setassradius(prost, top);
                    typR=0;
                    // setassignort runs unless in two-point mode, and for style 2 only with
                    // Setup.assignrnet; otherwise the simple mode below makes an X pass
                    // (deltaaxial 0, mode 0) and a Y pass (mode 1).
                    if (!TwoPoint && (Setup.assignrnet || AssTBegin!=2)){
                        setassignort(prost,elemb, top);
                        if (qio.ie != 0) break cleanup;
                    }else{
                        dimcurs=0;
                        mtos1=0;
                        mtos2=0;
                        char[] comg1=null, comg2=null;
                        for (int deltaaxial=0; deltaaxial <2; deltaaxial++){
                            for (mxtstru q=top; q!=null; q=q.next) {
                                process: {
                                    mbpstru elem2 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(q.mem)), 0);
                                    if (elem2.et() == elemb.et()) break process;
                                    if (deltaaxial == 0) {
                                        if (!TwoPoint) {
                                            if (elem2.fix()!=0) break process;
                                            if (!ifassoptim(deltaaxial, elemb, elem2)) break process;
                                        }
                                        // X pass: a point left of the base gets role 1 and the
                                        // base role 2. Example: base x 10, point x 4 gives curdim
                                        // 1 for the point.
                                        if (Analitic.dcmp(elem2.xp(),elemb.xp())<0) curdim=1;
                                        else curdim=2;
                                    }else if (deltaaxial==1){
                                        if (!TwoPoint && (elem2.fix()==2 || !ifassoptim(deltaaxial, elemb, elem2))) break process;
                                        // Y pass: a point above the base gets role 1.
                                        if (Analitic.dcmp(elem2.yp(),elemb.yp())>0) curdim=1;
                                        else curdim=2;
                                    }
                                    numrnt = ++qio.ltr.head.nrnt;
                                    design = AssRntDesign;
                                    rntstru rltst = setrnet(prost, spdcur);
                                    curarnt=spdcur.ax;
                                    currnt=numrnt;
                                    rltst.arr1(true);
                                    rltst.arr2(true);
                                    // curdim is swapped for the base's click and swapped back for
                                    // the point's click.
                                    curdim=2/curdim;
                                    poorcur.ax=defclick(prost, rltst, elemb.et());
                                    if (AssComment) comg1=Getparam.addstrint(comg1, elemb.et()).toCharArray();
                                    curdim=2/curdim;
                                    defclick(prost, rltst, elem2.et());
                                    if (deltaaxial == 0) elem2.fix(1);
                                    else elem2.fix(2);
                                    // The base's fix follows the pass of the last dimension it
                                    // got.
                                    elemb.fix(elem2.fix());
                                    if (AssComment) comg2=Getparam.addstrint(comg2, elem2.et()).toCharArray();
                                    beforebase = elem2.et();
                                    firstnominal(prost, rltst, false, false);
                                    // With AssOptim, a point aligned with the base joins the base
                                    // side, one aligned with this target (elemb1) the target side,
                                    // others are skipped; points already used in the pass are
                                    // skipped.
                                    if (AssOptim){
                                        Getparam.memcpy(elemb1.b, elem2.b, elem2.m, elem2.len() );
                                        for (p=top; p!=null; p=p.next) {
                                            mbpstru elem3 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(p.mem)), 0);
                                            if (elem3.et() == elemb.et()) continue;
                                            if (deltaaxial == 0){
                                                if (elem3.fix()!=0) continue;
                                                if (!ifassoptim(deltaaxial, elemb, elem3)){
                                                    curdim=2/curdim;
                                                    defclick(prost, rltst, elem3.et());
                                                    curdim=2/curdim;
                                                    elem3.fix(1);
                                                    elemb.fix(1);
                                                    if (AssComment) comg1=Getparam.addstrint(comg1, elem3.et()).toCharArray();
                                                    continue;
                                                }
                                                if (Analitic.dcmp(elem3.xp(),elemb1.xp())!=0 && ifassoptim(deltaaxial, elemb1, elem3)) continue;
                                            }else if (deltaaxial ==1){
                                                if (elem3.fix()==2) continue;
                                                if (!ifassoptim(deltaaxial, elemb, elem3)){
                                                    curdim=2/curdim;
                                                    defclick(prost, rltst, elem3.et());
                                                    curdim=2/curdim;
                                                    elem3.fix(2);
                                                    elemb.fix(2);
                                                    if (AssComment) comg1=Getparam.addstrint(comg1,elem3.et()).toCharArray();
                                                    continue;
                                                }
                                                if (Analitic.dcmp(elem3.yp(),elemb1.yp())!=0 && ifassoptim(deltaaxial, elemb1, elem3)) continue;
                                            }
                                            defclick(prost, rltst, elem3.et());
                                            if (deltaaxial == 0) elem3.fix(1);
                                            else elem3.fix(2);
                                            elemb.fix(elem3.fix());
                                            if (AssComment) comg2=Getparam.addstrint(comg2,elem3.et()).toCharArray();
                                        }
                                    }
                                    // poorcur holds the base click's address, from which creatspd
                                    // builds the spd handed to fixcorn.
                                    spdstru clkrr = Setelem.creatspd(qio.ltr, prost.aclk(), 26, 1, poorcur, qio.bclk);
                                    fixcorn(prost, rltst, sxy, clkrr, false);
                                    if (AssComment){
                                        sprtcomment(comg1,comg2, deltaaxial);
                                        comg2=null;
                                        comg1=null;
                                    }
                                    if (AssGenVar) Model.assgenvar(elemb.et(), beforebase, deltaaxial);
                                    rntok(Braromex.hwndTool);
                                    nominal[0]='\0';
                                }
                                if (!TwoPoint) Braromex.setcursorHOUR(Braromex.hWndKedr);
                            }
                            // The second pass measures in Y.
                            dimcurs=1;
                        }
                    }
                    // carry the fix state from the work list back to the elements
                    elem=null;
                    // Write-back: the base gets the work copy's fix; any other stored point still
                    // at 0 takes the fix of its copy in the list.
                    while ((elem=Setelem.getnextelem(qio.ltr ,prost.ambp(), elem, qio.bmbp))!=null){
                        if (elemb.et()==elem.et()) elem.fix(elemb.fix());
                        if (elem.fix()!=0) continue;
                        for (p=top; p!=null; p=p.next) {
                            mbpstru elem2 = new mbpstru(Getparam.wrap(ByteBuffer.wrap(p.mem)), 0);
                            if (elem.et()==elem2.et()){
                                elem.fix(elem2.fix());
                                break;
                            }
                        }
                    }
                    wndproec pr = Setelem.getwprepro(prost.ep());
                    if (pr==null) break noWindow;
                    graf.InvalidateRect(pr.hwnd, null, true);
                }
                p = top;
                // The work list is unlinked node by node.
                while (p!=null) {
                    p1 = p.next;
                    p.next = null;
                    p.mem = null;
                    p = p1;
                }
                currnt=0;curarnt=0;
                dimcurs=1;
                nominal[0]='\0';
                mtos1=0; mtos2=0;
            }
            sxy = null;
            while (grpi != null) {
                gpistru p2 = grpi.next;
                grpi.next = null;
                grpi = p2;
            }
            // Two-point mode stays armed for the next pair; otherwise assignment mode is left.
            if (!TwoPoint) setrnetassign(true);
            Sendstat.sendexecut(R.string.MSTR534);
            // MSTR535 is shown when design dimensions were made in a project without nobld.
            if (!TwoPoint && AssRntDesign && !prost.nobld()){
                ComDgn.comdgn(R.string.MSTR535);
            }
        }else {
            ComDgn.comdgn(R.string.MSTR536);
            setrnetassign(true);
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        Newpage.BlockSaveUndo=false;
        Savepage.saveout();
    }

    /**
     * Runs setassign from the first base point of the window's project with fixed settings (style
     * 2, hidden, no design, variables, comments or optimisation, simple X/Y mode), then restores
     * every setting it changed. Projects with nobld or type 9, or without a base point, are left
     * alone. setassign's own call to setrnetassign(true) is not undone.
     */
    static void assrntnewmbp(wndproec pr){
        int aa = AssAxial, at = AssTBegin;
        boolean asn = AssNoShow, ard = AssRntDesign, ag = AssGenVar, ac = AssComment;
        boolean ao = AssOptim;
        double aop = AssOrtoPer;
        boolean atwo = TwoPoint;
        long atwop = AssTwoPoint;
        boolean sas = Setup.assignrnet, nsh = ToolRNet.noshow;

        prostru prost = Setelem.getpro(pr.ap);
        if (prost == null) return;
        if (prost.nobld()) return;
        if (prost.typ() == 9) return;
        mbpstru elem = null;
        do elem = Setelem.getnextelem(qio.ltr, prost.ambp(), elem, qio.bmbp);
        while (elem!=null && !elem.base());
        if (elem==null) return;
        AssAxial=3;
        AssTBegin=2;
        AssNoShow=true;
        AssRntDesign=false;
        AssGenVar=false;
        AssComment=false;
        AssOptim=false;
        AssOrtoPer=15;
        TwoPoint=false;
        AssTwoPoint=0;
        Setup.assignrnet=false;
        ToolRNet.noshow = AssNoShow;
        setassign(prost, elem);
        AssAxial=aa;
        AssTBegin=at;
        AssNoShow=asn;
        AssRntDesign=ard;
        AssGenVar=ag;
        AssComment=ac;
        AssOptim=ao;
        AssOrtoPer=aop;
        TwoPoint=atwo;
        AssTwoPoint=atwop;
        Setup.assignrnet=sas;
        ToolRNet.noshow = nsh;
    }

    /**
     * Creates radius and diameter dimensions for each group of typg 2 or 3 in grpi: typg 2 with
     * typl 1 goes through statcirscrew, other typg 2 becomes type 2 '#', typg 3 other than typl 7
     * and 9 type 1 'R', typg 3 with typl 7 or 9 goes through statscrewcir. A group is processed
     * only when one of its leading points, all but the last, is still at fix 0.
     */
    static void setassradius(prostru prost, mxtstru ptr){
        gpistru grpi1;
        int i, j;
        mbpstru elem;
        long_ rn = new long_();
        char[] c = null;
        char[] cc = null;
        grpi1=ToolRNet.grpi;
        dimcurs=0; mtos1=0; mtos2=0;
        long beforebase=0;
        long lastpoint=0;
        while (grpi1!=null){
            if (grpi1.typg==2 || grpi1.typg==3){
                if (grpi1.typg==2){
                    if (grpi1.typl==1) statcirscrew(grpi1, ptr);
                    else {
                        typR = 2;
                        badge = '#';
                    }
                }else if (grpi1.typl!=7 && grpi1.typl!=9) {
                    typR = 1;
                    badge = 'R';
                } else {
                    statscrewcir(grpi1, ptr);
                }
                // i is the number of points used: 2 for typg 2, 3 for typg 3.
                i=grpi1.typg==2?2:3;
                // the group is processed only if one of its leading points is still free
                for (j=0; j<i-1; j++) {
                    elem = findmbpmxt(ptr, grpi1.pi[j]);
                    if (elem != null && elem.fix() == 0) break;
                }
                if (j < i-1){
                    numrnt =  ++qio.ltr.head.nrnt;
                    design = AssRntDesign;
                    rntstru rltst = setrnet(prost, rn);
                    curarnt=rn.ax;
                    currnt=numrnt;
                    rltst.arr1(true);
                    rltst.arr3(true);
                    curdim=1;
                    // Roles: every point before the last gets role 1 and the last role 3, since
                    // curdim turns 3 after index i-2. For typg 2, pi[0] is role 1 and pi[1] role
                    // 3; for typg 3, pi[0] and pi[1] role 1 and pi[2] role 3. The point at i-2 is
                    // the base for comment and assgenvar, and lastpoint ends as the last point.
                    for (j=0; j<i; j++) {
                        elem=findmbpmxt(ptr, grpi1.pi[j]);
                        if (elem==null) continue;
                        defclick(prost, rltst, elem.et());
                        if (j == i-2){
                            curdim=3;
                            if (AssComment) c = Getparam.addstrint(c, elem.et()).toCharArray();
                            beforebase=elem.et();
                        }else{
                            if (AssComment) cc = Getparam.addstrint(cc, elem.et()).toCharArray();
                            lastpoint=elem.et();
                        }
                        // Leading points get fix 2 for typg 2 groups and typl 7 or 9 arcs, 1 for
                        // other arcs.
                        if (j < i-1){
                            if (grpi1.typg==2) elem.fix(2);
                            else if (grpi1.typl!=7 && grpi1.typl!=9) elem.fix(1);
                            else elem.fix(2);
                        }
                    }
                    firstnominal(prost, rltst, false, false);
                    fixcorn(prost, rltst, sxy, null, false);
                    if (AssComment){
                        char[] s = String.format(Braromex.mContext.getString(R.string.MSTR533),
                                c == null ? null : new String(c), cc == null ? null : new String(cc)).toCharArray();
                        int len = Math.min(260, s.length);
                        Getparam.memcpy(comment, s, len);
                        comment[len] = '\0';
                        ChangeCom=true;
                        excom=true;
                        c=cc=null;
                    }
                    if (AssGenVar) Model.assgenvar(beforebase, lastpoint, 0);
                    // Each dimension is committed at once and the tool state reset for the next
                    // group.
                    rntok(Braromex.hwndTool);
                    nominal[0] = '\0';
                    badge = 0;
                    noshow = AssNoShow;
                    wal=true;
                }
            }
            grpi1=grpi1.next;
        }
    }



    

    


    

    /**
     * Номер последнего созданного R-cета
     */

    /**
     * Текущий R-cet
     */

    /**
     * Текущая перечисляемая запись R-cet
     */

    

    /**
     * Текущая размерность R-сета
     *
     */

    

    

    

    

    

    

    

    

    

    static void setclik(wndproec wnd,int x,int y,int state) {
        // Handles a click at window position x,y under the lock in one pass whose breaks end it.
        // It may first switch to select mode or create a point (bit 1 of state), then finds the
        // point under the cursor and refuses one shared by several elements. The click then goes,
        // in this order, to assignment, selection, axis-point picking, or the current dimension as
        // a click of role curdim; a new dimension is created when currnt has none.
        long_ et=new long_();
        qio.EnterCriticalSection(qio.CritEvent);
        qio.ie=0;
        Chartbld.clrCrnt();
        do {if(wnd==null) break;prostru pro_=Setelem.getpro(wnd.ap); if(pro_==null) break;
            // With the select toggle on and no role chosen, select mode starts and state is
            // cleared so no point is created.
            if(curdim==0&&statselrnt&&!selrnt&&!clkassign&&dublmtos==0&&Braromex.netap==2) {selrnt=true;numselrnt=0;setstatselect(Braromex.hwndTool,selrnt);state=0;}
            if(((state&1)!=0)&&Braromex.netap==2&&!clkassign&&!selrnt&&dublmtos==0) {Newmbp.setmbp(wnd,x,y,0);}
            long adrmbp=Newmbp.getadrmbpxy(wnd,x,y);if(adrmbp==0L) break;
            qio.codired=166;int ldif=qio.ired(qio.ltr,adrmbp,qio.bmbp);
            if(qio.ie!=0) break;mbpstru mb=new mbpstru(qio.bmbp.b,ldif);
            if(mb.nobld()&&!design){ComDgn.comdgn(R.string.MSTR538);}sxystru fpl=Newmbp.getcoin(wnd,pro_,mb.et());
            // More than one coincident element is refused with qio.ie 1.
            if(fpl!=null) {int kel=fpl.nel;Newmbp.free(fpl);if(kel>1) {Braromex.errmsg.str[Braromex.errmsg.ns++]=String.format(Braromex.mContext.getString(R.string.MSTR016),kel);ComDgn.comdgn(R.string.MSTR029);qio.ie=1;break;}}
            if(clkassign) {
                // In two-point mode the first point is only stored; the second runs setassign and
                // clears it.
                if(TwoPoint&&AssTwoPoint==0L) {AssTwoPoint=mb.et();Sendstat.sendexecut(R.string.MSTR592);}
                else {if(!mb.nobld()) setassign(pro_,mb);if(TwoPoint) AssTwoPoint=0L;}break;
            }
            if(selrnt) {selectrnt(pro_,mb);break;}
            if(Braromex.netap==4) break;
            if(dublmtos!=0) {
                // Axis picking: the first point and its window are stored; the second must differ
                // from it and come from the same window.
                if(mtos1==0L) {mtos1=mb.et();mtopro=wnd.ap;Sendstat.sendexecut(R.string.MSTR539);break;}
                else if(mtos2==0L) {if(mtos1==mb.et()){ComDgn.comdgn(R.string.MSTR544);qio.ie=1;break;}
                if(mtopro!=wnd.ap){ComDgn.comdgn(R.string.MSTR545);qio.ie=1;break;}mtos2=mb.et();Sendstat.sendexecut(R.string.MSTR540);break;}
            }
            rntstru pmrnt;if(curdim!=0) {curarnt=0L;
                // The current dimension is looked up by currnt; when it is missing, a new one is
                // created with the next id.
                long adrrnt=Setelem.getelem(qio.ltr,pro_.arnt(),currnt,curarnt,qio.brnt);
                curarnt=adrrnt;
                if(adrrnt!=0L) pmrnt=new rntstru(qio.brnt.b,(int)(adrrnt-qio.brnt.a));
                else {numrnt=++qio.ltr.head.nrnt;pmrnt=setrnet(pro_,et);curarnt=et.ax;currnt=numrnt;}
                if(!pro_.chang()) Menuexec.setmenugray(R.id.IDM_Chart);pro_.chang(true);pro_.ready(true);
                enablerntcurs(Braromex.hwndTool,false,5);enablernttool(Braromex.hwndTool,false);
                clkstru pcl=null;
                while(true) {pcl=Newmbp.getnextclick(pro_,pcl,pmrnt.er(),1);
                    if(pcl==null) {defclick(pro_,pmrnt,mb.et());
                        qio.codired=598;qio.ired(qio.ltr,0L,qio.bclk);
                        setfixmbp(wnd,mb);if(qio.ie!=0) break;
                        // The arrow flag for the role is set after the click exists.
                        if(curdim==1) pmrnt.arr1(true);if(curdim==2) pmrnt.arr2(true);
                        if(curdim==3) pmrnt.arr3(true);
                        // Value and angles are computed only once a role 1 click exists.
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
            Braromex.errmsg.str[Braromex.errmsg.ns++]=Braromex.mContext.getString(R.string.MSTR541);ComDgn.comdgn(R.string.MSTR542);qio.ie=1;break;
        } while(false);qio.LeaveCriticalSection(qio.CritEvent);
    }

    /**
     * Applies a rectangle drag, only when MarkDraft is set (consumed here) and a rectangle
     * projection exists. Corners are ordered and converted to model coordinates, and every point
     * inside, borders included, is sent at its window position to setclik, or to delclik while Alt
     * (VK_MENU) is held. The area is invalidated afterwards.
     */
    static void clikrect(wndproec wnd,int x,int y,int state) {int x1,y1,x2,y2;
        int_ x_=new int_(); int_ y_=new int_(); KOORD []kr=new KOORD [2];
        Analitic.KOORD_(kr); if(!ToolGraf.MarkDraft) return; ToolGraf.MarkDraft=false;
        if(ToolGraf.MarkRectPro==0L) return;
        ToolGraf.getmarkrnt(x_,y_); mbpstru mb=null; ToolGraf.clrmarkrnt(null);
        qio.EnterCriticalSection(qio.CritEvent); prostru pro_=Setelem.getpro(wnd.ap);
        do {if(pro_==null) break;x1=Math.min(x_.i,x);y1=Math.min(y_.i,y);x2=Math.max(x_.i,x);y2=Math.max(y_.i,y);
            Analitic.kordWM(wnd,x1,y1,kr[0]);Analitic.kordWM(wnd,x2,y2,kr[1]);for(mb=Setelem.getnextelem(qio.ltr,pro_.ambp(),mb,qio.bmbp);
                mb!=null;mb=Setelem.getnextelem(qio.ltr,pro_.ambp(),mb,qio.bmbp)) {
                if(Analitic.dcmp(mb.xp(),kr[0].x)>=0&&Analitic.dcmp(mb.xp(),kr[1].x)<=0&&
                Analitic.dcmp(mb.yp(),kr[0].y)>=0&&Analitic.dcmp(mb.yp(),kr[1].y)<=0) {
                        x=(int) Analitic.kordx(wnd,mb.xp());y=(int) Analitic.kordy(wnd,mb.yp());
                        if(Braromex.GetAsyncKeyState(kedr.VK_MENU)<0) {delclik(wnd,x,y);}
                        else setclik(wnd,x,y,state);
                } }
        } while(false); qio.LeaveCriticalSection(qio.CritEvent); ToApplet.invalidgab(wnd,kr);
    }

    /**
     * Актуализация списка переменных, связанных с текущим R-cетом
     */
    static void resetlistvar() {
        // Rebuilds varnom: entry 0 is the nominal passed through namevarcat with the bound
        // variable and shifted right behind a blank, so "25" becomes " 25", and it is also shown
        // in the field. While KeepNominal is set, keepnom follows with keepvar, cleared when its
        // variable is gone; the list then goes to Model.setlistvar.
        if(varnom!=null) varnom.clear();varnom=new LISTBOX();
        Draftrnt.namevarcat(nvar.i,nominal); Getparam.memmove(nominal,1,nominal,0,Getparam.strlen(nominal));
        nominal[0]=' ';varnom.add(nominal,0L);setnominal(Braromex.hwndTool,nominal);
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
        // While select mode is on, the six creation commands are disabled; turning it off also
        // unchecks the select menu item. The status line shows MSTR546 or MSTR548.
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
        // comp 0 commits through rntok and, with status, also ends select mode; comp 1 deletes and
        // fails when qio.ie is set; any other comp only refreshes the buttons. On failure the
        // buttons are not refreshed.
        switch(comp) {
            case 0:
                // регистрация
                if(!rntok(hwnd)) return false;
                if(status) {selrnt=false;setstatselect(hwnd,selrnt);} break;
            case 1:
                deletrnt(hwnd);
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
        // Clears the highlight list of the current projection's window and every field of the
        // dimension being edited, ending select and assignment mode; the list contents and
        // direction mode stay.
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
        // Same reset as resetrnt for window wnd, plus cyclsel; wnd must not be null.
        numrnt=0L;currnt=0L;curarnt=0L;selrnt=false;
        typR=0;curdim=0;dublmtos=0;mtos1=0L;mtos2=0L;
        noshow=false;design=false;markrnt=false;nvar.i=0;
        cyclsel=-1;comment[0]='\0';excom=false;ChangeCom=false;
        if(wnd.prnt!=null) Setprnt.clrprnt(wnd);
    }

    static void setpardimcurs(final int _dimcurs,final int _nvar) {
        // Sets mode and bound variable without touching the buttons.
        dimcurs=_dimcurs;nvar.i=_nvar;
    }

    /**
     * Диалог для конкретизации задания осей симметрии зеркальных R-сетов
     */
    static int MAssign(HWND dlg, int msg, WPARAM wParam, LPARAM lParam) {
        // Dialog handler for assignment options: message 1 fills the controls, 3 handles a control
        // and returns 1 when handled, anything else returns 0. Two-point mode disables the six
        // controls in IDTab and turns off assignrnet and optimisation, and hidden dimensions
        // cannot be design ones.
        char []buf=new char[32];int i=0;
        final int []IDTab={R.id.IDC_STATIC1,R.id.IDC_STATIC2,R.id.IDC_Axial,R.id.IDC_Optim,
        R.id.IDC_OrtoPercent,R.id.IDC_AssignRNET};
        switch(msg) {
            case 1:
                Sendstat.hitslip(1);
                if(TwoPoint) {
                    graf.CheckDlgButton(dlg,R.id.IDC_TwoPoint,true);
                    for(i=0;i<6;i++) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,IDTab[i]),false);
                    Setup.assignrnet=false;AssOptim=false;
                }
                if(AssNoShow) {AssRntDesign=false;ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,R.id.IDC_RntDesign),false);
                graf.CheckDlgButton(dlg,R.id.IDC_NoShow,true);}
                if(AssRntDesign) graf.CheckDlgButton(dlg,R.id.IDC_RntDesign,true);
                if(AssOptim) graf.CheckDlgButton(dlg,R.id.IDC_Optim,true);
                if(AssComment) graf.CheckDlgButton(dlg,R.id.IDC_AddComment,true);
                Getparam.strfloat(buf,AssOrtoPer);
                graf.SetWindowText(ContextMenu.GetDlgItem(dlg,R.id.IDC_OrtoPercent),buf);
                if(Setup.assignrnet) graf.CheckDlgButton(dlg,R.id.IDC_AssignRNET,true);
                return 1;
            default:
                break;
            case 3:
                switch(graf.LOWORD(wParam)) {
                    case R.id.IDC_AddComment:
                        AssComment=graf.SendMessage(lParam.hwnd,kedr.BM_GETCHECK,null,null);return 1;
                    case R.id.IDC_RntDesign:
                        AssRntDesign=graf.SendMessage(lParam.hwnd,kedr.BM_GETCHECK,null,null);return 1;
                    case R.id.IDC_Optim:
                        AssOptim=graf.SendMessage(lParam.hwnd,kedr.BM_GETCHECK,null,null);return 1;
                    case R.id.IDC_TwoPoint:
                        TwoPoint=graf.SendMessage(lParam.hwnd,kedr.BM_GETCHECK,null,null);
                        for(i=0;i<6;i++) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,IDTab[i]),!TwoPoint);
                        if(TwoPoint) {Setup.assignrnet=false;AssOptim=false;}
                        return 1;
                    case R.id.IDC_AssignRNET:
                        Setup.assignrnet=graf.SendMessage(lParam.hwnd,kedr.BM_GETCHECK,null,null);return 1;
                    case R.id.IDC_NoShow:
                        if((AssNoShow=graf.SendMessage(lParam.hwnd,kedr.BM_GETCHECK,null,null))) {
                            AssRntDesign=false;graf.CheckDlgButton(dlg,R.id.IDC_RntDesign,false);ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,R.id.IDC_RntDesign),false);
                        } else ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dlg,R.id.IDC_RntDesign),true);
                        return 1;
                    case R.id.IDC_OrtoPercent:
                        // The tolerance is the absolute typed value capped at 49 and written back,
                        // so "-60" becomes 49.
                        graf.GetWindowText(lParam.hwnd,buf,32);AssOrtoPer=Analitic.fabs(Getparam.getfloat(buf));
                        if(AssOrtoPer>49.0) AssOrtoPer=49.0;Getparam.strfloat(buf,AssOrtoPer);
                        graf.SetWindowText(lParam.hwnd,buf);
                        return 1;
                    case R.id.IDC_Axial:
                        // The base style follows the current AssAxial (0 to 0, 1 and 2 to 1, 3 to
                        // 2) and its label is shown.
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
                        // Cancel leaves assignment mode; OK arms it through setrnetassign(false).
                        Sendstat.hitslip(0);Braromex.EndDialog(dlg,1L);setrnetassign(true);return 1;
                    case R.id.IDOK:
                        Sendstat.hitslip(0);Braromex.EndDialog(dlg,0L);setrnetassign(false);return 1;
                }
                break;
        }
        return 0;
    }







	

	

	

	


	

	


	


	

	

	/**
	 * Command dispatcher of the dimension tool. Message 3 handles a control or menu command: the
	 * nominal edit and the variable list break into the common tail that shows the nominal and
	 * locks the hide box for inequalities, the others return directly. Message 1 initialises the
	 * tool for the active window, and message 22 commits a dimension that is still current.
	 * Returns 1 when handled, 0 otherwise.
	 */
	static int ToolRNet(final HWND hDlg, int message, final WPARAM wParam, final LPARAM lParam) {
		int param;
		char bufm[] = new char[262];

		// qio.ie is cleared so each message starts without an old error.
		qio.ie = 0;
		switch (message) {
		case 3: { // command
			// Commands need a window for the current projection.
			if (Setelem.getwprepro(Outproec.curpro) == null)
				return 0;
			switch (graf.LOWORD(wParam)) {
			case R.id.IDC_Arrow1:
			case R.id.IDM_Arrow1:
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
				graf.CheckDlgButton(null, R.id.IDM_Arrow1, true);
				graf.CheckDlgButton(hDlg, R.id.IDC_Arrow1, true);
				graf.CheckDlgButton(null, R.id.IDM_Arrow2, false);
				graf.CheckDlgButton(hDlg, R.id.IDC_Arrow2, false);
				graf.CheckDlgButton(null, R.id.IDM_Center, false);
				graf.CheckDlgButton(hDlg, R.id.IDC_Center, false);
				// Arrow 1 sets role 1 and the levar side; for type 6 arrow 2 is disabled.
				curdim = 1;
				levar = true;
				if (typR == 6) { // no arrow 2
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow2), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Arrow2), false,
							R.drawable.ic_arrow2_gray);
				}
				Sendstat.sendexecut(R.string.MSTR562);
				if (typR == 6) { // center
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDM_Center), true); // center
					graf.CheckDlgButton(hDlg, R.id.IDM_Center, false);
				}
				Sendstat.setprobkey(1, true);
				ContextMenu.setstatusmenuTool();
				return 1;
			case R.id.IDC_Arrow2:
			case R.id.IDM_Arrow2:
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
				graf.CheckDlgButton(null, R.id.IDM_Arrow2, true);
				graf.CheckDlgButton(hDlg, R.id.IDC_Arrow2, true);
				graf.CheckDlgButton(null, R.id.IDM_Arrow1, false);
				graf.CheckDlgButton(hDlg, R.id.IDC_Arrow1, false);
				graf.CheckDlgButton(null, R.id.IDM_Center, false);
				graf.CheckDlgButton(hDlg, R.id.IDC_Center, false);
				// Arrow 2 sets role 2; type 6 disables arrow 1 and type 2 the center.
				curdim = 2;
				levar = false;
				if (typR == 6) // no arrow 1
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDM_Arrow1), false);
				if (typR == 2) // no center
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDM_Center), false);
				Sendstat.sendexecut(R.string.MSTR562);
				if (typR == 6) { // center
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDM_Center), true); // center
					graf.CheckDlgButton(hDlg, R.id.IDM_Center, false);
				}
				Sendstat.setprobkey(1, true);
				ContextMenu.setstatusmenuTool();
				return 1;
			case R.id.IDC_Center:
			case R.id.IDM_Center:
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
				graf.CheckDlgButton(null, R.id.IDM_Center, true);
				graf.CheckDlgButton(hDlg, R.id.IDC_Center, true);
				graf.CheckDlgButton(null, R.id.IDM_Arrow1, false);
				graf.CheckDlgButton(hDlg, R.id.IDC_Arrow1, false);
				graf.CheckDlgButton(null, R.id.IDM_Arrow2, false);
				graf.CheckDlgButton(hDlg, R.id.IDC_Arrow2, false);
				// For type 6 the center button swaps the side: curdim 1 becomes 2 with levar true,
				// 2 becomes 1 with levar false, so curdim must already be 1 or 2. Other types set
				// role 3, and type 2 gives up arrow 2.
				if (typR == 6) {
					{
						levar = (curdim = 2 / curdim) >> 1 != 0;
						ContextMenu.EnableWindow(lParam.hwnd, false);
						Sendstat.sendexecut(R.string.MSTR563);
					}
				} else {
					if (typR == 2) {
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow2), false); // no arrow 2
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Arrow2), false,
								R.drawable.ic_arrow2_gray);
						arrow2 = 0;
					}
					curdim = 3;
					Sendstat.sendexecut(R.string.MSTR564);
				}
				Sendstat.setprobkey(1, true);
				ContextMenu.setstatusmenuTool();
				return 1;

			case R.id.IDC_Nominal:
				graf.GetWindowText(lParam.hwnd, bufm, 260);
				// Text after "**" is the comment: when strcmp reports a difference from the stored
				// one, ChangeCom is set and it is copied and trimmed; the field text is cut there.
				// Text without "**" drops the comment, flagged as a change when one existed.
				param = Getparam.strstr(bufm, 0, new String("**").toCharArray());
				if (param >= 0) {
					if (Getparam.strcmp(comment, bufm, param + 2)) {
						ChangeCom = true;
						Getparam.strcpy(comment, bufm, param + 2);
						Getparam.delbel(Getparam.strlen(comment), comment);
						excom = true;
					} else
						ChangeCom = false;
					bufm[param] = 0;
				} else {
					excom = false;
					if (Getparam.strlen(comment) != 0)
						ChangeCom = true;
					comment[0] = 0;
				}

				// '{' starts the variable name: the text is cut there, and without it the variable
				// is unbound.
				param = Getparam.strchr(bufm, '{');
				if (param >= 0)
					bufm[param] = 0;
				else
					nvar.i = 0;
				param = Getparam.strlen(bufm);
				param = Getparam.delbel(param, bufm);
				Getparam.strcpy(nominal, bufm);
				// An empty trimmed nominal resets field and list; otherwise nom and ineq are
				// parsed from it.
				if (param == 0)
					initnominal(hDlg, true);
				else {
					ineq = new int_();
					nom = new double_(Getparam.getnominal(nominal, ineq));
					if (Getparam.strlen(nominal) == 0)
						Getparam.creatnominal(nominal, nom.a, typR, ineq.i);
				}
				break;

			case R.id.IDC_DeletRnt:
				markrnt = false;
				enternt(hDlg, 1, false);
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_KeepNominal), false);
				ContextMenu.EnableWindow(
						ContextMenu.GetDlgItem(ContextMenu.GetDlgMenu(ContextMenu.RNet_item), R.id.IDM_RntOK), false);
				setstatselect(hDlg, selrnt);
				return 1;

			case R.id.IDC_KeepNominal:
				Getparam.strcpy(keepnom, varnom.getstri(0));
				// prefix the kept nominal with '.' unless it already starts with ' ' or '.'
				if (keepnom[0] != ' ' && keepnom[0] != '.') {
					param = Getparam.strlen(keepnom);
					keepnom[param + 1] = 0;
					while (param > 0) {
						keepnom[param] = keepnom[param - 1];
						param--;
					}
				}
				// Example: "25" is shifted to "225" and becomes ".25"; " 25" only has its blank
				// replaced, also giving ".25".
				keepnom[0] = '.';
				KeepNominal = true;
				keepvar = 0;
				resetlistvar();
				return 1;

			case R.id.IDC_TypeR: {
				// The first command after getallrnet only clears notypR.
				if (notypR) {
					notypR = false;
					return 1;
				}
				// A type change clears the role and unchecks the arrow and center buttons; OK
				// stays off until an arrow or center command enables it.
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
				for (int i = 0; i < 3; i++) {
					HWND hwnd3 = ContextMenu.GetDlgItem(hDlg, idc3[i]);
					graf.SendMessage(hwnd3, kedr.BM_SETCHECK, graf.MAKEWPARAM(false), null);
					ContextMenu.EnableWindow(hwnd3, true);
				}

				arrow1 = 1;
				curdim = 0;
				Nominal.typer = lParam.param;
				Nominal.install = false;
				// typR comes from the combobox position through lstypR.
				typR = lstypR[lParam.param];
				// Per type: whether arrow 2 and center are usable, whether direction modes stay on
				// (types 1, 3, 4 and 5 reset to X and disable them), and the badge.
				switch (typR) {
				case 0:
					arrow2 = 1;
					center = 0;
					enablerntcurs(hDlg, true, 5);
					setbadge(hDlg, '\0');
					break;
				case 1:
					arrow2 = 0;
					center = 1;
					setcursdef(hDlg);
					enablerntcurs(hDlg, false, 5);
					setbadge(hDlg, 'R');
					break;
				case 2:
					arrow2 = 1;
					center = 1;
					enablerntcurs(hDlg, true, 5);
					setbadge(hDlg, '#');
					break;
				case 3:
					arrow2 = 1;
					center = 1;
					setcursdef(hDlg);
					enablerntcurs(hDlg, false, 5);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SymOs), true);
					setbadge(hDlg, '\0');
					break;
				case 4:
					arrow2 = 1;
					center = 1;
					setcursdef(hDlg);
					enablerntcurs(hDlg, false, 5);
					setbadge(hDlg, '\u00ab');
					break;
				case 5:
					arrow2 = 0;
					center = 0;
					setcursdef(hDlg);
					enablerntcurs(hDlg, false, 5);
					setbadge(hDlg, 'R');
					break;
				case 6: // center
					arrow2 = 1;
					center = 0;
					enablerntcurs(hDlg, true, 5);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SymOs), false);
					setbadge(hDlg, '\0');
					break;
				case 7:
					arrow2 = 1;
					center = 0;
					enablerntcurs(hDlg, true, 5);
					setbadge(hDlg, '\0');
					break;
				case 8:
					arrow2 = 1;
					center = 0;
					enablerntcurs(hDlg, true, 5);
					break;
				case 9:
					arrow2 = 1;
					center = 0;
					enablerntcurs(hDlg, true, 5);
					break;
				}

				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow1), arrow1 != 0);
				HWND hwndarrow1 = ContextMenu.GetDlgItem(hDlg, R.id.IDC_Arrow1);
				ContextMenu.EnableWindow(hwndarrow1, arrow1 != 0, arrow1 != 0 ? R.drawable.ic_arrow1 : R.drawable.ic_arrow1_gray);
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow2), arrow2 != 0);
				HWND hwndarrow = ContextMenu.GetDlgItem(hDlg, R.id.IDC_Arrow2);
				ContextMenu.EnableWindow(hwndarrow, arrow2 != 0, arrow2 != 0 ? R.drawable.ic_arrow2 : R.drawable.ic_arrow2_gray);
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Center), center != 0);
				HWND hwndcenter = ContextMenu.GetDlgItem(hDlg, R.id.IDC_Center);
				ContextMenu.EnableWindow(hwndcenter, center != 0 ? true : false, center != 0 ? R.drawable.ic_center : R.drawable.ic_center_gray);

				// Type 6 gives the center button the side-swap hint MSTR566.
				if (typR == 6)
					ContextMenu.sethittext(hwndcenter, R.string.MSTR566, htx3);
				else
					ContextMenu.sethittext(hwndcenter, R.string.MSTR497, htx3);
				if (!selrnt)
					Sendstat.sendexecut(R.string.MSTR567);

				ContextMenu.setstatusmenuTool();
				return 1;
			}
			case R.id.IDM_AllRNet:
				Chartbld.clrCrnt();
				getallrnet(hDlg, lParam.LOWORD, null);
				Sendstat.sendexecut(R.string.MSTR565);
				return 1;

			// Fall-through: each axis mode sets its dimcurs, then axis picking starts with
			// dublmtos 2 and both axis points cleared.
			case R.id.IDC_ParOs:
				dimcurs = 2;
			case R.id.IDC_OrtOs:
				if (graf.LOWORD(wParam) == R.id.IDC_OrtOs)
					dimcurs = 3;
			case R.id.IDC_SymOs:
				if (graf.LOWORD(wParam) == R.id.IDC_SymOs)
					dimcurs = 4;
				dublmtos = 2;
				mtos1 = mtos2 = 0;
				setdimcurs(hDlg);
				Sendstat.sendexecut(R.string.MSTR581);
				return 1;
			// X and Y share the tail that shows the hint and ends axis picking.
			case R.id.IDC_X:
				dimcurs = 0;
				setdimcurs(hDlg);
				Getparam.strcpy(bufm, R.string.MSTR550);
				Getparam.strcat(bufm, R.string.MSTR579);
			case R.id.IDC_Y:
				if (graf.LOWORD(wParam) == R.id.IDC_Y) {
					dimcurs = 1;
					setdimcurs(hDlg);
					Getparam.strcpy(bufm, R.string.MSTR550);
					Getparam.strcat(bufm, R.string.MSTR579);
				}
				Sendstat.sendexecut(bufm);
				dublmtos = 0;
				mtos1 = mtos2 = 0;
				return 1;
			case R.id.IDC_RntOK:
				graf.CheckDlgButton(hDlg, R.id.IDM_RntOK, true);
				markrnt = false;
				Chartbld.clrCrnt();
				// tool_option goes back to IDM_RntOK when the commit fails and to IDM_Nuance when
				// it succeeds.
				if (!enternt(hDlg, 0, true))
					Braromex.tool_option = R.id.IDM_RntOK;
				else
					Braromex.tool_option = R.id.IDM_Nuance;
				Braromex.mActivity.invalidateOptionsMenu();
				return 1;

			case R.id.IDM_Assign:
				// Unchecked leaves assignment mode. Checked commits a current dimension first and
				// returns 0 when none is current afterwards; only with curarnt still set is
				// BM_SETCHECK sent.
				if (!graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null))
					setrnetassign(true);
				else {
					if (curarnt != 0) {
						enternt(hDlg, 0, false);
					}
					if (curarnt == 0)
						return 0;
					graf.SendMessage(lParam.hwnd, kedr.BM_SETCHECK, null, null);
				}
				return 1;

			case R.id.IDC_Otver: {
				wal = false;
				graf.CheckDlgButton(hDlg, R.id.IDC_Wal, false);
				graf.CheckDlgButton(hDlg, R.id.IDC_Otver, true);
				Getparam.strcpy(bufm, R.string.MSTR550);
				Getparam.strcat(bufm, R.string.MSTR572);
				Sendstat.sendexecut(bufm);
				return 1;
			}
			case R.id.IDC_Wal:
				wal = true;
				graf.CheckDlgButton(hDlg, R.id.IDC_Wal, true);
				graf.CheckDlgButton(hDlg, R.id.IDC_Otver, false);
				if (!selrnt) {
					Getparam.strcpy(bufm, R.string.MSTR550);
					Getparam.strcat(bufm, R.string.MSTR571);
					Sendstat.sendexecut(bufm);
				}
				return 1;

			case R.id.IDM_SelectRnt:
				if (!graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDM_SelectRnt), kedr.BM_GETCHECK, null, null))
					graf.CheckDlgButton(hDlg, R.id.IDM_SelectRnt, true);
				else {
					graf.CheckDlgButton(hDlg, R.id.IDM_SelectRnt, false);
					Braromex.tool_option = R.id.IDM_Nuance;
				}
				// statselrnt is read back from the button after the toggle; ending selection
				// resets the dimension state.
				statselrnt = graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDM_SelectRnt), kedr.BM_GETCHECK, null, null);
				numselrnt = 0;
				setstatselect(hDlg, statselrnt);
				if (!statselrnt)
					resetrnt();
				return 1;

			case R.id.IDM_ZoomWnd:
				graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND,
						graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
						graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
				graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND,
						graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
						graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
				return 1;

			case R.id.IDM_Up: {
				wndproec wproup = ToolZoom.getwproactive();
				if (wproup == null)
					return 1;
				ToolZoom.upwpro(wproup);
				return 1;
			}
			case R.id.IDM_Change: {
				wndproec wchange = Setelem.getwprepro(Outproec.curpro);
				if (wchange != null) {
					prostru prot = Setelem.getpro(wchange.ap);
					if (prot != null)
						if (!prot.nobld()) {
							prot.chang(true);
							wchange.chang = true;
							Sendstat.sendexecut(R.string.MSTR1516);
						}
				}
				return 1;
			}
			case R.id.IDM_PropProec: {
				wndproec wprop = Setelem.getwprepro(Outproec.curpro);
				if (wprop != null) {
					prostru protsource = Setelem.getpro(wprop.ap);
					if (protsource != null) {
						// Projects of type 8 open the fragment properties, others the project
						// properties.
						if (protsource.typ() != 8)
							Menuexec.menuexec(R.id.IDM_Proec);
						else
							Menuexec.menuexec(R.id.IDM_Fragment);
					}
				}
				return 1;
			}
			case R.id.IDM_SetVar: {
				wndproec wsetvar = Setelem.getwprepro(Outproec.curpro);
				if (wsetvar != null) {
					Model.gendimvar(wsetvar.ap, true);
					if (qio.ie == 0)
						Sendstat.sendexecut(R.string.MSTR1519);
				}
				return 1;
			}

			case R.id.IDC_NoShowAll:
			case R.id.IDM_NoShowAll: {
				// noshowall toggles and is applied to every dimension; noshow follows it, and the
				// button's hint and icon switch with it.
				setshowallrnt(noshowall ^= true);
				if (qio.ie != 0)
					return 1;
				if (noshow = noshowall)
					Getparam.strcpy(bufm, R.string.MSTR573);
				else
					Getparam.strcpy(bufm, R.string.MSTR574);
				Sendstat.sendexecut(bufm);
				if (!noshow) {
					ContextMenu.sethittext(lParam.hwnd, R.string.MSTR508, htx3);
					graf.SendMessage(lParam.hwnd, kedr.BM_SETIMAGE, kedr.IMAGE_ICON,
							graf.MAKELPARAM(R.drawable.ic_noshall));
				} else {
					ContextMenu.sethittext(lParam.hwnd, R.string.MSTR575, htx3);
					graf.SendMessage(lParam.hwnd, kedr.BM_SETIMAGE, kedr.IMAGE_ICON,
							graf.MAKELPARAM(R.drawable.ic_showall));
				}
				setshowhit(hDlg);
				graf.CheckDlgButton(hDlg, R.id.IDC_NoShow, noshow);
				// The list is rebuilt only when no dimension is being edited, so the row
				// getallrnet removed is not put back meanwhile.
				if (currnt == 0)
					listallrnet(Outproec.curpro, AllRNet);
				return 1;
			}

			case R.id.IDC_NoShow:
				noshow = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
				if (noshow)
					Getparam.strcpy(bufm, R.string.MSTR577);
				else
					Getparam.strcpy(bufm, R.string.MSTR578);
				Sendstat.sendexecut(bufm);

				setshowhit(hDlg);
				if (currnt == 0)
					listallrnet(Outproec.curpro, AllRNet);
				return 1;

			case R.id.IDC_RntDesign:
				// Only the static design flag changes here; rntok applies it to the record.
				design = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
				return 1;

			case R.id.IDC_ListVar:
				break;
			default:
				return 0;
			}
			// show the nominal with its variant name and update the no-show button
			Getparam.strcpy(bufm, nominal);
			Draftrnt.namevarcat(nvar.i, bufm);
			setnominal(hDlg, bufm);
			HWND hwndNoshow = ContextMenu.GetDlgItem(hDlg, R.id.IDC_NoShow);
			// An inequality in the text forces hidden and locks the checkbox.
			if (Getparam.tstineq(nominal) != 0) {
				noshow = true;
				graf.SendMessage(hwndNoshow, kedr.BM_SETCHECK, graf.MAKEWPARAM(true), null);
				ContextMenu.EnableWindow(hwndNoshow, false);
			} else
				ContextMenu.EnableWindow(hwndNoshow, true);
			ContextMenu.setstatusmenuTool();
			return 1;
		}
		case 1:
			// Initialisation leaves assignment mode, resets state for the active window, rebuilds
			// the variable and hint lists, selects mode X and lists that window's dimensions.
			if (clkassign)
				setrnetassign(false);
			Braromex.hwndTool = null;
			wndproec wnrt = ToolZoom.getwproactive();
			if (wnrt == null)
				return 1;
			setparamrnt(wnrt);
			resetlistvar();
			initnominal(hDlg, true);
			wal = true;
			if (htx3 != null)
				htx3.clear();
			htx3 = new LISTBOX();
			// Hints are added only for non-zero ids, with the matching iddNominal entry as item
			// data.
			for (int i = 0; i < ContextMenu.idhNominal.length; i++)
				if (ContextMenu.idhNominal[i] != 0)
					htx3.add(Braromex.mContext.getString(ContextMenu.idhNominal[i]).toCharArray(), ContextMenu.iddNominal[i]);

			dimcurs = 0;
			setdimcurs(hDlg);
			listallrnet(wnrt.ep, AllRNet);
			HWND menuhandle = ContextMenu.GetDlgMenu(ContextMenu.RNet_item);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(menuhandle, R.id.IDM_RntOK), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(menuhandle, R.id.IDC_KeepNominal), false);
			Braromex.hwndESC = null;
			wal = true;
			graf.CheckDlgButton(hDlg, R.id.IDC_Wal, true);
			return 1;

		case 22:
			Braromex.hwndESC = null;
			enablernttool(null, true);
			// If a dimension is still current, its row is found, added from storage when missing,
			// then loaded and committed; a failed commit resets the state.
			if (curarnt != 0) {
				qio.EnterCriticalSection(qio.CritEvent);
				// find the assigned rnet in the list, reading it in when it is not there yet
				int row_list_addr = getindexrnet(AllRNet, curarnt);
				if (row_list_addr < 0) {
					qio.codired = 167;
					int realrnt = qio.ired(qio.ltr, curarnt, qio.brnt);
					if (qio.ie != 0) {
						qio.LeaveCriticalSection(qio.CritEvent);
						ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_AllRNet, true);
						return 0;
					}
					rntstru rnt = new rntstru(qio.brnt.b, realrnt);

					addstrnet(AllRNet, rnt, curarnt);
					row_list_addr = getindexrnet(AllRNet, curarnt);
					if (row_list_addr < 0) {
						qio.LeaveCriticalSection(qio.CritEvent);
						ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_AllRNet, true);
						return 0;
					}
				}
				getallrnet(hDlg, row_list_addr, null);
				if (!enternt(Nominal.hDlg, 0, false))
					resetrnt();
				qio.LeaveCriticalSection(qio.CritEvent);
				ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_AllRNet, true);
				return 1;
			}

			// Without a current dimension only the active window's highlight list is cleared.
			wndproec wproco = graf.getactivewpro();
			if (wproco != null && wproco.prnt != null)
				Setprnt.clrprnt(wproco);
			return 1;
		}
		return 0;
	}

	static int MAllRNet(HWND hDlg, int message, WPARAM wParam, LPARAM lParam) {
		return 0;
	}

	static void enablebuttrnt(HWND hwnd) {
		// With no current dimension OK and Delete go off and the type and the list come back (the
		// list stays off while selecting); show/hide-all, switched off for an assignment, returns.
		enablernttool(hwnd, curarnt == 0);
		if (selrnt) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_AllRNet), false);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_NoShowAll), true);
	}

	static void getciklernt(HWND hwndLB, long ciklid) {
	}

	static void getcyclsel(HWND hwnd) {
	}

	static void setbuttnoshowall() {
		// noshowall follows the current projection: set when it has dimensions and every one that
		// is not a design dimension is hidden, as setshowallrnt leaves them.
		boolean all = false;
		qio.EnterCriticalSection(qio.CritEvent);
		wndproec wp = Setelem.getwprepro(Outproec.curpro);
		prostru pro = (wp != null) ? Setelem.getpro(wp.ap) : null;
		if (pro != null) {
			rntstru rnt = null;
			// Example: dimensions that are design, hidden and shown give false at the shown one;
			// without any non-design dimension the result stays false.
			while ((rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt)) != null) {
				if (rnt.design()) continue;
				all = rnt.nosh();
				if (!all) break;
			}
		}
		qio.LeaveCriticalSection(qio.CritEvent);
		noshowall = all;
	}

	static void setdimenrnet(wndproec wnrt, long_ plosc1, long_ plosc2, long_ plosc3, double layer) {
	}

	static char unibadge(char badge) {
		switch (badge) {
		case '#':
			return '\u2300';

		case '\u00ab':
			return '\u2312';

		case '\u007f':
			return '\u25fb';

		default:
			return badge;
		}
	}
}
