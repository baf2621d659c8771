/*
 * Drives a dialog fragment whose widgets are reached through an HWND handle and whose logic lives
 * in Surfcolor.SetConDen, which gets WM_INITDIALOG, WM_COMMAND, WM_LBUTTONDOWN and WM_PAINT
 * messages from here. onCreateView inflates the layout and restores saved enable states when the
 * view is rebuilt. It wires the text fields so that editing one disables the rest until Enter
 * sends its id as a command. It then posts a runnable that fills values, builds the gradient
 * spinner, recomputes heights with distgrad and adds the DrawImage view. Static NegBas and
 * BlackBas set the sign and inversion used by heighgrad and distgrad, and onDetach releases the
 * handle and clears AspectSolid.brf.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class Barelief extends Fragment {

    /**
     * Controls of the dialog in a fixed order: the status arrays use the same indexes, and the
     * text-field loop starts at index 2, so the first two entries get no listeners.
     */
    final static int [] idc={ R.id.IDC_Show, R.id.IDOK, R.id.IDC_ShiftX, R.id.IDC_ShiftY, R.id.IDC_SizeX, R.id.IDC_SizeY, R.id.IDC_Thickness, R.id.IDC_Quality
    };

    /**
     * When BlackBas is false, channel values are inverted as 255 minus the value; NegBas negates
     * the resulting height.
     */
    static boolean NegBas, BlackBas;

    private ArrayList<myAdapter.ListItem> mItems;

    Bitmap hBitmap, hBit;

    boolean KeyColor, yesKeyColor, color,  lockupdate, noclick,  changebmp;

    /**
     * dens divides the bitmap's pixel sizes when SizeX and SizeY are refilled on re-creation.
     */
    double dens, zoom;
    int position;

    Canvas canvas;

    int ip = 1, rgb, range, index;

    double [] dxy=new double[2];

    /**
     * status2 holds the enable states captured by getenable and reapplied when the view is
     * rebuilt.
     */
    boolean [] status=new boolean[idc.length], status2=new boolean[idc.length];

    /**
     * first makes WM_INITDIALOG go out once per fragment instance; start makes the spinner ignore
     * its first selection callback after each view creation.
     */
    boolean first=true, start=true, wait=false;

    View vw;

    /**
     * Static so the static nested DrawImage can send messages through it; onDetach frees it and
     * sets it to null.
     */
    static HWND hDlg ;

    KOORD [] xy;

    POINT xykey;

    float [] cxy;

    /**
     * Decides whether the IDC_Keep check box is enabled when the view is built.
     */
    boolean keep=true;

    wndproec wpc;

    /**
     * Creates the dialog handle typed for iddBarelief plus the point and window-procedure holders;
     * views are created later in onCreateView.
     */
    public Barelief() {
        hDlg=new HWND();
        hDlg.typ=ContextMenu.GetTypDlg(ContextMenu.iddBarelief);
        xy = Analitic.KOORD_(1);
        xykey=new POINT();
        cxy=new float[2];
        wpc=new wndproec();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reset so that the spinner's initial selection after this view creation is not taken as a
        // user choice.
        start = true;

        AspectSolid.MainAS.curfrag=0;
        // Held true while the fragment is attached; onDetach sets it back to false.
        AspectSolid.menulock=true;

        vw = inflater.inflate(R.layout.fragment_barelief,
                container, false);

        // On non-tablet screens the root is stretched to the parent width; -1 equals
        // ViewGroup.LayoutParams.MATCH_PARENT.
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams par = vw.getLayoutParams();
            if (par!=null) {
                par.width = -1;
                vw.setLayoutParams(par);
            }
        }

        // If the handle check fails, the bare view is returned with no listeners and no posted
        // setup.
        if (!Braromex.noZeroDlg(hDlg, vw)) return vw;

        hDlg.view=vw;

        TextView gabarit = vw.findViewById(R.id.IDC_Gabarit);
        if (gabarit!=null) gabarit.setText(IDD_AspectSolid.gabarit);

        // On re-creation, restores each control's enabled state saved by getenable and refills the
        // size fields from the current bitmap; for example, a 600-pixel-wide bitmap with dens 2
        // shows 300.0.
        if (!first){
            int i;
            for (i = 0; i < idc.length; i++) {
                HWND hwnd = ContextMenu.GetDlgItem(hDlg, idc[i]);
                ContextMenu.EnableWindow(hwnd, status2[i]);
            }
            if (AspectSolid.brf.hBitmap!=null) {
                EditText sizeX = vw.findViewById(R.id.IDC_SizeX);
                if (sizeX!=null) sizeX.setText(String.valueOf(AspectSolid.brf.hBitmap.getWidth() / dens));
                EditText sizeY = vw.findViewById(R.id.IDC_SizeY);
                if (sizeY!=null) sizeY.setText(String.valueOf(AspectSolid.brf.hBitmap.getHeight() / dens));
            }
        }

        // Text fields only; lockchangedialog stays true until the posted runnable finishes, so
        // setText calls made during setup do not trip the watchers.
        for (index=2; index< idc.length; index++){
            if (ContextMenu.isItem(hDlg, idc[index])) {
                AspectSolid.lockchangedialog=true;
                TextView tv= vw.findViewById(idc[index]);
                tv.addTextChangedListener(new TextWatcher() {
                    // Captured at creation because index is a shared field that has moved on by
                    // the time the callbacks fire.
                    final int id = idc[index];
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Once the user edits a field, every other control is disabled and
                        // lockupdate is set, so further keystrokes skip this loop until the field
                        // is committed.
                        if (AspectSolid.lockchangedialog||lockupdate) return;
                        for (int i=0;i<idc.length; i++ ){
                            if (idc[i]!=id) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idc[i]), false);
                        }
                        lockupdate=true;
                    }
                    @Override
                    public void afterTextChanged(Editable s) { }
                });
                tv.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Key code 66 is KEYCODE_ENTER: the keyboard is hidden, every control is
                        // re-enabled, and the field's id goes to SetConDen as a WM_COMMAND so the
                        // typed value is applied.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == 66) {
                            if (AspectSolid.mActivityAS.getCurrentFocus() != null) {
                                InputMethodManager imm = (InputMethodManager) AspectSolid.mActivityAS.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(AspectSolid.mActivityAS.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            if (v != null){
                                for (int i=0;i<idc.length; i++ ){
                                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idc[i]), true);
                                }
                                // Set before the command so that text SetConDen writes back into
                                // the fields is ignored by the watchers.
                                lockupdate=true;
                                int id = v.getId();
                                Surfcolor.SetConDen(hDlg, kedr.WM_COMMAND,
                                        graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, id)));
                                // When Braromex.need_update is set, the updateview widget is
                                // clicked to run its refresh handler.
                                if (Braromex.need_update) {
                                    TextView tv = vw.findViewById(R.id.updateview);
                                    if (tv != null) tv.performClick();
                                }
                                return true;
                            }
                        }
                        // Other keys fall through to default handling.
                        return false;
                    }
                });
            }
        }
        CheckBox cb= vw.findViewById(R.id.IDC_Keep);
        if (cb!=null) cb.setEnabled(keep);

        View image=vw.findViewById(R.id.IDC_Image);
        // Posted so it runs after the view is attached and laid out, when the dialog controls can
        // be found through hDlg.
        if (image!=null) image.post(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    Surfcolor.SetConDen(hDlg, kedr.WM_INITDIALOG, null, null);
                    first = false;
                }else {
                    // With no pairing list, Keep is checked; with one, Keep and both size fields
                    // are disabled.
                    if (Surfcolor.pairing==null) graf.CheckDlgButton(hDlg, R.id.IDC_Keep, true);
                    else {
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Keep), false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SizeX), false);
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_SizeY), false);
                    }
                }
                EditText thickness = vw.findViewById(R.id.IDC_Thickness);
                // Filled while lockchangedialog is still true, so these writes do not disable the
                // other controls.
                if (thickness!=null) thickness.setText(String.valueOf(qio.ltr.head.RangeBas));
                EditText quality = vw.findViewById(R.id.IDC_Quality);
                if (quality!=null) quality.setText(String.valueOf(qio.ltr.head.DensBas));
                if (Surfcolor.mgrad != null) {
                    Spinner sp= vw.findViewById(R.id.IDC_Gradient);
                    myAdapter ma = new myAdapter(Surfcolor.mgrad);
                    sp.setAdapter(ma);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                            position = i;
                            // Ignores the selection the spinner reports for its initial item;
                            // later selections pass their position to Surfcolor.inputGradient.
                            if (!start) Surfcolor.inputGradient(i);
                            start = false;
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                // Recomputes gradient and pairing heights from the current thickness before the
                // fields are unlocked.
                distgrad(qio.ltr.head.RangeBas);
                lockupdate = false;
                AspectSolid.lockchangedialog = false;
                RelativeLayout vm = vw.findViewById(R.id.IDC_Image);
                // A fresh DrawImage is added to the image container on each view creation; it
                // routes taps and drawing back through hDlg.
                DrawImage rl=new DrawImage(AspectSolid.mActivityAS);
                vm.addView(rl);
            }
        });

        return vw;
    }

    /**
     * Snapshots each control's enabled flag into status2 via WS_GETENABLED; onCreateView reapplies
     * it when first is false, so it must run before the view is rebuilt for the state to carry
     * over.
     */
    public void getenable () {
        for (int i=0; i< idc.length; i++){
            status2[i]=graf.SendMessage(ContextMenu.GetDlgItem(hDlg, idc[i]), kedr.WS_GETENABLED, null, null);
        }
    }

    /**
     * Maps a 0..255 channel value to a height: inverted when BlackBas is false, scaled by
     * units/255, and negated when NegBas is true. For example, units 10 and rgb 51 with both flags
     * false give 204, then 10/255*204 = 8.0.
     */
    static float heighgrad(double units, float rgb){
        if (!BlackBas) rgb = 255 - rgb;
        return (float) (units/255*(NegBas?-rgb:rgb));
    }


    /**
     * Walks the markgrad list, setting each grad from its cod with the same formula as heighgrad,
     * and sets need_update. It then walks the pairing list, setting height from the channels of
     * bord with the blue value picking the rule. Both lists are singly linked and end at null.
     */
    public void distgrad(double units){
        if (Surfcolor.mgrad!=null) {
            markgrad mgrad = Surfcolor.mgrad;
            do {
                int i = mgrad.cod;
                if (!BlackBas) i = 255 - i;
                mgrad.grad = units / 255 * (NegBas ? -i : i);
                mgrad = mgrad.next;
            }while (mgrad!=null);
            Braromex.need_update=true;
        }
        if (Surfcolor.pairing!=null){
            pairing pairing = Surfcolor.pairing;
               do {
                   // Blue 15 uses red, 16 the smaller of red and green, 17 the larger;
                   // pairing.grad is added or subtracted by NegBas, with the opposite sign for 17,
                   // and other blue values leave height unchanged. For example, units 10, BlackBas
                   // true, NegBas false, red 100, green 50 and blue 16 give about 1.96 minus grad.
                   switch(Color.blue(pairing.bord)){
                       case 15:
                           pairing.height =
                               heighgrad(units, Color.red(pairing.bord)) + (NegBas ? pairing.grad : -pairing.grad);
                           break;
                       case 16:
                           pairing.height = heighgrad(units, Math.min(Color.red(pairing.bord),Color.green(pairing.bord)))
                                       + (NegBas ? pairing.grad : -pairing.grad);
                           break;
                       case 17:
                           pairing.height = heighgrad(units, Math.max(Color.red(pairing.bord),Color.green(pairing.bord)))
                                       + (NegBas ? -pairing.grad : pairing.grad);
                           break;

                   }
                   pairing = pairing.next;
               }while (pairing!=null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Frees the static handle and window procedure and unlocks the menu; AspectSolid.brf,
        // which DrawImage reads on taps and draws, is cleared.
        HWND.free(hDlg);
        hDlg=null;
        wndproec.free(wpc);
        hBitmap=null;
        hBit=null;
        AspectSolid.menulock=false;
        AspectSolid.brf =null;
    }


    /**
     * Spinner adapter whose rows are built once from a markgrad list; the constructor replaces the
     * fragment's mItems, so the newest adapter owns that list.
     */
    public class myAdapter extends BaseAdapter {

        public myAdapter(markgrad mark) {

            mItems = new ArrayList<>();

            // The do-while dereferences mark before testing it, so the list must be non-null;
            // onCreateView builds the adapter only when Surfcolor.mgrad is set. Row text starts
            // with the integer mean of the RGB channels, so (200, 100, 0) gives 100, followed by
            // proc as a percent, grad and a resource string.
            do {
                String str = (Color.red(mark.rgb)+Color.green(mark.rgb)+Color.blue(mark.rgb))/3
                    +", "+ Getparam.strfloat2(mark.proc)
                        +"%, "+ Getparam.strfloat(mark.grad)
                        +" "+Braromex.mContext.getString(R.string.MSTR066);
                mItems.add(new ListItem(mark.image, str));

                mark=mark.next;

            }while (mark!=null);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem listItem = (ListItem) getItem(position);

            // Reuses recycled row views and inflates row_img_text only when none is supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(Braromex.mActivity).inflate(
                        R.layout.row_img_text, parent, false);
            }

            ImageView imageView = convertView.findViewById(R.id.icon);
            imageView.setImageBitmap(listItem.image);

            TextView textView = convertView.findViewById(R.id.label);
            // The tag keeps the ListItem so the row's item can be recovered from its label.
            textView.setTag(listItem);
            textView.setText(listItem.text);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(null);

            return convertView;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ListItem {
            private final String text;
            public final Bitmap image;

            public ListItem(Bitmap image, String text) {
                // A null text becomes empty so the label never receives null.
                if (text != null) {
                    this.text = text;
                } else {
                    this.text = "";
                }
                this.image = image;
            }

        }

    }

    /**
     * Canvas view placed inside IDC_Image that forwards single taps and each draw to SetConDen as
     * window messages.
     */
    private static class DrawImage extends View{

        private final ScaleGestureDetector scaleGestureDetector;
        private final GestureDetector detector;

        public DrawImage(Context context) {
            super(context);
            scaleGestureDetector =new ScaleGestureDetector(context, new MyScaleGestureListener());
            detector = new GestureDetector(context, new MyGestureListener());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Both detectors see every event, and true is returned so the view keeps receiving the
            // rest of each gesture.
            detector.onTouchEvent(event);

            if (scaleGestureDetector!=null) scaleGestureDetector.onTouchEvent(event);

            return true;
        }

        private static class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return true;
            }

        }

        private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
            @Override
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                // Taps are dropped while noclick is set; otherwise the tap plus the view's scroll
                // offset, truncated to whole pixels, is sent as WM_LBUTTONDOWN.
                if (AspectSolid.brf.noclick) return true;
                if(ev!=null) {
                    float x = (int)(ev.getX()+DrawImage.this.getScrollX());
                    float y = (int)(ev.getY()+DrawImage.this.getScrollY());
                    Surfcolor.SetConDen(hDlg, kedr.WM_LBUTTONDOWN, null, graf.MAKELPARAM(x, y));
                }
                return true;
            }

        }

        @Override

        protected void onDraw(Canvas canvas){
            // Runs only when SavepageAS.wpv.hwnd exists: the current canvas is stored on it and on
            // AspectSolid.brf before WM_PAINT, so SetConDen draws onto this frame's canvas.
            if (SavepageAS.wpv.hwnd != null && canvas != null){
            SavepageAS.wpv.hwnd.canvas=canvas;
            AspectSolid.brf.canvas=canvas;
                Surfcolor.SetConDen(hDlg, kedr.WM_PAINT, null, null);
            }

        }

    }
}
