/*
 * Wraps another ITipDisplayer and writes an info log line before passing each display or hide call
 * on unchanged.
 */
package com.dradalor.featurerecommendation.displayers

import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.featurerecommendation.interfaces.ITipDisplayer
import com.dradalor.logginglib.LutLog

/**
 * Logs every tip shown or hidden, then passes it on to the underlying displayer.
 */
class LoggingTipDisplayerDecorator(private val displayer: ITipDisplayer) : ITipDisplayer {
    private val LOGGER_TAG = LoggingTipDisplayerDecorator::class.simpleName

    override fun displayTip(tip: ITip<*>) {
        // The line is written before delegating, so it appears even if the wrapped displayer
        // throws.
        LutLog.i(LOGGER_TAG, "Displaying tip ${tip.uID} at ${tip.bestTime} for ${tip.duration} ms")
        displayer.displayTip(tip)
    }

    override fun hideTip(uid: String?) {
        LutLog.i(LOGGER_TAG, "Hiding tip $uid")
        displayer.hideTip(uid)
    }
}
