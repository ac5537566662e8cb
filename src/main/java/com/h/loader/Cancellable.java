/*
 * One cancel method. Delivery implements it to stop a request's running work.
 */
package com.h.loader;

public interface Cancellable {

	void cancel();

}
