/*
 * Shows a one-line text-entry AlertDialog and passes the accepted text to a handler chosen by the
 * dial code. The start overloads store the code, title, prompt and initial value and then show the
 * fragment; onCreateDialog and the button listeners read those fields, so they must be set first.
 * Code 5 gets Accept and Delete buttons for editing model descriptions and refreshes DlgModel when
 * the fragment detaches. Every other code gets Out and Ok. Ok's handlers range from filling an
 * EditText, through moving the base point by typed offsets, to rewriting the text of a label
 * element.
 */
package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import java.nio.ByteBuffer;
import java.util.function.UnaryOperator;

public class InputDial extends DialogFragment implements DialogInterface.OnClickListener{
	/**
	 * Codes 8 (offset move of the base point) and 9 (label text) are also handled; the code is
	 * read inside click listeners after start returns.
	 */
	int dial;
	/*	case 0 -> editText <- value, awlway
		case 1-> Punkt
		case 2-> Turn
	 	case 3 -> Dist поиск в указанной области
		case 4 -> Length дуги окружности
		case 5 -> правка описания модели
		case 6 -> правка формы ячейки
		case 7 -> правка градиента */
	EditText editText;
	int title;
	String promt, value;
	UnaryOperator<String>  execute;


	/**
	 * Uses the default input title.
	 */
	public void start(final int dial, final String promt, final String value){
		start(dial, R.string.inputString, promt, value);
	}
    public void start(final int dial, final int title, final String promt, final String value){
		this.dial = dial;
		this.title = title;
		this.promt = promt;
		this.value = value;
		// The fragment manager is taken from whichever activity Braromex.curact selects.
		show(Braromex.curact ? AspectSolid.MainAS.getFragmentManager() : Braromex.Main.getFragmentManager(), null);
	}
	/**
	 * Case 0 overload; Ok writes into this EditText, so it must be non-null whenever dial is 0.
	 */
	public void start(final EditText text, final String promt, final String value){
		dial = 0;
		this.editText = text;
		title = R.string.inputString;
		this.promt = promt;
		this.value = value;
		
		show( Braromex.curact ? AspectSolid.MainAS.getFragmentManager() : Braromex.Main.getFragmentManager(), null);
	}
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Braromex.Main.lastactive = Getparam.time(null);		// сбросить опознование бездействия пользователя
		
		// Both the builder and the input field use Braromex.mActivity as their context.
		AlertDialog.Builder builder = new AlertDialog.Builder(Braromex.mActivity);
		builder.setTitle(title);
		builder.setMessage(promt);
		
// Set up the input
		final EditText input = new EditText(Braromex.mActivity);
		input.setText(value);
		builder.setView(input);
		

		if(this.dial==5){

			// Accept passes the edited text to DlgModel.enterModel in mode 1.
			builder.setPositiveButton(R.string.Accept, new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int id) {
	    			value = input.getText().toString();
	    			DlgModel.enterModel(value, 1);
	    		}
	    	});
	    	builder.setNeutralButton(R.string.Delete, new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int id) {
	    			// Delete removes the entry at DlgModel.position; the list is refreshed in
	    			// onDetach.
	    			DlgModel.txtmod.remove(DlgModel.position);
			    }
			});
		}
		else{		// stop на всех сообщениях 2Dдиалога - квадратика с ответами в канале 1
				builder.setNegativeButton(R.string.Out, new DialogInterface.OnClickListener() {
			    		@Override
					public void onClick(DialogInterface dialog, int id) {
                           // On Out only code 8 acts, ending the pending base-point move and
                           // redrawing; other codes just close.
                           if(dial==8){
                               Newmbp.stopmovembp(graf.getactivewpro(), 8);
                               Braromex.Main.UpdateView(null);
                           }
			    		}
			    	});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int id) {
    			value = input.getText().toString();
    			switch (dial) {	// диал. окно? какое
    			case 0: 
    	    		// Widens the field when the text exceeds its max ems, with two spare; e.g. 10
    	    		// characters on max 8 sets both to 12.
    	    		if (editText.getMaxEms() < value.length()){
    	    			editText.setMaxEms(value.length()+2);
    	    			editText.setEms(value.length()+2);
    	    		}
    				editText.setText(value);  // грубо *****************
    				break;
    			// Cases 1 to 3 make the same ToolBsPu call and differ only in the modeBsPu set
    			// before it.
    			case 1: ToolBsPu.modeBsPu = R.id.IDM_ControlPunkt;
    					ToolBsPu.ToolBsPu(null, R.id.IDM_YesDist, value);
    					break;
    			case 2: ToolBsPu.modeBsPu = R.id.IDM_ControlRotat;
 					ToolBsPu.ToolBsPu(null, R.id.IDM_YesDist, value);
 					break;
    			case 3: ToolBsPu.modeBsPu = R.id.IDM_Search;
 					ToolBsPu.ToolBsPu(null, R.id.IDM_YesDist, value);
 					break;	
    			case 4: ToolGraf.MDisrupt(null, 3, graf.MAKEWPARAM(R.id.IDOK, 0), value.toCharArray());
    					break;
    			case 6: value = Getparam.cpynoCR(value.toCharArray());
    					Tablspec.SpecificDlg(Braromex.dlgSpec.hDlg, 3, graf.MAKEWPARAM(R.id.IDC_NameTabl, 1), graf.MAKELPARAM(value.toCharArray()));
    					break;
    			case 7: Surfcolor.getGradient(value);
    					AspectSolid.MainAS.ftcommit(new UpdateFrag(true));
    					break;
    			// Needs exactly two parts, split first on newline and then on semicolon; "3;4"
    			// fails the first split and passes the second. Any other count leaves without
    			// change.
    			case 8: String vs[] = Getparam.lexem(value, '\n');
    					if(vs.length != 2){
    						vs = Getparam.lexem(value, ';');
    						if(vs.length != 2){
    							break;
    						}
    					}
    					float x[] = new float[2];
    					for(int i = 0; i < 2; i++){
    						String str = vs[i];
    						int ii = Getparam.digits(str, 0);
    						x[i] = (float) Getparam.getDouble(str, ii);
    					}
    					// Y is negated before it is added to the base point mb0p and converted
    					// through kordx/kordy; the move then ends with stopmovembp code 8, as Out
    					// does.
    					x[1] = - x[1];
    					final wndproec wpr = graf.getactivewpro();
                        if(wpr == null) break;
    	    				Newmbp.movembp(wpr, Analitic.kordx(wpr, x[0] + ToolBsPu.mb0p.x), Analitic.kordy(wpr, x[1] + ToolBsPu.mb0p.y));
    	    				Newmbp.stopmovembp(wpr, 8);
 							Braromex.Main.UpdateView(null);
    					break;
                case 9: wndproec wpro = graf.getactivewpro(); // изменение текста надписи
                        if(wpro == null) break;
                        prostru pro = Setelem.getpro(wpro.ap);
                        if(pro == null) break;

                        long nil = 0;
                        ipdstru ipds = new ipdstru(qio.bpar.b, 0);

                        // Walks the parameter elements of the active object until one of type 42;
                        // nil is an absolute address, and subtracting bpar.a gives its offset in
                        // bpar.b.
                        for(;;){
                            nil = Setelem.getnextelem(qio.ltr, pro.apar(), nil, qio.bpar);
                            if(nil==0) break;
                            ipds.m = (int)(nil - qio.bpar.a);
                            if(ipds.typ() == 42) break;
                        }
                        // No type-42 element means nothing is changed.
                        if(nil==0) break;
                        // Copies the element into its own 40-byte little-endian buffer, deletes
                        // the original, then inserts the copy carrying the new text.
                        ipdstru i = new ipdstru(Getparam.littleEndian(ByteBuffer.allocate(40)), 0);
                        Getparam.memcpy(i.b, 0, ipds.b, ipds.m,  ipds.len());
                        Setelem.delelem(qio.ltr, pro, nil, qio.bpar);
                        int[] ip = new int[16];
                        // New length is the count returned by Pak.pakr for the text packed into at
                        // most 16 ints, plus 8.
                        i.len(Pak.pakr(value.length(), value.toCharArray(), ip, 16, 1) + 8);
                        i.ip(ip);
                        Setelem.setelem(qio.ltr, pro, i, qio.bpar);
			}
		}});
	    	}
		
		
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener( new DialogInterface.OnShowListener() {

		    @Override
		    public void onShow(DialogInterface arg0) {
		    	// Colouring is done in onShow because the dialog's buttons are only available once
		    	// it is shown.
		    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Braromex.colorBORDO);
		    	if(dial==5) dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Braromex.colorBORDO);
		    	else dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Braromex.colorBORDO);
		    }
		});
		return dialog;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		 super.onDismiss(dialog);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Refreshes the model list after an edit or delete made in code 5.
		if(dial==5) DlgModel.update();
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}


}
