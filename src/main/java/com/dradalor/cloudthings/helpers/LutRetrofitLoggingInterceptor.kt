/*
 * An OkHttp interceptor that logs each call under the given tag. It logs the request line and
 * body, then proceeds. If the call fails, it logs the error and rethrows it. It then logs the
 * response status and body. A body is skipped when it has an encoding other than gzip or identity,
 * when it is duplex or one-shot, or when sniffing its first bytes marks it as binary. The response
 * body is buffered and read only from copies, so the caller still receives it unread.
 */
package com.dradalor.cloudthings.helpers

import com.dradalor.logginglib.Logger
import com.dradalor.logginglib.LutLog
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import java.io.EOFException
import java.nio.charset.StandardCharsets

class LutRetrofitLoggingInterceptor(private val tag: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        val request = chain.request()

        // Locking the logger instance keeps one request's lines together against other threads
        // that lock the same object.
        synchronized(Logger.getInstance()) {
            logRequest(request)
        }

        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            LutLog.e(tag, "Request failed", e)
            throw e
        }

        synchronized(Logger.getInstance()) {
            logResponse(response)
        }

        response
    }

    private fun log(message: String) {
        LutLog.d(tag, message)
    }

    /**
     * Sniffs at most 64 copied bytes and up to 16 code points without consuming the buffer. For
     * example, "{\n" passes because newline is whitespace, while a NUL byte fails. An empty buffer
     * returns true.
     */
    private fun isProbablyUtf8(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            val bytesToRead = buffer.size.coerceAtMost(64L)
            buffer.copyTo(prefix, 0, bytesToRead)
            for (i in 0 until 16) {
                if (prefix.exhausted()) {
                    break
                }

                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }

            return true
        } catch (e: EOFException) {
            return false
        }
    }

    fun logRequest(request: Request) {
        log("Sending Request: ${request.method} ${request.url}")
        // With no body, only the method and URL are logged.
        val requestBody = request.body ?: return
        val headers = request.headers
        if (bodyHasUnknownEncoding(headers)) {
            log("--> BODY: (encoded body omitted)")
        } else if (requestBody.isDuplex()) {
            log("--> BODY: (duplex request body omitted)")
        } else if (requestBody.isOneShot()) {
            log("--> BODY: (one-shot body omitted)")
        } else {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val contentType = requestBody.contentType()
            // Uses the Content-Type charset when one is given, otherwise UTF-8.
            val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            if (isProbablyUtf8(buffer)) {
                log("--> BODY: ${buffer.readString(charset)}")
            } else {
                log("--> BODY: (binary ${requestBody.contentLength()}-byte body omitted)")
            }
        }
    }

    fun logResponse(response: Response) {
        log("Received Response: ${response.code} ${response.request.url}")
        if (!promisesBody(response)) {
            log("<-- NO BODY")
            return
        }

        val headers = response.headers
        if (bodyHasUnknownEncoding(headers)) {
            log("<-- BODY: (encoded body omitted)")
            return
        }

        val responseBody = response.body!!
        val contentLength = responseBody.contentLength()
        val source = responseBody.source()
        // Buffers the whole body without consuming it, so downstream readers still see every byte.
        source.request(Long.MAX_VALUE) // Buffer the entire body
        var buffer = source.buffer
        if ("gzip".equals(response.headers["Content-Encoding"], ignoreCase = true)) {
            // Decompresses a clone into a fresh buffer, so the shared source buffer stays
            // compressed and intact.
            GzipSource(buffer.clone()).use { gzippedResponseBody ->
                buffer = Buffer()
                buffer.writeAll(gzippedResponseBody)
            }
        }

        val contentType = responseBody.contentType()
        val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
        if (!isProbablyUtf8(buffer)) {
            log("<-- BODY: (binary ${buffer.size}-byte body omitted)")
            return
        }

        // A length of 0 means an empty body. An unknown length of -1 still logs the buffered text.
        if (contentLength != 0L) {
            log("<-- BODY: ${buffer.clone().readString(charset)}")
        } else {
            log("<-- BODY: (No Content)")
        }
    }

    /**
     * Returns false for HEAD. Returns true for any code outside 1xx other than 204 and 304. For
     * example, 200 is true, while 204 falls through to the header check.
     */
    private fun promisesBody(response: Response): Boolean {
        if (response.request.method == "HEAD") {
            return false
        }
        val responseCode = response.code

        if (((responseCode < 100) || (responseCode >= 200))
            && (responseCode != 204)
            && (responseCode != 304)
        ) {
            return true
        }

        // A parseable Content-Length counts as a body even when it is "0". A missing or malformed
        // value becomes -1.
        val contentLength = response.headers["Content-Length"]?.toLongOrNull() ?: -1L
        return contentLength != -1L || "chunked".equals(response.header("Transfer-Encoding"), ignoreCase = true)
    }

    /**
     * A null encoding, identity or gzip gives false, and any other value such as br gives true.
     */
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null &&
                !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }
}
