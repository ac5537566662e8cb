/*
 * Shows the task list from the arguments as large offer cards and opens a task when its card is
 * tapped. newInstance stores the list, and onCreate reads it back and gets the TaskRecordStore.
 * setupViews binds the list to a BigOfferAdapter with this fragment as click listener. onItemClick
 * passes the tapped task and the current activity to the store.
 */
package com.tornedex.getxuicomponent.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tornedex.getxapi.TaskRecordStore;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.adapter.BigOfferAdapter;

import java.util.ArrayList;

public class OfferWallFragment extends BaseFragment implements BigOfferAdapter.BigOfferClickListener {
    private static final String ARG_TASK_LIST = "GetXOfferWallFragment_ARG_TASK_LIST";
    RecyclerView recyclerView;
    private ArrayList<GxTask> tasks;
    TaskRecordStore taskRecordStore;
    private BigOfferAdapter adapter;

    public static OfferWallFragment newInstance(ArrayList<GxTask> taskList) {

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_TASK_LIST, taskList);

        OfferWallFragment fragment = new OfferWallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        taskRecordStore = TaskRecordStore.getInstance(context);
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // The same list object is kept and given to the adapter, so both index the same tasks.
        tasks = args.getParcelableArrayList(ARG_TASK_LIST);
    }

    @Override
    protected void setupViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_big_offer);
        adapter = new BigOfferAdapter(context, tasks);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.getx_big_offer;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions outside 0 to size - 1 are ignored, for example -1 or a position equal to
        // tasks.size().
        if(position < tasks.size()) {
            if(position >= 0) {
                GxTask task = tasks.get(position);
                taskRecordStore.openTask(getActivity(), task);
            }
        }
    }
}
