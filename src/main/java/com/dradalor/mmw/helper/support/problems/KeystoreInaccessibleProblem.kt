/*
 * A blocking problem for an inaccessible Android keystore. Its title and description are resolved
 * from the given context at construction, and its only action clears app data using that same
 * context.
 */
package com.dradalor.mmw.helper.support.problems

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.ClearAppDataAction

internal class KeystoreInaccessibleProblem(context: Context) : BaseProblem() {

    override val isBlocking = true
    override val problemCategory = IProblem.ProblemCategory.UNKNOWN

    override var problemBundle = ProblemBundle(
        title = context.getString(R.string.android_keystore_inaccessible_issue_title),
        reason = context.getString(R.string.android_keystore_inaccessible_issue_description),
        troubleshootingActions = listOf(ClearAppDataAction(context))
    )
}
