package com.dradalor.mmw.communication

import com.dradalor.cloudthings.dataApi.DradalorDataApiCommunicator

/**
 * Builds the [DradalorDataApiCommunicator]. Its URL and key are read, like the other cloud
 * settings, from the system properties `cloud.prod.dataApi.url` and `cloud.prod.dataApi.key`.
 */
object DataApiCommunicatorFactory {
    @JvmStatic
    fun getDataApiCommunicator() = DradalorDataApiCommunicator(
        System.getProperty("cloud.prod.dataApi.url", ""),
        System.getProperty("cloud.prod.dataApi.key", ""),
    )
}
