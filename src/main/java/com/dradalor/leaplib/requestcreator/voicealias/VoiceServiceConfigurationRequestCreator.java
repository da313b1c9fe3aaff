package com.dradalor.leaplib.requestcreator.voicealias;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

public class VoiceServiceConfigurationRequestCreator extends BaseRequestCreator{
    /**
     * Create read request for VoiceServiceConfiguration instance
     * @param VoiceServiceConfigurationHref - Existing instance href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getReadRequest(String VoiceServiceConfigurationHref) {
        // There is no fixed path here: the caller supplies the full href of an existing instance,
        // which is passed on unchanged.
        return getBaseReadRequest(VoiceServiceConfigurationHref);
    }
}
