package com.prilanor.pintu.location;

/**
 * Location from the nearby wifi networks, as WifiLocator finds it.
 */
public class FallbackLocationProvider extends WifiLocator {
}
