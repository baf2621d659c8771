/*
 * A Fragment that shows the current solid model full-size in its own view, working on a static
 * wndproec copied from SavepageAS.wpv. onCreate copies resolution, STL data and the mesh and decor
 * flags. onCreateView inflates the layout and posts the rest of the setup to the host view, which
 * then copies section points and model bounds, fits the zoom to the window, renders or reuses the
 * cached bitmap in AspectSolid.MainAS.hBitSTL, and finally adds a DrawSolid child that paints
 * through SavepageAS.paint. Single taps go to SavepageAS.AspectSolidDlg. onDetach hands the bitmap
 * back to the cache and frees wpr. Because wpr is static, a second instance would overwrite the
 * first one's state.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FullFrag extends Fragment {
        /**
         * True from onCreate until onDetach.
         */
        static boolean fullfrag = false;
        static boolean fullready = false;
        /**
         * Shared by the fragment, its posted Runnable, DrawSolid and the gesture listener. It is
         * null after onDetach.
         */
        static wndproec wpr;
        View rootView;
        boolean decor;

        private GestureDetector detector;

        public FullFrag(boolean decor) {
                this.decor = decor;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                fullfrag = true;
                wpr = new wndproec();
                wpr.hwnd = new HWND();
                wpr.resx = SavepageAS.wpv.resx;
                wpr.resy = SavepageAS.wpv.resy;
                wpr.stl = SavepageAS.wpv.stl;
                wpr.mesh(SavepageAS.wpv.mesh());
                wpr.decor(decor);
                wpr.zimage = 1;
        }

        //  OnCreateVIEW  -----------------------------------------
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
                AspectSolid.MainAS.curfrag = 0;
                rootView = inflater.inflate(R.layout.fragment_full, container, false);
                View visir = rootView.findViewById(R.id.IDC_VisirSolid);
                if (visir != null) {
                        // есть View
                        wpr.hwnd.view = visir;
                        // The Runnable runs on the UI thread after the pending layout pass, so
                        // getWidth and getHeight below return the laid-out size rather than 0.
                        visir.post(new Runnable() {@Override public void run() {
                        // прошёл createView
                        // скопировать точки сечения STL
                        wpr.SectSTL = SavepageAS.wpv.SectSTL;
                        wpr.mkcut(SavepageAS.wpv.mkcut());
                        // скопировать границы модели
                        wpr.cxyG[0] = (float) SavepageAS.gab3D[1].x;
                        wpr.cxyG[1] = (float) SavepageAS.gab3D[1].y;
                        // получить размеры окна вывода
                        RelativeLayout relativeLayout = rootView.findViewById(R.id.IDC_VisirSolid);
                        wpr.cxy[0] = relativeLayout.getWidth();
                        wpr.cxy[1] = relativeLayout.getHeight();
                        double deltafact[] = new double[2];
                        deltafact[0] = SavepageAS.wpv.resx;
                        deltafact[1] = SavepageAS.wpv.resy;
                        for (int i = 0; i < 2; i++) {
                                // Window pixels, reduced by a 1.05 margin, are divided by
                                // resolution and model size. Example: width 1050, resx 10, model
                                // 20 gives 1050 / 1.05 / 10 / 20 = 5.
                                deltafact[i] = wpr.cxy[i] / 1.05 / deltafact[i] / wpr.cxyG[i];
                        }
                        // The smaller factor is taken so both axes fit. With factors 5 and 3,
                        // izoom is 1 and 3 is used.
                        int izoom = (deltafact[0] <= deltafact[1]) ? 0 : 1;
                        wpr.zoom = Gost.regau(deltafact[izoom]);
                        // regau divided by mashtab and this line multiplies by it again, so zmx
                        // ends as resx times the chosen fit factor.
                        wpr.zmx = wpr.resx * wpr.zoom * qio.ltr.head.mashtab;
                        wpr.zmy = wpr.resy * wpr.zoom * qio.ltr.head.mashtab;
                        // A bitmap is prepared only in non-mesh mode. An existing cached bitmap is
                        // reused instead of rendering again. The spoken wait prompt plays only
                        // when more than 10000 Getparam.time units have passed since the last one.
                        if (!wpr.mesh()) {
                                if (AspectSolid.MainAS.hBitSTL==null) {
                                        if (Getparam.time(null) - AspectSolid.MainAS.lastwait > 10000) {
                                                phrases.speak(R.raw.have_to_wait);
                                                AspectSolid.MainAS.lastwait = Getparam.time(null);
                                        }
                                        RenderAS.ThreadRender(wpr);
                                        // The render result is read from wpr.hBitSTL after the
                                        // call and stored as the shared cache.
                                        AspectSolid.MainAS.hBitSTL = wpr.hBitSTL;
                                } else
                                        wpr.hBitSTL = AspectSolid.MainAS.hBitSTL;
                        }

                        // декорировать проекционный вид
                        if (wpr.decor())
                                Surfcolor.decor3D(wpr);
                        // The drawing view is added last, so its first onDraw sees the zoom,
                        // bitmap and decoration already prepared.
                        relativeLayout.addView(new DrawSolid(AspectSolid.mActivityAS));
                        }});
                }
                return rootView;
        }

        private class DrawSolid extends View
                {
                public DrawSolid(final Context context)
                        {
                        super(context);
                        // The detector is stored on the enclosing fragment, so the newest
                        // DrawSolid's detector is the one used.
                        detector = new GestureDetector(context, new MyGestureListener());
                        }

                public boolean onTouchEvent(MotionEvent event)
                        {
                        // Returning true claims the touch stream, so the view keeps receiving the
                        // later events of a gesture that the detector needs to confirm a single
                        // tap.
                        detector.onTouchEvent(event); return true;
                        }

                private class MyGestureListener extends GestureDetector.SimpleOnGestureListener
                        {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e)
                            {
                            // Scroll offsets are added to turn touch coordinates into content
                            // coordinates before they are packed by graf.MAKELPARAM.
                            int x = (int) (e.getX() + getScrollX());
                            int y =(int)(e.getY() + getScrollY());
                            HWND ha = new HWND();
                            ha.wpr = wpr;
                            // A fresh HWND carries only wpr. Command code 6 is passed with the
                            // packed tap point.
                            SavepageAS.AspectSolidDlg(ha, 6, null, graf.MAKELPARAM(x, y));
                            UpdateView();
                            return true;
                            }

                        }

                @Override
                protected void onDraw(Canvas canvas)
                        {
                        if (wpr.hwnd != null)
                            {
                            // The current Canvas is attached to the handle before SavepageAS.paint
                            // draws from it.
                            wpr.hwnd.canvas = canvas;
                            SavepageAS.paint(wpr);
                            }
                        }
                }

        private void UpdateView()
            {
            // Triggers a refresh by simulating a click on the layout's updateview TextView, if the
            // layout has one.
            TextView updateview = rootView.findViewById(R.id.updateview);
            if (updateview != null) updateview.performClick();
            }

        @Override
        public void onDetach()
            {
            super.onDetach();
            // The bitmap is saved into AspectSolid.MainAS.hBitSTL before wndproec.free, so a later
            // FullFrag can reuse it without rendering again.
            wpr.SectSTL = null;
            wpr.stl = null;
            if (wpr.hBitSTL != null) AspectSolid.MainAS.hBitSTL = wpr.hBitSTL;
            wndproec.free(wpr);
            wpr = null;
            fullfrag = false;
            }

        }
