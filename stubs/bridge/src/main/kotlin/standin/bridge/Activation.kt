// Bridge stand-in (stubs/bridge): what a processor of the Hydra systems (RA3, HomeWorks, Athena) answers for the
// app's activation jobs, as rules that Leap puts before its own.
package standin.bridge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.OK
import standin.bridge.Leap.Companion.href
import standin.bridge.Leap.Companion.obj
import standin.bridge.Leap.Companion.one

/** The activation jobs' rules for [home]. */
fun activationRules(home: Home) = listOf(
    // The processors of the project's master device list, each with its status (those the home has none for answer).
    Rule("ReadRequest", Regex("/project/masterdevicelist/device/status/expanded")) { _, _ ->
        val devices = home["/project"]?.fields?.get("MasterDeviceList")?.jsonObject?.get("Devices")?.jsonArray.orEmpty()
        val statuses = devices.mapNotNull { it.jsonObject.href?.let { href -> home[href] } }.map { device ->
            val status = home["${device.href}/status"]?.fields ?: obj("Device" to obj("href" to JsonPrimitive(device.href)), "Availability" to JsonPrimitive("Available"))
            obj("Device" to device.fields, "DeviceStatus" to status)
        }
        Reply(OK, "MultipleDeviceExpandedStatus", obj("DeviceExpandedStatuses" to JsonArray(statuses)))
    },
    // A link's nodes, each with its device and link in full.
    Rule("ReadRequest", Regex("/link/\\d+/associatedlinknode/expanded")) { request, _ ->
        val nodes = home.view(request.url)?.items ?: return@Rule null
        Reply(OK, "MultipleLinkNodeExpandedDefinition", obj("LinkNodesExpanded" to JsonArray(nodes.map { it.fields })))
    },
    // A link's operating modes (Association while the app activates the devices of an area, Normal after).
    Rule("UpdateRequest", Regex("/link/\\d+/status")) { request, _ ->
        val fields = request.body?.get("LinkStatus") as? JsonObject ?: return@Rule null
        val status = home.update(request.url, fields) ?: Resource("LinkStatus", JsonObject(fields + ("href" to JsonPrimitive(request.url)))).also(home::put)
        Reply(OK, one(status.type), status.body)
    },
    // AddressDevice: the unaddressed device at the href takes the serial number and address of the device claimed over
    // BLE, and is addressed; UnaddressDevice (the deactivation, or the reclaim of a lamp that another device holds) makes
    // it unaddressed again, holding no serial number or address. A serial number that another addressed device holds is
    // refused, as a processor does (error 16: the serial number is active on another device).
    Rule("CreateRequest", Regex("(/device/\\d+)/commandprocessor")) { request, match ->
        val command = request.command ?: return@Rule null
        val fields = when (command["CommandType"]?.jsonPrimitive?.content) {
            "AddressDevice" -> command.getValue("AddressDeviceParameters").jsonObject.let { parameters ->
                val serial = parameters.getValue("SerialNumber").jsonPrimitive.content
                if (home.all().any { it.href != match.groupValues[1] && it.fields["SerialNumber"]?.jsonPrimitive?.content == serial &&
                        it.fields["AddressedState"]?.jsonPrimitive?.content == "Addressed" })
                    return@Rule Reply(Leap.BAD_REQUEST, "ExceptionDetail", obj("ErrorCode" to JsonPrimitive(16),
                        "Message" to JsonPrimitive("The serial number $serial is active on another device")))
                obj("SerialNumber" to parameters.getValue("SerialNumber"), "IPv6Properties" to parameters.getValue("IPv6Properties"),
                    "AddressedState" to JsonPrimitive("Addressed"))
            }
            "UnaddressDevice" -> home[match.groupValues[1]]?.let { device -> return@Rule home.put(Resource(device.type, JsonObject(device.fields -
                "SerialNumber" - "IPv6Properties" + ("AddressedState" to JsonPrimitive("Unaddressed"))))).let { Reply(Leap.NO_CONTENT) } } ?: return@Rule null
            else -> return@Rule null
        }
        home.update(match.groupValues[1], fields) ?: return@Rule null
        Reply(Leap.NO_CONTENT)
    },
    // A control station with its devices from the product catalogue (Daugo's add device): each device in the station's
    // area, not yet addressed, with its link node on the link named; the area lists the station.
    Rule("CreateRequest", Regex("/controlstation")) { request, _ ->
        val fields = request.body?.get("ControlStation") as? JsonObject ?: return@Rule null
        val area = home[fields.getValue("AssociatedArea").jsonObject.href!!] ?: return@Rule null
        val devices = fields.getValue("AssociatedGangedDevices").jsonArray.map { ganged ->
            val device = ganged.jsonObject.getValue("Device").jsonObject
            val href = home.newHref("/device")
            val type = device.getValue("ProductReference")
            home.put(Resource("Device", JsonObject(device.filterKeys { it == "Name" || it == "AssociatedArea" || it == "AssociatedLink" } +
                obj("href" to JsonPrimitive(href), "DeviceType" to type, "ModelNumber" to type, "AddressedState" to JsonPrimitive("Unaddressed")))))
            val node = home.newHref("/linknode")
            home.put(Resource("LinkNode", obj("href" to JsonPrimitive(node), "LinkType" to JsonPrimitive("ClearConnectTypeX"),
                "Parent" to obj("href" to JsonPrimitive(href)), "AssociatedLink" to device.getValue("AssociatedLink"))))
            home.update(href, obj("LinkNodes" to JsonArray(listOf(obj("href" to JsonPrimitive(node))))))!!
        }
        val href = home.newHref("/controlstation")
        devices.forEach { home.update(it.href, obj("Parent" to obj("href" to JsonPrimitive(href)))) }
        val station = Resource("ControlStation", obj("href" to JsonPrimitive(href), "Name" to fields.getValue("Name"), "AssociatedArea" to fields.getValue("AssociatedArea"),
            "AssociatedGangedDevices" to JsonArray(devices.mapIndexed { position, device -> obj("GangPosition" to JsonPrimitive(position),
                "Device" to obj("href" to JsonPrimitive(device.href), "DeviceType" to device.fields.getValue("DeviceType"), "AddressedState" to JsonPrimitive("Unaddressed"))) })))
        home.put(station)
        home.update(area.href, obj("AssociatedControlStations" to JsonArray(area.fields["AssociatedControlStations"]?.jsonArray.orEmpty() + obj("href" to JsonPrimitive(href)))))
        Reply(Leap.CREATED, one(station.type), station.body)
    },
)
