/*
 * Keeps a crash count through ApplicationCache, which stores and changes the value. It reports
 * whether that count has reached the crash threshold that VariantEngine supplies.
 */
package com.dradalor.mmw.helper

import android.content.Context
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.interfaces.ICrashLoopHelper

object CrashLoopHelper: ICrashLoopHelper {

    override fun crashCountExceedsThreshold(context: Context): Boolean {
        val currentCrashCount = getCrashCount(context)
        // The check is meets-or-exceeds, so with a threshold of 3 a count of 3 already returns
        // true.
        return currentCrashCount >= VariantEngine.automaticCrashDetectCrashThreshold()
    }

    override fun getCrashCount(context: Context): Int {
        return ApplicationCache.getCrashCount(context)
    }

    override fun incrementCrashCount(context: Context) {
        ApplicationCache.incrementCrashCount(context)
    }

    override fun resetCrashCount(context: Context) {
        ApplicationCache.resetCrashCount(context)
    }
}
