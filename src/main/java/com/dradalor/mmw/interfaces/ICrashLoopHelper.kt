/*
 * Declares how crash counts are checked against a threshold, incremented, reset and, for tests,
 * read directly, each through a Context.
 */
package com.dradalor.mmw.interfaces

import android.content.Context
import androidx.annotation.VisibleForTesting

interface ICrashLoopHelper {
    fun crashCountExceedsThreshold(context: Context): Boolean

    fun incrementCrashCount(context: Context)

    fun resetCrashCount(context: Context)

    @VisibleForTesting
    fun getCrashCount(context: Context): Int
}
