package com.dradalor.model.control

/**
 * Interface for common elements that need to implement IIdentifier
 */
interface IIdentifiable {
    /**
     * The star projection lets implementers expose an identifier of any value type.
     */
    val identifier: IIdentifier<*>
}
