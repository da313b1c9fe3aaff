/*
 * Tests CommunicationPreparationHandler built with a BLE strategy whose claim result the test
 * chooses, the real CCA strategy, a flow of selected devices, a no-op callback, a Default scope
 * and a lambda that returns true. A test pushes a device into the selection flow and waits until
 * the handler's currentlySelectedDevice is that very instance. It then calls
 * prepareDeviceForCommunication with a link, a success callback, an alert-recording presenter and
 * a help callback. Each test checks which of these callbacks ran or which alert was shown.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation

import com.dradalor.leap.common.model.CcaLinkProperties
import com.dradalor.leap.common.model.CcxLinkProperties
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.utility.Bytes
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.ccx.ClaimResult
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.CcaCommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleFormFactor
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.PhysicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.ClaimingStatus
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections

/**
 * Claiming the selected device for its link (CommunicationPreparationHandler with the preparator
 * factory): a CCA device on a CCA link needs no work, a device on the wrong kind of link or no
 * device at all is refused with an alert, and a BLE certificate mismatch offers help.
 */
class CommunicationPreparationTest {
    /**
     * Returned by every BLE prepare call; a test sets it before selecting the device.
     */
    private var bleClaim = ClaimResult.SUCCESS
    private val bleStrategy = object : ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX> {
        override suspend fun prepare(deviceInfo: BleDeviceInfo, linkInfo: Link.CCX) = bleClaim
        override suspend fun reset(deviceInfo: BleDeviceInfo) {}
    }
    /**
     * Starts at null, and filterNotNull keeps that initial null from reaching the handler.
     */
    private val selected = MutableStateFlow<Pair<IPhysicalDeviceInfo, DeviceTransition>?>(null)
    /**
     * Built once per test instance, since JUnit creates a new instance for each test.
     */
    private val handler = CommunicationPreparationHandler(bleStrategy, CcaCommunicationPreparationStrategy(),
        selected.filterNotNull(), {}, CoroutineScope(Dispatchers.Default)) { true }

    private val alerts = Collections.synchronizedList(mutableListOf<BasicAlert>())
    private val presenter = object : IOverlayPresenter {
        override fun showAlert(alert: BasicAlert) { alerts += alert }
        override fun hideAlert() {}
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }

    private val ccaLink = Link.CCA(LinkHref("/link/2"), CcaLinkProperties(5u))
    /**
     * Its link href, /link/2, matches ccaLink.
     */
    private val ccaDevice = CcaDeviceInfo(PhysicalDeviceMetaData(99u, DeviceClass(0x04630201u)), DeviceType.Pico3ButtonRaiseLower,
        null, LinkHref("/link/2"), null, 0, PhysicalDeviceState.SELECTED, DiscoveryMode.TOUCH)
    /**
     * An unclaimed BLE device in claiming mode whose native device overrides nothing.
     */
    private val bleDevice = BleDeviceInfo(PhysicalDeviceMetaData(0x1234u, DeviceClass(0x045e0101u)), BleFormFactor.SunnataDimmer,
        BleDeviceSystemType.STANDALONE, BleMode.CLAIMING_MODE, ClaimingStatus.UNCLAIMED, DiscoveryMode.TOUCHLESS, "1.0",
        object : IBleNativeDevice {}, BleAssignmentData(), 0, PhysicalDeviceState.SELECTED)

    /**
     * Waits by reference identity (!==), so it returns only once the handler holds this exact
     * instance. The timeout is 30 s.
     */
    private fun select(device: IPhysicalDeviceInfo) = runBlocking {
        selected.value = device to DeviceTransition.Selection
        withTimeout(30_000) { while (handler.currentlySelectedDevice !== device) delay(5) }
    }

    /**
     * single() also checks that exactly one alert was shown.
     */
    private fun awaitAlert(): BasicAlert = runBlocking { withTimeout(30_000) { while (alerts.isEmpty()) delay(5) }; alerts.single() }

    @Test
    fun theSelectedCcaDeviceIsReadyForItsCcaLink() = runBlocking {
        select(ccaDevice)
        val prepared = CompletableDeferred<IPhysicalDeviceInfo>()

        // The help callback does nothing here, because a CCA device on a CCA link needs no
        // claiming.
        handler.prepareDeviceForCommunication(ccaLink, { prepared.complete(it) }, presenter) {}

        // assertSame shows that the success callback gets the selected instance itself.
        assertSame(ccaDevice, withTimeout(30_000) { prepared.await() })
        assertTrue(alerts.isEmpty())
    }

    @Test
    fun noDeviceOrOneOnAnotherKindOfLinkIsRefusedWithAnAlert() {
        // No device has been selected yet, since the flow still holds only the filtered-out null.
        handler.prepareDeviceForCommunication(ccaLink, { error("prepared") }, presenter) {}
        // The alert's message has exactly one part, whose text is this string key.
        assertEquals("alert_message_no_device_selected", awaitAlert().message.single().text)

        // Cleared so that awaitAlert can wait for the next alert and check it is the only one.
        alerts.clear()
        select(bleDevice)
        // A BLE device on a CCA link gets the same alert as having no device.
        handler.prepareDeviceForCommunication(ccaLink, { error("prepared") }, presenter) {}
        assertEquals("alert_message_no_device_selected", awaitAlert().message.single().text)
    }

    @Test
    fun aBleCertificateMismatchOffersHelp() {
        bleClaim = ClaimResult.CERTIFICATE_FAILURE
        var helpShown = false
        select(bleDevice)

        handler.prepareDeviceForCommunication(Link.CCX(LinkHref("/link/1"), ccxProperties), { error("prepared") }, presenter) { helpShown = true }
        // The positive action of the mismatch alert is the one that runs the help callback.
        awaitAlert().positiveAction!!.action()

        assertTrue(helpShown)
    }

    /**
     * Initialized while the instance is built, before any test runs, so declaring it after the
     * tests does no harm. Its byte arrays other than the first are zero-filled.
     */
    private val ccxProperties = CcxLinkProperties(25u, Bytes(byteArrayOf(1, 2)), Bytes(ByteArray(8)), "net", Bytes(ByteArray(16)))
}
