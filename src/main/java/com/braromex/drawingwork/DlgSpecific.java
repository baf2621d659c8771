/*
 * Shows the specification dialog: an instance HWND whose WM_INITDIALOG goes to
 * Tablspec.SpecificDlg once, on the first view. setListNameTabl fills a table-name spinner from
 * nametabl. setListSpec builds the row list from mList and appends command rows, each after an
 * empty row. The inner adapter tints rows listed in color and draws command rows centred on light
 * gray. A row click records the position and clicks IDM_Specific, and menulock stays true from
 * view creation until detach.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

// создание диалогового окна для SPECIFICDLG
public class DlgSpecific extends Fragment {

    public String headTab;
    public String[] mList = null;
    /**
     * Each entry is {row index, background color}; the first entry matching a row wins.
     */
    public int[][] color;
    /**
     * When null, setListNameTabl does nothing.
     */
    LISTBOX nametabl;
    /**
     * Last clicked row; setListSpec resets it to -1.
     */
    public int position;
    /**
     * Row indices in the list where command rows sit, filled by setListSpec.
     */
    public int[] button;
    /**
     * Each entry is {view id, string id}; setListSpec uses only the string id, as the row text.
     */
    public int[][] mButton = {{R.id.IDC_AddString, R.string.IDC_AddString},
            {R.id.IDC_DeletSpec, R.string.IDC_DeletSpec},
            {R.id.IDC_Sort, R.string.IDC_Sort}};

    HWND hDlg;
    boolean start;
    private MyAdapter adapter;

    public DlgSpecific() {
        hDlg = new HWND();
        hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddSpecific);
        // One hint slot per entry of iddSpecific; the long-press handler indexes it by the
        // control's item number.
        hDlg.hit = new String[ContextMenu.iddSpecific.length];
        start = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every view creation and cleared only in onDetach.
        Braromex.menulock = true;
        View view = inflater.inflate(R.layout.fragment_specific, container, false);
        // On phones, the root view takes the full width of the container when layout params are
        // present.
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(layoutParams);
            }
        }
        Braromex.standfragment(view);
        if (Braromex.Main.noZeroDlg(hDlg, view)) {
            hDlg.view = view;
            // WM_INITDIALOG is sent only for the first view of this instance, not for rebuilt
            // views.
            if (start)
                Tablspec.SpecificDlg(hDlg, kedr.WM_INITDIALOG, null, null);
            start = false;

            ImageView iv = view.findViewById(R.id.IDC_ShowVar);
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (hDlg.hit != null) {
                        HWND hwnd = ContextMenu.GetDlgItem(hDlg, R.id.IDC_ShowVar);
                        if (hwnd != null)
                            qio.shortmes(hDlg.hit[hwnd.item], true);
                    }
                    return true;
                }
            });
        }
        return view;
    }

    void setListNameTabl(int pos) {
        if (nametabl == null) return;
        View view = hDlg.view;
        // The adapter is rebuilt on each call from nametabl, and pos picks the initial item.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Braromex.mContext, android.R.layout.simple_spinner_item, nametabl.toStrings());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = view.findViewById(R.id.IDC_TypeR);
        spinner.setAdapter(adapter);
        spinner.setSelection(pos);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Reported under the IDC_NameTabl id with second argument 2, with the new position
                // in lParam.
                Tablspec.SpecificDlg(hDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_NameTabl, 2), graf.MAKELPARAM(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    void setListSpec() {
        View view = hDlg.view;
        button = new int[mButton.length];
        // With 5 entries and 3 command rows, ms has 11 slots: text at 0 to 4, command texts at 6,
        // 8 and 10, and null at 5, 7 and 9.
        String[] ms = new String[mList.length + button.length * 2];
        int kl;
        for (kl = 0; kl < mList.length; kl++)
            ms[kl] = mList[kl];
        // каждая кнопка идёт после пустой строки
        for (int n = 0; n < button.length; n++) {
            kl++;
            ms[kl++] = Braromex.mContext.getString(mButton[n][1]);
            // kl has already passed the command row, so kl - 1 is its index: 6, 8, then 10 in the
            // example.
            button[n] = kl - 1;
        }

        position = -1;

        ListView listView = view.findViewById(R.id.listView);
        adapter = new MyAdapter(Braromex.mActivity, // Контекст приложения
                R.layout.listrow,  // Имя XML-файла для строки таблицы
                android.R.id.text1,    // Идентификатор элемента для отображения текста
                ms,                                // Источник данных: массив строк, список и др.
                button);                                // Номера строк-кнопок
        listView.setAdapter(adapter);
        // Регистрация слушателя. Этот слушатель вызывается, если
        // пользователь выберет любую строку
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View itemView, int position, long id) {
                // Any row is recorded, blank and command rows included; the IDM_Specific click
                // handler decides what the row means.
                DlgSpecific.this.position = position;
                adapter.setSelectedRow(DlgSpecific.this.position);
                // This view is the setListSpec local (hDlg.view at call time), not the clicked
                // itemView.
                TextView am = view.findViewById(R.id.IDM_Specific);
                if (am != null) {
                            am.performClick(); //Button
                }
            }
        });

    }

    /**
     * Keeps its own copy of the command-row indices, so later changes to DlgSpecific.button do not
     * affect it.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        final int resId;
        int button[];

        public MyAdapter(Context context, int resource, int textViewResourceId, String[] objects, int[] buttons) {
            super(context, resource, textViewResourceId, objects);
            resId = resource;
            button = new int[buttons.length];
            for (int i = 0; i < buttons.length; i++)
                button[i] = buttons[i];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = getItem(position);
            if(convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(resId, null);
            TextView txt = (TextView) convertView;
            txt.setText(item);
            // Color, gravity and background are reset on every call because convertView may be a
            // recycled row that still carries another row's styling.
            txt.setTextColor(Color.BLACK);
            txt.setGravity(Gravity.START);
            txt.setBackgroundColor(Color.TRANSPARENT);
            if (color != null)
                for (int i = 0; i < color.length; i++)
                    if (position == color[i][0]) {
                        txt.setBackgroundColor(color[i][1]);
                        break;
                    }

            // Checked after color, so a command row's light gray overrides any tint listed for it.
            for (int i = 0; i < button.length; i++)
                if (position == button[i]) {
                    txt.setGravity(Gravity.CENTER);
                    txt.setBackgroundColor(Color.LTGRAY);
                    break;
                }


            return convertView;
        }

        /**
         * i is not stored; the selected row is held only in DlgSpecific.position.
         */
        public void setSelectedRow(int i) {
            // Вызов этого метода заставит адаптер вновь вызвать getView()
            // для всех View в ListView
            notifyDataSetInvalidated();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Braromex.menulock = false;
    }
}
