package com.dradalor.networkclient.wrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.util.concurrent.SettableFuture;
import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.ConnectionErrorEnum;
import com.dradalor.networkclient.clients.ConnectionException;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@link AbstractBaseClient} implementation is a wrapper around a concrete {@link AbstractBaseClient}
 * implementation.
 * Its purpose is to:
 * <ol>
 *    <li>Wrap the message body with a session ID before sending the request</li>
 *    <li>Unwrap the payload from the retrieved response body</li>
 *    <li>Verify the connection when it is initialised by sending a connect message and
 *    validating the response</li>
 * </ol>
 * </p>
 * Message Bodies:
 *
 * Client Request Messages
 * <pre>
 *     { "session_id": < session id of client >,
 *       "message_type": "connect" }
 * </pre>
 *
 * Client Request to system with Protocol
 * <pre>
 *     { "session_id": < session id of client >,
 *       "payload": <message to system > }
 * </pre>
 * <p>
 * Server Responses Messages
 * <pre>
 *     { "session_id": <session id of the client which dispatched the request>,
 *       "message_type": "connected" }
 *     { "session_id": <session id of the client which dispatched the request>,
 *       "message_type": "connection_refused" }
 * </pre>
 *
 * Server Response from system with Protocol Response
 * <pre>
 *     { "session_id": < session id of client >,
 *       "payload": <message from system > }
 * </pre>
 */
public class MQTTClientWrapper implements AbstractBaseClient {

    /**
     * The keys and values below make up the envelope described in the class comment and must match
     * what the server sends and expects.
     */
    private static final String LOGGER_TAG = MQTTClientWrapper.class.getSimpleName();

    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_MESSAGE_TYPE = "message_type";
    @VisibleForTesting
    static final String KEY_PAYLOAD = "payload";

    private static final String KEY_HEADER = "Header";
    private static final String KEY_STATUS_CODE = "StatusCode";

    private static final String VALUE_CONNECTION_CONNECTED = "connected";
    private static final String VALUE_CONNECTION_REFUSED = "connection_refused";

    private static final String VALUE_CONNECT = "connect";
    /**
     * Compared, ignoring case, with the StatusCode in the Header of the payload of a refused
     * connect reply.
     */
    private static final String VALUE_ERROR_SERVICE_UNAVAILABLE = "503 ServiceUnavailable";

    /**
     * Milliseconds that initConnection waits for the connect reply before the wait fails.
     */
    private static final int CONNECT_ACKNOWLEDGEMENT_TIMEOUT = 3000;
    @NonNull
    private final AbstractBaseClient mClient;
    /**
     * Session id sent with every wrapped request. It is null until initConnection runs and is
     * replaced on each call.
     */
    private String mUUID;


    public MQTTClientWrapper(@NonNull AbstractBaseClient client) {
        mClient = client;
    }

    @NonNull
    @VisibleForTesting
    static RequestParams getConnectRequest(@NonNull String sessionId) throws IOException {
        try {
            JSONObject request = new JSONObject();
            request.put(KEY_SESSION_ID, sessionId);
            request.put(KEY_MESSAGE_TYPE, VALUE_CONNECT);

            RequestParams requestParams = new RequestParams();
            requestParams.setMessage(request.toString());

            return requestParams;
        } catch (JSONException jsonException) {
            throw new IOException(jsonException.getMessage());
        }
    }

    /**
     * Rewrites the message of the given params in place and returns that same object. The original
     * message must parse as a JSON object, otherwise an IOException is thrown. For example,
     * message {"a":1} with session "s" becomes an object holding payload {"a":1} and session_id
     * "s".
     */
    @NonNull
    @VisibleForTesting
    static RequestParams getWrappedMessageBody(@NonNull RequestParams originalRequestParams, @NonNull String sessionId) throws IOException {
        try {
            JSONObject originalRequest = new JSONObject(originalRequestParams.getMessage());

            JSONObject newMessageBody = new JSONObject();
            newMessageBody.put(KEY_PAYLOAD, originalRequest);
            newMessageBody.put(KEY_SESSION_ID, sessionId);

            originalRequestParams.setMessage(newMessageBody.toString());

            return originalRequestParams;
        } catch (JSONException jsonException) {
            throw new IOException(jsonException.getMessage());
        }
    }

    /**
     * Returns a {@link ConnectionErrorEnum} only a Connection Error occurred, will return
     * null otherwise
     *
     * @param response The {@link ClientResponse}
     * @throws IOException If the response cannot be verified due to a {@link JSONException}
     * @return The {@link ConnectionErrorEnum} Returns null if there is no error
     */
    @Nullable
    @VisibleForTesting
    static ConnectionErrorEnum verifyConnectionResponse(@NonNull ClientResponse response) throws IOException {
        // Starts as Unknown, so any reply other than "connected" counts as an error. Only
        // "connected" yields null.
        ConnectionErrorEnum connectionErrorEnum = ConnectionErrorEnum.Unknown;
        try {
            JSONObject responseBody = new JSONObject(response.getResponse());
            LutLog.i(LOGGER_TAG, "Connection response received " + responseBody);
            String messageType = responseBody.optString(KEY_MESSAGE_TYPE);

            if (VALUE_CONNECTION_CONNECTED.equals(messageType)) {
                connectionErrorEnum = null; // no error
            } else if (VALUE_CONNECTION_REFUSED.equals(messageType)) {
                LutLog.e(LOGGER_TAG, "Connection was refused with message type connection_refused");
                // A refusal without a payload stays Unknown. A payload without a Header object
                // makes getJSONObject throw, which surfaces as an IOException.
                if (responseBody.has(KEY_PAYLOAD)) {
                    LutLog.i(LOGGER_TAG, "Connected system has payload");
                    JSONObject payload = responseBody.getJSONObject(KEY_PAYLOAD);
                    JSONObject header = payload.getJSONObject(KEY_HEADER);
                    String statusCode = header.optString(KEY_STATUS_CODE);

                    LutLog.i(LOGGER_TAG, "Payload status of system is " + statusCode);
                    if (VALUE_ERROR_SERVICE_UNAVAILABLE.equalsIgnoreCase(statusCode)) {
                        LutLog.e(LOGGER_TAG, "Connection was refused due to maximum number of connected connections");
                        connectionErrorEnum = ConnectionErrorEnum.Unavailable;
                    } else {
                        LutLog.e(LOGGER_TAG, "Connection was refused for a reason other than maximum number of connected connections");
                    }
                }
            }
            return connectionErrorEnum;
        } catch (JSONException jsonException) {
            throw new IOException(jsonException.getMessage());
        }
    }

    @Override
    public boolean sendRequest(RequestParams requestParams) throws IOException {
        return mClient.sendRequest(getWrappedMessageBody(requestParams, mUUID));
    }

    @Override
    public boolean sendRequest(RequestParams requestParams, int timeout) throws IOException {
        return mClient.sendRequest(getWrappedMessageBody(requestParams, mUUID), timeout);
    }

    @Override
    public void disconnect() {
        mClient.disconnect();
    }

    /**
     * Replaces the response text in place with the string form of its payload value. A reply
     * without a payload, or one that is not JSON, raises an IOException.
     */
    @NonNull
    @Override
    public ClientResponse getResponse() throws IOException {
        ClientResponse response = mClient.getResponse();
        try {
            JSONObject responseJson = new JSONObject(response.getResponse());
            response.setResponse(responseJson.get(KEY_PAYLOAD).toString());
            return response;
        } catch (JSONException jsonException) {
            throw new IOException(jsonException.getMessage());
        }
    }

    @NonNull
    @Override
    public ClientType getType() {
        return mClient.getType();
    }

    @Override
    public void initConnection(@NonNull ConnectionParams connectionParams) throws Exception {
        mClient.initConnection(connectionParams);

        // A new session id is made after the underlying connection is set up and before the
        // connect message that carries it is sent.
        mUUID = UUID.randomUUID().toString();

        SettableFuture<ConnectionErrorEnum> future = SettableFuture.create();

        // send off request in background
        Thread connectionThread = new Thread(() -> {
            try {
                mClient.sendRequest(getConnectRequest(mUUID));

                // return connection verification result
                future.set(verifyConnectionResponse(mClient.getResponse()));

            } catch (IOException ioException) {
                LutLog.e(LOGGER_TAG, "Got Exception while verifying connectivity.", ioException);
                future.set(ConnectionErrorEnum.Unavailable);
            }
        });
        connectionThread.start();
        // obtain result from the future
        ConnectionErrorEnum connectionErrorEnum = future.get(CONNECT_ACKNOWLEDGEMENT_TIMEOUT, TimeUnit.MILLISECONDS);
        connectionThread.interrupt();

        if (connectionErrorEnum != null) {
            LutLog.i(LOGGER_TAG, "Failed to verify connection.");
            throw new ConnectionException(connectionErrorEnum, "Failed to verify connection.");
        }
    }

    @Override
    public boolean isConnected() {
        return mClient.isConnected();
    }

}
