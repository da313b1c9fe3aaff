/*
 * A shared base that keeps a seen flag for each instance, set by reportUserSawProblem and never
 * reset. It reports no auto-retry unless a subclass overrides it.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle

abstract class BaseProblem : IProblem {

    override lateinit var problemBundle: ProblemBundle

    override fun hasTheUserSeenTheProblem() = hasUserSeenProblem

    override fun reportUserSawProblem() {
        hasUserSeenProblem = true
    }

    override val autoRetryPrimaryAction: Boolean
        get() = autoRetry

    private val autoRetry = false

    private var hasUserSeenProblem = false
}
