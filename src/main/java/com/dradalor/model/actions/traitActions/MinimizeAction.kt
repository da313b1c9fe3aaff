/*
 * Drives each visited trait to its lower bound by pushing trait.min onto that trait's state
 * stream. Visitors reach this action through accept, and the trait's static type picks the visit
 * overload. Visits for the color, temperature, vibrancy, warm-dim and affected traits do nothing.
 * All instances compare equal, so any MinimizeAction can stand in for another.
 */
package com.dradalor.model.actions.traitActions

import com.dradalor.model.changes.ChangeStatusEnum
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

import io.reactivex.subjects.BehaviorSubject

class MinimizeAction: ITraitAction {
    /**
     * No initial value is set, and this class never emits on it, so subscribers see only what
     * outside callers push.
     */
    override val status: BehaviorSubject<ChangeStatusEnum> = BehaviorSubject.create()


    /**
     * The empty bodies here and in the next nine visits leave the trait's state untouched.
     */
    override fun visit(trait: AffectedTrait) {

    }

    /**
     * Calls the visitor overload for MinimizeAction, which gives the visitor the concrete type.
     */
    override fun accept(visitor: ITraitActionVisitor) {
        visitor.visit(this)
    }

    override fun visit(trait: AutoVibrancyTrait) {

    }

    override fun visit(trait: HueTrait) {

    }

    override fun visit(trait: SaturationTrait) {

    }

    override fun visit(trait: TemperatureCTrait) {

    }

    override fun visit(trait: TemperatureFTrait) {

    }

    override fun visit(trait: VibrancyTrait) {

    }

    override fun visit(trait: WarmDimTrait) {

    }

    override fun visit(trait: XTrait) {

    }

    override fun visit(trait: YTrait) {

    }

    /**
     * Emits the trait's own min without reading its current state. For example, a trait whose min
     * is 0 gets 0 on every visit.
     */
    override fun visit(trait: BrightnessTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: FanSpeedTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: CCTTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: LiftTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: PlayPauseTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: SwitchedTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: TiltTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: VolumeTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: FadeTrait) {
        trait.state.onNext(trait.min)
    }

    override fun visit(trait: DelayTrait) {
        trait.state.onNext(trait.min)
    }

    /**
     * Type-only equality means the per-instance status subject is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other is MinimizeAction
    }

    /**
     * One hash for all instances, derived from the class, which matches the type-only equals.
     */
    override fun hashCode(): Int = MinimizeAction::class.hashCode()
}
