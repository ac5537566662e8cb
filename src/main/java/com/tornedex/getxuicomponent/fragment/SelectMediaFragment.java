/*
 * Shows a three-column grid of media supplied by a MediaListPresenter and reports taps to an
 * optional OnMediaSelectListener. setRepository must be called before onCreate, because onCreate
 * reads the presenter's list and registers for its callbacks, and onDestroy unregisters. A pull to
 * refresh asks the presenter for a first page, and scrolling to the last item asks for the next
 * one. onMediaLoaded and onError then stop the spinner and hide the load-more row.
 */
package com.tornedex.getxuicomponent.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.adapter.MediaAdapter;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.MediaListPresenter;

import java.util.ArrayList;

public class SelectMediaFragment extends BaseFragment implements MediaAdapter.MediaClickListener, MediaListPresenter.MediaListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    private MediaAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Index of the last item on screen, updated on every scroll event and compared when scrolling
     * stops.
     */
    private int lastVisiblePosition;

    private OnMediaSelectListener listener;
    private ArrayList<GetXMedia> mediaList;
    /**
     * Not null-checked in onCreate or onDestroy, so it has to be set before the fragment is
     * created.
     */
    private MediaListPresenter mediaRepository;

    public void setOnMediaSelectListener(OnMediaSelectListener listener) {
        this.listener = listener;
    }

    public void setRepository(MediaListPresenter mediaRepository) {
        this.mediaRepository = mediaRepository;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same list is passed to the adapter, and onItemClick indexes it with adapter
        // positions.
        mediaList = mediaRepository.getMedias();
        mediaRepository.addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.getx_select_media;
    }

    @Override
    protected void setupViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.media_swiperefreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.selectMedia_recycler);

        setupAdapter();
        setupRecyclerView();
        setupSwipeRefresh();
        // Starts the first load as soon as the views exist; the spinner is shown only if the
        // presenter accepted the request.
        updateRefreshing();
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        // Positions from findLastVisibleItemPosition are flat adapter indexes across all rows of
        // the three-column grid.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastIndex = adapter.getItemCount();
                // Loads more only once scrolling has stopped on the final adapter item; for
                // example, with an item count of 30, position 29 must be the last one visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == lastIndex) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void setupAdapter() {
        adapter = new MediaAdapter(context, mediaList);
        // The load-more row is enabled only while the presenter reports more pages.
        adapter.setShowLoadMore(mediaRepository.hasMore());
        adapter.setListener(this);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setProgressBackgroundColor(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateRefreshing();
            }
        });
    }

    private void updateRefreshing() {
        // The spinner follows whether tryLoadFirst started a request, so a refused refresh does
        // not leave it spinning.
        if (mediaRepository.tryLoadFirst()) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadMore() {
        // No page is requested while swipeRefreshLayout.isRefreshing() is true, or when tryLoadMore refuses.
        if (!swipeRefreshLayout.isRefreshing() && mediaRepository.tryLoadMore()) {
            // The row stays shown until onMediaLoaded or onError hides it.
            adapter.setShowLoadMore(true);
            adapter.setLoadMoreVisible(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (listener != null) {
            // Assumes each adapter position matches the same index in mediaList.
            listener.onMediaSelected(mediaList.get(position));
        }
    }

    @Override
    public void onMediaLoaded(ArrayList<GetXMedia> medias) {
        // These null checks cover callbacks that arrive before setupViews has built the views and
        // the adapter.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            // The row is disabled after every load; the next scroll to the end enables it again
            // through loadMore.
            adapter.setShowLoadMore(false);
            adapter.setLoadMoreVisible(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String error) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            // Unlike onMediaLoaded, this leaves the showLoadMore flag unchanged and only clears
            // visibility.
            adapter.setLoadMoreVisible(false);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnMediaSelectListener {
        public void onMediaSelected(GetXMedia media);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the presenter from calling into a destroyed fragment.
        mediaRepository.removeListener(this);
    }
}
