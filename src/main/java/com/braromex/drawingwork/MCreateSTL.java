/*
 * Shows and collects the three sizes and a single-piece checkbox used to create an STL model.
 * Sizes live in the static array gab, so they survive fragment recreation and refill the edit
 * fields each time the view is built. getparam reads the fields back into gab. When any value
 * changed, it frees the shared STL bitmap held by AspectSolid.MainAS. onDetach clears the static
 * view, and later getparam calls then do nothing.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class MCreateSTL extends Fragment {
    static View v;
    /**
     * Reset to false on every onCreate, so the checkbox always starts unchecked.
     */
    static boolean onlyOne;
    /**
     * Edit field ids, in the same order as the sizes in gab.
     */
    static final int[] idc = { R.id.IDC_SizeX, R.id.IDC_SizeY, R.id.IDC_SizeZ };	// STL create Nx,Ny,Nz
    /**
     * Default sizes for the three axes, overwritten by getparam.
     */
    static float[] gab = {140, 70, 10};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlyOne = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AspectSolid.MainAS.curfrag = 0;
        v = inflater.inflate(R.layout.fragment_createstl, container, false);
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                v.setLayoutParams(lp);
            }
        }
        CheckBox Check = v.findViewById(R.id.IDC_OnlyOne);
        if (Check != null) {
            Check.setChecked(onlyOne);
            Check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the id up from the clicked view, which is the checkbox itself.
                    CheckBox check = v.findViewById(R.id.IDC_OnlyOne);
                    if (check != null)
                        onlyOne = check.isChecked();
                }
            });
        }
        for(int i = 0; i < 3; i++) {
            EditText et = v.findViewById(idc[i]);
            if (et != null)
                et.setText(Getparam.strfloat(gab[i]));
        }
        return v;
    }

    static void getparam() {
        if (v == null)
            return;
        float[] ngab = {0, 0, 0};
        boolean bchange = false;
        // Fields that cannot be found keep their old gab value and are not counted as a change.
        for(int i = 0; i < 3; i++) {
            EditText et = v.findViewById(idc[i]);
            if (et != null) {
                // Text is parsed with 0 passed as the default value.
                ngab[i] = (float) Getparam.getDouble(et.getText().toString(), 0);
                if (ngab[i] != gab[i])
                    bchange = true;
                gab[i] = ngab[i];
            }
        }
        // Freed only on a real change, so the existing STL bitmap is not kept for sizes that no
        // longer match.
        if (bchange && AspectSolid.MainAS.hBitSTL != null) {
            AspectSolid.MainAS.hBitSTL.recycle();
            AspectSolid.MainAS.hBitSTL = null;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        v = null;
    }

}
