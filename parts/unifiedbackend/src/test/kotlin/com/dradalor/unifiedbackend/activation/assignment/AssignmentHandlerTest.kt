/*
 * Runs AssignmentHandler's assign and unassign against a MadeUpProcessor that answers each LEAP
 * request from a small script. Link status updates always succeed. AddressDevice takes its outcome
 * from the addressErrors queue, and any other command gets every entry of unaddressReplies. Each
 * request is logged in a short form, so tests compare the whole exchange, e.g. the link to
 * Association, the address command, the link back to Normal. assign bridges the two callbacks into
 * a Result with a ten-second limit, and stop shuts the processor down after each test.
 */
package com.dradalor.unifiedbackend.activation.assignment

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.CcaLinkProperties
import com.dradalor.leap.common.model.CcxLinkProperties
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.utility.Bytes
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.activation.assignment.strategy.BleAssignmentStrategy
import com.dradalor.unifiedbackend.activation.assignment.strategy.CcaAssignmentStrategy
import com.dradalor.unifiedbackend.activation.cca.CcaDeviceRepo
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.IDeviceLocalDataSource
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleFormFactor
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.PhysicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.ClaimingStatus
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Assigning heard devices to logical devices through AssignmentHandler as the activation director
 * builds it: BLE devices by BleAssignmentStrategy and CcxDeviceRepo inside the CCX link's
 * addressing mode, CCA devices by CcaAssignmentStrategy and CcaDeviceRepo; a made-up processor
 * answers over the LEAP part's data source.
 */
class AssignmentHandlerTest {
    /** ErrorCodes with which the processor refuses the next AddressDevice commands; 0 accepts. */
    private val addressErrors = ArrayDeque<Int>()
    /**
     * Statuses of the replies sent to any command other than AddressDevice, one reply per entry,
     * all for the same request.
     */
    private var unaddressReplies = listOf("204 NoContent")
    /**
     * Each request in short form: a link status update as its URL and operating modes, a command
     * as its URL, command type and parameters.
     */
    private val requests = mutableListOf<String>()

    /** A reply after the first goes on until the test ends, as the flow that waits for it subscribes later. */
    private val processor = MadeUpProcessor(followUp = true) { (message, type, tag, url) ->
        val body = message["Body"]?.jsonObject
        // Every request is logged before it is answered, so a refused one still appears in
        // requests.
        requests += describe(url, body)
        // Null when the body holds no command, as for a link status update.
        val command = body?.get("Command")?.jsonObject?.get("CommandType")?.jsonPrimitive?.content
        when {
            type == "UpdateRequest" -> listOf(reply("UpdateResponse", tag, url, "200 OK"))
            // The next queued code decides: a non-zero code comes back as a 400 ExceptionResponse
            // carrying that ErrorCode, while 0 or an empty queue gives 201 Created.
            command == "AddressDevice" -> listOf(addressErrors.removeFirstOrNull()?.takeIf { it != 0 }
                ?.let { reply("ExceptionResponse", tag, url, "400 BadRequest", """{"Message":"refused","ErrorCode":$it}""") }
                ?: reply("CreateResponse", tag, url, "201 Created"))
            else -> unaddressReplies.map { reply("CreateResponse", tag, url, it) }
        }
    }

    /**
     * A body with LinkStatus becomes, e.g., "/link/1/status [Association]"; anything else is read
     * as a command, and the !! calls throw on a body of any other shape.
     */
    private fun describe(url: String, body: JsonObject?): String {
        body?.get("LinkStatus")?.let { return "$url ${it.jsonObject["OperatingModes"]!!.jsonArray.map { m -> m.jsonPrimitive.content }}" }
        val command = body!!["Command"]!!.jsonObject
        // Parameters print as their JSON text, or as null when the command has neither parameter
        // key.
        return "$url ${command["CommandType"]!!.jsonPrimitive.content} " +
            (command["AddressDeviceParameters"] ?: command["UnaddressDeviceParameters"])
    }

    /**
     * Builds a reply that echoes the request's client tag and URL; the Body field is added only
     * when a body is given.
     */
    private fun reply(type: String, tag: String, url: String, status: String, body: String? = null) =
        """{"CommuniqueType":"$type","Header":{"ClientTag":"$tag","StatusCode":"$status","Url":"$url"}""" +
            (body?.let { ""","Body":$it""" } ?: "") + "}"

    /**
     * Local store changes made by the repos: erased assignments, and BLE assignments as serial,
     * logical href and claimer.
     */
    private val assignments = mutableListOf<String>()
    /**
     * Only the members these tests reach do anything; the others throw or return null.
     */
    private val localDataSource = object : IDeviceLocalDataSource {
        override fun insertDevice(deviceDataModel: DeviceModel) = error("not used")
        override fun deleteDevice(deviceHref: DeviceHref) = error("not used")
        override fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref) = assignments.add("erased $logicalDeviceHref")
        override fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: BleDeviceInfo, claimerGuuid: String) {
            assignments += "${deviceInfo.serialNumber} at $logicalDeviceHref by $claimerGuuid"
        }
        override fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: CcaDeviceInfo) = error("not used")
        override fun getAreaName(areaHref: String?) = null
        override fun getAssociatedLinkInfo(logicalDeviceHref: DeviceHref) = null
        override fun getDeviceHrefOfClaimedSerialNumber(serialNumber: UInt) = null
    }

    /**
     * One LeapDataSource over the made-up processor fills both data source parameters of each
     * repo, and its post-processor factory returns null for every URL.
     */
    private val handler by lazy {
        val leap = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        // "claimer-1" comes back in the recorded assignment as the claimer.
        AssignmentHandler(
            BleAssignmentStrategy(CcxDeviceRepo(leap, leap, localDataSource), "claimer-1", null),
            CcaAssignmentStrategy(CcaDeviceRepo(leap, leap)),
            {},
            CoroutineScope(Dispatchers.Default),
        )
    }

    private val ccxLink = Link.CCX(LinkHref("/link/1"), CcxLinkProperties(25u, Bytes(byteArrayOf(1, 2)), Bytes(ByteArray(8)), "net", Bytes(ByteArray(16))))
    /**
     * Serial 0x1234, logged as 4660 in requests, with address fd00::1234 in its assignment data
     * and state SELECTED.
     */
    private val bleDevice = BleDeviceInfo(
        PhysicalDeviceMetaData(0x1234u, DeviceClass(0x45010101u)), BleFormFactor.UNKNOWN, BleDeviceSystemType.STANDALONE,
        BleMode.CLAIMING_MODE, ClaimingStatus.CLAIMED, DiscoveryMode.TOUCHLESS, "1.0", object : IBleNativeDevice {},
        BleAssignmentData("fd00::1234", 7, "creds"), 0, PhysicalDeviceState.SELECTED,
    )

    /**
     * Turns the two callbacks into one Result; withTimeout makes a handler that never calls back
     * fail after ten seconds instead of hanging.
     */
    private fun assign(device: IPhysicalDeviceInfo, link: Link): Result<IPhysicalDeviceInfo> = runBlocking {
        val done = CompletableDeferred<Result<IPhysicalDeviceInfo>>()
        handler.assign(device, link, DeviceHref("/device/5"), { done.complete(Result.success(it)) }, { done.complete(Result.failure(it)) })
        withTimeout(10_000) { done.await() }
    }

    /**
     * The exact AddressDevice request logged for bleDevice at /device/5, with its device class and
     * unique local address.
     */
    private val addressRequest =
        """/device/5/commandprocessor AddressDevice {"SerialNumber":4660,"DeviceClassParameters":{"Action":"Overwrite","DeviceClass":{"Family":69,"Product":1,"HardwareRevision":1,"Custom":1,"HexadecimalEncoding":"45010101"}},"IPv6Properties":{"UniqueLocalUnicastAddresses":["fd00::1234"]}}"""

    /**
     * Runs after every test, whether it passed or failed, so no processor outlives its test.
     */
    @After
    fun stop() = processor.stop()

    @Test
    fun aBleDeviceIsAddressedOnItsCcxLinkInsideAddressingModeAndRecordedAsClaimed() {
        // Success hands back the device that was assigned.
        assertEquals(bleDevice, assign(bleDevice, ccxLink).getOrThrow())

        // Addressing happens only between switching the link to Association and switching it back
        // to Normal.
        assertEquals(listOf("/link/1/status [Association]", addressRequest, "/link/1/status [Normal]"), requests)
        assertEquals(listOf("4660 at /device/5 by claimer-1"), assignments)
    }

    @Test
    fun aLinkNotInAddressingModeIsTriedOnceMore() {
        // 13 refuses the first AddressDevice and 0 accepts the retry, so two identical address
        // requests are logged.
        addressErrors += listOf(13, 0)

        assertTrue(assign(bleDevice, ccxLink).isSuccess)
        assertEquals(2, requests.count { it == addressRequest })
        assertEquals("/link/1/status [Normal]", requests.last())
    }

    @Test
    fun aSerialAlreadyActivatedElsewhereIsReportedAndTheLinkLeftNormal() {
        // The handler reports a refusal with code 16 as DeviceAlreadyAssignedException carrying
        // the device's serial.
        addressErrors += 16

        val error = assign(bleDevice, ccxLink).exceptionOrNull()

        assertEquals(0x1234u, (error as DeviceAlreadyAssignedException).serialNumber)
        // After the refusal the link is still put back into Normal, and nothing is recorded
        // locally.
        assertEquals("/link/1/status [Normal]", requests.last())
        assertTrue(assignments.isEmpty())
    }

    @Test
    fun unassigningAnOfflineDeviceWaitsForTheProcessorAndErasesItsAssignment() = runBlocking {
        // The processor answers 102 Processing first, then 204 NoContent; done completes only once
        // the handler calls back.
        unaddressReplies = listOf("102 Processing", "204 NoContent")
        val done = CompletableDeferred<Unit>()

        // true appears as DeviceOffline in the UnaddressDevice parameters.
        handler.unassign(ccxLink, DeviceHref("/device/5"), true, { done.complete(Unit) }, { done.completeExceptionally(it) })

        withTimeout(10_000) { done.await() }
        assertEquals(listOf("/link/1/status [Association]", """/device/5/commandprocessor UnaddressDevice {"DeviceOffline":true}""",
            "/link/1/status [Normal]"), requests)
        assertEquals(listOf("erased /device/5"), assignments)
    }

    @Test
    fun aCcaDeviceIsAddressedWithItsDeviceClassAndARefusalReachesTheCaller() {
        val ccaDevice = CcaDeviceInfo(PhysicalDeviceMetaData(99u, DeviceClass(0x04630201u)), DeviceType.Pico3ButtonRaiseLower,
            null, LinkHref("/link/2"), null, 0, PhysicalDeviceState.CONNECTED, DiscoveryMode.TOUCH)
        val ccaLink = Link.CCA(LinkHref("/link/2"), CcaLinkProperties(5u))

        assertTrue(assign(ccaDevice, ccaLink).isSuccess)
        // Unlike the BLE case, the CCA device is addressed with no link status change and no IPv6
        // properties.
        assertEquals(listOf("""/device/5/commandprocessor AddressDevice {"SerialNumber":99,"DeviceClassParameters":{"Action":"Overwrite","DeviceClass":{"Family":4,"Product":99,"HardwareRevision":2,"Custom":1,"HexadecimalEncoding":"04630201"}}}"""), requests)

        // A queued 11 refuses the next AddressDevice, and the LeapExceptionResponse reaches the
        // failure callback with that code.
        addressErrors += 11
        assertEquals(11, (assign(ccaDevice, ccaLink).exceptionOrNull() as LeapExceptionResponse).errorCode)
    }
}
