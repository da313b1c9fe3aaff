/*
 * Builds one feature check per UI capability by pairing the shared FeatureContext with a
 * requirement assembled from FeatureRequirement variants and the shared system groups such as
 * Residential, Hydra and Commercial. Every property is created once, when a LocalFeatures is
 * constructed, by passing its requirement to the private requires helper. Requirements nest, since
 * AnyOf, AllOf and Not take other requirements, so one check can mix system types, MinimumLeap
 * thresholds and channel sets. Evaluation is left to FeatureCheck; this class only declares which
 * requirement each feature carries.
 */
package com.dradalor.unifiedbackend.feature

import com.dradalor.unifiedbackend.SystemType

/**
 * Feature checks that determine whether the app should be able to offer a specific feature within
 * the ui,  not just if the physical hardware supports it.  Feature checks can be based on
 * system type (RA2, HWQS, etc), LEAP version, and user channel (dealer vs. homeowner).
 */
class LocalFeatures(private val context: FeatureContext) {
    @JvmField
    val addHome =
        requires(FeatureRequirement.AnyOf(Residential, FeatureRequirement.Systems(null)))

    val advancedIntegrations =
        requires(FeatureRequirement.Systems(SystemType.CasetaPro,
            SystemType.RA2Select))

    val modifyThirdPartyIntegrations = requires(Residential)

    @JvmField
    val areaHierarchyAutoExpand = requires(Hydra)

    val areaSceneTweaking = requires(FeatureRequirement.MinimumLeap(3, 1))

    /**
     * The same MinimumLeap(3, 206) threshold also backs sonosAvailable and three timeclock checks,
     * but each builds its own requirement instance, so editing one threshold leaves the others
     * unchanged.
     */
    val audioProgrammingForKeypad =
        requires(
            FeatureRequirement.AllOf(
                Residential,
                FeatureRequirement.MinimumLeap(3, 206),
            ),
        )

    @JvmField
    val bleTouchBasedActivation = requires(FeatureRequirement.MinimumLeap(3, 207))

    @JvmField
    val brazilStickDimmer =
        requires(FeatureRequirement.Systems(SystemType.RA2Select))


    @JvmField
    val ccxActivationExitBanner = requires(FeatureRequirement.MinimumLeap(3, 219))

    @JvmField
    val defaultSoCModeForHydra = requires( Commercial)

    @JvmField
    val editHomeownerKeypadEngraving = requires(FeatureRequirement.MinimumLeap(3, 212))

    val editShadeAssignments = requires(FeatureRequirement.MinimumLeap(3, 209))

    @JvmField
    val editTimeclocks =
        requires(FeatureRequirement.AnyOf(Rockhopper, FeatureRequirement.MinimumLeap(3, 203)))

    @JvmField
    val favoriteScenesHomescreen = requires(Hydra)

    @JvmField
    val holidayTimeclockEvents = requires(FeatureRequirement.MinimumLeap(3, 202))

    @JvmField
    val loadShed =
        requires(
            FeatureRequirement.AllOf(
                Commercial,
                FeatureRequirement.MinimumLeap(3, 203),
            ),
        )
    /**
     * This uses the Rockhopper group with MinimumLeap(1, 113), the same threshold as
     * pressAndReleaseCommandForRaiseLowerButtons, while the Hydra variant below uses
     * MinimumLeap(3, 232) with only RadioRA3 and Homeworks.
     */
    @JvmField
    val lowBatteryAlertsRockhopper =
        requires(
            FeatureRequirement.AllOf(
                FeatureRequirement.MinimumLeap(1, 113), Rockhopper
            ),
        )
    val lowBatteryAlertsHydra =
        requires(
            FeatureRequirement.AllOf(
                FeatureRequirement.MinimumLeap(3, 232),
                FeatureRequirement.Systems(
                    SystemType.RadioRA3,
                    SystemType.Homeworks,
                ),
            ),
        )

    @JvmField
    val dradalorHvacSchedules = requires(FeatureRequirement.MinimumLeap(3, 217))

    @JvmField
    val picoKeypad =
        requires(FeatureRequirement.MinimumLeap(3, 2))

    @JvmField
    val pressAndReleaseCommandForRaiseLowerButtons =
        requires(FeatureRequirement.MinimumLeap(1, 113))

    @JvmField
    val procBasedCCXActivation = requires(FeatureRequirement.MinimumLeap(3, 207))

    val readingShadeAssignments = requires(FeatureRequirement.MinimumLeap(3, 208))

    /**
     * AnyOf holds Rockhopper alongside a nested AllOf of Residential and MinimumLeap(3, 209); all
     * three Rockhopper types are also in Residential, which adds Homeworks and RadioRA3.
     */
    val ringIntegration =
        requires(FeatureRequirement.AnyOf(Rockhopper,
            FeatureRequirement.AllOf(Residential, FeatureRequirement.MinimumLeap(3, 209))))

    val shareSystemAccessProAuth = requires(Hydra)

    @JvmField
    val socEditZoneAndAreaSceneName =
        requires(FeatureRequirement.AllOf(Commercial, FeatureRequirement.MinimumLeap(3, 211)))

    @JvmField
    val hydraEditControlStationName =
        requires(FeatureRequirement.MinimumLeap(3, 226))

    @JvmField
    val sonosAvailable =
        requires(FeatureRequirement.AnyOf(Rockhopper, FeatureRequirement.MinimumLeap(3, 206)))

    @JvmField
    val subProcsAvailabilityStatus = requires(FeatureRequirement.MinimumLeap(3, 213))


    /**
     * The Systems list is AnyCaseta's two types plus a null entry, so AnyCaseta cannot replace it
     * here without dropping that null.
     */
    @JvmField
    val supportEmailAndHotline = requires(FeatureRequirement.Not(FeatureRequirement.Systems(null, SystemType.Caseta, SystemType.CasetaPro)))

    @JvmField
    val thermostatV2 = requires(FeatureRequirement.MinimumLeap(3, 215))


    @JvmField
    val tiltOnlyShadesForHomekitForHydra = requires(FeatureRequirement.MinimumLeap(3, 222))

    @JvmField
    val timeclocks = requires(FeatureRequirement.MinimumLeap(3, 2))

    @JvmField
    val timeclockStartEndDate = requires(FeatureRequirement.MinimumLeap(3, 206))

    @JvmField
    val timeclockStatus = requires(FeatureRequirement.MinimumLeap(3, 205))

    @JvmField
    val timeclockAreaSceneAdditionDeletionOnPreset =
        requires(FeatureRequirement.AllOf(Commercial, FeatureRequirement.MinimumLeap(3, 204)))

    @JvmField
    val timeclockEventsStatus =
        requires(FeatureRequirement.AnyOf(Rockhopper, FeatureRequirement.MinimumLeap(3, 203)))

    @JvmField
    val timeclockExceptionDates = requires(FeatureRequirement.MinimumLeap(3, 206))

    @JvmField
    val timeclockRecurringByDate = requires(FeatureRequirement.MinimumLeap(3, 206))

    val twelveHourMaxAstronomicOffset = requires(Hydra)

    @JvmField
    val warmDimControl = requires(FeatureRequirement.MinimumLeap(3, 205))

    @JvmField
    val warmDimSoc = requires(FeatureRequirement.MinimumLeap(3, 205))

    @JvmField
    val warmDimTweaking = requires(FeatureRequirement.MinimumLeap(3, 203))

    @JvmField
    val whiteTuning = requires(FeatureRequirement.MinimumLeap(3, 203))


    @JvmField
    val hydraEditZoneNameClassicView = requires(FeatureRequirement.MinimumLeap(3, 226))
    @JvmField
    val hydraNLO = requires(FeatureRequirement.MinimumLeap(3, 216))
    @JvmField
    val displayWarningWhenRenamingAreas = requires(Commercial)
    @JvmField
    val readVoiceAliases = requires(Residential)
    val canSetTimeAndLocation = requires(Rockhopper)
    /**
     * AnyCaseta covers only Caseta and CasetaPro, so unlike Rockhopper it leaves out RA2Select.
     */
    val pluginDimmerRangeExtender = requires(AnyCaseta)
    val handoffToCustomer = requires(Residential)
    val syncWithoutTransfer = requires(FeatureRequirement.MinimumLeap(3, 233))
    @JvmField
    val ledApmSupport = requires(FeatureRequirement.MinimumLeap(1, 115))
    /**
     * These Rockhopper checks use MinimumLeap thresholds whose first number is 1: 117 for firmware
     * updates, 119 for countdown timers and 123 for the longer timeout.
     */
    val ccaFirmwareUpdate = requires(FeatureRequirement.AllOf(Rockhopper, FeatureRequirement.MinimumLeap(1, 117)))
    val firecrestAddDeviceForCaseta = requires(AnyCaseta)
    @JvmField
    val countdownTimersRockhopper = requires(FeatureRequirement.AllOf(Rockhopper, FeatureRequirement.MinimumLeap(1, 119)))
    val progelkopAddDeviceCaseta = requires(FeatureRequirement.AllOf(AnyCaseta, FeatureRequirement.MinimumLeap(1, 119)))
    val showNaturalShows = requires(FeatureRequirement.MinimumLeap(3, 241))
    val dayNightModeListRead = requires(FeatureRequirement.MinimumLeap(3, 241))
    @JvmField
    val increaseCountdownTimerTimeout = requires(FeatureRequirement.AllOf(Rockhopper, FeatureRequirement.MinimumLeap(1, 123)))
    val ignoreDeviceNameInActivation = requires(FeatureRequirement.Systems(SystemType.RadioRA3))
    /**
     * RadioRA3 appears in the first branch with no channel condition, while Hydra_Dealer pairs
     * every Hydra type, including RadioRA3, with a channel set.
     */
    val daugoAddRemoveDevices = requires(FeatureRequirement.AnyOf(FeatureRequirement.Systems(
        SystemType.RadioRA3), Hydra_Dealer))

    /**
     * context is a constructor property, so it is already set when the property initializers above
     * call this helper; returning IFeatureCheck keeps callers off the concrete FeatureCheck type.
     */
    private fun requires(requirement: FeatureRequirement): IFeatureCheck = FeatureCheck(context, requirement)
}
