package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.RetryConnectionAction
import com.dradalor.mmw.helper.support.actions.TroubleshootAction
import com.dradalor.unifiedbackend.utility.L10n

class RoutingProblem : BaseProblem() {

    init {
        problemBundle = ProblemBundle(
            title = L10n.alertTitleNoConnection(),
            message = L10n.alertMessageServerNotReachable(),
            troubleshootStep1 = L10n.alertMessageTroubleshootLead(),
            troubleshootStep2 = L10n.alertMessageConnectionErrorHelpPart2(),
            troubleshootStep3 = L10n.alertMessageContactCustomerAssistance(),
            disconnectionFeedbackTitle = L10n.disconnectionFeedbackTitleConnectionFailure(),
            suggestedActions = listOf(RetryConnectionAction(), TroubleshootAction())
        )
    }

    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.CONNECTION
    override val isBlocking: Boolean
        get() = true
}
