package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Dialog logic for creating or editing an element of type 10 built from a bitmap. It covers anchor
 * points, key colour, range and height. All working state lives in Braromex.scd.
 */
public class ToolGraf {

    static HWND hwndDlg;

    /**
     * True means iconden names an existing element to edit. False means a new element is created.
     */
    static boolean showConDen = false;

    /**
     * Height in millimetres. 5 is used when nothing better is known.
     */
    static float heightConDen = 5.0F;
    /**
     * Set to the element number after each successful OK, so later edits find the element just
     * saved.
     */
    static long iconden = 0L;

    /**
     * Index np - 1 gives the radio button for np anchor points, so np must stay between 1 and 4
     * wherever it indexes this array.
     */
    static final int[] idcfast = {R.id.IDC_Fasten, R.id.IDC_Fasten2, R.id.IDC_Fasten3, R.id.IDC_Fasten4};

    /**
     * Dialog procedure. wm 1 initialises, 2 paints, 3 handles commands and 6 handles a click on
     * the image. It returns 0 when the message is not handled, 1 when it is handled or fails, and
     * 2 after the early exit in edit mode. qio.ie starts at 0 and is set to 1 on every failure
     * path.
     */
    static int SetConDen(HWND hwnd, int wm, WPARAM wParam, LPARAM lParam)
    {
        char[] buf = new char[1028];

        qio.ie = 0;
        cdnstru conden = null;

        // These three labelled blocks pick how much is rebuilt after a case finishes. break
        // updateImage (and the plain break out of the switch) redoes the size fields, the view
        // geometry, the range text and the working bitmap. break updateRange redoes only the range
        // text and the bitmap. break updateBitmap redoes only the bitmap. A case that returns
        // skips all of them.
        updateBitmap: {
            updateRange: {
                updateImage: {
                    switch (wm) {
                        case 1: { // dialog initialisation
                            if (wParam == null) {
                                if (showConDen)
                                {
                                    // Passing null as the previous element starts the walk at the
                                    // first element. It stops at the type 10 element whose id
                                    // equals iconden, or at null.
                                    do {
                                        conden = Setelem.getnextelem(qio.ltr, qio.ltr.head.acdn, conden, qio.bcdn);
                                    } while (conden != null && (conden.typ() != 10 || conden.id() != iconden));
                                    if (conden == null) {
                                        Braromex.Main.CloseFragment();
                                        qio.ie = 1;
                                        return 1;
                                    }

                                    Braromex.scd.num = conden.id();

                                    heightConDen = conden.heig();
                                    Braromex.scd.yesKeyColor = conden.keycolor();
                                    Braromex.scd.rgb = conden.rgb();
                                    Braromex.scd.range = conden.range();
                                    Braromex.scd.color = conden.color();
                                    Braromex.scd.xykey.x = conden.xykey().x();
                                    Braromex.scd.xykey.y = conden.xykey().y();
                                    // Editing starts with every stored point already placed, so
                                    // the count ip equals np and yesall is set.
                                    Braromex.scd.ip = Braromex.scd.np = conden.nf();
                                    Braromex.scd.yesall = true;
                                    for (int i = 0; i < Braromex.scd.ip; ++i) {
                                        Braromex.scd.pxy[i].x = conden.xy(i).x();
                                        Braromex.scd.pxy[i].y = conden.xy(i).y();
                                    }
                                    if (Braromex.scd.np > 0)
                                        graf.CheckDlgButton(hwnd, idcfast[Braromex.scd.np - 1], true);
                                    // A non-null lParam asks only for the parameters. The stored
                                    // bitmap is not read in that case.
                                    if (lParam != null)
                                        return 2;

                                    // The buffer is sized to exactly lary bytes, so any short read
                                    // counts as a damaged structure.
                                    ByteBuffer bufb = Getparam.zero(ByteBuffer.allocate((int) conden.lary()));
                                    try {
                                        if (qio.rary(qio.ltr, conden.ary(), bufb) != conden.lary()) {
                                            ComDgn.comdgn(R.string.msg_errstruc);
                                            qio.ie = 1;
                                            return 1;
                                        }
                                    } catch (IOException e) {
                                        Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(e.toString());
                                        ComDgn.comdgn(R.string.msg_errstruc);
                                        qio.ie = 1;
                                        return 1;
                                    }

                                    Braromex.scd.hBitmap = Draftrnt.CreateBitmap(bufb);
                                    Getparam.delbel(Pak.pakrun(8, conden.nam(), Braromex.scd.name,
                                            Getparam.sizeof(Braromex.scd.name), 1), Braromex.scd.name);

                                    graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Name), Braromex.scd.name);

                                    // The stored bitmap is reused as is. OK rewrites the pixel
                                    // array only if something later sets changebmp.
                                    Braromex.scd.changebmp = false;
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), true);
                                    if (!Braromex.tabletSize)
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Param), true);
                                }
                                else
                                {

                                    if (lParam != null)
                                        return 1;

                                    // A new element always has to store its bitmap when OK is
                                    // pressed.
                                    Braromex.scd.changebmp = true;
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), false);
                                    if (Braromex.scd.np == 0) Sendstat.sendexecut(R.string.MSG_Anchor);


                                    Braromex.scd.nomouse = false;
                                    Braromex.scd.ip = 0;
                                    Braromex.scd.yesall = false;
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), false);
                                    Braromex.scd.num = 1001L;
                                    // find a free element number, restarting the scan after each clash
                                    for (;;) {
                                        conden = Setelem.getnextelem(qio.ltr, qio.ltr.head.acdn, conden, qio.bcdn);
                                        if (conden == null) {
                                            // num is cast to int just below, so a free number
                                            // above Integer.MAX_VALUE is refused rather than
                                            // wrapped.
                                            if (Braromex.scd.num > 2147483647L) {
                                                ComDgn.comdgn(R.string.MSTR376);
                                                qio.ie = 1;
                                                return 1;
                                            }
                                            int lNmCdm = (int) Braromex.scd.num;
                                            // The name counter starts at num but keeps counting
                                            // until nameConDenControl returns false. The name's
                                            // number can therefore end up higher than the element
                                            // number.
                                            for (; ; ) {
                                                Getparam.sprintf(Braromex.scd.name, 0, R.string.MSTR372, lNmCdm++);
                                                if (!nameConDenControl(Braromex.scd.name, buf)) break;
                                            }
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Name), Braromex.scd.name);
                                            // The image is decoded from
                                            // OpenFile.subdir/OpenFile.namefile under the working
                                            // directory. A null result means decoding failed.
                                            Braromex.scd.hBitmap = BitmapFactory.decodeFile(new File(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), OpenFile.subdir), OpenFile.namefile).toString());
                                            if (Braromex.scd.hBitmap == null) {
                                                Braromex.errmsg.str[Braromex.errmsg.ns++] = OpenFile.namefile;
                                                ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
                                                qio.ie = 1;
                                                return 1;
                                            }
                                            break;
                                        }

                                        if (conden.typ() == 10 && conden.id() == Braromex.scd.num) {
                                            Braromex.scd.num = conden.id() + 1L;
                                            conden = null;
                                        }
                                    }
                                }
                                // The new element's height is derived from the pixel height and
                                // density in millimetres. For example, 300 px at 300 dpi gives
                                // 25.4. A density of 0 means unknown and falls back to 5.
                                if (!showConDen) {
                                    if (Braromex.scd.hBitmap.getDensity() != 0)
                                        heightConDen = (float) ((double) Braromex.scd.hBitmap.getHeight() / Braromex.scd.hBitmap.getDensity() * 25.4);
                                    else
                                        heightConDen = 5.0F;
                                }

                                Getparam.strfloat2(buf, heightConDen);
                                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Height), buf);
                            }
                            break;
                        }
                        case 2: { // paint
                            // While set, mouse clicks (case 6) are ignored, so points cannot
                            // change mid-paint.
                            Braromex.scd.nomouse = true;
                            Braromex.scd.wpc.hwnd.canvas = Braromex.scd.canvas;
                            // Clears the control with the white paint prepared during geometry
                            // setup.
                            Braromex.scd.canvas.drawRect(0.0F, 0.0F, Braromex.scd.wpc.cxy[0], Braromex.scd.wpc.cxy[1],
                                    Braromex.scd.wpc.hwnd.paint);
                            float[] dop = new float[2];
                            float[] dos = new float[2];
                            float[] doc = new float[2];
                            float[] dow = new float[2];
                            boolean visible = true;
                            // Per axis, dop starts as the control extent in model units. If the
                            // window origin lies left or above the image, or past its far edge,
                            // nothing is blitted. Otherwise dop is clamped so it never reaches
                            // beyond the image.
                            for (int i = 0; i < 2; ++i) {
                                dop[i] = Analitic.xyWM(i, Braromex.scd.wpc, Braromex.scd.wpc.cxy[i]);
                                if (Braromex.scd.wpc.xyW[i] + dop[i] < 0.0F ||
                                        !(Braromex.scd.wpc.xyW[i] < Braromex.scd.wpc.cxyM[i])) {
                                    visible = false;
                                    break;
                                }
                                if (i == 0) doc[i] = Braromex.scd.wpc.hwnd.xc;
                                else doc[i] = Braromex.scd.wpc.hwnd.yc;
                                dow[i] = Braromex.scd.wpc.xyW[i];
                                if (dow[i] + dop[i] >= Braromex.scd.wpc.cxyM[i])
                                    dop[i] = Braromex.scd.wpc.cxyM[i] - dow[i];

                            }

                            if (visible) {
                                // Dividing by zimage (mm per pixel) turns the window origin and
                                // extent into bitmap pixels. For example, at 254 dpi zimage is
                                // 0.1, so 20 mm is 200 px.
                                for (int i = 0; i < 2; ++i) {
                                    dos[i] = Analitic.xyMW(i, Braromex.scd.wpc, dop[i]);
                                    dow[i] /= (float) Braromex.scd.wpc.zimage;
                                    dop[i] /= (float) Braromex.scd.wpc.zimage;
                                }

                                Draftrnt.StretchBlt(Braromex.scd.wpc.hwnd.canvas, (int) doc[0], (int) doc[1], (int) dos[0], (int) dos[1],
                                        Braromex.scd.hBit, (int) dow[0], (int) dow[1], (int) dop[0], (int) dop[1], 1);
                            }
                            // Anchor markers are drawn for np points when IDC_Num answers message
                            // 25 with true, and for ip points otherwise.
                            if (Braromex.scd.ip != 0)
                                refpoint(Braromex.scd.wpc, Braromex.scd.pxy, graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), 25,
                                        null, null) ? Braromex.scd.np : Braromex.scd.ip, Braromex.scd.cxy);
                            Braromex.scd.nomouse = false;
                            return 0;
                        }
                        case 3: { // command
                            // Cases that break reach the end of this switch, where the dialog is
                            // closed unless wait is set. Cases that return leave it open.
                            switch (wParam.LOWORD) {
                                case R.id.IDCANCEL:
                                    break;
                                case R.id.IDC_Bright:
                                    graf.CheckDlgButton(hwnd, R.id.IDC_Bright, true);
                                    graf.CheckDlgButton(hwnd, R.id.IDC_Color, false);
                                    Braromex.scd.color = false;
                                    break updateBitmap;
                                case R.id.IDC_Color:
                                    graf.CheckDlgButton(hwnd, R.id.IDC_Color, true);
                                    graf.CheckDlgButton(hwnd, R.id.IDC_Bright, false);
                                    Braromex.scd.color = true;
                                    break updateBitmap;
                                case R.id.IDC_Fasten:
                                case R.id.IDC_Fasten2:
                                case R.id.IDC_Fasten3:
                                case R.id.IDC_Fasten4:
                                    // Picking an anchor count restarts point entry. The key-colour
                                    // mode is switched off, and OK (on tablets), range, colour and
                                    // point editing stay disabled until all np points are placed
                                    // in case 6.
                                    for (int i = 0; i < 3; ++i) if (wParam.LOWORD != idcfast[i]) graf.CheckDlgButton(hwnd, idcfast[i], false);
                                    switch (wParam.LOWORD) {
                                        case R.id.IDC_Fasten: Braromex.scd.np = 1; break;
                                        case R.id.IDC_Fasten2: Braromex.scd.np = 2; break;
                                        case R.id.IDC_Fasten3: Braromex.scd.np = 3; break;
                                        case R.id.IDC_Fasten4: Braromex.scd.np = 4; break;
                                        default: break;

                                    }
                                    graf.CheckDlgButton(hwnd, idcfast[Braromex.scd.np - 1], true);
                                    graf.CheckDlgButton(hwnd, R.id.IDC_KeyColor, false);
                                    Braromex.scd.KeyColor = false;
                                    Braromex.scd.Fasten = true;
                                    Braromex.scd.ip = 0;
                                    Braromex.scd.yesall = false;
                                    if (Braromex.tabletSize)
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Color), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Bright), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_X), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Y), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Num), false);
                                    Sendstat.sendexecut(R.string.MSG_AnchorNext);
                                    Newproec.resizedialog(hwnd);
                                    return 1;
                                case R.id.IDC_Height: {
                                    graf.GetWindowText(lParam.hwnd, buf, Getparam.sizeof(buf));
                                    // The sign is dropped and only a positive value replaces the
                                    // height. The field is then rewritten with the value kept:
                                    // "-12.5" becomes 12.5, and "0" leaves the old height.
                                    double dh = Analitic.fabs(Getparam.getfloat(buf));
                                    if (Analitic.dcmp(dh, 0.0) > 0) heightConDen = (float) dh;
                                    Getparam.strfloat2(buf, heightConDen);
                                    graf.SetWindowText(lParam.hwnd, buf);
                                    return 1;
                                }
                                case R.id.IDC_KeyColor:
                                    Braromex.scd.KeyColor = graf.SendMessage(lParam.hwnd, 22, null, null);
                                    // Key-colour picking and anchor picking are mutually exclusive
                                    // modes.
                                    Braromex.scd.Fasten = !Braromex.scd.KeyColor;
                                    // Range, Color and Bright become usable only once a key colour
                                    // has been picked.
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), Braromex.scd.yesKeyColor);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Color), Braromex.scd.yesKeyColor);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Bright), Braromex.scd.yesKeyColor);

                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_X), Braromex.scd.Fasten);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Y), Braromex.scd.Fasten);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Num), Braromex.scd.Fasten);
                                    if (!Braromex.scd.yesKeyColor)
                                        Sendstat.sendexecut(R.string.MSG_KeyColor);
                                    return 1;
                                case R.id.IDC_Name:
                                    graf.GetWindowText(lParam.hwnd, buf, Getparam.sizeof(buf));
                                    // buf is both input and output of the check. The field is
                                    // always reset to scd.name, so a rejected name reverts on
                                    // screen.
                                    if (!nameConDenControl(buf, buf)) Getparam.strcpy(Braromex.scd.name, buf);
                                    graf.SetWindowText(lParam.hwnd, Braromex.scd.name);
                                    return 1;
                                case R.id.IDC_Num:
                                    // Only after point entry is finished. The list position
                                    // (zero-based) becomes ip as a one-based index, and X and Y
                                    // then edit that point.
                                    if (!Braromex.scd.Fasten && graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), 25, null, null)) {
                                        Braromex.scd.ip = lParam.LOWORD + 1;
                                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].x));
                                        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].y));
                                    }
                                    return 1;
                                case R.id.IDC_Range: {
                                    // The range applies only once a key colour exists. An
                                    // unchanged value returns without a redraw, and larger values
                                    // are capped at 63.
                                    if (!Braromex.scd.yesKeyColor) return 1;
                                    graf.GetWindowText(lParam.hwnd, buf, 32);
                                    int cp = (int) Getparam.atol(buf);
                                    if (cp == Braromex.scd.range) return 1;
                                    if (cp > 63) cp = 63;
                                    Braromex.scd.range = cp;
                                    Braromex.scd.startthread = true;
                                    break updateRange;
                                }
                                case R.id.IDC_SizeX:
                                case R.id.IDC_SizeY: {
                                    graf.GetWindowText(lParam.hwnd, buf, 32);
                                    int cp = (int) Getparam.atol(buf);
                                    // Sizes of 12 or less, or equal to the current size, only
                                    // restore the field. Scaling keeps the aspect ratio: 400x300
                                    // with SizeX 200 gives 200x150.
                                    if (cp > 12 && cp != ((wParam.LOWORD == R.id.IDC_SizeX) ?
                                            Braromex.scd.hBitmap.getWidth() :
                                            Braromex.scd.hBitmap.getHeight())) {
                                        Braromex.scd.changebmp = true;
                                        double kk = (double) Braromex.scd.hBitmap.getWidth() / Braromex.scd.hBitmap.getHeight();
                                        Bitmap bmtmp;
                                        if (wParam.LOWORD == R.id.IDC_SizeX)
                                            bmtmp = Bitmap.createScaledBitmap(Braromex.scd.hBitmap, cp, (int) (cp / kk), true);
                                        else
                                            bmtmp = Bitmap.createScaledBitmap(Braromex.scd.hBitmap, (int) (cp * kk), cp, true);
                                        Braromex.scd.hBitmap = bmtmp;
                                        Braromex.scd.hBit = bmtmp.copy(Bitmap.Config.ARGB_8888, true);

                                        // Anchor points and the key colour are pixel positions in
                                        // the old size, so they are all discarded and must be
                                        // picked again.
                                        Braromex.scd.first = false;
                                        Braromex.scd.np = 0;
                                        Braromex.scd.ip = 0;
                                        Braromex.scd.yesall = false;
                                        Braromex.scd.yesKeyColor = false;
                                        Braromex.scd.KeyColor = false;
                                        Braromex.scd.range = 0;
                                        Braromex.scd.rgb = 0;
                                        graf.CheckDlgButton(hwnd, R.id.IDC_KeyColor, false);
                                        for (int i = 0; i < 3; ++i) if (wParam.LOWORD != idcfast[i])
                                            graf.CheckDlgButton(hwnd, idcfast[i], false);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), false);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), false);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), false);
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), !Braromex.tabletSize);
                                        break updateImage;
                                    }
                                    graf.SetWindowText(lParam.hwnd, String.valueOf((wParam.LOWORD == R.id.IDC_SizeX) ?
                                            Braromex.scd.hBitmap.getWidth() : Braromex.scd.hBitmap.getHeight()));
                                    return 1;
                                }
                                case R.id.IDC_X: {
                                    // ip 0 means no point is selected. A value that would make the
                                    // point equal an earlier one is refused and the old
                                    // coordinates are shown again.
                                    if (Braromex.scd.ip == 0) return 1;
                                    graf.GetWindowText(lParam.hwnd, buf, 32);
                                    int cp = (int) Getparam.atol(buf);
                                    for (int i = 0; i < Braromex.scd.ip - 1; ++i) {
                                        if (Braromex.scd.pxy[i].x == cp && Braromex.scd.pxy[i].y == Braromex.scd.pxy[Braromex.scd.ip - 1].y) {
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].x));
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].y));
                                            Newproec.resizedialog(hwnd);
                                            return 1;
                                        }
                                    }
                                    Braromex.scd.pxy[Braromex.scd.ip - 1].x = cp;
                                    Newproec.resizedialog(hwnd);
                                    return 1;
                                }
                                case R.id.IDC_Y: {
                                    if (Braromex.scd.ip == 0) return 1;
                                    graf.GetWindowText(lParam.hwnd, buf, 32);
                                    int cp = (int) Getparam.atol(buf);
                                    for (int i = 0; i < Braromex.scd.ip - 1; ++i) {
                                        if (Braromex.scd.pxy[i].x == Braromex.scd.pxy[Braromex.scd.ip - 1].x && Braromex.scd.pxy[i].y == cp) {
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].x));
                                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].y));
                                            Newproec.resizedialog(hwnd);
                                            return 1;
                                        }
                                    }
                                    Braromex.scd.pxy[Braromex.scd.ip - 1].y = cp;
                                    Newproec.resizedialog(hwnd);
                                    return 1;
                                }
                                case R.id.IDOK: {
                                    // wait guards against a second OK while saving. It also keeps
                                    // the dialog open at the end of the command switch.
                                    if (Braromex.scd.wait) return 1;
                                    Braromex.scd.wait = true;
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDOK), false);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDCANCEL), false);
                                    if (!Braromex.tabletSize)
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Param), false);
                                    Outproec.NoUpdateWndProc = true;
                                    // The undo state is saved before the drawing is changed.
                                    Newpage.saveundo(true, R.string.PSTR1383);
                                    phrases.speak(R.raw.have_to_wait);
                                    if (showConDen)//modify
                                    {
                                        do {
                                            conden = Setelem.getnextelem(qio.ltr, qio.ltr.head.acdn, conden, qio.bcdn);
                                        } while (conden != null && (conden.typ() != 10 || conden.id() != iconden));
                                        if (conden != null) {
                                            // The cached entry in graf.cdmp with the same id is
                                            // updated as well, so it matches the stored element.
                                            cdmstru cdm = graf.cdmp;
                                            while (cdm != null) {
                                                if (cdm.id == conden.id()) break;
                                                cdm = cdm.next;
                                            }
                                            if (cdm != null) {
                                                cdm.ip = Braromex.scd.np;
                                                for (int i = 0; i < cdm.ip; ++i) {
                                                    cdm.xy[i].x = Braromex.scd.pxy[i].x;
                                                    cdm.xy[i].y = Braromex.scd.pxy[i].y;
                                                }
                                                cdm.heig = heightConDen;
                                                cdm.keycolor = (short) (Braromex.scd.yesKeyColor ? 1 : 0);
                                                cdm.rgb = Braromex.scd.rgb;
                                                cdm.range = (short) (Braromex.scd.color ? 0 : 1);
                                                cdm.color = (short) (Braromex.scd.color ? 1 : 0);
                                                Getparam.memset(cdm.nam, '\0', cdm.nam.length);
                                                Getparam.memcpy(cdm.nam, Braromex.scd.name,
                                                        Math.min(Getparam.strlen(Braromex.scd.name), cdm.nam.length));
                                            }
                                        }
                                    }
                                    // This is a new element, or an edit whose element was not
                                    // found. A zeroed 74-byte record is created with the new
                                    // number and type 10.
                                    if (conden == null)
                                    {
                                        conden = new cdnstru(Getparam.zero(ByteBuffer.allocate(74)), 0);
                                        conden.len(74);
                                        conden.id(Braromex.scd.num);
                                        conden.typ(10);
                                    }
                                    conden.heig(heightConDen);
                                    conden.keycolor(Braromex.scd.yesKeyColor);
                                    conden.rgb(Braromex.scd.rgb);
                                    conden.range(Braromex.scd.range);
                                    conden.color(Braromex.scd.color);
                                    conden.xykey().x(Braromex.scd.xykey.x);
                                    conden.xykey().y(Braromex.scd.xykey.y);
                                    conden.nf(Braromex.scd.np);

                                    for (int i = 0; i < Braromex.scd.np; ++i) {
                                        conden.xy(i).x(Braromex.scd.pxy[i].x);
                                        conden.xy(i).y(Braromex.scd.pxy[i].y);
                                    }

                                    int[] lword = new int[16];
                                    // The name is packed into a 16-int field before being stored.
                                    Pak.pakr(Getparam.strlen(Braromex.scd.name), Braromex.scd.name, lword, 4, 1);
                                    conden.nam(lword);

                                    if (Braromex.scd.changebmp)
                                    {
                                        int_ lenary = new int_();
                                        try {
                                            // In edit mode the old pixel array is removed before
                                            // the new one is written. An IOException only sets
                                            // qio.ie, so the element is not stored.
                                            if (showConDen) qio.dary(qio.ltr, conden.ary());
                                            conden.ary(Getparam.intobasebmp(Braromex.scd.hBitmap, lenary));
                                        } catch (IOException e) {
                                            qio.ie = 1;
                                        }
                                        conden.lary(lenary.i);
                                        if (!showConDen) {
                                            // A new element is stored only if no error occurred.
                                            // It is then read back with qio.ired, and picconden
                                            // works on that stored copy in qio.bcdn.
                                            long elem = qio.ie == 0
                                                    ? Setelem.setelem(qio.ltr, qio.ltr.head, conden, qio.bcdn)
                                                    : 0L;
                                            if (qio.ie == 0) {
                                                qio.codired = 150;
                                                int indib = qio.ired(qio.ltr, elem, qio.bcdn);
                                                if (qio.ie == 0) {
                                                    conden = new cdnstru(qio.bcdn.b, indib);
                                                    Draftrnt.picconden(conden, Braromex.scd.hBitmap, Braromex.scd.hBit, Braromex.scd.rgb);
                                                    Savepage.saveout();
                                                }
                                            }
                                        }
                                        else {
                                            Draftrnt.picconden(conden, Braromex.scd.hBitmap, Braromex.scd.hBit, Braromex.scd.rgb);
                                            Savepage.saveout();
                                        }
                                    }
                                    else
                                    {
                                        Draftrnt.picconden(conden, Braromex.scd.hBitmap, Braromex.scd.hBit, Braromex.scd.rgb);
                                        Savepage.saveout();
                                    }
                                    iconden = Braromex.scd.num;
                                    graf.SetWindowText(ContextMenu.GetDlgItem(hwndDlg, R.id.IDC_Name), Braromex.scd.name);
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwndDlg, R.id.IDC_Delet), true);
                                    Outproec.NoUpdateWndProc = false;
                                    break;
                                }
                                default:
                                    return 0;
                            }
                            if (!Braromex.scd.wait)
                                Braromex.EndDialog(hwnd, 1L);
                            return 1;
                        }
                        // Clicks are ignored during paint, while noclick is set, or when neither
                        // key-colour nor anchor mode is active.
                        case 6: { // mouse click on the image
                            if (Braromex.scd.nomouse) return 0;
                            if (Braromex.scd.noclick) return 0;
                            if (!Braromex.scd.KeyColor && !Braromex.scd.Fasten) return 0;

                            KOORD koord = new KOORD();
                            Analitic.kordWM(Braromex.scd.wpc, graf.LOWORD(lParam), graf.HIWORD(lParam), koord);
                            Braromex.scd.nomouse = true;
                            if (Braromex.scd.KeyColor) {
                                // Model millimetres divided by zimage give pixels, rounded to the
                                // nearest one. With zimage 0.1, 12.34 gives 123.
                                Braromex.scd.xykey.x = (int) (koord.x / Braromex.scd.wpc.zimage + 0.5);
                                Braromex.scd.xykey.y = (int) (koord.y / Braromex.scd.wpc.zimage + 0.5);
                                Braromex.scd.yesKeyColor = true;
                                // The key colour is sampled from the unmodified source bitmap.
                                Braromex.scd.rgb = Braromex.scd.hBitmap.getPixel(Braromex.scd.xykey.x, Braromex.scd.xykey.y);
                                break updateBitmap;
                            }
                            // Further clicks are ignored in selection mode or once np points
                            // exist.
                            if (!Braromex.scd.Fasten
                                    || graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Num), 25, null, null)
                                    || Braromex.scd.ip >= Braromex.scd.np) {
                                Newproec.resizedialog(hwnd);
                                return 1;
                            }
                            ++Braromex.scd.ip;
                            Braromex.scd.pxy[Braromex.scd.ip - 1].x = (int) (koord.x / Braromex.scd.wpc.zimage + 0.5);
                            Braromex.scd.pxy[Braromex.scd.ip - 1].y = (int) (koord.y / Braromex.scd.wpc.zimage + 0.5);
                            // A click on an already placed point is not confirmed, and the fields
                            // are not refreshed.
                            for (int i = 0; i < Braromex.scd.ip - 1; ++i)
                                if (Braromex.scd.pxy[i].x == Braromex.scd.pxy[Braromex.scd.ip - 1].x && Braromex.scd.pxy[i].y == Braromex.scd.pxy[Braromex.scd.ip - 1].y)
                                    return 0;
                            // With three points, the second one is forced onto the first one's
                            // row. If that makes it coincide with the first, it is picked again.
                            if (Braromex.scd.np == 3 && Braromex.scd.ip == 2) {
                                Braromex.scd.pxy[1].y = Braromex.scd.pxy[0].y;
                                if (Braromex.scd.pxy[0].x == Braromex.scd.pxy[1].x) { Braromex.scd.ip = 1; return 0; }
                            }

                            // The last point ends anchor mode and enables OK, point editing and
                            // range.
                            if (Braromex.scd.ip == Braromex.scd.np) {
                                Braromex.scd.yesall = true;
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDOK), true);
                                Braromex.scd.Fasten = false;
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_X), true);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Y), true);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Num), true);
                                ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), true);
                            }
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_X), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].x));
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Y), String.valueOf(Braromex.scd.pxy[Braromex.scd.ip - 1].y));
                            Newproec.resizedialog(hwnd);
                            return 1;
                        }
                        default:
                            return 0;
                    }
                }

                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SizeX),
                        String.valueOf(Braromex.scd.hBitmap.getWidth()));
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SizeY),
                        String.valueOf(Braromex.scd.hBitmap.getHeight()));


                // The white anti-aliased paint set here is what paint uses to clear the control.
                HWND hdcDlg = Braromex.scd.wpc.hwnd = ContextMenu.GetDlgItem(Braromex.scd.hDlg, R.id.IDC_Image);
                if (hdcDlg != null) {
                    hdcDlg.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    hdcDlg.paint.setStrokeWidth(1.0F);
                    hdcDlg.paint.setColor(Color.WHITE);
                }
                int dpi = Braromex.scd.hBitmap.getDensity();
                // An unknown density is treated as 254 dpi, which makes zimage exactly 0.1 mm per
                // pixel.
                if (dpi == 0) dpi = 254;
                // resx is dpmx divided by image pixels per millimetre. At 254 dpi that is dpmx /
                // 10.
                Braromex.scd.wpc.resx = Braromex.dpmx / ((double) dpi / 25.4);
                Braromex.scd.wpc.resy = Braromex.scd.wpc.resx;
                Braromex.scd.wpc.zimage = 25.4 / (double) dpi;

                RECT rc = new RECT();
                graf.GetClientRect(hdcDlg, rc);
                Braromex.scd.wpc.cxy[0] = rc.right - rc.left;
                Braromex.scd.wpc.cxy[1] = rc.bottom - rc.top;

                hdcDlg.xv = hdcDlg.x = 0;
                hdcDlg.yv = hdcDlg.y = 0;
                hdcDlg.x1 = hdcDlg.xv1 = (int) Braromex.scd.wpc.cxy[0];
                hdcDlg.y1 = hdcDlg.yv1 = (int) Braromex.scd.wpc.cxy[1];

                double zzz = (double) Braromex.scd.hBitmap.getWidth() / Braromex.scd.hBitmap.getHeight();

                // Letterbox fit. An image wider than the control fills its width, otherwise its
                // height. A 400x300 control and an 800x400 image give 400x200.
                if (zzz > Braromex.scd.wpc.cxy[0] / Braromex.scd.wpc.cxy[1]) {
                    Braromex.scd.cxy[0] = Braromex.scd.wpc.cxy[0];
                    Braromex.scd.cxy[1] = (float) (Braromex.scd.wpc.cxy[0] / zzz);
                } else {
                    Braromex.scd.cxy[0] = (float) (Braromex.scd.wpc.cxy[1] * zzz);
                    Braromex.scd.cxy[1] = Braromex.scd.wpc.cxy[1];
                }
                // Image width in mm with a two-pixel margin. At 254 dpi, 798 px gives 80 mm. The
                // zoom maps this width onto the fitted display width.
                double ddd = (double) (Braromex.scd.hBitmap.getWidth() + 2) / dpi * 25.4;
                ddd = Braromex.scd.cxy[0] / Braromex.scd.wpc.resx / ddd;
                Braromex.scd.zoom = ddd;
                Braromex.scd.wpc.zoom = Braromex.scd.zoom;
                Braromex.scd.wpc.zmx = Braromex.scd.wpc.resx * Braromex.scd.zoom;
                Braromex.scd.wpc.zmy = Braromex.scd.wpc.resy * Braromex.scd.zoom;
                Braromex.scd.wpc.xyW[0] = 0.0F;
                Braromex.scd.wpc.xyW[1] = 0.0F;
                Braromex.scd.wpc.cxyMI[0] = Braromex.scd.hBitmap.getWidth();
                Braromex.scd.wpc.cxyMI[1] = Braromex.scd.hBitmap.getHeight();

                float[] dop = new float[2];
                for (int i = 0; i < 2; ++i) {
                    dop[i] = (float) Braromex.scd.wpc.cxyMI[i] * (float) Braromex.scd.wpc.zimage;
                    Braromex.scd.wpc.cxyM[i] = dop[i];
                    // cxyM is the image size in mm. cxyG only ever grows, so it always covers the
                    // image plus the offset xy0.
                    if (dop[i] + Analitic.fabs(Braromex.scd.wpc.xy0[i]) > Braromex.scd.wpc.cxyG[i])
                        Braromex.scd.wpc.cxyG[i] = dop[i] + Analitic.fabs(Braromex.scd.wpc.xy0[i]);
                }

                if (Braromex.scd.color)
                    graf.CheckDlgButton(hwnd, R.id.IDC_Color, true);
                else
                    graf.CheckDlgButton(hwnd, R.id.IDC_Bright, true);
            }

            Getparam.sprintf(buf, "%d", Braromex.scd.range);
            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), buf);
        }

        // hBit is always a fresh mutable ARGB copy of hBitmap. Paint and picconden draw from it,
        // and hBitmap stays the unchanged source. Any change to colour mode, range, key colour or
        // size must reach this line, or the preview shows stale pixels.
        Braromex.scd.hBit = Braromex.scd.hBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Braromex.scd.hBit.setHasAlpha(true);
        // The key colour is re-read from the new copy at the stored key point. Point editing is
        // then enabled and the dialog is laid out with resizedialogc.
        if (Braromex.scd.yesKeyColor) {
            Braromex.scd.rgb = Braromex.scd.hBit.getPixel(Braromex.scd.xykey.x, Braromex.scd.xykey.y);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Range), true);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Color), true);
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Bright), true);
            resizedialogc(hwnd);
        } else {
            Newproec.resizedialog(hwnd);
        }
        return 1;
    }

}
