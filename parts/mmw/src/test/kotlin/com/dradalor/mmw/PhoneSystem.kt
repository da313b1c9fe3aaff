package com.dradalor.mmw

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.SystemClock
import java.net.InetAddress
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The phone's system services as steps reach them: links, broadcasts, the widget host, due alarms, jobs and work,
 * the Wi-Fi network and the location. The phone starts on the home's Wi-Fi (`phone.wifi`, "Home" by default) with
 * the address 127.0.0.1, so that the app's mDNS, which binds to the Wi-Fi address, runs on this machine's loopback.
 */
class PhoneSystem(private val device: Device) {
    private val app get() = device.app
    /** Robolectric finds the active network under its type's number. */
    private val wifiNetwork = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI)

    fun boot() {
        ShadowAlarmManager.setAutoSchedule(true)
        wifi(System.getProperty("phone.wifi", "Home"))
    }

    /** Runs a system step; false when [verb] names none. */
    fun run(verb: String, argument: String): Boolean {
        when (verb) {
            "open" -> device.inApp { device.start(Intent(Intent.ACTION_VIEW, Uri.parse(argument)).addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1) }
            "broadcast" -> broadcast(argument)
            "wifi" -> wifi(argument.takeIf { it != "off" })
            "location" -> location(argument.substringBefore(',').trim().toDouble(), argument.substringAfter(',').trim().toDouble())
            else -> return false
        }
        device.settle()
        return true
    }

    /** A broadcast from the system, `ACTION` or `ACTION?name=value&...` (string extras), to the app's receivers. */
    private fun broadcast(argument: String) {
        val intent = Intent(argument.substringBefore('?'))
        Uri.parse("x://system?" + argument.substringAfter('?', "")).let { query ->
            query.queryParameterNames.forEach { intent.putExtra(it, query.getQueryParameter(it)) }
        }
        device.inApp { app.sendBroadcast(intent) }
    }

    /** Joins the Wi-Fi network [ssid] (connected, validated, address 127.0.0.1), or leaves Wi-Fi (null). */
    private fun wifi(ssid: String?) {
        val wifiManager = app.getSystemService(WifiManager::class.java)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val info = ShadowWifiInfo.newInstance()
        val shadowInfo = shadowOf(info)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        val links = LinkProperties()
        if (ssid != null) {
            shadowInfo.setSSID(ssid)
            shadowInfo.setBSSID("02:00:00:00:00:01")
            shadowInfo.setInetAddress(InetAddress.getByName("127.0.0.1"))
            shadowInfo.setSupplicantState(SupplicantState.COMPLETED)
            shadowInfo.setNetworkId(1)
            shadowInfo.setRssi(-50)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED).forEach { shadowOf(capabilities).addCapability(it) }
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            links.interfaceName = "lo"
            links.addLinkAddress(LinkAddress(InetAddress.getByName("127.0.0.1"), 8))
        } else {
            shadowInfo.setSupplicantState(SupplicantState.DISCONNECTED)
        }
        val networkInfo = ShadowNetworkInfo.newInstance(
            if (ssid != null) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, if (ssid != null) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        @Suppress("DEPRECATION") wifiManager.setWifiEnabled(true)
        shadowOf(wifiManager).setConnectionInfo(info)
        shadowOf(connectivity).addNetwork(wifiNetwork, networkInfo)
        shadowOf(connectivity).setActiveNetworkInfo(networkInfo.takeIf { ssid != null })
        shadowOf(connectivity).setNetworkCapabilities(wifiNetwork, capabilities)
        shadowOf(connectivity).setLinkProperties(wifiNetwork, links)
        device.inApp {
            for (callback in shadowOf(connectivity).networkCallbacks.toList()) {
                if (ssid != null) {
                    callback.onAvailable(wifiNetwork)
                    callback.onCapabilitiesChanged(wifiNetwork, capabilities)
                    callback.onLinkPropertiesChanged(wifiNetwork, links)
                } else {
                    callback.onLost(wifiNetwork)
                }
            }
            @Suppress("DEPRECATION")
            app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, networkInfo))
            app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo))
        }
    }

    /** The phone is at [latitude], [longitude]: its GPS and network providers report it. */
    private fun location(latitude: Double, longitude: Double) {
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(manager).setProviderEnabled(provider, true)
            val location = Location(provider).apply {
                this.latitude = latitude
                this.longitude = longitude
                accuracy = 10f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            device.inApp { shadowOf(manager).simulateLocation(location) }
        }
    }
}
