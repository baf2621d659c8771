/*
 * Shows an editor for the text of one title-block field: newInstance records the field number, and
 * onCreateView fills in the sheet number, the field number and name, and the field's current text.
 * The text comes from the inscription with the matching field code on the current sheet, or
 * failing that on sheet 0. Typing disables OK until Enter is pressed. The static vw and ef let the
 * static setRadio and getFild act on the most recently created view, so those two methods must be
 * called only after onCreateView has run.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MFildTitleBlock extends Fragment {
    /**
     * Static field number set by newInstance, shared by every instance, so the latest newInstance
     * call wins.
     */
    static int ef;
    static View vw;
    /**
     * onCreate clears this, so each new fragment opens with the IDC_OutFldTies radio checked until
     * setRadio changes it.
     */
    public static boolean allsheet;

    public static MFildTitleBlock newInstance(int field) {
        MFildTitleBlock fragment = new MFildTitleBlock();
        ef = field;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allsheet = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // May be null, in which case the field-number label keeps its layout text.
        basefild[] fld = ToAssem.bfall[ToAssem.indins];
        int i;

        Braromex.menulock = true;
        vw = inflater.inflate(R.layout.fragment_mfildtitleblock, container, false);

        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams params = vw.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vw.setLayoutParams(params);
            }
        }

        Braromex.standfragment(vw);

        TextView dlgText = vw.findViewById(R.id.NumSheet);
        dlgText.setText(
                Braromex.mContext.getString(R.string.NumSheet) + " " +
                String.valueOf(qio.ltr.head.npag));

        if (fld != null) {
            // Linear search for the first entry with this field number; with three entries and no
            // match, i ends at 3 and only the label plus the number is shown.
            for (i = 0; i < fld.length; i++)
                if (fld[i].ef == ef)
                    break;

            dlgText = vw.findViewById(R.id.NumFild);
            dlgText.setText(
                    Braromex.mContext.getString(R.string.NumFild) + " " +
                    String.valueOf(ef) + (i < fld.length ? " \"" + fld[i].name + "\"" : ""));
        }

        EditText editText = vw.findViewById(R.id.Fild);
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // User edits disable OK. A programmatic setText preceded by lockchangedialog =
                // true is skipped, and every call clears the flag, so only one change is shielded.
                if (!Braromex.lockchangedialog) {
                    Button button = vw.findViewById(R.id.IDOK);
                    button.setEnabled(false);
                    button.setTextColor(Braromex.mContext.getResources().getColor(R.color.colorDisabled));
                }
                Braromex.lockchangedialog = false;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int key, KeyEvent event) {
                // Enter re-enables OK; returning true consumes the key so the field gets no
                // newline.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (key == KeyEvent.KEYCODE_ENTER)) {
                    Button button = vw.findViewById(R.id.IDOK);
                    button.setEnabled(true);
                    button.setTextColor(Color.BLACK);
                    return true;
                }
                return false;
            }
        });

        ToAssem.getindins();
        // nescore is the code compared with each inscription's ef() below.
        int nescore = ToAssem.getnumfild(ef);

        char bstr[];

        // Look for the field's inscription on the current sheet first, then on sheet 0
        baseinscr nextelem = null;
        // Each getnextelem call passes back the previous result, starting from null, and the loop
        // stops on a match or on null.
        do {
            nextelem = Setelem.getnextelem(qio.ltr, qio.ltr.head.ains, nextelem, qio.bbin);
            if ((nextelem != null) && ((nextelem.ef() == nescore) && (nextelem.npag() == qio.ltr.head.npag)))
                break;
        } while (nextelem != null);

        // The first walk ended on null, so this walk restarts from the start, now accepting only
        // elements on sheet 0.
        if (nextelem == null) {
            do {
                nextelem = Setelem.getnextelem(qio.ltr, qio.ltr.head.ains, nextelem, qio.bbin);
                if ((nextelem != null) && ((nextelem.ef() == nescore) && (nextelem.npag() == 0)))
                    break;
            } while (nextelem != null);
        }
        if (nextelem != null) {
            bstr = new char[2056];
            ToAssem.getstrbins(nextelem, bstr, true);
            // Keeps the watcher from disabling OK for the text filled in just below.
            Braromex.lockchangedialog = true;

            EditText t14 = vw.findViewById(R.id.Fild);
            t14.setText(Getparam.StringOf(bstr));
        }

        RadioButton radioButton = vw.findViewById(R.id.IDC_OutFldTies);
        radioButton.setChecked(!allsheet);
        radioButton = vw.findViewById(R.id.IDC_OutFldGen);
        radioButton.setChecked(allsheet);

        return vw;
    }

    /**
     * Keeps the two radios and the ToAssem output flags in step, with OutFldTies always the
     * opposite of OutFldAll.
     */
    public static void setRadio(boolean all) {
        RadioButton radioButton = vw.findViewById(R.id.IDC_OutFldTies);
        if (radioButton != null)
            radioButton.setChecked(!all);

        radioButton = vw.findViewById(R.id.IDC_OutFldGen);
        if (radioButton != null)
            radioButton.setChecked(all);

        allsheet = all;
        ToAssem.OutFldTies = !allsheet;
        ToAssem.OutFldAll = allsheet;
    }

    public static void getFild() {
        EditText editText = vw.findViewById(R.id.Fild);
        String str = editText.getText().toString();

        // Only for the field whose number maps to 65531 is the text parsed as a scale; a zero
        // result leaves the zoom unchanged.
        if ((ToAssem.getnumfild(ef) == 65531) && ToAssem.OutFldGen) {
            double n = Getparam.getmashtab(str);
            if (n != 0.0D)
                ToolZoom.setmashtab(n);
        }
        // The text is stored for field ef on the sheet currently shown.
        ToAssem.setbinscr(ef, str.toCharArray(), qio.ltr.head.npag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the menu lock taken in onCreateView.
        Braromex.menulock = false;
    }
}
