/*
 * Pushes a locally edited Device to MMW and saves the copy that MMW returns. setParams must first
 * supply the Device as the first list element. call() then converts it with DaoToLeap, sends an
 * update request and blocks for the reply. The icon and device type held before the update are
 * copied onto the returned device before it is saved.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable to update a Device in MMW.
 */
class DeviceUpdateCallable(private val context: Context) : TimedCallable<Device> {
    /**
     * Stays null until setParams receives a Device, and call() throws IllegalArgumentException
     * while it is null.
     */
    private var device: Device? = null

    override fun getTimeout(): Int = 90000

    @Throws(Exception::class)
    override fun call(): Device {
        // Store the old icon that's on the provided model
        if (device == null) throw IllegalArgumentException("No valid argument, device is null")
        val oldIcon = device!!.icon
        val deviceType = device!!.deviceType
        val deviceModel = DaoToLeap.from(device!!)
        val deviceUpdateRequest = DeviceRequestCreator.getDeviceUpdateRequest(deviceModel)
        val domainObjects = CommunicationManager.getInstance().sendCommandBlocking(context, deviceUpdateRequest)
        // The first reply element must be a Device; a null or empty list, or any other type, ends
        // in an exception.
        if (CommonUtils.isNullOrEmpty(domainObjects) || domainObjects!![0] !is Device) {
            throw Exception("Got null or non-device domain object from communication manager.")
        }
        val returnedDevice = domainObjects[0] as Device

        // Keep the icon and device type that were set on the device before the update
        if (!CommonUtils.isNullOrEmpty(oldIcon)) {
            returnedDevice.icon = oldIcon
        }
        // An Unknown device type on the local model is not copied, so the type returned by MMW is
        // kept.
        if (deviceType != null && deviceType !== DeviceTypeEnum.Unknown) {
            returnedDevice.deviceType = deviceType
        }
        returnedDevice.resetButtonGroups()
        returnedDevice.insert()
        return returnedDevice
    }

    override fun setParams(params: List<Any?>) {
        // An empty list or a first element of another type leaves the current device unchanged.
        if (!CommonUtils.isNullOrEmpty(params) && params[0] is Device) {
            device = params[0] as Device
        }
    }
}
