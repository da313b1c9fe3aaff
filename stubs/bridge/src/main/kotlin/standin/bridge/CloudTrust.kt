// Bridge stand-in (stubs/bridge): a processor not yet deployed claims itself with the passcode that an app hands it
// (LAP's CloudTrustReplacement): it asks the design-time cloud (the cloud stand-in; setting bridge.cloud) to take the
// passcode for its MAC address, and is given the cloud's root, which it trusts from then on for LEAP.
package standin.bridge

import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.obj

object CloudTrust {
    /** LAP's status for the cloud's answer to the claim of [passcode] by the processor [mac], with the cloud's root if taken. */
    fun claim(passcode: String, mac: String): Pair<String, X509Certificate?> {
        val request = HttpRequest.newBuilder(URI.create((System.getProperty("bridge.cloud") ?: "https://designtime.cloud.example") + "/share/code/claim"))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(obj("Passcode" to JsonPrimitive(passcode), "MACAddress" to JsonPrimitive(mac)).toString())).build()
        val response = try { HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()) } catch (e: IOException) { return "500 InternalServerError" to null }
        return when (response.statusCode()) {
            200 -> "204 No Content" to Json.parseToJsonElement(response.body()).jsonObject.getValue("root_of_trust").jsonObject.getValue("pem").jsonPrimitive.content
                .let { CertificateFactory.getInstance("X.509").generateCertificate(it.byteInputStream()) as X509Certificate }
            401 -> "401 Unauthorized" to null
            403 -> "403 Forbidden" to null
            409 -> "409 Conflict" to null
            else -> "500 InternalServerError" to null
        }
    }
}
