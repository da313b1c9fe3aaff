/*
 * Decides whether a button can be aliased and picks its display name. resourceName also tags an
 * analytics event recording which naming source it used. canAlias accepts only two programming
 * model types, while resourceName tries engraving text, then button number, then the default.
 */
package com.dradalor.mmw.extension

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.unifiedbackend.utility.L10n

fun Button.canAlias(): Boolean {
    return if (programmingModel != null) {
        // Any other model type makes the button non-aliasable.
        ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType) in listOf(
            ProgrammingModelTypeEnum.SingleActionProgrammingModel,
            ProgrammingModelTypeEnum.AdvancedToggleProgrammingModel,
        )
    } else {
        false
    }
}

/**
 * The event's attribute value is the enum constant's name, for example ENGRAVED_TEXT.
 */
private fun logButtonResourceNameAnalytics(buttonResourceNameType: ButtonResourceNameType) =
    AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_button_resource_name_displayed))
        .apply {
            addAttribute(
                AnalyticsConstants.getString(R.string.analytics_attr_button_resource_name_type),
                buttonResourceNameType.name,
            )
        }.run { DradalorAnalytics.tagAnalyticEvent(this) }

/**
 * Returns a human-readable name for this button, in order of preference:
 * 1. Engraving text (if set)
 * 2. Button number label (if button number is set)
 * 3. [defaultValue]
 */
fun Button.resourceName(defaultValue: String = L10n.lblUnnamedButton()): String {
    val (type, name) = when {
        // Empty engraving text counts as unset and falls through to the button number.
        !engravingText.isNullOrEmpty() -> ButtonResourceNameType.ENGRAVED_TEXT to engravingText!!
        this.buttonNumber != null -> ButtonResourceNameType.BUTTON_NUMBER to
            L10n.lblButtonNumberName(this.buttonNumber!!.toInt())
        else -> ButtonResourceNameType.DEFAULT to defaultValue
    }
    // Every call sends one analytics event, even when only the default name is returned.
    logButtonResourceNameAnalytics(type)
    return name!!
}
