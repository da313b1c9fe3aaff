package com.dradalor.unifiedbackend

import com.dradalor.leap.common.LeapCommunicationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager as OwnLeapCommunicationManager

/**
 * The made-up processor of the tests that send requests through a LeapCommunicationManager (the
 * LEAP part's, or unifiedbackend's own): it records each request line in [sent], asks [answer] for
 * the replies to it, and hands them to the manager on another thread once the manager's response
 * flow has as many listeners as [listeners] gives for the count at sending, as a socket's reply
 * comes later. With [followUp], the last of several replies goes on every 5 ms until [stop], as a
 * processor's follow-up that a flow subscribing later waits for.
 */
class MadeUpProcessor(
    private val listeners: (atSending: Int) -> Int = { 1 },
    private val followUp: Boolean = false,
    private val answer: (Request) -> List<String>,
) : com.dradalor.leap.common.LeapAdapter, com.dradalor.unifiedbackend.io.LeapAdapter {

    /** A request line: its JSON, CommuniqueType, ClientTag and Url. */
    data class Request(val message: JsonObject, val type: String, val tag: String, val url: String)

    val sent = CopyOnWriteArrayList<JsonObject>()
    @Volatile private var running = true
    @Volatile private lateinit var listening: StateFlow<Int>
    @Volatile private lateinit var receive: (String) -> Unit

    /** A LEAP-part manager that sends its requests here. */
    fun manager() = LeapCommunicationManager(this).also { connect(it.allResponses.subscriptionCount, it::onResponseReceived) }

    /** One of unifiedbackend's own managers, working in [scope], that sends its requests here. */
    fun manager(scope: CoroutineScope) =
        OwnLeapCommunicationManager(this, scope).also { connect(it.allResponses.subscriptionCount, it::onResponseReceived) }

    private fun connect(listening: StateFlow<Int>, receive: (String) -> Unit) {
        this.listening = listening
        this.receive = receive
    }

    fun stop() {
        running = false
    }

    override fun sendRequest(request: String) {
        val message = Json.parseToJsonElement(request).jsonObject
        sent += message
        val header = message["Header"]!!.jsonObject
        val replies = answer(Request(message, message["CommuniqueType"]!!.jsonPrimitive.content,
            header["ClientTag"]?.jsonPrimitive?.content ?: "", header["Url"]!!.jsonPrimitive.content))
        val wanted = listeners(listening.value)
        if (replies.isNotEmpty()) thread {
            while (listening.value < wanted) Thread.sleep(1)
            replies.forEach(receive)
            while (followUp && replies.size > 1 && running) {
                receive(replies.last())
                Thread.sleep(5)
            }
        }
    }
}
