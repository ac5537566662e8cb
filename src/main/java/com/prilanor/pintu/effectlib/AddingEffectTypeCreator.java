/*
 * Parcelable creator for AddingEffectType whose interface methods delegate to helpers. Reading
 * passes the parcel on to AddingEffectType.CREATOR, and arrays are new arrays of the requested
 * size.
 */
package com.prilanor.pintu.effectlib;

import android.os.Parcel;
import android.os.Parcelable;

class AddingEffectTypeCreator implements Parcelable.Creator<AddingEffectType> {
	public AddingEffectType readEffectType(Parcel in) {
		return AddingEffectType.CREATOR.createFromParcel(in);
	}
	
	public AddingEffectType[] newEffectTypeArray(int size) {
		return new AddingEffectType[size];
	}

	@Override
	public AddingEffectType createFromParcel(Parcel source) {
		return readEffectType(source);
	}

	@Override
	public AddingEffectType[] newArray(int size) {
		return newEffectTypeArray(size);
	}
}
