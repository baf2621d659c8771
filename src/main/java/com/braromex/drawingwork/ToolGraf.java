package com.braromex.drawingwork;
import java.nio.ByteBuffer;
import android.graphics.Paint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.util.Locale;
import android.graphics.Canvas;
import android.graphics.Color;
import java.io.IOException;
import java.io.File;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import java.util.ArrayList;
import android.widget.TextView;
import android.widget.ImageButton;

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
		mbpstru mbpElem = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)),0);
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



    /**
     * Inserts a new point into the element under the cursor cross and splits the element there.
     * Returns true only when the point is stored; every exit after the undo save clears
     * BlockSaveUndo.
     */
    static boolean testaddmbpgraf(wndproec wndproec, prostru pwg, linstru elem) {
        int_ TeTa = new int_();
        int_ TeTp = new int_();
        int x;
        int y;
        KOORD t1 = new KOORD();
        KOORD[] z = new KOORD[2];
        KOORD[] z2 = new KOORD[2];
        KOORD[] t = new KOORD[4];
        KOORD[] lin2 = new KOORD[3];
        KOORD[][] spl = new KOORD[2][4];
        boolean rc = false;
        long ux;
        short cm;
        mbpstru mbp;
        linstru lin;
        clkstru clk;
        cirstru cir;
        dugstru dug;
        polstru pol;
        long et = 0;
        long er = 0;
        long not_et;
        long ed;
        long goff;
        long clkoff = 0;
        short arr;
        int dn;
        // как был разрезан элемент: 1 - отрезок, 3 - дуга (или окружность), 4 - дуга типа 4, 0 - полилиния
        int mode = 0;
        boolean dla;

        Analitic.KOORD_(z);
        Analitic.KOORD_(z2);
        Analitic.KOORD_(t);
        Analitic.KOORD_(lin2);

        if (Braromex.netap != 1) return (false);
        if (ToolBsPu.modeBsPu != R.id.IDM_AddMbp) return (false);
        if (!testmarkgraf(wndproec, 1)) return (false);

        if (elem.abrus()) return (false);

        // Undo is saved before any change. BlockSaveUndo stops nested saves until the method ends.
        Newpage.saveundo(true, R.string.PSTR1375);
        Newpage.BlockSaveUndo = true;

        // For such an element the work is done on the type 12 element with the same ed.
        if (elem.abris()) {
            ed = elem.ed();
            elem = null;
            do {
                elem = Setelem.getnextelem(qio.ltr, pwg.agrf(), elem, qio.bgrf);
                if (elem != null && elem.ed() == ed && elem.typg() == 12) break;
            } while (elem != null);
            if (elem == null) {
                graf.InvalidateRect(wndproec.hwnd, null, false);
                Newpage.BlockSaveUndo = false;
                return (rc);
            }
        }

        getmarkgraf(TeTa, TeTp);
        x = TeTa.i;
        y = TeTp.i;

        // These are two diagonals of the cursor pixel ±1, each stretched by the line width in
        // model units, forming an X. A hit on either one counts.
        Analitic.kordWM(wndproec, x - 1, y - 1, z[0]);
        Analitic.kordWM(wndproec, x + 1, y + 1, z[1]);
        z[0].x -= Gost.regau(kedr.GOST_Sline);
        z[0].y -= Gost.regau(kedr.GOST_Sline);
        z[1].x += Gost.regau(kedr.GOST_Sline);
        z[1].y += Gost.regau(kedr.GOST_Sline);

        Analitic.kordWM(wndproec, x + 1, y - 1, z2[0]);
        Analitic.kordWM(wndproec, x - 1, y + 1, z2[1]);
        z2[0].x += Gost.regau(kedr.GOST_Sline);
        z2[0].y -= Gost.regau(kedr.GOST_Sline);
        z2[1].x -= Gost.regau(kedr.GOST_Sline);
        z2[1].y += Gost.regau(kedr.GOST_Sline);

        // This is the fallback point. Every hit overwrites it with the first intersection t[0].
        Analitic.kordWM(wndproec, x, y, t1);

        // A sub-part is replaced by the main element with the same ed that has ekrn set. If none
        // exists, nothing is changed.
        if (elem.subo() != 0) {
            ed = elem.ed();
            elem = null;
            do {
                elem = Setelem.getnextelem(qio.ltr, pwg.agrf(), elem, qio.bgrf);
                if (elem != null && elem.ed() == ed && elem.subo() == 0
                        && elem.ekrn())
                    break;
            } while (elem != null);
        }

        if (elem == null) {

            graf.InvalidateRect(wndproec.hwnd, null, false);
            Newpage.BlockSaveUndo = false;
            return (rc);
        }

        // ux is reserved here. Failure paths release it through delnummbp.
        ux = Newmbp.getnummbp();
        cm = elem.typg();

        // "break fail" and a plain "break" both leave the switch and reach the cleanup that
        // releases ux. "break split" goes on to the click search. "break done" skips it.
        done:
        {
            split:
            {
                fail:
                switch (cm) {
                    case 1:

                        if (Analitic.linlin(z, elem.xy(), t) != 0 ||
                                Analitic.linlin(z2, elem.xy(), t) != 0) {

                            t1.x = t[0].x;
                            t1.y = t[0].y;

                            // The check compares screen pixels, so a cut onto an end pixel is
                            // refused and no zero-length piece is made.
                            for (dn = 0; dn < 2; dn++) {
                                if (Analitic.kordx(wndproec, elem.xy(dn).x()) == Analitic.kordx(wndproec, t1.x) &&
                                        Analitic.kordy(wndproec, elem.xy(dn).y()) == Analitic.kordy(wndproec, t1.y)) {
                                    break fail;
                                }
                            }
                            // The original keeps its start and now ends at the cut. The copy gets
                            // a new ed and starts at the cut.
                            lin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
                            Getparam.memcpy(lin.b, elem.b, elem.m, elem.len());
                            lin.brus(false);
                            ed = elem.ed();
                            er = elem.pi(0);
                            et = elem.pi(1);
                            elem.pi(1, ux);
                            elem.xy(1).x(t1.x);
                            elem.xy(1).y(t1.y);
                            lin.ed(Newmbp.getnumgrf());
                            lin.pi(0, ux);
                            lin.xy(0).x(t1.x);
                            lin.xy(0).y(t1.y);
                            Setelem.setelem(qio.ltr, pwg, lin, qio.bgrf);
                            if (lin.kont()) addelkonts(pwg, ed, lin.ed());
                            lin.b = null;
                            mode = 1;
                            break split;
                        }

                        break;
                    case 2:

                        cir = cirstru.cirstru_(elem);

                        if (Analitic.lincir(z, cir.xy(), t) != 0 ||
                                Analitic.lincir(z2, cir.xy(), t) != 0) {

                            t1.x = t[0].x;
                            t1.y = t[0].y;

                            if (Analitic.kordx(wndproec, cir.xy(0).x()) ==
                                    Analitic.kordx(wndproec, t1.x) &&
                                    Analitic.kordy(wndproec, cir.xy(0).y()) ==
                                            Analitic.kordy(wndproec, t1.y))
                                break;

                            // окружность заменяется дугой, которая дальше режется как дуга
                            dug = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
                            // The circle is deleted and the arc stored in its place. It is then
                            // re-read (code 130) so elem refers to stored data; a read error
                            // fails.
                            Ekran.cirtodug(cir, dug);
                            dug.ekrn(cir.ekrn());

                            Setelem.delelem(qio.ltr, pwg, qio.bgrf.a + cir.m, qio.bgrf);
                            goff = Setelem.setelem(qio.ltr, pwg, dug, qio.bgrf);
                            dug.b = null;
                            qio.codired = 130;
                            dn = qio.ired(qio.ltr, goff, qio.bgrf);
                            if (qio.ie != 0) break;

                            elem = new linstru(qio.bgrf.b, dn);
                        } else break;

                    // Case 2 falls through to here with elem pointing at the re-read arc, so the
                    // circle is split like an arc.
                    case 3:

                        dug = dugstru.dugstru_(elem);

                        if (Analitic.lindug(z, dug.xy(), 3, t) == 0 &&
                                Analitic.lindug(z2, dug.xy(), 3, t) == 0) break;

                        // er and et keep the old end point numbers for the click search below.
                        er = dug.pi(0);
                        et = dug.pi(2);
                        t1.x = t[0].x;
                        t1.y = t[0].y;

                        for (dn = 0; dn < 2; dn++) {
                            if (Analitic.kordx(wndproec, dug.xy(dn).x()) == Analitic.kordx(wndproec, t1.x) &&
                                    Analitic.kordy(wndproec, dug.xy(dn).y()) == Analitic.kordy(wndproec, t1.y)) {
                                break fail;
                            }
                        }

                        ed = dug.ed();
                        lin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0L);
                        Getparam.memcpy(lin.b, dug.b, dug.m, dug.len());
                        lin.brus(false);

                        // The original arc now ends at the cut, which gets ux. The copy taken
                        // before this change becomes the second half.
                        dug.pi(1, ux);
                        dug.xy(1).x(t1.x);
                        dug.xy(1).y(t1.y);

                        dug = dugstru.dugstru_(lin);
                        dug.ed(Newmbp.getnumgrf());
                        dug.pi(0, ux);
                        dug.xy(0).x(t1.x);
                        dug.xy(0).y(t1.y);

                        Setelem.setelem(qio.ltr, pwg, lin, qio.bgrf);
                        if (lin.kont()) addelkonts(pwg, ed, lin.ed());

                        lin.b = null;
                        mode = 3;
                        break split;
                    case 4:

                        dug = dugstru.dugstru_(elem);

                        if (Analitic.lindug(z, dug.xy(), 4, t) == 0 &&
                                Analitic.lindug(z2, dug.xy(), 4, t) == 0) break;

                        er = dug.pi(0);
                        et = dug.pi(2);
                        t1.x = t[0].x;
                        t1.y = t[0].y;

                        // Arcs of type 4 also refuse a cut on the third point xy(2).
                        for (dn = 0; dn < 3; dn++) {
                            if (Analitic.kordx(wndproec, dug.xy(dn).x()) == Analitic.kordx(wndproec, t1.x) &&
                                    Analitic.kordy(wndproec, dug.xy(dn).y()) == Analitic.kordy(wndproec, t1.y)) {
                                break fail;
                            }
                        }

                        ed = dug.ed();
                        // cm is reused here for the sign from Analitic.cd. A positive sign
                        // reverses the end order put into lin2.
                        cm = Analitic.cd(dug.xy(), lin2[2]);

                        lin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0L);
                        Getparam.memcpy(lin.b, dug.b, dug.m, 74);
                        lin.brus(false);

                        dug.pi(1, ux);
                        dug.xy(1).x(t1.x);
                        dug.xy(1).y(t1.y);

                        if (cm != 0) {
                            if (cm > 0) {
                                Getparam.memcpy(lin2[0], dug.xy(1));
                                Getparam.memcpy(lin2[1], dug.xy(0));
                            } else
                                Getparam.memcpy(lin2, dug.xy(), 2);

                            t[0].x = dug.xy(2).x();
                            t[0].y = dug.xy(2).y();

                            dla = Analitic.ugol(lin2, t, 1) != 0;
                        } else if (((Analitic.dcmp(dug.xy(2).x(), dug.xy(0).x()) > 0 &&
                                Analitic.dcmp(dug.xy(2).x(), dug.xy(1).x()) > 0) ||
                                (Analitic.dcmp(dug.xy(2).x(), dug.xy(0).x()) < 0 &&
                                        Analitic.dcmp(dug.xy(2).x(), dug.xy(1).x()) < 0) ||
                                (Analitic.dcmp(dug.xy(2).y(), dug.xy(0).y()) > 0 &&
                                        Analitic.dcmp(dug.xy(2).y(), dug.xy(1).y()) > 0) ||
                                (Analitic.dcmp(dug.xy(2).y(), dug.xy(0).y()) < 0 &&
                                        Analitic.dcmp(dug.xy(2).y(), dug.xy(1).y()) < 0)))
                            dla = false;
                        else
                            dla = true;
                        // Only one half is passed to addmbpdugat. When dla is false it is the
                        // first half, while the original still holds it; otherwise it is the
                        // second half further down.
                        if (!dla)
                            addmbpdugat(wndproec, pwg, lin2, dug, cm);

                        dug = dugstru.dugstru_(lin);
                        dug.ed(Newmbp.getnumgrf());
                        dug.pi(0, ux);
                        dug.xy(0).x(t1.x);
                        dug.xy(0).y(t1.y);

                        if (cm > 0) {
                            Getparam.memcpy(lin2[0], dug.xy(1));
                            Getparam.memcpy(lin2[1], dug.xy(0));
                        } else
                            Getparam.memcpy(lin2, dug.xy(), 2);

                        if (dla != false)
                            addmbpdugat(wndproec, pwg, lin2, dug, cm);

                        Setelem.setelem(qio.ltr, pwg, lin, qio.bgrf);
                        if (lin.kont()) addelkonts(pwg, ed, lin.ed());

                        lin.b = null;
                        mode = 4;
                        break split;
                    case 5:

                        // A cursor pixel equal to any vertex pixel refuses the insert.
                        pol = Analitic.getpart(pwg, elem.ed(), null, false);
                        for (dn = 0; dn < pol.np(); dn++) {
                            x = (int) Analitic.kordx(wndproec, pol.t(dn).xy().x());
                            y = (int) Analitic.kordy(wndproec, pol.t(dn).xy().y());
                            if (TeTa.i == x && TeTp.i == y) break fail;
                        }

                        for (dn = 0; dn < (pol.np() - 1); dn++) {
                            lin2[0].x = pol.t(dn).xy().x();
                            lin2[0].y = pol.t(dn).xy().y();
                            lin2[1].x = pol.t(dn + 1).xy().x();
                            lin2[1].y = pol.t(dn + 1).xy().y();
                            lin2[2].x = pol.t(dn).xyt().x();
                            lin2[2].y = pol.t(dn).xyt().y();
                            // Each segment is tested as a three-point arc of type 4, with xyt as
                            // its third point.
                            if (Analitic.lindug(z, lin2, 4, t) != 0 ||
                                    Analitic.lindug(z2, lin2, 4, t) != 0) {
                                t1.x = t[0].x;
                                t1.y = t[0].y;
                                for (int j = 0; j < 2; j++) {
                                    if (Analitic.kordx(wndproec, lin2[j].x) == Analitic.kordx(wndproec, t1.x) &&
                                            Analitic.kordy(wndproec, lin2[j].y) == Analitic.kordy(wndproec, t1.y)) {
                                        break fail;
                                    }
                                }
                                // This leaves only the segment loop, with dn on the hit segment.
                                break;
                            }
                        }

                        // Early exit before any change. pol is freed only when chkgrf reports it
                        // as a separate copy.
                        if (pol.abris()) {
                            Newmbp.delnummbp(ux);
                            if (Setelem.chkgrf(pol))
                                polstru.free(pol);
                            graf.InvalidateRect(wndproec.hwnd, null, false);
                            Newpage.BlockSaveUndo = false;
                            return (rc);
                        }

                        // dn reaching np()-1 means no segment was hit.
                        if (dn >= (pol.np() - 1))
                            break;

                        // копия полилинии с новой вершиной после сегмента dn
                        lin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(pol.len() + 72)), 0L);
                        // The source is pol, not npol, so shifting vertices up by one cannot
                        // overwrite ones not yet copied.
                        polstru npol = polstru.polstru_(lin);
                        Getparam.memcpy(lin.b, pol.b, pol.m, pol.len());
                        t1.x = t[0].x;
                        t1.y = t[0].y;
                        npol.t(dn + 1).et(ux);
                        npol.t(dn + 1).xy().x(t1.x);
                        npol.t(dn + 1).xy().y(t1.y);

                        // Vertices after the cut move up one slot. For example, with np()=4 and
                        // dn=1, old vertices 2 and 3 go to 3 and 4, and the new one is 2.
                        for (int i = dn + 1, j = dn + 2; i < pol.np(); i++, j++) {
                            Getparam.memcpy(npol.t(j), pol.t(i));
                        }
                        npol.np(npol.np() + 1);
                        npol.len(polstru.lenpol(npol.np()));

                        // The inserted vertex keeps the other fields of the old vertex dn+1, so
                        // the polyline is rebuilt from its vertices.
                        Analitic.buildpol(npol.t(), npol.np(), npol.pred(), npol.frac());

                        if (Setelem.chkgrf(pol)) polstru.free(pol);

                        // удаляем из чертежа все старые части этой полилинии
                        polstru cur = new polstru(qio.bgrf.b, 0);
                        // Scanning restarts from the start after each delete. It ends only when a
                        // full pass finds no part with this ed.
                        do {
                            goff = 0;
                            do {
                                goff = Setelem.getnextelem(qio.ltr, pwg.agrf(), goff, qio.bgrf);
                                if (goff == 0) break;
                                cur.m = (int) (goff - qio.bgrf.a);
                                if (cur.typg() == 5 && cur.ed() == npol.ed()) {
                                    Setelem.delelem(qio.ltr, pwg, goff, qio.bgrf);
                                    break;
                                }
                            } while (true);
                        } while (goff != 0);

                        Setelem.setelem(qio.ltr, pwg, npol, qio.bgrf);
                        polstru.free(npol);
                        // er = 0 skips the click search, so polyline points are never fixed here.
                        et = 0;
                        er = 0;
                        mode = 0;
                        break split;
                    case 12: {
                        ed = elem.ed();
                        KOORD[] seg = new KOORD[2];
                        Analitic.KOORD_(seg);
                        Analitic.KOORD_(spl[0]);
                        Analitic.KOORD_(spl[1]);

                        lin = null;
                        do {
                            lin = Setelem.getnextelem(qio.ltr, pwg.agrf(), lin, qio.bgrf);
                        } while (lin != null && (lin.ed() != ed || lin.typg() != 12));
                        if (lin == null) break;

                        splstru spl1 = splstru.splstru_(lin);
                        Getparam.memcpy(seg[0], spl1.xy(0));
                        // The curve is walked as a chord chain with step 0.02. The split uses the
                        // d at the end of the chord that was hit, not the exact crossing point.
                        double d = 0.02;
                        int hit = 0;
                        // идём по кривой Безье ломаной и ищем пересечение с крестом курсора
                        for (; d < 1.0; d += 0.02) {
                            double s = 1.0 - d;
                            double s2 = s * s;
                            double s3 = s2 * s;
                            double d3 = 3.0 * d;
                            double b1 = s2 * d3;
                            double b2 = d3 * d * s;
                            double dd = d * d * d;
                            // The control order is xy(0) start, xy(2) and xy(3) as handles, and
                            // xy(1) end. At d = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
                            seg[1].x = spl1.xy(0).x() * s3 + spl1.xy(2).x() * b1
                                    + spl1.xy(3).x() * b2 + spl1.xy(1).x() * dd;
                            seg[1].y = s3 * spl1.xy(0).y() + b1 * spl1.xy(2).y()
                                    + b2 * spl1.xy(3).y() + dd * spl1.xy(1).y();
                            hit = Analitic.linlin(z, seg, t);
                            if (hit != 0) break;
                            hit = Analitic.linlin(z2, seg, t);
                            if (hit != 0) break;
                            Getparam.memcpy(seg[0], seg[1]);
                        }
                        if (hit == 0) break;

                        // This offset is taken before the point updates and is used to re-read the
                        // graphics buffer after them.
                        long grfBase = qio.bgrf.a;
                        Analitic.partspline(spl1.xy(), d, spl[0], spl[1]);
                        // сдвигаем существующие управляющие точки сплайна
                        for (int i = 0; i < 2; i++) {
                            // j = i + 2 moves the first half's handle pi(2) to spl[0][2] and the
                            // old pi(3) handle to spl[1][3].
                            int j = i + 2;
                            long moff = Setelem.getelem(qio.ltr, pwg.ambp(), spl1.pi(j), 0L, qio.bmbp);
                            if (moff != 0L) {
                                mbp = new mbpstru(qio.bmbp.b, moff - qio.bmbp.a);
                                mbp.xp(spl[i][j].x);
                                mbp.x(mbp.xp());
                                mbp.yp(spl[i][j].y);
                                mbp.y(mbp.yp());
                                // A moved handle that has a click either drops its net or gets a
                                // new nominal, depending on delrnt.
                                if (Newmbp.getnextclick(pwg, null, mbp.et(), 2) != null) {
                                    if (qio.ltr.head.delrnt) {
                                        Sendstat.sendnotice(20,
                                                Braromex.mContext.getString(R.string.ASK_MBP_FIXRNET));
                                        Newmbp.mbpdelrnt(pwg, mbp.et());
                                    } else {
                                        ToolRNet.setnewnominal(pwg, mbp.et(), false, true);
                                    }
                                }
                            }
                        }
                        qio.codired = 543;
                        qio.ired(qio.ltr, grfBase, qio.bgrf);

                        splstru spl2 = new splstru(Getparam.littleEndian(ByteBuffer.allocate(94)), 0);
                        Getparam.memcpy(spl2.b, spl1.b, spl1.m, spl1.len());
                        spl2.ed(Newmbp.getnumgrf());
                        spl2.brus(false);
                        // The second half keeps the original end point and far handle. Its start,
                        // and the first half's end, become ux.
                        spl2.pi(1, spl1.pi(1));
                        spl2.pi(3, spl1.pi(3));
                        spl2.pi(0, ux);
                        spl1.pi(1, ux);
                        spl1.xy(spl[0]);
                        spl2.xy(spl[1]);
                        // The new point goes on the curve end of the first half, not on the cross
                        // intersection.
                        t1.x = spl[0][1].x;
                        t1.y = spl[0][1].y;

                        // новые управляющие точки у места разреза
                        mbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
                        mbp.len(44);
                        mbp.birka(qio.ltr.head.birka);
                        for (int i = 0; i < 2; i++) {
                            mbp.et(Newmbp.getnummbp());
                            if (i == 0) {
                                spl1.pi(3, mbp.et());
                            } else {
                                spl2.pi(2, mbp.et());
                            }
                            mbp.bezie(true);
                            // i = 0 adds the first half's new handle at spl[0][3], and i = 1 adds
                            // the second half's at spl[1][2].
                            int j = 3 - i;
                            mbp.xp(spl[i][j].x);
                            mbp.yp(spl[i][j].y);
                            mbp.x(mbp.xp());
                            mbp.y(mbp.yp());
                            Setelem.setelem(qio.ltr, pwg, mbp, qio.bmbp);
                            Analitic.addgabnewmbp(pwg, mbp);
                        }
                        Analitic.setspline(pwg, qio.bgrf.a + spl1.m, true);
                        Analitic.setspline(pwg,
                                Setelem.setelem(qio.ltr, pwg, spl2, qio.bgrf), false);
                        if (spl2.kont()) addelkonts(pwg, ed, spl2.ed());
                        // Spline splits skip the click search, so clkoff stays 0 and the new point
                        // is not fixed.
                        break done;
                    }
                    default:
                        Sendstat.sendexecut(R.string.MSTR359);
                        graf.InvalidateRect(wndproec.hwnd, null, false);
                        Newpage.BlockSaveUndo = false;
                        return (rc);
                }

                Newmbp.delnummbp(ux);
                graf.InvalidateRect(wndproec.hwnd, null, false);
                Newpage.BlockSaveUndo = false;
                return (rc);
            }
            // ищем пару привязок к концам разрезанного элемента и добавляем привязку к новой точке
            clkstru clkcp = new clkstru(qio.bclk.b, 0);
            clkstru clk1 = new clkstru(qio.bclk.b, 0);

            // er is non-zero only after a line or arc split.
            if (er != 0) {
                long not_poff = 0;

                scan:
                while (true) {
                    not_poff = Setelem.getnextelem(qio.ltr, pwg.aclk(), not_poff, qio.bclk);
                    if (not_poff == 0) break;

                    clkcp.m = (int) (not_poff - qio.bclk.a);
                    clkoff = not_poff;
                    arr = 0;
                    long clkEr = 0;
                    not_et = 0;
                    while (true) {
                        clk1.m = (int) (clkoff - qio.bclk.a);
                        next:
                        {
                            // A click counts if it sits on either old end (er or et), matches the
                            // first click's er and, in mode 1, its arr, and is not on the end
                            // already matched. In mode 3 a click on et counts only when its arr is
                            // 3.
                            if ((clk1.et() == er || clk1.et() == et)
                                    && (mode != 3 || clk1.et() != et || clk1.arr() == 3)
                                    && (clkEr == 0 || clk1.er() == clkEr)
                                    && (arr == 0 || clk1.arr() == arr)
                                    && clk1.et() != not_et) {
                                // The second click of the pair is found, and clkoff points at it.
                                if (not_et != 0) break next;
                                clkEr = clk1.er();
                                not_et = clk1.et();
                                if (mode == 1) arr = clk1.arr();
                                clkoff = clk1.m + qio.bclk.a;
                                clkcp = clk1;
                            }
                            clkoff = Setelem.getnextelem(qio.ltr, pwg.aclk(), clkoff, qio.bclk);
                            if (clkoff != 0) continue;
                        }
                        // A pair was found. The new click on ux copies er, corn and arr from the
                        // second click, so the new point joins the same link as both old ends.
                        if (clkoff != 0) {
                            clk1.m = (int) (clkoff - qio.bclk.a);

                            clk = new clkstru(Getparam.littleEndian(ByteBuffer.allocate(26)), 0);
                            clk.len(26);
                            // Each new click takes the next number from the header counter.
                            long new_nclk = ++qio.ltr.head.nclk;
                            clk.ec(new_nclk);
                            clk.et(ux);
                            clk.er(clk1.er());
                            clk.corn(clk1.corn());
                            clk.arr(clk1.arr());

                            Setelem.setelem(qio.ltr, pwg, clk, qio.bclk);
                            break;
                        }
                        // The scan reached the end without a pair, so the next pass starts from
                        // the following click.
                        qio.codired = 544;
                        qio.ired(qio.ltr, clkoff, qio.bclk);
                        continue scan;
                    }
                    break;
                }
            }
        }


        mbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0L);
        mbp.len(44);

        mbp.et(ux);
        // The new point is fixed only when a click pair was found.
        if (clkoff != 0) mbp.fix(1);
        mbp.xp(t1.x);
        mbp.yp(t1.y);
        mbp.x(mbp.xp());
        mbp.y(mbp.yp());
        mbp.birka(qio.ltr.head.birka);

        // This runs before the point is stored.
        Newmbp.stlnextsetmbp(wndproec, pwg, mbp);
        Setelem.setelem(qio.ltr, pwg, mbp, qio.bmbp);
        Analitic.addgabnewmbp(pwg, mbp);
        rc = true;

        Sendstat.sendexecut(R.string.MSTR360);

        if (qio.ltr.head.assrntg && pwg.akon() != 0) Ekran.ekran(pwg);

        Newpage.BlockSaveUndo = false;
        graf.InvalidateRect(wndproec.hwnd, null, false);

        return (rc);
    }






    


    

    


    

    

    

    


    static void stopmarkgraf(wndproec wpr) {
        if (wprmark != null && wprmark.hwnd.num == wpr.hwnd.num
                && markxy)
            markactive = false;
    }

    static void startmarkgraf() {
        if (markxy)
            markactive = true;
    }

    static boolean draftmark(wndproec wdr) {

        if (wprmark == null)
            return true;
        if (wdr == null)
            return true;
        if (wdr.hwnd == null)
            return true;
        if (wdr.hwnd.canvas == null)
            return true;

        RECT rect = new RECT();

        if (wprmark.hwnd.num != wdr.hwnd.num)
            return true;
        if (!markxy)
            return true;
        if (wdr != wprmark)
            return true;

        rect.left = xmk - 1;
        rect.top = ymk - 1;
        rect.right = xmk + 1;
        rect.bottom = ymk + 1;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(kedr.LIGHTCYAN);

        // Draws a 2 by 2 pixel square centred on the mark.
        wdr.hwnd.canvas.drawRect(rect.left, rect.top,
                rect.right, rect.bottom, paint);

        mrgb = false;

        // A redraw after markcontrol reports true once and clears the flag; an ordinary redraw of
        // the mark reports false.
        if (markconden) {
            markconden = false;
            return true;
        }

        return false;

    }

    static boolean markcontrol(wndproec wpr) {

        if (!markxy)
            return false;
        if (wpr != wprmark)
            return false;

        // markconden must be set before setmarkgraf, so the clrmarkgraf call inside it returns
        // early and keeps the mark; draftmark then clears the flag.
        markconden = true;
        setmarkgraf(wpr, xmk, ymk);

        return true;
    }

    static void clrmarkgraf(HWND hwnd) {
        // A null hwnd clears the mark whatever window holds it.
        if (hwnd != null && wprmark != null) {
            if (wprmark.hwnd.num != hwnd.num)
                return;
        }
        if (!markxy)
            return;
        if (markconden)
            return;
        wprmark = null;
        markxy = false;
        markactive = false;
        Braromex.need_update = true;
    }

    static void setmarkgraf(wndproec wpr, int x, int y) {
        RECT rect = new RECT();
        if (markxy)
            clrmarkgraf(wpr.hwnd);
        // A zero x or y only clears the old mark.
        if (x == 0)
            return;
        if (y == 0)
            return;

        // xmk and ymk are stored even when the bounds checks below refuse the mark.
        xmk = x;
        ymk = y;
        graf.GetClientRect(wpr.hwnd, rect);
        // The point must lie inside the client area, 3 or more pixels from the left and top and 4
        // or more from the right and bottom; with right 100, x may be 3 to 96.
        if (xmk <= 2)
            return;
        if (ymk <= 2)
            return;
        if (xmk >= rect.right - 3)
            return;
        if (ymk >= rect.bottom - 3)
            return;
        markxy = true;
        markactive = true;
        wprmark = wpr;
        // Repaints a 40 by 40 square around the point, which covers the drawn mark.
        rect.left = xmk - 20;
        rect.top = ymk - 20;
        rect.right = xmk + 20;
        rect.bottom = ymk + 20;
        graf.InvalidateRect(wpr.hwnd, rect, true);
    }

    static void clrmarkrnt(wndproec wpr) {
        if (wpr != null) {
            if (wprmark == null)
                return;
            if (wprmark.hwnd.num != wpr.hwnd.num)
                return;
        }
        // wprmark is left as it is.
        MarkDraft = false;
        MarkRectPro = 0L;
        markxy = false;
        markactive = false;
    }

    static void setmarkrnt(wndproec wpr, int x, int y) {
        RECT rect = new RECT();
        if (markxy)
            clrmarkrnt(null);
        if (x == 0)
            return;
        if (y == 0)
            return;

        xmk = x;
        ymk = y;
        graf.GetClientRect(wpr.hwnd, rect);
        if (xmk <= 2)
            return;
        if (ymk <= 2)
            return;
        if (xmk >= rect.right - 3)
            return;
        if (ymk >= rect.bottom - 3)
            return;

        MarkDraft = true;
        MarkRectPro = 0L;
        markxy = true;
        markactive = true;

        wprmark = wpr;
        // The accepted position is kept in xml and yml as well.
        xml = xmk;
        yml = ymk;
    }

    static boolean getmarkgraf(int_ x, int_ y) {
        // Without a mark, x and y are left untouched.
        if (!markxy) return false;
        x.i = xmk;
        y.i = ymk;
        return true;
    }

    static void getmarkrnt(int_ x, int_ y) {
        // Writes the last stored position even when no mark exists.
        x.i = xmk;
        y.i = ymk;
    }

    static void setbruskont(prostru pro, linstru lin)
    {
        brustru bru;

        int i;

        long adr = qio.bgrf.a + lin.m;
        long idg = lin.ed();
        short typl = lin.typl();
        boolean kont = lin.kont();
        int level = lin.level();

        bru = new brustru(qio.bpar.b, 0L);

        long adin = 0;
        // Each typ 8 element of the pro's parameter list has six mbr slots; every slot whose ed
        // matches takes the line's type, kont flag and level.
        while ((adin = Setelem.getnextelem(qio.ltr, pro.apar(), adin, qio.bpar)) != 0) {
            bru.m = (int) (adin - qio.bpar.a);

            if (bru.typ() != 8) {
                continue;
            }

            for (i = 0; i < 6; i++)
            {
                if (bru.mbr(i).ed() != idg) {
                    continue;
                }

                bru.mbr(i).typl(typl);

                bru.mbr(i).kont(kont);

                bru.mbr(i).level(level);
            }
        }

        qio.codired = 545;
        // Reloads the line's own block into qio.bgrf.
        qio.ired(qio.ltr, adr, qio.bgrf);

        return;
    }

    static long markgraf()
    {
        if (graf.lastwpr == null)
            return 0L;
        linstru lin;
        long adr;
        // Every return path below leaves the critical section; marks are only read, not changed.
        qio.EnterCriticalSection(qio.CritEvent);

        prostru pro = Setelem.getpro(graf.lastwpr.ap);

        if (pro == null) {
            qio.LeaveCriticalSection(qio.CritEvent);
            return 0L;
        }

        lin = null;
        while (true) {

            lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
            if (lin == null) {
                qio.LeaveCriticalSection(qio.CritEvent);
                return 0L;
            }

            if (!lin.mark())
                continue;

            adr = qio.bgrf.a + lin.m;

            qio.LeaveCriticalSection(qio.CritEvent);
            return adr;
        }
    }

    static long nomarkgraf(wndproec wpr, boolean type, boolean firstel)
    {
        if (wpr == null)
            return 0L;

        prostru pro;

        // BlockSaveUndo is set after the first type change and put back to this value at the end,
        // so it holds only for this pass.
        boolean BSU = Newpage.BlockSaveUndo;

        qio.codired = 546;
        qio.ired(qio.ltr, 0L, qio.bgrf);

        pro = Setelem.getpro(wpr.ap);

        if (pro != null) {

            linstru lin = null;

            while (true) {

                lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
                if (lin == null)
                    break;

                if (!lin.mark())
                    continue;

                // the selected element stays marked unless the first marked one is asked for
                if ((!firstel) && (lin.ed() != 0L) && (lin.ed() == SelectMark))
                    continue;

                lin.mark(false);

                if (firstel) {
                    return qio.bgrf.a + lin.m;
                }

                // With type false, marks are only cleared; with type true, the static typl is
                // applied to every element unmarked.
                if (!type)
                    continue;

                // The change test compares the unclamped typl, before the typg rules below adjust
                // it.
                if (lin.typl() != typl)
                {
                    Newpage.saveundo(true, R.string.PSTR1376);
                    Newpage.BlockSaveUndo = true;
                    pro.chang(true);
                    Menuexec.setmenugray(R.id.IDM_Chart);
                }
                lin.typl(typl);

                // typg 8 cannot take line types 7 or 9, and typg 6 cannot take types above 2; both
                // fall back to 2.
                if ((lin.typg() == 8)
                        && ((lin.typl() == 7) || (lin.typl() == 9))) {
                    lin.typl(2);
                }

                if ((lin.typg() == 6)
                        && (lin.typl() > 2)) {
                    lin.typl(2);
                }

                if (lin.abris())
                {
                    setellipskont(pro, lin);
                }

                if (lin.abrus())
                    setbruskont(pro, lin);
            }

            qio.codired = 547;
            qio.ired(qio.ltr, 0L, qio.bgrf);

            numlev = 0;
            numfrg = 0;
        }

        Newpage.BlockSaveUndo = BSU;
        graf.InvalidateRect(wpr.hwnd, null, true);

        // Always 0 here; only the firstel path returns an address.
        return 0;
    }

    static void repltype() {
        if (graf.lastwpr != null) nomarkgraf(graf.lastwpr, true, false);
    }

    static void setellipskont(prostru pro, linstru lin)
    {
        arcstru arc;

        boolean kon;
        boolean inbox;
        int level;
        long idg;
        short typl;

        if (pro == null) return;
        if (lin == null) return;

        long adr = qio.bgrf.a + lin.m;

        idg = lin.ed();
        typl = lin.typl();
        kon = lin.kont();
        inbox = lin.inbox();
        level = lin.level();

        arc = new arcstru(qio.bgrf.b, 0);

        long adin = 0;

        while ((adin = Setelem.getnextelem(qio.ltr, pro.agrf(), adin, qio.bgrf)) != 0) {

            arc.m = (int) (adin - qio.bgrf.a);

            // Only the first element of typg 6, 9, 10 or 12 with the same ed is updated.
            if ((arc.typg() != 10)
                    && (arc.typg() != 9)
                    && (arc.typg() != 6)
                    && (arc.typg() != 12)) {
                continue;
            }

            if (arc.ed() != idg) {
                continue;
            }

            arc.typl(typl);

            arc.kont(kon);

            arc.level(level);

            arc.inbox(inbox);

            break;

        }

        qio.codired = 548;

        qio.ired(qio.ltr, adr, qio.bgrf);

        return;
    }

    static long creatkontmark(int kind)
    {

        linstru lin;
        prostru pro;
        polstru pol;

        int ir;

        konstru kon = null;

        long adrel;
        long resid = 0L;
        KOORD[] koo = new KOORD[2];
        Analitic.KOORD_(koo);

        int i;

        boolean newf;
        int lev;

        long idg;

        // bounding box of the collected elements, widened by the calcgt* calls
        koo[0].x = Double.MAX_VALUE;
        koo[0].y = Double.MAX_VALUE;
        koo[1].x = -Double.MAX_VALUE;
        koo[1].y = -Double.MAX_VALUE;

        if (graf.lastwpr == null) return 0;
        pro = Setelem.getpro(graf.lastwpr.ap);

        if (pro != null)
        {

            // The buffer holds 2042 bytes: an 82-byte header plus 490 four-byte ed entries, since
            // 82 + 490 * 4 = 2042.
            kon = new konstru(Getparam.littleEndian(ByteBuffer.allocate(2042)), 0L);
            kon.len(82);

            lev = pro.level() + 2;

            kon.ne(0);

            while (true) {
                // Passing firstel returns the address of the first marked element after clearing
                // its mark, so each pass consumes one mark; 0 means none are left and the kont is
                // written.
                adrel = nomarkgraf(graf.lastwpr, false, true);
                if (adrel != 0L) {

                    qio.codired = 131;
                    ir = qio.ired(qio.ltr, adrel, qio.bgrf);
                    if (qio.ie != 0) {
                        break;
                    }

                    lin = new linstru(qio.bgrf.b, ir);

                    if (lin.subo() != 0)
                    {
                        // a sub-element: continue with its main element of the same ed
                        idg = lin.ed();
                        qio.codired = 132;
                        ir = qio.ired(qio.ltr, pro.agrf(), qio.bgrf);
                        if (qio.ie != 0) break;

                        lin = new linstru(qio.bgrf.b, ir);
                        while (lin != null)
                        {
                            if (lin.ed() == idg && lin.subo() == 0) break;

                            lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
                        }

                        if (lin == null) break;

                        // The main element is unmarked here, so a later pass does not return it
                        // again.
                        lin.mark(false);
                    }

                    lin.kont(true);
                    lin.level(lev);

                    if (lin.abris()) {
                        if (lin.typg() == 5)
                            setellipskont(pro, lin);
                    }
                    if (lin.abrus()) {
                        setbruskont(pro, lin);
                    }

                    // Once 490 entries are stored the buffer is full, so it grows by 4 bytes
                    // before each further entry.
                    if (kon.ne() >= 490)
                        kon.b = Ekran.addalloc(kon.b, kon.b.array().length + 4);

                    // An ed already in the list is neither stored nor counted in length a second
                    // time, but it still widens the box below.
                    newf = true;

                    for (i = 0; i < kon.ne(); i++) {
                        if (lin.ed() == kon.ed(i)) {
                            newf = false;
                            break;
                        }
                    }

                    if (newf) {
                        i = kon.ne();
                        kon.ed(i, lin.ed());
                        kon.ne(i + 1);
                        kon.len(kon.len() + 4);

                        // Length is summed only for kind 4. For pro.typ() 9, only typg 1 and 5
                        // count; for other pro types, only those where nobld() holds.
                        if (kind == 4) {
                            if (pro.typ() == 9) {
                                switch (lin.typg()) {
                                case 1: {
                                    kon.along(kon.along() + Newproec.along3D(pro, lin));
                                    break;
                                }
                                case 5: {
                                    kon.along(kon.along() + Newproec.along3D(pro, lin));
                                    break;
                                }
                                }
                            }
                            else {
                                if (pro.nobld()) {
                                    switch (lin.typg()) {
                                    case 1: {
                                        kon.along(kon.along() + Analitic.elemlen(lin.typg(),
                                                lin.xy()));
                                        break;
                                    }
                                    case 2: {
                                        cirstru cir = cirstru.cirstru_(lin);
                                        kon.along(kon.along() + Analitic.elemlen(lin.typg(),
                                                cir.xy()));
                                        break;
                                    }
                                    case 3:
                                    case 4: {
                                        dugstru dg = dugstru.dugstru_(lin);
                                        kon.along(kon.along() + Analitic.elemlen(lin.typg(),
                                                dg.xy()));
                                        break;
                                    }
                                    case 5: {
                                        long lkd = qio.bgrf.a;
                                        pol = polstru.polstru_(lin);
                                        if (pol.part())
                                            pol = Analitic.getpart(pro, lin.ed(), lin, lin.abris());
                                        kon.along(kon.along() + Analitic.poliglen(pol));
                                        if (Setelem.chkgrf(pol)) polstru.free(pol);
                                        pol = null;

                                        // qio.bgrf is read back from lkd, the address it held
                                        // before the part was taken.
                                        qio.codired = 549;
                                        qio.ired(qio.ltr, lkd, qio.bgrf);

                                        break;
                                    }
                                    }
                                }
                            }
                        }
                    }

                    switch (lin.typg()) {
                    case 1: {
                        Analitic.calcgtl(koo, lin);
                        break;
                    }
                    case 2: {
                        cirstru cir = cirstru.cirstru_(lin);
                        Analitic.calcgto(koo, cir);
                        break;
                    }
                    case 3:
                    case 4: {
                        dugstru dg = dugstru.dugstru_(lin);
                        Analitic.calcgtd(koo, dg);
                        break;
                    }
                    case 5: {
                        pol = polstru.polstru_(lin);
                        Analitic.calcgtp(koo, pol);
                        break;
                    }
                    }
                } else {
                    headspc head = qio.ltr.head;

                    // The new kont number is ++nkon; it must stay below nkos - 1. At the limit a
                    // message is shown and nothing is written.
                    if (head.nkon < (head.nkos - 1)) {
                        kon.ek(++head.nkon);

                        // The kont sits two levels above the old pro level, and pro is raised to
                        // that level too.
                        pro.level(lev);
                        kon.level(lev);
                        kon.frag(0);
                        kon.typk(kind);

                        for (i = 0; i < 2; i++) {
                            kon.gtk(i).x(koo[i].x);
                            kon.gtk(i).y(koo[i].y);
                        }
                        kon.nam(Getparam.genkontnam(kon.ek()));

                        // With no marked element at all, this still writes a kont with ne 0 and
                        // the box left at ±MAX_VALUE.
                        resid = Setelem.setkont(qio.ltr, pro, kon);

                        if (qio.ie != 0)
                            break;

                        Ekran.ekran(pro);

                        break;
                    }
                    else {
                        ComDgn.comdgn(R.string.msg_lotkont);
                        break;
                    }
                }
            }
        }

        konstru.free(kon);
        graf.InvalidateRect(graf.lastwpr.hwnd, null, true);
        return resid;

    }

    static konstru getkont(prostru pro, int lev)
    {

        konstru kon = null;

        if (pro == null)
            return null;

        if (pro.akon() == 0L) {
            return null;
        }

        while (true) {
            kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon);

            if (kon == null)
                return null;

            // Returns the first kont at the given level whose next() is false.
            if (kon.next() || (kon.level() != lev))
                continue;

            break;
        }

        return kon;
    }

    static konstru getekont(prostru pro, long idg)
    {
        konstru kons = null;
        konstru kon = null;

        int i, lv = 0;

        long adr = 0;

        if (pro == null) return null;
        if (pro.akon() == 0L) return null;

        // the kont of the highest level holding the element is taken
        while (true) {
            kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon);

            if (kon == null) break;

            // Konts of typk 2 are skipped. Since lv starts at 0, a kont at level 0 is never
            // chosen, and on equal levels the first one found is kept.
            if (kon.typk() != 2) {
                for (i = 0; i < kon.ne(); i++) {
                    if (kon.ed(i) != idg) continue;

                    if (kon.level() > lv) {
                        adr = kon.ek();
                        lv = kon.level();
                    }
                    break;
                }
            }
        }

        // adr holds the kont number ek, not an address.
        if (adr != 0) {
            kons = Ekran.getelemkon(qio.ltr, pro.akon(), adr);
        }
        return kons;
    }



    

    

    


    // Deletes contour k (or, when k is null, the contour of the first marked
    // contour element) and relevels the remaining contours and elements.
    // When nokontflag is set the caller already holds the critical section
    // and no status message is sent.
    static void delkontur(wndproec wn, konstru k, boolean nokontflag) {
        if (wn == null) return;
        // Every return below leaves the critical section only if this call entered it.
        if (!nokontflag) qio.EnterCriticalSection(qio.CritEvent);
        markleveled = 0;
        akonmarklevel = 0;
        prostru p = Setelem.getpro(wn.ap);
        if (p == null) {
            if (!nokontflag) qio.LeaveCriticalSection(qio.CritEvent);
            return;
        }
        konstru kon = k;
        if (kon == null) {
            linstru li = null;
            while ((li = Setelem.getnextelem(qio.ltr, p.agrf(), li, qio.bgrf)) != null) {
                if (li.mark() && li.kont()) {
                    kon = getekont(p, li.ed());
                    if (kon != null) {
                        break;
                    }
                }
            }
            if (kon == null) {
                if (!nokontflag) qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
        }
        // Level, type and number are copied here because they are still used after the contour
        // record is deleted at the delelemnum call.
        int levl = kon.level();
        short typk = kon.typk();
        long mainkont = kon.ek();
        if (kon.disr()) {
            disstru dis = new disstru(qio.bgrf.b, 0);
            long poinc = 0;
            while ((poinc = Setelem.getnextelem(qio.ltr, p.agrf(), poinc, qio.bgrf)) != 0) {
                dis.m = (int) (poinc - qio.bgrf.a);
                if (dis.typg() != 8)continue;
                if (dis.diskon() == kon.ek()) {
                    break;
                }
            }
            if (poinc != 0) {
                Newmbp.delnumgrf(dis.ed());
                Setelem.delelem(qio.ltr, p, poinc, qio.bgrf);
                if (qio.ie != 0) {
                    if (!nokontflag) qio.LeaveCriticalSection(qio.CritEvent);
                    return;
                }
                // The type 8 element was just deleted, so the scan starts again from the first
                // element. disr stays set only while another type 8 element is left.
                poinc = 0;
                while ((poinc = Setelem.getnextelem(qio.ltr, p.agrf(), poinc, qio.bgrf)) != 0) {
                    dis.m = (int) (poinc - qio.bgrf.a);
                    if (dis.typg() == 8)break;
                }
                if (poinc == 0)p.disr(false);
            }
        }
        Setelem.delelemnum(qio.ltr, p, mainkont, qio.bkon);
        // Nothing is releveled when the delete reports an error in qio.ie.
        if (qio.ie == 0) {
            konstru koo = null;
            if (p.akon() != 0) {
                while ((koo = Setelem.getnextelem(qio.ltr, p.akon(), koo, qio.bkon)) != null) {
                    // Only contours of types 0, 1, 4 and 6 at or above the deleted level move down
                    // by 2, never below 2. For example, levels 6 and 4 become 4 and 2 when level 4
                    // is deleted.
                    if ((koo.typk() == 0 || koo.typk() == 1 || koo.typk() == 4 || koo.typk() == 6)) {
                        if (koo.level() >= levl) {
                            koo.level(Math.max(2, koo.level() - 2));
                        }
                    }
                }
            }
            linstru li = null;
            while ((li = Setelem.getnextelem(qio.ltr, p.agrf(), li, qio.bgrf)) != null) {
                // Elements above the deleted level move down by 2, never below 1. The continue
                // means their contour link is not rechecked.
                if (li.level() > levl) {
                    li.level(Math.max(1, li.level() - 2));
                    continue;
                }
                // An element at or below the deleted level keeps its contour link only if its
                // contour still exists. It then takes that contour's level; otherwise its kont
                // flag is cleared.
                if (li.kont()) {
                    konstru kloc = getekont(p, li.ed());
                    if (kloc != null) {
                        li.level(kloc.level());
                        li.kont(true);
                    } else {
                        li.kont(false);
                    }
                    if (li.abris() && li.typg() == 5) {
                        setellipskont(p, li);
                    }
                    if (li.abrus()) {
                        setbruskont(p, li);
                    }
                }
            }
            koo = null;
            // Only the last contour in the list decides levl here, never less than 2. With no
            // contours left, levl keeps the deleted contour's level, and that value goes into the
            // status message.
            while ((koo = Setelem.getnextelem(qio.ltr, p.akon(), koo, qio.bkon)) != null) {
                levl = Math.max(2, koo.level());
            }
            p.level(2);
            // Marks are cleared only when the contour was chosen through the marked elements.
            if (k == null) {
                nomarkgraf(wn, false, false);
            }
            // The status message and the redraw are sent only for contour types 0, 1, 4 and 6, and
            // only when this call owns the critical section.
            if (!nokontflag && (typk == 0 || typk == 1 || typk == 4 || typk == 6)) {
                char[] mstr = new char[128];
                Getparam.strcpy(mstr, Braromex.mContext.getString(R.string.MSTR361).toCharArray());
                sendkont(mstr, typk, levl, mainkont, 0);
                Sendstat.sendexecut(mstr);
                if (p.level() != 0 && p.akon() != 0) {
                    Ekran.ekran(p);
                } else {
                    Ekran.clrsubelem(p);
                }

            }
            clearbuttoninfo(20);
        }
        if (!nokontflag) qio.LeaveCriticalSection(qio.CritEvent);
    }

    // Deletes all contours of the active projection except those of type 2,
    // the type 8 elements and the sub-object elements, and clears the
    // contour marks of the remaining elements
    static void delallkonturs(HWND hwnd) {
        wndproec wn = Setelem.getwprepro(Outproec.curpro);
        if (wn == null) return;
        qio.EnterCriticalSection(qio.CritEvent);
        markleveled = 0;
        akonmarklevel = 0;
        prostru p = Setelem.getpro(wn.ap);
        if (p != null) {
            p.disr(false);
            linstru li;
            konstru koo;
            lop:
            {
                // each deletion restarts the scan from the first element
                while (true) {
                    li = null;
                    while ((li = Setelem.getnextelem(qio.ltr, p.agrf(), li, qio.bgrf)) != null) {
                        if (li.typg() == 8) {
                            break;
                        }
                    }
                    if (li == null) {
                        break;
                    }
                    long poinc = qio.bgrf.a + li.m;
                    Newmbp.delnumgrf(li.ed());
                    Setelem.delelem(qio.ltr, p, poinc, qio.bgrf);
                }
                // Without a contour list the rest is skipped, including the element reset, the
                // projection level reset and the button update.
                if (p.akon() == 0) {
                    break lop;
                }
                while (true) {
                    koo = null;
                    while ((koo = Setelem.getnextelem(qio.ltr, p.akon(), koo, qio.bkon)) != null) {
                        // An error stops the whole deletion at once and skips the resets that
                        // follow, but the section is still left.
                        if (qio.ie != 0) {
                            break lop;
                        }
                        // Contours of type 2 are never deleted. The scan repeats until only they
                        // remain.
                        if (koo.typk() != 2) {
                            break;
                        }
                    }
                    if (koo == null) {
                        break;
                    }
                    long poinc = qio.bkon.a + koo.m;
                    Setelem.delelem(qio.ltr, p, poinc, qio.bkon);
                }
                if (qio.ie != 0) {
                    break lop;
                }
                while (true) {
                    li = null;
                    while ((li = Setelem.getnextelem(qio.ltr, p.agrf(), li, qio.bgrf)) != null) {
                        // Elements marked outbox are not touched. Of the others, those with a
                        // sub-object are deleted, and the rest lose their contour, level, screen
                        // and mark flags.
                        if (!li.outbox()) {
                            if (li.subo() != 0) {
                                break;
                            }
                            li.kont(false);
                            li.level(0);
                            li.ekrn(false);
                            li.mark(false);
                        }
                    }
                    if (li == null) {
                        break;
                    }
                    long poinc = qio.bgrf.a + li.m;
                    Setelem.delelem(qio.ltr, p, poinc, qio.bgrf);
                }
                long poinc = 0;
                brustru bru = new brustru(qio.bpar.b, 0L);
                // Only type 8 brus records are changed; the kont flag of all six members is
                // cleared.
                while ((poinc = Setelem.getnextelem(qio.ltr, p.apar(), poinc, qio.bpar)) != 0) {
                    bru.m = (int) (poinc - qio.bpar.a);
                    if (bru.typ() != 8)continue;
                    for (int i = 0; i < 6; i++) {
                        bru.mbr(i).kont(false);
                    }
                }
                p.level(0);
                enabledelallkont(hwnd);
                clearbuttoninfo(20);
            }
        }
        // The window is redrawn after the section is left, also when an error ended the deletion
        // early.
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.InvalidateRect(wn.hwnd, null, true);

        graf.UpdateWnd(wn.hwnd);
    }

    // Moves the marked elements to the level of element li (or inside its
    // contour) and recomputes the top level of the projection
    static void elemlevel(wndproec wn, linstru li, long poinclic) {
        if (wn == null) return;
        linstru lin;
        prostru p;
        // The undo point is saved before anything is checked, so a cancelled call still leaves
        // one.
        Newpage.saveundo(true, R.string.PSTR1377);
        p = Setelem.getpro(wn.ap);
        if (p == null) return;
        konstru kon;
        Braromex.setcursorHOUR(Braromex.hWndKedr);
        int level = li.level();
        long ed = li.ed();
        cancel:
        {
            int likont;
            // The target is the clicked element's contour level when it belongs to a contour and
            // onlyline is off; likont records that case.
            if (li.kont() && !onlyline) {
                kon = getekont(p, li.ed());
                if (kon == null) {
                    break cancel;
                }
                level = kon.level();
                likont = 1;
            } else {
                likont = 0;
            }
            if (level == 0)level = 1;
            int hage = 0;
            lin = null;
            lop:
            while (true) {
                skip:
                {
                    // With onlylinerepl set, only the first marked element is processed.
                    if (!onlylinerepl || hage == 0) {
                        int klife = 0;
                        long case2 = 0;
                        while (true) {
                            if (klife < 2) {
                                lin = null;
                                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                    if (klife == 0) {
                                        if (lin.subo() != 0 || !lin.mark())
                                            continue;
                                    } else {
                                        if (lin.ed() != case2 || !lin.ekrn())
                                            continue;
                                    }

                                    break;
                                }
                                if (qio.ie != 0) {
                                    break lop;
                                }
                                if (lin == null)break;
                                if (lin.mark() && lin.subo() != 0) {
                                    case2 = lin.ed();
                                    klife++;
                                    continue;
                                }
                            }
                            // Clearing the mark is what ends the loop: each pass takes the next
                            // marked element until none is left.
                            lin.mark(false);
                            int kod = lin.level();
                            int okField;
                            if (lin.kont() && !onlylinerepl) {
                                kon = getekont(p, lin.ed());
                                if (kon == null) {
                                    break lop;
                                }
                                kod = kon.level();
                                okField = 1;
                            } else {
                                okField = 0;
                            }
                            if (kod == 0)kod = 1;
                            // A plain element goes to the target level, or one above it when the
                            // target is a contour. All parts with the same ed number get that
                            // level.
                            if (okField == 0) {
                                // Simple elem: all its parts get the new level
                                if (likont == 0) {
                                    lin.level(level);
                                } else {
                                    lin.level(level + 1);
                                }
                                long edl = lin.ed();
                                int lev = lin.level();
                                lin = null;
                                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                    if (lin.ed() == edl)
                                        lin.level(lev);
                                }
                            } else if (likont == 0) {
                                // the clicked element goes inside the marked contour
                                lin = null;
                                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                    if (lin.ed() == ed)
                                        lin.level(kod - 1);
                                }
                            } else {
                                // a contour may only be moved up to the target level
                                if (kod > level) break skip;
                                lin = null;
                                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                    if (lin.subo() != 0)
                                        continue;
                                    // Levels in (kod, level] move down by 2 and the moved contour
                                    // takes the target level. For example, with kod 2 and level 6,
                                    // levels 3 to 6 become 1 to 4 and the contour goes to 6. The
                                    // shift by 2 keeps the odd or even parity of each level.
                                    if (lin.level() > kod && lin.level() <= level)
                                        lin.level(lin.level() - 2);
                                }
                                konstru koo = null;
                                while ((koo = Setelem.getnextelem(qio.ltr, p.akon(), koo, qio.bkon)) != null) {
                                    if (koo.level() > kod && koo.level() <= level) {
                                        koo.level(koo.level() - 2);
                                        continue;
                                    }
                                    if (koo.level() == kod) {
                                        koo.level(level);
                                        lin = null;
                                        while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                                            if (lin.subo() == 0)
                                                for (int jj = 0; jj < koo.ne(); jj++) {
                                                    if (lin.ed() == koo.ed(jj)) {
                                                        // Elements of the moved contour are only raised to
                                                        // the target level, never lowered.
                                                        if (lin.level() < level) {
                                                            lin.level(level);
                                                        }
                                                    }
                                                }
                                        }
                                    }
                                }
                            }
                            p.chang(true);
                            hage = 1;
                            continue lop;
                        }
                    }
                    // Ellipse contours are recomputed once, after all marked elements have been
                    // moved.
                    linstru lik = null;
                    while ((lik = Setelem.getnextelem(qio.ltr, p.agrf(), lik, qio.bgrf)) != null) {
                        if (lik.abris() && lik.typg() == 5) {
                            setellipskont(p, lik);
                        }
                    }
                }
                p.level(0);
                lin = null;
                // the projection level is the highest element level, rounded up to even
                while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                    p.level(Math.max(p.level(), lin.level()));
                }
                // For example, a highest element level of 5 gives a projection level of 6.
                if ((p.level() & 1) != 0) {
                    p.level(p.level() + 1);
                }
                nomarkgraf(wn, false, false);
                Ekran.ekran(p);
                qio.codired = 551;
                qio.ired(qio.ltr, poinclic, qio.bgrf);
                clearbuttoninfo(20);
                graf.InvalidateRect(wn.hwnd, null, true);
                break;
            }
        }
        // Reached on every path except the early returns above, including cancel and errors.
        npoint = 0;
        Sendstat.sendgrafcoun(-1);
        numlev = 0;
        levrepl = false;
    }

    // Deletes the type 6 additional records attached to element po
    static void deletdop(prostru p, long po) {
        dopstru dop = new dopstru(qio.bapp.b, 0);
        for (long poinc = 0; ; ) {
            poinc = Setelem.getnextelem(qio.ltr, p.aapp(), poinc, qio.bapp);
            if (poinc == 0) {
                break;
            }
            dop.m = (int) (poinc - qio.bapp.a);
            if (dop.typ() != 6)continue;
            if (dop.egr() == po) {
                Setelem.delelem(qio.ltr, p, poinc, qio.bapp);
                // After a deletion the scan restarts from the first record. Every type 6 record
                // attached to po is removed.
                poinc = 0;
            }
        }
    }

    // Deletes the brus structure together with its elements and linked mbp records
    static void delbrus(prostru p, brustru brus) {
        long nomn = qio.bgrf.a;
        // The record address is taken from brus.m before any element is deleted.
        long poinc = qio.bpar.a + brus.m;
        long schup = brus.ed();
        linstru lin;
        lap:
        while (true) {
            lin = null;
            // An element is deleted only if it is one of the six members and has its brus flag
            // set. Each deletion restarts the scan, so the loop ends after a full pass that
            // deletes nothing.
            while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
                for (int i = 0; i < 6; i++) {
                    if (brus.mbr(i).ed() == lin.ed() && lin.abrus()) {
                        Newmbp.delnumgrf(brus.mbr(i).ed());
                        deletdop(p, brus.mbr(i).ed());
                        long pogr = qio.bgrf.a + lin.m;
                        Setelem.delelem(qio.ltr, p, pogr, qio.bgrf);
                        continue lap;
                    }
                }
            }
            break;
        }
        // Linked mbp records are removed only when the brus has a start or end mbp. For each of
        // the four pi numbers, all matching records are removed together with their graphic
        // elements.
        if (brus.mbpbeg() || brus.mbpend()) {
            mbpstru mbp = new mbpstru(qio.bmbp.b, 0L);
            for (int i = 0; i < 4; i++) {
                long poinclass;
                while ((poinclass = Setelem.getelem(qio.ltr, p.ambp(), brus.pi(i), 0L, qio.bmbp)) != 0) {
                    mbp.m = (int) (poinclass - qio.bmbp.a);
                    linstru li;
                    while ((li = Newmbp.getgrallet(p, mbp.et(), null, null)) != null) {
                        Setelem.delelem(qio.ltr, p, qio.bgrf.a + li.m, qio.bgrf);
                    }
                    Newmbp.delnummbp(mbp.et());
                    Setelem.delelem(qio.ltr, p, poinclass, qio.bmbp);
                }
            }
        }
        // The brus record itself is deleted only after its members and linked records are gone.
        Setelem.delelem(qio.ltr, p, poinc, qio.bpar);
        lin = null;
        // Elements numbered like the brus keep existing but lose the brus flag.
        while ((lin = Setelem.getnextelem(qio.ltr, p.agrf(), lin, qio.bgrf)) != null) {
            if (lin.ed() == schup)
                lin.brus(false);
        }
        Newmbp.allprezentgrf();
        Newmbp.allprezentmbp();
        qio.codired = 552;
        qio.ired(qio.ltr, nomn, qio.bgrf);
    }




    /**
     * A non-null value enables the evolvent branch in outgraf and is the target of MEvolvent
     * requests.
     */

    /**
     * Selects the outgraf branch. The handled values are 0–2, 4, 5, 6 and 7.
     */

    /**
     * Project address passed to Setelem.getpro. 0 makes case 4 skip the base-line setup.
     */


    /**
     * Удаление отмеченных примитивов
     *
     * @return {@code true}, если удаление
     */
    static boolean deletgraf(wndproec wnd, boolean isUndo) {
        boolean res = false;
        if (graf.lastwpr == null) {
            graf.lastwpr = ToolZoom.getwproactive();
            if (graf.lastwpr == null) {
                return res;
            }
            // A caller that passes graf.lastwpr while it is null gets the view just found.
            if (wnd == null) wnd = graf.lastwpr;
        }
        // Once the critical section is entered, no path returns before LeaveCriticalSection. Every
        // exit, including the error exits, goes through break scan.
        qio.EnterCriticalSection(qio.CritEvent);
        // The element found first is marked, and an undo record is saved for its ed before
        // anything is deleted.
        long nLine = nomarkgraf(wnd, false, true);
        if (nLine != 0L) {
            linstru elem = Setelem.elem(qio.ltr, nLine, qio.bgrf);
            if (elem != null) {
                elem.mark(true);
                Newpage.saveundon(true, R.string.PSTR1378, elem.ed());
            }
        }
        prostru prostru = Setelem.getpro(wnd.ap);
        if (prostru != null) {
            boolean delet = false;
            boolean sdvig = false;
            boolean knrastojanie = false;
            int currRef = 0;
            res = false;
            scan:
            while (true) {
                long lineAdr = nomarkgraf(wnd, false, true);
                if (lineAdr == 0L) {
                    if (delet || sdvig) {
                        prostru.chang(true);
                        // After a type-8 element is deleted, disr is true only if another type-8
                        // element remains and the project has a contour (akon nonzero).
                        if (knrastojanie) {
                            linstru elem = null;
                            do {
                                elem = Setelem.getnextelem(qio.ltr, prostru.agrf(), elem, qio.bgrf);
                            } while ((elem != null) && (elem.typg() != 8));
                            if (elem == null) {
                                prostru.disr(false);
                            } else if (prostru.akon() != 0L) {
                                prostru.disr(true);
                            } else {
                                prostru.disr(false);
                            }
                        }
                        // Contours are rebuilt only when not in 3D synthesis mode.
                        if (!Newproec.Sintez3D) {
                            Creatkon.buildbrus(prostru);
                            if (sdvig && prostru.akon() != 0L) {
                                Ekran.ekran(prostru);
                            }
                        }
                    }
                    break;
                }
                while (true) {
                    linstru elem = Setelem.elem(qio.ltr, lineAdr, qio.bgrf);
                    if (elem != null) {
                        // For a 3D polyline, the type-12 parameter record carrying the same ed is
                        // removed along with its 3D data.
                        if (elem.for3D() && elem.typg() == 5) {
                            pslstru pslstru = null;
                            do {
                                pslstru = Setelem.getnextelem(qio.ltr, prostru.apar(), pslstru, qio.bpar);
                            } while ((pslstru != null) && ((pslstru.typ() != 12) || (pslstru.ed() != elem.ed())));
                            if (pslstru != null) {
                                Setelem.delelem(qio.ltr, prostru, qio.bpar.a + pslstru.m, qio.bpar);
                                res = true;
                            }
                            Setelem.deltzm3D(prostru, elem.ed());
                        }
                        if (elem.typg() == 11) {
                            constru con = constru.constru_(elem);
                            if (con.ed() != 0L && con.np() == 4) {
                                delconden(con.ed());
                            }
                        }
                        // abris, ed, frag and brus are read before delelem, because the element's
                        // record is gone afterwards.
                        boolean knr_dop = elem.abris();
                        // Elements with abrus set are deleted only in undo mode.
                        if (!elem.abrus() || isUndo) {
                            if (elem.typg() == 8) {
                                disstru dis = disstru.disstru_(elem);
                                konstru kon = Ekran.getelemkon(qio.ltr, prostru.akon(), dis.diskon());
                                if (kon != null) {
                                    kon.disr(false);
                                }
                                knrastojanie = true;
                            }
                            long grafAdr = elem.ed();
                            currRef = elem.frag();
                            boolean deletebrus = elem.brus();
                            Setelem.delelem(qio.ltr, prostru, lineAdr, qio.bgrf);
                            // A nonzero qio.ie after a deletion stops the whole scan. res keeps
                            // whatever earlier deletions set.
                            if (qio.ie != 0) {
                                break scan;
                            }
                            if (deletebrus) {
                                brustru brustru = new brustru(qio.bpar.b, 0L);
                                long parAdr = 0L;
                                // Only the element's type-8 record has its brush deleted.
                                while ((parAdr = Setelem.getnextelem(qio.ltr, prostru.apar(), parAdr, qio.bpar)) != 0L) {
                                    brustru.m = (int) (parAdr - qio.bpar.a);
                                    if ((brustru.typ() == 8) && (brustru.ed() == grafAdr)) {
                                        delbrus(prostru, brustru);
                                        break;
                                    }
                                }
                            }
                            deletdop(prostru, grafAdr);
                            Newmbp.delnumgrf(grafAdr);
                            konstru kon = getekont(prostru, grafAdr);
                            if (kon != null) {
                                delkontur(wnd, kon, false);
                            }
                            if (qio.ie != 0) {
                                res = true;
                                break scan;
                            }
                            // For an element with abris, only the first dependent element of type
                            // 9, 10, 6 or 12 with the same ed is removed.
                            if (knr_dop) {
                                arcstru arcstru = new arcstru(qio.bgrf.b, 0);
                                nLine = 0L;
                                while (true) {
                                    nLine = Setelem.getnextelem(qio.ltr, prostru.agrf(), nLine, qio.bgrf);
                                    if (nLine == 0L) {
                                        break;
                                    }
                                    arcstru.m = (int) (nLine - qio.bgrf.a);
                                    if (((arcstru.typg() == 9) || (arcstru.typg() == 10) || (arcstru.typg() == 6)
                                            || (arcstru.typg() == 12)) && (arcstru.ed() == grafAdr)) {
                                        long arcAdr = qio.bgrf.a + arcstru.m;
                                        Newmbp.delnumgrf(arcstru.ed());
                                        Setelem.delelem(qio.ltr, prostru, arcAdr, qio.bgrf);
                                        if (qio.ie != 0) {
                                            res = true;
                                            break scan;
                                        }
                                        break;
                                    }
                                }
                            }
                            // следующий элемент того же фрагмента
                            lineAdr = Insfragm.elemfrag(prostru, currRef);
                            delet = true;
                            res = true;
                        }
                        // In undo mode the inner loop keeps deleting the rest of the same
                        // fragment. Otherwise control returns to the outer scan, which asks
                        // nomarkgraf again.
                        if (isUndo && (currRef != 0) && (lineAdr != 0L))
                            continue;
                    }
                    // In undo mode the whole fragment is removed once its elements are gone. sdvig
                    // then triggers ekran after the contours are rebuilt.
                    if (isUndo && currRef != 0) {
                        Insfragm.deletfrag(prostru, currRef, false);
                        clearbuttoninfo(20);
                        sdvig = true;
                    }
                    continue scan;
                }
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.outinvalidaterect();
        return res;
    }

    /**
     * Удаление сепструк для всего фрагмента
     *
     * @param frag {@code int} номер фрагмента
     * @param prostru - {@code prostru} проект
     * @return {@code true}, если удаление
     */
    static boolean delsec3D(prostru prostru, int frag) {
        long Adres = qio.bpar.a;
        sepstru sepstru = null;
        sepstru sepstru2 = null;
        boolean res;
        do {
            sepstru = Setelem.getnextelem(qio.ltr, prostru.apar(), sepstru, qio.bpar);
        } while (!((sepstru == null) || ((sepstru.typ() == 17) && (sepstru.frag() == frag))));
        if (sepstru != null) {
            long sepAdr = qio.bpar.a + sepstru.m;
            Setelem.delelem(qio.ltr, prostru, sepAdr, qio.bpar);
            res = true;
        } else {
            res = false;
        }
        do {
            sepstru2 = Setelem.getnextelem(qio.ltr, prostru.apar(), sepstru2, qio.bpar);
        } while ((sepstru2 != null) && (sepstru2.typ() != 17));
        if (sepstru2 != null)
            prostru.section(true);
        else
            prostru.section(false);
        qio.codired = 553;
        // The parameter buffer is re-read from the address it had on entry.
        qio.ired(qio.ltr, Adres, qio.bpar);
        return res;
    }

    /**
     * Удаление сечения фрагмента
     *
     * @param prostru - {@code prostru} проект
     * @param frag    {@code int} номер фрагмента
     * @param delf    {@code boolean} обновить сечения и 3D после удаления
     */
    static void deletsect3D(prostru prostru, int frag, boolean delf) {
        linstru elem = null;
        sepstru sepstru = null;
        boolean delet;
        // frag 0 means the fragment of the first marked element is used. The method returns if no
        // element is marked.
        if (frag == 0) {
            do {
                elem = Setelem.getnextelem(qio.ltr, prostru.agrf(), elem, qio.bgrf);
            } while ((elem != null) && (!elem.mark()));
            if (elem == null)
                return;
            frag = elem.frag();
        }
        // удаление сепструк отмеченного фрагмента
        delet = delsec3D(prostru, frag);
        if (delet) {
            // отменить выделение примитивов
            elem = null;
            // After a section record is removed, every element of the project, not only those of
            // the fragment, gets its mark set to graf.mark.
            do {
                elem = Setelem.getnextelem(qio.ltr, prostru.agrf(), elem, qio.bgrf);
                if (elem == null)
                    break;
                elem.mark(graf.mark);
            } while (true);
        } else
            // удаления не было
            deletgraf(graf.lastwpr, true);

        if (delf) {
            // проверить остались ли еще сечения
            sepstru = null;
            do {
                sepstru = Setelem.getnextelem(qio.ltr, prostru.apar(), sepstru, qio.bpar);
            } while ((sepstru != null) && (sepstru.typ() != 17));
            // The flag is only ever cleared here. It is never set.
            if (sepstru == null)
                prostru.section(false);
            Newproec.prepnofix(prostru);
            // перестроить конфигурацию 3D
            Newproec.pointsect3D(prostru);
            graf.PostMessage(Braromex.hWndKedr, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDM_Chart, 0), null);
        }
    }

    /**
     * Изменение границ окна для ломаной
     *
     * @param wnd   {@code wnp}:{@code ^} дескриптор окна
     * @param tochk массив с координатами отрезка ломаной
     */
    static void outwinlin(wndproec wnd, KOORD[] tochk) {
        int i, delta, deltx, delty;

        POINT[] pointX = new POINT[2];
        pointX[0] = new POINT();
        pointX[1] = new POINT();

        RECT r1;
        r1 = new RECT();

        if (wnd == null) return;
        // Only the first two points of tochk are used, so at least two are required.
        for (i = 0; i < 2; i++) {
            pointX[i].x = (int) (Analitic.kordx(wnd, tochk[i].x));
            pointX[i].y = (int) (Analitic.kordy(wnd, tochk[i].y));
        }
        // The margin is the GOST line width in window units plus 10 pixels. Example: ends (100,50)
        // and (40,80) with margin 12 give left 28, top 38, right 112, bottom 92.
        delta = (int) (Analitic.xMW(wnd, (float) Gost.regau(kedr.GOST_Sline))) + 10;
        deltx = delta;
        delta = (int) (Analitic.yMW(wnd, (float) Gost.regau(kedr.GOST_Sline))) + 10;
        delty = delta;
        r1.left = (Math.min(pointX[0].x, pointX[1].x)) - deltx;
        r1.top = (Math.min(pointX[0].y, pointX[1].y)) - delty;
        r1.right = (Math.max(pointX[0].x, pointX[1].x)) + deltx;
        r1.bottom = (Math.max(pointX[0].y, pointX[1].y)) + delty;
        graf.InvalidateRect(wnd.hwnd, r1, false);
    }

    /**
     * Изменение границ окна для окружности
     *
     * @param wnd   {@code wnp}:{@code ^} дескриптор окна
     * @param tochk массив с координатами точки окружности
     */
    static void outwincir(wndproec wnd, KOORD[] tochk) {
        KOORD[] pointX = new KOORD[2];

        Analitic.KOORD_(pointX);
        Analitic.gto(pointX, tochk);
        outwinlin(wnd, pointX);
    }

    /**
     * Изменение границ окна для дуги
     *
     * @param wnd   {@code wnp}:{@code ^} дескриптор окна
     * @param tochk массив с координатами точки дуги
     * @param typg  тип дуги
     */
    static void outwindug(wndproec wnd, KOORD[] tochk, int typg) {
        double r1, r2, rmax;
        KOORD[] pointX = new KOORD[2];

        Analitic.KOORD_(pointX);
        // tochk[2] is the centre. The square of half-side rmax around it is invalidated. Example:
        // centre (0,0) with ends at distances 3 and 5 gives a square from -5 to 5 on both axes.
        r1 = Analitic.radius(tochk[0], tochk[2]);
        r2 = Analitic.radius(tochk[1], tochk[2]);
        rmax = Math.max(r2, r1);
        pointX[0].x = tochk[2].x - rmax;
        pointX[0].y = tochk[2].y - rmax;
        pointX[1].x = tochk[2].x + rmax;
        pointX[1].y = tochk[2].y + rmax;
        outwinlin(wnd, pointX);
    }

    /**
     * Изменение границ окна для полилинии
     *
     * @param wnd {@code wnp}:{@code ^} дескриптор окна
     * @param pol объект типа polstru
     */
    static void outwinpol(wndproec wnd, polstru pol) {
        int i, j;
        KOORD[] pointX = new KOORD[3];
        Analitic.KOORD_(pointX);
        // Fewer than two vertices have no segment to invalidate. np vertices give np-1 bounding
        // squares.
        if (pol.np() <= 1) {
            return;
        }
        for (i = 0; i < pol.np() - 1; i++) {
            for (j = 0; j < 2; j++) {
                pointX[j].x = pol.t(i + j).xy().x();
                pointX[j].y = pol.t(i + j).xy().y();
            }
            // The segment is bounded as an arc centred at the xyt point of its first vertex.
            pointX[2].x = pol.t(i).xyt().x();
            pointX[2].y = pol.t(i).xyt().y();
            outwindug(wnd, pointX, 4);
        }
    }

    /**
     * Изменение границ окна для связанных примитивов
     *
     * @param wnd {@code wnp}:{@code ^} дескриптор окна
     * @param con объект типа constru
     */
    static void outwincon(wndproec wnd, constru con) {
        KOORD[] pointX = new KOORD[2];
        Analitic.KOORD_(pointX);
        // condenbld fills the two points that are then invalidated as a segment.
        Draftrnt.condenbld(wnd, con, pointX, false);
        outwinlin(wnd, pointX);
    }

    /**
     * Выделение элемента ломаной
     *
     * @param wnd - {@code wnp}: {@code ^ wndproec} окно
     * @param lin - {@code linstru} примитив
     */
    static void outgraf(wndproec wnd, linstru lin) {
        // Both buffer addresses are captured on entry. The evolvent branches walk records of the
        // EvolPro project through the same buffers, and these addresses are re-read afterwards
        // before the geometry of lin is used.
        long proAdr = qio.bpro.a;
        long grafAdr = qio.bgrf.a;
        evolve:
        if ((MarkEvolvent != null) && (wnd.typ == 9)) {
            short typg = lin.typg();
            if (typg != 1 && typg != 5) {
                break evolve;
            }
            switch (EvProp) {
                case 0:
                case 1:
                case 2:
                    // A marked line takes EvProp. An unmarked line loses its evol only when it
                    // holds this same value, so values set by other EvProp modes survive.
                    if (lin.mark()) {
                        lin.evol(EvProp);
                    } else if (lin.evol() == EvProp) {
                        lin.evol(0);
                    }
                    break;
                case 4: {
                    if (!lin.mark()) {
                        break;
                    }
                    if (lin.typg() == 1) {
                        if (EvolPro == 0L)
                            break evolve;
                        prostru prostru = Setelem.getpro(EvolPro);

                        if (prostru != null) {
                            evlstru evlstru = null;
                            do {
                                evlstru = Setelem.getnextelem(qio.ltr, prostru.apar(), evlstru, qio.bpar);
                            } while ((evlstru != null) && ((evlstru.typ() != 11) || !evlstru.base()));

                            if (evlstru == null) {
                                evlstru = new evlstru(Getparam.littleEndian(ByteBuffer.allocate(304)), 0);
                                evlstru.len(304);
                                evlstru.typ(11);
                                evlstru.base(1);
                                evlstru.ep(wnd.ep);
                                // угол линии, приведённый к ближайшему кратному 90 градусов
                                double temp = (Math.atan2(lin.xy(1).y() - lin.xy(0).y(), lin.xy(1).x() - lin.xy(0).x()));
                                if ((temp <= Math.PI / 4.0) && (temp >= -Math.PI / 4.0)) {
                                    temp = 0.0;
                                }
                                if (temp > Math.PI / 4.0 && temp < 3 * Math.PI / 4.0)
                                    temp = Math.PI / 2.0;
                                if (temp >= 3 * Math.PI / 4.0 || temp <= -3 * Math.PI / 4.0) {
                                    temp = -Math.PI;
                                }
                                if (temp < (-Math.PI / 4.0) && temp > -3 * Math.PI / 4.0) {
                                    temp = -Math.PI / 2.0;
                                }
                                evlstru.corn(temp);

                                // The new record is re-read from the buffer at the address setelem
                                // returned. The wrapper over the local 304-byte buffer is then
                                // dropped.
                                long evlAdr = Setelem.setelem(qio.ltr, prostru, evlstru, qio.bpar);
                                evlstru.b = null;
                                qio.codired = 133;
                                int offset = qio.ired(qio.ltr, evlAdr, qio.bpar);
                                evlstru = new evlstru(qio.bpar.b, offset);
                            }

                            if (evlstru != null) {
                                prostru.evol(true);
                                // The previous base line nr is replaced by this line. Every
                                // element of the window's project carrying nr is unmarked, so only
                                // one line stays marked as the base.
                                long nr = evlstru.e3D();
                                evlstru.e3D(lin.ed());
                                if (lin.ed() != nr) {
                                    prostru = Setelem.getpro(wnd.ap);
                                    if (prostru != null) {
                                        linstru other = null;
                                        do {
                                            other = Setelem.getnextelem(qio.ltr, prostru.agrf(), other, qio.bgrf);
                                            if (other == null) {
                                                break;
                                            }
                                            if (other.ed() == nr) {
                                                other.mark(false);
                                            }
                                        } while (true);
                                    }
                                }
                            }
                        }
                        qio.codired = 554;
                        qio.ired(qio.ltr, proAdr, qio.bpro);
                        qio.codired = 555;
                        qio.ired(qio.ltr, grafAdr, qio.bgrf);
                    } else {
                        lin.mark(graf.mark);
                    }
                    if (lin.mark()) {
                        DrawViewFrag.startfrag = true;
                    }
                }
                break;
                case 5: {
                    Newproec.evolplacerib(wnd, lin, EvolPro, 1, false, false);
                    // The surface of the EvolPro project's window is freed and cleared after the
                    // rib is placed.
                    wndproec wp = Setelem.getwprapro(EvolPro);
                    if (wp != null) {
                        srfstru.freesurf(wp.srf);
                        wp.srf = null;
                    }
                    MEvolvent(MarkEvolvent, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Rib, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(MarkEvolvent, R.id.IDC_Rib)));
                }
                break;
                case 6:
                case 7: {
                    prostru prostru = Setelem.getpro(wnd.ap);
                    if (prostru != null) {
                        // The parameter address of the window's project is kept before prostru is
                        // switched to the EvolPro project. The type-12 lookup below must search
                        // the window's project.
                        long apar = prostru.apar();
                        prostru = Setelem.getpro(EvolPro);
                        if (prostru != null) {
                            if (!lin.mark()) {
                                tukstru tukstru = null;
                                do {
                                    tukstru = Setelem.getnextelem(qio.ltr, prostru.apar(), tukstru, qio.bpar);
                                } while ((tukstru != null) && ((tukstru.typ() != ((EvProp == 6) ? 25 : 15)) || (lin.ed() != tukstru.ed())));
                                if (tukstru != null) {
                                    MEvolvent(MarkEvolvent, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_DelTuck, 0), graf.MAKELPARAM(Getparam.ulong(lin.ed())));
                                }
                            } else {
                                long[] pointX = new long[2];
                                hrdstru hrdstru = null;
                                do {
                                    hrdstru = Setelem.getnextelem(qio.ltr, prostru.apar(), hrdstru, qio.bpar);
                                } while ((hrdstru != null) && ((hrdstru.typ() != ((EvProp == 6) ? 25 : 15)) || (lin.ed() != hrdstru.ed())));
                                // An existing record for a marked line means nothing is added
                                // twice.
                                if (hrdstru != null) {
                                    break evolve;
                                }
                                points:
                                {
                                    // Lines other than type 1 take their end points from the
                                    // matching type-12 parameter record. Without one, no record is
                                    // created.
                                    if (lin.typg() != 1) {
                                        pslstru pslstru = null;
                                        do {
                                            pslstru = Setelem.getnextelem(qio.ltr, apar, pslstru, qio.bpar);
                                        } while ((pslstru != null) && ((pslstru.typ() != 12) || (pslstru.ed() != lin.ed())));
                                        if (pslstru == null) {
                                            break points;
                                        }
                                        pointX[0] = pslstru.pi(0);
                                        pointX[1] = pslstru.pi(1);
                                    } else {
                                        pointX[0] = lin.pi(0);
                                        pointX[1] = lin.pi(1);
                                    }
                                    evlstru evlstru = null;
                                    int sp = 0;
                                    do {
                                        evlstru = Setelem.getnextelem(qio.ltr, prostru.apar(), evlstru, qio.bpar);
                                        if (evlstru == null) break;
                                        if (evlstru.typ() == 11) {
                                            for (int Rezz = 0; Rezz < 2; ++Rezz) {
                                                for (int Rezz1 = 0; Rezz1 < 2; ++Rezz1) {
                                                    // sp is a bit mask. Bit 1 is set when the first end
                                                    // of the line matches a point of a type-11 evolvent
                                                    // record, and bit 2 when the second end does. A
                                                    // matched end is replaced by the evolvent's own
                                                    // point, so the new record shares its coordinates
                                                    // exactly.
                                                    if (Newproec.stpequ(apar, evlstru.pn(Rezz), pointX[Rezz1])) {
                                                        pointX[Rezz1] = evlstru.pn(Rezz);
                                                        sp |= (Rezz1 + 1);
                                                    }
                                                }
                                            }
                                        }
                                    } while (true);
                                    if (sp != 0) {
                                        if (EvProp == 6) {
                                            hrdstru = new hrdstru(Getparam.littleEndian(ByteBuffer.allocate(22)), 0L);
                                            hrdstru.len(22);
                                            hrdstru.typ(25);
                                            hrdstru.ed(lin.ed());
                                            hrdstru.ep(wnd.ep);
                                            hrdstru.pn(0, pointX[0]);
                                            hrdstru.pn(1, pointX[1]);
                                            int effect = MEvolvent.effect;
                                            // The record stores the dialog value minus one, with 0
                                            // kept as 0. The read-back at the end of this case
                                            // adds one, so a dialog value of 3 is stored as 2 and
                                            // shown as 3 again.
                                            hrdstru.effect(effect != 0 ? effect - 1 : effect);
                                            Setelem.setelem(qio.ltr, prostru, hrdstru, qio.bpar);
                                        } else {
                                            tukstru tukstru = new tukstru(Getparam.littleEndian(ByteBuffer.allocate(22)), 0L);
                                            tukstru.len(22);
                                            tukstru.typ(15);
                                            tukstru.ed(lin.ed());
                                            tukstru.typl(lin.typl());
                                            tukstru.ep(wnd.ep);
                                            // sp 2 means only the second end matched and sets
                                            // begin. sp 3 means both ends matched and sets two. sp
                                            // 1 sets neither.
                                            if (sp == 2) {
                                                tukstru.begin(1);
                                            } else if (sp == 3) {
                                                tukstru.two(1);
                                            }
                                            tukstru.pn(0, pointX[0]);
                                            tukstru.pn(1, pointX[1]);
                                            // A fragment number one above the project's current
                                            // one is assigned to the new record.
                                            tukstru.frag(prostru.frag(prostru.frag() + 1));
                                            Setelem.setelem(qio.ltr, prostru, tukstru, qio.bpar);
                                            tukstru.b = null;
                                        }
                                    } else {
                                        lin.mark(graf.mark);
                                    }
                                }
                            }
                        }
                    }
                    // The dialog effect value is synced from the first type-25 record, one above
                    // the stored value.
                    if (EvProp == 6 && prostru != null) {
                        hrdstru hrdstru = null;
                        do {
                            hrdstru = Setelem.getnextelem(qio.ltr, prostru.apar(), hrdstru, qio.bpar);
                        } while ((hrdstru != null) && (hrdstru.typ() != 25));
                        if (hrdstru != null) {
                            MEvolvent.effect = hrdstru.effect() + 1;
                        }
                    }
                    qio.codired = 556;
                    qio.ired(qio.ltr, grafAdr, qio.bgrf);
                    qio.codired = 557;
                    qio.ired(qio.ltr, proAdr, qio.bpro);
                }
                break;
            }
        }
        Braromex.stepbug = 10100;
        qio.codired = 1556;
        qio.ired(qio.ltr, grafAdr, qio.bgrf);
        qio.codired = 1557;
        qio.ired(qio.ltr, proAdr, qio.bpro);
        // Types 1 and 8 invalidate as a segment, 2 as a circle, 3 and 4 as an arc, and 5 as a
        // polyline. Type 12 invalidates nothing but still continues. Any other type returns here,
        // skipping markyes and the copy to linked elements.
        switch (lin.typg()) {
            case 1:
            case 8:
                outwinlin(wnd, lin.xy());
                break;
            case 2:
                outwincir(wnd, cirstru.cirstru_(lin).xy());
                break;
            case 3:
            case 4:
                outwindug(wnd, dugstru.dugstru_(lin).xy(), dugstru.dugstru_(lin).typg());
                break;
            case 5:
                outwinpol(wnd, polstru.polstru_(lin));
                break;
            case 12:
                break;
            default:
                return;
        }

        Braromex.stepbug = 10101;
        // markyes is only ever set here, never cleared.
        if (lin.mark())
            graf.markyes = true;
        // mark, evol and work are copied to every element of the window's project that shares ed
        // with lin, lin included.
        if (lin.abris() || (lin.typg() == 12)) {
            prostru prostru = Setelem.getpro(wnd.ap);
            if (prostru == null)
                return;

            long ed = lin.ed();
            boolean mark = lin.mark();
            short evol = lin.evol();
            boolean work = lin.work();
            linstru other = null;
            do {
                other = Setelem.getnextelem(qio.ltr, prostru.agrf(), other, qio.bgrf);
                if (other == null)
                    break;
                if (other.ed() == ed) {
                    other.mark(mark);
                    other.evol(evol);
                    other.work(work);
                }
            } while (true);
            qio.codired = 558;
            qio.ired(qio.ltr, grafAdr, qio.bgrf);
        }
    }




 

 

 

 

 

 

 

 

static void outsegm(wndproec wpr,prostru pro,linstru lin){
 long adg,adp;
 long eduge;
 linstru pl = null;
 boolean mark;
 boolean work;

 if(wpr == null)return;
 if(pro == null)return;
 if(lin == null)return;
 // Only type 5 elements are drawn together with every element that shares their ed. Mark and work
 // are copied to each of them.
 if(lin.typg() != (short)5){
   outgraf(wpr,lin);
   return;
 }
 // lin's record sits in the shared bgrf block. Its absolute address is kept so the record can be
 // read back if the walk leaves another block loaded.
 adp = qio.bgrf.a + lin.m;
 eduge = lin.ed();
 mark = lin.mark();
 work = lin.work();
 do{
   pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
   if(pl == null)break;

   if(pl.ed() == eduge){
     pl.mark(mark);
     pl.work(work);
     adg = qio.bgrf.a + pl.m;
     outgraf(wpr,pl);
     // A changed block base means the walk moved on, so pl's record is read back before the flags
     // written above can be lost.
     if(adg != qio.bgrf.a){
       qio.codired = 559;
       qio.ired(qio.ltr,adg,qio.bgrf);
     }
   }
 }while(true);
 if(adp != qio.bgrf.a){
   qio.codired = 559;
   qio.ired(qio.ltr,adp,qio.bgrf);
 }
}
// ***************************   <=    ***************************

static void outekran(wndproec wpr,prostru pro,linstru lin){
 long adg;
 long eduge;
 linstru pl = null;
 boolean mark;

 if(wpr == null)return;
 if(pro == null)return;
 if(lin == null)return;
 if(!lin.abrus() && lin.subo() == 0 && !lin.ekrn()){
   outsegm(wpr,pro,lin);
   return;
 }
 adg = qio.bgrf.a + lin.m;
 eduge = lin.ed();
 mark = lin.mark();
 do{
   pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
   if(pl == null)break;

   if(pl.ed() == eduge){
     pl.mark(mark);
     outgraf(wpr,pl);
   }
 }while(true);
 qio.codired = 560;
 qio.ired(qio.ltr,adg,qio.bgrf);
}
// ***************************   <=    ***************************




static void outlevel(wndproec wpr,prostru pro,linstru lin){
 long adg;
 linstru pl;
 konstru pk;
 long eduge;
 boolean mark;
 long numlev1;
 int i;
 char info[] = new char[128];

 if(wpr == null)return;
 if(pro == null)return;
 if(lin == null)return;
 if(pro.akon() == 0)return;
 if(onlyline){
   outekran(wpr,pro,lin);
   return;
 }
 adg = qio.bgrf.a + lin.m;
 mark = lin.mark();
 numlev1 = numlev;
 markleveled = eduge = lin.ed();
 nomarkgraf(wpr,false,false);
 if(mark){
   pk = getekont(pro,eduge);
   // If no contour holds this element, it loses its contour flag. When abris is set, the elements
   // sharing its ed take the flag and the mark instead.
   if(pk == null){
     lin.kont(false);
     lin.mark(mark);
     markleveled = 0;
     eduge = lin.ed();
     if(lin.abris()){
       pl = null;
       do{
         pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
         if(pl == null)break;

         if(pl.ed() == eduge){
           pl.kont(true);
           pl.mark(true);
         }
       }while(true);
     }
     qio.codired = 561;
     qio.ired(qio.ltr,adg,qio.bgrf);
     return;
   }
   akonmarklevel = qio.bkon.a + pk.m;
   pl = null;
   do{
     pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
     if(pl == null)break;

     if(pl.kont()){
       for(i = 0; i < pk.ne(); i++){
         if(pl.ed() == pk.ed(i)){
           pl.mark(mark);
           outekran(wpr,pro,pl);
           break;
         }
       }
     }
   }while(true);
   // On an I/O error it returns without the status message or the final re-read.
   if(qio.ie != 0)return;
   Getparam.strcpy(info,R.string.MSTR362);
   sendkont(info,pk.typk(),pk.level(),pk.ek(),pk.along());
   Sendstat.sendexecut(info);
   numlev = numlev1;
   marklev = true;
   ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool,R.id.IDM_ImgConDen),true);
   ObjectInfo = 20;
 }
 qio.codired = 561;
 qio.ired(qio.ltr,adg,qio.bgrf);
}
// ***************************   <=    ***************************

static void outfrag(wndproec wpr,prostru pro,linstru lin){
 long adg;
 linstru pl;
 boolean mark;
 int frag;

 if(wpr == null)return;
 if(pro == null)return;
 if(lin == null)return;
 if(onlyline){
   outekran(wpr,pro,lin);
   return;
 }
 adg = qio.bgrf.a + lin.m;
 frag = lin.frag();
 mark = lin.mark();
 pl = null;
 do{
   pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
   if(pl == null)break;

   if(pl.frag() != frag)continue;
   {

     pl.mark(mark);
     outekran(wpr,pro,pl);
     // Type 11 elements also get their own window output.
     if(pl.typg() == 11){
       outwincon(wpr,constru.constru_(pl));
     }
   }
 }while(true);
 if(qio.ie != 0)return;
 if(mark){
   markfrg = true;
   numfrg = frag;
   ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool, R.id.IDM_ImgConDen), true);
   ObjectInfo = 20;
   Sendstat.sendexecut(R.string.MSTR365);
 }
 qio.codired = 562;
 qio.ired(qio.ltr,adg,qio.bgrf);
}
// ***************************   <=    ***************************

static void draftmarkrect(wndproec wpr){
 HPEN hpen,hpenOld;

 hpen = graf.SelectObject(wpr,graf.CreatePen(1,1.0,kedr.BLUE));
 graf.MoveToEx(wpr,xmk,ymk,null);
 graf.LineTo(wpr,xmk,yml);
 graf.LineTo(wpr,xml,yml);
 graf.LineTo(wpr,xml,ymk);
 graf.LineTo(wpr,xmk,ymk);
 // Selecting back the pen returned first hands back the blue pen, which is then deleted.
 hpenOld = graf.SelectObject(wpr,hpen);
 graf.DeleteObject(hpenOld);
}
// ***************************   <=    ***************************

static void movemarkrect(wndproec wpr, int x, int y){
 ToApplet.xappk = x;
 ToApplet.yappk = y;
 MarkRectPro = wpr.ep;
 onlyline = true;
 Braromex.need_update = true;
}
// ***************************   <=    ***************************

static void markrect(wndproec wpr,int x,int y){
 prostru pro;
 mbpstru pmbp;
 linstru pl;
 KOORD koord = new KOORD();
 KOORD koorD[][] = new KOORD[4][2];
 KOORD kd[] = new KOORD[4];
 KOORD found[];
 int i;
 int code;
 int kod;
 char info[] = new char[1024];
 boolean moved;

 for(i = 0; i < 4; i++)Analitic.KOORD_(koorD[i]);
 Analitic.KOORD_(kd);

 if(!MarkDraft)return;
 graf.lastwpr = wpr;
 // movemarkrect sets MarkRectPro while the mouse drags, so a nonzero value here means the
 // rectangle was dragged. It is cleared for the next selection.
 moved = MarkRectPro != 0;
 MarkRectPro = 0;
 pro = Setelem.getpro(wpr.ap);
 if(pro != null){
 if(Braromex.netap == 1){
// **********************************************   текущий маркер БПС

   Analitic.kordWM(wpr,Math.min(xmk,x),Math.min(ymk,y),koorD[0][0]);
   Analitic.kordWM(wpr,Math.max(xmk,x),Math.max(ymk,y),koorD[0][1]);
   pmbp = null;
   do{
     pmbp = Setelem.getnextelem(qio.ltr,pro.ambp(),pmbp,qio.bmbp);
     if(pmbp == null)break;

     if(pmbp.ctrlp())continue;
     // Marker points whose coordinates lie inside the world rectangle are flagged. Control points
     // are skipped.
     if(koorD[0][0].x <= pmbp.xp() && koorD[0][1].x >= pmbp.xp()
     && koorD[0][0].y <= pmbp.yp() && koorD[0][1].y >= pmbp.yp())pmbp.cbug(1);
   }while(true);
   ToolBsPu.setmarkmbp(pro);
 }
// **********************************************   текущее рисование (кроме размножения)
 else if(gelem != 20 || !levrepl){
   graf.markyes = false;
   marklev = false;
   markfrg = false;
   // four edges of the rectangle: each edge ends where the next one starts
   Analitic.kordWM(wpr,Math.min(xmk,x),Math.min(ymk,y),koorD[3][1]);
   koorD[0][0].x = koorD[3][1].x;
   koorD[0][0].y = koorD[3][1].y;
   Analitic.kordWM(wpr,Math.max(xmk,x),Math.min(ymk,y),koorD[1][0]);
   koorD[0][1].x = koorD[1][0].x;
   koorD[0][1].y = koorD[1][0].y;
   Analitic.kordWM(wpr,Math.max(xmk,x),Math.max(ymk,y),koorD[2][0]);
   koorD[1][1].x = koorD[2][0].x;
   koorD[1][1].y = koorD[2][0].y;
   Analitic.kordWM(wpr,Math.min(xmk,x),Math.max(ymk,y),koorD[3][0]);
   koorD[2][1].x = koorD[3][0].x;
   koorD[2][1].y = koorD[3][0].y;

   pl = null;
   do{
     pl = Setelem.getnextelem(qio.ltr,pro.agrf(),pl,qio.bgrf);
     if(pl == null)break;

     // Layer 0 is always tested. Any other layer needs its bit in the window mask, e.g. layer 3
     // needs bit value 8.
     if(pl.layer() != 0 && (wpr.mlayer & 1 << pl.layer()) == 0)continue;
     code = 0;
     for(i = 0; i < 4; i++){
       switch(pl.typg()){
         case 1:
         case 8:
           code |= Analitic.linlin(koorD[i],pl.xy(),kd);
           koord.x = pl.xy(0).x();
           koord.y = pl.xy(0).y();
           break;
         case 2:
           code |= Analitic.lincir(koorD[i],cirstru.cirstru_(pl).xy(),kd);
           koord.x = cirstru.cirstru_(pl).xy(0).x();
           koord.y = cirstru.cirstru_(pl).xy(0).y();
           break;
         case 3:
           code |= Analitic.lindug(koorD[i],dugstru.dugstru_(pl).xy(),3,kd);
           koord.x = dugstru.dugstru_(pl).xy(0).x();
           koord.y = dugstru.dugstru_(pl).xy(0).y();
           break;
         case 4:
           code |= Analitic.lindug(koorD[i],dugstru.dugstru_(pl).xy(),4,kd);
           koord.x = dugstru.dugstru_(pl).xy(0).x();
           koord.y = dugstru.dugstru_(pl).xy(0).y();
           break;
         case 5:
           if((found = Analitic.linpol(koorD[i],polstru.polstru_(pl).t(),polstru.polstru_(pl).np())) != null){
             code |= found.length;
             Analitic.KOORDfree(found);
           }
           koord.x = polstru.polstru_(pl).t(0).xy().x();
           koord.y = polstru.polstru_(pl).t(0).xy().y();
           break;
         default:
       }
     }
     // An element is selected when any rectangle edge crosses it, or when it lies wholly inside
     // and its first point is within the rectangle.
     if((code == 0 && (koord.x < koorD[0][0].x || koord.x > koorD[0][1].x ||
                       koord.y < koorD[0][0].y || koord.y > koorD[1][1].y))) continue;
     {

       pl.mark(true);
       graf.markyes = true;
       if(pl.kont())marklev = true;
       else if(pl.frag() != 0)markfrg = true;

// ********************************************** вывод

       if(pl.kont()){
         outlevel(wpr,pro,pl);
       }
       else if(pl.frag() != 0){
         outfrag(wpr,pro,pl);
       }
       else if(pl.subo() == 0){
         outsegm(wpr,pro,pl);
       }
       else{
         outekran(wpr,pro,pl);
       }
     }
   }while(true);
   if(graf.markyes){

     kod = enablemarktool(Braromex.hwndTool,true,true);
     if(gelem == 20){
       levrepl = true;
       onlylinerepl = true;
       npoint = 1;
     }
   }
   else{

     kod = 0;
   }
   if(moved==true){
     Getparam.sprintf(info,0,R.string.MSTR1477,kod);
     Sendstat.sendexecut(info);
   }
  }
 }
  Sendstat.sendgrafcoun(-1);
  graf.outinvalidaterect();
  graf.InvalidateRect(wpr.hwnd,null,true);
  graf.UpdateWnd(wpr.hwnd);
}
// ***************************   <=    ***************************




static void showlevel(){
 wndproec wpr;
 int wraps;
 boolean found;
 int adg;
 prostru pro;
 konstru pkon,pkon1;
 linstru pg;
 int i;
 char info[] = new char[128];

 wpr = ToolZoom.getwproactive();
 if(wpr == null)wpr = graf.lastwpr;
 if(wpr == null)return;
 pro = Setelem.getpro(wpr.ap);
 if(pro == null)return;
 nomarkgraf(wpr,false,false);
 if(qio.ie != 0)return;
 if(pro.level() == 0){

   Sendstat.sendexecut(R.string.MSTR366);
   return;
 }
 pkon = null;

 test:
 {
   // After outlevel, the search continues with the first contour after the last one shown that
   // still holds the marked element.
   if(markleveled != 0){
     if(akonmarklevel != 0){

       pkon = Setelem.elem(qio.ltr,null,akonmarklevel,qio.bkon);
       if(qio.ie != 0){
         akonmarklevel = 0;
         return;
       }
       do{
         pkon = Setelem.getnextelem(qio.ltr,pro.akon(),pkon,qio.bkon);
         if(pkon == null)break;

         for(i = 0; i < pkon.ne(); i++){
           if(pkon.ed(i) == markleveled)break test;
         }
       }while(true);
     }
     markleveled = 0;
     akonmarklevel = 0;
   }
   test1:
   {
     // Otherwise it looks for the next contour after the last one shown that has next() false and
     // the current level. If there is none, it falls back to stepping the level.
     if(akonmarklevel != 0){

       pkon = Setelem.elem(qio.ltr,pkon,akonmarklevel,qio.bkon);
       if(qio.ie != 0){
         akonmarklevel = 0;
         return;
       }
       do{
         pkon = Setelem.getnextelem(qio.ltr,pro.akon(),pkon,qio.bkon);
         if(pkon == null){
           akonmarklevel = 0;
           break test1;
         }
       }while(pkon.next() || pkon.level() != showlev);
       break test;
     }
   }
   wraps = 0;
   do{
     // showlev cycles 1 .. level+1 and then restarts at 1. With level 3 it runs 1,2,3,4,1,... A
     // second wrap means nothing was found in a full pass, so it stops. Odd levels show graphic
     // elements and even levels show contours.
     if(++showlev > pro.level() + 1){
       showlev = 1;
       if(++wraps > 1)return;
     }
     if((showlev & 1) != 0){
       qio.codired = 134;
       adg = qio.ired(qio.ltr,pro.agrf(),qio.bgrf);
       if(qio.ie != 0)return;
       pg = new linstru(qio.bgrf.b,adg);
       found = false;
       do{
         if(pg == null)break;

         if(pg.level() != showlev){
         }
         else{
           found = true;

           pg.mark(true);
           outekran(wpr,pro,pg);
         }
         pg = Setelem.getnextelem(qio.ltr,pro.agrf(),pg,qio.bgrf);
       }while(true);
       if(found){
         Getparam.sprintf(info,0,R.string.MSTR367,showlev);
         Sendstat.sendexecut(info);
         return;
       }
     }
     else{
       pkon = getkont(pro,showlev);
       if(pkon == null || pkon.typk() == 2)continue;
       break;
     }
   }while(true);
 }

 // The contour being shown is remembered so the next call carries on after it.
 akonmarklevel = qio.bkon.a + pkon.m;

 if(pkon.part())pkon1 = Ekran.getkonpart(qio.ltr,pro.akon(),pkon,qio.bkon);
 else pkon1 = pkon;

 for(i = 0; i < pkon1.ne(); i++){
   pg = null;
   do{
     pg = Setelem.getnextgraf(pro,pg,pkon1.ed(i));
     if(pg == null)break;
     pg.mark(true);
     outekran(wpr,pro,pg);
   }while(true);
 }

 Getparam.strcpy(info,R.string.MSTR368);
 sendkont(info,pkon1.typk(),showlev,pkon1.ek(),pkon1.along());
 Sendstat.sendexecut(info);
 if(Ekran.chkkon(pkon1,qio.bkon))konstru.free(pkon1);

}
// ***************************   <=    ***************************

static int poltodug(linstru pg,KOORD koord2[],int i){
  polstru pol = polstru.polstru_(pg);

  if(i == 0){

    koord2[0].x = pol.t(0).xy().x();
    koord2[0].y = pol.t(0).xy().y();
    koord2[1].x = pol.t(1).xy().x();
    koord2[1].y = pol.t(1).xy().y();
    koord2[2].x = pol.t(0).xyt().x();
    koord2[2].y = pol.t(0).xyt().y();
  }
  else{

    koord2[0].x = pol.t(i-1).xy().x();
    koord2[0].y = pol.t(i-1).xy().y();
    koord2[1].x = pol.t(i).xy().x();
    koord2[1].y = pol.t(i).xy().y();
    koord2[2].x = pol.t(i-1).xyt().x();
    koord2[2].y = pol.t(i-1).xyt().y();
    i = 1;
  }
  // Returns the index of the wanted end inside koord2. For i > 0 that end was copied to slot 1, so
  // 1 is returned.
  return i;
}
// ***************************   <=    ***************************

static double corngraf(linstru pg,int i,int_ pntr){
  KOORD koord2[] = new KOORD[3];
  double cor;
  short rad = 0;
  dugstru pd;

  Analitic.KOORD_(koord2);

  cor = 0;

  switch(pg.typg()){
    case 1:
      pntr.i = 1;
      // i must be 0 or 1, since i^1 picks the other end. The angle points from end i towards the
      // opposite end.
      cor = Math.atan2(pg.xy(i^1).y() - pg.xy(i).y(),pg.xy(i^1).x() - pg.xy(i).x());
      break;
    case 5:
    case 4:
      if(pg.typg() == 5){
        i = poltodug(pg,koord2,i);
      }
      else{
        pd = dugstru.dugstru_(pg);
        Getparam.memcpy(koord2,pd.xy(),3);
      }
      // koord2[2] holds the third arc point. A zero from cd sends the piece down the straight-line
      // branch, and any other value falls through to the arc code below.
      rad = Analitic.cd(koord2,koord2[2]);
      if(rad == 0){
        pntr.i = 1;
        cor = Math.atan2(koord2[i^1].y - koord2[i].y,koord2[i^1].x - koord2[i].x);
        break;
      }
    case 3:
      if(pg.typg() == 3){
        pd = dugstru.dugstru_(pg);
        Getparam.memcpy(koord2,pd.xy(),3);
        rad = -1;
      }
      pntr.i = 3;
      cor = Math.atan2(koord2[i].y - koord2[2].y,koord2[i].x - koord2[2].x);
      // The radius angle is turned a quarter turn to get the tangent, and the sign of rad with the
      // end index picks the direction. Example: centre (0,0), point (1,0), rad < 0, i = 0 gives 0
      // - π/2 = -π/2. The result is then wrapped back into [-π, π].
      if(rad < 0 && i == 0 || rad > 0 && i == 1){
        cor -= Math.PI / 2;
        if(cor < -Math.PI)cor += 2 * Math.PI;
      }
      else if(rad < 0 && i == 1 || rad > 0 && i == 0){
        cor += Math.PI / 2;
        if(cor > Math.PI)cor -= 2 * Math.PI;
      }
      break;
    default:
  }
 return cor;
}



    

    /**
     * Offsets element line by sxem into pcr, on the side chosen by dir and lor. Types other than
     * 1, 3, 4 and 5 return true with pcr left unchanged.
     */
    static boolean changel(linstru line, double angle, double dir, int lor, double sxem, KOORD[] pcr) {
        KOORD[] dug = new KOORD[3];
        Analitic.KOORD_(dug);
        short typg = line.typg();
        double dfi = 0.0;
        straight: {
            if (typg != 1) {
                short n;
                if (typg != 3) {
                    if (typg != 4) {
                        if (typg != 5) {
                            return true;
                        }
                        lor = poltodug(line, dug, lor);
                    } else {
                        Getparam.memcpy(dug, dugstru.dugstru_(line).xy(), 3);
                    }
                    n = Analitic.cd(dug, dug[2]);
                    if (n == 0) {
                        // no side found: offset the points like a straight segment
                        break straight;
                    }
                } else {
                    Getparam.memcpy(dug, dugstru.dugstru_(line).xy(), 3);
                    n = -1;
                }
                double r = Analitic.radius(dug[0], dug[2]);
                // The result fails with ieec = 1 when the radius is not larger than sxem, since
                // the offset arc would vanish or turn inside out.
                if (Analitic.dcmp(r, sxem) <= 0) {
                    ieec = 1;
                    return false;
                }
                // dfi is only set when lor is 0 or 1. For any other lor it stays 0, and both
                // points collapse onto the centre.
                if ((n < 0 && lor == 0) || (n > 0 && lor == 1)) {
                    if (Analitic.crncmp(dir, 0.0) < 0) {
                        dfi = r - sxem;
                    } else {
                        dfi = r + sxem;
                    }
                } else if ((n < 0 && lor == 1) || (n > 0 && lor == 0)) {
                    if (Analitic.crncmp(dir, 0.0) > 0) {
                        dfi = r - sxem;
                    } else {
                        dfi = r + sxem;
                    }
                }
                int dd = n > 0 ? 1 : 0;
                // Moves each end point along its ray from the centre dug[2] to radius dfi.
                // Example: centre (0,0), dug[0] = (10,0), r = 10 and sxem = 2 give dfi = 8, so the
                // point becomes (8,0). When n > 0 the ends go into pcr in reversed order.
                pcr[dd].x = dfi * (dug[0].x - dug[2].x) / r + dug[2].x;
                pcr[dd].y = dfi * (dug[0].y - dug[2].y) / r + dug[2].y;
                int other = dd ^ 1;
                pcr[other].x = dfi * (dug[1].x - dug[2].x) / r + dug[2].x;
                pcr[other].y = dfi * (dug[1].y - dug[2].y) / r + dug[2].y;
                pcr[2].x = dug[2].x;
                pcr[2].y = dug[2].y;
                return true;
            }
            Getparam.memcpy(dug, line.xy(), 2);
        }
        double len = Analitic.radius(dug[0], dug[1]);
        // A straight segment shorter than sxem also sets ieec = 1 and returns false.
        if (Analitic.dcmp(len, sxem) >= 0) {
            double fi = len;
            if (dir < 0.0) {
                fi = angle - Math.PI / 2;
            }
            if (dir > 0.0) {
                fi = angle + Math.PI / 2;
            }
            // Shifts both ends by sxem along the normal at angle ± π/2. pcr[1] always comes from
            // end lor and pcr[0] from the other end. Example: angle 0, dir > 0 and sxem 2 raise
            // both y values by 2.
            pcr[1].x = dug[lor].x + Math.cos(fi) * sxem;
            pcr[1].y = dug[lor].y + Math.sin(fi) * sxem;
            int other = lor ^ 1;
            pcr[0].x = dug[other].x + Math.cos(fi) * sxem;
            pcr[0].y = dug[other].y + sxem * Math.sin(fi);
            return true;
        }
        ieec = 1;
        return false;
    }

    /**
     * Gives -1 or +1 by the same side rule as changel. It gives 0 for types other than 3, 4 and 5,
     * and when cd finds no side. Type 3 is always treated as n = -1.
     */
    static double nullcorn(linstru line, int lor) {
        double k = 0;
        short n;
        KOORD dug[] = new KOORD[3];
        Analitic.KOORD_(dug);
        short typg = line.typg();
        if (typg != 3) {
            if (typg != 4) {
                if (typg != 5) {
                    return 0.0;
                }
                lor = poltodug(line, dug, lor);
            } else {
                Getparam.memcpy(dug, dugstru.dugstru_(line).xy(), 3);
            }
            n = Analitic.cd(dug, dug[2]);
            if (n == 0) {
                return 0.0;
            }
        } else {
            n = -1;
        }
        if ((n < 0 && lor == 0) || (n > 0 && lor == 1)) {
            k = -1;
        } else if ((n < 0 && lor == 1) || (n > 0 && lor == 0)) {
            k = 1;
        }
        return k;
    }

    /**
     * After this call k2[0] is the candidate nearer to k1. On a tie the order is kept.
     */
    static void selectcirc(KOORD k1, KOORD k2[]) {
        if (Analitic.radius(k1, k2[0]) > Analitic.radius(k1, k2[1])) {
            Getparam.memswp(k2[0], k2[1]);
        }
    }

    /**
     * Recomputes dug[2] as the midpoint between dug[0] and dug[1]. For k == 0 it is a plain
     * midpoint; otherwise it lies on the circle through line[0] around line[2].
     */
    static void circdugt(KOORD dug[], KOORD line[], int k) {
        if (k == 0) {
            dug[2].x = (dug[1].x + dug[0].x) * 0.5;
            dug[2].y = (dug[1].y + dug[0].y) * 0.5;
        } else {
            double a1 = Math.atan2(dug[0].y - line[2].y, dug[0].x - line[2].x);
            double a2 = Math.atan2(dug[1].y - line[2].y, dug[1].x - line[2].x);
            a2 -= a1;
            // The sign of k sets the sweep direction: negative angles for k < 0, positive ones
            // otherwise. This keeps the midpoint on the arc that is actually drawn, not on the
            // other part of the circle.
            if (k < 0) {
                if (a1 > 0) {
                    a1 -= 2 * Math.PI;
                }
                if (a2 > 0) {
                    a2 -= 2 * Math.PI;
                }
            } else {
                if (a1 < 0) {
                    a1 += 2 * Math.PI;
                }
                if (a2 < 0) {
                    a2 += 2 * Math.PI;
                }
            }
            // a2 already holds the sweep, so this gives a1 + sweep/2, the mid-angle of the arc.
            // Example: a1 = 0, a2 = π/2 with k > 0 gives π/4.
            a2 = (a2 + a1 + a1) * .5;
            double r = Analitic.radius(line[0], line[2]);
            dug[2].x = line[2].x + r * Math.cos(a2);
            dug[2].y = line[2].y + r * Math.sin(a2);
        }
    }

    /**
     * Projects koord[0] onto the element into koord[1] and writes it into point nkoord. For arcs
     * the stored middle point is then recomputed. For other types koord[1] is left as passed in,
     * but it is still used as the end of the guide line.
     */
    static void setcircpoint(linstru line, int nkoord, KOORD koord[], prostru proc, mbpstru mbp) {
        KOORD line_[] = Analitic.KOORD_(3);
        KOORD dug_[] = Analitic.KOORD_(3);
        dugstru.dugstru_(line);
        line.change(true);
        short typg = line.typg();
        int kind = 0;
        short curve;
        projected: {
            straight: {
                if (typg != 1) {
                    if (typg != 3) {
                        if (typg != 4) {
                            if (typg != 5) {
                                curve = 0;
                                break projected;
                            }
                            poltodug(line, line_, nkoord);
                        } else {
                            Getparam.memcpy(line_, dugstru.dugstru_(line).xy(), 3);
                        }
                        curve = Analitic.cd(line_, line_[2]);
                        if (curve == 0) {
                            break straight;
                        }
                    } else {
                        Getparam.memcpy(line_, dugstru.dugstru_(line).xy(), 3);
                        curve = -1;
                    }
                    // move the point radially onto the arc
                    double r = Analitic.radius(line_[0], line_[2]);
                    double ang = Math.atan2(koord[0].y - line_[2].y, koord[0].x - line_[2].x);
                    koord[1].x = line_[2].x + r * Math.cos(ang);
                    koord[1].y = line_[2].y + r * Math.sin(ang);
                    kind = 3;
                    break projected;
                }
                Getparam.memcpy(line_, line.xy(), 2);
                curve = 0;
            }
            // foot of the perpendicular from the point to the line
            if (Analitic.dcmp(line_[0].x, line_[1].x) != 0) {
                double k = (line_[1].y - line_[0].y) / (line_[1].x - line_[0].x);
                if (Analitic.dcmp(k, 0.0) != 0) {
                    double b = line_[0].y - k * line_[0].x;
                    // b_ is the intercept of the perpendicular through koord[0], whose slope is
                    // -1/k. This is why k == 0 needs its own branch.
                    double b_ = koord[0].y + koord[0].x / k;
                    // Closed-form foot of the perpendicular. Example: the line y = x (k = 1, b =
                    // 0) and the point (2, 0) give b_ = 2, so x = 2·1/2 = 1 and y = 1, which is
                    // the point (1, 1).
                    koord[1].x = (b_ - b) * k / (k * k + 1.0);
                    koord[1].y = k * koord[1].x + b;
                } else {
                    koord[1].x = koord[0].x;
                    koord[1].y = line_[0].y;
                }
            } else {
                koord[1].x = line_[0].x;
                koord[1].y = koord[0].y;
            }
            kind = 1;
        }
        switch (line.typg()) {
            case 1:
                line.xy(nkoord).x(koord[1].x);
                line.xy(nkoord).y(koord[1].y);
                break;
            case 3: {
                dugstru dug = dugstru.dugstru_(line);
                dug.xy(nkoord).x(koord[1].x);
                dug.xy(nkoord).y(koord[1].y);
                break;
            }
            case 4: {
                dugstru dug = dugstru.dugstru_(line);
                dug.xy(nkoord).x(koord[1].x);
                dug.xy(nkoord).y(koord[1].y);
                Getparam.memcpy(dug_, dug.xy(), 3);
                circdugt(dug_, line_, curve);
                dug.xy(2).x(dug_[2].x);
                dug.xy(2).y(dug_[2].y);
                break;
            }
            case 5: {
                polstru pol = polstru.polstru_(line);
                pol.t(nkoord).xy().x(koord[1].x);
                pol.t(nkoord).xy().y(koord[1].y);
                if (nkoord == 0) {
                    Getparam.memcpy(dug_[0], pol.t(nkoord).xy());
                    Getparam.memcpy(dug_[1], pol.t(nkoord + 1).xy());
                    Getparam.memcpy(dug_[2], pol.t(nkoord).xyt());
                    circdugt(dug_, line_, curve);
                    pol.t(nkoord).xyt().x(dug_[2].x);
                    pol.t(nkoord).xyt().y(dug_[2].y);
                } else {
                    Getparam.memcpy(dug_[0], pol.t(nkoord - 1).xy());
                    Getparam.memcpy(dug_[1], pol.t(nkoord).xy());
                    Getparam.memcpy(dug_[2], pol.t(nkoord - 1).xyt());
                    circdugt(dug_, line_, curve);
                    pol.t(nkoord - 1).xyt().x(dug_[2].x);
                    pol.t(nkoord - 1).xyt().y(dug_[2].y);
                }
                break;
            }
        }
        if (mbp.other() && !qio.ltr.head.NoCent) {
            // The ends and nkoord are swapped together, so nkoord still names the same point.
            if (kind == 3 && curve > 0) {
                Getparam.memswp(line_[0], line_[1]);
                if (nkoord == 0) {
                    nkoord = 1;
                } else {
                    nkoord = 0;
                }
            }
            line_[nkoord ^ 1].x = koord[1].x;
            line_[nkoord ^ 1].y = koord[1].y;
            int opposite;
            int current;
            if (nkoord == 0) {
                opposite = 1;
                current = 0;
            } else {
                opposite = 0;
                current = 1;
            }
            Draftrnt.setprotrnt(kind, opposite, current, line_, dug_, Gost.GOST_horn);
            if (kind == 1) {
                // The zeroed buffer leaves every field that is not set here at zero.
                linstru lin = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
                lin.len(54);
                lin.typl(2);
                lin.nornt(true);
                lin.rigger(true);
                lin.level(line.level());
                lin.typg(kind);
                for (int i = 0; i < 2; i++) {
                    lin.xy(i).x(dug_[i].x);
                    lin.xy(i).y(dug_[i].y);
                }
                Setelem.setelem(qio.ltr, proc, lin, qio.bgrf);
            } else if (kind == 3) {
                dugstru arc = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
                arc.len(74);
                arc.typl(2);
                arc.nornt(true);
                arc.rigger(true);
                arc.level(line.level());
                arc.typg(kind);
                for (int i = 0; i < 3; i++) {
                    arc.xy(i).x(dug_[i].x);
                    arc.xy(i).y(dug_[i].y);
                }
                Setelem.setelem(qio.ltr, proc, arc, qio.bgrf);
            }
        }
        linstru guide = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
        guide.len(54);
        guide.typl(0);
        guide.nornt(true);
        guide.rigger(true);
        guide.typg(1);
        guide.pi(0, mbp.et());
        guide.xy(0).x(mbp.x());
        guide.xy(0).y(mbp.y());
        guide.xy(1).x(koord[1].x);
        guide.xy(1).y(koord[1].y);
        Setelem.setelem(qio.ltr, proc, guide, qio.bgrf);
    }

    /**
     * For every click it joins the two elements at that point with an arc of radius scalernt,
     * trims both elements to the arc ends and adds guide lines.
     */
    static void circrnt(prostru pro, rntstru rnt) {
        int_ ir1 = new int_();
        int_ ir2 = new int_();
        int_ ir3 = new int_();
        int_ ir4 = new int_();
        long_ lr1 = new long_();
        long_ lr2 = new long_();
        double corn1 = 0.0, corn2 = 0.0;
        linstru lb = null;
        linstru la = null;
        clkstru clk;
        boolean built = false;
        KOORD pc[] = new KOORD[3];
        Analitic.KOORD_(pc);
        KOORD kcir[] = new KOORD[3];
        Analitic.KOORD_(kcir);
        KOORD pcr[] = new KOORD[2];
        Analitic.KOORD_(pcr);
        KOORD K[] = new KOORD[2];
        Analitic.KOORD_(K);
        mbpstru mb = new mbpstru(qio.bmbp.b, 0L);
        ieec = 0;
        clk = null;
        clicks:
        while (true) {
            clk = Newmbp.getnextclick(pro, clk, rnt.er(), 1);
            if (clk == null)
                break;
            if (clk.arr() == 3)
                continue;
            long offset = Setelem.getelem(qio.ltr, pro.ambp(), clk.et(), 0L, qio.bmbp);
            if (qio.ie != 0)
                return;
            if (offset == 0L) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20340";
                ComDgn.comdgnstruc(qio.ltr);
                return;
            }
            mb.m = (int)(offset - qio.bmbp.a);
            K[0].x = mb.x();
            K[0].y = mb.y();
            lr2.ax = 0L;
            // pick the two suitable elements attached to the clicked point
            for (int i = 0; i < 2; i++) {
                do {
                    lb = getgrafet(pro, mb.et(), lr2, ir2);
                    if (lb == null)
                        continue clicks;
                } while ((lb.typg() != 1 && lb.typg() != 4 && lb.typg() != 3 && lb.typg() != 5) || ir2.i == 2 || (lb.typg() == 5 && ir2.i != 0 && polstru.polstru_(lb).np() - 1 != ir2.i));
                corn2 = corngraf(lb, ir2.i, ir4);
                if (i == 0) {
                    // la gets its own copy of the bytes, so it does not depend on the buffer lb is
                    // read into.
                    la = new linstru(Getparam.littleEndian(ByteBuffer.allocate(lb.len())), 0L);
                    Getparam.memcpy(la.b, lb.b, lb.m, lb.len());
                    lr1.ax = lr2.ax;
                    ir1.i = ir2.i;
                    ir3.i = ir4.i;
                    corn1 = corn2;
                }
            }
            // Brings the turn into (-π, π]. Example: corn1 = 0.1 and corn2 = 6.2 give 6.1 - 2π ≈
            // -0.18.
            double dcorn = corn2 - corn1;
            if (dcorn > Math.PI) dcorn -= 2 * Math.PI;
            if (dcorn <= -Math.PI) dcorn += 2 * Math.PI;
            // Elements that run straight on (a turn of π) get no arc.
            if (Analitic.crncmp(dcorn, Math.PI) != 0) {
                // A zero turn with a straight first element is only kept when the second element
                // is of kind 3 and nullcorn gives a side.
                if (Analitic.crncmp(dcorn, 0.0) == 0 && ir3.i == 1) {
                    if (ir4.i != 3) {
                        continue;
                    }
                    dcorn = nullcorn(lb, ir2.i);
                    if (Analitic.crncmp(dcorn, 0.0) == 0) {
                        continue;
                    }
                }
                if (changel(la, corn1, dcorn, ir1.i, Getparam.scalernt(pro, rnt.nom(), rnt.typ()), pc)) {
                    double dcorn2 = corn1 - corn2;
                    // The reverse turn is brought into [-π, π]. The bound differs from the one
                    // above.
                    if (dcorn2 > Math.PI) dcorn2 -= 2 * Math.PI;
                    if (dcorn2 < -Math.PI) dcorn2 += 2 * Math.PI;
                    if (Analitic.crncmp(dcorn2, 0.0) == 0 && ir4.i == 1) {
                        if (ir3.i != 3) {
                            continue;
                        }
                        dcorn2 = nullcorn(la, ir1.i);
                        if (Analitic.crncmp(dcorn2, 0.0) == 0) {
                            continue;
                        }
                    }
                    if (changel(lb, corn2, dcorn2, ir2.i, Getparam.scalernt(pro, rnt.nom(), rnt.typ()), kcir)) {
                        int n = 0;
                        // Intersects the two offset elements. For mixed pairs the element of kind
                        // 1 is always passed to lindug first.
                        switch (ir3.i) {
                            case 1:
                                switch (ir4.i) {
                                    case 1:
                                        n = Analitic.linlin(pc, kcir, pcr);
                                        break;
                                    case 3:
                                        n = Analitic.lindug(pc, kcir, 3, pcr);
                                        break;
                                }
                                break;
                            case 3:
                                switch (ir4.i) {
                                    case 1:
                                        n = Analitic.lindug(kcir, pc, 3, pcr);
                                        break;
                                    case 3:
                                        n = Analitic.dugdug(pc, 3, kcir, 3, pcr);
                                        break;
                                }
                                break;
                        }
                        if (n != 0) {
                            // Of two intersections, the one nearer the clicked point is used.
                            if (n == 2)
                                selectcirc(K[0], pcr);
                            Getparam.memcpy(kcir[0], pcr[0]);
                            setcircpoint(lb, ir2.i, kcir, pro, mb);
                            qio.codired = 135;
                            // The first element is read again at lr1.ax, so setcircpoint works on
                            // the stored record and not on the copy la.
                            int code = qio.ired(qio.ltr, lr1.ax, qio.bgrf);
                            if (qio.ie != 0)
                                return;
                            lb = new linstru(qio.bgrf.b, code);
                            Getparam.memcpy(pc[0], pcr[0]);
                            setcircpoint(lb, ir1.i, pc, pro, mb);
                            Getparam.memcpy(K[1], pcr[0]);
                            Getparam.memcpy(pc[2], pcr[0]);
                            Getparam.memcpy(pc[0], kcir[1]);
                            if (Analitic.lincir(K, pc, 1, pcr) != 0) {
                                Getparam.memcpy(pc[2], pcr[0]);
                                // A zero side means no arc can be formed. A positive side swaps
                                // the ends so that every arc is stored in the same direction.
                                short side = Analitic.cd(pc, pc[2]);
                                if (side != 0) {
                                    if (side > 0) Getparam.memswp(pc[0], pc[1]);
                                    qio.codired = 136;
                                    int code1 = qio.ired(qio.ltr, lr1.ax, qio.bgrf);
                                    if (qio.ie != 0)
                                        return;
                                    lb = new linstru(qio.bgrf.b, code1);
                                    dugstru arc = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
                                    arc.len(74);
                                    arc.ed(lb.ed());
                                    arc.typl(lb.typl());
                                    arc.nornt(true);
                                    arc.kont(lb.kont());
                                    arc.level(lb.level());
                                    arc.frag(lb.frag());
                                    arc.typg(3);
                                    for (int j = 0; j < 3; j++) {
                                        arc.pi(j, mb.et());
                                        arc.xy(j).x(pc[j].x);
                                        arc.xy(j).y(pc[j].y);
                                    }
                                    Setelem.setelem(qio.ltr, pro, arc, qio.bgrf);
                                    arc.b = null;
                                    if (qio.ie != 0)
                                        break;
                                    built = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // ieec is also set when no click produced an arc. The flag is then passed on to iecirc and
        // to the rnt.
        if (!built) {
            ieec = 1;
        }
        if (ieec != 0) {
            iecirc = true;
            rnt.nosh(true);
            rnt.mark(true);
        }
    }

    static void clrcross(wndproec wnd) {
        for (crsstru crs = wnd.cross; crs != null; crs = crs.next) {}
        wnd.cross = null;
    }

    static void shapingcross(prostru prostru) {
        wndproec wnd = Setelem.getwprepro(prostru.ep());
        if (wnd == null)
            return;
        clrcross(wnd);
        rntstru rnt = null;
        while (true) {
            rnt = Setelem.getnextelem(qio.ltr, prostru.arnt(), rnt, qio.brnt);
            if (rnt == null)
                return;
            if (rnt.typ() == 2 && rnt.centr()) {
                // Each cross stroke is r long on each side of xyr(2). Example: centre (10,5) with
                // r = 2 gives a horizontal stroke from x 8 to 12 at y = 5 and a vertical one from
                // y 3 to 7 at x = 10.
                double r = Getparam.scalernt(prostru, rnt.nom(), rnt.typ()) * 0.5;
                // horizontal and vertical stroke of the centre cross
                crsstru crs1 = new crsstru();
                crsstru crs2 = new crsstru();
                crs1.next = crs2;
                // The two strokes are put at the front of the window's list.
                crs2.next = wnd.cross;
                wnd.cross = crs1;
                crs1.xy[0].x = rnt.xyr(2).x() - r;
                crs2.xy[0].y = rnt.xyr(2).y() - r;
                crs1.xy[1].x = rnt.xyr(2).x() + r;
                crs2.xy[1].y = rnt.xyr(2).y() + r;
                crs2.xy[0].x = crs2.xy[1].x = rnt.xyr(2).x();
                crs1.xy[0].y = crs1.xy[1].y = rnt.xyr(2).y();
            }
        }
    }

    static void delallbrus(prostru prostru) {
        // The loop ends only when a full pass finds no element with abrus set.
        while (true) {
            // after each deletion the search starts again from the first element
            linstru linBrus = null;
            while (true) {
                linBrus = Setelem.getnextelem(qio.ltr, prostru.agrf(), linBrus, qio.bgrf);
                if (linBrus == null)
                    return;
                if (linBrus.abrus()) {
                    // This is the element's absolute offset: the buffer base plus its position in
                    // the buffer.
                    long offset = qio.bgrf.a + linBrus.m;
                    Setelem.delelem(qio.ltr, prostru, offset, qio.bgrf);
                    break;
                }
            }
        }
    }




    /** Static mirror of the {@code last} argument for the current pass. */

    

    /** Set while {@link #setallcoordgraf(boolean)} refreshes the projects one by one. */


    /**
     * Moves the two inner control points of a spline together with its end points.
     *
     * <p>Applies only when an end point changed while the inner points did not. The
     * inner points are then rotated and scaled by the same angle and factor as the
     * chord between the end points; point 2 follows point 0 and point 3 follows
     * point 1. Inner points bound to a point of the project are moved there too.
     *
     * @param pro   project containing the spline
     * @param spl   spline with the new control points (modified in place)
     * @param coord old control points
     * @return {@code true} if a bound point of the project was moved
     */
    static boolean setcoordspline(prostru pro, splstru spl, KOORD[] coord)
    {
        if (Menuexec.CreatFromParam)
            return false;
        double fl = 0.0,
               ll = 1.0;
        boolean progn = false;
        boolean chang = false;
        int i, k;

        // An adjustment applies only when end point 0 or 1 moved while inner points 2 and 3 kept
        // their old place. If an inner point moved as well, it is left as it is and false is
        // returned.
        for (i = 0; i < 2; i++)
            if (!Analitic.pequ(spl.xy()[i], coord[i]))
            {
                for (k = 2; k < 4; k++)
                    if (!Analitic.pequ(spl.xy()[k], coord[k]))
                        return false;
                progn = true;
                break;
            }
        if (!progn) return false;

        double l2 = Analitic.radius(coord[1], coord[0]);
        // With an old chord of zero length, no scale factor can be formed, so nothing is moved.
        if (Analitic.dcmp(l2, 0.0) == 0) return false;
        double snew = Math.atan2(
                spl.xy(1).y() - spl.xy(0).y(),
                spl.xy(1).x() - spl.xy(0).x());
        double sold = Math.atan2(coord[1].y - coord[0].y,
                                 coord[1].x - coord[0].x);
        // Example: the old chord runs from (0,0) to (10,0) and the new one from (0,0) to (0,20).
        // That gives fl = pi/2 and ll = 2.
        fl = snew - sold;
        ll = Analitic.radius(spl.xy(1), spl.xy(0)) / l2;

        if (Analitic.dcmp(fl, 0.0) != 0 ||
            Analitic.dcmp(ll, 1.0) != 0)
        {
            mbpstru pt = new mbpstru(qio.bmbp.b, 0L);
            // This is set whenever the chord turned or stretched, even if no bound point is moved.
            Chartbld.CorWasSpline = true;
            for (i = 2; i < 4; i++)
            {
                double qq = Math.sin(fl);
                double ww = Math.cos(fl);
                // The offset of the inner point from the old end point i-2 is scaled by ll,
                // rotated by fl and added to the new end point. With the numbers above, an offset
                // of (3,1) becomes (6,2) and then (-2,6).
                double xx = (spl.xy(i).x() - coord[i-2].x)*ll;
                double yy = (spl.xy(i).y() - coord[i-2].y)*ll;
                spl.xy(i).x(xx*ww - yy*qq + spl.xy(i-2).x());
                spl.xy(i).y(xx*qq + yy*ww + spl.xy(i-2).y());
                // Unbound inner points, or those whose point element is not found, are moved only
                // in spl.
                if (spl.pi(i) == 0L) continue;
                long lpt = Setelem.getelem(qio.ltr, pro.ambp(), spl.pi(i), 0L, qio.bmbp);
                if (lpt == 0L) continue;
                // m is the offset of the point record from the base of qio.bmbp.
                pt.m = (int)(lpt - qio.bmbp.a);
                pt.x(pt.xp(spl.xy(i).x()));
                pt.y(pt.yp(spl.xy(i).y()));
                // Only moved bound points make the result true.
                ToolRNet.setnewnominal(pro, spl.pi(i), false, true);
                chang = true;
            }
        }
        return chang;
    }

    /**
     * Refreshes the coordinates of every graphic element of a project from the
     * points it is bound to, then rebuilds the dependent curves, corners and
     * hatching. If a bound point is missing, the element is marked and an error
     * message is issued.
     *
     * @param pro  project whose elements should be refreshed
     * @param last {@code true} for the final pass
     */
    static void setcoordgraf(prostru pro, boolean last)
    {
        boolean    lastscrew = false;
        linstru    lin = null;
        long_      oldgr = new long_();
        long       pnt = 0L;
        int        i;
        KOORD      kor = new KOORD();
        KOORD[]    coord = new KOORD[4];
        Analitic.KOORD_(coord);

        // From here on, any nonzero qio.ie ends the method at once, without the missing-point
        // message.
        qio.ie = 0;

        // A break out of this block reaches the message code below with lin and pnt still set to
        // the failing element.
        error:
        {
        try {
        lastvar = last;
        boolean regen = true;
        boolean newcond = false;

        // stepbug records progress, for crashdump to report.
        Braromex.stepbug = 1;

        // In batch mode, projects with nobld skip the whole rebuild; only the steps after it run.
        if (!Batch || !pro.nobld())
        {
            boolean formakekont = false;

            while ((lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null)
            {
                lin.ekrn(false);
                if (lin.subo() == 0 &&
                    !lin.nornt() &&
                    !lin.abris()) continue;
                // Deleting a nornt element forces the full element scan further on.
                if (lin.nornt()) formakekont = true;

                oldgr.ax = qio.bgrf.a + lin.m;
                Setelem.delelem(qio.ltr, pro, oldgr.ax, qio.bgrf);
                lin = null;                               // restart the scan after a deletion
            }

            delallbrus(pro);
            Braromex.stepbug = 2;
            sxystru sxy = Newmbp.creatsxy();
            sxy = Newmbp.addallsxy(pro.ambp(), sxy, last);

            scan:
            {
                if (!formakekont && Batch)
                {
                    // In batch mode, with no nornt element deleted, the element scan is skipped
                    // when every point carries bit 2. regen then stays true from its start value,
                    // so the rebuild below still runs.
                    for (i = 0; i < sxy.nel && sxy.mxy[i].bits.get(2) != 0; i++) {}
                    if (i >= sxy.nel)                     // every point carries bit 2: no element scan
                    {
                        lastscrew = true;
                        break scan;
                    }
                }

                lin = null;
                lastscrew = false;
                // From now on, regen turns true only for types 6, 9, 10 and 12.
                regen = false;
                while ((lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null)
                {
                    Braromex.stepbug = 3;
                    lin.change(true);

                    if (lin.ed() == 0L)                   // for older projects that did not have numbers for graphics
                        lin.ed(Newmbp.getnumgrf());

                    // typl 7 and 9 call for developscrew on the last pass.
                    if (lin.typl() == 7 || lin.typl() == 9)
                        lastscrew = true;

                    // Sub-elements and elements outside the box are left unchanged; 3D elements
                    // are refreshed only when of type 1.
                    if (lin.subo() != 0 || lin.outbox())
                        continue;
                    if (lin.for3D() && lin.typg() != 1)
                        continue;

                    switch (lin.typg())
                    {
                    case 1:
                        Braromex.stepbug = 4;
                        for (i = 0; i < 2; i++)
                        {
                            if (lin.pi(i) == 0L) continue;
                            pnt = lin.pi(i);
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            // A bound point that cannot be found ends the scan and reports this
                            // element.
                            if (!found) break error;

                            lin.xy(i).x(kor.x);
                            lin.xy(i).y(kor.y);
                        }
                        break;
                    case 2:
                    {
                        Braromex.stepbug = 5;
                        cirstru cir = cirstru.cirstru_(lin);
                        for (i = 0; i < 2; i++)
                        {
                            if (cir.pi(i) == 0L) continue;
                            pnt = cir.pi(i);
                            // Circles and arcs pass oldgr so that, after the loop, oldgr.ax holds
                            // the record of the last point looked up. That is point 1, which is
                            // the one the centre flag below reads.
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, oldgr, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            cir.xy(i).x(kor.x);
                            cir.xy(i).y(kor.y);
                        }
                        if (cir.pi(1) != 0L)              // flag the point found for the centre
                        {
                            qio.codired = 137;
                            int reds = qio.ired(qio.ltr, oldgr.ax, qio.bmbp);
                            if (qio.ie != 0) return;
                            mbpstru pt = new mbpstru(qio.bmbp.b, reds);
                            pt.centr(true);
                        }
                        break;
                    }
                    case 6:
                    case 10:
                        regen = true;
                        // fall through: these elements are stored as arcs
                    case 3:
                    case 4:
                    {
                        Braromex.stepbug = 6;
                        dugstru dug = dugstru.dugstru_(lin);
                        for (i = 0; i < 3; i++)
                        {
                            if (dug.pi(i) == 0L) continue;
                            pnt = dug.pi(i);
                            // The loop ends on point 2, so the oldgr.ax read by the centre flag
                            // below belongs to point 2.
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, oldgr, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            dug.xy(i).x(kor.x);
                            dug.xy(i).y(kor.y);
                        }
                        if (lin.typg() == 3 && dug.pi(2) != 0L)
                        {                                 // flag the point found for the centre
                            qio.codired = 138;
                            int redi = qio.ired(qio.ltr, oldgr.ax, qio.bmbp);
                            if (qio.ie != 0) return;
                            mbpstru pt = new mbpstru(qio.bmbp.b, redi);
                            pt.centr(true);
                        }
                        break;
                    }
                    case 5:                               // POLYLINE
                    {
                        Braromex.stepbug = 10;
                        polstru pol = polstru.polstru_(lin);
                        for (i = 0; i < pol.np(); i++)
                        {
                            if (pol.t(i).et() == 0L) continue;
                            pnt = pol.t(i).et();
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            pol.t(i).xy().x(kor.x);
                            pol.t(i).xy().y(kor.y);
                        }
                        // The polyline is rebuilt after its vertices moved.
                        Analitic.buildpol(pol.t(), pol.np(), pol.pred(), pol.frac());
                        break;
                    }
                    case 8:
                    {
                        Braromex.stepbug = 9;
                        disstru dis = disstru.disstru_(lin);
                        for (i = 0; i < 2; i++)
                        {
                            if (dis.pi(i) == 0L) continue;
                            pnt = dis.pi(i);
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            dis.xy(i).x(kor.x);
                            dis.xy(i).y(kor.y);
                        }
                        break;
                    }
                    case 9:
                    {
                        Braromex.stepbug = 7;
                        darstru dar = darstru.darstru_(lin);
                        for (i = 0; i < 5; i++)
                        {
                            if (dar.pi(i) == 0L) continue;
                            pnt = dar.pi(i);
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            dar.xy(i).x(kor.x);
                            dar.xy(i).y(kor.y);
                        }
                        regen = true;
                        break;
                    }
                    case 11:
                    {
                        Braromex.stepbug = 11;
                        constru con = constru.constru_(lin);
                        boolean chang = false;
                        for (i = 0; i < con.np(); i++)
                        {
                            if (con.t(i).et() == 0L) continue;
                            pnt = con.t(i).et();
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;

                            coord[i].x = con.t(i).xy().x();   // keep the old coordinates
                            coord[i].y = con.t(i).xy().y();
                            // Once a point has changed, chang stays true for the remaining points
                            // of this contour.
                            if (!Analitic.pequ(coord[i], kor)) chang = true;
                            con.t(i).xy().x(kor.x);
                            con.t(i).xy().y(kor.y);

                            // Clearing frac queues the contour for paramconden at the end of the
                            // method.
                            if (con.iden() < kedr.NConDen && chang)
                            {
                                con.frac(false);
                                newcond = true;
                            }
                        }

                        // A four-point contour is handled like a spline. At stage 1 its inner
                        // points follow its end points through a temporary zero-filled splstru.
                        if (con.np() == 4 && chang)
                        {
                            if (Braromex.netap == 1)           // here coord are old, the points are new
                            {
                                splstru spl = new splstru(Getparam.littleEndian(ByteBuffer.allocate(94)), 0);

                                for (i = 0; i < 4; i++)
                                {
                                    spl.pi(i, con.t(i).et());
                                    spl.xy(i).x(con.t(i).xy().x());
                                    spl.xy(i).y(con.t(i).xy().y());
                                }
                                setcoordspline(pro, spl, coord);

                                // Only the inner points are copied back; the result of
                                // setcoordspline is not used here.
                                for (i = 2; i < 4; i++)
                                {
                                    con.t(i).xy().x(spl.xy(i).x());
                                    con.t(i).xy().y(spl.xy(i).y());
                                }
                            }
                            Newmbp.startCDBezier(Setelem.getwprepro(pro.ep()), qio.bgrf.a + con.m);
                        }
                        break;
                    }
                    case 12:
                    {
                        Braromex.stepbug = 8;
                        splstru spl = splstru.splstru_(lin);

                        for (i = 0; i < 4; i++)
                        {
                            // The old coordinates are saved before the bound points overwrite
                            // them.
                            coord[i].x = spl.xy(i).x();
                            coord[i].y = spl.xy(i).y();
                            if (spl.pi(i) == 0L) continue;
                            pnt = spl.pi(i);
                            boolean found = Newmbp.getcoordmbp(pro.ambp(), pnt, null, sxy, kor, last);
                            if (qio.ie != 0) return;
                            if (!found) break error;
                            spl.xy(i).x(kor.x);
                            spl.xy(i).y(kor.y);
                        }
                        // Inner spline points follow the end points only at stage 1 or on the last
                        // pass. The spline is rebuilt either way.
                        if (Braromex.netap != 1 && !last)
                            regen = true;
                        else
                        {
                            setcoordspline(pro, spl, coord);
                            regen = true;
                        }
                        break;
                    }
                    default: break;
                    }
                }
                if (qio.ie != 0) return;
            }
            Braromex.stepbug = 12;

            if (regen)                                    // rebuild ellipses, breaks and splines
            {
                for (lin = null; (lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null;)
                {
                    if (lin.typg() == 10 || lin.typg() == 9 || lin.typg() == 6 || lin.typg() == 12)
                    {
                        oldgr.ax = qio.bgrf.a + lin.m;
                        if (lin.typg() == 10 || lin.typg() == 9)
                            Analitic.setellips(pro, oldgr.ax, false);
                        else if (lin.typg() == 6)
                             Analitic.setbreak(pro, oldgr.ax, false);
                        else if (lin.typg() == 12)
                             Analitic.setspline(pro, oldgr.ax, false);

                        lin = Setelem.elem(qio.ltr, oldgr.ax, qio.bgrf);   // fetch the element again after the rebuild
                        if (qio.ie != 0) return;
                    }
                }
            }

            Braromex.stepbug = 13;
            // A single spd record is shared by every corner fixed below.
            spdstru spd = Setelem.creatspd(qio.ltr, pro.aclk(), 26, 1, null, qio.bclk);
            rntstru rnt = null;
            while ((rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt)) != null)
            {
                // Because && binds tighter than ||, curs 2 and 3 always go to fixcornlin. curs 4
                // goes there only for typ 0, typ 6, or typ 2 without arr3.
                if (rnt.curs() == 2 ||
                    rnt.curs() == 3 ||
                    rnt.curs() == 4 && (rnt.typ() == 0 || rnt.typ() == 6 || rnt.typ() == 2 && !rnt.arr3()))
                    ToolRNet.fixcornlin(pro, rnt, sxy, spd, last);
                else
                    ToolRNet.fixcorn(pro, rnt, sxy, spd, last);
                // Circles of typ 5 are refined only on the last pass from stage 5 on.
                if (last && rnt.typ() == 5 && Braromex.netap >= 5)
                    circrnt(pro, rnt);
            }
            if (qio.ie != 0)
                return;
            Braromex.stepbug = 14;
            Creatkon.buildbrus(pro);
        }
        // These steps also run for batch projects that skipped the rebuild.
        if (last) shapingcross(pro);
        if (pro.akon() != 0L) Analitic.gabkont(pro);
        if (last && lastscrew) Creatkon.developscrew(pro);

        if (newcond)
        {
            Braromex.stepbug = 15;
            // This loop ends only when the inner scan finds no contour with iden below NConDen and
            // frac clear. Each paramconden call must therefore take its element out of that match,
            // or the loop repeats.
            while (true)                                  // restart the scan after each call
            {
                linstru gr = null;
                constru con;
                while (true)
                {
                    gr = Setelem.getnextelem(qio.ltr, pro.agrf(), gr, qio.bgrf);
                    if (gr == null) return;
                    if (gr.typg() != 11) continue;
                    con = constru.constru_(gr);
                    if (con.iden() < kedr.NConDen && !con.frac()) break;
                }
                paramconden(pro, con);
            }
        }
        return;
        } catch (Exception e) {
            // Any exception ends the refresh of this project; 28 identifies this method in the
            // dump.
            Braromex.crashdump(28, last ? 1 : 0, e);
            return;
        }
        }

        // a bound point was not found
        char[] msg1 = new char[1028];
        char[] msg2 = new char[1028];
        if (lin != null)
           lin.mark(true);                                // mark the erroneous element

        // The project name and a general text go to the error list, and the point and element
        // numbers go to the diagnostic window.
        Getparam.namepro(pro, msg1);
        Getparam.strcat(msg1, R.string.MSTR1258);
        Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(msg1);
        Getparam.sprintf(msg2, 0, R.string.MSTR1257, pnt, lin.ed());
        ComDgn.comdgn(Getparam.StringOf(msg2));
    }

    /**
     * Refreshes every changed project window, then recomputes and redisplays
     * the projects of all windows.
     *
     * @param last {@code true} for the final pass
     */
    static void setallcoordgraf(boolean last)
    {
        wndproec wpro;
        prostru  pro;

        // The section is held through the refresh and the recomputation and is left before
        // redisplay.
        qio.EnterCriticalSection(qio.CritEvent);
        Braromex.setcursorHOUR(Braromex.hWndKedr);
        lastvar = last;

        pro = null;
        // The change flags are copied to the windows before any project is refreshed, so every
        // window is judged by the state from before this pass.
        while ((pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro)) != null)
        {
            wpro = Setelem.getwprepro(pro.ep());
            if (wpro != null)
               wpro.chang = pro.chang();                  // remember which projects changed
        }
        // Batch is true only while the projects are refreshed one by one.
        Batch = true;

        for (wpro = Braromex.wpro; wpro != null; wpro = wpro.next)
        {
            pro = Setelem.getpro(wpro.ap);
            // A project is refreshed if its window changed or the stage crosses 4. For example,
            // lastetap 5 with netap 3 qualifies, and so does lastetap 4 with netap 4, because both
            // halves of the second test allow 4.
            if (pro != null && (wpro.chang || Braromex.lastetap >= 4 && Braromex.netap < 4
                    || Braromex.lastetap <= 4 && Braromex.netap >= 4))
                setcoordgraf(pro, last);
        }
        Batch = false;

        try {
        Braromex.stepbug = 1;
        Chartbld.dinamicfrag(false, last);

        Braromex.setcursorHOUR(Braromex.hWndKedr);
        int error = 0;

        for (wpro = Braromex.wpro; wpro != null; wpro = wpro.next)
        {
            Braromex.stepbug = 2;
            pro = Setelem.getpro(wpro.ap);
            if (pro != null)
            {
                // Only the same projects as above, and only those with contours, go to Ekran.
                if ((wpro.chang || Braromex.lastetap >= 4 && Braromex.netap < 4
                        || Braromex.lastetap <= 4 && Braromex.netap >= 4) && pro.akon() != 0L)
                    Ekran.ekran(pro);
                if (Braromex.netap >= 5 && pro.disr())
                    Creatkon.disrupt(pro);

                Braromex.stepbug = 3;
                Analitic.gabpro(pro, last);
                // An error stops the walk, so later windows keep their change flag.
                if (qio.ie != 0) { error = qio.ie; break; }

                Braromex.stepbug = 4;
                if (last)
                {
                    Creatkon.createallkontur(pro);
                    if (qio.ltr.head.amod != 0L)
                    {
                        Menuexec.ChartExecModel = true;
                        Model.startmodel(0);
                        Menuexec.ChartExecModel = false;
                    }
                }

                Braromex.stepbug = 5;
                if (Braromex.netap >= 5) Analitic.getgabproapp(pro);
                if (wpro.hwnd != null && !wpro.hwnd.active)   // refresh the zoom view of inactive windows
                {
                    graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND,
                                     graf.MAKEWPARAM(R.id.IDC_ZoomWnd, (int) wpro.ep),
                                     graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                    graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND,
                                     graf.MAKEWPARAM(R.id.IDC_ZoomWnd, (int) wpro.ep),
                                     graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                }
            }
            // Windows without a project are also cleared.
            wpro.chang = false;
        }
        Braromex.stepbug = 6;
        Savepage.saveout();
        qio.LeaveCriticalSection(qio.CritEvent);
        Newproec.redisplayall(false);

        if (error != 0)
        {
            // After a failed recomputation the stage falls back to 1, once the display has been
            // redrawn.
            qio.ltr.head.netap = 1;
            ComDgn.comdgn(R.string.msg_errdata);
            qio.ie = 1;
        }
        return;
        } catch (Exception e) {
            // 29 identifies this method in the dump.
            Braromex.crashdump(29, last ? 1 : 0, e);
        }
    }



     /* сигнатура отрисовываемого элемента */
     /* number point является указатель на номер  точки  который  содержит процедура
	отрисовки  ->  1  -  1  точка,  0  -  2  точка,  -1  -  функция не
	используется для отрисовки */
     /* Draft или RotDraft */

     //current line or rectangle

    

    

    

    

    

    

    

    static int MDisrupt(HWND hwnd,int xMsg,WPARAM wParam,char[] buffer) {
        char[] buf=new char[780];
        switch (xMsg){
                case kedr.WM_INITDIALOG:
                    Getparam.strfloat(buf,distandisrupt=Gost.GOST_interval);
                    Braromex.inputDial.start(4, R.string.IDD_MasterDisrupt, Braromex.mContext.getString(R.string.IDM_DisruptPar),Getparam.StringOf(buf));
                    return 1;
                case kedr.WM_COMMAND:
                    switch (wParam.LOWORD) {
                        case R.id.IDOK:
                            // The absolute value is taken, so an entry of -5 becomes 5.
                            distandisrupt =Analitic.fabs(Getparam.getnominal(buffer,null));
                            if(agrf!=0) {
                                int epro=qio.ired(qio.ltr, agrf, qio.bgrf);
                                // The distance is applied only when the element read succeeded.
                                if(qio.ie==0) {
                                    dis=new disstru(qio.bgrf.b,epro);
                                    dis.dist(distandisrupt);
                                };
                            }
                            // agrf and dis are reset even when nothing was applied, so each OK
                            // needs a fresh selection.
                            agrf = 0;
                            dis=null;
                            break;
                        default:
                            return 0;
                    };
                    return 1;

            default:
                return(0);
        }
    }
    static void freelem() {
        npoint=0;
        Sendstat.sendmbpcoun(-1);
        old_msg = null;

        wndproec wpro=null;
        if (pron!=null&&!pron.nobld()  ) wpro = Setelem.getwprepro(pron.ep());
        if (wpro!=null) { wpro.chang=pron.chang(); Newmbp.nomarkmbp(wpro);}
        // Only the structure matching gelem is released; the others are left as they are.
        switch (gelem)
        {
            case 1 : if (lin!=null) lin.b=null;
                lin = null; break;
            case 2 : if (cir!=null) cir.b=null; cir = null; break;
            case 3 : case 4 : if (dug!=null) dug.b=null; dug = null; break;
            case 5 : if (pol!=null) pol.b=null; pol = null; break;
            case 6 : if (brk!=null) brk.b=null; brk = null; break;
            case 7 : frg=null; Insfragm.MarkOnly=false; break;
            case 9 : if (dar!=null) dar.b=null; dar = null; break;
            case 10 : if (arc!=null) arc.b=null; arc = null; break;
            case 11 : if (con!=null) con.b=null; con = null; clearbuttoninfo(11); break;
            case 12 : if (spl!=null) spl.b=null; spl = null; break;
            case 24 :
                if (dok!=null) {
                    // The current project record address is kept so that it can be read back into
                    // qio.bpro once the loop has run.
                    long er=qio.bpro.a;
                    prostru prc1= dok.ep1()!=0?Setelem.getepro(dok.ep1()):null;
                    // both linked projects: repaint and reset marked elements
                    for(int ii=0;ii<2;ii++){
                        if(prc1!=null) {
                            wndproec wpr = Setelem.getwprepro(prc1.ep());
                            for (mbpstru mbc=null;
                                 (mbc = Setelem.getnextelem(qio.ltr, prc1.ambp(), mbc, qio.bmbp)) != null;
                                    ) {
                                if (mbc.cbug()!=0) Setprnt.invalidatembp(wpr, mbc);
                                // cbug is cleared on every element, but only elements with a
                                // nonzero cbug are repainted.
                                mbc.cbug(0);
                            };
                        };
                        // On the second pass a zero ep2 keeps prc1, so that project is processed
                        // twice; with ep1 and ep2 both zero, both passes are skipped.
                        prc1= dok.ep2()==0?prc1:Setelem.getepro(dok.ep2());
                    };
                    qio.codired=563;
                    qio.ired(qio.ltr, er, qio.bpro);
                    dok.b=null;
                    dok = null; };
                break;
            case 26 : frg=null; Insfragm.MarkOnly=false;   break;
            case 20 :
            case 21 : MarkDraft = false; MarkRectPro=0;clrmarkgraf(null);
                if(Insfragm.MarkOnly==false&&graf.lastwpr!=null) nomarkgraf(graf.lastwpr,false,false);
                clearbuttoninfo(20);
                Sendstat.setprobkey(2,false);
                break;
        }
        // This runs for every gelem, including unmatched ones.
        Savepage.saveout();
    }
    static long setgelem(ByteBuffer buffer) {
        linstru pL=new linstru(buffer,0L);
        // The undo state is saved before the element is written.
        Newpage.saveundo(true,R.string.PSTR1379);
        pL.ed(Newmbp.getnumgrf());
        // pron must be non-null here and at ep() below.
        long er=Setelem.setelem(qio.ltr, pron, pL, qio.bgrf);
        // After assrntnewmbp the project record is read back through its saved address.
        if (qio.ltr.head.assrntg) {
            long a=qio.bpro.a;
            wndproec w=Setelem.getwprepro(pron.ep());
            if (w!=null) ToolRNet.assrntnewmbp(w);
            qio.codired=564;
            qio.ired(qio.ltr, a, qio.bpro);
        };
        return er;
    }
    static long dokmbp(dokstru dk,mbpstru mb,boolean num) {
        // num selects the flag: true tests solid2, false tests solid1. A set flag returns ed,
        // otherwise et.
        return num? dk.solid2()?mb.ed():mb.et():dk.solid1()?mb.ed():mb.et(); }



    

    

    

    

    

    

    

    

    

    

    

    

    

    

// Handles a click while a drawing tool is active: the clicked point is added to the element
// under construction, and the element is stored once all its points are set.
static void setgraf(wndproec win, int xext, int yext, int ctrldown) {
	int i, np;
	int koint;
	// finished is cleared when a conventional sign or docking step stays incomplete or fails. The
	// status message and success logic read it.
	int finished = 1;
	int traectoria = 0;
	mbpstru tmbp = null;
	long adrmbp, adrgg;
	long adrgraf;
	char[] string = new char[32];

	if( gelem == 0 )return;

	// Tools 20 and 21 mark existing objects and need no point, so tmbp stays null for them.
	if( gelem != 20 && gelem != 21){
		if( qio.ltr.head.outbox) Kontur.clearoutbox();
        qio.ltr.head.inbox = false;
        qio.ltr.head.iden = Getparam.time(null);
	    // With bit 1 of ctrldown, a new point is created at the click position instead of picking
	    // an existing one. traectoria records this for the Bezier flag of tool 11.
	    if( ((ctrldown & 1) != 0)){
		        adrmbp = Newmbp.setmbp( win, xext, yext, 0);
                if( adrmbp != 0) traectoria = 1;
        }else{
		        adrmbp = Newmbp.getadrmbpxy( win, xext, yext);
	    }
	    if( adrmbp == 0){
	        if(gelem == 26) ComDgn.comdgn(R.string.MSG_NoFind);
		    return;
	    }
	    qio.codired = 139;
	    koint = qio.ired( qio.ltr , adrmbp, qio.bmbp);
	    if( qio.ie != 0) {
            return;
        } else{
            tmbp = new mbpstru( qio.bmbp.b, koint);
        }
        // Bezier control points are accepted only by tools 11 and 12, and only after two points
        // are set.
        if( tmbp.bezie()) {
            if( (gelem != 11 && gelem != 12) || npoint < 2){
	            ComDgn.comdgn(R.string.MSTR1303);
	            qio.ie=1;
	            return;
            }
        }
    }
	pron = Setelem.getpro( win.ap);
    if( pron == null) return;
    // For project types other than 9, an undocked point that coincides with more than one other
    // point is refused.
    if( (tmbp != null) && (pron.typ() != 9)){
	    if( tmbp.dock()) ;
        else{
	        sxystru xyar = Newmbp.getcoin( win, pron, tmbp.et());
	        if(xyar != null){
	            i = xyar.nel;
	            Newmbp.free( xyar);
	            if( i > 1){
		            Braromex.errmsg.str[Braromex.errmsg.ns++] = String.format(Braromex.mContext.getString(R.string.MSTR016), i);
		            ComDgn.comdgn(R.string.MSTR029);
				    qio.ie = 1;
				    return;
                }
            }
        }
    }
	boolean chang = pron.chang();

	// npoint is raised before the tool runs, and nContr keeps the old count. A branch that rejects
	// the click lowers npoint back, so npoint == nContr afterwards means the click was not taken.
	int nContr = npoint++;
    phrases.speak(R.raw.axe);
	kakgood:
	switch( gelem ) {
	case 1:

		// If the element under construction has been freed (by freelem after storing, or by an
		// abort), a stale npoint above 1 is reset so this click starts a new element.
		if( npoint != 1 && lin == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			lin = new linstru( Getparam.littleEndian( ByteBuffer.allocate(54)), 0);
            lin.len(54);
			lin.typg(1);
			lin.typl(typl);
			lin.pi(0, tmbp.et());

			lin.xy(0).x(tmbp.xp());
			lin.xy(0).y(tmbp.yp());
            tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 2:
			// Picking the first point again is ignored. npoint falls back to 1, so the second
			// point is still awaited.
			if( lin.pi(0) == tmbp.et()) {
				npoint = 1;

            } else {
				lin.pi(1, tmbp.et());
				lin.xy(1).x(tmbp.xp());
				lin.xy(1).y(tmbp.yp());

				// The built record is stored first, then read back into qio.bgrf. Drawing and
				// bounds use the stored copy, and the construction buffer is released with
				// freelem.
				adrgraf = setgelem(lin.b);
				pron.chang(true);

				qio.codired = 140;
                koint = qio.ired( qio.ltr, adrgraf, qio.bgrf);

				linstru linnew = new linstru( qio.bgrf.b, koint);
                Analitic.addgabelem( pron, linnew.typg(), linnew.b, linnew.m);
				if(pron.akon() != 0) {
                    Ekran.ekrlin( win, linnew, adrgraf, null, true);
                }
				outwinlin( win, linnew.xy());
				freelem();
				if( !pron.nosketch() && qio.ltr.head.MbpCor){
                    Bitmap bmp = BitmapFactory.decodeFile( win.filebitmap);
                    // koint counts how many of the two endpoints were found on the sketch bitmap.
                    // Both found (koint == 2) leads to the correction question.
                    for( koint=0; ; koint++){
						if(koint >= 2)break;
						if(!Newmbp.getpoint( win, bmp, linnew.xy(koint).xy()))break;
                    }
                    bmp.recycle();
					if( qio.ltr.head.MbpCor && (koint == 2)) {
		                linnew.mark( true);

                        Braromex.asknoyes.Ask( kedr.ASK_SKETCH_CORR, R.string.ASK_SKETCH_CORR, true);
                        // This return skips the status and counter updates at the end of the
                        // method.
                        return;
                    }
                }
            }
			break;
		}
		break;
	case 2:

		if( npoint != 1 && cir == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			cir = new cirstru( Getparam.littleEndian( ByteBuffer.allocate(54)), 0);
            cir.len(54);
			cir.typg(2);
			cir.typl(typl);

			cir.pi(0, tmbp.et());
			cir.xy(0).x(tmbp.xp());
			cir.xy(0).y(tmbp.yp());
			tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 2:
			if( cir.pi(0) == tmbp.et()) {
				npoint = 1;
			} else {
			    cir.pi(1, tmbp.et());
			    cir.xy(1).x(tmbp.xp());
			    cir.xy(1).y(tmbp.yp());
			    adrgraf = setgelem( cir.b);
				pron.chang(true);
				qio.codired = 141;
                koint = qio.ired( qio.ltr, adrgraf, qio.bgrf);
				cirstru cirnew = new cirstru( qio.bgrf.b, koint);
                Analitic.addgabelem( pron, cirnew.typg(), cirnew.b, cirnew.m);
				if( pron.akon() != 0) Ekran.ekrcir( win, cirnew, adrgraf, null, true);

                outwincir( win, cirnew.xy());
				freelem();
            }
			break;
		}
		break;
	case 3:
	case 4:
		if( npoint != 1 && dug == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			dug = new dugstru( Getparam.littleEndian( ByteBuffer.allocate(74)), 0);
            dug.len(74);
			dug.typl(typl);
			if( gelem == 4){
                dug.typg(4);
            }
            else{
                dug.typg(3);
            }
			dug.pi(0, tmbp.et());
			dug.xy(0).x(tmbp.xp());
			dug.xy(0).y(tmbp.yp());

			tmbp.mark( true);
            Braromex.need_update=true;
			break;

        case 2:
			if( dug.pi(0) == tmbp.et()) {
				npoint = 1;
			} else {
					dug.pi(1, tmbp.et());
					dug.xy(1).x(tmbp.xp());
					dug.xy(1).y(tmbp.yp());
					tmbp.mark( true);
                    Braromex.need_update=true;
            }
			break;

		case 3:
			if( dug.pi(0) == tmbp.et() || dug.pi(1) == tmbp.et()) {
				npoint = 2;
			} else {
				dug.pi(2, tmbp.et());
				dug.xy(2).x(tmbp.xp());
				dug.xy(2).y(tmbp.yp());

                adrgraf = setgelem(dug.b);
				pron.chang(true);

				qio.codired = 142;
                koint = qio.ired( qio.ltr, adrgraf, qio.bgrf);
				dugstru dugnew = new dugstru(qio.bgrf.b, koint);
                Analitic.addgabelem( pron, dugnew.typg(), dugnew.b,  dugnew.m);
				if(pron.akon() != 0) Ekran.ekrdug( win, dugnew, adrgraf, null, true);

                outwindug( win, dugnew.xy(), gelem);
				freelem();
            }
			break;
		}
		break;
	case 5:

		if( npoint != 1 && pol == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			pol = new polstru( Getparam.littleEndian( ByteBuffer.allocate(2016)), 0);
            pol.len(36);
			pol.typg(5);
			pol.typl(typl);

			pol.np( npoint);
			pol.t( 0).et(tmbp.et());
			pol.t( 0).xy().x(tmbp.xp());
			pol.t( 0).xy().y(tmbp.yp());
			tmbp.mark( true);
            Braromex.need_update=true;
			Braromex.tool_option = R.id.IDM_Stop;

            break;

		default:
			// Only the previous point is compared, so clicking it twice is ignored but returning
			// to an earlier point is allowed.
			if( pol.t( npoint - 2).et() == tmbp.et()) {
				npoint--;
				break;
			}

			// The polyline holds at most 55 points in its 2016-byte buffer. The 56th point
			// discards the whole polyline and resets the count to 0.
			if( npoint < 56) {
				pol.len( polstru.lenpol( npoint));
				pol.np( npoint);
				pol.t( npoint - 1).et(tmbp.et());
				pol.t( npoint - 1).xy().x(tmbp.xp());
				pol.t( npoint - 1).xy().y(tmbp.yp());
                Analitic.buildpol( pol.t(), npoint, pol.pred(), false);
				tmbp.mark(true);
                Braromex.need_update=true;
            }
            else {
                polstru.free( pol);
				pol = null;
                Getparam.sprintf( string, 0, R.string.MSTR370, npoint);

                npoint = 0;
				Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf( string);
				ComDgn.comdgn(R.string.MSTR371);
                Sendstat.sendmbpcoun( -1);
                return;
            }
            break;
		}
		break;
	case 6:

		if( npoint != 1 && brk == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			brk = new brkstru( Getparam.littleEndian( ByteBuffer.allocate(74)), 0);
            brk.len(74);
			brk.typg(6);
			brk.typl(typl);

			brk.pi(0, tmbp.et());
			brk.xy(0).x(tmbp.xp());
			brk.xy(0).y(tmbp.yp());

			tmbp.mark(true);
            Braromex.need_update=true;
			break;

		case 2:
			if(brk.pi(0) == tmbp.et()) {
				npoint = 1;
            } else {
				brk.pi(1, tmbp.et());
				brk.xy(1).x(tmbp.xp());
				brk.xy(1).y(tmbp.yp());
				tmbp.mark( true);
                Braromex.need_update=true;
            }
			break;

		case 3:
			if(brk.pi(0) == tmbp.et() || brk.pi(1) == tmbp.et()) {
				npoint = 2;
			} else {
				brk.pi(2, tmbp.et());
				brk.xy(2).x(tmbp.xp());
				brk.xy(2).y(tmbp.yp());
				adrgraf = setgelem(brk.b);
				pron.chang(true);

				// setbreak turns the stored element into a polyline. A zero address means nothing
				// is drawn, but the construction is still freed.
				adrgraf = Analitic.setbreak(pron, adrgraf, false);
				if(adrgraf != 0) {
					qio.codired = 145;
			        koint = qio.ired(qio.ltr, adrgraf, qio.bgrf);
					polstru brknew = new polstru( qio.bgrf.b, koint);
					Analitic.addgabelem( pron, brknew.typg(), brknew.b,  brknew.m);
					if(pron.akon() != 0) {
                        Ekran.ekrpol( win, brknew, adrgraf, null, true);
                    }
					outwinpol( win, brknew);
                }
				freelem();
            }
			break;
		}
		break;
	case 7:
	case 26:

		if( npoint != 1 && frg == null) {
			npoint = 1;
        }

		if( npoint == 1) {
			frg = new frgstru();
			frg.api = win.ap;
			frg.apo = 0;
			frg.ni = 0;
			frg.no = 0;
			tmbp.mark( true);
            Braromex.need_update=true;
		}

		// At most three source points are collected. Later clicks keep npoint at 3 so it does not
		// grow while target points are picked.
		if( npoint > 3)
			npoint = 3;

		// Clicks in the source window before any target window is chosen collect source points.
		// Once three are set, further clicks there do nothing.
		if( win.ap == frg.api && frg.apo == 0) {
			if( frg.ni < 3) {
				for( i = 0; i < frg.ni; i++) {
					if( frg.pi[i] == tmbp.et()) {
						npoint--;
						return;
					}
                }
				frg.pi[frg.ni] = tmbp.et();
				frg.xyi[frg.ni].x = tmbp.xp();
				frg.xyi[frg.ni].y = tmbp.yp();
				frg.ni++;
				Sendstat.sendmbpfrag(frg.ni, frg.no);
				tmbp.mark(true);
                Braromex.need_update=true;
            }
            break;
        }

		// A click in a different target window aborts the fragment unless multiple insertion is
		// on. With multiple insertion on, it restarts the target points.
		if( win.ap != frg.apo && frg.apo != 0) {
            if( !Insfragm.multins) {
				freelem();
				return;
            }
			else
				frg.no = 0;
        }

		frg.apo = win.ap;

		if( frg.api == frg.apo)
			return;

		for( i = 0; i < frg.no; i++)
			if( frg.po[i] == tmbp.et())
				return;

		frg.po[frg.no] = tmbp.et();
		frg.xyo[frg.no].x = tmbp.xp();
		frg.xyo[frg.no].y = tmbp.yp();

		frg.no++;

		Sendstat.sendmbpfrag(frg.ni, frg.no);
		tmbp.mark(true);
        Braromex.need_update=true;

		// The fragment is inserted once every source point has a matching target point.
		if( frg.no == frg.ni) {
			Newpage.saveundo( true,((gelem == 26) ? R.string.PSTR1613 : R.string.PSTR1380 ));
			Insfragm.insertfragm( frg, false);
			if( !Insfragm.multins)
				freelem();
			else {
				// With multiple insertion, a nonzero apo keeps the source points for the next
				// target window.
				frg.apo = 1;
			}
			pron.chang( true);
        }

		break;  /* Fragment */

	case 8:

		if( npoint != 1 && dis == null)
			npoint = 1;

		long_ edgeRef = new long_();
		konstru kontnew;
		while( true) {
			linstru linfind = getgrafet(pron, tmbp.et(), edgeRef, null);
			// Without an active contour no line is accepted, so the lookup always counts as
			// failed.
			if( (pron.akon() == 0))
				linfind = null;
			if( linfind == null) {
				if( dis == null)
					npoint = 0;
				else
					npoint = 1;
				ComDgn.comdgn(R.string.MSTR369);
				break kakgood;
			}
			if( !linfind.kont())
				continue;

			kontnew = getekont( pron, linfind.ed());
			if( (kontnew == null) || (kontnew.typk() != 0))
				continue;

			/* the contour must have both lines of type 0 and lines of other types */
			i = 0;
			koint = 0;
			for( np = 0; np < kontnew.ne(); np++) {
				linstru linobj = null;
				while( true) {
					linobj = Setelem.getnextgraf( pron, linobj, kontnew.ed( np));
					if( linobj == null)
						break;
					if( linobj.subo() == 0) {
						if( linobj.typl() == 0) i++;
						else koint++;
                    }
                }
            }
			if( (i == 0) || (koint == 0))
				continue;
			if( npoint == 1)
				break;
			if( npoint != 2)
				break kakgood;
			// The second point must lie on the same contour as the first. A point on another
			// contour makes the loop try the next line.
			if( dis.diskon() != kontnew.ek())
				continue;
			if( dis.pi(0) != tmbp.et()) {
				dis.pi(1, tmbp.et());
				dis.xy(1).x(tmbp.xp());
				dis.xy(1).y(tmbp.yp());
				agrf = setgelem(dis.b);
				pron.chang(true);
				pron.disr(true);
				kontnew.disr( true);
				outwinlin( win, dis.xy());
				freelem();
				qio.codired = 147;
				koint = qio.ired( qio.ltr, 0L, qio.bgrf);
				if( qio.ie != 0)
					break kakgood;
				dis = new disstru( qio.bgrf.b, koint);
				MDisrupt( null, kedr.WM_INITDIALOG, null, null);
				break kakgood;
            }
			npoint = 1;
			break kakgood;
        }

		dis = new disstru( Getparam.littleEndian( ByteBuffer.allocate(74)), 0);
        dis.len(74);
		dis.typg(8);
		dis.typl(typl);
		// Line types 7 and 9 are stored as type 2 in a disruption.
		if( (typl == 7) || (typl == 9))
			dis.typl(2);

		dis.pi(0, tmbp.et());
		dis.xy(0).x(tmbp.xp());
		dis.xy(0).y(tmbp.yp());
		dis.diskon( kontnew.ek());
		tmbp.mark( true);
        Braromex.need_update=true;
		break;

	case 9:

		if( npoint != 1 && dar == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			dar = new darstru( Getparam.littleEndian( ByteBuffer.allocate(114)), 0);
            dar.len(114);
			dar.typl(typl);
			dar.typg(9);
			dar.pi(0, tmbp.et());
			dar.xy(0).x(tmbp.xp());
			dar.xy(0).y(tmbp.yp());
			tmbp.mark(true);
            Braromex.need_update=true;
			break;

		case 2:
		case 3:
		case 4:
			/* a point already set in this group is not taken again */
			for( i = (npoint == 4) ? 2 : 0; i < npoint - 1; i++) {
				if( dar.pi(i) == tmbp.et()) {
					npoint--;
					break kakgood;
				}
			}
			dar.pi(npoint - 1, tmbp.et());
			dar.xy(npoint - 1).x(tmbp.xp());
			dar.xy(npoint - 1).y(tmbp.yp());
			tmbp.mark(true);
            Braromex.need_update=true;
			break;

		case 5:
			// The fifth point must differ from points 3 and 4. Otherwise npoint returns to 3 and
			// the fifth point is awaited again.
			if( dar.pi(2) == tmbp.et() || dar.pi(3) == tmbp.et()) {
				npoint = 3;
			} else {
				dar.pi(4, tmbp.et());
				dar.xy(4).x(tmbp.xp());
				dar.xy(4).y(tmbp.yp());
				adrgraf = setgelem(dar.b);
				pron.chang(true);

				adrgraf = Analitic.setellips(pron, adrgraf, false);
				if(adrgraf != 0) {
					qio.codired = 144;
			        koint = qio.ired(qio.ltr, adrgraf, qio.bgrf);
					polstru polnew = new polstru( qio.bgrf.b, koint);
					Analitic.addgabelem( pron, polnew.typg(), polnew.b,  polnew.m);
					if(pron.akon() != 0) {
                        Ekran.ekrpol( win, polnew, adrgraf, null, true);
                    }
					outwinpol( win, polnew);
                }
				freelem();
            }
			break;
		}
        break;

	case 10:
		if( npoint != 1 && arc == null) {
			npoint = 1;
        }

		switch( npoint ) {
		case 1:
			arc = new arcstru( Getparam.littleEndian( ByteBuffer.allocate(74)), 0);
            arc.len(74);
			arc.typl(typl);
			arc.typg(10);
			arc.pi(0, tmbp.et());
			arc.xy(0).x(tmbp.xp());
			arc.xy(0).y(tmbp.yp());
			tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 2:
			if( arc.pi(0) == tmbp.et()) {
				npoint = 1;
			} else {
				arc.pi(1, tmbp.et());
				arc.xy(1).x(tmbp.xp());
				arc.xy(1).y(tmbp.yp());
				tmbp.mark( true);
                Braromex.need_update=true;
			}
			break;

		case 3:
			// All three arc points must differ. A repeat sends the count back to 2.
			if (arc.pi(0) == tmbp.et() || arc.pi(1) == tmbp.et()) {
				npoint = 2;
				break;
            }
			arc.pi(2, tmbp.et());
			arc.xy(2).x(tmbp.xp());
			arc.xy(2).y(tmbp.yp());

			adrgraf = setgelem(arc.b);
			pron.chang(true);

			adrgraf = Analitic.setellips(pron, adrgraf, false);
			if(adrgraf != 0) {
				qio.codired = 143;
			    koint = qio.ired(qio.ltr, adrgraf, qio.bgrf);
				polstru polnew = new polstru( qio.bgrf.b, koint);
				Analitic.addgabelem( pron, polnew.typg(), polnew.b,  polnew.m);
				if(pron.akon() != 0) Ekran.ekrpol( win, polnew, adrgraf, null, true);
				outwinpol( win, polnew);
            }
			freelem();
			break;
		}
		break;

	case 11:
		if( npoint != 1 && con == null) {
			npoint = 1;
        }

		if( npoint == 1) {
            con = new constru( Getparam.littleEndian( ByteBuffer.allocate(98)), 0);
            // Each point adds 20 bytes to the base length of 18. Four points give 18 + 4 * 20 =
            // 98, which is the buffer size.
            con.len(18);
			con.typg(11);
			con.typl(1);
            con.iden( (int) iconden);
            con.pred( orderConDen);
			if(tmbp != null)tmbp.mark( true);
            Braromex.need_update=true;
		}
		for( i = 0; i < con.np(); i++) {
			// A point already in the element is refused. finished = 0 keeps the status message
			// logic active for tool 11.
			if( con.t(i).et() == tmbp.et()) {
				npoint--;
				finished = 0;
				break kakgood;
			}
        }

		con.len( con.len() + 20);
		con.np( npoint);

		con.t( npoint - 1).et(tmbp.et());
		con.t( npoint - 1).xy().x(tmbp.xp());
		con.t( npoint - 1).xy().y(tmbp.yp());

        int znakdenz;
        // The number of points required comes from the built-in table for identifiers below
        // NConDen, and from the cdmp list otherwise.
        if( con.iden() < kedr.NConDen){
			for( i = 0; i < kedr.NConDen; i++) {
				if( Draftrnt.Conden[i].iden == con.iden())
					break;
            }
            znakdenz = Draftrnt.Conden[i].npunkt;
        } else {
            cdmstru cdm = graf.cdmp;
			while(cdm != null) {
                if( cdm.id == con.iden())break;
                cdm = cdm.next;
            }
            // If the identifier is not in the cdmp list, the click is aborted and help is shown.
            if( cdm == null) {
				ComDgn.comdgn(R.string.msg_cdmstru, "hlp_setconden.xml");
	        	qio.ie = 1;
	        	return;
            }
			znakdenz = cdm.ip;
        }
		Sendstat.sendmbpfrag( znakdenz, con.np());

		tmbp.mark(true);
        Braromex.need_update=true;
		// For a four-point list entry, a point created by Ctrl-click from the third point on
		// becomes a Bezier point.
		if( (con.iden() >= kedr.NConDen) && (znakdenz == 4) && traectoria != 0 && npoint > 2)
			tmbp.bezie( true);

		// More points are still needed, so the element stays under construction.
		if( znakdenz > npoint) {
			finished = 0;
			break;
		}

		Newpage.saveundo( true, R.string.PSTR1381);
		adrgg = Setelem.addelem(qio.ltr, pron, con, qio.bgrf);
		pron.chang( true);
		qio.codired = 148;
		koint = qio.ired( qio.ltr, adrgg, qio.bgrf);
		con = new constru( qio.bgrf.b, koint);
        if( con.iden() < kedr.NConDen ){
            con = paramconden( pron, con);
        }
		// paramconden may refuse the stored element. In that case it is deleted again and the
		// count reset.
		if( con == null ){
			Setelem.delelem( qio.ltr, pron, adrgg, qio.bgrf);
            npoint = 0;
            Sendstat.sendmbpcoun( -1);
			break;
        }
		Analitic.addgabelem( pron, con.typg(), con.b,  con.m);
		if( con.iden() >= kedr.NConDen)phrases.speak( R.raw.have_to_wait);
		outwincon( win, con);

		npoint = 0;
        Sendstat.sendmbpcoun( -1);
		// A four-point list entry then goes on to Bezier editing of the stored element.
		if((con.iden() >= kedr.NConDen) && (znakdenz==4)) {
			Newmbp.startCDBezier(win, adrgg);
        }
		con = null;
		break;

	case 12:

		if( npoint != 1 && spl == null) {
			npoint = 1;
        }

		// From the third spline point on, a point already used by a graph element or a fixed point
		// is refused unless it is a Bezier point.
		if( (npoint > 2) && !tmbp.bezie()){
			if( Newmbp.getgrallet( pron, tmbp.et(), null, null) != null || tmbp.fixSTP()) {
				ComDgn.comdgn(R.string.MSTR1033);
				qio.ie=1;
				npoint--;
				return;
            }
        }

		switch( npoint ) {
		case 1:
			spl = new splstru( Getparam.littleEndian( ByteBuffer.allocate(94)), 0);
            spl.len(94);
			spl.typl(typl);
			spl.typg(12);
			spl.pi(0, tmbp.et());
			spl.xy(0).x(tmbp.xp());
			spl.xy(0).y(tmbp.yp());

			tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 2:
		case 3:
			if (spl.pi(0) == tmbp.et() || spl.pi(1) == tmbp.et()) {
				npoint--;
				Sendstat.sendexecut( R.string.MSTR1324);
				break;
            }

			if( (npoint > 2)){
				// A point refused by bangle() is not taken. Accepted points after the second are
				// marked as Bezier points.
				if( tmbp.bangle() ) {
					npoint--;
					Sendstat.sendexecut( R.string.MSTR1324);
					break;
				}
				tmbp.bezie( true);
			}

			spl.pi( npoint - 1, tmbp.et());
			spl.xy( npoint - 1).x(tmbp.xp());
			spl.xy( npoint - 1).y(tmbp.yp());

			tmbp.mark( true);
            Braromex.need_update=true;
			break;

		case 4:
			if (spl.pi(0) == tmbp.et() || spl.pi(1) == tmbp.et() || spl.pi(2) == tmbp.et()) {
				npoint = 3;
			} else {
				if( !tmbp.bangle()) {
					spl.pi(3, tmbp.et());
					spl.xy(3).x(tmbp.xp());
					spl.xy(3).y(tmbp.yp());
					tmbp.bezie( true);
					adrgraf = setgelem(spl.b);
					pron.chang(true);

					adrgraf = Analitic.setspline(pron, adrgraf, false);
					if(adrgraf != 0) {
						qio.codired = 146;
				        koint = qio.ired(qio.ltr, adrgraf, qio.bgrf);
						polstru splnew = new polstru( qio.bgrf.b, koint);
						Analitic.addgabelem( pron, splnew.typg(), splnew.b,  splnew.m);
						if(pron.akon() != 0) Ekran.ekrpol( win, splnew, adrgraf, null, true);
						outwinpol( win, splnew);
                    }
					freelem();
				} else {
					npoint--;
					Sendstat.sendexecut( R.string.MSTR1324);
				}
			}
			break;

		default:
			break;
		}
		break;  /* spline */

    case 20:
    case 21:
            // Marking places no element point, so the earlier increment is undone, with npoint
            // never below 0.
            npoint--;
            if(npoint < 0)npoint=0;
            if(ToolBsPu.pointer == win.hwnd.num){
				KOORD koord = new KOORD();
				Analitic.kordWM( win, xext, yext, koord);
				ToolBsPu.xypointer.copy( koord);
				Braromex.need_update=true;
                break;
            }
            if( (ctrldown&2) !=0 ) onlyline = true;
            else onlyline = false;

            MarkDraft = true;
            MarkRectPro = 0;
            markconden = false;
			ToolGraf.setmarkgraf( win, xext, yext);
            // The mark position found by setmarkgraf is kept in xml and yml.
            xml = xmk;
            yml = ymk;

        break;
	case 22:
		setinputproc( win, pron, tmbp);
		npoint=0;
        break;
	case 23:
		if(tmbp != null){
			// The absolute address of the picked point record is stored for the route length
			// question.
			Newmbp.BegExtrem.ax = (qio.bmbp.a + tmbp.m);
    	    String mess=String.format( Locale.getDefault() , Braromex.mContext.getString(R.string.ASK_RouteLen), tmbp.et());
        	Braromex.asknoyes.Ask( kedr.ASK_RouteLen, mess );
        }
		npoint = 0;
        break;
	case 24:
        // docking
			if( dok == null){
				npoint = 1;
		    }
			if( npoint == 1 ){
				if( Newproec.test3D( pron) != 0){
        			freelem();
                    Sendstat.sendexecut(R.string.MSTR1346);
                    return;
                }
				dok = new dokstru( Getparam.littleEndian( ByteBuffer.allocate(624)), 0);
                dok.len(120);
				dok.ep1( pron.ep());
				dok.typ(34);
		    	// For a type 11 first project, its first part of type 2 is remembered as ep2 and
		    	// flagged as solid.
		    	if( pron.typ() == 11 ){
   	   		    	iprstru iprp = null;
	       	    	while( true){
		               	iprp = Setelem.getnextelem( qio.ltr, pron.apar(), iprp, qio.bpar);
			        	if( iprp == null) break;
				    	if( iprp.typ() == 2 ) break;
                    }
                    if( iprp != null ){
						dok.ep2( iprp.ep());
						dok.solid1(1);
                    }
                }
            }
			// At most 63 points are taken in the first project. npoint is held at 64 after that.
			if( npoint > 63 )npoint=64;
			if( win.ep == dok.ep1()){
				if( npoint <= 63 ){
					for( i=0; i < dok.ni(); i++ ){
						if( dok.et(i,0) == dokmbp( dok, tmbp, false)){npoint--; return;}
                    }
					dok.et( dok.ni(), 0, dokmbp( dok, tmbp, false));
					tmbp.cbug(1);

					dok.ni(dok.ni()+1);
					Sendstat.sendmbpfrag( dok.ni(), 0);
                }
            } else {
            	if( (pron.typ() != 9) && (pron.typ() != 11)){
	                freelem();
                    Sendstat.sendexecut(R.string.MSTR1611);
                    return;
                }
				// The second project needs at least three points already set in the first. All its
				// points must also come from the same project.
				if( npoint < 4 || ((dok.no() != 0)&&(pron.ep() != dok.ep2()))){
       	            freelem();
                    Sendstat.sendexecut(R.string.MSTR1611);
                    return;
                }
				if( (dok.no() == 0) && ( Newproec.test3D( pron) != 0 )){
	                freelem();
                    Sendstat.sendexecut(R.string.MSTR1346);
                    return;
                }
				if( (dok.no() == 0) && dok.solid1() && (dok.ep2() == pron.ep())){
	                freelem();
                    Sendstat.sendexecut(R.string.MSTR1346);
                    return;
                }
				// A type 11 second project always pairs exactly three points. Its solid part must
				// not be the first project itself.
				if( pron.typ() == 11 ){
			    	iprstru iprp = null;
				    while(true){
				       	iprp = Setelem.getnextelem( qio.ltr, pron.apar(), iprp, qio.bpar);
					    if( iprp == null) break;
    					if( iprp.typ() == 2 ) break;
                    }
                    if( iprp != null ){
                    	if( iprp.ep() == dok.ep1()){
    		                freelem();
                    		Sendstat.sendexecut(R.string.MSTR1346);
	                    	return;
                        }
						dok.solid2(1);
                    }
		            dok.ni(3);
                }
				for( i=0; i < dok.no(); i++ ){
					if( dok.et(i,1) == dokmbp( dok, tmbp, true) ) return;
                }

				dok.et( dok.no(), 1, dokmbp( dok, tmbp, true));
				tmbp.cbug(1);

				dok.no(dok.no()+1);
				dok.ep2( pron.ep());

				Sendstat.sendmbpfrag( dok.ni(), dok.no());
				if( dok.no() == dok.ni() ){
					Newpage.saveundo( true, R.string.PSTR1613 );
			    	pron = Setelem.getepro( dok.ep1());
					if( pron != null ){
						/* remove every earlier docking record before storing the new one */
						while( true ){
				    		dokstru dokp = null;
				    		while(true ){
				        		dokp = Setelem.getnextelem( qio.ltr, pron.apar(), dokp, qio.bpar);
					    		if( dokp == null) break;
    							if( dokp.typ() == 34 ) break;
                            }
							if( dokp == null) break;
			    	    	Setelem.delelem( qio.ltr, pron, (qio.bpar.a + dokp.m), qio.bpar);
                        }
						// Each target point adds 8 bytes to a base of 119. Three pairs give 119 +
						// 24 = 143.
						dok.len( 119 + 8 * dok.no());
						dok.start(1);
						Setelem.setelem( qio.ltr, pron, dok, qio.bpar);
						Newproec.docking3D( pron);
						// A docking3D error clears finished, so no success message is shown and
						// the chart is not refreshed.
						if( qio.ie != 0) finished = 0;
                    } else {
						finished = 0;
					}
                	freelem();
                	npoint=0;
                	Sendstat.sendmbpcoun( -1);
					if( finished != 0){
                		Sendstat.sendexecut(R.string.MSTR1612);
						graf.PostMessage( Braromex.hWndKedr, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDM_Chart, 0), null);
                	}
                }
            }
		break;
	}

	// && binds tighter than ||, so this reads as: not 22 and not 23, and then either none of 7,
	// 21, 11, 26, or tool 11 with the element still unfinished.
	if( (gelem != 22) && (gelem != 23) && ((gelem != 7) && (gelem != 21) && (gelem != 11) && (gelem != 26 ) || ((gelem == 11)&&(finished==0)) ) ){
		// On a rejected click the current status text is saved once and the "no use" text is
		// shown. The next accepted click restores the saved text.
		if( npoint == nContr){
            if(old_msg == null)old_msg=Sendstat.sendnouse();
        }else if(old_msg != null){
			Sendstat.sendexecut(old_msg);
            old_msg=null;
        }
    }

	if( (gelem != 7) && (gelem != 11) && (gelem != 26) && (gelem != 24)&& (gelem != 20) && (gelem != 21)&& (gelem != 22) && (gelem != 23) )Sendstat.sendmbpcoun( npoint);
	// This runs only on the click that first changes the project. It greys the chart item, and
	// marks the project not ready for every tool except fragments.
	if( !chang && pron.chang() && (gelem != 11)) {
        Menuexec.setmenugray( R.id.IDM_Chart);
        if( (gelem != 7) && (gelem != 26) ) pron.ready(false);
    }
    // Every point of the project is walked. Any with a nonzero cbug flag is repainted. Flag 2 is
    // cleared after one repaint, while flag 1 (set by docking) stays.
    if( (gelem!=22) && (gelem!=23)){
		tmbp = null;
		while(true){
	        tmbp = Setelem.getnextelem( qio.ltr, pron.ambp(), tmbp, qio.bmbp);
		    if( tmbp == null) break;
	        if(tmbp.cbug() != 0) {
	        	Setprnt.invalidatembp( win, tmbp);
            }
            if(tmbp.cbug() == 2){
            	tmbp.cbug( 0);
            }
        }
    }
}




    

    

    /**
     * Cleanup runs only when switching away from a different window. The current element is kept
     * for gelem 7, 24 and 26. Marks are kept for gelem 20 and 21, and for 7 or 26 while
     * Insfragm.MarkOnly is set.
     */
    static void setlastwpr(wndproec wpr) {
        if (graf.lastwpr!=null && graf.lastwpr!=wpr) {
            if (gelem!=7 && gelem!=26 && gelem!=24) freelem();
            if (gelem!=20 && gelem!=21 &&
                    (gelem!=7 && gelem!=26 || !Insfragm.MarkOnly))
                nomarkgraf(graf.lastwpr,false,false);
            enablemarktool(Braromex.hwndTool,false,true);
        }
        graf.lastwpr=wpr;
        // Runs on every call, including the first, when graf.lastwpr was null.
        enabledelallkont(Braromex.hwndTool);
    }

    /**
     * The element is read and copied under CritEvent so the thread then works on its own copy in
     * ubL. The entry added to bchkeco is always unlinked again before returning.
     */
    static int ThreadCDBezier(trdCDBezier TParam) {
        long acd;
        DIBPARAM rS;
        wndproec wpr;

        rS=new DIBPARAM();
        acd=TParam.acd;
        wpr=TParam.wpr;
        qio.EnterCriticalSection(qio.CritEvent);
        constru elem=constru.constru_(Setelem.elem(qio.ltr,
                acd, qio.bgrf));
        constru ubL=null;
        // Only type 11 elements whose length is exactly 18 + np*20 are accepted; for example, np=3
        // needs length 78. Any other element releases the lock here and skips the work.
        if (elem==null || elem.typg()!=11 || elem.len()!=
                18+elem.np()*20) {
            qio.LeaveCriticalSection(qio.CritEvent);
            ubL=null;
        }
        else {
            ubL=new constru(Getparam.littleEndian(ByteBuffer.allocate(elem.len())),0);

            // register the working copy so it can be found while the thread runs
            chkeco bU=new chkeco();
            bU.eco=ubL; bU.next=bchkeco;
            bchkeco=bU;

            // ed is assigned before the copy so that ubL carries the new value.
            if (elem.ed()==0)
                elem.ed(Draftrnt.getnumDecorCDN());
            Getparam.memcpy(ubL.b, elem.b, elem.m, elem.len());
            qio.LeaveCriticalSection(qio.CritEvent);

            cdmstru qus;
            // The condensed entry whose id matches ed is flagged with simpl=1.
            for (qus=graf.cdmp; qus!=null && qus.id!=ubL.ed();
                 qus=qus.next);
            if (qus!=null) qus.simpl=1;

            for (qus=graf.cdmp; qus!=null && qus.id!=ubL.iden();
                 qus=qus.next);
            // Bezier condensing runs only when the entry matching iden has ip 4.
            if (qus!=null && qus.ip==4) {
                ubL.change(true);
                Draftrnt.condenbezier(ubL,rS,true);
            }
        }
        // The lock is taken again because bchkeco is also changed by other callers.
        qio.EnterCriticalSection(qio.CritEvent);
        chkeco bS,bT;

        for (bS=bchkeco, bT=null;bS!=null;bT=bS,bS=bS.next)
            if (bS.eco==ubL) break;

        if (bS!=null)
            if (bT==null) bchkeco=bS.next;
            else bT.next=bS.next;

        qio.LeaveCriticalSection(qio.CritEvent);
        // The window is repainted after the list entry is gone, and wpr.hThread is cleared last.
        graf.InvalidateRect(wpr.hwnd,null,true);
        wpr.hThread=null;
        return(0);
    }

    static int CorrentIconden() {
        return (int)iconden;
    }

    static void delconden(long N) {
        int    cS;
        cdmstru zu,eu;
        cdnstru cL;
        long_ zcL;

        zcL=new long_();
        qio.EnterCriticalSection(qio.CritEvent);
        // Only the first entry with id N is removed, because the loop breaks after it.
        for (eu=null, zu=graf.cdmp; zu!=null; eu=zu, zu=zu.next)
            if (zu.id == N) {
                graf.DeleteObject(zu.hBit);
                graf.DeleteObject(zu.hBitmap);

                qio.codired=149;
                cS=qio.ired(qio.ltr,zu.ac, qio.bcdn);
                // The stored record is deleted only if the read succeeded. If dary fails, the lock
                // is released and the entry stays in graf.cdmp.
                if (qio.ie==0) {
                    cL=new cdnstru(qio.bcdn.b,cS);
                    try {
                        qio.dary(qio.ltr,cL.ary());
                    } catch (IOException er) {
                        Braromex.errmsg.str[Braromex.errmsg.ns++]=
                                qio.convertpath(er.toString());
                        ComDgn.comdgn(R.string.MSTR946);
                        qio.ie=1;
                    }
                    if (qio.ie==0) {
                        zcL.ax=qio.ltr.head.acdn;
                        Setelem.delelem(qio.ltr, zcL, zu.ac,
                                qio.bcdn);
                        qio.ltr.head.acdn=zcL.ax;
                    }
                    else {
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return;
                    }
                }
                // The entry is unlinked even when the read failed.
                if (eu!=null) eu.next = zu.next;
                else graf.cdmp = zu.next;
                cdmstru.free(zu);
                // element addresses may have shifted after the deletion
                for (zu=graf.cdmp; zu!=null; zu=zu.next) {
                    zu.ac=Setelem.getelem(qio.ltr,
                            qio.ltr.head.acdn,zu.id,
                            0, qio.bcdn);
                }
                break;
            }
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static void delallconden(prostru pro) {
        long cS,caS;

        constru elem=new constru(qio.bgrf.b, 0);;
        caS=0;
        do {
            cS=Setelem.getnextelem(qio.ltr,pro.agrf(),
                    caS,qio.bgrf);
            if (cS==0) return;
            caS=cS;
            // The absolute element address is turned into an offset inside qio.bgrf.
            elem.m=(int)(cS-qio.bgrf.a);
            // Only type 11, non-fragment elements with iden of at least 55001 and nonzero evol are
            // removed.
            if (elem.typg()==11 && elem.frag()==0 && elem.iden()>=55001
                    && elem.evol()!=0) {
                delconden(elem.iden());
                Setelem.delelem(qio.ltr,pro,caS,qio.bgrf);
                // restart the scan from the beginning after a deletion
                caS=0;
            }
        }
        while(true);
    }

    static void deletconden(HWND hwnd) {
        // Nothing is asked unless iconden has reached 1001.
        if (iconden<1001) return;
        Braromex.asknoyes.Ask(kedr.ASK_DEL_CONDEN,R.string.MSTR689);
    }

    static void refpoint(Canvas canvas, POINT[] ppt, int ns, Bitmap bmp, float[] sz1, float[] sz2) {
        POINT pt=new POINT(); int k,x,y;
        Paint pnt = new Paint();
        if (sz1[0] > 48 && sz1[1] > 48) {
            pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
            pnt.setColor(kedr.LIGHTRED);
            pnt.setTextSize(24);
            pnt.setFakeBoldText(true);
            pnt.setShadowLayer(8, 0, 0, Color.WHITE);
        }
        Bitmap bmp_pointb = BitmapFactory.decodeResource(Braromex.mContext.getResources(),
                R.drawable.pointb);
        for (k = 0; k < ns; k++) {
            // Image coordinates are scaled to sz1 and centred inside sz2. For example, sz2=200,
            // sz1=100, bitmap width 50 and x=10 give 50+20=70.
            pt.x = (int) ((sz2[0] - sz1[0]) / 2 + (int) (ppt[k].x * sz1[0] / bmp.getWidth()));
            pt.y = (int) ((sz2[1] - sz1[1]) / 2 + (int) (ppt[k].y * sz1[1] / bmp.getHeight()));
            Draftrnt.StretchBlt(canvas, pt.x - 4, pt.y - 4, 8, 8, bmp_pointb, 0, 0,
                    bmp_pointb.getWidth(), bmp_pointb.getHeight(), 1);
            // The label sits left of the point unless the point is within 13 px of the left edge.
            x = pt.x > 13 ? pt.x - 9 : pt.x + 5;
            y = pt.y < 6 ? pt.y + 3 : ppt[k].y > bmp.getHeight() - 6 ? pt.y - 6 : pt.y - 3;
            // Text labels need both sizes above 48. Otherwise a digit bitmap from hBitSNum is
            // used, which has only 4 entries, so ns must not exceed 4 there.
            if (sz1[0] > 48 && sz1[1] > 48) {
                canvas.drawText(String.valueOf(k + 1), x, y, pnt);
            } else {
                // small view: draw the number from a bitmap instead of text
                Bitmap myBitnws = BitmapFactory.decodeResource(Braromex.mContext.getResources(),
                        hBitSNum[k]);
                Draftrnt.StretchBlt(canvas, x, y, 5, 6, myBitnws, 0, 0,
                        myBitnws.getWidth(), myBitnws.getHeight(), 1);
            }
        }
    }

    static void refpoint(wndproec wpr, POINT[] ppt, int ns, float[] sz1) {
        refpoint(wpr,ppt,ns,sz1,R.drawable.pointb);
    }

    static void refpoint(wndproec wpr, POINT[] ppt, String[] ppl, float[] sz1, int idBitmap) {
        refpoint(wpr,ppt,ppl,ppt.length,sz1,idBitmap);
    }

    static void refpoint(wndproec wpr, POINT[] ppt, int ns, float[] sz1, int idBitmap) {
        // Default labels are "1" to "ns".
        String[] q = new String[ns];
        for (int k = 0; k < ns; k++)
            q[k] = String.valueOf(k+1);
        refpoint(wpr, ppt, q, ns, sz1, idBitmap);
    }

    static void refpoint(wndproec wpr, POINT[] ppt, String[] ppl, int ns, float[] sz1, int idBitmap) {
        POINT pt=new POINT(); int k,x,y; Paint pnt = new Paint();
        Canvas canvas = wpr.hwnd.canvas;
        if (sz1[0] > 48 && sz1[1] > 48) {
            pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
            pnt.setColor(kedr.LIGHTRED);
            pnt.setTextSize(24);
            pnt.setFakeBoldText(true);
            pnt.setShadowLayer(8, 0, 0, Color.WHITE);
        }
        Bitmap bmp_pointb = BitmapFactory.decodeResource(Braromex.mContext.getResources(), idBitmap);
        int bw = bmp_pointb.getWidth(); int bh = bmp_pointb.getHeight();
        for (k = 0; k < ns; k++) {
            pt.x=(int)Analitic.kordx(wpr,ppt[k].x*wpr.zimage);
            pt.y=(int)Analitic.kordy(wpr,ppt[k].y*wpr.zimage);
            // The point bitmap is drawn centred on the mapped position.
            Draftrnt.StretchBlt(canvas, pt.x-bw/2, pt.y-bh/2, bw, bh, bmp_pointb, 0, 0,
                    bmp_pointb.getWidth(), bmp_pointb.getHeight(), 1);
            x = pt.x > bw + 10 ? pt.x - bw / 2 - 10 : pt.x + bw / 2 + 1;
            y = pt.y < 12 ? pt.y + 6 : pt.y - 12;
            if (sz1[0] > 48 && sz1[1] > 48) {
                canvas.drawText(ppl[k], x, y, pnt);
            } else {
                Bitmap myBitnws = BitmapFactory.decodeResource(Braromex.mContext.getResources(),
                        hBitSNum[k]);
                Draftrnt.StretchBlt(canvas, x, y, 10, 12, myBitnws, 0, 0, myBitnws.getWidth(), myBitnws.getHeight(), 1);
            }
        }
    }

    static boolean nameConDenControl(char[] uzvis, char[] pts) {
        boolean fEof,fControl; long cS;
        int[] pt=new int[32];
        cdnstru uL=new cdnstru(qio.bcdn.b, 0);
        // Unused packed words stay 0 (blanks), as in the stored names it is compared with.
        Pak.pakr(Getparam.strlen(uzvis),uzvis,pt,4,1);
        Getparam.delbel(Pak.pakrun(8,pt,pts,32,1), pts);
        // look for a condensed drawing entry with the same packed name
        cS=0; fEof=false;
        do {
            cS=Setelem.getnextelem(qio.ltr,qio.ltr.head.acdn,
                    cS,qio.bcdn);
            if (cS == 0) fEof=true;
            else {
                uL.m=(int)(cS-qio.bcdn.a);
                if (uL.typ()==10) {
                    fControl = Getparam.memcmp(uL.nam(), pt, 8);
                    // Returns true at the first type 10 entry for which memcmp over 8 values gives
                    // false, and false once the scan ends.
                    if (!fControl) return(true);
                }
            }
        } while(!fEof);
        return(false);
    }





    /**
     * True means iconden names an existing element to edit. False means a new element is created.
     */


    /**
     * Height in millimetres. 5 is used when nothing better is known.
     */

    /**
     * Set to the element number after each successful OK, so later edits find the element just
     * saved.
     */


    /**
     * Index np - 1 gives the radio button for np anchor points, so np must stay between 1 and 4
     * wherever it indexes this array.
     */


    /**
     * Dialog procedure. wm 1 initialises, 2 paints, 3 handles commands and 6 handles a click on
     * the image. It returns 0 when the message is not handled, 1 when it is handled or fails, and
     * 2 after the early exit in edit mode. qio.ie starts at 0 and is set to 1 on every failure
     * path.
     */
    static int SetConDen(HWND hwnd, int wm, WPARAM wParam, LPARAM lParam)
    {
        char[] buf = new char[1028];

        qio.ie = 0;
        cdnstru conden = null;

        // These three labelled blocks pick how much is rebuilt after a case finishes. break
        // updateImage (and the plain break out of the switch) redoes the size fields, the view
        // geometry, the range text and the working bitmap. break updateRange redoes only the range
        // text and the bitmap. break updateBitmap redoes only the bitmap. A case that returns
        // skips all of them.
        updateBitmap: {
            updateRange: {
                updateImage: {
                    switch (wm) {
                        case kedr.WM_INITDIALOG: { // dialog initialisation
                            if (wParam == null) {
                                if (showConDen)
                                {
                                    // Passing null as the previous element starts the walk at the
                                    // first element. It stops at the type 10 element whose id
                                    // equals iconden, or at null.
                                    do {
                                        conden = Setelem.getnextelem(qio.ltr, qio.ltr.head.acdn, conden, qio.bcdn);
                                    } while (conden != null && (conden.typ() != 10 || conden.id() != iconden));
                                    if (conden == null) {
                                        Braromex.Main.CloseFragment();
                                        qio.ie = 1;
                                        return 1;
                                    }

                                    Braromex.scd.num = conden.id();

                                    heightConDen = conden.heig();
                                    Braromex.scd.yesKeyColor = conden.keycolor();
                                    Braromex.scd.rgb = conden.rgb();
                                    Braromex.scd.range = conden.range();
                                    Braromex.scd.color = conden.color();
                                    Braromex.scd.xykey.x = conden.xykey().x();
                                    Braromex.scd.xykey.y = conden.xykey().y();
                                    // Editing starts with every stored point already placed, so
                                    // the count ip equals np and yesall is set.
                                    Braromex.scd.ip = Braromex.scd.np = conden.nf();
                                    Braromex.scd.yesall = true;
                                    for (int i = 0; i < Braromex.scd.ip; ++i) {
                                        Braromex.scd.pxy[i].x = conden.xy(i).x();
                                        Braromex.scd.pxy[i].y = conden.xy(i).y();
                                    }
                                    if (Braromex.scd.np > 0)
                                        graf.CheckDlgButton(hwnd, idcfast[Braromex.scd.np - 1], true);
                                    // A non-null lParam asks only for the parameters. The stored
                                    // bitmap is not read in that case.
                                    if (lParam != null)
                                        return 2;

                                    // The buffer is sized to exactly lary bytes, so any short read
                                    // counts as a damaged structure.
                                    ByteBuffer bufb = Getparam.littleEndian(ByteBuffer.allocate((int) conden.lary()));
                                    try {
                                        if (qio.rary(qio.ltr, conden.ary(), bufb) != conden.lary()) {
                                            ComDgn.comdgn(R.string.msg_errstruc);
                                            qio.ie = 1;
                                            return 1;
                                        }
                                    } catch (IOException e) {
                                        Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
                                        ComDgn.comdgn(R.string.msg_errstruc);
                                        qio.ie = 1;
                                        return 1;
                                    }

                                    Braromex.scd.hBitmap = Draftrnt.CreateBitmap(bufb);
                                    Getparam.delbel(Pak.pakrun(8, conden.nam(), Braromex.scd.name,
                                            Getparam.sizeof(Braromex.scd.name), 1), Braromex.scd.name);

                                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Name), Braromex.scd.name);

                                    // The stored bitmap is reused as is. OK rewrites the pixel
                                    // array only if something later sets changebmp.
                                    Braromex.scd.changebmp = false;
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), true);
                                    if (!Braromex.tabletSize)
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Param), true);
                                }
                                else
                                {

                                    if (lParam != null)
                                        return 1;

                                    // A new element always has to store its bitmap when OK is
                                    // pressed.
                                    Braromex.scd.changebmp = true;
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), false);
                                    if (Braromex.scd.np == 0) Sendstat.sendexecut(R.string.MSG_Anchor);


                                    Braromex.scd.nomouse = false;
                                    Braromex.scd.ip = 0;
                                    Braromex.scd.yesall = false;
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), false);
                                    Braromex.scd.num = 1001L;
                                    // find a free element number, restarting the scan after each clash
                                    for (;;) {
                                        conden = Setelem.getnextelem(qio.ltr, qio.ltr.head.acdn, conden, qio.bcdn);
                                        if (conden == null) {
                                            // num is cast to int just below, so a free number
                                            // above Integer.MAX_VALUE is refused rather than
                                            // wrapped.
                                            if (Braromex.scd.num > kedr.MAXint) {
                                                ComDgn.comdgn(R.string.MSTR376);
                                                qio.ie = 1;
                                                return 1;
                                            }
                                            int lNmCdm = (int) Braromex.scd.num;
                                            // The name counter starts at num but keeps counting
                                            // until nameConDenControl returns false. The name's
                                            // number can therefore end up higher than the element
                                            // number.
                                            for (; ; ) {
                                                Getparam.sprintf(Braromex.scd.name, 0, R.string.MSTR372, lNmCdm++);
                                                if (!nameConDenControl(Braromex.scd.name, buf)) break;
                                            }
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Name), Braromex.scd.name);
                                            // The image is decoded from
                                            // OpenFile.subdir/OpenFile.namefile under the working
                                            // directory. A null result means decoding failed.
                                            Braromex.scd.hBitmap = BitmapFactory.decodeFile(new File(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), OpenFile.subdir), OpenFile.namefile).toString());
                                            if (Braromex.scd.hBitmap == null) {
                                                Braromex.errmsg.str[Braromex.errmsg.ns++] = OpenFile.namefile;
                                                ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
                                                qio.ie = 1;
                                                return 1;
                                            }
                                            break;
                                        }

                                        if (conden.typ() == 10 && conden.id() == Braromex.scd.num) {
                                            Braromex.scd.num = conden.id() + 1L;
                                            conden = null;
                                        }
                                    }
                                }
                                // The new element's height is derived from the pixel height and
                                // density in millimetres. For example, 300 px at 300 dpi gives
                                // 25.4. A density of 0 means unknown and falls back to 5.
                                if (!showConDen) {
                                    if (Braromex.scd.hBitmap.getDensity() != 0)
                                        heightConDen = (float) ((double) Braromex.scd.hBitmap.getHeight() / Braromex.scd.hBitmap.getDensity() * 25.4);
                                    else
                                        heightConDen = 5.0F;
                                }

                                Getparam.strfloat2(buf, heightConDen);
                                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Height), buf);
                            }
                            break;
                        }
                        case kedr.WM_PAINT: { // paint
                            // While set, mouse clicks (case 6) are ignored, so points cannot
                            // change mid-paint.
                            Braromex.scd.nomouse = true;
                            Braromex.scd.wpc.hwnd.canvas = Braromex.scd.canvas;
                            // Clears the control with the white paint prepared during geometry
                            // setup.
                            Braromex.scd.canvas.drawRect(0.0F, 0.0F, Braromex.scd.wpc.cxy[0], Braromex.scd.wpc.cxy[1],
                                    Braromex.scd.wpc.hwnd.paint);
                            float[] dop = new float[2];
                            float[] dos = new float[2];
                            float[] doc = new float[2];
                            float[] dow = new float[2];
                            boolean visible = true;
                            // Per axis, dop starts as the control extent in model units. If the
                            // window origin lies left or above the image, or past its far edge,
                            // nothing is blitted. Otherwise dop is clamped so it never reaches
                            // beyond the image.
                            for (int i = 0; i < 2; ++i) {
                                dop[i] = Analitic.xyWM(i, Braromex.scd.wpc, Braromex.scd.wpc.cxy[i]);
                                if (Braromex.scd.wpc.xyW[i] + dop[i] < 0.0F ||
                                        !(Braromex.scd.wpc.xyW[i] < Braromex.scd.wpc.cxyM[i])) {
                                    visible = false;
                                    break;
                                }
                                if (i == 0) doc[i] = Braromex.scd.wpc.hwnd.xc;
                                else doc[i] = Braromex.scd.wpc.hwnd.yc;
                                dow[i] = Braromex.scd.wpc.xyW[i];
                                if (dow[i] + dop[i] >= Braromex.scd.wpc.cxyM[i])
                                    dop[i] = Braromex.scd.wpc.cxyM[i] - dow[i];

                            }

                            if (visible) {
                                // Dividing by zimage (mm per pixel) turns the window origin and
                                // extent into bitmap pixels. For example, at 254 dpi zimage is
                                // 0.1, so 20 mm is 200 px.
                                for (int i = 0; i < 2; ++i) {
                                    dos[i] = Analitic.xyMW(i, Braromex.scd.wpc, dop[i]);
                                    dow[i] /= (float) Braromex.scd.wpc.zimage;
                                    dop[i] /= (float) Braromex.scd.wpc.zimage;
                                }

                                Draftrnt.StretchBlt(Braromex.scd.wpc.hwnd.canvas, (int) doc[0], (int) doc[1], (int) dos[0], (int) dos[1],
                                        Braromex.scd.hBit, (int) dow[0], (int) dow[1], (int) dop[0], (int) dop[1], 1);
                            }
                            // Anchor markers are drawn for np points when IDC_Num answers message
                            // 25 with true, and for ip points otherwise.
                            if (Braromex.scd.ip != 0)
                                refpoint(Braromex.scd.wpc, Braromex.scd.pxy, graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), kedr.WS_GETENABLED,
                                        null, null) ? Braromex.scd.np : Braromex.scd.ip, Braromex.scd.cxy);
                            Braromex.scd.nomouse = false;
                            return 0;
                        }
                        case kedr.WM_COMMAND: { // command
                            // Cases that break reach the end of this switch, where the dialog is
                            // closed unless wait is set. Cases that return leave it open.
                            switch (wParam.LOWORD) {
                                case R.id.IDCANCEL:
                                    break;
                                case R.id.IDC_Bright:
                                    graf.CheckDlgButton(hwnd, R.id.IDC_Bright, true);
                                    graf.CheckDlgButton(hwnd, R.id.IDC_Color, false);
                                    Braromex.scd.color = false;
                                    break updateBitmap;
                                case R.id.IDC_Color:
                                    graf.CheckDlgButton(hwnd, R.id.IDC_Color, true);
                                    graf.CheckDlgButton(hwnd, R.id.IDC_Bright, false);
                                    Braromex.scd.color = true;
                                    break updateBitmap;
                                case R.id.IDC_Fasten:
                                case R.id.IDC_Fasten2:
                                case R.id.IDC_Fasten3:
                                case R.id.IDC_Fasten4:
                                    // Picking an anchor count restarts point entry. The key-colour
                                    // mode is switched off, and OK (on tablets), range, colour and
                                    // point editing stay disabled until all np points are placed
                                    // in case 6.
                                    for (int i = 0; i < 3; ++i) if (wParam.LOWORD != idcfast[i]) graf.CheckDlgButton(hwnd, idcfast[i], false);
                                    switch (wParam.LOWORD) {
                                        case R.id.IDC_Fasten: Braromex.scd.np = 1; break;
                                        case R.id.IDC_Fasten2: Braromex.scd.np = 2; break;
                                        case R.id.IDC_Fasten3: Braromex.scd.np = 3; break;
                                        case R.id.IDC_Fasten4: Braromex.scd.np = 4; break;
                                        default: break;

                                    }
                                    graf.CheckDlgButton(hwnd, idcfast[Braromex.scd.np - 1], true);
                                    graf.CheckDlgButton(hwnd, R.id.IDC_KeyColor, false);
                                    Braromex.scd.KeyColor = false;
                                    Braromex.scd.Fasten = true;
                                    Braromex.scd.ip = 0;
                                    Braromex.scd.yesall = false;
                                    if (Braromex.tabletSize)
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Color), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Bright), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_X), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Y), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Num), false);
                                    Sendstat.sendexecut(R.string.MSG_AnchorNext);
                                    Newproec.resizedialog(hwnd);
                                    return 1;
                                case R.id.IDC_Height: {
                                    graf.GetWindowText(lParam.hwnd, buf, Getparam.sizeof(buf));
                                    // The sign is dropped and only a positive value replaces the
                                    // height. The field is then rewritten with the value kept:
                                    // "-12.5" becomes 12.5, and "0" leaves the old height.
                                    double dh = Analitic.fabs(Getparam.getfloat(buf));
                                    if (Analitic.dcmp(dh, 0.0) > 0) heightConDen = (float) dh;
                                    Getparam.strfloat2(buf, heightConDen);
                                    graf.SetWindowText(lParam.hwnd, buf);
                                    return 1;
                                }
                                case R.id.IDC_KeyColor:
                                    Braromex.scd.KeyColor = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                                    // Key-colour picking and anchor picking are mutually exclusive
                                    // modes.
                                    Braromex.scd.Fasten = !Braromex.scd.KeyColor;
                                    // Range, Color and Bright become usable only once a key colour
                                    // has been picked.
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), Braromex.scd.yesKeyColor);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Color), Braromex.scd.yesKeyColor);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Bright), Braromex.scd.yesKeyColor);

                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_X), Braromex.scd.Fasten);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Y), Braromex.scd.Fasten);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Num), Braromex.scd.Fasten);
                                    if (!Braromex.scd.yesKeyColor)
                                        Sendstat.sendexecut(R.string.MSG_KeyColor);
                                    return 1;
                                case R.id.IDC_Name:
                                    graf.GetWindowText(lParam.hwnd, buf, Getparam.sizeof(buf));
                                    // buf is both input and output of the check. The field is
                                    // always reset to scd.name, so a rejected name reverts on
                                    // screen.
                                    if (!nameConDenControl(buf, buf)) Getparam.strcpy(Braromex.scd.name, buf);
                                    graf.SetWindowText(lParam.hwnd, Braromex.scd.name);
                                    return 1;
                                case R.id.IDC_Num:
                                    // Only after point entry is finished. The list position
                                    // (zero-based) becomes ip as a one-based index, and X and Y
                                    // then edit that point.
                                    if (!Braromex.scd.Fasten && graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), kedr.WS_GETENABLED, null, null)) {
                                        Braromex.scd.ip = lParam.LOWORD + 1;
                                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].x));
                                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].y));
                                    }
                                    return 1;
                                case R.id.IDC_Range: {
                                    // The range applies only once a key colour exists. An
                                    // unchanged value returns without a redraw, and larger values
                                    // are capped at 63.
                                    if (!Braromex.scd.yesKeyColor) return 1;
                                    graf.GetWindowText(lParam.hwnd, buf, 32);
                                    int cp = (int) Getparam.atol(buf);
                                    if (cp == Braromex.scd.range) return 1;
                                    if (cp > 63) cp = 63;
                                    Braromex.scd.range = cp;
                                    Braromex.scd.startthread = true;
                                    break updateRange;
                                }
                                case R.id.IDC_SizeX:
                                case R.id.IDC_SizeY: {
                                    graf.GetWindowText(lParam.hwnd, buf, 32);
                                    int cp = (int) Getparam.atol(buf);
                                    // Sizes of 12 or less, or equal to the current size, only
                                    // restore the field. Scaling keeps the aspect ratio: 400x300
                                    // with SizeX 200 gives 200x150.
                                    if (cp > 12 && cp != ((wParam.LOWORD == R.id.IDC_SizeX) ?
                                            Braromex.scd.hBitmap.getWidth() :
                                            Braromex.scd.hBitmap.getHeight())) {
                                        Braromex.scd.changebmp = true;
                                        double kk = (double) Braromex.scd.hBitmap.getWidth() / Braromex.scd.hBitmap.getHeight();
                                        Bitmap bmtmp;
                                        if (wParam.LOWORD == R.id.IDC_SizeX)
                                            bmtmp = Bitmap.createScaledBitmap(Braromex.scd.hBitmap, cp, (int) (cp / kk), true);
                                        else
                                            bmtmp = Bitmap.createScaledBitmap(Braromex.scd.hBitmap, (int) (cp * kk), cp, true);
                                        Braromex.scd.hBitmap = bmtmp;
                                        Braromex.scd.hBit = bmtmp.copy(Bitmap.Config.ARGB_8888, true);

                                        // Anchor points and the key colour are pixel positions in
                                        // the old size, so they are all discarded and must be
                                        // picked again.
                                        Braromex.scd.first = false;
                                        Braromex.scd.np = 0;
                                        Braromex.scd.ip = 0;
                                        Braromex.scd.yesall = false;
                                        Braromex.scd.yesKeyColor = false;
                                        Braromex.scd.KeyColor = false;
                                        Braromex.scd.range = 0;
                                        Braromex.scd.rgb = 0;
                                        graf.CheckDlgButton(hwnd, R.id.IDC_KeyColor, false);
                                        for (int i = 0; i < 3; ++i) if (wParam.LOWORD != idcfast[i])
                                            graf.CheckDlgButton(hwnd, idcfast[i], false);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), false);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), false);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), false);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), !Braromex.tabletSize);
                                        break updateImage;
                                    }
                                    graf.SetWindowText(lParam.hwnd, String.valueOf((wParam.LOWORD == R.id.IDC_SizeX) ?
                                            Braromex.scd.hBitmap.getWidth() : Braromex.scd.hBitmap.getHeight()));
                                    return 1;
                                }
                                case R.id.IDC_X: {
                                    // ip 0 means no point is selected. A value that would make the
                                    // point equal an earlier one is refused and the old
                                    // coordinates are shown again.
                                    if (Braromex.scd.ip == 0) return 1;
                                    graf.GetWindowText(lParam.hwnd, buf, 32);
                                    int cp = (int) Getparam.atol(buf);
                                    for (int i = 0; i < Braromex.scd.ip - 1; ++i) {
                                        if (Braromex.scd.pxy[i].x == cp && Braromex.scd.pxy[i].y == Braromex.scd.pxy[Braromex.scd.ip - 1].y) {
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].x));
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].y));
                                            Newproec.resizedialog(hwnd);
                                            return 1;
                                        }
                                    }
                                    Braromex.scd.pxy[Braromex.scd.ip - 1].x = cp;
                                    Newproec.resizedialog(hwnd);
                                    return 1;
                                }
                                case R.id.IDC_Y: {
                                    if (Braromex.scd.ip == 0) return 1;
                                    graf.GetWindowText(lParam.hwnd, buf, 32);
                                    int cp = (int) Getparam.atol(buf);
                                    for (int i = 0; i < Braromex.scd.ip - 1; ++i) {
                                        if (Braromex.scd.pxy[i].x == Braromex.scd.pxy[Braromex.scd.ip - 1].x && Braromex.scd.pxy[i].y == cp) {
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].x));
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].y));
                                            Newproec.resizedialog(hwnd);
                                            return 1;
                                        }
                                    }
                                    Braromex.scd.pxy[Braromex.scd.ip - 1].y = cp;
                                    Newproec.resizedialog(hwnd);
                                    return 1;
                                }
                                case R.id.IDOK: {
                                    // wait guards against a second OK while saving. It also keeps
                                    // the dialog open at the end of the command switch.
                                    if (Braromex.scd.wait) return 1;
                                    Braromex.scd.wait = true;
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDOK), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDCANCEL), false);
                                    if (!Braromex.tabletSize)
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Param), false);
                                    Outproec.NoUpdateWndProc = true;
                                    // The undo state is saved before the drawing is changed.
                                    Newpage.saveundo(true, R.string.PSTR1383);
                                    phrases.speak(R.raw.have_to_wait);
                                    if (showConDen)//modify
                                    {
                                        do {
                                            conden = Setelem.getnextelem(qio.ltr, qio.ltr.head.acdn, conden, qio.bcdn);
                                        } while (conden != null && (conden.typ() != 10 || conden.id() != iconden));
                                        if (conden != null) {
                                            // The cached entry in graf.cdmp with the same id is
                                            // updated as well, so it matches the stored element.
                                            cdmstru cdm = graf.cdmp;
                                            while (cdm != null) {
                                                if (cdm.id == conden.id()) break;
                                                cdm = cdm.next;
                                            }
                                            if (cdm != null) {
                                                cdm.ip = Braromex.scd.np;
                                                for (int i = 0; i < cdm.ip; ++i) {
                                                    cdm.xy[i].x = Braromex.scd.pxy[i].x;
                                                    cdm.xy[i].y = Braromex.scd.pxy[i].y;
                                                }
                                                cdm.heig = heightConDen;
                                                cdm.keycolor = (short) (Braromex.scd.yesKeyColor ? 1 : 0);
                                                cdm.rgb = Braromex.scd.rgb;
                                                cdm.range = (short) (Braromex.scd.color ? 0 : 1);
                                                cdm.color = (short) (Braromex.scd.color ? 1 : 0);
                                                Getparam.memset(cdm.nam, '\0', cdm.nam.length);
                                                Getparam.memcpy(cdm.nam, Braromex.scd.name,
                                                        Math.min(Getparam.strlen(Braromex.scd.name), cdm.nam.length));
                                            }
                                        }
                                    }
                                    // This is a new element, or an edit whose element was not
                                    // found. A zeroed 74-byte record is created with the new
                                    // number and type 10.
                                    if (conden == null)
                                    {
                                        conden = new cdnstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
                                        conden.len(74);
                                        conden.id(Braromex.scd.num);
                                        conden.typ(10);
                                    }
                                    conden.heig(heightConDen);
                                    conden.keycolor(Braromex.scd.yesKeyColor);
                                    conden.rgb(Braromex.scd.rgb);
                                    conden.range(Braromex.scd.range);
                                    conden.color(Braromex.scd.color);
                                    conden.xykey().x(Braromex.scd.xykey.x);
                                    conden.xykey().y(Braromex.scd.xykey.y);
                                    conden.nf(Braromex.scd.np);

                                    for (int i = 0; i < Braromex.scd.np; ++i) {
                                        conden.xy(i).x(Braromex.scd.pxy[i].x);
                                        conden.xy(i).y(Braromex.scd.pxy[i].y);
                                    }

                                    int[] lword = new int[16];
                                    // The name is packed into a 16-int field before being stored.
                                    Pak.pakr(Getparam.strlen(Braromex.scd.name), Braromex.scd.name, lword, 4, 1);
                                    conden.nam(lword);

                                    if (Braromex.scd.changebmp)
                                    {
                                        int_ lenary = new int_();
                                        try {
                                            // In edit mode the old pixel array is removed before
                                            // the new one is written. An IOException only sets
                                            // qio.ie, so the element is not stored.
                                            if (showConDen) qio.dary(qio.ltr, conden.ary());
                                            conden.ary(Getparam.intobasebmp(Braromex.scd.hBitmap, lenary));
                                        } catch (IOException e) {
                                            qio.ie = 1;
                                        }
                                        conden.lary(lenary.i);
                                        if (!showConDen) {
                                            // A new element is stored only if no error occurred.
                                            // It is then read back with qio.ired, and picconden
                                            // works on that stored copy in qio.bcdn.
                                            long elem = qio.ie == 0
                                                    ? Setelem.setelem(qio.ltr, qio.ltr.head, conden, qio.bcdn)
                                                    : 0L;
                                            if (qio.ie == 0) {
                                                qio.codired = 150;
                                                int indib = qio.ired(qio.ltr, elem, qio.bcdn);
                                                if (qio.ie == 0) {
                                                    conden = new cdnstru(qio.bcdn.b, indib);
                                                    Draftrnt.picconden(conden, Braromex.scd.hBitmap, Braromex.scd.hBit, Braromex.scd.rgb);
                                                    Savepage.saveout();
                                                }
                                            }
                                        }
                                        else {
                                            Draftrnt.picconden(conden, Braromex.scd.hBitmap, Braromex.scd.hBit, Braromex.scd.rgb);
                                            Savepage.saveout();
                                        }
                                    }
                                    else
                                    {
                                        Draftrnt.picconden(conden, Braromex.scd.hBitmap, Braromex.scd.hBit, Braromex.scd.rgb);
                                        Savepage.saveout();
                                    }
                                    iconden = Braromex.scd.num;
                                    graf.SetWindowText(ContextMenu.GetDlgItem(hwndDlg, R.id.IDC_Name), Braromex.scd.name);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwndDlg, R.id.IDC_Delet), true);
                                    Outproec.NoUpdateWndProc = false;
                                    break;
                                }
                                default:
                                    return 0;
                            }
                            if (!Braromex.scd.wait)
                                Braromex.EndDialog(hwnd, 1L);
                            return 1;
                        }
                        // Clicks are ignored during paint, while noclick is set, or when neither
                        // key-colour nor anchor mode is active.
                        case kedr.WM_LBUTTONDOWN: { // mouse click on the image
                            if (Braromex.scd.nomouse) return 0;
                            if (Braromex.scd.noclick) return 0;
                            if (!Braromex.scd.KeyColor && !Braromex.scd.Fasten) return 0;

                            KOORD koord = new KOORD();
                            Analitic.kordWM(Braromex.scd.wpc, graf.LOWORD(lParam), graf.HIWORD(lParam), koord);
                            Braromex.scd.nomouse = true;
                            if (Braromex.scd.KeyColor) {
                                // Model millimetres divided by zimage give pixels, rounded to the
                                // nearest one. With zimage 0.1, 12.34 gives 123.
                                Braromex.scd.xykey.x = (int) (koord.x / Braromex.scd.wpc.zimage + 0.5);
                                Braromex.scd.xykey.y = (int) (koord.y / Braromex.scd.wpc.zimage + 0.5);
                                Braromex.scd.yesKeyColor = true;
                                // The key colour is sampled from the unmodified source bitmap.
                                Braromex.scd.rgb = Braromex.scd.hBitmap.getPixel(Braromex.scd.xykey.x, Braromex.scd.xykey.y);
                                break updateBitmap;
                            }
                            // Further clicks are ignored in selection mode or once np points
                            // exist.
                            if (!Braromex.scd.Fasten
                                    || graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), kedr.WS_GETENABLED, null, null)
                                    || Braromex.scd.ip >= Braromex.scd.np) {
                                Newproec.resizedialog(hwnd);
                                return 1;
                            }
                            ++Braromex.scd.ip;
                            Braromex.scd.pxy[Braromex.scd.ip - 1].x = (int) (koord.x / Braromex.scd.wpc.zimage + 0.5);
                            Braromex.scd.pxy[Braromex.scd.ip - 1].y = (int) (koord.y / Braromex.scd.wpc.zimage + 0.5);
                            // A click on an already placed point is not confirmed, and the fields
                            // are not refreshed.
                            for (int i = 0; i < Braromex.scd.ip - 1; ++i)
                                if (Braromex.scd.pxy[i].x == Braromex.scd.pxy[Braromex.scd.ip - 1].x && Braromex.scd.pxy[i].y == Braromex.scd.pxy[Braromex.scd.ip - 1].y)
                                    return 0;
                            // With three points, the second one is forced onto the first one's
                            // row. If that makes it coincide with the first, it is picked again.
                            if (Braromex.scd.np == 3 && Braromex.scd.ip == 2) {
                                Braromex.scd.pxy[1].y = Braromex.scd.pxy[0].y;
                                if (Braromex.scd.pxy[0].x == Braromex.scd.pxy[1].x) { Braromex.scd.ip = 1; return 0; }
                            }

                            // The last point ends anchor mode and enables OK, point editing and
                            // range.
                            if (Braromex.scd.ip == Braromex.scd.np) {
                                Braromex.scd.yesall = true;
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), true);
                                Braromex.scd.Fasten = false;
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_X), true);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Y), true);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Num), true);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), true);
                            }
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].x));
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].y));
                            Newproec.resizedialog(hwnd);
                            return 1;
                        }
                        default:
                            return 0;
                    }
                }

                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SizeX),
                        String.valueOf(Braromex.scd.hBitmap.getWidth()));
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SizeY),
                        String.valueOf(Braromex.scd.hBitmap.getHeight()));


                // The white anti-aliased paint set here is what paint uses to clear the control.
                HWND hdcDlg = Braromex.scd.wpc.hwnd = ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Image);
                if (hdcDlg != null) {
                    hdcDlg.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    hdcDlg.paint.setStrokeWidth(1.0F);
                    hdcDlg.paint.setColor(Color.WHITE);
                }
                int dpi = Braromex.scd.hBitmap.getDensity();
                // An unknown density is treated as 254 dpi, which makes zimage exactly 0.1 mm per
                // pixel.
                if (dpi == 0) dpi = 254;
                // resx is dpmx divided by image pixels per millimetre. At 254 dpi that is dpmx /
                // 10.
                Braromex.scd.wpc.resx = Braromex.dpmx / ((double) dpi / 25.4);
                Braromex.scd.wpc.resy = Braromex.scd.wpc.resx;
                Braromex.scd.wpc.zimage = 25.4 / (double) dpi;

                RECT rc = new RECT();
                graf.GetClientRect(hdcDlg, rc);
                Braromex.scd.wpc.cxy[0] = rc.right - rc.left;
                Braromex.scd.wpc.cxy[1] = rc.bottom - rc.top;

                hdcDlg.xv = hdcDlg.x = 0;
                hdcDlg.yv = hdcDlg.y = 0;
                hdcDlg.x1 = hdcDlg.xv1 = (int) Braromex.scd.wpc.cxy[0];
                hdcDlg.y1 = hdcDlg.yv1 = (int) Braromex.scd.wpc.cxy[1];

                double zzz = (double) Braromex.scd.hBitmap.getWidth() / Braromex.scd.hBitmap.getHeight();

                // Letterbox fit. An image wider than the control fills its width, otherwise its
                // height. A 400x300 control and an 800x400 image give 400x200.
                if (zzz > Braromex.scd.wpc.cxy[0] / Braromex.scd.wpc.cxy[1]) {
                    Braromex.scd.cxy[0] = Braromex.scd.wpc.cxy[0];
                    Braromex.scd.cxy[1] = (float) (Braromex.scd.wpc.cxy[0] / zzz);
                } else {
                    Braromex.scd.cxy[0] = (float) (Braromex.scd.wpc.cxy[1] * zzz);
                    Braromex.scd.cxy[1] = Braromex.scd.wpc.cxy[1];
                }
                // Image width in mm with a two-pixel margin. At 254 dpi, 798 px gives 80 mm. The
                // zoom maps this width onto the fitted display width.
                double ddd = (double) (Braromex.scd.hBitmap.getWidth() + 2) / dpi * 25.4;
                ddd = Braromex.scd.cxy[0] / Braromex.scd.wpc.resx / ddd;
                Braromex.scd.zoom = ddd;
                Braromex.scd.wpc.zoom = Braromex.scd.zoom;
                Braromex.scd.wpc.zmx = Braromex.scd.wpc.resx * Braromex.scd.zoom;
                Braromex.scd.wpc.zmy = Braromex.scd.wpc.resy * Braromex.scd.zoom;
                Braromex.scd.wpc.xyW[0] = 0.0F;
                Braromex.scd.wpc.xyW[1] = 0.0F;
                Braromex.scd.wpc.cxyMI[0] = Braromex.scd.hBitmap.getWidth();
                Braromex.scd.wpc.cxyMI[1] = Braromex.scd.hBitmap.getHeight();

                float[] dop = new float[2];
                for (int i = 0; i < 2; ++i) {
                    dop[i] = (float) Braromex.scd.wpc.cxyMI[i] * (float) Braromex.scd.wpc.zimage;
                    Braromex.scd.wpc.cxyM[i] = dop[i];
                    // cxyM is the image size in mm. cxyG only ever grows, so it always covers the
                    // image plus the offset xy0.
                    if (dop[i] + Analitic.fabs(Braromex.scd.wpc.xy0[i]) > Braromex.scd.wpc.cxyG[i])
                        Braromex.scd.wpc.cxyG[i] = dop[i] + Analitic.fabs(Braromex.scd.wpc.xy0[i]);
                }

                if (Braromex.scd.color)
                    graf.CheckDlgButton(hwnd, R.id.IDC_Color, true);
                else
                    graf.CheckDlgButton(hwnd, R.id.IDC_Bright, true);
            }

            Getparam.sprintf(buf, "%d", Braromex.scd.range);
            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), buf);
        }

        // hBit is always a fresh mutable ARGB copy of hBitmap. Paint and picconden draw from it,
        // and hBitmap stays the unchanged source. Any change to colour mode, range, key colour or
        // size must reach this line, or the preview shows stale pixels.
        Braromex.scd.hBit = Braromex.scd.hBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Braromex.scd.hBit.setHasAlpha(true);
        // The key colour is re-read from the new copy at the stored key point. Point editing is
        // then enabled and the dialog is laid out with resizedialogc.
        if (Braromex.scd.yesKeyColor) {
            Braromex.scd.rgb = Braromex.scd.hBit.getPixel(Braromex.scd.xykey.x, Braromex.scd.xykey.y);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), true);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Color), true);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Bright), true);
            resizedialogc(hwnd);
        } else {
            Newproec.resizedialog(hwnd);
        }
        return 1;
    }


  
    static int ThreadSCD(DlgSetConDen den) {
        int  code;

        den.noclick = true;
        code = Draftrnt.getkeycolor(true, den.hBit, den.xykey, den.range, den.color);
        den.noclick = false;
        return(code);
    }

    static void resizedialogc(HWND hwnd) {
        Braromex.scd.startthread = true;
        Newproec.resizedialog(hwnd);
    }

    static boolean xmlcondenhead(File pathfile, plugconden cond[], int ncond) {
        DocumentBuilderFactory docFactory;
        DocumentBuilder docBuilder;
        Document doc;
        NodeList chldpg, chldcon;
        NamedNodeMap AttrMap;
        Node      chldnd;
        int       i, j, k;
        String    name;
        String    valu;

        docFactory = DocumentBuilderFactory.newInstance();
        try {
            docBuilder = docFactory.newDocumentBuilder();
            doc = docBuilder.parse(pathfile);
            doc.getDocumentElement().normalize();
            chldcon = doc.getChildNodes();
            for (i = 0; i < chldcon.getLength(); i ++) {
                if ( ! chldcon.item(i).getNodeName().toLowerCase().equals("conditional"))return(false);
                chldpg = chldcon.item(i).getChildNodes();
                for (j = 0; j < chldpg.getLength(); j ++) {
                    chldnd = chldpg.item(j);
                    if (chldnd.getNodeType() == Node.TEXT_NODE)continue;
                    name = chldpg.item(j).getNodeName();
                    name = name.toLowerCase();
                    if ( ! name.equals("head"))continue;
                    AttrMap = chldpg.item(j).getAttributes();
                    if (AttrMap != null) {
                        for (k = 0; k < AttrMap.getLength(); k++) {
                            name = AttrMap.item(k).getNodeName().toLowerCase();
                            valu = AttrMap.item(k).getNodeValue();
                            switch (name) {
                                case "name_ru": if (qio.getlanguage().equals("ru"))cond[ncond].name = valu; break;
                                case "name_en": if (qio.getlanguage().equals("en"))cond[ncond].name = valu; break;
                                case "name_it": if (qio.getlanguage().equals("it"))cond[ncond].name = valu; break;
                                case "name_es": if (qio.getlanguage().equals("es"))cond[ncond].name = valu; break;
                                case "name_de": if (qio.getlanguage().equals("de"))cond[ncond].name = valu; break;
                                case "name_fr": if (qio.getlanguage().equals("fr"))cond[ncond].name = valu; break;
                                case "name_pt": if (qio.getlanguage().equals("pt"))cond[ncond].name = valu; break;
                                case "bitmap": cond[ncond].image = valu; break;
                                case "iden": cond[ncond].iden = (int)Getparam.getLong( valu, 0); break;
                                case "npunkt": cond[ncond].npunkt = (int)Getparam.getLong( valu, 0); break;
                            }
                        }
                    }
                }
            }
            return(true);
        } catch (Exception ex) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = pathfile.toString();
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(ex.toString()); 
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
        }
        return(false);
    }

    static operconden[] xmlcondengraf(String filename) {
        DocumentBuilderFactory docFactory;
        DocumentBuilder docBuilder;
        Document doc;
        File     pathfile;
        NodeList chldcon, chldelm, paramelm;
        int     i, j, maxopers = 0, nopers = 0;
        String  name = null;
        String  valu = null;
        operconden cond[] = null;

        pathfile = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/plugins");
        docFactory = DocumentBuilderFactory.newInstance();
        try {
            docBuilder = docFactory.newDocumentBuilder();
            doc = docBuilder.parse(new File(pathfile, filename));
            doc.getDocumentElement().normalize();
            chldcon = doc.getChildNodes();
            for (i = 0; i < chldcon.getLength(); i ++) {
                if ( ! chldcon.item(i).getNodeName().toLowerCase().equals("conditional"))return(null);
                chldelm =  chldcon.item(i).getChildNodes();
                maxopers = chldelm.getLength();
                maxopers --;
                cond = new operconden[maxopers];
                for (j = 0; j < chldelm.getLength(); j ++) {
                    if (chldelm.item(j).getNodeType() == Node.TEXT_NODE)continue;
                    name = chldelm.item(j).getNodeName();
                    paramelm = chldelm.item(j).getChildNodes();
                    for (int k = 0; k < paramelm.getLength(); k ++) {
                        valu = paramelm.item(k).getNodeValue();
                        if (valu == null)continue;
                        if (nopers == maxopers) {
                            valu = Braromex.mContext.getString(R.string.MSTR1175)+" XML: "+name+" "+valu;
                            Sendstat.sendexecut(valu); 
                            return(null);
                        }
                        cond[nopers] = new operconden();
                        cond[nopers].oper = valu.toUpperCase();
                        switch (name.toLowerCase()) {
                            case "point":   cond[nopers].cod = 0; break;
                            case "line":    cond[nopers].cod = 1; break;
                            case "cross":   cond[nopers].cod = 2; break;
                            case "ring":    cond[nopers].cod = 3; break;
                            case "arc":     cond[nopers].cod = 4; break;
                            case "pie":     cond[nopers].cod = 5; break;
                            case "polyg":   cond[nopers].cod = 6; break;
                            case "spline":  cond[nopers].cod = 7; break;
                            default: 
                                valu = Braromex.mContext.getString(R.string.MSTR1175)+" XML: "+name+" "+valu;
                                Sendstat.sendexecut(valu); 
                                return(null);
                        }
                        nopers ++;
                    }
                }
            }
        } catch (Exception ex) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = filename;
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(ex.toString()); 
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
            return(null);
        }
        return(cond);
    }

    static void  getxmlconden() {
        File pathfile;
        String xml[] = null;
        plugconden plug[];
        int  i, j, k, ncond, maxcond;
        prostru pro = null;
        linstru lin = null;
        constru con = null;

        if(Draftrnt.Conden != null){
            for(i = 0; i < Draftrnt.Conden.length; i ++){
                Draftrnt.Conden[i].image = null;
                Draftrnt.Conden[i].name = null;
                Draftrnt.Conden[i] = null;
            }
        }
        Draftrnt.Conden = null;
        pathfile = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/plugins");
        xml = qio.dirlist( pathfile, qio.typexml);
        if(xml == null)return;
        plug = new plugconden[xml.length];
        ncond = 0;
        for(i = 0; i < xml.length; i ++){
            plug[ncond] = new plugconden();
            if( ! xmlcondenhead( new File(pathfile, xml[i]), plug, ncond))break;
            plug[ncond].file = xml[i];
            ncond ++;
        }
        if(ncond > 0){
            Draftrnt.Conden = new plugconden[ncond];
            // order the conditions by iden
            if(ncond > 0){
                maxcond = 0;
                for(i = 0; i < ncond; i ++){
                    k = Integer.MAX_VALUE;
                    for(j = 0; j < ncond; j ++){
                        if(plug[j] == null)continue;
                        if(plug[j].iden < k){
                            k = plug[j].iden;
                            maxcond = j;
                        }
                    }
                    Draftrnt.Conden[i] = plug[maxcond];
                    plug[maxcond] = null;
                }
            }
            kedr.NConDen = ncond;
        }
        qio.EnterCriticalSection(qio.CritEvent);
        nextpro:
        while(true){
            pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
            if(pro == null)break;
            lin = null;
            while(true){
                lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
                if(lin == null)continue nextpro;
                if(lin.typg() != 11)continue;
                con = constru.constru_(lin);
                i = indexcon(con.iden());
                if(i < kedr.NConDen){
                    Draftrnt.Conden[i].oper = xmlcondengraf( Draftrnt.Conden[i].file);
                    if(Draftrnt.Conden[i].oper == null)break;
                }
            }
            break;
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static int indexcon(int iden){
        int i;

        for(i = 0; i < Draftrnt.Conden.length; i ++)
            if(Draftrnt.Conden[i].iden == iden)break;
        return(i);
    }




    // функция распознавания условного графического обозначения и установки его параметров
    static constru paramconden(prostru pbd, constru elem) {
        // Holds a variable name of up to 64 characters.
        char[] buf = new char[64];
        // One reference point per element point; pta[0] is also reused as scratch in the final
        // transformation.
        KOORD[] pta = Analitic.KOORD_(elem.np());
        matstru ma = new matstru(), mb = new matstru();
        ArrayList<String> strlst1 = new ArrayList<>(), datastrlst1 = new ArrayList<>();
        lineconden lcon = new lineconden(false);
        crossconden ccon = new crossconden(false);
        ringconden rcon = new ringconden(false);
        arcconden acon = new arcconden(false);
        pieconden pcon = new pieconden(false);
        polygconden pocon = new polygconden(0);
        splineconden scon = new splineconden(false);
        int indx = indexcon(elem.iden());

        if (indx < Draftrnt.Conden.length) {

            // The symbol's operators are loaded only once and cached in the shared table; after a
            // failed load oper stays null, so loading is tried again on the next call.
            if (Draftrnt.Conden[indx].oper == null) {
                Draftrnt.Conden[indx].oper = xmlcondengraf(Draftrnt.Conden[indx].file);
                if (Draftrnt.Conden[indx].oper == null) {
                    // если не удалось загрузить файл с условным обозначением
                    return null;
                }
            }

            // извлечение параметров
            String s = ""; // параметры обозначения
            int orient = 0; // ориентация исходного обозначения
            int ffind = 0; // признак зеркального размещения
            String prog; // текст для сообщения об ошибке
            // Every break out of this block leads to the error report and a null result.
            failed:
            {
                for (int i = 0; i < Draftrnt.Conden[indx].oper.length; i++) {
                    if (Draftrnt.Conden[indx].oper[i] == null) continue;
                    prog = Draftrnt.Conden[indx].oper[i].oper;
                    String op = String.valueOf(Draftrnt.Conden[indx].oper[i].cod); // параметры конструкции
                    String[] sclex = Getparam.lexem(Draftrnt.Conden[indx].oper[i].oper, ';');
                    // An operator with code 0 is accepted only as the first one, and then it must
                    // have one ';' group per point of the element.
                    if (!(Draftrnt.Conden[indx].oper[i].cod != 0 || (elem.np() == sclex.length && i == 0))) {
                        break failed;
                    }
                    for (int j = 0; j < sclex.length; j++) {
                        String[] lex = Getparam.lexem(sclex[j], ',', '(', ')');
                        for (int k = 0; k < lex.length; k++) {
                            int k1 = lex[k].indexOf('=');
                            if (k1 >= 0) {
                                if (k1 == 0) {
                                    break failed;
                                }
                                // Names beginning with '$' are reserved for the generated names of
                                // unnamed parameters.
                                if (lex[k].charAt(0) == '$') {
                                    break failed;
                                }
                                String s1 = Getparam.trim(lex[k].substring(0, k1)).toUpperCase();
                                if (i == 0) {
                                    // The first operator may only name point coordinates X<n> or
                                    // Y<n>, with n counted from 1 and within the element's point
                                    // count.
                                    if (s1.charAt(0) != 'X' && s1.charAt(0) != 'Y') {
                                        break failed;
                                    }
                                    int n = (int) Getparam.getLong(s1, 1) - 1;
                                    if (n < 0 || n >= pta.length) {
                                        break failed;
                                    }
                                    if (s1.charAt(0) == 'X') pta[n].x = Getparam.getDouble(lex[k], k1 + 1);
                                    else pta[n].y = Getparam.getDouble(lex[k], k1 + 1);
                                } else {
                                    s += "," + s1;
                                    op += "," + s1;
                                    strlst1.add(lex[k]);
                                }
                            } else {
                                if (i == 0) {
                                    break failed;
                                }
                                // параметр без имени получает служебное имя
                                String s1 = "$" + i + "!" + j + "!" + k;
                                s += "," + s1;
                                op += "," + s1;
                                // getindx returns the table length when there is no match, so an
                                // unknown value is passed as written and a colour name is replaced
                                // by its index.
                                int ic = Getparam.getindx(kedr.mcolor, Getparam.trim(lex[k]));
                                if (ic == kedr.mcolor.length) strlst1.add(s1 + "=" + lex[k]);
                                else strlst1.add(s1 + "=" + ic);
                            }
                        }
                    }
                    if (i == 0) {
                        double d = 0.0;
                        int i0;
                        if (pta.length > 1) {
                            // определение угла вращения исходного обозначения
                            for (i0 = 0; i0 < 2 && (Analitic.bcmp(pta[i0].x, 0.0) || Analitic.bcmp(pta[i0].y, 0.0)); i0++)
                                ;
                            // Both candidates were skipped, so there is no anchor and the rotation
                            // cannot be found.
                            if (i0 > 1) {
                                break failed;
                            }
                            int k = (i0 ^ 1);
                            double atan2 = Math.atan2(pta[k].y - pta[i0].y, pta[k].x - pta[i0].x);
                            if (pta.length > 2) orient = Draftrnt.conorient(pta, pta[2], atan2);
                            // определение угла вращения текущего обозначения
                            d = Math.atan2(elem.t(k).xy().y() - elem.t(i0).xy().y(),
                                    elem.t(k).xy().x() - elem.t(i0).xy().x()) - atan2;
                        } else i0 = 0;
                        // ma rotates by -d about the element's anchor point and moves that point
                        // to the origin, bringing element points into the symbol's own frame. mb
                        // below is its inverse: it rotates by d and shifts back to the anchor.
                        double d1 = -d;
                        ma.a[0] = ma.b[1] = Math.cos(d1);
                        ma.a[1] = Math.sin(d1);
                        ma.b[0] = -ma.a[1];
                        ma.c[0] = ma.a[1] * elem.t(i0).xy().y() - ma.a[0] * elem.t(i0).xy().x();
                        ma.c[1] = -ma.a[1] * elem.t(i0).xy().x() - ma.a[0] * elem.t(i0).xy().y();
                        mb.a[0] = mb.b[1] = Math.cos(d);
                        mb.a[1] = Math.sin(d);
                        mb.b[0] = -mb.a[1];
                        mb.c[0] = elem.t(i0).xy().x();
                        mb.c[1] = elem.t(i0).xy().y();
                        for (int n = 0; n < pta.length; n++) {
                            // Each element point is mapped through ma into pta[n]; the model is
                            // then given X<n>, Y<n> in the unrotated frame with the anchor at the
                            // origin.
                            Analitic.fmat(pta[n], ma, elem.t(n).xy_());
                            String s1 = "X" + (n + 1);
                            // The first operator runs before any other, so X1 opens s without a
                            // leading comma and later names are appended after a comma.
                            s += (n == 0 ? "" : ",") + s1;
                            op += "," + s1;
                            strlst1.add(s1 + "=" + Getparam.strfloat(pta[n].x));
                            s1 = "Y" + (n + 1);
                            s += "," + s1;
                            op += "," + s1;
                            strlst1.add(s1 + "=" + Getparam.strfloat(pta[n].y));
                        }
                        // A third point lying on a different side after placement than in the
                        // source means the symbol is mirrored.
                        if (pta.length > 2 && Draftrnt.conorient(pta, pta[2], d) != orient) ffind = 1;
                    }
                    // Each list entry is the operator code followed by the parameter names in
                    // order; the position of a name later decides which field it fills.
                    datastrlst1.add(op);
                }

                // пересылка текста условного обозначения в буфер
                int size = strlst1.size();
                // Five header lines come first: the save declaration, then the default font
                // height, solid line, thin line and dashed line (negative thin width).
                int nlines = size + 5;
                char[][] text = new char[nlines][];
                text[0] = ("save " + s + ",%DEFHFONT,%SLINE,%TLINE,%DASHED\0").toCharArray();
                text[1] = ("%DEFHFONT=" + Getparam.strfloat(Gost.regau(TextFont.hfontser[qio.ltr.head.DefHI]))).toCharArray();
                text[2] = ("%SLINE=" + Getparam.strfloat(Gost.regau(kedr.GOST_Sline))).toCharArray();
                text[3] = ("%TLINE=" + Getparam.strfloat(Gost.regau(kedr.GOST_Tline))).toCharArray();
                text[4] = ("%DASHED=" + Getparam.strfloat(Gost.regau(-kedr.GOST_Tline))).toCharArray();
                for (int i = 0; i < size; i++) {
                    text[i + 5] = (strlst1.get(i) + "\0").toCharArray();
                }
                strlst1.clear();
                // The drawing-calculation flag is forced on only for this model run and restored
                // afterwards; modpar exists only for the run.
                boolean temp = Menuexec.ChartExecModel; // запомнить условие расчета чертежей
                Menuexec.ChartExecModel = true; // установка режима расчета чертежей
                Model.modpar = new modstru(Getparam.littleEndian(ByteBuffer.allocate(18)), 0L);
                Model.modpar.iprog(2);
                Model.modpar.preces(0.5);
                Model.execmodel(text); // обработка условного обозначения
                // The error code must be read right after the run, before the model state is
                // dropped.
                int ie = qio.ie; // код ошибки прочитанного обозначения
                Model.modpar.b = null;
                Model.modpar = null;
                Menuexec.ChartExecModel = temp;

                int size1 = datastrlst1.size();
                // создание буферов данных описания графического элемента
                ByteBuffer[] bufs = new ByteBuffer[size1];
                for (int i = 0; i < size1; i++) {
                    String[] sclex = Getparam.lexem(datastrlst1.get(i), ',');
                    if (sclex.length > 0) {
                        switch ((int) Getparam.getLong(sclex[0], 0)) {
                            case 1:
                                lcon = new lineconden(true);
                                bufs[i] = lcon.b;
                                break;
                            case 2:
                                ccon = new crossconden(true);
                                bufs[i] = ccon.b;
                                break;
                            case 3:
                                rcon = new ringconden(true);
                                bufs[i] = rcon.b;
                                break;
                            case 4:
                                acon = new arcconden(true);
                                bufs[i] = acon.b;
                                break;
                            case 5:
                                pcon = new pieconden(true);
                                bufs[i] = pcon.b;
                                break;
                            case 6:
                                // The list holds the code, two names per point, then width, fill
                                // and colour, so 1+2n+3 entries give n = (length-4)/2; for
                                // example, 12 entries give 4 points.
                                pocon = new polygconden((sclex.length - 4) / 2);
                                bufs[i] = pocon.b;
                                break;
                            case 7:
                                scon = new splineconden(true);
                                bufs[i] = scon.b;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // пересылка переменных описания обозначения
                datstru next;
                for (datstru bufr = Model.data; bufr != null; bufr = next) {
                    if (bufr.glob()) {
                        Draftrnt.namvarpakrun(bufr.lenam(), bufr.array(), buf, 64);
                        String s1 = Getparam.StringOf(buf);
                        for (int j = 0; j < size1; j++) {
                            if (bufs[j] != null) {
                                String[] sclex = Getparam.lexem(datastrlst1.get(j), ',');
                                if (sclex.length > 0) {
                                    int i = (int) Getparam.getLong(sclex[0], 0);
                                    for (int k = 1; k < sclex.length; k++) {
                                        if (sclex[k].equals(s1)) {
                                            // пересылка переменной в структуру графического объекта
                                            int k1;
                                            switch (i) {
                                                case 1:
                                                    // The accessor is re-pointed at this operator's
                                                    // buffer because several operators of one type share
                                                    // a single accessor object, and the last one created
                                                    // in the switch above may belong to another
                                                    // operator.
                                                    lcon.b = bufs[j];
                                                    // Position k in the operator's name list selects the
                                                    // field: odd k is x and even k is y of point
                                                    // (k+1)/2-1, so k=1 is X of point 0, k=2 is Y of
                                                    // point 0 and k=3 is X of point 1. Later positions
                                                    // are width, fill, gab or palette colour, depending
                                                    // on the type.
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 2) {
                                                        if ((k & 1) != 0) lcon.xy(k1).x((float) Model.adv(bufr));
                                                        else lcon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 5) lcon.width((float) Model.adv(bufr));
                                                    else if (k == 6)
                                                        lcon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 2:
                                                    ccon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 2) {
                                                        if ((k & 1) != 0) ccon.xy(k1).x((float) Model.adv(bufr));
                                                        else ccon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 5) ccon.gab((float) Model.adv(bufr));
                                                    else if (k == 6) ccon.width((float) Model.adv(bufr));
                                                    else if (k == 7)
                                                        ccon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 3:
                                                    rcon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 2) {
                                                        if ((k & 1) != 0) rcon.xy(k1).x((float) Model.adv(bufr));
                                                        else rcon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 5) rcon.width((float) Model.adv(bufr));
                                                    else if (k == 6)
                                                        rcon.fill(kedr.Palet[(int) Model.adv(bufr)]);
                                                    else if (k == 7)
                                                        rcon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 4:
                                                    acon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 3) {
                                                        if ((k & 1) != 0) acon.xy(k1).x((float) Model.adv(bufr));
                                                        else acon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 7) acon.width((float) Model.adv(bufr));
                                                    else if (k == 8)
                                                        acon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 5:
                                                    pcon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 3) {
                                                        if ((k & 1) != 0) pcon.xy(k1).x((float) Model.adv(bufr));
                                                        else pcon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 7) pcon.width((float) Model.adv(bufr));
                                                    else if (k == 8)
                                                        pcon.fill(kedr.Palet[(int) Model.adv(bufr)]);
                                                    else if (k == 9)
                                                        pcon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 6:
                                                    pocon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    // For a polygon the point count comes from the
                                                    // buffer, so width, fill and colour are the last
                                                    // three names of the list.
                                                    if (k1 < pocon.np()) {
                                                        if ((k & 1) != 0) pocon.xy(k1).x((float) Model.adv(bufr));
                                                        else pocon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == sclex.length - 3)
                                                        pocon.width((float) Model.adv(bufr));
                                                    else if (k == sclex.length - 2)
                                                        pocon.fill(kedr.Palet[(int) Model.adv(bufr)]);
                                                    else if (k == sclex.length - 1)
                                                        pocon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                case 7:
                                                    scon.b = bufs[j];
                                                    k1 = (k + 1) / 2 - 1;
                                                    if (k1 < 4) {
                                                        if ((k & 1) != 0) scon.xy(k1).x((float) Model.adv(bufr));
                                                        else scon.xy(k1).y((float) Model.adv(bufr));
                                                    } else if (k == 9) scon.width((float) Model.adv(bufr));
                                                    else if (k == 10)
                                                        scon.color(kedr.Palet[(int) Model.adv(bufr)]);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    // For a mirrored placement the first two points of an arc or a
                                    // pie are exchanged.
                                    if (ffind != 0) {
                                        if (i == 4) {
                                            Getparam.memswp(acon.xy(0), acon.xy(1));
                                        } else if (i == 5) {
                                            Getparam.memswp(pcon.xy(0), pcon.xy(1));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // next is read first because the node's link is cleared below; every node of
                    // Model.data is detached as the walk goes.
                    next = bufr.next;
                    bufr.b = null;
                    bufr.next = null;
                }
                // трансформация с учетом параметров установки
                for (int i = 0; i < size1; i++) {
                    if (bufs[i] != null) {
                        // Byte 0 of each buffer holds the same code 1–7. Codes 1–3 share the
                        // two-point layout read through lcon, and 4–5 the three-point layout read
                        // through acon.
                        switch (bufs[i].get(0)) {
                            case 1:
                            case 2:
                            case 3:
                                lcon.b = bufs[i];
                                for (int j = 0; j < 2; j++) {
                                    pta[0].x = lcon.xy(j).x();
                                    pta[0].y = lcon.xy(j).y();
                                    // mb puts the computed symbol back into the element's
                                    // placement; pta[0] serves only as scratch here.
                                    Analitic.fmat(pta[0], mb, pta[0]);
                                    lcon.xy(j).x((float) pta[0].x);
                                    lcon.xy(j).y((float) pta[0].y);
                                }
                                break;
                            case 4:
                            case 5:
                                acon.b = bufs[i];
                                for (int j = 0; j < 3; j++) {
                                    pta[0].x = acon.xy(j).x();
                                    pta[0].y = acon.xy(j).y();
                                    Analitic.fmat(pta[0], mb, pta[0]);
                                    acon.xy(j).x((float) pta[0].x);
                                    acon.xy(j).y((float) pta[0].y);
                                }
                                break;
                            case 6:
                                pocon.b = bufs[i];
                                int np = pocon.np();
                                for (int j = 0; j < np; j++) {
                                    pta[0].x = pocon.xy(j).x();
                                    pta[0].y = pocon.xy(j).y();
                                    Analitic.fmat(pta[0], mb, pta[0]);
                                    pocon.xy(j).x((float) pta[0].x);
                                    pocon.xy(j).y((float) pta[0].y);
                                }
                                break;
                            case 7:
                                scon.b = bufs[i];
                                for (int j = 0; j < 4; j++) {
                                    pta[0].x = scon.xy(j).x();
                                    pta[0].y = scon.xy(j).y();
                                    Analitic.fmat(pta[0], mb, pta[0]);
                                    scon.xy(j).x((float) pta[0].x);
                                    scon.xy(j).y((float) pta[0].y);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (ie == 0) // нормальное завершение ввода
                {
                    // освобождение памяти от текста условного обозначения
                    Getparam.free(text);
                    datastrlst1.clear();
                    elem.frac(true);
                    constru celm = new constru(Getparam.littleEndian(ByteBuffer.allocate(2044)), 0);
                    Getparam.memcpy(celm.b, elem.b, elem.m, elem.len());
                    // передвинуть все данные сразу после конструкции
                    int i = celm.np() * 20 + 18;
                    for (int i1 = 0; i1 < size1; i1++) {
                        ByteBuffer bf = bufs[i1];
                        if (bf != null) {
                            int len = bf.array().length;
                            // Everything must fit in the 2044-byte record; reaching the limit
                            // exactly is also rejected.
                            if (i + len >= 2044) {
                                // вывод сообщения об ошибке
                                prog = Braromex.mContext.getString(R.string.MSG_BigData);
                                break failed;
                            }
                            Getparam.memcpy(celm.b, i, bufs[i1], 0, len);
                            bufs[i1] = null;
                            i += len;
                        }
                    }
                    // When the length changes, the old record is deleted and a new one is written,
                    // and the result views the record buffer. With an equal length, only the data
                    // after the header is copied in place.
                    if (i != elem.len()) {
                        celm.len(i);
                        Setelem.delelem(qio.ltr, pbd, qio.bgrf.a + elem.m, qio.bgrf);
                        long setelem = Setelem.setelem(qio.ltr, pbd, celm, qio.bgrf);
                        int ired = qio.ired(qio.ltr, setelem, qio.bgrf);
                        return new constru(qio.bgrf.b, ired);
                    }
                    // здесь можно не удалять из файла старое и вписывать новое
                    int hdr = elem.np() * 20 + 18;
                    int rest = elem.len() - hdr;
                    Getparam.memcpy(elem.b, elem.m + hdr, celm.b, hdr, rest);
                    elem.frac(true);
                    return elem;
                }
                // ошибка задания обозначения
                Setelem.delelem(qio.ltr, pbd, qio.bgrf.a + elem.m, qio.bgrf);
                // nstrop counts from 1; the text line where the model stopped becomes the message,
                // or an empty string if it is out of range.
                prog = Model.nstrop - 1 < nlines ? Getparam.StringOf(text[Model.nstrop - 1]) : "";
            }
            // здесь сообщение об ошибках в обозначении
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1490) + " "
                    + Draftrnt.Conden[indx].file;
            // prog holds the operator text being parsed, the size message, or the failing model
            // line.
            Braromex.errmsg.str[Braromex.errmsg.ns++] = prog;
            ComDgn.comdgn(R.string.MSTR1164);
            return null;
        }
        // An identifier outside the table leaves the element unchanged.
        return elem;
    }




    


    static int MConDen(HWND hwnd, int uMsg, WPARAM wParam, LPARAM lParam) {
        switch (uMsg) {
            // dialog opened
            case kedr.WM_INITDIALOG:
                orderConDen = false;
                iconden = 0;
                graf.CheckDlgButton(hwnd,R.id.IDC_Order,true);
                return 1;
            // command from a dialog control
            case kedr.WM_COMMAND:
                switch (wParam.LOWORD) {
                    case R.id.IDC_List:
                        // Indexes at or above NConDen are taken from the cdmp list, so an id
                        // missing from that list resets iconden to 0. Lower indexes show a
                        // formatted name and cannot be deleted or shown.
                        if(lParam.LOWORD>= kedr.NConDen) {
                            cdmstru cdmStruct;
                            for (cdmStruct = graf.cdmp; cdmStruct != null; cdmStruct = cdmStruct.next)
                                if (cdmStruct.id == iconden)
                                    break;
                            if (cdmStruct == null)iconden = 0;
                            else {
                                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Name), cdmStruct.nam);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Delet), true);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Show), true);
                            }
                        }else{
                            char[] buf = new char[32];
                            Getparam.sprintf(buf, 0, R.string.MSTR377, iconden);
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Name), buf);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Delet), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Show), false);
                        }
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), true);
                        break;
                    case R.id.IDC_Delet:
                        deletconden(hwnd);
                        ContextMenu.EnableWindow(lParam.hwnd, false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Show), false);
                        break;
                    case R.id.IDC_Order:
                        orderConDen = !graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        break;
                    case R.id.IDOK:
                        int i;
                        for(i=0;i<Draftrnt.Conden.length;i++) {
                            // Only entries below kedr.NConDen count as a match, even when the
                            // array is longer.
                            if((i<kedr.NConDen)&&(Draftrnt.Conden[i].iden==iconden))break;
                        }
                        if(i==Draftrnt.Conden.length) {
                            cdmstru cdmStruct;
                            for (cdmStruct = graf.cdmp; cdmStruct != null; cdmStruct = cdmStruct.next)
                                if (cdmStruct.id == iconden)
                                    break;
                            // If the id is found in neither the built-in table nor the cdmp list,
                            // it falls back to the first built-in entry. That requires Conden to
                            // be non-empty.
                            if (cdmStruct == null) iconden = Draftrnt.Conden[0].iden;
                        }
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool,R.id.IDM_ImgConDen),true);
                        // IDOK has no break and falls into the IDCANCEL case, so both paths close
                        // the dialog. The check below keeps the clear-and-reset step for Cancel
                        // only. EndDialog gets 0 for OK and 1 for Cancel.
                        ObjectInfo=11;
                    case R.id.IDCANCEL:
                        if(wParam.LOWORD==R.id.IDCANCEL){
                            clearbuttoninfo(11);
                            gelem=0;
                        }
                        Braromex.EndDialog(hwnd, wParam.LOWORD==R.id.IDOK?0L:1L);
                        break;
                    default:
                        break;
                }
                return 1;
            default:return 0;
        }
    }
    static void scaleXY(prostru cur,long ed, mCOORD exy, matstru tnew)
    {
        KOORD xy=exy.xy();
        cur.chang(true);
        Analitic.fmat(xy,tnew,xy);
        exy.x(xy.x);
        exy.y(xy.y);
        // ed of 0 means the point has no linked element to update.
        if(ed!=0){
            mbpstru m;
            // If the linked element is not found, the point has already moved but the link is left
            // unchanged.
            if((m=Setelem.getelemmbp(qio.ltr,cur.ambp(),ed,0L, qio.bmbp))==null)return;
            m.x(m.xp(xy.x));
            m.y(m.yp(xy.y));
            ToolRNet.setnewnominal(cur,m.et(),true,false);
        }
    }

    /**
     * This applies tnew to every point of the element. Types without a case here, such as 6, are
     * left unchanged.
     */
    static void affelem(prostru prost, linstru agrf, matstru tnew)
    {
        int i;
        long ed;
        dugstru arc=null;
        polstru pl=null;
        darstru dim=null;
        constru cstr;
        splstru spl;
        cirstru cir;
        // transform the element's points according to its graphic type
        switch(agrf.typg()){
            case 1:
            case 8:
                for(i=0;i<2;i++){
                    Analitic.fmat(agrf.xy(i), tnew, agrf.xy(i));
                }
                break;
            case 3:
            case 4:
            case 10:
                arc=dugstru.dugstru_(agrf);
                for(i=0;i<3;i++){
                    Analitic.fmat(arc.xy(i), tnew, arc.xy(i));
                }
                // Only type 3 swaps its endpoints when tnew.inv is set. Types 4 and 10 keep their
                // point order.
                if(agrf.typg()==3&&tnew.inv){
                    Getparam.memswp(arc.xy(0),arc.xy(1));
                }
                break;
            case 2:
                cir=cirstru.cirstru_(agrf);
                for(i=0;i<2;i++){
                    Analitic.fmat(cir.xy(i), tnew, cir.xy(i));
                }
                break;
            case 5:
                pl=polstru.polstru_(agrf);
                ed=pl.ed();
                do{
                    for(i=0;i<pl.np();i++){
                        Analitic.fmat(pl.t(i).xy(), tnew, pl.t(i).xy());
                        // The last vertex has no following segment, so its xyt is not transformed.
                        if(i<pl.np()-1){
                            Analitic.fmat(pl.t(i).xyt(), tnew, pl.t(i).xyt());
                        }
                    }
                    if(!pl.part())break;
                    // find the next part of the same polyline
                    do{
                        pl=Setelem.getnextelem(qio.ltr,prost.agrf(),pl, qio.bgrf);
                    }while(pl!=null&&(pl.typg()!=5||pl.ed()!=ed));
                }while(pl!=null);
                break;
            case 9:
                dim=darstru.darstru_(agrf);
                for(i=0;i<5;i++){
                    Analitic.fmat(dim.xy(i), tnew, dim.xy(i));
                }
                if(tnew.inv)Getparam.memswp(dim.xy(3),dim.xy(4));
                break;
            case 11:
                cstr=constru.constru_(agrf);
                for(i=0;i<cstr.np();i++){
                    Analitic.fmat(cstr.t(i).xy(), tnew, cstr.t(i).xy());
                }
                if(prost.nobld()){
                    wndproec wnd=Setelem.getwprepro(prost.ep());
                    // The Bezier is restarted only for a four-point construction on an element
                    // that is not built.
                    if(cstr.np()==4)
                        Newmbp.startCDBezier(wnd, qio.bgrf.a+cstr.m);
                }
                break;
            case 12:
                spl=splstru.splstru_(agrf);
                for(i=0;i<4;i++){
                    Analitic.fmat(spl.xy(i), tnew, spl.xy(i));
                }
                break;
        }
    }
    /**
     * This scales an element about the endpoint chosen by kodXY and returns the opposite
     * endpoint's position before scaling. Unhandled types return null.
     */
    static KOORD scalelem(prostru prost, linstru agrf, matstru tnew,double s, int kodXY)
    {
        int i;
        int np;
        KOORD xy;
        dugstru arc;
        polstru pl;
        darstru dim;
        splstru spl;
        cirstru cir;
        switch(agrf.typg()){
            case 1:
                // This is the translation part that keeps the anchor endpoint fixed while the
                // linear part scales by s. With s=2 and anchor x=10, c[0] is -10, so 2*10-10 gives
                // 10 again.
                tnew.c[0]=(1-s)*agrf.xy(kodXY).x();
                tnew.c[1]=(1-s)*agrf.xy(kodXY).y();
                // kodXY must be 0 or 1, and kodXY^1 selects the opposite endpoint. Its position is
                // read before scaleXY moves it, and that is what the method returns.
                xy=agrf.xy(kodXY^1).xy();
                scaleXY(prost,agrf.pi(kodXY^1),agrf.xy(kodXY^1),tnew);
                return xy;
            case 3:
            case 10:
                arc=dugstru.dugstru_(agrf);
                tnew.c[0]=(1-s)*arc.xy(kodXY).x();
                tnew.c[1]=(1-s)*arc.xy(kodXY).y();
                xy=arc.xy(kodXY^1).xy();
                for(i=0;i<3;i++){
                    // Both endpoints are scaled, including the anchor, which maps onto itself.
                    // Point 2 is left where it is.
                    if(i!=2)scaleXY(prost,arc.pi(i),arc.xy(i),tnew);
                }
                return xy;
            case 4:
            case 6:
                arc=dugstru.dugstru_(agrf);
                tnew.c[0]=(1-s)*arc.xy(kodXY).x();
                tnew.c[1]=(1-s)*arc.xy(kodXY).y();
                xy=arc.xy(kodXY^1).xy();
                for(i=0;i<3;i++){
                    if(i!=kodXY)scaleXY(prost,arc.pi(i),arc.xy(i),tnew);
                }
                return xy;
            // A circle is always anchored at xy(1), whatever kodXY is, and only xy(0) moves.
            case 2:
                cir=cirstru.cirstru_(agrf);
                tnew.c[0]=(1-s)*cir.xy(1).x();
                tnew.c[1]=(1-s)*cir.xy(1).y();
                xy=agrf.xy(0).xy();
                scaleXY(prost,cir.pi(0),cir.xy(0),tnew);
                return xy;
            case 5:
                pl=polstru.polstru_(agrf);
                // A polyline that is one part of a longer polyline is not scaled here, and the
                // caller receives null.
                if(pl.part())return null;
                tnew.c[0]=(1-s)*pl.t(kodXY!=0? pl.np()-1:0).xy().x();
                tnew.c[1]=(1-s)*pl.t(kodXY!=0? pl.np()-1:0).xy().y();
                if(kodXY==0){
                    np=pl.np();
                    xy=pl.t(pl.np()-1).xy().xy();
                }else{
                    np=pl.np()-1;
                    xy=pl.t(0).xy().xy();
                }
                // This skips the anchor point. With np=4 and kodXY=0 it moves points 1..3; with
                // kodXY=1 it moves points 0..2.
                for(i=kodXY^1;i<np;i++){
                    scaleXY(prost,pl.t(i).et(),pl.t(i).xy(),tnew);
                }
                // The polyline is rebuilt only after every moved vertex is in place.
                Analitic.buildpol(pl.t(),pl.np(),pl.pred(),pl.frac());
                return xy;
            case 9:
                dim=darstru.darstru_(agrf);
                tnew.c[0]=(1-s)*dim.xy(kodXY).x();
                tnew.c[1]=(1-s)*dim.xy(kodXY).y();
                xy=dim.xy(0).xy();
                for(i=0;i<5;i++){
                    if(i!=2)scaleXY(prost,dim.pi(i),dim.xy(i),tnew);
                }
                return xy;
            case 12:
                spl=splstru.splstru_(agrf);
                tnew.c[0]=(1-s)*spl.xy(kodXY).x();
                tnew.c[1]=(1-s)*spl.xy(kodXY).y();
                xy=spl.xy(kodXY^1).xy();
                for(i=0;i<4;i++){
                    if(i!=kodXY)scaleXY(prost,spl.pi(i),spl.xy(i),tnew);
                }
                return xy;
        }
        return null;
    }


    /**
     * This fills xy[0] with the chosen endpoint and xy[1] with the opposite one, sets p.ax, and
     * returns the opposite endpoint's id. xy needs two non-null entries.
     */
    static long savelem(linstru agrf, KOORD[] xy,int varxy,long_ p)
    {
        long pi;
        dugstru arc;
        polstru pol;
        darstru dim;
        disstru dis;
        splstru spl;
        short g=agrf.typg();
        switch(g){
            case 1:
                xy[1].copy(agrf.xy(varxy^1).xy());
                pi=agrf.pi(varxy^1);
                p.ax=agrf.pi(varxy);
                xy[0].copy(agrf.xy(varxy).xy());
                xy[1].copy(agrf.xy(varxy^1).xy());
                return pi;
            case 2:
            // Types 2 and 10 return 0 and leave xy and p untouched.
            case 10:
                return 0;
            case 3:
            case 4:
            case 6:
                arc=dugstru.dugstru_(agrf);
                pi=arc.pi(varxy^1);
                p.ax=arc.pi(varxy);
                xy[0].copy(arc.xy(varxy).xy());
                xy[1].copy(arc.xy(varxy^1).xy());
                return pi;
            case 5:
                pol=Analitic.getpart(Newproec.pro,agrf.ed(),agrf,false);
                pi=pol.t(varxy==0? pol.np()-1: 0).et();
                p.ax=agrf.pi(varxy==0? 0: pol.np()-1);
                xy[1].copy(pol.t(varxy==0? pol.np()-1: 0).xy_());
                xy[0].copy(pol.t(varxy!=0? pol.np()-1: 0).xy_());
                return pi;
            case 8:
                dis=disstru.disstru_(agrf);
                pi=dis.pi(varxy^1);
                p.ax=dis.pi(varxy);
                xy[0].copy(dis.xy(varxy).xy());
                xy[1].copy(dis.xy(varxy^1).xy());
                return pi;
            case 9:
                dim=darstru.darstru_(agrf);
                pi=dim.pi(varxy^1);
                p.ax=dim.pi(varxy);
                xy[0].copy(dim.xy(varxy).xy());
                xy[1].copy(dim.xy(varxy^1).xy());
                return pi;
            case 12:
                spl=splstru.splstru_(agrf);
                pi=spl.pi(varxy^1);
                p.ax=spl.pi(varxy);
                xy[0].copy(spl.xy(varxy).xy());
                xy[1].copy(spl.xy(varxy^1).xy());
                return pi;
        }
        return 0;
    }




    /**
     * LineLength holds the ed of the line the dialog works on. It is compared with linstru.ed()
     * and reset to 0 when the dialog closes.
     */




    /**
     * alen is the current length in drawing units. It is divided by the sheet scale only for
     * display.
     */


    // Change the length of a line chain, starting at the given line, by the given ratio.
    // The connected elements are turned to follow the new length and the nodal points
    // on the moved elements take the new coordinates.
    // Parameters:
    //   window - active window
    //   line   - selected line
    //   ratio  - ratio of the new length to the old one
    //   side   - selected end of the line
    static boolean changelen(wndproec window, linstru line, double ratio, int side) {

        long_ param2 = new long_();
        KOORD knp[][][] = new KOORD[2][][];		// массив координат
        long lineEds[][] = new long[2][];
        int kknp[][] = new int[2][];
        KOORD pp[] = Analitic.KOORD_(4);
        KOORD kp = new KOORD(), Ctr = new KOORD();
        long length_changes[] = {0, 0, 0, 0, 0}, ed, l;
        linstru link, world_poly;
        matstru mat_;
        prostru world = Setelem.getpro(window.ap);
        if (world == null) return false;           // проверка что текущий слой не NULL
        mat_ = new matstru();
        mat_.a[0] = ratio;   //матрица масштабирования
        mat_.b[1] = ratio;

        //сохранение идентификатора линии
        ed = line.ed();

        //сброс пометки
        ToolGraf.nomarkgraf(window, false, false);

        //получение первого элемента
        link = Setelem.getelemlin(qio.ltr, world.agrf(), ed, 0, qio.bgrf);
        if (link == null) return false;               // проверка что линия получена
        link.mark(true);                             // пометка линии
        // selSide is the end of the current element to store. For each chain's first element it is
        // always the side passed in.
        int selSide = side;
        long endMark = 0, nextEd = 0, startNode = 0;
        int icount = 1, i = 0;
        outer:
        for (; i < icount; ++i)
        {
            chain:
            for (; ; )
            {
                // k indexes the entry for this line in each of the three parallel arrays for chain
                // i.
                int k = (knp[i] = Analitic.reKOORD(knp[i])).length - 1;  //  обновление размера массива координат
                lineEds[i] = Getparam.reLong(lineEds[i], 1);//обновление размера массива идентификаторов линий
                l = link.ed();
                lineEds[i][k] = l;
                if (k == 0)
                    selSide = side;
                long tmp = savelem(link, knp[i][k], selSide, param2);

                if (k == 0) {
                    endMark = param2.ax;
                    // kp keeps the selected point of the first line. The inner joints are measured
                    // from it.
                    kp.copy(knp[i][0][1]); // сохраняем параметры выбранной точки
                    startNode = tmp;
                }
                (kknp[i] = Getparam.reInt(kknp[i]))[k] = selSide;	//обновление размера массива положений

                // A closed chain is detected when this element's node equals endMark, the node
                // saved from the first element. Then the inner joints are redistributed instead of
                // searching further.
                if (tmp == endMark) {           //если совпадают конечные точки, то всё подогнали
                    if (knp[i].length >= 3) { // Если количество элементов больше 2-х


                        KOORD dlr = new KOORD();

                        double a = Analitic.radius(kp, knp[i][0][0]);
                        a *= (1. - ratio);
                        // The first line's span times (1 - ratio) is spread over the knp[i].length
                        // - 2 inner joints. Example: span 100, ratio 0.8, four elements gives a =
                        // 20 and dl = 10.
                        double dl = a / (knp[i].length - 2);//определение интервала
                        double step = 0.;
                        // Joints are walked from the last one down to index 2, so joint j is
                        // shifted by dl * (length - j). With four elements, joint 3 moves 10 and
                        // joint 2 moves 20, the full a.
                        for (int j = knp[i].length - 1; j > 1; j--) {

                            step += 1.;

                            double agl = Math.atan2(knp[i][0][0].y - kp.y, knp[i][0][0].x - kp.x);
                            dlr.x = kp.x + Math.cos(agl) * (dl * step);
                            dlr.y = kp.y + (dl * step) * Math.sin(agl);
                            // Each joint keeps its distance to the first line's point 0 (r1) and
                            // to the second element's point (r2). Its new place is where the
                            // circle of radius r1 about point 0 meets the circle of radius r2
                            // about dlr.
                            double r1 = Analitic.radius(knp[i][0][0], knp[i][j][0]);
                            double r2 = Analitic.radius(knp[i][1][0], knp[i][j][0]);
                            int c1 = Analitic.ciRciR(knp[i][0][0], r1, dlr, r2, pp);
                            // With no intersection the joint is left where it is and the next one
                            // is tried. The same happens for more than two points.
                            if (c1 == 0) {
                                continue;
                            }
                            int kps = 0;            //номер действительной точки
                            // Of two intersections, the one nearer the joint's current position is
                            // taken, so it moves least.
                            if (c1 <= 2) {
                                if (c1 == 2)
                                    if (Analitic.radius(pp[0], knp[i][j][0]) > Analitic.radius(pp[1], knp[i][j][0]))
                                        kps = 1;
                            }
                            else continue;

                            double agl1 = Math.atan2(knp[i][j][0].y - knp[i][1][0].y, knp[i][j][0].x - knp[i][1][0].x);
                            double agl2 = Math.atan2(pp[kps].y - knp[i][0][0].y, pp[kps].x - knp[i][0][0].x) -
                                    Math.atan2(knp[i][j][0].y - knp[i][0][0].y, knp[i][j][0].x - knp[i][0][0].x);
                            // Высчитываем значения синуса и косинуса
                            double agc = Math.sin(agl2);
                            double ags = Math.cos(agl2);

                            matstru matr = new matstru();

                            // Записываем параметры матрицы поворота

                            double pnx = knp[i][0][0].x,
                                    pny = knp[i][0][0].y;
                            // agc holds the sine and ags the cosine. The c terms keep (pnx, pny)
                            // fixed when the matrix maps x' = a0*x + b0*y + c0, y' = a1*x + b1*y +
                            // c1. The rotation therefore turns elements j..end about the first
                            // line's point 0.
                            matr.a[1] = agc;
                            matr.b[0] = -agc;
                            matr.a[0] = matr.b[1] = ags;
                            matr.c[0] = -pnx * ags + pny * agc + pnx;
                            matr.c[1] = -pnx * agc - ags * pny + pny;
                            // The stored coordinates and the drawing element are both transformed,
                            // so later joints work from the updated positions.
                            for (int ii = j; ii < knp[i].length; ++ii) {

                                Analitic.fmat(knp[i][ii][0], matr, knp[i][ii][0]);
                                Analitic.fmat(knp[i][ii][1], matr, knp[i][ii][1]);
                                world_poly = Setelem.getelemlin(qio.ltr, world.agrf(), lineEds[i][ii], 0, qio.bgrf);
                                if (world_poly == null) return false;
                                ToolGraf.affelem(world, world_poly, matr);
                            }

                            // Высчитываем угол смещения
                            double agl3 = Math.atan2(pp[kps].y - dlr.y, pp[kps].x - dlr.x) - agl1;

                            // Высчитываем значения синуса и косинуса
                            agc = Math.sin(agl3);
                            ags = Math.cos(agl3);

                            // Записываем параметры матрицы поворота
                            matstru matr1 = new matstru();
                            pnx = knp[i][1][0].x;
                            pny = knp[i][1][0].y;
                            matr1.a[1] = agc;
                            matr1.b[0] = -agc;
                            matr1.a[0] = matr1.b[1] = ags;
                            // This matrix turns about the second element's point and then shifts
                            // that point onto dlr. Elements 1..j-1 follow the moved joint.
                            matr1.c[0] = -pnx * ags + pny * agc + dlr.x;
                            matr1.c[1] = -pnx * agc - pny * ags + dlr.y;

                            for (int z = 1; z < j; ++z) {

                                Analitic.fmat(knp[i][z][0], matr1, knp[i][z][0]);
                                Analitic.fmat(knp[i][z][1], matr1, knp[i][z][1]);
                                world_poly = Setelem.getelemlin(qio.ltr, world.agrf(), lineEds[i][z], 0, qio.bgrf);
                                if (world_poly == null) return false;
                                ToolGraf.affelem(world, world_poly, matr1);
                            }
                        }
                        // The selected line is fetched again, so the next chain, if any, starts
                        // from it.
                        link = Setelem.getelemlin(qio.ltr, world.agrf(), ed, 0, qio.bgrf);
                        if (i != icount - 1)
                            continue outer;
                    }
                    break;
                }

                // h stays -1 until a line meeting the start node is seen. Lines at the start node
                // do not stop the scan. The first sets h, and a second one adds a second chain.
                int h = -1; //признак нахождения такой точки
                search:
                for (link = null; ; ) {
                    link = Setelem.getnextelem(qio.ltr, world.agrf(), link, qio.bgrf);
                    if (link != null) {
                        // Lines already taken into a chain, typl 15, the line just stored and
                        // abris lines are never followed.
                        if (!link.mark())
                            if (link.typl() != 15)
                                if (link.ed() != l)
                                    if (!link.abris()) {
                                        ToolGraf.getpunkteli(link, length_changes);
                                        for (selSide = 0; selSide < 2; selSide++) {
                                            // если хоть с одним концом совпадает
                                            if (length_changes[selSide] == tmp) {  //записываем его эид

                                                nextEd = link.ed();
                                                if (i == 0 && tmp == startNode)
                                                    if (h >= 0) ++icount;
                                                if (i <= 0 && tmp == startNode) {
                                                    h = selSide;
                                                    break;
                                                }
                                                break search;
                                            }
                                        }
                                    }
                        continue;
                    }
                    // When the scan ends with no continuation at the start node, the chain is
                    // finished as it stands.
                    if (h < 0) break chain;
                    link = Setelem.getelemlin(qio.ltr, world.agrf(), nextEd, 0, qio.bgrf);
                    selSide = h;
                    break;
                }
                // Marking keeps a line from being picked up twice.
                if (link != null) link.mark(true);
            }
            break;
        }

        mat_ = new matstru();
        mat_.a[0] = ratio;   //матрица масштабирования
        mat_.b[1] = ratio;


        link = Setelem.getelemlin(qio.ltr, world.agrf(), lineEds[0][0], 0, qio.bgrf);
        if (link == null) return false;
        // The main line is scaled about its selected end, kknp[0][0].
        ToolGraf.scalelem(world, link, mat_, ratio, kknp[0][0]);      //сжатие главной линии
        for (i = 0; i < icount; i++)
        {
            for (int k = 1; k < knp[i].length; k++)
            {
                Setelem.getelemmbp(qio.ltr, world.ambp(), 12, 0, qio.bmbp);
                side = kknp[i][k];       //в каком конце находится текущая точка
                long iedstruk = lineEds[i][k];

                //определение типа объекта
                world_poly = Setelem.getelemlin(qio.ltr, world.agrf(), iedstruk, 0, qio.bgrf);
                if (world_poly == null) {
                    return false;
                }
                // Types 1 and 8 fall through to the end-point update below. Types 3, 4, 6, 12 and
                // 9 update their 3, 4 or 5 nodal points. Type 5 updates all vertices. Other types
                // move no points.
                switch (world_poly.typg()) {
                    case 1:
                    case 8:

                        break;

                    case 3:
                    case 4:
                    case 6:
                        dugstru dg = dugstru.dugstru_(world_poly);
                        for (int p = 0; p < 3; ++p) {
                            // The last element's far end is left in place, and the selected end of
                            // every element is never touched. Only the other nodal points take the
                            // element's new coordinates.
                            if ((k == knp[i].length - 1) && (p == (side ^ 1)))  //если не удаленный конец
                                continue;
                            if (p != side)  //если не выбраный конец
                            {
                                mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), dg.pi(p), 0, qio.bmbp);
                                if (poin != null) {
                                    poin.x(poin.xp(dg.xy(p).x()));
                                    poin.y(poin.yp(dg.xy(p).y()));
                                    ToolRNet.setnewnominal(world, poin.et(), true, false);
                                }
                            }
                        }
                        continue;

                    case 5:
                        polstru pol = polstru.polstru_(world_poly);
                        long proc = pol.ed();
                        for (; ; ) {
                            for (int p = 0; p < pol.np(); ++p) {
                                if ((k == knp[i].length - 1) && (p == ((side ^ 1) == 0 ? 0 : pol.np() - 1)))  //если не удаленный конец
                                    continue;
                                if (p == (side == 0 ? 0 : pol.np() - 1)) //если выбраный конец
                                {
                                    continue;
                                }
                                if (pol.t(p).et() != 0) {
                                    mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), pol.t(p).et(), 0, qio.bmbp);
                                    if (poin != null) {
                                        poin.x(poin.xp(pol.t(p).xy().x()));
                                        poin.y(poin.yp(pol.t(p).xy().y()));
                                        ToolRNet.setnewnominal(world, poin.et(), true, false);
                                    }
                                }
                            }

                            // For a polyline in parts, the walk goes on to the following element
                            // with the same ed.
                            if (pol.part()) {
                                for (; ; ) {
                                    pol = Setelem.getnextelem(qio.ltr, world.agrf(), pol, qio.bgrf);
                                    if (pol == null || pol.typg() == 5 &&
                                            pol.ed() == proc)
                                        break;
                                }
                                if (pol == null) break;
                                continue;
                            }
                            break;
                        }
                        continue;

                    case 12:
                        splstru spl = splstru.splstru_(world_poly);
                        for (int p = 0; p < 4; ++p) {
                            if ((k == knp[i].length - 1) && (p == (side ^ 1)))  //если не удаленный конец
                                continue;
                            if (p != side)  //если не выбраный конец
                            {
                                mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), spl.pi(p), 0, qio.bmbp);
                                if (poin != null) {
                                    poin.x(poin.xp(spl.xy(p).x()));
                                    poin.y(poin.yp(spl.xy(p).y()));
                                    ToolRNet.setnewnominal(world, poin.et(), true, false);
                                }
                            }
                        }
                        continue;

                    case 9:
                        darstru drt = darstru.darstru_(world_poly);
                        for (int p = 0; p < 5; ++p) {
                            if ((k == knp[i].length - 1) && (p == (side ^ 1)))  //если не удаленный конец
                                continue;
                            if (p != side)  //если не выбраный конец
                            {
                                mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), drt.pi(p), 0, qio.bmbp);
                                if (poin != null) {
                                    poin.x(poin.xp(drt.xy(p).x()));
                                    poin.y(poin.yp(drt.xy(p).y()));
                                    ToolRNet.setnewnominal(world, poin.et(), true, false);
                                }
                            }
                        }
                        continue;
                    default:
                        continue;
                }
                // For a two-point element only the end opposite the selected one moves, and not
                // for the last element.
                if (k != knp[i].length - 1) {
                    mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), world_poly.pi(side ^ 1), 0, qio.bmbp);
                    if (poin != null) {
                        poin.x(poin.xp(world_poly.xy(side ^ 1).x()));
                        poin.y(poin.yp(world_poly.xy(side ^ 1).y()));
                        ToolRNet.setnewnominal(world, poin.et(), true, false);
                    }
                }
            }
        }
        return true;
    }

    // Message handler for the dialog box which is used to change the line length

    static int MLineLen(
            HWND hdlg,
            int message,
            WPARAM wParam,
            LPARAM lParam
    ) {
        switch (message) {
            case kedr.WM_INITDIALOG:
            {
                char buf[] = new char[260], buf1[];
                long idpoint[] = new long[5];

                //проверка, что текущий слой
                wndproec window = ToolZoom.getwproactive();
                prostru world;
                if (window != null)
                    world = Setelem.getpro(window.ap);
                else world = null;

                if (world == null) {
                    Braromex.EndDialog(hdlg, 0);
                    return 1;
                }

                //запись заголовока
                Getparam.sprintf(buf, 0, R.string.MSTR1617, LineLength);
                graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_Title), buf);

                //запись длины
                buf1 = String.format(Locale.getDefault(), "%f %s" ,
                        alen / Getparam.Scale[qio.ltr.head.scale],
                        Braromex.mContext.getString(Getparam.tscalshot[qio.ltr.head.scale])).toCharArray();
                graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_LineLen), buf1);

                //пометка кнопки начала
                graf.CheckDlgButton(hdlg, R.id.IDC_ExtBeg, true);

                boolean error = false;

                //поиск линии
                linstru link = null;
                for (; ; ) {
                    link = Setelem.getnextelem(qio.ltr, world.agrf(), link, qio.bgrf);
                    if (link != null) {
                        // Only a line with no subo and not abris, whose ed equals LineLength, is
                        // edited.
                        if (link.abris() || link.subo() != 0 ||
                                link.ed() != LineLength) continue;
                        break;
                    }
                    else break;
                }
                if (link != null) {
                    if (link.typg() == 5) {
                        polstru pol = polstru.polstru_(link);
                        // A polyline in parts is refused. For a single part the ends are its first
                        // and last vertex.
                        if (!pol.part()) {
                            idpoint[0] = pol.t(0).et();
                            idpoint[1] = pol.t(pol.np() - 1).et();
                        }
                        else error = true;
                    }
                    else {
                        ToolGraf.getpunkteli(link, idpoint);
                    }
                    if (!error) {
                        int fixused = 0;
                        {
                            mbpstru poin = Setelem.getelemmbp(qio.ltr, world.ambp(), idpoint[0], 0, qio.bmbp);
                            if (poin == null) error = true;
                            else {
                                // A fixed end must be the selected one. If both ends are fixed the
                                // line is refused. If only the end point is fixed, the selection
                                // is forced to the end button and the start button is disabled.
                                if (poin.fixSTP() || poin.bangle()) fixused = 1;
                                poin = Setelem.getelemmbp(qio.ltr, world.ambp(), idpoint[1], 0, qio.bmbp);
                                if (poin != null && (poin.fixSTP() || poin.bangle())) {
                                    if (fixused != 0) error = true;
                                    else {
                                        graf.CheckDlgButton(hdlg, R.id.IDC_ExtBeg, false);
                                        graf.CheckDlgButton(hdlg, R.id.IDC_ExtEnd, true);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ExtBeg), false);
                                    }
                                }
                                if (!error && fixused != 0)
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ExtEnd), false);
                                Newmbp.BegExtrem.ax = idpoint[0];
                                Newmbp.EndExtrem.ax = idpoint[1];
                            }
                        }
                    }

                    //вывод переменной
                    String tmp = Braromex.mContext.getString(R.string.IDC_ReflectVar) + " L!" + LineLength;
                    buf1 = tmp.toCharArray();
                    graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ReflectVar), buf1);
                }

                //перерисовка
                graf.InvalidateRect(window.hwnd, null, true);

                //error processing
                if (error) {
                    Braromex.EndDialog(hdlg, 0);
                    Newmbp.BegExtrem.ax = 0;
                    Newmbp.EndExtrem.ax = 0;
                    ComDgn.comdgn(R.string.MSTR1618);
                    return 1;
                }

                Sendstat.hitslip(1);
                return 1;
            }
            case kedr.WM_COMMAND:
            {
                int result;
                switch (wParam.LOWORD) {
                    case R.id.IDCANCEL:
                    case R.id.IDOK:
                        result = 1;
                        apply:
                        if (wParam.LOWORD == R.id.IDOK) {
                            char buf[] = new char[260];
                            double l;
                            double val;
                            int side;

                            //считывание заданной длины
                            graf.GetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_NewLen), buf, Getparam.sizeof(buf));
                            l = Analitic.fabs(Getparam.getfloat(buf));
                            // ratio = new length / current length. Example: 40 / 50 gives 0.8.
                            val = l / alen;

                            // The ratio is checked against 0 and 1 before any undo step is
                            // written. Leaving here skips the change but still runs the closing
                            // code below.
                            if (!Analitic.bcmp(val, 0.) || !Analitic.bcmp(val, 1.)) break apply;

                            // The undo step is saved before the line is changed, so the whole edit
                            // can be reverted.
                            Newpage.saveundon(true, R.string.PSTR1619, LineLength);

                            //получение текущей папки
                            wndproec window = ToolZoom.getwproactive();
                            prostru world;
                            if (window != null) world = Setelem.getpro(window.ap);
                            else world = null;
                            if (world == null) break apply;

                            //выбранная сторона
                            side = !graf.SendMessage(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ExtBeg), kedr.BM_GETCHECK, null, null) ? 1 : 0;

                            //поиск линии
                            linstru link = null;
                            for (; ; ) {
                                link = Setelem.getnextelem(qio.ltr, world.agrf(), link, qio.bgrf);
                                if (link == null || !link.abris() && link.subo() == 0 &&
                                        link.ed() == LineLength) break;
                            }

                            if (link != null) {
                                // The record position is taken before changelen. The output
                                // variable is generated from that position.
                                long pos = qio.bgrf.a + link.m;
                                //change length
                                if (ToolGraf.changelen(window, link, val, side)) {

                                    //запись выходной переменной
                                    if (graf.SendMessage(ContextMenu.GetDlgItem(hdlg, R.id.IDC_ReflectVar),
                                            22, null, null)) {
                                        //генерация идентификатора выходной переменной
                                        int ired = qio.ired(qio.ltr, pos, qio.bgrf);
                                        // The variable is only created when ired leaves qio.ie at
                                        // 0.
                                        if (qio.ie == 0) {
                                            linstru l2b =
                                                    new linstru(qio.bgrf.b, ired);
                                            String tmp = "L!" + l2b.ed();

                                            Model.genrefvar(true, tmp, l,
                                                    l2b.pi(side));
                                        }
                                    }

                                    //chart version
                                    if (world.arnt() == 0 || world.nobld()) Savepage.saveout();
                                    else {
                                        Menuexec.setmenugray(R.id.IDM_Chart);
                                        result = 2;
                                    }
                                }
                            }
                        }
                        break;
                    case R.id.IDC_ExtBeg:
                    case R.id.IDC_ExtEnd:
                    {
                        //переключение кнопки
                        int[] buttbegend = { R.id.IDC_ExtBeg, R.id.IDC_ExtEnd };
                        Getparam.setRadio(hdlg, buttbegend, wParam.LOWORD);
                        // Returning 0 keeps the dialog open while the end is switched.
                        return 0;
                    }
                    default:
                        return 0;
                }
                // OK and Cancel both end here, so the extremes, ObjectInfo and LineLength are
                // always cleared on close.
                Sendstat.hitslip(0);
                //завершение
                Braromex.EndDialog(hdlg, 1);
                Newmbp.BegExtrem.ax = 0;
                Newmbp.EndExtrem.ax = 0;
                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool, R.id.IDM_ImgConDen), false);
                ToolGraf.ObjectInfo = 0;
                ToolGraf.LineLength = 0;             //очищение идентификатора линии
                //перерисовка
                wndproec window = ToolZoom.getwproactive();
                if (window != null)
                    graf.InvalidateRect(window.hwnd, null, true);
                return result;
            }
        }
        return 0;
    }

    // Command handler that starts the length change for the marked node of the active window.

    static boolean startkonlen() {
        wndproec window = ToolZoom.getwproactive();
        if (window == null) return false;       //проверка на текущую папку
        konstru kon = getmarkon(window);         //проверка на помеченную ноду
        // With no marked node, the start extreme is cleared before leaving.
        if (kon == null) {
            qio.shortmes(R.string.MSG_NoMarkKon);
            Newmbp.BegExtrem.ax = 0;
            freelem();
            return false;
        }
        return startkonlen(window, kon, MRouteLen.along);
    }



    /**
     * The order matches channel index 0, 1, 2 (red, green, blue) used by the loops in MColor.
     */

    /**
     * idshw[0] is repainted on every edit, while idshw[1] is painted only at initialization and
     * keeps the starting colour.
     */


    static boolean startkonlen(wndproec wprepro, konstru okon, double chxoum)
/***********************************************************************/
/* Change the lengths of the lines along the route of a contour        */
/***********************************************************************/ {
        // Cleared so the test after ired sees only that call's result.
        qio.ie = 0;
        double kofaks;
        konstru kon;
        mbpstru pmbp;
        int ired, i, j, n, imin = 0;
        long et, cur, first = 0L, cp[] = new long[6];
        linstru lin1;
        kon = okon;
        // Undo is recorded before any line is changed.
        Newpage.saveundon(true, R.string.PSTR1627, kon.ek());
        prostru prepro = Setelem.getpro(wprepro.ap);
        if (prepro != null)
        {
            qio.codired = 2106;
            ired = qio.ired(qio.ltr, Newmbp.BegExtrem.ax, qio.bmbp);
            if (qio.ie == 0)
            {
                pmbp = new mbpstru(qio.bmbp.b, ired);
                et = pmbp.et();
                if (kon.part())
                    kon = Ekran.getkonpart(qio.ltr, prepro.akon(), kon, qio.bkon);
                // One scale factor is applied to every line; a target of 150 on a contour of
                // length 100 gives 1.5.
                kofaks = chxoum / kon.along();
                // Any break out of Route skips the success path and falls to the failure message
                // below, which sets qio.ie to 1 and returns false. Lines already changed by
                // changelen are not restored here.
                Route:
                {
                    // walk the route from the start point in both directions
                    for (i = 0; i < 2; i++)
                    {
                        cur = et;
                        for (n = 0; n < kon.ne(); n++)
                        {
                            lin1 = null;
                            // find the next line touching the current point
                            for (j = 0; j < kon.ne(); j++)
                            {
                                lin1 = Setelem.getelemlin(qio.ltr, prepro.agrf(),
                                        kon.ed(j), 0L, qio.bgrf);
                                if (lin1 == null)
                                    break Route;
                                // first holds the line taken first from et, so a later search does
                                // not go back onto it. Lines with subo != 0 or abris are never
                                // lengthened.
                                if (lin1.ed() == first || lin1.subo() != 0 || lin1.abris())
                                    continue;
                                getpunkteli(lin1, cp);
                                // imin ends as 0 or 1 for the end point equal to cur, or 2 if
                                // neither end matches. Only cp[0] and cp[1] are read.
                                for (imin = 0; imin < 2 && cp[imin] != cur; imin++)
                                    ;
                                if (imin < 2)
                                    break;
                            }
                            if (j == kon.ne())
                            {
                                // The route is reported missing only when no line touches et on
                                // the first pass; otherwise this direction simply ends.
                                if (i != 1 && cur == et)
                                {
                                    ComDgn.comdgn(R.string.MSG_NotRoute);
                                    break Route;
                                }
                                break;
                            }
                            if (cur == et)
                                first = lin1.ed();
                            // the line is first moved onto the joint that the line before it moved
                            KOORD[] kj = Analitic.KOORD_(2);
                            matstru mj = new matstru();
                            mj.a[0] = mj.b[1] = 1.;
                            pmbp = Setelem.getelemmbp(qio.ltr, prepro.ambp(), cur, 0L, qio.bmbp);
                            if (pmbp != null && savelem(lin1, kj, imin, new long_()) != 0) {
                                mj.c[0] = pmbp.xp() - kj[0].x;
                                mj.c[1] = pmbp.yp() - kj[0].y;
                                affelem(prepro, lin1, mj);
                            }
                            changelen(wprepro, lin1, kofaks, imin);
                            cur = cp[imin ^ 1];              // other end of the line
                        }
                    }

                    if (MRouteLen.reflect && !Model.processmod)
                        Model.genrefvar(false,
                                "C!" + Getparam.StringOf(kon.nam()),
                                chxoum, et);

                    freelem();
                    if (prepro.arnt() == 0L || prepro.nobld())
                        return false;
                    if (!Chartbld.ChartExec)
                        Menuexec.setmenugray(R.id.IDM_Chart);
                    return true;
                }
            }
        }
        qio.shortmes(R.string.MSTR1346);
        freelem();
        qio.ie = 1;
        return false;
    }

    /**
     * Only a non-null handle with ctyp 6 is painted; any other handle is ignored.
     */
    static void fillrect(HWND hwnd, int RGBcol) {
/*****************************************************************/
/* put rectangle with color                                      */
/*****************************************************************/
        if (hwnd != null && hwnd.ctyp == 6) {
            ((TextView) hwnd.view).setBackgroundColor(Draftrnt.RGB(
                    Draftrnt.GetRValue(RGBcol),
                    Draftrnt.GetGValue(RGBcol),
                    Draftrnt.GetBValue(RGBcol)));
        }
    } // fillrect


    static int MColor(HWND hwnd, int message, WPARAM wParam, LPARAM lParam)
/*****************************************************************/
/* Color selection dialog.                                       */
/* messages: 1 - initialization, 3 - command                     */
/* -------------------------------------------------------------*/
{
        int i, canal = 0;
        char[] str = new char[32];
        if (message == kedr.WM_INITDIALOG) {
            Sendstat.hitslip(1);
            for (i = 0; i < 3; i++) {         // three values
                if (i == 0)
                    canal = Draftrnt.GetRValue(MColor.rgb);
                if (i == 1)
                    canal = Draftrnt.GetGValue(MColor.rgb);
                if (i == 2)
                    canal = Draftrnt.GetBValue(MColor.rgb);
                Getparam.sprintf(str, 0, "%d", canal);          // form value
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, idedt[i]), str);
            }
            for (i = 0; i < 2; i++){
                fillrect(ContextMenu.GetDlgItem(hwnd, idshw[i]), MColor.rgb);
            }
            for (i = 0; i < 16; i++)
                fillrect(ContextMenu.GetDlgItem(hwnd, idcol[i]), kedr.Palet[i]);
            return 1;
        }
        if (message != kedr.WM_COMMAND)
            return 0;
        int command = wParam.LOWORD;
        if (command == R.id.IDCANCEL)
            return 1;
        if (command == R.id.IDOK) {
            // The colour table and the parameter record are updated inside qio.CritEvent.
            qio.EnterCriticalSection(qio.CritEvent);
            wndproec wProEc = Setelem.getwprepro(MColor.ep);
            if (wProEc != null) {
                prostru prost = Setelem.getepro(MColor.ep);
                if (prost == null) { qio.LeaveCriticalSection(qio.CritEvent); return 0; }
                wProEc.color[MColor.index] = MColor.rgb;
                lacstru lc = lacstru.lacstru_(Setelem.elem(qio.ltr, MColor.ac, qio.bpar));
                if (lc != null) {
                    lc.color(MColor.rgb);
                } else {
                    // A new record is made only for a non-zero colour, so choosing 0 with no
                    // record present changes only wProEc.color.
                    if (MColor.rgb != 0) {
                        // Builds a zeroed 8-byte record before its fields are set.
                        lc = new lacstru(Getparam.littleEndian(ByteBuffer.allocate(8))
                                , 0);
                        lc.len(8);
                        lc.typ(39);
                        lc.layer(MColor.index);
                        lc.color(MColor.rgb);
                        Setelem.setelem(qio.ltr, prost, lc, qio.bpar);
                    }
                }
            }
            qio.LeaveCriticalSection(qio.CritEvent);
            return 1;
        }
        for (i = 0; i < 3; i++) {
            if (graf.LOWORD(wParam) == idedt[i])
                break;
        }
        if (i < 3) {                    // enter value
            graf.GetWindowText(lParam.hwnd, str, 32);
            int xcanal = (int) Getparam.atol(str);
            // Input is clamped to 0..255, so "300" becomes 255 and "-5" becomes 0. The clamped
            // value is then written back to the edit.
            if (xcanal > 255) xcanal = 255;
            if (xcanal < 0) xcanal = 0;
            if (i == 0)
                MColor.rgb = Draftrnt.RGB(xcanal, Draftrnt.GetGValue(MColor.rgb),
                        Draftrnt.GetBValue(MColor.rgb));
            if (i == 1)
                MColor.rgb = Draftrnt.RGB(Draftrnt.GetRValue(MColor.rgb), xcanal,
                        Draftrnt.GetBValue(MColor.rgb));
            if (i == 2)
                MColor.rgb = Draftrnt.RGB(Draftrnt.GetRValue(MColor.rgb),
                        Draftrnt.GetGValue(MColor.rgb), xcanal);
            Getparam.sprintf(str, 0, "%d", xcanal);     // form value
            // Set before every programmatic write to an edit field in this dialog.
            Braromex.lockchangedialog = true;
            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, idedt[i]), str);
            fillrect(ContextMenu.GetDlgItem(hwnd, idshw[0]), MColor.rgb);
            return 1;
        }
        for (i = 0; i < 16; i++)
            if (graf.LOWORD(wParam) == idcol[i])
                break;
        if (i < 16) {                   // palette color picked
            // A palette pick replaces all three channels and refreshes all three edits.
            MColor.rgb = kedr.Palet[i];
            fillrect(ContextMenu.GetDlgItem(hwnd, idshw[0]), MColor.rgb);
            for (i = 0; i < 3; i++) {                      // three values
                if (i == 0)
                    canal = Draftrnt.GetRValue(MColor.rgb);
                if (i == 1)
                    canal = Draftrnt.GetGValue(MColor.rgb);
                if (i == 2)
                    canal = Draftrnt.GetBValue(MColor.rgb);
                Getparam.sprintf(str, 0, "%d", canal);          // form value
                Braromex.lockchangedialog = true;
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, idedt[i]), str);
            }
            fillrect(ContextMenu.GetDlgItem(hwnd, idshw[0]), MColor.rgb);
        }
        return 0;
    } // MColor



    

    

    

	

	/**
	 * Dialog procedure for the eight-layer dialog. Message 1 fills the dialog and message 3
	 * handles commands. It returns 1 when a case ends with break and 0 otherwise. Bit i of mlayer
	 * and mlayer3D stands for layer i, 0..7.
	 */
	static int MLayers(HWND hDlg, int message, WPARAM wParam, LPARAM lParam)
	{
		int i, j;
		wndproec wproact;
		boolean b3D, b;
		prostru pst;
		linstru pelem;
		lacstru npar3;
		laystru pmlayer;
		HWND hCheck;
		switch(message)
		{
			case kedr.WM_INITDIALOG:		//Заполнение диалога
			{
				Braromex.stepbug = 1;
				char nazv[] = new char[1028];
				qio.EnterCriticalSection(qio.CritEvent);
				wproact = ToolZoom.getwproactive();

				if (wproact != null)
				{
					pst = Setelem.getpro(wproact.ap);
				}
				else
					pst = null;
				// With no active project, or a type 11 project, the dialog closes. The lock must
				// be released before returning early.
				if (pst == null || pst.typ() == 11)
				{
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					Braromex.EndDialog(hDlg, 0);
					return 1;
				}
				Sendstat.hitslip(1);
				Braromex.stepbug = 2;
				Getparam.strnamepro(pst, nazv);
				graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Name), nazv);
				for (i = 0; i < 8; i++)
					ContextMenu.creathit(hDlg, ContextMenu.GetDlgItem(hDlg, idvis[i]), R.string.MSTR1645);
				pelem = null;
				while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
				{
					// The layer value indexes an eight-entry array, so it must be in 0..7.
					hCheck = ContextMenu.GetDlgItem(hDlg, idvis[pelem.layer()]);
					ContextMenu.EnableWindow(hCheck, true);
					ContextMenu.sethittext(hDlg, hCheck, R.string.MSTR1644);
					pelem.mark();
					graf.SetWindowText(ContextMenu.GetDlgItem(MLayers.hDlg, idyes[pelem.layer()]), "+");
				}

				for (i = 0; i < 8; i++)
				{
					hCheck = ContextMenu.GetDlgItem(hDlg, idshow[i]);
					if (hCheck != null)
						if ((wproact.mlayer & (1 << i)) != 0)
						{
							((ImageButton) hCheck.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.ic_showall));
							// The show button's save-enabled flag holds its on/off state. It is
							// read back when a show button is toggled and when OK is pressed.
							hCheck.view.setSaveEnabled(true);
                            ContextMenu.creathit(hDlg, hCheck, R.string.MSTR1637);
						}
						else
						{
							((ImageButton) hCheck.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.ic_noshall));
							hCheck.view.setSaveEnabled(false);
                            ContextMenu.creathit(hDlg, hCheck, R.string.MSTR1638);
						}
				}
				Braromex.stepbug = 3;
				for (i = 0; i < 8; i++)
				{
					// For type 9 projects every 3D button is disabled and left unchecked.
					if (pst.typ() != 9)
					{
						if ((wproact.mlayer3D & (1 << i)) != 0)
						{
							graf.CheckDlgButton(hDlg, id3D[i], true);
							ContextMenu.creathit(hDlg, id3D[i], R.string.MSTR1639);
						}
						else
						{
							ContextMenu.creathit(hDlg, id3D[i], R.string.MSTR1640);
						}
					}
					else
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, id3D[i]), false);
				}

				// Layers 0 and 1 cannot be hidden or shown in 3D, so their show and 3D buttons are
				// disabled.
				for (i = 0; i < 2; i++)		//Для 0 и "0+"
				{
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idshow[i]), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, id3D[i]), false);
				}
				for (i = 0; i < 8; i++)
				{
					hCheck = ContextMenu.GetDlgItem(hDlg, idcol[i]);
					ContextMenu.creathit(hDlg, hCheck, R.string.MSTR1659);
					fillrect( hCheck, Draftrnt.RGB(0, 0, 0));
				}
				npar3 = null;
				// Type 39 records give each layer its colour. Layers without one stay black.
				while ((npar3 = Setelem.getnextelem(qio.ltr, pst.apar(), npar3, qio.bpar)) != null)
					if (npar3.typ() == 39)
					{
						fillrect( ContextMenu.GetDlgItem(hDlg, idcol[npar3.layer()]), npar3.color());
					}
				Outproec.NoUpdateWndProc = false;
				qio.LeaveCriticalSection(qio.CritEvent);
				break;
			}
			case kedr.WM_COMMAND:		//Команды элементов диалога
			{
				Braromex.stepbug = 1;
				if (wParam.LOWORD == R.id.IDCANCEL)
				{
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					wproact = ToolZoom.getwproactive();
					if (wproact != null)
					{
						pst = Setelem.getpro(wproact.ap);
						if (pst != null)
						{
							pelem = null;
							while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
							{
								// Cancel first unmarks elements on hidden layers, then remarks
								// those whose layer checkbox is checked. Next it reloads both
								// masks from the stored type 37 record, which undoes show-button
								// toggles that changed wproact.mlayer directly.
								if ((wproact.mlayer & (1 << pelem.layer())) == 0)
									pelem.mark(false);

								if (graf.SendMessage(ContextMenu.GetDlgItem(MLayers.hDlg, idvis[pelem.layer()]), kedr.BM_GETCHECK, null, null))
									pelem.mark(true);
							}
							pmlayer = null;
							while ((pmlayer = Setelem.getnextelem(qio.ltr, pst.apar(), pmlayer, qio.bpar)) != null)
								if (pmlayer.typ() == 37)
								{
									wproact.mlayer = pmlayer.mlayer();      //Установка видимости слоев и
									wproact.mlayer3D = pmlayer.mlayer3D();    //Трехмерного представления
									break;
								}
						}
					}
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					break;
				}

				wproact = ToolZoom.getwproactive();
				if (wproact == null)
					break;
				if (graf.LOWORD(wParam) == R.id.IDOK)
				{
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					pst = Setelem.getpro(wproact.ap);
					if (pst != null)
					{

						// The first checked current-layer button is the target layer. If i stays
						// 8, no button is checked and no element moves.
						for (i = 0; i < 8; i++)
							if (graf.SendMessage(ContextMenu.GetDlgItem(hDlg, idlay[i]), kedr.BM_GETCHECK, null, null))
								break;

						if (i < 8)
						{
							pelem = null;
							while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
								if (pelem.mark())
									pelem.layer(i);
							pst.chang(true);
						}

						pmlayer = null;
						while ((pmlayer = Setelem.getnextelem(qio.ltr, pst.apar(), pmlayer, qio.bpar)) != null)
							if (pmlayer.typ() == 37)
								break;
						if (pmlayer == null)
						{		//  Сохранение параметра вызова

							// A zero-filled 12-byte type 37 record is created only when the
							// project has none. It holds the masks for later openings.
							laystru pnewlayer = new laystru(Getparam.littleEndian(ByteBuffer.allocate(12)), 0);
							pnewlayer.len(12);
							pnewlayer.typ(37);
							long pos = Setelem.setelem(qio.ltr, pst, pnewlayer, qio.bpar);
							pmlayer = laystru.laystru_(Setelem.elem(qio.ltr, pos, qio.bpar));
						}
						if (pmlayer != null)
						{
							// Layers 0 and 1 are always visible, so the mask starts at 3. For
							// example, with show buttons 2 and 5 on, the mask is 3 | 4 | 32 = 39.
							pmlayer.mlayer((3));
							for (i = 2; i < 8; i++)
							{
								hCheck = ContextMenu.GetDlgItem(hDlg, idshow[i]);
								if (hCheck != null && hCheck.view.isSaveEnabled() != false)
								{
									pmlayer.mlayer(pmlayer.mlayer() | (1 << i));
								}
							}
							wproact.mlayer = pmlayer.mlayer();
							pmlayer.mlayer3D(0);
							for (i = 0; i < 8; i++)
								if (graf.SendMessage(ContextMenu.GetDlgItem(hDlg, id3D[i]), kedr.BM_GETCHECK, null, null))
									pmlayer.mlayer3D(pmlayer.mlayer3D() | (1 << i));
							wproact.mlayer3D = pmlayer.mlayer3D();
						}

						// After the move and mask save, every mark is cleared.
						pelem = null;
						while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
							pelem.mark(false);
						pst.chang(true);
					}
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					blocklayer = 0;
					break;
				}
				else
				{
					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == idshow[i])
							break;
					if (i < 8)
					{
						// Refuses to hide layer 0 or 1 and reports it instead of toggling.
						if (i < 2)
						{
							Sendstat.sendexecut(R.string.Layer0);//сообщение, что нельзя погасить 0-слой
							break;
						}
						// This is the button's state before the click: false means it is now
						// switched on, true means it is switched off.
						b3D = lParam.hwnd.view.isSaveEnabled();
						Outproec.NoUpdateWndProc = true;
						qio.EnterCriticalSection(qio.CritEvent);
						pst = Setelem.getepro(wproact.ep);
						if (pst != null)
						{
							if (b3D == false)
							{
								Braromex.stepbug = 2;
                                ((ImageButton) lParam.hwnd.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.ic_showall));
								lParam.hwnd.view.setSaveEnabled(true);
                                ContextMenu.sethittext(hDlg, lParam.hwnd, R.string.MSTR1637);
								wproact.mlayer |= 1 << i;
								pelem = null;
								while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
									if (pelem.layer() == i)
										pelem.mark(true);
								Braromex.stepbug = 3;
							}
							else
							{
								Braromex.stepbug = 4;
                                ((ImageButton) lParam.hwnd.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.ic_noshall));
								lParam.hwnd.view.setSaveEnabled(false);
                                ContextMenu.sethittext(hDlg, lParam.hwnd, R.string.MSTR1638);
								wproact.mlayer &= ~(1 << i);
								pelem = null;
								while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
									if (pelem.layer() == i)
										pelem.mark(false);
								Braromex.stepbug = 5;
							}
						}
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						graf.InvalidateRect(wproact.hwnd, null, true);
						break;
					}

					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == id3D[i])
							break;
					if (i < 8)
					{
						// Only the hint changes here. The 3D mask is collected when OK is pressed.
						if (graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null))
						{
							ContextMenu.creathit(hDlg, id3D[i], R.string.MSTR1639);
						}
						else
						{
							ContextMenu.creathit(hDlg, id3D[i], R.string.MSTR1640);
						}
						break;
					}
					Braromex.stepbug = 6;

					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == idlay[i])
							break;
					if (i < 8)
					{                           //группы кнопок Текущий слой
						// Makes the current-layer buttons exclusive: only the clicked one stays
						// checked.
						for (int i0 = 0; i0 < 8; i0++)
							if (graf.LOWORD(wParam) == idlay[i0])
								graf.CheckDlgButton(hDlg, idlay[i0], true);
							else
								graf.CheckDlgButton(hDlg, idlay[i0], false);
						break;
					}
					Braromex.stepbug = 7;
					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == idvis[i])
							break;
					if (i < 8)
					{
						b = false;      //Признак изменения слоя
						blocklayer = 0;
						// Bit j is set for each checked layer checkbox. All element marks are then
						// cleared.
						for (j = 0; j < 8; j++)
						{
							hCheck = ContextMenu.GetDlgItem(hDlg, idvis[j]);
							if (graf.SendMessage(hCheck, kedr.BM_GETCHECK, null, null))
								blocklayer |= (1 << j);
						}
						Outproec.NoUpdateWndProc = true;
						qio.EnterCriticalSection(qio.CritEvent);
						pst = Setelem.getepro(wproact.ep);
						if (pst != null)
						{
							pelem = null;
							while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
							{
								pelem.mark(false);
								if ((pelem.layer() & blocklayer) != 0)
									b = true;
							}
						}
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						Braromex.stepbug = 8;
						if (blocklayer != 0 && b == true)
						{
							qio.shortmes(R.string.IDC_InfoLayers);
						}
						graf.InvalidateRect(wproact.hwnd, null, true);
						break;
					}
					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == idcol[i])
							break;
					if (i < 8)
					{
						Outproec.NoUpdateWndProc = true;
						qio.EnterCriticalSection(qio.CritEvent);
						pst = Setelem.getepro(wproact.ep);
						if (pst != null)
						{
							npar3 = null;
							// Finds the type 39 record for layer i. If there is none, npar3 is
							// null and colour 0 is passed.
							do
							{
								npar3 = Setelem.getnextelem(qio.ltr, pst.apar(), npar3, qio.bpar);
							} while (npar3 != null && (npar3.typ() != 39 || npar3.layer() != i));


							Braromex.dlghand = MColor.newInstance(pst, npar3, i, npar3 == null ? 0 : npar3.color());
						}
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						break;
					}

				}
				return 0;
			}
			default:
				return 0;
		}
		return 1;
	}

    /**
     * Returns the construction of the first marked contour element for which getekont gives a
     * result, or null. It sets akoninfo only when one is found.
     */
    static konstru getmarkon(final wndproec w0)		// вернуть конструкцию первого отмеченного контурного элемента
    {
        konstru pKnOut = null;
        prostru pst = Setelem.getpro(w0.ap);
        linstru pel = null;
        if(pst == null)
            return null;
        while((pel = Setelem.getnextelem(qio.ltr, pst.agrf(), pel, qio.bgrf)) != null)
            if(pel.mark() && pel.kont())
            {
                pKnOut = getekont(pst, pel.ed());
                if(pKnOut != null)
                    break;
            }
        if(pKnOut != null)
            akoninfo = qio.bkon.a + pKnOut.m;
        return pKnOut;
    }



    

    


    


    static int KontInfo(HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        int tempL;
        HWND tempW;
        long aline;
        linstru line;
        konstru kon;
        prostru pro;
        frmstru frm;
        int frag;
        wndproec wnd;
        char[] buffer = new char[260 * 3];
        switch (message) {
            case kedr.WM_INITDIALOG: // инициализация диалога
                typinfo = 0; // по умолчанию,
                wnd = Setelem.getwprepro(Outproec.curpro);
                if (wnd == null) return 1; // нет активного проекта
                kon = getmarkon(wnd);
                if (kon != null) { // есть контур
                    // IDOK looks the contour up again by this absolute address and changes it only
                    // when the value is nonzero.
                    akoninfo = qio.bkon.a + kon.m;
                    Getparam.strcpy(buffer, R.string.MSTR378);
                    Getparam.strcat(buffer, new char[]{' ', 0});
                    sendkont(buffer, kon.typk(), kon.level(),
                            kon.ek(), kon.along());
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KontInfo), buffer);
                    if (kon.disr()) {
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KontDisrupt),
                                R.string.MSTR379);
                    }
                    if (kon.typk() == 4) Getparam.strcpy(buffer, R.string.MSTR380);
                    else Getparam.strcpy(buffer, R.string.MSTR381);
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NameTxt), buffer);
                    // Contour names hold 6 characters; slot 6 terminates them, and namkont keeps 8
                    // slots so the read of 8 characters in IDC_NamKont fits.
                    Getparam.memcpy(namkont, kon.nam(), 6);
                    namkont[6] = 0;
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NamKont), namkont);
                    tempW = ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine);
                    // The line type list stays enabled only for contours with typk 0; typinfo is 0
                    // here, so list position 0 is selected.
                    if (kon.typk() != 0) ContextMenu.EnableWindow(tempW, false);
                    else {
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_HeadText), R.string.MSTR386);
                        graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine), kedr.CB_SETCURSEL,
                                graf.MAKEWPARAM(typinfo, 0), null);
                    }
                } else { // нет выделенного контура
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_KontInfo), R.string.MSTR387);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine), false);
                }
                pro = Setelem.getpro(wnd.ap);
                if (pro == null) return 1;
                // выделенный фрагмент
                for (line = null; (line = Setelem.getnextelem(qio.ltr, pro.agrf(), line,
                        qio.bgrf)) != null; ) {
                    // Only the first marked line that belongs to a fragment is reported. The
                    // return after it also skips the bar info below.
                    if (line.mark() && line.frag() != 0) {
                        for (frm = null; (frm = Setelem.getnextelem(qio.ltr, pro.apar(), frm,
                                qio.bpar)) != null; ) {
                            // Fragment descriptors are parameter elements of typ 4 or 43 with the
                            // same frag number as the line.
                            if ((frm.typ() != 4 && frm.typ() != 43) || frm.frag() != line.frag()) continue;
                            Getparam.sprintf(buffer, R.string.MSTR388, line.frag());
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NumFrag), buffer);
                            // окно проекта фрагмента
                            wndproec wpro;
                            // Finds the project window whose ep matches the fragment's epi. With
                            // none, initialisation stops here and the rest of the dialog stays
                            // unfilled.
                            for (wpro = Braromex.wpro; wpro != null && wpro.ep != frm.epi(); wpro = wpro.next) {
                            }
                            if (wpro == null) return 1;
                            prostru pro2 = Setelem.getpro(wpro.ap);
                            if (pro2 == null) return 1;
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_StrFrag1), R.string.MSTR389);
                            Getparam.namepro(pro2, buffer);
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NamFrag), buffer);
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_StrFrag2), R.string.MSTR390);
                            // признаки фрагмента
                            buffer[0] = 0;
                            if (frm.noshw()) {
                                Getparam.strcpy(buffer, R.string.MSTR391);
                            }
                            if (frm.cornom()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR392);
                            }
                            if (frm.nornet()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR393);
                            }
                            if (frm.nofix()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR394);
                                // A fragment with nofix or dinamins cannot be dissolved from this
                                // dialog.
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_UnFrag), false);
                            }
                            if (frm.dinamins()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR395);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_UnFrag), false);
                            }
                            if (frm.parins()) {
                                if (buffer[0] != 0) Getparam.strcat(buffer, coma);
                                Getparam.strcat(buffer, R.string.MSTR396);
                                Getparam.strcat(buffer, R.string.MSTR397);
                                Getparam.catfloat(buffer, frm.zoom());
                                Getparam.strcat(buffer, R.string.MSTR398);
                                Getparam.catfloat(buffer, frm.corn());
                                if (frm.invers()) {
                                    Getparam.strcat(buffer, R.string.MSTR399);
                                }
                            }
                            // входные и выходные параметры
                            Getparam.strcat(buffer, R.string.MSTR1592);
                            // Each number is written at the current end of the text, e.g. inputs
                            // 1, 2, 5 give "1, 2, 5".
                            for (int i = 0; i < frm.ni(); i++) {
                                if (i != 0) Getparam.strcat(buffer, coma);
                                Getparam.sprintf(buffer, Getparam.strlen(buffer), "%d", frm.pi(i));
                            }
                            Getparam.strcat(buffer, R.string.MSTR1593);
                            for (int i = 0; i < frm.no(); i++) {
                                if (i != 0) Getparam.strcat(buffer, coma);
                                Getparam.sprintf(buffer, Getparam.strlen(buffer), "%d", frm.po(i));
                            }
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Param), buffer);
                            Outproec.NoUpdateWndProc = false;
                            return 1;
                        }
                    }
                }
                // брус выделенной линии
                for (linstru line2 = null; (line2 = Setelem.getnextelem(qio.ltr, pro.agrf(), line2,
                        qio.bgrf)) != null; ) {
                    if (!line2.mark()) continue;
                    brustru brus;
                    for (brus = null; (brus = Setelem.getnextelem(qio.ltr, pro.apar(), brus,
                            qio.bpar)) != null; ) {
                        // Takes the first parameter element whose frag equals the line's frag.
                        if (line2.frag() == brus.frag()) break;
                    }
                    if (brus != null) {
                        tempW = ContextMenu.GetDlgItem(hwnd, R.id.IDC_KontInfo);
                        // The bar text is appended to the contour info already shown. The extra 2
                        // covers the ", " separator, so sprintf writes after it.
                        graf.GetWindowText(tempW, buffer, Getparam.sizeof(buffer));
                        tempL = Getparam.strlen(buffer);
                        if (tempL > 0) {
                            Getparam.strcat(buffer, coma);
                            tempL += 2;
                        }
                        Getparam.sprintf(buffer, tempL, R.string.MSTR1609, brus.nbrus(), brus.ed());
                        Getparam.sprintf(buffer, Getparam.strlen(buffer), R.string.MSTR388, line2.frag());
                        graf.SetWindowText(tempW, buffer);
                        return 1;
                    }
                }
                return 1;
            case kedr.WM_COMMAND: // команда
                switch (wParam.LOWORD) {
                    case R.id.IDOK: // обработать
                        // Set for the whole processing step and cleared again on both the OK and
                        // Cancel paths.
                        Outproec.NoUpdateWndProc = true;
                        if (akoninfo != 0) { // и это контур
                            kon = konstru.konstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                            if (kon != null) {
                                kon.typl(typinfo);
                                kon.nam(namkont);
                            }
                        }
                        wnd = Setelem.getwprepro(Outproec.curpro);
                        pro = (wnd != null) ? Setelem.getpro(wnd.ap) : null;
                        if (pro != null) { // разбить фрагменты
                            if (graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_UnFrag),
                                    22, null, null))
                                for ( ; ; ) {
                                    for (line = null; (line = Setelem.getnextelem(qio.ltr, pro.agrf(), line,
                                            qio.bgrf)) != null; ) {
                                        if (line.mark() && (frag = line.frag()) != 0) {
                                            // удалить фрагмент
                                            for (linstru line2 = null; (line2 = Setelem.getnextelem(qio.ltr,
                                                    pro.agrf(), line2, qio.bgrf)) != null; ) {
                                                if (line2.frag() == frag) {
                                                    line2.frag(0);
                                                    line2.mark(graf.mark);
                                                }
                                            }
                                            for (frm = null; (frm = Setelem.getnextelem(qio.ltr, pro.apar(), frm,
                                                    qio.bpar)) != null; ) {
                                                if ((frm.typ() == 4 || frm.typ() == 43) && frm.frag() == frag) {
                                                    break;
                                                }
                                            }
                                            if (frm != null) {
                                                // Element addresses are the block base plus the
                                                // element offset m, in the same form as akoninfo.
                                                aline = qio.bpar.a + frm.m;
                                                Setelem.delelem(qio.ltr, pro, aline, qio.bpar);
                                            }
                                            break;
                                        }
                                    }
                                    // A null line means the scan finished without finding a
                                    // fragment, so the window is redrawn once here rather than
                                    // once per fragment.
                                    if (line == null) {
                                        if (wnd != null) {
                                            graf.InvalidateRect(wnd.hwnd, null, true);
                                        }
                                        break;
                                    }
                                }
                        }
                        Sendstat.hitslip(0);
                        Braromex.EndDialog(hwnd, 1);
                        Outproec.NoUpdateWndProc = false;
                        break;
                    case R.id.IDCANCEL: // завершить без обработки
                        Sendstat.hitslip(0);
                        Braromex.EndDialog(hwnd, 1);
                        Outproec.NoUpdateWndProc = false;
                        break;
                    case R.id.IDC_TypeLine:
                        tempL = lParam.LOWORD;
                        // Converts the list position into a line type code, e.g. position 7 gives
                        // 15 and position 8 gives 7. Positions outside 0..9 throw
                        // ArrayIndexOutOfBoundsException.
                        typinfo = lstypL[tempL];
                        break;
                    case R.id.IDC_NamKont: // нажали на имя контура
                        // The name is filled with '0', then read with at most 8 characters and cut
                        // to 6.
                        Getparam.memset(namkont, '0', namkont.length);
                        graf.GetWindowText(lParam.hwnd, namkont, 8);
                        namkont[6] = 0;
                        Getparam.delbel(6, namkont);
                        // With a non-empty name, a true result from getkontname and a known
                        // contour, the field is set back to the contour's stored name.
                        if (namkont[0] != 0 && MasterAp.getkontname(namkont, null, null)
                                && akoninfo != 0) { // вернуть имя выбранного контура
                            kon = konstru.konstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                            if (kon != null) {
                                Getparam.memcpy(namkont, kon.nam(), 6);
                                namkont[6] = 0;
                            }
                        }
                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NamKont), namkont);
                        break;
                    // Unhandled commands return 0, and every handled one returns 1.
                    default:
                        return 0;
                }
                break;
            default:
                return 0;
        }
        return 1;
    }

    // первый свободный номер бруса
    static int getnumbrus(prostru pro) {
        int ibrus;
        brustru brus;
        // Returns the smallest positive number not used by any typ 8 element, e.g. 1, 2 and 4 in
        // use give 3.
        for (ibrus = 1; ; ibrus++) {
            for (brus = null; (brus = Setelem.getnextelem(qio.ltr, pro.apar(),
                    brus, qio.bpar)) != null; ) {
                if (brus.typ() == 8 && brus.nbrus() == ibrus) break;
            }
            if (brus == null) break; // номер не занят
        }
        // Reaching Integer.MAX_VALUE gives 0 instead.
        return (ibrus != Integer.MAX_VALUE) ? ibrus : 0;
    }

    /**
     * Fills pi with the carrier element references of the line's geometry and returns their count.
     * It returns 0 for types not listed or when pi is too short: at least 2 slots, 3 for types 3,
     * 4, 6 and 10, 4 for type 12, and 5 for type 9.
     */
    static int getpunkteli(linstru line, long[] pi) {
        int i, np = 0;
        if (pi == null || pi.length < 2) return 0;
        switch (line.typg()) {
            case 1:
                pi[0] = line.pi(np++);
                pi[1] = line.pi(np++);
                break;
            case 2:
                cirstru cir = cirstru.cirstru_(line);
                pi[0] = cir.pi(np++);
                pi[1] = cir.pi(np++);
                break;
            case 3:
            case 4:
            case 6:
            case 10:
                if (pi.length < 3) return 0;
                dugstru dug = dugstru.dugstru_(line);
                for (i = 0; i < 3; i++) pi[i] = dug.pi(i);
                np = 3;
                break;
            case 5:
                // For type 5 only the first and last vertex carriers are taken, read through
                // Newproec.pro.
                polstru pol = Analitic.getpart(Newproec.pro, line.ed(), line, false);
                pi[0] = pol.t(0).et();
                pi[1] = pol.t(pol.np() - 1).et();
                np = 2;
                break;
            case 8:
                disstru dis = disstru.disstru_(line);
                pi[0] = dis.pi(0);
                pi[1] = dis.pi(1);
                np = 2;
                break;
            case 9:
                if (pi.length < 5) return 0;
                darstru dar = darstru.darstru_(line);
                for (i = 0; i < 5; i++) pi[i] = dar.pi(i);
                np = 5;
                break;
            case 12:
                if (pi.length < 4) return 0;
                splstru spl = splstru.splstru_(line);
                for (i = 0; i < 4; i++) pi[i] = spl.pi(i);
                np = 4;
                break;
        }
        return np;
    }

    // есть ли у носителей линии элемент с признаком nobld
    static boolean veribrusmbp(prostru pro, linstru line) {
        long aelem;
        // Five slots, the most that getpunkteli writes.
        long[] pi = new long[5];
        // Type 5 checks the carrier of every vertex, not just the two ends that getpunkteli
        // returns.
        if (line.typg() != 5) {
            int np = getpunkteli(line, pi);
            if (np != 0) for (int i = 0; i < np; i++) { // носители
                if (pi[i] == 0) continue; // нет эл-та
                aelem = Setelem.getelem(qio.ltr, pro.ambp(), pi[i], 0, qio.bmbp);
                if (aelem != 0 && new mbpstru(qio.bmbp.b, aelem - qio.bmbp.a).nobld()) {
                    return true;
                }
            }
        } else {
            polstru pol = polstru.polstru_(line);
            for (int i = 0; i < pol.np(); i++) {
                if (pol.t(i).et() == 0) continue; // нет эл-та
                aelem = Setelem.getelem(qio.ltr, pro.ambp(), pol.t(i).et(), 0, qio.bmbp);
                if (aelem != 0 && new mbpstru(qio.bmbp.b, aelem - qio.bmbp.a).nobld()) {
                    return true;
                }
            }
        }
        return false;
    }

    // получить значение параметра элемента
    // mod=0-чтение из редактора,!=0-из таблицы
    // формируем новое с учетом ключа
    static void getparamvar(int mod, HWND hwnd, double_ nom) {
        int i;
        char[] buffer = new char[260];

        if (mod == 0) {
            // читаем из редактора
            graf.GetWindowText(hwnd, buffer, Getparam.sizeof(buffer));
            // Text after '{' is cut off. Without '{' the variable number is reset to 0.
            if ((i = Getparam.strchr(buffer, '{')) >= 0) // обрезаем
                buffer[i] = 0;
            else ToolRNet.nvar.i = 0; // переменная
            i = Getparam.strlen(buffer);
            // Text that is empty after delbel leaves nom and the window unchanged.
            if ((i = Getparam.delbel(i, buffer)) != 0) {
                nom.a = Analitic.fabs(Getparam.getnominal(buffer, null));
                Getparam.creatnominal(buffer, nom.a, 0, 0);
                Draftrnt.namevarcat(ToolRNet.nvar.i, buffer);
                graf.SetWindowText(hwnd, buffer);
            }
        } else {
            // читаем из таблицы
            if (MasterAp.lvar == null || MasterAp.lvar.beg == null)
                return;
            Getparam.strcpy(buffer, MasterAp.lvar.getstri(hwnd.index));
            long idata = MasterAp.lvar.getdata(hwnd.index);
            // When getvarnominal returns false, the nominal is parsed from the row text as an
            // absolute value.
            if (!ToolRNet.getvarnominal(buffer, new long_(idata), nom, null)) {
                nom.a = Analitic.fabs(Getparam.getnominal(buffer, null));
            }

            Getparam.creatnominal(buffer, nom.a, 0, 0);
            Draftrnt.namevarcat(ToolRNet.nvar.i, buffer);
            graf.SetWindowText(hwnd, buffer);
        }
    }



    /**
     * Maps a list position to a line type. Position 7 holds type 15, and type 8 does not appear.
     */


    /**
     * These static flags keep their values between dialogs. Initialisation resets them: both
     * endpoint flags on, both extension flags off.
     */

    

    /**
     * Starts at 20. Initialisation overwrites it with the width of the last brush record matched
     * to a marked line.
     */


    /**
     * Message handler for the brush settings dialog. It returns 1 when message 1 (initialisation)
     * or message 3 (control command) is handled, and 0 for anything else. Every path that edits
     * the document holds qio.CritEvent.
     */
    static int MBrus(HWND hwnd, int message, WPARAM wParam, LPARAM lParam) {
        int[] j = new int[1];
        prostru ProstruW;
        linstru grs;
        brustru bs;
        wndproec WndProcW;
        char[] ss = new char[260];
        double_ wnf = new double_();
        switch (message) {
            case kedr.WM_INITDIALOG: // dialog initialisation
                qio.EnterCriticalSection(qio.CritEvent);
                WndProcW = Setelem.getwprepro(Outproec.curpro);
                if (WndProcW == null) {
                    Outproec.NoUpdateWndProc = false;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return 1;
                }
                ProstruW = Setelem.getpro(WndProcW.ap);
                if (ProstruW == null) {
                    Outproec.NoUpdateWndProc = false;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return 1;
                }
                mbpbeg = true;
                mbpend = true;
                graf.CheckDlgButton(hwnd, R.id.IDC_MbpBeg, true);
                graf.CheckDlgButton(hwnd, R.id.IDC_MbpEnd, true);
                extbeg = false;
                extend = false;
                MBrus.onlybrusinfo = false;

                grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), (linstru) null, qio.bgrf);
                while (grs != null) {
                    if (!grs.mark()) {
                        grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                        continue;
                    }
                    // The scan stops at the first marked line that has neither brush flag. Such a
                    // line keeps the controls enabled below.
                    if (!grs.brus() && !grs.abrus()) break;
                    if (grs.brus()) {
                        bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), (brustru) null, qio.bpar);
                        while (bs != null) {
                            if (bs.typ() == 8 && bs.ed() == grs.ed()) break;
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                        }
                        if (bs != null) wbrus = bs.wbrus();
                    }
                    if (grs.abrus()) {
                        MBrus.onlybrusinfo = true;
                        bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), (brustru) null, qio.bpar);
                        find:
                        while (bs != null) {
                            // A line with the abrus flag is matched against the ed of any of the
                            // six mbr slots of a type 8 record, not against the record's own ed.
                            if (bs.typ() == 8) {
                                for (int i = 0; i < 6; i++) {
                                    if (bs.mbr(i).ed() == grs.ed()) break find;
                                }
                            }
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                        }
                        if (bs != null) wbrus = bs.wbrus();
                    }
                    grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                }
                // grs is null here only when every marked line already has a brush flag. The
                // dialog then only shows information and its controls are disabled.
                if (grs != null) {
                    graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine), kedr.CB_SETCURSEL, graf.MAKEWPARAM(Getparam.getindx(lstypL, 1), 0), null);
                } else {
                    if (!MBrus.onlybrusinfo) graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDD_MBrus), R.string.MSTR400);
                    else graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDD_MBrus), R.string.MSTR401);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_WidthBrus), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_TypeLine), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MbpBeg), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_MbpEnd), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ExtBeg), false);
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ExtEnd), false);
                }
                // Reset to 0 here, and later stored in each new record as ev.
                ToolRNet.nvar.i = 0;
                Getparam.strfloat(ss, wbrus);
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_WidthBrus), ss);
                // tscalshot is only read for scale values below 7.
                if (qio.ltr.head.scale < 7)
                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Scale), Getparam.tscalshot[qio.ltr.head.scale]);
                // Matches the type 1 entry selected in the list during initialisation.
                typinfo = 1;
                Outproec.NoUpdateWndProc = false;
                qio.LeaveCriticalSection(qio.CritEvent);
                return 1;

            case kedr.WM_COMMAND: // command from a dialog control
                switch (wParam.LOWORD) {
                    case R.id.IDC_TypeLine:
                        j[0] = lParam.LOWORD;
                        // The list position from lParam indexes lstypL directly, so it must be 0
                        // to 9.
                        typinfo = lstypL[j[0]];
                        return 1;
                    case R.id.IDC_MbpBeg:
                        // The result of message 22 becomes the checkbox state.
                        mbpbeg = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        return 1;
                    case R.id.IDC_MbpEnd:
                        mbpend = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        return 1;
                    case R.id.IDC_ExtBeg:
                        extbeg = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        return 1;
                    case R.id.IDC_ExtEnd:
                        extend = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
                        return 1;
                    case R.id.IDC_ListVar:
                    case R.id.IDC_WidthBrus:
                        // The high word of wParam is passed as the index, and the width read back
                        // is kept in wbrus.
                        getparamvar(graf.HIWORD(wParam), lParam.hwnd, wnf);
                        wbrus = wnf.a;
                        return 1;
                    case R.id.IDC_Delet:
                        qio.EnterCriticalSection(qio.CritEvent);
                        Newpage.saveundo(true, R.string.PSTR1384);
                        WndProcW = Setelem.getwprepro(Outproec.curpro);
                        if (WndProcW == null || (ProstruW = Setelem.getpro(WndProcW.ap)) == null) {
                            Outproec.NoUpdateWndProc = false;
                            qio.LeaveCriticalSection(qio.CritEvent);
                            return 1;
                        }
                        // Each pass rescans from the first line and deletes the record of one
                        // marked brushed line. The loop exits only when a pass finds no marked
                        // line with the brush flag.
                        for (; ; ) {
                            grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), (linstru) null, qio.bgrf);
                            while (grs != null) {
                                if (grs.mark()) {
                                    grs.mark(graf.mark);
                                    if (grs.brus()) break;
                                }
                                grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                            }
                            if (grs == null) {
                                Outproec.NoUpdateWndProc = false;
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), (brustru) null, qio.bpar);
                            while (bs != null) {
                                if (bs.typ() == 8 && bs.ed() == grs.ed()) break;
                                bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                            }
                            delbrus(ProstruW, bs);
                        }
                    case R.id.IDOK:
                        // The flag is set before the lock is taken and cleared before the lock is
                        // released on the normal exit.
                        Outproec.NoUpdateWndProc = true;
                        qio.EnterCriticalSection(qio.CritEvent);
                        Newpage.saveundo(true, R.string.PSTR1384);
                        WndProcW = Setelem.getwprepro(Outproec.curpro);
                        if (WndProcW == null || (ProstruW = Setelem.getpro(WndProcW.ap)) == null) {
                            Outproec.NoUpdateWndProc = false;
                            qio.LeaveCriticalSection(qio.CritEvent);
                            return 1;
                        }

                        grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), (linstru) null, qio.bgrf);
                        while (grs != null) {
                            if (grs.mark()) break;
                            grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                        }
                        if (grs == null) {
                            Outproec.NoUpdateWndProc = false;
                            qio.LeaveCriticalSection(qio.CritEvent);
                            return 1;
                        }

                        bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), (brustru) null, qio.bpar);
                        while (bs != null) {
                            // Clearing ready on every type 8 record first means only records found
                            // for marked lines below are flagged.
                            if (bs.typ() == 8) bs.ready(false);
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                        }
                        linstru grs1 = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), (linstru) null, qio.bgrf);
                        // Integer.MAX_VALUE means no marked brushed line has a type 8 record yet.
                        // If one is found, nb keeps the number of the last record matched.
                        int nb = Integer.MAX_VALUE;
                        while (grs1 != null) {
                            if (grs1.mark() && grs1.brus()) {
                                bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), (brustru) null, qio.bpar);
                                while (bs != null) {
                                    if (bs.typ() == 8 && bs.ed() == grs1.ed()) {
                                        nb = bs.nbrus();
                                        bs.ready(true);
                                    }
                                    bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                                }
                            }
                            grs1 = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs1, qio.bgrf);
                        }

                        // Renumber every brush group touched by the marked lines to one new number
                        if (nb < Integer.MAX_VALUE) {
                            // The number gathered above only signals that existing groups were
                            // found. All flagged records take a fresh number from getnumbrus, so
                            // the groups they belonged to merge into one.
                            nb = getnumbrus(ProstruW);
                            bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), (brustru) null, qio.bpar);
                            while (bs != null) {
                                if (bs.typ() == 8 && bs.ready()) {
                                    bs.ready(false);
                                    if (bs.nbrus() == nb) {
                                        bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                                        continue;
                                    }
                                    short oldnb = bs.nbrus();
                                    bs.nbrus(nb);
                                    brustru bs1 = Setelem.getnextelem(qio.ltr, ProstruW.apar(), (brustru) null, qio.bpar);
                                    while (bs1 != null) {
                                        // Other records that shared the old number are flagged as
                                        // well. The whole former group then follows the record
                                        // into the new number.
                                        if (bs1.typ() == 8 && bs1.nbrus() == oldnb) bs1.ready(true);
                                        bs1 = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs1, qio.bpar);
                                    }
                                    // The scan restarts from the head because records before this
                                    // one may have just been flagged. It stops once no flagged
                                    // record remains, since each one is cleared as it is visited.
                                    bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), (brustru) null, qio.bpar);
                                    continue;
                                }
                                bs = Setelem.getnextelem(qio.ltr, ProstruW.apar(), bs, qio.bpar);
                            }
                        }

                        // No marked line belonged to a group, so the records created below get a
                        // new number of their own.
                        if (nb == Integer.MAX_VALUE) nb = getnumbrus(ProstruW);
                        grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), (linstru) null, qio.bgrf);
                        while (grs != null) {
                            if (grs.mark()) {
                                grs.mark(graf.mark);
                                // Only lines with subo 0, neither brush flag set and typg 1 to 5
                                // get a record, and only when veribrusmbp returns false for them.
                                if ((grs.subo() == 0) && !grs.brus() && !grs.abrus() &&
                                        ((grs.typg() == 1) || (grs.typg() == 2) || (grs.typg() == 3) || (grs.typg() == 4) || (grs.typg() == 5))
                                        && (!veribrusmbp(ProstruW, grs))) {
                                    grs.brus(true);
                                    long end = grs.ed();
                                    if (grs.abris()) {
                                        // The address is taken from grs.m before the search below
                                        // moves on to other elements. The ired call then works on
                                        // this line's address.
                                        final long ab = qio.bgrf.a + grs.m;
                                        arcstru gr1 = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), (arcstru) null, qio.bgrf);
                                        while (gr1 != null) {
                                            if ((gr1.typg() == 9 || gr1.typg() == 10 || gr1.typg() == 6 || gr1.typg() == 12) && (gr1.ed() == end))
                                                break;
                                            gr1 = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), gr1, qio.bgrf);
                                        }
                                        if (gr1 != null) gr1.brus(true);
                                        qio.codired = 0x235;
                                        qio.ired(qio.ltr, ab, qio.bgrf);
                                    }
                                    int nte;
                                    // The record is 88 bytes when either endpoint flag is set and
                                    // 72 otherwise.
                                    if ((mbpbeg) || (mbpend)) nte = 88;
                                    else nte = 72;
                                    bs = new brustru(Getparam.littleEndian(ByteBuffer.allocate(nte)), 0L);
                                    bs.len(nte);
                                    bs.ed(end);
                                    bs.typ(8);
                                    bs.nbrus(nb);
                                    bs.typl(typinfo);
                                    bs.mbpbeg(mbpbeg);
                                    bs.mbpend(mbpend);
                                    bs.extbeg(extbeg);
                                    bs.extend(extend);
                                    bs.ev(ToolRNet.nvar.i);
                                    bs.wbrus(wbrus);
                                    // The fragment counter may not pass 65535. Records already
                                    // inserted for earlier lines in this pass stay, and buildbrus
                                    // is not run.
                                    if (ProstruW.frag() + 1 > 65535) {
                                        ComDgn.comdgn(Insfragm.msg_counfrag);
                                        Outproec.NoUpdateWndProc = false;
                                        qio.LeaveCriticalSection(qio.CritEvent);
                                        return 1;
                                    }
                                    ProstruW.frag(ProstruW.frag() + 1);
                                    bs.frag(ProstruW.frag());
                                    // Each of the six sub-entries gets its own number from
                                    // Newmbp.getnumgrf and the chosen line type.
                                    for (int i = 0; i < 6; i++) {
                                        bs.mbr(i).ed(Newmbp.getnumgrf());
                                        bs.mbr(i).typl(typinfo);
                                    }
                                    Setelem.setelem(qio.ltr, ProstruW, bs, qio.bpar);
                                }
                            }
                            grs = Setelem.getnextelem(qio.ltr, ProstruW.agrf(), grs, qio.bgrf);
                        }
                        Braromex.setcursorHOUR(Braromex.hWndKedr);
                        Creatkon.buildbrus(ProstruW);
                        if (ProstruW.akon() != 0) Ekran.ekran(ProstruW);
                        Outproec.NoUpdateWndProc = false;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        // Runs after the lock is released, and so does the repaint.
                        Sendstat.hitslip(0);
                        WndProcW = Setelem.getwprepro(Outproec.curpro);
                        if (WndProcW != null) graf.InvalidateRect(WndProcW.hwnd, null, true);
                        // OK closes with 0, while IDCANCEL closes with 1 and changes nothing.
                        Braromex.EndDialog(hwnd, 0L);
                        return 1;
                    case R.id.IDCANCEL:
                        Sendstat.hitslip(0);
                        WndProcW = Setelem.getwprepro(Outproec.curpro);
                        if (WndProcW != null) graf.InvalidateRect(WndProcW.hwnd, null, true);
                        Braromex.EndDialog(hwnd, 1L);
                        return 1;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }



    /**
     * Selection list kept by addseam kas 1 for use by kas 2.
     */

    

    /**
     * With kas 1, this builds the seam contour, or with ret removes every type-8 brush. With kas
     * 2, it applies contour MBrus.konadd to the type-8 brushes and joins line pairs with arcs.
     * Only kas 1 with a built contour returns non-null. Every other path returns null after
     * freeing pk and redrawing.
     */
    static konstru addseam(boolean ret, int kas) {
        int i = 0;
        int m;
        konstru pk = null;
        KOORD xy = new KOORD();
        // Picks the brush point for member slot m in bps.pi. Slots 1 and 4 are skipped where this
        // table is read. For example, m = 3 reads bps.pi(3) and m = 5 reads bps.pi(1).
        int[] physlen = {
            0, 0, 2, 3, 0, 1
        };
        prostru proc;
        wndproec pw;

        pw = ToolZoom.getwproactive();
        if (!(pw != null)) {
            return null;
        }
        qio.EnterCriticalSection(qio.CritEvent);
        if (kas == 1) {
            Ekran.zgt = null;
            proc = Setelem.getpro(pw.ap);
            if (proc != null && ret) {
                // remove every brush of type 8, restarting the scan after each removal
                brustru bps;
                do {
                    bps = null;
                    while ((bps = Setelem.getnextelem(qio.ltr,
                            proc.apar(), bps, qio.bpar)) != null) {
                        if (bps.typ() == 8) {
                            delbrus(proc, bps);
                            break;
                        }
                    }
                } while (bps != null);
            } else if (proc != null) {
                pk = Creatkon.createkontur(proc, ContextMenu.xyAddSeam, 1, true);
                ContextMenu.xyAddSeam = null;
                if (!(pk != null)) {
                    ComDgn.comdgn(R.string.MSTR733);
                } else {
                    pk.typk(1);
                    pk.ek(0L);
                    SelectMark = 0;
                    nomarkgraf(pw, false, false);
                    for (i = 0; i < pk.ne(); i++) {
                        linstru pel;
                        mlistru ml;
                        // Find the selection entry for this contour element. An element with no
                        // entry is skipped.
                        for (ml = Ekran.zgt; ml.ed != pk.ed(i); ) {
                            if ((ml = ml.next) == null) {
                                break;
                            }
                        }
                        if (ml == null) {
                            continue;
                        }
                        pel = Setelem.elem(qio.ltr, ml.ad, qio.bgrf);
                        if (pel == null) {
                            continue;
                        }
                        // Elements with nonzero evol, elements already marked and elements of line
                        // type 15 are left unmarked.
                        if (pel.evol() != 0 || pel.mark()) {
                            continue;
                        }
                        if (pel.typl() == 15) {
                            continue;
                        }
                        {
                            // Mark every graphic element sharing this ed, not just the one found.
                            long savenum = pel.ed();
                            pel = null;
                            while ((pel = Setelem.getnextelem(qio.ltr,
                                    proc.agrf(), pel, qio.bgrf)) != null) {
                                if (pel.ed() == savenum) {
                                    pel.mark(true);
                                }
                            }
                        }
                    }
                    // Phase 1 ends here. The selection list moves to zgtsav for kas 2, and pk is
                    // returned still allocated after the critical section is left. This path does
                    // not redraw the window.
                    zgtsav = Ekran.zgt;
                    Ekran.zgt = null;
                    qio.LeaveCriticalSection(qio.CritEvent);
                    return pk;
                }
            }
        } else if (kas == 2) {
            // pk comes from MBrus.konadd here and is freed at the common exit.
            pk = MBrus.konadd;
            if (pk == null) {
                ComDgn.comdgn(R.string.MSTR733);
            } else {
                if (Ekran.zgt != null) {
                    Ekran.clearzgt();
                }
                // Restore the selection list saved by kas 1.
                Ekran.zgt = zgtsav;
                qio.EnterCriticalSection(qio.CritEvent);
                proc = Setelem.getpro(pw.ap);
                if (proc != null) {
                    brustru bps;
                    Ekran.shtrichselect = true;
                    bps = null;
                    while ((bps = Setelem.getnextelem(qio.ltr, proc.apar(),
                            bps, qio.bpar)) != null) {
                        if (bps.typ() == 8) {
                            for (m = 0; m < 6; m++) {
                                linstru ipel;
                                ipel = null;
                                while ((ipel = Setelem.getnextelem(qio.ltr,
                                        proc.agrf(), ipel, qio.bgrf)) != null) {
                                    if (ipel.ed() != bps.mbr(m).ed()) {
                                        continue;
                                    }
                                    if (ipel.typl() == 0) {
                                        continue;
                                    }
                                    // This sets the test point for the element. A circle gives its
                                    // first point, an arc its midpoint and a line the midpoint of
                                    // its ends. Any other kind keeps the previous xy.
                                    switch (ipel.typg()) {
                                    case 2:
                                        xy = (cirstru.cirstru_(ipel)).xy(0).xy();
                                        break;
                                    case 3:
                                        Analitic.dugmid((dugstru.dugstru_(ipel)).xy(), xy);
                                        break;
                                    case 1:
                                        xy.x = (ipel.xy(0).x() + ipel.xy(1).x()) / 2.e0;
                                        xy.y = (ipel.xy(0).y() + ipel.xy(1).y()) / 2.e0;
                                        break;
                                    default:
                                        break;
                                    }
                                    // When Ekran.tos accepts the point against contour pk, the
                                    // member and every graphic element with the same ed get line
                                    // type 0.
                                    if (Ekran.tos(proc, xy, pk)) {
                                        bps.mbr(m).typl(0);
                                        {
                                            long ednum = bps.mbr(m).ed();
                                            ipel = null;
                                            while ((ipel = Setelem.getnextelem(qio.ltr,
                                                    proc.agrf(), ipel, qio.bgrf)) != null) {
                                                if (ipel.ed() == ednum) {
                                                    ipel.typl(0);
                                                }
                                            }
                                        }
                                        ipel = null;
                                    }
                                    // Slots 1 and 4 handle only the first element with a matching
                                    // ed and a nonzero line type. The other slots go through every
                                    // such element.
                                    if (m == 1 || m == 4) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    Ekran.clearzgt();
                    {
                        KOORTK koortk = new KOORTK();
                        {
                            dugstru dp;
                            // One zeroed 74-byte arc record is used for every arc written below.
                            // Its ed gets a fresh graphic number before each setelem.
                            dp = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
                            dp.len(74);
                            dp.typg(3);
                            {
                                int icou = 0;

                                nomarkgraf(pw, false, false);
                                bps = null;
                                while ((bps = Setelem.getnextelem(qio.ltr,
                                        proc.apar(), bps, qio.bpar)) != null) {
                                    if (bps.typ() == 8) {
                                        linstru ipel;
                                        ipel = null;
                                        while ((ipel = Setelem.getnextelem(qio.ltr,
                                                proc.agrf(), ipel, qio.bgrf)) != null) {
                                            if (ipel.typg() != 1) {
                                                continue;
                                            }
                                            if (!ipel.abrus()) {
                                                continue;
                                            }
                                            if (ipel.typl() == 0) {
                                                continue;
                                            }
                                            if (ipel.mark()) {
                                                continue;
                                            }
                                            // Find the member slot this line belongs to. Slots 1
                                            // and 4 never match here, and m reaching 6 means no
                                            // slot matched.
                                            for (m = 0; m < 6; m++) {
                                                if (m == 1 || m == 4) {
                                                    continue;
                                                }
                                                if (ipel.ed() == bps.mbr(m).ed()) {
                                                    break;
                                                }
                                            }
                                            if (m >= 6) {
                                                continue;
                                            }
                                            ipel.mark(true);
                                            dp.typl(ipel.typl());
                                            ipel.typl(0);
                                            // ipel.typl() was set to 0 on the line above, so the
                                            // brush member's line type also becomes 0. The old
                                            // type survives only in dp.
                                            bps.mbr(m).typl(ipel.typl());
                                            koortk.add(icou);
                                            koortk.add(icou + 1);
                                            for (int i2 = 0; i2 < 2; i2++) {
                                                koortk.get(icou).et = bps.pi(physlen[m]);
                                                koortk.get(icou).eb = bps.ed();
                                                koortk.get(icou).xy = ipel.xy(i2).xy();
                                                icou++;
                                            }
                                            int i2;
                                            for (i2 = 0; i2 < 2; i2++) {
                                                // Search the earlier entries for one at this end
                                                // point that belongs to a different brush. Both
                                                // entries just added carry this brush in eb, so they
                                                // never match.
                                                for (i = 0; i < icou - 1; i++) {
                                                    if (!Analitic.pequ(ipel.xy(i2).xy(),
                                                            koortk.get(i).xy)) {
                                                        continue;
                                                    }
                                                    if (koortk.get(i).eb == koortk.get(icou - 1).eb) {
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (i < icou - 1) {
                                                    break;
                                                }
                                            }
                                            // With no shared end, the two new entries stay in
                                            // koortk for later lines to match. The element stays
                                            // marked with line type 0.
                                            if (!(i2 < 2)) {
                                                continue;
                                            }
                                            // switch to the other end of the matched pair
                                            int kol;
                                            // Entries come in pairs, one pair per line at 2k and
                                            // 2k+1, and this moves i to the other end of the
                                            // matched pair. For example, i = 5 gives kol = 4 and i
                                            // = 4, while i = 4 gives kol = 4 and i = 5.
                                            kol = i / 2;
                                            kol = kol * 2;
                                            if (kol == i) {
                                                i++;
                                            } else {
                                                i = kol;
                                            }
                                            dp.pi(2, ipel.pi(i2));
                                            // If the shared end has no point reference, it is
                                            // taken from a mbp point at the same coordinates that
                                            // is neither Bezier nor nobld. If no such point
                                            // exists, pi(2) stays 0.
                                            if (dp.pi(2) == 0) {
                                                mbpstru mbpb;
                                                mbpb = null;
                                                while ((mbpb = Setelem.getnextelem(qio.ltr,
                                                        proc.ambp(), mbpb, qio.bmbp)) != null) {
                                                    if (mbpb.bezie()) {
                                                        continue;
                                                    }
                                                    if (mbpb.nobld()) {
                                                        continue;
                                                    }
                                                    xy.x = mbpb.xp();
                                                    xy.y = mbpb.yp();
                                                    if (Analitic.pequ(xy, ipel.xy(i2).xy())) {
                                                        break;
                                                    }
                                                }
                                                if (mbpb != null) {
                                                    dp.pi(2, mbpb.et());
                                                }
                                            }
                                            dp.xy(2).xy(ipel.xy(i2).xy());
                                            {
                                                int other = i2;

                                                other = other ^ 1;
                                                // Points 0 and 1 are the far ends of the two joined
                                                // lines. They are written only when those ends
                                                // differ.
                                                if (!Analitic.pequ(koortk.get(i).xy,
                                                        ipel.xy(other).xy())) {
                                                    dp.pi(0, koortk.get(icou - 1).et);
                                                    dp.xy(0).xy(ipel.xy(other).xy());
                                                    dp.pi(1, koortk.get(i).et);
                                                    dp.xy(1).xy(koortk.get(i).xy);
                                                    // When corndug of this order exceeds pi, the two far
                                                    // ends are stored in the opposite order.
                                                    if (Analitic.corndug(dp.xy()) > kedr.pi) {
                                                        dp.pi(1, koortk.get(icou - 1).et);
                                                        dp.xy(1).xy(ipel.xy(other).xy());
                                                        dp.pi(0, koortk.get(i).et);
                                                        dp.xy(0).xy(koortk.get(i).xy);
                                                    }
                                                }
                                            }
                                            // The count drops by the four entries of both joined
                                            // pairs. koortk loses only the matched pair, and only
                                            // when kol is below the reduced icou.
                                            icou = icou - 4;
                                            if (icou - kol > 0) {
                                                koortk.del(kol + 1);
                                                koortk.del(kol);
                                            }
                                            dp.ed(Newmbp.getnumgrf());
                                            Setelem.setelem(qio.ltr, proc, dp, qio.bgrf);
                                            ipel = null;
                                        }
                                    }
                                }
                            }
                        }
                        koortk.free();
                    }
                    nomarkgraf(pw, false, false);
                }
                qio.LeaveCriticalSection(qio.CritEvent);
            }
        } else {
            ComDgn.comdgn(R.string.MSTR733);
        }
        // Common exit, also reached after a failed contour, after ret removal and after kas 2.
        if (Ekran.zgt != null) {
            Ekran.clearzgt();
        }
        Ekran.shtrichselect = false;
        if (pk != null) {
            Ekran.freekon(pk);
        }
        Outproec.NoUpdateWndProc = false;
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.InvalidateRect(pw.hwnd, null, true);
        return null;
    }

    static void getpointelem(prostru pro, long num, long[] Point,
            boolean Continue) {
        linstru el;
        long[] ptaddr = new long[5];

        // Saved so the final qio.ired gets the qio.bgrf address from before the lookup. The early
        // return on a missing element skips that call.
        long savelk = qio.bgrf.a;
        el = Setelem.getelemlin(qio.ltr, pro.agrf(), num, 0L, qio.bgrf);
        if (el == null) {
            Point[0] = 0;
            Point[1] = 0;
            return;
        }
        // For a non-polyline, Point takes the first two point numbers from getpunkteli. For a
        // polyline (typg 5), it takes the first and last point numbers, but only when Continue is
        // false. Otherwise Point is left unchanged.
        if (el.typg() != 5) {
            getpunkteli(el, ptaddr);
            Point[0] = ptaddr[0];
            Point[1] = ptaddr[1];
        } else if (!Continue) {
            polstru pl = polstru.polstru_(el);
            Point[0] = pl.t(0).et();
            Point[1] = pl.t(pl.np() - 1).et();
        }
        qio.codired = 566;
        qio.ired(qio.ltr, savelk, qio.bgrf);
    }

    /**
     * Returns true and sets nothing when pro or pk is null or pk has no elements. Otherwise ednum
     * and ednum2 receive the chain's end point numbers and it returns false. A single element
     * gives its own two ends.
     */
    static boolean extrempointpleat(final prostru pro, konstru pk, long_ ednum,
            long_ ednum2) {
        long[] extrem = new long[2];
        long[] tbl;

        if (pro == null) {
            return true;
        }
        if (pk == null) {
            return true;
        }
        if (pk.ne() == 0) {
            return true;
        }
        getpointelem(pro, pk.ed(0), extrem, false);
        ednum.ax = extrem[0];
        ednum2.ax = extrem[1];
        if (pk.ne() == 1) {
            return false;
        }
        // tbl holds the ed numbers still to join, and 0 marks one already used, so the first
        // element starts cleared.
        tbl = new long[pk.ne()];
        for (int i = 1; i < pk.ne(); i++) {
            tbl[i] = pk.ed(i);
        }
        tbl[0] = 0;
        boolean fl = true;
        while (fl) {
            fl = false;
            for (int i = 1; i < pk.ne(); i++) {
                if (tbl[i] == 0) {
                    continue;
                }
                getpointelem(pro, (tbl[i]), extrem, false);
                for (int j = 0; j < 2; j++) {
                    if (extrem[j] == ednum.ax) {
                        ednum.ax = extrem[(j ^ 1)];
                        tbl[i] = 0;
                    } else if (extrem[j] == ednum2.ax) {
                        ednum2.ax = extrem[(j ^ 1)];
                        tbl[i] = 0;
                    }
                }
                fl = true;
            }
        }
        return false;
    }

    /**
     * Clear all four buttons, then check one per end: false picks Right and true picks Left.
     */
    static void setcheckpleat(final HWND hwndDlg, boolean beg, boolean end) {
        int i;
        final int[] butn = {
            R.id.IDC_BegRight,
            R.id.IDC_BegLeft,
            R.id.IDC_EndRight,
            R.id.IDC_EndLeft};

        for (i = 0; i < 4; i++) {
            graf.CheckDlgButton(hwndDlg, butn[i], false);
        }
        if (!beg) {
            graf.CheckDlgButton(hwndDlg, R.id.IDC_BegRight, true);
        } else {
            graf.CheckDlgButton(hwndDlg, R.id.IDC_BegLeft, true);
        }
        if (!end) {
            graf.CheckDlgButton(hwndDlg, R.id.IDC_EndRight, true);
        } else {
            graf.CheckDlgButton(hwndDlg, R.id.IDC_EndLeft, true);
        }
    }


    /**
     * Zero means no pleat is selected; handlers that test it skip the lookup.
     */


    static int MPleat(HWND hdlg, int uMsg, WPARAM wParam, LPARAM lParam) {
        char[] lpstr = new char[260];
        int[] idwpl = {R.id.IDC_WidthBeg, R.id.IDC_WidthEnd};
        pltstru lppl;
        closeDialog:
        {
            // Running off the end of this block, or break unlock, leaves the critical section this
            // handler entered, then closes the dialog.
            unlock:
            {
                if (uMsg == kedr.WM_INITDIALOG) {
                    // dialog initialization
                    qio.EnterCriticalSection(qio.CritEvent);
                    if (akoninfo != 0L) lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                    else lppl = null;
                    if (lppl != null) {
                        prostru prpl = Setelem.getepro(Outproec.curpro);
                        if (prpl != null) {
                            if (lppl.ne() != 0) {
                                linstru linpl = Setelem.getelemlin(qio.ltr, prpl.agrf(), lppl.ed(0), 0L, qio.bgrf);
                                if (linpl != null) {
                                    // A pleat must consist of exactly one line of type 1; anything
                                    // else is reported and deleted. With no element or no line, it
                                    // is deleted without a message.
                                    if (lppl.ne() == 1 && linpl.typg() == 1) {
                                        long[] pl = new long[2];
                                        for (int i = 0; i < 2; i++) {
                                            pl[i] = linpl.pi(i);
                                        }
                                        long ed_pl = linpl.ed();
                                        long ek_pl = lppl.ek();
                                        // look for another pleat on the same line
                                        pltstru kn = null;
                                        // Another type-6 contour on the same first line with a
                                        // different ek means a second pleat on that line; it is
                                        // reported and this pleat is deleted.
                                        do {
                                            kn = Setelem.getnextelem(qio.ltr, prpl.akon(), kn, qio.bkon);
                                        } while (kn != null && (kn.typk() != 6 || kn.ek() == ek_pl || kn.ed(0) != ed_pl));
                                        if (kn != null) {
                                            ComDgn.comdgn(R.string.MSTR1509);
                                        } else {
                                            // a contour line touching the pleat line must not carry a pleat
                                            linstru linfind = null;
                                            while (true) {
                                                linfind = Setelem.getnextelem(qio.ltr, prpl.agrf(), linfind, qio.bgrf);
                                                if (linfind == null) break;
                                                if (linfind.typg() == 1 && linfind.ed() != ed_pl && linfind.kont()) {
                                                    for (int i = 0; i < 2; i++) {
                                                        nextEnd:
                                                        for (int l = 0; l < 2; l++) {
                                                            if (linfind.pi(i) == pl[l]) {
                                                                pltstru knfind = null;
                                                                do {
                                                                    knfind = Setelem.getnextelem(qio.ltr, prpl.akon(),
                                                                            knfind, qio.bkon);
                                                                    // No pleat sits on this touching line, so go on to
                                                                    // the next end.
                                                                    if (knfind == null) continue nextEnd;
                                                                } while (knfind.typk() != 6
                                                                        || knfind.ed(0) != linfind.ed());
                                                                ComDgn.comdgn(R.string.MSTR1508);
                                                                graf.PostMessage(hdlg, kedr.WM_COMMAND,
                                                                        graf.MAKEWPARAM(R.id.IDC_Delet, 0),
                                                                        graf.MAKELPARAM(ContextMenu.GetDlgItem(hdlg,
                                                                                R.id.IDC_Delet)));
                                                                qio.LeaveCriticalSection(qio.CritEvent);
                                                                return 1;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            MasterAp.setsizemaster(hdlg, 0);
                                            Sendstat.hitslip(1);
                                            // The pleat is looked up again after the two calls
                                            // above, and the handler returns if it is no longer
                                            // found.
                                            lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                                            if (lppl == null) {
                                                qio.LeaveCriticalSection(qio.CritEvent);
                                                return 1;
                                            }
                                            // The contour name is six characters; position 6
                                            // terminates it.
                                            Getparam.memcpy(lpstr, lppl.nam(), 6);
                                            lpstr[6] = 0;
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_NamKont), lpstr);
                                            lppl.beg(true);
                                            lppl.end(true);
                                            setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                            for (int i = 0; i < idwpl.length; i++) {
                                                HWND hwnd = ContextMenu.GetDlgItem(hdlg, idwpl[i]);
                                                Model.setlistvar(MPleat.listVar, MPleat.itemVar);
                                                lpstr[0] = 0;
                                                switch (i) {
                                                    case 0 -> {
                                                        Getparam.strfloat(lpstr, lppl.wid1());
                                                        Draftrnt.namevarcat(lppl.ev1(), lpstr);
                                                        if (lppl.beg()) graf.CheckDlgButton(hdlg, R.id.IDC_WidthBeg, true);
                                                        else if (lppl.deep()) {
                                                            ContextMenu.EnableWindow(hwnd, false);
                                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdlg,
                                                                    R.id.IDC_WidthBeg), false);
                                                        }
                                                    }
                                                    case 1 -> {
                                                        Getparam.strfloat(lpstr, lppl.wid2());
                                                        Draftrnt.namevarcat(lppl.ev2(), lpstr);
                                                        if (lppl.end()) graf.CheckDlgButton(hdlg, R.id.IDC_WidthEnd, true);
                                                        else if (lppl.deep()) {
                                                            ContextMenu.EnableWindow(hwnd, false);
                                                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hdlg,
                                                                    R.id.IDC_WidthBeg), false);
                                                        }
                                                    }
                                                    case 2 -> {
                                                        if (lppl.beg() && lppl.end()) ContextMenu.EnableWindow(hwnd, false);
                                                        else if (!lppl.beg()) {
                                                            Getparam.strfloat(lpstr, lppl.wid1());
                                                            Draftrnt.namevarcat(lppl.ev1(), lpstr);
                                                        } else if (!lppl.end()) {
                                                            Getparam.strfloat(lpstr, lppl.wid2());
                                                            Draftrnt.namevarcat(lppl.ev2(), lpstr);
                                                        }
                                                    }
                                                }
                                            }
                                            // Only scale values below 7 get a short label;
                                            // otherwise the field is left as it is.
                                            if (qio.ltr.head.scale < 7)
                                                graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_Scale),
                                                        Getparam.tscalshot[qio.ltr.head.scale]);
                                            // When no extreme points are found for the pleat, the
                                            // dialog is closed instead of being shown.
                                            if (extrempointpleat(Setelem.getepro(Outproec.curpro),
                                                    new konstru(lppl.b, lppl.m), Newmbp.BegExtrem, Newmbp.EndExtrem))
                                                break unlock;
                                            wndproec lpwp = Setelem.getwprepro(Outproec.curpro);
                                            Outproec.NoUpdateWndProc = false;
                                            qio.LeaveCriticalSection(qio.CritEvent);
                                            if (lpwp != null) graf.InvalidateRect(lpwp.hwnd, null, true);
                                            return 1;
                                        }
                                    } else {
                                        ComDgn.comdgn(R.string.MSTR1507);
                                    }
                                }
                            }
                            // Every rejected pleat ends here: an IDC_Delet command is queued so
                            // deletion goes through the command path.
                            graf.PostMessage(hdlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Delet, 0),
                                    graf.MAKELPARAM(ContextMenu.GetDlgItem(hdlg, R.id.IDC_Delet)));
                            qio.LeaveCriticalSection(qio.CritEvent);
                            return 1;
                        }
                    }
                } else if (uMsg == kedr.WM_COMMAND) {
                    // command from a dialog control
                    command:
                    switch (wParam.LOWORD) {
                        // Deep pleats close without the width checks.
                        case R.id.IDCANCEL, R.id.IDOK -> {
                            lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                            if (lppl != null && !lppl.deep()) {
                                long_[] extreme = {new long_(), new long_()};
                                KOORD[] pl = new KOORD[2];
                                Analitic.KOORD_(pl);
                                // When neither width passes the bcmp check against 0.0, the
                                // message is shown and the dialog stays open.
                                if (!Analitic.bcmp(lppl.wid1(), 0.0) && !Analitic.bcmp(lppl.wid2(), 0.0)) {
                                    ComDgn.comdgn(R.string.MSTR1510);
                                    break command;
                                }
                                prostru prpl = Setelem.getepro(Outproec.curpro);
                                konstru kn = new konstru(lppl.b, lppl.m);
                                if (!extrempointpleat(prpl, kn, extreme[0], extreme[1])) {
                                    int i;
                                    for (i = 0; i < 2; i++) {
                                        mbpstru mbpinfo = Setelem.getelemmbp(qio.ltr, prpl.ambp(),
                                                extreme[i].ax, 0L, qio.bmbp);
                                        if (mbpinfo == null) break;
                                        pl[i].x = mbpinfo.xp();
                                        pl[i].y = mbpinfo.yp();
                                    }
                                    // Runs only if both extreme points were found. The ends must
                                    // be at least as far apart as the widths differ: with widths 5
                                    // and 2, a distance under 3 keeps the dialog open.
                                    if (i >= 2 && Analitic.radius(pl[0], pl[1])
                                            < Analitic.fabs(lppl.wid1() - lppl.wid2())) {
                                        ComDgn.comdgn(R.string.MSTR1505);
                                        break command;
                                    }
                                }
                            }
                            // OK and Cancel never entered the critical section, so this skips the
                            // LeaveCriticalSection at the end of the unlock block and goes
                            // straight to closing.
                            break closeDialog;
                        }
                        case R.id.IDC_BegLeft, R.id.IDC_BegRight, R.id.IDC_Delet, R.id.IDC_EndLeft,
                                R.id.IDC_EndRight, R.id.IDC_WidthBeg, R.id.IDC_WidthEnd -> {
                            // handled below under the critical section
                        }
                        case R.id.IDC_NamKont -> {
                            lpstr[0] = 0;
                            // Up to 8 characters are read, but only the first six are kept and
                            // then trimmed.
                            graf.GetWindowText(lParam.hwnd, lpstr, 8);
                            lpstr[6] = 0;
                            Getparam.delbel(6, lpstr);
                            // When getkontname accepts the typed name, the field is reset to the
                            // pleat's stored name.
                            if ((lpstr[0] != 0) && MasterAp.getkontname(lpstr, null, null) && akoninfo != 0L) {
                                lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                                if (lppl != null) {
                                    Getparam.memcpy(lpstr, lppl.nam(), 6);
                                    lpstr[6] = 0;
                                }
                            }
                            graf.SetWindowText(ContextMenu.GetDlgItem(hdlg, R.id.IDC_NamKont), lpstr);
                            return 1;
                        }
                        default -> {
                            return 0;
                        }
                    }
                    qio.EnterCriticalSection(qio.CritEvent);
                    if (akoninfo != 0L) lppl = pltstru.pltstru_(Setelem.elem(qio.ltr, akoninfo, qio.bkon));
                    else lppl = null;
                    if (lppl != null) {
                        switch (wParam.LOWORD) {
                            case R.id.IDC_BegLeft -> {
                                // Each Left/Right button pair drives a single flag: Left stores
                                // the button's reply, Right stores its negation.
                                lppl.side1(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
                                setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            case R.id.IDC_BegRight -> {
                                lppl.side1(!graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
                                setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            case R.id.IDC_Delet -> {
                                // No return here: after deletion control leaves the switch and
                                // reaches the shared exit, which leaves the critical section and
                                // closes the dialog.
                                wndproec lpwp = Setelem.getwprepro(Outproec.curpro);
                                if (lpwp != null) delkontur(lpwp, new konstru(lppl.b, lppl.m), false);
                            }
                            case R.id.IDC_EndLeft -> {
                                lppl.side2(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
                                setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            case R.id.IDC_EndRight -> {
                                lppl.side2(!graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
                                setcheckpleat(hdlg, lppl.side1(), lppl.side2());
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            case R.id.IDC_WidthBeg, R.id.IDC_WidthEnd -> {
                                graf.GetWindowText(lParam.hwnd, lpstr, 260);
                                double dl;
                                // Without a '{' after the first character, the variable index is
                                // reset to 0.
                                if (Getparam.strchr(lpstr, '{') <= 0) ToolRNet.nvar.i = 0;
                                // A blank field stores width 0. Otherwise the absolute nominal
                                // value is stored as a float, and the text is rebuilt with the
                                // variable name appended.
                                if (Getparam.delbel(Getparam.strlen(lpstr), lpstr) != 0) {
                                    dl = Analitic.fabs(Getparam.getnominal(lpstr, null));
                                    Getparam.creatnominal(lpstr, dl, 0, 0);
                                    Draftrnt.namevarcat(ToolRNet.nvar.i, lpstr);
                                } else {
                                    dl = 0.0;
                                }
                                switch (wParam.LOWORD) {
                                    case R.id.IDC_WidthBeg -> {
                                        lppl.ev1(ToolRNet.nvar.i);
                                        lppl.wid1((float) dl);
                                    }
                                    case R.id.IDC_WidthEnd -> {
                                        lppl.ev2(ToolRNet.nvar.i);
                                        lppl.wid2((float) dl);
                                    }
                                }
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                            default -> {
                                qio.LeaveCriticalSection(qio.CritEvent);
                                return 1;
                            }
                        }
                    }
                } else {
                    return 0;
                }
            }
            qio.LeaveCriticalSection(qio.CritEvent);
        }
        // hitslip(0) pairs with the hitslip(1) made during initialization, and both extreme points
        // are cleared before the redraw.
        Sendstat.hitslip(0);
        Braromex.EndDialog(hdlg, 0L);
        Newmbp.BegExtrem.ax = 0L;
        Newmbp.EndExtrem.ax = 0L;
        wndproec lpwp = Setelem.getwprepro(Outproec.curpro);
        if (lpwp != null) graf.InvalidateRect(lpwp.hwnd, null, true);
        return 1;
    }

    /**
     * Returns false when the 3D point of end pp was written to st, true otherwise. Type 1 lines
     * use their own ends; type 5 lines use the ends of the type-12 par element with the same ed.
     * Both exits pass the bpar position saved at entry back to ired with code 567.
     */
    static boolean getkoord3D(prostru prmt, linstru linmt, int pp, KOOR3D st) {
        boolean retcode = true;
        long[] pl = new long[2];
        long coder = qio.bpar.a;
        switch (linmt.typg()) {
            case 1 -> {
                pl[0] = linmt.pi(0);
                pl[1] = linmt.pi(1);
            }
            case 5 -> {
                pslstru pslinfo = null;
                do {
                    pslinfo = Setelem.getnextelem(qio.ltr, prmt.apar(), pslinfo, qio.bpar);
                    if (pslinfo == null) break;
                    if (pslinfo.typ() == 12)
                        if (pslinfo.ed() == linmt.ed()) {
                            pl[0] = pslinfo.pi(0);
                            pl[1] = pslinfo.pi(1);
                            break;
                        }
                } while (true);
            }
            default -> {
                qio.codired = 567;
                qio.ired(qio.ltr, coder, qio.bpar);
                return true;
            }
        }
        stpstru stinfo = Newproec.getstp(prmt.apar(), pl[pp]);
        if (stinfo != null) {
            st.x = stinfo.xyz().x();
            st.y = stinfo.xyz().y();
            st.z = stinfo.xyz().z();
            retcode = false;
        }
        qio.codired = 567;
        qio.ired(qio.ltr, coder, qio.bpar);
        return retcode;
    }

    /**
     * Returns a line other than those in exclude[0..n) with an end at a type-3 point matching st
     * within dcmp tolerance. For a type-1 line, pl_.i is left on the matching end index. Returns
     * null once every point has been tried.
     */
    static linstru getmating3D(prostru prmt, KOOR3D st, long[] exclude, int n, int_ pl_) {
        stpstru stpe = null;
        do {
            stpe = Setelem.getnextelem(qio.ltr, prmt.apar(), stpe, qio.bpar);
            if (stpe == null) return null;
            if (stpe.typ() != 3) continue;
            if (Analitic.dcmp(stpe.xyz().x(), st.x) != 0) continue;
            if (Analitic.dcmp(stpe.xyz().y(), st.y) != 0) continue;
            if (Analitic.dcmp(stpe.xyz().z(), st.z) != 0) continue;
            linstru linfind = null;
            do {
                linfind = Setelem.getnextelem(qio.ltr, prmt.agrf(), linfind, qio.bgrf);
                if (linfind == null) break;
                if (linfind.typg() != 1) continue;
                for (pl_.i = 0; pl_.i < 2; pl_.i++) {
                    if (linfind.pi(pl_.i) == stpe.en()) {
                        int i;
                        for (i = 0; i < n; i++) if (linfind.ed() == exclude[i]) break;
                        if (i >= n) return linfind;
                    }
                }
            } while (true);
            // The par scan below walks the same apar list through bpar as the outer point loop;
            // the position held before it is handed back to ired afterwards.
            long coder = qio.bpar.a;
            long pe = stpe.en();
            pslstru pslinfo = null;
            do {
                pslinfo = Setelem.getnextelem(qio.ltr, prmt.apar(), pslinfo, qio.bpar);
                if (pslinfo == null) break;
                if (pslinfo.typ() == 12) {
                    for (pl_.i = 0; pl_.i < 2; pl_.i++) {
                        if (pslinfo.pi(pl_.i) == pe) {
                            int i;
                            for (i = 0; i < n; i++) if (pslinfo.ed() == exclude[i]) break;
                            if (i >= n) {
                                linstru line = Setelem.getelemlin(qio.ltr, prmt.agrf(), pslinfo.ed(),
                                        0L, qio.bgrf);
                                return line;
                            }
                        }
                    }
                }
            } while (true);
            qio.codired = 568;
            qio.ired(qio.ltr, coder, qio.bpar);
        } while (true);
    }

    /**
     * Joins the marked lines of the active type-9 profile into one type-5 contour, following
     * shared 3D end points. Marks are cleared on every marked line, including any beyond the 490
     * collected.
     */
    static void curvemerg() {
        int_ pl_ = new int_(0);
        konstru kn = null;
        // Both lists hold at most 490 entries; the walk stops adding to bexclude at 489.
        long[] exclude = new long[490], bexclude = new long[490];
        KOOR3D st = new KOOR3D();
        // Window updates stay suppressed while the merge runs; they are re-enabled and the whole
        // view is invalidated once it is done.
        Outproec.NoUpdateWndProc = true;
        qio.EnterCriticalSection(qio.CritEvent);
        // The value from lowdcmp is written back to Analitic.Exactitude on every exit path, so the
        // tolerance used during the merge does not outlast it.
        double lendcmp = Analitic.lowdcmp();
        prostru prpl;
        wndproec wndprocedure = ToolZoom.getwproactive();
        if (wndprocedure != null) prpl = Setelem.getpro(wndprocedure.ap);
        else prpl = null;
        merge:
        if (prpl != null && prpl.typ() == 9) {
            int ncontour = 0;
            linstru linfind = null;
            do {
                linfind = Setelem.getnextelem(qio.ltr, prpl.agrf(), linfind, qio.bgrf);
                if (linfind == null) break;
                if (linfind.mark()) {
                    int i;
                    linfind.mark(false);
                    for (i = 0; i < ncontour; i++) if (exclude[i] == linfind.ed()) break;
                    if (i >= ncontour && ncontour < 490) exclude[ncontour++] = linfind.ed();
                }
            } while (true);
            if (ncontour != 0) {
                // Buffer size is an 82-byte header plus 4 bytes per line; for example, 3 marked
                // lines give 94 bytes, the same size len() is given when the contour is stored.
                kn = new konstru(Getparam.littleEndian(ByteBuffer.allocate(ncontour * 4 + 82)), 0L);
                kn.typk(5);
                int curpos;
                int pp = 0;
                // look for a marked line with an end that no other marked line shares
                search:
                for (curpos = 0; curpos < ncontour; curpos++) {
                    for (pp = 0; pp < 2; pp++) {
                        linstru linmt = Setelem.getelemlin(qio.ltr, prpl.agrf(), exclude[curpos],
                                0L, qio.bgrf);
                        if (linmt == null) break merge;
                        if (getkoord3D(prpl, linmt, pp, st)) continue;
                        bexclude[0] = linmt.ed();
                        int nexclude = 1;
                        while (true) {
                            linstru linmate = getmating3D(prpl, st, bexclude, nexclude, pl_);
                            if (linmate == null) break search;
                            long ed2 = linmate.ed();
                            int i;
                            for (i = 0; i < ncontour; i++) if (exclude[i] == ed2) break;
                            if ((i < ncontour) || (nexclude >= 489)) break;
                            bexclude[nexclude++] = ed2;
                        }
                    }
                }
                // Every end led back to a marked line, as in a closed ring, so the chain starts at
                // the first collected line, end 0.
                if (curpos >= ncontour) {
                    long first = exclude[0];
                    curpos = 0;
                    pp = 0;
                }
                linstru linmt = Setelem.getelemlin(qio.ltr, prpl.agrf(), exclude[curpos], 0L, qio.bgrf);
                if (linmt != null) {
                    long ed = linmt.ed();
                    kn.begin(pp != 0);
                    do {
                        kn.ed(kn.ne(), ed);
                        kn.ne(kn.ne() + 1);
                        // Zeroing the slot takes this line out of exclude, so the mate walk below
                        // stops only on marked lines not yet in the chain.
                        exclude[curpos] = 0L;
                        bexclude[0] = ed;
                        // The chain ends when getkoord3D finds no point for the far end (pp ^ 1)
                        // or when no marked line not yet in the chain meets it.
                        if (getkoord3D(prpl, linmt, pp ^ 1, st)) break;
                        pl_.i = pp;
                        int nexclude = 1;
                        // Follow mates from the far end, stepping over unmarked lines through
                        // bexclude, until a still-unused marked line sets curpos or 489 entries
                        // fill bexclude.
                        while ((linmt = getmating3D(prpl, st, bexclude, nexclude, pl_)) != null) {
                            ed = linmt.ed();
                            for (curpos = 0; curpos < ncontour; curpos++) if (exclude[curpos] == ed)
                                break;
                            if ((curpos < ncontour) || (nexclude >= 489)) break;
                            bexclude[nexclude++] = ed;
                        }
                        pp = pl_.i;
                    } while (linmt != null);
                    // A contour is stored only when it holds more than one line.
                    if (kn.ne() > 1) {
                        linfind = null;
                        do {
                            linfind = Setelem.getnextelem(qio.ltr, prpl.agrf(), linfind, qio.bgrf);
                            if (linfind == null) break;
                            for (int i = 0; i < kn.ne(); i++)
                                if (kn.ed(i) == linfind.ed()) {
                                    linfind.kont(true);
                                }
                        } while (true);
                        kn.len(kn.ne() * 4 + 82);
                        // The header counter is raised first and its new value becomes
                        // this contour's number, from which its name is generated.
                        kn.ek(qio.ltr.head.nkon += 1L);
                        kn.level(prpl.level(Math.max(2, prpl.level())));
                        kn.nam(Getparam.genkontnam(kn.ek()));
                        Setelem.setkont(qio.ltr, prpl, kn);
                    }
                }
            }
        }
        Analitic.Exactitude = lendcmp;
        if (kn != null) konstru.free(kn);
        Outproec.NoUpdateWndProc = false;
        qio.LeaveCriticalSection(qio.CritEvent);
        graf.InvalidateRect(null, null, true);
    }





    

    

    



    



    /**
     * This copies nominal value and entry mode from base-point dimensions to the matching
     * dimensions on the current points. The parameter x_base shadows the static field.
     */
    static void setrntequival(int eqval,int equibvar,int x_base,int x_eq,prostru pr,long pt_base[],int n_base,
                              long gp,long pt[],int pl,int typg_base,int typg) {
        int perr;
        mbpstru mbpEq;
        rntstru rnt_eq;

        char msg[]=new char[262];
        int errorEq=0;
        qio.ie=0;
        long ptevart=qio.bpro.a;
        long graf=qio.bgrf.a;
        pr.chang(true);
        if(typg_base==typg) perr=1; else perr=0;// типы геометрической базы и геометрии равны
        // j walks the base points from x_base and k walks the current points from x_eq. The loop
        // stops at the shorter of the two point lists.
        int i=0,j=x_base,k=x_eq;
        for (;;i++) {
            if(i>=pl||i>=n_base) break;
            prostru prout=Setelem.getpro(wprBase.ap);
            // A missing base project or base mbp stops all pairing, and the failure is reported
            // through qio.ie.
            if(prout==null) { errorEq=1; break; }
            rnt_eq=getrntequival(equibvar,prout,pt_base[j],gp);
            if(rnt_eq!=null)
            {	double num=rnt_eq.nom();
                int vvod=rnt_eq.ev();
                qio.codired = 570;
                qio.ired(qio.ltr, ptevart, qio.bpro);
                mbpEq=null;
                for (;;) {
                    mbpEq = Setelem.getnextelem(qio.ltr, pr.ambp(), mbpEq, qio.bmbp);

                    if (mbpEq == null) break;
                    if (mbpEq.base()) break;
                }
                if(mbpEq==null) { errorEq=1; break; }
                rnt_eq=getrntequival(eqval,pr,pt[k],mbpEq.et());
                if(rnt_eq!=null)
                {	rnt_eq.nom(num);
                    rnt_eq.ev(vvod);
                    short tp=rnt_eq.typ();
                    Getparam.creatnominal(msg,num,tp,0);
                    ToolRNet.settextrnt(pr,rnt_eq,null,msg,null,null);
                }
            }
            // with different geometry types only the first two points are paired
            if(perr==0&&i!=0) break;
            j=indequival(i,typg_base,x_base);
            k=indequival(i,typg,x_eq);
        }
        // These reads run even after an abort, using positions saved before the loop.
        qio.codired = 571;
        qio.ired(qio.ltr, ptevart, qio.bpro);
        qio.codired = 572;
        qio.ired(qio.ltr, graf, qio.bgrf);
        qio.ie |=(errorEq);
    }

    static void markequival(wndproec wpr,prostru pr,linstru Gr)
    {
        linstru Gru = Gr;
        long Point[]= new long[5];
        // The display-update flag is saved, and every exit restores it, so redraws are suppressed
        // only during this call.
        boolean liUpdWrProBase = Outproec.NoUpdateWndProc;
        Outproec.NoUpdateWndProc = true; // проскок обновления экрана
        long graf=qio.bgrf.a;
        long gpb=graf+Gr.m;
        mbpstru mbp=null;

        for (;;) {
            mbp = Setelem.getnextelem(qio.ltr, pr.ambp(), mbp, qio.bmbp);

            if (mbp == null) break;
            if (mbp.base()) break;
        }
        if(mbp==null){
            Sendstat.sendexecut(R.string.MSTR1281);
            qio.codired = 575;
            qio.ired(qio.ltr, gpb, qio.bgrf);
            Sendstat.SkipSendExec=true;
            Outproec.NoUpdateWndProc = liUpdWrProBase;
            return;
        }
        // In the base window only one geometry stays marked, so all marks are cleared before Gr is
        // marked.
        if(wpr==wprBase)
        {	linstru other=null;
            for (;;) {
                other = Setelem.getnextelem(qio.ltr, pr.agrf(), other, qio.bgrf);

                if (other == null) {
                    break;
                }
                other.mark(false);
            }
            qio.codired = 573;
            qio.ired(qio.ltr, gpb, qio.bgrf);
            Gr.mark(true);
        }
        // For an outline, the first member with the same ed that is neither an outline nor
        // subordinate (subo 0) is used instead.
        if(Gr.abris())	{	// это абрис - ищем первый элемент абриса
            long ed_a=Gr.ed();
            Gru=null;
            for (;;) {
                Gru = Setelem.getnextelem(qio.ltr, pr.agrf(), Gru, qio.bgrf);

                if (Gru == null) break;
                if (Gru.ed() == ed_a) {
                    if (!Gru.abris() && Gru.subo() == 0) break;
                }
            }
            if(Gru==null){
                Sendstat.sendexecut(R.string.MSTR1287);
                qio.codired = 575;
                qio.ired(qio.ltr, gpb, qio.bgrf);
                Sendstat.SkipSendExec=true;
                Outproec.NoUpdateWndProc = liUpdWrProBase;
                return;
            }
        }
        // Geometry of these types cannot take an equivalence, so the action ends.
        if(Gru.typg()==5|| Gru.typg()==11|| Gru.typg()==2|| Gru.typg()==10)	{
            Sendstat.sendexecut(R.string.MSTR1287);
            qio.codired = 575;
            qio.ired(qio.ltr, gpb, qio.bgrf);
            Sendstat.SkipSendExec=true;
            Outproec.NoUpdateWndProc = liUpdWrProBase;
            return;
        }
        if(wpr==wprBase)
        {
            eb_base=mbp.et();
            // Point and pt_base both hold at most 5 points.
            n_base=getpunkteli(Gru,Point);
            for(int i=0;i<n_base;i++) pt_base[i]=Point[i];

            TakeGraf=true;
            wprBase.typ=pr.typ();
            typg_base=Gru.typg();
            // An earlier base pick left ed_base set. Its group loses the work flag and is redrawn
            // here, which must happen before ed_base is replaced below.
            if(ed_base!=0)
            {
                graf=qio.bgrf.a;
                long gpCPEV =graf+Gru.m;
                linstru frgraf=null;
                for (;;) {
                    frgraf = Setelem.getnextelem(qio.ltr, pr.agrf(), frgraf, qio.bgrf);

                    if (frgraf == null) break;
                    if(frgraf.ed()==ed_base)	{
                        frgraf.work(false);
                        outgraf(wprBase,frgraf);
                    }
                }
                // The scan walks qio.bgrf, so Gru is re-created from the position saved in gpCPEV
                // before its coordinates are read.
                qio.codired = 151;
                int gptemp=qio.ired(qio.ltr, gpCPEV, qio.bgrf);
                Gru=new linstru(qio.bgrf.b, gptemp);
            }
            ed_base=Gru.ed();
            x_base=y_base=0;
            label:
            {
                // x_base and y_base hold the index of the endpoint with the smaller coordinate,
                // and a tie keeps the first. Type 9 compares points 3 and 4, and other types stay
                // 0.
                switch (typg_base) {
                    case 1:
                    case 8:
                        if (Gru.xy(0).x() > Gru.xy(1).x()) x_base = 1;
                        if (Gru.xy(0).y() > Gru.xy(1).y()) y_base = 1;
                        break label;
                    case 3:
                    case 4:
                    case 6:
                        dugstru DuG = dugstru.dugstru_(Gru);
                        if (DuG.xy(0).x() > DuG.xy(1).x()) x_base = 1;
                        if (DuG.xy(0).y() > DuG.xy(1).y()) y_base = 1;
                        break label;
                    case 12:
                        splstru Sp = splstru.splstru_(Gru);
                        if (Sp.xy(0).x() > Sp.xy(1).x()) x_base = 1;
                        if (Sp.xy(0).y() > Sp.xy(1).y()) y_base = 1;
                        break label;
                    case 9:
                        darstru dar = darstru.darstru_(Gru);
                        x_base = 3;
                        y_base = 3;
                        if (dar.xy(3).x() > dar.xy(4).x()) x_base = 4;
                        if (dar.xy(3).y() > dar.xy(4).y()) y_base = 4;
                        break label;
                }
            }
        }
        else
        {
            // A base must already be picked (TakeGraf).
            if(!TakeGraf||pr.typ()<=0||pr.typ()>6)
            {
                Sendstat.sendexecut(R.string.MSTR1283);
                qio.codired = 575;
                qio.ired(qio.ltr, gpb, qio.bgrf);
                Sendstat.SkipSendExec=true;
                Outproec.NoUpdateWndProc = liUpdWrProBase;
                return;
            }
            // Both project types must lie in 1..6 because tab is 6x6. The low nibble l and the
            // high nibble r of the entry decide which blocks below run and which message ends the
            // action.
            byte rb=tab[wprBase.typ-1][pr.typ()-1];
            int l=rb&15;
            int r=(rb&240)>>4;
            int pl=getpunkteli(Gru,Point);
            // This block pairs by x order (eqval 0). It runs when bit 1 of the entry or bit 2 of r
            // is set, and bit 4 of the matching half asks for reversed direction.
            if((rb&1)!=0||(r&2)!=0)
            {
                int ke=(r&2)!=0?(r&4):0;
                int re=rb&4|ke;
                int vvod,x_eq,xb;
                label:
                {
                    // vvod is the index of the endpoint with the smaller x. Type 9 compares points
                    // 3 and 4, and any type without a case gives 0.
                    switch (Gru.typg()) {
                        case 1:
                        case 8:
                            vvod = Gru.xy(0).x() > Gru.xy(1).x() ? 1 : 0;
                            break label;
                        case 3:
                        case 4:
                        case 6:
                            dugstru du = dugstru.dugstru_(Gru);
                            vvod = du.xy(0).x() > du.xy(1).x() ? 1 : 0;
                            break label;
                        case 12:
                            splstru sp = splstru.splstru_(Gru);
                            vvod = sp.xy(0).x() > sp.xy(1).x() ? 1 : 0;
                            break label;
                        case 9:
                            darstru dar = darstru.darstru_(Gru);
                            if (dar.xy(3).x() > dar.xy(4).x()) vvod = 4;
                            else vvod = 3;
                            break label;
                    }
                    vvod = 0;
                }
                if(re!=0)
                {
                    // Reversal swaps the endpoint index within its pair. 0 and 1 swap by xor, and
                    // for type 9, 3 becomes ((3-3)^1)+3 = 4 and 4 becomes 3.
                    if(vvod>1) vvod=((vvod-3)^1)+3;
                    else vvod=vvod^1;
                }
                // With bit 2 of r set, the base side is read by its y order and y_base, so an x
                // dimension here is matched to a y dimension of the base.
                if((r&2)!=0) { x_eq=1; xb=y_base; } else { x_eq=0; xb=x_base; }
                setrntequival(0,x_eq,xb,vvod,pr,pt_base,n_base,eb_base,Point,pl,typg_base,Gru.typg());
                // With ed_base cleared, the next base pick skips resetting the previous base
                // group.
                ed_base=0;
                // setrntequival clears qio.ie on entry and sets it when a lookup fails.
                if(qio.ie !=0)
                {
                    Sendstat.sendexecut(R.string.MSTR1288);
                    qio.codired = 575;
                    qio.ired(qio.ltr, gpb, qio.bgrf);
                    Sendstat.SkipSendExec=true;
                    Outproec.NoUpdateWndProc = liUpdWrProBase;
                    return;
                }
            }
            // This works like the x block but uses y order and eqval 1. Bit 2 of the entry or bit
            // 1 of r enables it, and both blocks can run for one pick.
            if((rb&2)!=0||(r&1)!=0)
            {
                int pe=(rb&2)!=0?(rb&4):0;
                int re=r&4|pe;
                int vvod,x_eq,xb;
                label:
                {
                    switch (Gru.typg()) {
                        case 1:
                        case 8:
                            vvod = Gru.xy(0).y() > Gru.xy(1).y() ? 1 : 0;
                            break label;
                        case 3:
                        case 4:
                        case 6:
                            dugstru du = dugstru.dugstru_(Gru);
                            vvod = du.xy(0).y() > du.xy(1).y() ? 1 : 0;
                            break label;
                        case 12:
                            splstru sp = splstru.splstru_(Gru);
                            vvod = sp.xy(0).y() > sp.xy(1).y() ? 1 : 0;
                            break label;
                        case 9:
                            darstru dar = darstru.darstru_(Gru);
                            if (dar.xy(3).y() > dar.xy(4).y()) vvod = 4;
                            else vvod = 3;
                            break label;
                    }
                    vvod = 0;
                }
                if(re!=0)
                {
                    if(vvod>1) vvod=((vvod-3)^1)+3;
                    else vvod=vvod^1;
                }
                if((rb&2)!=0) { x_eq=0; xb=x_base; } else { x_eq=1; xb=y_base; }
                setrntequival(1,x_eq,xb,vvod,pr,pt_base,n_base,eb_base,Point,pl,typg_base,Gru.typg());
                ed_base=0;
                if(qio.ie !=0)
                {
                    Sendstat.sendexecut(R.string.MSTR1288);
                    qio.codired = 575;
                    qio.ired(qio.ltr, gpb, qio.bgrf);
                    Sendstat.SkipSendExec=true;
                    Outproec.NoUpdateWndProc = liUpdWrProBase;
                    return;
                }
            }
            pr.chang(true);
            Menuexec.setmenugray(R.id.IDM_Chart);
            if(r==0) { Sendstat.sendexecut(R.string.MSTR1284); }
            else
            if(l==0)
            {
                Sendstat.sendexecut(R.string.MSTR1285);
            }
            else
            {
                Sendstat.sendexecut(R.string.MSTR1286);
            }

        }
        qio.codired = 574;
        qio.ired(qio.ltr, gpb, qio.bgrf);
        Gr.work(true);
        Sendstat.SkipSendExec=true;
        Outproec.NoUpdateWndProc = liUpdWrProBase;
    }

    /**
     * This looks for a type-0 dimension with cursor cur that links pt to a point clicked on
     * element gp. It returns null when none is found.
     */
    static rntstru getrntequival(int cur,prostru pr, long pt, long gp) {
        long p=0;
        short r=0;

        long gtyp=0;
        clkstru mbp=null,mbpb=null;
        for (;;) {
            mbp = Newmbp.getnextclick(pr, mbp, pt, 2);

            if (mbp == null) break;
            p = mbp.er();
            r = mbp.arr();
            gtyp = qio.bclk.a;
            mbpb = null;
            for (;;) {
                mbpb = Newmbp.getnextclick(pr, mbpb, p, 1);

                if (mbpb == null) break;
                if (mbpb.et() == gp) break;
            }
            // Clicks with no partner on gp are skipped.
            if (mbpb == null) continue;
            // A matching arr ends the whole search with null, not just this click.
            if (r == mbpb.arr()) {
                break;
            }
            rntstru rb = rntstru.rntstru_(Setelem.getelemlin(qio.ltr, pr.arnt(), p, 0L, qio.brnt));
            if (rb == null) {
                break;
            }
            if (rb.typ() != 0) {
                qio.codired = 569;
                qio.ired(qio.ltr, gtyp, qio.bclk);
            }
            if (rb.curs() == cur && rb.typ() == 0) {
                return rb;
            }
        }
        return null;
    }

    /**
     * Handled messages return 1 and unhandled ones return 0.
     */
    static int MEquivalent(HWND hwnd,int message,WPARAM wparam,LPARAM lparam)
    {
        switch(message)	{

            case kedr.WM_COMMAND: // dialog commands
                switch(wparam.LOWORD)	{
                    case R.id.IDCANCEL:
                        break;
                    // Continue hands control to the pointer tool and leaves the dialog open.
                    case R.id.IDC_Continue:
                        ToolGraf(Braromex.hwndTool,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDM_Pointer,0),null);
                        return(1);
                    case R.id.IDOK:
                        // Equivalence is applied only outside the base window, and only to the
                        // first marked geometry.
                        wndproec wpr=graf.getactivewpro();
                        if(wpr!=null&&wpr!=wprBase)
                        {	prostru pr=Setelem.getpro(wpr.ap);
                            if(pr!=null) {
                                linstru gr=null;
                                for (;;) {
                                    gr = Setelem.getnextelem(qio.ltr, pr.agrf(), gr, qio.bgrf);

                                    if (gr == null) break;
                                    if(gr.mark())
                                    {
                                        markequival(wpr,pr,gr);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    // Other commands are consumed without closing the dialog.
                    default:
                        return(1);
                }
                // Cancel and OK both close the dialog and reset the pick state. Then every
                // geometry of projects of type 1..6 loses the work flag and is redrawn.
                Braromex.EndDialog(hwnd, 0L);
                Sendstat.hitslip(0);
                MarkEquivalent=null;
                freelem();
                ToolBsPu.pointer=0;
                gelem=0;
                TakeGraf=false;
                Outproec.NoUpdateWndProc=true;
                qio.EnterCriticalSection(qio.CritEvent);
                prostru pr=null;
                for (;;) {
                    pr = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pr, qio.bpro);

                    if (pr == null) break;
                    if (pr.typ() <= 0 || pr.typ() > 6) continue;
                    linstru gr=null;
                    for (;;) {
                        gr = Setelem.getnextelem(qio.ltr, pr.agrf(), gr, qio.bgrf);
                        if (gr == null) break;
                        gr.work(false);
                        outgraf(Setelem.getwprepro(pr.ep()),gr);
                    }
                }
                Outproec.NoUpdateWndProc=false;
                qio.LeaveCriticalSection(qio.CritEvent);
                return(1);

            case kedr.WM_INITDIALOG: // dialog setup
                MasterAp.setsizemaster(hwnd,0);
                // Setup initialises only on the first open. Later setup messages only save undo
                // and show the prompt.
                if(MarkEquivalent==null)
                {	char s[]=new char[1024];
                    freelem();
                    showlev=0;
                    gelem=21;
                    TakeGraf=false;
                    MarkEquivalent=hwnd;
                    Outproec.NoUpdateWndProc=true;
                    qio.EnterCriticalSection(qio.CritEvent);
                    wndproec WR=wprBase;
                    prostru PR=null;
                    if(WR!=null) PR=Setelem.getpro(WR.ap);
                    // Each early return leaves the critical section, re-enables updates, and skips
                    // the undo save and prompt below.
                    if(WR==null||PR==null)
                    {
                        Outproec.NoUpdateWndProc=false;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return(1);
                    }
                    mbpstru MB=null;
                    for (;;) {
                        MB = Setelem.getnextelem(qio.ltr, PR.ambp(), MB, qio.bmbp);

                        if (MB == null) break;
                        if (MB.base()) break;
                    }
                    if(MB==null)
                    {	ComDgn.comdgn(R.string.MSTR1281);
                        Outproec.NoUpdateWndProc=false;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return(1);
                    }
                    // The base needs at least one kind-2 click on its mbp's element.
                    clkstru DcL = Newmbp.getnextclick(PR, null, MB.et(), 2);
                    if(DcL==null)
                    {	ComDgn.comdgn(R.string.MSTR1282);
                        Outproec.NoUpdateWndProc=false;
                        qio.LeaveCriticalSection(qio.CritEvent);
                        return(1);
                    }
                    Getparam.strcpy(s, R.string.MSTR1290);
                    Getparam.namepro(PR,s,Getparam.strlen(s));
                    MEquivalent.BasePro=Getparam.StringOf(s);
                    rntstru RNT=null;
                    for (;;) {
                        RNT = Setelem.getnextelem(qio.ltr, PR.arnt(), RNT, qio.brnt);

                        if (RNT == null) break;
                        // gendimvar runs at most once, and only when some dimension has ev 0.
                        if(RNT.ev()==0)
                        {	Model.gendimvar(WR.ap,true);
                            break;
                        }
                    }
                    Outproec.NoUpdateWndProc=false;
                    qio.LeaveCriticalSection(qio.CritEvent);
                }
                Newpage.saveundo(true,R.string.PSTR1385);
                Sendstat.hitslip(1);
                Sendstat.sendexecut(R.string.MSTR1289);
                break;
            default:
                return 0;
        }
        return(1);
    }




	

	

	

	/**
	 * Two-step pick: the first call for a window stores it as wprBase, and a later call from a
	 * different window records the second side and asks for confirmation.
	 */
	static void setinputproc(
			final wndproec in_wpr, 
			final prostru pro, 
			final mbpstru in_mbp)
	{
		if( 
				(pro.typ() == (short)0 || pro.typ() > 6) 
				|| 
				pro.nobld()
		)
		{
			Sendstat.sendexecut(R.string.MSTR1283);
			return;
		}
		if( pro.chang() )
		{
			Sendstat.sendexecut(R.string.MSTR707);
			return;
		}

		// The absolute position of in_mbp is taken before the scans below and handed to qio.ired
		// once they end.
		final long k_mbp = 
				qio.bmbp.a + 
				in_mbp.m;		

		linstru lin = null;
		while( (lin = Setelem.getnextelem(
				qio.ltr,
				pro.agrf(), 
				lin, 
				qio.bgrf)) != null )
		{
			// The compared slot depends on the type: pi(1) for type 2, pi(2) for types 3 and 9. A
			// match leaves lin non-null, which rejects in_mbp below.
			final short type = lin.typg();
			if(
					((type == 2) && 
					(cirstru.cirstru_(lin).pi(1) == 
					in_mbp.et())) 
					||
					((type == 3) && 
					(dugstru.dugstru_(lin).pi(2) == 
					in_mbp.et())) 
					||
					( (type == 9) && 
					(darstru.darstru_(lin).pi(2) == 
					in_mbp.et())) 
			)
				break;
		}

		if( 
				lin != null 
				|| 
				in_mbp.bezie() 
				|| 
				in_mbp.nobld()			
				|| 
				in_mbp.ctrlp()
				||
				in_mbp.screw()
				||
				in_mbp.fixSTP()
		)
		{			
			Sendstat.sendexecut(
					R.string.MSTR1033);
			Setelem.getpro(in_wpr.ap);
			return;
		}

		mbpstru mbpp = null;
		while( (mbpp = Setelem.getnextelem(
				qio.ltr,
				pro.ambp(), 
				mbpp, 
				qio.bmbp)) != null )
			mbpp.mark(false);

		qio.codired = 573;

		qio.ired(
				qio.ltr, 
				k_mbp, 
				qio.bmbp);

		if( wprBase == null )
			wprBase = in_wpr;

		if( wprBase == in_wpr )
		{
			prostru p = Setelem.getpro(
					DlgInputProc.ap3D);			
			if( p != null )
			{
				// set once the 3D process has any element of type 2
				boolean prz = false;
				iprstru ip = null;

				while( 
						(ip = Setelem.getnextelem(
							qio.ltr, 
							p.apar(), 
							ip, 
							qio.bpar)) != null )
				{
					if( ip.typ() != 2 )
						continue;
					if( ip.ep1() == 
						wprBase.ep || 
							ip.ep2() ==
							wprBase.ep )
					{
						prz = true;
						break;
					}
					prz = true;
				}

				Setelem.getpro(wprBase.ap);

				// The 3D process has type-2 elements, but none has wprBase.ep as ep1 or ep2. The
				// base pick is then cleared and refused.
				if(  prz == true &&
						ip == null )
				{
					et_base = ep_base = 0;
					wprBase = null;
					ComDgn.comdgn(
							R.string.MSTR1288_);
					Setelem.getpro(in_wpr.ap);
					return;				
				}

				// ep_base/et_base stay set until a rejected pick resets them to 0.
				ep_base = wprBase.ep;
				et_base = in_mbp.et();
				in_mbp.mark(true);
				Sendstat.sendexecut(R.string.
						IDD_SetMbpComDlg2);
			}
			else
			{
				wprBase = null;
				Setelem.getpro(in_wpr.ap);
				return;
			}
		}
		else
		{
			// Any window other than wprBase gives the second pick, stored apart from the base.
			ep_sec = in_wpr.ep;
			et_sec = in_mbp.et();
			in_mbp.mark(true);			
			Setelem.getpro(in_wpr.ap);

			Braromex.asknoyes.Ask(kedr.ASK_ADDProc3D, R.string.
					MSTR708);
		}		
	}

	static fabstru setfabricdef(prostru pro)
	{
		// The 42-byte zeroed buffer must match len(42). Every field not set here stays zero.
		fabstru fabstru = new fabstru(Getparam.littleEndian(ByteBuffer.allocate(42)), 0L);

		fabstru.len(42);

		fabstru.typ(26);
		fabstru.ung1(0.01f);
		fabstru.unt1(0.01f);
		fabstru.ung2(0.01f);
		fabstru.unt2(0.01f);
		fabstru.decor(1);

		long offset = Setelem.setelem(
				qio.ltr, 
				pro, 
				fabstru, 
				qio.bpar);

		// The returned element is the stored copy read back at the new offset, not the local
		// buffer.
		return fabstru.fabstru_(
				Setelem.elem(
						qio.ltr, 
						offset, 
						qio.bpar));
	}

	static void listevol(
			final HWND hwnd,
			final long end_ed,
			final long Ep_ef,
			final int ed_base)
	{
		prostru pro = null;		
		char namepro[] = new char[1028];		

		MEvolvent mEvolvent = (MEvolvent)Braromex.dlghand;

		if(mEvolvent == null)
			return;

		// The flag is restored after the scan and before the critical section is left. The early
		// return above happens before either is touched.
		boolean noUpdate = Outproec.NoUpdateWndProc;
		Outproec.NoUpdateWndProc = true;
		qio.EnterCriticalSection(qio.CritEvent);
		long base = qio.bpro.a;

		if( mEvolvent.ListEvol != null )
		{
			mEvolvent.ListEvol.clear();
			mEvolvent.ListEvolData.clear();
		}

		int k = 0;

		while( (pro = Setelem.getnextelem(
				qio.ltr, 
				qio.ltr.head.pro,
				pro,
				qio.bpro)) != null)	
		{
			if(
					(pro.typ() != (short)0) || 
					(pro.drag()) || 
					pro.vie3D()
			)
				continue;

			evlstru eval = null;
			boolean bAddProc = false;
			// A type-11 parameter that does not match end_ed and ed_base, or any type-32
			// parameter, stops the scan without listing. eval == null means the scan ran to the
			// end.
			while( (eval = Setelem.getnextelem(
					qio.ltr, 
					pro.apar(), 
					eval, 
					qio.bpar)) != null )
			{
				if( eval.typ() == 11 )  
				{
					if( (eval.ep() != end_ed ||
							eval.group() != ed_base) )
						break;
					if( eval.base() )
					{
						bAddProc = true;
						break;
					}
				}
				else if( eval.typ() == 32 )  
					break;
			}

			// a process without such parameters is listed only when it has no graphics
			if(
					(eval == null) && 
					(pro.agrf() == 0)
			)
				bAddProc = true;

			if( bAddProc )
			{	  
				Getparam.namepro(pro, namepro);

				if(
						(eval != null) && 
						(eval.noshow())
				)
				{
					// strrchr returning 0 is treated as "no '-'", so the text goes at the
					// terminator; i == 0 after that means an empty name and nothing is inserted.
					int i = 0;

					if( (i = Getparam.strrchr(namepro, '-')) == 0 )
						i = Getparam.strchr(namepro, '\0');
					if( i != 0 )
					{
						String c = Braromex.mContext.getString(R.string.
								MSTR1450);
						int c_i = c.length();
						// The tail is shifted right by c_i-1 and c_i-1 chars of c are written.
						// With '-' at 5 and c of 4 chars, the tail moves to 8 and 3 chars land at
						// 5..7.
						Getparam.memmove(
								namepro, 
								c_i + i-1,
								namepro,
								i,
								Getparam.strlen(namepro, i)+1);
						Getparam.memcpy(
								namepro, 
								i, 
								c.toCharArray(), 
								0,
								c_i-1);
					}	    	    
				}

				mEvolvent.ListEvol.add(Getparam.StringOf(namepro));
				mEvolvent.ListEvolData.add(Long.valueOf(pro.ep()));
				// k counts only listed processes, so curcelect is an index into ListEvol.
				if( pro.ep() == Ep_ef )
					MEvolvent.curcelect = k;
				k++;
			}
		}

		qio.codired = 576;
		qio.ired(qio.ltr, base, qio.bpro);
		Outproec.NoUpdateWndProc = noUpdate;
		qio.LeaveCriticalSection(qio.CritEvent);
	}

	static boolean acceptmbpevl(prostru pro, long pi, long e3D)
	{		  
		long base = qio.bpar.a;
		evlstru eval = null;
		boolean res = false;
		while( (eval = Setelem.getnextelem(qio.ltr, pro.apar(), eval, qio.bpar)) != null )	
		{  	    
			// Parameters belonging to the same e3D are skipped. The result is true only if another
			// one uses pi in pi(0) or pi(1).
			if( eval.typ() != 11 || eval.e3D() == e3D ) 
				continue;
			if( eval.pi(0) == pi ||
					eval.pi(1) == pi )
			{
				res = true;
				break;
			}  
		}      

		qio.codired = 578;
		qio.ired(qio.ltr, base, qio.bpar);
		return(res);  
	}

	/**
	 * Finds the highest turn strictly below eval.turn() among type-11 parameters of another ed
	 * sharing the begin point. With turns 1, 3, 5 and last 4, it picks 3. Returns 0.0 and sets
	 * plevl to -1 when none matches.
	 */
	static double getlastevl(long at, evlstru eval, int_ plevl)
	{            
		long base = qio.bpar.a;		

		long ed = eval.ed();    
		long pi = eval.pi(eval.begin());     
		int last = eval.turn();    
		int maxturn = -1;
		double corn = 0.0;

		evlstru evl = null;
		while( (evl = Setelem.getnextelem(qio.ltr, at, evl, qio.bpar)) != null )	
		{					           	  
			if( evl.typ() != 11 ) 
				continue;
			if( evl.ed() == ed )
				continue;            
			if( (evl.pi(0) == pi) || (evl.pi(1) == pi) )
				if( (evl.turn() > maxturn) && (evl.turn() < last) )
				{
					maxturn = evl.turn();
					corn = evl.corn();        
				}  
		}

		if( plevl != null )
			plevl.i = maxturn;

		qio.codired = 579;
		qio.ired(qio.ltr, base, qio.bpar);
		return corn;    
	}

	static void deltukgraf(
			final wndproec wpr,
			final int frg)
	{
		prostru pro = Setelem.getpro(wpr.ap);
		long base = qio.bpar.a;
		tukstru tukstru = null;

		while( (tukstru = Setelem.getnextelem(
				qio.ltr, 
				pro.apar(), 
				tukstru, 
				qio.bpar)) != null)
		{
			// frg == 0 takes every type-15 fragment.
			if( ( tukstru.typ() != 15 ) ||
					( ( (frg != 0) ) && (tukstru.frag() != frg) ) ) 
				continue;
			linstru lin = null;
			while( (lin = Setelem.getnextelem(
					qio.ltr, 
					pro.agrf(), 
					lin, 
					qio.bgrf)) != null )
			{
				// Lines outside the fragment get graf.mark back, so only this fragment's lines are
				// marked true.
				if(  lin.frag() ==  tukstru.frag())
					lin.mark(true);
				else
					lin.mark(graf.mark);
			}          
			// Position is saved per fragment because deletgraf runs inside the loop.
			long base1 = qio.bpar.a;     
			deletgraf(wpr, true);	  
			qio.codired = 580;         
			qio.ired(       
					qio.ltr, 
					base1,
					qio.bpar);
		}

		qio.codired = 581;

		qio.ired( 
				qio.ltr, 
				base,
				qio.bpar);
	}

	static void delmbplat(latstru latstru)
	{
		if( latstru.ep() == 0 )
			return;
		long base = qio.bpro.a;
		prostru apro = Setelem.getepro(latstru.ep());        
		if( apro != null )
		{
			mbpstru mbplat = null;
			while( (mbplat = Setelem.getnextelem(
					qio.ltr, 
					apro.ambp(), 
					mbplat, 
					qio.bmbp)) != null )
			{
				boolean deleted = false;
				for(int i = 0; i < 2; i++)
					if( 
							(latstru.pi(i) != 0 ) &&
							( latstru.pi(i) ==  mbplat.et()) )
					{
						Setelem.delelem( 
								qio.ltr, 
								apro, 
								qio.bmbp.a + 
								mbplat.m, 
								qio.bmbp);
						deleted = true;
						break;
					}          
				// after a deletion the scan starts again from the first element
				if( deleted )
					mbplat = null;
			}
		}

		// The link is cleared even when the owning process is not found.
		latstru.ep(0L);
		for(int i = 0; i < 2; i++)
			latstru.pi(i, 0L);

		qio.codired = 582;

		qio.ired(qio.ltr, base, qio.bpro);
	}

	static void msgoherp3D(
			final wndproec wpr,
			final wndproec wpro)
	{
		char buf[] = new char[1028],
			msg[] = new char[780];

		prostru pro = Setelem.getpro(wpr.ap);
		if( pro != null )
		{
			Getparam.strnamepro(pro, buf);
			// msg takes the first name before buf is reused for the second.
			Getparam.sprintf(msg, Braromex.mContext.getString(
					R.string.MSTR1246), buf);

			pro = Setelem.getpro(wpro.ap);
			Getparam.strnamepro(pro, buf);
			Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(buf);
			ComDgn.comdgn(msg);
		}
	}

	static void setbutsolid(HWND hDlgStk, boolean mode)
	{
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Create), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Base), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Corn), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Execut), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Rib), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Seam), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Bend), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Relief), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Tuck), mode);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlgStk, R.id.IDC_Chord), mode); 
	}

	static void setflagsurf(HWND hwnd, wndproec wpr, evlstru evl, boolean isProcPart)
	{	  
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_CreateSurface), true);

		if( evl.surf() )
		{
			graf.CheckDlgButton(hwnd, R.id.IDC_CreateSurface, true);
			if( isProcPart )
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Dubl), true);        
			else
				ContextMenu.EnableWindow( ContextMenu.GetDlgItem(hwnd, R.id.IDC_Dubl), false);  

			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Auto), true);  
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_CreateSurface), true);
			if( evl.autok() )
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Later), true);
			else
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Later), false);

			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Back), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoShow), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_AllNoShow), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_AllShow), true);       
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Side1), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Side2), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SideTxt), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoContur), true);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_AllNoCont), true);	   
		}
		else
		{
			graf.CheckDlgButton(hwnd, R.id.IDC_CreateSurface, false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Side1), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Side2), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Dubl), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Auto), false);  
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Later), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SideTxt), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Back), false);
			ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_NoShow), false);	     
			// Clearing these flags makes the checkboxes below show unchecked.
			evl.autok(0);
			evl.back(0);
			evl.noshow(0);
		}

		if( evl.dubl() )
			graf.CheckDlgButton(hwnd, R.id.IDC_Dubl, true);
		else
			graf.CheckDlgButton(hwnd, R.id.IDC_Dubl, false);

		if( evl.autok() )
			graf.CheckDlgButton(hwnd, R.id.IDC_Auto, true);
		else
			graf.CheckDlgButton(hwnd, R.id.IDC_Auto, false);

		if( evl.later() )
			graf.CheckDlgButton(hwnd, R.id.IDC_Later, true);
		else
			graf.CheckDlgButton(hwnd, R.id.IDC_Later, false);

		Later = evl.later();

		graf.CheckDlgButton(hwnd, R.id.IDC_Back, evl.back());
		graf.CheckDlgButton(hwnd, R.id.IDC_NoShow, evl.noshow());

		// A null wpr3D counts as not solid.
		if( (wpr3D != null) ? wpr3D.solid() : false)
			setbutsolid(hwnd, false);
	}




    

    

    /** Формирование ребер по описаниям поверхности */
    static boolean evolrib(final wndproec wnd){
        boolean    S3DOK = false;
        prostru  p,p1;
        linstru  l;

        if((p = Setelem.getpro(wnd.ap))==null) return(false);
        long_ apar = new long_(p.apar());
        // The local agrf shadows the static field ToolGraf.agrf. Both holders are written back to
        // the project at the end.
        long_ agrf = new long_(p.agrf());

        evlstru evl = null;
        do {
            evl = Setelem.getnextelem(qio.ltr, apar.ax, evl, qio.bpar);
        } while (evl != null && evl.typ() != 11);

        if(evl==null) return(false);

        long epro = evl.ep();
        if((p = Setelem.getepro(epro))==null)  return(false);
        long agrf1 = p.agrf();
        long ambp1 = p.ambp();
        long apar1 = p.apar();

        // сброс меток графики формируемой пов
        for(l=null; ;){
            l = Setelem.getnextelem(qio.ltr, agrf1, l, qio.bgrf);
            if(l==null) break;
            l.mark(graf.mark);
        }
        EvProp = 5;
        evlstru evl2 = null;
        while (true) {
            evl2 = Setelem.getnextelem(qio.ltr, apar.ax, evl2, qio.bpar);
            if(evl2==null) break;
            if (evl2.typ()==11 && evl2.e3D()!=0L) {
                boolean exists = false; //Ищем ребро по описанию
                for (l=null;;){
                    l = Setelem.getnextelem(qio.ltr, agrf1, l, qio.bgrf);
                    if (l == null) break;
                    if (l.ed()== evl2.e3D()) {
                        l.mark(true);
                        exists = true;
                    }
                }
                if(!exists){ // Ищем вне описания
                    nomarkgraf(wnd, false, false);
                    short typcant = 15;
                    for(l=null;;){
                        l = Setelem.getnextelem(qio.ltr, agrf.ax, l, qio.bgrf);
                        if(l==null) break;
                        if(l.ed()==evl2.ed()) {
                            l.mark(true);
                            typcant=l.typl();
                        }
                    }
                    // The new line is a zeroed 54-byte record of graphic type 1. typl comes from
                    // the last matching outside line, or is 15 when none matched or that typl was
                    // 0.
                    l = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);
                    l.len(54);
                    l.typg(1);
                    if (typcant==0)
                        l.typl(15);
                    else
                        l.typl(typcant);
                    l.mark(true);
                    int pi;
                    // pi reaches 2 only if both endpoints exist among the ambp1 points. Otherwise
                    // the description is deleted below.
                    for(pi = 0; pi<2; pi++){
                        mbpstru mbp = Setelem.getelemmbp(qio.ltr, ambp1, evl2.pn(pi), 0L, qio.bmbp);
                        if(mbp==null) break;
                        l.pi(pi, mbp.et());
                        l.xy(pi).x(mbp.xp());
                        l.xy(pi).y(mbp.yp());
                    }
                    if(pi>=2){
                        if(!evl2.base()){
                            long  pin[] = new long [2];
                            long coren=qio.bpar.a;
                            pin[0]= evl2.pn(0);
                            pin[1]= evl2.pn(1);
                            int porydok=0;
                            pslstru pole;
                            // Find a type 12 description in apar1 with the same endpoints in
                            // either order whose line in agrf1 has nonzero typl. porydok 1 means
                            // the same order, 2 means reversed.
                            for(pole=null; ;){
                                pole = Setelem.getnextelem(qio.ltr, apar1, pole, qio.bpar);
                                if(pole==null) break;
                                if (pole.typ() == 12){
                                    if (Newproec.stpequ(apar1, pole.pi(0), pin[0]) &&
                                            Newproec.stpequ(apar1, pole.pi(1), pin[1])) porydok = 1;
                                    else porydok = 0;
                                    if (porydok == 0 && Newproec.stpequ(apar1, pole.pi(0), pin[1]) &&
                                            Newproec.stpequ(apar1, pole.pi(1), pin[0])) porydok = 2;
                                    if(porydok!=0){
                                        linstru lin=Setelem.getelemlin(qio.ltr, agrf1, pole.ed(), 0L, qio.bgrf);
                                        if (lin != null && lin.typl() != 0) break;
                                    }
                                }
                            }
                            long  epin;
                            // The endpoint ids come from the found description but keep evl2's
                            // direction. With porydok 2 the pair is swapped back.
                            if (pole!=null){
                                epin = pole.ed();
                                if (porydok == 1) {
                                    pin[0] = pole.pi(0);
                                    pin[1] = pole.pi(1);
                                } else {
                                    pin[0] = pole.pi(1);
                                    pin[1] = pole.pi(0);
                                }
                            }
                            else epin = 0L;
                            qio.codired=583;
                            qio.ired(qio.ltr, coren, qio.bpar);
                            if (pole!=null){
                                evl2.e3D(epin);
                                evl2.pn(0, pin[0]);
                                evl2.pn(1, pin[1]);
                                // описание изменено - обход описаний заново
                                evl2 = null;
                                S3DOK = true;
                                continue;
                            }
                        }

                        // An existing type 1 line in agrf1 with nonzero typl and the same
                        // endpoints in either order is reused instead of inserting the new line.
                        linstru found = null;
                        do {
                            found = Setelem.getnextelem(qio.ltr, agrf1, found, qio.bgrf);
                        } while (found != null && (found.typg() != 1 || found.typl() == 0
                                || (found.pi(0) != evl2.pn(0) || found.pi(1) != evl2.pn(1))
                                && (found.pi(0) != evl2.pn(1) || found.pi(1) != evl2.pn(0))));
                        if(found!=null){
                            evl2.e3D( found.ed());
                            evl2 = null;
                            S3DOK = true;
                            continue;
                        }
                        if(Newmbp.findnumgrf( evl2.e3D())){
                            evl2.e3D( Newmbp.getnumgrf());
                        }
                        else Newmbp.setnumgrf( evl2.e3D());
                        l.ed( evl2.e3D());
                        prostru enew=Setelem.getepro(epro);
                        Setelem.setelem(qio.ltr, enew, l, qio.bgrf);
                    }
                    else{
                        long ap=qio.bpar.a+ evl2.m;
                        Setelem.delelem(qio.ltr, apar, ap, qio.bpar);
                        deletgraf(wnd,false);
                    }
                    // Every branch above either inserts a line whose ed equals e3D or deletes the
                    // description. So after a restart from the first description it is found as
                    // existing and not processed again, and the loop ends.
                    evl2=null;
                    S3DOK = true;
                }
            }
        }
        // The project is fetched again because p now holds the epro project, not the window's.
        p1=Setelem.getpro(wnd.ap);
        if (p1!=null) p1.apar(apar.ax);
        if (p1!=null) p1.agrf(agrf.ax);
        return (S3DOK);
    }

    static boolean evolrefresh(final wndproec wnd, HWND hwnd1){
        int_ k = new int_();
        char nam[] = new char[1028];
        KOOR3F ptev = new KOOR3F();
        KOOR3F gabpev[] = Analitic.KOOR3F_(2);
        KOOR3F xysevl = new KOOR3F();
        KOOR3F gabevl[] = Analitic.KOOR3F_(2);

        prostru apro;
        long apar;

        if((apro=Setelem.getpro(wnd.ap))==null) return(false);
        apar=apro.apar();

        Braromex.stepbug=10000;
        evlstru evl = null;
        do
            evl = Setelem.getnextelem(qio.ltr, apar, evl, qio.bpar);
        while(evl!=null
                &&evl.typ()!=11);

        if(evl==null) return(false);
        wndproec opro = Setelem.getwprepro(evl.ep());
        if(opro == null)  return(false);

        for (pltstru plt=null;;) {
            plt=Setelem.getnextelem(qio.ltr, apro.akon(), plt, qio.bkon);
            if (plt==null) break;
            if (plt.typk()==6) {
                plt.ready(false);
            }
        }
        Braromex.stepbug=10001;
        if( AllNewEvol == 0){
            Newpage.saveundo(true, R.string.PSTR1388);
        }

        boolean ret = false;
        int repeat = 1;
        boolean ret1 = false;
        double turnangl = 0.0;
        double turnangl1 = 0.0;
        while (repeat != 0) {
            if (!refresh) {
                prostru cur = Setelem.getpro(wnd.ap);
                if(cur !=null)  {
                    forall:
                    while (true) {
                        linstru l = null;
                        // Lines with subo 0, no abris, and either evol 0 or typg 11 are kept. The
                        // first other line is deleted and the scan starts again from the first
                        // line, because the list has changed. Every visited line gets ekrn set.
                        do {
                            l=Setelem.getnextelem(qio.ltr, cur.agrf(), l, qio.bgrf);
                            if(l==null) break forall;
                            l.ekrn(true);
                        } while (l.subo()==0 && !l.abris() && (l.evol()==0 || l.typg()==11));
                        Setelem.delelem(qio.ltr, cur, qio.bgrf.a+l.m, qio.bgrf);
                    }
                }
                Braromex.stepbug=10002;
                EvProp=5; Newpage.BlockSaveUndo=true;

                nomarkgraf(opro, false, false);

                prostru oproj=Setelem.getpro(opro.ap);
                if(oproj ==null) return(false);
                if (opro.ep != oproj.ep()) return (false);
                long agrf=oproj.agrf();

                pprstru pp = null;
                do {
                    pp=Setelem.getnextelem(qio.ltr, oproj.apar(), pp, qio.bpar);
                } while (pp!=null && pp.typ()!=1);
                if(pp==null) return(false);
                Braromex.setcursorHOUR(Braromex.hWndKedr);
                long oldrib = qio.bpar.a+pp.m;

                if (Newproec.test3D(oproj)!=0){
                    qio.ie=1;
                    return (false);
                }

                Braromex.stepbug=10003;
                linstru zero = Setelem.elem(qio.ltr, oldrib, qio.bpar);
                pprstru dsd = new pprstru(zero.b, zero.m);
                short wstyl = dsd.view();
                short ist = dsd.view();
                xysevl.x = dsd.xys().x();
                xysevl.y = dsd.xys().y();
                xysevl.z = dsd.xys().z();
                for(int i=0;i<2;i++){
                    gabevl[i].x = dsd.gab(i).x();
                    gabevl[i].y = dsd.gab(i).y();
                    gabevl[i].z = dsd.gab(i).z();
                }
                Braromex.stepbug=10004;
                evlstru evl2 = null;
                // Each type 11 description works through the marked lines of oproj in order.
                // Marked lines with a different ed are unmarked and passed over. The first marked
                // line with the same ed is unmarked and flips the description's revers. When no
                // marked line is left, the whole pass stops.
                marka:
                while (true) {
                    evl2=Setelem.getnextelem(qio.ltr, apar, evl2, qio.bpar);
                    if (evl2==null) break;
                    if (evl2.typ()==11) {
                        boolean kk = false;
                        linstru l1 = null;
                        while (true) {
                            l1= Setelem.getnextelem(qio.ltr, oproj.agrf(), l1, qio.bgrf);
                            if (l1!=null) {
                                if (!l1.mark()) continue;
                                l1.mark(graf.mark);
                                if (evl2.ed()!=l1.ed()){
                                    kk=true;
                                    continue;
                                }
                                evl2.revers( !evl2.revers());
                                kk = true;
                            }
                            if (!kk) break marka;
                            break;
                        }
                    }
                }

                Braromex.stepbug=10005;
                evlstru evl3 = null;
                if(hwnd1!=null && !qio.ltr.head.pattern) {
                    HWND hList = ContextMenu.GetDlgItem(hwnd1, R.id.IDC_Auto);
                    graf.SendMessage(hList, kedr.BM_GETCHECK, null, null);
                }

                int maxturn = -1;
                for (evlstru ev=null;;){
                    ev=Setelem.getnextelem(qio.ltr, apar, ev, qio.bpar);
                    if (ev==null) break;
                    if (ev.typ()==11 && ev.turn()>maxturn) maxturn=ev.turn();
                }
                // With no type 11 description there are no turns, so return before turns[] is
                // sized.
                if(maxturn<0) return(false);

                Braromex.stepbug=10006;
                double turns[]=new double[maxturn+1];
                int nturn = 0;
                // Turn numbers are compacted in ascending order, and turns[] gets the corn of the
                // first description of each turn. For example, turns 0, 2, 5 become 0, 1, 2. A new
                // number is never above the one being searched, so a renumbered description is not
                // matched again.
                for(int turn=0; turn<=maxturn ;turn++){
                    evlstru ev = null;
                    do {
                        ev=Setelem.getnextelem(qio.ltr, apar, ev, qio.bpar);
                    } while (ev!=null && (ev.typ()!=11 || ev.turn()!=turn));
                    if(ev!=null){
                        turns[nturn]=ev.corn();
                        ev.turn(nturn);
                        nturn++;
                    }
                }
                // nturn becomes the last compacted index, an inclusive bound for the loop below.
                nturn--;
                Braromex.stepbug=10007;
                int turnnew = wstyl;
                int turn = 0;
                long pin0 = 0L;
                // Breaking out of skip for a description that belongs to another projection also
                // skips restoring the saved type 1 description.
                skip: {
                    while (turn<=nturn) {
                        do {
                            evl3=Setelem.getnextelem(qio.ltr, apar, evl3, qio.bpar);
                        } while (evl3!=null && (evl3.typ()!=11 || evl3.turn()!=turn));
                        if (evl3!=null) {
                            if (evl3.base() && evl3.ep()!=0L && evl3.ep()!=opro.ep){
                                msgoherp3D(wnd, opro);
                                break skip;
                            }
                            int wpr = evl3.view();
                            boolean hasppr;
                            if(evl3.ppr()){
                                ptev.x = evl3.xys().x();
                                ptev.y = evl3.xys().y();
                                ptev.z = evl3.xys().z();
                                for(int i=0;i<2;i++) {
                                    gabpev[i].x = evl3.gab(i).x();
                                    gabpev[i].y = evl3.gab(i).y();
                                    gabpev[i].z = evl3.gab(i).z();
                                }
                                hasppr = true;
                            }
                            else hasppr=false;
                            Braromex.stepbug=10008;
                            long coren = qio.bpar.a;
                            // turnnew starts at the saved view. The type 1 description is
                            // rewritten and the projection rebuilt only when a turn needs a
                            // different view.
                            if(wpr != turnnew){
                                linstru zer = Setelem.elem(qio.ltr, oldrib, qio.bpar);
                                pprstru pd = new pprstru(zer.b, zer.m);
                                pd.view(wpr);
                                if (hasppr) {
                                    pd.xys().x(ptev.x);
                                    pd.xys().y(ptev.y);
                                    pd.xys().z(ptev.z);
                                    for(int i=0;i<2; i++){
                                        pd.gab(i).x(gabpev[i].x);
                                        pd.gab(i).y(gabpev[i].y);
                                        pd.gab(i).z(gabpev[i].z);
                                    }
                                }
                                Newproec.buildproc3D(Setelem.getpro(opro.ap), true);
                                turnnew=wpr;
                            }
                            Braromex.stepbug=10009;

                            qio.codired=584;
                            qio.ired(qio.ltr, coren, qio.bpar);
                            evl3.work(0);
                            linstru l1 = Setelem.getelemlin(qio.ltr, agrf, evl3.e3D(), 0L, qio.bgrf);
                            if(l1==null){
                                Braromex.errmsg.str[Braromex.errmsg.ns++]=Braromex.mContext.getString(R.string.MSTR1350);
                                Getparam.namepro(Setelem.getpro(wnd.ap), nam);
                                Braromex.errmsg.str[Braromex.errmsg.ns++]=Getparam.StringOf(nam);
                                ComDgn.comdgn(R.string.MSTR403);
                                ret1 = true;
                                // A missing line stops the turn loop, but the saved view is still
                                // restored. ret1 then makes the method return true without
                                // building the surface.
                                break;
                            }
                            l1.evol( evl3.evol());
                            double anglbuf;
                            if(turn != 0) {
                                // If this description does not start where the previous one ended,
                                // the reference angle comes from turns[] at the index that
                                // getlastevl stores in k. With no earlier turn at that start (k.i
                                // is -1), both angles stay those of the previous turn.
                                if (pin0 != evl3.pi(evl3.begin())) {
                                    double lastcorn = getlastevl(apar, evl3, k);
                                    if (k.i >= 0) {
                                        turnangl1 = lastcorn;
                                        turnangl = turns[k.i];
                                    }
                                }
                                anglbuf = Analitic.normac(evl3.tangent(evl3.begin())-turnangl);
                            }
                            else {
                                anglbuf = 0.0;
                            }
                            turnangl = evl3.corn();
                            // begin() is 0 or 1, so begin()^1 picks the opposite end, where the
                            // next turn is expected to start.
                            pin0 = evl3.pi(evl3.begin()^1);
                            Newproec.evolplacerib(opro, l1, wnd.ap, turn, true, evl3.revers());
                            // turnangl1 still holds the previous reference angle here. If the
                            // direction measured against it differs in sign from anglbuf, the rib
                            // is placed again with the opposite revers. The first turn and
                            // descriptions with strtrev set are never placed twice.
                            if(!evl3.strtrev()&&turn!=0&&Analitic.sign(anglbuf)!=Analitic.sign(Analitic.normac(evl3.tangent(evl3.begin())-turnangl1))){
                                Newproec.evolplacerib(opro, l1, wnd.ap, turn, true, !evl3.revers());
                            }
                            // strtrev is cleared after one use, so the next refresh applies the
                            // sign check.
                            evl3.strtrev( 0);
                            turnangl1 = evl3.corn();
                        }
                        turn++;
                        evl3 = null;
                    }
                    Braromex.stepbug=10010;
                    qio.codired=152;
                    // The type 1 description is read back and always restored to the values saved
                    // before the turns. The 3D projection is rebuilt only if something differed
                    // and no line was missing.
                    int pos = qio.ired(qio.ltr, oldrib, qio.bpar);
                    pprstru nev = new pprstru(qio.bpar.b, pos);
                    boolean prline = (nev.view()!=ist);
                    if(Analitic.bcmp(nev.xys().x(), xysevl.x)
                            || Analitic.bcmp(nev.xys().y(), xysevl.y)
                            || Analitic.bcmp(nev.xys().z(), xysevl.z))
                        prline = true;
                    nev.view(ist);
                    nev.xys().x(xysevl.x);
                    nev.xys().y(xysevl.y);
                    nev.xys().z(xysevl.z);
                    for(int i = 0; i < 2; i++){
                        if(Analitic.bcmp(nev.gab(i).x(), gabevl[i].x)
                                ||   Analitic.bcmp(nev.gab(i).y(), gabevl[i].y)
                                ||   Analitic.bcmp(nev.gab(i).z(), gabevl[i].z))
                            prline = true;
                        nev.gab(i).x(gabevl[i].x);
                        nev.gab(i).y(gabevl[i].y);
                        nev.gab(i).z(gabevl[i].z);
                    }
                    if(prline && !ret1 ) {
                        Newproec.NoTestEvol3D = true;
                        Newproec.buildproc3D(Setelem.getpro(opro.ap), true);
                        Newproec.NoTestEvol3D = false;
                    }
                }
            }
            Braromex.stepbug=10011;

            apro = Setelem.getpro(wnd.ap);
            if(hwnd1 !=null) graf.SetWindowText(ContextMenu.GetDlgItem(hwnd1, R.id.IDC_Refresh), R.string.MSTR1299);
            if(apro !=null) apro.nevol(false);
            wnd.nevol(false);
            if (wnd.hwnd != null) wnd.hwnd.text = graf.sethead(apro);
            if(ret1) return(true);
            Braromex.stepbug=10012;
            evlstru evlbase = null;
            do {
                evlbase = Setelem.getnextelem(qio.ltr, apar, evlbase, qio.bpar);
            } while (evlbase!=null && (evlbase.typ()!=11 || !evlbase.base()));
            if(evlbase==null) return(false);
            if (!evlbase.surf()) {
                deltukgraf(wnd, 0);
                repeat = 0;
            }
            else{
                Braromex.stepbug=10013;
                long coren = qio.bpar.a;
                boolean autok = evlbase.autok();
                Newproec.buildsurf(opro, wnd);
                if(qio.ie!=0) return(false);
                opro.CalcSec3D(1);
                if( AllNewEvol != 0) wnd.pleat(true);
                if (autok){
                    ret = Render.autoflat(wnd);
                }else {
                    deltukgraf(wnd, 0);
                }
                if (!ret){
                    wnd.pleat( 0);
                }
                // After an error from surface building or flattening, autok is cleared in the base
                // description and the whole refresh runs again, this time without auto flattening.
                if(qio.ie!=0){
                    qio.codired=585;
                    qio.ired(qio.ltr, coren, qio.bpar);
                    evlbase.autok(0);
                    repeat = 1;
                }
                else repeat = 0;
            }
        }

        if(!ret && AllNewEvol != 0){
            Render.buildpleat(wnd);
        }
        Braromex.stepbug=10014;
        return(false);
    }




	
	/**
	 * Set to the dialog on opening and cleared on closing; the AllShow and AllNoShow commands send
	 * to it.
	 */

	/**
	 * Counts openings since the dialog last closed and labels their undo steps.
	 */

	
	/**
	 * Values set in MEvolvent: 0 relief, 1 seam, 2 bend, 4 base, 5 rib, 6 chord, 7 tuck. DelTuck
	 * reads 6 as chord.
	 */

	

	

	/**
	 * The radio order matches the view index vi, from 0 front to 5 bottom.
	 */

	/**
	 * Radio group for the type of the next rib.
	 */

	


	// Dialog procedure of the evolvent dialog: message 1 initialises it, message 3 handles its commands.
	static int MEvolvent(HWND hDlg, int message, WPARAM wParam, LPARAM lParam) {
		// Shared text buffer for reading and writing the angle field.
		char[] beg = new char[1028];
		MEvolvent dlghand = (MEvolvent) Braromex.dlghand;
		// Without a dialog handler, no message is handled.
		if (dlghand == null) return 0;

		if (message == kedr.WM_INITDIALOG) {
			hrdstru rib = null;
			wpr3D = Setelem.getwprepro(MEvolvent.ep3D);
			Outproec.NoUpdateWndProc = true;
			qio.EnterCriticalSection(qio.CritEvent);
			prostru prop = Setelem.getpro(wpr3D.ap);
			if (prop != null) {
				MasterAp.setsizemaster(hDlg, 0);
				long marked = prop.typ() == 9 ? markgraf() : 0L;
				if (marked != 0L) {
					linstru linsel = Setelem.elem(qio.ltr, marked, qio.bgrf);
					if (linsel != null) {
						// find the profile whose evolvent is built on the marked 3D line
						prostru pro = null;
						proenum:
						while (true) {
							pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
							if (pro == null) break;
							if (!pro.vie3D() && pro.typ() == 0) {
								evlstru eval = null;
								do {
									eval = Setelem.getnextelem(qio.ltr, pro.apar(), eval, qio.bpar);
									// A profile whose parameters run out without a matching
									// type-11 record is skipped, and the search continues with the
									// next profile.
									if (eval == null) continue proenum;
								} while (eval.typ() != 11 || eval.e3D() != linsel.ed());
								// The found profile's address is its offset added to the profile
								// block base. It is used once below and then reset to 0.
								wpr3D.apEvol = qio.bpro.a + pro.m;
								break;
							}
						}
					}
				}
				prostru evolPro = Setelem.getpro(wpr3D.ap);
				freelem();
				// Each opening saves one undo step labelled with the incremented stepevol, e.g. "
				// 1" for the first opening after the dialog closed. Later undo saves are then
				// blocked until unblocked.
				Newpage.saveundo(true, R.string.PSTR1386, " " + (++stepevol));
				showlev = 0;
				gelem = 21;
				MarkEvolvent = hDlg;
				Newpage.BlockSaveUndo = true;
				EvolPro = 0L;
				Newproec.lastedevl = 0L;
				if (wpr3D.apEvol != 0L)
					evolPro = Setelem.getpro(wpr3D.apEvol);
				long ep = 0L;
				// A profile that is not type 9 is followed to the 3D window named by its first
				// type-11 record; ep keeps the profile's own element for listevol.
				if (evolPro.typ() != 9) {
					evlstru eval = null;
					do {
						eval = Setelem.getnextelem(qio.ltr, evolPro.apar(), eval, qio.bpar);
					} while (eval != null && eval.typ() != 11);
					if (eval != null) {
						wpr3D = Setelem.getwprepro(eval.ep());
						ep = evolPro.ep();
						evolPro = Setelem.getpro(wpr3D.ap);
					}
				}
				long end = evolPro != null && evolPro.typ() == 9 ? evolPro.ep() : ep;
				// apEvol applies to this opening only and is reset, so a later opening starts
				// again from the marked line.
				wpr3D.apEvol = 0L;
				MEvolvent.ep3D = wpr3D.ep;
				prostru view3D = Setelem.getpro(wpr3D.ap);
				if (view3D != null) {
					// On a nonzero test the dialog closes. The flag and the section must be
					// released here because this return skips the release further down.
					if (Newproec.test3D(view3D) != 0) {
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						Braromex.EndDialog(hDlg, 0L);
						return 1;
					}
					pprstru pr = null;
					do {
						pr = Setelem.getnextelem(qio.ltr, view3D.apar(), pr, qio.bpar);
					} while (pr != null && pr.typ() != 1);
					if (pr != null)
						dlghand.look3D = pr.view();
				}
				boolean hasChord = false;
				// curcelect indexes ListEvolData. An empty list leaves the effect field disabled.
				if (dlghand.ListEvolData.size() != 0) {
					wndproec wnd = Setelem.getwprepro(dlghand.ListEvolData.get(MEvolvent.curcelect).longValue());
					if (wnd != null) {
						prostru pro = Setelem.getpro(wnd.ap);
						int eff = 0;
						if (pro != null) {
							do {
								rib = Setelem.getnextelem(qio.ltr, pro.apar(), rib, qio.bpar);
							} while (rib != null && (rib.typ() != 25 || rib.ed() != edEvl));
							if (rib != null) {
								eff = rib.effect();
								hasChord = true;
							}
						}
						graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Effect), String.valueOf(eff));
					}
				}
				if (!hasChord)
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Effect), false);
				Sendstat.setprobkey(1, false);
				Sendstat.setprobkey(2, false);
				nomarkgraf(graf.lastwpr, false, false);
				Outproec.NoUpdateWndProc = false;
				qio.LeaveCriticalSection(qio.CritEvent);
				listevol(hDlg, MEvolvent.ep3D, end, 0);
			}
			return 1;
		}

		if (message != kedr.WM_COMMAND) return 0;
		// While NoUpdateWndProc is set, every command except IDCANCEL is dropped, so a command
		// sent here before the flag is cleared has no effect.
		if (wParam.LOWORD != R.id.IDCANCEL && Outproec.NoUpdateWndProc) return 0;

		unlock: {
			switch (wParam.LOWORD) {
				case R.id.IDC_Base:
					// Base sets EvProp and then shares the lookup of the selected profile's base
					// record.
					EvProp = 4;
					// fall through
				case R.id.IDC_Auto:
				case R.id.IDC_CreateSurface:
				case R.id.IDC_Dubl:
				case R.id.IDC_Later:
				case R.id.IDC_Rib:
				case R.id.IDC_Side1:
				case R.id.IDC_Side2: {
					// An empty list returns before the lock is taken.
					if (dlghand.ListEvolData.size() == 0) return 0;
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					nomarkgraf(wpr3D, false, false);
					prostru prop3D = Setelem.getpro(wpr3D.ap);
					if (prop3D == null) break unlock;
					long grf3D = prop3D.agrf();
					prop3D.ambp();
					boolean contur = prop3D.symmet();
					ContextMenu.GetDlgItem(hDlg, R.id.IDC_ListEvol);
					wndproec wnd = Setelem.getwprepro(dlghand.ListEvolData.get(MEvolvent.curcelect).longValue());
					if (wnd == null) break unlock;
					prostru prop = Setelem.getpro(wnd.ap);
					evlstru even = null;
					if (prop != null) {
						do {
							even = Setelem.getnextelem(qio.ltr, prop.apar(), even, qio.bpar);
						} while (even != null && (even.typ() != 11 || !even.base()));
					}
					// Every command in this group needs a base record; without one, only the
					// repaint follows.
					if (even != null) {
						switch (wParam.LOWORD) {
							case R.id.IDC_Auto:
								even.autok(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
								// Turning auto off also turns later off.
								if (!even.autok()) even.later(0);
								Later = even.later();
								setflagsurf(hDlg, wnd, even, contur);
								break;
							case R.id.IDC_Base: {
								EvProp = 4;
								if (even.e3D() == 0L) break;
								linstru linsel = Setelem.getelemlin(qio.ltr, grf3D, even.e3D(), 0L, qio.bgrf);
								if (linsel != null)
									linsel.mark(true);
								dlghand.corn = even.corn();
								Getparam.creatnominal(beg, -dlghand.corn, 3, 0);
								graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), beg);
								break;
							}
							case R.id.IDC_CreateSurface:
								even.surf(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
								prop.surf(even.surf());
								// Switching the surface clears both auto and later.
								even.autok(0);
								even.later(0);
								Later = even.later();
								setflagsurf(hDlg, wnd, even, contur);
								// When the surface is off and the document is not a pattern, every
								// type-11 record loses its side and the points of every type-22
								// record are deleted.
								if (!even.surf() && !qio.ltr.head.pattern) {
									evlstru evol = null;
									while (true) {
										evol = Setelem.getnextelem(qio.ltr, prop.apar(), evol, qio.bpar);
										if (evol == null) break;
										if (evol.typ() == 11)
											evol.side(0);
										if (evol.typ() == 22) {
											latstru linkarr = new latstru(evol.b, evol.m);
											linkarr.def(1);
											delmbplat(linkarr);
										}
									}
								}
								break;
							case R.id.IDC_Dubl:
								even.dubl(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
								break;
							case R.id.IDC_Later:
								even.later(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
								// Later takes the new state. When it is off, the window flag is
								// cleared and the first type-22 record is deleted together with
								// its points.
								if (!(Later = even.later())) {
									wnd.later(false);
									latstru linkarr = null;
									do {
										linkarr = Setelem.getnextelem(qio.ltr, prop.apar(), linkarr, qio.bpar);
									} while (linkarr != null && linkarr.typ() != 22);
									if (linkarr != null) {
										delmbplat(linkarr);
										Setelem.delelem(qio.ltr, prop, qio.bpar.a + linkarr.m, qio.bpar);
									}
								}
								break;
							case R.id.IDC_Rib: {
								EvProp = 5;
								// stepbug records which of the following calls was last entered.
								Braromex.stepbug = 11000;
								if (hDlg != null)
									setflagsurf(hDlg, wnd, even, contur);
								Braromex.stepbug = 11001;
								// A true result from evolrib triggers a Refresh command.
								boolean noload = evolrib(wnd);
								Braromex.stepbug = 11002;
								if (noload) {
									MEvolvent(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Refresh, 0),
											graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Refresh)));
								}
								Braromex.stepbug = 11003;
								break;
							}
							case R.id.IDC_Side1:
							case R.id.IDC_Side2: {
								linstru linsel = null;
								// The side buttons work in two modes: with marked lines they
								// assign the side, and without them they mark the lines already on
								// that side.
								boolean marked = false;
								while (true) {
									linsel = Setelem.getnextelem(qio.ltr, prop.agrf(), linsel, qio.bgrf);
									if (linsel == null) break;
									if (linsel.mark()) {
										marked = true;
										break;
									}
								}
								if (marked) {
									// assign the marked lines to the chosen side
									evlstru evol = null;
									while (true) {
										evol = Setelem.getnextelem(qio.ltr, prop.apar(), evol, qio.bpar);
										if (evol == null) break;
										// The chosen side is first cleared from every record, so
										// only the marked lines keep it.
										if (evol.typ() == 11) {
											if (evol.side() == 1 && wParam.LOWORD == R.id.IDC_Side1)
												evol.side(0);
											else if (evol.side() == 2 && wParam.LOWORD == R.id.IDC_Side2)
												evol.side(0);
										}
									}
									linstru linvar = null;
									while (true) {
										linvar = Setelem.getnextelem(qio.ltr, prop.agrf(), linvar, qio.bgrf);
										if (linvar == null) break;
										if (!linvar.mark()) continue;
										evlstru linkarr = null;
										while (true) {
											linkarr = Setelem.getnextelem(qio.ltr, prop.apar(), linkarr, qio.bpar);
											if (linkarr == null) break;
											if (linkarr.typ() != 11 || linvar.ed() != linkarr.ed()) continue;
											if (wParam.LOWORD == R.id.IDC_Side1) linkarr.side(1);
											else linkarr.side(2);
										}
									}
									nomarkgraf(wnd, false, false);
									// Assigning re-enables the other side button, which the
									// showing mode disables.
									if (wParam.LOWORD == R.id.IDC_Side1)
										ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Side2), true);
									else
										ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Side1), true);
									break;
								}
								// nothing marked: show the lines of the chosen side
								evlstru linkarr = null;
								while (true) {
									linkarr = Setelem.getnextelem(qio.ltr, prop.apar(), linkarr, qio.bpar);
									if (linkarr == null) break;
									if (linkarr.typ() != 11) continue;
									if ((linkarr.side() == 1 && wParam.LOWORD == R.id.IDC_Side1)
											|| (linkarr.side() == 2 && wParam.LOWORD == R.id.IDC_Side2)) {
										linstru linvar = null;
										while (true) {
											linvar = Setelem.getnextelem(qio.ltr, prop.agrf(), linvar, qio.bgrf);
											if (linvar == null) break;
											if (linvar.ed() == linkarr.ed()) linvar.mark(true);
										}
									}
								}
								if (wParam.LOWORD == R.id.IDC_Side1)
									ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Side2), false);
								else
									ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Side1), false);
								break;
							}
							default:
								break;
						}
					}
					Newproec.lastedevl = 0L;
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					if (wParam.LOWORD != R.id.IDC_CreateSurface && wParam.LOWORD != R.id.IDC_Auto) {
						graf.InvalidateRect(wpr3D.hwnd, null, true);
						graf.UpdateWnd(wpr3D.hwnd);
						graf.InvalidateRect(wnd.hwnd, null, true);
						graf.UpdateWnd(wnd.hwnd);
					}
					return 1;
				}

				case R.id.IDC_Back:
				case R.id.IDC_Chord:
				case R.id.IDC_DelTuck:
				case R.id.IDC_Delet:
				case R.id.IDC_Execut:
				case R.id.IDC_NoShow:
				case R.id.IDC_Refresh:
				case R.id.IDC_Revers:
				case R.id.IDC_Tuck: {
					if (dlghand.ListEvolData.size() == 0) return 0;
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					wndproec wnd = Setelem.getwprepro(dlghand.ListEvolData.get(MEvolvent.curcelect).longValue());
					prostru prop = null;
					if (wnd != null) {
						EvolPro = wnd.ap;
						prop = Setelem.getpro(wnd.ap);
					}
					boolean refresh = false;
					int zero = 0;
					boolean viewOnly = false;
					if (prop != null) {
						switch (wParam.LOWORD) {
							case R.id.IDC_Back:
							case R.id.IDC_NoShow: {
								evlstru eval = null;
								do {
									eval = Setelem.getnextelem(qio.ltr, prop.apar(), eval, qio.bpar);
								} while (eval != null && (eval.typ() != 11 || !eval.base()));
								if (eval == null || eval.e3D() == 0L) break unlock;
								boolean checked = graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null);
								if (wParam.LOWORD == R.id.IDC_Back) {
									eval.back(checked);
								} else {
									eval.noshow(checked);
									HWND list = ContextMenu.GetDlgItem(hDlg, R.id.IDC_ListEvol);
									// Rebuilding the list can change its selection, so the index
									// is saved first and reselected with message 26.
									int item = MEvolvent.curcelect;
									listevol(hDlg, MEvolvent.ep3D, 0L, 0);
									graf.SendMessage(list, kedr.CB_SETCURSEL, graf.MAKEWPARAM(item), null);
								}
								Newproec.buildsurf(wpr3D, wnd);
								// viewOnly skips the profile recomputation and the final repaint
								// below.
								viewOnly = true;
								break;
							}
							case R.id.IDC_Tuck:
								EvProp = 7;
								// fall through
							case R.id.IDC_Chord: {
								int triptych;
								if (wParam.LOWORD == R.id.IDC_Chord) {
									EvProp = 6;
									triptych = 25;
								} else {
									triptych = 15;
								}
								Getparam.setRadio(hDlg, TypNextRib, wParam.LOWORD);
								nomarkgraf(wpr3D, false, false);
								long grf3D = Setelem.getpro(wpr3D.ap).agrf();
								prostru evolPro = Setelem.getpro(EvolPro);
								// mark the 3D lines of the ribs; ribs without a line are removed
								hrdstru rib = null;
								boolean b = false;
								while (true) {
									rib = Setelem.getnextelem(qio.ltr, evolPro.apar(), rib, qio.bpar);
									if (rib == null) break;
									if (rib.typ() != triptych) continue;
									b = false;
									linstru linkarr = null;
									while (true) {
										linkarr = Setelem.getnextelem(qio.ltr, grf3D, linkarr, qio.bgrf);
										if (linkarr == null) break;
										if (linkarr.ed() == rib.ed()) {
											linkarr.mark(true);
											b = true;
										}
									}
									if (!b) {
										Setelem.delelem(qio.ltr, evolPro, qio.bpar.a + rib.m, qio.bpar);
										// The deleted rib can no longer serve as the cursor, so
										// the scan restarts from the first record.
										rib = null;
									}
								}
								// After the loop, b is true exactly when at least one rib of this
								// type remains, because every rib without a 3D line is deleted and
								// the scan restarts. For example, ribs A (with a line) and B
								// (without) end with only A and b true.
								if (b && triptych == 25) {
									hrdstru chord = null;
									do {
										chord = Setelem.getnextelem(qio.ltr, evolPro.apar(), chord, qio.bpar);
									} while (chord != null && chord.typ() != 25);
									if (chord != null) {
										ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Effect), true);
										// The effect is stored zero-based and shown plus one, e.g.
										// a stored 0 shows as 1.
										graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Effect),
												String.valueOf(chord.effect() + 1));
									}
								}
								break unlock;
							}
							case R.id.IDC_DelTuck: {
								tukstru tuck = null;
								while (true) {
									tuck = Setelem.getnextelem(qio.ltr, prop.apar(), tuck, qio.bpar);
									if (tuck == null) break;
									// The rib type follows EvProp: 25 after Chord, 15 otherwise.
									// lParam.param carries the ed of the rib to remove.
									if (tuck.typ() == (EvProp == 6 ? 25 : 15) && tuck.ed() == lParam.param) {
										if (tuck.typ() == 15) {
											// When the tuck's fragment equals the profile's
											// fragment count, the count drops by one before the
											// tuck graphics are removed.
											if (tuck.frag() == prop.frag())
												prop.frag(prop.frag() - 1);
											deltukgraf(Setelem.getwprepro(prop.ep()), tuck.frag());
										}
										Setelem.delelem(qio.ltr, prop, qio.bpar.a + tuck.m, qio.bpar);
									}
								}
								break;
							}
							case R.id.IDC_Delet: {
								nomarkgraf(wnd, false, false);
								// Deletion saves its undo under the current step number without
								// incrementing it.
								Newpage.saveundo(true, R.string.PSTR1387, " " + stepevol);
								Newpage.BlockSaveUndo = true;
								graf.lastwpr = wnd;
								EvolPro = wnd.ap;
								EvProp = 5;
								prostru evolPro = Setelem.getpro(wnd.ap);
								evolPro.nevol(false);
								wnd.nevol(false);
								if (wnd.hwnd != null)
									wnd.hwnd.text = graf.sethead(evolPro);
								// find the last rib (highest turn)
								zero = -1;
								long plat = 0L;
								evlstru evol = null;
								while (true) {
									evol = Setelem.getnextelem(qio.ltr, evolPro.apar(), evol, qio.bpar);
									if (evol == null) break;
									if (evol.typ() != 11) continue;
									if (evol.turn() > zero) {
										zero = evol.turn();
										plat = qio.bpar.a + evol.m;
									}
									if (!qio.ltr.head.pattern) evol.side(0);
								}
								if (zero >= 0) {
									linstru lin = Setelem.elem(qio.ltr, plat, qio.bpar);
									if (lin == null) {
										listevol(hDlg, MEvolvent.ep3D, 0L, 0);
										return 1;
									}
									evlstru evalr = new evlstru(lin.b, lin.m);
									// A last rib that belongs to another 3D window is not deleted;
									// a message is shown instead.
									if (evalr.ep() != 0L && evalr.ep() != wpr3D.ep) {
										msgoherp3D(wnd, wpr3D);
										break;
									}
									// Deleting the base clears the evolvent flag of both the
									// profile and its window.
									if (evalr.base()) {
										evolPro.nevol(false);
										wnd.nevol(0);
									}
									linstru linsel = null;
									while (true) {
										linsel = Setelem.getnextelem(qio.ltr, evolPro.agrf(), linsel, qio.bgrf);
										if (linsel == null) break;
										if (linsel.ed() == evalr.ed()) linsel.mark(true);
									}
									// The end points and the 3D line are copied out because the
									// record is deleted next.
									long[] points = { evalr.pi(0), evalr.pi(1) };
									long e3D = evalr.e3D();
									Setelem.delelem(qio.ltr, evolPro, plat, qio.bpar);
									deletgraf(wnd, false);
									// remove end points no longer used by anything else
									for (int n = 0; n < 2; n++) {
										if (Newmbp.getnextclick(evolPro, null, points[n], 2) == null
												&& Newmbp.getgrallet(evolPro, points[n], null, null) == null
												&& !acceptmbpevl(evolPro, points[n], e3D)) {
											Newmbp.delmbp(wnd, Setelem.getelem(qio.ltr, evolPro.ambp(), points[n], 0L,
													qio.bmbp));
										}
									}
									zero--;
									Newproec.lastedevl = 0L;
								}
								if (zero < 0) {
									ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Delet), false);
									ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Revers), false);
								}
								if (wnd != null) {
									srfstru.freesurf(wnd.srf);
									wnd.srf = null;
								}
								Newpage.BlockSaveUndo = false;
								evlstru eval = null;
								do {
									eval = Setelem.getnextelem(qio.ltr, evolPro.apar(), eval, qio.bpar);
								} while (eval != null && (eval.typ() != 11 || !eval.base()));
								// If a base record remains, its 3D line takes the current mark
								// state, and a surface built on it is cleared and refreshed.
								if (eval != null) {
									prostru view3D = Setelem.getpro(wpr3D.ap);
									long e3D = eval.e3D();
									linstru linsel = null;
									while (true) {
										linsel = Setelem.getnextelem(qio.ltr, view3D.agrf(), linsel, qio.bgrf);
										if (linsel == null) break;
										if (linsel.ed() == e3D) linsel.mark(graf.mark);
									}
									if (eval.surf()) {
										eval.surf(0);
										evolPro.surf(false);
										prostru owner = Setelem.getepro(eval.ep());
										if (owner != null) {
											setflagsurf(hDlg, wnd, eval, owner.symmet());
											WPARAM refreshParam = graf.MAKEWPARAM(R.id.IDC_Refresh, 0);
											LPARAM refreshItem = graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,
													R.id.IDC_Refresh));
											MEvolvent(hDlg, kedr.WM_COMMAND, refreshParam, refreshItem);
										}
									}
								} else {
									// Without a base, every type-22 record is removed and the
									// window's later flag is cleared.
									latstru alat = null;
									while (true) {
										alat = Setelem.getnextelem(qio.ltr, evolPro.apar(), alat, qio.bpar);
										if (alat == null) break;
										if (alat.typ() == 22) {
											Setelem.delelem(qio.ltr, evolPro, qio.bpar.a + alat.m, qio.bpar);
											alat = null;
										}
									}
									wnd.later(0);
								}
								break;
							}
							case R.id.IDC_Execut: {
								evlstru eval = null;
								do {
									eval = Setelem.getnextelem(qio.ltr, prop.apar(), eval, qio.bpar);
								} while (eval != null && (eval.typ() != 11 || !eval.base()));
								if (eval == null || eval.e3D() == 0L) break unlock;
								// Executing stores the angle on the base and switches the buttons
								// from base entry to rib entry. The first rib is placed at turn 0,
								// and the Rib command follows.
								eval.corn(dlghand.corn);
								eval.work(0);
								graf.CheckDlgButton(hDlg, R.id.IDC_Base, false);
								graf.CheckDlgButton(hDlg, R.id.IDC_Rib, true);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Base), false);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), false);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Execut), false);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Rib), true);
								prostru view3D = Setelem.getpro(wpr3D.ap);
								if (view3D != null) {
									linstru linkarr = Setelem.getelemlin(qio.ltr, view3D.agrf(), eval.e3D(), 0L,
											qio.bgrf);
									if (linkarr == null) break unlock;
									Newproec.evolplacerib(wpr3D, linkarr, wnd.ap, 0, false, false);
									EvProp = 5;
									MEvolvent(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Rib, 0), null);
								}
								break;
							}
							case R.id.IDC_Refresh:
								refresh = evolrefresh(wnd, hDlg);
								graf.SendMessage(Braromex.hWndCli, kedr.WM_MDIACTIVATE, graf.MAKEWPARAM(wnd.hwnd), null);
								break;
							case R.id.IDC_Revers: {
								linstru linsel = null;
								do {
									linsel = Setelem.getnextelem(qio.ltr, prop.agrf(), linsel, qio.bgrf);
								} while (linsel != null && !linsel.mark());
								// With a marked line, only that record's direction flips and a
								// Refresh follows. Without one, the last rib is placed again in
								// reverse.
								if (linsel != null) {
									evlstru eval = null;
									do {
										eval = Setelem.getnextelem(qio.ltr, prop.apar(), eval, qio.bpar);
									} while (eval != null && (eval.typ() != 11 || eval.ed() != linsel.ed()));
									nomarkgraf(wnd, false, false);
									if (eval != null) {
										eval.revers(!eval.revers());
										eval.strtrev(1);
										MEvolvent(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Refresh, 0),
												graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Refresh)));
										break;
									}
								}
								graf.lastwpr = wnd;
								EvolPro = wnd.ap;
								EvProp = 5;
								prostru evolPro = Setelem.getpro(wnd.ap);
								// find the last rib (highest turn)
								zero = -1;
								long plat = 0L;
								evlstru evol = null;
								while (true) {
									evol = Setelem.getnextelem(qio.ltr, evolPro.apar(), evol, qio.bpar);
									if (evol == null) break;
									if (evol.typ() != 11) continue;
									if (evol.turn() > zero) {
										zero = evol.turn();
										plat = qio.bpar.a + evol.m;
									}
									if (!qio.ltr.head.pattern) evol.side(0);
								}
								if (zero < 0) break;
								linstru lin = Setelem.elem(qio.ltr, plat, qio.bpar);
								if (lin == null) {
									listevol(hDlg, MEvolvent.ep3D, 0L, 0);
									return 1;
								}
								evlstru evalr = new evlstru(lin.b, lin.m);
								if (evalr.ep() != 0L && evalr.ep() != wpr3D.ep) {
									msgoherp3D(wnd, wpr3D);
									break;
								}
								evalr.work(0);
								prostru view3D = Setelem.getpro(wpr3D.ap);
								if (view3D != null) {
									linstru linkarr = Setelem.getelemlin(qio.ltr, view3D.agrf(), evalr.e3D(), 0L,
											qio.bgrf);
									if (linkarr != null) {
										// The 3D line takes the record's evol type before the rib
										// is placed again with its turn and the new direction.
										linkarr.evol(evalr.evol());
										evalr.revers(!evalr.revers());
										Newproec.evolplacerib(wpr3D, linkarr, wnd.ap, evalr.turn(), true,
												evalr.revers());
									}
								}
								break;
							}
							default:
								break;
						}
					}
					// Recomputation runs only after commands that changed the profile. View
					// toggles and a Refresh that returned true skip it.
					if (wnd != null && !viewOnly && !refresh) {
						prostru pro = Setelem.getpro(wnd.ap);
						if (pro != null) {
							setcoordgraf(pro, false);
							if (pro.akon() != 0L) Ekran.ekran(pro);
							if (pro.disr()) Creatkon.disrupt(pro);
							Analitic.gabpro(pro, 0);
						}
					}
					Newpage.BlockSaveUndo = false;
					Render.represSTL(wpr3D, false);
					if (wnd != null) {
						// chang is set only for the duration of dinamicfrag.
						wnd.chang = true;
						Chartbld.dinamicfrag(false, false);
						wnd.chang = false;
					}
					// The flag and the section are released before the follow-up commands below;
					// the check at the top of the command branch would otherwise drop them.
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					// With MiniSec set, none of the follow-up commands or repaints run.
					if (!qio.ltr.head.MiniSec) {
						if (zero < 0) {
							MEvolvent(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ListEvol, 2),
									graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_ListEvol)));
						} else if (EvProp == 5) {
							MEvolvent(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Rib, 0),
									graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Rib)));
						} else if (wnd != null && !viewOnly) {
							graf.InvalidateRect(wnd.hwnd, null, true);
							graf.UpdateWnd(wnd.hwnd);
							graf.InvalidateRect(wpr3D.hwnd, null, true);
							graf.UpdateWnd(wpr3D.hwnd);
						}
					}
					return 1;
				}

				case R.id.IDC_Bend:
				case R.id.IDC_Relief:
				case R.id.IDC_Seam: {
					Getparam.setRadio(hDlg, TypNextRib, wParam.LOWORD);
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					nomarkgraf(wpr3D, false, false);
					prostru prop = Setelem.getpro(wpr3D.ap);
					if (prop == null) break unlock;
					linstru linsel = null;
					// This loop exits only through break unlock, so control never falls through
					// into IDC_Create.
					while (true) {
						linsel = Setelem.getnextelem(qio.ltr, prop.agrf(), linsel, qio.bgrf);
						if (linsel == null) break unlock;
						if (wParam.LOWORD == R.id.IDC_Bend) {
							EvProp = 2;
							if (linsel.evol() == 2) linsel.mark(true);
						} else if (wParam.LOWORD == R.id.IDC_Relief) {
							EvProp = 0;
							if (linsel.evol() == 0) linsel.mark(true);
						} else if (wParam.LOWORD == R.id.IDC_Seam) {
							EvProp = 1;
							if (linsel.evol() == 1) linsel.mark(true);
						}
					}
				}

				case R.id.IDC_Create: {
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					prostru prop = Newproec.createvie(Braromex.mContext.getString(R.string.MSTR402).toCharArray(), null);
					if (prop == null) {
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						break;
					}
					// The new view is flagged as an evolvent. With Design3D and a nonzero branch,
					// it is also hidden.
					prop.evol(true);
					if (qio.ltr.head.Design3D && qio.ltr.head.Branch != 0)
						prop.noshow(true);
					long ep = prop.ep();
					// The flag is cleared before outproec while CritEvent is still held; the
					// section is left only after the list is rebuilt.
					Outproec.NoUpdateWndProc = false;
					Outproec.outproec(prop, true, 0);
					listevol(hDlg, MEvolvent.ep3D, 0L, 0);
					qio.LeaveCriticalSection(qio.CritEvent);
					int item = 0;
					int size = dlghand.ListEvolData.size();
					// The new view is found in the rebuilt list by its ep and then selected as if
					// it had been picked from the list.
					while (item < size && ep != dlghand.ListEvolData.get(item).longValue())
						item++;
					MEvolvent.curcelect = item;
					MEvolvent(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ListEvol, 2), graf.MAKELPARAM(item));
					return 1;
				}

				case R.id.IDC_ListEvol: {
					wpr3D = Setelem.getwprepro(MEvolvent.ep3D);
					if (dlghand.ListEvolData.size() == 0) return 0;
					// Only notification code 2 selects an entry; other list notifications are
					// accepted and ignored.
					if (graf.HIWORD(wParam) != 2) return 1;
					// lParam.param is the index into ListEvolData.
					int item = lParam.param;
					long editEvl = dlghand.ListEvolData.get(item).longValue();
					if (editEvl == 0L) break;
					wndproec wnd = Setelem.getwprepro(editEvl);
					if (wnd == null) break;
					MEvolvent.curcelect = item;
					graf.SendMessage(Braromex.hWndCli, kedr.WM_MDIACTIVATE, graf.MAKEWPARAM(wnd.hwnd), null);
					if (wnd.hwnd == null)
						graf.SendMessage(wnd.hwnd, 18, graf.MAKEWPARAM(2, Getparam.ulong(wnd.ep)),
								graf.MAKELPARAM(wpr3D.hwnd));
					ToolZoom.setsizetwopro(hDlg, wpr3D, wnd);
					graf.SetFocus(wnd.hwnd);
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);

					prostru prop = Setelem.getpro(wnd.ap);
					if (prop == null) break unlock;
					EvolPro = wnd.ap;
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Refresh), false);
					graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Refresh), R.string.IDC_Update);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Surface), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_CreateSurface), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Side1), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Side2), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Dubl), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Auto), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Later), false);
					Later = false;
					graf.CheckDlgButton(hDlg, R.id.IDC_CreateSurface, false);
					graf.CheckDlgButton(hDlg, R.id.IDC_Dubl, false);
					graf.CheckDlgButton(hDlg, R.id.IDC_Auto, false);
					graf.CheckDlgButton(hDlg, R.id.IDC_Later, false);
					// With a base record, the angle comes from it. work false leaves base and
					// angle entry open; work true opens rib, delete, reverse and refresh.
					if (prop.apar() != 0L) {
						evlstru eval = null;
						do {
							eval = Setelem.getnextelem(qio.ltr, prop.apar(), eval, qio.bpar);
						} while (eval != null && (eval.typ() != 11 || !eval.base()));
						if (eval != null) {
							prostru owner = Setelem.getepro(eval.ep());
							boolean noload = owner != null ? owner.symmet() : false;
							dlghand.corn = eval.corn();
							if (!eval.work()) {
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Base), true);
								graf.CheckDlgButton(hDlg, R.id.IDC_Base, false);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), true);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Execut), true);
							} else {
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Base), false);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), false);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Execut), false);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Rib), true);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Delet), true);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Revers), true);
								ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Refresh), true);
								setflagsurf(hDlg, wnd, eval, noload);
							}
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Surface), true);
						} else {
							// Without a base, EvProp returns to 4 and the angle to 0.
							EvProp = 4;
							dlghand.corn = 0.0;
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Base), true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Execut), true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Rib), false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Delet), false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Revers), false);
							graf.CheckDlgButton(hDlg, R.id.IDC_Back, false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Back), false);
							graf.CheckDlgButton(hDlg, R.id.IDC_NoShow, false);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_NoShow), false);
						}
						Getparam.creatnominal(beg, -dlghand.corn, 3, 0);
						graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), beg);
						graf.CheckDlgButton(hDlg, R.id.IDC_Rib, false);
						Getparam.setRadio(hDlg, TypNextRib, R.id.IDC_Seam);
					} else {
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Base), true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Execut), false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Rib), false);
						graf.CheckDlgButton(hDlg, R.id.IDC_Rib, false);
						// Type 0 dialogs drop every type-11 record, restarting the scan after each
						// deletion, and then ask for a base.
						if (dlghand.type == 0) {
							// remove all evolvent records, then ask for a base
							evlstru eval = null;
							while (true) {
								eval = Setelem.getnextelem(qio.ltr, prop.apar(), eval, qio.bpar);
								if (eval == null) break;
								if (eval.typ() == 11) {
									Setelem.delelem(qio.ltr, prop, qio.bpar.a + eval.m, qio.bpar);
									eval = null;
								}
							}
							qio.shortmes(Braromex.mContext.getString(R.string.MSG_Base), 4, true);
						}
					}
					if (wpr3D.solid())
						setbutsolid(hDlg, false);
					prostru pro = Setelem.getpro(wnd.ap);
					int item1 = 0;
					boolean b = false;
					if (pro != null) {
						hrdstru rib = null;
						do {
							rib = Setelem.getnextelem(qio.ltr, pro.apar(), rib, qio.bpar);
						} while (rib != null && rib.typ() != 25);
						if (rib != null) {
							item1 = rib.effect() + 1;
							b = true;
						}
						evlstru evol = null;
						do {
							evol = Setelem.getnextelem(qio.ltr, pro.apar(), evol, qio.bpar);
						} while (evol != null && evol.typ() != 11);
						if (evol == null)
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Delet), false);
					}
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Effect), b);
					graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Effect), String.valueOf(item1));
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					return 1;
				}

				case R.id.IDC_Corn:
					graf.GetWindowText(lParam.hwnd, beg, Getparam.sizeof(beg));
					// The angle is kept negated in dlghand.corn and negated again for display,
					// e.g. typing 30 stores -30 and shows 30 again.
					dlghand.corn = -Getparam.getnominal(beg, null);
					Getparam.creatnominal(beg, -dlghand.corn, 3, 0);
					graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Corn), beg);
					return 1;

				case R.id.IDC_NoContur: {
					BusyWrapProp = true;
					// The previous flag value is restored rather than cleared.
					boolean noUpdate = Outproec.NoUpdateWndProc;
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					wndproec wnd = ToolZoom.getwproactive();
					prostru prop = wnd != null ? Setelem.getpro(wnd.ap) : null;
					fabstru fab = null;
					if (prop != null) {
						do {
							fab = Setelem.getnextelem(qio.ltr, prop.apar(), fab, qio.bpar);
						} while (fab != null && fab.typ() != 26);
					}
					if (fab != null) {
						fab.nocont(graf.SendMessage(lParam.hwnd, kedr.BM_GETCHECK, null, null));
						// Turning the contour off also sets notuck.
						if (fab.nocont())
							fab.notuck(1);
					}
					Outproec.NoUpdateWndProc = noUpdate;
					qio.LeaveCriticalSection(qio.CritEvent);
					BusyWrapProp = false;
					return 1;
				}

				case R.id.IDC_Surface: {
					if (dlghand.ListEvolData.size() == 0) return 0;
					long editEvl = dlghand.ListEvolData.get(MEvolvent.curcelect).longValue();
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					wndproec wnd = editEvl != 0L ? Setelem.getwprepro(editEvl) : null;
					prostru prop = wnd != null ? Setelem.getpro(wnd.ap) : null;
					if (prop != null) {
						evlstru eval = null;
						do {
							eval = Setelem.getnextelem(qio.ltr, prop.apar(), eval, qio.bpar);
						} while (eval != null && (eval.typ() != 11 || !eval.base()));
						if (eval != null)
							dlghand.autok = eval.autok();
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						ContextMenu.EnableWindow(hDlg, false);
						ContextMenu.EnableWindow(hDlg, true);
						return 1;
					}
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					return 1;
				}

				case R.id.IDOK: {
					if (dlghand.ListEvolData.size() > 0) {
						long editEvl = dlghand.ListEvolData.get(MEvolvent.curcelect).longValue();
						if (editEvl != 0L) {
							wndproec wnd1 = Setelem.getwprepro(editEvl);
							// Rendering and fitting are skipped while the selected window is
							// waiting for decoration.
							if (wnd1 != null && !wnd1.waitdecor()) {
								Render.represSTL(wpr3D, false);
								if (wpr3D.solid())
									Chartbld.fitting3D(wpr3D);
							}
						}
					}
					boolean noUpdate = Outproec.NoUpdateWndProc;
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					nomarkgraf(wpr3D, false, false);
					Outproec.NoUpdateWndProc = noUpdate;
					qio.LeaveCriticalSection(qio.CritEvent);
					Newpage.BlockSaveUndo = false;
					Braromex.tool_option = R.id.IDM_Nuance;
					Braromex.mActivity.invalidateOptionsMenu();
				}
				// fall through
				case R.id.IDCANCEL:
					Braromex.EndDialog(hDlg, 0L);
					Sendstat.hitslip(0);
					MarkEvolvent = null;
					stepevol = 0;
					// An open wrap-prop dialog is closed by sending it its own cancel command.
					if (hwndWrapProp != null)
						graf.SendMessage(hwndWrapProp, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDCANCEL, 0), null);
					// Only a cancel on a solid view posts message 4 to the 3D window with its cxy
					// pair.
					if (wParam.LOWORD == R.id.IDCANCEL && wpr3D.solid()) {
						graf.PostMessage(wpr3D.hwnd, kedr.WM_SIZE, null, graf.MAKELPARAM(wpr3D.cxy[0], wpr3D.cxy[1]));
					}
					return 1;

				case R.id.IDC_AllNoCont: {
					boolean set = graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_AllNoCont), kedr.BM_GETCHECK, null, null);
					boolean noUpdate = Outproec.NoUpdateWndProc;
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					prostru prop = null;
					while (true) {
						// Only the first type-26 record of each type-0 profile is changed.
						prop = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, prop, qio.bpro);
						if (prop == null) break;
						if (prop.typ() != 0) continue;
						fabstru fab = null;
						while (true) {
							fab = Setelem.getnextelem(qio.ltr, prop.apar(), fab, qio.bpar);
							if (fab == null) break;
							if (fab.typ() == 26) {
								fab.nocont(set);
								break;
							}
						}
					}
					Outproec.NoUpdateWndProc = noUpdate;
					qio.LeaveCriticalSection(qio.CritEvent);
					BusyWrapProp = false;
					return 1;
				}

				case R.id.IDC_AllNoShow:
				case R.id.IDC_AllShow: {
					boolean noUpdate = Outproec.NoUpdateWndProc;
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					prostru prop = null;
					while (true) {
						prop = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, prop, qio.bpro);
						if (prop == null) break;
						if (prop.typ() != 0) continue;
						evlstru eval = null;
						while (true) {
							eval = Setelem.getnextelem(qio.ltr, prop.apar(), eval, qio.bpar);
							if (eval == null) break;
							if (eval.typ() == 11 && eval.base()) {
								if (graf.LOWORD(wParam) == R.id.IDC_AllNoShow) eval.noshow(1);
								else eval.noshow(0);
								break;
							}
						}
					}
					Outproec.NoUpdateWndProc = noUpdate;
					qio.LeaveCriticalSection(qio.CritEvent);
					// After every base is changed, NoShow runs once more with its box unchecked,
					// so the selected profile is rebuilt and the list refreshed.
					graf.CheckDlgButton(MarkEvolvent, R.id.IDC_NoShow, false);
					MEvolvent(MarkEvolvent, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_NoShow, 0),
							graf.MAKELPARAM(ContextMenu.GetDlgItem(MarkEvolvent, R.id.IDC_NoShow)));
					return 1;
				}

				case R.id.IDC_SeeFront:
				case R.id.IDC_SeeBack:
				case R.id.IDC_SeeLeft:
				case R.id.IDC_SeeRight:
				case R.id.IDC_SeeTop:
				case R.id.IDC_SeeBottom: {
					// view index in the order of LookAt3D
					char vi;
					switch (wParam.LOWORD) {
						case R.id.IDC_SeeBack: vi = 1; break;
						case R.id.IDC_SeeLeft: vi = 2; break;
						case R.id.IDC_SeeRight: vi = 3; break;
						case R.id.IDC_SeeTop: vi = 4; break;
						case R.id.IDC_SeeBottom: vi = 5; break;
						default: vi = 0; break;
					}
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					nomarkgraf(wpr3D, false, false);
					prostru prop = Setelem.getpro(wpr3D.ap);
					if (prop == null) {
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						return 1;
					}
					pprstru prd = null;
					do {
						prd = Setelem.getnextelem(qio.ltr, prop.apar(), prd, qio.bpar);
					} while (prd != null && prd.typ() != 1);
					// The view is stored on the first type-1 record of the 3D profile and in the
					// dialog.
					if (prd != null) prd.view(vi);
					dlghand.look3D = vi;
					Getparam.setRadio(hDlg, LookAt3D, LookAt3D[vi]);
					Newproec.buildproc3D(prop, true);
					Render.represSTL(wpr3D, false);
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					graf.InvalidateRect(wpr3D.hwnd, null, true);
					graf.UpdateWnd(wpr3D.hwnd);
					return 1;
				}

				default:
					return 0;
			}
			// Reached by a plain break out of the outer switch. This path only rebuilds the list
			// and does not touch NoUpdateWndProc or CritEvent.
			listevol(hDlg, MEvolvent.ep3D, 0L, 0);
			return 1;
		}
		// Reached only through "break unlock". These paths hold NoUpdateWndProc and CritEvent, so
		// both are released here before the 3D window is repainted.
		Outproec.NoUpdateWndProc = false;
		qio.LeaveCriticalSection(qio.CritEvent);
		graf.InvalidateRect(wpr3D.hwnd, null, true);
		graf.UpdateWnd(wpr3D.hwnd);
		return 1;
	}



/**
 * repair level
 */

static int MRepLevel(HWND hwnd,int msg,WPARAM wParam,LPARAM lParam) {
    char bufnew[]=new char[32];
    linstru plgf=null;
    if (msg != kedr.WM_INITDIALOG) {
        if (msg == kedr.WM_COMMAND) { // command
            int id=graf.LOWORD(wParam);
            if (id != R.id.IDCANCEL) {
                if (id == R.id.IDC_Level) {
                    graf.GetWindowText(lParam.hwnd,bufnew,Getparam.sizeof(bufnew));
                    DlgRepLevel.levnew=(int)Getparam.atol(bufnew);
                    // A typed 0 becomes level 1.
                    if(DlgRepLevel.levnew==0) DlgRepLevel.levnew=1;
                    // A level above the highest one in use is cut to that level plus 2: with
                    // levold 4, an input of 9 becomes 6.
                    if(DlgRepLevel.levnew>DlgRepLevel.levold) DlgRepLevel.levnew=DlgRepLevel.levold+2;
                    Getparam.sprintf(bufnew,0,"%d",DlgRepLevel.levnew);
                    graf.SetWindowText(lParam.hwnd,bufnew);
                    return 1;
                }
                if (id != R.id.IDOK) {
                    return 0;
                }
                // Every path inside this block reaches the matching LeaveCriticalSection.
                qio.EnterCriticalSection(qio.CritEvent);
                wndproec wpr=ToolZoom.getwproactive();
                prostru pstr;
                if(wpr!=null) {
                    pstr=Setelem.getpro(wpr.ap);
                }else{
                    pstr=null;
                }
                if(pstr!=null) {
                    Kontur.kontmark(pstr);
                    // Levels are split into an odd level for plain elements and the next even
                    // level for contours: 4 gives levmax 4 and levnew 3; 5 gives levmax 6 and
                    // levnew 5.
                    int levmax=(DlgRepLevel.levnew & 0xFFFE);
                    if(levmax==DlgRepLevel.levnew) {
                        DlgRepLevel.levnew--;
                    }else{
                        levmax+=2;
                    }
                    linstru pg=null;
                    for(;;) {
                        if((pg=Setelem.getnextelem(qio.ltr,pstr.agrf(),pg,qio.bgrf))==null)
                            break;
                        if(pg.mark() && pg.typg()!=11) {
                            if(!pg.kont()) {
                                pg.level(DlgRepLevel.levnew);
                            }else{
                                konstru pkont=getekont(pstr,pg.ed());
                                if(pkont==null) {
                                    pg.kont(false);
                                    pg.level(DlgRepLevel.levnew);
                                }else{
                                    if(DlgRepLevel.levnew==0) { // base
                                        DlgRepLevel.levnew=2;
                                    }
                                    if(pkont.work())
                                        Setelem.setkontlevel(pstr,pkont,pg.level(levmax),
                                               pkont.work()); // set linstru levels
                                    else pg.level(DlgRepLevel.levnew);
                                }
                            }
                            // Tracks the highest level given out so the profile level can be
                            // raised to it afterwards.
                            if(pg.level() > DlgRepLevel.levold) DlgRepLevel.levold=pg.level();
                            pg.mark(false);
                        }
                    }
                    if(pstr.level() < DlgRepLevel.levold) pstr.level(DlgRepLevel.levold);
                    // The profile level is kept even: 5 becomes 6.
                    if((pstr.level() & 1)!=0) pstr.level(pstr.level()+1);
                }
                Ekran.ekran(pstr);
                Sendstat.sendexecut(R.string.MSTR405);
                qio.LeaveCriticalSection(qio.CritEvent);
                Outproec.NoUpdateWndProc=false;
                graf.InvalidateRect(null, null, true);
            }
            Braromex.EndDialog(hwnd,0L);
            return 1;
        }
        return 0;
    }
    // dialog initialization
    qio.EnterCriticalSection(qio.CritEvent);
    wndproec wpr=ToolZoom.getwproactive();
    prostru pstr;
    if(wpr!=null) {
        pstr=Setelem.getpro(wpr.ap);
    }else{
        pstr=null;
    }
    if(pstr!=null) {
        DlgRepLevel.levold=pstr.level();
        // comma separated list of the levels of the marked elements
        char strot[]=new char[780];
        strot[0]=',';
        strot[1]='\0';
        for(;;) {
            if((plgf=Setelem.getnextelem(qio.ltr,pstr.agrf(),plgf,qio.bgrf))==null)
                break;
            if(plgf.mark() && plgf.typg()!=11) {
                // Raises the profile level to the highest marked level, and levold with it.
                if(plgf.level() > DlgRepLevel.levold) DlgRepLevel.levold=pstr.level(plgf.level());
                Getparam.sprintf(bufnew,",%d,",plgf.level());
                // Each level is written as ",n," and added only if not yet present; writing at
                // strlen-1 overwrites the trailing comma, so ",3," plus ",5," gives ",3,5,".
                if(!Getparam.strstr(strot,bufnew)) Getparam.strcpy(strot,Getparam.strlen(strot)-1,bufnew);
            }
        }
        DlgRepLevel.levnew=Getparam.strlen(strot);
        if (DlgRepLevel.levnew != 2) {
            // The leading comma becomes a space and the trailing comma is cut: ",3,5," is shown as
            // " 3,5".
            strot[0]=' ';
            strot[DlgRepLevel.levnew-1]='\0';
            DlgRepLevel.levnew=0;
            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd,R.id.IDC_Present),strot);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd,R.id.IDOK),false);
        }
    }
    qio.LeaveCriticalSection(qio.CritEvent);
    return 1;
}

// ----------------------------------------------------------------------------
// create xy flat coordinate from XYZ spatial coordinate
/**
 * @param p00                projection plane
 * @param coor2_             flat coordinate
 * @param crt                spatial coordinate
 */
static void get2Dof3D(int p00,KOORD coor2_,KOOR3F crt) {
    // Codes 1 YOZ, 2 XOZ and 3 XOY; any other code gives the origin. YOZ and XOY negate y.
    if (p00 != 1) {
        if (p00 != 2) {
            if (p00 != 3) {
                coor2_.x=0.0;
                coor2_.y=0.0;
            } else { // XOY
                coor2_.x=crt.x; coor2_.y= -crt.y;
            }
        } else { // XOZ
            coor2_.x=crt.x; coor2_.y=crt.z;
        }
    } else { // YOZ
        coor2_.x=crt.z; coor2_.y= -crt.y;
    }
}

static void get2Dof3D(int p00,mCOORD coor2_,KOOR3F crt) {
    if (p00 != 1) {
        if (p00 != 2) {
            if (p00 != 3) {
                coor2_.x(0.0);
                coor2_.y(0.0);
            } else { // XOY
                coor2_.x(crt.x);
                coor2_.y(-crt.y);
            }
        } else { // XOZ
            coor2_.x(crt.x);
            coor2_.y(crt.z);
        }
    } else { // YOZ
        coor2_.x(crt.z);
        coor2_.y(-crt.y);
    }
}

/**
 * Inverse of get2Dof3D: it undoes the y negation and takes the coordinate lying off the plane from
 * crt3s. Plane codes here are 0 to 2 (0 YOZ, 1 XOZ, 2 XOY); any other code leaves crt_ unchanged.
 */
static void get3Dof2D(int p00,KOORD coor2_,KOOR3D crt_,KOOR3D crt3s) {
    if (p00 != 0) {
        if (p00 != 1) {
            if (p00 == 2) { // XOY
                crt_.x=coor2_.x; crt_.y= -coor2_.y; crt_.z=crt3s.z;
            }
        } else { // XOZ
            crt_.x=coor2_.x; crt_.y=crt3s.y; crt_.z=coor2_.y;
        }
    } else { // YOZ
        crt_.x=crt3s.x; crt_.y= -coor2_.y; crt_.z=coor2_.x;
    }
}

// ----------------------------------------------------------------------------
// 3D sketch copy from 3D to flat projection
/**
 * @param psec3D            list of 3D sketch segments
 * @param plserv            projection plane
 * @param egrf              page of the profile
 */

static void createprosec(sec3Dstru psec3D,int plserv,long egrf) {
KOORD coor[]=Analitic.KOORD_(2); // segment ends projected to the plane
mbpstru bpcop=new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)),0L);
// Returns before any global flag is set, so nothing needs restoring.
if(psec3D==null) return; // error
Newpage.NoSaveUndo=true;
bpcop.len(44);
// bpcop is a template reused for every bound point created below; only its number changes.
bpcop.birka(qio.ltr.head.birka);
bpcop.nomove(false);
Analitic.lowdcmp(); // switch off nonlinear system
Outproec.NoUpdateWndProc=true;
qio.EnterCriticalSection(qio.CritEvent);
prostru pstr=Setelem.getepro(egrf);
polstru pol;
polstru pl=null;
if(pstr!=null) {
    // off work mark of contour parameters
    sslstru psl=null;
    for(;;) {
        if((psl=Setelem.getnextelem(qio.ltr,pstr.apar(),psl,qio.bpar))==null)
            break;
        // Work marks are cleared here so that parameters still unmarked after the build belong to
        // no sketch segment and are deleted below.
        if(psl.typ()==32) psl.work(0);
    }
    // set mark of geometric graphic
    linstru plgf=null;
    for(;;) {
        if((plgf=Setelem.getnextelem(qio.ltr,pstr.agrf(),plgf,qio.bgrf))==null)
            break;
        // Old graphics get graf.mark, while new lines and polygons are created marked, so the
        // deletion loop below removes only old graphics of a contour.
        plgf.mark(graf.mark);
    }
    // off work mark of 3D-sketch
    sec3Dstru sp=psec3D;
    do {
        sp.work(0);
        sp=sp.next;
    } while(sp!=null);
    boolean lbrus=false;
    boolean lkon=false;
    int   llev=0;
    short ltyp=0;
    short llay=0;
    // collect 3D-sketch segments into flat contours
    sec3Dstru spsec=psec3D;
  build: {
    do {
        // work marks segments already taken into a contour, so each segment is used once.
        if(!spsec.work()) {
            spsec.work(1); // sign about conturing
            wndproec pwproec=Setelem.getwprapro(spsec.ap);
            if(pwproec!=null) {
                // initialize contouring parameters
                long egraf=pwproec.ep;
                pol=new polstru(Getparam.littleEndian(ByteBuffer.allocate(polstru.lenpol(4))),0);
                pol.typg(5);
                pol.typl(1);
                pol.mark(true);
                pol.frac(true);
                for(int i9=0; i9 < 2; i9++) {
                    get2Dof3D(plserv,pol.t(i9).xy_(),spsec.to[i9]);
                }
                pol.np(2);
                int pending=1;
                int mode=1;
                // scan again while segments are attached and some are left unattached
                while(pending!=0 && mode!=0) {
                    sec3Dstru next=spsec.next;
                    if(next==null) break; // ready single passage
                    mode=0;
                    pending=0;
                    do {
                      scan: {
                        // Only segments with the same ap, copy and e3D join one contour.
                        if(!next.work() && next.ap==spsec.ap && next.copy()==spsec.copy()
                                && next.e3D==spsec.e3D) {
                            for(int i9=0; i9 < 2; i9++) {
                                get2Dof3D(plserv,coor[i9],next.to[i9]);
                            }
                            if(!Analitic.pequ(coor[0],coor[1])) {
                                // possible expand with segment at either end of the polygon
                                for(int i9=0; i9 < 2; i9++) {
                                    for(int i7=0; i7 < 2; i7++) {
                                        // i9 0 tests the polygon's first point and 1 its last; the
                                        // segment end that matches is dropped and its other end
                                        // (i7^1) is added.
                                        if(Analitic.pequ(pol.t(i9==0?0:(pol.np()-1)).xy_(),coor[i7])) {
                                            next.work(1);
                                            pol=polstru.realloc(pol,pol.np()+1);
                                            pol.t(pol.np()).et(0L);
                                            if(i9!=0)
                                                pol.t(pol.np()).xy().xy(coor[i7 ^ 1]); // add new coordinate
                                            else {
                                                // Shifts all points up one slot to make room at
                                                // index 0: with np 3, t3=t2, t2=t1, t1=t0.
                                                for(int uk=pol.np();uk>0;uk--) pol.t(uk).xy(pol.t(uk-1).xy());
                                                pol.t(0).xy().xy(coor[i7 ^ 1]); // loading first coordinate
                                            }
                                            pol.np(pol.np()+1);
                                            pol.len(polstru.lenpol(pol.np()));
                                            mode=1;
                                            // After one attachment the polygon ends have changed,
                                            // so scanning moves on to the next segment.
                                            break scan;
                                        }
                                    }
                                }
                                // Not attached on this pass; a later pass may join it.
                                pending=1;
                            }else{
                                // A segment whose ends project to the same point is used up
                                // without being added.
                                next.work(1); // zero length segment
                            }
                        }
                      }
                        next=next.next;
                    } while(next!=null);
                }
                // look for the contour parameter of this sketch
                sslstru pc=null;
                do {
                    pc=Setelem.getnextelem(qio.ltr,pstr.apar(),pc,qio.bpar);
                } while(pc!=null && (pc.typ()!=32 || pc.ep()!=egraf
                        || pc.copy()!=spsec.copy() || pc.e3D()!=spsec.e3D));
                boolean ss;
                if(pc!=null) {
                    // get page property
                    linstru pg=Setelem.getelemlin(qio.ltr,pstr.agrf(),pc.ed(),0L,qio.bgrf);
                    // Style is taken from an existing graphic of the contour so the regenerated
                    // one keeps brush, contour flag, level, line type and layer.
                    if(pg!=null) {
                        lbrus=pg.brus();
                        lkon=pg.kont();
                        llev=pg.level();
                        ltyp=pg.typl();
                        llay=pg.layer();
                        pg=null;
                        ss=true;
                    }else ss=false;
                    // delete unmarked graphics of this contour
                    for(;;) {
                        if((pg=Setelem.getnextelem(qio.ltr,pstr.agrf(),pg,qio.bgrf))==null)
                            break;
                        if(pg.ed()==pc.ed() && !pg.mark()) {
                            Setelem.delelem(qio.ltr,pstr,qio.bgrf.a+pg.m,qio.bgrf);
                            // After a deletion the iteration starts again from the beginning.
                            pg=null;
                        }
                    }
                }else{
                    // create new contour parameter
                    sslstru pnew=new sslstru(Getparam.littleEndian(ByteBuffer.allocate(24)),0);
                    pnew.len(24);
                    pnew.ep(egraf);
                    pnew.typ(32);
                    pnew.copy(spsec.copy());
                    pnew.ed(Newmbp.getnumgrf());
                    pnew.e3D(spsec.e3D);
                    long addr=Setelem.setelem(qio.ltr,pstr,pnew,qio.bpar);
                    linstru pg=Setelem.elem(qio.ltr,addr,qio.bpar);
                    if(pg==null)
                        break build;
                    pc=new sslstru(pg.b,pg.m);
                    if(pc.len()!=24)
                        break build;
                    ss=false;
                }
                // Keeps this parameter from the unused-contour deletion below.
                pc.work(true); // pass over as processed
                pol.ed(pc.ed());
                // bind parameter points to the polygon ends
                for(int i9=0; i9 < 2; i9++) {
                    mbpstru pbp;
                    if(pc.pi(i9)!=0L) { // if exist
                        pbp=Setelem.getelemmbp(qio.ltr,pstr.ambp(),pc.pi(i9),0L,qio.bmbp);
                    }else{
                        pbp=null;
                    }
                    if(pbp==null) { // or create
                        bpcop.et(Newmbp.getnummbp());
                        long addr=Setelem.setelem(qio.ltr,pstr,bpcop,qio.bmbp);
                        linstru pg=Setelem.elem(qio.ltr,addr,qio.bmbp);
                        if(pg==null)
                            break build;
                        pbp=new mbpstru(pg.b,pg.m);
                        pc.pi(i9,pbp.et());
                    }
                    // The two bound points follow the first and last polygon points.
                    pbp.x(pbp.xp(pol.t(i9==0?0:(pol.np()-1)).xy().x()));
                    pbp.y(pbp.yp(pol.t(i9==0?0:(pol.np()-1)).xy().y()));
                }
                // np is 2 only when no segment was attached, so the contour is stored as a single
                // line.
                if(pol.np()==2) {
                    // single segment becomes a line
                    linstru plin=new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)),0L);
                    plin.len(54);
                    plin.ed(pol.ed());
                    plin.typg(1);
                    plin.typl(pol.typl());
                    plin.mark(true);
                    if(ss) {
                        plin.brus(lbrus);
                        plin.kont(lkon);
                        plin.level(llev);
                        plin.typl(ltyp);
                        plin.layer(llay);
                    }
                    for(int i9=0; i9 < 2; i9++) {
                        plin.xy(i9).xy(pol.t(i9).xy_());
                    }
                    Setelem.setelem(qio.ltr,pstr,plin,qio.bgrf);
                }else{ // contour consisting of more segments
                    if(ss) {
                        pol.brus(lbrus);
                        pol.kont(lkon);
                        pol.level(llev);
                        pol.typl(ltyp);
                        pol.layer(llay);
                    }
                    Analitic.buildpol(pol.t(),pol.np(),pol.pred(),pol.frac());
                    Analitic.mergepolig(pstr,null,Analitic.mergepolig(pstr,pol,null));
                }
                polstru.free(pol);
            }
        }
        spsec=spsec.next;
    } while(spsec!=null);
    // off mark of input geom
    linstru pg=null;
    for(;;) {
        if((pg=Setelem.getnextelem(qio.ltr,pstr.agrf(),pg,qio.bgrf))==null)
            break;
        pg.mark(graf.mark);
    }
    wndproec pwproec=Setelem.getwprepro(pstr.ep());
    // Undo marks are suppressed during the deletions and turned on again before the work marks are
    // cleared.
    Newpage.BlockSaveUndo=true; // no Mark Undo while deleting unused contours
  relink:
    while(true) {
        sslstru ppar=null;
        for(;;) {
            if((ppar=Setelem.getnextelem(qio.ltr,pstr.apar(),ppar,qio.bpar))==null)
                break;
            if(ppar.typ()==32 && !ppar.work()) {
                // mark graphics of the unused contour
                linstru plink=null;
                for(;;) {
                    if((plink=Setelem.getnextelem(qio.ltr,pstr.agrf(),plink,qio.bgrf))==null)
                        break;
                    if(plink.ed()==ppar.ed()) plink.mark(true);
                }
                deletgraf(pwproec,false); // and delete them
                // Scanning restarts from the start after every deletion.
                continue relink;
            }
        }
        Newpage.BlockSaveUndo=false;
        sslstru pclr=null; // remove work mark of contour parameters
        for(;;) {
            if((pclr=Setelem.getnextelem(qio.ltr,pstr.apar(),pclr,qio.bpar))==null)
                break;
            if(pclr.typ()==32) {
                pclr.work(0);
            }
        }
        setcoordgraf(pstr,false);
        pol=null;
        // The loop body runs only once past the relink scans.
        break;
    }
  }
} else {
    pol=null;
}
// Runs on every path, including an aborted build, so no sketch segment keeps a work mark.
sec3Dstru sp=psec3D;
do {
    sp.work(0);            // reset work marks of all sketch elements
    sp=sp.next;
} while(sp!=null);
if(pol!=null) polstru.free(pol); // delete work zone
if(pl!=null) polstru.free(pl);
Analitic.highdcmp(); // reset nonlinear system
if(pstr!=null) {
    Analitic.gabpro(pstr,0);
    if(pstr.akon()!=0L)
        Analitic.gabkont(pstr);
}
wndproec pwproec=pstr!=null?Setelem.getwprepro(pstr.ep()):null;
Outproec.NoUpdateWndProc=false;
qio.LeaveCriticalSection(qio.CritEvent);
if(pwproec!=null) graf.InvalidateRect(pwproec.hwnd,null,true);
graf.PostMessage(Braromex.hwndToolZoom,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
        graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
graf.PostMessage(Braromex.hwndToolZoom,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDC_ZoomWnd,1),
        graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
Newpage.NoSaveUndo=false;
}

/**
 * correction sketch
 */
static void sketchcorr() {
KOORD coor2_=new KOORD();
wndproec  pwpro=graf.getactivewpro();
if(pwpro!=null) {
    prostru pstr=Setelem.getpro(pwpro.ap);
    if(pstr!=null) {
        // find the marked line
        linstru p=null;
        do {
            p=Setelem.getnextelem(qio.ltr,pstr.agrf(),p,qio.bgrf);
        } while(p!=null && (p.typg()!=1 || !p.mark()));
      trace: {
        if(p!=null) {
            Bitmap bitmap=BitmapFactory.decodeFile(pwpro.filebitmap);
            if(bitmap!=null) {
                // Trace step length in drawing units.
                double radres=kedr.testzone/pwpro.zmx/pwpro.zimage; // step in image pixels
                KOORD coor[]=p.xy();
                // Point capacity is 1.5 times the number of steps along the line, at least 56:
                // length 100 with step 2 gives 75.
                int nichisl=(int)(Analitic.radius(coor[0],coor[1])/radres*1.5);
                if(nichisl<56) nichisl=56;
                polstru pol=new polstru(Getparam.littleEndian(ByteBuffer.allocate(polstru.lenpol(nichisl))),0);
                pol.typg(5);
                pol.typl(p.typl());
                pol.ed(p.ed());
                pol.brus(p.brus());
                pol.kont(p.kont());
                pol.level(p.level());
                pol.layer(p.layer());
                pol.mark(false);
                pol.frac(true);
                pol.t(0).et(p.pi(0));
                pol.t(0).xy(p.xy(0));
                pol.np(1);
                int np=1;
                boolean lr=false;
                int last;
                // follow the sketch on the bitmap from the first line end towards the second
                for(;;) {
                    // The direction is recomputed toward the end point on every step, so the trace
                    // is pulled back toward it.
                    double gradus=Math.atan2(coor[1].y-coor[0].y,coor[1].x-coor[0].x);
                    coor2_.x=coor[0].x+Math.cos(gradus)*radres;
                    coor2_.y=coor[0].y+Math.sin(gradus)*radres;
                    // If no bitmap point is found, the line is kept and the message below is
                    // shown.
                    if(!Newmbp.getpoint(pwpro,bitmap,coor2_)) break trace;
                    pol.t(np).xy().xy(coor2_);
                    last=np+1;
                    pol.np(last);
                    // Stops early to keep the last slot free for the line's end point.
                    if(last>=nichisl-1)
                        break;
                    double dist=Analitic.radius(coor2_,coor[1]);
                    // Within 1.5 steps of the end the step is halved once for the final approach:
                    // distance 3 with step 2 gives step 1.5; a second approach, or a distance of
                    // half a step or less, ends the trace.
                    if(dist<=radres*1.5) {
                        if(lr || dist<=radres/2.0) break;
                        radres=dist/2.0;
                        lr=true;
                    }
                    coor[0].copy(coor2_);
                    np=last;
                } // for(;;)
                // The slot after the last traced point takes the line's second end and its bound
                // point; np+2 equals last+1, the point count.
                pol.t(last).et(p.pi(1));
                pol.t(last).xy(p.xy(1));
                np+=2;
                pol.np(np);
                pol.len(polstru.lenpol(pol.np()));
                // The original line is deleted only after a complete trace, and the polygon takes
                // its place.
                Setelem.delelem(qio.ltr,pstr,qio.bgrf.a+p.m,qio.bgrf);
                Analitic.buildpol(pol.t(),pol.np(),pol.pred(),pol.frac());
                Analitic.mergepolig(pstr,null,Analitic.mergepolig(pstr,pol,null));
                bitmap.recycle();
                return;
            }
        }
      }
    }
}
// Reached when there is no marked line, no bitmap, or the trace failed.
qio.shortmes(R.string.MSTR1346); // no outline for conversion
}




	

	

	

	

	

	

	

	

	

	

	// ▌ Tool window procedure: message 1 initializes the tool, 3 executes a command,
	// 10 enables the mouse wheel, 21 releases the current element and marking
	static int ToolGraf(HWND hwnd, int message, WPARAM wparam, LPARAM lparam) {
		evlstru found = null;
		if (message != 1) {
			if (message != 3) {
				if (message != 10) {
					if (message != 21) {
						return 0;
					}
					freelem();
					if (graf.lastwpr != null) {
						nomarkgraf(graf.lastwpr, false, false);
					}
					graf.lastwpr = null;
					return 1;
				}
				Outproec.MouseWheel = true;
				return 0;
			}
			// The pointer is cleared on every command; only IDM_Pointer sets it again after the
			// switch.
			ToolBsPu.pointer = 0;
			wndproec pr = Setelem.getwprepro(Outproec.curpro);
			// Commands are ignored when the current projection has no window.
			if (pr == null) {
				return 0;
			}
			pron = null;
			// The labelled blocks are the exits of the switch. "break pointer" goes to line
			// marking mode. "break markLine" passes the MarkOnly assignment and then enters
			// fragment selection. "break markOnly" enters fragment selection directly. "break
			// fragment" only turns probe key 1 on. "break probKey" goes straight to
			// enablemarktool. A plain break ends the switch, runs the pointer step, then line
			// marking mode.
			probKey: {
				fragment: {
					markOnly: {
						markLine: {
							pointer: {
								switch (wparam.LOWORD) {
									case R.id.IDC_Side1:
									case R.id.IDC_Side2:
										{
											wndproec wp = graf.getactivewpro();
											if (wp == null) {
												return 1;
											}
											prostru pro = Setelem.getepro(wp.ep);
											if (pro == null) {
												return 1;
											}
											// Clear the chosen side on all evolvents of type 11
											evlstru evl = null;
											// Evolvents holding the other side keep it. After this
											// command the chosen side remains only on evolvents of
											// lines marked now.
											while (true) {
												evl = Setelem.getnextelem(qio.ltr, pro.apar(), evl, qio.bpar);
												if (evl == null) {
													break;
												}
												if (evl.typ() == 11) {
													if (evl.side() == 1 && wparam.LOWORD == R.id.IDC_Side1) {
														evl.side(0);
														continue;
													}
													if (evl.side() == 2 && wparam.LOWORD == R.id.IDC_Side2) {
														evl.side(0);
													}
												}
											}
											// Set the side on evolvents bound to marked lines
											linstru lin = null;
											while (true) {
												lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
												if (lin == null) {
													break;
												}
												if (lin.mark()) {
													evlstru evlMark = null;
													while (true) {
														evlMark = Setelem.getnextelem(qio.ltr, pro.apar(), evlMark, qio.bpar);
														if (evlMark == null) {
															break;
														}
														if (evlMark.typ() == 11 && lin.ed() == evlMark.ed()) {
															if (wparam.LOWORD == R.id.IDC_Side1) {
																evlMark.side(1);
																// The continue keeps side 1; without it the next
																// line would overwrite it with 2.
																continue;
															}
															evlMark.side(2);
														}
													}
												}
											}
											nomarkgraf(wp, false, false);
											qio.shortmes(R.string.StartUpdate);
											return 1;
										}
									case R.id.IDC_YesReplace:
										{
											freelem();
											frmstru frm = new frmstru(lparam.buffer, lparam.HIWORD);
											if (frm.typ() == 4) {
												frg = new frgstru();
												wndproec wp = Setelem.getwprepro(frm.epi());
												if (wp != null) {
													frg.api = wp.ap;
													frg.apo = Newproec.ReplDinPro;
													npoint = frm.ni();
													// The count is narrowed to short, so values above
													// 32767 wrap. frg.pi must hold at least ni entries.
													frg.ni = (short) npoint;
													frg.no = 0;
													for (int i = 0; i < frg.ni; i++) {
														frg.pi[i] = frm.pi(i);
													}
													for (int i = 0; i < idc2.length; i++) {
														graf.CheckDlgButton(hwnd, idc2[i], false);
													}
													graf.CheckDlgButton(hwnd, R.id.IDM_Frag, true);
													ToolGraf.gelem = 7;
													Insfragm.MarkOnly = true;
													Insfragm.multins = false;
													enablemarktool(hwnd, false, false);
													Sendstat.sendexecut(R.string.MSTR447);
													return 1;
												}
											}
											// Reached when the buffer is not of type 4 or its
											// projection has no window; replace mode is then
											// dropped.
											Newproec.YesReplace = false;
											return 1;
										}
									case R.id.IDM_AllNew:
										{
											Newpage.saveundo(true, R.string.PSTR1401);
											AllNewPriority = 0;
											do {
												AllNewEvol = 0;
												wndproec wpro = Braromex.wpro;
												// The do-while reads Braromex.wpro before any null
												// test, so the projection list must not be empty.
												do {
													if (wpro.nevol()) {
														AllNewEvol++;
													}
													wpro = wpro.next;
												} while (wpro != null);
												// Each pass rebuilds one projection; the loop ends
												// when no projection reports nevol.
												if (AllNewEvol == 0) {
													break;
												}
												// The section is entered and left once per pass, so
												// each projection's rebuild is locked separately.
												qio.EnterCriticalSection(qio.CritEvent);
												// Find a projection to rebuild with the lowest priority
												wndproec wp = null;
												// A projection needing rebuild is taken only when
												// its priority is at most AllNewPriority. The
												// threshold rises by one until one qualifies, so
												// projections are rebuilt in ascending priority. The
												// threshold is never lowered between passes. Since
												// AllNewEvol > 0, the scan ends at the latest when
												// the threshold reaches that projection's priority.
												// Example: priorities 2 and 0 rebuild the 0 first,
												// then the threshold climbs 1, 2.
												while (wp == null) {
													wp = Braromex.wpro;
													// getpro is reached only for projections with nevol
													// set, so each of them must have a projection
													// record.
													while (!wp.nevol()
															|| Setelem.getpro(wp.ap).priority() > AllNewPriority) {
														wp = wp.next;
														if (wp == null) {
															break;
														}
													}
													if (wp == null) {
														AllNewPriority++;
													}
												}
												char[] msg = new char[64];
												Getparam.strcpy(msg, R.string.MSTR1606);
												Getparam.sprintf(msg, Getparam.strlen(msg), R.string.MSTR1305, AllNewEvol);
												Sendstat.sendexecut(msg);
												// Both steps repeat while both return true; evolrib
												// is not called once evolrefresh returns false.
												while (evolrefresh(wp, null) && evolrib(wp)) {}
												// On error the section is released here because the
												// release at the end of the pass is skipped;
												// projections not yet reached stay unrebuilt.
												if (qio.ie != 0) {
													qio.LeaveCriticalSection(qio.CritEvent);
													Sendstat.sendexecut(Braromex.mContext.getString(R.string.MSTR1606)
															+ Braromex.mContext.getString(R.string.MSTR1605));
													return 1;
												}
												prostru pro = Setelem.getpro(wp.ap);
												if (pro != null) {
													setcoordgraf(pro, false);
													if (pro.akon() != 0L) {
														Ekran.ekran(pro);
													}
													if (pro.disr()) {
														Creatkon.disrupt(pro);
													}
													Analitic.gabpro(pro, 0);
												}
												Newpage.BlockSaveUndo = false;
												if (wp != null) {
													wp.chang = true;
													Chartbld.dinamicfrag(false, false);
													wp.chang = false;
												}
												qio.LeaveCriticalSection(qio.CritEvent);
											} while (AllNewEvol != 0);
											Sendstat.sendexecut(Braromex.mContext.getString(R.string.MSTR1606)
													+ Braromex.mContext.getString(R.string.MSTR1599));
											// Solid views are re-rendered only after every rebuild
											// pass has finished.
											wndproec wpro = Braromex.wpro;
											do {
												if (wpro.solid()) {
													Render.represSTL(wpro, false);
												}
												wpro = wpro.next;
											} while (wpro != null);
											Chartbld.fitting3D(null);
											// CreatFromParam is one-shot: it is cleared before the
											// model runs, and ChartExecModel and Printer.bContinue
											// are set only for the span of startmodel.
											if (Menuexec.CreatFromParam) {
												Menuexec.CreatFromParam = false;
												Menuexec.ChartExecModel = true;
												Printer.bContinue = true;
												Model.startmodel(0);
												Printer.bContinue = false;
												Menuexec.ChartExecModel = false;
												if (qio.ie != 0) {
													ComDgn.comdgn(R.string.MSTR1313);
												}
											}
											return 1;
										}
									case R.id.IDM_Break:
										freelem();
										ToolGraf.gelem = 6;
										Sendstat.sendexecut(R.string.MSTR438);
										break fragment;
									case R.id.IDM_Change:
										{
											wndproec wp = Setelem.getwprepro(Outproec.curpro);
											if (wp != null) {
												prostru pro = Setelem.getpro(wp.ap);
												if (pro != null && !pro.nobld()) {
													pro.chang(true);
													wp.chang = true;
													Sendstat.sendexecut(R.string.MSTR1516);
												}
											}
											return 1;
										}
									case R.id.IDM_Circ:
										freelem();
										ToolGraf.gelem = 2;
										Sendstat.sendexecut(R.string.MSTR433);
										break fragment;
									case R.id.IDM_ConDen:
										break markOnly;
									case R.id.IDM_CurveMerg:
										curvemerg();
										return 1;
									case R.id.IDM_DeletAllKont:
										Newpage.saveundo(true, R.string.PSTR1394);
										Braromex.setcursorHOUR(Braromex.hWndKedr);
										delallkonturs(hwnd);
										if (qio.ie == 0) {
											Sendstat.sendexecut(R.string.MSTR456);
										}
										graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDM_MarkLine));
										return 1;
									case R.id.IDM_DeletFrag:
										{
											Newpage.saveundo(true, R.string.PSTR1390);
											Braromex.setcursorHOUR(Braromex.hWndKedr);
											qio.EnterCriticalSection(qio.CritEvent);
											// Fragment deletion is undoable and runs under the
											// critical section; the result message depends on
											// qio.ie.
											deletgraf(graf.lastwpr, true);
											qio.LeaveCriticalSection(qio.CritEvent);
											npoint = 0;
											Sendstat.sendgrafcoun(-1);
											if (qio.ie == 0) {
												Sendstat.sendexecut(R.string.MSTR451);
											} else {
												Sendstat.sendexecut(R.string.MSTR1346);
											}
											graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDM_MarkLine));
											return 1;
										}
									case R.id.IDM_DeletGraf:
										// No undo is saved here; the counters and message change
										// only when deletgraf reports success.
										if (deletgraf(graf.lastwpr, false)) {
											npoint = 0;
											Sendstat.sendgrafcoun(-1);
											Sendstat.sendexecut(R.string.MSTR450);
										}
										graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDM_MarkLine));
										return 1;
									case R.id.IDM_DeletKont:
										Newpage.saveundo(true, R.string.PSTR1393);
										Braromex.setcursorHOUR(Braromex.hWndKedr);
										delkontur(graf.lastwpr, null, false);
										if (qio.ie == 0) {
											Sendstat.sendexecut(R.string.MSTR455);
										}
										enabledelallkont(hwnd);
										graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDM_MarkLine));
										return 1;
									case R.id.IDM_Disrupt:
										freelem();
										ToolGraf.gelem = 8;
										Sendstat.sendexecut(R.string.MSTR445);
										Sendstat.setprobkey(1, false);
										break probKey;
									case R.id.IDM_DugEll:
										freelem();
										ToolGraf.gelem = 9;
										Sendstat.sendexecut(R.string.MSTR437);
										break fragment;
									case R.id.IDM_DugaC:
										freelem();
										ToolGraf.gelem = 3;
										Sendstat.sendexecut(R.string.MSTR434);
										break fragment;
									case R.id.IDM_DugaT:
										freelem();
										ToolGraf.gelem = 4;
										Sendstat.sendexecut(R.string.MSTR435);
										break fragment;
									case R.id.IDM_Ellips:
										freelem();
										ToolGraf.gelem = 10;
										Sendstat.sendexecut(R.string.MSTR436);
										break fragment;
									case R.id.IDM_Exterior:
										{
											Newpage.saveundo(true, R.string.PSTR1391);
											Braromex.setcursorHOUR(Braromex.hWndKedr);
											creatkontmark(0);
											// On error, npoint and focus are left unchanged.
											if (qio.ie != 0) {
												return 1;
											}
											Sendstat.sendexecut(R.string.MSTR452);
											npoint = 0;
											graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDM_MarkLine));
											return 1;
										}
									case R.id.IDM_Fitting:
										freelem();
										Insfragm.MarkOnly = false;
										Sendstat.sendexecut(R.string.MSTR442);
										ToolGraf.gelem = 26;
										break probKey;
									case R.id.IDM_Frag:
										break markLine;
									case R.id.IDM_ImgConDen:
										{
											Braromex.dlghand = null;
											int gel = ToolGraf.gelem;
											// Outside modes 20 and 21, this command acts as
											// fragment selection.
											if (gel != 21 && gel != 20) {
												Sendstat.setprobkey(1, true);
												break markLine;
											}
											// Choose the info dialog for the selected line or contour
											if (LineLength != 0L) {
												wndproec wp = ToolZoom.getwproactive();
												if (wp != null) {
													prostru pro = Setelem.getpro(wp.ap);
													if (pro != null) {
														if (!Setelem.getelemlin(qio.ltr, pro.agrf(), LineLength,
																0L, qio.bgrf).kont()) {
															Braromex.dlghand = new MLineLen();
														} else {
															Braromex.dlghand = new MRouteLen();
														}
													}
												}
											} else {
												konstru kon = getmarkon(pr);
												if (kon != null && kon.typk() == 6) {
													Braromex.dlghand = new MPleat();
												} else {
													Braromex.dlghand = new DlgKontInfo();
												}
											}
											return 1;
										}
									case R.id.IDM_Interior:
										{
											Newpage.saveundo(true, R.string.PSTR1391);
											Braromex.setcursorHOUR(Braromex.hWndKedr);
											creatkontmark(1);
											if (qio.ie != 0) {
												return 1;
											}
											Sendstat.sendexecut(R.string.MSTR453);
											npoint = 0;
											graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDM_MarkLine));
											return 1;
										}
									case R.id.IDM_Level:
										{
											freelem();
											// All level state is reset before entering level mode
											// 20.
											numlev = 0L;
											levrepl = false;
											showlev = 0;
											markleveled = 0L;
											akonmarklevel = 0L;
											ToolGraf.gelem = 20;
											nomarkgraf(pr, false, false);
											Sendstat.sendexecut(R.string.MSTR444);
											Sendstat.setprobkey(1, false);
											Sendstat.setprobkey(2, true);
											break probKey;
										}
									case R.id.IDM_Line:
										freelem();
										ToolGraf.gelem = 1;
										Sendstat.sendexecut(R.string.MSTR432);
										break fragment;
									case R.id.IDM_MarkLinGrup:
										{
											for (int i = 0; i < idc2.length; i++) {
												graf.CheckDlgButton(hwnd, idc2[i], false);
											}
											graf.CheckDlgButton(hwnd, R.id.IDM_MarkLinGrup, true);
											break;
										}
									case R.id.IDM_MarkLine:
										break pointer;
									case R.id.IDM_Mesh:
									case R.id.IDM_Solid:
									case R.id.IDM_Wire:
										{
											wndproec wp = Setelem.getwprepro(Outproec.curpro);
											prostru pro = Setelem.getpro(wp.ap);
											if (pro == null) {
												return 1;
											}
											// Display modes apply only to type 9 projections. Mesh
											// sets solid and mesh, Solid sets solid only, and Wire
											// clears both.
											if (pro.typ() != 9) {
												return 1;
											}
											int cmd = wparam.LOWORD;
											if (cmd != R.id.IDM_Mesh && cmd != R.id.IDM_Solid) {
												if (cmd == R.id.IDM_Wire) {
													wp.solid(0);
													wp.mesh(0);
													if (wp.hwnd != null) {
														wp.hwnd.colorСanvas = R.color.colorCanvas;
													}
												}
											} else {
												wp.solid(1);
												wp.mesh(wparam.LOWORD == R.id.IDM_Mesh);
												if (wp.hwnd != null) {
													wp.hwnd.colorСanvas = R.color.colorSolid;
												}
											}
											Newproec.solidworks(wp, pro);
											// After solidworks, the solid flag chooses between STL
											// rendering with fitting and a 3D wireframe rebuild.
											if (wp.solid()) {
												Render.represSTL(wp, false);
												Chartbld.fitting3D(wp);
											} else {
												Newproec.buildproc3D(pro, false);
											}
											HWND markWnd = MarkEvolvent;
											if (markWnd != null) {
												// The MarkEvolvent button is set to the opposite of
												// the solid flag.
												setbutsolid(markWnd, !wp.solid());
											}
											return 1;
										}
									case R.id.IDM_NoLine:
										ToolGraf.gelem = 0;
										Sendstat.sendexecut("");
										break fragment;
									case R.id.IDM_NumLine:
										{
											ToolGraf.gelem = 21;
											wndproec wp = ToolZoom.getwproactive();
											if (wp == null) {
												return 0;
											}
											// dcmp against 0.0 detects a zero length. Only a
											// nonzero length updates LineLength; otherwise the
											// previous selection stays in it.
											if (Analitic.dcmp(alen = Analitic.lenelem(wp, SelectMark), 0.0) != 0) {
												qio.shortmes(String.format(Braromex.mContext.getString(R.string.MSTR1535),
														SelectMark, alen));
												LineLength = SelectMark;
											} else {
												Sendstat.sendexecut("");
											}
											if (LineLength != 0L && wp.typ != 9) {
												// NoUpdateWndProc is set only while the evolvent
												// list is scanned. It must be cleared on both exits
												// together with the critical section.
												Outproec.NoUpdateWndProc = true;
												qio.EnterCriticalSection(qio.CritEvent);
												prostru pro = Setelem.getpro(wp.ap);
												if (pro == null) {
													Outproec.NoUpdateWndProc = false;
													qio.LeaveCriticalSection(qio.CritEvent);
													return 0;
												}
												// Look for an evolvent bound to the selected line
												do {
													found = Setelem.getnextelem(qio.ltr, pro.apar(), found, qio.bpar);
												} while (found != null
														&& (found.typ() != 11 || found.ed() != LineLength));
												Outproec.NoUpdateWndProc = false;
												qio.LeaveCriticalSection(qio.CritEvent);
												// When no type 11 evolvent belongs to this line, the
												// info button is enabled and ObjectInfo set to 20.
												// Every path of this command returns 0.
												if (found == null) {
													ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.hwndTool,
															R.id.IDM_ImgConDen), true);
													ObjectInfo = 20;
												}
												return 0;
											}
											return 0;
										}
									case R.id.IDM_Pleat:
										Newpage.saveundo(true, R.string.PSTR1391);
										Braromex.setcursorHOUR(Braromex.hWndKedr);
										// The contour number returned is kept in akoninfo.
										akoninfo = creatkontmark(6);
										if (qio.ie != 0) {
											return 1;
										}
										Sendstat.sendexecut(R.string.MSTR1498);
										npoint = 0;
										return 1;
									case R.id.IDM_Pointer:
										break;
									case R.id.IDM_Polig:
										freelem();
										ToolGraf.gelem = 5;
										Sendstat.sendexecut(R.string.MSTR440);
										break fragment;
									case R.id.IDM_PropProec:
										{
											wndproec wp = Setelem.getwprepro(Outproec.curpro);
											if (wp != null) {
												prostru pro = Setelem.getpro(wp.ap);
												if (pro != null) {
													if (pro.typ() != 8) {
														Menuexec.menuexec(R.id.IDM_Proec);
													} else {
														Menuexec.menuexec(R.id.IDM_Fragment);
													}
												}
											}
											return 1;
										}
									case R.id.IDM_ReplType:
										typl = lparam.LOWORD;
										repltype();
										Sendstat.sendexecut(R.string.MSTR449);
										graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDM_MarkLine));
										return 1;
									case R.id.IDM_Route:
										{
											Newpage.saveundo(true, R.string.PSTR1392);
											Braromex.setcursorHOUR(Braromex.hWndKedr);
											creatkontmark(4);
											if (qio.ie != 0) {
												return 1;
											}
											Sendstat.sendexecut(R.string.MSTR454);
											npoint = 0;
											graf.SetFocus(ContextMenu.GetDlgItem(hwnd, R.id.IDM_MarkLine));
											return 1;
										}
									case R.id.IDM_ShowLevel:
										ToolGraf.gelem = 21;
										showlevel();
										return 1;
									case R.id.IDM_Spline:
										freelem();
										ToolGraf.gelem = 12;
										Sendstat.sendexecut(R.string.MSTR439);
										break fragment;
									case R.id.IDM_Stop:
										{
											// Without a pending polygon, Stop does nothing.
											if (pol == null) {
												return 1;
											}
											// Outside polygon mode 5, Stop discards the pending
											// polygon and returns to no-element mode; only in mode
											// 5 is it stored.
											if (ToolGraf.gelem != 5) {
												freelem();
												polstru.free(pol);
												pol = null;
												ToolGraf.gelem = 0;
												break fragment;
											}
											// Close the polygon and store it in the projection
											qio.EnterCriticalSection(qio.CritEvent);
											// Undo is saved inside the critical section, so
											// nothing else under CritEvent runs between the
											// snapshot and the insert.
											Newpage.saveundo(true, R.string.PSTR1389);
											pron = Setelem.getpro(pr.ap);
											pol.ed(Newmbp.getnumgrf());
											// setelem returns the number of the stored record; the
											// polygon is then read back by that number and drawn
											// from the copy read.
											long num = Setelem.setelem(qio.ltr, pron, pol, qio.bgrf);
											pron.chang(true);
											pron.ready(false);
											Menuexec.setmenugray(R.id.IDM_Chart);
											freelem();
											// codired is set right before ired, which reads record
											// num into qio.bgrf and returns its size for the
											// polstru constructor.
											qio.codired = 153;
											int size = qio.ired(qio.ltr, num, qio.bgrf);
											polstru added = new polstru(qio.bgrf.b, size);
											Analitic.addgabelem(pron, added.typg(), added.b, added.m);
											if (pron.akon() != 0L) {
												Ekran.ekrpol(Setelem.getwprepro(pron.ep()), added, num, null,
														true);
											}
											outwinpol(graf.lastwpr, added);
											Sendstat.sendexecut(R.string.MSTR441);
											qio.LeaveCriticalSection(qio.CritEvent);
											return 1;
										}
									case R.id.IDM_Up:
										{
											wndproec wp = ToolZoom.getwproactive();
											if (wp == null) {
												return 1;
											}
											ToolZoom.upwpro(wp);
											return 1;
										}
									case R.id.IDM_ZoomWnd:
										{
											graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND,
													graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
													graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,
													R.id.IDC_ZoomWnd)));
											graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND,
													graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
													graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,
													R.id.IDC_ZoomWnd)));
											return 1;
										}
									default:
										// An unknown command reports its id; then only probe key 1
										// is set and the mark tools are refreshed.
										Sendstat.sendexecut("Unexpected value: " + graf.LOWORD(wparam));
										break fragment;
								}
								if (wparam.LOWORD == R.id.IDM_Pointer) {
									// Place the pointer in the middle of the active view
									wndproec wp = graf.getactivewpro();
									if (wp != null) {
										ToolBsPu.pointer = wp.hwnd.num;
										// Java's + binds tighter than >>, so each coordinate is
										// the midpoint rounded down: 100 and 301 give 200.
										Analitic.kordWM(wp, wp.hwnd.xv1 + wp.hwnd.xv >> 1,
												wp.hwnd.yv1 + wp.hwnd.yv >> 1, ToolBsPu.xypointer);
										Braromex.need_update = true;
									}
								}
							}
							// Line marking mode
							if (wparam.LOWORD != R.id.IDM_MarkLinGrup) {
								for (int i = 0; i < idc2.length; i++) {
									graf.CheckDlgButton(hwnd, idc2[i], false);
								}
								graf.CheckDlgButton(hwnd, R.id.IDM_MarkLine, true);
							}
							freelem();
							SelectMark = 0L;
							showlev = 0;
							markleveled = 0L;
							akonmarklevel = 0L;
							ToolGraf.gelem = 21;
							Sendstat.sendexecut(R.string.MSTR446);
							if (graf.lastwpr != null) {
								graf.InvalidateRect(graf.lastwpr.hwnd, null, true);
							}
							Sendstat.setprobkey(3, false);
							Sendstat.setprobkey(1, false);
							// Probe key 2 is turned on for every entry here except the pointer
							// command.
							Sendstat.setprobkey(2, wparam.LOWORD != R.id.IDM_Pointer);
							break probKey;
						}
						Insfragm.MarkOnly = true;
					}
					// Fragment selection mode
					freelem();
					Insfragm.MarkOnly = false;
					// Only IDM_Frag gives mode 7; the other commands reaching here give mode 11.
					if (graf.LOWORD(wparam) == R.id.IDM_Frag) {
						Sendstat.sendexecut(R.string.MSTR442);
						ToolGraf.gelem = 7;
					} else {
						Sendstat.sendexecut(R.string.MSTR443);
						ToolGraf.gelem = 11;
					}
					Sendstat.setprobkey(1, true);
					break probKey;
				}
				Sendstat.setprobkey(1, true);
			}
			enablemarktool(hwnd, false, false);
			return 1;
		}
		// Initialization needs an active projection; without one the tool state is left untouched.
		if (ToolZoom.getwproactive() == null) {
			return 1;
		}
		pron = null;
		WPARAM active = new WPARAM();
		// Message 20 to the client fills active.hwnd with the active window, which becomes
		// lastwpr.
		graf.SendMessage(Braromex.hWndCli, kedr.WM_MDIGETACTIVE, active, null);
		graf.lastwpr = Setelem.getwpro(active.hwnd);
		typl = 1;
		markleveled = 0L;
		akonmarklevel = 0L;
		enablemarktool(hwnd, false, false);
		enabledelallkont(hwnd);
		freelem();
		ToolGraf.gelem = 0;
		Sendstat.setprobkey(1, true);
		// Posting IDM_NoLine makes the starting mode go through the command path after this
		// message returns.
		graf.PostMessage(hwnd, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDM_NoLine, 0), null);
		return 1;
	}

	// ▌ Equivalent point index for the element type
	static int indequival(int index, int typ, int dir) {
		// Index 0 gives 3 or 4 for type 9, and 1 or 0 elsewhere, chosen by dir. For a nonzero
		// index, types 3, 4 and 6 give 2, type 9 gives index - 1, type 12 gives 3 or 2, and other
		// types give 0.
		if (index != 0) {
			if (typ != 3 && typ != 4 && typ != 6) {
				if (typ == 9) {
					return index - 1;
				}
				if (typ != 12) {
					return 0;
				}
				// For type 12 the result is 3 when index is 1 with dir set, or any other index
				// with dir 0. Example: dir 0 with index 1 gives 2, and index 2 gives 3.
				if (dir != 0 ? index == 1 : index != 1) {
					return 3;
				}
			}
			return 2;
		}
		if (typ == 9) {
			if (dir != 0) {
				return 3;
			}
			return 4;
		}
		if (dir == 0) {
			return 1;
		}
		return 0;
	}
}
