/*
 * Builds request models for switched level assignments on a zone. Create, bulk read and
 * area-filtered read use the zone's "/switchedlevelassignment" collection, while update uses the
 * href stored in the model.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelAssignmentModel;

import java.io.IOException;

public class SwitchedLevelAssignmentRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getUpdateRequest(LeapSwitchedLevelAssignmentModel switchedLevelAssignment) throws IOException {
        // The href comes from the model, so it must already be set; a null model throws a
        // NullPointerException here.
        return getBaseUpdateRequest(switchedLevelAssignment.getHref(), "SwitchedLevelAssignment", switchedLevelAssignment);
    }

    public static LeapRequestResponseModel getCreateRequest(String zoneHref, LeapSwitchedLevelAssignmentModel switchedLevelAssignment) throws IOException {
        // For example, "/zone/4" becomes "/zone/4/switchedlevelassignment".
        return getBaseCreateRequest(zoneHref + "/switchedlevelassignment", "SwitchedLevelAssignment", switchedLevelAssignment);
    }

    public static LeapRequestResponseModel getBulkReadRequest(String zoneHref) {
        return getBaseReadRequest(zoneHref + "/switchedlevelassignment");
    }

    /**
     * Returns a filtered read request for SwitchedLevelAssignments
     *
     * @param zoneHref href of the Zone
     * @param areaHref href of the Area
     */
    public static LeapRequestResponseModel getFilterReadRequest(@NonNull String zoneHref, @NonNull String areaHref) throws IOException {
        // Filters the zone's assignments to one area by matching its href with "=" against
        // "$1/assignableresource/associatedarea".
        return getBaseFilterRequest(zoneHref + "/switchedlevelassignment",
                "$1/assignableresource/associatedarea", areaHref, "=");
    }
}
