/*
 * Sends one JSON request to the device at a given IP address and returns the StatusCode string
 * from the reply's Header. startIdentify and verify each switch to the given dispatcher, which is
 * IO by default. Each call opens a new non-blocking connection through LapCommunicator, sends a
 * request built by createStartIdentifyRequest or createPasscodeVerificationRequest, and waits for
 * the reply. The class holds only the injected communicator and deviceSupportId, so the two calls
 * need no particular order.
 */
package com.dradalor.bridgesetup.helper

import com.dradalor.networkclient.clients.ConnectionException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class ProcessorActivationHelper(
    private val lapCommunicator: LapCommunicator,
    private val deviceSupportId: String
) {
    /**
     * Asks the device to start identifying. On success the value is the reply's Header.StatusCode
     * string exactly as received, with no check of its meaning here, so callers must compare it
     * themselves.
     */
    suspend fun startIdentify(
        ipAddress: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Result<String> = withContext(dispatcher) {
        try {
            val nonblockingClient =
                lapCommunicator.createNonBlockingLapConnection(ipAddress)
            // checkNotNull turns a null reply from waitForResponse into an IllegalStateException.
            // The catch below then turns that into Result.failure, so the error does not escape to
            // the caller.
            Result.success(
                checkNotNull(
                    lapCommunicator.waitForResponse(
                        deviceSupportId, nonblockingClient, createStartIdentifyRequest(),
                        LAP_RESPONSE_TIMEOUT
                    )
                ).getJSONObject(LAP_KEY_HEADER)
                    .getString(LAP_KEY_STATUS_CODE)
            )
        } catch (e: JSONException) {
            // JSON, I/O, null-reply and connection errors all become a failed Result holding the
            // original exception. Exception types not caught here still propagate to the caller.
            Result.failure(e)
        } catch (e: IOException) {
            Result.failure(e)
        } catch (e: IllegalStateException) {
            Result.failure(e)
        } catch (e: ConnectionException) {
            Result.failure(e)
        }
    }

    /**
     * Follows the same flow as startIdentify but sends the passcode request. The passcode goes
     * unchanged into Body.Parameters.Passcode, and the reply is read the same way.
     */
    suspend fun verify(
        ipAddress: String,
        passcode: String,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Result<String> = withContext(dispatcher) {
        try {
            val nonblockingClient = lapCommunicator.createNonBlockingLapConnection(ipAddress)
            Result.success(
                checkNotNull(
                    lapCommunicator.waitForResponse(
                        deviceSupportId, nonblockingClient,
                        createPasscodeVerificationRequest(passcode),
                        LAP_RESPONSE_TIMEOUT
                    )
                )
                    .getJSONObject(LAP_KEY_HEADER).getString(LAP_KEY_STATUS_CODE)
            )
        } catch (e: JSONException) {
            Result.failure(e)
        } catch (e: IOException) {
            Result.failure(e)
        } catch (e: IllegalStateException) {
            Result.failure(e)
        } catch (e: ConnectionException) {
            Result.failure(e)
        }
    }

    /**
     * Builds {Header:{RequestType:Execute, Url:/certpool/subsystem},
     * Body:{CommandType:CloudTrustReplacement, Parameters:{Passcode:passcode}}}. This is the same
     * envelope shape as the identify request, differing only in Url, CommandType and parameters.
     */
    fun createPasscodeVerificationRequest(passcode: String): JSONObject {
        val header =
            mapOf(
                LAP_KEY_REQUEST_TYPE to LAP_REQUEST_TYPE_EXECUTE,
                LAP_KEY_URL to LAP_URL_PASSCODE
            )
        val body =
            mapOf(
                LAP_KEY_COMMAND_TYPE to LAP_COMMAND_TYPE_CTR,
                LAP_KEY_PARAMETERS to
                    JSONObject(
                        mapOf(
                            LAP_KEY_PASSCODE to passcode
                        )
                    )
            )
        return JSONObject(
            mapOf(
                LAP_KEY_HEADER to JSONObject(header),
                LAP_KEY_BODY to JSONObject(body)
            )
        )
    }

    /**
     * Builds the same envelope with Url /processor and CommandType StartIdentify, and passes
     * LAP_IDENTIFY_TIMEOUT as the Timeout parameter. It takes no input, so an identical request is
     * rebuilt on every call.
     */
    fun createStartIdentifyRequest(): JSONObject {
        val header =
            mapOf(
                LAP_KEY_REQUEST_TYPE to LAP_REQUEST_TYPE_EXECUTE,
                LAP_KEY_URL to LAP_URL_PROCESSOR
            )
        val body =
            mapOf(
                LAP_KEY_COMMAND_TYPE to LAP_COMMAND_TYPE_START_IDENTIFY,
                LAP_KEY_PARAMETERS to
                    JSONObject(
                        mapOf(
                            LAP_KEY_TIMEOUT to LAP_IDENTIFY_TIMEOUT
                        )
                    )
            )
        return JSONObject(
            mapOf(
                LAP_KEY_HEADER to JSONObject(header),
                LAP_KEY_BODY to JSONObject(body)
            )
        )
    }

    companion object {
        private const val LAP_KEY_BODY = "Body"
        private const val LAP_KEY_COMMAND_TYPE = "CommandType"
        private const val LAP_KEY_HEADER = "Header"
        private const val LAP_KEY_PARAMETERS = "Parameters"
        private const val LAP_KEY_PASSCODE = "Passcode"
        private const val LAP_KEY_REQUEST_TYPE = "RequestType"
        private const val LAP_KEY_STATUS_CODE = "StatusCode"
        private const val LAP_KEY_TIMEOUT = "Timeout"
        private const val LAP_KEY_URL = "Url"
        private const val LAP_URL_PASSCODE = "/certpool/subsystem"
        private const val LAP_URL_PROCESSOR = "/processor"
        private const val LAP_REQUEST_TYPE_EXECUTE = "Execute"
        private const val LAP_COMMAND_TYPE_CTR = "CloudTrustReplacement"
        private const val LAP_COMMAND_TYPE_START_IDENTIFY = "StartIdentify"
        /**
         * Sent to the device as a text value inside the request. It is separate from the local
         * wait limit below.
         */
        private const val LAP_IDENTIFY_TIMEOUT = "00:00:05"
        /**
         * Passed to waitForResponse as the wait limit for every startIdentify and verify call.
         */
        private const val LAP_RESPONSE_TIMEOUT = 62_000
    }
}
