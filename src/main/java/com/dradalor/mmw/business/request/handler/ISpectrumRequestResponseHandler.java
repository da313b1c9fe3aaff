/*
 * Declares the commands a spectrum-tuning zone accepts, plus a single-observer subscription for
 * zone status updates. The implementations shown either send requests for one zone or ignore every
 * call.
 */
package com.dradalor.mmw.business.request.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.interfaces.Observer;

public interface ISpectrumRequestResponseHandler {
    void goToSpectrumTuning(@NonNull SpectrumLevelInfo levelInfo);
    void raise();
    void lower();
    void stop();
    void goToWarmDim(@Nullable String zoneURL, @Nullable Integer rampTimeSeconds, @NonNull Boolean enableColorTuningUiSupport);
    void registerZoneStatus(@NonNull Observer<Zone> observer);
    void unregisterZoneStatus();

}
