/*
 * Dialog screen for a drawing remark, with two text fields, a variable list, and spinners for head
 * shape, connection symbol, seam and, on tablets, font. Each user action is forwarded to
 * MasterAp.MRemark as a WM_COMMAND message. The wparam carries the control id, and the lparam
 * carries the field handle or the chosen index. A WM_INITDIALOG message is queued once the view is
 * built. The two text fields lock each other: typing in one disables OK and the other field until
 * Enter submits it. While the fragment exists, the navigator is blocked through
 * Braromex.blocknavigator.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MRemark extends Fragment {
	View rootView;
	/**
	 * Static and replaced by each constructor call. Every listener and every MasterAp.MRemark call
	 * reaches the dialog through it, and onDetach frees it.
	 */
	static HWND dialogHandle;
	/**
	 * True between onStop and onStart; text changes in that span do not disable OK or the other
	 * field.
	 */
	boolean stop=false;
	/**
	 * Decides whether Enter in IDC_StrBnom re-enables IDC_StrBot. onCreate resets it to true, and
	 * because it is static, other code in the package can change it.
	 */
	static boolean strbot=true;
	/**
	 * Icon and label arrays are parallel, and a spinner index is a position in both: headr/lheadr
	 * have 10 entries, csymIcons/csymLabels 7, and seamIcons/seamLabels 4. A new row must go into
	 * both arrays at the same index.
	 */
	static final int[] headr= new int[]{
		R.drawable.ic_hrshelf,
		R.drawable.ic_hrcircl,
		R.drawable.ic_hrisotarget,
		R.drawable.ic_hrisomove,
		R.drawable.ic_hrisohoriz,
		R.drawable.ic_hrisovert,
		R.drawable.ic_hrdelta,
		R.drawable.ic_hrquadr,
		R.drawable.ic_hrstore,
		R.drawable.ic_hrsee};
	static final int[] lheadr= new int[]{
		R.string.MSTR677,
		R.string.MSTR678,
		R.string.hr_ISOtarget,
		R.string.hr_ISOmove,
		R.string.hr_ISOhoriz,
		R.string.hr_ISOvert,
		R.string.MSTR679,
		R.string.MSTR680,
		R.string.MSTR681,
		R.string.MSTR682};
	static final int[] csymIcons= new int[]{
		R.drawable.idb_csymno,
		R.drawable.idb_csymweld,
		R.drawable.idb_csymsold,
		R.drawable.idb_csymglue,
		R.drawable.idb_csymhair,
		R.drawable.idb_csymintr,
		R.drawable.idb_csymcorn};
	static final int[] csymLabels= new int[]{
		R.string.MSTR611,
		R.string.MSTR612,
		R.string.MSTR613,
		R.string.MSTR614,
		R.string.MSTR615,
		R.string.MSTR616,
		R.string.MSTR617};
	static final int[] seamIcons= new int[]{
		R.drawable.idb_csymno,
		R.drawable.ic_sutmade,
		R.drawable.ic_suthalf,
		R.drawable.ic_allover};
	static final int[] seamLabels= new int[]{
		R.string.NotSet,
		R.string.MSTR683,
		R.string.MSTR684,
		R.string.AllOver};
	public MRemark() {
		(dialogHandle = new HWND()).typ = ContextMenu.GetTypDlg(ContextMenu.iddMRemark);
	}
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strbot=true;
        stop=false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Set before anything else and cleared only in onDetach, so it stays set even when the
    	// early return below is taken.
    	Braromex.blocknavigator = true;			        			
		if(Braromex.tabletSize)
			rootView = inflater.inflate(R.layout.fragment_mremark, container, false);
		else rootView = inflater.inflate(R.layout.fragment_mremark_tel, container, false);
		Braromex.standfragment(rootView);
		Braromex braromex = Braromex.Main;
    	// If noZeroDlg returns false, the view is returned with no listeners attached and no
    	// WM_INITDIALOG queued.
    	if(!Braromex.noZeroDlg(dialogHandle, rootView))
    		return rootView;
    	dialogHandle.view=rootView;
    	EditText txt=rootView.findViewById(R.id.IDC_StrBnom);
            txt.addTextChangedListener(new TextWatcher(){
    		public void afterTextChanged(Editable s) {}
    		public void beforeTextChanged(CharSequence s, int start, int count, int after){}
    		public void onTextChanged(final CharSequence s, final int start, final int before, final int count){
    			// A true Braromex.lockchangedialog marks a change made by code. It is cleared
    			// after every change, so it covers only one.
    			if(!Braromex.lockchangedialog && !stop){
    				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDOK), false);
    				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_StrBot), false);
    			}
    			Braromex.lockchangedialog =false;
    		}});
            txt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Get the event action from the key event
                    final int action = event.getAction();
                    if ((action ==  KeyEvent.ACTION_DOWN) &&(keyCode == KeyEvent.KEYCODE_ENTER)) {
						// Sends the field's id and handle. OK is then enabled again, and
						// IDC_StrBot only when strbot is true.
						MasterAp.MRemark(dialogHandle, kedr.WM_COMMAND, 
								graf.MAKEWPARAM(R.id.IDC_StrBnom,0),
								graf.MAKELPARAM(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_StrBnom)));
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDOK), true);
						if(strbot)
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_StrBot), true);
                        return true;
                    }
                    return false;
                }
            });
       	txt=rootView.findViewById(R.id.IDC_StrBot);
            txt.addTextChangedListener(new TextWatcher(){
    		public void afterTextChanged(Editable s) {}
    		public void beforeTextChanged(CharSequence s, int start, int count, int after){}
    		public void onTextChanged(final CharSequence s, final int start, final int before, final int count){
    			if(!Braromex.lockchangedialog  && !stop ){
    				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDOK), false);
    				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_StrBnom), false);
    			}
    			Braromex.lockchangedialog =false;
    		}});
            txt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Get the event action from the key event
                    final int action = event.getAction();
                    if ((action ==  KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
						// Unlike the other field, Enter here always re-enables IDC_StrBnom.
						MasterAp.MRemark(dialogHandle, kedr.WM_COMMAND, 
								graf.MAKEWPARAM(R.id.IDC_StrBot,0),
								graf.MAKELPARAM(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_StrBot)));
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDOK), true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_StrBnom), true);
                        return true;
                    }
                    return false;
                }
            });
	    // The entries are rebuilt from MasterAp.msglistvar each time the view is created. var
	    // keeps them for the adapter and is cleared in onDetach.
	    MasterAp.lvar = Model.setlistvar(MasterAp.msglistvar);
	    var=new ArrayList<String>();
	    MasterAp.lvar.toarray(var);
	    ArrayAdapter<String> sadapter = new ArrayAdapter<String>(Braromex.mContext, android.R.layout.simple_spinner_item,var);
	    sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    Spinner spinner;
	    spinner =rootView.findViewById(R.id.IDC_ListVar);
	    spinner.setAdapter(sadapter);
	    spinner.setSelection(0);
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// Index 0 is the starting selection, and a Spinner reports its first selection
				// after layout, so that report is ignored. Choosing row 3 sends MAKELPARAM(3,0).
				if(index==0)
					return;
				MasterAp.MRemark(dialogHandle, kedr.WM_COMMAND, 
						graf.MAKEWPARAM(R.id.IDC_ListVar,0),
						graf.MAKELPARAM(index,0.f));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	    spinner =rootView.findViewById(R.id.IDC_HeadShape);
	    spinner.setAdapter(new com.braromex.drawingwork.AdapterTwoRow(MRemark.headr,MRemark.lheadr,null));
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// Unlike the variable list, every index is sent, including 0, so the initial
				// selection reaches MasterAp.MRemark as well.
				MasterAp.MRemark(dialogHandle, kedr.WM_COMMAND, 
						graf.MAKEWPARAM(R.id.IDC_HeadShape,0),
						graf.MAKELPARAM(index,0.f));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	    spinner =rootView.findViewById(R.id.IDC_CSym);
	    spinner.setAdapter(new com.braromex.drawingwork.AdapterTwoRow(MRemark.csymIcons,MRemark.csymLabels,null));
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				MasterAp.MRemark(dialogHandle, kedr.WM_COMMAND, 
						graf.MAKEWPARAM(R.id.IDC_CSym,0),
						graf.MAKELPARAM(index,0.f));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	    spinner =rootView.findViewById(R.id.IDC_Seam);
	    spinner.setAdapter(new com.braromex.drawingwork.AdapterTwoRow(MRemark.seamIcons,MRemark.seamLabels,null));
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				MasterAp.MRemark(dialogHandle, kedr.WM_COMMAND, 
						graf.MAKEWPARAM(R.id.IDC_Seam,0),
						graf.MAKELPARAM(index,0.f));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
    	Button but=rootView.findViewById(R.id.IDC_SymTab);
        // A long press only shows a short message.
        but.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
            	qio.shortmes(R.string.MSTR1138,true);
                return true;
            }
        });
    	// The font list IDC_HRnt, filled from TextFont.hfonts, is wired only when the tablet
    	// layout was inflated.
    	if(Braromex.tabletSize){
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(Braromex.mContext, android.R.layout.simple_spinner_item, TextFont.hfonts);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinner =rootView.findViewById(R.id.IDC_HRnt);
		    spinner.setAdapter(adapter);
		    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
					MasterAp.MRemark(dialogHandle, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_HRnt,0),graf.MAKELPARAM(index,0.f));
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}});    		
    	}

    	// spinner is IDC_HRnt on tablets and IDC_Seam otherwise. Either way, post queues
    	// WM_INITDIALOG on the UI thread, so it runs after this method returns and after every
    	// listener is attached.
    	spinner.post(new Runnable(){
			@Override
			public void run() {
				MasterAp.MRemark(dialogHandle,kedr.WM_INITDIALOG,null,null);
			}});
    	return rootView;
    }
    ArrayList<String> var;
    @Override 
    public void onStart(){
        super.onStart();
        stop=false;
    }
    @Override 
    public void onStop(){
        super.onStop();
        stop=true;
    }
    @Override 
    public void onDetach(){
        // Undoes onCreateView: frees the shared handle, empties the variable list and unblocks the
        // navigator.
        super.onDetach();
        HWND.free(dialogHandle);
        dialogHandle=null;
        if(var!=null)
        	var.clear();
        var=null;
	    Braromex.blocknavigator = false;			        			
    }
}
