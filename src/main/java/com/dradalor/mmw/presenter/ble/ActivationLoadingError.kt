package com.dradalor.mmw.presenter.ble

import androidx.annotation.StringRes
import com.dradalor.mmw.helper.error.ErrorDataModel

/**
 * Helps to determine error to be displayed on the Loading Screen.
 *
 * @property underlyingError to display on the screen.
 * @property extraInfoId to provide any extra information when deemed required.
 */
data class ActivationLoadingError(
        val underlyingError: ErrorDataModel,
        @StringRes val extraInfoId: Int? = null
)
