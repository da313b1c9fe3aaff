/*
 * Works out which actions can be applied to a given trait. Constructing the provider makes the
 * trait dispatch back into one visit overload, and that overload replaces actions with a fixed
 * list for the trait's type. Callers can then narrow that list in place with ignore and only,
 * which both return the same provider so calls can be chained. Filtering keeps the listed order.
 * Nothing re-runs the visit, so removed actions cannot be brought back on the same instance.
 */
package com.dradalor.model.actions.traitActions

import com.dradalor.model.actions.IAction
import com.dradalor.model.actions.IActionProvider
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.FanSpeedTrait
import com.dradalor.model.traits.HueTrait
import com.dradalor.model.traits.ITrait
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

import kotlin.reflect.KClass

class TraitActionProvider(private val trait: ITrait<*>) : IActionProvider<ITraitAction>, ITraitVisitor {
    /**
     * Each visit overload replaces this list wholesale rather than appending to it. The list stays
     * empty only if the trait's accept does not call back into a visit method here.
     */
    override var actions: List<ITraitAction> = listOf()

    /**
     * Property initializers and init blocks run in textual order, so actions must stay declared
     * above this block. If it were moved below, its listOf() initializer would run after the visit
     * and wipe the list.
     */
    init {
        trait.accept(this)
    }

    /**
     * Brightness gets the full set of six actions, including Toggle.
     */
    override fun visit(trait: BrightnessTrait) {
        actions = listOf(
            MaximizeAction(),
            IncreaseAction(),
            ToggleAction(),
            DecreaseAction(),
            MinimizeAction(),
            SetValueAction(),
        )
    }

    /**
     * CCT can only be stepped or set, with no min/max jumps or toggle.
     */
    override fun visit(trait: CCTTrait) {
        actions =
            listOf(
                IncreaseAction(),
                SetValueAction(),
                DecreaseAction(),
            )
    }

    override fun visit(trait: FanSpeedTrait) {
        actions =
            listOf(
                MaximizeAction(),
                IncreaseAction(),
                SetValueAction(),
                DecreaseAction(),
                MinimizeAction(),
            )
    }

    override fun visit(trait: HueTrait) {
        actions = listOf(
            SetValueAction()
        )
    }

    /**
     * Lift, PlayPause and Switched share this trio: step up, toggle and step down, with no
     * SetValueAction.
     */
    override fun visit(trait: LiftTrait) {
        actions =
            listOf(
                IncreaseAction(),
                ToggleAction(),
                DecreaseAction(),
            )
    }

    override fun visit(trait: PlayPauseTrait) {
        actions =
            listOf(
                IncreaseAction(),
                ToggleAction(),
                DecreaseAction(),
            )
    }

    override fun visit(trait: SaturationTrait) {
        actions =
            listOf(
                IncreaseAction(),
                SetValueAction(),
                DecreaseAction(),
            )
    }

    override fun visit(trait: SwitchedTrait) {
        actions =
            listOf(
                IncreaseAction(),
                ToggleAction(),
                DecreaseAction(),
            )
    }

    override fun visit(trait: TemperatureCTrait) {
        actions =
            listOf(
                IncreaseAction(),
                SetValueAction(),
                DecreaseAction(),
            )
    }

    override fun visit(trait: TemperatureFTrait) {
        actions =
            listOf(
                IncreaseAction(),
                SetValueAction(),
                DecreaseAction(),
            )
    }

    override fun visit(trait: TiltTrait) {
        actions =
            listOf(
                IncreaseAction(),
                SetValueAction(),
                DecreaseAction(),
            )
    }

    override fun visit(trait: VibrancyTrait) {
        actions =
            listOf(
                SetValueAction(),
            )
    }

    /**
     * Volume, like brightness, gets all six actions.
     */
    override fun visit(trait: VolumeTrait) {
        actions =
            listOf(
                MaximizeAction(),
                IncreaseAction(),
                ToggleAction(),
                DecreaseAction(),
                MinimizeAction(),
                SetValueAction(),
            )
    }

    override fun visit(trait: XTrait) {
        actions = listOf(
            SetValueAction()
        )
    }

    override fun visit(trait: YTrait) {
        actions = listOf(
            SetValueAction()
        )
    }

    /**
     * AutoVibrancy can be set or toggled only, with no stepping.
     */
    override fun visit(trait: AutoVibrancyTrait) {
        actions = listOf(
            SetValueAction(),
            ToggleAction(),
        )
    }

    override fun visit(trait: WarmDimTrait) {
        actions = listOf(
            SetValueAction()
        )
    }

    /**
     * Fade and Delay get every action except Toggle.
     */
    override fun visit(trait: FadeTrait) {
        actions = listOf(
            MaximizeAction(),
            IncreaseAction(),
            DecreaseAction(),
            MinimizeAction(),
            SetValueAction(),
        )
    }

    override fun visit(trait: DelayTrait) {
        actions = listOf(
            MaximizeAction(),
            IncreaseAction(),
            DecreaseAction(),
            MinimizeAction(),
            SetValueAction(),
        )
    }

    /**
     * The affected trait can only be set directly.
     */
    override fun visit(trait: AffectedTrait) {
        actions = listOf(
            SetValueAction()
        )
    }

    /**
     * Drops every action that is an instance of any listed class; isInstance also matches
     * subclasses. With no arguments, none is true for every action, so all are kept. For example,
     * ignore(ToggleAction::class) on a volume provider leaves five actions.
     */
    fun ignore(vararg actionType: KClass<out IAction>): TraitActionProvider {
        actions = actions.filter { action ->
            actionType.none { it.isInstance(action) }
        }

        return this
    }

    /**
     * Keeps only actions matching at least one listed class. With no arguments, any is false, so
     * the list becomes empty. For example, only(IncreaseAction::class, DecreaseAction::class) on
     * brightness leaves [Increase, Decrease] in that order.
     */
    fun only(vararg actionType: KClass<out IAction>): TraitActionProvider {
        actions = actions.filter { action ->
            actionType.any { it.isInstance(action) }
        }

        return this
    }
}
