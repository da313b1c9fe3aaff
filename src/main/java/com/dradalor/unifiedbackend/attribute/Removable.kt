package com.dradalor.unifiedbackend.attribute

/**
 * Interface for anything that can be removed, such as a subscription
 */

interface Removable {
    /**
     * For an observation, removes the observer so later value changes no longer reach it.
     */
    fun remove()
}
