/*
 * Represents a blocking connection problem for missing credentials, with a title, a reason and a
 * single retry action.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.unifiedbackend.utility.L10n

class NoCredsFoundProblem : BaseProblem() {

    init {
        problemBundle = ProblemBundle(
            title = L10n.connectionErrorTitle(),
            reason = L10n.alertMessageNoCredentials(),
            troubleshootingActions = listOf(RetryConnectionAction())
        )
    }

    /**
     * Declared non-null, which narrows the nullable type the other problem classes use for this
     * override.
     */
    override val problemCategory: IProblem.ProblemCategory
        get() = IProblem.ProblemCategory.CONNECTION

    override val isBlocking: Boolean
        get() = true
}
