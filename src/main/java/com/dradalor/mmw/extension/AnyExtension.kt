/*
 * Gives any object a log tag equal to its runtime class's simple name.
 */
package com.dradalor.mmw.extension

val Any.LOGGER_TAG: String
    get() = this::class.java.simpleName
