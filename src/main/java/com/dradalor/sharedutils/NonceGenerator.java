/*
 * Hands out nonces from a single process-wide counter. Each generate call atomically adds one and
 * returns the new value, so values start at 1 and stay unique across threads until the int wraps
 * around past its maximum.
 */
package com.dradalor.sharedutils;

import com.dradalor.sharedutils.interfaces.Generator;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generates monotonically increasing nonce
 */
public class NonceGenerator implements Generator<Integer>
{
    private static final NonceGenerator INSTANCE = new NonceGenerator();
    private AtomicInteger mNonce;

    @Override
    public Integer generate()
    {
        return mNonce.incrementAndGet();
    }

    private NonceGenerator()
    {
        mNonce = new AtomicInteger(0);
    }

    public static NonceGenerator getInstance()
    {
        return INSTANCE;
    }
}
