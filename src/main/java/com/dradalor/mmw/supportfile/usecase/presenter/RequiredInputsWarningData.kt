/*
 * Two flags controlling the required-field warning and whether sending the email is enabled.
 */
package com.dradalor.mmw.supportfile.usecase.presenter

data class RequiredInputsWarningData(
    val shouldEnableRequiredFieldWarning: Boolean,
    val shouldEnableSendEmail: Boolean
)
