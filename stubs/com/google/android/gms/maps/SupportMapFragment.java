package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import mapsservice.MapsService;
import mapsupport.MapLifecycleHelper;

/**
 * Stand-in for the maps SDK's SupportMapFragment (play-services-maps stays out of the build: there
 * its map never becomes ready and it lacks the lifecycle helper the app reaches). On create it connects
 * its helper to the stand-in maps service (mapsservice.MapsService); its view is an empty frame:
 * no map is drawn.
 */
public class SupportMapFragment extends Fragment {

    public final MapLifecycleHelper lifecycleHelper = new MapLifecycleHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.create(requireActivity(), new MapsService());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns an empty frame, where the maps SDK's fragment returns a view that draws the map.
        return new FrameLayout(inflater.getContext());
    }
}
