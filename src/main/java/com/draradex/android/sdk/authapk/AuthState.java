/*
 * Stores an authorization state, API key, client id and expiry, and saves them in a file as one
 * record combined by XOR with the API key. write builds "state:apiKey:clientId:expiry", puts that
 * string's hash code in front, and transforms the bytes. read reverses the transform with whatever
 * mApiKey holds at that moment, so setApiKey must be called with the key used for writing before
 * read can succeed. A successful read then replaces all four fields with the stored values.
 */
package com.draradex.android.sdk.authapk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

public class AuthState {

    public enum AuthStateEnum {
        UNKNOWN,
        AUTHORIZED,
        NOT_AUTHORIZED
    }

    /**
     * These defaults stay in place until read succeeds or a setter changes them.
     */
    private AuthStateEnum mAuthState = AuthStateEnum.UNKNOWN;
    private String mApiKey = "";
    private String mClientId = "";
    private long mExpireDate = 0;
    /**
     * String.split treats this delimiter as a regular expression; ":" matches itself. A key or
     * client id that contains ":" changes the element count, so read rejects the record.
     */
    private String mDelimiter = ":";

    /**
     * Each byte is XORed with the key bytes in a cycle. With a 2-byte key, byte i uses key byte i
     * % 2. An empty key throws an ArithmeticException from the modulo, which is caught, and "" is
     * returned. The input array is copied first, so the caller's buffer is not changed.
     */
    private String decrypt(byte[] encrypted, String key) {

        String decrypted = "";

        byte[] temp = Arrays.copyOf(encrypted, encrypted.length);

        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            int len = temp.length;
            int keyBytesLen = keyBytes.length;

            for (int i = 0; i < len; i++)
                temp[i] ^= keyBytes[i % keyBytesLen];

            decrypted = new String(temp, Charset.forName("UTF-8"));
        }
        catch (Exception e) {
        }

        return decrypted;
    }

    /**
     * This is the same XOR as decrypt. Applying it twice with the same key gives back the original
     * bytes, which is how read undoes write.
     */
    private byte[] encrypt(String originalString, String key) {

        byte[] original;
        original = new byte[]{};

        try {
            original = originalString.getBytes("UTF-8");

            byte[] keyBytes = key.getBytes("UTF-8");
            int len = original.length;
            int keyBytesLen = keyBytes.length;

            for (int i = 0; i < len; i++)
                original[i] ^= keyBytes[i % keyBytesLen];
        }
        catch (Exception e) {
        }

        return original;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public AuthStateEnum getAuthState() {
        return mAuthState;
    }

    public String getClientId() {
        return mClientId;
    }

    public long getExpireDate() {
        return mExpireDate;
    }

    public boolean read(String filePathAndName) {

        boolean success = false;

        File file = new File(filePathAndName);
        byte[] buffer = null;
        FileInputStream fis = null;

        try {

            fis = new FileInputStream(file);
            // The buffer is sized to the file length and filled by one read call. An empty file
            // gives an empty buffer, which fails the five-element check.
            buffer = new byte[(int) file.length()];
            fis.read(buffer);

            success = true;
        }
        catch (IOException e) {
        }
        finally {
            try {
                if (fis != null)
                    fis.close();
            }
            catch (IOException e) {
                success = false;
            }
        }

        if (!success)
            return success;

        // The record is decoded with the current mApiKey; a different key gives bytes that fail
        // the checks below.
        String decryptedString = decrypt(buffer, mApiKey);
        String[] elements = decryptedString.split(mDelimiter);

        // A valid record has exactly five parts: hash, state, API key, client id and expiry.
        if (elements.length != 5)
            return false;

        // The hash covers everything after the first delimiter, which is the same string write
        // hashed before adding the prefix.
        int hashCode = decryptedString.substring(decryptedString.indexOf(mDelimiter) + 1).hashCode();

        try {
            int hashCodeFromFile = Integer.parseInt(elements[0]);

            if (hashCode != hashCodeFromFile)
                return false;
        } catch (NumberFormatException e) {
            return false;
        }

        try {
            // valueOf throws for an unknown state name, and parseLong throws for a bad expiry;
            // either one makes read return false.
            mAuthState = AuthStateEnum.valueOf(AuthStateEnum.class, elements[1]);
            mExpireDate = Long.parseLong(elements[4]);
        }
        catch (Exception e) {
            return false;
        }

        // The key stored in the file replaces the current key; a valid record holds the same key
        // that decoded it.
        mApiKey = elements[2];
        mClientId = elements[3];

        return success;
    }

    public void setApiKey(String value) {
        mApiKey = value;
    }

    public void setAuthState(AuthStateEnum value) {
        mAuthState = value;
    }

    public void setClientId(String value) {
        mClientId = value;
    }

    public void setExpireDate(long value) {
        mExpireDate = value;
    }

    public boolean write(String absoluteFileName) {

        // For example, AUTHORIZED with key "k", client "c" and expiry 5 gives "AUTHORIZED:k:c:5".
        // The next line puts that string's hash code and ":" in front of it.
        String originalString = mAuthState.name() + mDelimiter + mApiKey + mDelimiter + mClientId + mDelimiter + Long.toString(mExpireDate);

        originalString = Integer.toString(originalString.hashCode()) + mDelimiter + originalString;

        byte[] encrypted = encrypt(originalString, mApiKey);
        boolean success = false;
        FileOutputStream outputStream = null;

        try {
            // FileOutputStream replaces any existing file content at this path.
            outputStream = new FileOutputStream(absoluteFileName);
            outputStream.write(encrypted);

            success = true;
        } catch (IOException e) {
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                success = false;
            }
        }

        return success;
    }
}
