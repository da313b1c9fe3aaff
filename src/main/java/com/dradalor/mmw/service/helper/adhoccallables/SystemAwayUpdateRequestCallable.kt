/*
 * Queues a system-away update and returns as soon as it is queued, with no EventBus subscription
 * for replies or errors, so the 10000 limit only bounds the queuing step.
 */
package com.dradalor.mmw.service.helper.adhoccallables

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.mmw.service.IAdhocConnectionService
import com.dradalor.taskframework.interfaces.TimedCallable

class SystemAwayUpdateRequestCallable : TimedCallable<Void> {
    val adhocConnectionService: IAdhocConnectionService

    val request: LeapRequestResponseModel

    @Throws(Exception::class)
    override fun call(): Void? {
        adhocConnectionService.putInRequestQueue(request)
        return null
    }

    constructor(adhocConnectionService: IAdhocConnectionService,
                request: LeapRequestResponseModel) {
        this.adhocConnectionService = adhocConnectionService
        this.request = request
    }

    override fun getTimeout(): Int = 10000

    /**
     * Parameters are ignored; the request is fixed at construction.
     */
    override fun setParams(params: List<*>?) {}

}
