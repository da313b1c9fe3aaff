/*
 * Builds five live attributes on one shared coroutine scope: four read-only values seeded from
 * constructor arguments, and one read-write select action. The counts are fixed at construction,
 * and nothing here derives the total from the other values.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.CountableConcept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.count.CountAttribute
import com.dradalor.unifiedbackend.liveattribute.count.CountData
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope

/**
 *  This class represents the LAG that exposes the count of the Processor, Repeater, the devices that are activated,
 * and the total number of devices.
 */
class ProcessorAndRepeaterCountLAG(
    private val coroutineScope: CoroutineScope,
    procCount: Int = 0,
    repeaterCount: Int = 0,
    activatedCount: Int = 0,
    totalCount: Int = 0,
    private val selectActionCallback: (() -> Unit)? = null
) {

    val processors =
        CountAttribute(
            coroutineScope,
            CountData(
                procCount,
                Concept.TOTAL,
                CountableConcept.PROCESSOR,
                AccessMode.R
            ),
        )

    val repeaters =
        CountAttribute(
            coroutineScope,
            CountData(
                repeaterCount,
                Concept.TOTAL,
                CountableConcept.REPEATER,
                AccessMode.R
            ),
        )

    /**
     * A BasicAttribute rather than a count attribute, so it carries only the ACTIVATED concept and
     * no countable kind.
     */
    val activatedProcessorAndRepeaterCount =
        BasicAttribute(
            coroutineScope,
            BasicData(
                activatedCount,
                AccessMode.R,
                Concept.ACTIVATED
            ),
        )

    /**
     * Seeded from totalCount on its own: procCount 2 and repeaterCount 3 still leave this at 0
     * unless totalCount is passed.
     */
    val totalProcessorAndRepeaterCount =
        CountAttribute(
            coroutineScope,
            CountData(
                totalCount,
                Concept.TOTAL,
                CountableConcept.DEVICES,
                AccessMode.R
            ),
        )

    /**
     * The only writable attribute; its Unit value carries no data, and when selectActionCallback
     * is null a press is only logged.
     */
    val selectAction =
        BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.RW, Concept.SELECT), uiChange = {
            Logger.debug("Button Pressed")
            selectActionCallback?.invoke()
        })

}
