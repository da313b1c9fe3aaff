package com.dradalor.bridgesetup.setupstates

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.bridgesetup.BridgeSetupOperation
import com.dradalor.bridgesetup.BridgeSetupSession
import com.dradalor.bridgesetup.SetupOperationBundle
import com.dradalor.bridgesetup.SetupStateUpdate
import com.dradalor.bridgesetup.SetupStateValueObject
import com.dradalor.bridgesetup.client.NonblockingClient
import com.dradalor.cloudthings.AuthorizationErrorEnum
import com.dradalor.cloudthings.AuthorizationException
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

import java.util.concurrent.LinkedBlockingQueue

import org.greenrobot.eventbus.EventBus

// The RevokeAssociation state in the paring chain clears the app account from the bridge, either locally via the wipe command
// or remotely via removeRemoteAppAccount, and then moves on to Elevated or End.
class RevokeAssociation(
        val context: Context,
        val svo: SetupStateValueObject,
        val client: NonblockingClient?,
        private val shouldMoveToElevate: Boolean) : IBridgeSetupState {

    companion object {
        /**
         * In milliseconds, since waitForElevationFromBridge takes timeoutMillis.
         */
        private const val WAIT_FOR_ELEVATED_PRIVILEGES_TIME_OUT = 300000 // 5 minutes
    }

    /**
     * Returning this re-enters this state, which is how the fallback from local to remote revoke
     * gets its second pass.
     */
    override fun next(opQueue: LinkedBlockingQueue<SetupOperationBundle>): IBridgeSetupState {

        //  try to send wipe command to local panel
        if (svo.accessRevoker.shouldTryLocalRevoke() && client != null) {
            // Local wipe needs a client. With a null client this falls through to the remote
            // branch.
            try {
                svo.accessRevoker.sendWipeCommand(context, client)
            } catch (e: Exception) {
                val bridgeSetupSessionError: BridgeSetupSession.Error = getBridgeSessionError(e)
                LutLog.e(LOGGER_TAG, "got error:${bridgeSetupSessionError.name}")
                //got authorization error , we will wait till we get elevated permissions
                if (bridgeSetupSessionError == BridgeSetupSession.Error.AuthorizationError) {
                    return handleAuthorizationError()
                }
                //unknown error , set tryLocalRevoke to false and try again
                svo.accessRevoker.setTryLocalRevoke(false)
                // With local disabled, the next pass goes to the remote branch if it is allowed.
                // Otherwise the final when returns Failed.
                return this
            }
        }

        //otherwise trigger remoteRevoke
        else if (svo.accessRevoker.shouldTryRemoteRevoke()) {
            //can get stuck here if we dont get tryRemote as false or bridgeSetup does not
            // receive appropriate operations from applications

            EventBus.getDefault().post(SetupStateUpdate(SetupStateUpdate.StatusEnum.RemoteWipePermissionRequired))
            // Only WipeAccount or CancelSetup leave this state. Any other operation returns this,
            // so the permission update is posted again on the next pass.
            val opBundle = getNextOpBundle(opQueue)
            val operation = opBundle.bridgeSetupOperation
            LutLog.d(LOGGER_TAG, "state received : $operation")
            when (operation) {
                BridgeSetupOperation.WipeAccount -> {
                    try {
                        // A null macAddress throws NullPointerException here, which the generic
                        // catch maps to RemoteAppAccontWipeError.
                        svo.accessRevoker.removeRemoteAppAccount(svo.token, svo.macAddress!!)
                    } catch (e: AuthorizationException) {
                        LutLog.d(LOGGER_TAG, e.response)
                        // Only Forbidden maps to the forbidden error. Every other authorization
                        // failure uses the generic remote wipe error.
                        return if (e.error == AuthorizationErrorEnum.Forbidden) {
                            LutLog.e(LOGGER_TAG, "got forbidden error")
                            Failed(context, svo, BridgeSetupSession.Error.RemoteAppAccountWipeForbiddenError, client)
                        } else {
                            LutLog.e(LOGGER_TAG, "got authorization error")
                            Failed(context, svo, BridgeSetupSession.Error.RemoteAppAccontWipeError, client)
                        }
                        //send failed with error authorization exception
                    } catch (e: Exception) {
                        LutLog.e(LOGGER_TAG, "got exception ${e.message}")
                        return Failed(context, svo, BridgeSetupSession.Error.RemoteAppAccontWipeError, client)
                    }
                }
                BridgeSetupOperation.CancelSetup -> return End(client)
                else -> {
                    LutLog.d(LOGGER_TAG, "Unhandled operation received : $operation")
                    return this
                }
            }
        }

        // Decided from the flags alone: if either revoke path is still enabled, the account counts
        // as wiped.
        return when {
            svo.accessRevoker.shouldTryRemoteRevoke() || svo.accessRevoker.shouldTryLocalRevoke() -> {
                EventBus.getDefault().post(SetupStateUpdate(SetupStateUpdate.StatusEnum.WipedAccount))
                if (shouldMoveToElevate) Elevated(context, svo, client) else End(client)
            }

            else -> {
                LutLog.d(LOGGER_TAG, "got false for both tryRemoteWipe and tryLocalWipe")
                return Failed(context, svo, BridgeSetupSession.Error.OtherError, client)
            }
        }

    }

    override fun interrupt() {
        // TODO: What to do here?
    }

    override val isEnd: Boolean
        get() = false

    @VisibleForTesting
    fun getBridgeSessionError(exception: Exception) =
            if (exception is AuthorizationException)
                /**
                 * Only AuthorizationException leads to the elevation wait. Any other error
                 * disables local revoke and retries.
                 */
                BridgeSetupSession.Error.AuthorizationError
            else
                BridgeSetupSession.Error.OtherError

    /**
     * Waits up to five minutes for the bridge to report elevation. It then continues to Elevated
     * without retrying the wipe.
     */
    private fun handleAuthorizationError(): IBridgeSetupState {
        EventBus.getDefault().post(SetupStateUpdate(SetupStateUpdate.StatusEnum.ElevationPermissionRequired))
        val state: IBridgeSetupState?
        val isBridgeElevated =
                if (client != null)
                    svo.accessRevoker.waitForElevationFromBridge(client, WAIT_FOR_ELEVATED_PRIVILEGES_TIME_OUT)
                else
                    null

        // Only an explicit false fails. The sole caller runs with a non-null client, so the null
        // case does not arise there.
        if (isBridgeElevated == false) {
            //failed to get elevated permissions , send failed
            LutLog.d(LOGGER_TAG, "wait for elevation from bridge timed out")
            state = Failed(context, svo, BridgeSetupSession.Error.OtherError, client)
        } else {
            //wait for elevation is successful, send elevated
            state = Elevated(context, svo, client)
        }
        return state
    }
}
