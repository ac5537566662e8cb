/*
 * Extends ArrayList with at most one DataSetObserver, which is called only when notifyObserver is
 * invoked; adding or removing items does not notify it.
 */
package com.prilanor.padgram.util;

import android.database.DataSetObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<E> extends ArrayList<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private DataSetObserver observer;

    public ObservableArrayList(Collection<E> paramCollection) {
        super(paramCollection);
    }

    public ObservableArrayList() {
    }

    public void registerObserver(DataSetObserver dataSetObserver) {
        // Registering replaces any earlier observer.
        observer = dataSetObserver;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public void notifyObserver() {
        if (observer != null) {
            observer.onChanged();
        }
    }

}
