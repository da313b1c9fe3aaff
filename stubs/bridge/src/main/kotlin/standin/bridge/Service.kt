// Bridge stand-in (stubs/bridge): a TLS service of the bridge on a loopback port, one JSON message a line, as the
// app's networkclient TCPClient reads and writes them.
package standin.bridge

import java.io.IOException
import java.io.PrintWriter
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLServerSocket
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** One client's connection. */
class Link(private val socket: Socket) {
    private val out = PrintWriter(socket.getOutputStream(), true)

    /** The URLs that the client subscribed to, with the client tag of each subscription. */
    val subscriptions = CopyOnWriteArrayList<Pair<String, String?>>()

    /** Whether the bridge's button was pressed for this link (LAP). */
    @Volatile
    var elevated = false

    fun send(message: JsonObject) = synchronized(out) { out.println(message) }

    fun close() = socket.close()
}

abstract class Service(private val name: String, private val socket: SSLServerSocket, protected val log: (String) -> Unit) {
    val links = CopyOnWriteArrayList<Link>()
    val port: Int get() = socket.localPort

    init {
        thread(isDaemon = true, name = "$name accept") {
            while (true) {
                val socket = try { socket.accept() } catch (e: IOException) { break }
                val link = Link(socket).also { links += it }
                thread(isDaemon = true, name = name) { serve(socket, link) }
            }
        }
    }

    private fun serve(socket: Socket, link: Link) {
        try {
            opened(link)
            socket.getInputStream().bufferedReader().forEachLine { line ->
                val message = try { Json.parseToJsonElement(line).jsonObject } catch (e: IllegalArgumentException) { null }
                if (message == null) log("$name: not a JSON object, dropped: $line") else received(link, message)
            }
        } catch (e: javax.net.ssl.SSLException) {
            log("$name: TLS refused: ${e.message}")
        } catch (e: IOException) {
            // the link was closed
        } finally {
            links -= link
            socket.close()
        }
    }

    protected open fun opened(link: Link) {}

    protected abstract fun received(link: Link, message: JsonObject)

    fun stop() {
        socket.close()
        links.forEach { it.close() }
    }
}
