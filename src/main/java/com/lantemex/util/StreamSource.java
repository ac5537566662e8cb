package com.lantemex.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Encoded image data that can be opened as a stream; length is -1 when unknown.
 */
public interface StreamSource {

    InputStream openStream() throws IOException;

    long length() throws IOException;

}
