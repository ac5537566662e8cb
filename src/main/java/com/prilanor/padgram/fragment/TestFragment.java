/*
 * Inflates the fragment_test layout without attaching it to the container, and has no other
 * behavior.
 */
package com.prilanor.padgram.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilanor.padgram.R;

public class TestFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_test, container, false);
	}

}
