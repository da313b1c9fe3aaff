package com.dradalor.mmw.appmanager.authstore

import androidx.compose.runtime.internal.StabilityInferred

/**
 * A simple container that holds an optional value.
 */
@StabilityInferred(parameters = 0)
class ResultContainer<T>(private var value: T? = null) {
    /**
     * This returns null both for an empty container and for one made with of(null), so a null
     * result cannot tell the two apart.
     */
    fun get(): T? {
        return value
    }

    companion object {
        /**
         * Creates an empty container.
         *
         * @return The empty container.
         */
        @JvmStatic
        fun <T> empty(): ResultContainer<T> {
            return ResultContainer()
        }

        /**
         * Creates a new container initialized with the given value.
         *
         * @param value The value to initialize the container with.
         * @return The created container.
         */
        @JvmStatic
        fun <T> of(value: T): ResultContainer<T> {
            return ResultContainer(value)
        }
    }
}
