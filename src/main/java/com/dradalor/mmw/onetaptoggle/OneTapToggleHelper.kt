/*
 * Groups static helpers for the one-tap toggle feature: deciding whether it is turned on, whether
 * a gallery item's zone supports it, and reporting its state to analytics. Support is judged per
 * zone, so a device is resolved to its zone first, and zones of the OpenCloseStop control type are
 * excluded. Both analytics helpers use the same attribute key and the same enabled/disabled
 * labels, so the profile attribute and the long-press event report the toggle state alike.
 */
package com.dradalor.mmw.onetaptoggle

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants.getString
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.interfaces.IDevice
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
@AlphaFeatureExperimental
object OneTapToggleHelper {
    /**
     * Both the feature flag and the stored user preference must hold; comparing with == true makes
     * a null preference count as off.
     */
    @JvmStatic
    val isOneTapEnabled: Boolean
        get() = FeatureEngine.oneTapZoneMaxMin().isEnabled &&
                UserPreferenceEntity.load().oneTapToggle == true

    @JvmStatic
    fun isOneTapSupportedZoneDevice(galleryItemViewModel: GalleryItemViewModel): Boolean {
        // Items that are neither a Zone nor an IDevice, such as a ControlStation, never support
        // one-tap.
        return when (val item = galleryItemViewModel.item) {
            is Zone -> isOneTapSupportedZoneDevice(item)
            is IDevice -> isOneTapSupportedZoneDevice(item.getZone())
            else -> false
        }
    }

    /**
     * Sets a user-level attribute, unlike the per-event attribute added below.
     */
    @JvmStatic
    fun setOneTapProfileAttribute(isOneTapEnabled: Boolean) {
        DradalorAnalytics.setProfileAttribute(
            getString(R.string.analytics_attr_one_tap_toggle),
            getString(
                if (isOneTapEnabled) R.string.analytics_attr_value_enabled
                else R.string.analytics_attr_value_disabled
            )
        )
    }

    @JvmStatic
    fun tagDeviceLongPressedEvent(
        isOneTapEnabled: Boolean,
        galleryItemViewModel: GalleryItemViewModel
    ) {
        // A zoned device reports its zone's control type, while a device without a zone falls back
        // to its device type name, which can be null.
        val deviceType = when (val galleryItem = galleryItemViewModel.item) {
            is Zone -> galleryItem.controlType
            is IDevice -> {
                val zone = galleryItem.zone
                if (zone != null) zone.controlType else galleryItem.deviceType?.name
            }
            is ControlStation -> getString(R.string.analytics_attr_value_control_station)
            else -> getString(R.string.analytics_attr_value_unknown)
        }
        val event = AnalyticEvent(getString(R.string.analytics_event_device_long_pressed))
        event.addAttribute(getString(R.string.analytics_attr_type), deviceType)
        event.addAttribute(
            getString(R.string.analytics_attr_one_tap_toggle),
            getString(
                if (isOneTapEnabled) R.string.analytics_attr_value_enabled
                else R.string.analytics_attr_value_disabled
            )
        )
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * A null zone is unsupported; otherwise any control type that safeValueOf does not map to
     * OpenCloseStop counts as supported.
     */
    @JvmStatic
    private fun isOneTapSupportedZoneDevice(zone: Zone?) = zone != null &&
            ZoneControlTypeEnum.safeValueOf(zone.controlType) != ZoneControlTypeEnum.OpenCloseStop
}
