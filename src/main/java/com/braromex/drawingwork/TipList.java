/*
 * Shows a list fragment of choices, each an image with a text, and keeps the chosen entry in
 * static state. newInstance stores the arrays and options in static fields before the fragment
 * exists, so onCreate and onCreateView can read them. It also preselects the entry whose id
 * matches the given type. Clicking an entry calls settip, which shows that entry in the detail
 * area, enables OK and updates typl. In ISO mode 2 a dialog handle and a four-light indicator are
 * set up. onDetach clears the arrays and releases the menu lock.
 */
package com.braromex.drawingwork;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class TipList extends ListFragment {

	static boolean run;
	static HWND hDlg;
    static boolean yesrnt;
	/**
	 * position is static, so a type that is not found in idn leaves the previous selection in
	 * place.
	 */
	static int position;
	final static int[] indic = { R.id.IDC_Indicat0, R.id.IDC_Indicat1, R.id.IDC_Indicat2, R.id.IDC_Indicat3};
	public static int mode;

	static int title = 0;
	static int[] text, image, iden;
	static int typl;
	View v;

	ArrayList<HashMap<String, Object>> arrayList;
	ListAdapter adapter;

    public static TipList newInstance(int titl, int[] ch_img, int[] ch_txt, int[] idn
	    , int typ, int mod) {
    	// run and menulock are set here and cleared in onDetach, so they span the fragment's life.
    	run = true;
		Braromex.menulock = true;
		title = titl;
		mode = mod;
		text = ch_txt;
		image = ch_img;
		iden = idn;
		typl = typ;
		int len = idn.length;
		// Example: idn {5, 7, 9} with typ 7 sets position to 1, and the first match wins.
		for(int i=0; i<len; i++){
			if(idn[i] == typl){
				position = i;
				break;
			}
		}
        if(qio.ltr.head.ISO && mode == 2){
            hDlg = new HWND();
            hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddTipList);
            yesrnt = true;
        }else
            yesrnt = false;
		return new TipList();
	}

	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// text is null after onDetach, so a fragment created again without a new newInstance call
		// shows no list.
		if (text == null) return;
		arrayList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < text.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// image and text are read with the same index, so image must be at least as long as
			// text.
			map.put("k1", image[i]);
			map.put("k2", Braromex.mContext.getString(text[i]));
			arrayList.add(map);
		}
		
		adapter = new SimpleAdapter(Braromex.mActivity, arrayList,
				R.layout.listtip, new String[] { "k1", "k2" },
				new int[] { R.id.image, R.id.text });
		setListAdapter(adapter);
	}

	@Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int lay = (yesrnt)? R.layout.fragment_tiplistrnt : R.layout.fragment_tiplist;
        Braromex.menulock = true;
		v = inflater.inflate(lay, container, false);

		if(!Braromex.tabletSize) {
			ViewGroup.LayoutParams par = v.getLayoutParams();
			if (par != null) {
				par.width = ViewGroup.LayoutParams.MATCH_PARENT;
				v.setLayoutParams(par);
			}
		}
		Braromex.standfragment(v);
		// hDlg.view is set only when noZeroDlg accepts the pair, and clrindicate later works
		// through hDlg.
		if(yesrnt && Braromex.noZeroDlg(hDlg, v)) hDlg.view = v;
		if (title!=0){
			TextView title1 = v.findViewById(R.id.IDC_Title);
	 		title1.setText(title);
	 	}
		settip(v);
		if(yesrnt){
			// ToApplet.indicate indexes the four indicator ids, so it must be 0 to 3.
			int idlight = indic[ToApplet.indicate];
			clrindicate(idlight);

			for(int idc: indic){
				ImageView imgview = v.findViewById(idc);
				if(imgview != null){
					imgview.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View ve) {
							// A long press on an indicator shows its content description as a
							// short message.
							qio.shortmes(ve.getContentDescription().toString(), true);
							return true;
						}
					});
				}
			}
		}
		return v;
	}											
     
    @Override 
    public void onListItemClick(ListView l, View v, int pos, long id) {
	    super.onListItemClick(l, v, pos, id);
	    position = pos;
	    if(this.v != null) settip(this.v);
	}

	static void settip(View v){
		// The early return also covers an entry with a zero text id, which leaves the detail area
		// and typl unchanged.
		if(text == null || text[position] == 0) return;
		ImageView imgview = v.findViewById(R.id.image);
        Drawable draw = Braromex.mContext.getDrawable(image[position]);
		imgview.setImageDrawable(draw);
		TextView select = v.findViewById(R.id.IDC_Select);
		select.setText(Braromex.mContext.getString(text[position]));
		Button btn = v.findViewById(R.id.IDOK);
		btn.setEnabled(true);
		btn.setTextColor(Color.BLACK);
		// typl follows the entry shown, so reading it later gives the last selection.
		typl = iden[position];
	}
	
    static void clrindicate(int idlight){
		int n = indic.length;
		for(int i=0; i<n; i++){
			// All four lights are cleared first, and then only idlight is checked.
			graf.CheckDlgButton(hDlg, indic[i], false);
		}
		graf.CheckDlgButton(hDlg, idlight, true);
	}
    
    @Override public void onDetach(){
    	// With the arrays cleared, a later onCreate or settip returns early until newInstance runs
    	// again.
    	text = null;
    	image = null;
 		super.onDetach();
 		Braromex.menulock = false;
 		run = false;
	}
			
}
