/*
 * Looks up string resources through the shared application instance; @JvmStatic lets Java call it
 * statically.
 */
package com.dradalor.mmw

object AnalyticsConstants {

    @JvmStatic
    fun getString(resId: Int): String {
        return BaseApplication.getInstance().getString(resId)
    }
}
