/*
 * Parcelable holder for a place's id, href and name together with an xId and logical system id.
 */
package com.dradalor.mmw.activation.procactivation.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PlaceAndSystemInfo(
    val placeId: String,
    val placeHref: String,
    val placeName: String,
    val xId: String,
    val logicalSystemId: String,
) : Parcelable {}
