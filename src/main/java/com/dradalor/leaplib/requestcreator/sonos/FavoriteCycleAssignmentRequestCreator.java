/*
 * Builds read, bulk read, create and delete request models for favorite cycle assignments by
 * delegating each call to the inherited BaseRequestCreator helpers. Collection requests take a
 * parent href and append "/favoritecycleassignment"; single-item read and delete use the item's
 * own href unchanged.
 */
package com.dradalor.leaplib.requestcreator.sonos;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosAssignmentModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;

import java.io.IOException;

public class FavoriteCycleAssignmentRequestCreator extends BaseRequestCreator {
    /**
     * Get bulk read request for FavoriteCycleAssignment object using its parent href
     * @param parentHref - the parent href
     * @return Specific read request model
     */
    public static LeapRequestResponseModel getBulkReadRequest(String parentHref) {
        return getBaseReadRequest(parentHref + "/favoritecycleassignment");
    }

    /**
     * Targets the parent's collection URL, so parent "/a/1" gives "/a/1/favoritecycleassignment",
     * and passes the literal type name with the model; any IOException reaches the caller.
     */
    public static LeapRequestResponseModel getCreateRequest(String parentHref, SonosAssignmentModel favoriteCycleAssignment) throws IOException {
        return getBaseCreateRequest(parentHref + "/favoritecycleassignment", "FavoriteCycleAssignment", favoriteCycleAssignment);
    }

    public static LeapRequestResponseModel getDeleteRequest(String favoriteCycleAssignmentHref) {
        return getBaseDeleteRequest(favoriteCycleAssignmentHref);
    }

    public static LeapRequestResponseModel getReadRequest(String favoriteCycleAssignmentHref) {
        return getBaseReadRequest(favoriteCycleAssignmentHref);
    }
}
