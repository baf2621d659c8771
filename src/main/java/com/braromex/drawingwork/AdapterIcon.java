/*
 * Supplies a spinner or list with rows that each show one drawable from an array of resource IDs.
 * Both the closed view and the drop-down rows go through getCustomView, which inflates row_image
 * and puts the resource at that position into its icon.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class AdapterIcon extends ArrayAdapter<Integer> {

  Integer[] list;

  public AdapterIcon(Context context, int id_layout, Integer[] p_list) {
    super(context, id_layout, p_list);
    list = p_list;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return getCustomView(position, convertView, parent);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getCustomView(position, convertView, parent);
  }

  public View getCustomView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call, so convertView is never reused; if the position is at
    // or past getCount, the icon is left unset.
    View row = LayoutInflater.from(Braromex.mActivity).inflate(R.layout.row_image, parent, false);
    if (row == null) {
      return row;
    }
    ImageView icon = row.findViewById(R.id.icon);
    if ((icon == null) || (position >= getCount())) {
      return row;
    }
    icon.setImageResource(list[position]);
    return row;
  }

  @Override
  public int getCount() {
    // A null array gives an empty list instead of failing on length.
    if (list == null) {
      return 0;
    }
    return list.length;
  }

  @Override
  public Integer getItem(int p_i){
    return list[p_i];
  }

  @Override
  public long getItemId(int p_i){
    return p_i;
  }
}
