package com.prilanor.pintu.toolbar;

/**
 * Common supertype for the toolbar handlers; it declares no members.
 */
public abstract class ActionBase{
}
