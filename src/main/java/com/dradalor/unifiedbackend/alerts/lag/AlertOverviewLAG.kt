/*
 * Exposes a live alert count that starts at zero with no access and follows the repository's
 * summary stream; construction launches a collecting coroutine in the given scope.
 */
package com.dradalor.unifiedbackend.alerts.lag

import com.dradalor.unifiedbackend.alerts.repo.IAlertRepo
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Containing-liveattribute / ViewModel for Alerts Overview
 *
 * @param repo Underlying repository for this information
 */
class AlertOverviewLAG(
    private val coroutineScope: CoroutineScope,
    private val repo: IAlertRepo,
) {
    val numberOfAlerts = BasicAttribute<Int, Unit>(
        coroutineScope,
        BasicData(0, AccessMode.NONE, Concept.INFO)
    )

    init {
        loadAlerts()
    }

    private fun loadAlerts() {
        coroutineScope.launch {
            repo.alertsSummary().collect {
                // Copying keeps the existing concept. An empty summary still sets the count to 0
                // with read access, unlike the initial state, whose access is none.
                numberOfAlerts.setData(
                    numberOfAlerts.data.copy(
                        it.size,
                        AccessMode.R,
                    )
                )
            }
        }
    }
}
