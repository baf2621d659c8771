/*
 * Lists the files of a storage subdirectory that match an extension list, newest first with their
 * modification dates, and lets the user either pick an existing file or type a name to save under.
 * GetOpenFileName must run before the fragment is created: it stores title, subdirectory,
 * extensions and mode in static fields and scans the directory, and onCreate and onCreateView
 * build the list and controls from those statics. In save modes a typed name gets the mode's
 * extension from settypeopenfile, and filexist enables OK only for a new name and Delete only for
 * an existing one. onDetach clears the shared listing and, when run is set, reopens the dialog.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OpenFile extends ListFragment {
    /**
     * These statics carry the dialog's parameters and listing from GetOpenFileName into the
     * lifecycle callbacks; every instance shares them, so a later GetOpenFileName call replaces
     * them for any dialog still showing.
     */
    static String[] extent;
    static int title;
    static String subdir;
    static String[] text;
    /**
     * The chosen or typed file name; callers may set it before the dialog opens to prefill the
     * save field.
     */
    static public String namefile;
    /**
     * Decides read versus save in GetOpenFileName and which extension settypeopenfile applies.
     */
    static public int mode;
    /**
     * Of these mode values, mode4, mode6, mode9, mode11, mode13, mode14 and mode15 are save modes;
     * settypeopenfile adds an extension for each of them except mode6.
     */
    static final int mode1 =  1;
    static final int mode2 =  2;
    static final int mode3 =  3;
    static final int mode4 =  4;
    static final int mode5 =  5;
    static final int mode6 =  6;
    static final int mode7 =  7;
    static final int mode8 =  8;
    static final int mode9 =  9;
    static final int mode10 = 10;
    static final int mode11 = 11;
    static final int mode12 = 12;
    static final int mode13 = 13;
    static final int mode14 = 14;
    static final int mode15 = 15;
    /**
     * True when the dialog opens an existing file; it selects the layout and how the OK button is
     * enabled.
     */
    static public boolean read;
    /**
     * When set as the registered dialog detaches, the dialog is rebuilt from the same statics.
     */
    static public boolean run;
    ListAdapter adapter;
    ArrayList<HashMap<String, String>> arrayList;
    /**
     * Modification times parallel to text, one per name; the sort in onCreate overwrites every
     * entry with -1.
     */
    static long[] date;
    static public boolean byse;
    View rootView;

    /**
     * Stores the parameters, derives read from mode, lists matching files with their dates, and
     * returns a new fragment.
     */
    public static OpenFile GetOpenFileName(int title_,String  subdir_,String[] extent_,int mode_) {
        title = title_;
        subdir = subdir_;
        extent = extent_;
        mode = mode_;
        switch (mode) {
            case mode4:
            case mode6:
            case mode9: //jpg
            case mode11:
            case mode13: //dxf
            case mode14: //webp
            case mode15: //xml
                read = false;break;
            default:
                read = true;
        }
        // The search directory is subdir under the path qio.getSD returns; filexist builds it the
        // same way, so both look in one place.
        File dsearch = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), subdir);
        // A null listing leaves date untouched here; onCreate then replaces both arrays with a
        // one-row placeholder.
        text = qio.dirlist(dsearch, extent);
        if (text!=null){
            date = new long[text.length];
            for (int i = 0; i < text.length; i++) {
                // Names typed as STL take their date from the file of that name in
                // Setup.getexchangelib(), not from dsearch.
                if (Getparam.typfile(text[i].toCharArray(),"STL")){
                    date[i] = new File(Setup.getexchangelib(),text[i]).lastModified();
                }
                else date[i] = new File(dsearch, text[i]).lastModified();
            }
        }
        return new OpenFile();
    }

    public OpenFile() {
        byse = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        Braromex.stepbug = 0;
        arrayList=new ArrayList<HashMap<String,String>>();
        time_t tm = new time_t();
        // An empty or missing listing becomes one row with the no_such_files text (or "no files"
        // without a context), dated with Getparam.time(null); onListItemClick ignores clicks on
        // it.
        if (text==null||text.length==0){
            text = new String[1];
            if(Braromex.mContext!=null)text[0] = Braromex.mContext.getString(R.string.no_such_files);
            else text[0] = "no files";
            date = new long[1];
            date[0] = Getparam.time(null);
        }
        Braromex.stepbug = 1;
        // the index of the newest remaining entry
        int  runint = 0;
        // Selection sort, newest first: each pass takes the largest remaining date and then marks
        // it -1, so date holds only -1 once the list is built.
        for (int i = 0; i < text.length; i++) {
            // Starting from -1 lets any remaining date of 0 or more win, and the strict > keeps
            // the lowest index among equal dates. Example: dates {5, 9, 7} give index 1, then 2,
            // then 0, so rows appear in the order 9, 7, 5.
            long runlng = -1;
            for (int j = 0; j < text.length; j++) {
                if (date[j]> runlng) {
                    runlng = date[j];
                    runint = j;
                }
            }
            HashMap<String,String> map=new HashMap<String, String>();
            // "k1" and "k2" must match the adapter's keys and the "k1" lookup in
            // onListItemClick.
            map.put("k1", text[runint]);
            String date_ = "";
            if(date != null) {
                // The stored time goes through Getparam.localtime and Getparam.strdate to make the
                // second line of the row.
                tm.tick = date[runint];
                date_ = Getparam.strdate(Getparam.localtime(tm));
            }
            map.put("k2",date_);
            arrayList.add(map);
            date[runint] = -1;
        }
        Braromex.stepbug = 3;
        // simple_list_item_2 shows "k1" in text1 and "k2" in text2, so each row is the name over
        // its date.
        adapter=new SimpleAdapter(Braromex.mActivity, arrayList,
                android.R.layout.simple_list_item_2,
                new String[] {"k1", "k2"},
                new int[] {android.R.id.text1, android.R.id.text2});
        Braromex.stepbug = 4;
        setListAdapter(adapter);
        }catch (Exception e){
            // stepbug holds the last step reached (0, 1, 3 or 4), which crashdump receives with
            // the exception; since setListAdapter is the last step, any failure leaves the list
            // without an adapter.
            Braromex.crashdump(16, Braromex.stepbug,e);
        }
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int rdw = read ? R.layout.fragment_toolread : R.layout.fragment_toolsave;

        rootView = inflater.inflate(rdw, container, false);
        // Off tablet-sized screens the fragment's root is stretched to the full width of its
        // container.
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams(lp);
            }
        }
        Braromex.standfragment(rootView);
        EditText editText;
        TextView txtview;
        String name;
        txtview = rootView.findViewById(R.id.IDC_Title);
        // Without an extension list there is nothing to show; the close is posted so it runs after
        // onCreateView has returned the view.
        if (extent==null) {
            txtview.post(new Runnable() {
                @Override
                public void run() {
                    Braromex.Main.CloseFragment();
                }
            });
            return rootView;
        }
        if (title == 0) title = R.string.Enter;
        name = Braromex.mContext.getString(title) + " (";
        // A separator is added only when a non-empty entry follows. Example: {"kdr", "dxf", ""}
        // gives "(kdr, dxf)" with no trailing comma.
        for (int i = 0; i < extent.length; i++) {
            name += extent[i] + (i < extent.length - 1 && !extent[i + 1].isEmpty() ? ", " : "");
        }
        txtview.setText(name + ")");
        if (!read) {
            editText = rootView.findViewById(R.id.IDC_Select);
            // A preset name is normalized and shown, while the placeholder text is shown only as a
            // hint so it never becomes the typed name.
            if (namefile != null) {
                if (!namefile.equals(Braromex.mContext.getString(R.string.no_such_files))) {
                    settypeopenfile();
                    editText.setText(namefile);
                    // Here the existence check runs only when Braromex.yesphoto is set; otherwise
                    // the buttons keep their inflated state.
                    if (Braromex.yesphoto) filexist(namefile);
                } else {
                    editText.setHint(namefile);
                }
            } else {
                // With no preset name the field's current text is taken and checked, so an empty
                // field leaves OK and Delete disabled.
                namefile = editText.getText().toString();
                filexist(namefile);
            }
            if (editText != null) {
                // Enter on key-down hides the keyboard, appends the mode's extension, writes the
                // result back and rechecks the buttons; returning true consumes it, and other keys
                // return false so the field handles them.
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            if (Braromex.mActivity.getCurrentFocus() != null)
                                ((InputMethodManager) Braromex.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            namefile = editText.getText().toString();
                            settypeopenfile();
                            editText.setText(namefile);
                            filexist(namefile);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        // mode6 is the one save mode for which settypeopenfile adds no extension; its NameExtent
        // message is posted to show after the view is set up.
        if (mode == mode6){
            txtview.post(new Runnable() {
                @Override
                public void run() {
                    qio.shortmes(R.string.NameExtent);
                }
            });
        }
        return rootView;
    }

    /**
     * Rewrites namefile through Getparam.settypfile with the extension of the current mode; read
     * modes and mode6 leave it unchanged.
     */
    void settypeopenfile(){
        switch(mode){
            case mode4: //kdr
                namefile = Getparam.settypfile(namefile,".kdr");
                break;
            case mode9: //jpg
                namefile = Getparam.settypfile(namefile,".jpg");
                break;
            case mode11: //bas
                namefile = Getparam.settypfile(namefile,".bas");
                break;
            case mode13: //dxf, or stl where the list offers it
                // This assumes extent has at least one entry. An STL name is kept only if
                // extent[0] contains "stl"; any other name is given ".dxf".
                if(!extent[0].contains("stl")||!Getparam.typfile(namefile.toCharArray(),"STL"))
                    namefile = Getparam.settypfile(namefile,".dxf");
                break;
            case mode14: //webp
                namefile = Getparam.settypfile(namefile,".webp");
                break;
            case mode15: //xml
                namefile = Getparam.settypfile(namefile,".xml");
                break;
        }
    }

    @Override
    public void onListItemClick(ListView lV, View view, int position, long id) {
        super.onListItemClick(lV, view, position, id);
        // rootView is null after onDetach, so late clicks are dropped.
        if(rootView==null)return;
        if(lV==null)return;
        // The row is its HashMap, for example "{k1=plan.kdr, k2=12.03}". The name is its "k1"
        // value.
        namefile = String.valueOf(((HashMap<?, ?>) lV.getItemAtPosition(position)).get("k1"));
        // Clicks on the placeholder row are ignored in both modes.
        if (namefile.equals(Braromex.mContext.getString(R.string.no_such_files))) return;

        // A listed name is taken as existing, so read mode enables OK without a disk check.
        if (read) {
            TextView textView = rootView.findViewById(R.id.IDC_Select);
            textView.setText(namefile);
            Button btn = rootView.findViewById(R.id.IDOK);
            btn.setEnabled(true);
            btn.setTextColor(Color.BLACK);
        }
        else{
            // In save mode a clicked name goes into the field unchanged, not through
            // settypeopenfile, and filexist sets the buttons from whether it exists in dsearch.
            EditText editText = rootView.findViewById(R.id.IDC_Select);
            editText.setText(namefile);
            filexist(editText.getText().toString());
        }
    }

    void filexist(String text){
        if(rootView==null)return;
        boolean exist=false;
        boolean txt = false;
        // An empty name skips the disk check, so txt stays false and both buttons end disabled.
        if (!text.equals("")){
            File dsearch = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), subdir);
            File file = new File(dsearch,text);
            exist = file.exists();
            if(exist) Sendstat.sendexecut(Braromex.mContext.getString(R.string.MSG_FILE_EXISTS));
            txt = true;
        }
        Button btn = rootView.findViewById(R.id.IDOK);
        // OK needs existence to equal read and a non-empty name. Example in save mode: an existing
        // "plan.kdr" gives exist true and read false, so OK is disabled and Delete enabled; a new
        // name gives the reverse.
        if ((exist==read)&&txt) {
            btn.setEnabled(true);
            btn.setTextColor(Color.BLACK);
        }
        else {
            btn.setEnabled(false);
            btn.setTextColor(Braromex.mActivity.getResources().getColor(R.color.colorDisabled));
        }
        btn = rootView.findViewById(R.id.IDC_Delet);
        if ((exist)&&!read&&txt) {
            btn.setEnabled(true);
            btn.setTextColor(Color.BLACK);
        }
        else {
            btn.setEnabled(false);
            btn.setTextColor(Braromex.mActivity.getResources().getColor(R.color.colorDisabled));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the instance registered as Braromex.toolDial clears the shared statics, so a stale
        // instance detaching cannot wipe a newer dialog's lists.
        if (this == Braromex.toolDial) {
            if (text != null) {
                for (int i = 0; i < text.length; i++)
                    text[i] = null;
                text = null;
            }
            date = null;
            Braromex.toolDial = null;
            byse = false;
            rootView = null;
            // The rebuild is posted on a Handler 500 ms later and rescans with title, subdir,
            // extent and mode, which the cleanup above leaves in place.
            if (run) {
                run = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Braromex.toolDial = OpenFile.GetOpenFileName(title,subdir,extent,mode);
                        Braromex.Main.ftcommit(Braromex.toolDial);
                    }
                }, 500);
            }
        }
    }
}
