/*
 * Gives each system type its localized label from L10n, and UNUSED and UNKNOWN share the unknown
 * label. The when has no else branch, so a new BleDeviceSystemType constant stops compilation here
 * until it gets a label.
 */
@file:JvmName("BleDeviceSystemTypeKt")

package com.dradalor.unifiedbackend.activation.enums

import com.dradalor.unifiedbackend.utility.L10n

internal fun BleDeviceSystemType.localizedString(): String {
    return when(this) {
        BleDeviceSystemType.UNUSED -> L10n.lblUnknown()
        BleDeviceSystemType.CASETA -> L10n.lblCaseta()
        BleDeviceSystemType.VIVE -> L10n.lblVive()
        BleDeviceSystemType.STANDALONE -> L10n.lblStandalone()
        BleDeviceSystemType.RA -> L10n.lblRadiora3()
        BleDeviceSystemType.HOMEWORKS -> L10n.lblHomeworks()
        BleDeviceSystemType.ATHENA -> L10n.lblAthena()
        BleDeviceSystemType.MYROOM -> L10n.lblMyRoom()
        BleDeviceSystemType.UNKNOWN -> L10n.lblUnknown()
    }
}
