/*
 * Runs the status setup a HYDRA system needs. When the async device transfer status feature is
 * enabled, it first runs the required-device status read, then subscribes to operation status
 * changes. If sub-process availability is also enabled, it then requests the transfer status of
 * the master devices. Separately, when the low battery alert condition is satisfied, it subscribes
 * to suppressed body device status and fetches low battery devices.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.OperationStatusV2RequestCreator
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.taskframework.interfaces.TimedCallable
import com.dradalor.unifiedbackend.SystemModel
import com.dradalor.unifiedbackend.feature.LocalFeatures

// Used for HYDRA systems to subscribe for asyncFwq status updates and to read status for all required devices
class HydraSystemSubscriptionAndStatusReadCallable(private val systemModel: SystemModel, private val localFeatures: LocalFeatures = systemModel.features) : TimedCallable<Any> {


    @Throws(Exception::class)
    override fun call(): Any? {

        // Inside this block, asyncDeviceTransferStatus and subProcsAvailabilityStatus resolve
        // against FeatureEngine.
        with(FeatureEngine) {

            if (asyncDeviceTransferStatus().isEnabled) {
                // The required-device read runs synchronously here, so its work finishes before
                // the subscribe request is sent.
                val requiredDeviceStatusReadTask = HydraSystemRequiredDeviceStatusCallable()
                requiredDeviceStatusReadTask.call()

                // Subscribe for operation status changes
                CommunicationManager.getInstance().sendCommand(OperationStatusV2RequestCreator.getSubscribeRequest())

                // Because this check is nested, the multi-device request goes out only when both
                // features are enabled.
                if (subProcsAvailabilityStatus().isEnabled) {
                    // A missing project or master list yields an empty set, devices with a null
                    // href are dropped, and duplicate hrefs collapse.
                    CommunicationManager.getInstance().sendCommand(
                        DeviceRequestCreator.getMultipleDeviceTransferStatus(
                            Project.load()?.masterDevices.orEmpty().mapNotNull { it.href }.toSet()))
                }
            }
        }

        // This is evaluated whatever the feature-engine result was, using localFeatures, which
        // defaults to systemModel.features.
        if (localFeatures.lowBatteryAlertsHydra.satisfied()) {
            CommunicationManager.getInstance().sendCommand(DeviceRequestCreator.getSuppressedBodyDeviceStatusSubscribeRequest())
            systemModel.fetchLowBatteryDevices()
        }
        return null
    }

    override fun getTimeout(): Int = 10000

    /**
     * Parameters are ignored, because everything comes from the constructor.
     */
    override fun setParams(params: MutableList<Any>?) {}

}
