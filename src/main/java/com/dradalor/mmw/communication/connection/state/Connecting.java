/*
 * A blocking connection attempt runs in start. It announces Connecting on the EventBus, checks
 * network availability, configures a FastestPriorityClient for the default system and opens it. It
 * returns Connected holding that client on success, or Disconnected carrying the failure cause.
 * While in this state, connect and handleRequest keep the state and disconnect drops it without an
 * error.
 */
package com.dradalor.mmw.communication.connection.state;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.CommunicationUtils;
import com.dradalor.mmw.communication.connection.ConnectionSVO;
import com.dradalor.mmw.communication.connection.ConnectionStateEnum;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.networkclient.clients.FastestPriorityClient;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;

import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

/**
 * Connecting is a transitional state used to configure the client and open the connection.
 */
public class Connecting implements IConnectionState {
    private static final String LOGGER_TAG = Connecting.class.getSimpleName();
    private final ConnectionSVO mSvo;

    Connecting(ConnectionSVO svo) {
        mSvo = svo;
    }

    @Override
    public synchronized IConnectionState connect() {
        LutLog.i(LOGGER_TAG, "Already connecting...");
        // Returning this leaves the owner's current state unchanged.
        return this;
    }

    @Override
    public synchronized IConnectionState disconnect() {
        LutLog.i(LOGGER_TAG, "Disconnect requested");
        // No exception is passed, so Disconnected.start posts no event and runs no error analysis.
        return new Disconnected(mSvo, null);
    }

    @Override
    public synchronized IConnectionState handleRequest(@NonNull String request) {
        LutLog.i(LOGGER_TAG, "Can't handle request yet");
        return this;
    }


    @Override
    public synchronized IConnectionState start() {
        LutLog.i(LOGGER_TAG, "Starting connection");
        // The event is posted from its own thread and joined, so start waits until post returns;
        // subscribers in EventBus's default posting thread mode have run by then.
        Thread connectingEvent = new Thread(() -> EventBus.getDefault().post(ConnectionStateEnum.Connecting));
        connectingEvent.start();
        try {
            connectingEvent.join();
        } catch (InterruptedException e) {
            // An interruption is only logged; the connection attempt continues.
            LutLog.e(LOGGER_TAG, e.getMessage(), e);
        }
        Context context = mSvo.getContext();
        if (!Utils.isNetworkAvailable(context)) {
            LutLog.e(LOGGER_TAG, "Network is not available...will stop connecting");
            // Disconnected.start posts a sticky Disconnected event and hands this exception to the
            // error analyzer.
            return new Disconnected(mSvo, new UnknownHostException());
        }

        FastestPriorityClient priorityClient = new FastestPriorityClient();
        IConnectable defaultSystem = AppHelper.getDefaultSystem();
        if (defaultSystem != null) {
            CommunicationUtils.configurePriorityClient(context, priorityClient, defaultSystem, mSvo.getConnectionComponent());
        } else {
            return new Disconnected(mSvo, new IllegalStateException("Cannot configure client because the default system is null - This might happen when we try to connect to the system after signing out through a service"));
        }

        try {
            priorityClient.initConnection(new ConnectionParams());
        } catch (Exception e) {
            return new Disconnected(mSvo, e);
        }
        return new Connected(mSvo, priorityClient);
    }
}
