/*
 * Sends one tagged LEAP request and blocks the calling thread until the reply notification or a
 * matching error event arrives, turning the asynchronous EventBus reply into a synchronous call
 * for the task framework. call registers with the default EventBus, queues the request, then waits
 * on a zero-permit semaphore that only the two subscriber methods release. After unregistering, a
 * recorded error is rethrown as InvalidObjectException.
 */
package com.dradalor.mmw.service.helper.adhoccallables

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.AdhocNotificationEnum
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.service.IAdhocConnectionService
import com.dradalor.taskframework.interfaces.TimedCallable

import java.io.InvalidObjectException
import java.util.concurrent.Semaphore

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AdhocRequestCallable : TimedCallable<Void> {
    /**
     * Set by the error subscriber on the EventBus delivery thread and read by call once acquire
     * returns.
     */
    private var exception: Exception? = null

    val request: LeapRequestResponseModel

    val adhocConnectionService: IAdhocConnectionService

    val clientTagEnum: ClientTagEnum

    val adhocNotificationEnum: AdhocNotificationEnum
    /**
     * Starts with zero permits, so acquire blocks until a subscriber releases one.
     */
    private val semaphore: Semaphore

    override fun call(): Void? {
        try {
            // Registering before queuing means a fast reply can't be missed; registration also
            // delivers any pending sticky LeapExceptionModel at once.
            EventBus.getDefault().register(this)
            adhocConnectionService.putInRequestQueue(request)
            semaphore.acquire()
        } finally {
            // Runs even if acquire is interrupted, so the instance doesn't stay subscribed.
            EventBus.getDefault().unregister(this)
        }
        if (exception != null) {
            throw exception as Exception
        }
        return null
    }

    constructor(request: LeapRequestResponseModel,
                adhocConnectionService: IAdhocConnectionService,
                clientTagEnum: ClientTagEnum,
                adhocNotificationEnum: AdhocNotificationEnum) {
        this.request = request
        this.adhocConnectionService = adhocConnectionService
        this.clientTagEnum = clientTagEnum
        this.adhocNotificationEnum = adhocNotificationEnum
        semaphore = Semaphore(0)
    }

    /**
     * Limit handed to the task framework; three times the LED read's 10000.
     */
    override fun getTimeout(): Int = 30000

    override fun setParams(params: List<*>?) {}

    @Subscribe
    fun onAdhocConnectionResponseReceived(notificationEnum: AdhocNotificationEnum) {
        // Only the notification chosen by the builder counts; any other AdhocNotificationEnum
        // posted during the wait is ignored.
        if (notificationEnum == adhocNotificationEnum) {
            LutLog.i(LOGGER_TAG,
                    "onAdhocConnectionResponseReceived AdhocNotificationEnum " + notificationEnum.name)
            semaphore.release()
        }
    }

    /**
     * Sticky, so an error posted before registration is still seen; removing it keeps the same
     * error from failing a later callable with this tag.
     */
    @Subscribe(sticky = true)
    fun onAdhocRequestExceptionReceived(exceptionModel: LeapExceptionModel) {
        if (exceptionModel.clientTag == clientTagEnum) {
            LutLog.i(LOGGER_TAG, "onAdhocRequestExceptionReceived " + exceptionModel.message)
            EventBus.getDefault().removeStickyEvent(exceptionModel)
            exception = InvalidObjectException(exceptionModel.message)
            semaphore.release()
        }
    }
}
