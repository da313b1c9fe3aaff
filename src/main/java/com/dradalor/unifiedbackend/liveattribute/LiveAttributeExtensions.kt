package com.dradalor.unifiedbackend.liveattribute

/**
 * Returns whether the attribute's access mode is [AccessMode.NONE]
 */
@Deprecated(
    message = "mode is usually only used by UI, and should be checked for R/W rather than NONE",
    replaceWith = ReplaceWith("this.data.mode.contains(AccessMode.W)")
)
/**
 * Only NONE counts as disabled; a read-only mode such as R returns false.
 */
fun <T, M, U : LiveAttributeData<T, M>> LiveAttribute<T, M, U>.disabled(): Boolean =
    this.data.mode == AccessMode.NONE
