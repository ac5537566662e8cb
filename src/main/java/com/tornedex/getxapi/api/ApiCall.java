package com.tornedex.getxapi.api;

/**
 * A GetX request handed back to the caller and passed to its callback.
 */
public class ApiCall {
}
