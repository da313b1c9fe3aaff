/*
 * Wraps a value that getOrNull returns only once, while peekContent reads it without consuming it.
 */
package com.dradalor.sharedutils.helper

class ConsumableEvent<out T>(private val content: T) {

    private var isConsumed = false

    fun getOrNull(): T? =
            if (isConsumed) {
                null
            } else {
                // The flag is set before the content is returned, so every later getOrNull call
                // yields null.
                isConsumed = true
                content
            }

    fun isConsumed(): Boolean {
        return this.isConsumed
    }

    fun peekContent(): T {
        return content
    }

}
