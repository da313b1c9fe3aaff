/*
 * A blocking problem for a reinitialized Android keystore whose only action is a logout built with
 * true. The title and description come from the shared L10n context when the bundle is created.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.R
import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.LogoutAction
import com.dradalor.unifiedbackend.utility.L10n

internal class KeystoreReinitializedProblem : BaseProblem() {

    override val isBlocking = true
    override val problemCategory = IProblem.ProblemCategory.UNKNOWN

    override var problemBundle = ProblemBundle(
        title = L10n.context?.getString(R.string.android_keystore_reinitialized_issue_title)
            .toString(),
        reason = L10n.context?.getString(R.string.android_keystore_reinitialized_issue_description)
            .toString(),
        troubleshootingActions = listOf(LogoutAction(true))
    )
}
