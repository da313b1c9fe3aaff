/*
 * Each test initialises the SharedIOManager singleton with no-op adapters, plus a session and
 * feature context whose answers the test can change. It then reads models and drives connection
 * calls through the manager. The session reads the processor MAC on every access, so changing mac
 * switches which cached model is returned. With systemType left null, the feature context reports
 * neither a system type nor a LEAP version, which is what keeps the peripheral cache from loading.
 */
package com.dradalor.unifiedbackend.io

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.LeapAdapter
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.analytics.IAnalyticsAdapter
import com.dradalor.unifiedbackend.feature.FeatureContext
import com.dradalor.unifiedbackend.feature.LeapVersion
import com.dradalor.unifiedbackend.feature.UserChannel
import com.dradalor.unifiedbackend.logger.KMMLogLevel
import com.dradalor.unifiedbackend.logger.LogAdapter
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.ICloudDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource
import com.dradalor.unifiedbackend.utility.crashreporting.ICrashReportingAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * Loading the system model through SharedIOManager as the app starts it: one cached model per
 * processor, account and role, the connection state handed to the LEAP manager, and no
 * peripheral cache before the system type and LEAP version are known.
 */
class SystemModelLoadTest {
    /**
     * Read through the session getter each time, so reassigning it switches the processor the
     * cache is keyed on.
     */
    private var mac: String? = "00:11:22:33:44:55"
    /**
     * Never set in these tests, so both systemType() and leapVersion() return null.
     */
    private var systemType: SystemType? = null

    private val session = object : ISessionDetailFetcher {
        override val currentAccountId get() = "account-1"
        override val currentProcessorMacAddress get() = mac
        override val userRole get() = UserRole.CUSTOMER
    }

    private val features = object : FeatureContext {
        // A version exists only once a system type is known.
        override fun leapVersion(): LeapVersion? = systemType?.let { LeapVersion(1, 123) }
        override fun systemType() = systemType
        override fun userChannels() = emptySet<UserChannel>()
    }

    /**
     * Runs init on every call; the first test checks that a repeat call returns the instance
     * already running.
     */
    private fun manager(): SharedIOManager {
        SharedIOManager.init(
            object : LeapAdapter { override fun sendRequest(request: String) = Unit },
            object : NativeLeapResponsePostProcessorFactory { override fun getPostProcessor(url: LeapUrl) = null },
            object : LogAdapter { override fun log(logLevel: KMMLogLevel, message: String) = Unit },
            object : IAnalyticsAdapter {
                override fun tagEvent(eventName: String, attributeMap: Map<String, String>?) = Unit
                override fun setProfileAttribute(key: String, value: String?) = Unit
            },
            object : ICrashReportingAdapter { override fun panic(throwable: Throwable) = Unit },
            features,
            session,
        )
        return SharedIOManager.getInstance()
    }

    /** The data sources the peripheral cache would read; this test never gets that far. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not read") } as T

    /**
     * Tears the singleton down after each test, because init while one is running keeps the old
     * instance.
     */
    @After
    fun stop() = SharedIOManager.deinit()

    @Test
    fun oneModelIsCachedPerProcessorAndTheConnectionReachesLeap() {
        val io = manager()
        // Repeated reads of cachedSystem return the same object while processor, account and role
        // stay the same.
        val first = io.cachedSystem
        assertSame(first, io.cachedSystem)
        // A plain read builds a model of its own.
        assertNotSame(first, io.system)
        // A second init keeps the running manager.
        assertSame(io, manager())

        // A new MAC makes the next read build and cache a new model.
        mac = "00:11:22:33:44:66"
        val second = io.cachedSystem
        assertNotSame(first, second)
        assertSame(second, io.cachedSystem)

        // Cast so the test can read connectionState after each call.
        val leap = io.nativeLeapCommunicationManager as LeapCommunicationManager
        // Each connection call is reflected in the LEAP manager's state at once, with no wait
        // between the call and the check.
        io.connecting()
        assertEquals(ConnectionState.Connecting, leap.connectionState.value)
        io.connected()
        assertEquals(ConnectionState.Connected, leap.connectionState.value)
        io.disconnected()
        assertEquals(ConnectionState.Disconnected, leap.connectionState.value)
    }

    @Test
    fun thePeripheralCacheWaitsForTheSystemType() = runBlocking {
        val system = manager().cachedSystem
        // With no system type or LEAP version the call returns false without touching either
        // proxy, each of which throws "not read" on any use.
        assertFalse(system.hydratePeripheralCache(unused<IFavoritesLocalDataSource>(), unused<ICloudDataSource>()))

        // Stays null unless the callback runs; the check below shows it ran before the call
        // returned, with false and no error.
        var reported: Pair<Boolean, Throwable?>? = null
        system.hydratePeripheralCache(unused<IFavoritesLocalDataSource>(), unused<ICloudDataSource>()) { ok, error -> reported = ok to error }
        assertEquals(false to null, reported)
    }
}
