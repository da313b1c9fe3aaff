/*
 * Decides whether a programming summary download may run, then starts or cancels it and reports
 * each outcome to a presenter. start checks the feature flag. If the flag is satisfied, start
 * builds a ProgrammingLAG, launches its start on the given scope, keeps the job for cancel and
 * hands the LAG to the presenter. cancel stops that job, if there is one, and notifies the
 * presenter. The presenter is held only through a weak reference, so callbacks are skipped once it
 * has been collected.
 */
package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.logger.Logger

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProgrammingDirector(
    private val presetHref: String,
    private val programmingSummaryRepo: IProgrammingSummaryRepo,
    presenter: IProgrammingSummaryPresenter,
    private val programmingSummaryFeature: IFeatureCheck,
    private val readingShadeAssignments: Boolean,
    private val whiteTuningAssignments: IFeatureCheck,
    private val coroutineScope: CoroutineScope
) {
    private var summaryFetchingJob: Job? = null
    private val _presenter: WeakReference<IProgrammingSummaryPresenter> =
        WeakReference<IProgrammingSummaryPresenter>(presenter)
    private val presenter: IProgrammingSummaryPresenter? get() = _presenter.get()

    private fun getProgrammingSummaryLAG(): ProgrammingLAG {
        return ProgrammingLAG(
            presetHref = presetHref,
            programmingSummaryRepo = programmingSummaryRepo,
            coroutineScope = coroutineScope
        )
    }

    fun cancel() {
        Logger.info("Cancelling programming director and all its operations.")
        try {
            summaryFetchingJob?.cancel()
        } catch (e: IllegalStateException) {
            Logger.error("Error in cancelling programming summary $e")
        }
        presenter?.programmingSummaryDownloadCancel()
    }

    fun start() {
        if (programmingSummaryFeature.satisfied()) {
            val lag = this.getProgrammingSummaryLAG()
            // A second start replaces the stored job, so cancel then reaches only the latest
            // download.
            summaryFetchingJob = coroutineScope.launch {
                lag.start()
            }
            // Runs right after launch returns, when the download may still be pending. Results
            // arrive later through the LAG's attribute.
            presenter?.programmingSummaryDownloadStarted(lag)
        } else {
            Logger.warning("Cannot download ProgrammingSummary.")
            presenter?.programmingSummaryDownloadError("Cannot download ProgrammingSummary.")
        }
    }
}
