// Stand-in for Google Maps Android API v2 (not served by any registry): a fragment whose view is the map; getMap() is null until that view is made.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private static final String ARG_CAMERA = "camera";

    private GoogleMap map;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        Bundle args = new Bundle();
        CameraPosition camera = options != null ? options.getCamera() : null;
        if (camera != null) {
            args.putDoubleArray(ARG_CAMERA, new double[] {camera.target.latitude, camera.target.longitude,
                    camera.zoom, camera.tilt, camera.bearing});
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            double[] c = getArguments() != null ? getArguments().getDoubleArray(ARG_CAMERA) : null;
            // Tilt and bearing travel through the arguments, but this stub's map neither draws nor
            // projects with them, unlike the real one.
            CameraPosition camera = c == null ? null
                    : new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
            map = new GoogleMap(getActivity(), camera);
        }
        return map.getView();
    }

    public final GoogleMap getMap() {
        return map;
    }
}
