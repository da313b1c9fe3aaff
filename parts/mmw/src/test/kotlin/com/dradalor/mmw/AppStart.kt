package com.dradalor.mmw

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inspector.WindowInspector
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.android.okhttp.HttpHandler
import com.android.okhttp.HttpsHandler
import com.android.okhttp.internal.tls.OkHostnameVerifier
import com.dradalor.roomdb.MemoryKeyStore
import io.rollout.android.Rox
import java.io.BufferedReader
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.PrintStream
import java.net.URL
import java.time.Duration
import java.time.Instant
import javax.net.ssl.HttpsURLConnection
import java.security.KeyStore
import javax.crypto.spec.SecretKeySpec
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowPausedMessageQueue
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The app's process on the phone, a JVM of its own that [Phone] starts and ends (not a test: surefire runs it only
 * when named). It plays the system's part around the app: the launcher starts the manifest's MAIN/LAUNCHER activity,
 * the activity manager opens each activity the app starts (its back stack, results, launch flags) and starts its
 * services (Robolectric binds them for real: robolectric.bindRealServices), the touch screen takes taps, typing and
 * the back key, and the clock follows the real time, so that the app's timeouts and its background threads keep
 * their pace. The manifest's content providers are created as the process starts, as Android does. An uncaught exception ends the process, as on a phone, after the app's own handler saw it. Steps come
 * on standard input, one a line; each is answered on standard output with the settled screen (the app's logs go to
 * standard error).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The phone's wall clock (Robolectric's, which `due:` moves) is what instrumented code reads as System.currentTimeMillis:
// the app guide's tips library compares it with the tips' times, WorkManager a periodic work's next run with its last.
// The rest of the app keeps the JVM's clock, so that its timeouts keep the real pace.
@Config(qualifiers = "w360dp-h740dp", shadows = [Browser.Engine::class, TaskActivity::class, WidgetHost::class,
    PhoneCamera.Session::class, PhoneCamera.Device::class, PhoneCamera.Reader::class, PhoneTabHost::class, PhoneTabHost.Spec::class,
    PhoneFiles.Scanner::class, PhoneQueue::class],
    instrumentedPackages = ["com.dradalor.featurerecommendation", "androidx.work"])
class AppStart {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setOut(System.err)
            System.setProperty("robolectric.bindRealServices", "true")
            // A window lands where the window manager puts it: by its gravity, x and y over the display, at the size it
            // measured (by default Robolectric puts it at x, y: a centred popover in the top-left corner).
            System.setProperty("robolectric.windowManager.useRequestedSize", "true")
            val result = JUnitCore().run(Request.method(AppStart::class.java, "run"))
            result.failures.forEach { System.err.println(it.trace) }
            end(if (result.wasSuccessful()) 0 else 1)
        }

        /** The classes that an app's process loaded (Robolectric instruments each as it loads it): a process started
         *  ahead loads them while it waits for its settings, so that the app's start finds them loaded. */
        val loaded = File("target/phone-classes.txt").absoluteFile

        /** The class-load log of the app's process [pid] (`%p` in the JVM's -Xlog setting), whose names [end] keeps. */
        fun classLog(pid: String) = File(loaded.path.replace(".txt", "-$pid.log"))

        /** Ends the process at once, as the system kills it (no shutdown hooks: the app's data stays for the next
         *  process), without leaving behind the native runtime that Robolectric unpacked for it. */
        fun end(status: Int): Nothing {
            runCatching {
                val log = classLog(ProcessHandle.current().pid().toString())
                val name = Regex("\\[class,load\\] (\\S+) source:")
                val names = log.readLines().mapNotNull { name.find(it)?.groupValues?.get(1) }
                File(log.path + ".names").apply { writeText(names.joinToString("\n")) }.renameTo(loaded)
                log.delete()
            }
            runCatching {
                File("/proc/self/maps").readLines().mapNotNull { Regex("(/\\S*/robolectric-nativeruntime\\d+)/").find(it)?.groupValues?.get(1) }
                    .toSet().forEach { File(it).deleteRecursively() }
            }
            Runtime.getRuntime().halt(status)
            throw IllegalStateException()
        }
    }

    @Test
    fun run() {
        val replies = PrintStream(FileOutputStream(FileDescriptor.out), true, "UTF-8")
        val steps = BufferedReader(InputStreamReader(System.`in`, Charsets.UTF_8))
        if (loaded.exists()) loaded.readLines().forEach { runCatching { Class.forName(it, false, AppStart::class.java.classLoader) } }
        // The process's settings (system properties) come first: it may have been started before the phone knew them.
        protocolFields(steps.readLine() ?: end(0)).filter { '=' in it }
            .forEach { System.setProperty(it.substringBefore('='), it.substringAfter('=')) }
        if (System.getProperty("phone.logcat") != null) org.robolectric.shadows.ShadowLog.stream = System.err
        val base = RuntimeEnvironment.getTempDirectory().basePath.toFile()
        System.getProperty("phone.data")?.let { File(it).copyRecursively(base, overwrite = true) }
        replies.println(protocolLine(listOf("ready", base.path)))
        val device = Device()
        device.boot()
        while (true) {
            val step = steps.readLine() ?: break
            if (step == "quit" || step == "kill") end(0)
            replies.println(device.run(step))
            if (device.crashed != null) end(0)
        }
    }
}

/** The framework's own TabHost: Robolectric's keeps the tabs to itself, and its tab widget stays empty. */
@Implements(android.widget.TabHost::class)
class PhoneTabHost : org.robolectric.shadows.ShadowViewGroup() {
    @Implements(android.widget.TabHost.TabSpec::class)
    class Spec
}

/** The main looper's queue, where a message that another thread posts (the bridge's answer) comes due at the phone's
 *  real time, as on a device: not at the time where the phone's clock stands still while a step runs the main thread. */
@Implements(MessageQueue::class)
class PhoneQueue : ShadowPausedMessageQueue() {
    @Implementation
    override fun enqueueMessage(msg: Message, `when`: Long): Boolean {
        val main = Looper.getMainLooper()
        val late = if (`when` != 0L && msg.target?.looper == main && !main.isCurrentThread) Device.realTime() - SystemClock.uptimeMillis() else 0
        return super.enqueueMessage(msg, `when` + late.coerceAtLeast(0))
    }
}

/** Robolectric's activity, whose finishAffinity and finishAndRemoveTask end the whole task, as on a phone. */
@Implements(Activity::class)
class TaskActivity : ShadowActivity() {
    companion object {
        var taskEnded = false
    }

    @Implementation
    override fun finishAffinity() {
        super.finishAffinity()
        taskEnded = true
    }

    @Implementation
    override fun finishAndRemoveTask() {
        super.finishAndRemoveTask()
        taskEnded = true
    }
}

/** A step that could not be done: its reason goes back to the phone. */
class StepFailed(message: String) : Exception(message)

/** The app crashed: the process ends once the phone has been told. */
private class Crashed : Exception()

/** The system's side of the phone, inside the app's process. */
class Device {
    val app: Application by lazy { ApplicationProvider.getApplicationContext() }
    var crashed: Throwable? = null
        private set
    private var uncaught: Throwable? = null
    private val events = mutableListOf<String>()
    private val task = mutableListOf<Shown>()
    private val services = mutableMapOf<String, Service>()
    private var permissions: ShadowActivity.PermissionsRequest? = null
    private var answered: ShadowActivity.PermissionsRequest? = null
    private var toasts = 0
    private val notified = mutableSetOf<Int>()
    private val realStart = Instant.now().toEpochMilli()
    private var clockStart = 0L
    val system = PhoneSystem(this)
    val browser = Browser(this)

    companion object {
        /** Where the phone's clock would stand now, at the real time's pace (what [pump] lets it catch up with). */
        @Volatile
        var realTime: () -> Long = SystemClock::uptimeMillis
    }

    /** An activity of the task: how it was started, and where it stands in its life. */
    private class Shown(val controller: ActivityController<out Activity>, val intent: Intent, val requester: Activity?,
                        val requestCode: Int) {
        val activity: Activity get() = controller.get()
        var resumed = true
        var stopped = false
    }

    /** A view, Compose node or web control that a step found: where it is and how to reach it. */
    class Found(val root: View, val bounds: RectF, val view: View? = null, val node: SemanticsNode? = null,
                val web: Browser.Control? = null)

    fun boot() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        clockStart = SystemClock.uptimeMillis()
        realTime = { clockStart + now() }
        // The runtime's own handler, under the app's: an uncaught exception ends the process.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (uncaught == null) uncaught = e }
        MemoryKeyStore.install()
        keepKeys()
        // The app's HttpURLConnections are Android's (its OkHttp, in the runtime), with Android's host name check, as on
        // a phone: the JDK's own drop the body of a 401 answer to a streamed request, which the app reads.
        URL.setURLStreamHandlerFactory { mapOf("http" to HttpHandler(), "https" to HttpsHandler())[it] }
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE)
        // Frames come with the phone's clock, as on a device: an endless animation (a spinner) doesn't hold a step
        ShadowChoreographer.setPaused(true)
        // The feature-flag service has no stand-in: its values for this device (phone.flags, "name=value,...")
        // reach the SDK as overrides kept on the device, before the app starts.
        System.getProperty("phone.flags")?.split(',')?.filter { '=' in it }?.forEach {
            Rox.getOverrides().setOverride(it.substringBefore('=').trim(), it.substringAfter('=').trim())
        }
        // The device's system features (phone.features, "name,..."), as its build declares them: the package
        // manager's, which Robolectric keeps for the process, set before the application exists.
        System.getProperty("phone.features")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            ShadowPackageManager().setSystemFeature(it.trim(), true)
        }
        inApp {
            app
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
                Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
            }
        }
        if (granted.exists()) shadowOf(app).grantPermissions(*granted.readLines().toTypedArray())
        system.boot()
        launch()
    }

    private val granted get() = RuntimeEnvironment.getTempDirectory().basePath.resolve("granted-permissions").toFile()

    /** The key store keeps the app's keys across its processes, as Android's does: they stay with its data. */
    private fun keepKeys() {
        val kept = RuntimeEnvironment.getTempDirectory().basePath.resolve("keystore").toFile()
        val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (kept.isDirectory) {
            kept.listFiles()!!.forEach { store.setKeyEntry(it.name, SecretKeySpec(it.readBytes(), "AES"), null, null) }
        } else {
            kept.mkdirs()
            store.aliases().toList().forEach { File(kept, it).writeBytes(store.getKey(it, null).encoded) }
        }
    }

    fun launch() = inApp {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, null, -1)
    }

    /** Runs one step and answers with the screen. */
    fun run(step: String): String {
        val verb = step.substringBefore(':')
        val argument = step.substringAfter(':', "")
        val status = try {
            when (verb) {
                "look" -> settle()
                "tap" -> tap(argument)
                "hold" -> tap(argument, hold = true)
                "touch" -> touchAt(argument)
                "home" -> { task.lastOrNull()?.let { pause(it); stop(it) }; settle() }
                "recreate" -> { task.lastOrNull()?.let { inApp { recreate(it) } }; settle() }
                "type" -> type(argument.substringBefore('='), argument.substringAfter('=', ""))
                "back" -> back()
                "done" -> done()
                "wait" -> { until("'$argument' to show", 60_000) { (texts() + events).any { it.contains(argument) }.takeIf { it } }; settle() }
                "crash" -> { Handler(Looper.getMainLooper()).post { throw RuntimeException("am crash ${app.packageName}") }; settle() }
                "screenshot" -> screenshot(File(argument))
                else -> if (!system.run(verb, argument)) throw StepFailed("no such step: $step")
            }
            "ok"
        } catch (e: Crashed) {
            "crashed"
        } catch (e: StepFailed) {
            e.message!!
        } catch (e: Exception) {
            e.printStackTrace()
            "the phone failed: $e"
        }
        val screen = if (crashed != null) emptyList() else runCatching { texts() }.getOrElse { listOf("(unreadable: $it)") }
        val reply = listOf(status, name(), screen.size.toString()) + screen + events +
            (if (crashed != null) emptyList() else runCatching { system.widgets() }.getOrElse { emptyList() })
        events.clear()
        return protocolLine(reply)
    }

    // The clock and the app's threads

    private fun now() = Instant.now().toEpochMilli() - realStart

    /** The phone's clock jumps [ms] ahead of the real time (and keeps the real pace from there). */
    fun advance(ms: Long) {
        clockStart += ms
    }

    /** Lets the app run up to the real time: the main looper's due tasks, the activities and services it started. */
    fun pump() {
        val ahead = realTime() - SystemClock.uptimeMillis()
        // the next frame (a new screen's first, which makes its menu) runs at its time, before what comes due later
        val frame = ((ShadowChoreographer.getNextVsyncTimeNanos() - ShadowSystem.nanoTime() + 999_999) / 1_000_000).takeIf { it in 1 until ahead } ?: 0
        inApp {
            if (frame > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame))
            if (ahead > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ahead - frame)) else shadowOf(Looper.getMainLooper()).idle()
            uncaught?.let { crash(it, false) }
            services()
            activities()
            browser.pump()
            system.pump()
        }
        observe()
    }

    /** Runs the app until its screen stays the same for a while (at most [maxMs]). */
    fun settle(maxMs: Long = 15_000, quietMs: Long = 500) {
        val start = now()
        var changed = start
        var last = signature()
        while (now() - start < maxMs) {
            pump()
            val current = signature()
            if (current != last) {
                last = current
                changed = now()
            } else if (now() - changed >= quietMs) {
                return
            }
            Thread.sleep(20)
        }
    }

    /** Runs the app until [found] gives something (at most [maxMs]), then returns it. */
    fun <T : Any> until(what: String, maxMs: Long = 15_000, found: () -> T?): T {
        val start = now()
        while (true) {
            pump()
            found()?.let { return it }
            if (now() - start > maxMs) throw StepFailed("gave up waiting for $what")
            Thread.sleep(20)
        }
    }

    private fun signature() = name() + texts().joinToString("\n")

    /** Runs code of the app, as the system calls it: what it throws is the app's crash. */
    fun <T> inApp(block: () -> T): T = try {
        block()
    } catch (e: Crashed) {
        throw e
    } catch (e: StepFailed) {
        throw e
    } catch (e: Throwable) {
        crash(e, true)
    }

    private fun crash(e: Throwable, onMainThread: Boolean): Nothing {
        if (onMainThread) Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        crashed = e
        events += "The app crashed: $e"
        System.err.println("The app crashed:")
        e.printStackTrace()
        throw Crashed()
    }

    /** Toasts and notifications the app showed since the last look, what the BLE devices did, and the permission dialog. */
    private fun observe() {
        events += PhoneBluetooth.reports()
        events += generateSequence { PlayServicesLocation.reports.poll() }.map { "Play services: $it" }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            events += "Toast: ${ShadowToast.getTextOfLatestToast()}"
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        for (shown in shadowOf(manager).activeNotifications) {
            if (notified.add(shown.id)) {
                val extras = shown.notification.extras
                events += "Notification: ${extras.getCharSequence("android.title") ?: ""} ${extras.getCharSequence("android.text") ?: ""}".trim()
            }
        }
        val front = task.lastOrNull()?.activity ?: return
        val request = shadowOf(front).lastRequestedPermission
        if (request != null && request !== answered && request !== permissions) permissions = request
    }

    // The activity manager

    private fun services() {
        // A service that stopped itself is destroyed, as the system does; the next start creates it anew.
        services.values.removeAll { service -> shadowOf(service).isStoppedBySelf.also { if (it) service.onDestroy() } }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component?.className ?: continue
            val service = services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create().get()
            }
            service.onStartCommand(intent, 0, services.size)
        }
    }

    private fun activities() {
        if (TaskActivity.taskEnded) task.forEach { it.activity.finish() }
        TaskActivity.taskEnded = false
        val started = generateSequence { shadowOf(app).nextStartedActivityForResult }.toList().asReversed()
        shadowOf(app).clearNextStartedActivities()
        // An activity that finishes as it starts another gives way to that one: the one below does not come to the front.
        // One that finishes as it resumes here (a theme's restart) goes at the next look, with what it started.
        for (shown in task.filter { it.activity.isFinishing }.asReversed()) finish(shown, resumeBelow = started.isEmpty())
        val front = task.lastOrNull()?.activity
        for (each in started) start(each.intent, front, each.requestCode)
    }

    fun start(intent: Intent, requester: Activity?, requestCode: Int) {
        val name = intent.component?.takeIf { it.packageName == app.packageName }?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
        if (name == null) {
            PhoneFiles.asked(intent, requester, requestCode)
            events += "To another app: ${describe(intent)}"
            return
        }
        val info = app.packageManager.getActivityInfo(android.content.ComponentName(app.packageName, name), 0)
        // An activity-alias opens its target activity.
        val target = info.targetActivity ?: name
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            task.toList().asReversed().forEach { close(it) }
        } else if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            val existing = task.indexOfLast { it.activity.javaClass.name == target }
            if (existing >= 0) {
                task.subList(existing + 1, task.size).toList().asReversed().forEach { close(it) }
                if (flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                    toFront(task.last(), intent)
                    return
                }
                close(task.last())
            }
        }
        val top = task.lastOrNull()
        if (top != null && top.activity.javaClass.name == target && !top.activity.isFinishing &&
            (flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            toFront(top, intent)
            return
        }
        top?.let { pause(it) }
        val controller = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), intent).setup()
        task += Shown(controller, intent, requester, requestCode)
        top?.let { stop(it) }
    }

    /** A configuration change: the activity is recreated, its state saved and restored.
     *  Robolectric's recreate asks for the new window's focus at once, before its first frame, which the phone's
     *  clock brings: the window has no root yet then, and gets it at that frame. */
    private fun recreate(shown: Shown) {
        try {
            shown.controller.recreate()
        } catch (e: NullPointerException) {
            if (e.stackTrace.getOrNull(1)?.methodName != "windowFocusChanged") throw e
            shown.controller.topActivityResumed(true)
        }
    }

    private fun toFront(shown: Shown, intent: Intent) {
        pause(shown)
        shown.controller.newIntent(intent)
        resume(shown)
    }

    private fun pause(shown: Shown) {
        if (shown.resumed) shown.controller.pause()
        shown.resumed = false
    }

    /** A stopped activity's window is hidden, as the window manager does. */
    private fun stop(shown: Shown) {
        if (!shown.stopped && !shown.activity.isDestroyed) shown.controller.stop()
        shown.activity.window.decorView.visibility = View.INVISIBLE
        shown.stopped = true
    }

    private fun resume(shown: Shown) {
        if (shown.stopped) shown.controller.restart()
        shown.activity.window.decorView.visibility = View.VISIBLE
        if (!shown.resumed) shown.controller.resume().topActivityResumed(true)
        shown.stopped = false
        shown.resumed = true
    }

    private fun close(shown: Shown) {
        pause(shown)
        stop(shown)
        if (!shown.activity.isDestroyed) shown.controller.destroy()
        task.remove(shown)
    }

    /** A finished activity goes; its result goes back to the one that asked for it, which comes to the front. */
    private fun finish(shown: Shown, resumeBelow: Boolean = true) {
        val front = shown === task.last()
        close(shown)
        val requester = shown.requester
        if (shown.requestCode >= 0 && requester != null && !requester.isDestroyed) {
            shadowOf(requester).receiveResult(shown.intent, shadowOf(shown.activity).resultCode, shadowOf(shown.activity).resultIntent)
        }
        if (front && resumeBelow) task.lastOrNull()?.let { resume(it) }
    }

    private fun describe(intent: Intent): String {
        val inner = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) else null
        if (inner != null) return "chooser for ${describe(inner)}"
        val extras = intent.extras?.keySet()?.sorted()?.joinToString(", ") { key ->
            val value = intent.extras!!.get(key)
            "$key=" + if (value is Array<*>) value.joinToString(",") else value.toString()
        }
        return listOfNotNull(intent.action, intent.dataString, intent.type, extras?.let { "[$it]" }).joinToString(" ")
    }

    // The screen

    /** The front activity's name, with " + dialog" when another window (a dialog, a menu) covers it. */
    fun name(): String {
        val front = task.lastOrNull()?.takeIf { !it.stopped }?.activity ?: return ""
        val covered = windows().size > 1 || permissions != null
        return front.javaClass.name + if (covered) " + dialog" else ""
    }

    /** The visible windows, from the back to the front. */
    fun windows(): List<View> {
        val all = WindowInspector.getGlobalWindowViews()
        // A stopped activity's dialogs hide with it: they share its window token.
        val hidden = all.filter { it.visibility != View.VISIBLE }.mapNotNull { token(it) }
        // The window manager stacks an activity's window under the windows that it holds (a dialog shown in onCreate
        // is added before it)
        return all.filter { it.isShown && it.width > 0 && token(it) !in hidden }.fold(mutableListOf<View>()) { stack, window ->
            val base = (window.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION
            stack.apply { add(stack.indexOfFirst { base && token(it) == token(window) }.takeIf { it >= 0 } ?: size, window) }
        }
    }

    private fun token(window: View) = (window.layoutParams as? android.view.WindowManager.LayoutParams)?.token

    /** What the screen shows, window by window, in reading order. */
    fun texts(): List<String> {
        val texts = mutableListOf<String>()
        for (window in windows()) collect(window, texts)
        permissions?.let { texts += permissionTexts(it) }
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        // A Compose field in error shows its texts under it (the supporting text: its message), as a view's error
        if (view is ViewRootForTest) nodes(view).forEach { node -> listOfNotNull(label(node), node.config.getOrNull(SemanticsProperties.Error)).forEach { texts += it }
            if (SemanticsProperties.Error in node.config) node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text } }
        when {
            browser.page(view) != null -> texts += browser.page(view)!!.texts()
            view is TextView -> {
                val text = if (view is EditText) view.text?.toString()?.ifBlank { null } ?: view.hint?.toString() else view.text?.toString()
                listOfNotNull(text, view.error?.toString()).forEach { if (it.isNotBlank()) texts += it }
            }
            view is ViewGroup -> for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
        }
    }

    /** Compose lays out what changed as it draws, which no display does here: its layout runs first. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun nodes(root: ViewRootForTest): List<SemanticsNode> =
        root.apply { measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).filter { !it.boundsInWindow.isEmpty }

    private fun label(node: SemanticsNode): String? {
        val config = node.config
        val texts = config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }
            ?: config.getOrNull(SemanticsProperties.Text)?.map { it.text }
            ?: emptyList()
        return texts.joinToString(" ").ifBlank { null }
    }

    private fun permissionTexts(request: ShadowActivity.PermissionsRequest) =
        listOf("Allow ${app.packageName} to use ${request.requestedPermissions.joinToString(", ")}?", "Allow", "Don't allow")

    // Finding what a step names

    /** The view, Compose node or web control showing [target] (its text, content description or id name), front
     *  window first. */
    /** The first view that [target] names, or with a #N suffix (img_right#3) the Nth of them in reading order. */
    fun find(target: String, field: Boolean = false): Found? {
        val nth = Regex("(.+)#(\\d+)").matchEntire(target)
        for (window in windows().asReversed()) {
            val found = mutableListOf<Found>()
            search(window, window, nth?.groupValues?.get(1) ?: target, field, null, found)
            found.getOrNull((nth?.groupValues?.get(2)?.toInt() ?: 1) - 1)?.let { return it }
        }
        return null
    }

    private fun matches(target: String, vararg names: CharSequence?) =
        names.any { it != null && it.toString().trim().let { name -> name == target || name.equals(target, ignoreCase = true) } }

    private fun idName(view: View) = if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** Depth first, in reading order; [label] is the last plain text seen, which names the field after it. */
    private fun search(root: View, view: View, target: String, field: Boolean, label: String?, found: MutableList<Found>): String? {
        if (!view.isShown) return label
        val page = browser.page(view)
        if (page != null) {
            page.find(target, field)?.let { found += Found(root, bounds(root, view), view = view, web = it) }
            return label
        }
        if (view is ViewRootForTest) {
            for (node in nodes(view)) {
                val config = node.config
                val editable = config.getOrNull(SemanticsActions.SetText) != null
                if (field && !editable) continue
                val names = (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                    (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
                    listOfNotNull(config.getOrNull(SemanticsProperties.TestTag), config.getOrNull(SemanticsProperties.EditableText)?.text,
                        label(node), config.getOrNull(SemanticsProperties.Role)?.toString())
                if (names.any { matches(target, it) }) {
                    val b = node.boundsInWindow
                    found += Found(root, RectF(b.left, b.top, b.right, b.bottom), node = node)
                }
            }
        }
        var last = label
        if (view is EditText) {
            val hint = view.hint ?: (view.parent?.parent as? com.google.android.material.textfield.TextInputLayout)?.hint
            if (matches(target, idName(view), hint, view.text, view.contentDescription, last.takeIf { field })) {
                found += Found(root, bounds(root, view), view = view)
            }
            return last
        }
        if (!field && matches(target, (view as? TextView)?.text, view.contentDescription, idName(view))) {
            found += Found(root, bounds(root, view), view = view)
        }
        if (view is TextView && !view.text.isNullOrBlank()) last = view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) last = search(root, view.getChildAt(i), target, field, last, found)
        return last
    }

    private fun bounds(root: View, view: View): RectF {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
        return RectF((at[0] - rootAt[0]).toFloat(), (at[1] - rootAt[1]).toFloat(),
            (at[0] - rootAt[0] + view.width).toFloat(), (at[1] - rootAt[1] + view.height).toFloat())
    }

    // The touch screen

    /** Taps [target], or with [hold] presses it for a long press. */
    fun tap(target: String, hold: Boolean = false) {
        permissions?.let { request ->
            if (target == "Allow" || target == "Don't allow") return answer(request, target == "Allow")
        }
        // The screen is drawn before a finger touches it (a tab's list lays out its rows where they show when drawn).
        // (a capture runs the app while it waits, which may close a window listed before it)
        windows().filter { it.width > 0 && it.height > 0 }.forEach { if (it.isAttachedToWindow) capture(it) }
        // A swipe's scrolling is animated: it runs its frames to its end before the next look
        // (a busy machine's looks are slow: the lists scroll from the second look on, and the tap waits 30 s)
        var looks = 0
        val found = until("'$target' to tap", 30_000) {
            find(target) ?: null.also { scrollCompose(); if (++looks > 1) scrollViews(); settle(3_000, 300) }
        }
        if (found.web != null) {
            browser.tap(found.view!!, found.web)
        } else {
            found.view?.let { reveal(it) }
            val bounds = found.view?.let { bounds(found.root, it) } ?: found.bounds
            touch(found.root, bounds.centerX(), bounds.centerY(), if (hold) ViewConfiguration.getLongPressTimeout() * 2L else 50)
        }
        settle()
    }

    /** A finger at ([at] "X,Y", in dp) of the front window, a negative value from its right or bottom edge: a control
     *  with no text, description or id (Daugo's add button). */
    private fun touchAt(at: String) {
        // the phone's clock catches up with the real time before the finger comes down, not while it is down (a
        // held finger repeats a picker's step)
        pump()
        val window = windows().last()
        val (x, y) = at.split(',').map { it.trim().toFloat() * window.resources.displayMetrics.density }
        touch(window, if (x < 0) window.width + x else x, if (y < 0) window.height + y else y)
        settle()
        // the screen draws its next frames: a picker's step scrolls, and tells its new value, as it is drawn
        windows().filter { it.width > 0 && it.height > 0 }.forEach { if (it.isAttachedToWindow) capture(it) }
        settle()
    }

    /** Scrolls the front window's Compose lists on by most of their height, as a user's swipe would (a lazy list
     *  holds only the rows in sight). */
    private fun scrollCompose() = inApp {
        windows().lastOrNull()?.let(::composeRoots).orEmpty().flatMap(::nodes).forEach { node ->
            node.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, node.boundsInWindow.height * 0.8f)
        }
    }

    /** The way each list scrolls: down to its end, then back up to its start (a row inserted above the first in
     *  sight stays out of sight above it). */
    private val scrollDirections = java.util.WeakHashMap<View, Int>()

    /** Scrolls the windows' lists and scroll views on by most of their height, as a user's swipe would (a
     *  RecyclerView lays out only the rows in sight). */
    private fun scrollViews() = inApp {
        fun scroll(view: View) {
            if (!view.isShown) return
            val direction = scrollDirections.getOrPut(view) { 1 }.let { if (view.canScrollVertically(it)) it else -it }
            scrollDirections[view] = direction
            val by = (view.height * 0.8f).toInt() * direction
            when {
                view is android.widget.AbsListView && view.canScrollList(direction) -> view.scrollListBy(by)
                view.canScrollVertically(direction) -> view.scrollBy(0, by)
            }
            // a list inside a scrolling page scrolls too
            if (view is ViewGroup) for (i in 0 until view.childCount) scroll(view.getChildAt(i))
        }
        windows().forEach(::scroll)
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Scrolls a view that is partly out of sight into it, as a user's swipe would. */
    private fun reveal(view: View) {
        val visible = Rect()
        if (!view.getGlobalVisibleRect(visible) || visible.height() < view.height) {
            inApp { view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true) }
            pump()
        }
    }

    /** A finger on ([x], [y]) of [root] for [pressMs] of the phone's time (which follows the real time, as Compose's
     *  long press waits in real time). */
    fun touch(root: View, x: Float, y: Float, pressMs: Long = 50) = inApp {
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        val up = now() + pressMs
        while (now() < up) {
            pump()
            Thread.sleep(10)
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun answer(request: ShadowActivity.PermissionsRequest, allow: Boolean) {
        val front = task.last().activity
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions) else shadowOf(app).denyPermissions(*request.requestedPermissions)
        // The system keeps the app's grants across its processes: with its data, as its keys are.
        if (allow) granted.appendText(request.requestedPermissions.joinToString("") { "$it\n" })
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        answered = request
        permissions = null
        // The system hands the answer back as the permission request's activity result, which also ends the request
        // (an activity whose request is still open answers its next one at once as cancelled).
        val data = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { result })
        inApp {
            ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, front, "dispatchActivityResult",
                ClassParameter.from(String::class.java, "@android:requestPermissions:"), ClassParameter.from(Integer.TYPE, request.requestCode),
                ClassParameter.from(Integer.TYPE, Activity.RESULT_OK), ClassParameter.from(Intent::class.java, data),
                ClassParameter.from(String::class.java, "permission result"))
        }
        settle()
    }

    /** Types [text] into a field in place of what it holds, as a keyboard would (through its input connection). */
    fun type(field: String, text: String) {
        val found = until("field '$field'") { find(field, field = true) }
        when {
            found.web != null -> browser.type(found.view!!, found.web, text)
            found.node != null -> {
                touch(found.root, found.bounds.centerX(), found.bounds.centerY())
                inApp { found.node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) }
            }
            else -> {
                val view = found.view as TextView
                reveal(view)
                val bounds = bounds(found.root, view)
                touch(found.root, bounds.centerX(), bounds.centerY())
                inApp {
                    view.requestFocus()
                    val input = view.onCreateInputConnection(EditorInfo())
                    if (input == null) {
                        view.text = text
                    } else {
                        input.beginBatchEdit()
                        input.setSelection(0, view.text.length)
                        input.commitText(text, 1)
                        input.endBatchEdit()
                    }
                }
            }
        }
        settle()
    }

    /** Presses the keyboard's action key (Done, Go, Search...) for the field that has the focus. */
    fun done() {
        val field = windows().lastOrNull()?.findFocus() as? TextView ?: throw StepFailed("no field has the focus")
        inApp { field.onEditorAction((field.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != 0 } ?: EditorInfo.IME_ACTION_DONE) }
        settle()
    }

    fun back() {
        if (permissions != null) return answer(permissions!!, false)
        val window = windows().lastOrNull() ?: throw StepFailed("no window to go back from")
        inApp {
            val down = SystemClock.uptimeMillis()
            window.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
            window.dispatchKeyEvent(KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0))
        }
        settle()
    }

    /** One window as the display's hardware renderer draws it (Compose draws through render nodes only). */
    private fun capture(window: View): Bitmap {
        endAnimations(window)
        browser.redraw()
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        var done = false
        PixelCopy.request(PixelCopy.Request.Builder.ofWindow(window).setSourceRect(Rect(0, 0, window.width, window.height))
            .setDestinationBitmap(bitmap).build(), Runnable::run) { done = true }
        until("the screenshot", 5_000) { done.takeIf { it } }
        browser.draw(window, Canvas(bitmap))
        return bitmap
    }

    /** A view removed with an animation stays drawn until a frame's drawing sees the animation ended
     *  (ViewGroup.finishAnimatingView); Robolectric runs the animation on the phone's frames, which draw nothing, and
     *  ends it with clearAnimation alone: the drawing before a capture lets such views go (a layout transition ends
     *  its own). */
    private fun endAnimations(view: View) {
        if (view !is ViewGroup) return
        val transitioning = ReflectionHelpers.getField<List<View>?>(view, "mTransitioningViews").orEmpty()
        ReflectionHelpers.getField<List<View>?>(view, "mDisappearingChildren")?.filter { it.animation?.hasEnded() != false && it !in transitioning }
            ?.forEach { ReflectionHelpers.callInstanceMethod<Unit>(view, "finishAnimatingView", ClassParameter.from(View::class.java, it), ClassParameter.from(Animation::class.java, it.animation)) }
        for (i in 0 until view.childCount) endAnimations(view.getChildAt(i))
    }

    /** Draws the windows as the display shows them (a dialog dims what lies behind it) into a PNG file. */
    fun screenshot(file: File) {
        val metrics = app.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.DKGRAY)
        for (window in windows()) {
            if (!window.isAttachedToWindow) continue
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.drawBitmap(capture(window), at[0].toFloat(), at[1].toFloat(), null)
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
