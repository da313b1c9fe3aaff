/*
 * Queues a bulk zone-definition request and a zone level request through the adhoc connection
 * service, then blocks the calling thread until both responses arrive as event-bus notifications
 * or an exception event tagged ZONE_READ arrives. The caller waits on a zero-permit semaphore, and
 * the two subscriber methods release it. The instance is registered on the default EventBus before
 * the first request is queued and is unregistered in finally, so it never stays subscribed after
 * call returns or throws.
 */
package com.dradalor.mmw.service.helper.adhoccallables

import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.AdhocNotificationEnum
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.service.IAdhocConnectionService
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException
import java.util.concurrent.Semaphore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ZoneReadRequestCallable(private val adhocConnectionService: IAdhocConnectionService) : TimedCallable<Void> {

    /**
     * Notifications still awaited; each matching event removes one, and the semaphore is released
     * once the list is empty.
     */
    private val responseNotificationList: MutableList<AdhocNotificationEnum> = ArrayList(2)
    /**
     * Starts with zero permits so acquire blocks until a subscriber releases.
     */
    private val semaphore = Semaphore(0)
    private val clientTagEnum = ClientTagEnum.ZONE_READ

    private var exception: Exception? = null

    override fun call(): Void? {
        try {
            val zoneRequest = ZoneRequestCreator.getBulkZoneRequest()
            zoneRequest.header.clientTag = clientTagEnum.name
            EventBus.getDefault().register(this)
            adhocConnectionService.putInRequestQueue(zoneRequest)
            responseNotificationList.add(AdhocNotificationEnum.ZONES_DEFINITION_UPDATED)

            val zonesLevelStateRequest = ZoneRequestCreator.getLevelRequest(null)
            zonesLevelStateRequest.header.clientTag = clientTagEnum.name
            adhocConnectionService.putInRequestQueue(zonesLevelStateRequest)
            responseNotificationList.add(AdhocNotificationEnum.ZONE_STATUSES_UPDATED)
            // No timeout is applied here; getTimeout only reports 10000 to the task framework.
            semaphore.acquire()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // An exception captured by the sticky subscriber is rethrown only after unregistering.
        if (exception != null) {
            throw exception!!
        }
        return null
    }

    override fun setParams(params: List<*>?) {
        // no param
    }

    override fun getTimeout(): Int {
        return 10000
    }

    @Subscribe
    fun onAdhocConnectionResponseReceived(notificationEnum: AdhocNotificationEnum) {
        // Events that arrive once the list is already empty are ignored, so late or duplicate
        // notifications cannot release again; e.g. ZONES_DEFINITION_UPDATED leaves one entry, then
        // ZONE_STATUSES_UPDATED empties the list and releases.
        if (!CommonUtils.isNullOrEmpty(responseNotificationList)) {
            responseNotificationList.remove(notificationEnum)
            if (responseNotificationList.size == 0) {
                LutLog.i(LOGGER_TAG, "onAdhocConnectionResponseReceived AdhocNotificationEnum ${notificationEnum.name}")
                semaphore.release()
            }
        }
    }

    /**
     * Sticky, so an exception posted before this instance registered is still delivered on
     * registration.
     */
    @Subscribe(sticky = true)
    fun onAdhocRequestExceptionReceived(exceptionModel: LeapExceptionModel) {
        if (exceptionModel.clientTag == clientTagEnum) {
            // Exception events are sticky; consume the one meant for this client tag
            LutLog.i(LOGGER_TAG, "onAdhocRequestExceptionReceived ${exceptionModel.message}")
            EventBus.getDefault().removeStickyEvent(exceptionModel)
            exception = InvalidObjectException(exceptionModel.message)
            semaphore.release()
        }
    }
}
