/*
 * Update callback that takes an untyped, nullable value, plus a call to remove updates.
 */
package com.dradalor.mmw.interfaces

interface OnUpdateListener {
    fun onUpdate(mvm: Any?)
    fun removeUpdates()
}
