/*
 * Reports whether a visited trait is a volume trait. The VolumeTrait overload sets the single
 * shared flag to true, and each of the other nineteen visit overloads sets it to false. Each visit
 * overwrites the flag outright instead of combining it with earlier results, so a caller has to
 * read filterConditionMet right after the visit it cares about.
 */
package com.dradalor.model.filters

import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.FanSpeedTrait
import com.dradalor.model.traits.HueTrait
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

class VolumeTraitFilter: ITraitFilter {
    /**
     * Starts false, so reading it before any visit reports no match. Every visit made on this
     * instance reads and writes this same field.
     */
    override var filterConditionMet: Boolean = false

    override fun visit(trait: AffectedTrait) {filterConditionMet = false}
    override fun visit(trait: VibrancyTrait) {filterConditionMet = false}
    override fun visit(trait: HueTrait) {filterConditionMet = false}
    override fun visit(trait: SaturationTrait) {filterConditionMet = false}
    override fun visit(trait: BrightnessTrait) {filterConditionMet = false}
    override fun visit(trait: TiltTrait) {filterConditionMet = false}
    override fun visit(trait: LiftTrait) {filterConditionMet = false}
    /**
     * This is the only branch that sets true. For example, visiting a VolumeTrait and then a
     * HueTrait leaves the flag false, because the second call resets it.
     */
    override fun visit(trait: VolumeTrait) {filterConditionMet = true}
    override fun visit(trait: SwitchedTrait) {filterConditionMet = false}
    override fun visit(trait: PlayPauseTrait) {filterConditionMet = false}
    override fun visit(trait: CCTTrait) {filterConditionMet = false}
    override fun visit(trait: XTrait) {filterConditionMet = false}
    override fun visit(trait: YTrait) {filterConditionMet = false}
    override fun visit(trait: TemperatureFTrait) {filterConditionMet = false}
    override fun visit(trait: TemperatureCTrait) {filterConditionMet = false}
    override fun visit(trait: FanSpeedTrait) {filterConditionMet = false}
    override fun visit(trait: AutoVibrancyTrait) {filterConditionMet = false}
    override fun visit(trait: WarmDimTrait) {filterConditionMet = false}
    override fun visit(trait: FadeTrait) {filterConditionMet = false}
    /**
     * Every overload assigns the flag rather than leaving it as it was, so a true from an earlier
     * volume visit can never carry over into the answer for a later non-volume trait.
     */
    override fun visit(trait: DelayTrait) {filterConditionMet = false}

}
