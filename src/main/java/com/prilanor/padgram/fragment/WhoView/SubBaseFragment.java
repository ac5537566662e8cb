/*
 * Shows a vertical list backed by a SubtagAdapter, created with a boolean mode flag. newInstance
 * stores the flag both in a field and in the arguments bundle. onCreateView builds the adapter
 * from that flag, and onResume asks the adapter to refresh each time the fragment comes back to
 * the foreground.
 */
package com.prilanor.padgram.fragment.WhoView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.WhoView.SubtagAdapter;
import com.prilanor.padgram.util.DividerItemDecoration;

public class SubBaseFragment extends Fragment{


    @Bind(R.id.tag_recylerView)
    RecyclerView tagRecylerView;
    SubtagAdapter adapter;
    /**
     * Boxed so that null can mean "not set"; a fragment recreated by the system has a null field
     * and takes the value from its arguments.
     */
    private Boolean isGridMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_tag, container, false);
        ButterKnife.bind(this, view);

        // The field is read from the arguments only when it is still null, so a value set by
        // newInstance on the same instance wins.
        if(isGridMode == null && getArguments() != null){
            isGridMode = getArguments().getBoolean("isGridMode");
        }
        // Both branches build the same vertical list with a divider; they differ only in the flag
        // passed to SubtagAdapter.
        if(isGridMode){
            adapter = new SubtagAdapter(this.getContext(),true);
            tagRecylerView.setAdapter(adapter);
            tagRecylerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            tagRecylerView.addItemDecoration(new DividerItemDecoration(this.getContext(), 1));

        }else{
            adapter = new SubtagAdapter(this.getContext(),false);
            tagRecylerView.setAdapter(adapter);
            tagRecylerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            tagRecylerView.addItemDecoration(new DividerItemDecoration(this.getContext(), 1));
        }

        return view;
    }

    /**
     * The flag is kept in this field and in the fragment arguments.
     */
    public static SubBaseFragment newInstance(Boolean isGridMode){
        // Putting the flag in the arguments as well lets a recreated fragment, built through the
        // no-argument constructor, recover it in onCreateView.
        SubBaseFragment subBaseFragment = new SubBaseFragment();
        subBaseFragment.isGridMode = isGridMode;
        Bundle args = new Bundle();
        args.putBoolean("isGridMode", isGridMode);
        subBaseFragment.setArguments(args);
        return subBaseFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in onCreateView, which runs before onResume, so refresh reloads
        // the list on every return to the foreground.
        adapter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }





}
