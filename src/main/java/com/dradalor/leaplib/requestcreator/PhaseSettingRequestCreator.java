package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapPhaseSettingModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

/**
 * Builds read and update requests for one phase setting, both addressed to the setting's own href.
 */
public class PhaseSettingRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getReadRequest(String phaseSettingHref) {
        return getBaseReadRequest(phaseSettingHref);
    }

    public static LeapRequestResponseModel getUpdateRequest(LeapPhaseSettingModel phaseSettingModel) throws IOException {
        // The body key is the plural "PhaseSettings", unlike the singular keys used by the other
        // creators.
        return getBaseUpdateRequest(phaseSettingModel.getHref(), "PhaseSettings", phaseSettingModel);
    }

}
