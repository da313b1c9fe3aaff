/*
 * Assigns and unassigns BLE devices at fixture hrefs by sending LEAP requests through callables
 * run on the IO dispatcher. Each address or unaddress attempt first puts the link into Association
 * mode and puts it back into Normal mode in a finally block, whether the request succeeds or
 * throws. Addressing retries once when the link reports it is not in addressing mode. Reassignment
 * finds the device already claimed for the serial number, unaddresses it from its
 * ClearConnectTypeX link, reports its old href through a callback, and then addresses it at the
 * new fixture.
 */
package com.dradalor.mmw.activation.assignment

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leaplib.leapenum.LeapOperatingModeEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.AddressDeviceCallable
import com.dradalor.mmw.business.callables.DeviceReadCallable
import com.dradalor.mmw.business.callables.LinkStatusUpdateCallable
import com.dradalor.mmw.business.callables.UnaddressDeviceCallable
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.common.enums.AddressingModeErrorCodeEnum
import com.dradalor.mmw.common.enums.ExceptionTypeNameEnum
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.common.helper.ActivationHelper
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.taskframework.callSuspending
import com.dradalor.unifiedbackend.activation.assignment.DeviceAlreadyAssignedException
import com.dradalor.unifiedbackend.activation.assignment.strategy.IAssignmentStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * claimerGuid is written into the claiming data after each successful address, and every callable
 * is awaited on dispatcher.IO.
 */
class ProcBasedBleAssignmentStrategy(
    private val context: Context,
    private val claimerGuid: String,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : IAssignmentStrategy<BleDeviceInfo> {

    override val activationMode: ActivationMode = ActivationMode.LEAP

    /**
     * The logical device url is the fixture href to unaddress, and deviceOffline is passed through
     * unchanged to the unaddress request.
     */
    override suspend fun unassign(linkInfo: Link, logicalDeviceHref: DeviceHref, deviceOffline: Boolean) {
        attemptUnaddressDevice(context, logicalDeviceHref.url, linkInfo.href.url, deviceOffline)
    }

    @VisibleForTesting
    suspend fun attemptAddressDevice(
        context: Context,
        deviceInfo: BleDeviceInfo,
        fixtureHref: String,
        linkHref: String,
        isReAttempt: Boolean = false
    ) {
        val serialNumber = deviceInfo.serialNumber
        val staticAddress = deviceInfo.bleAssignmentData.staticAddress
        // The device class integer is widened to Long here and narrowed to UInt for the address
        // request.
        val deviceClassHex: Long = deviceInfo.physicalDeviceMetaData.deviceClass.integerRepresentation.toLong()
        // Set when the link was not in addressing mode; addressing is then retried once after the link is reset
        var shouldReAttempt = false
        try {
            LinkStatusUpdateCallable(context, linkHref, LeapOperatingModeEnum.Association).callSuspending(dispatcher.IO)
            AddressDeviceCallable(context, fixtureHref, serialNumber.toLong(), staticAddress!!, deviceClassHex.toUInt())
                .callSuspending(dispatcher.IO)
            // Claiming data is recorded only after both the mode switch and the address request
            // have succeeded.
            ActivationHelper.updateDeviceClaimingData(deviceInfo, DeviceHref(fixtureHref), claimerGuid)
        } catch (exception: LeapExceptionModel) {
            when (exception.errorCode) {
                // On the first attempt the error is swallowed and the retry flag is set. On the
                // retry it is rethrown, so addressing is tried at most twice.
                AddressingModeErrorCodeEnum.LinkNotInAddressingMode.errorCode -> {
                    if (!isReAttempt) {
                        shouldReAttempt = true
                    } else {
                        throw exception
                    }
                }
                // This LEAP error is turned into DeviceAlreadyAssignedException, which carries the
                // serial number.
                ExceptionTypeNameEnum.SerialNumberAlreadyActivated.errorCode -> {
                    throw DeviceAlreadyAssignedException(
                        deviceInfo.serialNumber,
                        "Please un-address the device first, and then try assigning it."
                    )
                }
                else -> {
                    throw exception
                }
            }
        } finally {
            // This runs after success and after failure. If this call throws, its exception
            // replaces any exception thrown from the try block.
            LinkStatusUpdateCallable(context, linkHref, LeapOperatingModeEnum.Normal).callSuspending(dispatcher.IO)
        }
        // The retry happens after finally has put the link back into Normal mode, and the
        // recursive call switches it to Association mode again.
        if (shouldReAttempt) {
            attemptAddressDevice(context, deviceInfo, fixtureHref, linkHref, isReAttempt = true)
        }
    }

    override suspend fun assign(deviceInfo: BleDeviceInfo, linkInfo: Link, logicalDeviceHref: DeviceHref) {
        attemptAddressDevice(context, deviceInfo, logicalDeviceHref.url, linkInfo.href.url)
    }

    override suspend fun reassign(
        deviceInfo: BleDeviceInfo,
        newLinkInfo: Link,
        newLogicalDeviceHref: DeviceHref,
        updatePreviousLogicalDeviceHref: (reference: IDeviceReference) -> Unit
    ) {
        val newFixtureHref = newLogicalDeviceHref.url
        val linkHref = newLinkInfo.href.url
        // The serial number read must yield exactly one device. A null, empty or multi-device
        // result throws IllegalStateException.
        val alreadyClaimedDevice = DeviceReadCallable(
            context,
            DeviceRequestCreator.getDeviceFromSerialNumberQuery(deviceInfo.serialNumber.toLong()),
            null,
            10000
        ).callSuspending(dispatcher.IO)
            ?.singleOrNull()
            ?: throw IllegalStateException("Expected single device for ${deviceInfo.serialNumber}")
        val alreadyClaimedHref = alreadyClaimedDevice.href
            ?: throw IllegalStateException("Already claimed device-href is null")
        // Exactly one link node whose type is ClearConnectTypeX must exist. If there is none, or
        // more than one, the method throws before anything is unaddressed.
        val linkToDeviceHref = alreadyClaimedDevice.linkNodes
            .singleOrNull { it.link.linkType == LinkTypeEnum.ClearConnectTypeX.name }
            ?.link
            ?.href
            ?: throw IllegalStateException("Could not find a CCX Link associated to already claimed device $alreadyClaimedHref")

        // If unaddressing throws, neither the callback nor the new addressing runs, so the old
        // assignment stays in place.
        attemptUnaddressDevice(context, alreadyClaimedHref, linkToDeviceHref, deviceOffline = false)
        updatePreviousLogicalDeviceHref(object : IDeviceReference {
            // Only href is backed, as in the other assignment strategies.
            override val href: DeviceHref = DeviceHref(alreadyClaimedHref)
            override val metadata: LogicalDeviceMetaData get() = TODO("Not supported")
            override val productImage: DeviceActivationImage get() = TODO("Not supported")
            override val productName: String get() = TODO("Not supported")
            override val serialNumber: UInt? get() = TODO("Not supported")
        })
        // Addressing uses the new link's href, not the CCX link found on the previously claimed
        // device.
        attemptAddressDevice(context, deviceInfo, newFixtureHref, linkHref)
    }

    @VisibleForTesting
    suspend fun attemptUnaddressDevice(
        context: Context,
        fixtureHref: String,
        linkHref: String,
        deviceOffline: Boolean
    ) {
        try {
            LinkStatusUpdateCallable(context, linkHref, LeapOperatingModeEnum.Association).callSuspending(dispatcher.IO)
            UnaddressDeviceCallable(context, fixtureHref, deviceOffline)
                .callSuspending(dispatcher.IO)
            LutLog.i(LOGGER_TAG, "unaddressing successful")
            // Claiming data is erased only when a stored Device exists for the href. If none is
            // found, this step is skipped without error.
            Device.load(fixtureHref)?.let { DeviceUtils.eraseDeviceClaimingData(it, null) }
        } catch (exception: Exception) {
            // Every exception is logged and rethrown unchanged, and the finally block still
            // restores Normal mode on the link.
            LutLog.e(LOGGER_TAG, "got exception when attempting to unaddress a device: ", exception)
            throw exception
        } finally {
            LinkStatusUpdateCallable(context, linkHref, LeapOperatingModeEnum.Normal).callSuspending(dispatcher.IO)
        }
    }
}
