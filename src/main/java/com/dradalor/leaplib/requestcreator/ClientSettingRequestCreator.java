/*
 * Sends the client's major version number to the fixed "/clientsetting" resource.
 */
package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapClientSettingModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

public class ClientSettingRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getUpdateRequest(int clientVersionNumber) throws Exception
    {
        LeapClientSettingModel clientSettingModel = new LeapClientSettingModel();
        clientSettingModel.setClientMajorVersion(clientVersionNumber);
        // Only the major version is set on a fresh model, and the result goes out as an
        // UpdateRequest with body key "ClientSetting".
        return  getBaseUpdateRequest("/clientsetting", "ClientSetting", clientSettingModel);
    }
}
