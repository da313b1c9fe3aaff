package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

/**
 * Builds requests for the fan speed assignments that belong to a preset. Create and read use the
 * preset's "/fanspeedassignment" collection, and update uses the assignment's own href.
 */
public class FanSpeedPresetAssignmentRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getCreateRequest(String presetHref, LeapFanSpeedAssignmentModel fanSpeedAssignmentModel) throws IOException {
        // The serialised assignment is posted under the key "FanSpeedAssignment" to the preset's
        // collection.
        return getBaseCreateRequest(presetHref + "/fanspeedassignment", "FanSpeedAssignment", fanSpeedAssignmentModel);
    }

    public static LeapRequestResponseModel getReadFanAssignmentsOnPresetRequest(String presetHref) {
        // Reads all fan speed assignments of one preset, with no body.
        return getBaseReadRequest(presetHref + "/fanspeedassignment");
    }

    public static LeapRequestResponseModel getUpdateRequest(LeapFanSpeedAssignmentModel fanSpeedAssignmentModel) throws IOException {
        // The model's href is the target, so the model must come from an earlier read or create.
        return getBaseUpdateRequest(fanSpeedAssignmentModel.getHref(), "FanSpeedAssignment", fanSpeedAssignmentModel);
    }
}
