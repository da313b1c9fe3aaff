/*
 * Describes a low-battery condition for one device as a non-blocking problem. The constructor
 * fills the inherited problemBundle with low-battery texts, a badge icon type and help and
 * battery-replacement actions, and keeps the device href for callers.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.mmw.adapter.viewmodel.BadgeIcon
import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.HelpAction
import com.dradalor.mmw.helper.support.actions.ReplaceBatteryAction
import com.dradalor.unifiedbackend.utility.L10n

class LowBatteryProblem(private val href: String) : BaseProblem() {
    init {
        problemBundle = ProblemBundle(
            title = L10n.alertTitleLowBattery(),
            reason = L10n.alertMessageLowBattery(),
            troubleshootingActions = listOf(HelpAction(), ReplaceBatteryAction()),
            badgeIconType = BadgeIcon.Type.LOW_BATTERY
        )
    }

    val deviceHref: String
        get() = href
    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.LOW_BATTERY
    /**
     * Returns false, so any code that checks isBlocking treats this problem as non-blocking.
     */
    override val isBlocking: Boolean
        get() = false
}
