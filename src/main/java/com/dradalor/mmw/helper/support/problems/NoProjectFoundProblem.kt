/*
 * Represents a blocking setup problem for when syncing is impossible, with a generic error title
 * and retry and help actions.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.HelpAction
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.unifiedbackend.utility.L10n

class NoProjectFoundProblem : BaseProblem() {

    init {
        // No steps, contact section or feedback title are set, so those fields keep
        // ProblemBundle's defaults.
        problemBundle = ProblemBundle(
            title = L10n.alertTitleError(),
            reason = L10n.alertMessageSyncImpossible(),
            troubleshootingActions = listOf(RetryConnectionAction(), HelpAction())
        )
    }

    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.SETUP

    override val isBlocking: Boolean
        get() = true
}
