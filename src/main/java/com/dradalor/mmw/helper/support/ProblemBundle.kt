/*
 * Holds the texts, troubleshooting actions and badge icon type for one problem;
 * TroubleshootingBundleFactory copies its text fields into an Android Bundle.
 */
package com.dradalor.mmw.helper.support

import com.dradalor.mmw.adapter.viewmodel.BadgeIcon
import com.dradalor.mmw.helper.support.actions.IProblemAction

data class ProblemBundle(
    var title: String = "",
    var reason: String = "",
    var stepsLead: String = "",
    var steps: String = "",
    var contactSectionTitle: String = "",
    var feedbackTitle: String = "",
    var troubleshootingActions: List<IProblemAction> = emptyList(),
    var badgeIconType: BadgeIcon.Type? = null,
)
