/*
 * Draws a projection's graphic elements on an Android Canvas and manages the view windows that
 * show the projections, through helpers named after Win32 GDI and MDI calls. Element geometry is
 * in world coordinates; Analitic.kordx and kordy turn it into pixels, and it is drawn as straight
 * pieces through VLine and LineTo. VLine emulates dashed pen styles by splitting segments, and
 * LineTo also tests each segment against a pending mark point. creatpen builds a pen from an
 * element's flags. SelectObject swaps it into the window's single current pen and is called again
 * afterwards to restore the previous one. View windows (HWND) form a singly linked list rooted at
 * Braromex.hWndCli. splitscreen and syscommode lay that list out and bind it to the wndproec list
 * in Braromex.wpro. SendMessage dispatches Win32-like messages and re-reads any qio buffer whose
 * position moved while a message was handled.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Графика MDI
 */
public class graf {
    /**
     * When true, creatpen, outline, outcirc, outduga, outpoly and outrect hand their data to the
     * Savepage Dxf routines and return without drawing on the canvas.
     */
    static boolean OutDxf;
    static boolean masterapp;
    static boolean mastertxr;
    static boolean rdrag;
    public static boolean mark;
    static int typA;
    static int viewA;
    static int checkrnt;
    static boolean active_masterapp;
    /**
     * At netap 5 this lets draftgraf take a second pick with ToolGraf.testmarkgraf(wpr,5).
     * draftgraf clears it at the end, but only when the window is active.
     */
    static boolean markgrafdopusk;
    /**
     * Set by draftgraf whenever a drawn element is marked, and cleared at the start of each call.
     * draftgraf uses it at the end to enable or disable the mark toolbar.
     */
    static boolean markyes;
    static char markarr;
    static int markremtip;
    /**
     * Absolute element position (qio.bgrf.a plus the element offset m) of the element taken by the
     * netap-5 pick. A non-zero value makes draftgraf call ToApplet.createdopusk for the active
     * window.
     */
    static long amarkgraf;
    static long amarkapp;
    static long amarkrnt;
    static long acurrnt;
    static KOORD dmxy = new KOORD();
    static int cross=0;
    static wndproec lastwpr;
    static int marknode=0;

    final static byte[] idsign = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    final static byte[] idsignISO = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16};

    final static char[] codsdop = {};

    static final char[] txtirr = {};

    static final char[] txtirr2021 = {};

    /**
     * Pen width in pixels left by the latest creatpen call. It is static, so a line type that
     * reaches the default branch of creatpen keeps the width the previous element set.
     */
    static int iWidth=1;
    /**
     * When draftgraf finds nothing marked, it calls ToolGraf.enablemarkconden only if this is set.
     */
    static boolean markconyes=false;
    static cdmstru cdmp=null;
    /**
     * When false, LineTo draws round caps as filled circles for strokes wider than one pixel.
     * Every VLine segment goes through LineTo, so this covers them too.
     */
    static boolean SharpEnd=false;

    /**
     * Толщина линии по ГОСТ для типа линии typl
     */
    public static double widthtype(short typl){
        // Line types 1 and 5 take kedr.GOST_Sline. Types 0, 2 to 4, 6 to 9 and 15 take
        // kedr.GOST_Tline. Any other type returns 0.0 without touching the local.
        float width;
        switch(typl){
            case 0:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 15:
                width=kedr.GOST_Tline;
                break;
            case 1:
            case 5:
                width=kedr.GOST_Sline;
                break;
            default:
                return 0.0;
        }
        return width;
    }

    /**
     * Толщина пера в пикселях для толщины линии width
     */
    public static int widthpen(wndproec wpr,double width){
        // The magnitude is turned into pixels, and the sign of width is put back on the result at
        // the end, so a negative width yields a negative pixel count.
        double abs=Math.abs(width);
        if(wpr==null)return 0;
        // The width is scaled by Gost.regau and the horizontal zoom wpr.zmx. Adding 0.5 before the
        // int cast rounds non-negative values to the nearest pixel: 2.6 becomes 3.
        int pixels=(int)(Gost.regau(abs)*wpr.zmx+0.5);
        int result=1;
        // Below netap 4, widths exactly equal to one of the three kedr constants are clamped to a
        // few pixels. GOST_Tline becomes 2 above 20 pixels, otherwise 1. GOST_Sline at 15 pixels
        // becomes 3 and at 5 pixels becomes 2. GOST_Dline at 15 becomes 2. Any other width keeps
        // its computed count.
        if(Braromex.netap<4){
            if(abs==kedr.GOST_Tline){
                if(pixels>20)pixels=2;
                else pixels=1;
            }
            else if(abs==kedr.GOST_Dline){
                if(pixels>20)pixels=3;
                else if(pixels>10)pixels=2;
                else if(pixels>1)pixels=1;
            }
            else if(abs==kedr.GOST_Sline){
                if(pixels>20)pixels=4;
                else if(pixels>10)pixels=3;
                else if(pixels>1)pixels=2;
            }
        }
        // A zero pixel count, for example at a very small zoom, falls back to 1 so the line still
        // appears.
        if(pixels!=0)result=pixels;
        return (width<0.0)?-result:result;
    }

    /**
     * Only the colour of the logical brush is used. The fill paint is anti-aliased with a stroke
     * width of 1.
     */
    static HBRUSH CreateBrushIndirect(LOGBRUSH logbrush){
        HBRUSH hbrush=new HBRUSH();
        hbrush.paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        hbrush.paint.setStrokeWidth(1);
        hbrush.paint.setColor(logbrush.lbColor);
        return hbrush;
    }

    /**
     * Forwards to the HWND overload. A null pen, projection or window changes nothing and returns
     * null, so a later restore with that null is also a no-op.
     */
    public static HPEN SelectObject(wndproec wpr,HPEN hpen){
        if(hpen!=null && wpr!=null && wpr.hwnd!=null)
            return SelectObject(wpr.hwnd,hpen);
        return null;
    }

    /**
     * The window holds one current pen, which VLine, LineTo and Rectangle draw with. The previous
     * pen is returned so the draft routines can put it back once their element is drawn.
     */
    public static HPEN SelectObject(HWND hwnd,HPEN hpen){
        if(hpen!=null && hwnd!=null){
            HPEN hpof=hwnd.hpen;
            hwnd.hpen=hpen;
            return hpof;
        }
        return null;
    }

    public static HBRUSH SelectObject(wndproec wpr,HBRUSH hbrush){
        if(wpr!=null && wpr.hwnd!=null)
            return SelectObject(wpr.hwnd,hbrush);
        return null;
    }

    /**
     * The previous fill paint is returned wrapped in a new HBRUSH, not the brush object selected
     * earlier. Polygon, Ellipse and Pie fill with hwnd.paint.
     */
    public static HBRUSH SelectObject(HWND hwnd,HBRUSH hbrush){
        if(hbrush!=null){
            HBRUSH hbof=new HBRUSH();
            hbof.paint=hwnd.paint;
            hwnd.paint=hbrush.paint;
            return hbof;
        }
        return null;
    }

    /**
     * Scroll records form a singly linked list per window, keyed by nBar. info itself becomes the
     * list node: it takes the place of a record with the same nBar, or is appended at the end.
     * Later changes to info therefore change the stored record. redraw is not used.
     */
    static void SetScrollInfo(HWND hwnd,int nBar,SCROLLINFO info,boolean redraw){
        if(hwnd==null)return;
        info.nBar=nBar;
        SCROLLINFO prev=null;
        for(SCROLLINFO sc=hwnd.sc;sc!=null;sc=sc.next){
            if(sc.nBar==nBar){
                if(prev!=null)prev.next=info;
                else hwnd.sc=info;
                info.next=sc.next;
                return;
            }
            prev=sc;
        }
        // The list is empty only if the loop above never ran, so prev is non-null on the append
        // path below.
        if(hwnd.sc==null){
            hwnd.sc=info;
            info.next=null;
            return;
        }
        prev.next=info;
        info.next=null;
    }

    /**
     * Copies the stored record for nBar into info and clears next, so the copy is not linked into
     * the list. When no record matches, info is left as it was.
     */
    static void GetScrollInfo(HWND hwnd,int nBar,SCROLLINFO info){
        if(hwnd==null)return;
        for(SCROLLINFO sc=hwnd.sc;sc!=null;sc=sc.next){
            if(sc.nBar==nBar){
                info.nBar=nBar;
                info.nPos=sc.nPos;
                info.nMin=sc.nMin;
                info.nMax=sc.nMax;
                info.nPage=sc.nPage;
                info.fMask=sc.fMask;
                info.cbSize=sc.cbSize;
                info.next=null;
                return;
            }
        }
    }

    /**
     * A position outside the stored range is ignored: with nMin 0 and nMax 100, nPos 150 keeps the
     * old position. A bar without a record is left unchanged.
     */
    static void SetScrollPos(HWND hwnd,int nBar,int nPos,boolean redraw){
        if(hwnd==null)return;
        for(SCROLLINFO sc=hwnd.sc;sc!=null;sc=sc.next){
            if(sc.nBar==nBar){
                if(sc.nMin<=nPos && sc.nMax>=nPos)sc.nPos=nPos;
                break;
            }
        }
    }

    /**
     * Returns 0 both for a null window and for a bar with no record, so callers cannot tell those
     * cases from a real position 0.
     */
    static int GetScrollPos(HWND hwnd,int nBar){
        if(hwnd==null)return 0;
        for(SCROLLINFO sc=hwnd.sc;sc!=null;sc=sc.next){
            if(sc.nBar==nBar)return sc.nPos;
        }
        return 0;
    }

    /**
     * The Paint always strokes solid. style is only stored in PaintStyle, which VLine reads to
     * build dash patterns itself. A width of 0.0 becomes a 1-pixel stroke.
     */
    public static HPEN CreatePen(int style,double width,int color){
        HPEN hpen=new HPEN();
        hpen.PaintStyle=(short)style;
        hpen.paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        hpen.paint.setStrokeWidth(width==0.0?1.0F:(float)width);
        hpen.paint.setColor(color);
        return hpen;
    }

    /**
     * Builds the pen for one graphic element from its flags, its line type and Braromex.netap. A
     * null result tells the draft routines to skip the element entirely.
     */
    public static HPEN creatpen(wndproec wpr,linstru Linstru){
        short Sabo;
        int style=2;
        int color;
        boolean outboxWidth=false;

        if(wpr==null)return null;
        if(Linstru==null)return null;
        Sabo=Linstru.subo();

        // Elements whose subo() is 2 get no pen at netap 5 or above, so they are not drawn.
        if(Sabo==2 && Braromex.netap>=5)return null;
        // With OutDxf set, the element's attributes go to Savepage and a plain black pen is
        // returned, so the geometry routines still run and forward their points.
        if(OutDxf){
            Savepage.Dxfcreatpen(Linstru);
            return CreatePen(0,1,Color.BLACK);
        }
        // A marked element is light blue. For other elements each later check overrides the
        // earlier ones: a kont() element that also has work() set ends up pink, not light red.
        if(Linstru.mark()){
            color=kedr.LIGHTBLUE;
        }
        else{
            if(Linstru.kont()){
                color=kedr.LIGHTRED;
            }
            else{
                color=Color.BLACK;
            }
            if(Linstru.subo()==2){
                color=kedr.LIGHTGRAY;
            }
            if(Linstru.typg()==8){
                color=kedr.LIGHTMAGENTA;
            }
            if(Linstru.work()){
                color=Color.rgb(255,214,237);// Розовый
            }
        }

        // From netap 5 the layer colour wpr.color[layer] replaces every colour chosen above,
        // marked elements included.
        if(Braromex.netap>=5){
            color = wpr.color[Linstru.layer()];
        }
        // Outbox elements of types 4, 6 and 8 get a solid pen of GOST_Tline width, and type 5 a
        // solid pen of GOST_Dline width. Outbox elements of other types fall through to the normal
        // type switch below.
        if(Linstru.outbox()){
            switch(Linstru.typl()){
                case 4:
                case 6:
                case 8:
                    iWidth=widthpen(wpr,kedr.GOST_Tline);
                    outboxWidth=true;
                    break;
                case 5:
                    iWidth=widthpen(wpr,kedr.GOST_Dline);
                    outboxWidth=true;
                    break;
                default:
                    break;
            }
        }
        if(outboxWidth){
            style=0;
        }else{
            // Cases that do not assign style keep the initial value 2, so types 3, 9, 0 and 15 are
            // drawn with VLine's style-2 dashes. The default branch also leaves iWidth from the
            // previous call.
            switch(Linstru.typl()){
                case 1:
                    style=0;
                    iWidth=widthpen(wpr,kedr.GOST_Sline);
                    break;
                case 2:
                    style=0;
                    iWidth=widthpen(wpr,kedr.GOST_Tline);
                    break;
                case 3:
                case 9:
                    if(Braromex.netap<4){
                        iWidth=1;
                    }else{
                        iWidth=widthpen(wpr,kedr.GOST_Tline);
                    }
                    break;
                case 4:
                case 8:
                    style=3;
                    iWidth=1;
                    break;
                case 5:
                    style=3;
                    iWidth=2;
                    break;
                case 6:
                    style=4;
                    iWidth=1;
                    break;
                case 7:
                    if(Braromex.netap<4){
                        style=1;
                        iWidth=1;
                    }else{
                        style=0;
                        iWidth=widthpen(wpr,kedr.GOST_Tline);
                    }
                    break;
                // Type 0 returns null from netap 5 on. Below that it continues into the type-15
                // code, which returns null from netap 6.
                case 0:
                    if(Braromex.netap>=5)return null;
                    // далее как для типа 15
                case 15:
                    if(Braromex.netap>=6)return null;
                    // Types 0 and 15 are 1-pixel dark gray lines unless marked or kont().
                    if(!Linstru.mark() && !Linstru.kont())color=kedr.DARKGRAY;
                    iWidth=1;
                    break;
                default:
                    style=0;
                    break;
            }
        }
        // Up to netap 4, black and light-gray elements with color() set become yellow. Light blue,
        // light red, magenta and pink stay as they are.
        if(Braromex.netap<=4){
            if(color==kedr.LIGHTGRAY || color==Color.BLACK){
                if(Linstru.color())color=kedr.YELLOW;
            }
        }

        return CreatePen(style,iWidth,color);
    }

    /**
     * Вывод отрезка текущим пером; для коротких штриховых отрезков,
     * выведенных сплошной линией, возвращает true
     */
    public static boolean VLine(wndproec wpr,float x1,float y1,float x2,float y2){
        // A missing projection, window or current pen draws nothing and returns false.
        if(wpr==null)
            return false;
        if(wpr.hwnd==null)
            return false;
        if(wpr.hwnd.hpen==null)
            return false;
        // Style 0 is drawn as a single canvas line. The other styles split the segment, with zzz
        // its screen length in pixels.
        if(wpr.hwnd.hpen.PaintStyle==0){
            MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
            LineTo(wpr.hwnd,x2,y2);
        }
        else{
            float ai,dx,dy,zzz;
            float stepX,stepY,gapX,gapY;
            int ai_n,ii,jj;
            dx=x2-x1;
            dy=y2-y1;
            zzz=(float)Math.sqrt(dx*dx+dy*dy);
            switch(wpr.hwnd.hpen.PaintStyle){

                case 1:
                    // Style 1 uses an 8-pixel period. The length is split into ai_n+1 equal parts,
                    // each drawn for one half and skipped for the other. A 40-pixel segment gives
                    // ai_n 5 and steps of 3.33: five 3.33 dashes with 3.33 gaps, then the final
                    // LineTo draws the last 6.67 pixels.
                    ai_n=(int)(zzz/8);
                    // A segment shorter than one period is drawn solid and true is returned.
                    // dugapunkt uses this to alternate short arc chords.
                    if(ai_n==0){
                        MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                        LineTo(wpr.hwnd,x2,y2);

                        return true;
                    }
                    ai=ai_n+1;
                    stepX=dx/ai/2;
                    stepY=dy/ai/2;
                    MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                    for(ii=0;ii<ai_n;ii++){
                        x1+=stepX;
                        y1+=stepY;
                        LineTo(wpr.hwnd,x1,y1);
                        x1+=stepX;
                        y1+=stepY;
                        MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                    }
                    LineTo(wpr.hwnd,x2,y2);
                    break;
                case 2:
                    // Style 2 uses a 16-pixel period; more than 1000 periods are also drawn solid.
                    // gapX is the drawn length, three quarters of a period, and stepX the
                    // quarter-period gap. A 64-pixel segment draws 0-6, 10-22, 26-38, 42-54 and
                    // 58-64, so the pattern starts and ends with half dashes.
                    ai_n=(int)(zzz/16);
                    if(ai_n==0||ai_n>1000){
                        MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                        LineTo(wpr.hwnd,x2,y2);

                        return true;
                    }
                    ai=ai_n;
                    stepX=dx/ai/4;
                    gapX=stepX*3;
                    stepY=dy/ai/4;
                    gapY=3*stepY;
                    MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);

                    for(ii=0;ii<ai_n;ii++){
                        x1+=(ii==0)?gapX/2:gapX;
                        y1+=(ii==0)?gapY/2:gapY;
                        LineTo(wpr.hwnd,x1,y1);
                        x1+=stepX;
                        y1+=stepY;
                        MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                    }
                    LineTo(wpr.hwnd,x2,y2);
                    break;
                case 3:
                    // Style 3 splits a 24-pixel period into sixths: a long dash of gapX (half a
                    // period), then a gap, a short dash and a gap of one sixth each. The first
                    // long dash is halved. A 48-pixel segment draws 0-6, 10-14, 18-30, 34-38 and
                    // 42-48.
                    ai_n=(int)(zzz/24);
                    if(ai_n==0 || ai_n>1000){
                        MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                        LineTo(wpr.hwnd,x2,y2);

                        return true;
                    }
                    ai=ai_n;
                    stepX=dx/ai/2/3;
                    gapX=stepX*1*3;
                    stepY=dy/ai/2/3;
                    gapY=1*stepY*3;
                    MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);

                    for(ii=0;ii<ai_n;ii++){
                        // Subtracting stepX here cancels the first stepX added in the inner loop,
                        // so that loop's first LineTo covers exactly the long dash.
                        x1+=((ii==0)?gapX/2:gapX)-stepX;
                        y1+=((ii==0)?gapY/2:gapY)-stepY;

                        for(jj=0;jj<2;jj++){
                            x1+=stepX;
                            y1+=stepY;
                            LineTo(wpr.hwnd,x1,y1);
                            x1+=stepX;
                            y1+=stepY;
                            MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                        }
                    }
                    LineTo(wpr.hwnd,x2,y2);
                    break;
                case 4:
                    // Style 4 splits a 32-pixel period into eighths: a long dash of three eighths,
                    // then two short dashes, with every short dash and gap one eighth. A 32-pixel
                    // segment draws 0-6, 10-14 and 18-22, and the final LineTo draws 26-32.
                    ai_n=(int)(zzz/32);
                    if(ai_n==0||ai_n>1000){
                        MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                        LineTo(wpr.hwnd,x2,y2);

                        return true;
                    }

                    ai=ai_n;
                    stepX=dx/ai/1.6F/5;
                    gapX=stepX*0.6F*5;
                    stepY=dy/ai/1.6F/5;
                    gapY=0.6F*stepY*5;
                    MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);

                    for(ii=0;ii<ai_n;ii++){
                        x1+=((ii==0)?gapX/2:gapX)-stepX;
                        y1+=((ii==0)?gapY/2:gapY)-stepY;

                        for(jj=0;jj<3;jj++){
                            x1+=stepX;
                            y1+=stepY;
                            LineTo(wpr.hwnd,x1,y1);
                            x1+=stepX;
                            y1+=stepY;
                            MoveToEx(wpr.hwnd,x1,y1,wpr.hwnd.hpen);
                        }
                    }
                    LineTo(wpr.hwnd,x2,y2);
                    break;
                // An unknown style draws nothing and still returns false.
                default:
                    break;
            }
        }

        // false means a style-0 line or a full dash pattern was drawn, so callers go on without
        // the solid-chord bookkeeping.
        return false;
    }

    /**
     * Only the current point is stored. The pen argument is not used, and this overload does
     * nothing when the projection has no window.
     */
    public static void MoveToEx(wndproec wpr,float x,float y,HPEN hpen){
        if(wpr!=null){
            HWND hwnd=wpr.hwnd;
            if(hwnd!=null) MoveToEx(hwnd,x,y,hpen);
        }
    }
    public static void MoveToEx(HWND hwnd,float xEnd,float yEnd,HPEN hpen){
        hwnd.xlast=xEnd;
        hwnd.ylast=yEnd;
    }

    public static void LineTo(wndproec wpr,float x,float y){
        if(wpr!=null){
            HWND hwnd=wpr.hwnd;
            if(hwnd!=null) LineTo(hwnd,x,y);
        }
    }
    /**
     * Draws from the current point and makes the end point current, so chained calls form a
     * polyline. If a mark test is pending in this window (ToolGraf.wprmark, markxy set, no hit yet
     * in mrgb), the segment is first tested against ToolGraf.xmk, ymk.
     */
    public static void LineTo(HWND hwnd,float x,float y){
        boolean geomark;
        if(ToolGraf.wprmark!=null) if(ToolGraf.wprmark.hwnd.num==hwnd.num)
            if(ToolGraf.markxy) if(!ToolGraf.mrgb) {
            // The tolerance is kedr.testzone when ToolBsPu.pointer is 0, otherwise dXmbp plus
            // dYmbp. hlin runs only if vlin missed. Any hit sets mrgb, so later segments are not
            // tested again.
            geomark=Analitic.vlin(hwnd.xlast,hwnd.ylast,x,y,ToolGraf.xmk,ToolGraf.ymk,
                    (ToolBsPu.pointer==0)?kedr.testzone:kedr.dXmbp+kedr.dYmbp);
            if(geomark) ToolGraf.mrgb=true;
            if(!ToolGraf.mrgb) {
                geomark=Analitic.hlin(hwnd.xlast,hwnd.ylast,x,y,ToolGraf.xmk,ToolGraf.ymk,
                        (ToolBsPu.pointer==0)?kedr.testzone:kedr.dXmbp+kedr.dYmbp);
                if(geomark) ToolGraf.mrgb=true;
            }
        }

        hwnd.canvas.drawLine(hwnd.xlast,hwnd.ylast,x,y,hwnd.hpen.paint);
        float wid=hwnd.hpen.paint.getStrokeWidth();
        // For strokes wider than one pixel, round caps of half the stroke width are drawn. The end
        // cap is always drawn; the start cap only while hwnd.ready is false.
        if(!SharpEnd)if(wid>1) {
            if (!hwnd.ready)
                hwnd.canvas.drawCircle(hwnd.xlast, hwnd.ylast, wid / 2, hwnd.hpen.paint);
            hwnd.canvas.drawCircle(x, y, wid / 2, hwnd.hpen.paint);
        }

        // ready becomes true only when this segment had zero length, that is, when its start
        // equals its end.
        hwnd.ready=!(hwnd.xlast!=x || hwnd.ylast!=y);

        hwnd.xlast=x;
        hwnd.ylast=y;
    }

    /**
     * Draws the segment from element[0] to element[1].
     */
    public static void outline(wndproec wpr,KOORD[] element){
        outline(wpr,element,0);
    }

    /**
     * Построение отрезка element[nwe]..element[nwe+1], заданного в мировых координатах
     */
    public static void outline(wndproec wpr,KOORD[] element,int nwe){
        // Draws element[nwe] to element[nwe+1], so the array must hold nwe+2 points. The points
        // are mapped to pixels with the window's zoom, and the current pen's style applies through
        // VLine, whose return value is dropped here.
        if(OutDxf){
            Savepage.Dxfoutline(wpr,element,nwe);
            return;
        }

        float posx,posy;
        posx=Analitic.kordx(wpr,element[nwe].x);
        posy=Analitic.kordy(wpr,element[nwe].y);
        float posx1,posy1;
        posx1=Analitic.kordx(wpr,element[1+nwe].x);
        posy1=Analitic.kordy(wpr,element[1+nwe].y);
        VLine(wpr,posx,posy,posx1,posy1);
    }

    /**
     * Построение штрихпунктирной линии по ГОСТ между точками element[0] и element[1]
     */
    static void outpline(wndproec wpr,KOORD[] element){
        // Draws a dash-dot line in world units. lshmd is the mean of the kedr minimum and maximum
        // dash lengths and ashmd the maximum interval, both through Gost.regau. zLs is one dash
        // plus one interval.
        KOORD[] pxy=new KOORD[2];
        Analitic.KOORD_(pxy);
        double lshmd,ashmd;
        double Lsht,Lint,Ldash,Lcur,Lnext,zLs,zstep,ll,angle,sinl,cosl;
        int IZl=2,I;
        lshmd=Gost.regau((kedr.GOST_StLshtmin+kedr.GOST_StLshtmax)*0.5);
        ashmd=Gost.regau(kedr.GOST_StLintmax);

        Lsht=lshmd/ashmd;
        zLs=lshmd+ashmd;

        ll=Analitic.radius(element[0],element[1]);

        // Finds the number of periods. Starting from 2, IZl grows until ll/IZl no longer exceeds
        // zLs, and the last decrement undoes the extra increment. With ll 100 and zLs 30 this
        // gives 4 periods of 25. A length of 20 still gets the minimum, 2 periods of 10.
        zstep=2*zLs;
        while(zstep>zLs){
            zstep=ll/IZl;
            IZl++;
        }
        IZl--;

        // Interval and dash are scaled by zstep/zLs so their ratio is kept. With dash 20, interval
        // 10 and zstep 25, Lint becomes 8.33 and Ldash 16.67.
        Lint=zstep*ashmd/zLs;
        Ldash=Lint*Lsht;

        // The direction cosine and sine carry every dash start and end along the line.
        angle=Math.atan2(element[1].y-element[0].y,element[1].x-element[0].x);
        cosl=Math.cos(angle);
        sinl=Math.sin(angle);

        pxy[0].x=element[0].x;
        pxy[0].y=element[0].y;

        // The first dash has half length, so the line begins with a half dash.
        Lcur=0.5*Ldash;
        for(I=0;I<IZl;I++){
            pxy[1].x=pxy[0].x+Lcur*cosl;
            pxy[1].y=pxy[0].y+Lcur*sinl;
            Lnext=Lsht+Lcur;
            // Once the running length passes ll, the dash is cut at element[1].
            if(Lnext>ll){
                pxy[1].x=element[1].x;
                pxy[1].y=element[1].y;
            }
            outline(wpr,pxy);

            // The next dash starts one interval further along the line.
            pxy[0].x=pxy[1].x+Lint*cosl;
            pxy[0].y=pxy[1].y+Lint*sinl;

            Lsht=Lnext+Lint;
            Lcur=Ldash;
        }

        // If the last dash start still lies short of element[1], the remainder is drawn as a final
        // dash.
        if(ll>Analitic.radius(element[0],pxy[0])){
            pxy[1].x=element[1].x;
            pxy[1].y=element[1].y;
            outline(wpr,pxy);
        }
    }

    /**
     * Draws the circle whose point on the circle is at index 0 and whose centre is at index 1.
     */
    static void outcirc(wndproec wpr, KOORD[] okruga){
        outcirc(wpr,okruga,0);
    }

    /**
     * Построение окружности: okruga[nd] - точка на окружности, okruga[nd+1] - центр
     */
    static void outcirc(wndproec wpr, KOORD[] okruga,int nd){
        // Both arc ends are set to the same point on the circle, and dugapunkt treats equal ends
        // as a whole turn.
        if(OutDxf){Savepage.Dxfoutcirc(wpr,okruga);return;}
        KOORD[] dog=new KOORD[3];
        dog[0]=okruga[nd];
        dog[1]=okruga[nd+0];
        dog[2]=okruga[nd+1];
        dugapunkt(wpr,dog,0);
        Analitic.KOORDfree(dog);
    }

    /**
     * Построение дуги окружности: dog[0], dog[1] - концы, dog[2] - центр;
     * dir=0 - угол от начала к концу убывает, иначе возрастает
     */
    static void dugapunkt(wndproec wpr,KOORD[] dog,int dir){
        // Approximates the arc by chords drawn through VLine. The angle walks from dog[0] to
        // dog[1] in fixed steps around dog[2].
        double r,delta,dl;
        double al,beta,alpos,diff;
        double vv_x,vv_y;
        float d_x,d_y,n_x,n_y;
        boolean new1,desh;
        int aa1,n;
        r=0;
        // The radius is the mean of the two end distances to the centre, so ends that are not
        // exactly on one circle still give a single radius.
        for(n=0;n<2;n++)r+=Analitic.radius(dog[n],dog[2]);
        r*=0.5;
        delta=0.0043754772334;
        // The angular step starts at a fixed value and doubles until one chord spans more than 4
        // whole pixels on both screen axes, at most six times. If the first step gives 1-pixel
        // chords, it doubles three times, to 8 pixels.
        for(n=0;n<6;n++){
            dl=Analitic.Sinus(delta)*r;
            d_x=(int) (wpr.zmx*dl);
            d_y=(int) (dl*wpr.zmy);
            if(d_x>4 && d_y>4)break;
            delta*=2;
        }
        // diff is the clockwise sweep from start to end in [0, 2π), and beta = al - sweep is the
        // final angle, reached by decreasing al. Start 90° and end 0° gives a 90° sweep. Start 0°
        // and end 90° gives beta of -270°, a 270° clockwise arc.
        al=Math.atan2(dog[0].y-dog[2].y,dog[0].x-dog[2].x);
        alpos=(al<0)?al+2*Math.PI:al;
        beta=Math.atan2(dog[1].y-dog[2].y,dog[1].x-dog[2].x);
        diff=alpos-((beta<0)?beta+2*Math.PI:beta);
        // beta - конечный угол обхода
        beta=al-((diff<0)?diff+2*Math.PI:diff);
        // Equal ends mean a full circle, so a whole turn is taken off beta. The small constant
        // added to beta, here and when the two angles differ, makes the loop switch to the exact
        // end point once al gets within that margin.
        if(dog[0].x==dog[1].x && dog[0].y==dog[1].y){
            beta-=2*Math.PI;
            beta+=0.0021877386167;
        }
        else if(Analitic.dcmp(al,beta)!=0)
            beta+=0.0021877386167;
        d_x= Analitic.kordx(wpr,dog[0].x);
        d_y= Analitic.kordy(wpr,dog[0].y);
        new1=true;
        aa1=0;
        desh=false;
        // Each step moves al by delta. While beta is not yet passed, the new point lies on the
        // circle. Otherwise the exact end dog[1] is used, and clearing new1 ends the loop after
        // that chord.
        for(n=1;;n++){
            if(dir==0){
                al-=delta;
            }
            else{
                al+=delta;
            }
            if((dir==0)?(al>beta):(al<beta)){
                vv_x= dog[2].x+Analitic.Cosinus(al)*r;
                vv_y= dog[2].y+Analitic.Sinus(al)*r;
            }
            else{
                vv_x= dog[1].x;
                vv_y= dog[1].y;
                new1=false;
            }
            n_x= Analitic.kordx(wpr,vv_x);
            n_y= Analitic.kordy(wpr,vv_y);
            // A chord whose two ends fall on the same screen point is skipped.
            if((n_x!= d_x) || (n_y!= d_y)){
                // After VLine reports a short chord drawn solid, only chords whose index has the
                // same parity as that chord are drawn. Short chords thus alternate drawn and
                // skipped like a dash pattern: with aa1 5, chord 6 is skipped and chord 7 drawn. A
                // chord for which VLine returns false resets desh.
                if(!desh || (aa1&1)==(n&1)){
                    desh=VLine(wpr,n_x,n_y,d_x,d_y);
                    if(desh) aa1=n;
                }
            }
            if(!new1) break;
            d_x= n_x;
            d_y= n_y;
        }
    }

    /**
     * построение дуги по трём точкам element
     */
    static void outduga(wndproec wpr, KOORD[] element){
        // Draws the arc from element[0] to element[1] around the centre element[2], stepping the
        // angle downward.
        if(OutDxf){Savepage.Dxfoutduga(wpr,element);return;}
        dugapunkt(wpr,element,0);
    }

    /**
     * построение полилинии произвольной кривизны
     * @param element
     */
    static void outpoly(wndproec wpr, KOORD[] element){
        // Analitic.spline fills punct with IZl points along the curve. Consecutive points are
        // joined by straight segments, or handed to Savepage when OutDxf is set.
        mPUNCT punct=new mPUNCT(Getparam.littleEndian(ByteBuffer.allocate(24*252)),0);
        int IZl=Analitic.spline(element,punct);

        if(OutDxf){
            Savepage.Dxfoutpoly(wpr,punct,IZl);
            return;
        }

        KOORD[] pxy=new KOORD[2];
        Analitic.KOORD_(pxy);
        for(int I=0;I<IZl-1;I++){
            pxy[0].x=punct.t(I).xy().x();
            pxy[0].y=punct.t(I).xy().y();
            pxy[1].x=punct.t(I+1).xy().x();
            pxy[1].y=punct.t(I+1).xy().y();
            outline(wpr,pxy);
        }
        KOORD.free(pxy);
        // Drops the reference to the point buffer once every segment is drawn.
        punct.bp=null;
    }

    /**
     * построение прямоугольника, координаты
     * двух противоположных точек которого находятся в массиве KOORD
     * @param vertex
     */
    static void outrect(wndproec wpr, KOORD[] vertex){
        // The corners come from the two opposite points. The sides go through LineTo, not VLine,
        // so they are solid whatever the pen style, and each side is mark-tested like any other
        // LineTo.
        if(OutDxf){Savepage.Dxfoutrect(wpr,vertex);return;}

        float x1=Analitic.kordx(wpr,vertex[0].x);
        float y1=Analitic.kordy(wpr,vertex[0].y);
        float x2=Analitic.kordx(wpr,vertex[1].x);
        float y2=Analitic.kordy(wpr,vertex[1].y);

        MoveToEx(wpr,x1,y1,null);
        LineTo(wpr,x2,y1);
        LineTo(wpr,x2,y2);
        LineTo(wpr,x1,y2);
        LineTo(wpr,x1,y1);
    }

    /**
     * построение маркера в конце выделенного элемента
     * @param pnt
     */
    static void draftmarkend(wndproec wpr,KOORD pnt,int evolvent){
        // The marker spans kedr.dXmbp and kedr.dYmbp pixels on each side of the end point and uses
        // a 2-pixel light-blue pen, which is swapped out again at the end. evolvent 1 draws the
        // full box, 2 an N shape (left side, diagonal, right side), 0 a cross, 3 the top edge
        // only, and anything else nothing.
        RECT rect=new RECT();
        float x=Analitic.kordx(wpr,pnt.x);
        float y=Analitic.kordy(wpr,pnt.y);

        rect.left=x-kedr.dXmbp;
        rect.top=y-kedr.dYmbp;
        rect.right=x+kedr.dXmbp;
        rect.bottom=y+kedr.dYmbp;
        HPEN hpof=SelectObject(wpr,CreatePen(0,2,kedr.LIGHTBLUE));
        switch(evolvent){
            case 1:
                VLine(wpr,rect.left,rect.top,rect.right,rect.top);
                VLine(wpr,rect.right,rect.top,rect.right,rect.bottom);
                VLine(wpr,rect.right,rect.bottom,rect.left,rect.bottom);
                VLine(wpr,rect.left,rect.bottom,rect.left,rect.top);
                break;
            case 2:
                VLine(wpr,rect.left,rect.top,rect.left,rect.bottom);
                VLine(wpr,rect.left,rect.bottom,rect.right,rect.top);
                VLine(wpr,rect.right,rect.top,rect.right,rect.bottom);
                break;
            case 0:
                VLine(wpr,rect.left,rect.top,rect.right,rect.bottom);
                VLine(wpr,rect.left,rect.bottom,rect.right,rect.top);
                break;
            case 3:
                VLine(wpr,rect.left,rect.top,rect.right,rect.top);
                break;
            default:
                break;
        }
        SelectObject(wpr,hpof);
    }

    /**
     * Построение линии в виде wpr
     * @param element
     */
    static void draftlin(wndproec wpr,linstru element){
        // Draws with the pen colour creatpen picks.
        draftlin(wpr,element,0);
    }

    // kolor != 0 - цвет вместо цвета пера
    static void draftlin(wndproec wpr,linstru element,int kolor){
        // A null pen means the element is not drawn. A non-zero kolor replaces the colour creatpen
        // chose.
        HPEN hpen=creatpen(wpr,element);if(hpen==null)return;
        if(kolor!=0) hpen.paint.setColor(kolor);
        HPEN hpof=SelectObject(wpr,hpen);
        outline(wpr,element.xy());
        SelectObject(wpr,hpof);
        // At netap 3, a marked element without abrus() gets an end marker at its second point,
        // unless Analitic.linext returns true. linext is given minus three marker widths converted
        // with Analitic.xWM.
        if(Braromex.netap==3)
            if(element.mark()) if(!element.abrus()){

                KOORD[] Agrny=element.xy();

                if(!Analitic.linext(0,1,Agrny,-Analitic.xWM(wpr,kedr.dXmbp*3)))
                    draftmarkend(wpr,Agrny[1],element.evol());
            }
    }

    /**
     * построение окружности
     */
    static void draftcir(wndproec wpr,cirstru element) {
        // The circle record is read as a linstru over the same buffer and offset, so creatpen sees
        // the same attribute flags.
        HPEN hpen=creatpen(wpr,new linstru(element.b,element.m));
        if (hpen==null) return;
        HPEN hpof=SelectObject(wpr,hpen);
        outcirc(wpr, element.xy());
        SelectObject(wpr,hpof);
    }

    static void draftdug(wndproec wpr,dugstru element){
        // For type-4 arcs, Analitic.cd is computed from the points with Agrny[2]. A positive
        // result swaps the two ends. A zero result draws a straight segment between them instead
        // of an arc. Type-3 arcs always go through Analitic.cdu and outduga.
        HPEN hpen=creatpen(wpr,new linstru(element.b,element.m));if(hpen==null)return;
        HPEN hpof=SelectObject(wpr,hpen);

        short sg;
        KOORD[] Agrny=element.xy();
        if(element.typg()==4){
            sg=Analitic.cd(Agrny,Agrny[2]);
            if(sg>0)
                Getparam.memswp(Agrny[0],Agrny[1]);
        }
        else sg=1;

        if(sg==0){
            outline(wpr,Agrny);
            SelectObject(wpr,hpof);
        }
        else{
            Analitic.cdu(Agrny);
            outduga(wpr,Agrny);
        }
        SelectObject(wpr,hpof);
        // Same end-marker rule as draftlin, tested with Analitic.dugext.
        if(Braromex.netap==3)
            if(element.mark()) if(!element.abrus()){
                if(!Analitic.dugext(0,1,Agrny,-Analitic.xWM(wpr,kedr.dXmbp*3)))
                    draftmarkend(wpr,Agrny[1],element.evol());
            }
    }

    /**
     * Построение управляющих отрезков сплайна
     * @param element
     */
    static void draftspl(wndproec wpr,splstru element){
        // Draws only up to netap 4, with a 1-pixel pen of style 1, so VLine dashes the control
        // segments.
        KOORD[] Agrny=new KOORD[2];
        Analitic.KOORD_(Agrny);
        if(Braromex.netap>4)return;
        HPEN hpen=CreatePen(1,1,Color.rgb(0,130,192));if(hpen==null)return;
        HPEN hpof=SelectObject(wpr,hpen);
        for(int I=0;I<2;I++){
            for(int II=0;II<2;II++){
                Agrny[II].x=element.xy(((II<<1)+I)).x();
                Agrny[II].y=element.xy(((II<<1)+I)).y();
            }
            outline(wpr,Agrny);
        }
        SelectObject(wpr,hpof);
    }

    /**
     * Построение полилинии как последовательности дуг
     * @param element
     */
    static void draftpol(wndproec wpr,polstru element){
        // A polyline of np points is drawn as np-1 type-4 arcs. An np of 0 or 1 draws nothing.
        dugstru dugElement;int I;
        if(element.np()<=1)return;
        // One scratch arc record is reused for every segment. Its flags are copied from the
        // polyline, so creatpen treats each arc like the polyline itself.
        dugElement=new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)),0);
        dugElement.len(0);
        dugElement.ed(element.ed());
        dugElement.typg(4);
        dugElement.typl(element.typl());
        dugElement.mark(element.mark());
        dugElement.nornt(element.nornt());
        dugElement.kont(element.kont());
        dugElement.ekrn(element.ekrn());
        dugElement.subo(element.subo());
        dugElement.level(element.level());
        dugElement.evol(element.evol());
        dugElement.frag(element.frag());
        dugElement.outbox(element.outbox());
        dugElement.abrus(element.abrus());
        dugElement.work(element.work());
        dugElement.color(element.color());

        // Layer 0 is forced, so from netap 5 the arcs take wpr.color[0] rather than a colour for
        // the polyline's own layer.
        dugElement.layer(0);
        for(I=0;I<(element.np()-1);I++){
            int II;
            for(II=0;II<2;II++){
                dugElement.xy(II).x(element.t(I+II).xy().x());
                dugElement.xy(II).y(element.t(I+II).xy().y());
            }
            dugElement.xy(2).x(element.t(I).xyt().x());
            dugElement.xy(2).y(element.t(I).xyt().y());
            draftdug(wpr,dugElement);
        }
    }

    /**
     * Заливка и обводка многоугольника; при выборе проверяет попадание точки выбора внутрь
     */
    static void Polygon(wndproec wpr, POINT[] pt,int np){
        // Only the first np points are used. A pending mark test checks whether the mark point
        // lies inside the polygon; it is skipped when the fill colour is 0.
        if(pt.length==0) return;
        int I;
        if(ToolGraf.wprmark!=null) if(ToolGraf.wprmark.hwnd.num==wpr.hwnd.num)
            if(ToolGraf.markxy) if(!ToolGraf.mrgb) if(wpr.hwnd.paint.getColor()!=0){
            ToolGraf.mrgb=Analitic.insidepolygon(pt,ToolGraf.xmk,ToolGraf.ymk);
        }
        int num=np;
        // The path is closed explicitly back to the first point and filled with the window's fill
        // paint. The outline is then drawn with the current pen through LineTo, which also tests
        // the edges.
        Path path = new Path();
        path.moveTo(pt[0].x, pt[0].y);
        for (int i = 1; i < num; i++) {
            path.lineTo(pt[i].x,pt[i].y);
        }
        path.lineTo(pt[0].x, pt[0].y);
        wpr.hwnd.canvas.drawPath(path,wpr.hwnd.paint);
        path.close();

        MoveToEx(wpr, pt[0].x, pt[0].y, wpr.hwnd.hpen);
        for(I=1;I<np;I++)
            LineTo(wpr,pt[I].x, pt[I].y);
        LineTo(wpr, pt[0].x, pt[0].y);
    }

    /**
     * Draws every graphic element of the projection shown in wpr and carries out the element pick
     * that ToolGraf has pending.
     */
    static void draftgraf(wndproec wpr) {
        // These receive the mark coordinates from ToolGraf.getmarkgraf in the netap-5 pick and are
        // passed to ToApplet.createdopusk at the end.
        int_ x=new int_();
        int_ y=new int_();
        boolean markgraf=false;
        boolean ast=false;
        if(wpr==null)return;
        // These flags describe only the current redraw, so they are cleared first.
        markyes=false;
        ToolGraf.marklev=false;
        ToolGraf.markfrg=false;
        try{
            prostru proElement = Setelem.getpro(wpr.ap);
            if(proElement == null)return;

            if(Braromex.netap<4)
                wpr.typ=proElement.typ();
            scan:
            {
                // Up to three passes over the elements, each painting over the previous. Pass 0
                // draws everything. Pass 1 draws only unmarked elements that are not subo() 2 or
                // type 0/15, and runs only if pass 0 picked, found a mark or met such an element.
                // Pass 2 draws only marked elements, and only after a pick or mark.
                for(int i=0;i<3;i++){
                    if(i==1)if(!markgraf)if(!markyes)if(!ast)break;
                    if(i==2)if(!markgraf)if(!markyes)break;
                    linstru Linstru = null;
                    while(true) {
                        // getnextelem takes the previous element and returns the next one of the
                        // projection, or null at the end.
                        Linstru = Setelem.getnextelem(qio.ltr, proElement.agrf(), Linstru, qio.bgrf);
                        if(Linstru==null)break;
                        // stepbug records how far the code got, for the crash dump in the catch
                        // block.
                        Braromex.stepbug=500;
                        if(Linstru.typg()==11)continue;
                        // Below netap 4, with a ToolGraf.blocklayer mask, elements on masked
                        // layers are marked. Other elements need their layer bit in wpr.mlayer.
                        // Bit 0 of the mask marks every element not on layer 0. A mask of 4 marks
                        // all of layer 2.
                        if(Braromex.netap<4 && ToolGraf.blocklayer!=0){
                            if((ToolGraf.blocklayer&(1<<Linstru.layer()))!=0)
                                Linstru.mark(true);
                            else if((wpr.mlayer&(1<<Linstru.layer()))==0)continue;
                            if((ToolGraf.blocklayer&1)!=0)if(Linstru.layer()!=0)
                                Linstru.mark(true);
                        }
                        else{
                            // Layer 0 is always shown. Layer n needs bit 1<<n in wpr.mlayer, which
                            // is 8 for layer 3.
                            if(Linstru.layer()!=0)
                                if((wpr.mlayer&(1<<Linstru.layer()))==0)continue;
                        }
                        // Pass filter: pass 0 takes every element, pass 1 only unmarked ones that
                        // are not subo() 2 or type 0/15, and pass 2 only marked ones.
                        if((i!=1)?
                            ((i!=2)?
                                true
                                :Linstru.mark())
                            :(!(Linstru.mark()
                                || Linstru.subo()==2
                                || Linstru.typl()==0 || Linstru.typl()==15)))
                        {
                            Braromex.stepbug=501;
                            if(Linstru.mark()){
                                markyes=true;
                                if(Linstru.kont())
                                    ToolGraf.marklev=true;
                                else if(Linstru.frag()!=0)
                                    ToolGraf.markfrg=true;
                            }
                            // Such elements set ast, which enables pass 1. With wpr.invisib they
                            // are neither drawn nor picked.
                            if(Linstru.typl()==0 || Linstru.typl()==15 || Linstru.subo()==2) {
                                ast=true;
                                if (wpr.invisib) continue;
                            }
                            boolean Twine=false;
                            if(Linstru.typl()==3 || Linstru.typl()==4 || Linstru.typl()==5 || Linstru.typl()==6|| Linstru.typl()==9) Twine=true;
                            // Visibility depends on netap. ekrn() elements never show. At 7,
                            // inbox() or Twine types show. At 6 and 9, elements whose outbox()
                            // matches the header outbox flag show, as do all non-Twine types. At
                            // any other netap, only non-outbox elements show.
                            if(!Linstru.ekrn() &&
                                ((Braromex.netap==7 && (Linstru.inbox() || Twine))
                                || (Braromex.netap!=7 && Braromex.netap!=6 && Braromex.netap!=9 && !Linstru.outbox())
                                || ((Braromex.netap==6 || Braromex.netap==9) && (Linstru.outbox()==qio.ltr.head.outbox || !Twine)))) {

                                // Types 1 and 8 are drawn as lines, 2 as circles, 3 and 4 as arcs,
                                // and 5 as polylines. Type 12 shows its control segments in pass 0
                                // only. Other types are not drawn.
                                switch(Linstru.typg()){
                                    case 1:
                                        draftlin(wpr,Linstru);
                                        break;
                                    case 8:
                                        draftlin(wpr,Linstru);
                                        break;
                                    case 2:
                                        draftcir(wpr,cirstru.cirstru_(Linstru));
                                        break;
                                    case 3:
                                    case 4:
                                        draftdug(wpr,dugstru.dugstru_(Linstru));
                                        break;
                                    case 5:
                                        draftpol(wpr,polstru.polstru_(Linstru));
                                        break;
                                    case 12:
                                        if(i==0)draftspl(wpr,splstru.splstru_(Linstru));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            Braromex.stepbug=502;
                            // The pick is handled only in pass 0 and only once per redraw, because
                            // markgraf blocks further picks.
                            if(i==0)
                                if(!markgraf){
                                    // A true result from testaddmbpgraf ends the whole scan at
                                    // once.
                                    if(ToolGraf.testaddmbpgraf(wpr,proElement,Linstru)){
                                        break scan;
                                    }
                                    if(ToolGraf.testmarkgraf(wpr,3)){
                                        // When ToolGraf.MarkEvolvent is set, on a type-9 window, a
                                        // type-0 line goes to draftmark, and markconden is
                                        // restored afterwards.
                                        if(ToolGraf.MarkEvolvent!=null && wpr.typ==9 && Linstru.typl()==0){
                                            boolean markconden=ToolGraf.markconden;
                                            ToolGraf.draftmark(wpr);
                                            ToolGraf.markconden=markconden;
                                        } else{
                                            Braromex.stepbug=503;
                                            // A pick toggles the mark. An unmarked element becomes
                                            // marked and counted; a marked one is unmarked and the
                                            // count drops, never below 0.
                                            if(!Linstru.mark()){
                                                // With gelem 20 and levrepl pending, the pick
                                                // completes through elemlevel at the element's
                                                // absolute position. The scan then ends without
                                                // marking.
                                                if(ToolGraf.gelem==20 && ToolGraf.levrepl){
                                                    ToolGraf.npoint++;
                                                    Sendstat.sendgrafcoun(ToolGraf.npoint);
                                                    ToolGraf.elemlevel(wpr,Linstru,qio.bgrf.a+Linstru.m);
                                                    ToolGraf.levrepl=false;
                                                    break scan;
                                                }
                                                Linstru.mark(true);
                                                Braromex.stepbug=504;
                                                if(ToolGraf.MarkEquivalent!=null){
                                                    // With MarkEquivalent set, outside wprBase every
                                                    // element is unmarked, and the picked one is read
                                                    // again by its absolute position and marked. In
                                                    // wprBase, markequival handles it.
                                                    if(wpr!=ToolGraf.wprBase){
                                                        long mbppos= qio.bgrf.a +Linstru.m;
                                                        linstru other=null;
                                                        while(true) {
                                                            other = Setelem.getnextelem(qio.ltr, proElement.agrf(), other, qio.bgrf);
                                                            if (other == null) break;
                                                            other.mark(false);
                                                        }
                                                        Linstru= Setelem.elem(qio.ltr, mbppos,qio.bgrf);
                                                        if(Linstru!=null)Linstru.mark(true);
                                                    }
                                                    else{
                                                        ToolGraf.markequival(wpr,proElement,Linstru);
                                                    }

                                                }
                                                Braromex.stepbug=505;
                                                ToolGraf.showlev=0;
                                                int I;
                                                // Looks up the line type in the first 10 entries of
                                                // ToolGraf.lstypL to show its name. A non-zero layer
                                                // is appended one-based, so layer 2 shows as 3. A
                                                // type not found clears the message.
                                                for(I=0;I<10 && ToolGraf.lstypL[I]!=Linstru.typl();I++){}

                                                if(I<10){
                                                    if(Linstru.layer()==0) Sendstat.sendexecut(Braromex.mContext.getString(ToolGraf.typL[I]));
                                                    else Sendstat.sendexecut(Braromex.mContext.getString(ToolGraf.typL[I])+String.format(Locale.getDefault(),Braromex.mContext.getString(R.string.MSTR1641),Linstru.layer()+1));
                                                }else Sendstat.sendexecut("");
                                                ToolGraf.npoint++;
                                                // gelem 20 sets levrepl, so the next pick takes the
                                                // branch above, and the count restarts at 1.
                                                if(ToolGraf.gelem==20){
                                                    ToolGraf.levrepl=true;
                                                    ToolGraf.onlylinerepl=ToolGraf.onlyline;
                                                    ToolGraf.npoint=1;
                                                }
                                            }else{
                                                Linstru.mark(false);
                                                ToolGraf.showlev=0;
                                                ToolGraf.npoint--;
                                                if(ToolGraf.npoint<0)ToolGraf.npoint=0;
                                            }
                                            Braromex.stepbug=506;
                                            // A single picked element shows its ed() number;
                                            // several show the count instead.
                                            if(ToolGraf.MarkEquivalent==null || wpr==ToolGraf.wprBase){
                                                if(ToolGraf.npoint==1){
                                                    qio.shortmes(String.format(Braromex.mContext.getString(R.string.MSTR1478), Long.valueOf(Linstru.ed())));
                                                }
                                                else
                                                    Sendstat.sendgrafcoun(ToolGraf.npoint);
                                            }
                                            // With neither MarkEvolvent nor MarkEquivalent set, a
                                            // kont() element selects through outlevel. Otherwise
                                            // frag() elements go to outfrag, subo() 0 elements to
                                            // outsegm, and the rest to outekran. In the other
                                            // modes only outsegm is used.
                                            if(ToolGraf.MarkEvolvent==null && ToolGraf.MarkEquivalent==null){
                                                if(!Linstru.kont()){
                                                    if(Linstru.frag()!=0)
                                                        ToolGraf.outfrag(wpr,proElement,Linstru);
                                                    else if(Linstru.subo()==0)
                                                        ToolGraf.outsegm(wpr,proElement,Linstru);
                                                    else ToolGraf.outekran(wpr,proElement,Linstru);
                                                }
                                                else
                                                    ToolGraf.outlevel(wpr,proElement,Linstru);
                                            }
                                            else ToolGraf.outsegm(wpr,proElement,Linstru);
                                            Braromex.stepbug=507;
                                            Braromex.need_repid=true;
                                            markgraf=true;
                                        }
                                    }
                                }
                            Braromex.stepbug=508;
                            // At netap 5, in the active window and with markgrafdopusk set, the
                            // first element hit is stored by its absolute position together with
                            // the mark coordinates.
                            if(Braromex.netap==5)
                                if(wpr.hwnd.active)
                                    if(markgrafdopusk)
                                        if(!markgraf)
                                            if(ToolGraf.testmarkgraf(wpr,5)) {
                                                ToolGraf.getmarkgraf(x, y);
                                                amarkgraf = qio.bgrf.a + Linstru.m;
                                                markgraf=true;
                                            }
                        }
                    }
                    // Above netap 5 only pass 0 runs; at netap 4 and 5 the passes stop after pass
                    // 1.
                    if(Braromex.netap>5)break;
                    if(Braromex.netap>=4)if(i>=1)break;
                }

                // At netap 3, with qio.ie 0, no MarkEvolvent and the current projection, the mark
                // toolbar is enabled when something is marked and disabled otherwise. A break out
                // of scan skips this update.
                if(qio.ie==0)
                    if(Braromex.netap==3)
                        if(ToolGraf.MarkEvolvent==null)
                            if(proElement.ep()==Outproec.curpro){
                                if(markyes){
                                    ToolGraf.enablemarktool(Braromex.hwndTool,true,true);
                                }
                                else {
                                    ToolGraf.enablemarktool(Braromex.hwndTool,false,true);
                                    if (markconyes)
                                        ToolGraf.enablemarkconden(Braromex.hwndTool, true);
                                }
                            }
            }

            Braromex.stepbug=509;
            // For the active window, a pending pick is stopped at netap 1 and 3. At netap 5 a
            // stored pick opens createdopusk at the mark coordinates.
            if(wpr.hwnd.active){
                if(Braromex.netap==1 || Braromex.netap==3)
                    ToolGraf.stopmarkgraf(wpr);
                if(Braromex.netap==5)
                    if(markgrafdopusk)if(amarkgraf!=0){
                        ToolGraf.stopmarkgraf(wpr);
                        ToApplet.createdopusk(wpr,x.i,y.i);
                    }
                markgrafdopusk=false;
            }
        }catch(Exception e){
            // Any exception stops drawing and is reported with code 45 and the last stepbug value.
            Braromex.crashdump(45,Braromex.stepbug,e);
        }
    }

    /**
     * построение треугольной сетки из файла wpr.fst
     * @param wpr
     *
     */
    static void draftmesh(wndproec wpr){
        // Only projections of type 9 that have a file in wpr.fst are drawn.
        if(wpr.fst==null) return;
        prostru prostru=Setelem.getpro(wpr.ap);
        if (prostru==null) return;
        if (prostru.typ()!=9) return;
        KOORD[] pxy=Analitic.KOORD_(2);
        byte[]mas;
        mas=new byte[140];
        RandomAccessFile fstl;
        long proveck;
        stdstru stdstruElement;

        HPEN hpen=CreatePen(0,1,Color.RED);
        HPEN hpof=SelectObject(wpr,hpen);

        try{
            Braromex.stepbug=0;
            fstl=new RandomAccessFile(wpr.fst,"r");
            Braromex.stepbug=1;
            // Records are read in order from offset 0 into a 140-byte scratch array, and each
            // offset advances by the record's len(). A null record ends the loop. Each triangle's
            // three edges are drawn in red, so edges shared by neighbours are drawn twice.
            for(proveck=0;;){
                stdstruElement=Setelem.getstl(fstl, mas, proveck);
                if(stdstruElement==null)break;

                proveck+=stdstruElement.len();

                for(int i=0;i<3;i++){
                    pxy[0].x=stdstruElement.vtx(i).x();
                    pxy[0].y=stdstruElement.vtx(i).y();
                    pxy[1].x=stdstruElement.vtx(((i<2)?i+1:0)).x();
                    pxy[1].y=stdstruElement.vtx(((i<2)?i+1:0)).y();
                    outline(wpr,pxy);
                }

            }
            Braromex.stepbug=2;
            fstl.close();
            Braromex.stepbug=3;
        }catch(IOException e){
            // A read error is reported with code 39 and the projection number. The previous pen is
            // restored either way.
            Braromex.crashdump(39,Getparam.ulong(wpr.ep),e);
        }
        SelectObject(wpr,hpof);
    }

    /**
     * Создание необходимого количества окон
     * @param countView
     */
    static HWND splitscreen(Context mContext, Canvas MDIcanvas,int countView){
        // Builds the view-window list for countView views, at most 6 on tablets and 2 otherwise.
        // For window fi, spl holds the top-left corner and spl1 the bottom-right. Neighbours share
        // their border coordinate.
        HWND hWndViewExt=null;
        int count=Math.min(countView, Braromex.tabletSize?6:2);
        int fi;
        int[][] spl;
        int[][] spl1;
        spl=new int[count][2];
        spl1=new int[count][2];
        // With orientation set, windows are stacked in rows; otherwise they sit side by side in
        // columns. With hToolbar 100 and yDraw 900, two stacked windows span y 100 to 500 and 500
        // to 899.
        switch(count){

            case 1:
                spl[0][0]= 0;
                spl[0][1]= Braromex.hToolbar;
                spl1[0][0]= Braromex.xDraw-1;
                spl1[0][1]= Braromex.yDraw-1;
                break;
            case 2:
                spl[0][0]= 0;
                if(Braromex.orientation){
                    spl[1][0]= 0;
                    spl[0][1]= Braromex.hToolbar;
                    spl1[0][0]=
                            spl1[1][0]= Braromex.xDraw-1;
                    spl1[0][1]=
                            spl[1][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/2;
                    spl1[1][1]= Braromex.yDraw-1;
                }
                else{
                    spl[0][1]=
                            spl[1][1]= Braromex.hToolbar;

                    spl1[0][0]=
                            spl[1][0]= Braromex.xDraw/2;
                    spl1[0][1]=
                            spl1[1][1]= Braromex.yDraw-1;

                    spl1[1][0]= Braromex.xDraw-1;
                }
                break;
            case 3:
                spl[0][0]= 0;
                if(Braromex.orientation){
                    spl[0][1]= Braromex.hToolbar;
                    spl[1][0]=
                            spl[2][0]= 0;

                    spl1[0][0]=
                            spl1[1][0]=
                                    spl1[2][0]= Braromex.xDraw-1;
                    spl1[0][1]=
                            spl[1][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/3;
                    spl1[1][1]=
                            spl[2][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/3*2;
                    spl1[2][1]= Braromex.yDraw-1;
                }
                else{
                    spl[0][1]= Braromex.hToolbar;

                    spl1[0][0]= Braromex.xDraw/3;
                    spl1[0][1]= Braromex.yDraw-1;

                    spl[1][0]= spl1[0][0];
                    spl[1][1]= Braromex.hToolbar;

                    spl1[1][0]= spl1[0][0]*2;
                    spl1[1][1]= spl1[0][1];

                    spl[2][0]= spl1[1][0];
                    spl[2][1]= Braromex.hToolbar;

                    spl1[2][0]= Braromex.xDraw-1;
                    spl1[2][1]= spl1[0][1];
                }
                break;
            // Four windows form a 2x2 grid filled column by column: 0 top-left, 1 bottom-left, 2
            // top-right, 3 bottom-right.
            case 4:
                spl[0][0]=
                        spl[1][0]= 0;
                spl[0][1]=
                        spl[2][1]= Braromex.hToolbar;
                spl1[0][0]=
                        spl1[1][0]=
                                spl[2][0]=
                                        spl[3][0]= Braromex.xDraw/2;
                spl1[0][1]=
                        spl[1][1]=
                                spl1[2][1]=
                                        spl[3][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/2;
                spl1[1][1]=
                        spl1[3][1]= Braromex.yDraw-1;
                spl1[2][0]=
                        spl1[3][0]= Braromex.xDraw-1;
                break;
            // Five windows in rows: window 0 spans the full width of the top third, and 1, 2
            // (left) and 3, 4 (right) split the lower two thirds. In columns: window 0 fills the
            // left third, and 1, 2 and 3, 4 split the middle and right columns into top and bottom
            // halves.
            case 5:
                spl[0][0]= 0;
                if(Braromex.orientation){
                    spl[1][0]=
                            spl[2][0]= 0;
                    spl[0][1]= Braromex.hToolbar;

                    spl1[1][0]=
                            spl1[2][0]=
                                    spl[3][0]=
                                            spl[4][0]= Braromex.xDraw/2;
                    spl1[0][0]=
                            spl1[3][0]=
                                    spl1[4][0]= Braromex.xDraw-1;

                    spl[1][1]=
                            spl1[0][1]=
                                    spl[3][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/3;
                    spl[2][1]=
                            spl1[1][1]=
                                    spl[4][1]=
                                            spl1[3][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/3*2;

                    spl1[2][1]=
                            spl1[4][1]= Braromex.yDraw-1;
                }
                else{
                    spl[0][1]=
                            spl[1][1]=
                                    spl[3][1]= Braromex.hToolbar;
                    spl1[0][0]=
                            spl[1][0]=
                                    spl[2][0]= Braromex.xDraw/3;
                    spl1[1][1]=
                            spl[2][1]=
                                    spl1[3][1]=
                                            spl[4][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/2;
                    spl1[0][1]=
                            spl1[2][1]=
                                    spl1[4][1]= Braromex.yDraw-1;
                    spl1[1][0]=
                            spl1[2][0]=
                                    spl[3][0]=
                                            spl[4][0]= spl1[0][0]*2;
                    spl1[3][0]=
                            spl1[4][0]= Braromex.xDraw-1;
                }
                break;
            // Six windows in rows form a 3x2 grid, with 0 to 2 in the left column and 3 to 5 in
            // the right. In columns they form a 2x3 grid, with pairs 0-1, 2-3 and 4-5 top and
            // bottom in each column.
            case 6:
                spl[0][0]= 0;
                spl[1][0]= 0;
                if(Braromex.orientation){
                    spl[2][0]= 0;
                    spl[0][1]=
                            spl[3][1]= Braromex.hToolbar;
                    spl1[0][0]=
                            spl1[1][0]=
                                    spl1[2][0]=
                                            spl[3][0]=
                                                    spl[4][0]=
                                                            spl[5][0]= Braromex.xDraw/2;
                    spl1[3][0]=
                            spl1[4][0]=
                                    spl1[5][0]= Braromex.xDraw-1;
                    spl[1][1]=
                            spl1[0][1]=
                                    spl[4][1]=
                                            spl1[3][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/3;
                    spl[2][1]=
                            spl1[1][1]=
                                    spl[5][1]=
                                            spl1[4][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/3*2;
                    spl1[2][1]=
                            spl1[5][1]= Braromex.yDraw-1;
                }
                else{
                    spl[0][1]=
                            spl[2][1]=
                                    spl[4][1]= Braromex.hToolbar;
                    spl1[0][0]=
                            spl1[1][0]=
                                    spl[2][0]=
                                            spl[3][0]= Braromex.xDraw/3;
                    spl1[0][1]=
                            spl[1][1]=
                                    spl1[2][1]=
                                            spl[3][1]=
                                                    spl1[4][1]=
                                                            spl[5][1]= Braromex.hToolbar+(Braromex.yDraw-Braromex.hToolbar)/2;
                    spl1[1][1]=
                            spl1[3][1]=
                                    spl1[5][1]= Braromex.yDraw-1;
                    spl1[2][0]=
                            spl1[3][0]=
                                    spl[4][0]=
                                            spl[5][0]= spl1[0][0]*2;
                    spl1[4][0]=
                            spl1[5][0]= Braromex.xDraw-1;
                }
                break;
            // A count of 0 leaves both arrays empty, so no window is created and null is returned.
            default:
                break;
        }

        // The previous window list is freed before the new one is built.
        while(Braromex.hWndCli!=null){
            HWND hWndViewInt=Braromex.hWndCli.next;
            HWND.free(Braromex.hWndCli);
            Braromex.hWndCli =hWndViewInt;
        }

        // Windows are built from the last index down and each is prepended, so the list runs in
        // ascending num order starting at 1. All share MDIcanvas, but each has its own pen and
        // fill paint.
        for(fi=count-1;fi>= 0 ;fi--){
            HWND hWndView=new HWND();

            hWndView.next=hWndViewExt;
            hWndView.context=mContext;
            hWndView.canvas=MDIcanvas;
            hWndView.hpen= CreatePen(0, 1, Color.BLACK);
            hWndView.paint=new Paint(Paint.ANTI_ALIAS_FLAG);
            hWndView.paint.setStrokeWidth(1);
            hWndView.paint.setColor(Color.BLACK);
            hWndView.colorСanvas=R.color.colorCanvas;
            hWndView.num= (short) (fi+1);
            hWndView.x=spl[fi][0];
            hWndView.y=spl[fi][1];
            hWndView.x1=spl1[fi][0];
            hWndView.y1=spl1[fi][1];
            clipview(hWndView);

            hWndView.head=true;
            // Four slots for the header buttons; drawhead fills them.
            hWndView.scom=new syscom[4];
            for(int i=0;i<hWndView.scom.length;i++)
                hWndView.scom[i]=new syscom();

            // A projection whose numwv equals the new window number is attached to that window
            // again.
            if(Braromex.wpro!=null){
                wndproec wpr=Braromex.wpro;
                do{
                    if(hWndView.num==wpr.numwv){
                        wprattach(wpr,hWndView);
                        break;
                    }
                    wpr=wpr.next;
                }while(wpr!=null);
            }
            hWndViewExt=hWndView;
        }
        // The head window is made active only if a projection is attached to it.
        if(hWndViewExt!=null){
            for(wndproec wpr=Braromex.wpro;wpr!=null;wpr=wpr.next){
                if(wpr.numwv==hWndViewExt.num){
                    setactive(wpr,hWndViewExt);
                    return hWndViewExt;
                }
            }
        }
        return hWndViewExt;
    }

    /**
     * Заголовок окна проекта
     */
    static String sethead(prostru pro){
        // The title is the projection name. When nevol() is set, a localized warning and "! - "
        // come before it.
        if(pro==null)return null;
        String s=Getparam.namepro(pro,null);
        if(pro.nevol())s=Braromex.mContext.getString(R.string.MSTR1299)+"! - "+s;
        return s;
    }

    /**
     * Binds projection and window both ways through numwv and hwnd. Sets the background from the
     * solid flag and copies that flag to the projection record. Stores the view size in pixels in
     * cxy and recomputes the zoom.
     */
    static void wprattach(wndproec wpr,HWND hwnd){
        wpr.numwv= hwnd.num;
        wpr.hwnd=hwnd;
        hwnd.colorСanvas=(wpr.solid()?R.color.colorSolid:R.color.colorCanvas);
        hwnd.attach=true;
        prostru pPRO=Setelem.getpro(wpr.ap);
        if(pPRO!=null){
            hwnd.text=sethead(pPRO);
            pPRO.solid(wpr.solid());
        }
        wpr.cxy[0]= hwnd.xv1 - hwnd.xv;
        wpr.cxy[1]= hwnd.yv1 - hwnd.yv;
        ToolZoom.setzoomwnd(wpr.ep);
    }

    /**
     * Returns the window whose number equals wpr.numwv, or null. The window list must not be
     * empty.
     */
    static HWND getview(wndproec wpr){
        HWND hwnd=Braromex.hWndCli;
        while(wpr.numwv!= hwnd.num){
            hwnd= hwnd.next;
            if(hwnd==null)break;
        }
        return hwnd;
    }

    /**
     * Returns the projection attached to window wv, or null. Braromex.wpro must not be null.
     */
    static wndproec getwprview(HWND wv){
        wndproec wpr=Braromex.wpro;
        while(true){
            if(wpr.hwnd!=null)
                if(wpr.hwnd.num== wv.num)break;

            wpr=wpr.next;
            if(wpr==null)break;
        }
        return wpr;

    }

    /**
     * The view area is inset 5 pixels on the left, 6 on the right and bottom, and 35 dp at the top
     * for the header. At density 2 that is 35*2+0.5, truncated to 70. The clip rectangle xc..yc1
     * starts equal to it.
     */
    static void clipview(HWND wv){
        if(wv==null) return;
        wv.xv= wv.xc= wv.x+5;
        wv.yv= wv.yc= wv.y+(int)
                (Braromex.mContext.getResources().getDisplayMetrics().density*35.0F+0.5);
        wv.xv1= wv.xc1= wv.x1-6;
        wv.yv1= wv.yc1= wv.y1-6;
    }

    static void setplates(long PRO){setplates(PRO,null);}
    /**
     * Shows projection PRO in the active window. If no window is active, it uses the most recently
     * clicked window other than wvfl. The projection shown there before is detached. If PRO has no
     * projection, the window stays empty but a redraw is still requested.
     */
    static void setplates(long PRO, HWND wvfl){
        HWND hwnd=Braromex.hWndCli;
        while(true){
            if(hwnd.active)break;
            hwnd= hwnd.next;
            if(hwnd==null)break;
        }
        if(hwnd==null){
			/* Если не найден активный, ищем последний по времени нажатия */
            hwnd=Braromex.hWndCli;
            HWND wsw=null;
            long hmaxtik=-1;
            do{
                if(hwnd!=wvfl)if(hwnd.click>hmaxtik){
                    hmaxtik=hwnd.click;
                    wsw=hwnd;
                }
                hwnd= hwnd.next;
            } while(hwnd!=null);
            hwnd=wsw;
            if(hwnd==null) return;
        }
        wndproec wpr=Setelem.getwpro(hwnd);
        if(wpr!=null){
            wpr.hwnd=null;
            wpr.numwv= 0;
        }

        wpr=Setelem.getwprepro(PRO);
        // The new projection is attached and Outproec gets code 19 with the window in the LPARAM.
        if(wpr!=null){ wprattach(wpr,hwnd); Outproec.WndProcOutPro(hwnd, 19, null, MAKELPARAM(hwnd)); }
        Braromex.need_update=true;
    }

    /**
     * The assembly window covers the whole drawing area below the toolbar, with a 5-pixel inset on
     * the top and left and 6 on the other sides.
     */
    static void sethWndAss(Context mContext, Canvas canvas){
        Braromex.hWndAss.context=mContext;
        Braromex.hWndAss.canvas=canvas;
        Braromex.hWndAss.hpen= CreatePen(0, 1, Color.BLACK);
        Braromex.hWndAss.paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        Braromex.hWndAss.paint.setStrokeWidth(1);
        Braromex.hWndAss.paint.setColor(Color.BLACK);
        Braromex.hWndAss.x= 0;
        Braromex.hWndAss.y= Braromex.hToolbar;
        Braromex.hWndAss.x1= Braromex.xDraw-1;
        Braromex.hWndAss.y1= Braromex.yDraw-1;
        Braromex.hWndAss.xv= Braromex.hWndAss.xc= Braromex.hWndAss.x+5;
        Braromex.hWndAss.yv= Braromex.hWndAss.yc= Braromex.hWndAss.y+5;
        Braromex.hWndAss.xv1= Braromex.hWndAss.xc1= Braromex.hWndAss.x1-6;
        Braromex.hWndAss.yv1= Braromex.hWndAss.yc1= Braromex.hWndAss.y1-6;
    }

    /**
     * Окно под курсором
     * @param hwnd    Первое окно списка
     * @param x       Курсор - X-координата
     * @param y       Курсор - Y-координата
     * @return окно HWND или null
     */
    static HWND locatewnd(HWND hwnd,int x,int y){
        // With more than two views, half-screen windows (upview 1 or 2) are tested first, as they
        // lie over the others. Otherwise the first window in list order containing the point wins.
        // Bounds are exclusive, so a point on a border belongs to no window.
        HWND hWnd=hwnd;
        if(hWnd==null)return null;
        hWnd =null;
        if(Braromex.countView>2){
            HWND hws=hwnd;
            do{
                if(hws.upview==1 || hws.upview==2){
                    if(x>hws.x)if(x<hws.x1)if(y>hws.y)if(y<hws.y1){
                        hWnd =hws;
                        break;
                    }
                }
                hws= hws.next;
            } while (hws!=null);
        }

        if(hWnd==null){
            do{
                if(x>hwnd.x)
                    if(x<hwnd.x1)
                        if(y>hwnd.y)
                            if(y<hwnd.y1)
                                break;
                hwnd= hwnd.next;
            } while(hwnd!=null);
            hWnd= hwnd;
        }
        return hWnd;
    }

    /**
     * Кнопка системного меню окна под курсором
     * @param hwnd    Окно
     * @param x       Курсор - X-координата
     * @param y       Курсор - Y-координата
     * @return команда кнопки или 0
     */
    static int locatesysmenu(HWND hwnd,int x,int y){
        // Returns the command of the header button under the point, or 0 when no button is hit. A
        // cleared slot also yields its typ of 0.
        int i,typ;
        if(hwnd.scom==null) return 0;
        for(i=0;i<hwnd.scom.length;i++){
            if(x>hwnd.scom[i].x)if(x<hwnd.scom[i].x1)if(y>hwnd.scom[i].y)if(y<hwnd.scom[i].y1)
                break;
        }
        if(i==hwnd.scom.length)return 0;
        typ=hwnd.scom[i].typ;
        return typ;
    }

    /**
     * функция сообщает, находится ли курсор
     * в пределах рабочей области окна
     * @param hwnd    Окно
     * @param x       Курсор - X-координата
     * @param y       Курсор - Y-координата
     */
    static boolean locateview(HWND hwnd,int x,int y){
        // Bounds are exclusive, as in locatewnd.
        if(x>hwnd.xv)if(x<hwnd.xv1)if(y>hwnd.yv)if(y<hwnd.yv1)
            return true;
        return false;
    }

    /**
     * Рисование границы окна
     * @param hwnd
     */
    static void drawframe(HWND hwnd){
        // Fills the window with its background colour, then draws the border. The 16 values are
        // four start/end pairs: top, right, bottom, left. head is cleared and the current pen is
        // set to black.
        float[] x;
        if(hwnd==null)return;
        x= new float[4*4];

        hwnd.head=false;

        hwnd.paint.setColor(hwnd.context.getResources().getColor(hwnd.colorСanvas));
        hwnd.canvas.drawRect(hwnd.x,hwnd.y, hwnd.x1, hwnd.y1, hwnd.paint);
        hwnd.hpen.paint.setColor(Color.BLACK);

        x[14] =x[12] =x[10] =x[ 0] = hwnd.x;
        x[15] =x[ 5] =x[ 3] =x[ 1] = hwnd.y;
        x[ 8] =x[ 6] =x[ 4] =x[ 2] = hwnd.x1;
        x[13] =x[11] =x[ 9] =x[ 7] = hwnd.y1;
        hwnd.canvas.drawLines(x,hwnd.hpen.paint);

        drawhead(hwnd);
    }

    /**
     * The header band runs from y+5 to yv-4, blue for the active window. With y 100 and density 2,
     * yv is 170, the band is 61 pixels high, and the 48-pixel icon goes at y 111.
     */
    static void drawhead(HWND hwnd){
        if(hwnd==null)return;
        int hh,size,x1,y1,step,ii;

        if(hwnd.active)
            hwnd.paint.setColor(hwnd.context.getResources().getColor(R.color.colorBlue));
        else
            hwnd.paint.setColor(hwnd.context.getResources().getColor(R.color.colorHead));

        hwnd.canvas.drawRect(hwnd.xv,hwnd.y+5 , hwnd.xv1, hwnd.yv-4, hwnd.paint);

        hh=hwnd.yv-4-(hwnd.y+5);

        size=(int)(Braromex.mContext.getResources().getDisplayMetrics().density*24.0F+0.5);
        int i1 =R.drawable.ic_view1;
        // Number 0 is changed to 1 and falls through to the first icon. Numbers above 6 also get
        // the first icon.
        switch(hwnd.num){
            case 0: hwnd.num =1;
            default:
            case 1: i1=R.drawable.ic_view1; break;
            case 2: i1=R.drawable.ic_view2; break;
            case 3: i1=R.drawable.ic_view3; break;
            case 4: i1=R.drawable.ic_view4; break;
            case 5: i1=R.drawable.ic_view5; break;
            case 6: i1=R.drawable.ic_view6; break;
        }
        x1=hwnd.xv+4;
        y1=hwnd.y+5+(hh-size)/2;
        Bitmap bitmap=BitmapFactory.decodeResource(hwnd.context.getResources(),i1);
        hwnd.canvas.drawBitmap(bitmap, x1, y1, hwnd.paint);

        if(hwnd.text!=null){
            // The title uses the current pen's paint, whose colour, text size and bold flag stay
            // changed afterwards. Because ascent is negative, the baseline formula centres the
            // text on the icon. hwnd.pack adds ", +...".
            Paint paint=hwnd.hpen.paint;
            if(hwnd.active)paint.setColor(kedr.YELLOW);
            else paint.setColor(Color.BLACK);
            paint.setTextSize(kedr.hBirka);
            paint.setFakeBoldText(true);

            Paint.FontMetrics fm=paint.getFontMetrics();
            hwnd.canvas.drawText(hwnd.text+(hwnd.pack?", +...":""), x1+(int) (size*1.5), (size-fm.descent-fm.ascent)/2+y1, paint);
        }

        // Buttons are placed from the right edge leftward, one and a half icon sizes apart, and
        // each rectangle is stored in scom for locatesysmenu. The plates button is always shown;
        // full or restore with more than one view; up or down with more than two; jump only for a
        // half-screen window.
        step=(size>>1)+size;
        ii=hwnd.xv1-size-8;
        hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(hwnd.context.getResources(), R.drawable.ic_plates), ii, y1, hwnd.paint);
        hwnd.scom[0].typ= R.id.IDM_Plates; hwnd.scom[0].x=ii; hwnd.scom[0].y=y1; hwnd.scom[0].x1=ii+size; hwnd.scom[0].y1=y1+size;
        if(Braromex.countView>1){
            ii-=step;
            if(hwnd.upview<3)hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(hwnd.context.getResources(), R.drawable.ic_full), ii, y1, hwnd.paint);
            if(hwnd.upview==3)hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(hwnd.context.getResources(), R.drawable.ic_cutdown), ii, y1, hwnd.paint);
            hwnd.scom[1].typ= R.id.IDM_FullWnd; hwnd.scom[1].x=ii; hwnd.scom[1].y=y1; hwnd.scom[1].x1=ii+size; hwnd.scom[1].y1=y1+size;
        }

        if(Braromex.countView >2){
            ii-=step;
            if(hwnd.upview==1 || hwnd.upview==2)
                hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(hwnd.context.getResources(), R.drawable.ic_viewdown), ii, y1, hwnd.paint);
            else
                hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(hwnd.context.getResources(), R.drawable.ic_viewup), ii, y1, hwnd.paint);
            hwnd.scom[2].typ= R.id.IDM_Up; hwnd.scom[2].x=ii; hwnd.scom[2].y=y1; hwnd.scom[2].x1=ii+size; hwnd.scom[2].y1=y1+size;
            if(hwnd.upview==1 || hwnd.upview==2) {
                ii-=step;
                if(hwnd.upview==1)
                    hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(hwnd.context.getResources(), R.drawable.ic_jampright), ii, y1, hwnd.paint);
                else
                    hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(hwnd.context.getResources(), R.drawable.ic_jampleft), ii, y1, hwnd.paint);
                hwnd.scom[3].typ= R.id.IDM_Jamp; hwnd.scom[3].x=ii; hwnd.scom[3].y=y1; hwnd.scom[3].x1=ii+size; hwnd.scom[3].y1=y1+size;
            }
            else
                hwnd.scom[3].typ=0;
        }
        else{
            hwnd.scom[2].typ=0;
            hwnd.scom[3].typ=0;
        }
    }


    /**
     * Рисование курсора pointer
     * @param wpr
     */
    static void draftpointer(wndproec wpr){
        // The pointer bitmap appears only in the window whose number equals ToolBsPu.pointer, with
        // its top-left corner at the pointer's world position.
        if(wpr.hwnd==null)return;
        if(ToolBsPu.pointer==wpr.hwnd.num){
            HWND hwnd = wpr.hwnd;
            float ii=Analitic.kordx(wpr,ToolBsPu.xypointer.x);
            float i1=Analitic.kordy(wpr,ToolBsPu.xypointer.y);
            hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(hwnd.context.getResources(), R.drawable.cur_pointer), (int)ii, (int)i1, hwnd.paint);
        }
    }
    /**
     * Создание окон MDI и привязка проекта pro к свободному окну
     * @param pro
     */
    static void CreateMDI(prostru pro){
        // Counts projections with non-zero length, creates that many views, and binds pro's
        // wndproec to the first window not yet attached.
        try{
            Braromex.stepbug=0;
            int nwall=0;
            long pos=qio.bpro.a;
            for(prostru p=null;;){
                p=Setelem.getnextelem(qio.ltr, qio.ltr.head.pro,p,qio.bpro);
                if(p==null)break;
                if(p.len()!=0)nwall++;
            }
            // Walking the projections moves the qio.bpro buffer, so it is re-read at the saved
            // position, tagged by codired, both before and after creating the views.
            qio.codired=1002;
            qio.ired(qio.ltr, pos,qio.bpro);
            DrawViewFrag.createViews(nwall);

            qio.codired=1003;
            qio.ired(qio.ltr, pos,qio.bpro);
            wndproec wpr=Setelem.getwprepro(pro.ep());if(wpr!=null)
                if(wpr.hwnd==null){
                    HWND hwnd=Braromex.hWndCli;
                    // Skips attached windows; the loop stops on the first free window or on null.
                    while(hwnd!=null)
                        if(hwnd.attach)hwnd= hwnd.next;
                        else break;
                    Braromex.stepbug=1;
                    if(hwnd!=null){
                        char[] np=new char[1028];
                        Getparam.namepro(pro,np);
                        hwnd.text=String.valueOf(np);
                        wpr.hwnd=hwnd;
                        wpr.numwv= hwnd.num;
                        wpr.cxy[0]= hwnd.xv1 - hwnd.xv;
                        wpr.cxy[1]= hwnd.yv1 - hwnd.yv;
                        // The newly bound projection gets a plates record with show 100 and level
                        // 0.
                        plates pack=new plates();
                        pack.show=100;
                        pack.level=0;
                        wpr.pack=pack;
                        hwnd.attach=true;
                        Braromex.stepbug=3;
                        Outproec.WndProcOutPro(hwnd,19, null,MAKELPARAM(hwnd));
                    }
                    else{ wpr.hwnd=null; Outproec.WndProcOutPro(Braromex.hWndCli,19, null,MAKELPARAM(Braromex.hWndCli)); }
                }

        }catch(Exception e){
            Braromex.crashdump(12,Braromex.stepbug,e);
        }
    }

    static void setactive(wndproec wpr){setactive(wpr, Braromex.hWndCli);}

    /**
     * Marks the window of wpr active and every other window from hwnd onward inactive. need_update
     * is set only when the active state changes. setactive(wpr) starts at the list head, so the
     * whole list is covered.
     */
    static void setactive(wndproec wpr, HWND hwnd){
        if(wpr==null)return;
        if(wpr.hwnd==null)return;
        if(hwnd==null)return;
        do{
            if(wpr.hwnd== hwnd){
                if(!hwnd.active){
                    hwnd.active=true;
                    Braromex.need_update=true;
                }
            }else{
                hwnd.active=false;
            }
            hwnd= hwnd.next;
        }while(hwnd!=null);
    }

    /**
     * Applies window command opt to hwnd. splitscreen frees and rebuilds every window object, so
     * after each call the window is found again by its saved number wvold.
     */
    static void syscommode(HWND hwnd,int opt){
        if(hwnd==null)return;
        short wvold= hwnd.num;
        Braromex.stepbug=0;
        try{
            arrange:
            {
                switch(opt){

                    // 0 lays out all windows again.
                    case 0:/*SW_SHOWNORMAL*/
                        Braromex.hWndCli =splitscreen(Braromex.mContext,DrawViewFrag.MDIcanvas,Braromex.countView);
                        break arrange;
                    // 3 toggles maximizing. If the head window is maximized, the normal layout
                    // returns; otherwise every other window is freed and hwnd becomes the only
                    // list entry, covering the whole drawing area. Only the head is checked, since
                    // a maximized window is the sole entry.
                    case 3:{/*Развернуть */
                        HWND hws= Braromex.hWndCli;
                        if(hws.upview==3){
                            hws.upview=0;
                            Braromex.hWndCli =splitscreen(Braromex.mContext,DrawViewFrag.MDIcanvas,Braromex.countView);
                            for(hwnd=Braromex.hWndCli;hwnd!=null && hwnd.num!=wvold;hwnd=hwnd.next){}
                        }
                        else{
                            HWND hwnd_z;
                            for(;hws!=null;hws=hwnd_z){
                                if(hws!=hwnd){
                                    hwnd_z=hws.next;
                                    HWND.free(hws);
                                    hws.next=null;
                                }
                                else{
                                    Braromex.hWndCli=hws;
                                    hwnd_z=hws.next;
                                    hws.next=null;
                                    hws.upview=3;
                                    hwnd.x=0;
                                    hwnd.y=Braromex.hToolbar;
                                    hwnd.x1=Braromex.xDraw-1;
                                    hwnd.y1=Braromex.yDraw-1;
                                    clipview(hwnd);
                                    hwnd.head=true;
                                }
                            }
                        }
                        break arrange;
                    }
                    // 4 and 5 put hwnd on the right or left half. With exactly two windows the
                    // other takes the opposite half and the work ends. The list must hold at least
                    // two windows.
                    case 4:/*На правую сторону*/
                        hwnd.upview= 2;
                        setupright(hwnd);
                        if( Braromex.hWndCli.next.next==null){
                            if( Braromex.hWndCli.num==hwnd.num)
                                setupleft( Braromex.hWndCli.next);
                            else setupleft( Braromex.hWndCli);
                            break arrange;
                        }
                        break;
                    case 5:/*На левую сторону*/
                        hwnd.upview=1;
                        setupleft(hwnd);
                        if( Braromex.hWndCli.next.next==null){
                            if( Braromex.hWndCli.num==hwnd.num)
                                setupright( Braromex.hWndCli.next);
                            else setupright( Braromex.hWndCli);
                            break arrange;
                        }
                        break;
                    // 6 restores a half-screen window and rebuilds the layout. If another window
                    // was on a half, it keeps its side and becomes hwnd for the shared code below.
                    case 6:/*Восстановить*/
                        if(hwnd.upview==1||hwnd.upview==2){
                            hwnd.upview=0;
                            HWND hwnd_y= Braromex.hWndCli;
                            short ii=0;
                            int hvi=0;
                            while(true){
                                if(hwnd_y==null)break;
                                if(hwnd_y.upview==1||hwnd_y.upview==2){
                                    ii= hwnd_y.num;
                                    hvi=hwnd_y.upview;
                                    break;
                                }
                                hwnd_y= hwnd_y.next;
                            }
                            Braromex.hWndCli =splitscreen(Braromex.mContext,DrawViewFrag.MDIcanvas,Braromex.countView);
                            for(hwnd_y=Braromex.hWndCli;hwnd_y!=null && hwnd_y.num!=wvold;hwnd_y=hwnd_y.next){}
                            ToolZoom.setzoomwnd(hwnd_y);
                            if(ii==0){
                                hwnd=hwnd_y;
                                break arrange;
                            }

                            for(hwnd_y= Braromex.hWndCli;hwnd_y!=null;hwnd_y=hwnd_y.next){
                                if(hwnd_y.num==ii){
                                    hwnd_y.upview=hvi;
                                    break;
                                }
                            }
                            hwnd=hwnd_y;
                            wvold=ii;
                        }
                        else{
                            // For a full-size window, the side is the one opposite an existing
                            // half-screen window. Without one it depends on the number: with 3 or
                            // 4 views, numbers 1 and 2 go left; with 5 or 6 views, numbers 1 to 3
                            // do.
                            HWND hws= Braromex.hWndCli;
                            short ii=0;
                            while(hws!=null){
                                if(hws.upview==1){
                                    hwnd.upview=2;
                                    ii= hws.num;
                                    break;
                                }
                                if(hws.upview==2){
                                    hwnd.upview=1;
                                    ii= hws.num;
                                    break;
                                }
                                hws= hws.next;
                            }
                            Braromex.stepbug= Braromex.countView;
                            if(hws==null){
                                switch(Braromex.countView){
                                    case 3:
                                    case 4:
                                        if(hwnd.num<3)hwnd.upview=1;
                                        else hwnd.upview=2;
                                        break;
                                    case 5:
                                    case 6:
                                        if(hwnd.num<4)hwnd.upview=1;
                                        else hwnd.upview=2;
                                        break;
                                }
                            }
                            // With a partner, the list is cut down to the partner followed by hwnd
                            // and the rest are freed. The two are then placed side by side, with
                            // hwnd active.
                            if(ii!=0){
                                hws= Braromex.hWndCli;
                                HWND hwnd_in=null;
                                do{
                                    if((hws.num)==ii)
                                        hwnd_in=hws;
                                    hws= hws.next;
                                }
                                while(hws!=null);
                                if(hwnd_in!=null){
                                    while(Braromex.hWndCli!=null){
                                        HWND hwnd_z=Braromex.hWndCli.next;
                                        Braromex.hWndCli.next=null;
                                        if(Braromex.hWndCli.num!=hwnd_in.num && Braromex.hWndCli.num!=hwnd.num)
                                            HWND.free(Braromex.hWndCli);
                                        Braromex.hWndCli=hwnd_z;
                                    }
                                    Braromex.hWndCli =hwnd_in;
                                    Braromex.hWndCli.next=hwnd;
                                    Braromex.hWndCli.active=false;
                                    hwnd.next=null;
                                    if(hwnd_in.upview==1){
                                        setupleft(hwnd_in);
                                        setupright(hwnd);
                                    }
                                    else{
                                        setupleft(hwnd);
                                        setupright(hwnd_in);
                                    }
                                    hwnd.active=true;
                                }
                                break arrange;
                            }
                        }
                        break;
                    // 7 clears hwnd's half-screen state and rebuilds the layout. If no other
                    // window is on a half, the original window is found again and the work ends.
                    case 7:/*Свернуть*/
                        hwnd.upview=0;
                        hwnd= Braromex.hWndCli;
                        while(hwnd.upview==0 || hwnd.upview>=3){
                            hwnd= hwnd.next;
                            if(hwnd==null)break;
                        }
                        Braromex.hWndCli =splitscreen(Braromex.mContext,DrawViewFrag.MDIcanvas,Braromex.countView);
                        if(hwnd==null){
                            for(hwnd=Braromex.hWndCli;hwnd!=null && hwnd.num!=wvold;hwnd=hwnd.next){}
                            break arrange;
                        }
                        break;
                    default:
                        break arrange;
                }

                // A window still marked as a half is laid out again and put back on its side.
                Braromex.stepbug=100;
                if(hwnd!=null){
                    if(hwnd.upview==1){
                        Braromex.hWndCli =splitscreen(Braromex.mContext,DrawViewFrag.MDIcanvas,Braromex.countView);
                        for(hwnd=Braromex.hWndCli;hwnd!=null && hwnd.num!=wvold;hwnd=hwnd.next){}
                        setupleft(hwnd);
                    }
                    else if(hwnd.upview==2){
                        Braromex.hWndCli =splitscreen(Braromex.mContext,DrawViewFrag.MDIcanvas,Braromex.countView);
                        for(hwnd=Braromex.hWndCli;hwnd!=null && hwnd.num!=wvold;hwnd=hwnd.next){}
                        setupright(hwnd);
                    }
                }

                Braromex.stepbug=101;
                // Окна, закрытые половиной экрана, удаляются, частично закрытые - подрезаются
                HWND hwnd_y= Braromex.hWndCli;
                if(hwnd!=null){
                    HWND hwnd_z=null;
                    // After a removal hwnd_z stays put, so the walk continues from its next node,
                    // or from the new head.
                    for(;hwnd_y!=null;hwnd_y=(hwnd_z==null)?Braromex.hWndCli:hwnd_z.next){
                        if(hwnd_y!=hwnd){
                            // With xDraw 1000 and a left half spanning 0 to 500, a window spanning
                            // 0 to 333 is removed. One spanning 333 to 666 gets its clip edge xc
                            // set to 501.
                            if(hwnd_y.x>=hwnd.x && hwnd_y.x1<=hwnd.x1){
                                if(hwnd_z==null){
                                    Braromex.hWndCli=hwnd_y.next;
                                }
                                else{
                                    hwnd_z.next=hwnd_y.next;
                                }
                                HWND.free(hwnd_y);
                                continue;
                            }
                            if(hwnd_y.x1>hwnd.x && hwnd_y.x<hwnd.x1){
                                if(hwnd.upview==1)
                                    hwnd_y.xc=hwnd.x1+1;
                                else if(hwnd.upview==2)
                                    hwnd_y.xc1=hwnd.x-1;
                            }
                        }
                        hwnd_z=hwnd_y;
                    }
                }
            }

            Braromex.stepbug=102;
            HWND hwnd_z= Braromex.hWndCli;
            wndproec wpr;
            // Each window's view size is copied to the projection attached to it.
            if(hwnd!=null){
				/* Изменение размеров */
                do{
                    wpr=Braromex.wpro;
                    do{
                        if(wpr.hwnd== hwnd_z){
                            wpr.cxy[0]= hwnd_z.xv1 - hwnd_z.xv;
                            wpr.cxy[1]= hwnd_z.yv1 - hwnd_z.yv;
                            break;
                        }
                        wpr=wpr.next;
                    }while(wpr!=null);
                    hwnd_z= hwnd_z.next;
                }while(hwnd_z!=null);
            }
            else wpr=null;
            // A cached mesh bitmap of a type-9 projection is recycled after the resize.
            if(wpr!=null)
                if(wpr.typ==9)
                    if(wpr.hBitSTL!=null){
                        wpr.hBitSTL.recycle();
                        wpr.hBitSTL=null;
                    }
            ToolZoom.setzoomwnd(hwnd);
        }catch(Exception e){Braromex.crashdump(34,opt,e);}
    }

    /**
     * The left half spans 0 to xDraw/2. setupright starts at the same xDraw/2, so the two halves
     * share one border column.
     */
    static void setupleft(HWND hwnd){
        if(hwnd==null)return;
        hwnd.upview=1;
        hwnd.x= 0;
        hwnd.y= Braromex.hToolbar;
        hwnd.x1= Braromex.xDraw/2;
        hwnd.y1= Braromex.yDraw-1;
        clipview(hwnd);
        hwnd.head=true;
    }

    static void setupright(HWND hwnd){
        if(hwnd==null)return;
        hwnd.upview=2;
        hwnd.x= Braromex.xDraw/2;
        hwnd.y= Braromex.hToolbar;
        hwnd.x1= Braromex.xDraw-1;
        hwnd.y1= Braromex.yDraw-1;
        clipview(hwnd);
        hwnd.head=true;
    }

    static void Rectangle(wndproec wpr, int left, int top, int right, int bottom){Rectangle( wpr, (float)left, (float)top, (float)right, (float)bottom);}
    /**
     * Draws the four sides with the current pen. For strokes wider than one pixel, each corner
     * gets a round cap.
     */
    static void Rectangle(wndproec wpr, float left, float top, float right, float bottom){
        Paint paint=wpr.hwnd.hpen.paint;
        Canvas hPaint=wpr.hwnd.canvas;

        boolean dpi=(paint.getStrokeWidth()>1);
        hPaint.drawLine(left, top, right, top, paint);
        if(dpi) hPaint.drawCircle(right, top, paint.getStrokeWidth()/2, paint);

        hPaint.drawLine(right, top, right, bottom, paint);
        if(dpi) hPaint.drawCircle(right, bottom, paint.getStrokeWidth()/2, paint);

        hPaint.drawLine(right, bottom, left,bottom, paint);
        if(dpi) hPaint.drawCircle(left, bottom, paint.getStrokeWidth()/2, paint);

        hPaint.drawLine(left, bottom, left, top, paint);
        if(dpi) hPaint.drawCircle(left, top, paint.getStrokeWidth()/2, paint);
    }
    /**
     * A pending mark test hits if the mark point lies within the circle's screen radius. The disc
     * is then filled with the fill paint and outlined with the current pen through Arc.
     */
    static void Ellipse(wndproec wpr, double x, double y, double w){
        if(ToolGraf.wprmark!=null) if(ToolGraf.wprmark.hwnd.num==wpr.hwnd.num)
            if(ToolGraf.markxy) if(!ToolGraf.mrgb)if(wpr.hwnd.paint.getColor()!=0){

            double d=Analitic.kordx(wpr,x)-ToolGraf.xmk;
            d*=d;
            double d1=Analitic.kordy(wpr,y)-ToolGraf.ymk;
            d+=d1*d1;
            d=Math.sqrt(d);
            if(d<=Analitic.xMW(wpr,(float) w))ToolGraf.mrgb=true;
        }

        Paint paint=wpr.hwnd.paint;
        wpr.hwnd.canvas.drawCircle(Analitic.kordx(wpr,x), Analitic.kordy(wpr,y), Analitic.xMW(wpr,(float) w),paint);
        Arc(wpr, x, y, w);
    }

    /**
     * A full circle of radius w around (x, y): both ends sit at (x+w, y), which dugapunkt treats
     * as a whole turn.
     */
    static void Arc(wndproec wpr, double x, double y, double w){
        KOORD[] pxy=Analitic.KOORD_(3);

        pxy[0].x=pxy[1].x=w+x;
        pxy[0].y=pxy[1].y=y;
        pxy[2].x=x;
        pxy[2].y=y;
        dugapunkt(wpr, pxy, 0);
    }

    /**
     * Fills a sector with the fill paint: the path runs from the centre to the start end, then
     * along the arc with the same stepping as dugapunkt, and back to the centre.
     */
    static void Pie(wndproec wpr,KOORD[] element){
        Path path=new Path();
        if(ToolGraf.wprmark!=null)if(ToolGraf.wprmark.hwnd.num==wpr.hwnd.num)
            if(ToolGraf.markxy) if(!ToolGraf.mrgb) if(wpr.hwnd.paint.getColor()!=0){
            float x=Analitic.kordx(wpr,element[2].x);
            float y=Analitic.kordy(wpr,element[2].y);
            float x1=ToolGraf.xmk-x;
            float y1=ToolGraf.ymk-y;
            float x2=Analitic.kordx(wpr,element[0].x)-x;
            float y2=Analitic.kordy(wpr,element[0].y)-y;

            // The mark test first requires the mark point to lie within the start radius, then
            // tests it against the triangle of the two ends and the centre.
            if(Math.sqrt(x1*x1+y1*y1)<=Math.sqrt(x2*x2+y2*y2)){
                POINT[] pPOINT=new POINT[3];
                for(int i=0;i<3;i++){
                    pPOINT[i]=new POINT();
                    pPOINT[i].x=(int)Analitic.kordx(wpr,element[i].x);
                    pPOINT[i].y=(int)Analitic.kordy(wpr,element[i].y);
                }

                ToolGraf.mrgb=Analitic.insidepolygon(pPOINT,ToolGraf.xmk,ToolGraf.ymk);
            }

        }
        path.moveTo(Analitic.kordx(wpr,element[2].x),Analitic.kordy(wpr,element[2].y));
        path.lineTo(Analitic.kordx(wpr,element[0].x),Analitic.kordy(wpr,element[0].y));

        double delta,dl,r;
        double al,beta,alpos,diff;
        double vv_x,vv_y;
        float d_x,d_y,n_x,n_y;
        boolean new1;
        int n;
        r=0;
        for(n=0;n<2;n++)r+=Analitic.radius(element[n],element[2]);
        r*=0.5;

        delta=0.0043754772334;
        for(n=0;n<6;n++){
            dl=Analitic.Sinus(delta)*r;
            d_x=(int) (wpr.zmx*dl);
            d_y=(int) (dl*wpr.zmy);
            if(d_x>4 && d_y>4)break;
            delta*=2;
        }

        al=Math.atan2(element[0].y-element[2].y,element[0].x-element[2].x);
        alpos=(al<0)?al+2*Math.PI:al;
        beta=Math.atan2(element[1].y-element[2].y,element[1].x-element[2].x);
        diff=alpos-((beta<0)?beta+2*Math.PI:beta);
        // beta - конечный угол обхода
        beta=al-((diff<0)?diff+2*Math.PI:diff);
        if(element[0].x==element[1].x && element[0].y==element[1].y){
            beta-=2*Math.PI;
            beta+=0.0021877386167;
        }
        else if(Analitic.dcmp(al,beta)!=0)
            beta+=0.0021877386167;
        d_x= Analitic.kordx(wpr,element[0].x);
        d_y= Analitic.kordy(wpr,element[0].y);
        new1=true;
        while(true){
            al-=delta;
            if(al>beta){
                vv_x= element[2].x+Analitic.Cosinus(al)*r;
                vv_y= element[2].y+Analitic.Sinus(al)*r;
            }
            else{
                vv_x= element[1].x;
                vv_y= element[1].y;
                new1=false;
            }

            n_x= Analitic.kordx(wpr,vv_x);
            n_y= Analitic.kordy(wpr,vv_y);
            if((n_x!= d_x) || (n_y!= d_y)){
                path.lineTo(n_x,n_y);
            }
            if(!new1) break;
            d_x= n_x;
            d_y= n_y;
        }
        path.lineTo(Analitic.kordx(wpr,element[2].x),Analitic.kordy(wpr,element[2].y));
        wpr.hwnd.canvas.drawPath(path,wpr.hwnd.paint);
        path.close();
    }

    /**
     * Получение текста текстового поля
     * @param hwnd
     * @param buf  Буфер приёмника или null
     * @param size Размер буфера; 0 - весь текст
     * @return длина скопированного текста
     */
    static int GetWindowText(HWND hwnd,char[] buf,int size){
        // ctyp 6 is read as a TextView and 7 or 8 as an EditText; other types give an empty text.
        // A size above 0 caps the copy, 0 or less takes the whole text, and a null buf only
        // measures.
        if(hwnd==null)return 0;
        String str;

        switch(hwnd.ctyp){
            case (byte)6: str=((TextView)hwnd.view).getText().toString();break;
            case (byte)7:
            case (byte)8: str=((EditText)hwnd.view).getText().toString();break;
            default: str=""; break;
        }
        if(size>0)size=Math.min(size, str.length());
        else
            size=str.length();

        if(buf!=null)Getparam.memcpy(buf, str.toCharArray(),0,size);
        return size;
    }

    /**
     * Returns the full text length without copying.
     */
    static int GetWindowTextLength(HWND hwnd){
        return GetWindowText(hwnd,null,0);
    }

    static void SetWindowText(HWND hwnd,int item){
        SetWindowText(hwnd,Braromex.mContext.getString(item));
    }

    static void SetWindowText(HWND hwnd,char[] str){
        SetWindowText(hwnd,Getparam.StringOf(str));
    }
    static void SetWindowText(HWND hwnd,char[] str,int lenght){
        SetWindowText(hwnd,Getparam.StringOf(str,lenght));}

    /**
     * Sets the text of a button, check box, switch, text view or edit field according to ctyp. A
     * missing window or view does nothing.
     */
    static void SetWindowText(HWND hwnd,String str){
        if(hwnd==null)return;
        if(hwnd.view==null)return;
        switch(hwnd.ctyp){
            case (byte)1: ((Button)hwnd.view).setText(str);break;
            case (byte)3: ((CheckBox)hwnd.view).setText(str);break;
            case (byte)4: ((Switch)hwnd.view).setText(str);break;
            case (byte)6: ((TextView)hwnd.view).setText(str);break;
            case (byte)7:
            // Braromex.lockchangedialog is true only while setText runs on an edit field.
            case (byte)8: Braromex.lockchangedialog=true;((EditText)hwnd.view).setText(str);
                // cleared here too when the edit has no watcher to take it, or the next typed change is lost
                Braromex.lockchangedialog=false;break;
            default: break;}
    }

    /**
     * Устанавливает состояние флажка item диалога hwnd
     */
    static void CheckDlgButton(HWND hwnd,int item,boolean enable){
        // Finds dialog item item and sends it BM_SETCHECK, with the state in the WPARAM log flag.
        HWND Entandl=ContextMenu.GetDlgItem(hwnd, item);
        SendMessage(Entandl, kedr.BM_SETCHECK, MAKEWPARAM(enable), null);
    }

    /**
     * Handled at once through SendMessage; nothing is queued.
     */
    static boolean PostMessage(HWND hWnd,int trig,WPARAM wpr,LPARAM lpr){return SendMessage(hWnd,trig,wpr,lpr);}

    /**
     * Обработка сообщения trig для окна hwnd.
     * Буферы, позиции которых изменились при обработке, перечитываются
     */
    static boolean SendMessage(HWND hwnd,int trig,WPARAM wpr,LPARAM lpr){
        // Dispatches message trig. The positions of the six qio buffers are saved first, so any
        // buffer the handler moves is re-read at its old position afterwards.
        boolean ok=false;
        HWND childl;
        long ost_pro=qio.bpro.a;
        long ost_mbp=qio.bmbp.a;
        long ost_grf=qio.bgrf.a;
        long ost_rnt=qio.brnt.a;
        long ost_par=qio.bpar.a;
        long ost_app=qio.bapp.a;
        if(hwnd!=null) switch(trig){
            // Message 18 with LOWORD 2 shows projection HIWORD through setplates and refreshes the
            // main view.
            case 18:
                if(wpr.LOWORD==2){
                    setplates(Getparam.ilong(wpr.HIWORD),hwnd);
                    Braromex.Main.UpdateView(null);
                    ok=true;
                }
                break;
            case kedr.WM_MDIACTIVATE:
                // Without lpr, every window from hwnd on is deactivated and flagged for a header
                // redraw, and the zoom tool gets two refresh commands for the one that was active.
                // The projection on wpr.hwnd is then activated and becomes Outproec.curpro, with
                // the old value in lastpro. With lpr, the message goes to Outproec as code 19.
                if(lpr==null){
                    for(HWND wv=hwnd;wv!=null;wv=wv.next){
                        if(wv.active){
                            ToolZoom.ToolZoom(Braromex.hwndToolZoom, 3, MAKEWPARAM(R.id.IDC_ZoomWnd,0),MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                            ToolZoom.ToolZoom(Braromex.hwndToolZoom, 3, MAKEWPARAM(R.id.IDC_ZoomWnd,0),MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
                        }
                        wv.active=false;
                        wv.head=true;
                    }
                    if(wpr.hwnd!=null){
                        wndproec wpr2=Braromex.wpro;
                        while(true){
                            if(wpr.hwnd.num== wpr2.numwv){
                                setactive(wpr2);
                                Outproec.lastpro=Outproec.curpro;
                                Outproec.curpro=wpr2.ep;
                                break;
                            }
                            wpr2=wpr2.next;
                            if(wpr2==null)break;
                        }
                        wpr.hwnd.head=true;
                    }
                }
                else Outproec.WndProcOutPro(hwnd,19, wpr,lpr);
                break;

            // The active window is returned in wpr.hwnd. It is left unchanged when no projection
            // has an active window.
            case kedr.WM_MDIGETACTIVE:/*Поиск активного окна*/
                if(wpr!=null){
                    if(Braromex.wpro!=null){
                        wndproec wpr2=Braromex.wpro;
                        while(true) {
                            if (wpr2.hwnd != null)
                                if (wpr2.hwnd.active)
                                    break;
                            wpr2 = wpr2.next;
                            if (wpr2 == null)
                                break;
                        }
                        if(wpr2!=null)
                            wpr.hwnd=wpr2.hwnd;
                    }
                }
                ok=true;
                break;
            // A non-zero LOWORD selects a child item first. Menu entries (mode false) read the
            // idmechek table; controls read the check box, switch or radio button.
            case kedr.BM_GETCHECK:
                if(wpr!=null)
                    if(wpr.LOWORD!=0){
                        childl= ContextMenu.GetDlgItem(hwnd, wpr.LOWORD);
                        if(childl!=null) hwnd.item= childl.item;
                    }
                if(!hwnd.mode){
                    if(hwnd.typ>=0)
                        if(ContextMenu.idmechek[hwnd.typ][hwnd.item])ok=true;
                }
                else
                    if(hwnd.view!=null)
                        switch(hwnd.ctyp){
                            case (byte)3: ok=((CheckBox)hwnd.view).isChecked();break;
                            case (byte)4: ok=((Switch)hwnd.view).isChecked();break;
                            case (byte)5: ok=((RadioButton)hwnd.view).isChecked();break;
                            default: break;
                        }
                break;
            case kedr.BM_SETCHECK:
                if(wpr==null)break;
                if(wpr.LOWORD!=0){
                    childl= ContextMenu.GetDlgItem(hwnd, wpr.LOWORD);
                    if(childl!=null) hwnd.item= childl.item;
                }
                if(!hwnd.mode){
                    if(hwnd.typ>=0){
                        // Setting a menu check to true first clears the whole row, so items of one
                        // typ act as a radio group: setting item 2 leaves only item 2 checked.
                        // ctyp 10 shows the state as a blue background.
                        if(wpr.log){
                            for(int log=0;log<ContextMenu.idmechek[hwnd.typ].length;log++){
                                ContextMenu.idmechek[hwnd.typ][log]=false;
                            }
                        }
                        ContextMenu.idmechek[hwnd.typ][hwnd.item]=wpr.log;
                    }
                }
                else
                    if(hwnd.view!=null)
                        switch(hwnd.ctyp){
                            case (byte)3: ((CheckBox)hwnd.view).setChecked(wpr.log);break;
                            case (byte)4: ((Switch)hwnd.view).setChecked(wpr.log);break;
                            case (byte)5: ((RadioButton)hwnd.view).setChecked(wpr.log);break;
                            case (byte)10: hwnd.view.setBackgroundColor((wpr.log)?Color.BLUE:Color.TRANSPARENT);break;
                            default: break;
                        }
                break;
            case kedr.BM_SETIMAGE:
                if(hwnd.mode){
                    switch(hwnd.ctyp){
                        case (byte)2: ((ImageButton)hwnd.view).setImageResource(lpr.param);break;
                        case (byte)10: ((ImageView)hwnd.view).setImageResource(lpr.param);break;
                        default: break;}
                }
                break;
            // These returns leave the method directly, so the buffer re-read at the end is not
            // done for this message.
            case kedr.WS_GETENABLED:/*BM_GETSTATE*/
                if(!hwnd.mode){
                    return hwnd.typ>=0 && ContextMenu.idmelog[hwnd.typ][hwnd.item];
                }
                if(hwnd.view!=null){
                    return hwnd.view.isEnabled();
                }
                break;
            case kedr.CB_SETCURSEL:
                if(hwnd.mode)if(hwnd.ctyp==9)if(hwnd.view!=null)
                    ((Spinner)hwnd.view).setSelection(wpr.LOWORD);
                break;
            case kedr.WM_COMMAND:
                // If HIWORD is BM_GETCHECK, the child named by LOWORD is asked. Window typ 0 goes
                // to the zoom tool. IDM_Chart sets a pending menu item. Otherwise the view in lpr
                // is clicked.
                if(wpr!=null && wpr.HIWORD==kedr.BM_GETCHECK){
                    childl= ContextMenu.GetDlgItem(hwnd, wpr.LOWORD);
                    ok=SendMessage(childl, wpr.HIWORD, null,null);
                }
                else if(hwnd.typ==0){
                    ok= ToolZoom.ToolZoom(null, trig, wpr,lpr);
                }
                else if(wpr.LOWORD == R.id.IDM_Chart) {
                    Braromex.need_update = true;
                    Braromex.PostMemuIT = R.id.IDM_Chart;
                }
                else if(lpr!=null)if(lpr.hwnd!=null)if(lpr.hwnd.view!=null)lpr.hwnd.view.performClick();
                break;
            case kedr.WM_SIZE:
                // Size changes go to the assembly window when it exists, otherwise to Outproec as
                // code 4.
                if(Braromex.hWndAss==null) Outproec.WndProcOutPro(hwnd,4, wpr,lpr);
                else Assembly.WndProcAssem(hwnd,4,wpr,lpr);
                break;
            default:
                break;
        }
        else{
            // With no window, only message 18 is handled, using the window in lpr.
            if(trig==18 && wpr.LOWORD==2 && lpr!=null && lpr.hwnd!=null){
                setplates(Getparam.ilong(wpr.HIWORD),lpr.hwnd);
                Braromex.Main.UpdateView(null);
                ok=true;
            }
        }

        // Buffers are re-read in the order app, par, rnt, grf, mbp, pro, each tagged by its own
        // codired value.
        if(ost_app!= qio.bapp.a){
            qio.codired=2100;
            qio.ired(qio.ltr, ost_app, qio.bapp);
        }
        if(ost_par!= qio.bpar.a){
            qio.codired=2101;
            qio.ired(qio.ltr, ost_par, qio.bpar);
        }
        if(ost_rnt!= qio.brnt.a){
            qio.codired=2102;
            qio.ired(qio.ltr, ost_rnt, qio.brnt);
        }
        if(ost_grf!= qio.bgrf.a){
            qio.codired=2103;
            qio.ired(qio.ltr, ost_grf, qio.bgrf);
        }
        if(ost_mbp!= qio.bmbp.a){
            qio.codired=2104;
            qio.ired(qio.ltr, ost_mbp, qio.bmbp);
        }
        if(ost_pro!= qio.bpro.a){
            qio.codired=2105;
            qio.ired(qio.ltr, ost_pro, qio.bpro);
        }

        return ok;
    }

    static LPARAM MAKELPARAM(float x,float y){return MAKELPARAM(x, y,null);}
    static LPARAM MAKELPARAM(HWND hwnd){return MAKELPARAM(0.0F,0.0F,hwnd);}
    /**
     * Coordinates are rounded by adding 0.5 and truncating. For positive values this rounds halves
     * up; -1.7 gives -1, because the cast truncates toward zero.
     */
    static LPARAM MAKELPARAM(float x,float y,HWND hwnd){
        LPARAM lp=new LPARAM();
        lp.LOWORD=(int)(x+0.5);
        lp.HIWORD=(int)(y+0.5);
        lp.hwnd=hwnd;
        return lp;
    }
    static LPARAM MAKELPARAM(int param){LPARAM lp=new LPARAM();
        lp.param=param; return lp;}
    static LPARAM MAKELPARAM(char[] str){LPARAM lp=new LPARAM();
        lp.str=str;return lp;}

    static WPARAM MAKEWPARAM(int x,int y){return MAKEWPARAM( x, y,null,0.0F);}
    static WPARAM MAKEWPARAM(HWND hwnd){return MAKEWPARAM( 0,0,hwnd,0.0F);}
    static WPARAM MAKEWPARAM(float f){return MAKEWPARAM( 0, 0,null,f);}
    /**
     * Packs two ints, a window and a scale factor. The overloads above fill unused fields with 0,
     * null or 0.0.
     */
    static WPARAM MAKEWPARAM(int x,int y,HWND hwnd,float f){
        WPARAM wp=new WPARAM();
        wp.LOWORD=x;
        wp.HIWORD=y;
        wp.hwnd=hwnd;
        wp.scaleFactor=f;
        return wp;
    }
    static WPARAM MAKEWPARAM(boolean log){WPARAM wp=new WPARAM();
        wp.log=log; return wp;}

    static int LOWORD(WPARAM wpr){return wpr.LOWORD;}
    static int LOWORD(LPARAM lpr){return lpr.LOWORD;}
    static int HIWORD(WPARAM wpr){return wpr.HIWORD;}
    static int HIWORD(LPARAM lpr){return lpr.HIWORD;}

    /**
     * Определяет окно по номеру элемента управления
     * @param item
     * @return окно HWND или null
     */
    static HWND getHWND(int item){
        // Returns the first view window whose item equals item, or null.
        for(HWND hWndViewInt=Braromex.hWndCli;hWndViewInt!=null;hWndViewInt= hWndViewInt.next){
            if(hWndViewInt.item== item) return hWndViewInt;
        }
        return null;
    }

    /**
     * Returns the projection attached to the active view window, or null when no window is active
     * or no projection is attached to it.
     */
    static wndproec getactivewpro(){
        HWND hWndViewInt;
        for(hWndViewInt=Braromex.hWndCli;hWndViewInt!=null && !hWndViewInt.active;hWndViewInt=hWndViewInt.next){}
        if(hWndViewInt==null)return null;
        wndproec wpr=Braromex.wpro;
        // With no projection left there is no list to walk.
        while(wpr!=null){
            if(wpr.hwnd==(hWndViewInt))
                break;
            wpr=wpr.next;
            if(wpr==null)
                break;
        }
        return wpr;
    }

    static void GetWindowRect(HWND hwnd,RECT r){
        if(hwnd==null) return;
        if(r==null) return;
        r.left=hwnd.x;
        r.top=hwnd.y;
        r.right=hwnd.x1;
        r.bottom=hwnd.y1;
    }
    /**
     * With no window, the whole drawing area inset by 6 pixels is used: xDraw 1000 gives right
     * 994. Otherwise the result is the view area shrunk by one pixel on each side.
     */
    static void GetClientRect(HWND hwnd,RECT r){
        if(r==null) return;
        if(hwnd==null){
            r.left= 6;
            r.top= (6+ Braromex.hToolbar);
            r.right= (6+ Braromex.xDraw) - 12;
            r.bottom= (6+ Braromex.yDraw) - 12;
            return;
        }
        r.left=hwnd.xv+1;
        r.top=hwnd.yv+1;
        r.right=hwnd.xv1-1;
        r.bottom=hwnd.yv1-1;
    }

    static void InvalidateRect(HWND hwnd,RECT r,boolean fail){invalidaterect(hwnd,r,fail);}
    /**
     * Only requests a full redraw through need_update. The window, rectangle and flag are not
     * used.
     */
    static void invalidaterect(HWND hwnd,RECT r,boolean fail){
        Braromex.need_update=true;
    }

    static void Arc(wndproec wpr,float x1,float y1,float x2,float y2
            ,int xstart,int ystart,int xend,int yend){
    }

    public static void DeleteObject(Bitmap bitmap){
    }

    public static void DeleteObject(HBRUSH hbrush){
    }

    public static void DeleteObject(HPEN hpen){
    }

    static void SetFocus(HWND hwnd){
    }

    static void UpdateWindow(HWND hwnd){
    }

    static void UpdateWnd(HWND hwnd){
    }

    static void outinvalidaterect(){
    }
}
