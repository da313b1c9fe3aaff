/*
 * Produces the setting option keys for HomeWorksSettingOptionsStrategy by filtering a fixed
 * template through feature flags, the injected LocalFeatures and the preferred UI skin. The
 * LocalFeatures default is taken from SharedIOManager's cachedSystem when the constructor runs,
 * and a caller can pass another instance. getEditHomeTitle maps the renamed edit key to its area
 * title, and the left icon is shown.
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

class HomeWorksSettingOptionsStrategy(private val localFeatures: LocalFeatures = SharedIOManager.getInstance().cachedSystem.features) : ISettingOptionsStrategy {
    override fun fetchSettingListOptions(): List<String> {
        return mutableListOf(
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
            "NATURAL_SHOW",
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
            "LIGHTING_DESIGNER_TOGGLE",
            "ABLEOOB"
        ).apply {
            // The key is renamed in place, so EDIT_HOME_OR_AREA keeps EDIT_HOME's position, and
            // getEditHomeTitle then returns the area title.
            if (FeatureEngine.hydraEditAreaName().isEnabled) {
                set(indexOf("EDIT_HOME"), "EDIT_HOME_OR_AREA")
            }
            // ALERTS is dropped when either condition holds. For example, a satisfied
            // lowBatteryAlertsHydra feature together with the SENSE_OF_CALM skin still removes it.
            if (!localFeatures.lowBatteryAlertsHydra.satisfied() ||
                AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM) {
                remove("ALERTS")
            }
            // The SENSE_OF_CALM skin also drops CUSTOMIZE_APP, so that skin loses both entries.
            if (AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM) {
                remove("CUSTOMIZE_APP")
            }
            if (!FeatureEngine.manualLightingDesignerEntry().isEnabled) {
                remove("LIGHTING_DESIGNER_TOGGLE")
            }
            if (!localFeatures.showNaturalShows.satisfied()) {
                remove("NATURAL_SHOW")
            }
            // ABLEOOB stays at the end of the list only while the mobileABLEOOB flag is enabled.
            if (!FeatureEngine.mobileABLEOOB().isEnabled) {
                remove("ABLEOOB")
            }
            if (!AdvancedSettingsHelper.shouldShowAdvanced(UIHelperStrategyFactory.getStrategy(Project.load()))) {
                remove("ADVANCED")
            }
        }
    }

    override fun getEditHomeTitle(moveToSettingOption: SettingListOptionEnum): Int {
        return when (moveToSettingOption) {
            SettingListOptionEnum.EDIT_HOME_OR_AREA -> R.string.lst_item_edit_home_or_area
            else -> R.string.lst_item_edit_home
        }
    }

    override fun showLeftIcon(): Boolean {
        return true
    }
}
