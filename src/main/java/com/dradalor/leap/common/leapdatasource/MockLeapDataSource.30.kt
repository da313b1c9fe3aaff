package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneLinkNodeDefinition
import com.dradalor.leap.common.response.body.OneLoadControllerDefinition
import com.dradalor.leap.common.response.body.OneLoadControllerStatus
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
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
import com.dradalor.leap.common.url.IDailyscheduleUrl
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.ILinkStatusUrl
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.IZoneUrl
import com.dradalor.leap.common.url.LinkHrefAssociatedlinknodeExpanded
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.LinkUrl
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefStatus
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import kotlin.Result
import kotlin.Unit

// This is one part of the MockLeapDataSource class; the other parts hold its other members.
// It holds the mock read functions for the area, button, device, countdown timer, schedule and
// fan speed endpoints, and the setters that replace them.
// Members declared in other parts and used here:
// private var readIDeviceUrl: suspend (IDeviceUrl) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>
// private var readIZoneStatusExpandedUrl: suspend (IZoneStatusExpandedUrl) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>
// private var readILinkStatusUrl: suspend (ILinkStatusUrl) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>
// private var readIZoneUrl: suspend (IZoneUrl) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>
// private var readLinkHrefAssociatedlinknodeExpanded: suspend (LinkHrefAssociatedlinknodeExpanded) -> Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>>
// private var readLinkNodeHref: suspend (LinkNodeHref) -> Result<LeapResponse<OneLinkNodeDefinition, LinkNode>>
// private var readLinkUrl: suspend (LinkUrl) -> Result<LeapPagedResponse<MultipleLinkDefinition, Link>>
// private var readLoadControllerHref: suspend (LoadControllerHref) -> Result<LeapResponse<OneLoadControllerDefinition, LoadController>>
// private var readLoadControllerHrefStatus: suspend (LoadControllerHrefStatus) -> Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>>
// private var readLoadControllerHrefTuningsettings: suspend (LoadControllerHrefTuningsettings) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>
// private var readLoadcontrollerStatusUrl: suspend (LoadcontrollerStatusUrl) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>
class MockLeapDataSource : IAliasLeapDataSource,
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

    // region Fields
    // Default mock reads fail until a caller replaces them through the setters.
    // region Area
    private var readIAreaSummaryUrl: suspend (url: IAreaSummaryUrl) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
        { Result.failure(NotImplementedError()) }
    // endregion Area

    // region Button
    private var readButtonUrl: suspend (url: ButtonUrl) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> =
        { Result.failure(NotImplementedError()) }
    private var readButtongroupUrl: suspend (url: ButtongroupUrl) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> =
        { Result.failure(NotImplementedError()) }
    private var readControlStationHref: suspend (href: ControlStationHref) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        { Result.failure(NotImplementedError()) }
    // endregion Button

    // region Common
    private var readIDeviceStatusUrl: suspend (url: IDeviceStatusUrl) -> Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> =
        { Result.failure(NotImplementedError()) }
    private var readFacadeUrl: suspend (url: FacadeUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
    // endregion Common

    // region Device
    private var readDeviceHref: suspend (href: DeviceHref) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        { Result.failure(NotImplementedError()) }
    // endregion Device

    // region Countdown Timer
    private var readCountdowntimerUrl: suspend (url: CountdowntimerUrl) -> Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> =
        { Result.failure(NotImplementedError()) }
    // endregion Countdown Timer

    // region Daily Schedule
    private var readIDailyscheduleUrl: suspend (url: IDailyscheduleUrl) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> =
        { Result.failure(NotImplementedError()) }
    private var readDailyScheduleHrefDailyevent: suspend (url: DailyScheduleHrefDailyevent) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> =
        { Result.failure(NotImplementedError()) }
    // endregion Daily Schedule

    // region Day Night Mode
    private var readDayNightModeHref: suspend (href: DayNightModeHref) -> Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>> =
        { Result.failure(NotImplementedError()) }
    private var readDaynightmodeUrl: suspend (url: DaynightmodeUrl) -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> =
        { Result.failure(NotImplementedError()) }
    // endregion Day Night Mode

    // region Device - Subpath
    private var readDeviceHrefLedsettings: suspend (href: DeviceHrefLedsettings) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> =
        { Result.failure(NotImplementedError()) }
    private var readDeviceHrefZonecontroller: suspend (href: DeviceHrefZonecontroller) -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> =
        { Result.failure(NotImplementedError()) }
    // endregion Device - Subpath

    // region Fade Settings
    private var readFadeSettingsHref: suspend (href: FadeSettingsHref) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> =
        { Result.failure(NotImplementedError()) }
    // endregion Fade Settings

    // region Fan Speed Configuration
    private var readFanSpeedConfigurationHref: suspend (href: FanSpeedConfigurationHref) -> Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> =
        { Result.failure(NotImplementedError()) }
    // endregion Fan Speed Configuration
// endregion Fields

// region Properties
    fun setReadButtonUrl(readButtonUrl: suspend (url: ButtonUrl) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>>) { this.readButtonUrl = readButtonUrl }
    fun setReadButtongroupUrl(readButtongroupUrl: suspend (url: ButtongroupUrl) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>>) { this.readButtongroupUrl = readButtongroupUrl }
    fun setReadControlStationHref(readControlStationHref: suspend (href: ControlStationHref) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>) { this.readControlStationHref = readControlStationHref }
    fun setReadCountdowntimerUrl(readCountdowntimerUrl: suspend (url: CountdowntimerUrl) -> Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>>) { this.readCountdowntimerUrl = readCountdowntimerUrl }
    fun setReadDailyScheduleHrefDailyevent(readDailyScheduleHrefDailyevent: suspend (url: DailyScheduleHrefDailyevent) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>>) { this.readDailyScheduleHrefDailyevent = readDailyScheduleHrefDailyevent }
    fun setReadDayNightModeHref(readDayNightModeHref: suspend (href: DayNightModeHref) -> Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>>) { this.readDayNightModeHref = readDayNightModeHref }
    fun setReadDaynightmodeUrl(readDaynightmodeUrl: suspend (url: DaynightmodeUrl) -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>>) { this.readDaynightmodeUrl = readDaynightmodeUrl }
    fun setReadDeviceHref(readDeviceHref: suspend (href: DeviceHref) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>>) { this.readDeviceHref = readDeviceHref }
    fun setReadDeviceHrefLedsettings(readDeviceHrefLedsettings: suspend (href: DeviceHrefLedsettings) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>>) { this.readDeviceHrefLedsettings = readDeviceHrefLedsettings }
    fun setReadDeviceHrefZonecontroller(readDeviceHrefZonecontroller: suspend (href: DeviceHrefZonecontroller) -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>>) { this.readDeviceHrefZonecontroller = readDeviceHrefZonecontroller }
    fun setReadFacadeUrl(readFacadeUrl: suspend (url: FacadeUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { this.readFacadeUrl = readFacadeUrl }
    fun setReadFadeSettingsHref(readFadeSettingsHref: suspend (href: FadeSettingsHref) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>>) { this.readFadeSettingsHref = readFadeSettingsHref }
    fun setReadFanSpeedConfigurationHref(readFanSpeedConfigurationHref: suspend (href: FanSpeedConfigurationHref) -> Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>>) { this.readFanSpeedConfigurationHref = readFanSpeedConfigurationHref }
    fun setReadIAreaSummaryUrl(readIAreaSummaryUrl: suspend (url: IAreaSummaryUrl) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>) { this.readIAreaSummaryUrl = readIAreaSummaryUrl }
    fun setReadIDailyscheduleUrl(readIDailyscheduleUrl: suspend (url: IDailyscheduleUrl) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>>) { this.readIDailyscheduleUrl = readIDailyscheduleUrl }
    fun setReadIDeviceStatusUrl(readIDeviceStatusUrl: suspend (url: IDeviceStatusUrl) -> Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>>) { this.readIDeviceStatusUrl = readIDeviceStatusUrl }
    fun setReadIDeviceUrl(readIDeviceUrl: suspend (url: IDeviceUrl) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>) { this.readIDeviceUrl = readIDeviceUrl }
    fun setReadILinkStatusUrl(readILinkStatusUrl: suspend (url: ILinkStatusUrl) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>) { this.readILinkStatusUrl = readILinkStatusUrl }
    fun setReadIZoneStatusExpandedUrl(readIZoneStatusExpandedUrl: suspend (url: IZoneStatusExpandedUrl) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>) { this.readIZoneStatusExpandedUrl = readIZoneStatusExpandedUrl }
    fun setReadIZoneUrl(readIZoneUrl: suspend (url: IZoneUrl) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>) { this.readIZoneUrl = readIZoneUrl }
    fun setReadLinkHrefAssociatedlinknodeExpanded(readLinkHrefAssociatedlinknodeExpanded: suspend (url: LinkHrefAssociatedlinknodeExpanded) -> Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>>) { this.readLinkHrefAssociatedlinknodeExpanded = readLinkHrefAssociatedlinknodeExpanded }
    fun setReadLinkNodeHref(readLinkNodeHref: suspend (href: LinkNodeHref) -> Result<LeapResponse<OneLinkNodeDefinition, LinkNode>>) { this.readLinkNodeHref = readLinkNodeHref }
    fun setReadLinkUrl(readLinkUrl: suspend (url: LinkUrl) -> Result<LeapPagedResponse<MultipleLinkDefinition, Link>>) { this.readLinkUrl = readLinkUrl }
    fun setReadLoadControllerHref(readLoadControllerHref: suspend (href: LoadControllerHref) -> Result<LeapResponse<OneLoadControllerDefinition, LoadController>>) { this.readLoadControllerHref = readLoadControllerHref }
    fun setReadLoadControllerHrefStatus(readLoadControllerHrefStatus: suspend (href: LoadControllerHrefStatus) -> Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>>) { this.readLoadControllerHrefStatus = readLoadControllerHrefStatus }
    fun setReadLoadControllerHrefTuningsettings(readLoadControllerHrefTuningsettings: suspend (href: LoadControllerHrefTuningsettings) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>) { this.readLoadControllerHrefTuningsettings = readLoadControllerHrefTuningsettings }
    fun setReadLoadcontrollerStatusUrl(readLoadcontrollerStatusUrl: suspend (url: LoadcontrollerStatusUrl) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>) { this.readLoadcontrollerStatusUrl = readLoadcontrollerStatusUrl }
    // endregion Properties
}
