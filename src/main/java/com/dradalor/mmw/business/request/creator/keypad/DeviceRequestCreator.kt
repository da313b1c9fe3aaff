/*
 * Builds LEAP request models for device resources: reads and subscriptions on /device and
 * /device/status, device create, update and delete, and commands posted to a commandprocessor URL.
 * Most methods fill a fresh LeapRequestResponseModel with a communique type and a header URL.
 * Command methods also attach a JSON body whose single "Command" key holds a LeapCommandModel,
 * serialized and parsed back into a Jackson tree. Some methods build the model by hand, and others
 * delegate to helpers inherited from BaseRequestCreator. Multi-device filters join hrefs as quoted
 * values separated by "|". The object keeps no mutable state, so its methods can be called in any
 * order.
 */
package com.dradalor.mmw.business.request.creator.keypad

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum
import com.dradalor.leaplib.leapmodel.DirectiveLeapHeaderModel
import com.dradalor.leaplib.leapmodel.LeapAddressDeviceParametersModel
import com.dradalor.leaplib.leapmodel.LeapCommandModel
import com.dradalor.leaplib.leapmodel.LeapDeviceClassModel
import com.dradalor.leaplib.leapmodel.LeapDeviceClassParametersModel
import com.dradalor.leaplib.leapmodel.LeapDeviceModel
import com.dradalor.leaplib.leapmodel.LeapDeviceSerialParameter
import com.dradalor.leaplib.leapmodel.LeapHeaderModel
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.LeapIPv6PropertiesModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.LeapRetransferConfigurationParameter
import com.dradalor.leaplib.leapmodel.LeapUnaddressDeviceParametersModel
import com.dradalor.leaplib.leapmodel.SuppressBodyDirectiveModel
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.mmw.business.model.twotouchextraction.PairedDeviceExtractionSessionModel
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

object DeviceRequestCreator : BaseRequestCreator() {

    /**
     * Public, unlike the other body key names; it is the key that carries the area href inside the
     * created device.
     */
    const val NODE_ASSOCIATED_AREA = "AssociatedArea"

    private const val NODE_DEVICE_SERIAL = "SerialNumber"
    private const val NODE_NAME = "Name"
    /**
     * Key under which the extraction session href is placed, so the new device is created together
     * with that session's paired devices.
     */
    private const val INCLUDE_PAIRED_DEVICES = "IncludePairedDevices"

    @JvmStatic
    fun getAllDevicesRequest(queryParams: String? = null): LeapRequestResponseModel {
        // When queryParams is null the unfiltered /device collection is read; otherwise the string
        // is appended to /device as given.
        val url = if (queryParams != null)
            CommonUtils.concat("/device", queryParams)
        else
            "/device"
        return getBaseReadRequest(url)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getCreateDeviceRequest(
            name: String,
            serialNumber: Long,
            areaHref: String?,
            session: PairedDeviceExtractionSessionModel?
    ): LeapRequestResponseModel {
        val objectMapper = ObjectMapper().apply {
            setSerializationInclusion(JsonInclude.Include.NON_NULL)
        }

        // Built by hand rather than through a base helper, because the body needs optional keys
        // chosen per call.
        val requestModel = LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.CreateRequest
            header = LeapHeaderModel().apply {
                url = "/device"
            }
        }

        val bodyNode = objectMapper.createObjectNode()
        val deviceBodyNode = objectMapper.createObjectNode().apply {
            put(NODE_NAME, name)
            put(NODE_DEVICE_SERIAL, serialNumber)
            // AssociatedArea is added only when isNotNullOrEmpty passes, so a null or empty
            // areaHref omits the key rather than sending an empty reference.
            if (CommonUtils.isNotNullOrEmpty(areaHref)) {
                // The href model is serialized to a string and parsed back into a JsonNode, so the
                // nested object uses the model's own JSON field naming inside the hand-built tree.
                set<ObjectNode>(
                        NODE_ASSOCIATED_AREA,
                        ParserFactory.getJsonParser().parse(
                                ParserFactory.getJsonParser().parseToString(LeapHrefModel().apply {
                                    href = areaHref
                                }),
                                JsonNode::class.java
                        ) as JsonNode
                )
            }
            // A null session leaves IncludePairedDevices out, giving a plain device create.
            if (session != null) {
                set<ObjectNode>(
                        INCLUDE_PAIRED_DEVICES,
                        ParserFactory.getJsonParser().parse(
                                ParserFactory.getJsonParser().parseToString(LeapHrefModel().apply {
                                    href = session.href
                                }),
                                JsonNode::class.java
                        ) as JsonNode
                )
            }
        }
        // Everything is wrapped under "Device", e.g.
        // {"Device":{"Name":"Kitchen","SerialNumber":1234,"AssociatedArea":{...}}} when only an
        // area is given.
        bodyNode.set<ObjectNode>("Device", deviceBodyNode)
        requestModel.body = bodyNode
        return requestModel
    }

    @JvmStatic
    fun getDeviceDeleteRequest(href: String?): LeapRequestResponseModel {
        // Delete carries no body; the href itself is the header URL, so a null href leaves the URL
        // null.
        return LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.DeleteRequest
            header = LeapHeaderModel().apply {
                url = href
            }
        }
    }

    @JvmStatic
    fun getDeviceHeardSubscribeRequest(): LeapRequestResponseModel {
        return LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.SubscribeRequest
            header = LeapHeaderModel().apply {
                url = "/device/status/deviceheard"
                // The subscription is sent without a client tag.
                omitClientTag = true
            }
        }
    }

    @JvmStatic
    fun getDeviceStatusRequest(href: String): LeapRequestResponseModel {
        // A plain read of whatever href the caller passes, which can be a device or a status
        // resource.
        return LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.ReadRequest
            header = LeapHeaderModel().apply {
                url = href
            }
        }
    }

    @JvmStatic
    fun getDeviceStatusSubscribeRequest(): LeapRequestResponseModel {
        return LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.SubscribeRequest
            header = LeapHeaderModel().apply {
                url = "/device/status"
                omitClientTag = true
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getDeviceUpdateRequest(device: LeapDeviceModel): LeapRequestResponseModel {
        // device.href serves as the target URL, and the whole model is sent as the body under
        // "Device".
        return getBaseUpdateRequest(device.href, "Device", device)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getExtractionCancelRequest(session: String): LeapRequestResponseModel {
        val requestModel = LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.CreateRequest
            header = LeapHeaderModel().apply {
                // session is an href string, and the cancel command goes to that session's own
                // commandprocessor.
                url = "$session/commandprocessor"
            }
        }

        val bodyNode: ObjectNode = ObjectMapper().createObjectNode().apply {
            val commandNode = ParserFactory.getJsonParser().parse(
                    ParserFactory.getJsonParser().parseToString(LeapCommandModel().apply {
                        commandType = CommandTypeEnum.Cancel
                    }),
                    JsonNode::class.java
            ) as JsonNode
            // Body shape is {"Command":{...}} with only the Cancel command type set on the model.
            set<ObjectNode>("Command", commandNode)
        }

        requestModel.body = bodyNode

        return requestModel
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getExtractionStartRequest(serialNumber: Long): LeapRequestResponseModel {
        val requestModel = LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.CreateRequest
            header = LeapHeaderModel().apply {
                url = "/device/commandprocessor"
            }
        }

        val bodyNode: ObjectNode = ObjectMapper().createObjectNode().apply {
            val commandNode = ParserFactory.getJsonParser().parse(
                    ParserFactory.getJsonParser().parseToString(LeapCommandModel().apply {
                        commandType = CommandTypeEnum.ExtractPairedDevices
                        // The serial goes inside extractPairedDevicesParameter, not at the command's top
                        // level.
                        extractPairedDevicesParameter = LeapDeviceSerialParameter().apply {
                            // The this qualifier is required, because the function parameter
                            // serialNumber shadows the receiver's property and a bare name would
                            // refer to the read-only parameter.
                            this.serialNumber = serialNumber
                        }
                    }),
                    ObjectNode::class.java
            ) as ObjectNode
            set<ObjectNode>("Command", commandNode)
        }

        requestModel.body = bodyNode

        return requestModel
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getFlashingRequest(serialNumber: Long, flash: Boolean): LeapRequestResponseModel {
        val requestModel = LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.CreateRequest
            header = LeapHeaderModel().apply {
                url = Utils.concat("/device", "/commandprocessor")
            }
        }

        val bodyNode: ObjectNode = ObjectMapper().createObjectNode().apply {
            val commandNode = ParserFactory.getJsonParser().parse(
                    ParserFactory.getJsonParser().parseToString(LeapCommandModel().apply {
                        // flash true sends StartIdentify and false sends StopIdentify, both
                        // targeting the device whose serial is in identifyParameters.
                        commandType = if (flash) CommandTypeEnum.StartIdentify else CommandTypeEnum.StopIdentify
                        identifyParameters = LeapDeviceSerialParameter().apply {
                            this.serialNumber = serialNumber
                        }
                    }),
                    ObjectNode::class.java
            ) as ObjectNode
            set<ObjectNode>("Command", commandNode)
        }

        requestModel.body = bodyNode
        return requestModel
    }

    @JvmStatic
    fun getRequiredConfigStatus(): LeapRequestResponseModel {
        // Reads device statuses filtered to ConfigurationTransferStatus "Required"; the value is
        // wrapped in quotes, matching the quoted filter values used by the href filters.
        val url = CommonUtils.concat("/device/status",
                getCommandQueryParameter("ConfigurationTransferStatus", "\"Required\""))
        return getBaseReadRequest(url)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getRetransferAllDeviceConfigurationRequest(): LeapRequestResponseModel {
        // No href filter is given, so the retransfer command targets the whole device collection's
        // commandprocessor.
        return createRetransferDeviceConfigurationRequest(Utils.concat("/device", "/commandprocessor"))
    }

    @JvmStatic
    fun getSuppressedBodyDeviceStatusSubscribeRequest(): LeapRequestResponseModel {
        // The cast relies on the base helper returning a DirectiveLeapHeaderModel when its flag is
        // true; any other header type would throw ClassCastException here.
        val request = getBaseSubscribeRequestWithDirective("/device/status", true)
        (request.header as DirectiveLeapHeaderModel).directive = SuppressBodyDirectiveModel().apply {
            isSuppressMessageBody = true
        }
        return request
    }

    @Throws(IOException::class)
    fun getAddressDeviceCreateRequest(unaddressedDeviceHref: String, serialNumber: Long, ipAddress: String, deviceClass: Long): LeapRequestResponseModel {
        val commandModel = LeapCommandModel().apply {
            commandType = CommandTypeEnum.AddressDevice
            addressDeviceParameters = LeapAddressDeviceParametersModel(serialNumber,
                    LeapIPv6PropertiesModel(listOf(ipAddress)),
                    LeapDeviceClassParametersModel("Overwrite",
                            LeapDeviceClassModel(String.format("%08X", deviceClass))))
        }
        // Posted to the unaddressed device's commandprocessor with the command under "Command".
        return getBaseCreateRequest("$unaddressedDeviceHref/commandprocessor", "Command", commandModel)
    }

    fun getBulkDevicesReadRequest(deviceHrefs: List<String>): LeapRequestResponseModel {
        // Hrefs become a quoted "|"-separated list, e.g. ["/device/1","/device/2"] gives
        // "/device/1"|"/device/2" with each value in quotes; an empty list yields just two quotes,
        // because nothing here checks for it.
        val url = CommonUtils.concat("/device",
                getCommandQueryParameter("href", deviceHrefs.joinToString("\"|\"", "\"", "\"")))
        return getBaseReadRequest(url)
    }

    /**
     * Returns only the query fragment for matching a serial number, not a full request.
     */
    fun getDeviceFromSerialNumberQuery(serialNumber: Long): String {
        return getCommandQueryParameter("SerialNumber", serialNumber.toString())
    }

    fun getMultipleDeviceStatusFilteredReadRequest(deviceHrefs: Set<String>): LeapRequestResponseModel {
        // Same quoting as the bulk read; values follow the set's iteration order.
        val filterStatement = deviceHrefs.joinToString(separator = "\"|\"", prefix = "\"", postfix = "\"")
        val url = CommonUtils.concat("/device", "/status",
                getCommandQueryParameter("Device.href", filterStatement))
        return getBaseReadRequest(url)
    }

    @Throws(IllegalArgumentException::class, IOException::class)
    fun getMultipleDeviceTransferStatus(deviceHrefs: Set<String>): LeapRequestResponseModel {
        // An empty set would join to a bare pair of quotes, so it is rejected before any URL is
        // built.
        if (deviceHrefs.isEmpty()) {
            throw IllegalArgumentException("deviceHrefs is empty")
        }
        // An empty href would produce an empty quoted value in the filter, so it is rejected too.
        if (deviceHrefs.contains("")) {
            throw IllegalArgumentException("deviceHrefs includes empty strings")
        }

        val filterStatement = deviceHrefs.joinToString(separator = "\"|\"", prefix = "\"", postfix = "\"")
        val url = Utils.concat("/device", "/status", getCommandQueryParameter("Device.href", filterStatement))
        // Produces a subscribe request, not a read, on the filtered status URL.
        return createDeviceTransferStatusRequest(url)
    }

    @Throws(IOException::class, IllegalStateException::class)
    fun getSingleDeviceTransferStatus(deviceHref: String): LeapRequestResponseModel {
        // Only an empty string is rejected; the href is then wrapped in quotes as a single filter
        // value.
        if (deviceHref.isEmpty()) {
            throw IllegalArgumentException("deviceHref is empty")
        }

        val url = Utils.concat("/device", "/status", getCommandQueryParameter("href", "\"$deviceHref\""))
        return createDeviceTransferStatusRequest(url)
    }

    @Throws(IOException::class)
    fun getUnaddressDeviceCreateRequest(addressedDeviceHref: String, deviceOffline: Boolean): LeapRequestResponseModel {
        val commandModel = LeapCommandModel().apply {
            commandType = CommandTypeEnum.UnaddressDevice
            // deviceOffline is passed unchanged into the unaddress parameters.
            unaddressDeviceParameters = LeapUnaddressDeviceParametersModel(deviceOffline)
        }
        return getBaseCreateRequest("$addressedDeviceHref/commandprocessor", "Command", commandModel)
    }

    @Throws(IllegalArgumentException::class, IOException::class)
    fun getRetransferDeviceConfigurationRequest(deviceHrefs: Set<String>): LeapRequestResponseModel {
        // Same empty-set and empty-href checks as getMultipleDeviceTransferStatus, for the same
        // reason.
        if (deviceHrefs.isEmpty()) {
            throw IllegalArgumentException("deviceHrefs is empty")
        }
        if (deviceHrefs.contains("")) {
            throw IllegalArgumentException("deviceHrefs includes empty strings")
        }

        val filterStatement = deviceHrefs.joinToString(separator = "\"|\"", prefix = "\"", postfix = "\"")
        // The href filter is applied to the collection commandprocessor, so one request covers
        // every listed device.
        val url = Utils.concat("/device", "/commandprocessor",
                getCommandQueryParameter("href", filterStatement))
        return createRetransferDeviceConfigurationRequest(url)
    }

    @Throws(IOException::class)
    fun getRetransferDeviceConfigurationRequest(deviceHref: String): LeapRequestResponseModel {
        // A single device uses its own commandprocessor, with no filter needed.
        val url = Utils.concat(deviceHref, "/commandprocessor")
        return createRetransferDeviceConfigurationRequest(url)
    }

    @Throws(IOException::class)
    private fun createDeviceTransferStatusRequest(url: String): LeapRequestResponseModel {
        val requestModel = LeapRequestResponseModel()
        requestModel.communiqueType = CommuniqueTypeEnum.SubscribeRequest
        requestModel.header = LeapHeaderModel().apply {
            this.url = url
        }
        return requestModel
    }

    @Throws(IOException::class)
    private fun createRetransferDeviceConfigurationRequest(url: String): LeapRequestResponseModel {
        val requestModel = LeapRequestResponseModel()
        requestModel.communiqueType = CommuniqueTypeEnum.CreateRequest
        requestModel.header = LeapHeaderModel().apply {
            this.url = url
        }
        val bodyNode: ObjectNode = ObjectMapper().createObjectNode().apply {
            val commandNode = ParserFactory.getJsonParser().parse(
                    ParserFactory.getJsonParser().parseToString(LeapCommandModel().apply {
                        commandType = CommandTypeEnum.RetransferConfiguration
                        retransferConfigurationParameter = LeapRetransferConfigurationParameter().apply {
                            // force is always false here, so no caller in this object can request
                            // a forced retransfer.
                            force = false
                        }
                    }),
                    ObjectNode::class.java
            ) as ObjectNode
            set<ObjectNode>("Command", commandNode)
        }

        requestModel.body = bodyNode
        return requestModel
    }
}
