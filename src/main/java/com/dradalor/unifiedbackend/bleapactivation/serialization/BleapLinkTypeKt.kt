/*
 * Converts a serialized link type to its leap LinkType counterpart.
 */
@file:JvmName("BleapLinkTypeKt")

package com.dradalor.unifiedbackend.bleapactivation.serialization

import com.dradalor.leap.link.enum_.LinkType

fun BleapLinkType.toLeap() =
    when (this) {
        BleapLinkType.Pegasus -> LinkType.CCX
    }
