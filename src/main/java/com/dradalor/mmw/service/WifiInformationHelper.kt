/*
 * Answers connectivity questions about the device's active network using ConnectivityManager and
 * WifiManager, and registers callbacks for internet-capable networks. Each getter reads the
 * current system state whenever it is accessed; nothing is cached between calls.
 */
package com.dradalor.mmw.service

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.dradalor.logginglib.LutLog

class WifiInformationHelper(
    private val connectivityManager: ConnectivityManager,
    private val wifiManager: WifiManager
) {
    val wifiConnectionStatus: Boolean
        get() {
            val connectedNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            // No active network gives a null NetworkInfo and so false.
            return connectedNetwork?.isConnectedOrConnecting ?: false
        }

    fun setNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        val builder = NetworkRequest.Builder()
        val ncRequest: NetworkRequest = builder
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // The callback fires for any network that matches the request, not only the default one.
        connectivityManager.registerNetworkCallback(ncRequest, networkCallback)
    }

    val internetConnectionStatus: Boolean
        get() {
            // With no active network or no capabilities, the result is false straight away.
            val thisNetwork: Network = connectivityManager.activeNetwork ?: return false
            val nc = connectivityManager.getNetworkCapabilities(thisNetwork) ?: return false

            val internetCapable: Boolean =
                nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val networkValidated: Boolean =
                nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

            LutLog.d(
                "ContentValues", "banner connectionStatus: internet cap: " +
                        internetCapable + " validated: " + networkValidated
            )
            // Both checks must pass: a network with INTERNET that has not passed the system's
            // validation check (for example, behind a captive portal) returns false.
            return internetCapable && networkValidated
        }

    val isConnectionTypeWifiOrEthernet: Boolean
        get() {
            val connectedNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            // Mobile data, other types, or no network all give false.
            return (connectedNetwork != null && connectedNetwork.type == ConnectivityManager.TYPE_WIFI) ||
                    (connectedNetwork != null && connectedNetwork.type == ConnectivityManager.TYPE_ETHERNET)
        }

    val wifiName: String?
        get() {
            val wifiInfo = wifiManager.connectionInfo
            // An SSID is returned only once the supplicant has finished associating.
            return if (wifiInfo?.supplicantState == SupplicantState.COMPLETED) {
                // "<unknown ssid>" is the placeholder Android reports when the SSID cannot be
                // read.
                if (wifiInfo.ssid != "<unknown ssid>") {
                    // Strips the surrounding quotes Android adds, so "\"Home\"" becomes "Home".
                    wifiInfo.ssid.substring(1, wifiInfo.ssid.length - 1)
                } else {
                    null
                }
            } else {
                null
            }
        }
}
