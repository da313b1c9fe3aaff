package com.dradalor.mmw.helper.ble

import android.content.Context
import com.dradalor.bluetoothclaiming.BleSystemType
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.dataModels.BleAssignmentMismatchErrorData
import com.dradalor.mmw.dataModels.BleCrossAssignmentAlertData
import com.dradalor.mmw.dataModels.BleProjectTypeMismatchErrorData
import com.dradalor.mmw.helper.ProductHelper
import kotlin.jvm.JvmStatic

/**
 * Helper functions for getting meaningful error message for BLE operations
 */
object BleErrorStringHelper {
    /**
     * Returns appropriate error message for bad BLE advertisement received during product assignment
     *
     * @param context
     * @param errorData
     * @return error message
     */
    @JvmStatic
    fun getDeviceAssignmentMismatchErrorString(
        context: Context,
        errorData: BleAssignmentMismatchErrorData
    ): String {
        // Wanted type fills the first placeholder and actual type the second.
        return context.getString(
            R.string.alert_cancel_identified_message,
            context.getString(errorData.wantedType.value),
            context.getString(errorData.actualType.value)
        )
    }

    /**
     * Returns appropriate error message for bad BLE advertisement received during bulb assignment
     *
     * @param context
     * @param errorData
     * @return error message
     */
    @JvmStatic
    fun getBulbAssignmentMismatchErrorString(
        context: Context,
        errorData: BleAssignmentMismatchErrorData
    ): String {
        var wantedTypeMessageString = errorData.wantedType.value
        // A value of 0 means the type has no name resource, so a generic device word is used.
        if (wantedTypeMessageString == 0) {
            wantedTypeMessageString = R.string.placeholder_caps_device
        }
        var messageString = ""
        // The connected-type sentence is added only when the actual type is known and has a name
        // resource; otherwise only the wrong-type sentence is shown.
        if (errorData.actualType != DeviceTypeEnum.Unknown &&
            errorData.actualType.value != 0
        ) {
            messageString += context.getString(
                R.string.alert_message_connected_type,
                context.getString(errorData.actualType.value)
            ) + " "
        }
        messageString += context.getString(
            R.string.alert_message_ketra_wrong_type,
            context.getString(wantedTypeMessageString)
        )
        return messageString
    }

    /**
     * Returns appropriate error message for bad BLE advertisement received during cross product assignment
     *
     * @param context
     * @param alertData
     * @return error message
     */
    @JvmStatic
    fun getDeviceCrossAssignmentAlertString(
        context: Context,
        alertData: BleCrossAssignmentAlertData
    ): String {
        return context.getString(
            R.string.alert_cross_activation_message,
            context.getString(alertData.wantedType.value),
            context.getString(alertData.actualType.value)
        )
    }

    /**
     * Returns appropriate error message for BLE section selection when another ble section is already being assigned/activated
     *
     * @param context
     * @param bleSectionViewModel
     * @param identifiedDevice
     * @return error message
     */
    @JvmStatic
    fun getOnOtherBleSectionClickedMessage(
        context: Context, bleSectionViewModel: BleViewModel.BleSectionViewModel,
        identifiedDevice: DeviceTypeEnum
    ): String {
        // Here the section's display name stands in for the wanted type.
        return context.getString(
            R.string.alert_cancel_identified_message,
            bleSectionViewModel.name,
            context.getString(identifiedDevice.value)
        )
    }

    /**
     * Builds a two-line message naming the bulb's system and the project type it cannot be
     * assigned to.
     */
    @JvmStatic
    fun getProjectBulbIncompatibilityErrorString(
        context: Context,
        errorData: BleProjectTypeMismatchErrorData
    ): String {
        val productStringId = when (errorData.bulbSystemType) {
            BleSystemType.ATHENA -> R.string.commercial_ketra_bulb
            BleSystemType.RA -> R.string.radiora_3_device
            BleSystemType.HOMEWORKS -> R.string.homeworks_ketra_bulb
            else -> R.string.unknown_ketra_bulb
        }
        val projectSystemStringId = when (errorData.projectSystemType) {
            ProductHelper.ProductType.Athena -> R.string.commercial_project
            ProductHelper.ProductType.HomeWorks -> R.string.homeworks_project
            ProductHelper.ProductType.RadioRA3 -> R.string.radiora_3_project
            else -> errorData.projectSystemType?.productNameRes ?: 0
        }

        val messageString = context.getString(R.string.alert_message_this_is, context.getString(productStringId))
        val messageString2 = context.getString(
            R.string.alert_message_you_cannot_assign_it,
            if (projectSystemStringId != 0) context.getString(projectSystemStringId) else ""
        )
        // The bulb sentence and the refusal sentence are shown on separate lines.
        return "$messageString\n$messageString2"
    }
}
