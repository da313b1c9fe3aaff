/*
 * Supplies a Wi-Fi Network by blocking the calling thread until Android reports one available or
 * the timeout runs out. blockingGet registers a temporary ConnectivityManager callback, and the
 * callback's first onAvailable completes a future. It then waits on that future and unregisters
 * the callback on every exit path.
 */
package com.dradalor.bridgesetup.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class WifiNetworkProvider(private val context: Context) : NetworkProvider {
    private val loggingTag = LOGGER_TAG

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    override fun blockingGet(timeout: Long): Network {
        // Any onAvailable calls after the first have no effect, because a completed future keeps
        // its first value.
        val wifiNetworkFuture = CompletableFuture<Network>()
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val callback =
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    LutLog.i(
                        loggingTag,
                        "Got wifi network searching for it: ${network.describeContents()}"
                    )
                    wifiNetworkFuture.complete(network)
                }
            }

        try {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build(),
                callback
            )

            // timeout is read as milliseconds. If no Wi-Fi network appears by then, this throws
            // TimeoutException, and an interrupt during the wait throws InterruptedException.
            return wifiNetworkFuture[timeout, TimeUnit.MILLISECONDS]
        } finally {
            // Runs after success, timeout and interrupt alike, so no callback stays registered
            // once blockingGet returns.
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }
}
