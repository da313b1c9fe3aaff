/*
 * Pairs the ordered list of instruction steps with the string resource for the screen's button.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import androidx.annotation.StringRes

data class IntegrationInstructionScreenData(val stepsData: List<InstructionStepData>, @StringRes val buttonText: Int)
