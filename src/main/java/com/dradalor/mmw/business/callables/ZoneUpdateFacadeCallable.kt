/*
 * Sends a request that sets a zone's facade href and returns the zone from the reply. call()
 * blocks on the communication manager and uses only the first object returned. Its timeout of
 * 30000 is the largest among these callables.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.interfaces.TimedCallable

import java.util.Objects

class ZoneUpdateFacadeCallable(private val mContext: Context, private val mZone: Zone) :
    TimedCallable<Zone> {

    private val timeout = 30000

    override fun getTimeout(): Int {
        return timeout
    }

    @Throws(Exception::class)
    override fun call(): Zone {
        // A null zone href throws NullPointerException here. facadeHref is passed on unchecked.
        val href = Objects.requireNonNull<String>(mZone.href)
        val request = ZoneRequestCreator.getUpdateZoneFacadeRequest(href, mZone.facadeHref)

        val responses = CommunicationManager.getInstance().sendCommandBlocking(mContext, request) as List<*>

        // An empty reply becomes a generic Exception, not an empty result.
        if (CommonUtils.isNullOrEmpty(responses)) {
            throw Exception("Got null domain object from communication manager.")
        }

        // If the first element is not a Zone, the cast throws ClassCastException.
        return responses[0] as Zone
    }

    override fun setParams(params: MutableList<out Any>) {}
}
