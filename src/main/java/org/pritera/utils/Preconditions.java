package org.pritera.utils;

/** Argument checks of the API methods. */
public class Preconditions {

	public static void checkNotNull(Object reference, String errorMsg) {
		if (reference == null) {
			throw new IllegalArgumentException(errorMsg);
		}
	}
}
