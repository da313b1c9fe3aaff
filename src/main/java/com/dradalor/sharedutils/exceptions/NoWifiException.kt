package com.dradalor.sharedutils.exceptions

/**
 * Thrown when a job needs the local network and the device is not on Wi-Fi.
 */
class NoWifiException : Exception()
