/*
 * Declares paired show and hide calls for alerts and indicators.
 */
package com.dradalor.unifiedbackend.lag.alert

interface IOverlayPresenter {
    fun showAlert(alert: BasicAlert)
    fun hideAlert()
    fun showIndicator(indicator: BasicIndicator)
    fun hideIndicator()
}
