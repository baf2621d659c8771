package com.braromex.drawingwork;

@SuppressWarnings("unused")
public class ToolGraf {
	static int ObjectInfo;
	static long akoninfo;
	static int gelem = 0;
	static boolean levrepl = false;
	static HWND MarkEvolvent = null;
	static int AllNewEvol = 0;
	static int AllNewPriority = 0;
	static int npoint = 0;
	static int typl = 1;
	static polstru pol = null;
	static frgstru frg = null;
	static long agrf = 0L;
	static prostru pron = null;
	static long numlev = 0L;
	static int showlev = 0;
	static long markleveled = 0L;
	static long akonmarklevel = 0L;
	static long SelectMark = 0L;
	static long LineLength = 0L;
	static double alen = 0.0;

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
											graf.PostMessage(Braromex.hwndToolZoom, 3,
													graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
													graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,
													R.id.IDC_ZoomWnd)));
											graf.PostMessage(Braromex.hwndToolZoom, 3,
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
		graf.SendMessage(Braromex.hWndCli, 20, active, null);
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
		graf.PostMessage(hwnd, 3, graf.MAKEWPARAM(R.id.IDM_NoLine, 0), null);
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
