/*
 * Builds the SetupStepLAG for the step at a given index of the walkthrough steps, or returns null.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.lag

import com.dradalor.unifiedbackend.walkthrough.setup.steps.ISetupStep
import kotlinx.coroutines.CoroutineScope

interface ISetupStepLAGFactory {
    fun getStep(
        walkthroughSteps: List<ISetupStep>,
        stepIndex: Int,
        coroutineScope: CoroutineScope
    ): SetupStepLAG?
}
