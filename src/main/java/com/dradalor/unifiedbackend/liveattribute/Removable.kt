/*
 * Single-method handle; LiveAttribute.observe returns one whose remove cancels observing.
 */
package com.dradalor.unifiedbackend.liveattribute

fun interface Removable {
    fun remove()
}
