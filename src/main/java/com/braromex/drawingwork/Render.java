package com.braromex.drawingwork;

public class Render {

	static int BackColor;
	static int FrontColor;

	static final int[] im = {0, 0, 1, 0, 1, 1};
	static final int[] jm = {0, 1, 1, 0, 1, 0};

	static void setflat(srfstru srf, fltstru grd) {
		for (int i = 0; i < srf.ncr; i++) {
			for (int j = 0; j < srf.nel - 1; j++) {
				grd.grd[i].tie[j].run[0] = (float) Analitic.long3F(srf.tcr[i].xyt[j].p, srf.tcr[i].xyt[j + 1].p);
			}
		}
		for (int i = 0; i < srf.ncr - 1; i++) {
			for (int j = 0; j < srf.nel; j++) {
				grd.grd[i].tie[j].run[1] = (float) Analitic.long3F(srf.tcr[i].xyt[j].p, srf.tcr[i + 1].xyt[j].p);
			}
		}
		for (int i = 0; i < srf.ncr - 1; i++) {
			for (int j = 0; j < srf.nel - 1; j++) {
				grd.grd[i].tie[j].run[2] = (float) Analitic.long3F(srf.tcr[i].xyt[j].p, srf.tcr[i + 1].xyt[j + 1].p);
			}
		}
		for (int i = 1; i < srf.ncr; i++) {
			for (int j = 0; j < srf.nel - 1; j++) {
				grd.grd[i].tie[j].run[3] = (float) Analitic.long3F(srf.tcr[i].xyt[j].p, srf.tcr[i - 1].xyt[j + 1].p);
			}
		}
	}

	/**
	 * Rebuilds node (grid.j, grid.i) from a quadrant whose other three nodes are all work().
	 * Quadrants are tried in a fixed order and the first match wins; with none, false is returned
	 * and the node is left unchanged.
	 */
	static boolean crushsrf(fltstru grid, srfstru srf) {
		KOORD[] lst1 = Analitic.KOORD_(2);
		KOORD[] lst2 = Analitic.KOORD_(2);
		KOORD[] lin1 = Analitic.KOORD_(2);
		KOORD[] lin2 = Analitic.KOORD_(2);
		KOORD[] lin3 = Analitic.KOORD_(2);
		KOORD[] lin4 = Analitic.KOORD_(2);
		KOORD[] tl = Analitic.KOORD_(4);
		boolean ok;
		int oi;
		int oj;

		ok = false;
		oi = 0;
		oj = 0;
		if ((grid.i > 0) && (grid.j < (srf.ncr - 1)) && grid.grd[grid.j + 1].tie[grid.i - 1].work() &&
				grid.grd[grid.j].tie[grid.i - 1].work() && grid.grd[grid.j + 1].tie[grid.i].work()) {
			ok = true; oi = grid.i - 1; oj = grid.j + 1;
		}
		if (!ok && (grid.i < (srf.nel - 1)) && (grid.j < (srf.ncr - 1)) &&
				grid.grd[grid.j + 1].tie[grid.i + 1].work() &&
				grid.grd[grid.j].tie[grid.i + 1].work() && grid.grd[grid.j + 1].tie[grid.i].work()) {
			ok = true; oi = grid.i + 1; oj = grid.j + 1;
		}
		if (!ok && (grid.i < (srf.nel - 1)) && (grid.j > 0) &&
				grid.grd[grid.j - 1].tie[grid.i + 1].work() &&
				grid.grd[grid.j].tie[grid.i + 1].work() && grid.grd[grid.j - 1].tie[grid.i].work()) {
			ok = true; oi = grid.i + 1; oj = grid.j - 1;
		}
		if (!ok && (grid.i > 0) && (grid.j > 0) && grid.grd[grid.j - 1].tie[grid.i - 1].work() &&
				grid.grd[grid.j].tie[grid.i - 1].work() && grid.grd[grid.j - 1].tie[grid.i].work()) {
			ok = true; oi = grid.i - 1; oj = grid.j - 1;
		}
		if (!ok) return false;

		// Both sides start at the diagonally opposite node: lst1 runs toward (grid.j, oi) and lst2
		// toward (oj, grid.i).
		lst1[0].copy(lst2[0].copy(grid.grd[oj].tie[oi].xy));
		lst1[1].copy(lin4[1].copy(grid.grd[grid.j].tie[oi].xy));
		lst2[1].copy(lin3[1].copy(grid.grd[oj].tie[grid.i].xy));
		lin4[0].copy(lin3[0].copy(grid.grd[grid.j].tie[grid.i].xy));
		lin1[0].copy(lst1[0]);
		// The side is extended to twice its length, e.g. from (0,0) to (1,2) gives an end at
		// (2,4).
		lin1[1].x = (lst1[1].x - lst1[0].x) * 2.0 + lst1[0].x;
		lin1[1].y = (lst1[1].y - lst1[0].y) * 2.0 + lst1[0].y;
		lin2[0].copy(lst2[0]);
		lin2[1].x = (lst2[1].x - lst2[0].x) * 2.0 + lst2[0].x;
		lin2[1].y = (lst2[1].y - lst2[0].y) * 2.0 + lst2[0].y;
		if ((Analitic.linlin(lin3, lin1, tl) == 0) && (Analitic.linlin(lin4, lin2, tl) == 0)) return false;

		double a = Math.atan2(lst1[1].y - lst1[0].y, lst1[1].x - lst1[0].x);
		double r = Analitic.radius(lst1[1], lst1[0]);
		// Places the node at lst2's end plus lst1's vector, completing a parallelogram: diagonal
		// (0,0) with sides at (1,0) and (0,1) gives (1,1).
		grid.grd[grid.j].tie[grid.i].xy.x = lst2[1].x + r * Math.cos(a);
		grid.grd[grid.j].tie[grid.i].xy.y = lst2[1].y + r * Math.sin(a);
		return true;
	}

	/**
	 * Spreads c nodes from (j, i) along direction t (0 steps i, otherwise j) over the polyline.
	 * Fewer than 2 nodes or polyline points does nothing.
	 */
	static void setbrdflat(srfstru srf, fltstru grd, eelstru el, int i, int j, int t, int c, boolean m) {
		KOORD[] lin = Analitic.KOORD_(2);
		KOORD[] tl = Analitic.KOORD_(4);
		int ii;
		int jj;
		int pi;
		int pj;
		int ui;
		int k;
		int ok;
		double l;
		double sl;
		double dl;

		if (c < 2) return;
		if (el.nel < 2) return;
		l = 0.0;
		sl = 0.0;
		for (int n = 1; n < el.nel; n++) sl += Analitic.radius(el.xy[n], el.xy[n - 1]);
		pi = i;
		pj = j;
		ui = c - 1;
		// length of the surface side, segment by segment
		do {
			ii = pi;
			jj = pj;
			if (t == 0) ++ii;
			else ++jj;
			l += Analitic.long3F(srf.tcr[jj].xyt[ii].p, srf.tcr[pj].xyt[pi].p);
			pi = ii;
			pj = jj;
		} while (--ui > 0);
		// scale from surface side length to polyline length
		dl = sl / l;
		grd.grd[j].tie[i].xy.copy(el.xy[0]);
		if (m && grd.grd[j].tie[i].work()) grd.grd[j].tie[i].bord(1);
		grd.grd[j].tie[i].work(1);
		if (t == 0) ui = c + i;
		else ui = c + j;
		pi = i;
		pj = j;
		k = 1;
		ok = 0;
		do {
			if (t == 0) {
				ii = pi + 1;
				// Node i+c-1 may still be placed here, but the polyline end overwrites it
				// afterwards.
				if (ii >= ui) return;
				jj = pj;
			}
			else {
				jj = pj + 1;
				if (jj >= ui) return;
				ii = pi;
			}
			double r = Analitic.long3F(srf.tcr[jj].xyt[ii].p, srf.tcr[pj].xyt[pi].p) * dl;
			lin[0].copy(grd.grd[pj].tie[pi].xy);
			do {
				// While ok is nonzero the same segment is searched again from the newly placed
				// node.
				if (ok == 0) {
					lin[1].copy(el.xy[k]);
					++k;
				}
				ok = Analitic.lincirR(lin, grd.grd[pj].tie[pi].xy, r, tl);
				if (ok != 0) break;
				lin[0].copy(lin[1]);
			} while (k < el.nel);
			if (ok != 0) {
				grd.grd[jj].tie[ii].xy.copy(tl[0]);
				grd.grd[jj].tie[ii].work(1);
				pj = jj;
				pi = ii;
			}
		} while (k < el.nel || (k == el.nel && ok != 0));
		if (t == 0) i = i + c - 1;
		else j = j + c - 1;
		grd.grd[j].tie[i].xy.copy(el.xy[el.nel - 1]);
		if (m && grd.grd[j].tie[i].work()) grd.grd[j].tie[i].bord(1);
		grd.grd[j].tie[i].work(1);
	}

	static void setflatsmall(wndproec wp, fltstru grd) {
		int_ iVal = new int_();
		int_ jVal = new int_();
		int_ nVal = new int_();
		int i;
		int j;
		int n;
		int k;
		eelstru el;

		if (wp.srf == null) return;
		prostru pro = Setelem.getpro(wp.ap);
		if (pro == null) return;
		srfstru srf = wp.srf;
		evlstru er = null;
		do {
			er = Setelem.getnextelem(qio.ltr, pro.apar(), er, qio.bpar);
			if (er == null) break;
			if (er.typ() != 11 || er == null) continue;
			for (k = 0; k < srf.lor; k++) if (srf.ori[k].turn() == er.turn()) break;
			if (k < srf.lor) {
				n = Render.lensidesrf(srf, er.turn(), iVal, jVal, nVal, null);
				i = iVal.i;
				j = jVal.i;
				int c = nVal.i;
				el = Render.getelemevol(wp, er, srf.ori[k].beg(), true);
				if (el == null) continue;
				// The lensidesrf result is passed as the count c and nVal as the direction t.
				setbrdflat(srf, grd, el, i, j, c, n, false);
				eelstru.free(el);
			}

		} while (true);
	}

	static boolean cursflat(fltstru grd, int j, KOORD c) {
		int jj;

		// Corners 0 and 1 pair with the next one and larger j with corner 0, closing a
		// three-corner triangle.
		if (j < 2) jj = j + 1;
		else jj = 0;
		return Analitic.signtrian(grd.grd[grd.t[j].j].tie[grd.t[j].i].xy, grd.grd[grd.t[jj].j].tie[grd.t[jj].i].xy, c);
	}

}
