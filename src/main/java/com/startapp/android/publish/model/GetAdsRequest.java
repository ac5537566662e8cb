/*
 * Extends AdRequest's query: fillAdPreferences and setDefaultValue only store values, and
 * getParams appends them after the base publisher, product and package parameters. Both setters
 * must therefore run before getRequestString, which reads the fields at call time.
 */
package com.startapp.android.publish.model;

import com.startapp.android.publish.util.RetryableException;
import com.startapp.android.publish.util.SdkUtils;

import java.util.List;
import java.util.Set;

/**
 * A request for ads: the application's details, the placement and the targeting the AdPreferences
 * hold, and the number of ads the wall shows.
 */
public class GetAdsRequest extends AdRequest {

	private InAppType placement;
	private boolean testMode;
	private String gender;
	private int age;
	private String keywords;
	private Set<String> categories;
	private Set<String> categoriesExclude;
	private Integer adsNumber;

	public GetAdsRequest() {
	}

	public void fillAdPreferences(AdPreferences adPreferences, InAppType placement) {
		this.placement = placement;
		// With null preferences only the placement is set; the targeting fields keep their
		// defaults (false, null, 0).
		if (adPreferences != null) {
			testMode = adPreferences.isTestMode();
			gender = adPreferences.getGender();
			age = adPreferences.getAge();
			keywords = adPreferences.getKeywords();
			categories = adPreferences.getCategories();
			categoriesExclude = adPreferences.getCategoriesExclude();
		}
	}

	/** The number of ads to ask for (AdDefaults). */
	public void setDefaultValue(int adsNumber) {
		this.adsNumber = adsNumber;
	}

	@Override
	protected List<NameValueObject> getParams() throws RetryableException {
		List<NameValueObject> params = super.getParams();
		// A null placement passes null as the value instead of failing on name().
		SdkUtils.addParam(params, "placement", placement != null ? placement.name() : null, false);
		// A boolean has no unset state, so the query always carries testMode as "true" or "false".
		SdkUtils.addParam(params, "testMode", Boolean.toString(testMode), false);
		SdkUtils.addParam(params, "gender", gender, false);
		// An age of 0 or below counts as unset and passes null; an age of 25 passes "25".
		SdkUtils.addParam(params, "age", age > 0 ? Integer.toString(age) : null, false);
		SdkUtils.addParam(params, "keywords", keywords, false);
		// Sets go through addSetParam, which getRequestString expands into one pair per member.
		SdkUtils.addSetParam(params, "category", categories, false);
		SdkUtils.addSetParam(params, "categoryExclude", categoriesExclude, false);
		// adsNumber is an Integer so that a request whose setDefaultValue was never called passes
		// null rather than 0.
		SdkUtils.addParam(params, "adsNumber", adsNumber != null ? adsNumber.toString() : null, false);
		return params;
	}
}
