/*
 * Collects changes in insertion order; the read-only view also shows later additions.
 */
package com.dradalor.model.changes

class ChangeAccumulator {
    val changes : List<IChange>
        get() = this._changes

    private val _changes = mutableListOf<IChange>()

    fun add(change: IChange) {
        this._changes.add(change)
    }
}
