package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.mmw.helper.support.actions.TroubleshootAction
import com.dradalor.unifiedbackend.utility.L10n

class NoAccountProblem : BaseProblem() {

    init {
        problemBundle = ProblemBundle(
            title = L10n.connectionErrorTitle(),
            message = L10n.alertMessageCloudSyncFailedHelpHeader(),
            troubleshootStep1 = L10n.alertMessageTroubleshootLead(),
            troubleshootStep2 = L10n.alertMessageCloudSyncFailedHelpPart2(),
            troubleshootStep3 = L10n.alertMessageContactCustomerAssistance(),
            disconnectionFeedbackTitle = L10n.disconnectionFeedbackTitleRegistrationFailed(),
            suggestedActions = listOf(RetryConnectionAction(), TroubleshootAction())
        )
    }

    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.CONNECTION

    override val isBlocking: Boolean
        get() = true
}
