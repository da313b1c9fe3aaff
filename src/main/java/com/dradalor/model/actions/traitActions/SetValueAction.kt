/*
 * Writes one caller-supplied value into the state stream of whichever trait it visits. The value
 * is cast and converted to the type that trait's state holds. A caller sets the value with
 * withValue, and then visitors reach the action through accept. Unlike the min and max actions,
 * every visit overload here emits something. A value of the wrong type for a trait throws
 * ClassCastException at visit time, not when it is set.
 */
package com.dradalor.model.actions.traitActions

import com.dradalor.model.changes.ChangeStatusEnum
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AffectedType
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

class SetValueAction: ITraitAction {

    /**
     * Created empty, and never written by this class.
     */
    override val status: BehaviorSubject<ChangeStatusEnum> = BehaviorSubject.create()
    /**
     * Must be set, usually through withValue, before any visit. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newValue: Any




    override fun visit(trait: BrightnessTrait) {
        // Any Number is accepted, and toInt drops the fraction, so 42.9 becomes 42. A Boolean or
        // String here throws ClassCastException.
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun accept(visitor: ITraitActionVisitor) {
        visitor.visit(this)
    }

    override fun visit(trait: FanSpeedTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: WarmDimTrait) {
        // Needs an IIdentifier. A Number that is valid for the other traits fails here.
        trait.state.onNext(newValue as IIdentifier<*>)
    }

    override fun visit(trait: CCTTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: LiftTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: PlayPauseTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: SwitchedTrait) {
        // Needs a real Boolean. 1 or "true" throws ClassCastException, with no conversion
        // attempted.
        trait.state.onNext((newValue as Boolean))
    }

    override fun visit(trait: TiltTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: VibrancyTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: VolumeTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: TemperatureCTrait) {
        // Widened to Double, so withValue(3) emits 3.0 for both temperature traits.
        trait.state.onNext((newValue as Number).toDouble())
    }

    override fun visit(trait: TemperatureFTrait) {
        trait.state.onNext((newValue as Number).toDouble())
    }

    override fun visit(trait: XTrait) {
        // Narrowed to Float for the X, Y, hue and saturation traits, so a Double may lose
        // precision.
        trait.state.onNext((newValue as Number).toFloat())
    }

    override fun visit(trait: YTrait) {
        trait.state.onNext((newValue as Number).toFloat())
    }

    override fun visit(trait: HueTrait) {
        trait.state.onNext((newValue as Number).toFloat())
    }

    override fun visit(trait: SaturationTrait) {
        trait.state.onNext((newValue as Number).toFloat())
    }

    override fun visit(trait: AutoVibrancyTrait) {
        trait.state.onNext((newValue as Boolean))
    }

    override fun visit(trait: FadeTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: DelayTrait) {
        trait.state.onNext((newValue as Number).toInt())
    }

    override fun visit(trait: AffectedTrait) {
        // Needs an AffectedType value. No numeric conversion applies.
        trait.state.onNext((newValue as AffectedType))
    }

    /**
     * Ignores newValue, so withValue(10) and withValue(20) produce instances that compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is SetValueAction
    }

    override fun hashCode(): Int = SetValueAction::class.hashCode()

    /**
     * Changes this same instance and returns it for chaining. Later visits through any reference
     * to it see the new value.
     */
    fun withValue(v: Any) : SetValueAction{
        newValue = v
        return this
    }
}
