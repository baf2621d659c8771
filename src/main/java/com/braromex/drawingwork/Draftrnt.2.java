package com.braromex.drawingwork;

import android.graphics.Color;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Draftrnt {

//--- function ***********
//s	func		: GetPixelIndex
//	description	: Получить значение пикселя
//---------------------------------------
    public static int GetPixelIndex(DIBPARAM DIB, int x, int y)
    {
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
        if ((x >= 0) && (x < DIB.Width) && (y >= 0) && (y < DIB.Height))
        {
            try {
                // Pixels are stored row by row: in a 100-wide image, (3,2) is index 203.
                // Out-of-range coordinates and a stored 0 both return 0.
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
        double firstpoint;
        // firstpoint is first a vertex index (1 when even, 2 otherwise) and then the result of
        // distan3F for vertex 0, that vertex and koor.
        firstpoint = (_stdstrs.even()) ? 1 : 2;
        firstpoint = Analitic.distan3F(_stdstrs.vtx(0),_stdstrs.vtx((int)firstpoint), koor);

        // Example: shade 50, shade1 10 and firstpoint half of high give |40*4*0.5 + 40| = 120.
        // Only the upper end is clamped, to 255.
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
        int color = 0;
        int val = 0;
        int param = 0;
        val = getcolor(varr);
        param = getparam(varr);
        // Param 0 tints FrontColor and 1 tints BackColor. Any other value yields colour 0.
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
        if ((x >= 0) && (x < DIB.Width) && (y >= 0) && (y < DIB.Height)) {
            // Unlike SetPixelIndex, exceptions from setPixel are not caught here.
            DIB.Bits.setPixel(x, y, val);
            return true;
        }
        return false;
    }

//--- function ***********
//s	func		: colorgrad
//	description	: Значение цвета в точке пиксела получить градиентом
//---------------------------------------
    static int colorgrad(int[] varr, double[] dist, int nf)
    {
        double[] color = {0, 0, 0};
        double a_dist = 0;
        int i = 0;

        // Weights are inverse distances normalised to sum to 1. Distances 1 and 2 give 1 and 0.5,
        // which divided by 1.5 become 0.667 and 0.333. The caller's dist array is overwritten in
        // place.
        for (i = 0; i < nf; i++)
            if (!Analitic.bcmp(dist[i],0))
            {
                // нулевое расстояние: градиент не считается
                dist[i] = 1;
                // With nf set to 0 the loops below do nothing, so the result has varr[0]'s alpha
                // and red, green and blue of 0.
                nf = 0;
                break;
            }
            else dist[i] = 1 / dist[i];
        for (i = 0; i < nf; i++) a_dist += dist[i];
        for (i = 0; i < nf; i++) dist[i] /= a_dist;
        for (i = 0; i < nf; i++)
        {
            color[2] +=  Color.blue(varr[i]) * dist[i];
            color[1] +=  Color.green(varr[i]) * dist[i];
            color[0] +=  Color.red(varr[i]) * dist[i];
        }
        // Alpha comes only from varr[0]. The colour channels are truncated, not rounded.
        return Color.argb(Color.alpha(varr[0]), (int) color[0], (int) color[1], (int) color[2]);
    }


//--- function ***********
// s	func		: PixColor
//	description	: Значение цвета в точке пиксела получить градиентом
//---------------------------------------
    static int PixColor(DIBPARAM DIB, KOORD HitPoint, int_ gradient) {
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
        // Samples the four pixels around the truncated hit point: (x,y), (x+1,y), (x+1,y+1) and
        // (x,y+1).
        for (int i = 0; i < 4; i++) {
            int px = (int) HitPoint.x + X[i];
            int py = (int) HitPoint.y + Y[i];
            voz[gradnf] = GetPixelIndex(DIB, px, py);
            // A skipped sample is overwritten by the next one, so voz and midlen hold only the
            // kept samples in their first gradnf slots. The key colour DIB.rgb never enters the
            // blend.
            if ((voz[gradnf] == -1) || (voz[gradnf] == sost)) continue;
            koorf.x = px;
            koorf.y = py;
            beginpoi.x = (float) HitPoint.x;
            beginpoi.y = (float) HitPoint.y;
            midlen[gradnf] = Analitic.wayflo(beginpoi, koorf);
            gradnf++;
        }
        // With fewer than two usable neighbours the key colour is returned and gradient stays 0.
        if (gradnf < 2)
            return sost;
        else if (gradient != null) gradient.i = 1;
        return colorgrad(voz, midlen, gradnf);
    }


//--- function ***********
//s	func		: transitspl
//	description	:  Трансформация точки из исходного сплайна на преобразованный
//
//---------------------------------------
    static void transitspl(mPUNCT srcspl, int forg, double[] orglen,
                    mPUNCT endspl, int fendg, double[] endlen,  KOORD pointer, KOORD newpointer)
    {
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
        // Each node is compared by its xy and its xyt point, but xyt is skipped for the last node.
        // Ties keep the earlier node, since only a strictly smaller distance replaces it.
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
        if (sost > 0 && sost < forg - 1)
        {
            elem[0].copy(srcspl.t(sost).xy_());
            elem[1].copy(srcspl.t(sost + 1).xy_());
            elem[2].copy(srcspl.t(sost).xyt_());
            min = Analitic.elemplacing((short) 4, elem, pointer, treug);
            // A foot on the segment start means the point belongs to the previous segment.
            if (Analitic.pequ(treug, elem[0])) sost--;
        }
        int last = forg - 1;
        // Leaving "begin" falls through to the start-of-spline setup below. Leaving "ends" keeps
        // the end setup and skips it. Both paths share the closing rotation about elem[0].
        ends:
        {
            begin:
            {
                // With forg of 1, sost is 0 and equals last, so control goes straight to the start
                // handling.
                if (sost >= last)
                {
                    if (sost == 0) break begin;
                    // точка у конца сплайна
                    surface[0].copy(srcspl.t(last).xy_());
                    sost = forg - 2;
                    surface[1].copy(srcspl.t(sost).xyt_());
                    min = Analitic.linplacing(surface, pointer, placed, treug);
                    // A foot on the last node means the point lies beyond the end, so the target
                    // spline's last node becomes the anchor.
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
                // side 0 is handled as a straight element and any other value as an arc. For an
                // arc, a positive side swaps the endpoints so dugplacing sees one orientation.
                short side = Analitic.cd(elem, elem[2]);
                if (side == 0)
                {
                    min = Analitic.linplacing(elem, pointer, placed, treug);
                    if ((sost == 0) && (Analitic.pequ(treug, elem[0]))) break begin;
                    len = Analitic.radius(elem[0], treug);
                } else
                {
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
                len += orglen[sost];
                angle = Math.atan2(srcspl.t(sost).xy().y() - treug.y, srcspl.t(sost).xy().x() - treug.x);
                // The sign of linelen records which side of the curve the point lies on, and it
                // picks the offset side on the target.
                linelen = Analitic.normac(Math.atan2(pointer.y - treug.y, pointer.x - treug.x) - angle);
                // Arc length is carried over in proportion to total length. With a source spline
                // 200 long, a target 100 long and the foot 50 along the source, the target
                // position is 25.
                len = len * endlen[fendg - 1] / orglen[last];
// определение сегмента, куда попадает точка проекции
                int seg;
                // Finds the first target segment whose cumulative end reaches len, and stays on
                // the last segment past the end. orglen and endlen must be cumulative lengths
                // starting at 0 and not decreasing.
                for (seg = 1; (seg < fendg) && (!(len <= endlen[seg])); seg++) ;
                if (seg == fendg) seg--;
                int prev = seg - 1;
                len -= endlen[prev];
                elem[0].copy(endspl.t(prev).xy_());
                elem[1].copy(endspl.t(seg).xy_());
                elem[2].copy(endspl.t(prev).xyt_());
                side = Analitic.cd(elem, elem[2]);
                if (side == 0)
                {
                    double part = len / (endlen[seg] - endlen[prev]);
                    treug.x = endspl.t(prev).xy().x() + (endspl.t(seg).xy().x() - endspl.t(prev).xy().x()) * part;
                    treug.y = endspl.t(prev).xy().y() + part * (endspl.t(seg).xy().y() - endspl.t(prev).xy().y());
                    angle = Math.atan2(endspl.t(prev).xy().y() - treug.y, endspl.t(prev).xy().x() - treug.x);
                    // On a straight target segment the offset is at a right angle (pi/2) to the
                    // segment, on the side given by linelen.
                    angle += ((linelen < 0) ? -1.5707963267948966 : 1.5707963267948966);
                    newpointer.x = treug.x + min * Analitic.Cosinus(angle);
                    newpointer.y = treug.y + min * Analitic.Sinus(angle);
                    return;
                }
                double radius = Analitic.radius(elem[0], elem[2]);
                angle = Math.atan2(elem[0].y - elem[2].y, elem[0].x - elem[2].x);
                // Arc length becomes an angle: 10 units along a radius of 20 turn by 0.5 rad, in
                // the direction set by side.
                if (side > 0)
                    angle += len / radius;
                else angle -= len / radius;
                double cos = Analitic.Cosinus(angle);
                double sin = Analitic.Sinus(angle);
                arcpoint.x = elem[2].x + radius * cos;
                arcpoint.y = elem[2].y + radius * sin;
                double min2 = Math.atan2(endspl.t(prev).xy().y() - arcpoint.y, endspl.t(prev).xy().x() - arcpoint.x);
                // The offset moves toward the centre when the point is on the centre's side of the
                // arc, and away from it otherwise.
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
        // Past either end, the point's angle from the source end tangent is reapplied to the
        // target end tangent at the same distance min.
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

    // The picture must already be in graf.cdmp under linebez's id and have ip 4. Otherwise the
    // result is null.
    for (pic = graf.cdmp; (pic != null) && (pic.id != linebez.iden()); pic = pic.next);
    if (pic == null) return  null;
    if (pic.ip != 4) return null;
    // deltatg converts picture pixels to drawing units, and the four control points are scaled by
    // it.
    deltatg = Gost.regau(pic.heig) / pic.cxy[1];
    for (int ibo = 0; ibo < 4; ibo++)
    {
        koor[ibo].x = pic.xy[ibo].x * deltatg;
        koor[ibo].y = pic.xy[ibo].y * deltatg;
    }

    k = Analitic.bodyspline(koor,mPUNCT);
    Analitic.buildpol(mPUNCT,k, true, true);
    lens = new double[k];
    // lens[i] is the cumulative length up to node i, as transitspl expects.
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
    // Example: 100 by 10 pixels give ((1000+31)/32)*4 = 128.
    bezptr.Delta = ((bezptr.Width * bezptr.Height + 31) / 32) * 4;
    kont[0].x = kont[0].y =  Double.MAX_VALUE;
    kont[1].x = kont[1].y =  -Double.MAX_VALUE;
    // габарит по контуру исходной картинки
    for (int i = 0; i < bezptr.Height; i += 3)
    {
        // Takes every third row and always includes the last row. First and last rows are sampled
        // every third column; other rows only at the first and last column.
        if (i > bezptr.Height - 4) i = bezptr.Height - 1;
        for (int j = 0; j < bezptr.Width;
             j = ((i != 0) && (i != (bezptr.Height - 1))) ? j + bezptr.Width - 1 : j + 3)
        {
            // In trans mode a cleared change() aborts and returns the source picture unchanged. It
            // is checked on every sample, so long runs stop early.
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
    // orglog is now the output pixel size. Trans keeps the smaller of the width and height scales;
    // otherwise the longer side is split into 200. Example: a 400 by 100 box gives 2, and the
    // one-pixel margin on each side makes 202 by 52.
    kont[0].x -= orglog; kont[0].y -= orglog;
    kont[1].x += orglog; kont[1].y += orglog;
    int[] size = new int[2];
    size[0] = (int) ((kont[1].x - kont[0].x) / orglog);
    size[1] = (int) ((kont[1].y - kont[0].y) / orglog);
    bez.Bits = CreateBitmap(size[0], size[1]);
    bez.Width = bez.Bits.getWidth();
    bez.Height = bez.Bits.getHeight();
    int keyrgb = (pic.keycolor != 0) ? pic.rgb : Color.WHITE;
    bez.rgb = keyrgb;
    // Both bitmaps get the key colour before sampling, because PixColor skips pixels equal to
    // DIB.rgb.
    bezptr.rgb = keyrgb;

    for (int i = 0; i < bez.Height; i++)
        for (int j = 0; j < bez.Width; j++)
        {
            if (trans && (!linebez.change())) return pic;

            pointer.x = j * orglog + kont[0].x;
            pointer.y = i * orglog + kont[0].y;
            // Each output pixel is mapped back from the target spline onto the source, then
            // divided by deltatg to give source pixel coordinates.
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
                // If no key-coloured pixel exists, point stays at (0,0).
                point.x = j;
                point.y = i;
                break search;
            }

    short keycolor = pic.keycolor;
    // Without trans, a new cdmstru is built and returned; this method does not add it to
    // graf.cdmp.
    if (!trans)
    {
        pic = new cdmstru();
        if (linebez.ed() == 0L) linebez.ed(getnumDecorCDN());
        pic.id = (int) linebez.ed();
        pic.keycolor = keycolor;
        pic.simpl = 1;
        pic.ip = 2;
        // Endpoint positions are rounded to the nearest output pixel.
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
    if ( linebez.change() )
    {
        qio.EnterCriticalSection(qio.CritEvent);
        // change() is checked again once the critical section is held.
        if (linebez.change())
        {
            if (linebez.ed() != 0L)
            {
                cdmstru old;
                for (old = graf.cdmp;
                     (old != null) && (old.id != linebez.ed());
                     old = old.next);
                // An existing picture under the same id is deleted before the new record takes
                // that id.
                if (old != null)  ToolGraf.delconden(linebez.ed());
            }
            else linebez.ed(getnumDecorCDN());
            cdnstru cdnPtr = new cdnstru(Getparam.zero(ByteBuffer.allocate(74)),0);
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
                // Every return after EnterCriticalSection leaves it first.
                Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
                ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
                qio.LeaveCriticalSection(qio.CritEvent);
                return null;
            }
            if (cdnPtr.ary() != 0L) cdnPtr.lary(sizebez.i);
            // Nothing is stored if qio.ie is already nonzero, and picconden runs only if storing
            // left ie at 0.
            long segint = (qio.ie == 0) ? Setelem.setelem(qio.ltr, qio.ltr.head, cdnPtr, qio.bcdn) : 0L;
            if (qio.ie == 0)
            {
                cdnstru saved = cdnstru.cdnstru_(Setelem.elem(qio.ltr, segint, qio.bcdn));
                if (qio.ie == 0) picconden(saved, bez.Bits, null, 0);
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        // In trans mode a stored result returns null. pic is returned only when change() was
        // already clear.
        return null;
    }
    return  pic;
}

}
