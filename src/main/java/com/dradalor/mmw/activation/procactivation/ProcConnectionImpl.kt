/*
 * Keeps one FastestPriorityClient for processor activation: connect makes a new client, and
 * connectWithClient configures it for the default system, stores it, starts it and reports whether
 * it connected, while disconnect releases it so connect works again.
 */
package com.dradalor.mmw.activation.procactivation

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.CommunicationUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.networkclient.clients.FastestPriorityClient
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams
import com.dradalor.unifiedbackend.activation.procactivation.IProcConnectionUseCase

class ProcConnectionImpl(private val context: Context, private val cleanUp: () -> Unit) : IProcConnectionUseCase {

    var client: FastestPriorityClient? = null

    override suspend fun connect(): Boolean {
        return connectWithClient(FastestPriorityClient())
    }

    @VisibleForTesting
    fun connectWithClient(fastestPriorityClient: FastestPriorityClient): Boolean {
        var isConnectionInitialized = false
        try {
            // While a client is stored, a new attempt returns false and leaves the given client
            // untouched, so call disconnect first to reconnect.
            if (client != null) {
                LutLog.e(LOGGER_TAG, "we already have a client initialized, we should not configure it again")
                return false
            }
            // With no default system, the client is still stored and started, just unconfigured.
            AppHelper.getDefaultSystem()?.let { currentSystem ->
                CommunicationUtils.configurePriorityClient(
                    context,
                    fastestPriorityClient,
                    currentSystem,
                    CONNECTION_COMPONENT,
                )
            }

            // Stored before initConnection, so even a throwing or unconnected attempt blocks later
            // connects until disconnect.
            client = fastestPriorityClient
            fastestPriorityClient.initConnection(ConnectionParams())
            isConnectionInitialized = fastestPriorityClient.isConnected
        } catch (e: Exception) {
            LutLog.i(LOGGER_TAG, "caught exception while trying to initialize connection: ${e.message}")
        }

        return isConnectionInitialized
    }

    override fun disconnect() {
        client?.disconnect()
        client = null
    }

    /**
     * Runs the lambda given at construction.
     */
    override fun cleanUp() {
        cleanUp.invoke()
    }

    companion object {
        const val CONNECTION_COMPONENT = "ConSrv"
    }
}
