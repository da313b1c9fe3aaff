/*
 * Declares how an app account is cleared from a bridge: by a local wipe command sent through a
 * NonblockingClient, or by a remote removal using an access token and MAC address. Two boolean
 * flags, read and written through paired getters and setters, record which of the two routes a
 * caller should still attempt.
 */
package com.dradalor.bridgesetup.interfaces

import android.content.Context

import com.dradalor.bridgesetup.client.NonblockingClient
import com.dradalor.cloudthings.AuthorizationException
import com.dradalor.cloudthings.ProcessingException
import com.dradalor.sharedutils.exceptions.UnsupportedStatusCodeException

import java.io.IOException

import org.json.JSONException

interface IAccessRevoker {
    fun shouldTryRemoteRevoke(): Boolean
    fun shouldTryLocalRevoke(): Boolean

    /**
     * Failures are reported as exceptions, whereas sendOrganizationWipeCommand reports its outcome
     * as a Boolean return.
     */
    @Throws(UnsupportedStatusCodeException::class, AuthorizationException::class, JSONException::class, IOException::class)
    fun sendWipeCommand(context: Context, client: NonblockingClient)

    fun setTryRemoteRevoke(shouldTry: Boolean)
    fun setTryLocalRevoke(shouldTry: Boolean)

    fun sendOrganizationWipeCommand(context: Context, client: NonblockingClient, organizationName: String): Boolean

    @Throws(AuthorizationException::class, ProcessingException::class, NullPointerException::class)
    fun removeRemoteAppAccount(accessToken: String, macAddress: String)

    fun waitForElevationFromBridge(client: NonblockingClient, timeoutMillis: Int): Boolean
}
