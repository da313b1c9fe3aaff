/*
 * Carries out one widget action over the ad hoc connection, chosen by whether a favorite was
 * passed in. With no favorite it refreshes: it reads the System Away status when one is stored,
 * then requests scene statuses. With a favorite it posts a foreground notification and sends the
 * right request. System Away is toggled and updated, a `FavoriteZone` gets a zone execution, and
 * anything else gets a button execution. Result callbacks tag analytics and request a scene status
 * update. `onSceneStatusesUpdated`, `onError`, or a request that could not be sent all lead to
 * `unbind`, which refreshes the notification and widget and clears the favorite.
 */
package com.dradalor.mmw.service.helper.adhocinteractlisteners

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.FavoritableHelper
import com.dradalor.mmw.helper.analytics.SceneLocation
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.service.WidgetIntentService
import com.dradalor.uicomponents.gesture.ViewActionEnum

import org.greenrobot.eventbus.EventBus

/**
 * The service is passed as the superclass's listener. `favorite` is mutable because `unbind`
 * clears it.
 */
class WidgetAdhocInteractListener(
    val context: Context,
    private val service: WidgetIntentService,
    private var favorite: IFavoritable?,
    private val scenesAnalyticsHelper: ScenesAnalyticsHelper = ScenesAnalyticsHelper()
) : AdhocServiceListener(context, service) {

    @VisibleForTesting
    fun handleWidgetEvent() {
        var requestSent = false
        favorite?.apply {
            // The tag is qualified with the listener, because inside `apply` the favorite is the
            // implicit receiver and the extension property would otherwise be taken from it.
            LutLog.d(this@WidgetAdhocInteractListener.LOGGER_TAG, "Handle Click event")

            // The favorite's name fills the foreground notification text, under the same id the
            // notification listener uses.
            val name = FavoritableHelper.getFavoritableName(context, this)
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
                    // The flag is flipped before the request, so `onSystemAwayStatusUpdated` sees
                    // the requested state. A System Away that was active becomes false, and the
                    // turned-off event is tagged.
                    isActive = !isActive
                    adhocConnectionService?.let {
                        it.requestSystemAwayUpdate(this, this@WidgetAdhocInteractListener)
                        requestSent = true
                    }
                }
                is FavoriteZone -> {
                    // Zones get their own execution request; their result still arrives through
                    // `onWidgetEventHandled`.
                    adhocConnectionService?.let {
                        it.sendZoneExecutionRequest(
                            this, this@WidgetAdhocInteractListener
                        )
                        requestSent = true
                    }
                }
                else -> {
                    adhocConnectionService?.let {
                        it.sendButtonExecutionRequest(
                            this, this@WidgetAdhocInteractListener
                        )
                        requestSent = true
                    }
                }
            }
        }

        // Stays false when there is no favorite or no connection service, and then the session
        // ends at once instead of waiting for a callback.
        if (!requestSent) {
            unbind()
        }
    }

    @VisibleForTesting
    fun handleWidgetRefresh() {
        // The refresh path has no favorite to name, so the notification uses a fixed refreshing
        // message.
        service.startForeground(
            1575655196,
            AppNotificationManager.getForegroundServiceNotification(
                context, context.getString(R.string.notification_content_refreshing_widget)
            )
        )

        LutLog.d(LOGGER_TAG, "Refreshing widget")
        // The status read is asked for only when a System Away is stored and has an href; inside
        // the inner `apply`, `this` is that href string.
        SystemAway.load()?.apply {
            href?.apply {
                LutLog.d(this@WidgetAdhocInteractListener.LOGGER_TAG, "SystemAwayStatus update")
                adhocConnectionService?.requestSystemAwayStatusRead(
                    this,
                    this@WidgetAdhocInteractListener
                )
            }
        }
        // The scene status request is sent either way, and its reply ends the session in
        // `onSceneStatusesUpdated`.
        adhocConnectionService?.requestSceneStatusUpdate(this)
    }

    override fun onConnected() {
        LutLog.d(LOGGER_TAG, "OnConnected")

        // A null favorite, including one cleared by an earlier `unbind`, selects the refresh path.
        if (favorite == null) {
            handleWidgetRefresh()
        } else {
            handleWidgetEvent()
        }
    }

    override fun onSystemActionExecuted(systemAction: SystemAction) {}

    /**
     * The read result only logs; the session ends through the scene status reply that the refresh
     * path requests.
     */
    override fun onSystemAwayStatusRead() {
        LutLog.d(LOGGER_TAG, "System Away Status Read")
    }

    override fun onSystemAwayStatusUpdated() {
        LutLog.d(LOGGER_TAG, "System Away Status update")
        EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_AWAY_STATUS_UPDATED)

        // Because the flag was toggled before sending, `isActive` is the state that was requested.
        // Nothing is tagged when the favorite is null.
        favorite?.apply {
            if (isActive) {
                scenesAnalyticsHelper.tagSceneActivated(
                    ScenesAnalyticsHelper.SceneTypeEnum.SystemAway,
                    null,
                    SceneLocation.WIDGET
                )
            } else {
                val event = AnalyticEvent(context.getString(R.string.analytics_scene_turned_off))
                event.addAttribute(
                    AnalyticsConstants.getString(R.string.analytics_widget_type),
                    AnalyticsConstants.getString(R.string.analytics_system_away)
                )
                event.addAttribute(
                    AnalyticsConstants.getString(R.string.analytics_widget_state),
                    AnalyticsConstants.getString(R.string.analytics_attr_value_disabled)
                )
                event.addAttribute(
                    context.getString(R.string.analytics_attr_from),
                    AnalyticsConstants.getString(R.string.analytics_attr_from_value_widget)
                )

                DradalorAnalytics.tagAnalyticEvent(event)
            }

        }
        // Every update result finishes with a scene status request, so `onSceneStatusesUpdated` is
        // what unbinds.
        adhocConnectionService?.requestSceneStatusUpdate(this)
    }

    override fun onSceneStatusesUpdated() {
        LutLog.d(LOGGER_TAG, "Scene statuses updated")
        unbind()
    }

    override fun onWidgetEventHandled(favorite: IFavoritable) {
        LutLog.d(LOGGER_TAG, "Scene Activated")
        // Defaults to the scene type. Only the `FavoriteZone` branch changes it, and only the
        // keypad and zone branches use it.
        var fromAttribute: String = AnalyticsConstants.getString(R.string.analytics_scene)
        var event: AnalyticEvent? = null
        // A `VirtualButton` is tagged through the helper and leaves `event` null, so it gets no
        // widget event. Types not listed get no analytics at all.
        when (favorite) {
            is VirtualButton -> {
                favorite.isActive = true
                scenesAnalyticsHelper.tagSceneActivated(
                    ScenesAnalyticsHelper.SceneTypeEnum.Manual,
                    favorite.programmingModel,
                    SceneLocation.WIDGET
                )
            }
            is FavoriteButton -> {
                event = AnalyticEvent(context.getString(R.string.analytics_event_keypad_button_action))
                event.addAttribute(
                    context.getString(R.string.analytics_attr_user_action),
                    ViewActionEnum.SINGLE_TAP.toString()
                )
            }
            is FavoriteZone -> {
                fromAttribute = AnalyticsConstants.getString(R.string.analytics_zone)
                event = AnalyticEvent(context.getString(R.string.analytics_widget_interaction))
            }
        }
        // The state is read from the favorite as it is now. For example, an inactive
        // `FavoriteZone` gives a widget interaction event with type zone and state disabled.
        event?.apply {
            addAttribute(AnalyticsConstants.getString(R.string.analytics_widget_type), fromAttribute)
            val stateAttribute = if (favorite.isActive) AnalyticsConstants.getString(R.string.analytics_attr_value_enabled)
                                 else AnalyticsConstants.getString(R.string.analytics_attr_value_disabled)
            addAttribute(AnalyticsConstants.getString(R.string.analytics_widget_state), stateAttribute)
            DradalorAnalytics.tagAnalyticEvent(this)
        }

        // The status update is requested even when nothing was tagged, so the session still
        // reaches `unbind`.
        adhocConnectionService?.requestSceneStatusUpdate(this)
    }

    /**
     * Any failure ends the session right away, without tagging analytics.
     */
    override fun onError() {
        LutLog.e(LOGGER_TAG, "Failed to send widget event")
        unbind()
    }

    override fun unbind() {
        LutLog.i(LOGGER_TAG, "unbind called")
        AppNotificationManager.refreshNotificationAndWidget(context)
        // After this, a later `onConnected` on the same instance would take the refresh path
        // rather than repeat the action.
        favorite = null
        super.unbind()
    }
}
