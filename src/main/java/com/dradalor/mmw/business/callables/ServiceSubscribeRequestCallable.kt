/*
 * Subscribes to one service href with a request built by a ServiceRequestCreator for the given
 * service type. The request is sent with sendCommandBlocking, and its response is dropped.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapenum.ServiceTypeEnum
import com.dradalor.leaplib.requestcreator.ServiceRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class ServiceSubscribeRequestCallable(
    private val serviceHref: String,
    private val serviceType: ServiceTypeEnum,
    private val context: Context,
) : TimedCallable<Any> {
    override fun call() {
        val getSubs = ServiceRequestCreator(serviceType).getSubscribeRequest(serviceHref)
        CommunicationManager.getInstance().sendCommandBlocking(context, getSubs)
        return
    }

    override fun getTimeout() = 10000
    override fun setParams(params: List<Any>?) = Unit
}
