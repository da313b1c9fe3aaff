/*
 * Looks up a layered icon for a processor type; every branch returns null, so callers must handle
 * null for all types.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.dataModels.LayeredIcon
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.processorinformation.data.enum_.ProcessorType

object ProcessorTypeToIconMapper {
    fun getIconOrNull(processorType: ProcessorType): LayeredIcon? {
        return when (processorType) {
            ProcessorType.UNKNOWN -> null
            else -> kotlin.run {
                LutLog.w(
                    LOGGER_TAG,
                    "getIconOrNull(): Mapping not found for $processorType. Returning `null`."
                )
                null
            }
        }
    }
}
