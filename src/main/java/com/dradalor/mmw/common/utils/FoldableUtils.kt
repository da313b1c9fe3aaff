/*
 * Holds a process-wide foldable flag that, once set, is never cleared.
 */
package com.dradalor.mmw.common.utils

object FoldableUtils {
    private var isFoldable = false

    fun isDeviceFoldable(): Boolean {
        return isFoldable
    }

    fun setDeviceFoldable() {
        isFoldable = true
    }
}
