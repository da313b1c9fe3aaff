/*
 * Runs one action that was started from a notification, once the ad hoc connection is up.
 * `onConnected` picks the path from `intentAction`. One path turns lights off by queuing level-0
 * requests for the zones that are on. The other looks up a notification favorite by href and
 * either toggles System Away or executes it as a button. The result callbacks tag analytics and
 * then request a scene status update. When the status update arrives, or on error, or when no
 * request could be sent, `unbind` refreshes the notification and widget and ends the session.
 */
package com.dradalor.mmw.service.helper.adhocinteractlisteners

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.business.request.GoToLevelRequestFactory
import com.dradalor.mmw.common.enums.SystemActionName
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.dao.model.BaseScene
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.FavoritableHelper
import com.dradalor.mmw.helper.analytics.SceneLocation
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.service.NotificationIntentService
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.gesture.ViewActionEnum

import org.greenrobot.eventbus.EventBus

/**
 * `intentAction` is either the lights-off command or the href of the notification favorite to run;
 * `listener` is handed to the superclass.
 */
class NotificationAdhocInteractListener(
    private val context: Context,
    private val service: NotificationIntentService,
    private var intentAction: String,
    listener: IAdhocServiceListener,
    private val scenesAnalyticsHelper: ScenesAnalyticsHelper = ScenesAnalyticsHelper()
) : AdhocServiceListener(context, listener) {

    /**
     * Set only by `handleSceneActivationEvent` and read in `onSystemAwayStatusUpdated`; it stays
     * null on the lights-off path or when no favorite matches.
     */
    private var favorite: IFavoritable? = null

    @VisibleForTesting
    fun handleSceneActivationEvent() {
        LutLog.d(LOGGER_TAG, "Service Started with scene extra (notification)")
        // Each loaded favorite is cast to `IFavoritable` and compared by href. The first match
        // wins, and the result is null when nothing matches.
        favorite = BaseScene.loadNotificationFavorites().firstOrNull {
            (it as IFavoritable).href == intentAction
        } as? IFavoritable

        // Stays false when no favorite matched or there is no connection service, so the session
        // is unbound at once instead of waiting for a callback that will not come.
        var requestSent = false
        favorite?.apply {
            val name = FavoritableHelper.getFavoritableName(context, this)
            // The favorite's display name fills the text of the foreground notification shown
            // while the request runs; the widget listener posts under the same id.
            val notificationContent =
                context.getString(R.string.notification_content_activating_scene, name)
            // Foreground service notification id
            service.startForeground(
                1575655196,
                AppNotificationManager.getForegroundServiceNotification(
                    context, notificationContent
                )
            )

            when (this) {
                is SystemAway -> {
                    // The flag is flipped before the update is sent, so it already holds the
                    // requested state when `onSystemAwayStatusUpdated` reads it. For example,
                    // inactive becomes true, and the update then tags an activation.
                    isActive = !isActive
                    adhocConnectionService?.let {
                        it.requestSystemAwayUpdate(this, this@NotificationAdhocInteractListener)
                        requestSent = true
                    }
                }
                else -> {
                    adhocConnectionService?.let {
                        it.sendButtonExecutionRequest(
                            this,
                            this@NotificationAdhocInteractListener
                        )
                        requestSent = true
                    }
                }
            }
        }

        if (!requestSent) {
            unbind()
        }
    }

    @VisibleForTesting
    fun notificationLightsOffEvent() {
        LutLog.i(LOGGER_TAG, "Service Started with geofencing lights off action")
        val event = AnalyticEvent(context.getString(R.string.analytics_lights_off_from_notification))
        DradalorAnalytics.tagAnalyticEvent(event)
        AppNotificationManager.hideGeofenceNotification(context)

        // The zones that are currently on are the candidates to turn off; the list is edited in
        // place below.
        val zones = Zone.loadOnLights()
        // Zones that the Leave action's scene turns on are kept out of the list and left on. If
        // there is no Leave action or it has no scene href, nothing is removed.
        zones.removeAll(
            SystemAction.loadWithName(SystemActionName.Leave)?.let {
                if (CommonUtils.isNotNullOrEmpty(it.sceneHref)) {
                    VirtualButton.load(
                        it.sceneHref
                    ).getAssociatedLightZonesThatTurnOn()
                } else {
                    listOf()
                }
            } ?: listOf()
        )

        zones.forEach {
            // Each request is built from a new `Zone` that holds only the href, the control type
            // and level 0; the loaded zone objects are not changed here.
            val zone = Zone(it.href).apply {
                controlType = it.controlType
                level = 0
            }
            val goToZoneLevelRequest = GoToLevelRequestFactory.getGoToZoneLevelRequest(zone)
            // Requests are only queued, and they are skipped when there is no connection service.
            adhocConnectionService?.putInRequestQueue(goToZoneLevelRequest)
        }

        LutLog.i(LOGGER_TAG, "GoToZoneLevel requests sent")
        // The reply arrives in `onSceneStatusesUpdated`, which unbinds and ends this session.
        adhocConnectionService?.requestSceneStatusUpdate(this)
    }

    override fun onConnected() {
        LutLog.d(LOGGER_TAG, "OnConnected")
        // Any action other than the lights-off string is treated as a favorite href.
        when (intentAction) {
            "action_lights_off" -> notificationLightsOffEvent()
            else -> handleSceneActivationEvent()
        }
    }

    override fun onSystemActionExecuted(systemAction: SystemAction) {}

    /**
     * Every successful path ends here, because each result callback finishes with a scene status
     * request.
     */
    override fun onSceneStatusesUpdated() {
        LutLog.d(LOGGER_TAG, "Scenes statuses updated")
        unbind()
    }

    override fun onSystemAwayStatusRead() {}

    override fun onSystemAwayStatusUpdated() {
        LutLog.d(LOGGER_TAG, "System Away Status update")
        EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_AWAY_STATUS_UPDATED)

        AppNotificationManager.refreshNotificationAndWidget(context)

        // A null favorite counts as not active, so it tags the turned-off event.
        if (favorite?.isActive == true) {
            scenesAnalyticsHelper.tagSceneActivated(
                ScenesAnalyticsHelper.SceneTypeEnum.SystemAway,
                null,
                SceneLocation.NOTIFICATION
            )
        } else {
            // The "from" value comes from `AnalyticsConstants`, while the key comes from the
            // context.
            val event = AnalyticEvent(context.getString(R.string.analytics_scene_turned_off)).apply {
                addAttribute(
                    context.getString(R.string.analytics_attr_from),
                    AnalyticsConstants.getString(R.string.analytics_attr_from_value_notification_drawer)
                )
            }
            DradalorAnalytics.tagAnalyticEvent(event)
        }

        adhocConnectionService?.requestSceneStatusUpdate(this)
    }

    /**
     * The parameter shadows the field. A `VirtualButton` is marked active locally, a
     * `FavoriteButton` gets a keypad event, and any other type gets no analytics.
     */
    override fun onWidgetEventHandled(favorite: IFavoritable) {
        LutLog.d(LOGGER_TAG, "Scene Activated")
        if (favorite is VirtualButton) {
            favorite.isActive = true
            scenesAnalyticsHelper.tagSceneActivated(
                ScenesAnalyticsHelper.SceneTypeEnum.Manual,
                favorite.programmingModel,
                SceneLocation.NOTIFICATION
            )
        } else if (favorite is FavoriteButton) {
            val keypadEvent = AnalyticEvent(context.getString(R.string.analytics_event_keypad_button_action))
            keypadEvent.addAttribute(
                context.getString(R.string.analytics_attr_from),
                context.getString(R.string.analytics_attr_from_value_notification_drawer)
            )
            keypadEvent.addAttribute(
                context.getString(R.string.analytics_attr_user_action),
                ViewActionEnum.SINGLE_TAP.toString()
            )

            DradalorAnalytics.tagAnalyticEvent(keypadEvent)
        }
        // The status update is requested even when no analytics were tagged, so the session still
        // reaches `onSceneStatusesUpdated` and unbinds.
        adhocConnectionService?.requestSceneStatusUpdate(this)
    }

    /**
     * Any failure ends the session right away, without tagging analytics.
     */
    override fun onError() {
        LutLog.e(LOGGER_TAG, "Failed to send notification event")
        unbind()
    }

    /**
     * The notification and widget are refreshed before the superclass unbinds, so they show the
     * latest known state even after an error.
     */
    override fun unbind() {
        LutLog.i(LOGGER_TAG, "unbind called")
        AppNotificationManager.refreshNotificationAndWidget(context)
        super.unbind()
    }
}
