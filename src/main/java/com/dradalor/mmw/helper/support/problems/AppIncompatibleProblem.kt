/*
 * A blocking compatibility problem whose bundle holds the major version mismatch message. Its
 * single action points at the store page for the package named by a string resource.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.R
import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.GoToAppPageOnPlayStoreAction
import com.dradalor.unifiedbackend.utility.L10n

internal class AppIncompatibleProblem : BaseProblem() {
    override val problemCategory = IProblem.ProblemCategory.COMPATIBILITY

    override var problemBundle = ProblemBundle(
        reason = L10n.alertMessageMajorVersionMismatch(),
        troubleshootingActions = listOf(
            GoToAppPageOnPlayStoreAction(
                R.string.package_name_caseta_app
            )
        )
    )

    override val isBlocking = true
}
