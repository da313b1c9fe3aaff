/*
 * Declares the bridge pairing steps: fetching the bridge certificate and MAC address, and
 * requesting a certificate for a CSR under a pairing role. It also declares waits, bounded by
 * millisecond timeouts, for elevation or for the bridge's cross-signing status.
 */
package com.dradalor.bridgesetup.interfaces

import android.content.Context
import android.util.Pair

import com.dradalor.bridgesetup.client.NonblockingClient
import com.dradalor.bridgesetup.enums.PairingRoleEnum
import com.dradalor.bridgesetup.helper.LapCommunicator

interface IBridgePairer {

    fun fetchBridgeCert(context: Context, client: NonblockingClient): String?

    fun getMacAddress(context: Context, client: NonblockingClient): String?

    fun requestCert(context: Context, csr: String, client: NonblockingClient, role: PairingRoleEnum): Pair<String, String>?

    fun waitForElevationFromBridge(client: NonblockingClient, timeoutMillis: Int): Boolean

    fun waitForBridgeToCrossSignAssociationServer(client: NonblockingClient, timeoutMillis: Int): LapCommunicator.LapCrossSignStatus
}
