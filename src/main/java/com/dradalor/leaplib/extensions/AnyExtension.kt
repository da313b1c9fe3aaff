/*
 * Gives every object a log tag equal to its runtime class's simple name.
 */
package com.dradalor.leaplib.extensions

val Any.LOGGER_TAG: String
    inline get() {
        return javaClass.simpleName
    }
