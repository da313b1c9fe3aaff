/*
 * Names the toggles checked through FeatureEngine.isFeatureSupported; each provider decides per
 * constant whether it knows the feature, and a constant that no provider knows counts as
 * supported.
 */
package com.dradalor.mmw.business.manager.featuremanager

/**
 * All possible kinds of features which have toggle-ability
 */
@Deprecated("Deprecated in favor of using IFeatureSet (in production, this is driven by CloudBees)")
enum class LocalFeature {
    SupportFileEncryption,
    LDMode,
    AreaSceneTweaking,
    AutoVibrancyTweaking,
    BatteryAlerts,
    HolidayTimeclockEvents,
    PicoKeypad,
    PressAndReleaseCommandForRaiseLowerButtons,
    SupportContactInformation,
    TimeClockRecurringByDate,
    TimeclockEvents,
    WhiteTuning
}
