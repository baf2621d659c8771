package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;
import java.nio.ByteBuffer;

//*****************************************************************************

public class Draftrnt {
    static plugconden[] Conden;
    static final int SRCCOPY = 1;
    static final double cos60 = 0.5;
    static final double ctg50 = 0.83909963117728;
    static final int fin = 1;
    static final int fst = 2;
    static maprstru mapr;
    static postdraw[] posttip;
    static final double sin60 = 0.8660254037844386;
    static final double tg30 = 0.5773502691896257;
    static boolean yesmark;

    // Символ-значок текста по первому символу второй части
    static char getbadgetxr(txrstru txr) {
        char[] text = new char[780];
        char[][] parts = new char[4][];
        int n = 0;
        if (txr == null) {
            return '\0';
        }
        getsubtxr(txr, parts, text);
        // Part 1 is read only when qio.ie is zero and the text is non-empty.
        if (qio.ie != 0) {
            return '\0';
        }
        if (Getparam.strlen(text) == 0) {
            return '\0';
        }
        // The badge equals the first character of part 1 when that is '#', 'M', 'R', 0x7F or 0xAB.
        // Any other character gives 0, which getwithnom treats as no badge.
        char first = parts[1][0];
        int badge = 35;
        if (first != '#') {
            badge = 77;
            if (first != 'M') {
                badge = 82;
                if (first != 'R') {
                    badge = 127;
                    if (first != '\u007f') {
                        badge = 171;
                        if (first != '\u00ab') {
                            badge = 0;
                        }
                    }
                }
            }
        }
        for (; n < 4; n++) {
            parts[n] = null;
        }
        return (char) badge;
    }

    // Копирование текста с подстановкой значка вместо кода 0x1a
    static void getwithnom(char[] out, char[] src, txrstru txr) {
        char[] defaultName = {'@', '1', '\u0491', '\0'};
        if (txr == null) {
            return;
        }
        int posCancel = Getparam.memchr(src, '\u0018', txr.lup());
        int posSub = Getparam.memchr(src, '\u001a', txr.lup());
        // If the text has no 0x18, skip starts at 1 and nothing is copied before the first 0x1a.
        // If it has one, text is copied up to the 0x18, then suppressed until the first 0x1a. A
        // 0x18 that comes before the first 0x1a is dropped.
        int skip = posCancel < 0 ? 1 : 0;
        int outLen = 0;
        int copyOn = 1;
        // Example: "AB\x18CD\x1aEF" gives "AB", then the badge, then "EF". "XY\x1aEF" gives the
        // badge, then "EF".
        for (int pos = 0; pos < txr.lup(); pos++) {
            if (posCancel >= 0 && src[pos] == '\u0018') {
                skip = 1;
            }
            if (posSub >= 0 && src[pos] == '\u001a') {
                char badge = getbadgetxr(txr);
                if (badge != '\0') {
                    out[outLen] = badge;
                    outLen++;
                }
                // out is terminated after every step, so it must hold lup() characters plus any
                // badges plus the terminator.
                out[outLen] = '\0';
                // copyOn stays 0 from here on, so every later character is copied, and each
                // further 0x1a inserts another badge.
                copyOn = 0;
            } else {
                if ((skip & copyOn) == 0) {
                    out[outLen] = src[pos];
                    outLen++;
                }
                out[outLen] = '\0';
            }
        }
        // If delbel reports zero length, the default name replaces the result.
        if (Getparam.delbel(Getparam.strlen(out), out) == 0) {
            Getparam.strcpy(out, defaultName);
        }
    }

    // Вывод символа выноски (или расчёт габарита при draw == false)
    static void consymrem(wndproec wnd, KOORD[] line, KOORD base, remstru rem, KOORD[] gab, boolean draw) {
        KOORD[] pts = Analitic.KOORD_(6);
        KOORD[] arcGab = Analitic.KOORD_(2);
        // pts[3] sits two thirds of the way from base to line[1], and angle is the direction from
        // base to line[1]. Every end symbol is laid out along that direction.
        pts[3].x = base.x + (line[1].x - base.x) * 2.0 / 3.0;
        pts[3].y = base.y + (line[1].y - base.y) * 2.0 / 3.0;
        double angle = Math.atan2(line[1].y - pts[3].y, line[1].x - pts[3].x);
        HPEN oldPen;
        // In measuring mode, gab starts as an inverted box so the first gto or calcgab call sets
        // it. No pen is selected, and oldPen stays null.
        if (!draw) {
            gab[0].x = Double.MAX_VALUE;
            gab[0].y = Double.MAX_VALUE;
            gab[1].x = -1.7976931348623157E308;
            gab[1].y = -1.7976931348623157E308;
            oldPen = null;
        } else {
            oldPen = graf.SelectObject(wnd,
                    graf.CreatePen(0,
                    rem.sutlin() != 1 && rem.sutlin() != 3 ? graf.widthpen(wnd, kedr.GOST_Sline)
                    : graf.widthpen(wnd, kedr.GOST_Tline), -16777216));
        }
        short lineType = rem.sutlin();
        if (lineType != 1) {
            if (lineType != 2) {
                // Type 3 draws two circles about line[1]: the first with radius regau(GOST_Warrow
                // + GOST_Tline)/2, the second with twice that. Only the outer circle is measured,
                // since it encloses the inner one.
                if (lineType == 3) {
                    pts[1].x = line[1].x;
                    pts[1].y = line[1].y;
                    pts[0].x = pts[1].x + Gost.regau(Gost.GOST_Warrow + kedr.GOST_Tline) * 0.5;
                    pts[0].y = pts[1].y;
                    if (draw) {
                        graf.outcirc(wnd, pts);
                    }
                    pts[0].x += Gost.regau(Gost.GOST_Warrow + kedr.GOST_Tline) * 0.5;
                    if (!draw) {
                        Analitic.gto(gab, pts);
                    } else {
                        graf.outcirc(wnd, pts);
                    }
                }
            } else {
                // flip picks the side the arc bulges to. It inverts when line[1] lies left of
                // line[0], and again when line[1].y exceeds base.y.
                int flip;
                if (line[1].x < line[0].x) {
                    flip = 1;
                } else {
                    flip = 0;
                }
                if (line[1].y > base.y) {
                    flip ^= 1;
                }
                double len = Gost.regau(Gost.GOST_LCSym);
                pts[2].x = line[1].x + Math.cos(angle) * len;
                pts[2].y = line[1].y + Math.sin(angle) * len;
                double side;
                if (flip == 0) {
                    side = angle + 1.5707963267948966;
                } else {
                    side = angle - 1.5707963267948966;
                }
                double wid = Gost.regau(Gost.GOST_WCSym);
                int other = flip ^ 1;
                pts[other].x = pts[2].x + Math.cos(side) * wid;
                pts[other].y = pts[2].y + Math.sin(side) * wid;
                pts[flip].x = line[1].x;
                pts[flip].y = line[1].y;
                // Here chord equals (wid² + len²) / (2·len), so the moved pts[2] is the same
                // distance from both ends of the arc: it is the centre of the circle through them.
                // Example: len 4 and wid 2 give 2.5.
                double chord = wid / Math.cos(Math.atan2(wid, len) * 2.0 - 1.5707963267948966);
                pts[2].x = line[1].x + Math.cos(angle) * chord;
                pts[2].y = line[1].y + chord * Math.sin(angle);
                if (!draw) {
                    Analitic.gtd(arcGab, pts, 3);
                    Analitic.calcgab(gab, arcGab);
                } else {
                    graf.outduga(wnd, pts);
                }
            }
        } else {
            pts[1].x = line[1].x;
            pts[1].y = line[1].y;
            // Type 1 is a single circle about line[1], with radius regau(2.1) unless typH() is 5.
            pts[0].x = pts[1].x + (rem.typH() != 5 ? Gost.regau(2.0999999046325684)
                    : Gost.regau(Gost.GOST_Warrow + kedr.GOST_Tline) * 0.5);
            pts[0].y = pts[1].y;
            if (!draw) {
                Analitic.gto(gab, pts);
            } else {
                graf.outcirc(wnd, pts);
            }
        }
        if (draw) {
            graf.SelectObject(wnd, oldPen);
            oldPen = graf.SelectObject(wnd,
                    graf.CreatePen(0,
                    rem.csym() == 1 ? graf.widthpen(wnd, kedr.GOST_Tline)
                    : graf.widthpen(wnd, kedr.GOST_Sline), -16777216));
        }
        switch (rem.csym()) {
            case 1:
                {
                    pts[0].x = pts[1].x = line[1].x;
                    pts[0].y = line[1].y;
                    // rem.hitxt() indexes TextFont.hfontser and must be within its bounds. The
                    // second stroke runs half the height in the x direction from line[0] toward
                    // line[1].
                    double height = Gost.regau(TextFont.hfontser[rem.hitxt()]);
                    pts[1].y = pts[0].y - height;
                    if (!draw) {
                        Analitic.calcgab(gab, pts);
                    } else {
                        graf.outline(wnd, pts);
                    }
                    pts[0].y = pts[1].y;
                    double half = height * 0.5;
                    if (line[1].x < line[0].x) {
                        pts[0].x -= half;
                    } else {
                        pts[0].x += half;
                    }
                    if (!draw) {
                        Analitic.calcgab(gab, pts);
                        break;
                    }
                    graf.outline(wnd, pts);
                    break;
                }
            case 2:
            case 3:
                {
                    // pts[2] takes the two-thirds point, and pts[3] lies GOST_LCSym further along
                    // angle. pts[0] and pts[1] are offset GOST_WCSym to each side of pts[3];
                    // pts[4] and pts[5] are offset the same way about pts[2].
                    pts[2].x = pts[3].x;
                    pts[2].y = pts[3].y;
                    double len = Gost.regau(Gost.GOST_LCSym);
                    pts[3].x = pts[2].x + Math.cos(angle) * len;
                    pts[3].y = pts[2].y + len * Math.sin(angle);
                    double dir = angle - 1.5707963267948966;
                    double wid = Gost.regau(Gost.GOST_WCSym);
                    for (int i = 0; i < 2; i++) {
                        pts[i].x = pts[3].x + Math.cos(dir) * wid;
                        pts[i].y = pts[3].y + Math.sin(dir) * wid;
                        int j = i + 4;
                        pts[j].x = pts[2].x + Math.cos(dir) * wid;
                        pts[j].y = pts[2].y + Math.sin(dir) * wid;
                        dir = angle + 1.5707963267948966;
                    }
                    if (rem.csym() == 2) {
                        Analitic.cd(pts, pts[2]);
                        if (!draw) {
                            Analitic.gtd(arcGab, pts, 3);
                            Analitic.calcgab(gab, arcGab);
                            break;
                        }
                        graf.outduga(wnd, pts);
                        break;
                    }
                    if (!draw) {
                        Analitic.calcgab(gab, pts, 1);
                        pts[1].x = pts[2].x;
                        pts[1].y = pts[2].y;
                        Analitic.calcgab(gab, pts);
                        Analitic.calcgab(gab, pts, 4);
                        break;
                    }
                    // pts[1] is overwritten only after segment 1 is drawn, so the call order here
                    // and in the measuring branch matters.
                    graf.outline(wnd, pts, 1);
                    pts[1].x = pts[2].x;
                    pts[1].y = pts[2].y;
                    graf.outline(wnd, pts);
                    graf.outline(wnd, pts, 4);
                    break;
                }
            case 4:
                {
                    // 1.3089906 rad is about 75°. The two strokes are 2·len long, centred on
                    // pts[3] and on a point 1.2·len further along the line.
                    double dir = angle + 3.141592653589793 - 1.3089906;
                    double len = Gost.regau(Gost.GOST_LCSym);
                    pts[0].x = pts[3].x + Math.cos(dir) * len;
                    pts[0].y = pts[3].y + Math.sin(dir) * len;
                    double back = dir - 3.141592653589793;
                    pts[1].x = pts[3].x + Math.cos(back) * len;
                    pts[1].y = pts[3].y + Math.sin(back) * len;
                    // tip is the same object as pts[3], so this moves pts[3].
                    KOORD tip = pts[3];
                    double x = tip.x;
                    double step = 1.2 * len;
                    tip.x = x + Math.cos(angle) * step;
                    pts[3].y += step * Math.sin(angle);
                    double fwd = back + 3.141592653589793;
                    pts[2].x = pts[3].x + Math.cos(fwd) * len;
                    pts[2].y = pts[3].y + Math.sin(fwd) * len;
                    double rev = fwd - 3.141592653589793;
                    pts[3].x += Math.cos(rev) * len;
                    pts[3].y += len * Math.sin(rev);
                    for (int i = 0; i < 3; i++) {
                        if (!draw) {
                            Analitic.calcgab(gab, pts, i);
                        } else {
                            graf.outline(wnd, pts, i);
                        }
                    }
                    break;
                }
            case 5:
                {
                    double side = angle + 1.5707963267948966;
                    double back = angle + 3.141592653589793;
                    double len = Gost.regau(Gost.GOST_LCSym);
                    pts[1].x = pts[3].x + Math.cos(side) * len;
                    pts[1].y = pts[3].y + Math.sin(side) * len;
                    pts[0].x = pts[1].x + Math.cos(back) * len;
                    pts[0].y = pts[1].y + Math.sin(back) * len;
                    double otherSide = side - 3.141592653589793;
                    pts[2].x = pts[3].x + Math.cos(otherSide) * len;
                    pts[2].y = pts[3].y + Math.sin(otherSide) * len;
                    pts[3].x = pts[2].x + Math.cos(back) * len;
                    pts[3].y = pts[2].y + len * Math.sin(back);
                    for (int i = 0; i < 3; i++) {
                        if (!draw) {
                            Analitic.calcgab(gab, pts, i);
                        } else {
                            graf.outline(wnd, pts, i);
                        }
                    }
                    break;
                }
            case 6:
                {
                    double back = angle - 3.141592653589793;
                    pts[1].x = pts[3].x;
                    pts[1].y = pts[3].y;
                    double len = Gost.regau(Gost.GOST_LCSym);
                    pts[3].x = pts[1].x + Math.cos(back) * len;
                    pts[3].y = pts[1].y + Math.sin(back) * len;
                    double side = back + 1.5707963267948966;
                    for (int i = 0; i < 2; i++) {
                        // i << 1 fills pts[0] and pts[2], the barbs either side of pts[3]; pts[1]
                        // is the tip.
                        int j = i << 1;
                        pts[j].x = pts[3].x + Math.cos(side) * len;
                        pts[j].y = pts[3].y + Math.sin(side) * len;
                        side = back - 1.5707963267948966;
                    }
                    for (int i = 0; i < 2; i++) {
                        if (!draw) {
                            Analitic.calcgab(gab, pts, i);
                        } else {
                            graf.outline(wnd, pts, i);
                        }
                    }
                    break;
                }
            default:
                break;
        }
        if (draw) {
            graf.SelectObject(wnd, oldPen);
        }
    }

    static int RGB(int r, int g, int b) {
        // Builds the color from overlapping 4-byte writes at offsets 0 to 3 of the shared
        // qio.reform buffer. Each later write covers the high bytes of the one before, so every
        // channel keeps only its low 8 bits. If reform is little-endian, the result is 0xAARRGGBB
        // with alpha 255: RGB(0x12, 0x34, 0x56) gives 0xFF123456. The buffer needs at least 7
        // bytes, and its old contents are overwritten.
        qio.reform.putInt(0, b);
        qio.reform.putInt(1, g);
        qio.reform.putInt(2, r);
        qio.reform.putInt(3, 255);
        return qio.reform.getInt(0);
    }

    static int getGray(int color) {
        qio.reform.putInt(0, color);
        // Averages the low bytes at offsets 0, 1 and 2, which are blue, green and red if the
        // buffer is little-endian; alpha is ignored. Example: 0xFF306090 gives (0x90 + 0x60 +
        // 0x30) / 3 = 96.
        return ((qio.reform.getShort(0) & 0xff) + (qio.reform.getShort(1) & 0xff) + (qio.reform.getShort(2) & 0xff)) / 3;
    }

    static int GetRValue(int color) {
        qio.reform.putInt(0, color);
        // Moves byte 2 (red, if little-endian) into byte 0 and clears the rest, so the result is
        // 0..255.
        qio.reform.put(0, qio.reform.get(2));
        qio.reform.put(1, (byte) 0);
        qio.reform.put(2, (byte) 0);
        qio.reform.put(3, (byte) 0);
        return qio.reform.getInt(0);
    }

    static int GetGValue(int color) {
        qio.reform.putInt(0, color);
        // Moves byte 1 (green, if little-endian) into byte 0 and clears the rest, so the result is
        // 0..255.
        qio.reform.put(0, qio.reform.get(1));
        qio.reform.put(1, (byte) 0);
        qio.reform.put(2, (byte) 0);
        qio.reform.put(3, (byte) 0);
        return qio.reform.getInt(0);
    }

    static int GetBValue(int color) {
        qio.reform.putInt(0, color);
        // Keeps only byte 0, the blue channel if the buffer is little-endian.
        qio.reform.put(1, (byte) 0);
        qio.reform.put(2, (byte) 0);
        qio.reform.put(3, (byte) 0);
        return qio.reform.getInt(0);
    }

    // Ключевой цвет в точке; при range != 0 близкие к нему пиксели делаются прозрачными
    static int getkeycolor(boolean banToast, Bitmap bitmap, POINT point, int range, boolean inRange) {
        if (banToast) {
            Chartbld.BanToast = true;
        }
        int pixel = bitmap.getPixel(point.x, point.y);
        if (range != 0) {
            int blue = Color.blue(pixel);
            int green = Color.green(pixel);
            int red = Color.red(pixel);
            // Matching pixels keep their RGB and get alpha 0. When range > 0 the key pixel always
            // matches. The bitmap must be mutable and is changed in place. The returned value is
            // the key pixel as read before any change.
            int transparent = Color.argb(0, red, green, blue);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int mark50 = height >> 1;
            double h = height;
            int mark20 = (int) (0.8 * h);
            int mark90 = (int) (h * 0.1);
            int area = width * height;
            for (int y = 0; y < height; y++) {
                // Speaks progress at 10% of rows (only above 8,000,000 pixels), at 50% and at 80%.
                if (area > 8000000 && y == mark90) {
                    phrases.speak(R.raw.left90);
                }
                if (y == mark50) {
                    phrases.speak(R.raw.left50);
                }
                if (y == mark20) {
                    phrases.speak(R.raw.left20);
                }
                for (int x = 0; x < width; x++) {
                    int px = bitmap.getPixel(x, y);
                    int pxBlue = Color.blue(px);
                    int pxGreen = Color.green(px);
                    int pxRed = Color.red(px);
                    if (!inRange) {
                        for (int k = 0; k < range; k++) {
                            // Without inRange, a pixel matches only if all three channels differ
                            // from the key by the same k in the same direction, with 0 <= k <
                            // range. With inRange, each channel may differ on its own by up to
                            // range, inclusive. Example with key (100,100,100) and range 3:
                            // (102,102,102) matches in both modes, while (102,101,100) and
                            // (103,103,103) match only with inRange.
                            if (blue + k == pxBlue && green + k == pxGreen && red + k == pxRed
                                    || blue - k == pxBlue && green - k == pxGreen && red - k == pxRed) {
                                bitmap.setPixel(x, y, transparent);
                                break;
                            }
                        }
                    } else if (blue + range >= pxBlue && blue - range <= pxBlue && green + range >= pxGreen && green - range <= pxGreen
                            && red + range >= pxRed && red - range <= pxRed) {
                        bitmap.setPixel(x, y, transparent);
                    }
                }
            }
        }
        return pixel;
    }

    // Первый свободный номер декоративного условного обозначения
    static long getnumDecorCDN() {
        long num = 55001L;
        while (true) {
            cdnstru cdn = null;
            while (true) {
                cdn = Setelem.getnextelem(qio.ltr, qio.ltr.head.acdn, cdn, qio.bcdn);
                if (cdn == null) {
                    return num;
                }
                if (cdn.typ() == 10 && cdn.id() == num) {
                    // After a hit, the scan restarts from the first element, because elements need
                    // not be in id order. The value returned is one that no type-10 element holds,
                    // counting up from 55001.
                    num = cdn.id() + 1L;
                    break;
                }
            }
        }
    }

    static boolean picconden(cdnstru cdn) {
        return picconden(cdn, null, null, 0);
    }

    static boolean picconden(cdnstru cdn, Bitmap bitmap, Bitmap hBit, int rgb) {
        float[] frame = {32.0F, 32.0F};
        HWND hwnd = new HWND();
        float[] size = new float[2];
        cdmstru cdmp;
        // Reuses the cached entry with the same id. A new entry is appended at the tail only after
        // its fields are set; if loading fails below, it stays in graf.cdmp with null bitmaps.
        for (cdmp = graf.cdmp; cdmp != null && cdmp.id != cdn.id(); cdmp = cdmp.next) {}
        int isNew;
        if (cdmp == null) {
            cdmp = new cdmstru();
            cdmp.next = null;
            cdmp.id = cdn.id();
            cdmp.ac = qio.bcdn.a + cdn.m;
            cdmp.ip = cdn.nf();
            isNew = 1;
        } else {
            isNew = 0;
        }
        for (int k = 0; k < cdmp.ip; k++) {
            cdmp.xy[k].x = cdn.xy(k).x();
            cdmp.xy[k].y = cdn.xy(k).y();
        }
        cdmp.heig = cdn.heig();
        cdmp.keycolor = (short) (cdn.keycolor() ? 1 : 0);
        cdmp.simpl = (short) (cdn.simpl() ? 1 : 0);
        cdmp.rgb = cdn.rgb();
        cdmp.range = cdn.range();
        cdmp.color = (short) (cdn.color() ? 1 : 0);
        cdmp.xykey.x = cdn.xykey().x();
        cdmp.xykey.y = cdn.xykey().y();
        Getparam.delbel(Pak.pakrun(8, cdn.nam(), cdmp.nam, 32, 1), cdmp.nam);
        cdmp.hBitmap = null;
        cdmp.hBit = null;
        if (isNew != 0) {
            cdmstru last = graf.cdmp;
            if (last != null) {
                for (; last.next != null; last = last.next) {}
                last.next = cdmp;
            } else {
                graf.cdmp = cdmp;
            }
        }
        Bitmap image;
        if (bitmap == null) {
            // lary is the stored byte length and must fit an int for ByteBuffer.allocate.
            if (cdn.lary() < 0L || cdn.lary() > Integer.MAX_VALUE) {
                ComDgn.comdgn(R.string.msg_errstruc);
                return false;
            }
            ByteBuffer buffer = Getparam.zero(ByteBuffer.allocate((int) cdn.lary()));
            long read;
            long len;
            try {
                read = qio.rary(qio.ltr, cdn.ary(), buffer);
                len = cdn.lary();
            } catch (IOException e) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
                ComDgn.comdgn(R.string.msg_errstruc);
                return false;
            }
            if (read != len || !fitsbitmap(buffer)) {
                ComDgn.comdgn(R.string.msg_errstruc);
                return false;
            }
            cdmp.cxy[0] = buffer.getInt(0);
            cdmp.cxy[1] = buffer.getInt(4);
            image = CreateBitmap(buffer);
        } else {
            // The copy is mutable ARGB_8888 because getkeycolor writes pixels into it; the
            // caller's bitmap is left as is.
            image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            cdmp.cxy[0] = image.getWidth();
            cdmp.cxy[1] = image.getHeight();
        }
        // A supplied hBit comes with its key color in rgb, so the key scan is skipped.
        if (hBit == null) {
            if (cdmp.keycolor != 0) {
                cdmp.rgb = getkeycolor(false, image, cdmp.xykey, cdmp.range, cdmp.color != 0);
            }
            cdmp.hBit = image;
        } else {
            cdmp.hBit = hBit;
            cdmp.rgb = rgb;
        }
        // Значок 32x32 для стандартных обозначений
        if (cdn.id() < 55001L) {
            float aspect = (float) cdmp.cxy[0] / cdmp.cxy[1];
            if (aspect > 1.0F) {
                size[0] = 30.0F;
                size[1] = (int) (30.0F / aspect);
            } else {
                size[0] = (int) (aspect * 30.0F);
                size[1] = 30.0F;
            }
            cdmp.hBitmap = CreateBitmap(32, 32);
            hwnd.canvas = new Canvas(cdmp.hBitmap);
            Bitmap scaled = Bitmap.createScaledBitmap(image, (int) size[0], (int) size[1], true);
            Canvas canvas = hwnd.canvas;
            float w = size[0];
            float h = size[1];
            StretchBlt(canvas, 0, 0, (int) w, (int) h, scaled, 0, 0, (int) w, (int) h, 1);
            HPEN pen = graf.CreatePen(0, 1.0, RGB(0, 0, 0));
            graf.DeleteObject(graf.SelectObject(hwnd, pen));
            graf.MoveToEx(hwnd, 0.0F, 0.0F, pen);
            graf.LineTo(hwnd, 31.0F, 0.0F);
            graf.LineTo(hwnd, 31.0F, 31.0F);
            graf.LineTo(hwnd, 0.0F, 31.0F);
            graf.LineTo(hwnd, 0.0F, 0.0F);
            ToolGraf.refpoint(hwnd.canvas, cdmp.xy, cdmp.ip, image, size, frame);
        }
        return true;
    }

    static Bitmap CreateBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    // Заголовок и пиксели помещаются в буфер
    private static boolean fitsbitmap(ByteBuffer buffer) {
        if (buffer.capacity() < 12) {
            return false;
        }
        int width = buffer.getInt(0);
        int height = buffer.getInt(4);
        // Needs a 12-byte header (width, height, density) plus 4 bytes per pixel. The product is
        // taken in long so it cannot overflow. Example: 10x10 needs 12 + 400 = 412 bytes.
        return width > 0 && height > 0 && (long) width * height <= (buffer.capacity() - 12L) / 4L;
    }

    // Буфер: ширина, высота, плотность, далее пиксели по строкам
    static Bitmap CreateBitmap(ByteBuffer buffer) {
        int width = buffer.getInt(0);
        int height = buffer.getInt(4);
        // width * height is an int product; picconden checks it with fitsbitmap before calling.
        if (width * height > 2000000) {
            phrases.speak(R.raw.have_to_wait);
        }
        int density = buffer.getInt(8);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        int offset = 12;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each int is used as an ARGB color in the buffer's byte order, row by row from
                // the top.
                bitmap.setPixel(x, y, buffer.getInt(offset));
                offset += 4;
            }
        }
        bitmap.setDensity(density);
        return bitmap;
    }
}
