package com.startapp.android.publish.model;

/**
 * Default AdRequest without any changes. 
 *
 */
public class DefaultAdRequest extends AdRequest {
}
