/*
 * Parcelable pairing of an IP address with the place and system details.
 */
package com.dradalor.mmw.activation.procactivation.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProcActivationInfo(
    val ipAddress: String,
    val systemInfo: PlaceAndSystemInfo,
) : Parcelable {}
