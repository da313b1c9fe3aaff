/*
 * Builds requests for CCO level assignments under a subnet: bulk read, create, filtered read and
 * update. All of them delegate to BaseRequestCreator, so each result is a plain header-plus-body
 * model that callers may still change before sending.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapCCOLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

public class CCOLevelAssignmentRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getBulkReadRequest(@NonNull String subnetHref) {
        // A plain read of the whole collection under the subnet, with no body.
        return getBaseReadRequest(subnetHref + "/ccolevelassignment");
    }

    public static LeapRequestResponseModel getCreateRequest(@NonNull String subnetHref, @NonNull LeapCCOLevelAssignmentModel CCOLevelAssignmentModel) throws IOException {
        // The model is serialised to JSON and wrapped under the key "CCOLevelAssignment" in the
        // body of a CreateRequest.
        return getBaseCreateRequest(subnetHref + "/ccolevelassignment", "CCOLevelAssignment", CCOLevelAssignmentModel);
    }

    //TODO: create a generic method since this read can be parameterised for any two levels of location hierarchy?
    public static LeapRequestResponseModel getFilterReadRequest(@NonNull String subnetHref, @NonNull String associatedAreaHref) throws IOException {
        // The base filter call appends "/commandprocessor", so the URL becomes subnetHref +
        // "/ccolevelassignment/commandprocessor", with a Filter command whose where clause is
        // "$1/assignableresource/associatedarea" = associatedAreaHref.
        return getBaseFilterRequest(subnetHref + "/ccolevelassignment", "$1/assignableresource/associatedarea",
                associatedAreaHref, "=");
    }

    public static LeapRequestResponseModel getUpdateRequest(@NonNull LeapCCOLevelAssignmentModel CCOLevelAssignmentModel) throws IOException {
        // The model must already carry its own href, which becomes the URL of the UpdateRequest.
        return getBaseUpdateRequest(CCOLevelAssignmentModel.getHref(), "CCOLevelAssignment", CCOLevelAssignmentModel);
    }
}
