package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.github.kevinsawicki.wishlist.ViewFinder;
import com.prilanor.padgram.listener.ResultListener;

/**
 * Base fragment with a no-op ResultListener and a ViewFinder bound to the root view.
 */
public abstract class BaseFragment extends Fragment implements ResultListener {

	protected ViewFinder viewFinder;

	/**
	 * False once the fragment is detached; check this before using getActivity().
	 */
	protected boolean hasActivity() {
		return getActivity() != null;
	}

	/**
	 * dealing with the result of dialog etc. Sub classes will override this
	 * method if they need to deal with the results at real time.
	 * 
	 * @param resultCode
	 */
	@Override
	public void onResult(int requestCode, int resultCode, Bundle args) {
		// do nothing, allow sub class to override
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// viewFinder is null until this runs.
		viewFinder = new ViewFinder(view);
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	}

	/**
	 * Returns null when the activity is not of that type.
	 */
	public AppCompatActivity getSupportActivity() {
		return getActivity() instanceof AppCompatActivity ? 
				(AppCompatActivity) getActivity(): null;
	}

}
