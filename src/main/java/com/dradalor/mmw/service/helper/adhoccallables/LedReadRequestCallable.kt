/*
 * Queues a status read for one LED and blocks until a Led event for that href or an error tagged
 * LED_STATUS_READ arrives, then rethrows any error. It follows the same register, queue, acquire
 * and unregister order as AdhocRequestCallable, but matches replies by href instead of by
 * notification enum.
 */
package com.dradalor.mmw.service.helper.adhoccallables

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.Led
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.service.IAdhocConnectionService
import com.dradalor.taskframework.interfaces.TimedCallable

import java.io.InvalidObjectException
import java.util.concurrent.Semaphore

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LedReadRequestCallable : TimedCallable<Void> {

    /**
     * Written on the EventBus delivery thread, read by call once acquire returns.
     */
    private var exception: Exception? = null

    val request: LeapRequestResponseModel

    val adhocConnectionService: IAdhocConnectionService

    val ledHref: String

    private val semaphore: Semaphore
    private val clientTagEnum: ClientTagEnum

    @Throws(Exception::class)
    override fun call(): Void? {
        try {
            EventBus.getDefault().register(this)
            // The tag is stamped here rather than by the builder, and every LED read carries the
            // same LED_STATUS_READ tag.
            request.header.clientTag = clientTagEnum.name
            adhocConnectionService.putInRequestQueue(request)
            semaphore.acquire()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        if (exception != null) {
            throw exception as Exception
        }
        return null
    }

    constructor(request: LeapRequestResponseModel,
                adhocConnectionService: IAdhocConnectionService, ledHref: String) {
        this.request = request
        this.adhocConnectionService = adhocConnectionService
        this.ledHref = ledHref
        semaphore = Semaphore(0)
        clientTagEnum = ClientTagEnum.LED_STATUS_READ
    }

    /**
     * Shorter limit than AdhocRequestCallable's 30000.
     */
    override fun getTimeout(): Int = 10000

    override fun setParams(params: List<*>?) {}


    @Subscribe(sticky = true)
    fun onAdhocRequestExceptionReceived(exceptionModel: LeapExceptionModel) {
        // Matches on the tag alone, so an LED_STATUS_READ error fails whichever LED read receives
        // it, whatever its href.
        if (exceptionModel.clientTag == clientTagEnum) {
            LutLog.i(LOGGER_TAG, "onAdhocRequestExceptionReceived " + exceptionModel.message)
            EventBus.getDefault().removeStickyEvent(exceptionModel)
            exception = InvalidObjectException(exceptionModel.message)
            semaphore.release()
        }
    }

    @Subscribe
    fun onLedResponseReceived(led: Led) {
        // Led events for other LEDs are ignored; the new state is only logged, not kept.
        if (ledHref == led.href) {
            LutLog.i(LOGGER_TAG, "led response received for $ledHref --- new Status --> ${led.state}")
            semaphore.release()
        }
    }
}
