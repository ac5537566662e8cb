package com.prilanor.lib;

/**
 * The editor's crash and checkpoint code logs under this name; it is the shared Logger.
 */
public class Log2 extends Logger {
}
