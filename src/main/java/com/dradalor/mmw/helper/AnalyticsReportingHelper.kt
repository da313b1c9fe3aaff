/*
 * Gathers counts and settings from the local data store, the session and user preferences, and
 * pushes them to DradalorAnalytics as profile attributes, a custom dimension and a tagged event.
 * reportDeviceAndSceneAnalytics and reportSystemAnalytics each read their sources in a fixed order
 * inside one try block, so an exception at any step skips every later step while attributes
 * already sent stay set. Most attribute names and values are string resources read through
 * AnalyticsConstants; reportEditKeypadButtonAnalytics instead reads its strings from the Context
 * it is given. The hidden-device count and the preference attributes are sent only for customer
 * sessions. The remote-integration set is filled from the callback of a TaskComposer task rather
 * than directly.
 */
package com.dradalor.mmw.helper

import android.content.Context

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.cloudthings.helpers.RemoteIntegrationAdapter
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.callables.RemotePairingReadCallable
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.enums.GeofenceOptionEnum
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum
import com.dradalor.mmw.common.enums.SystemActionName
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.common.utils.FileUtils
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.geofencing.GeofencingUtils
import com.dradalor.roomdb.model.UserModeEnum
import com.dradalor.taskframework.TaskComposer

import java.util.ArrayList

object AnalyticsReportingHelper {

    /**
     * obtain all the device and scene data and update to analytics
     */
    @JvmStatic
    fun reportDeviceAndSceneAnalytics() {
        // The log call sits before the try, so it runs even when every later step fails.
        LoggingManager.i(LOGGER_TAG, "updateAnalytics")
        // Each attribute below is set in turn; the first exception jumps to the empty catch, and
        // the attributes after it are not sent on that call.
        try {
            //device counts
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_wall_dimmer),
                Device.countDevice(DeviceTypeEnum.WallDimmer.name,
                    DeviceTypeEnum.DivaSmartDimmer.name, DeviceTypeEnum.WallDimmerWithPreset.name).toLong()
            )
            // Each count call passes one or more DeviceTypeEnum names and reports the result as a
            // single Long attribute, so several types share one total when listed together.
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_profile_total_in_line_dimmer),
                Device.countDevice(DeviceTypeEnum.InLineDimmer.name).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_wall_switch),
                Device.countDevice(DeviceTypeEnum.WallSwitch.name, DeviceTypeEnum.ClaroSmartSwitch.name).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_profile_total_in_line_switch),
                Device.countDevice(DeviceTypeEnum.InLineSwitch.name).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_plug_in_dimmer),
                Device.countDevice(DeviceTypeEnum.PlugInDimmer.name).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_dimming_powpak),
                Device.countDevice(DeviceTypeEnum.PowPak010V.name).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_relay_powpak),
                Device.countDevice(DeviceTypeEnum.PowPakSwitch.name).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_shade_remote),
                Device.countDevice(DeviceTypeEnum.FourGroupRemote.name).toLong()
            )
            // Both honeycomb shade types go into one total. For example, two Serena shades and one
            // Triathlon shade report 3, assuming countDevice sums across the names it gets.
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_honeycomb_shade),
                Device.countDevice(
                    DeviceTypeEnum.SerenaHoneycombShade.name,
                    DeviceTypeEnum.TriathlonHoneycombShade.name
                ).toLong()
            )
            // Five separate shade types go into the single roller-shade total, so this attribute
            // cannot tell those shade families apart.
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_roller_shade),
                Device.countDevice(
                    DeviceTypeEnum.SerenaRollerShade.name,
                    DeviceTypeEnum.TempBasenjiRollerShade.name,
                    DeviceTypeEnum.PalladiomWireFreeShade.name,
                    DeviceTypeEnum.TriathlonRollerShade.name,
                    DeviceTypeEnum.QsWirelessShade.name
                ).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_wood_blinds),
                Device.countDevice(
                    DeviceTypeEnum.QsWirelessWoodBlind.name,
                    DeviceTypeEnum.QsWirelessWoodBlind.name,
                    DeviceTypeEnum.QsWirelessWoodBlind.name,
                ).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_total_horizontal_sheer_blinds),
                Device.countDevice(
                    DeviceTypeEnum.QsWirelessHorizontalSheerBlind.name,
                    DeviceTypeEnum.QsWirelessHorizontalSheerBlind.name,
                    DeviceTypeEnum.QsWirelessHorizontalSheerBlind.name,
                ).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_profile_total_drapery_shade),
                Device.countDevice(
                    DeviceTypeEnum.LeftDrawDrape.name, DeviceTypeEnum.CenterDrawDrape.name, DeviceTypeEnum.RightDrawDrape.name
                ).toLong()
            )
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_profile_total_occupancy_sensor),
                Device.countDevice(DeviceTypeEnum.RPSOccupancySensor.name).toLong()
            )
            // Reported as a count: the size of the loaded notification-favorites list, not its
            // contents.
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_profile_notification_on),
                VirtualButton.loadNotificationFavorites().size.toLong()
            )
            // Same approach as above, using the size of the widget-favorites list.
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_profile_total_scenes_in_widget),
                VirtualButton.loadWidgetFavorites().size.toLong()
            )

            //smart away
            val systemAway = SystemAway.load()
            // Runs only when SystemAway.load() returns a record. With none, neither the smart-away
            // device count nor the trigger attribute is sent, and any earlier values in the
            // analytics profile stay as they were.
            systemAway?.let { away ->
                DradalorAnalytics.setProfileAttribute(
                    AnalyticsConstants.getString(R.string.analytics_profile_devices_in_smart_away),
                    away.affectedDevices.size.toLong())

                //check trigger method
                val systemActionToLeave = SystemAction.loadWithName(SystemActionName.Leave)
                val systemActionToReturn = SystemAction.loadWithName(SystemActionName.Arrive)
                // The current geofence setting is combined with both system actions below to
                // classify how smart away is triggered.
                val geoFenceOption = GeofencingUtils.currentGeofenceSetting
                // "Manual" when geofencing is Nothing, or when neither the Leave nor the Arrive
                // action has a systemAwayHref; a missing action counts as having none. For
                // example, with geofencing not Nothing, a Leave action holding an href and no
                // Arrive action, the result is "Automatic".
                if (geoFenceOption == GeofenceOptionEnum.Nothing
                    || (systemActionToLeave?.systemAwayHref.isNullOrEmpty()
                       && systemActionToReturn?.systemAwayHref.isNullOrEmpty())
                    ) {
                    DradalorAnalytics.setProfileAttribute(
                        AnalyticsConstants.getString(R.string.analytics_profile_smart_away_trigger),
                        "Manual"
                    )
                } else {
                    DradalorAnalytics.setProfileAttribute(
                        AnalyticsConstants.getString(R.string.analytics_profile_smart_away_trigger),
                        "Automatic"
                    )
                }
            }

            //other attributes
            if (SessionManager.getInstance().session.sessionType == UserModeEnum.CUSTOMER) {
                //count hidden devices
                DradalorAnalytics.setProfileAttribute(
                    AnalyticsConstants.getString(R.string.analytics_hidden_devices),
                    Device.countHiddenDevices().toLong()
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * @param context The application context.
     * @param fromValueRes The resource ID of the "from" value.
     */
    @JvmStatic
    fun reportEditKeypadButtonAnalytics(context: Context, @StringRes fromValueRes: Int) {
        // Event name, attribute key and attribute value are all resolved through the passed
        // Context. There is no try here, so an invalid fromValueRes makes getString throw to the
        // caller.
        val eventName = context.getString(R.string.analytics_edit_keypad_button)
        val attFrom = context.getString(R.string.analytics_from)
        val event = AnalyticEvent(eventName)
        event.addAttribute(attFrom,context.getString(fromValueRes))
        // The event carries exactly one attribute, the "from" key mapped to the resolved
        // fromValueRes text.
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * obtain all the setting related data including system data, lut_geofence, NLO profile and update to analytics
     * @param context The application context.
     */
    @JvmStatic
    fun reportSystemAnalytics(context: Context) {
        // A single try covers the whole method. If the custom-dimension resource does not parse as
        // an Int, toInt() throws right away and nothing below runs.
        try {
            //system type
            DradalorAnalytics.setCustomDimension(
                AnalyticsConstants.getString(R.string.analytics_custom_dimension_system_type).toInt(),
                ProductHelper.getSystemName(context))

            //geofence analytics
            val geofence = LutGeofence.load()

            // The leave-notify preference is sent in its String.valueOf text form, not as the
            // enabled/disabled resource strings used elsewhere.
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_profile_leaving_notify_on),
                java.lang.String.valueOf(geofence.leaveNotifyPreference)
            )

            // Geofencing counts as enabled only when a longitude is stored; range and the other
            // fields play no part. The branch picks a resource ID, and the ID is turned into text
            // when the attribute is set.
            val isGeofenceEnable = if (geofence.longitude != null) {
                R.string.analytics_attr_value_enabled
            } else {
                R.string.analytics_attr_value_disabled
            }
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_geofencing_enabled),
                AnalyticsConstants.getString(isGeofenceEnable)
            )

            // The radius is sent only when a range exists, as the text of its Double value. For
            // example, a range of 150 becomes "150.0". With no range, no radius attribute is set
            // on this call.
            if (geofence.range != null) {
                DradalorAnalytics.setProfileAttribute(
                    AnalyticsConstants.getString(R.string.analytics_geofencing_radius),
                    geofence.range.toDouble().toString()
                )
            }

            //NLO
            val NLO = NLO.load()
            // A missing NLO record and any state other than Enabled both report "no". The local
            // val NLO hides the class name for the rest of this block.
            val nloStatus = if (NLO?.enabledState == EnableStateEnum.Enabled) {
                AnalyticsConstants.getString(R.string.analytics_attr_value_yes)
            } else {
                AnalyticsConstants.getString(R.string.analytics_attr_value_no)
            }
            DradalorAnalytics.setProfileAttribute(
                AnalyticsConstants.getString(R.string.analytics_nlo_status_profile_attribute),
                nloStatus
            )

            //User Preferences
            if (SessionManager.getInstance().session.sessionType == UserModeEnum.CUSTOMER) {
                // Preference attributes are collected only for customer sessions, checked again
                // here with the same session test as the hidden-device count.
                val userPreferenceEntity = UserPreferenceEntity.load()

                // Shows the same pattern as the geofence flag: pick a resource ID from the
                // boolean, then resolve it when setting the attribute.
                val shouldShowRooms = if (userPreferenceEntity.shouldShowRooms) {
                    R.string.analytics_attr_value_enabled
                } else {
                    R.string.analytics_attr_value_disabled
                }
                DradalorAnalytics.setProfileAttribute(
                    AnalyticsConstants.getString(R.string.analytics_attr_show_rooms),
                    AnalyticsConstants.getString(shouldShowRooms)
                )

                // The when is a statement with no else branch, so an orientation matching none of
                // the three cases sets no orientation attribute.
                when (userPreferenceEntity.homeStatusOrientation) {
                    HomeStatusOrientationEnum.Horizontal ->
                        DradalorAnalytics.setProfileAttribute(
                            AnalyticsConstants.getString(R.string.analytics_attr_status_orientation),
                            AnalyticsConstants.getString(R.string.analytics_val_horizontal)
                        )
                    HomeStatusOrientationEnum.Vertical ->
                        DradalorAnalytics.setProfileAttribute(
                            AnalyticsConstants.getString(R.string.analytics_attr_status_orientation),
                            AnalyticsConstants.getString(R.string.analytics_val_vertical)
                        )
                    HomeStatusOrientationEnum.OneLine ->
                        DradalorAnalytics.setProfileAttribute(
                            AnalyticsConstants.getString(R.string.analytics_attr_status_orientation),
                            AnalyticsConstants.getString(R.string.analytics_val_one_line)
                        )
                }
                // Custom only when a photo name is stored and that file exists in internal
                // storage. A stored name whose file is gone reports "Default".
                val isCustomHomePhoto = (
                        userPreferenceEntity.homePhotoName != null
                                && FileUtils.doesFileExistInInternalStorage(
                            context, userPreferenceEntity.homePhotoName
                        ))

                val homePhotoString = if (isCustomHomePhoto) {
                    "Custom"
                } else {
                    "Default"
                }
                DradalorAnalytics.setProfileAttribute(
                    AnalyticsConstants.getString(R.string.analytics_home_photo),
                    homePhotoString
                )
                // Dark mode means the theme resolved from the current resources is BlackTheme.
                // Every other theme reports the light value.
                val isDarkMode = ThemeResourceProvider.getTheme(context.resources) == ThemeEnum.BlackTheme
                val panelColor = if (isDarkMode) {
                    AnalyticsConstants.getString(R.string.analytics_val_dark)
                } else {
                    AnalyticsConstants.getString(R.string.analytics_val_light)
                }
                DradalorAnalytics.setProfileAttribute(
                    AnalyticsConstants.getString(R.string.analytics_panel_color),
                    panelColor
                )
                //accent color
                if (userPreferenceEntity.themeAccentColor != null) {
                    // The resolved color int is masked to its low 24 bits, which drops alpha, and
                    // formatted as six upper-case hex digits. For example, 0xFF3366CC becomes
                    // "#3366CC".
                    DradalorAnalytics.setProfileAttribute(
                        AnalyticsConstants.getString(R.string.analytics_icon_color),
                        String.format(
                            "#%06X", 0xFFFFFF and ContextCompat.getColor(
                                context,
                                userPreferenceEntity.themeAccentColor.color
                            )
                        )
                    )
                    //theme counts as changed with a custom home photo, dark mode or an accent color other than the provider's
                    if (isCustomHomePhoto || isDarkMode
                        || userPreferenceEntity.themeAccentColor != ThemeResourceProvider.getAccentColor()
                    ) {
                        // Only "yes" is ever sent, so a "yes" already in the profile is not
                        // cleared here. The check sits inside the accent-color block, so with no
                        // accent color stored, a custom photo or dark mode alone does not set it.
                        DradalorAnalytics.setProfileAttribute(
                            AnalyticsConstants.getString(R.string.analytics_previously_changed_theme),
                            AnalyticsConstants.getString(R.string.analytics_attr_value_yes)
                        )
                    }

                }
            }

            //Remote Integrations
            val systemUUID = AppHelper.getDefaultSystem()!!.id
            // The `!!` on the default system just above throws when there is none, which ends the
            // method through the catch. blockingGet holds the calling thread until the access
            // token result is ready.
            val tokenValue = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
            // With no token, the remote-integration read is skipped and no integration set is
            // reported.
            tokenValue?.let { token ->
                TaskComposer(RemotePairingReadCallable(systemUUID, token))
                    .execute({ output: List<Any?>, isCancelled: Boolean ->
                        if (isCancelled) return@execute
                        // The task output is an untyped list, so only RemoteIntegrationAdapter
                        // elements are kept; nulls and any other objects are dropped.
                        val remoteIntegrationList = ArrayList<RemoteIntegrationAdapter>()
                        for (res in output) {
                            if (res is RemoteIntegrationAdapter) {
                                remoteIntegrationList.add(res)
                            }
                        }
                        // The array is pre-filled with placeholders and each slot is then
                        // overwritten with the adapter id at the same index. For example, two
                        // adapters give a two-element id array. The array is spread into the
                        // vararg set call, so an empty output passes no values.
                        val list = Array(remoteIntegrationList.size) { "" }
                        for (i in list.indices) {
                            list[i] = remoteIntegrationList[i].id
                        }
                        DradalorAnalytics.addProfileAttributesToSet(
                            AnalyticsConstants.getString(R.string.analytics_attr_remote_integrations),
                            *list
                        )
                    }, TaskComposer.BACKGROUND_EXECUTOR)
            }
        } catch (e: Exception) {
        }
    }
}
