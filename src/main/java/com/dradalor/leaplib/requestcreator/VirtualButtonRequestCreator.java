/*
 * Builds a bulk read of the "/virtualbutton" collection and an update for one virtual button. The
 * update is addressed by a caller-supplied href and labelled "VirtualButton", and the model's own
 * href is not consulted.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapVirtualButtonModel;

import java.io.IOException;

public class VirtualButtonRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getBulkReadRequest() {
        return getBaseReadRequest("/virtualbutton");
    }

    public static LeapRequestResponseModel getUpdateRequest(String virtualButtonHref, LeapVirtualButtonModel virtualButton) throws IOException {
        return getBaseUpdateRequest(virtualButtonHref, "VirtualButton", virtualButton);
    }
}
