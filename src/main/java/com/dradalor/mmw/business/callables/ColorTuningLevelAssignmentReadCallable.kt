/*
 * Reads the spectrum tuning level assignments for one preset and area pair. A color tune filter
 * read request is built from both hrefs and sent through CommunicationManager in blocking mode,
 * together with a cache cleaner built from the same preset and area. The result is then checked
 * element by element and returned as a typed list.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.requestcreator.SpectrumTuningLevelAssignmentRequestCreator
import com.dradalor.mmw.business.cachecleaner.ColorTuningLevelAssignmentCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment
import com.dradalor.taskframework.interfaces.TimedCallable

class ColorTuningLevelAssignmentReadCallable(
    private val context: Context, private val preset: Preset,
    private val area: Area,
) : TimedCallable<List<SpectrumTuningLevelAssignment>> {

    override fun setParams(params: MutableList<Any?>?) {}

    override fun getTimeout(): Int = 10000

    @Throws(Exception::class)
    override fun call(): List<SpectrumTuningLevelAssignment> {
        // Both hrefs are checked up front, so the !! below cannot fail; a null href ends the call
        // with IllegalArgumentException before any request is sent.
        if (preset.href == null || area.href == null) {
            throw IllegalArgumentException("ColorTuningLevelAssignmentReadCallable was given a Preset or an Area with null href.")
        }
        val createRequest =
            SpectrumTuningLevelAssignmentRequestCreator.getColorTuneFilterReadRequest(
                preset.href!!, area.href!!
            )
        val result = CommunicationManager.getInstance().sendCommandBlocking(
            context,
            createRequest,
            ColorTuningLevelAssignmentCacheCleaner(preset, area)
        )
        // A null result gives an empty list; otherwise require throws IllegalArgumentException on
        // the first element that is not a SpectrumTuningLevelAssignment.
        return if (result != null) {
            val readList = result.onEach {
                require(it is SpectrumTuningLevelAssignment)
            }
            readList.filterIsInstance<SpectrumTuningLevelAssignment>()
        } else {
            emptyList()
        }
    }
}
