/*
 * Passes alerts to observers through LiveData instead of drawing them itself. Alerts built by the
 * create methods name this presenter as their overlay presenter, and hideAlert posts null so
 * observers can clear the alert. Indicator calls are ignored.
 */
package com.dradalor.mmw.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

class DiscoveredInLineDeviceAlertPresenter : IOverlayPresenter {
    private val underlyingAlert = MutableLiveData<BasicAlert>()

    private fun setAlert(alert: BasicAlert?) {
        // postValue allows calls from any thread, and observers receive only the latest posted
        // value.
        underlyingAlert.postValue(alert)
    }

    override fun showIndicator(indicator: BasicIndicator) {
        // No-op
    }

    override fun hideIndicator() {
        // No-op
    }

    override fun showAlert(alert: BasicAlert) {
        setAlert(alert)
    }

    override fun hideAlert() {
        setAlert(null)
    }

    fun getAlert(): LiveData<BasicAlert> {
        return underlyingAlert
    }

    fun createAndShowInlineFanAlertPositiveAction(title: String, messageString: String, positiveAction: AlertAction) {
        // The null argument leaves out the negative action, and coverHeader is false.
        showAlert(BasicAlert.createPositive(
            title, messageString, null, positiveAction, this, coverHeader = false))
    }

    fun createAndShowInLineFanAlertNoNegative(title: String, message: String, positiveAction: AlertAction, neutralAction: AlertAction, alertStyle: AlertStyle) {
        showAlert(BasicAlert.createNoNegative(title, message, null, positiveAction, neutralAction, this, alertStyle, false))
    }
}
