// Stand-in for the Vitamio player (not served by any registry), with the shortened method names the code calls: plays through Android's own VideoView.
package io.vov.vitamio.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    /** True from the moment the set video is prepared until it is stopped, released or fails. */
    private boolean prepared;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public VideoView(Context context) {
        super(context);
        listen();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listen();
    }

    private void listen() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        prepared = false;
        super.setVideoURI(uri);
    }

    /** isInPlaybackState(): a video is prepared and can be started at once. */
    public boolean k() {
        return prepared;
    }

    /** start() */
    public void h() {
        start();
    }

    /** pause() */
    public void f() {
        pause();
    }

    /** isPlaying() */
    public boolean g() {
        return isPlaying();
    }

    /** suspend(): releases the player; the video must be set again. */
    public void b() {
        prepared = false;
        suspend();
    }

    /** stopPlayback() */
    public void e() {
        prepared = false;
        stopPlayback();
    }
}
