/*
 * Adds integer pairs element by element, so (1, 2) + (3, 4) gives (4, 6).
 */
package com.dradalor.unifiedbackend.utility

operator fun Pair<Int, Int>.plus(other: Pair<Int, Int>): Pair<Int, Int> {
    return this.first + other.first to this.second + other.second
}
