package com.dradalor.unifiedbackend.utility

// Extension function to measure the length of a string in Unicode code points (emojis are measured as 1 each!)
fun String.countCodePoints(): Int {
    var count = 0
    var index = 0

    while (index < this.length) {
        count++
        index += if (this[index].isHighSurrogate() && index + 1 < this.length && this[index + 1].isLowSurrogate()) {
            2 // Skip the low surrogate
        } else {
            1
        }
    }

    return count
}

fun String.trimFrontAndInBetween(): String {
    // A trailing space is kept.
    return this.replace(Regex("\\s+"), " ").trimStart()
}

fun String.trimMultipleAndAroundSpace(): String {
    return this.replace(Regex("\\s+"), " ").trim()
}
