/*
 * A blocking connection problem for an unreachable server. Its bundle fills every help section:
 * the troubleshooting lead and steps, the contact title and the feedback title.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.IProblemAction
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.mmw.helper.support.actions.TroubleshootAction
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Problem when no connection could be made with the hub.
 *
 * @param showTroubleshootAction flag for the troubleshoot button
 */
internal class GenericConnectionProblem(showTroubleshootAction: Boolean) : BaseProblem() {

    override val problemCategory = IProblem.ProblemCategory.CONNECTION

    override var problemBundle: ProblemBundle

    init {
        val buttons: List<IProblemAction> =
            if (showTroubleshootAction) {
                listOf(
                    RetryConnectionAction(),
                    TroubleshootAction()
                )
            } else {
                listOf(RetryConnectionAction())
            }

        // The bundle is built in init rather than at its declaration because the action list
        // depends on the constructor flag.
        problemBundle = ProblemBundle(
            reason = L10n.alertMessageServerNotReachable(),
            title = L10n.connectionErrorTitle(),
            stepsLead = L10n.alertMessageTroubleshootLead(),
            steps = L10n.alertMessageConnectionErrorHelpPart2(),
            contactSectionTitle = L10n.alertMessageContactCustomerAssistance(),
            feedbackTitle = L10n.disconnectionFeedbackTitleConnectionFailure(),
            troubleshootingActions = buttons
        )
    }

    override val isBlocking: Boolean
        get() = true
}
