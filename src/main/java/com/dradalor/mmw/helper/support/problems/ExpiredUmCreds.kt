package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.ProSignIn
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Problem when the PRO User Mode location is set but there's no way to connect to the hub from the app.
 * The workaround is to provide a user to sign in.
 */
internal class ExpiredUmCreds : BaseProblem() {

    override val problemCategory = IProblem.ProblemCategory.CONNECTION

    /**
     * The single action, ProSignIn, logs out before opening the pro sign-in screen; it is not
     * marked recommended.
     */
    override var problemBundle = ProblemBundle(
        reason = L10n.prodashboardCredentialsExpirationError(),
        title = L10n.connectionErrorTitle(),
        troubleshootingActions = listOf(ProSignIn())
    )

    override val isBlocking = true
}
