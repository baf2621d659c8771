/*
 * Turns the surface grids of drawing windows into flat patterns, and into triangle files for
 * shaded 3D views. Unfolding starts in autoflat. setflat stores 3D lengths between neighbouring
 * nodes, setindexflat picks the next node and three placed neighbours in a window that grows ring
 * by ring, pointflat finds the 2D position from those lengths, and outflat writes the unfolded
 * sides back as lines and polylines. autocorrevol, standingrib, incurvate and outrescorr do a
 * simpler contour correction. represSTL writes the triangle file and stores it in the window's
 * fst; ThreadRender, findPSTL and createsec3D read it and return early while fst is null. Most
 * methods share the qio record buffers and report failure through qio.ie.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.io.IOException;
import java.io.RandomAccessFile;
import android.graphics.Color;
import java.io.File;
import java.io.FileOutputStream;
import android.graphics.Bitmap;

public class Render {

	static int BackColor;
	static int FrontColor;

	/**
	 * Worked example of the offsets below: for i1 = 0 and j1 = 1, triangle 0 takes (xyt, tcr)
	 * positions (0,0), (0,1), (1,1) and triangle 1 takes (0,0), (1,1), (1,0). Both triangles
	 * therefore share the diagonal from the cell's first corner to its opposite corner. represSTL
	 * reads corner k as xyt index i1+im[k] of tcr row j1-1+jm[k].
	 */
	static final int[] im = {0, 0, 1, 0, 1, 1};
	static final int[] jm = {0, 1, 1, 0, 1, 0};

	/**
	 * Fills run[0..3] of every grid node with float 3D lengths measured from that node's surface
	 * point. run[0] goes to the next xyt index, run[1] to the next tcr row, run[2] to the next row
	 * at the next index, and run[3] to the previous row at the next index. grd.grd must have the
	 * same shape as srf.tcr. pointflat later uses these lengths as circle radii, reaching them
	 * through the ir, jr and r fields that setindexflat fills, so each length is stored on the
	 * node that owns the pair.
	 */
	static void setflat(srfstru srf, fltstru grd) {
		for (int i = 0; i < srf.ncr; i++) {
			for (int j = 0; j < srf.nel - 1; j++) {
				grd.grd[i].tie[j].run[0] = (float) Analitic.long3F(srf.tcr[i].xyt[j].p, srf.tcr[i].xyt[j + 1].p);
			}
		}
		// Rows stop one short of ncr because run[1] and run[2] look at row i+1. Indices stop at
		// nel-2 wherever the next index is read, so no access leaves the grid.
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
		// run[3] starts at row 1 because it reaches back to row i-1.
		for (int i = 1; i < srf.ncr; i++) {
			for (int j = 0; j < srf.nel - 1; j++) {
				grd.grd[i].tie[j].run[3] = (float) Analitic.long3F(srf.tcr[i].xyt[j].p, srf.tcr[i - 1].xyt[j + 1].p);
			}
		}
	}

	/**
	 * Checks the node just placed at grd[grid.j].tie[grid.i] against an already placed 2x2 cell
	 * that has this node as a corner. If the node has landed across that cell, it is rebuilt as
	 * the fourth corner of a parallelogram. The four diagonal quadrants are tried in a fixed
	 * order, and the first one whose three other corners all have work set is used; oi and oj then
	 * name its opposite corner. Returns false when no quadrant qualifies or the node passes the
	 * check, and true when the node was moved.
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
		// Quadrant order: previous index with next row, next index with next row, next index with
		// previous row, previous index with previous row. The index bounds in each test keep every
		// grd[] and tie[] access inside the grid.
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

		lst1[0].copy(lst2[0].copy(grid.grd[oj].tie[oi].xy));
		lst1[1].copy(lin4[1].copy(grid.grd[grid.j].tie[oi].xy));
		lst2[1].copy(lin3[1].copy(grid.grd[oj].tie[grid.i].xy));
		lin4[0].copy(lin3[0].copy(grid.grd[grid.j].tie[grid.i].xy));
		lin1[0].copy(lst1[0]);
		lin1[1].x = (lst1[1].x - lst1[0].x) * 2.0 + lst1[0].x;
		lin1[1].y = (lst1[1].y - lst1[0].y) * 2.0 + lst1[0].y;
		lin2[0].copy(lst2[0]);
		lin2[1].x = (lst2[1].x - lst2[0].x) * 2.0 + lst2[0].x;
		lin2[1].y = (lst2[1].y - lst2[0].y) * 2.0 + lst2[0].y;
		if ((Analitic.linlin(lin3, lin1, tl) == 0) && (Analitic.linlin(lin4, lin2, tl) == 0)) return false;

		double a = Math.atan2(lst1[1].y - lst1[0].y, lst1[1].x - lst1[0].x);
		double r = Analitic.radius(lst1[1], lst1[0]);
		grid.grd[grid.j].tie[grid.i].xy.x = lst2[1].x + r * Math.cos(a);
		grid.grd[grid.j].tie[grid.i].xy.y = lst2[1].y + r * Math.sin(a);
		return true;
	}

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
				setbrdflat(srf, grd, el, i, j, c, n, false);
				eelstru.free(el);
			}

		} while (true);
	}

	static boolean cursflat(fltstru grd, int j, KOORD c) {
		int jj;

		if (j < 2) jj = j + 1;
		else jj = 0;
		return Analitic.signtrian(grd.grd[grd.t[j].j].tie[grd.t[j].i].xy, grd.grd[grd.t[jj].j].tie[grd.t[jj].i].xy, c);
	}




	static boolean setindexflat(fltstru state)
	{	int i, ij, row;
		int err = 0; // number of the failed test, shown in the error message
		int shape; // neighbour triangle pattern still to be set in t, 0 if t is already set
		indexflat[] t = state.t;
		state.n = 3; // initial points count to set
		ij = state.ij;
		if(ij==0)
		{	if(state.i == state.i0) ij= 1;
			else if(state.i == state.i1) ij= 2;
				 else if(state.i < state.i0) ij= 3;
					  else if(state.i == state.i2-1) ij= 4;
						   else if(state.i > state.i0) ij= 5;
			if(state.j == state.j0) ij+= 10;
			else if(state.j == state.j1) ij+= 20;
				 else if(state.j < state.j0) ij+= 30;
					  else if(state.j == state.j2-1) ij+= 40;
						   else if(state.j > state.j0) ij+= 50;
		}
		for(;;) {
		state.step = (short)ij;
		shape = 0;
		switch(ij) { // step is auxiliary parameter for scanning cell rows and columns
		case 11:
				state.j = state.j1;
				state.ij = 0; // set step to 0
				if(state.grd[state.j].tie[state.i].work() ) return false;
				t[0].i = (short)(state.i+1); t[0].j = (short)(state.j+1); t[0].ir=state.i; t[0].jr=state.j;
				t[0].r=2; // set first row point from triangle no 2
				t[1].i = state.i; t[1].j = (short)(state.j+1); t[1].ir=state.i; t[1].jr=state.j;
				t[1].r=1; // set second row point from triangle no 1
				if(!state.grd[state.j+2].tie[state.i].work() ) {err = 1; break;}
				if(state.grd[state.j+1].tie[state.i+1].work() &&
				   state.grd[state.j].tie[state.i+1].work() ) {shape = 4; break;}
				t[0].sign = cursflat(state, 0, state.grd[state.j+2].tie[state.i].xy);
				if(!state.grd[state.j+1].tie[state.i-1].work())
					{state.n = 1; break;}
				if(state.grd[state.j].tie[state.i-1].work() ) {shape = 5; break;}
				t[2].i = (short)(state.i-1); t[2].j = (short)(state.j+1);
				t[2].ir = (short)(state.i-1); t[2].jr =(short)(state.j+1);
				t[2].r=3; // set next row point from triangle no 3
				state.n = 2;
				t[1].sign = cursflat(state, 1, state.grd[state.j+2].tie[state.i].xy);
				break;
		case 12:
		case 13:
				state.i = (short)(state.i2-1);
				state.j = state.j0;
				state.ij = 0; // set step to 0
				if(state.grd[state.j].tie[state.i].work() ) return false;
				if(state.grd[state.j-1].tie[state.i].work() &&
				   state.grd[state.j-1].tie[state.i+1].work() ) {shape = 1; break;}
				if(state.grd[state.j+1].tie[state.i].work() &&
				   state.grd[state.j+1].tie[state.i+1].work() ) {shape = 3; break;}
				t[0].i = (short)(state.i-1); t[0].j = (short)(state.j-1);
				t[0].ir = (short)(state.i-1); t[0].jr = (short)(state.j-1);
				t[0].r=2; // set first row point from triangle no 2
				t[1].i = (short)(state.i-1); t[1].j = state.j;
				t[1].ir = (short)(state.i-1); t[1].jr = state.j;
				t[1].r=0; // set second row point from triangle no 0
				t[2].i = (short)(state.i-1); t[2].j = (short)(state.j+1);
				t[2].ir = (short)(state.i-1); t[2].jr = (short)(state.j+1);
				t[2].r=3; // set next row point from triangle no 3
				state.n = 2;
				t[0].sign = cursflat(state, 0, state.grd[state.j].tie[state.i-2].xy);
				t[1].sign = cursflat(state, 1, state.grd[state.j].tie[state.i-2].xy);
				break;
		case 14:
		case 15:
				state.i = state.i0;
				state.j = (short)(state.j2-1);
				state.ij = 0; // set step to 0
				if(state.grd[state.j].tie[state.i].work() )
						{return false;}
				if(state.grd[state.j].tie[state.i-1].work() &&
				   state.grd[state.j-1].tie[state.i-1].work() ) {shape = 1; break;}
				if(state.grd[state.j].tie[state.i+1].work() &&
				   state.grd[state.j-1].tie[state.i+1].work() ) {shape = 2; break;}
				t[0].i = (short)(state.i-1); t[0].j = (short)(state.j-1);
				t[0].ir = (short)(state.i-1); t[0].jr= (short)(state.j-1);
				t[0].r=2; // set first row point from triangle no 2
				t[1].i = state.i; t[1].j = (short)(state.j-1);
				t[1].ir = state.i; t[1].jr= (short)(state.j-1);
				t[1].r=1; // set second row point from triangle no 1
				t[2].i = (short)(state.i+1); t[2].j = (short)(state.j-1);
				t[2].ir = state.i; t[2].jr= state.j;
				t[2].r=3; // set next row point from triangle no 3
				state.n = 2;
				t[0].sign = cursflat(state, 0, state.grd[state.j-2].tie[state.i].xy);
				t[1].sign = cursflat(state, 1, state.grd[state.j-2].tie[state.i].xy);
				break;
		case 21:
		case 31:
				state.i = state.i1;
				state.j = state.j0;
				state.ij = 0; // set step to 0
				if(state.grd[state.j+1].tie[state.i+1].work() &&
				   state.grd[state.j+1].tie[state.i].work() ) {shape = 6; break;}
				t[1].i = (short)(state.i+1); t[1].j = state.j;
				t[1].ir = state.i; t[1].jr = state.j;
				t[1].r=0;
				if(state.grd[state.j-1].tie[state.i+1].work() ) // if right-bottom contains border
				{ if(state.grd[state.j-1].tie[state.i].work() ) {shape = 2; break;}
				  t[0].i = (short)(state.i+1); t[0].j = (short)(state.j-1);
				  t[0].ir = state.i; t[0].jr= state.j;
				  t[0].r=3;
				  row = state.j+1;
				} else {
				  if(!state.grd[state.j+1].tie[state.i+1].work()) {err = 2; break;}
				  t[0].i = (short)(state.i+1); t[0].j = (short)(state.j+1);
				  t[0].ir = state.i; t[0].jr= state.j;
				  t[0].r=2;
				  row = state.j-1;
				}
				if(!state.grd[state.j].tie[state.i+2].work() ) {err = 3; break;}
				t[0].sign = cursflat(state, 0, state.grd[state.j].tie[state.i+2].xy);
				if(!state.grd[row].tie[state.i+1].work())
						{state.n = 1; break;}
				t[2].i = (short)(state.i+1); t[2].j = (short)(state.j+1);
				t[2].ir = state.i; t[2].jr= state.j;
				t[2].r=2; // set next row point with index no 2
				state.n = 2;
				t[1].sign = cursflat(state, 1, state.grd[state.j].tie[state.i+2].xy);
				break;
		case 22:
		case 32:
				state.i = (short)(state.i2-1);
				for(state.j=state.j0; state.j>=state.j1 && state.grd[state.j].tie[state.i].work(); state.j--);
				if(state.j<state.j1){state.j++; ij= 24; state.ij= 24; continue;} // jump with new step
				if(state.j>state.j1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 3;
				break;
		case 23:
		case 33:
				state.j = state.j1;
				for(state.i=state.i0; state.i<state.i2-1 && state.grd[state.j].tie[state.i].work(); state.i++);
				if(state.i==state.i2-1){state.i--; ij= 25; state.ij= 25; continue;} // jump with new step
				if(state.i<state.i2-2) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 5;
				break;
		case 24:
		case 34:
				state.j = (short)(state.j2-1);
				for(state.i=state.i0; state.i>state.i1 && state.grd[state.j].tie[state.i].work(); state.i--);
				if(state.i==state.i1){state.i++; ij= 43; state.ij= 43; continue;} // jump with new step
				if(state.i>state.i1+1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 2;
				break;
		case 25:
		case 35:
				state.i = state.i1;
				for(state.j=state.j0; state.j>=state.j1 && state.grd[state.j].tie[state.i].work(); state.j--);
				if(state.j<state.j1){state.j++; ij= 22; state.ij= 22; continue;} // jump with new step
				if(state.j>state.j1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 6;
				break;
		case 41:
		case 51:
				state.j = state.j1;
				for(state.i=state.i0; state.i>state.i1 && state.grd[state.j].tie[state.i].work(); state.i--);
				if(state.i==state.i1){state.i++; ij= 23; state.ij= 23; continue;} // jump with new step
				if(state.i>state.i1+1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 4;
				break;
		case 42:
		case 52:
				state.i = (short)(state.i2-1);
				for(state.j=state.j0; state.j<=state.j2-1 && state.grd[state.j].tie[state.i].work(); state.j++);
				if(state.j==state.j2){state.j--; state.ij= 55; return false;}
				if(state.j<state.j2-1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 1;
				break;
		case 43:
		case 53:
				state.j = (short)(state.j2-1);
				for(state.i=state.i0; state.i<state.i2-1 && state.grd[state.j].tie[state.i].work(); state.i++);
				if(state.i==state.i2-1){state.i--; ij= 44; state.ij= 44; continue;} // jump with new step
				if(state.i<state.i2-2) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 1;
				break;
		case 44:
		case 45:
				state.i = state.i1;
				for(state.j=state.j0; state.j<=state.j2-1 && state.grd[state.j].tie[state.i].work(); state.j++);
				if(state.j==state.j2){state.j--; ij= 42; state.ij= 42; continue;} // jump with new step
				if(state.j<state.j2-1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 2;
				break;
		default:
				shape = 4;
				break;
		}  // end of switch of step
		if(err!=0) break;
		switch(shape) { // set the three neighbouring triangles around the cell
		case 1: // left and lower neighbours
				t[0].i = (short)(state.i-1); t[0].j = state.j; t[0].ir = (short)(state.i-1); t[0].jr = state.j;
				t[0].r=0;
				t[1].i = (short)(state.i-1); t[1].j = (short)(state.j-1); t[1].ir = (short)(state.i-1); t[1].jr = (short)(state.j-1);
				t[1].r=2;
				t[2].i = state.i; t[2].j = (short)(state.j-1); t[2].ir = state.i; t[2].jr = (short)(state.j-1);
				t[2].r=1;
				t[0].sign = !cursflat(state, 0, state.grd[state.j-1].tie[state.i].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j].tie[state.i-1].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j-1].tie[state.i-1].xy);
				break;
		case 2: // right and lower neighbours
				t[0].i = (short)(state.i+1); t[0].j = state.j; t[0].ir = state.i; t[0].jr = state.j;
				t[0].r=0;
				t[1].i = (short)(state.i+1); t[1].j = (short)(state.j-1); t[1].ir = state.i; t[1].jr = state.j;
				t[1].r=3;
				t[2].i = state.i; t[2].j = (short)(state.j-1); t[2].ir = state.i; t[2].jr = (short)(state.j-1);
				t[2].r=1;
				t[0].sign = !cursflat(state, 0, state.grd[state.j-1].tie[state.i].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j].tie[state.i+1].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j-1].tie[state.i+1].xy);
				break;
		case 3: // upper and left neighbours
				t[0].i = state.i; t[0].j = (short)(state.j+1); t[0].ir = state.i; t[0].jr = state.j;
				t[0].r=1;
				t[1].i = (short)(state.i-1); t[1].j = (short)(state.j+1); t[1].ir = (short)(state.i-1); t[1].jr = (short)(state.j+1);
				t[1].r=3;
				t[2].i = (short)(state.i-1); t[2].j = state.j; t[2].ir = (short)(state.i-1); t[2].jr = state.j;
				t[2].r=0;
				t[0].sign = !cursflat(state, 0, state.grd[state.j].tie[state.i-1].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j+1].tie[state.i].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j+1].tie[state.i-1].xy);
				break;
		case 4: // upper and right neighbours
				t[0].i = state.i; t[0].j = (short)(state.j+1); t[0].ir = state.i; t[0].jr = state.j;
				t[0].r=1;
				t[1].i = (short)(state.i+1); t[1].j = (short)(state.j+1); t[1].ir = state.i; t[1].jr = state.j;
				t[1].r=2;
				t[2].i = (short)(state.i+1); t[2].j = state.j; t[2].ir = state.i; t[2].jr = state.j;
				t[2].r=0;
				t[0].sign = !cursflat(state, 0, state.grd[state.j].tie[state.i+1].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j+1].tie[state.i].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j+1].tie[state.i+1].xy);
				break;
		case 5: // left and upper neighbours
				t[0].i = (short)(state.i-1); t[0].j = state.j; t[0].ir = (short)(state.i-1); t[0].jr = state.j;
				t[0].r=0;
				t[1].i = (short)(state.i-1); t[1].j = (short)(state.j+1); t[1].ir = (short)(state.i-1); t[1].jr = (short)(state.j+1);
				t[1].r=3;
				t[2].i = state.i; t[2].j = (short)(state.j+1); t[2].ir = state.i; t[2].jr = state.j;
				t[2].r=1;
				t[0].sign = !cursflat(state, 0, state.grd[state.j+1].tie[state.i].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j].tie[state.i-1].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j+1].tie[state.i-1].xy);
				break;
		case 6: // right and upper neighbours
				t[0].i = (short)(state.i+1); t[0].j = state.j; t[0].ir = state.i; t[0].jr = state.j;
				t[0].r=0;
				t[1].i = (short)(state.i+1); t[1].j = (short)(state.j+1); t[1].ir = state.i; t[1].jr = state.j;
				t[1].r=2;
				t[2].i = state.i; t[2].j = (short)(state.j+1); t[2].ir = state.i; t[2].jr = state.j;
				t[2].r=1;
				t[0].sign = !cursflat(state, 0, state.grd[state.j+1].tie[state.i].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j].tie[state.i+1].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j+1].tie[state.i+1].xy);
				break;
		}
		for(i=0; i< (state.n!=1?3:2); i++) // check if neighbours are not boundary
			{ if(!state.grd[t[i].j].tie[t[i].i].work()) break;}
		if(i>=(state.n!=1?3:2)) return false; // all neighbours are inside
		err = 4;
		break;
		}
		// report which test failed
		char[] cs = new char[8];
		Getparam.sprintf(cs, "E202%02d", err);
		Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(cs);
		ComDgn.comdgn(R.string.MSTR1523);
		return(true);
	}




    static boolean outlin(prostru pro, evlstru evl, srfstru srf, int i,
                          int ori, eelstru eel) {
        linstru newlin = new linstru();
        linstru oldlin = Setelem.getelemlin(qio.ltr,
                pro.agrf(), evl.ed(), 0L, qio.bgrf);

        if (oldlin == null) return true;
        if (oldlin.typg() == 1) {
            /*-------- копирование записи типа LIN ---------*/
            Getparam.memcpy(newlin.b, oldlin.b, oldlin.m, linstru.size);
        } else {
            /*--- генерация записи типа LIN ---*/
            newlin.len(linstru.size);
            newlin.ed(evl.ed());
            newlin.typl(oldlin.typl());
            newlin.kont(oldlin.kont());
            newlin.level(oldlin.level());
            newlin.brus(oldlin.brus());
            newlin.frag(oldlin.frag());
        }
        Setelem.delelem(qio.ltr, pro, qio.bgrf.a + oldlin.m, qio.bgrf);
        newlin.pi(0, evl.pi(0));
        newlin.pi(1, evl.pi(1));
        newlin.xy(srf.ori[ori].beg()).xy(eel.xy[i - 1]);
        newlin.xy(srf.ori[ori].beg() ^ 1).xy(eel.xy[i]);

        for (int k = 0; k < 2; k++) {
            mbpstru oldmb = Setelem.getelemmbp(qio.ltr, pro.ambp(),
                    evl.pi(k), 0L, qio.bmbp);
            if (oldmb == null) return true;
            oldmb.x(oldmb.xp(newlin.xy(k).x()));
            oldmb.y(oldmb.yp(newlin.xy(k).y()));

        }
        Setelem.setelem(qio.ltr, pro, newlin, qio.bgrf);

        /*-- освобождение буфера записи -----*/
        newlin.b = null;
        return false;
    }

    static boolean outrescorr(srfstru srf, prostru pro, int row, eelstru eel) {
        int_ ori = new int_();
        evlstru evl = null;

        polstru pol = null, pol1 = null, pol2;
        mbpstru mb;

        int jj, k, k1, fl, i, j;

        marker:
        {
            if (srf.ncr < 3) {
                /*------- контур вырожден в одну линию -----*/
                ori.i = (row == 0) ? 2 : 3;
                for (k = 0; k < srf.lor; k++) {
                    if (srf.ori[k].side() == ori.i) break;
                }

                evl = evlstru.evlstru_(Setelem.elem(qio.ltr, srf.ori[k].ae(), qio.bpar));
                if (evl != null && !outlin(pro, evl, srf, 1, k, eel)) return false;
                break marker;
            }
            for (k = 1; k < srf.ncr - 1; k++) {
                if (evl == null ||
                        evl.turn() != srf.tcr[k].xyt[row].turn()) {
                    evl = getsrfevl(srf, k, row, ori);
                    if (evl == null) {
                        pol = null;
                        break marker;
                    }
                    j = 0;
                    while (k + j < srf.ncr && evl.turn() == srf.tcr[k + j].xyt[row].turn()) j++;

                    if (k + ++j == srf.ncr) j++;
                    if (j > 2) {
                        /*-- несколько коэвивалентных итераций .
                        все они заменяются на полилинию -----*/
                        pol = polstru.malloc(j);
                        pol.len(polstru.lenpol(j));
                        pol.ed(evl.ed());
                        pol.np(j);
                        pol.typg(5);
                        if ((srf.ori[ori.i].beg() ^ evl.begin()) != 0) {
                            for (i = 0; i < j; i++) {
                                pol.t(j - i - 1).xy().xy(eel.xy[k + i - 1]);
                            }
                        } else {
                            for (i = 0; i < j; i++) {
                                pol.t(i).xy().xy(eel.xy[k + i - 1]);
                            }

                        }

                        polstru tmp = null;
                        for (fl = 0;
                             (tmp = Setelem.getnextelem(qio.ltr, pro.agrf(),
                                     tmp, qio.bgrf)) != null;
                            ) {
                            if (tmp.ed() == evl.ed()) {
                                pol.typl(tmp.typl());
                                pol.kont(tmp.kont());
                                pol.level(tmp.level());
                                pol.brus(tmp.brus());
                                pol.frag(tmp.frag());
                                if (fl == 0 && tmp.brus() &&
                                        tmp.typg() == 1 && evl.begin() != 0) {
                                    Creatkon.reversbrus(pro.apar(), evl.ed(), true);
                                }
                                Setelem.delelem(qio.ltr, pro,
                                        qio.bgrf.a + tmp.m, qio.bgrf);
                                // после удаления элемента просмотр начинается сначала
                                tmp = null;
                                fl = 1;
                            }
                        }
                        for (k1 = 0; k1 < 2; k1++) {
                            mb = Setelem.getelemmbp(qio.ltr, pro.ambp(),
                                    evl.pi(k1), 0L, qio.bmbp);
                            if (mb == null) break marker;
                            if ((evl.begin() ^ (k1)) != 0) {
                                jj = pol.np() - 1;
                            } else {
                                jj = 0;
                            }
                            mb.x(mb.xp(pol.t(jj).xy().x()));
                            mb.y(mb.yp(pol.t(jj).xy().y()));
                        }
                        Analitic.buildpol(pol.t(), pol.np(), false, true);
                        pol.pred(true);
                        pol.frac(true);
                        pol2 = Analitic.mergepolig(pro, pol, pol1);

                        polstru.free(pol);
                        pol1 = Analitic.mergepolig(pro, null, pol2);
                        continue;
                    }
                    if (outlin(pro, evl, srf, k, ori.i, eel)) {
                        pol = null;
                        break marker;
                    }
                    if (srf.ncr < 3) return false;
                }
            }


            return false;
        }

        ComDgn.comdgn(R.string.msg_errstruc);
        if (pol != null) {
            polstru.free(pol);
        }
        return true;
    }

    static boolean incurvate(prostru pro, srfstru srf, int ei,
                             eelstru eel, double bet, double bet1) {
        int_ ori = new int_();
        matstru mat = new matstru();
        qio.ie = 0;

        /*--- угол отклонения начальной точки ----*/
        bet = Analitic.normac(bet - Math.atan2(
                eel.xy[1].y - eel.xy[0].y,
                eel.xy[1].x - eel.xy[0].x));
        /*--- угол отклонения конечной точки ----*/
        bet1 = Analitic.normac(bet1 - Math.atan2(
                eel.xy[eel.nel - 2].y - eel.xy[eel.nel - 1].y,
                eel.xy[eel.nel - 2].x - eel.xy[eel.nel - 1].x));

        /*--------------------------------------------------*/
        int jj = (ei == 0) ? 1 : ei - 1;
        double rot = Analitic.cornvtx(srf.tcr[1].xyt[ei].p,
                srf.tcr[0].xyt[ei].p,
                srf.tcr[0].xyt[jj].p) - Analitic.fabs(bet);
        double rot1 = Analitic.cornvtx(srf.tcr[srf.ncr - 2].xyt[ei].p,
                srf.tcr[srf.ncr - 1].xyt[ei].p,
                srf.tcr[srf.ncr - 1].xyt[jj].p) - Analitic.fabs(bet1);
        if (Analitic.fcmp(rot, 0.0) == 0 && Analitic.fcmp(rot1, 0.0) == 0) {
            return false;
        }
        if (Analitic.sign(bet)) {
            rot = -rot;
        }
        if (Analitic.sign(bet1)) {
            rot1 = -rot1;
        }

        for (int k = 1; k < srf.ncr; k++) {
            srf.tcr[k].xyt[ei].work(0);
        }
        int turn = -1;
        for (int k = 1; k < srf.ncr - 1; k++) {
            if (srf.tcr[k].xyt[ei].turn() == turn) continue;
            evlstru srev = getsrfevl(srf, k, 0, null);
            if (srev == null) {
                qio.ie = 1;
                return false;
            }
            turn = srev.turn();
            linstru lin = Setelem.getelemlin(qio.ltr, pro.agrf(), srev.ed(), 0L, qio.bgrf);
            if (qio.ie != 0) {
                qio.ie = 1;
                return false;
            }
            if (lin.typg() == 1) {
                srf.tcr[k].xyt[ei].work(1);

            }
        }
        if (srf.tcr[1].xyt[ei].work()) {
            srf.tcr[0].xyt[ei].work(1);
        }

        mat.inv = false;
        int nm = 0;
        for (int k = 0; k < srf.ncr - 2; k++) {
            if (!srf.tcr[k].xyt[ei].work())
                nm++;
        }
        double bpq = -rot / nm;

        /*--- поворот вокруг точек от начала ----*/
        int min = Math.min(eel.nel, srf.ncr);
        for (int k = 0; k < min - 2; k++) {
            if (k == 0 || !srf.tcr[k].xyt[ei].work()) {
                double x = eel.xy[k].x;
                double y = eel.xy[k].y;
                double sin = Math.sin(rot);
                double cos = Math.cos(rot);
                mat.a[0] = cos;
                mat.a[1] = sin;
                mat.b[0] = -sin;
                mat.b[1] = cos;
                mat.c[0] = x - x * cos + y * sin;
                mat.c[1] = y - x * sin - y * cos;
                for (int m = k + 1; m < eel.nel; m++) {
                    Analitic.fmat(eel.xy[m], mat, eel.xy[m]);
                }
                if (k == 0) rot = bpq;
            }
        }

        /*--- поворот вокруг точек от конца ----*/
        double bpq1 = -rot1 / nm;
        int last = min - 1;
        for (int k = last; k > 1; k--) {
            if (k >= last || !srf.tcr[k].xyt[ei].work()) {
                double x = eel.xy[k].x;
                double y = eel.xy[k].y;
                double sin = Math.sin(rot1);
                double cos = Math.cos(rot1);
                mat.a[0] = cos;
                mat.a[1] = sin;
                mat.b[0] = -sin;
                mat.b[1] = cos;
                mat.c[0] = x - x * cos + y * sin;
                mat.c[1] = y - sin * x - y * cos;
                for (jj = k - 1; jj >= 0; jj--) {
                    Analitic.fmat(eel.xy[jj], mat, eel.xy[jj]);
                }
                if (k == last) rot1 = bpq1;
            }
        }
        mbpstru tmp = null;
        while (((tmp = Setelem.getnextelem(qio.ltr, pro.ambp(),
                tmp, qio.bmbp)) != null))
            tmp.cbug(0);

        /*--- сдвиг концевых точек и связанных с ними элементов ----*/
        for (int k = 0; k < 2; k++) {
            int pt;
            if (k == 0) {
                pt = 0;
                jj = 1;
            } else {
                pt = eel.nel - 1;
                jj = eel.nel - 2;
            }
            evlstru l2l1 = getsrfevl(srf, jj, ei, ori);
            if (qio.ie != 0) {
                qio.ie = 1;
                return false;
            }
            mbpstru mb = Setelem.getelemmbp(qio.ltr, pro.ambp(),
                    l2l1.pi(srf.ori[ori.i].beg() ^ k), 0L, qio.bmbp);
            if (qio.ie != 0) {
                qio.ie = 1;
                return false;
            }
            double dx = eel.xy[pt].x - mb.x();
            double dy = eel.xy[pt].y - mb.y();
            mb.x(mb.xp(eel.xy[pt].x));
            mb.y(mb.yp(eel.xy[pt].y));
            mb.cbug(1);
            for (int m = 0; m < srf.lor; m++) {
                if (srf.ori[m].side() != k) continue;
                l2l1 = evlstru.evlstru_(Setelem.elem(qio.ltr, srf.ori[m].ae(),
                        qio.bpar));
                if (qio.ie != 0) {
                    qio.ie = 1;
                    return false;
                }
                for (int n = 0; n < 2; n++) {
                    mb = Setelem.getelemmbp(qio.ltr, pro.ambp(),
                            l2l1.pi(n), 0L, qio.bmbp);
                    if (qio.ie != 0) {
                        qio.ie = 1;
                        return false;
                    }
                    if (mb.cbug() == 0) {
                        mb.x(mb.xp(mb.x() + dx));
                        mb.y(mb.yp(mb.y() + dy));
                        mb.cbug(1);
                    }
                }
                linstru lin = null;
                while (((lin = Setelem.getnextelem(qio.ltr, pro.agrf(),
                        lin, qio.bgrf)) != null)) {
                    if (lin.ed() != l2l1.ed()) continue;
                    switch (lin.typg()) {
                        case 1:
                            for (int n = 0; n < 2; n++) {
                                lin.xy(n).x(lin.xy(n).x() + dx);
                                lin.xy(n).y(lin.xy(n).y() + dy);
                            }
                            break;
                        case 5:
                            polstru pol = polstru.polstru_(lin);
                            for (int n = 0; n < pol.np(); n++) {
                                pol.t(n).xy().x(pol.t(n).xy().x() + dx);
                                pol.t(n).xy().y(pol.t(n).xy().y() + dy);
                            }
                            pol.t(0).xyt().x(pol.t(0).xyt().x() + dx);
                            pol.t(0).xyt().y(pol.t(0).xyt().y() + dy);
                            break;
                    }
                }
            }
        }
        mbpstru tmp1 = null;
        while (((tmp1 = Setelem.getnextelem(qio.ltr, pro.ambp(),
                tmp1, qio.bmbp)) != null))
            tmp1.cbug(0);
        return true;
    }

    static void smootpol(eelstru eel, double r,
                         int op) {

        KOORD curs = new KOORD(), kors = new KOORD();

        KOORD[] kr = Analitic.KOORD_(4);
        if (eel.nel < 4) {
            /* меньше 4 точек сглаживать нельзя ------*/
            return;
        }
        for (int k = 3; k < eel.nel; k++) {
            int m;
            if (op == 0) {
                kr[0].copy(eel.xy[k - 3]);
                kr[1].copy(eel.xy[k - 2]);
                kr[2].copy(eel.xy[k - 1]);
                kr[3].copy(eel.xy[k]);
                m = k;
            } else {
                m = eel.nel - k;
                kr[0].copy(eel.xy[m + 2]);
                kr[1].copy(eel.xy[m + 1]);
                kr[2].copy(eel.xy[m]);
                kr[3].copy(eel.xy[m - 1]);
                m--;
            }
            final int NOT = 3;


            double angle = Math.atan2(kr[0].y - kr[NOT].y, kr[0].x - kr[NOT].x);

            double a1, a2;
            a1 = Analitic.normac( Math.atan2(kr[1].y - kr[NOT].y, kr[1].x -
                    kr[NOT].x) - angle );

            a2 = Analitic.normac( Math.atan2(kr[2].y - kr[NOT].y, kr[2].x -
                    kr[NOT].x) - angle );

            if (Analitic.sign(a1) != Analitic.sign(a2)) { // Если точки лежат по разные стороны от линии
                Analitic.flatten(kr, NOT);
            } else if (a1 - a2 > Math.min(a1, a2)) { // Если углы сильно отличаются
                Analitic.flatten(kr, NOT);
            }
            if (op == 0) {
                eel.xy[m - 3].copy(kr[0]);
                eel.xy[m - 2].copy(kr[1]);
                eel.xy[m - 1].copy(kr[2]);
                eel.xy[m].copy(kr[3]);
            } else {
                eel.xy[m + 3].copy(kr[0]);
                eel.xy[m + 2].copy(kr[1]);
                eel.xy[m + 1].copy(kr[2]);
                eel.xy[m].copy(kr[3]);
            }
        }
        /*--- масштабирование ломаной до длины r ----*/
        double bpq = 0.0;
        if (r == 0.0) return;
        int k = 1;
        do {
            bpq += Analitic.radius(eel.xy[k - 1], eel.xy[k]);
        } while (++k < eel.nel);
        bpq = r / bpq;
        if (!Analitic.bcmp(bpq, 1.0)) return;
        curs.copy(eel.xy[0]);
        for (int j = 1; j < eel.nel; j++) {
            kors.copy(eel.xy[j]);
            eel.xy[j].x = (eel.xy[j].x - curs.x) * bpq + eel.xy[j - 1].x;
            eel.xy[j].y = (eel.xy[j].y - curs.y) * bpq + eel.xy[j - 1].y;
            curs.copy(kors);

        }
    }

    static int lensidesrf(srfstru srf, int vtx,
                          int_ pnt1, int_ pnt2, int_ side,
                          double_ lines) {
        int i, j;
        /*--- поиск вершины в первом и последнем ряду ----*/
        for (i = j = 0; i < srf.nel; i += srf.nel - 1) {
            for (j = 1; j < srf.ncr - 1; j++) {
                if (srf.tcr[j].xyt[i].turn() == vtx) break;
            }
            if (j < srf.ncr - 1) break;
        }
        double r = 0.0;
        int nelem;
        if (i >= srf.nel) {
            for (j = 0; j < srf.ncr; j += srf.ncr - 1) {
                for (i = 0; i < srf.nel; i++) {
                    if (srf.tcr[j].xyt[i].turn() == vtx) break;
                }
                if (i < srf.nel) break;
            }
            if (i >= srf.nel) {
                /*--- не найдена опорная точка на данной границе ----*/
                if (srf.ncr != 2) return 0;

                /* поиск стороны в массиве ori ---*/
                for (j = 0; j < srf.lor; j++) {
                    if (srf.ori[j].turn() == vtx) break;
                }
                if (j >= srf.lor) return 0;
                if (srf.ori[j].side() == 2) {
                    pnt1.i = 0;
                } else if (srf.ori[j].side() == 3) {
                    pnt1.i = srf.nel - 1;
                }
                pnt2.i = 0;
                side.i = 1;
                if (lines != null) {
                    lines.a = Analitic.long3F(srf.tcr[0].xyt[pnt1.i].p,
                            srf.tcr[1].xyt[pnt1.i].p);
                }
                return 2;
            }
            if (i == 0) {
                i++;
            }
            for (nelem = 0; ; ) {
                nelem++;
                r += Analitic.long3F(srf.tcr[j].xyt[i + nelem - 1].p,
                        srf.tcr[j].xyt[i + nelem - 2].p);
                if (i + nelem < srf.nel) {
                    if (srf.tcr[j].xyt[nelem + i].turn() != vtx)
                        break;
                } else {
                    break;
                }
            }

        } else {
            for (nelem = 0; ; ) {
                nelem++;
                r += Analitic.long3F(srf.tcr[j + nelem - 1].xyt[i].p,
                        srf.tcr[j + nelem - 2].xyt[i].p);
                if (j + nelem < srf.ncr - 1) {
                    if (srf.tcr[nelem + j].xyt[i].turn() != vtx)
                        break;
                } else if (j + nelem >= srf.ncr) {
                    break;
                }
            }
        }
        if (j != 0 && j != srf.ncr - 1) {
            if (side != null) side.i = 1;
            --j;
        } else {
            if (side != null) side.i = 0;
            if (i != 0) --i;
        }
        nelem++;
        if (pnt1 != null) pnt1.i = i;
        if (pnt2 != null) pnt2.i = j;
        if (lines != null) lines.a = r;
        return nelem;
    }




	/**
	 * Конвертировать дуги средней линии
	 * @param wndproc	Окно редактора
	 * @param evl		Запись EVL
	 * @param turn	 0 - не нужно переворачивать
	 * 				не 0 - нужно перевернуть
	 * @returns NULL = ошибка
	 */
	static eelstru getelemevol(wndproec wndproc, evlstru evl, int turn, boolean tableField) {
		eelstru elevol = null;
		int_ pos = new int_();
		int_ indSrf = new int_();
		int_ indEvl = new int_();

		prostru pro = Setelem.getpro(wndproc.ap);
		if (pro == null) return null;
		linstru lin = Setelem.getelemlin(qio.ltr, pro.agrf(), evl.ed(), 0L, qio.bgrf);
		lab_err : {
		  if (lin == null) break lab_err;
		  switch (lin.typg())
		  {
			// Отрезок
			case 1:
		      {
				elevol = new eelstru(2);
				elevol.typg = lin.typg();
				elevol.nel = 2;
				elevol.xy[0].copy(lin.xy(0).xy());
				elevol.xy[1].copy(lin.xy(1).xy());
		      }
		    break;
			// Ломаная
			case 5:
		      {
				polstru pol = Analitic.getpart(pro,evl.ed(),null,false);
				if (pol == null) break lab_err;
				elevol = new eelstru(pol.np());
				elevol.nel = 0;
				elevol.typg = pol.typg();
				elevol.xy[elevol.nel++].copy(pol.t(0).xy().xy());
				for(int i  = 1 ; i < pol.np() ; i++)
					  if(Analitic.bcmp(pol.t(i).xy().x(),elevol.xy[elevol.nel-1].x) 
						||Analitic.bcmp(pol.t(i).xy().y(),elevol.xy[elevol.nel-1].y))
						  elevol.xy[elevol.nel++].copy(pol.t(i).xy().xy());
				turn ^= evl.begin();
				if (Setelem.chkgrf(pol)) polstru.free(pol);
			  }
		      break;
			default:
		      break;
		  }
		  // Инвертировать
		  if(turn!=0)
		   {
			eelstru elev = new eelstru(elevol.nel);
			elev.nel = elevol.nel;
			elev.typg = elevol.typg;
			for(int i = 0 ; i < elevol.nel ; i++)
			  elev.xy[i].copy(elevol.xy[elevol.nel-i-1]);		
			eelstru.free(elevol);
			elevol = elev;
			}
			if(wndproc.srf==null) return (elevol);
			if(tableField) return (elevol);
			double slen = 0;
			for(int i = 0 ; i < elevol.nel-1 ; i++)	
			  slen += Analitic.radius(elevol.xy[i],elevol.xy[i+1]);
			int numLine = 0;

			if((numLine = lensidesrf(wndproc.srf,evl.turn(),pos,indSrf,indEvl,null))==0) break lab_err;
			if(slen != evl.size()) { 
				double scale = evl.size()/slen;
				matstru mat = new matstru();
				double x = elevol.xy[0].x;
				double y = elevol.xy[0].y;

				mat.a[0] = scale;
				mat.b[1] = scale;
				mat.c[0] = x - x*scale;				
				mat.c[1] = y - y*scale;

				for(int j = 0 ; j < elevol.nel ; j ++)
				  Analitic.fmat(elevol.xy[j], mat, elevol.xy[j]);
			}
			eelstru ll = new eelstru(numLine);
			ll.typg = 5;
			ll.nel = 1;
			ll.xy[0].copy(elevol.xy[0]);
			numLine--;
			int k = 0;
			for(double length,sLn; numLine > 0;)
			{
				int i1 = pos.i+(indEvl.i==0?1:0);
				int i2 = indSrf.i+(indEvl.i==0?0:1);
			  length = Analitic.long3F(wndproc.srf.tcr[indSrf.i].xyt[pos.i].p, wndproc.srf.tcr[i2].xyt[i1].p);
			  if(Analitic.dcmp(length, (sLn=Analitic.radius(elevol.xy[k], elevol.xy[k+1])))>=0)
			  {
				KOORD[] cont = Analitic.KOORD_(4);
				for(;k<elevol.nel-1&&(Analitic.lincirR(KOORD.getlin(elevol.xy, k), ll.xy[ll.nel-1], length, cont)==0);k++);
				if(k>=elevol.nel-1)
				{
				  ll.xy[ll.nel++].copy(elevol.xy[elevol.nel-1]);
				  --numLine;
				  break;			
			    }  
				ll.xy[ll.nel].copy(elevol.xy[k].copy(cont[0]));
				if(!Analitic.bcmp(elevol.xy[k].x, elevol.xy[k+1].x)&&
					!Analitic.bcmp(elevol.xy[k].y, elevol.xy[k+1].y))k++;
			  }
			  else
			  {
				elevol.xy[k].x = ll.xy[ll.nel].x = (elevol.xy[k+1].x-elevol.xy[k].x)*length/sLn+elevol.xy[k].x;
				elevol.xy[k].y = ll.xy[ll.nel].y = (elevol.xy[k+1].y-elevol.xy[k].y)*length/sLn+elevol.xy[k].y;
				if(!Analitic.bcmp(elevol.xy[k].x,elevol.xy[k+1].x)&&
					!Analitic.bcmp(elevol.xy[k].y,elevol.xy[k+1].y))k++;
			  }
			  ll.nel++;numLine--;
			  indSrf.i=i2;
			  if(k>=elevol.nel-1) break;
			  pos.i=i1;
			}
			// Недостающие точки добавляются в середину самого длинного отрезка
			for(int posT = indSrf.i; numLine != 0; numLine--)
			{
			  double x = 0, y;
			  for(k = 0; k < ll.nel - 1; k++)
			  {
				if((y=Analitic.radius(ll.xy[k], ll.xy[k+1]))>x)
				  {
					x = y;
					posT = k;
					}
			   	}
			  for (k = ll.nel - 1; k > posT; k--)
				ll.xy[k+1].copy(ll.xy[k]);
			  ll.xy[posT+1].x = (ll.xy[posT].x+ll.xy[posT+2].x)*0.5;
			  ll.xy[posT+1].y = (ll.xy[posT].y+ll.xy[posT+2].y)*0.5;
			  ll.nel++;
			}
			if(elevol!=null)	eelstru.free(elevol);
			elevol = ll;
		  return (elevol);
		} // lab_err
		// Ошибка структуры
		ComDgn.comdgn((R.string.msg_errstruc));
		if (elevol != null) eelstru.free(elevol);
		return (null);
	}


	static eelstru getlinesrf(wndproec wndproc, int pos) {
		eelstru eleswitcher = null;
		evlstru evlp = null;
		int_ indx = new int_();
		srfstru srf = wndproc.srf;
		if(srf==null) return (null);
		for(int i = 1 ; i < srf.ncr-1 ; i++)
		{
		  if(evlp!=null)
			if(evlp.turn() == srf.tcr[i].xyt[pos].turn()) continue;
		  evlp = getsrfevl(srf,i,pos,indx);
		  int ii = indx.i;
		  eelstru elevol = null;
		  if (evlp != null)
			elevol = Render.getelemevol(wndproc,evlp,srf.ori[ii].beg(),false);
		  if(elevol == null)
		  {
			// Ошибка структуры
			ComDgn.comdgn((R.string.msg_errstruc));
			if (eleswitcher != null) eelstru.free(eleswitcher);
			return (null);
		  }
		  if(eleswitcher == null)
		  {
			eleswitcher = elevol;
			eleswitcher.typg = 5;
		  }
		  else
		  {
			eleswitcher.xy = KOORD.addalloc(eleswitcher.xy, eleswitcher.nel+elevol.nel-1);
			for(int ir = 1; ir < elevol.nel; ir++)
			  eleswitcher.xy[eleswitcher.nel+ir-1].copy(elevol.xy[ir]); 				
			eleswitcher.nel+=elevol.nel-1; 
		    eelstru.free(elevol);	
		  }	
		}
		return (eleswitcher);
	}

	/**
	 * @param pro	Полигон
	 * @param evl	Запись поверхности
	 * @param f	 Первая/последняя точка
	 * @param pt	Координаты точки КОРД
	 * @returns Угол наклона
	 */
	static double getpointevl(prostru pro, evlstru evl, int f, KOORD pt) {
		int i,iip;
		qio.ie = 0;
		linstru linst = Setelem.getelemlin(qio.ltr, pro.agrf(), evl.ed(), 0L, qio.bgrf);
		double egl = 0.;
		lab_err : {
		  if(linst == null) break lab_err;
		  switch(linst.typg()) {
			// Отрезок
			case 1:
			  pt.copy(linst.xy(f).xy());
			  egl = Math.atan2(linst.xy(1^f).y()-linst.xy(f).y(), linst.xy(1^f).x()-linst.xy(f).x());
			  return (egl);
			  // Ломаная
			case 5:
			  polstru pol = Analitic.getpart(pro,evl.ed(),null,false);
			  if(pol==null) break lab_err;
			  i = (f^evl.begin())!=0?
				pol.np()-1:
				  0;
			  pt.copy(pol.t(i).xy().xy());
			  iip  = i!=0?i-1:1;
			  egl = Math.atan2(pol.t(iip).xy().y()-pol.t(i).xy().y(), pol.t(i!=0?i-1:1).xy().x()-pol.t(i).xy().x());
			  if(Setelem.chkgrf(pol))polstru.free(pol);
			  return (egl);
			default:
			  return (egl);
		   }
		} // lab_err
		qio.ie = 1;
		return (0);
	}

	// Преобразование длины и угла бирки
	static double standingrib(prostru prop, srfstru srf, int fins, int pos, double_ dlef, double_ dang) {
	  	long[] data = new long[2];
		KOORD[] pt1 = Analitic.KOORD_(2);
		KOORD[] pt2 = Analitic.KOORD_(2);
		KOORD pt = new KOORD();
		matstru mat = new matstru();
		int ii, ind, step = 0, evlend=0;
		double len0 = 0, len1 = 0, ddx1 = 0, ddy1 = 0, angle, scale;
		int bufft, ep;
		mbpstru bmp = null;
		evlstru evl;
		int_ indx = new int_();
		qio.ie = 0;
		ToolGraf.nomarkgraf(Setelem.getwprepro(prop.ep()), false, false);   // Очистка пометок (графика)
		while((bmp=Setelem.getnextelem(qio.ltr, prop.ambp(), bmp, qio.bmbp))!=null) bmp.cbug(0);
		if(fins!=0)
		{
		  ep = 1;
		  ii = srf.ncr-2;
		  evlend = srf.ncr-1;	
		}
		else
		{
		  ii = 1;
		  ep=evlend=0;
		}
		lab_err : {
		for(int fl = 0;fl<srf.nel;)
		{
		  if(srf.ncr > 2)
		  {
			if(fl!=0)
			 if(srf.three())
			 {
			   ii = fins!=0?0:srf.ncr-1;
			   ep=1;
			 }
			evl = getsrfevl(srf,ii,fl,indx);
			ind = indx.i;
		  }
		  else
		  {
			int ff;
			if(fl==0) ff = 2;
			else if(srf.three())
			{
			  ff = fins!=0?0:1;
			  ep = 1;
			}
			else ff = 3;
			for(ind=0;ind<srf.lor;ind++) 	if(srf.ori[ind].side()==ff)
								break;
			evl = evlstru.evlstru_(Setelem.elem(qio.ltr, srf.ori[ind].ae(), qio.bpar));
		  }
		  if(evl==null) break lab_err;				 	 
		  bmp = Setelem.getelemmbp(qio.ltr, prop.ambp() , evl.pi(srf.ori[ind].beg()^ep) ,0L, qio.bmbp);
		  if(bmp==null) break lab_err;
		  data[fl==0?0:1] = qio.bmbp.a+bmp.m;
		  getpointevl(prop,evl,srf.ori[ind].beg()^ep, pt2[fl==0?0:1]); 
		  if(qio.ie!=0) break lab_err;
		  fl+=srf.nel-1;
		}
		bufft=-1;
		for(int fl = 0;fl<srf.nel;fl++)
		{
		  if(srf.tcr[evlend].xyt[fl].turn() != bufft)
		  {
			bufft = srf.tcr[evlend].xyt[fl].turn();
			evl = getsrfevl(srf,evlend,fl,indx);
			ind = indx.i;
			if(evl==null) break lab_err;
			len1 += evl.size();
			linstru lin = null;
			while((lin=Setelem.getnextelem(qio.ltr, prop.agrf(), lin, qio.bgrf))!=null)
				if(lin.ed()==evl.ed())lin.mark(true);
			for(ii=0;ii<2;ii++)
			{
			  bmp = Setelem.getelemmbp(qio.ltr, prop.ambp(),
				evl.pi(ii^srf.ori[ind].beg()), 0L, qio.bmbp);
			  if(bmp==null) break lab_err;
			  getpointevl(prop,evl,ii^srf.ori[ind].beg(), pt);
			  if(qio.ie!=0) break lab_err;
			  if(((fl&ii)!=0) || fl == 0)
			  {  	
				bmp.x(bmp.xp(pt.x));
				bmp.y(bmp.yp(pt.y));
			   }
			  bmp.cbug(1);
			  if(fl==0)
			  {
				pt1[ii].x = bmp.xp();
				pt1[ii].y = bmp.yp();
			  }
			  else 
			  {
				if(ii==0)
			    {
				   if(Analitic.bcmp(pt1[1].x,bmp.xp())||
					  Analitic.bcmp(pt1[1].y,bmp.yp()))
			       {
					  ddx1= pt1[1].x-bmp.xp();
					  ddy1 = pt1[1].y-bmp.yp();
					  bmp.x(bmp.xp(pt1[1].x));
					  bmp.y(bmp.yp(pt1[1].y));
					  step=1;
					} 
				}   	
				else
			    {
				  if(step!=0)
				    {
					  bmp.x(bmp.xp(bmp.xp()+ddx1));	      
					  bmp.y(bmp.yp(bmp.yp()+ddy1));
					  pt1[1].x =  bmp.xp();
					  pt1[1].y =  bmp.yp();
					  lin=null;
					  // Счётчик ii используется повторно: после сдвига перебор концов завершается
					  while((lin=Setelem.getnextelem(qio.ltr, prop.agrf(), lin, qio.bgrf))!=null)
					    if(lin.ed() == evl.ed() )
					    {
						  switch (lin.typg()) 
					      {
							case 1:
							{
							  for (ii = 0; ii < 2; ii++) {
								lin.xy(ii).x(lin.xy(ii).x()+ddx1);
								lin.xy(ii).y(lin.xy(ii).y()+ddy1);
							  }
							  lin.mark(true);
							}
							  break;
							case 5:
							{
							  polstru pol = polstru.polstru_(lin);
							  for (ii = 0; ii < pol.np(); ii++) {
								pol.t(ii).xy().x(pol.t(ii).xy().x()+ddx1);
								pol.t(ii).xy().y(pol.t(ii).xy().y()+ddy1);
							  } pol.t(0).xyt().x((pol.t(0).xyt().x()+ddx1));
								pol.t(0).xyt().y((pol.t(0).xyt().y()+ddy1));
							  pol.mark(true);
							  }
							  break;
						  }
				 	   }
			 	  }
				  else
				  {
					pt1[1].x =  bmp.xp();
					pt1[1].y =  bmp.yp();
				  }
				}
			  }
			}
		  }
		}
	 	len0 = Analitic.radius(pt1[0], pt1[1]);
		if (dlef==null) 	scale = Analitic.radius(pt2[0], pt2[1])/len0;
		else scale = 1;
		if(pos==0)
		{
		  double x0=pt1[0].x;
		  double y0=pt1[0].y;
		  double x1=pt2[0].x;
		  double y1=pt2[0].y;
		  double angle1=Math.atan2(pt2[1^0].y-pt2[0].y, pt2[1^0].x-pt2[0].x);
		  angle=Math.atan2(pt1[1^0].y-pt1[0].y, pt1[1^0].x-pt1[0].x);
		  angle1-=angle;
		  double ang1=Math.sin(angle1)*scale;
		  double ang3=Math.cos(angle1)*scale;
		  mat.a[0] = ang3;
 		  mat.a[1] = ang1;
		  mat.b[0] = -ang1;
		  mat.b[1]= ang3;
		  mat.c[0] = x1 - x0 * ang3 + y0 * ang1;
		  mat.c[1] = y1 - x0 * ang1 - y0 * ang3;
		} 
		else{ 
			 double x0=pt1[1].x;
			 double y0=pt1[1].y;
			 double ang1=Math.atan2(pt2[0^1].y-pt2[1].y, pt2[0^1].x-pt2[1].x);
			 angle=Math.atan2(pt1[0^1].y-pt1[1].y, pt1[0^1].x-pt1[1].x);
			 ang1-=angle;
			 double x1=pt2[1].x;
			 double y1=pt2[1].y;

			 double ang2=Math.sin(ang1)*scale;
			 double ang3=Math.cos(ang1)*scale;
			 mat.a[0] = ang3;
			 mat.a[1] = ang2;
			 mat.b[0] = -ang2;
			 mat.b[1]= ang3;
			 mat.c[0] = x1 - x0*ang3 + y0*ang2;
			 mat.c[1] = y1 - x0*ang2 - y0*ang3;
		}
	  	for(int iii = 0;iii < 2;iii++)
	    {
		 Analitic.fmat(pt1[iii], mat, pt1[iii]);
		 bmp = mbpstru.mbpstru_(Setelem.elem(qio.ltr, data[iii], qio.bmbp)); 
		 if(bmp!=null) 
		  if(bmp.cbug()==0)
		  {  	
			bmp.x(bmp.xp(pt1[iii].x));
			bmp.y(bmp.yp(pt1[iii].y));
		  }
		}
		bmp = null;
		while((bmp=Setelem.getnextelem(qio.ltr, prop.ambp(), bmp, qio.bmbp))!=null) 
		 if(bmp.cbug()!=0)
		{
		 bmp.cbug(0);
		 pt1[0].x = bmp.xp();
		 pt1[0].y = bmp.yp();
		 Analitic.fmat(pt1[0], mat, pt1[0]);
		 bmp.x(bmp.xp(pt1[0].x));     
		 bmp.y(bmp.yp(pt1[0].y));
		 }
		linstru lin = null;
		while((lin=Setelem.getnextelem(qio.ltr, prop.agrf(), lin, qio.bgrf))!=null)
		  if(lin.mark())
		  {
			lin.mark(false);
			switch (lin.typg()) 
			{
			  case 1:
				for(int ir = 0; ir < 2; ir++)
				  Analitic.fmat(lin.xy(ir), mat, lin.xy(ir));
				break;
			  case 5:
				polstru pol2 = polstru.polstru_(lin);
				for(int ir = 0; ir < pol2.np(); ir++)
				  Analitic.fmat(pol2.t(ir).xy(), mat, pol2.t(ir).xy());
				Analitic.fmat(pol2.t(0).xyt(), mat, pol2.t(0).xyt());
				break;
			}
		} 	
		if(dlef!=null) dlef.a = len0/len1;
		if(dang!=null)
		{
		  evl = getsrfevl(srf, fins, pos,indx);
		  evlend = indx.i;
		  dang.a = getpointevl(prop,evl,pos^srf.ori[evlend].beg(), pt);
		}
		return (len0);
		} // lab_err
		// Ошибка структуры
		ComDgn.comdgn((R.string.msg_errstruc));
		qio.ie = 1;
		return (0);
	}




    static void restlnkevol(srfstru surface, long startPar) {
        evlstru evalRec = null;
        while ((evalRec = Setelem.getnextelem(qio.ltr, startPar, evalRec, qio.bpar)) != null) {
            if (evalRec.typ() == 11) {
                for (int i = 0; i < surface.lor; i++) {
                    if (surface.ori[i].turn() == evalRec.turn()) {
                        surface.ori[i].ae(qio.bpar.a + evalRec.m);
                        break;
                    }
                }
            }
        }
    }

    static evlstru getsrfevl(srfstru surface, int j, int i, int_ turn) {
        int kor = surface.tcr[j].xyt[i].turn();
        int k = 0;
        while (k < surface.lor && kor != surface.ori[k].turn()) k++;
        if (k >= surface.lor) return null;
        evlstru evl = evlstru.evlstru_(Setelem.elem(qio.ltr, surface.ori[k].ae(), qio.bpar));
        if (turn != null) turn.i = k;
        return evl;
    }

    static void latsec(srfstru surface, int i0, int j0, int_ i1, int_ j1) {
        KOOR3F krc0 = new KOOR3F();
        KOOR3F krc1 = new KOOR3F();
        m3Dstru m2 = new m3Dstru();
        m3Dstru m3 = new m3Dstru();
        int i00;
        int j00;
        if (Analitic.fabs(surface.tcr[0].xyt[0].p.x - surface.tcr[surface.ncr - 1].xyt[0].p.x) >
        Analitic.fabs(surface.tcr[0].xyt[0].p.x - surface.tcr[0].xyt[surface.nel - 1].p.x)) {
            j00 = surface.ncr / 2;
            if (surface.tcr[j00].xyt[0].p.y > surface.tcr[j00].xyt[surface.nel - 1].p.y) i00 = 0;
            else i00 = surface.nel - 1;
        } else {
            i00 = surface.nel / 2;
            if (surface.tcr[0].xyt[i00].p.y > surface.tcr[surface.ncr - 1].xyt[i00].p.y) j00 = 0;
            else j00 = surface.ncr - 1;
        }
        int i1_, i2, j1_, j2;
        if (j00 == 0 || j00 == surface.ncr - 1) {
            if (i00 > 0) i1_ = i0 - 1;
            else i1_ = i0;
            if (i00 < surface.nel - 1) {
                i2 = i0 + 1;
                j1_ = j0;
                j2 = j0;
            } else {
                i2 = i0;
                j1_ = j0;
                j2 = j0;
            }
        } else {
            i1_ = i0;
            if (j00 > 0) j1_ = j0 - 1;
            else j1_ = j0;
            i2 = i0;
            if (j00 < surface.ncr - 1) j2 = j0 + 1;
            else j2 = j0;
        }
        if (i1_ < 0) i1_ = 0;
        if (j1_ < 0) j1_ = 0;
        if (i2 >= surface.nel) i2 = surface.nel - 1;
        if (j2 >= surface.ncr) j2 = surface.ncr - 1;
        double alfa = Math.atan2(surface.tcr[j2].xyt[i2].p.z - surface.tcr[j1_].xyt[i1_].p.z,
                surface.tcr[j2].xyt[i2].p.x - surface.tcr[j1_].xyt[i1_].p.x);
        double s = Math.sin(alfa);
        double c = Math.cos(alfa);
        m2.a[0] = c;
        m2.a[2] = -s;
        m2.b[1] = 1.0;
        m2.c[0] = s;
        m2.c[2] = c;
        m3.a[0] = 1.0;
        m3.b[1] = 1.0;
        m3.c[2] = 1.0;
        m3.d[0] = -surface.tcr[j1_].xyt[i1_].p.x;
        m3.d[1] = -surface.tcr[j1_].xyt[i1_].p.y;
        m3.d[2] = -surface.tcr[j1_].xyt[i1_].p.z;
        Analitic.full3D(m2, m2, m3);
        Analitic.fmat3f(krc0, m2, surface.tcr[j0].xyt[i0].p);
        // Nearest border point (by x in the rotated frame) that does not lie above the start point
        double mindx = Float.MAX_VALUE;
        for (int ii = 0; ii < surface.nel; ii += surface.nel - 1)
            if (j00 != 0 && j00 != surface.ncr - 1 ? i00 != 0 || ii != 0 : i00 == 0 || ii == 0)
                for (int jj = 0; jj < surface.ncr; jj++) {
                    Analitic.fmat3f(krc1, m2, surface.tcr[jj].xyt[ii].p);
                    if (krc1.y > krc0.y) continue;
                    if (Analitic.fabs(krc0.x - krc1.x) < mindx) {
                        i1.i = ii;
                        j1.i = jj;
                        mindx = Analitic.fabs(krc0.x - krc1.x);
                    }
                }
        for (int jj = 0; jj < surface.ncr; jj += surface.ncr - 1)
            if (i00 != 0 && i00 != surface.nel - 1 ? j00 != 0 || jj != 0 : j00 == 0 || jj == 0)
                for (int ii = 0; ii < surface.nel; ii++) {
                    Analitic.fmat3f(krc1, m2, surface.tcr[jj].xyt[ii].p);
                    if (krc1.y > krc0.y) continue;
                    if (Analitic.fabs(krc0.x - krc1.x) < mindx) {
                        i1.i = ii;
                        j1.i = jj;
                        mindx = Analitic.fabs(krc0.x - krc1.x);
                    }
                }
    }

    static void fitlat(wndproec window) {
        KOORD ka = new KOORD();
        KOORD kb = new KOORD();
        KOORD k2 = new KOORD();
        KOOR3D[] k3 = Analitic.KOOR3D_(2);
        window.fitlat(0);
        prostru pro = Setelem.getpro(window.ap);
        if (pro == null) return;
        srfstru surface = window.srf;
        if (surface == null) return;
        long startPar = pro.apar();
        evlstru evl = null;
        do {
            evl = Setelem.getnextelem(qio.ltr, startPar, evl, qio.bpar);
        } while (evl != null && evl.typ() != 11);
        pro = Setelem.getepro(evl.ep());
        if (pro != null) {
            long startP = pro.apar();
            latstru lat = null;
            do {
                lat = Setelem.getnextelem(qio.ltr, startPar, lat, qio.bpar);
            } while (lat != null && lat.typ() != 22);
            if (lat != null) {
                long startLat = qio.bpar.a;
                if (!lat.def()) {
                    // The lattice falls back to its default unless both points get bound to the surface
                    settled:
                    {
                        if (lat.ep() != 0) {
                            int i = 0;
                            for (; i < 2; i++) if (lat.pi(i) == 0) break;
                            if (i >= 2) {
                                bind:
                                {
                                    pro = Setelem.getepro(lat.ep());
                                    if (pro == null) break bind;
                                    iprstru ipr = null;
                                    int id = 0;
                                    while ((ipr = Setelem.getnextelem(qio.ltr, startP, ipr, qio.bpar)) != null) {
                                        if (ipr.typ() != 2) continue;
                                        if (ipr.ep1() == window.ep) break;
                                        if (ipr.ep2() == window.ep) {
                                            id = 1;
                                            break;
                                        }
                                    }
                                    if (ipr == null) break settled;
                                    long[] ep = new long[2];
                                    ep[0] = ipr.et1();
                                    ep[1] = ipr.et2();
                                    mbpstru mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), ep[id], 0, qio.bmbp);
                                    if (mbp == null) break bind;
                                    ka.x = mbp.xp();
                                    ka.y = mbp.yp();
                                    qio.codired = 429;
                                    qio.ired(qio.ltr, startLat, qio.bpar);
                                    int x = 0;
                                    int j0 = 0;
                                    for (i = 0; i < 2; i++) {
                                        mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), lat.pi(i), 0, qio.bmbp);
                                        if (mbp == null) break bind;
                                        k3[0].x = mbp.xp() - ka.x;
                                        k3[0].y = mbp.yp() - ka.y;
                                        if (Analitic.bcmp(pro.mashtab(), 1.0)) {
                                            k3[0].x /= pro.mashtab();
                                            k3[0].y /= pro.mashtab();
                                        }
                                        k3[1].x = k3[0].x;
                                        k3[1].y = k3[0].y;
                                        k3[0].z = 0.0;
                                        k3[1].z = 1.0;
                                        for (int j = 0; j < 2; j++)
                                            Newproec.rotat3Dpro(k3[j], pro.XZ(), pro.YZ());
                                        // Project onto the plane across the axis the view direction runs along
                                        if (Analitic.lcmp(k3[0].x, k3[1].x) != 0) {
                                            kb.x = k3[0].y;
                                            kb.y = k3[0].z;
                                            x = 1;
                                        } else if (Analitic.lcmp(k3[0].y, k3[1].y) != 0) {
                                            kb.x = k3[0].x;
                                            kb.y = k3[0].z;
                                            x = 2;
                                        } else if (Analitic.lcmp(k3[0].z, k3[1].z) != 0) {
                                            kb.x = k3[0].x;
                                            kb.y = k3[0].y;
                                            x = 3;
                                        }
                                        double md = Double.MAX_VALUE;
                                        int j = -1;
                                        for (int j0_ = 0; j0_ < surface.ncr - 1; j0_++)
                                            for (int i00_ = 0; i00_ < surface.nel - 1; i00_++) {
                                                switch (x) {
                                                    case 1:
                                                        k2.x = surface.tcr[j0_].xyt[i00_].p.y;
                                                        k2.y = surface.tcr[j0_].xyt[i00_].p.z;
                                                        break;
                                                    case 2:
                                                        k2.x = surface.tcr[j0_].xyt[i00_].p.x;
                                                        k2.y = surface.tcr[j0_].xyt[i00_].p.z;
                                                        break;
                                                    case 3:
                                                        k2.x = surface.tcr[j0_].xyt[i00_].p.x;
                                                        k2.y = surface.tcr[j0_].xyt[i00_].p.y;
                                                        break;
                                                }
                                                double d = Analitic.radius(kb, k2);
                                                if (d < md) {
                                                    md = d;
                                                    j = i00_;
                                                    j0 = j0_;
                                                }
                                            }
                                        if (j < 0) break bind;
                                        lat.xyz(i).copy(surface.tcr[j0].xyt[j].p);
                                        if (i == 0) {
                                            lat.i1(j);
                                            lat.j1(j0);
                                        } else {
                                            lat.i2(j);
                                            lat.j2(j0);
                                        }
                                    }
                                    break settled;
                                }
                            }
                        }
                        lat.def(1);
                        lat.ep(0);
                        lat.pi(0, 0);
                        lat.pi(1, 0);
                    }
                }
            }
        }
        Setelem.getpro(window.ap);
    }

    static void setlatdef(prostru pro, latstru lat) {
        int_ i0 = new int_();
        int_ j0 = new int_();
        wndproec window = Setelem.getwprepro(pro.ep());
        if (window == null) return;
        srfstru surface = window.srf;
        if (surface == null) return;
        int i = surface.nel >> 1;
        int j = surface.ncr >> 1;
        int i1;
        int j1;
        if (j < surface.ncr - 1) {
            j1 = j + 1;
            i1 = i;
        } else {
            i1 = i + 1;
            j1 = j;
        }
        i0.i = i1;
        j0.i = j1;
        latsec(surface, i, j, i0, j0);
        i1 = i0.i;
        j1 = j0.i;
        lat.i1(i);
        lat.j1(j);
        lat.i2(i1);
        lat.j2(j1);
        lat.xyz(0).copy(surface.tcr[j].xyt[i].p);
        lat.xyz(1).copy(surface.tcr[j1].xyt[i1].p);
        lat.corn((float) 0.0);
        lat.def(0);
    }

    static void fixlatmbp(wndproec window, latstru lat) {
        boolean[] swa = new boolean[3];
        long[] ep = new long[2];
        int[][] ev = {
            {3, 4},
            {2, 5},
            {1, 6}
        };
        KOOR3F[] minmax = Analitic.KOOR3F_(2);
        KOOR3D k3 = new KOOR3D();
        wndproec win = Setelem.getwprapro(ToolGraf.EvolPro);
        if (win == null) return;
        srfstru surface = win.srf;
        if (surface == null) return;
        prostru pro = null;
        while ((pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro)) != null) {
            win = Setelem.getwprepro(pro.ep());
            if (win != null) win.typ = pro.typ();
        }
        long startPar = Setelem.getpro(window.ap).apar();
        long startLat = qio.bpar.a + lat.m;
        if (lat.ep() != 0) {
            win = Setelem.getwprepro(lat.ep());
            if (win == null) lat.ep(0);
        }
        // Without a bound projection, look for one facing the largest side of the surface's box
        if (lat.ep() == 0) {
            startgabstl(minmax);
            for (int i = 0; i < 3; i++) swa[i] = false;
            for (int j = 0; j < surface.ncr; j++) {
                boolean[] sign = new boolean[3];
                sign[0] = Analitic.sign(surface.tcr[j].xyt[1].p.x - surface.tcr[j].xyt[0].p.x);
                sign[1] = Analitic.sign(surface.tcr[j].xyt[1].p.y - surface.tcr[j].xyt[0].p.y);
                sign[2] = Analitic.sign(surface.tcr[j].xyt[1].p.z - surface.tcr[j].xyt[0].p.z);
                for (int i = 0; i < surface.nel; i++) {
                    minmax[0].x = Math.min(minmax[0].x, surface.tcr[j].xyt[i].p.x);
                    minmax[0].y = Math.min(minmax[0].y, surface.tcr[j].xyt[i].p.y);
                    minmax[0].z = Math.min(minmax[0].z, surface.tcr[j].xyt[i].p.z);
                    minmax[1].x = Math.max(minmax[1].x, surface.tcr[j].xyt[i].p.x);
                    minmax[1].y = Math.max(minmax[1].y, surface.tcr[j].xyt[i].p.y);
                    minmax[1].z = Math.max(minmax[1].z, surface.tcr[j].xyt[i].p.z);
                    if (i != 0) {
                        // An axis along which the curve is not monotonic is not a usable view direction
                        if (sign[0] != Analitic.sign(surface.tcr[j].xyt[i].p.x - surface.tcr[j].xyt[i - 1].p.x)) swa[0] = true;
                        if (sign[1] != Analitic.sign(surface.tcr[j].xyt[i].p.y - surface.tcr[j].xyt[i - 1].p.y)) swa[1] = true;
                        if (sign[2] != Analitic.sign(surface.tcr[j].xyt[i].p.z - surface.tcr[j].xyt[i - 1].p.z)) swa[2] = true;
                    }
                }
            }
            float[] sur = {
                (minmax[1].y - minmax[0].y) * (minmax[1].z - minmax[0].z),
                (minmax[1].x - minmax[0].x) * (minmax[1].z - minmax[0].z),
                (minmax[1].x - minmax[0].x) * (minmax[1].y - minmax[0].y)
            };
            int j = 0;
            found:
            for (;;) {
                int i1 = -1;
                float smax = -Float.MAX_VALUE;
                for (int i = 0; i < 3; i++) {
                    if (!swa[i] && sur[i] > smax) {
                        i1 = i;
                        smax = sur[i];
                    }
                }
                if (i1 < 0) {
                    if (j != 0) return;
                    for (int i = 0; i < 3; i++) swa[i] = false;
                    for (int i = 0; i < 3; i++) {
                        if (sur[i] > smax) {
                            i1 = i;
                            smax = sur[i];
                        }
                    }
                    j = 1;
                }
                pro = Setelem.getpro(ToolGraf.EvolPro);
                if (pro == null) return;
                evlstru evl = null;
                while ((evl = Setelem.getnextelem(qio.ltr, pro.apar(), evl, qio.bpar)) != null) {
                    if (evl.typ() != 11) continue;
                    ep[0] = evl.pn(0);
                    ep[1] = evl.pn(1);
                    long startEvol = qio.bpar.a + evl.m;
                    for (int i = 0; i < 2; i++) {
                        stpstru stp = Newproec.getstp(startPar, ep[i]);
                        win = Braromex.wpro;
                        do {
                            if (win.typ == ev[i1][0] || win.typ == ev[i1][1]) {
                                if (stp.ep1() == win.ep || stp.ep2() == win.ep) {
                                    break found;
                                }
                            }
                            win = win.next;
                        } while (win != null);
                    }
                    qio.codired = 452;
                    qio.ired(qio.ltr, startEvol, qio.bpar);
                }
                swa[i1] = true;
            }
        }
        iprstru ipr = null;
        int n = 0;
        while ((ipr = Setelem.getnextelem(qio.ltr, startPar, ipr, qio.bpar)) != null) {
            if (ipr.typ() != 2) continue;
            if (ipr.ep1() == win.ep && ipr.et1() != 0) break;
            if (ipr.ep2() == win.ep && ipr.et2() != 0) {
                n = 1;
                break;
            }
        }
        if (ipr == null) return;
        ep[0] = ipr.et1();
        ep[1] = ipr.et2();
        pro = Setelem.getpro(win.ap);
        if (pro == null) return;
        qio.codired = 453;
        qio.ired(qio.ltr, startLat, qio.bpar);
        for (int i = 0; i < 2; i++) {
            k3.x = lat.xyz(i).x();
            k3.y = lat.xyz(i).y();
            k3.z = lat.xyz(i).z();
            Newproec.reversrotat3Dpro(k3, pro.XZ(), pro.YZ());
            mbpstru mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), ep[n], 0, qio.bmbp);
            if (mbp != null) {
                k3.x += mbp.x();
                k3.y += mbp.y();
                if (Analitic.bcmp(pro.mashtab(), 1.0)) {
                    k3.x *= pro.mashtab();
                    k3.y *= pro.mashtab();
                }
                mbpstru mbpNew = null;
                if (lat.pi(i) != 0) {
                    do {
                        mbpNew = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpNew, qio.bmbp);
                    } while (mbpNew != null && mbpNew.et() != lat.pi(i));
                }
                if (mbpNew != null) {
                    mbpNew.nobld(true); mbpNew.noshow(true);
                    mbpNew.x(mbpNew.xp(k3.x));
                    mbpNew.y(mbpNew.yp(k3.y));
                } else {
                    mbpNew = new mbpstru();
                    mbpNew.len(mbpstru.size);
                    mbpNew.et(Newmbp.getnummbp());
                    lat.pi(i , mbpNew.et());
                    mbpNew.nobld(true); mbpNew.noshow(true);
                    mbpNew.x(mbpNew.xp(k3.x));
                    mbpNew.y(mbpNew.yp(k3.y));
                    Setelem.setelem(qio.ltr, pro, mbpNew, qio.bmbp);
                }
            }
        }
        lat.ep(win.ep);
    }



    // Коррекция размера базы: подвижная точка базового ребра ставится на расстоянии sizebas от опорной
    static int corrsizebas(prostru pro, srfstru s) {
        KOORD b1 = new KOORD();
        evlstru evbCur = null;
        evlstru evb_found = null;
        // ищем базовое ребро ---------
        do {
            evb_found = Setelem.getnextelem(qio.ltr, pro.apar(), evb_found, qio.bpar);
        } while (evb_found != null &&
                (evb_found.typ() != 11 || !evb_found.base()));
        if (evb_found == null) return 1;
        double old_corn = evb_found.corn();
        long[] base_pi = {evb_found.pi(0), evb_found.pi(1)};
        // подвижный конец - тот, что не связан с другими рёбрами этого типа
        int movingEnd = 0;
        while ((evbCur = Setelem.getnextelem(qio.ltr, pro.apar(), evbCur, qio.bpar)) != null) {
            if (evbCur.typ() != 11 || evbCur.base()) {
                continue;
            }
            for (int i = 0; i < 2; i++)
                if (base_pi[0] == evbCur.pi(i)) {
                    movingEnd = 1;
                }
        }

        // находим якорную точку фиксации длинны корпуса
        mbpstru anchorMbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), base_pi[movingEnd ^ 1], 0L, qio.bmbp);
        if (anchorMbp == null) return 1;
        b1.x = anchorMbp.xp();
        b1.y = anchorMbp.yp();

        // меняем стоящую точку корпуса
        mbpstru movingMbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), base_pi[movingEnd], 0L, qio.bmbp);
        if (movingMbp == null) return 1;

        if (movingEnd == 0)
            old_corn -= 3.141592653589793;

        movingMbp.xp(movingMbp.x(b1.x + s.sizebas * Math.cos(old_corn)));
        movingMbp.yp(movingMbp.y(b1.y + s.sizebas * Math.sin(old_corn)));

        return 0;

    }

    // Автокоррекция контура корпуса
    static void autocorrevol(wndproec wd) {
        int_ iwr = new int_();
        long[] srfpnt = new long[2];
        double_ sdel = new double_();
        double_ sdel1 = new double_();
        double_ lambda = new double_();
        double_ lambda1 = new double_();
        KOORD b = new KOORD();
        KOORD c1 = new KOORD();
        if (wd.srf == null) return;
        prostru pro = Setelem.getpro(wd.ap);
        if (pro == null) return;
        // Удаляем подчинённые элементы и абрисы; после каждого удаления просмотр начинается заново
        polstru polCur = null;
        while ((polCur = Setelem.getnextelem(qio.ltr, pro.agrf(), polCur, qio.bgrf)) != null) {
            if (polCur.subo() == 0 && !polCur.abris() && !polCur.abrus())
                continue;
            Setelem.delelem(qio.ltr, pro, qio.bgrf.a + polCur.m, qio.bgrf);
            polCur = null;
        }

        int[] rib = new int[2];
        rib[0] = 0;
        srfstru s = wd.srf;
        restlnkevol(s, pro.apar());
        rib[1] = s.nel - 1;
        eelstru line = null;
        eelstru sp = null;
        finish:
        {
            structError:
            {
                // ребро, по которому строится линия: 1, если столбцы образуют непрерывную цепочку
                int iline = 0;
                if (!s.three()) {
                    boolean chained = true;
                    int iw = -1;
                    columns:
                    for (int columnIndex = 0; columnIndex < s.ncr; columnIndex++) {
                        if (s.tcr[columnIndex].xyt[0].turn() == iw) {
                            continue;
                        }
                        evlstru columnBase = getsrfevl(s, columnIndex, 0, null);
                        if (columnBase == null) {
                            break structError;
                        }
                        iw = columnBase.turn();
                        if (columnIndex != 0) {
                            for (int i = 0; i < 2; i++) {
                                for (int j = 0; j < 2; j++)
                                    if (srfpnt[j] == columnBase.pi(i)) {
                                        srfpnt[j] = columnBase.pi(i ^ 1);
                                        continue columns;
                                    }
                            }
                            chained = false;
                            break;
                        }
                        srfpnt[0] = columnBase.pi(0);
                        srfpnt[1] = columnBase.pi(1);
                    }
                    if (chained) {
                        iline = 1;
                    }
                }
                int ibas = iline ^ 1;
                standingrib(pro, s, 0, rib[ibas], lambda, sdel);
                if (qio.ie != 0) {
                    break finish;
                }
                double eqcorn = standingrib(pro, s, s.ncr - 1, rib[ibas], lambda1, sdel1);
                if (qio.ie != 0) {
                    break finish;
                }
                int basnpr;
                boolean cirin;
                double ribLen;
                if (s.ncr >= 3) {
                    if (s.three()) {
                        // копируем 0-й столбец (формируем окончание корпуса)
                        sp = new eelstru(s.ncr);
                        sp.nel = (short) s.ncr;
                        basnpr = s.ncr;
                        evlstru bas = getsrfevl(s, 0, rib[ibas], iwr);
                        int itru = iwr.i;
                        if (bas == null) {
                            break structError;
                        }
                        int ibeg = rib[ibas] != 0 ? s.ori[itru].beg() ^ 1 : s.ori[itru].beg();
                        mbpstru b1mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), bas.pi(ibeg), 0L, qio.bmbp);
                        if (b1mbp == null)
                            break structError;
                        for (int i = 0; i < sp.nel; i++) {
                            sp.xy[i].x = b1mbp.xp();
                            sp.xy[i].y = b1mbp.yp();
                        }
                        cirin = false;
                    } else {
                        sp = getlinesrf(wd, rib[ibas]);
                        if (sp == null)
                            break finish;
                        basnpr = Math.min(sp.nel, s.ncr);

                        cirin = incurvate(pro, s, rib[ibas], sp, sdel.a, sdel1.a);
                        if (qio.ie != 0) {
                            break structError;
                        }
                    }

                    evlstru action = getsrfevl(s, 0, rib[iline], iwr);
                    int itru1 = iwr.i;
                    if (action == null) {
                        break structError;
                    }
                    int ibeg1 = rib[iline] != 0 ? s.ori[itru1].beg() ^ 1 : s.ori[itru1].beg();

                    mbpstru acp = Setelem.getelemmbp(qio.ltr, pro.ambp(), action.pi(ibeg1), 0L, qio.bmbp);
                    if (acp == null) {
                        break structError;
                    }
                    c1.x = acp.xp();
                    c1.y = acp.yp();
                    evlstru anotherBas;
                    int itru2;
                    if (s.ncr > 2) {
                        anotherBas = getsrfevl(s, 1, rib[iline], iwr);
                        itru2 = iwr.i;
                        if (anotherBas == null) {
                            break structError;
                        }
                    } else {
                        int sideType = rib[iline] != 0 ? 3 : 2;
                        itru2 = 0;
                        while (itru2 < s.lor) {
                            if (s.ori[itru2].side() == sideType) {
                                break;
                            }
                            itru2++;
                        }
                        anotherBas = evlstru.evlstru_(Setelem.elem(qio.ltr, s.ori[itru2].ae(), qio.bpar));
                        if (anotherBas == null) {
                            break structError;
                        }
                    }

                    // совмещаем начальную точку соседнего ребра с точкой линии
                    if (acp.et() != anotherBas.pi(s.ori[itru2].beg())) {
                        acp = Setelem.getelemmbp(qio.ltr, pro.ambp(), anotherBas.pi(s.ori[itru2].beg()), 0L, qio.bmbp);
                        if (acp == null) {
                            break structError;
                        }
                        acp.xp(acp.x(c1.x));
                        acp.yp(acp.y(c1.y));
                    }
                    line = new eelstru(1);
                    line.xy[0].x = acp.xp();
                    line.xy[0].y = acp.yp();
                    line.nel = 1;

                    if (s.three()) {
                        // концы ребра стороны 2: передняя точка и точка отсчёта для первой линейки
                        int fleivnel = 0;
                        while (fleivnel < s.lor)
                            if (s.ori[fleivnel].side() == 2)
                                break;
                            else
                                fleivnel++;
                        evlstru fwd = evlstru.evlstru_(Setelem.elem(qio.ltr, s.ori[fleivnel].ae(), qio.bpar));
                        if (fwd == null) break structError;
                        mbpstru fwdMbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), fwd.pi(s.ori[fleivnel].beg()), 0L, qio.bmbp);
                        if (fwdMbp == null) break structError;
                        b.x = fwdMbp.xp();
                        b.y = fwdMbp.yp();
                        mbpstru backMbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), fwd.pi(s.ori[fleivnel].beg() ^ 1), 0L, qio.bmbp);
                        if (backMbp == null) break structError;
                        c1.x = backMbp.xp();
                        c1.y = backMbp.yp();
                    }

                    // вычисление опорных длинн-------------
                    ribLen = 0.0;
                    for (int kl = 1; kl < basnpr; kl++) {
                        ribLen += Analitic.long3F(s.tcr[kl - 1].xyt[rib[iline]].p, s.tcr[kl].xyt[rib[iline]].p);
                    }
                    // ------------ вычисление лямбда--------------
                    int bpFixed = 0;
                    short eelPos = 0;
                    boolean snap = false;
                    int bp = 1;
                    double lambdaLength = 0.0;
                    double sebbase = 0.0;
                    double prevLambdaLength = 0.0;
                    ribs:
                    while (bp < basnpr) {
                        int bpPrev = bp - 1;
                        lambdaLength += Analitic.long3F(s.tcr[bpPrev].xyt[rib[iline]].p, s.tcr[bp].xyt[rib[iline]].p);
                        // расширяем память под ЭИЛ
                        line.xy = KOORD.addalloc(line.xy, line.nel + 1);
                        int lastBp = basnpr - 1;
                        double seglen;
                        if (bp < lastBp) {
                            //ищем длинну дельта линейки
                            double delta = 0.0;
                            for (int kdel = 0; kdel < s.nel - 1; kdel++) {
                                delta += Analitic.long3F(s.tcr[bp].xyt[kdel].p, s.tcr[bp].xyt[kdel + 1].p);
                            }
                            seglen = delta * (lambda.a + (lambda1.a - lambda.a) * lambdaLength / ribLen) + 0.0;
                        } else
                            seglen = eqcorn;

                        double dbig = Analitic.radius(line.xy[eelPos], sp.xy[bp]);
                        if (Analitic.bcmp(dbig, 0.0)) {
                            double gyp = Analitic.long3F(s.tcr[bpFixed].xyt[rib[iline]].p, s.tcr[bp].xyt[rib[iline]].p);
                            fit:
                            while (true) {
                                // площадь треугольника по формуле Герона
                                double pps = (seglen + dbig + gyp) / 2.0;
                                double meddis = (pps - seglen) * pps * (pps - dbig) * (pps - gyp);
                                if (Analitic.dcmp(meddis, 0.0) > 0) {
                                    meddis = Math.sqrt(meddis);
                                    sebbase = meddis * 2.0 / seglen;
                                }

                                if (Analitic.dcmp(meddis, 0.0) <= 0 && s.three())
                                    break fit;

                                advance:
                                {
                                    placed:
                                    {
                                        if (Analitic.dcmp(meddis, 0.0) <= 0) {
                                            if (line.nel >= 3 && line.nel != lastBp) {
                                                if (gyp < prevLambdaLength) {
                                                    snap = true;
                                                    break advance;
                                                }
                                                double[] wa = new double[2];
                                                KOORD[] fp = Analitic.KOORD_(4);
                                                if (snap) {
                                                    bp = bpFixed + 1;
                                                    line.nel = (short) (eelPos + 1);
                                                    snap = false;
                                                }
                                                int pbp = bp - 1;
                                                double big = Analitic.radius(sp.xy[pbp], sp.xy[bp]);
                                                // продолжаем линию с прежней кривизной
                                                double wdn = Math.atan2(line.xy[line.nel - 1].y - line.xy[line.nel - 2].y,
                                                        line.xy[line.nel - 1].x - line.xy[line.nel - 2].x);
                                                double wdir = wdn + Analitic.normac(wdn - Math.atan2(line.xy[line.nel - 2].y - line.xy[line.nel - 3].y,
                                                        line.xy[line.nel - 2].x - line.xy[line.nel - 3].x));
                                                line.xy[line.nel].x = line.xy[line.nel - 1].x + Math.cos(wdir) * gyp;
                                                line.xy[line.nel].y = line.xy[line.nel - 1].y + Math.sin(wdir) * gyp;
                                                while (true) {
                                                    int sols = Analitic.ciRciR(sp.xy[pbp], big, line.xy[line.nel], seglen, fp);
                                                    if (sols != 0) {
                                                        // поворачиваем остаток ребра вокруг предыдущей точки
                                                        double wrcc = Math.atan2(sp.xy[bp].y - sp.xy[pbp].y, sp.xy[bp].x - sp.xy[pbp].x);
                                                        double r;
                                                        if (sols == 1) {
                                                            r = Analitic.normac(Math.atan2(fp[0].y - sp.xy[pbp].y, fp[0].x - sp.xy[pbp].x) - wrcc);
                                                        } else {
                                                            for (int g = 0; g < 2; g++)
                                                                wa[g] = Analitic.normac(Math.atan2(fp[g].y - sp.xy[pbp].y, fp[g].x - sp.xy[pbp].x) - wrcc);
                                                            if (Analitic.dcmp(Analitic.fabs(wa[0]), Analitic.fabs(wa[1])) < 0)
                                                                r = wa[0];
                                                            else
                                                                r = wa[1];
                                                        }
                                                        double px = sp.xy[pbp].x;
                                                        double py = sp.xy[pbp].y;
                                                        matstru wmat = new matstru();
                                                        wmat.inv = false;
                                                        double wsp = Math.sin(r);
                                                        double wcp = Math.cos(r);
                                                        wmat.a[0] = wcp;
                                                        wmat.a[1] = wsp;
                                                        wmat.b[0] = -wsp;
                                                        wmat.b[1] = wcp;
                                                        wmat.c[0] = px - px * wcp + py * wsp;
                                                        wmat.c[1] = py - px * wsp - py * wcp;
                                                        for (int g = bp; g < sp.nel; g++)
                                                            Analitic.fmat(sp.xy[g], wmat, sp.xy[g]);
                                                        prevLambdaLength = gyp;
                                                        cirin = true;
                                                        break placed;
                                                    }
                                                    // не пересекается: увеличиваем радиус, пока не появится пересечение
                                                    double wlen = 2.0;
                                                    while (wlen > 1.0 && sols == 0) {
                                                        sols = Analitic.ciRciR(sp.xy[pbp], seglen + big / wlen, line.xy[line.nel - 1], gyp, fp);
                                                        wlen -= 0.1;
                                                    }
                                                    if (sols == 0)
                                                        break;
                                                    if (sols == 1) {
                                                        line.xy[line.nel].copy(fp[0]);
                                                        continue;
                                                    }
                                                    double wrcc = Math.atan2(line.xy[line.nel - 2].y - line.xy[line.nel - 1].y,
                                                            line.xy[line.nel - 2].x - line.xy[line.nel - 1].x);
                                                    for (int g = 0; g < 2; g++)
                                                        wa[g] = Analitic.normac(Math.atan2(fp[g].y - line.xy[line.nel - 1].y, fp[g].x - line.xy[line.nel - 1].x) - wrcc);
                                                    if (Analitic.dcmp(Analitic.fabs(wa[0]), Analitic.fabs(wa[1])) > 0)
                                                        line.xy[line.nel].copy(fp[0]);
                                                    else
                                                        line.xy[line.nel].copy(fp[1]);
                                                }
                                                break fit;
                                            }
                                            gyp = Analitic.fabs(seglen - dbig) + Analitic.Exactitude;
                                        }
                                        if (meddis < 0.0) {
                                            continue fit;
                                        }

                                        double wwi = Math.atan2(line.xy[eelPos].y - sp.xy[bp].y, line.xy[eelPos].x - sp.xy[bp].x);
                                        double diff_veksdiff;
                                        if (!s.three()) {
                                            diff_veksdiff = Analitic.normac(Math.atan2(sp.xy[bpPrev].y - line.xy[eelPos].y,
                                                    sp.xy[bpPrev].x - line.xy[eelPos].x) - (wwi - 3.141592653589793));
                                        } else if (bp > 1) {
                                            // выращиваем от передней точки
                                            diff_veksdiff = Analitic.normac(Math.atan2(b.y - sp.xy[bp].y, b.x - sp.xy[bp].x)
                                                    - (wwi - 3.141592653589793));
                                        } else {
                                            diff_veksdiff = Analitic.normac(Math.atan2(c1.y - sp.xy[bp].y, c1.x - sp.xy[bp].x) - wwi);
                                        }
                                        double diffThisIter = Math.asin(sebbase / dbig);
                                        if (Analitic.normac(diff_veksdiff) < 0.0)
                                            diffThisIter = -diffThisIter;
                                        double wdir = wwi + diffThisIter;
                                        line.xy[line.nel].x = sp.xy[bp].x + Math.cos(wdir) * seglen;
                                        line.xy[line.nel].y = sp.xy[bp].y + seglen * Math.sin(wdir);
                                        prevLambdaLength = gyp;
                                    }
                                    if (snap) {
                                        // пропущенные точки расставляем равномерно по прямой
                                        int yy;
                                        int snapt = yy = bp - bpFixed;
                                        while (--yy > 0) {
                                            KOORD v1 = line.xy[line.nel - yy];
                                            v1.x = (line.xy[eelPos].x - line.xy[line.nel].x) * yy / (double) snapt
                                                    + line.xy[line.nel].x;
                                            line.xy[line.nel - yy].y = (line.xy[eelPos].y - line.xy[line.nel].y) * yy / (double) snapt
                                                    + line.xy[line.nel].y;
                                        }
                                    }
                                    eelPos = line.nel;
                                    bpFixed = bp;
                                    bp = bpFixed;
                                    snap = false;
                                }
                                line.nel++;
                                bp++;
                                continue ribs;
                            }
                        }
                        char[] sim = new char[1024];
                        Getparam.strnamepro(pro, sim);
                        Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(sim);
                        ComDgn.comdgn(R.string.MSTR1301);
                        qio.ie = 1;
                        break finish;
                    }
                } else {
                    basnpr = 0;
                    ribLen = 0.0;
                    cirin = false;
                }

                latstru lat;
                if (wd.later()) {
                    if (wd.fitlat()) {
                        fitlat(wd);
                    }
                    pro = Setelem.getpro(wd.ap);
                    lat = new latstru(Getparam.littleEndian(ByteBuffer.allocate(latstru.size)), 0);
                    latstru latCur = null;
                    do {
                        latCur = Setelem.getnextelem(qio.ltr, pro.apar(), latCur, qio.bpar);
                    } while (latCur != null && latCur.typ() != 22);
                    if (latCur != null && latCur.len() == latstru.size) {
                        Getparam.memcpy(lat.b, latCur.b, latCur.m, latCur.len());
                        if (lat.i1() >= s.nel || lat.i2() >= s.nel
                                || lat.j1() >= s.ncr || lat.j2() >= s.ncr) {
                            lat.def(1);
                        }
                    } else {
                        lat.len(latstru.size);
                        lat.typ(22);
                        lat.def(1);
                    }
                    if (lat.def()) {
                        setlatdef(pro, lat);
                    }
                    int[] latRib = {lat.i1(), lat.i2()};
                    int[] latCol = {lat.j1(), lat.j2()};
                    if (s.ncr >= 3) {
                        for (int k = 0; k < 2; k++) {
                            double colLen = 0.0;
                            for (int kn = 1; kn < s.nel; kn++) {
                                colLen += Analitic.long3F(s.tcr[latCol[k]].xyt[kn].p,
                                        s.tcr[latCol[k]].xyt[kn - 1].p);
                            }
                            double scale = Analitic.radius(sp.xy[latCol[k]], line.xy[latCol[k]]) / colLen;
                            double partLen = 0.0;
                            for (int kn = 1; kn <= latRib[k]; kn++) {
                                partLen += Analitic.long3F(s.tcr[latCol[k]].xyt[kn].p,
                                        s.tcr[latCol[k]].xyt[kn - 1].p);
                            }
                            double offset = partLen * scale;
                            double ang = Math.atan2(line.xy[latCol[k]].y - sp.xy[latCol[k]].y,
                                    line.xy[latCol[k]].x - sp.xy[latCol[k]].x);
                            if (iline == 0) {
                                double back = ang + 3.141592653589793;
                                lat.xyl(k).x(line.xy[latCol[k]].x + Math.cos(back) * offset);
                                lat.xyl(k).y(line.xy[latCol[k]].y + offset * Math.sin(back));
                            } else {
                                lat.xyl(k).x(sp.xy[latCol[k]].x + Math.cos(ang) * offset);
                                lat.xyl(k).y(sp.xy[latCol[k]].y + offset * Math.sin(ang));
                            }
                        }
                    }
                } else {
                    lat = null;
                }

                if (s.ncr >= 3) {
                    smootpol(line, ribLen, 0);
                    if (cirin) {
                        double basLen = 0.0;
                        for (int k = 1; k < basnpr; k++) {
                            basLen += Analitic.long3F(s.tcr[k - 1].xyt[rib[ibas]].p, s.tcr[k].xyt[rib[ibas]].p);
                        }
                        smootpol(sp, basLen, 0);
                    }
                    if (outrescorr(s, pro, rib[iline], line)) {
                        break finish;
                    }
                    if (cirin) {
                        outrescorr(s, pro, rib[ibas], sp);
                    }
                    standingrib(pro, s, s.ncr - 1, rib[ibas], null, null);
                    if (qio.ie != 0) {
                        break finish;
                    }
                }
                if (s.nobas()) {
                    corrsizebas(pro, s);
                }
                if (wd.later()) {
                    // поворачиваем чертёж вокруг первой точки лекала
                    double ang = Math.atan2(lat.xyl(1).x() - lat.xyl(0).x(), lat.xyl(1).y() - lat.xyl(0).y());
                    matstru rot = new matstru();
                    double rsin = Math.sin(ang);
                    double rcos = Math.cos(ang);
                    rot.a[0] = rcos;
                    rot.a[1] = rsin;
                    rot.b[0] = -rsin;
                    rot.b[1] = rcos;
                    double oneMinusCos = 1.0 - rcos;
                    rot.c[0] = lat.xyl(0).x() * oneMinusCos + lat.xyl(0).y() * rsin;
                    rot.c[1] = -lat.xyl(0).x() * rsin + lat.xyl(0).y() * oneMinusCos;
                    mbpstru mbpCur = null;
                    while ((mbpCur = Setelem.getnextelem(qio.ltr, pro.ambp(), mbpCur, qio.bmbp)) != null) {
                        b.x = mbpCur.xp();
                        b.y = mbpCur.yp();
                        Analitic.fmat(b, rot, b);
                        mbpCur.x(mbpCur.xp(b.x));
                        mbpCur.y(mbpCur.yp(b.y));
                    }
                    linstru linCur = null;
                    while ((linCur = Setelem.getnextelem(qio.ltr, pro.agrf(), linCur, qio.bgrf)) != null) {
                        short typg = linCur.typg();
                        if (typg == 1) {
                            for (int k = 0; k < 2; k++) {
                                Analitic.fmat(linCur.xy(k), rot, linCur.xy(k));
                            }
                        } else if (typg == 5) {
                            polstru poly = polstru.polstru_(linCur);
                            for (int k = 0; k < poly.np(); k++) {
                                Analitic.fmat(poly.t(k).xy(), rot, poly.t(k).xy());
                                if (k < poly.np() - 1) {
                                    Analitic.fmat(poly.t(k).xyt(), rot, poly.t(k).xyt());
                                }
                            }
                        }
                    }
                    Analitic.fmat(lat.xyl(1), rot, lat.xyl(1));
                    // заменяем прежние записи лекала новой
                    latstru latCur = null;
                    while ((latCur = Setelem.getnextelem(qio.ltr, pro.apar(), latCur, qio.bpar)) != null) {
                        if (latCur.typ() == 22) {
                            Setelem.delelem(qio.ltr, pro, qio.bpar.a + latCur.m, qio.bpar);
                            latCur = null;
                        }
                    }
                    Setelem.setelem(qio.ltr, pro, lat, qio.bpar);
                    restlnkevol(s, pro.apar());
                }
                break finish;
            }
            ComDgn.comdgn(R.string.msg_errstruc);
        }

        if (line != null) KOORD.free(line.xy);
        if (sp != null) KOORD.free(sp.xy);
    }



    static void pointflat(fltstru flat, KOORD point) {
        KOORD[] xyKrug1 = Analitic.KOORD_(4);
        KOORD[] xyKrug = Analitic.KOORD_(4);
        KOORD[] xyKrug2 = Analitic.KOORD_(2);
        KOORD xybs = new KOORD();
        indexflat[] idx = flat.t;
        int ind = 0, mins = 0, mgpl2p = 0;
        for (int i = 0; i < flat.n; i++) {
            int isoc = (i < 2) ? (i + 1) : 0;
            int isoc1 = Analitic.ciRciR(flat.grd[idx[i].j].tie[idx[i].i].xy, flat.grd[idx[i].jr].tie[idx[i].ir].run[idx[i].r],
                    flat.grd[idx[isoc].j].tie[idx[isoc].i].xy, flat.grd[idx[isoc].jr].tie[idx[isoc].ir].run[idx[isoc].r],
                    xyKrug1);
            if (isoc1 != 0) {
                if (isoc1 > 1) {
                    if (idx[i].sign == cursflat(flat, i, xyKrug1[0]))
                        isoc1 = 1;
                    else if (idx[i].sign == cursflat(flat, i, xyKrug1[1]))
                        isoc1 = 0;
                    else
                        continue;
                } else
                    isoc1 = 0;
                xyKrug[ind++].copy(xyKrug1[isoc1]);
            }
        }
        if (ind == 0) {
            for (int i1 = 0; i1 < flat.n; i1++) {
                int i2 = (i1 < 2) ? (i1 + 1) : 0;
                if (Analitic.dcmp(
                        Analitic.radius(
                                flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                                flat.grd[idx[i2].j].tie[idx[i2].i].xy),
                        flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r] +
                                flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r]) < 0)
                    continue;
                double r = Math.atan2(flat.grd[idx[i2].j].tie[idx[i2].i].xy.y - flat.grd[idx[i1].j].tie[idx[i1].i].xy.y,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy.x - flat.grd[idx[i1].j].tie[idx[i1].i].xy.x);
                Analitic.linQcirR(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        r,
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r],
                        xyKrug1);
                Analitic.linQcirR(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        r,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy,
                        flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r],
                        xyKrug2);
                Getparam.memcpy(xyKrug1, 2, xyKrug2, 2);
                if (Analitic.bcmp(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy.x,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy.x)) {
                    double d2 = Double.MAX_VALUE;
                    for (int k = 2; k < 4; k++) {
                        for (int m = 0; m < 2; m++) {
                            double d1 = Analitic.fabs(xyKrug1[m].x - xyKrug1[k].x);
                            if (d1 < d2) {
                                d2 = d1;
                                mins = m;
                                mgpl2p = k;
                            }
                        }
                    }
                } else {
                    double d2 = Double.MAX_VALUE;
                    for (int k = 2; k < 4; k++) {
                        for (int m = 0; m < 2; m++) {
                            double d1 = Analitic.fabs(xyKrug1[m].y - xyKrug1[k].y);
                            if (d1 < d2) {
                                mgpl2p = k;
                                mins = m;
                                d2 = d1;
                            }
                        }
                    }
                }
                double d1 = flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r];
                double d2 = d1 / (flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r] + d1);
                xyKrug[ind].x = xyKrug1[mins].x + (xyKrug1[mgpl2p].x - xyKrug1[mins].x) * d2;
                xyKrug[ind].y = xyKrug1[mins].y + (xyKrug1[mgpl2p].y - xyKrug1[mins].y) * d2;
                ind++;
                if (ind == 1 && flat.n > 1) {
                    /* pulls the point onto the smallest circle; reuses the outer index, so the outer loop ends here */
                    r = Double.MAX_VALUE;
                    for (i1 = 0; i1 < flat.n; i1++) {
                        if (flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r] < r) {
                            r = flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r];
                            i2 = i1;
                        }
                    }
                    xybs.copy(flat.grd[idx[i2].j].tie[idx[i2].i].xy);
                    r = Analitic.radius(xyKrug[0], xybs);
                    d2 = flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r];
                    xyKrug[0].x = (xyKrug[0].x - xybs.x) * d2 / r + xybs.x;
                    xyKrug[0].y = (xyKrug[0].y - xybs.y) * d2 / r + xybs.y;
                }
            }
        }
        /* ---kontr za ochen tonkie*/
        if (ind == 0) {
            for (int i1 = 0; i1 < flat.n; i1++) {
                int i2 = (i1 < 2) ? (i1 + 1) : 0;
                double r = Math.atan2(flat.grd[idx[i2].j].tie[idx[i2].i].xy.y - flat.grd[idx[i1].j].tie[idx[i1].i].xy.y,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy.x - flat.grd[idx[i1].j].tie[idx[i1].i].xy.x);
                Analitic.linQcirR(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        r,
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r],
                        xyKrug1);
                Analitic.linQcirR(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy,
                        r,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy,
                        flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r],
                        xyKrug2);
                Getparam.memcpy(xyKrug1, 2, xyKrug2, 2);
                if (Analitic.bcmp(
                        flat.grd[idx[i1].j].tie[idx[i1].i].xy.x,
                        flat.grd[idx[i2].j].tie[idx[i2].i].xy.x)) {
                    double d2 = Double.MAX_VALUE;
                    for (int k = 2; k < 4; k++)
                        for (int m = 0; m < 2; m++) {
                            double d1 = Analitic.fabs(xyKrug1[m].x - xyKrug1[k].x);
                            if (d1 < d2) {
                                mgpl2p = k;
                                mins = m;
                                d2 = d1;
                            }
                        }
                } else {
                    double d2 = Double.MAX_VALUE;
                    for (int k = 2; k < 4; k++)
                        for (int m = 0; m < 2; m++) {
                            double d1 = Analitic.fabs(xyKrug1[m].y - xyKrug1[k].y);
                            if (d1 < d2) {
                                mgpl2p = k;
                                mins = m;
                                d2 = d1;
                            }
                        }
                }
                double d1 = flat.grd[idx[i1].jr].tie[idx[i1].ir].run[idx[i1].r];
                double d2 = d1 / (flat.grd[idx[i2].jr].tie[idx[i2].ir].run[idx[i2].r] + d1);
                xyKrug[ind].x = xyKrug1[mins].x + (xyKrug1[mgpl2p].x - xyKrug1[mins].x) * d2;
                xyKrug[ind].y = xyKrug1[mins].y + (xyKrug1[mgpl2p].y - xyKrug1[mins].y) * d2;
                ind++;
            }
        }
        if (ind != 0) {
            /* keeps the points that match no other side's sign */
            int kept = 0;
            for (int i = 0; i < ind; i++) {
                int k = 0;
                while (k < flat.n && (i == k || idx[k].sign != cursflat(flat, k, xyKrug[i])))
                    k++;
                if (k >= flat.n)
                    xyKrug1[kept++].copy(xyKrug[i]);
            }
            ind = kept;
        }
        if (ind != 0) {
            for (int i = 0; i < ind; i++) {
                if (i == 0)
                    xyKrug[0].copy(xyKrug1[i]);
                else {
                    xyKrug[0].x += xyKrug1[i].x;
                    xyKrug[0].y += xyKrug1[i].y;
                }
            }
            double d1 = ind;
            xyKrug[0].x /= d1;
            xyKrug[0].y /= d1;
        }
        point.copy(xyKrug[0]);
    }

    static KOORD getxytuck(fltstru flat, int j, int i, int turn) {
        if (flat.grd[j].tie[i].tuck != 0) {
            memtuck mtuck = flat.mtuck;
            /* zapominayutsya tolko dva*/
            while (mtuck.frag != flat.grd[j].tie[i].tuck) {
                if ((mtuck = mtuck.next) == null)
                    break;
            }
            if (mtuck != null) {
                if (mtuck.turn1 == turn)
                    return mtuck.xy1;
                if (mtuck.turn2 == turn)
                    return mtuck.xy2;
            }
        }
        return flat.grd[j].tie[i].xy;
    }

    static int outflat(prostru pro, srfstru surf, fltstru flat, int side) {
        int_ firstIdx = new int_();
        int_ ncrHolder = new int_();
        int_ turnHolder = new int_();
        KOORD pntPl1 = new KOORD();
        polstru polpll = null;
        polstru polsm = null;

        for (int sui = 0; sui < surf.lor; sui++) {
            if (surf.ori[sui].side() != side)
                continue;
            evlstru rec = evlstru.evlstru_(Setelem.elem(qio.ltr, surf.ori[sui].ae(), qio.bpar));
            failed:
            {
                if (rec != null) {
                    int nregs = lensidesrf(surf, rec.turn(), firstIdx, ncrHolder, turnHolder, null);
                    int i = firstIdx.i;
                    int j = ncrHolder.i;
                    int ll = 0;
                    if (turnHolder.i != 0)
                        ll = 1;
                    if (nregs == 0)
                        continue;
                    if (nregs > 2) {/*---polygon---*/
                        eelstru polPoly = new eelstru(nregs);
                        polPoly.nel = (short) nregs;
                        polPoly.typg = 5;
                        int reverse = surf.ori[sui].beg() ^ rec.begin();
                        for (int arun = 0; arun < nregs; arun++) {
                            if (ll == 0)
                                pntPl1.copy(getxytuck(flat, j, i + arun, surf.ori[sui].turn()));
                            else
                                pntPl1.copy(getxytuck(flat, j + arun, i, surf.ori[sui].turn()));
                            if (reverse != 0)
                                polPoly.xy[nregs - arun - 1].copy(pntPl1);
                            else
                                polPoly.xy[arun].copy(pntPl1);
                        }
                        if (rec.epborder() == 0L) {
                            for (int arun = 0; arun < 4; arun++)
                                smootpol(polPoly, 0., arun & 1);
                            for (int arun = 1; arun < nregs - 1; arun++) {
                                if (ll == 0)
                                    flat.grd[j].tie[i + arun].xy.copy(polPoly.xy[(reverse == 0 ? (arun) : (nregs - arun - 1))]);
                                else
                                    flat.grd[j + arun].tie[i].xy.copy(polPoly.xy[(reverse == 0 ? (arun) : (nregs - arun - 1))]);
                            }
                        }
                        polsm = polstru.malloc(nregs);
                        polsm.len(polstru.lenpol(nregs));
                        polsm.ed(rec.ed());
                        polsm.np(nregs);
                        polsm.typg(5);
                        for (int arun = 0; arun < polsm.np(); arun++) {
                            polsm.t(arun).xy().xy(polPoly.xy[arun]);
                        }
                        eelstru.free(polPoly);

                        boolean found = false;
                        for (polstru pol = null; ((pol = Setelem.getnextelem(qio.ltr, pro.agrf(), pol, qio.bgrf)) != null); ) {
                            if (pol.ed() == rec.ed()) {
                                polsm.typl(pol.typl());
                                polsm.kont(pol.kont());
                                polsm.level(pol.level());
                                polsm.brus(pol.brus());
                                polsm.frag(pol.frag());
                                polsm.color(pol.color());
                                if (!found && pol.brus() && pol.typg() == 1 && rec.begin() != 0)
                                    Creatkon.reversbrus(pro.apar(), rec.ed(), true);
                                Setelem.delelem(qio.ltr, pro, qio.bgrf.a + pol.m, qio.bgrf);
                                /* search again from the start after a deletion */
                                pol = null;
                                found = true;
                            }
                        }
                        /*---ZALGIVANIE TOCHECH---*/
                        for (int arun = 0; arun < 2; arun++) {
                            mbpstru mbpstru1 = Setelem.getelemmbp(qio.ltr, pro.ambp(), rec.pi(arun), 0L, qio.bmbp);
                            if (mbpstru1 == null)
                                break failed;
                            if (mbpstru1.cbug() == 0) {
                                int end;
                                if ((rec.begin() ^ arun) != 0)
                                    end = polsm.np() - 1;
                                else
                                    end = 0;
                                mbpstru1.x(mbpstru1.xp(polsm.t(end).xy().x()));
                                mbpstru1.y(mbpstru1.yp(polsm.t(end).xy().y()));
                                mbpstru1.cbug(1);
                            }
                        }

                        Analitic.buildpol(polsm.t(), polsm.np(), false, true);
                        polsm.pred(true);
                        polsm.frac(true);
                        polstru pln = Analitic.mergepolig(pro, polsm, polpll); /* na plskosti*/
                        polstru.free(polsm);
                        polpll = Analitic.mergepolig(pro, null, pln);/*vklyuchaet v graf*/
                        polsm = null;
                        continue;
                    }
                    /* kontr dve ramki*/
                    linstru lin = new linstru();
                    linstru src = Setelem.getelemlin(qio.ltr, pro.agrf(), rec.ed(), 0L, qio.bgrf);
                    if (src != null) {
                        if (src.typg() == 1) {
                            Getparam.memcpy(lin.b, src.b, src.m, linstru.size);
                        } else {
                            lin.len(linstru.size);
                            lin.ed(rec.ed());
                            lin.typl(src.typl());
                            lin.kont(src.kont());
                            lin.level(src.level());
                            lin.brus(src.brus());
                            lin.frag(src.frag());
                            lin.color(src.color());
                        }

                        Setelem.delelemnum(qio.ltr, pro, rec.ed(), qio.bgrf);
                        lin.pi(0, rec.pi(0));
                        lin.pi(1, rec.pi(1));
                        int beg = surf.ori[sui].beg();
                        if (ll == 0) {
                            lin.xy(beg).xy(getxytuck(flat, j, i, surf.ori[sui].turn()));
                            lin.xy(beg ^ 1).xy(getxytuck(flat, j, i + 1, surf.ori[sui].turn()));
                        } else {
                            lin.xy(beg).xy(getxytuck(flat, j, i, surf.ori[sui].turn()));
                            lin.xy(beg ^ 1).xy(getxytuck(flat, j + 1, i, surf.ori[sui].turn()));
                        }
                        /*---ЗАЛГИВАНИЕ ТОЧЕК---*/
                        for (int arun = 0; arun < 2; arun++) {
                            mbpstru mbpstru1 = Setelem.getelemmbp(qio.ltr, pro.ambp(), rec.pi(arun), 0L, qio.bmbp);
                            if (mbpstru1 == null)
                                break failed;
                            if (mbpstru1.cbug() == 0) {
                                mbpstru1.x(mbpstru1.xp(lin.xy(arun).x()));
                                mbpstru1.y(mbpstru1.yp(lin.xy(arun).y()));
                                mbpstru1.cbug(1);
                            }
                        }
                        Setelem.setelem(qio.ltr, pro, lin, qio.bgrf);
                        if (surf.ncr < 3)
                            return (0);
                        continue;
                    }
                }
            }
            char[] str = new char[1024];
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1301);
            Getparam.strnamepro(pro, str);
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(str);
            ComDgn.comdgn(R.string.msg_errstruc);
            qio.ie = 1;
            if (polsm != null)
                polstru.free(polsm);
            return (1);
        }

        return (0);
    }

    static void getparamtuck(prostru pro, linstru lin, int subo) {/*ищет линию с нужным нпп в том же нпп*/
        linstru dest2 = null;
        do {
            if ((dest2 = Setelem.getnextelem(qio.ltr, pro.agrf(), dest2, qio.bgrf)) == null)
                break;
            if (dest2.subo() != 0 || dest2.frag() != lin.frag() || (subo == 0 ? dest2.evol() != 1 : dest2.evol() != 2))
                continue;
            break;
        } while (true);
        if (dest2 != null) {
            lin.ed(dest2.ed());
            lin.typl(dest2.typl());
            lin.brus(dest2.brus());
            lin.kont(dest2.kont());
            lin.evol(dest2.evol());
            Setelem.delelemnum(qio.ltr, pro, lin.ed(), qio.bgrf);
        } else {
            lin.ed(Newmbp.getnumgrf());
            lin.evol((subo != 0 ? 2 : 1));
        }
    }




    /**
     * Автоматическое разворачивание поверхности окна в плоскую выкройку.
     * Всегда возвращает false; сообщения об ошибках выводятся внутри.
     */
    static boolean autoflat(wndproec wno) {
        int_ mrg = new int_();
        int_ nlr = new int_();
        KOORD[] cj = Analitic.KOORD_(4);
        KOORD[] sj = Analitic.KOORD_(4);
        KOORD crn = new KOORD();
        KOOR3D[] vtx = Analitic.KOOR3D_(3);
        KOOR3F[] vtx3 = Analitic.KOOR3F_(3);
        KOOR3F norm3 = new KOOR3F();
        latstru latsr = new latstru(Getparam.littleEndian(ByteBuffer.allocate(latstru.size)), 0);
        indexflat[] t = new indexflat[3];
        for (int i = 0; i < 3; i++) t[i] = new indexflat();
        srfstru srf = wno.srf;
        if (srf == null) return false;
        long lmem = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
                + Runtime.getRuntime().freeMemory();
        int l = srf.ncr * 68 * srf.nel * 2;
        fltstru grd = null;
        memtuck coef = null;
        boolean reserve = false;

        finish:
        {
            noMemory:
            {
                if (lmem < l) break noMemory;
                grd = new fltstru();
                grd.grd = new fKOORT[srf.ncr];
                Braromex.testlowMemory();
                for (int k = 0; k < srf.ncr; k++) {
                    grd.grd[k] = new fKOORT();
                    grd.grd[k].tie = fKOORD.fKOORD_(srf.nel);
                    Braromex.testlowMemory();
                }
                noProject:
                {
                    prostru px = Setelem.getpro(wno.ap);
                    if (px == null) break noProject;
                    fabstru fabric = null;
                    while ((fabric = Setelem.getnextelem(qio.ltr, px.apar(), fabric, qio.bpar)) != null)
                        if (fabric.typ() == 26) break;
                    if (fabric == null) fabric = ToolGraf.setfabricdef(px);

                    grd.ung1 = fabric.ung1();
                    grd.unt1 = fabric.unt1();
                    grd.ung2 = fabric.ung2();
                    grd.unt2 = fabric.unt2();

                    fabric.show();
                    boolean inw = fabric.autowide();
                    prostru flatPro = null;

                    failFlat:
                    {
                        int baseI = 0;
                        int baseJ = 0;
                        if (srf.ncr != 2 && srf.nel != 2) {
                            srfstru nsf = null;
                            int searchI = 0;
                            int searchJ = 0;
                            if (!fabric.notuck()) {
                                sidestru[] s = new sidestru[4];
                                int[] sgg = new int[2];
                                int[] sgk = new int[2];
                                KOOR3D xyx = new KOOR3D();
                                tukstru tkstru = new tukstru(Getparam.littleEndian(ByteBuffer.allocate(tukstru.size)), 0L);
                                for (int k = 0; k < 4; k++) {
                                    s[k] = new sidestru();
                                }
                                // Определяем сколько и какие трассы касаются границ
                                long apar = px.apar();
                                boolean comof = false;
                                int side = 0;
                                tukstru tuk = null;
                                while ((tuk = Setelem.getnextelem(qio.ltr, apar, tuk, qio.bpar)) != null) {
                                    if (tuk.typ() != 15) continue;
                                    Getparam.memcpy(tkstru.b, tuk.b, tuk.m, tuk.len());
                                    long pos = qio.bpar.a;
                                    prostru pm = Setelem.getepro(tkstru.ep());
                                    if (pm == null) break noProject;
                                    // ищем ближайшие к концам трассы узлы поверхности
                                    for (int g = 0; g < 2; g++) {
                                        stpstru st = Newproec.getstp(pm.apar(), tkstru.pn(g));
                                        double dm = Double.MAX_VALUE;
                                        for (int k = 0; k < srf.ncr; k++) {
                                            for (int c = 0; c < srf.nel; c++) {
                                                xyx.x = srf.tcr[k].xyt[c].p.x;
                                                xyx.y = srf.tcr[k].xyt[c].p.y;
                                                xyx.z = srf.tcr[k].xyt[c].p.z;
                                                double xth = Analitic.long3D(st.xyz().xyz(), xyx);
                                                if (xth < dm) {
                                                    sgg[g] = k;
                                                    sgk[g] = c;
                                                    dm = xth;
                                                }
                                            }
                                        }
                                    }
                                    if (tkstru.two()) tkstru.begin(0);

                                    // запоминаем обрезаемые трассы
                                    memtuck mtk = new memtuck();
                                    mtk.eel = new eelstru(2);
                                    mtk.eel.nel = 2;
                                    mtk.eel.typg = 1;
                                    mtk.next = coef;
                                    mtk.typl(tkstru.typl());
                                    mtk.frag = (short) tkstru.frag();
                                    mtk.i1 = (short) sgk[tkstru.begin()];
                                    mtk.j1 = (short) sgg[tkstru.begin()];
                                    mtk.i0 = (short) sgk[tkstru.begin() ^ 1];
                                    mtk.j0 = (short) sgg[tkstru.begin() ^ 1];

                                    if (sgg[tkstru.begin()] == 0 || sgg[tkstru.begin()] == srf.ncr - 1) {
                                        if (sgg[tkstru.begin()] == 0) side = 0;
                                        else if (sgg[tkstru.begin()] == srf.ncr - 1) side = 1;
                                        if (Math.abs(sgg[tkstru.begin() ^ 1] - sgg[tkstru.begin()])
                                                > Math.abs(s[side].k2 - s[side].k1)) {
                                            s[side].k1 = (short) sgg[tkstru.begin()];
                                            s[side].l1 = (short) sgk[tkstru.begin()];
                                            s[side].k2 = (short) sgg[tkstru.begin() ^ 1];
                                            s[side].l2 = (short) sgk[tkstru.begin() ^ 1];
                                        }
                                        s[side].wide += tkstru.wide();
                                        Analitic.bcmp(tkstru.wide(), 0.0);
                                        s[side].yes = true;
                                        comof = true;
                                    }
                                    if (sgk[tkstru.begin()] == 0 || sgk[tkstru.begin()] == srf.nel - 1) {
                                        if (sgk[tkstru.begin()] == 0) side = 2;
                                        else if (sgk[tkstru.begin()] == srf.nel - 1) side = 3;
                                        if (Math.abs(sgk[tkstru.begin() ^ 1] - sgk[tkstru.begin()])
                                                > Math.abs(s[side].l2 - s[side].l1)) {
                                            s[side].k1 = (short) sgg[tkstru.begin()];
                                            s[side].l1 = (short) sgk[tkstru.begin()];
                                            s[side].k2 = (short) sgg[tkstru.begin() ^ 1];
                                            s[side].l2 = (short) sgk[tkstru.begin() ^ 1];
                                        }
                                        s[side].wide += tkstru.wide();
                                        Analitic.bcmp(tkstru.wide(), 0.0);
                                        s[side].yes = true;
                                        comof = true;
                                    }
                                    qio.codired = 444;
                                    qio.ired(qio.ltr, pos, qio.bpar);
                                    coef = mtk;
                                }
                                if (comof && inw) {
                                    // Обрезаем поверхность
                                    nsf = new srfstru();
                                    nsf.tcr = tKOOR3S.tKOOR3S_(srf.ncr);
                                    Braromex.testlowMemory();
                                    nsf.ncr = srf.ncr;
                                    nsf.nel = srf.nel;
                                    for (int k = 0; k < srf.ncr; k++) {
                                        nsf.tcr[k] = new tKOOR3S();
                                        nsf.tcr[k].xyt = KOOR3P.KOOR3P_(srf.nel);
                                        Braromex.testlowMemory();
                                        for (int c = 0; c < srf.nel; c++) {
                                            nsf.tcr[k].xyt[c].p.copy(srf.tcr[k].xyt[c].p);
                                            nsf.tcr[k].xyt[c].par = srf.tcr[k].xyt[c].par;
                                        }
                                    }

                                    // находим коэфициенты линейки
                                    for (int k = 0; k < 4; k++) {
                                        if (!s[k].yes) continue;
                                        double fbs1 = 0.0;
                                        double fbs2 = 0.0;
                                        if (k < 2) {
                                            // по вертикали
                                            for (int c = 1; c < srf.nel; c++) {
                                                fbs1 += Analitic.long3F(srf.tcr[s[k].k1].xyt[c].p, srf.tcr[s[k].k1].xyt[c - 1].p);
                                                fbs2 += Analitic.long3F(srf.tcr[s[k].k2].xyt[c].p, srf.tcr[s[k].k2].xyt[c - 1].p);
                                            }
                                        } else {
                                            // по горизонтали
                                            for (int c = 1; c < srf.ncr; c++) {
                                                fbs1 += Analitic.long3F(srf.tcr[c].xyt[s[k].l1].p, srf.tcr[c - 1].xyt[s[k].l1].p);
                                                fbs2 += Analitic.long3F(srf.tcr[c].xyt[s[k].l2].p, srf.tcr[c - 1].xyt[s[k].l2].p);
                                            }
                                        }
                                        double ratio;
                                        if (fbs2 >= fbs1) {
                                            if (inw) ratio = Math.max(s[k].wide + fbs1, fbs2);
                                            else ratio = s[k].wide + fbs1;
                                        } else ratio = s[k].wide + fbs1;
                                        ratio = ratio / fbs1;
                                        if (k < 2) {
                                            // по вертикали
                                            double sbs1 = 0.0;
                                            for (int c = s[k].k1; c != s[k].k2; ) {
                                                sbs1 += Analitic.long3F(srf.tcr[c].xyt[s[k].l2].p,
                                                        srf.tcr[s[k].k2 > s[k].k1 ? c + 1 : c - 1].xyt[s[k].l2].p);
                                                if (s[k].k2 > s[k].k1) c++;
                                                else c--;
                                            }
                                            double run = 0.0;
                                            for (int c = s[k].k1; c != s[k].k2; ) {
                                                run += Analitic.long3F(srf.tcr[c].xyt[s[k].l2].p,
                                                        srf.tcr[s[k].k2 > s[k].k1 ? c + 1 : c - 1].xyt[s[k].l2].p);
                                                double scale = (ratio - 1.0) * (sbs1 - run) / sbs1 + 1.0;
                                                searchI = s[k].l2 - Math.abs(s[k].l2 - s[k].l1) * (Math.abs(s[k].k2 - c) - 1)
                                                        / Math.abs(s[k].k2 - s[k].k1);
                                                xyx.x = nsf.tcr[c].xyt[searchI].p.x;
                                                xyx.y = nsf.tcr[c].xyt[searchI].p.y;
                                                xyx.z = nsf.tcr[c].xyt[searchI].p.z;
                                                m3Dstru mc3 = new m3Dstru();
                                                mc3.a[0] = scale;
                                                mc3.b[1] = scale;
                                                mc3.c[2] = scale;
                                                mc3.d[0] = xyx.x * (1.0 - scale);
                                                mc3.d[1] = xyx.y * (1.0 - scale);
                                                mc3.d[2] = xyx.z * (1.0 - scale);
                                                for (int g = 0; g < nsf.nel; g++) {
                                                    xyx.x = nsf.tcr[c].xyt[g].p.x;
                                                    xyx.y = nsf.tcr[c].xyt[g].p.y;
                                                    xyx.z = nsf.tcr[c].xyt[g].p.z;
                                                    Analitic.fmat3D(xyx, mc3, xyx);
                                                    nsf.tcr[c].xyt[g].p.x = (float) xyx.x;
                                                    nsf.tcr[c].xyt[g].p.y = (float) xyx.y;
                                                    nsf.tcr[c].xyt[g].p.z = (float) xyx.z;
                                                }
                                                if (s[k].k2 > s[k].k1) c++;
                                                else c--;
                                            }
                                        } else {
                                            // по горизонтали
                                            double sbs1 = 0.0;
                                            for (int c = s[k].l1; c != s[k].l2; ) {
                                                sbs1 += Analitic.long3F(srf.tcr[s[k].k2].xyt[c].p,
                                                        srf.tcr[s[k].k2].xyt[s[k].l2 > s[k].l1 ? c + 1 : c - 1].p);
                                                if (s[k].l2 > s[k].l1) c++;
                                                else c--;
                                            }
                                            double run = 0.0;
                                            for (int c = s[k].l1; c != s[k].l2; ) {
                                                run += Analitic.long3F(srf.tcr[s[k].k2].xyt[c].p,
                                                        srf.tcr[s[k].k2].xyt[s[k].l2 > s[k].l1 ? c + 1 : c - 1].p);
                                                double scale = (ratio - 1.0) * (sbs1 - run) / sbs1 + 1.0;
                                                searchJ = s[k].k2 - Math.abs(s[k].k2 - s[k].k1) * (Math.abs(s[k].l2 - c) - 1)
                                                        / Math.abs(s[k].l2 - s[k].l1);
                                                xyx.x = nsf.tcr[searchJ].xyt[c].p.x;
                                                xyx.y = nsf.tcr[searchJ].xyt[c].p.y;
                                                xyx.z = nsf.tcr[searchJ].xyt[c].p.z;
                                                m3Dstru mc3 = new m3Dstru();
                                                mc3.a[0] = scale;
                                                mc3.b[1] = scale;
                                                mc3.c[2] = scale;
                                                mc3.d[0] = xyx.x * (1.0 - scale);
                                                mc3.d[1] = xyx.y * (1.0 - scale);
                                                mc3.d[2] = xyx.z * (1.0 - scale);
                                                for (int g = 0; g < nsf.ncr; g++) {
                                                    xyx.x = nsf.tcr[g].xyt[c].p.x;
                                                    xyx.y = nsf.tcr[g].xyt[c].p.y;
                                                    xyx.z = nsf.tcr[g].xyt[c].p.z;
                                                    Analitic.fmat3D(xyx, mc3, xyx);
                                                    nsf.tcr[g].xyt[c].p.x = (float) xyx.x;
                                                    nsf.tcr[g].xyt[c].p.y = (float) xyx.y;
                                                    nsf.tcr[g].xyt[c].p.z = (float) xyx.z;
                                                }
                                                if (s[k].l2 > s[k].l1) c++;
                                                else c--;
                                            }
                                        }
                                    }
                                }
                            }

                            // Модифицируем поверхность
                            if (nsf != null) {
                                setflat(nsf, grd);
                                srfstru.freesurf(nsf);
                                wno.srf = srf;
                            } else setflat(srf, grd);
                            if (qio.ie != 0) break noMemory;

                            // Индексы при заливке БО
                            grd.t = t;

                            // разворачиваем бортики, прилегающие к соседним поверхностям
                            prostru ppc = Setelem.getpro(wno.ap);
                            int_ colHolder = new int_();
                            int_ rowHolder = new int_();
                            int_ dirHolder = new int_();
                            long apar = ppc.apar();
                            boolean bordered = false;
                            evlstru ev = null;
                            while ((ev = Setelem.getnextelem(qio.ltr, apar, ev, qio.bpar)) != null) {
                                if (ev.typ() != 11 || ev.epborder() == 0L) continue;
                                long pos = qio.bpar.a;
                                int nr = lensidesrf(srf, ev.turn(), colHolder, rowHolder, dirHolder, null);
                                int first = colHolder.i;
                                int second = rowHolder.i;
                                int dir = dirHolder.i != 0 ? 1 : 0;
                                int k;
                                for (k = 0; k < srf.lor; k++)
                                    if (srf.ori[k].turn() == ev.turn()) break;
                                if (k >= srf.lor) continue;
                                long e3D = ev.e3D();
                                wndproec wbord = Setelem.getwprepro(ev.epborder());
                                prostru gpro;
                                if (wbord != null) gpro = Setelem.getpro(wbord.ap);
                                else gpro = null;
                                if (gpro == null) continue;
                                // ищем бортик
                                evlstru bord = null;
                                while ((bord = Setelem.getnextelem(qio.ltr, gpro.apar(), bord, qio.bpar)) != null)
                                    if (bord.typ() == 11 && bord.e3D() == e3D) break;
                                if (bord != null) {
                                    eelstru pex = getelemevol(wbord, bord, srf.ori[k].beg(), true);
                                    if (pex == null) continue;
                                    setbrdflat(srf, grd, pex, first, second, dir, nr, true);
                                    eelstru.free(pex);
                                    bordered = true;
                                }
                                qio.codired = 445;
                                qio.ired(qio.ltr, pos, qio.bpar);
                            }

                            ppc = Setelem.getpro(wno.ap);
                            flatPro = ppc;
                            if (wno.fitlat()) fitlat(wno);
                            latstru lat = null;
                            do {
                                lat = Setelem.getnextelem(qio.ltr, ppc.apar(), lat, qio.bpar);
                            } while (lat != null && lat.typ() != 22);
                            if (lat != null && lat.len() == latstru.size) {
                                Getparam.memcpy(latsr.b, lat.b, lat.m, lat.len());
                            } else {
                                Getparam.memset(latsr.b, 0, 86);
                                latsr.len(latstru.size);
                                latsr.typ(22);
                                latsr.def(1);
                            }
                            if (latsr.i1() >= srf.nel || latsr.i2() >= srf.nel
                                    || latsr.j1() >= srf.ncr || latsr.j2() >= srf.ncr) {
                                latsr.def(1);
                                ToolGraf.delmbplat(latsr);
                            }
                            if (latsr.def()) setlatdef(ppc, latsr);

                            if (bordered) {
                                // ищем ближайший к линии развертки уже развернутый узел
                                int latI = searchI;
                                int latJ = searchJ;
                                int ring = 1;
                                search:
                                while (ring < Math.max(srf.ncr, srf.nel)) {
                                    for (int dj = -ring; dj < ring + 1; dj++) {
                                        for (int di = -ring; di < ring + 1; ) {
                                            if (dj != 0 || di != 0) {
                                                latI = Math.min(Math.max(latsr.i1() + di, 0), srf.nel - 1);
                                                latJ = Math.min(Math.max(latsr.j1() + dj, 0), srf.ncr - 1);
                                                if (grd.grd[latJ].tie[latI].work()) break search;
                                            }
                                            if (dj != 0 && dj != ring) di += ring;
                                            else di++;
                                        }
                                    }
                                    ring++;
                                }
                                int endI;
                                int endJ;
                                int cI;
                                if (!grd.grd[latJ].tie[latI].work()) {
                                    int minI = 65000;
                                    int minJ = 65000;
                                    endI = -1;
                                    endJ = -1;
                                    for (int r = 0; r < srf.ncr; r++) {
                                        for (int c = 0; c < srf.nel; ) {
                                            if (grd.grd[r].tie[c].work()) {
                                                if (minI > c) minI = c;
                                                if (minJ > r) minJ = r;
                                                if (endI < c) endI = c;
                                                if (endJ < r) endJ = r;
                                            }
                                            if (r != 0 && r != srf.ncr - 1) c = c + srf.nel - 1;
                                            else c++;
                                        }
                                    }
                                    if (minI != endI) {
                                        cI = (minI + endI) >> 1;
                                        latJ = minJ == 0 ? minJ + 1 : minJ - 1;
                                    } else {
                                        if (minI == 0) cI = minI + 1;
                                        else cI = minI - 1;
                                        latJ = (minJ + endJ) >> 1;
                                    }
                                } else if (ring == 1) {
                                    cI = latsr.i1();
                                    latJ = latsr.j1();
                                    endI = latsr.i2();
                                    endJ = latsr.j2();
                                } else {
                                    cI = latI;
                                    endI = 0;
                                    endJ = 0;
                                }
                                int cJ;
                                if (cI != 0 && cI != srf.nel - 1) {
                                    cJ = latJ;
                                } else {
                                    cJ = latJ <= 0 || !grd.grd[latJ - 1].tie[cI].work() ? latJ + 1 : latJ;
                                    if (cJ >= srf.ncr - 1 || !grd.grd[cJ + 1].tie[cI].work()) cJ--;
                                }
                                if (cI == 0) cI = 1;
                                else if (cI == srf.nel - 1) cI = srf.nel - 2;
                                if (cJ == 0 || cJ == srf.ncr - 1) {
                                    if (cI <= 0 || !grd.grd[cJ].tie[cI - 1].work()) cI++;
                                    if (cI >= srf.nel - 1 || !grd.grd[cJ].tie[cI + 1].work()) cI--;
                                }
                                if (cJ == 0) cJ = 1;
                                else if (cJ == srf.ncr - 1) cJ = srf.ncr - 2;
                                if (latsr.i1() != cI || latsr.j1() != cJ) {
                                    latsec(srf, cI, cJ, mrg, nlr);
                                    endI = mrg.i;
                                    endJ = nlr.i;
                                    latsr.i1(cI);
                                    latsr.j1(cJ);
                                    latsr.i2(endI);
                                    latsr.j2(endJ);
                                    latsr.corn(0.0F);
                                }
                                latsr.xyz(0).copy(srf.tcr[cJ].xyt[cI].p);
                                latsr.xyz(1).copy(srf.tcr[endJ].xyt[endI].p);
                            }

                            // запоминаем информацию по линии развертки
                            if (lat == null) Setelem.setelem(qio.ltr, ppc, latsr, qio.bpar);
                            wno.later(1);

                            // находим базисный контур
                            evlstru base = null;
                            do {
                                base = Setelem.getnextelem(qio.ltr, ppc.apar(), base, qio.bpar);
                            } while (base != null && (base.typ() != 11 || !base.base()));
                            if (base != null) base.later(1);
                            graf.CheckDlgButton(ToolGraf.MarkEvolvent, R.id.IDC_Later, true);

                            // находим базисную ветку
                            evlstru kx = getsrfevl(srf, 0, 1, mrg);
                            int kxOrient = mrg.i;
                            if (kx == null) break failFlat;
                            eelstru pxe = getelemevol(wno, kx, srf.ori[kxOrient].beg(), true);

                            // находим ветку напротив
                            evlstru opp = getsrfevl(srf, 1, 0, mrg);
                            int oppOrient = mrg.i;
                            if (opp == null) break failFlat;
                            eelstru npx = getelemevol(wno, opp, srf.ori[oppOrient].beg(), true);

                            // определяем базисную лочку
                            for (int k = 0; k < 3; k++) vtx3[k].z = 0.0F;
                            vtx3[0].x = (float) pxe.xy[0].x;
                            vtx3[0].y = (float) pxe.xy[0].y;
                            vtx3[1].x = (float) pxe.xy[1].x;
                            vtx3[1].y = (float) pxe.xy[1].y;
                            vtx3[2].x = (float) (npx.xy[1].x + npx.xy[0].x - pxe.xy[0].x);
                            vtx3[2].y = (float) (npx.xy[1].y + npx.xy[0].y - pxe.xy[0].y);
                            eelstru.free(pxe);
                            eelstru.free(npx);
                            Analitic.normvtx1(vtx3, norm3);
                            baseI = latsr.i1();
                            baseJ = latsr.j1();
                            if (!bordered) {
                                if (baseI == 0) baseI = 1;
                                if (baseI >= srf.nel - 1) baseI = srf.nel - 2;
                                if (baseJ == 0) baseJ = 1;
                                if (baseJ >= srf.ncr - 1) baseJ = srf.ncr - 2;
                                grd.grd[baseJ].tie[baseI].xy.x = 0.0;
                                grd.grd[baseJ].tie[baseI].xy.y = 0.0;
                                grd.grd[baseJ].tie[baseI].work(1);
                                t[0].i = (short) baseI;
                                t[0].j = (short) baseJ;
                                t[1].i = (short) (baseI + 1);
                                t[1].j = (short) baseJ;
                                t[2].i = (short) baseI;
                                if (Analitic.sign(norm3.z)) t[2].j = (short) (baseJ + 1);
                                else t[2].j = (short) (baseJ - 1);
                                for (int k = 0; k < 3; k++) {
                                    vtx[k].x = srf.tcr[t[k].j].xyt[t[k].i].p.x;
                                    vtx[k].y = srf.tcr[t[k].j].xyt[t[k].i].p.y;
                                    vtx[k].z = srf.tcr[t[k].j].xyt[t[k].i].p.z;
                                }
                                m3Dstru mc3 = new m3Dstru();
                                Analitic.planeXY(vtx[0], vtx[1], vtx[2], mc3, null);
                                for (int k = 0; k < 3; k++) {
                                    Analitic.fmat3D(vtx[k], mc3, vtx[k]);
                                    if (k == 0) continue;
                                    grd.grd[t[k].j].tie[t[k].i].xy.x = vtx[k].x - vtx[0].x;
                                    grd.grd[t[k].j].tie[t[k].i].xy.y = vtx[k].y - vtx[0].y;
                                    grd.grd[t[k].j].tie[t[k].i].work(1);
                                }
                                for (int k = 0; k < 2; k++) {
                                    vtx[k].x = latsr.xyz(k).x();
                                    vtx[k].y = latsr.xyz(k).y();
                                    vtx[k].z = latsr.xyz(k).z();
                                    Analitic.fmat3D(vtx[k], mc3, vtx[k]);
                                }
                                grd.u = Math.atan2(vtx[1].y - vtx[0].y, vtx[1].x - vtx[0].x);
                            } else {
                                for (int fir = 0; fir < 3; fir++) {
                                    // находим опоры базисного треугольника:
                                    // pivot задает угол грани, fresh - переносимую вершину
                                    int pivot;
                                    int fresh;
                                    if (baseI == 1) {
                                        t[0].i = (short) (baseI - 1);
                                        t[0].j = (short) baseJ;
                                        if (fir == 2) {
                                            t[1].i = (short) (baseI - 1);
                                            t[1].j = (short) (baseJ + 1);
                                            t[2].i = (short) baseI;
                                            t[2].j = (short) (baseJ + 1);
                                            pivot = 1;
                                            fresh = 2;
                                        } else {
                                            t[1].i = (short) baseI;
                                            t[1].j = (short) (baseJ - fir);
                                            t[2].i = (short) (baseI - 1);
                                            t[2].j = (short) (baseJ - 1);
                                            pivot = 2;
                                            fresh = 1;
                                        }
                                    } else if (baseI == srf.nel - 2) {
                                        t[0].i = (short) (srf.nel - 1);
                                        t[0].j = (short) baseJ;
                                        if (fir != 2) {
                                            t[1].i = (short) (srf.nel - 2);
                                            t[1].j = (short) (baseJ + fir);
                                            t[2].i = (short) (srf.nel - 1);
                                            t[2].j = (short) (baseJ + 1);
                                            pivot = 2;
                                            fresh = 1;
                                        } else {
                                            t[1].i = (short) (srf.nel - 1);
                                            t[1].j = (short) (baseJ - 1);
                                            t[2].i = (short) (srf.nel - 2);
                                            t[2].j = (short) (baseJ - 1);
                                            pivot = 1;
                                            fresh = 2;
                                        }
                                    } else if (baseJ == 1) {
                                        t[0].i = (short) baseI;
                                        t[0].j = (short) (baseJ - 1);
                                        if (fir != 2) {
                                            t[1].i = (short) (baseI + fir);
                                            t[1].j = (short) baseJ;
                                            t[2].i = (short) (baseI + 1);
                                            t[2].j = (short) (baseJ - 1);
                                            pivot = 2;
                                            fresh = 1;
                                        } else {
                                            t[1].i = (short) (baseI - 1);
                                            t[1].j = (short) (baseJ - 1);
                                            t[2].i = (short) (baseI - 1);
                                            t[2].j = (short) baseJ;
                                            pivot = 1;
                                            fresh = 2;
                                        }
                                    } else if (baseJ == srf.ncr - 2) {
                                        t[0].i = (short) baseI;
                                        t[0].j = (short) (srf.ncr - 1);
                                        if (fir == 2) {
                                            t[1].i = (short) (baseI - 1);
                                            t[1].j = (short) (srf.ncr - 2);
                                            t[2].i = (short) (baseI - 1);
                                            t[2].j = (short) (srf.ncr - 1);
                                            pivot = 2;
                                            fresh = 1;
                                        } else {
                                            t[1].i = (short) (baseI + 1);
                                            t[1].j = (short) (srf.ncr - 1);
                                            t[2].i = (short) (baseI + fir);
                                            t[2].j = (short) (srf.ncr - 2);
                                            pivot = 1;
                                            fresh = 2;
                                        }
                                    } else {
                                        break noProject;
                                    }

                                    for (int k = 0; k < 3; k++) {
                                        vtx[k].x = srf.tcr[t[k].j].xyt[t[k].i].p.x;
                                        vtx[k].y = srf.tcr[t[k].j].xyt[t[k].i].p.y;
                                        vtx[k].z = srf.tcr[t[k].j].xyt[t[k].i].p.z;
                                    }
                                    m3Dstru mc3 = new m3Dstru();
                                    Analitic.planeXY(vtx[0], vtx[1], vtx[2], mc3, null);
                                    for (int k = 0; k < 3; k++) {
                                        Analitic.fmat3D(vtx[k], mc3, vtx[k]);
                                    }

                                    // угол наклона базисной грани
                                    matstru mc = new matstru();
                                    double rot = -Math.atan2(vtx[pivot].y - vtx[0].y, vtx[pivot].x - vtx[0].x);
                                    double ang = Math.atan2(
                                            grd.grd[t[pivot].j].tie[t[pivot].i].xy.y - grd.grd[t[0].j].tie[t[0].i].xy.y,
                                            grd.grd[t[pivot].j].tie[t[pivot].i].xy.x - grd.grd[t[0].j].tie[t[0].i].xy.x);
                                    double sin = Math.sin(rot);
                                    double cos = Math.cos(rot);
                                    double sin1 = Math.sin(ang);
                                    double cos1 = Math.cos(ang);
                                    double sg;
                                    if (Analitic.sign(norm3.z)) sg = -1.0;
                                    else sg = 1.0;
                                    double sgSin = sg * sin;
                                    mc.a[0] = cos * cos1 - sgSin * sin1;
                                    mc.a[1] = cos * sin1 + sgSin * cos1;
                                    double sgCos = sg * cos;
                                    mc.b[0] = -sin * cos1 - sgCos * sin1;
                                    mc.b[1] = -sin * sin1 + sgCos * cos1;
                                    mc.c[0] = (-vtx[0].x * cos + vtx[0].y * sin) * cos1
                                            + (vtx[0].x * sin + vtx[0].y * cos) * sg * sin1
                                            + grd.grd[t[0].j].tie[t[0].i].xy.x;
                                    mc.c[1] = (-vtx[0].x * cos + vtx[0].y * sin) * sin1
                                            - (vtx[0].x * sin + vtx[0].y * cos) * sg * cos1
                                            + grd.grd[t[0].j].tie[t[0].i].xy.y;

                                    // переносим лочку
                                    crn.x = vtx[fresh].x;
                                    crn.y = vtx[fresh].y;
                                    Analitic.fmat(crn, mc, crn);
                                    grd.grd[t[fresh].j].tie[t[fresh].i].xy.copy(crn);
                                    grd.grd[t[fresh].j].tie[t[fresh].i].work(1);
                                    if (fir == 0) {
                                        for (int k = 0; k < 2; k++) {
                                            vtx[k].x = latsr.xyz(k).x();
                                            vtx[k].y = latsr.xyz(k).y();
                                            vtx[k].z = latsr.xyz(k).z();
                                            Analitic.fmat3D(vtx[k], mc3, vtx[k]);
                                            crn.x = vtx[k].x;
                                            crn.y = vtx[k].y;
                                            Analitic.fmat(cj[k], mc, crn);
                                        }
                                        grd.u = Math.atan2(cj[1].y - cj[0].y, cj[1].x - cj[0].x);
                                    }
                                }
                            }

                            // разворачиваем остальные узлы расширяющимся окном
                            grd.i0 = (short) baseI;
                            grd.j0 = (short) baseJ;
                            int toI = baseI + 1;
                            int toJ = baseJ + 1;
                            int fromI = baseI;
                            int fromJ = baseJ;
                            while (true) {
                                if (--fromI < 0) fromI = 0;
                                toI++;
                                if (toI > srf.nel) toI = srf.nel;
                                if (--fromJ < 0) fromJ = 0;
                                toJ++;
                                if (toJ > srf.ncr) toJ = srf.ncr;
                                grd.i = grd.i0;
                                grd.j = grd.j0;
                                grd.i1 = (short) fromI;
                                grd.j1 = (short) fromJ;
                                grd.i2 = (short) toI;
                                grd.j2 = (short) toJ;
                                grd.ij = 0;
                                boolean added = false;
                                rows:
                                for (int r = fromJ; r < toJ; r++) {
                                    for (int c = fromI; c < toI; ) {
                                        if (setindexflat(grd)) break finish;
                                        if (grd.ij == 55) break rows;
                                        if (!grd.grd[grd.j].tie[grd.i].work()) {
                                            // построение точки
                                            pointflat(grd, crn);
                                            grd.grd[grd.j].tie[grd.i].xy.copy(crn);
                                            crushsrf(grd, srf);
                                            if (srf.three() && grd.i == srf.nel - 1) {
                                                for (int g = 0; g < srf.ncr; g++) {
                                                    grd.grd[g].tie[grd.i].xy.copy(crn);
                                                    grd.grd[g].tie[grd.i].work(1);
                                                }
                                            }
                                            grd.grd[grd.j].tie[grd.i].work(1);
                                            added = true;
                                        }
                                        if (r != fromJ && r != toJ - 1) c = c + toI - fromI - 1;
                                        else c++;
                                    }
                                }
                                if (!added) {
                                    for (memtuck mtk = coef; mtk != null; mtk = mtk.next) {
                                        grd.grd[mtk.j1].tie[mtk.i1].tuck = mtk.frag;
                                        mtk.eel.xy[0].copy(mtk.xy1.copy(mtk.xy2.copy(grd.grd[mtk.j1].tie[mtk.i1].xy)));
                                        mtk.eel.xy[1].copy(mtk.xy0.copy(grd.grd[mtk.j0].tie[mtk.i0].xy));
                                    }
                                    break;
                                }
                            }
                            px = ppc;
                        } else {
                            autocorrevol(wno);
                            setflatsmall(wno, grd);
                            latstru lat = null;
                            do {
                                lat = Setelem.getnextelem(qio.ltr, px.apar(), lat, qio.bpar);
                            } while (lat != null && lat.typ() != 22);
                            if (lat != null) {
                                Getparam.memcpy(latsr.b, lat.b, lat.m, latstru.size);
                            } else {
                                latsr.len(latstru.size);
                                latsr.typ(22);
                                latsr.def(1);
                                if (grd.grd[0].tie[0].xy.y < grd.grd[0].tie[srf.nel - 1].xy.y)
                                    latsr.j2(srf.nel - 1);
                                else latsr.j1(srf.nel - 1);
                            }
                            if (latsr.i1() >= srf.nel || latsr.i2() >= srf.nel
                                    || latsr.j1() >= srf.ncr || latsr.j2() >= srf.ncr) {
                                latsr.def(1);
                                ToolGraf.delmbplat(latsr);
                            }
                            if (latsr.def()) setlatdef(px, latsr);
                            baseI = 0;
                            baseJ = 0;
                        }

                        fabstru fab2 = null;
                        do {
                            fab2 = Setelem.getnextelem(qio.ltr, px.apar(), fab2, qio.bpar);
                        } while (fab2 != null && fab2.typ() != 26);
                        // поправка контура по длинам краевых эвольвент
                        if (fab2 != null && !fab2.nocont()) {
                            int_ rowHolder = new int_();
                            int_ dirHolder = new int_();
                            KOORD pnt = new KOORD();
                            KOORD[][] crd = new KOORD[4][];
                            KOORD[][] crs = new KOORD[4][];
                            boolean bodied;
                            if (coef == null) bodied = true;
                            else bodied = fab2.notuck();
                            boolean filled = true;
                            for (int q = 0; q < 4; q++) {
                                int len = q < 2 ? srf.nel : srf.ncr;
                                if ((crd[q] = Analitic.KOORD_(len)) == null || (crs[q] = Analitic.KOORD_(len)) == null) {
                                    filled = false;
                                    break;
                                }
                                switch (q) {
                                    case 0:
                                        for (int c = 0; c < srf.nel; c++) crd[q][c].copy(grd.grd[0].tie[c].xy);
                                        break;
                                    case 1:
                                        for (int c = 0; c < srf.nel; c++) crd[q][c].copy(grd.grd[srf.ncr - 1].tie[c].xy);
                                        break;
                                    case 2:
                                        for (int r = 0; r < srf.ncr; r++) crd[q][r].copy(grd.grd[r].tie[0].xy);
                                        break;
                                    case 3:
                                        for (int r = 0; r < srf.ncr; r++) crd[q][r].copy(grd.grd[r].tie[srf.nel - 1].xy);
                                        break;
                                }
                            }
                            if (filled) {
                                int foundI = baseI;
                                int foundJ = baseJ;
                                for (int o = 0; o < srf.lor; o++) {
                                    int nr = lensidesrf(srf, srf.ori[o].turn(), mrg, rowHolder, dirHolder, null);
                                    int first = mrg.i;
                                    int second = rowHolder.i;
                                    int dir = dirHolder.i != 0 ? 1 : 0;
                                    if (nr == 0) continue;
                                    evlstru ev = evlstru.evlstru_(Setelem.elem(qio.ltr, srf.ori[o].ae(), qio.bpar));
                                    double size = ev.size();
                                    int lastI = dir == 0 ? first + nr - 1 : first;
                                    int lastJ = dir == 0 ? second : second + nr - 1;
                                    for (int r = 0; r < srf.ncr; r++) {
                                        for (int c = 0; c < srf.nel; ) {
                                            grd.grd[r].tie[c].work(0);
                                            if (r != 0 && r != srf.ncr - 1) c = c + srf.nel - 1;
                                            else c++;
                                        }
                                    }
                                    eelstru pex = new eelstru(nr);
                                    Braromex.testlowMemory();
                                    pex.nel = 0;
                                    pex.typg = 5;
                                    int ci = first;
                                    int cjj = second;
                                    int cnt = nr;
                                    do {
                                        pex.xy[pex.nel++].copy(grd.grd[cjj].tie[ci].xy);
                                        grd.grd[cjj].tie[ci].work(1);
                                        if (dir == 0) ci++;
                                        else cjj++;
                                    } while (--cnt != 0);
                                    if (ev.epborder() == 0L) {
                                        for (int q = 0; q < 4; q++) smootpol(pex, 0.0, q & 1);
                                    }
                                    double len = 0.0;
                                    for (int q = 1; q < pex.nel; q++) len += Analitic.radius(pex.xy[q - 1], pex.xy[q]);
                                    eelstru.free(pex);
                                    if (Analitic.fabs(size - len) < 1.0) continue;

                                    double ratio = size / len;
                                    int mode = 0;
                                    int cI = 0;
                                    int cJ = 0;
                                    if (!bodied && Analitic.dcmp(ratio, 1.0) <= 0) {
                                        if (grd.grd[second].tie[first].tuck != 0) {
                                            cJ = lastJ;
                                            cI = lastI;
                                            mode = 1;
                                        }
                                        if (grd.grd[lastJ].tie[lastI].tuck != 0) {
                                            mode |= 2;
                                            cI = first;
                                            cJ = second;
                                        }
                                    }
                                    if (mode == 0 || mode == 3) {
                                        // центр масштабирования - середина края
                                        int left = nr - 1;
                                        int ii = first;
                                        int jj = second;
                                        double acc = 0.0;
                                        do {
                                            if (dir == 0) ii++;
                                            else jj++;
                                            acc += Analitic.radius(grd.grd[jj].tie[ii].xy,
                                                    grd.grd[dir == 0 ? jj : jj - 1].tie[dir == 0 ? ii - 1 : ii].xy);
                                        } while (!(acc > len / 2.0) && --left > 0);
                                        if (dir == 0) {
                                            cJ = jj;
                                            cI = ii - 1;
                                        } else {
                                            cJ = jj - 1;
                                            cI = ii;
                                        }
                                    }
                                    matstru mc = new matstru();
                                    mc.a[0] = ratio;
                                    mc.b[1] = ratio;
                                    double rest = 1.0 - ratio;
                                    mc.c[0] = grd.grd[cJ].tie[cI].xy.x * rest;
                                    mc.c[1] = rest * grd.grd[cJ].tie[cI].xy.y;
                                    cj[0].copy(grd.grd[second].tie[first].xy);
                                    cj[1].copy(grd.grd[lastJ].tie[lastI].xy);
                                    int si = first;
                                    int sjj = second;
                                    int left2 = nr;
                                    do {
                                        Analitic.fmat(grd.grd[sjj].tie[si].xy, mc, grd.grd[sjj].tie[si].xy);
                                        if (dir == 0) si++;
                                        else sjj++;
                                    } while (--left2 > 0);
                                    if (mode == 0) {
                                        // ищем краевой узел, равноудаленный от концов края
                                        double best = Double.MAX_VALUE;
                                        for (int r = 0; r < srf.ncr; r++) {
                                            for (int c = 0; c < srf.nel; ) {
                                                if (srf.tcr[r].xyt[c].edge()
                                                        && !grd.grd[r].tie[c].bord()
                                                        && (c != first || r != second)
                                                        && (c != lastI || r != lastJ)) {
                                                    double diff = Analitic.fabs(Analitic.radius(cj[0], grd.grd[r].tie[c].xy)
                                                            - Analitic.radius(cj[1], grd.grd[r].tie[c].xy));
                                                    if (best > diff) {
                                                        foundJ = r;
                                                        foundI = c;
                                                        best = diff;
                                                    }
                                                }
                                                if (r != 0 && r != srf.ncr - 1) c = c + srf.nel - 1;
                                                else c++;
                                            }
                                        }
                                        double r0 = Analitic.radius(cj[0], grd.grd[foundJ].tie[foundI].xy);
                                        double r1 = Analitic.radius(cj[1], grd.grd[foundJ].tie[foundI].xy);
                                        int nc = Analitic.ciRciRR(grd.grd[second].tie[first].xy, r0,
                                                grd.grd[lastJ].tie[lastI].xy, r1, sj);
                                        if (nc == 0) {
                                            flatPro = px;
                                            break failFlat;
                                        }
                                        int pick;
                                        if (nc > 1) {
                                            if (!(Analitic.radius(sj[0], grd.grd[foundJ].tie[foundI].xy)
                                                    < Analitic.radius(sj[1], grd.grd[foundJ].tie[foundI].xy))) pick = 1;
                                            else pick = 0;
                                        } else pick = 0;
                                        pnt.copy(sj[pick]);
                                        for (int q = 0; q < 2; q++) {
                                            int nst = srf.ori[o].side() != 0 && srf.ori[o].side() != 3 ? q : q ^ 1;
                                            int pi;
                                            int pj;
                                            if (q == 0) {
                                                pi = first;
                                                pj = second;
                                            } else {
                                                pj = lastJ;
                                                pi = lastI;
                                            }
                                            matstru rm = new matstru();
                                            double ang = Math.atan2(cj[q].y - grd.grd[foundJ].tie[foundI].xy.y,
                                                    cj[q].x - grd.grd[foundJ].tie[foundI].xy.x);
                                            double d7 = -(ang - Math.atan2(grd.grd[pj].tie[pi].xy.y - pnt.y,
                                                    grd.grd[pj].tie[pi].xy.x - pnt.x));
                                            double sin = Math.sin(d7);
                                            double cos = Math.cos(d7);
                                            rm.a[0] = cos;
                                            rm.a[1] = sin;
                                            rm.b[0] = -sin;
                                            rm.b[1] = cos;
                                            rm.c[0] = pnt.x - grd.grd[foundJ].tie[foundI].xy.x * cos
                                                    + grd.grd[foundJ].tie[foundI].xy.y * sin;
                                            rm.c[1] = pnt.y - grd.grd[foundJ].tie[foundI].xy.x * sin
                                                    - grd.grd[foundJ].tie[foundI].xy.y * cos;
                                            grd.i = (short) foundI;
                                            grd.j = (short) foundJ;
                                            if (grd.grd[grd.j].tie[grd.i].tuck != 0) {
                                                memtuck m = coef;
                                                while (m.frag != grd.grd[grd.j].tie[grd.i].tuck) {
                                                    m = m.next;
                                                    if (m == null) break;
                                                }
                                                if (m != null) {
                                                    if (m.pt1() && m.nst() == nst) Analitic.fmat(m.xy1, rm, m.xy1);
                                                    if (m.pt2() && m.nst() != nst) Analitic.fmat(m.xy2, rm, m.xy2);
                                                }
                                            }
                                            // поворачиваем край от найденного узла до развернутого
                                            walk:
                                            for (int r = 0; r < srf.ncr; r++) {
                                                for (int c = 0; c < srf.nel; ) {
                                                    if (grd.j == 0) {
                                                        if (grd.i == 0) {
                                                            if (nst == 0) grd.j++;
                                                            else grd.i++;
                                                        } else if (grd.i == srf.nel - 1) {
                                                            if (nst == 0) grd.i--;
                                                            else grd.j++;
                                                        } else if (nst == 0) grd.i--;
                                                        else grd.i++;
                                                    } else if (grd.j == srf.ncr - 1) {
                                                        if (grd.i == 0) {
                                                            if (nst == 0) grd.i++;
                                                            else grd.j--;
                                                        } else if (grd.i == srf.nel - 1) {
                                                            if (nst == 0) grd.j--;
                                                            else grd.i--;
                                                        } else if (nst == 0) grd.i++;
                                                        else grd.i--;
                                                    } else if (grd.i == 0) {
                                                        if (nst == 0) grd.j++;
                                                        else grd.j--;
                                                    } else if (nst == 0) grd.j--;
                                                    else grd.j++;
                                                    if (grd.grd[grd.j].tie[grd.i].work()) break walk;
                                                    Analitic.fmat(grd.grd[grd.j].tie[grd.i].xy, rm, grd.grd[grd.j].tie[grd.i].xy);
                                                    if (grd.grd[grd.j].tie[grd.i].tuck != 0) {
                                                        memtuck m = coef;
                                                        while (m.frag != grd.grd[grd.j].tie[grd.i].tuck) {
                                                            m = m.next;
                                                            if (m == null) break;
                                                        }
                                                        if (m != null) {
                                                            Analitic.fmat(m.xy1, rm, m.xy1);
                                                            Analitic.fmat(m.xy2, rm, m.xy2);
                                                        }
                                                    }
                                                    if (r != 0 && r != srf.ncr - 1) c = c + srf.nel - 1;
                                                    else c++;
                                                }
                                            }
                                        }
                                        grd.grd[foundJ].tie[foundI].xy.copy(pnt);
                                        if (srf.three()) {
                                            if (foundI == srf.nel - 1)
                                                grd.grd[foundJ == 0 ? srf.ncr - 1 : 0].tie[foundI].xy.copy(pnt);
                                            if (first == srf.nel - 1)
                                                grd.grd[second == 0 ? srf.ncr - 1 : 0].tie[first].xy
                                                        .copy(grd.grd[second].tie[first].xy);
                                            if (lastI == srf.nel - 1)
                                                grd.grd[lastJ == 0 ? srf.ncr - 1 : 0].tie[lastI].xy
                                                        .copy(grd.grd[lastJ].tie[lastI].xy);
                                        }
                                    } else {
                                        // запоминаем концы обрезаемых трасс на краю
                                        int ti = first;
                                        int tj = second;
                                        for (int q = 0; q < 2; q++) {
                                            if (grd.grd[tj].tie[ti].tuck != 0) {
                                                memtuck m = coef;
                                                do {
                                                    if (grd.grd[tj].tie[ti].tuck == m.frag) {
                                                        if (!m.pt1()) {
                                                            m.pt1(1);
                                                            m.xy1.copy(grd.grd[tj].tie[ti].xy);
                                                            m.xy2.copy(cj[q]);
                                                            m.nst(q);
                                                            if (srf.ori[o].side() == 0 || srf.ori[o].side() == 3)
                                                                m.nst(m.nst() ^ 1);
                                                            m.turn1 = (short) srf.ori[o].turn();
                                                        } else {
                                                            m.pt2(1);
                                                            m.xy2.copy(grd.grd[tj].tie[ti].xy);
                                                            m.turn2 = (short) srf.ori[o].turn();
                                                        }
                                                        grd.grd[tj].tie[ti].xy.copy(cj[q]);
                                                        break;
                                                    }
                                                    m = m.next;
                                                } while (m != null);
                                            }
                                            tj = lastJ;
                                            ti = lastI;
                                        }
                                    }
                                }
                                if (!bodied) {
                                    KOORD pend = new KOORD();
                                    // обрезаем внешний контур по трассам
                                    for (memtuck tk = coef; tk != null; tk = tk.next) {
                                        if (Analitic.pequ(tk.xy1, tk.xy2)) {
                                            tk.noakt(1);
                                            continue;
                                        }
                                        smootpol(tk.eel, 0.0, 0);
                                        double lng = Analitic.radius(tk.eel.xy[0], tk.eel.xy[tk.eel.nel - 1]);
                                        // определяем куда обрезать
                                        int nc = Analitic.ciRciRR(tk.xy1, lng, tk.xy2, lng, cj);
                                        if (nc == 0) continue;
                                        int pick;
                                        if (nc > 1) {
                                            double fbs1 = Math.atan2(tk.xy2.y - tk.xy1.y, tk.xy2.x - tk.xy1.x);
                                            double fbs2 = Math.atan2(grd.grd[tk.j0].tie[tk.i0].xy.y - tk.xy1.y,
                                                    grd.grd[tk.j0].tie[tk.i0].xy.x - tk.xy1.x) - fbs1;
                                            while (fbs2 > Math.PI) fbs2 -= Math.PI * 2.0;
                                            while (fbs2 < -Math.PI) fbs2 += Math.PI * 2.0;
                                            double sbs1 = Math.atan2(cj[0].y - tk.xy1.y, cj[0].x - tk.xy1.x) - fbs1;
                                            while (sbs1 > Math.PI) sbs1 -= Math.PI * 2.0;
                                            while (sbs1 < -Math.PI) sbs1 += Math.PI * 2.0;
                                            if (Analitic.sign(sbs1) != Analitic.sign(fbs2)) pick = 1;
                                            else pick = 0;
                                        } else pick = 0;
                                        pnt.copy(cj[pick]);
                                        cj[0].copy(tk.xy1);
                                        if (tk.pt2()) cj[1].copy(tk.xy2);
                                        else cj[1].copy(grd.grd[tk.j1].tie[tk.i1].xy);
                                        // отрезаем полигоны или линии
                                        if (tk.eel.nel == 2) {
                                            linstru lnx = new linstru();
                                            lnx.len(linstru.size);
                                            lnx.typg(1);
                                            lnx.typl(tk.typl());
                                            lnx.frag(tk.frag);
                                            lnx.xy(1).xy(pnt);
                                            for (int q = 0; q < 2; q++) {
                                                lnx.xy(0).xy(cj[q]);
                                                getparamtuck(px, lnx, q);
                                                Setelem.setelem(qio.ltr, px, lnx, qio.bgrf);
                                            }
                                            continue;
                                        }
                                        polstru u = polstru.malloc(tk.eel.nel);
                                        Braromex.testlowMemory();
                                        u.len(polstru.lenpol(tk.eel.nel));
                                        u.typg(5);
                                        u.typl(tk.typl());
                                        u.frag(tk.frag);
                                        double dry = Math.atan2(tk.eel.xy[0].y - tk.eel.xy[tk.eel.nel - 1].y,
                                                tk.eel.xy[0].x - tk.eel.xy[tk.eel.nel - 1].x);
                                        polstru poly = null;
                                        for (int q = 0; q < 2; q++) {
                                            getparamtuck(px, new linstru(u.b, u.m), q);
                                            matstru mc = new matstru();
                                            double d1 = -(dry - Math.atan2(cj[q].y - pnt.y, cj[q].x - pnt.x));
                                            double sin = Math.sin(d1);
                                            double cos = Math.cos(d1);
                                            mc.a[0] = cos;
                                            mc.a[1] = sin;
                                            mc.b[0] = -sin;
                                            mc.b[1] = cos;
                                            pend.copy(tk.eel.xy[tk.eel.nel - 1]);
                                            mc.c[0] = pnt.x - pend.x * cos + pend.y * sin;
                                            mc.c[1] = pnt.y - pend.x * sin - pend.y * cos;
                                            for (int k = 0; k < tk.eel.nel; k++) {
                                                Analitic.fmat(u.t(k).xy(), mc, tk.eel.xy[k]);
                                            }
                                            u.np(tk.eel.nel);
                                            u.frac(true);
                                            u.pred(false);
                                            Analitic.buildpol(u.t(), u.np(), u.pred(), u.frac());
                                            poly = Analitic.mergepolig(px, null, Analitic.mergepolig(px, u, poly));
                                        }
                                        polstru.free(u);
                                    }
                                    // аппроксимируем края по горизонтали
                                    int col = 0;
                                    for (int k = 0; k < 2; k++) {
                                        int c;
                                        for (c = 1; c < srf.nel - 1; c++) {
                                            double rad = Analitic.radius(grd.grd[k == 0 ? 0 : srf.ncr - 1].tie[c].xy, crd[k][c]);
                                            crs[k][c].y = Math.atan2(grd.grd[k == 0 ? 0 : srf.ncr - 1].tie[c].xy.y - crd[k][c].y,
                                                    grd.grd[k == 0 ? 0 : srf.ncr - 1].tie[c].xy.x - crd[k][c].x);
                                            crs[k][c].x = rad;
                                        }
                                        col = c;
                                    }
                                    // аппроксимация по вертикали
                                    for (int k = 2; k < 4; k++) {
                                        for (int r = 1; r < srf.ncr - 1; r++) {
                                            double rad = Analitic.radius(grd.grd[r].tie[k == 2 ? 0 : srf.nel - 1].xy, crd[k][r]);
                                            crs[k][r].y = Math.atan2(grd.grd[r].tie[k == 2 ? 0 : srf.nel - 1].xy.y - crd[k][r].y,
                                                    grd.grd[r].tie[k == 2 ? 0 : srf.nel - 1].xy.x - crd[k][r].x);
                                            crs[k][r].x = rad;
                                        }
                                    }
                                    // находим узел, от которого ведется раздача
                                    int i0 = coef.i0;
                                    int j0 = coef.j0;
                                    int spanI = Math.abs(coef.i0 - coef.i1);
                                    int spanJ = Math.abs(coef.j0 - coef.j1);
                                    memtuck tk;
                                    for (tk = coef.next; tk != null; tk = tk.next) {
                                        if (tk.i1 == coef.i1) {
                                            int span = Math.abs(tk.j0 - tk.j1);
                                            if (span > spanJ) {
                                                i0 = tk.i0;
                                                j0 = tk.j0;
                                                spanJ = span;
                                            }
                                        } else {
                                            if (tk.j1 != coef.j1) break;
                                            int span = Math.abs(tk.i0 - tk.i1);
                                            if (span > spanI) {
                                                i0 = tk.i0;
                                                j0 = tk.j0;
                                                spanI = span;
                                            }
                                            col = span;
                                        }
                                    }
                                    if (tk != null) {
                                        i0 = srf.nel / 2;
                                        j0 = srf.ncr / 2;
                                    }
                                    double dd = 1.0;
                                    for (int r = 1; r < srf.ncr - 1; r++) {
                                        int side1 = r <= j0 ? 0 : 1;
                                        double radius = Analitic.radius(grd.grd[j0].tie[col].xy, crd[side1][col]);
                                        int prev = 0;
                                        int c;
                                        for (c = 1; c < srf.nel - 1; c++) {
                                            int side2 = c <= i0 ? 2 : 3;
                                            if (side2 != prev) dd = Analitic.radius(grd.grd[r].tie[i0].xy, crd[side2][r]);
                                            double d1 = Analitic.radius(grd.grd[r].tie[c].xy, crd[side2][r]) / dd;
                                            double d2 = crs[side2][r].x * (1.0 - d1 * d1);
                                            double d3 = Analitic.radius(grd.grd[r].tie[c].xy, crd[side1][c]) / radius;
                                            double d4 = crs[side1][c].x * (1.0 - d3 * d3);
                                            pnt.x = grd.grd[r].tie[c].xy.x + Analitic.Cosinus(crs[side2][r].y) * d2;
                                            pnt.y = grd.grd[r].tie[c].xy.y + d2 * Analitic.Sinus(crs[side2][r].y);
                                            grd.grd[r].tie[c].xy.x = pnt.x + Analitic.Cosinus(crs[side1][c].y) * d4;
                                            grd.grd[r].tie[c].xy.y = pnt.y + d4 * Analitic.Sinus(crs[side1][c].y);
                                            prev = side2;
                                        }
                                        col = c;
                                    }
                                } else {
                                    // интерполяция между двумя границами
                                    for (int c = 1; c < srf.nel - 1; c++) {
                                        double d = Analitic.radius(grd.grd[srf.ncr - 1].tie[c].xy, grd.grd[0].tie[c].xy)
                                                / Analitic.radius(crd[1][c], crd[0][c]);
                                        crs[1][c].y = Math.atan2(grd.grd[srf.ncr - 1].tie[c].xy.y - grd.grd[0].tie[c].xy.y,
                                                grd.grd[srf.ncr - 1].tie[c].xy.x - grd.grd[0].tie[c].xy.x)
                                                - Math.atan2(crd[1][c].y - crd[0][c].y, crd[1][c].x - crd[0][c].x);
                                        crs[1][c].x = d;
                                    }
                                    for (int r = 1; r < srf.ncr - 1; r++) {
                                        double d = Analitic.radius(grd.grd[r].tie[srf.nel - 1].xy, grd.grd[r].tie[0].xy)
                                                / Analitic.radius(crd[3][r], crd[2][r]);
                                        crs[3][r].y = Math.atan2(grd.grd[r].tie[srf.nel - 1].xy.y - grd.grd[r].tie[0].xy.y,
                                                grd.grd[r].tie[srf.nel - 1].xy.x - grd.grd[r].tie[0].xy.x)
                                                - Math.atan2(crd[3][r].y - crd[2][r].y, crd[3][r].x - crd[2][r].x);
                                        crs[3][r].x = d;
                                    }
                                    for (int r = 1; r < srf.ncr - 1; r++) {
                                        for (int c = 1; c < srf.nel - 1; c++) {
                                            double radius = Analitic.radius(grd.grd[r].tie[c].xy, crd[0][c]);
                                            double radius1 = Analitic.radius(grd.grd[r].tie[c].xy, crd[2][r]);
                                            double d = Math.atan2(grd.grd[r].tie[c].xy.y - crd[0][c].y,
                                                    grd.grd[r].tie[c].xy.x - crd[0][c].x) + crs[1][c].y;
                                            double d3 = Math.atan2(grd.grd[r].tie[c].xy.y - crd[2][r].y,
                                                    grd.grd[r].tie[c].xy.x - crd[2][r].x) + crs[3][r].y;
                                            grd.grd[r].tie[c].xy.x = (grd.grd[0].tie[c].xy.x
                                                    + crs[1][c].x * radius * Analitic.Cosinus(d)
                                                    + grd.grd[r].tie[0].xy.x
                                                    + crs[3][r].x * radius1 * Analitic.Cosinus(d3)) / 2.0;
                                            grd.grd[r].tie[c].xy.y = (grd.grd[0].tie[c].xy.y
                                                    + radius * crs[1][c].x * Analitic.Sinus(d)
                                                    + grd.grd[r].tie[0].xy.y
                                                    + crs[3][r].x * radius1 * Analitic.Sinus(d3)) / 2.0;
                                        }
                                    }
                                }
                            }
                            for (int q = 0; q < 4; q++) {
                                if (crd[q] != null) KOORD.free(crd[q]);
                                if (crs[q] != null) KOORD.free(crs[q]);
                            }
                        }

                        // сдвигаем лекала
                        int[] li = {latsr.i1(), latsr.i2()};
                        int[] lj = {latsr.j1(), latsr.j2()};
                        for (int k = 0; k < 2; k++) {
                            latsr.xyl(k).xy(grd.grd[lj[k]].tie[li[k]].xy);
                        }
                        prostru pm = Setelem.getpro(wno.ap);
                        evlstru ep = null;
                        do {
                            ep = Setelem.getnextelem(qio.ltr, pm.apar(), ep, qio.bpar);
                        } while (ep != null && ep.typ() != 11);
                        wndproec epar;
                        if (ep != null) epar = Setelem.getwprepro(ep.ep());
                        else epar = null;
                        double fbs1 = Math.atan2(latsr.xyl(1).x() - latsr.xyl(0).x(),
                                latsr.xyl(1).y() - latsr.xyl(0).y()) + latsr.corn();

                        // находим положение базисной поверхности
                        if (latsr.def()) {
                            double dbs = ep.corn();
                            if (srf.nobas() && ep.base())
                                ep = Setelem.getnextelem(qio.ltr, pm.apar(), ep, qio.bpar);
                            // определяем лочку сдвига
                            int_ colHolder = new int_();
                            int_ rowHolder = new int_();
                            int_ dirHolder = new int_();
                            lensidesrf(srf, ep.turn(), colHolder, rowHolder, dirHolder, null);
                            int nr = colHolder.i;
                            int nl = rowHolder.i;
                            int dir = dirHolder.i != 0 ? 1 : 0;
                            for (int k = 0; k < 2; k++) {
                                if (dir == 0) latsr.xyl(k).xy(getxytuck(grd, nl, nr + k, ep.turn()));
                                else latsr.xyl(k).xy(getxytuck(grd, nl + k, nr, ep.turn()));
                            }
                            // угол сдвига
                            fbs1 = dbs - Math.atan2(latsr.xyl(1).y() - latsr.xyl(0).y(),
                                    latsr.xyl(1).x() - latsr.xyl(0).x());
                        }
                        double sin = Math.sin(fbs1);
                        double cos = Math.cos(fbs1);
                        matstru mc = new matstru();
                        mc.a[0] = cos;
                        mc.a[1] = sin;
                        mc.b[0] = -sin;
                        mc.b[1] = cos;
                        mc.c[0] = latsr.xyl(0).x() * (1.0 - cos) + latsr.xyl(0).y() * sin;
                        mc.c[1] = -latsr.xyl(0).x() * sin + latsr.xyl(0).y() * (1.0 - cos);
                        mc.inv = false;

                        // поворачиваем поверхность по лочке
                        for (int k = 0; k < srf.ncr; k++)
                            for (int c = 0; c < srf.nel; c++)
                                Analitic.fmat(grd.grd[k].tie[c].xy, mc, grd.grd[k].tie[c].xy);
                        grd.u = Math.PI / 2.0;
                        cj[0].x = Double.MAX_VALUE;
                        cj[0].y = Double.MAX_VALUE;
                        for (int k = 0; k < srf.ncr; k++)
                            for (int c = 0; c < srf.nel; c++) {
                                cj[0].x = Math.min(cj[0].x, grd.grd[k].tie[c].xy.x);
                                cj[0].y = Math.min(cj[0].y, grd.grd[k].tie[c].xy.y);
                            }

                        // двигаем поверхность в позитивную область
                        double regau = Gost.regau(Gost.GOST_interval);
                        cj[0].x -= regau;
                        cj[0].y -= regau;
                        for (int k = 0; k < srf.ncr; k++)
                            for (int c = 0; c < srf.nel; c++) {
                                grd.grd[k].tie[c].xy.x -= cj[0].x;
                                grd.grd[k].tie[c].xy.y -= cj[0].y;
                            }
                        Analitic.fmat(latsr.xyl(1), mc, latsr.xyl(1));
                        for (int k = 0; k < 2; k++) {
                            latsr.xyl(k).x(latsr.xyl(k).x() - cj[0].x);
                            latsr.xyl(k).y(latsr.xyl(k).y() - cj[0].y);
                            mbpstru mbpor = Setelem.getelemmbp(qio.ltr, pm.ambp(), latsr.pi(k), 0L, qio.bmbp);
                            if (mbpor != null) {
                                mbpor.x(mbpor.xp(latsr.xyl(k).x()));
                                mbpor.y(mbpor.yp(latsr.xyl(k).y()));
                            }
                        }
                        // запоминаем положение базовой лочки вместо прежних
                        latstru old = null;
                        while ((old = Setelem.getnextelem(qio.ltr, pm.apar(), old, qio.bpar)) != null) {
                            if (old.typ() == 22) {
                                Setelem.delelem(qio.ltr, pm, qio.bpar.a + old.m, qio.bpar);
                                old = null;
                            }
                        }
                        long at = Setelem.setelem(qio.ltr, pm, latsr, qio.bpar);
                        latstru stored = latstru.latstru_(Setelem.elem(qio.ltr, at, qio.bpar));
                        if (epar != null && stored != null) fixlatmbp(epar, stored);
                        // обновлем указатели
                        prostru pw = Setelem.getpro(wno.ap);
                        restlnkevol(srf, pw.apar());

                        if (coef != null) {
                            // обновляем вершины трасс для краев
                            memtuck mtk = coef;
                            do {
                                Analitic.fmat(mtk.xy1, mc, mtk.xy1);
                                Analitic.fmat(mtk.xy2, mc, mtk.xy2);
                                mtk.xy1.x -= cj[0].x;
                                mtk.xy1.y -= cj[0].y;
                                mtk.xy2.x -= cj[0].x;
                                mtk.xy2.y -= cj[0].y;
                                mtk = mtk.next;
                            } while (mtk != null);
                            // установим координаты краев
                            tukstru cet = null;
                            while ((cet = Setelem.getnextelem(qio.ltr, pw.apar(), cet, qio.bpar)) != null) {
                                if (cet.typ() != 15) continue;
                                memtuck mt = coef;
                                while (mt.frag != cet.frag()) {
                                    mt = mt.next;
                                    if (mt == null) break;
                                }
                                if (mt == null) continue;
                                linstru gb = null;
                                while ((gb = Setelem.getnextelem(qio.ltr, pw.agrf(), gb, qio.bgrf)) != null) {
                                    if (gb.frag() != mt.frag) continue;
                                    short typg = gb.typg();
                                    if (typg == 1) {
                                        for (int k = 0; k < 2; k++) {
                                            Analitic.fmat(gb.xy(k), mc, gb.xy(k));
                                            gb.xy(k).x(gb.xy(k).x() - cj[0].x);
                                            gb.xy(k).y(gb.xy(k).y() - cj[0].y);
                                        }
                                        mt.xy0.copy(gb.xy(1).xy());
                                        if (gb.evol() == 1) gb.xy(0).xy().copy(mt.xy1);
                                        if (gb.evol() == 2) gb.xy(0).xy().copy(mt.xy2);
                                    } else if (typg == 5) {
                                        polstru pl = polstru.polstru_(gb);
                                        for (int k = 0; k < pl.np(); k++) {
                                            Analitic.fmat(pl.t(k).xy(), mc, pl.t(k).xy());
                                            pl.t(k).xy().x(pl.t(k).xy().x() - cj[0].x);
                                            pl.t(k).xy().y(pl.t(k).xy().y() - cj[0].y);
                                        }
                                        if (pl.evol() == 1) pl.t(0).xy().xy(mt.xy1);
                                        if (pl.evol() == 2) pl.t(0).xy().xy(mt.xy2);
                                        // подготовим полигон к построению
                                        Analitic.buildpol(pl.t(), pl.np(), pl.pred(), pl.frac());
                                        mt.xy0.copy(pl.t(pl.np() - 1).xy().xy());
                                    }
                                }
                            }
                        }
                        mbpstru mbpor = null;
                        while ((mbpor = Setelem.getnextelem(qio.ltr, pw.ambp(), mbpor, qio.bmbp)) != null)
                            mbpor.cbug(0);
                        // включаем эвольвенты в разворот
                        grd.mtuck = coef;
                        for (int k = 0; k < (srf.three() ? 3 : 4); k++) outflat(pw, srf, grd, k);
                        if (coef != null) {
                            // оставляем только сохраняемые точки
                            eelstru pex = new eelstru(1);
                            mbpor = null;
                            while ((mbpor = Setelem.getnextelem(qio.ltr, pw.ambp(), mbpor, qio.bmbp)) != null) {
                                if (mbpor.cbug() != 0) {
                                    pex.xy = KOORD.addalloc(pex.xy, pex.nel + 1);
                                    Braromex.testlowMemory();
                                    pex.xy[pex.nel].x = mbpor.xp();
                                    pex.xy[pex.nel].y = mbpor.yp();
                                    pex.nel++;
                                }
                            }

                            // находим эвольвенты трасс
                            tukstru cet = null;
                            while ((cet = Setelem.getnextelem(qio.ltr, pw.apar(), cet, qio.bpar)) != null) {
                                if (cet.typ() != 15) continue;
                                // если существует обрезаемая трасса
                                memtuck tk = coef;
                                while (tk.noakt() || tk.frag != cet.frag()) {
                                    tk = tk.next;
                                    if (tk == null) break;
                                }
                                if (tk == null) continue;

                                int k;
                                for (k = 0; k < pex.nel
                                        && (Analitic.bcmp(pex.xy[k].x, tk.xy1.x) || Analitic.bcmp(pex.xy[k].y, tk.xy1.y)); k++) {
                                }
                                if (k >= pex.nel) tk.sp1(1);
                                for (k = 0; k < pex.nel
                                        && (Analitic.bcmp(pex.xy[k].x, tk.xy2.x) || Analitic.bcmp(pex.xy[k].y, tk.xy2.y)); k++) {
                                }
                                if (k >= pex.nel) tk.sp2(1);

                                // ставим точки трассы на новые места
                                int found = 0;
                                mbpor = null;
                                while ((mbpor = Setelem.getnextelem(qio.ltr, pw.ambp(), mbpor, qio.bmbp)) != null) {
                                    for (int q = 0; q < 2; q++) {
                                        if (mbpor.et() == cet.pi(q)) {
                                            if (q == 0) {
                                                mbpor.x(mbpor.xp(tk.xy0.x));
                                                mbpor.y(mbpor.yp(tk.xy0.y));
                                                found |= 1;
                                            } else {
                                                if (tk.sp1()) {
                                                    mbpor.x(mbpor.xp(tk.xy1.x));
                                                    mbpor.y(mbpor.yp(tk.xy1.y));
                                                } else {
                                                    mbpor.x(mbpor.xp(tk.xy2.x));
                                                    mbpor.y(mbpor.yp(tk.xy2.y));
                                                }
                                                found |= 2;
                                            }
                                        }
                                    }
                                }
                                // создаем недостающие точки
                                if (found == 3) continue;
                                for (int q = 0; q < 2; q++) {
                                    if ((found & (q + 1)) != 0) continue;
                                    mbpstru nmb = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(mbpstru.size)), 0L);
                                    nmb.len(mbpstru.size);
                                    nmb.et(Newmbp.getnummbp());
                                    cet.pi(q, nmb.et());
                                    nmb.frag(cet.frag());
                                    nmb.birka(qio.ltr.head.birka);
                                    nmb.nomove(true);
                                    if (q == 0) {
                                        nmb.x(nmb.xp(tk.xy0.x));
                                        nmb.y(nmb.yp(tk.xy0.y));
                                        Setelem.setelem(qio.ltr, pw, nmb, qio.bmbp);
                                    } else if (tk.sp1()) {
                                        nmb.x(nmb.xp(tk.xy1.x));
                                        nmb.y(nmb.yp(tk.xy1.y));
                                        Setelem.setelem(qio.ltr, pw, nmb, qio.bmbp);
                                    } else if (tk.sp2()) {
                                        nmb.x(nmb.xp(tk.xy2.x));
                                        nmb.y(nmb.yp(tk.xy2.y));
                                        Setelem.setelem(qio.ltr, pw, nmb, qio.bmbp);
                                    }
                                }
                            }
                        }
                        // закрываем все точки
                        mbpor = null;
                        while ((mbpor = Setelem.getnextelem(qio.ltr, pw.ambp(), mbpor, qio.bmbp)) != null)
                            mbpor.cbug(0);

                        // поставим размеры базового контура
                        if (srf.nobas()) corrsizebas(pw, srf);

                        // включаем разворот во фрагмент копии (если задан)
                        cpystru cop = null;
                        do {
                            cop = Setelem.getnextelem(qio.ltr, pw.apar(), cop, qio.bpar);
                        } while (cop != null && cop.typ() != 29);
                        if (cop != null) Insfragm.outflatcopy(wno, cop, coef);
                        break finish;
                    }
                    // поверхность не развернута
                    char[] cbf = new char[1024];
                    Getparam.strnamepro(flatPro, cbf);
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1532);
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(cbf);
                    ComDgn.comdgn(R.string.MSTR1301);
                    reserve = true;
                    break finish;
                }
                Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20210";
                ComDgn.comdgn(R.string.MSTR1523);
                break finish;
            }
            ComDgn.comdgn(R.string.MSG_EVOL_MEMORY);
        }

        // чистка фрагментов
        prostru pcl = Setelem.getpro(wno.ap);
        ToolGraf.delallconden(pcl);
        cpystru cxt = null;
        do {
            cxt = Setelem.getnextelem(qio.ltr, pcl.apar(), cxt, qio.bpar);
        } while (cxt != null && cxt.typ() != 29);
        if (cxt != null) {
            prostru pe = Setelem.getepro(cxt.ep());
            if (pe != null) ToolGraf.delallconden(pe);
        }

        // чистка структуры грида
        if (grd != null) {
            for (int k = 0; k < srf.ncr; k++)
                if (grd.grd[k].tie != null) fKOORD.free(grd.grd[k].tie);
            grd.mtuck = null;
            // grd.t is set only for grids of more than two rows and columns (not by setflatsmall).
            if (grd.t != null) for (int k = 0; k < grd.t.length; k++) grd.t[k] = null;
            grd.t = null;
        }

        // чистка списка обрезки
        memtuck next;
        for (; coef != null; coef = next) {
            next = coef.next;
            // удаляем трассы
            if (coef.noakt()) ToolGraf.deltukgraf(wno, coef.frag);
            if (coef.eel != null) KOORD.free(coef.eel.xy);
            coef.eel.xy = null;
            coef.eel = null;
            coef.next = null;
            coef.xy0 = null;
            coef.xy1 = null;
            coef.xy2 = null;
        }
        if (reserve) autocorrevol(wno);

        if (qio.ltr.head.outbox) Kontur.clearoutbox();
        qio.ltr.head.inbox = false;
        return false;
    }




	private static void closestl(RandomAccessFile f) {
		try {
			f.close();
		} catch (IOException e) {
			Braromex.debug(e.toString());
		}
	}

	static boolean checkcare(float x, float y, stdstru stl, float_ z) {
		if (x < stl.vtx(0).x() && x < stl.vtx(1).x() && x < stl.vtx(2).x()) return false;
		if (x > stl.vtx(0).x() && x > stl.vtx(1).x() && x > stl.vtx(2).x()) return false;
		if (y < stl.vtx(0).y() && y < stl.vtx(1).y() && y < stl.vtx(2).y()) return false;
		if (y > stl.vtx(0).y() && y > stl.vtx(1).y() && y > stl.vtx(2).y()) return false;

		int_ result = new int_();
		KOOR3F[] shift = Analitic.KOOR3F_(2);
		KOOR3F[] p1 = Analitic.KOOR3F_(2);
		KOOR3F[] p2 = Analitic.KOOR3F_(2);

		// collect the two points where the triangle's edges cross the line y
		int i, j = 0, k = -1, cut;
		for (i = 0; i < 3 && result.i != 2; i++) {
			if (i == k) break;
			shift[0].copy(stl.vtx(i));
			if (i < 2) shift[1].copy(stl.vtx(i + 1));
			else shift[1].copy(stl.vtx(0));

			cut = Analitic.linHsrf(shift, y, p1, result);
			if (cut == 0) continue;
			if (cut == 2) {
				p2[0].copy(p1[0]);
				p2[1].copy(p1[1]);
				j = 2;
				break;
			}

			p2[j++].copy(p1[0]);
			if (j == 2) break;
			if (result.i == 1 && i == 0) {
				k = 2;
			}
		}

		if (j != 2) return false;
		if ((Analitic.dcmp(x, p2[0].x) < 0) && (Analitic.dcmp(x, p2[1].x) < 0)) return false;
		if ((Analitic.dcmp(x, p2[0].x) > 0) && (Analitic.dcmp(x, p2[1].x) > 0)) return false;

		if (!(z == null)) {
			if (Analitic.bcmp(p2[1].x - p2[0].x, 0)) z.a = ((x - p2[0].x) * (p2[1].z - p2[0].z) / (p2[1].x - p2[0].x)) + p2[0].z;
			else z.a = Math.max(p2[0].z, p2[1].z);
		}
		return true;
	}

	static void hangvtx(stdstru stl, KOOR3F[] c, float hang) {
		int i;
		if (hang != 0) {
			// shift the vertices along the surface normal
			float[] v = new float[3];
			v[0] = hang * stl.norm().x();
			v[1] = hang * stl.norm().y();
			v[2] = hang * stl.norm().z();
			for (i = 0; i < 3; i++) {
				c[i].x = stl.vtx(i).x() + v[0];
				c[i].y = stl.vtx(i).y() + v[1];
				c[i].z = stl.vtx(i).z() + v[2];
			}
		} else {
			for (i = 0; i < 3; i++) c[i].copy(stl.vtx(i));
		}
	}

	static boolean nearcyl(KOOR3F[] hline, stdstru stl, double radius, float_ z) {
		float ez = -Float.MAX_VALUE;
		KOORD e2D = new KOORD();
		KOOR3D e0 = new KOOR3D();
		KOORD projection[] = Analitic.KOORD_(2);
		KOORD point[] = Analitic.KOORD_(4);
		KOOR3D projection3D[] = Analitic.KOOR3D_(2);
		KOOR3D HL[] = Analitic.KOOR3D_(2);
		int i, j;
		for (i = 0; i < 3; i++) {
			if (i < 2) j = i + 1;
			else j = 0;
			double r;
			// rotate so that the triangle edge lies along the z axis
			double a0 = Math.atan2(stl.vtx(j).y() - stl.vtx(i).y(), stl.vtx(j).z() - stl.vtx(i).z());
			m3Dstru m0 = new m3Dstru();
			m0.a[0] = 1;
			m0.b[1] = Math.cos(a0);
			m0.b[2] = Math.sin(a0);
			m0.c[1] = -m0.b[2];
			m0.c[2] = m0.b[1];

			e0.x = stl.vtx(i).x();
			e0.y = stl.vtx(i).y();
			e0.z = stl.vtx(i).z();
			Analitic.fmat3D(HL[0], m0, e0);
			e0.x = stl.vtx(j).x();
			e0.y = stl.vtx(j).y();
			e0.z = stl.vtx(j).z();
			Analitic.fmat3D(HL[1], m0, e0);

			r = -Math.atan2(HL[1].x - HL[0].x, HL[1].z - HL[0].z);
			m3Dstru m1 = new m3Dstru();
			m1.a[0] = Math.cos(r);
			m1.c[0] = Math.sin(r);
			m1.b[1] = 1;
			m1.a[2] = -m1.c[0];
			m1.c[2] = m1.a[0];

			Analitic.fmat3D(HL[0], m1, HL[0]);
			Analitic.fmat3D(HL[1], m1, HL[1]);
			e2D.x = HL[0].x;
			e2D.y = HL[0].y;

			Analitic.full3D(m0, m1, m0);
			for (int k = 0; k < 2; k++) {
				projection3D[k].x = hline[k].x;
				projection3D[k].y = hline[k].y;
				projection3D[k].z = hline[k].z;
				Analitic.fmat3D(projection3D[k], m0, projection3D[k]);
				projection[k].x = projection3D[k].x;
				projection[k].y = projection3D[k].y;
			}

			r = Math.atan2(projection[1].y - projection[0].y, projection[1].x - projection[0].x);
			int resl = Analitic.linkcirr(projection[0], r, e2D, radius, point);
			if (resl == 0) continue;

			for (int k = 0; k < resl; k++) {
				double t;
				if (Analitic.lcmp(projection[0].x, projection[1].x) != 0)
					t = (point[k].x - projection[0].x) / (projection[1].x - projection[0].x);
				else
					t = (point[k].y - projection[0].y) / (projection[1].y - projection[0].y);
				r = projection3D[0].z + (projection3D[1].z - projection3D[0].z) * t;

				if (r < Math.min(HL[0].z, HL[1].z)) continue;
				if (r > Math.max(HL[0].z, HL[1].z)) continue;

				float hz = (float) (hline[0].z + (hline[1].z - hline[0].z) * t);
				if (hz > ez) ez = hz;
			}
		}
		if (ez <= -Float.MAX_VALUE) return false;

		z.a = ez;
		return true;
	}

	static boolean findPSTL(wndproec wndproec, stdstru level, mbpstru param, KOOR3F[] palpoint) {
		float_ f = new float_();
		KOOR3F[] buf3f = Analitic.KOOR3F_(3);

		stdstru dog = new stdstru(Getparam.littleEndian(ByteBuffer.allocate(stdstru.size)), 0L);

		byte c[] = new byte[stdstru.size];

		stdstru stl;
		long offset;
		int i, h;
		boolean rc;

		if (wndproec.fst == null) return false;
		if (level == null) return false;

		RandomAccessFile os;
		try {
			os = new RandomAccessFile(wndproec.fst, "rw");
		} catch (IOException e) {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = wndproec.fst.toString();
			ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
			return false;
		}

		double temp = Analitic.lowdcmp();
		float px = palpoint[0].x;
		float py = palpoint[0].y;
		double r = param.hang();
		float r_f = Analitic.fabs(param.hang());

		if (!param.border()) {
			float xmin = (float) (px - r_f - 0.001);
			float xmax = (float) (px + r_f + 0.001);
			float ymin = (float) (py - r_f - 0.001);
			float ymax = (float) (r_f + py + 0.001);

			// rz: highest surface under the tool, bz: highest surface found below the point
			float rz = -Float.MAX_VALUE;
			float bz = -Float.MAX_VALUE;

			offset = 0;
			do {
				stl = Setelem.getstl(os, c, offset);
				if (stl == null) break;

				offset += stl.len();
				if (stl.mxy(0).x() > xmax || (stl.mxy(1).x() < xmin)) continue;
				if ((stl.mxy(0).y() > ymax || stl.mxy(1).y() < ymin)) continue;

				if (nearcyl(palpoint, stl, r, f) == true && f.a > rz) {
					rz = f.a;
					Getparam.memcpy(level.b, 0, stl.b, stl.m, stdstru.size);
				}
				hangvtx(stl, buf3f, param.hang());
				rc = RenderAS.checkcare(px, py, buf3f, f);
				if (rc == true) {
					if (f.a >= rz) {
						rz = f.a;
						Getparam.memcpy(level.b, 0, stl.b, stl.m, stdstru.size);
					}
					continue;
				}
				rc = checkcare(px, py, stl, f);
				if (rc == true && f.a > bz) {
					Getparam.memcpy(dog.b, 0, stl.b, stl.m, stdstru.size);
					bz = f.a;
				}

			} while (true);
			if (level.len() != 0) {
				palpoint[1].z = rz;
				closestl(os);
				Analitic.Exactitude = temp;
				return false;
			}
			if (dog.len() != 0 || !param.bangle()) {
				Getparam.memcpy(level.b, 0, dog.b, 0, stdstru.size);
				if (param.bangle()) {
					bz += param.hang();
					palpoint[1].z = bz;
				}
				closestl(os);
				Analitic.Exactitude = temp;
				return false;
			}

			// nearest edge crossings of the line y = py to the left and to the right of the point
			double xLeft = -Float.MAX_VALUE;
			double xRight = Float.MAX_VALUE;
			double zLeft = 0;
			double zRight = 0;
			offset = 0;

			do {
				stl = Setelem.getstl(os, c, offset);
				if (stl == null) break;
				offset += stl.len();

				if ((stl.mxy(0).x() > xmax || (stl.mxy(1).x() < xmin))) continue;
				if ((stl.mxy(0).y() > ymax || stl.mxy(1).y() < ymin)) continue;
				hangvtx(stl, buf3f, param.hang());
				for (i = 0; i < 3; i++) {
					if (i < 2) h = i + 1;
					else h = 0;

					if (Analitic.dcmp(buf3f[i].y, py) > 0 && (Analitic.dcmp(buf3f[h].y, py) > 0)) continue;
					if (Analitic.dcmp(buf3f[i].y, py) < 0 && (Analitic.dcmp(buf3f[h].y, py) < 0)) continue;

					double dy = buf3f[i].y - buf3f[h].y;
					double ex;
					double ez;
					if (Analitic.bcmp(dy, 0)) {
						double t = (py - buf3f[h].y) / dy;
						ex = (buf3f[i].x - buf3f[h].x) * t + buf3f[h].x;
						ez = t * (buf3f[i].z - buf3f[h].z) + buf3f[h].z;
					} else if (Analitic.fabs(buf3f[i].x - px) < Analitic.fabs(buf3f[h].x - px)) {
						ex = buf3f[i].x;
						ez = buf3f[i].z;
					} else {
						ex = buf3f[h].x;
						ez = buf3f[h].z;
					}

					if (px > ex) {
						if (ex > xLeft) {
							Getparam.memcpy(level.b, 0, stl.b, stl.m, stdstru.size);
							xLeft = ex;
							zLeft = ez;
						}
					} else {
						if (ex < xRight) {
							Getparam.memcpy(level.b, 0, stl.b, stl.m, stdstru.size);
							xRight = ex;
							zRight = ez;
						}
					}
				}
			} while (true);
			if (xLeft > -Float.MAX_VALUE && xRight < Float.MAX_VALUE) {
				palpoint[1].z = (float) ((zLeft - zRight) * (px - xRight) / (xLeft - xRight) + zRight);
				closestl(os);
				Analitic.Exactitude = temp;
				return false;
			}
		}

		// fall back to the nearest vertex
		double r_near = Double.MAX_VALUE;
		int i_near = 0, i_last;
		offset = 0;

		do {
			stl = Setelem.getstl(os, c, offset);
			if (stl == null) break;
			offset += stl.len();
			hangvtx(stl, buf3f, param.hang());
			for (i = 0; i < 3; i++) {
				double dx = px - buf3f[i].x;
				double dy = py - buf3f[i].y;
				double dist = dx * dx + dy * dy;
				if (dist < r_near) {
					Getparam.memcpy(level.b, 0, stl.b, stl.m, stdstru.size);
					i_near = i;
					r_near = dist;
				}
			}
		} while (true);

		if (level.len() != 0) {
			int_ result = new int_();
			KOORD[] side2D = Analitic.KOORD_(2);
			KOORD koord2d = new KOORD();
			KOORD nearest = new KOORD();
			KOORD point = new KOORD();

			hangvtx(level, buf3f, param.hang());
			koord2d.x = px;
			koord2d.y = py;
			boolean detected = false;

			// try to project the point onto an edge that is nearer than the vertex
			for (i = 0; i < 3; i++) {
				side2D[0].x = buf3f[i].x;
				side2D[0].y = buf3f[i].y;

				if (i < 2) i_last = i + 1;
				else i_last = 0;

				side2D[1].x = buf3f[i_last].x;
				side2D[1].y = buf3f[i_last].y;

				r = Analitic.linplacing(side2D, koord2d, result, point);
				if (result.i != 0 && r < r_near) {
					r_near = r;
					i_near = i;
					nearest.x = point.x;
					nearest.y = point.y;
					detected = true;
				}
			}

			if (detected == true) {
				if (i_near < 2) i_last = i_near + 1;
				else i_last = 0;

				palpoint[1].x = (float) nearest.x;
				palpoint[1].y = (float) nearest.y;
				r = buf3f[i_last].y - buf3f[i_near].y;
				if (Analitic.bcmp(r, 0)) {
					r = ((nearest.y - buf3f[i_near].y) * ((double) buf3f[i_last].z - buf3f[i_near].z)) / r;
					palpoint[1].z = (float) (r + buf3f[i_near].z);
				} else {
					r = (nearest.x - buf3f[i_near].x) * ((double) buf3f[i_last].z - buf3f[i_near].z) / ((double) buf3f[i_last].x - buf3f[i_near].x);
					palpoint[1].z = (float) (r + buf3f[i_near].z);
				}
			} else {
				palpoint[1].x = buf3f[i_near].x;
				palpoint[1].y = buf3f[i_near].y;
				palpoint[1].z = buf3f[i_near].z;
			}
		}


		closestl(os);
		Analitic.Exactitude = temp;
		if (level.len() != 0) return true;

		Analitic.Exactitude = temp;
		return false;
	}



  //-------------------------------------  Построение контуров сечений для 3D-модели
  static void calcsec3D(wndproec pwnd, aff3Dstru m4) {
    pprstru ppr;
    int     uk, i;
    long[]  asur = null;
    mssstru mstl = null;
    mssstru mst2;
    sspstru sip;
    stpstru stp;
    prostru prc;
    KOORD  ws = new KOORD();
    KOOR3D wsg = new KOOR3D();

    if (pwnd == null)
      return;

    pwnd.CalcSec3D(0);
    if (!qio.ltr.head.CalcSec3D)
      return;

    Outproec.NoUpdateWndProc = true;
    qio.EnterCriticalSection(qio.CritEvent);
    pwnd.StartRender(1);
    pwnd.RepitRender(1);

    prc = Setelem.getpro(pwnd.ap);
    if (prc != null) {
      // Выявляем все поверхности, из которых состоит вид
      uk = 1;
      ppr = null;
      asur = new long[] {prc.ep()};
      while ((ppr = Setelem.getnextelem(qio.ltr, prc.apar(), ppr, qio.bpar)) != null)
        if (ppr.typ() == 1) {
          break;
        }           //  element was found
      if (ppr != null)
        if (ppr.lps() != 0) {
          asur = Getparam.reLong(asur, (uk + ppr.lps()));
          for (i = 0; i < ppr.lps(); i++, uk++) {
            asur[uk] = ppr.eps(i);
          }
        }
    } else
      uk = 0;

    // Выявляем в каждой поверхности линии сечений
    mstl = null;
    if (asur != null) {
      for (i = 0; i < uk; i++) {
        if ((prc = Setelem.getepro(asur[i])) == null) continue;
        sip = null;
        while (((sip = Setelem.getnextelem(qio.ltr, prc.apar(), sip, qio.bpar))
                != null))
          if (sip.typ() == 33) {
            mst2 = new mssstru();
            mst2.next = mstl;
            mstl = mst2;
            mstl.ssp = new sspstru(Getparam.littleEndian(ByteBuffer.allocate(sip.len())),0);
            Getparam.memcpy(mstl.ssp.b, sip.b, sip.m, sip.len());
            mstl.ep3D = prc.ep();
            mstl.as = qio.bpar.a + sip.m;
          }
        for (mst2 = mstl; mst2 != null; mst2 = mst2.next) {
          sip = mst2.ssp;
          if (prc.ep() != mst2.ep3D)
            continue;
          stp = null;
          while (((stp = Setelem.getnextelem(qio.ltr, prc.apar(), stp, qio.bpar))
                  != null))
            if (stp.typ() == 3) {
              if (stp.en() == sip.et())
                mst2.xyz.copy(stp.xyz());
            }
        }
      }
    }

    Outproec.NoUpdateWndProc = false;
    qio.LeaveCriticalSection(qio.CritEvent);

    nextsec:
    for (mst2 = mstl; mst2 != null; mst2 = mst2.next) {
      sip = mst2.ssp;
      long ep = sip.ep();
      if (ep != 0 && !sip.nocheck())    // если созданы, то проверяем на правильность
        if ((prc = Setelem.getepro(ep)) != null) {
          sslstru ssl = null;
          while ((ssl = Setelem.getnextelem(qio.ltr,
                                            prc.apar(), ssl, qio.bpar)) != null)
            if (ssl.typ() == 32) {
              wndproec pwn = Setelem.getwprepro(ssl.ep());
              if (pwn == null) {
                continue nextsec;
              }
              if (pwn.evlsurf())
                continue;
              if ((prc = Setelem.getpro(pwn.ap)) == null)
                continue nextsec;
              long adbase = qio.bpar.a;
              evlstru erc = null;
              while ((erc = Setelem.getnextelem(qio.ltr, prc.apar(), erc,
                                                qio.bpar)) != null) {
                if (erc.typ() != 11 || !erc.base())
                  continue;
                break;
              }
              if (erc == null || erc.noshow()) { // нет показанной базы: удаляем ss
                prc = Setelem.getepro(ep);
                qio.codired = 451;
                qio.ired(qio.ltr, adbase, qio.bpar);
                continue;
              } else {
                continue nextsec;
              }
            }
        }
      sip.nocheck(0);

      wsg.z = Newproec.transform3D(ws, m4, mst2.xyz);
      wsg.x = ws.x;
      wsg.y = ws.y;
      sec3Dstru sec3D = createsec3D( pwnd, sip.axis() + 1, wsg, null);   // find 3D-line into proection
      if (sec3D == null)
        continue;
      if (ep == 0) {
        char[] name = new char[1028];
        Outproec.NoUpdateWndProc = true;
        qio.EnterCriticalSection(qio.CritEvent);
        Getparam.strcpy(name, Braromex.mContext.getString(R.string.MSTR1577).toCharArray());
        if (sip.axis() != 0)
          if ((i = Getparam.strrchr(name, 'X')) > 0) {
            switch (sip.axis()) {
              case 1:
                name[i] = 'Y';
                break;
              case 2:
                name[i] = 'Z';
            }
          }
        Getparam.sprintf(name, Getparam.strlen(name), "-%d", sip.et());
        prc = Newproec.createvie(name, null);
        if (prc == null) {
          Outproec.NoUpdateWndProc = false;
          qio.LeaveCriticalSection(qio.CritEvent);
          break;
        }
        ep = prc.ep();
        Outproec.NoUpdateWndProc = false;
        Outproec.outproec(prc, true, 1);
        qio.LeaveCriticalSection(qio.CritEvent);
      }
      ToolGraf.createprosec(sec3D, sip.axis() + 1, ep);
      if (ep != 0) {    // перенесли привязку
        linstru linfo = Setelem.elem(qio.ltr, mst2.as, qio.bpar);
        if (linfo != null) {
          sip = new sspstru(linfo.b, linfo.m);
          sip.ep(ep);
        }
      }
      while (sec3D != null) {
        sec3Dstru sec = sec3D.next;
        sec3D.next = null;
        KOOR3F.free(sec3D.to);
        sec3D = sec;
      }
    }
    while (mstl != null) {
      mstl.ssp.b = null;
      mstl.ssp = null;
      mstl.xyz = null;
      mst2 = mstl.next;
      mstl.next = null;
      mstl = mst2;
    }

    pwnd.StartRender(0);
  }
  //---------------------------------  Пересчитываем контуры сечений ----
  static void recalcsec3D(wndproec pwnd, aff3Dstru m4) {
    int  i;
    sec3Dstru sec, secn;
    KOOR3D wsg = new KOOR3D();

    if (pwnd == null)
      return;
    if (pwnd.SectSTL == null)
      return;
    if (pwnd.facesec() != 0) {
      for (sec = pwnd.SectSTL; sec != null; sec = secn) {
        secn = sec.next;
        sec.next = null;
        KOOR3F.free(sec.to);
        sec.to = null;
        KOORD.free(sec.t);
        sec.t = null;
      }
      pwnd.SectSTL = null;
      return;
    }

    sec = pwnd.SectSTL;
    do {
      for (i = 0; i < 2; i++) {
        wsg.x = sec.to[i].x;
        wsg.y = sec.to[i].y;
        wsg.z = sec.to[i].z;
        Newproec.transform3D(sec.t[i], m4, wsg);
      }
      sec = sec.next;
    } while (sec != null);
  }
  //----------------------------  Очистка контуров сечений вида ---------------
  static void clrcut3D(wndproec pwnd) {
    cutstru cut, cutnew;

    for (cut = pwnd.cut; cut != null; cut = cutnew) {
      cutnew = cut.next;
      while (cut.mxt != null) {
        mxtstru mtx = cut.mxt.next;

        cut.mxt.mem = null;
        cut.mxt.next = null;
        cut.mxt = mtx;
      }

      if (cut.seg != null) {
        KOORD.free(cut.seg);
      }
      cutstru.free(cut);
    }

    pwnd.cut = null;
  }

  //-----------------------  Рассчитываем точки  в базисе проекции для построения отверстий и
  // подрезки вида
  static void cut3D(wndproec pnw) {
    KOORD ws = new KOORD();
    KOOR3D wsg = new KOOR3D();
    KOOR3F gw = new KOOR3F();
    cutstru cut;
    aff3Dstru m4= new aff3Dstru();
    prostru prc;
    pprstru ppr;
    sspstru sip;
    stpstru stp;
    linstru lin;
    sslstru sls;
    long ap, ad, lp;
    int  rgb, i, k;

    clrcut3D(pnw);
    if ((prc = Setelem.getpro(pnw.ap)) == null)
      return;
    prc.mkcut(pnw.mkcut());

    if (!pnw.mkcut())
      return;

    ap = prc.apar();
    ppr = null;
    do {
      ppr = Setelem.getnextelem(qio.ltr, ap, ppr, qio.bpar);
    } while (ppr != null && ppr.typ() != 1);
    if (ppr == null)
      return;
    Newproec.createaff(m4, ppr);
    sip = null;

    while ((sip = Setelem.getnextelem(qio.ltr, ap, sip, qio.bpar)) != null) {
      if (sip.typ() != 33)
        continue;
      if (!sip.cut())
        continue;
      if (sip.axis() < 3) {
        cut = new cutstru();
        ad = qio.bpar.a;
        lp = sip.et();
        cut.ep = sip.ep();
        cut.axis = (byte) sip.axis();
        if ((stp = Newproec.getstp(ap, lp)) == null)
          continue;
        cut.next = pnw.cut;
        pnw.cut = cut;
        cut.t3D.copy(stp.xyz());
        cut.kw[0].x = (float) stp.xyz().x();
        cut.kw[0].y = (float) stp.xyz().y();
        cut.kw[0].z = (float) stp.xyz().z();
        for (int kkk = 1; kkk < 4; kkk++)
          cut.kw[kkk].copy(cut.kw[0]);
        switch (cut.axis) {
          case 0:
            cut.kw[1].y++;
            cut.kw[2].z++;
            cut.kw[3].y = cut.kw[1].y;
            cut.kw[3].z = cut.kw[2].z;
            break;
          case 1:
            cut.kw[1].z++;
            cut.kw[2].x++;
            cut.kw[3].z = cut.kw[1].z;
            cut.kw[3].x = cut.kw[2].x;
            break;
          case 2:
            cut.kw[1].y++;
            cut.kw[2].x++;
            cut.kw[3].y = cut.kw[1].y;
            cut.kw[3].x = cut.kw[2].x;
        }
        for (i = 0; i < 4; i++) {
          wsg.x = cut.kw[i].x;
          wsg.y = cut.kw[i].y;
          wsg.z = cut.kw[i].z;
          cut.kw[i].z = (float) Newproec.transform3D(ws, m4, wsg);
          cut.kw[i].x = (float) ws.x;
          cut.kw[i].y = (float) ws.y;
        }

        Analitic.normvtx(cut.kw, gw);
        k = (int)((1 - Analitic.fabs(gw.z)) * 51) * 4 ;
        rgb = Color.argb(255, Analitic.posdif(255, k), Analitic.posdif(204, k), Analitic.posdif(255, k));
        cut.rgb = rgb;

        //  найдем сами линии
        prc = Setelem.getepro(cut.ep);
        if (prc != null) {
          sls = null;
          while ((sls = Setelem.getnextelem(qio.ltr, prc.apar(), sls, qio.bpar)) != null) {
            if (sls.typ() != 32)
              continue;
            lin = null;
            while ((lin = Setelem.getnextelem(qio.ltr, prc.agrf(), lin, qio.bgrf)) != null) {
              if (lin.ed() == sls.ed()) {
                mxtstru m45 = new mxtstru(lin.len());
                m45.next = cut.mxt;
                cut.mxt = m45;
                Getparam.memcpy(m45.mem, 0, lin.b, 0, lin.len());
              }
            }
          }
        }
        qio.codired = 454;
        qio.ired(qio.ltr, ad, qio.bpar);
        qio.codired = 455;
        qio.ired(qio.ltr,  pnw.ap, qio.bpro);
      }
    }
  }

  //-----------------------  Выясняем проекцию-наследника с такой же как у данного       ----------------
  //-----------------------  Если она такая ,то она симметрична  ---------------------------------------
  static boolean getsymmet(lnkspace pl, prostru prc, KOOR3D kor3D[], bufspc bprsymm) {
    stpstru stp;
    psystru pss;
    long[]  net;      // номера точек относительно который симметрично расположение
    int     i, k;

    boolean ret =false;
    net = new long[3];

    if (!prc.symmet())  // проверяем на симметричность
      return false;
    pss = null;
    while ((pss = Setelem.getnextelem(pl, prc.apar(), pss, bprsymm)) != null) {
      if (pss.typ() == 19)
        break;
    }
    if (pss != null) {
      for (i = 0; i < 3; i++) {  // запоминаем массив таких точек
        net[i] = pss.et(i);
      }
      stp = null;
      i = 0;
      while ((stp = Setelem.getnextelem(pl, prc.apar(), stp, bprsymm)) != null) {
        if (stp.typ() != 3)
          continue;
        for (k = 0; k < 3; k++) {    // проверяем точки на совпадение
          if (net[k] == stp.en()) {
            i++;
            kor3D[k].copy(stp.xyz());
          }
        }
      }
      if (i != 3) {             // точек при симметрии не 3
        char[] name = new char[1024];
        Getparam.strnamepro(prc, name);
        Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(name);
        ComDgn.comdgn(R.string.MSTR1493);
        // удаляем все элементы симметрии, каждый раз начиная поиск заново
        do {
          pss = null;
          while ((pss = Setelem.getnextelem(pl, prc.apar(), pss, bprsymm)) != null) {
            if (pss.typ() != 19)
              continue;
            Setelem.delelem(pl, prc, qio.bpar.a + pss.m, bprsymm);
            break;
          }
        } while (pss != null);
        ret = false;
      } else  ret = true;
    } else ret =false;
    if (!ret)
      prc.symmet(false);
    return ret;
  }

  //---------------------  Подготовка к расчету габаритных размеров --------------------
  static void startgabstl(KOOR3F[] mxy) {
    int i =0;
    float   big = Float.MAX_VALUE;
    for (i = 0; i < 2; i++) {
      mxy[i].x = big;
      mxy[i].y = big;
      mxy[i].z = big;
      big = -big;
    }
  }

  //-----------------------  Расчет габаритных размеров --------------------
  static void gabstl(KOOR3F[] mxy, stdstru std) {
    std.mxy(0).x(Math.min(std.vtx(0).x(), Math.min(std.vtx(1).x(), std.vtx(2).x())));
    std.mxy(0).y(Math.min(std.vtx(0).y(), Math.min(std.vtx(1).y(), std.vtx(2).y())));
    std.mxy(0).z(Math.min(std.vtx(0).z(), Math.min(std.vtx(1).z(), std.vtx(2).z())));
    std.mxy(1).x(Math.max(std.vtx(0).x(), Math.max(std.vtx(1).x(), std.vtx(2).x())));
    std.mxy(1).y(Math.max(std.vtx(0).y(), Math.max(std.vtx(1).y(), std.vtx(2).y())));
    std.mxy(1).z(Math.max(std.vtx(0).z(), Math.max(std.vtx(1).z(), std.vtx(2).z())));
    mxy[0].x = Math.min(mxy[0].x, std.mxy(0).x());
    mxy[0].y = Math.min(mxy[0].y, std.mxy(0).y());
    mxy[0].z = Math.min(mxy[0].z, std.mxy(0).z());
    mxy[1].x = Math.max(mxy[1].x, std.mxy(1).x());
    mxy[1].y = Math.max(mxy[1].y, std.mxy(1).y());
    mxy[1].z = Math.max(mxy[1].z, std.mxy(1).z());
  }




	// column (im) and row (jm) offsets of the six corners of the two triangles of a grid cell

	

	static void represSTL(wndproec window, boolean CalcOnly) {
		prostru proel;
		wndproec protmp;
		evlstru evlel;
		int circs, k, l, n, src, i1, j1, corner, errorCode;
		int num = 0;
		float v0, v1;
		double dz;
		long ep;
		boolean getsy, r, wrote;
		aff3Dstru dstru = new aff3Dstru();
		KOORD koord = new KOORD();
		KOORD[] vtcr = Analitic.KOORD_(2);
		double[] zmm = new double[2];
		KOOR3D vrt = new KOOR3D();
		KOOR3D[] zz = Analitic.KOOR3D_(3);
		m3Dstru m3 = null;
		File fsurface;
		FileOutputStream fptr = null;
		stdstru[] stdstrus = new stdstru[2];

		qio.ie = 0;
		if (!CalcOnly) {
			Getparam.refreshcap(window);
		}

		if (!window.solid()) {
			return;
		}
		window.RepitRender(1);

		r = Outproec.NoUpdateWndProc;
		Outproec.NoUpdateWndProc = true;
		qio.EnterCriticalSection(qio.CritEvent);

		fsurface = new File(Setup.getexchangelib(),
				Getparam.settypfile(qio.ltr.file, "") + window.ep + ".kds");
		if (fsurface.exists())
			fsurface.delete();

		circs = 0;
		protmp = Braromex.wpro;
		while (protmp != null) { circs++;
			protmp = protmp.next;
		}
		long[] surfeps = new long[circs];
		ep = window.ep;
		proel = Setelem.getpro(window.ap);
		done: {
		failed: {
		leave: {
		if (proel == null) {
			break leave;
		}

		pprstru pprel = null;
		do { pprel = Setelem.getnextelem(qio.ltr, proel.apar(), pprel, qio.bpar);
		if (pprel == null) {
			break;
			}
		} while (pprel.typ() != 1);
		if (pprel == null) {
			break leave;
		}

		Newproec.createaff(dstru, pprel);

		if (proel.typ() == 11 && proel.lenfil() == 0) {
			circs = 0;
		    iprstru iprel = null;
			do { iprel = Setelem.getnextelem(qio.ltr, proel.apar(), iprel, qio.bpar);
			if (iprel == null) {
				break;
				}
			switch (iprel.typ()) {
			case 35: {
				m3 = (new tsostru(iprel.b, iprel.m)).m3D(); break;
				}
			case 2: {
				ep = iprel.ep(); break;
				}
			default:
				continue;
			}
			circs++;
			} while (true);
			if (circs != 2) {
				break leave;
			}
			proel = Setelem.getepro(ep);
			if (proel == null) {
				break leave;
			}

			pprel = null;
			do { pprel = Setelem.getnextelem(qio.ltr, proel.apar(), pprel, qio.bpar);
			if (pprel == null) {
				break;
				}
			} while (pprel.typ() != 1);
			if (pprel == null) {
				break leave;
			}
		}

		if (pprel.len() > 54) {
			circs = pprel.lps() + 1;
		} else {
			circs = 1;
		}
		long[] keps = new long[circs];
		keps[0] = ep;
		if (pprel.len() > 54) {
			for (k = 0; k < pprel.lps(); k++) {
				keps[k+1] = pprel.eps(k);
			}
		}

		if (window.typ != 11 || window.modeSolid()) {
			circs = 0;
			proel = null;
			do { proel = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proel, qio.bpro);
				if (proel == null) {
					break;
				}
				if (!proel.evol()) {
					continue;
				}
				evlel = null;
				do { evlel = Setelem.getnextelem(qio.ltr, proel.apar(), evlel, qio.bpar);
				if (evlel == null) {
					break;
				}
				} while (evlel.typ() != 11 || !evlel.base());
				if (evlel == null) {
					continue;
				}
				protmp = Setelem.getwprepro(proel.ep());
				if (protmp == null) {
					continue;
				}
				protmp.evlsurf(0);

				if (evlel.noshow()) {
					continue;
				}
				protmp.dubl(evlel.dubl());
				for (k = 0; k < keps.length; k++) {
					if (evlel.ep() == keps[k]) {
						surfeps[circs] = proel.ep();
						circs++; break;
					}
				}
			} while (true);
		} else {
			surfeps[0] = window.ep;
			circs = 1;
		}
		if (circs == 0) {
			Outproec.NoUpdateWndProc = r;
			qio.LeaveCriticalSection(qio.CritEvent);
			return;
		}

		proel = Setelem.getepro(ep);
		getsy = getsymmet(qio.ltr, proel, zz, qio.bpar);

		Outproec.NoUpdateWndProc = r;
		qio.LeaveCriticalSection(qio.CritEvent);
		num = 0;
		error: {
			try { fptr = new FileOutputStream(fsurface);
			} catch (IOException e) {
				fptr = null;
				break error;
			}
			for (k = 0; k < 2; k++) {
				stdstrus[k] = new stdstru((Getparam.littleEndian(ByteBuffer.allocate(stdstru.size))), 0L);
			}
			window.gab3D = Analitic.KOOR3F_(2);
			startgabstl(window.gab3D);
			if (!CalcOnly) {
				vtcr[0].x = Double.MAX_VALUE;
				vtcr[0].y = Double.MAX_VALUE;
				vtcr[1].x = -Double.MAX_VALUE;
				vtcr[1].y = -Double.MAX_VALUE;
				zmm[0] = Double.MAX_VALUE;
				zmm[1] = -Double.MAX_VALUE;
			}
			wrote = false;	num = 0;
			for (l = 0; l < circs; l++) {
				protmp = Setelem.getwprepro(surfeps[l]);
				if (protmp == null) {
					break failed;
				}
				if (protmp.srf != null) {
					srfstru srf = protmp.srf;
					for (j1 = 1; j1 < srf.ncr; j1++) {
						jm[4] = 1;
						jm[2] = 1;
						jm[1] = 1;
						for (i1 = 0; i1 < srf.nel - 1; i1++) {
							// each grid cell is split into two triangles
							corner = 0;
							for (k = 0; k < 2; k++) {
								stdstru st = stdstrus[k];
								Getparam.memset(st.b, 0, st.b.array().length);
								st.len(stdstru.size);
								st.ap(protmp.ap);
								protmp.evlsurf(1);
								st.e3D(window.ep);
								st.even(k);
								st.dubl(protmp.dubl());
								st.surf(1);
								num++;
								st.num(num);
								if (i1 == 0 && k == 0) {
									st.color1(srf.color3());
									st.rgb1(srf.rgb3);
								}
								if (i1 == srf.nel - 2 && k == 1) {
									st.color2(srf.color4());
									st.rgb2(srf.rgb4);
								}
								if (j1 - 1 == 0 && k == 1) {
									st.color3(srf.color1());
									st.rgb3(srf.rgb1);
								}
								if (j1 == srf.ncr - 1 && k == 0) {
									st.color2(srf.color2());
									st.rgb2(srf.rgb2);
								}
								for (n = 0; n < 3; n++) {
									vrt.x = srf.tcr[jm[corner] + j1 - 1].xyt[im[corner] + i1].p.x;
									vrt.y = srf.tcr[jm[corner] + j1 - 1].xyt[im[corner] + i1].p.y;
									vrt.z = srf.tcr[jm[corner] + j1 - 1].xyt[im[corner] + i1].p.z;
									if (window.typ == 11 && window.modeSolid()) {
										Analitic.fmat3D(vrt, m3, vrt);
									}
									st.vtx(n).z((float) Newproec.transform3D(koord, dstru, vrt));
									st.vtx(n).x((float) koord.x);
									st.vtx(n).y((float) koord.y);
									if (!CalcOnly) {
										vtcr[0].x = Math.min(vtcr[0].x, koord.x);
										vtcr[0].y = Math.min(vtcr[0].y, koord.y);
										vtcr[1].x = Math.max(vtcr[1].x, koord.x);
										vtcr[1].y = Math.max(vtcr[1].y, koord.y);
										zmm[0] = Math.min(zmm[0], st.vtx(n).z());
										zmm[1] = Math.max(zmm[1], st.vtx(n).z());
									}
									corner++;
								}
								st.i(i1);
								st.j(j1 - 1);
								st.rgbs1(srf.rgbs1);
								st.rgbs2(srf.rgbs2);
								st.sign(Analitic.normvtx(st, st.norm()));
								st.shade((int) ((1.f - Analitic.fabs(st.norm().z())) * 51.f));

								st.sigs(srf.sigs());
								st.high(Analitic.distan3F(st.vtx(0), st.vtx((k != 0) ? 1 : 2), st.vtx((k != 0) ? 2 : 1)));
								if (st.high() == 0.f) {
									st.high(0.001f);
								}
								if (k == 0) {
									st.cside3(1);
									if (i1 > 0) {
										st.cside1(1);
									}
									if (j1 < srf.ncr - 1) {
										st.cside2(1);
									}
								} else {
									st.cside1(1);
									if (i1 < srf.nel - 2) {
										st.cside2(1);
									}
									if (j1 - 1 > 0) {
										st.cside3(1);
									}
								}
							}
							// both triangles get one shade weighted by their heights
							v0 = stdstrus[0].shade();
							v1 = stdstrus[1].shade();
							v0 = ((v0 - v1)*stdstrus[0].high()/(stdstrus[0].high()
								+ stdstrus[1].high()) + v1);
							stdstrus[0].shade1((int) v0);
							stdstrus[1].shade1((int) v0);
							for (k = 0; k < 2; k++) {
								try {
									gabstl(window.gab3D, stdstrus[k]);
									fptr.write(stdstrus[k].b.array());
									wrote = true;
								} 
								catch (IOException e) {
									break error;
								} 
							}
							if (getsy) {
								// mirror the doubled triangles about the symmetry plane
								m3Dstru mtrans = new m3Dstru();
								m3Dstru m = new m3Dstru();
							 if(Analitic.planeXY(zz[0], zz[1], zz[2], mtrans, m)) {
								break failed;
							 }
							 Analitic.fmat3D(vrt, mtrans, zz[0]);
							 dz = vrt.z * 2.;

								for (k = 0; k < 2; k++) {
									if (!stdstrus[k].dubl()){
										continue;
									}
									stdstru st = new stdstru((Getparam.littleEndian(ByteBuffer.allocate(stdstru.size))), 0L);
									Getparam.memcpy(st.b, stdstrus[k].b, stdstrus[k].m, stdstru.size);
									num++;
									st.num(num);
									st.copy(1);
									st.color2(stdstrus[k].color3());
									st.rgb2(stdstrus[k].rgb3());
									st.color3(stdstrus[k].color2());
									st.rgb3(stdstrus[k].rgb2());

									for (n = 0; n < 3; n++) {
										src = n < 2 ? n ^ 1 : n;
										vrt.x = stdstrus[k].vtx(src).x();
										vrt.y = stdstrus[k].vtx(src).y();
										vrt.z = stdstrus[k].vtx(src).z();
										Newproec.intransform3D(vrt, dstru, vrt);
										Analitic.fmat3D(vrt, mtrans, vrt);
										vrt.z = dz - vrt.z;
										Analitic.fmat3D(vrt, m, vrt);

										st.vtx(n).z((float) Newproec.transform3D(koord, dstru, vrt));
										st.vtx(n).x((float) koord.x);
										st.vtx(n).y((float) koord.y);
										if (!CalcOnly) {
											vtcr[0].x = Math.min(vtcr[0].x, koord.x);
											vtcr[0].y = Math.min(vtcr[0].y, koord.y);
											vtcr[1].x = Math.max(vtcr[1].x, koord.x);
											vtcr[1].y = Math.max(vtcr[1].y, koord.y);
											zmm[0] = Math.min(zmm[0], st.vtx(n).z());
											zmm[1] = Math.max(zmm[1], st.vtx(n).z());
										}
									}
									st.cside1(stdstrus[k].cside1());
									st.cside2(stdstrus[k].cside3());
									st.cside3(stdstrus[k].cside2());
									Analitic.normvtx(st, st.norm());
									st.sign(Analitic.sign(st.norm().z()));
									st.shade((int) ((1.f - Analitic.fabs(st.norm().z())) * 51.f));
									st.shade1(st.shade());
									try {
										gabstl(window.gab3D, st);
										fptr.write(st.b.array());
									} catch (IOException e) {
										break error;
									} 
								}//for
							}//if getsy
						}
					}
				}
			}

			try {
				fptr.close();
			} catch (IOException ev) {
				break error;
			} 

			if (wrote || !CalcOnly) {
				r = Outproec.NoUpdateWndProc;
				Outproec.NoUpdateWndProc = true;
				qio.EnterCriticalSection(qio.CritEvent);
				if (!CalcOnly) {
					proel = Setelem.getpro(window.ap);
					if (proel == null) {
						break leave;
					}
					if (!wrote) {
						for (k = 0; k < 2; k++) {
							vtcr[k].x = proel.gab(k).x();
							vtcr[k].y = proel.gab(k).y();
							zmm[k] = 0.;
						}
					} else {
						Analitic.setgabpro(proel, vtcr, true);
						double d = Gost.regau(Gost.GOST_interval);
						vtcr[0].x -= d;
						vtcr[0].y -= d;
						vtcr[1].x += d;
						vtcr[1].y += d;
					}
					Analitic.setgabpro(proel, vtcr, false);
					for (k = 0; k < 2; k++) {
						window.gab3D[k].x = (float) vtcr[k].x;
						window.gab3D[k].y = (float) vtcr[k].y;
						window.gab3D[k].z = (float) zmm[k];
					}
					cut3D(window);
				}
				Outproec.NoUpdateWndProc = r;
				qio.LeaveCriticalSection(qio.CritEvent);
			}
			errorCode = 0;
			break done;

			}//error

			Braromex.errmsg.str[Braromex.errmsg.ns++] = fsurface.toString();
			ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
			break failed;
		}//leave
		Outproec.NoUpdateWndProc = r;
		qio.LeaveCriticalSection(qio.CritEvent);
		}//failed

		// calculation failed: drop the file and leave solid mode
		try {
			if (fptr != null) {
				fptr.close();
			} 
			fsurface.delete();
			window.solid(0);
			window.hwnd.colorСanvas=R.color.colorCanvas;
		} catch (IOException e) {
			Braromex.debug(e.toString());
		}
		ComDgn.comdgn(R.string.MSTR1293);
		errorCode = 1;
		}//done

		errorCode = qio.ie | errorCode;
		if (!CalcOnly) {
			recalcsec3D(window, dstru);
		}
		if (window.CalcSec3D() && !CalcOnly) {
			calcsec3D(window, dstru);
		}
		if (errorCode == 0 && !CalcOnly  && window.solid()) {
			if (window.hBitSTL != null) {
				window.hBitSTL.recycle();
			}
			window.hBitSTL = null;
			window.numstl = num;
			window.fst = fsurface;

			Assembly.NoMouseMove = false;
			graf.PostMessage(window.hwnd, 4, null,
						graf.MAKELPARAM(window.cxy[0], window.cxy[1]));
		}
		return;
	}

	static void recoverppr(prostru proel) {
		long ppro;
		pprstru pprec = null, saved, output;

		pprec = null;
		do { pprec = Setelem.getnextelem(qio.ltr, proel.apar(), pprec, qio.bpar);
		if (pprec == null) {
			return;
			}
		} while (pprec.typ() != 16);
		saved = new pprstru(Getparam.littleEndian(ByteBuffer.allocate(pprec.len())), 0);
		Getparam.memcpy(saved.b, pprec.b, pprec.m, pprec.len());

		ppro = qio.bpar.a + pprec.m;
		output = null;
		do { output = Setelem.getnextelem(qio.ltr, proel.apar(), output, qio.bpar);
		if (output == null) {
			break;
			}
		} while (output.typ() != 1);
		if (output != null) {
			output.view(saved.view());
			output.tumb(saved.tumb());
			output.xy().x(saved.xy().x());
			output.xy().y(saved.xy().y());
			output.xys().copy(saved.xys());
			output.gab(0).copy(saved.gab(0));
			output.gab(1).copy(saved.gab(1));
			Setelem.delelem(qio.ltr, proel, ppro, qio.bpar);
		} else {
			linstru linel = Setelem.elem(qio.ltr, ppro, qio.bpar);
			new pprstru(linel.b, linel.m).typ(1);
		}
		saved.b = null;
	}

	static void restsurf() {
		qio.EnterCriticalSection(qio.CritEvent);
		prostru proel;
		for (wndproec pro = Braromex.wpro; pro != null; pro = pro.next) {
			proel = Setelem.getpro(pro.ap);
			if (proel == null) {
				qio.LeaveCriticalSection(qio.CritEvent);
				return;
			}
			if (proel.typ() == 9) {
				recoverppr(proel);
			} else if (proel.surf()) {
				evlstru evlel = null;
				do { evlel = Setelem.getnextelem(qio.ltr, proel.apar(), evlel, qio.bpar);
				if (evlel == null) {
					break;
					}
				} while (evlel.typ() != 11 || !evlel.base() || !evlel.surf() || evlel.group() != 0);
				if (evlel != null) {
					Newproec.buildsurf(Setelem.getwprepro(evlel.ep()), pro);
				}
			}
		}
		for (wndproec pro = Braromex.wpro; pro != null; pro = pro.next) {
			if (pro.solid()) {
				represSTL(pro, false);
			}
		}
		Chartbld.fitting3D(null);
		qio.LeaveCriticalSection(qio.CritEvent);
	}



    static int rgbovert(int colorUp, int colorDn) {
        int bDn = Color.blue(colorDn);
        int bUp = Color.blue(colorUp);
        int gDn = Color.green(colorDn);
        int gUp = Color.green(colorUp);
        int red = (Color.red(colorDn) + Color.red(colorUp)) / 2;
        int green = (gDn + gUp) / 2;
        int blue = (bDn + bUp) / 2;
        return Color.argb(0xff, red, green, blue);
    }

    /*
     *	При пересечении линии секущей реберной линией определяем точку пересечения линий секущей,
     *	а из расчетов определяем координаты точки.
     *	По правилу "пробежки" определяем Sign. Устанавливаем результат в линию сечения с учетом расстояния от оси
     */
    static COORT[] segsec3D(COORT[] pcoort, int_ count, int newsign, int np, KOORD[] xy) {
        int cmp = 0;
        for (int k = 0; k < np; k++) {
            float rr = (float) Analitic.radius(pcoort[0].xy, xy[k]);
            int r;
            for (r = 0; r < count.i; r++) {
                cmp = Analitic.cmpf(pcoort[r].d, rr);
                if (cmp >= 0)        /* больше или равно */
                    break;
            }
            if (cmp >= 0) {
                if (cmp == 0) {
                    if (np == 2) pcoort[r].sign = np;
                } else {
                    COORT[] pcoortTemp = new COORT[count.i + 1];
                    for (int j = 0; j < pcoort.length; j++) pcoortTemp[j] = pcoort[j];
                    for (int j = count.i; j > r; j--) pcoortTemp[j] = pcoortTemp[j - 1];
                    // the shifted point keeps its own object; the inserted one gets a new one
                    pcoortTemp[r] = new COORT();
                    pcoortTemp[r].d = rr;
                    if (newsign == 2 && pcoortTemp[r - 1].sign == 2)
                        pcoortTemp[r].sign = 0;
                    else pcoortTemp[r].sign = newsign;
                    pcoortTemp[r].xy.copy(xy[k]);
                    count.i++;
                    pcoort = pcoortTemp;
                }
            }
        }
        return pcoort;
    }

    /*
     *	Трансформируем линии в сечения.
     *	Создаем список линий сечений.
     */
    static void segmentcut3D(wndproec pwin, aff3Dstru p_aff) {
        int np, n;
        int_ count = new int_();
        KOORD[] wmin = Analitic.KOORD_(2);
        KOORD[] xy = Analitic.KOORD_(4);
        KOORD[] w = Analitic.KOORD_(3);
        KOORD p4 = new KOORD();
        KOOR3D sxyz = new KOOR3D(), exyz = new KOOR3D();
        KOOR3F oldcoord = new KOOR3F();
        COORT[] pcoort;
        linstru pLin;
        if (pwin.cut == null) return;
        cutstru pcutCurr = pwin.cut;
        do {
            pcutCurr.seg = null;
            pcutCurr.ns = 0;
            // continue inside do-while jumps to the while test, so it still advances to the next
            // cut. This test reads the current cut's mxt.
            if (pcutCurr.mxt == null) continue;
            if (pcutCurr.axis > 2) continue;
            int plane = pcutCurr.axis + 1;
            for (int s = 0; s < 2; s++) {
                Analitic.xyz3D(pcutCurr.lsec[s], sxyz);
                Newproec.intransform3D(exyz, p_aff, sxyz);
                oldcoord.x = (float) exyz.x;
                oldcoord.y = (float) exyz.y;
                oldcoord.z = (float) exyz.z;
                ToolGraf.get2Dof3D(plane, wmin[s], oldcoord);
            }
            wndproec pworary = Setelem.getwprepro(pcutCurr.ep);
            if (pworary == null)
                continue;
            double d1 = Analitic.fabs(wmin[1].x - wmin[0].x), d2 = Analitic.fabs(wmin[1].y - wmin[0].y);
            if (d1 > d2) {      //	Ищем по оси ОХ
                if (wmin[0].x > wmin[1].x) {
                    p4.copy(wmin[0]);                  //	начало
                    wmin[0].copy(wmin[1]);              //	должны  быть левее
                    wmin[1].copy(p4);
                }
                for (int i = 0; i < 2; i++) {
                    wmin[i].y = (pworary.grf[i].x + (i != 0 ? 1.0 : -1.0) - wmin[0].x)
                            * (wmin[1].y - wmin[0].y) / (wmin[1].x - wmin[0].x) + wmin[0].y;
                    wmin[i].x = pworary.grf[i].x + (i != 0 ? 1.0 : -1.0);
                }
            } else {            //	Ищем по оси OY
                if (wmin[0].y > wmin[1].y) {
                    p4.copy(wmin[0]);                        //	начало
                    wmin[0].copy(wmin[1]);                    //	должны располоагеъся ниже
                    wmin[1].copy(p4);
                }
                for (int i = 0; i < 2; i++) {
                    wmin[i].x = (pworary.grf[i].y + (i != 0 ? 1.0 : -1.0) - wmin[0].y)
                            * (wmin[1].x - wmin[0].x) / (wmin[1].y - wmin[0].y) + wmin[0].x;
                    wmin[i].y = pworary.grf[i].y + (i != 0 ? 1.0 : -1.0);
                }
            }
            pcoort = new COORT[2];
            for (int i = 0; i < 2; i++) {
                (pcoort[i] = new COORT()).xy.copy(wmin[i]);
                pcoort[i].d = (float) Analitic.radius(wmin[i], wmin[0]);
            }
            mxtstru temp = pcutCurr.mxt;
            np = 2;
            do {
                pLin = new linstru(Getparam.littleEndian(ByteBuffer.wrap(temp.mem)), 0L);
                if (pLin.subo() == 2 || pLin.typl() == 0) continue;
                short typg = pLin.typg();
                if (typg == 1) {
                    if ((n = Analitic.linlin(pLin.xy(), wmin, xy)) != 0) {
                        count.i = np;
                        pcoort = segsec3D(pcoort, count, n, n, xy);
                        np = count.i;
                    }
                } else if (typg == 5) {
                    polstru pPol = polstru.polstru_(pLin);
                    for (int p = 0; p < pPol.np() - 1; p++) {
                        w[0].x = pPol.t(p).xy().x();
                        w[0].y = pPol.t(p).xy().y();
                        w[2].x = pPol.t(p).xyt().x();
                        w[2].y = pPol.t(p).xyt().y();
                        w[1].x = pPol.t(p + 1).xy().x();
                        w[1].y = pPol.t(p + 1).xy().y();
                        n = Analitic.lindug(wmin, w, 4, xy);
                        if (n != 0) {
                            count.i = np;
                            pcoort = segsec3D(pcoort, count, Analitic.lind ? n : 1, n, xy);
                            np = count.i;
                        }
                    }
                }
            } while ((temp = temp.next) != null);
            if (np == 2) continue;
            pcutCurr.seg = Analitic.KOORD_(np * 2);
            pcutCurr.ns = 0;
            for (int j = 1; j < np - 1; j++) {
                if (pcoort[j].sign != 2) {
                    int ns = pcutCurr.ns * 2;
                    pcutCurr.ns++;
                    pcutCurr.seg[ns  ].copy(pcoort[j ].xy);
                    pcutCurr.seg[ns+1].copy(pcoort[++j].xy);
                }
            }
            /*
             *	Получаем z в центре
             */
            Analitic.xyz3D(pcutCurr.kw[0], exyz);
            for (int i = 0; i < pcutCurr.ns; i++) {
                for (int k = 0; k < 2; k++) {
                    ToolGraf.get3Dof2D(pcutCurr.axis,
                            pcutCurr.seg[i * 2 + k],
                            exyz,
                            pcutCurr.t3D
                            );
                    Newproec.transform3D(pcutCurr.seg[i * 2 + k], p_aff, exyz);
                }
            }
        } while ((pcutCurr = pcutCurr.next) != null);
    }

    /**
     * Cuts the rendered surface of pWin (the triangles of its .kds file, in view coordinates, as
     * koor3D is) by the plane through koor3D across axis from (1 X, 2 Y, 3 Z). Each cut triangle
     * gives one segment, newest first, with the triangle's ap, e3D and copy flag; null when nothing
     * is cut. zetOut, if given, receives the summed segment lengths.
     */
    static sec3Dstru createsec3D(wndproec pWin, int from, KOOR3D koor3D, double_ zetOut) {
        KOOR3D[] kxyz = Analitic.KOOR3D_(2);
        KOOR3F[] vtx = Analitic.KOOR3F_(3);
        KOOR3F kw = new KOOR3F();
        int[] rib = new int[2];
        byte[] c = new byte[stdstru.size];
        sec3Dstru sec3D, sec3DS = null;
        RandomAccessFile os;
        stdstru st;

        if (zetOut != null)
            zetOut.a = 0;
        if (pWin == null || pWin.fst == null || koor3D == null)
            return null;
        try {
            os = new RandomAccessFile(pWin.fst, "r");
        } catch (IOException e) {
            return null;
        }
        kw.x = (float) koor3D.x;
        kw.y = (float) koor3D.y;
        kw.z = (float) koor3D.z;
        // RenderAS.secSTL works to .00095; Exactitude is set to the same and put back at the end.
        double exactitude = Analitic.Exactitude;
        Analitic.Exactitude = 0.00095f;
        for (long offset = 0; (st = Setelem.getstl(os, c, offset)) != null; offset += st.len()) {
            for (int n = 0; n < 3; n++) {
                vtx[n].x = st.vtx(n).x();
                vtx[n].y = st.vtx(n).y();
                vtx[n].z = st.vtx(n).z();
            }
            rib[0] = rib[1] = 0;
            if (RenderAS.secSTL(vtx, kw, from, kxyz, rib) == 0)
                continue;
            sec3D = new sec3Dstru();
            for (int k = 0; k < 2; k++) {
                sec3D.to[k].x = (float) kxyz[k].x;
                sec3D.to[k].y = (float) kxyz[k].y;
                sec3D.to[k].z = (float) kxyz[k].z;
                sec3D.t[k].x = kxyz[k].x;
                sec3D.t[k].y = kxyz[k].y;
                sec3D.rib(k, rib[k]);
            }
            if (Analitic.pequ3F(sec3D.to[0], sec3D.to[1]))
                continue;
            sec3D.ap = (int) st.ap();
            sec3D.e3D = (int) st.e3D();
            sec3D.copy(st.copy());
            if (zetOut != null)
                zetOut.a += Analitic.long3D(kxyz[0], kxyz[1]);
            sec3D.next = sec3DS;
            sec3DS = sec3D;
        }
        Analitic.Exactitude = exactitude;
        try {
            os.close();
        } catch (IOException e) {
            Braromex.debug(e.toString());
        }
        return sec3DS;
    }

    static void buildpleat(wndproec pwin) {
    }

    /*
     *	Прверяем не попадает ли данное значение в какое-либо отверстие
	 */
    static boolean holecut3D(cutstru pcut, double xwin, double ywin) {
        if (pcut == null) return true;
        if (pcut.seg == null) return true;
        int horiz = Analitic.dcmp(pcut.lsec[1].x, pcut.lsec[0].x);
        for (int i = 0; i < pcut.ns; i++) {
            if (horiz != 0) {
                if ((Analitic.dcmp(Math.min(pcut.seg[i * 2].x, pcut.seg[i * 2 + 1].x), xwin) <= 0) &&
                        (Analitic.dcmp(Math.max(pcut.seg[i * 2].x, pcut.seg[i * 2 + 1].x), xwin) >= 0))
                    return false;
            } else {
                if ((Analitic.dcmp(Math.min(pcut.seg[i * 2].y, pcut.seg[i * 2 + 1].y), ywin) <= 0) &&
                        (Analitic.dcmp(Math.max(pcut.seg[i * 2].y, pcut.seg[i * 2 + 1].y), ywin) >= 0))
                    return false;
            }
        }
        return true;
    }

    static void ThreadRender(wndproec pwin) {
        float[] xym = new float[2];
        KOORD w = new KOORD();
        KOORF[] wmin = Analitic.KOORF_(2);
        KOOR3F[] vse = Analitic.KOOR3F_(6);
        mKOOR3F zvydrf = new mKOOR3F(Getparam.littleEndian(ByteBuffer.allocate(12)), 0);
        aff3Dstru p_aff = new aff3Dstru();
        byte[] buffer = new byte[stdstru.size];
        DIBPARAM dibParam = new DIBPARAM();
        float deltax;
        float[] rwWin = new float[2];
        prostru ppro;
        pprstru pSet;
        double vs0;
        RandomAccessFile fi;

        if (pwin.hBitSTL != null) {
            pwin.hBitSTL.recycle();
            pwin.hBitSTL = null;
        }
        if (pwin.fst == null) return;
        try {
            fi = new RandomAccessFile(pwin.fst, "rw");
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = pwin.fst.toString();
            ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
            return;
        }
        Braromex.stepbug = 200;
        vs0 = (pwin.gab3D[1].z - pwin.gab3D[0].z) / 65537.;
        for (int i = 0; i < 2; i++) {
            wmin[i].x = pwin.gab3D[i].x;
            wmin[i].y = pwin.gab3D[i].y;
        }

        ppro = Setelem.getepro(pwin.ep);
        if (ppro != null) {
            if (ppro.sketstl()) {
                deltax = wmin[1].y - wmin[0].y;
                ppro.distan(deltax);
                ppro.dismap(deltax);
            }
        }
        pwin.cxyMI[0] = (int) Analitic.xMW(pwin, wmin[1].x - wmin[0].x) + 1;
        pwin.cxyMI[1] = (int) Analitic.yMW(pwin, wmin[1].y - wmin[0].y) + 1;

        deltax = wmin[1].x - wmin[0].x;
        rwWin[0] = deltax;
        deltax = wmin[1].y - wmin[0].y;
        rwWin[1] = deltax;
        for (int i = 0; i < 2; i++) {
            pwin.cxyM[i] = rwWin[i];
            if (rwWin[i] + Analitic.fabs(pwin.xy0[i]) > pwin.cxyG[i])
                pwin.cxyG[i] = rwWin[i] + Analitic.fabs(pwin.xy0[i]);
        }
        pwin.zimage = pwin.cxyM[0] / pwin.cxyMI[0];
        float initial = (float) (1.0 / pwin.zmx);  /* Шажок в z для выявления плоских */

        long size = Runtime.getRuntime().maxMemory() -
                Runtime.getRuntime().totalMemory() +
                Runtime.getRuntime().freeMemory();
        for (int i = 0; i < 2; i++) xym[i] = pwin.xyW[i];
        render:
        {
            if (((long) pwin.cxyMI[0] * pwin.cxyMI[1] * 16 > size)) {
                Sendstat.sendexecut(R.string.msg_memory);    /* mem не хватит */
                ComDgn.comdgn(R.string.MSTR1293);
                break render;
            }
            if (pwin.numstl > 500 && Getparam.time(null) - phrases.lastspeak > 60000) {
                phrases.lastspeak = phrases.speak(R.raw.have_to_wait);    /* Придется подождать */
            }
            dibParam.Width = pwin.cxyMI[0];
            dibParam.Height = pwin.cxyMI[1];
            dibParam.pixels = new int[dibParam.Width * dibParam.Height];

            /**
             * Заполним плоскости пустым цветом, а проекцию нулевым значением
             */
            int rgb;
            if (pwin.nosketch) rgb = pwin.typ == 11 ? kedr.Palet[3] : kedr.Palet[16];/* Выбираем поле или проекцию */
            else {
                rgb = kedr.Palet[7];
                for (int i = 0; i < 2; i++) {     /* Координаты окна под чертеж */
                    pwin.xyW[i] = 0;
                }
            }
            dibParam.rgb = rgb;
            dibParam.k1 = 1;
            dibParam.k2 = 1;
            Braromex.stepbug = 201;
            if (pwin.layer != 0 || pwin.mkcut()) {
                qio.EnterCriticalSection(qio.CritEvent);
                if ((ppro = Setelem.getpro(pwin.ap)) == null) {
                    qio.LeaveCriticalSection(qio.CritEvent);
                    ComDgn.comdgn(R.string.MSTR1293);
                    break render;
                }
                pSet = null;
                do {
                    if ((pSet = Setelem.getnextelem(qio.ltr, ppro.apar(), pSet, qio.bpar)) == null) break;
                    if (pSet.typ() == 1) break;
                } while (true);
                if (pSet == null) {
                    qio.LeaveCriticalSection(qio.CritEvent);
                    ComDgn.comdgn(R.string.MSTR1293);
                    break render;
                }
                Newproec.createaff(p_aff, pSet);
                qio.LeaveCriticalSection(qio.CritEvent);
            }
            KOOR3F vseO = new KOOR3F(), vseU = new KOOR3F();
            long t0 = Getparam.time(null);
            long namevtuo = 0;
            do {
                stdstru p_std = Setelem.getstl(fi, buffer, namevtuo); /* Читаем с указанной позиции */
                if (p_std == null) break;
                Braromex.stepbug = 202;
                namevtuo += p_std.len();
                t0 = phrases.speakstd(p_std.num(), pwin.numstl, t0);
                int k = (int) Analitic.yMW(pwin, p_std.mxy(0).y() - wmin[0].y) - 1;
                if (k < 0) k = 0;                    //	Перестраховка
                int k1 = (int) Analitic.yMW(pwin, p_std.mxy(1).y() - wmin[0].y) + 1;
                if (k >= k1) k1 = k + 1;
                if (k1 >= dibParam.Height) k1 = dibParam.Height;
                for (; k < k1; k++) {
                    float re = Analitic.yWM(pwin, k);  //	OY
                    zvydrf.y(re + wmin[0].y);
                    int nv = 0;
                    for (int i = 0; i < 3; i++) {
                        int j = i == 2 ? 0 : i + 1;
                        nv += Analitic.linY3D(p_std.vtx(i), p_std.vtx(j), re + wmin[0].y, vse, nv);
                    }
                    if (nv == 1) {      /* точечный пересекли, нужно рисовать вектор */
                        vse[1].x = vse[0].x + initial;
                        vse[1].y = vse[0].y;
                        vse[1].z = vse[0].z;
                        nv = 2;
                    }
                    if (nv != 0) {
                        re = vse[0].x;
                        int nomVr1 = 0;               /* Находим левую X */
                        for (int i = 1; i < nv; i++) {
                            if (re > vse[i].x) {
                                re = vse[i].x;
                                nomVr1 = i;
                            }
                        }
                        re = vse[0].x;
                        int nomVr2 = 0;               /* Находим правую X */
                        for (int i = 1; i < nv; i++) {
                            if (re < vse[i].x) {
                                re = vse[i].x;
                                nomVr2 = i;
                            }
                        }
                        vseO.x = vse[nomVr1].x - wmin[0].x;
                        vseO.y = vse[nomVr1].y - wmin[0].y;
                        vseO.z = vse[nomVr1].z - pwin.gab3D[0].z;

                        vseU.x = vse[nomVr2].x - wmin[0].x;
                        vseU.y = vse[nomVr2].y - wmin[0].y;
                        vseU.z = vse[nomVr2].z - pwin.gab3D[0].z;

                        int k2x = (int) Analitic.xMW(pwin, vseO.x) - 1;
                        if (k2x < 0) k2x = 0;
                        int km2 = (int) Analitic.xMW(pwin, vseU.x) + 1;
                        if (k2x >= km2) km2 = k2x + 1;
                        if (km2 >= dibParam.Width) km2 = dibParam.Width;
                        Braromex.stepbug = 203;
                        for (; k2x < km2; k2x++) {
                            w.x = Analitic.xWM(pwin, k2x);
                            w.y = Analitic.yWM(pwin, k);
                            if (Analitic.linX3D(vseO, vseU, (float) w.x, vse[0]) == 0) continue;
                            rgb = Draftrnt.GetPixel(dibParam, k2x, k);
                            int zvyd = (int) (vse[0].z / vs0);    //	deltaZ - высота от основания
                            if (Draftrnt.getheight(rgb) < zvyd) {
                                int altitude = Draftrnt.setheight(rgb, zvyd);
                                zvydrf.x(vse[0].x + wmin[0].x);
                                zvydrf.z(vse[0].z + pwin.gab3D[0].z);
                                Draftrnt.SetPixel(dibParam, k2x, k, Draftrnt.genparam(altitude, p_std, zvydrf));
                            }
                        }
                    }
                }
            } while (true);
            cutstru pcut = null;
            for (int y = 0; y < dibParam.Height; y++) {
                Braromex.stepbug = 204;
                final float coordinateY = Analitic.yWM(pwin, (dibParam.Height - y - 1))
                        + wmin[0].y;
                if (pwin.mkcut() && pwin.cut != null) {
                    cutstru pcutCurr = pwin.cut;
                    do {
                        float d1 = pcutCurr.kw[1].y - pcutCurr.kw[0].y;
                        if (d1 < 0.0F) d1 = -d1;
                        float d2 = pcutCurr.kw[2].y - pcutCurr.kw[0].y;
                        if (d2 < 0.0F) d2 = -d2;
                        if (d1 > d2) {
                            for (int xi = 0; xi < 2; xi += 1) {
                                int xj = xi * 2;
                                pcutCurr.lsec[xi].x = (coordinateY - pcutCurr.kw[xj].y) *
                                        (pcutCurr.kw[xj + 1].x - pcutCurr.kw[xj].x) /
                                        (pcutCurr.kw[xj + 1].y - pcutCurr.kw[xj].y) +
                                        pcutCurr.kw[xj].x;
                                pcutCurr.lsec[xi].y = coordinateY;
                                pcutCurr.lsec[xi].z = (coordinateY - pcutCurr.kw[xj].y) *
                                        (pcutCurr.kw[xj + 1].z - pcutCurr.kw[xj].z) /
                                        (pcutCurr.kw[xj + 1].y - pcutCurr.kw[xj].y) +
                                        pcutCurr.kw[xj].z;
                            }
                        } else {
                            for (int xi = 0; xi < 2; xi += 1) {
                                pcutCurr.lsec[xi].x = (coordinateY - pcutCurr.kw[xi].y) *
                                        (pcutCurr.kw[xi + 2].x - pcutCurr.kw[xi].x) /
                                        (pcutCurr.kw[xi + 2].y - pcutCurr.kw[xi].y) +
                                        pcutCurr.kw[xi].x;
                                pcutCurr.lsec[xi].y = coordinateY;
                                pcutCurr.lsec[xi].z = (coordinateY - pcutCurr.kw[xi].y) *
                                        (pcutCurr.kw[xi + 2].z - pcutCurr.kw[xi].z) /
                                        (pcutCurr.kw[xi + 2].y - pcutCurr.kw[xi].y) +
                                        pcutCurr.kw[xi].z;
                            }
                        }
                    } while ((pcutCurr = pcutCurr.next) != null);
                    segmentcut3D(pwin, p_aff);
                    Braromex.stepbug = 204;
                }
                for (int xj = 0; xj < dibParam.Width; xj++) {
                    Braromex.stepbug = 205;
                    if ((rgb = Draftrnt.GetPixel(dibParam, xj, y)) == 0)
                        continue;        /* Не будем расставлять точки где пусто */
                    if (pwin.mkcut() && pwin.cut != null) {
                        float zv, coordinateX = Analitic.xWM(pwin, xj) + wmin[0].x;
                        cutstru pcutCurr = pwin.cut;
                        float re = -Float.MAX_VALUE;
                        // z of this pixel, the same for every cut.
                        float zh = (float) (Draftrnt.getheight(rgb) * vs0 + pwin.gab3D[0].z);
                        do {
                            zv = (coordinateX - pcutCurr.lsec[0].x)
                                    * (pcutCurr.lsec[1].z - pcutCurr.lsec[0].z)
                                    / (pcutCurr.lsec[1].x - pcutCurr.lsec[0].x)
                                    + pcutCurr.lsec[0].z;
                            if ((Analitic.cmpf(zh, zv) < 0) && holecut3D(pcutCurr, coordinateX, coordinateY))
                                break;
                            if (re < zv) {
                                pcut = pcutCurr;
                                re = zv;
                            }
                        } while ((pcutCurr = pcutCurr.next) != null);
                        // every cut passed: paint with the colour of the highest one
                        if (pcutCurr == null && !holecut3D(pcut, coordinateX, coordinateY)) {
                            Draftrnt.SetPixel(dibParam, xj, y, pcut.rgb);
                            continue;
                        }
                    }
                    Draftrnt.SetPixel(dibParam, xj, y, Draftrnt.gencolorstl(rgb));
                    Braromex.stepbug = 206;
                }
            }
            Braromex.stepbug = 207;
            Bitmap bmp = Bitmap.createBitmap(dibParam.pixels, dibParam.Width, dibParam.Height, Bitmap.Config.ARGB_8888);
            dibParam.pixels = null;
            Braromex.stepbug = 208;
            Braromex.stepbug = 209;
            if (pwin.nosketch || pwin.typ == 11) graf.InvalidateRect(pwin.hwnd, null, false);
            else Savepage.savefilebmp(pwin, bmp);
            Braromex.stepbug = 210;
            pwin.hBitSTL = bmp;
        }
        try {
            fi.close();
        } catch (IOException ignored) {
        }
        // xym holds the origin saved before the render, so xyW gets it back on every path.
        for (int i = 0; i < 2; i++) pwin.xyW[i] = xym[i];
        if (!pwin.mesh()) ToolZoom.setzoomwnd(pwin.ep);
    }
}
