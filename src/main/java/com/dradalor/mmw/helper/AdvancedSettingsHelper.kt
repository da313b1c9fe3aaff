/*
 * Reads and saves the user's preferred UI mode through the user preference entity, and decides
 * whether advanced settings apply. The mode getter reads storage only when a feature flag is on,
 * and falls back to a default based on the project. The advanced check tries the strategy's
 * capabilities before it loads devices or reads the session.
 */
package com.dradalor.mmw.helper

import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.strategy.uihelper.IUIHelperStrategy
import com.dradalor.unifiedbackend.io.UserRole

object AdvancedSettingsHelper {
    @JvmStatic
    val instance = AdvancedSettingsHelper

    /**
     * Starts at CLASSIC, which is the result when the flag is off or no preference loads.
     */
    val preferredUISkinOrSystemDefault: UIModeEnum
        get() {
            var savedUIMode = UIModeEnum.CLASSIC
            if (FeatureEngine.manualLightingDesignerEntry().isEnabled) {
                // A failed load is treated like a missing preference
                val currentUserPreference = runCatching { UserPreferenceEntity.load() }.getOrNull()
                if (currentUserPreference != null) {
                    // A stored mode wins unless it is null or UNKNOWN; otherwise an Athena project
                    // gets SENSE_OF_CALM and any other project gets CLASSIC.
                    savedUIMode = if (currentUserPreference.preferredUIMode != UIModeEnum.UNKNOWN
                        && currentUserPreference.preferredUIMode != null
                    ) {
                        currentUserPreference.preferredUIMode!!
                    } else if (ProductHelper.isAthena(Project.load())) {
                        UIModeEnum.SENSE_OF_CALM
                    } else {
                        UIModeEnum.CLASSIC
                    }
                }
            }
            return savedUIMode
        }

    /**
     * Returns true at the first capability check that passes, so the device load runs only when
     * all four fail.
     */
    fun shouldShowAdvanced(uiStrategy: IUIHelperStrategy): Boolean {
        if (uiStrategy.supportsSetTimeAndLocation()) {
            return true
        }
        if (uiStrategy.supportsRangeExtender()) {
            return true
        }
        if (uiStrategy.supportsFadeProgrammingOption()) {
            return true
        }
        if (uiStrategy.shouldShowIntegrationPreference()) {
            return true
        }
        val listRepeaters: Collection<Device>? = Device.loadAll(DeviceTypeEnum.WirelessAuxRepeater)
        // With no wireless aux repeaters, advanced settings show only for a PRO_CONTRACTOR session
        // on a non-Athena project.
        return if (listRepeaters != null && listRepeaters.isNotEmpty()) {
            true
        } else SessionManager.getInstance()
            .session.sessionType == UserRole.PRO_CONTRACTOR && !ProductHelper.isAthena(Project.load())
    }

    /**
     * Returns Unit after saving and null when no preference could be loaded, so callers can tell
     * whether the mode was stored.
     */
    fun updateUserPreferredUISkin(preferredUISkin: UIModeEnum): Unit? {
        val userPref = runCatching { UserPreferenceEntity.load() }.getOrNull()
        if (userPref != null) {
            userPref.preferredUIMode = preferredUISkin
            userPref.insert()
            return Unit
        }
        return null
    }
}
