/*
 * Builds request models for spectrum tuning and color tuning level assignments on a zone.
 * getCreateRequest and getUpdateRequest are overloaded on the model type, so Java picks the path
 * and type name at compile time from the argument's declared class; for example, a
 * LeapColorTuningLevelAssignmentModel goes to "/colortuninglevelassignment" with
 * "ColorTuningLevelAssignment". Reads have separately named methods for each kind, either bulk or
 * filtered to one area.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapColorTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapSpectrumTuningLevelAssignmentModel;

import java.io.IOException;

public class SpectrumTuningLevelAssignmentRequestCreator extends BaseRequestCreator {


    @NonNull
    public static LeapRequestResponseModel getCreateRequest(@NonNull String zoneHref, @NonNull LeapSpectrumTuningLevelAssignmentModel spectrumTuningLevelAssignment) throws IOException {
        // For example, zoneHref "/zone/3" gives "/zone/3/spectrumtuninglevelassignment".
        return getBaseCreateRequest(zoneHref + "/spectrumtuninglevelassignment", "SpectrumTuningLevelAssignment", spectrumTuningLevelAssignment);
    }

    @NonNull
    public static LeapRequestResponseModel getUpdateRequest(@NonNull LeapSpectrumTuningLevelAssignmentModel spectrumTuningLevelAssignment) throws IOException {
        // The target is the model's own href, so the model must already have one.
        return getBaseUpdateRequest(spectrumTuningLevelAssignment.getHref(), "SpectrumTuningLevelAssignment", spectrumTuningLevelAssignment);
    }

    @NonNull
    public static LeapRequestResponseModel getCreateRequest(@NonNull String zoneHref, @NonNull LeapColorTuningLevelAssignmentModel spectrumTuningLevelAssignment) throws IOException {
        // Chosen over the spectrum overload when the argument's declared type is the color tuning
        // model; the parameter keeps the spectrum name, but the path and type name are the color
        // tuning ones.
        return getBaseCreateRequest(zoneHref + "/colortuninglevelassignment", "ColorTuningLevelAssignment", spectrumTuningLevelAssignment);
    }

    @NonNull
    public static LeapRequestResponseModel getUpdateRequest(@NonNull LeapColorTuningLevelAssignmentModel spectrumTuningLevelAssignment) throws IOException {
        // Color tuning update, addressed through the href carried by the color tuning model.
        return getBaseUpdateRequest(spectrumTuningLevelAssignment.getHref(), "ColorTuningLevelAssignment", spectrumTuningLevelAssignment);
    }

    @NonNull
    public static LeapRequestResponseModel getBulkReadRequest(@NonNull String zoneHref) {
        return getBaseReadRequest(zoneHref + "/spectrumtuninglevelassignment");
    }

    @NonNull
    public static LeapRequestResponseModel getColorTuneBulkReadRequest(@NonNull String zoneHref) {
        // Bulk read of the color tuning collection, the counterpart to getBulkReadRequest for
        // spectrum tuning.
        return getBaseReadRequest(zoneHref + "/colortuninglevelassignment");
    }

    /**
     * Returns a filtered read request for ColorTuningLevelAssignments
     *
     * @param zoneHref href of the Zone
     * @param areaHref href of the Area
     */
    @NonNull
    public static LeapRequestResponseModel getColorTuneFilterReadRequest(@NonNull String zoneHref, @NonNull String areaHref) throws IOException {
        // Narrows color tuning assignments to one area by matching its href with "=" against
        // "$1/assignableresource/associatedarea".
        return getBaseFilterRequest(zoneHref + "/colortuninglevelassignment",
                "$1/assignableresource/associatedarea", areaHref, "=");
    }

    /**
     * Returns a filtered read request for SpectrumTuningLevelAssignments
     *
     * @param zoneHref href of the Zone
     * @param areaHref href of the Area
     */
    @NonNull
    public static LeapRequestResponseModel getFilterReadRequest(@NonNull String zoneHref, @NonNull String areaHref) throws IOException {
        // Uses the same area filter on the spectrum tuning collection.
        return getBaseFilterRequest(zoneHref + "/spectrumtuninglevelassignment",
                "$1/assignableresource/associatedarea", areaHref, "=");
    }
}
