/*
 * Builds a dialog fragment whose controls all report to MasterAp.MShtrich through the static
 * handle hDlg. Three edit fields send their text on Enter, and two spinners send the chosen
 * position. While one edit field is being typed in, OK and the other two fields are disabled, and
 * its Enter handler sends the value and enables them again. onCreate must run before onCreateView
 * because the fragment list is filled into lists made there. A posted code-1 call follows all the
 * wiring, and onDetach frees the handle and the lists and releases the navigator lock.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MShtrich extends Fragment {
	/**
	 * Static, so each constructor call replaces it and onDetach frees and nulls it; the listeners
	 * read the field itself, so they always see the current handle.
	 */
	static HWND hDlg;
	View			vw;
	ArrayList<String> listfrag;
	/**
	 * Filled by Newproec.listproec alongside listfrag; allocated in onCreate and cleared in
	 * onDetach.
	 */
	static ArrayList<Long> listdata;
	/**
	 * Drawables for the 18 IDC_Shtrich entries; index i pairs with limagesht[i] and the selected
	 * position is what gets sent, so both arrays must keep the same length and order.
	 */
	public static final int[] imagesht =
	{
	R.drawable.idb_shtr000,R.drawable.idb_shtr001,R.drawable.idb_shtr002,
	R.drawable.idb_shtr003,R.drawable.idb_shtr004,R.drawable.idb_shtr005,
	R.drawable.idb_shtr006,R.drawable.idb_shtr007,R.drawable.idb_shtr008,
	R.drawable.idb_shtr009,R.drawable.idb_shtr010,R.drawable.idb_shtr011,
	R.drawable.idb_shtr012,R.drawable.idb_shtr013,R.drawable.idb_shtr014,
	R.drawable.idb_shtr015,R.drawable.idb_shtr016,R.drawable.idb_shtr017,
	};
	final int[] limagesht =
	{
	R.string.MSTR1065,R.string.MSTR1066,R.string.MSTR1067,
	R.string.MSTR1068,R.string.MSTR1069,R.string.MSTR1070,
	R.string.MSTR1071,R.string.MSTR1072,R.string.MSTR1073,
	R.string.MSTR1074,R.string.MSTR1075,R.string.MSTR1076,
	R.string.MSTR1077,R.string.MSTR1080,R.string.MSTR1081,
	R.string.MSTR1082,R.string.MSTR1083,R.string.MSTR1084,
	};
	public MShtrich()
	{
		super();
		hDlg = new HWND(); hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMShtrich);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		listfrag = new ArrayList<String>();
		listdata = new ArrayList<Long>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Set here and cleared in onDetach, so it brackets the fragment's whole view life.
		Braromex.blocknavigator = true;
		vw = inflater.inflate(R.layout.fragment_mshtrich, container, false);
		// On non-tablet screens the root is stretched to full width; lp is non-null only when the
		// inflater had a container, otherwise the width stays as laid out.
		if(!Braromex.tabletSize)
		{
			ViewGroup.LayoutParams lp = vw.getLayoutParams();
			if(lp != null)
			{
	    	  lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    	  vw.setLayoutParams(lp);
			}
		}
		Braromex.standfragment(vw);
		// When noZeroDlg returns false, the bare view is returned with no listeners or adapters
		// and hDlg.view unset.
		if(!Braromex.Main.noZeroDlg(hDlg,vw)) return vw;
		hDlg.view = vw;
		EditText IDC_Pr1 = vw.findViewById(R.id.IDC_Pr1);
		IDC_Pr1.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// lockchangedialog is a one-shot skip: it is cleared after every change, so
				// setting it before writing text spares only that one change from disabling the
				// others.
				if(!Braromex.lockchangedialog)
				{	// остальные поля недоступны, пока ввод не подтверждён клавишей Enter
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr2),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NamKont),false);
				}
				Braromex.lockchangedialog = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		IDC_Pr1.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only the ACTION_DOWN of Enter is consumed; its ACTION_UP and all other keys
				// return false and get default handling.
				if(event.getAction() == KeyEvent.ACTION_DOWN)
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						// Code 3 carries the control id in wparam and the control's handle in
						// lparam; every control below uses this shape with its own id.
						MasterAp.MShtrich(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Pr1,0),graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr1)));
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr2),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NamKont),true);
						return true;
					}
                return false;
			}
		});
		
		EditText IDC_Pr2 = vw.findViewById(R.id.IDC_Pr2);
		IDC_Pr2.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(!Braromex.lockchangedialog)
				{	// остальные поля недоступны, пока ввод не подтверждён клавишей Enter
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr1),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NamKont),false);
				}
				Braromex.lockchangedialog = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		IDC_Pr2.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN)
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						MasterAp.MShtrich(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Pr2,0),graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr2)));
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr1),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NamKont),true);
						return true;
					}
                return false;
			}
		});
		
		
		Spinner List = vw.findViewById(R.id.IDC_Shtrich);
		AdapterTwoRow adapter = new AdapterTwoRow(imagesht,limagesht,null);
		List.setAdapter(adapter);
		List.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent,View view,int position,long id)
			{
				// The position goes out as lparam with a 0.0F second part; Spinner also reports
				// its initial selection after layout, so position 0 is sent once without user
				// action.
				MasterAp.MShtrich(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Shtrich,0),graf.MAKELPARAM(position,0.0F));
            }
            public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		HWND hDlgItem = ContextMenu.GetDlgItem(hDlg,R.id.IDC_Fragments);
		// A nonzero result enables the fragments spinner and clears NoLstFrgm; zero sets the flag
		// and leaves the spinner's enabled state as it was.
		if(Newproec.listproec(listfrag,listdata,8,0L,null,0) != 0)
		{
			ContextMenu.EnableWindow(hDlgItem,true);
			MasterAp.NoLstFrgm = false;
		}
		else MasterAp.NoLstFrgm = true;
		ArrayAdapter<String> aList = new ArrayAdapter<String>(Braromex.mContext,android.R.layout.simple_spinner_item,listfrag);
		aList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// List is reused for the fragments spinner, which also carries the final post.
		List = vw.findViewById(R.id.IDC_Fragments);
		List.setAdapter(aList);
		List.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent,View view,int position,long id)
			{
				MasterAp.MShtrich(hDlg,3,graf.MAKEWPARAM(R.id.IDC_Fragments,0),graf.MAKELPARAM(position,0.0F));
            }
            public void onNothingSelected(AdapterView<?> parent) {}
		});

		EditText IDC_NamKont = vw.findViewById(R.id.IDC_NamKont);
		IDC_NamKont.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(!Braromex.lockchangedialog)
				{	// остальные поля недоступны, пока ввод не подтверждён клавишей Enter
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr1),false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr2),false);
				}
				Braromex.lockchangedialog = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		IDC_NamKont.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN)
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						MasterAp.MShtrich(hDlg,3,graf.MAKEWPARAM(R.id.IDC_NamKont,0),graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_NamKont)));
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr1),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_Pr2),true);
						return true;
					}
                return false;
			}
		});
		// Posted rather than called, so code 1 runs on the UI thread after onCreateView returns
		// and all listeners are in place.
		List.post(new Runnable()
		{
			public void run()
			{
				MasterAp.MShtrich(hDlg,1,null,null);
			}
		});
		return vw;
	}
    @Override
    public void onDetach()
    {
		super.onDetach();
		HWND.free(hDlg); hDlg = null;
		vw = null;
		// Only clear() is guarded; the null assignments run on every path.
		if(listfrag != null) listfrag.clear(); listfrag = null;
		if(listdata != null)listdata.clear(); listdata = null;
		Braromex.blocknavigator = false;
    }
}
