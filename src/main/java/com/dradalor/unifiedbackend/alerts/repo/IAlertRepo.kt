/*
 * Gives alerts as a state flow of the current alert categories and, through a suspending call, a
 * flow of alert lists.
 */
package com.dradalor.unifiedbackend.alerts.repo

import com.dradalor.unifiedbackend.alerts.data.AlertCategory
import com.dradalor.unifiedbackend.alerts.data.AlertData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface IAlertRepo {
    fun alertsSummary(): StateFlow<Set<AlertCategory>>
    suspend fun alertsDetails(): Flow<List<AlertData>>
}
