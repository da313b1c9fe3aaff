/*
 * Decides whether a zone can be aliased, based on the color-tuning dimmed-level feature flag. With
 * the flag off, one fixed list of control types decides. With it on, zones whose control type is
 * dimmed or a tuning type are judged by their available control types. All other zones use a
 * shorter list that leaves out dimmed, spectrum and white tune.
 */
package com.dradalor.mmw.extension

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.dao.generated.AvailableControlType
import com.dradalor.mmw.datastore.dao.generated.Zone
import org.greenrobot.greendao.DaoException

/**
 * Checks whether the zone supports aliases
 */
fun Zone.canAlias(): Boolean {
    // Example: with the flag on, a Switched zone is not in the reporting list, so the shorter list
    // is used and it returns true.
    return if (FeatureEngine.colorTuningDimmedLevelSupport().isEnabled) {
        if (doesReportAvailableControlTypes()) {
            this.canAliasZoneWithAvailableControlType()
        } else {
            this.canAliasZoneWithoutAvailableControlType()
        }
    } else {
        // ColorTune is not in this list, so a ColorTune zone cannot alias while the flag is off.
        listOf(
            ZoneControlTypeEnum.Dimmed,
            ZoneControlTypeEnum.Switched,
            ZoneControlTypeEnum.FanSpeed,
            ZoneControlTypeEnum.Shade,
            ZoneControlTypeEnum.ShadeWithTilt,
            ZoneControlTypeEnum.ShadeWithTiltWhenClosed,
            ZoneControlTypeEnum.Tilt,
            ZoneControlTypeEnum.SpectrumTune,
            ZoneControlTypeEnum.WhiteTune
        ).contains(ZoneControlTypeEnum.safeValueOf(controlType))
    }
}

/**
 * Checks that at least one of the zone's available control types is dimmed
 */
fun Zone.canAliasZoneWithAvailableControlType(): Boolean {
    return try {
        // The catch below turns a DaoException from this lookup into a logged error and a result
        // of false.
        val availableControlTypes = AvailableControlType.containsDimmed(this.availableControlTypes)
        availableControlTypes
    } catch (e: DaoException) {
        LutLog.e(
            this.LOGGER_TAG,
            "Zone has no AvailableControlTypes"
        )
        false
    }
}

/**
 * Determines which zone types allow for aliasing,
 * if Zone.AvailableControlTypes are not available
 */
fun Zone.canAliasZoneWithoutAvailableControlType(): Boolean {
    return listOf(
        ZoneControlTypeEnum.Switched,
        ZoneControlTypeEnum.FanSpeed,
        ZoneControlTypeEnum.Shade,
        ZoneControlTypeEnum.ShadeWithTilt,
        ZoneControlTypeEnum.ShadeWithTiltWhenClosed,
        ZoneControlTypeEnum.Tilt
    ).contains(ZoneControlTypeEnum.safeValueOf(controlType))
}

/**
 * Function to identify whether the zone reports the AvailableControlTypes or not.
 */
fun Zone.doesReportAvailableControlTypes(): Boolean {
    return listOf(
        ZoneControlTypeEnum.Dimmed,
        ZoneControlTypeEnum.ColorTune,
        ZoneControlTypeEnum.WhiteTune,
        ZoneControlTypeEnum.SpectrumTune
    ).contains((ZoneControlTypeEnum.safeValueOf(controlType)))
}
