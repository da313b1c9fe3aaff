/*
 * Runs DeviceActivationCoordinator.prepareAndClaim against fakes that all append to one calls
 * list, so the whole order of steps can be compared. The preparation fake claims by handing back
 * whatever device is current. For a SELECTED device with empty assignment data, the fetcher runs
 * inside a busy window and discovery is updated. Assignment, removal from discovery and the
 * activated callback follow. An empty fetch result instead ends in undoClaim and a
 * failed-to-activate alert. A DISCONNECTED device stops right after the claim. Tagged events are
 * filtered out of most comparisons because their exact sequence is not under test.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.assignment.IAssignmentHandler
import com.dradalor.unifiedbackend.activation.assignment.strategy.IAssignmentStrategy
import com.dradalor.unifiedbackend.activation.communicationpreparation.ICommunicationPreparationHandler
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleFormFactor
import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.PhysicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.discovery.adapter.IDiscoveredDevicesVerificationAdapter
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.ClaimingStatus
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.fetchData.IAssignmentDataFetcher
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.leap.common.model.CcxLinkProperties
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.utility.Bytes
import java.lang.reflect.Proxy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Activating a discovered BLE device through DeviceActivationCoordinator: claim, fetch the data the
 * assignment needs when the device has not sent it, assign; a failed fetch undoes the claim.
 */
class DeviceActivationTest {
    /**
     * Shared log of every fake's calls in the order they happen; analytics tags get a "tag "
     * prefix so tests can drop them.
     */
    private val calls = mutableListOf<String>()
    private val alerts = object : IOverlayPresenter {
        var shown: BasicAlert? = null
        override fun showAlert(alert: BasicAlert) { shown = alert }
        override fun hideAlert() { shown = null }
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }
    private val analytics = object : IAnalyticsReporter {
        override fun tagEvent(eventName: String, attributeMap: Map<String, String>?) { calls += "tag $eventName" }
        override fun setProfileAttribute(key: String, value: String?) { calls += "profile $key" }
    }

    /** The device is claimed at once; undoing a claim always succeeds. */
    private val preparation = fake<ICommunicationPreparationHandler> { name, args ->
        calls += name
        // The callback is the second argument. It is called synchronously with whatever device
        // holds when the fake runs, so a test that reassigns device before activate changes what
        // gets claimed.
        if (name == "prepareDeviceForCommunication" || name == "undoClaim") invoke(args[1], device)
    }
    /**
     * assign logs the serial and calls its fourth argument, the success callback, with the device
     * it was given. getStrategy returns a strategy whose every method answers BLEAP. Any other
     * method fails the test through error.
     */
    private val assignment = fake<IAssignmentHandler> { name, args ->
        when (name) {
            "assign" -> { calls += "assign ${(args[0] as IPhysicalDeviceInfo).serialNumber}"; invoke(args[3], args[0]) }
            "getStrategy" -> fake<IAssignmentStrategy<*>> { _, _ -> ActivationMode.BLEAP }
            else -> error(name)
        }
    }
    /**
     * What the fetcher hands back; left at its empty default, the claim is undone instead of
     * assigned.
     */
    private var fetched = BleAssignmentData()
    private val fetcher = object : IAssignmentDataFetcher {
        override fun readAssignmentInfo(deviceInfo: IPhysicalDeviceInfo, completion: (BleAssignmentData) -> Unit) {
            calls += "fetch"
            completion(fetched)
        }
    }
    /**
     * Logs each method with its first argument; serial 0x42 appears as 66 in decimal.
     */
    private val discovery = fake<IDiscoveryCoordinator> { name, args -> calls += "$name ${args.firstOrNull()}"; null }
    /**
     * A var so a test can swap in another state before activate.
     */
    private var device = ble(PhysicalDeviceState.SELECTED)

    /**
     * Builds the device with empty BleAssignmentData, so the coordinator has to fetch it.
     */
    private fun ble(state: PhysicalDeviceState) = BleDeviceInfo(
        PhysicalDeviceMetaData(0x42u, DeviceClass(HexadecimalEncoding = "1b010001")), BleFormFactor.KetraA20,
        BleDeviceSystemType.RA, BleMode.CLAIMING_MODE, ClaimingStatus.UNCLAIMED, DiscoveryMode.TOUCHLESS, "1.0",
        fake<IBleNativeDevice> { _, _ -> null }, BleAssignmentData(), 0, state,
    )

    /**
     * The trailing lambda logs each busy-state change, and the strategy's callback logs its
     * argument as ble=; both end up in calls alongside the fakes.
     */
    private fun kotlinx.coroutines.test.TestScope.activate() {
        val coordinator = DeviceActivationCoordinator(
            backgroundScope, preparation, assignment, fetcher,
            DaugoActivationUseCaseStrategy(backgroundScope, discovery, alerts, { calls += "activated ble=$it" }, analytics),
            discovery, fake<IDiscoveredDevicesVerificationAdapter> { _, _ -> null }, analytics, alerts,
        ) { calls += "busy $it" }
        // The fakes ignore the link and the logical device; only the device the preparation fake
        // returns drives the flow, and runCurrent drains the work launched on backgroundScope.
        coordinator.prepareAndClaim(Link.CCX(LinkHref("/link/1"), CcxLinkProperties(25u, Bytes(ByteArray(2)), Bytes(ByteArray(8)), "home", Bytes(ByteArray(16)))), fake<IDeviceReference> { _, _ -> null }) {}
        runCurrent()
    }

    @Test
    fun aClaimedDeviceWithoutItsDataIsFetchedThenAssigned() = runTest {
        // A complete fetch result: the expected trace shows fetch inside busy true/busy false, the
        // discovery update for serial 66, then assign, removal from discovery, the activated
        // callback and the profile attribute.
        fetched = BleAssignmentData("c0:ff:ee", 7, "creds")
        activate()

        assertEquals(
            listOf(
                "prepareDeviceForCommunication", "busy true", "fetch", "updateDiscoveredBleDevice 66", "busy false",
                "assign 66", "removeDiscoveredDevice 66", "activated ble=true", "profile Activated_a_Device",
            ),
            calls.filterNot { it.startsWith("tag ") },
        )
    }

    @Test
    fun dataThatCannotBeFetchedUndoesTheClaimAndSaysSo() = runTest {
        // With the default empty fetch result, the busy window closes, undoClaim follows and the
        // failed-to-activate alert is left showing.
        activate()

        assertEquals(listOf("prepareDeviceForCommunication", "busy true", "fetch", "busy false", "undoClaim"), calls.filterNot { it.startsWith("tag ") })
        assertEquals(L10n.alertTitleFailedToActivate(), alerts.shown?.title)
    }

    @Test
    fun aDisconnectedDeviceIsLeftClaimed() = runTest {
        device = ble(PhysicalDeviceState.DISCONNECTED)
        activate()

        // calls is compared unfiltered here, so this also shows that no analytics tag was sent:
        // nothing after the claim ran.
        assertEquals(listOf("prepareDeviceForCommunication"), calls)
        assertNull(alerts.shown)
    }

    /**
     * Casts a callback taken from proxy arguments to a one-argument function and calls it; a
     * non-function argument throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun invoke(function: Any?, argument: Any?) = (function as (Any?) -> Unit)(argument)

    /**
     * Same routing as elsewhere, but the answer must be given: each interface method is answered
     * by its name cut at the first hyphen, with a missing args array treated as empty.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name.substringBefore('-'), args ?: emptyArray())
        } as T
}
