/*
 * Fragment that inflates fragment_simulads, passes it to Braromex.standfragment and fills two text
 * views with hint lines, each naming a menu entry in quotes; a view missing from the layout is
 * skipped.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SimulAds extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_simulads, container, false);
        Braromex.standfragment(v);
        TextView tv=v.findViewById(R.id.SimulAds1);
        if(tv!=null){
            // The line is the SimulAds4 text, a space, the quoted Assembly entry name and a
            // trailing space.
            String mstr=Braromex.mContext.getString(R.string.SimulAds4)+" \""+Braromex.mContext.getString(R.string.IDM_Assembly)+"\" ";
            tv.setText(mstr);
        }
        tv=v.findViewById(R.id.SimulAds2);
        if(tv!=null){
            String mstr="- "+Braromex.mContext.getString(R.string.SimulAds3)+" \""+Braromex.mContext.getString(R.string.IDM_Print)+"\" ";
            tv.setText(mstr);
        }
        return v;
    }

}
