/*
 * Acts as a ViewModel that turns callbacks from a PluginUseCaseDirector into LiveData events for
 * the UI. Step changes and completion go out through walkthroughEventCallback, and the request to
 * ask which walkthrough length to use goes out through popupCallback. The director is lateinit and
 * is only assigned in start, so goBack must not be called before start; isRunning and
 * setWalkthroughLengthToUse check this themselves. A short-walkthrough choice made before start is
 * kept and applied once start creates the director.
 */
package com.dradalor.mmw.setup

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.walkthrough.IWalkthrough
import com.dradalor.unifiedbackend.walkthrough.setup.IPluginUseCasePresenter
import com.dradalor.unifiedbackend.walkthrough.setup.PluginUseCaseDirector
import com.dradalor.unifiedbackend.walkthrough.setup.lag.SetupStepLAG

class PluginUseCasePresenter : ViewModel(), IPluginUseCasePresenter {
    private lateinit var director: PluginUseCaseDirector

    /**
     * Null means no length has been chosen yet, and that is the only case in which
     * useShortWalkthroughCheck posts the popup event.
     */
    private var useShortWalkthrough: Boolean? = null
    /**
     * Stays 1 until updateStrategy changes it; this class only stores the value and hands it back.
     */
    private var mSetupSystemType = 1

    @VisibleForTesting
    private val _walkthroughEventCallback = MutableLiveData<ConsumableEvent<DataCallback>>()
    val walkthroughEventCallback: LiveData<ConsumableEvent<DataCallback>>
        get() = _walkthroughEventCallback

    @VisibleForTesting
    private val _popupCallback = MutableLiveData<ConsumableEvent<Boolean>>()
    val popupCallback: LiveData<ConsumableEvent<Boolean>>
        get() = _popupCallback

    override fun exitWalkthrough(successful: Boolean) {
        // postValue lets the director call this from a background thread; the value is delivered
        // to observers on the main thread.
        _walkthroughEventCallback.postValue(ConsumableEvent(DataCallback.Complete(successful)))
    }

    fun goBack() {
        director.backEvent(IWalkthrough.WalkthroughEvent.BACK)
    }

    override fun goToNextStep(step: SetupStepLAG) {
        _walkthroughEventCallback.postValue(
            ConsumableEvent(
                DataCallback.Step(
                    step,
                    DataCallback.Step.TransitionType.FORWARD
                )
            )
        )
    }

    override fun goToPreviousStep(step: SetupStepLAG) {
        _walkthroughEventCallback.postValue(
            ConsumableEvent(
                DataCallback.Step(
                    step,
                    DataCallback.Step.TransitionType.BACKWARDS
                )
            )
        )
    }

    /**
     * Returns false instead of throwing when start has not yet created the director.
     */
    fun isRunning(): Boolean {
        if (this::director.isInitialized) {
            return this.director.walkthroughOperationStatus ==
                    IWalkthrough.WalkthroughOperationStatus.RUNNING
        }

        return false
    }

    fun getSystemType(): Int {
        return mSetupSystemType
    }

    /**
     * Choosing short calls the director at once if it exists. Choosing long only records the
     * choice, and nothing here switches an existing director back to the long walkthrough.
     */
    fun setWalkthroughLengthToUse(useShort: Boolean) {
        if (useShort) {
            if (this::director.isInitialized) {
                director.useShortWalkthrough()
            }
        }
        this.useShortWalkthrough = useShort
    }

    /**
     * Each call replaces the director with a new one from the shared system, then applies a short
     * length if one was chosen earlier.
     */
    fun start(atEnd: Boolean) {
        this.director =
            SharedIOManager.getInstance().system.pluginDirector(this, atEnd)

        if (this.useShortWalkthrough == true) {
            this.director?.useShortWalkthrough()
        }
    }

    fun updateStrategy(systemType: Int) {
        mSetupSystemType = systemType
    }

    override fun useShortWalkthroughCheck() {
        if (useShortWalkthrough == null) {
            _popupCallback.postValue(ConsumableEvent(true))
        }
    }

    sealed class DataCallback {
        class Complete(val success: Boolean) : DataCallback()
        class Step(val step: SetupStepLAG, val transitionType: TransitionType) : DataCallback() {
            enum class TransitionType {
                FORWARD, BACKWARDS
            }
        }
    }
}
