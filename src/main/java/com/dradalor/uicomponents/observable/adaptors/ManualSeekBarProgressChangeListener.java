/*
 * Filters seek bar callbacks so that progress changes reach the wrapped adapter, and through it
 * the observable, only while a tracking touch is in progress. Touch start and stop always pass
 * through. subscribe hands the emitter to the wrapped adapter, which does the emitting.
 */
package com.dradalor.uicomponents.observable.adaptors;

import android.widget.SeekBar;

import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * An adaptor to convert the custom listener {@link android.widget.SeekBar.OnSeekBarChangeListener}
 * into an {@link io.reactivex.Observable}.
 * Note that all changes made outside of a user's tracking touch will be ignored.
 */
public class ManualSeekBarProgressChangeListener implements ObservableOnSubscribe<Integer>, SeekBar.OnSeekBarChangeListener {

    private final SeekBarChangeListenerToObservableAdapter mObservableSeekBarChangeListener;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. It starts false, so progress
     * changes before the first touch are dropped.
     */
    private boolean mIsChangedByUser;

    public ManualSeekBarProgressChangeListener(@NonNull SeekBarChangeListenerToObservableAdapter observableSeekBarChangeListener) {
        this.mObservableSeekBarChangeListener = observableSeekBarChangeListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mIsChangedByUser) {
            mObservableSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsChangedByUser = true;
        mObservableSeekBarChangeListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Lowered before the stop event is forwarded, so progress changes after the touch ends are
        // dropped and never reach the wrapped listener.
        mIsChangedByUser = false;
        mObservableSeekBarChangeListener.onStopTrackingTouch(seekBar);
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        mObservableSeekBarChangeListener.subscribe(e);
    }
}
