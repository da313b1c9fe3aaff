/*
 * Bridges color palette callbacks into an RxJava stream of HSV arrays, and forwards every callback
 * to the wrapped listener as well. Only color changes are emitted; touch start and stop are just
 * passed through. The emitter is captured in subscribe, so subscription must happen before the
 * first color change, and a later subscription replaces the earlier emitter.
 */
package com.dradalor.uicomponents.observable.adaptors;

import androidx.annotation.NonNull;

import com.dradalor.uicomponents.views.ColorPaletteView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * An adaptor to convert the custom listener {@link ColorPaletteView.OnColorChangedListener}
 * into an {@link io.reactivex.Observable}.
 */
public class ColorChangeListenerToObservableAdapter implements ObservableOnSubscribe<float[]>, ColorPaletteView.OnColorChangedListener {
    private final ColorPaletteView.OnColorChangedListener mColorChangeListener;
    private final boolean mIgnoreAutoUpdates;
    private ObservableEmitter<float[]> mValueEmitter;

    public ColorChangeListenerToObservableAdapter(@NonNull ColorPaletteView.OnColorChangedListener colorChangedListener, boolean ignoreAutoUpdates) {
        this.mColorChangeListener = colorChangedListener;
        this.mIgnoreAutoUpdates = ignoreAutoUpdates;
    }

    @Override
    public void onColorChanged(int rgb, float[] hsv, boolean fromUser) {
        mColorChangeListener.onColorChanged(rgb, hsv, fromUser);
        // When ignoreAutoUpdates is true, only changes with fromUser true are emitted; otherwise
        // every change is. The wrapped listener is always called first, and the hsv array is
        // emitted as received.
        if (mIgnoreAutoUpdates) {
            if (fromUser) {
                mValueEmitter.onNext(hsv);
            }
        } else {
            mValueEmitter.onNext(hsv);
        }
    }

    @Override
    public void onStartColorTrackingTouch() {
        mColorChangeListener.onStartColorTrackingTouch();
    }

    @Override
    public void onStopColorTrackingTouch() {
        mColorChangeListener.onStopColorTrackingTouch();
    }

    @Override
    public void subscribe(ObservableEmitter<float[]> e) throws Exception {
        mValueEmitter = e;
    }
}
