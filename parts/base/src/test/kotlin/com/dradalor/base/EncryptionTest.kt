/*
 * Round-trips data through EncryptionHelper and DecryptionHelper using a freshly generated RSA key
 * pair held in Keys, which LoggerTest also uses. EncryptionHelper takes the public key as PEM text
 * and hands out its AES key RSA-encrypted and Base64-encoded, along with a Base64 IV. Keys unwraps
 * that AES key with the private half and decrypts a chain of messages in order. The failure tests
 * pin the exceptions raised for truncated ciphertext, a missing key and a PEM body that is not a
 * key.
 */
package com.dradalor.base

import com.dradalor.sharedutils.encryptionUtils.DecryptionHelper
import com.dradalor.sharedutils.encryptionUtils.EncryptionException
import com.dradalor.sharedutils.encryptionUtils.EncryptionHelper
import com.dradalor.sharedutils.encryptionUtils.PublicKeyNotFoundException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

/** Key pair and helpers shared by the encryption and log tests. */
object Keys {
    /**
     * Created once, when Keys is first used, and shared by every test that touches it.
     */
    val pair: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /**
     * pair.public.encoded is the X.509 DER form. The MIME encoder splits its Base64 into
     * 76-character lines between the PEM markers.
     */
    val publicPem: String =
        "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(pair.public.encoded) + "\n-----END PUBLIC KEY-----\n"

    /** The AES key that EncryptionHelper.getKey hands out RSA-encrypted. */
    fun symmetricKey(encryptedKey: String): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, pair.private) }
        // There are two layers of Base64. The RSA-decrypted bytes are themselves Base64 text of
        // the raw AES key, so they are decoded again after the RSA step.
        return Base64.getDecoder().decode(String(cipher.doFinal(Base64.getDecoder().decode(encryptedKey))))
    }

    /** Decrypts messages of one chain: each one's IV is the tail of the ciphertext before it. */
    fun decryptChain(key: ByteArray, firstIv: String, messages: List<String>): List<String> {
        var iv = Base64.getDecoder().decode(firstIv)
        return messages.map {
            val cipherText = Base64.getDecoder().decode(it)
            val plain = String(DecryptionHelper.aesDecrypt(cipherText, key, iv))
            // The next IV is the last 16 bytes (one AES block) of this ciphertext, so messages
            // must be decrypted in the order they were encrypted, starting from firstIv.
            iv = cipherText.copyOfRange(cipherText.size - 16, cipherText.size)
            plain
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class EncryptionTest {

    @Test
    fun messagesRoundTripThroughTheKeyHandedOut() {
        val helper = EncryptionHelper(Keys.publicPem.byteInputStream())
        // Read before any message is encrypted, because it must serve as the IV of the first
        // message in the chain.
        val firstIv = helper.iv
        val messages = listOf(helper.encryptMessage("first line\n"), helper.encryptMessage("second line\n"))

        val key = Keys.symmetricKey(helper.key)

        assertEquals(listOf("first line\n", "second line\n"), Keys.decryptChain(key, firstIv, messages))
        // A second call hands out the same key
        assertArrayEquals(key, Keys.symmetricKey(helper.key))
    }

    @Test
    fun fileRoundTripsThroughTheDecryptionStream() {
        val helper = EncryptionHelper(Keys.publicPem.byteInputStream())
        val plain = File.createTempFile("plain", ".txt").apply { writeText("a support log\n".repeat(100)) }
        val encrypted = File.createTempFile("encrypted", ".txt")

        helper.encryptFile(plain, encrypted)

        // encryptFile writes Base64 text, so the file is decoded before the bytes are streamed
        // through decryption.
        val cipherText = Base64.getDecoder().decode(encrypted.readBytes())
        val stream = DecryptionHelper.getAesDecryptionSteam(
            cipherText.inputStream(), Keys.symmetricKey(helper.key), Base64.getDecoder().decode(helper.iv)
        )
        assertArrayEquals(plain.readBytes(), stream.readBytes())
    }

    @Test(expected = EncryptionException::class)
    fun aTruncatedMessageFailsToDecrypt() {
        val helper = EncryptionHelper(Keys.publicPem.byteInputStream())
        val iv = Base64.getDecoder().decode(helper.iv)
        val cipherText = Base64.getDecoder().decode(helper.encryptMessage("secret"))

        // Dropping one byte leaves a length that is not a whole number of 16-byte blocks.
        // aesDecrypt is expected to report this as EncryptionException.
        DecryptionHelper.aesDecrypt(cipherText.copyOf(cipherText.size - 1), Keys.symmetricKey(helper.key), iv)
    }

    @Test(expected = PublicKeyNotFoundException::class)
    fun theKeyIsNotHandedOutWithoutAPublicKey() {
        // A null key stream is expected to end in PublicKeyNotFoundException once the key is asked
        // for.
        EncryptionHelper(null).key
    }

    @Test(expected = EncryptionException::class)
    fun aPublicKeyThatIsNoKeyFails() {
        // The PEM markers are well formed but the body is not a key, which is expected to surface
        // as EncryptionException.
        EncryptionHelper("-----BEGIN PUBLIC KEY-----\nAAAA\n-----END PUBLIC KEY-----".byteInputStream()).key
    }
}
