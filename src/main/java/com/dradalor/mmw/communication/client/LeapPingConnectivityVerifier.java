/*
 * Checks a connected client by sending a LEAP ping and reading the reply; null means success and a
 * ConnectionErrorEnum names the failure. verifyConnectivity runs the send and read on a separate
 * thread and waits on a future for at most the ping timeout. getVerifyingRequest builds the JSON
 * ping message, and verifyResponse maps the reply to a result.
 */
package com.dradalor.mmw.communication.client;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.util.concurrent.SettableFuture;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ServerRequestCreator;
import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ConnectionErrorEnum;
import com.dradalor.networkclient.clients.VerifyConnectivityClient;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Verifies that the connection can be established to the Bridge by send a ping and verifying response.
 */
public class LeapPingConnectivityVerifier implements VerifyConnectivityClient.IConnectivityVerifier {
    private static final String LOGGER_TAG = LeapPingConnectivityVerifier.class.getSimpleName();
    /**
     * Upper bound, in milliseconds, that verifyConnectivity waits for the ping thread; 3000 by
     * default.
     */
    private int mPingTimeoutMillis = 3000;

    @VisibleForTesting
    void setPingTimeout(int timeout) {
        mPingTimeoutMillis = timeout;
    }

    @Override
    @Nullable
    public RequestParams getVerifyingRequest() throws IOException {
        LeapRequestResponseModel pingModel = ServerRequestCreator.getPingRequest();
        String pingJson = ParserFactory.getJsonParser().parseToString(pingModel);

        RequestParams requestParams = new RequestParams();
        requestParams.setMessage(pingJson);
        return requestParams;
    }

    @Override
    public ConnectionErrorEnum verifyConnectivity(AbstractBaseClient client) {
        try {
            LutLog.i(LOGGER_TAG, "Going to verify connectivity using " + client.getClass().getSimpleName());
            SettableFuture<ConnectionErrorEnum> settableFuture = SettableFuture.create();
            // The blocking send and read run on a worker thread, so the caller can stop waiting
            // after the timeout instead of hanging on a bridge that never answers.
            Thread t = new Thread(() -> {
                try {
                    client.sendRequest(getVerifyingRequest());

                    ConnectionErrorEnum result = verifyResponse(client.getResponse());
                    settableFuture.set(result);
                } catch (IOException e) {
                    LutLog.e(LOGGER_TAG, "Got Exception while verifying connectivity.", e);
                    settableFuture.set(ConnectionErrorEnum.Unknown);
                }
            });

            t.start();

            // If the worker does not finish in time, get throws TimeoutException, and the outer
            // catch turns that into Unknown.
            ConnectionErrorEnum result = settableFuture.get(mPingTimeoutMillis, TimeUnit.MILLISECONDS);
            // Interrupting only asks the worker to stop; whether a blocked send or read reacts
            // depends on the client.
            t.interrupt();

            if (result != null) {
                LutLog.i(LOGGER_TAG, "Verification of connectivity failed.");
            } else {
                LutLog.i(LOGGER_TAG, "Verification succeeded.");
            }

            return result;
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "Got Exception while verifying connectivity.", e);
        }
        return ConnectionErrorEnum.Unknown;
    }

    @Override
    public ConnectionErrorEnum verifyResponse(ClientResponse clientResponse) throws IOException {
        String response = clientResponse.getResponse();

        // An empty reply, or one that parses to null below, counts as Unknown.
        if (CommonUtils.isNullOrEmpty(response)) {
            return ConnectionErrorEnum.Unknown;
        }
        LeapRequestResponseModel pingModel = ParserFactory.getJsonParser().parse(response, LeapRequestResponseModel.class);

        if (pingModel == null) {
            return ConnectionErrorEnum.Unknown;
        }

        if ((pingModel.getHeader() != null && !"/server/status/ping".equals(pingModel.getHeader().getUrl())) ||
                (pingModel.getCommuniqueType() != null && pingModel.getCommuniqueType() != CommuniqueTypeEnum.ExceptionResponse)) {
            // Null is the success value that verifyConnectivity logs as succeeded.
            return null;
        }

        // A reply with the ServiceUnavailable status maps to Unavailable; any other remaining
        // reply is Unknown.
        if (pingModel.getHeader() != null && pingModel.getHeader().getStatusCode().equals(StatusCode.ServiceUnavailable.getStatus())) {
            return ConnectionErrorEnum.Unavailable;
        }

        return ConnectionErrorEnum.Unknown;
    }
}
