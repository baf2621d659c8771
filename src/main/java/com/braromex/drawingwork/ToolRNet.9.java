package com.braromex.drawingwork;

public class ToolRNet {
	static boolean clkassign, markrnt, selrnt, noshow, noshowall, statselrnt;

	static int typR = 0, curdim, dimcurs, dublmtos, numselrnt;
	static boolean notypR = false;
	static char arrow1 = 1, arrow2 = 1, center = 1;
	static boolean levar = false;
	static char keepnom[] = new char[262];
	static boolean KeepNominal = false;
	static int keepvar = 0;
	static boolean design = false;

	static char nominal[] = new char[262], comment[] = new char[262];
	static boolean ChangeCom = false, excom = false;
	static int_ ineq, nvar;
	static double_ nom;

	static boolean wal = true;
	static final int[] lstypR = { 0, 1, 2, 3, 4, 5, 6 };

	static LISTBOX AllRNet = new LISTBOX();
	static long mtos1, mtos2, currnt, curarnt;
	static LISTBOX varnom = null;
	static LISTBOX htx3 = null;

	/**
	 * Dialog procedure for the rnet tool. Message 3 is a command, 1 initialises and 22 enters the
	 * assigned rnet. It returns 1 when handled and 0 otherwise.
	 */
	static int ToolRNet(final HWND hDlg, int message, final WPARAM wParam, final LPARAM lParam) {
		int param;
		char bufm[] = new char[262];

		// qio.ie is cleared first, so the later checks after setshowallrnt and Model.gendimvar see
		// only errors raised during this call.
		qio.ie = 0;
		switch (message) {
		case 3: { // command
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
				if (typR == 6) {
					{
						// Swaps curdim between 1 and 2 by integer division (2/1 = 2, 2/2 = 1), so
						// it expects curdim to be 1 or 2 here. levar is true only when the new
						// curdim is 2 or more.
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
				// Reads at most 260 chars so the text fits the 262-char buffer.
				graf.GetWindowText(lParam.hwnd, bufm, 260);
				// Text after "**" is taken as the comment, and the nominal part is what precedes
				// it.
				param = Getparam.strstr(bufm, 0, new String("**").toCharArray());
				if (param >= 0) {
					if (Getparam.strcmp(comment, comment, param + 2)) {
						ChangeCom = true;
						Getparam.strcpy(comment, param + 2);
						Getparam.delbel(Getparam.strlen(comment), comment);
						excom = true;
						comment[param] = 0;
					} else
						ChangeCom = false;
				} else {
					excom = false;
					if (Getparam.strlen(comment) != 0)
						ChangeCom = true;
					comment[0] = 0;
				}

				// A '{' starts the variant part, and the text is cut there. Without one, the
				// variant number falls back to 0.
				param = Getparam.strchr(bufm, '{');
				if (param >= 0)
					bufm[param] = 0;
				else
					nvar.i = 0;
				param = Getparam.strlen(bufm);
				param = Getparam.delbel(param, bufm);
				Getparam.strcpy(nominal, bufm);
				// An empty nominal resets to the default. Otherwise the value and its inequality
				// are parsed, and the text is rebuilt from value, type and inequality when parsing
				// leaves it empty.
				if (param == 0)
					initnominal(hDlg, true);
				else {
					ineq = new int_();
					nom = new double_(Getparam.getnominal(nominal, ineq));
					if (Getparam.strlen(nominal) == 0)
						Getparam.creatnominal(nominal, nom.a, typR, ineq.i);
				}
				// break, unlike the return of the other cases, falls to the shared tail that
				// redisplays the nominal.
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
				// varnom starts as null and must have been filled before this command.
				Getparam.strcpy(keepnom, varnom.getstri(0));
				// prefix the kept nominal with '.' unless it already starts with ' ' or '.'
				if (keepnom[0] != ' ' && keepnom[0] != '.') {
					param = Getparam.strlen(keepnom);
					while (param > 0) {
						keepnom[param] = keepnom[param - 1];
						param--;
					}
				}
				// '.' is always written at index 0. A leading ' ' is replaced in place, while any
				// other first character is first shifted right by one.
				keepnom[0] = '.';
				KeepNominal = true;
				keepvar = 0;
				resetlistvar();
				return 1;

			case R.id.IDC_TypeR: {
				// notypR swallows exactly one type-change notification and then clears itself.
				if (notypR) {
					notypR = false;
					return 1;
				}
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
				for (int i = 0; i < 3; i++) {
					HWND hwnd3 = ContextMenu.GetDlgItem(hDlg, idc3[i]);
					graf.SendMessage(hwnd3, 23, graf.MAKEWPARAM(false), null);
					ContextMenu.EnableWindow(hwnd3, true);
				}

				// arrow1 is always available. Each type below decides only whether arrow2 and
				// center are available, and the buttons are then set from these flags.
				arrow1 = 1;
				curdim = 0;
				Nominal.typer = lParam.param;
				Nominal.install = false;
				// lstypR maps the list index to the type one to one, so lParam.param must lie in
				// 0..6. Any other value throws ArrayIndexOutOfBoundsException.
				typR = lstypR[lParam.param];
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

				// Each choice has a menu copy (null parent) and a dialog copy. Both are enabled or
				// greyed together, and the dialog copy also gets the matching grey icon.
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow1), arrow1 != 0);
				HWND hwndarrow1 = ContextMenu.GetDlgItem(hDlg, R.id.IDC_Arrow1);
				ContextMenu.EnableWindow(hwndarrow1, arrow1 != 0, arrow1 != 0 ? R.drawable.ic_arrow1 : R.drawable.ic_arrow1_gray);
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow2), arrow2 != 0);
				HWND hwndarrow = ContextMenu.GetDlgItem(hDlg, R.id.IDC_Arrow2);
				ContextMenu.EnableWindow(hwndarrow, arrow2 != 0, arrow2 != 0 ? R.drawable.ic_arrow2 : R.drawable.ic_arrow2_gray);
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Center), center != 0);
				HWND hwndcenter = ContextMenu.GetDlgItem(hDlg, R.id.IDC_Center);
				ContextMenu.EnableWindow(hwndcenter, center != 0 ? true : false, center != 0 ? R.drawable.ic_center : R.drawable.ic_center_gray);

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

			case R.id.IDC_ParOs:
				dimcurs = 2;
			// The fall-through is deliberate: ParOs sets dimcurs 2, OrtOs 3 and SymOs 4. The
			// LOWORD tests stop a later case from overwriting the value set by an earlier one.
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
			case R.id.IDC_X:
				dimcurs = 0;
				setdimcurs(hDlg);
				Getparam.strcpy(bufm, R.string.MSTR550);
				Getparam.strcat(bufm, R.string.MSTR579);
			// IDC_X falls through here to share the send. The LOWORD test keeps Y's settings from
			// replacing X's.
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
				if (!enternt(hDlg, 0, true))
					Braromex.tool_option = R.id.IDM_RntOK;
				else
					Braromex.tool_option = R.id.IDM_Nuance;
				Braromex.mActivity.invalidateOptionsMenu();
				return 1;

			case R.id.IDM_Assign:
				// Message 22 reads a button's state and 23 sets it. If the button is not set,
				// assignment starts. Otherwise the current rnet is entered, and with none the
				// handler returns 0 without setting the button.
				if (!graf.SendMessage(lParam.hwnd, 22, null, null))
					setrnetassign(true);
				else {
					if (curarnt != 0) {
						enternt(hDlg, 0, false);
					}
					if (curarnt == 0)
						return 0;
					graf.SendMessage(lParam.hwnd, 23, null, null);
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
				if (!graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDM_SelectRnt), 22, null, null))
					graf.CheckDlgButton(hDlg, R.id.IDM_SelectRnt, true);
				else {
					graf.CheckDlgButton(hDlg, R.id.IDM_SelectRnt, false);
					Braromex.tool_option = R.id.IDM_Nuance;
				}
				// The state is read again after the toggle above, so statselrnt matches the
				// button. Turning selection off also resets the rnet.
				statselrnt = graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDM_SelectRnt), 22, null, null);
				numselrnt = 0;
				setstatselect(hDlg, statselrnt);
				if (!statselrnt)
					resetrnt();
				return 1;

			case R.id.IDM_ZoomWnd:
				graf.PostMessage(Braromex.hwndToolZoom, 3,
						graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0),
						graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
				graf.PostMessage(Braromex.hwndToolZoom, 3,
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
				// noshowall is flipped before the call, and noshow then follows it.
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
					graf.SendMessage(lParam.hwnd, 24, kedr.IMAGE_ICON,
							graf.MAKELPARAM(R.drawable.ic_noshall));
				} else {
					ContextMenu.sethittext(lParam.hwnd, R.string.MSTR575, htx3);
					graf.SendMessage(lParam.hwnd, 24, kedr.IMAGE_ICON,
							graf.MAKELPARAM(R.drawable.ic_showall));
				}
				setshowhit(hDlg);
				graf.CheckDlgButton(hDlg, R.id.IDC_NoShow, noshow);
				// The full list is rebuilt only when no rnet is current.
				if (currnt == 0)
					listallrnet(Outproec.curpro, AllRNet);
				return 1;
			}

			case R.id.IDC_NoShow:
				noshow = graf.SendMessage(lParam.hwnd, 22, null, null);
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
				design = graf.SendMessage(lParam.hwnd, 22, null, null);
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
			// A nominal for which tstineq is nonzero forces no-show on and disables its button, so
			// it cannot be switched off.
			if (Getparam.tstineq(nominal) != 0) {
				noshow = true;
				graf.SendMessage(hwndNoshow, 23, graf.MAKEWPARAM(true), null);
				ContextMenu.EnableWindow(hwndNoshow, false);
			} else
				ContextMenu.EnableWindow(hwndNoshow, true);
			ContextMenu.setstatusmenuTool();
			return 1;
		}
		case 1:
			// An assignment still pending is cancelled before the tool re-initialises.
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
			// The hint list is rebuilt on each init. Zero ids are skipped, and idhNominal and
			// iddNominal are read as parallel arrays.
			if (htx3 != null)
				htx3.clear();
			htx3 = new LISTBOX();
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
			if (curarnt != 0) {
				// The critical section covers the lookup, the read and the entry. Every exit below
				// leaves it and re-enables IDM_AllRNet, and any new return path must do both.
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
					// The index is looked up again after addstrnet. If the rnet is still not in
					// the list, the handler returns 0 rather than entering a missing row.
					row_list_addr = getindexrnet(AllRNet, curarnt);
					if (row_list_addr < 0) {
						qio.LeaveCriticalSection(qio.CritEvent);
						ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_AllRNet, true);
						return 0;
					}
				}
				getallrnet(hDlg, row_list_addr, null);
				// The rnet is entered into the Nominal dialog, not hDlg. If that fails, the rnet
				// state is reset.
				if (!enternt(Nominal.hDlg, 0, false))
					resetrnt();
				qio.LeaveCriticalSection(qio.CritEvent);
				ContextMenu.EnableMenuItem(Braromex.hMenuKedr, R.id.IDM_AllRNet, true);
				return 1;
			}

			// With no assigned rnet, only the active window's prnt is cleared.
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
	}

	static void getciklernt(HWND hwndLB, long ciklid) {
	}

	static void getcyclsel(HWND hwnd) {
	}

	static void setbuttnoshowall() {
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
