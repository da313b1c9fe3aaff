/*
 * Starts the alerts screen. Calling start launches a coroutine in the given scope. That coroutine
 * hands the presenter a list object built from the repository, the same scope and the presenter's
 * own navigation callbacks, so taps in the list go back to the presenter.
 */
package com.dradalor.unifiedbackend.alerts.usecase

import com.dradalor.unifiedbackend.alerts.lag.AlertDetailsListLAG
import com.dradalor.unifiedbackend.alerts.repo.IAlertRepo
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AlertsUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: IAlertsUseCasePresenter,
    private val repo: IAlertRepo,
) {
    // Held weakly so the director does not keep the presenter alive
    private val _presenter: WeakReference<IAlertsUseCasePresenter> = WeakReference(presenter)
    private val presenter: IAlertsUseCasePresenter?
        get() = _presenter.get()

    /**
     * The returned job lets the caller cancel the launch before the list is shown.
     */
    fun start(): Job = coroutineScope.launch {
        // If the presenter has already been garbage-collected, the job finishes without showing
        // anything.
        presenter?.let { presenter ->
            presenter.showAlerts(
                AlertDetailsListLAG(
                    coroutineScope,
                    repo,
                    presenter::openUrl,
                    presenter::openUrlEmbedded,
                    presenter::goToSetLimits
                )
            )
        }
    }
}
