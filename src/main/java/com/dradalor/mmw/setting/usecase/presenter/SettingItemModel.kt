/*
 * Holds what one settings row needs to render and to report which option it stands for. Every
 * property has a default, so callers set only what a row uses.
 */
package com.dradalor.mmw.setting.usecase.presenter

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.dradalor.mmw.business.model.DividerTypeEnum
import com.dradalor.mmw.common.enums.SettingListOptionEnum

/**
 * isEnabled, dividerTypeEnum and the left icon fields are var, so a row can be adjusted after it
 * is built.
 */
class SettingItemModel(
    val settingListOptionEnum: SettingListOptionEnum? = null,
    val titleText: String? = "",
    val subtitleText: String? = null,
    @param:ColorInt val titleTextColor: Int? = null,
    var isEnabled: Boolean = true,
    var dividerTypeEnum: DividerTypeEnum = DividerTypeEnum.DEFAULT_DIVIDER,
    @DrawableRes var leftIcon: Int? = null,
    @ColorInt var leftIconTint: Int? = null,
    val leftIconAccessibilityDescription: String? = null,
    val rightText: String? = null,
    val warning: SettingWarningType? = null,
    val showChevron: Boolean = false
)
