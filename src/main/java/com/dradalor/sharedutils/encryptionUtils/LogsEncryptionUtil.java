/*
 * Builds the AES/CBC cipher used for messages and files, and wraps the AES key with RSA using
 * PKCS#1 v1.5 padding. getCipher returns a cipher already initialised for encryption, and its
 * callers run doFinal on it once. encryptRSASymmetricKey reads a public key, encrypts the given
 * string's bytes and returns Base64 text.
 */
package com.dradalor.sharedutils.encryptionUtils;

import android.util.Base64;

import com.dradalor.sharedutils.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class LogsEncryptionUtil
{
    private static final String CHARSET_UTF_8 = "UTF-8";
    /**
     * PKCS7 padding always adds at least one byte up to the next 16-byte boundary: 15 input bytes
     * give 16, and 16 give 32.
     */
    private static final String AES_CBC_MODE = "AES/CBC/PKCS7Padding";
    /**
     * With PKCS#1 padding the input may be at most the modulus length minus 11 bytes, for example
     * 245 for a 2048-bit key, so the 24-byte key text fits.
     */
    private static final String RSA_ALGORITHM = "RSA/NONE/PKCS1Padding";

    static byte[] encrypt(final byte[] key, final byte[] initializationVector, final String plainTextMessage) throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException
    {
        return getCipher(key, initializationVector).doFinal(plainTextMessage.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] encrypt(final Key key, final byte[] bytes) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
    {
        Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(bytes);
    }

    static String encryptRSASymmetricKey(final InputStream publicKeyInputStream, final String symmetricKey) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException, CertificateException, IOException, InvalidKeySpecException
    {
        // getBytes uses the platform charset, but Base64 text is ASCII, so the bytes match UTF-8.
        return Base64.encodeToString(encrypt(getRSAPublicKey(publicKeyInputStream), symmetricKey.getBytes()), Base64.NO_WRAP);
    }

    private static SecretKeySpec generateKey(final byte[] key)
    {
        return new SecretKeySpec(key, "AES");
    }

    static Cipher getCipher(final byte[] key, final byte[] initializationVector) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException
    {
        Cipher c = Cipher.getInstance(AES_CBC_MODE);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initializationVector);
        // The IV must be 16 bytes or init throws InvalidAlgorithmParameterException. A 16-byte key
        // gives AES-128.
        c.init(Cipher.ENCRYPT_MODE, generateKey(key), ivParameterSpec);
        return c;
    }

    private static PublicKey getRSAPublicKey(final InputStream publicKeyStream) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(publicKeyStream, StandardCharsets.UTF_8));
        StringBuilder certBuilder = new StringBuilder();
        String line;
        // Reads the stream to its end and joins lines without separators, so a second call on the
        // same stream finds no data.
        while ((line = reader.readLine()) != null)
        {
            certBuilder.append(line);
        }
        String cert = CommonUtils.removePemHeaderAndFooter(certBuilder.toString());
        byte[] doc = Base64.decode(cert.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The remaining text is decoded as Base64 and parsed as an X.509 SubjectPublicKeyInfo
        // encoding.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(doc));
    }
}
