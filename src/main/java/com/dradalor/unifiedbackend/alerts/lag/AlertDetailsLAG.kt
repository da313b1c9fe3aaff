/*
 * Turns one AlertData into a fixed set of live attributes for an alert's details, plus one
 * executable help action. Each attribute is built once at construction from the alert data and
 * marked AccessMode.R, except help, which is AccessMode.X. The error text is picked by alert
 * category. Triggering help branches on the same category and, for low battery, on the device
 * type, then calls one of the three callbacks passed in.
 */
package com.dradalor.unifiedbackend.alerts.lag

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.alerts.data.AlertCategory
import com.dradalor.unifiedbackend.alerts.data.AlertData
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope

/**
 * The three callbacks are reached only through the helpInstructions handler. The coroutineScope is
 * handed to every attribute.
 */
class AlertDetailsLAG(
    private val coroutineScope: CoroutineScope,
    private val alertData: AlertData,
    private val openUrl: (url: String, documentationName: String) -> Unit,
    private val openUrlEmbedded: (url: String) -> Unit,
    private val goToSetLimits: (deviceId: String) -> Unit
) {
    val name: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(
            alertData.deviceName,
            AccessMode.R,
            Concept.NAME
        )
    )

    val area: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(
            alertData.areaName,
            AccessMode.R,
            Concept.AREA
        )
    )

    /**
     * The message is resolved once here by getMessageFor. The help handlers later pass this
     * attribute's current value as the first argument to openUrl or openUrlEmbedded.
     */
    val error: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(
            getMessageFor(alertData.alertCategory),
            AccessMode.R,
            Concept.ERROR
        )
    )

    /**
     * This reuses Concept.NAME, like name does. Its value is null when AlertData carries no
     * resource name.
     */
    val resource: OptionalAttribute<String, Unit> = OptionalAttribute(
        coroutineScope,
        OptionalData(
            alertData.resourceName,
            AccessMode.R,
            Concept.NAME
        )
    )

    /**
     * The icon is null when deviceType is null. Otherwise it is the default icon for that type.
     */
    val icon: OptionalAttribute<DomainObjectIcon, Unit> = OptionalAttribute(
        coroutineScope,
        OptionalData(
            alertData.deviceType?.let { DomainObjectIcon.getDefaultDeviceIcon(it) },
            AccessMode.R,
            Concept.ICON
        )
    )

    // The action handler is the third constructor argument, not the last one
    val helpInstructions: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(
            Unit,
            AccessMode.X,
            Concept.HELP
        ),
        { goToHelpInstructions() }
    )

    /**
     * The when is an exhaustive expression over the sealed AlertCategory, so it needs no else
     * branch. Adding a category breaks compilation here until it is handled.
     */
    private fun getMessageFor(alertCategory: AlertCategory) = when (alertCategory) {
        is AlertCategory.LowBattery -> L10n.lblAlertLowBattery()
        is AlertCategory.ShadeLostLimits -> L10n.lblAlertLostLimit()
        is AlertCategory.ShadeStall -> L10n.lblAlertShadeStall()
    }

    /**
     * This uses the same exhaustive split. Lost limits passes the device href's url to
     * goToSetLimits, a stall opens the shade-stalling instructions, and low battery defers to the
     * device type.
     */
    private fun goToHelpInstructions() = when (alertData.alertCategory) {
        is AlertCategory.LowBattery -> goToLowBatteryInstructions()
        is AlertCategory.ShadeLostLimits -> goToSetLimits(alertData.deviceHref.url)
        is AlertCategory.ShadeStall -> openUrl(error.data.value, L10n.shadeStallingInstructions())
    }

    /**
     * Device types are grouped by which battery-replacement document they open. Every group except
     * the wire-free shade calls openUrl with the error value and a document name.
     */
    private fun goToLowBatteryInstructions() = when (alertData.deviceType) {
        DeviceType.TriathlonHoneycombShade,
        DeviceType.SerenaHoneycombShade -> openUrl(
            error.data.value,
            L10n.honeycombShadesBatteryReplacementInstructions()
        )
        DeviceType.TriathlonRollerShade,
        DeviceType.TriathlonEssentialsRollerShade,
        DeviceType.SerenaRollerShade,
        DeviceType.SerenaEssentialsRollerShade,
        DeviceType.TriathlonRomanShade,
        DeviceType.SerenaRomanShade -> openUrl(
            error.data.value,
            L10n.rollerShadesBatteryReplacementInstructions()
        )
        DeviceType.TriathlonTiltOnlyWoodBlind,
        DeviceType.QsWirelessWoodBlind,
        DeviceType.SerenaTiltOnlyWoodBlind -> openUrl(
            error.data.value,
            L10n.woodBlindsBatteryReplacementInstructions()
        )
        // Every Pico variant and the paddle switch share the smart remote instructions.
        DeviceType.Pico1Button,
        DeviceType.Pico2Button,
        DeviceType.Pico3Button,
        DeviceType.Pico4Button,
        DeviceType.Pico2ButtonRaiseLower,
        DeviceType.Pico3ButtonRaiseLower,
        DeviceType.Pico4ButtonZone,
        DeviceType.Pico4ButtonScene,
        DeviceType.Pico4Button2Group,
        DeviceType.PaddleSwitchPico -> openUrl(
            error.data.value,
            L10n.picoSmartRemoteBatteryReplacementInstructions()
        )
        DeviceType.RPSOccupancySensor,
        DeviceType.RPSCeilingMountedOccupancySensor -> openUrl(
            error.data.value,
            L10n.smartMotionSensorBatteryReplacementInstructions()
        )
        // Only this type uses the embedded opener, which takes no document name. Any other type,
        // including a null deviceType, is only logged and opens nothing.
        DeviceType.PalladiomWireFreeShade -> openUrlEmbedded(error.data.value)
        else -> Logger.info("Unexpected device - ${alertData.deviceType}")
    }
}
