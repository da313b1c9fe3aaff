/*
 * JSON request body carrying the passcode that OtpShareRepo.claimCode posts to the claim endpoint.
 */
package com.dradalor.unifiedbackend.otpshare

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

import kotlinx.serialization.Serializable

@AlphaFeatureExperimental
@Serializable
internal  data class  OtpClaimRequest (
    val passcode:String
)
