/*
 * Describes a per-device way to get alerts: it supplies the device status URL and loads alert data
 * for a given set of categories.
 */
package com.dradalor.unifiedbackend.alerts.strategy

import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.unifiedbackend.alerts.data.AlertCategory
import com.dradalor.unifiedbackend.alerts.data.AlertData

interface IDeviceAlertsStrategy {
    fun getDeviceStatusUrl(): IDeviceStatusUrl
    suspend fun loadAlerts(alertCategorySet: Set<AlertCategory>): List<AlertData>
}
