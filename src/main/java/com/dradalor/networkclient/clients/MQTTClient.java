/*
 * Adapts a Paho MQTT client to the library's client interface. Requests are published to one
 * topic, and messages from a response topic are queued for a blocking reader. initConnection
 * builds the broker URL, connects and subscribes; messageArrived then feeds the queue and
 * getResponse takes from it. disconnectAndCleanup closes the Paho client and posts an
 * end-of-stream marker, which makes a waiting getResponse throw EOFException. LOCK keeps a publish
 * and a teardown from running at once, and initConnection must run before getResponse because the
 * queue is created there.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.authentication.ClientCertificateAuthenticationHelper;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.connectionparams.MQTTConnectionParams;
import com.dradalor.networkclient.clients.convertor.UrlSchemeEnumConvertor;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.EOFException;
import java.io.IOException;
import java.security.KeyStore;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.client.mqttv3.IMqttClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class MQTTClient implements AbstractBaseClient, MqttCallback {
    private static final String COLON = ":";
    private static final String TAG = "MQTTClient";
    /**
     * QoS 0 is used for every publish, so the broker sends no delivery acknowledgement.
     */
    private static final int MAX_QUALITY_OF_SERVICE = 0;
    /**
     * Milliseconds that disconnect allows for in-flight work to finish before the client is
     * closed.
     */
    private static final int QUIESCE_TIMEOUT = 3000;
    /**
     * Keep-alive interval in seconds, handed to the connect options.
     */
    private static final int MQTT_KEEPALIVE = 30;

    /**
     * Guards mMqttClient so that sendRequest and disconnectAndCleanup never use and null it at the
     * same time.
     */
    private final Object LOCK = new Object();
    private MQTTConnectionParams mMqttConnectionParams = null;
    private IMqttClient mMqttClient = null;
    /**
     * Unbounded, so put never blocks; the Paho callback thread fills it and getResponse drains it.
     */
    private LinkedBlockingQueue<String> mIncomingMessages = null;

    /**
     *
     * @param pParams RequestParams
     * @return boolean [True - Msg delivered Successfully, False - Msg delivery failed]
     * @throws IOException Throws IOException exception
     */
    @Override
    public boolean sendRequest(@NonNull RequestParams pParams) throws IOException {
        // Delegates with a fixed count of 3.
        return sendRequest(pParams, 3);
    }

    /**
     *
     * @param pParams RequestParams
     * @param pRetry Int
     * @return boolean [True - Msg delivered Successfully, False - Msg delivery failed]
     */
    @Override
    public boolean sendRequest(@NonNull RequestParams pParams, int pRetry) {
        synchronized (LOCK) {
            try {
                // A null client means initConnection has not succeeded yet or a teardown has
                // already run.
                if (mMqttClient == null) {
                    return false;
                }

                // Appends CRLF to the message and encodes it with the platform default charset;
                // the retained flag is false, so the broker does not keep the message for later
                // subscribers.
                mMqttClient.publish(mMqttConnectionParams.getRequestTopic(), (pParams.getMessage() + "\r\n").getBytes(), MAX_QUALITY_OF_SERVICE, false);

                // True only means Paho accepted the publish; with QoS 0 the broker never confirms
                // delivery.
                return true;
            } catch (MqttException e) {
                LutLog.e(TAG, e.getMessage(), e);
            }
        }

        return false;
    }

    @Override
    public void disconnect() {
        disconnectAndCleanup();
    }

    /**
     * Queued at teardown so that a blocked getResponse wakes and throws EOFException; a received
     * payload that is exactly "EOF" is treated the same way.
     */
    private static final String EOF_RESPONSE = "EOF";

    @Override
    public void connectionLost(Throwable pError) {
        // After an explicit disconnect the field is already null, so a late connection-lost event
        // does nothing.
        if (mMqttClient != null) {
            LutLog.e(TAG, "connectionLost", pError);

            try {
                disconnectAndCleanup();
            } catch (Exception e) {
                LutLog.e(TAG, "encountered issue initing connection.", e);
            }
        }
    }

    /**
     * Does disconnect, close, null and EOF posting under LOCK; a second call finds the client null
     * and does nothing.
     */
    private void disconnectAndCleanup() {
        LutLog.i(TAG, "Disconnecting MQTTConnection.");

        synchronized (LOCK) {
            if (mMqttClient != null) {
                try {
                    mMqttClient.disconnect(QUIESCE_TIMEOUT);
                } catch (MqttException e) {
                    LutLog.e(TAG, "error disconnecting", e);
                } finally {
                    // Close runs even if disconnect failed, and the field is nulled even if close
                    // fails, so isConnected and sendRequest see the connection as gone.
                    try {
                        mMqttClient.close();
                    } catch (MqttException ex) {
                        LutLog.e(TAG, "error closing", ex);
                    } finally {
                        mMqttClient = null;
                    }

                    try {
                        // Runs once per teardown and wakes at most one reader blocked in take.
                        mIncomingMessages.put(EOF_RESPONSE);
                    } catch (InterruptedException ex) {
                        LutLog.e(TAG, "error posting EOF", ex);
                    }
                }
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken pToken) { }

    @Override
    @NonNull
    public ClientResponse getResponse() throws IOException {
        try {
            // Blocks until a message or the EOF marker arrives.
            String message = mIncomingMessages.take();

            if (message.equals(EOF_RESPONSE))
                throw new EOFException();

            ClientResponse clientResponse = new ClientResponse();
            clientResponse.setResponse(message);
            return clientResponse;
        } catch (InterruptedException e) {
            // An interrupt while waiting becomes an IOException that keeps the cause.
            throw new IOException("MQTT read failed", e);
        }
    }

    @NonNull
    @Override
    public ClientType getType() {
        return ClientType.MQTT;
    }

    @Override
    public void initConnection(@NonNull ConnectionParams pParams) throws Exception {
        if (pParams instanceof MQTTConnectionParams) {
            // A new queue per connection drops any messages or EOF marker left over from an
            // earlier session.
            mIncomingMessages = new LinkedBlockingQueue<>();

            mMqttConnectionParams = (MQTTConnectionParams)pParams;

            int SEND_ONLY_TOPIC_DEFAULT_QOS = 0;
            final String CONNECTION_URL = new UrlSchemeEnumConvertor().getUrlSchemeEnumAsString(mMqttConnectionParams.getScheme()) + "://" + mMqttConnectionParams.getUrl() + COLON + mMqttConnectionParams.getPort();

            mMqttClient = new MqttClient(CONNECTION_URL, mMqttConnectionParams.getClientId(), null);
            // The callback is set before connect, so connection-lost and message events reach this
            // object from the start.
            mMqttClient.setCallback(this);

            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connections, which is
            // why each initConnection subscribes again.
            options.setCleanSession(true);

            String username = mMqttConnectionParams.getUsername();

            if (username != null)
                options.setUserName(username);

            String password = mMqttConnectionParams.getPassword();

            if (password != null)
                options.setPassword(password.toCharArray());

            options.setKeepAliveInterval(MQTT_KEEPALIVE);
            // The timeout is in milliseconds and becomes whole seconds by integer division: 2500
            // gives 2, and anything below 1000 gives 0.
            options.setConnectionTimeout(mMqttConnectionParams.getTimeout() / 1000);

            KeyStore keyStore = mMqttConnectionParams.getSocketSecurityStore();
            // A client-certificate socket factory is installed only when a keystore is supplied;
            // otherwise Paho's default for the scheme is used.
            if (keyStore != null)
                options.setSocketFactory(ClientCertificateAuthenticationHelper.getSocketFactory(keyStore));

            try {
                LutLog.i(TAG, "Starting MQTT connection.");

                mMqttClient.connect(options);
            } catch (MqttException ex) {
                // Cleanup before rethrowing also posts EOF, so any reader already waiting is
                // released.
                disconnectAndCleanup();

                // These two reason codes become Unauthorized, failures caused by an IOException
                // become UnknownMqtt, and anything else is rethrown as the original MqttException.
                if (ex.getReasonCode() == 5 ||
                        ex.getReasonCode() == 128) {
                    throw new ConnectionException(ConnectionErrorEnum.Unauthorized, ex);
                } else if(ex.getCause() instanceof IOException){
                    throw new ConnectionException(ConnectionErrorEnum.UnknownMqtt, ex);
                }else {
                    throw ex;
                }

            }

            // Covers a connect that returns without a live session.
            if (!mMqttClient.isConnected()) {
                disconnectAndCleanup();

                throw new IOException("MQTT connection failed at broker");
            }

            LutLog.i(TAG, "initConnection connected, going to subscribe");

            String responseTopic = mMqttConnectionParams.getResponseTopic();

            // Subscribes at QoS 0; matching messages come in through messageArrived.
            mMqttClient.subscribe(responseTopic, SEND_ONLY_TOPIC_DEFAULT_QOS);

            LutLog.i(TAG, "initConnection done!");
        } else {
            throw new IllegalArgumentException("MQTTConnectionParams expected!");
        }
    }

    @Override
    public boolean isConnected() {
        // True only while the client exists and Paho reports it connected.
        return mMqttClient != null && mMqttClient.isConnected();
    }

    @Override
    public void messageArrived(String pTopic, MqttMessage pMessage) throws Exception {
        // Decodes the payload with the platform default charset, adding one queue entry per
        // message.
        mIncomingMessages.put(new String(pMessage.getPayload()));
    }
}
