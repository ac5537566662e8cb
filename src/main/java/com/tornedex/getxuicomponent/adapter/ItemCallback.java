/*
 * Empty interface with no methods, so implementers need supply nothing.
 */
package com.tornedex.getxuicomponent.adapter;

public interface ItemCallback {

}
