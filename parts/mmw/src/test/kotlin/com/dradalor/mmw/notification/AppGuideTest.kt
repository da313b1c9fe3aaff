/*
 * Robolectric tests of the app guide's tips, run with an in-memory key store and a database that
 * is opened only when a test first touches it. The first test records a first-connection time,
 * initialises AppGuideManager and expects a wake-up job only once the package manager reports the
 * recommendation-service feature; it then compares CasetaTipTracker's tips with times built by at.
 * The second test gives an AppGuide a three-tip tracker, a notification displayer and a job
 * scheduler, then checks the shown notification, the next wake-up and that a tapped tip stays
 * gone.
 */
package com.dradalor.mmw.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import com.dradalor.featurerecommendation.AppGuide
import com.dradalor.featurerecommendation.displayers.AmazonLiveCardTipDisplayer
import com.dradalor.featurerecommendation.tips.TipBuilder
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.helper.DaoHelper
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.launch.view.SplashActivity
import com.dradalor.mmw.service.RecommendationService
import com.dradalor.roomdb.MemoryKeyStore
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The app guide's tips: the Caseta tips' days and hours after the first connection, the devices that get them, and
 * how a due tip is shown, the next wake-up scheduled and a tapped tip ended.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppGuideTest {
    /**
     * MemoryKeyStore.install runs before the context is first fetched, so it comes before anything
     * that uses app.
     */
    private val app: Application by lazy { MemoryKeyStore.install(); ApplicationProvider.getApplicationContext() }
    /**
     * Opening the database also registers it with DaoHelperHolder; tearDown closes it and clears
     * the holder again.
     */
    private val database by lazy { DaoHelper().also { it.openDatabase(app, "a0b1c2d3"); DaoHelperHolder.init(it) } }
    private val jobs by lazy { app.getSystemService(JobScheduler::class.java) }

    @After
    fun tearDown() {
        // If a test never touched database, reading it here opens it only to close it.
        database.closeDatabase()
        DaoHelperHolder.init(null)
    }

    /**
     * Returns the millis of `days` days after `from` at hour:minute with seconds and millis
     * zeroed; the clone leaves `from` unchanged. For example, from 14:37 on the 10th with days 3
     * and hour 6 gives the 13th at 06:00:00.000.
     */
    private fun at(from: Calendar, days: Int, hour: Int, minute: Int = 0) = (from.clone() as Calendar).apply {
        add(Calendar.DAY_OF_MONTH, days)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun casetaTipsComeDailyFromTheirDayAfterTheFirstConnectionOnDevicesWithTheRecommendationService() {
        // Reading the lazy property opens and registers the database before the manager handles
        // tips.
        database
        val first = Calendar.getInstance()
        ApplicationCache.getInstance().setTimeFirstConnectedToAnySystem(app, first.timeInMillis)
        AppGuideManager.initialize(app)
        AppGuideManager.getInstance().handleTips()
        assertTrue(jobs.allPendingJobs.isEmpty())

        // initialize is called again once the feature is set, and this time exactly one job is
        // expected.
        shadowOf(app.packageManager).setSystemFeature("com.amazon.feature.recommendation_service", true)
        AppGuideManager.initialize(app)
        AppGuideManager.getInstance().handleTips()
        // the service wakes up for the first tip: day 3's morning scene
        val wakeup = jobs.allPendingJobs.single()
        assertEquals(RecommendationService::class.java.name, wakeup.service.className)
        // The job's earliest run, now plus minLatency, must fall within a minute of day 3 at
        // 06:00; the values are compared as doubles so that the delta applies.
        assertEquals(at(first, 3, 6).toDouble(), (System.currentTimeMillis() + wakeup.minLatencyMillis).toDouble(), 60_000.0)
        // and runs at the latest five minutes after it
        assertEquals(5 * 60_000L, wakeup.maxExecutionDelayMillis - wakeup.minLatencyMillis)

        // 14 days of each; the movie tip wants a dimmable light in a living area, which this home lacks
        val tips = CasetaTipTracker(app, first.timeInMillis).tips
        // groupBy maps each uID to its best times in list order; the cooking tip, for instance,
        // must give 14 times, days 6 to 19 at 16:00.
        assertEquals(mapOf(
            "com.dradalor.mmw.good_morning_scene_tip" to (3..16).map { at(first, it, 6) },
            "com.dradalor.mmw.goodnight_scene_tip" to (3..16).map { at(first, it, 19) },
            "com.dradalor.mmw.cooking_scene_tip" to (6..19).map { at(first, it, 16) },
            "com.dradalor.mmw.setup_smart_away_tip" to (30..43).map { at(first, it, 17) },
        ), tips.groupBy({ it.uID }, { it.bestTime }))
        // The tracker's list must already be in ascending best-time order.
        assertEquals(tips.map { it.bestTime }.sorted(), tips.map { it.bestTime })
    }

    @Test
    fun aDueTipIsShownTheNextIsScheduledAndTheUsersTapEndsIt() {
        database
        val now = Calendar.getInstance()
        // Three tips at the current hour and minute, for today, tomorrow and the day after, each
        // shown for an hour.
        val tracker = object : BaseTipTracker() {
            override fun getUid() = "tips"
            override fun getTips() = listOf(
                tip("due", now, 0), tip("tomorrow", now, 1), tip("day after", now, 2))

            fun tip(uid: String, day: Calendar, days: Int) = TipBuilder(this, uid, "Tip $uid")
                .clickDestination(Intent().setClassName(app, "com.dradalor.mmw.activity.MyHomeActivity").putExtra("tip_uid", uid))
                .showOnDay((day.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, days) })
                .showAtTimeOfDay(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE])
                .showForDuration(60 * 60_000)
                .build()
        }
        val guide = AppGuide()
        guide.addTipTracker(tracker, AmazonLiveCardTipDisplayer(app, R.mipmap.ic_launcher), RecommendationJobServiceWakeupScheduler(app))
        guide.handleTips()

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = notifications.allNotifications.single()
        // Only today's tip is due, so a single notification carries its text.
        assertEquals("Tip due", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // its tap opens the splash screen, under the name the tip gives, with the tip's uid
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, app.packageManager.getActivityInfo(tap.component!!, 0).targetActivity)
        assertEquals("due", tap.getStringExtra("tip_uid"))
        // The next wake-up must fall within a minute of tomorrow at the same hour and minute, when
        // the second tip is due.
        assertEquals(at(now, 1, now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE]).toDouble(),
            (System.currentTimeMillis() + jobs.allPendingJobs.single().minLatencyMillis).toDouble(), 60_000.0)

        // Once the tip is received its notification is gone, and handling the tips again shows
        // nothing, since the other tips are not yet due.
        guide.tipReceivedByUser("due")
        assertEquals(0, notifications.size())
        guide.handleTips()
        assertEquals(0, notifications.size())
    }
}
