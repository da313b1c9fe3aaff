/*
 * Builds request models for shade level assignments on a zone. Create, bulk read and area-filtered
 * read address the zone's "/shadelevelassignment" collection, while update targets the
 * assignment's own href.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelAssignmentModel;

import java.io.IOException;

public class ShadeLevelAssignmentRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getUpdateRequest(LeapShadeLevelAssignmentModel shadeLevelAssignment) throws IOException {
        // The href is read from the model, so the model must already hold it; a null model throws
        // a NullPointerException before the request is built.
        return getBaseUpdateRequest(shadeLevelAssignment.getHref(), "ShadeLevelAssignment", shadeLevelAssignment);
    }

    public static LeapRequestResponseModel getCreateRequest(String zoneHref, LeapShadeLevelAssignmentModel shadeLevelAssignment) throws IOException {
        return getBaseCreateRequest(zoneHref + "/shadelevelassignment", "ShadeLevelAssignment", shadeLevelAssignment);
    }

    public static LeapRequestResponseModel getBulkReadRequest(String zoneHref) {
        return getBaseReadRequest(zoneHref + "/shadelevelassignment");
    }

    /**
     * Returns a filtered read request for ShadeLevelAssignments
     *
     * @param zoneHref href of the Zone
     * @param areaHref href of the Area
     */
    public static LeapRequestResponseModel getFilterReadRequest(@NonNull String zoneHref, @NonNull String areaHref) throws IOException {
        // Matches the area href with "=" against "$1/assignableresource/associatedarea", narrowing
        // the zone's assignments to that area.
        return getBaseFilterRequest(zoneHref + "/shadelevelassignment",
                "$1/assignableresource/associatedarea", areaHref, "=");
    }

}
