package com.dradalor.mmw

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.Writer
import java.lang.management.ManagementFactory
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.reflect.KClass

/**
 * The phone that the app runs on, as a user and the system drive it: StartApp and the app's job tests share it.
 * The app's process is a JVM of its own ([AppStart], Robolectric), so that a relaunch is a real process death: the
 * process is killed, its data (files, preferences, databases) is kept, and a new process starts from the launcher.
 * Each step waits until the screen settles and returns it. Steps, one string each (StartApp's `app.steps`, split
 * at ';'):
 * - `tap:X`: taps the view, list row, menu item, dialog button, Compose node or web page control whose visible text,
 *   content description or id name is X; `hold:X` presses it long
 * - `type:FIELD=TEXT`: types TEXT into the field named by its id name, hint, label or current text
 * - `done`: the keyboard's action key (Done, Go, Search) for the field that has the focus
 * - `back`; `home` (the home key: the app goes to the background); `recreate` (a configuration change: the front
 *   activity is recreated, its state saved and restored); `wait:TEXT` (until TEXT shows, or the phone sees it
 *   happen, at most 60 s); `relaunch`
 * - `crash` (as `am crash`: the app's main thread dies of an uncaught exception, and with it the process)
 * - `open:URI`: a VIEW intent with the URI, resolved through the manifest's intent filters
 * - `broadcast:ACTION` (`broadcast:ACTION?key=value&...` adds string extras): a system broadcast to the receivers;
 *   `broadcast:PACKAGE/.CLASS?...` an explicit one to that receiver
 * - `widget:PROVIDER` (the receiver's class name) adds its home-screen widget, through the configuration activity
 *   that its provider info names; `widget-tap:X` taps the widget's view showing X, or the item of a collection
 *   (which the app's RemoteViewsService fills); the widgets' texts come with each screen, marked `>`
 * - `notification-tap:X` taps the notification showing X (its PendingIntent is sent), or its action button titled X
 * - `due`: runs the alarms, JobScheduler jobs and WorkManager work that are due; `due:MINUTES` lets the time pass
 *   first
 * - `wifi:SSID` (connected, IP 127.0.0.1, as from the start), `wifi:off`; `location:LAT,LON`, `location:off`
 * - `pick:PATH`: the phone's file picker hands the app, which asked for a file, the file at PATH on this machine
 * Settings of the app's process (system properties of the test's JVM under app., phone., cloud., thermostat.,
 * javax.net., jdk.net., robolectric., and those given to [start]): `phone.wifi` (the SSID at the start),
 * `phone.flags` ("name=value,...": the feature-flag service's values for this device), `phone.features` ("name,...":
 * the device's system features), `phone.ble` (the BLE devices around the phone, [PhoneBluetooth]), `phone.country`
 * (the SIM's country, an ISO code), `phone.camera` (#RRGGBB: what the back camera sees, [PhoneCamera]),
 * `phone.playServices=true` (Google Play services installed,
 * [PlayServicesAvailability]).
 */
class Phone private constructor(private val settings: Map<String, String>) : AutoCloseable {
    /** What the screen shows: the activity in front (with its dialogs), its visible texts, and what the phone saw
     *  happen since the last step (intents to other apps, notifications, toasts, crashes). */
    inner class Screen(val name: String, val texts: List<String>, val events: List<String>) {
        /** Whether the screen shows [text]. On the phone's current screen a text that a step's answer from the bridge
         *  brings may come after the screen settled (on a busy machine): the phone looks again for a while (and sees
         *  what happens meanwhile, as `wait:` does). */
        fun shows(text: String) = has(text) || lookUntil { it.has(text) || it.events.any { event -> event.contains(text) } }

        /** Whether the screen does not show [text]; on the phone's current screen, the phone looks again for a while. */
        fun lacks(text: String) = lookUntil { !it.has(text) }

        /** Whether the screen's texts hold each of [whole] as it is; on the phone's current screen, the phone looks
         *  again for a while. */
        fun holdsAll(vararg whole: String) = lookUntil { it.texts.containsAll(whole.toList()) }

        /** Fails unless the screen is [activity]'s, with no dialog; on the phone's current screen, the phone looks
         *  again for a while (a progress dialog that the bridge's answer closes may still be up when it settled). */
        fun assertOf(activity: KClass<*>) {
            if (!lookUntil { it.name == activity.java.name }) throw AssertionError("expected ${activity.java.name}\n$later")
        }

        private fun has(text: String) = texts.any { it.contains(text) }

        /** The screen that this one's looks came to (itself until it looks again). */
        private var later = this

        /** Whether [found] holds of the screen; while it is the phone's screen, the phone looks again until it does,
         *  for at most 20 s. */
        private fun lookUntil(found: (Screen) -> Boolean): Boolean {
            if (found(later)) return true
            val until = System.currentTimeMillis() + 20_000
            while (later === screen && running && System.currentTimeMillis() < until) {
                later = step("look")
                if (found(later)) return true
            }
            return false
        }

        override fun toString() = (listOf("Screen: ${name.ifEmpty { "(launcher: no activity of the app)" }}") +
            texts.map { "  $it" } + events.map { "  > $it" }).joinToString("\n")
    }

    private var process: Process? = null
    private var replies: BufferedReader? = null
    private var commands: Writer? = null
    private var dataDir: String? = null
    var screen = Screen("", emptyList(), emptyList())
        private set

    /** What the phone saw happen, each step's in turn. */
    val happened = mutableListOf<String>()

    /** Whether the app's process is alive (a crash ends it; relaunch starts it again). */
    val running get() = process?.isAlive == true

    companion object {
        /** The log of the app's processes (their standard output and error), one after the other. */
        val log = File("target/phone.log")

        /** Starts the app from the launcher on a fresh install, or on a copy of the app's data [data] that a phone
         *  kept ([keepData]); [settings] are system properties of the app's process that stand in for the device's
         *  configuration (e.g. `phone.features`). */
        fun start(settings: Map<String, String> = emptyMap(), data: File? = null) = Phone(settings).apply {
            dataDir = data?.let { File.createTempFile("phone-data", "").apply { delete(); data.copyRecursively(this) }.path }
            launch()
        }

        /** The next app process, started ahead while the phone runs (the JVM and Robolectric's set-up take the most of
         *  a start): it waits for its settings, which the launch that takes it sends. */
        private var spare: Process? = null

        /** The system properties of the test's JVM that the app's process takes (see the class comment). */
        private fun appSettings() = System.getProperties().stringPropertyNames()
            .filter { name -> listOf("app.", "phone.", "cloud.", "thermostat.", "javax.net.", "jdk.net.", "robolectric.").any { name.startsWith(it) } }
            .associateWith { System.getProperty(it) }

        private fun startProcess(): Process {
            val java = File(System.getProperty("java.home"), "bin/java").path
            val classPath = System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path")
            val classes = "-Xlog:class+load=info:file=" + AppStart.classLog("%p").path // which AppStart.end reads
            val command = listOf(java, classes) + ManagementFactory.getRuntimeMXBean().inputArguments +
                appSettings().map { (name, value) -> "-D$name=$value" } + listOf("-cp", classPath, AppStart::class.java.name)
            log.parentFile.mkdirs()
            return ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.appendTo(log)).start()
        }
    }

    fun tap(target: String) = step("tap:$target")
    fun type(field: String, text: String) = step("type:$field=$text")
    fun back() = step("back")
    fun done() = step("done")
    fun waitFor(text: String) = step("wait:$text")
    fun open(uri: String) = step("open:$uri")
    fun broadcast(action: String) = step("broadcast:$action")

    /** Kills the app's process and starts the app again from the launcher, on the data it left. */
    fun relaunch(): Screen {
        stop()
        return launch()
    }

    /** Writes what the screen shows to a PNG file. */
    fun screenshot(file: File) {
        send("screenshot:${file.absolutePath}")
    }

    /** Runs one step (see the class comment) and returns the screen once it settles. */
    fun step(step: String): Screen {
        if (step == "relaunch") return relaunch()
        check(running) { "The app is not running (see $log); only relaunch starts it again\n$screen" }
        return send(step)
    }

    private fun send(command: String): Screen {
        commands!!.apply { write(command.replace('\n', ' ') + "\n"); flush() }
        val reply = replies!!.readLine()
            ?: throw AssertionError("The app's process ended during '$command' (see $log)\n$screen")
        val fields = protocolFields(reply)
        val count = fields[2].toInt()
        screen = Screen(fields[1], fields.subList(3, 3 + count), fields.drop(3 + count))
        happened += screen.events
        if (fields[0] == "crashed") {
            process!!.waitFor()
            if (command != "crash") throw AssertionError("The app crashed during '$command' (see $log)\n$screen")
        } else if (fields[0] != "ok") {
            throw AssertionError("$command: ${fields[0]}\n$screen")
        }
        return screen
    }

    private fun launch(): Screen {
        val passed = appSettings() + settings + listOfNotNull(dataDir?.let { "phone.data" to it })
        val started = spare?.takeIf { it.isAlive } ?: startProcess()
        spare = null
        log.appendText("=== ${AppStart::class.java.name} ${passed.filterKeys { it.startsWith("phone.") || it in settings }}\n")
        process = started
        replies = BufferedReader(InputStreamReader(started.inputStream, Charsets.UTF_8))
        commands = started.outputStream.writer(Charsets.UTF_8).apply {
            write(protocolLine(passed.map { (name, value) -> "$name=$value" }) + "\n")
            flush()
        }
        val previous = dataDir
        val ready = replies!!.readLine()?.let(::protocolFields)
            ?: throw AssertionError("The app's process did not start (see $log)")
        dataDir = ready[1]
        previous?.let { File(it).deleteRecursively() }
        return send("look").also { spare = startProcess() }
    }

    /** Kills the app's process: it ends at once (at the next line it reads, or forcibly). */
    private fun stop() {
        process?.let {
            runCatching { commands!!.apply { write("kill\n"); flush() } }
            if (!it.waitFor(10, java.util.concurrent.TimeUnit.SECONDS)) it.destroyForcibly().waitFor()
        }
        process = null
    }

    /** Kills the app's process and hands over the data it left (files, preferences, databases, its keys), which
     *  [start] takes; the phone is off. */
    fun keepData(): File {
        stop()
        return File(dataDir!!).also { dataDir = null }
    }

    /** Ends the app's process as a user closing the app would; its data goes with it. */
    override fun close() {
        process?.let {
            runCatching { commands!!.apply { write("quit\n"); flush() } }
            if (!it.waitFor(20, java.util.concurrent.TimeUnit.SECONDS)) it.destroyForcibly()
        }
        process = null
        dataDir?.let { File(it).deleteRecursively() }
    }
}

/** A reply line of the phone's protocol: fields encoded so that each is one word. */
internal fun protocolLine(fields: List<String>) = fields.joinToString(" ") { URLEncoder.encode(it, "UTF-8") }

/** The fields of a [protocolLine]. */
internal fun protocolFields(line: String) = line.split(' ').map { URLDecoder.decode(it, "UTF-8") }
