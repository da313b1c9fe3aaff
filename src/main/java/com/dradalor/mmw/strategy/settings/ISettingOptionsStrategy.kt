/*
 * Contract for the settings list strategies: the ordered option keys, a string resource for the
 * edit entry title, and whether a left icon is shown.
 */
package com.dradalor.mmw.strategy.settings

import androidx.annotation.StringRes
import com.dradalor.mmw.common.enums.SettingListOptionEnum

interface ISettingOptionsStrategy {
    fun fetchSettingListOptions(): List<String>
    @StringRes
    fun getEditHomeTitle(moveToSettingOption: SettingListOptionEnum): Int
    fun showLeftIcon(): Boolean
}
