package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapDetectionGroupModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

/**
 * Builds read, update, create and delete requests for detection groups. Create is addressed to the
 * subnet's "/detectiongroup" collection, while read, update and delete are addressed to a single
 * group's own href.
 */
public class DetectionGroupRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getReadRequest(String detectionGroupHref) {
        // The href is used as given, so it must point to one detection group.
        return getBaseReadRequest(detectionGroupHref);
    }

    public static LeapRequestResponseModel getUpdateRequest(LeapDetectionGroupModel leapDetectionGroupModel) throws IOException {
        // The group model's href becomes the URL, and the serialised model sits under the key
        // "DetectionGroup".
        return getBaseUpdateRequest(leapDetectionGroupModel.getHref(), "DetectionGroup", leapDetectionGroupModel);
    }

    public static LeapRequestResponseModel getCreateRequest(String subnetHref, LeapDetectionGroupModel leapDetectionGroupModel) throws IOException {
        // A new group is posted to the collection under the subnet, because it has no href of its
        // own yet.
        return getBaseCreateRequest(subnetHref + "/detectiongroup", "DetectionGroup", leapDetectionGroupModel);
    }

    public static LeapRequestResponseModel getDeleteRequest(String detectionGroupHref) {
        // Sends a DeleteRequest with no body to the given href.
        return getBaseDeleteRequest(detectionGroupHref);
    }

}
