package com.dradalor.unifiedbackend.firmwareupdate.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

import kotlinx.coroutines.CoroutineScope

/** LAG for a firmware operation, which may take some time to complete
 *
 * @param id: identifier of this update operation */
class FirmwareOperationLAG(internal val id: String,
                           private val coroutineScope: CoroutineScope,
                           val statusLAG: FirmwareStatusLAG = FirmwareStatusLAG(coroutineScope),
                           val statusDetailLAG: FirmwareStatusDetailLAG = FirmwareStatusDetailLAG(coroutineScope),
                           private val cancelAction: (String) -> Unit, private val removeAction: (String) -> Unit) {
    /** Setting this invokes the cancel action for this operation */
    val onCancel = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.RW, Concept.CANCEL)) { cancelAction(id) }

    /**
     * Setting this invokes the remove action for this operation.
     */
    val onRemove = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.RW, Concept.UNKNOWN)) { removeAction(id) }
}
