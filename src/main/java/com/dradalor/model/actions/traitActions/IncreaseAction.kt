/*
 * Steps a trait's current state up by that trait's resolution, the mirror of the decrease action.
 * Each numeric overload reads the BehaviorSubject's latest value, adds the resolution, and emits
 * the sum through onNext to the trait's subscribers. A switched trait is turned on. Affected,
 * auto-vibrancy and warm-dim traits are left alone, and all instances compare equal.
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

class IncreaseAction : ITraitAction {
    /**
     * Created empty, and no code here emits to it, so its status comes only from whoever else
     * holds the subject.
     */
    override val status: BehaviorSubject<ChangeStatusEnum> = BehaviorSubject.create()

    override fun accept(visitor: ITraitActionVisitor) = visitor.visit(this)

    /**
     * This overload and the auto-vibrancy and warm-dim overloads have no increase step, so they
     * return without touching the trait.
     */
    override fun visit(trait: AffectedTrait) { }

    override fun visit(trait: AutoVibrancyTrait) { }

    override fun visit(trait: WarmDimTrait) { }

    /**
     * The null check prevents value!! from throwing on a subject that has not emitted yet. With
     * brightness 40 and resolution 10, it emits 50; a null resolution adds 0 and re-emits 40.
     */
    override fun visit(trait: BrightnessTrait) {
        if(trait.state.value!=null)
        trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0))}

    /**
     * hasValue() guards in the same way as value!=null, because an empty BehaviorSubject reports
     * no value.
     */
    override fun visit(trait: DelayTrait) {
        if (trait.state.hasValue())
            trait.state.onNext(trait.state.value!! + (trait.resolution?:0))}

    override fun visit(trait: FadeTrait) {
        if (trait.state.hasValue())
            trait.state.onNext(trait.state.value!! + (trait.resolution?:0))}

    override fun visit(trait: FanSpeedTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0))}

    override fun visit(trait: CCTTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0))}

    override fun visit(trait: LiftTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0))}

    override fun visit(trait: PlayPauseTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0))}

    /**
     * Increasing a switch emits true regardless of its current value, but only once some value
     * exists.
     */
    override fun visit(trait: SwitchedTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(true)}

    override fun visit(trait: TiltTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0))}

    override fun visit(trait: VibrancyTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0))}

    override fun visit(trait: VolumeTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0))}

    /**
     * The resolution falls back to 0.0 here, so 20.0 with a resolution of 0.5 emits 20.5.
     */
    override fun visit(trait: TemperatureCTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0.0))}

    override fun visit(trait: TemperatureFTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0.0))}

    /**
     * The X, Y, hue and saturation overloads fall back to 0f when the resolution is null.
     */
    override fun visit(trait: XTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0f))}

    override fun visit(trait: YTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0f))}

    override fun visit(trait: HueTrait) {
        if(trait.state.value!=null)
            trait.state.onNext(trait.state.value!! + (trait.resolution ?: 0f))
    }

    override fun visit(trait: SaturationTrait) {
        if (trait.state.hasValue()) trait.state.onNext(trait.state.value!! + (trait.resolution?:0f))
    }

    /**
     * Equality ignores instance state: every IncreaseAction equals every other and never equals a
     * DecreaseAction.
     */
    override fun equals(other: Any?): Boolean {
        return other is IncreaseAction
    }

    /**
     * Hashing by class matches that equality, so all instances share one hash.
     */
    override fun hashCode(): Int = IncreaseAction::class.hashCode()

}
