/*
 * Drives DaugoUseCaseDirector through adding a device from the product catalogue, with the real
 * LAGs and logic. The test waits for each screen LAG the presenter receives and feeds it input.
 * openCatalogue starts the director and waits for the overview. It expands the single area entry,
 * presses add device on the activation LAG, and returns the catalogue once its list is filled. The
 * fake model records what addDevice receives in the deferred added. Its processorLinks, read
 * afresh on every call, decide which link the director can offer. The presenter appends each shown
 * LAG to shown and each leave call to left, and the tests poll these two lists with timeouts.
 */
package com.dradalor.unifiedbackend.daugo

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.data.TapeType
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.deactivation.DeactivationLAG
import com.dradalor.unifiedbackend.activation.discovery.BleDiscoveryIO
import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.adddevice.data.model.AddDeviceDataModel
import com.dradalor.unifiedbackend.adddevice.data.model.GroupModel
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDevicePropertyCache
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDeviceRequestResponse
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationLAG
import com.dradalor.unifiedbackend.daugo.lag.DaugoSystemOverviewLAG
import com.dradalor.unifiedbackend.daugo.usecase.DaugoUseCaseDirector
import com.dradalor.unifiedbackend.daugo.usecase.IDaugoPrerequisitesLogic
import com.dradalor.unifiedbackend.daugo.usecase.IDaugoUseCasePresenter
import com.dradalor.unifiedbackend.activation.SingleFlow
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A tape light added through DaugoUseCaseDirector as the app drives it: prerequisites pass, the
 * overview's area is chosen, activation offers add device, the catalogue's product opens the
 * add-device steps, and the last step hands the device to the model and closes the catalogue.
 * The model and the Bluetooth side are made-up; the director, its LAGs and its logic are the
 * project's own.
 */
class DaugoDirectorAddDeviceTest {
    /**
     * The director launches its work here on Default threads, so test code waits by polling with
     * timeouts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Cancels whatever the director launched, so no coroutine runs into the next test.
     */
    @After
    fun stop() = scope.cancel()

    // Answers every call with nothing (the Bluetooth side and the repositories the injected model
    // replaces are never asked for data in this flow).
    private inline fun <reified T> quiet(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.returnType) {
                // A proxy handler that returns null for a primitive return type throws
                // NullPointerException, so booleans and ints get a zero value.
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                // A Flow return gets an empty flow, so a collector finishes at once instead of
                // failing on null.
                Flow::class.java -> emptyFlow<Any>()
                else -> null
            }
        } as T

    private val link = LinkHref("/link/1")
    /**
     * The Kitchen area has no children and is the single child of the Home root.
     */
    private val kitchen = area("/area/2", "Kitchen", emptySet())
    private val root = area("/area/1", "Home", setOf(kitchen))

    /**
     * Each area keeps an empty device set that never changes, since addDevices and removeDevice do
     * nothing.
     */
    private fun area(href: String, name: String, children: Set<AreaData>) = object : AreaData {
        override val href = AreaHref(href)
        override val name: StateFlow<String> = MutableStateFlow(name)
        override val devices: StateFlow<Set<DaugoDevice>> = MutableStateFlow(emptySet())
        override val children: StateFlow<Set<AreaData>> = MutableStateFlow(children)
        override fun addDevices(vararg devices: DaugoDevice) {}
        override fun removeDevice(device: DeviceHref) {}
    }

    /**
     * Completed by the first addDevice call. If nothing is added it stays active, which the error
     * test checks.
     */
    private val added = CompletableDeferred<AddDeviceDataModel>()
    /**
     * A var, so the error test can swap in a CCA link before the director is built. The processors
     * getter and getAllValidLinks both read it on every call.
     */
    private var processorLinks = listOf(LinkSummary(link, LinkType.CCX))

    /**
     * Members not overridden here fall through to the quiet proxy and return zero, false, an empty
     * flow or null.
     */
    private val model = object : IDaugoModel by quiet() {
        // A null Throwable means no error, so the link node download counts as finished.
        override suspend fun awaitLinkNodeDownload(): Throwable? = null
        override suspend fun getProjectName(): String = "Home"
        override suspend fun rootArea(): AreaData = root
        override suspend fun downloadZones(href: AreaHref) {}
        override suspend fun downloadControlStations(href: AreaHref) {}
        override suspend fun getLinkInfo(href: LinkHref): Link? = null
        // Never emits, so no device arrives through this flow.
        override val deviceAdded = MutableSharedFlow<DaugoDevice>()
        // A getter rather than a stored value, so each read builds the processor with the current
        // processorLinks.
        override val processors: List<DeviceModel>
            get() = listOf(DeviceModel(
                href = DeviceHref("/device/1"), Name = "Processor 1", AddressedState = AddressedState.Addressed,
                AssociatedLink = LeapResource(link), ModelNumber = "P", OwnedLinks = processorLinks,
            ))
        override fun getAllValidLinks(): List<ILinkSummary> = processorLinks
        override suspend fun addDevice(
            dataModel: AddDeviceDataModel,
            handleDownloadError: suspend () -> Boolean,
        ): AddDeviceRequestResponse {
            // Records the data model and answers with a successful control station create.
            // handleDownloadError is never called.
            added.complete(dataModel)
            return AddDeviceRequestResponse.ControlStationCreateRequestSuccess(
                ControlStationModel(ControlStationHref("/controlstation/5"), "Cove"))
        }
        override val addDevicePropertyCache = AddDevicePropertyCache()
        // One group holding one product, so the catalogue list has a single item, which the tests
        // pick with single().
        override suspend fun getCatalogueMap() =
            mapOf(2 to (GroupModel("Tape lights", 2, tapeLight.formFactor) to listOf(tapeLight)))
        override val systemType = SystemType.RadioRA3
    }

    /**
     * Collects the LAGs in the order the presenter receives them, and awaitShown searches it by
     * type.
     */
    private val shown = CopyOnWriteArrayList<Any>()
    /**
     * Records which leave calls were made, as plain names.
     */
    private val left = CopyOnWriteArrayList<String>()
    private val alerts = CopyOnWriteArrayList<BasicAlert>()

    private val presenter = object : IDaugoUseCasePresenter {
        override fun showAlert(alert: BasicAlert) { alerts += alert }
        override fun hideAlert() {}
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
        override fun indicateOngoingActivity(message: String) {}
        override fun indicateActivityCompleted() {}
        override fun showCcxActivationInfoBanner() {}
        override fun routeToHelp() {}
        // Each leave call appends its name, so a test can wait for a particular screen to close.
        override fun leaveDaugo(exportData: List<String>?) { left += "daugo" }
        override fun leaveProductCatalogue() { left += "catalogue" }
        override fun leaveAddDevice() { left += "addDevice" }
        override fun leaveActivation() { left += "activation" }
        override fun leaveDaugoOverview() {}
        override fun leaveDeactivation() {}
        override fun routeToEditAreas() {}
        override fun showPrerequisites(lag: ActivationPrerequisiteLag) {}
        // Only these four show calls are recorded. The others are accepted and ignored.
        override fun showProductCatalogue(lag: ProductCatalogueLAG) { shown += lag }
        override fun showAddDevice(lag: AddDeviceLAG) { shown += lag }
        override fun showActivation(lag: DaugoActivationLAG) { shown += lag }
        override fun showDaugoOverview(lag: DaugoSystemOverviewLAG) { shown += lag }
        override fun showDeactivation(lag: DeactivationLAG) {}
    }

    /**
     * A feature check that is always on, shared by edit areas, add device and sync without
     * transfer.
     */
    private val on = IFeatureCheck { true }

    /**
     * CCA, RSSI slider, ignoring the device name and activation without validation are all off.
     * Every repository and Bluetooth strategy is a quiet proxy, and the model is injected whole.
     */
    private fun director() = DaugoUseCaseDirector(
        coroutineScope = scope,
        presenter = presenter,
        systemType = SystemType.RadioRA3,
        bleDiscoveryIO = BleDiscoveryIO(quiet(), quiet(), quiet(), SingleFlow()),
        bleCommPrepStrat = quiet(),
        bleClaimerGuid = "claimer",
        bleFetchDataStrategy = quiet(),
        editAreasAllowed = on,
        addDeviceAllowed = on,
        syncWithoutTransfer = on,
        ccaSupported = IFeatureCheck { false },
        rssiSliderSupported = IFeatureCheck { false },
        ignoreDeviceNameInActivation = IFeatureCheck { false },
        bleNoValidationActivation = IFeatureCheck { false },
        projectRepo = quiet(),
        areaRepo = quiet(),
        linkRepo = quiet(),
        controlStationRepo = quiet(),
        zoneRepo = quiet(),
        deviceRepo = quiet(),
        ccaRepo = quiet(),
        ccxRepo = quiet(),
        productCatalogueRepo = quiet(),
        addDevicePropertyCache = model.addDevicePropertyCache,
        onExit = { null },
        injectablePrerequisitesLogic = { passed ->
            object : IDaugoPrerequisitesLogic {
                // Prerequisites pass immediately with two empty lists, so the director moves on to
                // the overview without showing the prerequisites LAG.
                override fun checkPrerequisites() = passed(listOf(), listOf(), SystemType.RadioRA3)
            }
        },
        injectableDaugoModel = model,
    )

    /**
     * Polls every 10 ms until at least count LAGs of type T have been shown, then returns the
     * count-th. For example, count 2 returns the second AddDeviceLAG.
     */
    private suspend inline fun <reified T> awaitShown(count: Int = 1): T = withTimeout(30_000) {
        while (shown.filterIsInstance<T>().size < count) delay(10)
        shown.filterIsInstance<T>()[count - 1]
    }

    private suspend fun openCatalogue(): ProductCatalogueLAG {
        director().start()
        val overview = awaitShown<DaugoSystemOverviewLAG>()
        val areas = overview.areaSelectionLAG.areas
        // The area list fills asynchronously after the overview is shown, so the test waits for it
        // before picking its single entry.
        withTimeout(30_000) { while (areas.data.list.isEmpty()) delay(10) }
        // single() requires exactly one entry, and toggling its expansion is what the test does
        // before waiting for the activation LAG.
        areas.data.list.single().second.isExpanded.toggle()
        val activation = awaitShown<DaugoActivationLAG>()
        // The test waits until add device has an access mode other than NONE before sending its
        // input.
        withTimeout(30_000) { while (activation.addDevice.data.mode == com.dradalor.unifiedbackend.liveattribute.AccessMode.NONE) delay(10) }
        activation.addDevice.input(Unit)
        val catalogue = awaitShown<ProductCatalogueLAG>()
        // The catalogue items load after the LAG is shown, so the test waits for the list to fill.
        withTimeout(30_000) { while (catalogue.productCatalogueItemLAGList.data.list.isEmpty()) delay(10) }
        return catalogue
    }

    @Test
    fun aTapeLightChosenInTheCatalogueIsAddedToTheAreaAndTheCatalogueCloses() = runBlocking {
        val catalogue = openCatalogue()
        catalogue.productCatalogueItemLAGList.data.list.single().deviceSelected.input(Unit)

        val tape = awaitShown<AddDeviceLAG>()
        // Picking tape type index 1 leads to TapeType.Daylight in the added data model, as the
        // assert below checks.
        tape.tapeTypes.select(1)
        tape.proceed.input(Unit)
        // The naming step arrives as a second AddDeviceLAG, hence count 2.
        val names = awaitShown<AddDeviceLAG>(2)
        names.zoneName.input("Kitchen Cove")
        // processorLinks holds one CCX link, so index 0 is the link that the assert below expects.
        names.links.select(0)
        names.proceed.input(Unit)

        // The cast fails the test if the director builds any data model type other than Lumaris.
        val device = withTimeout(30_000) { added.await() } as AddDeviceDataModel.Lumaris
        assertEquals(kitchen.href, device.areaHref)
        assertEquals("Kitchen Cove", device.deviceName)
        assertEquals(TapeType.Daylight, device.tapeType)
        assertEquals(link, device.link.link.href)
        // Adding the device must also close the catalogue, seen as "catalogue" appearing in left.
        withTimeout(30_000) { while ("catalogue" !in left) delay(10) }
    }

    @Test
    fun withoutALinkOfTheProductsTypeAnErrorIsShownAndNoStepOpens() = runBlocking {
        // Set before openCatalogue builds the director, so the processor and the valid links offer
        // only a CCA link.
        processorLinks = listOf(LinkSummary(link, LinkType.CCA))
        val catalogue = openCatalogue()
        catalogue.productCatalogueItemLAGList.data.list.single().deviceSelected.input(Unit)

        withTimeout(30_000) { while (alerts.isEmpty()) delay(10) }
        // With only a CCA link, choosing the product shows an alert and opens no add-device step.
        assertTrue(shown.none { it is AddDeviceLAG })
        // Still active, because addDevice was never called.
        assertTrue(added.isActive)
    }
}
