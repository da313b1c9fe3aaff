/*
 * Builds an ActivationUseCaseDirector around a real DiscoveryCoordinator, with interface proxies
 * or disabled feature checks for the other dependencies, and records every presenter call by
 * method name and arguments. The preparation handler's prepare answer decides what start shows.
 * With true, showActivationScreen gets a DiscoveryLAG and an empty list; with false, it gets two
 * nulls, and an unknown device href then raises the claiming-error alert. Under runTest,
 * runCurrent must follow start and each emit so the coroutines on backgroundScope run before the
 * assertions.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.communicationpreparation.ICommunicationPreparationHandler
import com.dradalor.unifiedbackend.activation.discovery.BleDiscoveryIO
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryInitData
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.activation.discovery.LinkDiscoveryInfoHelper
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.BluetoothError
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.zonesections.data.AreaData
import com.dradalor.unifiedbackend.adddevice.helper.DeletedDevicesCache
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.utility.L10n
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The activation screen's start: with the links ready discovery starts, otherwise an empty screen. */
class ActivationUseCaseDirectorTest {
    /**
     * Every presenter call in order, as the method's trimmed name and its argument list.
     */
    private val shown = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Every method answers null, so this presenter only fits methods returning Unit or a nullable
     * type.
     */
    private val presenter = fake<IActivationUseCasePresenter> { name, args -> shown += name to args.toList(); null }
    private val off = object : IFeatureCheck { override fun satisfied() = false }

    /**
     * Both the coordinator and the director run on backgroundScope, which runTest cancels when the
     * test body ends, so their long-lived collectors do not keep the test from finishing.
     */
    private fun TestScope.director(
        linksReady: Boolean,
        bluetoothErrors: SingleFlow<BluetoothError> = SingleFlow(MutableSharedFlow()),
    ): ActivationUseCaseDirector {
        // Empty initial device list, claiming mode and press discovery, with both feature checks
        // off.
        val coordinator = DiscoveryCoordinator(
            backgroundScope,
            DiscoveryInitData(emptyList(), BleMode.CLAIMING_MODE, DiscoveryModeType.PRESS),
            BleDiscoveryIO(fake(), fake(), fake(), SingleFlow(MutableSharedFlow())),
            fake(), off, off, backgroundScope, LinkDiscoveryInfoHelper(),
        )
        // Only prepare is answered, and its Boolean decides which branch start takes; every other
        // method returns null.
        val preparation = fake<ICommunicationPreparationHandler> { name, _ -> if (name == "prepare") linksReady else null }
        return ActivationUseCaseDirector(
            coordinator, preparation, fake(), fake(), AreaData(emptyList(), off, "/area/1"),
            bluetoothErrors, presenter, backgroundScope, DiscoveryModeType.PRESS, fake(),
            BleDeviceSystemType.RA, fake(), off, fake(), fake(), off, LinkDiscoveryInfoHelper(), fake(), off,
            fake(), fake(), fake(), null, DeletedDevicesCache(),
        )
    }

    @Test
    fun readyLinksShowTheDiscoveryWithTheAreasSections() = runTest {
        director(linksReady = true).start()
        runCurrent()

        // single throws if the screen was shown zero times or more than once, so this also checks
        // it was shown exactly once.
        val (name, args) = shown.single { it.first == "showActivationScreen" }
        assertEquals("showActivationScreen", name)
        assertTrue(args[0] is DiscoveryLAG)
        // The second argument is expected empty, matching the empty list AreaData was built from.
        assertEquals(emptyList<Any>(), args[1])
    }

    @Test
    fun linksThatCannotBePreparedShowAnEmptyScreenAndAnUnknownDeviceIsNotClaimed() = runTest {
        val director = director(linksReady = false)
        director.start()
        runCurrent()
        assertEquals(listOf(null, null), shown.single { it.first == "showActivationScreen" }.second)

        // No device was discovered, so preparing this href shows the claiming-error alert and
        // never calls handleDeviceCertificateMismatch.
        director.prepare("/device/404")
        val alert = shown.single { it.first == "showAlert" }.second.single() as BasicAlert
        assertEquals(L10n.claimingErrorDevicesTitle(), alert.message.single().text)
        assertNull(shown.firstOrNull { it.first == "handleDeviceCertificateMismatch" })
    }

    @Test
    fun aBluetoothScanningErrorAlertsTheUser() = runTest {
        // The director is given this flow, so emitting into it reaches the director's collector.
        val errors = SingleFlow<BluetoothError>()
        director(linksReady = true, errors)
        // This runCurrent lets the director subscribe before the error is emitted; a value emitted
        // earlier could be lost if the flow keeps no replay.
        runCurrent()
        errors.emit(BluetoothError.SCANNING_ERROR)
        runCurrent()

        val alert = shown.single { it.first == "showAlert" }.second.single() as BasicAlert
        assertEquals(L10n.alertTitleBluetoothError(), alert.title)
    }

    /**
     * Interface proxy that routes every method to answer by name, cutting the JVM method name at
     * its first hyphen so a name carrying a hyphenated suffix still matches its declared name; a
     * null args array, as for methods without parameters, becomes empty.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name.substringBefore('-'), args ?: emptyArray())
        } as T
}
