/*
 * Builds a blocking connection problem for a missing network connection. Its explanatory text is
 * chosen from the current session's user role when the object is created. The bundle adds
 * troubleshooting steps, a contact section and a feedback title, and offers retry and troubleshoot
 * actions.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.mmw.helper.support.actions.TroubleshootAction
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.L10n

class NetworkConnectionProblem : BaseProblem() {

    init {
        // The role is read once in init, so a later change of session type does not alter the
        // message of an existing instance; PRO_CONTRACTOR sessions get the remote-troubleshooting
        // variant.
        val message = if (SessionManager.getInstance().session.sessionType == UserRole.PRO_CONTRACTOR) {
            L10n.alertMessageNoConnectionRemoteTroubleshooting()
        } else {
            L10n.alertMessageNoConnection()
        }
        problemBundle = ProblemBundle(
            title = L10n.alertTitleNoConnection(),
            reason = message,
            stepsLead = L10n.alertMessageTroubleshootLead(),
            steps = L10n.context?.getString(R.string.alert_message_internet_not_available_help_part2).toString(),
            contactSectionTitle = L10n.alertMessageContactCustomerAssistance(),
            feedbackTitle = L10n.disconnectionFeedbackTitleNetworkUnavailable(),
            troubleshootingActions = listOf(RetryConnectionAction(), TroubleshootAction())
        )
    }

    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.CONNECTION
    override val isBlocking: Boolean
        get() = true
}
