/*
 * Turns seek bar progress changes into an RxJava stream of progress integers and forwards every
 * callback to a wrapped listener, which may be null. Only progress changes are emitted; touch
 * start and stop are only forwarded. Emission starts once subscribe has stored an emitter.
 */
package com.dradalor.uicomponents.observable.adaptors;

import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * An adaptor to convert the custom listener {@link android.widget.SeekBar.OnSeekBarChangeListener}
 * into an {@link io.reactivex.Observable}.
 */
public class SeekBarChangeListenerToObservableAdapter implements ObservableOnSubscribe<Integer>, SeekBar.OnSeekBarChangeListener {
    @Nullable
    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener;
    /**
     * Null until subscribe runs, so changes before then are neither emitted nor buffered. A new
     * subscription replaces the old emitter.
     */
    private ObservableEmitter<Integer> mEmitter;

    public SeekBarChangeListenerToObservableAdapter(@Nullable SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.mSeekBarChangeListener = seekBarChangeListener;
    }

    @Override
    public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {
        // emit every single change.
        if (mEmitter != null) {
            // Emitted before the wrapped listener is called, whatever the value of fromUser.
            mEmitter.onNext(progress);
        }

        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(@NonNull SeekBar seekBar) {
        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
        mEmitter = e;
    }
}
