/*
 * Runs an ordered list of setup steps, tracking a current index and showing each step through a
 * presenter as a SetupStepLAG built by the factory for that index. Forward moves are triggered by
 * the current step's complete flow: a collector on currentStep watches only the newest step and
 * calls walkthroughGoNextStep when it emits true. A BACK event moves backward and resets the
 * earlier step's objectives first. Stepping past either end, or getting a null LAG from the
 * factory, ends the walkthrough: it records the status, tells the presenter and cancels the shared
 * coroutine scope.
 */
package com.dradalor.unifiedbackend.walkthrough.setup

import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.walkthrough.IWalkthrough
import com.dradalor.unifiedbackend.walkthrough.setup.lag.ISetupStepLAGFactory
import com.dradalor.unifiedbackend.walkthrough.setup.lag.SetupStepLAG
import com.dradalor.unifiedbackend.walkthrough.setup.lag.SetupStepLAGFactory
import com.dradalor.unifiedbackend.walkthrough.setup.steps.ISetupStep
import com.dradalor.unifiedbackend.walkthrough.setup.steps.ProcToPowerPluginStep
import com.dradalor.unifiedbackend.walkthrough.setup.steps.ProcToRouterPluginStep
import com.dradalor.unifiedbackend.walkthrough.setup.steps.WifiConfirmationStep

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Director of the plugin use cases
 */
class PluginUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: IPluginUseCasePresenter,
    private val startAtEnd: Boolean,
    private val setupStepFactory: ISetupStepLAGFactory = SetupStepLAGFactory()
) : IWalkthrough {

    /**
     * The presenter is held weakly, so every presenter?. call becomes a no-op once it has been
     * garbage collected.
     */
    private val _presenter = WeakReference(presenter)
    private val presenter: IPluginUseCasePresenter?
        get() = _presenter.get()

    internal var walkthroughSteps: List<ISetupStep> = listOf(
        WifiConfirmationStep(),
        ProcToRouterPluginStep(),
        ProcToPowerPluginStep()
    )
        set(value) {
            // An empty list ends the walkthrough as complete before the value is stored.
            if (value.isEmpty()) exitWalkthrough(true)
            field = value
        }
    /**
     * With three steps and startAtEnd, this starts at index 2.
     */
    private var currentStepIndex: Int = if (startAtEnd) walkthroughSteps.size - 1 else 0
    override var walkthroughOperationStatus: IWalkthrough.WalkthroughOperationStatus =
        IWalkthrough.WalkthroughOperationStatus.RUNNING
        private set

    internal val currentStep = MutableStateFlow(walkthroughSteps[currentStepIndex])

    /**
     * A null result stands for "no step" and makes the goNext/goPrevious helpers end the
     * walkthrough.
     */
    internal var currentStepLAG: SetupStepLAG? = setupStepFactory.getStep(
        walkthroughSteps,
        currentStepIndex, coroutineScope
    )

    init {
        // This uses the constructor parameter directly, before the first step is handed to the
        // presenter.
        presenter.useShortWalkthroughCheck()
        if (startAtEnd)
            // Starting at the end shows the step as a backward move; a null LAG here exits as
            // incomplete.
            goPreviousOrExitWalkthrough(currentStepLAG)
        else
            goNextOrExitWalkthrough(currentStepLAG)

        // For each new current step, stop watching the previous step and advance once the new one completes
        var stepCompleteJob: Job? = null
        // The inner job is a child of this launch, so cancelling the scope in exitWalkthrough
        // stops both collectors.
        coroutineScope.launch {
            currentStep.collect {
                stepCompleteJob?.cancel()
                stepCompleteJob = launch {
                    it.complete.collect { complete ->
                        if (complete)
                            walkthroughGoNextStep()
                    }
                }
            }
        }
    }

    private fun exitWalkthrough(complete: Boolean) {
        Logger.info("Exiting walkthrough: completed $complete")
        if (complete) {
            walkthroughOperationStatus = IWalkthrough.WalkthroughOperationStatus.COMPLETE
            presenter?.exitWalkthrough(true)
        } else {
            walkthroughOperationStatus = IWalkthrough.WalkthroughOperationStatus.EXIT_INCOMPLETE
            presenter?.exitWalkthrough(false)
        }
        // This cancels the scope given by the caller, so every other coroutine in that scope stops
        // too.
        coroutineScope.cancel()
    }

    private fun goNextOrExitWalkthrough(setupStep: SetupStepLAG?) =
        if (setupStep == null) exitWalkthrough(true) else presenter?.goToNextStep(setupStep)

    private fun goPreviousOrExitWalkthrough(setupStep: SetupStepLAG?) =
        if (setupStep == null) exitWalkthrough(false) else presenter?.goToPreviousStep(setupStep)

    private fun setCurrentStepIndex(nextStepValue: Int) {
        // The emit runs later in its own coroutine, but the index changes right away, so code
        // after this call already sees the new index.
        coroutineScope.launch { currentStep.emit(walkthroughSteps[nextStepValue]) }
        currentStepIndex = nextStepValue
    }

    private fun walkthroughGoNextStep() {
        // With three steps, index 2 fails this test and the walkthrough exits as complete.
        if (currentStepIndex < walkthroughSteps.size - 1) {
            currentStepLAG = setupStepFactory.getStep(
                walkthroughSteps,
                currentStepIndex + 1,
                coroutineScope
            )
            // The presenter gets the new LAG before the index advances, so the log line below
            // reads the new index.
            goNextOrExitWalkthrough(currentStepLAG)
            setCurrentStepIndex(currentStepIndex + 1)
            Logger.info("Going to: $currentStepIndex, ${walkthroughSteps[currentStepIndex]}")
        } else
            exitWalkthrough(true)
    }

    private fun walkthroughGoPreviousStep() {
        if (currentStepIndex > 0) {
            val previousIndex = currentStepIndex - 1
            // This work runs in a coroutine, so the move back finishes after backEvent returns;
            // the target step's objectives are reset before it becomes current again.
            coroutineScope.launch {
                walkthroughSteps[previousIndex].objectives.map { it.markIncomplete() }
                Logger.info("Going to: $previousIndex, ${walkthroughSteps[previousIndex]}")
                currentStepLAG =
                    setupStepFactory.getStep(
                        walkthroughSteps,
                        previousIndex,
                        coroutineScope
                    )
                goPreviousOrExitWalkthrough(currentStepLAG)
                setCurrentStepIndex(previousIndex)
            }
        } else
            exitWalkthrough(false)
    }

    /**
     * Only BACK is handled, and only while RUNNING; once the walkthrough has exited, events are
     * ignored.
     */
    override fun backEvent(eventType: IWalkthrough.WalkthroughEvent) {
        if (walkthroughOperationStatus == IWalkthrough.WalkthroughOperationStatus.RUNNING) {
            when (eventType) {
                IWalkthrough.WalkthroughEvent.BACK -> walkthroughGoPreviousStep()
                else -> {
                }
            }
        }
    }

    fun useShortWalkthrough() {
        // Only WifiConfirmationStep instances are kept; if none are left, the setter ends the
        // walkthrough.
        walkthroughSteps = walkthroughSteps.filterIsInstance<WifiConfirmationStep>()
        // At index 0 the first step is already current, so it is shown again only when the
        // walkthrough stood elsewhere.
        if (currentStepIndex != 0) {
            setCurrentStepIndex(0)
            currentStepLAG =
                setupStepFactory.getStep(walkthroughSteps, currentStepIndex, coroutineScope)
            if (startAtEnd)
                goPreviousOrExitWalkthrough(currentStepLAG)
            else
                goNextOrExitWalkthrough(currentStepLAG)
        }
        // A fresh LAG is built for the same index, and its data is copied into the existing
        // currentStepLAG so that object gets the short walkthrough's content.
        val setupStep =
            setupStepFactory.getStep(walkthroughSteps, currentStepIndex, coroutineScope)
        if (setupStep != null) {
            currentStepLAG?.title?.setData(setupStep.title.data)
            currentStepLAG?.instruction?.setData(setupStep.instruction.data)
            currentStepLAG?.additionalInfo?.setData(setupStep.additionalInfo.data)
            currentStepLAG?.stepCompletion?.setData(setupStep.stepCompletion.data)
            currentStepLAG?.mainIcon?.setData(setupStep.mainIcon.data)
            currentStepLAG?.help?.setData(setupStep.help.data)
        }
    }
}
