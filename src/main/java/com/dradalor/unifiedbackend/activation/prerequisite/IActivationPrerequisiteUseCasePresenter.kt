package com.dradalor.unifiedbackend.activation.prerequisite

import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

@Deprecated(
    message = "Based on a few legacy patterns. If changes are needed, see the ReplaceWith (and please alert Dragonfly)",
    replaceWith = ReplaceWith("IDaugoUseCasePresenter")
)
/**
 * The director holds implementations only weakly. Once collected, its callbacks are skipped
 * silently and activation neither continues nor exits.
 */
interface IActivationPrerequisiteUseCasePresenter : IOverlayPresenter {

    /** Called when the user decides to exit the activation process */
    fun exitActivation()

    /**
     * Shows the failed activation prerequisites lag
     *
     * @param prerequisiteLag The lag
     */
    fun showFailedActivationPrerequisites(prerequisiteLag: ActivationPrerequisiteLag)

    /** Shows the help screen */
    fun showHelp()

    /** Called when all activation prerequisite processors are online */
    fun continueActivation()
}
