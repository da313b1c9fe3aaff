/*
 * Builds LEAP create, read and delete requests for devices and maps each data-source result onto
 * this module's result types. Adding a control station runs two requests in turn:
 * createControlStationWithSingleDeviceRequest posts a station holding one ganged device, then
 * getDeviceRequest reads back that device, and both must succeed for a combined success. Lumaris
 * tape-light devices are created directly in an area with a single load controller derived from
 * the tape type. delete and read turn the data source's Result into a nullable failure or an
 * Either, and the class keeps no state besides its two injected data sources.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.leapdatasource.IControlStationLeapDataSource
import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.model.AssociatedZoneCreate
import com.dradalor.leap.common.model.ControlStationCreateModel
import com.dradalor.leap.common.model.DeviceCreateModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.GangedDeviceCreateModel
import com.dradalor.leap.common.model.LoadControllerCreate
import com.dradalor.leap.common.model.LoadControllerTypeCreate
import com.dradalor.leap.common.model.LoadCreate
import com.dradalor.leap.common.model.PhaseControlLoadControllerProperties
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapSuccessStatusCode
import com.dradalor.leap.common.url.ControlstationUrl
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.deleteQuery
import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.data.TapeType
import com.dradalor.unifiedbackend.adddevice.data.model.AddDeviceDataModel
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteDeviceFailure
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.Either
import com.dradalor.unifiedbackend.utility.LOGGER_TAG

class DeviceRepo(
    private val controlStationLeapDataSource: IControlStationLeapDataSource,
    private val deviceLeapDataSource: IDeviceLeapDataSource,
) : IDeviceRepo {

    /**
     * Returns Load Controller create Object based on passed values
     */
    private fun getLoadControllerCreate(
        selectedLoadType: LoadTypeEnum,
        selectedPhaseType: PhaseTypeEnum?,
        zoneName: String? = null
    ): LoadControllerCreate {
        // A non-null phase type selects phase control carrying that phase; null selects an
        // electronic switch, e.g. selectedPhaseType = null gives ElectronicSwitch with no phase
        // properties.
        val loadControllerType: LoadControllerTypeCreate =
            if (selectedPhaseType != null) {
                LoadControllerTypeCreate.PhaseControl(PhaseControlLoadControllerProperties(selectedPhaseType))
            } else {
                LoadControllerTypeCreate.ElectronicSwitch
            }
        // The load gets zoneName as is, but AssociatedZoneCreate takes a non-null name, so a null
        // zoneName is replaced with an empty string there.
        val load =
            LoadCreate(zoneName, selectedLoadType, AssociatedZoneCreate(zoneName ?: ""))
        return LoadControllerCreate(1, loadControllerType, load)
    }

    /**
     * Tape-light overload: the tape type alone decides both the channel layout and the load type,
     * e.g. SoftWhite gives LumarisTwoChannel with LumarisWhiteTuneSoftWhiteTapeLight, while
     * RGBTunableWhite is the only case that gives LumarisFiveChannel.
     */
    private fun getLoadControllerCreate(
        selectedTapeType: TapeType,
        zoneName: String? = null
    ): LoadControllerCreate {
        var loadControllerType: LoadControllerTypeCreate
        var loadType: LoadTypeEnum
        // Every TapeType branch assigns both vars; the compiler accepts their use below only
        // because this when covers all values, so a new TapeType needs a branch here.
        when (selectedTapeType) {
            TapeType.BrightWhite -> {
                loadControllerType = LoadControllerTypeCreate.LumarisTwoChannel
                loadType = LoadTypeEnum.LumarisWhiteTuneBrightWhiteTapeLight
            }

            TapeType.SoftWhite -> {
                loadControllerType = LoadControllerTypeCreate.LumarisTwoChannel
                loadType = LoadTypeEnum.LumarisWhiteTuneSoftWhiteTapeLight
            }

            TapeType.Daylight -> {
                loadControllerType = LoadControllerTypeCreate.LumarisTwoChannel
                loadType = LoadTypeEnum.LumarisWhiteTuneDayLightTapeLight
            }

            TapeType.RGBTunableWhite -> {
                loadControllerType = LoadControllerTypeCreate.LumarisFiveChannel
                loadType = LoadTypeEnum.LumarisColorTuneRGBTunableWhiteTapeLight
            }
        }
        val load =
            LoadCreate(zoneName, loadType, AssociatedZoneCreate(zoneName ?: ""))
        return LoadControllerCreate(1, loadControllerType, load)
    }

    /**
     * Executes the create request for Control station and reads back its first ganged device. Returns
     * `CreateControlStationWithSingleDeviceSuccess` if all of the steps are completed successfully,
     * otherwise the failing response
     *
     * @param addDeviceDataModel the model for the add device that is needed to complete the request
     *
     */
    override suspend fun createControlStationWithSingleDevice(
        addDeviceDataModel: AddDeviceDataModel.ControlStationDevice
    ): AddDeviceRequestResponse {
        // Step one: a failed create response is logged and returned unchanged, so the caller sees
        // the original failure type.
        val createControlStationAndDeviceResponse =
            createControlStationWithSingleDeviceRequest(addDeviceDataModel)
        return if (createControlStationAndDeviceResponse.isFailure()) {
            Logger.error("Failed to create device with the following error: ${createControlStationAndDeviceResponse.message}")
            createControlStationAndDeviceResponse
        } else {
            Logger.info("Control station created successfully")
            // A non-failure response of any other type casts to null here and then lands in the
            // null branch below as InvalidDeviceInformation.
            val controlStationModel =
                (createControlStationAndDeviceResponse as? AddDeviceRequestResponse.ControlStationCreateRequestSuccess)?.controlStationModel
            // Only the first ganged device is read; a missing model, a null list or an empty list
            // all yield InvalidDeviceInformation without a second request.
            when (val deviceDataModel =
                controlStationModel?.AssociatedGangedDevices?.firstOrNull()) {
                null -> {
                    AddDeviceRequestResponse.InvalidDeviceInformation.also {
                        Logger.error("Error in add device flow: Null associated ganged device - ${it.message}")
                    }
                }

                else -> {
                    // Step two reads the device through the href returned by the create response,
                    // not through any value from addDeviceDataModel.
                    val deviceResponse = getDeviceRequest(deviceDataModel.Device.href)
                    if (deviceResponse.isFailure()) {
                        Logger.error("Error in add device flow: failed to read device - ${deviceResponse.message}")
                        deviceResponse
                    } else {
                        Logger.info("Device read successfully")
                        // The hard cast relies on getDeviceRequest returning
                        // GetDeviceRequestSuccess as its only non-failure result.
                        AddDeviceRequestResponse.CreateControlStationWithSingleDeviceSuccess(
                            controlStationModel,
                            (deviceResponse as AddDeviceRequestResponse.GetDeviceRequestSuccess).deviceDataModel,
                        )
                    }
                }
            }
        }
    }

    /**
     * Executes the control station create request
     */
    internal suspend fun createControlStationWithSingleDeviceRequest(addDeviceDataModel: AddDeviceDataModel.ControlStationDevice): AddDeviceRequestResponse {
        // With no load controller in the model this stays null, and the device is sent without a
        // load controller list.
        val loadController = addDeviceDataModel.loadController?.let {
            listOf(
                getLoadControllerCreate(
                    it.selectedLoadTypeEnum,
                    it.selectedPhaseTypeEnum,
                    addDeviceDataModel.zoneName
                )
            )
        }
        // The station holds exactly one ganged device, and areaHref is used both as the station's
        // area and as the device's area.
        val body = ControlStationCreateBody(
            ControlStationCreateModel(
                addDeviceDataModel.controlStationName,
                LeapResource(addDeviceDataModel.areaHref),
                listOf(
                    GangedDeviceCreateModel(
                        DeviceCreateModel(
                            addDeviceDataModel.deviceName,
                            addDeviceDataModel.productReference,
                            LeapResource(addDeviceDataModel.link.link.href),
                            LeapResource(addDeviceDataModel.areaHref),
                            loadController
                        )
                    )
                )
            )
        )
        // A success without a body becomes GenericFailure; an error that is not a
        // LeapExceptionResponse reaches the error mapper as null.
        return controlStationLeapDataSource.create(
            ControlstationUrl,
            body
        ).fold(
            onSuccess = { it.body?.value?.let { AddDeviceRequestResponse.ControlStationCreateRequestSuccess(it) } ?: AddDeviceRequestResponse.GenericFailure },
            onFailure = { AddDeviceRequestResponse.ControlStationCreationFailed.getControlStationCreateError(it as? LeapExceptionResponse) }
        )
    }

    /**
     * Unlike the control-station path, failure details are not kept: any failed request or missing
     * body returns GenericFailure.
     */
    override suspend fun createLumarisDevice(addDeviceDataModel: AddDeviceDataModel.Lumaris): AddDeviceRequestResponse {
        val body = ZoneDeviceCreateBody(
            DeviceCreateModel(
                addDeviceDataModel.deviceName,
                addDeviceDataModel.productReference,
                LeapResource(addDeviceDataModel.link.link.href),
                LeapResource(addDeviceDataModel.areaHref),
                listOf(
                    getLoadControllerCreate(
                        addDeviceDataModel.tapeType,
                        addDeviceDataModel.zoneName
                    )
                ),
            )
        )
        // The device is posted to the device URL derived from the area href, so it is created
        // inside that area.
        return deviceLeapDataSource.create(
            addDeviceDataModel.areaHref.device,
            body,
        ).getOrNull()?.body?.value?.let {
            AddDeviceRequestResponse.ZoneDeviceCreateRequestSuccess(it)
        } ?: AddDeviceRequestResponse.GenericFailure
    }

    override suspend fun delete(
        device: DeviceHref,
        deleteExclusivelyControlledZones: Boolean,
        deleteAssociatedLoads: Boolean
    ): DeleteDeviceFailure? {
        // Both flags are encoded into the delete query, which decides whether exclusively
        // controlled zones and associated loads are removed with the device.
        val query = device.deleteQuery(deleteExclusivelyControlledZones, deleteAssociatedLoads)

        // A null result means the delete succeeded; any non-null value is the failure reason.
        return deviceLeapDataSource.delete(query)
            .fold(
                onSuccess = { leapResponse ->
                    if (leapResponse.header.statusCode == LeapSuccessStatusCode.NoContent) {
                        null
                    } else {
                        // A transport success with any status other than NoContent is still
                        // reported as DeleteDeviceFailure.Unknown.
                        Logger.error("Got a success but the Status code does not much. Expected: ${LeapSuccessStatusCode.NoContent} but got: ${leapResponse.header.statusCode}")
                        DeleteDeviceFailure.Unknown
                    }
                },
                onFailure = { exception ->
                    Logger.error("Failed to delete the device ($device): $exception")
                    DeleteDeviceFailure.getDeleteDeviceFailure(exception as? LeapExceptionResponse).also {
                        // Errors that are not LeapExceptionResponse are passed to
                        // getDeleteDeviceFailure as null, and the chosen failure class is logged
                        // by name.
                        Logger.error("Delete device ${device.url} failed due to ${it::class.simpleName}.")
                    }
                }
            )
    }

    /**
     * Reads the device definition for [deviceHref]
     */
    internal suspend fun getDeviceRequest(deviceHref: DeviceHref): AddDeviceRequestResponse {
        Logger.info("${this.LOGGER_TAG} - Sending read request for Device $deviceHref")
        // Both a failed read and a success without a body return InvalidDeviceInformation, so
        // callers of this method cannot tell the two apart.
        return deviceLeapDataSource.read(deviceHref)
            .fold(
                onSuccess = {
                    it.body?.value?.let { AddDeviceRequestResponse.GetDeviceRequestSuccess(it) } ?: run {
                        Logger.error("Could not cast Device response into Device Model")
                        AddDeviceRequestResponse.InvalidDeviceInformation
                    }
                },
                onFailure = { AddDeviceRequestResponse.InvalidDeviceInformation }
            )
    }

    /**
     * @param device Device to read
     *
     * @return The [DeviceModel] for the provided [device].
     */
    override suspend fun read(device: DeviceHref): Either<ReadDeviceFailure, DeviceModel> {
        // Maps the read to Right with the model, Left(Unknown) for a success without a body, or a
        // failure chosen from the LEAP error, where non-LEAP errors are passed as null.
        return deviceLeapDataSource.read(device)
            .fold(
                onSuccess = { leapResponse ->
                    leapResponse.body?.value?.let { deviceModel ->
                        Either.Right(deviceModel)
                    } ?: run {
                        Logger.error("Read Device: Received success without body for (${device.url})")
                        Either.Left(ReadDeviceFailure.Unknown)
                    }
                },
                onFailure = { exception ->
                    Logger.error("Failed to read device (${device.url}): $exception")
                    Either.Left(ReadDeviceFailure.getReadDeviceFailure(exception as? LeapExceptionResponse))
                }
            )
    }
}
