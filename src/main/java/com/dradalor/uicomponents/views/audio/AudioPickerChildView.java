/*
 * Inflates a layout and exposes its seek bar as a volume control: the volume is read and written
 * as the raw seek-bar progress, and the listener, enabled state and drawables are passed straight
 * through.
 */
package com.dradalor.uicomponents.views.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dradalor.uicomponents.R;

public class AudioPickerChildView extends LinearLayout {

    private SeekBar mVolumeSeekbar = null;

    public AudioPickerChildView(Context context) {
        this(context, null);
    }

    public AudioPickerChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.audio_picker_child_view, this);
        setOrientation(VERTICAL);

        mVolumeSeekbar = findViewById(R.id.volume_seekbar);
    }

    public int getVolume() {
        return mVolumeSeekbar.getProgress();
    }

    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
        mVolumeSeekbar.setOnSeekBarChangeListener(listener);
    }

    public void setSeekBarEnabled(final boolean enabled) {
        mVolumeSeekbar.setEnabled(enabled);
        // A disabled seek bar is dimmed to half opacity so its state is visible.
        mVolumeSeekbar.setAlpha((enabled) ? 1 : 0.5f);
    }

    public void setTheme(final Drawable thumbDrawable, final Drawable progressDrawable) {
        mVolumeSeekbar.setThumb(thumbDrawable);
        mVolumeSeekbar.setProgressDrawable(progressDrawable);
        // The same drawable serves both the progress and the indeterminate modes.
        mVolumeSeekbar.setIndeterminateDrawable(progressDrawable);
    }

    public void setVolume(final int volume) {
        mVolumeSeekbar.setProgress(volume);
    }
}
