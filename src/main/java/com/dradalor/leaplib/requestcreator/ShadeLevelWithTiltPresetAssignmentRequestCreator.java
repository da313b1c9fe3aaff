/*
 * Builds request models for two parallel kinds of preset shade assignments,
 * ShadeLevelWithTiltAssignment and ShadeLevelWithTiltWhenClosedAssignment, each with create,
 * update, area-filtered read and bulk read. Both kinds share one model class, so the kind sent is
 * decided only by which method is called, through its sub-path and type name, and never by the
 * model contents. Create and read paths hang off a preset href, while updates use the href stored
 * in the model.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;

import java.io.IOException;

public class ShadeLevelWithTiltPresetAssignmentRequestCreator extends BaseRequestCreator {

    /**
     * Sends the plain "/shadelevelwithtiltassignment" path and "ShadeLevelWithTiltAssignment"
     * type, whatever the parameter name suggests; for example, "/preset/7" becomes
     * "/preset/7/shadelevelwithtiltassignment".
     */
    public static LeapRequestResponseModel getShadeLevelWithTiltCreateRequest(String presetHref, LeapShadeLevelWithTiltAssignmentModel shadeLevelWithTiltWhenClosedAssignment) throws IOException {
        return getBaseCreateRequest(presetHref + "/shadelevelwithtiltassignment", "ShadeLevelWithTiltAssignment", shadeLevelWithTiltWhenClosedAssignment);
    }

    public static LeapRequestResponseModel getShadeLevelWithTiltWhenClosedCreateRequest(String presetHref, LeapShadeLevelWithTiltAssignmentModel shadeLevelWithTiltWhenClosed) throws IOException {
        // Uses the when-closed sub-path and type name; passing the same model here instead of to
        // the plain create changes which kind of assignment it becomes.
        return getBaseCreateRequest(presetHref + "/shadelevelwithtiltwhenclosedassignment", "ShadeLevelWithTiltWhenClosedAssignment", shadeLevelWithTiltWhenClosed);
    }

    public static LeapRequestResponseModel getShadeLevelWithTiltUpdateRequest(LeapShadeLevelWithTiltAssignmentModel shadeLevelWithTilt) throws IOException {
        return getBaseUpdateRequest(shadeLevelWithTilt.getHref(), "ShadeLevelWithTiltAssignment", shadeLevelWithTilt);
    }

    /**
     * Because the model class is shared, any assignment passed here is labelled
     * "ShadeLevelWithTiltWhenClosedAssignment"; the caller alone chooses the kind, and the model
     * must already carry its href.
     */
    public static LeapRequestResponseModel getShadeLevelWithTiltWhenClosedUpdateRequest(LeapShadeLevelWithTiltAssignmentModel shadeLevelWithTiltWhenClosed) throws IOException {
        return getBaseUpdateRequest(shadeLevelWithTiltWhenClosed.getHref(), "ShadeLevelWithTiltWhenClosedAssignment", shadeLevelWithTiltWhenClosed);
    }

    /**
     * Returns a read request for ShadeLevelWithTiltAssignment
     *
     * @param presetHref href of the Preset
     * @param areaHref   href of the Area
     */
    public static LeapRequestResponseModel getFilterReadRequestForShadeWithTilt(@NonNull String presetHref, @NonNull String areaHref) throws IOException {
        // Narrows the preset's plain tilt assignments to one area by comparing the area href with
        // "=" against "$1/assignableresource/associatedarea".
        return getBaseFilterRequest(presetHref + "/shadelevelwithtiltassignment",
                "$1/assignableresource/associatedarea", areaHref, "=");
    }

    /**
     * Returns a read request for ShadeLevelWithTiltWhenClosedAssignment
     *
     * @param presetHref href of the Preset
     * @param areaHref   href of the Area
     */
    public static LeapRequestResponseModel getFilterReadRequestForClosedShadeWithTilt(@NonNull String presetHref, @NonNull String areaHref) throws IOException {
        // Uses the same filter as the plain variant, applied to the when-closed collection.
        return getBaseFilterRequest(presetHref + "/shadelevelwithtiltwhenclosedassignment",
                "$1/assignableresource/associatedarea", areaHref, "=");
    }

    /**
     * Unfiltered read of every when-closed assignment on the preset.
     */
    public static LeapRequestResponseModel getReadShadeLevelWithTiltWhenClosedAssignmentsOnPresetRequest(String presetHref) {
        return getBaseReadRequest(presetHref + "/shadelevelwithtiltwhenclosedassignment");
    }

    public static LeapRequestResponseModel getReadShadeLevelWithTiltAssignmentsOnPresetRequest(String presetHref) {
        return getBaseReadRequest(presetHref + "/shadelevelwithtiltassignment");
    }
}
