package com.dradalor.mmw.supportfile.data.datamodel

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * This data model contains information needed to construct and style the field once we start showing it in the UI.
 */
data class SupportDetailInputViewModel(
    @StringRes
    val abbreviatedFieldResource: Int,
    @StringRes
    val elongatedFieldResource: Int,
    @StringRes
    val placeholderResource: Int,
    val shouldShow: Boolean,
    val required: Boolean,
    val inputSize: InputSize,
    val inputType: InputType = InputType.ALPHA_NUMERIC,
    /**
     * Whether this input is included in the subject line.
     */
    val includeInSubject: Boolean = false,
    var inputResource: Int? = null,
    var input: String = ""
) : Serializable
