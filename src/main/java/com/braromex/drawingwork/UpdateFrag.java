/*
 * Shows the update layout and then clicks a TextView: endupdatefragas when built for the
 * AspectSolid screen, endupdatefrag otherwise, so that view's click handler runs right after
 * display.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class UpdateFrag extends Fragment {
    View v;
    boolean aspectsolid;
    public UpdateFrag(){
        aspectsolid = false;
    }
    public UpdateFrag(boolean aspectsolid){
        this.aspectsolid = aspectsolid;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_updatefrag, container, false);
        ((TextView) v.findViewById(aspectsolid ? R.id.endupdatefragas : R.id.endupdatefrag)).post(new Runnable() {
            public void run() {
                if (v != null)
                    ((TextView) v.findViewById(aspectsolid ? R.id.endupdatefragas : R.id.endupdatefrag)).performClick();
            }
        });
        return v;
    }
}
