/*
 * Declares the three state changes a prerequisite view accepts: busy indication, list update,
 * all-responding.
 */
package com.dradalor.unifiedbackend.activation.prerequisite.lag

import com.dradalor.unifiedbackend.activation.prerequisite.UnavailableProc

internal interface IActivationPrerequisiteLag {
    fun indicateActivity(showActivity: Boolean)
    fun updateUnavailableProcs(unavailableProcs: List<UnavailableProc>)
    fun displayAllResponding()
}
