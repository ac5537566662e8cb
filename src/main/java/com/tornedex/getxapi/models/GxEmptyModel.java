/*
 * Subclass of GxBaseModel that adds no fields or behavior.
 */
package com.tornedex.getxapi.models;

public class GxEmptyModel extends GxBaseModel {
}
