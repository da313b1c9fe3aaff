package com.dradalor.mmw.strategy.widgetconfiguration

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ProductHelper

/**
 * A factory for widget configuration strategies.
 */
class WidgetConfigurationStrategyFactory {

    /**
     * Returns the [IWidgetConfigurationStrategy] object of the appropriate class based on the project type.
     * Returns null if the project type is not matched to any project types supported.
     */
    fun getStrategy(): IWidgetConfigurationStrategy? {
        val project = Project.load()

        // Hydra is checked first, so a project that matches several checks gets the Hydra
        // strategy.
        return when {
            ProductHelper.isHydra(project) -> HydraWidgetConfigurationStrategy()
            // RA2 Select shares the Caseta strategy.
            ProductHelper.isCaseta(project) || ProductHelper.isRA2Select(project) -> CasetaWidgetConfigurationStrategy()
            else -> {
                // Callers get null here and must handle it.
                LutLog.e(LOGGER_TAG, "Project type is unsupported")
                null
            }
        }
    }
}
