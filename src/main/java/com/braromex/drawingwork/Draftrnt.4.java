package com.braromex.drawingwork;

public class Draftrnt {

    static plugconden Conden[];

  /**
   * Only typg 11 records are handled. When draw is false, pkoo needs two entries. When draw is
   * true, pkoo is not used, and callers may pass null.
   */
  static void condenbld(wndproec wnd, constru con,
	  KOORD pkoo[], // Если draw=false (не рисовать), то в pkoo возвращается габаритный прямоугольник
	  boolean draw) {

	KOORD   koor[] = Analitic.KOORD_(4);
	KOORD   kgab[] = Analitic.KOORD_(2);
	matstru mas = new matstru();

	lineconden   ln = null;
	crossconden  cr = null;
	ringconden   ri = null;
	arcconden    ar = null;
	pieconden    pi = null;
	splineconden sp = null;
	polygconden  pl = null;
	int i, col, sh, n, n1, wp, colf = 0;
	HBRUSH hbrush = new HBRUSH(), oldbrush;
	HPEN hpen = new HPEN();
	LOGBRUSH brush = new LOGBRUSH();
	POINT ps[];

	if(con.typg() != 11) return;
	if(con.iden() >= kedr.NConDen) { // Draw custom condensate
	  newconden(wnd, con, pkoo, draw, false);
	  return;
	}
	if(!con.frac()) return; // Do not draw fraction
	if(draw) { // Drawing

	  cpenbrush(wnd, 0, -1, hpen, hbrush);
	  // Before stage 5 all elements share one colour: black, or light blue when marked
	  if(Braromex.netap < 5) {
		if(!con.mark()) colf = -16777216;
		else            colf = kedr.LIGHTBLUE;
	  } else colf = wnd.color[con.layer()];
	} else {
	  // The box starts inverted so the first calcgab replaces both corners. If nothing is
	  // measured, it stays inverted.
	  pkoo[0].x = Double.MAX_VALUE;
	  pkoo[0].y = Double.MAX_VALUE;
	  pkoo[1].x = -Double.MAX_VALUE;
	  pkoo[1].y = -Double.MAX_VALUE;
	}
	i = con.len();
	// Element records start after an 18-unit header and np 20-unit entries. For example, np=2 puts
	// the first element at 58.
	n = 18 + (sh = con.np()) * 20;
//	========================= Running on elements =========================
	while(n < i) {
	  // Each case moves n past its own record: 26, 30, 38 or 42 units, or pl.size() for a polygon.
	  // The loop ends when n reaches len.
	  switch(sh = con.graf(n)) {
	  case 1:  //=========================== Draw straight line
		ln = new lineconden(con.b, con.m + n);
		n += 26;
		n1 = 0;
		do {
		  mKOORF point = ln.xy(n1);
		  koor[n1].x = point.x();
		  koor[n1].y = point.y();
		} while(++n1 < 2);
		if(draw) { // Drawing
		  col = ln.color();
		  // Before stage 5 only marked records (light blue) override the element colour. Unmarked
		  // ones keep their own colour.
		  if(Braromex.netap < 5 && colf != -16777216) col = colf;
		  n1 = Gost.gauge(ln.width());
		  wp = graf.widthpen(wnd, n1);
		  cpenbrush(
			  wnd, Math.abs(wp), col, hpen, hbrush);
		  // The sign of wp selects outline or outpline. Its absolute value is the pen width.
		  if(wp > 0) graf.outline(wnd, koor);
		  else graf.outpline(wnd, koor);
		} else { // Calculation of sizes
		  Analitic.gtl(kgab, koor);
		  Analitic.calcgab(pkoo, kgab);
		}
		break;
	  case 2:  //============================Draw cross hair
		cr = new crossconden(con.b, con.m + n);
		n += 30;
		n1 = 0;
		do {
		  mKOORF point2 = cr.xy(n1);
		  koor[n1].x = point2.x();
		  koor[n1].y = point2.y();
		} while(++n1 < 2);
		// The segment is mirrored about koor[1], so koor[1] becomes the stroke midpoint. Each end
		// sits radcm + gab from it. Example: koor[0]=(3,0), koor[1]=(0,0), gab=1 give radcm=3 and
		// ends (4,0) and (-4,0).
		double radcm = Analitic.radius(koor[0], koor[1]);
		double sina = Analitic.Sinus(Math.atan2(koor[0].y - koor[1].y, koor[0].x - koor[1].x));
		double cosa = Analitic.Cosinus(Math.atan2(koor[0].y - koor[1].y, koor[0].x - koor[1].x));
		double rad = cr.gab();
		koor[0].x += cosa * rad;
		koor[0].y += sina * rad;
		koor[1].x -= cosa * (rad + radcm);
		koor[1].y -= sina * (rad + radcm);

		if(draw) {
		  sh = cr.color();
		  if(Braromex.netap < 5 && colf != -16777216) sh = colf;
		  n1 = Gost.gauge(cr.width());
		  wp = graf.widthpen(wnd, n1);
		  cpenbrush(wnd, Math.abs(wp), sh, hpen, hbrush);
		  graf.outline(wnd, koor);
		} else {
		  Analitic.gtl(kgab, koor);
		  Analitic.calcgab(pkoo, kgab);
		}
		// Take the midpoint before fmat, because fmat overwrites koor[0] and koor[1] in place.
		koor[2].x = (koor[0].x + koor[1].x) / 2;
		koor[2].y = (koor[0].y + koor[1].y) / 2;
		// Matrix for the second stroke of the cross, built about the midpoint
		mas.a[0] =  0;
		mas.a[1] =  1;
		mas.b[0] = -1;
		mas.b[1] =  0;
		mas.c[0] =  koor[2].x + koor[2].y;
		mas.c[1] =  koor[2].y - koor[2].x;
		for(n1 = 0; n1 < 2; n1++) {
		  Analitic.fmat(koor[n1], mas, koor[n1]);
		}
		if(draw) graf.outline(wnd, koor);
		else {
		  Analitic.gtl(kgab, koor);
		  Analitic.calcgab(pkoo, kgab);
		}
		break;
	  case 3: //========================= Draw circle
		ri = new ringconden(con.b, con.m + n);
		n += 30;
		n1 = 0;
		do {
		  mKOORF point1 = ri.xy(n1);
		  koor[n1].x = point1.x();
		  koor[n1].y = point1.y();
		} while(++n1 < 2);
		if(draw) {
		  sh = ri.fill();
		  if(Braromex.netap < 5 && colf != -16777216) sh = colf;
		  brush.lbColor = sh;
		  brush.lbStyle = 0;
		  brush.lbHatch = 0;
		  oldbrush = graf.CreateBrushIndirect(brush);
		  hbrush = graf.SelectObject(wnd.hwnd, oldbrush);
		  col = ri.color();
		  if(Braromex.netap < 5 && colf != -16777216) col = colf;
		  n1 = Gost.gauge(ri.width());
		  wp = graf.widthpen(wnd, n1);
		  cpenbrush(
			  wnd, Math.abs(wp), col, hpen, hbrush);
		  graf.Ellipse(wnd, koor[1].x, koor[1].y, Analitic.radius(koor[0], koor[1]));
		} else { // Calculation of sizes
		  Analitic.gto(kgab, koor);
		  Analitic.calcgab(pkoo, kgab);
		}
		break;
	  case 4: //========================= Draw arc
		ar = new arcconden(con.b, con.m + n);
		n += 38;
		n1 = 0;
		do {
		  mKOORF pointer = ar.xy(n1);
		  koor[n1].x = pointer.x();
		  koor[n1].y = pointer.y();
		} while(++n1 < 3);
		if(draw) {
		  col = ar.color();
		  if(Braromex.netap < 5 && colf != -16777216) col = colf;
		  n1 = Gost.gauge(ar.width());
		  wp = graf.widthpen(wnd, n1);
		  cpenbrush(wnd, Math.abs(wp), col, hpen, hbrush);
		  graf.outduga(wnd, koor);
		} else {
		  Analitic.gtd(kgab, koor, 3);
		  Analitic.calcgab(pkoo, kgab);
		}
		break;
	  case 5: //========================= Draw sector
		pi = new pieconden(con.b, con.m + n);
		n += 38;
		n1 = 0;
		do {
		  mKOORF point3 = pi.xy(n1);
		  koor[n1].x = point3.x();
		  koor[n1].y = point3.y();
		} while(++n1 < 3);
		if(draw) {
		  sh = pi.fill();
		  if(Braromex.netap < 5 && colf != -16777216) sh = colf;
		  brush.lbColor = sh;
		  brush.lbStyle = 0;
		  brush.lbHatch = 0;
		  oldbrush = graf.CreateBrushIndirect(brush);
		  hbrush = graf.SelectObject(wnd.hwnd, oldbrush);
		  col = pi.color();
		  graf.Pie(wnd, koor);
		  if(Braromex.netap < 5 && colf != -16777216) col = colf;
		  n1 = Gost.gauge(pi.width());
		  wp = graf.widthpen(wnd, n1);
		  cpenbrush(wnd, Math.abs(wp), col, hpen, hbrush);
		  graf.outduga(wnd, koor);
		} else {
		  Analitic.gtd(kgab, koor, 3);
		  Analitic.calcgab(pkoo, kgab);
		  // The arc's box alone can leave out the sector centre koor[2], so the centre is added as
		  // a zero-size box.
		  kgab[1].x = kgab[0].x = koor[2].x;
		  kgab[1].y = kgab[0].y = koor[2].y;
		  Analitic.calcgab(pkoo, kgab);
		}
		break;
	  case 6: //========================= Draw polygon
		pl = new polygconden(con.b, con.m + n);
		n += pl.size();
		if(draw) {
		  sh = pl.fill();
		  if(Braromex.netap < 5 && colf != -16777216) sh = colf;
		  brush.lbColor =sh;
		  brush.lbStyle = 0;
		  brush.lbHatch = 0;
		  oldbrush = graf.CreateBrushIndirect(brush);
		  hbrush = graf.SelectObject(wnd.hwnd, oldbrush);
		  col = pl.color();
		  if(Braromex.netap < 5 && colf != -16777216) col = colf;
		  n1 = Gost.gauge(pl.width());
		  wp = graf.widthpen(wnd, n1);
		  cpenbrush(wnd, Math.abs(wp), col, hpen, hbrush);
		  // Vertices are converted to integer screen points, and the fractional part is dropped.
		  ps = new POINT[pl.np()];
		  for(n1 = 0; n1 < pl.np(); n1++) {
			mKOORF point4 = pl.xy(n1);
			ps[n1] = new POINT();
			ps[n1].x = (int) Analitic.kordx(wnd, point4.x());
			ps[n1].y = (int) Analitic.kordy(wnd, point4.y());
		  }
		  graf.Polygon(wnd, ps, pl.np());
		} else {
		  mKOORF point5 = pl.xy(0);
		  koor[0].x = point5.x();
		  koor[0].y = point5.y();
		  // Consecutive vertex pairs are measured, and memcpy carries each end over to the next
		  // start. With one vertex the box is unchanged.
		  for(n1 = 1; n1 < pl.np(); n1++) {
			mKOORF point6 = pl.xy(n1);
			koor[1].x = point6.x();
			koor[1].y = point6.y();
			Analitic.gtl(kgab, koor);
			Analitic.calcgab(pkoo, kgab);
			Getparam.memcpy(koor[0], koor[1]);
		  }
		}
		break;
	  case 7: //========================= Draw spline
		sp = new splineconden(con.b, con.m + n);
		n += 42;
		n1 = 0;
		do {
		  mKOORF coord = sp.xy(n1);
		  koor[n1].x = coord.x();
		  koor[n1].y = coord.y();
		} while(++n1 < 4);
		if(draw) {
		  col = sp.color();
		  if(Braromex.netap < 5 && colf != -16777216) col = colf;
		  n1 = Gost.gauge(sp.width());
		  wp = graf.widthpen(wnd, n1);
		  cpenbrush(wnd, Math.abs(wp), col, hpen, hbrush);
		  graf.outpoly(wnd, koor);
		} else {
		  mPUNCT points = new mPUNCT(20);
		  Analitic.gtsp(kgab, points, Analitic.spline(koor, points));
		  Analitic.calcgab(pkoo, kgab);
		}
		break;
	  default:
		// If no Conden entry matches, the message omits the name. The return skips the remaining
		// elements, so a measured box stays partial.
		for(i = 0; i < Conden.length; i++) {
		  if(Conden[i].iden == con.iden()) break;
		}
		Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR1479) + ": " +
			Braromex.mContext.getString(ToolGraf.typG[con.typg()]) +
			((i < Conden.length) ? (", " + Conden[i].name) : "");
		ComDgn.comdgn(Braromex.mContext.getString(R.string.msg_debug) + "E20311");
		return;
	  } // Running on elements

	} // While elements remain
  }

  // Draws the construction elements of the current projection (only the "pred" ones when pred is true,
  // otherwise the rest) and toggles marks unless nomark is set. Returns true if, with pred set,
  // elements that are not "pred" were skipped.
  static boolean draftcon(wndproec wnd, boolean pred, boolean nomark) {
	prostru pro;
	linstru lin = null;
	constru con;
	boolean markyes, others = false;

	if(wnd == null) return false;
	if(!nomark && Braromex.netap == 3) ToolGraf.startmarkgraf();
	markyes = graf.markyes;
	graf.markconyes = false;
	ToolGraf.markfrg = false;
	if((pro = Setelem.getpro(wnd.ap)) == null) return false;
	// Only typg 11 elements of the projection are visited.
	while((lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf)) != null) {
	  if(lin.typg() != 11) continue;
	  con = constru.constru_(lin);
	  if(pred) {
		if(!con.pred()) {
		  others = true;
		  continue;
		}
	  } else if(con.pred()) continue;
	  if(con.mark()) {
		graf.markconyes = true;
		if(con.frag() != 0) ToolGraf.markfrg = true;
	  }
	  // At stage 7 the mark flags are still collected, but nothing is drawn.
	  if(Braromex.netap == 7) continue;
	  condenbld(wnd, con, null, true);
	  // After the first element is toggled, markyes is set, so at most one element changes per
	  // call.
	  if(!nomark && !markyes && ToolGraf.testmarkgraf(wnd, 3)) {
		if(!con.mark()) {
		  con.mark(true);
		  ToolGraf.npoint++;
		  Sendstat.sendexecut(R.string.MSTR898);
		} else {
		  con.mark(false);
		  ToolGraf.npoint--;
		  // Keep the counter from going negative when unmarking outruns marking.
		  if(ToolGraf.npoint < 0) ToolGraf.npoint = 0;
		}
		Sendstat.sendgrafcoun(ToolGraf.npoint);
		if(con.frag() != 0) ToolGraf.outfrag(wnd, pro, lin);
		else ToolGraf.outwincon(wnd, con);
		markyes = true;
	  }
	}
	if(qio.ie == 0 && Braromex.netap == 3 && pro.ep() == Outproec.curpro && !graf.markyes) {
	  if(graf.markconyes) ToolGraf.enablemarkconden(Braromex.hwndTool, true);
	  else ToolGraf.enablemarkconden(Braromex.hwndTool, false);
	  // This return skips stopmarkgraf at the end.
	  if(!nomark && !pred && !markyes && ToolGraf.markcontrol(wnd)) return others;
	}
	if(Braromex.netap == 3) ToolGraf.stopmarkgraf(wnd);
	return others;
  }

  static void draftcross(wndproec wnd, double width, KOORD koo[] // Crossing point of the axes in koo[2]
  ) {
	float n1, n2, n3, n4, n5, n6;
	HPEN hpen, oldpen;

	// Both strokes extend regaus beyond half the width on each side of the crossing point.
	double regaus = Gost.regau(Gost.GOST_horn);
	double pa2 = 0.5 * width;
	// Ends of the two strokes, extended beyond the width on both sides
	n1 = Analitic.kordx(wnd, koo[2].x - pa2 - regaus);
	n2 = Analitic.kordy(wnd, koo[2].y - pa2 - regaus);
	n3 = Analitic.kordx(wnd, koo[2].x + pa2 + regaus);
	n4 = Analitic.kordy(wnd, koo[2].y + pa2 + regaus);
	// Crossing point in screen coordinates
	n5 = Analitic.kordx(wnd, koo[2].x);
	n6 = Analitic.kordy(wnd, koo[2].y);
	// Solid pen for small widths, dash-dot otherwise
	if(width < Gost.regau(12.0)) {
	  hpen = graf.CreatePen(0, 1.0, -16777216);
	} else {
	  hpen = graf.CreatePen(3, 1.0, -16777216);
	}
	oldpen = graf.SelectObject(wnd, hpen);
	// Horizontal and vertical strokes
	graf.MoveToEx(wnd, n1, n6, null);
	graf.LineTo(wnd, n3, n6);
	
	graf.MoveToEx(wnd, n5, n2, null);
	graf.LineTo(wnd, n5, n4);
	// Restore the old pen and delete the new one
	graf.SelectObject(wnd, oldpen);
	graf.DeleteObject(hpen);

  }


}
