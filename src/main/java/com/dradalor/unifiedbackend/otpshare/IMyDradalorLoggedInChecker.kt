package com.dradalor.unifiedbackend.otpshare

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

/**
 * isLoggedIn suspends, so implementations may do asynchronous work such as a network check.
 */
@AlphaFeatureExperimental
interface IMyDradalorLoggedInChecker {

    /**
     * Implement this to determine if a user is logged into myDradalor.
     */
    suspend fun isLoggedIn():Boolean
}
