/*
 * Gathers counts and settings from the local data store, the session and user preferences into
 * attribute maps, and hands each map to DradalorAnalytics.setProfileAttributes.
 * reportDeviceAndSceneAnalytics builds device counts, favorite counts and Smart Away details in
 * one pass and sends them once at the end. reportSystemAnalytics starts an analytics session for
 * the current user and collects system, geofence, NLO and Sonos values, plus home-screen theme
 * settings for customer sessions, then reads an access token. With a token it fetches remote
 * pairings on a background executor and sends the map from that callback; without one it sends at
 * once. Both methods catch every exception, so a failure before the send drops the whole report.
 */
package com.dradalor.mmw.helper.analytics

import android.content.Context
import androidx.core.content.ContextCompat
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.cloudthings.helpers.RemoteIntegrationAdapter
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.business.callables.RemotePairingReadCallable
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.enums.GeofenceOptionEnum
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum
import com.dradalor.mmw.common.enums.SystemActionName
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.common.utils.FileUtils
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.geofencing.GeofencingUtils
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.taskframework.TaskComposer
import com.dradalor.unifiedbackend.analytics.AnalyticsHelper
import com.dradalor.unifiedbackend.io.UserRole
import kotlin.jvm.JvmStatic

/**
 * Helper class to provide utilities for analytics data
 */
object AnalyticsReportingHelper {
    /**
     * Builds one map of profile attributes from locally stored devices, favorites and Smart Away
     * data, and sends it only after every value is collected.
     */
    @JvmStatic
    fun reportDeviceAndSceneAnalytics() {
        LoggingManager.i(LOGGER_TAG, "updateAnalytics")
        try {
            val properties: MutableMap<String, Any?> = mutableMapOf()
            // Every key is a string resource resolved through AnalyticsConstants, so renaming an
            // attribute means changing the resource rather than this code. Each count passes one
            // or more device type names, which are grouped into a single attribute.
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_wall_dimmer)] =
                Device.countDevice("WallDimmer", "DivaSmartDimmer", "WallDimmerWithPreset")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_in_line_dimmer)] =
                Device.countDevice("InLineDimmer")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_wall_switch)] =
                Device.countDevice("WallSwitch", "ClaroSmartSwitch")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_in_line_switch)] =
                Device.countDevice("InLineSwitch")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_plug_in_dimmer)] =
                Device.countDevice("PlugInDimmer")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_dimming_powpak)] =
                Device.countDevice("PowPak010V")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_relay_powpak)] =
                Device.countDevice("PowPakSwitch")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_shade_remote)] =
                Device.countDevice("FourGroupRemote")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_honeycomb_shade)] =
                Device.countDevice("SerenaHoneycombShade", "TriathlonHoneycombShade")
            // Six roller-shade type names are passed to one countDevice call, so they are reported
            // together under a single attribute.
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_roller_shade)] =
                Device.countDevice(
                    "SerenaRollerShade",
                    "SerenaEssentialsRollerShade",
                    "TriathlonEssentialsRollerShade",
                    "PalladiomWireFreeShade",
                    "TriathlonRollerShade",
                    "QsWirelessShade"
                )
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_roman_shade)] =
                Device.countDevice("TriathlonRomanShade", "SerenaRomanShade")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_wood_blinds)] =
                Device.countDevice(
                    "QsWirelessWoodBlind",
                    "QsWirelessWoodBlind",
                    "QsWirelessWoodBlind"
                )
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_horizontal_sheer_blinds)] =
                Device.countDevice(
                    "QsWirelessHorizontalSheerBlind",
                    "QsWirelessHorizontalSheerBlind",
                    "QsWirelessHorizontalSheerBlind"
                )
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_drapery_shade)] =
                Device.countDevice("LeftDrawDrape", "CenterDrawDrape", "RightDrawDrape")
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_occupancy_sensor)] =
                Device.countDevice("RPSOccupancySensor")
            // The notification and widget values are the sizes of the loaded favorite lists.
            properties[AnalyticsConstants.getString(R.string.analytics_dradalor_notification_on)] =
                VirtualButton.loadNotificationFavorites().size.toLong()
            properties[AnalyticsConstants.getString(R.string.analytics_profile_total_scenes_in_widget)] =
                VirtualButton.loadWidgetFavorites().size.toLong()
            // When no SystemAway record is loaded, neither the affected-device count nor the
            // trigger attribute is added, and the keys stay absent.
            val systemAway = SystemAway.load()
            if (systemAway != null) {
                properties[AnalyticsConstants.getString(R.string.analytics_profile_devices_in_smart_away)] =
                    systemAway.affectedDevices.size.toLong()

                // find out how away was supposed to be triggered
                val leaveAction = SystemAction.loadWithName(SystemActionName.Leave)
                val arriveAction = SystemAction.loadWithName(SystemActionName.Arrive)
                val geofenceSettings = GeofencingUtils.currentGeofenceSetting
                // Any geofence setting other than Nothing counts as enabled.
                val geofencingEnabled = (geofenceSettings != GeofenceOptionEnum.Nothing)
                // True when either the Leave or the Arrive action carries a non-empty
                // systemAwayHref. A missing action counts as having no href.
                val hasOnCustomAction = (leaveAction?.systemAwayHref.isNullOrEmpty().not()) ||
                    (arriveAction?.systemAwayHref.isNullOrEmpty().not())
                // Both conditions are required for Automatic. For example, a Leave href set while
                // the geofence setting is Nothing still reports Manual.
                if (geofencingEnabled && hasOnCustomAction) {
                    properties[AnalyticsConstants.getString(R.string.analytics_profile_smart_away_trigger)] =
                        "Automatic"
                } else {
                    properties[AnalyticsConstants.getString(R.string.analytics_profile_smart_away_trigger)] =
                        "Manual"
                }
            }

            // Hidden-device counts are added only for CUSTOMER sessions; other roles omit the key.
            if (UserRole.CUSTOMER == SessionManager.getInstance().session.sessionType) {
                properties[AnalyticsConstants.getString(R.string.analytics_profile_hidden_devices)] =
                    Device.countHiddenDevices()
            }

            // This is the only send in this method. An exception thrown earlier skips it, and no
            // attributes are reported.
            DradalorAnalytics.setProfileAttributes(properties)
        } catch (error: Exception) {
        }
    }

    /**
     * Starts an analytics session for the current user, then collects system, geofence and
     * preference attributes and sends them, possibly asynchronously after remote pairings are
     * fetched.
     */
    @JvmStatic
    fun reportSystemAnalytics(context: Context) {
        try {
            // The session is started before any attribute is gathered, so the profile update that
            // follows is tied to this user.
            DradalorAnalytics.startSession(SessionManager.getInstance().getCurrentUserGuid())

            val properties: MutableMap<String, Any?> = mutableMapOf()
            // A null system name is reported as Unknown. A null country, by contrast, is stored as
            // a null value.
            properties["system_type"] = ProductHelper.getSystemName(context) ?: "Unknown"
            properties["testing_group"] = VariantEngine.testingGroup()
            properties["mobile_country_code"] = CountryUtils.getCountry(context)?.name
            properties["User_Role"] = SessionManager.getInstance().session.sessionType.analyticsRepresentation()

            val loadedLutGeofence = LutGeofence.load()
            properties[AnalyticsConstants.getString(R.string.analytics_profile_leaving_notify_on)] =
                loadedLutGeofence.leaveNotifyPreference.toString()
            properties[AnalyticsConstants.getString(R.string.analytics_profile_geofencing_enabled)] =
                    AnalyticsHelper.getAttrEnabled((loadedLutGeofence.longitude != null))
            // The radius key is added only when a range exists.
            loadedLutGeofence.range?.let {
                properties[AnalyticsConstants.getString(R.string.analytics_profile_geofencing_radius)] =
                    it.toString()
            }

            val nloValue = NLO.load()
            // A missing NLO record and any state other than Enabled both report the same value as
            // disabled.
            properties[AnalyticsConstants.getString(R.string.analytics_nlo_status_profile_attribute)] =
                    AnalyticsHelper.getAttrYes(nloValue?.enabledState == EnableStateEnum.Enabled)

            properties[AnalyticsConstants.getString(R.string.analytics_user_has_sonos)] =
                    AnalyticsHelper.getAttrYes(SonosService.hasSonos())

            if (UserRole.CUSTOMER == SessionManager.getInstance().session.sessionType) {
                val userPreferences = UserPreferenceEntity.load()
                properties[AnalyticsConstants.getString(R.string.analytics_profile_attr_show_rooms)] =
                        AnalyticsHelper.getAttrEnabled(userPreferences.shouldShowRooms)

                val statusOrientationKey = AnalyticsConstants.getString(R.string.analytics_profile_attr_status_orientation)
                // Orientations outside the three listed cases leave the status-orientation key
                // unset.
                when (userPreferences.homeStatusOrientation) {
                    HomeStatusOrientationEnum.Horizontal -> properties[statusOrientationKey] = AnalyticsConstants.getString(R.string.analytics_val_horizontal)
                    HomeStatusOrientationEnum.Vertical -> properties[statusOrientationKey] = AnalyticsConstants.getString(R.string.analytics_val_vertical)
                    HomeStatusOrientationEnum.OneLine -> properties[statusOrientationKey] = AnalyticsConstants.getString(R.string.analytics_val_one_line)
                    else -> {}
                }

                // Home Screen Settings
                // 1. Determine home photo setting
                val hasCustomPhoto = (userPreferences.homePhotoName?.let {
                    // A stored photo name counts as custom only when the file is still in internal
                    // storage. A name whose file is gone reports Default.
                    FileUtils.doesFileExistInInternalStorage(context, it)
                } ?: false)

                properties[AnalyticsConstants.getString(R.string.analytics_profile_home_photo)] =
                    if (hasCustomPhoto) "Custom" else "Default"

                // 2. Determine the panel color setting
                val currentTheme = ThemeResourceProvider.getTheme(context.resources)
                // Only BlackTheme counts as dark; every other theme reports the light value.
                val isDarkMode = ThemeEnum.BlackTheme == currentTheme
                properties[AnalyticsConstants.getString(R.string.analytics_profile_panel_color)] =
                    if (isDarkMode) AnalyticsConstants.getString(R.string.analytics_val_dark) else AnalyticsConstants.getString(
                        R.string.analytics_val_light
                    )

                // 3. Determine the icon color setting
                userPreferences.themeAccentColor?.run {
                    // This block runs only when an accent color is set. With no accent color, both
                    // the icon-color and previously-changed keys stay absent. The color is
                    // resolved from its resource to an ARGB int.
                    val accentColor = ContextCompat.getColor(context, this.color)
                    // Masking with 0xFFFFFF drops the alpha byte before formatting. For example,
                    // 0xFF1E88E5 becomes 0x1E88E5 and is reported as #1E88E5.
                    properties[AnalyticsConstants.getString(R.string.analytics_profile_icon_color)] =
                        String.format("#%06X", (0xFFFFFF and accentColor))

                    // 4. If someone changed anything about themes then record that they changed it
                    if (hasCustomPhoto || isDarkMode || this != ThemeResourceProvider.getAccentColor()) {
                        // The flag is recorded when there is a custom photo, dark mode, or an
                        // accent color different from ThemeResourceProvider.getAccentColor().
                        // Because this check sits inside the accent-color block, it is skipped
                        // entirely when no accent color is stored.
                        properties[AnalyticsConstants.getString(R.string.analytics_profile_previously_changed_theme)] =
                            AnalyticsConstants.getString(R.string.analytics_attr_value_yes)
                    }
                }
            }

            // A null default system throws here, and the outer catch then ends the method without
            // sending anything.
            val system = AppHelper.getDefaultSystem()!!
            val systemId = system.id

            // The access token is read synchronously on the calling thread before any remote work
            // is scheduled. A null result sends the attributes without integrations.
            val authToken = (SessionManager.getInstance().session.authStore.accessToken.blockingGet() as ResultContainer<String>).get()

            if (authToken != null) {
                // The pairing read runs on TaskComposer.BACKGROUND_EXECUTOR, so in this branch the
                // attributes are sent from the callback after this method has returned.
                val fetchIntegrations = TaskComposer(RemotePairingReadCallable(systemId, authToken))
                // When the second callback argument is true, the collected attributes are sent
                // without the remote-integration key.
                fetchIntegrations.execute({ remoteIntegrationList: List<Any>?, bool: Boolean ->
                    if(bool) {
                        DradalorAnalytics.setProfileAttributes(properties)
                        return@execute
                    }
                    // Only RemoteIntegrationAdapter elements are kept. For example, a result of
                    // three items holding two adapters yields a two-element id list.
                    val remoteIntegrationIdList = remoteIntegrationList!!
                        .filterIsInstance<RemoteIntegrationAdapter>()
                        .map { it.id }
                        .toTypedArray()
                    // The ids are stored as a List, converted from the intermediate array.
                    properties[AnalyticsConstants.getString(R.string.analytics_profile_attr_remote_integrations)] =
                        remoteIntegrationIdList.toList()
                    DradalorAnalytics.setProfileAttributes(properties)
                }, TaskComposer.BACKGROUND_EXECUTOR)
            } else {
                // With no token, the map is sent immediately and carries no remote-integration
                // attribute.
                DradalorAnalytics.setProfileAttributes(properties)
            }
        } catch (error: Exception) {
        }
    }
}
