/*
 * Produces request models for next-track assignments through the inherited BaseRequestCreator
 * helpers and keeps no state of its own. Bulk read and create address the collection under a
 * parent href; read and delete address one assignment by its own href.
 */
package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosAssignmentModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

public class NextTrackAssignmentRequestCreator extends BaseRequestCreator {
    /**
     * Get bulk read request for NextTrackAssignment object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest(String parentHref) {
        // The segment is appended as is: parent "/b/2" becomes "/b/2/nexttrackassignment", and a
        // null parentHref becomes "null/nexttrackassignment".
        return getBaseReadRequest(parentHref + "/nexttrackassignment");
    }

    public static LeapRequestResponseModel getCreateRequest(String parentHref, SonosAssignmentModel nextTrackAssignment) throws IOException {
        return getBaseCreateRequest(parentHref + "/nexttrackassignment", "NextTrackAssignment", nextTrackAssignment);
    }

    public static LeapRequestResponseModel getDeleteRequest(String nextTrackAssignmentHref) {
        return getBaseDeleteRequest(nextTrackAssignmentHref);
    }

    public static LeapRequestResponseModel getReadRequest(String nextTrackAssignmentHref) {
        return getBaseReadRequest(nextTrackAssignmentHref);
    }
}
