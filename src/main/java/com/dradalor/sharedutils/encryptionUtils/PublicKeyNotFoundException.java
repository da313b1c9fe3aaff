package com.dradalor.sharedutils.encryptionUtils;

/**
 * Thrown when a key is to be encrypted before the public key is set.
 */
public class PublicKeyNotFoundException extends Exception
{
    public PublicKeyNotFoundException(final String message)
    {
        super(message);
    }
}
