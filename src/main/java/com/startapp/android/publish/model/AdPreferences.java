package com.startapp.android.publish.model;

import java.util.Set;

/**
 * This class contains dev value for ad impressions.  
 *
 */
public class AdPreferences {

	/**
	 * Defaults are testMode false, age 0, and null for every other field.
	 */
	private String publisherId;	
	private String productId;	
	private boolean testMode = false;
	private String gender = null;
	private int age = 0;
	private String keywords = null;
	private Set<String> categories = null;
	private Set<String> categoriesExclude = null;
	
	public AdPreferences(){
	}
	
	/**
	 * returns the Publisher ID
	 * @return
	 */
	public String getPublisherId() {
		return publisherId;
	}
	
	/**
	 * setting the Publisher ID manually 
	 * @param publisherId
	 */
	@Deprecated
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	/**
	 * returns the Product ID
	 * @return
	 */
	public String getProductId() {
		return productId;
	}
	
	/**
	 * setting the Product ID manually 
	 * @param productID
	 */
	@Deprecated
	public void setProductId(String productID) {
		this.productId = productID;
	}

	/**
	 * is in Test mode
	 * @return
	 */
	public boolean isTestMode() {
		return testMode;
	}

	/**
	 * Get the user Gender
	 * @return
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * get the user age
	 * @return
	 */
	public int getAge() {
		return age;
	}

	/**
	 * get the keywords list
	 * @return
	 */
	public String getKeywords() {
		return keywords;
	}

	/**
	 * get the Categories set
	 * @return
	 */
	public Set<String> getCategories() {
		// Both set getters return the internal set itself, so changes made by a caller affect this
		// object.
		return categories;
	}

	/**
	 * get the Exclude Categories set  
	 * @return
	 */
	public Set<String> getCategoriesExclude() {
		return categoriesExclude;
	}
	
	@Override
	public String toString() {
		// The output includes the publisher and product IDs.
		return "AdPreferences [publisherId=" + publisherId + ", productId=" + productId + ", testMode=" + testMode
				+ ", gender=" + gender + ", age=" + age + ", keywords=" + keywords + ", categories=" + categories
				+ ", categoriesExclude=" + categoriesExclude + "]";
	}

	
	
}
