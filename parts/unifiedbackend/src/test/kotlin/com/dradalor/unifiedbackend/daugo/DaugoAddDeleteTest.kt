/*
 * Builds a DaugoModel whose DeviceRepo sends over a LeapDataSource to a MadeUpProcessor. It drives
 * the model two ways: AddDeviceLogic adds a keypad as a control station, and deleteDevice removes
 * a placed device. The processor's reply to each request comes from answer as a "type|status|body"
 * string, and no answer becomes a 404 exception. Link, control station and catalogue repositories
 * are small objects here that record reads and macro deletes, and any repository the model should
 * not touch comes from unused, which throws on any call. The model and the logic are lazy, so a
 * test sets answer, failure counts and stations before first using them.
 */
package com.dradalor.unifiedbackend.daugo

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.GangedDevice
import com.dradalor.leap.common.model.GangedDeviceModel
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.ILinkNode
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.adddevice.data.model.CatalogueModel
import com.dradalor.unifiedbackend.adddevice.data.enums.FormFactor
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDevicePropertyCache
import com.dradalor.unifiedbackend.adddevice.data.repository.DeviceRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.IProductCatalogueRepo
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceInputWrapper
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.IControlStationRepo
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoModel
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteControlStationFailure
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteDeviceResult
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteFailure
import com.dradalor.unifiedbackend.daugo.logic.AddDeviceLogic
import com.dradalor.unifiedbackend.datamodel.LinkModel
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.linknode.data.repo.ILinkRepo
import com.dradalor.unifiedbackend.utility.Either
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Adding and deleting a device through DaugoModel: the add-device logic and DeviceRepo send their
 * requests over the LEAP part's data source to a made-up processor, whose answer per request is
 * set by [answer]; the model's other repositories are small made-up ones answering what each case
 * needs.
 */
class DaugoAddDeleteTest {
    /**
     * Maps a request's type and url to "replyType|status|body"; null means there is no answer for
     * that request.
     */
    private var answer: (type: String, url: String) -> String? = { _, _ -> null }

    /**
     * Splits into at most three parts, so a body containing "|" stays whole; no answer gives an
     * ExceptionResponse with 404 NotFound.
     */
    private val processor = MadeUpProcessor { (_, type, tag, url) ->
        val (replyType, status, body) = answer(type, url)
            ?.split("|", limit = 3) ?: listOf("ExceptionResponse", "404 NotFound", """{"Message":"none"}""")
        // One reply per request with its ClientTag; the body goes in as raw JSON, so "null" gives
        // a null Body.
        listOf("""{"CommuniqueType":"$replyType","Header":{"ClientTag":"$tag","StatusCode":"$status","Url":"$url"},"Body":$body}""")
    }
    /**
     * Requests as received, as JSON objects, in order.
     */
    private val sent = processor.sent

    /**
     * Lazy, and passed as both arguments of DeviceRepo.
     */
    private val leap by lazy {
        LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
    }

    private val alerts = CopyOnWriteArrayList<BasicAlert>()
    /**
     * Called after each alert is recorded; the retry test uses it to press the alert's positive
     * action.
     */
    private var onAlert: (BasicAlert) -> Unit = {}
    private val presenter = object : IOverlayPresenter {
        override fun showAlert(alert: BasicAlert) { alerts += alert; onAlert(alert) }
        override fun hideAlert() {}
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val area = AreaHref("/area/2")
    private val link = LinkHref("/link/1")
    private val station = ControlStationHref("/controlstation/5")
    /**
     * Every link node href read, in order, failed reads included.
     */
    private val linkNodeReads = CopyOnWriteArrayList<LinkNodeHref>()
    /**
     * How many of the first link node reads fail: with 1, the first read fails and the second
     * succeeds.
     */
    private var linkNodeReadFails = 0
    /**
     * What readAllInArea returns; each test fills it before placedDevice downloads the stations.
     */
    private val stationsInArea = mutableListOf<ControlStationModel>()
    /**
     * Control stations passed to deleteMacro.
     */
    private val macroDeletes = CopyOnWriteArrayList<ControlStationHref>()

    /**
     * A proxy for interface T whose every method throws UnsupportedOperationException with the
     * method's name, so an unexpected call fails the test.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    /**
     * Delegates to a throwing proxy and overrides only these three: no links, an empty flow of
     * link node pages, and getLinkNode.
     */
    private val linkRepo = object : ILinkRepo by unused() {
        override suspend fun getLinks(): Result<List<Link>> = Result.success(emptyList())
        override suspend fun getLinkNodesInPages(links: List<ILinkSummary>): Result<Flow<List<LinkNodeExpanded>>> =
            Result.success(emptyFlow())
        override suspend fun getLinkNode(href: LinkNodeHref): Result<ILinkNode> {
            linkNodeReads += href
            // Fails while the read count is at or below linkNodeReadFails; for example with 1,
            // read 1 fails and read 2 returns a CCX node on /link/1.
            return if (linkNodeReads.size <= linkNodeReadFails) Result.failure(IllegalStateException("no reply"))
            else Result.success(LinkNode(href, LinkType.CCX, LeapResource(link)))
        }
    }

    private val controlStationRepo = object : IControlStationRepo by unused() {
        // Returns a copy, so later changes to stationsInArea don't alter an answer already given.
        override suspend fun readAllInArea(areaHref: AreaHref) = Result.success(stationsInArea.toList())
        override suspend fun deleteMacro(
            controlStation: ControlStationHref,
            deleteAssociatedGangedDevices: Boolean,
            deleteExclusivelyControlledZones: Boolean,
            deleteAssociatedLoads: Boolean,
        ): DeleteControlStationFailure? {
            // Records the station and reports success with null, whatever the flags.
            macroDeletes += controlStation
            return null
        }
    }

    /**
     * No catalogue data for any system type.
     */
    private val catalogue = object : IProductCatalogueRepo {
        override suspend fun getProductCatalogueData(systemType: SystemType): CatalogueModel? = null
    }

    /**
     * AddDeviceLogic stores the properties last chosen per product reference here; the first test
     * checks the link it stored.
     */
    private val cache = AddDevicePropertyCache()

    /**
     * Two areas, House and Hall under it, with Hall as area; no processors, CCA unsupported, and
     * repositories the model should not touch made from unused.
     */
    private val model by lazy {
        DaugoModel(
            coroutineScope = scope,
            projectRepo = unused<IProjectRepo>(),
            processors = emptyList(),
            areaRepo = unused<IAreaRepo>(),
            areas = listOf(AreaSummary(AreaHref("/area/1"), "House"), AreaSummary(area, "Hall", LeapResource(AreaHref("/area/1")))),
            linkRepo = linkRepo,
            controlStationRepo = controlStationRepo,
            zoneRepo = unused<IZoneRepo>(),
            productCatalogueRepo = catalogue,
            deviceRepo = DeviceRepo(leap, leap),
            systemType = SystemType.RadioRA3,
            addDevicePropertyCache = cache,
            ccaSupported = { false },
        )
    }

    @After
    fun stop() = scope.cancel()

    /**
     * A control-station keypad product on a CCX link, supported for the model's system type, so
     * adding it creates a control station.
     */
    private val keypad = ProductModel(
        productReference = "PR-KEYPAD",
        formFactor = FormFactor.SunnataKeypad,
        linkType = LinkType.CCX,
        supportedDiscoveryModes = emptyList(),
        supportedSystemTypes = listOf(SystemType.RadioRA3),
        supportedCountries = emptyList(),
        IsControlStationDevice = true,
        groupID = 1,
    )

    /**
     * Counts deviceAdded calls; the tests expect 1 after a full add and 0 after a failed one.
     */
    private var added = 0
    /**
     * Adds keypad to area through the model, showing alerts on the recording presenter and
     * dropping analytics.
     */
    private val addLogic by lazy {
        AddDeviceLogic(
            daugoModel = model,
            area = area,
            productModel = keypad,
            analyticsReporter = object : IAnalyticsReporter {
                override fun tagEvent(eventName: String, attributeMap: Map<String, String>?) {}
                override fun setProfileAttribute(key: String, value: String?) {}
            },
            alertPresenter = presenter,
            deviceAdded = { added++ },
            indicateActivity = {},
        )
    }

    private val chosenLink = LinkModel(LinkSummary(link, LinkType.CCX), "Processor 1")
    /**
     * Name "Hall Keypad", which becomes the control station's Name, with chosenLink as the link;
     * the other fields are empty or null.
     */
    private val input = AddDeviceInputWrapper("Hall Keypad", "", chosenLink, null, null, null)

    /**
     * Create reply: station 5 named "Hall Keypad" with device 7 ganged at position 0, unaddressed.
     */
    private fun createdStation() =
        "CreateResponse|201 Created|" + """{"ControlStation":{"href":"/controlstation/5","Name":"Hall Keypad",""" +
            """"AssociatedGangedDevices":[{"GangPosition":0,"Device":{"href":"/device/7","AddressedState":"Unaddressed"}}]}}"""

    /**
     * Read reply for device 7, with link node 9, link 1 and station 5.
     */
    private fun readDevice() =
        "ReadResponse|200 OK|" + """{"Device":{"href":"/device/7","Name":"lbl_position","AddressedState":"Unaddressed",""" +
            """"AssociatedLink":{"href":"/link/1"},"ModelNumber":"HQWT-K","LinkNodes":[{"href":"/linknode/9"}],""" +
            """"AssociatedControlStation":{"href":"/controlstation/5"}}}"""

    /**
     * Hrefs of the devices the model currently holds for area.
     */
    private fun devicesInArea() = runBlocking { model.getArea(area)!!.devices.value.map { it.href.href } }

    @Test
    fun aKeypadIsCreatedAsAControlStationAndJoinsItsArea() = runBlocking {
        // Only the create and the read of device 7 are answered; everything else gets 404.
        answer = { type, url ->
            when {
                type == "CreateRequest" && url == "/controlstation" -> createdStation()
                type == "ReadRequest" && url == "/device/7" -> readDevice()
                else -> null
            }
        }
        // addDevice is suspending; the asserts below expect the whole add, download included, to
        // be done when it returns.
        addLogic.addDevice(input)

        // The first request is the create; it carries the area, and its ganged device is named
        // "lbl_position" with the product reference and chosen link.
        val create = sent.first()["Body"]!!.jsonObject["ControlStation"]!!.jsonObject
        assertEquals("Hall Keypad", create["Name"]!!.jsonPrimitive.content)
        assertEquals("/area/2", create["AssociatedArea"]!!.jsonObject["href"]!!.jsonPrimitive.content)
        val device = create["AssociatedGangedDevices"]!!.jsonArray.single().jsonObject["Device"]!!.jsonObject
        assertEquals("lbl_position", device["Name"]!!.jsonPrimitive.content)
        assertEquals("PR-KEYPAD", device["ProductReference"]!!.jsonPrimitive.content)
        assertEquals("/link/1", device["AssociatedLink"]!!.jsonObject["href"]!!.jsonPrimitive.content)

        assertEquals(1, added)
        // The new device joins the area and the station lists it as ganged.
        assertEquals(listOf("/device/7"), devicesInArea())
        assertEquals(listOf(DeviceHref("/device/7")), model.getControlStation(station)!!.associatedGangedDevices)
        // The chosen link is remembered for the product reference.
        assertEquals(chosenLink, cache.getProperties("PR-KEYPAD").link)
        assertEquals(emptyList<BasicAlert>(), alerts)
    }

    @Test
    fun aRefusedCreateShowsItsErrorAndAddsNothing() = runBlocking {
        // Every request is refused with 400.
        answer = { _, _ -> """ExceptionResponse|400 BadRequest|{"Message":"no"}""" }
        addLogic.addDevice(input)

        assertEquals(0, added)
        // Only the create was sent; one alert is shown and nothing is added.
        assertEquals(1, sent.size)
        assertEquals(1, alerts.size)
        assertEquals(emptyList<String>(), devicesInArea())
    }

    @Test
    fun aMissingLinkSendsNothingAndShowsTheSupportAlert() = runBlocking {
        // Without a link nothing is sent, and the single alert's message mentions the support
        // string key.
        addLogic.addDevice(input.copy(link = null))

        assertEquals(emptyList<JsonObject>(), sent)
        assertTrue(alerts.single().message.toString().contains("lbl_add_device_big_problem_call_tech_support"))
        assertEquals(0, added)
    }

    @Test
    fun aFailedDownloadOfTheNewDeviceIsRetriedOnRequestWithoutCreatingItAgain() = runBlocking {
        answer = { type, url ->
            when {
                type == "CreateRequest" -> createdStation()
                type == "ReadRequest" && url == "/device/7" -> readDevice()
                else -> null
            }
        }
        // The first link node read fails; pressing the alert's positive action is expected to
        // retry the download.
        linkNodeReadFails = 1
        onAlert = { it.positiveAction!!.action() }
        addLogic.addDevice(input)

        // The retry sends no second create, while the link node is read twice.
        assertEquals(1, sent.count { it["CommuniqueType"]!!.jsonPrimitive.content == "CreateRequest" })
        assertEquals(2, linkNodeReads.size)
        assertEquals(1, alerts.size)
        assertEquals(1, added)
        assertEquals(listOf("/device/7"), devicesInArea())
    }

    /**
     * Station 5 in area with the given device hrefs ganged in order, each at its index as gang
     * position.
     */
    private fun ganged(vararg devices: String) = ControlStationModel(
        station, "Hall Keypad", LeapResource(area),
        devices.mapIndexed { i, d -> GangedDeviceModel(i.toUInt(), GangedDevice(DeviceHref(d), null, AddressedState.Unaddressed)) },
    )

    /**
     * Puts device 7, with link node 9, in area and loads the area's stations from stationsInArea,
     * so the model knows which station holds it.
     */
    private suspend fun placedDevice(): DaugoDevice {
        val device = DaugoDevice(
            DeviceModel(
                href = DeviceHref("/device/7"), Name = "Keypad", AddressedState = AddressedState.Unaddressed,
                AssociatedControlStation = LeapResource(station), AssociatedLink = LeapResource(link), ModelNumber = "HQWT-K",
            ),
            LinkNode(LinkNodeHref("/linknode/9"), LinkType.CCX, LeapResource(link)),
        )
        model.getArea(area)!!.addDevices(device)
        model.downloadControlStations(area)
        return device
    }

    @Test
    fun aDeviceSharingItsControlStationIsDeletedAloneAndTheStationKeepsTheOthers() = runBlocking {
        // Device 7 shares station 5 with device 8, so only device 7 is expected to be deleted, by
        // a DeleteRequest.
        stationsInArea += ganged("/device/7", "/device/8")
        answer = { type, _ -> if (type == "DeleteRequest") "DeleteResponse|204 NoContent|null" else null }
        val device = placedDevice()

        val result = model.deleteDevice(device, model.getArea(area)!!)

        assertTrue((result as Either.Right).right is DeleteDeviceResult.DeviceDeleted)
        // Only the start of the Url is checked.
        assertTrue(sent.single()["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content.startsWith("/device/7"))
        // No macro delete: the station keeps device 8, and the area loses device 7.
        assertEquals(emptyList<ControlStationHref>(), macroDeletes)
        assertEquals(listOf(DeviceHref("/device/8")), model.getControlStation(station)!!.associatedGangedDevices)
        assertEquals(emptyList<String>(), devicesInArea())
    }

    @Test
    fun theLastDeviceOfAControlStationGoesWithTheWholeStation() = runBlocking {
        // Device 7 is the only one on the station; answer keeps its default, so a request sent
        // here would be answered with 404.
        stationsInArea += ganged("/device/7")
        val device = placedDevice()

        val result = model.deleteDevice(device, model.getArea(area)!!)

        val deleted = (result as Either.Right).right as DeleteDeviceResult.ControlStationDeleted
        assertEquals(station, deleted.controlStation)
        // The whole station goes through deleteMacro, and the model sends no request of its own.
        assertEquals(listOf(station), macroDeletes)
        assertEquals(emptyList<JsonObject>(), sent)
        assertEquals(emptyList<String>(), devicesInArea())
    }

    @Test
    fun anUnavailableServiceIsRetriedOnceAndADeviceAlreadyGoneCountsAsDeleted() = runBlocking {
        stationsInArea += ganged("/device/7", "/device/8")
        // Every request gets 503 with error code 1001.
        answer = { _, _ -> """ExceptionResponse|503 ServiceUnavailable|{"Errors":[{"ErrorCode":1001}]}""" }
        val device = placedDevice()

        val unavailable = model.deleteDevice(device, model.getArea(area)!!)
        // Two requests, the first and one retry; the failure is a retryable DeleteError and the
        // device stays in the area.
        assertEquals(2, sent.size)
        assertTrue(((unavailable as Either.Left).left as DeleteFailure.DeleteError).canRetry)
        assertEquals(listOf("/device/7"), devicesInArea())

        // No answer now, so the delete meets 404 NotFound, which the test expects to count as
        // deleted.
        answer = { _, _ -> null }
        val missing = model.deleteDevice(device, model.getArea(area)!!)
        // A single further request, with no retry after the 404.
        assertEquals(3, sent.size)
        assertTrue((missing as Either.Right).right is DeleteDeviceResult.DeviceDeleted)
        assertEquals(emptyList<String>(), devicesInArea())
    }
}
