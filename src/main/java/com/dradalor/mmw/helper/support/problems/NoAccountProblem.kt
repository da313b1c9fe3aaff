/*
 * Represents a blocking connection problem whose texts come from the cloud-sync-failed and
 * registration-failed strings. It has a troubleshooting lead and steps, a contact section, and
 * retry and troubleshoot actions.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.mmw.helper.support.actions.TroubleshootAction
import com.dradalor.unifiedbackend.utility.L10n

class NoAccountProblem : BaseProblem() {

    init {
        // Each L10n call runs once here, so the texts are those L10n returns when the problem is
        // constructed, not when it is displayed.
        problemBundle = ProblemBundle(
            title = L10n.connectionErrorTitle(),
            reason = L10n.alertMessageCloudSyncFailedHelpHeader(),
            stepsLead = L10n.alertMessageTroubleshootLead(),
            steps = L10n.alertMessageCloudSyncFailedHelpPart2(),
            contactSectionTitle = L10n.alertMessageContactCustomerAssistance(),
            feedbackTitle = L10n.disconnectionFeedbackTitleRegistrationFailed(),
            troubleshootingActions = listOf(RetryConnectionAction(), TroubleshootAction())
        )
    }

    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.CONNECTION

    override val isBlocking: Boolean
        get() = true
}
