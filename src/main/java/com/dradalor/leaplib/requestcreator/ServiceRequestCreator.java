package com.dradalor.leaplib.requestcreator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.ServiceTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapBaseServiceModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

/**
 * Constructs request messages for services.
 */
public class ServiceRequestCreator extends BaseRequestCreator {

    private static final String EMPTY_STRING = "";

    /**
     * Only changes the subscribe and unsubscribe hrefs; the static requests ignore it.
     */
    private final ServiceTypeEnum mServiceType;

    public ServiceRequestCreator() {
        // Unrecognized leaves hrefs unchanged when subscribing.
        this(ServiceTypeEnum.Unrecognized);
    }

    public ServiceRequestCreator(ServiceTypeEnum type) {
        mServiceType = type;
    }

    @NonNull
    public static LeapRequestResponseModel getBulkReadRequest() {
        return getBaseReadRequest("/service");
    }

    public static LeapRequestResponseModel getReadRequest(@NonNull String href) {
        return getBaseReadRequest(href);
    }

    public static LeapRequestResponseModel getCreateRequest(@NonNull LeapBaseServiceModel newService) throws IOException {
        return getBaseCreateRequest("/service", "Service", newService);
    }

    /**
     * Instance method because the subscribed href depends on the service type given at
     * construction.
     */
    @NonNull
    public LeapRequestResponseModel getSubscribeRequest(@NonNull String href) {
        return getBaseSubscribeRequest(getServiceHrefByType(href), true);
    }

    @NonNull
    public LeapRequestResponseModel getUnsubscribeRequest(@NonNull String href) {
        return getBaseUnsubscribeRequest(getServiceHrefByType(href), true);
    }

    /**
     * Some service types need an extra path appended to their href to get event updates.
     *
     * @param href service's href that is specified without the proper path appended
     * @return href that is formatted for the service type
     */
    private String getServiceHrefByType(String href) {
        // A null href yields an empty path rather than throwing.
        if (href == null) return EMPTY_STRING;

        // A null type falls through and leaves the href as given.
        if (mServiceType != null) {
            switch (mServiceType) {
                case AutoProgrammer:
                    // "/service/2" becomes "/service/2/event/status".
                    return TextUtils.concat(href, "/event", "/status").toString();
            }
        }
        return href;
    }
}
