/*
 * Reacts to a geofence enter or exit once the adhoc service is bound. It runs the Arrive or Leave
 * system action, or falls back to executing the migrated arrive/leave scene button, and the
 * service then calls back into this listener to continue. On exit with leave notifications
 * enabled, it collects zones to exclude from the leave scene and from an active SystemAway,
 * refreshes scene and zone statuses, then counts lights still on and may show a notification. The
 * terminal steps in this class end in unbind, which refreshes the notification and widget first.
 * transition must be set before onConnected fires; null or any other value makes onConnected do
 * nothing.
 */
package com.dradalor.mmw.service.helper.adhocinteractlisteners

import android.content.Context
import android.content.Intent
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.GeofencingBatteryOptimizationWhitelistInfoActivity
import com.dradalor.mmw.common.enums.SystemActionName
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.dao.migration.MigrateV18ToV19
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.geofencing.GeofencingUtils
import com.dradalor.mmw.helper.DeviceHelper
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.launch.view.SplashActivity
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.sharedutils.CommonUtils
import org.greenrobot.eventbus.EventBus

class GeofenceAdhocInteractListener(private val context: Context,
                                    listener: IAdhocServiceListener,
                                    private val lutGeofence: LutGeofence,
                                    private val zonesToExclude: MutableList<Zone>) : AdhocServiceListener(context, listener) {

    // 0 = enter, 1 = exit
    var transition: Int? = null
        /**
         * Only the setter is synchronized; reads from the handlers are not.
         */
        @Synchronized set

    /**
     * Prefers the Arrive system action when it has an href, continuing in onSystemActionExecuted;
     * otherwise it tries the arrive scene's button, continuing in onWidgetEventHandled, and
     * unbinds when nothing could be sent.
     */
    private fun handleEnterEvent() {
        LutLog.d(LOGGER_TAG, "Handle Enter Event")
        val systemAction = SystemAction.loadWithName(SystemActionName.Arrive)
        if (systemAction != null && CommonUtils.isNotNullOrEmpty(systemAction.href)) {
            adhocConnectionService?.executeSystemAction(systemAction, this)
        } else {
            LutLog.i(LOGGER_TAG, "No Arrive action")
            // Wraps the single arrive-scene value in an array so the vararg check can test it.
            val scenesArray = arrayOf(MigrateV18ToV19(context).getArriveScene(context))
            if (CommonUtils.isNotNullOrEmpty(*scenesArray)) {
                DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(context.getString(R.string.analytics_arriving_scene_activated)))
                var isButtonFound = false
                val btn = VirtualButton.load(scenesArray[0])
                if (btn != null) {
                    // If the service is still null, isButtonFound stays false and the listener
                    // unbinds below.
                    adhocConnectionService?.let {
                        it.sendButtonExecutionRequest(btn, this)
                        isButtonFound = true
                    }
                }
                if (!isButtonFound) {
                    // Nothing was sent, so unbind right away
                    unbind()
                }
            } else {
                unbind()
            }
        }
    }

    /**
     * Mirrors handleEnterEvent for Leave, except that with no leave scene it goes on to the
     * lights-on notification process instead of unbinding.
     */
    private fun handleExitEvent() {
        LutLog.d(LOGGER_TAG, "Handle Exit Event")
        val systemAction = SystemAction.loadWithName(SystemActionName.Leave)
        if (systemAction != null && CommonUtils.isNotNullOrEmpty(systemAction.href)) {
            adhocConnectionService?.executeSystemAction(systemAction, this)
        } else {
            LutLog.i(LOGGER_TAG, "No Leave action")
            val scenesArray = arrayOf(MigrateV18ToV19(context).getLeaveScene(context))
            if (CommonUtils.isNotNullOrEmpty(*scenesArray)) {
                DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(context.getString(R.string.analytics_leaving_scene_activated)))
                var isButtonFound = false
                val btn = VirtualButton.load(scenesArray[0])
                if (btn != null) {
                    adhocConnectionService?.let {
                        it.sendButtonExecutionRequest(btn, this)
                        isButtonFound = true
                    }
                }
                if (!isButtonFound) {
                    // Nothing was sent, so unbind right away
                    unbind()
                }
            } else {
                startNotificationProcessIfNeeded()
            }
        }
    }

    /**
     * Loads zones whose lights are on, drops excluded zones and notifies: one light gives a title
     * with its device name, more give a count; e.g. 3 on with 1 excluded shows the multiple-lights
     * title with 2.
     */
    @Synchronized
    private fun performLightCheck() {
        val deviceList: MutableList<Zone>? = Zone.loadOnLights()
        if (!CommonUtils.isNullOrEmpty(deviceList)) {
            // Exclude the 'SecureAway' / 'SystemAction' zones from On lights list
            if (!CommonUtils.isNullOrEmpty(zonesToExclude)) {
                LutLog.i(LOGGER_TAG, "Going to exclude ${zonesToExclude.size} zones from ON lights check")
                // removeAll matches zones by Zone equality.
                deviceList?.removeAll(zonesToExclude)
            }
            val lightsCount = deviceList?.size ?: 0
            if (lightsCount > 0) {
                DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(context.getString(R.string.analytics_lights_on_notification_shown)))
                LutLog.i(LOGGER_TAG, "going to show notification for $lightsCount lights")
                if (lightsCount == 1) {
                    // If the zone has no device, null is passed as the format argument.
                    val notificationTitle = context.getString(R.string.notification_title_single_light_on, deviceList?.get(0)?.device?.run {
                        DeviceHelper.getDeviceNameToShow(this)
                    })
                    AppNotificationManager.showLightsOnNotification(notificationTitle, context)
                } else {
                    val notificationTitle = context.getString(R.string.notification_title_multiple_light, lightsCount)
                    AppNotificationManager.showLightsOnNotification(notificationTitle, context)
                }
            } else {
                LutLog.i(LOGGER_TAG, "No lights are left On after excluding SecureAway/SystemAction zones")
            }
        } else {
            LutLog.i(LOGGER_TAG, "No lights are left On, so not going to do anything")
        }
    }

    // Continue check with SystemAway as well
    private fun startNotificationProcessIfNeeded() {
        // Runs only on exit with the leave preference set; adds the leave scene's zones to the
        // exclusions, then reads SystemAway status when it has an href (continuing in
        // onSystemAwayStatusRead) or requests scene statuses directly (continuing in
        // onSceneStatusesUpdated), otherwise it unbinds.
        val isNotifyOnLeaveEnabled = lutGeofence.leaveNotifyPreference

        if (isNotifyOnLeaveEnabled && transition != null && transition == 1) {
            val systemActionLeave = SystemAction.loadWithName(SystemActionName.Leave)
            if (systemActionLeave != null && CommonUtils.isNotNullOrEmpty(systemActionLeave.sceneHref)) {
                val systemBtn = VirtualButton.load(systemActionLeave.sceneHref)
                if (systemBtn != null) {
                    zonesToExclude.addAll(systemBtn.associatedZones)
                }
            }
            val systemAway = SystemAway.load()
            val systemAwayUrl = systemAway?.href
            if (systemAwayUrl != null) {
                adhocConnectionService?.requestSystemAwayStatusRead(systemAwayUrl, this)
            } else {
                adhocConnectionService?.requestSceneStatusUpdate(this)
            }
        } else {
            unbind()
        }
    }

    /**
     * Entry point once the service has connected this client; dispatches on transition.
     */
    override fun onConnected() {
        LutLog.d(LOGGER_TAG, "OnConnected")
        if (transition == 0) {
            handleEnterEvent()
        } else if(transition == 1) {
            handleExitEvent()
        }
    }

    /**
     * Builds a connection-error notification naming the fence event; when the device is at risk
     * from Doze it uses a Doze title and opens the battery-optimization whitelist screen,
     * otherwise a generic title and the splash screen, and it always unbinds afterwards.
     */
    override fun onError() {
        LutLog.e(LOGGER_TAG, "Failed to send geofence event")
        val fenceEvent: String = if (transition == 0) {
            context.getString(R.string.geofence_action_enter)
        } else {
            context.getString(R.string.geofence_action_exit)
        }

        val errorBody = String.format(context.getString(R.string.notification_message_geofencing_connection_error), fenceEvent)
        val errorTitle: String
        val errorSolutionIntent: Intent

        if (GeofencingUtils.isDeviceAtRiskFromDoze(context)) {
            errorTitle = context.getString(R.string.notification_title_geofencing_blocked_by_doze)
            errorSolutionIntent = Intent(context, GeofencingBatteryOptimizationWhitelistInfoActivity::class.java)
            errorSolutionIntent.putExtra("from_notification", true)
            DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(context.getString(R.string.analytics_geofencing_doze_error_notification_shown)))
        } else {
            errorTitle = context.getString(R.string.notification_title_geofencing_error)
            errorSolutionIntent = Intent(context, SplashActivity::class.java)
            DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(context.getString(R.string.analytics_geofencing_error_notification_shown)))
        }

        AppNotificationManager.showGeofenceErrorNotification(errorTitle, errorBody, context, errorSolutionIntent)
        unbind()
    }

    /**
     * Last step of the chain: lights are checked only for exit, and every call unbinds.
     */
    override fun onSceneStatusesUpdated() {
        LutLog.d(LOGGER_TAG, "Scenes statuses updated (with zone statuses)")
        if (transition != null && transition == 1) {
            performLightCheck()
        }
        unbind()
    }

    /**
     * For enter (or null transition) it only refreshes scene statuses, which leads to
     * onSceneStatusesUpdated and unbind; exit continues into the notification process.
     */
    override fun onSystemActionExecuted(systemAction: SystemAction) {
        LutLog.d(LOGGER_TAG, "System action executed")
        if (transition == null || transition != 1) {
            adhocConnectionService?.requestSceneStatusUpdate(this)
        } else {
            startNotificationProcessIfNeeded()
        }
    }

    /**
     * Called after the scene button ran; marks the button active locally, then branches like
     * onSystemActionExecuted.
     */
    override fun onWidgetEventHandled(favorite: IFavoritable) {
        LutLog.d(LOGGER_TAG, "Scene Activated")
        if (favorite is VirtualButton) {
            favorite.isActive = true
        }
        if (transition == 1) {
            startNotificationProcessIfNeeded()
        } else {
            adhocConnectionService?.requestSceneStatusUpdate(this)
        }
    }

    /**
     * Takes the sticky SystemAway event; when its activeState is "Active", its affected zones are
     * excluded from the lights check before scene statuses are requested.
     */
    override fun onSystemAwayStatusRead() {
        LutLog.i(LOGGER_TAG, "onSystemAwayStatusUpdated")
        EventBus.getDefault().getStickyEvent(SystemAway::class.java)?.run {
            if ("Active" == this.activeState) {
                zonesToExclude.addAll(this.affectedZones)
            }
        }
        adhocConnectionService?.requestSceneStatusUpdate(this)
    }

    override fun onSystemAwayStatusUpdated() {
        // no implementation required
    }

    /**
     * Refreshes notification and widget before the base unbind on every path that ends here.
     */
    override fun unbind() {
        LutLog.i(LOGGER_TAG, "unbind called")
        AppNotificationManager.refreshNotificationAndWidget(context)
        super.unbind()
    }

}
