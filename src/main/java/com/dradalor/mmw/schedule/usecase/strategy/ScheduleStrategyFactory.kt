/*
 * Picks the string strategy for a project: Hydra strings when ProductHelper.isHydra accepts it and
 * Rockhopper strings otherwise, with a new instance on each call.
 */
package com.dradalor.mmw.schedule.usecase.strategy

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper

@StabilityInferred(parameters = 1)
object ScheduleStrategyFactory {
    fun generateStrategy(project: Project?): IScheduleStringResourceStrategy = when {
        ProductHelper.isHydra(project) -> HydraScheduleStringStrategy()
        else -> RockhopperScheduleStringStrategy()
    }
}
