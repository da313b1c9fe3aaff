// Bridge stand-in (stubs/bridge): the database transfer of an app-based activation. BeginTransferSession downloads the
// project database that the command names (its bucket and key in the cloud's object store, the cloud stand-in's
// storage host; setting bridge.storage) and keeps it as a transfer session at /database/N; ApplyNow at the session's
// database loads it into the home (Home.load) and ends the session.
package standin.bridge

import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.obj

/** The transfer rules for [home]. */
fun transferRules(home: Home): List<Rule> {
    val sessions = mutableMapOf<String, JsonObject>()
    return listOf(
        Rule("CreateRequest", Regex("/database/@Project/commandprocessor")) { request, _ ->
            val command = request.command?.takeIf { it["CommandType"]?.jsonPrimitive?.content == "BeginTransferSession" } ?: return@Rule null
            val s3 = command["BeginTransferSessionParameters"]?.jsonObject?.get("DownloadFrom")?.jsonObject?.get("S3Parameters")?.jsonObject
                ?: return@Rule exception(Leap.BAD_REQUEST, "BeginTransferSession needs DownloadFrom's S3Parameters")
            val key = "${s3.getValue("Bucket").jsonPrimitive.content}/${s3.getValue("Key").jsonPrimitive.content}"
            val project = download(key) ?: return@Rule exception(Leap.NOT_FOUND, "No project database at $key")
            val href = synchronized(sessions) { "/database/${sessions.size + 1}".also { sessions[it] = project } }
            Reply(Leap.NO_CONTENT, "OneBeginTransferSessionDefinition", obj("BeginTransferSession" to obj("href" to JsonPrimitive(href))))
        },
        Rule("CreateRequest", Regex("(/database/\\d+)/commandprocessor")) { request, match ->
            if (request.command?.get("CommandType")?.jsonPrimitive?.content != "ApplyNow") return@Rule null
            val project = synchronized(sessions) { sessions.remove(match.groupValues[1]) } ?: return@Rule exception(Leap.NOT_FOUND, "No transfer session at ${match.groupValues[1]}")
            home.load(project)
            Reply(Leap.NO_CONTENT)
        },
    )
}

private fun exception(status: String, message: String) = Reply(status, "ExceptionDetail", obj("Message" to JsonPrimitive(message)))

/** The object [key] (bucket/key) of the object store, or null where it has none. */
private fun download(key: String): JsonObject? {
    val request = HttpRequest.newBuilder(URI.create((System.getProperty("bridge.storage") ?: "https://storage.cloud.example") + "/" + key)).GET().build()
    val response = try { HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()) } catch (e: IOException) { return null }
    return response.body().takeIf { response.statusCode() == 200 }?.let { Json.parseToJsonElement(it).jsonObject }
}
