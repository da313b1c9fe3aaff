package com.dradalor.mmw.setting.usecase.presenter

import android.content.Context

import com.dradalor.mmw.R

import kotlin.Pair

/**
 * Returns the title and message pair for the alert. The title is null when the count is unknown or
 * zero. With two or more updates, the count is formatted into the message.
 */
private fun getProInstallerAlertData(numFirmwareUpdates: Int?, context: Context): Pair<String?, String> {
    return when (numFirmwareUpdates) {
        null -> null to context.getString(R.string.alert_message_firmware_updates_unavailable)
        0 -> null to context.getString(R.string.alert_message_no_firmware_updates_available)
        1 -> context.getString(R.string.alert_title_setting_homeowner_account_required) to context.getString(R.string.alert_message_single_firmware_update_available)
        else -> context.getString(R.string.alert_title_setting_homeowner_account_required) to context.getString(R.string.alert_message_multiple_firmware_updates_available, numFirmwareUpdates)
    }
}
