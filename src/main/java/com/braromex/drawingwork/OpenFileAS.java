/*
 * Same file picker as OpenFile, run inside the AspectSolid activity: GetOpenFileName stores title,
 * subdirectory, extensions and numeric mode in statics and scans the directory, and the lifecycle
 * callbacks build a newest-first list of names with dates from those statics. Modes 2, 3, 5, 6 and
 * 8 save and all others open; settypeopenfile adds an extension for 2, 3, 5 and 6, and filexist
 * enables OK for a new name and Delete for an existing one. onDetach clears the listing and, when
 * run is set, reopens the dialog at once.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OpenFileAS extends ListFragment {
    static String[] extent;
    static int title;
    static String subdir;
    /**
     * Shared by every instance like the other statics; GetOpenFileName fills it and onDetach of
     * the registered dialog nulls it.
     */
    static String[] text;
    static public String namefile;
    static public int mode;
    static public boolean read;
    static public boolean run;
    /**
     * Modification times parallel to text; the sort in onCreate overwrites each one with -1.
     */
    static long[] date;
    static public boolean byse;
    View rootView;

    public static OpenFileAS GetOpenFileName(int title_, String subdir_, String[] extent_, int mode_) {
        title = title_;
        subdir = subdir_;
        extent = extent_;
        mode = mode_;
        // The listed modes set read false; every other mode value opens an existing file.
        switch (mode) {
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
                read = false;break;
            default:
                read = true;
        }
        File dsearch = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), subdir);
        text = qio.dirlist(dsearch, extent);
        if (text!=null){
            date = new long[text.length];
            for (int i = 0; i < text.length; i++) {
                // Every date is read from dsearch, whatever the file type.
                date[i] = new File(dsearch, text[i]).lastModified();
            }
        }
        return new OpenFileAS();
    }

    public OpenFileAS() {
        byse = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        Braromex.stepbug = 0;
        ArrayList<HashMap<String,String>> arrayList=new ArrayList<HashMap<String,String>>();
        time_t tm = new time_t();
        // One placeholder row stands in for an empty listing. In read mode clicking it is
        // ignored.
        if (text==null||text.length==0){
            text = new String[1];
            // The placeholder text needs AspectSolid.mActivityAS; there is no fallback string, so
            // a failure here goes to crashdump.
            text[0] = AspectSolid.mActivityAS.getString(R.string.no_such_files);
            date = new long[1];
            date[0] = Getparam.time(null);
        }
        Braromex.stepbug = 1;
        // the index of the newest remaining entry
        int  runint = 0;
        // Newest-first selection sort. Each chosen date is marked -1, so date is all -1
        // afterwards.
        for (int i = 0; i < text.length; i++) {
            // The strict > keeps the lowest index among equal dates. Example: dates {4, 8, 8} give
            // index 1, then 2, then 0.
            long runlng = -1;
            for (int j = 0; j < text.length; j++) {
                if (date[j]> runlng) {
                    runlng = date[j];
                    runint = j;
                }
            }
            HashMap<String,String> map=new HashMap<String, String>();
            map.put("k1", text[runint]);
            String date_ = "";
            if(date != null) {
                // The stored time becomes the row's second line through Getparam.localtime and
                // Getparam.strdate.
                tm.tick = date[runint];
                date_ = Getparam.strdate(Getparam.localtime(tm));
            }
            map.put("k2",date_);
            arrayList.add(map);
            date[runint] = -1;
        }
        Braromex.stepbug = 3;
        SimpleAdapter adapter=new SimpleAdapter(AspectSolid.mActivityAS, arrayList,
                android.R.layout.simple_list_item_2,
                new String[] {"k1", "k2"},
                new int[] {android.R.id.text1, android.R.id.text2});
        Braromex.stepbug = 4;
        setListAdapter(adapter);
        }catch (Exception e){
            // stepbug tells crashdump the last step reached (0, 1, 3 or 4).
            Braromex.crashdump(16, Braromex.stepbug,e);
        }
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // curfrag is set to 1 for mode 1 and to 0 for all other modes before the view is built.
        if(mode==1)AspectSolid.MainAS.curfrag = 1;
        else AspectSolid.MainAS.curfrag = 0;

        int rdw = read ? R.layout.fragment_toolreadas : R.layout.fragment_toolsaveas;
        rootView = inflater.inflate(rdw, container, false);
        // Off tablet-sized screens the root spans the container's full width.
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams(lp);
            }
        }
        EditText editText;
        TextView txtview;
        String name;
        txtview = rootView.findViewById(R.id.IDC_Title);
        // With no extension list the close is posted so it runs after this view has been returned.
        if (extent==null) {
            txtview.post(new Runnable() {
                @Override
                public void run() {
                    AspectSolid.MainAS.CloseFragment();
                }
            });
            return rootView;
        }
        if (title == 0) title = R.string.Enter;
        name = AspectSolid.mContextAS.getString(title) + " (";
        // Unlike OpenFile, a separator follows every entry but the last, even an empty one.
        // Example: {"stl", ""} gives "(stl, )".
        for (int i = 0; i < extent.length; i++) {
            name += extent[i] + (i < extent.length - 1 ? ", " : "");
        }
        txtview.setText(name + ")");
        if (!read) {
            editText = rootView.findViewById(R.id.IDC_Select);
            // A preset name is always normalized, shown and checked here; there is no placeholder
            // test as in OpenFile.
            if (namefile != null) {
                settypeopenfile();
                editText.setText(namefile);
                filexist(namefile);
            }
            else{
                namefile = editText.getText().toString();
                filexist(namefile);
            }
            if (editText != null) {
                // Enter on key-down hides the keyboard, appends the mode's extension, writes the
                // name back and rechecks the buttons; other keys return false.
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            if (AspectSolid.mActivityAS.getCurrentFocus() != null)
                                ((InputMethodManager) AspectSolid.mActivityAS.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AspectSolid.mActivityAS.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
        else if (mode==7){
            Button btn = rootView.findViewById(R.id.IDC_Create);
            if (btn != null) btn.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    void settypeopenfile(){
        // Mode 8 saves but is given no extension, and read modes are left as they are.
        switch(mode){
            case 2: //dxf2d
                namefile = Getparam.settypfile(namefile,".dxf");
                break;
            case 3: //stl
            case 5: //stl
                namefile = Getparam.settypfile(namefile,".stl");
                break;
            case 6: //webp
                namefile = Getparam.settypfile(namefile,".webp");
                break;
        }
    }

    @Override
    public void onListItemClick(ListView lV, View view, int position, long id) {
        super.onListItemClick(lV, view, position, id);
        if(rootView==null)return;
        if(lV==null)return;
        String sel=String.valueOf(((HashMap<?,?>) lV.getItemAtPosition(position)).get("k1"));

        // The row's map holds the name under "k1". In read mode the placeholder row is ignored.
        if (read && sel.equals(AspectSolid.mActivityAS.getString(R.string.no_such_files))) return;
        // In save mode even the placeholder row is accepted and copied into the field.
        namefile = sel;
        if (read) {
            TextView textView = rootView.findViewById(R.id.IDC_Select);
            textView.setText(namefile);
            Button btn = rootView.findViewById(R.id.IDOK);
            btn.setEnabled(true);
            btn.setTextColor(Color.BLACK);
        }
        else{
            // A clicked name skips settypeopenfile and is only checked with filexist.
            EditText editText = rootView.findViewById(R.id.IDC_Select);
            editText.setText(namefile);
            filexist(editText.getText().toString());
        }
    }

    void filexist(String text){
        if(rootView==null)return;
        // b2 records whether a name was given; btn starts as whether that name is free in dsearch.
        boolean b2 = !text.equals("");
        boolean btn = false;
        if (b2){
            File dsearch = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), subdir);
            File file = new File(dsearch,text);
            btn = !file.exists();
            if(!btn) qio.shortmes(AspectSolid.mActivityAS.getString(R.string.MSG_FILE_EXISTS));
        }
        // first pass sets the OK button, second pass the delete button with the opposite state
        Button id = rootView.findViewById(R.id.IDOK);
        // Trace: a new "part.stl" gives OK enabled, then btn = true && !true = false, so Delete is
        // disabled; an existing name gives OK disabled and Delete enabled; an empty name disables
        // both.
        for (int i = 0; i < 2; i++) {
            id.setEnabled(btn);
            if(btn) id.setTextColor(Color.BLACK);
            else id.setTextColor(AspectSolid.mActivityAS.getResources().getColor(R.color.colorDisabled));
            id = rootView.findViewById(R.id.IDC_Delet);
            btn = b2&&!btn;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the dialog registered as AspectSolid.toolDial clears the shared statics, so a
        // replaced instance detaching leaves the newer one's listing alone.
        if (this == AspectSolid.toolDial) {
            if (text != null) {
                for (int i = 0; i < text.length; i++)
                    text[i] = null;
                text = null;
            }
            date = null;
            AspectSolid.toolDial = null;
            byse = false;
            rootView = null;
            if (run) {
                // The reopened dialog is built and committed immediately from the surviving title,
                // subdir, extent and mode; run is cleared only after the commit.
                AspectSolid.toolDial = OpenFileAS.GetOpenFileName(title,subdir,extent,mode);
                AspectSolid.MainAS.ftcommit(AspectSolid.toolDial);
                run = false;
            }
        }
    }
}
