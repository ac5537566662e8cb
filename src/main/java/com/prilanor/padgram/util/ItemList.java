package com.prilanor.padgram.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The loaded items of a paged feed. Serializable, so a fragment can keep them in its saved state.
 */
public class ItemList<E> extends ArrayList<E> implements Serializable {

    private static final long serialVersionUID = 1L;

}
