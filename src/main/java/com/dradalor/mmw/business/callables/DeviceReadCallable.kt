/*
 * Reads all devices from MMW as a timed task. call() sends an all-devices request through
 * CommunicationManager together with the cache cleaner, and blocks until the reply arrives. The
 * request is narrowed by queryParams when they are given. Everything is fixed at construction, and
 * setParams ignores its input.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.mmw.business.cachecleaner.DeviceCacheCleaner
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable to read all devices from MMW.
 */
class DeviceReadCallable @JvmOverloads constructor(private val context: Context,
                                                   private val queryParams: String? = null,
                                                   private val deviceCacheCleaner: DeviceCacheCleaner? = DeviceCacheCleaner(null),
                                                   private val timeout: Int = 20000) : TimedCallable<List<Device>> {

    override fun getTimeout(): Int = timeout

    @Throws(Exception::class)
    override fun call(): List<Device> {
        // A null reply gives an empty list, not an error.
        val domainObjects = CommunicationManager.getInstance().sendCommandBlocking(context, DeviceRequestCreator.getAllDevicesRequest(queryParams), deviceCacheCleaner)
                ?: return emptyList()
        // Throws IllegalArgumentException if any element is not a Device, so the filter below
        // keeps every element.
        require(domainObjects.all { it is Device })
        return domainObjects.filterIsInstance<Device>()
    }

    override fun setParams(params: List<Any?>?) {}
}
