package com.dradalor.mmw.receiver

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.dradalor.mmw.launch.view.SplashActivity
import com.dradalor.mmw.service.AdhocConnectionService
import com.dradalor.roomdb.MemoryKeyStore
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The setup reminder: the alarm set while the bridge takes its update, the notification it shows when it fires with
 * the app in the background, and the next launch, which cancels both. And the voice-action hook (#79), which hands a
 * broadcast to it on to the adhoc connection service.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SetupReminderTest {
    private val app: Application by lazy { ApplicationProvider.getApplicationContext() }
    private val alarms by lazy { shadowOf(app.getSystemService(AlarmManager::class.java)) }
    private val notifications by lazy { shadowOf(app.getSystemService(NotificationManager::class.java)) }

    @Test
    fun theReminderShowsOnlyInTheBackgroundAndTheNextLaunchCancelsIt() {
        // as Android does at the start of the app's process (Robolectric does not): the process lifecycle, which tells
        // the app when it goes to the background
        MemoryKeyStore.install()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val now = System.currentTimeMillis()
        SetupReminderReceiver.scheduleAReminderForUpdate(app, now + 20 * 60_000)
        SetupReminderReceiver.scheduleAReminderForUpdate(app, now + 10 * 60_000)
        // the second replaces the first
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(listOf(AlarmManager.RTC_WAKEUP, now + 10 * 60_000), listOf(alarm.type, alarm.triggerAtTime))

        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.size())

        SetupReminderReceiver.scheduleAReminderForUpdate(app, now + 10 * 60_000)
        splash.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        shadowOf(Looper.getMainLooper()).idle()
        val reminder = notifications.allNotifications.single()
        assertEquals("Notification text bridge upgrade", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(SplashActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component!!.className)

        SetupReminderReceiver.scheduleAReminderForUpdate(app, now + 10 * 60_000)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(0, notifications.size())
    }

    @Test
    fun theVoiceActionHookStartsTheAdhocServiceWithTheBroadcastsExtras() {
        MemoryKeyStore.install()
        // the app's own start begins its connection service
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent().setClass(app, GoogleNowVoiceActionsReceiver::class.java).putExtra("query", "lights on"))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(AdhocConnectionService::class.java.name, started.component!!.className)
        assertEquals("lights on", started.getStringExtra("query"))
    }
}
