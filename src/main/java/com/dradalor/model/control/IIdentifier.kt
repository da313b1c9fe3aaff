package com.dradalor.model.control

/**
 * Interface for all the 1 field identifiers. typical identifier might be a string uuid  [T] is the type of identifier
 *
 */
interface IIdentifier<T> {

    val identifier: T
    /**
     * Text form of the identifier; each implementation picks its own format.
     */
    fun serialize(): String
}
