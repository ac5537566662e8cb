package org.pritera.http;

/** HTTP methods of the API's endpoints. */
public enum Verbs {
	GET, POST, PUT, DELETE
}
