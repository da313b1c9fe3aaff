/*
 * Checks how DaugoDeviceStateManager turns the processor, the selected CCA link and the selected
 * physical device into a DaugoDeviceState, and what a tap does in two of those states. Each
 * manager reads its model through a reflection proxy that knows only the processors and the link
 * info. Claims and alerts go to fakes that record them. The tests push values into the selected
 * and ccaLink flows, then wait for the manager's state flow to reach the expected value. JUnit
 * builds a fresh instance per test, so these flows and lists start empty in every test, and the
 * scope is cancelled afterwards.
 */
package com.dradalor.unifiedbackend.daugo

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.CcaLinkProperties
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.IDeviceActivationCoordinator
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.PhysicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.daugo.logic.DaugoActivationLogic
import com.dradalor.unifiedbackend.daugo.logic.DaugoDeviceStateManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What a device of the design may do with the physical device the installer has selected, as
 * DaugoDeviceStateManager works it out, and what a tap on it then does.
 */
class DaugoDeviceStateTest {
    /**
     * The managers collect and claim on Default dispatcher threads, not on the test thread, so
     * every wait below polls or suspends with a timeout.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Cancelling stops the collectors each manager launched, so none outlives its test.
     */
    @After
    fun stop() = scope.cancel()

    private val link = LinkHref("/link/4")
    /**
     * dimmerClass equals the dimmer's own DeviceClass, and otherClass differs from it, so a heard
     * device with otherClass counts as a mismatch.
     */
    private val dimmerClass = DeviceClass(HexadecimalEncoding = "1b060001")
    private val otherClass = DeviceClass(HexadecimalEncoding = "1b030001")

    /**
     * The processor owns the very link the dimmer is associated with, and only its addressed state
     * changes between tests.
     */
    private fun processor(state: AddressedState) = DeviceModel(
        href = DeviceHref("/device/1"), Name = "Processor 1", AddressedState = state, AssociatedLink = LeapResource(link),
        ModelNumber = "P", OwnedLinks = listOf(LinkSummary(link, LinkType.CCA)),
    )

    /**
     * The dimmer is shared by every manager built in a test, so assign() on it changes what each
     * of them sees.
     */
    private val dimmer = DaugoDevice(
        DeviceModel(
            href = DeviceHref("/device/9"), Name = "Dimmer", AddressedState = AddressedState.Unaddressed,
            DeviceType = DeviceType.SunnataDimmer, DeviceClass = dimmerClass,
            AssociatedLink = LeapResource(link), ModelNumber = "RRST-PRO-N",
        ),
        LinkNode(LinkNodeHref("/linknode/9"), LinkType.CCA, LeapResource(link)),
    )

    /**
     * Every heard device carries 77u in its metadata, the same value dimmer.assign receives later,
     * and differs only in type, class and selection state.
     */
    private fun heard(type: DeviceType, deviceClass: DeviceClass, state: PhysicalDeviceState) =
        CcaDeviceInfo(PhysicalDeviceMetaData(77u, deviceClass), type, null, link, null, 0L, state, DiscoveryMode.TOUCH)

    /**
     * Null means no device selected, which keeps the state at NoDeviceSelected once the processor
     * and link checks pass.
     */
    private val selected = MutableStateFlow<IPhysicalDeviceInfo?>(null)
    private val ccaLink = MutableStateFlow<LinkHref?>(null)
    /**
     * Copy-on-write lists, because the fakes are called on scope threads while the test thread
     * reads them.
     */
    private val claims = CopyOnWriteArrayList<IDeviceReference>()
    private val alerts = CopyOnWriteArrayList<BasicAlert>()

    private fun manager(processorState: AddressedState, noValidation: Boolean = false): DaugoDeviceStateManager {
        // Any model call other than the two answered throws UnsupportedOperationException, so the
        // test breaks if the manager starts needing more of the model.
        val model = Proxy.newProxyInstance(IDaugoModel::class.java.classLoader, arrayOf(IDaugoModel::class.java)) { _, method, args ->
            when (method.name) {
                "getProcessors" -> listOf(processor(processorState))
                "getLinkInfo" -> Link.CCA(link, CcaLinkProperties())
                else -> throw UnsupportedOperationException(method.name)
            }
        } as IDaugoModel
        return DaugoDeviceStateManager(
            coroutineScope = scope,
            device = dimmer,
            daugoModel = model,
            logic = DaugoActivationLogic(model) { false },
            activationCoordinator = object : IDeviceActivationCoordinator {
                // It records the device instead of claiming it, and never calls the
                // certificate-mismatch handler.
                override fun prepareAndClaim(linkInfo: Link, logicalDevice: IDeviceReference, handleDeviceCertificateMismatch: () -> Unit) {
                    claims += logicalDevice
                }
            },
            selectedDevice = selected,
            selectedCcaLink = ccaLink,
            showDeviceInstruction = { false },
            showDeactivationPopup = {},
            routeToHelp = {},
            alertPresenter = object : IOverlayPresenter {
                override fun showAlert(alert: BasicAlert) { alerts += alert }
                override fun hideAlert() {}
                override fun showIndicator(indicator: BasicIndicator) {}
                override fun hideIndicator() {}
            },
            bleNoValidationActivation = { noValidation },
        )
    }

    /**
     * first() suspends until the state equals expected, up to 30 s. The assert then checks it is
     * still there, so a state that only passed through expected fails the test.
     */
    private fun DaugoDeviceStateManager.settlesOn(expected: DaugoDeviceState) = runBlocking {
        withTimeout(30_000) { state.first { it == expected } }
        assertEquals(expected, state.value)
    }

    @Test
    fun theStateFollowsProcessorLinkSelectionAndAddressingInThatOrder() {
        // An unaddressed processor gives ProcNotActivated even though no link and no device are
        // selected, so the processor is checked first.
        manager(AddressedState.Unaddressed).settlesOn(DaugoDeviceState.ProcNotActivated)

        val states = manager(AddressedState.Addressed)
        // With the processor addressed and ccaLink still null, the link check is the first to
        // fail.
        states.settlesOn(DaugoDeviceState.WrongCcaLink)
        ccaLink.value = link
        states.settlesOn(DaugoDeviceState.NoDeviceSelected)
        selected.value = heard(DeviceType.SunnataDimmer, otherClass, PhysicalDeviceState.SELECTED)
        // Same type as the dimmer but otherClass, so the mismatch comes from the class alone.
        states.settlesOn(DaugoDeviceState.WrongDeviceSelected)
        selected.value = heard(DeviceType.SunnataDimmer, dimmerClass, PhysicalDeviceState.SELECTING)
        // A matching device that is still SELECTING gives AssignableUponConnecting. Once it is
        // SELECTED, the same device gives Assignable.
        states.settlesOn(DaugoDeviceState.AssignableUponConnecting)
        selected.value = heard(DeviceType.SunnataDimmer, dimmerClass, PhysicalDeviceState.SELECTED)
        states.settlesOn(DaugoDeviceState.Assignable)
        // Assigning 77u, the heard device's value, moves the state to Assigned.
        dimmer.assign(77u)
        states.settlesOn(DaugoDeviceState.Assigned)
    }

    @Test
    fun aMismatchIsOfferedAsACrossAssignmentOnlyWithoutValidation() {
        // Both flows are set before the manager exists, so its very first computation sees them.
        ccaLink.value = link
        selected.value = heard(DeviceType.SunnataDimmer, otherClass, PhysicalDeviceState.SELECTED)
        // The same class mismatch that gives WrongDeviceSelected in the first test gives
        // CrossAssignable once noValidation is true.
        manager(AddressedState.Addressed, noValidation = true).settlesOn(DaugoDeviceState.CrossAssignable)
    }

    @Test
    fun aTapClaimsAnAssignableDeviceButOnlyWarnsWhenNoneIsSelected() = runBlocking {
        ccaLink.value = link
        val states = manager(AddressedState.Addressed)
        states.settlesOn(DaugoDeviceState.NoDeviceSelected)
        // With no device selected, a tap shows exactly one alert and claims nothing.
        states.userInteractionForCurrentState()
        assertEquals(1, alerts.size)
        assertEquals(emptyList<IDeviceReference>(), claims)

        selected.value = heard(DeviceType.SunnataDimmer, dimmerClass, PhysicalDeviceState.SELECTED)
        states.settlesOn(DaugoDeviceState.Assignable)
        states.userInteractionForCurrentState()
        // The claim arrives on a scope thread, so the test polls. Thread.sleep blocks only this
        // runBlocking thread, not the Default threads doing the claim.
        withTimeout(30_000) { while (claims.isEmpty()) Thread.sleep(5) }
        assertEquals(listOf<IDeviceReference>(dimmer), claims)
    }
}
