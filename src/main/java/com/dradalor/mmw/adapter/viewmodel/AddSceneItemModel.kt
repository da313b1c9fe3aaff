/*
 * Model for one add-scene list row: a fixed title plus mutable enabled state and divider
 * visibility.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.leaplib.leapenum.EnableStateEnum

/**
 * Defaults to Enabled with the divider hidden; the var fields count in equals and hashCode.
 */
data class AddSceneItemModel(val title: String,
                             var enabledState: EnableStateEnum = EnableStateEnum.Enabled,
                             var dividerVisibility: Boolean = false)
