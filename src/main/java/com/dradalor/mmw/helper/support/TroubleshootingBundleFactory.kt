/*
 * Builds Android Bundles that carry troubleshooting texts and button values under the string keys
 * declared below. The Bundle is built either from a fixed error type or from a ProblemBundle. The
 * error-type overload fills the texts from L10n lookups, while the ProblemBundle overload copies
 * the caller's fields as they are. Whoever reads the Bundle must use these same key constants,
 * since a key that was never written just yields the Bundle's default value.
 */
package com.dradalor.mmw.helper.support

import android.os.Bundle

import com.dradalor.unifiedbackend.utility.L10n

import kotlin.jvm.JvmStatic

object TroubleshootingBundleFactory {

    /**
     * Both overloads write under these keys, so a reader must look values up with these same
     * constants.
     */
    const val TROUBLESHOOTING_TITLE = "troubleshooting_title"
    const val TROUBLESHOOTING_REASON = "troubleshooting_reason"
    const val TROUBLESHOOTING_STEPS_LEAD = "troubleshooting_steps_lead"
    const val TROUBLESHOOTING_STEPS = "troubleshooting_steps"
    const val CONTACT_SECTION_TITLE = "contact_section_title"
    const val FEEDBACK_TITLE = "feedback_title"
    const val POSITIVE_BUTTON = "positive_button"
    const val NEGATIVE_BUTTON = "negative_button"

    enum class TroubleshootingErrorType {
        FIRMWARE_UPDATE_WORKAROUND_FAILURE_GENERAL,
        FIRMWARE_UPDATE_WORKAROUND_FAILURE_REPLACEMENT
    }

    @JvmStatic
    fun getBundle(errorType: TroubleshootingErrorType?): Bundle {
        // Both enum constants are matched, so the else branch is reached only for a null
        // errorType, which gives an empty Bundle.
        return when (errorType) {
            TroubleshootingErrorType.FIRMWARE_UPDATE_WORKAROUND_FAILURE_GENERAL -> Bundle().apply {
                putString(TROUBLESHOOTING_TITLE, L10n.titleTroubleshooting())
                putString(TROUBLESHOOTING_REASON, L10n.bridgeUpdateTroubleshootingHeader())
                putString(TROUBLESHOOTING_STEPS_LEAD, L10n.alertMessageTroubleshootLead())
                putString(TROUBLESHOOTING_STEPS, L10n.bridgeUpdateTroubleshootingMessage())
                putString(CONTACT_SECTION_TITLE, L10n.alertMessageContactCustomerAssistance())
                // The feedback title reuses the same header string that was stored as the reason.
                putString(FEEDBACK_TITLE, L10n.bridgeUpdateTroubleshootingHeader())
                putInt(POSITIVE_BUTTON, 1)
                putInt(NEGATIVE_BUTTON, 2)
            }
            TroubleshootingErrorType.FIRMWARE_UPDATE_WORKAROUND_FAILURE_REPLACEMENT -> Bundle().apply {
                putString(TROUBLESHOOTING_TITLE, L10n.bridgeReplacementTroubleshootingTitle())
                putString(TROUBLESHOOTING_REASON, L10n.bridgeReplacementTroubleshootingHeader())
                putString(TROUBLESHOOTING_STEPS_LEAD, L10n.bridgeReplacementTroubleshootingLead())
                putString(TROUBLESHOOTING_STEPS, L10n.bridgeReplacementTroubleshootingMessage())
                putString(CONTACT_SECTION_TITLE, L10n.bridgeReplacementContactCustomerAssistance())
                putString(FEEDBACK_TITLE, L10n.bridgeReplacementTroubleshootingTitle())
                // This case writes no POSITIVE_BUTTON, so Bundle.getInt on that key returns its
                // default of 0.
                putInt(NEGATIVE_BUTTON, 2)
            }
            else -> Bundle()
        }
    }

    @JvmStatic
    fun getBundle(problemBundle: ProblemBundle): Bundle {
        // Only the six text fields and POSITIVE_BUTTON are written; troubleshootingActions,
        // badgeIconType and NEGATIVE_BUTTON do not reach the Bundle.
        return Bundle().apply {
            putString(TROUBLESHOOTING_TITLE, problemBundle.title)
            putString(TROUBLESHOOTING_REASON, problemBundle.reason)
            putString(TROUBLESHOOTING_STEPS_LEAD, problemBundle.stepsLead)
            putString(TROUBLESHOOTING_STEPS, problemBundle.steps)
            putString(FEEDBACK_TITLE, problemBundle.feedbackTitle)
            putString(CONTACT_SECTION_TITLE, problemBundle.contactSectionTitle)
            putInt(POSITIVE_BUTTON, 1)
        }
    }
}
