/*
 * Runs one HTTPS GET against the firmware coordination server's client check path, sending the
 * device class and code version as query parameters, and turns the JSON reply into a result
 * string. call builds the client, connection settings and request, sends the request, and parses
 * the body synchronously on the calling thread. Network, cast and JSON errors propagate out of
 * call as exceptions. The constructor arguments are the only input, since setParams does nothing.
 */
package com.dradalor.mmw.communication.bridgesetup.callables;

import android.util.Log;

import androidx.annotation.Nullable;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.ConnectionClientFactory;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.constants.HttpMethod;
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams;
import com.dradalor.networkclient.clients.response.HttpResponse;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

import org.json.JSONObject;

/**
 * Asks the firmware coordination server whether a firmware update workaround is required
 * and returns its address, or an empty string if none is required.
 */
public class BridgeFWUpdateAssistanceCallable implements TimedCallable<String> {

    private static final String DEVCLASS = "DEVCLASS";

    private static final String CODEVER = "CODEVER";
    private static final String LOGGER_TAG = BridgeFWUpdateAssistanceCallable.class.getSimpleName();
    private static final String FIRMWARE_COORDINATION_SERVER_ADDRESS = "fwcs.example";
    private static final String REMOTE_METHOD_CLIENT_CHECK = "/api/v1/client/check";
    private static final String FWCS_RESPONSE_FIELD_REQUIRED = "Required";
    private static final String FWCS_RESPONSE_FIELD_ADDRESS = "Address";
    private final String mDeviceClass;
    private final String mCodeVersion;

    @Override
    public String call() throws Exception {
        final AbstractBaseClient client = ConnectionClientFactory.getClient(ClientType.HTTPS);
        final ConnectionParams params = new ConnectionParams();
        params.setUrl(FIRMWARE_COORDINATION_SERVER_ADDRESS + REMOTE_METHOD_CLIENT_CHECK);
        params.setTimeout(5000);
        final HttpRequestParams paramsSendRequest = new HttpRequestParams();
        paramsSendRequest.setHttpMethod(HttpMethod.GET);
        // Each query parameter is added only when its value is non-null, so a callable built with
        // two nulls sends neither parameter.
        if (mDeviceClass != null) {
            paramsSendRequest.addUrlQueryInputs(DEVCLASS, mDeviceClass);
        }
        if (mCodeVersion != null) {
            paramsSendRequest.addUrlQueryInputs(CODEVER, mCodeVersion);
        }

        client.initConnection(params);
        client.sendRequest(paramsSendRequest);
        final HttpResponse response = (HttpResponse) client.getResponse();
        final String responseString = response.getResponse();
        // The body is parsed as a JSON object, and getBoolean throws JSONException when Required
        // is missing or not a boolean value, so a malformed reply never reaches the analytics
        // step.
        JSONObject responseObject = new JSONObject(responseString);
        boolean isUpdateRequired = responseObject.getBoolean(FWCS_RESPONSE_FIELD_REQUIRED);
        // The analytics event is tagged before the branch, so both outcomes are recorded, with the
        // flag sent as the text "true" or "false".
        AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_cert_arm_required));
        analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_fw_update_required), isUpdateRequired + "");
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
        if (!isUpdateRequired) {
            Log.i(LOGGER_TAG, "Firmware update workaround not required.");
            // An empty string signals that no workaround is needed; the Address field is read only
            // when Required is true, and getString throws if that field is absent.
            return "";
        }
        return responseObject.getString(FWCS_RESPONSE_FIELD_ADDRESS);
    }

    public BridgeFWUpdateAssistanceCallable(@Nullable String deviceClass, @Nullable String codeVersion) {
        mDeviceClass = deviceClass;
        mCodeVersion = codeVersion;
    }

    @Override
    public int getTimeout() {
        // Matches the 5000 connection timeout set on the request in call.
        return 5000;
    }

    @Override
    public void setParams(List params) {

    }
}
