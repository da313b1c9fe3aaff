package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

public class SpeakerRequestCreator extends BaseRequestCreator{
    /**
     * Get bulk read request for Speaker object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest(String parentHref) {
        // Only a bulk read exists here; "/speaker" is appended to the parent href unchanged.
        return getBaseReadRequest(parentHref + "/speaker");
    }
}
