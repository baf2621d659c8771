/*
 * Drives the zoom of drawing views from the zoom tool dialog. The ToolZoom handler turns each
 * command into a new global Braromex.zoom (magnify, shrink, typed value, fit to window) and a
 * target view. zoomexec then applies it to that view, to every view in the Braromex.wpro chain
 * when allzwnd is set, or to Assembly.wprAss in assembly mode. zoomexec rebuilds the view's scale
 * from resolution, zoom and the drawing's mashtab, and moves its origin so that a chosen point
 * stays put. setzoomwnd posts the fit command to the dialog, and initzoomassem must run before
 * outzoomassem, which restores what it saved.
 */
package com.braromex.drawingwork;

public class ToolZoom {
    /**
     * Zoom in force when initzoomassem ran; outzoomassem restores it through setzoomassem.
     */
    static double savezoom = 1.;
    /**
     * allzwnd makes the dialog apply a zoom to every view in the chain; saveallzwnd keeps the
     * AllWnd check state across assembly mode.
     */
    static boolean allzwnd,saveallzwnd,luPlus,luMinus;
    static final int Nh = 6;
    private static  void zoom(HWND hwnd, int xb, int yb,boolean bCursor){
    }
    /**
     * Applies Braromex.zoom to one view. With bMegaWindowEnde false the window centre keeps its
     * drawing position, and with true the point at pixel (xb, yb) does. The window then gets its
     * own client size again through WM_SIZE and is repainted.
     */
    static void zoomexec(wndproec wpro,int xb,int yb, boolean bMegaWindowEnde){
        float [] fcoord = new float[2];
        char [] achar = new char[32];
        RECT rw = new RECT();
        // Nothing happens without a view or a drawing head, since the scale needs head.mashtab.
        if(wpro == null) return;
        if(qio.ltr == null ) return;
        if(qio.ltr.head == null) return;
        // A zero zoom would give zero scales, so it falls back to 1.
        if(Analitic.dcmp(Braromex.zoom,0d)==0)
            Braromex.zoom = 1.;
        // The zoom is passed through its text form and read back, so the value applied is the one
        // Getparam.getfloat yields from that text.
        Getparam.strfloat(achar,Braromex.zoom);
        Braromex.zoom=Getparam.getfloat(achar);
        // The anchor is taken in drawing units while zmx and zmy still hold the old scale; after
        // the rescale below, the same pixel would map elsewhere.
        if(!bMegaWindowEnde) for(int mi=0;mi<2;mi++) fcoord [mi]=wpro.xyW[mi]+Analitic.xyWM(mi,wpro,wpro.cxy[mi])/2.F;
        else {
            // The cursor point in drawing units, under the old scale.
            fcoord[0] = wpro.xyW[0] + Analitic.xWM(wpro, xb);
            fcoord[1] = wpro.xyW[1] + Analitic.yWM(wpro, yb);
        }
        double dmashabs = qio.ltr.head.mashtab;
        wpro.zoom=Braromex.zoom;
        // Pixels per drawing unit: for example resx 4, zoom 1.25 and mashtab 2 give zmx 10.
        wpro.zmx = wpro.resx*Braromex.zoom*dmashabs;
        wpro.zmy = wpro.resy*Braromex.zoom*dmashabs;
        graf.GetClientRect(wpro.hwnd,rw);
        if(!bMegaWindowEnde) {
            // keep the window centre in place
            double dx = wpro.cxy[0];
            // scaleX is the window width in drawing units at the new scale, so the origin lies
            // half of it left of the saved centre; a larger zoom shrinks scaleX and moves the
            // origin toward the centre.
            double scaleX = Analitic.xWM(wpro,(int)dx);
            wpro.xyW[0] = fcoord[0] - (float)(scaleX*.5);
            double dy = wpro.cxy[1];
            double scaleY = Analitic.yWM(wpro,(int)dy);
            wpro.xyW[1] = fcoord[1] - (float)(scaleY*.5);
        }
        else {
            // keep the point under the cursor in place
            wpro.xyW[0] = fcoord[0] - Analitic.xWM(wpro,xb);
            wpro.xyW[1] = fcoord[1] - Analitic.yWM(wpro,yb);
        }
        // Both branches resend the current client width and height as WM_SIZE to the view window.
        if(Assembly.wprAss == null){
            WPARAM wprp = new WPARAM();
            graf.SendMessage(Braromex.hWndCli,kedr.WM_MDIGETACTIVE,wprp,graf.MAKELPARAM(0.0F,0.0F));
            HWND hwndactive = wprp.hwnd;
            HWND hwndwpro = wpro.hwnd;
            graf.SendMessage(wpro.hwnd,kedr.WM_SIZE,null,graf.MAKELPARAM((rw.right-rw.left),(rw.bottom-rw.top)));
        }
        else {
            graf.SendMessage(wpro.hwnd,kedr.WM_SIZE,null,graf.MAKELPARAM((rw.right-rw.left),(rw.bottom-rw.top)));
        }
        // Erases and repaints the whole client area with the new origin and scale.
        graf.InvalidateRect(wpro.hwnd, null, true);
    }

    /**
     * Sets the global zoom and shows it in the dialog's IDC_Zoom field, without applying it to any
     * view.
     */
    static void setzoomassem(double dz){
        char [] achar = new char [64];
        Braromex.zoom = dz;
        Getparam.strfloat( achar , Braromex.zoom );
        graf.SetWindowText(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_Zoom),achar);
    }

    /**
     * Same lookup, with the found view's window made active when none was active.
     */
    static wndproec getwproactive(){
        return getwproactive(true);
    }
    /**
     * Uses the client's active window (message 20); otherwise the first view from graf.lastwpr,
     * else from Braromex.wpro, that has a window (the start view when none has), and when binv its
     * handle is sent with message 19.
     */
    static wndproec getwproactive(boolean binv) {
        WPARAM wprp = new WPARAM();
        graf.SendMessage(Braromex.hWndCli, kedr.WM_MDIGETACTIVE, wprp, graf.MAKELPARAM(0.0F, 0.0F));
        HWND hwnd = wprp.hwnd;
        if (hwnd != null) {
            return Setelem.getwpro(hwnd);
        } else {
            wndproec wpro = null;
            // A remembered graf.lastwpr wins over the head of the Braromex.wpro chain; with
            // neither, null is returned.
            if (graf.lastwpr != null) wpro = graf.lastwpr;
            else if (Braromex.wpro == null) return null;
            else wpro = Braromex.wpro;
            while (wpro.hwnd == null && wpro.next != null) wpro = wpro.next;
            // If no view in the chain has a window, wpro ends as the last view and hwnd here is
            // null.
            hwnd = wpro.hwnd;
            if (binv)
                graf.SendMessage(Braromex.hWndCli, kedr.WM_MDIACTIVATE, graf.MAKEWPARAM(hwnd), null);
            return Setelem.getwpro(hwnd);
        }
    }

    /**
     * Sets the drawing's mashtab and divides the global zoom by it; views are not rescaled here.
     */
    static void setmashtab(double mashtab){
        // A zero mashtab is ignored; it would also divide the zoom by zero below.
        if(mashtab == 0)return;
        char [] achar=new char[1028];
        // Under the Analitic.bcmp test of the new against the current mashtab, the outbox contour
        // is cleared, inbox is dropped and iden gets a fresh Getparam.time stamp.
        if(Analitic.bcmp(mashtab,qio.ltr.head.mashtab)){
            if(qio.ltr.head.outbox)
                Kontur.clearoutbox();
            qio.ltr.head.inbox = false;
            long llabs = Getparam.time(null);
            qio.ltr.head.iden = llabs;
        }
        qio.ltr.head.mashtab=mashtab;
        // For example zoom 2 and mashtab 4 leave zoom 0.5, which is then written into the IDC_Zoom
        // field.
        Braromex.zoom/=mashtab;
        Getparam.strfloat(achar,Braromex.zoom);
        graf.SetWindowText(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_Zoom),achar);
    }

    /**
     * Shows a pair of views (a 3D view and its evolvent) whole: each is fitted to its own window.
     */
    static void setsizetwopro(HWND h,wndproec wpro1,wndproec wpro2){
        if(wpro1 != null) setzoomwnd(wpro1.ep);
        if(wpro2 != null) setzoomwnd(wpro2.ep);
    }

    /**
     * View up / view down (IDM_Up): with more than two views the window takes a half of the
     * screen or goes back to the split, as the viewport button does; wndup follows the result.
     */
    static void upwpro(wndproec wpro){
        if(wpro == null || wpro.hwnd == null) return;
        // num identifies the window in the Braromex.hWndCli list, where its upview state is read
        // after syscommode.
        short num = wpro.hwnd.num;
        if(Braromex.countView > 2) graf.syscommode(wpro.hwnd, 6);
        HWND h = Braromex.hWndCli;
        while(h != null && h.num != num) h = h.next;
        // wndup is false when no window with that num is found.
        wpro.wndup = h != null && (h.upview == 1 || h.upview == 2);
        Braromex.need_update = true;
    }

    /**
     * Enters assembly zoom mode: saves the AllWnd check state and the zoom, sends BM_SETCHECK with
     * no parameter, disables the box, and limits zooming to one view.
     */
    static void initzoomassem(){
        HWND Deskh = ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_AllWnd);
        saveallzwnd = graf.SendMessage(Deskh,kedr.BM_GETCHECK,null,null);
        graf.SendMessage(Deskh,kedr.BM_SETCHECK,null,null);
        ContextMenu.EnableWindow(Deskh,false);
        savezoom = Braromex.zoom ;
        allzwnd = false;
    }

    /**
     * Undoes initzoomassem when the assembly window is left: the AllWnd box gets back its state
     * and is enabled again, and the zoom saved on entry returns.
     */
    static void outzoomassem(){
        HWND Deskh = ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_AllWnd);
        ContextMenu.EnableWindow(Deskh,true);
        graf.SendMessage(Deskh,kedr.BM_SETCHECK,graf.MAKEWPARAM(saveallzwnd),null);
        allzwnd = saveallzwnd;
        setzoomassem(savezoom);
    }

    /**
     * Activates the window and posts the fit command with HIWORD 0, so the handler fits the active
     * view; being posted, the fit runs after this returns.
     */
    static void setzoomwnd(HWND hwnd){
        if(hwnd != null) {
            graf.SendMessage(Braromex.hWndCli, kedr.WM_MDIACTIVATE, graf.MAKEWPARAM(hwnd), null);
            graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
            graf.PostMessage(Braromex.hwndToolZoom, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom, R.id.IDC_ZoomWnd)));
        }
    }

    /**
     * Fits the view found by iden. HIWORD carries iden so the handler looks the view up with
     * Setelem.getwprepro, and views without a window are skipped here. Only the low int of iden is
     * sent, and an iden of 0 makes the handler fit the active view instead.
     */
    static void setzoomwnd(long iden){
        wndproec wpro = Setelem.getwprepro(iden);
        if(wpro == null)return;
        if(wpro.hwnd == null)return;
        graf.PostMessage(Braromex.hwndToolZoom,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDC_ZoomWnd,(int)iden),graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
        graf.PostMessage(Braromex.hwndToolZoom,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDC_ZoomWnd,(int)iden),graf.MAKELPARAM(ContextMenu.GetDlgItem(Braromex.hwndToolZoom,R.id.IDC_ZoomWnd)));
    }

    /**
     * Dialog procedure of the zoom tool. Each command first sets Braromex.zoom and picks a view,
     * then the shared tail after the inner switch applies the zoom; unknown commands return false.
     */
    static boolean ToolZoom(HWND hDlg, int message, WPARAM wprm, LPARAM lprm){
        wndproec wpro=null;
        double [] ddx = new double[2];
        char [] achar = new char [1028];
        switch(message){
            case kedr.WM_INITDIALOG:
                Getparam.strfloat(achar,Braromex.zoom);
                graf.SetWindowText(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Zoom),achar);
                return true;
            case kedr.WM_COMMAND:
                switch(wprm.LOWORD){
                    case R.id.IDC_LupaPlus:
                        wpro = getwproactive();
                        if(wpro == null)return true;
                        // Plus multiplies by 1.25 and minus by 0.8, so one step each way returns
                        // the same zoom (1.25 × 0.8 = 1).
                        Braromex.zoom*=1.25;
                        break;
                    case R.id.IDC_LupaMinus:
                        wpro = getwproactive();
                        if(wpro == null)return true;
                        Braromex.zoom*=.8;
                        break;
                    case R.id.IDC_AllWnd:
                        // Only records the checkbox state; no view is zoomed.
                        allzwnd=graf.SendMessage(lprm.hwnd,kedr.BM_GETCHECK,null,null);
                        return true;
                    case R.id.IDC_Zoom: {
                        // Applies Braromex.zoom as it stands: to the active view, to all views
                        // when allzwnd is set (wpro stays null), or to the assembly view. Without
                        // an active window nothing happens.
                        if(Assembly.wprAss == null) {
                            if(!allzwnd) {
                                WPARAM wprp = new WPARAM();
                                graf.SendMessage(Braromex.hWndCli, kedr.WM_MDIGETACTIVE, wprp, null);
                                HWND hwndactive = wprp.hwnd;
                                if(hwndactive == null) return true;
                                wpro = Setelem.getwpro(hwndactive);
                                if(wpro == null) return true;
                            }
                            else wpro = null;
                        }
                        else wpro = Assembly.wprAss;
                        break;
                    }
                    case R.id.IDC_ZoomWnd:
                        if(Assembly.wprAss != null) wpro = Assembly.wprAss;
                        else {
                            // HIWORD 0 fits the active view without activating another; otherwise
                            // HIWORD is the iden posted by setzoomwnd(long).
                            if(wprm.HIWORD == 0)wpro = getwproactive(false);
                            else wpro = Setelem.getwprepro(wprm.HIWORD);
                            if(wpro == null) return true;
                        }
                        if(wpro.hwnd == null) return true;
                        int indxxy;
                        // Zeroed offsets go to zoomexec, which ignores them because it is called
                        // with bMegaWindowEnde false.
                        wpro.xzoom=0;
                        wpro.yzoom=0;
                        double [] dz={wpro.resx,wpro.resy};
                        int [] vn = {kedr.dXmbp,kedr.dYmbp};
                        for(int i=0;i<2;i++){
                            double d = 0.;
                            // Outside assembly mode, a non-empty grf box on either axis is fitted
                            // from its lower corner, with the origin at grf[0] when Braromex.netap
                            // is below 4 and at xyB otherwise. In all other cases the extent runs
                            // from xy0 up to cxyG, less the origin when it is positive.
                            if(Assembly.wprAss == null && (Analitic.dcmp(wpro.grf[0].x,wpro.grf[1].x) < 0 ||
                                    Analitic.dcmp(wpro.grf[0].y,wpro.grf[1].y) < 0)){
                                if(Braromex.netap < 4)
                                    wpro.xyW[i]=(float)(i == 0 ? wpro.grf[0].x : wpro.grf[0].y);
                                else {
                                    wpro.xyW[i]=wpro.xyB[i];
                                }
                                indxxy = i;
                                d = i == 0 ? wpro.grf[1].x-wpro.grf[0].x : wpro.grf[1].y-wpro.grf[0].y;
                            }else{
                                indxxy = i;
                                wpro.xyW[i]=wpro.xy0[i];
                                d = wpro.cxyG[indxxy];
                                if(wpro.xyW[i] > 0)
                                    d-=wpro.xyW[i];
                            }
                            if(d > 0.){
                                // The margin adds two border widths vn[i] converted to drawing
                                // units, the Gost.regau value of GOST_Sline, and 0.5.
                                double grauz = Analitic.xWM(wpro,vn[i]*2)+Gost.regau(kedr.GOST_Sline)+0.5;
                                d = d+grauz;
                                // Zoom at which extent d fills cxy pixels: cxy 1000, resolution 4
                                // and d 125 give 1000 / 4 / 125 = 2; an empty extent keeps zoom 1
                                // on that axis.
                                ddx[i]=wpro.cxy[indxxy]/dz[i]/d;
                            }else ddx[i]=1.;
                        }
                        // The smaller axis factor wins so the whole extent fits both ways; it is
                        // then passed through Gost.regau.
                        Braromex.zoom=ddx[ddx[0]<=ddx[1]?0:1];
                        Braromex.zoom = Gost.regau(Braromex.zoom);
                        break;
                    default: return false;
                }
                if(Assembly.wprAss == null) {
                    // Outside assembly mode the AllWnd box is read again, so the dialog's check
                    // state decides the target; without a dialog handle only one view is zoomed.
                    if(hDlg!=null)allzwnd = graf.SendMessage(ContextMenu.GetDlgItem(hDlg, R.id.IDC_AllWnd), kedr.BM_GETCHECK, null, null);
                    else allzwnd = false;
                }
                if(Assembly.wprAss == null){
                    if(!allzwnd){
                        if(wpro!=null)zoomexec(wpro,wpro.xzoom,wpro.yzoom,false);
                        return true;
                    }
                    wpro = Braromex.wpro;
                    // Walks the linked list of windows starting at Braromex.wpro.
                    while(wpro!=null) {
                        zoomexec(wpro,wpro.xzoom, wpro.yzoom,false);
                        wpro = wpro.next;
                    }
                }else{
                    // The assembly view keeps the point at pixel (0, 0) when its origin is (0, 0),
                    // and otherwise keeps its centre.
                    zoomexec(Assembly.wprAss,0,0,(Assembly.wprAss.xyW[0] == 0 && Assembly.wprAss.xyW[1] == 0));
                }
                return true;
        }
        return false;

    }
}
