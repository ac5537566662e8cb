package com.startapp.android.publish.model;

/**
 * Base class of the model objects 
 *
 */
public abstract class BaseModel {

}
