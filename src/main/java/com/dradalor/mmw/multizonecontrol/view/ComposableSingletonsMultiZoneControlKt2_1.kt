/*
 * A singleton function object that takes a CCTProperties, ignores it and returns Unit, so it can
 * stand in as a callback that does nothing.
 */
package com.dradalor.mmw.multizonecontrol.view

internal object ComposableSingletonsMultiZoneControlKt2_1 : (CCTProperties) -> Unit {
    override fun invoke(it: CCTProperties) = Unit
}
