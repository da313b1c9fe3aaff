package com.dradalor.unifiedbackend.utility

/**
 * Determines the priority for null values when sorting:
 * FIRST means that null values are sorted before everything
 * LAST means that null values are sorted after everything
 */
enum class NullPriority(internal val modifier: Int) {
    /**
     * Negative modifier orders null before other values; positive orders it after.
     */
    FIRST(-1),
    LAST(1),
}
