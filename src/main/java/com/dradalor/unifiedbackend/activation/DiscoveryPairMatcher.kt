/*
 * Returns true only when total is positive and equal to progressed: (3,3) is true, while (3,2) and
 * (0,0) are false.
 */
package com.dradalor.unifiedbackend.activation

internal object DiscoveryPairMatcher : Function1<Pair<Int, Int>, Boolean> {
    override fun invoke(countPair: Pair<Int, Int>): Boolean {
        val (total, progressed) = countPair
        return total > 0 && total == progressed
    }
}
