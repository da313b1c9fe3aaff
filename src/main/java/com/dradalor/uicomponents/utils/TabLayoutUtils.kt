package com.dradalor.uicomponents.utils

import com.google.android.material.tabs.TabLayout

object TabLayoutUtils {
    /**
     * Lets the user select the tabs, or stops them; the selected tab stays as it is.
     */
    @JvmStatic
    fun enableTabs(tabLayout: TabLayout, enabled: Boolean) {
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.view?.isEnabled = enabled
        }
    }
}
