/*
 * Encrypts and decrypts UTF-8 strings with AES/CBC/PKCS5Padding and derives a key string from an
 * id. encrypt draws a random IV, puts it in front of the ciphertext and Base64-encodes both
 * without line breaks. decrypt expects exactly that layout, so the two work as a pair with the
 * same key string. Keys are the UTF-8 bytes of a string, and generateKey's 16 hex characters fit
 * that as an AES-128 key.
 */
package com.draradex.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static final String KEY_32_BYTE = "REPLACE_WITH_KEY";

    private CryptoUtils() {

    }

    // takes a base64 encoded aes string and decrypts it with the key specified
    public static String decrypt(String base64EncodedCipherTextWithIvAtStart, String key)
            throws UnsupportedEncodingException {
        try {
            // The key string's UTF-8 bytes are used directly, so their length must be 16, 24 or
            // 32; any other length ends as the IllegalArgumentException below.
            byte[] raw = key.getBytes("UTF-8");

            // flag 2: no line wrapping
            byte[] base64EncodeStringBytes = Base64.decode(base64EncodedCipherTextWithIvAtStart, 2);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            // The first block of the decoded bytes is the IV written by encrypt. For AES a block
            // is 16 bytes, so 48 decoded bytes split into a 16-byte IV and 32 bytes of ciphertext.
            // The input must decode to at least one block.
            byte[] iv = new byte[cipher.getBlockSize()];
            System.arraycopy(base64EncodeStringBytes, 0, iv, 0, iv.length);

            IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);

            byte[] cipherText = new byte[base64EncodeStringBytes.length - cipher.getBlockSize()];
            System.arraycopy(base64EncodeStringBytes, cipher.getBlockSize(), cipherText, 0, cipherText.length);

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParamsSpec);

            byte[] cleartext = cipher.doFinal(cipherText);
            String plainText = new String(cleartext, Charset.forName("UTF-8"));

            return plainText;
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException("key argument does not contain a valid AES key");
        } catch (BadPaddingException e) {
            // A padding failure, which a wrong key or altered data usually produces, is reported
            // as null rather than thrown; MyLogDecrypter uses this to keep such lines unchanged.
            return null;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unexpected exception during decryption", e);
        }
    }

    // takes the string supplied and encrypts it with the key supplied using aes/cbc/pkcs5padding
    public static String encrypt(String text, String key) throws UnsupportedEncodingException {

        byte[] raw = key.getBytes("UTF-8");
        byte[] cleartext = text.getBytes(Charset.forName("UTF-8"));

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            byte[] iv = new byte[cipher.getBlockSize()];
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(iv);
            IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParamsSpec);

            byte[] cipherText = cipher.doFinal(cleartext);
            // Output length is IV plus ciphertext. For a 20-byte text, PKCS5 padding rounds the
            // ciphertext up to 32 bytes, so 16 + 32 = 48 bytes are Base64-encoded.
            byte[] cipherTextWithIvAtStart = new byte[cipherText.length + iv.length];

            // prepend iv so it can be pulled off to decrypt on the other side
            System.arraycopy(iv, 0, cipherTextWithIvAtStart, 0, iv.length);
            System.arraycopy(cipherText, 0, cipherTextWithIvAtStart, iv.length, cipherText.length);
            // flag 2: no line wrapping
            String base64EncodedCipherTextWithIvAtStart = Base64.encodeToString(cipherTextWithIvAtStart, 2);

            return base64EncodedCipherTextWithIvAtStart;

        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException("key argument does not contain a valid AES key");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unexpected exception during encryption", e);
        }
    }

    public static String generateKey(String id) throws NoSuchAlgorithmException {
        String idWithSalt = id + "REPLACE_SALT";
        final MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(idWithSalt.getBytes());
        // The MD5 digest is read as a positive number, printed in hex and cut to its first 16
        // characters, giving the 16 bytes AES-128 needs.
        String generatedKey = new BigInteger(1, digest.digest()).toString(16).substring(0, 16);
        
        return generatedKey;
    }

}
