/*
 * Holds a no-argument function that throws NotImplementedError whenever it is invoked, so it never
 * returns.
 */
package com.dradalor.leap.common.leapdatasource

internal val connectionStateMock: () -> Nothing = { throw NotImplementedError("not mocked") }
