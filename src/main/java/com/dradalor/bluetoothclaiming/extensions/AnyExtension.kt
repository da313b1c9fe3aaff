/*
 * Gives every object a log tag taken from its runtime class's simple name.
 */
package com.dradalor.bluetoothclaiming.extensions

inline val Any.LOGGER_TAG: String get() = this::class.java.simpleName
