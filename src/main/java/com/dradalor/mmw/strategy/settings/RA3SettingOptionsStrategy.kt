/*
 * Builds the settings option keys for RadioRA3 projects. It starts from one fixed, ordered list
 * and then drops or renames entries based on feature flags, the preferred UI skin and whether
 * advanced settings should show. SettingOptionsStrategyFactory selects this strategy for RadioRA3
 * projects.
 */
package com.dradalor.mmw.strategy.settings

import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.SettingListOptionEnum
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager

/**
 * The default resolves the cached system's feature set when the instance is built; another
 * LocalFeatures can be passed in instead.
 */
class RA3SettingOptionsStrategy(
    private val localFeatures: LocalFeatures = SharedIOManager.getInstance().cachedSystem.features
) : ISettingOptionsStrategy {

    /**
     * A new mutable list is built on every call, and the order of the literal is kept because
     * entries are only removed or replaced in place.
     */
    override fun fetchSettingListOptions(): List<String> {
        val list = mutableListOf(
            "",
            "PRO_DASHBOARD",
            "",
            "EXIT_CUSTOMER_SYSTEM",
            "",
            "ADD_DEVICE",
            "",
            "ACTIVATE_DEVICES",
            "",
            "CUSTOMIZE_APP",
            "ALERTS",
            "EDIT_HOME",
            "DAY_NIGHT_MODE",
            "SHARE_PLACE",
            "",
            "WIDGET",
            "NOTIFICATION",
            "",
            "GEOFENCING",
            "WORKS_WITH_RING",
            "WORKS_WITH_NEST",
            "",
            "VOICE_CONTROL",
            "COMBINED_INTEGRATIONS",
            "",
            "UPDATE_AVAILABLE",
            "ADVANCED",
            "WHATS_NEW",
            "HELP",
            "",
            "ACCOUNT",
            "",
            "LIGHTING_DESIGNER_TOGGLE"
        )

        if (FeatureEngine.hydraEditAreaName().isEnabled) {
            // Replacing by index keeps the entry in its position, and indexOf finds it because
            // EDIT_HOME is always in the literal at this point.
            list[list.indexOf("EDIT_HOME")] = "EDIT_HOME_OR_AREA"
        }
        // ALERTS goes if either the low-battery alert feature is unsatisfied or the skin is
        // SENSE_OF_CALM. For example, under SENSE_OF_CALM both ALERTS and CUSTOMIZE_APP are
        // removed whatever the feature says.
        if (!localFeatures.lowBatteryAlertsHydra.satisfied() ||
            AdvancedSettingsHelper.preferredUISkinOrSystemDefault ==
            UIModeEnum.SENSE_OF_CALM
        ) {
            list.remove("ALERTS")
        }
        if (AdvancedSettingsHelper.preferredUISkinOrSystemDefault ==
            UIModeEnum.SENSE_OF_CALM
        ) {
            list.remove("CUSTOMIZE_APP")
        }
        if (!FeatureEngine.manualLightingDesignerEntry().isEnabled) {
            list.remove("LIGHTING_DESIGNER_TOGGLE")
        }
        if (!localFeatures.showNaturalShows.satisfied()) {
            list.remove("DAY_NIGHT_MODE")
        }
        // Whether ADVANCED stays depends on the UI helper strategy chosen for the loaded project.
        if (!AdvancedSettingsHelper.shouldShowAdvanced(UIHelperStrategyFactory.getStrategy(Project.load()))) {
            list.remove("ADVANCED")
        }
        return list
    }

    /**
     * Only EDIT_HOME_OR_AREA gets the home-or-area title; every other option, EDIT_HOME included,
     * falls back to the plain edit-home string.
     */
    override fun getEditHomeTitle(moveToSettingOption: SettingListOptionEnum) =
        when (moveToSettingOption) {

            SettingListOptionEnum.EDIT_HOME_OR_AREA -> R.string.lst_item_edit_home_or_area

            else -> R.string.lst_item_edit_home
        }

    /**
     * Always true for this strategy.
     */
    override fun showLeftIcon() = true
}
