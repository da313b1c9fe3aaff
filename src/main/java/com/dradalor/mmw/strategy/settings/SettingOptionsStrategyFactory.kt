/*
 * Picks the settings-options strategy for a project, falling back to the default when the project
 * is null or matches no product check.
 */
package com.dradalor.mmw.strategy.settings

import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper

import kotlin.jvm.JvmStatic

object SettingOptionsStrategyFactory {

    @JvmStatic
    fun getStrategy(
        project: Project?
    ): ISettingOptionsStrategy = when {
        // Checks run in order, so a project matching more than one product check gets the first
        // match: Athena, then RadioRA3, then isHydra.
        project == null -> DefaultSettingOptionsStrategy()

        ProductHelper.isAthena(project) -> AthenaSettingOptionsStrategy()

        ProductHelper.isRadioRA3(project) -> RA3SettingOptionsStrategy()

        ProductHelper.isHydra(project) -> HomeWorksSettingOptionsStrategy()

        else -> DefaultSettingOptionsStrategy()
    }
}
