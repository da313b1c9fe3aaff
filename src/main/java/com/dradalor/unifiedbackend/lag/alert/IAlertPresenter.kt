/*
 * Contract for showing a BasicAlert and hiding alerts, which AlertPresenterWrapper implements.
 */
package com.dradalor.unifiedbackend.lag.alert

interface IAlertPresenter {
    fun showAlert(alert: BasicAlert)
    fun hideAlert()
}
