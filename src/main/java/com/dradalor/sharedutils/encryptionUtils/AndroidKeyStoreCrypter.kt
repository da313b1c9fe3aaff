/*
 * Encrypts and decrypts byte arrays with AES/CBC using one process-wide AES key from the Android
 * keystore. initCrypter must run first: it uses the entry under ALIAS directly if it is a secret
 * key, or, if it is an RSA key pair, unwraps an AES key kept Base64-encoded in SharedPreferences,
 * generating and storing one when none is saved. encrypt emits the Base64 IV, IV_DELIMITER and the
 * Base64 ciphertext as UTF-8 bytes, the only format decrypt accepts. Every cipher init goes
 * through retryCipherInit, and nukeItFromOrbit drops the key from memory, preferences and
 * keystore.
 */
package com.dradalor.sharedutils.encryptionUtils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Base64
import android.util.NoSuchPropertyException
import androidx.annotation.RequiresApi
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.sharedutils.AndroidKeyStore
import com.dradalor.sharedutils.interfaces.Crypter
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPair
import java.security.KeyStore
import java.security.ProviderException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class AndroidKeyStoreCrypter private constructor() : Crypter {

    companion object {
        private const val ALGORITHM_ENCRYPT_DECRYPT = "AES/CBC/PKCS7Padding"
        private const val TRANSFORMATION_ALGO_ASYMMETRIC = "RSA/ECB/PKCS1Padding"
        private const val SECURITY_PREF_NAME = "SecurityPref"
        private const val KEY_WRAPPED_SYMMETRIC_KEY = "WRAPPED_SYMMETRIC_KEY"
        private const val IV_DELIMITER = "IV-Delimiter#"
        private val LOGGER_TAG = AndroidKeyStoreCrypter::class.java.simpleName
        private const val ALIAS = "Dradalor"

        /**
         * Total attempts on API 29; DEFAULT_RETRY_CNT_FOR_ENCRYPT_OR_DECRYPT is the single attempt
         * used on every other API level.
         */
        private const val MAX_RETRY_CNT_FOR_ENCRYPT_OR_DECRYPT = 3 // Maximum total no of retries
        private const val DEFAULT_RETRY_CNT_FOR_ENCRYPT_OR_DECRYPT = 1

        /**
         * The only instance, since the constructor is private; it holds mSecretKey, so one
         * initCrypter call enables encrypt and decrypt for all callers.
         */
        @JvmStatic
        val instance = AndroidKeyStoreCrypter()
    }

    /**
     * Null until initCrypter assigns it and again after nukeItFromOrbit; encrypt and decrypt throw
     * IllegalStateException while it is null.
     */
    private var mSecretKey: SecretKey? = null

    /**
     * Returns the AES key protected by the RSA key pair, wrapping it with the public key and
     * unwrapping it with the private key.
     */
    @SuppressLint("ApplySharedPref")
    private fun getSecretKey(context: Context, keyPair: KeyPair): SecretKey {
        lateinit var key: SecretKey
        val securityPref: SharedPreferences = context.getSharedPreferences(SECURITY_PREF_NAME, Context.MODE_PRIVATE)
        val wrappedKeyString: String? = securityPref.getString(KEY_WRAPPED_SYMMETRIC_KEY, null)
        val instanceKeyWrapper: Cipher = Cipher.getInstance(TRANSFORMATION_ALGO_ASYMMETRIC)

        if (wrappedKeyString == null) {
            key = AndroidKeyStore.generateAESSymmetricKey()
            retryCipherInit { instanceKeyWrapper.init(Cipher.WRAP_MODE, keyPair.public) }
            val storeWrappedKeyBytes: ByteArray = instanceKeyWrapper.wrap(key)
            // commit writes synchronously, so the wrapped key is persisted before the new key is
            // returned and used to encrypt anything.
            securityPref.edit().putString(KEY_WRAPPED_SYMMETRIC_KEY, Base64.encodeToString(storeWrappedKeyBytes, Base64.DEFAULT)).commit()
        } else {
            val wrappedKeyBytes: ByteArray = Base64.decode(wrappedKeyString, Base64.DEFAULT)
            val unwrappedKey: Key? = keyPair.private
            retryCipherInit { instanceKeyWrapper.init(Cipher.UNWRAP_MODE, unwrappedKey) }
            key = instanceKeyWrapper.unwrap(wrappedKeyBytes, "AES", Cipher.SECRET_KEY) as SecretKey
        }

        return key
    }

    /**
     * On API 29 a ProviderException is retried up to three times, with a 100 ms sleep after each
     * failure. Elsewhere there is a single attempt. The last ProviderException is rethrown.
     */
    private fun retryCipherInit(initializeCipher: () -> Unit) {
        val retryCount = if (Build.VERSION.SDK_INT == 29) MAX_RETRY_CNT_FOR_ENCRYPT_OR_DECRYPT else DEFAULT_RETRY_CNT_FOR_ENCRYPT_OR_DECRYPT
        // Only ProviderException is caught; any other exception leaves on the first attempt with
        // no retry.
        for (tryAttempt in 1..retryCount) {
            try {
                initializeCipher()
                if (tryAttempt > 1) CrashReportingManager.logHandledException(Exception("Handled ProviderException when decrypting/encrypting database value on ${tryAttempt + 1} try"))
                break
            } catch (ex: ProviderException) {
                Thread.sleep(100)
                if (tryAttempt == retryCount) {
                    throw ex
                }
            }
        }
    }

    override fun decrypt(dataToDecrypt: ByteArray): ByteArray {
        if (mSecretKey == null) {
            throw IllegalStateException("Call initCrypter before using")
        }
        // E.g. "<iv>IV-Delimiter#<data>" splits into two parts; input without the delimiter, or
        // with it more than once, is rejected below.
        val ivEncodedStringAndEncryptedData: Array<String> = dataToDecrypt.toString(Charsets.UTF_8).split(IV_DELIMITER).toTypedArray()
        if (ivEncodedStringAndEncryptedData.size != 2) {
            throw IllegalArgumentException("Passed data is incorrect. It was not encrypted using this crypter")
        }
        val encryptedString = ivEncodedStringAndEncryptedData[1].toByteArray(Charsets.UTF_8)
        // Base64.DEFAULT output ends lines with newlines, which Base64.decode skips, so the split
        // parts need no trimming.
        val encryptedData = Base64.decode(encryptedString, Base64.DEFAULT)
        val ivDecoded = Base64.decode(ivEncodedStringAndEncryptedData[0], Base64.DEFAULT)
        val cipher: Cipher = Cipher.getInstance(ALGORITHM_ENCRYPT_DECRYPT)
        retryCipherInit { cipher.init(Cipher.DECRYPT_MODE, mSecretKey, IvParameterSpec(ivDecoded)) }
        return cipher.doFinal(encryptedData)
    }

    override fun encrypt(dataToEncrypt: ByteArray): ByteArray {
        if (mSecretKey == null) {
            throw IllegalStateException("Call initCrypter before using")
        }
        val cipher: Cipher = Cipher.getInstance(ALGORITHM_ENCRYPT_DECRYPT)
        // No IV is passed, so the provider chooses one; cipher.iv reads it back below.
        retryCipherInit { cipher.init(Cipher.ENCRYPT_MODE, mSecretKey) }
        val encryptedDataEncoded = Base64.encodeToString(cipher.doFinal(dataToEncrypt), Base64.DEFAULT)
        val ivEncoded = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
        // We need both IV and encrypted data to decrypt later
        return "$ivEncoded$IV_DELIMITER$encryptedDataEncoded".toByteArray(Charsets.UTF_8)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun initCrypter(context: Context) {
        mSecretKey = try {
            // Entry types other than a secret key or private key reach the else branch; that
            // InvalidKeyException, like any exception other than NoSuchPropertyException,
            // propagates and leaves mSecretKey unchanged.
            when (val ksEntry = AndroidKeyStore.getKeyEntry(ALIAS)) {
                is KeyStore.SecretKeyEntry -> {
                    ksEntry.secretKey
                }
                is KeyStore.PrivateKeyEntry -> {
                    val rsaKeyPair = KeyPair(ksEntry.certificate.publicKey, ksEntry.privateKey)
                    getSecretKey(context, rsaKeyPair)
                }
                else -> throw InvalidKeyException(
                    "$LOGGER_TAG The key found is not valid ${ksEntry.javaClass.simpleName}"
                )
            }
        } catch (e: NoSuchPropertyException) {
            // When getKeyEntry throws NoSuchPropertyException, the key returned by
            // generateAESSymmetricKey(ALIAS) becomes mSecretKey.
            AndroidKeyStore.generateAESSymmetricKey(ALIAS)
        }
    }

    /**
     * Afterwards encrypt and decrypt throw until initCrypter runs again.
     */
    @SuppressLint("ApplySharedPref")
    fun nukeItFromOrbit(appContext: Context) {
        mSecretKey = null
        appContext.getSharedPreferences(SECURITY_PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_WRAPPED_SYMMETRIC_KEY).commit()
        AndroidKeyStore.deleteEntry(ALIAS)
    }
}
