/*
 * Pairs a string-resource title and recommended flag with a callback.
 */
package com.dradalor.mmw.helper.error

import androidx.annotation.StringRes

data class ErrorAction(@StringRes val title: Int, val isRecommended: Boolean, val execute: () -> Unit)
