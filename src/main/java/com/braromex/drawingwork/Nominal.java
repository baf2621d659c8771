/*
 * Fragment panel that edits ToolRNet settings: badge, type index typR, arrow and centre flags,
 * nominal text and a list of preset values. newInstance sets static parameters, and the
 * constructor creates the HWND hDlg, locks the menu and registers hDlg as Braromex.hwndTool.
 * onCreateView inflates the layout, loads the current ToolRNet values into the widgets and wires
 * listeners that mostly send WM_COMMAND messages to ToolRNet.ToolRNet and then click updateview.
 * Most fields are static, so their state is shared with later instances and reachable through
 * update and setarrow. onDetach releases the menu lock and the handle.
 */
package com.braromex.drawingwork;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class Nominal extends Fragment {
    /**
     * Index passed to the IDM_AllRNet command; a negative value skips both the listing and the
     * selection.
     */
    static int indexrnt;
    /**
     * Set by newInstance; the IDM_AllRNet command is sent only on the first onCreateView after it,
     * and the flag is then cleared.
     */
    static boolean first;
    /**
     * Forces the first type-spinner callback to send its command even when the type is unchanged;
     * it is true when ToolRNet.selrnt or pfirst was set.
     */
    static boolean install;
    public static HWND hDlg;
    /**
     * Static so update and setListVar can reach the inflated view.
     */
    static View vw;
    int badge;
    /**
     * True from newInstance until onDetach.
     */
    static boolean run;
    /**
     * String ids for the badge spinner; position k maps to ToolRNet.ibadg[k], so both arrays must
     * stay in the same order.
     */
    static final int[] ibadge = {
            R.string.IDM_CodNoBadg,
            R.string.IDM_CodDiam,
            R.string.IDM_CodRadius,
            R.string.IDM_CodScrewM,
            R.string.IDM_CodQuadr,
            R.string.IDM_CodDuga
    };

    /**
     * Labels for the type spinner; position k corresponds to ToolRNet.lstypR[k].
     */
    static final int[] ityper = {
            R.string.MSTR555,
            R.string.MSTR556,
            R.string.MSTR557,
            R.string.MSTR558,
            R.string.MSTR559,
            R.string.MSTR560,
            R.string.MSTR561,
    };

    String[] lbadge;
    String[] ltyper;
    static int typer;

    public Nominal() {
        // Locks the menu, and turns assign mode off when ToolRNet.clkassign is set, before hDlg
        // becomes the active tool window.
        Braromex.menulock = true;
        hDlg = new HWND();
        hDlg.mode = true;
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddNominal);
        if (ToolRNet.clkassign) ToolRNet.setrnetassign(false);
        Braromex.hwndTool = hDlg;
    }

    public static Nominal newInstance(int pindexrnt, boolean pfirst) {
        run = true;
        indexrnt = pindexrnt;
        first = pfirst;
        install = ToolRNet.selrnt || pfirst;
        return new Nominal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label arrays are sized here and filled in onCreateView from the string ids.
        lbadge = new String[ibadge.length];
        ltyper = new String[ityper.length];
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Tablets get the larger layout; both layouts must contain every id looked up below.
        vw = inflater.inflate(Braromex.tabletSize ? R.layout.fragment_nominal: R.layout.fragment_nominal_tel, container, false);
        hDlg.view = vw;
        Braromex.standfragment(vw);

        if (indexrnt >= 0) {
            // The element list is rebuilt for the current project before the entry at indexrnt is
            // selected.
            ToolRNet.listallrnet(Outproec.curpro, ToolRNet.AllRNet);
            if (first) ToolRNet.ToolRNet(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDM_AllRNet, 0), graf.MAKELPARAM(indexrnt, 0.f));
            first = false;
        }

        int k;
        // Maps ToolRNet.badge back to a spinner position: if it equals ibadg[3], badge becomes 3;
        // a value not in ibadg falls back to 0.
        for (k = 0; k < ToolRNet.ibadg.length; k++) if (ToolRNet.badge == ToolRNet.ibadg[k]) break;
        if (k < ToolRNet.ibadg.length) badge = k;
        else badge = 0;

        for (k = 0; k < ibadge.length; k++) lbadge[k] = Braromex.mContext.getString(ibadge[k]);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, lbadge);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = vw.findViewById(R.id.IDC_Badges);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                badge = i;
                // The chosen position is written straight back to ToolRNet; no command is sent.
                ToolRNet.badge = ToolRNet.ibadg[badge];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses on the controls in this panel show a help string from ToolRNet.htx3
                // instead of acting.
                qio.shortmes(ToolRNet.htx3.getstr(2131296318L), true);
                return true;
            }
        });
        final Runnable srr = new Runnable() {
            @Override
            public void run() {
                Spinner spinner = vw.findViewById(R.id.IDC_Badges);
                spinner.setSelection(badge);
            }
        };
        // The selection is posted, so it runs on the UI thread after onCreateView has returned and
        // the adapter is in place.
        spinner.post(srr);

        typer = 0;
        while (typer<ToolRNet.lstypR.length) if (ToolRNet.lstypR[typer] == ToolRNet.typR) break; else typer++;

        for (k = 0; k < ityper.length; k++) ltyper[k] = Braromex.mContext.getString(ityper[k]);

        ArrayAdapter<String> adaptert = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, ltyper);
        adaptert.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spryt = vw.findViewById(R.id.IDC_TypeR);
        spryt.setAdapter(adaptert);
        spryt.setSelection(typer);
        spryt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Setting the adapter and the selection can fire this callback. It acts only when
                // the position changed, or once while install is set.
                if (typer != position || install) {
                    install = false;
                    typer = position;
                    // After the type command, the click on updateview is the same refresh step
                    // that update() performs.
                    ToolRNet.ToolRNet(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_TypeR, 0), graf.MAKELPARAM(typer));
                    TextView updateview = vw.findViewById(R.id.updateview);
                    updateview.performClick();
                }
            }
        });
        spryt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296772L), true);
                return true;
            }
        });

        final Runnable srr1 = new Runnable() {
            @Override
            public void run() {
                Spinner triplerad = vw.findViewById(R.id.IDC_TypeR);
                triplerad.setSelection(typer);
            }
        };
        spryt.post(srr1);

        // The menu item's check is set from the ToolRNet flag. When that menu item is disabled,
        // the panel control is greyed; otherwise it is highlighted blue when curdim selects it: 1
        // for the first arrow, 2 for the second arrow, 3 for the centre.
        graf.CheckDlgButton(ContextMenu.GetDlgMenu(ContextMenu.RNet_item), R.id.IDM_Arrow1, ToolRNet.arrow1 == 1);
        ImageView ele = vw.findViewById(R.id.IDC_Arrow1);
        if (!graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow1), kedr.WS_GETENABLED, null, null))
        {
            ele.setImageResource(R.drawable.ic_arrow1_gray);
            ele.setEnabled(false);
        }else ele.setBackgroundColor(ToolRNet.curdim==1 ? Color.BLUE:Color.TRANSPARENT);
        ele.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296304L), true);
                return true;
            }
        });

        graf.CheckDlgButton(ContextMenu.GetDlgMenu(ContextMenu.RNet_item), R.id.IDM_Center, ToolRNet.center == 1);
        ImageView center = vw.findViewById(R.id.IDC_Center);
        if (!graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_Center), kedr.WS_GETENABLED, null, null))
        {
            // Type 6 swaps in the level icons for the centre control.
            if (ToolRNet.typR==6) center.setImageResource(R.drawable.ic_levelnul_gray);
            else center.setImageResource(R.drawable.ic_center_gray);
        }else {
            if (ToolRNet.typR==6) center.setImageResource(R.drawable.ic_levelnul);
            center.setBackgroundColor(ToolRNet.curdim==3? Color.BLUE:Color.TRANSPARENT);
        }

        center.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296336L), true);
                return true;
            }
        });

        graf.CheckDlgButton(ContextMenu.GetDlgMenu(ContextMenu.RNet_item), R.id.IDM_Arrow2, ToolRNet.arrow2 == 1);
        ImageView arrow2 = vw.findViewById(R.id.IDC_Arrow2);
        if (!graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_Arrow2), kedr.WS_GETENABLED, null, null))
        {
            arrow2.setImageResource(R.drawable.ic_arrow2_gray);
            arrow2.setEnabled(false);
        }else arrow2.setBackgroundColor(ToolRNet.curdim==2? Color.BLUE:Color.TRANSPARENT);
        arrow2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296305L), true);
                return true;
            }
        });

        ImageView keepnominal = vw.findViewById(R.id.IDC_KeepNominal);
        // Keep-nominal gets its coloured icon and is enabled only while IDM_RntOK is enabled in
        // the menu.
        if (graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_RntOK), kedr.WS_GETENABLED, null, null))
        {
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_KeepNominal),true);
            keepnominal.setImageResource(R.drawable.ic_keepnom);
        }
        keepnominal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296475L), true);
                return true;
            }
        });

        Button rot = vw.findViewById(R.id.IDC_RntOK);
        // The panel's OK button takes the enabled state of menu item IDM_RntOK.
        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_RntOK),graf.SendMessage(ContextMenu.GetDlgItem(null, R.id.IDM_RntOK), kedr.WS_GETENABLED, null, null));
        rot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296631L), true);
                return true;
            }
        });

        EditText edit = vw.findViewById(R.id.IDC_Nominal);
        // Loads ToolRNet.nominal into the edit field through hDlg.
        ToolRNet.setnominal(hDlg, ToolRNet.nominal);
        edit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged (Editable s){

            }

            public void beforeTextChanged (CharSequence s,int start,
                                           int count, int after){

            }

            public void onTextChanged (CharSequence s,int start,int before, int count){
                // A typed change disables OK until Enter applies the value. While
                // Braromex.lockchangedialog is set, one change leaves OK as it is, and the flag is
                // cleared after every change.
                if (!Braromex.lockchangedialog) ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RntOK), false);
                Braromex.lockchangedialog = false;
            }
        });

        edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int k, KeyEvent event) {
                // Only Enter on key-down applies the text; other keys return false, so the field
                // handles them normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (k == KeyEvent.KEYCODE_ENTER)) {
                    ToolRNet.ToolRNet(hDlg, kedr.WM_COMMAND,
                            graf.MAKEWPARAM(R.id.IDC_Nominal, 0), graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Nominal)));
                    TextView updateview = vw.findViewById(R.id.updateview);
                    updateview.performClick();
                    // OK is re-enabled once the value has been sent.
                    ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_RntOK), true);
                    return true;
                } else return false;
            }
        });

        // Runs after vw is assigned, since setListVar returns early while vw is null.
        setListVar();
        ToolRNet.setdimcurs(hDlg);

        ((CheckBox) vw.findViewById(R.id.IDC_RntDesign)).setChecked(ToolRNet.design);

        ((CheckBox) vw.findViewById(R.id.IDC_NoShow)).setChecked(ToolRNet.noshow);

        ((RadioButton) vw.findViewById(R.id.IDC_Wal)).setChecked(ToolRNet.wal);
        ((RadioButton) vw.findViewById(R.id.IDC_Otver)).setChecked(!ToolRNet.wal);

        ImageButton showallrnt = vw.findViewById(R.id.IDC_NoShowAll);
        // When ToolRNet.noshowall is set, the button shows the show-all icon.
        if (ToolRNet.noshowall) showallrnt.setImageResource(R.drawable.ic_showall);
        showallrnt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296568L), true);
                return true;
            }
        });

        ImageButton deletrnet = vw.findViewById(R.id.IDC_DeletRnt);
        // Delete is disabled and greyed when curarnt is 0.
        if (ToolRNet.curarnt == 0) {
            deletrnet.setEnabled(false);
            deletrnet.setImageResource(R.drawable.ic_deletrnt_gray);
        }
        deletrnet.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296387L), true);
                return true;
            }
        });

        Button but = vw.findViewById(R.id.IDOK);
        but.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296982L), true);
                return true;
            }
        });
        return vw;
    }

    /**
     * Labels taken from ToolRNet.varnom, rebuilt on each setListVar call.
     */
    static ArrayList<String> var;
    public void setListVar(){
        // Does nothing until both the preset source and the view exist.
        if (ToolRNet.varnom == null) return;
        if (vw == null) return;
        var = new ArrayList<>();
        ToolRNet.varnom.toarray(var);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Braromex.mContext, android.R.layout.simple_spinner_item, var);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = vw.findViewById(R.id.IDC_ListVar);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A selection parses the preset into ToolRNet.nom and ineq, falling back to the
                // value read from the current nominal text when parsing fails. It then rebuilds
                // ToolRNet.nominal from that number, typR and ineq, and sends the IDC_ListVar
                // command.
                ToolRNet.nom = new double_();
                long_ value = new long_(ToolRNet.varnom.getdata(i));
                char[] varvalue = ToolRNet.varnom.getstri(i);
                boolean good = true;
                switch (i) {
                    // For position 1, the first character is blanked before parsing.
                    case 1:
                        varvalue[0] = ' ';
                        break;
                }
                ToolRNet.ineq = new int_(0);
                good = ToolRNet.getvarnominal(varvalue, value, ToolRNet.nom, ToolRNet.ineq);
                if (!good) ToolRNet.nom = new double_(Getparam.getnominal(ToolRNet.nominal, ToolRNet.ineq));
                // ineq.i is used when ineq is non-null, else 0.
                Getparam.creatnominal(ToolRNet.nominal,ToolRNet.nom.a,ToolRNet.typR,ToolRNet.ineq!=null?ToolRNet.ineq.i:0);
                ToolRNet.ToolRNet(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_ListVar, 0), null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        spinner.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qio.shortmes(ToolRNet.htx3.getstr(2131296506L), true);
                return true;
            }
        });
    }

    /**
     * For each of the two arrows and the centre, queries the menu item that getparity maps for
     * ToolRNet.parity and copies the result into the check of the matching hDlg control.
     */
    static public void setarrow(){
        int[] idx={R.id.IDC_Arrow1,R.id.IDC_Arrow2,R.id.IDC_Center};
        for (int k = 0; k < 3; k++) {
            graf.CheckDlgButton(hDlg, idx[k], graf.SendMessage(ContextMenu.GetDlgItem(ContextMenu.GetDlgMenu(ContextMenu.RNet_item),
                    ContextMenu.getparity(ToolRNet.parity,idx[k])), 22, null, null));
        }
    }

    public static void update(){
        // Does nothing when no view was inflated; otherwise it performs the same updateview click
        // used after commands.
        if(vw!=null) ((TextView) vw.findViewById(R.id.updateview)).performClick();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the constructor by unlocking the menu and dropping the tool window handle; the
        // select command is re-enabled only when currnt is 0.
        Braromex.menulock = false;
        Braromex.hwndTool = null;
        if (ToolRNet.currnt == 0)
            ContextMenu.EnableWindow(ContextMenu.GetDlgItem(null, R.id.IDM_SelectRnt), true);
        run = false;
    }
}
