package com.dradalor.mmw.supportfile.data.datamodel

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * This data model contains the selectable categories and inputs available to the user.
 */
data class SupportCategoryViewModel(
    @StringRes
    val nameResource: Int,
    val analyticsResource: Int,
    val inputs: MutableList<SupportDetailInputViewModel>,
    @StringRes
    val supportUrlResource: Int?
) : Serializable
