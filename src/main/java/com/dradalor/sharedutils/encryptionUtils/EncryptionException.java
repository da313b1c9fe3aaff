package com.dradalor.sharedutils.encryptionUtils;

/**
 * Thrown when data can't be encrypted or decrypted; the cause is the crypto library's exception.
 */
public class EncryptionException extends Exception
{
    public EncryptionException(final Throwable cause)
    {
        super(cause);
    }
}
