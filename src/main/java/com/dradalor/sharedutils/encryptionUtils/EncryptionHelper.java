/*
 * Encrypts log messages and files with a random AES key and IV created when the object is built,
 * and hands out that key RSA-encrypted with a caller-supplied public key. Key and IV are held as
 * Base64 strings and decoded on each use. encryptMessage moves the IV to the last 16 bytes of each
 * ciphertext, so the IV a message used is the value getIV returned before that call. encryptFile
 * uses the current IV and leaves it unchanged.
 */
package com.dradalor.sharedutils.encryptionUtils;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryptionHelper
{
    /**
     * May be null. That only surfaces on the first getKey call, as PublicKeyNotFoundException.
     */
    private final InputStream mPublicKey;
    /**
     * Holds Base64 of 16 random bytes at first. After every encryptMessage call it holds the
     * Base64 of that ciphertext's final 16 bytes.
     */
    private String mInitialisationVector;
    private String mSymmetricKey;
    private String mEncryptedKey;

    public EncryptionHelper(final InputStream publicKeyInputStream) throws EncryptionException
    {
        mPublicKey = publicKeyInputStream;
        // Both fields are still null here, so a new key and IV are always generated. A
        // SecureRandom failure comes back as EncryptionException.
        generateKeyAndVector();
    }

    private String encryptKey() throws EncryptionException, PublicKeyNotFoundException
    {
        if(mPublicKey == null)
        {
            throw new PublicKeyNotFoundException("Public key is not set before encrypting symmetric key.");
        }
        try
        {
            // The key goes in as its Base64 string, so the holder of the private key recovers the
            // text form, not the 16 raw bytes.
            return LogsEncryptionUtil.encryptRSASymmetricKey(mPublicKey, mSymmetricKey);
        }
        catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException | InvalidKeySpecException | IOException e)
        {
            throw new EncryptionException(e);
        }
    }

    private void generateKeyAndVector() throws EncryptionException
    {
        try
        {
            if(mSymmetricKey == null)
            {
                mSymmetricKey = KeyGenerator.getSymmetricKey();
            }
            if(mInitialisationVector == null)
            {
                mInitialisationVector = KeyGenerator.getInitializationVector();
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new EncryptionException(e);
        }
    }

    private void setIVFromCipher(final byte[] cipherBytes)
    {
        byte[] ivBytes = new byte[KeyGenerator.IV_LENGTH_IN_BYTES];
        // Example: a 5-byte message pads to one 16-byte block, so the whole ciphertext becomes the
        // next IV. A 20-byte message gives 32 bytes, and bytes 16 to 31 are kept. A shorter array
        // would be copied to the front of a zero-filled buffer.
        if (cipherBytes.length >= KeyGenerator.IV_LENGTH_IN_BYTES)
        {
            ivBytes = Arrays.copyOfRange(cipherBytes, cipherBytes.length - KeyGenerator.IV_LENGTH_IN_BYTES, cipherBytes.length);
        }
        else
        {
            System.arraycopy(cipherBytes, 0, ivBytes, 0, cipherBytes.length);
        }
        mInitialisationVector = Base64.encodeToString(ivBytes, Base64.NO_WRAP);
    }

    public synchronized void encryptFile(@NonNull final File inputFile, @NonNull final File outputFile) throws EncryptionException
    {
        try
        {
            // The whole file is read into one array sized from its length cast to int.
            int fileSize = (int) inputFile.length();
            byte[] logs = new byte[fileSize];
            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(inputFile)))
            {
                bufferedInputStream.read(logs, 0, logs.length);
                byte[] decode = Base64.decode(mSymmetricKey, Base64.NO_WRAP);
                byte[] initVector = Base64.decode(mInitialisationVector, Base64.NO_WRAP);

                byte[] encrypted = LogsEncryptionUtil.getCipher(decode, initVector).doFinal(logs);
                // Output is the ciphertext as Base64 text and replaces any existing content of
                // outputFile. The IV is not advanced, so getIV before or after this call gives the
                // IV to store with the file.
                byte[] encryptedLogs = Base64.encode(encrypted, Base64.NO_WRAP);
                try (FileOutputStream stream = new FileOutputStream(outputFile, false))
                {
                    stream.write(encryptedLogs);
                    stream.flush();
                }
            }
        }
        catch (IOException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e)
        {
            throw new EncryptionException(e);
        }
    }

    public synchronized String encryptMessage(final String plainTextMessage) throws EncryptionException
    {
        try
        {
            byte[] binaryKey = Base64.decode(mSymmetricKey, Base64.NO_WRAP);
            byte[] initVector = Base64.decode(mInitialisationVector, Base64.NO_WRAP);
            byte[] cipherText = LogsEncryptionUtil.encrypt(binaryKey, initVector, plainTextMessage);
            // Runs after encryption so the next message chains from this ciphertext.
            setIVFromCipher(cipherText);

            return Base64.encodeToString(cipherText, Base64.NO_WRAP);
        }
        catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException e)
        {
            throw new EncryptionException(e);
        }
    }

    public String getIV()
    {
        return mInitialisationVector;
    }

    /**
     * Base64 of the RSA ciphertext of the key's 24-character Base64 form. The public key stream
     * is read once, so the first result is kept for later calls.
     */
    public String getKey() throws EncryptionException, PublicKeyNotFoundException
    {
        if (mEncryptedKey == null)
        {
            mEncryptedKey = encryptKey();
        }
        return mEncryptedKey;
    }
}
