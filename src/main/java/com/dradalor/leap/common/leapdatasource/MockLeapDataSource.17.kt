package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneServiceStatus
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockUrl

// Suspending read methods for service, system and timeclock URLs, each forwarding to a
// replaceable read function.
public class MockLeapDataSource : IAliasLeapDataSource,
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
    private var readServiceHrefStatus:
        suspend (ServiceHrefStatus) -> Result<LeapResponse<OneServiceStatus, ServiceStatus>> =
            { TODO() }
    /**
     * SystemUrl, SystemActionUrl and SystemAwayHrefStatus share one response type but each has its
     * own function. Replacing one leaves the other two throwing.
     */
    private var readSystemUrl:
        suspend (SystemUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
            { TODO() }
    private var readSystemActionUrl:
        suspend (SystemActionUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
            { TODO() }
    /**
     * Reads that return lists use LeapPagedResponse rather than LeapResponse, so any replacement
     * function for them must build the paged form. Each property's type must match its read
     * overload exactly, because the overload returns the call's result unchanged.
     */
    private var readSystemAwayUrl:
        suspend (SystemAwayUrl) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> =
            { TODO() }
    private var readSystemNaturallightoptimizationUrl:
        suspend (SystemNaturallightoptimizationUrl) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
            { TODO() }
    private var readSystemAwayHrefStatus:
        suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>> =
            { TODO() }
    private var readTimeclockUrl:
        suspend (TimeclockUrl) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> =
            { TODO() }
    private var readTimeclockHrefTimeclockevent:
        suspend (TimeclockHrefTimeclockevent) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> =
            { TODO() }
    /**
     * Each read passes the URL through untouched and returns whatever its function yields, with no
     * catching, retrying or logging. The function runs in the caller's coroutine without a
     * dispatcher switch. The overload is chosen from the argument's compile-time type, so the
     * right function depends on how the caller declared the URL.
     */
    override suspend fun read(url: ServiceHrefStatus): Result<LeapResponse<OneServiceStatus, ServiceStatus>> = readServiceHrefStatus(url)
    override suspend fun read(url: SystemUrl): Result<LeapResponse<NoResponseBody, Unit>> = readSystemUrl(url)
    override suspend fun read(url: SystemActionUrl): Result<LeapResponse<NoResponseBody, Unit>> = readSystemActionUrl(url)
    override suspend fun read(url: SystemAwayUrl): Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> = readSystemAwayUrl(url)
    override suspend fun read(url: SystemNaturallightoptimizationUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> = readSystemNaturallightoptimizationUrl(url)
    override suspend fun read(url: SystemNaturallightoptimizationStatusUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> = readSystemNaturallightoptimizationStatusUrl(url)
    override suspend fun read(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>> = readSystemAwayHrefStatus(url)
    override suspend fun read(url: TimeclockUrl): Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> = readTimeclockUrl(url)
    override suspend fun read(url: TimeclockHrefTimeclockevent): Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> = readTimeclockHrefTimeclockevent(url)
}
