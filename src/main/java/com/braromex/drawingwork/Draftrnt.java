/*
 * Draws the annotation layer of a drawing projection onto an Android canvas: dimension and leader
 * lines with their end marks, leader texts, section marks, shelf signs with a 60-degree tick,
 * tolerance frames, and built-in or bitmap symbol elements. With draw set to false, several
 * routines only compute a bounding box. draftrnet handles a whole window: it walks the
 * projection's rnt and app element lists through Setelem.getnextelem, hands each element to a
 * draft* routine and hit-tests it for marking through ToolGraf.testmarkgraf. The routines share
 * global state in graf (mark flags, acurrnt, markarr, the cross cursor) and the static posttip
 * queue, which draftremtip fills and its caller must drain with draftip right after. Bitmap
 * symbols are cached in the linked list at graf.cdmp; picconden loads them, condenbezier and
 * transitspl warp them along a curve, and newconden maps them affinely onto the screen.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;
import java.nio.ByteBuffer;
import android.graphics.Paint;
import android.graphics.Rect;

//*****************************************************************************

public class Draftrnt {
    /**
     * Searched by iden only in condenbld's error branch, to add the element's name to the message;
     * it has to be filled before that branch runs, because Conden.length is read there.
     */
    static plugconden[] Conden;
    static final int SRCCOPY = 1;
    static final double cos60 = 0.5;
    static final double ctg50 = 0.83909963117728;
    static final int fin = 1;
    static final int fst = 2;
    static maprstru mapr;
    /**
     * Two-slot queue of deferred end marks. draftremtip stores a mark in the first slot whose yes
     * flag is false, and callers draw and clear it with draftip after their lines. draftrnet
     * allocates a fresh pair on each call, so the routines it calls find the queue ready.
     */
    static postdraw[] posttip;
    static final double sin60 = 0.8660254037844386;
    static final double tg30 = 0.5773502691896257;
    /**
     * Set in draftrnet from ToolGraf.getmarkgraf when a picked point exists; enablechantypA reads
     * it and clears it.
     */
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
        if (qio.ie != 0) {
            return '\0';
        }
        if (Getparam.strlen(text) == 0) {
            return '\0';
        }
        // Once the text decodes, getsubtxr always allocates parts[1], even without separators; an
        // empty part 1 only holds its terminating '\0', which leads to badge 0.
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
        // Builds the shown label from the first lup characters of src: the text before 0x18, then
        // the badge from getbadgetxr in place of the 0x1A code, then the text after 0x1A. Whatever
        // lies between 0x18 and 0x1A is left out. Example: A, 0x18, B, 0x1A, C with badge '#'
        // gives "A#C". Without any 0x18, nothing before 0x1A is copied. out needs room for lup+1
        // characters, and it is kept '\0'-terminated after every step.
        char[] defaultName = {'@', '1', '\u0491', '\0'};
        if (txr == null) {
            return;
        }
        int posCancel = Getparam.memchr(src, '\u0018', txr.lup());
        int posSub = Getparam.memchr(src, '\u001a', txr.lup());
        // skip starts at 1 when no 0x18 exists and is set to 1 at the 0x18 itself; the 0x1A code
        // sets copyOn to 0. A character is copied when (skip & copyOn) == 0, that is, when either
        // flag is 0.
        int skip = posCancel < 0 ? 1 : 0;
        int outLen = 0;
        int copyOn = 1;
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
                out[outLen] = '\0';
                copyOn = 0;
            } else {
                if ((skip & copyOn) == 0) {
                    out[outLen] = src[pos];
                    outLen++;
                }
                out[outLen] = '\0';
            }
        }
        // When Getparam.delbel on the finished label returns 0, the label is replaced by
        // defaultName, the "@1" prefix followed by one fixed character.
        if (Getparam.delbel(Getparam.strlen(out), out) == 0) {
            Getparam.strcpy(out, defaultName);
        }
    }

    // Вывод символа выноски (или расчёт габарита при draw == false)
    static void consymrem(wndproec wnd, KOORD[] line, KOORD base, remstru rem, KOORD[] gab, boolean draw) {
        // Draws the two optional marks of a leader at its end point line[1]. First comes the end
        // mark chosen by rem.sutlin(): 1 a circle, 2 an arc, 3 two circles about one centre. Then
        // comes the symbol chosen by rem.csym() (1 to 6), built around the point two thirds of the
        // way from base to line[1]. With draw false nothing is painted, and gab receives the union
        // of the boxes the same geometry covers. With draw true, gab may be null, as it is when
        // draftremtip calls this.
        KOORD[] pts = Analitic.KOORD_(6);
        KOORD[] arcGab = Analitic.KOORD_(2);
        // pts[3] is the two-thirds point; example: base (0,0) and line[1] (9,0) give (6,0). angle
        // is the direction from pts[3] to line[1], which is 0 in that example.
        pts[3].x = base.x + (line[1].x - base.x) * 2.0 / 3.0;
        pts[3].y = base.y + (line[1].y - base.y) * 2.0 / 3.0;
        double angle = Math.atan2(line[1].y - pts[3].y, line[1].x - pts[3].x);
        HPEN oldPen;
        // Inverted extremes let the first calcgab or gto call replace them with real values.
        if (!draw) {
            gab[0].x = Double.MAX_VALUE;
            gab[0].y = Double.MAX_VALUE;
            gab[1].x = -Double.MAX_VALUE;
            gab[1].y = -Double.MAX_VALUE;
            oldPen = null;
        } else {
            // End marks 1 and 3 use the Tline width and every other type uses the Sline width; the
            // previous pen is kept in oldPen and put back before the symbol pen is chosen.
            oldPen = graf.SelectObject(wnd,
                    graf.CreatePen(0,
                    rem.sutlin() != 1 && rem.sutlin() != 3 ? graf.widthpen(wnd, kedr.GOST_Sline)
                    : graf.widthpen(wnd, kedr.GOST_Tline), kedr.BLACK));
        }
        short lineType = rem.sutlin();
        if (lineType != 1) {
            if (lineType != 2) {
                if (lineType == 3) {
                    // Type 3: pts[1] holds the centre line[1] and pts[0] a point on the circle.
                    // The first radius is half of Warrow + Tline and the second radius is twice
                    // that. Only the larger circle enters the box, because it contains the smaller
                    // one.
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
                // flip picks which of pts[0] and pts[1] starts the arc: it is 1 for a leftward
                // leader (line[1].x < line[0].x), and it toggles again when line[1] lies above
                // base in y.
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
                    side = angle + kedr.pi_2;
                } else {
                    side = angle - kedr.pi_2;
                }
                double wid = Gost.regau(Gost.GOST_WCSym);
                int other = flip ^ 1;
                pts[other].x = pts[2].x + Math.cos(side) * wid;
                pts[other].y = pts[2].y + Math.sin(side) * wid;
                pts[flip].x = line[1].x;
                pts[flip].y = line[1].y;
                // chord is the distance along the leader at which the arc's middle point pts[2] is
                // set; example: wid equal to len gives atan2 = pi/4, then 2*pi/4 - pi/2 = 0, cos 0
                // = 1 and chord = wid.
                double chord = wid / Math.cos(Math.atan2(wid, len) * 2.0 - kedr.pi_2);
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
            // The type 1 circle uses the fixed regau size written in the code, except for head
            // style 5 (rem.typH()), which takes half of Warrow + Tline as its radius.
            pts[0].x = pts[1].x + (rem.typH() != 5 ? Gost.regau(2.0999999046325684)
                    : Gost.regau(Gost.GOST_Warrow + kedr.GOST_Tline) * 0.5);
            pts[0].y = pts[1].y;
            if (!draw) {
                Analitic.gto(gab, pts);
            } else {
                graf.outcirc(wnd, pts);
            }
        }
        // The symbol gets its own pen: Tline width for csym 1 and Sline for the others, selected
        // after the end-mark pen has been put back.
        if (draw) {
            graf.SelectObject(wnd, oldPen);
            oldPen = graf.SelectObject(wnd,
                    graf.CreatePen(0,
                    rem.csym() == 1 ? graf.widthpen(wnd, kedr.GOST_Tline)
                    : graf.widthpen(wnd, kedr.GOST_Sline), kedr.BLACK));
        }
        switch (rem.csym()) {
            case 1:
                {
                    // csym 1: a vertical stroke from line[1] to y minus one font height
                    // (hfontser[hitxt]), then a horizontal stroke of half that height that follows
                    // the leader's x direction. Example: height 5 at (10,20) on a rightward leader
                    // gives (10,15), then (12.5,15).
                    pts[0].x = pts[1].x = line[1].x;
                    pts[0].y = line[1].y;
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
                    // csym 2 and 3 use a band from the two-thirds point, now in pts[2], to pts[3],
                    // which lies LCSym further along the leader. On the first pass the loop sets
                    // pts[0] and pts[4] WCSym off pts[3] and pts[2] on the angle - pi/2 side. On
                    // the second pass it sets pts[1] and pts[5] on the angle + pi/2 side.
                    pts[2].x = pts[3].x;
                    pts[2].y = pts[3].y;
                    double len = Gost.regau(Gost.GOST_LCSym);
                    pts[3].x = pts[2].x + Math.cos(angle) * len;
                    pts[3].y = pts[2].y + len * Math.sin(angle);
                    double dir = angle - kedr.pi_2;
                    double wid = Gost.regau(Gost.GOST_WCSym);
                    for (int i = 0; i < 2; i++) {
                        pts[i].x = pts[3].x + Math.cos(dir) * wid;
                        pts[i].y = pts[3].y + Math.sin(dir) * wid;
                        int j = i + 4;
                        pts[j].x = pts[2].x + Math.cos(dir) * wid;
                        pts[j].y = pts[2].y + Math.sin(dir) * wid;
                        dir = angle + kedr.pi_2;
                    }
                    // csym 2 calls Analitic.cd with pts[2] and then draws or measures an arc
                    // through the first three points; csym 3 draws straight segments instead.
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
                        // pts[1] is overwritten with pts[2] between the first and second segment,
                        // so the three outline or calcgab calls use start index 1, the default
                        // pair and start index 4, each on different point pairs.
                        Analitic.calcgab(gab, pts, 1);
                        pts[1].x = pts[2].x;
                        pts[1].y = pts[2].y;
                        Analitic.calcgab(gab, pts);
                        Analitic.calcgab(gab, pts, 4);
                        break;
                    }
                    graf.outline(wnd, pts, 1);
                    pts[1].x = pts[2].x;
                    pts[1].y = pts[2].y;
                    graf.outline(wnd, pts);
                    graf.outline(wnd, pts, 4);
                    break;
                }
            case 4:
                {
                    // csym 4: pts[0] and pts[1] lie LCSym from pts[3] on opposite sides, along a
                    // direction turned from the leader by pi minus a fixed angle, which forms one
                    // slanted stroke. pts[3] then moves 1.2*LCSym forward, and pts[2]/pts[3] form
                    // a parallel stroke there. Drawing the pairs from index 0, 1 and 2 gives both
                    // strokes and the segment that joins them.
                    double dir = angle + kedr.pi - 1.3089906;
                    double len = Gost.regau(Gost.GOST_LCSym);
                    pts[0].x = pts[3].x + Math.cos(dir) * len;
                    pts[0].y = pts[3].y + Math.sin(dir) * len;
                    double back = dir - kedr.pi;
                    pts[1].x = pts[3].x + Math.cos(back) * len;
                    pts[1].y = pts[3].y + Math.sin(back) * len;
                    KOORD tip = pts[3];
                    double x = tip.x;
                    double step = 1.2 * len;
                    tip.x = x + Math.cos(angle) * step;
                    pts[3].y += step * Math.sin(angle);
                    double fwd = back + kedr.pi;
                    pts[2].x = pts[3].x + Math.cos(fwd) * len;
                    pts[2].y = pts[3].y + Math.sin(fwd) * len;
                    double rev = fwd - kedr.pi;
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
                    // csym 5: pts[1] and pts[2] lie LCSym to either side of pts[3], and pts[0] and
                    // pts[3] are each moved LCSym back toward base from them. The three pairs from
                    // index 0, 1 and 2 form a bracket open toward base.
                    double side = angle + kedr.pi_2;
                    double back = angle + kedr.pi;
                    double len = Gost.regau(Gost.GOST_LCSym);
                    pts[1].x = pts[3].x + Math.cos(side) * len;
                    pts[1].y = pts[3].y + Math.sin(side) * len;
                    pts[0].x = pts[1].x + Math.cos(back) * len;
                    pts[0].y = pts[1].y + Math.sin(back) * len;
                    double otherSide = side - kedr.pi;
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
                    // csym 6: a V whose apex pts[1] is the two-thirds point; its arm ends pts[0]
                    // and pts[2] lie LCSym behind the apex toward base and LCSym to each side.
                    double back = angle - kedr.pi;
                    pts[1].x = pts[3].x;
                    pts[1].y = pts[3].y;
                    double len = Gost.regau(Gost.GOST_LCSym);
                    pts[3].x = pts[1].x + Math.cos(back) * len;
                    pts[3].y = pts[1].y + Math.sin(back) * len;
                    double side = back + kedr.pi_2;
                    for (int i = 0; i < 2; i++) {
                        int j = i << 1;
                        pts[j].x = pts[3].x + Math.cos(side) * len;
                        pts[j].y = pts[3].y + Math.sin(side) * len;
                        side = back - kedr.pi_2;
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
        qio.reform.putInt(0, b);
        qio.reform.putInt(1, g);
        qio.reform.putInt(2, r);
        qio.reform.putInt(3, 255);
        return qio.reform.getInt(0);
    }

    static int getGray(int color) {
        qio.reform.putInt(0, color);
        return ((qio.reform.getShort(0) & 0xff) + (qio.reform.getShort(1) & 0xff) + (qio.reform.getShort(2) & 0xff)) / 3;
    }

    /**
     * GetRValue, GetGValue and GetBValue all write color into the shared scratch buffer
     * qio.reform. They keep one byte (byte 2, byte 1 or byte 0 respectively) in byte 0, zero bytes
     * 1 to 3 and read the int back. Which colour channel that byte holds depends on the byte order
     * of reform, and each call overwrites the first four bytes of reform.
     */
    static int GetRValue(int color) {
        qio.reform.putInt(0, color);
        qio.reform.put(0, qio.reform.get(2));
        qio.reform.put(1, (byte) 0);
        qio.reform.put(2, (byte) 0);
        qio.reform.put(3, (byte) 0);
        return qio.reform.getInt(0);
    }

    static int GetGValue(int color) {
        qio.reform.putInt(0, color);
        qio.reform.put(0, qio.reform.get(1));
        qio.reform.put(1, (byte) 0);
        qio.reform.put(2, (byte) 0);
        qio.reform.put(3, (byte) 0);
        return qio.reform.getInt(0);
    }

    static int GetBValue(int color) {
        qio.reform.putInt(0, color);
        qio.reform.put(1, (byte) 0);
        qio.reform.put(2, (byte) 0);
        qio.reform.put(3, (byte) 0);
        return qio.reform.getInt(0);
    }

    // Ключевой цвет в точке; при range != 0 близкие к нему пиксели делаются прозрачными
    static int getkeycolor(boolean banToast, Bitmap bitmap, POINT point, int range, boolean inRange) {
        // Returns the colour at point. With range 0 the bitmap stays unchanged; otherwise every
        // pixel close to that colour becomes the same RGB with alpha 0, so bitmap must be mutable.
        // With inRange false, a pixel matches only when all three channels differ from the key by
        // the same k in 0..range-1: with key (100,100,100) and range 3, (102,102,102) matches and
        // (101,100,100) does not. With inRange true, each channel may differ independently by up
        // to range, so (103,97,100) matches.
        if (banToast) {
            Chartbld.BanToast = true;
        }
        int pixel = bitmap.getPixel(point.x, point.y);
        if (range != 0) {
            int blue = Color.blue(pixel);
            int green = Color.green(pixel);
            int red = Color.red(pixel);
            int transparent = Color.argb(0, red, green, blue);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // t0 carries the time of the last spoken progress message from one row to the next.
            long t0 = Getparam.time(null);
            for (int y = 0; y < height; y++) {
                // Spoken progress at 10%, 50% and 80% of rows when the job is long.
                t0 = phrases.speakstd(y, height, t0);
                for (int x = 0; x < width; x++) {
                    int px = bitmap.getPixel(x, y);
                    int pxBlue = Color.blue(px);
                    int pxGreen = Color.green(px);
                    int pxRed = Color.red(px);
                    if (!inRange) {
                        for (int k = 0; k < range; k++) {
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
        // Starts at 55001 and scans the cdn list. Each time a type-10 entry holds the current
        // number, the number becomes that id + 1 and the scan restarts from the head. The result
        // is therefore the smallest number from 55001 upward that no type-10 entry uses; example:
        // ids 55002 and 55001, in either order, give 55003. Entries of other types never block a
        // number.
        long num = 55001L;
        while (true) {
            cdnstru cdn = null;
            while (true) {
                cdn = Setelem.getnextelem(qio.ltr, qio.ltr.head.acdn, cdn, qio.bcdn);
                if (cdn == null) {
                    return num;
                }
                if (cdn.typ() == 10 && cdn.id() == num) {
                    num = cdn.id() + 1L;
                    break;
                }
            }
        }
    }

    /**
     * Without a supplied bitmap, the picture is read from the pixel array stored with the element.
     */
    static boolean picconden(cdnstru cdn) {
        return picconden(cdn, null, null, 0);
    }

    static boolean picconden(cdnstru cdn, Bitmap bitmap, Bitmap hBit, int rgb) {
        // Refreshes the cached entry for cdn in graf.cdmp, appending a new one at the tail when
        // the id is missing. It copies reference points, height, key-colour settings and name,
        // then attaches a bitmap: the supplied bitmap copied as mutable ARGB_8888, or the pixel
        // array stored in the drawing. A given hBit and rgb replace the key-colour pass. For ids
        // below 55001 it also renders a 32x32 framed preview into hBitmap. On an unreadable or
        // inconsistent array it reports and returns false, and the entry stays in the list with
        // hBit null.
        float[] frame = {32.0F, 32.0F};
        HWND hwnd = new HWND();
        float[] size = new float[2];
        cdmstru cdmp;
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
        // Only the first cdmp.ip reference points are copied; an existing entry keeps the ip it
        // got when it was created.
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
        // New entries go to the tail, so the list order follows load order and a search by id
        // finds the first match.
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
            // The stored length must fit an int before a buffer is allocated; fitsbitmap then
            // checks that the header's width*height pixels fit that buffer.
            if (cdn.lary() < 0L || cdn.lary() > Integer.MAX_VALUE) {
                ComDgn.comdgn(R.string.msg_errstruc);
                return false;
            }
            ByteBuffer buffer = Getparam.littleEndian(ByteBuffer.allocate((int) cdn.lary()));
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
            // cxy keeps the stored width and height, which newconden and condenbezier use to turn
            // pixel coordinates into drawing units.
            cdmp.cxy[0] = buffer.getInt(0);
            cdmp.cxy[1] = buffer.getInt(4);
            image = CreateBitmap(buffer);
        } else {
            image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            cdmp.cxy[0] = image.getWidth();
            cdmp.cxy[1] = image.getHeight();
        }
        // Without a ready key-coloured bitmap, the key colour is taken at xykey, and when range is
        // nonzero the near pixels become transparent in image itself.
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
            // Fits the picture into 30x30 and keeps its aspect; example: 300x150 has aspect 2 and
            // gives 30x15, while 150x300 gives 15x30. It is drawn at the top-left of the 32x32
            // icon, which gets a one-pixel border from (0,0) to (31,31).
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
        // Requires the 12-byte header plus four bytes per pixel; example: capacity 36 leaves 24
        // bytes, so 2x3 fits and 3x3 does not. The product is taken in long so that large sizes
        // cannot wrap to a small int.
        if (buffer.capacity() < 12) {
            return false;
        }
        int width = buffer.getInt(0);
        int height = buffer.getInt(4);
        return width > 0 && height > 0 && (long) width * height <= (buffer.capacity() - 12L) / 4L;
    }

    // Буфер: ширина, высота, плотность, далее пиксели по строкам
    static Bitmap CreateBitmap(ByteBuffer buffer) {
        // Reads ints at offsets 0, 4 and 8, then one ARGB int per pixel, row by row from offset
        // 12; callers check the size first, as picconden does through fitsbitmap. Images over
        // 2,000,000 pixels trigger a spoken wait message before the per-pixel setPixel loop.
        int width = buffer.getInt(0);
        int height = buffer.getInt(4);
        if (width * height > 2000000) {
            phrases.speak(R.raw.have_to_wait);
        }
        int density = buffer.getInt(8);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        int offset = 12;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, buffer.getInt(offset));
                offset += 4;
            }
        }
        bitmap.setDensity(density);
        return bitmap;
    }



//--- function ***********
//s	func		: GetPixelIndex
//	description	: Получить значение пикселя
//---------------------------------------
    public static int GetPixelIndex(DIBPARAM DIB, int x, int y)
    {
        // Reads through Bitmap.getPixel. Coordinates outside Width by Height, and any exception
        // from the bitmap (logged), give 0, which is also the value of a fully transparent black
        // pixel.
        if ((x >= 0) && (x < DIB.Width) && (y >= 0) && (y < DIB.Height))
        {
            int pix = 0;
            try
            {
                pix = DIB.Bits.getPixel(x, y);
            }
            catch (Exception e){
                Braromex.debug(e.toString());
            }
            return pix;
        }
        else
            return 0;
    }


//--- function ***********
//s	func		: GetPixel    fast
//	description	: Получить значение пикселя
//---------------------------------------
    static int GetPixel(DIBPARAM DIB, int x, int y)
    {
        // Uses the int array DIB.pixels, laid out row by row, at index y*Width + x; example: Width
        // 100 and (3,2) read index 203. An exception while reading the array is logged and gives
        // 0.
        if ((x >= 0) && (x < DIB.Width) && (y >= 0) && (y < DIB.Height))
        {
            try {
                return DIB.pixels[y * DIB.Width + x];
            }
            catch(Exception e) {Braromex.debug(e.toString());}
        }
        return 0;
    }


//--- function ***********
//s	func		: genparam
//	description	: Присвоить стддеталь с параметрами triang
//---------------------------------------
    static int genparam(int rgb, stdstru _stdstrs, mKOOR3F koor)
    {
        // Computes the shade byte for a triangle. Analitic.distan3F gives the distance from vertex
        // 0 to vertex 1 (even) or 2 (odd), using koor. That distance is interpolated between
        // shade1 and shade over the height high, times 4, then made absolute and capped at 255.
        // Example: shade1 20, shade 40 and a distance of half of high give |(20*4*0.5) + 80| =
        // 120. The parameter bits get 0 when sigs equals sign, and 1 otherwise.
        double firstpoint;
        firstpoint = (_stdstrs.even()) ? 1 : 2;
        firstpoint = Analitic.distan3F(_stdstrs.vtx(0),_stdstrs.vtx((int)firstpoint), koor);

        int val = (int) Analitic.fabs((_stdstrs.shade() - _stdstrs.shade1()) * 4.0 * firstpoint / _stdstrs.high()
                + _stdstrs.shade1() * 4.0);
        rgb = setcolor(rgb,(val > 255) ? 255 : val);
        rgb = setparam(rgb, (_stdstrs.sigs() == _stdstrs.sign()) ? 0 : 1);
        return rgb;
    }




//--- function ***********
//s	func		: gencolorstl
//---------------------------------------
    static int gencolorstl(int varr)
    {
        // Decodes an indication word built by genparam. Parameter 0 combines the colour byte with
        // Render.FrontColor and parameter 1 combines it with Render.BackColor, through
        // Analitic.posdif per channel, with full alpha. Any other parameter gives 0 after a debug
        // call.
        int color = 0;
        int val = 0;
        int param = 0;
        val = getcolor(varr);
        param = getparam(varr);
        switch (param)
        {
            case 0:
                color = Color.argb(255,
                        Analitic.posdif(Color.red(Render.FrontColor), val),
                        Analitic.posdif(Color.green(Render.FrontColor), val),
                        Analitic.posdif(Color.blue(Render.FrontColor), val));
                break;
            case 1:
                color = Color.argb(255,
                        Analitic.posdif(Color.red(Render.BackColor), val),
                        Analitic.posdif(Color.green(Render.BackColor), val),
                        Analitic.posdif(Color.blue(Render.BackColor), val));
                break;
            default:
                Braromex.debug("");
        }
        return color;
    }



//--- function ***********
// s	func	: SetPixelIndex
//	descript: Выставить пиксел по указателю
//			x - координата укзателя
//			y - координата указателя
//-------------------------------------------
    static boolean SetPixelIndex(DIBPARAM DIB, int x, int y, int val)
    {
        // Writes through Bitmap.setPixel and returns false outside the bitmap or when setPixel
        // throws, as it does for an immutable bitmap.
        if ((x >= 0) && (x < DIB.Width) && (y >= 0) && (y < DIB.Height)) {
            try {
                DIB.Bits.setPixel(x, y, val);
                return true;
            }   catch (Exception e) {Braromex.debug(e.toString()); }
        }
        return false;
    }


//--- function ***********
//s	func		: SetPixel  fast
//	description	: Выставить значение на пиксел
//---------------------------------------
    static  boolean SetPixel(DIBPARAM DIB, int x, int y, int val)
    {
        // Writes only into the int array DIB.pixels at y*Width + x; DIB.Bits is not touched.
        if ((x >= 0) && (x < DIB.Width) && (y >= 0) && (y < DIB.Height))
        {
            try {
                DIB.pixels[y * DIB.Width + x] = val;
                return true;
            }
            catch(Exception e)   {  Braromex.debug(e.toString());  }
        }
        return false;
    }


//--- function ***********
//s	func		: SetPixColor
//	description	: Выставить цвет на пиксел
    static boolean SetPixColor(DIBPARAM DIB, int x, int y, int val) {
        // Uses the same bounds rule as SetPixelIndex but has no catch, so an exception from
        // setPixel reaches the caller.
        if ((x >= 0) && (x < DIB.Width) && (y >= 0) && (y < DIB.Height)) {
            DIB.Bits.setPixel(x, y, val);
            return true;
        }
        return false;
    }

//--- function ***********
// s	func		: PixColor
//	description	: Значение цвета в точке пиксела получить градиентом
//---------------------------------------
    static int PixColor(DIBPARAM DIB, KOORD HitPoint, int_ gradient) {
        // Samples the 2x2 block whose top-left corner is HitPoint truncated to int; example:
        // (4.7,2.3) reads (4,2), (5,2), (5,3) and (4,3). Samples equal to -1 or DIB.rgb are
        // dropped, and the others are kept with their distance from HitPoint. With fewer than two
        // kept, DIB.rgb is returned and gradient stays 0; otherwise Surfcolor.colorgrad blends
        // them and gradient becomes 1. Samples outside the bitmap read 0 and are dropped only when
        // DIB.rgb is 0.
        double midlen[] = new double[4];
        int gradnf = 0;
        int[] X = {0, 1, 1, 0};
        int[] Y = {0, 0, 1, 1};
        KOORF koorf = new KOORF();
        KOORF beginpoi = new KOORF();
        int sost = 0;
        int[] voz = {0, 0, 0, 0};

        if (gradient != null)  gradient.i = 0;
        sost = DIB.rgb;
        for (int i = 0; i < 4; i++) {
            int px = (int) HitPoint.x + X[i];
            int py = (int) HitPoint.y + Y[i];
            voz[gradnf] = GetPixelIndex(DIB, px, py);
            // A dropped sample is overwritten by the next one because gradnf does not advance,
            // which keeps voz and midlen packed.
            if ((voz[gradnf] == -1) || (voz[gradnf] == sost)) continue;
            koorf.x = px;
            koorf.y = py;
            beginpoi.x = (float) HitPoint.x;
            beginpoi.y = (float) HitPoint.y;
            midlen[gradnf] = Analitic.wayflo(beginpoi, koorf);
            gradnf++;
        }
        if (gradnf < 2)
            return sost;
        else if (gradient != null) gradient.i = 1;
        return Surfcolor.colorgrad(voz, midlen, gradnf);
    }


//--- function ***********
//s	func		: transitspl
//	description	:  Трансформация точки из исходного сплайна на преобразованный
//
//---------------------------------------
    static void transitspl(mPUNCT srcspl, int forg, double[] orglen,
                    mPUNCT endspl, int fendg, double[] endlen,  KOORD pointer, KOORD newpointer)
    {
        // Maps pointer, which lies near the source curve srcspl (forg nodes, cumulative lengths
        // orglen), to newpointer near endspl (fendg nodes, endlen). The position along the curve
        // keeps the same fraction of the total length, and the distance from the curve stays the
        // same on the same side. Each node has a point xy and an arc point xyt; an element is
        // straight when Analitic.cd returns 0 and an arc otherwise. Points before the start or
        // past the end are carried over by angle around the first or last node.
        double len = 0;
        double linelen = 0;
        double angle = 0;
        int sost = 0;
        int_ placed = new int_();
        KOORD[] surface = Analitic.KOORD_(2);
        KOORD[] elem = Analitic.KOORD_(3);
        KOORD arcpoint = new KOORD();
        KOORD treug = new KOORD();

        // определение ближайшего к точке узла исходного сплайна
        double min = Double.MAX_VALUE;
        double line = 0;
        // Both the node points and the arc points xyt are candidates; sost becomes the index of
        // the node whose point is nearest, and on ties the first one is kept.
        for (int i = 0; i < forg; i++)
        {
            line = Analitic.radius(pointer, srcspl.t(i).xy_());
            if (line < min) { sost = i; min = line; }
            if (i < forg - 1)
            {
                line = Analitic.radius(pointer, srcspl.t(i).xyt_());
                if (line < min) { sost = i; min = line; }
            }
        }
        // For an inner node, the point is projected onto element sost; when the projection lands
        // on that element's start, the previous element is used instead.
        if (sost > 0 && sost < forg - 1)
        {
            elem[0].copy(srcspl.t(sost).xy_());
            elem[1].copy(srcspl.t(sost + 1).xy_());
            elem[2].copy(srcspl.t(sost).xyt_());
            min = Analitic.elemplacing((short) 4, elem, pointer, treug);
            if (Analitic.pequ(treug, elem[0])) sost--;
        }
        int last = forg - 1;
        ends:
        {
            begin:
            {
                // At or past the last element, the point is projected onto the segment from the
                // last node to the xyt of element forg-2. When the projection lands on the end
                // node itself, control leaves for the tail code with elem holding endspl's last
                // node and the xyt before it.
                if (sost >= last)
                {
                    // A one-node curve (sost 0 with last 0) goes straight to the start-of-curve
                    // handling.
                    if (sost == 0) break begin;
                    // точка у конца сплайна
                    surface[0].copy(srcspl.t(last).xy_());
                    sost = forg - 2;
                    surface[1].copy(srcspl.t(sost).xyt_());
                    min = Analitic.linplacing(surface, pointer, placed, treug);
                    if (Analitic.pequ(treug, surface[0]))
                    {
                        elem[0].copy(endspl.t(fendg - 1).xy_());
                        elem[1].copy(endspl.t(fendg - 2).xyt_());
                        break ends;
                    }
                }
                elem[0].copy(srcspl.t(sost).xy_());
                elem[1].copy(srcspl.t(sost + 1).xy_());
                elem[2].copy(srcspl.t(sost).xyt_());
                short side = Analitic.cd(elem, elem[2]);
                // Straight element: linplacing returns the distance in min and the foot in treug,
                // and len becomes the length from the element start to the foot. A foot on the
                // very first node means the point lies before the curve.
                if (side == 0)
                {
                    min = Analitic.linplacing(elem, pointer, placed, treug);
                    if ((sost == 0) && (Analitic.pequ(treug, elem[0]))) break begin;
                    len = Analitic.radius(elem[0], treug);
                } else
                {
                    // For side > 0 the ends are swapped before dugplacing, and the foot then
                    // replaces one end, so elem spans the arc between the element start and the
                    // foot in either orientation, and elemlen(3, elem) measures it.
                    if (side > 0) {
                        treug.copy(elem[0]);
                        elem[0].copy(elem[1]);
                        elem[1].copy(treug);
                    }
                    min = Analitic.dugplacing(elem, pointer, placed, treug);
                    if ((sost == 0) && (Analitic.pequ(treug, elem[side < 0 ? 0 : 1]))) break begin;
                    if (side > 0)
                        elem[0].copy(treug);
                    else elem[1].copy(treug);
                    len = Analitic.elemlen(3, elem);
                }
                // len becomes the length from the curve start, and linelen the signed angle
                // between the curve direction and the pointer, whose sign gives the side. Scaling
                // by the ratio of the total lengths keeps the fraction: source total 100, target
                // total 50 and position 40 give 20.
                len += orglen[sost];
                angle = Math.atan2(srcspl.t(sost).xy().y() - treug.y, srcspl.t(sost).xy().x() - treug.x);
                linelen = Analitic.normac(Math.atan2(pointer.y - treug.y, pointer.x - treug.x) - angle);
                len = len * endlen[fendg - 1] / orglen[last];
// определение сегмента, куда попадает точка проекции
                int seg;
                // Picks the first target element whose end length reaches len, clamped to the last
                // one, and len becomes the offset inside that element.
                for (seg = 1; (seg < fendg) && (!(len <= endlen[seg])); seg++) ;
                if (seg == fendg) seg--;
                int prev = seg - 1;
                len -= endlen[prev];
                elem[0].copy(endspl.t(prev).xy_());
                elem[1].copy(endspl.t(seg).xy_());
                elem[2].copy(endspl.t(prev).xyt_());
                side = Analitic.cd(elem, elem[2]);
                // Straight target element: the foot is interpolated linearly, and newpointer is
                // placed min away from it, a quarter turn toward the side given by the sign of
                // linelen.
                if (side == 0)
                {
                    double part = len / (endlen[seg] - endlen[prev]);
                    treug.x = endspl.t(prev).xy().x() + (endspl.t(seg).xy().x() - endspl.t(prev).xy().x()) * part;
                    treug.y = endspl.t(prev).xy().y() + part * (endspl.t(seg).xy().y() - endspl.t(prev).xy().y());
                    angle = Math.atan2(endspl.t(prev).xy().y() - treug.y, endspl.t(prev).xy().x() - treug.x);
                    angle += ((linelen < 0) ? -kedr.pi_2 : kedr.pi_2);
                    newpointer.x = treug.x + min * Analitic.Cosinus(angle);
                    newpointer.y = treug.y + min * Analitic.Sinus(angle);
                    return;
                }
                // Arc target element: the foot is found by turning from elem[0] about the centre
                // elem[2] by len/radius, in the sense given by side. newpointer lies on the same
                // ray at radius - min or radius + min, chosen by whether the centre lies on the
                // same side as the original point.
                double radius = Analitic.radius(elem[0], elem[2]);
                angle = Math.atan2(elem[0].y - elem[2].y, elem[0].x - elem[2].x);
                if (side > 0)
                    angle += len / radius;
                else angle -= len / radius;
                double cos = Analitic.Cosinus(angle);
                double sin = Analitic.Sinus(angle);
                arcpoint.x = elem[2].x + radius * cos;
                arcpoint.y = elem[2].y + radius * sin;
                double min2 = Math.atan2(endspl.t(prev).xy().y() - arcpoint.y, endspl.t(prev).xy().x() - arcpoint.x);
                double dist = (Analitic.sign(Analitic.normac(Math.atan2(elem[2].y - arcpoint.y,
                        elem[2].x - arcpoint.x) - min2)) == Analitic.sign(linelen)) ?
                        radius - min : radius + min;
                newpointer.x = elem[2].x + cos * dist;
                newpointer.y = elem[2].y + dist * sin;
                return;
            }
            // точка у начала сплайна
            surface[0].copy(srcspl.t(0).xy_());
            surface[1].copy(srcspl.t(0).xyt_());
            elem[0].copy(endspl.t(0).xy_());
            elem[1].copy(endspl.t(0).xyt_());
            treug.copy(srcspl.t(0).xy_());
        }
        // Tail case for points outside the curve. The angle between the first source direction and
        // the pointer, measured at the end node treug, is added to the direction of the matching
        // target element, and newpointer is set min away from that element's end node.
        arcpoint.copy(elem[0]);
        angle = Math.atan2(surface[1].y - treug.y, surface[1].x - treug.x);
        linelen = Analitic.normac(Math.atan2(pointer.y - treug.y, pointer.x - treug.x) - angle);
        angle = Math.atan2(elem[1].y - arcpoint.y, elem[1].x - arcpoint.x) + linelen;
        newpointer.x = arcpoint.x + Analitic.Cosinus(angle) * min;
        newpointer.y = arcpoint.y + min * Analitic.Sinus(angle);
    }

//--- function ***********
//s	func		: condenbezier
//	description	: Преобразование картинки вдоль кривой Безье
//---------------------------------------
static cdmstru condenbezier(constru linebez, DIBPARAM bez, boolean trans)
{
    // габарит преобразованного изображения
    KOORD[] kont = Analitic.KOORD_(2);
    // точки элемента сплайна
    KOORD[] pointexp = Analitic.KOORD_(3);

    // Warps the picture named by linebez.iden(), which needs exactly four reference points, along
    // the four-point curve of linebez. Both point sets become splines with cumulative lengths; the
    // picture's points are first scaled to drawing units by deltatg. transitspl maps between the
    // two curves. With trans false, the warped image goes into bez and a new unsaved cdmstru
    // describing it is returned. With trans true, the image is also stored as a type-10 element
    // and loaded through picconden, and null is returned. A missing picture or another point count
    // also gives null.
    KOORD treugold = new KOORD();
    KOORD pointer = new KOORD();
    mPUNCT mPUNCT = new mPUNCT(168);
    mPUNCT mPUNCT2 = new mPUNCT(168);
    KOORD[] koor = Analitic.KOORD_(4);
    double orglog = 0;
    double explog = 0;
    double[] lens = null;
    double[] lens2 = null;
    int nf2;
    POINT point = new POINT();
    char[] chptr = new char[32];
    int_ sizebez = new int_();
    int k = 0;
    double deltatg = 0;

    DIBPARAM bezptr = new DIBPARAM();
    cdmstru pic;

    for (pic = graf.cdmp; (pic != null) && (pic.id != linebez.iden()); pic = pic.next);
    if (pic == null) return  null;
    if (pic.ip != 4) return null;
    // deltatg turns pixels into drawing units: regau(heig) divided by the pixel height cxy[1].
    deltatg = Gost.regau(pic.heig) / pic.cxy[1];
    for (int ibo = 0; ibo < 4; ibo++)
    {
        koor[ibo].x = pic.xy[ibo].x * deltatg;
        koor[ibo].y = pic.xy[ibo].y * deltatg;
    }

    k = Analitic.bodyspline(koor,mPUNCT);
    Analitic.buildpol(mPUNCT,k, true, true);
    // lens[i] is the length from the first node to node i, so lens[k-1] is the whole length; lens2
    // does the same for the target curve.
    lens = new double[k];
    lens[0] = 0;
    explog = 0;
    for (int ibo = 1; ibo < k; ibo++)
    {
        pointexp[0].copy(mPUNCT.t(ibo - 1).xy_());
        pointexp[1].copy(mPUNCT.t(ibo).xy_());
        pointexp[2].copy(mPUNCT.t(ibo - 1).xyt_());
        explog += Analitic.elemlen(4, pointexp);
        lens[ibo] = explog;
    }

    for (int ibo = 0; ibo < 4; ibo++) koor[ibo] = linebez.t(ibo).xy_();
    nf2 = Analitic.bodyspline(koor,mPUNCT2);
    Analitic.buildpol(mPUNCT2,nf2, true, true);
    orglog = 0;
    lens2 = new double[nf2];
    lens2[0] = 0;
    for (int ibo = 1; ibo < nf2; ibo++)
    {
        pointexp[0].copy(mPUNCT2.t(ibo - 1).xy_());
        pointexp[1].copy(mPUNCT2.t(ibo).xy_());
        pointexp[2].copy(mPUNCT2.t(ibo - 1).xyt_());
        orglog += Analitic.elemlen(4, pointexp);
        lens2[ibo] = orglog;
    }
    bezptr.Width = pic.hBit.getWidth();
    bezptr.Height = pic.hBit.getHeight();
    bezptr.Bits = pic.hBit;
    bezptr.Delta = ((bezptr.Width * bezptr.Height + 31) / 32) * 4;
    // kont starts inverted so that the first mapped point sets it.
    kont[0].x = kont[0].y =  Double.MAX_VALUE;
    kont[1].x = kont[1].y =  -Double.MAX_VALUE;
    // габарит по контуру исходной картинки
    for (int i = 0; i < bezptr.Height; i += 3)
    {
        // Only the image border is mapped to find the warped extent. Rows go in steps of 3, with
        // the last row reached by the clamp. The first and last rows are sampled every third
        // column; the rows between use only columns 0 and Width-1, because j then jumps by
        // Width-1.
        if (i > bezptr.Height - 4) i = bezptr.Height - 1;
        for (int j = 0; j < bezptr.Width;
             j = ((i != 0) && (i != (bezptr.Height - 1))) ? j + bezptr.Width - 1 : j + 3)
        {
            // With trans set, the work stops and the cached picture is returned as soon as
            // linebez.change() reads false.
            if (trans && (!linebez.change())) return pic;
            if (j > bezptr.Width - 4) j = bezptr.Width - 1;
            pointer.x = j * deltatg;
            pointer.y = i * deltatg;
            transitspl(mPUNCT, k, lens, mPUNCT2, nf2, lens2, pointer, treugold);
            kont[0].x = Math.min(kont[0].x, treugold.x);
            kont[0].y = Math.min(kont[0].y, treugold.y);
            kont[1].x = Math.max(kont[1].x, treugold.x);
            kont[1].y = Math.max(kont[1].y, treugold.y);
        }
    }
            // по наименьшему изменению размера определится размер анализируемой битовой карты
    if (trans)
        orglog = Math.min((kont[1].x - kont[0].x) / bezptr.Width,
                     (kont[1].y - kont[0].y) / bezptr.Height);
    else if (kont[1].y - kont[0].y > kont[1].x - kont[0].x)
                orglog = (kont[1].y - kont[0].y) / 200.0;
                else orglog = (kont[1].x - kont[0].x) / 200.0;
    // orglog is the size of one output pixel in drawing units: with trans, the smaller ratio of
    // warped extent to source pixels; without it, the longer side divided by 200. The box then
    // grows by one pixel on every side. Example without trans: an extent of 40 by 30 gives orglog
    // 0.2 and a bitmap of 202 by 152.
    kont[0].x -= orglog; kont[0].y -= orglog;
    kont[1].x += orglog; kont[1].y += orglog;
    int[] size = new int[2];
    size[0] = (int) ((kont[1].x - kont[0].x) / orglog);
    size[1] = (int) ((kont[1].y - kont[0].y) / orglog);
    bez.Bits = CreateBitmap(size[0], size[1]);
    bez.Width = bez.Bits.getWidth();
    bez.Height = bez.Bits.getHeight();
    // PixColor returns this colour where no usable source pixel exists, so the key colour, or
    // white when the picture has none, also marks transparency in the result.
    int keyrgb = (pic.keycolor != 0) ? pic.rgb : Color.WHITE;
    bez.rgb = keyrgb;
    bezptr.rgb = keyrgb;

    // Each output pixel is mapped backwards: transitspl with the curves swapped takes it from the
    // target curve to the picture's curve, and dividing by deltatg gives source pixel coordinates
    // for PixColor.
    for (int i = 0; i < bez.Height; i++)
        for (int j = 0; j < bez.Width; j++)
        {
            if (trans && (!linebez.change())) return pic;

            pointer.x = j * orglog + kont[0].x;
            pointer.y = i * orglog + kont[0].y;
            transitspl(mPUNCT2, nf2, lens2, mPUNCT, k, lens, pointer, treugold);
            treugold.x /= deltatg;
            treugold.y /= deltatg;

            SetPixColor(bez, j, i, PixColor(bezptr, treugold, null));
        }
    // первый пиксел цвета прозрачности
    search:
    for (int i = 0; i < bez.Height; i++)
        for (int j = 0; j < bez.Width; j++)
            if (GetPixelIndex(bez, j, i) == keyrgb)
            {
                // The first key-coloured pixel in row order becomes xykey; if there is none, point
                // keeps its initial values.
                point.x = j;
                point.y = i;
                break search;
            }

    short keycolor = pic.keycolor;
    if (!trans)
    {
        // Without trans, a fresh entry is built in memory only. It has simpl 1 and two reference
        // points, the ends of the target curve in output pixels rounded to the nearest integer,
        // and it is not added to graf.cdmp. A missing element number is allocated here and stored
        // in linebez.
        pic = new cdmstru();
        if (linebez.ed() == 0L) linebez.ed(getnumDecorCDN());
        pic.id = (int) linebez.ed();
        pic.keycolor = keycolor;
        pic.simpl = 1;
        pic.ip = 2;
        pic.xy[0].x = (int) ((mPUNCT2.t(0).xy().x() - kont[0].x) / orglog + 0.5);
        pic.xy[0].y = (int) ((mPUNCT2.t(0).xy().y() - kont[0].y) / orglog + 0.5);
        pic.xy[1].x = (int) ((mPUNCT2.t(nf2 - 1).xy().x() - kont[0].x) / orglog + 0.5);
        pic.xy[1].y = (int) ((mPUNCT2.t(nf2 - 1).xy().y() - kont[0].y) / orglog + 0.5);
        pic.heig = (float) (size[1] * orglog);
        pic.cxy[0] = size[0];
        pic.cxy[1] = size[1];
        pic.rgb = keyrgb;
        pic.xykey = point;
        return pic;
    }
    // Store path: change() is read again inside the critical section so that only one pass writes
    // the element. A cached picture with the same number is removed first; otherwise a new
    // decorative number is allocated.
    if ( linebez.change() )
    {
        qio.EnterCriticalSection(qio.CritEvent);
        if (linebez.change())
        {
            if (linebez.ed() != 0L)
            {
                cdmstru old;
                for (old = graf.cdmp;
                     (old != null) && (old.id != linebez.ed());
                     old = old.next);
                if (old != null)  ToolGraf.delconden(linebez.ed());
            }
            else linebez.ed(getnumDecorCDN());
            // The 74-byte record holds what picconden reads back: type 10, the key flag, two
            // reference points, the height in drawing units, the key colour and xykey, one point
            // set, the name SPL<number> packed by Pak.pakr, and the bitmap written by
            // Getparam.intobasebmp, whose byte length goes into lary.
            cdnstru cdnPtr = new cdnstru(Getparam.littleEndian(ByteBuffer.allocate(74)),0);
            cdnPtr.len(74);
            cdnPtr.id(linebez.ed());
            cdnPtr.typ(10);
            cdnPtr.keycolor(keycolor != 0);
            cdnPtr.xy(0).x((int) ((mPUNCT2.t(0).xy().x() - kont[0].x) / orglog + 0.5));
            cdnPtr.xy(0).y((int) ((mPUNCT2.t(0).xy().y() - kont[0].y) / orglog + 0.5));
            cdnPtr.xy(1).x((int) ((mPUNCT2.t(nf2 - 1).xy().x() - kont[0].x) / orglog + 0.5));
            cdnPtr.xy(1).y((int) ((mPUNCT2.t(nf2 - 1).xy().y() - kont[0].y) / orglog + 0.5));
            cdnPtr.heig((float) (size[1] * orglog));
            cdnPtr.rgb(keyrgb);
            cdnPtr.xykey().x(point.x);
            cdnPtr.xykey().y(point.y);
            cdnPtr.nf(1);
            Getparam.sprintf(chptr,0,"SPL%d",linebez.ed());
            int[] name = new int[8];
            Pak.pakr(Getparam.strlen(chptr),chptr,name,4,1);
            cdnPtr.nam(name);

            try {
                cdnPtr.ary(Getparam.intobasebmp(bez.Bits,sizebez));
            } catch (IOException e) {
                Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
                ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
                qio.LeaveCriticalSection(qio.CritEvent);
                return null;
            }
            if (cdnPtr.ary() != 0L) cdnPtr.lary(sizebez.i);
            // The element is stored only while qio.ie shows no error; it is then read back and
            // loaded with bez.Bits, so the cache gets the warped image without decoding it again.
            long segint = (qio.ie == 0) ? Setelem.setelem(qio.ltr, qio.ltr.head, cdnPtr, qio.bcdn) : 0L;
            if (qio.ie == 0)
            {
                cdnstru saved = cdnstru.cdnstru_(Setelem.elem(qio.ltr, segint, qio.bcdn));
                if (qio.ie == 0) picconden(saved, bez.Bits, null, 0);
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        // null is returned on success as well; the stored picture is reached through graf.cdmp
        // afterwards.
        return null;
    }
    return  pic;
}




/**
 * Paints a bitmap symbol element ccdr with up to four points, or with draw false writes its box
 * into pim. The picture is looked up in graf.cdmp: by iden for one to three points, by ed for
 * four. A four-point entry with simpl set is ignored, and condenbezier builds the warped image
 * instead. The picture's reference points are matched to the element's points, which gives
 * rotation alfa1 - alfa0, scale z along and d across, and mirroring p. mat maps picture pixels to
 * screen pixels and mat1 maps them back, and every pixel of the screen box is sampled through
 * mat1.
 */
static void newconden(wndproec wnd, constru ccdr, KOORD[] pim,
		    boolean draw, boolean compute)
{
matstru mat = new matstru();
matstru mat1 = new matstru();
KOORD dxy = new KOORD();
KOORD[] poligon = Analitic.KOORD_(4);
KOORD[] cpimage = Analitic.KOORD_(2);
DIBPARAM dib0 = new DIBPARAM();
DIBPARAM dib1 = new DIBPARAM();
cdmstru temp;
Bitmap hbm;
int col1, col0, color1;
int i, i1, j1, p, xm, ym, width, height;
double alfa0, alfa1, ab, len0;
double s, mashab, z, d, x0, y0, x, y, x1, y1;

if(ccdr.np() > 4) return;

  if( !draw )
	    {
	    // Zeroing pim leaves a box of (0,0)-(0,0) when the picture cannot be found.
	    for( i=0; i<2; i++ )
		 {
		 pim[i].x = 0.0;
		 pim[i].y = 0.0;
		 }
	    }

  if(ccdr.np() != 4)
  {
  for( temp = graf.cdmp; temp != null; temp = temp.next )
     {
     if( temp.id == ccdr.iden() ) break;
     }
  if( temp == null ) return;
  }
  else {
       for( temp = graf.cdmp; temp != null; temp = temp.next )
	  {
	  if(ccdr.np() == 4 && ccdr.ed() != 0 &&
	     temp.id == ccdr.ed())     break;
	  }
       if( temp != null ) if(temp.simpl != 0) temp = null;
       }

// With one to three points, an unknown picture or more element points than reference points is
// reported, with the picture's name when known, and nothing is drawn.
if((ccdr.np() != 4) && (temp == null || ccdr.np() > temp.ip))
   {
     if(temp != null)
     Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(temp.nam );
     ComDgn.comdgn( R.string.MSTR897 );
   }
else
{

if(ccdr.np() == 4 && temp == null)
 {
 temp = condenbezier(ccdr,dib0, false);

 if(temp == null)  return;
 }
 else
 {
 // The cached bitmap is copied, so sampling works on a mutable bitmap of its own.
 hbm =  temp.hBit.copy(Bitmap.Config.ARGB_8888, true);
 dib0.Width =  hbm.getWidth();
 dib0.Height = hbm.getHeight();
 dib0.Bits = hbm;
 }

 // mashab gives drawing units per picture pixel; s equals mashab times zmx/zmy and serves the
 // vertical axis.
 mashab = Gost.regau(temp.heig)/temp.cxy[1];  // Width = cxy[0] Height = cxy[1]
 s =  mashab*wnd.zmx/wnd.zmy;
 x0 = temp.xy[0].x;
 y0 = temp.xy[0].y;

 // Example with two points: picture points (0,0) and (100,0) with mashab 0.1 give len0 10; element
 // points 20 apart give z 2, and without a third point d equals z, so the picture is scaled
 // uniformly by 2 and turned to the element's direction. A single reference point keeps the angles
 // 0 and both scales 1.
 if(temp.ip > 1)
    {
    dxy.x  = (temp.xy[1].x-temp.xy[0].x)*mashab;
    dxy.y =  (temp.xy[1].y-temp.xy[0].y)*s;

    alfa0 = Math.atan2(dxy.y,dxy.x);
    ab =  -alfa0;
    len0 = dxy.x*Math.cos(alfa0)+dxy.y*Math.sin(alfa0);

    dxy.x  = ccdr.t(1).xy().x()-ccdr.t(0).xy().x();
    dxy.y =  ccdr.t(1).xy().y()-ccdr.t(0).xy().y();
    alfa1 = Math.atan2(dxy.y,dxy.x);
    z = Analitic.fabs((dxy.x*Math.cos(alfa1)+dxy.y*Math.sin(alfa1))/len0);

    if(temp.ip == 3)
      {
      dxy.x  = (temp.xy[2].x-temp.xy[0].x)*mashab;
      dxy.y =  (temp.xy[2].y-temp.xy[0].y)*s;
      // With a third point, the third picture point and the third element point, each combined
      // with the sines and cosines of alfa0 and alfa1, give d as the ratio of the results.
      // Opposite signs set p to -1, and both matrices are then flagged inv.
      x =  dxy.x*Math.sin(alfa0)+dxy.y*Math.cos(alfa0);
      x1 = (ccdr.t(2).xy().x()-ccdr.t(0).xy().x());
      y1 = (ccdr.t(2).xy().y()-ccdr.t(0).xy().y());
      y = x1*Math.sin(alfa1)+y1*Math.cos(alfa1);
      d = Analitic.fabs(y/x);
      if(x < 0&&y > 0 || x > 0&&y < 0) p = -1; else p = 1;
      }
      else {d = z; p = 1;}
    }
    else {alfa0 = 0.0; alfa1 = 0.0; ab = 0.0; z = 1; d = 1; p = 1;}

    // forward transform: image pixels to screen
    mat.a[0] = ( Math.cos(alfa1)*Math.cos(ab)*mashab*z
	       - Math.sin(alfa1)*Math.sin(ab)*mashab*p*d)*wnd.zmx;
    mat.a[1] = ( Math.sin(alfa1)*Math.cos(ab)*mashab*z
	       + Math.cos(alfa1)*Math.sin(ab)*mashab*p*d)*wnd.zmy;
    mat.b[0] = (-Math.cos(alfa1)*Math.sin(ab)*s*z
	       - Math.sin(alfa1)*Math.cos(ab)*s*p*d)*wnd.zmx;
    mat.b[1] = (-Math.sin(alfa1)*Math.sin(ab)*s*z
	       + Math.cos(alfa1)*Math.cos(ab)*s*p*d)*wnd.zmy;

    mat.c[0] = (-Math.cos(alfa1)*x0*mashab*Math.cos(ab)*z+
		Math.cos(alfa1)*y0*s*Math.sin(ab)*z+
		Math.sin(alfa1)*x0*mashab*Math.sin(ab)*d*p+
		Math.sin(alfa1)*y0*s*Math.cos(ab)*d*p)*wnd.zmx;
    mat.c[1] = (-Math.sin(alfa1)*x0*mashab*Math.cos(ab)*z+
		Math.sin(alfa1)*y0*s*Math.sin(ab)*z-
		Math.cos(alfa1)*x0*mashab*Math.sin(ab)*d*p-
		Math.cos(alfa1)*y0*s*Math.cos(ab)*d*p)*wnd.zmy;

    if(p < 0) mat.inv = true;
    else mat.inv = false;

    // Adds the screen position of the element's first point, so picture point xy[0] lands on
    // ccdr.t(0).
    mat.c[0]+=(double)Analitic.kordx(wnd, ccdr.t(0).xy().x());
    mat.c[1]+=(double)Analitic.kordy(wnd, ccdr.t(0).xy().y());

    // The picture's pixel rectangle 0..cxy[0] by 0..cxy[1] is mapped corner by corner, and cpimage
    // gets the screen box that encloses the four results.
    poligon[0].x = 0.0;
    poligon[3].x = 0.0;
    poligon[0].y = 0.0;
    poligon[1].y = 0.0;
    poligon[1].x = poligon[2].x = temp.cxy[0];
    poligon[2].y = poligon[3].y = temp.cxy[1];

     for(i =0; i < 4; i++)
     {
     Analitic.fmat(poligon[i], mat, poligon[i]);
     }

     cpimage[0].x = Math.min(poligon[0].x,
			     Math.min(poligon[1].x,
				      Math.min(poligon[2].x,poligon[3].x)));
     cpimage[0].y = Math.min(poligon[0].y,
			     Math.min(poligon[1].y,
				      Math.min(poligon[2].y,poligon[3].y)));
     cpimage[1].x = Math.max(poligon[0].x,
			     Math.max(poligon[1].x,
				      Math.max(poligon[2].x,poligon[3].x)));
     cpimage[1].y = Math.max(poligon[0].y,
			     Math.max(poligon[1].y,
				      Math.max(poligon[2].y,poligon[3].y)));

    // dxy is the box corner relative to the element's first point, which lets mat1.c map box-local
    // pixel (0,0) back into the picture.
    dxy.x = cpimage[0].x-Analitic.kordx(wnd, ccdr.t(0).xy().x());
    dxy.y =  cpimage[0].y-Analitic.kordy(wnd, ccdr.t(0).xy().y());

     x = Math.sin(alfa0);
     y = Math.cos(alfa0);
     x1 = Math.sin(-alfa1);
     y1 = Math.cos(-alfa1);

    // inverse transform: screen pixels back to image
    mat1.a[0] = y1*y/(wnd.zmx*z*mashab)-
		p*x1*x/(wnd.zmx*d*mashab);
    mat1.a[1] = y1*x/(wnd.zmx*z*s)+
		p*x1*y/(wnd.zmx*d*s);
    mat1.b[0] = -x1*y/(wnd.zmy*z*mashab)-
		 p*y1*x/(wnd.zmy*d*mashab);
    mat1.b[1] = -x1*x/(wnd.zmy*z*s)+
		 p*y1*y/(wnd.zmy*d*s);
    mat1.c[0] = dxy.x*y1*y/(wnd.zmx*z*mashab)-
		dxy.y*x1*y/(wnd.zmy*z*mashab)-
		p*dxy.x*x1*x/(wnd.zmx*d*mashab)-
		p*dxy.y*y1*x/(wnd.zmy*d*mashab)+x0;
    mat1.c[1] = dxy.x*y1*x/(wnd.zmx*z*s)-
		dxy.y*x1*x/(wnd.zmy*z*s)+
		p*dxy.x*x1*y/(wnd.zmx*d*s)+
	    p*dxy.y*y1*y/(wnd.zmy*d*s)+y0;
    if(p < 0) mat1.inv = true;
	   else mat1.inv = false;

    width = (int)(cpimage[1].x-cpimage[0].x);
    height = (int)(cpimage[1].y-cpimage[0].y);
    xm = (int)cpimage[0].x;
    ym = (int)cpimage[0].y;

    // Box mode converts the two screen corners back with kordWM and returns before any bitmap is
    // made.
    if( !draw )
    {
    for( i = 0; i < 2; i++ )
      {
      Analitic.kordWM( wnd,  (int) cpimage[i].x, (int)cpimage[i].y,
              pim[i]);
      }
    return;
    }

  // Pictures wholly outside the visible area xv..xv1 by yv..yv1 are skipped.
  if(cpimage[1].x <= wnd.hwnd.xv || cpimage[0].x >= wnd.hwnd.xv1 ||
       cpimage[1].y <= wnd.hwnd.yv || cpimage[0].y >= wnd.hwnd.yv1 )
    return;

    hbm = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    dib1.Width = hbm.getWidth();
    dib1.Height = hbm.getHeight();
    dib1.Bits = hbm;
    // col1 is the transparency key: the picture's stored colour when it has a key colour,
    // otherwise opaque white 0xFFFFFFFF, which PixColor also drops as -1.
    if(temp.keycolor != 0)
      {
      GetPixelIndex(dib0, temp.xykey.x, temp.xykey.y);
      col1 = temp.rgb;
      }
      else col1 = 0xFFFFFFFF;
    dib1.k1 = 0;
    dib1.k2 = 0;
    col0 = ccdr.mark() ? kedr.LIGHTBLUE : 0;
    dib1.rgb = col1;
    dib0.rgb = col1;
    // Backward mapping fills every pixel of dib1 from the picture, so rotation and scaling leave
    // no holes. Marked symbols paint every opaque non-key pixel in light blue.
    for( j1 = 0;  j1 < dib1.Height; j1++ )
	 {
	 for( i1 = 0; i1 < dib1.Width; i1++ )
	    {
	    dxy.x =  i1;
	    dxy.y =  j1;
	    Analitic.fmat(dxy, mat1, dxy);
	    color1 = PixColor(dib0,dxy,null);
	    // marked shapes paint their opaque pixels in the mark color
	    if( ccdr.mark() && color1 != col1 &&
		Color.alpha(color1) == 255 )
						 color1 = col0;
	    SetPixColor(dib1,i1,j1,color1);
	    }
	 }
   // While a mark position is pending for this window and no hit has been recorded, the point
   // under it is mapped into the picture; a sample there with nonzero alpha sets ToolGraf.mrgb.
   if(ToolGraf.wprmark != null && ToolGraf.wprmark.hwnd.num ==
				  wnd.hwnd.num && ToolGraf.markxy && !ToolGraf.mrgb )
	 {
	 dxy.x = ToolGraf.xmk-xm;
	 dxy.y = ToolGraf.ymk-ym;
	 Analitic.fmat(dxy, mat1, dxy);

	 if(Color.alpha(PixColor(dib0,dxy,null)) != 0 )
	    ToolGraf.mrgb = true;
	 }

   // The filled bitmap is drawn 1:1 into the box at (xm, ym).
   StretchBlt(wnd.hwnd.canvas, xm,ym,width,height,
	     			      dib1.Bits,0, 0,
	     			      width,height,
	     			      1);
    // For four-point elements before stage 5, yellow lines with pen style 1 join t(0) to t(2) and
    // t(1) to t(3).
    if(ccdr.np() == 4&& Braromex.netap <= 4)
	 {
	 KOORD[] edge = Analitic.KOORD_(2);
	 HPEN hpen, hpen1;
	 hpen = graf.CreatePen(1, 1.0, kedr.YELLOW);
	 hpen1 = graf.SelectObject(wnd, hpen);

	 for( j1 = 0; j1 <2; j1++ )
	   {
	   for( i1 = 0; i1 < 2; i1++ )
	       {
	       edge[i1].x = ccdr.t(j1+i1*2).xy().x();
	       edge[i1].y = ccdr.t(j1+i1*2).xy().y();
	       }
	   graf.outline(wnd, edge) ;
	   }
       graf.SelectObject( wnd, hpen1 );
       graf.DeleteObject( hpen );
	 }
  }
    DIBPARAM.free(dib0);
    DIBPARAM.free(dib1);
}

/**
 * Scales the source rectangle (j1, j2, h1 wide, h2 high) into the destination rectangle (xm, ym,
 * i1 wide, i2 high) with an anti-aliasing Paint. A null source draws nothing and is recorded as a
 * crash dump and a status message.
 */
public static void StretchBlt(Canvas canvas,int xm, int ym, int i1, int i2,
      Bitmap source, int j1, int j2,int h1, int h2,int t)
{
Paint pcnv;

if(source != null)
  {
  Rect rect1 = new Rect(xm,ym,i1+xm,i2+ym);
  Rect rect2 = new Rect(j1,j2,h1+j1,h2+j2);
  pcnv = new Paint(Paint.ANTI_ALIAS_FLAG);
  pcnv.setColor(Color.WHITE);
  canvas.drawBitmap(source, rect2, rect1, pcnv);
  }
else
  {
  Braromex.crashdump(4, 0,Braromex.mContext.getString(R.string.MSG_NoStretch) );
  Sendstat.sendexecut(R.string.MSG_NoStretch);
  }
}

/**
 * Creates a solid pen of width p and colour cr and selects it into wnd; assigning it to the
 * parameter hpen does not reach the caller, whose hpen object stays unchanged.
 */
static void cpenbrush(wndproec wnd, int p, int cr, HPEN hpen,HBRUSH hbrush)
{

 hpen = graf.CreatePen(0, p, cr);
 graf.SelectObject(wnd,hpen);

}

/**
 * Selects the given pen and brush back into the window and deletes the objects they displace, so
 * it pairs with code that saved the previous objects in hpen and hbrush.
 */
static void fpenbrush(wndproec wnd, HPEN hpen,HBRUSH hbrush)
{
graf.DeleteObject(graf.SelectObject(wnd, hpen) );
graf.DeleteObject(graf.SelectObject(wnd.hwnd, hbrush) );
}

/**
 * Produces four corners at radius r about osi[1], where r is the hypotenuse of sshir and a =
 * Analitic.distance(osi, skor). The first angle is sang - asin(a/r), and the next ones step back
 * by pi - 2a, 2a and pi - 2a. Example: sshir 3 and distance 4 give r 5 and angles sang - 0.927,
 * sang - 2.214, sang - 4.069 and sang - 5.356.
 */
static void coordrect(KOORD osi[], KOORD skor,
		      double sang, double sshir,
		      KOORD[] cpimage)
{
double a, r, x1;
int    i;

a  = Analitic.distance(osi,  skor);
x1 =  sshir*sshir+a*a;
r  = Math.sqrt(x1);
x1 = a/r;
a  = Math.asin(x1);
x1  = sang-a;

for( i=0; i<4; i++ )
   {
   cpimage[i].x= osi[1].x+Math.cos(x1)*r;
   cpimage[i].y= osi[1].y+Math.sin(x1)*r;
   if( i == 1 )  x1 -= 2.0*a;
     else x1 -= (kedr.pi-2.0*a);
  }

return;
}

/**
 * Returns 1 when skor lies at a non-negative angle from direction sang, seen from pnt[1], after
 * the difference is normalised into -pi..pi, and 0 otherwise; example: sang 0 and skor straight
 * along +y from pnt[1] give pi/2 and 1.
 */
static int conorient(KOORD pnt[], KOORD skor, double sang)
{
double x;

x = Math.atan2( skor.y-pnt[1].y, skor.x-pnt[1].x );
x -= sang;

if( x > kedr.pi*2.0 ) x -= kedr.pi*2.0;
if( x < -kedr.pi*2.0 ) x += kedr.pi*2.0;
if( x > kedr.pi ) x -= kedr.pi*2.0;
if( x < -kedr.pi ) x += kedr.pi*2.0;
if( x < 0.0 ) return( 0 ); else return( 1 );
}

/**
 * Fills an arrowhead of length l = |pc kr|. It is built along +x in screen pixels as pc, (l+k,
 * -k), l and (l+k, +k), then rotated about pc toward kr. k = 0.176*l, for example 1.76 for l 10,
 * and k is returned. If rounding puts both barbs on one row, they are spread one pixel apart.
 */
static double conarrowbld( wndproec wnd, KOORD pc, KOORD kr )
{
POINT[] m = new POINT[4];
Analitic.POINT_(m);
double k, l, a;

l = Analitic.radius(pc,  kr);
k = 0.176*l*2.0*0.5;

m[0].x = (int) Analitic.kordx( wnd, pc.x );
m[0].y = (int) Analitic.kordy( wnd, pc.y );
m[2].x = (int) Analitic.kordx( wnd, pc.x+l );
m[2].y = m[0].y;
m[1].x = m[3].x = (int) Analitic.kordx( wnd, l+k+pc.x );
m[1].y = (int) Analitic.kordy( wnd, pc.y-k );
m[3].y = (int) Analitic.kordy( wnd, pc.y+k );
if( m[1].y == m[3].y )
    {
    m[1].y = m[0].y+1;
    m[3].y = m[0].y-1;
    }
a = Math.atan2( kr.y-pc.y, kr.x-pc.x );
Analitic.rotate( wnd, m[0].x, m[0].y, a, m, 4 );
graf.Polygon( wnd, m, 4 );

return( k );
}






  /**
   * Paints a built-in symbol element con (typg 11), or with draw false accumulates its box into
   * pkoo. Pictures with iden at or above kedr.NConDen go to newconden. The other symbols are byte
   * records of primitives, each led by its kind code at con.graf(n): 1 line (26 bytes), 2 cross
   * (30), 3 circle (30), 4 arc (38), 5 sector (38), 6 polygon (own size), 7 spline (42). An
   * unknown code is reported and stops the loop, and the primitives before it stay drawn.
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

	  // Selects a pen of width 0 and colour -1 first; each primitive selects its own pen
	  // afterwards.
	  cpenbrush(wnd, 0, -1, hpen, hbrush);
	  // Before stage 5 all elements share one colour: black, or light blue when marked
	  if(Braromex.netap < 5) {
		if(!con.mark()) colf = kedr.BLACK;
		else            colf = kedr.LIGHTBLUE;
	  } else colf = wnd.color[con.layer()];
	} else {
	  pkoo[0].x = Double.MAX_VALUE;
	  pkoo[0].y = Double.MAX_VALUE;
	  pkoo[1].x = -Double.MAX_VALUE;
	  pkoo[1].y = -Double.MAX_VALUE;
	}
	i = con.len();
	// Primitive records begin after an 18-byte header and 20 bytes per element point; example: np
	// 2 starts at offset 58.
	n = 18 + (sh = con.np()) * 20;
//	========================= Running on elements =========================
	while(n < i) {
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
		  // Before stage 5, colf differs from black only for a marked element, so a marked symbol
		  // takes light blue in every primitive while an unmarked one keeps its own colours.
		  if(Braromex.netap < 5 && colf != kedr.BLACK) col = colf;
		  wp = graf.widthpen(wnd, Gost.gauge(ln.width()));
		  cpenbrush(
			  wnd, Math.abs(wp), col, hpen, hbrush);
		  // A negative width from widthpen selects outpline instead of outline, with the absolute
		  // width.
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
		// Cross: koor[1] is the centre and koor[0] one arm's end. Both ends are pushed out, so the
		// first stroke runs through the centre with half-length radius + gab; example: points 3
		// apart with gab 1 give a stroke of 8 centred on koor[1].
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
		  if(Braromex.netap < 5 && colf != kedr.BLACK) sh = colf;
		  wp = graf.widthpen(wnd, Gost.gauge(cr.width()));
		  cpenbrush(wnd, Math.abs(wp), sh, hpen, hbrush);
		  graf.outline(wnd, koor);
		} else {
		  Analitic.gtl(kgab, koor);
		  Analitic.calcgab(pkoo, kgab);
		}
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
		  if(Braromex.netap < 5 && colf != kedr.BLACK) sh = colf;
		  brush.lbColor = sh;
		  brush.lbStyle = 0;
		  brush.lbHatch = 0;
		  oldbrush = graf.CreateBrushIndirect(brush);
		  hbrush = graf.SelectObject(wnd.hwnd, oldbrush);
		  col = ri.color();
		  if(Braromex.netap < 5 && colf != kedr.BLACK) col = colf;
		  wp = graf.widthpen(wnd, Gost.gauge(ri.width()));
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
		  if(Braromex.netap < 5 && colf != kedr.BLACK) col = colf;
		  wp = graf.widthpen(wnd, Gost.gauge(ar.width()));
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
		  if(Braromex.netap < 5 && colf != kedr.BLACK) sh = colf;
		  brush.lbColor = sh;
		  brush.lbStyle = 0;
		  brush.lbHatch = 0;
		  oldbrush = graf.CreateBrushIndirect(brush);
		  hbrush = graf.SelectObject(wnd.hwnd, oldbrush);
		  col = pi.color();
		  // The sector is filled with Pie first and then outlined with outduga, using the
		  // element's own pen.
		  graf.Pie(wnd, koor);
		  if(Braromex.netap < 5 && colf != kedr.BLACK) col = colf;
		  wp = graf.widthpen(wnd, Gost.gauge(pi.width()));
		  cpenbrush(wnd, Math.abs(wp), col, hpen, hbrush);
		  graf.outduga(wnd, koor);
		} else {
		  // A sector's box also takes its centre koor[2], which the arc alone may not reach.
		  Analitic.gtd(kgab, koor, 3);
		  Analitic.calcgab(pkoo, kgab);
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
		  if(Braromex.netap < 5 && colf != kedr.BLACK) sh = colf;
		  brush.lbColor =sh;
		  brush.lbStyle = 0;
		  brush.lbHatch = 0;
		  oldbrush = graf.CreateBrushIndirect(brush);
		  hbrush = graf.SelectObject(wnd.hwnd, oldbrush);
		  col = pl.color();
		  if(Braromex.netap < 5 && colf != kedr.BLACK) col = colf;
		  wp = graf.widthpen(wnd, Gost.gauge(pl.width()));
		  cpenbrush(wnd, Math.abs(wp), col, hpen, hbrush);
		  ps = new POINT[pl.np()];
		  for(n1 = 0; n1 < pl.np(); n1++) {
			mKOORF point4 = pl.xy(n1);
			ps[n1] = new POINT();
			ps[n1].x = (int) Analitic.kordx(wnd, point4.x());
			ps[n1].y = (int) Analitic.kordy(wnd, point4.y());
		  }
		  graf.Polygon(wnd, ps, pl.np());
		} else {
		  // The polygon's box grows with each pair of consecutive vertices; all vertices are
		  // covered, so the closing edge adds nothing.
		  mKOORF point5 = pl.xy(0);
		  koor[0].x = point5.x();
		  koor[0].y = point5.y();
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
		  if(Braromex.netap < 5 && colf != kedr.BLACK) col = colf;
		  wp = graf.widthpen(wnd, Gost.gauge(sp.width()));
		  cpenbrush(wnd, Math.abs(wp), col, hpen, hbrush);
		  graf.outpoly(wnd, koor);
		} else {
		  mPUNCT points = new mPUNCT(20);
		  // The spline's box comes from points generated by Analitic.spline into a 20-entry
		  // buffer.
		  Analitic.gtsp(kgab, points, Analitic.spline(koor, points));
		  Analitic.calcgab(pkoo, kgab);
		}
		break;
	  default:
		// Searches Conden only to name the element in the message; i ends at Conden.length when
		// nothing matches.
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
	// Hit-testing toggles at most one element per call: markyes is true after the first toggle,
	// and it starts as true when graf.markyes already holds.
	markyes = graf.markyes;
	graf.markconyes = false;
	ToolGraf.markfrg = false;
	if((pro = Setelem.getpro(wnd.ap)) == null) return false;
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
	  // Stage 7 only collects the mark flags and draws nothing.
	  if(Braromex.netap == 7) continue;
	  condenbld(wnd, con, null, true);
	  if(!nomark && !markyes && ToolGraf.testmarkgraf(wnd, 3)) {
		if(!con.mark()) {
		  con.mark(true);
		  // npoint counts the marked elements and does not go below 0 when an element is unmarked.
		  ToolGraf.npoint++;
		  Sendstat.sendexecut(R.string.MSTR898);
		} else {
		  con.mark(false);
		  ToolGraf.npoint--;
		  if(ToolGraf.npoint < 0) ToolGraf.npoint = 0;
		}
		Sendstat.sendgrafcoun(ToolGraf.npoint);
		if(con.frag() != 0) ToolGraf.outfrag(wnd, pro, lin);
		else ToolGraf.outwincon(wnd, con);
		markyes = true;
	  }
	}
	// In stage 3, for the current projection and with no other mark active, the mark tool is
	// enabled exactly when some symbol is marked; when markcontrol then reports true, the method
	// returns before stopmarkgraf.
	if(qio.ie == 0 && Braromex.netap == 3 && pro.ep() == Outproec.curpro && !graf.markyes) {
	  if(graf.markconyes) ToolGraf.enablemarkconden(Braromex.hwndTool, true);
	  else ToolGraf.enablemarkconden(Braromex.hwndTool, false);
	  if(!nomark && !pred && !markyes && ToolGraf.markcontrol(wnd)) return others;
	}
	if(Braromex.netap == 3) ToolGraf.stopmarkgraf(wnd);
	return others;
  }

  /**
   * Each of the two strokes reaches width/2 plus GOST_horn beyond the crossing point on both
   * sides; example: width 10 and horn 2 give strokes 14 long.
   */
  static void draftcross(wndproec wnd, double width, KOORD koo[] // Crossing point of the axes in koo[2]
  ) {
	float n1, n2, n3, n4, n5, n6;
	HPEN hpen, oldpen;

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
	  hpen = graf.CreatePen(0, 1.0, kedr.BLACK);
	} else {
	  hpen = graf.CreatePen(3, 1.0, kedr.BLACK);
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





	/**
	 * Draws end mark ip at end typ (0 or 1) of a line (ka 1) or an arc (ka 3, centre cdraw[2]);
	 * with DXF output on, the mark is exported instead. The GOST set (head.ISO false) and the ISO
	 * set use different ip codes, and each set ignores a few codes. Each shape is built in screen
	 * pixels along +x or -x and then rotated by alf about its anchor.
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

		if (graf.OutDxf) {
			Savepage.Dxfouttip(wproc, typ, ip, ka, cdraw);
		    return;
		}

		// alf is computed for every mark except the non-directional ones (GOST 3, ISO 5 to 9):
		// along the line from point 0 to point 1, or for an arc from the centre to the end point,
		// which the cases below turn by a quarter.
		if ((!(qio.isISO())&(ip!=3))|((qio.isISO())&(ip!=5)&
				(ip!=6)&(ip!=7)&(ip!=8)&(ip!=9)))
		if (ka==1) {
			alf=Math.atan2(cdraw[1].y-cdraw[0].y,cdraw[1].x-cdraw[0].x);
		} else if (ka==3) {
			if (typ==0)
				alf=Math.atan2(cdraw[0].y-cdraw[2].y,cdraw[0].x-cdraw[2].x);
			else alf=Math.atan2(cdraw[1].y-cdraw[2].y,cdraw[1].x-cdraw[2].x);
		}

		// The pen width is the Tline width in screen pixels, rounded to the nearest integer and at
		// least 1.
		zoom=(int)(Gost.regau( kedr.GOST_Tline)*wproc.zmx+.5);
		if (zoom==0) zoom=1;

		// Light blue marks only the selected end: end typ+1 of the current rnt element when
		// amarkrnt is set, or the current app element when amarkapp equals acurrnt, and markarr
		// must be nonzero. Otherwise the mark is black, with a white fill for ISO codes 1, 29, 6,
		// 8 and 11.
		if (((graf.amarkrnt!=0) && ((graf.markarr!=typ+1) ||
			(graf.acurrnt!=graf.amarkrnt))) | ((graf.amarkrnt==0) &
			(graf.amarkapp!=graf.acurrnt))|(graf.markarr==0)) {
			scrpen = graf.CreatePen( 0, zoom, kedr.BLACK);
			lpb.lbColor= kedr.BLACK;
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
			  // GOST arrow: verx[0] is the tip, verx[1] and verx[3] the barbs Larrow back and
			  // Warrow/2 to either side, and verx[2] a notch on the axis Warrow/2 short of the
			  // barbs. The base lies on -x for end 1 or for arcs and on +x otherwise, so after
			  // rotation it lies toward the rest of the line.
			  verx[0].x=(int)Analitic.kordx(wproc, cdraw[typ].x);
			  verx[0].y=(int)Analitic.kordy(wproc, cdraw[typ].y);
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

			  // When rounding puts both barbs on one row, they are pushed a pixel apart so the
			  // polygon keeps some width.
			  if (verx[1].y==verx[3].y) {
				verx[1].y=verx[0].y+1;
				verx[3].y=verx[0].y-1;
			  }
			  // On an arc, k = asin((Larrow/2) / radius), half the angle a chord of length Larrow
			  // spans, tilts the head; example: a scaled Larrow of 4 and radius 10 give asin(0.2),
			  // about 0.201. ip 1 turns the head by pi and reverses the tilt with it.
			  if ((ka==3)) {
				k=Math.asin(Gost.regau(Gost.
				  GOST_Larrow*.5)/Analitic.radius(cdraw[typ],cdraw[2]));
				if (ip==1) {
				  alf+=Math.PI;
				  k=-k;
				}
				if (typ==0)
				alf+=Math.PI/2-k;
				  else
				alf-=Math.PI/2-k;
			  }
			  else if (ip==1) alf+=Math.PI;
			  Analitic.rotate(wproc, verx[0].x,verx[0].y, alf, verx, 4);

			  // ip 6 passes only three vertices (tip, one barb and the notch), so only one half of
			  // the head is filled.
			  graf.Polygon(wproc, verx, (ip==6) ? 3 : 4);
			  break;

			case 7:
			case 8: /* level tag */
			  // Level tag: two strokes from barbs Llevl back and Wlevl/2 aside to the tip, forming
			  // an open V; ip 8 is turned by pi.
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
			  // Strokes of length Lslch centred on the end point, at -pi/4 from the line or -3pi/4
			  // from the arc's radius direction. ip 4 runs the loop twice, and the second pass
			  // rotates the already turned points by a further pi/2 about the centre, which forms
			  // a cross. SharpEnd is set only while these strokes are drawn.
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
			  graf.SharpEnd=true;
			  for (its=0;its<1+(ip==4?1:0);its++) {
				Analitic.rotate(wproc, verx[2].x,verx[2].y, alf, verx, 2);

				graf.MoveToEx(wproc, verx[0].x, verx[0].y, null);
				graf.LineTo(wproc, verx[1].x, verx[1].y);
				alf=Math.PI/2;
			  }
			  graf.SharpEnd=false;
			  break;
			} /* case2 */

			case 3: {/* point */
			  // Point: a circle of radius Rpunk filled with the brush selected above.
			  r=Gost.regau(Gost.GOST_Rpunk);
			  graf.Ellipse(wproc, cdraw[typ].x, cdraw[typ].y, r);
			  break;
			}

			// Equilateral triangle of height h = regau(DefHig): the base, 2h*tan30 wide, is
			// centred on the end point, and the apex lies h away, so h 3.5 gives a base about 4.04
			// wide.
			case 10: /* equilateral triangle */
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
		  } /* case ip */
		} else {
			// ISO set: r is the point radius, Rpunk for codes 7 to 9 and Rpunkt for 5 and 6; other
			// codes leave it 0.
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
					// ISO arrows have no notch: verx[2] lies on the base line, so the four-point
					// polygon is a plain triangle. Codes 28 to 30 are the same heads turned by pi,
					// and codes 2 and 30 draw only the two barb lines.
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
					// Code 26 doubles the stroke width of the selected pen for these strokes and
					// halves it again afterwards, so the pen leaves with its old width.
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
					graf.Ellipse(wproc, cdraw[typ].x, cdraw[typ].y, r);
					break;

				  case 9: {
					  // Code 9 draws the outline of a circle of radius Rpunk through graf.Arc.
					  graf.Arc(wproc, cdraw[typ].x, cdraw[typ].y, r);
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

		// The previous brush is selected back and the fill brush it displaces is deleted; the pen
		// is restored the same way.
		oldbrush= graf.SelectObject(wproc.hwnd, oldbrush);
		graf.DeleteObject(oldbrush);

	if (scrpen!=null) {
		graf.SelectObject(wproc, oldpen);
		graf.DeleteObject(scrpen);
	}

}

	/**
	 * Iterator over the strokes that may cut a leader, driven by the global cursor graf.cross,
	 * which the caller resets to 0. While cross is 0, it returns the projection's graphic elements
	 * of kind 1 or 8 with line type 3, 4, 5, 6 or 9, one per call after pcroz. After the last one,
	 * cross becomes 1 and the window's list wproc.cross is walked, entry cross-1 each time, copied
	 * into elemold as a kind-1 line of type 4. elemold is reused, so each call overwrites the
	 * previous result; null ends the sequence.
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
			graf.cross=1;
		}

		if(graf.cross!=0) {
		  pc=wproc.cross; i=1;
		  while ((pc!=null)&(i<graf.cross)) {
			pc=pc.next;
			i++;
		  }
		  if (pc==null)
			return null;
		  graf.cross++;

		  elemold.typg(1);
		  elemold.typl(4);
		  elemold.xy(pc.xy);
		  return elemold;
		}
		return null;
	}





    static void draftspam(wndproec MAIN, KOORD[] xyl, KOORD[] ihod, int typg) {
        // Draws leader segment xyl with gaps where it runs along strokes from nextstrich. The
        // segment is kept as a linked list of pieces, and each stroke is tested against each
        // piece. A stroke changes a piece only when Analitic.linlinf reports two or more points
        // while Analitic.Superposition is set. Covered ends are pulled to the stroke's far end, a
        // stroke inside a piece splits it, and a fully covered piece is removed. With head.purcnt
        // set, the segment is first moved outside the projection box gab.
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
        lysbuf = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0L);  // buffer for the strokes read by nextstrich
        if((prop = Setelem.getpro(MAIN.ap)) == null)  return;
        koord = new MKOORD();
        koord.next = null;
        Getparam.memcpy(koord.xy, xyl, 2);
        if(qio.ltr.head.purcnt)      {  // move the line outside the bounds of the element
            // Left and right clipping: when the left end lies left of the box, the right end moves
            // to GOST_horn left of the box and its y is interpolated on the line. If that y leaves
            // the box's y range, the old x is restored and the vertical test below decides. The
            // right side mirrors this.
            Getparam.memcpy(xyh, xyl, 2);  if(xyh[1].x < xyh[0].x) Getparam.memswp(xyh[0], xyh[1]);
            clip: {
                if(xyh[0].x < prop.gab(0).x())      {
                    double tx = xyh[1].x; xyh[1].x  = prop.gab(0).x() - Gost.regau(Gost.GOST_horn);
                    // The dcmp checks skip the interpolation when both ends share a coordinate,
                    // which would otherwise divide by zero.
                    if(Analitic.dcmp(xyh[0].y , xyh[1].y)      ==  0)     break clip;
                    if(Analitic.dcmp(tx ,xyh[0].x) ==  0)      break clip;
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
                if(xyh[1].y < xyh[0].y)   {  Getparam.memswp(xyh[0],xyh[1]);  }
                // Vertical clipping works the same way with the roles of x and y exchanged,
                // leaving GOST_horn beyond the box's lower or upper edge.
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
                    // Inside the box, the segment is replaced by one of length GOST_interval in
                    // the original direction, centred on ihod[typg - 1].
                    double angle=Math.atan2((xyh[1].y - xyh[0].y), (xyh[1].x - xyh[0].x));

                    double dd=Gost.regau(Gost.GOST_interval*0.5);
                    xyh[1].x  = (ihod[typg - 1].x + Math.cos(angle)*dd); xyh[1].y = (ihod[typg - 1].y + Math.sin(angle)*dd);
                    angle-=Math.PI; xyh[0].x  = (ihod[typg - 1].x + Math.cos(angle)*dd);  xyh[0].y = (ihod[typg - 1].y + dd*Math.sin(angle));
                }
            }
            Getparam.memcpy(koord.xy, xyh, 2);
        }
        // Resetting the cursor makes nextstrich start with the projection's own elements.
        graf.cross = 0;
        lysch = null;
        while((lysch = nextstrich(MAIN,prop,lysch,lysbuf))!=null)        {  // cut the line pieces by every stroke of the element
            for(int s = 0 ; s < 2; s++)   {
                pir.x = (float)lysch.xy(s).x(); pir.y = (float)lysch.xy(s).y();
                xyh[s].x=pir.x; xyh[s].y=pir.y;
            }
            koordtemp = koord; previous = null;
            while (koordtemp != null) {
                cutlin[0] =  false;
                cutlin[1] = false;
                int maxi = Analitic.linlinf(xyh, koordtemp.xy, xyt);
                // An overlap is measured along x when Analitic.bfcmp holds for the stroke's x
                // values, and along y otherwise; the stroke is ordered from low to high first.
                if (Analitic.Superposition && maxi >= 2) {
                    if (Analitic.bfcmp(xyh[0].x, xyh[1].x))
                    {
                        if (xyh[0].x > xyh[1].x) {
                            Getparam.memswp(xyh[0], xyh[1]);
                        }
                        for (int uu = 0; uu < 2; uu++)
                            if ((koordtemp.xy[uu].x >= xyh[0].x) && (koordtemp.xy[uu].x <= xyh[1].x)) {
                                cutlin[uu] = true;
                                // A piece end inside the stroke's span moves to the stroke end on
                                // the piece's far side; example: piece 0..10 and stroke 8..12
                                // along x leave 0..8.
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

                    // With neither end covered, the stroke lies inside the piece, which is split
                    // into start..near stroke end (a new head node) and far stroke end..end;
                    // example: piece 0..10 and stroke 4..6 give 0..4 and 6..10.
                    if (!(cutlin[0] || cutlin[1])) { // the stroke lies inside the piece: split it in two
                        MKOORD koord1 = new MKOORD();
                        koord1.next = koord;
                        Getparam.memcpy(koord1.xy , koordtemp.xy, 2);
                        int v;
                        if (Analitic.bfcmp(xyh[0].x, xyh[1].x)) {
                            v = koordtemp.xy[0].x < koordtemp.xy[1].x ? 0 : 1;
                        } else {
                            v = koordtemp.xy[0].y < koordtemp.xy[1].y ? 0 : 1;

                        }
                        Getparam.memcpy(koord1.xy[1], xyh[v]);
                        Getparam.memcpy(koordtemp.xy[0], xyh[v ^ 1]);
                        koord = koord1;
                    }
                }
                // With both ends covered, the piece vanishes: it is unlinked through previous, or
                // at the head by moving koord.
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
                    continue;
                }
                previous = koordtemp;
                koordtemp = koordtemp.next;
            } // while
        } // end loop

        // Draws each remaining piece and frees the list.
        koordtemp = koord;
        while(koordtemp != null)      {
            graf.outline(MAIN,koordtemp.xy);
            koord = koordtemp.next;
            MKOORD.free(koordtemp);
            koordtemp = koord;
        }
    } // void

    /**
     * Prepares leader segment xyl to reach point xy. With bdyradius, the far end is first set onto
     * the end nearer xy, which collapses the segment there. crs names the end at or beyond which
     * xy lies along x (along y for a vertical segment), or is 2 when xy lies between the ends. For
     * end 0 or 1, that end moves to xy and is stretched past it by GOST_horn. Example:
     * (0,0)-(10,0) and xy (15,0) give crs 1 and an end at 15 + horn.
     */
    static void prepremove(KOORD[] xyl, KOORD xy, boolean bdyradius) {
        int crs;            // prepares the coordinates of the line

        boolean cmp;
        if (bdyradius ) {
            crs = Analitic.radius(xyl[0], xy) < Analitic.radius(xyl[1], xy) ? 0 : 1;
            Getparam.memcpy(xyl[crs ^ 1], xyl[crs]);
        }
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
            // A zero length keeps rr at 1, so the end only moves onto xy.
            if(Analitic.dcmp(radius, 0.0)  != 0)   rr = (Gost.regau(Gost.GOST_horn) + radius) / radius;
            else   rr = 1.0;
            xyl[crs].x =(xyl[crs].x-xyl[crs^1].x) * rr + xyl[crs^1].x;
            xyl[crs].y =(xyl[crs].y-xyl[crs^1].y) * rr + xyl[crs^1].y;
        }
    }

    /**
     * Draws one leader end. For n 1 or 2, it draws the extension from xyb toward xyr[n-1], trimmed
     * by prepremove and cut by draftspam. For n 3, it draws a text leader: head style mode at xyb,
     * the line from xyb[1] to xyr[0], and end marks through consymrem. Arrow code 5 (GOST) or 27
     * (ISO) draws no line. The end mark is queued, not drawn: posttip gets end k, arrow typa,
     * geometry typg and points xyr in the first free slot, and with both slots taken it is
     * dropped.
     */
    static void draftremtip(wndproec MAIN, int n, int typa, int typg, KOORD[] xyr, KOORD[] xyb, boolean left, int mode, remstru rem, boolean pr ) {
        KOORD p;
        KOORD[] xyp, xyt;
        xyp = new KOORD[2];
        Analitic.KOORD_(xyp);
        xyt = new KOORD[2];
        Analitic.KOORD_(xyt);
        p = new KOORD();
        int k =  (n < 3)?(n-1) : 0;
        boolean noht = rem!=null?rem.nohead():false;
        if(qio.ltr.head.ISO?(typa!=27):(typa!=5)) {
            if(n==3)    {
                if(!noht) switch(mode) {   // head of the leader
                        case 0:
                            graf.outline(MAIN, xyb);
                            break;
                        case 1:        // circle
                        case 6:
                        case 7:
                            // Circle head: centred at the midpoint of xyb and passing through
                            // xyb[1]. Mode 6 adds a horizontal diameter; mode 7 also adds two
                            // lines from a point 2.5 radii out along the leader to points on the
                            // circle a fixed angle to either side.
                            xyt[0].x = xyb[1].x;
                            xyt[0].y = xyb[1].y;
                            xyt[1].x = (xyb[0].x + xyb[1].x)*0.5;
                            xyt[1].y = (xyb[0].y + xyb[1].y)*0.5;
                            graf.outcirc(MAIN, xyt);
                            if((mode == 6) || (mode==7))
                            {
                                xyp[0].x = xyt[1].x  - (p.x = Analitic.radius(xyt[0], xyt[1]));
                                xyp[0].y = xyp[1].y = xyt[1].y; xyp[1].x = xyt[1].x + p.x;
                                graf.outline(MAIN,xyp);
                                if(mode==7) {
                                    double angle,angle1; int q;
                                    angle=Math.atan2( (xyr[0].y - xyr[1].y), (xyr[0].x - xyr[1].x));
                                    xyp[0].x=xyt[1].x + Math.cos(angle)*(2.5*p.x);
                                    xyp[0].y=xyt[1].y + Math.sin(angle)*(2.5*p.x);  angle1 = angle;
                                    angle += 1.159279480727408; q = 0;
                                    while (q < 2) {
                                        xyp[1].x = xyt[1].x + Math.cos(angle) * p.x;
                                        xyp[1].y = xyt[1].y + Math.sin(angle) * p.x;  angle = angle1 - 1.159279480727408;
                                        graf.outline(MAIN, xyp); q++;
                                    }
                                }
                            }
                            break;
                        case 2:        // triangle
                            // Triangle head: base xyb plus two sides to an apex half-way along, at
                            // y minus cos(pi/6) times the base width, so a horizontal base gives
                            // an equilateral triangle.
                            graf.outline(MAIN, xyb);
                            xyt[1].x = xyb[0].x;
                            xyt[1].y = xyb[0].y;
                            xyt[0].x = (xyb[0].x + xyb[1].x)*0.5;
                            xyt[0].y = xyb[1].y - Math.cos(Math.PI/6)*Analitic.fabs(xyb[0].x - xyb[1].x);
                            graf.outline(MAIN, xyt);
                            xyt[1].x = xyb[1].x;
                            xyt[1].y = xyb[1].y;
                            graf.outline(MAIN, xyt);
                            break;
                        case 3:        // square
                            // Square head: centred on the midpoint of xyb, with a half-side equal
                            // to half the larger of the x and y spans; example: xyb (0,0)-(6,2)
                            // gives centre (3,1) and corners (0,-2)-(6,4).
                            xyp[0].x = (xyb[0].x + xyb[1].x)*0.5;
                            xyp[0].y = (xyb[0].y + xyb[1].y)*0.5;
                            double h1 = (Analitic.fabs((xyb[0].x - xyb[1].x))>Analitic.fabs((xyb[0].y - xyb[1].y)))?Analitic.fabs((xyb[0].x - xyb[1].x)*0.5):Analitic.fabs((xyb[0].y - xyb[1].y)*0.5);
                            xyt[0].x = xyp[0].x - h1;
                            xyt[0].y = xyp[0].y - h1;
                            xyt[1].x = xyp[0].x + h1;
                            xyt[1].y = xyp[0].y + h1;
                            graf.outrect(MAIN,xyt);
                            break;
                        case 4:
                            graf.outline(MAIN,xyb);
                            break;
                        case 5:
                            break;
                    }
                    // The leader line starts at xyb[1], whatever head was drawn.
                    xyt[0].x = xyb[1].x; xyt[0].y = xyb[1].y;
            }   else
                Getparam.memcpy(xyt, xyb, 2);
            p.x = xyr[k].x; p.y = xyr[k].y;
            if(n == 3)               {
                xyt[1].x = p.x; xyt[1].y = p.y;
                graf.outline(MAIN,xyt);
                if((rem != null) && ((rem.sutlin() != 0) || (rem.csym() != 0)))       {
                    consymrem(MAIN, xyb, xyr[k], rem, null, true);}
            }
            else       {
                prepremove(xyt,p,pr);
                draftspam(MAIN, xyt, xyr, n);
            }
        }
        // Only callers that pass left true are hit-tested for marking.
        if(left)     {
            if(graf.checkrnt == R.id.IDM_Sheroh)         {
                if(!graf.mark && ToolGraf.testmarkgraf(MAIN, 5))       {
                    graf.amarkrnt=graf.acurrnt; graf.amarkapp=0;
                    if(graf.masterapp) graf.mastertxr = true; graf.markremtip=n; graf.mark=true;
                }
            }   else ToolGraf.draftmark(MAIN);
        }
        int u=0;   // remember the leader in the first free slot for drawing afterwards
        while(u<posttip.length)   {
            if(posttip[u].yes)  ++u;
            else   {
                posttip[u].yes=true; posttip[u].n=k;
                posttip[u].typa=typa; posttip[u].typg=typg; Getparam.memcpy((posttip[u].xyr),xyr,xyr.length); break;
            }
        }
    }

    /**
     * Returns false unless the element has a centre (centr) and, when c is false, also cenup; only
     * types 1, 2 and 5 qualify. The result is then true when the element radius |xyr0 xyr2| is at
     * most twice the distance from xyb[0] to the centre xyr[2]; example: radius 10 gives false at
     * distance 4 and true at distance 6.
     */
    static boolean rotdrag(wndproec wnd, rntstru l, KOORD[] xyb, boolean c) { // true when the point is close enough to the centre of the element
        KOORD xyl[] = new KOORD[3];
        Analitic.KOORD_(xyl);
        if(!l.centr()) return false;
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
        return (Analitic.radius(xyl[0], xyl[2]) <= Analitic.radius(xyb[0], xyl[2]) * 2.0);
    }

    /**
     * Draws one line with a temporary pen, Sline width for br 1 and Tline otherwise, in screen
     * pixels and at least 1, then restores the old pen and deletes the new one.
     */
    static void draftlinerec(wndproec MAIN, KOORD[] xylib, int br, int colo) {
        HPEN hpen, fp;
        int w = (br == 1)? (int)(Gost.regau(kedr.GOST_Sline)*MAIN.zmx)  : (int)(Gost.regau(kedr.GOST_Tline)*MAIN.zmx);
        if(w == 0) w = 1;
        hpen = graf.CreatePen(0, w, colo);
        fp = graf.SelectObject(MAIN,hpen);
        graf.outline(MAIN,xylib);
        graf.SelectObject(MAIN,fp);
        graf.DeleteObject(hpen);
    }

    /**
     * Draws the frame of a text block with corners xyR(0) and xyR(1): left, bottom (at xyR(1).y),
     * right and top. Each edge uses its own width code. An edge without a code is drawn thin in
     * light blue only in stage 5, and only for the block whose address matches MasterAp.atxr.
     */
    static void draftrectxi(wndproec MAIN, txistru xitxr) {
        KOORD xyl[] = new KOORD[2];
        Analitic.KOORD_(xyl);
        new RECT();
        long p = qio.bapp.a+xitxr.m; boolean ach = MasterAp.atxr == p;
        if (Braromex.netap != 5) ach = false;
        xyl[0].x = (double)xitxr.xyR(0).x();  xyl[0].y = (double)xitxr.xyR(0).y();
        xyl[1].x = (double)xitxr.xyR(0).x(); xyl[1].y = (double)xitxr.xyR(1).y();
        if(xitxr.Ledge() != 0)  draftlinerec(MAIN, xyl, xitxr.Ledge(), kedr.BLACK);
        else if(ach) draftlinerec(MAIN,xyl, 1, kedr.LIGHTBLUE);
        xyl[0].x = (double)xitxr.xyR(0).x();  xyl[0].y = (double)xitxr.xyR(1).y();
        xyl[1].x = (double)xitxr.xyR(1).x();  xyl[1].y = (double)xitxr.xyR(1).y();
        if(xitxr.Bedge() != 0)  draftlinerec(MAIN,xyl, xitxr.Bedge(), kedr.BLACK);
        else if(ach)  draftlinerec(MAIN,xyl, 1, kedr.LIGHTBLUE);
        xyl[0].x = (double)xitxr.xyR(1).x();  xyl[0].y = (double)xitxr.xyR(0).y();
        xyl[1].x = (double)xitxr.xyR(1).x();  xyl[1].y = (double)xitxr.xyR(1).y();
        if(xitxr.Redge()  != 0)  draftlinerec(MAIN,xyl, xitxr.Redge(), kedr.BLACK);
        else if(ach)  draftlinerec(MAIN,xyl, 1, kedr.LIGHTBLUE);
        xyl[0].x = (double)xitxr.xyR(0).x();  xyl[0].y = (double)xitxr.xyR(0).y();
        xyl[1].x = (double)xitxr.xyR(1).x();  xyl[1].y = (double)xitxr.xyR(0).y();
        if(xitxr.Tedge()  != 0) draftlinerec(MAIN,xyl, xitxr.Tedge(), kedr.BLACK);
        else if(ach)  draftlinerec(MAIN,xyl, 1, kedr.LIGHTBLUE);
    }

    /**
     * Draws a leader's bottom text: the font comes from rem, and the text is what Getparam.subchar
     * takes from ftx at rem.lup(), with variables expanded. Head style 4 stacks lines separated by
     * the two characters '/' and 'n'. Each line is centred between xyr(1).x and xyr(2).x,
     * underlined from xyr(1) to xyr(2) and joined to xyr(2) by a line. Other styles draw the text
     * at xyb.
     */
    static void draftbottext(wndproec MAIN, remstru rem , char[] ftx) {
       int newup, newstr, strt ;
       double height, newheight ;
        KOORD xyl[] = new KOORD[2];
        Analitic.KOORD_(xyl);
        TextFont.setparamfnt(rem.hitxt(),rem.ital(),rem.typf());
        newup = rem.lup();
        char[] ts = Getparam.subchar(ftx, newup);
        char [] ttx = TextFont.txtinsertvar(qio.ltr, ts, true);
        // txtinsertvar always returns a new array, so this never returns.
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
                    // Cuts the current line at the first "/n" and records where the rest begins;
                    // newstr 0 marks the last line. Example: "AB/nC" gives "AB" and newstr 4.
                    if((ttx[newup] == '/') && (ttx[newup+1] == 'n'))   { ttx[newup] = 0; newstr = newup + 2;        break;  }
                }
                height = TextFont.hstep(rem.hitxt());
                // Each line moves the baseline by the font step plus a regau(1.24) gap, and the
                // text sits that gap above its underline.
                height += Gost.regau(1.24F);  newheight += height;
                height = TextFont.dimentext(ttx, xyl[0]);  xyl[0].x = (rem.xyr(2).x()+rem.xyr(1).x()-xyl[0].x)*0.5;
                xyl[0].y = newheight-height - Gost.regau(1.24F);
                TextFont.draftext(MAIN,xyl[0].x,xyl[0].y, 0.0, ttx);
                xyl[0].x = rem.xyr(1).x(); xyl[0].y = newheight;
                xyl[1].y = newheight; xyl[1].x = rem.xyr(2).x();
                graf.outline(MAIN, xyl);
                xyl[0].x = (double)(rem.xyr(2).x()); xyl[0].y = (double)(rem.xyr(2).y());
                graf.outline(MAIN, xyl);
                if(newstr == 0) break;
                // The remainder moves to the start of ttx, so the next pass sees it as a fresh
                // string.
                Getparam.strcpy(ttx, 0,ttx,newstr);
            }
        }
        else  {
            TextFont.draftext(MAIN, rem.xyb().x(), rem.xyb().y(), 0.0, ttx); }
    }



    /**
     * Draws the ISO leader texts of head styles 8 and 9, or measures them when gabar is not null.
     * Each line, separated by "/n", sits in a circle of radius dlen, half the length |xyr1 xyr2|,
     * centred dlen beyond rif[1] along the leader. A ';' splits a line into circle text and an
     * extra text written on a short shelf beside it. Later circles are placed 2*dlen further along
     * x toward the gkolv side for style 8, and along +y for style 9.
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
        // Points 1 and 2 are swapped, so the leader direction runs from rif[0] to rif[1] and the
        // circle starts at rif[1].
        Getparam.memswp(rif[1], rif[2]);
        TextFont.setparamfnt(rem.hitxt(), rem.ital(), rem.typf());
        Pak.dco(txt, 3 * 260, rem.utxt(), rem.len() - 2 - 4 * 16);
        txt[rem.lup()] = 0;
        textOriginal = TextFont.txtinsertvar(qio.ltr, txt, true);
        double uh = Gost.regau(TextFont.hfontser[rem.hitxt()]); //высота шрифта
        double dhu = Gost.regau(1.24f);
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
        // gkolv picks the side for the extra text. For style 9, or a leader going up in y, it
        // follows the leader's x direction. Otherwise a leftward leader takes the right side only
        // for angles between grad30 and pi/1.2, and a rightward leader only for angles up to the
        // fixed limit in the code.
        if ((vdu != 0) || (none != 0)) {
            gkolv = gkol;
        } else {
            if (gkol == 0) {
                if ((Analitic.fabs(ugil) > kedr.grad30) && (Analitic.fabs(ugil) < (kedr.pi / 1.2))) {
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
                // Cuts at the first "/n"; vprf is where the next line starts, and it stays 0 for
                // the last line.
                if ((npred[i] == '/') && (npred[i + 1] == 'n')) {
                    npred[i] = 0;
                    vprf = i + 2;
                    break;
                }
            }
            len = Getparam.strlen(npred);
            zgol = 0;
            // A ';' ends the circle text; nprb indexes the extra text after it and is -1 when
            // there is none.
            for (i = zgol; i < len; i++) {
                if (npred[i] != ';') continue;
                npred[i] = 0;
                nprb = i + 1;
                pekh = true;
                break;
            }
            if (pekh) pekh = false;
            else {
                nprb = -1;
            }
            // The circle text is centred on pnt[1] by its measured width and height.
            TextFont.dimentext(npred, orig[0]);
            orig[0].x = pnt[1].x - (orig[0].x * 0.5);
            orig[0].y = pnt[1].y + (orig[0].y * 0.5);
            if (gabar == null) {
                TextFont.draftext(wnd, orig[0].x, orig[0].y, 0.0, npred);
                graf.outcirc(wnd, pnt);
            } else {
                Analitic.calcgab(gabar, pnt);
            }
            if (nprb >= 0) { //дополнительная строчка

                // The ';' becomes a space again, and the extra text is measured from nprb. Style 8
                // draws a slanted tick from the circle's point at y - dlen, uh/2 sideways and
                // uh*0.866 further in -y; style 9 starts the shelf dlen to the side of the centre.
                npred[nprb - 1] = ' ';
                double sh = TextFont.dimentext(npred, nprb, dszt);
                if (vdu == 0) {
                    orig[1].x = pnt[1].x;
                    orig[1].y = pnt[1].y - dlen;

                    orig[0].x = orig[1].x;
                    if (gkolv != 0) orig[0].x += uh * 0.5;
                    else
                        orig[0].x -= uh * 0.5;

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
                // The shelf under the extra text is its width plus uh/2 long; in measuring mode
                // its box is raised by the text height and the gap instead of being drawn.
                orig[1].x = dszt.x + (uh * 0.5);
                if (gkolv != 0) orig[1].x = orig[0].x + orig[1].x;
                else
                    orig[1].x = orig[0].x - orig[1].x;
                orig[1].y = orig[0].y;
                if (gabar == null) {
                    graf.outline(wnd, orig);
                } else {
                    orig[1].y += dszt.y + dhu;
                    Analitic.calcgab(gabar, orig);
                }
            }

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
            // The remaining lines are moved to vprfo, so the next pass treats them as a new
            // string.
            Getparam.strcpy(npred, vprfo, npred, vprf);
        } while (true);
    }

    /**
     * Places the label points of a section mark: xy1 for the start node and xy2 for the last node.
     * Point 0 lies regau(15) from the node, square to the first or last segment, on the side
     * chosen by pos. Point 1, where the text goes, is regau(1.24) shorter (GOST) or dw behind the
     * node along the segment (ISO); it is then shifted by the label's size according to the
     * quadrant, and for directions at or below 0 moved back along the segment by wy. A single node
     * uses a horizontal offset and leaves xy2 unchanged.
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
        // An offset whose angle rounds to 0 in steps of pi/45 only drops the label by dh.
        // Otherwise, where sin and cos share a sign, the label shifts right by the gap and drops
        // by dh only below |sin| 0.7071067; else it shifts left by its width sz and drops only
        // below |sin| 0.5.
        if (Analitic.cequ(Analitic.fabs(Analitic.round(va * 45.0 / Math.PI, 0) * Math.PI / 45.0), 0.0)) dh2 = dh;
        else {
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
        // nde is the last node; a single node has no second end and stops here.
        int nde = sec.node() - 1;
        if (nde == 0) return;
        int nds = (sec.node() - 2);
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
     * Draws the thick bars marking a section line end at nkordo in direction w: a filled bar of
     * width GOST_Wbroken from r behind the point to dx ahead of it. In GOST, r is half of
     * regau(6.4), and er extends dx by r/2. In ISO, r is 0.8 of that, and the mark becomes a bar,
     * a dot of radius rwh r/2 beyond it, and a second bar whose reference point lies 1.5*r beyond
     * the dot.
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
        rpen = graf.SelectObject(wnd, graf.CreatePen(0, 1.0, kedr.BLACK));

        brut.lbStyle = 0;
        brut.lbColor = kedr.BLACK;
        brut.lbHatch = 0;

        cbrush = graf.CreateBrushIndirect(brut);
        rbrush = graf.SelectObject(wnd.hwnd, cbrush);
        nkord.x = nkordo.x;
        nkord.y = nkordo.y;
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
            if (!qio.isISO() || k == 1) break;
            h = r * 0.5;
            nkord.x = xf + Math.cos(w) * h;
            nkord.y = yf + h * Math.sin(w);
            graf.Ellipse(wnd, nkord.x, nkord.y, rwh);
            h = r * 1.5;
            nkord.x = nkord.x + Math.cos(w) * h;
            nkord.y = nkord.y + h * Math.sin(w);
        }
        graf.DeleteObject(graf.SelectObject(wnd, rpen));
        graf.DeleteObject(graf.SelectObject(wnd.hwnd, rbrush));
        return;
    }




/**
 * Draws a section mark. While the section dialog is open or key state 4 is down, a yellow path
 * runs through all nodes. For the start and the end it draws an arrow leader from near the node to
 * xy1(0) or xy2(0), the thick bar and the label. For three or more nodes it fills a hexagon at
 * each inner bend. Each part is hit-tested and records which node was picked.
 */
static void draftsection(wndproec wnd, secstru rnt) {
	int_ posx=new int_();
	int_ posy=new int_();
	char[] label=new char[20];
	KOORD[] shelf=new KOORD[6];
	Analitic.KOORD_(shelf);
	KOORD[] koord=new KOORD[3];
	Analitic.KOORD_(koord);
	LOGBRUSH log;
	HPEN npen = null;
	HBRUSH shdra = null;
	double angl1,angl2,angl,cosa,sina;
	POINT[] vershe= new POINT[6];
	Analitic.POINT_(vershe);
	int start,aend,i,n,j;
	double a,amax,xt,yt,c,d,f,g;
	long app=qio.bapp.a+rnt.m;
	amax = Gost.regau(6.4f)/2.0;
	a = Gost.regau(kedr.GOST_Wbroken)/2.0;
	if(rnt.node()>1 && (MasterAp.hwndMSection!=null || Braromex.GetKeyState(4)<0) && Braromex.netap<6){
		HPEN old=graf.SelectObject(wnd, graf.CreatePen(1,1.0, kedr.YELLOW));
		graf.MoveToEx(wnd,(int)Analitic.kordx(wnd, rnt.xyn(0).x()),(int)Analitic.kordy(wnd, rnt.xyn(0).y()),null);
		for(i=1;i<rnt.node();i++){
			graf.LineTo(wnd, (int)Analitic.kordx(wnd, rnt.xyn(i).x()),(int)Analitic.kordy(wnd, rnt.xyn(i).y()));
		}
		npen=graf.SelectObject(wnd, old);
		graf.DeleteObject(npen);
		ToolGraf.draftmark(wnd);
	}
	// первый проход - начало линии сечения, второй - её конец
	aend=0;
	for(n=0;n<2;n++) {
		koord[0].x=rnt.xyn(aend).x();
		koord[0].y=rnt.xyn(aend).y();
		if(n==0) {
			koord[1].x=koord[2].x=shelf[0].x=shelf[1].x=rnt.xy1(0).x();
			koord[1].y=koord[2].y=shelf[0].y=shelf[1].y=rnt.xy1(0).y();
		}else {
			koord[1].x=koord[2].x=shelf[0].x=shelf[1].x=rnt.xy2(0).x();
			koord[1].y=koord[2].y=shelf[0].y=shelf[1].y=rnt.xy2(0).y();
		}
		angl1 = Math.atan2(koord[2].y-koord[0].y,koord[2].x-koord[0].x);
		koord[0].x+=a*Math.cos(angl1);
		koord[0].y+=a*Math.sin(angl1);
		// The leader uses head style 5, which draws no head. Its arrow code is 3 (ISO) or 7 (GOST)
		// when cons is set, else 0, and the queued mark is drawn at once from slot 0.
		i=rnt.cons() ?(qio.isISO()? 3: 7):(qio.ltr.head.ISO? 0: 0);
		draftremtip(wnd, 3, i ,1, koord,shelf, false,5, null,false);
		posttip[0].yes=false;
		draftip(wnd, posttip[0].n, posttip[0].typa, posttip[0].typg, posttip[0].xyr);
		Pak.dco(label, 8, rnt.label(),4);
		TextFont.setparamfnt(rnt.hitxt(), rnt.ital(), rnt.typf());
		if(n==0) {
			xt=rnt.xy1(1).x();
			yt=rnt.xy1(1).y();
			aend=rnt.node()-1;
			// A single-node section gets one bar at pi/2 and no label, and the method stops.
			if(aend==0) {
				buildrect(wnd, rnt.xyn(0).xy(),Math.PI/2,false);
				return;
			}
			buildrect(wnd, rnt.xyn(0).xy(),Math.atan2(rnt.xyn(1).y()-rnt.xyn(0).y(),rnt.xyn(1).x()-rnt.xyn(0).x()),true);
		}else {
			xt=rnt.xy2(1).x();
			yt=rnt.xy2(1).y();
			start=aend-1;
			buildrect(wnd, rnt.xyn(aend).xy(),Math.atan2(rnt.xyn(start).y()-rnt.xyn(aend).y(),rnt.xyn(start).x()-rnt.xyn(aend).x()),true);
		}
		TextFont.draftext(wnd, xt, yt, 0.0, label);
		if(graf.mark==false && ToolGraf.testmarkgraf(wnd,5)) {
			graf.amarkrnt=0;
			graf.amarkapp=app;
			if(graf.masterapp)graf.mastertxr=true;
			else{
				if(n==0)graf.marknode=0;
				else graf.marknode=aend;
				ToApplet.cursormove=true;
				if(ToolGraf.getmarkgraf(posx, posy))ToApplet.moveaxisapp(wnd,posx.i,posy.i,true);
			}
			graf.mark=true;
		}
	}
	if(rnt.node()==2 || rnt.noshw())return;
	npen=graf.SelectObject(wnd, graf.CreatePen(0,1.0, kedr.BLACK));
	log= new LOGBRUSH();
	log.lbStyle=0;
	log.lbColor=kedr.BLACK;
	log.lbHatch=0;
	shdra=graf.CreateBrushIndirect(log);
	shdra=graf.SelectObject(wnd.hwnd, shdra);
	g=0.0;
	// A bend is skipped when its two arm angles differ by no more than 2*asin(a/amax), or when
	// they agree after rounding to the fixed step in the code.
	for(i=1;i<rnt.node()-1;i++){
		angl1 = Math.atan2(rnt.xyn(i-1).y()-rnt.xyn(i).y(),rnt.xyn(i-1).x()-rnt.xyn(i).x());
		angl2 = Math.atan2(rnt.xyn(i+1).y()-rnt.xyn(i).y(),rnt.xyn(i+1).x()-rnt.xyn(i).x());
		angl=angl1;
		// angl is moved by 2*pi so that both arm angles lie on the same side of the ±pi cut before
		// they are compared.
		if(angl>0 && angl2<0) {
			angl-= 2.0*Math.PI;
		}else if(angl<0 && angl2>0) {
			angl+= 2.0*Math.PI;
		}
		if(Analitic.crncmp(Analitic.fabs(angl-angl2),Math.asin(a/amax)*2.0)<=0)continue;
		if(Analitic.cequ(Analitic.round(angl/0.03490658503988659, 0)*0.03490658503988659,Analitic.round(angl2/0.03490658503988659, 0)*0.03490658503988659))continue;
		// шестиугольная заливка на изломе линии сечения
		cosa=rnt.xyn(i).x()+ Math.cos(angl1)*amax;
		sina=rnt.xyn(i).y()+ Math.sin(angl1)*amax;
		shelf[0].x=cosa+ a*Math.cos(angl1+Math.PI/2);
		shelf[0].y=sina +a*Math.sin(angl1+Math.PI/2);
		shelf[1].x=cosa +a*Math.cos(angl1-Math.PI/2);
		shelf[1].y=sina +a*Math.sin(angl1-Math.PI/2);
		d=rnt.xyn(i).x()+ Math.cos(angl2)*amax;
		f=rnt.xyn(i).y()+ Math.sin(angl2)*amax;
		shelf[3].x=d+ a*Math.cos(angl2+Math.PI/2);
		shelf[3].y=f +a*Math.sin(angl2+Math.PI/2);
		shelf[4].x=d +a*Math.cos(angl2-Math.PI/2);
		shelf[4].y=f +a*Math.sin(angl2-Math.PI/2);
		if(Analitic.cequ(angl1,Math.PI/2))c=0.03490658503988659;
		else {
			angl1=Math.sin(angl1)/Math.cos(angl1);
			c=shelf[0].y-shelf[0].x*angl1;
			d=shelf[1].y-shelf[1].x*angl1;
		}
		if(!Analitic.cequ(angl2,Math.PI/2)){
			angl2=Math.sin(angl2)/Math.cos(angl2);
			f=shelf[3].y-shelf[3].x*angl2;
			g=shelf[4].y-shelf[4].x*angl2;
		}
		if(Analitic.cequ(angl1,Math.PI/2) || Analitic.cequ(angl2,Math.PI/2)){
			if(Analitic.cequ(angl1,Math.PI/2)){
				shelf[2].x=shelf[1].x;
				shelf[2].y=shelf[2].x*angl2+f;
				shelf[5].x=shelf[0].x;
				shelf[5].y=shelf[5].x*angl2+g;
			}
			if(Analitic.cequ(angl2,Math.PI/2)){
				shelf[2].x=shelf[3].x;
				shelf[2].y=shelf[2].x*angl1+d;
				shelf[5].x=shelf[4].x;
				shelf[5].y=shelf[5].x*angl1+c;
			}
		}else {
			angl=angl1-angl2;
			shelf[2].x=(f-d)/angl;
			shelf[2].y=shelf[2].x*angl1+d;
			shelf[5].x=(g-c)/angl;
			shelf[5].y=shelf[5].x*angl1+c;
		}
		for(j=0;j<6;j++){
			vershe[j].x=(int)Analitic.kordx(wnd, shelf[j].x);
			vershe[j].y=(int)Analitic.kordy(wnd, shelf[j].y);
		}
		graf.Polygon(wnd,vershe,6);
		if(graf.mark==false && ToolGraf.testmarkgraf(wnd,5)) {
			graf.amarkrnt=0;
			graf.amarkapp=app;
			if(graf.masterapp)graf.mastertxr=true;
			else{
				graf.marknode=i;
				ToApplet.cursormove=true;
				if(ToolGraf.getmarkgraf(posx, posy))ToApplet.moveaxisapp(wnd,posx.i,posy.i,true);
			}
			graf.mark=true;
		}

	}
	npen=graf.SelectObject(wnd, npen);
	graf.DeleteObject(npen);
	shdra=graf.SelectObject(wnd.hwnd, shdra);
	graf.DeleteObject(shdra);
}

/**
 * Computes a shelf sign. draft gets the polyline: an optional extra leg for aspec 1, a short leg
 * from (x - h*cot60, y - h) to the vertex shelf.xy, a long leg up to the top, and a top line when
 * text needs one. The number of draft points is returned. text gets anchors: 0 above the top, 1
 * the second text, 2 the irregularity symbol, 3 the ISO third text, 4/5 the vertex circle, 6/7 the
 * top-corner circle, 8/9 the profile stroke. Example: font height 5 gives unit 0.5, gap ugl1 1.5
 * and a short-leg run of about 2.89.
 */
static int getlineshe(shestru shelf,KOORD[] draft,KOORD[] text) {
	int n,i,j,cnt;
	KOORD s=new KOORD();
	double[] dim=new double[2];
	char[] ctext= new char[780];
	double w;
	boolean sher3=qio.ltr.head.sher3;
	if(shelf.slink())sher3=false;
	double angrad = Math.PI/3;
	double hfnt=Gost.regau(TextFont.hfontser[shelf.hitxt()]);
	double unit=hfnt/10.0;
	// ISO uses a fixed 14 units for the short leg's height.
	if(qio.isISO())hfnt=14.0*unit;
	double ugl1 = 3.0*unit;
	double ugl2 = Math.cos(angrad)/Math.sin(angrad);
	TextFont.setparamfnt(shelf.hitxt(), shelf.ital(), shelf.typf());
	n=0;
	if(shelf.aspec()==1){
		draft[0].x= shelf.xy().x()+hfnt*ugl2;
		draft[0].y= shelf.xy().y()-hfnt;
		n=1;
	}
	draft[n].x=text[3].x=shelf.xy().x()-hfnt*ugl2;
	draft[n].y=text[3].y=shelf.xy().y()-hfnt;
	draft[n+1].x=shelf.xy().x();
	draft[n+1].y=shelf.xy().y();
	cnt=n+3;
// если есть строка к полке то место для нее расчитываем по высоте полки
	gettextshe(shelf,0, ctext);
	if(ctext[0]!=0)TextFont.dimenabsaz(ctext, s, TextFont.hstepshe((char) shelf.hitxt()),dim);
	else s.x=s.y=0;
	// определяем hugol полки
	if(shelf.irreg()!=0 || shelf.ltx1()!=0) {
		hfnt=Math.max(hfnt*2.0,s.y)+ugl1*2.0;
	}else {
		w=Gost.regau(1.5)*hfnt;
		hfnt=Math.max(hfnt+ugl1*2.0, shelf.kont()? w+Gost.regau(2.1f): w);
	}
	draft[n+2].x=shelf.xy().x()+hfnt*ugl2;
	draft[n+2].y=shelf.xy().y()-hfnt;
	// The top line's length starts at text 1's width, grows by the symbol and gaps, then takes the
	// widest of texts 2 (and 3 in ISO), plus two gaps and the kont allowance.
	angrad=s.x;// вычисляем длину нужную для вывода горизонтальной площки
	j=qio.isISO()?3:2;
	if(shelf.irreg()!=0) {
		ctext[0]='@';
		ctext[1]='1';
		ctext[2]=Pak.uchar(shelf.profile()?graf.txtirr2021[shelf.irreg()]:graf.txtirr[shelf.irreg()],Pak.cordon('1'));
		ctext[3]=0;
		TextFont.setparamfnt(shelf.hitxt(),false,false);
		TextFont.dimentext(ctext, s);
		TextFont.setparamfnt(shelf.hitxt(),shelf.ital(), shelf.typf());
		angrad+=s.x+ugl1;
		if(sher3 && shelf.ltx1()!=0)angrad+=ugl1;
	}
	if(shelf.ltx2()!=0 || shelf.ltx3()!=0 || shelf.irreg()!=0 || sher3 && shelf.ltx1()!=0) {
		for(i=1;i<j;i++){
			gettextshe(shelf,i, ctext);
			if(ctext[0]!=0) {
				dim[0]=TextFont.dimentext(ctext, s);
				if(i==1){
					if(!shelf.slink()) {
						text[1].x=draft[n+2].x+ugl1;
						text[1].y=draft[n+2].y-ugl1-dim[0];
					}else{
						// For a linked sign (slink), text 2 sits left of the vertex: centred when
						// half its slanted width fits before the short leg, otherwise shifted far
						// enough to clear it.
						w=s.x+s.y*ugl2;
						if(((w+ugl1)/2.0)<(draft[n+1].x-text[3].x))w/=2.0;
						else w=w-(draft[n+1].x-text[3].x)+ugl1;
						text[1].x=draft[n+1].x-w;
						text[1].y=draft[0].y-ugl1-dim[0];
					}
				}
			}else s.x=0;
			angrad=Math.max(angrad,s.x);
		}
		angrad+=ugl1*2.0;
		if(shelf.kont())angrad+=Gost.regau(2.1f);
		draft[n+3].x=draft[n+2].x+angrad;
		draft[n+3].y=draft[n+2].y;
		cnt=n+4;
	}
	if(shelf.ltx1()!=0) {
		gettextshe(shelf,0, ctext);
		TextFont.dimenabsaz(ctext,s, TextFont.hstepshe((char) shelf.hitxt()), dim);
		text[0].y=draft[n+2].y+s.y+ugl1;
	}else {
		dim[0]=0;
		text[0].y=draft[n+2].y+Gost.regau(TextFont.hfontser[shelf.hitxt()])+ugl1;
	}
	if(shelf.kont()) {
		text[1].x=text[1].x+Gost.regau(2.1f);
	}
	text[2].x=shelf.xy().x()+unit*11.0;
	text[2].y=shelf.xy().y()-ugl1;
	if(sher3){
		if(shelf.irreg()==0)text[0].x=text[1].x;
		else {
			ctext[0]='@';
			ctext[1]='1';
			ctext[2]=Pak.uchar(shelf.profile()?graf.txtirr2021[shelf.irreg()]:graf.txtirr[shelf.irreg()],Pak.cordon('1'));
			ctext[3]=0;
			TextFont.setparamfnt(shelf.hitxt(),false,false);
			TextFont.dimentext(ctext, s);
			TextFont.setparamfnt(shelf.hitxt(),shelf.ital(), shelf.typf());
			text[0].x=text[2].x+s.x+4.0*unit;
		}
	}
	text[8].x=text[3].x+ugl1;
	text[8].y=text[3].y-ugl1*2.0;
	if(qio.isISO() && shelf.ltx3()!=0) {
		TextFont.setparamfnt(shelf.hitxt(),shelf.ital(), shelf.typf());
		gettextshe(shelf, 2, ctext);
		dim[0]=TextFont.dimentext(ctext, s);
		text[3].x=shelf.xy().x()-s.x-unit*11.0;
		text[3].y=shelf.xy().y()-ugl1-dim[0];
	}
	dim[0]=Math.cos(Math.PI/6);
	ugl1=Gost.regau(TextFont.hfontser[shelf.hitxt()])/(2.0*dim[0]);
	text[5].x=shelf.xy().x();
	text[4].x=text[5].x+Math.sin(Math.PI/6)*ugl1/dim[0];
	text[5].y=text[4].y=shelf.xy().y() -ugl1/dim[0];
	text[6].y=text[7].y=draft[n+2].y;
	text[7].x=draft[n+2].x;
	text[6].x=text[7].x+Gost.regau(2.1f);
	text[9].x=text[8].x+unit*12;
	text[9].y=text[8].y;
	return(cnt);
}

/**
 * Returns part j (0 to 2) of the decoded text, the parts lying back to back with lengths ltx1,
 * ltx2 and ltx3; example: ltx1 3 and ltx2 2 make part 1 the characters at 3 and 4. A j out of
 * range or an empty part gives an empty string, and ctext needs room for the part plus '\0'.
 */
public static void gettextshe(shestru shelf,int j, char[] ctext) {
	int[] m = new int[4];
	char[] adec = new char[780];
	int k;
	ctext[0]=0;
	if(j<0 || j>2)return;
	Pak.dco(adec, 780, shelf.utxt(), shelf.len()-36);
	m[1]=shelf.ltx1();
	m[0]=0;
	m[2]=m[1]+shelf.ltx2();
	m[3]=m[2]+shelf.ltx3();
	k=m[j+1]-m[j];
	if(k>0)Getparam.memcpy(ctext, adec,m[j],k);
	ctext[k]=0;
}

/**
 * Draws a shelf sign rotated by corn about its anchor shelf.xy. mat is a rotation whose
 * translation keeps the anchor fixed; the geometry from getlineshe is transformed and drawn with a
 * Tline pen, then the texts are written at the same angle.
 */
static void draftsheroh(wndproec wnd, shestru shelf) {

	KOORD[] draft=new KOORD[5];
	Analitic.KOORD_(draft);
	KOORD[] text=new KOORD[10];
	Analitic.KOORD_(text);
	char[] ctext= new char[780];
	KOORD s=new KOORD();
	matstru mat=new matstru();
	boolean sher3=qio.ltr.head.sher3;
	HPEN old1;
	int n,i,align;
	double v1=-shelf.xy().x(), v2=-shelf.xy().y();
	double v5=Math.sin(shelf.corn()), v6=Math.cos(shelf.corn());
	// поворот на угол corn вокруг точки привязки
	mat.a[0]=v6;
	mat.a[1]=v5;
	mat.b[0]=-v5;
	mat.b[1]=v6;
	mat.c[0]= v1*v6-v2*v5-v1;
	mat.c[1]= v1*v5+v2*v6-v2;
	mat.inv=false;
	old1=graf.SelectObject(wnd,
			graf.CreatePen(0,graf.widthpen(wnd,kedr.GOST_Tline), kedr.BLACK));
	TextFont.setcolorfnt(kedr.BLACK);
	n=getlineshe(shelf,draft,text);
	for(i=0;i<n;i++)Analitic.fmat(draft[i], mat, draft[i]);
	// отрисовка линий
	for(i=0;i<n-1;i++){
		graf.outline(wnd,draft,i);
	}
	// text[0] is left out here: it is first shifted left by its text width, unless sher3 is set,
	// and only then transformed.
	for(i=1;i<10;i++)Analitic.fmat(text[i], mat, text[i]);
	if(shelf.profile()) {
		graf.outline(wnd,text,8);
	}
	if(shelf.aspec()==2){
		graf.outcirc(wnd,text,4);
	}
	if(shelf.kont()) {
		graf.outcirc(wnd,text,6);
	}
	old1=graf.SelectObject(wnd,old1);
	graf.DeleteObject(old1);
//отрисовка текстов
	if(shelf.irreg()!=0) {
		ctext[0]='@';
		ctext[1]='1';
		ctext[2]=Pak.uchar(shelf.profile()?graf.txtirr2021[shelf.irreg()]:graf.txtirr[shelf.irreg()],Pak.cordon('1'));
		ctext[3]=0;
		TextFont.setparamfnt(shelf.hitxt(),false,2);
		TextFont.draftext(wnd, text[2].x, text[2].y, shelf.corn(), ctext);
	}
	TextFont.setparamfnt(shelf.hitxt(),shelf.ital(), shelf.typf());
	gettextshe(shelf,0, ctext);
	if(shelf.ltx1()!=0) {
		v1=TextFont.hstepshe((char) shelf.hitxt());
		i=TextFont.dimenabsaz(ctext, s, v1, null);
		if(!sher3)text[0].x=text[0].x-s.x;
		Analitic.fmat(text[0], mat, text[0]);
		align=sher3?0:2;
		TextFont.draftabsaz(wnd,text[0], shelf.corn(),ctext, v1, i, align,s.x);
	}
	if(shelf.ltx2()!=0) {
		gettextshe(shelf,1, ctext);
		TextFont.draftext(wnd,text[1].x,text[1].y,shelf.corn(),ctext);
	}
	if(qio.isISO() && shelf.ltx3()!=0) {
		gettextshe(shelf,2, ctext);
		TextFont.draftext(wnd,text[3].x,text[3].y,shelf.corn(),ctext);
	}
}




	/**
	 * Draws a tolerance frame. The decoded text holds the symbol part, then after 0x18 the
	 * tolerance value, then after 0x1A the datum letters. A tower element repeats the frame mds
	 * times, one row height lower each time. Each row uses its own symbol and its own slice of the
	 * value and datum texts, up to the next backslash followed by n.
	 */
	static void draftdopusk(wndproec rw, dopstru dop) {
		char str[]=new char[780];
		int p1,p2;
		int n2,i1,i2,i3,i,itt;
		double sd3,dy;
		double l,bb,hb;
		KOORD dim=new KOORD();
		KOORD[] p=Analitic.KOORD_(2);

		HPEN old=graf.SelectObject(rw,graf.CreatePen(0,graf.widthpen(rw,kedr.GOST_Tline),kedr.BLACK));
		TextFont.setcolorfnt(kedr.BLACK);
		Pak.dco(str,780,dop.utxt(),dop.len()-98);
		str[dop.ltxt()]=0;
		// The separators become '\0', so p1 and p2 index separate strings inside str, and -1 means
		// the part is missing.
		p1=Getparam.strchr(str,'\u0018');if (p1>=0) {str[p1]=0;p1++;}
		p2=-1;if (p1>=0) {p2=Getparam.strchr(str,p1,'\u001A');}if (p2>=0) {str[p2]=0;p2++;}
		n2=1;if (dop.tower()) {n2=dop.mds();}
		dy=0;
		for (itt=0;itt<n2;itt++)
		{
			for (i=0;i<2;i++) {p[i].x=dop.rec(i).x();p[i].y=dop.rec(i).y()+dy;}
			graf.outrect(rw,p); //ограничивающий прямоугольник
			bb=Gost.regau(1.2400000095367432); //отступ текста от линии
			l=p[0].x+bb; //левая граница поля - полудопуск на размер
			// The text baseline lies at three quarters of the frame height above rec(0).y.
			hb=(p[1].y-p[0].y)/4*3; //высота большой базы
			hb+=p[0].y; //верхняя граница большой базы
			TextFont.setparamfnt(dop.hitxt(),false,dop.typf()); //установить шрифт
			if (dop.tower()) { if (itt<dop.mds()) signdop(dop.dsign(itt),str); else str[0]='\0';} //формирование условного обозначения
			TextFont.draftext(rw,l,hb,0,str);
			p[0].x=dop.rec(0).x()+dop.sep1(); //левая граница для размера
			p[0].y=dop.rec(0).y()+dy;
			p[1].x=p[0].x;
			p[1].y=dop.rec(1).y()+dy;
			graf.outline(rw,p); //левая вертикальная линия допуска

			if (p1>0)
			{
				TextFont.setparamfnt(dop.hitxt(),dop.ital(),dop.typf());
				l=p[0].x+bb; //левая граница для размера
				if (dop.tower()) {i1=Getparam.strstr(str,p1,"\\n".toCharArray());if (i1>=0) {str[i1++]=0;str[i1++]=0;}}else i1=0;
				i2=p1;
				// On the first row, a backslash followed by t splits off text that is placed above
				// the frame, one regau(1.24) gap over it.
				if (itt==0 && (i3=Getparam.strstr(str,p1,"\\t".toCharArray()))>=0) //в столбец
				{
					str[i3]=0;str[i3+1]=0;
					TextFont.draftext(rw,dop.rec(0).x(),p[0].y-Gost.regau(TextFont.dimentext(str,p1,dim)+1.2400000095367432),0,str,p1);
					i2=i3+2;}
					TextFont.draftext(rw,l,hb,0,str,i2); //размер полудопуска
				if (dop.tower()) {if (i1==0) p1=Getparam.strchr(str,p1,'\0'); else p1=i1;}
			}

			if (dop.sep2()!=0)
			{
				p[0].x=dop.rec(0).x()+dop.sep2();
				p[1].x=p[0].x;
				graf.outline(rw,p); //правая вертикальная линия
				l=p[0].x+bb;
				TextFont.setparamfnt(dop.hitxt(),dop.ital(),dop.typf());
				if (dop.tower()&&p2>0) //признак системы отсчета
					{i1=Getparam.strstr(str,p2,"\\n".toCharArray());if (i1>=0) {str[i1++]=0;str[i1++]=0;}}else i1=0;
				// Datum letters separated by commas each get their own cell, with a vertical line
				// after every non-empty letter that a comma follows.
				while (p2>=0)
				{
					i2=Getparam.strchr(str,p2,',');
					if (i2>=0) {str[i2++]=0; TextFont.dimentext(str,p2,dim); p[0].x=dim.x+l+bb;p[1].x=p[0].x;
						if (Getparam.strlen(str,p2)!=0) graf.outline(rw,p);}
					TextFont.draftext(rw,l,hb,0,str,p2);
					l=p[0].x+bb;
					p2=i2;
				}
				if (dop.tower()) p2=(i1>=0)?i1:-1;
			}
			// Auxiliary symbol right of the frame: kinds 1 and 2 a wedge half the frame high with
			// the ctg50 slope, kind 3 a line with an arrow, kind 4 a circle one font height wide.
			// After it come a boxed sign and a boxed datum letter; kind 2 also closes with an
			// angle.
			if (dop.auxi(itt)!=0)
			{
				p[0].x=dop.rec(1).x(); //вспомогательная буква = левая граница рамки условного обозначения, нижняя граница условного обозначения
				p[0].y=(dop.rec(0).y()+dop.rec(1).y())*0.5+dy;
				sd3=(dop.rec(1).y()-dop.rec(0).y())*0.5; //половина высоты условного обозначения
				switch (dop.auxi(itt))
				{
				case 1:{ p[1].x=p[0].x+sd3*0.83909963117728;p[1].y=p[0].y+sd3;graf.outline(rw,p);
					p[1].y=p[0].y-sd3; graf.outline(rw,p);p[0].x=p[1].x; break; }
				case 2:{ p[1].x=p[0].x+sd3*0.83909963117728;p[1].y=p[0].y+sd3;graf.outline(rw,p);
					p[1].y=p[0].y-sd3; graf.outline(rw,p);p[0].x=p[1].x; break; }
				case 3:{ p[1].x=p[0].x+Gost.regau(Gost.GOST_Larrow)*1.7;	p[1].y=p[0].y;graf.outline(rw,p);
					draftip(rw,0,0,1,p); p[0].x=p[1].x; break; }
				case 4:{ p[1].x=p[0].x+Gost.regau(TextFont.hfontser[dop.hitxt()])*0.5;p[1].y=p[0].y;graf.outcirc(rw,p); p[0].x+=Gost.regau(TextFont.hfontser[dop.hitxt()]); break; }
				}
				p[0].y=dop.rec(0).y()+dy; //левая граница рамки
				signdop(dop.auxsign(itt),str);
				TextFont.setparamfnt(dop.hitxt(),false,dop.typf()); // ненаклонные буквы
				TextFont.dimentext(str,dim);
				dim.x+=Gost.regau(1.2400000095367432)*2; //ширина обозначения
				p[1].x=p[0].x+dim.x;
				p[1].y=dop.rec(1).y()+dy;
				graf.outrect(rw,p); //рамка условного обозначения
				l=p[0].x+Gost.regau(1.2400000095367432);
				hb=p[1].y-p[0].y;
				hb=hb/4*3+p[0].y;
				TextFont.draftext(rw,l,hb,0,str);
				str[0]=Pak.uchar((char)dop.auxbase(itt),Pak.cordon('\0'));str[1]=0;
				p[0].x=p[1].x; //условное обозначение базы
				TextFont.setparamfnt(dop.hitxt(),dop.ital(),dop.typf());
				TextFont.dimentext(str,dim); dim.x+=Gost.regau(1.2400000095367432)*2; p[1].x=p[0].x+dim.x;	graf.outrect(rw,p);
				l=p[0].x+Gost.regau(1.2400000095367432);
				TextFont.draftext(rw,l,hb,0,str);
				if (dop.auxi(itt)==2)
				{
					dim.x=(p[1].y-p[0].y)*0.5*0.83909963117728; p[0].x=p[1].x; p[1].x=p[0].x+dim.x; p[1].y=(p[1].y+p[0].y)*0.5; graf.outline(rw,p);
					p[0].y=dop.rec(1).y()+dy; graf.outline(rw,p); //угол при базе
				}
			} //условное обозначение базы
		if (dop.tower()) dy=(itt+1)*Analitic.fabs(dop.rec(1).y()-dop.rec(0).y());
		}

		// Leader polyline through xyr(0..3); the first segment gets an arrow unless notip is set
		// or the segment is not longer than GOST_Larrow.
		for (i=0;i<3;i++)
		{
			p[0].x=dop.xyr(i).x();p[0].y=dop.xyr(i).y(); //стрелки выносной линии
			p[1].x=dop.xyr(i+1).x();p[1].y=dop.xyr(i+1).y();
			if (i==0&&!dop.notip()&&Analitic.radius(p[0],p[1])>Gost.regau(Gost.GOST_Larrow)) draftip(rw,0,0,1,p);
			graf.outline(rw,p);
		}
		graf.DeleteObject(graf.SelectObject(rw,old));
	}

	static void signdop(byte code,char[] str) //знак
	{
		int z=Pak.cordon('1');
		str[0]='\u0040';str[1]='\u0031';
		int k=2;
		if (code==14)
		{
			str[k++]=Pak.uchar('\u008b',z);
			str[k++]=Pak.uchar('\u008d',z);
			str[k++]=Pak.uchar('\u008b',z);
		}
		else str[k++]=Pak.uchar(graf.codsdop[code],z);
		str[k++]='\u0040';str[k]='\0';
	}

	/**
	 * Replaces one end of segment p by a stub GOST_protub long. When Analitic.bcmp(r, 0) holds,
	 * the stub runs along the segment from the kept end; otherwise it runs square to direction
	 * ang. begin true keeps p[0] and moves p[1], and false does the reverse. Example: p
	 * (0,0)-(10,0), protub 2 and begin true give p[1] = (2,0).
	 */
	static void levelxyr(boolean begin, double ang, KOORD[] p) //вынос конца отрезка на величину выступа
	{
		double r=Analitic.radius(p[1],p[0]);
		double dx,dy;
		if (Analitic.bcmp(r,0.0))
		{
			r=Gost.regau(Gost.GOST_protub)/r;
			dx=0.0;
			dy=0.0;
		}
		else
		{
			double pr=Gost.regau(Gost.GOST_protub);
			double a=ang+kedr.pi_2; //перпендикуляр к направлению
			dx=pr*Math.cos(a);
			dy=Gost.regau(Gost.GOST_protub)*Math.sin(a);
		}
		if (begin)
		{
			if (Analitic.bcmp(r,0.0)) {dx=(p[1].x-p[0].x)*r;dy=(p[1].y-p[0].y)*r;}
			p[1].x=p[0].x+dx;
			p[1].y=p[0].y+dy;
		}
		else
		{
			if (Analitic.bcmp(r,0.0)) {dx=(p[0].x-p[1].x)*r;dy=(p[0].y-p[1].y)*r;}
			p[0].x=p[1].x+dx;
			p[0].y=p[1].y+dy;
		}
	}

	/**
	 * Decodes the element text into str and splits its first lup characters: part 0 before 0x18,
	 * part 1 between 0x18 and 0x1A, part 2 after 0x1A. Part 0 exists only when 0x18 does, and part
	 * 2 only when 0x1A does; without 0x1A, part 1 runs to lup. With bot set, part 3 is the text
	 * after lup. Example: A, 0x18, B, 0x1A, C gives A, B and C. qio.ie is cleared first, and a
	 * null element reports a structure error.
	 */
	static void getsubtxr(txrstru txr, char[][] parts, char[] str) //разбор текста на части
	{
		qio.ie=0;
		for (int k=0;k<4;k++) parts[k]=null;
		if (txr==null)
		{
			ComDgn.comdgnstruc(qio.ltr);
			return;
		}
		Pak.dco(str,780,txr.utxt(),txr.len()-58);
		int sep=Getparam.strchr(str,'\u0018');
		int beg=0;
		int found=0;
		for (int k=0;k<3;k++)
		{
			if (sep>=0)
			{
				if (k==1) found=1;
				int n=sep-beg;
				Getparam.memcpy(parts[k]=new char[n+1],str,beg,n);
				parts[k][n]='\0';
				beg=sep+1;
			}
			else if (k==1)
			{
				int n=txr.lup()-beg;
				Getparam.memcpy(parts[1]=new char[n+1],str,beg,n);
				parts[1][n]='\0';
			}
			if (k==0) sep=Getparam.strchr(str,beg,'\u001a');
			else
			{
				if (found==0) break;
				sep=txr.lup();
			}
		}
		if (txr.bot())
		{
			int n=Getparam.strlen(str,txr.lup());
			Getparam.memcpy(parts[3]=new char[n+1],str,txr.lup(),n);
			parts[3][n]='\0';
		}
	}

	/**
	 * Copies a segment (kind 1) or an arc (kind 3, centre src[2]) into dst, lengthening by
	 * regau(ext) each end whose arrow code is 1 or 5 (or 8 for segments), provided the length is
	 * nonzero. Example: segment (0,0)-(10,0), beg 1 and a scaled ext of 2 turn dst[0] into (-2,0).
	 * For arcs, the end angle moves along the arc by the same length. Any other kind leaves dst
	 * unchanged.
	 */
	static void setprotrnt(int kind, int beg, int end, KOORD[] src, KOORD[] dst, double ext) //удлинение концов отрезка (1) или дуги (3)
	{
		int k=0;
		if (kind!=1)
		{
			if (kind==3)
			{
				double r=Analitic.radius(src[0],src[2]);
				for (;k<2;k++)
				{
					if ((k==0 && (beg==1 || beg==5) || k==1 && (end==1 || end==5)) && Analitic.dcmp(r,0.0)!=0)
					{
						int o=k^1;
						double a0=Math.atan2(src[o].y-src[2].y,src[o].x-src[2].x);
						double da=Math.atan2(src[k].y-src[2].y,src[k].x-src[2].x)-a0;
						// da is the sweep from the other end to this one, forced positive for end
						// 0 and negative for end 1, so the extension always goes outward.
						if (k==0) {if (da<0.0) da+=kedr.pi2;}
						else if (da>0.0) da-=kedr.pi2;
						double len=Analitic.fabs(da)*r; //длина дуги
						double a=a0+(Gost.regau(ext)+len)*da/len;
						dst[k].x=Math.cos(a)*r+src[2].x;
						dst[k].y=Math.sin(a)*r+src[2].y;
					}
					else {dst[k].x=src[k].x;dst[k].y=src[k].y;}
				}
				dst[2].x=src[2].x;
				dst[2].y=src[2].y;
			}
		}
		else
		{
			double r=Analitic.radius(src[0],src[1]);
			for (;k<2;k++)
			{
				if ((k==0 && (beg==1 || beg==5 || beg==8) || k==1 && (end==1 || end==5 || end==8)) && Analitic.dcmp(r,0.0)!=0)
				{
					double f=(Gost.regau(ext)+r)/r;
					int o=k^1;
					dst[k].x=(src[k].x-src[o].x)*f+src[o].x;
					dst[k].y=(src[k].y-src[o].y)*f+src[o].y;
				}
				else {dst[k].x=src[k].x;dst[k].y=src[k].y;}
			}
		}
	}

	/**
	 * Draws indicator ticks at end `end` (1 or 2) of a segment or arc seg: mode 1 marks
	 * GOST_indicate beyond the end, mode 2 marks GOST_indicate inside it, and mode 3 both. Each
	 * tick starts a further 2*GOST_indicate out and is GOST_interval/2 long, in the direction
	 * formed by the larger x and the larger y offsets of dir's two points from the end. Zero
	 * length draws nothing.
	 */
	static void draftindicate(wndproec rw, KOORD[] dir, int kind, KOORD[] seg, int mode, int end) //штрихи-указатели у конца отрезка (1) или дуги (3)
	{
		KOORD[] tick1=Analitic.KOORD_(2);
		KOORD[] tick2=Analitic.KOORD_(2);
		int k=end-1;
		if (kind!=1)
		{
			if (kind==3)
			{
				double r=Analitic.radius(seg[0],seg[2]);
				if (Analitic.dcmp(r,0.0)==0) return;
				int o=k^1;
				double a0=Math.atan2(seg[o].y-seg[2].y,seg[o].x-seg[2].x);
				double da=Math.atan2(seg[k].y-seg[2].y,seg[k].x-seg[2].x)-a0;
				if (k==0) {if (da<0.0) da+=kedr.pi2;}
				else if (da>0.0) da-=kedr.pi2;
				double len=Analitic.fabs(da)*r; //длина дуги
				if (mode==1 || mode==3)
				{
					double a=(Gost.regau(Gost.GOST_indicate)+len)*da/len+a0;
					tick1[0].x=Math.cos(a)*r+seg[2].x;
					tick1[0].y=Math.sin(a)*r+seg[2].y;
				}
				if (mode==2 || mode==3)
				{
					double a=a0+(len-Gost.regau(Gost.GOST_indicate))*da/len;
					tick2[0].x=Math.cos(a)*r+seg[2].x;
					tick2[0].y=r*Math.sin(a)+seg[2].y;
				}
			}
		}
		else
		{
			double r=Analitic.radius(seg[0],seg[1]);
			if (Analitic.dcmp(r,0.0)==0) return;
			if (mode==1 || mode==3)
			{
				double f=(Gost.regau(Gost.GOST_indicate)+r)/r;
				int o=k^1;
				tick1[0].x=(seg[k].x-seg[o].x)*f+seg[o].x;
				tick1[0].y=(seg[k].y-seg[o].y)*f+seg[o].y;
			}
			if (mode==2 || mode==3)
			{
				double f=(r-Gost.regau(Gost.GOST_indicate))/r;
				int o=k^1;
				tick2[0].x=(seg[k].x-seg[o].x)*f+seg[o].x;
				tick2[0].y=(seg[k].y-seg[o].y)*f+seg[o].y;
			}
		}
		double a=Math.atan2(Math.max(dir[0].y-seg[k].y,dir[1].y-seg[k].y),
				Math.max(dir[0].x-seg[k].x,dir[1].x-seg[k].x));
		double cs=Math.cos(a);
		double sn=Math.sin(a);
		if (mode==1 || mode==3)
		{
			tick1[0].x+=Gost.regau(Gost.GOST_indicate*2.0)*cs;
			tick1[0].y+=Gost.regau(Gost.GOST_indicate*2.0)*sn;
			tick1[1].x=tick1[0].x+Gost.regau(Gost.GOST_interval*0.5)*cs;
			tick1[1].y=tick1[0].y+Gost.regau(Gost.GOST_interval*0.5)*sn;
			graf.outline(rw,tick1);
		}
		if (mode==2 || mode==3)
		{
			tick2[0].x+=Gost.regau(Gost.GOST_indicate*2.0)*cs;
			tick2[0].y+=Gost.regau(Gost.GOST_indicate*2.0)*sn;
			tick2[1].x=tick2[0].x+Gost.regau(Gost.GOST_interval*0.5)*cs;
			tick2[1].y=tick2[0].y+Gost.regau(Gost.GOST_interval*0.5)*sn;
			graf.outline(rw,tick2);
		}
		Analitic.KOORDfree(tick1);
		Analitic.KOORDfree(tick2);
	}



	//parameter bits (9 - 11) of an indication
	static int getparam(final int indication) {

		// Bits 9 to 11; example: 0x378 >> 9 = 1, and & 7 gives 1.
		return ((indication >> 9) & 7);
	}

	/**
	 * Clears bits 9 to 11 (mask 0xE00) and writes the low three bits of pa there; example:
	 * setparam(0x178, 1) gives 0x378.
	 */
	static int setparam(final int indication, final int pa) {

		int indij = indication;
		indij &= 0xFFFFF1FF;
		return indij | (pa & 7) << 9;
	}

	//  color parameter (0 - 255) of an indication
	static int getcolor(final int indication) {

		return (indication & 255);
	}

	/**
	 * Sets bit 8 as well as writing the colour byte; example: setcolor(0, 120) gives 0x178, from
	 * which getcolor reads 120.
	 */
	static int setcolor(final int indication, final int col) {

		int indij = indication;
		indij |= 0x0100;
		indij &= 0xFFFFFF00;
		indij |= col & 255;
		return indij;
	}

	//  height bits (12 - 31) of an indication
	static int getheight(final int indication) {

		// Bits 12 to 31 as an unsigned 20-bit value; the mask keeps the result non-negative even
		// for negative words.
		return (indication >> 12) & 0xFFFFF;
	}

	/**
	 * Keeps the low 12 bits (colour byte, bit 8 and parameter) and places the low 20 bits of indij
	 * above them.
	 */
	static int setheight(final int indication, final int indij) {

		int indication1 = indication;
		indication1 &= 0xFFF;
		indication1 |= (indij & 0xFFFFF) << 12;
		return indication1;
	}

	static int getindextip(final HWND wndproec, int indication) {

		return 0;
	}
	//

	
	//
	static void draftrnet(final wndproec wndproec, final boolean rem) {

		//draft graphic objects on screen
		if(wndproec == null )return;
		// Draws every dimension-like (rnt) and annotation (app) element of the window's projection
		// and hit-tests them for marking; rem true skips the final markcontrol. posttip is
		// recreated with two free slots and the mark flags are cleared first. Stage 7 shows only
		// the centre crosses of type-2 rnt elements and skips every app element except type 2.
		if(wndproec.hwnd == null) return;
		//
		final KOORD[] koordsa = new KOORD[3];
		Analitic.KOORD_(koordsa);
		final KOORD[] koordsb = new KOORD[3];
		Analitic.KOORD_(koordsb);
		final char[] str = new char[780];
		final char[] name = new char[780];
		final int_ xv = new int_(), yv = new int_();
		//
		int i;rntstru rnt;txistru txi;
		//
		posttip = new postdraw[2];
		posttip[0] = new postdraw();
		posttip[1] = new postdraw();
		graf.mark = false;
		graf.mastertxr = false;
		ToolGraf.draftmark(wndproec);
		final prostru pro = Setelem.getpro(wndproec.ap);
		if(pro == null) return;
		// The Tline pen selected here stays current for all lines and is deleted at the end.
		HPEN oldpen = graf.SelectObject(wndproec,graf.CreatePen(0, graf.widthpen(wndproec, kedr.GOST_Tline), kedr.BLACK));
		if(Braromex.netap == 7) {

			// only the centre crosses of points
	        rnt = null;
			for(;;) {
				rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
				if(rnt == null) break;

	        	if(rnt.typ() == 2 && rnt.centr()) {
	        		for(i = 0; i < 3; i++) {
	        			koordsb[i].x = rnt.xyr(i).x();
	        			koordsb[i].y = rnt.xyr(i).y();
	        		}
	        		//
	        		double scalernt = Getparam.scalernt(pro, rnt.nom(), rnt.typ());
	        		//
	        		draftcross(wndproec, scalernt, koordsb);
	        	}
	        }	            
		}else {

			rnt = null;
			for(;;) {
				rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
				if(rnt == null)break;

	        	// An rnt element is handled when it is a centred type 2 or is not hidden (nosh).
	        	if(rnt.typ() == 2 && rnt.centr() || !rnt.nosh()) {
	        		//
	        		graf.acurrnt = qio.brnt.a + rnt.m;
	        		for(i = 0; i < 3; i++) {
	        			if(i < 2) {
	        				koordsa[i].x = rnt.xy1(i).x(); 
	        				koordsa[i].y = rnt.xy1(i).y();
	        			}
	        			koordsb[i].x = rnt.xyr(i).x(); 
        				koordsb[i].y = rnt.xyr(i).y();
	        		}	           

        			switch (rnt.typ()) {
					case 2:

						// The centre cross is left out from stage 6 onward when the drawing's
						// outbox flag is set. A hidden type 2 stops after its cross, while a shown
						// one falls through to the default drawing.
						if(!qio.ltr.head.outbox || Braromex.netap < 6) {

							if(rnt.centr()) {
								double scalernt = Getparam.scalernt(pro, rnt.nom(), rnt.typ());
								draftcross(wndproec, scalernt, koordsb);
							}
						}
						if(rnt.nosh())
							break;
					default:
						//
						rnt.mark();
						//
						if(rnt.arr1()) {

							// Each end with an arrow flag draws its extension line and queues its
							// mark, unless its arrow code is 9, and then draws its indicator
							// ticks; ISO drawings pass the view code instead of the arrow code.
							if(rnt.typa1() != 9) {
								draftremtip(wndproec, 1, qio.ltr.head.ISO ? rnt.view1() : rnt.typa1(),
										rnt.typg(), koordsb, koordsa, true, 0, null, rnt.pnear());
							}
							if(rnt.indication1() > 0) {
								draftindicate(wndproec, koordsa, rnt.typg(), koordsb, rnt.indication1(), 1);
							}
						}
						if(rnt.arr2()) {
							for(i = 0; i < 2; i++) {
								koordsa[i].x = rnt.xy2(i).x(); 
								koordsa[i].y = rnt.xy2(i).y();
							}
							if(rnt.typa2() != 9) {
								draftremtip(wndproec, 2, qio.ltr.head.ISO ? rnt.view2() : rnt.typa2(),
										rnt.typg(), koordsb, koordsa, true, 0, null, rnt.pnear());
							}
							if(rnt.indication2() > 0) {								
								draftindicate(wndproec, koordsa, rnt.typg(), koordsb, rnt.indication2(), 2);
							}
						}
						// The dimension line itself: an arc for geometry 3 or a segment for
						// geometry 1, each extended at arrow ends by GOST_protub through
						// setprotrnt; type 6 then turns one end into a stub with levelxyr.
						switch (rnt.typg()) {
						case 3:
							setprotrnt(rnt.typg(), rnt.typa1(), rnt.typa2(), koordsb, koordsa, Gost.GOST_protub);
							graf.outduga(wndproec, koordsa);							

							break;
						case 1:
							setprotrnt(rnt.typg(), rnt.typa1(), rnt.typa2(), koordsb, koordsa, Gost.GOST_protub);
							if(rnt.typ() == 6) {
								//
								levelxyr(rnt.levar(),
										Math.atan2(rnt.xy1(1).y() - rnt.xy1(0).y(),
												rnt.xy1(1).x() - rnt.xy1(0).x()),
										koordsa);
							}
							graf.outline(wndproec, koordsa);

							break;
						default:
							break;
						}
						// draw post draft arrows
						for(int zi = 0; zi < posttip.length; zi++) {

							if(posttip[zi].yes) {
								posttip[zi].yes = false;
								draftip(wndproec, posttip[zi].n, posttip[zi].typa, posttip[zi].typg,
										posttip[zi].xyr);
							}
						}
						break;

					case 5:
					case 8:
					case 9:

						// Types 5, 8 and 9 have a single leader end; type 5 skips its line when
						// remtxr is set.
						draftremtip(wndproec, 1, qio.ltr.head.ISO ? rnt.view1() : rnt.typa1(),
								 rnt.typg(), koordsb, koordsa, true, 0, null, false);

						//
						if(rnt.typ() != 5 || !rnt.remtxr()) {

							setprotrnt(rnt.typg(), rnt.typa1(), rnt.typa2(), koordsb, koordsa, Gost.GOST_protub);
							graf.outline(wndproec, koordsa);							
						}
						if(posttip[0].yes) {

							posttip[0].yes = false;
							draftip(wndproec, posttip[0].n, posttip[0].typa, posttip[0].typg, posttip[0].xyr);
						}
						break;
					}
        			// The first element that passes the hit test becomes the marked one; graf.mark
        			// is then true, so later elements in this call are not tested.
        			if(!graf.mark && ToolGraf.testmarkgraf(wndproec, 5)) {
            			//
        				graf.mark = true;
            			//
        				if(!graf.masterapp) {
            				//
        					graf.amarkrnt = graf.acurrnt;
        					graf.amarkapp = 0;
            				//
        					yesmark = ToolGraf.getmarkgraf(xv,yv);
        					if(yesmark) {
        						Analitic.kordWM(wndproec, xv.i, yv.i, koordsa[0]);        						
        					}
            				//
        					final int checkrnt = graf.checkrnt;
        					if(checkrnt == R.id.IDM_ChantypA) {
								if(yesmark) {
									enablechantypA(Braromex.hwndTool, true);
									TipList.yesrnt = false;
									if (rnt.typ() == 6) {
										if (rnt.typa1() != 9) {
											//
											graf.markarr = 1;
											graf.typA = rnt.typa1();
											graf.viewA = rnt.view1();
										} else {
											//
											graf.markarr = 2;
											graf.typA = rnt.typa2();
											graf.viewA = rnt.view2();
										}
									} else {
										// For arrow-style changes, the end nearer the picked point
										// koordsa[0] decides which arrow is marked, with type 5
										// always end 1; type 6 takes end 1 unless that end's arrow
										// code is 9.
										if (Analitic.radius(koordsa[0], koordsb[0]) < Analitic.radius(koordsa[0],
												koordsb[1]) || rnt.typ() == 5) {
											//
											graf.markarr = 1;
											graf.typA = rnt.typa1();
											graf.viewA = rnt.view1();
											ToApplet.indicate = rnt.indication1();
											TipList.yesrnt = true;
										} else {
											//
											graf.markarr = 2;
											graf.typA = rnt.typa2();
											graf.viewA = rnt.view2();
											ToApplet.indicate = rnt.indication2();
											TipList.yesrnt = true;
										}
									}
									Braromex.mActivity.invalidateOptionsMenu();
								}
        					} else if(checkrnt == R.id.IDM_MoveRnt) {
        						if(yesmark) {
        		    				//
        							Analitic.kordWM(wndproec, xv.i, yv.i, koordsa[0]);
        							// In move mode, rotdrag decides whether the drag rotates, and
        							// the axis follows the picked point.
        							graf.rdrag = rotdrag(wndproec, rnt, koordsa, false);
        						}else
        							graf.rdrag = false;
        		    			//
        						if(yesmark)ToApplet.moveaxisapp(wndproec, xv.i, yv.i, true);
        						ToApplet.cursormove = true;
        					}
            			}
            			//
        			}

	           
	        	}
	        }
		}
        //draw other app graphic objects
		txrstru txr = null;
        for(;;) {
			txr = Setelem.getnextelem(qio.ltr, pro.aapp(), txr, qio.bapp);
			if(txr == null)break;
        	//
        	graf.acurrnt = qio.bapp.a + txr.m;
			kedr.RnetFrame = false;

			switch (txr.typ()) {
        	case (0):
				if(txr.nosh() || Braromex.netap == 7) continue;
       			//frame with text
       			kedr.RnetFrame = true;
//
				if(!txr.norem()) {
					// koordsb receives the three leader points and koordsa the last two, which
					// serve as the head base xyb for draftremtip.
					for (i = 0; i < 3; i++) {
						koordsb[i].x = txr.xyr(i).x();
						koordsb[i].y = txr.xyr(i).y();
						if(i > 0) {
							koordsa[i-1].x = txr.xyr(i).x();
							koordsa[i-1].y = txr.xyr(i).y();
						}
					}
					draftremtip(wndproec, 3, txr.typa(), 1, koordsb, koordsa,
							true ,0, null, false);
					if (posttip[0].yes) {
						// draw post draft arrow
						posttip[0].yes = false;

						draftip(wndproec, posttip[0].n, posttip[0].typa,
								posttip[0].typg, posttip[0].xyr);
					}
				}
//
       			Pak.dco(name, 780, txr.utxt(), txr.len() - 58);
				// With noshn the label shows the badge in place of the number part through
				// getwithnom; otherwise the first lup characters are shown as stored.
				if(txr.noshn()) {
					//  common signature part (without number)
       				//
       				getwithnom(str, name, txr);
       			}else {
					Getparam.memcpy(str, name, txr.lup());
					str[txr.lup()] = '\0';
					// With Show variables, namevarcat appends " {name}" to the label; without an
					// element the label stays as it is. str is as large as name, so it holds the
					// label and the " {name}" that namevarcat fits within 780.
					if(qio.ltr.head.ShowVar) {
						rnt = Setelem.getelemrnt(qio.ltr, pro.arnt(), txr.er(), 0, qio.brnt);
						if(rnt != null) namevarcat(rnt.ev(), str);
					}
				}
				//
				TextFont.setparamfnt(txr.hitxt(), txr.ital(), txr.typf());
				TextFont.draftext(wndproec, txr.xy().x(), txr.xy().y(), txr.corn(), str);

				if(txr.bot()) {

					TextFont.setparamfnt(txr.hitxt(), txr.ital(), txr.typf());
					// The bottom text is the part of name after lup, drawn at xyb.
					TextFont.draftext(wndproec, txr.xyb().x(), txr.xyb().y(), txr.corn(), name, txr.lup());
				}
	            break;
			case (1):
				if(Braromex.netap == 7) continue;
        		remstru remtxt = remstru.remstru_(txr);

        		for(i = 0; i < 3; i++) {
    				koordsb[i].x = remtxt.xyr(i).x();
    				koordsb[i].y = remtxt.xyr(i).y();
    				if(i > 0) {
    					koordsa[i-1].x = remtxt.xyr(i).x();
    					koordsa[i-1].y = remtxt.xyr(i).y();
    				}
        		}
        		//
        		Getparam.memswp(koordsb[1], koordsb[2]);
        		//
        		draftremtip(wndproec, 3, remtxt.typa(), 1, koordsb, koordsa, false, (int)remtxt.typH(), remtxt, false);
        		if(posttip[0].yes) {
        			posttip[0].yes = false;
        			draftip(wndproec, posttip[0].n, posttip[0].typa, posttip[0].typg, posttip[0].xyr);
        		}
        		// Head styles 8 and 9 use the ISO circle layout instead of plain text.
        		if(remtxt.typH() == 8 || remtxt.typH() == 9) {
					draftstISOtext(wndproec, remtxt, null);
				} else {
					Pak.dco(name, 780, remtxt.utxt(), remtxt.len() - 66);
					Getparam.memcpy(str, name, remtxt.lup());
					str[remtxt.lup()] = '\0';
					TextFont.setparamfnt(remtxt.hitxt(), remtxt.ital(), remtxt.typf());
					TextFont.draftext(wndproec, remtxt.xy().x(), remtxt.xy().y(), 0,
							str);
					if (remtxt.bot())
						draftbottext(wndproec, remtxt, name);
				}
	            break;
        	case (2):
        		shtstru sht = shtstru.shtstru_(txr);
        		// Sheet images are skipped only in stages 6 and 9, with outbox set, for mail
        		// sheets.
        		if(Braromex.netap != 6 && Braromex.netap != 9 || !qio.ltr.head.outbox || !sht.mail()) {
        			MasterAp.draftimagesht(wndproec, sht);
        		}
        		break;
			case (3):
				if(Braromex.netap == 7) continue;
       			txi = txistru.txistru_(txr);

       			// textstr has six spare characters beyond ltxt. The block is laid out by
       			// draftabsaz from a start point and a width along x for corn 0, or along y
       			// otherwise, and then framed by draftrectxi.
       			char[] textstr = new char[txi.ltxt() + 6];
       			Pak.dco(textstr, txi.ltxt(), txi.utxt(), txi.len() - 66);

       			TextFont.setparamfnt(txi.hitxt(), txi.ital(), txi.typf());
       			double dstep = TextFont.hstep((char)txi.hitxt());
       			if(txi.corn() == 0){

        			koordsa[0].x = txi.xyG(0).x();
        			koordsa[0].y = txi.yyt(); 
        			koordsa[1].x = txi.xyG(1).x() - txi.xyG(0).x();
       			}else {

        			koordsa[0].y = txi.xyG(1).y();
        			koordsa[0].x = txi.yyt(); 
        			koordsa[1].x = txi.xyG(1).y() - txi.xyG(0).y();
       			}
       			TextFont.draftabsaz(wndproec, koordsa[0], txi.corn(), textstr, dstep, txi.nstr(), txi.alig(), koordsa[1].x);
//
				draftrectxi(wndproec, txi);
	            break;
			case (4):
				if(Braromex.netap == 7) continue;
        		//section lettering
        		draftsection(wndproec, secstru.secstru_(txr));
				break;
			case (5):
				if(Braromex.netap == 7) continue;
        		//
        		shestru she = shestru.shestru_(txr);
        		//
        		draftsheroh(wndproec, she);
				break;
			case (6):
				if(Braromex.netap == 7) continue;
        		//
        		dopstru dop = dopstru.dopstru_(txr);
        		//
        		draftdopusk(wndproec, dop);
				break;
        	default :
	            break;
        	}
			//
			if (!graf.mark && ToolGraf.testmarkgraf(wndproec, 5)) {
				// 
				graf.amarkrnt = 0;
				graf.amarkapp = graf.acurrnt;

				yesmark = ToolGraf.getmarkgraf(xv, yv);
				if (yesmark) {
					//
					Analitic.kordWM(wndproec, xv.i, yv.i, koordsa[0]);
				}

				if (graf.masterapp) {
					graf.mastertxr = true;
				} else {
					final int checkrnt = graf.checkrnt;
					if (checkrnt == R.id.IDM_ChantypA) {
						if (yesmark) {
							// Only leader texts (type 1) allow an arrow-style change; ISO drawings
							// copy typA into viewA.
							if (txr.typ() == 1) {
								//
								enablechantypA(Braromex.hwndTool, true);
								Braromex.mActivity.invalidateOptionsMenu();
								graf.markarr = 1;
								graf.typA = txr.typa();
								if (qio.ltr.head.ISO)
									graf.viewA = graf.typA;
							} else {
								//
								enablechantypA(Braromex.hwndTool, false);
							}
						}
					} else if (checkrnt == R.id.IDM_MoveRnt) {
						ToApplet.cursormove = true;
						if (yesmark)
							ToApplet.moveaxisapp(wndproec, xv.i, yv.i, true);
						//
						if (txr.typ() == 3) {
							txi = txistru.txistru_(txr);
							graf.dmxy.x = koordsa[0].x - txi.xyG(0).x();
							graf.dmxy.y = koordsa[0].y - txi.xyG(0).y();
						}
						if (txr.typ() == 6) {
							dopstru dop = dopstru.dopstru_(txr);
							graf.dmxy.x = koordsa[0].x - dop.rec(0).x();
							graf.dmxy.y = koordsa[0].y - dop.rec(1).y();
						}
					}
				}
				graf.mark = true;
			}

		}
		// This clean-up runs whenever the method reaches its end: RnetFrame is turned off, the old
		// pen is restored and the new one deleted, and masterapp is cleared.
		kedr.RnetFrame = false;
		graf.DeleteObject(graf.SelectObject(wndproec, oldpen));
		graf.masterapp = false;
		if(wndproec.hwnd.active)
			graf.active_masterapp = false;

		ToolGraf.stopmarkgraf(wndproec);
		if(graf.mastertxr) {
			ToolGraf.clrmarkgraf(wndproec.hwnd);
			DrawViewFrag.startfrag = true;
		}
		else{
			if(!rem)
        			ToolGraf.markcontrol(wndproec);

        }
	}
	//
	static int namvarpakrun(final int length, final int[] name, final char[] str, int n) {

		return namvarpakrun(length, name, str, 0, n);
	}
	//
	static int namvarpakrun(final int length, final int[] name, final char[] str, int loff, int n ) {

		// Copies length/2 ints of the packed name into a zeroed buffer and puts a 0 at index
		// length. Pak.pakrun then unpacks it into str from offset loff with at most n characters,
		// and the result of Getparam.delbel on str is returned.
		int[] buf = new int[258];
		Getparam.memcpy(buf, name, length/2);
		buf[length] = '\0';

		return Getparam.delbel(Pak.pakrun(length, buf, str, loff, n, 3), str);
	}

	static int namevarcat(final int ev, final char[] str) {

		// Appends " {name}" for variable ev to str, unless str already holds a '{' with a '}'
		// after it. Returns ev, or 0 when ev is 0 or no variable is found. The unpacked name is
		// limited to 778 minus the current length, which leaves room in a 780-character buffer for
		// the closing brace and '\0'.
		if(ev == 0) return 0;

		int result = ev;
		varstru var = null;
		long m = Setelem.getelem(qio.ltr, qio.ltr.head.avar, ev, 0, qio.bmod);
		if(m != 0) {

			var = new varstru(qio.bmod.b, (int)(m - qio.bmod.a));
			// append the variable name in braces unless already present
			int idx = Getparam.strchr(str, '{');
			if(idx >= 0) {
				idx = Getparam.strchr(str, idx, '}');
			}
			if(idx < 0) {
				Getparam.strcat(str, " {".toCharArray());
				idx = Getparam.strlen(str);
				namvarpakrun(var.lenam(), var.name(), str, idx, 778 - idx);
				Getparam.strcat(str, "}".toCharArray());
			}
		}else {
			result = 0;
		}

		return result;
	}
	//
	static void enablechantypA(final HWND hwndTool, boolean yes){
		// The arrow-style choice is the option item titled IDM_ChanOK, which onPrepareOptionsMenu
		// offers while yesmark holds; disabling withdraws it.
		if(yes || !yesmark) return;
		// Example: yes true returns at once; yes false while yesmark holds clears yesmark and
		// refreshes the menu.
		yesmark = false;
		if(Braromex.mActivity != null) Braromex.mActivity.invalidateOptionsMenu();
	}
}
