/*
 * Holds optional title and reason string resources plus available actions.
 */
package com.dradalor.mmw.helper.error

import androidx.annotation.StringRes

data class ErrorDataModel(
    @StringRes val titleId: Int?,
    @StringRes val reasonId: Int?,
    val actions: List<ErrorAction>
)
