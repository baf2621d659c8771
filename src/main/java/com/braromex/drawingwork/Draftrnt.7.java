package com.braromex.drawingwork;

public class Draftrnt {

    /**
     * Lays out a multi-line leader note: each line sits on a shelf starting at pnt[0] and is
     * centred over pnt[1]. When gabar is not null, nothing is drawn and only the bounding box in
     * gabar is grown.
     */
    static void draftstISOtext(wndproec wnd, remstru rem, KOORD[] gabar) {
        char[] txt = new char[260 * 3];
        char[] textOriginal;
        KOORD[] orig = Analitic.KOORD_(2);
        KOORD[] pnt = Analitic.KOORD_(2);
        KOORD dszt = new KOORD();
        KOORD[] rif = Analitic.KOORD_(3);
        for (int i = 0; i < 3; i++) {
            rif[i].x = rem.xyr(i).x();
            rif[i].y = rem.xyr(i).y();
        }
        // After the swap, rif[1] is the third stored point, where the shelf starts. The swap does
        // not change the distance used for dlen.
        Getparam.memswp(rif[1], rif[2]);
        TextFont.setparamfnt(rem.hitxt(), rem.ital(), rem.typf());
        Pak.dco(txt, 3 * 260, rem.utxt(), rem.len() - 2 - 4 * 16);
        // Cuts the text at rem.lup(), so lup must be below 780.
        txt[rem.lup()] = 0;
        textOriginal = TextFont.txtinsertvar(qio.ltr, txt, true);
        double uh = Gost.regau(TextFont.hfontser[rem.hitxt()]); //высота шрифта
        double dhu = Gost.regau(1.24f);
        // Every further line is shifted by 2*dlen, the full distance between the two points.
        double dlen = Analitic.radius(rif[2], rif[1]) * 0.5; //длинна полки

        double ugil = Math.atan2((rif[1].y - rif[0].y), (rif[1].x - rif[0].x));
        pnt[0].x = rif[1].x;
        pnt[0].y = rif[1].y;

        pnt[1].x = pnt[0].x + Math.cos(ugil) * dlen;
        pnt[1].y = pnt[0].y + Math.sin(ugil) * dlen;
        int vdu = 0, zgol = 0, gkol, vprf, nprb = -1, none, gkolv;
        boolean pekh = false;
        gkol = zgol;
        char[] npred = textOriginal;
        if (rem.typH() == 9) vdu = 1;
        if (rif[0].x < rif[1].x) gkol = 1;
        none = zgol;
        if (rif[0].y < rif[1].y) none = 1;
        // gkolv picks the side for the text after ';'. For typH 9 or an upward leader it follows
        // the horizontal direction. Otherwise it uses the slope: leftward leaders flip between 30
        // and 150 degrees, rightward ones flip when steeper than 45 degrees.
        if ((vdu != 0) || (none != 0)) {
            gkolv = gkol;
        } else {
            if (gkol == 0) {
                if ((Analitic.fabs(ugil) > 0.5235987755982988) && (Analitic.fabs(ugil) < (3.141592653589793 / 1.2))) {
                    gkolv = 1;
                } else {
                    gkolv = 0;
                }
            } else {
                if (Analitic.fabs(ugil) > 0.7853981852531433) {
                    gkolv = 0;
                } else {
                    gkolv = 1;
                }
            }
        }
        int len, i, vprfo;
        do {

            //поиск первой строчки
            vprf = zgol;
            len = Getparam.strlen(npred);
            if (len == 0) break;
            vprfo = vprf;
            for (i = vprf; i < len; i++) {
                // The line break is the two characters '/' and 'n', not a newline. The read of i +
                // 1 stays in bounds because npred is zero-terminated.
                if ((npred[i] == '/') && (npred[i + 1] == 'n')) {
                    npred[i] = 0;
                    vprf = i + 2;
                    break;
                }
            }
            len = Getparam.strlen(npred);
            zgol = 0;
            for (i = zgol; i < len; i++) {
                // Only the first ';' splits the line into a main part and an additional part.
                if (npred[i] != ';') continue;
                npred[i] = 0;
                nprb = i + 1;
                pekh = true;
                break;
            }
            // pekh is reset so the next line starts without a split.
            if (pekh) pekh = false;
            else {
                nprb = -1;
            }
            TextFont.dimentext(npred, orig[0]);
            // dimentext returns the text size in orig[0], which is reused here as the origin. The
            // text is centred on pnt[1] and raised by half its height.
            orig[0].x = pnt[1].x - (orig[0].x * 0.5);
            orig[0].y = pnt[1].y + (orig[0].y * 0.5);
            if (gabar == null) {
                TextFont.draftext(wnd, orig[0].x, orig[0].y, 0.0, npred);
                graf.outcirc(wnd, pnt);
            } else {
                Analitic.calcgab(gabar, pnt);
            }
            if (nprb >= 0) { //дополнительная строчка

                // Puts back a blank where the ';' was cut, so npred measures as one string again.
                // Drawing starts at nprb.
                npred[nprb - 1] = ' ';
                double sh = TextFont.dimentext(npred, nprb, dszt);
                if (vdu == 0) {
                    orig[1].x = pnt[1].x;
                    orig[1].y = pnt[1].y - dlen;

                    orig[0].x = orig[1].x;
                    if (gkolv != 0) orig[0].x += uh * 0.5;
                    else
                        orig[0].x -= uh * 0.5;

                    // 0.866 is sin 60 degrees, so the tick drops uh*sin60 below the shelf end.
                    orig[0].y = orig[1].y - (uh * 0.866025403784438646746);
                    if (gabar == null) {
                        graf.outline(wnd, orig);
                    }
                } else {
                    orig[0].x = pnt[1].x;
                    if (gkolv != 0) orig[0].x += dlen;
                    else
                        orig[0].x -= dlen;
                    orig[0].y = pnt[1].y;
                }
                if (gabar == null) {
                    double vv;
                    if (gkolv != 0) vv = uh * 0.25;
                    else
                        vv = -(uh * 0.25) - dszt.x;

                    TextFont.draftext(wnd, orig[0].x + vv, orig[0].y - sh - dhu, 0.0, npred, nprb);
                }
                // The underline is the text width plus half a font height long.
                orig[1].x = dszt.x + (uh * 0.5);
                if (gkolv != 0) orig[1].x = orig[0].x + orig[1].x;
                else
                    orig[1].x = orig[0].x - orig[1].x;
                orig[1].y = orig[0].y;
                if (gabar == null) {
                    graf.outline(wnd, orig);
                } else {
                    // In extents mode, the text height above the underline is included too.
                    orig[1].y += dszt.y + dhu;
                    Analitic.calcgab(gabar, orig);
                }
            }

            // vprf stays 0 when no "/n" was found, so this was the last line.
            if (vprf == 0) break;

            if (vdu == 0) {
                if (gkolv != 0) {

                    pnt[0].x += dlen * 2;
                    pnt[1].x += dlen * 2;
                } else {

                    pnt[0].x -= dlen * 2;
                    pnt[1].x -= dlen * 2;
                }
            } else {
                pnt[0].y += dlen * 2;
                pnt[1].y += dlen * 2;
            }
            // Moves the rest of the text to the front of npred. This changes textOriginal in
            // place.
            Getparam.strcpy(npred, vprfo, npred, vprf);
        } while (true);
    }

    /**
     * Places the section-mark strokes: xy1 at the first node and xy2 at the last. va is
     * perpendicular to the section line, and pos picks the side.
     */
    static void setkordsec(secstru sec) {
        char[] txt = new char[260];
        double va, w, wy, sza, dw, sc, wa, th;
        float dh, dh1, dh2, sz;
        KOORD wks = new KOORD();

        Pak.dco(txt, 260, sec.label(), 4);
        TextFont.setparamfnt(sec.hitxt(), sec.ital(), sec.typf());
        th = TextFont.dimentext(txt, wks);
        sz = (float) (wks.x + Gost.regau(1.24f));
        dh = (float) (th + Gost.regau(1.24f));
        wy = dh * 2.5 + wks.y;
        sza = Gost.regau(15.0f);
        dw = Gost.regau(6.4f) * 0.4;
        // With a single node there is no direction, so w is fixed at -1.0 and va is 0 or pi.
        if (sec.node() == 1) {
            if (sec.pos()) {
                va = 0.0;
            } else {
                va = Math.PI;
            }
            w = -1.0;
        } else {
            w = Math.atan2((sec.xyn(1).y() - sec.xyn(0).y()), (sec.xyn(1).x() - sec.xyn(0).x()));
            if (sec.pos()) {
                va = w - Math.PI / 2;
            } else {
                va = w + Math.PI / 2;
            }
        }
        sec.xy1(0).x((float) (sec.xyn(0).x() + Math.cos(va) * sza));
        sec.xy1(0).y((float) (sec.xyn(0).y() + Math.sin(va) * sza));
        if (!qio.isISO()) {
            sec.xy1(1).x((float) (sec.xyn(0).x() + Math.cos(va) * (sza - Gost.regau(1.24f))));
            sec.xy1(1).y((float) (sec.xyn(0).y() + Math.sin(va) * (sza - Gost.regau(1.24f))));
        } else {
            sec.xy1(1).x((float) (sec.xyn(0).x() + Math.cos(w - Math.PI) * dw));
            sec.xy1(1).y((float) (sec.xyn(0).y() + Math.sin(w - Math.PI) * dw));
        }
        sc = Math.sin(va) * Math.cos(va);
        // va is rounded to 4-degree steps (pi/45). Values within 2 degrees of zero lower the label
        // by a full line height.
        if (Analitic.cequ(Analitic.fabs(Analitic.round(va * 45.0 / Math.PI, 0) * Math.PI / 45.0), 0.0)) dh2 = dh;
        else {
            // sc >= 0 means sin and cos share a sign. In that case the label moves right by a gap,
            // otherwise left by its width.
            if (Analitic.dcmp(sc, 0.0) >= 0) {
                dh1 = (float) Gost.regau(1.24f);
                sec.xy1(1).x(sec.xy1(1).x() + dh1);
                if (Analitic.dcmp(Analitic.fabs(Math.sin(va)), 0.7071067) < 0) dh2 = dh;
                else
                    dh2 = 0.0f;
            } else {
                sec.xy1(1).x(sec.xy1(1).x() - sz);
                if (Analitic.dcmp(Analitic.fabs(Math.sin(va)), 0.5) < 0) dh2 = dh;
                else
                    dh2 = 0.0f;
            }
        }
        sec.xy1(1).y(sec.xy1(1).y() - dh2);
        if (Analitic.dcmp(w, 0.0) <= 0.0) {
            sec.xy1(1).x((float) (sec.xy1(1).x() - Math.cos(w) * wy));
            sec.xy1(1).y((float) (sec.xy1(1).y() - Math.sin(w) * wy));
        }
        int nde = sec.node() - 1;
        // A single-node section gets only xy1.
        if (nde == 0) return;
        int nds = (sec.node() - 2);
        // wa points from the last node back to the previous one, so va is flipped to stay on the
        // same side as xy1.
        wa = Math.atan2((sec.xyn(nds).y() - sec.xyn(nde).y()),
                (sec.xyn(nds).x() - sec.xyn(nde).x()));
        if (sec.pos()) {
            va = Math.PI / 2.0 + wa;
        } else {
            va = wa - Math.PI / 2;
        }

        sec.xy2(0).x((float) (sec.xyn(nde).x() + Math.cos(va) * sza));
        sec.xy2(0).y((float) (sec.xyn(nde).y() + (sza * Math.sin(va))));
        if (!(qio.isISO())) {
            sec.xy2(1).x((float) (sec.xyn(nde).x() + Math.cos(va) * (sza - Gost.regau(1.24f))));
            sec.xy2(1).y((float) (sec.xyn(nde).y() + Math.sin(va) * (sza - Gost.regau(1.24f))));
        } else {
            sec.xy2(1).x((float) (sec.xyn(nde).x() + Math.cos(wa - Math.PI) * dw));
            sec.xy2(1).y((float) (sec.xyn(nde).y() + Math.sin(wa - Math.PI) * dw));
        }
        sc = Math.sin(va) * Math.cos(va);
        if (Analitic.cequ(Analitic.fabs(Analitic.round(va * 45.0 / Math.PI, 0) * Math.PI / 45.0), 0.0)) dh2 = dh;
        else {
            if (Analitic.dcmp(sc, 0.0) >= 0) {
                dh1 = (float) Gost.regau(1.24f);
                sec.xy2(1).x(sec.xy2(1).x() + dh1);
                if (Analitic.dcmp(Analitic.fabs(Math.sin(va)), 0.7071067) < 0) {
                    dh2 = dh;
                } else {
                    dh2 = 0.0f;
                }
            } else {
                sec.xy2(1).x(sec.xy2(1).x() - sz);
                if (Analitic.dcmp(Analitic.fabs(Math.sin(va)), 0.5) < 0) {
                    dh2 = dh;
                } else {
                    dh2 = 0.0f;
                }
            }
        }
        sec.xy2(1).y(sec.xy2(1).y() - dh2);

        if (wa < 0) {
            sec.xy2(1).x((float) (sec.xy2(1).x() - Math.cos(wa) * wy));
            sec.xy2(1).y((float) (sec.xy2(1).y() - Math.sin(wa) * wy));
        }
        return;

    }

    /**
     * Draws filled strips at nkordo along direction w. ISO adds a dot and a second strip.
     */
    static void buildrect(wndproec wnd, KOORF nkordo, double w, boolean er) {
        KOORD[] m = new KOORD[4];
        Analitic.KOORD_(m);
        KOORD nkord = new KOORD();
        POINT[] p = new POINT[4];
        Analitic.POINT_(p);
        HPEN rpen;
        HBRUSH cbrush, rbrush;
        double r, rwh, dx, h, wb, xb, yb, xf, yf;

        LOGBRUSH brut = new LOGBRUSH();
        // The previous pen and brush are kept so they can be selected back and the created ones
        // deleted at the end.
        rpen = graf.SelectObject(wnd, graf.CreatePen(0, 1.0, -16777216));

        brut.lbStyle = 0;
        brut.lbColor = -16777216;
        brut.lbHatch = 0;

        cbrush = graf.CreateBrushIndirect(brut);
        rbrush = graf.SelectObject(wnd.hwnd, cbrush);
        nkord.x = nkordo.x;
        nkord.y = nkordo.y;
        // ISO strips are 0.8 times as long.
        r = Gost.regau(6.4f) * 0.5;
        if (qio.isISO()) {
            r = r * 0.8;
        }
        dx = r;
        rwh = Gost.regau(kedr.GOST_Wbroken) * 0.5;
        if (er) {
            if (!qio.isISO()) {
                dx += r * 0.5;
            }
        } //на полстрелки
        wb = w - Math.PI;
        for (int k = 0; k < 2; k++) {
            xb = nkord.x + Math.cos(wb) * r;
            yb = nkord.y + Math.sin(wb) * r;
            m[0].x = xb + Math.cos(wb + Math.PI / 2) * rwh;
            m[0].y = yb + Math.sin(wb + Math.PI / 2) * rwh;
            m[1].x = xb + Math.cos(wb - Math.PI / 2) * rwh;
            m[1].y = yb + Math.sin(wb - Math.PI / 2) * rwh;

            xf = nkord.x + Math.cos(w) * dx;
            yf = nkord.y + Math.sin(w) * dx;
            m[2].x = xf + Math.cos(w + Math.PI / 2) * rwh;
            m[2].y = yf + Math.sin(w + Math.PI / 2) * rwh;
            m[3].x = xf + Math.cos(w - Math.PI / 2) * rwh;
            m[3].y = yf + Math.sin(w - Math.PI / 2) * rwh;
            for (int i = 0; i < 4; i++) {
                p[i].x = (int) Analitic.kordx(wnd, m[i].x);
                p[i].y = (int) Analitic.kordy(wnd, m[i].y);
            }
            graf.Polygon(wnd, p, 4);
            // Non-ISO draws one strip. ISO draws two, and the k == 1 check stops after the second
            // one, so no extra dot is drawn.
            if (!qio.isISO() || k == 1) break;
            h = r * 0.5;
            nkord.x = xf + Math.cos(w) * h;
            nkord.y = yf + h * Math.sin(w);
            graf.Ellipse(wnd, nkord.x, nkord.y, rwh);
            // The next strip's back edge starts 1.5r past the dot centre, which leaves a gap of
            // 0.5r.
            h = r * 1.5;
            nkord.x = nkord.x + Math.cos(w) * h;
            nkord.y = nkord.y + h * Math.sin(w);
        }
        graf.DeleteObject(graf.SelectObject(wnd, rpen));
        graf.DeleteObject(graf.SelectObject(wnd.hwnd, rbrush));
        return;
    }
}
