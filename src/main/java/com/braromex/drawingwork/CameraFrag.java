/*
 * Shows the camera layout; the static camera flag reads true from construction until onDetach
 * clears it, so other code can test whether this fragment is present.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class CameraFrag extends Fragment {

    static boolean camera;

    public CameraFrag() {
        camera=true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera,
                container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        camera=false;
    }


}
