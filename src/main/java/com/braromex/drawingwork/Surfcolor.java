/*
 * Turns a picture into relief data. SetConDen handles the dialog. On init it loads the chosen
 * bitmap, then gradmark groups its pixels by average grey level into a list held in mgrad, and
 * getpairing loads _lnk.txt records into pairing. decor3D then copies the prepared bitmap,
 * enlarged to screen zoom, into the static dec. colordec and colordec1 sample that copy, the
 * second by blending neighbours through PixColor and colorgrad. The checkdecor methods test a
 * triangle against a bounding box and a quadrilateral, and dublvtx splits a triangle. decor3D must
 * succeed before colordec or colordec1 run, and gradmark must run before getGradient or
 * inputGradient.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class Surfcolor {

    /**
     * Returns 0 with the flag at 0 for coordinates outside the bitmap or when reading throws.
     * Otherwise it returns the pixel and sets the flag to 1, except that an ARGB value of exactly
     * 0 counts as empty. An empty pixel returns dib.rgb with the flag left at 0, so callers can
     * tell painted pixels from background.
     */
    static int GetPixelIndex(DIBPARAM dib,int x,int y,int_ intHolder) {
        if(x<0 || x>=dib.Width) {intHolder.i=0; return 0;}
        if(y<0 || y>=dib.Height) {intHolder.i=0; return 0;}
        int rgb;
        try {
            rgb = dib.Bits.getPixel(x, y);
            if(rgb==0) {rgb = dib.rgb;intHolder.i=0;}else intHolder.i=1;
        }catch (Exception ex){
            Braromex.debug(ex.toString());
            intHolder.i=0;
            return 0;
        }
        return rgb;
    }
    /**
     * Blends the first ncolor colours by inverse-distance weighting. Example: distances 1 and 3
     * give weights 1 and 1/3, which sum to 4/3 and normalise to 0.75 and 0.25. Reds of 200 and 100
     * then blend to 175. The weights are rewritten in place in w, so the caller's array holds
     * inverses or normalised weights afterwards.
     */
    static int colorgrad(int[] rgb0, double[] w,int ncolor)
    {
        double sum=0.;
        for (int i = 0; i < ncolor; i++)
        {
            // If Analitic.bcmp fails for a distance, the point lies on that colour's pixel, so
            // that colour is returned as it is.
            if (Analitic.bcmp(w[i],0.))
            {
                w[i] = 1. / w[i];
            }
            else
            {
                return rgb0[i];
            }

        }
        // The weights are normalised so that they sum to 1, which keeps each blended channel
        // within 0..255.
        for (int i = 0; i < ncolor; i++)
        {
            sum += w[i];
        }
        for (int i = 0; i < ncolor; i++)
        {
            w[i] /= sum;
        }
        double r, g, b;
        r = g = b = 0.;
        for (int i = 0; i < ncolor; i++)
        {
            b += Color.blue(rgb0[i]) * w[i];
            g += Color.green(rgb0[i]) * w[i];
            r += Color.red(rgb0[i]) * w[i];
        }
        // Alpha is not blended; the first colour's alpha is used for the result.
        int a = Color.alpha(rgb0[0]);

        // The (int) casts truncate, so a blended channel of 174.9 becomes 174.
        return Color.argb(a, (int) r, (int) g, (int) b);
    }
    /**
     * Looks at the 2x2 block of pixels whose top-left corner is the integer part of xy, in the
     * order (0,0), (1,0), (1,1), (0,1). It keeps each pixel that is non-zero, differs from the
     * background dColor and is flagged as painted. The kept pixels are weighted by their
     * Analitic.wayflo distance from xy and blended through colorgrad. onlyexist reports whether a
     * blend happened.
     */
    static int PixColor(DIBPARAM dibParam, KOORD xy, int_ onlyexist)
    {
        final int MAXEXIST=4;
        int rgb;
        final int[] ishift={0,1,1,0};
        final int[] jshift={0,0,1,1};
        int[] rgb0=new int[4];
        for (int i=0;i<4;i++)rgb0[i]=0;
        double[] w=new double[4];
        KOORF pp=new KOORF();
        KOORF qq=new KOORF();
        if(onlyexist!=null) onlyexist.i=0;
        int_ intHolder=new int_(0);
        int dColor = dibParam.rgb;
        int nnozero=0;
        for(int k=0;k<MAXEXIST;k++)
        {
            int i= (int) xy.x+ishift[k];
            int j= (int) xy.y+jshift[k];
            rgb = GetPixelIndex( dibParam, i,j,intHolder);
            // The slot is written before the test. A rejected pixel is therefore overwritten by
            // the next one, and only the first nnozero slots of rgb0 and w are valid.
            rgb0[nnozero]=rgb;
            if(rgb!=0 && rgb!=dColor && intHolder.i!=0)
            {
                pp.x=i;
                pp.y=j;
                qq.x=(float)xy.x;
                qq.y=(float)xy.y;
                w[nnozero]=Analitic.wayflo(qq,pp);
                nnozero++;
            }
        }

        // A single usable neighbour still yields the background colour, and onlyexist stays 0.
        if(nnozero<2)return dColor;
        if(onlyexist!=null) onlyexist.i=1;
        return colorgrad(rgb0,w,nnozero);
    }

    /**
     * Filled by decor3D. colordec and colordec1 read dec.ddp, dec.px, dec.py and dec.dxy without
     * checks, so they may only run after decor3D has stored dec.ddp.
     */
    static decstru dec=null;
    /**
     * Converts vp.tp to a pixel of the enlarged bitmap by dividing by the pixel size and
     * subtracting the offset. Example: tp.x = 50, px = 0.5 and dxy.x = 20 give i = 100 - 20 = 80.
     * The integer cell is stored back in vp.ix and vp.jy, and the exact pixel is returned without
     * blending.
     */
    static int colordec(vtpstru vp,int_ intHolder)
    {
        int i=(int)(vp.tp.x/dec.px-dec.dxy.x);
        int j=(int)(vp.tp.y/dec.py-dec.dxy.y);
        vp.ix =(short)i;
        vp.jy =(short)j;

        return GetPixelIndex( dec.ddp,i,j,intHolder);
    }

    /**
     * Same mapping as colordec, but the position stays fractional so that PixColor can blend the
     * surrounding pixels.
     */
    static int colordec1(KOOR3F kp,int_ onlyexist)
    {
        KOORD b=new KOORD();
        b.x=kp.x/dec.px-dec.dxy.x;
        b.y=kp.y/dec.py-dec.dxy.y;
        return Surfcolor.PixColor(dec.ddp,b,onlyexist);
    }

    /**
     * Head of the grey-level list built by gradmark, sorted by descending cod. getGradient and
     * inputGradient address its entries by their position in this order.
     */
    static markgrad mgrad=null;
    /**
     * Records read by getpairing; the newest line read is at the head.
     */
    static pairing pairing=null;

    /**
     * Recycles each entry's swatch bitmap and unlinks the chain. It always returns null so that
     * callers can write mgrad = clrmgrad(mgrad).
     */
    static markgrad clrmgrad(markgrad mgrad0)
    {
        markgrad p=mgrad0,q;
        while(p!=null)
        {
            q=p.next;
            if(p.image!=null) p.image.recycle();
            p.image = null;
            p.next = null;

            p=q;
        }
        return null;
    }
    /**
     * Writes bmp as WebP. From API 30 it uses WEBP_LOSSLESS, where the quality argument sets
     * compression effort; earlier versions use lossy WEBP at quality 100. Returns true on failure,
     * after pushing the path into Braromex.errmsg and showing MSG_WRITE_ERROR.
     */
    static boolean SaveImage(Bitmap bmp,String pathandnamefile)
    {
        Getparam.settypfile(pathandnamefile, ".webp");
        FileOutputStream fos;
        boolean err=false;
        try {
            fos = new FileOutputStream(pathandnamefile);
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    bmp.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 0, fos);
                } else {
                    bmp.compress(Bitmap.CompressFormat.WEBP, 100, fos);
                }
            }finally {
                // Closing in finally releases the stream even when compress throws; an exception
                // from close itself is caught by the outer handler.
                fos.close();
            }

        } catch (Exception e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++]=pathandnamefile;
            ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
            err=true;
        }
        return err;
    }
    /**
     * Enlarges AspectSolid.brf.hBit by zf3D = zmx / dens into a new ARGB_8888 bitmap stored as
     * dec.ddp. It also records the screen offset of brf.xy[0] + gab3D[0] in dec.dxy, with y
     * negated. If memory runs short or the bitmap cannot be created, an error dialog is shown and
     * dec.ddp stays unset.
     */
    static void decor3D(wndproec mhwnd)
    {
        if(AspectSolid.brf.hBit==null) return;
        dec=new decstru();
        dec.dxy=new KOORF();
        dec.cxy=new KOORF();
        DIBPARAM dib=new DIBPARAM();
        dib.Width=AspectSolid.brf.hBit.getWidth();
        dib.Height =AspectSolid.brf.hBit.getHeight();
        dib.Bits =AspectSolid.brf.hBit;
        double zf3D=mhwnd.zmx/AspectSolid.brf.dens;
        dec.dxy.x=Analitic.kordxx(mhwnd,AspectSolid.brf.xy[0].x+SavepageAS.gab3D[0].x);
        dec.dxy.y=-Analitic.kordyy(mhwnd,AspectSolid.brf.xy[0].y+SavepageAS.gab3D[0].y);
        dec.cxy.x=(float)(AspectSolid.brf.hBit.getWidth()*zf3D);
        dec.cxy.y=(float)(AspectSolid.brf.hBit.getHeight()*zf3D);


        // memory the heap can still provide
        long xxx = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
        // The estimate assumes 8 bytes per pixel, twice what an ARGB_8888 pixel uses. When it
        // fails, the short message is shown and control also reaches the MSTR1293 dialog below.
        if((long) dec.cxy.x *(long)dec.cxy.y*8L>xxx)
            qio.shortmes(R.string.msg_memory);
        else
        {
            Bitmap hBit = Bitmap.createBitmap((int) dec.cxy.x, (int) dec.cxy.y, Bitmap.Config.ARGB_8888);
            if (hBit!=null) {
                hBit.setHasAlpha(true);

                DIBPARAM dibParam = new DIBPARAM();
                dibParam.Width = hBit.getWidth();
                dibParam.Height = hBit.getHeight();
                dibParam.Bits = hBit;
                // px and py are the inverse zoom, so colordec's division by px multiplies by zoom.
                dec.px = 1.f / (float) (mhwnd.zmx);
                dec.py = 1.f / (float) (mhwnd.zmy);

                dec.Height = dibParam.Height;

                int rgb=0;

                // The background is the picked key colour if there is one, otherwise white, or
                // black when BlackBas is set. Both descriptors get it so that empty pixels resolve
                // to the same colour in source and copy.
                if (AspectSolid.brf.yesKeyColor) rgb = AspectSolid.brf.rgb;
                else if (!Barelief.BlackBas) rgb = Color.WHITE;
                else rgb = Color.BLACK;
                dibParam.rgb = rgb;
                dib.rgb = rgb;

                // Nearest-neighbour resampling. With zf3D = 2.5, destination columns 0 to 2 read
                // source column 0 and columns 3 and 4 read source column 1, because 3 / 2.5 = 1.2.
                for (int j = 0; j < dibParam.Height; j++)
                    for (int i = 0; i < dibParam.Width; i++) {
                        Draftrnt.SetPixelIndex(dibParam, i, j, Draftrnt.GetPixelIndex(dib, (int) (i / zf3D), (int) (j / zf3D)));
                    }
                dec.ddp = dibParam;
                return;
            }
        }
        // Reached only when the bitmap could not be made, whether because of the memory check or
        // because createBitmap returned null.
        ComDgn.comdgn(R.string.MSTR1293);
    } //decor3D

    /**
     * Makes every pixel of hbit that matches the colour at point transparent and returns that
     * original colour; range 0 changes nothing. In non-uniform mode all three channels must differ
     * from the picked colour by the same offset k, with k from 0 to range-1. In uniform mode each
     * channel may lie within ±range on its own. Example with picked (100,120,140) and range 3:
     * (102,122,142) is cleared in both modes, while (102,121,140) is cleared only in uniform mode.
     */
    static int getkeycolor(boolean initialdraw, Bitmap hbit, POINT point, int range, boolean cl_uniform)
    {
        if(initialdraw) Chartbld.BanToast=true;
        int rgbpixel=hbit.getPixel(point.x,point.y);
        if(range==0) return rgbpixel;
        int b0=Color.blue(rgbpixel);
        int g0=Color.green(rgbpixel);
        int r0=Color.red(rgbpixel);
        // Cleared pixels keep the picked RGB and only lose their alpha.
        int transparent=Color.argb(0,r0,g0,b0);
        int b,g,r;
        int dx=hbit.getWidth();
        int dy=hbit.getHeight();

        long t0=Getparam.time(null);

        for(int j=0;j<dy;j++) {
            // Spoken progress at 10%, 50% and 80% of rows when the job is long.
            t0 = phrases.speakstd(j, dy, t0);
            for (int i = 0; i < dx; i++) {
                int rgb=hbit.getPixel(i,j);
                b=Color.blue(rgb);
                g=Color.green(rgb);
                r=Color.red(rgb);
                if(!cl_uniform) {
                    for (int k = 0; k < range; k++) {
                        if ((b0 + k == b && g0 + k == g && r0 + k == r) || (b0 - k == b && g0 - k == g && r0 - k == r)) {
                            hbit.setPixel(i, j, transparent);
                            break;
                        }
                    }
                } else if(b0+range>=b && b0-range<=b && g0+range>=g && g0-range<=g &&
                        r0+range>=r && r0-range<=r)
                    hbit.setPixel(i,j,transparent);
            }
        }
        return rgbpixel;
    }

    static final int MAXrange=63;


    /**
     * Refreshes the dialog by firing the click handler of its updateview child. It does nothing
     * when the handle, its view or that child is missing.
     */
    static void resizedialog(HWND hwnd)
    {
        if(hwnd!=null && hwnd.view!=null)
        {
            TextView view=hwnd.view.findViewById(R.id.updateview);
            if(view!=null) view.performClick();
        }
    }

    /**
     * Dialog procedure for the relief settings. It returns 1 when a message is handled and 0
     * otherwise. Messages that fall through the switch (init, an accepted size change, a
     * key-colour tap) then recompute the preview layout if layout is set. After that they recopy
     * hBitmap into a mutable hBit, reapply the key-colour removal and refresh the dialog. Any
     * exception goes to crashdump and sets qio.ie.
     */
    static int SetConDen(HWND hwnd, int iMessageAPI, WPARAM wParam, LPARAM lParam)
    {
        char[] szNewTitle = new char[1028];
        try {
            boolean ok;
            boolean layout = false;// the preview geometry has to be recomputed

            switch (iMessageAPI) {

                case kedr.WM_INITDIALOG:
                    // A null wParam with a null lParam loads the image. A non-null lParam returns
                    // at once, and a non-null wParam skips loading and only redoes the layout.
                    if (wParam == null)
                    {
                        if (lParam != null) return 1;
                        AspectSolid.brf.changebmp = true;
                        AspectSolid.brf.hBitmap = BitmapFactory.decodeFile(new File(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), OpenFileAS.subdir), OpenFileAS.namefile).toString());
                        if (AspectSolid.brf.hBitmap == null)
                        {
                            Braromex.errmsg.str[Braromex.errmsg.ns++] = OpenFileAS.namefile;
                            ComDgn.comdgn(R.string.MSG_OPEN_ERROR);
                            // qio.ie = 1 tells the caller that the dialog could not be set up.
                            qio.ie = 1;
                            return 1;
                        }


                        // Dialog sizes are pixel counts divided by dens. For example, a 1181-pixel
                        // width shows as 1181 / 11.811 ≈ 99.99.
                        AspectSolid.brf.dens = 11.811;
                        gradmark(AspectSolid.brf.hBitmap);

                        getpairing();

                        graf.CheckDlgButton(hwnd, R.id.IDC_Cladding, !Barelief.NegBas);
                        graf.CheckDlgButton(hwnd, R.id.IDC_Cladding2, Barelief.NegBas);

                        graf.CheckDlgButton(hwnd, R.id.IDC_DarkColors, Barelief.BlackBas);

                        // When pairing records exist, the size and keep controls are disabled, so
                        // the bitmap keeps the pixel size those records were made for.
                        if (pairing == null)
                        {
                            graf.CheckDlgButton(hwnd, R.id.IDC_Keep, true);
                        }
                        else
                        {
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Keep), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SizeX), false);
                            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SizeY), false);
                        }
                    }
                    layout = true;
                    break;
                // Clears the preview to the paint colour, then works out per axis which part of
                // the image shows. It returns 0 without drawing when the image lies wholly outside
                // the window on either axis. The visible extent is clipped so that it never
                // reaches past the image size cxyM.
                case kedr.WM_PAINT:
                    AspectSolid.brf.wpc.hwnd.canvas=AspectSolid.brf.canvas;
                    AspectSolid.brf.canvas.drawRect(0,0,AspectSolid.brf.wpc.cxy[0],AspectSolid.brf.wpc.cxy[1],AspectSolid.brf.wpc.hwnd.paint);
                    float[] xy1=new float[2];
                    float[] xy2=new float[2];
                    float[] xy3=new float[2];
                    float[] xy4=new float[2];
                    for( int ii=0;ii<2;ii++) {
                        xy2[ii]=Analitic.xyWM(ii,AspectSolid.brf.wpc,AspectSolid.brf.wpc.cxy[ii]);
                        if (AspectSolid.brf.wpc.xyW[ii] + xy2[ii] >= 0.f)
                        {
                            if (AspectSolid.brf.wpc.xyW[ii] < AspectSolid.brf.wpc.cxyM[ii])
                            {
                                if(ii==0)xy1[ii]= (float)AspectSolid.brf.wpc.hwnd.xc;
                                else xy1[ii]=(float)AspectSolid.brf.wpc.hwnd.yc;

                                xy4[ii]= AspectSolid.brf.wpc.xyW[ii];
                                if(xy4[ii]+xy2[ii]>=AspectSolid.brf.wpc.cxyM[ii])xy2[ii]=AspectSolid.brf.wpc.cxyM[ii]-xy4[ii];

                            }
                            else return 0;
                        }
                        else return 0;

                    }
                    // Dividing model coordinates by zimage converts them back to bitmap pixels.
                    // With dens 11.811, zimage ≈ 2.1505, so a model extent of 215 covers about 100
                    // pixels.
                    for (int ii = 0; ii < 2; ii++) {
                        xy3[ii]=Analitic.xyMW(ii,AspectSolid.brf.wpc,xy2[ii]);
                        xy4[ii]=AspectSolid.brf.wpc.xyW[ii]/(float)AspectSolid.brf.wpc.zimage;
                        xy2[ii]=xy2[ii]/(float)AspectSolid.brf.wpc.zimage;
                    }
                    Draftrnt.StretchBlt(AspectSolid.brf.wpc.hwnd.canvas, (int)xy1[0],(int)xy1[1],(int)xy3[0],(int)xy3[1], AspectSolid.brf.hBit, (int)xy4[0], (int)xy4[1], (int)xy2[0], (int)xy2[1], 1);
                    return 0;

                case kedr.WM_COMMAND:
                    switch (wParam.LOWORD) {
                        case R.id.IDC_DarkColors:
                            // Changing the dark-colours choice recomputes the gradients at once
                            // with the current thickness.
                            Barelief.BlackBas=graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_DarkColors), kedr.BM_GETCHECK, null, null);
                            AspectSolid.brf.distgrad( qio.ltr.head.RangeBas);
                            return 1;
                        // Validates thickness (absolute value at least 0.00095, else the dialog
                        // stays open) and quality (too small becomes 0.25), then stores the radio
                        // states. If grey levels exist, the old .txt beside the image is deleted
                        // first. A new one is written only when some level passes the
                        // Analitic.bmpf test against 0; otherwise the level list is freed.
                        case R.id.IDOK:
                            graf.GetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Thickness), szNewTitle, 1028);
                            double value = Analitic.fabs(Getparam.getfloat(szNewTitle));
                            if (value < 0.00095f)
                            {
                                ComDgn.comdgn(R.string.MSG_Thickness);
                                return 0;
                            }
                            qio.ltr.head.RangeBas = (float)value;
                            AspectSolid.brf.wait = true;
                            graf.GetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Quality), szNewTitle, 1028);
                            value = Analitic.fabs(Getparam.getfloat(szNewTitle));
                            if (value < 0.00095f) value = 0.25;
                            qio.ltr.head.DensBas = (float)value;
                            Barelief.NegBas = !(graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Cladding), kedr.BM_GETCHECK, null, null));
                            Barelief.BlackBas=graf.SendMessage(ContextMenu.GetDlgItem(hwnd,R.id.IDC_DarkColors), kedr.BM_GETCHECK, null, null);

                            AspectSolid.brf.wait = false;
                            if (mgrad != null)
                            {
                                File fildf=new File(new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(),OpenFileAS.subdir), Getparam.settypfile(OpenFileAS.namefile, ".txt"));
                                if(fildf.exists())fildf.delete();
                                ok = false;
                                for (markgrad gra = mgrad
                                     ; gra != null

                                        ; gra = gra.next
                                        )
                                    if (Analitic.bmpf((float) gra.grad, 0.f)) { ok = true; break; }
                                if (ok)
                                {
                                    FILE fil = qio.fopen(fildf.toString(), "wt");
                                    if (fil != null)
                                    {
                                        String buf;
                                        buf = "NegBas = ";
                                        if (Barelief.NegBas) buf = buf+ '1';
                                        else buf = buf+'0';
                                        buf = buf+ "\r\n";
                                        qio.fputs(buf, fil);

                                        buf = "BlackBas = ";
                                        if (Barelief.BlackBas) buf = buf+ '1';
                                        else buf = buf+'0';
                                        buf = buf+ "\r\n";
                                        qio.fputs(buf, fil);

                                        markgrad gra = mgrad;

                                        do
                                        {
                                            // One line per level, "cod, proc%, grad". gradmark
                                            // reads this back using only the first and third
                                            // fields.
                                            buf = gra.cod + ", " + Getparam.strfloat2(gra.proc) + "%, " + Getparam.strfloat(gra.grad) + "\r\n";
                                            qio.fputs(buf, fil);

                                        } while ((gra = gra.next) != null);

                                        qio.fclose(fil);
                                    }
                                    return 1;
                                }
                                else mgrad = Surfcolor.clrmgrad(mgrad);
                            }
                            return 1;
                        case R.id.IDCANCEL:
                            return (1);
                        // The two cladding radios are kept mutually exclusive by hand, and each
                        // switch recomputes the gradients.
                        case R.id.IDC_Cladding:
                            Barelief.NegBas = false;
                            graf.CheckDlgButton(hwnd, R.id.IDC_Cladding2,false);

                            AspectSolid.brf.distgrad(qio.ltr.head.RangeBas);
                            return 1;
                        case R.id.IDC_Cladding2:
                            Barelief.NegBas = true;
                            graf.CheckDlgButton(hwnd, R.id.IDC_Cladding,false);
                            AspectSolid.brf.distgrad(qio.ltr.head.RangeBas);
                            return 1;
                        case R.id.IDC_Thickness:
                            // An invalid entry restores the previous thickness in the field
                            // instead of storing it.
                            graf.GetWindowText(ContextMenu.GetDlgItem(hwnd, wParam.LOWORD), szNewTitle, 1028);
                            value = Analitic.fabs(Getparam.getfloat(szNewTitle));
                            if (value < 0.00095f)
                            {
                                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, wParam.LOWORD), Getparam.strfloat2(qio.ltr.head.RangeBas));
                                return 1;
                            }
                            qio.ltr.head.RangeBas = (float)value;
                            AspectSolid.brf.distgrad(value);
                            return 1;
                        case R.id.IDC_Quality:
                            graf.GetWindowText(ContextMenu.GetDlgItem(hwnd, wParam.LOWORD), szNewTitle, 1028);
                            value = Analitic.fabs(Getparam.getfloat(szNewTitle));
                            // This field is checked against Analitic.Exactitude, whereas IDOK
                            // checks quality against 0.00095.
                            if (value < Analitic.Exactitude)
                            {
                                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, wParam.LOWORD), Getparam.strfloat2(qio.ltr.head.DensBas));
                                return 1;
                            }
                            qio.ltr.head.DensBas = (float)value;
                            return 1;
                        case R.id.IDC_ShiftX:
                        case R.id.IDC_ShiftY:
                            // The shift goes into dxy and is copied into brf.xy[0], which decor3D
                            // later uses as the image origin.
                            graf.GetWindowText(ContextMenu.GetDlgItem(hwnd, wParam.LOWORD), szNewTitle, 32);
                            value = Getparam.getDouble(Getparam.StringOf(szNewTitle),0);
                            AspectSolid.brf.dxy[wParam.LOWORD==R.id.IDC_ShiftX?0:1]=value;
                            AspectSolid.brf.xy[0].x= AspectSolid.brf.dxy[0];
                            AspectSolid.brf.xy[0].y= AspectSolid.brf.dxy[1];
                            resizedialog(hwnd);
                            return 1;
                        case R.id.IDC_SizeX:
                        case R.id.IDC_SizeY:
                            graf.GetWindowText(ContextMenu.GetDlgItem(hwnd, wParam.LOWORD), szNewTitle, 32);
                            // The entered size times dens gives a pixel length. It is accepted
                            // only if it is above 12 pixels and differs from the current length;
                            // otherwise the field is reset to the current size.
                            int length = (int)(Getparam.getfloat(szNewTitle)*AspectSolid.brf.dens);
                            if(length>12) {
                                if(length!=(wParam.LOWORD==R.id.IDC_SizeX?AspectSolid.brf.hBitmap.getWidth():AspectSolid.brf.hBitmap.getHeight())) {
                                    int width, height;
                                    AspectSolid.brf.keep = graf.SendMessage(ContextMenu.GetDlgItem(hwnd, R.id.IDC_Keep), kedr.BM_GETCHECK, null, null);
                                    AspectSolid.brf.changebmp=true;

                                    double aspectratio;
                                    // With keep set, the other side follows the aspect ratio.
                                    // Example: a 400x200 bitmap with SizeX giving 600 pixels
                                    // becomes 600x300. Without keep the other side is left
                                    // unchanged.
                                    if (AspectSolid.brf.keep) {
                                        aspectratio = ((double) AspectSolid.brf.hBitmap.getWidth()) / AspectSolid.brf.hBitmap.getHeight();
                                    } else {
                                        aspectratio = 1.;
                                    }
                                    if (wParam.LOWORD == R.id.IDC_SizeX) {
                                        width = length;
                                        height = AspectSolid.brf.keep ? (int) (width / aspectratio) : AspectSolid.brf.hBitmap.getHeight();
                                    } else {
                                        height = length;
                                        width = AspectSolid.brf.keep ? (int) (height * aspectratio) : AspectSolid.brf.hBitmap.getWidth();
                                    }
                                    // Scaling starts from the current hBitmap, so repeated size
                                    // changes resample an already resampled image.
                                    AspectSolid.brf.hBitmap = Bitmap.createScaledBitmap(AspectSolid.brf.hBitmap, width, height, true);
                                    AspectSolid.brf.hBit=AspectSolid.brf.hBitmap.copy(Bitmap.Config.ARGB_8888,true);
                                    AspectSolid.brf.first = false;
                                    // The key-colour state is reset because the picked point and
                                    // colour no longer refer to the rescaled pixels.
                                    AspectSolid.brf.yesKeyColor = false;
                                    AspectSolid.brf.KeyColor = false;
                                    AspectSolid.brf.range=0;
                                    AspectSolid.brf.rgb=0;
                                    layout = true;
                                    break;
                                }
                            }
                            graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, wParam.LOWORD), Getparam.strfloat(wParam.LOWORD==R.id.IDC_SizeX?AspectSolid.brf.hBitmap.getWidth()/ AspectSolid.brf.dens: AspectSolid.brf.hBitmap.getHeight()/AspectSolid.brf.dens));
                            return 1;
                        default:
                            return 0;
                    }
                    break;
                case kedr.WM_LBUTTONDOWN:// picks the key colour at the touched point
                    if(!AspectSolid.brf.KeyColor) return 0;
                    KOORD bb=new KOORD();
                    // The touch point is converted to model units, then to a pixel by dividing by
                    // zimage and rounding. Example: 22.6 / 2.1505 ≈ 10.51, plus 0.5, truncates to
                    // pixel 11.
                    Analitic.kordWMs(AspectSolid.brf.wpc,graf.LOWORD(lParam),graf.HIWORD(lParam),bb);

                    AspectSolid.brf.xykey.x=(int)(bb.x/ AspectSolid.brf.wpc.zimage+.5);
                    AspectSolid.brf.xykey.y=(int)(bb.y/ AspectSolid.brf.wpc.zimage+.5);

                    AspectSolid.brf.yesKeyColor = true;
                    // The colour is read from hBitmap rather than hBit, so the pick is never an
                    // already cleared pixel.
                    AspectSolid.brf.rgb = AspectSolid.brf.hBitmap.getPixel(AspectSolid.brf.xykey.x , AspectSolid.brf.xykey.y);
                    break;
                default:
                    return 0;
            }

            // Fits the bitmap into the preview with its aspect ratio kept. Example: a 400x200
            // bitmap (A = 2) in a 300x300 view (B = 1) is shown as 300x150.
            if (layout) {
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SizeX), Getparam.strfloat(AspectSolid.brf.hBitmap.getWidth() / AspectSolid.brf.dens));
                graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_SizeY), Getparam.strfloat(AspectSolid.brf.hBitmap.getHeight() / AspectSolid.brf.dens));

                HWND view=ContextMenu.GetDlgItem(Barelief.hDlg,R.id.IDC_Image);
                AspectSolid.brf.wpc.hwnd=view;
                if (view != null) {
                    view.paint= new Paint(Paint.ANTI_ALIAS_FLAG);
                    view.paint.setStrokeWidth(1);

                    view.paint.setColor(Color.WHITE);
                }

                AspectSolid.brf.wpc.resx=AspectSolid.brf.dens;
                AspectSolid.brf.wpc.resy=AspectSolid.brf.wpc.resx;
                AspectSolid.brf.wpc.zimage=25.4/AspectSolid.brf.dens;

                RECT rect=new RECT();
                graf.GetClientRect(view,rect);
                AspectSolid.brf.wpc.cxy[0]=(rect.right-rect.left);
                AspectSolid.brf.wpc.cxy[1]=(rect.bottom-rect.top);
                AspectSolid.brf.wpc.hwnd.xv=AspectSolid.brf.wpc.hwnd.x=0;
                AspectSolid.brf.wpc.hwnd.yv=AspectSolid.brf.wpc.hwnd.y=0;

                AspectSolid.brf.wpc.hwnd.xv1=AspectSolid.brf.wpc.hwnd.x1=(int)AspectSolid.brf.wpc.cxy[0];
                AspectSolid.brf.wpc.hwnd.yv1=AspectSolid.brf.wpc.hwnd.y1=(int)AspectSolid.brf.wpc.cxy[1];

                double A=(double)AspectSolid.brf.hBitmap.getWidth()/(double)AspectSolid.brf.hBitmap.getHeight();
                double B=AspectSolid.brf.wpc.cxy[0]/AspectSolid.brf.wpc.cxy[1];
                if(A > B) {
                    AspectSolid.brf.cxy[0]= AspectSolid.brf.wpc.cxy[0];
                    AspectSolid.brf.cxy[1]= (float) (AspectSolid.brf.wpc.cxy[0]/A);
                } else {
                    AspectSolid.brf.cxy[0]= (float) (AspectSolid.brf.wpc.cxy[1]*A);
                    AspectSolid.brf.cxy[1]= AspectSolid.brf.wpc.cxy[1];
                }
                // one pixel of margin on each side
                double A1=((double)AspectSolid.brf.hBitmap.getWidth()+2)/AspectSolid.brf.dens*25.4;
                double B1=AspectSolid.brf.cxy[0]/AspectSolid.brf.wpc.resx;
                // zoom is the on-screen width divided by the model width of the bitmap plus its
                // margin pixels.
                AspectSolid.brf.zoom=B1/A1;

                AspectSolid.brf.wpc.zoom=AspectSolid.brf.zoom;
                AspectSolid.brf.wpc.zmx=AspectSolid.brf.wpc.resx*AspectSolid.brf.zoom;
                AspectSolid.brf.wpc.zmy=AspectSolid.brf.wpc.resy*AspectSolid.brf.zoom;

                AspectSolid.brf.wpc.xyW[0]=0.f;
                AspectSolid.brf.wpc.xyW[1]=0.f;

                AspectSolid.brf.wpc.cxyMI[0]=AspectSolid.brf.hBitmap.getWidth();
                AspectSolid.brf.wpc.cxyMI[1]=AspectSolid.brf.hBitmap.getHeight();

                float xyf[]=new float[2];
                for( int i=0;i<2;i++) {
                    xyf[i]=(float) AspectSolid.brf.wpc.cxyMI[i]*(float)AspectSolid.brf.wpc.zimage;
                    AspectSolid.brf.wpc.cxyM[i]=xyf[i];
                    // cxyG only grows here, to cover the image extent plus the origin offset.
                    if(xyf[i]+Analitic.fabs(AspectSolid.brf.wpc.xy0[i])>AspectSolid.brf.wpc.cxyG[i])
                    {
                        AspectSolid.brf.wpc.cxyG[i]=(xyf[i]+Analitic.fabs(AspectSolid.brf.wpc.xy0[i]));
                    }
                }
            }

            // hBit is recopied each time so that key-colour removal always starts from the
            // untouched hBitmap.
            AspectSolid.brf.hBit=AspectSolid.brf.hBitmap.copy(Bitmap.Config.ARGB_8888,true);

            AspectSolid.brf.hBit.setHasAlpha(true);
            if (AspectSolid.brf.yesKeyColor)
                AspectSolid.brf.rgb =  getkeycolor(false, AspectSolid.brf.hBit, AspectSolid.brf.xykey,AspectSolid.brf.range,AspectSolid.brf.color);

            resizedialog(hwnd);
            return 1;
        }catch (Exception e)
        {
            Braromex.crashdump(51,iMessageAPI,e);
        }

        qio.ie = 1;
        return 1;
    }
// Stores the entered gradient in the entry at the selected list position.
    static void getGradient(String lplszLine)
    {
        double result=Getparam.getDouble(lplszLine,0);
        markgrad gra=mgrad;
        int k=0;
        // Walks the list to AspectSolid.brf.position. If the list is shorter than that, nothing is
        // stored.
        while( k!=AspectSolid.brf.position)
        {
            k++;
            if((gra=gra.next)==null) break;
        }
        if(gra==null) return;
        gra.grad=result;
    }

// Asks for the gradient of the colour at the given list position.
    static void inputGradient(int position)
    {
        markgrad grad=mgrad;
        if(grad==null) return;
        int k=0;
        while(k!=position)
        {
            k++;
            if((grad=grad.next)==null) break;
        }
        if(grad==null) return;
        int cod=(Color.red(grad.rgb)+Color.green(grad.rgb)+Color.blue(grad.rgb))/3;
        String mess=String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.IDC_inputHight), cod);
        new InputDial().start(7, R.string.IDC_inputGradient,mess,Getparam.strfloat(grad.grad));
    }
    /**
     * Makes one pass over every pixel, finding each pixel's average-grey level by a linear search
     * of mgrad. A new level is pushed at the head with the first pixel's colour, and a known level
     * has its count raised. The list is then sorted and given swatches, and the counts become
     * percentages. Finally the saved .txt restores BlackBas, NegBas and per-level gradients; when
     * there is no file, distgrad computes them.
     */
    static void gradmark(Bitmap hBitmp)
    {
        markgrad gra=null,gra0;
        markgrad grad;
        float sprc=hBitmp.getWidth()*hBitmp.getHeight();
        mgrad=clrmgrad(mgrad);
        for(int j=0;j<hBitmp.getHeight();j++){
            for(int i=0;i<hBitmp.getWidth();i++){
                int colo0=hBitmp.getPixel(i, j);
                // Integer average, e.g. (255,128,0) gives 383 / 3 = 127.
                int colo=(Color.red(colo0)+Color.green(colo0)+Color.blue(colo0))/3;
                gra=mgrad;
                if(gra!=null){
                    do{
                        if(gra.cod==colo) break;
                    }while((gra=gra.next)!=null);
                }
                if(gra==null){
                    gra0=mgrad;
                    mgrad=new markgrad();
                    mgrad.next=gra0;
                    mgrad.cod=colo;
                    mgrad.rgb=colo0;
                    mgrad.proc=1.f;
                }
                else gra.proc=gra.proc+1.f;
            }
        }

        grad=new markgrad();
        boolean ok=true;
        // Bubble sort into descending cod. Entries swap contents through markgrad.copy using grad
        // as scratch, and passes repeat until one makes no swap.
        while(ok)
        {
            ok=false;
            gra=mgrad;
            if(gra.next != null)
            {
                do{
                    if(gra.cod < gra.next.cod)
                    {
                        grad.copy(gra);
                        gra.copy(gra.next);
                        gra.next.copy(grad);
                        ok=true;
                    }
                }while((gra=gra.next)!= null && gra.next!= null);
            }
        }

        gra=mgrad;
        do
        {
            gra.image = Bitmap.createBitmap(32,32, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(gra.image);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setColor(gra.rgb);
            canvas.drawRect(0,0,32,32,paint);

            // Turns the count into a percentage of all pixels; for example, 2 pixels of a 2x2
            // image give 50.
            gra.proc=gra.proc*100.f/sprc;
        }while((gra=gra.next)!=null);

        // The path is joined as a string, so OpenFileAS.subdir needs its own leading separator to
        // name the same file IDOK writes.
        File fildf=new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath()+OpenFileAS.subdir, Getparam.settypfile(OpenFileAS.namefile, ".txt"));
        if(fildf.exists()){
            FILE fil = qio.fopen(fildf.toString(), "rt");
            if (fil!=null) {
                while (true){
                    String lplszLine=qio.fgets(fil);
                    if(lplszLine==null) break;
                    if(lplszLine.contains("BlackBas"))
                    {
                        String[] l=Getparam.lexem(lplszLine,'=');
                        if(l.length==2)
                        {
                            Long lo=Getparam.atol(l[1]);
                            Barelief.BlackBas=lo!=0;
                        }
                    }
                    // Lines without NegBas, including the BlackBas line, go on to the level
                    // parser, which acts only on lines with exactly three comma fields.
                    if(lplszLine.contains("NegBas"))
                    {
                        String[] l=Getparam.lexem(lplszLine,'=');
                        if(l.length==2)
                        {
                            Long lo=Getparam.atol(l[1]);
                            Barelief.NegBas=lo!=0;
                        }
                    }
                    else
                    {
                        int kkol=0;
                        String[] L=Getparam.lexem(lplszLine,',');
                        if(L.length==3)
                        {
                            kkol=Getparam.atoi(L[0].toCharArray());
                            double vert=Getparam.atof(L[2].toCharArray());
                            // A saved gradient above 0.00095 on the base level sets the thickness.
                            // The base level is cod 0 normally and cod 255 when BlackBas is set.
                            if(vert> 0.00095f) {
                                if(!Barelief.BlackBas && kkol==0) qio.ltr.head.RangeBas=(float)vert;
                                else if(Barelief.BlackBas && kkol==255)qio.ltr.head.RangeBas=(float)vert;
                            }

                            // A saved cod that matches no current level is ignored.
                            gra=mgrad;
                            do{
                                if(gra.cod==kkol)
                                {
                                    gra.grad=vert;
                                    break;
                                }
                            }while((gra=gra.next)!=null);
                        }
                    }
                }
                qio.fclose(fil);
            }
        }
        else AspectSolid.brf.distgrad( qio.ltr.head.RangeBas);
    }
    /**
     * Empties pairing, then reads the _lnk.txt beside the image. Each line with exactly five comma
     * fields becomes a record of bord, grad, i, j and height, pushed at the head, so the list runs
     * in reverse file order. With no file the list stays empty.
     */
    static void getpairing()
    {
        pairing pair,path;
        while ((path = pairing) != null)
        {
            pair = path.next;
            pairing.next = null;
            pairing = pair;
        }
        File fildf=new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath()+OpenFileAS.subdir, Getparam.settypfile(OpenFileAS.namefile, "_lnk.txt"));
        if (!fildf.exists())return;
        FILE fil = qio.fopen(fildf.toString(), "rt");
        if (fil != null) {
            while (true)
            {
                String lplszLine = qio.fgets(fil);
                if (lplszLine == null)break;
                String[] L=Getparam.lexem(lplszLine,',');

                if (L.length != 5)continue;

                pair=new pairing();

                pair.next = pairing;
                pairing = pair;
                pair.bord =Getparam.ulong(Getparam.atol(L[0]));
                pair.grad = (float)Getparam.getDouble(L[1],0);
                pair.i = (int)Getparam.atol(L[2]);
                pair.j = (int)Getparam.atol(L[3]);
                pair.height = (float)Getparam.getDouble(L[4],0);
            }


            qio.fclose(fil);
        }
    }

    /**
     * Returns the first record with i == firstIndex and j == secondIndex, or null. Order matters:
     * (1,2) does not match a record stored as (2,1). Because getpairing pushes at the head, the
     * later of two duplicate lines in the file is found.
     */
    static pairing getpai(int firstIndex, int secondIndex)
    {
        pairing pair =pairing;
        if (pair == null)return null;
        do
        {
            if ((pair.i == firstIndex &&
                    pair.j == secondIndex))
            {
                break;
            }
        } while ((pair = pair.next) != null);

        return pair;
    }
    /**
     * Rejects the triangle when all three vertices lie beyond the same side of the min_max box,
     * and accepts it when any vertex lies inside the box. Otherwise it tests each triangle edge
     * against ekv points 0 to 3 with Analitic.linlin. Last, it passes ekv[0] and the vertices to
     * RenderAS.checkcare.
     */
    static boolean checkdecor(stlstru stl, KOORD[] min_max, KOORD[] ekv)
    {
        int i;
        if (stl.vtx[0].x < min_max[0].x &&
            stl.vtx[1].x < min_max[0].x &&
            stl.vtx[2].x < min_max[0].x ) return false;
        if (stl.vtx[0].y < min_max[0].y &&
            stl.vtx[1].y < min_max[0].y &&
            stl.vtx[2].y < min_max[0].y ) return false;
        if (stl.vtx[0].x > min_max[1].x &&
            stl.vtx[1].x > min_max[1].x &&
            stl.vtx[2].x > min_max[1].x ) return false;
        if (stl.vtx[0].y > min_max[1].y &&
            stl.vtx[1].y > min_max[1].y &&
            stl.vtx[2].y > min_max[1].y ) return false;

        for(i=0;i<3;i++)
        {
            if (stl.vtx[i].x >= min_max[0].x &&
            stl.vtx[i].x <= min_max[1].x &&
            stl.vtx[i].y >= min_max[0].y &&
            stl.vtx[i].y <= min_max[1].y) return true;

        }

        KOORD[] a=Analitic.KOORD_(4);
        KOORD[] b=Analitic.KOORD_(4);
        for(int k=0;k<4;k++)
        {
            // a[3] repeats vertex 0, so pairs (a[j], a[j+1]) for j = 0..2 cover all three edges.
            i=k<3?k:0;
            a[k].x= stl.vtx[i].x;
            a[k].y= stl.vtx[i].y;
        }

        for (int k = 0; k < 4; k++)
            for(int j=0;j<3;j++)
        {
            if (Analitic.linlin(a,j,ekv,k,b)!=0)
                 return true;
         }

        if (RenderAS.checkcare((float)ekv[0].x, (float)ekv[0].y, stl.vtx,null))
            return true;

        return false;
    }

    /**
     * The first two stages of checkdecor. The flag is set to 1 only when the triangle is neither
     * rejected by the box nor has a vertex inside it, meaning the result is still undecided and
     * checkdecor2 has to settle it.
     */
    static boolean checkdecor1(stlstru stl,KOORD[] min_max,int_ intHolder)
    {
        intHolder.i=0;
        int i;
        if (stl.vtx[0].x < min_max[0].x &&
            stl.vtx[1].x < min_max[0].x &&
            stl.vtx[2].x < min_max[0].x ) return false;
        if (stl.vtx[0].y < min_max[0].y &&
            stl.vtx[1].y < min_max[0].y &&
            stl.vtx[2].y < min_max[0].y ) return false;
        if (stl.vtx[0].x > min_max[1].x &&
            stl.vtx[1].x > min_max[1].x &&
            stl.vtx[2].x > min_max[1].x ) return false;
        if (stl.vtx[0].y > min_max[1].y &&
            stl.vtx[1].y > min_max[1].y &&
            stl.vtx[2].y > min_max[1].y ) return false;
        for(i=0;i<3;i++)
        {
            if (stl.vtx[i].x >= min_max[0].x &&
                stl.vtx[i].x <= min_max[1].x &&
                stl.vtx[i].y >= min_max[0].y &&
                stl.vtx[i].y <= min_max[1].y) return true;

        }
        intHolder.i=1;
        return false;
    }

    /**
     * The remaining stages of checkdecor. It closes the triangle outline as checkdecor does, tests
     * its edges against b with linlin (c is scratch output), and then calls checkcare with b[0].
     */
    static boolean checkdecor2(stlstru stl,KOORD[] b)
    {
        int k;
        KOORD[] a=Analitic.KOORD_(4),c=Analitic.KOORD_(4);

        for(k=0;k<4;k++)
        {
            int i=k<3?k:0;
            a[k].x=stl.vtx[i].x;
            a[k].y=stl.vtx[i].y;
        }

        for(k=0;k<4;k++)
        {
            for(int j=0;j<3;j++)
                if (Analitic.linlin(a,j,b,k,c)!=0) return true;
        }

        if (RenderAS.checkcare((float)b[0].x, (float)b[0].y, stl.vtx,null))
                 return true;

         return false;
    }

    static stlstru dublvtx(stlstru stlhead,stlstru stl)
    {
        stlstru p;
// Отыскивается самая длинная сторона и там образуется вершина - середина
        double l, max = 0.;
        int i1 = 0;
        // The strict > keeps the first of equally long edges, and i1 stays 0 if every edge has
        // zero length.
        for (int i = 0; i < 3; i++)
        {
            l=Analitic.long3F(stl.vtx[i],stl.vtx[i<2?i+1:0]);
            if (l >max)
            {
                i1 = i;
                max = l;
            }
        }
        // p takes the midpoint in place of vtx[i1] and p1 takes it in place of the edge's other
        // end, so the two halves share the midpoint and the opposite vertex. Both are linked in
        // front of stlhead, p1 first, and p1 is returned as the new head. The original is hidden
        // with noshow(true).
        p =new stlstru();
        p.copy(stl);
        p.next=stlhead ;
        stlstru p1=new stlstru();
        p1.copy(stl);
        p1.next=p ;
        p.vtx[i1].x=(stl.vtx[i1].x+stl.vtx[i1<2?i1+1:0].x)/2.f;
        p.vtx[i1].y=(stl.vtx[i1].y+stl.vtx[i1<2?i1+1:0].y)/2.f;
        p.vtx[i1].z=(stl.vtx[i1].z+stl.vtx[i1<2?i1+1:0].z)/2.f;
        p1.vtx[i1<2?i1+1:0].copy(p.vtx[i1]);
        stl.noshow(true);
        p.noshow(false);
        p1.noshow(false);
        return p1;
    }
}
