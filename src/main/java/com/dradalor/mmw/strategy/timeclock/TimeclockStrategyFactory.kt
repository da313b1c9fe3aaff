/*
 * Picks the timeclock strategy for a project, creating a new instance on each call.
 */
package com.dradalor.mmw.strategy.timeclock

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper

@StabilityInferred(parameters = 1)
object TimeclockStrategyFactory {
    @JvmStatic
    fun getStrategy(project: Project?): ITimeclockStrategy {
        // Only a true isHydra result selects Hydra; every other result falls to Caseta.
        return if (ProductHelper.isHydra(project)) {
            HydraTimeclockStrategy()
        } else {
            CasetaTimeclockStrategy()
        }
    }
}
