/*
 * Holds a header's name, area name and optional drawable icon resource id.
 */
package com.dradalor.mmw.zonecontrol.view

import androidx.annotation.DrawableRes

data class TakeoverHeaderData(
    val name: String,
    val areaName: String,
    @DrawableRes val iconRes: Int?
)
