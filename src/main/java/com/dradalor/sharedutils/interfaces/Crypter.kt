package com.dradalor.sharedutils.interfaces

/**
 * Encrypts data, and decrypts what it encrypted.
 */
interface Crypter {
    fun encrypt(dataToEncrypt: ByteArray): ByteArray

    fun decrypt(dataToDecrypt: ByteArray): ByteArray
}
