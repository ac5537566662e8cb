/*
 * One map position together with the Media photos taken there; its state field is scratch space
 * for Clusterer.
 */
package com.renbetro;

import com.amazon.geo.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import com.prilanor.instagramPrivateApi.Module.entity.Media;

public class PhotoItem {
	/**
	 * Clusterer's marks: UNDONE means not yet placed, DONE means the item seeded its own cluster,
	 * and NONE means it was absorbed into an earlier cluster.
	 */
	public static final int NONE = -1 ;
	public static final int UNDONE = 0 ;
	public static final int DONE = 1 ;
	public GeoPoint location ;
	public int state ;  //0: undone, 1: done, -1: none
	public List<Media> photos;
	
	/**
	 * creates an item at the given location holding one photo
	 */
	public PhotoItem(GeoPoint point, Media photo) {
		this.location = point ;
		this.state = PhotoItem.UNDONE ;
		photos=new ArrayList<Media>();
		// Starting with one photo means a new item counts 1 toward cluster totals.
		photos.add(photo);
	}
	
	public GeoPoint getLocation() {
		return this.location;
	}
	public void addPhoto(Media photo){
		photos.add(photo);
	}
	public int getPhotoCount(){
		return photos.size();
	}
	public int getState() {
		return this.state ;
	}
	
}
