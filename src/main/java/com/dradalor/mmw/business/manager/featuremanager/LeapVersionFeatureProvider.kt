/*
 * Decides whether a feature is available from the LEAP version last stored here. Each listed
 * feature maps to the minimum major/minor version that enables it. Callers set the version with
 * updateCurrentLeapVersion and clear it with resetCurrentLeapVersion. While the stored version is
 * 0.0, listed features are supported only if their minimum compares at or below 0.0, and unlisted
 * features always report supported.
 */
package com.dradalor.mmw.business.manager.featuremanager

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.dataModels.LeapVersionData

object LeapVersionFeatureProvider : IFeatureProvider
{
    // Minimum version per feature. supportsFeature treats any feature missing from this map as
    // available.
    private val leapFeatures = mapOf(
        LocalFeature.BatteryAlerts to LeapVersionData(1, 113),
        LocalFeature.AutoVibrancyTweaking to LeapVersionData(3, 1),
        LocalFeature.TimeclockEvents to LeapVersionData(3, 1),
        LocalFeature.AreaSceneTweaking to LeapVersionData(3, 1),
        LocalFeature.PicoKeypad to LeapVersionData(3, 2),
        LocalFeature.HolidayTimeclockEvents to LeapVersionData(3, 202),
        LocalFeature.WhiteTuning to LeapVersionData(3, 203),
        LocalFeature.PressAndReleaseCommandForRaiseLowerButtons to LeapVersionData(1, 113),
        LocalFeature.TimeClockRecurringByDate to LeapVersionData(3, 206)
    )

    @VisibleForTesting
    var currentLeapVersion = LeapVersionData(0, 0)

    fun updateCurrentLeapVersion(majorVersion: Int, minorVersion: Int)
    {
        currentLeapVersion = LeapVersionData(majorVersion, minorVersion)
    }

    fun resetCurrentLeapVersion()
    {
        currentLeapVersion = LeapVersionData(0, 0)
    }

    override fun knowsAboutFeature(localFeature: LocalFeature): Boolean
    {
        return leapFeatures.containsKey(localFeature)
    }

    override fun supportsFeature(localFeature: LocalFeature): Boolean
    {
        // If we don't know about this feature, then assume it is available
        val definedFeatureVersion = leapFeatures[localFeature] ?: return true

        // A feature is supported when its required version compares at or below the current one,
        // using LeapVersionData.compareTo.
        return definedFeatureVersion.compareTo(currentLeapVersion) <= 0
    }
}
