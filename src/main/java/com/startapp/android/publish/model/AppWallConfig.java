package com.startapp.android.publish.model;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the 3D AppWall configuration and inherits from BaseResponse
 *
 */
public class AppWallConfig extends BaseResponse {

	/**
	 * All fields are null until parseJson runs. After it, every field holds either the JSON value
	 * or a default.
	 */
	private Integer probability = null;
	private Integer backgroundGradientTop = null;
	private Integer backgroundGradientBottom = null;
	private Integer maxAds = null;
	private Integer titleBackgroundColor = null;
	private String titleContent = null;
	private Integer titleTextSize = null;
	private Integer titleTextColor = null;
	private Set<String> titleTextDecoration = null;
	private Integer titleLineColor = null;
	private Integer itemGradientTop = null;
	private Integer itemGradientBottom = null;
	private Integer itemTitleTextSize = null;
	private Integer itemTitleTextColor = null;
	private Set<String> itemTitleTextDecoration = null;
	private Integer itemDescriptionTextSize = null;
	private Integer itemDescriptionTextColor = null;
	private Set<String> itemDescriptionTextDecoration = null;
	private Integer poweredByBackgroundColor = null;
	private Integer poweredByTextColor = null;

	public AppWallConfig() {
	}

	/**
	 * Parse and get Set<String> of String array
	 * 
	 * @param arr
	 *            - JSON array string.
	 * @param defaultVal
	 *            - default Set<String>
	 * @return Set<String>
	 */
	private Set<String> parseStringSet(JSONArray arr, Set<String> defaultVal) {
		// When the array is absent, the default set itself is returned, not a copy, so changing it
		// changes the shared default.
		Set<String> set = defaultVal;
		if (arr != null) {
			// An array that is present but empty gives an empty set, not the default.
			set = new HashSet<String>();
			for (int i = 0; i < arr.length(); i++) {
				try {
					// Entries rejected by getString are skipped, and the rest are still kept.
					set.add(arr.getString(i).intern());
				} catch (JSONException e) {
				}
			}
		}
		return set;
	}

	/**
	 * Parsing the Json Object to the configuration values 
	 * @param json
	 */
	@Override
	public void parseJson(JSONObject json) {
		// The base fields are read first from the same object, including validResponse,
		// errorMessage and parameters.
		super.parseJson(json);
		// The key is "probability3D", not "probability". The default is 80.
		probability = json.optInt("probability3D", 80);

		// optInt falls back to the default when the key is absent or cannot be read as a number.
		// Numeric strings are accepted.
		backgroundGradientTop = json.optInt("backgroundGradientTop", -14606047);
		backgroundGradientBottom = json.optInt("backgroundGradientBottom", -14606047);
		// No range check is applied, so any integer from the server is kept as is.
		maxAds = json.optInt("maxAds", 10);

		titleBackgroundColor = json.optInt("titleBackgroundColor", -14803426);
		titleContent = json.optString("titleContent", "Free Apps of the day");
		titleTextColor = json.optInt("titleTextColor", AppWallDefaults.DEFAULT_TITLE_TEXT_COLOR);
		titleTextSize = json.optInt("titleTextSize", AppWallDefaults.DEFAULT_TITLE_TEXT_SIZE);
		// A present array replaces the default decorations entirely; entries are not merged.
		titleTextDecoration = parseStringSet(json.optJSONArray("titleTextDecoration"),
				AppWallDefaults.DEFAULT_TITLE_TEXT_DECORATION);
		titleLineColor = json.optInt("titleLineColor", AppWallDefaults.DEFAULT_TITLE_LINE_COLOR);

		// Unlike the background, the item gradient defaults differ between top and bottom.
		itemGradientTop = json.optInt("itemGradientTop", -14014151);
		itemGradientBottom = json.optInt("itemGradientBottom", -8750199);
		itemTitleTextColor = json.optInt("itemTitleTextColor", AppWallDefaults.DEFAULT_ITEM_TITLE_TEXT_COLOR);
		itemTitleTextSize = json.optInt("itemTitleTextSize", AppWallDefaults.DEFAULT_ITEM_TITLE_TEXT_SIZE);
		itemTitleTextDecoration = parseStringSet(json.optJSONArray("itemTitleTextDecoration"),
				AppWallDefaults.DEFAULT_ITEM_TITLE_TEXT_DECORATION);
		itemDescriptionTextColor = json.optInt("itemDescriptionTextColor", AppWallDefaults.DEFAULT_ITEM_DESC_TEXT_COLOR);
		itemDescriptionTextSize = json.optInt("itemDescriptionTextSize", AppWallDefaults.DEFAULT_ITEM_DESC_TEXT_SIZE);
		itemDescriptionTextDecoration = parseStringSet(json.optJSONArray("itemDescriptionTextDecoration"),
				AppWallDefaults.DEFAULT_ITEM_DESC_TEXT_DECORATION);

		poweredByBackgroundColor = json.optInt("poweredByBackgroundColor", AppWallDefaults.DEFAULT_POWERED_BY_BG);
		poweredByTextColor = json.optInt("poweredByTextColor", AppWallDefaults.DEFAULT_POWERED_BY_TEXT_COLOR);
	}

	/**
	 * get the AppWall probability 
	 * @return
	 */
	public Integer getProbability() {
		return probability;
	}

	/**
	 * get the AppWall gradient top color  
	 * @return
	 */
	public Integer getBackgroundGradientTop() {
		return backgroundGradientTop;
	}

	/**
	 * get the AppWall Gradient Bottom Color 
	 * @return
	 */
	public Integer getBackgroundGradientBottom() {
		return backgroundGradientBottom;
	}

	/**
	 * get the number of max ads
	 * 
	 * @return
	 */
	public Integer getMaxAds() {
		return maxAds;
	}

	/**
	 * get the Title background color
	 * @return
	 */
	public Integer getTitleBackgroundColor() {
		return titleBackgroundColor;
	}

	/**
	 * get the Title Content string
	 * @return
	 */
	public String getTitleContent() {
		return titleContent;
	}

	/**
	 * get the Title text size
	 * @return
	 */
	public Integer getTitleTextSize() {
		return titleTextSize;
	}

	/**
	 * get the Title Text Color
	 * @return
	 */
	public Integer getTitleTextColor() {
		return titleTextColor;
	}

	/**
	 * get the Title Text Decoration
	 * @return
	 */
	public Set<String> getTitleTextDecoration() {
		return titleTextDecoration;
	}

	/**
	 * get AppWall Item Gradient Top
	 * @return
	 */
	public Integer getItemGradientTop() {
		return itemGradientTop;
	}

	/**
	 * get AppWall Item Gradient Bottom
	 * @return
	 */
	public Integer getItemGradientBottom() {
		return itemGradientBottom;
	}

	/**
	 * get AppWall Item Title Text Size
	 * @return
	 */
	public Integer getItemTitleTextSize() {
		return itemTitleTextSize;
	}

	/**
	 * get AppWall Item Title Text Color
	 * @return
	 */
	public Integer getItemTitleTextColor() {
		return itemTitleTextColor;
	}

	/**
	 * get AppWall Item Title Text Decoration
	 * @return
	 */
	public Set<String> getItemTitleTextDecoration() {
		return itemTitleTextDecoration;
	}

	/**
	 * get AppWall Item Description Text Size
	 * @return
	 */
	public Integer getItemDescriptionTextSize() {
		return itemDescriptionTextSize;
	}

	/**
	 * get AppWall Item Description Text Color
	 * @return
	 */
	public Integer getItemDescriptionTextColor() {
		return itemDescriptionTextColor;
	}

	/**
	 * get AppWall Item Description Text Decoration
	 * @return
	 */
	public Set<String> getItemDescriptionTextDecoration() {
		return itemDescriptionTextDecoration;
	}

	/**
	 * get Title Line Color
	 * @return
	 */
	public Integer getTitleLineColor() {
		return titleLineColor;
	}

	/**
	 * get AppWall PoweredBy Background Color
	 * @return
	 */
	public Integer getPoweredByBackgroundColor() {
		return poweredByBackgroundColor;
	}

	/**
	 * get AppWall PoweredBy Text Color
	 * @return
	 */
	public Integer getPoweredByTextColor() {
		return poweredByTextColor;
	}

}
