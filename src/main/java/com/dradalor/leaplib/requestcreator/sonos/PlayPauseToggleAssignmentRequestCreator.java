/*
 * Builds play/pause toggle assignment request models by forwarding to BaseRequestCreator helpers.
 * Bulk read and create derive the collection URL from a parent href plus
 * "/playpausetoggleassignment"; read and delete take an assignment href as given, so it must
 * already name one assignment.
 */
package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosAssignmentModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

public class PlayPauseToggleAssignmentRequestCreator extends BaseRequestCreator {
    /**
     * Get bulk read request for PlayPauseToggleAssignment object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest(String parentHref) {
        return getBaseReadRequest(parentHref + "/playpausetoggleassignment");
    }

    public static LeapRequestResponseModel getCreateRequest(String parentHref, SonosAssignmentModel playPauseToggleAssignment) throws IOException {
        return getBaseCreateRequest(parentHref + "/playpausetoggleassignment", "PlayPauseToggleAssignment", playPauseToggleAssignment);
    }

    /**
     * Unlike create, delete appends nothing, so passing the parent href here would address the
     * parent itself rather than an assignment.
     */
    public static LeapRequestResponseModel getDeleteRequest(String playPauseToggleAssignmentHref) {
        return getBaseDeleteRequest(playPauseToggleAssignmentHref);
    }

    public static LeapRequestResponseModel getReadRequest(String playPauseToggleAssignmentHref) {
        return getBaseReadRequest(playPauseToggleAssignmentHref);
    }
}
