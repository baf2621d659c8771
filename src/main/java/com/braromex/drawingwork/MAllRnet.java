/*
 * Lets the user switch the active project and pick one entry from a list of names passed to
 * newInstance. onCreate builds the spinner source from the windows chained from Braromex.hWndCli
 * and fills the list from the static rnet. Choosing another project in the spinner activates its
 * window, rebuilds ToolRNet.AllRNet and clicks the nornt view. Tapping a list entry stores pos and
 * select, then clicks IDD_AllRNet so that view's listener can read them. newInstance must run
 * before onCreate, and onDetach clears and drops both lists.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

public class MAllRnet extends ListFragment {
    LISTBOX listpro;
    /**
     * select and pos are set together by onListItemClick; select is reset to false each time the
     * view is created.
     */
    static boolean select;
    static int pos;
    /**
     * Spinner position of the active project, not its window num.
     */
    static int poscurpro;
    View v;

    static LISTBOX rnet;

    public MAllRnet() {
    }

    /**
     * The list goes into the static rnet, not into fragment arguments, so every instance shares it
     * and the next onCreate reads it.
     */
    public static MAllRnet newInstance(LISTBOX listrnet) {
        rnet = listrnet;
        return new MAllRnet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Braromex.blocknavigator = true;
        listpro = new LISTBOX();
        int i = 0;
        // Only windows that yield both a wndproec and a prostru get a position. For windows A, B,
        // C where B yields none, A and C take positions 0 and 1, and an active C sets poscurpro to
        // 1.
        for (HWND thp = Braromex.hWndCli; thp != null; thp = thp.next) {
            wndproec p = Setelem.getwpro(thp);
            if (p != null) {
                prostru prolist = Setelem.getpro(p.ap);
                if (prolist != null) {
                    String str = Getparam.strnamepro(prolist);
                    // The window num is kept as item data so a spinner position can be mapped back
                    // to its window.
                    listpro.add(i, str.toCharArray(), thp.num);
                    if (thp.active) {
                        poscurpro = i;
                    }
                    i++;
                }
            }
        }

        if (rnet != null) {
            ArrayList<String> list = new ArrayList<>();
            listboxitem it = rnet.beg;
            while (it != null) {
                list.add(Getparam.StringOf(it.str));
                it = it.next;
            }
            // With no entries no adapter is set.
            if (list.size() > 0) {
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mActivity,
                        android.R.layout.simple_list_item_1, android.R.id.text1, list);
                setListAdapter(adapter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_mallrnet, container, false);
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(params);
            }
        }
        Braromex.standfragment(v);
        select = false;
        String[] va = listpro.toStrings();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, va);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner sp = v.findViewById(R.id.IDC_ListProc);
        sp.setAdapter(adapter);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reselecting the current project does nothing, and that includes the posted
                // selection below.
                if (i == poscurpro) {
                    return;
                }
                // Positions skip windows without a project, so the window is found again by its
                // num.
                long num = listpro.getdata(i);
                for (HWND thp = Braromex.hWndCli; thp != null; thp = thp.next) {
                    if (thp.num == num) {
                        // make the chosen project the active one
                        Outproec.WndProcOutPro(thp, kedr.WM_MDIACTIVATE, null, graf.MAKELPARAM(thp));
                        poscurpro = i;
                        // Rebuilds ToolRNet.AllRNet for the newly current project, then clicks
                        // nornt so that view's listener runs.
                        ToolRNet.listallrnet(Outproec.curpro, ToolRNet.AllRNet);
                        if (v != null) {
                            v.findViewById(R.id.nornt).performClick();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterview) {
            }
        });
        // Posted so the selection is applied after the spinner has its adapter and has been laid
        // out.
        sp.post(new Runnable() {
            @Override
            public void run() {
                if (v != null) {
                    Spinner sp = v.findViewById(R.id.IDC_ListProc);
                    if (sp != null) {
                        sp.setSelection(poscurpro);
                    }

                }
            }
        });
        final TextView nonetx = v.findViewById(R.id.nornt);
        // The nornt text is cleared only when rnet has at least one entry.
        if ((rnet != null) && (rnet.beg != null)) {
            nonetx.setText("");
        }
        return v;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // this.v is the fragment's root, while the parameter v is the clicked row. Without a root
        // there is no IDD_AllRNet view to click.
        if (this.v == null) {
            return;
        }
        select = true;
        pos = position;
        this.v.findViewById(R.id.IDD_AllRNet).performClick();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the navigator block and clears both lists. Because rnet is static, a new list
        // must go through newInstance before the fragment is used again.
        Braromex.blocknavigator = false;
        if (listpro != null) {
            listpro.clear();
        }
        listpro = null;
        if (rnet != null) {
            rnet.clear();
        }
        rnet = null;
    }
}
