package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

/**
 * For retrieving information about server
 */
public class ServerRequestCreator extends BaseRequestCreator {

    /**
     * Returns a read request for all servers
     */
    public static LeapRequestResponseModel getBulkReadRequest() {
        // Reads every server at once, so no href from an earlier response is needed.
        return getBaseReadRequest("/server");
    }

    public static LeapRequestResponseModel getPingRequest() {
        // Ping is a plain read of a fixed path.
        return getBaseReadRequest("/server/status/ping");
    }

}
