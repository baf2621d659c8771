/*
 * Key entry dialog: it shows a stored number with the uppercase language code, keeps OK disabled
 * at first, and checks the entered key when Enter is pressed. A trimmed key of exactly 12
 * characters enables OK; any other length only shows the MSG_ERRKEY message with the key in
 * quotes.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import static com.braromex.drawingwork.ContextMenu.EnableWindow;
import static com.braromex.drawingwork.ContextMenu.GetDlgItem;
import static com.braromex.drawingwork.ContextMenu.GetTypDlg;
import static com.braromex.drawingwork.ContextMenu.iddInputKey;
import static com.braromex.drawingwork.Getparam.trim;
import static com.braromex.drawingwork.Braromex.mContext;
import static com.braromex.drawingwork.Braromex.standfragment;
import static com.braromex.drawingwork.qio.shortmes;

    public class DlgInputKey extends Fragment {

      @SuppressWarnings({"StaticVariableMayNotBeInitialized", "NonConstantFieldWithUpperCaseName"})
      static HWND hDlg;
      /**
       * Trimmed text from the last Enter press, kept in a static even when its length is rejected.
       */
      static String key;

      /**
       * The handle is created here, not in a constructor, and is replaced on every onCreate.
       */
      @Override
      public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hDlg = new HWND();
        hDlg.typ = GetTypDlg( iddInputKey );
      }

      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                               final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_inputkey, container, false);
        hDlg.view = rootView;
        standfragment( rootView );

        TextView keyInstall = rootView.findViewById( R.id.IDC_KeyInstall );
        if( keyInstall != null ) {
          // The stored preference value defaults to 0; for example 123 with language "en" displays
          // "123EN".
          keyInstall.setText(
              String.valueOf(
                  Braromex.mActivity.getPreferences(Context.MODE_PRIVATE).getLong(
                      qio.dsecur(new int[]{0x6764, 0x4F78}), 0)) +
                  Braromex.mContext.getResources().getConfiguration().locale.getLanguage().toUpperCase(Locale.ROOT));
        }

        // OK stays disabled until a 12-character key is entered.
        EnableWindow ( GetDlgItem( hDlg, R.id.IDOK ), false);
        EditText editText = rootView.findViewById( R.id.IDC_Key );
        editText.setOnKeyListener(new View.OnKeyListener() {
          @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == 66 )) {
              // Key code 66 is KeyEvent.KEYCODE_ENTER; the text is read again from the root view
              // on each press.
              key = trim( ((EditText) rootView.findViewById( R.id.IDC_Key )).getText().toString() );
              // A wrong length only reports the error, so OK stays enabled if an earlier entry had
              // already enabled it.
              if (key.length() == 12)
                EnableWindow ( GetDlgItem( hDlg, R.id.IDOK ), true);
              else
                //noinspection StringConcatenationMissingWhitespace
                shortmes( mContext.getString( R.string.MSG_ERRKEY ) + " - \"" + key + "\"");
              // Consumes Enter so the EditText does not process it.
              return true;
            }
            return false;
          }
        });

        return rootView;
      }
    }
