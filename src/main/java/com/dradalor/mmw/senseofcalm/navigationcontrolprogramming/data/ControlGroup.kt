/*
 * Holds filter and action pairs and classifies the group by the filter kinds it contains. The type
 * is computed once, when the object is built. It checks the filter classes in a fixed priority
 * order, so a group that mixes several filter kinds gets the first category that matches.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data

import com.dradalor.model.actions.traitActions.ITraitAction
import com.dradalor.model.filters.BrightnessTraitFilter
import com.dradalor.model.filters.CCTTraitFilter
import com.dradalor.model.filters.DelayTraitFilter
import com.dradalor.model.filters.FadeTraitFilter
import com.dradalor.model.filters.HueTraitFilter
import com.dradalor.model.filters.ITraitFilter
import com.dradalor.model.filters.SaturationTraitFilter
import com.dradalor.model.filters.SwitchedTraitFilter
import com.dradalor.model.filters.VibrancyTraitFilter

data class ControlGroup(val controls: List<Pair<ITraitFilter, ITraitAction>>) {

  enum class ControlGroupType { BRIGHTNESS, CCT, FULL_COLOR, FADE, DELAY, SWITCH, VIBRANCY, UNKNOWN }

  /**
   * Order settles mixed groups: brightness plus hue gives BRIGHTNESS, and hue or saturation alone
   * gives FULL_COLOR. An empty list falls through to UNKNOWN. The property is declared in the
   * class body, so data class equality ignores it.
   */
  val type = when {
    controls.any { it.first is BrightnessTraitFilter } -> ControlGroupType.BRIGHTNESS
    controls.any { it.first is CCTTraitFilter } -> ControlGroupType.CCT
    controls.any { it.first is SwitchedTraitFilter } -> ControlGroupType.SWITCH
    controls.any { it.first is HueTraitFilter } -> ControlGroupType.FULL_COLOR
    controls.any { it.first is SaturationTraitFilter } -> ControlGroupType.FULL_COLOR
    controls.any { it.first is FadeTraitFilter } -> ControlGroupType.FADE
    controls.any { it.first is DelayTraitFilter } -> ControlGroupType.DELAY
    controls.any { it.first is VibrancyTraitFilter } -> ControlGroupType.VIBRANCY
    else -> ControlGroupType.UNKNOWN
  }
}
