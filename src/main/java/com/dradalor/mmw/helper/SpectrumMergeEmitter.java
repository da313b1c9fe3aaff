/*
 * Turns separate colour-temperature, brightness, hue/saturation and vibrancy value streams into
 * requests for one zone. Each nested observer is subscribed to one stream. It wraps every value in
 * a fresh SpectrumLevelInfo holding only its own fields, plus a level or dimming curve read from
 * the shared ICurrentSpectrumValueHolder at that moment, and passes it to the outer onNext. That
 * onNext picks a warm-dim or a spectrum-tuning request on the ISpectrumRequestResponseHandler for
 * each value. Subscription, error and completion callbacks do nothing throughout.
 */
package com.dradalor.mmw.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leap.zone.constants.ZoneControlType;
import com.dradalor.mmw.business.request.handler.ISpectrumRequestResponseHandler;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.converter.SpectrumValueConverter;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.ICurrentSpectrumValueHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Serves both as the sink the four nested observers forward into and as an Observer of
 * SpectrumLevelInfo, so it can also be subscribed directly to a stream of ready-built values.
 */
public class SpectrumMergeEmitter implements Observer<SpectrumLevelInfo> {

    @NonNull
    private final ZoneCCTEmitter mZoneCCTEmitter;

    @NonNull
    private final ZoneBrightnessEmitter mZoneBrightnessEmitter;

    @NonNull
    private final ZoneHSEmitter mZoneHSEmitter;

    @NonNull
    private final VibrancyEmitter mVibrancyEmitter;

    private static final String LOGGER_TAG = SpectrumMergeEmitter.class.getSimpleName();

    @NonNull
    private final ISpectrumRequestResponseHandler mSpectrumRequestHandler;

    /**
     * Read again for every value; its control type is compared as a string with the WhiteTune enum
     * name.
     */
    @NonNull
    private final Zone mZone;

    /**
     * Sends a colour temperature with no hue/saturation, adding a level only as
     * getLevelToSendWithColor decides from the holder's current brightness.
     */
    @VisibleForTesting
    static class ZoneCCTEmitter implements Observer<Integer> {
        @NonNull
        private final SpectrumMergeEmitter mSpectrumEmitter;
        @NonNull
        private final ICurrentSpectrumValueHolder mCurrentSpectrumValueHolder;

        ZoneCCTEmitter(@NonNull SpectrumMergeEmitter spectrumEmitter,
                       @NonNull ICurrentSpectrumValueHolder currentSpectrumValueHolder) {
            mSpectrumEmitter = spectrumEmitter;
            mCurrentSpectrumValueHolder = currentSpectrumValueHolder;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(@NonNull Integer emittedCCTValue) {
            LoggingManager.d(LOGGER_TAG, "onNext emittedCCTValue=" + emittedCCTValue);
            SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
            spectrumLevelInfo.setCct(emittedCCTValue);
            spectrumLevelInfo.setLevel(getLevelToSendWithColor(mCurrentSpectrumValueHolder.getCurrentBrightnessLevel()));
            mSpectrumEmitter.onNext(spectrumLevelInfo);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Forwards vibrancy alone: it sets no level, CCT or dimming curve, and reads nothing from the
     * holder, so it needs no holder.
     */
    @VisibleForTesting
    static class VibrancyEmitter implements Observer<Integer> {
        @NonNull
        private final SpectrumMergeEmitter mSpectrumEmitter;

        VibrancyEmitter(@NonNull SpectrumMergeEmitter spectrumEmitter) {
            mSpectrumEmitter = spectrumEmitter;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(@NonNull Integer emittedVibrancyValue) {
            LoggingManager.d(LOGGER_TAG, "onNext emittedVibrancy=" + emittedVibrancyValue);
            SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
            spectrumLevelInfo.setVibrancy(emittedVibrancyValue);
            mSpectrumEmitter.onNext(spectrumLevelInfo);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * The only nested observer that sets a dimming curve, taken from the holder when each value
     * arrives; this is what lets a WhiteTune zone's brightness changes go to warm dim.
     */
    @VisibleForTesting
    static class ZoneBrightnessEmitter implements Observer<Integer> {
        @NonNull
        private final SpectrumMergeEmitter mSpectrumEmitter;
        @NonNull
        private final ICurrentSpectrumValueHolder mCurrentSpectrumValueHolder;

        ZoneBrightnessEmitter(@NonNull SpectrumMergeEmitter spectrumEmitter,
                              @NonNull ICurrentSpectrumValueHolder currentSpectrumValueHolder) {
            mSpectrumEmitter = spectrumEmitter;
            mCurrentSpectrumValueHolder = currentSpectrumValueHolder;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(@NonNull Integer emittedBrightnessValue) {
            SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
            spectrumLevelInfo.setLevel(emittedBrightnessValue);
            spectrumLevelInfo.setDimmingCurveHref(mCurrentSpectrumValueHolder.getCurrentCurveDimmingValue());
            mSpectrumEmitter.onNext(spectrumLevelInfo);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Adds a level to a colour change only when the current level is 0 or below: a current level
     * of 0 gives 100, while 45 gives null, leaving the level unset so only the colour is sent.
     */
    @Nullable
    @VisibleForTesting
    static Integer getLevelToSendWithColor(int currentBrightnessLevel){
        return (currentBrightnessLevel > 0) ? null : 100;
    }

    @VisibleForTesting
    static class ZoneHSEmitter implements Observer<float[]> {
        @NonNull
        private final SpectrumMergeEmitter mSpectrumEmitter;
        @NonNull
        private final ICurrentSpectrumValueHolder mCurrentSpectrumValueHolder;

        ZoneHSEmitter(@NonNull SpectrumMergeEmitter spectrumEmitter,
                      @NonNull ICurrentSpectrumValueHolder currentSpectrumValueHolder) {
            mSpectrumEmitter = spectrumEmitter;
            mCurrentSpectrumValueHolder = currentSpectrumValueHolder;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(@NonNull float[] emittedHueSaturation) {
            // Reads elements 0 and 1, so each emitted array needs at least two entries or this
            // line throws.
            LoggingManager.d(LOGGER_TAG, "onNext emittedHueSaturation=" + emittedHueSaturation[0] + ", " + emittedHueSaturation[1]);
            SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();
            // Overwrites element 1 in the emitted array itself, not in a copy, so anyone else
            // holding that array also sees the converted saturation.
            emittedHueSaturation[1] = SpectrumValueConverter.toLeapSaturationValue(emittedHueSaturation[1]);
            spectrumLevelInfo.setHueSaturation(emittedHueSaturation);
            spectrumLevelInfo.setLevel(getLevelToSendWithColor(mCurrentSpectrumValueHolder.getCurrentBrightnessLevel()));
            mSpectrumEmitter.onNext(spectrumLevelInfo);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * All four nested observers share the one holder and point back at this instance; each
     * subscribeTo method attaches one of them, so one instance can take several streams at once.
     */
    SpectrumMergeEmitter(@NonNull ISpectrumRequestResponseHandler spectrumRequestHandler,
                         @NonNull ICurrentSpectrumValueHolder currentSpectrumValueHolder,
                         @NonNull Zone zoneInfo){
        mSpectrumRequestHandler = spectrumRequestHandler;
        mZone = zoneInfo;
        mZoneCCTEmitter = new ZoneCCTEmitter(this, currentSpectrumValueHolder);
        mZoneBrightnessEmitter = new ZoneBrightnessEmitter(this, currentSpectrumValueHolder);
        mZoneHSEmitter = new ZoneHSEmitter(this, currentSpectrumValueHolder);
        mVibrancyEmitter = new VibrancyEmitter(this);
    }

    static String getLoggerTag() {
        return LOGGER_TAG;
    }

    void subscribeToBrightnessEmitter(@NonNull Observable<Integer> observable) {
        observable.subscribe(mZoneBrightnessEmitter);
    }

    void subscribeToCCTEmitter(@NonNull Observable<Integer> observable) {
        observable.subscribe(mZoneCCTEmitter);
    }

    void subscribeToHSEmitter(@NonNull Observable<float[]> observable) {
        observable.subscribe(mZoneHSEmitter);
    }

    void subscribeToVibrancyEmitter(@NonNull Observable<Integer> observable) {
        observable.subscribe(mVibrancyEmitter);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(@NonNull SpectrumLevelInfo emittedValue) {
        // The hue/saturation part is guarded because only values from ZoneHSEmitter carry an
        // array.
        LoggingManager.d(LOGGER_TAG, "onNext emittedValues CCT=" + emittedValue.getCct() + ", brightness=" + emittedValue.getLevel() + ", hs=" + ((emittedValue.getHueSaturation() == null) ? null : emittedValue.getHueSaturation()[0] + ", " + emittedValue.getHueSaturation()[1]));
        // Warm dim is chosen only for WhiteTune zones whose value carries a dimming curve; a null
        // control type falls through to spectrum tuning, as do CCT, hue/saturation and vibrancy
        // values, since their observers set no curve.
        if ((mZone.getControlType() != null) && (mZone.getControlType().equals(ZoneControlType.WhiteTune.name())) && (emittedValue.getDimmingCurveHref() != null)) {
            mSpectrumRequestHandler.goToWarmDim(emittedValue.getDimmingCurveHref(), emittedValue.getLevel(), false);
        } else {
            mSpectrumRequestHandler.goToSpectrumTuning(emittedValue);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
