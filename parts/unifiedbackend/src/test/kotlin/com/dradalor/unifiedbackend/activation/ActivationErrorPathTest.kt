/*
 * Drives DaugoActivationUseCaseStrategy's handling of a failed assignment. An already-assigned
 * serial raises an alert whose positive action reassigns and whose negative action undoes the
 * claim. Any other exception calls the undo callback with the exception's simple name and shows no
 * alert. undoClaimOnSuccessAction then alerts and tags only when that name is non-null. Small
 * fakes keep the latest alert and every tagged event, so the tests can read both back.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.assignment.DeviceAlreadyAssignedException
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.PhysicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.utility.L10n
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What activation does when assigning a device fails, and after a claim is undone. */
class ActivationErrorPathTest {
    /**
     * Keeps only the most recent alert; hideAlert clears it, so a null shown means no alert is up,
     * and indicators are ignored.
     */
    private class Alerts : IOverlayPresenter {
        var shown: BasicAlert? = null
        override fun showAlert(alert: BasicAlert) { shown = alert }
        override fun hideAlert() { shown = null }
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }

    private val events = mutableListOf<String>()
    private val alerts = Alerts()
    private val analytics = object : IAnalyticsReporter {
        // Each event is stored as its name and the map's toString, e.g. Activation_error_occurred
        // {Error_Type=Device_already_assigned}.
        override fun tagEvent(eventName: String, attributeMap: Map<String, String>?) { events += "$eventName $attributeMap" }
        override fun setProfileAttribute(key: String, value: String?) {}
    }
    /**
     * The discovery coordinator is a proxy that answers null to every call, and the Unconfined
     * scope runs anything the strategy launches on the calling thread until it first suspends.
     */
    private val strategy = DaugoActivationUseCaseStrategy(
        CoroutineScope(Dispatchers.Unconfined), proxy<IDiscoveryCoordinator>(), alerts, {}, analytics,
    )
    /**
     * Serial 7 matches the serial carried by the DeviceAlreadyAssignedException in the first test.
     */
    private val device = CcaDeviceInfo(
        PhysicalDeviceMetaData(7u, DeviceClass()), DeviceType.entries.first(), null, LinkHref("/link/1"), null,
        deviceState = PhysicalDeviceState.CONNECTED, discoveryMode = DiscoveryMode.TOUCH,
    )
    private val logicalDevice = proxy<IDeviceReference>()

    @Test
    fun anAlreadyAssignedSerialAsksWhetherToMoveItOrUndoTheClaim() {
        val outcomes = mutableListOf<String>()
        val fail = {
            strategy.assignOnErrorAction(
                DeviceAlreadyAssignedException(7u, "assigned"), device, logicalDevice,
                { outcomes += "undo $it" }, { outcomes += "reassign" },
            )
        }

        // First failure: taking the alert's positive action only calls the reassign callback.
        fail()
        assertEquals(L10n.alertMessageDeviceAlreadyAssigned(), alerts.shown!!.message.single().text)
        alerts.shown!!.positiveAction!!.action()
        // The second failure raises a fresh alert; its negative action undoes the claim with a
        // null error name, which is why the outcomes end with "undo null".
        fail()
        alerts.shown!!.negativeAction!!.action()

        assertEquals(listOf("reassign", "undo null"), outcomes)
        // events.first() is the tag from the first failure, recorded before either action ran.
        assertEquals("Activation_error_occurred {Error_Type=Device_already_assigned}", events.first())
    }

    @Test
    fun anyOtherFailureUndoesTheClaimSilentlyAndTheUndoReportsIt() {
        val outcomes = mutableListOf<String?>()
        // The undo callback receives the failure's simple class name; no alert is raised at this
        // point.
        strategy.assignOnErrorAction(IllegalStateException("lost"), device, logicalDevice, { outcomes += it }, {})
        assertEquals(listOf<String?>("IllegalStateException"), outcomes)
        assertNull(alerts.shown)

        // With null nothing is shown; given the name, the failed-to-activate alert appears and the
        // event is tagged with Error_Type set to that name.
        strategy.undoClaimOnSuccessAction(null)
        assertNull(alerts.shown)
        strategy.undoClaimOnSuccessAction("IllegalStateException")
        assertEquals(L10n.alertTitleFailedToActivate(), alerts.shown!!.title)
        assertEquals("Activation_error_occurred {Error_Type=IllegalStateException}", events.last())
    }

    /**
     * Builds a JDK dynamic proxy for interface T whose every method returns null. This only suits
     * interfaces whose methods can return null, since a primitive return type would throw when the
     * null is unboxed.
     */
    private inline fun <reified T> proxy(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
}
