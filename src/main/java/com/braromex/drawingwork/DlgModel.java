/*
 * Edits a model's text as a ListView of numbered lines backed by the static txtmod, with a listing
 * panel that setlist appends to, and a find field. The logic runs in Model.ModelDlg: code 1 once
 * per onCreate, and code 3 with the find field's id when Enter is pressed. The state is static so
 * the static helpers enterModel, setlist and update can reach the open dialog, and onDetach clears
 * it all. StartModel decides the Exec label and whether the controls in idc are enabled.
 */
package com.braromex.drawingwork;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

public class DlgModel extends Fragment {
    /**
     * Created in onCreate and set to null in onDetach; setlist and update do nothing while it is
     * null.
     */
    static HWND hDlg;
    MyAdapter adapter;
    /**
     * One string per model line; row i is shown with the number i+1.
     */
    public static ArrayList<String> txtmod;
    static ArrayList<String> list;
    /**
     * Last tapped row, used by enterModel as the insertion point and reset to 0 on detach.
     */
    static int position;
    /**
     * Kept up to date by the scroll listener and restored after a view is recreated, so the list
     * reopens at the same row.
     */
    static int firstVisible = 0;
    static int firstFind;
    /**
     * Makes ModelDlg initialise once per onCreate, not again whenever the view is recreated.
     */
    boolean createview;
    public static boolean StartModel = false;
    /**
     * Controls enabled or disabled together according to StartModel.
     */
    static  final int idc[] = {R.id.IDC_Find, R.id.IDC_Search, R.id.IDC_ModelOper, R.id.IDC_Proper, R.id.IDOK};

    public DlgModel(){
        firstVisible = 0;
        StartModel = false;}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createview = true;
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddModel);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Braromex.menulock = true;
        int id;
        if(Braromex.tabletSize) id = R.layout.fragment_model;
        else id = R.layout.fragment_model_tel;
        View view = inflater.inflate(id, container, false);
        Braromex.standfragment(view);
        if(!Braromex.noZeroDlg(hDlg, view)) return view;
        hDlg.view = view;
        if(createview){
            Model.ModelDlg(hDlg, 1, null, null);}
        createview = false;
        final ListView listView = view.findViewById(R.id.IDC_TextEdit);
        if(txtmod == null) txtmod = new ArrayList<>();
        // A blank line keeps the list from being empty and makes txtmod.get(0) below valid.
        if(txtmod.size() == 0) txtmod.add("");
        listView.setAdapter(adapter = new MyAdapter(txtmod));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View v,int pos, long id) {
                position = pos;
                // setSelectedRow only redraws; the tap is handed on by clicking the IDD_Model
                // view.
                adapter.setSelectedRow(pos);
                TextView tv = hDlg.view.findViewById(R.id.IDD_Model);
                if (tv != null) tv.performClick();}});
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                DlgModel.firstVisible = firstVisibleItem;}});
        // Posted so the saved scroll position is applied after the list is laid out; setlist(null)
        // redraws the listing without adding a line.
        listView.post(new Runnable() {public void run() {listView.setSelection(firstVisible);setlist((String)null);}});
        ((ImageView)view.findViewById(R.id.IDCANCEL)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                qio.shortmes(v.getContentDescription().toString(), true);
                return true;}});
        //Меню найти
        EditText et = view.findViewById(R.id.IDC_Find);
        et.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Only Enter key-down is consumed: the keyboard is hidden, then the search runs;
                // other keys return false to keep normal editing.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if(Braromex.mActivity.getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager)Braromex.mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}
                    Model.ModelDlg(hDlg, 3, graf.MAKEWPARAM(R.id.IDC_Find, 0), null);
                    return true;}
                else return false; }});
        et.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                qio.shortmes(v.getContentDescription().toString(), true);
                return true;}});
        ((ImageView)view.findViewById(R.id.IDC_Search)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                qio.shortmes(v.getContentDescription().toString(), true);
                return true;}});
        ((Button)view.findViewById(R.id.IDC_ModelOper)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                qio.shortmes(v.getContentDescription().toString(), true);
                return true;}});
        Button bt = view.findViewById(R.id.IDC_Exec);
        // While not started, Exec shows MSTR201, every control in idc is enabled, and the text
        // test below is skipped.
        if(!StartModel){ bt.setText(R.string.MSTR201);
            for(int i = 0; i < idc.length; i++) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idc[i]), true);
            return view;}
        // Once started, text counts as present with more than one line or a first line longer than
        // one character; then Exec shows MSTR200 and the idc controls are disabled.
        if((txtmod.size() > 1) || (txtmod.get(0).length() > 1)){
            if(bt != null) bt.setText(R.string.MSTR200);
            for(int i = 0; i < idc.length; i++) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idc[i]), false);}
        return view;}

    /**
     * Splits ch at LF into lines and inserts them at position. wParam 2 inserts after the current
     * row; wParam 1 replaces it with the first line. Example: "a\nb" has one LF and ends in 'b',
     * so st=2 and str=["a","b"]; with position 3 and wParam 2, "a" goes to index 4 and "b" to 5.
     */
    static void enterModel(String ch, int wParam){
        if(ch == null) return;
        if(ch.equals("")) return;
        String str[];
        int st = 0;
        int it = 0;
        int kk = 0;
        int k = ch.length();
        for(int j = 0; j < k; j++){
            // For each NUL position, ch is replaced by the result of Getparam.setchar with a
            // space.
            if(ch.charAt(j) == (char)0) ch = Getparam.setchar(ch, j, ' ');
            if(ch.charAt(j) == (char)0x0A) st++;}
        // Text after the last LF counts as one more line, while a trailing LF adds no empty line.
        if(ch.charAt(k - 1) != (char)0x0A) st++;
        str = new String[st];
        st = 0;
        for(it = 0; it < ch.length(); it++){
            if(ch.charAt(it) == (char)0x0A){
                str[kk] = ch.substring(st, it);
                st = it + 1;
                kk++;}}
        if(ch.charAt(ch.length() - 1) != (char)0x0A) str[kk] = ch.substring(st, it);
        if(wParam == 2) position++;
        if(DlgModel.txtmod != null) {
            for (int i = 0; i < str.length; ++i) {
                // An index past the end appends instead of inserting.
                if (position + i < txtmod.size()) txtmod.add(position + i, str[i]);
                else txtmod.add(str[i]);
                // With wParam 1, the old row is pushed to position+1 by the first insert and
                // removed there, so the first new line takes its place.
                if(i == 0 && wParam == 1) txtmod.remove(position + 1);}}}

    public static void setlist(String ch[]){
        if(ch == null) return;
        for(int i = 0; i < ch.length; i++) setlist(ch[i]);}

    /**
     * Appends ch unless it is null, then rewrites the listing with every stored line ending in LF
     * and scrolls to the bottom after layout. A null ch only refreshes the listing; while hDlg is
     * null the line is dropped.
     */
    public static void setlist(String ch){
        if(hDlg == null) return;
        if(list == null) list = new ArrayList<>();
        if(ch != null) list.add(ch);
        int k = list.size();
        if(k > 0){
            if(hDlg.view != null){
                TextView tv = hDlg.view.findViewById(R.id.IDC_Listing);
                if(tv != null){
                    String ch1 = "";
                    for(int i = 0; i < k; i++) ch1 += list.get(i) + "\n";
                    tv.setText(ch1);
                    ScrollView mScrollView = hDlg.view.findViewById(R.id.IDC_ScrollView);
                    mScrollView.post(new Runnable() {
                        public void run() {mScrollView.smoothScrollTo(0, tv.getBottom());}});}}}}

    public static void update() {
        if(DlgModel.hDlg != null){
            // Asks the dialog to refresh by clicking its hidden updateview.
            TextView tv = DlgModel.hDlg.view.findViewById(R.id.updateview);
            tv.performClick();}}

    @Override
    public void onDetach() {
        super.onDetach();
        HWND.free(hDlg);
        hDlg = null;
        // Clears all static state so the next dialog starts with no text, no listing and position
        // 0.
        if(DlgModel.txtmod != null) DlgModel.txtmod.clear();
        DlgModel.txtmod = null;
        if(list != null) list.clear();
        list = null;
        position = 0;
        Braromex.menulock = false;}

    /**
     * Wraps txtmod itself rather than a copy, so edits appear once the list is redrawn.
     */
    private static class MyAdapter extends BaseAdapter {
        private final ArrayList<String> mItems;
        public MyAdapter(ArrayList<String> items) {
            mItems = items;}
        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size(); }
        @Override
        public Object getItem(int position) {
            return mItems.get(position);}
        @Override
        public long getItemId(int position) {
            return 0;}
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(Braromex.mActivity);
                convertView = inflater.inflate(R.layout.listmodel, parent, false);}
            final TextView tv0 = convertView.findViewById(R.id.number);
            // Numbers are 1-based and zero-padded to five digits, so row 0 shows "00001  ".
            tv0.setText(String.format(Locale.getDefault(), "%05d  ", position + 1));
            final TextView tv = convertView.findViewById(R.id.item);
            tv.setText(mItems.get(position));
            tv.setTextColor(Color.BLACK);
            return convertView;}
        /**
         * The position is ignored; invalidating makes the list rebind every row.
         */
        public void setSelectedRow(int position) { notifyDataSetInvalidated(); }}}
