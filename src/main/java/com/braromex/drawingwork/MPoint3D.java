/*
 * Edits one 3D joint in four text fields: the ip label plus x, y and z. newInstance parses a
 * comma-separated coordinate string into the static joint. onCreateView copies the joint into the
 * fields, and Enter in a field writes that field's parsed text back. Typing in any field disables
 * Delete, New, OK and the other fields until Enter re-enables them, so only one field is edited at
 * a time. setPointMark pushes IDD_AspectSolid.point into the fields and the joint, using
 * AspectSolid.lockchangedialog so those fills by code do not trigger the disabling. All state is
 * static, so newInstance must run before the view is created, and setPointMark only after it.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MPoint3D extends Fragment{
	/**
	 * Static and replaced by every constructor call, then released in onDetach; the watchers and
	 * key listeners reach the dialog's controls through it.
	 */
	static HWND dialogHandle;
	/**
	 * The point being edited. It is created in newInstance and read by onCreateView, so
	 * newInstance has to come first.
	 */
	static KOOR3A joint;
	static View rootView;
	public MPoint3D() {
		(dialogHandle = new HWND()).typ = ContextMenu.GetTypDlg(ContextMenu.iddPoint3D);
	}
	/**
	 * The coordinates are taken only when xyz splits into exactly three comma-separated pieces, so
	 * "1,2.5,0" sets x=1, y=2.5 and z=0. Any other count leaves xyz as the new KOOR3A holds it,
	 * and ip is stored as given.
	 */
	static public MPoint3D newInstance(String ip, String xyz) {
		joint=new KOOR3A();
		joint.ip = ip;
		xyz=Getparam.trim(xyz);
		String[] lexem=Getparam.lexem(xyz,',');
		if(lexem.length ==3){
			joint.xyz.x=(float)Getparam.getDouble(lexem[0], 1);
			joint.xyz.y=(float)Getparam.getDouble(lexem[1], 0);
			joint.xyz.z=(float)Getparam.getDouble(lexem[2], 0);
		}
		return new MPoint3D();
	}
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	/**
	 * Order matters: index 0 is ip and 1 to 3 are x, y and z, matching the switch cases in
	 * onCreateView and in the key listener.
	 */
	final static int []editIds=	{
			R.id.IDC_ip,
			R.id.IDC_X,
			R.id.IDC_Y,
			R.id.IDC_Z};
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	rootView = inflater.inflate(R.layout.fragment_point3d, container, false);
	    	dialogHandle.view=rootView; 
	    	for(int i=0;i < editIds.length;i++){
		    	// The watcher is added after `setText`, so filling the field does not fire it.
	        	EditText editText=rootView.findViewById(editIds[i]);
	        	if(editText != null){
		        	switch(i){
		        	case 0:
		        		editText.setText(String.valueOf(joint.ip));
		        		break;
		        	case 1:
		        		editText.setText(String.valueOf(joint.xyz.x));
		        		break;
		        	case 2:
		        		editText.setText(String.valueOf(joint.xyz.y));
		        		break;
		        	case 3:
		        		editText.setText(String.valueOf(joint.xyz.z));
		        		break;	        		
		        	}
		            editText.addTextChangedListener(new TextWatcher(){
		        	    // The field's own id is captured so the loop below disables every field
		        	    // except the one being typed in.
		        	    final int k=editText.getId();
		        		public void afterTextChanged(Editable s) {}
		        		public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		        		public void onTextChanged(final CharSequence s, final int start, final int before, final int count){
		        			// A true lock means the change came from code (see setPointMark), so
		        			// the controls stay enabled. The lock is cleared either way, so the
		        			// next change by the user is handled normally.
		        			if(!AspectSolid.lockchangedialog ){
		        				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_Delet), false);
		        				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_New), false);
		        				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDOK), false);		        				
					    	    for(int i=0;i < editIds.length;i++){
					    	    	if(k != editIds[i])
					    	    		ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, editIds[i]), false);
					    	    }
		        			}
		        			AspectSolid.lockchangedialog =false;
		        		}
		        	});
		            editText.setOnKeyListener(new View.OnKeyListener() {
		                @Override
		                public boolean onKey(View v, int keyCode, KeyEvent event) {
		                    // Get the event action from the key event
		                    final int action = event.getAction();
		                    // If the event action is a key-down event on the "enter" button
		                    if ((action ==  KeyEvent.ACTION_DOWN) &&
		                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
		                    	final int k=v.getId();
		                    	final String s=((TextView) v).getText().toString();
		        				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_Delet), true);
		        				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDC_New), true);
		        				ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, R.id.IDOK), true);
		        	    		// Writes the typed text to the joint member that matches this view
		        	    		// and re-enables the other fields. Coordinates are parsed with
		        	    		// Getparam.getDouble, and ip is trimmed.
		        	    		for(int i=0;i < editIds.length;i++){
		        	    		    if(k == editIds[i]){
		        		    			switch(i){
		        		    			case 0:
		        		    				joint.ip = Getparam.trim(s);
		        		    				break;
		        		    			case 1:
		        		    				joint.xyz.x=(float)Getparam.getDouble(s, 0);
		        		    				break;
		        		    			case 2:
		        		    				joint.xyz.y=(float)Getparam.getDouble(s, 0);
		        		    				break;
		        		    			case 3:
		        		    				joint.xyz.z=(float)Getparam.getDouble(s, 0);
		        		    				break;	        		
		        		    			}
		        	    		    }
		        	    		    else{
		        	    		    	ContextMenu.EnableWindow(ContextMenu.GetDlgItem(dialogHandle, editIds[i]), true);
		        	    		    }
		        	    		}
		                        return true;
		                    }
		                    return false;
		                }
		            });
	        	}
	    	}
	    	// Cleared because onDetach leaves it set; the first edit of a field then disables the
	    	// rest until Enter.
	    	AspectSolid.lockchangedialog=false;
	    	// The mark icon is hidden when there is no picked point, which is the same case in
	    	// which setPointMark does nothing.
	    	if(IDD_AspectSolid.point==null){
	        	ImageView im=rootView.findViewById(R.id.IDC_Mark);
	        	if(im!=null)
	        		im.setVisibility(View.INVISIBLE);
	    	}
	        return rootView;
	    }

		/**
		 * Needs onCreateView to have run, since rootView is used without a null check. The lock is
		 * set again before each setText because each fill fires that field's watcher, which clears
		 * the lock; a single lock would cover only the x fill, and the y fill would disable the
		 * controls.
		 */
		static void setPointMark() {
			if(IDD_AspectSolid.point==null)
				return;
			AspectSolid.lockchangedialog=true;
	    	EditText editText=rootView.findViewById(R.id.IDC_X);
	    	if(editText!=null){
	        	editText.setText(String.valueOf(IDD_AspectSolid.point.x));
	    	}
	    	joint.xyz.x=IDD_AspectSolid.point.x;
	    	AspectSolid.lockchangedialog=true;
	    	editText=rootView.findViewById(R.id.IDC_Y);
	    	if(editText!=null){
	        	editText.setText(String.valueOf(IDD_AspectSolid.point.y));
	    	}
	    	joint.xyz.y=IDD_AspectSolid.point.y;
	    	AspectSolid.lockchangedialog=true;
	    	editText=rootView.findViewById(R.id.IDC_Z);
	    	if(editText!=null){
	        	editText.setText(String.valueOf(IDD_AspectSolid.point.z));
	    	}
	    	joint.xyz.z=IDD_AspectSolid.point.z;
		}
	    @Override 
	    public void onDetach(){
	        super.onDetach();
	        rootView=null;
	        HWND.free(dialogHandle);
	        dialogHandle=null;
	        joint.xyz=null;
	        joint=null;
			// Sets the shared lock, so the first text change seen afterwards by a watcher that
			// checks it is treated as coming from code.
			AspectSolid.lockchangedialog=true;
	    }

}
