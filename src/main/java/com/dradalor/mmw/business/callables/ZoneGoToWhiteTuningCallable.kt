/*
 * Sends a one-shot command that moves a white-tune zone to a given level, colour temperature, or
 * both. call() checks the zone and the level info first. It then sends the request without waiting
 * for a reply and returns null.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.SpectrumLevelInfo
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.taskframework.interfaces.TimedCallable

import java.io.IOException

class ZoneGoToWhiteTuningCallable(
    private val zone: Zone,
    private val levelInfo: SpectrumLevelInfo
) : TimedCallable<Void?> {

    override fun getTimeout(): Int {
        // Unlike the sibling callables with 10000, this one reports zero.
        return 0
    }

    @Throws(IOException::class)
    override fun call(): Void? {
        zone.href ?: throw NullPointerException("Zone HREF is null")
        // A zone whose control type does not resolve to WhiteTune is rejected with
        // IllegalArgumentException.
        require(ZoneControlTypeEnum.safeValueOf(zone.controlType) == ZoneControlTypeEnum.WhiteTune) {
            "Invalid Zone (required: WhiteTune Zone)"
        }
        // One value is enough: a level with a null cct passes, but if both are null the call
        // throws.
        require(!(levelInfo.level == null && levelInfo.cct == null)) { "All WhiteTune parameters are null" }

        val req = ZoneRequestCreator.getGoToWhiteTuningRequest(zone.href, levelInfo.level, levelInfo.cct)
        CommunicationManager.getInstance().sendCommand(req)
        return null
    }

    override fun setParams(params: MutableList<Any>?) {}
}
