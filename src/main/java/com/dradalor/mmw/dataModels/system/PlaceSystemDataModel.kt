/*
 * Parcelable holder tying a fixed logical system id to a name and a parent place, both nullable
 * and reassignable.
 */
package com.dradalor.mmw.dataModels.system

import android.os.Parcelable

import com.dradalor.mmw.adapter.viewmodel.PlaceDataModel

import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaceSystemDataModel(
    var name: String?,
    val logicalSystemId: String,
    var parent: PlaceDataModel?
) : Parcelable
