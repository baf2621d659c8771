/*
 * Keeps and paints a chain of marker nodes hung on win.prnt. setprnt builds the head and, when
 * both etos values are set, two endpoint nodes (os 1 and 2) read from elements; extprnt appends os
 * 0 nodes with an arrow kind and angle from a clock record; delprnt unlinks one such node; clrprnt
 * drops the chain and repaints. draftprnt walks the same chain to paint it. Coordinates come from
 * x()/y() when netap is at least 4 and ToolGraf.lastvar is set, otherwise from xp()/yp().
 */
package com.braromex.drawingwork;

public class Setprnt {

	/**
	 * Ignores both arguments and only raises the global redraw flag.
	 */
	static void invalidatembp(wndproec win,mbpstru mbp)
	{
		Braromex.need_update=true;
	}

	/**
	 * Returns the new head for the caller to store, or null when the lookup sets qio.ie or finds
	 * no element; in the latter case an error text is queued and rnt is marked.
	 */
	static prntstru setprnt(wndproec win, prostru pro, rntstru rnt, long pos, mbpstru point) {
		int num;
		long etos;
		mbpstru mbp;
		prntstru prnt = new prntstru();
		prnt.next = null;
		prnt.typ = rnt.typ();
		prnt.arnt = pos;
		if (point != null) {
			prnt.link = 1;
			if(Braromex.netap >= 4 && ToolGraf.lastvar ) {
				prnt.x = point.x();
				prnt.y = point.y();
			}
			else {
				prnt.x = point.xp();
				prnt.y = point.yp();
			}
		} else prnt.link = 0;
		// With either end missing the head is returned without endpoint nodes.
		if (rnt.etos1() == 0 || rnt.etos2() == 0) return prnt;
		etos = rnt.etos1();
		for (num = 1; num <= 2; num++) {
			pmbpstru temp = new pmbpstru();
			temp.next = null;
			temp.arr = 0;
			mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), etos, 0, qio.bmbp);
			if (qio.ie != 0) return null;
			if (mbp == null) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1254);
                ComDgn.comdgnstruc(qio.ltr);
				rnt.mark(true);
				return null;
			}
			temp.os = (byte) num;
			temp.et = mbp.et();
			if(Braromex.netap >= 4 && ToolGraf.lastvar ) {
				temp.x = mbp.x();
				temp.y = mbp.y();
			}
			else {
				temp.x = mbp.xp();
				temp.y = mbp.yp();
			}
			// Node 1 hangs on the head and node 2 on node 1, so the chain starts head, os 1, os 2,
			// before any extprnt nodes.
			if (num == 1) prnt.next = temp;
			else prnt.next.next = temp;
			etos = rnt.etos2();
			invalidatembp(win, mbp);
		}
		return prnt;
	}

	static void extprnt(wndproec win, prostru pro, clkstru clock) {
		if(win.prnt == null) return;
		pmbpstru old = null;
		pmbpstru mbp = win.prnt.next;
		// Walks to the last node so the new one is appended; old stays null for an empty chain.
		while (mbp != null) {
			old = mbp;
			mbp = mbp.next;
		}
		pmbpstru temp = new pmbpstru();
		temp.next = null;
		temp.arr = (byte) clock.arr();
		// Arrow kinds 1, 2 and 3 enable their menu entry before the element lookup runs, so the
		// entry is enabled even when the lookup then fails.
		switch (temp.arr) {
			case 1:
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow1), true);
				break;
			case 2:
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow2), true);
				break;
			case 3:
				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_Center), true);
				break;
		}
		temp.corn = clock.corn();
		temp.os = 0;
		mbpstru elem = Setelem.getelemmbp(qio.ltr, pro.ambp(), clock.et(), 0, qio.bmbp);
		if (qio.ie != 0) return;
		if (elem == null) {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20501";
            ComDgn.comdgnstruc(qio.ltr);
			// The clock record whose element is gone is deleted from its store.
			Setelem.delelem(qio.ltr, pro, qio.bclk.a + clock.m, qio.bclk);
			return;
		}
		temp.et = elem.et();
		if(Braromex.netap >= 4 && ToolGraf.lastvar ) {
			temp.x = elem.x();
			temp.y = elem.y();
		}
		else {
			temp.x = elem.xp();
			temp.y = elem.yp();
		}
		if (old == null) win.prnt.next = temp;
		else old.next = temp;
		invalidatembp(win, elem);
	}

	static void delprnt(wndproec win, long et) {
		if(win.prnt == null) return;
		pmbpstru old = null;
		pmbpstru mbp = win.prnt.next;
		// Only os 0 nodes can match; the os 1 and 2 endpoint nodes are skipped whatever their et.
		while (mbp != null && (mbp.os != 0 || (mbp.et != et))) {
			old = mbp;
			mbp = mbp.next;
		}
		if (mbp == null) return;
		if (old == null) win.prnt.next = mbp.next;
		else old.next = mbp.next;
		// Tool state is reset only when a node was removed.
		ToolRNet.FastSelect = 0;
		Braromex.tool_param = 0;
		return;
	}

	static void clrprnt(wndproec win) {

		// For netap 2 the key is cleared before the null checks, so even without a window.
		if (Braromex.netap == 2) Sendstat.setprobkey(3,false);
		if (win == null) return;
		if(win.prnt == null) return;
		prntstru temp = win.prnt;
		pmbpstru mbp = temp.next;
		win.prnt = null;
		while (mbp != null) {
			pmbpstru p = mbp.next;
			pmbpstru temppntbmp = mbp;
			if (mbp != null) {
				temppntbmp.next = null;
			}
			temppntbmp = null;
			mbp = p;
		}
		temp = null;
		Sendstat.setprobkey(3,false);
		graf.InvalidateRect(win.hwnd, null, true);
		graf.UpdateWnd(win.hwnd);
		return;
	}

	static void draftprnt(wndproec win) {
		KOORD par[] = new KOORD[2];
		Analitic.KOORD_(par);
		POINT wp[] = new POINT[4];
		for (int i = 0; i < 4; ++i) wp[i] = new POINT();
		HPEN npn, opn;
		if (win == null) return;
		if(win.prnt == null) return;
		npn = graf.CreatePen(1, 0.0, kedr.YELLOW);
		opn = graf.SelectObject(win, npn);
		// Yellow pass: os 1 stores the start, os 2 draws the line to itself plus an arrowhead, and
		// any other node draws a line from the head's point when link is set; otherwise the loop
		// stops there.
		for (pmbpstru pp = win.prnt.next; pp != null; ) {
			if (pp.os == 1) {
				par[0].x = pp.x;
				par[0].y = pp.y;
				pp = pp.next;
			} else if (pp.os == 2) {
				par[1].x = pp.x;
				par[1].y = pp.y;
				pp = pp.next;
				graf.MoveToEx(win, Analitic.kordx(win, par[0].x), Analitic.kordy(win, par[0].y), null);
				graf.LineTo(win, Analitic.kordx(win, par[1].x), Analitic.kordy(win, par[1].y));
				// corn points from the end back to the start; the strokes of length 4*dXrnt lie at
				// corn+π/6 and, after subtracting π/3, at corn−π/6, e.g. corn 0 gives ±30 degrees.
				double corn = Math.atan2(par[0].y - par[1].y, par[0].x - par[1].x);
				double angle = Math.PI / 6 + corn;
				float x0 = Analitic.kordx(win, par[1].x);
				float y0 = Analitic.kordy(win, par[1].y);
				wp[0].x = (int) x0;
				wp[0].y = (int) y0;
				for (int i = 0; i < 2; ++i) {
					wp[1].x = (int) (x0 + 4 * kedr.dXrnt);
					wp[1].y = (int) y0;
					Analitic.rotate(win, (int) x0, (int) y0, angle, wp, 2);
					graf.MoveToEx(win, x0, y0, null);
					graf.LineTo(win, wp[1].x, wp[1].y);
					angle -= Math.PI / 6 * 2;
				}
			} else if (win.prnt.link != 0) {
				graf.MoveToEx(win, Analitic.kordx(win, win.prnt.x), Analitic.kordy(win, win.prnt.y), null);
				graf.LineTo(win, Analitic.kordx(win, pp.x), Analitic.kordy(win, pp.y));
				pp = pp.next;
			} else {
				break;
			}
		}
		graf.SelectObject(win, opn);
		win.hwnd.paint = npn.paint;
		HPEN blackPen = graf.CreatePen(0, 0.0, -16777216);
		HPEN blackPen1 = graf.SelectObject(win, blackPen);
		pmbpstru pp = win.prnt.next;
		// Black pass for os 0 nodes: kind 1 draws a stem to x0+6*dXrnt and a triangle with its
		// base at x0+4*dXrnt, kind 2 mirrors both to the left, both turned by corn; kind 3 draws a
		// cross.
		while (pp != null) {
			if (pp.os == 1 || pp.os == 2) {
				pp = pp.next;
				continue;
			}
			float x0 = Analitic.kordx(win, pp.x);
			float y0 = Analitic.kordy(win, pp.y);
			wp[0].x = (int) x0;
			wp[0].y = (int) y0;
			wp[1].y = (int) (y0 - kedr.dYrnt);
			wp[2].y = (int) (y0 + kedr.dYrnt);
			wp[3].y = (int) y0;
			switch (pp.arr) {
				case 1:
					wp[3].x = (int) (x0 + 6 * kedr.dXrnt);
					// falls through
				case 2:
					if (pp.arr == 2) {
						wp[3].x = (int) (x0 - 6 * kedr.dXrnt);
						wp[1].x = (int) (x0 - 4 * kedr.dXrnt);
					} else {
						wp[1].x = (int) (x0 + 4 * kedr.dXrnt);
					}

					wp[2].x = wp[1].x;
					if (pp.arr == 2) {
						Analitic.rotate(win, x0, y0, pp.corn, wp, 4);
					} else {
						Analitic.rotate(win, wp[0].x, wp[0].y, pp.corn, wp, 4);
					}
					graf.MoveToEx(win, x0, y0, null);
					graf.LineTo(win, wp[3].x, wp[3].y);
					graf.Polygon(win, wp, 3);
					break;
				case 3:
					graf.MoveToEx(win, x0 - 6 * kedr.dXrnt, y0, null);
					graf.LineTo(win, x0 + 6 * kedr.dXrnt, y0);
					graf.MoveToEx(win, x0, y0 - 6 * kedr.dYrnt, null);
					graf.LineTo(win, x0, y0 + 6 * kedr.dYrnt);
					break;
				default:
					break;
			}
			pp = pp.next;
		}
		graf.SelectObject(win, blackPen1);
		graf.DeleteObject(blackPen);
	}
}
