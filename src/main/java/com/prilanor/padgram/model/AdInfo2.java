/*
 * Holds one advertised app as Gson reads it from JSON keys such as ad_package and download_url. It
 * exposes read-only getters for the package, main activity, background image, description, show
 * range, download URL, version and size, and it implements Serializable so Java serialization can
 * write it.
 */
package com.prilanor.padgram.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdInfo2 implements Serializable {
	/**
	 * A fixed serialization version; changing it stops earlier serialized instances from being
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("ad_package")
	private String adPackage;
	
	@SerializedName("ad_main_activity")
	private String adMainActivity;
	
	@SerializedName("ad_background_image_url")
	private String adBackgroundImageUrl;
	
	@SerializedName("ad_description")
	private String adDescription;
	
	/**
	 * A nested JSON object that Gson parses into an AdRange.
	 */
	@SerializedName("ad_range")
	private AdRange adRange;
	
	@SerializedName("download_url")
	private String downloadUrl;
	
	@SerializedName("version")
	private String version;
	
	/**
	 * Stays 0 when the key is missing from the JSON.
	 */
	@SerializedName("size")
	private int size;

	public String getAdPackage() {
		return adPackage;
	}

	public String getAdMainActivity() {
		return adMainActivity;
	}

	public String getAdBackgroundImageUrl() {
		return adBackgroundImageUrl;
	}

	public String getAdDescription() {
		return adDescription;
	}

	public AdRange getAdRange() {
		return adRange;
	}
	
	public int getSize(){
		return this.size;
	}
	
	public String getVersion(){
		return this.version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

}
