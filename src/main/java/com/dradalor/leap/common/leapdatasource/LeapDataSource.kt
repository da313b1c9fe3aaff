/*
 * Implements the LEAP data-source interfaces listed on the class by turning each call into a
 * Request from requestCreator and sending it through the shared LeapCommunicationManager held in
 * leap. Single-resource reads, updates, creates, deletes and subscribes build one request, pick a
 * timeout and a multiResponseBody value, and wrap leap.sendRequest in leap.leapResult. Collection
 * reads go through private pagedRead overloads: each one passes leap a pager closure that calls
 * the same overload again with the next PageInfo, keeping the url and the post-processor from
 * nativePostProcessorFactory. The subscription and createResponses methods return Flows over
 * leap's traffic, keyed by leap.stableClientTag, and callers use them alongside the matching
 * subscribe or create call. Kotlin picks the overload from the static types of url and body, so a
 * url class chooses which request shape and response type a call gets.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.multiResponse
import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneAreaDefinition
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneLinkNodeDefinition
import com.dradalor.leap.common.response.body.OneLinkStatus
import com.dradalor.leap.common.response.body.OneLoadControllerDefinition
import com.dradalor.leap.common.response.body.OneLoadControllerStatus
import com.dradalor.leap.common.response.body.OneNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.response.body.OneServiceDefinition
import com.dradalor.leap.common.response.body.OneServiceStatus
import com.dradalor.leap.common.response.body.OneSonosHouseholdDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.response.body.OneZoneStatus
import com.dradalor.leap.common.url.AliasUrl
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.AreaHrefChildareaSummary
import com.dradalor.leap.common.url.AreaHrefCommandprocessor
import com.dradalor.leap.common.url.AreaHrefDevice
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ControlstationUrl
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceHrefLedsettings
import com.dradalor.leap.common.url.DeviceHrefZonecontroller
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.IAreaSummaryUrl
import com.dradalor.leap.common.url.IControlStationHref
import com.dradalor.leap.common.url.IDailyscheduleUrl
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.ILinkStatusUrl
import com.dradalor.leap.common.url.IZoneCommandprocessorUrl
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.IZoneUrl
import com.dradalor.leap.common.url.LedSettingHref
import com.dradalor.leap.common.url.LinkHrefAssociatedlinknodeExpanded
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.LinkHrefStatus
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.LinkUrl
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHrefStatus
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.NaturalshowUrl
import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.OccupancyGroupHref
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.OccupancygroupUrl
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignment
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefFanspeedassignment
import com.dradalor.leap.common.url.PresetHrefFavoritecycleassignment
import com.dradalor.leap.common.url.PresetHrefNexttrackassignment
import com.dradalor.leap.common.url.PresetHrefPauseassignment
import com.dradalor.leap.common.url.PresetHrefPlaypausetoggleassignment
import com.dradalor.leap.common.url.PresetHrefPresetassignment
import com.dradalor.leap.common.url.PresetHrefRaiselowerassignment
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSonosplayassignment
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignment
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefTiltassignment
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import com.dradalor.leap.common.url.ProjectUrl
import com.dradalor.leap.common.url.ServerUrl
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemCommandprocessorUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.WeeklyScheduleHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefAssociatedloadcontroller
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor
import com.dradalor.leap.common.url.ZoneHrefCountdowntimer
import com.dradalor.leap.common.url.ZoneHrefStatus
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded
import com.dradalor.leap.common.url.ZoneStatusUrl
import javax.inject.Inject
import kotlin.Result
import kotlin.Unit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * Concrete type for implementing the various data sources that comprise LEAP
 *
 * @param leap an instance of the network communications manager for the Leap server
 * @param nativePostProcessorFactory A factory for generating post-processors for different response types.
 * @param requestCreator An [IRequestCreator] which should be used to create [Request]s via the LeapDataSource
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    // Unless one is given, Request itself serves as the request creator, so requests are built
    // without per-instance state.
    private val requestCreator: IRequestCreator = Request
) :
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
    IVirtualButtonLeapDataSource {

    /**
     * Extension form of the paged read, for aliases. The receiver is the AliasUrl. Inside
     * with(...), the implicit receiver becomes the read Request, so header and communiqueType
     * further down belong to the request, not to the url. The default postProcessor is evaluated
     * with the AliasUrl as this, before with runs. Later pages receive the first page's
     * post-processor explicitly from nextPage and do not look it up again.
     */
    private suspend fun AliasUrl.pagedRead(
        pageInfo: PageInfo = PageInfo(),
        // The post-processor is chosen from the url unless one is given
        postProcessor: INativeLeapResponsePostProcessor? =
            nativePostProcessorFactory.getPostProcessor(this)
    ): Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> = with(requestCreator.readRequest(this)) {
        // Binds the request to a name because sendPagedRequest takes it as an argument, while this
        // inside with already refers to it. The nextPage lambda still resolves pagedRead against
        // the AliasUrl receiver, because a Request is not an AliasUrl.
        val request: Request<NoRequestBody> = this

        // Reads a further page of the same url with the same post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> =
            { newPaging ->
                pagedRead(newPaging, postProcessor)
            }

        // return@with makes the leapResult value the value of the with block, and that value is
        // the function's result. The fourth argument, false, fills the position other paged reads
        // name assumeOnePage, so the response is not marked as a single page and nextPage stays
        // available.
        return@with leap.leapResult(header.url, communiqueType.responseType) {
            leap.sendPagedRequest(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
                postProcessor,
                nextPage
            )
        }
    }

    /**
     * Sends an area command. createRequest pairs the command-processor url with the body. The send
     * is then wrapped in leapResult, together with the url and the response type that the
     * request's communique type maps to. The result type is NoResponseBody with Unit, so the
     * caller gets success or failure and no data.
     */
    override suspend fun create(
        url: AreaHrefCommandprocessor,
        body: AreaCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        // createRequest decides the communique type of this request. The check two lines down
        // reads that type back from the request and does not assume it.
        val request = requestCreator.createRequest(url, body)
        // Default timeout shared by most calls in this class. Methods that need a longer or
        // shorter wait pass their own Duration, for example 32, 62, 92 or 122 seconds.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // leapResult receives the request url and the response type expected for its communique
        // type. The lambda does the actual send, so the request goes out only when leapResult
        // invokes the lambda, not when this line builds it.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // The third argument fills sendRequest's multiResponseBody parameter, which other call
            // sites name explicitly. For a create built by createRequest it is null unless that
            // request came back as a SubscribeRequest.
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Deletes a control station with a 32-second timeout in place of REQUEST_TIMEOUT. Apart from
     * the timeout, the steps match the other single-request methods: build the request, choose ""
     * or null, send inside leapResult.
     */
    override suspend fun delete(url: IControlStationHref): Result<LeapResponse<NoResponseBody, Unit>> {
        // deleteRequest takes no body, which is why the request is typed Request<NoRequestBody>.
        val request: Request<NoRequestBody> = requestCreator.deleteRequest(url)
        // 32.seconds is equal to the 32.toDuration(DurationUnit.SECONDS) used by the device
        // delete, so both deletes wait the same 32 seconds.
        val timeout = 32.seconds
        // Subscribe requests carry an empty client tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Alias reads go through the AliasUrl extension with both defaults, PageInfo() and the
     * factory's post-processor for this url. Later pages come back through the extension's
     * nextPage closure.
     */
    override suspend fun read(url: AliasUrl): Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> {
        return url.pagedRead()
    }

    /**
     * Asks the server to subscribe to device status for this url. The Result reports only the
     * subscribe call itself. The DeviceStatus lists come from subscription(url) for the same url
     * type, which the caller collects separately.
     */
    override suspend fun subscribe(url: IDeviceStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        // subscribeRequest builds a request without a body. The request's communique type alone
        // decides whether "" or null is passed below.
        val request: Request<NoRequestBody> = requestCreator.subscribeRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Not suspending. It returns leap's flow of DeviceStatus lists for this url, filtered on
     * ReadResponse and on the tag that stableClientTag derives from url.url and an empty string.
     * It does not call subscribe, so a caller that wants status issues subscribe(url) as well.
     */
    override fun subscription(url: IDeviceStatusUrl): Flow<List<DeviceStatus>> {
        val type = ResponseCommuniqueType.ReadResponse
        // The empty string matches the "" that subscribe passes as multiResponseBody when its
        // request is a SubscribeRequest. Both sides therefore work from the same url string and
        // the same empty value.
        val clientTag = leap.stableClientTag(url.url, "")
        return leap.subscription(url, type, clientTag)
    }

    /**
     * Updates an area and returns the server's single area definition, mapped to Area. The steps
     * are those of the area command create, with updateRequest in place of createRequest and a
     * body of type AreaUpdateBody.
     */
    override suspend fun update(url: AreaHref, body: AreaUpdateBody): Result<LeapResponse<OneAreaDefinition, Area>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // For an update the response type comes from the update's communique type, so leapResult
        // expects the response type that maps to an update.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    // ---- from LeapDataSource.2.kt ----
    override suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
        pagedRead(url)

    /**
     * Paged area read. pagedLeapResult receives the read request, the page to fetch and the
     * post-processor; the trailing lambda is its pager. The pager calls back into this overload
     * with the same url and post-processor, so a second page is read with a fresh readRequest(url)
     * and whatever PageInfo the pager is handed. With the defaults, a plain read starts from
     * PageInfo() using the factory's post-processor for url.
     */
    private suspend fun pagedRead(
        url: AreaUrl,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
        leap.pagedLeapResult(requestCreator.readRequest(url), pageInfo, postProcessor = postProcessor) { info ->
            // Further pages are read through the same url and post-processor.
            pagedRead(url, info, postProcessor)
        }

    /**
     * Device delete uses the compact leapResult(request, timeout) form, with a 32-second Duration
     * that equals the control station delete's 32.seconds. No post-processor or tag is given here,
     * so that overload's own defaults apply.
     */
    override suspend fun delete(url: IDeviceHref): Result<LeapResponse<NoResponseBody, Unit>> =
        leap.leapResult(requestCreator.deleteRequest(url), 32.toDuration(DurationUnit.SECONDS))

    /**
     * The return type is inferred from pagedRead(IAreaSummaryUrl), which is a paged list of
     * AreaSummary. Because the static type of url is IAreaSummaryUrl, that overload is chosen over
     * the child-area one.
     */
    override suspend fun read(url: IAreaSummaryUrl) =
        pagedRead(url)

    /**
     * Creates a device inside an area through the short leapResult(request) form, so the timeout
     * and post-processor are that overload's defaults. The response holds one device definition,
     * mapped to DeviceModel.
     */
    override suspend fun create(
        url: AreaHrefDevice,
        body: ZoneDeviceCreateBody
    ): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        leap.leapResult(requestCreator.createRequest(url, body))

    /**
     * Occupancy status flow. It carries ReadResponse communiques for this url under the tag
     * stableClientTag builds from url.url and "". Nothing here sends a request; subscribe(url)
     * does that.
     */
    override fun subscription(url: OccupancygroupStatusUrl): Flow<List<OccupancyGroupStatus>> =
        leap.subscription(url, ResponseCommuniqueType.ReadResponse, leap.stableClientTag(url.url, ""))

    /**
     * Sends the occupancy status subscribe through the one-argument leapResult. The timeout and
     * tag therefore come from that overload, not from the "" or null choice used in the longer
     * methods.
     */
    override suspend fun subscribe(url: OccupancygroupStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        leap.leapResult(requestCreator.subscribeRequest(url))

    // ---- from LeapDataSource.3.kt ----
    override suspend fun update(url: ControlStationHref, body: ControlStationUpdateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> {
        // Control station update through leapResult(request) with its defaults. The response is
        // the updated station definition, mapped to ControlStationModel.
        val request = requestCreator.updateRequest(url, body)
        return leap.leapResult(request)
    }

    /**
     * Reads an area's child-area scenes. The result has NoResponseBody with Unit, so only success
     * or failure reaches the caller. The factory's post-processor for this url is still handed to
     * leapResult.
     */
    override suspend fun read(url: AreaHrefChildareaAreascene): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        // The post-processor is looked up once for this one request; no paging follows, so it is
        // not carried any further.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        return leap.leapResult(request, postProcessor = postProcessor)
    }

    /**
     * Area-summary paging. requestPageBlock keeps url and postProcessor, and pagedLeapResult
     * receives it as pager, so later pages reuse both. With the defaults a caller may pass only
     * the url.
     */
    private suspend fun pagedRead(
        url: IAreaSummaryUrl,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> {
        val request = requestCreator.readRequest(url)
        // Further pages are read the same way, with the same post-processor.
        val requestPageBlock: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
            { info -> pagedRead(url, info, postProcessor) }
        // pager is named because it follows the named postProcessor argument. The timeout and the
        // single-page flag are left to pagedLeapResult's defaults.
        return leap.pagedLeapResult(request, pageInfo, postProcessor = postProcessor, pager = requestPageBlock)
    }

    /**
     * Ends a device discovery session with a plain delete. There is no body to send and no data to
     * read back, and the one-argument leapResult supplies timeout and tag.
     */
    override suspend fun delete(url: DeviceDiscoverySessionHref): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.deleteRequest(url)
        return leap.leapResult(request)
    }

    /**
     * Creates a control station at the collection url with a 32-second timeout, the same wait as
     * the control station delete. The response holds the new station's definition.
     */
    override suspend fun create(url: ControlstationUrl, body: ControlStationCreateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(request, timeout = 32.seconds)
    }

    // ---- from LeapDataSource.4.kt ----
    // The subscribe call carries no response body, so the payload is Unit.
    override suspend fun subscribe(url: SystemNaturallightoptimizationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        leap.leapResult(requestCreator.subscribeRequest(url))

    /**
     * Unlike the device, zone and system-away status flows, this call passes no stableClientTag.
     * It relies on whatever tag default leap.subscription has, and only ReadResponse communiques
     * for this url are taken.
     */
    override fun subscription(url: SystemNaturallightoptimizationStatusUrl): Flow<List<NaturalLightOptimizationStatus>> =
        leap.subscription(url, ResponseCommuniqueType.ReadResponse)

    /**
     * Zone update through leapResult(request) with its defaults. It returns the updated zone
     * definition, mapped to Zone.
     */
    override suspend fun update(url: ZoneHref, body: ZoneUpdateBody): Result<LeapResponse<OneZoneDefinition, Zone>> =
        leap.leapResult(requestCreator.updateRequest(url, body))

    // Reads one page of child areas; following pages are fetched by calling this again with their page info.
    private suspend fun pagedRead(
        url: AreaHrefChildareaSummary,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
        leap.pagedLeapResult(requestCreator.readRequest(url), pageInfo, postProcessor = postProcessor) { info ->
            pagedRead(url, info, postProcessor)
        }

    /**
     * Child-area summaries go through the AreaHrefChildareaSummary overload of pagedRead with its
     * default page and post-processor. That overload is separate from the IAreaSummaryUrl one,
     * although both yield AreaSummary lists.
     */
    override suspend fun read(url: AreaHrefChildareaSummary): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> {
        return pagedRead(url)
    }

    /**
     * Deletes a countdown timer through the one-argument leapResult, so no timeout is chosen here,
     * unlike the two 32-second deletes above.
     */
    override suspend fun delete(url: CountdownTimerHref): Result<LeapResponse<NoResponseBody, Unit>> =
        leap.leapResult(requestCreator.deleteRequest(url))

    // ---- from LeapDataSource.5.kt ----
    override suspend fun create(url: IZoneCommandprocessorUrl, body: MultiZoneCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        // Multi-zone commands go to a zone command-processor url built from url and body. Nothing
        // but success or failure is read back, and the wait is REQUEST_TIMEOUT.
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry an (empty) client tag.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The response type passed here is derived from the request's communique type, so a create
        // expects the response type that maps to its create communique.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Associated zones of an area are read page by page, starting from PageInfo(), with the
     * default post-processor of the AreaHrefAssociatedzone overload.
     */
    override suspend fun read(url: AreaHrefAssociatedzone): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = pagedRead(url)

    /**
     * Associated control stations are read the same way, through their own pagedRead overload and
     * its defaults.
     */
    override suspend fun read(url: AreaHrefAssociatedcontrolstation): Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> = pagedRead(url)

    /**
     * Control stations of an area. Each page sends a new readRequest(url), and pageInfo decides
     * which page is asked for. nextPage lets sendPagedRequest fetch later pages with the same url
     * and post-processor.
     */
    private suspend fun pagedRead(
        url: AreaHrefAssociatedcontrolstation,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url),
    ): Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> {
        val request = requestCreator.readRequest(url)
        // Reads the following pages with the same url and post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // The false in the call below is passed as assumeOnePage, the name other call sites use,
        // so this response is not marked as the single page.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // nextPage is handed to sendPagedRequest rather than called here, so this function
            // itself never loops over pages.
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Subscribes to system-away status. The SystemAwayModel lists come from
     * subscription(SystemAwayHrefStatus), which keys on the tag built from url.url and an empty
     * string.
     */
    override suspend fun subscribe(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.subscribeRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry an (empty) client tag.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Not suspending: it returns a Flow and sends no request of its own. It uses the stable tag
     * that subscribe() derives from the url and its empty body, and ReadResponse rather than a
     * subscribe response type.
     */
    override fun subscription(url: SystemAwayHrefStatus): Flow<List<SystemAwayModel>> =
        leap.subscription(
            responseType = ResponseCommuniqueType.ReadResponse,
            url = url,
            clientTag = leap.stableClientTag(url.url, ""),
        )

    /**
     * Writes a zone status body and returns one zone status, mapped to ZoneStatus. It uses
     * REQUEST_TIMEOUT and gives sendRequest no post-processor argument.
     */
    override suspend fun update(url: ZoneHrefStatus, body: ZoneStatusUpdateBody): Result<LeapResponse<OneZoneStatus, ZoneStatus>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry an (empty) client tag.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    // ---- from LeapDataSource.6.kt ----
    override suspend fun read(url: AreaHrefAssociatedzoneStatusExpanded): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> {
        // Reads the expanded zone status of an area, starting at PageInfo() with the factory's
        // post-processor. The private overload declares no defaults, so both values are passed
        // here.
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Sends a zone command with REQUEST_TIMEOUT. Only success or failure comes back. A separate
     * overload for the same url type takes a CommandTuningSettingsBody and waits 17 seconds.
     */
    override suspend fun create(url: ZoneHrefCommandprocessor, body: ZoneCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag, all others none.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Zones of an area, one page per call. nextPage reruns this overload for each further page, so
     * every page uses the same url and post-processor.
     */
    private suspend fun pagedRead(
        url: AreaHrefAssociatedzone,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
        val request = requestCreator.readRequest(url)
        // Loads a further page of the same listing with the same post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = { info ->
            pagedRead(url, info, postProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Buttons are read through the ButtonUrl overload with its defaults: PageInfo() and the
     * factory's post-processor.
     */
    override suspend fun read(url: ButtonUrl): Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> {
        return pagedRead(url)
    }

    /**
     * Timeclock status subscribe. Its data side is subscription(TimeclockStatusUrl), which passes
     * no stableClientTag.
     */
    override suspend fun subscribe(url: TimeclockStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.subscribeRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag, all others none.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * The element type is Unit, so collectors of this flow receive no payload from it. It takes
     * ReadResponse communiques for this url and uses leap.subscription's default tag.
     */
    override fun subscription(url: TimeclockStatusUrl): Flow<Unit> {
        return leap.subscription(url, ResponseCommuniqueType.ReadResponse)
    }

    /**
     * Updates a countdown timer and returns the updated timer definition, mapped to
     * CountdownTimer, with REQUEST_TIMEOUT.
     */
    override suspend fun update(url: CountdownTimerHref, body: CountdownTimerUpdateBody): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag, all others none.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    // ---- from LeapDataSource.7.kt ----
  override suspend fun read(url: ButtongroupUrl): Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> = pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

  // Each following page is fetched by calling this function again with the next page info.
  private suspend fun pagedRead(url: AreaHrefAssociatedzoneStatusExpanded, pageInfo: PageInfo, nativeLeapPostProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> =
    leap.pagedLeapResult(
      request = requestCreator.readRequest(url),
      postProcessor = nativeLeapPostProcessor,
      pager = { nextPageInfo -> pagedRead(url, nextPageInfo, nativeLeapPostProcessor) },
      pageInfo = pageInfo,
    )

  /**
   * Device creation passes no post-processor, so the response comes back as leap.leapResult builds it.
   */
  override suspend fun create(url: DeviceUrl, body: DeviceBody): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = leap.leapResult(requestCreator.createRequest(url, body))
  /**
   * Reads one control station. The Result is stored in a local only so that it can be returned.
   */
  override suspend fun read(url: ControlStationHref): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> {
      // Uses the leapResult overload that takes a request and a named postProcessor, with the
      // factory's post-processor for this href. The timeout is that overload's default.
      val response: Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> = leap.leapResult(
          requestCreator.readRequest(url),
          postProcessor = nativePostProcessorFactory.getPostProcessor(url)
      )
      return response
  }

  /**
   * The 12 is read as seconds by DurationUnit.SECONDS, so changing the number alone keeps the unit
   * and scales the Duration handed to leap.leapResult.
   */
  override suspend fun subscribe(url: V2OperationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> = leap.leapResult(requestCreator.subscribeRequest(url), 12.toDuration(DurationUnit.SECONDS))
  /**
   * This is not suspend and returns a Flow, so calling it starts no request. Only ReadResponse
   * communiques for this url are mapped, each body into a list of OperationStatusModel.
   */
  override fun subscription(url: V2OperationStatusUrl): Flow<List<OperationStatusModel>> = leap.subscription(url, ResponseCommuniqueType.ReadResponse)

    // ---- from LeapDataSource.8.kt ----
    override suspend fun update(
        url: DailyEventHref,
        body: DailyEventUpdateBody,
    ): Result<LeapResponse<OneDailyEventDefinition, DailyEvent>> {
        // Updates a daily event. The type arguments on sendRequest are written out, and they are
        // the same types that the return type names.
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag, all others none.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // The explicit <OneDailyEventDefinition, DailyEvent> fixes what sendRequest returns,
            // so the lambda's value matches what leapResult wraps.
            leap.sendRequest<OneDailyEventDefinition, DailyEvent>(request, timeout, clientTag)
        }
    }

    /**
     * Button paging. The nextPage lambda uses it for the PageInfo that sendPagedRequest hands
     * over, and keeps the url and post-processor.
     */
    private suspend fun pagedRead(
        url: ButtonUrl,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url),
    ): Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> {
        val request = requestCreator.readRequest(url)
        // Fetches the following pages with the same URL and post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> =
            { pagedRead(url, it, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest<MultipleButtonDefinition, ButtonModel>(
                request,
                pageInfo,
                timeout,
                false,
                postProcessor,
                nextPage,
            )
        }
    }

    /**
     * Sends an identify command to a device with 62 seconds in place of REQUEST_TIMEOUT. The
     * identify overload for load controllers, by contrast, uses REQUEST_TIMEOUT.
     */
    override suspend fun create(
        url: DeviceCommandprocessorUrl,
        body: IdentifyCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // 62.toDuration(DurationUnit.SECONDS) is a 62-second Duration. The cloud provision and
        // apply-database commands use the same value.
        val timeout = 62.toDuration(DurationUnit.SECONDS)
        // A create built by createRequest yields "" only if it came back as a SubscribeRequest;
        // otherwise null is passed.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, clientTag)
        }
    }

    /**
     * Zone status subscribe. Pair it with subscription(ZoneStatusUrl), which derives its tag from
     * url.url and an empty string.
     */
    override suspend fun subscribe(url: ZoneStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.subscribeRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, clientTag)
        }
    }

    /**
     * Devices are read page by page through the IDeviceUrl overload, starting at PageInfo() with
     * the factory's post-processor for url.
     */
    override suspend fun read(url: IDeviceUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    /**
     * Zone status flow, keyed on ReadResponse and on the tag for url.url and "". It sends nothing
     * itself; subscribe(url) is sent separately.
     */
    override fun subscription(url: ZoneStatusUrl): Flow<List<ZoneStatus>> {
        val type = ResponseCommuniqueType.ReadResponse
        val clientTag = leap.stableClientTag(url.url, "")
        // Every response on the connection passes through here; only the List<ZoneStatus> bodies
        // of this subscription reach collectors.
        return leap.subscription(url, type, clientTag)
    }

    // ---- from LeapDataSource.9.kt ----
	// Every request below is built with requestCreator and sent through leap.

	override suspend fun update(
		url: DailyScheduleHref,
		body: DailyScheduleUpdateBody,
	): Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>> {
		// The explicit type shows that the body travels inside the Request, so sendRequest
		// receives the schedule body with it.
		val request: Request<DailyScheduleUpdateBody> =
			requestCreator.updateRequest(url, body)
		val timeout: Duration = LeapCommunicationManager.REQUEST_TIMEOUT
		// Subscriptions are sent with an empty tag, all other requests without one
		val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			// The fourth argument fills the nativePostProcessor slot, so no post-processor is
			// passed for the update response.
			leap.sendRequest(request, timeout, tag, null)
		}
	}

	/**
	 * Button group paging. The post-processor here is named facadePostProcessor but plays the same
	 * role as in the other overloads, passed unchanged to later pages.
	 */
	private suspend fun pagedRead(
		url: ButtongroupUrl,
		pageInfo: PageInfo,
		facadePostProcessor: INativeLeapResponsePostProcessor?,
	): Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> {
		val request: Request<NoRequestBody> = requestCreator.readRequest(url)
		// Reads the following pages with the same url and post-processor
		val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> =
			{ info: PageInfo ->
				pagedRead(url, info, facadePostProcessor)
			}
		val timeout: Duration = LeapCommunicationManager.REQUEST_TIMEOUT
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			leap.sendPagedRequest(request, pageInfo, timeout, false, facadePostProcessor, nextPage)
		}
	}

	/**
	 * Reads the device status list, starting at PageInfo() with this url's post-processor. The
	 * private overload has no defaults.
	 */
	override suspend fun read(
		url: IDeviceStatusUrl
	): Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> {
		return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
	}

	/**
	 * Unassignment command, sent with 122 seconds, which is the largest timeout in this class. The
	 * string "UnassignmentCommandBody" goes in the multiResponseBody slot.
	 * createResponsesUnassignmentCommandBody gives stableClientTag the same string together with
	 * url.url.
	 */
	override suspend fun create(
		url: DeviceHrefCommandprocessor,
		body: UnassignmentCommandBody,
	): Result<LeapResponse<NoResponseBody, Unit>> {
		val request: Request<UnassignmentCommandBody> = requestCreator.createRequest(url, body)
		// 122.seconds is two minutes and two seconds, against 62 seconds for the device identify
		// and cloud provision commands.
		val timeout: Duration = 122.seconds
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			// Keep this literal equal to the second argument of stableClientTag in
			// createResponsesUnassignmentCommandBody. The unassignment response flow is built from
			// that pair.
			leap.sendRequest(request, timeout, "UnassignmentCommandBody", null)
		}
	}

	/**
	 * Facade read. Only success or failure comes back (NoResponseBody), yet the facade's
	 * post-processor is still given to sendRequest.
	 */
	override suspend fun read(url: FacadeUrl): Result<LeapResponse<NoResponseBody, Unit>> {
		val request: Request<NoRequestBody> = requestCreator.readRequest(url)
		val facadePostProcessor: INativeLeapResponsePostProcessor? =
			nativePostProcessorFactory.getPostProcessor(url)
		val timeout: Duration = LeapCommunicationManager.REQUEST_TIMEOUT
		val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			leap.sendRequest(request, timeout, tag, facadePostProcessor)
		}
	}

	/**
	 * Subscribes to device-heard status. The data side is
	 * subscription(DeviceStatusDeviceheardUrl), which yields single DeviceStatusDeviceHeardModel
	 * values, not lists.
	 */
	override suspend fun subscribe(
		url: DeviceStatusDeviceheardUrl
	): Result<LeapResponse<NoResponseBody, Unit>> {
		val request: Request<NoRequestBody> = requestCreator.subscribeRequest(url)
		val timeout: Duration = LeapCommunicationManager.REQUEST_TIMEOUT
		val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			leap.sendRequest(request, timeout, tag, null)
		}
	}

    // ---- from LeapDataSource.10.kt ----
    private suspend fun pagedRead(
        url: IDeviceUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> {
        // Holds the Result of one device page. The trailing lambda is the pager, and it reads
        // later pages of the same url with the same post-processor.
        val processedResponseFlow: Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> = leap.pagedLeapResult(
            requestCreator.readRequest(url),
            pageInfo,
            postProcessor = postProcessor
        ) { pi ->
            // Each further page is read with the same URL and post-processor
            pagedRead(url, pi, postProcessor)
        }

        return processedResponseFlow
    }

    /**
     * Weekly schedule update through leap.request, the short form that takes only the request. Its
     * defaults decide the timeout and tag.
     */
    override suspend fun update(
        url: WeeklyScheduleHref,
        body: WeeklyScheduleUpdateBody
    ): Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>> {
        val request = requestCreator.updateRequest(url, body)
        return leap.request(request)
    }

    /**
     * Assignment command to a device, with a 32-second timeout passed positionally to
     * leap.request. It returns no body.
     */
    override suspend fun create(
        url: DeviceHrefCommandprocessor,
        body: AssignmentCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        return leap.request(request, 32.seconds)
    }

    /**
     * Load-controller status subscribe through leap.request with its defaults. The data side is
     * subscription(LoadcontrollerStatusUrl).
     */
    override suspend fun subscribe(url: LoadcontrollerStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.subscribeRequest(url)
        return leap.request(request)
    }

    /**
     * Returns single DeviceStatusDeviceHeardModel values, not lists. It takes ReadResponse
     * communiques for this url and passes no stableClientTag.
     */
    override fun subscription(url: DeviceStatusDeviceheardUrl): Flow<DeviceStatusDeviceHeardModel> {
        return leap.subscription(url, ResponseCommuniqueType.ReadResponse)
    }

    // ---- from LeapDataSource.11.kt ----
  /*===================================================================================================
   * IOccupancyLeapDataSource
   *=================================================================================================*/
  private suspend fun pagedRead(
      url: OccupancygroupUrl,
      pageInfo: PageInfo,
      postProcessor: INativeLeapResponsePostProcessor?
          ): Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> {
    // Occupancy group paging. onReadMore is the pager and keeps both url and post-processor for
    // every later page.
    val request: Request<NoRequestBody> = requestCreator.readRequest(url)
    // Fetches the following pages with the same url and post processor
    val onReadMore: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> =
        { info -> pagedRead(url, info, postProcessor) }
    val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, onReadMore)
    }
  }


  /*===================================================================================================
   * ILoadControllerLeapDataSource
   *=================================================================================================*/
  override fun subscription(url: LoadcontrollerStatusUrl): Flow<List<LoadControllerStatus>> {
    // Load-controller status flow without a stableClientTag, unlike the zone and device status
    // flows, which pass one built from url.url and "".
    return leap.subscription(url, ResponseCommuniqueType.ReadResponse)
  }

  /*===================================================================================================
   * ILedSettingsLeapDataSource
   *=================================================================================================*/
  override suspend fun update(url: LedSettingHref,
                              body: LedSettingUpdateBody):
      Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> {
    // LED settings update. The null in the fourth slot means no post-processor is passed for the
    // returned LED settings definition.
    val request = requestCreator.updateRequest(url, body)
    val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
    // Subscribe requests carry an empty client tag, all others none
    val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendRequest(request, timeout, clientTag, null)
    }
  }


  /*===================================================================================================
   * IStatusSyncLeapDataSource
   *=================================================================================================*/


  private suspend fun pagedRead(
      url: IDeviceStatusUrl,
      pageInfo: PageInfo,
      postProcessor: INativeLeapResponsePostProcessor?
  ): Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> {
    // Device status paging, with the same shape as the other pagedRead overloads.
    // read(IDeviceStatusUrl) enters it with PageInfo().
    val request: Request<NoRequestBody> = requestCreator.readRequest(url)
    // Fetches the following pages with the same url and post processor
    val onReadMore: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> =
        { info -> pagedRead(url, info, postProcessor) }
    val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, onReadMore)
    }
  }


  /*===================================================================================================
   * INetworkInterfaceLeapDataSource
   *=================================================================================================*/
  override suspend fun read(url: NetworkInterfaceHref): Result<LeapResponse<OneNetworkInterfaceDefinition,
      NetworkInterfaceModel>> {
    // Reads one network interface definition, using the factory's post-processor for this href and
    // REQUEST_TIMEOUT.
    val request: Request<NoRequestBody> = requestCreator.readRequest(url)
    val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
    val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
    // Subscribe requests carry an empty client tag, all others none
    val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendRequest(request, timeout, clientTag, postProcessor)
    }
  }

  /*===================================================================================================
   * IDeviceLeapDataSource
   *=================================================================================================*/
  override suspend fun create(url: DeviceHrefCommandprocessor,
                              body: CloudProvisionCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
    // Cloud provisioning command. It waits 62 seconds and passes the literal
    // "CloudProvisionCommandBody" as multiResponseBody; createResponsesCloudProvisionCommandBody
    // pairs the same literal with url.url in stableClientTag.
    val request = requestCreator.createRequest(url, body)
    val timeout = 62.toDuration(DurationUnit.SECONDS)
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendRequest(request, timeout, "CloudProvisionCommandBody", null)
    }
  }

    // ---- from LeapDataSource.12.kt ----
    override suspend fun read(url: OccupancygroupUrl): Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> {
        // Occupancy groups, read starting from PageInfo() with the url's post-processor.
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    override suspend fun create(
        url: CountdowntimerUrl,
        body: CountdownTimerCreateBody
    ): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> {
        // Creates a countdown timer at the collection url and returns the new timer's definition,
        // mapped to CountdownTimer.
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(request, timeout, tag, null)
        }
    }

    /**
     * Dimmed level assignment read. No data comes back, only success or failure, but the
     * post-processor for this href still goes to sendRequest.
     */
    override suspend fun read(url: PresetHrefDimmedlevelassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Occupancy status is read through the overload that has defaults, so only the url is passed.
     */
    override suspend fun read(url: OccupancygroupStatusUrl): Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> {
        return pagedRead(url)
    }

    /**
     * Occupancy status paging. Both defaults apply when read(url) passes only the url; the pager
     * passes the post-processor explicitly.
     */
    private suspend fun pagedRead(
        url: OccupancygroupStatusUrl,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Reads the page described by the given page info
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Fade settings update. The updated settings come back as one definition, mapped to
     * FadeSettingsModel, and no post-processor is passed.
     */
    override suspend fun update(
        url: FadeSettingsHref,
        body: FadeSettingsUpdateBody
    ): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(request, timeout, tag, null)
        }
    }

    // ---- from LeapDataSource.13.kt ----
    override suspend fun update(
        url: FanSpeedConfigurationHref,
        body: FanSpeedConfigurationUpdateBody
    ): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> {
        // Fan speed configuration update with REQUEST_TIMEOUT and no post-processor. It returns
        // the updated configuration.
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag, all others none
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag, null)
        }
    }

    /**
     * Contact info paging. read(ProjectContactinfoUrl) enters it with PageInfo() and the factory's
     * post-processor.
     */
    private suspend fun pagedRead(
        url: ProjectContactinfoUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> {
        val request = requestCreator.readRequest(url)
        // Reads a further page with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Apply-database command. It waits 62 seconds and passes "ApplyDatabaseCommandBody" as
     * multiResponseBody, so createResponsesApplyDatabaseCommandBody can build its tag from the
     * same url and string.
     */
    override suspend fun create(
        url: DatabaseHrefCommandprocessor,
        body: ApplyDatabaseCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = 62.toDuration(DurationUnit.SECONDS)

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, "ApplyDatabaseCommandBody", null)
        }
    }

    /**
     * Link status update with a 22-second timeout; 22 seconds appears nowhere else in this class.
     * It returns the updated link status.
     */
    override suspend fun update(
        url: LinkHrefStatus,
        body: LinkUpdateBody
    ): Result<LeapResponse<OneLinkStatus, LinkStatus>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = 22.toDuration(DurationUnit.SECONDS)
        // Subscribe requests carry an empty tag, all others none
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag, null)
        }
    }

    /**
     * Master device list paging. The pager reruns this overload with the next PageInfo, keeping
     * the url and post-processor.
     */
    private suspend fun pagedRead(
        url: ProjectMasterdevicelistDevicesUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> {
        val request = requestCreator.readRequest(url)
        // Reads a further page with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    // ---- from LeapDataSource.14.kt ----
    override suspend fun create(url: DatabaseHrefCommandprocessor, body: BeginTransferSessionCommandBody): Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>> {
        // Begin-transfer-session command on the database processor. It uses REQUEST_TIMEOUT, not
        // the 62 seconds of apply-database, and passes "BeginTransferSessionCommandBody" as
        // multiResponseBody. The response carries a session definition, mapped to
        // BeginTransferSessionResponseModel.
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>(request, timeout, "BeginTransferSessionCommandBody", null)
        }
    }

    /**
     * Fan speed assignment read of a preset. The result has no body, and the factory's
     * post-processor is still passed.
     */
    override suspend fun read(url: PresetHrefFanspeedassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests are sent with an empty tag, all others with none
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Load controller update with 32 seconds. Unlike most updates in this class, it returns no
     * body.
     */
    override suspend fun update(url: LoadControllerHref, body: LoadControllerUpdateBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = 32.seconds
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, null)
        }
    }

    /**
     * Server list paging. Each page is a new readRequest(url) for the PageInfo given, with the
     * post-processor kept in nextPage.
     */
    private suspend fun pagedRead(url: ServerUrl, pageInfo: PageInfo, postProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Fetches further pages with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> = { info ->
            pagedRead(url, info, postProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendPagedRequest<MultipleServerDefinition, ServerModel>(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Day and night mode command. It waits 92 seconds, the same as natural show commands, and
     * passes "DayNightModeCommandBody" as multiResponseBody to pair with
     * createResponsesDayNightModeCommandBody.
     */
    override suspend fun create(url: DayNightModeHrefCommandprocessor, body: DayNightModeCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = 92.seconds
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, "DayNightModeCommandBody", null)
        }
    }

    /**
     * Preset assignment read of a preset. No data is returned, and the post-processor still goes
     * to sendRequest.
     */
    override suspend fun read(url: PresetHrefPresetassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    // ---- from LeapDataSource.15.kt ----
    /**
     * Reads one page of system away data.
     *
     * @param url The href of the system away
     */
    private suspend fun pagedRead(
        url: SystemAwayUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> {
        // Away data paging. read(SystemAwayUrl) starts it at PageInfo().
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Further pages are read with the same URL and post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> =
            { info -> pagedRead(url, info, postProcessor) }
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
                postProcessor,
                nextPage
            )
        }
    }

    /**
     * Creates a new command for this natural shows.
     *
     * @param url The command href of the natural show
     * @param body The command body of the natural show
     */
    override suspend fun create(
        url: NaturalShowHrefCommandprocessor,
        body: NaturalShowCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        // The literal "NaturalShowCommandBody" passed below is also the second argument that
        // createResponsesNaturalShowCommandBody gives to stableClientTag.
        val request = requestCreator.createRequest(url, body)
        // natural show commands use a 92 second timeout instead of the default one
        val timeout = 92.seconds
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, "NaturalShowCommandBody", null)
        }
    }

    /**
     * Sends an update request for a TuningSettings.
     *
     * @param url The URL to TuningSettings to update.
     * @param body The TuningSettings body to apply to the TuningSettings.
     */
    override suspend fun update(
        url: LoadControllerHrefTuningsettings,
        body: TuningSettingsRequestUpdateBody
    ): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        // Load controller tuning-settings update. The returned body is the updated TuningSettings.
        val request = requestCreator.updateRequest(url, body)

        // Named after the multiResponseBody parameter it fills. It is "" only for a
        // SubscribeRequest and null otherwise.
        val multiResponseBody = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) {
            ""
        } else {
            null
        }

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, LeapCommunicationManager.REQUEST_TIMEOUT, multiResponseBody, null)
        }
    }

    /**
     * Reads one page of natural light optimization data.
     *
     * @param url The href of the natural light optimization
     */
    private suspend fun pagedRead(
        url: SystemNaturallightoptimizationUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> {
        // Natural light optimization paging, started by read(SystemNaturallightoptimizationUrl)
        // with PageInfo().
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Further pages are read with the same URL and post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
            { info -> pagedRead(url, info, postProcessor) }
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
                postProcessor,
                nextPage
            )
        }
    }

    /**
     * Starts an unassociated device discovery session on a link.
     *
     * @param url The command href of the link
     * @param body The discovery command body
     */
    override suspend fun create(
        url: LinkHrefCommandprocessor,
        body: RequestBeginUnassociatedDeviceDiscoveryCommandBody
    ): Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>> {
        // Starts discovery with REQUEST_TIMEOUT and the literal
        // "RequestBeginUnassociatedDeviceDiscoveryCommandBody" as multiResponseBody.
        // createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBody uses the same string
        // for its tag. The response carries the session definition.
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                "RequestBeginUnassociatedDeviceDiscoveryCommandBody",
                null
            )
        }
    }

    // ---- from LeapDataSource.16.kt ----
    override suspend fun read(url: PresetHrefFavoritecycleassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        // Favorite-cycle assignment read. The local expectConflict holds the "" or null that fills
        // multiResponseBody.
        val req = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag, all others none
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.sendRequest(
                request = req,
                timeout = timeout,
                multiResponseBody = expectConflict,
                nativePostProcessor = postProcessor,
            )
        }
    }

    /**
     * Internal entry into ZoneStatusUrl paging with defaults filled in, because that private
     * overload has none. Callers may still override the page info and the post-processor.
     */
    internal suspend fun pagedReadWithDefaults(
        url: ZoneStatusUrl,
        info: PageInfo = PageInfo(),
        processor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(
            url
        ),
    ) = pagedRead(url, info, processor)

    /**
     * Tuning settings update through a TuningSettingsHref. It takes the same body type as the
     * load-controller tuning update and passes no post-processor.
     */
    override suspend fun update(url: TuningSettingsHref, body: TuningSettingsRequestUpdateBody): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        val req = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.sendRequest(
                request = req,
                timeout = timeout,
                multiResponseBody = expectConflict,
                nativePostProcessor = null,
            )
        }
    }

    /**
     * Paging for natural light optimization status. The arguments below are named, so their order
     * in the call has no effect.
     */
    private suspend fun pagedRead(
        url: SystemNaturallightoptimizationStatusUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> {
        val req = requestCreator.readRequest(url)
        // Reads each following page the same way
        val pagedReader: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> =
            { info ->
                pagedRead(url, info, postProcessor)
            }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            // This call fetches the first page only, so assumeOnePage is false. Any further pages are
            // requested through pager with the page info it receives.
            leap.sendPagedRequest(
                request = req,
                pageInfo = pageInfo,
                timeout = timeout,
                assumeOnePage = false,
                nativePostProcessor = postProcessor,
                pager = pagedReader,
            )
        }
    }

    /**
     * Same as the ZoneStatusUrl helper, for expanded zone status. The defaults are PageInfo() and
     * the factory's post-processor.
     */
    internal suspend fun pagedReadWithDefaults(
        url: IZoneStatusExpandedUrl,
        info: PageInfo = PageInfo(),
        processor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(
            url
        ),
    ) = pagedRead(url, info, processor)

    /**
     * Load command to a load controller, with no post-processor and REQUEST_TIMEOUT. No data comes
     * back.
     */
    override suspend fun create(url: LoadControllerHrefCommandprocessor, body: LoadCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val req = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.sendRequest(
                request = req,
                timeout = timeout,
                multiResponseBody = expectConflict,
                nativePostProcessor = null,
            )
        }
    }

    /**
     * Next-track assignment read. Like the other preset assignment reads, it returns no data and
     * passes the url's post-processor.
     */
    override suspend fun read(url: PresetHrefNexttrackassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val req = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.sendRequest(
                request = req,
                timeout = timeout,
                multiResponseBody = expectConflict,
                nativePostProcessor = postProcessor,
            )
        }
    }

    /**
     * Writes natural light optimization status and returns the updated status, with no
     * post-processor.
     */
    override suspend fun update(url: NaturalLightOptimizationHrefStatus, body: NaturalLightOptimizationStatusUpdateBody): Result<LeapResponse<OneNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> {
        val req = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.sendRequest(
                request = req,
                timeout = timeout,
                multiResponseBody = expectConflict,
                nativePostProcessor = null,
            )
        }
    }

    // ---- from LeapDataSource.17.kt ----
    override suspend fun read(url: PresetHrefPauseassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        // Pause assignment read. It returns only success or failure.
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests get an empty tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag, nativePostProcessor)
        }
    }

    /**
     * Tuning command to a load controller with 17 seconds, the same timeout as the zone tuning
     * command.
     */
    override suspend fun create(url: LoadControllerHrefCommandprocessor, body: CommandTuningSettingsBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = 17.toDuration(DurationUnit.SECONDS)
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag, null)
        }
    }

    override suspend fun update(url: ServiceHref, body: ServiceBody): Result<LeapResponse<OneServiceDefinition, ServiceModel>> {
        val request = requestCreator.updateRequest(url, body)
        // The 14-second timeout is used only by this service update.
        val timeout = 14.toDuration(DurationUnit.SECONDS)
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag, null)
        }
    }

    /**
     * Timeclock event paging. nextPage keeps url and post-processor for later pages.
     */
    private suspend fun pagedRead(url: TimeclockHrefTimeclockevent, pageInfo: PageInfo, nativePostProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> {
        val request = requestCreator.readRequest(url)
        // Reads any further page with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> = { info ->
            pagedRead(url, info, nativePostProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, nativePostProcessor, nextPage)
        }
    }


    /**
     * Timeclock paging, with the same shape as the timeclock event overload but yielding
     * TimeclockModel.
     */
    private suspend fun pagedRead(url: TimeclockUrl, pageInfo: PageInfo, nativePostProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> {
        val request = requestCreator.readRequest(url)
        // Reads any further page with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> = { info ->
            pagedRead(url, info, nativePostProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, nativePostProcessor, nextPage)
        }
    }

    // ---- from LeapDataSource.18.kt ----
    override suspend fun create(url: ZoneHrefCommandprocessor, body: CommandTuningSettingsBody): Result<LeapResponse<NoResponseBody, Unit>> {
        // Tuning command for a zone, with a 17-second Duration given inline and no post-processor.
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(
                request = request,
                timeout = 17.toDuration(DurationUnit.SECONDS),
                // Subscribe requests carry an empty tag, all others none
                multiResponseBody = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                nativePostProcessor = null,
            )
        }
    }

    /**
     * Identify command for a load controller, with REQUEST_TIMEOUT, unlike the 62 seconds of the
     * device identify.
     */
    override suspend fun create(url: LoadControllerHrefCommandprocessor, body: IdentifyCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(
                request = request,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                multiResponseBody = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                nativePostProcessor = null,
            )
        }
    }

    /**
     * Play/pause toggle assignment read. The post-processor is looked up before the send.
     */
    override suspend fun read(url: PresetHrefPlaypausetoggleassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(
                request = request,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                multiResponseBody = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                nativePostProcessor = nativePostProcessor,
            )
        }
    }

    /**
     * Virtual button paging. The pager's parameter is also called pageInfo and shadows the outer
     * one inside the lambda, so the next page's info is what gets passed on.
     */
    private suspend fun pagedRead(
        url: VirtualbuttonUrl,
        pageInfo: PageInfo,
        nativePostProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(
                request = request,
                pageInfo = pageInfo,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                assumeOnePage = false,
                nativePostProcessor = nativePostProcessor,
                pager = { pageInfo -> pagedRead(url, pageInfo, nativePostProcessor) },
            )
        }
    }

    /**
     * Zone list paging. The pager shadows pageInfo in the same way, so each call receives the
     * PageInfo the pager was given.
     */
    private suspend fun pagedRead(
        url: IZoneUrl,
        pageInfo: PageInfo,
        nativePostProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(
                request = request,
                pageInfo = pageInfo,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                assumeOnePage = false,
                nativePostProcessor = nativePostProcessor,
                pager = { pageInfo -> pagedRead(url, pageInfo, nativePostProcessor) },
            )
        }
    }

    // ---- from LeapDataSource.19.kt ----
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefDimmedlevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>> {
        // Deprecated create of dimmed level assignments. pagedLeapResult gets true as the
        // single-page flag and no post-processor. Its pager throws UnsupportedOperationException
        // if it is invoked, so only the first page of the response can come back.
        val request = requestCreator.createRequest(url = url, body = body)
        // Further pages are not requested for a create
        return leap.pagedLeapResult(request, PageInfo(), LeapCommunicationManager.REQUEST_TIMEOUT, true, null) {
            // Throws instead of returning a failed Result, so any call of this pager ends in this
            // exception.
            throw UnsupportedOperationException()
        }
    }

    /**
     * Expanded zone status paging through pagedLeapResult, with an explicit REQUEST_TIMEOUT and
     * false for the single-page flag.
     */
    private suspend fun pagedRead(url: IZoneStatusExpandedUrl, pageInfo: PageInfo, postProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> {
        val request = requestCreator.readRequest(url = url)
        // Each further page is read through this same function
        return leap.pagedLeapResult(request, pageInfo, LeapCommunicationManager.REQUEST_TIMEOUT, false, postProcessor) { info: PageInfo ->
            pagedRead(url, info, postProcessor)
        }
    }

    /**
     * Zone status paging. Both pagedReadWithDefaults and read(ZoneStatusUrl) lead here.
     */
    private suspend fun pagedRead(url: ZoneStatusUrl, pageInfo: PageInfo, postProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>> {
        val request = requestCreator.readRequest(url = url)
        // Each further page is read through this same function
        return leap.pagedLeapResult(request, pageInfo, LeapCommunicationManager.REQUEST_TIMEOUT, false, postProcessor) { info: PageInfo ->
            pagedRead(url, info, postProcessor)
        }
    }

    /**
     * Deprecated CCO level assignment create, built like the dimmed one: one page, no
     * post-processor, and a pager that throws.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefCcolevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> {
        val request = requestCreator.createRequest(url = url, body = body)
        // Further pages are not requested for a create
        return leap.pagedLeapResult(request, PageInfo(), LeapCommunicationManager.REQUEST_TIMEOUT, true, null) {
            throw UnsupportedOperationException()
        }
    }

    /**
     * Raise/lower assignment read through leap.request. The timeout, multiResponseBody and
     * post-processor are given positionally.
     */
    override suspend fun read(url: PresetHrefRaiselowerassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url = url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        return leap.request(
            request,
            LeapCommunicationManager.REQUEST_TIMEOUT,
            if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
            nativePostProcessor
        )
    }

    // ---- from LeapDataSource.20.kt ----
    override suspend fun read(
        url: PresetHrefShadelevelassignment,
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        // Copies the property into a local, so the lambdas below capture this value.
        val leap = leap
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests pass an empty string here, all other requests pass null
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The send is placed in a named lambda and handed to leapResult as its last argument,
        // which is equivalent to the trailing-lambda form.
        val block: suspend () -> LeapResponse<NoResponseBody, Unit> = {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            block
        )
    }

    /**
     * Deprecated receptacle level create. pageBlock returns
     * Result.failure(UnsupportedOperationException()) instead of fetching anything, and true is
     * passed as the single-page flag.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
        url: PresetHrefReceptaclelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> {
        val leap = leap
        val request = requestCreator.createRequest(url, body)
        val pageInfo = PageInfo()
        val pageBlock: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> = {
            Result.failure(UnsupportedOperationException())
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Sends the create once; pageInfo is the fresh PageInfo() built above.
        val block: suspend () -> LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel> = {
            leap.sendPagedRequest(request, pageInfo, timeout, true, null, pageBlock)
        }
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            block
        )
    }

    /**
     * Load controllers associated with a zone, read one page per call. pageBlock reruns this
     * overload with the same url and post-processor.
     */
    private suspend fun pagedRead(
        url: ZoneHrefAssociatedloadcontroller,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> {
        val leap = leap
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Each further page is read through this same function
        val pageBlock: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> = { info ->
            pagedRead(url, info, postProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val block: suspend () -> LeapPagedResponse<MultipleLoadControllerDefinition, LoadController> = {
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, pageBlock)
        }
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            block
        )
    }

    /**
     * Deprecated shade level create, built like the receptacle one: one page, and a pager that
     * returns a failure.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
        url: PresetHrefShadelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> {
        val leap = leap
        val request = requestCreator.createRequest(url, body)
        val pageInfo = PageInfo()
        val pageBlock: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> = {
            Result.failure(UnsupportedOperationException())
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val block: suspend () -> LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel> = {
            leap.sendPagedRequest(request, pageInfo, timeout, true, null, pageBlock)
        }
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            block
        )
    }

    // ---- from LeapDataSource.21.kt ----
  /** Paged read for [com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus] */
  private suspend fun pagedRead(
    url: ProjectMasterdevicelistDeviceStatusExpandedUrl,
    pageInfo: PageInfo = PageInfo(),
    postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url),
  ): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>> {
    // The defaults let read(url) pass only the url. The pager's parameter is named pagingPageInfo,
    // so the outer pageInfo is not shadowed.
    val request = requestCreator.readRequest(url)
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendPagedRequest(
        request = request,
        pageInfo = pageInfo,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        assumeOnePage = false,
        nativePostProcessor = postProcessor,
        pager = { pagingPageInfo ->
          pagedRead(url = url, pageInfo = pagingPageInfo, postProcessor = postProcessor)
        }
      )
    }
  }

  /**
   * Read for Shade Level With Tilt Preset Assignment (shadelevelwithtiltassignment)
   *
   * Read Response body payload: [com.dradalor.leap.common.response.body.NoResponseBody]
   */
  override suspend fun read(url: PresetHrefShadelevelwithtiltassignment): Result<LeapResponse<NoResponseBody, Unit>> {
    // Shade level with tilt assignment read. The post-processor is looked up inline.
    val request = requestCreator.readRequest(url)
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendRequest(
        request = request,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        multiResponseBody = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
        nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
      )
    }
  }

  /**
   * Deprecated shade-with-tilt create. The pager lambda ignores its PageInfo and fails.
   */
  @Deprecated(message = "This method won't return all data if the response is larger than one page")
  override suspend fun create(url: PresetHrefShadelevelwithtiltassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>> {
    val request = requestCreator.createRequest(url, body)
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendPagedRequest(
        request = request,
        pageInfo = PageInfo(),
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        assumeOnePage = true,
        nativePostProcessor = null,
        pager = {
          Result.failure(UnsupportedOperationException())
        }
      )
    }
  }

  /** Paged read for [com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition] */
  private suspend fun pagedRead(
    url: CountdowntimerUrl,
    pageInfo: PageInfo = PageInfo(),
    postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url),
  ): Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> {
    // Countdown timer list paging, whose defaults are used by read(CountdowntimerUrl).
    val request = requestCreator.readRequest(url)
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendPagedRequest(
        request = request,
        pageInfo = pageInfo,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        assumeOnePage = false,
        nativePostProcessor = postProcessor,
        pager = { pagingPageInfo ->
          pagedRead(url = url, pageInfo = pagingPageInfo, postProcessor = postProcessor)
        }
      )
    }
  }

  /**
   * Read for Shade Level With Tilt When Closed Preset Assignment (shadelevelwithtiltwhenclosedassignment)
   *
   * Read Response body payload: [com.dradalor.leap.common.response.body.NoResponseBody]
   */
  override suspend fun read(url: PresetHrefShadelevelwithtiltwhenclosedassignment): Result<LeapResponse<NoResponseBody, Unit>> {
    // Shade with tilt when closed assignment read. No data is returned.
    val request = requestCreator.readRequest(url)
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.sendRequest(
        request = request,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        multiResponseBody = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
        nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
      )
    }
  }

    // ---- from LeapDataSource.22.kt ----
    @Deprecated("This method won't return all data if the response is larger than one page")
    @Suppress("ktlint", "ktlint")
    override suspend fun create(url: PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> {
        val request = requestCreator.createRequest(url, body)
        val pageInfo = PageInfo()
        // Further pages are not followed for create requests
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> =
            { _ -> Result.failure(UnsupportedOperationException()) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, true, null, nextPage)
        }
    }

    /**
     * Daily schedule paging. nextPage carries the url and post-processor to later pages.
     */
    private suspend fun pagedRead(
        url: IDailyscheduleUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> {
        val request = requestCreator.readRequest(url)
        // Reads the following pages the same way
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Deprecated spectrum tuning create. It uses a single page, and the pager fails.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    @Suppress("ktlint", "ktlint")
    override suspend fun create(url: PresetHrefSpectrumtuninglevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> {
        val request = requestCreator.createRequest(url, body)
        val pageInfo = PageInfo()
        // Further pages are not followed for create requests
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> =
            { _ -> Result.failure(UnsupportedOperationException()) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, true, null, nextPage)
        }
    }

    /**
     * Daily event paging. Items come back as DailyEventRead, unlike the DailyEvent returned by the
     * update.
     */
    private suspend fun pagedRead(
        url: DailyScheduleHrefDailyevent,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
        val request = requestCreator.readRequest(url)
        // Reads the following pages the same way
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Sonos play assignment read. It returns success or failure only.
     */
    @Suppress("ktlint", "ktlint")
    override suspend fun read(url: PresetHrefSonosplayassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry a (blank) tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    // ---- from LeapDataSource.23.kt ----
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
            url: PresetHrefSwitchedlevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>> {
        // Deprecated switched level create. The trailing lambda is the pager, and it returns a
        // failure.
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendPagedRequest(
                        request,
                        PageInfo(),
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        true,
                        null
                ) { _: PageInfo ->
                    // Further pages of a create response are not fetched.
                    Result.failure(UnsupportedOperationException())
                }
            }
    }

    /**
     * Day and night mode paging. The trailing lambda reruns this overload with the next page info.
     */
    private suspend fun pagedRead(
            url: DaynightmodeUrl,
            pageInfo: PageInfo,
            postProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendPagedRequest(
                        request,
                        pageInfo,
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        false,
                        postProcessor
                ) { nextPageInfo: PageInfo ->
                    // Each following page is read with the same url and post processor.
                    pagedRead(url, nextPageInfo, postProcessor)
                }
            }
    }

    /**
     * Switched level assignment read. The post-processor is computed inline as the fourth
     * argument.
     */
    override suspend fun read(url: PresetHrefSwitchedlevelassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendRequest(
                        request,
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        // Empty for subscribe requests, otherwise none.
                        if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                        nativePostProcessorFactory.getPostProcessor(url)
                )
            }
    }

    /**
     * Deprecated tilt create. It fetches one page with no post-processor.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
            url: PresetHrefTiltassignmentCommandprocessor,
            body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendPagedRequest(
                        request,
                        PageInfo(),
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        true,
                        null
                ) { _: PageInfo ->
                    // Further pages of a create response are not fetched.
                    Result.failure(UnsupportedOperationException())
                }
            }
    }

    /**
     * Natural show paging, with the same shape as day and night mode paging.
     */
    private suspend fun pagedRead(
            url: NaturalshowUrl,
            pageInfo: PageInfo,
            postProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendPagedRequest(
                        request,
                        pageInfo,
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        false,
                        postProcessor
                ) { nextPageInfo: PageInfo ->
                    // Each following page is read with the same url and post processor.
                    pagedRead(url, nextPageInfo, postProcessor)
                }
            }
    }

    // ---- from LeapDataSource.24.kt ----
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
        url: PresetHrefWhitetuninglevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>> {
        // Deprecated white tuning create. Its pager returns a failure.
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            leap.sendPagedRequest(
                request,
                PageInfo(),
                LeapCommunicationManager.REQUEST_TIMEOUT,
                true,
                null
            ) { _ ->
                // Only the first page is fetched
                Result.failure(UnsupportedOperationException())
            }
        }
    }

    /**
     * Zone controller paging. The pager keeps url and post-processor.
     */
    private suspend fun pagedRead(
        url: DeviceHrefZonecontroller,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            leap.sendPagedRequest(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
                postProcessor
            ) { info ->
                pagedRead(url, info, postProcessor)
            }
        }
    }

    /**
     * Tilt assignment read. The result has no body.
     */
    override suspend fun read(
        url: PresetHrefTiltassignment
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            leap.sendRequest(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                postProcessor
            )
        }
    }

    /**
     * Log-package command. Unlike the database and discovery commands, its third argument is the
     * "" or null choice rather than a literal string, and this class has no createResponses flow
     * for it.
     */
    override suspend fun create(
        url: SystemCommandprocessorUrl,
        body: GenerateLogPackageCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            leap.sendRequest(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                null
            )
        }
    }

    /**
     * Link paging. Each page uses the same url and post-processor.
     */
    private suspend fun pagedRead(
        url: LinkUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleLinkDefinition, Link>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            leap.sendPagedRequest(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
                postProcessor
            ) { info ->
                pagedRead(url, info, postProcessor)
            }
        }
    }

    // ---- from LeapDataSource.25.kt ----
    override suspend fun read(url: ProgrammingModelHref): Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>> {
        // Reads the programming model definition with REQUEST_TIMEOUT and this href's
        // post-processor.
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap
            .leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendRequest(request, timeout, tag, postProcessor)
            }
    }

    private suspend fun pagedRead(
        url: ILinkStatusUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> {
        // Link status paging uses 32 seconds rather than REQUEST_TIMEOUT. Because the pager reruns
        // this overload, every page waits 32 seconds.
        val request = requestCreator.readRequest(url)
        val timeout = 32.toDuration(DurationUnit.SECONDS)
        // Loads each following page with the same url and post processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
            { info -> pagedRead(url, info, postProcessor) }
        return leap
            .leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
            }
    }

    private suspend fun pagedRead(
        url: LinkHrefAssociatedlinknodeExpanded,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?
    ): Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> {
        // Expanded link node paging, with the same pager shape as link status.
        val request = requestCreator.readRequest(url)
        // Loads each following page with the same url and post processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap
            .leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
            }
    }

    /**
     * Contact info read, starting at PageInfo() with the url's post-processor.
     */
    override suspend fun read(url: ProjectContactinfoUrl): Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    /**
     * Master device list read. It yields DeviceModel, like the IDeviceUrl read.
     */
    override suspend fun read(url: ProjectMasterdevicelistDevicesUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    // ---- from LeapDataSource.26.kt ----
    // Reads one page of load-controller status. The nextPage closure keeps url and postProcessor,
    // so every later page is requested the same way and post-processed the same way as this one.
    private suspend fun pagedRead(url: LoadcontrollerStatusUrl, pageInfo: PageInfo, postProcessor: INativeLeapResponsePostProcessor?)
        : Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> {
        // A fresh read request is built for each page. Which page is wanted is given separately by
        // pageInfo.
        val request = requestCreator.readRequest(url)
        // Further pages are read through this same method
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // paged reads are never sent as subscriptions
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Server list read, starting at PageInfo().
     */
    override suspend fun read(url: ServerUrl)
        : Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Service read. It returns no body, but the url's post-processor is still passed.
     */
    override suspend fun read(url: ServiceUrl)
        : Result<LeapResponse<NoResponseBody, Unit>> {

        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // an empty tag marks a subscribe request
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Sonos account household paging. nextPage keeps url and post-processor.
     */
    private suspend fun pagedRead(url: ServiceHrefAccountHousehold, pageInfo: PageInfo, postProcessor: INativeLeapResponsePostProcessor?)
        : Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> {
        val request = requestCreator.readRequest(url)
        // Further pages are read through this same method
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // paged reads are never sent as subscriptions
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    /**
     * Service status read. It returns one status, mapped to ServiceStatus.
     */
    override suspend fun read(url: ServiceHrefStatus)
    : Result<LeapResponse<OneServiceStatus, ServiceStatus>> {

        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val  postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // an empty tag marks a subscribe request
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    // ---- from LeapDataSource.27.kt ----
    override suspend fun read(url: SystemUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        // System read. Only success or failure comes back.
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests are sent with an empty tag, all others without one
        val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    /**
     * System action read, built the same way as the system read.
     */
    override suspend fun read(url: SystemActionUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests are sent with an empty tag, all others without one
        val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    /**
     * System-away list read, starting at PageInfo().
     */
    override suspend fun read(url: SystemAwayUrl): Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    /**
     * Natural light optimization list read, starting at PageInfo().
     */
    override suspend fun read(url: SystemNaturallightoptimizationUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    /**
     * Natural light optimization status list read, starting at PageInfo().
     */
    override suspend fun read(url: SystemNaturallightoptimizationStatusUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    /**
     * Single system-away status read. Its result has no body, while the status data comes through
     * subscription(SystemAwayHrefStatus).
     */
    override suspend fun read(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests are sent with an empty tag, all others without one
        val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Timeclock list read, starting at PageInfo().
     */
    override suspend fun read(url: TimeclockUrl): Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    /**
     * Timeclock events read, starting at PageInfo().
     */
    override suspend fun read(url: TimeclockHrefTimeclockevent): Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    /**
     * Virtual buttons read, starting at PageInfo().
     */
    override suspend fun read(url: VirtualbuttonUrl): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    // ---- from LeapDataSource.28.kt ----
    // Collection URLs may answer across several pages, so they go through pagedRead and return a
    // LeapPagedResponse rather than a single LeapResponse.
    override suspend fun read(url: IZoneUrl): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
        // Zone list read, starting at PageInfo() with the url's post-processor.
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Zone status read. It gives the same result as pagedReadWithDefaults(url).
     */
    override suspend fun read(url: ZoneStatusUrl): Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Expanded zone status read. pagedReadWithDefaults reaches the same overload.
     */
    override suspend fun read(url: IZoneStatusExpandedUrl): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Reads one zone definition, mapped to Zone.
     */
    override suspend fun read(url: ZoneHref): Result<LeapResponse<OneZoneDefinition, Zone>> {
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry a tag.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Reads one zone's expanded status.
     */
    override suspend fun read(url: ZoneHrefStatusExpanded): Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>> {
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry a tag.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Reads the load controllers associated with a zone, starting at PageInfo().
     */
    override suspend fun read(url: ZoneHrefAssociatedloadcontroller): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Reads one device definition, mapped to DeviceModel.
     */
    override suspend fun read(url: DeviceHref): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> {
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry a tag.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Expanded device status list, read through the overload with defaults.
     */
    override suspend fun read(url: ProjectMasterdevicelistDeviceStatusExpandedUrl): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>> {
        return pagedRead(url)
    }

    /**
     * Countdown timer list, read through the overload with defaults.
     */
    override suspend fun read(url: CountdowntimerUrl): Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> {
        return pagedRead(url)
    }

    // ---- from LeapDataSource.29.kt ----
    override suspend fun read(url: ZoneHrefCountdowntimer): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> {
        // Reads one zone's countdown timer, mapped to CountdownTimer.
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }
    /**
     * Daily schedule list read, starting at PageInfo().
     */
    override suspend fun read(url: IDailyscheduleUrl): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }
    /**
     * Daily event list read, starting at PageInfo().
     */
    override suspend fun read(url: DailyScheduleHrefDailyevent): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }
    /**
     * Reads one day and night mode definition.
     */
    override suspend fun read(url: DayNightModeHref): Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }
    /**
     * Day and night mode list read, starting at PageInfo().
     */
    override suspend fun read(url: DaynightmodeUrl): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }
    /**
     * Natural show list read, starting at PageInfo().
     */
    override suspend fun read(url: NaturalshowUrl): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }
    /**
     * Reads one natural show definition.
     */
    override suspend fun read(url: NaturalShowHref): Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }
    /**
     * Reads a device's LED settings, the same type that the LED update returns.
     */
    override suspend fun read(url: DeviceHrefLedsettings): Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    // ---- from LeapDataSource.30.kt ----
    // Collection endpoints go through pagedRead and return a paged response; single-resource
    // endpoints below build and execute their request directly.
    override suspend fun read(url: DeviceHrefZonecontroller): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> {
        // Zone controller list read, starting at PageInfo().
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Reads fade settings, mapped to FadeSettingsModel.
     */
    override suspend fun read(url: FadeSettingsHref): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(
                request, timeout, clientTag, nativePostProcessor
            )
        }
    }

    /**
     * Reads fan speed configuration.
     */
    override suspend fun read(url: FanSpeedConfigurationHref): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(
                request, timeout, clientTag, nativePostProcessor
            )
        }
    }

    /**
     * Link list read, starting at PageInfo().
     */
    override suspend fun read(url: LinkUrl): Result<LeapPagedResponse<MultipleLinkDefinition, Link>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Link status list read. The overload it calls waits 32 seconds per page.
     */
    override suspend fun read(url: ILinkStatusUrl): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>{
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Expanded link node list read.
     */
    override suspend fun read(url: LinkHrefAssociatedlinknodeExpanded): Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> {
        return pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))
    }

    /**
     * Reads one link node definition.
     */
    override suspend fun read(url: LinkNodeHref): Result<LeapResponse<OneLinkNodeDefinition, LinkNode>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(
                request, timeout, clientTag, nativePostProcessor
            )
        }
    }

    /**
     * Reads one load controller definition.
     */
    override suspend fun read(url: LoadControllerHref): Result<LeapResponse<OneLoadControllerDefinition, LoadController>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(
                request, timeout, clientTag, nativePostProcessor
            )
        }
    }

    // ---- from LeapDataSource.31.kt ----
    override suspend fun read(url: LoadcontrollerStatusUrl): Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    /**
     * Reads one load controller's status.
     */
    override suspend fun read(url: LoadControllerHrefStatus): Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscriptions carry an empty tag, plain reads none
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Reads load controller tuning settings.
     */
    override suspend fun read(url: LoadControllerHrefTuningsettings): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Reads tuning settings through a TuningSettingsHref.
     */
    override suspend fun read(url: TuningSettingsHref): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Occupancy group read. It returns no body.
     */
    override suspend fun read(url: OccupancyGroupHref): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Reads the project definition, mapped to ProjectModel.
     */
    override suspend fun read(url: ProjectUrl): Result<LeapResponse<OneProjectDefinition, ProjectModel>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Sonos account household list read, starting at PageInfo().
     */
    override suspend fun read(url: ServiceHrefAccountHousehold): Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> =
        pagedRead(url, PageInfo(), nativePostProcessorFactory.getPostProcessor(url))

    // ---- from LeapDataSource.32.kt ----

    override suspend fun read(
        url: SonosHouseholdHref,
    ): Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>> {
        // Reads one Sonos household definition.
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscriptions carry an empty client tag, other requests none
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag, postProcessor)
        }
    }

    /**
     * Returns leap's connectionState itself, so collectors see the same StateFlow that leap
     * updates.
     */
    override fun connectionState(): StateFlow<ConnectionState> = leap.connectionState

    /**
     * Flow of create responses taken from leap.allResponses, keyed by the tag for url.url and
     * "ApplyDatabaseCommandBody", the literal that create sends for this body.
     */
    override fun createResponsesApplyDatabaseCommandBody(
        url: DatabaseHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            leap.allResponses,
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "ApplyDatabaseCommandBody"),
            url,
        )

    /**
     * Same as the apply-database flow, keyed by "BeginTransferSessionCommandBody". Each item is a
     * Result holding a transfer session definition.
     */
    override fun createResponsesBeginTransferSessionCommandBody(
        url: DatabaseHrefCommandprocessor,
    ): Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>> =
        leap.multiResponse(
            leap.allResponses,
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "BeginTransferSessionCommandBody"),
            url,
        )

    /**
     * Create responses for cloud provisioning, keyed by "CloudProvisionCommandBody".
     */
    override fun createResponsesCloudProvisionCommandBody(
        url: DeviceHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            leap.allResponses,
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "CloudProvisionCommandBody"),
            url,
        )

    /**
     * Create responses for day and night mode commands, keyed by "DayNightModeCommandBody".
     */
    override fun createResponsesDayNightModeCommandBody(
        url: DayNightModeHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            leap.allResponses,
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "DayNightModeCommandBody"),
            url,
        )

    /**
     * Create responses for natural show commands, keyed by "NaturalShowCommandBody".
     */
    override fun createResponsesNaturalShowCommandBody(
        url: NaturalShowHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            leap.allResponses,
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "NaturalShowCommandBody"),
            url,
        )

    /**
     * Create responses for unassociated device discovery, each one holding a discovery session
     * definition.
     */
    override fun createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBody(
        url: LinkHrefCommandprocessor,
    ): Flow<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>> =
        leap.multiResponse(
            leap.allResponses,
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "RequestBeginUnassociatedDeviceDiscoveryCommandBody"),
            url,
        )

    /**
     * Create responses for unassignment commands, keyed by "UnassignmentCommandBody", the literal
     * the 122-second create sends.
     */
    override fun createResponsesUnassignmentCommandBody(
        url: DeviceHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            leap.allResponses,
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "UnassignmentCommandBody"),
            url,
        )
}
