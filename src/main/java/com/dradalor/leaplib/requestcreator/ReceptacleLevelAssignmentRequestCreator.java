/*
 * Builds request models for receptacle level assignments on a zone. Create, bulk read and
 * area-filtered read all address the zone's "/receptaclelevelassignment" collection, while update
 * addresses the assignment's own href. Each method only composes a path and a type name and hands
 * them to the matching BaseRequestCreator builder, so the methods share no state and can be called
 * in any order.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapReceptacleLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

public class ReceptacleLevelAssignmentRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getUpdateRequest(LeapReceptacleLevelAssignmentModel receptacleLevelAssignment) throws IOException {
        // The target href comes from the model itself, so the model must already carry its href; a
        // null model throws a NullPointerException here before any request is built.
        return getBaseUpdateRequest(receptacleLevelAssignment.getHref(), "ReceptacleLevelAssignment", receptacleLevelAssignment);
    }

    public static LeapRequestResponseModel getCreateRequest(String zoneHref, LeapReceptacleLevelAssignmentModel receptacleLevelAssignment) throws IOException {
        // For example, zoneHref "/zone/12" yields "/zone/12/receptaclelevelassignment", with the
        // same "ReceptacleLevelAssignment" type name that update uses.
        return getBaseCreateRequest(zoneHref + "/receptaclelevelassignment", "ReceptacleLevelAssignment", receptacleLevelAssignment);
    }

    public static LeapRequestResponseModel getBulkReadRequest(String zoneHref) {
        return getBaseReadRequest(zoneHref + "/receptaclelevelassignment");
    }

    /**
     * Returns a filtered read request for ReceptacleLevelAssignments
     *
     * @param zoneHref href of the Zone
     * @param areaHref href of the Area
     */
    public static LeapRequestResponseModel getFilterReadRequest(@NonNull String zoneHref, @NonNull String areaHref) throws IOException {
        // The area href is paired with the "$1/assignableresource/associatedarea" expression and
        // the "=" operator, so only the zone's assignments tied to that area are requested.
        return getBaseFilterRequest(zoneHref + "/receptaclelevelassignment",
                "$1/assignableresource/associatedarea", areaHref, "=");
    }
}
