/*
 * Callbacks that report the start, cancellation or failure of a programming summary download.
 */
package com.dradalor.unifiedbackend.programmingSummary

interface IProgrammingSummaryPresenter {
    fun programmingSummaryDownloadCancel()
    fun programmingSummaryDownloadStarted(programmingLAG: ProgrammingLAG)
    fun programmingSummaryDownloadError(errorMessage: String)
}
