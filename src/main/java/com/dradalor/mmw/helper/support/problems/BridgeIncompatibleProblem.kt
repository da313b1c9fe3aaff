/*
 * A blocking compatibility problem that picks one of two bundles in init, based on
 * updateAssistanceRequired. Both bundles share the bridge-update-available title.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.IProblemAction
import com.dradalor.mmw.helper.support.actions.LogoutAction
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.mmw.helper.support.actions.UpdateNowAction
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Problem when the App is incompatible with the Bridge.
 */
internal class BridgeIncompatibleProblem(private val updateAssistanceRequired: Boolean) : BaseProblem() {

    override val problemCategory = IProblem.ProblemCategory.COMPATIBILITY

    override var problemBundle: ProblemBundle

    override val isBlocking: Boolean
        get() = true

    init {
        // When assistance is required, the user gets the workaround update message and Update Now
        // only. This differs from the non-blocking BridgeUpdateAssistanceProblem, which also
        // offers Not Now.
        if (updateAssistanceRequired) {
            problemBundle = ProblemBundle(
                reason = L10n.alertMessageWorkaroundUpdate(),
                title = L10n.alertTitleBridgeUpdateAvailable(),
                troubleshootingActions = listOf(UpdateNowAction())
            )
        } else {
            // Otherwise, the minor version mismatch message pairs Retry with a Logout action built
            // with false.
            problemBundle = ProblemBundle(
                reason = L10n.alertMessageMinorVersionMismatch(),
                title = L10n.alertTitleBridgeUpdateAvailable(),
                troubleshootingActions = listOf(
                    RetryConnectionAction(),
                    LogoutAction(false)
                )
            )
        }
    }
}
