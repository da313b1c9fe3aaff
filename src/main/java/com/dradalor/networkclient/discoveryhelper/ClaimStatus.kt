/*
 * Claim state, with a lookup that returns null instead of throwing when the name matches no
 * constant exactly.
 */
package com.dradalor.networkclient.discoveryhelper

enum class ClaimStatus {
    Claimed,
    Unclaimed;

    companion object {
        @JvmStatic
        fun valueOfOrNull(name: String) =
                try{
                    valueOf(name)
                }catch (e: IllegalArgumentException){
                    null
                }
    }
}
