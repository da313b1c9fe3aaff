package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.AddHomeAction
import com.dradalor.unifiedbackend.utility.L10n

class NoHomeFoundProblem : BaseProblem() {

    init {
        problemBundle = ProblemBundle(
            title = L10n.errNoHomeInAccountTitle(),
            message = L10n.errNoHomeInAccount(),
            suggestedActions = listOf(AddHomeAction())
        )
    }

    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.SETUP

    override val isBlocking: Boolean
        get() = true
}
