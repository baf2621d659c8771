/*
 * Shows a list fragment for choosing an inscription. onCreate fills a two-line list from the
 * parallel arrays ToAssem.naminscr and ToAssem.langinscr. onCreateView inflates the dialog, binds
 * it to the static hDlg handle and runs ToAssem.SelectInscript with mode 1. A row click stores the
 * matching index in ToAssem.indins, shows the name and enables OK. onDetach frees the handle and
 * clears the navigator block set in onCreateView.
 */
package com.braromex.drawingwork;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DlgTitleBlock extends ListFragment {
    /**
     * Static handle: each constructor replaces it, and onDetach frees it and sets it to null.
     */
    static HWND hDlg;

    ArrayList<HashMap<String, String>> arrayList;

    ListAdapter adapter;
    View v;

    public DlgTitleBlock ()
    {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddToolRead);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OpenFile.mode = 8;

        arrayList = new ArrayList<>();

        // Entry 0 is always listed; other entries only when their standardinscr value equals
        // qio.ltr.head.ISO. For example, if only entry 2 matches, rows for entries 0 and 2 appear.
        for (int i = 0; i < ToAssem.naminscr.length; i++)
            if (i == 0 || ToAssem.standardinscr[i] == qio.ltr.head.ISO) {
                HashMap<String, String> v = new HashMap<String, String>();
                v.put("k1", ToAssem.naminscr[i]);
                v.put("k2", ToAssem.langinscr[i]);
                arrayList.add(v);
            }
        // Maps k1 to the first text line and k2 to the second text line of the platform two-line
        // row layout.
        adapter = new SimpleAdapter(Braromex.mActivity, arrayList,
                android.R.layout.simple_list_item_2,
                new String[] {"k1", "k2"}, new int[] {android.R.id.text1, android.R.id.text2});
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Braromex.blocknavigator = true;

        v = inflater.inflate(R.layout.fragment_toolread, container, false);

        // On non-tablet screens the fragment is widened to fill its parent; lp is null when the
        // view was inflated without a container.
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(lp);
            }
        }

        Braromex.standfragment(v);

        // The view is stored in hDlg and the selection logic runs only when noZeroDlg accepts the
        // handle and view.
        if (Braromex.noZeroDlg(hDlg, v)) {
            hDlg.view = v;

            ((TextView) v.findViewById(R.id.IDC_Title)).setText(R.string.IDD_SelectInscript);
            ToAssem.SelectInscript(hDlg, 1, null, null);
        }
        return v;
    }

    @Override
    public void onListItemClick (ListView l, View itemView, int position, long id) {
        super.onListItemClick(l, itemView, position, id);

        // v is null until onCreateView has run, and a click before then is ignored.
        if (v != null) {
            // The row is a HashMap such as {k1=Main, k2=en}; the name is its "k1" value, "Main" here.
            String name = String.valueOf(((HashMap<?, ?>) l.getItemAtPosition(position)).get("k1"));

            // The index is looked up again by name because list positions skip filtered entries.
            // With duplicate names the first match wins; with no match, indins keeps its old
            // value.
            for (int i = 0; i < ToAssem.naminscr.length; i++)
                if (ToAssem.naminscr[i].equals(name)) {
                    ToAssem.indins = i;
                    break;
                }
            TextView status_text = v.findViewById(R.id.IDC_Select);
            status_text.setText(name);

            // Once a row is chosen, the OK button is enabled and its text is drawn in black.
            Button open = v.findViewById(R.id.IDOK);
            open.setEnabled(true);
            open.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HWND.free(hDlg);
        hDlg = null;
        Braromex.blocknavigator = false;
    }
}
