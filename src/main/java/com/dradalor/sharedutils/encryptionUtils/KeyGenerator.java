package com.dradalor.sharedutils.encryptionUtils;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Produces a fresh random AES key or IV, each 16 bytes from a new SecureRandom, returned as Base64
 * without line breaks. Sixteen bytes encode to 24 characters ending in "==", and every call yields
 * new bytes.
 */
class KeyGenerator
{
    public static final int IV_LENGTH_IN_BYTES = 16;
    private static final int KEY_LENGTH_IN_BYTES = 16;

    private static String generateSecureRandomKey(final int length) throws NoSuchAlgorithmException
    {
        SecureRandom rand = new SecureRandom();
        byte[] bytes = new byte[length];
        rand.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    static String getInitializationVector() throws NoSuchAlgorithmException
    {
        return generateSecureRandomKey(IV_LENGTH_IN_BYTES);
    }

    static String getSymmetricKey() throws NoSuchAlgorithmException
    {
        return generateSecureRandomKey(KEY_LENGTH_IN_BYTES);
    }
}
