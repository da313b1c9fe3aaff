/*
 * Navigation callbacks for a setup walkthrough: moving between SetupStepLAG steps, and exiting
 * with or without success.
 */
package com.dradalor.unifiedbackend.walkthrough.setup

import com.dradalor.unifiedbackend.walkthrough.setup.lag.SetupStepLAG

interface IPluginUseCasePresenter {
    fun exitWalkthrough(successful: Boolean)

    fun goToNextStep(step: SetupStepLAG)

    fun goToPreviousStep(step: SetupStepLAG)

    fun useShortWalkthroughCheck()
}
