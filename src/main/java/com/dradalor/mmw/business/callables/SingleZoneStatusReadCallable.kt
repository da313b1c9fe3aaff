package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Perform single zone read status to DK
 *
 * @property mContext
 * @property zone
 */
class SingleZoneStatusReadCallable(private val mContext: Context, private val zone: Zone?
): TimedCallable<Void>{
    /**
     * Call query Zone level using class ZoneRequestCreator
     *
     * @return None, return is not used.
     */
    override fun call(): Void? {
        // A null zone or a zone without an href sends nothing. The call returns null either way,
        // so callers cannot tell a skipped read from a sent one.
        zone?.href?.let {
            ZoneRequestCreator
                    .getLevelRequest(it)
                    .apply {
                        CommunicationManager.getInstance().sendCommandBlocking(mContext, this@apply)
                    }
        }
        return null
    }

    /**
     * Set timeout variable.
     *
     * @return 10000.
     */
    override fun getTimeout(): Int = 10000

    override fun setParams(params: MutableList<Any>?) {
    }
}
