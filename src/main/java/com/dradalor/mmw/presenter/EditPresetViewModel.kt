/*
 * Fetches a programming summary for one preset and exposes it per area and as a single
 * project-level string. Assigning presetHref creates and starts a ProgrammingDirector with this
 * object as its presenter. The director then calls back the IProgrammingSummaryPresenter methods.
 * On start, the download's data flow is collected and each emission fills both LiveData fields;
 * the cancel and error callbacks clear them. summaryStartTime is reset when the director starts
 * and feeds the cancellation analytics.
 */
package com.dradalor.mmw.presenter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.programmingSummary.IAreaProgrammingSummary
import com.dradalor.unifiedbackend.programmingSummary.IProgrammingSummaryPresenter
import com.dradalor.unifiedbackend.programmingSummary.ProgrammingDirector
import com.dradalor.unifiedbackend.programmingSummary.ProgrammingLAG
import kotlinx.coroutines.launch

class EditPresetViewModel: ViewModel(), IProgrammingSummaryPresenter {

    private var summaryStartTime = System.currentTimeMillis()

    /**
     * Only the first non-empty value that differs from the current one creates the director; once
     * it exists, later values only update the field. Null or empty values are stored without
     * starting anything.
     */
    var presetHref: String? = null
        set(value) {
            if (!value.isNullOrEmpty() && value != field) {
                if (programmingDirector == null) {
                    // The first check reads the area programming summary feature, the second reads
                    // white tuning. Each satisfied() call reads the current feature state, not a
                    // value captured here.
                    programmingDirector = SharedIOManager.getInstance().system.programmingDirector(this, value, object :
                        IFeatureCheck {
                        override fun satisfied(): Boolean {
                            return FeatureEngine.buttonAndEventAreaProgrammingSummary().isEnabled
                        }
                    }, object : IFeatureCheck {
                        override fun satisfied(): Boolean {
                            return SharedIOManager.getInstance().system.features.whiteTuning.satisfied()
                        }
                    })
                    summaryStartTime = System.currentTimeMillis()
                    programmingDirector?.start()
                }
            }

            field = value
        }

    @VisibleForTesting
    var programmingDirector: ProgrammingDirector? = null

    internal val _programmingSummary = MutableLiveData<Map<AreaHref, IAreaProgrammingSummary>>()
    internal var _programmingSummaryTopLevel = MutableLiveData<String>()

    val fullProgrammingSummary: LiveData<Map<AreaHref, IAreaProgrammingSummary>>
        get() = _programmingSummary

    val topLevelProgrammingSummary: LiveData<String>
        get() = _programmingSummaryTopLevel

    /**
     * Forwards to the director; does nothing until presetHref has created one.
     */
    fun cancel() {
        programmingDirector?.cancel()
    }
     // region - IProgrammingSummaryPresenter
    override fun programmingSummaryDownloadCancel() {
        LutLog.e(LOGGER_TAG,"Programming Summary Download Cancelled")
        val analyticsEvent = AnalyticEvent("Prog_Summary_Fetch_Cancelled")
        // Elapsed time is in milliseconds since the director was started, sent as a string
        // attribute; a start at 1000 and a cancel at 4500 report "3500".
        val elapsedTime = (System.currentTimeMillis() - summaryStartTime).toString()
        analyticsEvent.addAttribute("Elapsed_Time", elapsedTime)
        DradalorAnalytics.tagAnalyticEvent(analyticsEvent)
        _programmingSummary.postValue(emptyMap())
        // Setting value directly rather than through postValue requires this callback to arrive on
        // the main thread.
        _programmingSummaryTopLevel.value = ""
    }

    override fun programmingSummaryDownloadError(value: String) {
        LutLog.e(LOGGER_TAG,"Error downloading summary: $value")
        _programmingSummary.postValue(emptyMap())
        _programmingSummaryTopLevel.value = ""
    }

    override fun programmingSummaryDownloadStarted(lag: ProgrammingLAG) {
        viewModelScope.launch {
            // Collection runs in viewModelScope, so it lasts until the ViewModel is cleared, and
            // each new emission overwrites both outputs.
            lag.programmingSummaryAttribute.dataFlow.collect { optionalData ->
                val programmingSummary = optionalData.component1()
                // A null summary sets both LiveData fields to null rather than to the empty values
                // used by the cancel and error paths.
                if(programmingSummary == null) {
                    _programmingSummaryTopLevel.value = null
                    _programmingSummary.value = null

                } else {
                    // The top-level string is the summary info of the project's root area. If the
                    // project, its root href or that area's entry is missing, it becomes an empty
                    // string.
                    val projectHref =  Project.load()?.rootAreaHref
                    // Use project root programming summary
                    val projectLevelSummary = projectHref
                        ?.let { AreaHref(it) }
                        ?.let {  programmingSummary[it]?.getProgrammingSummaryInfo() }
                    _programmingSummaryTopLevel.value = projectLevelSummary.orEmpty()
                    _programmingSummary.value = programmingSummary
                }
            }
        }

    }
// endregion

}
