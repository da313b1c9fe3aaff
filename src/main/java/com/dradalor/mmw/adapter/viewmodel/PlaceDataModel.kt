/*
 * Parcelable place record of href, display name and id.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaceDataModel(
    val placeHref: String,
    val placeName: String,
    val placeId: String
) : Parcelable
