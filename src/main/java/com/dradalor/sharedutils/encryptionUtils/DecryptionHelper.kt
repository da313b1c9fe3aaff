/*
 * Decrypts AES-CBC data with PKCS7 padding, either all at once into a byte array or lazily through
 * a wrapping stream. Both functions build a key spec from the raw key bytes and init a decrypting
 * cipher with the given IV. They turn the listed JCA checked exceptions into EncryptionException
 * and rethrow anything else unchanged. The key and IV must match those used to encrypt.
 */
package com.dradalor.sharedutils.encryptionUtils

import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class DecryptionHelper {

    companion object {
        @Throws(
            EncryptionException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * doFinal decrypts the whole buffer in one call and strips the padding, so a wrong key or
         * damaged data usually surfaces here as BadPaddingException and is wrapped.
         */
        fun aesDecrypt(encryptedData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
            // Decrypt the data using AES with PKCS7 padding
            val keySpec = SecretKeySpec(key, "AES")
            // The key spec is built before this try, so an IllegalArgumentException from
            // SecretKeySpec, such as for an empty key, reaches the caller unwrapped.
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                // The key must be 16, 24 or 32 bytes (else InvalidKeyException), and the IV must
                // be 16 bytes, the AES block size (else InvalidAlgorithmParameterException); both
                // are wrapped below.
                cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
                return cipher.doFinal(encryptedData)
            } catch (e: java.lang.Exception) {
                // Only these six JCA types become EncryptionException(e); runtime exceptions keep
                // their own type.
                when (e) {
                    is NoSuchAlgorithmException,
                    is NoSuchPaddingException,
                    is InvalidKeyException,
                    is InvalidAlgorithmParameterException,
                    is IllegalBlockSizeException,
                    is BadPaddingException -> throw EncryptionException(e)
                    else -> throw e
                }
            }
        }

        @Throws(
            EncryptionException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class
        )
        /**
         * No data is read here, so faults in the ciphertext show up only when the caller reads the
         * returned stream. Closing that stream also closes encryptedData.
         */
        fun getAesDecryptionSteam(encryptedData: InputStream, key: ByteArray, iv: ByteArray): CipherInputStream {
            // Decrypt the data using AES with PKCS7 padding
            val keySpec = SecretKeySpec(key, "AES")
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
                return CipherInputStream(encryptedData, cipher)
            } catch (e: java.lang.Exception) {
                when (e) {
                    is NoSuchAlgorithmException,
                    is NoSuchPaddingException,
                    is InvalidKeyException,
                    is InvalidAlgorithmParameterException,
                    is IllegalBlockSizeException,
                    is BadPaddingException -> throw EncryptionException(e)
                    else -> throw e
                }
            }
        }
    }
}
