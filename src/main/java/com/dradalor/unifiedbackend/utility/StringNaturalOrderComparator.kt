package com.dradalor.unifiedbackend.utility

import java.text.Collator

/**
 * This comparator efficiently sorts a list of strings
 * alphabetically. Note that it ignores case.
 *
 * With the default null priority, nulls are put at the end of the sort.
 * Two nulls are equal. If one is null and other is not, the one that
 * is not null is sorted first, no matter what the string contains.
 */
class StringNaturalOrderComparator(private val nullPriority: NullPriority = NullPriority.LAST): Comparator<String?> {
    /**
     * Only runs of digits or of cased letters become components, and other characters are skipped,
     * so "a10-b" gives a, 10, b.
     */
    private val regex = Regex("\\p{Nd}+|[\\p{Ll}\\p{Lu}]+")
    /**
     * SECONDARY ignores case but not accents.
     */
    private val collator = Collator.getInstance().apply { strength = Collator.SECONDARY }

    override fun compare(
        str1: String?,
        str2: String?,
    ): Int {

        if (str1 == null && str2 == null) {
            return 0
        } else if (str1 == null) {
            return nullPriority.modifier
        } else if (str2 == null) {
            return nullPriority.modifier * -1
        }

        val components1 = regex.findAll(str1).iterator()
        val components2 = regex.findAll(str2).iterator()

        while (components1.hasNext() || components2.hasNext()) {
            // The string with fewer components sorts first.
            if (!components1.hasNext()) return -1
            if (!components2.hasNext()) return 1

            val next1 = components1.next().value
            val next2 = components2.next().value

            // compare everything as numbers if possible, if not, compare lexicographically
            val int1 = next1.toLongOrNull()
            val int2 = next2.toLongOrNull()

            // Digit runs too long for Long are compared as text.
            val partialComparisonResult = if (int1 != null && int2 != null) {
                int1.compareTo(int2)
            } else {
                collator.compare(next1, next2)
            }

            if (partialComparisonResult != 0) {
                return partialComparisonResult
            }
        }

        // Ties such as "a1" vs "A01" fall back to exact case-sensitive order.
        return str1.compareTo(str2)
    }
}
