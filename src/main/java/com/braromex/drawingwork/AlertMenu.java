/*
 * Builds a list-style dialog menu from an XML menu resource. inflate parses each item tag into
 * parallel arrays (text, icon, id, enabled, visible, checked, data), but the first item supplies
 * the dialog title and icon rather than a row. The setters then change rows by id or by position,
 * and add inserts one row across every array, so the arrays must stay the same length.
 * onCreateDialog hands the arrays to AddAdapter. A tap on an enabled, visible row publishes its id
 * and data through Braromex and clicks the view R.id.menuit.
 */
package com.braromex.drawingwork;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AlertMenu extends DialogFragment implements DialogInterface.OnClickListener {
	/**
	 * Used as the dialog icon unless the header item gives an icon attribute.
	 */
	int icon  = R.drawable.ic_setup;		
	String title;
	/**
	 * Counts item tags parsed so far; while it is 0, the next item is read as the header.
	 */
	int coun;
	String[] text = null;
	int[] img = null;
	int[] idn = null;
	int[] enb = null;
	int[] vis = null;
	int[] chk = null;
	long[] data = null;
	
	/**
	 * Filled by each AddAdapter constructor and emptied by clrparam.
	 */
	private final ArrayList<AddAdapter.ListItem> mItems = new ArrayList<>();

	public boolean inflate(int inm){
		// Resetting the count makes the first item of this resource the header again.
		coun = 0;
		XmlResourceParser parser = Braromex.mActivity.getResources().getXml(inm);
		try{
			return exec(parser);
		}finally{
			parser.close();
		}
	}
	boolean exec(XmlPullParser parser){
		try{
			if(parser == null){
				ComDgn.comdgn( Braromex.mContext.getString(R.string.MSG_READ_ERROR)); 
				return false;
			}
			while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
				if(parser.getEventType() == XmlPullParser.START_TAG) {
					if(parser.getName().equals("item")){
						// the first item holds the menu's own title and icon
						if(coun != 0){
							// Every item after the header grows all arrays together. The new last
							// slot defaults to no icon, id 0, enabled, visible, unchecked and data
							// 0, and the item's attributes then overwrite it.
							text = Getparam.reSize(text);
							img = Getparam.reInt(img); img[img.length - 1] = 0;
							idn = Getparam.reInt(idn); idn[idn.length - 1] = 0;
							enb = Getparam.reInt(enb); enb[enb.length - 1] = 1;
							vis = Getparam.reInt(vis); vis[vis.length - 1] = 1;
							chk = Getparam.reInt(chk); chk[chk.length - 1] = 0;
							data = Getparam.reLong(data, 1); data[data.length - 1] = 0;
						}
						int cont = parser.getAttributeCount();
						for(int i = 0; i < cont; i++){
							// Names are matched with contains, so a prefixed name such as
							// android:title also matches; title and icon are tested before the
							// other attributes.
							if(parser.getAttributeName(i).contains("title")) {
								String inin = parser.getAttributeValue(i);
								// A value starting with '@' is read by Getparam.getLong from index
								// 1 and used as a string resource id; an empty value throws here
								// and lands in the catch below.
								if(inin.charAt(0) == '@'){
									inin = Braromex.mContext.getString((int)Getparam.getLong(inin , 1));
								}
								if(coun == 0){
									title = inin; 
								} else {
									text[text.length - 1] = inin;
								}
							} else if(parser.getAttributeName(i).contains("icon")) {
								int inin = (int)Getparam.getLong(parser.getAttributeValue(i) , 1);
								if(coun == 0){
									icon = inin; 
								} else {
									img[img.length - 1] = inin;
								}									
							} else {
								// The id, enable, visible and checked attributes are ignored on
								// the header item.
								if(coun != 0){
									if(parser.getAttributeName(i).contains("id")){
										idn[idn.length - 1] = (int)Getparam.getLong(parser.getAttributeValue(i) , 1);
									} else if(parser.getAttributeName(i).contains("enable")){
										String inin = parser.getAttributeValue(i);
										// Any value other than exactly "false" counts as 1, so
										// "False" still enables the row.
										enb[enb.length - 1] = !inin.equals("false")?1:0;
									} else if(parser.getAttributeName(i).contains("visible")){
										String inin = parser.getAttributeValue(i);
										vis[vis.length - 1] = !inin.equals("false")?1:0;
									} else if(parser.getAttributeName(i).contains("checked")){
										String inin = parser.getAttributeValue(i);
										chk[chk.length - 1] = !inin.equals("false")?1:0;
									}
								}
							}
						}
						coun++;
					}
				}
				parser.next();	
			}
			return true;
		}catch (Throwable e) {
			// The error text is appended to the shared message list before the system message is
			// shown, and the method returns false.
			Braromex.errmsg.str[Braromex.errmsg.ns++] = e.toString();
			ComDgn.comdgn( R.string.SYSTEM_MESSAGE); 
		}	
		return false;	        
	}
	/**
	 * Inserts a row at pos, from 0 to text.length inclusive, shifting later entries in every
	 * array. For example, text {A,B} with add(7,1,"X") gives {A,X,B}, with idn[1]=7, enabled,
	 * visible, unchecked, no icon and data 0. A pos outside that range changes nothing.
	 */
	public void add(int ind , int pos , String stx){
		if(pos >= 0 && pos <= text.length){
			text = Getparam.reSize(text);
			for(int i = text.length - 1; i > pos; i--){
				text[i] = text[i - 1];
			}
			text[pos] = stx;
			
			idn = Getparam.reInt(idn);
			for(int i = idn.length - 1; i > pos; i--){
				idn[i] = idn[i - 1];
			}
			idn[pos] = ind;
			img = Getparam.reInt(img);
			for(int i = img.length - 1; i > pos; i--){
				img[i] = img[i - 1];
			}
			img[pos] = 0;
			enb = Getparam.reInt(enb);
			for(int i = enb.length - 1; i > pos; i--){
				enb[i] = enb[i - 1];
			}
			enb[pos] = 1;
			vis = Getparam.reInt(vis);
			for(int i = vis.length - 1; i > pos; i--){
				vis[i] = vis[i - 1];
			}
			vis[pos] = 1;
			chk = Getparam.reInt(chk);
			for(int i = chk.length - 1; i > pos; i--){
				chk[i] = chk[i - 1];
			}
			chk[pos] = 0;
			data = Getparam.reLong(data , 1);
			for(int i = data.length - 1; i > pos; i--){
				data[i] = data[i - 1];
			}
			data[pos] = 0;
		}
	}
	/**
	 * Only the upper bound is checked, so a negative pos throws.
	 */
	public void setDataIndex(int pos , long inin){
		if(pos < data.length){
			data[pos] = inin;
		}
	}
	public void setTitle(int ind , int inin){
		setTitle(ind , Braromex.mContext.getString(inin));
	}
	public void setTitle(int ind , String inin){
		// Id 0 targets the header title, so it never reaches rows whose id defaulted to 0.
		if(ind == 0){
			title = inin;
			return;
		}else {
			// Only the first row with a matching id is changed; an unknown id is ignored.
			for(int i = 0; i < idn.length; i++){
			  if(idn[i] == ind){
				 text[i] = inin;
				 return;
			  }
			}
		}
	}
	public void setIcon(int id , int inin){
		for(int i = 0; i < idn.length; i++){
			  if(idn[i] == id){
				  img[i] = inin;
				  return;
			  }
		}
	}
	public void setIconIndex(int pos , int inin){
		if(pos < img.length){
			img[pos] = inin;
		}
	}
	public void setChecked(int id , boolean inin){
		for(int i = 0; i < idn.length; i++){
			  if(idn[i] == id){
				  chk[i] = inin?1:0;
				  return;
			  }
		}
	}
	public void setCheckIndex(int pos , boolean inin){
		if(pos < chk.length){
			chk[pos] = inin?1:0;
		}
	}
	public void setEnabled(int id , boolean inin){
		for(int i = 0; i < idn.length; i++){
			  if(idn[i] == id){
				  enb[i] = inin?1:0;
				  return;
			  }
		}
	}
	public void setEnablIndex(int pos , boolean inin){
		if(pos < enb.length){
			enb[pos] = inin?1:0;
		}
	}
	public void setVisible(int id , boolean inin){
		for(int i = 0; i < idn.length; i++){
			  if(idn[i] == id){
				  vis[i] = inin?1:0;
				  return;
			  }
		}
	}
	public boolean isItem(int id){
		for(int i = 0; i < idn.length; i++){
			  if(idn[i] == id){
				 return true; 
			}
		}
		return false;
	}	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		   // Records the time of this interaction in Braromex.Main.lastactive.
		   Braromex.Main.lastactive = Getparam.time(null);
		   AlertDialog.Builder builder = new AlertDialog.Builder(Braromex.mActivity);
		   @SuppressWarnings("deprecation")
		   final
		   AlertDialog dialog = builder
			.setTitle(Html.fromHtml(title == null? " ":title))
			.setIcon(icon)
			.setItems(text, null)
			.setAdapter(new AddAdapter(Braromex.mActivity , img, text , enb , vis , chk), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
							// Taps on disabled or hidden rows are ignored, and the dialog stays
							// open.
							if((enb[which] != 0) && (vis[which] != 0)){
								// Id and data are stored in static fields before dismissal; the
								// hidden R.id.menuit view's click handler then reads them.
								Braromex.menuIt = idn[which];
								Braromex.menuData = data[which];
								dismiss();
								TextView view = Braromex.mActivity.findViewById(R.id.menuit);
								if(view != null){
									view.performClick();
								}
							}
				}
			 }).create(); 
		   return dialog;
	}
	/**
	 * Any click routed to this listener only closes the dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
		   dismiss();			
	}
	@Override
	public void onDismiss(DialogInterface dialog){
		super.onDismiss(dialog);
	}
	@Override
	public void onCancel(DialogInterface dialog){
		super.onCancel(dialog);
		
	}
	/**
	 * Leaves idn, data and icon in place.
	 */
	private void clrparam(){
		title = null;
		if(text != null){
			for(int i = 0; i < text.length; i++) text[i] = null;
			text = null;
		}
		img = null;
		enb = null;
		vis = null;
		chk = null;
		mItems.clear();	
	}
	public void onDetach(){
		super.onDetach();
		// The text and flag arrays are nulled on detach, so inflate must run again before the menu
		// is shown again.
		clrparam();	
	}
	/**
	 * Copies each row's values into mItems when it is constructed, so setter calls made after the
	 * dialog is built do not change its rows. Every array passed in must be at least as long as
	 * text.
	 */
	public class AddAdapter extends BaseAdapter {
        public AddAdapter(Context context , int[] image, String[] text , int[] enable , int[] visible , int[] checket) {
            if (text == null) {
                return;
            }
            Resources res = context.getResources();            
            for (int i = 0; i < text.length; i++) {
                mItems.add(new ListItem(res, image[i], text[i] , enable[i] , visible[i] , checket[i]));
            }
        }
        public class ListItem {
            public final Drawable image;
            public final int enable;
            public final int visible;
            public final int checket;
            private String text;
            public ListItem(Resources res, int image, String text , int enable , int visible , int checket) {
                this.text = text;
                this.enable = enable;
                this.visible = visible;
                this.checket = checket;
                // A null row text is kept as an empty string.
                if (text == null) {
                	this.text = "";
                }
                // Icon id 0 means the row has no left icon.
                if (image != 0) {
                     this.image = ResourcesCompat.getDrawable(res, image, null);
                } else {
                     this.image = null;
                }
            }
        }
        public int getCount() {
        	if(mItems == null) return 0;
            return mItems.size();
        }
        public Object getItem(int position) {
            return mItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
			try{
			ListItem entry = (ListItem)getItem(position);
			// Inflates a new row on every call without reusing convertView, and the cast below
			// needs the layout root to be a TextView.
			View view = LayoutInflater.from(Braromex.mActivity).inflate(R.layout.listmenu, null);
            if(view == null) return convertView;
            if(entry == null) return view;	
            if(entry.text == null) return view;
            TextView textView = (TextView) view;
            textView.setTag(entry);
            Drawable imag = null;
            if(entry.visible != 0){
	            String txx = entry.text;
	            // texts with comparison signs are not treated as HTML
	            if(txx.contains("<>") || txx.contains("<=")){
	            	textView.setText(txx);
	            } else {
	            	textView.setText(Html.fromHtml(txx));
	            }
	            // A row whose text is a single space keeps the layout's default color and gets no
	            // check mark.
	            if(!txx.equals(" ")){
	            	// Enable 0 shows gray text; 1 shows black text and a check mark when checked;
	            	// other values keep the layout's color.
	            	if(entry.enable == 0){
	            		textView.setTextColor(kedr.LIGHTGRAY);
	            	} else if(entry.enable == 1) {
	            		textView.setTextColor(Color.BLACK);
	            		if(entry.checket != 0) imag = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check, null);
	            	}
	            }
	            // The item icon goes on the left and the check mark on the right.
	            textView.setCompoundDrawablesWithIntrinsicBounds(entry.image, null, imag, null);
            } else {
            	// hidden items are shrunk to a minimal row
            	textView.setPadding(1, 1, 1, 1);
            	textView.setTextSize(1);        	
            }
            return view;
			} catch (Exception e) {
				return convertView;
			}	
        }
   }
}
