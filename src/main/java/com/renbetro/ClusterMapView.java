/*
 * A map view that groups PhotoItems into Clusters for its ClusterOverlay to draw, and that
 * forwards cluster taps to a ClusterEventListener. setItems keeps the given list and regroups it
 * at the current zoom. Every draw pass regroups again, so clusters follow zoom changes.
 */
package com.renbetro;

import android.content.Context;
import android.graphics.Canvas;

import com.amazon.geo.maps.MapView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.prilanor.instagramPrivateApi.Module.entity.Media;

public class ClusterMapView extends MapView {
	List<Cluster> clusters = new ArrayList<Cluster>();
	private List<PhotoItem> items = new ArrayList<PhotoItem>();
	/**
	 * Created during field initialization and added to the overlays in the constructor; it reads
	 * clusters, listener and contextRef from this view.
	 */
	private ClusterOverlay overlay = new ClusterOverlay(this);
	ClusterEventListener listener = null;
	private Context context;
	final WeakReference<Context> contextRef;
	
	public ClusterMapView(Context context, String apiKey) {
		super(context, apiKey);
		this.context=context;
		contextRef=new WeakReference<Context>(context);
		setClickable(true);
		setBuiltInZoomControls(true);
	    getOverlays().add(overlay);
	}
	
	private void regroup() {
		Comparator comp = new ItemCountComparator(this);   
		// Sorts the caller's list in place by ascending photo count, so Clusterer seeds clusters
		// from the items with the fewest photos first.
		Collections.sort(this.items, comp);
		this.clusters = Clusterer.clusterItems(this.items, this.getZoomLevel());
	}
	
	public ClusterMapView setItems(List<PhotoItem> items) {
		this.items = items;
		regroup();
		invalidate();
		return this;
	}
	
	/**
	 * notify listener the photo is tapped by user
	 * @param items the photos of the tapped cluster
	 */
	public void notifyPhotoTapped(List<Media> items) {
		if (listener != null) {
			listener.onClusterTapped(this, items);
		}
	}
	
	@Override  
    public void dispatchDraw(Canvas canvas) {
    	super.dispatchDraw(canvas);
    	// Recomputes clusters after each superclass draw, at whatever zoom level the map now has.
    	regroup();
    }  
	
	public final void setOnTapPhotoFrameListener(ClusterEventListener listener) {
		this.listener = listener;
	}
}
