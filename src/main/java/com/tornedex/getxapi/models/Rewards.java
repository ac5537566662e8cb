/*
 * Empty holder for the rewards key of GxSetting; Gson skips any members inside it.
 */
package com.tornedex.getxapi.models;

public class Rewards {
}
