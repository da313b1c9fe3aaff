/*
 * Part of the cloud stand-in (CloudStandIn): one call to a cloud host, read and answered.
 */
package standin.cloud

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

class Call(private val exchange: HttpExchange) {
    val method: String = exchange.requestMethod
    val host: String = (exchange.requestHeaders.getFirst("Host") ?: "").substringBefore(':').lowercase()
    /** The path, its repeated slashes as one (the request line "//api/v2/x" is read as host "api", path "/v2/x"). */
    val path: String = ((exchange.requestURI.rawAuthority?.let { "/$it" } ?: "") + exchange.requestURI.rawPath).replace(Regex("/+"), "/")
    val query: Map<String, String> = decode(exchange.requestURI.rawQuery)
    val bytes: ByteArray = exchange.requestBody.readBytes()
    val body: String = bytes.decodeToString()

    /** The path's {name} parts of the last pattern [on] matched. */
    val params = mutableMapOf<String, String>()

    /** A form body, or the query when the form came with it. */
    val form: Map<String, String> get() = query + decode(body)

    val json: JsonNode get() = MAPPER.readTree(body.ifEmpty { "{}" })

    /** The token of the Authorization header, with or without its scheme ("Bearer", "OTP"). */
    val token: String? get() = header("Authorization")?.trim()?.substringAfter(' ')

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun cookie(name: String): String? = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
        .map { it.trim() }.firstOrNull { it.startsWith("$name=") }?.substringAfter('=')

    fun setCookie(name: String, value: String) = exchange.responseHeaders.add("Set-Cookie", "$name=$value; Path=/")

    /** Whether the call is [method] (or any, for "*") on [pattern], a path whose {name} parts match any one segment. */
    fun on(method: String, pattern: String): Boolean {
        if (method != "*" && method != this.method) return false
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val match = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)")).matchEntire(path) ?: return false
        names.forEachIndexed { i, name -> params[name] = URLDecoder.decode(match.groupValues[i + 1], Charsets.UTF_8) }
        return true
    }

    fun json(status: Int, value: Any?) = respond(status, MAPPER.writeValueAsString(value), "application/json")

    fun text(status: Int, text: String) = respond(status, text, "text/plain; charset=utf-8")

    fun html(title: String, body: String) = respond(200,
        "<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>",
        "text/html; charset=utf-8")

    fun redirect(location: String) {
        exchange.responseHeaders.add("Location", location)
        respond(302, "", "text/plain")
    }

    fun respond(status: Int, body: String, type: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        val MAPPER: ObjectMapper = jacksonObjectMapper()

        fun decode(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8)
        }

        fun escape(text: String?) = text.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
    }
}
