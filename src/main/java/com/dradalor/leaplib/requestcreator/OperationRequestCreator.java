package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

/**
 * Builds subscribe and unsubscribe requests for operation status, either for all operations at the
 * fixed "/operation/status" path or for one operation href. Every variant sets omitClientTag to
 * true.
 */
public class OperationRequestCreator extends BaseRequestCreator {

    @NonNull
    public static LeapRequestResponseModel getSubscribeRequest() {
        String address = "/operation/status";
        return getBaseSubscribeRequest(address, true);
    }

    @NonNull
    public static LeapRequestResponseModel getUnsubscribeRequest() {
        String address = "/operation/status";
        return getBaseUnsubscribeRequest(address, true);
    }

    @NonNull
    public static LeapRequestResponseModel getSubscribeRequest(@NonNull String operationHref) {
        return getBaseSubscribeRequest(operationHref, true);
    }

    @NonNull
    public static LeapRequestResponseModel getUnsubscribeRequest(@NonNull String operationHref) {
        return getBaseUnsubscribeRequest(operationHref, true);
    }
}
