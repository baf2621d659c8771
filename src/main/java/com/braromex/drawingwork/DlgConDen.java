/*
 * Shows a pick list of items from Draftrnt.Conden followed by one item per node of the graf.cdmp
 * chain, each drawn with an icon and a two-digit id label. The handle hDlg is static and shared by
 * the fragment, the inner adapter and the click listener; the constructor creates it and onDetach
 * frees and nulls it. A tap shows the item's enlarged image and text, stores its id in
 * ToolGraf.iconden and forwards the choice to ToolGraf.MConDen. The WM_INITDIALOG message for
 * MConDen is posted after the list is set up.
 */
package com.braromex.drawingwork;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

public class DlgConDen  extends Fragment {
    /**
     * Owned by the fragment but filled by the adapter, so onCreateView clears it before each new
     * adapter to avoid duplicate rows.
     */
    private final ArrayList<myAdapter.ListItem> mItems = new ArrayList();
   //Используем внутренний класс
    public class myAdapter extends BaseAdapter{
        public class  ListItem {
            public final Drawable image;
            private String text;
            int iden;
            /**
             * Takes the id and name from pcd, with a null name shown as an empty string. If
             * pcd.image is set, it is a file name loaded from the plugins folder. Otherwise the
             * image is the bitmap of the first cdmp node whose id equals pcd.iden, or null if none
             * matches.
             */
            public ListItem(plugconden pcd){
                this.iden=pcd.iden;
                this.text=pcd.name; if(text==null) text="";
                Drawable drw=null;
                if(pcd.image!=null){ // если имя картинки является именем файла
                    File image_file=new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)+"/files/plugins"), pcd.image);
                    drw=Drawable.createFromPath(image_file.toString());}
                else{
                    cdmstru cdmp=graf.cdmp;
                    while(cdmp!=null) {
                        if (cdmp.id == pcd.iden) {
                            drw=new BitmapDrawable(Braromex.mContext.getResources(),cdmp.hBitmap);
                            break;
                        }
                        cdmp=cdmp.next;
                    }
                }
                image = drw;
            }
        }

        /**
         * Braromex.stepbug records progress: 0 during the parameter items, then it counts nodes of
         * the cdmp chain. Any exception is reported with that step, and the activity is finished.
         */
        public myAdapter(plugconden[] param) {
            Braromex.stepbug=0;
            try {
                for (int i = 0; i < param.length; i++) {
                    mItems.add(new ListItem(param[i]));
                }
                Braromex.stepbug=1;
                // One pcd object is reused for every node; this works because ListItem copies iden
                // and name into its own fields.
                cdmstru cdmp=graf.cdmp;plugconden pcd=new plugconden();
                while(cdmp!=null) {
                    Braromex.stepbug++;
                    pcd.iden=(int)cdmp.id; pcd.name=String.copyValueOf(cdmp.nam);
                    mItems.add(new ListItem(pcd));
                    cdmp=cdmp.next;
                }
            }
            catch(Exception e) {
                Braromex.crashdump(16,Braromex.stepbug,e);
                Braromex.Main.finish();
            }
        }
        @Override
        public int getCount() {
            return (mItems == null) ? 0 : mItems.size();
        }
        @Override
        public Object getItem(int i) {
            return mItems.get(i);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem listItem = (ListItem) getItem(position);

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(Braromex.mActivity).inflate(R.layout.row_img_text, null);
            }

            final ImageView image = view.findViewById(R.id.icon);

            if (listItem.image != null) {
                image.setImageDrawable(listItem.image);
                // Scale is 48 divided by the drawable's minimum width, plus 1 whenever it is
                // positive; a 24-pixel icon gives 48/24+1 = 3.
                float scalex=(float)48/listItem.image.getMinimumWidth();
                if(scalex+1>1)  {scalex+=1; image.setScaleX(scalex);image.setScaleY(scalex);}
                image.setPadding(32,24,32,24);
            }
            // text
            TextView text = view.findViewById(R.id.label);
            if(text!=null) { CharSequence cs;
              // Ids below 10 get a leading zero and two spaces are added, so id 7 with text "Box"
              // shows "07  Box".
              String iden=listItem.iden<10?"0":""; iden+=String.valueOf(listItem.iden)+"  ";
                cs=iden+listItem.text;
                text.setText(cs);}

            return view;
        }
    }
    private myAdapter adapter;
    static int position;
    /**
     * The static hDlg is replaced on each construction, so the listener and MConDen always see the
     * newest instance's handle.
     */
    public DlgConDen() {
        hDlg=new HWND();
        hDlg.typ=ContextMenu.GetTypDlg(ContextMenu.iddConDen);
    }
    static HWND hDlg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the item descriptions once, only when Draftrnt.Conden is still null.
        if(Draftrnt.Conden==null) {
            ToolGraf.getxmlconden();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       Braromex.menulock=true;
    View view = inflater.inflate(R.layout.fragment_conden, container, false);
    Braromex.stepbug=1;
   try {
       if (Braromex.tabletSize == false) {// управление размером
           ViewGroup.LayoutParams param = view.getLayoutParams();
           if (param != null) {
               param.width = ViewGroup.LayoutParams.MATCH_PARENT;
               view.setLayoutParams(param);
           }
       }
       Braromex.standfragment(view);
       // stepbug values 1 to 4 mark setup stages, and crashdump reports the stage reached with
       // code 19.
       if (!Braromex.noZeroDlg(hDlg, view)) return (view);
       Braromex.stepbug=2;
       hDlg.view = view;
      mItems.clear(); Braromex.stepbug=3;
       ListView listview =view.findViewById(R.id.IDC_List);
        adapter = new myAdapter(Draftrnt.Conden);
 listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
            // The handle or its view can already be gone once onDetach has run, so the tap is
            // ignored then.
            if(hDlg==null) return;
            if(hDlg.view==null) return;
            position=p;
            ImageView im =hDlg.view.findViewById(R.id.image);
                im.setImageDrawable(mItems.get( position).image);
                // Preview scale is 96 on tablets and 130 otherwise, divided by the image's minimum
                // width, plus 1; a 65-pixel image on a phone gives 130/65+1 = 3.
                if(mItems.get( position).image!=null){float fnew=(float)((Braromex.tabletSize?96:130))/mItems.get( position).image.getMinimumWidth()+1;
                    if(fnew>1) {im.setScaleX(fnew);im.setScaleY(fnew);}}
            TextView txt=hDlg.view.findViewById(R.id.IDC_Select);
            txt.setText(mItems.get( position).text);
            ToolGraf.iconden=mItems.get(p).iden;
            // The item is passed 1-based in the low word of lParam, so the first row sends 1.
            ToolGraf.MConDen(hDlg,kedr.WM_COMMAND,graf.MAKEWPARAM(R.id.IDC_List,0),graf.MAKELPARAM(p+1,0));
            }
        });

           Braromex.stepbug=4;
           // Posting to the list view makes MConDen's init run after onCreateView returns and the
           // view is attached.
           listview.post(new Runnable() {
               public void run() {
                   ToolGraf.MConDen(hDlg, kedr.WM_INITDIALOG, null, null);
               }
           });

    }catch(Exception e) {Braromex.crashdump(19,Braromex.stepbug,e);}
        return view;
    }

    public void onDetach() {
        super.onDetach();
        HWND.free(hDlg);hDlg=null;
        if(mItems!=null) mItems.clear();
            Braromex.menulock=false;
    }
    static void settip(View view){
    }
}
