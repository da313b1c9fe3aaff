/*
 * Drives a channel change screen through live attributes: a selectable list of four device types,
 * the enter and exit instructions for the selected type, the last heard serial number and a clear
 * action. Picking a list entry runs deviceSelected, which swaps both instruction sets and resets
 * the pico cache. startListening must be called to begin receiving heard serials from
 * CcaChannelChangeRepo. Each heard serial passes through needToDiscardNotification before
 * updateSerialNumber publishes it and enables clearSerial, and clearing sets the serial back to
 * null and disables the clear action again.
 */
package com.dradalor.unifiedbackend.activation.cca.lag

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.activation.cca.CcaChannelChangeRepo
import com.dradalor.unifiedbackend.activation.cca.ChannelChangeLogic
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.ProductNameAndImageHelper
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.Jobs
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * showErrorAlert is invoked only when subscribing to heard devices fails, and linkHref is used
 * once, during construction, to request link information.
 */
class ChannelChangeLAG(
    private val scope: CoroutineScope,
    private val ccaChannelChangeRepo: CcaChannelChangeRepo,
    private val showErrorAlert: (title: String?, message: String) -> Unit,
    linkHref: LinkHref,
) {


    companion object {
        /**
         * Passed to jobs.reset together with the new coroutine each time startListening runs.
         */
        private const val JOB_OBSERVE_CHANNEL_CHANGE = "observe-channel-change"
    }

    /* The device selection list is a list of pairs, visually shown as image
     * and device name */
    val clearSerial = BasicAttribute<Unit, Unit>(
        scope, BasicData(
            Unit, AccessMode.NONE, Concept.STOP
        ), uiChange = {
            updateSerialNumber(null)
        }
    )

    val serialNumber: OptionalAttribute<UInt, Unit> =
        OptionalAttribute(scope, OptionalData(null, AccessMode.R, Concept.DEVICE))
    /**
     * Starts with index 0 selected, and the order of entries matters because
     * needToDiscardNotification treats index 0 as the pico.
     */
    val deviceTypes: ListAttribute<Pair<DeviceActivationImage, String>, Unit> = ListAttribute(
        scope,
        ListAttributeData(
            0,
            listOf(
                Pair(
                    DeviceActivationImage.Pico3BRL,
                    ProductNameAndImageHelper.productName(DeviceType.Pico3ButtonRaiseLower)
                ),
                Pair(
                    DeviceActivationImage.RPSOccupancySensor,
                    ProductNameAndImageHelper.productName(DeviceType.RPSOccupancySensor)
                ),
                Pair(
                    DeviceActivationImage.FourGroupRemote,
                    ProductNameAndImageHelper.productName(DeviceType.FourGroupRemote)
                ),
                Pair(
                    DeviceActivationImage.RPSDaylightSensor,
                    ProductNameAndImageHelper.productName(DeviceType.RPSDaylightSensor)
                ),
            ), AccessMode.RW, Concept.DEVICE
        ),
        uiChange = {
            if (it != null) {
                // A null index from the UI is ignored, so the selection cannot be cleared this
                // way.
                deviceSelected(it)
            }
        }
    )

    private val jobs = Jobs.create()


    /* pico Raise lower is at 0th location */
    val enterChannelChangeInstruction: BasicAttribute<List<NestedStringLine>, Unit> = BasicAttribute(
        scope, BasicData(
            deviceTypes.data.value?.let {
                // Runs during construction, so deviceTypes must be declared above this property;
                // with the initial index 0 this yields the Pico3BRL instructions.
                ChannelChangeLogic.getEnterInstructions(deviceTypes.data.list[it.toInt()].first)
            } ?: emptyList(),
            AccessMode.R,
            Concept.INSTRUCTION
        )
    )

    /* pico Raise lower is at 0th location */
    val exitChannelChangeInstruction: BasicAttribute<List<NestedStringLine>, Unit> = BasicAttribute(
        scope,
        BasicData(
            deviceTypes.data.value?.let {
                ChannelChangeLogic.getExitInstructions(deviceTypes.data.list[it.toInt()].first)
            } ?: emptyList(),
            AccessMode.R,
            Concept.INSTRUCTION
        )
    )

    val linkInfo = BasicAttribute(scope, BasicData(getLinkInfo(linkHref), AccessMode.R, Concept.INFO))

    private fun deviceSelected(selectedIndex: Int) {
        // Reselecting the current entry does nothing, so a pending pico serial survives it; a real
        // change does not clear the serial number attribute itself.
        if (deviceTypes.data.value == null || selectedIndex != deviceTypes.data.value?.toInt()) {
            cachedPicoSerial = null
            updateSelectedDeviceType(selectedIndex)
        }
    }

    // For the pico, a notification is only taken once the same serial has been heard twice in a row
    private fun needToDiscardNotification(serial: UInt?): Boolean {
        // With the pico selected and serials 5, 7, 7 heard in turn, 5 is discarded because nothing
        // is cached, 7 is discarded because it differs from 5, and the second 7 is accepted. The
        // cache is not cleared on acceptance, so a further 7 passes at once, and a null serial
        // passes whenever something is cached.
        if (deviceTypes.data.value?.toInt() == 0) {
            // check for first device heard
            cachedPicoSerial?.let { cachedSerial ->
                if (serial != null && serial != cachedSerial) {
                    return true
                }
            } ?: run {
                return true
            }
        }
        return false
    }

    private fun updateSelectedDeviceType(selectedIndex: Int) {
        this.deviceTypes.setData(this.deviceTypes.data.copy(selectedIndex))
        // Both instruction sets are recomputed from the new index so they match the selected
        // device.
        this.enterChannelChangeInstruction.setData(this.enterChannelChangeInstruction.data.copy(ChannelChangeLogic.getEnterInstructions(this.deviceTypes.data.list[selectedIndex].first)))
        this.exitChannelChangeInstruction.setData(this.exitChannelChangeInstruction.data.copy(ChannelChangeLogic.getExitInstructions(this.deviceTypes.data.list[selectedIndex].first)))
    }

    private fun updateSerialNumber(serial: UInt?) {
        this.serialNumber.setData(this.serialNumber.data.copy(serial))
        // The clear action is usable only while a serial is shown; clearSerial's uiChange calls
        // this with null, which disables it again.
        this.clearSerial.setData(this.clearSerial.data.copy(mode = if (serial == null) AccessMode.NONE else AccessMode.RW))
    }

    //region Pro
    private var cachedPicoSerial: UInt? = null
    //endregion

    //region Link Service Calls
    // requests link information from CCA; the attribute value stays empty
    internal fun getLinkInfo(linkHref: LinkHref?): String {
        // The request is sent only when an href is given; either way the attribute value is the
        // empty string returned below.
        if (linkHref != null) {
            ccaChannelChangeRepo.getLinkInfo(linkHref.url)
        }
        return ""
    }
    //endregion


    fun startListening() {
        jobs.reset(JOB_OBSERVE_CHANNEL_CHANGE, scope.launch {
            // Collection starts only after the subscription call reports success; otherwise the
            // user sees an alert and no serials are observed.
            if (ccaChannelChangeRepo.subscribeToDeviceHeard()) {
                ccaChannelChangeRepo.observeHeardDevice().collect {
                    if (needToDiscardNotification(it)) {
                        Logger.info("Heard Channel change for device: $it - ignored - first time heard for pico")
                        // The discarded serial becomes the one the next notification must match to
                        // be accepted.
                        cachedPicoSerial = it
                    } else {
                        Logger.info("Heard Channel change for device: $it - Updating attribute")
                        updateSerialNumber(it)
                    }
                }
            } else {
                Logger.error("$LOGGER_TAG - Error subscribing to deviceHeard status for channel change ")
                showErrorAlert(null, L10n.errorChannelChangeSubscriptionMessage())
            }
        })
    }
}
