package com.dradalor.unifiedbackend.utility

fun <T> Iterable<T>.sortNaturally(map: (T) -> String?): List<T> {
    // One comparator serves the whole sort, and the mapper runs on every comparison rather than
    // once per element.
    val comparator =
        StringNaturalOrderComparator()
    return sortedWith { a, b -> comparator.compare(map(a), map(b)) }
}

fun Iterable<String?>.sortNaturally(): List<String?> {
    return sortNaturally { it }
}

/**
 * Use this function over sortNaturally for Strings that specifically do not have null objects
 * inside of the array.
 */
fun Iterable<String>.sortNonNullStringsNaturally(): List<String> {
    return sortNaturally { it }
}
