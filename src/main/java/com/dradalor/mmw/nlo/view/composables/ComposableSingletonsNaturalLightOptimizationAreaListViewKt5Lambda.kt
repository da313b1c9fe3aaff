/*
 * Holds one shared Boolean handler that ignores its argument, exposed statically to Java.
 */
package com.dradalor.mmw.nlo.view.composables

internal object ComposableSingletonsNaturalLightOptimizationAreaListViewKt5Lambda {
    /**
     * No-op toggle handler.
     */
    @JvmStatic
    val `lambda-5`: (Boolean) -> Unit = {
    }
}
