/*
 * Builds requests for dimmed level assignments under a subnet: bulk read, create, filtered read
 * and update. They mirror the CCO level assignment requests, with a different path segment and
 * body key.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapDimmedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

public class DimmedLevelAssignmentRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getBulkReadRequest(String subnetHref) {
        // Reads every dimmed level assignment under the subnet, with no filter.
        return getBaseReadRequest(subnetHref + "/dimmedlevelassignment");
    }

    public static LeapRequestResponseModel getCreateRequest(String subnetHref, LeapDimmedLevelAssignmentModel leapDimmedLevelAssignmentModel) throws IOException {
        // The model is wrapped under the key "DimmedLevelAssignment" and posted to the subnet's
        // collection.
        return getBaseCreateRequest(subnetHref + "/dimmedlevelassignment", "DimmedLevelAssignment", leapDimmedLevelAssignmentModel);
    }

    public static LeapRequestResponseModel getFilterReadRequest(@NonNull String subnetHref, @NonNull String associatedAreaHref) throws IOException {
        // Resolves to subnetHref + "/dimmedlevelassignment/commandprocessor", with a Filter
        // command matching "$1/assignableresource/associatedarea" = associatedAreaHref, so only
        // assignments for that area are returned.
        return getBaseFilterRequest(subnetHref + "/dimmedlevelassignment", "$1/assignableresource/associatedarea",
                associatedAreaHref, "=");
    }

    public static LeapRequestResponseModel getUpdateRequest(LeapDimmedLevelAssignmentModel leapDimmedLevelAssignmentModel) throws IOException {
        // Addressed to the assignment's own href, which must already be set on the model.
        return getBaseUpdateRequest(leapDimmedLevelAssignmentModel.getHref(), "DimmedLevelAssignment", leapDimmedLevelAssignmentModel);
    }
}
