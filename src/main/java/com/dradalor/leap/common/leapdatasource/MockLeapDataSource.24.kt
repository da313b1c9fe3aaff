package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.url.AreaHrefChildareaSummary
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent
import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefLedsettings
import com.dradalor.leap.common.url.DeviceHrefZonecontroller
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.IAreaSummaryUrl

import kotlin.Result
import kotlin.Unit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Each read handler is a var holding a suspend lambda, so a caller can swap in its own behaviour
 * per URL type. The defaults either return fixed data or a failed Result carrying
 * NotImplementedError, which is returned, not thrown.
 */
class MockLeapDataSource:
    IAliasLeapDataSource,
    IAreaLeapDataSource,
    IStatusSyncLeapDataSource,
    IControlStationLeapDataSource,
    IZoneLeapDataSource,
    IDeviceLeapDataSource,
    IButtonLeapDataSource,
    ICountdownTimerLeapDataSource,
    IScheduleLeapDataSource,
    IDatabaseLeapDataSource,
    INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource,
    IFacadeLeapDataSource,
    IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource,
    ILinkLeapDataSource,
    ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource,
    INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource,
    IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource,
    IContactInfoLeapDataSource,
    IServerLeapDataSource,
    IServiceLeapDataSource,
    ISystemLeapDataSource,
    ITimeclockLeapDataSource,
    IVirtualButtonLeapDataSource
{
    // The single page's body is the areaSummary carried by the requested URL itself.
    var readAreaUrl: (suspend (url: AreaUrl) -> Result<LeapPagedResponse<MultipleAreaDefinition, Area>>) = func@{ url: AreaUrl ->
        singlePagedResponse(url, url.areaSummary)
    }

    var readIAreaSummaryUrl: (suspend (url: IAreaSummaryUrl) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>) = {
        Result.failure(NotImplementedError())
    }

    // The two branches form a loop: the base area's only child is "/area/111", and every other
    // area's only child is the base area. Walking children from the base therefore goes base, 111,
    // base, and never ends on its own.
    var readAreaHrefChildareaSummary: (suspend (url: AreaHrefChildareaSummary) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>) = {
        if (it.area.href == "/area/${Globals.baseAreaId}") {
            singlePagedResponse(
                it,
                AreaSummary(
                    href = "/area/111",
                    name = "Living Room",
                )
            )
        } else {
            singlePagedResponse(
                it,
                AreaSummary(
                    href = "/area/${Globals.baseAreaId}",
                    name = baseAreaSummary.name,
                )
            )
        }
    }

    // Only the href depends on the request; the name is the same for every button id.
    var readButtonUrl: (suspend (url: ButtonUrl) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>>) = func@{ url: ButtonUrl ->
        val buttonSummary = Button(
            name = "Button name",
            href = url.button.id.toButtonHref()
        )

        singlePagedResponse(
            url,
            buttonSummary,
        )
    }

    // The two button hrefs are the base area id with "01" and "02" appended; with a base id of 5
    // they are "/button/501" and "/button/502". The first button is named after the base area
    // summary.
    var readButtongroupUrl: (suspend (url: ButtongroupUrl) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>>) = func@{ url: ButtongroupUrl ->
        singlePagedResponse(
            url,
            ButtonGroup(
                href = url.buttongroup.id.toButtongroupHref(),
                name = "Header",
                lastModifiedTimestamp = Constants.lastModifiedTimestamp,
                buttons = listOf(
                    baseAreaSummary.name to "/button/${Globals.baseAreaId}01",
                    "Button Label" to "/button/${Globals.baseAreaId}02",
                ).map {
                    Button(
                        name = it.first,
                        href = it.second,
                    )
                },
            )
        )
    }

    // Every control station read reports ganged = true, whatever href is asked for.
    var readControlStationHref: (suspend (url: ControlStationHref) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>) = func@{ url: ControlStationHref ->
        singleResponse(
            url,
            ControlStationModel(
                href = url.controlStation,
                ganged = true,
            )
        )
    }

    // delay suspends the caller for one second instead of blocking its thread, then the read
    // succeeds with no body.
    var readFacadeUrl: (suspend (url: FacadeUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) = {
        println("read $it")
        delay(1.seconds)
        singleResponse(it, Unit)
    }

    // Never fails for an unknown device. A device is matched by exact href against devices; if
    // none matches, a keypad device is built for the requested href, with its areaId taken from
    // the device id and a fixed serial number.
    var readDeviceHref: (suspend (url: DeviceHref) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>>) = func@{ url: DeviceHref ->
        singleResponse(
            url,
            devices.firstOrNull{
                it.href ==  url.device
            } ?: keypaddevice(
                href = url.device,
                areaId = url.device.toDeviceId(),
                serialNumber = "56789012",
            )
        )
    }

    var readCountdowntimerUrl: (suspend (url: CountdowntimerUrl) -> Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>>) = {
        Result.failure(NotImplementedError())
    }

    var readDailyScheduleHrefDailyevent: (suspend (url: DailyScheduleHrefDailyevent) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>>) = {
        Result.failure(NotImplementedError())
    }

    var readDayNightModeHref: (suspend (url: DayNightModeHref) -> Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>>) = {
        Result.failure(NotImplementedError())
    }

    // Every call returns the same dayNightMode value as its one entry.
    var readDaynightmodeUrl: (suspend (url: DaynightmodeUrl) -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>>) = {
        singlePagedResponse(it, dayNightMode)
    }

    var readDeviceHrefLedsettings: (suspend (url: DeviceHrefLedsettings) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>>) = {
        singleResponse(
            url = it,
            body = LedSettingsModel(
                state = LedSettings(
                    ledOffset = null,
                ),
                href = "${it.device}/".toLedSettingsHref(),
            )
        )
    }

    var readDeviceHrefZonecontroller: (suspend (url: DeviceHrefZonecontroller) -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>>) = {
        Result.failure(NotImplementedError())
    }

    // The fade time is always 5 seconds, and the href echoes the requested fade settings href.
    var readFadeSettingsHref: (suspend (url: FadeSettingsHref) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>>) = {
        singleResponse(
            it, FadeSettingsModel(
                FadeSettings(
                    fadeSeconds = 5
                ), href = it.fadeSettings
            )
        )
    }

    var readFanSpeedConfigurationHref: (suspend (url: FanSpeedConfigurationHref) -> Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>>) = {
        Result.failure(NotImplementedError())
    }
}
