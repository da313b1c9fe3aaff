/*
 * Talks to a bridge over a TLS connection on port 8083 by exchanging JSON messages, each with a
 * Header holding a RequestType and a Url and, for requests that expect a reply, a ClientTag. A
 * keystore obtained from the trust provider at construction is required: all
 * createNonBlockingLapConnection overloads end in the host-plus-Network variant, which returns
 * null when the keystore is missing. The certificate, MAC address, CSR pairing and both wipe
 * methods build a message and hand it to waitForResponse, which tags it, sends it and reads
 * replies until the matching tag arrives or time runs out. The cross-sign and elevation waits
 * instead read incoming messages from the same client until a wanted status appears. Methods that
 * take a client never disconnect it; only the host-based fetchBridgeCert overload disconnects the
 * client it creates.
 */
package com.dradalor.bridgesetup.helper;

import android.content.Context;
import android.net.Network;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaredrummler.android.device.DeviceName;
import com.dradalor.bridgesetup.client.NonblockingClient;
import com.dradalor.bridgesetup.enums.PairingRoleEnum;
import com.dradalor.bridgesetup.interfaces.IBridgePairer;
import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.cloudthings.AuthorizationErrorEnum;
import com.dradalor.cloudthings.AuthorizationException;
import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.ConnectionClientFactory;
import com.dradalor.networkclient.clients.connectionparams.TLSConnectionParams;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.NonceGenerator;
import com.dradalor.sharedutils.exceptions.UnsupportedStatusCodeException;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LapCommunicator implements IBridgePairer {

    private static final String TAG = LapCommunicator.class.getSimpleName();
    /**
     * Set once in the constructor and stays null if the provider threw KeyStoreException, in which
     * case every connection attempt returns null.
     */
    private KeyStore mKeyStore = null;
    /**
     * Milliseconds, used both as the TLS connection timeout and as the reply wait passed to
     * waitForResponse.
     */
    private static final int LAP_RESPONSE_TIMEOUT = 5000;
    /**
     * Paths placed in the Header Url field to select a bridge resource; pairing and both wipe
     * commands share the pair path and are told apart by the Body CommandType.
     */
    private static final String LAP_Cert_Url = "/certificate/root";
    private static final String LAP_Pair_Url = "/pair";
    private static final String LAP_CrossSign_Url = "/system/status/crosssign";
    private static final String LAP_MAC_URL = "/system/macaddress";
    /**
     * JSON key names for requests and replies; the parsers depend on these exact spellings, for
     * example a MAC reply is read as Body.MACAddress.MACAddress.
     */
    private static final String LAP_RequestType = "RequestType";
    private static final String LAP_Execute = "Execute";
    private static final String LAP_Header = "Header";
    private static final String LAP_Read = "Read";
    private static final String LAP_Url = "Url";
    private static final String LAP_Body = "Body";
    private static final String LAP_Certificate = "Certificate";
    private static final String LAP_CommandType = "CommandType";
    private static final String LAP_CSR = "CSR";
    private static final String LAP_Parameters = "Parameters";
    private static final String LAP_Filter = "Filter";
    private static final String LAP_Wipe = "Wipe";
    private static final String LAP_DisplayName = "DisplayName";
    private static final String LAP_DeviceUID = "DeviceUID";
    private static final String LAP_SigningResult = "SigningResult";
    private static final String LAP_RootCertificate = "RootCertificate";
    private static final String LAP_Organization = "Organization";
    private static final String LAP_StatusCode = "StatusCode";
    private static final String LAP_Subject = "Subject";
    private static final String LAP_Subscribe = "Subscribe";
    private static final String LAP_CrossSign = "CrossSign";
    private static final String LAP_Status = "Status";
    private static final String LAP_MACADDRESS = "MACAddress";
    private static final String LAP_PhysicalAccess = "PhysicalAccess";
    private static final String LAP_Permissions = "Permissions";
    private static final String LAP_Details = "Details";
    private static final String LAP_ClientTag = "ClientTag";
    private static final String LAP_ROLE = "Role";
    /**
     * Fixed port used for every bridge connection, whatever the host.
     */
    private static final int BRIDGE_ASSOCIATION_PORT = 8083;
    /**
     * Milliseconds handed to the network provider's blockingGet when obtaining the Wi-Fi Network.
     */
    static final int GET_WIFI_NETWORK_TIMEOUT = 1000; //1 second

    /**
     * Constant names must match the strings the bridge sends in Body.CrossSign.Status, because the
     * cross-sign wait compares against name() and converts with valueOf;
     * UnrecognizedManufacturingData comes only from the Details field.
     */
    public enum LapCrossSignStatus
    {
        NotStarted,
        InProgress,
        Complete,
        Suspended,
        Failed,
        UnrecognizedManufacturingData
    }

    /**
     * Creates client connection over Wifi network to bridge
     *
     * @param context Context
     * @return NonblockingClient
     * @throws Exception
     */
    public NonblockingClient createNonBlockingLapConnection(@NonNull Context context, @NonNull String bridgeHost) throws Exception {
        NonblockingClient client;
        try {
            // Any exception from getting the Wi-Fi network or connecting over it falls through to
            // a second attempt with no network bound; a null result for a missing keystore is not
            // an exception, so it is returned without a retry.
            client = createNonBlockingLapConnection(new WifiNetworkProvider(context), bridgeHost);
        } catch (Exception e) {
            client = createNonBlockingLapConnection(bridgeHost, null);
        }
        return client;
    }

    /**
     * Create client connection to bridge using a network-provider class.
     *
     * @param networkProvider
     * @param bridgeHost
     * @return
     * @throws Exception
     */
    public NonblockingClient createNonBlockingLapConnection(@NonNull NetworkProvider networkProvider, @NonNull String bridgeHost) throws Exception {
        // Exceptions from blockingGet propagate, which lets the Context overload fall back to an
        // unbound connection.
        return createNonBlockingLapConnection(bridgeHost, networkProvider.blockingGet(GET_WIFI_NETWORK_TIMEOUT));
    }

    /**
     * Creates and sets up the connection client
     * @return NonblockingClient
     * @throws Exception
     */
    public NonblockingClient createNonBlockingLapConnection(@NonNull String bridgeHost) throws Exception {
        // A null network is passed straight through to the TLS parameters.
        return createNonBlockingLapConnection(bridgeHost, null);
    }

    /**
     * Creates and sets up the connection client
     * @return NonblockingClient
     * @throws Exception
     */
    public NonblockingClient createNonBlockingLapConnection( String bridgeHost, final @Nullable Network network) throws Exception {
        //Create and initialize connection client object
        AbstractBaseClient client = ConnectionClientFactory.getClient(ClientType.TLS);
        // Host, timeout, port and network are set before the keystore check, but the parameters
        // are discarded if that check fails.
        TLSConnectionParams params = new TLSConnectionParams();
        params.setUrl(bridgeHost);
        params.setTimeout(LAP_RESPONSE_TIMEOUT);
        params.setPort(BRIDGE_ASSOCIATION_PORT);
        params.setNetwork(network);
        //check and set keystore
        if (null != mKeyStore)
            params.setKeyStore(mKeyStore);
        else {
            // Without the keystore there are no TLS credentials, so null is returned instead of a
            // client; callers of the public overloads must handle null.
            LutLog.i(TAG, "Invalid private key or cert provided");
            return null;
        }
        // The raw client is initialized before it is wrapped, so the NonblockingClient receives a
        // set-up connection; exceptions from initConnection propagate.
        client.initConnection(params);
        return new NonblockingClient(client);
    }

    /**
     * Attempts to fetch a root cert from the Bridge
     * @param context for getting device support id, available accross platforms.
     * @param bridgeHost
     * @return the bridge root certificate, or null
     * @throws Exception
     */
    public String fetchBridgeCert(@NonNull Context context, @NonNull String bridgeHost) throws Exception {
        // The client may be null when no keystore is loaded; the overload below then returns null
        // without sending anything.
        NonblockingClient client = createNonBlockingLapConnection(context, bridgeHost);
        String cert = fetchBridgeCert(context, client);
        // Disconnecting waits until the read is done, because the request and its reply share this
        // connection.
        if (client != null) {
            client.disconnect();
        }
        return cert;
    }

    @Override
    @Nullable
    public String fetchBridgeCert(Context context, NonblockingClient client) {

        // Stays null unless the whole Body.Certificate.Certificate path parses.
        String cert = null;

        // A null or disconnected client yields null without any request being sent.
        if (client != null && client.isConnected()) {
            try {
                JSONObject root = new JSONObject();
                JSONObject header = new JSONObject();
                header.put(LAP_RequestType, LAP_Read);
                header.put(LAP_Url, LAP_Cert_Url);
                root.put(LAP_Header, header);

                LutLog.i(TAG, "fetchBridgeCert() Sending cert Request");
                // Blocks for up to LAP_RESPONSE_TIMEOUT; the device support ID becomes the prefix
                // of the ClientTag used to match the reply.
                JSONObject jsonResponse = waitForResponse(CommonUtils.getDeviceSupportID(context), client, root, LAP_RESPONSE_TIMEOUT);
                if (jsonResponse == null) {
                    LutLog.d(TAG, "Response was null.");
                    return cert;
                }
                // The Header status code is not checked; a reply lacking this path throws
                // JSONException, which is caught below and leaves the result null.
                JSONObject body = jsonResponse.getJSONObject(LAP_Body);
                JSONObject certificate = body.getJSONObject(LAP_Certificate);
                cert = certificate.getString(LAP_Certificate);
                LutLog.i(TAG, "fetchBridgeCert() Cert response received");
            } catch (JSONException jex) {
                LutLog.e(TAG, "error parsing response", jex);
            } catch (IOException e) {
                LutLog.e(TAG, "error getting response", e);
            }
        }
        return cert;
    }

    /**
     * Set Key Store
     * @param keyStoreProvider
     */
    public LapCommunicator(@NonNull ITrustProvider keyStoreProvider) {
        try {
            // A KeyStoreException is only logged, so construction always succeeds, but the
            // instance then cannot create connections.
            mKeyStore = keyStoreProvider.getKeyStore();
        } catch (KeyStoreException e) {
            LutLog.e(TAG, "Failed to load key store", e);
        }
    }

    @Override
    @Nullable
    public String getMacAddress(Context context, NonblockingClient client) {
        String macAddress = null;
        try {
            LutLog.d(TAG, "Going to fetch mac address");
            JSONObject request = new JSONObject();
            JSONObject header = new JSONObject();
            header.put(LAP_RequestType, LAP_Read);
            header.put(LAP_Url, LAP_MAC_URL);
            request.put(LAP_Header, header);

            LutLog.d(TAG, "waiting for response");
            // Unlike fetchBridgeCert, there is no isConnected check before the request is sent.
            JSONObject response = waitForResponse(CommonUtils.getDeviceSupportID(context), client, request, LAP_RESPONSE_TIMEOUT);
            if (response == null) {
                LutLog.d(TAG, "Response was null.");
                return null;
            }
            LutLog.d(TAG, "got: " + response);
            // Expected reply shape is Body.MACAddress.MACAddress; the status code is not examined,
            // so any reply without that path ends as null through the JSONException handler.
            JSONObject body = response.getJSONObject(LAP_Body);
            JSONObject macappObj = body.getJSONObject(LAP_MACADDRESS);
            macAddress = macappObj.getString(LAP_MACADDRESS);
        } catch (JSONException jex) {
            LutLog.e(TAG, "error parsing response", jex);
        } catch (IOException e) {
            LutLog.e(TAG, "error getting response", e);
        }
        return macAddress;
    }

    /**
     * Send CSR request over LAP and return the signed certificates for the app-local root certificate, and app-local cert
     * @return Pair of root cert, app-local cert
     */
    @Override
    @Nullable
    public Pair<String, String> requestCert(Context context, String csr, NonblockingClient client, PairingRoleEnum pairingRoleEnum) {
        String uid;
        JSONObject parameters = null;
        JSONObject body = null;
        // The same ID is sent as the DeviceUID parameter and used as the ClientTag prefix inside
        // waitForResponse.
        uid = CommonUtils.getDeviceSupportID(context);
        try {
            // Resulting message: Header {RequestType Execute, Url /pair} and Body {CommandType
            // CSR, Parameters {CSR, DisplayName, DeviceUID, Role}}.
            JSONObject root = new JSONObject();
            JSONObject header = new JSONObject();
            body = new JSONObject();
            parameters = new JSONObject();
            header.put(LAP_RequestType, LAP_Execute);
            header.put(LAP_Url, LAP_Pair_Url);
            parameters.put(LAP_CSR, csr);
            parameters.put(LAP_DisplayName, DeviceName.getDeviceName());
            parameters.put(LAP_DeviceUID, uid);
            // The role is sent as the enum constant's name.
            parameters.put(LAP_ROLE, pairingRoleEnum.name());
            body.put(LAP_CommandType, LAP_CSR);
            body.put(LAP_Parameters, parameters);
            root.put(LAP_Header, header);
            root.put(LAP_Body, body);

            LutLog.d(TAG, "going to send CSR");
            JSONObject response = waitForResponse(uid, client, root, LAP_RESPONSE_TIMEOUT);
            if (response == null) {
                LutLog.d(TAG, "Response was null.");
                return null;
            }
            JSONObject header1 = response.getJSONObject(LAP_Header);
            String statusCode = header1.getString(LAP_StatusCode);
            // Only an Ok status is parsed; any other status skips to the final return null.
            if (statusCode.equals(StatusCode.Ok.getStatus())) {
                JSONObject body1 = response.getJSONObject(LAP_Body);
                JSONObject signingResult = body1.getJSONObject(LAP_SigningResult);
                // Get app-local cert
                String appLocalCert = signingResult.getString(LAP_Certificate);
                // Get bridge root cert (parent of app-local cert)
                String bridgeCert = signingResult.getString(LAP_RootCertificate);

                // getString already throws for a missing key; these checks reject values that are
                // present but null or empty by CommonUtils' test.
                if (CommonUtils.isNullOrEmpty(appLocalCert)) {
                    LutLog.d(TAG, "Response did not contain App Local Cert as expected.");
                    return null;
                }

                if (CommonUtils.isNullOrEmpty(bridgeCert)) {
                    LutLog.d(TAG, "Response did not contain Bridge Root Cert as expected.");
                    return null;
                }

                // The bridge root certificate comes first and the app-local certificate second, in
                // the order the Javadoc gives.
                return new Pair<>(bridgeCert, appLocalCert);
            }

        } catch (JSONException jex) {
            LutLog.e(TAG, "error parsing response", jex);
        } catch (IOException e) {
            LutLog.e(TAG, "error getting response", e);
        }
        return null;
    }

    /**
     * Sends the Wipe command limited by Parameters.Filter.Subject.Organization; returns true only
     * for a No_Content status, and false for no reply, any other status, or a parse or IO error.
     */
    public boolean sendOrganizationWipeCommand(Context context, NonblockingClient client, String organization)
    {
        String uid;
        uid = CommonUtils.getDeviceSupportID(context);
        try {
            JSONObject root = new JSONObject();
            JSONObject header = new JSONObject();
            JSONObject body = new JSONObject();
            header.put(LAP_RequestType, LAP_Execute);
            header.put(LAP_Url, LAP_Pair_Url);
            JSONObject parameters= new JSONObject();
            JSONObject filter = new JSONObject();
            JSONObject subject = new JSONObject();
            subject.put(LAP_Organization, organization);
            filter.put(LAP_Subject, subject);
            parameters.put(LAP_Filter, filter);
            body.put(LAP_CommandType, LAP_Wipe);
            body.put(LAP_Parameters, parameters);
            root.put(LAP_Header, header);
            root.put(LAP_Body, body);
            JSONObject response = waitForResponse(uid, client, root, LAP_RESPONSE_TIMEOUT);
            if (response == null) {
                LutLog.d(TAG,"Response was null.");
                return false;
            }
            JSONObject header1 = response.getJSONObject(LAP_Header);
            String statusCode = header1.getString(LAP_StatusCode);
            // Success here is No_Content rather than the Ok that pairing expects.
            if (statusCode.equals(StatusCode.No_Content.getStatus())) {
                return true;
            }
        } catch (JSONException jex) {
            LutLog.e(TAG, "error parsing response", jex);
        } catch (IOException e) {
            LutLog.e(TAG, "error getting response", e);
        }
        return false;
    }

    /**
     * Send wipe command to bridge
     * @param context
     * @param client
     * @throws UnsupportedStatusCodeException
     * @throws AuthorizationException
     * @throws JSONException
     * @throws IOException
     */
    public void sendWipeCommand(Context context, NonblockingClient client) throws UnsupportedStatusCodeException, AuthorizationException, JSONException, IOException {
        // Sends an unfiltered Wipe and reports failure by throwing instead of by a return value.
        String uid;
        uid = CommonUtils.getDeviceSupportID(context);
        try {
            JSONObject root = new JSONObject();
            JSONObject header = new JSONObject();
            JSONObject body = new JSONObject();
            header.put(LAP_RequestType, LAP_Execute);
            header.put(LAP_Url, LAP_Pair_Url);
            body.put(LAP_CommandType, LAP_Wipe);
            root.put(LAP_Header, header);
            root.put(LAP_Body, body);
            JSONObject response = waitForResponse(uid, client, root, LAP_RESPONSE_TIMEOUT);
            if (response == null) {
                LutLog.d(TAG, "Response was null.");
                // No reply, whether from timeout or from an IOException inside waitForResponse,
                // becomes an unchecked NullPointerException that the catch below logs and
                // rethrows.
                throw new NullPointerException();
            }


            JSONObject header1 = response.getJSONObject(LAP_Header);
            String statusCode = header1.getString(LAP_StatusCode);
            LutLog.d(TAG, "got status code:" + statusCode);
            //check if bridge responded with 401 unauthorized
            if (statusCode.equals(StatusCode.Unauthorized.getStatus())) {
                throw new AuthorizationException(AuthorizationErrorEnum.UnAuthorized);
            }
            //check if bridge responded with 204 no content
            else if (!statusCode.equals(StatusCode.No_Content.getStatus())) {
                throw new UnsupportedStatusCodeException();
            }
        } catch (Exception e) {
            // Rethrowing the caught Exception compiles because Java's precise rethrow treats e as
            // only the checked types the try block can throw, and these match the throws clause.
            LutLog.e(TAG, "error getting response", e);
            throw e;
        }

    }

    /**
     * Subscribes to the bridge's cross-sign status and waits until the bridge reports
     * that it has been cross-signed by the association server, or that cross-signing
     * was suspended or failed. Returns Failed if no response arrives in time.
     *
     * @param client
     * @param timeOutMilliseconds
     * @return the reported cross sign status
     */
    @Override
    public LapCrossSignStatus waitForBridgeToCrossSignAssociationServer(NonblockingClient client, int timeOutMilliseconds) {
        try {
            LutLog.d(TAG, "waiting for Bridge to cross sign association server");
            JSONObject root = new JSONObject();
            JSONObject head = new JSONObject();
            // A Subscribe carries no ClientTag, so replies are not matched by tag; every incoming
            // message is inspected instead.
            head.put(LAP_RequestType, LAP_Subscribe);
            head.put(LAP_Url, LAP_CrossSign_Url);
            root.put(LAP_Header, head);
            LutLog.d(TAG, "waitForBridgeToCrossSignAssociationServer " + root);

            RequestParams params = new RequestParams();
            params.setMessage(root.toString());
            // Sent directly rather than through waitForResponse because several status updates may
            // arrive for one subscription.
            client.sendRequest(params);

            // The deadline is fixed once; each read waits only for the time left, so with a 30000
            // ms timeout and a message at 12000 ms the next read waits at most 18000 ms.
            long start = SystemClock.uptimeMillis();
            long finish = start + timeOutMilliseconds;
            long timeout = 0;

            while (start < finish) {
                timeout = finish - start;
                ClientResponse response = client.getResponse(timeout, TimeUnit.MILLISECONDS);
                // A null read is treated as running out of time and reported as Failed.
                if (response == null || response.getResponse() == null) {
                    LutLog.d(TAG, "Hit timeout waiting for cross sign complete.");
                    return LapCrossSignStatus.Failed;
                }
                LutLog.d(TAG, "Bridge reported with response: " + response.getResponse());
                // Refreshing start after each message shrinks the remaining wait; once it reaches
                // the deadline the loop ends and Failed is returned.
                start = SystemClock.uptimeMillis();

                // Text that is not JSON throws here, outside the inner try, ending the wait with
                // Failed.
                JSONObject json = new JSONObject(response.getResponse());
                JSONObject bodyObject = null;
                JSONObject crossSign = null;
                String statusString;

                try {
                    // Messages without Body.CrossSign.Status are skipped and the wait goes on with
                    // the remaining time.
                    bodyObject = json.getJSONObject(LAP_Body);
                    crossSign = bodyObject.getJSONObject(LAP_CrossSign);
                    statusString = crossSign.getString(LAP_Status);
                } catch (JSONException ex) {
                    //ignore, which would continue polling.
                    continue;
                }
                LutLog.d(TAG, "Bridge reported cross sign status " + statusString);
                // NotStarted, InProgress and unknown strings match no branch, so polling
                // continues.
                if (LapCrossSignStatus.Complete.name().equals(statusString)) {
                    return LapCrossSignStatus.Complete;
                }
                else if (LapCrossSignStatus.Suspended.name().equals(statusString) ||
                         LapCrossSignStatus.Failed.name().equals(statusString))
                {
                    // If a more specific error was noted, report that instead.
                    if (crossSign.has(LAP_Details)) {
                        // Details replaces Suspended or Failed only when it equals exactly
                        // UnrecognizedManufacturingData.
                        if (LapCrossSignStatus.UnrecognizedManufacturingData.name().equals(crossSign.getString(LAP_Details))) {
                            return LapCrossSignStatus.UnrecognizedManufacturingData;
                        }
                    }

                    // statusString can only be Suspended or Failed here, so valueOf cannot throw.
                    return LapCrossSignStatus.valueOf(statusString);
                }
            }
        } catch (JSONException | IOException e) {
            LutLog.e(TAG, "error during cross sign", e);
        }

        // Reached when the deadline passes or on a JSON or IO error.
        return LapCrossSignStatus.Failed;
    }

    /**
     * Bridge reports when it has detected a button push from its physical device button
     * @param client
     * @param timeOutMilliseconds
     * @return True if Bridge Reported button push detected
     */
    @Override
    public boolean waitForElevationFromBridge(NonblockingClient client, int timeOutMilliseconds) {
        // Sends nothing; it only reads incoming messages, returning true once
        // Body.Status.Permissions contains PhysicalAccess and false on timeout or error.
        LutLog.d(TAG, "waiting for button");
        long temp = SystemClock.uptimeMillis();
        // temp tracks the current time and timeout holds the fixed deadline, so each read waits
        // only for the time remaining.
        long timeout = temp + timeOutMilliseconds;
        while (temp < timeout) {
            long remainingTimeout = timeout - temp;
            try {
                ClientResponse response = client.getResponse(remainingTimeout, TimeUnit.MILLISECONDS);
                if (response != null && response.getResponse() != null) {
                    LutLog.d(TAG, "Bridge reported something " + response.getResponse());
                    temp = SystemClock.uptimeMillis();

                    JSONObject json = new JSONObject(response.getResponse());
                    // Unlike the cross-sign wait, a message without this path throws
                    // JSONException, caught below, ending the wait with false instead of skipping
                    // the message.
                    JSONObject bodyObject = json.getJSONObject(LAP_Body);
                    JSONObject statusObject = bodyObject.getJSONObject(LAP_Status);
                    JSONArray permissions = statusObject.getJSONArray(LAP_Permissions);

                    // For example, permissions ["Read","PhysicalAccess"] return true at index 1; a
                    // list without PhysicalAccess keeps the loop waiting.
                    for (int i = 0; i < permissions.length(); i++) {
                        String permission = permissions.getString(i);
                        if (permission.equals(LAP_PhysicalAccess)) {
                            return true;
                        }
                    }
                } else {
                    // A null read means time ran out, so the wait ends with false.
                    LutLog.d(TAG, "Response was null.");
                    return false;
                }
            } catch (IOException | JSONException e) {
                LutLog.e(TAG, "waitForResponse ", e);
                break;
            }
        }

        return false;
    }

    /**
     * Sends the request tagged with a unique ClientTag and waits for the response carrying the same tag.
     * @return the matching response, or null on timeout or error
     */
    @Nullable
    public JSONObject waitForResponse(@NonNull String uid, NonblockingClient client, JSONObject jsonObject, int timeOutMilliSeconds) throws JSONException, IOException {
        // Tag is the uid joined with a fresh nonce, so replies to earlier requests on this client
        // carry other tags and are skipped.
        String clientTag = CommonUtils.concat(uid, NonceGenerator.getInstance().generate());
        // Modifies the caller's JSON in place; a missing Header throws JSONException to the
        // caller, and every caller here builds one first.
        jsonObject.getJSONObject(LAP_Header).put(LAP_ClientTag, clientTag);
        RequestParams params = new RequestParams();
        params.setMessage(jsonObject.toString());
        LutLog.d(TAG, "Sending request: " + jsonObject);
        client.sendRequest(params);
        JSONObject ret = null;
        long start = SystemClock.uptimeMillis();
        long finish = start + timeOutMilliSeconds;
        // Same fixed-deadline loop as the waits above: each read waits only for the time left
        // before finish.
        while (start < finish) {
            long timeout = finish - start;
            try {
                ClientResponse response = client.getResponse(timeout, TimeUnit.MILLISECONDS);
                if (response != null && response.getResponse() != null) {
                    // start is refreshed before parsing so skipped replies count against the
                    // remaining time.
                    start = SystemClock.uptimeMillis();
                    LutLog.d(TAG, "Got response for request.  Response: " + response.getResponse());
                    JSONObject json = new JSONObject(response.getResponse());
                    // A reply with no Header throws JSONException, which is not caught here and
                    // propagates; the callers catch it.
                    JSONObject head = json.getJSONObject(LAP_Header);
                    // Replies without a tag or with another tag are discarded, and the loop keeps
                    // reading with the remaining time.
                    if (head.has(LAP_ClientTag)) {
                        if (head.getString(LAP_ClientTag).equals(clientTag)) {
                            ret = json;
                            break;
                        }
                    }
                } else {
                    // Running out of time gives null to the caller.
                    LutLog.d(TAG, "waitForResponse request timedout");
                    break;
                }
            } catch (IOException e) {
                // An IOException while reading gives null, but one from sendRequest above
                // propagates.
                LutLog.e(TAG, "waitForResponse ", e);
                break;
            }
        }

        return ret;
    }
}
