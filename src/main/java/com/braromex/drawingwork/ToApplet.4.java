package com.braromex.drawingwork;

public class ToApplet {

	static maprstru mapr;


	static void setkorddop(prostru pbuf, dopstru text, KOORD tp, boolean move) {
		double dst, dstmin, fi;
		short typg;
		int lupp, kseg;
		float qh, protuh;
		linstru lin;
		KOORF xy[] = new KOORF[2];
		KOORD resp = new KOORD();
		KOORD xy0[] = Analitic.KOORD_(2);
		KOORD xys[] = Analitic.KOORD_(4);
		KOORD rsp[] = Analitic.KOORD_(3);
		KOORD dk[][] = new KOORD[8][2];
		double dend[] = new double[2];
		int_ npoint = new int_();

		for (int i = 0; i < dk.length; i++) {
			Analitic.KOORD_(dk[i]);
		}

		for (int i = 0; i < xy.length; i++) {
			xy[i] = new KOORF();
		}
		if (text == null) {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20450";
			ComDgn.comdgnstruc(qio.ltr);
			return;
		}
		// first top-level line, circle, arc or polyline of the text's element group
		lin = null;
		// Sub-objects and types other than 1-5 are passed over.
		do {
			lin = Setelem.getnextgraf(pbuf, lin, text.egr());
		} while (lin != null
				&& (lin.subo() != 0 || (lin.typg() != 1 && lin.typg() != 2
						&& lin.typg() != 4 && lin.typg() != 3 && lin.typg() != 5)));
		if (lin == null) {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20450";
			ComDgn.comdgnstruc(qio.ltr);
			return;
		}
		// offset of the leader base when the text is moved
		if (move) {
			// Both offsets are taken from the old top-left corner (left x of rec(0), top y of
			// rec(1)), so they must be read before the rectangle is overwritten below.
			resp.x = tp.x - text.rec(0).x();
			resp.y = tp.y - text.rec(1).y();
		} else {
			resp.x = 0;
			resp.y = 0;
		}
		// place the text rectangle at the new position
		dst = text.rec(1).x() - text.rec(0).x();
		text.rec(0).x((float) tp.x);
		text.rec(1).x((float) (tp.x + dst));

		text.rec(1).y((float) tp.y);
		text.rec(0).y(
				(float) (tp.y - (Gost.regau(TextFont.hfontser[text.hitxt()]) * 2.0)));

		xy[0].x = text.rec(0).x();
		xy[0].y = text.rec(0).y();
		xy[1].x = text.rec(1).x();

		// Tower text is mds lines high, at least one.
		if (text.tower())
			xy[1].y = text.rec(0).y() + (text.rec(1).y() - text.rec(0).y())
					* Math.max(text.mds(), 1);
		else
			xy[1].y = text.rec(1).y();

		xy0[0].x = resp.x + text.xyr(0).x();
		xy0[0].y = resp.y + text.xyr(0).y();
		typg = lin.typg();
		switch (typg) {

		// line segment
		case 1:
			Getparam.memcpy(rsp, lin.xy());
			fi = setkorddop_li(typg, rsp, xy0, xys);
			break;
		// arc
		case 3:
			Getparam.memcpy(rsp, (dugstru.dugstru_(lin)).xy());
			fi = setkorddop_dc(typg, rsp, xy0, xys, npoint);
			break;
		case 4:
			Getparam.memcpy(rsp, (dugstru.dugstru_(lin)).xy());
			fi = setkorddop_dt(typg, rsp, xy0, xys, npoint);
			break;
		// circle: point on the circle along the ray from its centre
		case 2:
			cirstru cir = cirstru.cirstru_(lin);
			fi = Math.atan2(xy0[0].y - cir.xy(1).y(), xy0[0].x
					- cir.xy(1).x());
			dst = Analitic.radius(cir.xy(0), cir.xy(1));
			xys[0].x = cir.xy(1).x() + dst * Math.cos(fi);
			xys[0].y = cir.xy(1).y() + dst * Math.sin(fi);
			break;
		// polyline: nearest point found over all its segments
		case 5:
			polstru pol = polstru.polstru_(lin);
			// MAX_VALUE marks "nothing found yet"; only projections with npoint 1 replace the best
			// point, kept in resp.
			fi = Double.MAX_VALUE;
			resp.x = Double.MAX_VALUE;
			resp.y = Double.MAX_VALUE;
			int j = 0;
			// Each pass projects onto the span from point j to j+1, so np - 1 spans are tried; the
			// do-while runs at least once and needs np of at least 2.
			do {
				for (int i = 0; i < 2; i++) {
					rsp[i].x = pol.t(i + j).xy().x();
					rsp[i].y = pol.t(i + j).xy().y();
				}
				rsp[2].x = pol.t(j).xyt().x();
				rsp[2].y = pol.t(j).xyt().y();
				dst = setkorddop_dt(typg, rsp, xy0, xys, npoint);
				if ((npoint.i == 1)
						&& Analitic.radius(xy0[0], xys[0]) < Analitic.radius(
								xy0[0], resp)) {
					fi = dst;
					resp.x = xys[0].x;
					resp.y = xys[0].y;
				}
				j++;
			} while (j < pol.np() - 1);
			if (fi != Double.MAX_VALUE) {
				xys[0].x = resp.x;
				xys[0].y = resp.y;
			} else {
				// no projection found: take the nearer end point of the polyline
				rsp[0].x = pol.t(0).xy().x();
				rsp[0].y = pol.t(0).xy().y();
				rsp[1].x = pol.t(pol.np() - 1).xy().x();
				rsp[1].y = pol.t(pol.np() - 1).xy().y();
				for (int i = 0; i < 2; i++)
					dend[i] = Analitic.radius(rsp[i], xy0[0]);

				int k;
				if (dend[0] < dend[1])
					k = 0;
				else
					k = pol.np() - 1;
				xys[0].x = pol.t(k).xy().x();
				xys[0].y = pol.t(k).xy().y();
				// No span gave a projection, so the angle from the last span tried is used.
				fi = dst;
			}
			break;
		default:
			fi = 0.0;
			break;
		}
		resp.x = xys[0].x;
		resp.y = xys[0].y;
		text.xyr(0).x((float) resp.x);
		text.xyr(0).y((float) resp.y);
		for (int i = 0; i < 2; i++) {
			rsp[i].x = xy[i].x;
			rsp[i].y = xy[i].y;
		}
		dst = Gost.regau(Gost.GOST_protub);
		dstmin = 0.0;
		if (qio.isISO())
			dstmin = Gost.regau(Gost.GOST_horn);
		// qh and protuh stay zero unless the ISO setting is on; protuh is half the text height.
		qh = (float) dstmin;

		dstmin = 0.0;
		if (qio.isISO())
			dstmin = ((text.rec(1).y() - text.rec(0).y()) * 0.5);
		protuh = (float) dstmin;
		// widen the text box horizontally when the base point lies under it
		if ((Analitic.dcmp(resp.x, rsp[0].x) >= 0)
				&& (Analitic.dcmp(resp.x, rsp[1].x) <= 0)) {
			rsp[0].x -= dst;
			rsp[1].x += dst;
		}
		// lupp 1 makes the vertical candidates 1 and 3 start from the top of the box instead of
		// the bottom.
		lupp = 0;
		if ((Analitic.dcmp(resp.y, rsp[0].y) >= 0)
				&& (Analitic.dcmp(resp.y, rsp[1].y) <= 0)) {
			lupp = 1;
		}
		// candidate leader attachment segments around the text box;
		// the one closest to the base point is chosen
		wndproec wnd = Setelem.getwprepro(pbuf.ep());
		if (wnd != null) {
			// Candidate segments use the larger cxyG value as their length.
			dst = Math.max(wnd.cxyG[0], wnd.cxyG[1]);
			dk[0][0].x = xy[0].x;
			dk[0][0].y = rsp[0].y + protuh;
			dk[0][1].x = xy[0].x - dst;
			dk[0][1].y = rsp[0].y + protuh;
			dk[1][0].x = rsp[0].x - qh;
			dk[1][0].y = rsp[lupp].y + protuh;
			dk[1][1].x = rsp[0].x - qh;
			dk[1][1].y = rsp[lupp].y - dst;
			dk[2][0].x = xy[0].x + text.auxs1();
			dk[2][0].y = rsp[0].y + protuh;
			dk[2][1].x = xy[0].x + text.auxs1() + dst;
			dk[2][1].y = rsp[0].y + protuh;
			dk[3][0].x = rsp[1].x + text.auxs1() + qh;
			dk[3][0].y = rsp[lupp].y + protuh;
			dk[3][1].x = rsp[1].x + text.auxs1() + qh;
			dk[3][1].y = rsp[lupp].y - dst;
			dk[4][0].x = xy[0].x + text.auxs2();
			dk[4][0].y = rsp[1].y - protuh;
			dk[4][1].x = xy[0].x + text.auxs2() + dst;
			dk[4][1].y = rsp[1].y - protuh;
			dk[5][0].x = rsp[1].x + text.auxs2() + qh;
			dk[5][0].y = rsp[1].y - protuh;
			dk[5][1].x = rsp[1].x + text.auxs2() + qh;
			dk[5][1].y = rsp[1].y + dst;
			dk[6][0].x = xy[0].x;
			dk[6][0].y = rsp[1].y - protuh;
			dk[6][1].x = xy[0].x - dst;
			dk[6][1].y = rsp[1].y - protuh;
			dk[7][0].x = rsp[0].x - qh;
			dk[7][0].y = rsp[1].y - protuh;
			dk[7][1].x = rsp[0].x - qh;
			dk[7][1].y = rsp[1].y + dst;

			dstmin = Double.MAX_VALUE;
			kseg = 0;
			// Only candidates that linklin reports as hit count; with equal distances the lower
			// index is kept.
			for (int i = 0; i < 8; i++) {
				if (Analitic.linklin(dk[i], resp, fi, xys) > 0) {
					dst = Analitic.radius(xys[0], resp);
					if (dstmin > dst) {
						dstmin = dst;
						text.xyr(1).x((float) xys[0].x);
						text.xyr(1).y((float) xys[0].y);
						text.xyr(2).x((float) dk[i][0].x);
						text.xyr(2).y((float) dk[i][0].y);
						// j picks the left (0) or right (1) edge of the box; candidates 0-3 end at
						// the bottom y, 4-7 at the top y.
						int j = (((i == 0) || (i == 1) || (i == 6) || (i == 7)) ? 0
								: 1);
						double dx;
						if (i == 2 || i == 3)
							dx = text.auxs1();
						else if (i == 4 || i == 5)
							dx = text.auxs2();
						else
							dx = 0;
						text.xyr(3).x(xy[j].x + (float) dx);
						text.xyr(3).y(
								((i < 4) ? xy[0] : xy[1]).y);
						kseg = i;
					}
				}
			}
			if (qio.isISO()) {
				// The empty cases fall through, so each horizontal/vertical candidate pair at a
				// corner gets the same adjustment.
				switch (kseg) {
				case 0:
					;
				case 1:
					text.xyr(3).x(xy[0].x);
					text.xyr(3).y(xy[0].y + protuh);
					break;
				case 2:
					;
				case 3:
					text.xyr(2).x(text.rec(1).x() + text.auxs1() + qh);
					text.xyr(3).x(text.rec(1).x() + text.auxs1());
					text.xyr(3).y(xy[0].y + protuh);
					break;
				case 4:
					;
				case 5:
					text.xyr(2).x(text.rec(1).x() + text.auxs2() + qh);
					text.xyr(3).x(text.rec(1).x() + text.auxs2());
					text.xyr(3).y(xy[1].y - protuh);
					break;
				case 6:
					;
				case 7:
					text.xyr(3).x(xy[0].x);
					text.xyr(3).y(xy[1].y - protuh);
					break;
				}

				// leader ends inside the text height: align the shelf with it
				// when it lies in the middle half of the box
				if (!Analitic.bcmp(text.xyr(0).y(), text.xyr(1).y())
						&& Analitic.dcmp(text.xyr(1).y(), xy[0].y) > 0
						&& Analitic.dcmp(text.xyr(1).y(), xy[1].y) < 0) {
					// For example, a box 8 high gives quart 2, so the shelf follows the leader
					// only when its end lies strictly between 2 above the bottom and 2 below the
					// top.
					float quart = (xy[1].y - xy[0].y) / 4.0F;
					if (Analitic.dcmp(text.xyr(1).y(), xy[0].y + quart) > 0
							&& Analitic.dcmp(text.xyr(1).y(), xy[1].y - quart) < 0) {
						text.xyr(2).y(text.xyr(1).y());
						text.xyr(3).y(text.xyr(1).y());
					} else {
						text.xyr(2).y(text.xyr(3).y());
					}
				}
				if (typg == 1) {
					double fl = Math.atan2(lin.xy(1).y() - lin.xy(0).y(),
							lin.xy(1).x() - lin.xy(0).x());
					double ft = Math.atan2(text.xyr(1).y() - text.xyr(0).y(),
							text.xyr(1).x() - text.xyr(0).x());
					// The value from lowdcmp is written back to Exactitude after cequ, so the
					// changed tolerance applies only to this comparison.
					double tmp = Analitic.lowdcmp();
					// notip is set when the leader runs at the same angle as the line it starts
					// from.
					text.notip(Analitic.cequ(fl, ft));
					Analitic.Exactitude = tmp;
				}
			}
		} else {
			Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20450";
			ComDgn.comdgnstruc(qio.ltr);
		}
	}

	static void unloadrntapp(wndproec wnd, prostru pbuf) {
		maprstru rn;
		int idl;
		rntstru rnt;

		for (rn = mapr; rn != null; rn = rn.next) {
			qio.codired = 96;
			// The first failed read ends the whole pass; later list entries are not written.
			idl = qio.ired(qio.ltr, rn.ar, qio.brnt);
			if (qio.ie != 0)
				return;
			else
				rnt = new rntstru(qio.brnt.b, idl);
			for (int i = 0; i < 2; i++) {
				rnt.xy1(i).x((float) rn.xy1[i].x);
				rnt.xy1(i).y((float) rn.xy1[i].y);
				rnt.xy2(i).x((float) rn.xy2[i].x);
				rnt.xy2(i).y((float) rn.xy2[i].y);
			}
			for (int i = 0; i < 3; i++) {
				rnt.xyr(i).x((float) rn.xyr[i].x);
				rnt.xyr(i).y((float) rn.xyr[i].y);
			}
			rnt.arr1(rn.arr1);
			rnt.arr2(rn.arr2);
			rnt.typg(rn.typg);
			// arrow type changed: flip the ISO arrow view
			if (qio.ltr.head.ISO) {
				// Must be compared before typa1 and typa2 are overwritten below.
				if (rnt.typa1() != rn.typa1)
					rnt.view1(Setup.arrantipod_ISO(rnt.view1()));
				if (rnt.typa2() != rn.typa2)
					rnt.view2(Setup.arrantipod_ISO(rnt.view2()));
			}

			rnt.typa1(rn.typa1);
			rnt.typa2(rn.typa2);
			rnt.centr(rn.centr);
			rnt.cenup(rn.cenup);
			setmovetxr(wnd, pbuf, rnt);
			if (!rnt.sher1() || rnt.sher2())
				setshernt(pbuf, rnt);
		}
	}

	// extends the segment ppi by the point xy and returns its direction angle
	static double setremline(KOORD[] ppi, boolean[] zpi, mbpstru xy, clkstru cls) {
		KOORD rp = new KOORD();
		double x0, x1, fi4, dst, dsti, dsto;
		int j;

		x0 = ppi[0].x;
		x1 = ppi[1].x;
		// An end whose x is MAX_VALUE is unset and takes the new point.
		if (Analitic.dcmp(x0, Double.MAX_VALUE) == 0) {
			ppi[0].x = xy.x();
			ppi[0].y = xy.y();
			zpi[0] = xy.circ();
		}
		if (Analitic.dcmp(x1, Double.MAX_VALUE) == 0) {
			ppi[1].x = xy.x();
			ppi[1].y = xy.y();
			zpi[1] = xy.circ();
		}
		rp.x = xy.x();
		rp.y = xy.y();
		dst = Analitic.radius(ppi[0], ppi[1]);
		dsti = Analitic.radius(ppi[0], rp);
		dsto = Analitic.radius(ppi[1], rp);
		// A new point outside the current span replaces the end it is nearer to. For example, ends
		// (0,0),(4,0) and point (6,0): dsti 6, dsto 2, so ppi[1] becomes (6,0).
		if ((dsti > dst) || (dsto > dst)) {
			j = (dsti > dsto) ? 1 : 0;
			ppi[j].x = rp.x;
			ppi[j].y = rp.y;
			zpi[j] = xy.circ();
		}
		// Equal ends give no direction, so the angle is cls.corn() plus a quarter turn, kept
		// within (-PI, PI].
		if ((Analitic.dcmp(ppi[0].x, ppi[1].x) == 0) && (Analitic.dcmp(ppi[0].y, ppi[1].y) == 0)) {
			fi4 = cls.corn() + Math.PI / 2;
			if (fi4 > Math.PI)
				fi4 -= 2 * Math.PI;
		} else
			fi4 = Math.atan2(ppi[1].y - ppi[0].y, ppi[1].x - ppi[0].x);
		return fi4;
	}

	static void corrcorns(maprstru mps) {

		if ((mps.typ != 3) && (mps.typ != 4))
			return;
		// The first shared end point wins; each angle points from it to the other end of its
		// segment. With no shared point the angles stay unchanged.
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				if ((Analitic.dcmp(mps.xy1[j].x, mps.xy2[i].x) == 0)
						&& (Analitic.dcmp(mps.xy1[j].y, mps.xy2[i].y) == 0)) {
					mps.corn1 = Math.atan2(mps.xy1[j ^ 1].y - mps.xy1[j].y, mps.xy1[j ^ 1].x - mps.xy1[j].x);
					mps.corn2 = Math.atan2(mps.xy2[i ^ 1].y - mps.xy2[i].y, mps.xy2[i ^ 1].x - mps.xy2[i].x);
					return;
				}
	}


	static mbpstru findmbpdisr(prostru pbuf, mbpstru mb1, mbpstru mb2, KOORD tp) {
		int_ idl = new int_();
		linstru nets;
		long_ pos = new long_();
		int npoint;

		if (mb1 == null)
			return null;
		pos.ax = 0;
		for (;;) {
			nets = ToolGraf.getgrafet(pbuf, mb2.et(), pos, idl);
			npoint = idl.i;
			if (nets == null)
				return null;
			// Sub-objects with subo 2, ekrn elements, and non-rigger elements of typl 0 are
			// skipped.
			if ((nets.subo() != 2) && (nets.rigger() || (nets.typl() != 0)) && !nets.ekrn()) {
				// mb1 is overwritten before the type is checked, so it has changed even if the
				// search later returns null.
				mbpstru.memcpy(mb1, mb2);
				// coordinates of the element's point
				switch (nets.typg()) {
				case 1:
					mb1.x(nets.xy(npoint).x());
					mb1.y(nets.xy(npoint).y());
					break;
				case 2:
					cirstru cir = cirstru.cirstru_(nets);
					mb1.x(cir.xy(npoint).x());
					mb1.y(cir.xy(npoint).y());
					break;
				case 3:
				case 4:
					dugstru dug = dugstru.dugstru_(nets);
					mb1.x(dug.xy(npoint).x());
					mb1.y(dug.xy(npoint).y());
					break;
				case 5:
					polstru pol = polstru.polstru_(nets);
					mb1.x(pol.t(npoint).xy().x());
					mb1.y(pol.t(npoint).xy().y());
					break;
				case 11:
					constru spl = constru.constru_(nets);
					mb1.x(spl.t(npoint).xy().x());
					mb1.y(spl.t(npoint).xy().y());
					break;
				default:
					continue;
				}
				tp.x = mb2.x();
				tp.y = mb2.y();
				return mb1;
			}
		}
	}

	static KOORD[] savewarp(KOORD[] old, int i, KOORD pp) {
		int stl, j;
		KOORD ne[];

		stl = (old != null) ? old.length : 0;
		// grow the array when index i does not fit
		if (stl < (i + 1)) {
			// Grows with three spare slots: old length 2 and i 5 give length 9, with entries 0 and
			// 1 carried over.
			ne = Analitic.KOORD_(i + 4);
			for (j = 0; j < stl; j++)
				ne[j] = old[j];
		} else
			ne = old;
		if (ne != null) {
			ne[i].x = pp.x;
			ne[i].y = pp.y;
		}
		return ne;
	}

	// true when the warp points are not all at the same distance from the line
	static boolean warpctrl(maprstru mpr, boolean e1, KOORD[] px, int wars, boolean e2, KOORD[] rx, int wara) {
		double lpk, lst = 0.0;

		// Skipped when fewer than two points are given or the reference segment has equal ends;
		// comparisons use the fcmp tolerance.
		if (e1 && (wars > 1)) {
			if ((Analitic.fcmp(mpr.xy1[0].x, mpr.xy1[1].x) != 0)
					|| (Analitic.fcmp(mpr.xy1[0].y, mpr.xy1[1].y) != 0))
				for (int lp = 0; lp < wars; lp++) {
					lpk = Analitic.distance(mpr.xy1, px[lp]);
					if ((lp != 0) && (Analitic.fcmp(lpk, lst) != 0))
						return true;
					lst = lpk;
				}
		}
		if (e2 && (wara > 1)) {
			if ((Analitic.fcmp(mpr.xy2[0].x, mpr.xy2[1].x) != 0)
					|| (Analitic.fcmp(mpr.xy2[0].y, mpr.xy2[1].y) != 0))
				for (int lp = 0; lp < wara; lp++) {
					lpk = Analitic.distance(mpr.xy2, rx[lp]);
					if ((lp != 0) && (Analitic.fcmp(lpk, lst) != 0))
						return true;
					lst = lpk;
				}
		}
		return false;
	}

}
