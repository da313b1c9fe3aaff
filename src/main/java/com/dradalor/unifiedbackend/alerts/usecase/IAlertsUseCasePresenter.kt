/*
 * Receives the alerts list to display and handles requests to open URLs or the set-limits screen.
 */
package com.dradalor.unifiedbackend.alerts.usecase

import com.dradalor.unifiedbackend.alerts.lag.AlertDetailsListLAG

interface IAlertsUseCasePresenter {
    fun showAlerts(alertDetailsListLAG: AlertDetailsListLAG)
    fun openUrl(error: String, url: String)
    fun openUrlEmbedded(error: String)
    fun goToSetLimits(href: String)
}
