/*
 * Flips a trait between its two end values: if the trait's current state is anything other than
 * its minimum, the state is set to the minimum; otherwise it is set to the maximum. The action is
 * dispatched in two directions. accept hands the action to an action visitor, and the
 * trait-specific visit overloads do the actual change. Traits without a min/max toggle are left
 * untouched. The status subject exposes the action's change status to subscribers.
 */
package com.dradalor.model.actions.traitActions

import com.dradalor.model.actions.IActionVisitor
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

class ToggleAction : ITraitAction {

    /**
     * BehaviorSubject.create() starts with no value, so subscribers receive nothing until a status
     * is emitted; after that, each new subscriber gets the latest status.
     */
    override val status: BehaviorSubject<ChangeStatusEnum> = BehaviorSubject.create()

    /**
     * Equality ignores status, so any two ToggleAction instances compare equal and collapse to one
     * in sets or distinct lists.
     */
    override fun equals(other: Any?): Boolean {
        return other is ToggleAction
    }

    /**
     * The hash depends on the class alone, which keeps it consistent with equals: every instance
     * has the same hash.
     */
    override fun hashCode(): Int = ToggleAction::class.hashCode()

    override fun accept(visitor: IActionVisitor) {
        super.accept(visitor)
    }

    /**
     * This overload and every empty visit through YTrait below make toggling a no-op for those
     * trait types.
     */
    override fun visit(trait: AffectedTrait) {}

    /**
     * Double dispatch: the visitor's overload for ToggleAction is chosen by passing this.
     */
    override fun accept(visitor: ITraitActionVisitor) {
        visitor.visit(this)
    }

    override fun visit(trait: CCTTrait) {}

    override fun visit(trait: DelayTrait) {}

    override fun visit(trait: FadeTrait) {}

    override fun visit(trait: HueTrait) {}

    override fun visit(trait: SaturationTrait) {}

    override fun visit(trait: TemperatureCTrait) {}

    override fun visit(trait: TemperatureFTrait) {}

    override fun visit(trait: TiltTrait) {}

    override fun visit(trait: VibrancyTrait) {}

    override fun visit(trait: WarmDimTrait) {}

    override fun visit(trait: XTrait) {}

    override fun visit(trait: YTrait) {}

    /**
     * With min 0 and max 100, for example, a value of 40 becomes 0 and a value of 0 becomes 100.
     * Any non-minimum value, not just the maximum, goes to the minimum.
     */
    override fun visit(trait: BrightnessTrait) {
        if (trait.state.value != trait.min) {
            trait.state.onNext(trait.min)
        } else {
            trait.state.onNext(trait.max)
        }
    }

    /**
     * Same min/max flip as brightness.
     */
    override fun visit(trait: FanSpeedTrait) {
        if (trait.state.value != trait.min) {
            trait.state.onNext(trait.min)
        } else {
            trait.state.onNext(trait.max)
        }
    }

    override fun visit(trait: LiftTrait) {
        if (trait.state.value != trait.min) {
            trait.state.onNext(trait.min)
        } else {
            trait.state.onNext(trait.max)
        }
    }

    override fun visit(trait: PlayPauseTrait) {
        if (trait.state.value != trait.min) {
            trait.state.onNext(trait.min)
        } else {
            trait.state.onNext(trait.max)
        }
    }

    /**
     * Same flip: a switched trait at its minimum goes to its maximum, otherwise to its minimum.
     */
    override fun visit(trait: SwitchedTrait) {
        if (trait.state.value != trait.min) {
            trait.state.onNext(trait.min)
        } else {
            trait.state.onNext(trait.max)
        }
    }

    override fun visit(trait: VolumeTrait) {
        if (trait.state.value != trait.min) {
            trait.state.onNext(trait.min)
        } else {
            trait.state.onNext(trait.max)
        }
    }

    /**
     * Same flip as the other toggleable traits.
     */
    override fun visit(trait: AutoVibrancyTrait) {
        if (trait.state.value != trait.min) {
            trait.state.onNext(trait.min)
        } else {
            trait.state.onNext(trait.max)
        }
    }

}
