/*
 * A blocking problem for a prohibited country that lists no troubleshooting actions. The link text
 * goes into stepsLead, and the title is the generic error title.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Problem when the user is connecting from a restricted country.
 */
internal class CountryRestrictedProblem : BaseProblem() {

    override val problemCategory = IProblem.ProblemCategory.UNKNOWN

    override var problemBundle = ProblemBundle(
        reason = L10n.alertMessageCountryProhibitedText(),
        stepsLead = L10n.alertMessageCountryProhibitedLink(),
        title = L10n.alertTitleError(),
    )

    override val isBlocking = true
}
