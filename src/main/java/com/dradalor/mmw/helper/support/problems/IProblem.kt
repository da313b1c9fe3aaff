package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle

interface IProblem {

    enum class ProblemCategory {
        LOW_BATTERY,
        CONNECTION,
        COMPATIBILITY,
        SETUP,
        UNKNOWN
    }

    /**
     * Helper to group problems
     */
    val problemCategory: ProblemCategory?

    /**
     * Content of the problem
     */
    val problemBundle: ProblemBundle

    /**
     * False when the problem grouping can be taken as an alert (non blocking)
     */
    val isBlocking: Boolean

    /**
     * Whether the primary action is retried automatically
     */
    val autoRetryPrimaryAction: Boolean

    /**
     * Set only by reportUserSawProblem; starts false for each new problem.
     */
    fun hasTheUserSeenTheProblem(): Boolean
    fun reportUserSawProblem()
}
