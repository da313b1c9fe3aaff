/*
 * Rebuilds the brightness panel inside a ComposeView each time it is invoked with a value and an
 * AffectedType. The trait's bounds, the helper's enabled status and the first selected property's
 * name are read inside the setContent block and passed to BrightnessControlPanel, which sends
 * changes back through BrightnessSetter.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.ui.platform.ComposeView

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.BrightnessControlPanel
import com.dradalor.model.AffectedTraitHelper
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait

internal class SetUpBrightnessContent(
    private val controlRealEstate: ComposeView,
    private val brightnessTrait: ITrait<*>,
    private val affectedHelper: AffectedTraitHelper,
    private val viewModel: PropertyTraitViewModel,
) : Function1<Pair<Int, AffectedType>, Unit> {
    override fun invoke(pair: Pair<Int, AffectedType>) {

        controlRealEstate.setContent {
            val colorNumber = pair.first
            // Both casts require the trait's bounds to be Int; any other type throws
            // ClassCastException while composing.
            val minColor = brightnessTrait.min as Int
            val maxColor = brightnessTrait.max as Int

            val isALLAffectedWithValue = pair.second
            val isEnabledColor = affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(
                isALLAffectedWithValue,
                brightnessTrait
            )
            val theTrait = pair.second
            // Both this flag and the helper's input come from pair.second; the flag is true only
            // for AllUnaffected.
            val thisSliderEnabled = theTrait == AffectedType.AllUnaffected

            // An empty or null selection gives an empty name rather than failing.
            val firstPropertyName = viewModel.selectedProperties.value?.getOrNull(0)?.name ?: ""

            BrightnessControlPanel(
                colorNumber = colorNumber,
                onColorChange = BrightnessSetter(viewModel),
                minColor = minColor,
                maxColor = maxColor,
                allAffected = isEnabledColor,
                individuallyAffectedWithValue = thisSliderEnabled,
                colorControlName = firstPropertyName,
            )
        }
    }
}
