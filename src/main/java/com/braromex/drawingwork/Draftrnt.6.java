package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Draftrnt {
    static postdraw[] posttip;

    /**
     * Cuts the line xyl into pieces around every stroke of the element, then draws and frees what
     * is left; typg must be at least 1 because ihod[typg - 1] is read.
     */
    static void draftspam(wndproec MAIN, KOORD[] xyl, KOORD[] ihod, int typg) {
        boolean cutlin[] ;
        KOORF pir = new KOORF();
        linstru lysch, lysbuf ;
        prostru prop ;
        MKOORD koord, koordtemp, previous;
        KOORD xyh[], xyt[] ;
        xyt = new KOORD[4];
        Analitic.KOORD_(xyt);
        xyh = new KOORD[2];
        Analitic.KOORD_(xyh);
        cutlin = new boolean[2];
        lysbuf = new linstru(Getparam.zero(ByteBuffer.allocate(54)), 0L);  // buffer for the strokes read by nextstrich
        if((prop = Setelem.getpro(MAIN.ap)) == null)  return;
        koord = new MKOORD();
        koord.next = null;
        Getparam.memcpy(koord.xy, xyl, 2);
        if(qio.ltr.head.purcnt)      {  // move the line outside the bounds of the element
            // Ordering by x makes xyh[0] the left end, so the first branch handles a left overhang
            // and the second a right one.
            Getparam.memcpy(xyh, xyl, 2);  if(xyh[1].x < xyh[0].x) Getparam.memswp(xyh[0], xyh[1]);
            clip: {
                if(xyh[0].x < prop.gab(0).x())      {
                    // The clipped end stops GOST_horn short of the bounds edge; tx keeps the old x
                    // so it can be put back.
                    double tx = xyh[1].x; xyh[1].x  = prop.gab(0).x() - Gost.regau(Gost.GOST_horn);
                    // A horizontal line keeps its y, and equal old x values would divide by zero
                    // below, so both cases stop here.
                    if(Analitic.dcmp(xyh[0].y , xyh[1].y)      ==  0)     break clip;
                    if(Analitic.dcmp(tx ,xyh[0].x) ==  0)      break clip;
                    // Linear interpolation of y at the new x, e.g. (0,0)-(10,5) clipped to x = 4
                    // gives ty = 2; if ty leaves the y range, x is restored and the y clipping
                    // below runs instead.
                    double ty=xyh[0].y+(xyh[1].x - xyh[0].x)*(xyh[1].y - xyh[0].y)/(tx - xyh[0].x) ;  if(!(ty < prop.gab(0).y()) && !(ty > prop.gab(1).y()))   {  xyh[1].y = ty;     break clip; }
                    xyh[1].x = tx;
                }
                else  if(xyh[1].x > prop.gab(1).x())       {
                    double tx = xyh[0].x; xyh[0].x = prop.gab(1).x() + Gost.regau(Gost.GOST_horn);
                    if(Analitic.dcmp(xyh[0].y ,xyh[1].y) ==0)      break clip;
                    if(Analitic.dcmp(tx ,xyh[1].x) ==0)      break clip;
                    double ty=xyh[1].y+(xyh[0].x - xyh[1].x)*(xyh[0].y - xyh[1].y)/(tx - xyh[1].x) ; if(!(ty < prop.gab(0).y()) && !(ty > prop.gab(1).y()))      {  xyh[0].y  = ty; break clip;  }
                    xyh[0].x = tx;
                }
                // Ordering by y makes xyh[0] the lower end for the y clipping.
                if(xyh[1].y < xyh[0].y)   {  Getparam.memswp(xyh[0],xyh[1]);  }
                if(xyh[0].y < prop.gab(0).y())  {
                    double ty = xyh[1].y; xyh[1].y = prop.gab(0).y() - Gost.regau(Gost.GOST_horn);
                    if(Analitic.dcmp(xyh[0].x ,xyh[1].x) ==0)      break clip;
                    if(Analitic.dcmp(ty ,xyh[0].y) ==0)      break clip;
                    xyh[1].x=xyh[0].x+(xyh[1].y - xyh[0].y)*(xyh[1].x - xyh[0].x)/(ty - xyh[0].y) ;
                }
                else if(xyh[1].y > prop.gab(1).y())   {
                    double ty = xyh[0].y; xyh[0].y = prop.gab(1).y() + Gost.regau(Gost.GOST_horn);
                    if(Analitic.dcmp(xyh[0].x ,xyh[1].x) ==0)      break clip;
                    if(Analitic.dcmp(ty ,xyh[1].y) ==0)      break clip;
                    xyh[0].x=xyh[1].x+(xyh[0].y - xyh[1].y)*(xyh[0].x - xyh[1].x)/(ty - xyh[1].y);
                }
                else         {  // inside the bounds: a short line through the base point
                    double angle=Math.atan2((xyh[1].y - xyh[0].y), (xyh[1].x - xyh[0].x));

                    // Half the interval on each side, so the short line is GOST_interval long and
                    // centred on ihod[typg - 1].
                    double dd=Gost.regau(Gost.GOST_interval*0.5);
                    xyh[1].x  = (ihod[typg - 1].x + Math.cos(angle)*dd); xyh[1].y = (ihod[typg - 1].y + Math.sin(angle)*dd);
                    angle-=Math.PI; xyh[0].x  = (ihod[typg - 1].x + Math.cos(angle)*dd);  xyh[0].y = (ihod[typg - 1].y + dd*Math.sin(angle));
                }
            }
            Getparam.memcpy(koord.xy, xyh, 2);
        }
        graf.cross = 0;
        lysch = null;
        while((lysch = nextstrich(MAIN,prop,lysch,lysbuf))!=null)        {  // cut the line pieces by every stroke of the element
            for(int s = 0 ; s < 2; s++)   {
                // Stroke ends pass through float, so they are rounded to float precision.
                pir.x = (float)lysch.xy(s).x(); pir.y = (float)lysch.xy(s).y();
                xyh[s].x=pir.x; xyh[s].y=pir.y;
            }
            koordtemp = koord; previous = null;
            while (koordtemp != null) {
                // The flags are per piece and must be cleared before each test.
                cutlin[0] =  false;
                cutlin[1] = false;
                int maxi = Analitic.linlinf(xyh, koordtemp.xy, xyt);
                // Pieces are only cut when Analitic.Superposition is set and linlinf returns at
                // least 2.
                if (Analitic.Superposition && maxi >= 2) {
                    if (Analitic.bfcmp(xyh[0].x, xyh[1].x))
                    {
                        if (xyh[0].x > xyh[1].x) {
                            Getparam.memswp(xyh[0], xyh[1]);
                        }
                        // An end of the piece lying within the stroke span is moved to the stroke
                        // end nearer the piece's other end, which shortens the piece.
                        for (int uu = 0; uu < 2; uu++)
                            if ((koordtemp.xy[uu].x >= xyh[0].x) && (koordtemp.xy[uu].x <= xyh[1].x)) {
                                cutlin[uu] = true;
                                if (koordtemp.xy[uu].x < koordtemp.xy[uu ^ 1].x) {
                                    Getparam.memcpy(koordtemp.xy[uu], xyh[1]);
                                } else {
                                    Getparam.memcpy(koordtemp.xy[uu], xyh[0]);
                                }
                            }
                    }
                    else {
                        if (xyh[0].y > xyh[1].y) {
                            Getparam.memswp(xyh[0], xyh[1]);
                        }
                        for (int uu = 0; uu < 2; uu++)
                            if ((koordtemp.xy[uu].y >= xyh[0].y) && (koordtemp.xy[uu].y <= xyh[1].y)) {
                                cutlin[uu] = true;
                                if (koordtemp.xy[uu].y < koordtemp.xy[uu ^ 1].y) {
                                    Getparam.memcpy(koordtemp.xy[uu], xyh[1]);
                                } else {
                                    Getparam.memcpy(koordtemp.xy[uu], xyh[0]);
                                }
                            }
                    }

                    // Neither end was moved, so the stroke lies inside the piece; the new piece
                    // runs from its lower end to the near stroke end, and the old piece now starts
                    // at the far stroke end.
                    if (!(cutlin[0] || cutlin[1])) { // the stroke lies inside the piece: split it in two
                        MKOORD koord1 = new MKOORD();
                        koord1.next = koord;
                        Getparam.memcpy(koord1.xy , koordtemp.xy, 2);
                        int v;
                        // The same axis test as above, so v is measured along the axis used for
                        // the cut.
                        if (Analitic.bfcmp(xyh[0].x, xyh[1].x)) {
                            v = koordtemp.xy[0].x < koordtemp.xy[1].x ? 0 : 1;
                        } else {
                            v = koordtemp.xy[0].y < koordtemp.xy[1].y ? 0 : 1;

                        }
                        Getparam.memcpy(koord1.xy[1], xyh[v]);
                        Getparam.memcpy(koordtemp.xy[0], xyh[v ^ 1]);
                        // The new piece goes to the head of the list, so the current stroke is not
                        // tested against it again.
                        koord = koord1;
                    }
                }
                if (cutlin[0] && cutlin[1])   // the piece is covered completely: drop it
                {
                    if (previous == null) {
                        koord = koordtemp.next;
                        MKOORD.free(koordtemp);
                        koordtemp = koord;
                    } else {
                        previous.next = koordtemp.next;
                        MKOORD next = koordtemp.next;
                        MKOORD.free(koordtemp);
                        koordtemp = next;
                    }
                    // previous stays on the last kept piece, so the next unlink joins the right
                    // nodes.
                    continue;
                }
                previous = koordtemp;
                koordtemp = koordtemp.next;
            } // while
        } // end loop

        koordtemp = koord;
        while(koordtemp != null)      {
            graf.outline(MAIN,koordtemp.xy);
            koord = koordtemp.next;
            MKOORD.free(koordtemp);
            koordtemp = koord;
        }
    } // void

    static void prepremove(KOORD[] xyl, KOORD xy, boolean bdyradius) {
        int crs;            // prepares the coordinates of the line

        boolean cmp;
        if (bdyradius ) {
            // With bdyradius the line collapses to its end nearer xy, and the equal-coordinate
            // branch below then picks the end to move.
            crs = Analitic.radius(xyl[0], xy) < Analitic.radius(xyl[1], xy) ? 0 : 1;
            Getparam.memcpy(xyl[crs ^ 1], xyl[crs]);
        }
        // crs 0 or 1 is the end lying on xy's side, 2 means xy is between the ends and nothing is
        // moved; e.g. x0 = 10, x1 = 0: xy.x = 12 gives 0, 5 gives 2, -1 gives 1.
        cmp = Analitic.dcmp(xyl[0].x, xyl[1].x) > 0;
        if (cmp) {
            crs = (Analitic.dcmp(xy.x, xyl[0].x) < 0) ?
                    ((Analitic.dcmp(xy.x, xyl[1].x) > 0) ? 2 : 1) : 0;
        } else if (Analitic.dcmp(xyl[0].x, xyl[1].x) < 0) {
            crs = (Analitic.dcmp(xy.x, xyl[1].x) < 0) ?
                    ((Analitic.dcmp(xy.x, xyl[0].x) > 0) ? 2 : 0) : 1;
        } else {
            cmp = Analitic.dcmp(xyl[0].y, xyl[1].y) >= 0;
            if (cmp) {
                crs = (Analitic.dcmp(xy.y, xyl[0].y) < 0) ? ((Analitic.dcmp(xy.y, xyl[1].y) > 0) ? 2 : 1) : 0;
            } else {
                crs = (Analitic.dcmp(xy.y, xyl[1].y) < 0) ? ((Analitic.dcmp(xy.y, xyl[0].y) > 0) ? 2 : 0) : 1;
            }
        }

        if ((crs == 0) || (crs == 1)) {          // move the end to the point and lengthen the line by GOST_horn
            Getparam.memcpy(xyl[crs], xy);
            double rr;
            double radius=Analitic.radius(xyl[0], xyl[1]);
            // rr stretches the line by GOST_horn past xy, e.g. length 10 and GOST_horn 2 gives rr
            // = 1.2; a zero length keeps rr = 1 to avoid dividing by zero.
            if(Analitic.dcmp(radius, 0.0)  != 0)   rr = (Gost.regau(Gost.GOST_horn) + radius) / radius;
            else   rr = 1.0;
            xyl[crs].x =(double)((xyl[crs].x-xyl[crs^1].x) * rr + xyl[crs^1].x);
            xyl[crs].y =(double)((xyl[crs].y-xyl[crs^1].y) * rr + xyl[crs^1].y);
        }
    }

    static void draftremtip(wndproec MAIN, int n, int typa, int typg, KOORD[] xyr, KOORD[] xyb, boolean left, int mode, remstru rem, boolean pr ) {
        KOORD p;
        KOORD[] xyp, xyt;
        xyp = new KOORD[2];
        Analitic.KOORD_(xyp);
        xyt = new KOORD[2];
        Analitic.KOORD_(xyt);
        p = new KOORD();
        // n of 1 or 2 selects xyr[0] or xyr[1]; any other n uses xyr[0].
        int k =  (n < 3)?(n-1) : 0;
        boolean noht = rem!=null?rem.nohead():false;
        // The ISO and non-ISO layouts exclude different typa values, for which only the marking
        // and storing below run.
        if(qio.ltr.head.ISO?(typa!=27):(typa!=5)) {
            if(n==3)    {
                if(!noht) switch(mode) {   // head of the leader
                        case 0:
                            graf.outline(MAIN, xyb);
                            break;
                        case 1:        // circle
                        case 6:
                        case 7:
                            xyt[0].x = (double)xyb[1].x;
                            xyt[0].y = (double)xyb[1].y;
                            xyt[1].x = (double)((xyb[0].x + xyb[1].x)*0.5);
                            xyt[1].y = (double)((xyb[0].y + xyb[1].y)*0.5);
                            graf.outcirc(MAIN, xyt);
                            if((mode == 6) || (mode==7))
                            {
                                xyp[0].x = (double) (xyt[1].x  - (p.x = Analitic.radius(xyt[0], xyt[1])));
                                xyp[0].y = xyp[1].y = xyt[1].y; xyp[1].x = (double) (xyt[1].x + p.x);
                                graf.outline(MAIN,xyp);
                                if(mode==7) {
                                    double angle,angle1; int q;
                                    // The two short lines start 2.5 radii out from the centre, in
                                    // the direction from xyr[1] to xyr[0].
                                    angle=Math.atan2( (xyr[0].y - xyr[1].y), (xyr[0].x - xyr[1].x));
                                    xyp[0].x=(double) (xyt[1].x + Math.cos(angle)*(double) (2.5*p.x));
                                    xyp[0].y=(double) (xyt[1].y + Math.sin(angle)*(double) (2.5*p.x));  angle1 = angle;
                                    angle += 1.159279480727408; q = 0;
                                    while (q < 2) {
                                        xyp[1].x = (double) (xyt[1].x + Math.cos(angle) * p.x);
                                        // Setting the angle to the other side here prepares the
                                        // second pass of the loop.
                                        xyp[1].y = (double) (xyt[1].y + Math.sin(angle) * p.x);  angle = angle1 - 1.159279480727408;
                                        graf.outline(MAIN, xyp); q++;
                                    }
                                }
                            }
                            break;
                        case 2:        // triangle
                            graf.outline(MAIN, xyb);
                            xyt[1].x = (double)xyb[0].x;
                            xyt[1].y = (double)xyb[0].y;
                            xyt[0].x = (double)((xyb[0].x + xyb[1].x)*0.5);
                            // The apex sits one equilateral height from the base, e.g. base width
                            // 10 gives cos(pi/6)*10 ≈ 8.66.
                            xyt[0].y = (double)(xyb[1].y - Math.cos(Math.PI/6)*Analitic.fabs(xyb[0].x - xyb[1].x));
                            graf.outline(MAIN, xyt);
                            xyt[1].x = (double)xyb[1].x;
                            xyt[1].y = (double)xyb[1].y;
                            graf.outline(MAIN, xyt);
                            break;
                        case 3:        // square
                            xyp[0].x = (double)((xyb[0].x + xyb[1].x)*0.5);
                            xyp[0].y = (double)((xyb[0].y + xyb[1].y)*0.5);
                            // Half the larger extent, so the square covers xyb in both directions,
                            // e.g. 6 by 4 gives a 6 by 6 square centred on xyb.
                            double h1 = (Analitic.fabs((xyb[0].x - xyb[1].x))>Analitic.fabs((xyb[0].y - xyb[1].y)))?Analitic.fabs((xyb[0].x - xyb[1].x)*0.5):Analitic.fabs((xyb[0].y - xyb[1].y)*0.5);
                            xyt[0].x = (double)(xyp[0].x - h1);
                            xyt[0].y = (double)(xyp[0].y - h1);
                            xyt[1].x = (double)(xyp[0].x + h1);
                            xyt[1].y = (double)(xyp[0].y + h1);
                            graf.outrect(MAIN,xyt);
                            break;
                        case 4:
                            graf.outline(MAIN,xyb);
                            break;
                        case 5:
                            break;
                    }
                    // The leader line starts where the head ends, at xyb[1].
                    xyt[0].x = (double)xyb[1].x; xyt[0].y = (double)xyb[1].y;
            }   else
                Getparam.memcpy(xyt, xyb, 2);
            p.x = (double)(xyr[k].x); p.y = (double)(xyr[k].y);
            if(n == 3)               {
                xyt[1].x = (double)p.x; xyt[1].y = (double)p.y;
                graf.outline(MAIN,xyt);
                if((rem != null) && ((rem.sutlin() != 0) || (rem.csym() != 0)))       {
                    consymrem(MAIN, xyb, xyr[k], rem, null, true);}
            }
            else       {
                prepremove(xyt,p,pr);
                draftspam(MAIN, xyt, xyr, n);
            }
        }
        if(left)     {
            if(graf.checkrnt == R.id.IDM_Sheroh)         {
                if(!graf.mark && ToolGraf.testmarkgraf(MAIN, 5))       {
                    graf.amarkrnt=graf.acurrnt; graf.amarkapp=0;
                    if(graf.masterapp) graf.mastertxr = true; graf.markremtip=n; graf.mark=true;
                }
            }   else ToolGraf.draftmark(MAIN);
        }
        // posttip stores k, not n; when every slot is taken nothing is stored.
        int u=0;   // remember the leader in the first free slot for drawing afterwards
        while(u<posttip.length)   {
            if(posttip[u].yes)  ++u;
            else   {
                posttip[u].yes=true; posttip[u].n=k;
                posttip[u].typa=typa; posttip[u].typg=typg; Getparam.memcpy((posttip[u].xyr),xyr,xyr.length); break;
            }
        }
    }

    static boolean rotdrag(wndproec wnd, rntstru l, KOORD[] xyb, boolean c) { // true when the point is close enough to the centre of the element
        KOORD xyl[] = new KOORD[3];
        Analitic.KOORD_(xyl);
        if(!l.centr()) return false;
        // Without c the cenup flag is also required.
        if(!c) { if(!l.cenup()) return false; }
        boolean rmnt = false;
        switch(l.typ()) {
            case 0:
                break;
            case 1:
            case 2:
            case 5:
                rmnt = true;
        }
        if(rmnt==false)  return false;
        for(int nn=0; nn<3; ++nn) {
            xyl[nn].x = l.xyr(nn).x();     xyl[nn].y = l.xyr(nn).y();
        }
        // Passes when xyb[0] lies at least half as far from xyr(2) as xyr(0) does, e.g. xyr(0) 10
        // away needs xyb[0] at 5 or more.
        return (Analitic.radius(xyl[0], xyl[2]) <= Analitic.radius(xyb[0], xyl[2]) * 2.0);
    }

    static void draftlinerec(wndproec MAIN, KOORD[] xylib, int br, int colo) {
        HPEN hpen, fp;
        int w = (br == 1)? (int)(Gost.regau(kedr.GOST_Sline)*MAIN.zmx)  : (int)(Gost.regau(kedr.GOST_Tline)*MAIN.zmx);
        // A width below one pixel after zoom would truncate to 0, so it is raised to 1.
        if(w == 0) w = 1;
        hpen = graf.CreatePen(0, w, colo);
        fp = graf.SelectObject(MAIN,hpen);
        graf.outline(MAIN,xylib);
        // The previous pen is selected back before the created one is deleted.
        graf.SelectObject(MAIN,fp);
        graf.DeleteObject(hpen);
    }

    static void draftrectxi(wndproec MAIN, txistru xitxr) {
        KOORD xyl[] = new KOORD[2];
        Analitic.KOORD_(xyl);
        new RECT();
        // The highlight is shown only when netap is 5 and this text is the one held in
        // MasterAp.atxr.
        long p = qio.bapp.a+xitxr.m; boolean ach = MasterAp.atxr == p;
        if (Braromex.netap != 5) ach = false;
        xyl[0].x = (double)xitxr.xyR(0).x();  xyl[0].y = (double)xitxr.xyR(0).y();
        xyl[1].x = (double)xitxr.xyR(0).x(); xyl[1].y = (double)xitxr.xyR(1).y();
        // A nonzero edge value is passed on as the line type: 1 draws GOST_Sline, others
        // GOST_Tline.
        if(xitxr.Ledge() != 0)  draftlinerec(MAIN, xyl, xitxr.Ledge(), -16777216);
        else if(ach) draftlinerec(MAIN,xyl, 1, kedr.LIGHTBLUE);
        xyl[0].x = (double)xitxr.xyR(0).x();  xyl[0].y = (double)xitxr.xyR(1).y();
        xyl[1].x = (double)xitxr.xyR(1).x();  xyl[1].y = (double)xitxr.xyR(1).y();
        if(xitxr.Bedge() != 0)  draftlinerec(MAIN,xyl, xitxr.Bedge(), -16777216);
        else if(ach)  draftlinerec(MAIN,xyl, 1, kedr.LIGHTBLUE);
        xyl[0].x = (double)xitxr.xyR(1).x();  xyl[0].y = (double)xitxr.xyR(0).y();
        xyl[1].x = (double)xitxr.xyR(1).x();  xyl[1].y = (double)xitxr.xyR(1).y();
        if(xitxr.Redge()  != 0)  draftlinerec(MAIN,xyl, xitxr.Redge(), -16777216);
        else if(ach)  draftlinerec(MAIN,xyl, 1, kedr.LIGHTBLUE);
        xyl[0].x = (double)xitxr.xyR(0).x();  xyl[0].y = (double)xitxr.xyR(0).y();
        xyl[1].x = (double)xitxr.xyR(1).x();  xyl[1].y = (double)xitxr.xyR(0).y();
        if(xitxr.Tedge()  != 0) draftlinerec(MAIN,xyl, xitxr.Tedge(), -16777216);
        else if(ach)  draftlinerec(MAIN,xyl, 1, kedr.LIGHTBLUE);
    }

    static void draftbottext(wndproec MAIN, remstru rem , char[] ftx) {
       int newup, newstr, strt ;
       double height, newheight ;
        KOORD xyl[] = new KOORD[2];
        Analitic.KOORD_(xyl);
        TextFont.setparamfnt(rem.hitxt(),rem.ital(),rem.typf());
        newup = rem.lup();
        char[] ts = new char[Getparam.strlen(ftx, newup)]  ;
        Getparam.strcpy(ts, 0, ftx,newup);
        char [] ttx = TextFont.txtinsertvar(qio.ltr, ts, true);
        // When no variable was inserted the same array comes back and nothing is drawn.
        if(ttx==ts) return;
        if(rem.typH() == 4)  // lines separated by "/n", each one underlined
        {
            newheight = rem.xyr(2).y();
            while(Getparam.strlen(ttx) != 0)
            {
                strt = Getparam.strlen(ttx);
                newstr = 0;
                for(newup = 0; newup < strt; ++newup)
                {
                    // The separator is the two characters '/' and 'n', not a newline; the line is
                    // cut with a 0 and newstr points past the separator.
                    if((ttx[newup] == '/') && (ttx[newup+1] == 'n'))   { ttx[newup] = 0; newstr = newup + 2;        break;  }
                }
                height = TextFont.hstep(rem.hitxt());
                // Each line moves the baseline down by one text step plus a 1.24 gap.
                height += (double)Gost.regau(1.24F);  newheight += (double)height;
                // The text is centred between xyr(1).x and xyr(2).x.
                height = TextFont.dimentext(ttx, xyl[0]);  xyl[0].x = (double)((rem.xyr(2).x()+rem.xyr(1).x()-xyl[0].x)*0.5);
                xyl[0].y = (double)(newheight-height - Gost.regau(1.24F));
                TextFont.draftext(MAIN,xyl[0].x,xyl[0].y, 0.0, ttx);
                xyl[0].x = (double)(rem.xyr(1).x()); xyl[0].y = (double)newheight;
                xyl[1].y = (double)newheight; xyl[1].x = (double)(rem.xyr(2).x());
                graf.outline(MAIN, xyl);
                // A vertical line from xyr(2) down to the new baseline joins the underlines at the
                // right side.
                xyl[0].x = (double)(rem.xyr(2).x()); xyl[0].y = (double)(rem.xyr(2).y());
                graf.outline(MAIN, xyl);
                if(newstr == 0) break;
                // The rest after the separator is shifted to the front of ttx for the next pass.
                Getparam.strcpy(ttx, 0,ttx,newstr);
            }
        }
        else  {
            TextFont.draftext(MAIN, rem.xyb().x(), rem.xyb().y(), 0.0, ttx); }
    }
}
