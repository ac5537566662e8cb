package com.prilanor.pintu.drawing;

import android.view.View;
import android.widget.SeekBar;

import com.prilanor.pintu.layout.BaseSeekBarLayout;

/**
 * Puts up a tool bar's seek bar at a starting value and tells the listener of its moves
 * (onProgressChanged) and of the value where the finger leaves it (onProgressFinished).
 */
public class DegreeBarController implements SeekBar.OnSeekBarChangeListener {

    public interface DegreeBarListener {
        void onProgressChanged(int progress);

        void onProgressFinished(int progress);
    }

    private final DegreeBarListener listener;

    public DegreeBarController(BaseSeekBarLayout bar, DegreeBarListener listener, int progress) {
        this.listener = listener;
        SeekBar seekBar = bar.getSeekBar();
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(progress);
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        listener.onProgressChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onProgressFinished(seekBar.getProgress());
    }
}
