package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent
import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.DeviceHrefLedsettings
import com.dradalor.leap.common.url.IDailyscheduleUrl
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalshowUrl
import com.dradalor.leap.common.url.ZoneHrefCountdowntimer

/**
 * Test double for the data-source interfaces. Each read overload below passes its URL unchanged to
 * a matching private suspend function property, so what a read returns is decided by that property
 * rather than by the method.
 */
class MockLeapDataSource () : IAliasLeapDataSource,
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
    IVirtualButtonLeapDataSource {

    private var readCountdowntimerUrl: suspend (CountdowntimerUrl) -> Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> = { TODO() }

    /**
     * Same split as for day/night modes: the zone-scoped key yields one timer, the collection key
     * a paged list.
     */
    private var readZoneHrefCountdowntimer: suspend (ZoneHrefCountdowntimer) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> = { TODO() }


    /**
     * Overloads are chosen at compile time from the declared type of the argument, so any value
     * typed as IDailyscheduleUrl reaches this handler whatever its runtime class.
     */
    private var readIDailyscheduleUrl: suspend (IDailyscheduleUrl) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> = { TODO() }

    private var readDailyScheduleHrefDailyevent: suspend (DailyScheduleHrefDailyevent) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> = { TODO() }


    /**
     * Href-typed keys return a single LeapResponse, while Url-typed keys return a
     * LeapPagedResponse. DayNightMode and NaturalShow each have both forms, so the key type
     * decides which response shape a caller gets.
     */
    private var readDayNightModeHref: suspend (DayNightModeHref) -> Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>> = { TODO() }


    private var readDaynightmodeUrl: suspend (DaynightmodeUrl) -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> = { TODO() }



    private var readNaturalshowUrl: suspend (NaturalshowUrl) -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> = { TODO() }



    private var readNaturalShowHref: suspend (NaturalShowHref) -> Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>> = { TODO() }


    private var readDeviceHrefLedsettings: suspend (DeviceHrefLedsettings) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> = { TODO() }

    override
    suspend fun read(url: CountdowntimerUrl): Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> {
        return readCountdowntimerUrl(url)
    }

    override
    suspend fun read(url: ZoneHrefCountdowntimer): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> {
        return readZoneHrefCountdowntimer(url)
    }

    override
    suspend fun read(url: IDailyscheduleUrl): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> {
        return readIDailyscheduleUrl(url)
    }

    override
    suspend fun read(url: DailyScheduleHrefDailyevent): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
        return readDailyScheduleHrefDailyevent(url)
    }

    override
    suspend fun read(url: DayNightModeHref): Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>> {
        return readDayNightModeHref(url)
    }

    override
    suspend fun read(url: DaynightmodeUrl): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
        return readDaynightmodeUrl(url)
    }

    override
    suspend fun read(url: NaturalshowUrl): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
        return readNaturalshowUrl(url)
    }

    override
    suspend fun read(url: NaturalShowHref): Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>> {
        return readNaturalShowHref(url)
    }

    override
    suspend fun read(url: DeviceHrefLedsettings): Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> {
        return readDeviceHrefLedsettings(url)
    }
}
