/*
 * Picks the log generator strategy for a project and returns a new instance on each call, never
 * null despite the nullable return type.
 */
package com.dradalor.mmw.strategy.supportlogs

import com.dradalor.mmw.business.logs.HydraLogGeneratorStrategy
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper

class LogGeneratorStrategyFactory {
    companion object {
        @JvmStatic
        fun getStrategy(project: Project?): ILogGeneratorStrategy? {
            // ProductHelper.isHydra decides, and every other project gets the non-Hydra strategy.
            return if (ProductHelper.isHydra(project)) HydraLogGeneratorStrategy() else NonHydraLogGeneratorStrategy()
        }
    }
}
