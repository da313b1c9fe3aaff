/*
 * Builds requests for the control stations tied to an area: reading them, reading and subscribing
 * to their LED status, and a filtered create. All URLs are built by appending fixed path segments
 * to the area href, and the results come from BaseRequestCreator.
 */
package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapAreaModel;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapFilterParameterModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

public class ControlStationRequestCreator extends BaseRequestCreator {

    @NonNull
    public static LeapRequestResponseModel getReadRequest(String areaHref) {
        // Reads the "/associatedcontrolstation" collection under the area, with no body.
        return getBaseReadRequest(areaHref + "/associatedcontrolstation");
    }
    @NonNull
    public static LeapRequestResponseModel getLedStatusReadRequest(@NonNull String areaHref){
        return getBaseReadRequest(areaHref + "/device/led/status");
    }
    @NonNull
    public static LeapRequestResponseModel getLedStatusSubscribeRequest(@NonNull String areaHref){
        // The client tag is kept (omitClientTag false), unlike the occupancy and operation status
        // subscriptions elsewhere, which omit it.
        return  getBaseSubscribeRequest(areaHref + "/device/led/status",false);
    }
    @NonNull
    public static LeapRequestResponseModel getLedStatusUnsubscribeRequest(@NonNull String areaHref){
        // The flag matches the subscribe call above, so unsubscribing sends the same header
        // settings.
        return getBaseUnsubscribeRequest(areaHref + "/device/led/status", false);
    }
    public static LeapRequestResponseModel getFilteredCreateRequest(LeapAreaModel leapAreaModel, boolean hasButtons) throws IOException {
        // Unlike getBaseFilterRequest, this Filter command carries no where clause; the only
        // filter criterion is the hasButtons flag.
        LeapCommandModel leapCommandModel = new LeapCommandModel();
        leapCommandModel.setCommandType(CommandTypeEnum.Filter);
        LeapFilterParameterModel leapFilterParameterModel = new LeapFilterParameterModel();
        leapFilterParameterModel.setHasButtons(hasButtons);
        leapCommandModel.setFilterParameter(leapFilterParameterModel);
        // Posted as a CreateRequest under the key "Command" to the area's associated control
        // station command processor; the area model's href must be set.
        return getBaseCreateRequest(leapAreaModel.getHref() + "/associatedcontrolstation/commandprocessor",
                "Command", leapCommandModel);
    }
}
