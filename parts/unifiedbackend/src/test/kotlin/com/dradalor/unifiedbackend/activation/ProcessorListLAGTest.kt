/*
 * Checks that selecting index 1 in ProcessorListLAG hands the callback the very ProcessorInfoLAG
 * stored at that index in procLags, carrying the name and activated flag of the matching
 * ProcessorInfoData. It also checks that ProcessorAndRepeaterCountLAG's select action runs its
 * callback once per input.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.procactivation.ProcessorAndRepeaterCountLAG
import com.dradalor.unifiedbackend.activation.procactivation.ProcessorInfoLAG
import com.dradalor.unifiedbackend.activation.procactivation.ProcessorListLAG
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcessorInfoData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The system's processor list: choosing a processor, and the counts screen's select button. */
class ProcessorListLAGTest {
    /**
     * Unconfined runs anything the LAGs launch on the calling thread until it suspends.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Test
    fun choosingAProcessorHandsOnItsInfo() {
        var chosen: ProcessorInfoLAG? = null
        val list = ProcessorListLAG(scope, { chosen = it }, listOf(
            ProcessorInfoData("Main", "Basement", true),
            ProcessorInfoData("Annex", null, false),
        ))

        list.processors.select(1)

        // assertSame checks identity: the callback receives the LAG held in procLags, not an equal
        // one.
        assertSame(list.procLags[1], chosen)
        assertEquals("Annex" to false, chosen!!.processorName.data.value to chosen!!.processorActivatedState.data.value)
    }

    @Test
    fun theSelectButtonRunsItsCallback() {
        var pressed = 0
        val counts = ProcessorAndRepeaterCountLAG(scope, procCount = 2, selectActionCallback = { pressed++ })

        counts.selectAction.input(Unit)

        // One input gives exactly one callback run.
        assertEquals(1, pressed)
    }
}
