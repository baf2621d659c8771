/*
 * Builds a read-only list that shows the current ToolRNet settings as icon-and-text rows inside a
 * list fragment. onCreate reads static ToolRNet state and the element found through Setelem and
 * qio. It turns each active option into one row and binds the rows to the listtip layout with a
 * SimpleAdapter. onCreateView inflates the fragment layout and stretches it to full width on
 * non-tablet screens.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PropRnt extends ListFragment {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a context no string resources can be read, so the fragment is left with no adapter.
    if (Braromex.mContext == null) return;
    ArrayList<Integer> iconrnt = new ArrayList<Integer>();
    ArrayList<String> textrnt = new ArrayList<String>();
    // A 0 icon stands for a row with no picture. It keeps iconrnt and textrnt the same length,
    // because row i pairs the entries at index i of both lists.
    iconrnt.add(0);
    // typR is used as an index into the typr string-id table, so it must lie within that array's
    // bounds.
    textrnt.add(Braromex.mContext.getString(R.string.MSTR553) + ": " + Braromex.mContext.getString(ToolRNet.typr[ToolRNet.typR]));  
    iconrnt.add(0);
    // The name row starts from the nominal text. When an element is found at curarnt, the 260-char
    // buffer is also passed to Draftrnt.namevarcat together with that element's ev() result.
    rntstru rnt = rntstru.rntstru_(Setelem.elem(qio.ltr,ToolRNet.curarnt,qio.brnt));
    char tbuf[] = new char[260];
    Getparam.strcpy(tbuf,ToolRNet.nominal);
    if (rnt != null) Draftrnt.namevarcat(rnt.ev(),tbuf);
    textrnt.add(Braromex.mContext.getString(R.string.MSTR552) + ": " + Getparam.StringOf(tbuf));
    // The cursor row appears only for typR 0 or 6, or for typR 2 with center 0. A dimcurs outside
    // 0 to 4 adds nothing to either list, so the two lists stay aligned.
    if (ToolRNet.typR == 0 || ToolRNet.typR == 6 ||
       (ToolRNet.typR == 2 && ToolRNet.center == 0))
         {switch (ToolRNet.dimcurs) {
           case 0:iconrnt.add(R.drawable.ic_parx);
            textrnt.add(Braromex.mContext.getString(R.string.MSTR510)); break;
           case 1:iconrnt.add(R.drawable.ic_pary);
            textrnt.add(Braromex.mContext.getString(R.string.MSTR511)); break;
           case 2:iconrnt.add(R.drawable.ic_paros); 
            textrnt.add(Braromex.mContext.getString(R.string.MSTR512)); break;
           case 3:iconrnt.add(R.drawable.ic_ortos); 
            textrnt.add(Braromex.mContext.getString(R.string.MSTR513)); break;
           case 4: iconrnt.add(R.drawable.ic_symos); 
           textrnt.add(Braromex.mContext.getString(R.string.MSTR514)); break;
         }}
    if (ToolRNet.design)
         {iconrnt.add(R.drawable.ic_rntdesign);
          textrnt.add(Braromex.mContext.getString(R.string.MSTR501));
         } 
    // Exactly one of the two show rows is always added, and the same holds for the two wal rows
    // below.
    if (ToolRNet.noshow)
         {iconrnt.add(R.drawable.ic_noshow);
          textrnt.add(String.valueOf(Braromex.mContext.getString(R.string.MSTR577)));
         }
    else {iconrnt.add(R.drawable.ic_showall);
          textrnt.add(String.valueOf(Braromex.mContext.getString(R.string.MSTR578)));
         }
    if (ToolRNet.wal) {
            iconrnt.add(R.drawable.ic_wal);
            textrnt.add(Braromex.mContext.getString(R.string.MSTR499));
    } else {
            iconrnt.add(R.drawable.ic_otver);
            textrnt.add(Braromex.mContext.getString(R.string.MSTR500));
    }
    if (ToolRNet.markrnt) {
            iconrnt.add(0);
            textrnt.add(Braromex.mContext.getString(R.string.RntMark));
    }
    if (ToolRNet.excom) {
            iconrnt.add(0);
            textrnt.add(Braromex.mContext.getString(R.string.IDC_Comment) + Getparam.StringOf(ToolRNet.comment));
    }
    // Each map stores the icon under k1 and the text under k2. The key and id arrays below map
    // those keys onto R.id.image and R.id.text.
    ArrayList<HashMap<String, Object>> imf = new ArrayList<HashMap<String, Object>>();
    for(int i=0;i<textrnt.size();i++){
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("k1",iconrnt.get(i));
        m.put("k2",textrnt.get(i));
        imf.add(m);
      }
    // The maps already hold the values, so the temporary lists can be emptied.
    iconrnt.clear(); textrnt.clear();
    String[] key = new String[] { "k1", "k2" };
    int[] id = new int[] { R.id.image, R.id.text };
    SimpleAdapter adapter = new SimpleAdapter(Braromex.mActivity,imf,R.layout.listtip,key,id);
    setListAdapter(adapter);
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_proprnt, container, false);
		// On phones the inflated view's params, when present, are set to MATCH_PARENT width. The
		// params are null when no container was passed to inflate.
		if (!Braromex.tabletSize) {
		     ViewGroup.LayoutParams params = view.getLayoutParams();
		     if (null != params) 
		     {params.width = ViewGroup.LayoutParams.MATCH_PARENT; view.setLayoutParams(params);}
		}
		Braromex.standfragment(view);
		return view;
  }
}
