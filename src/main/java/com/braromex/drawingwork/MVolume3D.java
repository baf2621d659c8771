/*
 * An Android fragment that shows a solid's volume, area, centre and base point as radio-button
 * labels and keeps an editable module name. State is held in static fields: newInstance stores the
 * volume data in vol before construction, the constructor creates the shared dialog handle hDlg,
 * and onCreateView publishes its view in currentView. The static setRadio then finds the buttons
 * through currentView. onDetach clears currentView and releases the handle.
 */
package com.braromex.drawingwork;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MVolume3D extends Fragment {

	int i;
	static int position;
	static String namemodul;
	/**
	 * hDlg is shared by all instances, so myDlg keeps this instance's own handle; onDetach frees
	 * myDlg and nulls hDlg only if no newer instance has replaced it.
	 */
	static HWND hDlg;
	HWND myDlg;
	static View currentView;
	static volstru vol;
	/**
	 * The array order sets the index returned by setRadio, e.g. IDC_Center gives 2.
	 */
	static final int[] idc = {
			R.id.IDC_Volume,
			R.id.IDC_VolArea,
			R.id.IDC_Center,
			R.id.IDC_Base};

	public MVolume3D() { // Required empty public constructor
		hDlg = new HWND();
		myDlg = hDlg;
		hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddVolume3D);
	}

	/**
	 * vol is static and read in onCreateView, so it must be non-null before the view is created.
	 */
	public static MVolume3D newInstance(volstru param1) {
		vol=param1;
		return new MVolume3D();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		position = 0;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AspectSolid.MainAS.curfrag=0;
		currentView = inflater.inflate(R.layout.fragment_volume3d, container, false);
		hDlg.view = currentView;
		// On non-tablet screens the root view is widened to the full parent width.
		if (!Braromex.tabletSize) {
			ViewGroup.LayoutParams params = currentView.getLayoutParams();
			if (params != null) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				currentView.setLayoutParams(params);
			}
		}
		String string;
		string=String.format(AspectSolid.mContextAS.getString(R.string.MSTR1631), Getparam.strfloat(vol.vol));
		((RadioButton)currentView.findViewById(R.id.IDC_Volume)).setText(string);
		string=String.format(AspectSolid.mContextAS.getString(R.string.MSTR1635), Getparam.strfloat(vol.S));
		((RadioButton)currentView.findViewById(R.id.IDC_VolArea)).setText(string);
		string=AspectSolid.mContextAS.getString(R.string.MSTR1634)+" "+Getparam.strfloat(vol.x)+" x "+
				Getparam.strfloat(vol.y)+" x "+
				Getparam.strfloat(vol.z)+" "+
				AspectSolid.mContextAS.getString(R.string.MSTR066);
		((RadioButton)currentView.findViewById(R.id.IDC_Center)).setText(string);
		// The base label reads the first entry of SavepageAS.gab3D, not vol.
		string=AspectSolid.mContextAS.getString(R.string.IAS_Base)+" "+Getparam.strfloat(SavepageAS.gab3D[0].x)+", "+
				Getparam.strfloat(SavepageAS.gab3D[0].y)+", "+
				Getparam.strfloat(SavepageAS.gab3D[0].z);
		((RadioButton)currentView.findViewById(R.id.IDC_Base)).setText(string);
		TextView Textsection=currentView.findViewById(R.id.IDC_SectionLines);
		if(Textsection!=null) {
			// Falls back to the MSTR1001 text when SectionLines is null or empty.
			Textsection.setText(IDD_AspectSolid.SectionLines!=null&&!IDD_AspectSolid.SectionLines.isEmpty()
					?IDD_AspectSolid.SectionLines:Braromex.mContext.getText(R.string.MSTR1001));
		}
		final TextView Modul=currentView.findViewById(R.id.IDC_Modul);
		if(Modul!=null) {
			// The lock stays set while setText fills in the stored name, so that change does not
			// disable the buttons.
			Braromex.lockchangedialog=true;
			Modul.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// A user edit disables Save XML and OK until Enter confirms the name.
					if(!Braromex.lockchangedialog) {
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_SaveXML), false);
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), false);
					}
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			Modul.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only key-down events are handled, so one Enter press acts once.
					if (event.getAction() != KeyEvent.ACTION_DOWN)
						return false;
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg,R.id.IDC_SaveXML), true);
							ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDOK), true);
							if(hDlg!=null&&hDlg.view!=null) {
                                final EditText namemodul = hDlg.view.findViewById(R.id.IDC_Modul);
                                if (namemodul != null) {
                                    // The local EditText shadows the static field, hence the
                                    // qualified name.
                                    MVolume3D.namemodul = namemodul.getText().toString();
                                }
                            }
							return true;
					}
					return false;
				}
			});
			Modul.setText(namemodul);
		}
		// Clearing the lock is posted to the view's queue, so it runs only after the setup text
		// changes made above.
		Modul.post(new Runnable(){
			@Override
			public void run() {
				Braromex.lockchangedialog = false;
			}
		});
		return currentView;
	}

	/**
	 * Checks the button whose id matches and unchecks the others, copies the checked label to the
	 * clipboard and returns its index; an unknown id leaves all unchecked, copies an empty string
	 * and returns 0, as does a missing view.
	 */
	public static int setRadio(int id) {
		View v = currentView;
		if (v == null) {
			return 0;
		}
		int index = 0;
		String str = "";
		for (int i = 0; i < idc.length; i++) {
			RadioButton radio = v.findViewById(idc[i]);
			if (radio != null) {
				if (idc[i] == id) {
					radio.setChecked(true);
					index = i;
					str = radio.getText().toString();
				} else {
					radio.setChecked(false);
				}
			}
		}
		// The clip is labelled with the app name, and a short message echoes the copied text in
		// quotes.
		ClipboardManager clipboard = (ClipboardManager)AspectSolid.mActivityAS.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			ClipData clip = ClipData.newPlainText(AspectSolid.mContextAS.getString(R.string.app_name), str);
			if (clip != null) {
				clipboard.setPrimaryClip(clip);
				qio.shortmes('"' + str + "\" "+AspectSolid.mContextAS.getString(R.string.MSG_Clip));
			}
		}
		return index;
	}

	@Override
    public void onDetach() {
        super.onDetach();
		// Clearing currentView makes later setRadio calls return 0 without touching views.
		currentView=null;
		HWND.free(myDlg);
		if (hDlg == myDlg)
			hDlg = null;
    }
	
}
