/*
 * Runs a real DiscoveryCoordinator under runTest with a recording repository and a Bluetooth
 * object whose members all do nothing. The repository returns a preset result from
 * autoAddressLink, logs the calls discovery makes, and serves heard devices from a shared flow the
 * test emits into. The coordinator runs in backgroundScope, so its collectors end with the test,
 * and runCurrent runs queued coroutines on the virtual clock before each assertion. The tests
 * check the addressing and subscription order, the selected link and device, the blocking-process
 * state, and how the selection moves when devices are dropped or removed.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.unifiedbackend.activation.SingleFlow
import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.PhysicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.IBleScanner
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters.IBleDiscoveryStarter
import com.dradalor.unifiedbackend.activation.discovery.selector.notifier.IBleNotifier
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * CCA device discovery through DiscoveryCoordinator (auto-addressed link, heard devices through
 * the discovery set, aggregator and selector) and the selector's rules for moving and removing
 * the selection.
 */
class CcaDiscoveryTest {
    /**
     * The area's only link; both the address result and every heard device use it.
     */
    private val link = LinkHref("/link/2")

    /**
     * The members discovery uses log to calls and return success; all others throw, so an
     * unexpected call fails the test.
     */
    private class Repo(private val address: Result<LinkHref>) : ICcaDeviceRepo {
        // A shared flow with no replay or buffer drops any emission made while nothing collects
        // it, so a device has to be emitted after the subscription exists.
        val heard = MutableSharedFlow<CcaDeviceInfo>()
        val calls = mutableListOf<String>()
        // Logs the hrefs of every link it was given, e.g. "address [/link/2]".
        override suspend fun autoAddressLink(allCcaLinksInArea: List<ILinkSummary>): Result<LinkHref> {
            calls += "address ${allCcaLinksInArea.map { it.href.href }}"
            return address
        }
        override suspend fun subscribeToDeviceHeard(): Boolean { calls += "subscribe"; return true }
        override fun observeHeardDevice(): Flow<CcaDeviceInfo> = heard
        // Never reports a change in session state.
        override fun observeDiscoveryState(linkCommandProcessorUrl: LinkHrefCommandprocessor) =
            emptyFlow<Pair<DeviceDiscoverySessionHref, OperationState>>()
        override suspend fun selectDevice(serialNumber: UInt, linkHref: LinkHref): Boolean {
            calls += "select $serialNumber"; return true
        }
        override suspend fun deselectDevice(serialNumber: UInt, linkHref: LinkHref): Boolean {
            // Also logs the link, so the tests can check which link a deselect targeted.
            calls += "deselect $serialNumber ${linkHref.href}"; return true
        }
        override suspend fun cancelSession(href: DeviceDiscoverySessionHref) = true
        override suspend fun isAnyProcessorOffline() = error("unused")
        override suspend fun updateLinkMode(linkHref: LinkHref, mode: LinkOperationModeEnum) = error("unused")
        override suspend fun autoUnaddressLink(links: List<LinkData>) = error("unused")
        override suspend fun addressDevice(logicalDeviceHref: DeviceHref, deviceInfo: CcaDeviceInfo) = error("unused")
        override suspend fun unaddressDevice(logicalDeviceHref: DeviceHref) = error("unused")
        override fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref) = error("unused")
        override fun getHrefOfAssignedDevice(serialNumber: UInt) = error("unused")
        override suspend fun getDeviceHeardSessionHref(
            linkHref: LinkHref,
            onDeviceHeardSessionHrefComplete: suspend (Result<DeviceDiscoverySessionHref>) -> Unit,
        ) = error("unused")
        override fun updateDeviceAssignment(deviceInfo: CcaDeviceInfo, logicalDeviceHref: DeviceHref) = error("unused")
        override fun getCachedLinkData(areaHref: AreaHref, type: LinkType) = error("unused")
        // The coordinator may assign this; nothing here reads it.
        override var linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper? = null
    }

    /** No Bluetooth here: the area has only a CCA link, so the BLE set is built but never started. */
    private object NoBluetooth : IBleDiscoveryStarter, IBleScanner, IBleNotifier {
        override var onBleDeviceDiscovered: ((BleDeviceInfo) -> Unit)? = null
        override fun updateDiscovery(mode: DiscoveryMode, category: DiscoverableDeviceCategory) {}
        override fun buildAdvertiser(
            bleMode: BleMode, discoveryMode: DiscoveryMode, discoverableDeviceCategory: DiscoverableDeviceCategory,
            getTotalNumberOfDiscoveredDevices: () -> Int, scope: CoroutineScope,
        ) {}
        override fun updateRssi(newRssi: Int) {}
        override fun resetTimeOut() {}
        override fun start() {}
        override fun stop() {}
        override suspend fun select(device: BleDeviceInfo, listener: (state: PhysicalDeviceState) -> Unit) {}
        override suspend fun deselect(device: BleDeviceInfo, listener: (state: PhysicalDeviceState) -> Unit, disconnect: Boolean) {}
    }

    /**
     * Never satisfied; the coordinator receives it for both of its feature checks.
     */
    private val off = object : IFeatureCheck { override fun satisfied() = false }

    /**
     * Both scope arguments are backgroundScope, and the BLE input is NoBluetooth in all three
     * roles plus a flow nothing emits on.
     */
    private fun TestScope.coordinator(repo: Repo) = DiscoveryCoordinator(
        backgroundScope,
        DiscoveryInitData(listOf(LinkSummary(link, LinkType.CCA)), BleMode.CLAIMING_MODE, DiscoveryModeType.PRESS),
        BleDiscoveryIO(NoBluetooth, NoBluetooth, NoBluetooth, SingleFlow(MutableSharedFlow())),
        repo, off, off, backgroundScope, LinkDiscoveryInfoHelper(),
    )

    /** A heard dimmer whose class (Ketra D2) is also discoverable touchless, heard in touch mode. */
    private fun device(serial: UInt) = CcaDeviceInfo(
        PhysicalDeviceMetaData(serial, DeviceClass(HexadecimalEncoding = "1b060001")),
        DeviceType.entries.first(), null, link, null,
        deviceState = PhysicalDeviceState.CONNECTED, discoveryMode = DiscoveryMode.TOUCH,
    )

    @Test
    fun aHeardDeviceOnTheAutoAddressedLinkBecomesTheSelectedDevice() = runTest {
        val repo = Repo(Result.success(link))
        val discovery = coordinator(repo)

        discovery.start()
        // Lets addressing and subscription finish first, so the emit below has a collector and is
        // not dropped.
        runCurrent()
        repo.heard.emit(device(0x1234u))
        runCurrent()

        // Addressing comes before subscribing, and each happens once.
        assertEquals(listOf("address [/link/2]", "subscribe"), repo.calls)
        assertEquals(link, discovery.selectedLinkHrefObservable.value)
        // The CCA entry of the blocking-process map reads Complete after a successful address.
        assertEquals(OperationState.Complete, discovery.activationBlockingProcessStateMap[LinkType.CCA]?.value)
        val selected = discovery.selectedDeviceStateFlow.value
        // The heard device becomes the selection without any call to select it.
        assertEquals(0x1234u, selected?.serialNumber)
        assertEquals(PhysicalDeviceState.SELECTED, selected?.deviceState)
    }

    @Test
    fun aLinkThatCannotBeAddressedFailsTheDiscoveryAndHearsNothing() = runTest {
        val repo = Repo(Result.failure(IllegalStateException("no link")))
        val discovery = coordinator(repo)

        discovery.start()
        runCurrent()

        // After the failed address there is no subscribe call.
        assertEquals(listOf("address [/link/2]"), repo.calls)
        assertEquals(OperationState.Failed, discovery.activationBlockingProcessStateMap[LinkType.CCA]?.value)
        assertNull(discovery.selectedLinkHrefObservable.value)
        // A subscriber count of zero shows that nothing collects heard devices.
        assertEquals(0, repo.heard.subscriptionCount.value)
    }

    @Test
    fun movingOnDropsTheLastDeviceAndRemovingTheSelectedOneSelectsTheNextThenNone() = runTest {
        val repo = Repo(Result.success(link))
        val discovery = coordinator(repo)
        val transitions = mutableListOf<DeviceTransition>()
        // Records only the transition half of each selection pair.
        backgroundScope.launch { discovery.selectedDeviceObservable.collect { transitions += it.second } }
        discovery.start()
        runCurrent()
        // The first device heard becomes the selection, so next() below moves from 1 to 2.
        listOf(1u, 2u, 3u).forEach { repo.heard.emit(device(it)) }
        runCurrent()

        // Outside touchless mode, the device the user moves away from leaves the list.
        discovery.next()
        runCurrent()
        // Device 1 is gone from the list, not just deselected.
        assertEquals(2u, discovery.selectedDeviceStateFlow.value?.serialNumber)
        assertEquals(listOf(2u, 3u), discovery.aggregator.getListOfDevices().map { it.serialNumber })

        // Removing the selected device moves the selection on to the next one heard.
        discovery.removeDiscoveredDevice(2u)
        runCurrent()
        assertEquals(3u, discovery.selectedDeviceStateFlow.value?.serialNumber)
        // Skips any trailing None entries to find the last real transition.
        assertEquals(DeviceTransition.NextRemoval, transitions.last { it != DeviceTransition.None })

        // With neither a next nor a previous device, the selection is cleared and the device told
        // to stop identifying.
        discovery.removeDiscoveredDevice(3u)
        runCurrent()
        assertNull(discovery.selectedDeviceStateFlow.value)
        assertEquals(DeviceTransition.Removal, transitions.last())
        // The deselect log entry names serial 3 and its link.
        assertTrue("deselect 3 /link/2" in repo.calls)
        assertTrue(discovery.aggregator.getListOfDevices().isEmpty())
    }

}
