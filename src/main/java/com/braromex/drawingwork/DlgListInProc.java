/*
 * Inflates the input-process list layout, stretching it to full width on non-tablet screens. Menus
 * are locked from view creation until the fragment detaches.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class DlgListInProc  extends Fragment {
    ArrayList<String> list;
    ArrayList<Long> listData;
    public int index;
    public DlgListInProc(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Braromex.menulock = true;
        View v = inflater.inflate(R.layout.fragment_listinproc, container, false);
        // Phones get the full screen width; tablets keep the layout's own width.
        if(!Braromex.tabletSize){
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if(params != null){
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(params);}}

        return v;}

    @Override
    public void onDetach() {
        super.onDetach();
        Braromex.menulock = false;}}
