/*
 * Tests AppGuide and its tips against an in-memory tracker. Tips are built with TipBuilder for a
 * time window. handleTips posts due tips as notifications through the logging and live-card
 * displayers and reports the next wake-up to a recording scheduler. MemoryTracker keeps tips and
 * per-tip show and received counts in maps, which the tests write to directly to reach the count
 * limits. JUnit makes a new instance for each test, so the tracker, the notification shadow and
 * the wake-up list start empty every time.
 */
package com.dradalor.base

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dradalor.featurerecommendation.AppGuide
import com.dradalor.featurerecommendation.displayers.AmazonLiveCardTipDisplayer
import com.dradalor.featurerecommendation.displayers.LoggingTipDisplayerDecorator
import com.dradalor.featurerecommendation.interfaces.IGuideWakeupScheduler
import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.featurerecommendation.interfaces.ITipTracker
import com.dradalor.featurerecommendation.tips.SystemStateTip
import com.dradalor.featurerecommendation.tips.TipBuilder
import com.dradalor.featurerecommendation.trackers.DownscaledTimeTipTrackerDecorator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Keeps its tips and their counts in memory. */
class MemoryTracker(private val uid: String) : ITipTracker {
    val tipList = mutableListOf<ITip<*>>()
    /**
     * A missing key reads as 0 through getShowCount. Keys are nullable because the interface
     * passes nullable tip ids.
     */
    val shown = mutableMapOf<String?, Int>()
    val received = mutableMapOf<String?, Int>()
    override fun getUid() = uid
    override fun getTips(): MutableList<ITip<*>> = tipList
    override fun deleteTips() = tipList.clear()
    override fun getShowCount(tipUID: String?) = shown[tipUID] ?: 0
    /**
     * Reads the current count (0 when absent) and stores one more.
     */
    override fun incrementShowCount(tipUID: String?) = shown.set(tipUID, getShowCount(tipUID) + 1)
    override fun getTipReceivedByUserCount(tipUID: String?) = received[tipUID] ?: 0
    override fun incrementTipReceivedByUserCount(tipUID: String?) = received.set(tipUID, getTipReceivedByUserCount(tipUID) + 1)
}

@RunWith(RobolectricTestRunner::class)
class AppGuideTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val tracker = MemoryTracker("tracker")
    /**
     * Records each (now, wakeupTime) pair that AppGuide passes to the scheduler. The tests compare
     * only the second element.
     */
    private val wakeups = mutableListOf<Pair<Long, Long>>()
    private val guide = AppGuide().apply {
        addTipTracker(
            tracker,
            LoggingTipDisplayerDecorator(AmazonLiveCardTipDisplayer(context, android.R.drawable.ic_dialog_info)),
            object : IGuideWakeupScheduler {
                override fun scheduleWakeup(now: Long, wakeupTime: Long) {
                    wakeups.add(now to wakeupTime)
                }
            })
    }

    /**
     * The window starts at the given day and hour:minute, lasts one hour (60*60*1000 = 3,600,000
     * ms), and allows the tip to be shown at most three times.
     */
    private fun tipAt(uid: String, time: Calendar) = TipBuilder(tracker, uid, "Try $uid")
        .showOnDay(time)
        .showAtTimeOfDay(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
        .showForDuration(60 * 60 * 1000L)
        .showMaxTimes(3)
        .build()

    /**
     * Going back one minute puts a day-0 tip just inside its one-hour window, so it is due rather
     * than scheduled. For example, at 10:00 the tip is set for 09:59 and stays due until 10:59.
     */
    private fun inDays(days: Int) = Calendar.getInstance().apply {
        add(Calendar.MINUTE, -1)
        add(Calendar.DAY_OF_MONTH, days)
    }

    @Test
    fun aDueTipIsShownAndTheNextOneScheduled() {
        // Only the day-0 tip is due. The expected wake-up is the best time of the day-2 tip, the
        // nearest future one, not the day-3 tip.
        tracker.tipList += listOf(tipAt("scene", inDays(0)), tipAt("away", inDays(2)), tipAt("movie", inDays(3)))

        guide.handleTips()

        // "android.text" is the notification extras key that holds the tip's text.
        assertEquals("Try scene", notifications.allNotifications.single().extras.getString("android.text"))
        assertEquals(listOf(tracker.tipList[1].bestTime), wakeups.map { it.second })
    }

    @Test
    fun aTipReceivedByTheUserIsCountedHiddenAndNotShownAgain() {
        tracker.tipList += tipAt("scene", inDays(0))
        guide.handleTips()

        // Marking the tip received is expected to count once and remove its notification, so the
        // second handleTips posts nothing.
        guide.tipReceivedByUser("scene")
        guide.handleTips()

        assertEquals(1, tracker.getTipReceivedByUserCount("scene"))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun removingATrackerDeletesItsTips() {
        tracker.tipList += tipAt("scene", inDays(0))

        // The uid matches the one MemoryTracker was built with.
        guide.removeTipTracker("tracker")
        guide.handleTips()

        assertTrue(tracker.tipList.isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aBuiltTipIsNeededOnlyInItsWindowWhileShownFewerThanItsMaximum() {
        val due = tipAt("scene", inDays(0))
        assertTrue(due.isNeeded())
        // A due tip is needed now and so is not scheduled. A tip for tomorrow is scheduled.
        assertFalse(due.shouldBeScheduled())
        // Yesterday's one-hour window is already over, so that tip is not needed.
        assertFalse(tipAt("old", inDays(-1)).isNeeded())
        assertTrue(tipAt("later", inDays(1)).shouldBeScheduled())

        // Reaching showMaxTimes (3) makes the tip unneeded.
        tracker.shown["scene"] = 3
        assertFalse(due.isNeeded())
        // A builder with no day or time set is expected to throw IllegalStateException from build.
        assertTrue(runCatching { TipBuilder(tracker, "x", "y").build() }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun theDownscalingTrackerMovesTipsTowardTheCenterTime() {
        val later = tipAt("later", inDays(10))
        tracker.tipList += later
        val center = System.currentTimeMillis()

        val scaled = DownscaledTimeTipTrackerDecorator(tracker, center, 1000).tips.single()

        // Times are pulled toward center by the factor 1000. A tip about 10 days (about
        // 864,000,000 ms) ahead lands about 864,000 ms, roughly 14 minutes, after center. The
        // duration shrinks from 3,600,000 ms to 3,600 ms.
        assertEquals(center + (later.bestTime - center) / 1000, scaled.bestTime)
        assertEquals(later.duration / 1000, scaled.duration)
        assertEquals("later", scaled.uID)

        // A center that brings the tip's downscaled time to a second ago makes it due now
        val dueCenter = (System.currentTimeMillis() - 1000 - later.bestTime / 1000) * 1000 / 999
        val due = DownscaledTimeTipTrackerDecorator(tracker, dueCenter, 1000).tips.single()
        assertTrue(due.isNeeded())
        // The scaled tip is expected to see the received count stored in the same MemoryTracker,
        // and one receipt makes it unneeded.
        tracker.received["later"] = 1
        assertFalse(due.isNeeded())
    }

    @Test
    fun aSystemStateTipIsNeededWhileItsCountsAllowAndItsCheckPasses() {
        var hasDevices = false
        // The tip is needed when evaluation(getPreconditions()) is true. Here evaluation negates,
        // so the tip is needed only while hasDevices is false.
        val tip = SystemStateTip(tracker, "devices", text = "Add a device", hint = null, clickDestination = null,
            getPreconditions = { hasDevices }, evaluation = { !it })

        assertTrue(tip.isNeeded())
        hasDevices = true
        assertFalse(tip.isNeeded())
        hasDevices = false
        // A received count of 2 is expected to block the tip even though the check passes again.
        tracker.received["devices"] = 2
        assertFalse(tip.isNeeded())
    }
}
