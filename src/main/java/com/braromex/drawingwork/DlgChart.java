/*
 * Hosts the chart-building dialog as a fragment: an HWND handle of the chart dialog type is
 * created in onCreate, or in onCreateView if it is missing, and bound to the inflated layout.
 * onCreateView also syncs the Continue checkbox and start button with qio.ltr.head.chcon and
 * Chartbld.ChartExec. setlist appends message lines, shows them all in one text view and scrolls
 * to the bottom. onDetach releases the handle and clears the static run and menu-lock flags that
 * the constructor set.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class DlgChart  extends Fragment {
    ArrayList<String> list;
    /**
     * Static so other code can see whether a chart dialog instance exists; set in the constructor,
     * cleared in onDetach.
     */
    static boolean run;
    HWND hDlg;
    View view;
    ScrollView mScrollView;
    boolean start;
int ierrsum;
public DlgChart() {run=true;Braromex.menulock=true;start=false;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hDlg=new HWND();hDlg.typ=ContextMenu.GetTypDlg(ContextMenu.iddChart);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(hDlg==null){hDlg = new HWND();hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddChart);}
        view = inflater.inflate(R.layout.fragment_chart, container, false);
        if (view == null) return null;
        hDlg.view=view;
        if(Braromex.tabletSize==false){// управление размером
            ViewGroup.LayoutParams param = view.getLayoutParams();
            if(param!=null){
                param.width=ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(param);
            }
        }
        // If noZeroDlg rejects the handle, the view comes back without checkbox or button setup
        // and without the list being filled.
        Braromex.standfragment(view);if(!Braromex.noZeroDlg(hDlg,view)) return(view);
        CheckBox chcon;
        chcon=view.findViewById(R.id.IDC_Continue);
        if(chcon!=null){chcon.setChecked(qio.ltr.head.chcon);}
        Button but=view.findViewById(R.id.IDC_StartChart);
        if(but!=null){
            // While a chart run is in progress, the button is relabelled and given the IDOK id, so
            // its click is handled as OK rather than as start.
            if(Chartbld.ChartExec) {but.setText(Braromex.mContext.getString(R.string.MSTR200));but.setId(R.id.IDOK);}
            else {if(start){but.setText("Ok");but.setId(R.id.IDOK);}}}
        // Passing null adds nothing and only redraws any lines already collected in list.
        setlist(null);
        // Fires the button's click handler programmatically once the view is built, unless start
        // is set.
        if(but!=null&&!start) but.performClick();
        return view;
    }
    /**
     * Appends s, if given, to list, then rebuilds the whole text from every stored line with a
     * newline after each; for example list ["a","b"] gives "a\nb\n". It does nothing more when
     * list is still null.
     */
    public  void setlist(String[] s){
        if(s!=null){if(list==null){list=new ArrayList<String>();} for(int i=0;i<s.length;i++) list.add(s[i]);}
        if(list==null) return;
        int count=list.size();
        String ctext="";
        if(view!=null){

            TextView tx=view.findViewById(R.id.IDC_LIST);
            if(tx!=null) {
                for(int i=0;i<count;i++){ctext+=list.get(i)+"\n";}
                tx.setText(ctext);
                mScrollView =view.findViewById(R.id.IDC_ScrollView);
                // The scroll is posted so it runs after the new text has been laid out; the text
                // view's bottom is only correct at that point.
                if(mScrollView !=null){ mScrollView.post(new Runnable()
                    {
                        public void run()
                        {
                            if(view==null) return;
                            mScrollView =view.findViewById(R.id.IDC_ScrollView);
                            if( mScrollView!=null){
                                TextView txt=view.findViewById(R.id.IDC_LIST);
                                mScrollView.smoothScrollTo(0, txt.getBottom());}
                        }
                    });}
            }
        }
    }
    public void onDetach() {
        super.onDetach();
        if(list!=null) { list.clear();list=null; }
        // The handle is freed only when this fragment is the one registered in Braromex.dlgChart,
        // so a detached stale instance does not release another's state.
        if(Braromex.dlgChart==this){Braromex.dlgChart=null;HWND.free(hDlg);view=null;}
        Printer.bContinue=false;
        Braromex.menulock=false; run=false;
    }
}
