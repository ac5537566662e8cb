package com.startapp.android.publish.model;

import java.util.Set;

/**
 * This Class is used to create Name Value Object and String Set of Values 
 *
 */
public class NameValueObject {

	/**
	 * SdkUtils.addParam sets only value and addSetParam sets only valueSet, so objects built there
	 * leave the other field null.
	 */
	private String name;
	private String value;
	private Set<String> valueSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The set is stored as given, not copied.
	 */
	public void setValueSet(Set<String> valueSet) {
		this.valueSet = valueSet;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Set<String> getValueSet() {
		return valueSet;
	}

	@Override
	public String toString() {
		return "NameValueObject [name=" + name + ", value=" + value + ", valueSet=" + valueSet + "]";
	}

}
