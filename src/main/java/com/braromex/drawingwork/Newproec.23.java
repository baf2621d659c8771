package com.braromex.drawingwork;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

public class Newproec {

	/**
	 * yesout lets the dialog close only once. It is cleared only at init, so Cancel, OK and Fast
	 * all ignore every press after the first.
	 */
	static boolean yesout;
	static updstru	upd;
    public static wndproec	wpv = null;
    public static boolean change=false,undopro=false;
    public static int lp3D = 0;
    public static trd3Dstru trd3D = new trd3Dstru();
	public static prostru pro;
	public static long apfr;
    public static boolean YesReplace;
    public static long ReplDinFrm;
    public static long ReplDinPro;
    public static boolean ReplDinAll;
    public static boolean typeP;
    public static DlgProject dlgProject;
    public static DlgInputProc dlgInputProc;
	public static HWND hDlgPro3D;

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
							for(; k < 10; k++) {
								typ = dlgProject.TypProecData.get(k);
								if(proc.typ() == typ) break;
							}
							if(k < 10) {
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
					upd.invisib = graf.SendMessage(lParam.hwnd, 22, null, null);
					return 1;
				case R.id.IDC_InvisibleMbp:
					upd.invismbp = graf.SendMessage(lParam.hwnd, 22, null, null);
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
					upd.lum = graf.SendMessage(lParam.hwnd, 22, null, null);
					return 1;
				case R.id.IDC_NoChart:
					upd.nobld = graf.SendMessage(lParam.hwnd, 22, null, null);
					return 1;
				case R.id.IDC_NoRotat:
					upd.norotat = true;
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NoRotat),false);
					return 1;
				case R.id.IDC_NoSketch:
					upd.nosketch = graf.SendMessage(lParam.hwnd, 22, null, null);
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
					upd.noshow = !graf.SendMessage(lParam.hwnd, 22, null, null);
					return 1;
				case R.id.IDC_SketchOff:
					upd.sketoff = graf.SendMessage(lParam.hwnd, 22, null, null);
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
					{ boolean yes = graf.SendMessage(lParam.hwnd, 22, null, null);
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
                                    prostru newpro = new prostru(Getparam.zero(ByteBuffer.allocate(1208)), 0L);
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
                                    Outproec.WndProcOutPro(wpr.hwnd, 21, null, null);
                                }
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
}
