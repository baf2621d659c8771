/*
 * Hosts a dialog whose numeric fields, entry-number spinner and touch image view all pass their
 * actions to ToolGraf.SetConDen, with hDlg, a command number (1, 2, 3, 6 or 10) and packed
 * parameters. onCreateView wires the fields and then posts a one-time setup. That setup runs
 * command 1, takes a snapshot of enable states with getenable and adds the DrawImage view; until
 * it ends, the first flag and lockupdate block edit handling. Editing a field disables the other
 * enabled fields until Enter sends command 3 and enables them again. Touch gestures build up
 * during a gesture and act on release: a pinch changes the zoom, and a drag shifts wpc.xyW through
 * moveimage.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DlgSetConDen extends Fragment {
    /**
     * The order matters: index 0 is the spinner and index 1 is OK, so the loops that start at 1 or
     * 2 skip them, and status and status2 use the same indexes.
     */
    static final int[] idc={
            R.id.IDC_Num,
            R.id.IDOK,
            R.id.IDC_Range,
            R.id.IDC_X,
            R.id.IDC_Y,
            R.id.IDC_SizeX,
            R.id.IDC_SizeY,
            R.id.IDC_Height,
            R.id.IDC_Name
    };

    HWND hDlg;
    View v;
    Bitmap hBitmap,hBit;
    Canvas canvas;
    ProgressBar progressBar;
    /**
     * Holds the per-field results of message 25, taken when an edit starts, so that Enter can
     * enable those same fields again.
     */
    boolean[]status;//статусы элементов по проекции
    /**
     * A snapshot written by getenable, which onCreateView uses to restore enable states when the
     * view is created again.
     */
    boolean[]status2;//статусы элементов зависимые
    int j,ip;
    long num;
    int np;
    char[] name;
    /**
     * While lockupdate is true, text changes do not disable the other fields; first stays true
     * until the posted setup in onCreateView has run.
     */
    boolean lockupdate,first=true,yesall,changebmp;//update
    boolean wait=false;//ожидание
    boolean Fasten,color,KeyColor,yesKeyColor,nomouse;//проекции
    /**
     * Static, so the last tap's packed parameters outlive any single instance.
     */
    static WPARAM wp;
    static LPARAM lp;
    POINT[] pxy;//координаты
    float[] cxy;//координаты
    POINT xykey;
    private ScaleGestureDetector scaleGestureDetector;
    private float mScaleFactor = 1.f;
    private GestureDetector detector;
    wndproec wpc;//дисплей
    double zoommin, zoom;
    float xmbut,  ymbut;
    boolean noclick,startthread;
    int range;
    int rgb;//key colour

    public DlgSetConDen() {
        // Both status arrays are sized to idc so that index i always refers to idc[i].
        status=new boolean[idc.length];
        status2=new boolean[idc.length];
        hDlg=new HWND();
        hDlg.typ= Braromex.tabletSize
                ?ContextMenu.GetTypDlg(ContextMenu.iddSetConDen)
                :ContextMenu.GetTypDlg(ContextMenu.iddSetConDen_tel);
        // All four POINTs are allocated at once, so the elements are never null.
        pxy=new POINT[4];
        xykey=new POINT();
        for(int i=0;i<pxy.length;i++) pxy[i]=new POINT();
        name=new char[32];
        cxy=new float[2];
        wpc=new wndproec();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Blocks edit handling while the fragment is stopped.
        lockupdate=true;
    }
    @Override
    public void onResume(){
        super.onResume();
        // Before the first setup has run, edits stay blocked after a resume; after it has run,
        // they are allowed again.
        lockupdate=first;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        Braromex.menulock=true;
        lockupdate=true;
        if(Braromex.tabletSize)
            v=inflater.inflate(R.layout.fragment_setconden, container, false);
        else
            v=inflater.inflate(R.layout.fragment_setconden_tel, container, false);
        Braromex.standfragment(v);
        // If Braromex.noZeroDlg returns false, the inflated view is returned bare, with no
        // listeners and no setup posted.
        if(!Braromex.noZeroDlg(hDlg,v))return v;
        hDlg.view=v;
        // On re-creation, check and enable states are restored from the last getenable snapshot.
        // The sizes are read from Braromex.scd.hBitmap, which must be non-null here.
        if(!first){
            graf.CheckDlgButton(hDlg,
                    R.id.IDC_KeyColor,KeyColor);
            if(KeyColor){
                graf.CheckDlgButton(hDlg,
                        R.id.IDC_Bright,!color);
                graf.CheckDlgButton(hDlg,
                        R.id.IDC_Color,color);
            }
            for(int i=0;i<idc.length;i++)
                ContextMenu.EnableWindow(
                        ContextMenu.GetDlgItem(hDlg,
                                idc[i]),status2[i]);
            graf.SetWindowText(
                    ContextMenu.GetDlgItem(hDlg,R.id.IDC_SizeX),
                    String.valueOf(Braromex.scd.hBitmap.getWidth()));
            graf.SetWindowText(
                    ContextMenu.GetDlgItem(hDlg,R.id.IDC_SizeY),
                    String.valueOf(Braromex.scd.hBitmap.getHeight()));
        }
        if(Braromex.tabletSize) {
            ImageView imgview = v.findViewById(R.id.IDC_Bright);
            imgview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    qio.shortmes(R.string.MSTR1561, true);
                    return true;
                }
            });
            imgview = v.findViewById(R.id.IDC_Color);
            imgview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    qio.shortmes(R.string.MSTR1562, true);
                    return true;
                }
            });
        }
        // Starts at 2, so only the ids after the spinner and OK get a text watcher and an Enter
        // handler, and only those for which ContextMenu.isItem holds.
        for(j=2;j<idc.length;j++) {
            if (ContextMenu.isItem(hDlg, idc[j])) {
                // Sets a shared one-shot guard: the next text change on any field only clears it,
                // so the change made while filling in a value is not taken as an edit.
                Braromex.lockchangedialog = true;
                EditText editView = v.findViewById(idc[j]);
                editView.addTextChangedListener(new TextWatcher() {
                    // Copies the id when the watcher is built, because j is a field that goes on
                    // changing as the loop runs.
                    final int id = idc[j];

                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!Braromex.lockchangedialog && !lockupdate) {
                            for (int i = 1; i < idc.length; i++) {
                                if (idc[i] != id) {
                                    HWND hwnd = ContextMenu.GetDlgItem(hDlg, idc[i]);
                                    // Saves the field's current message-25 state before disabling
                                    // it, so that Enter enables only the fields that were enabled
                                    // before.
                                    status[i] = graf.SendMessage(hwnd, 25, null, null);
                                    if (status[i])
                                        ContextMenu.EnableWindow(hwnd, false);
                                }
                            }
                            // lockupdate is false here, so it becomes true: only the first change
                            // of an edit disables the others, and later keystrokes do nothing
                            // until Enter clears it.
                            lockupdate = !lockupdate;
                        }
                        Braromex.lockchangedialog = false;
                    }
                });
                editView.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                            if (Braromex.mActivity.getCurrentFocus() != null) {
                                InputMethodManager imm = (InputMethodManager) Braromex.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Hides the soft keyboard from whichever view has focus before the
                                // value is committed.
                                imm.hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            if (v != null) {
                                int id = v.getId();
                                for (int i = 1; i < idc.length; i++)
                                    if (idc[i] != id && status[i])
                                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idc[i]), true);
                                lockupdate = false;
                                // Command 3 receives the edited field's id in the wparam and its
                                // handle in the lparam, the same command the spinner uses with its
                                // position.
                                ToolGraf.SetConDen(hDlg, 3,
                                        graf.MAKEWPARAM(id, 0), graf.MAKELPARAM(
                                                ContextMenu.GetDlgItem(hDlg, id)));
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        }
        // Runs only on first creation: if command 1 with lparam 1 returns 2, OK starts disabled.
        if(first&&ToolGraf.SetConDen(hDlg, 1, null,
                graf.MAKELPARAM(1))==2)
            ContextMenu.EnableWindow(
                    ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
        // The setup is deferred until the posted runnable runs after onCreateView returns, so the
        // views are attached when it runs.
        setListNum().post(new Runnable() {
            @Override
            public void run() {
                if(first){
                    ToolGraf.SetConDen(hDlg, 1, null,null);
                    // If command 1 leaves no bitmap, the dialog closes and first stays true, so
                    // onResume keeps edits blocked.
                    if(Braromex.scd.hBitmap==null) {
                        Braromex.Main.CloseFragment();
                        return;
                    }
                }else{// после открытия диалога
                    // On tablets, a key colour chosen earlier is shown again by checking the Color
                    // or Bright button.
                    if(Braromex.tabletSize&&yesKeyColor)
                        graf.CheckDlgButton(hDlg,color?
                                R.id.IDC_Color:R.id.IDC_Bright,true);
                }
                first=false;
                getenable();//статусы активности окон
                lockupdate=false;
                // A new DrawImage is added each time the view is created, since the old view went
                // with the old layout.
                RelativeLayout linearLayout = v.findViewById(R.id.IDC_Image);
                DrawImage drawImage=new DrawImage( Braromex.mActivity );
                linearLayout.addView(drawImage);
            }
        });
        return v;
    }
    /**
     * Triggers a redraw indirectly by clicking the hidden updateview view; it does nothing if the
     * view or that child is missing.
     */
    void UpdateView(){
        if(v!=null){
            TextView tv=v.findViewById(R.id.updateview);
            if(tv!=null)tv.performClick();
        }
    }
    Spinner setListNum(){
        // Builds the labels "1".."np"; for example, np=3 gives "1","2","3". When np is 0 or less,
        // the list holds a single empty entry so that the spinner is never empty.
        String[] vfunc={};
        if(np>0){
            vfunc=new String[np];
            for (int i=0;i<np;i++)
                vfunc[i]= String.valueOf(i+1);
        }else{
            vfunc=new String[1];
            vfunc[0]="";
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext,
                android.R.layout.simple_spinner_item,vfunc);
        adapter. setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner =  hDlg.view.findViewById(R.id.IDC_Num);
        spinner.setAdapter(adapter);
        // The new list opens on the current point, so the selection it reports keeps ip.
        if(ip>0&&ip<=vfunc.length)spinner.setSelection(ip-1,false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener sends the zero-based position i and stays silent when the list
                // holds only the empty placeholder.
                if(np>0)
                    ToolGraf.SetConDen(hDlg, 3,
                            graf.MAKEWPARAM(R.id.IDC_Num, 0),
                            graf.MAKELPARAM(i,0f));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return spinner;
    }
    /**
     * Converts the previous anchor (xmbut, ymbut) and the new point through Analitic.kordWM and
     * adds start minus end to wpc.xyW, which is the view state's own array, so the view moves in
     * place. The new point then becomes the anchor.
     */
    void moveimage(float X,float Y){
        KOORD koordStart=new KOORD(),koordEnd=new KOORD();
        Analitic.kordWM(wpc,xmbut,ymbut,koordStart);
        Analitic.kordWM(wpc,X,Y,koordEnd);
        float xywindow[] = wpc.xyW;
        for (int j = 0; j < 2; j++) {
            float f;
            if (j == 0) {
                f = (float) (koordStart.x - koordEnd.x);
            } else {
                f = (float) (koordStart.y - koordEnd.y);
            }
            xywindow[j] += f;
        }
        xmbut=X;
        ymbut=Y;
        UpdateView();
    }
    public void getenable(){
        // Each entry takes message 25's result for idc[i]; onCreateView later passes these values
        // to EnableWindow.
        for(int i=0;i<idc.length;i++)
            status2[i]=graf.SendMessage(
                    ContextMenu.GetDlgItem(hDlg,idc[i]),
                    25,null, null);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, hDlg and Braromex.scd are null. Any callback still pending that uses them
        // must not run.
        HWND.free(hDlg);
        hDlg=null;
        wndproec.free(wpc);
        hBitmap=null;
        hBit=null;
        Braromex.scd=null;
        Braromex.menulock=false;
    }

    /**
     * A view that turns touches into dialog commands; gestures only record values (scale, dx, dy,
     * x, y), and ACTION_UP decides whether to zoom or to pan.
     */
    private class DrawImage extends View {
        int x, y,upPI=0,downPI=0;
        float scale,dx,dy;
        long downtimecd=0;
        boolean inTouch=false,isScale=false,isScroll=false;

        public DrawImage(final Context context) {
            super(context);
            scaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());
            detector = new GestureDetector(context, new MyGestureListener());
            this.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false below also lets onTouchEvent run, which feeds the tap and
                    // scroll detector.
                    scaleGestureDetector.onTouchEvent(event);
                    final int action=event.getActionMasked();
                    int PI=event.getActionIndex();
                    switch(action){
                        case MotionEvent.ACTION_DOWN:{
                            // Each new gesture starts with no pan, with scale 1 and with neither
                            // mode set.
                            inTouch=true;
                            dx=0;
                            dy=0;
                            scale=1f;
                            isScale=false;
                            isScroll=false;
                            break;
                        }
                        case MotionEvent.ACTION_UP:{
                            inTouch=false;
                            if(noclick)return true;
                            if(isScale){
                                if(Analitic.fcmp(scale,0)!=0) {
                                    RECT re2 = new RECT();
                                    // Doubles a pinch-out and halves a pinch-in: a largest factor
                                    // of 1.1 gives 2.2, and a smallest factor of 0.9 gives 0.45.
                                    float sc=scale>1?scale*2:scale<1?scale/2:scale;
                                    graf.GetClientRect(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Image),re2);
                                    // Only a focus point inside IDC_Image, whose right and bottom
                                    // are read as width and height, changes the zoom; zoom is then
                                    // clamped to the range zoommin..100000, and zmx and zmy scale
                                    // resx and resy by it.
                                    if(x>re2.left&&x<re2.left+re2.right&&y> re2.top&&y<re2.top+re2.bottom){
                                        zoom *= sc;
                                                if (zoom > 100000) zoom = 100000;
                                                if (zoom < zoommin) zoom = zoommin;
                                                wpc.zoom = zoom;
                                                wpc.zmx = wpc.resx * zoom;
                                                wpc.zmy = wpc.resy * zoom;
                                        UpdateView();
                                    }
                                    // Command 10 gets the same adjusted factor and the focus point
                                    // whether or not the local zoom changed.
                                    ToolGraf.SetConDen(hDlg, 10,
                                            graf.MAKEWPARAM(scale > 1 ? scale * 2 : scale < 1 ? scale / 2 : scale),
                                            graf.MAKELPARAM(x,y));
                                    UpdateView();
                                }
                                break;
                            }
                            if(isScroll){//перемещение картинки
                                if(Analitic.fcmp(dx,0)!=0||Analitic.fcmp(dy,0)!=0){
                                    xmbut=x;
                                    ymbut=y;
                                    // The pan runs from (x, y) to a point shifted by twice dx and
                                    // dy, which already hold twice the largest step. For example,
                                    // a largest step of 5 gives dx=10, and the end point is x-20.
                                    moveimage(x-dx*2,y-dy*2);
                                    UpdateView();
                                }
                                break;
                            }
                            break;
                        }
                        case MotionEvent.ACTION_POINTER_DOWN://не первое касание эрана
                            // downPI and upPI only record pointer indexes; no other code here
                            // reads them.
                            downPI=PI;
                            break;
                        case MotionEvent.ACTION_POINTER_UP://отпускание не первого касания экрана
                            upPI=PI;
                            inTouch=false;
                            break;
                    }
                    return false;
                }
            });
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            detector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);
            return true;
        }

        private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onScroll( MotionEvent e1,  MotionEvent e2,  float distanceX,  float distanceY) {
                // Scrolling is ignored once a pinch has started, so a gesture is either a pan or a
                // zoom.
                if(isScale)return true;
                if(noclick)return true;
                isScroll=true;
                // Keeps a new step only if it is larger than the stored, already doubled value.
                // For example, after a step of 5 (dx=10), a step of 8 leaves dx at 10.
                if(Analitic.fabs(distanceX)>Analitic.fabs(dx))dx=distanceX*2;
                if(Analitic.fabs(distanceY)>Analitic.fabs(dy))dy=distanceY*2;
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                // Resets the tap scale. A long press that came during a pinch or a pan sends
                // nothing; otherwise command 1 is sent with wparam true.
                mScaleFactor=1;
                if(isScale||isScroll)return;
                if(noclick)return;
                ToolGraf.SetConDen(hDlg, 1, graf.MAKEWPARAM(true),null);
                UpdateView();
            }
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if(noclick)return true;
                // All events of one double tap share a down time, so this fires at most once per
                // double tap, and not within 2000 ms of the last one that fired.
                if(e.getDownTime()-downtimecd>2000) {
                    downtimecd=e.getDownTime();
                    onLongPress(e);
                }
                return true;
            }
            @Override
            public boolean onSingleTapConfirmed( MotionEvent e) {
                if(noclick)return true;
                //тап точка
                x=(int) ((e.getX()+getScrollX())/mScaleFactor);
                y=(int) ((e.getY()+getScrollY())/mScaleFactor);
                wp=new WPARAM();
                lp=graf.MAKELPARAM(x,y);
                ToolGraf.SetConDen(hDlg, 6, wp ,lp);
                // Rebuilds the spinner list when the current index equals the count after the tap,
                // so the list holds the new count.
                if( Braromex.scd.ip== Braromex.scd.np)
                    setListNum();
                return true;
            }
        }
        private class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector ScaleGestureDetector) {
                //масштабирование
                isScale=true;
                isScroll=false;
                if(noclick)return true;
                float sc=ScaleGestureDetector.getScaleFactor();
                x=(int) ScaleGestureDetector.getFocusX();
                y=(int) ScaleGestureDetector.getFocusY();
                if(Braromex.netap<6) {
                    if (inTouch) {
                        // While a finger is down, keeps the most extreme factor: the largest above
                        // 1 or the smallest below 1, starting from the 1 set at ACTION_DOWN.
                        if (sc>1){
                            if (sc > scale)scale = sc;
                        }else if (sc<1)
                            if (sc < scale)scale = sc;
                    }
                }else{
                    if (inTouch) {
                        if (sc>1){
                            if (sc > scale)scale = sc;
                        }else if (sc<1)
                            if (sc < scale)scale = sc;
                    }
                }
                return true;
            }
        }
        @Override
        protected void onDraw(Canvas cv) {
            // Stores the canvas in the fragment field, where code outside this method can reach it
            // during the draw; command 2 is sent only once wpc has a window handle.
            canvas=cv;
            if(wpc.hwnd!=null){
                ToolGraf.SetConDen(hDlg, 2 , null,null);
            }
        }
    }
}
