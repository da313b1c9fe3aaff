/*
 * Signs in to a thermostat cloud with OAuth, keeps the tokens in the service's fields, and sends
 * requests that carry the access token. Each login call starts a grant in requestTokens, which
 * stores the returned tokens, asks processOAuthTokenLoginSuccess whether the user may proceed, and
 * tells the authorization listeners of success or failure; a refusal or error clears the tokens
 * through setLoggedOut. sendAuthenticatedRequest uses the stored token and, on a 401, signs in
 * again with the refresh token and resends once. The public update calls look up the thermostat by
 * id and pass it to protected hooks that only throw here, so refresh and the hooks do no work
 * until a subclass implements them.
 */
package com.dradalor.thermostat.model;

import android.net.Uri;
import android.util.Base64;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.ConnectionClientFactory;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.constants.HttpMethod;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;
import com.dradalor.networkclient.clients.response.HttpResponse;
import com.dradalor.thermostat.AuthUtils;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.nest.model.AccessToken;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Honeywell cloud: OAuth sign-in with an authorization code or a refresh token, requests that
 * carry the access token (signing in again once when it has expired), and the service's update
 * calls handed to the hooks that a Honeywell API version implements (see HoneywellLyricService).
 */
public class HoneywellService extends NetThermostatService {
    private static final String LOGGER_TAG = "HoneywellService";
    private static final String SCHEME_NAME = "https";
    private static final String API_BASE_URL = "api.honeywell.com";
    private static final String API_BASE_PATH = "v2/";
    private static final String OAUTH_PATH = "/oauth2";
    private static final String TOKEN_PATH = "token";
    /**
     * The placeholders are positional: %1$s fills client_id, %2$s redirect_uri and %3$s state, so
     * it must be formatted with its arguments in that order.
     */
    private static final String AUTHORIZE_PATH = "https://api.honeywell.com/oauth2/authorize?" +
            "response_type=code&client_id=%1$s&redirect_uri=%2$s&state=%3$s";
    private static final String HELP_LINK = "https://www.honeywellhome.com/support";
    /**
     * The pattern writes no zone suffix; getIsoTime fixes the zone to UTC instead.
     */
    private static final String ISO_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Set once a sign-in has been accepted (processOAuthTokenLoginSuccess); null while signed out.
     */
    protected Integer mUserId = null;

    @Override
    public NetThermostatManager.NetThermostatServiceType getServiceType() {
        return NetThermostatManager.NetThermostatServiceType.Honeywell;
    }

    @Override
    public String getOauthPath() {
        return OAUTH_PATH;
    }

    @Override
    public String getAuthorizePath() {
        return AUTHORIZE_PATH;
    }

    @Override
    public String getTokenPath() {
        return TOKEN_PATH;
    }

    @Override
    public String getDeAuthPath() {
        // Returns null because this service defines no de-authorization path, and logout only
        // clears local state.
        return null;
    }

    @Override
    public String getAuthEndpoint() {
        // Sign-in uses the same host as the API calls, so a subclass that overrides getAPIBaseURL
        // moves both.
        return getAPIBaseURL();
    }

    @Override
    public String getDisconnectedThermostatHelpLink() {
        return HELP_LINK;
    }

    protected String getAPIBaseURL() {
        return API_BASE_URL;
    }

    protected String getAPIBasePath() {
        return API_BASE_PATH;
    }

    /**
     * https, the API host and the API base path; callers append the resource path.
     */
    protected Uri.Builder getApiUriBuilder() {
        // appendEncodedPath keeps the slash in the base path as given rather than escaping it.
        return new Uri.Builder().scheme(SCHEME_NAME).authority(getAPIBaseURL()).appendEncodedPath(getAPIBasePath());
    }

    /**
     * A GET carrying the current access token; callers set the method and body they need.
     */
    protected HttpRequestParams getHttpRequestParams() {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addHeader("Content-Type", "application/json");
        // The header is built from the token held at this moment, e.g. type Bearer and token abc
        // give "Bearer abc"; sendAuthenticatedRequest replaces it after signing in again.
        requestParams.addHeader("Authorization", mTokenType + " " + mAccessToken);
        requestParams.setHttpMethod(HttpMethod.GET);
        return requestParams;
    }

    /**
     * The time in UTC, ISO 8601 to the second, e.g. "2024-05-01T13:45:00".
     */
    protected String getIsoTime(Date date) {
        // A new formatter on each call, so no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        SimpleDateFormat format = new SimpleDateFormat(ISO_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    protected void validateUserIsLoggedIn() throws NetThermostatException {
        if (!isLoggedIn()) {
            throw new NetThermostatException(LOGGER_TAG + ": not signed in");
        }
    }

    /**
     * Called when a sign-in has returned tokens; returns whether the user may use the service.
     */
    protected boolean processOAuthTokenLoginSuccess(HoneywellOAuthLoginType type) {
        // Any accepted token response counts as a signed-in user here; the fixed id only makes
        // isLoggedIn true, and a subclass that returns false instead makes requestTokens sign out
        // and report a failure.
        mUserId = 1;
        return true;
    }

    /**
     * Sends the request with the access token. On 401 it signs in again with the refresh token and,
     * when that works, resends once with the new token; otherwise the 401 reply is returned, signed out.
     */
    protected ClientResponse sendAuthenticatedRequest(ConnectionParams connectionParams, HttpRequestParams requestParams)
            throws Exception {
        // A new HTTPS client per call; the same client is initialised again for the retry.
        AbstractBaseClient client = ConnectionClientFactory.getClient(ClientType.HTTPS);
        client.initConnection(connectionParams);
        client.sendRequest(requestParams);
        HttpResponse response = (HttpResponse) client.getResponse();
        // Only a 401 triggers renewal; any other status is returned to the caller unchanged.
        if (response.getResponseCode() == StatusCode.Unauthorized.getValue()) {
            // getAccessToken wraps the refresh token, so this runs the refresh-token grant
            // synchronously through requestTokens, which also notifies the authorization
            // listeners.
            login(getAccessToken());
            // A refused or failed renewal has cleared the tokens, so the first 401 reply goes back
            // to the caller.
            if (!isLoggedIn()) {
                return response;
            }
            // The request params were built with the expired token, so the header is replaced with
            // the token requestTokens just stored.
            requestParams.removeHeader("Authorization");
            requestParams.addHeader("Authorization", mTokenType + " " + mAccessToken);
            client.initConnection(connectionParams);
            client.sendRequest(requestParams);
            // This is the only retry: a second 401 is returned as it is.
            response = (HttpResponse) client.getResponse();
        }
        return response;
    }

    @Override
    public AccessToken getAccessToken() {
        // Without a refresh token there is nothing to sign in again with, so null is returned; an
        // empty string counts as missing.
        if (AuthUtils.isNullOrEmpty(mRefreshToken)) {
            return null;
        }
        // The token handed out is the refresh token, because login(AccessToken) sends it as a
        // refresh_token grant; its expiry is derived from expires_in of the last token response.
        return new AccessToken.Builder().setToken(mRefreshToken)
                .setExpiryDate(AuthUtils.getTokenExpiryDate(mExpiresIn)).build();
    }

    @Override
    public boolean isLoggedIn() {
        // Both are needed: setLoggedOut clears each, and a stored access token alone does not
        // count until processOAuthTokenLoginSuccess has accepted the user.
        return mUserId != null && !AuthUtils.isNullOrEmpty(mAccessToken);
    }

    @Override
    public void login(String authenticationId) {
        // A null or empty code is only logged; no listener is told and the current tokens are
        // kept.
        if (AuthUtils.isNullOrEmpty(authenticationId)) {
            LutLog.e(LOGGER_TAG, "null authCode passed in");
            return;
        }
        requestTokens(HoneywellOAuthLoginType.AuthorizationCode, "code", authenticationId);
    }

    @Override
    public void login(AccessToken accessToken) {
        // A null token or an empty one is only logged; the stored tokens stay as they are.
        if (accessToken == null || AuthUtils.isNullOrEmpty(accessToken.getToken())) {
            LutLog.e(LOGGER_TAG, "null accessToken passed in");
            return;
        }
        requestTokens(HoneywellOAuthLoginType.RefreshToken, "refresh_token", accessToken.getToken());
    }

    /**
     * POSTs the grant to the token endpoint with the app's id and secret as basic authentication.
     */
    private void requestTokens(HoneywellOAuthLoginType type, String parameterName, String parameterValue) {
        // replaceFirst drops the leading slash of the OAuth path, so the request path comes out as
        // oauth2/token under the host.
        Uri.Builder uriBuilder = new Uri.Builder().scheme(SCHEME_NAME).authority(getAPIBaseURL())
                .appendEncodedPath(getOauthPath().replaceFirst("^/", "")).appendPath(getTokenPath());
        ConnectionParams connectionParams = new ConnectionParams();
        connectionParams.setUrl(uriBuilder.build().toString());

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setHttpMethod(HttpMethod.POST);
        requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String credentials = getAppId() + ":" + getSecret();
        // Basic authentication of "appId:secret" as UTF-8 bytes; NO_WRAP keeps Base64 from adding
        // line breaks inside the header value.
        requestParams.addHeader("Authorization", "Basic "
                + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The grant type follows the login type: an authorization code sends "authorization_code",
        // a refresh token "refresh_token".
        requestParams.addQueryInputs("grant_type", type == HoneywellOAuthLoginType.AuthorizationCode
                ? "authorization_code" : "refresh_token");
        requestParams.addQueryInputs(parameterName, parameterValue);
        // Only the authorization-code grant sends the callback address.
        if (type == HoneywellOAuthLoginType.AuthorizationCode) {
            requestParams.addQueryInputs("redirect_uri", getCallBackUri());
        }

        try {
            AbstractBaseClient client = ConnectionClientFactory.getClient(ClientType.HTTPS);
            client.initConnection(connectionParams);
            client.sendRequest(requestParams);
            HttpResponse response = (HttpResponse) client.getResponse();
            // Any status but Ok is a refusal; clearing the tokens turns isLoggedIn false, which
            // makes sendAuthenticatedRequest stop and return its 401.
            if (response.getResponseCode() != StatusCode.Ok.getValue()) {
                setLoggedOut();
                notifyAuthenticationFailure(new NetThermostatException(LOGGER_TAG + " sign-in refused: "
                        + response.getResponseCode()));
                return;
            }
            // getString throws when access_token is absent, and the catch below turns that into a
            // sign-out and a failure.
            JSONObject tokens = new JSONObject(response.getResponse());
            mAccessToken = tokens.getString("access_token");
            // A response without a refresh token keeps the one already held, so a later renewal
            // still has a token to send.
            mRefreshToken = tokens.optString("refresh_token", mRefreshToken);
            // When the response leaves them out, the token type defaults to Bearer and the expiry
            // to 0.
            mTokenType = tokens.optString("token_type", "Bearer");
            mExpiresIn = tokens.optLong("expires_in", 0);
            if (processOAuthTokenLoginSuccess(type)) {
                notifyAuthenticationSuccess();
            } else {
                setLoggedOut();
                notifyAuthenticationFailure(new NetThermostatException(LOGGER_TAG + " user refused"));
            }
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "sign-in failed", e);
            setLoggedOut();
            notifyAuthenticationFailure(e);
        }
    }

    /**
     * Clears the credentials but keeps mThermostats; only logout empties that too, so a failed
     * sign-in leaves the thermostat list in place.
     */
    private void setLoggedOut() {
        mUserId = null;
        mAccessToken = "";
        mRefreshToken = "";
        mTokenType = "";
        mExpiresIn = 0;
    }

    @Override
    public void logout() {
        setLoggedOut();
        mThermostats.clear();
    }

    @Override
    public void refresh() throws NetThermostatException, IOException {
        // downloadThermostats only throws in this class, so refresh fails until a subclass
        // implements it.
        downloadThermostats();
    }

    /**
     * Reads the user's thermostats into mThermostats; a Honeywell API version implements it.
     */
    protected void downloadThermostats() throws NetThermostatException, IOException {
        throw new NetThermostatException(LOGGER_TAG + ": reading thermostats needs a Honeywell API version");
    }

    protected void updateFanMode(HoneywellThermostat thermostat, NetThermostat.FanMode fanMode)
            throws NetThermostatException, IOException {
        throw new NetThermostatException(LOGGER_TAG + ": fan mode needs a Honeywell API version");
    }

    protected void updateOperatingMode(HoneywellThermostat thermostat, NetThermostat.HvacOperatingMode mode)
            throws NetThermostatException, IOException {
        throw new NetThermostatException(LOGGER_TAG + ": operating mode needs a Honeywell API version");
    }

    protected void updateScheduleStatus(HoneywellThermostat thermostat, NetThermostat.ScheduleStatus status)
            throws NetThermostatException, IOException {
        throw new NetThermostatException(LOGGER_TAG + ": schedule status needs a Honeywell API version");
    }

    /**
     * Sets one setpoint, type "heatSetpoint" or "coolSetpoint"; returns whether it was sent.
     */
    protected boolean updateSetpoint(HoneywellThermostat thermostat, String type, Temperature temp)
            throws NetThermostatException, IOException {
        throw new NetThermostatException(LOGGER_TAG + ": setpoints need a Honeywell API version");
    }

    private HoneywellThermostat getHoneywellThermostat(String id) throws NetThermostatException {
        // An unknown id gives null, which fails the instanceof test just as a thermostat of
        // another type does.
        NetThermostat thermostat = mThermostats.get(id);
        if (!(thermostat instanceof HoneywellThermostat)) {
            throw new NetThermostatException("Unknown thermostat " + id);
        }
        return (HoneywellThermostat) thermostat;
    }

    @Override
    public void updateAwayMode(String id, NetThermostat.AwayMode awayMode) throws NetThermostatException, IOException {
        // Always throws, whatever the id; no hook exists for away mode.
        throw new NetThermostatException("Away mode is not supported for Honeywell thermostats");
    }

    @Override
    public void updateFanMode(String id, NetThermostat.FanMode fanMode) throws NetThermostatException, IOException {
        updateFanMode(getHoneywellThermostat(id), fanMode);
    }

    @Override
    public void updateOperatingMode(String id, NetThermostat.HvacOperatingMode hvacOpMode)
            throws NetThermostatException, IOException {
        updateOperatingMode(getHoneywellThermostat(id), hvacOpMode);
    }

    @Override
    public void updateScheduleStatus(String id, NetThermostat.ScheduleStatus scheduleStatus)
            throws NetThermostatException, IOException {
        updateScheduleStatus(getHoneywellThermostat(id), scheduleStatus);
    }

    @Override
    public void updateHeatAndCoolSetpoint(String id, double heatSetpoint, double coolSetpoint)
            throws NetThermostatException, IOException {
        // Heat first, then cool: if the heat update throws, the cool setpoint is not sent, and
        // each update that succeeds notifies on its own, so listeners may hear two changes.
        updateHeatSetpoint(id, heatSetpoint);
        updateCoolSetpoint(id, coolSetpoint);
    }

    @Override
    public void updateHeatSetpoint(String id, double heatSetpoint) throws NetThermostatException, IOException {
        HoneywellThermostat thermostat = getHoneywellThermostat(id);
        // The value is taken in the thermostat's own unit, e.g. 21.5 on a Celsius thermostat means
        // 21.5 °C.
        Temperature temperature = new Temperature(thermostat.getTempUnit(), heatSetpoint);
        // The local copy and the listeners change only when the hook reports that the setpoint was
        // sent.
        if (updateSetpoint(thermostat, "heatSetpoint", temperature)) {
            thermostat.setHeatSetpoint(temperature);
            notifySetpointChanged(thermostat);
        }
    }

    @Override
    public void updateCoolSetpoint(String id, double coolSetpoint) throws NetThermostatException, IOException {
        HoneywellThermostat thermostat = getHoneywellThermostat(id);
        Temperature temperature = new Temperature(thermostat.getTempUnit(), coolSetpoint);
        // As for heat, the local value and the notification follow only an update that was sent.
        if (updateSetpoint(thermostat, "coolSetpoint", temperature)) {
            thermostat.setCoolSetpoint(temperature);
            notifySetpointChanged(thermostat);
        }
    }
}
