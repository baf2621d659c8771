/*
 * Lists undo or redo entries and reports which one the user taps. newInstance stores the strings,
 * the mode and a reset index in static fields before the fragment is shown, and onCreate builds
 * the adapter from them. A tap records the position in index and closes the dialog through its
 * cancel control, so index stays -1 when nothing was tapped.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

public class DlgListUndos extends ListFragment{
    /**
     * Static, so only one list and mode exist at a time; newInstance overwrites them.
     */
    static String [] list;
    static int mode, index;
    View v;

    public static DlgListUndos newInstance(String ar[], int m){
        DlgListUndos newF = new DlgListUndos();
        mode = m;
        list = ar;
        index = -1;
        return newF;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Braromex.blocknavigator = true;
        setListAdapter(new ArrayAdapter<String>(Braromex.mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, list));}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_listundos, container, false);
        if(!Braromex.tabletSize){
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(params);}
        Braromex.standfragment(v);
        TextView tv = v.findViewById(R.id.IDC_Title);
        // Mode 0 titles the list as undo, and any other value titles it as redo.
        if(mode == 0) tv.setText(R.string.Undo);
        else tv.setText(R.string.ReUndo);
        return v;}

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // v is null once detached, which stops a late tap from clicking a released view.
        if(DlgListUndos.this.v != null){
            index = position;
            ImageView iv = DlgListUndos.this.v.findViewById(R.id.IDCANCEL);
            iv.performClick();}}

    @Override
    public void onDetach() {
        v = null;
        super.onDetach();}}
