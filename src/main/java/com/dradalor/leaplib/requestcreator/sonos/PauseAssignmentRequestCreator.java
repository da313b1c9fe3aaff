/*
 * Wraps the generic BaseRequestCreator helpers to build pause assignment requests. Methods are
 * static and independent, so they can be called in any order; collection calls append
 * "/pauseassignment" to a parent href, and item calls pass an existing assignment href straight
 * through.
 */
package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosAssignmentModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

public class PauseAssignmentRequestCreator extends BaseRequestCreator {
    /**
     * Get bulk read request for PauseAssignment object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest(String parentHref) {
        return getBaseReadRequest(parentHref + "/pauseassignment");
    }

    /**
     * The create helper receives the collection URL, the literal type name "PauseAssignment" and
     * the caller's model; IOException is declared and left to the caller.
     */
    public static LeapRequestResponseModel getCreateRequest(String parentHref, SonosAssignmentModel pauseAssignment) throws IOException {
        return getBaseCreateRequest(parentHref + "/pauseassignment", "PauseAssignment", pauseAssignment);
    }

    public static LeapRequestResponseModel getDeleteRequest(String pauseAssignmentHref) {
        return getBaseDeleteRequest(pauseAssignmentHref);
    }

    public static LeapRequestResponseModel getReadRequest(String pauseAssignmentHref) {
        return getBaseReadRequest(pauseAssignmentHref);
    }
}
