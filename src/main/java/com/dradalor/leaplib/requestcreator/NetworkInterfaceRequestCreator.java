package com.dradalor.leaplib.requestcreator;

import com.dradalor.leaplib.leapmodel.LeapNetworkInterfaceModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

/**
 * Builds one UpdateRequest for a network interface: the caller supplies the target href, and the
 * model is sent under the key "NetworkInterface".
 */
public class NetworkInterfaceRequestCreator extends BaseRequestCreator {

    public static LeapRequestResponseModel getUpdateRequest(String networkHref, LeapNetworkInterfaceModel leapNetworkInterfaceModel) throws IOException {
        return getBaseUpdateRequest(networkHref, "NetworkInterface", leapNetworkInterfaceModel);
    }
}
