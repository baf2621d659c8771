package com.braromex.drawingwork;
import java.nio.ByteBuffer;

/**
 * All state is static, so there is one set of tool settings and marks shared by every window of
 * the process.
 */
public class ToolGraf {
	static int ieec;
	static boolean iecirc;
	static double distandisrupt;
	static final int MAXrange = 63;
	static int n_base,typg_base,typinfo,ObjectInfo,x_base,y_base;
	static long pt_base[]=new long[5],eb_base;
	static long akoninfo;
	static long edEvl;
	static mlistru zgtsav;

	static final char [] coma = {0x2c,0x20};

	static final int NCbut = 16;
	static wndproec wprmark = null; /* указатель на страницу с включенным маркером */
	static boolean mrgb = false;

	static long numlev = 0;
	static int showlev = 0;

	static HWND hwndDlg;

	static final int MaxFast = 3;

	static boolean refresh = false;
	static boolean marklev=false;
	static boolean markfrg=false;
	static long markleveled,akonmarklevel;
	static int gelem=0;

	static boolean levrepl=false;
	static byte blocklayer=0;

	static HWND MarkEvolvent=null,hwndWrapProp=null,MarkEquivalent=null;
	static int stepevol=0;
	static int EvProp=0;
	static long EvolPro=0;
	static long AddGroupEvol=0;
	static boolean Later=false;
	static int AllNewEvol=0;
	static int AllNewPriority=0;
	static wndproec wpr3D = null;
	static boolean BusyWrapProp = false;
	static int hCur;
	static final int [] LookAt3D = { //нумерация по ортогональным проекциям
			R.id.IDC_SeeFront, R.id.IDC_SeeBack, R.id.IDC_SeeLeft,
			R.id.IDC_SeeRight, R.id.IDC_SeeTop,R.id.IDC_SeeBottom};

	static final int [] TypNextRib = {R.id.IDC_Seam,R.id.IDC_Bend,
			R.id.IDC_Relief,R.id.IDC_Tuck,R.id.IDC_Chord};

	static long SelectMark;

	static long LineLength,ContextLength;
	static double alen;
	static final int Ntypg = 13;
	static final int [] typG = {
			R.string.MSTR1479,R.string.MSTR1480,R.string.MSTR1481,R.string.MSTR1482,
			R.string.MSTR1483, R.string.MSTR1484, R.string.MSTR1485, R.string.MSTR1486,
			R.string.MSTR1487, R.string.MSTR1488, R.string.MSTR1489, R.string.MSTR1490,
			R.string.MSTR1491};
	static final int NLmark=5;
	/* типы линий, по порядку соответствующие строкам typL */
	static final int [] lstypL;
	static final int [] typL = {
			R.string.MSTR345,
			R.string.MSTR346,
			R.string.MSTR347,
			R.string.MSTR348,
			R.string.MSTR349,
			R.string.MSTR350,
			R.string.MSTR351,
			R.string.MSTR352,
			R.string.MSTR353,
			R.string.MSTR353_,
	};
	static int conpage=0;static long iconden;static int []ind=new int[16];
	static int msgconden = R.string.MSTR354;
	static String old_msg = "";
	static boolean showConDen,orderConDen;
	static long et_base=0,ep_base=0;
	static long et_sec=0,ep_sec=0;

	static final int [] idcfast = {
			R.id.IDC_Fasten,R.id.IDC_Fasten2,
			R.id.IDC_Fasten3,R.id.IDC_Fasten4
	};


	static float heightConDen=5;


	static final int [] hBitSNum = new int [] {
			R.drawable.s1,R.drawable.s2,R.drawable.s3,R.drawable.s4};

	static chkeco bchkeco = null;

	static {
		int [] p = {
				0,
				1,
				2,
				3,
				4,
				5,
				6,
				15,
				7,
				9,
		};
		lstypL = p;
	}


	static boolean Batch=false;

	static byte [][] tab = {
			{0x11,0x01,0x10,0x10,0x01,0x15 },
			{0x01,0x11,0x20,0x60,0x51,0x05 },
			{0x10,0x02,0x11,0x15,0x06,0x10 },
			{0x10,0x06,0x15,0x11,0x02,0x10 },
			{0x01,0x51,0x60,0x20,0x11,0x05 },
			{0x15,0x05,0x10,0x10,0x05,0x11 }};

	static long ed_base=0;
	static wndproec wprBase=null;
	static boolean TakeGraf=false;
	static int npoint=0;
	static boolean onlyline=false;
	static boolean onlylinerepl=false;
	static boolean MarkDraft=false;
	static long MarkRectPro=0;

	static final int [] idshow = {
			R.id.IDC_Show1,
			R.id.IDC_Show2,
			R.id.IDC_Show3,
			R.id.IDC_Show4,
			R.id.IDC_Show5,
			R.id.IDC_Show6,
			R.id.IDC_Show7,
			R.id.IDC_Show8
	};
	static final int [] id3D = {
			R.id.IDC_3DLayer1,
			R.id.IDC_3DLayer2,
			R.id.IDC_3DLayer3,
			R.id.IDC_3DLayer4,
			R.id.IDC_3DLayer5,
			R.id.IDC_3DLayer6,
			R.id.IDC_3DLayer7,
			R.id.IDC_3DLayer8
	};
	static final int [] idyes = {
			R.id.IDC_Yes1,
			R.id.IDC_Yes2,
			R.id.IDC_Yes3,
			R.id.IDC_Yes4,
			R.id.IDC_Yes5,
			R.id.IDC_Yes6,
			R.id.IDC_Yes7,
			R.id.IDC_Yes8
	};
	static final int [] idlay = {
			R.id.IDC_Layer1,
			R.id.IDC_Layer2,
			R.id.IDC_Layer3,
			R.id.IDC_Layer4,
			R.id.IDC_Layer5,
			R.id.IDC_Layer6,
			R.id.IDC_Layer7,
			R.id.IDC_Layer8
	};
	static final int [] idvis = {
			R.id.IDC_Visio1,
			R.id.IDC_Visio2,
			R.id.IDC_Visio3,
			R.id.IDC_Visio4,
			R.id.IDC_Visio5,
			R.id.IDC_Visio6,
			R.id.IDC_Visio7,
			R.id.IDC_Visio8
	};
	static final int [] idedt = {
			R.id.IDC_Red,R.id.IDC_Green,R.id.IDC_Blue
	};
	static final int [] idshw = {
			R.id.IDC_Show2,R.id.IDC_Show1
	};

	static final int [] idcol = {
			R.id.IDC_Color1, R.id.IDC_Color2,
			R.id.IDC_Color3, R.id.IDC_Color4,
			R.id.IDC_Color5, R.id.IDC_Color6,
			R.id.IDC_Color7, R.id.IDC_Color8,
			R.id.IDC_Color9, R.id.IDC_Color10,
			R.id.IDC_Color11,R.id.IDC_Color12,
			R.id.IDC_Color13,R.id.IDC_Color14,
			R.id.IDC_Color15,R.id.IDC_Color16
	};

	static boolean extbeg=false,extend=false;
	static boolean mbpbeg=false,mbpend=false;
	static double wbrus=20.0;

	static boolean lastvar=false;


	static final int [] imageType = {
			R.drawable.idb_typnull,
			R.drawable.idb_typgen,
			R.drawable.idb_typtink,
			R.drawable.idb_typstri,
			R.drawable.idb_typspti,
			R.drawable.idb_typspdi,
			R.drawable.idb_typspdu,
			R.drawable.idb_typspcn,
			R.drawable.idb_typscre,
			R.drawable.idb_typsscr};



	static final int[] idc2 = {
			R.id.IDM_ReplType,
			R.id.IDM_Line,
			R.id.IDM_Circ,
			R.id.IDM_DugaC,
			R.id.IDM_DugaT,
			R.id.IDM_Ellips,
			R.id.IDM_DugEll,
			R.id.IDM_Break,
			R.id.IDM_Spline,
			R.id.IDM_Polig,
			R.id.IDM_Frag,
			R.id.IDM_ConDen,
			R.id.IDM_MarkLine,
			R.id.IDM_MarkLinGrup,
			R.id.IDM_NumLine,
			R.id.IDM_DeletGraf,
			R.id.IDM_DeletFrag,
			R.id.IDM_DeletKont,
			R.id.IDM_DeletAllKont,
			R.id.IDM_Route,
			R.id.IDM_Exterior,
			R.id.IDM_Interior,
			R.id.IDM_Disrupt,
			R.id.IDM_Brus,
			R.id.IDM_Level,
			R.id.IDM_ShowLevel,
			R.id.IDM_Layers};

	/* снимает отметку со всех кнопок idc2 и отмечает кнопку idc */
	static void checkToolGraf(int idc) {
		int i;
		for (i=0;i< idc2.length;i++) graf.CheckDlgButton(null,idc2[i],false);
		// Every button in idc2 is unchecked first, so at most idc stays checked.
		graf.CheckDlgButton(null,idc,true);
	}

	static int typl=1;
	static char namkont [] = new char [8];
	static linstru   lin = null;
	static cirstru   cir = null;
	static dugstru   dug = null;
	static arcstru   arc = null;
	static darstru   dar = null;
	static brkstru   brk = null;
	static splstru   spl = null;
	static polstru   pol = null;
	static frgstru   frg = null;
	static disstru   dis = null;
	static constru   con = null;
	static long 	agrf= 0;
	static dokstru   dok = null;
	static prostru pron=null;

	static boolean markxy=false;
	static boolean markactive=false;
	static boolean markconden=false;
	static int xmk=0,ymk=0,xml=0,yml=0;
	static int numfrg=0;


	static int getstrtypl() {
		int i;

		// lstypL and typL are parallel arrays of 10 entries. An unknown typl is reset to 1 and its
		// label returned; for example, typl 15 is at index 7 and gives typL[7].
		for (i=0;i<10;i++) if (lstypL[i] == typl) return typL[i];
		typl=1;
		return typL[1];
	}
	static void clearbuttoninfo(int gelem) {
		// The info is cleared only when it belongs to the given object kind or when nothing is
		// shown. The parameter shadows the static gelem.
		if (gelem == 11 && ObjectInfo == 11 || gelem == 20 && ObjectInfo == 20 || ObjectInfo == 0) {
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool, R.id.IDM_ImgConDen),false);
			ObjectInfo=0;
			LineLength=0;
		}
	}

	static void enabledelallkont(HWND hwnd) {
		wndproec wpr= Setelem.getwprepro(Outproec.curpro);
		if (wpr == null) return;
		prostru pro= Setelem.getpro(wpr.ap);
		if (pro == null) return;
		konstru lkon = null;
		boolean condit=false;
		// IDM_Level depends only on whether any contour exists. IDM_DeletAllKont and IDM_Disrupt
		// need at least one contour whose typk is not 2.
		if (pro.akon() != 0) {
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_Level),true);
			lkon = Setelem.getnextelem(qio.ltr, pro.akon(),lkon,qio.bkon);
			/* есть ли контур не типа 2 */
			while (lkon != null) {
				if (lkon.typk() != 2) {
					condit=true;
					break;
				}
				lkon = Setelem.getnextelem(qio.ltr, pro.akon(),lkon,qio.bkon);
			}
		} else ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_Level), false);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_DeletAllKont),condit);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_Disrupt),condit);
		// IDM_DeletKont is always switched off here. enablemarktool turns it on again when marklev
		// is set and gelem is 21.
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_DeletKont), false);

	}
	static int enablemarktool(HWND hwnd, boolean enable, boolean block) {
		int i,d = 0;
		final int [] bb = {
				R.id.IDM_DeletGraf,
				R.id.IDM_Exterior,
				R.id.IDM_Interior,
				R.id.IDM_Brus,
				R.id.IDM_Route
		};

		enabledelallkont(hwnd);

		for (i=0;i<5;i++) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,bb[i]), enable);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_NumLine),enable);

		if (!enable) {
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_DeletKont),false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_DeletFrag),false);
			if (gelem != 11) clearbuttoninfo(11);
		} else {
			if (marklev && gelem==21) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_DeletKont),true);
			if (markfrg && gelem==21) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_DeletFrag),true);
			// When block is true the caller already holds CritEvent, so it is neither entered nor
			// left here.
			if (!block) qio.EnterCriticalSection(qio.CritEvent);
			prostru pro = Setelem.getepro(Outproec.curpro);
			if (pro != null) {
				linstru lin=null;
				// The count d includes only marked elements that are not abris and have subo() ==
				// 0. It is returned to the caller and is always 0 when enable is false.
				while ((lin =Setelem.getnextelem(qio.ltr, pro.agrf(),lin,qio.bgrf)) != null) { // помеченныe
					if (lin.mark() && (!lin.abris()) && lin.subo() == 0) {
						d++;
						for (i = 0; i < 10; i++)
							if (lin.typl() == lstypL[i]) break;
					}
				}
			}
			else d = 0;

			if (!block) qio.LeaveCriticalSection(qio.CritEvent);

			if (d != 0) ContextMenu.EnableWindow(null,true);
			else ContextMenu.EnableWindow(null,false);
		}
		return d;
	}

	static void enablemarkconden(HWND hwnd, boolean enable) {
		// Passing block=true is harmless here: with enable false, enablemarktool takes the branch
		// that never locks.
		enablemarktool(hwnd,false,true);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_DeletGraf), enable);
		if (enable && markfrg && gelem == 21)  ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDM_DeletFrag),true);
	}

	/* дописывает в name описание контура */
	static void sendkont(char[] name, int typk, int edge, long num, double lm) {
		if (typk==0) Getparam.strcat(name,R.string.MSTR355);
		if (typk==1) Getparam.strcat(name,R.string.MSTR356);
		// typk 5 gets only the formatted num and no length text. Types 4 and 6 show num, all other
		// types show edge.
		if (typk==5) {
			Getparam.sprintf(name,Getparam.strlen(name),R.string.MSTR1277,num);
			return;
		}
		if (typk==4 || typk==6) {
			if (typk==4) Getparam.strcat(name,R.string.MSTR357);
			else Getparam.strcat(name,R.string.MSTR1497);
			Getparam.sprintf (name,Getparam.strlen(name),"%d",num);

		} else {
			Getparam.strcat(name,R.string.MSTR358);
			Getparam.sprintf(name,Getparam.strlen(name),"%d",edge);
		}
		// A zero lm appends MSTR1273 instead of the length and unit.
		if (lm != 0) {
			if (typk==4 || typk==6)
				Getparam.strcat(name,R.string.MSTR1272);
			else
				Getparam.strcat(name,R.string.MSTR1274);

			Getparam.strcat(name," ".toCharArray());
			Getparam.creatnominal(name,Getparam.strlen(name),lm,0,0);
			Getparam.strcat(name," ".toCharArray());
			Getparam.strcat(name,R.string.MSTR066);
		} else Getparam.strcat(name,R.string.MSTR1273);
	}

	/********************************************************************************************************************
	 Ищет графический объект, в который входит точка et.
	 Поиск идёт после объекта с адресом el (если он задан); в el возвращается адрес
	 найденного объекта, в npoint - номер точки в нём.
	 ********************************************************************************************************************/
	static linstru getgrafet(prostru pro, long et, long_ el, int_ npoint) {
		if (pro == null) return null;
		if (pro.agrf() == 0) return null;
		linstru lin = null;
		constru e;
		polstru p;
		cirstru ci;
		dugstru d;

		long pt;
		int i;
		// With a nonzero el.ax the search resumes after that element, so a caller can repeat the
		// call to visit every object sharing point et. A read error ends the search with null.
		if (el != null && el.ax != 0) {
			qio.codired=129;
			int ired = qio.ired(qio.ltr, el.ax, qio.bgrf);
			if(qio.ie != 0) return null;
			lin = new linstru(qio.bgrf.b, ired);
		}
		while ((lin =Setelem.getnextelem(qio.ltr, pro.agrf(),lin,qio.bgrf)) != null) {
			// Only the typg values below are searched. Objects of other types are passed over even
			// if they use et.
			switch (lin.typg()) {
			case  5: /* polstru */
				p = polstru.polstru_(lin) ;
				for (i = 0; i < p.np(); i++) {
					pt = p.t(i).et();
					if (pt == et) {
						if(npoint != null) npoint.i = i;
						if(el != null) el.ax = qio.bgrf.a+lin.m;
						return lin;
					}
				} break;
			case  11: /* constru */
				e = constru.constru_(lin);
				for(i = 0; i < e.np(); i++) {
					pt = e.t(i).et();
					if (pt == et) {
						if(npoint !=null) npoint.i = i;
						if(el != null) el.ax = qio.bgrf.a+lin.m;

						return lin;
					}
				} break;
			case  1: /* lin - из двух точек */
				for (i = 0; i < 2; i++) {
					pt = lin.pi(i);
					if (pt == et) {
						if(npoint != null) npoint.i = i;
						if(el != null) el.ax = qio.bgrf.a+lin.m;
						return lin;
					}
				} break;
			case  2: /* cir - из двух точек */
				ci=cirstru.cirstru_(lin);
				for (i = 0; i < 2; i++) {
					pt = ci.pi(i);
					if (pt == et) {
						if(npoint != null) npoint.i = i;
						if(el != null) el.ax =  qio.bgrf.a+lin.m;
						return lin;
					}
				} break;
			case  3:
			case  4:
				d =  dugstru.dugstru_(lin);
				for (i = 0; i < 3; i++) {
					pt = d.pi(i);
					if (pt == et) {
						if(npoint != null) npoint.i = i;
						if(el != null) el.ax = qio.bgrf.a+lin.m;
						return lin;
					}
				} break;
			}
		}
		// On a miss el.ax is reset to 0, so a loop that feeds el back in restarts from the first
		// object instead of repeating the last one.
		if(el != null) el.ax = 0;
		return null;
	}
	static boolean testmarkgraf(wndproec wpr, int netap) {
		if (wprmark == null) return false;
		if (wprmark.hwnd == null) return false;
		if (wpr == null) return false;
		if (wpr.hwnd == null) return false;
		// The window numbers are compared first, then the object identity below. Each null check
		// has to come before the dereference that follows it.
		if (wprmark.hwnd.num != wpr.hwnd.num) return false;
		if (!markxy) return false;
		if (!markactive) return false;
		if (wpr != wprmark) return false;
		if (Braromex.netap != netap) return false;
		// mrgb counts only when marking is on and active on this very window at the current netap
		// stage. Otherwise the result is false.
		return mrgb;
	}

	/********************************************************************************************************************
	 Добавляет элемент endcons во все контуры типов 0, 1, 4 и 6, содержащие элемент ed.
	 Контуры копируются, удаляются и записываются заново с новым элементом.
	 ********************************************************************************************************************/
	static void addelkonts(prostru pro, long ed, long endcons) {
		konstru kon,lkon;
		mxtstru lx,pr,al;
		int i, l;
		if (pro.akon() == 0) return;
		al=null; kon = null; lkon = null;
		// The matching contours are only copied during the scan. Deleting and rewriting happen in
		// the second loop, so the walk over pro.akon() never meets an entry it has already
		// changed.
		while ((kon =Setelem.getnextelem(qio.ltr, pro.akon(),kon, qio.bkon)) != null) {
			if (kon.typk() == 0 || kon.typk() == 1|| kon.typk() == 4||kon.typk() == 6) {
				for (i = 0; i < kon.ne(); i++) {
					if (kon.ed(i) == ed) {
						if (kon.part()) lkon = Ekran.getkonpart(qio.ltr, pro.akon(),kon, qio.bkon);
						else lkon = kon;
						// Four extra bytes leave room for the one ed entry appended below. The
						// len() update in the second loop must add the same 4.
						l = lkon.len()+4;
						lx = new mxtstru(l);
						Getparam.memcpy(lx.mem, lkon, lkon.len());
						// Copies are pushed onto the front of the list, so the contours are
						// rewritten in the reverse order from how they were found.
						lx.next = al;
						al = lx;
						// Stopping at the first hit means a contour listing ed twice is still
						// copied, and extended, only once.
						break;
					}
				}
				if ( Ekran.chkkon(lkon, qio.bkon)) konstru.free(lkon);
			}
		}
		while (al != null) {
			kon = new konstru(Getparam.wrap(ByteBuffer.wrap(al.mem)),0);

			// The old contour is removed by its ek() before the extended copy is stored by
			// setkont.
			Setelem.delelemnum(qio.ltr,pro,kon.ek(), qio.bkon);

			kon.ed(kon.ne(), endcons);
			kon.ne(kon.ne()+1);
			kon.len(kon.len()+4);

			Setelem.setkont(qio.ltr, pro, kon);

			pr = al.next;
			mxtstru.free(al);
			al = pr;
		}
	}
	/********************************************************************************************************************
	 Задаёт третью точку дуги: при mod != 0 - середину дуги по окружности с центром koords[2],
	 иначе - середину хорды; затем добавляет для неё новую точку mbp.
	 ********************************************************************************************************************/
	static void addmbpdugat(wndproec wpr, prostru pro, KOORD[] koords, dugstru dugElem, int mod) {
		RECT rect=new RECT();
		if (mod != 0) {
			double bet, bet1, rr;
			// Both angles are moved from atan2's (-π, π] into (-2π, 0] before averaging, so the
			// mean does not jump across the ±π seam. For example, ends at π/2 and -π/2 become
			// -3π/2 and -π/2, and the mean -π lands on the far side; unshifted, the mean would be
			// 0.
			bet1 = Math.atan2(koords[0].y -koords[2].y, koords[0].x -koords[2].x);
			if (bet1 > 0) bet1 -= Math.PI*2;
			bet = Math.atan2(koords[1].y -koords[2].y, koords[1].x -koords[2].x);
			if (bet > 0) bet -= Math.PI*2;
			bet = (bet+bet1)*0.5;
			// The radius is taken from the first end only, so the new point sits on the circle
			// through koords[0] even if koords[1] lies at a slightly different distance.
			rr = Analitic.radius(koords[0], koords[2]);
			dugElem.xy(2).x(koords[2].x +rr*Math.cos(bet));
			dugElem.xy(2).y(koords[2].y +rr*Math.sin(bet));
			dugElem.pi(2, Newmbp.getnummbp());
		} else {
			dugElem.xy(2).x((dugElem.xy(0).x() +
					dugElem.xy(1).x()) * 0.5);
			dugElem.xy(2).y((dugElem.xy(0).y() +
					dugElem.xy(1).y()) * 0.5);
			dugElem.pi(2, Newmbp.getnummbp());
		}

		// The 44-byte record is zeroed first, so every field not set below stays 0.
		mbpstru mbpElem = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)),0);
		mbpElem.len(44);
		mbpElem.et(dugElem.pi(2));
		mbpElem.xp(dugElem.xy(2).x());
		mbpElem.yp(dugElem.xy(2).y());
		mbpElem.x(mbpElem.xp());
		mbpElem.y(mbpElem.yp());
		mbpElem.birka(qio.ltr.head.birka);
		// rect is filled for the new point and then invalidated, so only that area is redrawn.
		Newmbp.setrectmbp(wpr, mbpElem, rect);
		Setelem.setelem(qio.ltr, pro, mbpElem, qio.bmbp);
		Analitic.addgabnewmbp(pro, mbpElem);
		graf.InvalidateRect(wpr.hwnd, rect, false);
	}
}
