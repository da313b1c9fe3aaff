/*
 * Maps a BLE claiming failure category onto a ClaimResult.
 */
package com.dradalor.mmw.common

import com.dradalor.bluetoothclaiming.command.BLEClaimingFailureCategory
import com.dradalor.unifiedbackend.activation.ccx.ClaimResult

fun BLEClaimingFailureCategory?.toBLEClaimCommandResult(): ClaimResult {
    // Only CERTIFICATE maps to CERTIFICATE_FAILURE, and any other category, including null, falls
    // back to FAILURE.
    return mapOf<BLEClaimingFailureCategory?, ClaimResult>(BLEClaimingFailureCategory.CERTIFICATE to ClaimResult.CERTIFICATE_FAILURE)
        .getOrDefault(this, ClaimResult.FAILURE)
}
