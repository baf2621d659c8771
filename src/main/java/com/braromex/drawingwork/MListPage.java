/*
 * Lists the pages of the drawing and jumps to the page the user taps. onCreate walks the pages
 * through Setelem.getnextelem and numbers them from 1, marking the current page. It binds the
 * labels as the list adapter before any view exists. A tap passes the one-based page number to
 * Assembly.WndProcListPage and then clicks the cancel button. The navigator stays blocked from
 * onCreate until onDetach.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.Locale;

/** Диалог Перечень страниц рисунка */

public class MListPage extends ListFragment {

    /**
     * Root view kept so a list click can reach the cancel button.
     */
    View dialogView;
    static HWND hDlg;

    public MListPage() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMListPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Blocked here in onCreate rather than in onCreateView; onDetach clears it.
        Braromex.blocknavigator = true;

        ArrayList<String> values = new ArrayList<>();
        listpage apage = null;
        int iml = 0;
        // Each call receives the previous page and returns the next one; starting from null gives
        // the first page, and a null result ends the walk.
        while (true) {
            apage = Setelem.getnextelem(qio.ltr, qio.ltr.head.apag, apage, qio.btab);
            if (apage != null) {
                // Pages whose mark() is true get the current-page suffix.
                String marker = apage.mark() ? "  <--" + Braromex.mContext.getString(R.string.current) : "";
                // The suffix is appended to the format string before formatting, and ++iml numbers
                // the pages; the third page gets 3.
                values.add(String.format(Locale.getDefault(), Braromex.mContext.getString(R.string.MSTR896) + marker, ++iml));
            } else break;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, values);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dialogView = inflater.inflate(R.layout.fragment_mlistpage, container, false);
        if (!Braromex.tabletSize)
        {
            ViewGroup.LayoutParams prm = dialogView.getLayoutParams();
            if (prm!=null)
            {
                prm.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogView.setLayoutParams(prm);
            }
        }
        Braromex.standfragment(dialogView);

        if (!Braromex.noZeroDlg(hDlg, dialogView)) return dialogView;
        hDlg.view = dialogView;

        return dialogView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (dialogView != null) {
            // List positions start at 0 and labels at 1, so position 2 is sent as page 3, matching
            // its label.
            Assembly.WndProcListPage(null, 0, null, graf.MAKELPARAM(position + 1, 0.0F));
            ImageView cancel = dialogView.findViewById(R.id.IDCANCEL);
            // Triggers the cancel button's click handler once the page has been chosen.
            cancel.performClick();
        }
    }

    /**
     * Frees the shared handle, sets it to null and unblocks the navigator.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        HWND.free(hDlg);
        hDlg = null;
        Braromex.blocknavigator = false;
    }
}
