/*
 * Orders version strings by numeric dot-separated segments after hyphens become dots and
 * everything except digits and dots is removed, so "v1-10" reads as "1.10". The first differing
 * segment decides by integer value, a longer string with an equal prefix is greater, and a segment
 * too large for Int throws NumberFormatException.
 */
package com.dradalor.sharedutils

class VersionComparator : Comparator<String> {
    override fun compare(str1: String?, str2: String): Int {
        if (str1 == null) {
            return -1
        }
        val s1Normalised: String = str1.replace("-", ".")
        val s2Normalised: String = str2.replace("-", ".")
        val str1Cleaned: String = s1Normalised.replace("[^0-9.]+".toRegex(), "")
        val str2Cleaned: String = s2Normalised.replace("[^0-9.]+".toRegex(), "")
        if (str1Cleaned == "") {
            return -1
        }
        val segments1: Array<String> = str1Cleaned.split(".").toTypedArray()
        val segments2: Array<String> = str2Cleaned.split(".").toTypedArray()
        var i = 0
        // E.g. "1.10" vs "1.9": i stops at 1 and 10 > 9 gives 1; "1.2" vs "1.2.0" runs out and the
        // size check gives -1.
        while (i < segments1.size && i < segments2.size && segments1[i] == segments2[i]) {
            i++
        }
        if (i < segments1.size && i < segments2.size) {
            // An empty segment, as in "1..2", sorts below any non-empty one.
            return if (segments1[i] == "") {
                -1
            } else if (segments2[i] == "") {
                1
            } else Integer.signum(segments1[i].toInt().compareTo(segments2[i].toInt()))
        }
        return Integer.signum(segments1.size - segments2.size)
    }

    companion object {
        @JvmStatic
        fun versionStringFromInts(vararg versions: Int): String {
            val stringBuilder = StringBuilder()
            versions.forEachIndexed { index, versionInt ->
                if (index != 0) {
                    stringBuilder.append(".")
                }
                stringBuilder.append(versionInt.toString())
            }
            return stringBuilder.toString()
        }
    }
}
