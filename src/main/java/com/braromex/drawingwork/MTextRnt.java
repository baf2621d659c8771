/*
 * Sets up a text dialog fragment whose three edit fields, variable list and, on tablets, a spinner
 * filled from TextFont.hfonts all report to MasterAp.MTextRnt through hDlg. The edit fields lock
 * each other and OK while one is edited and unlock on Enter, but only between onStart and onStop,
 * which the stop flag tracks. The variable list is rebuilt into MasterAp.lvar on each view
 * creation. A posted code-1 call follows all the wiring. onDetach frees hDlg and the copied list
 * and lifts the navigator lock set in onCreateView.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MTextRnt extends Fragment {
	View vw;
	boolean stop;
	/**
	 * Per-instance handle, made in the constructor; the listeners read it through the enclosing
	 * fragment.
	 */
	HWND hDlg;
	ArrayList<String> var;
	static int hitxt;
	public MTextRnt()
	{
		super();
		hDlg = new HWND(); hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMTextRnt);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		stop = true;	// до onStart() изменения текста не блокируют остальные поля
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Braromex.blocknavigator = true;
		// Tablet and phone layouts differ, and only the tablet branch below wires IDC_HRnt.
		vw = inflater.inflate(Braromex.tabletSize ? R.layout.fragment_mtextrnt : R.layout.fragment_mtextrnt_tel, container, false);
		Braromex.standfragment(vw);
		if(!Braromex.Main.noZeroDlg(hDlg,vw)) return vw;
		hDlg.view = vw;
		EditText IDC_StrBnom = vw.findViewById(R.id.IDC_StrBnom);
		IDC_StrBnom.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(!Braromex.lockchangedialog)
				{	// остальные поля недоступны, пока ввод не подтверждён клавишей Enter
					// While stop is true the other fields stay enabled, yet lockchangedialog is
					// still cleared below, so a pending one-shot skip is used up.
					if(!stop)
					{
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrEnom),false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBot),false);
					}
				}
				Braromex.lockchangedialog = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		IDC_StrBnom.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN)
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						// Sends code 3 with this field's id and handle, then enables the three
						// controls the watcher disabled; returning true keeps Enter from reaching
						// the field.
						MasterAp.MTextRnt(hDlg,3,graf.MAKEWPARAM(R.id.IDC_StrBnom,0),graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBnom)));
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrEnom),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBot),true);
						return true;
					}
                return false;
			}
		});
		EditText IDC_StrEnom = vw.findViewById(R.id.IDC_StrEnom);
		IDC_StrEnom.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(!Braromex.lockchangedialog)
				{	// остальные поля недоступны, пока ввод не подтверждён клавишей Enter
					if(!stop)
					{
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBnom),false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBot),false);
					}
				}
				Braromex.lockchangedialog = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		IDC_StrEnom.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN)
					if(keyCode == KeyEvent.KEYCODE_ENTER)
					{
						MasterAp.MTextRnt(hDlg,3,graf.MAKEWPARAM(R.id.IDC_StrEnom,0),graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrEnom)));
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBnom),true);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBot),true);
						return true;
					}
                return false;
			}
		});
		EditText IDC_StrBot = vw.findViewById(R.id.IDC_StrBot);
		IDC_StrBot.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(!Braromex.lockchangedialog)
				{	// остальные поля недоступны, пока ввод не подтверждён клавишей Enter
					if(!stop)
					{
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBnom),false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrEnom),false);
					}
				}
				Braromex.lockchangedialog = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		IDC_StrBot.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				if(keyCode == KeyEvent.KEYCODE_ENTER)
				{
					MasterAp.MTextRnt(hDlg,3,graf.MAKEWPARAM(R.id.IDC_StrBot,0),graf.MAKELPARAM(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBot)));
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDOK),true);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrBnom),true);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_StrEnom),true);
					return true;
				}
                return false;
			}
		});
		CheckBox IDC_NoShowNom = vw.findViewById(R.id.IDC_NoShowNom);
		// Returning true consumes the long press, so the checkbox is not toggled by it and only
		// the hint message appears.
		IDC_NoShowNom.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				qio.shortmes(R.string.MSTR672,true);
				return true;
			}
		});
		// lvar is rebuilt from msglistvar on every view creation and copied into var, which backs
		// the adapter and is cleared in onDetach.
		MasterAp.lvar = Model.setlistvar(MasterAp.msglistvar);
		var = new ArrayList<String>();
		MasterAp.lvar.toarray(var);
		ArrayAdapter<String> aList = new ArrayAdapter<String>(Braromex.mContext,android.R.layout.simple_spinner_item,var);
		aList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner List = vw.findViewById(R.id.IDC_ListVar);
		List.setAdapter(aList);
		List.setSelection(0);
		List.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent,View view,int position,long id)
			{
				// Position 0 is never sent, which also drops the callback Spinner makes for its
				// initial selection; choosing entry 0 again after another entry sends nothing.
				if(position == 0) return;
				HWND hDlgItem = ContextMenu.GetDlgItem(hDlg,R.id.IDC_ListVar);
				if(hDlgItem == null) return;
				// The position travels in the item handle's index field, and the handle, not the
				// raw position, is sent as lparam.
				hDlgItem.index = position;
				MasterAp.MTextRnt(hDlg,3,graf.MAKEWPARAM(R.id.IDC_ListVar,0),graf.MAKELPARAM(hDlgItem));
            }
            public void onNothingSelected(AdapterView<?> parent) {}
		});

		Button MStr30Button = vw.findViewById(R.id.IDC_SymTab);
		MStr30Button.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				qio.shortmes(R.string.MSTR1138,true);
				return true;
			}
		});
    	// Only tablets fill and listen to IDC_HRnt; its position goes out as lparam like the other
    	// spinners.
    	if(Braromex.tabletSize)
		{
			ArrayAdapter<String> aFont = new ArrayAdapter<String>(Braromex.mContext,android.R.layout.simple_spinner_item,TextFont.hfonts);
			aFont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner IDC_HRnt = vw.findViewById(R.id.IDC_HRnt);
			IDC_HRnt.setAdapter(aFont);
			IDC_HRnt.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent,View view,int position,long id)
				{
					MasterAp.MTextRnt(hDlg,3,graf.MAKEWPARAM(R.id.IDC_HRnt,0),graf.MAKELPARAM(position,0.0F));
				}
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}
		// Posted so code 1 runs after onCreateView returns and every listener above is attached.
		List.post(new Runnable()
		{
			public void run()
			{
				MasterAp.MTextRnt(hDlg,1,null,null);
			}
		});
		return vw;
	}
    @Override
    public void onStart()
    {
        super.onStart();
        // From here until onStop, typing in one edit field disables OK and its two siblings.
        stop = false;
    }
    @Override
    public void onStop()
    {
        super.onStop();
    	// Back to true, so text changes while stopped leave all fields enabled.
    	stop = true;
    }
    @Override
    public void onDetach()
    {
		super.onDetach();
		HWND.free(hDlg); hDlg = null;
		// Only clear() is guarded; var is set to null on every path.
		if(var != null) var.clear(); var = null;
		Braromex.blocknavigator = false;
    }
}
