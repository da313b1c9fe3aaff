/*
 * Reads the fade fighter property presets of the NLO at nloHref with one blocking request. A cache
 * cleaner scoped to the same href is passed along with the request. The raw response list is
 * checked and returned as a list of Preset.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.NLORequestCreator
import com.dradalor.mmw.business.cachecleaner.NLOFadeFighterPropertiesPresetCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

class NLOFadeFighterPropertiesPresetReadCallable(
    private val context: Context,
    private val nloHref: String
) : TimedCallable<List<Preset>> {

    @Throws(Exception::class)
    override fun call(): List<Preset> {
        val request = NLORequestCreator.getFadeFighterPropertiesPresetReadRequest(nloHref)
        val presetList = CommunicationManager.getInstance()
            .sendCommandBlocking(
                context,
                request,
                NLOFadeFighterPropertiesPresetCacheCleaner(nloHref)
            )
            ?: listOf<Any?>()
        // Only the first element is inspected, and an empty list always passes.
        if (presetList.isNotEmpty() && presetList[0] !is Preset) {
            throw InvalidObjectException("Invalid list found")
        }
        // Because generic types are erased at runtime, this cast does not examine the elements.
        return presetList as List<Preset>
    }

    override fun getTimeout(): Int = 10000

    override fun setParams(params: MutableList<Any>?) {}

}
