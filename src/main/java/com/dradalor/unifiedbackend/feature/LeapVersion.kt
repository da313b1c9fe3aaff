/*
 * Orders versions by major number first and compares minor numbers only when the majors are equal,
 * so 2.0 ranks above 1.9.
 */
package com.dradalor.unifiedbackend.feature

data class LeapVersion(
    val major: Int,
    val minor: Int
) : Comparable<LeapVersion> {
    override fun compareTo(other: LeapVersion): Int {
        val majorComparison = major.compareTo(other.major)

        return if (majorComparison == 0)
            minor.compareTo(other.minor)
        else majorComparison
    }
}
