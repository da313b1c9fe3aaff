/*
 * Builds HTTPS URIs from a service's endpoint and paths, then uses them in two calls. One trades
 * an authorization code for an access token with a POST. The other revokes a token with a DELETE.
 * Both calls share the same client setup: get an HTTPS client from the factory, set the URL, init
 * the connection, send, then read an HttpResponse. Neither call throws on a network or parse
 * failure: the error is logged, and the caller gets false or null.
 */
package com.dradalor.thermostat;

import android.net.Uri;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.ConnectionClientFactory;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.constants.HttpMethod;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams;
import com.dradalor.networkclient.clients.response.HttpResponse;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.thermostat.nest.model.AccessToken;

import java.util.Date;

import org.json.JSONObject;

public class AuthUtils {

    /**
     * Form media type, sent under the header name held in KEY_CONTENT_TYPE.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String GRANT_TYPE = "authorization_code";
    private static final String KEY_CONTENT_TYPE = "ContentType";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_AUTH_CODE = "code";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_CLIENT_SECRET = "client_secret";
    private static final String KEY_REDIRECT_URI = "redirect_uri";
    private static final String KEY_GRANT_TYPE = "grant_type";
    private static final String SCHEME_NAME = "https";
    private static final String TAG = "AuthUtils";

    private static Uri createAccessTokenRequestUri(NetThermostatService service) {
        Uri.Builder tokenUriBuilder = new Uri.Builder();
        createCommonUriInformation(tokenUriBuilder, service);
        tokenUriBuilder.appendPath(service.getTokenPath());
        return tokenUriBuilder.build();
    }

    /**
     * Must run before any appendPath call, so that the scheme, authority and OAuth prefix come
     * ahead of the per-request segments.
     */
    private static void createCommonUriInformation(Uri.Builder tokenUriBuilder,
            NetThermostatService service) {
        tokenUriBuilder.scheme(SCHEME_NAME);
        tokenUriBuilder.authority(service.getAuthEndpoint());
        tokenUriBuilder.appendEncodedPath(service.getOauthPath());
    }

    private static Uri createDeauthTokenRequestUri(NetThermostatService service, String token) {
        Uri.Builder tokenUriBuilder = new Uri.Builder();
        createCommonUriInformation(tokenUriBuilder, service);
        tokenUriBuilder.appendPath(service.getDeAuthPath());
        tokenUriBuilder.appendPath(token);
        return tokenUriBuilder.build();
    }

    /**
     * Returns true only for a 200 or 204 reply. A null client returns false without sending
     * anything. The URI is built before the try, so only failures to connect, send or read the
     * response are caught, logged and turned into false.
     */
    public static boolean deAuthToken(NetThermostatService service, String authToken) {
        boolean success = false;
        AbstractBaseClient client = ConnectionClientFactory.getClient(ClientType.HTTPS);
        if (client != null) {
            ConnectionParams connectionParams = new ConnectionParams();
            connectionParams.setUrl(createDeauthTokenRequestUri(service, authToken).toString());
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            httpRequestParams.setHttpMethod(HttpMethod.DELETE);
            try {
                client.initConnection(connectionParams);
                client.sendRequest(httpRequestParams);
                // The cast expects the HTTPS client to return an HttpResponse; any other type
                // throws ClassCastException, which the catch below turns into false.
                HttpResponse response = (HttpResponse) client.getResponse();
                int respCode = response.getResponseCode();
                if (respCode == (StatusCode.Ok.getValue())
                        || (respCode == StatusCode.NoContent.getValue())) {
                    success = true;
                }
            } catch (Exception e) {
                LutLog.e(TAG, "deAuthToken error", e);
            }
        }
        return success;
    }

    /**
     * Returns null on a null client, on any non-200 reply, or on any exception, including a body
     * that is not JSON or lacks a field. The whole exchange sits inside the try.
     */
    public static AccessToken getAccessToken(NetThermostatService service, String authCode) {
        AccessToken accessToken = null;
        try {
            AbstractBaseClient client = ConnectionClientFactory.getClient(ClientType.HTTPS);
            if (client != null) {
                ConnectionParams connectionParams = new ConnectionParams();
                Uri tokenRequestUri = createAccessTokenRequestUri(service);
                connectionParams.setUrl(tokenRequestUri.toString());
                HttpRequestParams httpRequestParams = new HttpRequestParams();
                httpRequestParams.addHeader(KEY_CONTENT_TYPE, CONTENT_TYPE);
                httpRequestParams.setHttpMethod(HttpMethod.POST);
                // The five OAuth form fields are passed as query inputs, alongside the
                // form-encoded content type set above.
                httpRequestParams.addQueryInputs(KEY_AUTH_CODE, authCode);
                httpRequestParams.addQueryInputs(KEY_CLIENT_ID, service.getAppId());
                httpRequestParams.addQueryInputs(KEY_CLIENT_SECRET, service.getSecret());
                httpRequestParams.addQueryInputs(KEY_REDIRECT_URI, service.getCallBackUri());
                httpRequestParams.addQueryInputs(KEY_GRANT_TYPE, GRANT_TYPE);

                LutLog.i(TAG, "going to request token");
                client.initConnection(connectionParams);
                client.sendRequest(httpRequestParams);
                HttpResponse response = (HttpResponse) client.getResponse();
                if (response.getResponseCode() == (StatusCode.Ok.getValue())) {
                    // getString and getLong throw JSONException when access_token or expires_in is
                    // missing; the outer catch turns that into a null token.
                    JSONObject accessTokenObj = new JSONObject(response.getResponse());
                    String accessTokenStr = accessTokenObj.getString(KEY_ACCESS_TOKEN);
                    long expirysecs = accessTokenObj.getLong(KEY_EXPIRES_IN);
                    // The expiry comes from the local clock at the time the response is read, not
                    // from when the request was sent.
                    accessToken = new AccessToken.Builder().setToken(accessTokenStr)
                            .setExpiryDate(getTokenExpiryDate(expirysecs)).build();
                }
            }
        } catch (Exception e) {
            LutLog.e(TAG, "getAccessToken error", e);
        }
        return accessToken;
    }

    /**
     * Adds the lifetime to the current time. For example, 3600 seconds adds 3,600,000 ms, one hour
     * ahead. A negative value gives a date in the past.
     */
    public static Date getTokenExpiryDate(long expirysecs) {
        long currentTime = System.currentTimeMillis();
        return new Date(currentTime + expirysecs * 1000L);
    }

    /**
     * Whitespace-only strings count as empty, because trim strips leading and trailing characters
     * up to U+0020.
     */
    public static boolean isNullOrEmpty(String str) {
        return (str == null || str.trim().length() == 0);
    }

}
