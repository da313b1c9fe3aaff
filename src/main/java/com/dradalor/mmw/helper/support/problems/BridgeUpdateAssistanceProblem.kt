/*
 * A non-blocking compatibility notice with the same reason and title as the assisted branch of
 * BridgeIncompatibleProblem, but with a Not Now action after Update Now.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.IProblemAction
import com.dradalor.mmw.helper.support.actions.NotNowAction
import com.dradalor.mmw.helper.support.actions.UpdateNowAction
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Problem when the App needs to inform the user about an update assist.
 */
internal class BridgeUpdateAssistanceProblem : BaseProblem() {

    override val problemCategory = IProblem.ProblemCategory.COMPATIBILITY

    override var problemBundle = ProblemBundle(
        reason = L10n.alertMessageWorkaroundUpdate(),
        title = L10n.alertTitleBridgeUpdateAvailable(),
        troubleshootingActions = listOf(UpdateNowAction(), NotNowAction())
    )

    /**
     * Returning false lets this problem be shown as an alert rather than as a blocking problem, as
     * IProblem describes.
     */
    override val isBlocking: Boolean
        get() = false
}
