/*
 * Shows one thumbnail row for each page of the PDF named by OpenFile.namefile and lets the user
 * build a page selection from it. The adapter renders every page into mItems when the view is
 * created, and the list then reads rows from that shared list. Tapping a row either replaces the
 * selection or appends to it, depending on mode, while pressing Enter in the edit box takes its
 * typed text instead. Either path enables the OK button. The result lives in the static page
 * field, so it remains readable after this fragment is gone. Braromex.menulock is held from view
 * creation until detach.
 */
package com.braromex.drawingwork;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;




public class DlgPDFPageSelect extends Fragment {
    private final ArrayList<myAdapter.ListItem> mItems = new ArrayList<>();
    View view;
    /**
     * Holds zero-based page indexes as text. It is either a single index or a comma-separated
     * list.
     */
    static String page;
    /**
     * A value of 1 selects single-page replacement. Any other value makes taps append to the list.
     */
    static int mode;


//***************************************************************************
// public class konstructor
//***************************************************************************
    public DlgPDFPageSelect() {
    }

    /**
     * Resets the selection each time the fragment is built with a mode. The no-argument
     * constructor leaves both statics as they were, so a recreated fragment keeps the previous
     * mode and selection.
     */
    public DlgPDFPageSelect(int m) {
        mode = m;
        page = "";
    }
//***************************************************************************
// protected public class functional
//***************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    } //onCreate
    //*************************************************************************
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Braromex.menulock = true;
        view = inflater.inflate(R.layout.fragment_pdfpageselect, container, false);
        if (!Braromex.tabletSize) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(lp);
            }
        }
        Braromex.standfragment(view);

        // The adapter constructor appends to mItems, so clearing it first stops rows being
        // duplicated when the view is created again.
        mItems.clear();
        ListView listView = view.findViewById(R.id.IDC_List);
        listView.setAdapter(new myAdapter(OpenFile.namefile));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DlgPDFPageSelect.this.view != null) {
                    EditText edit = DlgPDFPageSelect.this.view.findViewById(R.id.IDC_Select);
                    // For example, starting from an empty page in append mode, tapping rows 2 then
                    // 5 gives "2, 5". Tapping the same row twice appends it twice.
                    if (mode == 1) page = mItems.get(position).text;
                    else page += ((page.equals(""))? "":", ") +  mItems.get(position).iden;
                    edit.setText(page);
                    Button bt = DlgPDFPageSelect.this.view.findViewById(R.id.IDOK);
                    if (bt != null) {
                        bt.setEnabled(true);
                        bt.setTextColor(kedr.BLACK);
                    }
                }
            }
        });
        ((EditText) view.findViewById(R.id.IDC_Select)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down Enter event is handled, so key-up is not processed a second
                // time. Returning false for every other key leaves normal typing to the EditText.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (Braromex.mActivity.getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) Braromex.mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Braromex.mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (v != null) {
                        // Overwrites any selection built by tapping with exactly what was typed,
                        // without any checking.
                        page = ((EditText)v).getText().toString();
                        Button bt = view.findViewById(R.id.IDOK);
                        if (bt != null) {
                            bt.setEnabled(true);
                            bt.setTextColor(kedr.BLACK);
                        }
                        return true;

                    }
                }
                return false;
            }
        });

        return view;
    } //onCreateView

    //**************************************************************************
    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the rendered page drawables and unlocks the menu.
        mItems.clear();
        Braromex.menulock = false;
    }

    //**************************************************************************

    public class myAdapter extends BaseAdapter
    {
        public class ListItem
        {
            int iden;
            private final String text;
            public final Drawable image;

            public ListItem(int iden0, PdfRenderer.Page page) {
                iden = iden0;
                text = String.valueOf(iden0);
                int size = page.getHeight();
                // The thumbnail width is fixed at 54 pixels, and the height keeps the page's
                // aspect ratio, rounded to the nearest pixel. For example, a 612×792 page gives
                // 792/612×54+0.5 ≈ 70.4, so 70.
                float sc = 60f - 6f;
                Bitmap map = Bitmap.createBitmap(60 - 6, (int)((float)size / page.getWidth() * sc + 0.5), Bitmap.Config.ARGB_8888);
                // With no clip and no transform, the whole page is scaled to fill the bitmap.
                page.render(map, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                image = new BitmapDrawable(Braromex.mContext.getResources(), map);
            }
        }

        public myAdapter(String namefile) {
            final File dirProj;
            ParcelFileDescriptor fd = null;
            PdfRenderer pr = null;
            // Looks up the file inside the pictures folder under the app's drawing directory.
            dirProj = new File (qio.getSD(qio.dsecur(qio.dirDrawingWork)) + "/files/pictures", namefile);
            try {
                fd = ParcelFileDescriptor.open(dirProj, ParcelFileDescriptor.MODE_READ_ONLY);
                pr = new PdfRenderer(fd);
                int count = pr.getPageCount();
                for (int i = 0; i < count; i++) {
                    PdfRenderer.Page page = pr.openPage(i);
                    // PdfRenderer allows only one page open at a time. Closing each page in
                    // finally lets the next openPage succeed, even if rendering throws.
                    try {
                        mItems.add(new ListItem(i, page));
                    } finally {
                        page.close();
                    }
                }
            }
            catch (Exception e){
                // Any failure, such as a missing file or a bad PDF, only shows a short message.
                // Pages rendered before the failure stay in the list.
                qio.shortmes(e.toString());
            }
            finally {
                // The renderer owns the descriptor and closes it; otherwise it is closed here.
                if (pr != null) pr.close();
                else if (fd != null) {
                    try { fd.close(); } catch (Exception ignored) { }
                }
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            final ListItem item = (ListItem) getItem(position);
            if (convertView == null)
                convertView = LayoutInflater.from(Braromex.mActivity).inflate(R.layout.row_img_text, null);
            ImageView icon = convertView.findViewById(R.id.icon);
            icon.setImageDrawable(item.image);
            int width = item.image.getMinimumWidth();
            int height = item.image.getMinimumHeight();
            // Doubles the icon's displayed size only when both intrinsic dimensions are under 48
            // pixels. A reused row view keeps whatever scale it was given before.
            if (width < 48 && height < 48) {
                icon.setScaleX(2f);
                icon.setScaleY(2f);
            }
            ((TextView) convertView.findViewById(R.id.label)).setText(item.text);

            return convertView;
        }
        public int getCount()
        {
            return mItems == null ? 0 : mItems.size();
        }
        public Object getItem(int position)
        {
            return mItems.get(position);
        }
        public long getItemId(int position)
        {
            // The row position doubles as the item id, which is also the zero-based page index.
            return position;
        }
    }
}
