/*
 * Builds listeners for a zone's colour palette and seek bars that also act as the source of an
 * RxJava stream, so user changes are rate-limited and turned into zone requests. Each factory
 * wraps the given listener in an adapter and creates an Observable from it. It limits that stream
 * to one value per interval, subscribes on the io scheduler and delivers on the single scheduler.
 * It then hooks the stream to a new SpectrumMergeEmitter through the observer matching the value
 * type. The subscription exists before the listener is returned, so the caller only has to install
 * the returned listener on its view.
 */
package com.dradalor.mmw.helper;

import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.dradalor.mmw.business.request.handler.ISpectrumRequestResponseHandler;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.ICurrentSpectrumValueHolder;
import com.dradalor.uicomponents.observable.adaptors.ColorChangeListenerToObservableAdapter;
import com.dradalor.uicomponents.observable.adaptors.ManualSeekBarProgressChangeListener;
import com.dradalor.uicomponents.observable.adaptors.SeekBarChangeListenerToObservableAdapter;
import com.dradalor.uicomponents.views.ColorPaletteView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ZoneGoToLevelConfigurator {

    /**
     * With throttleLast and a 200 ms interval, colour values arriving at 10, 80 and 150 ms produce
     * one request at the end of that window, carrying the 150 ms value; a window with no change
     * sends nothing.
     */
    public static ColorPaletteView.OnColorChangedListener getColorChangeListener(
            @NonNull final ColorPaletteView.OnColorChangedListener listener,
            @NonNull ICurrentSpectrumValueHolder currentSpectrumValueHolder,
            @NonNull ISpectrumRequestResponseHandler spectrumRequestResponseHandler,
            long intervalInMilliSeconds,
            Zone zone) {
        // The same adapter object is both the source passed to Observable.create and the listener
        // returned for the palette view to call.
        final ColorChangeListenerToObservableAdapter colorChangeListener = new ColorChangeListenerToObservableAdapter(listener, true);
        // Schedulers.single() is one shared thread, so the handler calls from every stream built
        // here run one at a time on it.
        Observable<float[]> observable = Observable.create(colorChangeListener)
                .throttleLast(intervalInMilliSeconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single());
        // Create a new SpectrumEmitter with newly created observables
        SpectrumMergeEmitter spectrumEmitter = new SpectrumMergeEmitter(spectrumRequestResponseHandler, currentSpectrumValueHolder, zone);
        spectrumEmitter.subscribeToHSEmitter(observable);
        return colorChangeListener;
    }

    /**
     * Each Integer from the seek bar adapter is sent as the CCT through ZoneCCTEmitter, with the
     * same throttleLast timing as the colour palette.
     */
    public static SeekBar.OnSeekBarChangeListener getGoToCCTObservableSeekBarChangeListener(@NonNull final SeekBar.OnSeekBarChangeListener listener,
                                                                                    @NonNull ICurrentSpectrumValueHolder currentSpectrumValueHolder,
                                                                                    @NonNull ISpectrumRequestResponseHandler spectrumRequestResponseHandler,
                                                                                    long intervalInMilliSeconds,
                                                                                    Zone zone) {
        ManualSeekBarProgressChangeListener seekBarProgressChangeListener = new ManualSeekBarProgressChangeListener(new SeekBarChangeListenerToObservableAdapter(listener));
        Observable<Integer> observable = Observable.create(seekBarProgressChangeListener)
                .throttleLast(intervalInMilliSeconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single());
        // Create a new SpectrumEmitter with newly created observables
        SpectrumMergeEmitter spectrumEmitter = new SpectrumMergeEmitter(spectrumRequestResponseHandler, currentSpectrumValueHolder, zone);
        spectrumEmitter.subscribeToCCTEmitter(observable);
        return seekBarProgressChangeListener;
    }

    /**
     * Uses throttleLatest instead: with a 200 ms interval, values at 0, 80 and 150 ms send the 0
     * ms value at once and the 150 ms value when the window closes, so the first slider move is
     * not held back.
     */
    public static SeekBar.OnSeekBarChangeListener getGoToLevelObservableSeekBarChangeListener(@NonNull final SeekBar.OnSeekBarChangeListener listener,
                                                                                      @NonNull ICurrentSpectrumValueHolder currentSpectrumValueHolder,
                                                                                      @NonNull ISpectrumRequestResponseHandler spectrumRequestResponseHandler,
                                                                                      long intervalInMilliSeconds,
                                                                                      Zone zone) {
        ManualSeekBarProgressChangeListener seekBarProgressChangeListener = new ManualSeekBarProgressChangeListener(new SeekBarChangeListenerToObservableAdapter(listener));
        Observable<Integer> observable = Observable.create(seekBarProgressChangeListener)
                .throttleLatest(intervalInMilliSeconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single());
        // Create a new SpectrumEmitter with newly created observables
        SpectrumMergeEmitter spectrumEmitter = new SpectrumMergeEmitter(spectrumRequestResponseHandler, currentSpectrumValueHolder, zone);
        // Brightness values go through ZoneBrightnessEmitter, the only path here that can lead to
        // a warm-dim request for a WhiteTune zone.
        spectrumEmitter.subscribeToBrightnessEmitter(observable);
        return seekBarProgressChangeListener;
    }

    /**
     * Same throttleLatest timing as brightness; each value reaches the handler carrying only a
     * vibrancy.
     */
    public static SeekBar.OnSeekBarChangeListener getGoToVibrancyLevelObservableSeekBarChangeListener(@NonNull final SeekBar.OnSeekBarChangeListener listener,
                                                                                              @NonNull ICurrentSpectrumValueHolder currentSpectrumValueHolder,
                                                                                              @NonNull ISpectrumRequestResponseHandler spectrumRequestResponseHandler,
                                                                                              long intervalInMilliSeconds,
                                                                                              Zone zone) {
        ManualSeekBarProgressChangeListener seekBarProgressChangeListener = new ManualSeekBarProgressChangeListener(new SeekBarChangeListenerToObservableAdapter(listener));
        Observable<Integer> observable = Observable.create(seekBarProgressChangeListener)
                .throttleLatest(intervalInMilliSeconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single());
        // Create a new SpectrumEmitter with newly created observables
        SpectrumMergeEmitter spectrumEmitter = new SpectrumMergeEmitter(spectrumRequestResponseHandler, currentSpectrumValueHolder, zone);
        // Each call makes its own SpectrumMergeEmitter, so listeners share only the handler,
        // holder and zone passed in.
        spectrumEmitter.subscribeToVibrancyEmitter(observable);
        return seekBarProgressChangeListener;
    }
}
