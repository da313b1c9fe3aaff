/*
 * A blocking connection problem whose message and actions depend on two things: whether the auth
 * failure is confirmed, and whether the session is temporary. Both are read once in init, so the
 * bundle never changes afterwards.
 */
package com.dradalor.mmw.helper.support.problems

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.DeleteHomeAction
import com.dradalor.mmw.helper.support.actions.IProblemAction
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Problem when the hub connection errors.
 *
 * @param isConfirmedAuthProblem If true, then authentication problem is sure/confirmed. Else,
 * authentication could be a possibility.
 */
internal class AuthProblem(
    val isConfirmedAuthProblem: Boolean,
    override val autoRetryPrimaryAction: Boolean = false
) : BaseProblem() {

    override val problemCategory = IProblem.ProblemCategory.CONNECTION

    override var problemBundle: ProblemBundle

    init {
        val isSessionTemporary = AppHelper.isSessionTemporary()
        val alertMsg: String =
            if (isConfirmedAuthProblem) {
                if (isSessionTemporary)
                    L10n.alertMessageSessionExpired()
                else
                    L10n.alertMessageLoggedOut()
            } else {
                // When the failure is not confirmed, the message is a hedged text from the L10n
                // context instead of the expired or logged-out text.
                L10n.context?.getString(R.string.alert_message_session_might_expired).toString()
            }

        // There are three outcomes. An unconfirmed failure gives Retry plus Delete Home. A
        // confirmed failure with a temporary session gives the same pair. A confirmed failure with
        // a lasting session gives only Delete Home. Delete Home is never recommended here.
        val actions: List<IProblemAction> =
            if (!isConfirmedAuthProblem) {
                listOf(RetryConnectionAction(), DeleteHomeAction(false))
            }
            else {
                if (isSessionTemporary)
                    listOf(RetryConnectionAction(), DeleteHomeAction(false))
                else
                    listOf(DeleteHomeAction(false))
            }

        problemBundle = ProblemBundle(
            reason = alertMsg,
            title = L10n.connectionErrorTitle(),
            troubleshootingActions = actions
        )
    }

    override val isBlocking = true
}
