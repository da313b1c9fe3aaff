/*
 * Checks how ActionHandler.performOn applies a SetValueAction to a node tree: a LightProperty
 * whose children are traits, optionally inside an AreaNode. The action can be narrowed by a trait
 * filter or by a trait instance, and performOn answers with the list of changes it made. Each
 * change names the trait, the node it was reached through, how it was expressed and its type. The
 * tests compare those lists in child order.
 */
package com.dradalor.model

import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.changes.ChangeExpressionEnum
import com.dradalor.model.changes.ChangeTypeEnum
import com.dradalor.model.control.ActionHandler
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier
import com.dradalor.model.filters.BrightnessTraitFilter
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.properties.LightProperty
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.HueTrait
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class TraitManipulationTest {

    /** A made-up area node holding properties. */
    private class AreaNode(override var children: List<Any>) : INode<Any> {
        override var name = "area"
        override val identifier: IIdentifier<*> = NoOpIdentifier()
        override var parent: INode<Any>? = null
        /**
         * attachObserver appends to this list as it is, so attaching the same observer twice lists
         * it twice.
         */
        override var observers: MutableList<INodeObserver> = mutableListOf()
        override fun attachObserver(observer: INodeObserver) {
            observers.add(observer)
        }
        override fun accept(visitor: INodeVisitor) = visitor.visit(this)
    }

    /**
     * Wraps the traits, in the given order, as the children of a new LightProperty; that order is
     * the order in which their changes come back.
     */
    private fun light(vararg traits: com.dradalor.model.traits.ITrait<out Any>) = LightProperty().apply { children = traits.toList() }

    @Test
    fun brightnessFilterSetsOnlyBrightnessAndRecordsOneRuntimeChange() {
        val brightness = BrightnessTrait()
        val hue = HueTrait()
        val lamp = light(hue, brightness)

        // 42.7 on an integer brightness is stored as 42, so the fraction is dropped rather than
        // rounded up. The hue, outside the filter, keeps its starting value of its min.
        val changes = ActionHandler().performOn(SetValueAction().withValue(42.7), lamp, BrightnessTraitFilter(), null)

        assertEquals(42, brightness.state.value)
        assertEquals(hue.min, hue.state.value)
        assertEquals(1, changes.size)
        assertSame(brightness, changes[0].traitChanged)
        // nodeContext is the light the action was performed on, not the trait itself.
        assertSame(lamp, changes[0].nodeContext)
        assertEquals(ChangeExpressionEnum.RUNTIME, changes[0].expression)
        assertEquals(ChangeTypeEnum.UPDATE, changes[0].type)
    }

    @Test
    fun withoutFilterEveryTraitOfEveryNestedPropertyChangesAndFadeIsNoOp() {
        val first = BrightnessTrait()
        val fade = FadeTrait()
        val second = BrightnessTrait()
        // The plain string among the area's children is passed over without error, and both lights
        // are reached in child order.
        val area = AreaNode(listOf(light(first, fade), "not a node", light(second)))

        val changes = ActionHandler().performOn(SetValueAction().withValue(10), area, null, null)

        // The fade trait also takes the value 10, yet its change is recorded as NO_OP where the
        // two brightness traits record RUNTIME.
        assertEquals(listOf(10, 10, 10), listOf(first.state.value, fade.state.value, second.state.value))
        assertEquals(
            listOf(ChangeExpressionEnum.RUNTIME, ChangeExpressionEnum.NO_OP, ChangeExpressionEnum.RUNTIME),
            changes.map { it.expression }
        )
    }

    @Test
    fun traitOverloadFiltersByTheGivenTraitsKind() {
        val brightness = BrightnessTrait()
        val hue = HueTrait()

        // This overload takes a trait instance and acts only on traits of the same kind, here the
        // hue.
        val changes = ActionHandler().performOn(SetValueAction().withValue(30), light(brightness, hue), HueTrait())

        // Hue stores the 30 as a Float, where brightness in the first test stored an Int.
        assertEquals(30f, hue.state.value)
        assertEquals(brightness.min, brightness.state.value)
        assertEquals(listOf<Any?>(hue), changes.map { it.traitChanged })
    }
}
