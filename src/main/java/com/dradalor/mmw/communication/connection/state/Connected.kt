/*
 * Implements the connected state of a connection state machine, where each method returns the next
 * state. start posts the Connected event, clears any stored connection error and launches a thread
 * that blocks reading client responses, records each as a crash-reporting breadcrumb and passes it
 * to the response listener. A failed read or send disconnects the client and leads to Connecting,
 * and disconnect leads to Disconnected. Public methods are synchronized on the instance, but the
 * reader thread runs outside that lock.
 */
package com.dradalor.mmw.communication.connection.state

import androidx.annotation.VisibleForTesting
import com.dradalor.crashreportinglib.CrashReportingBreadcrumb
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.communication.connection.ConnectionSVO
import com.dradalor.mmw.communication.connection.ConnectionStateEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.support.ConnectionErrorAnalyzer
import com.dradalor.networkclient.clients.AbstractBaseClient
import com.dradalor.networkclient.clients.requestparams.RequestParams
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

open class Connected(private val svo: ConnectionSVO, private val client: AbstractBaseClient) : IConnectionState {
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var responseProcessorThread: Thread? = null

    private fun cleanupBeforeLeaving() {
        client.disconnect()

        this.responseProcessorThread?.interrupt()
    }

    /**
     * Defined as a getter, so each access builds a new Runnable; start reads it once for each
     * thread it creates.
     */
    private val responseRunnable: Runnable
        get() = Runnable {
            var e: IOException? = null
            // The loop ends only when reading or the listener throws IOException, so the code
            // after it runs once per failure.
            while (true) {
                val response: String?
                try {
                    LoggingManager.i(LOGGER_TAG, "Init Received Response ")
                    // Blocks until the client yields a response; a null response is passed as is
                    // to both the breadcrumb and the listener.
                    response = client.response.response
                    LoggingManager.i(LOGGER_TAG, "Received Response: $response")
                } catch (err: IOException) {
                    e = err
                    break
                }

                // Responses that are not valid JSON are recorded as plain text
                val json = try {
                    response?.let { JSONObject(it) }
                } catch (e: Exception) {
                    null
                }

                try {
                    val bc = if (json != null) {
                        CrashReportingBreadcrumb("LEAP", "Received Response", json.toMap() as Map<String, Any>)
                    } else {
                        CrashReportingBreadcrumb("LEAP", "Received Response:\n${response}", null)
                    }

                    CrashReportingManager.leaveBreadcrumb(bc)
                    // An IOException thrown by the listener ends the loop just as a failed read
                    // does.
                    svo.responseListener.onResponseReceived(svo.context, response)

                    continue

                } catch (err: IOException) {
                    e = err
                    break
                }
            }

            // e is always set here, because both breaks follow an assignment to it.
            LutLog.e(LOGGER_TAG, "Failed to read response", e)

            client.disconnect()

            // The thread cannot return a state, so it reports the move to a new Connecting state
            // through the listener.
            svo.stateChangeListener.onStateChange(this@Connected, Connecting(svo))
        }

    /**
     * Converts a JSONObject to nested maps and lists for breadcrumb data; JSON nulls stay as
     * JSONObject.NULL. An array is first keyed by index strings, wrapped in a JSONObject and
     * converted, so nested objects inside it also become maps, e.g. ["a", {"b":1}] becomes
     * {"0":"a","1":{b=1}} and then the list [a, {b=1}].
     */
    private fun JSONObject.toMap(): Map<String, Any?> {
        val thisToMap = this
        val map = mutableMapOf<String, Any?>()
        val keys = thisToMap.keys()
        for(key in keys.asSequence()) {
            var value = thisToMap.get(key)
            if (value is JSONArray) {
                val array = value
                val newMap = mutableMapOf<String, Any?>()

                for (i in 0 until array.length()) {
                    newMap[i.toString()] = array.get(i)
                }
                value = JSONObject(newMap).toMap().values.toList()
            }

            if (value is JSONObject) {
                value = value.toMap()
            }
            map[key] = value
        }
        return map
    }

    @Synchronized
    override fun connect(): IConnectionState {
        // Already connected, so it re-announces the Connected event and keeps this state.
        LutLog.i(LOGGER_TAG, "What, again?")
        EventBus.getDefault().post(ConnectionStateEnum.Connected)
        return this
    }

    @Synchronized
    override fun disconnect(): IConnectionState {
        cleanupBeforeLeaving()
        return Disconnected(svo, null)
    }

    @Synchronized
    override fun handleRequest(request: String): IConnectionState {
        LoggingManager.i(LOGGER_TAG, "Sending Request: $request")
        // Requests that are not valid JSON are recorded as plain text
        val json = try {
            JSONObject(request)
        } catch (e: Exception) {
            null
        }
        val bc = if (json != null) {
            CrashReportingBreadcrumb("LEAP", "Sending Request", json.toMap() as Map<String, Any>)
        } else {
            CrashReportingBreadcrumb("LEAP", "Sending Request:\n${request}", null)
        }
        CrashReportingManager.leaveBreadcrumb(bc)

        try {
            val params = RequestParams()
            params.message = request
            // A false result and an IOException both fall through to the cleanup below, so a
            // failed send always moves to Connecting.
            val success = client.sendRequest(params)
            if (success) {
                return this
            } else {
                LutLog.e(LOGGER_TAG, "Failed to send the request")
            }
        } catch (ioException: IOException) {
            LutLog.e(LOGGER_TAG, "Failed to send the request", ioException)
        }

        cleanupBeforeLeaving()
        return Connecting(svo)
    }

    @Synchronized
    override fun start(): IConnectionState {
        EventBus.getDefault().post(ConnectionStateEnum.Connected)
        ConnectionErrorAnalyzer.getInstance().clearConnectionError()
        // Each call starts a new reader thread and replaces the stored reference.
        responseProcessorThread = Thread(responseRunnable)
        responseProcessorThread!!.start()
        return this
    }
}
