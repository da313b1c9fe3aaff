/*
 * Wraps another network client and forwards every call to it, stepping in only when initConnection
 * fails with an Unauthorized ConnectionException. It then opens a separate non-blocking LAP
 * connection to the same URL, reads that device's MAC address and compares it, formatted, with the
 * formatted MAC given at construction. On a mismatch the error is rethrown as a plain Exception
 * wrapping the original. On a match, or for any other error code, the original ConnectionException
 * is rethrown unchanged.
 */
package com.dradalor.mmw.communication.client

import android.content.Context
import com.dradalor.bridgesetup.helper.LapCommunicator
import com.dradalor.mmw.communication.DradalorDeviceTrustProvider
import com.dradalor.networkclient.clients.AbstractBaseClient
import com.dradalor.networkclient.clients.ClientType
import com.dradalor.networkclient.clients.ConnectionErrorEnum
import com.dradalor.networkclient.clients.ConnectionException
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams
import com.dradalor.networkclient.clients.requestparams.RequestParams
import com.dradalor.networkclient.clients.response.ClientResponse
import com.dradalor.sharedutils.CommonUtils
import java.io.IOException

class AuthorizationExceptionDeterminingClient(private val underlyingClient: AbstractBaseClient, private val appContext: Context, private val macAddress : String?) : AbstractBaseClient {

    @Throws(IOException::class)
    override fun sendRequest(requestParams: RequestParams?) = underlyingClient.sendRequest(requestParams)

    @Throws(IOException::class)
    override fun sendRequest(requestParams: RequestParams?, requestId: Int) = underlyingClient.sendRequest(requestParams, requestId)

    /**
     * Returns false instead of throwing when no connection can be made or any step fails, so an
     * unreachable device counts as not matching.
     */
    private fun isThisTheBridge(connectionParams: ConnectionParams, formatedMacAddress: String?) : Boolean {
        return try {
            val communicator = LapCommunicator(DradalorDeviceTrustProvider(appContext))
            val client = communicator.createNonBlockingLapConnection(appContext, connectionParams.url) ?: return false
            CommonUtils.safeEquals(CommonUtils.formatMacAddress(communicator.getMacAddress(appContext, client)), formatedMacAddress)
        } catch (e : Exception) {
            false
        }
    }

    @Throws(ConnectionException::class, Exception::class)
    override fun initConnection(connectionParams: ConnectionParams) {
        try {
            underlyingClient.initConnection(connectionParams)
        } catch (e: ConnectionException) {
            if (e.errorCode == ConnectionErrorEnum.Unauthorized) {
                // check the mac address to make sure this is the expected bridge
                if (!isThisTheBridge(connectionParams, CommonUtils.formatMacAddress(macAddress))) {
                    // Reached only for Unauthorized errors from a device whose MAC differs or
                    // could not be read, and the original error is kept as the cause.
                    throw Exception(e)
                }
            }
            throw e
        }
    }

    override fun disconnect() = underlyingClient.disconnect()
    @Throws(IOException::class)
    override fun getResponse(): ClientResponse = underlyingClient.response
    override fun getType(): ClientType = underlyingClient.type
    override fun isConnected(): Boolean = underlyingClient.isConnected
}
