/*
 * A closed set of effect categories, each one shared instance named by a short string. Parceling
 * writes only that string, and unparceling maps it back to the same shared instance. Because of
 * this, categories can be compared with ==, as isSmallItem and isFrame do.
 */
package com.prilanor.pintu.effectlib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图层添加特效的类别，主要有：文字、贴纸、水印、猜图答案
 */
public class AddingEffectType implements Parcelable {
    /**
     * The string written to a Parcel and the key fromValue matches on, so each constant needs a
     * distinct value.
     */
    private String value;
    
    /**
     * Private, so the constants below are the only instances and identity comparison stays valid.
     */
    private AddingEffectType(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return this.value;
    }
    
    public final static AddingEffectType FRAME = new AddingEffectType("frame");
    public final static AddingEffectType FRAME_LAND = new AddingEffectType("frame_land");
    public final static AddingEffectType DYNAMIC_FRAME = new AddingEffectType("dynamic_frame");
    public final static AddingEffectType TEXT = new AddingEffectType("text");//文字
    public final static AddingEffectType BLUSH = new AddingEffectType("blush");//贴纸
    public final static AddingEffectType ACCE = new AddingEffectType("acce");//水印
    public final static AddingEffectType CUSTOM = new AddingEffectType("custom");//自定义
    public final static AddingEffectType JOKE = new AddingEffectType("joke");//娱乐模式
    public final static AddingEffectType WORD = new AddingEffectType("word");//猜图答案
    /**
     * The user's own material, kept as plain files rather than encrypted ones.
     */
    public final static AddingEffectType UNENCRYPTED = CUSTOM;
    /**
     * Frames, whose pictures come in square, tall and wide forms to fit the photo.
     */
    public final static AddingEffectType ASPECT_DEPENDENT = FRAME;
    
    /**
     * Rebuilds from the string that writeToParcel wrote; because fromValue returns the existing
     * constant, a category read back from a Parcel is still == to its constant.
     */
    public static final Creator<AddingEffectType> CREATOR = new Creator<AddingEffectType>() {
        @Override
        public AddingEffectType createFromParcel(Parcel source) {
            return fromValue(source.readString());
        }
        
        @Override
        public AddingEffectType[] newArray(int size) {
            return new AddingEffectType[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
    
    /**
     * Compares the string with each constant's value in turn. An unknown string gives null, and a
     * null string throws NullPointerException at the first equals. Example: "frame_land" fails the
     * FRAME test and returns FRAME_LAND at the second.
     */
    private static AddingEffectType fromValue(String value) {
        AddingEffectType type = null;
        if (value.equals(FRAME.getValue())) {
            type = FRAME;
        } else if (value.equals(FRAME_LAND.getValue())) {
            type = FRAME_LAND;
        } else if (value.equals(DYNAMIC_FRAME.getValue())) {
            type = DYNAMIC_FRAME;
        } else if (value.equals(TEXT.getValue())) {
            type = TEXT;
        } else if (value.equals(BLUSH.getValue())) {
            type = BLUSH;
        } else if (value.equals(ACCE.getValue())) {
            type = ACCE;
        } else if (value.equals(CUSTOM.getValue())) {
            type = CUSTOM;
        } else if (value.equals(JOKE.getValue())) {
            type = JOKE;
        } else if (value.equals(WORD.getValue())) {
            type = WORD;
        }
        return type;
    }
    
    /**
     * Text and word items take the gallery's smaller cells.
     */
    public boolean isSmallItem() {
        return this == TEXT || this == WORD;
    }

    /**
     * True for each of the three frame constants, by identity, which also holds for instances
     * produced by fromValue.
     */
    public boolean isFrame() {
        return this == FRAME || this == FRAME_LAND || this == DYNAMIC_FRAME;
    }
}
