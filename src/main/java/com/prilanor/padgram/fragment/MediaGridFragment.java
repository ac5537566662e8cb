/*
 * Shows local media files of one type in a four-column grid and opens a tapped file in an outside
 * viewer. newInstance stores the type in the arguments; onCreateView reads it back, builds the
 * grid in code with 2 dp spacing, and creates the adapter that supplies file paths. The click
 * handler builds a video intent for the videos type and an image view intent for any other. reload
 * asks the adapter to read its paths again.
 */
package com.prilanor.padgram.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prilanor.padgram.adapter.LocalMediaAdapter;
import com.prilanor.padgram.ui.SmartDownloadActivity;
import com.prilanor.padgram.util.DisplayUtils;
import com.prilanor.padgram.util.IntentUtils;

import java.io.File;

/**
 * A page of SmartDownloadActivity: the downloaded photos or videos (the type given to
 * newInstance), four to a row. A tap opens the file in a viewer.
 */
public class MediaGridFragment extends Fragment {

    /**
     * Set in onCreateView, so reload does nothing before the view has been created.
     */
    private LocalMediaAdapter adapter;

    public static Fragment newInstance(String type) {
        MediaGridFragment fragment = new MediaGridFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String type = getArguments().getString("type");
        GridView gridView = new GridView(getActivity());
        // 2 dp converted to pixels for this screen, e.g. 4 px at a density of 2.
        int spacing = DisplayUtils.dpToPx(getActivity(), 2f);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        adapter = new LocalMediaAdapter(getActivity(), type);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = adapter.getPath(position);
                Intent intent;
                // The constant is on the left of equals, so a null type takes the image branch
                // instead of throwing.
                if (SmartDownloadActivity.videosType.equals(type)) {
                    intent = IntentUtils.buildVideoIntent(path);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // A file URI with a wildcard image type lets any installed image viewer take
                    // the intent.
                    intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                }
                startActivity(intent);
            }
        });
        return gridView;
    }

    /**
     * Reads the folder again (after a download completed).
     */
    public void reload() {
        if (adapter != null) {
            adapter.reloadPaths(true);
        }
    }
}
