package com.braromex.drawingwork;

public class ToolGraf {

	static long edEvl = 0;
	static int gelem = 0;
	/**
	 * Set to the dialog on opening and cleared on closing; the AllShow and AllNoShow commands send
	 * to it.
	 */
	static HWND MarkEvolvent = null;
	/**
	 * Counts openings since the dialog last closed and labels their undo steps.
	 */
	static int stepevol = 0;
	static HWND hwndWrapProp = null;
	/**
	 * Values set in MEvolvent: 0 relief, 1 seam, 2 bend, 4 base, 5 rib, 6 chord, 7 tuck. DelTuck
	 * reads 6 as chord.
	 */
	static int EvProp = 0;
	static long EvolPro = 0;
	static boolean Later = false;
	static wndproec wpr3D = null;
	static boolean BusyWrapProp = false;
	/**
	 * The radio order matches the view index vi, from 0 front to 5 bottom.
	 */
	static final int[] LookAt3D = {
			R.id.IDC_SeeFront, R.id.IDC_SeeBack, R.id.IDC_SeeLeft, R.id.IDC_SeeRight,
			R.id.IDC_SeeTop, R.id.IDC_SeeBottom };
	/**
	 * Radio group for the type of the next rib.
	 */
	static final int[] TypNextRib = {
			R.id.IDC_Seam, R.id.IDC_Bend, R.id.IDC_Relief, R.id.IDC_Tuck, R.id.IDC_Chord };
	static long agrf = 0;
	static int showlev = 0;

	// Dialog procedure of the evolvent dialog: message 1 initialises it, message 3 handles its commands.
	static int MEvolvent(HWND hDlg, int message, WPARAM wParam, LPARAM lParam) {
		// Shared text buffer for reading and writing the angle field.
		char[] beg = new char[1028];
		MEvolvent dlghand = (MEvolvent) Braromex.dlghand;
		// Without a dialog handler, no message is handled.
		if (dlghand == null) return 0;

		if (message == 1) {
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

		if (message != 3) return 0;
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
								even.autok(graf.SendMessage(lParam.hwnd, 22, null, null));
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
								even.surf(graf.SendMessage(lParam.hwnd, 22, null, null));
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
								even.dubl(graf.SendMessage(lParam.hwnd, 22, null, null));
								break;
							case R.id.IDC_Later:
								even.later(graf.SendMessage(lParam.hwnd, 22, null, null));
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
									MEvolvent(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Refresh, 0),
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
								boolean checked = graf.SendMessage(lParam.hwnd, 22, null, null);
								if (wParam.LOWORD == R.id.IDC_Back) {
									eval.back(checked);
								} else {
									eval.noshow(checked);
									HWND list = ContextMenu.GetDlgItem(hDlg, R.id.IDC_ListEvol);
									// Rebuilding the list can change its selection, so the index
									// is saved first and reselected with message 26.
									int item = MEvolvent.curcelect;
									listevol(hDlg, MEvolvent.ep3D, 0L, 0);
									graf.SendMessage(list, 26, graf.MAKEWPARAM(item), null);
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
										prostru owner = Setelem.getepro(eval.ep());
										if (owner != null) {
											setflagsurf(hDlg, wnd, eval, owner.symmet());
											WPARAM refreshParam = graf.MAKEWPARAM(R.id.IDC_Refresh, 0);
											LPARAM refreshItem = graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,
													R.id.IDC_Refresh));
											MEvolvent(hDlg, 3, refreshParam, refreshItem);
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
									MEvolvent(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Rib, 0), null);
								}
								break;
							}
							case R.id.IDC_Refresh:
								refresh = evolrefresh(wnd, hDlg);
								graf.SendMessage(Braromex.hWndCli, 19, graf.MAKEWPARAM(wnd.hwnd), null);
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
										MEvolvent(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Refresh, 0),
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
							MEvolvent(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_ListEvol, 2),
									graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_ListEvol)));
						} else if (EvProp == 5) {
							MEvolvent(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Rib, 0),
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
					MEvolvent(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_ListEvol, 2), graf.MAKELPARAM(item));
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
					graf.SendMessage(Braromex.hWndCli, 19, graf.MAKEWPARAM(wnd.hwnd), null);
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
						fab.nocont(graf.SendMessage(lParam.hwnd, 22, null, null));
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
						graf.SendMessage(hwndWrapProp, 3, graf.MAKEWPARAM(R.id.IDCANCEL, 0), null);
					// Only a cancel on a solid view posts message 4 to the 3D window with its cxy
					// pair.
					if (wParam.LOWORD == R.id.IDCANCEL && wpr3D.solid()) {
						graf.PostMessage(wpr3D.hwnd, 4, null, graf.MAKELPARAM(wpr3D.cxy[0], wpr3D.cxy[1]));
					}
					return 1;

				case R.id.IDC_AllNoCont: {
					boolean set = graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_AllNoCont), 22, null, null);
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
					MEvolvent(MarkEvolvent, 3, graf.MAKEWPARAM(R.id.IDC_NoShow, 0),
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
}
