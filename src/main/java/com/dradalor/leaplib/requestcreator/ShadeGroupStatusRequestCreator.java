package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

public class ShadeGroupStatusRequestCreator extends BaseRequestCreator {

    /**
     * Returns a read request for all shade group status
     */
    public static LeapRequestResponseModel getBulkReadRequest() {
        // Reads status for all shade groups at once; no href is needed.
        return getBaseReadRequest("/shadegroup/status");
    }
}
