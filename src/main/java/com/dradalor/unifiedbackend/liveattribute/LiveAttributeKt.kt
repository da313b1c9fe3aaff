/*
 * Returns the data itself when its mode has R, otherwise null.
 */
@file:JvmName("LiveAttributeKt")
@file:JvmMultifileClass

package com.dradalor.unifiedbackend.liveattribute

fun <U, M, T : LiveAttributeData<U, M>> T.readable(): T? {
    return if (mode.contains(AccessMode.R)) this else null
}
