package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class MasterAp {
	static int msglistvar = R.string.MSTR618;
	static rntstru rnt;
	static txrstru txr;
	static txrstru stxr;
	static long atxr;
	static int hitxt;
	static boolean typf;
	static boolean ital;
	static recttxr rtx = new recttxr();

	static final int[] icsym = new int[] { 0, 1, 2, 3, 4, 5, 6 };

	/**
	 * Rebuilds the remark at offremedt with new top (s0) and bottom (s1) texts. A null argument
	 * keeps that part of the old remark. Returns the new element's offset, or 0 on any failure.
	 */
	static long settextrem(prostru prost, long offremedt, char[] s0, char[] s1) {
		char[] stxt = new char[780];
		int[] ctxt = new int[390];
		char[][] text = new char[2][];

		qio.codired = 51;
		int off = qio.ired(qio.ltr, offremedt, qio.bapp);
		if (qio.ie != 0)
			return 0;
		remstru remtmp = new remstru(qio.bapp.b, off);
		// remtmp reads straight from the shared qio.bapp buffer. The private copy keeps the 66
		// header bytes usable after the element is deleted below.
		remstru rem = new remstru(Getparam.zero(ByteBuffer.allocate(remtmp.len())), 0);
		Getparam.memcpy(rem.b, remtmp.b, remtmp.m, remtmp.len());

		ToApplet.getsubrem(remtmp, text);
		Setelem.delelem(qio.ltr, prost, offremedt, qio.bapp);

		char[][] text1 = new char[][] { s0, s1 };
		boolean nohead = false;
		for (int i = 0; i < 2; i++) {
			if (text1[i] != null)
				text[i] = text1[i];
			if (qio.isISO()) {
				KOORD size = new KOORD();
				TextFont.dimentext(text[i], size);
				// nohead is set if either part raises TextFont.FlagNote.
				nohead |= TextFont.FlagNote;
			}
		}

		stxt[0] = 0;

		int len = 0;
		int i = 0;
		int lup = 0;
		boolean bot = false;

		while (i < 2) {
			if (text[i] != null) {
				int s = Getparam.strlen(text[i]);
				if (s > 0) {
					// stxt holds at most 780 chars for both parts together.
					if (Getparam.strlen(stxt) + s > 780) {
						ComDgn.comdgn(R.string.MSTR674);
						remstru.free(rem);
						return 0;
					}
					Getparam.strcat(stxt, text[i]);
					if (i == 1)
						bot = true;
					// A part taken from the old remark is dropped once appended. Caller strings
					// are left as they are.
					if (text[i] != text1[i] && (text[i] != null)) {
						text[i] = null;
					}
				}
			}
			// lup is the length of the top part alone; it is 0 when the top part is empty.
			if (i == 0)
				lup = Getparam.strlen(stxt);
			i++;
		}

		if (lup > 255) {
			ComDgn.comdgn(R.string.MSTR674);
			remstru.free(rem);
			return 0;
		}

		int n = Pak.eco(stxt, ctxt, 780);
		// The packed text follows a 66-byte header. For example, n = 100 gives len = 166, and the
		// total must stay within 2044.
		len = 66 + n;
		if (len > 2044) {
			ComDgn.comdgn(R.string.MSTR674);
			remstru.free(rem);
			return 0;
		}

		remstru remt = new remstru(Getparam.zero(ByteBuffer.allocate(len)), 0);

		// the first 66 bytes are taken over from the original remark
		Getparam.memcpy(remt.b, rem.b, rem.m, 66);
		remt.len(len);
		remt.lup(lup);
		remt.bot(bot);
		remt.utxt(ctxt);
		remt.nohead(nohead);

		long off0 = Setelem.setelem(qio.ltr, prost, remt, qio.bapp);
		remstru.free(remt);
		remstru.free(rem);
		return off0;
	}

	static void enablechancsym(HWND hDlg, remstru r, boolean set) {
		HWND hWndCSYM = ContextMenu.GetDlgItem(hDlg, R.id.IDC_CSym);
		ContextMenu.EnableWindow(hWndCSYM, set);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_CSymPromt), set);
		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SeamPromt), set);

		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Seam), set);
		if (!set)
			graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Seam), 26, graf.MAKEWPARAM(0, 0), null);
		// Disabling resets both lists to entry 0 and clears csym and sutlin. Enabling selects the
		// entry equal to r.csym(); if none matches, i ends at 7.
		if (!set) {

			graf.SendMessage(hWndCSYM, 26, graf.MAKEWPARAM(0, 0), null);
			r.csym(0);
			r.sutlin(0);
		} else {
			int i = 0;
			while (i < icsym.length) {
				if (icsym[i] == r.csym()) {
					break;
				}
				i++;
			}
			graf.SendMessage(hWndCSYM, 26, graf.MAKEWPARAM(i, 0), null);
		}
	}

	/**
	 * Every break below falls through to the end, which releases CritEvent and closes the dialog
	 * with 0. Paths that return early must release the lock themselves.
	 */
	static int MTextRnt(HWND hDlg, int message, WPARAM wParam, LPARAM lParam) {
		wndproec wndpr;
		KOORD gabOld[];
		int i;
		gabOld = new KOORD[2];
		Analitic.KOORD_(gabOld);
		KOORD gabNew[] = new KOORD[2];
		Analitic.KOORD_(gabNew);
		boolean isNumberChange = false;
		boolean isRecalcRnt = false;

		int[] idcEdt = { R.id.IDC_StrBnom, 0, R.id.IDC_StrEnom, R.id.IDC_StrBot, R.id.IDC_NoShowNom };
		char[] str = new char[780];
		char[][] text = new char[4][];
		int[] mIdcAll = { R.id.IDC_StrBnom, R.id.IDC_StrEnom, R.id.IDC_StrBot, R.id.IDC_NoShowNom, R.id.IDC_MarkRnt, R.id.IDC_NoShow, R.id.IDC_Near, R.id.IDC_ListVar, R.id.IDC_Fonts, R.id.IDC_FontAi,
				R.id.IDC_FontAn, R.id.IDC_FontBi, R.id.IDC_FontBn, R.id.IDC_HRnt, R.id.IDC_SymTab, R.id.IDC_RntDesign, R.id.IDOK, R.id.IDCANCEL };
		prostru prost[] = new prostru[1];

		switch (message) {
		case 1: // dialog initialisation

			Outproec.NoUpdateWndProc = true;
			qio.EnterCriticalSection(qio.CritEvent);

			wndpr = Setelem.getwprepro(Outproec.curpro);

			if (wndpr == null)
				break;

			txr = getstartapp(wndpr, prost);
			if ((txr == null) || (txr.typ() != 0))
				break;

			rtx = ToApplet.getrecttxr(txr);

			// keep a copy of the text for a later cancel
			Getparam.memcpy((stxr = new txrstru(Getparam.zero(ByteBuffer.allocate(txr.len())), 0)).b, txr.b, txr.m, txr.len());
			Sendstat.hitslip(1);

			setparamtxt(hDlg, txr.hitxt(), txr.typf(), txr.ital());
			if (txr.noshn()) {
				graf.CheckDlgButton(hDlg, R.id.IDC_NoShowNom, true);
			}

			rnt = Setelem.getelemrnt(qio.ltr, prost[0].arnt(), txr.er(), 0L, qio.brnt);
			if (rnt == null) {
				Setelem.delelem(qio.ltr, prost[0], qio.bapp.a + txr.m, qio.bapp);
				break;
			}

			if (rnt.design()) {

				Getparam.creatnominal(str, Analitic.fabs(ToolRNet.firstnominal(prost[0], rnt, true, false)), rnt.typ(), rnt.ineq());
				graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RntReal), str);
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RntDesign), true);
				if (rnt.cordes())
					graf.CheckDlgButton(hDlg, R.id.IDC_RntDesign, true);
			}

			if (rnt.mark())
				graf.CheckDlgButton(hDlg, R.id.IDC_MarkRnt, true);

			graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_ListVar), msglistvar);

			if (txr.norem())
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_StrBot), false);

			if ((rnt.typ() == 5) || (rnt.typ() == 1)
					|| ((rnt.typ() == 2) && rnt.arr3())) {
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Near), false);
			} else {
				if (rnt.pnear())
					graf.CheckDlgButton(hDlg, R.id.IDC_Near, true);
			}

			Draftrnt.getsubtxr(txr, text, str);
			for (i = 0; i < 4; i++) {
				if (text[i] == null)
					continue;
				if (i == 1) {
					Getparam.strcpy(str, R.string.MSTR673);
					Getparam.strcat(str, " ".toCharArray());
					// The first char of the number passes through unibadge before it is shown in
					// the title.
					text[1][0] = ToolRNet.unibadge(text[1][0]);
					Getparam.strcat(str, text[1]);
					Braromex.lockchangedialog = true;
					graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDD_MasterTextRnt), str);
				} else {
					Braromex.lockchangedialog = true;
					graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, idcEdt[i]), text[i]);
				}
				text[i] = null;
			}
			MTextRnt.hitxt = txr.hitxt();
			qio.LeaveCriticalSection(qio.CritEvent);
			graf.InvalidateRect(wndpr.hwnd, null, true);
			return 1;
		case 3: // command from a dialog control

			switch (graf.LOWORD(wParam)) {
			// Returns before the lock is taken.
			case R.id.IDC_SymTab:
				return 1;
			}

			for (i = 0; i < mIdcAll.length; i++)
				if (mIdcAll[i] == graf.LOWORD(wParam)) {
					break;
				}
			// Commands from unlisted controls are ignored without locking.
			if (i >= mIdcAll.length)
				return 0;

			Outproec.NoUpdateWndProc = true;
			qio.EnterCriticalSection(qio.CritEvent);

			wndpr = Setelem.getwprepro(Outproec.curpro);

			if (wndpr == null)
				break;

			txr = getstartapp(wndpr, prost);
			if (txr == null)
				break;
			if (txr.typ() != 0)
				break;

			rtx = ToApplet.getrecttxr(txr);
			Analitic.getgabtxr(gabOld, txr, rtx);

			rnt = Setelem.getelemrnt(qio.ltr, prost[0].arnt(), txr.er(), 0L, qio.brnt);
			if (rnt == null) {
				Setelem.delelem(qio.ltr, prost[0], qio.bapp.a + txr.m, qio.bapp);
				break;
			}

			isRecalcRnt = false;
			isNumberChange = false;
			switch (graf.LOWORD(wParam)) {
			case R.id.IDC_ListVar:
				sendvarinclip(lParam.LOWORD);
				Outproec.NoUpdateWndProc = false;
				qio.LeaveCriticalSection(qio.CritEvent);
				return 0;

			case R.id.IDC_StrBnom:
			case R.id.IDC_StrEnom:
			case R.id.IDC_StrBot:
				str[0] = 0;
				graf.GetWindowText(lParam.hwnd, str, 780);
				switch (graf.LOWORD(wParam)) {
				case R.id.IDC_StrBnom:
					txr = ToolRNet.settextrnt(prost[0], rnt, str, null, null, null);
					break;
				case R.id.IDC_StrBot:
					txr = ToolRNet.settextrnt(prost[0], rnt, null, null, null, str);
					break;
				case R.id.IDC_StrEnom:
					txr = ToolRNet.settextrnt(prost[0], rnt, null, null, str, null);
					break;
				}

				if (txr == null) {
					ComDgn.comdgn(R.string.msg_errsystem);
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					Braromex.EndDialog(hDlg, 0L);
					return 1;
				}

				// atxr keeps the absolute offset of the rewritten text, which IDCANCEL deletes.
				atxr = qio.bapp.a + txr.m;
				break;

			case R.id.IDOK:
				stxr = null;
				Sendstat.hitslip(0);
				Outproec.NoUpdateWndProc = false;
				// The lock is released before the window update.
				qio.LeaveCriticalSection(qio.CritEvent);
				wndpr = Setelem.getwprepro(Outproec.curpro);
				if (wndpr != null)
					graf.UpdateWnd(wndpr.hwnd);
				Braromex.EndDialog(hDlg, 0L);
				return 1;

			case R.id.IDCANCEL:
				// put the saved copy of the text back
				Setelem.delelem(qio.ltr, prost[0], atxr, qio.bapp);
				atxr = Setelem.setelem(qio.ltr, prost[0], stxr, qio.bapp);
				stxr = null;
				qio.codired = 50;
				int off = qio.ired(qio.ltr, atxr, qio.bapp);
				if (qio.ie != 0) {
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					Braromex.EndDialog(hDlg, 0L);
					return 1;
				}
				txr = new txrstru(qio.bapp.b, off);
				Sendstat.hitslip(0);
				// Closes the dialog with 1 after the repaint below.
				isNumberChange = true;
				break;

			case R.id.IDC_HRnt:
				txr.hitxt(lParam.LOWORD);
				break;

			case R.id.IDC_Fonts:
				// Keeps the current height and font flags in the statics.
				hitxt = txr.hitxt();
				typf = txr.typf();
				ital = txr.ital();
				break;
			case R.id.IDC_FontBn:
				txr.typf(true);
				txr.ital(false);
				break;
			case R.id.IDC_FontBi:
				txr.typf(true);
				txr.ital(true);
				break;
			case R.id.IDC_FontAn:
				txr.typf(false);
				txr.ital(false);
				break;
			case R.id.IDC_FontAi:
				txr.typf(false);
				txr.ital(true);
				break;

			case R.id.IDC_NoShowNom:
				txr.noshn(graf.SendMessage(lParam.hwnd, 22, null, null));
				if (!txr.noshn())
					Sendstat.sendexecut(R.string.MSTR672);
				break;
			case R.id.IDC_NoShow:
				rnt.nosh(graf.SendMessage(lParam.hwnd, 22, null, null));
				txr.nosh(rnt.nosh());
				HWND hwndRnt = ContextMenu.GetDlgItem(hDlg, R.id.IDC_MarkRnt);
				// A hidden item cannot stay marked, so the mark is cleared and its box disabled.
				if (rnt.nosh()) {
					rnt.mark(false);
					graf.SendMessage(hwndRnt, 23, null, null);
					ContextMenu.EnableWindow(hwndRnt, false);
				} else {
					ContextMenu.EnableWindow(hwndRnt, true);
				}
				// the area to repaint becomes the whole client area
				RECT rect = new RECT();
				graf.GetClientRect(wndpr.hwnd, rect);
				Analitic.kordWM(wndpr, rect.left, rect.top, gabOld[0]);
				Analitic.kordWM(wndpr, rect.right, rect.bottom, gabOld[1]);
				break;
			case R.id.IDC_MarkRnt:
				rnt.mark(graf.SendMessage(lParam.hwnd, 22, null, null));
				break;

			case R.id.IDC_RntDesign:
				rnt.cordes(graf.SendMessage(lParam.hwnd, 22, null, null));
				break;
			case R.id.IDC_Near:
				rnt.pnear(graf.SendMessage(lParam.hwnd, 22, null, null));
				isRecalcRnt = true;
				break;

			}

			ToApplet.getrecttxr(txr);
			// setmovetxr lays the text out again and returns the new txr. gabOld, combined with
			// gabNew by calcgab, is the area repainted.
			txr = ToApplet.setmovetxr(wndpr, prost[0], rnt);

			Analitic.getgabtxr(gabNew, txr, rtx);

			Analitic.calcgab(gabOld, gabNew);
			Outproec.NoUpdateWndProc = false;
			qio.LeaveCriticalSection(qio.CritEvent);

			// Changing the near flag can move the item, so the whole window is repainted.
			if (isRecalcRnt)
				graf.InvalidateRect(wndpr.hwnd, null, true);
			else
				ToApplet.invalidgab(wndpr, gabOld);

			if (isNumberChange)
				Braromex.EndDialog(hDlg, 1L);

			return 1;

		default:
			return 0;
		}

		Outproec.NoUpdateWndProc = false;
		qio.LeaveCriticalSection(qio.CritEvent);
		Braromex.EndDialog(hDlg, 0L);

		return 1;
	}

	/**
	 * Moves an edited remark to a new base point and returns the remark to keep using. On a qio.ie
	 * error, fsave is returned as it stands.
	 */
	static remstru setkordremedit(prostru prost, remstru fsave, long offremedt) {
		boolean isPutSher;
		KOORD newbase = new KOORD();
		shestru sher;

		wndproec wndpr = Setelem.getwprepro(prost.ep());
		if (wndpr == null)
			return fsave;

		rtx = ToApplet.getrectrem(fsave);

		switch (fsave.typH()) {
		case 0:
		case 2:
		case 4:
		case 5:
			// The base is the midpoint of points 1 and 2; for example, x 10 and 30 give 20. y sits
			// below point 1 by regau(1.24), shifted by rtx.yb[0]. typH values not listed keep the
			// default KOORD.
			newbase.x = (fsave.xyr(1).x() + fsave.xyr(2).x()) * 0.5;
			newbase.y = fsave.xyr(1).y() - Gost.regau(1.2400000095367432) + rtx.yb[0];
			break;
		case 1:
		case 3:
		case 6:
		case 8:
		case 9:
			newbase.x = fsave.xyr(2).x();
			newbase.y = fsave.xyr(2).y();
			break;
		}

		isPutSher = true;
		if (!fsave.sher()) {
			ToApplet.setkordrem(wndpr, fsave, newbase, false);
		} else {
			// When the remark has a sher, the sher is moved instead of the remark itself.
			sher = Setelem.getsher(prost, fsave.er(), 1, 0, null);
			if (qio.ie != 0)
				return fsave;
			if (sher != null) {
				ToApplet.setkordshe(wndpr, prost, sher, newbase, false);
				if (qio.ie != 0)
					return fsave;
			} else
				isPutSher = false;

			qio.codired = 52;
			// The move rewrites the buffer, so the remark is read again from offremedt.
			int off = qio.ired(qio.ltr, offremedt, qio.bapp);
			if (qio.ie != 0)
				return fsave;
			fsave = new remstru(qio.bapp.b, off);
			// No sher was found, so the flag is cleared on the re-read remark.
			if (!isPutSher)
				fsave.sher(false);
		}

		return fsave;
	}
}
