package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Newproec {

    static final int Nepol = 560;
    static final int KUB = 13;
    public static tKOOR3P Point3D = new tKOOR3P();
    public static boolean NoTestEvol3D = false;
    public static wndproec wpv = null;
    public static lnkspace ltf;
    public static boolean typeP;
    public static boolean change = false, undopro = false;
    public static wndproec wp3D = null;
    public static int lp3D = 0;
    public static prostru pro;
    public static boolean ErrAlgolSinch = false, Sintez3D = false;
    public static long lastedevl = 0;
    public static long afrg;
    public static DlgCreateProect dlgCreateProect;
    public static DlgInputProc dlgInputProc;
    public static DlgProject dlgProject;
    public static long apfr;
    public static HWND hDlgPro3D;
    public static boolean ReplDinAll;
    public static long ReplDinEpi, ReplDinFrm, ReplDinPro;
    public static boolean YesReplace;
    public static double savezoom;
    public static boolean allclr3D;
    static boolean NoOpenFile = false;
    static updstru upd;
    static boolean yesout;
    /**
     * The 8 corners of a cube with half-edge KUB. The first four lie at z = +KUB and the last four
     * at z = −KUB.
     */
    static final KOOR3D[] xyzKUB = {new KOOR3D(-KUB, -KUB, KUB), new KOOR3D(KUB, -KUB, KUB),
            new KOOR3D(KUB, KUB, KUB), new KOOR3D(-KUB, KUB, KUB), new KOOR3D(-KUB, -KUB, -KUB),
            new KOOR3D(KUB, -KUB, -KUB), new KOOR3D(KUB, KUB, -KUB), new KOOR3D(-KUB, KUB, -KUB)};

    //======Данные для трехмерного цикла от баз==========================================
    static int epi_typl = 0, epi_level = 0, epi_evol = 0, epi_frag = 0, epi_layer = 0;
    static boolean epi_kont = false, epi_brus = false;
    public static trd3Dstru trd3D = new trd3Dstru();
    static byte[] typSTL = {0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
    static final int[] hbit = {R.string.MSTR1453, R.string.MSTR1451, R.string.MSTR1454, R.string.MSTR1452,
            R.string.MSTR1456, R.string.MSTR1455};

    /**
     * Angles are in radians. Any p other than 2 to 6 gives π/2 for both.
     */
    static void setprocorn(int p, double_ xyp, double_ xym) {
        switch (p) {
            case 2:
                xyp.a = Math.PI / 2;
                xym.a = 0;
                break;
            case 3:
                xyp.a = Math.PI;
                xym.a = Math.PI / 2;
                break;
            case 4:
                xyp.a = 0;
                xym.a = Math.PI / 2;
                break;
            case 5:
                xyp.a = Math.PI / 2;
                xym.a = Math.PI;
                break;
            case 6:
                xyp.a = -Math.PI / 2;
                xym.a = Math.PI / 2;
                break;
            default:
                xyp.a = Math.PI / 2;
                xym.a = Math.PI / 2;
                break;
        }
    }

    static float setpprxys(pprstru ppr) {
        double x, y;
        double tu = 50, xtu, d;

        // 50 / tan(60°) ≈ 28.87. This is both the projection distance d and the offset added to
        // the depth below.
        xtu = tu / (Math.sin(Math.PI / 3) / Math.cos(Math.PI / 3)); // однородный просчет

        // A tumb of exactly 100 replaces the linear depth with MAXfloats / 2.
        if (ppr.tumb() == 100)
            ppr.xys().z(kedr.MAXfloats / 2.0F);
        else
            ppr.xys().z((float) (2 * ppr.tumb() + xtu));
        d = xtu;
        {
            // Worked case from setppr: tumb 50 gives z ≈ 2·50 + 28.87 = 128.87, and xy 66 gives x
            // = y ≈ (66 − 50)·128.87 / 28.87 ≈ 71.4.
            x = (ppr.xy().x() - 50) * ppr.xys().z() / d;
            y = (ppr.xy().y() - 50) * ppr.xys().z() / d;
        }

        // Clamp to ±Float.MAX_VALUE so the float casts below never give infinity. This matters
        // when z is set to MAXfloats / 2.
        if (Analitic.fabs(x) > 3.4028234663852886E38) {
            if (Analitic.sign(x))
                x = 3.4028234663852886E38;
            else
                x = -3.4028234663852886E38;
        }

        if (Analitic.fabs(y) > 3.4028234663852886E38) {
            if (Analitic.sign(y))
                y = 3.4028234663852886E38;
            else
                y = -3.4028234663852886E38;
        }

        ppr.xys().x((float) x);
        ppr.xys().y((float) y);

        return (float) d;
    }

    static void setbaseSTL(prostru img, boolean FindBaza) {
        mbpstru combp = null;
        double x = 0., y = 0.;

        // Nothing is placed when 3D bases are turned off or the image has no window.
        if (qio.ltr.head.nobas3D) return;

        wndproec wpr = Setelem.getwprepro(img.ep());
        if (wpr == null) return;

        headspc hc = qio.ltr.head;

        // Each axis puts the base one GOST interval before 0 or one interval past the window
        // extent cxyM. The header's left/top/back flags pick the side, and types 4, 5 and 6 invert
        // one flag. Any other type uses the origin.
        switch (img.typ()) {
            case 1:
                if (hc.left3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.top3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 2:
                if (hc.left3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.back3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 3:
                if (hc.back3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.top3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 4:
                if (!hc.back3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.top3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 5:
                if (hc.left3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (!hc.back3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            case 6:
                if (!hc.left3D) x = -Gost.regau(Gost.GOST_interval);
                else x = wpr.cxyM[0] + Gost.regau(Gost.GOST_interval);

                if (hc.top3D) y = -Gost.regau(Gost.GOST_interval);
                else y = wpr.cxyM[1] + Gost.regau(Gost.GOST_interval);
                break;
            default:
                x = 0.;
                y = 0.;
                break;
        }

        if (FindBaza) {
            // Stops at the first element whose base flag is set, or when the list runs out.
            do { // поищем первую базу
                combp = Setelem.getnextelem(qio.ltr, img.ambp(), combp, qio.bmbp);
            } while ((combp != null) && (!combp.base()));

            if (combp != null) {
                combp.x(combp.xp(x));
                combp.y(combp.yp(y));
            } else {
                FindBaza = false;
            }
        }

        // If no base exists, a new 44-byte base record is created and attached to the image.
        if (!FindBaza) {
            combp = new mbpstru(Getparam.zero(ByteBuffer.allocate(44)), 0L);
            combp.len(44);
            combp.et(Newmbp.getnummbp());
            combp.base(true);
            combp.birka(hc.birka);
            combp.x(combp.xp(x));
            combp.y(combp.yp(y));
            Setelem.setelem(qio.ltr, img, combp, qio.bmbp);
        }
    }

    static long getnumpro(lnkspace lnksp) {
        long num = 0;
        long endPos;
        boolean ok = true;

        // The window list is not sorted by ep, so passes repeat until one adds nothing. num ends
        // as the top of the unbroken run 1, 2, 3… of open numbers. For example, eps 1, 3, 2 take
        // two growing passes and give num = 3.
        while (ok) {
            ok = false;
            wndproec prev = Braromex.wpro;

            while (prev != null) {
                if (num + 1 == prev.ep) {
                    endPos = prev.ep;
                    ok = true;
                    num = endPos;
                }
                prev = prev.next;
            }
        }

        endPos = num + 1;

        // A free number below the project counter is reused. Otherwise the counter in the header
        // is incremented and that new value is returned, so this call can change lnksp.
        if (endPos < lnksp.head.npro) {
            return endPos; //следующий номер
        } else {
            return ++lnksp.head.npro;
        }
    }

    static long setppr(prostru pro) {
        // A 60-byte record for uniform projection. tumb 50 and xy 66 are fed through setpprxys
        // before storing.
        pprstru ppr = new pprstru(Getparam.zero(ByteBuffer.allocate(60)), 0); //расчет коэффициентов однородного просчета
        ppr.len(60);
        ppr.ep(pro.ep());
        ppr.typ(1);
        ppr.tumb(50);
        ppr.xy().x(66.0F);
        ppr.xy().y(66.0F);
        setpprxys(ppr); //получить коэффициенты масштаба

        long pprgnp = Setelem.setelem(qio.ltr, pro, ppr, qio.bpar);
        ppr.b = null;
        return pprgnp;
    }
}
