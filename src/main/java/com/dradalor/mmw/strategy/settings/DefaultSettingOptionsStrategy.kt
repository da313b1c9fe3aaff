/*
 * Supplies the default setting option keys as a fixed template. ALERTS is dropped when the live
 * system lacks the lowBatteryAlertsRockhopper feature, and ADVANCED is dropped when
 * AdvancedSettingsHelper rejects the current project's UI helper strategy. The edit title is
 * always the plain edit home string, and the left icon is shown.
 */
package com.dradalor.mmw.strategy.settings

import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.SettingListOptionEnum
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory
import com.dradalor.unifiedbackend.io.SharedIOManager

/**
 * Strategy class to handle the mapping of settings options to respective models .
 */
class DefaultSettingOptionsStrategy : ISettingOptionsStrategy {

    override fun fetchSettingListOptions(): List<String> {
        return mutableListOf(
            "",
            "PRO_DASHBOARD",
            "",
            "EXIT_CUSTOMER_SYSTEM",
            "",
            "ADD_DEVICE",
            "",
            "CUSTOMIZE_APP",
            "ALERTS",
            "EDIT_HOME",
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
            "FIRMWARE_UPDATE",
            "WHATS_NEW",
            "HELP",
            "",
            "ACCOUNT",
            ""
        ).apply {
            // Features are read from SharedIOManager's system at call time. The Athena and
            // HomeWorks strategies instead take cachedSystem features through their constructors.
            if (!SharedIOManager.getInstance().system.features.lowBatteryAlertsRockhopper.satisfied()) {
                remove("ALERTS")
            }
            if (!AdvancedSettingsHelper.shouldShowAdvanced(UIHelperStrategyFactory.getStrategy(Project.load()))) {
                remove("ADVANCED")
            }
        }
    }

    /**
     * The argument is ignored, so every option gets the same title.
     */
    override fun getEditHomeTitle(moveToSettingOption: SettingListOptionEnum): Int {
        return R.string.lst_item_edit_home
    }

    override fun showLeftIcon(): Boolean {
        return true
    }
}
