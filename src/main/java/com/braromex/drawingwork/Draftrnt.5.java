package com.braromex.drawingwork;

// Draws the end symbols of lines (arrows, dots, strokes, level tags, triangles) and steps
// through the stroke elements and cross marks of a profile.
public class Draftrnt {

	/**
	 * Draws one end symbol at cdraw[typ]. ip picks the symbol, with different code sets for ISO
	 * and non-ISO drawings. ka 1 takes the direction from the segment cdraw[0] to cdraw[1]; ka 3
	 * takes it from cdraw[2] and uses it in the radius.
	 */
	static void draftip(wndproec wproc, int typ, int ip, int ka,
                        KOORD[] cdraw) {
		POINT[] verx = new POINT[4];
        Analitic.POINT_(verx);
		HPEN scrpen;
		HPEN oldpen;
		HBRUSH scrbrush;
		HBRUSH oldbrush;
		LOGBRUSH lpb = new LOGBRUSH();
		int its;
		double alf;
		int zoom;
		boolean rev;
		int k3;
		double r;
		double k;
		double hw;

		alf=0;

		if (!qio.ltr.head.ISO)
		  if ((ip==5) | (ip==9))
			return;
		if ((qio.ltr.head.ISO) & ((ip==27) | (ip==12)))
		  return;
		
		// DXF export comes after the skip checks, so symbols skipped above are not exported
		// either.
		if (graf.OutDxf) {
			Savepage.Dxfouttip(wproc, typ, ip, ka, cdraw);
		    return;
		}
		
		// Round symbols (non-ISO 3, ISO 5 to 9) have no direction, so alf stays 0. This if governs
		// the whole ka chain below.
		if ((!(qio.isISO())&(ip!=3))|((qio.isISO())&(ip!=5)&
				(ip!=6)&(ip!=7)&(ip!=8)&(ip!=9)))
		if (ka==1) {
			alf=Math.atan2(cdraw[1].y-cdraw[0].y,cdraw[1].x-cdraw[0].x);
		} else if (ka==3) {
			if (typ==0)
				alf=Math.atan2(cdraw[0].y-cdraw[2].y,cdraw[0].x-cdraw[2].x);
			else alf=Math.atan2(cdraw[1].y-cdraw[2].y,cdraw[1].x-cdraw[2].x);
		}

		// Pen width is rounded to the nearest pixel, e.g. 0.5 mm at zmx 3 gives (int)(1.5+.5)=2. A
		// result of 0 is raised to 1.
		zoom=(int)(Gost.regau( kedr.GOST_Tline)*(double)wproc.zmx+.5);
		if (zoom==0) zoom=1;

		if (((graf.amarkrnt!=0) && ((graf.markarr!=typ+1) ||
			(graf.acurrnt!=graf.amarkrnt))) | ((graf.amarkrnt==0) &
			(graf.amarkapp!=graf.acurrnt))|(graf.markarr==0)) {
			scrpen = graf.CreatePen( 0, zoom, 0xff000000);
			lpb.lbColor= 0xff000000;
			// Hollow ISO symbols keep the black pen but get a white fill.
			if ((qio.ltr.head.ISO) & ((ip==1)|(ip==29)|(ip==6)|
			  (ip==8)|(ip==11)))
			lpb.lbColor= 0xffffffff;
		}  else {
			scrpen = graf.CreatePen( 0, zoom, kedr.LIGHTBLUE);
				lpb.lbColor= kedr.LIGHTBLUE;
		}

		oldpen= graf.SelectObject(wproc, scrpen);

		lpb.lbStyle= 0;
		lpb.lbHatch= 0;
		scrbrush= graf.CreateBrushIndirect(lpb);
		oldbrush= graf.SelectObject(wproc.hwnd, scrbrush);

		if (!qio.ltr.head.ISO) {
		switch (ip) {
		  case 0:
		  case 1:
		  case 6: /* arrow */
			  verx[0].x=(int)Analitic.kordx(wproc, cdraw[typ].x);
			  verx[0].y=(int)Analitic.kordy(wproc, cdraw[typ].y);
			  // The base goes on the inner side of the line, so after rotation the tip at verx[0]
			  // points out of the line end.
			  k3=(int)Analitic.kordx(wproc, (ka==3)|(typ!=0)?cdraw[typ].x-
				Gost.regau(Gost.GOST_Larrow):cdraw[typ].x+Gost.regau(Gost.GOST_Larrow));
			  verx[1].x=k3;
			  verx[3].x=k3;
			  verx[2].x=(int)Analitic.kordx(wproc, (ka==3)|(typ!=0)?cdraw[typ].x-
				Gost.regau(Gost.GOST_Larrow-Gost.GOST_Warrow*.5):cdraw[typ].x+
				Gost.regau(Gost.GOST_Larrow-Gost.GOST_Warrow*.5));
			  verx[2].y=verx[0].y;
			  verx[1].y=(int)Analitic.kordy(wproc, cdraw[typ].y-Gost.regau(Gost.GOST_Warrow*.5));
			  verx[3].y=(int)Analitic.kordy(wproc, cdraw[typ].y+Gost.regau(Gost.GOST_Warrow*.5));
	
			  // If the half-width rounds to the same pixel row, the base is spread by one pixel so
			  // the polygon keeps some area.
			  if (verx[1].y==verx[3].y) {
				verx[1].y=verx[0].y+1;
				verx[3].y=verx[0].y-1;
			  }
			  if ((ka==3)) {
				// Tilts the arrow onto the chord of its own length. The radius must be at least
				// half the arrow length, or asin returns NaN.
				k=Math.asin(Gost.regau(Gost.
				  GOST_Larrow*.5)/Analitic.radius(cdraw[typ],cdraw[2]));
				if (ip==1) {
				  // A reversed arrow also mirrors the chord tilt.
				  alf+=Math.PI;
				  k=-k;
				}
				if (typ==0)
				alf+=Math.PI/2-k;
				  else
				alf-=Math.PI/2-k;
			  }
			  else if (ip==1) alf+=Math.PI;
			  // Vertices are built axis-aligned and rotated about the tip, which stays fixed.
			  Analitic.rotate(wproc, verx[0].x,verx[0].y, alf, verx, 4);
		  
			  // With 3 vertices only the verx[1] half of the notched arrow is filled.
			  graf.Polygon(wproc, verx, (ip==6) ? 3 : 4);
			  break;
	
			case 7:
			case 8: /* level tag */
			  verx[0].x=(int)(Analitic.kordx(wproc, cdraw[typ].x));
			  verx[0].y=(int)(Analitic.kordy(wproc, cdraw[typ].y));
			  k3=(int)Analitic.kordx(wproc, (ka==3)|(typ!=0)?cdraw[typ].x-
				Gost.regau(Gost.GOST_Llevl):cdraw[typ].x+Gost.regau(Gost.GOST_Llevl));
			  verx[1].x=k3;
			  verx[2].x=k3;
			  verx[1].y=(int)Analitic.kordy(wproc, cdraw[typ].y+Gost.regau(Gost.GOST_Wlevl*.5));
			  verx[2].y=(int)Analitic.kordy(wproc, cdraw[typ].y-Gost.regau(Gost.GOST_Wlevl*.5));
	
			  if (verx[1].y==verx[2].y) {
				verx[1].y=verx[0].y+1;
				verx[2].y=verx[0].y-1;
			  }
			  if ((ka==3)) {
				if (typ==0)
				alf+=Math.PI/2;
				  else 
				alf-=Math.PI/2;
			  }
			  if (ip==8) {
				alf+=Math.PI;
			  }
			  Analitic.rotate(wproc, verx[0].x,verx[0].y, alf, verx, 3);
		  
			  graf.MoveToEx(wproc, verx[2].x, verx[2].y, null);
			  graf.LineTo(wproc, verx[0].x, verx[0].y);
			  graf.MoveToEx(wproc, verx[1].x, verx[1].y, null);
			  graf.LineTo(wproc, verx[0].x, verx[0].y);
			  break;
	
			case 2: /* single stroke */
			case 4: { /* two crossed strokes */
			  if (ka==1) {
				// Strokes lie at 45 degrees to the line direction.
				alf-=Math.PI/4;
			  }
			  if ((ka==3)) {
				 alf-=3*Math.PI/4;
			  }
			  verx[2].x=(int)(Analitic.kordx(wproc,cdraw[typ].x));
			  verx[2].y=(int)(Analitic.kordy(wproc,cdraw[typ].y));
			  verx[0].x=(int)(Analitic.kordx(wproc,cdraw[typ].x-Gost.regau(Gost.GOST_Lslch/2.)));
			  verx[1].x=(int)(Analitic.kordx(wproc,cdraw[typ].x+Gost.regau(Gost.GOST_Lslch/2.)));
			  verx[0].y=verx[1].y=(int)Analitic.kordy(wproc,cdraw[typ].y);
			  graf.SharpEnd=true;
			  for (its=0;its<1+(ip==4?1:0);its++) {
				Analitic.rotate(wproc, verx[2].x,verx[2].y, alf, verx, 2);
		  
				graf.MoveToEx(wproc, verx[0].x, verx[0].y, null);
				graf.LineTo(wproc, verx[1].x, verx[1].y);
				// rotate changes verx in place, so the second pass turns the first stroke a
				// further 90 degrees into a cross.
				alf=Math.PI/2;
			  }
			  graf.SharpEnd=false;
			  break;
			} /* case2 */
	
			case 3: {/* point */
			  r=Gost.regau(Gost.GOST_Rpunk);
			  verx[0].x=(int)Analitic.kordx(wproc, cdraw[typ].x);
			  verx[0].y=(int)Analitic.kordy(wproc, cdraw[typ].y);
			  graf.Ellipse(wproc, verx[0].x, verx[0].y, r);
			  break;
			}

			case 10: /* equilateral triangle */
			  verx[0].x=(int)Analitic.kordx(wproc, cdraw[typ].x);
			  verx[0].y=(int)Analitic.kordy(wproc, cdraw[typ].y);
			  // Half side of an equilateral triangle with height DefHig, e.g. height 3.0 gives
			  // 1.732.
			  hw=Gost.regau(TextFont.DefHig)*0.5773502691896257; /* tan 30 deg */
			  verx[1].x=verx[3].x=verx[0].x;
			  verx[1].y=(int)Analitic.kordy(wproc, cdraw[typ].y-hw);
			  verx[3].y=(int)Analitic.kordy(wproc, cdraw[typ].y+hw);
			  verx[2].x=(int)Analitic.kordx(wproc, (ka==3)|(typ!=0)?cdraw[typ].x-
				Gost.regau(TextFont.DefHig):cdraw[typ].x+Gost.regau(TextFont.DefHig));
			  verx[2].y=verx[0].y;
			  Analitic.rotate(wproc, verx[0].x,verx[0].y, alf, verx, 4);
			  graf.Polygon(wproc, verx, 4);
			  break;
		  } /* case ip */
		} else {
			// r is only used by the point and arc cases. Other codes leave it 0.
			r=0;
			if (ip==7|ip==8|ip==9)
				r=Gost.regau(Gost.GOST_Rpunk);
			if (ip==5|ip==6)
				r=Gost.regau(Gost.GOST_Rpunkt);
				  switch (ip) {
				  case 0:
				  case 1:
				  case 2:
				  case 28:
				  case 29:
				  case 30: /* arrow, 28..30 turned the other way */
					rev=(ip==28)|(ip==29)|(ip==30);
					verx[0].x=(int)Analitic.kordx(wproc, cdraw[typ].x);
					verx[0].y=(int)Analitic.kordy(wproc, cdraw[typ].y);
					verx[1].x=verx[2].x=verx[3].x=(int)Analitic.kordx(wproc, (ka==3)|(typ!=0)?cdraw[typ].x-
					  Gost.regau(Gost.GOST_Larrow):cdraw[typ].x+Gost.regau(Gost.GOST_Larrow));
					verx[2].y=verx[0].y;
					verx[1].y=(int)Analitic.kordy(wproc, cdraw[typ].y-Gost.regau(Gost.GOST_Warrow*.5));
					verx[3].y=(int)Analitic.kordy(wproc, cdraw[typ].y+Gost.regau(Gost.GOST_Warrow*.5));

					if (verx[1].y==verx[3].y) {
					  verx[1].y=verx[0].y+1;
					  verx[3].y=verx[0].y-1;
					}
					if ((ka==3)) {
					  k=Math.asin(Gost.regau(Gost.
						GOST_Larrow*.5)/Analitic.radius(cdraw[typ],cdraw[2]));
					  if (rev) {
						alf+=Math.PI;
						k=-k;
					  }
					  if (typ==0)
					  alf+=Math.PI/2-k;
						else
					  alf-=Math.PI/2-k;
					}
					else if (rev) alf+=Math.PI;
					Analitic.rotate(wproc, verx[0].x,verx[0].y, alf, verx, 4);

					// Codes 2 and 30 draw only the two sides of the arrow, without a fill.
					if ((ip!=2)&(ip!=30)) {
					  graf.Polygon(wproc, verx, 4);
					} else { /* open arrow: two lines only */
					  graf.MoveToEx(wproc, verx[0].x, verx[0].y, wproc.hwnd.hpen);
					  graf.LineTo(wproc, verx[1].x, verx[1].y);
					  graf.MoveToEx(wproc, verx[0].x, verx[0].y, wproc.hwnd.hpen);
					  graf.LineTo(wproc, verx[3].x, verx[3].y);
					}
					break;

				  case 3:
				  case 31: /* level tag */
					verx[0].x=(int)(Analitic.kordx(wproc, cdraw[typ].x));
					verx[0].y=(int)(Analitic.kordy(wproc, cdraw[typ].y));
					k3=(int)Analitic.kordx(wproc, (ka==3)|(typ!=0)?cdraw[typ].x-
					  Gost.regau(Gost.GOST_Llevl):cdraw[typ].x+Gost.regau(Gost.GOST_Llevl));
					verx[1].x=k3;
					verx[2].x=k3;
					verx[1].y=(int)Analitic.kordy(wproc, cdraw[typ].y+Gost.regau(Gost.GOST_Wlevl*.5));
					verx[2].y=(int)Analitic.kordy(wproc, cdraw[typ].y-Gost.regau(Gost.GOST_Wlevl*.5));

					if (verx[1].y==verx[2].y) {
					  verx[1].y=verx[0].y+1;
					  verx[2].y=verx[0].y-1;
					}
					if ((ka==3)) {
					  if (typ==0)
					  alf+=Math.PI/2;
						else
					  alf-=Math.PI/2;
					}
					if (ip==31) {
					  alf+=Math.PI;
					}
					Analitic.rotate(wproc, verx[0].x,verx[0].y, alf, verx, 3);

					graf.MoveToEx(wproc, verx[2].x, verx[2].y, null);
					graf.LineTo(wproc, verx[0].x, verx[0].y);
					graf.MoveToEx(wproc, verx[1].x, verx[1].y, null);
					graf.LineTo(wproc, verx[0].x, verx[0].y);
					break;

				  case 4:
				  case 25:
				  case 26: /* strokes, 26 drawn with a double pen width */
					if (ka==1) {
					  alf-=Math.PI/4;
					}
					if ((ka==3)) {
					   alf-=3*Math.PI/4;
					}
					verx[2].x=(int)(Analitic.kordx(wproc,cdraw[typ].x));
					verx[2].y=(int)(Analitic.kordy(wproc,cdraw[typ].y));
					verx[0].x=(int)(Analitic.kordx(wproc,cdraw[typ].x-Gost.regau(Gost.GOST_Lslch/2.)));
					verx[1].x=(int)(Analitic.kordx(wproc,cdraw[typ].x+Gost.regau(Gost.GOST_Lslch/2.)));
					verx[0].y=verx[1].y=(int)Analitic.kordy(wproc,cdraw[typ].y);
					// Doubles the width of the window's own pen. The halving below must always
					// run, or the wider width stays on later drawing.
					if (ip==26)
					  wproc.hwnd.hpen.paint.setStrokeWidth(wproc.hwnd.hpen.paint.getStrokeWidth()*2.0F);
					graf.SharpEnd=true;
					for (its=0;its<1+(ip==4?1:0);its++) {
					  Analitic.rotate(wproc, verx[2].x,verx[2].y, alf, verx, 2);

					  graf.MoveToEx(wproc, verx[0].x, verx[0].y, null);
					  graf.LineTo(wproc, verx[1].x, verx[1].y);
					  alf=Math.PI/2;
					}
					graf.SharpEnd=false;
					if (ip==26)
					  wproc.hwnd.hpen.paint.setStrokeWidth(wproc.hwnd.hpen.paint.getStrokeWidth()/2.0F);
					break;

				  case 5:
				  case 6:
				  case 7:
				  case 8: /* point */
					graf.Ellipse(wproc, cdraw[typ].x, cdraw[0].y, r);
					break;
					
				  case 9: {
					  graf.Arc(wproc, cdraw[typ].x, cdraw[0].y, r);
					  break;
					}

				  case 10:
				  case 11: /* equilateral triangle */
					verx[0].x=(int)Analitic.kordx(wproc, cdraw[typ].x);
					verx[0].y=(int)Analitic.kordy(wproc, cdraw[typ].y);
					hw=Gost.regau(TextFont.DefHig)*0.5773502691896257; /* tan 30 deg */
					verx[1].x=verx[3].x=verx[0].x;
					verx[1].y=(int)Analitic.kordy(wproc, cdraw[typ].y-hw);
					verx[3].y=(int)Analitic.kordy(wproc, cdraw[typ].y+hw);
					verx[2].x=(int)Analitic.kordx(wproc, (ka==3)|(typ!=0)?cdraw[typ].x-
					  Gost.regau(TextFont.DefHig):cdraw[typ].x+Gost.regau(TextFont.DefHig));
					verx[2].y=verx[0].y;
					Analitic.rotate(wproc, verx[0].x,verx[0].y, alf, verx, 4);
					graf.Polygon(wproc, verx, 4);
					break;
				  }
		}

		oldbrush= graf.SelectObject(wproc.hwnd, oldbrush);
		graf.DeleteObject(oldbrush);

	if (scrpen!=null) {
		graf.SelectObject(wproc, oldpen);
		graf.DeleteObject(scrpen);
	}

}

	/**
	 * Gives the next element to stroke. While graf.cross is 0 it walks the profile from pcroz and
	 * returns elements of typg 1 or 8 and typl 3, 4, 5, 6 or 9. After that, graf.cross is a
	 * 1-based position in wproc.cross.
	 */
	static linstru nextstrich(wndproec wproc,
                              prostru proc, linstru pcroz, linstru elemold ) {
		crsstru pc;
		int i;

		if (graf.cross == 0) {
			do {
				pcroz = Setelem.
				  getnextelem(qio.ltr,proc.agrf(),pcroz, qio.bgrf);
				if (pcroz!=null)
			 	  if (((pcroz.typg()==1)|(pcroz.typg()==8))&
				  ((pcroz.typl()==3)|(pcroz.typl()==4)|(pcroz.typl()==5)|
				  (pcroz.typl()==6)|(pcroz.typl()==9))) {
					return pcroz;
				  }
			}	while(pcroz!=null);
			// The profile is used up, so the next calls move on to the cross marks.
			graf.cross=1;
		}

		if(graf.cross!=0) {
		  // The list is walked from its head on every call to reach entry graf.cross.
		  pc=wproc.cross; i=1;
		  while ((pc!=null)&(i<graf.cross)) {
			pc=pc.next;
			i++;
		  }
		  // Once past the end, calls keep returning null until graf.cross is set back to 0.
		  if (pc==null)
			return null;
		  graf.cross++;
		  
		  // elemold is overwritten and returned, so the caller gets the same object each time as a
		  // typg 1, typl 4 element at the mark.
		  elemold.typg(1);
		  elemold.typl(4);
		  elemold.xy(pc.xy);
		  return elemold;
		}
		return null;
	}

}
