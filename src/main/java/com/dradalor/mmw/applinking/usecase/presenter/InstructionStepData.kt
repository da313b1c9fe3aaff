/*
 * Holds the string and drawable resource ids for one instruction step. Only the header may be
 * null, and only it can be reassigned.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class InstructionStepData (
    @StringRes var stepHeaderText: Int?,
    @StringRes val stepText: Int,
    @DrawableRes val stepIcon: Int
)
