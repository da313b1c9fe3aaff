/*
 * Sends two kinds of HTTPS calls against one base URL. One is a bearer-token GET that returns the
 * privacy preferences page address, and the other is a POST of a device-added event authorized by
 * an API key. Each call builds a fresh client from ConnectionClientFactory, sets the full URL,
 * initializes the connection and then sends. Nothing is shared between calls except the url and
 * key given to the constructor.
 */
package com.dradalor.cloudthings.dataApi;

import com.dradalor.cloudthings.dataApi.models.DeviceAddedEvent;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.ConnectionClientFactory;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.constants.HttpMethod;
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;
import com.dradalor.sharedutils.parser.ParserFactory;

import org.json.JSONObject;

public class DradalorDataApiCommunicator {

    private static final String FEATURE_API_PREF_ENDPOINT = "/preference-manager/preferences/webpage?noredirect";
    private static final String KEY_URL = "url";
    private static final String DATA_API_MOBILE_PATH = "/mobile/";
    private static final String DATA_API_DEVICE_ENDPOINT = "/device";
    private final String mUrl;
    private final String mKey;

    public DradalorDataApiCommunicator(String url, String key) {
        mUrl = url;
        mKey = key;
    }

    /**
     * The response body must be a JSON object with a string "url" member. JSONObject throws if the
     * body isn't JSON or the member is missing, and the exception propagates to the caller.
     */
    public String getPrivacyPreferencesPage(String token) throws Exception {
        AbstractBaseClient httpsClient = ConnectionClientFactory.getClient(ClientType.HTTPS);
        ConnectionParams connectionParams = new ConnectionParams();
        // The endpoint constant already carries its query string, so it is appended unchanged
        // after mUrl.
        connectionParams.setUrl(mUrl + FEATURE_API_PREF_ENDPOINT);
        httpsClient.initConnection(connectionParams);

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setHttpMethod(HttpMethod.GET);
        requestParams.addHeader("Content-Type", "application/json");
        requestParams.addHeader("Authorization", "Bearer " + token);

        httpsClient.sendRequest(requestParams);
        ClientResponse response = httpsClient.getResponse();
        JSONObject json = new JSONObject(response.getResponse());
        return json.getString(KEY_URL);
    }

    public void pushProDeviceAddedEvent(String mobileId, DeviceAddedEvent event) throws Exception {
        AbstractBaseClient httpsClient = ConnectionClientFactory.getClient(ClientType.HTTPS);
        ConnectionParams connectionParams = new ConnectionParams();
        // mobileId is concatenated into the path unchanged; for "m1", the URL becomes mUrl
        // followed by "/mobile/m1/device".
        connectionParams.setUrl(mUrl + DATA_API_MOBILE_PATH + mobileId + DATA_API_DEVICE_ENDPOINT);
        httpsClient.initConnection(connectionParams);

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setHttpMethod(HttpMethod.POST);
        // The event is serialized to a JSON string and sent as the request body.
        requestParams.setMessage(ParserFactory.getJsonParser().parseToString(event));
        requestParams.addHeader("x-api-key", mKey);
        requestParams.addHeader("Content-Type", "application/json");

        // No response is read, so the method returns once the request is sent, and only exceptions
        // from the client reach the caller.
        httpsClient.sendRequest(requestParams);
    }
}
