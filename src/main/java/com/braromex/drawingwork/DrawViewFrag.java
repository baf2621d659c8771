/*
 * Hosts a full-size custom view that turns touch gestures into numbered messages for window
 * procedures (Braromex.WndProc, Outproec.WndProcOutPro, Assembly.WndProcAssem), and paints those
 * windows when the view draws. Braromex.netap picks the mode: below 6 it works on the HWND chain
 * starting at Braromex.hWndCli, otherwise on the single Braromex.hWndAss. Gesture callbacks store
 * their point and parameters in shared fields (x, y, wp, lp, scale, dx, dy, singletap). They ask
 * for a repaint through UpdateView, and onDraw then delivers a confirmed tap after painting. Pinch
 * and drag amounts are only collected while the finger is down and are sent as one zoom or scroll
 * message on ACTION_UP. createViews rebuilds the window chain from the canvas kept by the last
 * draw.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DrawViewFrag extends Fragment {
    /**
     * Divides every tap, long-press and scroll coordinate; the only value assigned in this class
     * is 1, so x and y come out as view coordinates plus the scroll offset.
     */
    private float mScaleFactor = 1.f;
    //Detector gestur
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector detector ;

    /**
     * Root of the inflated layout. The hidden updateview, startfrag and contextmenu TextViews are
     * looked up in it and clicked to signal the hosting code.
     */
    static View v;

    /**
     * Checked after a tap message is handled; when true, the startfrag TextView is clicked. This
     * class only ever clears it, at the start of each tap and of each graph draw.
     */
    static boolean startfrag;

    /**
     * Canvas of the most recent onDraw; createViews hands it to graf.splitscreen, so a call made
     * before any draw passes null.
     */
    static Canvas MDIcanvas;

    /**
     * Set when a confirmed tap must still be finished inside onDraw; onDraw consumes it and clears
     * it on every path of both modes.
     */
    boolean singletap;

    //wparam x, y
    static WPARAM wp;
    /**
     * wp and lp hold the parameters of the last gesture message and are shared by the tap handler,
     * ACTION_UP and onDraw, so a later gesture overwrites a tap still waiting to be drawn.
     */
    static LPARAM lp;

    /**
     * Returns null when there is no inflater; otherwise inflates the layout and adds one DrawView
     * to its drawview container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (inflater==null) return null;

        v = inflater.inflate(R.layout.fragment_drawview, container, false);

        RelativeLayout rizi = v.findViewById(R.id.drawview);
        // The view is built with Braromex.mActivity as its context, not the inflater's.
        rizi.addView(new DrawView(Braromex.mActivity));

        return v;
    }

    private class DrawView extends View {

        /**
         * Window found under the latest gesture point by graf.locatewnd; ACTION_UP sends the
         * collected zoom or scroll to it.
         */
        HWND wv;

        int upPI;
        int downPI;
        long downtime;
        /**
         * True from ACTION_DOWN until the first ACTION_POINTER_UP or ACTION_UP; onScale and
         * onScroll collect amounts only while it holds, so lifting one finger of a pinch freezes
         * scale.
         */
        boolean inTouch ;
        boolean isScale ;
        boolean isScroll;

        int x, y, key;
        /**
         * Doubled scroll step kept by onScroll and applied, doubled again, at ACTION_UP.
         */
        float dx, dy;
        /**
         * Reset to 1 on ACTION_DOWN; onScale keeps the most extreme per-event factor in the
         * current direction, not a product of factors.
         */
        float scale;

        public DrawView(final Context context) {

            super(context);

            upPI = 0;
            downPI = 0;
            downtime = 0;
            inTouch = false;
            isScale = false;
            isScroll = false;

            // Both detectors are stored in the fragment's fields, so building another DrawView
            // replaces the ones this view feeds.
            scaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());

            detector = new GestureDetector(context, new MyGestureListener());


            // Runs before onTouchEvent for each event and always returns false, so the detectors
            // still see every event, including the ACTION_UP that was just handled here.
            setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View v, MotionEvent event) {



                    // Every touch event, of any kind, refreshes the last-activity time.
                    Braromex.Main.lastactive = Getparam.time(null);

                    int action = event.getActionMasked();


                    // получени индекса активного касани
                    int pointerIndex = event.getActionIndex();

                    //количество активных касаний
                    int pointerCount = event.getPointerCount();


                    switch (action) {
                        case MotionEvent.ACTION_POINTER_DOWN: // 5
                            downPI = pointerIndex;

                            // Three fingers down sends the zoom-window command for IDC_ZoomWnd to
                            // ToolZoom twice in a row.
                            if (pointerCount == 3){
                                WPARAM wparam = graf.MAKEWPARAM(R.id.IDC_ZoomWnd, 0);
                                LPARAM lparam = graf.MAKELPARAM(ContextMenu.GetDlgItem(null, R.id.IDC_ZoomWnd));
                                ToolZoom.ToolZoom(null, 3, wparam, lparam);
                                ToolZoom.ToolZoom(null, 3, wparam, lparam);
                            }

                            break;
                        case MotionEvent.ACTION_POINTER_UP: //6
                            inTouch = false;
                            upPI = pointerIndex;
                            break;

                        // Resets the per-gesture accumulators. The detectors receive this same
                        // event afterwards, so their callbacks for the new gesture start from
                        // scale 1 and zero offsets.
                        case MotionEvent.ACTION_DOWN: //0
                            inTouch = true;
                            isScale = isScroll = false;
                            scale = 1;
                            dx = dy = 0f;
                            break;

                        case MotionEvent.ACTION_UP: //1

                            // Without qio.ltr and its head the gesture is dropped and nothing is
                            // committed.
                            if (qio.ltr==null || qio.ltr.head == null) return false;

                            if (Braromex.netap<6){
                                if (wv==null) return false;

                                inTouch = false;

                                // A drag on the window whose number equals ToolBsPu.pointer was
                                // already sent step by step in onScroll, so it is not committed
                                // again here.
                                if (ToolBsPu.pointer == wv.num) return false;
                            }

                            if (isScale){
                                // Sends message 19, then message 10 with a stretched factor: a
                                // peak of 1.3 is sent as 2.6, a low of 0.4 as 0.2, and exactly 1
                                // as 1. The focus point goes as lparam.
                                if (Analitic.fabs(scale)-0.01 > 0){
                                    Braromex.WndProc(wv, 19, null, graf.MAKELPARAM(wv));
                                    Braromex.WndProc(wv, 10, graf.MAKEWPARAM(scale > 1.f?scale*2 : scale < 1.f ?scale/2 : scale), graf.MAKELPARAM(x,y));
                                    UpdateView();
                                }

                            }else if(isScroll){
                                if (Analitic.fcmp(dx,0) !=0 || Analitic.fcmp(dy,0) !=0){
                                    // Modifier bits are Ctrl 1, Shift 2 and Alt 4, and bit 32 is
                                    // always added. Message 17 goes at the start point, then
                                    // message 5 at that point moved back by twice the doubled
                                    // step: dx 20 moves LOWORD by 40.
                                    int modifiers = (Braromex.probAltdown?4:0)|(Braromex.probCtrldown?1:0)|(Braromex.probShiftdown?2:0);

                                    wp = new WPARAM();
                                    wp.param = 32|modifiers;

                                    lp = graf.MAKELPARAM(x, y);

                                    Braromex.WndProc(wv, 17, wp, lp);

                                    lp.LOWORD -= dx*2;
                                    lp.HIWORD -= dy*2;
                                    Braromex.WndProc(wv, 5, wp, lp);

                                    UpdateView();
                                }
                            }
                            break;
                    }

                    return false;
                }
            });
        }


        /**
         * Feeds both detectors and returns true so the view keeps getting the rest of the gesture.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            detector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);

            return true;
        }

        /**
         * Draw also finishes work left by gestures: a confirmed tap stores wp, lp and singletap,
         * and is delivered here after the windows are painted. Braromex.stepbug records how far the
         * draw got.
         */
        protected void onDraw(final Canvas canvas)
        {
            try{
            // stepbug follows progress: 0 at entry, step+1, step+3 and step+5 in the graph loop,
            // and 7 to 9 in assembly mode.
            Braromex.stepbug = 0;
            boolean needagain = false;

            MDIcanvas = canvas;
            // The windows draw on the canvas of this draw, not on the one they were made with.
            for (HWND wh = Braromex.hWndCli; wh != null; wh = wh.next) wh.canvas = canvas;

            Braromex.xDraw = getWidth();
            Braromex.yDraw = getHeight();

            // True when the view is taller than wide; the crash report below passes it as 1 or 0.
            Braromex.orientation = Braromex.yDraw > Braromex.xDraw;

            Braromex.dpmx = Braromex.dpmy = 100;

            // GRAF
            if (Braromex.netap < 6){
                startfrag= false;
                Braromex.need_repid = false;

                // At most two passes. A second pass runs only when the first delivered a tap whose
                // handler set need_update, so the tap's effect is painted in the same draw.
                if (Braromex.countView>0)
                    for (int step = 0; step < 2; step++){
                        Braromex.stepbug = step + 1;

                        // After an orientation change the windows are rebuilt from the current
                        // canvas at the same count, each gets its zoom window reset, and message
                        // 19 goes to the first window.
                        if (Braromex.changeorientation){
                            Braromex.changeorientation = false;
                            createViews(Braromex.countView);

                            for (HWND wh = Braromex.hWndCli; wh!=null; wh=wh.next){
                                ToolZoom.setzoomwnd(wh);
                            }

                            graf.SendMessage(Braromex.hWndCli, 19, graf.MAKEWPARAM(Braromex.hWndCli), null);
                        }

                        Braromex.stepbug = step + 3;

                        HWND hWndAct = null;
                        // отрисовка вьюпортов

                        for (int snd = 0; snd < 2; snd++){
                            // Windows with upview 1 or 2 are drawn in a second sub-pass, after all
                            // the others, so they cover them; if the first sub-pass finds none,
                            // only one sub-pass runs.
                            for (HWND wh = Braromex.hWndCli; wh!=null; wh=wh.next){


                                if (wh.attach){

                                    boolean tf = (wh.upview == 1 || wh.upview == 2);
                                    needagain |= tf;

                                    if (!tf && snd == 0 || tf && snd == 1){
                                        graf.drawframe(wh);

                                        // The active attached window is held back for painting
                                        // last; if several are active, the last in the chain wins.
                                        if (wh.active)
                                            hWndAct = wh;
                                        else
                                            Outproec.WndProcOutPro(wh, 2, null, null);
                                    }
                                }else{
                                    graf.drawframe(wh);
                                }
                            }
                            if (!needagain) break;
                        }

                        Braromex.stepbug = step + 5;

                        // Content of the active window is clipped to its client rectangle xc..yc1.
                        // save and restore keep that clip from reaching the next drawing on the
                        // shared canvas.
                        if (hWndAct != null){
                            hWndAct.canvas.save();
                            hWndAct.canvas.clipRect(hWndAct.xc, hWndAct.yc, hWndAct.xc1, hWndAct.yc1);
                            Outproec.WndProcOutPro(hWndAct, 2, null, null);
                            hWndAct.canvas.restore();

                            if(startfrag){
                                ((TextView) v.findViewById(R.id.startfrag)).performClick();
                                break;
                            }

                            // The stored tap goes out as message 7 only outside the marking and
                            // add tools, with no pointer set, and in netap 5 only while markarr is
                            // 0. If its handler leaves need_update false, no repaint is needed and
                            // the loop stops.
                            if ((Braromex.netap != 5 || graf.markarr == 0) &&
                                    singletap && Braromex.tool_option != R.id.IDM_MarkLinGrup && Braromex.tool_option != R.id.IDM_AddMbp && ToolBsPu.pointer == 0){

                                Braromex.need_update = false;

                                Outproec.WndProcOutPro(hWndAct, 7, wp, lp);

                                if (!Braromex.need_update) break;
                            }

                        }else break;

                    }

                // The tap is cleared whether or not it was delivered, so it can never fire on a
                // later draw.
                singletap = false;

            }else{

                Braromex.stepbug = 7;
                if (Braromex.hWndAss!=null){

                    // hWndAss is rebuilt when the orientation changed or when it still holds a
                    // canvas from an earlier draw, because each draw may supply a new canvas.
                    if (Braromex.changeorientation || Braromex.hWndAss.canvas != canvas){
                        Braromex.changeorientation = false;
                        graf.sethWndAss(Braromex.mContext, canvas);
                    }


                    // Fills the window rectangle with white before message 2 paints its contents
                    // over it.
                    Braromex.hWndAss.paint.setColor(Color.WHITE);

                    Braromex.hWndAss.canvas.drawRect(Braromex.hWndAss.x, Braromex.hWndAss.y, Braromex.hWndAss.x1, Braromex.hWndAss.y1, Braromex.hWndAss.paint);

                    Assembly.WndProcAssem(Braromex.hWndAss,2,null,null);

                    if (singletap){
                        // Outside select mode the tap goes as message 6, and a nonzero selectfild
                        // opens startfrag. In select mode bit 8 is added and messages 5 and 7
                        // follow.
                        if (!Assembly.selectpro){
                            Braromex.stepbug = 8;
                            Assembly.WndProcAssem(Braromex.hWndAss,6,wp,lp);

                            if (Assembly.selectfild!=0){
                                ((TextView) v.findViewById(R.id.startfrag)).performClick();
                            }

                        }else{
                            Braromex.stepbug = 9;

                            wp.param |= 8;

                            Assembly.WndProcAssem(Braromex.hWndAss,5,wp,lp);
                            Assembly.WndProcAssem(Braromex.hWndAss,7,wp,lp);

                            UpdateView();
                        }
                    }

                    singletap = false;
                }
            }

            Braromex.need_update = false;

            // need_repid is cleared only at the start of a graph draw; when any handler set it,
            // another repaint is requested.
            if (Braromex.need_repid) UpdateView();

            }catch (Exception e){
                // Any exception ends the draw and is reported with code 36 and the orientation
                // flag instead of being thrown on.
                Braromex.crashdump(36, Braromex.orientation?1:0, e);
            }

            return;
        }

        private class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
        {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Marks the gesture as a pinch, so onScroll ignores the rest of it and ACTION_UP
                // commits a zoom rather than a scroll.
                isScale = true;
                isScroll = false;

                float factor = detector.getScaleFactor();

                x = (int)detector.getFocusX();
                y = (int)detector.getFocusY();

                // GRAF
                if (Braromex.netap<6){

                    wv = graf.locatewnd(Braromex.hWndCli,x,y);
                    // In graph mode a focus point outside every window leaves scale unchanged for
                    // this event.
                    if (wv==null) return true;

                    if (inTouch) {

                        ToolGraf.MarkDraft = false;

                        // Factors are relative to the previous scale event. Tracing 1.05, 1.2, 0.9
                        // gives scale 1.05, then 1.2, then 0.9, because a factor below 1 replaces
                        // any larger value.
                        if (factor > 1){
                            if (factor > scale) scale = factor;
                        }else if (factor<1){
                            if (factor < scale) scale = factor;
                        }

                    }

                }else{
                    if (inTouch){
                        if (factor > 1){
                            if (factor > scale) scale = factor;
                        }else if (factor<1){
                            if (factor < scale) scale = factor;
                        }

                    }

                    // In assembly mode a pinch also cancels a tap waiting for onDraw and leaves
                    // select mode.
                    singletap = false;
                    Assembly.selectpro = false;
                }

                return true;
            }



        }

        private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public void onLongPress(MotionEvent event){

                // A long press that belongs to a pinch or drag does nothing; a locked menu only
                // shows a notice.
                if (isScale || isScroll) return;

                if (Braromex.menulock){
                    qio.shortmes(Braromex.mContext.getString(R.string.MSG_MENULOCK));
                    return;
                }


                x = (int)((event.getX() + getScrollX())/mScaleFactor);
                y = (int)((event.getY() + getScrollY())/mScaleFactor);

                // GRAF
                if (Braromex.netap < 6){


                wv = graf.locatewnd(Braromex.hWndCli,x,y);
                if (wv==null) return;

                    Outproec.WndProcOutPro(wv, 19, null, graf.MAKELPARAM(wv));

                int menuId = graf.locatesysmenu(wv,x,y);

                // Over a system-menu item the long press only shows a short text for that item,
                // such as one of two strings for IDM_Up chosen by upview, and performs nothing.
                if (menuId != 0){

                    switch (menuId){
                        case R.id.IDM_Plates:
                            qio.shortmes(R.string.IDM_Plates);
                            break;
                        case R.id.IDM_Up:
                            if (wv.upview==0)
                                qio.shortmes(R.string.MSTR1250);
                            else
                                qio.shortmes(R.string.MSTR1251);
                            break;

                        case R.id.IDM_FullWnd: qio.shortmes(R.string.IDM_FullWnd);
                            break;
                        case R.id.IDM_Jamp: qio.shortmes(R.string.IDM_Jamp);
                            break;
                    }

                    return;
                }


                if (graf.locateview(wv, x ,y)){

                    if (Braromex.netap == 3){
                        // In netap 3 a long press on the pointer window starts a draft mark at the
                        // pointer position, converted to window coordinates with kordx and kordy.
                        if (ToolBsPu.pointer == wv.num){

                            ToolGraf.onlyline = false;
                            ToolGraf.MarkDraft = true;
                            ToolGraf.MarkRectPro = 0;
                            ToolGraf.markconden = false;
                            wndproec wpr = graf.getwprview(wv);
                            if (wpr != null){
                                ToolGraf.setmarkgraf(wpr, (int)Analitic.kordx(wpr, ToolBsPu.xypointer.x), (int)Analitic.kordy(wpr, ToolBsPu.xypointer.y));
                                UpdateView();
                            }

                        }else{

                            key = (Braromex.probAltdown?4:0)|(Braromex.probCtrldown?1:0)|(Braromex.probShiftdown?2:0);

                            WPARAM wparam = new WPARAM();
                            wparam.param = key;

                            LPARAM lparam = graf.MAKELPARAM(x, y);

                            // Message 15 carries the modifier bits; if its handler prepared
                            // Braromex.contextMenu the menu is opened through the contextmenu
                            // TextView, otherwise the view repaints when need_update is set.
                            Outproec.WndProcOutPro(wv, 15, wparam, lparam);

                            if (Braromex.contextMenu != null){
                                ((TextView) v.findViewById(R.id.contextmenu)).performClick();
                            } else if (Braromex.need_update){
                                UpdateView();
                            }
                        }

                    }else{
                        key = (Braromex.probAltdown?4:0)|(Braromex.probCtrldown?1:0)|(Braromex.probShiftdown?2:0);

                        WPARAM wparam = new WPARAM();
                        wparam.param = key;

                        LPARAM lparam = graf.MAKELPARAM(x, y);

                        Outproec.WndProcOutPro(wv, 15, wparam, lparam);

                        if (Braromex.contextMenu != null){
                            ((TextView) v.findViewById(R.id.contextmenu)).performClick();
                        }
                        else if (Braromex.need_update){
                            UpdateView();
                        }
                    }
                }

                // ASSEM
                }else{
                    // In select mode a long press fixes the item at the point and leaves select
                    // mode. Otherwise it opens an aspect menu for the window found at the point,
                    // if any.
                    if (Assembly.selectpro){
                        Assembly.fixproass(x, y, true, false);
                        singletap = false;
                        Assembly.selectpro = false;
                        UpdateView();
                    }else{
                        wndproec wpr = Assembly.getwprgrad(x, y);
                        if(wpr != null){
                            ContextMenu.creatmenuaspect(wpr);

                            TextView btn = v.findViewById(R.id.contextmenu);
                            if (btn != null) btn.performClick();
                        }
                    }
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event){

                // The flags are cleared first so an earlier tap that never reached onDraw cannot
                // be delivered with this tap's point.
                singletap = false;
                key = 0;

                x = (int)((event.getX() + getScrollX())/mScaleFactor);
                y = (int)((event.getY() + getScrollY())/mScaleFactor);

                startfrag = false;

                // GRAF
                if (Braromex.netap < 6){
                    wv = graf.locatewnd(Braromex.hWndCli,x,y);
                    if (wv==null) return true;

                    wv.click++;

                    Outproec.WndProcOutPro(wv, 19, null, graf.MAKELPARAM(wv));

                    int menuId = graf.locatesysmenu(wv,x,y);

                    boolean unselect = false;

                    // A system-menu tap sends message 18 with the item id, then acts on it: plates
                    // opens a menu, IDM_Up uses mode 6, IDM_Jamp uses 4 when upview is 1 and 5
                    // otherwise, and IDM_FullWnd uses 3.
                    if (menuId !=0){
                        Outproec.WndProcOutPro(wv, 18, graf.MAKEWPARAM(menuId,0), null);

                        switch (menuId){
                            case R.id.IDM_Plates:
                                ContextMenu.createplates(wv);

                                if (Braromex.contextMenu != null){
                                    ((TextView) v.findViewById(R.id.contextmenu)).performClick();
                                }
                                break;
                            case R.id.IDM_Up:
                                graf.syscommode(wv, 6);
                                break;

                            case R.id.IDM_Jamp:
                                graf.syscommode(wv, wv.upview!=1 ? 5 : 4);
                                break;
                            case R.id.IDM_FullWnd:
                                graf.syscommode(wv, 3);
                                break;
                        }

                    } else if (graf.locateview(wv,x,y)){

                        // In zoom-click mode the tap goes straight to message 6 and nothing waits
                        // for onDraw.
                        if (Braromex.ZoomClick){
                            wp = new WPARAM();
                            lp = graf.MAKELPARAM(x, y);
                            Outproec.WndProcOutPro(wv, 6, wp, lp);
                            UpdateView();

                            return true;
                        }


                        if (Braromex.tool_option == R.id.IDM_Nuance){
                            qio.shortmes(Braromex.mContext.getString(R.string.mode_selection));
                            return true;
                        }

                        key = (Braromex.probAltdown?4:0)|(Braromex.probCtrldown?1:0)|(Braromex.probShiftdown?2:0);

                        wp = new WPARAM();
                        wp.param = key;

                        lp = graf.MAKELPARAM(x, y);

                        // unselect turns the tap into a release (bit 8, message 7) when it ends a
                        // drag. That means moving an mbp in Move mode for netap 1, a draft
                        // rectangle for netap 3, or a cursor move for netap 5.
                        if (Braromex.netap == 1){
                            if (Newmbp.amovembp != 0 && ToolBsPu.modeBsPu == R.id.IDM_Move) unselect = true;
                        }
                        else if (Braromex.netap == 3){
                            if (ToolGraf.MarkDraft && ToolGraf.MarkRectPro != 0) unselect = true;
                        }
                        else if (Braromex.netap == 5){
                            if (ToApplet.cursormove) unselect = true;
                        }

                        if(!unselect)
                            Outproec.WndProcOutPro(wv, 6, wp, lp);
                        else{
                            wp.param |= 8;
                            // Message 5 goes before the release only in pointer mode or MoveRnt
                            // mode.
                            if (ToolBsPu.modeBsPu == R.id.IDM_Pointer || graf.checkrnt == R.id.IDM_MoveRnt){
                                Outproec.WndProcOutPro(wv, 5, wp, lp);
                            }

                            Outproec.WndProcOutPro(wv, 7, wp, lp);

                        }

                        if (startfrag){
                            ((TextView) v.findViewById(R.id.startfrag)).performClick();
                        }
                    }

                    if (Braromex.need_update){

                        // unselect is recomputed here for netap 1 and 5 from the current mode,
                        // while other values of netap keep the earlier choice. When it ends up
                        // false, the tap is stored for onDraw to send as message 7.
                        if (Braromex.netap == 1){
                            unselect = ToolBsPu.modeBsPu == R.id.IDM_Move || ToolBsPu.modeBsPu == R.id.IDM_Pointer;
                        }
                        else if (Braromex.netap == 5){
                            unselect = graf.checkrnt == R.id.IDM_MoveRnt || graf.checkrnt == R.id.IDM_Shtrich;
                        }

                        if(!unselect){
                            wp = new WPARAM();
                            wp.param = key;
                            lp = graf.MAKELPARAM(x, y);

                            singletap =true;

                        }else{
                            wp = null;
                        }

                        UpdateView();
                    }

                // ASSEM
                }
                else{

                    if (Braromex.ZoomClick){
                        wp = new WPARAM();
                        lp = graf.MAKELPARAM(x, y);
                        Assembly.WndProcAssem(Braromex.hWndAss, 6, wp, lp);
                        UpdateView();

                        return true;
                    }

                    // In assembly mode netap 9 opens the print dialog; otherwise the tap is stored
                    // and handled by onDraw.
                    if (Braromex.netap == 9){
                        DlgOutPrint dlgOutPrint = new DlgOutPrint();
                        Braromex.Main.ftcommit(dlgOutPrint);
                    }else{
                        key = (Braromex.probAltdown?4:0)|(Braromex.probCtrldown?1:0)|(Braromex.probShiftdown?2:0);

                        wp = new WPARAM();
                        wp.param = key;
                        lp = graf.MAKELPARAM(x,y);

                        singletap = true;
                        UpdateView();
                    }
                }

                return true;
            }


            @Override
            public boolean onDoubleTapEvent(MotionEvent event){

                mScaleFactor = 1.f;

                // All events of one double tap share a down time, so this calls onLongPress at
                // most once each. Presses within 2000 ms of the last one that triggered are
                // ignored: downs at 10000 and 11500 trigger only once.
                if (event.getDownTime() - downtime > 2000){
                    downtime = event.getDownTime();

                    onLongPress(event);
                }

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {

                if (isScale){
                    return true;
                }

                // The first argument is the down event of the drag, so x and y, and the window
                // found, come from where the drag began.
                isScroll = true;

                // GRAF

                x = (int)((event.getX() + getScrollX())/mScaleFactor);
                y = (int)((event.getY() + getScrollY())/mScaleFactor);

                if (Braromex.netap<6){
                    wv = graf.locatewnd(Braromex.hWndCli,x,y);
                    if (wv==null) return true;

                    Outproec.WndProcOutPro(wv, 19, null, graf.MAKELPARAM(wv));

                    if (graf.locatesysmenu(wv,x,y)==0 && graf.locateview(wv,x,y))
                    {
                        if (inTouch){
                            // On the pointer window the drag is sent live as message 5, with the
                            // raw step distances and only the Ctrl bit.
                            if (ToolBsPu.pointer == wv.num){
                                ToolGraf.MarkDraft = false;

                                wp = new WPARAM();
                                wp.param = (Braromex.probCtrldown?1:0);

                                Outproec.WndProcOutPro(wv, 5, wp, graf.MAKELPARAM(distanceX, distanceY));
                                // redrawn in place: UpdateView rebuilds the view, which ends the drag under the finger
                                invalidate();
                            }else{
                                // A raw step replaces dx only when it exceeds the stored doubled
                                // value. Steps 3, 8, 5, 12 leave dx at 6, then 16, then 16, then
                                // 16.
                                if (Analitic.fabs(distanceX) > Analitic.fabs(dx)){
                                    dx = distanceX*2;
                                }

                                if (Analitic.fabs(distanceY) > Analitic.fabs(dy)){
                                    dy = distanceY*2;
                                }
                            }

                        }

                    }

                }else{
                    if (inTouch){

                        if (Analitic.fabs(distanceX) > Analitic.fabs(dx)){
                            dx = distanceX*2;
                        }

                        if (Analitic.fabs(distanceY) > Analitic.fabs(dy)){
                            dy = distanceY*2;
                        }
                    }
                }

                return true;
            }
        }

    }

    /**
     * Requests a repaint by clicking the hidden updateview TextView; if the layout has none,
     * nothing happens.
     */
    private void UpdateView(){
        TextView view = v.findViewById(R.id.updateview);
        if (view != null) view.performClick();
    }

    /**
     * Limits the window count to 6 on tablets and 2 otherwise, and turns 0 into 1 (phone count 5
     * gives 2). The chain is then rebuilt on MDIcanvas.
     */
    static void createViews(int count){

        if (Braromex.tabletSize){
            if (count > 6) Braromex.countView = 6;
            else if (count == 0) Braromex.countView = 1;
            else Braromex.countView = count;

        }else{
            if (count > 2) Braromex.countView = 2;
            else if (count == 0) Braromex.countView = 1;
            else Braromex.countView = count;
        }


        Braromex.hWndCli = graf.splitscreen(Braromex.mContext, MDIcanvas, Braromex.countView);
    }
}
