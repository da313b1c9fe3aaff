/*
 * Two-part version ordered by major, then by minor only when the majors are equal; for example,
 * 2.0 sorts after 1.9.
 */
package com.dradalor.unifiedbackend.leap

data class LeapVersion(
    val major: Int,
    val minor: Int
) : Comparable<LeapVersion> {

    override operator fun compareTo(other: LeapVersion): Int {
        val majorComp = major.compareTo(other.major)
        return if (majorComp == 0) {
            minor.compareTo(other.minor)
        } else {
            majorComp
        }
    }
}
