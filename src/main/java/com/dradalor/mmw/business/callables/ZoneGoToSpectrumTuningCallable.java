package com.dradalor.mmw.business.callables;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.IOException;
import java.util.List;

/**
 * Callable responsible for sending a CMD_GOTO_SPECTRUM_TUNING request.
 */
public class ZoneGoToSpectrumTuningCallable implements TimedCallable<Void> {

    private static final String LOGGER_TAG = ZoneGoToSpectrumTuningCallable.class.getSimpleName();

    @NonNull
    private final Zone mZone;
    @NonNull
    private SpectrumLevelInfo mSpectrumValue;

    /**
     * Constructor
     *
     * @param zone         Zone that will be sent the CMD_GOTO_SPECTRUM_TUNING command
     * @param spectrumInfo Object containing SpectrumTuning values
     */
    public ZoneGoToSpectrumTuningCallable(@NonNull Zone zone, @NonNull SpectrumLevelInfo spectrumInfo) {
        mZone = zone;
        mSpectrumValue = spectrumInfo;
    }

    @Override
    public Void call() throws IOException {
        // The given controlTypeString gets parsed into a ControlType enum.
        if (mZone.getHref() == null || ZoneControlTypeEnum.safeValueOf(mZone.getControlType()) != ZoneControlTypeEnum.SpectrumTune) {
            // The zone must have an href and a control type that parses to SpectrumTune. Anything
            // else is rejected before a request is built, and nothing is sent.
            throw new IllegalArgumentException("Input Zone is invalid");
        }

        // CMD_GOTO_SPECTRUM_TUNING should not be sent if all of the SpectrumValue's fields are null or false
        if (mSpectrumValue.getCct() == null && mSpectrumValue.getHueSaturation() == null
                && mSpectrumValue.getLevel() == null && mSpectrumValue.getAutoVibrancyState() == null
                && mSpectrumValue.getVibrancy() == null && !mSpectrumValue.getIncludeDimmingCurve()) {
            // One non-null field, or includeDimmingCurve set to true, is enough to send. A dimming
            // curve href on its own does not count, because it is not part of this check.
            throw new IllegalArgumentException("All Spectrum properties are null or empty.");
        }

        // Create the request
        LeapRequestResponseModel goToSpectrumLevelRequest = ZoneRequestCreator.getGoToSpectrumTuningRequest(
                mZone.getHref(),
                mSpectrumValue.getCct(),
                mSpectrumValue.getHueSaturation(),
                mSpectrumValue.getLevel(),
                mSpectrumValue.getAutoVibrancyState(),
                mSpectrumValue.getVibrancy(),
                mSpectrumValue.getIncludeDimmingCurve(),
                mSpectrumValue.getDimmingCurveHref());

        // sendCommand will throw an IOException if an error occurs, and this is intentionally not caught.
        // Allowing the exception to bubble up is the intended behavior.
        CommunicationManager.getInstance().sendCommand(goToSpectrumLevelRequest);
        // No response is awaited, so returning null means only that sendCommand returned without
        // throwing. It does not mean the zone reached the requested values.
        return null;
    }

    @Override
    public int getTimeout() {
        // No timeout, just let it take as long as needed
        return 0;
    }

    @Override
    public void setParams(List params) {
        // Not expected to use
    }
}
