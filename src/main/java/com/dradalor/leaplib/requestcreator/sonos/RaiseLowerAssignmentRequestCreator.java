/*
 * Creates raise/lower assignment request models, with each method a thin static call into
 * BaseRequestCreator. Collection operations extend a parent href with "/raiselowerassignment";
 * single-item operations use the assignment's own href.
 */
package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosAssignmentModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

public class RaiseLowerAssignmentRequestCreator extends BaseRequestCreator{
    /**
     * Get bulk read request for RaiseLowerAssignment object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest(String parentHref) {
        return getBaseReadRequest(parentHref + "/raiselowerassignment");
    }

    /**
     * For parent "/c/3" the create request targets "/c/3/raiselowerassignment" with type name
     * "RaiseLowerAssignment"; this method hands the model to the helper without changing it.
     */
    public static LeapRequestResponseModel getCreateRequest(String parentHref, SonosAssignmentModel raiseLowerAssignment) throws IOException {
        return getBaseCreateRequest(parentHref + "/raiselowerassignment", "RaiseLowerAssignment", raiseLowerAssignment);
    }

    public static LeapRequestResponseModel getDeleteRequest(String raiseLowerAssignmentHref) {
        return getBaseDeleteRequest(raiseLowerAssignmentHref);
    }

    public static LeapRequestResponseModel getReadRequest(String raiseLowerAssignmentHref) {
        return getBaseReadRequest(raiseLowerAssignmentHref);
    }
}
