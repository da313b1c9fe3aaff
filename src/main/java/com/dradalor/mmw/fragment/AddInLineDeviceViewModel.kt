/*
 * Holds the alert state for the in-line device screen and decides whether the find button starts
 * discovery at once or after a power-cycle confirmation. As the overlay presenter, it publishes
 * alerts into LiveData that the screen's Compose overlay observes: showing sets the value and
 * hiding sets it to null, while the indicator calls do nothing.
 */
package com.dradalor.mmw.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.utility.L10n

class AddInLineDeviceViewModel : IOverlayPresenter {
    private val underlyingAlert = MutableLiveData<BasicAlert>()

    /**
     * Continue runs the given action and Cancel does nothing; the alert is bound to this view
     * model as its presenter.
     */
    private fun createDiscoveryAlert(continueAction: () -> Unit) = BasicAlert.createNoNeutral(
            title = L10n.alertTitlePowerCycleFanController(),
            message = L10n.alertMessagePowerCycleFanController(),
            null,
            positiveAction = AlertAction(L10n.btnTitleContinue(),
                    style = AlertActionStyle.DEFAULT,
                    action = continueAction),
            negativeAction = AlertAction(L10n.btnTitleCancel(),
                    style = AlertActionStyle.CANCEL,
                    action = {}),
            presenter = this
    )

    fun findDeviceButtonClicked(alertContinueAction: () -> Unit) {
        // When the feature is off, discovery starts with no confirmation.
        if (FeatureEngine.antilleanBoostMode().isEnabled) {
            showAlert(createDiscoveryAlert { alertContinueAction() })
        } else {
            alertContinueAction()
        }
    }

    /**
     * Exposed as read-only LiveData so only this class changes the value.
     */
    fun getAlert(): LiveData<BasicAlert> = underlyingAlert

    override fun showAlert(alert: BasicAlert) {
        // LiveData.setValue must be called on the main thread.
        underlyingAlert.value = alert
    }

    override fun showIndicator(indicator: BasicIndicator) {

    }

    override fun hideAlert() {
        underlyingAlert.value = null
    }

    override fun hideIndicator() {

    }
}
