/*
 * Major/minor version pair that orders itself by turning both pairs into version strings and
 * handing them to VersionComparator.
 */
package com.dradalor.mmw.dataModels

import com.dradalor.sharedutils.VersionComparator

data class LeapVersionData(val leapMajorVersion: Int, val leapMinorVersion: Int)
{
    fun compareTo(other: LeapVersionData): Int
    {
        val leapVersionComparator = VersionComparator()
        val myVersion = VersionComparator.versionStringFromInts(leapMajorVersion, leapMinorVersion)
        val otherVersion = VersionComparator.versionStringFromInts(other.leapMajorVersion, other.leapMinorVersion)

        // The sign follows VersionComparator.compare. LeapVersionFeatureProvider reads a result of
        // 0 or less as "not newer than the other".
        return leapVersionComparator.compare(myVersion, otherVersion)
    }
}
