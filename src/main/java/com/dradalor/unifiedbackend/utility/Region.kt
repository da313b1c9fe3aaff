/*
 * Enumerates the world regions the backend distinguishes, in a fixed declaration order.
 */
package com.dradalor.unifiedbackend.utility

enum class Region {
    Europe,
    Oceania,
    Africa,
    GreaterChina,
    Asia,
    NorthAmerica,
    LatinAmerica,
}
