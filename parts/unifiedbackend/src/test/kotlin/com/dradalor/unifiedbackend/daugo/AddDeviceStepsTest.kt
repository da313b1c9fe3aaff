/*
 * Starts the add-device flow for tapeLight through AddDeviceLAGFactory.createStepsAndPushFirst and
 * follows each AddDeviceLAG the factory pushes into shown. The factory's first callback counts
 * leaving the flow, and the logic's addDevice completes submitted with the final input. Each step
 * gets its links and last-selected properties from the config data. Tests move forward with
 * proceed and back with back, reading the current step as the last element of shown.
 */
package com.dradalor.unifiedbackend.daugo

import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.data.TapeType
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.adddevice.data.model.LastSelectedProperties
import com.dradalor.unifiedbackend.adddevice.helper.DeviceAppearance
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceInputWrapper
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.daugo.helper.AddDeviceLAGConfigData
import com.dradalor.unifiedbackend.daugo.lag.AddDeviceLAGFactory
import com.dradalor.unifiedbackend.daugo.logic.IAddDeviceLogic
import com.dradalor.unifiedbackend.datamodel.LinkModel
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/**
 * The add-device screens AddDeviceLAGFactory builds for a tape light: the tape is chosen on its own
 * step, the zone name and processor link on the last, proceed stays closed until the step is
 * complete, and the last step hands every step's input to the add-device logic.
 */
class AddDeviceStepsTest {
    /**
     * SupervisorJob keeps one failed child from cancelling the others; stop cancels the scope
     * after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun stop() = scope.cancel()

    /**
     * Two processor links; the steps select them by index, so index 1 is Processor 2.
     */
    private val links = listOf(
        LinkModel(LinkSummary(LinkHref("/link/1"), LinkType.CCX), "Processor 1"),
        LinkModel(LinkSummary(LinkHref("/link/2"), LinkType.CCX), "Processor 2"),
    )

    private val presenter = object : IOverlayPresenter {
        override fun showAlert(alert: BasicAlert) {}
        override fun hideAlert() {}
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }

    /**
     * Every step pushed, in order; the last element is the current step.
     */
    private val shown = mutableListOf<AddDeviceLAG>()
    private var aborted = 0
    /**
     * Completed once with whatever the last step hands to addDevice; the first test awaits it.
     */
    private val submitted = CompletableDeferred<AddDeviceInputWrapper>()

    /**
     * The trailing lambda builds each step's LAG from the tape light's form factor and product
     * reference, with the silent presenter.
     */
    private fun start() = AddDeviceLAGFactory(scope, { aborted++ }, { shown += it }).createStepsAndPushFirst(
        tapeLight,
        AddDeviceLAGConfigData(links, LastSelectedProperties()),
        object : IAddDeviceLogic {
            override suspend fun addDevice(input: AddDeviceInputWrapper) { submitted.complete(input) }
        },
    ) { AddDeviceLAG(scope, DeviceAppearance(tapeLight.formFactor, tapeLight.productReference, null), alertPresenter = presenter) }

    @Test
    fun aTapeLightIsAddedInTwoStepsWithEveryInputHandedOn() = runBlocking {
        start()
        val tape = shown.single()
        // On the tape step the links field is hidden (NONE) and proceed reads RX, yet with no tape
        // chosen its input pushes no new step.
        assertEquals(AccessMode.NONE, tape.links.data.mode)
        assertEquals(AccessMode.RX, tape.proceed.data.mode)
        tape.proceed.input(Unit)
        assertEquals(1, shown.size)

        // Index 1 is expected to be the Daylight tape, as the first test's last checks show.
        tape.tapeTypes.select(1)
        tape.proceed.input(Unit)
        val names = shown.last()
        // The second step reports step 1 and shows the links as RW.
        assertEquals(1, names.step)
        assertEquals(AccessMode.RW, names.links.data.mode)
        assertEquals(AccessMode.RX, names.proceed.data.mode)

        names.zoneName.input("Kitchen Cove")
        names.links.select(1)
        // With a zone name and a link chosen, proceed turns RW, and its input hands every step's
        // input to addDevice.
        assertEquals(AccessMode.RW, names.proceed.data.mode)
        names.proceed.input(Unit)

        // addDevice runs on the scope, so the test waits up to 30 s for submitted.
        val input = withTimeout(30_000) { submitted.await() }
        assertEquals("Kitchen Cove", input.zoneName)
        assertEquals(TapeType.Daylight, input.tapeType)
        // links[1] is Processor 2, the link selected above.
        assertEquals(links[1], input.link)
    }

    @Test
    fun backReturnsToTheEarlierStepAndLeavesTheFlowFromTheFirst() {
        start()
        val tape = shown.single()
        tape.tapeTypes.select(0)
        tape.proceed.input(Unit)

        // Back on the second step pops it and returns to the tape step without aborting; back on
        // the first step leaves the flow.
        shown.last().back.input(Unit)
        assertEquals(tape, shown.last())
        assertEquals(0, aborted)
        tape.back.input(Unit)
        assertEquals(1, aborted)
    }

    @Test
    fun anEmptyOrInvalidZoneNameKeepsProceedClosedWithItsError() {
        start()
        shown.single().tapeTypes.select(0)
        shown.single().proceed.input(Unit)
        val names = shown.last()
        names.links.select(0)

        // An empty zone name keeps proceed at RX and puts an error in the field's metadata, even
        // though a link is chosen.
        names.zoneName.input("")
        assertEquals(AccessMode.RX, names.proceed.data.mode)
        assertNotNull(names.zoneName.data.metadata.error)
    }
}
