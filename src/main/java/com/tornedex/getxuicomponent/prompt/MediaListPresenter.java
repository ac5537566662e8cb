/*
 * Holds a paged list of media and lets only one page load run at a time. Subclasses start a load
 * in loadFirstPage or loadNextPage and must end it by calling replaceMedias, appendMedias,
 * onLoadFailed or onAppendFailed, each of which clears the in-flight flag and notifies the
 * registered listeners. Callers go through tryLoadFirst and tryLoadMore, not the abstract methods.
 */
package com.tornedex.getxuicomponent.prompt;

import com.tornedex.getxuicomponent.model.GetXMedia;

import java.util.ArrayList;

public abstract class MediaListPresenter {

    public interface MediaListener{
        void onMediaLoaded(ArrayList<GetXMedia> medias);
        void onError(String message);
    }

    private ArrayList<MediaListener> listeners;
    /**
     * True from a successful try call until one of the completion methods runs; while set, both
     * try methods refuse to start another load.
     */
    private boolean loadStarted = false;
    /**
     * Set only by the completion methods, so it stays false until the first page arrives, and
     * tryLoadMore refuses until then.
     */
    private boolean moreAvailable = false;
    private ArrayList<GetXMedia> medias = new ArrayList<>();
    protected String sourceTag;

    public abstract void loadFirstPage();
    public abstract void loadNextPage();

    public void addListener(MediaListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MediaListener listener) {
        if (listener != null && listeners != null && !listeners.isEmpty() && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyMediasLoaded(ArrayList<GetXMedia> medias) {
        if (listeners != null && !listeners.isEmpty()) {
            for (MediaListener listener : listeners) {
                listener.onMediaLoaded(medias);
            }
        }
    }

    private void notifyFailure(String message) {
        if (listeners != null && !listeners.isEmpty()) {
            for (MediaListener listener : listeners) {
                listener.onError(message);
            }
        }
    }

    public boolean tryLoadFirst(){
        boolean canTrigger;

        if (loadStarted) {
            canTrigger = false;
        } else {
            // The flag is set before loadFirstPage runs, so a completion method called
            // synchronously inside it still clears it.
            loadStarted = true;
            loadFirstPage();
            canTrigger = true;
        }

        return canTrigger;
    }

    public boolean tryLoadMore(){
        boolean canTrigger;

        if (loadStarted || !moreAvailable) {
            canTrigger = false;
        } else {
            loadStarted = true;
            loadNextPage();
            canTrigger = true;
        }

        return canTrigger;
    }

    public void replaceMedias(ArrayList<GetXMedia> medias, boolean more) {
        loadStarted = false;
        this.medias.clear();
        this.medias.addAll(medias);
        this.moreAvailable = more;

        // Listeners receive the list passed in, not the internal copy.
        notifyMediasLoaded(medias);
    }

    public void onLoadFailed(String error){
        loadStarted = false;
        notifyFailure(error);
    }

    public void appendMedias(ArrayList<GetXMedia> newMedias, boolean more) {
        loadStarted = false;
        this.medias.addAll(newMedias);
        this.moreAvailable = more;
        // Only the new page goes to listeners; the full list comes from getMedias.
        notifyMediasLoaded(newMedias);
    }

    public void onAppendFailed(String error){
        loadStarted = false;
        notifyFailure(error);
    }

    /**
     * Returns the internal list itself, which later replace and append calls change in place.
     */
    public ArrayList<GetXMedia> getMedias() {
        return medias;
    }

    public boolean hasMore(){
        return moreAvailable;
    }

}
