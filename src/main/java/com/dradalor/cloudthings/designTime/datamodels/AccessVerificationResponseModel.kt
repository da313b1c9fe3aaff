/*
 * Carries the result of verifyShareAccess; callers must handle a null allowed apart from false.
 */
package com.dradalor.cloudthings.designTime.datamodels

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class AccessVerificationResponseModel(@JsonProperty("allowed") val allowed: Boolean?)
