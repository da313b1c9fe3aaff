/*
 * Exposes one processor's name, type and network settings, plus two button actions, as live
 * attributes. Each value attribute takes its data from the ProcessorDetailModel and name passed in
 * when the object is built. The only path back to the owner is backCompletion, which runs when the
 * back attribute sees a UI change. The deactivate attribute only logs its press.
 */
package com.dradalor.unifiedbackend.processorinformation.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.processorinformation.data.enum_.ProcessorType
import com.dradalor.unifiedbackend.processorinformation.data.model.ProcessorDetailModel

import kotlinx.coroutines.CoroutineScope

/**
 * coroutineScope becomes the observerScope of every attribute, and only back calls backCompletion.
 */
class ProcessorInformationLAG(
    private val coroutineScope: CoroutineScope,
    private val processorDetailModel: ProcessorDetailModel,
    private val procName: String,
    private val backCompletion: () -> Unit
) {

    /**
     * Read-write Unit attribute used as a button: a UI change logs the press and then invokes
     * backCompletion.
     */
    val back = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW,concept = Concept.BACK),
        uiChange = {
            Logger.debug("Back Pressed")
            backCompletion.invoke()
        }
    )

    /**
     * Read-write Unit attribute whose UI change only writes a debug log line.
     */
    val deactivate = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW,concept = Concept.BACK),
        uiChange = {
            Logger.debug("Deactivate Pressed")
        }
    )

    /**
     * Takes its text from procName, since ProcessorDetailModel has no name field.
     */
    val processorName = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(procName, AccessMode.R, concept = Concept.NAME)
    )
    /**
     * Carries the model's ProcessorType itself rather than a string.
     */
    val processorIcon = BasicAttribute<ProcessorType, Unit>(
        observerScope = coroutineScope,
        data = BasicData(processorDetailModel.type, AccessMode.R, concept = Concept.NAME)
    )
    /**
     * Read-only (AccessMode.R) with no uiChange handler, as are the other model fields below.
     */
    val serialNumber = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            processorDetailModel.serialNumber,
            AccessMode.R,
            concept = Concept.NAME
        )
    )
    val macAddress = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            processorDetailModel.macAddress,
            AccessMode.R,
            concept = Concept.NAME
        )
    )
    val dhcp = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(processorDetailModel.dhcp, AccessMode.R, concept = Concept.NAME)
    )
    val ipAddress = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            processorDetailModel.ipAddress,
            AccessMode.R,
            concept = Concept.NAME
        )
    )
    val subnetMask = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            processorDetailModel.subnetMask,
            AccessMode.R,
            concept = Concept.NAME
        )
    )
    /**
     * Last model field exposed; the data class's fields map one-to-one onto attributes here.
     */
    val gateway = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(processorDetailModel.gateway, AccessMode.R, concept = Concept.NAME)
    )
}
