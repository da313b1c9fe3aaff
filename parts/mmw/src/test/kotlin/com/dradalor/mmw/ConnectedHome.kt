package com.dradalor.mmw

import java.io.File
import org.junit.rules.ExternalResource
import standin.bridge.Bridge
import standin.bridge.Home
import standin.bridge.Resource
import standin.bridge.SystemType

/**
 * A home paired with the bridge stand-in, where the jobs of the home screen start; a test rule (@get:Rule or
 * @ClassRule) that runs its bridge while the test or class runs. The contractor's set-up (ContractorModeTest's steps:
 * Professional › Contractor mode › discovery › the button › pairing › the initial sync › the home's name) runs once per
 * test JVM and system type; the app's data it leaves is kept, and each [phone] starts the app on a copy of it: a
 * relaunch that goes straight to the home screen (job #1) against the same bridge, whose identity (the root that signed
 * the app's certificate) stays for the JVM, and whose home is put back as the set-up left it before each use.
 */
class ConnectedHome private constructor(type: SystemType) : ExternalResource() {
    val bridge = Bridge().apply { home.systemType = type; buttonHeld = true }
    private var setUp: List<Resource>? = null

    /** The phone last started on this home. */
    private var current: Phone? = null

    private val data: File by lazy {
        Phone.start().run {
            (ContractorModeTest.toDiscovery + listOf("wait:" + homeName(type), "tap:Next") + (if (type == SystemType.Caseta || type == SystemType.RA2Select) listOf("tap:Cancel") else listOf()) + listOf("wait:Living room")).forEach { step(it) }
            keepData().also { setUp = bridge.home.all() }
        }
    }

    override fun before() {
        setUp?.let { resources ->
            val hrefs = resources.map { it.href }.toSet()
            bridge.home.all().filter { it.href !in hrefs }.forEach { bridge.home.remove(it.href) }
            resources.forEach(bridge.home::put)
        }
        bridge.start()
    }

    override fun after() = bridge.stop()

    /** Starts the phone on a copy of the home's data, with [settings] of the app's process (e.g. `phone.features`), once
     *  the home screen shows the home's areas (on a busy machine the app's first connection may run out of time, and
     *  the home screen says so: the user taps its Retry). */
    fun phone(settings: Map<String, String> = emptyMap()): Phone = Phone.start(settings, data).also { current = it }.apply {
        runCatching { waitFor("Living room") }.onFailure { if ("Retry" !in screen.texts) throw it; tap("Retry"); waitFor("Living room") }
    }

    /** What [read] gives of the bridge's home once it gives [expected], or after 30 s. The app's commands go out and
     *  are answered asynchronously, on a busy machine after the step's screen settled: meanwhile the phone last started
     *  here looks again, and so runs on. */
    fun <T> settled(expected: T, read: Home.() -> T): T? {
        val until = System.currentTimeMillis() + 30_000
        while (true) {
            val value = runCatching { bridge.home.read() }.getOrNull()
            if (value == expected || System.currentTimeMillis() > until) return value
            current?.takeIf { it.running }?.step("look") ?: Thread.sleep(100)
        }
    }

    /** Whether [condition] holds of the bridge's home, once it does (see [settled]). */
    fun holds(condition: Home.() -> Boolean) = settled(true, condition) == true

    /** What the bridge holds in [field] of [href], once it is [expected] (see [settled]). */
    fun at(href: String, field: String, expected: String?) = settled(expected) { this[href]?.fields?.get(field)?.toString()?.trim('"') }

    companion object {
        /** The name that the set-up offers for the home: the project's, or on Caseta and RA2 Select the pro's first client home. */
        fun homeName(type: SystemType) = if (type == SystemType.Caseta || type == SystemType.RA2Select) "Client home 1" else "Stand-in home"

        private val homes = mutableMapOf<SystemType, ConnectedHome>()

        /** The home of the bridge stand-in of system [type] (the data file's by default), set up at its first phone in
         *  this JVM. */
        @Synchronized
        fun of(type: SystemType = Home.read().systemType): ConnectedHome = homes.getOrPut(type) { ConnectedHome(type) }
    }
}
