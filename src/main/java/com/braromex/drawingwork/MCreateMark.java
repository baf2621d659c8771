/*
 * Renders a line of marking text into an off-screen bitmap with a TrueType font picked from a
 * spinner, and shows it scaled inside the fragment's image area. The spinner lists the font files
 * of the current language folder, the text field commits on Enter, and a blur checkbox feeds
 * getBlur. Each of these paths calls CreateBitmap, which rebuilds the static bitmap bm. DrawImage
 * paints bm on its own. Static fields carry the text, font path, blur flag and bitmap between the
 * fragment instance, the view and the static methods, so state outlives a single fragment.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Fragment that renders the marking text with a chosen TrueType font into a bitmap.
 */
public class MCreateMark extends Fragment {
    /**
     * Root view kept static so that the static CreateBitmap and getBlur can look up child views.
     */
    static View vw;
    static Paint paintRect;
    static Bitmap bm;
    String[] list;
    boolean nolist;
    /**
     * Set after CreateBitmap clicks the update view. The next CreateBitmap call is then skipped
     * once and clears the flag.
     */
    static boolean update;
    int posfont;
    /**
     * Full path of the selected font file. Empty means no font is usable, and CreateBitmap draws
     * nothing.
     */
    static String font="";
    static String textmark;
    static boolean blur;

    public MCreateMark() {
        textmark = null;
        blur = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any bitmap left from an earlier instance, since bm is static.
        if (bm != null) {
            bm.recycle();
            bm = null;
        }
        update = false;
        // Starts at -1 so that the spinner's first reported position, 0, differs from it and loads
        // that font.
        posfont = -1;
        paintRect = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRect.setStrokeWidth(1);
        paintRect.setColor(Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        AspectSolid.MainAS.curfrag = 0;
        vw = inflater.inflate(R.layout.fragment_createmark, container, false);
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams lp = vw.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vw.setLayoutParams(lp);
            }
        }
        File fold = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/ttf/" + qio.getlanguage());
        list = qio.dirlist(fold, qio.truetype);
        nolist = false;
        // With no font files, a single message entry fills the spinner and nolist stops it from
        // being used as a file name.
        if (list == null || list.length == 0) {
            list = new String[1];
            list[0] = AspectSolid.mActivityAS.getString(R.string.no_such_files);
            nolist = true;
            font = "";
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AspectSolid.mContextAS, android.R.layout.simple_spinner_item,list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spTT = vw.findViewById(R.id.IDC_TrueType);
        spTT.setAdapter(dataAdapter);
        spTT.setSelection(Math.max(posfont, 0));
        spTT.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!nolist) {
                    if (posfont != position) {
                        posfont = position;
                        // Builds the font path from the same folder that was listed above, plus
                        // the chosen file name.
                        File file = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath() + "/files/ttf/" + qio.getlanguage(), list[position]);
                        font = file.toString();
                        // Redraws only once some text exists, because CreateBitmap measures
                        // textmark.
                        if (textmark != null && textmark.length() > 0) {
                            CreateBitmap();
                        }
                    }
                }
                else
                    font = "";
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        EditText edProfile = vw.findViewById(R.id.IDC_Marking);
        edProfile.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    EditText editText = vw.findViewById(R.id.IDC_Marking);
                    textmark = editText.getText().toString();
                    // An empty entry still yields a 48x48 bitmap with only the margins, because
                    // empty text bounds are all zero.
                    CreateBitmap();
                    return true;
                }
                return false;
            }
        });
        View iw = vw.findViewById(R.id.IDC_Image);
        if (iw != null)
            iw.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout iw = (RelativeLayout) vw
                            .findViewById(R.id.IDC_Image);
                    DrawImage imw = new DrawImage(AspectSolid.mActivityAS);
                    iw.addView(imw);
                }
            });
        return vw;
    }

    /**
     * Draws bm fitted to the view's size, keeping its aspect ratio.
     */
    private static class DrawImage extends View {
        private final ScaleGestureDetector scaleGestureDetector;
        private final GestureDetector detector;

        public DrawImage(Context context) {
            super(context);
            scaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());
            detector = new GestureDetector(context, new MyGestureListener());
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            detector.onTouchEvent(motionEvent);
            scaleGestureDetector.onTouchEvent(motionEvent);
            // Consumes every touch. Both gesture listeners currently accept events without acting
            // on them.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width;
            int left;
            int top;
            int height;
            if (bm != null) {
                left = 0;
                top = 0;
                // Example: a 600x200 bitmap (f = 3) in a 900x500 view is drawn 900x300 with top =
                // 100; a bitmap relatively taller than the view fills the height and starts at the left edge.
                float f = (float) bm.getWidth() / bm.getHeight();
                if (f > (float) getWidth() / getHeight()) {
                    width = getWidth();
                    height = (int) (getWidth() / f);
                    top = (getHeight() - height) / 2;
                } else {
                    height = getHeight();
                    width = (int) (getHeight() * f);
                }
                // Fills the whole view with white before the bitmap goes on top, so the unused
                // bands stay white.
                canvas.drawRect(0, 0, getWidth(), getHeight(), paintRect);
                Draftrnt.StretchBlt(canvas, left, top, width, height, bm, 0,
                        0, bm.getWidth(), bm.getHeight(), 1);
            }
        }

        private static class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return true;
            }
        }

        private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return true;
            }
        }
    }

    /**
     * Rebuilds bm from textmark, font and blur. Callers must have set textmark to a non-null
     * string, since getTextBounds reads it whenever a font is set.
     */
    public static void CreateBitmap() {
        if (update) {
            update = false;
            return;
        }
        if (bm != null) {
            bm.recycle();
            bm = null;
        }
        // The old bitmap is freed before this check, so an empty font leaves bm null.
        if (font.equals(""))
            return;
        Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
        tp.setColor(Color.BLACK);
        tp.setTypeface(Typeface.createFromFile(font));
        // The int cast makes the text size 283 px.
        tp.setTextSize((int) 283.46456692913387);
        if (blur)
            tp.setMaskFilter(new BlurMaskFilter((int) (tp.getTextSize() * 0.05), BlurMaskFilter.Blur.NORMAL));
        Rect bounds = new Rect();
        tp.getTextBounds(textmark, 0, textmark.length(), bounds);
        // 24 px margin on every side of the text
        int width = bounds.width() + (bounds.left + 24) * 2;
        int height = bounds.height();
        bm = Bitmap.createBitmap(width, height + 48, Bitmap.Config.ARGB_8888);
        bm.setHasAlpha(true);
        bm.setDensity(300);
        Canvas cs = new Canvas(bm);
        // Paints the white paintRect background first, giving an opaque white backdrop for the
        // black text.
        cs.drawRect(0, 0, cs.getWidth(), cs.getHeight(), paintRect);
        // The baseline puts the glyph top at height + 24 - bottom + top = 24, because height =
        // bottom - top. That leaves 24 px above and below the text.
        cs.drawText(textmark, 24, height + 24 - bounds.bottom, tp);
        TextView tv = vw.findViewById(R.id.updateview);
        if (tv != null) {
            // Fires the update view's click listener. update then makes the next CreateBitmap call
            // a one-time no-op.
            tv.performClick();
            update = true;
        }
    }

    /**
     * Reads the blur checkbox and redraws when there is text.
     */
    static void getBlur() {
        CheckBox Blur = vw.findViewById(R.id.IDC_Blur);
        if (Blur != null) {
            blur = Blur.isChecked();
            if (textmark != null && !textmark.isEmpty()) {
                // Cleared so the change in blur is always redrawn, even right after an update
                // click.
                update = false;
                CreateBitmap();
            }
        }
    }

}
