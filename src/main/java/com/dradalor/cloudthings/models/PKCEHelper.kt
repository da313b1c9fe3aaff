/*
 * Creates one random code verifier and its SHA-256 code challenge when the object is first
 * accessed, so every caller in the process shares the same pair. Both values are URL-safe Base64
 * without padding.
 */
package com.dradalor.cloudthings.models

import android.util.Base64
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.SecureRandom

object PKCEHelper {
    val verifier: String
    val codeChallenge: String

    init {
        val secureRandom = SecureRandom()
        // The 32 random bytes encode to a 43-character verifier.
        val codeVerifier = ByteArray(32)
        secureRandom.nextBytes(codeVerifier)
        // URL-safe Base64 without padding or line wraps
        verifier =
            Base64.encodeToString(
                codeVerifier,
                Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
            )

        // The challenge hashes the verifier's encoded text, not the raw random bytes.
        val bytes = ByteArrayInputStream(verifier.toByteArray(Charsets.UTF_8)).readBytes()
        val messageDigest =
            MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()
        codeChallenge = Base64.encodeToString(
            digest,
            Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
        )
    }
}
