package com.dradalor.mmw

import standin.bridge.Bridge
import standin.bridge.Home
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

/** The account cloud's homeowner signs in on a new phone (with [settings]) and sets up [bridge], the stand-in's own
 *  home, whose button is held; [job] goes on from its home screen. */
internal fun homeownerAtHome(bridge: Bridge = Bridge(Home.read()), settings: Map<String, String> = emptyMap(), job: (Phone) -> Unit) {
    Clouds.fresh()
    bridge.buttonHeld = true
    bridge.start()
    try {
        Phone.start(settings).use { phone ->
            listOf("tap:Accept", "tap:Continue", "tap:Homeowner", "tap:Sign in", "type:email=homeowner@example.com",
                "type:password=homeowner1", "tap:Sign in", "wait:Home Wi-Fi top", "tap:Next", "tap:Next", "tap:Next",
                "wait:Stand-in home", "tap:Next", "wait:Living room").forEach { phone.step(it) }
            job(phone)
        }
    } finally {
        bridge.stop()
    }
}
