/*
 * Talks to a cloud service over HTTPS to sign a user in, exchange an authorization code for a
 * bearer token, provision devices and associate bridges, and list, revoke or remove integrations,
 * access codes and consent settings. Each public call builds an HttpRequestParams with headers,
 * query inputs or a JSON body and passes it through sendRequest. sendRequest prefixes the
 * configured hostname, sends with retries, and has assertResponseIsGood turn each non-2xx status
 * into an exception. Outgoing request models are checked by validateAndParse before any network
 * use, and provisioning responses are pruned by parseAndValidateAuthorizationResponse. The only
 * shared state is the immutable configuration set in the constructor. The sign-in flow runs
 * getSignInUri, then getAuthorizationCode on the redirect, then fetchAccessToken, all sharing one
 * redirect URI.
 */
package com.dradalor.cloudthings;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.cloudthings.models.AuthorizationRequestModel;
import com.dradalor.cloudthings.models.AuthorizationResponseModel;
import com.dradalor.cloudthings.models.BrokerModel;
import com.dradalor.cloudthings.models.DeviceMetadataModel;
import com.dradalor.cloudthings.models.DeviceModel;
import com.dradalor.cloudthings.models.PemModel;
import com.dradalor.cloudthings.models.RemoteAccessCodeModel;
import com.dradalor.cloudthings.models.RemoteApplicationModel;
import com.dradalor.cloudthings.models.RemoteApplicationsForDeviceModel;
import com.dradalor.cloudthings.models.RootIntegrationsModel;
import com.dradalor.cloudthings.models.RootRemoteAccessCodeIntegrationsModel;
import com.dradalor.cloudthings.models.UserProfileModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.ConnectionClientFactory;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.constants.HttpMethod;
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams;
import com.dradalor.networkclient.clients.response.HttpResponse;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.Key;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Communicates with the cloud to offer the capabilities for a device to log in
 */
public class DeviceLoginCommunicator
{
    /**
     * Tag passed to every LutLog call in this class, equal to the simple class name.
     */
    private static final String LOGGER_TAG = DeviceLoginCommunicator.class.getSimpleName();

    /**
     * Used two ways: as the encoded authority of the https URIs built here, and as the literal
     * prefix of every service path in sendRequest. A value such as "host:port" fits both uses.
     */
    private final String mCloudServiceHostname;
    /**
     * Sent as client_id in the token exchange, in the sign-in URI and, for non-local devices, in
     * the access-code integration query.
     */
    private final String mApplicationID;
    /**
     * Sent as client_secret in the query of the token exchange.
     */
    private final String mApplicationSecret;
    /**
     * Copied into every AuthorizationRequestModel. validateAndParse rejects a request whose client
     * app id is null or empty, so a blank value makes every provisioning call fail before sending.
     */
    private final String mClientAppId;
    /**
     * May be null; it is passed as given into each AuthorizationRequestModel.
     */
    private final String mClientAppName;
    /**
     * Never null. It is empty when no device types were given, and otherwise backs the
     * X-DeviceType header on every request.
     */
    private final List<String> mDeviceTypesSupported;

    /**
     * Convenience overload that makes up to three attempts through the client's retry handling.
     * associateBridgeToAccount bypasses it and asks for a single attempt.
     */
    HttpResponse sendRequest(@NonNull String servicePath, @NonNull HttpRequestParams params)
            throws AuthorizationException, ProcessingException
    {
        return sendRequest(servicePath, params, 3);
    }

    /**
     * Every network call in this class ends here. The URL is a plain concatenation of the hostname
     * field and servicePath, so servicePath must start with "/". Any IOException is wrapped in
     * ProcessingException. A request the client reports as unsuccessful also becomes
     * ProcessingException, and a received response with a bad status becomes the exception chosen
     * by assertResponseIsGood.
     */
    HttpResponse sendRequest(@NonNull String servicePath, @NonNull HttpRequestParams params, int retries)
            throws AuthorizationException, ProcessingException
    {
        AbstractBaseClient client = ConnectionClientFactory.getClient(ClientType.HTTPS);
        final ConnectionParams connectionParams = new ConnectionParams();
        connectionParams.setUrl(mCloudServiceHostname + servicePath);
        // The header is written into the caller's params object. The value is the device types
        // joined by commas, so types "A" and "B" give "X-DeviceType: A,B". With no types, no
        // header is added.
        if (!CommonUtils.isNullOrEmpty(mDeviceTypesSupported)) params.addHeader("X-DeviceType", TextUtils.join(",", mDeviceTypesSupported));
        try
        {
            client.initConnection(connectionParams);
        }
        catch (Exception e)
        {
            throw new ProcessingException("Unable to request access token. Initializing connection failed.", e);
        }
        boolean requestSucceeded;
        try
        {
            // Returns false when the request did not go through; that case is handled in the else
            // branch below.
            requestSucceeded = client.sendRequest(params, retries);
        }
        catch (IOException e)
        {
            throw new ProcessingException("Issue encountered in sendRequest.", e);
        }

        if (requestSucceeded)
        {
            HttpResponse response;
            try
            {
                response = (HttpResponse) client.getResponse();
            }
            catch (IOException e)
            {
                throw new ProcessingException("Issue encountered getting response from client.", e);
            }

            // Checks the status code before the response is returned, so callers receive only 200,
            // 201 or 204 responses. Any other status arrives as an exception.
            assertResponseIsGood(response);
            return response;
        }
        else
        {
            // Reached when the client reports failure without an IOException; no status code is
            // available to classify.
            throw new ProcessingException("Attempt to send request was not successful.");
        }
    }

    /**
     * Constructor for the DeviceLoginCommunicator
     *
     * @param cloudServiceHostname The hostname and port of the cloud to which we will be communicating.
     * @param applicationId        The application id of the application logging into the cloud service.
     * @param applicationSecret    The application secret of the application logging into the cloud
     *                             service.
     * @param clientId             The unique identifier of the client application.
     * @param clientName           The friendly name of the device or client containing this client
     *                             application.
     * @param deviceTypes          Supported Device Types
     */
    public DeviceLoginCommunicator(@NonNull String cloudServiceHostname,
                                   @NonNull String applicationId,
                                   @NonNull String applicationSecret,
                                   @NonNull String clientId,
                                   @Nullable String clientName,
                                   @Nullable String... deviceTypes)
    {
        // Fields are only assigned here and never changed later, so one instance can serve many
        // calls.
        mCloudServiceHostname = cloudServiceHostname;
        mApplicationID = applicationId;
        mApplicationSecret = applicationSecret;
        mClientAppId = clientId;
        mClientAppName = clientName;
        // A call with no varargs passes an empty array and an explicit null passes null; both end
        // up as an empty list. Arrays.asList gives a fixed-size list backed by the caller's array.
        mDeviceTypesSupported = (deviceTypes != null) ? Arrays.asList(deviceTypes) : Collections.<String>emptyList();
    }

    /**
     * Maps an HTTP status to an outcome. 200, 201 and 204 return normally, and 400 throws
     * ProcessingException without the body. Every other code throws an AuthorizationException
     * carrying the raw response body, so callers can inspect it. For example, a 202 or a 500 falls
     * to the default branch and becomes UnknownError.
     */
    @VisibleForTesting
    static void assertResponseIsGood(@NonNull HttpResponse response)
            throws AuthorizationException, ProcessingException
    {
        int responseCode = response.getResponseCode();
        String responseString = response.getResponse();
        AuthorizationException error;
        JSONObject jsonObject;
        switch (responseCode)
        {
            // A 404 is split by its body. A JSON object with an "error" key means the wrong
            // application. Any other JSON object, or a body that is not JSON, means no pairing.
            case HttpURLConnection.HTTP_NOT_FOUND:
                try
                {
                    jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("error"))
                    {
                        error = new AuthorizationException(AuthorizationErrorEnum.AuthorizedWithWrongApplication);
                    }
                    else
                    {
                        error = new AuthorizationException(AuthorizationErrorEnum.AuthorizedWithNoPairing);
                    }
                }
                catch (JSONException e)
                {
                    LutLog.e(LOGGER_TAG, "Issue encountered forming JSONObject from response text.", e);
                    error = new AuthorizationException(AuthorizationErrorEnum.AuthorizedWithNoPairing);
                }
                break;
            case HttpURLConnection.HTTP_CONFLICT:
                error = new AuthorizationException(AuthorizationErrorEnum.AuthorizedWithAnotherBridge);
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                error = new AuthorizationException(AuthorizationErrorEnum.UnAuthorized);
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                error = new AuthorizationException(AuthorizationErrorEnum.Forbidden);
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                // Thrown directly, so unlike the other failures no response text is attached.
                throw new ProcessingException("Cloud indicated that request was bad.");
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_NO_CONTENT:
            case HttpURLConnection.HTTP_CREATED:
                return;
            default:
                error = new AuthorizationException(AuthorizationErrorEnum.UnknownError);
                break;
        }

        // Every AuthorizationException path reaches this point, so callers such as
        // associateBridgeToAccount can read the body through getResponse().
        error.setResponse(responseString);
        throw error;
    }

    /**
     * Builds the MAC address to applications map returned by both integration queries.
     * Applications whose isValid() is false are removed in place from each parsed model's own
     * list, and that same pruned list object is stored as the value. If two entries share a MAC
     * address, the later one replaces the earlier. An empty input gives an empty map.
     */
    @VisibleForTesting
    static Map<String, List<RemoteApplicationModel>> convertIntegrationListToMap(List<RemoteApplicationsForDeviceModel> apps)
    {
        Map<String, List<RemoteApplicationModel>> map = new HashMap<>(apps.size());
        for (RemoteApplicationsForDeviceModel app : apps)
        {
            Iterator<RemoteApplicationModel> applicationModelIterator = app.getApplications().iterator();
            while (applicationModelIterator.hasNext())
            {
                RemoteApplicationModel applicationModel = applicationModelIterator.next();
                if (!applicationModel.isValid())
                {
                    applicationModelIterator.remove();
                }
            }
            map.put(app.getMacAddress(), app.getApplications());
        }
        return map;
    }

    private Uri getOauthRedirectUri()
    {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority(mCloudServiceHostname)
                .path("/integration/authorization/logo");

        return builder.build();
    }

    /**
     * Associate a System to a User's Account.
     *
     * @param accessToken Access Token of a User.
     * @param privateKey  Key used to decrypt the nonce challenge sent by the cloud.
     * @param id          MAC address of the system.
     * @param authCert    Authentication certificate of the system.
     */
    public void associateBridgeToAccount(@NonNull String accessToken, PrivateKey privateKey, String id, PemModel authCert)
            throws AuthorizationException, ProcessingException
    {
        // The model is built once and sent twice. The first request carries only the MAC address
        // and certificate, and the second adds the decrypted nonce.
        AuthorizationRequestModel authorizationRequestModel = new AuthorizationRequestModel(mClientAppId, mClientAppName);

        authorizationRequestModel.setMacAddress(id);
        authorizationRequestModel.setAuthCert(authCert);
        // Devices are never set on this model, so validateAndParse checks only the client app id
        // here.
        String requests = validateAndParse(authorizationRequestModel);
        LutLog.d(LOGGER_TAG, "going to associate with bridge to account!");
        LutLog.d(LOGGER_TAG, "going to perform challenge response ");

        String challengeResponse = null;

        Uri.Builder uriBuilder = new Uri.Builder();
        String path = "/api/v2/remotepairing/application/association";
        // With no scheme or authority on the builder, the built string is just this path, which
        // sendRequest then appends to the hostname.
        uriBuilder.appendEncodedPath(path);


        String url = uriBuilder.build().toString();

        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.POST);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);
        request.setMessage(requests);

        // The first request is expected to be rejected with a challenge in the response body
        try
        {
            // A single attempt is requested for each leg of the handshake. A 2xx here leaves
            // challengeResponse null, and that ends in the ProcessingException below.
            sendRequest(url, request, 1);

        }
        catch (AuthorizationException e)
        {
            // Only a 401 carries the challenge. Any other authorization error, such as 409 for a
            // system bound to another bridge, is passed on to the caller unchanged.
            if (e.getError() == AuthorizationErrorEnum.UnAuthorized)
            {
                challengeResponse = e.getResponse();

            }
            else
            {
                throw e;
            }
        }

        // Also covers a 401 that arrived with an empty body.
        if (CommonUtils.isNullOrEmpty(challengeResponse))
        {
            throw new ProcessingException("Challenge response not received");
        }

        LutLog.i(LOGGER_TAG, " first challenge response: " + challengeResponse);

        byte[] encryptedData = null;
        try
        {
            JSONObject jsonObj = new JSONObject(challengeResponse);
            final String base64EncodedNonce = jsonObj.getString("encrypted_nonce");
            // The challenge is the "encrypted_nonce" field, Base64-decoded and then RSA-decrypted
            // with the given private key. A missing field raises JSONException and becomes
            // ProcessingException.
            encryptedData = decryptChallenge(privateKey, Base64.decode(base64EncodedNonce, Base64.DEFAULT));

            // decryptChallenge returns null on failure, and that case is turned into an empty
            // string here. The decrypted bytes are converted with the platform default charset.
            authorizationRequestModel.setDecryptedNonce(new String(encryptedData == null ? new byte[0] : encryptedData));
        }
        catch (JSONException e)
        {
            throw new ProcessingException("Failed to process the nonce challenge", e);
        }

        String requestWithNonce = validateAndParse(authorizationRequestModel);
        request.setMessage(requestWithNonce);
        // The second request reuses the same params object with the new body. Its status is
        // checked by sendRequest, and nothing is returned on success.
        sendRequest(url, request, 1);
    }

    /**
     * Decrypts with RSA in ECB mode with PKCS#1 v1.5 padding. Every exception, including one from
     * a null or wrong key or from malformed data, is logged and swallowed, and null is returned
     * instead.
     */
    @VisibleForTesting
    byte[] decryptChallenge(Key key, byte[] data)
    {
        byte[] enc = null;
        try
        {

            final String cipherInstance = "RSA/ECB/PKCS1Padding";
            final Cipher cipher = Cipher.getInstance(cipherInstance);
            cipher.init(Cipher.DECRYPT_MODE, key);
            enc = cipher.doFinal(data);
        }
        catch (Exception e)
        {
            LutLog.e(LOGGER_TAG, "error decrypting challenge", e);

        }
        return enc;
    }

    /**
     * Exchange an authorization code for an access token.
     *
     * @param authorizationCode An authorization code returned by the cloud (typically provided via a site redirect).
     * @return Access Token of a User.
     */
    public String fetchAccessToken(@NonNull String authorizationCode)
            throws AuthorizationException, ProcessingException
    {
        // Fails with an unchecked exception before any network use, so an empty code never reaches
        // the token endpoint.
        if (CommonUtils.isNullOrEmpty(authorizationCode))
        {
            throw new IllegalArgumentException("Authorization code provided was null or empty.");
        }
        // Single-element holder for the response body, read back by the checks below.
        final String[] responseText = new String[1];

        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.GET);
        // All five OAuth parameters go through addQueryInputs: client credentials, the shared
        // redirect URI, the grant type "authorization_code" and the code.
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.addQueryInputs("client_id", mApplicationID);
        request.addQueryInputs("client_secret", mApplicationSecret);
        request.addQueryInputs("redirect_uri", getOauthRedirectUri().toString());
        request.addQueryInputs("grant_type", "authorization_code");
        request.addQueryInputs("code", authorizationCode);
        LutLog.i(LOGGER_TAG, "Going to request access token.");
        // Uses the three-attempt overload; any non-2xx status has already been thrown by the time
        // the body is read.
        HttpResponse response = sendRequest("/oauth/token", request);
        responseText[0] = response.getResponse();

        if (CommonUtils.isNullOrEmpty(responseText))
        {
            throw new ProcessingException("Response was null or empty.");
        }

        String accessToken = null;
        try
        {
            JSONObject json = new JSONObject(responseText[0]);
            // getString throws when "access_token" is absent, and that case is wrapped in
            // ProcessingException. A present but empty value is caught by the check below.
            accessToken = json.getString("access_token");
        }
        catch (JSONException e)
        {
            throw new ProcessingException("Failed to find access token in response.", e);
        }

        if (CommonUtils.isNullOrEmpty(accessToken))
        {
            throw new ProcessingException("Access token was null or empty.");
        }
        return accessToken;
    }

    /**
     * Fetch credentials for a set of devices using the client's access token.
     *
     * @param accessToken Access Token of a User.
     * @param devices     the devices you would like to fetch credentials for.
     * @return The validated authorization response returned from the cloud.
     */
    public AuthorizationResponseModel fetchCredentials(@NonNull String accessToken, @NonNull List<DeviceModel> devices)
            throws AuthorizationException, ProcessingException
    {
        AuthorizationRequestModel authorizationRequestModel = new AuthorizationRequestModel(mClientAppId, mClientAppName);
        authorizationRequestModel.setDevices(devices);

        // Here the devices are set, so every per-device rule in validateAndParse applies.
        String requests = validateAndParse(authorizationRequestModel);
        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.PUT);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);
        request.setMessage(requests);


        LutLog.i(LOGGER_TAG, "Going to xively creds and request certificate.");
        // The same path is also used with POST by getAvailableBrokers; the HTTP method set on the
        // request is what differs.
        HttpResponse response = sendRequest("/api/v1/provisioning/client", request);

        return parseAndValidateAuthorizationResponse(response.getResponse());
    }

    /**
     * Fetch credentials for a set of devices using the client's access code.
     *
     * @param oneTimeAccessCode an one time access code which has been generated from Generate Remote Access Code API
     * @param devices           the devices you would like to fetch credentials for.
     */
    public AuthorizationResponseModel fetchCredentialsUsingOTP(String oneTimeAccessCode, List<DeviceModel> devices)
            throws AuthorizationException, ProcessingException
    {

        AuthorizationRequestModel authorizationRequestModel = new AuthorizationRequestModel(mClientAppId, mClientAppName);
        authorizationRequestModel.setDevices(devices);

        String provisionBody = validateAndParse(authorizationRequestModel);
        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.PUT);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("Authorization", "OTP " + oneTimeAccessCode);
        request.setMessage(provisionBody);
        LutLog.i(LOGGER_TAG, "going to request creds using one time access code");
        HttpResponse response = sendRequest("/api/v1/provisioning/client", request);

        return parseAndValidateAuthorizationResponse(response.getResponse());
    }

    /**
     * Generate remote access code for a device using the client's access token.
     *
     * @param accessToken Access Token of a User.
     * @param macAddress  MAC address of a device.
     * @return A remote access code model containing the provided MAC address and code.
     */
    public RemoteAccessCodeModel generateRemoteAccessCode(String accessToken, @NonNull String macAddress)
            throws ProcessingException, AuthorizationException
    {
        // POSTs {"mac_address": <mac>} with a bearer token and parses the body into
        // RemoteAccessCodeModel.
        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.POST);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);

        JSONObject message = new JSONObject();
        try
        {
            // If put fails, the error is only logged and the request goes out with whatever the
            // object holds.
            message.put("mac_address", macAddress);
        }
        catch (JSONException e)
        {
            LutLog.e(LOGGER_TAG, "Error while creating the body", e);
        }
        request.setMessage(message.toString());
        LutLog.i(LOGGER_TAG, "going to generate remote access code");
        HttpResponse response = sendRequest("/integration/authorization/code/generate", request);

        RemoteAccessCodeModel remoteAccessCodeResponse;
        try
        {
            // Any parse failure becomes ProcessingException; the result is returned as parsed,
            // with no further checks.
            remoteAccessCodeResponse = ParserFactory.getJsonParser().parse(response.getResponse(), RemoteAccessCodeModel.class);
        }
        catch (IOException e)
        {
            throw new ProcessingException("Issue encountered parsing response into RemoteAccessCodeModel", e);
        }
        return remoteAccessCodeResponse;
    }

    /**
     * Get all the associated device bridge systems associated with user's account.
     *
     * @param accessToken Access Token of a User.
     * @return List of device's bridge system associated with user's account.
     */
    public List<DeviceMetadataModel> getAssociatedSystems(@NonNull String accessToken)
            throws ProcessingException, AuthorizationException
    {

        LutLog.d(LOGGER_TAG, "going to get the systems associated to the account!");

        // No HTTP method is set here, so the default of HttpRequestParams applies.
        HttpRequestParams request = new HttpRequestParams();
        request.addHeader("Authorization", "Bearer " + accessToken);

        HttpResponse response = sendRequest("/api/v1/users/devices", request);

        List<DeviceMetadataModel> metadataModelList;
        try
        {
            // The body must be a JSON array. Each element is taken as a string and parsed
            // separately into DeviceMetadataModel, so [{...},{...}] gives a list of two. An empty
            // array gives an empty list.
            JSONArray jsonArrayObj = new JSONArray(response.getResponse());
            metadataModelList = new ArrayList<>(jsonArrayObj.length());
            int size = jsonArrayObj.length();

            for (int i = 0; i < size; i++)
            {
                metadataModelList.add(ParserFactory.getJsonParser().parse(jsonArrayObj.getString(i), DeviceMetadataModel.class));
            }
        }
        catch (JSONException | IOException ex)
        {
            // Both JSON and parser errors end here, and the original exception is not attached as
            // a cause.
            throw new ProcessingException("Failed to process the response");
        }
        return metadataModelList;
    }

    @Nullable
    public String getAuthorizationCode(Uri uri)
    {
        final Uri oauthRedirectUri = getOauthRedirectUri();
        if (oauthRedirectUri.getAuthority().equals(uri.getAuthority()) && oauthRedirectUri.getPath().equals(uri.getPath()))
        {
            return uri.getQueryParameter("code");
        }
        return null;
    }

    /**
     * Discover the available devices associated with a bridge system.
     *
     * @param accessToken Access Token of a User.
     * @param macAddress  The MAC address associated to the bridge resident on the customer's network.
     * @return An AuthorizationResponseModel
     */
    public AuthorizationResponseModel getAvailableBrokers(@NonNull String accessToken, @Nullable String macAddress)
            throws ProcessingException, AuthorizationException
    {

        LutLog.d(LOGGER_TAG, "going to get the systems associated to the account!");

        AuthorizationRequestModel authorizationRequestModel = new AuthorizationRequestModel(mClientAppId, mClientAppName);
        authorizationRequestModel.setMacAddress(macAddress);

        String requests = validateAndParse(authorizationRequestModel);
        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.POST);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);

        request.setMessage(requests);
        HttpResponse response = sendRequest("/api/v1/provisioning/client", request);

        return parseAndValidateAuthorizationResponse(response.getResponse());
    }

    /**
     * Get the available broker entities which can be accessed using a one time access code.
     *
     * @param oneTimeAccessCode An one time access code which has been generated from Generate Remote Access Code API.
     * @return AuthorizationResponseModel
     */
    public AuthorizationResponseModel getAvailableBrokersUsingOTP(@NonNull String oneTimeAccessCode)
            throws ProcessingException, AuthorizationException
    {
        LutLog.d(LOGGER_TAG, "going to get the systems associated to the account!");
        AuthorizationRequestModel authorizationRequestModel = new AuthorizationRequestModel(mClientAppId, mClientAppName);

        String requests = validateAndParse(authorizationRequestModel);

        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.POST);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Authorization", "OTP " + oneTimeAccessCode);

        request.setMessage(requests);
        HttpResponse response = sendRequest("/api/v1/provisioning/client", request);

        return parseAndValidateAuthorizationResponse(response.getResponse());
    }

    /**
     * Reads the user profile with the default HTTP method and returns its user GUID. Every failure
     * after the response arrives, including a parser error or a null model, becomes
     * ProcessingException without a cause.
     */
    public String getCurrentUserGuid(@NonNull String accessToken)
            throws AuthorizationException, ProcessingException
    {
        LutLog.d(LOGGER_TAG, "Getting profile information associated with account.");
        HttpRequestParams request = new HttpRequestParams();
        request.addHeader("Authorization", "Bearer " + accessToken);

        HttpResponse response = sendRequest("/api/v1/users/account", request);
        try
        {
            UserProfileModel userProfileModel = ParserFactory.getJsonParser().parse(response.getResponse(), UserProfileModel.class);
            return userProfileModel.getUserGuid();
        }
        catch (Exception e)
        {
            throw new ProcessingException("Failed to process the response");
        }
    }

    public Uri getDeepLinkRedirectUri(Uri sourceUri)
    {
        final Uri redirectUri = new Uri.Builder()
                .scheme("https")
                .encodedAuthority(mCloudServiceHostname)
                .encodedPath("/api/v1/deeplink")
                .appendQueryParameter("redirect_to", sourceUri.toString())
                .build();

        return redirectUri;
    }

    /**
     * This will be the uri where Edit account page will be displayed.
     */
    public Uri getEditAccountUri()
    {
        return UriCreator.createEditAccountUri(mCloudServiceHostname);
    }

    /**
     * Get the Details of remote applications associated with a particular device.
     *
     * @param accessToken      Access Token of a User.
     * @param macAddress       The MAC address associated to the bridge resident on the customer's
     *                         network.
     * @param isLocalAccessDevice The device local access flag.
     * @return List of device's remote applications.
     */
    public Map<String, List<RemoteApplicationModel>> getRemoteAccessCodeIntegrations(@NonNull String accessToken, @Nullable String macAddress, boolean isLocalAccessDevice)
            throws ProcessingException, AuthorizationException
    {

        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.GET);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);

        if (macAddress != null)
        {
            request.addUrlQueryInputs("mac_address", macAddress);
        }
        if (!isLocalAccessDevice)
        {
            request.addUrlQueryInputs("client_id", mApplicationID);
        }
        LutLog.i(LOGGER_TAG,"going to request remote access code integrations");
        HttpResponse response = sendRequest("/integration/authorization/code", request);

        RootRemoteAccessCodeIntegrationsModel remoteIntegrationsResponse;
        try
        {
            // A parse failure becomes ProcessingException. The integrations list is then pruned
            // and keyed by convertIntegrationListToMap.
            remoteIntegrationsResponse = ParserFactory.getJsonParser().parse(response.getResponse(), RootRemoteAccessCodeIntegrationsModel.class);
        }
        catch (IOException e)
        {
            throw new ProcessingException("Issue encountered parsing response into RootRemoteAccessCodeIntegrationsModel", e);
        }
        return convertIntegrationListToMap(remoteIntegrationsResponse.getIntegrations());
    }

    /**
     * Get the Details of remote applications associated with one or more devices.
     *
     * @param accessToken Access Token of a User.
     * @param language    The language of the returned details.
     * @param macAddress  The MAC address associated to the device.
     * @return List of remote applications and their associated devices.
     */
    public Map<String, List<RemoteApplicationModel>> getRemoteIntegrations(@NonNull String accessToken,
                                                                           @Nullable String language,
                                                                           @Nullable String macAddress)
            throws AuthorizationException, ProcessingException
    {
        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.GET);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);
        if (language != null)
        {
            request.addUrlQueryInputs("lang", language);
        }
        if (macAddress != null)
        {
            request.addUrlQueryInputs("mac_address", macAddress);
        }
        LutLog.i(LOGGER_TAG,"going to request remote integrations");
        HttpResponse response = sendRequest("/api/v1/integrationapplications/userreport", request);


        RootIntegrationsModel remoteIntegrationsResponse;
        try
        {
            remoteIntegrationsResponse = ParserFactory.getJsonParser().parse(response.getResponse(), RootIntegrationsModel.class);
        }
        catch (IOException e)
        {
            throw new ProcessingException("Issue encountered parsing response into RootIntegrationsModel", e);
        }
        return convertIntegrationListToMap(remoteIntegrationsResponse.getIntegrations());
    }

    /**
     * Uses the same redirect URI that fetchAccessToken later sends, so the code can be redeemed
     * with matching parameters.
     */
    public Uri getSignInUri()
    {
        return UriCreator.createAuthorizationCodeUri(mCloudServiceHostname, mApplicationID, getOauthRedirectUri().toString());
    }

    public Uri getSignUpUri()
    {
        return UriCreator.createSignUpUri(mCloudServiceHostname);
    }

    /**
     * Parses the provisioning body into AuthorizationResponseModel, wrapping parser errors in
     * ProcessingException, and then prunes it through validateAuthorizationResponse.
     */
    @VisibleForTesting
    static AuthorizationResponseModel parseAndValidateAuthorizationResponse(String jsonString)
            throws ProcessingException, AuthorizationException
    {
        AuthorizationResponseModel authorizationResponseModel;

        try
        {
            authorizationResponseModel = ParserFactory.getJsonParser().parse(jsonString, AuthorizationResponseModel.class);
        }
        catch (IOException e)
        {
            throw new ProcessingException("Failed to process the response", e);
        }

        return validateAuthorizationResponse(authorizationResponseModel);

    }

    /**
     * Enforces the request rules before serialization. The client app id is required. Each device
     * needs a MAC address and either provisioned brokers or a local access certificate. A local
     * certificate must have a CSR with a non-empty PEM. Each broker needs an identifier, and a
     * client certificate, if present, needs a CSR with a PEM. Rule breaks throw
     * IllegalArgumentException, and serialization errors throw ProcessingException.
     */
    @NonNull
    @VisibleForTesting
    static String validateAndParse(@NonNull AuthorizationRequestModel request)
            throws ProcessingException
    {
        if (CommonUtils.isNullOrEmpty(request.getClientAppId()))
        {
            throw new IllegalArgumentException("Invalid input provided, please provide all the required fields");
        }

        // A null device list skips every per-device check, which is the case for association and
        // broker listing.
        if (request.getDevices() != null)
        {
            for (DeviceModel device : request.getDevices())
            {
                // For example, a device with a MAC address and no brokers passes only if it has a
                // local access certificate.
                if (CommonUtils.isNullOrEmpty(device.getMacAddress()) || (CommonUtils.isNullOrEmpty(device.getProvisionedBrokers()) && (device.getLocalAccessCert() == null)))
                {
                    throw new IllegalArgumentException("Invalid input provided, please provide all the required fields");
                }
                if (device.getLocalAccessCert() != null && (device.getLocalAccessCert().getCSR() == null || CommonUtils.isNullOrEmpty(device.getLocalAccessCert().getCSR().getPem())))
                {
                    throw new IllegalArgumentException("Invalid auth cert provided, please provide all the required fields");
                }

                if (!CommonUtils.isNullOrEmpty(device.getProvisionedBrokers()))
                {
                    for (BrokerModel b : device.getProvisionedBrokers())
                    {
                        if (CommonUtils.isNullOrEmpty(b.getBrokerIdentifier()))
                        {
                            throw new IllegalArgumentException("No broker id provided, please provide all the required fields");
                        }
                        if (b.getClientCertificateModel() != null && (b.getClientCertificateModel().getCSR() == null || (b.getClientCertificateModel().getCSR() != null && CommonUtils.isNullOrEmpty(b.getClientCertificateModel().getCSR().getPem()))))
                        {
                            throw new IllegalArgumentException("Invalid client cert provided, please provide all the required fields");
                        }
                    }
                }
            }
        }

        try
        {
            return ParserFactory.getJsonParser().parseToString(request);
        }
        catch (IOException e)
        {
            throw new ProcessingException("Failed to process the requests");
        }
    }

    /**
     * Removes in place every device without a MAC address, and every device that has no available
     * brokers, no provisioned brokers and no local certificate. It throws AuthorizedWithNoPairing
     * if the list is empty before or after pruning. For example, two devices of which one lacks a
     * MAC address leave a model with one device.
     */
    @VisibleForTesting
    static AuthorizationResponseModel validateAuthorizationResponse(AuthorizationResponseModel model)
            throws AuthorizationException
    {
        List<DeviceModel> devices = model.getDevices();

        if (CommonUtils.isNullOrEmpty(devices))
        {
            throw new AuthorizationException(AuthorizationErrorEnum.AuthorizedWithNoPairing);
        }

        Iterator<DeviceModel> iter = devices.iterator();

        // Drop devices without a MAC address or without any brokers or local access certificate
        while (iter.hasNext())
        {
            DeviceModel currentModel = iter.next();
            if (CommonUtils.isNullOrEmpty(currentModel.getMacAddress()) || (CommonUtils.isNullOrEmpty(currentModel.getAvailableBrokers()) && CommonUtils.isNullOrEmpty(currentModel.getProvisionedBrokers())
                            && currentModel.getLocalAccessCert() == null))
            {
                iter.remove();
            }
        }

        if (CommonUtils.isNullOrEmpty(devices))
        {
            throw new AuthorizationException(AuthorizationErrorEnum.AuthorizedWithNoPairing);
        }

        return model;
    }

    /**
     * Remove an integration association with one or more devices.
     *
     * @param accessToken   Access Token of a User.
     * @param integrationId The ID of the integration whose association should be removed.
     * @param macAddress    The MAC address of the device on which we're removing the association to.
     *                      If null, no MAC address is sent with the request.
     */
    public void removeIntegration(@NonNull String accessToken, @NonNull String integrationId, @Nullable String macAddress)
            throws AuthorizationException, ProcessingException
    {
        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.DELETE);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);
        if (macAddress != null)
        {
            request.addUrlQueryInputs("mac_address", macAddress);
        }
        LutLog.i(LOGGER_TAG,"going to delete remote integration");
        sendRequest("/api/v1/integrationapplications/" + integrationId, request);
    }

    /**
     * DELETEs the bridge association created by associateBridgeToAccount, at the same path and
     * keyed by MAC address. Any exception is logged and rethrown unchanged. Because the rethrow is
     * precise, only the declared exception types can leave.
     */
    public void removeRemoteAppAccount(@NonNull String accessToken, @NonNull String macAddress)
            throws AuthorizationException, ProcessingException, NullPointerException
    {
        try
        {
            HttpRequestParams request = new HttpRequestParams();
            request.setHttpMethod(HttpMethod.DELETE);
            request.addHeader("Content-Type", "application/json");
            request.addHeader("Authorization", "Bearer " + accessToken);
            request.addUrlQueryInputs("mac_address", macAddress);
            LutLog.i(LOGGER_TAG,"going to remove remote app account");
            sendRequest("/api/v2/remotepairing/application/association", request);
        }
        catch (Exception e)
        {
            LutLog.e(LOGGER_TAG, "error getting response", e);
            throw e;
        }
    }

    /**
     * Revoke one or more remote access codes.
     *
     * @param accessToken  Access Token of a User.
     * @param integrationId The ID of the integration whose remote access codes should be revoked.
     * @param macAddress    The MAC address of the device on which we're revoking the remote access
     *                      codes. If null, no MAC address is sent with the request.
     */
    public void revokeRemoteAccessCode(@NonNull String accessToken, @NonNull String integrationId, @Nullable String macAddress)
            throws AuthorizationException, ProcessingException
    {

        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.DELETE);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);
        request.addUrlQueryInputs("client_id", integrationId);

        if (macAddress != null)
        {
            request.addUrlQueryInputs("mac_address", macAddress);
        }
        LutLog.i(LOGGER_TAG,"going to delete remote access code");
        sendRequest("/integration/authorization/code", request);
    }

    /**
     * @param accessToken      User token.
     * @param platLocalDevMAC  PLAT or LOCAL device identifier to send the consent for.
     * @param isOptIn          Boolean flag used to indicate whether the user wants to opt in, or opt out from usage data sharing.
     */
    public void sendUsageDataConsent(@NonNull String accessToken, @NonNull String platLocalDevMAC,
                                     boolean isOptIn)
            throws AuthorizationException, ProcessingException
    {

        HttpRequestParams request = new HttpRequestParams();
        request.setHttpMethod(HttpMethod.POST);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");

        JSONObject consent = new JSONObject();
        JSONArray consentList = new JSONArray();
        JSONObject usageDataConsent = new JSONObject();
        try
        {
            usageDataConsent.put("consent_item_name", "usage_data_opted_in");
            usageDataConsent.put("consent_granted", isOptIn);
            consentList.put(usageDataConsent);
            consent.put("device_identifier", platLocalDevMAC);
            consent.put("consent_items", consentList);
        }
        catch (JSONException e)
        {
            throw new ProcessingException("Issued encountered adding consent items to body.", e);
        }
        request.setMessage(consent.toString());
        // The bearer header is added after the body, which is fine because params are only sent in
        // the call below.
        request.addHeader("Authorization", "Bearer " + accessToken);
        LutLog.i(LOGGER_TAG,"Sending usage data consent");
        sendRequest("/api/v1/consentmanagement", request);
        LutLog.i(LOGGER_TAG,"Sent usage data consent completed sucessfully");
    }

    /**
     * Set a system name that will be visible from the web UI.
     *
     * @param accessToken  Access Token of a User.
     * @param macAddress   The MAC address of the system.
     * @param friendlyName The friendly name to call the system.
     */
    public boolean setSystemName(@NonNull String accessToken, @NonNull String macAddress,
                                 @NonNull String friendlyName) throws ProcessingException, AuthorizationException
    {
        LutLog.d(LOGGER_TAG,"going to set the system name");

        HttpRequestParams request = new HttpRequestParams();
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Authorization", "Bearer " + accessToken);

        try
        {
            JSONObject body = new JSONObject();
            body.put("mac_address", macAddress);
            body.put("friendly_name", friendlyName);
            request.setMessage(body.toString());
        }
        catch (JSONException e)
        {
            throw new ProcessingException("Failed to build the request");
        }

        HttpResponse response = sendRequest("/api/v1/devices/friendlyname", request);

        assertResponseIsGood(response);
        LutLog.d(LOGGER_TAG,"Name set successfully");
        return true;
    }
}
