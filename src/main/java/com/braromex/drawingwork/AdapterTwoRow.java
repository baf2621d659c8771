/*
 * Backs a list whose rows pair an icon with a label, built from three parallel arrays of resource
 * IDs. The constructor turns each index into a ListItem, looking up the string and drawable once.
 * getView later binds that item into a row_img_text row and styles the label by the item's action
 * tag.
 */
package com.braromex.drawingwork;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class AdapterTwoRow extends BaseAdapter {

  public static class ListItem{

    public final Drawable image;
    private final String text;
    public final int actionTag;

    /**
     * A text ID of 0 gives an empty label, and an image ID of 0 or below gives no drawable, so a
     * row can leave out either part.
     */
    public ListItem(int p_image, int p_text, int p_actionTag){
      if (p_text != 0){
        text = Braromex.mContext.getString(p_text);
      }
      else {
        text = "";
      }
      if (p_image > 0){
        image = ResourcesCompat.getDrawable(Braromex.mActivity.getResources(), p_image, null);
      }
      else {
        image = null;
      }
      actionTag = p_actionTag;
    }
  }

  private final ArrayList<ListItem> mItems = new ArrayList<>();

  public AdapterTwoRow(int[] p_images, int[] p_texts, int[] p_actionTag){
    // The length of p_texts sets the row count, so p_images must be at least that long. A null
    // p_actionTag gives every item tag 0.
    for (int i = 0; i < p_texts.length; i++){
      mItems.add(new ListItem(p_images[i], p_texts[i], (p_actionTag != null) ? p_actionTag[i] : 0));
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    ListItem entry = (ListItem) getItem(position);
    if (convertView == null) {
      view = LayoutInflater.from(Braromex.mActivity).inflate(R.layout.row_img_text, parent, false);
    } else {
      view = convertView;
    }
    ImageView iv = view.findViewById(R.id.icon);
    iv.setImageDrawable(entry.image);
    TextView tv = view.findViewById(R.id.label);
    // The whole ListItem is stored as the label's tag, so any code holding the label view can
    // reach its item.
    tv.setTag(entry);
    tv.setText(entry.text);
    // Tag 0 gives plain black text, tag 1 gives bold black, and any other value, such as 2 or -1,
    // gives bold blue. Each case sets both color and typeface because a recycled view keeps the
    // previous row's style.
    switch (entry.actionTag){
      case 0:
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(null);
        break;
      case 1:
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        break;
      default:
        tv.setTextColor(Color.BLUE);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        break;
    }
    return view;
  }

  @Override
  public int getCount() {
    return mItems.size();
  }

  @Override
  public Object getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
