/*
 * Asks a yes/no question in a dialog fragment and reports the answer as askClicked(option, true or
 * false) to the Braromex or AspectSolid activity, whichever Braromex.curact selects. Ask stores
 * the message, option and help flag and shows the dialog; onCreateDialog builds it with an
 * optional Help button calling askHelp(option). The static first flag lets only one Ask show until
 * onDetach or a new YesNo clears it. busy is true from dialog creation to detach.
 */
package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import java.io.FileNotFoundException;

import org.xmlpull.v1.XmlPullParserException;

public class YesNo extends DialogFragment implements DialogInterface.OnClickListener {
	String  			message;
	/**
	 * Static, so shared by all instances: the constructor and onDetach reset first.
	 */
	static  boolean 	busy,first=false;
	int					option;
	boolean				help;
	
	/**
	 * A resource id of 0 gives an empty message, which is still shown.
	 */
	public void Ask(int option,int resmess){
		Ask(option,resmess == 0?"":Braromex.mContext.getString(resmess),false);
	}
	public void Ask(int option,int resmess,boolean help){
		Ask(option,resmess == 0?"":Braromex.mContext.getString(resmess),help);
	}
	public void Ask(int option,String mess){
		Ask(option,mess,false);
	}
	public void Ask(int option,String mess,boolean help){
		// While first is set, further calls are ignored. A null message shows nothing and leaves
		// first set.
		if(!first) {
			first = true;
			this.message = mess;
			this.option = option;
			this.help = help;
			if (message != null)
				show((!Braromex.curact ? Braromex.Main.getFragmentManager() : AspectSolid.MainAS.getFragmentManager()), null);
			else return;
		}
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		busy=true;
		// Strings come from Braromex.mActivity on both screens; only the callback target differs.
		AlertDialog.Builder builder = new AlertDialog.Builder(Braromex.mActivity)
		.setTitle(" "+Braromex.mActivity.getString(R.string.ASKNOYES_TITLE))
		.setMessage(message)
		.setIcon(R.drawable.ic_quest);
		if(!Braromex.curact) {
			builder.setPositiveButton(Braromex.mActivity.getString(R.string.ASKNOYES_YES),(dialog,which)->{
				((Braromex) Braromex.mActivity).askClicked(option, true);
			});
			builder.setNegativeButton(Braromex.mActivity.getString(R.string.ASKNOYES_NO),(dialog, which)->{
				((Braromex) Braromex.mActivity).askClicked(option, false);
			});
		}else{
			builder.setPositiveButton(Braromex.mActivity.getString(R.string.ASKNOYES_YES),(dialog, which)->{
				((AspectSolid) AspectSolid.mActivityAS).askClicked(option,true);
			});
			builder.setNegativeButton(Braromex.mActivity.getString(R.string.ASKNOYES_NO),(dialog, which)->{
				((AspectSolid) AspectSolid.mActivityAS).askClicked(option,false);
			});
		}
		if(help){
			// Errors from askHelp are shown as a short message instead of reaching the caller.
			builder.setNeutralButton(R.string.Help,(di,which)->{
				try {
					((Braromex)Braromex.mActivity).askHelp(option);
				} catch (FileNotFoundException | XmlPullParserException e) {
					qio.shortmes(qio.convertpath(e.toString()));
				}
			});
		}
		AlertDialog alertDialog = builder.create();
		// Buttons exist only once the dialog is shown, so their colour is set in the show
		// listener.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Braromex.colorBORDO);
				alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Braromex.colorBORDO);
				if(help)alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Braromex.colorBORDO);
			}
		});
		// stepbug marks how far showing got, 1 to 3, so crashdump(18, stepbug, e) tells which step
		// failed.
		Braromex.stepbug = 1;
		try {
			alertDialog.show();
			Braromex.stepbug = 2;
			// The framework title view is looked up by name; when it is not found, the title keeps
			// its default colours.
			TextView textView = alertDialog.findViewById(alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
			if (textView != null) {
				Braromex.stepbug = 3;
				textView.setTextColor(Braromex.mActivity.getResources().getColor(R.color.RED));
				textView.setBackgroundColor(Braromex.mActivity.getResources().getColor(R.color.YELLOW));
			}
		}catch(Exception e){ Braromex.crashdump(18,Braromex.stepbug,e);
		}
		return alertDialog;
	}
	public YesNo(){
        first = false;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dismiss();
	}
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
 
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
	
    /**
     * Clearing first and busy here lets the next Ask show a dialog.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        busy=false;
        first = false;
    }
}
