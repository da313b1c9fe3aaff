/*
 * Maps a project to a newly created UI helper strategy, trying product checks in a fixed order
 * where the first match wins.
 */
package com.dradalor.mmw.strategy.uihelper

import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper

object UIHelperStrategyFactory {

    @JvmStatic
    fun getStrategy(project: Project?): IUIHelperStrategy =
            if (project == null) {
                DefaultUIHelperStrategy()
            } else if (ProductHelper.isAthena(project)) {
                AthenaUIHelperStrategy()
            } else if (ProductHelper.isHydra(project)) {
                HydraUIHelperStrategy()
            } else if (ProductHelper.isCasetaPro(project)) {
                CasetaProUIHelperStrategy()
            } else if (ProductHelper.isCaseta(project)) {
                CasetaUIHelperStrategy()
            } else if (ProductHelper.isRA2Select(project)) {
                Ra2SelectUIHelperStrategy()
            } else {
                // A non-null project that is none of these kinds throws instead of getting the
                // default strategy.
                throw IllegalArgumentException("Project type is unsupported")
            }
}
