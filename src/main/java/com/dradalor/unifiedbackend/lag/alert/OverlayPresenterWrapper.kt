/*
 * Forwards each overlay call to a weakly referenced presenter, and logs alert messages and
 * indicators before showing them. Once the presenter has been collected, every call does nothing.
 */
package com.dradalor.unifiedbackend.lag.alert

import com.dradalor.unifiedbackend.logger.Logger
import java.lang.ref.WeakReference

class OverlayPresenterWrapper<T : IOverlayPresenter>(
    private val weakPresenter: WeakReference<T>
): IOverlayPresenter {
    override fun showAlert(alert: BasicAlert) {
        // The log line sits inside the null check, so alerts that could not be shown are not
        // logged.
        weakPresenter.get()?.let {
            Logger.info("Showing alert \"${alert.message}\"")
            it.showAlert(alert)
        }
    }

    override fun hideAlert() {
        weakPresenter.get()?.hideAlert()
    }

    override fun showIndicator(indicator: BasicIndicator) {
        weakPresenter.get()?.let {
            Logger.info("Showing indicator \"$indicator\"")
            it.showIndicator(indicator)
        }
    }

    override fun hideIndicator() {
        weakPresenter.get()?.hideIndicator()
    }
}
