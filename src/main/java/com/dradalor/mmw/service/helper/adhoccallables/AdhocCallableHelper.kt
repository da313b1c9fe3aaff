/*
 * Builds the task-framework callables that send LEAP requests through an IAdhocConnectionService
 * for favorite buttons, zones, LEDs, system actions and system away. Each builder picks a client
 * tag and, where a reply is awaited, a notification enum, builds the request with a request
 * creator, and wraps it in AdhocRequestCallable, LedReadRequestCallable, ZoneReadRequestCallable
 * or SystemAwayUpdateRequestCallable. The tag written into a request is the one its callable later
 * matches against error events, so the two must stay paired. Nothing is sent until the task
 * framework runs a callable.
 */
package com.dradalor.mmw.service.helper.adhoccallables

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.leaplib.requestcreator.ButtonRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.request.GoToLevelRequestFactory
import com.dradalor.mmw.business.request.creator.keypad.SystemAwayRequestCreator
import com.dradalor.mmw.business.request.creator.nest.SystemActionRequestCreator
import com.dradalor.mmw.common.enums.AdhocNotificationEnum
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.mmw.helper.favorite.FavoriteWidgetSceneHelper
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.repositories.FavoriteWidgetRepo
import com.dradalor.mmw.service.IAdhocConnectionService
import com.dradalor.taskframework.interfaces.TimedCallable

object AdhocCallableHelper {

    /**
     * Sends a PressAndRelease command to the favorite's href, tagged BUTTON_EXECUTE; the callable
     * unblocks on the BUTTON_EXECUTED notification or on an error event with the same tag.
     */
    @JvmStatic
    fun getButtonExecuteCallable(adhocConnectionService: IAdhocConnectionService,
                                 favorite: IFavoritable): AdhocRequestCallable {
        val clientTagEnum = ClientTagEnum.BUTTON_EXECUTE
        val notificationEnum = AdhocNotificationEnum.BUTTON_EXECUTED
        val request = ButtonRequestCreator.getButtonActionRequest(favorite.href.toString(),
                CommandTypeEnum.PressAndRelease, clientTagEnum.name)
        return AdhocRequestCallable(request, adhocConnectionService, clientTagEnum, notificationEnum)
    }

    /**
     * Adds one LED status read for each favorite button that has an associated LED href, then one
     * zone read, so the zone read comes last. Example: favorites of two buttons, one with an LED
     * href, plus a zone give two callables, the LED read and then the zone read.
     */
    @JvmStatic
    fun getStatusUpdateCallableList(adhocConnectionService: IAdhocConnectionService,
                                    context: Context): List<TimedCallable<Void>> {
        val leapRequestList = mutableListOf<TimedCallable<Void>>()
        //Led Status read
        val favoriteWidgetRepo = FavoriteWidgetRepo(context)
        // Favorites that aren't FavoriteButton end up in the second list and are dropped.
        val favoritableList = favoriteWidgetRepo.getFavoritableList().partition { it is FavoriteButton }
        val favoriteButtonList = favoritableList.first
        favoriteButtonList.forEach { favoritable ->
            if (favoritable is FavoriteButton)
                favoritable.button.associatedLedHref?.let {
                    leapRequestList.add(getLedStatusReadCallable(adhocConnectionService, it))
                }
        }

        //Zone status read
        leapRequestList.add(ZoneReadRequestCallable(adhocConnectionService))
        return leapRequestList

    }

    /**
     * !! throws NullPointerException if the creator returns null, before any callable is built.
     */
    @JvmStatic
    fun getSystemActionExecuteCallable(adhocConnectionService: IAdhocConnectionService,
                                       systemAction: SystemAction): AdhocRequestCallable {
        val clientTagEnum = ClientTagEnum.SYSTEM_ACTION_EXECUTE
        val notificationEnum = AdhocNotificationEnum.SYSTEM_ACTION_EXECUTED
        val request = SystemActionRequestCreator().getExecuteRequest(systemAction, clientTagEnum)
        return AdhocRequestCallable(request!!, adhocConnectionService, clientTagEnum, notificationEnum)
    }

    /**
     * Reads the away status at the given href; the callable waits for SYSTEM_AWAY_STATUS_READ.
     */
    @JvmStatic
    fun getSystemAwayReadRequestCallable(adhocConnectionService: IAdhocConnectionService,
                                         systemAwayHref: String): AdhocRequestCallable {
        val clientTagEnum = ClientTagEnum.SYSTEM_AWAY_READ
        val notificationEnum = AdhocNotificationEnum.SYSTEM_AWAY_STATUS_READ
        val request = SystemAwayRequestCreator().getStatusReadRequest(systemAwayHref, clientTagEnum)
        return AdhocRequestCallable(request!!, adhocConnectionService, clientTagEnum, notificationEnum)
    }

    @JvmStatic
    fun getSystemAwayUpdateRequestCallable(adhocConnectionService: IAdhocConnectionService,
                                           systemAway: SystemAway): SystemAwayUpdateRequestCallable {
        // A null href is only logged; the request is still built from it, and !! throws if the
        // creator then returns null.
        if (systemAway.href == null) LutLog.e(LOGGER_TAG, "Scene Href is null")
        val request = SystemAwayRequestCreator().getStatusUpdateRequest(systemAway.href, systemAway.enableState)
        // Unlike the other builders, the callable only queues the update and doesn't wait for a
        // reply.
        return SystemAwayUpdateRequestCallable(adhocConnectionService, request!!)
    }

    @JvmStatic
    fun getZoneExecuteCallable(adhocConnectionService: IAdhocConnectionService,
                               favoriteZone: FavoriteZone): AdhocRequestCallable {
        val clientTagEnum = ClientTagEnum.ZONE_TOGGLE
        val notificationEnum = AdhocNotificationEnum.ZONE_TOGGLED
        // Targets the opposite zone state computed by ZoneHelper.getToggledZone; the factory takes
        // no tag, so it is written into the header afterwards for error events to match.
        val request = GoToLevelRequestFactory.getGoToZoneLevelRequest(ZoneHelper().getToggledZone(favoriteZone.zone))
        request.header.clientTag = clientTagEnum.toString()
        return AdhocRequestCallable(request!!, adhocConnectionService, clientTagEnum, notificationEnum)
    }

    /**
     * Points a base read at the LED's status sub-resource: ledHref "/led/7" gives "/led/7/status".
     * The callable's wait ends on a Led event with that same href.
     */
    @VisibleForTesting
    fun getLedStatusReadCallable(adhocConnectionService: IAdhocConnectionService,
                                 ledHref: String): LedReadRequestCallable {
        LutLog.d(LOGGER_TAG, "preparing led status read request for $ledHref")
        val request = BaseRequestCreator.getBaseReadRequest("$ledHref/status")
        return LedReadRequestCallable(request!!, adhocConnectionService, ledHref)
    }

    /**
     * Same LED part as getStatusUpdateCallableList, but the buttons come from
     * FavoriteWidgetSceneHelper and no zone read is added; no widget buttons gives an empty list.
     */
    @VisibleForTesting
    fun getLedStatusReadCallableList(adhocConnectionService: IAdhocConnectionService): List<TimedCallable<Void>> {
        val leapRequestList = mutableListOf<TimedCallable<Void>>()
        val favoriteWidgetSceneHelper = FavoriteWidgetSceneHelper()
        val widgetFavoriteButtonList = favoriteWidgetSceneHelper.getWidgetFavoriteButtons()
        widgetFavoriteButtonList.forEach { favoriteButton ->
            favoriteButton.button.associatedLedHref?.let {
                leapRequestList.add(getLedStatusReadCallable(adhocConnectionService, it))
            }
        }
        return leapRequestList
    }

}
