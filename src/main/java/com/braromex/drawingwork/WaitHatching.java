/*
 * Wait screen shown while hatching runs. Its OK button clears Printer.bContinue to stop the work,
 * each view creation starts a new ThreadShtrich, and stepshow writes progress into the last
 * created view.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class WaitHatching extends Fragment{
    /**
     * Static so that stepshow can reach the last inflated view without a fragment instance.
     */
    static View vw;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vw = inflater.inflate(R.layout.fragment_waithatching, container, false);
        Braromex.standfragment(vw);
        Button hatching = vw.findViewById(R.id.IDOK);
        if (hatching != null){
            // stops the hatching
            hatching.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Printer.bContinue = false;
                }
            });
        }
        // A new ThreadShtrich is created each time the view is created; it sets backShtrich itself.
        new ThreadShtrich();
        return vw;
    }
    /**
     * Shows for example "3 / 10"; does nothing before any view exists or when the layout lacks
     * stepShow.
     */
    static void stepshow(int istep,int iterations){
        if(vw!=null) {
            TextView tv = vw.findViewById(R.id.stepShow);
            if (tv != null)
                tv.setText(istep + " / " + iterations);
        }
    }
}
