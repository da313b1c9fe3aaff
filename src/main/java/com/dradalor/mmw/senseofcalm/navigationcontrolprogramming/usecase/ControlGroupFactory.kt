/*
 * Turns the traits under a property into the list of control groups that can be offered for it. As
 * an ITraitVisitor it is passed to each child of the property, and each visit method only
 * increments a counter for one trait type. makeControlGroupsForProperty then reads those counters
 * in a fixed order and emits one ControlGroup per recognised feature, each holding pairs of a
 * trait filter and the action to apply through it. The counters live on the instance and change
 * only during visits, so the visiting pass must run before they are read, and the method does that
 * itself.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ControlGroup
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.actions.traitActions.ToggleAction
import com.dradalor.model.filters.AffectedTraitFilter
import com.dradalor.model.filters.AutoVibrancyTraitFilter
import com.dradalor.model.filters.BrightnessTraitFilter
import com.dradalor.model.filters.CCTTraitFilter
import com.dradalor.model.filters.DelayTraitFilter
import com.dradalor.model.filters.FadeTraitFilter
import com.dradalor.model.filters.HueTraitFilter
import com.dradalor.model.filters.SaturationTraitFilter
import com.dradalor.model.filters.SwitchedTraitFilter
import com.dradalor.model.filters.VibrancyTraitFilter
import com.dradalor.model.filters.WarmDimTraitFilter
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.FanSpeedTrait
import com.dradalor.model.traits.HueTrait
import com.dradalor.model.traits.ITraitVisitor
import com.dradalor.model.traits.LiftTrait
import com.dradalor.model.traits.PlayPauseTrait
import com.dradalor.model.traits.SaturationTrait
import com.dradalor.model.traits.SwitchedTrait
import com.dradalor.model.traits.TemperatureCTrait
import com.dradalor.model.traits.TemperatureFTrait
import com.dradalor.model.traits.TiltTrait
import com.dradalor.model.traits.VibrancyTrait
import com.dradalor.model.traits.VolumeTrait
import com.dradalor.model.traits.WarmDimTrait
import com.dradalor.model.traits.XTrait
import com.dradalor.model.traits.YTrait

class ControlGroupFactory : ITraitVisitor {
    /**
     * Each counter starts at zero and is only ever incremented; nothing in this class lowers or
     * resets it, so counts add up across every property passed to the same instance. Later code
     * reads only whether a counter is non-zero.
     */
    private var countAffectedTrait = 0
    private var countAutoVibrancyTrait = 0
    private var countBrightnessTrait = 0
    private var countCCTTrait = 0
    private var countDelayTrait = 0
    private var countFadeTrait = 0
    private var countFanSpeedTrait = 0
    private var countHueTrait = 0
    private var countLiftTrait = 0
    private var countPlayPauseTrait = 0
    private var countSaturationTrait = 0
    private var countSwitchedTrait = 0
    private var countTemperatureCTrait = 0
    private var countTemperatureFTrait = 0
    private var countTiltTrait = 0
    private var countWarmDimTrait = 0
    private var countVibrancyTrait = 0
    private var countVolumeTrait = 0
    private var countXTrait = 0
    private var countYTrait = 0

    /**
     * Each visit overload records one more trait of its type; the trait argument itself is not
     * inspected.
     */
    override fun visit(trait: AffectedTrait) {
        countAffectedTrait++
    }

    override fun visit(trait: AutoVibrancyTrait) {
        countAutoVibrancyTrait++
    }

    override fun visit(trait: BrightnessTrait) {
        countBrightnessTrait++
    }

    override fun visit(trait: CCTTrait) {
        countCCTTrait++
    }

    override fun visit(trait: DelayTrait) {
        countDelayTrait++
    }

    override fun visit(trait: FanSpeedTrait) {
        countFanSpeedTrait++
    }

    override fun visit(trait: FadeTrait) {
        countFadeTrait++
    }

    override fun visit(trait: HueTrait) {
        countHueTrait++
    }

    override fun visit(trait: LiftTrait) {
        countLiftTrait++
    }

    override fun visit(trait: PlayPauseTrait) {
        countPlayPauseTrait++
    }

    override fun visit(trait: SaturationTrait) {
        countSaturationTrait++
    }

    override fun visit(trait: SwitchedTrait) {
        countSwitchedTrait++
    }

    override fun visit(trait: TemperatureCTrait) {
        countTemperatureCTrait++
    }

    override fun visit(trait: TemperatureFTrait) {
        countTemperatureFTrait++
    }

    override fun visit(trait: TiltTrait) {
        countTiltTrait++
    }

    override fun visit(trait: WarmDimTrait) {
        countWarmDimTrait++
    }

    override fun visit(trait: VibrancyTrait) {
        countVibrancyTrait++
    }

    override fun visit(trait: VolumeTrait) {
        countVolumeTrait++
    }

    override fun visit(trait: XTrait) {
        countXTrait++
    }

    override fun visit(trait: YTrait) {
        countYTrait++
    }

    /**
     * Visits every child of the property, then builds groups from the counts, so the list order is
     * fixed: brightness, CCT, switched, hue/saturation, vibrancy, fade, delay, affected. A
     * property with no matching traits yields an empty list. For example, children holding one
     * BrightnessTrait and one HueTrait give a single brightness group, because the colour group
     * also needs a SaturationTrait.
     */
    fun makeControlGroupsForProperty(property: IProperty): List<ControlGroup> {
        // first step: determine counts of distinct traits:
        property.children.forEach { it.accept(this) }

        // now populate control groups:
        val controlGroupList = mutableListOf<ControlGroup>()

        if (countBrightnessTrait != 0) {
            val controlData = listOf(Pair(BrightnessTraitFilter(), SetValueAction()))
            controlGroupList.add(ControlGroup(controlData))
        }
        // The colour-temperature group also carries a WarmDim filter with its own SetValueAction,
        // though only the CCT count is checked.
        if (countCCTTrait != 0) {
            val controlData = listOf(
                Pair(CCTTraitFilter(), SetValueAction()),
                Pair(WarmDimTraitFilter(), SetValueAction())
            )
            controlGroupList.add(ControlGroup(controlData))
        }
        // Switched traits are the only group here paired with ToggleAction rather than
        // SetValueAction.
        if (countSwitchedTrait != 0) {
            val controlData = listOf(Pair(SwitchedTraitFilter(), ToggleAction()))
            controlGroupList.add(ControlGroup(controlData))
        }
        // Hue and saturation must both be present; either alone adds no group. The WarmDim filter
        // is reused here, so it can appear in both this group and the CCT group.
        if (countHueTrait != 0 && countSaturationTrait != 0) {
            val controlData = listOf(
                Pair(HueTraitFilter(), SetValueAction()),
                Pair(SaturationTraitFilter(), SetValueAction()),
                Pair(WarmDimTraitFilter(), SetValueAction())
            )
            controlGroupList.add(ControlGroup(controlData))
        }
        // Requires both vibrancy and auto-vibrancy traits; the auto filter is listed first.
        if (countVibrancyTrait != 0 && countAutoVibrancyTrait != 0) {
            val controlData = listOf(
                Pair(AutoVibrancyTraitFilter(), SetValueAction()),
                Pair(VibrancyTraitFilter(), SetValueAction())
            )
            controlGroupList.add(ControlGroup(controlData))
        }
        // Fade, delay and affected each map to a single-filter group that sets a value.
        if (countFadeTrait != 0) {
            val controlData = listOf(Pair(FadeTraitFilter(), SetValueAction()))
            controlGroupList.add(ControlGroup(controlData))
        }
        if (countDelayTrait != 0) {
            val controlData = listOf(Pair(DelayTraitFilter(), SetValueAction()))
            controlGroupList.add(ControlGroup(controlData))
        }
        if (countAffectedTrait != 0) {
            val controlData = listOf(Pair(AffectedTraitFilter(), SetValueAction()))
            controlGroupList.add(ControlGroup(controlData))
        }

        return controlGroupList
    }
}
