package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapOccupancyGroupModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

/**
 * Builds requests for occupancy groups: global and subnet-scoped bulk reads, read, subscribe and
 * unsubscribe of the global status, test commands and updates. The two test commands share a
 * private helper that posts a bare typed command to the group's command processor.
 */
public class OccupancyGroupRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getBulkReadRequest() {
        // With no subnet the read goes to the root "/occupancygroup" collection.
        return getBaseReadRequest("/occupancygroup");
    }

    public static LeapRequestResponseModel getBulkReadRequest(String subnetHref) {
        // The overload scopes the same collection under the given subnet href.
        return getBaseReadRequest(subnetHref + "/occupancygroup");
    }

    private static LeapRequestResponseModel getOccupancyActionCommandRequest(String occupancyHref, CommandTypeEnum commandType) throws IOException {
        // Only the command type is set; the command carries no filter or other parameters.
        LeapCommandModel commandBody = new LeapCommandModel();
        commandBody.setCommandType(commandType);
        // For a group href G, the request is a CreateRequest to G + "/commandprocessor" with the
        // key "Command".
        return getBaseCreateRequest(occupancyHref + "/commandprocessor", "Command", commandBody);
    }

    @NonNull
    public static LeapRequestResponseModel getOccupancyStatusBulkReadRequest() {
        // The status of all occupancy groups comes from one fixed path, not from a per-group href.
        String address = "/occupancygroup/status";
        return getBaseReadRequest(address);
    }

    @NonNull
    public static LeapRequestResponseModel getOccupancyStatusSubscribeRequest() {
        String address = "/occupancygroup/status";
        // omitClientTag is true here and in the matching unsubscribe, so both send the same header
        // settings.
        return getBaseSubscribeRequest(address, true);
    }

    @NonNull
    public static LeapRequestResponseModel getOccupancyStatusUnsubscribeRequest() {
        String address = "/occupancygroup/status";
        return getBaseUnsubscribeRequest(address, true);
    }

    public static LeapRequestResponseModel getTestOccupiedActionCommandRequest(String occupancyHref) throws IOException {
        // Sends a TestOccupiedAction command to the group's command processor through the shared
        // helper.
        return getOccupancyActionCommandRequest(occupancyHref, CommandTypeEnum.TestOccupiedAction);
    }

    public static LeapRequestResponseModel getTestUnoccupiedActionCommandRequest(String occupancyHref) throws IOException {
        // Same helper, with TestUnoccupiedAction as the only difference.
        return getOccupancyActionCommandRequest(occupancyHref, CommandTypeEnum.TestUnoccupiedAction);
    }

    public static LeapRequestResponseModel getUpdateRequest(LeapOccupancyGroupModel leapOccupancyGroupModel) throws IOException {
        // The group model's href is the target, and the body key is "OccupancyGroup".
        return getBaseUpdateRequest(leapOccupancyGroupModel.getHref(), "OccupancyGroup", leapOccupancyGroupModel);
    }
}
