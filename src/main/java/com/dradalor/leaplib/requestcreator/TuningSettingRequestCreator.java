/*
 * Builds read and update requests for tuning settings. Reads take any href, while updates take the
 * href from the model and label the body with the plural "TuningSettings".
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapTuningSettingModel;

import java.io.IOException;

public class TuningSettingRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getReadRequest(String href) {
        return getBaseReadRequest(href);
    }

    public static LeapRequestResponseModel getUpdateRequest(LeapTuningSettingModel tuningSetting) throws IOException {
        return getBaseUpdateRequest(tuningSetting.getHref(), "TuningSettings", tuningSetting);
    }
}
