package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosPlayAssignmentModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

/**
 * Unlike the other Sonos assignment creators, this one also offers an update, and it takes
 * SonosPlayAssignmentModel rather than SonosAssignmentModel.
 */
public class SonosPlayAssignmentRequestCreator extends BaseRequestCreator {
    /**
     * Get bulk read request for SonosPlayAssignment object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest(String parentHref) {
        return getBaseReadRequest(parentHref + "/sonosplayassignment");
    }

    public static LeapRequestResponseModel getCreateRequest(String parentHref, SonosPlayAssignmentModel sonosPlayAssignment) throws IOException {
        // Create goes to "/sonosplayassignment" beneath the parent, the same path the bulk read
        // uses.
        return getBaseCreateRequest(parentHref + "/sonosplayassignment", "SonosPlayAssignment", sonosPlayAssignment);
    }

    public static LeapRequestResponseModel getDeleteRequest(String sonosPlayAssignmentHref) {
        return getBaseDeleteRequest(sonosPlayAssignmentHref);
    }

    public static LeapRequestResponseModel getReadRequest(String sonosPlayAssignmentHref) {
        return getBaseReadRequest(sonosPlayAssignmentHref);
    }

    /**
     * Create update request for SonosPlayAssignment
     * @param sonosPlayAssignmentHref Href of the SonosPlayAssignment to update.
     * @param sonosPlayAssignment SonosPlayAssignment data after update is required.
     * @return Specific update request model
     */
    public static LeapRequestResponseModel getUpdateRequest(String sonosPlayAssignmentHref, SonosPlayAssignmentModel sonosPlayAssignment) throws IOException {
        // The update goes to the existing assignment's href rather than the parent, with the same
        // "SonosPlayAssignment" type name as create.
        return getBaseUpdateRequest(sonosPlayAssignmentHref, "SonosPlayAssignment", sonosPlayAssignment);
    }
}
