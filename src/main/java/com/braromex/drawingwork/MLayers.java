/*
 * Builds the layers dialog: it inflates the layout, widens it on phones, registers the static
 * handle and has ToolGraf.MLayers fill the controls with code 1. Long-press hints on show icons,
 * visibility checkboxes and the eight colour labels come from hDlg.hit. The index into hit is the
 * position of the pressed view's id in its ToolGraf id array, so the same index can serve more
 * than one group. The 3D checkboxes show their content description instead. onDetach frees the
 * handle and unblocks the navigator.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Диалог классов */

public class MLayers extends Fragment {

    /**
     * Static handle used by both the fragment and ToolGraf.MLayers; each constructor call replaces
     * it.
     */
    static HWND hDlg;

    public MLayers() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMLayers);
        // Hint array sized to the iddMLayers table; each index taken from idshow, idvis or idcol
        // must stay below this length.
        hDlg.hit = new String[ContextMenu.iddMLayers.length];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Braromex.blocknavigator = true;

        View dialogView = inflater.inflate(R.layout.fragment_mlayers, container, false);
        // On phones the root is stretched to full width; the layout params are null when the view
        // was inflated without a parent container, so nothing changes then.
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

        // Set before the code-1 refresh below, which receives this handle.
        hDlg.view = dialogView;
        // обновить
        ToolGraf.MLayers(hDlg, 1, null, null);

        // The for-loop index cannot be captured by the listener, so the listener finds the index
        // again by matching v.getId() against idshow.
        for (int i = 0; i < ToolGraf.idshow.length; i++) {
            ImageView tex = dialogView.findViewById(ToolGraf.idshow[i]);
            tex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no hints, the long press is still consumed, only without a message.
                    if (hDlg.hit == null) return true;
                    int id = v.getId();
                    for (int i = 0; i < ToolGraf.idshow.length; i++)
                        if (ToolGraf.idshow[i] == id) {
                            // Pressing the third show icon, for example, displays hit[2].
                            qio.shortmes(hDlg.hit[i], true);
                            return true;
                        }
                    return true;
                }
            });
        }

        // The 3D checkboxes use the hint text stored on the view itself rather than hDlg.hit.
        for (int i = 0; i < ToolGraf.id3D.length; i++) {
            CheckBox tex = dialogView.findViewById(ToolGraf.id3D[i]);
            tex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    qio.shortmes(v.getContentDescription().toString(), true);
                    return true;
                }
            });
        }

        for (int i = 0; i < ToolGraf.idvis.length; i++) {
            CheckBox tex = dialogView.findViewById(ToolGraf.idvis[i]);
            tex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Same lookup as the show icons, but matched against idvis; the index then
                    // selects from the same hit array.
                    if (hDlg.hit == null) return true;
                    int id = v.getId();
                    for (int i = 0; i < ToolGraf.idvis.length; i++)
                        if (ToolGraf.idvis[i] == id) {
                            qio.shortmes(hDlg.hit[i], true);
                            return true;
                        }
                    return true;
                }
            });
        }

        // A fixed count of eight is used rather than idcol.length, so only the first eight colour
        // ids get hints, read from hit[0] to hit[7].
        for (int i = 0; i < 8; i++) {
            TextView tex = dialogView.findViewById(ToolGraf.idcol[i]);
            tex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (hDlg.hit == null) return true;
                    int id = v.getId();
                    for (int i = 0; i < 8; i++)
                        if (ToolGraf.idcol[i] == id) {
                            qio.shortmes(hDlg.hit[i], true);
                            return true;
                        }
                    return true;
                }
            });
        }

        return dialogView;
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
