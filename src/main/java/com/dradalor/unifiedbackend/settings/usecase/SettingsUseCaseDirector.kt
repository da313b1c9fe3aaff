/*
 * Decides whether the Advanced settings entry is shown, using session flags and local feature
 * checks, and fetches firmware update details through the link repository. The flags, features and
 * repository are all fixed when the object is constructed.
 */
package com.dradalor.unifiedbackend.settings.usecase

import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.linknode.data.datamodel.FirmwareUpdateDetails
import com.dradalor.unifiedbackend.linknode.data.repo.ILinkRepo

class SettingsUseCaseDirector(
    private val newIntegrationsMenu: Boolean,
    private val fadeCustomization: Boolean,
    private val hasWirelessRepeaters: Boolean,
    private val isProSession: Boolean,
    private val isOTPSession: Boolean,
    private val localFeatures: LocalFeatures,
    private val linkRepo: ILinkRepo,
) {
    /**
     * A failed fetch becomes null, and its exception is dropped.
     */
    suspend fun getFirmwareUpdateDetailsDeviceCount(ccaFirmwareUpdateSupportedDevices: String): FirmwareUpdateDetails? {
        return linkRepo.fetchCCADeviceFirmwareUpdateDetails(ccaFirmwareUpdateSupportedDevices)
            .getOrNull()
    }

    fun shouldShowAdvanced() : Boolean {
        // If advanced integrations are unsatisfied, and third-party integrations are either
        // unmodifiable or the new integrations menu is on, Advanced depends on the checks below.
        // In every other case it shows at once. For example, advancedIntegrations unsatisfied,
        // modifyThirdPartyIntegrations satisfied and newIntegrationsMenu false goes to the else
        // branch and returns true.
        if (
            !localFeatures.advancedIntegrations.satisfied() &&
            (!localFeatures.modifyThirdPartyIntegrations.satisfied() || newIntegrationsMenu)
        ) {
            if (localFeatures.canSetTimeAndLocation.satisfied()) {
                return true
            }
            if (localFeatures.pluginDimmerRangeExtender.satisfied()) {
                return true
            }
            if (hasWirelessRepeaters) {
                return true
            }
            // Handoff only counts for a pro session that is not an OTP session.
            if (localFeatures.handoffToCustomer.satisfied() && isProSession && !isOTPSession) {
                return true
            }
            if (fadeCustomization) {
                return true
            }
        } else {
            return true
        }
        // Reached only when none of the five inner conditions hold.
        return false
    }

}
