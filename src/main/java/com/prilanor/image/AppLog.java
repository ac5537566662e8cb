package com.prilanor.image;

import com.prilanor.lib.Logger;

/**
 * The collage and editor screens log under this name; it is the shared Logger.
 */
public class AppLog extends Logger {
}
