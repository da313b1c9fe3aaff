package com.dradalor.mmw.strategy.postsetup

import android.content.Context
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper

/**
 * Object to create strategy for post setup apply.
 */
object PostSetupStrategyFactory {
    /**
     * Returns a post setup apply strategy class based on system type.
     *
     * @param project The project entity.
     * @param context The context used by the strategy.
     * @return An implementation of IPostSetupStrategy for Hydra or Caseta/RA2 Select.
     */
    @JvmStatic
    fun getStrategy(project: Project?, context: Context): IPostSetupStrategy {
        // There are only two branches. Any project that ProductHelper.isHydra does not accept gets
        // the Caseta/RA2 Select strategy.
        return if (ProductHelper.isHydra(project)) {
            HydraPostSetupStrategy(context)
        } else {
            CasetaRa2SelectPostSetupStrategy(context)
        }
    }
}
