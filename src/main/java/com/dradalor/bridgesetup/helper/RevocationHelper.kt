/*
 * Implements IAccessRevoker by handing wipe, organization wipe, elevation waiting and remote
 * account removal to the two communicators it is given. The only state it owns is two mutable
 * flags, seeded from the constructor's wipe permissions. Callers read and change these flags
 * through the shouldTry and setTry pairs. No method here checks the flags before sending a
 * command.
 */
package com.dradalor.bridgesetup.helper

import android.content.Context
import com.dradalor.bridgesetup.client.NonblockingClient
import com.dradalor.bridgesetup.interfaces.IAccessRevoker
import com.dradalor.cloudthings.AuthorizationException
import com.dradalor.cloudthings.DeviceLoginCommunicator
import com.dradalor.cloudthings.ProcessingException
import com.dradalor.sharedutils.exceptions.UnsupportedStatusCodeException
import org.json.JSONException
import java.io.IOException

class RevocationHelper(
    private val lapCommunicator: LapCommunicator,
    private val deviceLoginCommunicator: DeviceLoginCommunicator,
    localWipeAllowed: Boolean,
    remoteWipeAllowed: Boolean
) : IAccessRevoker {
    /**
     * Starts as localWipeAllowed, but setTryLocalRevoke can change it later, so the current value
     * may differ from the constructor argument.
     */
    private var tryLocalRevoke = localWipeAllowed
    private var tryRemoteRevoke = remoteWipeAllowed

    override fun setTryLocalRevoke(shouldTry: Boolean) {
        tryLocalRevoke = shouldTry
    }

    override fun shouldTryLocalRevoke(): Boolean {
        return tryLocalRevoke
    }

    override fun setTryRemoteRevoke(shouldTry: Boolean) {
        tryRemoteRevoke = shouldTry
    }

    override fun shouldTryRemoteRevoke(): Boolean {
        return tryRemoteRevoke
    }

    @Throws(
        AuthorizationException::class,
        UnsupportedStatusCodeException::class,
        IOException::class,
        JSONException::class
    )
    /**
     * Exceptions from the communicator pass straight through, and the Throws list lets Java
     * callers catch them.
     */
    override fun sendWipeCommand(context: Context, client: NonblockingClient) {
        lapCommunicator.sendWipeCommand(context, client)
    }

    override fun sendOrganizationWipeCommand(
        context: Context,
        client: NonblockingClient,
        organizationName: String
    ): Boolean {
        // Returns the communicator's Boolean unchanged.
        return lapCommunicator.sendOrganizationWipeCommand(context, client, organizationName)
    }

    override fun waitForElevationFromBridge(
        client: NonblockingClient,
        timeoutMillis: Int
    ): Boolean {
        // The timeout goes to the communicator untouched, and its result is returned as is.
        return lapCommunicator.waitForElevationFromBridge(client, timeoutMillis)
    }

    @Throws(
        AuthorizationException::class,
        ProcessingException::class
    )
    /**
     * Goes to the cloud communicator rather than LapCommunicator, and any AuthorizationException
     * or ProcessingException reaches the caller.
     */
    override fun removeRemoteAppAccount(accessToken: String, macAddress: String) {
        deviceLoginCommunicator.removeRemoteAppAccount(accessToken, macAddress)
    }
}
