package com.braromex.drawingwork;
import android.widget.TextView;
import java.nio.ByteBuffer;

public class ToolGraf {
    /**
     * The order matches channel index 0, 1, 2 (red, green, blue) used by the loops in MColor.
     */
    static final int[] idedt = {R.id.IDC_Red, R.id.IDC_Green, R.id.IDC_Blue};
    /**
     * idshw[0] is repainted on every edit, while idshw[1] is painted only at initialization and
     * keeps the starting colour.
     */
    static final int[] idshw = {R.id.IDC_Show2, R.id.IDC_Show1};

    static boolean startkonlen(wndproec wprepro, konstru okon, double chxoum)
/***********************************************************************/
/* Change the lengths of the lines along the route of a contour        */
/***********************************************************************/ {
        // Cleared so the test after ired sees only that call's result.
        qio.ie = 0;
        double kofaks;
        konstru kon;
        mbpstru pmbp;
        int ired, i, j, n, imin = 0;
        long et, cur, first = 0L, cp[] = new long[6];
        linstru lin1;
        kon = okon;
        // Undo is recorded before any line is changed.
        Newpage.saveundon(true, R.string.PSTR1627, kon.ek());
        prostru prepro = Setelem.getpro(wprepro.ap);
        if (prepro != null)
        {
            qio.codired = 2106;
            ired = qio.ired(qio.ltr, Newmbp.BegExtrem.ax, qio.bmbp);
            if (qio.ie == 0)
            {
                pmbp = new mbpstru(qio.bmbp.b, ired);
                et = pmbp.et();
                if (kon.part())
                    kon = Ekran.getkonpart(qio.ltr, prepro.agrf(), kon, qio.bkon);
                // One scale factor is applied to every line; a target of 150 on a contour of
                // length 100 gives 1.5.
                kofaks = chxoum / kon.along();
                // Any break out of Route skips the success path and falls to the failure message
                // below, which sets qio.ie to 1 and returns false. Lines already changed by
                // changelen are not restored here.
                Route:
                {
                    // walk the route from the start point in both directions
                    for (i = 0; i < 2; i++)
                    {
                        cur = et;
                        for (n = 0; n < kon.ne(); n++)
                        {
                            lin1 = null;
                            // find the next line touching the current point
                            for (j = 0; j < kon.ne(); j++)
                            {
                                lin1 = Setelem.getelemlin(qio.ltr, prepro.agrf(),
                                        kon.ed(j), 0L, qio.bgrf);
                                if (lin1 == null)
                                    break Route;
                                // first holds the line taken first from et, so a later search does
                                // not go back onto it. Lines with subo != 0 or abris are never
                                // lengthened.
                                if (lin1.ed() == first || lin1.subo() != 0 || lin1.abris())
                                    continue;
                                getpunkteli(lin1, cp);
                                // imin ends as 0 or 1 for the end point equal to cur, or 2 if
                                // neither end matches. Only cp[0] and cp[1] are read.
                                for (imin = 0; imin < 2 && cp[imin] != cur; imin++)
                                    ;
                                if (imin < 2)
                                    break;
                            }
                            if (j == kon.ne())
                            {
                                // The route is reported missing only when no line touches et on
                                // the first pass; otherwise this direction simply ends.
                                if (i != 1 && cur == et)
                                {
                                    ComDgn.comdgn(R.string.MSG_NotRoute);
                                    break Route;
                                }
                                break;
                            }
                            if (cur == et)
                                first = lin1.ed();
                            changelen(wprepro, lin1, kofaks, imin);
                            cur = cp[imin ^ 1];              // other end of the line
                        }
                    }

                    if (MRouteLen.reflect && !Model.processmod)
                        Model.genrefvar(false,
                                "C!" + Getparam.StringOf(kon.nam()),
                                chxoum, et);

                    freelem();
                    if (prepro.arnt() == 0L || prepro.nobld())
                        return false;
                    if (!Chartbld.ChartExec)
                        Menuexec.setmenugray(R.id.IDM_Chart);
                    return true;
                }
            }
        }
        qio.shortmes(R.string.MSTR1346);
        freelem();
        qio.ie = 1;
        return false;
    }

    /**
     * Only a non-null handle with ctyp 6 is painted; any other handle is ignored.
     */
    static void fillrect(HWND hwnd, int RGBcol) {
/*****************************************************************/
/* put rectangle with color                                      */
/*****************************************************************/
        if (hwnd != null && hwnd.ctyp == 6) {
            ((TextView) hwnd.view).setBackgroundColor(Draftrnt.RGB(
                    Draftrnt.GetRValue(RGBcol),
                    Draftrnt.GetGValue(RGBcol),
                    Draftrnt.GetBValue(RGBcol)));
        }
    } // fillrect


    static int MColor(HWND hwnd, int message, WPARAM wParam, LPARAM lParam)
/*****************************************************************/
/* Color selection dialog.                                       */
/* messages: 1 - initialization, 3 - command                     */
/* -------------------------------------------------------------*/
{
        int i, canal = 0;
        char[] str = new char[32];
        if (message == 1) {
            Sendstat.hitslip(1);
            for (i = 0; i < 3; i++) {         // three values
                if (i == 0)
                    canal = Draftrnt.GetRValue(MColor.rgb);
                if (i == 1)
                    canal = Draftrnt.GetGValue(MColor.rgb);
                if (i == 2)
                    canal = Draftrnt.GetBValue(MColor.rgb);
                Getparam.sprintf(str, 0, "%d", canal);          // form value
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, idedt[i]), str);
            }
            for (i = 0; i < 2; i++){
                fillrect(ContextMenu.GetDlgItem(hwnd, idshw[i]), MColor.rgb);
            }
            for (i = 0; i < 16; i++)
                fillrect(ContextMenu.GetDlgItem(hwnd, idcol[i]), kedr.Palet[i]);
            return 1;
        }
        if (message != 3)
            return 0;
        int command = wParam.LOWORD;
        if (command == R.id.IDCANCEL)
            return 1;
        if (command == R.id.IDOK) {
            // The colour table and the parameter record are updated inside qio.CritEvent.
            qio.EnterCriticalSection(qio.CritEvent);
            wndproec wProEc = Setelem.getwprepro(MColor.ep);
            if (wProEc != null) {
                prostru prost = Setelem.getepro(MColor.ep);
                if (prost == null) return 0;
                wProEc.color[MColor.index] = MColor.rgb;
                lacstru lc = lacstru.lacstru_(Setelem.elem(qio.ltr, MColor.ac, qio.bpar));
                if (lc != null) {
                    lc.color(MColor.rgb);
                } else {
                    // A new record is made only for a non-zero colour, so choosing 0 with no
                    // record present changes only wProEc.color.
                    if (MColor.rgb != 0) {
                        // Builds a zeroed 8-byte record before its fields are set.
                        lc = new lacstru(Getparam.zero(ByteBuffer.allocate(8))
                                , 0);
                        lc.len(8);
                        lc.typ(39);
                        lc.layer(MColor.index);
                        lc.color(MColor.rgb);
                        Setelem.setelem(qio.ltr, prost, lc, qio.bpar);
                    }
                }
            }
            qio.LeaveCriticalSection(qio.CritEvent);
            return 1;
        }
        for (i = 0; i < 3; i++) {
            if (graf.LOWORD(wParam) == idedt[i])
                break;
        }
        if (i < 3) {                    // enter value
            graf.GetWindowText(lParam.hwnd, str, 32);
            int xcanal = (int) Getparam.atol(str);
            // Input is clamped to 0..255, so "300" becomes 255 and "-5" becomes 0. The clamped
            // value is then written back to the edit.
            if (xcanal > 255) xcanal = 255;
            if (xcanal < 0) xcanal = 0;
            if (i == 0)
                MColor.rgb = Draftrnt.RGB(xcanal, Draftrnt.GetGValue(MColor.rgb),
                        Draftrnt.GetBValue(MColor.rgb));
            if (i == 1)
                MColor.rgb = Draftrnt.RGB(Draftrnt.GetRValue(MColor.rgb), xcanal,
                        Draftrnt.GetBValue(MColor.rgb));
            if (i == 2)
                MColor.rgb = Draftrnt.RGB(Draftrnt.GetRValue(MColor.rgb),
                        Draftrnt.GetGValue(MColor.rgb), xcanal);
            Getparam.sprintf(str, 0, "%d", xcanal);     // form value
            // Set before every programmatic write to an edit field in this dialog.
            Braromex.lockchangedialog = true;
            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, idedt[i]), str);
            fillrect(ContextMenu.GetDlgItem(hwnd, idshw[0]), MColor.rgb);
            return 1;
        }
        for (i = 0; i < 16; i++)
            if (graf.LOWORD(wParam) == idcol[i])
                break;
        if (i < 16) {                   // palette color picked
            // A palette pick replaces all three channels and refreshes all three edits.
            MColor.rgb = kedr.Palet[i];
            fillrect(ContextMenu.GetDlgItem(hwnd, idshw[0]), MColor.rgb);
            for (i = 0; i < 3; i++) {                      // three values
                if (i == 0)
                    canal = Draftrnt.GetRValue(MColor.rgb);
                if (i == 1)
                    canal = Draftrnt.GetGValue(MColor.rgb);
                if (i == 2)
                    canal = Draftrnt.GetBValue(MColor.rgb);
                Getparam.sprintf(str, 0, "%d", canal);          // form value
                Braromex.lockchangedialog = true;
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, idedt[i]), str);
            }
            fillrect(ContextMenu.GetDlgItem(hwnd, idshw[0]), MColor.rgb);
        }
        return 0;
    } // MColor
}
