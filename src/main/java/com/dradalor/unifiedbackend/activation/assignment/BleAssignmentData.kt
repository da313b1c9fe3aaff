/*
 * Holds a static address and joiner values, each null until set.
 */
package com.dradalor.unifiedbackend.activation.assignment

data class BleAssignmentData(
    val staticAddress: String? = null,
    val joinerID: Long? = null,
    val joinerCreds: String? = null
) {
    /**
     * True only when all three are non-null.
     */
    fun isFetched() = staticAddress != null && joinerID != null && joinerCreds != null
}
