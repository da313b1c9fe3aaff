/*
 * Wraps an aggregator, forwarding every IAggregator member to it by Kotlin interface delegation,
 * and adds timed analytics reports of how many devices it holds. start schedules two reports on
 * one Timer, and stop cancels that Timer, so any report that has not fired yet is dropped.
 */
package com.dradalor.bluetoothclaiming

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.Observable
import java.util.Timer
import java.util.TimerTask

/**
 * Wraps an aggregator and delegates all calls to it.
 * It also reports the number of discovered devices to analytics after fixed delays.
 *
 * Usage: Call start() to schedule the reports, and stop() to stop the timer
 */
open class AnalyticReportingAggregator(private val underlyingAggregator: IAggregator) :
    IAggregator by underlyingAggregator {
    companion object {
        private const val FIRST_REPORT_DELAY_SECONDS = 5
        private const val SECOND_REPORT_DELAY_SECONDS = 30
    }
    private var timer: Timer = Timer()
    /**
     * Never reset, so start schedules reports at most once per instance, even after stop.
     */
    private var alreadyStarted = false

    /**
     * Reads the device count when the task fires, so the 30-second report includes devices found
     * after the 5-second one; delay only labels the log line.
     */
    private fun reportCount(delay: Int) {
        val currentCount = underlyingAggregator.devices.size.toString()
        LutLog.i(LOGGER_TAG, "Reporting " + currentCount + " after " + delay + " seconds.")
        val analyticEvent = AnalyticEvent ("Ketra activation - Entered Claiming screen")
        analyticEvent.addAttribute("Number of devices", currentCount)
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    @Synchronized
    fun start() {
        if (!alreadyStarted) {
            alreadyStarted = true
            // Delays are converted to milliseconds, e.g. 5 * 1000 = 5000.
            timer.schedule(object : TimerTask() {
                override fun run() { reportCount(FIRST_REPORT_DELAY_SECONDS) }
            }, FIRST_REPORT_DELAY_SECONDS.toLong() * 1000)
            timer.schedule(object : TimerTask() {
                override fun run() { reportCount(SECOND_REPORT_DELAY_SECONDS) }
            }, SECOND_REPORT_DELAY_SECONDS.toLong() * 1000)
        }
    }

    @Synchronized
    fun stop() {
        timer.cancel()
        timer.purge()
    }
}
