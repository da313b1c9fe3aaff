/*
 * Represents a blocking setup problem for an account without a home, offering only an add-home
 * action.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.AddHomeAction
import com.dradalor.unifiedbackend.utility.L10n

class NoHomeFoundProblem : BaseProblem() {

    init {
        // Only title, reason and one action are passed; the other bundle fields keep
        // ProblemBundle's defaults.
        problemBundle = ProblemBundle(
            title = L10n.errNoHomeInAccountTitle(),
            reason = L10n.errNoHomeInAccount(),
            troubleshootingActions = listOf(AddHomeAction())
        )
    }

    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.SETUP

    override val isBlocking: Boolean
        get() = true
}
