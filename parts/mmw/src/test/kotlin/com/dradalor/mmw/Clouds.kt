package com.dradalor.mmw

import standin.cloud.CloudStandIn
import standin.cloud.CloudState

/**
 * The cloud stand-in (stubs/cloud) in the test's JVM: started by the first test that asks for it, on the hosts and
 * with the certificate and settings that surefire hands the JVM; each test gets its state fresh from its data file.
 */
object Clouds {
    private val standIn by lazy { CloudStandIn().start() }

    fun fresh(): CloudState = standIn.state.apply { reset() }
}
