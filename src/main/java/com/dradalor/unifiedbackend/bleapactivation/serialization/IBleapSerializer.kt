/*
 * Converts between text lines and BleapData; parse returns either the data or a
 * BleapCorruptionError.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import com.dradalor.unifiedbackend.bleapactivation.BleapCorruptionError
import com.dradalor.unifiedbackend.utility.Either

interface IBleapSerializer {
    fun parse(lines: List<String>): Either<BleapData, BleapCorruptionError>
    fun encode(data: BleapData): List<String>
}
