package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.PresetHrefShadelevelassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSonosplayassignment
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor

/**
 * Test double for the listed data-source interfaces. Each stubbed call goes through a public
 * function property, so a test can swap in its own behaviour for one endpoint and leave the others
 * failing.
 */
class MockLeapDataSource :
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
     * Reassign this to change what read(PresetHrefShadelevelassignment) returns. The override
     * looks up the property on every call, so a swap takes effect for later calls without
     * rebuilding the mock.
     */
    var readPresetHrefShadelevelassignment: suspend (PresetHrefShadelevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = readPresetHrefShadelevelassignmentDefault()
    /**
     * A fresh lambda is built per instance, so each mock starts with its own failing default.
     */
    private fun readPresetHrefShadelevelassignmentDefault() : suspend (PresetHrefShadelevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> {
        // The default ignores the URL and returns a failed Result instead of throwing, so callers
        // take their failure path and nothing propagates as an exception.
        val mockAPIMethod: suspend (PresetHrefShadelevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =  { _: PresetHrefShadelevelassignment ->
            Result.failure(MockLeapResponseException())
        }
        return mockAPIMethod
    }
    /**
     * The override keeps the deprecation so callers of the interface still get the single-page
     * warning. The url and body are forwarded unchanged.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> =
        createPresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor(url,body)
    /**
     * Which read overload runs is fixed at compile time by the URL's static type, and each URL
     * type is backed by its own property.
     */
    override suspend fun read(url: PresetHrefShadelevelassignment): Result<LeapResponse<NoResponseBody, Unit>> =
        readPresetHrefShadelevelassignment(url)

    /**
     * Same pattern: this fails with MockLeapResponseException until a test replaces it.
     */
    var readPresetHrefShadelevelwithtiltassignment: suspend (PresetHrefShadelevelwithtiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = readPresetHrefShadelevelwithtiltassignmentDefault()
    private fun readPresetHrefShadelevelwithtiltassignmentDefault() : suspend (PresetHrefShadelevelwithtiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> {
        val mockAPIMethod: suspend (PresetHrefShadelevelwithtiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =  { _: PresetHrefShadelevelwithtiltassignment ->
            Result.failure(MockLeapResponseException())
        }
        return mockAPIMethod
    }
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefSpectrumtuninglevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> =
        createPresetHrefSpectrumtuninglevelassignmentCommandprocessor(url,body)
    override suspend fun read(url: PresetHrefShadelevelwithtiltassignment): Result<LeapResponse<NoResponseBody, Unit>> =
        readPresetHrefShadelevelwithtiltassignment(url)

    /**
     * Same pattern: this fails with MockLeapResponseException until a test replaces it.
     */
    var readPresetHrefSonosplayassignment: suspend (PresetHrefSonosplayassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = readPresetHrefSonosplayassignmentDefault()
    private fun readPresetHrefSonosplayassignmentDefault() : suspend (PresetHrefSonosplayassignment) -> Result<LeapResponse<NoResponseBody, Unit>> {
        val mockAPIMethod: suspend (PresetHrefSonosplayassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =  { _: PresetHrefSonosplayassignment ->
            Result.failure(MockLeapResponseException())
        }
        return mockAPIMethod
    }
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefSwitchedlevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>> =
        createPresetHrefSwitchedlevelassignmentCommandprocessor(url,body)
    /**
     * Forwards the URL unchanged, so a test controls this overload only through the property it
     * calls.
     */
    override suspend fun read(url: PresetHrefShadelevelwithtiltwhenclosedassignment): Result<LeapResponse<NoResponseBody, Unit>> =
        readPresetHrefShadelevelwithtiltwhenclosedassignment(url)

    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefTiltassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>> =
        createPresetHrefTiltassignmentCommandprocessor(url,body)
    override suspend fun read(url: PresetHrefSonosplayassignment): Result<LeapResponse<NoResponseBody, Unit>> =
        readPresetHrefSonosplayassignment(url)

}
