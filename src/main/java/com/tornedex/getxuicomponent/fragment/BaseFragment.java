/*
 * Base for the offer screens. onCreateView inflates the subclass layout from getLayoutId into
 * rootView, then calls the setupViews hook, where subclasses find their views. A callback set
 * through setCallback receives showProgress and showResult calls until onDestroy releases it and
 * drops it.
 */
package com.tornedex.getxuicomponent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornedex.getxuicomponent.prompt.OfferWallBase;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected View rootView;

    protected OfferWallBase callback;
    public void setCallback(OfferWallBase cb){
        callback = cb;
    }

    @Override
    public void onAttach(Context context) {
        // Stored before onCreate runs, so subclasses may use context in onCreate.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container);
    }

    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        // rootView must be set before setupViews runs, because setupViews searches it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        setupViews();
        return rootView;
    }

    protected void setupViews() {
    }

    protected abstract int getLayoutId();

    /**
     * Needs a callback set through setCallback beforehand, and dismissLoading needs one too.
     */
    public void showMessage(String msg){
        callback.showProgress(msg);
    }

    public void dismissLoading() {
        callback.showResult(null);
    }

    @Override
    public void onDestroy() {
        if(null != callback){
            callback.release();
        }
        callback = null;
        super.onDestroy();
    }
}
