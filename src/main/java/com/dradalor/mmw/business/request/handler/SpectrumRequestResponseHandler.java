/*
 * Sends spectrum-tuning and raise/lower/stop requests for one fixed zone, and relays that zone's
 * status updates to a single observer. At construction it uses a feature flag and whether the zone
 * offers a dimmed control type to decide which of two callables a spectrum go-to uses. Each go-to
 * runs through a new TaskComposer. Status delivery depends on call order: registerZoneStatus
 * stores the observer and then subscribes to the default EventBus, and unregisterZoneStatus
 * unsubscribes before clearing it.
 */
package com.dradalor.mmw.business.request.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.callables.GoToLevelCallable;
import com.dradalor.mmw.business.callables.ZoneGoToSpectrumTuningCallable;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.generated.AvailableControlType;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.interfaces.Observer;
import com.dradalor.taskframework.TaskComposer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.DaoException;

public class SpectrumRequestResponseHandler implements ISpectrumRequestResponseHandler {

    /**
     * The log tag is taken from Utils, not from this class.
     */
    private static final String LOGGER_TAG = Utils.class.getSimpleName();
    @NonNull
    private final Zone mZone;
    @NonNull
    private final RequestHandler mRequestHandler;
    private Observer<Zone> mZoneStatusObserver;
    /**
     * Decided once in the constructor and never changed. It is true only when the feature is
     * enabled and the zone has a dimmed control type; for example, feature on but no dimmed type
     * gives false.
     */
    private boolean mSendDimmedGoToWithColorTuning = false;

    public SpectrumRequestResponseHandler(@NonNull Zone zone) {
        this(zone, new RequestHandler());
    }

    @VisibleForTesting
    SpectrumRequestResponseHandler(@NonNull Zone zone, @NonNull RequestHandler requestHandler) {
        mZone = zone;
        mRequestHandler = requestHandler;
        // Reading the zone's control types can throw DaoException. It is caught and logged,
        // leaving the flag false, so spectrum go-tos then fall back to the spectrum-tuning
        // callable.
        try {
            List<AvailableControlType> availableControlTypes = zone.getAvailableControlTypes();
            mSendDimmedGoToWithColorTuning = FeatureEngine.INSTANCE.colorTuningDimmedLevelSupport().isEnabled()
                    && AvailableControlType.containsDimmed(availableControlTypes);
        } catch (DaoException e) {
            LutLog.e(LOGGER_TAG, "Zone has no AvailableControlTypes");
        }
    }

    @Override
    public void goToSpectrumTuning(@NonNull SpectrumLevelInfo spectrumLevelInfo) {
        // True routes the request through GoToLevelCallable; false routes it through
        // ZoneGoToSpectrumTuningCallable.
        if (mSendDimmedGoToWithColorTuning) {
            useGoToLevelCallable(spectrumLevelInfo);
        } else {
            useZoneGoToSpectrumTuningCallable(spectrumLevelInfo);
        }
    }

    @Override
    public void raise() {
        // Raise, lower and stop go straight to the request handler with only the zone href,
        // without a TaskComposer.
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.Raise);
    }

    @Override
    public void lower() {
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.Lower);
    }

    @Override
    public void stop() {
        mRequestHandler.sendZoneControlRequest(mZone.getHref(), CommandTypeEnum.Stop);
    }

    @Override
    public void goToWarmDim(@Nullable String zoneURL, @Nullable Integer rampTimeSeconds, @NonNull Boolean enableColorTuningUiSupport) {

    }

    @Override
    public void registerZoneStatus(@NonNull Observer<Zone> observer) {
        this.mZoneStatusObserver = observer;
        // The observer is set before subscribing because the subscription is sticky. A pending
        // Zone event can be delivered as soon as register runs, and that delivery calls the
        // observer.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterZoneStatus() {
        // Unsubscribing first means no further events are delivered to this handler once the
        // observer is cleared.
        EventBus.getDefault().unregister(this);
        this.mZoneStatusObserver = null;
    }


    @VisibleForTesting
    void useZoneGoToSpectrumTuningCallable(@NonNull SpectrumLevelInfo spectrumLevelInfo) {
        // Each call builds and executes a new TaskComposer around a single callable, and nothing
        // is kept for later use.
        new TaskComposer(
                new ZoneGoToSpectrumTuningCallable(mZone, spectrumLevelInfo))
                .execute();
    }

    void useGoToLevelCallable(@NonNull SpectrumLevelInfo spectrumLevelInfo) {
        new TaskComposer(
                new GoToLevelCallable(mZone, spectrumLevelInfo))
                .execute();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZoneUpdateReceived(Zone zone) {
        // The sticky event is consumed before the zone check, so a later registration does not
        // receive it again, even when it was for another zone.
        EventBus.getDefault().removeStickyEvent(zone);
        // Matching relies on Zone.equals; updates for other zones are dropped.
        if (zone.equals(mZone)) {
            mZoneStatusObserver.update(zone);
        }
    }
}
