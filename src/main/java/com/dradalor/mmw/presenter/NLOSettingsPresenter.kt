/*
 * Presenter for a screen that edits an NLO's start time, end time and enabled state. On the first
 * start it runs a TaskComposer chain that reads the NLO and then its status. The completion
 * listener then reloads the NLO from the local store into origNLO, builds the two time editor
 * models and shows them with a device count. Edits collect in modifiedNLO. Save compares them with
 * origNLO and queues only the update callables that are needed. origNLO is set only by the fetch
 * listener, so save and the refresh branch of start depend on that fetch having completed.
 */
package com.dradalor.mmw.presenter

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.NLOReadCallable
import com.dradalor.mmw.business.callables.NLOStatusReadCallable
import com.dradalor.mmw.business.callables.NLOStatusUpdateCallable
import com.dradalor.mmw.business.callables.NLOUpdateCallable
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Time
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.nlo.NloHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.NLOSettingsContract
import com.dradalor.mmw.timeScratchSpace.TimeSpanExtractorApplier
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.model.time.TimeSpan
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.taskframework.interfaces.TimedCallable
import com.dradalor.taskframework.utils.TimedCallables
import com.dradalor.uicomponents.viewmodels.TimeEditorModel

import java.util.concurrent.Executor

class NLOSettingsPresenter(
    private val nloHref : String,
    private val appContext: Context
) : NLOSettingsContract.Presenter {

    // Supplies the callables that read and update the NLO; tests can pass their own.
    interface CallableProvider {
        fun getNLOReadCallable(appContext: Context): TimedCallable<List<NLO>>
        fun getNLOUpdateCallable(appContext: Context, modifiedNLO: NLO): TimedCallable<List<NLO>>
        fun getNLOStatusReadCallable(appContext: Context, nloHref : String): TimedCallable<Unit>
        fun getNLOStatusUpdateCallable(appContext: Context, nloHref: String, enabledState: EnableStateEnum): TimedCallable<Unit>
    }

    /**
     * Production provider; the test constructor replaces it. The read and update callables are
     * cast unchecked because the generic element type is erased at runtime.
     */
    private class DefaultCallableProvider : CallableProvider {
        @Suppress("UNCHECKED_CAST")
        override fun getNLOReadCallable(appContext: Context): TimedCallable<List<NLO>> {
            return NLOReadCallable(appContext) as TimedCallable<List<NLO>>
        }
        @Suppress("UNCHECKED_CAST")
        override fun getNLOUpdateCallable(appContext: Context, modifiedNLO: NLO): TimedCallable<List<NLO>> {
            return  NLOUpdateCallable(appContext, modifiedNLO) as TimedCallable<List<NLO>>
        }
        override fun getNLOStatusReadCallable(appContext: Context, nloHref: String): TimedCallable<Unit> {
            return NLOStatusReadCallable(appContext, nloHref)
        }
        override fun getNLOStatusUpdateCallable(appContext: Context, nloHref: String, enabledState: EnableStateEnum): TimedCallable<Unit> {
            return  NLOStatusUpdateCallable(appContext, nloHref, enabledState)
        }
    }

    /**
     * These defaults hold unless the VisibleForTesting constructor overwrites them after the
     * primary constructor has run.
     */
    private var callableProvider : CallableProvider = DefaultCallableProvider()
    private var completionExecutor : Executor = TaskComposer.UI_THREAD_EXECUTOR

    /**
     * Set true only when the fetch finishes without timing out; start then skips refetching on
     * later calls.
     */
    private var nloAlreadyFetched = false
    /**
     * Lateinit: reading it before the fetch listener assigns it throws
     * UninitializedPropertyAccessException, for example in save or in start's else branch.
     */
    private lateinit var origNLO : NLO

    /**
     * Starts as an empty NLO, so enabledState stays null until setEnabled is called; save treats
     * null as "toggle untouched". Edits survive stop and start because the presenter keeps this
     * object.
     */
    var modifiedNLO : NLO = NLO()
    /**
     * Assigned by createTimeEditorModels; save reads selectedTime from both editors.
     */
    @VisibleForTesting lateinit var startTimeEditorModel : TimeEditorModel
        private set
    @VisibleForTesting lateinit var endTimeEditorModel : TimeEditorModel
        private set

    private var view: NLOSettingsContract.View? = null

    @VisibleForTesting
    constructor(nloHref: String, appContext: Context, provider: CallableProvider, executor: Executor) : this(nloHref, appContext) {
        callableProvider = provider
        completionExecutor = executor
    }

    override fun configureDevices() {
        // Navigates only when ProductHelper.isRockhopper is true for the loaded Project; otherwise
        // a coming-soon dialog is shown.
        if (ProductHelper.isRockhopper(Project.load()))
            view?.goToBlindsAndTiltSettings()
        else
            view?.showDialog(
                    appContext.getString(R.string.alert_message_coming_soon),
                    appContext.getString(R.string.alert_message_feature_unavailable))
    }

    @VisibleForTesting
    fun createTimeEditorModels(nlo: NLO) {
        val timeSpan = TimeSpanExtractorApplier.extractTimeSpan(nlo)
        // Both editors allow fixed and astronomic event types and start from the span extracted
        // from the given NLO.
        startTimeEditorModel = TimeEditorModel(appContext.getString(R.string.start_time_label), timeSpan.startTime, listOf(TimeEventTypeEnum.FixedTime, TimeEventTypeEnum.Astronomic))
        endTimeEditorModel = TimeEditorModel(appContext.getString(R.string.end_time_label), timeSpan.endTime, listOf(TimeEventTypeEnum.FixedTime, TimeEventTypeEnum.Astronomic))
    }

    /**
     * Builds a two-step chain: the read callable runs first, then the lambda looks up the NLO
     * locally. The lambda supplies the status read callable, or an error callable when no NLO
     * exists for the href.
     */
    @VisibleForTesting
    fun fetchNLODefinitionAndStatus(appContext: Context, nloHref : String): TaskComposer {
        val nloTask = TaskComposer()
        nloTask.followWith(false, callableProvider.getNLOReadCallable(appContext))
        nloTask.followWith(false) { _ ->
            val nloDef = NLO.load(nloHref)
            if (nloDef != null)
                listOf(
                    callableProvider.getNLOStatusReadCallable(
                        appContext,
                        nloHref
                    )
                )
            else
                listOf(TimedCallables.forError<Unit>(Exception("Invalid State no Nlo found for given href")))
        }
        return nloTask
    }

    @VisibleForTesting
    fun getNLODefinitionAndStatusCompleteListener(view: NLOSettingsContract.View, nloHref: String): OnCompleteListener {
        // returnValues is ignored; the data is taken from NLO.load. The view hidden and used on
        // timeout is the one captured here, while loadInitialView goes through the view field,
        // which stop may have nulled.
        return OnCompleteListener { returnValues, timedOut ->
            view.hideProgressDialog()
            if (timedOut) {
                view.showErrorAndExit(R.string.err_request_timeout)
            } else {
                origNLO = NLO.load(nloHref)
                createTimeEditorModels(origNLO)
                loadInitialView(origNLO, startTimeEditorModel, endTimeEditorModel)
                nloAlreadyFetched = true
            }
        }
    }

    @VisibleForTesting
    fun getNLOSaveCompleteListener(view: NLOSettingsContract.View?): OnCompleteListener {
        // Receives the view reference current at the time save runs. A timeout exits with an
        // error; otherwise it simply leaves the screen.
        return OnCompleteListener { v, timedOut -> // Do not attempt to update View if the view is a freed reference
            view?.hideProgressDialog()
            view?.let {
                if (timedOut) {
                    view.showErrorAndExit(R.string.err_request_timeout)
                } else {
                    view.exitScreen()
                }
            }
        }
    }

    @VisibleForTesting
    fun loadInitialView(nlo: NLO, startTimeEditorModel : TimeEditorModel, endTimeEditorModel: TimeEditorModel) {
        // The device count is shown first, then the editors in start-then-end order.
        updateDeviceRowView(nlo)
        view?.displayEditors(arrayListOf(startTimeEditorModel, endTimeEditorModel))
    }

    private fun updateDeviceRowView(nlo: NLO) {
        // The reset runs before counting, so the counts are read after it. Hydra projects count
        // affected resources; other projects count affected devices.
        nlo.resetAffectedResources()
        if (ProductHelper.isHydra(Project.load()))
            view?.displayNumberOfDevices(nlo.getAffectedResources().size)
        else
            view?.displayNumberOfDevices(nlo.getAffectedDevices().size)
    }

    /**
     * Example: the original runs 07:00 to 19:00 and is Enabled. If the user only switches the
     * toggle off, timesChanged is false and enableStateChanged is true, so only the status update
     * is queued. With no edits and a null enabledState, the screen exits and no task runs.
     */
    override fun save() {
        modifiedNLO.setHref(origNLO.getHref())

        // New Time objects carry only the original ids, so applyTimeSpan fills times that keep the
        // original start and end time ids.
        modifiedNLO.setStartTime(Time().apply { this.id = origNLO.startTimeId })
        modifiedNLO.setEndTime(Time().apply { this.id = origNLO.endTimeId })

        val startTimeData = startTimeEditorModel.selectedTime
        val endTimeData = endTimeEditorModel.selectedTime

        TimeSpanExtractorApplier.applyTimeSpan(
            modifiedNLO,
            TimeSpan(startTimeData, endTimeData)
        )

        if (NloHelper.areValidTimeInputs(modifiedNLO.getStartTime(), modifiedNLO.getEndTime())) {
            view?.showDialog(
                appContext.getString(R.string.alert_nlo_invalid_time_value),
                appContext.getString(R.string.alert_nlo_end_time_must_be_after_start_time)
            )
            return
        }

        // Either endpoint differing counts as a change, as judged by Utils.areTimesEqual.
        val timesChanged = !Utils.areTimesEqual(origNLO.getStartTime(), modifiedNLO.getStartTime()) ||
                !Utils.areTimesEqual(origNLO.getEndTime(), modifiedNLO.getEndTime())
        // A null enabledState means setEnabled was never called, so it is not treated as a change
        // even if origNLO has a value.
        val enableStateChanged = modifiedNLO.enabledState != null && origNLO.enabledState != modifiedNLO.enabledState

        if ((!timesChanged && !enableStateChanged)) {
            view?.exitScreen()
        } else {
            view?.showProgressDialog(R.string.progress_saving_changes)

            val saveTask = TaskComposer()
            val nloHref = modifiedNLO.getHref()
            // Callables are added only when the href is present; execute is called in either case.
            if (nloHref != null) {

                // When both changed, the definition update is queued before the status update, so
                // the chain runs them in that order.
                if (timesChanged) {
                    LutLog.i(this.LOGGER_TAG, "NLO Start or End Time changed - updating NLO definition")
                    val updateDefCallable = callableProvider.getNLOUpdateCallable(
                        appContext,
                        modifiedNLO
                    )
                    saveTask.followWith(false, updateDefCallable)
                }

                if (enableStateChanged) {
                    LutLog.i(this.LOGGER_TAG, "NLO enabled state changed - updating NLO Status")
                    saveTask.followWith(
                        false,
                        callableProvider.getNLOStatusUpdateCallable(
                            appContext, nloHref, modifiedNLO.enabledState
                        )
                    )
                }
            }

            // The listener and the completion run on completionExecutor, which is the UI thread
            // executor unless a test supplied another.
            saveTask.execute(
                getNLOSaveCompleteListener(view), completionExecutor
            )
        }
    }

    // Update the local NLO's enabledState
    // Only the Status needs to change (on the bridge) so don't put this in a Save Task
    // Save is responsible for updating the Enabling.
    override fun setEnabled(enabled: Boolean) {
        modifiedNLO.enabledState = if (enabled) EnableStateEnum.Enabled else EnableStateEnum.Disabled
    }

    override fun start(v: NLOSettingsContract.View) {
        // The view is attached before any callback can use the field; a later start only refreshes
        // the device row from origNLO.
        view = v

        if (!nloAlreadyFetched) {
            view?.showProgressDialog(R.string.progress_message_loading)
            val fetchingTask: TaskComposer = fetchNLODefinitionAndStatus(appContext, nloHref)
            fetchingTask.execute(
                getNLODefinitionAndStatusCompleteListener(v, nloHref), completionExecutor
            )
        } else {
            updateDeviceRowView(origNLO)
        }
    }

    override fun stop() {
        // After detaching, every view?. call in this class becomes a no-op, though a fetch
        // listener still holds the view captured when start ran.
        view = null
    }
}
