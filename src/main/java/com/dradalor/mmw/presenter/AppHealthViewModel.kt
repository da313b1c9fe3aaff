/*
 * Turns crash-loop detection into a health state that a screen can observe. checkHealth publishes
 * InProgress and then Crash or None. endProblemChecking clears the counter, starts the risky
 * initializations and returns the state to None. resolveProblemEvent reads the state that
 * checkHealth left behind, so it must come after a check that found a crash.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.helper.CrashLoopHelper
import com.dradalor.sharedutils.helper.ConsumableEvent

class AppHealthViewModel(application: Application) : AndroidViewModel(application) {
    sealed class AppHealthProblemEvent {
        object None : AppHealthProblemEvent()
        object Crash : AppHealthProblemEvent()
        object InProgress : AppHealthProblemEvent()
    }

    sealed class AppHealthResolveEvent {
        object SubmitLogs : AppHealthResolveEvent()
    }

    private val mHealthProblem = MutableLiveData<AppHealthProblemEvent>()
    val healthProblem: LiveData<AppHealthProblemEvent>
        get() = mHealthProblem

    private val mResolveEvent = MutableLiveData<ConsumableEvent<AppHealthResolveEvent>>()
    val resolveEvent: LiveData<ConsumableEvent<AppHealthResolveEvent>> = mResolveEvent

    fun checkHealth() {
        // Both assignments happen in one synchronous call, so an observer that is active at that
        // moment receives InProgress and then the final result.
        mHealthProblem.value = AppHealthProblemEvent.InProgress
        // The && short-circuits, so the crash counter is only read when automatic crash detection
        // is enabled. When the feature is off, the result is None whatever the count.
        if (FeatureEngine.automaticCrashDetection().isEnabled
            && CrashLoopHelper.crashCountExceedsThreshold(getApplication())
        ) {
            mHealthProblem.value = AppHealthProblemEvent.Crash
        } else {
            mHealthProblem.value = AppHealthProblemEvent.None
        }
    }

    fun endProblemChecking() {
        // The count is reset before the risky initializations start, so a crash during them counts
        // from zero toward the threshold.
        CrashLoopHelper.resetCrashCount(getApplication())
        BaseApplication.startRiskyInitializations()
        mHealthProblem.value = AppHealthProblemEvent.None
    }

    fun resolveProblemEvent() {
        // This only acts in the Crash state. When the state is None, InProgress or unset, the call
        // does nothing and no event is emitted.
        if (mHealthProblem.value is AppHealthProblemEvent.Crash) {
            mResolveEvent.value = ConsumableEvent(AppHealthResolveEvent.SubmitLogs)
        }
    }
}
