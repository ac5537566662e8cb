package com.prilanor.instagramPrivateApi.Module;

/**
 * One part of a multipart POST body.
 */
public class NameValue {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
