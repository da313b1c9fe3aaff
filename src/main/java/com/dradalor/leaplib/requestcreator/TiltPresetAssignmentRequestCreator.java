/*
 * Builds request models for tilt assignments on a preset. Create, filtered read and bulk read use
 * the preset's "/tiltassignment" collection, while update uses the href stored in the assignment
 * model.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;

import java.io.IOException;

public class TiltPresetAssignmentRequestCreator extends BaseRequestCreator {

	public static LeapRequestResponseModel getTiltCreateRequest(String presetHref, LeapTiltAssignmentModel tiltAssignment) throws IOException {
		return getBaseCreateRequest(presetHref + "/tiltassignment", "TiltAssignment", tiltAssignment);
	}

	public static LeapRequestResponseModel getTiltUpdateRequest(LeapTiltAssignmentModel tiltAssignment) throws IOException {
		// The href comes from the model, so the model must already carry it before an update can
		// be built.
		return getBaseUpdateRequest(tiltAssignment.getHref(), "TiltAssignment", tiltAssignment);
	}

	/**
	 * Returns a read request for TiltAssignment
	 *
	 * @param presetHref href of the Preset
	 * @param areaHref   href of the Area
	 */
	public static LeapRequestResponseModel getFilterReadRequestForTiltAssignments(@NonNull String presetHref, @NonNull String areaHref) throws IOException {
		// Narrows the preset's tilt assignments to one area by matching its href with "=" against
		// "$1/assignableresource/associatedarea".
		return getBaseFilterRequest(presetHref + "/tiltassignment",
				"$1/assignableresource/associatedarea", areaHref, "=");
	}

	public static LeapRequestResponseModel getReadTiltAssignmentsOnPresetRequest(String presetHref) {
		return getBaseReadRequest(presetHref + "/tiltassignment");
	}
}
