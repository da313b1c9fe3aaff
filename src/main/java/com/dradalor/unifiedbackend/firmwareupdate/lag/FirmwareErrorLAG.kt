/*
 * Holds one error attribute for firmware update. It starts as an empty string with mode NONE.
 * updateErrorInfo either shows a failure's message as readable, or hides the attribute again when
 * there is no error.
 */
package com.dradalor.unifiedbackend.firmwareupdate.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.CoroutineScope

class FirmwareErrorLAG(coroutineScope: CoroutineScope) {
    val error = BasicAttribute(
        coroutineScope,
        BasicData<String>(
            "",
            AccessMode.NONE,
            Concept.ERROR_SOMETHING_WENT_WRONG
        )
    )

    internal fun updateErrorInfo(err: Throwable?) {
        if (err != null) {
            Logger.error("Firmware Update LEAP Err: ${err.message}")
            // A null message is stored as an empty string. Switching the mode to R is what makes
            // the error visible.
            error.setData(error.data.copy(value = err.message ?: "", mode = AccessMode.R))
            return
        }

        // Clearing only hides the attribute and keeps the last message. setData is skipped when
        // the attribute is already hidden.
        if (error.data.mode != AccessMode.NONE) {
            error.setData(error.data.copy(mode = AccessMode.NONE))
        }
    }
}
