/*
 * Shows the length of the mark on the active drawing window in the current scale's unit, and lets
 * the user type a new length and toggle a reflect option. Both results go into static fields,
 * along and reflect, so they outlive the view. Editing greys the OK button, and only Enter turns
 * it back on. With no active window or no mark, the inflated view is returned with none of its
 * controls filled or wired.
 */
package com.braromex.drawingwork;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MRouteLen extends Fragment {

   View rootView;
   /**
    * Raw number parsed by Getparam.atol from the new-length field. Unlike the displayed length, it
    * is not multiplied by any Getparam.Scale factor.
    */
   static long along;
   static boolean reflect;

    public MRouteLen() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       rootView = inflater.inflate(R.layout.fragment_mroutelen, container, false);
       Braromex.standfragment(rootView);

       String sfamily;
       wndproec wproactive = ToolZoom.getwproactive();
       if (wproactive != null) {
          konstru Mark = ToolGraf.getmarkon(wproactive);
          if (Mark != null) {
             sfamily = Braromex.mContext.getString(R.string.IDD_RouteLength) + " " + Getparam.StringOf(Mark.nam());
             TextView TextView = rootView.findViewById(R.id.IDC_Title);
             if (TextView != null)
                TextView.setText(sfamily);

             // Scale and tscalshot share the index head.scale, so the text is the stored length
             // times that scale's factor, followed by that scale's unit label. For example, a
             // factor of 10 turns a stored 25 into 250.
             sfamily = Getparam.strfloat(Mark.along() * Getparam.Scale[qio.ltr.head.scale]) + " " + Braromex.mContext.getString(Getparam.tscalshot[qio.ltr.head.scale]);
             TextView TextView1 = rootView.findViewById(R.id.IDC_RouteLen);
             TextView1.setText(sfamily);

             EditText EditText = rootView.findViewById(R.id.IDC_NewLen);
             EditText.addTextChangedListener(new TextWatcher() {

                   @Override
                   public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                   @Override
                   public void onTextChanged(CharSequence s, int start, int before, int count) {

                       // lockchangedialog suppresses a single change. While it is set the edit is
                       // ignored, and the line after this block clears it in every case, so only
                       // the first change after it was armed is skipped.
                       if (!Braromex.lockchangedialog) {

                          EditText EditText = rootView.findViewById(R.id.IDC_NewLen);
                          long along = Getparam.atol(EditText.getText().toString());
                          MRouteLen.along = along;

                          // OK stays disabled from any edit until Enter is pressed in this field.
                          Button Button = rootView.findViewById(R.id.IDOK);
                          Button.setEnabled(false);
                          Button.setTextColor(Braromex.mContext.getResources().getColor(R.color.colorDisabled));
                       }

                       Braromex.lockchangedialog = false;
                       return;
                   }
                   @Override
                   public void afterTextChanged(Editable s) { }
             });
             EditText.setOnKeyListener(new View.OnKeyListener() {
                   @Override
                   public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                       // Only the key-down of Enter is consumed. Returning true stops the field
                       // handling Enter itself, and every other key falls through with false.
                       if (event.getAction() == android.view.KeyEvent.ACTION_DOWN &&
                          keyCode == android.view.KeyEvent.KEYCODE_ENTER) {

                          Button Button = rootView.findViewById(R.id.IDOK);
                          Button.setEnabled(true);
                          Button.setTextColor(Color.BLACK);

                          return true;
                       }
                       return false;
             }});

             CheckBox CheckBox = rootView.findViewById(R.id.IDC_ReflectVar);
             if (CheckBox != null) {
                CheckBox.setText(Braromex.mContext.getString(R.string.IDC_ReflectVar) + " C!" + Getparam.StringOf(Mark.nam()));
                // The box is checked before the listener is attached, so reflect is set here to
                // match it. reflect then follows the box as the user toggles it.
                CheckBox.setChecked(true);
                reflect = true;
                CheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                          reflect = isChecked;
                      }
                });
             }
          }
       }
       return rootView;
    }
}
