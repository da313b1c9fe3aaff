package com.dradalor.unifiedbackend.attribute

/**
 * Interface used by every endpoint attribute to store their data in one single object
 */
interface AttributeData<U> {
    /**
     * Checked for W before a UI change is forwarded.
     */
    val mode: AttributeMode
    val value: U
}
