/*
 * Adds a home item only when no item of the same class is present.
 */
package com.dradalor.mmw.prodashboard

internal fun MutableList<ProHomeItems>.addUnique(item: ProHomeItems) {
    if (this.firstOrNull { it::class == item::class } == null) this.add(item)
}
