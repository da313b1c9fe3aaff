/*
 * Builds the ordered list of setting option keys for AthenaSettingOptionsStrategy from a fixed
 * template, then renames or removes entries according to feature flags, the injected LocalFeatures
 * and AdvancedSettingsHelper. It also picks the string resource for the edit entry and reports
 * that no left icon is shown.
 */
package com.dradalor.mmw.strategy.settings

import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.SettingListOptionEnum
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager

/**
 * Strategy class to handle the mapping of settings options to respective models .
 */
class AthenaSettingOptionsStrategy(private val localFeatures: LocalFeatures = SharedIOManager.getInstance().cachedSystem.features) : ISettingOptionsStrategy {

    /**
     * The empty strings in the template are left untouched. Only named keys are renamed or removed
     * below, and remove deletes just the first matching entry.
     */
    override fun fetchSettingListOptions(): List<String> {
        return mutableListOf(
            "",
            "PRO_DASHBOARD",
            "",
            "EXIT_CUSTOMER_SYSTEM",
            "",
            "ACTIVATE_DEVICES",
            "",
            "SHARE_PLACE",
            "EDIT_SYSTEM",
            "NATURAL_SHOW",
            "",
            "LOADSHED",
            "",
            "UPDATE_AVAILABLE",
            "ADVANCED",
            "HELP",
            "",
            "ACCOUNT",
            "",
            "LIGHTING_DESIGNER_TOGGLE"
        ).apply {
            // The key is replaced in place, so the entry keeps its position. EDIT_SYSTEM is always
            // in the template, so indexOf finds it.
            if (FeatureEngine.hydraEditAreaName().isEnabled) {
                set(indexOf("EDIT_SYSTEM"), "EDIT_SYSTEM_OR_AREA")
            }
            if (!FeatureEngine.manualLightingDesignerEntry().isEnabled) {
                remove("LIGHTING_DESIGNER_TOGGLE")
            }
            if (!localFeatures.showNaturalShows.satisfied()) {
                remove("NATURAL_SHOW")
            }
            if (!AdvancedSettingsHelper.shouldShowAdvanced(UIHelperStrategyFactory.getStrategy(Project.load()))) {
                remove("ADVANCED")
            }
        }
    }

    override fun getEditHomeTitle(moveToSettingOption: SettingListOptionEnum): Int {
        return when (moveToSettingOption) {
            // Only EDIT_SYSTEM_OR_AREA gets the combined title. Any other key, including
            // EDIT_SYSTEM, falls back to the plain edit system title.
            SettingListOptionEnum.EDIT_SYSTEM_OR_AREA -> {
                R.string.lst_item_edit_system_or_area
            }
            else -> {
                R.string.lst_item_edit_system
            }
        }
    }

    override fun showLeftIcon(): Boolean {
        return false
    }
}
