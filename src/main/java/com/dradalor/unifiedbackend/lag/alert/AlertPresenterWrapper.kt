/*
 * Forwards alert calls to a weakly held presenter, so holding the wrapper does not keep the
 * presenter alive, and calls become no-ops once it is collected.
 */
package com.dradalor.unifiedbackend.lag.alert

import com.dradalor.unifiedbackend.logger.Logger
import java.lang.ref.WeakReference

class AlertPresenterWrapper<T : IAlertPresenter>(
    private val weakPresenter: WeakReference<T>
) : IAlertPresenter {
    override fun showAlert(alert: BasicAlert) {
        // The log line is written only while the presenter is still reachable.
        weakPresenter.get()?.let { presenter ->
            Logger.info("Showing alert \"${alert.message}\"")
            presenter.showAlert(alert)
        }
    }

    override fun hideAlert() {
        weakPresenter.get()?.hideAlert()
    }
}
