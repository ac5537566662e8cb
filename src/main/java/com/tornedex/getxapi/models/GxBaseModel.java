package com.tornedex.getxapi.models;

/*base model*/
public class GxBaseModel {
}
