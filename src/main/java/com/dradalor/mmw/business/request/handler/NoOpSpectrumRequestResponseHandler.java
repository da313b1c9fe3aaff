/*
 * Implements the spectrum handler with empty bodies, so every command and subscription call does
 * nothing. Callers can therefore hold a handler without null checks when no zone handling is
 * wanted. registerZoneStatus keeps no reference, so an observer passed to it never receives an
 * update.
 */
package com.dradalor.mmw.business.request.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.interfaces.Observer;

public class NoOpSpectrumRequestResponseHandler implements ISpectrumRequestResponseHandler {

    @Override
    public void goToSpectrumTuning(@NonNull SpectrumLevelInfo spectrumLevelInfo) {

    }

    @Override
    public void raise() {

    }

    @Override
    public void lower() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void goToWarmDim(@Nullable String zoneURL, @Nullable Integer rampTimeSeconds, @NonNull Boolean enableColorTuningUiSupport) {

    }

    @Override
    public void registerZoneStatus(@NonNull Observer<Zone> observer) {

    }

    @Override
    public void unregisterZoneStatus() {

    }
}
