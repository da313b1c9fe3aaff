/*
 * Drives the LutLog facade after setting it up with LoggerBuilder, then checks what reaches disk.
 * Each test builds the logger with its own directory name and the shared Keys public key. It then
 * waits on a queue fed by the write-complete listener, because writes finish on another thread.
 * Encrypted logs are decrypted with the key and IV recorded in metadata.json. Console mode writes
 * plain lines and no metadata. A bad key sends the error to the reporter. Error entries also leave
 * Sentry breadcrumbs.
 */
package com.dradalor.base

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dradalor.logginglib.LoggerBuilder
import com.dradalor.logginglib.LutLog
import com.dradalor.sharedutils.metadata.MetaDataUtils
import io.sentry.Sentry
import io.sentry.transport.NoOpTransport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val written = LinkedBlockingQueue<String>()

    /**
     * configure runs after the defaults, so it can replace the public key. The listener is set on
     * the built logger. context.getDir returns the private directory created for dirName.
     */
    private fun build(dirName: String, configure: LoggerBuilder.() -> Unit): File {
        LoggerBuilder(context).setLogDirectoryName(dirName).setPublicKey(Keys.publicPem.byteInputStream())
            .apply(configure).build()
            .setOnLogWriteCompleteListener { written.add(it) }
        return context.getDir(dirName, Context.MODE_PRIVATE)
    }

    /**
     * Only files whose names start with log_ count, which leaves out metadata.json. listFiles
     * returns null when the directory does not exist, hence the !!.
     */
    private fun logFiles(dir: File) = dir.listFiles { file -> file.name.startsWith("log_") }!!.toList()

    @Test
    fun eachLineIsEncryptedWithTheKeyKeptInTheMetadata() {
        val dir = build("encrypted") {}

        LutLog.i("Net", "connected")

        // The listener receives level, tag and message joined by tabs. It lacks the extra field
        // that the file line carries between the level and the tag.
        assertEquals("INFO\tNet\tconnected", written.poll(10, TimeUnit.SECONDS))
        val logFile = logFiles(dir).single()
        val metaData = MetaDataUtils.readMetaDataFromFile(File(dir, "metadata.json"), logFile.name)
        val lines = Keys.decryptChain(Keys.symmetricKey(metaData.key), metaData.iv, logFile.readLines())
        // The first decrypted line is expected to be an APP: header. The last one is the entry,
        // with a non-blank field after the level.
        assertTrue(lines.first().startsWith("APP: "))
        assertTrue(lines.last(), Regex("INFO\t\\S+\tNet\tconnected\n").matches(lines.last()))
    }

    @Test
    fun aKeyThatCantEncryptIsReportedAndTheEntryDropped() {
        val reported = LinkedBlockingQueue<Exception>()
        val dir = build("badkey") {
            setPublicKey("not a key".byteInputStream())
            setErrorReporter { reported.add(it) }
        }

        LutLog.w("Net", "lost")

        assertTrue(reported.poll(10, TimeUnit.SECONDS) != null)
        // Nothing completes within one second, and no log file is created.
        assertNull(written.poll(1, TimeUnit.SECONDS))
        assertTrue(logFiles(dir).isEmpty())
    }

    @Test
    fun consoleLoggingWritesPlainLinesAndStartsANewFilePastTheSizeLimit() {
        val dir = build("plain") {
            printToConsole()
            // A limit of 1 is expected to force rollover, so the twelve 100-character entries
            // spread over more than one file with none lost.
            setMaxLogSize(1)
        }

        repeat(12) { LutLog.d("Net", "x".repeat(100)) }

        // Waits for all twelve completions before the files are listed.
        repeat(12) { written.poll(10, TimeUnit.SECONDS) }
        val files = logFiles(dir)
        assertTrue(files.size > 1)
        val line = Regex("DEBUG\t\\S+\tNet\t" + "x".repeat(100))
        assertEquals(12, files.flatMap { it.readLines() }.count { line.matches(it) })
        // Plain mode is expected to record no metadata for the log file.
        assertNull(MetaDataUtils.readMetaDataFromFile(File(dir, "metadata.json"), files.first().name))
    }

    @Test
    fun anErrorLeavesABreadcrumbForCrashReports() {
        Sentry.init { options ->
            options.dsn = "https://key@localhost/1"
            // The no-op transport keeps events off the network. Only the in-memory scope's
            // breadcrumbs are checked.
            options.setTransportFactory { _, _ -> NoOpTransport.getInstance() }
        }
        build("errors") { printToConsole() }

        LutLog.e("Net", "refused")

        val messages = mutableListOf<String?>()
        // Breadcrumbs are read as category:message, and the log tag is expected as the category.
        Sentry.configureScope { scope -> scope.breadcrumbs.forEach { messages.add(it.category + ":" + it.message) } }
        assertTrue(messages.contains("Net:refused"))
        // Closed so that Sentry state does not carry over into other tests.
        Sentry.close()
    }
}
